/*
 * Lets the user change their account's phone number in two steps. A button first requests a
 * verification code for the typed number. Submit then sends the number and the code to
 * modifyMobileNumber, and both requests carry type modifyPhone. On success the saved account's
 * name becomes the new number, a refresh event is posted on LiveEventBus under
 * key_refresh_local_friend_info, and the activity finishes. The current number shown at the top is
 * read from the same saved account.
 */
package com.prilanor.csfc.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * 修改手机号模块
 */
public class UpdatePhoneActivity extends ZSLAppBaseActivity {

    /**
     * Shows the saved login name in masked form. It is set once, in initData.
     */
    @BindView(R.id.tv_local_friend_login_name)
    TextView mTvLocalFriendLoginName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.mcb_get_code)
    ZSLMsgCodeButton mMcbGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;

    @Override
    protected Object getLayout() {
        return R.layout.activity_update_phone;
    }


    @Override
    protected void initData() {
        super.initData();

        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "修改手机号码", new int[]{R.drawable.back_image});

        // The saved account's name is treated as the phone number: it is masked here and
        // overwritten with the new number after a successful change. If no account is saved, the
        // label keeps its layout text.
        UserNameAndPassword savedAccount = configManager.getUserPassword(activity);
        if (savedAccount != null) {
            mTvLocalFriendLoginName.setText(CommonUtils.maskPhone(savedAccount.getName()));
        }
    }

    @OnClick({R.id.mcb_get_code, R.id.btn_submit})
    @Override
    protected void processClick(View v) {
        super.processClick(v);

        // The code button and submit both reach this method through the binding's listeners, so
        // one switch handles both.
        switch (v.getId()) {
            case R.id.mcb_get_code:
                //获取验证码
                requestVerifyCode();
                break;
            case R.id.btn_submit:
                //提交新手机号
                submitNewPhone();
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // The number is checked the same way as in submitNewPhone: for emptiness first, then with
        // CommonUtils.isMobileNumber.
        final String phone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, getString(R.string.input_phone_tips));
            return;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtils.show(this, getString(R.string.input_correct_phone_tips));
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("type", "modifyPhone");
        // The code is requested with getWithoutToken, while the change itself uses post.
        networkClient.getWithoutToken("/app/member/getVerCode", BaseResponse.class, body, true, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse data) {
                // The message is shown long for every reply. The countdown starts only on HTTP_OK,
                // so a failed request never starts it.
                ToastUtils.show(activity, data.getMessage(), Toast.LENGTH_LONG);

                if (data.getCode() == AppConstants.HTTP_OK) {
                    mMcbGetCode.startCountdown();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }

    /**
     * 提交新手机号
     */
    private void submitNewPhone() {
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, getString(R.string.input_phone_tips));
            return;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtils.show(this, getString(R.string.input_correct_phone_tips));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("newPhone", phone);
        // Uses the same type value as the verification code request.
        params.put("type", "modifyPhone");//修改手机号api接口分发参数
        params.put("verCode", code);
        //发送修改手机号码接口调用
        networkClient.post("/app/personalCenter/modifyMobileNumber", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse data) {
                ToastUtils.show(activity, data.getMessage());

                if (data.getCode() == AppConstants.HTTP_OK) {
                    //得保存修改更改后的手机号
                    UserNameAndPassword savedAccount = configManager.getUserPassword(activity);
                    if (null == savedAccount) {
                        savedAccount = new UserNameAndPassword();
                    }
                    savedAccount.setName(phone);
                    configManager.saveUserPassword(savedAccount, activity);

                    //发送刷新通知
                    LiveEventBus.get("key_refresh_local_friend_info").post("refreshLocalFriend");

                    finish();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
                ToastUtils.show(activity, operationCode.getReason());
            }
        });

    }
}
