/*
 * Shows the signed-in user's referral code and a QR code of their invitation link, above a paged
 * list of invitation records that grows only through load-more. Copy, share and back-to-top
 * buttons sit alongside. initView sets up a list that does not scroll itself inside a scroll view
 * and turns pull-to-refresh off, so the call from initData is the only refresh-mode request.
 * initData reads the user into loginBean, which both the header and showShareDialog depend on;
 * with no user the header stays unset and sharing does nothing. requestInvitationList shares
 * pageNum with onLoadMore and applies the same rules as the guestbook list for replace or append,
 * the empty view and load-more.
 */
package com.prilanor.csfc.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.mine.adapter.InvitationRecordAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.InvitationRecordBean;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.response.InvitationRecordListResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.MyScrollView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyLinearLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.AppConstants;
import unnamed.NetworkClient;
import unnamed.ToastUtils;
import unnamed.CommonUtils;
import unnamed.QrCodeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 我的邀请
 */
public class MyInvitationFragment extends ZSLBaseFragment implements OnLoadMoreListener {
    @BindView(R.id.iv_local_friend_invitation_link)
    ImageView mIvLocalFriendInvitationLink;
    @BindView(R.id.btn_to_top)
    Button mBtnBackTop;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View viewEmpty;
    @BindView(R.id.tv_local_friend_referral_code)
    TextView mTvLocalFriendReferralCode;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    private InvitationRecordAdapter invitationAdapter;
    /**
     * Set in initData from the config manager and may be null; showShareDialog checks it before
     * building a share.
     */
    private LoginBean loginBean;
    /**
     * The first request from initData uses page 1. onLoadMore increments this, and an empty or
     * failed later page decrements it again.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_invitation;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(activity);
        // The list does not scroll on its own, and setFocusable(false) keeps it from taking focus.
        // Scrolling is left to the enclosing MyScrollView, whose position drives the back-to-top
        // button.
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration decor = new ColorDecoration();
                decor.decorationColor = R.color.dividing_line_color;
                // The last item gets no bottom line; every other item gets a 0.5 dp bottom
                // divider. The count is read from the adapter each time, so the rule follows the
                // list as pages are appended.
                if (position == mRecyclerView.getAdapter().getItemCount() - 1) {
                    decor.bottom = 0;
                } else {
                    decor.bottom = CommonUtils.dp2px(activity, 0.5f);
                }
                return decor;
            }
        });
        invitationAdapter = new InvitationRecordAdapter(activity, new ArrayList<InvitationRecordBean>(), R.layout.item_invitation_record);
        mRecyclerView.setAdapter(invitationAdapter);
        // With refresh disabled, onLoadMore is the only refresh-layout listener registered.
        mSmartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        super.initData();
        loginBean = configManager.getUser(activity);
        if (loginBean != null) {
            mTvLocalFriendReferralCode.setText(CommonUtils.nullToEmpty(loginBean.getReferralCode()));
            // The QR code encodes the same invitation link that showShareDialog shares, with 160
            // dp converted to pixels passed as the second argument.
            mIvLocalFriendInvitationLink.setImageBitmap(QrCodeUtils.createQrCode(NetworkClient.manageUrl + "/app/member/invitation/" + CommonUtils.nullToEmpty(loginBean.getReferralCode()), CommonUtils.dp2px(activity, 160.0f), 0));
        }
        // Loads the first page with refresh=true, so the adapter replaces its rows, and with no
        // dialog.
        requestInvitationList(true, false);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The button shows whenever the scroll view is away from its top.
                if (scrollY > 0) {
                    mBtnBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBtnBackTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    @OnClick({
            R.id.btn_copy, R.id.btn_invitation, R.id.btn_to_top
    })
    protected void processClick(View view) {
        // The switch covers the three ids wired in the view binding; any other id gets only the
        // base handling.
        super.processClick(view);
        switch (view.getId()) {
            case R.id.btn_copy:
                // Copies the trimmed text of the referral-code view, which is whatever initData
                // set in it.
                CommonUtils.copyToClipboard(activity, "Label", mTvLocalFriendReferralCode.getText().toString().trim());
                ToastUtils.show(activity, "复制成功");
                break;
            case R.id.btn_invitation:
                // Does nothing when initData found no user.
                showShareDialog();
                break;
            case R.id.btn_to_top:
                // FOCUS_UP makes the scroll view jump to its top.
                mScrollView.fullScroll(View.FOCUS_UP);
                break;
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // No dialog is shown. A page that comes back empty or fails steps pageNum back.
        pageNum++;
        requestInvitationList(false, false);
    }

    /**
     * 请求邀请记录
     */
    private void requestInvitationList(final boolean refresh, boolean dialogOpen) {
        // Unlike the guestbook request, no user id is sent. The request asks for 10 rows, while
        // the check below uses the server-reported pageSize.
        HashMap<String, String> param = new HashMap<>();
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        param.put("searchData", null);
        networkClient.get("/app/personalCenter/getInvitationRecords", InvitationRecordListResponse.class, param, dialogOpen, new NetworkClient.ResultCallback<InvitationRecordListResponse>() {
            @Override
            public void onSuccess(Response<InvitationRecordListResponse> response, InvitationRecordListResponse rep) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                if (rep.getCode() == AppConstants.HTTP_OK.intValue()) {
                    PageBean<InvitationRecordBean> invitationRecords = rep.getData();
                    if (invitationRecords != null) {
                        List<InvitationRecordBean> records = invitationRecords.getRecords();
                        if (records != null && !records.isEmpty()) {
                            invitationAdapter.updateData(records, refresh);
                            if (refresh) {
                                viewEmpty.setVisibility(View.GONE);
                            }
                            // Example: with pageSize 10, a full page that brings the list to 20 of
                            // 23 records keeps load-more on. A page of 3, or a list equal to the
                            // total, turns it off.
                            if (records.size() >= invitationRecords.getPageSize() && invitationAdapter.dataList.size() != invitationRecords.getTotal()) {
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // Only the request from initData takes the refresh branch, since
                            // pull-to-refresh is disabled.
                            if (refresh) {
                                invitationAdapter.updateData(new ArrayList<InvitationRecordBean>(), refresh);
                                viewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                pageNum--;
                            }
                            mSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // A non-OK code leaves the list untouched and rolls pageNum back only for
                    // load-more.
                    if (!refresh) pageNum--;
                    ToastUtils.show(activity, rep.getMessage());
                }
            }

            @Override
            public void onError(Response<InvitationRecordListResponse> ePageResponse, ZSLOperationCode error) {
                mSmartRefreshLayout.finishRefresh(true);
                mSmartRefreshLayout.finishLoadMore(true);
                // Same rollback as the non-OK path, with the toast text taken from the error's
                // reason.
                if (!refresh) pageNum--;
                ToastUtils.show(activity, error.getReason());
            }
        });
    }

    /**
     * 显示分享框
     */
    public void showShareDialog() {
        // The link built here matches the one encoded in the QR code in initData, so the shared
        // link and the scanned link are the same.
        if (loginBean != null) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(getString(R.string.app_name));
            // titleUrl是标题的网络链接
            oks.setTitleUrl(NetworkClient.manageUrl + "/app/member/invitation/" + CommonUtils.nullToEmpty(loginBean.getReferralCode()));
            // titleUrl and url both receive the same invitation link.
            oks.setUrl(NetworkClient.manageUrl + "/app/member/invitation/" + CommonUtils.nullToEmpty(loginBean.getReferralCode()));
            // text是分享文本
            oks.setText(getString(R.string.tips_invitation_content));
            // imageUrl是图片的网络路径
            oks.setImageUrl("http://assets.example/splashAdvert/shareimage.png");
            // 设置自定义的外部回调
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // 微信好友及朋友圈指定分享类型
                    if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setShareType(4);
                    }
                }
            });
            // 启动分享GUI
            oks.show(activity);
        }
    }
}
