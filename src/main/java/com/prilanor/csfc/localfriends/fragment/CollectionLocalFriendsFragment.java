/*
 * Shows the current user's collected local friends as a paged list with pull-down refresh, pull-up
 * load-more and a back-to-top button. Three bus events (a new location, new search words, a chosen
 * city) and the two pull gestures all go through loadData. loadData reads the shared fields
 * pageNum, keyWords, selectedCity and location to build the query, then hands the returned page to
 * the adapter. A cancel action from a row posts a request and, on success, drops that row from the
 * adapter's list. initListeners uses the adapter created in initView, so initView has to run
 * first.
 */
package com.prilanor.csfc.localfriends.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.localfriends.adapter.LocalFriendsAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.bean.SearchBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.KeyboardUtils;
import unnamed.NetworkClient;
import unnamed.ToastUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 同城同好收藏 页面
 */
public class CollectionLocalFriendsFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Bound by CollectionLocalFriendsFragment_ViewBinding, whose unbind sets these four view
     * fields back to null.
     */
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;
    @BindView(R.id.btn_to_top)
    Button mBtnBackTop;

    /**
     * Paging and filter state. pageNum starts at 1; pull-down refresh and the bus events reset it.
     * keyWords, selectedCity and location are set by bus events and read by every loadData call.
     */
    private int pageNum = 1;
    /**
     * Created in initView with an empty list; its dataList is read directly by loadData's
     * load-more check and changed directly by cancelCollect.
     */
    private LocalFriendsAdapter adapter;
    /**
     * Null until the first location event; after that it supplies coordinates to loadData and the
     * city name the city-select handler compares against.
     */
    private AMapLocation location;
    private String keyWords;
    /**
     * Null or empty means no city filter, and loadData falls back to coordinates.
     */
    private String selectedCity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_local_friends;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Gives every row the same 10dp bottom gap; the position argument is ignored.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                UniversalItemDecoration.SpaceDecoration decoration = new UniversalItemDecoration.SpaceDecoration();
                decoration.bottom = CommonUtils.dp2px(activity, 10);
                return decoration;
            }
        });

        // Starts empty; rows only arrive through loadData.
        adapter = new LocalFriendsAdapter(activity, new ArrayList<LocalFriendBean>(), R.layout.item_local_friend);
        adapter.setShowType(LocalFriendsAdapter.LocalFriendDataShowType.SHOW_COLLECT);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        // onCollect has an empty body, so a collect action from a row does nothing in this list;
        // only cancel reaches a request.
        adapter.setActionListener(new LocalFriendsAdapter.ActionListener() {
            @Override
            public void onCollect(LocalFriendBean bean, int position) {
            }

            @Override
            public void onCancelCollect(LocalFriendBean bean, int position) {
                CollectionLocalFriendsFragment.this.cancelCollect(bean, position);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The button shows once the first visible row index passes 2: at index 3 (the
                    // fourth row) it appears, and at 2 or less it hides. A layout manager that is
                    // not linear leaves it unchanged.
                    if (firstVisibleItemPosition > 2) {
                        mBtnBackTop.setVisibility(View.VISIBLE);
                    } else {
                        mBtnBackTop.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Each bus handler below stores its value, restarts at page 1 and reloads as a refresh
        // with the progress indicator shown, so any change of place or search replaces the whole
        // list.
        LiveEventBus.get(AppConstants.LOCATION_TRANSFORMATION_KEY, AMapLocation.class)
                .observe(this, new Observer<AMapLocation>() {
                    @Override
                    public void onChanged(@Nullable AMapLocation location) {
                        CollectionLocalFriendsFragment.this.location = location;
                        pageNum = 1;
                        loadData(true, true);
                    }
                });

        LiveEventBus.get("key_local_friend_search", SearchBean.class)
                .observe(this, new Observer<SearchBean>() {
                    @Override
                    public void onChanged(@Nullable SearchBean bean) {
                        keyWords = bean.getKeyWords();
                        // The soft keyboard is hidden before the reload starts.
                        KeyboardUtils.hideSoftInput(CollectionLocalFriendsFragment.this.getView());
                        pageNum = 1;
                        loadData(true, true);
                    }
                });

        LiveEventBus.get("key_location_city_select", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String city) {
                        CollectionLocalFriendsFragment.this.selectedCity = city;
                        // A city equal to the current location's city is cleared to an empty
                        // string, so loadData sends coordinates instead of a city name. Without a
                        // location the city is kept as given. A null city also ends in the
                        // coordinate branch, because TextUtils.isEmpty treats null as empty.
                        if (location != null && TextUtils.equals(city, location.getCity())) {
                            selectedCity = "";
                        }

                        pageNum = 1;
                        loadData(true, true);
                    }
                });
    }

    @OnClick(R.id.btn_to_top)
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        // Only the back-to-top id is handled; scrollToPosition jumps to the first row without
        // animating.
        switch (view.getId()) {
            case R.id.btn_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 and turns load-more off before loading. The success handler
        // sets it again from what the new page brings.
        pageNum = 1;
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadData(true, false);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is advanced before the request. An empty or failed page steps it back, so the
        // next attempt asks for the same page.
        pageNum++;
        loadData(false, false);
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isRefresh, boolean showProgress) {
        // The query is built from the shared fields at call time, so a bus event that changed them
        // just before is already reflected.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        // The request always asks for 10 rows, but the load-more check below compares against the
        // pageSize the server reports back.
        params.put("pageSize", "10");
        params.put("searchData", keyWords);
        params.put("id", configManager.getUserId(activity) + "");
        // This flag is the only parameter that differs from the nearby list's request to the same
        // endpoint.
        params.put("isCollect", "collect");

        // A selected city takes precedence, and coordinates are sent only without one. When there
        // is neither, no place parameter goes out.
        if (!TextUtils.isEmpty(selectedCity)) {
            params.put("selectCity", selectedCity);
        } else {
            if (location != null) {
                params.put("longitude", "" + location.getLongitude());
                params.put("latitude", "" + location.getLatitude());
            }
        }

        // showProgress is true for bus-driven reloads and false for the two pull gestures.
        networkClient.get("/app/localFriends/getNearbyLocalFriendList", LocalFriendsListResponse.class, params, showProgress, new NetworkClient.ResultCallback<LocalFriendsListResponse>() {
            @Override
            public void onSuccess(Response<LocalFriendsListResponse> response, LocalFriendsListResponse model) {
                // Both indicators are finished whichever gesture started the load, so one handler
                // serves refresh and load-more alike.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);

                // A non-OK code only shows the server message. The rows stay as they were, and a
                // later page steps pageNum back.
                if (model.getCode() == AppConstants.HTTP_OK) {
                    PageBean<LocalFriendBean> pageBean = model.getData();

                    // With an OK code but no page object nothing else changes: the rows, the
                    // load-more switch and pageNum all stay as they are.
                    if (null != pageBean) {
                        List<LocalFriendBean> list = pageBean.getRecords();
                        if (list != null && !list.isEmpty()) {
                            // isRefresh is passed on with the rows. The empty view is hidden only
                            // on a refresh, because a later page can only be asked for after
                            // load-more was enabled by a non-empty page.
                            adapter.updateData(list, isRefresh);

                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // 加载换页开关
                            if (list.size() >= pageBean.getPageSize()
                                    && adapter.dataList.size() != pageBean.getTotal()) {
                                // More pages are allowed only when this page came back full and
                                // the row count differs from the server total. Example: pageSize
                                // 10, total 23. Pages of 10 and 10 give 20 rows and stay open. A
                                // third page of 3 is short, so load-more is turned off.
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty page on refresh clears the list by handing the adapter an
                            // empty list and shows the empty view. An empty later page undoes the
                            // increment from onLoadMore. Example: pages 1 and 2 are loaded,
                            // pull-up asks for 3 and gets nothing, and pageNum returns to 2.
                            if (isRefresh) {
                                adapter.updateData(new ArrayList<LocalFriendBean>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                            }
                            // Load-more is turned off in both cases and stays off until a later
                            // page comes back full.
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.show(activity, model.getMessage());
                }
            }

            @Override
            public void onError(Response<LocalFriendsListResponse> response, ZSLOperationCode operationCode) {
                // A failed request leaves the rows as they are. For a later page pageNum is
                // stepped back as in the empty case, and the operation code's reason is shown.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (!isRefresh) {
                    pageNum--;
                }

                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }


    /**
     * After the response the row of this bean is removed, wherever it is by then.
     */
    private void cancelCollect(final LocalFriendBean bean, final int position) {
        HashMap<String, String> params = new HashMap<>();
        // The current user's id and the tapped bean's id together name the collection entry to
        // remove.
        params.put("userId", "" + configManager.getUserId(activity));
        params.put("collectUserId", "" + bean.getId());

        networkClient.post("/app/localFriends/cancelCollect", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse model) {
                // The server message is shown for every reply, OK or not; only an OK code changes
                // the list.
                ToastUtils.show(activity, model.getMessage());
                if (model.getCode() == AppConstants.HTTP_OK) {
                    // 删除收藏列表内的该项，更新界面
                    adapter.dataList.remove(bean);
                    // Every row is rebound, because removing an element shifts all later
                    // positions.
                    adapter.notifyDataSetChanged();

                    // The empty view is only ever shown here, never hidden; a later refresh that
                    // returns rows hides it.
                    if (adapter.dataList.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
                // On failure the row stays and only the reason is shown.
                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }
}
