/*
 * Loads paged LocalFriendBean records, ten per page, for the id passed under "commerceChamberId",
 * and shows them in a list with pull-to-refresh and load-more. initView creates the adapter,
 * initData fires the first load, and initListeners wires refresh, load-more and item taps. A
 * tapped row opens LocalFriendDetailActivity with that row's bean. pageNum is shared between the
 * two gesture callbacks and the response handler, which moves it back when a later page fails.
 * initListeners uses organizationAdapter, so initView must have created it first.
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
import com.prilanor.csfc.commercechamber.adapter.OrganizationalStructureAdapter;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.localfriends.activity.LocalFriendDetailActivity;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

public class OrganizationalStructureFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;
    private OrganizationalStructureAdapter organizationAdapter;
    /**
     * 1-based page index sent as pageNum. Refresh resets it to 1, load-more raises it before the
     * request, and an empty, non-OK or failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Stays null when the arguments lack the id, and then no first load is made.
     */
    private String allianceId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_organizational_structure;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every position gets a fresh decoration with a 10 dp bottom gap, so each row is spaced
        // from the one below it.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpacingDecoration decoration = new SpacingDecoration();
                decoration.bottom = CommonUtils.dp2px(activity, 10.0F);

                return decoration;
            }
        });

        // The adapter starts empty; rows arrive only through updateData in the response handler.
        organizationAdapter = new OrganizationalStructureAdapter(activity, new ArrayList<LocalFriendBean>(), R.layout.item_organizational_structure);
        mRecyclerView.setAdapter(organizationAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            allianceId = bundle.getString("commerceChamberId");
            if (allianceId != null) {
                // The first load counts as a refresh, so its rows go to the adapter with isRefresh
                // true, and it is the only call that passes true for isShowLoading.
                loadStructure(true, true);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        organizationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The row at the tapped position is passed whole as a Serializable under
                // "localFriendBean".
                bundle.putSerializable("localFriendBean", organizationAdapter.dataList.get(position));
                openActivity(bundle, LocalFriendDetailActivity.class);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout v) {
        pageNum = 1;
        // Load-more is switched off while page 1 is fetched; only a successful answer with a full,
        // incomplete page turns it back on.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadStructure(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout v) {
        // Incremented before the request; the answer steps it back if the page is empty or fails.
        pageNum++;
        loadStructure(false, false);
    }

    /**
     * isRefresh is final because the anonymous callback reads it to choose between clearing and
     * appending and to decide whether to lower pageNum.
     */
    private void loadStructure(final boolean isRefresh, boolean isShowLoading) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        // searchData is always sent as null here, so no text filter is applied.
        param.put("searchData", null);
        // The id is joined with an empty string to turn it into a String value.
        param.put("allianceId", allianceId + "");

        networkClient.get("/app/commerceChamber/getCCOrgStructure", LocalFriendsListResponse.class, param, isShowLoading, new NetworkClient.ResultCallback<LocalFriendsListResponse>() {
            @Override
            public void onSuccess(Response<LocalFriendsListResponse> response, LocalFriendsListResponse result) {
                // Both finish calls run on every answer, because one handler serves refresh and
                // load-more alike.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<LocalFriendBean> pageBean = result.getData();
                    // A null page leaves the list and the load-more state unchanged. After a
                    // refresh, load-more then stays off, because onRefresh switched it off.
                    if (pageBean != null) {
                        List<LocalFriendBean> structureList = pageBean.getRecords();
                        // For example, after two full pages, a load-more asks for page 3; if it
                        // comes back empty, pageNum drops back to 2 and load-more is turned off.
                        if (structureList == null || structureList.isEmpty()) {
                            if (isRefresh) {
                                organizationAdapter.updateData(new ArrayList<LocalFriendBean>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                            }

                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            // Rows are handed over with isRefresh, so the adapter receives the
                            // same flag that chose this branch.
                            organizationAdapter.updateData(structureList, isRefresh);
                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // Load-more stays possible only for a full page while the adapter
                            // holds fewer than the total. For example, with pageSize 10 and total
                            // 10, page 1 fills the adapter to 10, so load-more is turned off.
                            if (structureList.size() >= pageBean.getPageSize() && organizationAdapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                } else {
                    // A non-OK code only shows the server message; the list is unchanged and a
                    // load-more steps its page back.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.show(activity, result.getMessage());
                }
            }

            @Override
            public void onError(Response<LocalFriendsListResponse> response, ZSLOperationCode zslOperationCode) {
                // Errors release the refresh layout and show the reason without touching the
                // adapter; a load-more steps its page back.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (!isRefresh) {
                    pageNum--;
                }
                ToastUtils.show(activity, zslOperationCode.getReason());
            }
        });
    }
}
