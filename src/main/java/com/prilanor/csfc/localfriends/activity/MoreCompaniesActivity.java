package com.prilanor.csfc.localfriends.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.localfriends.adapter.MoreCompaniesAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.CompanyListWithPageResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.ToastUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Lists the companies of one local friend, 10 per page. The intent must carry a LocalFriendBean
 * under "localFriendBean", because every request reads its id.
 */
public class MoreCompaniesActivity extends ZSLAppBaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty; // 暂无数据

    private MoreCompaniesAdapter adapter;
    /**
     * 1-based page index. Refresh resets it to 1. Load-more raises it before the request, and it
     * is lowered again when that page comes back empty or fails.
     */
    private int pageNum = 1; // 从第一页开始

    private LocalFriendBean localFriendBean;

    @Override
    protected Object getLayout() {
        return R.layout.activity_more_companies;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every item gets the same 10dp offset, converted to pixels on each call.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                decoration.spacing = CommonUtils.dp2px(activity, 10.0F);
                return decoration;
            }
        });
        adapter = new MoreCompaniesAdapter(activity, new ArrayList<CompanyBean>(), R.layout.item_more_companies);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "乡友企业", new int[]{R.drawable.back_image});

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            localFriendBean = (LocalFriendBean) bundle.getSerializable("localFriendBean");
        }

        // The initial load is the only one that shows a dialog. firstLoad is true, so the empty
        // view is updated.
        loadCompanies(true, true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // 企业
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes adapter.dataList directly. localFriendBean is forwarded only
                // when present, but companyBean always is.
                CompanyBean companyBean = adapter.dataList.get(position);
                Bundle bundle = new Bundle();
                if (localFriendBean != null)
                    bundle.putSerializable("localFriendBean", localFriendBean);
                bundle.putSerializable("companyBean", companyBean);
                navigateTo(bundle, CompanyDetailActivity.class);
            }
        });
    }

    // 刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh asks for page 1 again with firstLoad true, like the initial load but without
        // a dialog.
        pageNum = 1;
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadCompanies(true, false);
    }

    // 加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The increment comes first so the request asks for the next page. An empty or failed
        // answer undoes it.
        pageNum++;
        loadCompanies(false, false);
    }

    /**
     * firstLoad is passed to updateData and decides whether the empty view is shown or hidden.
     */
    private void loadCompanies(boolean firstLoad, boolean showDialog) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        // searchData is sent as a key with a null value, which HashMap accepts.
        params.put("searchData", null);
        params.put("localFriendsId", localFriendBean.getId() + "");

        networkClient.get("/app/localFriends/getConpanyList", CompanyListWithPageResponse.class, params, showDialog, new NetworkClient.ResultCallback<CompanyListWithPageResponse>() {
            @Override
            public void onSuccess(Response<CompanyListWithPageResponse> response, CompanyListWithPageResponse result) {

                // These run before the code check, so they happen for every server answer, error
                // codes included.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);

                // On a non-OK code only the server message is shown. The list and the empty view
                // stay as they were; a later page rolls pageNum back.
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<CompanyBean> pageBean = result.getData();

                    if (pageBean != null) {

                        List<CompanyBean> list = pageBean.getRecords();

                        // When the page is empty, the first load clears the list and shows the
                        // empty view. A later page leaves the list alone and only rolls pageNum
                        // back.
                        if (list == null || list.isEmpty()) {
                            if (firstLoad) {
                                adapter.updateData(new ArrayList<CompanyBean>(), firstLoad);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                            }

                            mSmartRefreshLayout.setEnableLoadMore(false);
                            return;
                        }

                        // Paging continues only while the page is full and the adapter holds fewer
                        // rows than total. With pageSize 10 and total 25, pages of 10, 10 and 5
                        // stop at the third. With total 20, paging stops after two pages, without
                        // an empty third request.
                        adapter.updateData(list, firstLoad);
                        if (firstLoad)
                            viewEmpty.setVisibility(View.GONE);

                        // 说明还有下一页
                        if (list.size() >= pageBean.getPageSize() && adapter.dataList.size() != pageBean.getTotal()) {
                            mSmartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    if (!firstLoad) {
                        pageNum--;
                    }
                    ToastUtils.show(activity, result.getMessage());
                }
            }

            @Override
            public void onError(Response<CompanyListWithPageResponse> response, ZSLOperationCode resultCode) {

                // Failure shows a toast. The list and the empty view are left unchanged; a later
                // page rolls pageNum back.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (!firstLoad) {
                    pageNum--;
                }

                ToastUtils.show(activity, resultCode.getReason());
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
