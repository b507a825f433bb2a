/*
 * Lets the user change their password. When submit is pressed, the three length-limited fields are
 * checked in order and then sent as oldPwd and newPwd to modifyPwd through the inherited
 * networkClient. On a success code, the new password replaces the one in the account saved by
 * configManager and the screen closes. Any other reply or error only shows a toast. The fields are
 * filled by UpdatePasswordActivity_ViewBinding, so they are null before binding and after
 * unbinding.
 */
package com.prilanor.csfc.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends ZSLAppBaseActivity {

    @BindView(R.id.et_old_password)
    EditText mEtOldPassword;
    @BindView(R.id.et_new_password_first)
    EditText mEtNewPasswordFirst;
    @BindView(R.id.et_new_password_second)
    EditText mEtNewPasswordSecond;

    @Override
    protected Object getLayout() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Caps each field at 20 characters, the longest length the password pattern below accepts
        // (one letter plus at most 19).
        mEtOldPassword.setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
        mEtNewPasswordFirst.setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
        mEtNewPasswordSecond.setFilters(InputFilterFactory.getInstance(activity).lengthFilters(20));
    }

    @Override
    protected void initData() {
        super.initData();

        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "修改密码", new int[]{R.drawable.back_image});
    }

    @OnClick({R.id.btn_submit})
    @Override
    protected void processClick(View v) {
        super.processClick(v);

        switch (v.getId()) {
            case R.id.btn_submit:
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        // Values are trimmed, so leading or trailing spaces never reach the server.
        String oldPassword = mEtOldPassword.getText().toString().trim();
        String newPassword = mEtNewPasswordFirst.getText().toString().trim();
        String confirmPassword = mEtNewPasswordSecond.getText().toString().trim();

        // Checks stop at the first failure and show a toast. The old password is only checked for
        // emptiness, while both new entries must also match the pattern.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }

        // The first character must be a letter, followed by 5 to 19 letters or digits that are not
        // all letters. That allows 6 to 20 characters with at least one digit. For example, abc123
        // passes, abcdef fails the lookahead, and a12 is too short.
        if (!CommonUtils.matchesRegex("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,19}$", newPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_regex_tips));
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_tips));
            return;
        }

        if (!CommonUtils.matchesRegex("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,19}$", confirmPassword)) {
            ToastUtils.show(activity, getString(R.string.input_password_regex_tips));
            return;
        }

        // Compared only after both entries pass the pattern, so this toast means two valid but
        // different values.
        if (CommonUtils.isDifferent(newPassword, confirmPassword)) {
            ToastUtils.show(this, getString(R.string.input_password_two_inconsistencies_tips));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);

        //发送修改密码接口调用
        networkClient.post("/app/personalCenter/modifyPwd", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse data) {
                // The server message is shown for every reply, whatever its code.
                ToastUtils.show(activity, data.getMessage());

                if (data.getCode() == AppConstants.HTTP_OK) {
                    // If no account was saved, a new one is stored holding only the new password.
                    UserNameAndPassword savedAccount = configManager.getUserPassword(activity);
                    if (null == savedAccount) {
                        savedAccount = new UserNameAndPassword();
                    }
                    savedAccount.setPassword(newPassword);
                    configManager.saveUserPassword(savedAccount, activity);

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
