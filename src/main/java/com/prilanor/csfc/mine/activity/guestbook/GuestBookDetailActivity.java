package com.prilanor.csfc.mine.activity.guestbook;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;

import java.util.HashMap;

import unnamed.CommonUtils;

public class GuestBookDetailActivity extends ZSLAppBaseActivity {

    @BindView(R.id.tv_message_content)
    TextView mTvLeaveWordContent;

    @Override
    protected Object getLayout() {
        return R.layout.activity_guestbook_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "留言详情", new int[]{R.drawable.back_image});
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the bean under the key "leaveWordMsgBean"; with no extras or no bean the text
            // stays empty and no request is sent.
            LeaveWordMsgBean leaveWordMsgBean = (LeaveWordMsgBean) bundle.getSerializable("leaveWordMsgBean");
            if (leaveWordMsgBean != null) {
                mTvLeaveWordContent.setText(CommonUtils.nullToEmpty(leaveWordMsgBean.getLeaveWordContent()));
                // Only an unread message (status 0) sends the update, so reopening a read one
                // sends nothing.
                if (leaveWordMsgBean.getReaderStatus() == 0) {
                    markAsRead(leaveWordMsgBean);
                }
            }
        }
    }

    private void markAsRead(LeaveWordMsgBean leaveWordMsgBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("guestbookId", leaveWordMsgBean.getId() + "");
        // A null callback is passed, so this screen never sees the result and the bean is left
        // unchanged.
        networkClient.post("/app/personalCenter/updateGuestbookStatus", BaseResponse.class, params,
                false, null, new String[0]);
    }

}
