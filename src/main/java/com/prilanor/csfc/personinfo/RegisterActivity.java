/*
 * Creates an account from a phone number, an SMS code, a password typed twice and an optional
 * referral code. The code button requests a verification code of type regist and starts its
 * countdown only on an HTTP_OK reply. The register button runs the field checks in order, adds a
 * required agreement tick, and posts the registration. On success the phone and password are saved
 * as credentials and the stack is cleared on the way to LoginActivity, whose onResume fills them
 * in. The agreement text opens its article in ZSLWebViewActivity.
 */
package com.prilanor.csfc.personinfo;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.ZSLWebViewActivity;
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
 * 注册Activity
 */
public class RegisterActivity extends ZSLAppBaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.mcb_get_code)
    ZSLMsgCodeButton mMsgCodeButton;
    @BindView(R.id.et_code)
    EditText mEtCode;
    /**
     * Index 0 is the password and 1 its confirmation, the order that register() and the filters
     * depend on.
     */
    @BindViews({R.id.et_password_first, R.id.et_password_second})
    List<EditText> mEtListPassword;
    @BindView(R.id.et_referral_code)
    EditText mEtReferralCode;
    @BindView(R.id.cb_xieyi)
    CheckBox mCbXieyi;
    @BindView(R.id.tv_register_agreement)
    TextView mTvRegisterAgreement;

    @Override
    protected Object getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The phone limit is 11, with the tips_input_phone text as the over-length message; the
        // code allows 6 characters and each password 20, matching the regex's maximum length.
        mEtPhone.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(11, getString(R.string.tips_input_phone)));
        mEtCode.setFilters(InputFilterFactory.getInstance(activity).lengthFilters(6));
        mEtListPassword.get(0).setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
        mEtListPassword.get(1).setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "", R.drawable.back_image);
        // Html.fromHtml interprets markup in the agreement string so it is displayed styled rather
        // than as raw tags.
        mTvRegisterAgreement.setText(Html.fromHtml(getResources().getString(R.string.str_register_agreement)));
    }

    @OnClick({R.id.mcb_get_code, R.id.btn_register, R.id.tv_register_agreement})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.mcb_get_code:
                // 获取验证码
                requestVerificationCode();
                break;
            case R.id.btn_register:
                // 注册
                register();
                break;
            case R.id.tv_register_agreement:
                // 注册协议
                Bundle bundle = new Bundle();
                // The web view receives its title and page address through the bundle keys
                // articleTitle and url; the address is NetworkClient.manageUrl followed by a fixed
                // article path.
                bundle.putString("articleTitle", "新用户注册协议");
                bundle.putString("url", NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/" + "34");
                navigateTo(bundle, ZSLWebViewActivity.class);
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
        // Trimmed, so spaces alone count as empty; emptiness is checked before format to give each
        // case its own message.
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
        params.put("type", "regist"); // 类型：注册-regist； 忘记密码-modifyPassword

        networkClient.getWithoutToken("/app/member/getVerCode", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                // Any parsed reply shows its message; only a getCode() equal to HTTP_OK starts the
                // countdown.
                ToastUtils.show(activity, baseResponse.getMessage(), Toast.LENGTH_LONG);
                if (baseResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                    mMsgCodeButton.startCountdown();
                }
            }

            // Network failures arrive as a ZSLOperationCode whose reason text is toasted.
            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
                ToastUtils.show(activity, operationCode.getReason());
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        final String password = mEtListPassword.get(0).getText().toString().trim();
        String confirmPassword = mEtListPassword.get(1).getText().toString().trim();
        String referralCode = mEtReferralCode.getText().toString().trim();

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
        // Needs 6 to 20 characters starting with a letter, with at least one digit after it.
        // Traced: a12345 passes, a1234 has only five characters, Abcdefgh has no digit and fails
        // the lookahead, and 9abcde starts with a digit.
        if (!CommonUtils.matchesRegex("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,19}$", password)) {
            ToastUtils.show(activity, getString(R.string.input_password_regex_tips));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }
        // Checking the confirmation's format first means a malformed confirmation reports the
        // format rule, not a mismatch.
        if (!CommonUtils.matchesRegex("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,19}$", confirmPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_regex_tips));
            return;
        }

        if (CommonUtils.isDifferent(password, confirmPassword)) {
            ToastUtils.show(this, getString(R.string.input_password_two_inconsistencies_tips));
            return;
        }
        // The agreement tick is checked last, so field errors are reported before it.
        if (!mCbXieyi.isChecked()) {
            ToastUtils.show(this, "请同意注册协议");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("password", password);
        params.put("verCode", code);
        params.put("type", "regist"); // 类型：注册-regist； 忘记密码-modifyPassword
        // An empty referral code is left out of the request instead of being sent as an empty
        // string.
        if (!TextUtils.isEmpty(referralCode)) {
            params.put("referralCode", referralCode);
        }

        networkClient.postWithoutToken("/app/member/register", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                ToastUtils.show(activity, baseResponse.getMessage());
                if (baseResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                    // 将账号、密码保存到本地
                    configManager.saveUserPassword(new UserNameAndPassword(phone, password), activity);

                    // The saved record is built from only the phone and password, unlike the reset
                    // screen, which reuses the stored one. LoginActivity is requested before
                    // finishAll, and its onResume reads this record.
                    navigateTo(LoginActivity.class);
                    AppActivityStack.getInstance().finishAll();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                ToastUtils.show(activity, code.getReason());
            }
        }, getString(R.string.tips_registering));
    }
}
