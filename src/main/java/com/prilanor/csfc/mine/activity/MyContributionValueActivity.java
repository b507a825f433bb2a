/*
 * Shows the current user's contribution value in a header and a paged list of contribution records
 * below it, with pull-to-refresh and load-more. initData shows the value from the stored user and
 * loads page 1; onRefresh and onLoadMore move pageNum and call loadContributionList, whose
 * callbacks fill the adapter, toggle load-more and the empty view, and step pageNum back after an
 * empty or failed later page. The top bar's left icon closes the screen and its right text opens
 * the rules article.
 */
package com.prilanor.csfc.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.ContributionValueAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.ContributionValueBean;
import com.prilanor.csfc.networkservice.model.response.ContributionValueListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.NetworkClient;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.StatusBarUtils;
import unnamed.CommonUtils;
import unnamed.ToastUtils;

/**
 * @category 我的贡献值
 */
public class MyContributionValueActivity extends ZSLAppBaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_local_friend_contribution_value)
    TextView mTvLocalFriendContributionValue;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Created empty in initView and filled by updateData; its dataList size is compared with the
     * server total to decide on load-more.
     */
    private ContributionValueAdapter adapter;
    /**
     * The page to request next, starting at 1. It is reset on refresh, advanced on load-more, and
     * stepped back when a load-more page is empty or fails.
     */
    private int pageNum = 1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_my_contribution_value;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The decoration asks the RecyclerView's adapter for the count on each call, so the
        // last-item check follows the current list size.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                //设置ItemDecoration为分割线
                decoration.decorationColor = R.color.dividing_line_color;
                //最后一项没有下面横线
                if (position == (mRecyclerView.getAdapter().getItemCount() - 1)) {
                    // With 5 rows, only rows 0 to 3 get the 0.5dp divider and row 4 gets none.
                    decoration.bottom = 0;
                } else {
                    decoration.bottom = CommonUtils.dp2px(activity, 0.5f);
                }
                return decoration;
            }
        });
        //设置通用adapter
        adapter = new ContributionValueAdapter(activity, new ArrayList<>(), R.layout.item_contribution_value);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The value is read once from the stored user and turned into text by concatenation;
        // pull-to-refresh reloads only the list, not this value.
        super.initData();
        //显示当前用户的贡献值
        mTvLocalFriendContributionValue.setText("" + configManager.getUser(activity).getContribution());
        //加载数据
        loadContributionList(true, true);
    }

    @Override
    protected void setStatusBar() {
        // The base status bar setup runs first, then the color is overridden with
        // color_common_base.
        super.setStatusBar();
        //设置状态栏颜色
        StatusBarUtils.setStatusBarColor(activity, getResources().getColor(R.color.color_common_base), 0);
    }

    @Override
    @OnClick({R.id.layout_top_left_iv, R.id.layout_top_right_tv})
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.layout_top_left_iv:
                //左角标返回
                finish();
                break;
            case R.id.layout_top_right_tv:
                //跳转到贡献值规则界面
                Bundle bundle = new Bundle();
                bundle.putString("articleTitle", "贡献值规则");
                // The rules page is a fixed article path under NetworkClient.manageUrl, passed
                // with its title to ZSLWebViewActivity.
                bundle.putString("url", NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/38");
                navigateTo(bundle, ZSLWebViewActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both gestures are handled by this activity through onRefresh and onLoadMore.
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        // Load-more is off while refreshing and turned back on only if the response shows more
        // pages.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadContributionList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advanced before the request; an empty or failed page decrements it again.
        pageNum += 1;
        loadContributionList(false, false);
    }

    /**
     * 加载"贡献值列表"数据
     *
     * @param isRefresh        是否是刷新操作
     */
    private void loadContributionList(boolean isRefresh, boolean isShowLoadingDialog) {
        // This method never resets pageNum; callers must set it first, as onRefresh does and as
        // initData relies on the field's starting value of 1.
        HashMap params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        // No search is offered here, so searchData is always sent as null.
        params.put("searchData", null);
        networkClient.get("/app/personalCenter/getContributionValues", ContributionValueListResponse.class,
                params, isShowLoadingDialog, new NetworkClient.ResultCallback<ContributionValueListResponse>() {
                    @Override
                    public void onSuccess(Response<ContributionValueListResponse> response, ContributionValueListResponse contributionValueListResponse) {
                        // Finishing both indicators stops whichever one started this request.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        if (contributionValueListResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                            PageBean<ContributionValueBean> data = contributionValueListResponse.getData();
                            if (data != null) {
                                List<ContributionValueBean> records = data.getRecords();
                                if (records != null && !records.isEmpty()) {
                                    // isRefresh goes to the adapter with the records, and only a
                                    // refresh hides the empty view.
                                    adapter.updateData(records, isRefresh);
                                    if (isRefresh) {
                                        viewEmpty.setVisibility(View.GONE);      //隐藏默认布局
                                    }
                                    //{加载控制逻辑}
                                    //当返回数据不满一页时,或者数据不再增加时,说明是最后一页了,不需要加载了
                                    if (records.size() >= data.getPageSize() && adapter.dataList.size() != data.getTotal()) {
                                        // Kept on only for a full page while the adapter count
                                        // differs from total: with pageSize 10 and total 15, page
                                        // 1 gives 10 of 15 and enables it, page 2 gives 5, which
                                        // is under 10, and disables it.
                                        mSmartRefreshLayout.setEnableLoadMore(true);
                                    } else {
                                        mSmartRefreshLayout.setEnableLoadMore(false);
                                    }
                                } else {

                                    /*当刷新没有到数据时,说明当前搜索结果没有数据,则将所有数据清空,并显示默认布局*/
                                    if (isRefresh) {
                                        //将数据清空
                                        adapter.updateData(new ArrayList<>(), isRefresh);
                                        viewEmpty.setVisibility(View.VISIBLE);       //显示默认布局
                                    } else {
                                        // An empty later page steps pageNum back to the last page
                                        // that had rows.
                                        pageNum--;
                                    }
                                    // Either way no further page is requested until a later
                                    // response with rows enables load-more again.
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A non-OK code shows the message and undoes a load-more's increment;
                            // the list stays as it was.
                            if (!isRefresh) pageNum--;
                            ToastUtils.show(activity, contributionValueListResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<ContributionValueListResponse> response, ZSLOperationCode errorCode) {
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        // Only a failed load-more undoes its increment; a failed refresh leaves
                        // pageNum at 1 and the old rows in place.
                        if (!isRefresh) pageNum--;
                        ToastUtils.show(activity, errorCode.getReason());
                    }
                });
    }
}
