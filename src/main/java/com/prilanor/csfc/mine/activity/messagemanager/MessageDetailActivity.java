package com.prilanor.csfc.mine.activity.messagemanager;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.bean.MessageBean;

import unnamed.CommonUtils;

/**
 * Shows one message passed in from the list screen.
 */
public class MessageDetailActivity extends ZSLAppBaseActivity {

    @BindView(R.id.tv_message_content)
    TextView mTvMessageContent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Lets the text view scroll its own content when it is longer than the view.
        mTvMessageContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "消息详情", new int[]{R.drawable.back_image});
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key "messageBean" matches the one MessageManagerActivity puts; without it the
            // screen keeps the fixed header title.
            MessageBean messageBean = (MessageBean) bundle.getSerializable("messageBean");
            if (messageBean != null) {
                // The message's own title is applied after the fixed header title set above.
                setTitleText(messageBean.getTitle());
                mTvMessageContent.setText(CommonUtils.nullToEmpty(messageBean.getContent()));
            }
        }
    }
}
