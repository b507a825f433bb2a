/*
 * Signs a user in with phone and password. onResume refills both fields from the credentials
 * stored through configManager, which the register and reset screens write before returning here.
 * login checks the inputs and hands them to LoginHelper.login. On a reply whose code equals
 * HTTP_OK it opens MainActivity and clears the activity stack; any other outcome blanks only the
 * password field. The register and forgot-password links just navigate.
 */
package com.prilanor.csfc.personinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindViews;
import butterknife.OnClick;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.model.response.LoginResponse;

import java.util.List;

import unnamed.AppActivityStack;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.InputFilterFactory;
import unnamed.LoginHelper;
import unnamed.ToastUtils;

/**
 * 登录Activity
 */
public class LoginActivity extends ZSLAppBaseActivity {
    /**
     * Index 0 is the phone field and 1 the password, matching the id order; all reads and writes
     * below use these positions.
     */
    @BindViews({R.id.et_phone, R.id.et_password})
    List<EditText> mEtListUserInfo;

    @Override
    protected Object getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEtListUserInfo.get(0).setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(11, "最多只能输入 %d 位数字"));
        mEtListUserInfo.get(1).setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
    }

    /**
     * Runs on every return to the screen, so credentials saved while another screen was open show
     * up here; empty stored values leave the current text untouched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserNameAndPassword userNameAndPassword = configManager.getUserPassword(activity);
        if (null != userNameAndPassword) {
            String username = userNameAndPassword.getName();
            String password = userNameAndPassword.getPassword();
            if (!TextUtils.isEmpty(username)) {
                mEtListUserInfo.get(0).setText(username);
            }
            if (!TextUtils.isEmpty(password)) {
                mEtListUserInfo.get(1).setText(password);
            }
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forgot_password})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                navigateTo(RegisterActivity.class);
                break;
            case R.id.tv_forgot_password:
                navigateTo(ForgotPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Values are read as typed, without trim(), so surrounding spaces reach isMobileNumber and
        // LoginHelper unchanged.
        final String phone = mEtListUserInfo.get(0).getText().toString();
        final String password = mEtListUserInfo.get(1).getText().toString();
        // Checks run phone-empty, phone-format, password-empty; the first failure shows its toast
        // and stops.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, getString(R.string.input_phone_tips));
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtils.show(activity, getString(R.string.input_correct_phone_tips));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }

        LoginHelper.login(phone, password, activity, false, new LoginHelper.LoginListener() {
            @Override
            public void onSuccess(LoginResponse response) {
                ToastUtils.show(activity, response.getMessage());
                if (response.getCode() == AppConstants.HTTP_OK.intValue()) {
                    navigateTo(MainActivity.class);
                    // Sets no enter animation and activity_close as the exit animation for the
                    // pending transition, before finishAll clears the stack.
                    overridePendingTransition(0, R.anim.activity_close);
                    AppActivityStack.getInstance().finishAll();
                } else {
                    // A reply with a non-OK code keeps the phone and clears the password, the same
                    // as onFailure.
                    mEtListUserInfo.get(1).setText("");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(activity, msg);
                // A refused login also blanks the saved password (LoginHelper), so the field follows.
                mEtListUserInfo.get(1).setText("");
            }
        });
    }
}
