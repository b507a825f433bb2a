/*
 * Shows a paged list of commerce chamber news in a pull-to-refresh RecyclerView and opens a tapped
 * item as a web page. Refresh resets pageNumber to 1 and calls loadList with isRefresh true.
 * Load-more first advances pageNumber and then calls loadList with isRefresh false. The loadList
 * callback uses each page's size and the server total to decide whether load-more stays enabled,
 * shows the empty view only after an empty refresh, and steps pageNumber back when a load-more
 * fails or returns nothing. initListeners relies on the adapter created in initView.
 */
package com.prilanor.csfc.commercechamber.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.commercechamber.adapter.CommerceChamberNewsAdapter;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.NewsBean;
import com.prilanor.csfc.networkservice.model.response.NewsListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

/**
 * 商会动态
 */
public class CommerceChamberNewsFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Shown only after a refresh that returns no rows.
     */
    @BindView(R.id.empty)
    View viewEmpty;

    private CommerceChamberNewsAdapter adapter;
    /**
     * One-based number of the last requested page; refresh resets it to 1 and load-more advances
     * it by one.
     */
    private int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commerce_chamber_news;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new com.bridenix.androidlibrary.utils.UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                UniversalItemDecoration.OffsetDecoration decoration = new UniversalItemDecoration.OffsetDecoration();
                // Every row, including the last, gets a 10 dp bottom gap converted to pixels.
                decoration.bottom = CommonUtils.dp2px(activity, 10.0F);
                return decoration;
            }
        });
        adapter = new CommerceChamberNewsAdapter(activity, new ArrayList<>(), R.layout.item_commerce_chamber_news);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        loadList(true, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The web screen gets a fixed title and a page URL built from the manage base URL
                // plus the tapped item's news id.
                bundle.putString("articleTitle", "详情");
                bundle.putString("url", NetworkClient.manageUrl + "/csfc/AllianceActivity/details/" + adapter.dataList.get(position).getId());
                openActivity(bundle, ZSLWebViewActivity.class);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNumber = 1;
        // Load-more is switched off while page 1 is reloading; loadList switches it back on only
        // when a full page arrives.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request. loadList steps it back if that page comes back
        // empty or fails.
        ++pageNumber;
        loadList(false, false);
    }

    private void loadList(boolean isRefresh, boolean showProgressDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", pageNumber + "");
        params.put("pageSize", "10");
        // No search is offered here, so searchData is always put in as null.
        params.put("searchData", null);
        networkClient.get("/app/commerceChamber/getCCNewsList", NewsListResponse.class, params, showProgressDialog, new NetworkClient.ResultCallback<NewsListResponse>() {
            @Override
            public void onSuccess(Response<NewsListResponse> response, NewsListResponse result) {
                // Both finish calls are made so that whichever indicator started this request
                // stops spinning.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // For a non-OK code, only the server message is shown and the list is left as it
                // was; a load-more steps its page back.
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<NewsBean> pageBean = result.getData();
                    if (pageBean != null) {
                        List<NewsBean> dataList = pageBean.getRecords();
                        if (dataList != null && !dataList.isEmpty()) {
                            adapter.updateData(dataList, isRefresh);
                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // Load-more stays on only while a full page came back and the
                            // adapter's row count differs from the server total. For example, with
                            // a total of 15 and a page size of 10, the first page leaves it on and
                            // a second page of 5 rows turns it off.
                            if (dataList.size() >= pageBean.getPageSize() && adapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty refresh clears the rows and shows the placeholder; an empty
                            // load-more only steps the page back, so the same page is asked for
                            // next time.
                            if (isRefresh) {
                                adapter.updateData(new ArrayList<>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNumber--;
                            }
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    if (!isRefresh) {
                        pageNumber--;
                    }
                    ToastUtils.show(activity, result.getMessage());
                }
            }

            @Override
            public void onError(Response<NewsListResponse> response, ZSLOperationCode reason) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // A failed refresh keeps the current rows; a failed load-more steps pageNumber
                // back so the next load-more retries that page.
                if (!isRefresh) {
                    pageNumber--;
                }
                ToastUtils.show(activity, reason.getReason());
            }
        });
    }
}
