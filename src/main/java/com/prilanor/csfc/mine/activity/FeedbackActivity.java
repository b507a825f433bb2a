/*
 * Lets a user type feedback and send it to the server. A text watcher keeps a character counter
 * beside the input, and the submit button runs processClick, which sends the trimmed text with the
 * user id by POST. The screen closes only when the server answers with the OK code.
 */
package com.prilanor.csfc.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;

import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * @category 意见反馈
 */
public class FeedbackActivity extends ZSLAppBaseActivity {
    @BindView(R.id.et_feedback_content)
    ScrollEditText mEtFeedbackContent;
    @BindView(R.id.tv_feedback_content_num)
    TextView mTvFeedbackContentNum;

    @Override
    protected Object getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "意见反馈", new int[]{R.drawable.back_image});
    }

    @Override
    protected void setListener() {
        super.setListener();
        //监听意见反馈输入框
        mEtFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so surrounding spaces are not counted: typing "  hi "
                // shows 2/400. The 400 is fixed text in the label.
                mTvFeedbackContentNum.setText(mEtFeedbackContent.getText().toString().trim().length() + "/400");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @OnClick({R.id.btn_submit})
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                //提交
                submitFeedback();
                break;

            default:
                break;
        }
    }

    private void submitFeedback() {
        // Trimmed before the empty check, so input of only spaces counts as empty and no request
        // is sent.
        String feedbackContent = mEtFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(activity, "请填写您的建议");
        } else {
            //调用接口
            HashMap params = new HashMap<>();
            // The user id is turned into its string form by concatenation.
            params.put("id", "" + configManager.getUserId(activity));
            params.put("feedBackcontent", feedbackContent);
            networkClient.post("/app/personalCenter/addFeedBackOfxiangyou", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                    // The server message is shown for every successful response, OK or not; only
                    // the OK code closes the activity, otherwise the typed text stays for another
                    // try.
                    ToastUtils.show(activity, baseResponse.getMessage());
                    if (baseResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                        finish();
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response, ZSLOperationCode errorCode) {
                    // On error the reason from ZSLOperationCode is shown and the screen stays open
                    // with the text intact.
                    ToastUtils.show(activity, errorCode.getReason());
                }
            });
        }
    }
}
