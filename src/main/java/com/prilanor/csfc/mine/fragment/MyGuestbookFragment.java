/*
 * Shows the signed-in user's guestbook messages as a paged list with pull-to-refresh and
 * load-more, and opens a detail screen when a message is tapped. initView builds the RecyclerView
 * and its empty adapter. initData fetches the first page with a progress dialog. initListeners
 * wires refresh, load-more and item taps, and it uses the adapter, so initView must run before it.
 * Every fetch goes through requestGuestbookList, which reads the shared pageNum and, in its
 * callbacks, ends the refresh and load-more animations, replaces or appends rows, toggles the
 * empty view and decides whether load-more stays enabled.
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
import com.prilanor.csfc.mine.adapter.MyGuestbookAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;
import com.prilanor.csfc.networkservice.model.response.LeaveWordMsgListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.OnItemClickListener;
import unnamed.AppConstants;
import unnamed.NetworkClient;
import unnamed.ToastUtils;
import unnamed.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 我的留言板
 */
public class MyGuestbookFragment extends ZSLBaseFragment implements OnRefreshListener, OnLoadMoreListener{
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;
    private MyGuestbookAdapter guestbookAdapter;
    /**
     * Page numbers start at 1. A refresh resets this to 1, each load-more bumps it before the
     * request, and an empty or failed later page steps it back.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_guestbook;
    }

    @Override
    protected void initView(View views, Bundle savedInstanceState) {
        super.initView(views, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Gives every item, the first one included, a 10 dp gap above it, converted to pixels for
        // this activity.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration decor = new ColorDecoration();
                decor.top = CommonUtils.dp2px(activity, 10.0f);
                return decor;
            }
        });
        // The adapter starts with an empty list; rows arrive only through updateData in the
        // request callbacks.
        guestbookAdapter = new MyGuestbookAdapter(activity, new ArrayList<LeaveWordMsgBean>(), R.layout.item_my_guestbook);
        mRecyclerView.setAdapter(guestbookAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        requestGuestbookList(true, true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        guestbookAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The position indexes the adapter's dataList directly, so the tapped item's bean
                // is passed whole to the detail screen under the key "leaveWordMsgBean".
                bundle.putSerializable("leaveWordMsgBean", guestbookAdapter.dataList.get(position));
                openActivity(bundle,GuestBookDetailActivity.class);
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        // Load-more is switched off while the refresh runs, so onLoadMore cannot bump pageNum in
        // the middle of a refresh. A successful response with records turns it back on when more
        // pages remain.
        mSmartRefreshLayout.setEnableLoadMore(false);
        requestGuestbookList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pageNum++;
        // Passes refresh=false so the adapter appends the page, and no progress dialog is shown.
        requestGuestbookList(false, false);
    }

    /**
     * 请求留言列表
     */
    private void requestGuestbookList(final boolean refresh,boolean dialogOpen) {
        // refresh chooses between replacing and appending rows in the adapter, and it decides
        // whether a failure rolls pageNum back. dialogOpen is forwarded to the network client. The
        // request always asks for 10 rows, while the load-more check below uses the pageSize the
        // server reports.
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        param.put("searchData", null);
        param.put("createUserId",configManager.getUserId(activity)+"");
        networkClient.get("/app/personalCenter/getGuestbookList", LeaveWordMsgListResponse.class, param, dialogOpen, new NetworkClient.ResultCallback<LeaveWordMsgListResponse>() {
            @Override
            public void onSuccess(Response<LeaveWordMsgListResponse> response, LeaveWordMsgListResponse rep) {
                // Both animations are finished on every response, whichever gesture started the
                // request.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (rep.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<LeaveWordMsgBean> page = rep.getData();
                    if (page != null) {
                        List<LeaveWordMsgBean> records = page.getRecords();
                        if (records != null && !records.isEmpty()) {
                            guestbookAdapter.updateData(records, refresh);
                            if (refresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }
                            // More pages are assumed only when this page was full and the list
                            // size differs from the reported total. Example: with pageSize 10, a
                            // page of 10 that brings the list to 20 of 25 keeps load-more on. A
                            // page of 5, or a list of 25 of 25, turns it off.
                            if (records.size() >= page.getPageSize() && guestbookAdapter.dataList.size() != page.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty first page clears the old rows and shows the empty view. An
                            // empty later page only undoes the increment made by onLoadMore.
                            if (refresh) {
                                guestbookAdapter.updateData(new ArrayList<LeaveWordMsgBean>(), refresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                            }
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A non-OK code leaves the list as it is. Only a load-more rolls pageNum back,
                    // because a refresh has already set it to 1.
                    if (!refresh) pageNum--;
                    ToastUtils.show(activity, rep.getMessage());
                }
            }

            @Override
            public void onError(Response<LeaveWordMsgListResponse> ePageResponse, ZSLOperationCode error) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // Same rollback as the non-OK path, with the message taken from the error's
                // reason.
                if (!refresh) pageNum--;
                ToastUtils.show(activity, error.getReason());
            }
        });
    }
}
