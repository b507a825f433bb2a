/*
 * Shows the current user's received guestbook messages as a paged list with pull-to-refresh and
 * load-more. initView sets up the RecyclerView and an empty adapter, initData asks for the first
 * page with a loading dialog, and initListeners hooks the refresh layout and item clicks.
 * onRefresh and onLoadMore both go through loadList and share pageIndex with it: loadList sends
 * pageIndex as pageNum, then replaces or appends the adapter data and turns load-more on or off
 * from the page size and total. Tapping a row opens the detail screen and marks an unread row as
 * read in the list.
 */
package com.prilanor.csfc.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.mine.activity.guestbook.GuestBookDetailActivity;
import com.prilanor.csfc.mine.adapter.GuestbookForMeAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;
import com.prilanor.csfc.networkservice.model.response.LeaveWordMsgListResponse;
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
 * <h1>关于我的私信</h1>
 *
 */
public class GuestbookForMeFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Bound from R.id.smartrefreshlayout by the companion _ViewBinding class; its refresh and
     * load-more gestures call back into onRefresh and onLoadMore here.
     */
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Shown only when a refresh returns no records, and hidden again when a refresh returns any.
     */
    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Created in initView with an empty list; loadList fills it through updateData, and item
     * clicks read its dataList by position.
     */
    private GuestbookForMeAdapter adapter;

    /**
     * Page number sent as pageNum. It starts at 1, is reset to 1 by refresh, and is stepped back
     * after an empty or failed load-more page so the next attempt asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guestbook_for_me;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each row gets only a bottom offset, so the 10dp gap also follows the last row.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                decoration.bottom = CommonUtils.dp2px(activity,10);//每个item间隔10dp
                return decoration;
            }
        });

        // Starts empty; the first rows arrive from the loadList call in initData.
        adapter = new GuestbookForMeAdapter(activity, new ArrayList<>(), R.layout.item_guestbook_for_me);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load counts as a refresh (page 1, replace the data) and shows the loading
        // dialog, while user refreshes rely on the refresh header instead.
        loadList(true, true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Uses adapter, so it depends on initView having created it first.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes adapter.dataList directly, so it must match the rows the
                // adapter is showing.
                LeaveWordMsgBean bean = adapter.dataList.get(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("leaveWordMsgBean", bean);
                openActivity(bundle, GuestBookDetailActivity.class);

                /*更新阅读状态*/
                if (bean.getReaderStatus() == 0) {
                    bean.setReaderStatus(1);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        // Load-more stays off until the response decides whether another page exists, so no
        // load-more gesture can start while page 1 is still loading.
        mSmartRefreshLayout.setEnableLoadMore(false);//刚刷新，不需要再加载
        loadList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request. An empty or failed page decrements it again, so pages
        // are never skipped.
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
        // The end-of-list check below compares against the page size the server reports, not this
        // literal.
        params.put("pageSize", "10");
        params.put("searchData",null);
        // receiveUserId limits the list to messages addressed to the signed-in user.
        params.put("receiveUserId", "" + configManager.getUserId(activity));

        networkClient.get("/app/personalCenter/getGuestbookList", LeaveWordMsgListResponse.class, params, showDialog,
                new NetworkClient.ResultCallback<LeaveWordMsgListResponse>() {

                    @Override
                    public void onSuccess(Response<LeaveWordMsgListResponse> response, LeaveWordMsgListResponse result) {
                        // These calls run before the result code is checked, so they happen for
                        // error responses too; onError repeats them.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        // Only an OK code reaches the data path; an OK code with a null page ends
                        // the gesture and changes nothing else.
                        if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                            PageBean<LeaveWordMsgBean> page = result.getData();
                            if (page != null) {
                                List<LeaveWordMsgBean> data = page.getRecords();
                                if (data != null && !data.isEmpty()) {
                                    adapter.updateData(data, isRefresh);
                                    if (isRefresh) viewEmpty.setVisibility(View.GONE);
                                    // A short page, or having loaded the full total, means there
                                    // is nothing more. Example: total 23, page size 10: page 1
                                    // gives 10 rows (10 of 23, on), page 2 gives 10 (20, on), page
                                    // 3 gives 3, which is under 10, so load-more turns off.
                                    if (data.size() < page.getPageSize() || adapter.dataList.size() == page.getTotal()) {
                                        mSmartRefreshLayout.setEnableLoadMore(false);
                                    } else {
                                        mSmartRefreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    // An empty refresh clears the list and shows the empty view;
                                    // an empty load-more only steps pageIndex back and keeps the
                                    // rows already shown.
                                    if (isRefresh) {
                                        adapter.updateData(new ArrayList<>(), isRefresh);
                                        viewEmpty.setVisibility(View.VISIBLE);
                                    } else pageIndex--;
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A non-OK code shows the server message and leaves the list
                            // untouched; a load-more's page is asked for again next time.
                            if (!isRefresh) pageIndex--;
                            ToastUtils.show(activity, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<LeaveWordMsgListResponse> response, ZSLOperationCode code) {
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        // A failed load-more rolls pageIndex back, for example from 3 to 2, so the
                        // next swipe asks for page 3 again; a failed refresh leaves it at 1.
                        if (!isRefresh) pageIndex--;
                        ToastUtils.show(activity, code.getReason());
                    }
                });
    }
}
