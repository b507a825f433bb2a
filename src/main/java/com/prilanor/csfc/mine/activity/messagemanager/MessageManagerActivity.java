package com.prilanor.csfc.mine.activity.messagemanager;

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
import com.prilanor.csfc.mine.adapter.MessageAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.MessageBean;
import com.prilanor.csfc.networkservice.model.response.MessageListResponse;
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
 * Paged message list with pull-to-refresh and load-more, 10 items per request.
 */
public class MessageManagerActivity extends ZSLAppBaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;

    private MessageAdapter messageAdapter;
    /**
     * 1-based page sent as pageNum: reset to 1 on refresh, raised before each load-more, lowered
     * again when that page is empty or fails.
     */
    private int pageIndex = 1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_message_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpaceDecoration decoration =  new SpaceDecoration();
                // Every position gets the same 10dp spacing; a new decoration is built per call.
                decoration.spacing = CommonUtils.dp2px(activity, 10.0F);
                return decoration;
            }
        });
        messageAdapter = new MessageAdapter(activity, new ArrayList<MessageBean>(), R.layout.item_message_manager);
        mRecyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "消息管理", new int[]{R.drawable.back_image});
        loadMessages(true, false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                Bundle bundle = new Bundle();
                // Passes the clicked bean under "messageBean", the key MessageDetailActivity
                // reads.
                bundle.putSerializable("messageBean", messageAdapter.dataList.get(itemPosition));
                navigateTo(bundle, MessageDetailActivity.class);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageIndex = 1;
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadMessages(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Raised before the request; an empty page, onError and a non-OK code roll it back.
        pageIndex++;
        loadMessages(false, false);
    }

    private void loadMessages(final boolean refresh, boolean showDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", pageIndex + "");
        params.put("pageSize", "10");
        params.put("searchData", null);
        params.put("receiveType", "1");
        networkClient.get("/app/personalCenter/getMessage", MessageListResponse.class,
                params, showDialog, new NetworkClient.ResultCallback<MessageListResponse>() {
            @Override
            public void onSuccess(Response<MessageListResponse> response, MessageListResponse messageListResponse) {
                // Both calls run on every success before any branch, as in onError, so no result
                // path skips them.
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (messageListResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<MessageBean> messageBeans = messageListResponse.getData();
                    // A null page leaves the list, the empty view and pageIndex unchanged.
                    if(messageBeans != null) {
                        List<MessageBean> messageBeanList = messageBeans.getRecords();
                        if (messageBeanList != null && !messageBeanList.isEmpty()) {
                            messageAdapter.updateData(messageBeanList, refresh);
                            if (refresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }
                            // More pages are expected only when this page came back full and the
                            // loaded count differs from total. With total 25 and pageSize 10, page
                            // 3 returns 5 items, 5 < 10, so load-more is turned off.
                            if (messageBeanList.size() >= messageBeans.getPageSize() &&
                                    messageAdapter.dataList.size() != messageBeans.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page undoes the increment, so the next load-more asks
                            // for that page again.
                            if (refresh) {
                                messageAdapter.updateData(new ArrayList<MessageBean>(), refresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageIndex--;
                            }
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A non-OK code shows the server message and leaves the list unchanged.
                    if (!refresh) pageIndex--;
                    ToastUtils.show(activity, messageListResponse.getMessage());
                }
            }

            @Override
            public void onError(Response<MessageListResponse> response, ZSLOperationCode operationCode) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (!refresh) pageIndex--;
                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }
}
