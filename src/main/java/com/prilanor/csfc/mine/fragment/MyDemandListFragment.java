/*
 * Lists the current user's supply/demand posts with paging, pull-to-refresh and load-more, and
 * lets each row be opened, deleted or switched between its two shelf states. onRefresh resets
 * pageIndex to 1, onLoadMore raises it, and loadList sends it and then replaces or appends the
 * adapter data. Delete goes through a confirm dialog before deleteDemand posts the request, while
 * onToggleShelf posts at once through toggleUpperLower. Both change the adapter row at the given
 * position only after an OK code. A LiveEventBus post on "key_refresh_supply_demand_info" reloads
 * page 1 with the loading dialog.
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
import com.prilanor.csfc.information.activity.DemandInfoDetailActivity;
import com.prilanor.csfc.mine.adapter.MyDemandAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.prilanor.csfc.networkservice.model.response.DemandInfoListResponse;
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
 * <h1>我的供求信息列表</h1>
 *
 */
public class MyDemandListFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Holds the rows that the delete and toggle callbacks change by position, so its dataList must
     * stay in step with what is displayed.
     */
    private MyDemandAdapter demandAdapter;

    /**
     * Page number sent as pageNum. It is reset to 1 on refresh and decremented again when a
     * load-more page comes back empty or fails.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                decoration.bottom = CommonUtils.dp2px(activity,10);//每个item间隔10dp
                return decoration;
            }
        });
        // Starts empty; the first rows arrive from the loadList call in initData.
        demandAdapter = new MyDemandAdapter(activity, new ArrayList<>(), R.layout.item_my_demand);
        mRecyclerView.setAdapter(demandAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load replaces the data from page 1 and shows the loading dialog.
        loadList(true, true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Item clicks, delete and toggle all use demandAdapter, so initView must have created it
        // first.
        demandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("demandInfoBean", demandAdapter.dataList.get(position));
                openActivity(bundle, DemandInfoDetailActivity.class);
            }
        });
        demandAdapter.setListener(new MyDemandAdapter.ActionListener() {
            @Override
            public void onDelete(DemandInfoBean bean, int position) {
                CustomDialog customDialog = new CustomDialog(R.layout.dialog_common, activity);
                // Touches outside the dialog don't close it; only cancel or OK does.
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.show();

                TextView tvContent = customDialog.findViewById(R.id.tv_content);
                tvContent.setText(R.string.tips_delete_info);

                customDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                customDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, and the row is removed
                        // only after the server answers with an OK code.
                        customDialog.dismiss();

                        deleteDemand(bean, position);
                    }
                });
            }

            @Override
            public void onToggleShelf(DemandInfoBean bean, int position) {
                toggleUpperLower(bean,position);
            }
        });

        /*订阅 - 刷新供求信息列表*/
        LiveEventBus.get("key_refresh_supply_demand_info", String.class).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                reload((String) o);
            }

            public void reload(@Nullable String str) {
                // Like onRefresh it restarts at page 1 and replaces the list, but it shows the
                // loading dialog and does not switch load-more off first.
                pageIndex = 1;
                loadList(true, true);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        mSmartRefreshLayout.setEnableLoadMore(false);//刚刷新，不需要再加载
        loadList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request; loadList lowers it again if the page comes back empty or the
        // request fails.
        pageIndex++;
        loadList(false, false);
    }
    /**
     * isRefresh chooses replace or append and whether pageIndex rolls back on failure; showDialog
     * is only passed on to the network client.
     */
    private void loadList(boolean isRefresh, boolean showDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", pageIndex + "");
        params.put("pageSize", "10");
        params.put("searchData", null);
        // issuerUserId limits the list to posts published by the signed-in user.
        params.put("issuerUserId", "" + configManager.getUserId(activity));

        networkClient.get("/app/supplyDemand/getDemandList", DemandInfoListResponse.class, params, showDialog, new NetworkClient.ResultCallback<DemandInfoListResponse>() {
            @Override
            public void onSuccess(Response<DemandInfoListResponse> response, DemandInfoListResponse result) {
                // Runs before the code check, so it also happens for error responses; onError
                // repeats it.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // Only an OK code reaches the data path; an OK code with a null page ends the
                // gesture and changes nothing else.
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<DemandInfoBean> page = result.getData();
                    if (page != null) {
                        List<DemandInfoBean> data = page.getRecords();
                        if (data != null && !data.isEmpty()) {
                            demandAdapter.updateData(data, isRefresh);
                            if (isRefresh) viewEmpty.setVisibility(View.GONE);
                            // Example: total 15, page size 10: page 1 gives 10 rows (10 of 15,
                            // load-more on), page 2 gives 5, which is under 10, so load-more turns
                            // off.
                            if (data.size() < page.getPageSize() || demandAdapter.dataList.size() == page.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            // An empty refresh clears the list and shows the empty view; an empty
                            // load-more only rolls pageIndex back and keeps the rows.
                            if (isRefresh) {
                                demandAdapter.updateData(new ArrayList<>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else pageIndex--;
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A non-OK code leaves the list as it is and shows the server message; a
                    // load-more asks for the same page again next time.
                    if (!isRefresh) pageIndex--;
                    ToastUtils.show(activity, result.getMessage());
                }
            }

            @Override
            public void onError(Response<DemandInfoListResponse> response, ZSLOperationCode code) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // A failed load-more rolls pageIndex back so that page is requested again; a
                // failed refresh leaves it at 1.
                if (!isRefresh) pageIndex--;
                ToastUtils.show(activity, code.getReason());
            }
        });
    }

    /**
     * 删除供求信息
     * @param bean  DemandInfoBean
     * @param postion  position
     */
    private void deleteDemand(DemandInfoBean bean, int postion) {
        HashMap<String, String> params = new HashMap<>();
        // consumeId carries the post's id, the same key toggleUpperLower uses.
        params.put("consumeId", bean.getId() + "");

        networkClient.post("/app/supplyDemand/deleteDemandInfoById", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                // The server message is shown for OK and non-OK codes alike.
                ToastUtils.show(activity, result.getMessage());
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    // The row is removed from the list in place and animated out, so no reload is
                    // needed; if it was the last row the empty view appears.
                    demandAdapter.dataList.remove(postion);
                    demandAdapter.notifyItemRemoved(postion);

                    if (demandAdapter.dataList.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                ToastUtils.show(activity, code.getReason());
            }
        });
    }

    /**
     * 改变供求信息状态(上下架)
     * @param bean  DemandInfoBean
     * @param postion  position
     */
    private void toggleUpperLower(DemandInfoBean bean, int postion) {
        HashMap<String, String> params = new HashMap<>();
        params.put("consumeId", bean.getId() + "");
        // Sends the opposite of the current state: 0 sends "1", and any other value sends "0".
        params.put("upperLower", bean.getUpperLower() == 0 ? "1" : "0");

        networkClient.post("/app/supplyDemand/setUpperOrLowerByDemand", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                ToastUtils.show(activity, result.getMessage());
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    // The row's flag flips by the same rule as the request, read from bean's
                    // current value (0 becomes 1, anything else 0), and only that row is redrawn.
                    demandAdapter.dataList.get(postion).setUpperLower(bean.getUpperLower() == 0 ? 1:0);
                    demandAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                ToastUtils.show(activity, code.getReason());
            }
        });
    }
}
