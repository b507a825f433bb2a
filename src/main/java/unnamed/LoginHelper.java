/*
 * Logs a member in against the login endpoint and keeps the stored session in step with the
 * outcome. On success it saves the returned user, binds push alias and tags, and stores the name
 * and password for later automatic login. On failure it clears the saved user and blanks the
 * stored password, so autoLogin will not retry it. autoLogin reads those stored credentials and
 * either repeats login or reports failure at once; every outcome reaches the caller through
 * LoginListener.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.model.response.LoginResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 登录相关请求
 */
public class LoginHelper {

    /**
     * Both singletons are fetched when this class loads, so their getInstance methods must work by
     * then.
     */
    private static UserPreferences userStore = UserPreferences.getInstance();
    private static NetworkClient networkClient = NetworkClient.getInstance();

    public static void autoLogin(Activity activity, LoginListener listener) {
        UserNameAndPassword mUserNameAndPassword = userStore.getUserPassword(activity);
        if (mUserNameAndPassword != null) {
            String userName = mUserNameAndPassword.getName();
            String password = mUserNameAndPassword.getPassword();
            // An empty name or password, as left by onLoginFailed, means no retry. Failure is
            // reported with an empty message and no request is sent.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                LoginHelper.login(userName, password, activity, true, listener);
            } else {
                listener.onFailure("");
            }
        } else {
            listener.onFailure("");
        }
    }

    public interface LoginListener {
        void onSuccess(LoginResponse response);

        void onFailure(String msg);
    }

    /**
     * 登录
     */
    public static void login(@NonNull final String loginName, @NonNull final String password, @NonNull final Activity activity, @NonNull final boolean showWaitingDialog, @NonNull final LoginListener listener, String... message) {
        // Passed as a map, so NetworkClient serializes and encrypts it into the single requestData
        // parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", password);

        // The request carries no token header, since no user is stored yet. It shows the loading
        // dialog with the tips_logging text as its message.
        networkClient.postWithoutToken("/app/member/login", LoginResponse.class, params, true, new NetworkClient.ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(Response<LoginResponse> response, LoginResponse result) {
                // The listener is told before the user is saved. Code in its onSuccess that reads
                // UserPreferences still sees the previous user.
                if (result.getCode() == AppConstants.HTTP_OK) {//登录成功
                    listener.onSuccess(result);
                    userStore.saveUser(result.getData(), activity);
                    bindPushAlias(activity, result);

                    // An existing record is reused when present, so any other fields it holds are
                    // kept and only name and password are overwritten.
                    UserNameAndPassword mUserNameAndPassword = userStore.getUserPassword(activity);
                    if (mUserNameAndPassword == null) {
                        mUserNameAndPassword = new UserNameAndPassword();
                    }
                    mUserNameAndPassword.setName(loginName);
                    mUserNameAndPassword.setPassword(password);
                    userStore.saveUserPassword(mUserNameAndPassword, activity);
                } else {//登录失败
                    // A server reply with any code other than HTTP_OK is handled the same way as a
                    // transport error.
                    onLoginFailed(listener, activity, showWaitingDialog, result.getMessage());
                }
            }

            @Override
            public void onError(Response<LoginResponse> response, ZSLOperationCode code) {
                // code.getReason() supplies the message for offline, timeout and bad-response
                // cases alike.
                onLoginFailed(listener, activity, showWaitingDialog, code.getReason());
            }
        }, activity.getString(R.string.tips_logging));
    }

    /**
     * 登录失败
     */
    private static void onLoginFailed(LoginListener listener, Activity activity, boolean showWaitingDialog, String message) {
        // With a null listener nothing is cleared either, so the stored user and password survive
        // the failure.
        if (listener != null) {
            listener.onFailure(message);

            userStore.clearUser(activity);
            //登录失败清除密码
            UserNameAndPassword mUserNameAndPassword = userStore.getUserPassword(activity);
            if (mUserNameAndPassword != null) {
                // Only the password is blanked and the name stays, so a later autoLogin stops at
                // its empty-password check.
                mUserNameAndPassword.setPassword("");
                userStore.saveUserPassword(mUserNameAndPassword, activity);
            }

        }
    }

    /**
     * 登录成功后，设置别名和标签
     */
    public static void bindPushAlias(Activity activity, LoginResponse loginResponse) {
        // A reply with no data registers no alias or tags.
        LoginBean loginBean = loginResponse.getData();
        if (loginBean != null) {
            TagAliasManager tagAliasManager = TagAliasManager.getInstance();
            Logger.d("你好", "alias===>"+loginBean.getId());
            // register is called twice: once with "alias" and the user id turned into a string by
            // concatenation, and once with "tag" and a one-item list holding the login name.
            tagAliasManager.register(activity, "alias", null, "" + loginBean.getId());
            List<String> tags = new ArrayList<>();
            tags.add(loginBean.getLoginName());
            Logger.d("你好", "tags===>"+tags);
            tagAliasManager.register(activity, "tag", tags, null);
        }
    }
}
