/*
 * Lists the user's collected entries in a paged RecyclerView with pull-to-refresh, load-more and a
 * search box, and lets each row cancel its collection. loadCollectionList is the single fetch
 * path: initData, refresh, a cleared search box and the keyboard search action all call it as a
 * refresh, while onLoadMore calls it for the next page, and pageNum plus searchKeyword are the
 * shared state it sends. Its callbacks decide whether load-more stays enabled and when the empty
 * view shows; cancelCollect removes a row locally after the server confirms.
 */
package com.prilanor.csfc.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.localfriends.adapter.LocalFriendsAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

/**
 * @category 我的收藏
 */
public class MyCollectionActivity extends ZSLAppBaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Its dataList is read directly by the load-more check and by cancelCollect.
     */
    private LocalFriendsAdapter adapter;
    /**
     * Latest text of the search box, sent as searchData; it stays null until the user first types,
     * and it is updated on every change but only sent with the next load.
     */
    private String searchKeyword;
    /**
     * The page to request next, starting at 1. A first-page load resets it, onLoadMore advances it,
     * and an empty or failed load-more page steps it back.
     */
    private int pageNum = 1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each row gets a 5dp top gap; no other spacing is set.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.top = CommonUtils.dp2px(activity, 5.0f);
                return decoration;
            }
        });
        // The adapter starts empty and is filled later by updateData from loadCollectionList.
        adapter = new LocalFriendsAdapter(activity, new ArrayList<>(), R.layout.item_local_friend);
        adapter.setShowType(LocalFriendsAdapter.LocalFriendDataShowType.SHOW_COLLECT);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "我的收藏", new int[]{R.drawable.back_image});
        // The first load is a refresh and shows the loading view; refreshes from the pull gesture
        // pass false instead.
        loadCollectionList(true, true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        //监听搜索框
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box reloads at once, bringing back the unfiltered list;
                // non-empty text waits for the keyboard search action.
                searchKeyword = s.toString();
                if (TextUtils.isEmpty(searchKeyword)) {
                    loadCollectionList(true, true);
                }
            }
        });
        //输入法搜索监听
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadCollectionList(true, true);
                    return true;
                }
                return false;
            }
        });
        //adapter监听
        adapter.setActionListener(new LocalFriendsAdapter.ActionListener() {
            @Override
            public void onCollect(LocalFriendBean localFriendBean, int position) {

            }

            // The row's position is passed on so the row can be removed locally once the server
            // agrees.
            @Override
            public void onCancelCollect(LocalFriendBean localFriendBean, int position) {
                //取消收藏
                cancelCollect(localFriendBean, position);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        // Load-more is switched off during the refresh and turned back on by the response only if
        // more pages remain.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadCollectionList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advanced before the request; if that page comes back empty or fails, the handlers
        // decrement it again.
        pageNum += 1;
        loadCollectionList(false, false);
    }

    /**
     * 查询收藏列表
     *
     * @param isRefresh 是否是刷新操作
     */
    private void loadCollectionList(boolean isRefresh, boolean isShowLoadingView) {
        // Refresh calls restart at page 1 even when the caller did not reset pageNum, as on the
        // search and initData paths.
        if (isRefresh) {
            pageNum = 1;
        }
        HashMap params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        params.put("searchData", searchKeyword);
        networkClient.get("/app/personalCenter/getCollectionList", LocalFriendsListResponse.class,
                params, isShowLoadingView, new NetworkClient.ResultCallback<LocalFriendsListResponse>() {
                    @Override
                    public void onSuccess(Response<LocalFriendsListResponse> response, LocalFriendsListResponse localFriendsListResponse) {
                        // Both indicators are finished on every response, so whichever of refresh
                        // or load-more started the request stops.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        if (localFriendsListResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                            PageBean<LocalFriendBean> data = localFriendsListResponse.getData();
                            if (data != null) {
                                List<LocalFriendBean> records = data.getRecords();
                                if (records != null && !records.isEmpty()) {
                                    // isRefresh is passed with the records so the adapter can tell
                                    // a first page from a later one; only a refresh hides the
                                    // empty view.
                                    adapter.updateData(records, isRefresh);
                                    if (isRefresh) {
                                        viewEmpty.setVisibility(View.GONE);      //隐藏默认布局
                                    }
                                    //{加载控制逻辑}
                                    //当返回数据不满一页时,或者数据不再增加时,说明是最后一页了,不需要加载了
                                    if (records.size() >= data.getPageSize() && adapter.dataList.size() != data.getTotal()) {
                                        // Load-more stays on only when the page was full and the
                                        // adapter count still differs from total. With pageSize 10
                                        // and total 23, pages of 10, 10 and 3 leave 10, 20 and 23
                                        // items: enabled, enabled, then disabled because 3 is
                                        // under 10. With total 20 the second page already disables
                                        // it, because 20 equals total.
                                        mSmartRefreshLayout.setEnableLoadMore(true);
                                    } else {
                                        mSmartRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {
                                    //当 条件搜索 列表没有数据返回时，需要将adapter中的数据清空；
                                    /*当刷新没有到数据时,说明当前搜索结果没有数据,则将所有数据清空,并显示默认布局*/
                                    if (isRefresh) {
                                        //将数据清空
                                        adapter.updateData(new ArrayList<>(), isRefresh);
                                        viewEmpty.setVisibility(View.VISIBLE);       //显示默认布局
                                    } else {
                                        // An empty later page means no rows lie past the previous
                                        // page, so pageNum steps back to the last page that
                                        // returned rows.
                                        pageNum--;
                                    }
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A non-OK code shows the server message and undoes a load-more's
                            // increment; the list is left as it was.
                            if (!isRefresh) pageNum--;
                            ToastUtils.show(activity, localFriendsListResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<LocalFriendsListResponse> response, ZSLOperationCode errorCode) {
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        // As with a non-OK code, only a failed load-more steps pageNum back; the
                        // rows already shown are kept.
                        if (!isRefresh) pageNum--;
                        ToastUtils.show(activity, errorCode.getReason());
                    }
                });
    }

    /**
     * 取消关注/取消收藏 用户
     */
    private void cancelCollect(LocalFriendBean localFriendBean, int position) {
        //调取接口，取消关注/取消收藏
        HashMap<String, Object> params = new HashMap<>();
        // Values go into the map as objects, not converted to strings as in the list request.
        params.put("userId", configManager.getUserId(activity));
        params.put("collectUserId", localFriendBean.getId());
        networkClient.post("/app/localFriends/cancelCollect", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                ToastUtils.show(activity, result.getMessage());
                // The server message is shown for any successful response; the row is removed only
                // on the OK code.
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    //本地直接移除该好友信息
                    List<LocalFriendBean> dataList = adapter.dataList;
                    // position is the one given when the row was tapped; the list is not reloaded,
                    // so the removal is local only.
                    dataList.remove(position);
                    adapter.notifyDataSetChanged();
                    //如果此时集合为0了，显示没有数据view
                    if (adapter.dataList.size() == 0) {
                        // The empty view is shown only at zero rows; the next refresh that returns
                        // rows hides it again.
                        viewEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode errorCode) {
                ToastUtils.show(activity, errorCode.getReason());
            }
        });
    }
}
