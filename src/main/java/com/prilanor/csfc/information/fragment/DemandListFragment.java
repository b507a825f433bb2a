/*
 * Shows a paged list of demand records fetched from /app/supplyDemand/getDemandList, with
 * pull-to-refresh, load-more, tap-through to a detail screen, and reloads driven by event-bus
 * keys. initView sets up the list and its adapter, initData loads page 1, and initListeners wires
 * up refresh, load-more, item taps and two bus keys. Every path ends in loadData, which shares
 * pageNum and keyWords with the handlers. Refresh and bus events reset pageNum to 1, while
 * load-more increments it first. A failed or empty load-more rolls pageNum back, so the next
 * attempt asks for the same page.
 */
package com.prilanor.csfc.information.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.information.activity.DemandInfoDetailActivity;
import com.prilanor.csfc.information.adapter.DemandAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.prilanor.csfc.networkservice.model.bean.SearchBean;
import com.prilanor.csfc.networkservice.model.response.DemandInfoListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.KeyboardUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

public class DemandListFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout; // 刷新布局
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;

    private DemandAdapter adapter;
    /**
     * The 1-based page index sent to the server. Every reload path resets it to 1.
     */
    private int pageNum = 1;

    /**
     * Search text from the latest search event. It stays in effect for refreshes and paging until
     * another search event replaces it.
     */
    private String keyWords;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Adds 10dp above every row, the first row included.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpaceDecoration decoration = new SpaceDecoration();
                decoration.top = CommonUtils.dp2px(activity, 10f);
                return decoration;
            }
        });

        adapter = new DemandAdapter(activity, new ArrayList<>(), R.layout.item_information_sink_for_demand);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load passes true for both isRefresh and showLoading, with pageNum still at 1.
        loadData(true, true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // position indexes adapter.dataList, and the bean itself is handed to the detail
                // screen under this key.
                bundle.putSerializable("demandInfoBean", adapter.dataList.get(position));
                openActivity(bundle, DemandInfoDetailActivity.class);
            }
        });
        // DemandListFragment and SupplyListFragment both observe this key, so one search event
        // reloads both lists with the new keywords.
        LiveEventBus.get("key_refresh_supply_demand_search", SearchBean.class).observe(this, new Observer<SearchBean>() {
            @Override
            public void onChanged(@Nullable SearchBean searchBean) {
                keyWords = searchBean.getKeyWords();

                KeyboardUtils.hideSoftInput(getView());
                // A new search starts again from page 1 as a refresh.
                pageNum = 1;
                loadData(true, true);
            }
        });

        // The payload is ignored. Any post to this key reloads page 1 with the current keywords.
        LiveEventBus.get("key_refresh_supply_demand_info", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                pageNum = 1;
                loadData(true, true);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // Load-more is turned off while the refresh runs and is turned back on only by loadData's
        // success path when another page looks available.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadData(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request; an empty or failed reply rolls it back below.
        pageNum++;
        loadData(false, false);
    }

    /**
     * 加载数据
     *
     * @param showLoading
     */
    private void loadData(final boolean isRefresh, boolean showLoading) {

        Map<String, String> params = new HashMap<>();
        // The request always asks for 10 rows, but the pageSize returned in the reply is what
        // decides whether more pages exist.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        params.put("searchData", keyWords);

        networkClient.get("/app/supplyDemand/getDemandList", DemandInfoListResponse.class, params, showLoading, new NetworkClient.ResultCallback<DemandInfoListResponse>() {
            @Override
            public void onSuccess(Response<DemandInfoListResponse> response, DemandInfoListResponse result) {
                // Both finish calls run whichever gesture started the request, so any running
                // indicator stops.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);

                // A non-OK code is treated as failure: a load-more's increment is undone and the
                // server message is shown as a toast.
                if (result.getCode() == AppConstants.HTTP_OK) {
                    PageBean<DemandInfoBean> pageBean = result.getData();
                    if (pageBean != null) {
                        List<DemandInfoBean> list = pageBean.getRecords();
                        if (list != null && !list.isEmpty()) {
                            adapter.updateData(list, isRefresh);

                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // More pages are offered only when this page was full and the adapter
                            // does not yet hold the total. With pageSize 10 and total 25, after
                            // page 2 the adapter holds 20, so load-more stays on. Page 3 then
                            // returns 5 rows, fewer than 10, and turns it off.
                            if (list.size() >= pageBean.getPageSize() && adapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }

                        } else {
                            // An empty refresh clears the old rows and shows the empty view. An
                            // empty load-more only rolls pageNum back, because that page held
                            // nothing.
                            if (isRefresh) {
                                adapter.updateData(new ArrayList<>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                            }
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                } else {
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.show(activity, result.getMessage());
                }

            }

            @Override
            public void onError(Response<DemandInfoListResponse> response, ZSLOperationCode code) {
                // On a request error, the indicators are stopped and a load-more's increment is
                // undone so a retry asks for the same page. The error's reason is then shown as a
                // toast.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (!isRefresh) {
                    pageNum--;
                }
                ToastUtils.show(activity, code.getReason());
            }
        });

    }


}
