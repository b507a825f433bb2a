/*
 * Shows a searchable, paged list of companies that can be opened for binding, plus a button to add
 * a new company. Every load goes through loadCompanyList. It sends the shared fields pageNum and
 * searchKeyword as request parameters. On the response it fills the adapter, toggles the empty
 * view and decides whether load-more stays enabled. Pull-to-refresh, the keyboard search action,
 * emptying the search box and a company-change event all go back to page 1 and replace the list,
 * while load-more requests the next page as a non-refresh update. setListener uses the adapter
 * that initView creates, so initView has to run first.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.mine.adapter.PersonalCompanyAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

/**
 * 绑定/添加企业页面
 */
public class BindingOrAddCompanyActivity extends ZSLAppBaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty)
    View viewEmpty;

    private PersonalCompanyAdapter personalCompanyAdapter; //绑定企业
    private String searchKeyword; //要搜索的关键词
    /**
     * Page numbers start at 1. Every reload of the whole list (pull-to-refresh, search, clearing
     * the box, a change event) sets this back to 1, and load-more raises it before its request; an
     * empty or failed load-more lowers it again.
     */
    private int pageNum = 1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_binding_or_add_company;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Gives every row the same 10dp top spacing, whatever its position.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration itemDecoration = new ColorDecoration();
                itemDecoration.top = CommonUtils.dp2px(activity, 10.0F);
                return itemDecoration;
            }
        });

        // The adapter starts empty and is filled only by loadCompanyList responses.
        personalCompanyAdapter = new PersonalCompanyAdapter(activity, new ArrayList<>(), R.layout.item_personal_company);
        personalCompanyAdapter.setShowType(PersonalCompanyAdapter.PersonCompanyListShowType.SHOE_BINDING);
        mRecyclerView.setAdapter(personalCompanyAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "绑定/添加企业", R.drawable.back_image);
        // The first load shows the loading dialog; searchKeyword has not been set yet, so it is
        // still null in the request map.
        loadCompanyList(true, true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // The position indexes the adapter's dataList directly, so it points at the company shown
        // in that row.
        personalCompanyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击条目,跳转到企业详情
                CompanyBean data = personalCompanyAdapter.dataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyBean", data);
                bundle.putBoolean("isFromBindingPage", true);
                navigateTo(bundle, CompanyDetailActivity.class);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is stored on every edit, but only an emptied box reloads here,
                // bringing back the unfiltered list; non-empty text waits for the search key.
                searchKeyword = s.toString();
                if (TextUtils.isEmpty(searchKeyword)) {
                    pageNum = 1;
                    loadCompanyList(true, true);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false so the editor's default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //开始搜索
                    pageNum = 1;
                    loadCompanyList(true, true);
                    return true;
                }
                return false;
            }
        });

        //接受企业变更通知，刷新企业列表
        LiveEventBus.get("key_refresh_company_info", String.class).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                // The String payload is cast and then ignored, so any post on this key reloads
                // page 1 with the loading dialog.
                refreshCompanyList((String) object);
            }

            public void refreshCompanyList(@Nullable String s) {
                pageNum = 1;
                loadCompanyList(true, true);
            }
        });
    }

    //添加/绑定其他企业
    @OnClick({R.id.btn_add_company})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.btn_add_company: //添加企业
                // Finishing after navigating means leaving the edit page does not return to this
                // list.
                navigateTo(CompanyInfoEditActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // Load-more is switched off while the refresh is in flight, so it cannot raise pageNum
        // mid-refresh; only a full page from the response switches it back on.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // No dialog is requested because the pull-to-refresh header already shows progress.
        loadCompanyList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after pages 1 and 2 have loaded, pageNum goes from 2 to 3 and page 3 is
        // requested.
        pageNum++;
        loadCompanyList(false, false);
    }

    /**
     * 加载企业分页列表
     *
     * @param isRefresh  是否是刷新
     * @param showDialog 是否显示加载动画
     */
    private void loadCompanyList(boolean isRefresh, boolean showDialog) {
        // Page size is fixed at 10, and pageNum is sent as a string.
        HashMap<String, Object> loadCompanyMap = new HashMap<>();
        loadCompanyMap.put("pageNum", String.valueOf(pageNum));
        loadCompanyMap.put("pageSize", "10");
        loadCompanyMap.put("searchData", searchKeyword);  //keyword搜索

        networkClient.get("/app/localFriends/getConpanyList",
                CompanyListWithPageResponse.class,
                loadCompanyMap,
                showDialog, new NetworkClient.ResultCallback<CompanyListWithPageResponse>() {
                    @Override
                    public void onSuccess(Response<CompanyListWithPageResponse> response, CompanyListWithPageResponse result) {
                        // The same two calls also run in onError, so they happen whatever the
                        // outcome and before the code is checked.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        int code = result.getCode();
                        // Any code other than HTTP_OK skips the list handling entirely and goes to
                        // the message toast in the else branch.
                        if (code == AppConstants.HTTP_OK.intValue()) {
                            PageBean<CompanyBean> data = result.getData();
                            // When data is null nothing else changes, and load-more keeps whatever
                            // state it had before the request.
                            if (data != null) {
                                List<CompanyBean> records = data.getRecords();
                                if (records != null && !records.isEmpty()) {
                                    personalCompanyAdapter.updateData(records, isRefresh);
                                    // Only a refresh needs to hide the empty view, since load-more
                                    // runs only after a non-empty page has been shown.
                                    if (isRefresh) viewEmpty.setVisibility(View.GONE);

                                    // More pages are assumed only when this page was full and the
                                    // adapter's list size differs from the server total. Example:
                                    // with page size 10, records 10, list size 20 and total 35,
                                    // load-more is enabled; with total 20 it is disabled.
                                    if (records.size() >= data.getPageSize() && personalCompanyAdapter.dataList.size() != data.getTotal()) {
                                        mSmartRefreshLayout.setEnableLoadMore(true);
                                    } else mSmartRefreshLayout.setEnableLoadMore(false);
                                } else {
                                    // An empty refresh clears the list and shows the empty view.
                                    // An empty load-more keeps the rows already shown and steps
                                    // pageNum back, so the same page would be asked for again.
                                    if (isRefresh) {
                                        personalCompanyAdapter.updateData(new ArrayList<>(), isRefresh);
                                        viewEmpty.setVisibility(View.VISIBLE);
                                    } else pageNum--;
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // Only a load-more advanced pageNum, so only it is stepped back; a
                            // refresh keeps page 1.
                            if (!isRefresh) pageNum--;
                            ToastUtils.show(activity, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<CompanyListWithPageResponse> response, ZSLOperationCode code) {
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        // Network or operation errors undo a load-more's page increment in the
                        // same way as a rejected response code.
                        if (!isRefresh) pageNum--;
                        ToastUtils.show(activity, code.getReason());
                    }
                });
    }
}
