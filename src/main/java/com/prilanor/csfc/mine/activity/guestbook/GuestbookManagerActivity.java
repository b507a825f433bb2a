package com.prilanor.csfc.mine.activity.guestbook;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.fragment.GuestbookForMeFragment;
import com.prilanor.csfc.mine.fragment.MyGuestbookFragment;
import com.prilanor.csfc.networkservice.model.response.UnReaderGuestbookResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * Hosts two fragment tabs and refreshes tab 0 from the unread-guestbook request on every resume.
 */
public class GuestbookManagerActivity extends ZSLAppBaseActivity {

    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mNoScrollViewPager;

    /**
     * These titles go to the adapter alongside the fragments added in initData; keep both the same
     * length and order.
     */
    private String[] titles = new String[]{"给我的留言", "我的留言"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_guestbook_manager;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "留言管理", new int[]{R.drawable.back_image});
        fragments.add(new GuestbookForMeFragment());
        fragments.add(new MyGuestbookFragment());
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // The pager gets its adapter before setViewPager, because the tab layout builds its tabs
        // from the pager's adapter.
        mNoScrollViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }

    @Override
    protected void onResume() {
        // Requesting here, not in initData, refreshes the count each time the user returns, such
        // as after a message was marked read.
        super.onResume();
        loadUnreadCount();
    }

    private void loadUnreadCount() {
        networkClient.get("/app/personalCenter/unReaderGuestbookList", UnReaderGuestbookResponse.class,
                null, false, new NetworkClient.ResultCallback<UnReaderGuestbookResponse>() {
                    @Override
                    public void onSuccess(Response<UnReaderGuestbookResponse> response, UnReaderGuestbookResponse unReaderGuestbookResponse) {
                        // Only HTTP_OK updates tab 0 and broadcasts; any other code is dropped
                        // without a toast, unlike onError.
                        if (unReaderGuestbookResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                            mSlidingTabLayout.showMsg(0, unReaderGuestbookResponse.getData());
                            mSlidingTabLayout.setMsgMargin(0, 30.0F, 10.0F);
                            // Subscribers must observe the same key "unReaderGuestbookList" to
                            // receive this response.
                            LiveEventBus.get("unReaderGuestbookList").post(unReaderGuestbookResponse);
                        }
                    }

                    @Override
                    public void onError(Response<UnReaderGuestbookResponse> response, ZSLOperationCode operationCode) {
                        ToastUtils.show(activity, operationCode.getReason());
                    }
                });
    }
}
