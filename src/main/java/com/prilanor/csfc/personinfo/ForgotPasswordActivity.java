/*
 * Lets a user reset a forgotten password with a phone number and an SMS code. A tap on the code
 * button sends a verification-code request of type modifyPassword, and the button's countdown
 * starts only when the server reply carries HTTP_OK. The submit button checks every field in order
 * and stops at the first failure with a toast; if all pass, it posts the reset. On success the
 * phone and new password are stored through configManager, where LoginActivity reads them back in
 * onResume to prefill its fields, and the activity stack is cleared on the way to the login
 * screen.
 */
package com.prilanor.csfc.personinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import java.util.HashMap;
import java.util.List;

import unnamed.AppActivityStack;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * 忘记密码Activity
 */
public class ForgotPasswordActivity extends ZSLAppBaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.mcb_get_code)
    ZSLMsgCodeButton mMsgCodeButton;
    @BindView(R.id.et_code)
    EditText mEtCode;
    /**
     * Index 0 is the new password and index 1 its confirmation; the order follows the id list, and
     * both the filters and submitNewPassword rely on it.
     */
    @BindViews({R.id.et_password_first, R.id.et_password_second})
    List<EditText> mEtListPassword;

    @Override
    protected Object getLayout() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Caps the phone at 11 characters, with a message whose %d takes that limit. The code is
        // capped at 6 and each password at 20, the same upper bound the password regex allows.
        mEtPhone.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(11, "最多只能输入 %d 位数字"));
        mEtCode.setFilters(InputFilterFactory.getInstance(activity).lengthFilters(6));
        mEtListPassword.get(0).setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
        mEtListPassword.get(1).setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "", R.drawable.back_image);
    }

    @OnClick({R.id.mcb_get_code, R.id.btn_submit})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.mcb_get_code:
                //获取验证码
                requestVerificationCode();
                break;
            case R.id.btn_submit:
                //提交新密码
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        String phone = mEtPhone.getText().toString().trim();
        // Empty is tested before format so each case gets its own toast; trimming first means a
        // field of spaces counts as empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, getString(R.string.input_phone_tips));
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtils.show(this, getString(R.string.input_correct_phone_tips));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "modifyPassword"); // 类型：注册-regist； 忘记密码-modifyPassword

        networkClient.getWithoutToken("/app/member/getVerCode", BaseResponse.class, params, true, new NetworkClient.ResultCallback<BaseResponse>() {
            // Reached for any parsed reply, so the server message is always shown, but the
            // countdown starts only when getCode() equals HTTP_OK.
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                ToastUtils.show(activity, baseResponse.getMessage(), Toast.LENGTH_LONG);
                if (baseResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                    mMsgCodeButton.startCountdown();
                }
            }

            // Transport-level failures arrive as a ZSLOperationCode, whose reason text becomes the
            // toast.
            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        final String password = mEtListPassword.get(0).getText().toString().trim();
        String confirmPassword = mEtListPassword.get(1).getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, getString(R.string.input_phone_tips));
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtils.show(this, getString(R.string.input_correct_phone_tips));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, getString(R.string.input_verification_code_tips));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }
        // Requires 6 to 20 characters: a leading letter, then 5 to 19 letters or digits that are
        // not all letters. Traced: abc123 passes, abcdef fails the lookahead, 1abc23 fails the
        // first character, and a1234 is one character short.
        if (!CommonUtils.matchesRegex("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,19}$", password)) {
            ToastUtils.show(activity, getString(R.string.input_password_regex_tips));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }
        // The confirmation gets the same format check before the equality test, so a malformed
        // confirmation reports the format message rather than a mismatch.
        if (!CommonUtils.matchesRegex("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,19}$", confirmPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_regex_tips));
            return;
        }

        if (CommonUtils.isDifferent(password, confirmPassword)) {
            ToastUtils.show(this, getString(R.string.input_password_two_inconsistencies_tips));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("password", password);
        params.put("verCode", code);
        params.put("type", "modifyPassword"); // 类型：注册-regist； 忘记密码-modifyPassword

        networkClient.postWithoutToken("/app/member/forgetPwd", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                ToastUtils.show(activity, baseResponse.getMessage());
                if (baseResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                    // 将账号、密码保存到本地
                    UserNameAndPassword userNameAndPassword = configManager.getUserPassword(activity);
                    // When getUserPassword returned null a new record is created; otherwise the
                    // stored one is reused and only its name and password are set.
                    if (null == userNameAndPassword) {
                        userNameAndPassword = new UserNameAndPassword();
                    }
                    userNameAndPassword.setName(phone);
                    userNameAndPassword.setPassword(password);
                    configManager.saveUserPassword(userNameAndPassword, activity);

                    // The login screen is requested before finishAll runs; its onResume then
                    // prefills the phone and the new password saved above.
                    navigateTo(LoginActivity.class);
                    AppActivityStack.getInstance().finishAll();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                ToastUtils.show(activity, code.getReason());
            }
        }, getString(R.string.committing));
    }
}
