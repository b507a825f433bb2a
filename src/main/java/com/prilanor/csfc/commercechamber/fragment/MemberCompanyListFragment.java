package com.prilanor.csfc.commercechamber.fragment;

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
import com.prilanor.csfc.commercechamber.adapter.MemberCompanyAdapter;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.response.CompanyListWithPageResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.NetworkClient;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

/**
 * Paged list of member companies for one commerce chamber, filtered by an optional search keyword,
 * asking for 10 rows per request.
 */
public class MemberCompanyListFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.empty)
    View viewEmpty;
    private MemberCompanyAdapter memberAdapter;
    /**
     * 1-based page index sent as pageNum. It is reset to 1 before every first-page load and
     * stepped back when a later page comes back empty or fails.
     */
    private int pageNum = 1;
    /**
     * Null until the user searches or clears the box. It is sent as searchData on every request,
     * so the searched text also filters refresh and load-more pages.
     */
    private String searchKeyword;
    /**
     * Read from the "commerceChamberId" argument. Without it, no request is made on start.
     */
    private String allianceId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment__member_company_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Puts 10dp of space below every row; the position is not consulted.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpacingDecoration decoration = new SpacingDecoration();
                decoration.bottom = CommonUtils.dp2px(activity, 10.0F);
                return decoration;
            }
        });
        memberAdapter = new MemberCompanyAdapter(activity, new ArrayList<CompanyBean>(), R.layout.item_member_company);
        mRecyclerView.setAdapter(memberAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            allianceId = bundle.getString("commerceChamberId");
            if (allianceId != null) {
                loadCompanies(true, true);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box is taken here, with a reload of the unfiltered first page.
                // Non-empty text is only taken when the keyboard search action fires.
                if (TextUtils.isEmpty(s)) {
                    searchKeyword = s.toString();
                    pageNum = 1;
                    loadCompanies(true, true);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions get the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = v.getText().toString();
                    pageNum = 1;
                    loadCompanies(true, true);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout v) {
        // Pull to refresh restarts at page 1 and replaces the adapter contents without the loading
        // dialog.
        pageNum = 1;
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadCompanies(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout v) {
        // Incremented before the request so the call asks for the next page; the answer undoes this
        // if that page is empty or fails.
        pageNum++;
        loadCompanies(false, false);
    }

    /**
     * isRefresh decides whether results replace or extend the adapter list and whether the empty
     * view is toggled. isShowLoading is passed straight to the request.
     */
    private void loadCompanies(final boolean isRefresh, boolean isShowLoading) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        param.put("searchData", searchKeyword);
        param.put("allianceId", allianceId);

        networkClient.get("/app/commerceChamber/getCCConpanyList", CompanyListWithPageResponse.class, param, isShowLoading, new NetworkClient.ResultCallback<CompanyListWithPageResponse>() {
            @Override
            public void onSuccess(Response<CompanyListWithPageResponse> response, CompanyListWithPageResponse result) {
                // Both ends of the refresh layout are released on every success, whatever the
                // response code.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<CompanyBean> pageBean = result.getData();
                    if (pageBean != null) {
                        List<CompanyBean> companyList = pageBean.getRecords();
                        if (companyList == null || companyList.isEmpty()) {
                            // An empty first page clears the list and shows the empty view. An
                            // empty later page leaves the list as it is.
                            if (isRefresh) {
                                memberAdapter.updateData(new ArrayList<CompanyBean>(), isRefresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                // Steps back so pageNum stays on the last page that returned rows,
                                // and the next load-more asks for the same page again.
                                pageNum--;
                            }

                            mSmartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            memberAdapter.updateData(companyList, isRefresh);
                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // More pages are expected only when this page was full and the adapter
                            // does not yet hold the total. For example, with pageSize 10 and total
                            // 25, the adapter holds 20 after page 2, so load-more stays on. Page 3
                            // then returns 5 rows and load-more is turned off.
                            if (companyList.size() >= pageBean.getPageSize() && memberAdapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                } else {
                    // A non-OK code only shows the server message; the list is left as it is and a
                    // load-more steps its page back.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    ToastUtils.show(activity, result.getMessage());
                }
            }

            @Override
            public void onError(Response<CompanyListWithPageResponse> response, ZSLOperationCode zslOperationCode) {
                // Errors release the refresh layout and show the reason; the adapter is not
                // touched, and a load-more steps its page back.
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
