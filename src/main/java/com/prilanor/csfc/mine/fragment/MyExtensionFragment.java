/*
 * Shows a web article inside a SmartWebView with a thin styled progress bar, plus a button that
 * starts a phone call. initView styles the progress bar, initData loads the page under
 * NetworkClient.manageUrl, and processClick handles the call button that the binding class wires
 * up.
 */
package com.prilanor.csfc.mine.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bluemobi.dylan.smartwebview.SmartWebView;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;

import unnamed.CommonUtils;
import unnamed.NetworkClient;

/**
 * <h1>关于我的推广</h1>
 *
 */
public class MyExtensionFragment extends ZSLBaseFragment {
    @BindView(R.id.smartWebView)
    SmartWebView mSmartWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_extension;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        /*加载WebView 进度条*/
        SmartWebView.progressBarHeight = CommonUtils.dp2px(activity, 1);
        //获取默认进度条并设置Drawable
        mSmartWebView.getProgressBar().setProgressDrawable(
                activity.getResources().getDrawable(R.drawable.progress_bar_states));
    }

    @Override
    protected void initData() {
        super.initData();
        // The address is a fixed path appended to the NetworkClient.manageUrl base.
        mSmartWebView.loadUrl(NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/37");
    }

    @OnClick({R.id.btn_call_phone})
    @Override
    protected void processClick(View v) {
        super.processClick(v);
        // Only the call button is routed here; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_call_phone:
                CommonUtils.callPhone(activity, "00000000000");
                break;

            default:break;
        }
    }
}
