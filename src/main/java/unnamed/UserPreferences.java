package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;

/**
 * Lazy singleton over PrefsHelper. Login data goes to one preference file, and version and privacy
 * flags go to a second file.
 */
public class UserPreferences {
    private static UserPreferences instance = null;
    private PrefsHelper store;
    private static final String USER_INFO_PREF = "salesgod_userinfo";
    private static final String OTHER_INFO_PREF = "salesgod_otherInfo";

    private UserPreferences() {
        store = PrefsHelper.getInstance();
    }

    public static UserPreferences getInstance() {

        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new UserPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Reads SharedPreferences directly rather than through PrefsHelper. A null context returns
     * false, not dflt.
     */
    public boolean getPrefBoolean(final String pref, final String key, final boolean dflt, final Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(pref, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, dflt);
        }
        return false;
    }

    /**
     * 保存用户
     *
     * @param user    用户数据
     * @param context 上下文
     */
    public void saveUser(LoginBean user, Context context) {
        // The user is stored as one JSON string under "user", and getUser parses it back.
        String userJson = JsonUtil.toJson(user);
        store.put(USER_INFO_PREF, "user", userJson, context);
    }

    /**
     * @param context 上下文
     * @return 用户
     */
    public LoginBean getUser(Context context) {
        // If no user was saved, the null default is what fromJson receives.
        String userJson = store.getString(USER_INFO_PREF, "user", null, context);
        return JsonUtil.fromJson(userJson, LoginBean.class);
    }

    /**
     * 清除用户
     *
     * @param context 上下文
     */
    public void clearUser(Context context) {
        store.remove(USER_INFO_PREF, "user", context);
    }

    /**
     * @param context 上下文
     * @return 用户Id
     */
    public long getUserId(Context context) {
        LoginBean user = getUser(context);
        // Returns 0 when no user is saved, so 0 stands for "no user".
        return user != null ? user.getId() : 0;
    }

    /**
     * @param userNameAndPassword 用户名和密码
     * @param context             上下文
     */
    public void saveUserPassword(UserNameAndPassword userNameAndPassword, Context context) {
        String userpwdAndPasswordJson = JsonUtil.toJson(userNameAndPassword);
        // Stored in the same file as the user, but clearUser leaves it in place; only
        // clearUserPassword removes it.
        store.put(USER_INFO_PREF, "userPassword", userpwdAndPasswordJson, context);
    }

    /**
     * @param context 上下文
     * @return 用户和密码
     */
    public UserNameAndPassword getUserPassword(Context context) {
        String userNamePwd = store.getString(USER_INFO_PREF, "userPassword", null, context);
        return JsonUtil.fromJson(userNamePwd, UserNameAndPassword.class);
    }

    /**
     * 清除用户名和密码
     *
     * @param context 上下文
     */
    public void clearUserPassword(Context context) {
        store.remove(USER_INFO_PREF, "userPassword", context);
    }

    /**
     * 保存其他信息
     *
     * @param context 上下文
     * @param key     key
     * @param json    json
     */
    public void saveOtherInfo(Context context, String key, String json) {
        store.put(OTHER_INFO_PREF, key, json, context);
    }

    /**
     * 获取其他信息
     *
     * @param context 上下文
     * @param key     key
     */
    public String getOtherInfo(Context context, String key) {
        // A missing key gives "" rather than null.
        return store.getString(OTHER_INFO_PREF, key, "", context);
    }

    /**
     * 保存版本更新弹框是否显示状态
     *
     * @param context 上下文
     * @param state   true 显示， false 不显示
     */
    public void saveVersionUpdateState(Context context, boolean state) {
        store.putBoolean(OTHER_INFO_PREF, "versionUpdateState", state, context);
    }

    /**
     * 是否显示版本更新弹框
     *
     * @param context 上下文
     * @return true 显示， false 不显示
     */
    public boolean getVersionUpdateState(Context context) {
        // Defaults to false when the state has never been saved.
        return store.getBoolean(OTHER_INFO_PREF, "versionUpdateState", false, context);
    }

    /**
     * 保存忽略更新的版本
     *
     * @param context     上下文
     * @param versionName 版本号
     */
    public void saveIgnoreVersionName(Context context, String versionName) {
        store.put(OTHER_INFO_PREF, "ignoreVersionName", versionName, context);
    }

    /**
     * 获取忽略更新的版本
     *
     * @param context 上下文
     * @return versionName 当前忽略更新版本名
     */
    public String getIgnoreVersionName(Context context) {
        // Returns "" when no version has been ignored yet.
        return store.getString(OTHER_INFO_PREF, "ignoreVersionName", "", context);
    }

    /**
     * 保存版本更新是否被忽略（更新弹框的"忽略"为 true，开始下载为 false）
     *
     * @param context     上下文
     * @param downloading 状态
     */
    public void setDownloading(Context context, boolean downloading) {
        store.putBoolean(OTHER_INFO_PREF, "downloading", downloading, context);
    }

    /**
     * 保存更新弹框所提示的版本（开始下载时为 ""）
     *
     * @param context 上下文
     * @param version 版本号
     */
    public void setDownloadVersion(Context context, String version) {
        store.put(OTHER_INFO_PREF, "downloadVersion", version, context);
    }

    /**
     * 保存是否同意隐私政策
     *
     * @param context 上下文
     * @param args    args
     */
    public void saveAgreePrivacyProtocol(Context context, boolean args) {
        store.putBoolean(OTHER_INFO_PREF, "isAgreePrivacyProtocol", args, context);
    }

    /**
     * 是否已经同意了隐私协议
     *
     * @param context 上下文
     * @return true 同意，false 不同意
     */
    public boolean isAgreePrivacyProtocol(Context context) {
        // Defaults to false, so agreement counts as not given until saveAgreePrivacyProtocol(true)
        // runs.
        return store.getBoolean(OTHER_INFO_PREF, "isAgreePrivacyProtocol", false, context);
    }
}
