/*
 * Shows a paged list of supply records fetched from /app/supplyDemand/getSupplyList, with
 * pull-to-refresh, load-more, tap-through to a detail screen, and reloads driven by event-bus
 * keys. initView prepares the list and its adapter, initData requests page 1, and initListeners
 * registers refresh, load-more, item clicks and two bus observers. Each of these routes calls
 * loadData, which shares pageNum and keyWords with the handlers. Reloads set pageNum back to 1,
 * while load-more raises it before the request. An empty or failed load-more lowers it again, so
 * the same page is requested next time.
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
import com.prilanor.csfc.information.activity.SupplyInfoDetailActivity;
import com.prilanor.csfc.information.adapter.SupplyAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.SearchBean;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;
import com.prilanor.csfc.networkservice.model.response.SupplyInfoListResponse;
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

public class SupplyListFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout; // 刷新布局
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;

    private SupplyAdapter adapter;
    /**
     * The 1-based page sent with each request. Every reload path sets it back to 1.
     */
    private int pageNum = 1;

    /**
     * Holds the most recent search text, which stays in effect for all later refreshes and page
     * loads until the next search event.
     */
    private String keyWords;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Puts 10dp of space above each row, including the first.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpaceDecoration decoration = new SpaceDecoration();
                decoration.top = CommonUtils.dp2px(activity, 10f);
                return decoration;
            }
        });

        adapter = new SupplyAdapter(activity, new ArrayList<>(), R.layout.item_information_sink_for_supply);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        super.initData();
        // The initial load is a refresh with the loading indicator shown, and pageNum starts at 1.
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
                // The clicked bean from adapter.dataList is passed to the detail screen under this
                // key.
                bundle.putSerializable("supplyInfoBean", adapter.dataList.get(position));
                openActivity(bundle, SupplyInfoDetailActivity.class);
            }
        });
        // The same search key is observed by DemandListFragment and SupplyListFragment, so a
        // single search reloads both lists.
        LiveEventBus.get("key_refresh_supply_demand_search", SearchBean.class).observe(this, new Observer<SearchBean>() {
            @Override
            public void onChanged(@Nullable SearchBean searchBean) {
                keyWords = searchBean.getKeyWords();

                KeyboardUtils.hideSoftInput(getView());
                // A new search goes back to page 1 and replaces the current rows.
                pageNum = 1;
                loadData(true, true);
            }
        });

        // The string payload is unused. Any post here triggers a page-1 reload with the current
        // keywords.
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
        // Load-more stays off during the refresh until loadData's success branch decides another
        // page is available.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadData(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented up front; if the reply is empty or fails it is decremented again.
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
        // Each request asks for 10 rows, but whether more pages exist is judged from the pageSize
        // the server returns.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        params.put("searchData", keyWords);

        networkClient.get("/app/supplyDemand/getSupplyList", SupplyInfoListResponse.class, params, showLoading, new NetworkClient.ResultCallback<SupplyInfoListResponse>() {
            @Override
            public void onSuccess(Response<SupplyInfoListResponse> response, SupplyInfoListResponse result) {
                // Both finish calls run regardless of which gesture started the request, so the
                // running indicator always stops.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);

                // Any code other than HTTP_OK counts as failure: a load-more's increment is undone
                // and the server message is shown as a toast.
                if (result.getCode() == AppConstants.HTTP_OK) {
                    PageBean<SupplyInfoBean> pageBean = result.getData();
                    if (pageBean != null) {
                        List<SupplyInfoBean> list = pageBean.getRecords();
                        if (list != null && !list.isEmpty()) {
                            adapter.updateData(list, isRefresh);

                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // Load-more stays enabled only if this page was full and the adapter's
                            // row count differs from the total. With total 12 and pageSize 10,
                            // page 1 gives 10 rows, so it stays on. Page 2 then brings 2 rows,
                            // fewer than 10, and switches it off.
                            if (list.size() >= pageBean.getPageSize() && adapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }

                        } else {
                            // An empty refresh clears the list and shows the empty view. An empty
                            // load-more just lowers pageNum, because that page returned nothing.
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
            public void onError(Response<SupplyInfoListResponse> response, ZSLOperationCode code) {
                // After a request error, the indicators are stopped and a load-more's increment is
                // rolled back so retrying fetches the same page. The error reason is then shown as
                // a toast.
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
