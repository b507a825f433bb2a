/*
 * Shows a paged, searchable list of commerce chambers in a pull-to-refresh RecyclerView, opens a
 * detail screen when a row is tapped, and lets the user pin or unpin a chamber. Refresh, the
 * keyboard search action and clearing the search box all reset pageNumber to 1 and call loadList
 * with isRefresh true. Load-more first advances pageNumber and then calls loadList with isRefresh
 * false. The loadList callback uses each page's size and the server total to decide whether
 * load-more stays enabled, and it changes the empty view only on refresh. toggleTop posts the pin
 * change and, on success, edits the adapter's rows in place instead of reloading, and
 * initListeners needs the adapter that initView creates.
 */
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
import com.prilanor.csfc.commercechamber.activity.CommerceChamberDetailActivity;
import com.prilanor.csfc.commercechamber.adapter.CommerceChamberAdapter;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;
import com.prilanor.csfc.networkservice.model.response.CommerceChamberListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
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
 * 商会列表
 */
public class CommerceChamberListFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Typed search text is taken, with a request, on the keyboard's search action, or at once
     * when the box is cleared.
     */
    @BindView(R.id.et_search)
    EditText mEtSearch;
    /**
     * The pull-to-refresh container; in initListeners this fragment registers itself as both its
     * refresh listener and its load-more listener.
     */
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Placeholder shown only when a refresh returns no rows; a load-more that comes back empty
     * leaves it as it was.
     */
    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Created in initView, so initListeners and every loadList callback rely on initView having
     * run first; its dataList is read directly for clicks, pin toggling and the load-more check.
     */
    private CommerceChamberAdapter adapter;
    /**
     * Sent as searchData on every page request; it is null until the first search or clear, and
     * the empty string after the box is cleared.
     */
    private String searchKeyword;
    /**
     * One-based number of the last requested page; refresh and search reset it to 1, and load-more
     * moves it forward by one.
     */
    private int pageNumber = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commerce_chamber_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new com.bridenix.androidlibrary.utils.UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                // Every row, including the last, gets the same 10 dp gap below it, converted to
                // pixels for the activity's screen density.
                UniversalItemDecoration.OffsetDecoration decoration = new UniversalItemDecoration.OffsetDecoration();
                decoration.bottom = CommonUtils.dp2px(activity, 10.0F);
                return decoration;
            }
        });
        adapter = new CommerceChamberAdapter(activity, new ArrayList<>(), R.layout.item_commerce_chamber);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load runs as a refresh with no progress dialog, while searchKeyword is still
        // null.
        loadList(true, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    // The text is empty here, so searchKeyword becomes the empty string rather
                    // than going back to null.
                    searchKeyword = editable.toString();
                    pageNumber = 1;
                    loadList(true, true);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean processed = false;
                // Returning true only for the search action consumes that action; other editor
                // actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = v.getText().toString();
                    pageNumber = 1;
                    loadList(true, true);
                    processed = true;
                }
                return processed;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The id is turned into a string with + "" and passed under the same key that
                // CommerceIntroductionFragment reads from its arguments.
                bundle.putString("commerceChamberId", adapter.dataList.get(position).getId() + "");
                openActivity(bundle, CommerceChamberDetailActivity.class);
            }
        });
        adapter.setOnTopClickListener(new CommerceChamberAdapter.OnTopClickListener() {
            @Override
            public void onTopClick(CommerceChamberBean bean, int position) {
                toggleTop(bean, position);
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
        // The requested size is fixed at 10, but the load-more check below uses the page size the
        // server reports back.
        params.put("pageSize", "10");
        params.put("searchData", searchKeyword);
        networkClient.get("/app/commerceChamber/getCCList", CommerceChamberListResponse.class, params, showProgressDialog, new NetworkClient.ResultCallback<CommerceChamberListResponse>() {
            @Override
            public void onSuccess(Response<CommerceChamberListResponse> response, CommerceChamberListResponse result) {
                // Both finish calls are made so that whichever indicator started this request,
                // refresh or load-more, stops spinning.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // For a non-OK code, only the server message is shown and the list is left as it
                // was; a load-more steps its page back.
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<CommerceChamberBean> pageBean = result.getData();
                    if (pageBean != null) {
                        List<CommerceChamberBean> dataList = pageBean.getRecords();
                        if (dataList != null && !dataList.isEmpty()) {
                            if (isRefresh) {
                                // Only a refreshed first page is put into the beans' natural
                                // order; pages fetched by load-more are handed to the adapter
                                // unsorted.
                                Collections.sort(dataList);
                            }
                            adapter.updateData(dataList, isRefresh);
                            if (isRefresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }

                            // Load-more stays on only while a full page came back and the
                            // adapter's row count differs from the server total. For example, with
                            // a total of 23 and a page size of 10, the row count goes to 10 and
                            // then 20 (both on), and a third page of 3 rows turns it off.
                            if (dataList.size() >= pageBean.getPageSize() && adapter.dataList.size() != pageBean.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty refresh clears the rows and shows the placeholder, while an
                            // empty load-more only steps the page back, so the next attempt asks
                            // for the same page again.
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
            public void onError(Response<CommerceChamberListResponse> response, ZSLOperationCode reason) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // A failed refresh keeps the rows already shown; a failed load-more steps
                // pageNumber back so the next load-more retries that page.
                if (!isRefresh) {
                    pageNumber--;
                }
                ToastUtils.show(activity, reason.getReason());
            }
        });
    }

    /**
     * Asks the server to flip the pin state of the chamber at position, and on an OK code changes
     * the adapter's rows instead of reloading; position is the row index at the time of the click.
     */
    private void toggleTop(CommerceChamberBean bean, int position) {
        HashMap<String, String> params = new HashMap<>();
        // Any isTop value other than 0 counts as pinned, so the request asks to unpin it.
        params.put("isTop", bean.getIsTop() == 0 ? "1" : "0");
        params.put("allianceId", bean.getId() + "");
        networkClient.post("/app/commerceChamber/setCCIsTop", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                // The server message is shown for OK and non-OK codes alike; rows change only for
                // an OK code.
                ToastUtils.show(activity, result.getMessage());
                if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                    // The requested direction is read back from params, which this callback
                    // captures.
                    if (TextUtils.equals("1", params.get("isTop"))) {
                        // only one chamber can be pinned at a time
                        for (int i = 0; i < adapter.dataList.size(); i++) {
                            CommerceChamberBean item = adapter.dataList.get(i);
                            if (i == position) {
                                item.setIsTop(1);
                            } else {
                                item.setIsTop(0);
                            }
                        }
                        // Pinning can change row order, so the whole list is re-sorted and redrawn
                        // rather than one row.
                        Collections.sort(adapter.dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.dataList.get(position).setIsTop(0);
                        // Unpinning updates only this row and does not re-sort, so the row keeps
                        // its place until the next refresh.
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode reason) {
                // On a network error only the reason is shown, and no row changes.
                ToastUtils.show(activity, reason.getReason());
            }
        });
    }
}
