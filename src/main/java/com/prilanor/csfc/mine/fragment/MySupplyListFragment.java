/*
 * Shows the supply entries issued by the user id from configManager as a paged list of ten rows
 * per request, with pull-to-refresh, load-more, delete and toggling of the upperLower flag.
 * initView builds the RecyclerView and adapter, initData fetches the first page, and initListeners
 * wires the refresh layout, row clicks, the adapter's action callbacks and a LiveEventBus reload
 * key. Every list request goes through requestSupplyList, which shares pageIndex with the refresh
 * and load-more handlers and decides from each reply whether load-more stays enabled. Delete and
 * toggle post to the server and, on an OK code, patch the affected adapter row in place without
 * refetching the list.
 */
package com.prilanor.csfc.mine.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.information.activity.SupplyInfoDetailActivity;
import com.prilanor.csfc.mine.adapter.MySupplyAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;
import com.prilanor.csfc.networkservice.model.response.SupplyInfoListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

/**
 * The fragment is its own refresh and load-more listener, so both gestures reach requestSupplyList
 * through the same pageIndex field.
 */
public class MySupplyListFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * MySupplyListFragment_ViewBinding assigns and clears these view fields directly, so they must
     * not be private.
     */
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Shown when a refresh returns no rows or the last row is deleted, and hidden when a refresh
     * returns rows; a load-more never changes it.
     */
    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Created in initView with an empty list. Its dataList is read directly for clicks, deletes,
     * toggles and the has-more check, so it always holds the rows on screen.
     */
    private MySupplyAdapter supplyAdapter;
    /**
     * This is the 1-based page number sent as pageNum. Refresh resets it to 1, load-more adds one,
     * and a load-more page that comes back empty or fails takes it back down.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_list;
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        super.initView(mainView, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every position gets the same 10 dp spacing, passed through CommonUtils.dp2px.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Info info = new Info();
                info.spacing = CommonUtils.dp2px(activity, 10.0F);
                return info;
            }
        });
        // initListeners calls methods on supplyAdapter, so this must run before it. Rows arrive
        // later, only through updateData.
        supplyAdapter = new MySupplyAdapter(activity, new ArrayList<>(), R.layout.item_my_supply);
        mRecyclerView.setAdapter(supplyAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load uses isRefresh true, so rows are replaced and the empty view is managed.
        // showLoading true lets the network client show its indicator. pageIndex still holds its
        // initial 1.
        requestSupplyList(true, true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        supplyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Passes the whole bean at the clicked index to SupplyInfoDetailActivity under the
                // key "supplyInfoBean".
                bundle.putSerializable("supplyInfoBean", supplyAdapter.dataList.get(position));
                openActivity(bundle, SupplyInfoDetailActivity.class);
            }
        });

        supplyAdapter.setActionListener(new MySupplyAdapter.SupplyActionListener() {
            @Override
            public void onDelete(SupplyInfoBean supplyInfoBean, int position) {
                //先弹窗
                final CustomDialog dialog = new CustomDialog(R.layout.dialog_common, activity);
                // Touching outside the dialog does not close it, so the choice is made with
                // tv_cancel or tv_ok.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                ((TextView) dialog.findViewById(R.id.tv_content)).setText(R.string.tips_delete_info);
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The delete request goes out only after the dialog closes, and the row is
                        // removed only if the server answers with an OK code.
                        deleteSupply(supplyInfoBean, position);
                    }
                });
            }

            @Override
            public void onToggleShelf(SupplyInfoBean supplyInfoBean, int position) {
                // No confirmation is asked. The request sends the opposite of the row's current
                // flag.
                setUpperOrLower(supplyInfoBean, position);
            }
        });

        // Any post on this key reloads the list from page 1 with the loading
        // indicator, whatever string is posted.
        LiveEventBus.get("key_refresh_supply_demand_info", String.class).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object s) {
                refreshSupplyList((String) s);
            }

            public void refreshSupplyList(@Nullable String refreshFrom) {
                // Resetting the page first keeps a reload after several load-mores from asking for
                // a later page.
                pageIndex = 1;
                requestSupplyList(true, true);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is switched off while page 1 is fetched and is switched back on only if the
        // reply shows more rows remain. showLoading is false here, unlike the first load and the
        // event-bus reload.
        pageIndex = 1;
        mSmartRefreshLayout.setEnableLoadMore(false);
        requestSupplyList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Raised before the request. An empty or failed page lowers it again.
        pageIndex++;
        // isRefresh false tells updateData that this is a further page, and it leaves viewEmpty
        // untouched.
        requestSupplyList(false, false);
    }

    /**
     * 拉取供应数据信息
     */
    private void requestSupplyList(final boolean isRefresh, boolean showLoading) {
        // isRefresh decides whether rows are replaced, whether viewEmpty is updated and whether
        // pageIndex is rolled back on failure. showLoading only goes to networkClient.get. Both
        // result callbacks finish refresh and load-more together, so the caller need not say which
        // gesture started the request.
        HashMap<String, String> param = new HashMap<String, String>();
        // pageNum is the current pageIndex as text. For example, it is "3" after two successful
        // load-mores from page 1.
        param.put("pageNum", "" + pageIndex);
        // Requests are fixed at 10 rows, but the has-more check compares against the page size the
        // server returns.
        param.put("pageSize", "10");
        param.put("searchData", null);
        // Limits the list to entries whose issuer is the current user id.
        param.put("issuerUserId", "" + configManager.getUserId(activity));
        networkClient.get("/app/supplyDemand/getSupplyList", SupplyInfoListResponse.class, param, showLoading, new NetworkClient.ResultCallback<SupplyInfoListResponse>() {
            @Override
            public void onSuccess(Response<SupplyInfoListResponse> response, SupplyInfoListResponse supplyInfoListResponse) {
                //联网请求结束
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);

                // A non-OK code shows the server message and leaves the rows unchanged; a
                // load-more takes pageIndex back. A null page body changes nothing.
                if (supplyInfoListResponse.getCode() == AppConstants.HTTP_OK) {
                    PageBean<SupplyInfoBean> pageBean = supplyInfoListResponse.getData();
                    if (pageBean != null) {
                        List<SupplyInfoBean> list = pageBean.getRecords();
                        // A null record list and an empty one take the same path.
                        if (list == null || list.isEmpty()) {
                            //没有列表数据
                            if (isRefresh) {
                                // A refresh with no rows clears any rows shown before and shows
                                // the empty view.
                                supplyAdapter.updateData(new ArrayList<>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                // Gives back the page number that onLoadMore took, so pageIndex
                                // again names the last page that had rows.
                                pageIndex--;
                            }
                            // In both cases no further page is offered until the next refresh.
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            supplyAdapter.updateData(list, isRefresh);
                            // More pages are assumed only when this page was full and the
                            // adapter's row count differs from the server total. For example, with
                            // total 23 and pageSize 10, after page 2 there are 20 rows and 10 >=
                            // 10, so load-more stays on. Page 3 brings 3 rows, which is fewer than
                            // 10, so load-more is turned off.
                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            //让列表可以继续滑动加载更多
                            if (list.size() >= pageBean.getPageSize() && supplyAdapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                } else {
                    if (!isRefresh) pageIndex--;
                    ToastUtils.show(activity, supplyInfoListResponse.getMessage());
                }
            }

            @Override
            public void onError(Response<SupplyInfoListResponse> response, ZSLOperationCode code) {
                //联网请求结束
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // This is the same rollback as a non-OK reply, so a later load-more asks for the
                // same page again.
                if (!isRefresh) pageIndex--;
                // The toast text comes from the operation code, since there is no parsed server
                // body to read a message from.
                ToastUtils.show(activity, code.getReason());
            }
        });
    }

    /**
     * Posts the row's id as provisionId. The server message is toasted whatever the code, and the
     * row at position is removed only on an OK code. position is the index captured when the
     * delete button was pressed.
     */
    private void deleteSupply(SupplyInfoBean supplyInfoBean, int position) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("provisionId", "" + supplyInfoBean.getId());//供应/需求的唯一ID
        networkClient.post("/app/supplyDemand/deleteSupplyInfoById", BaseResponse.class, param, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                //联网请求结束
                ToastUtils.show(activity, baseResponse.getMessage());
                if (baseResponse.getCode() == AppConstants.HTTP_OK) {
                    //刷新界面
                    supplyAdapter.dataList.remove(position);
                    // The row is removed in place and the list is not refetched, so pageIndex and
                    // the load-more state stay as they were.
                    supplyAdapter.notifyItemRemoved(position);
                    // Deleting the last remaining row shows the empty view, just as an empty
                    // refresh does.
                    if (supplyAdapter.dataList.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            // On failure the row stays and only the reason is toasted.
            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                //联网请求结束
                ToastUtils.show(activity, code.getReason());
            }
        });
    }

    /**
     * Sends the flipped upperLower flag: 0 becomes "1" and any other value becomes "0", so a row
     * at 1 sends "0". On an OK code the adapter row gets the same flipped value and is rebound; on
     * failure only a toast is shown.
     */
    private void setUpperOrLower(SupplyInfoBean supplyInfoBean, int position) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("provisionId", "" + supplyInfoBean.getId());//供应/需求的唯一ID
        param.put("upperLower", supplyInfoBean.getUpperLower() == 0 ? "1" : "0");//1上架，0下架
        networkClient.post("/app/supplyDemand/setUpperOrLowerBySupply", BaseResponse.class, param, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                //联网请求结束
                ToastUtils.show(activity, baseResponse.getMessage());
                if (baseResponse.getCode() == AppConstants.HTTP_OK) {
                    //刷新界面
                    supplyAdapter.dataList.get(position).setUpperLower(supplyInfoBean.getUpperLower() == 0 ? 1 : 0);
                    supplyAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                //联网请求结束
                ToastUtils.show(activity, code.getReason());
            }
        });
    }
}
