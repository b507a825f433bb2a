/*
 * Shows the app's About screen: a title bar with a back image, the installed version name, and a
 * row that opens an About article in ZSLWebViewActivity.
 */
package com.prilanor.csfc.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;

import unnamed.CommonUtils;
import unnamed.NetworkClient;

/**
 * @category 关于我们
 */
public class AboutActivity extends ZSLAppBaseActivity {
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;

    @Override
    protected Object getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only a left back image is set on the title bar; the next step prefixes the version name
        // with V, so a version name of 1.2.0 displays as V1.2.0.
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "关于我们", new int[]{R.drawable.back_image});
        //显示App版本
        mTvVersionName.setText("V" + CommonUtils.getVersionName(activity));
    }

    @Override
    @OnClick({R.id.ll_about_us})
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.ll_about_us:
                //关于我们
                Bundle bundle = new Bundle();
                bundle.putString("articleTitle", "关于我们");
                // The article page is NetworkClient.manageUrl plus a fixed article path, and
                // ZSLWebViewActivity receives the title and address under the bundle keys
                // articleTitle and url.
                bundle.putString("url", NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/36");
                navigateTo(bundle, ZSLWebViewActivity.class);

                break;

            default:
                break;
        }
    }
}
