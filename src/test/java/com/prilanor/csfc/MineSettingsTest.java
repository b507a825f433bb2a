/*
 * Robolectric tests that drive the 我的 page and the settings screens it leads to against the fake
 * server in `server`, then check the screens, the server state and what the app stored locally.
 * Each test logs in through the shared base class, starts or follows a screen, acts on it with
 * `click` and `type`, and reads the results from toasts, dialogs and started intents. Network
 * results arrive on other threads, so every step that waits on the server goes through `waitFor`
 * before anything is asserted. The small helpers at the top give every test the same login, cache
 * contents, password form filling and dialog lookup.
 */
package com.prilanor.csfc;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.androidlibrary.ui.widget.NumberProgressBar;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.MineFragment;
import com.prilanor.csfc.mine.activity.AboutActivity;
import com.prilanor.csfc.mine.activity.FeedbackActivity;
import com.prilanor.csfc.mine.activity.SettingActivity;
import com.prilanor.csfc.mine.activity.UpdatePasswordActivity;
import com.prilanor.csfc.mine.activity.UpdatePhoneActivity;
import com.prilanor.csfc.personinfo.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;
import unnamed.CacheUtils;
import unnamed.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineSettingsTest extends AppTest {

    /**
     * One shared instance that several tests read after an action to prove the app itself wrote
     * the new phone number, password or logout state to local storage.
     */
    private final UserPreferences prefs = UserPreferences.getInstance();

    /** Logged in as member 1, the settings screen started as the 我的 row starts it. */
    private SettingActivity settings() throws Exception {
        logIn("13800000001", "csfc1234");
        return start(SettingActivity.class);
    }

    /**
     * A missing id fails here with a NullPointerException, and a view that is not a `TextView`
     * fails with a ClassCastException, so a changed layout stops the test at this line.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Writes 2048 zero bytes to `page.tmp` in the cache directory, so the cache size shown on the
     * settings screen is above zero. The clear-cache test later checks that this exact file is
     * gone.
     */
    private void cacheFile() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.tmp"))) {
            out.write(new byte[2048]);
        }
    }

    /**
     * Fills the three fields in this order and then taps submit, without waiting. Callers then
     * read the toast at once for local checks, or wait for the network answer.
     */
    private void submitPassword(UpdatePasswordActivity password, String old, String first, String second) {
        type(password, R.id.et_old_password, old);
        type(password, R.id.et_new_password_first, first);
        type(password, R.id.et_new_password_second, second);
        click(password, R.id.btn_submit);
    }

    /** The dialog showing now, or null. */
    private static Dialog showing() {
        // The latest dialog may be one that was already dismissed, so it is only returned while it
        // is still on screen. This lets waits in the version tests tell a new dialog from an old
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The delimiter `\A` matches only the start of the input, so `next()` returns the whole body
     * in one token. An empty body makes `next()` throw NoSuchElementException.
     */
    private String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * The cache file is written before the page opens so that the size shown is above zero.
     * Position 7 is the eighth and last row, 设置. The list is scrolled there first because
     * `findViewHolderForAdapterPosition` returns null for rows that have not been laid out yet.
     */
    @Test
    public void minePageListsItsRowsAndSettingsShowsPhoneAndCache() throws Exception {
        logIn("13800000001", "csfc1234");
        cacheFile();
        MainActivity main = mainTab(3);
        RecyclerView list = fragment(main, MineFragment.class).getView().findViewById(R.id.recyclerview);
        String[] rows = {"个人信息", "供求发布", "留言管理", "授权管理", "我的收藏", "我的贡献值", "我的推广", "设置"};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        list.scrollToPosition(7);
        idleFor(10);
        View row = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("设置", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(row.isShown());
        ImageView icon = row.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.icon_mine_setting, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row.performClick();

        SettingActivity settings = follow(main, SettingActivity.class);
        // The bound number is shown masked: its first three and last four digits are kept and the
        // middle four become asterisks.
        assertEquals("138****0001", text(settings, R.id.tv_binding_phone));
        // The label is compared with the size computed from the same cache directory, and then
        // separately kept from being "0B". This stops the test from passing when both sides are
        // empty.
        assertEquals(CacheUtils.getCacheSize(app), text(settings, R.id.tv_cache_data));
        assertFalse("0B".equals(text(settings, R.id.tv_cache_data)));
    }

    @Test
    public void clearCacheToastsTheFreedSizeAndShowsTheSizeAgain() throws Exception {
        cacheFile();
        SettingActivity settings = settings();
        // The size is read before the tap, because the toast quotes the amount that was freed, not
        // the size left afterwards.
        String before = text(settings, R.id.tv_cache_data);
        click(settings, R.id.ll_clear_cache);
        assertEquals("清理了" + before + "缓存", toast());
        assertEquals("0B", text(settings, R.id.tv_cache_data));
        assertFalse(new File(app.getCacheDir(), "page.tmp").exists());
    }

    /**
     * The about page is followed into its web view, and the loaded URL is fetched from the fake
     * server to check its heading. The agreement is only checked through the extras of the intent
     * it starts.
     */
    @Test
    public void aboutShowsTheVersionAndTheAboutAndAgreementPages() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_about);
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("V1.0", text(about, R.id.tv_version_name));
        click(about, R.id.ll_about_us);
        ZSLWebViewActivity page = follow(about, ZSLWebViewActivity.class);
        assertEquals("关于我们", text(page, R.id.layout_top_title));
        String url = shadowOf(findWebView(page.findViewById(R.id.ll_web))).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/csfc/CsfcAppArticle/index/36", url);
        assertTrue(get(url).contains("<h3>关于我们</h3>"));

        click(settings, R.id.ll_user_agreement);
        Intent agreement = nextStarted(settings);
        assertEquals("服务协议和隐私政策", agreement.getStringExtra("articleTitle"));
        assertTrue(get(agreement.getStringExtra("url")).contains("<h3>服务协议和隐私政策</h3>"));
    }

    /**
     * The counter counts trimmed text. Three spaces show "0/400" and are refused. " 希望增加活动报名 " has
     * ten characters with its spaces but shows "8/400", and the server stores the trimmed text
     * under member 1.
     */
    @Test
    public void feedbackCountsRefusesEmptyAndStoresTheText() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_feedback);
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        type(feedback, R.id.et_feedback_content, "   ");
        assertEquals("0/400", text(feedback, R.id.tv_feedback_content_num));
        click(feedback, R.id.btn_submit);
        assertEquals("请填写您的建议", toast());

        type(feedback, R.id.et_feedback_content, " 希望增加活动报名 ");
        assertEquals("8/400", text(feedback, R.id.tv_feedback_content_num));
        click(feedback, R.id.btn_submit);
        // Submitting goes through the network, so the screen finishes only after the server has
        // answered. The assertions on `server.state` come after that.
        waitFor(feedback::isFinishing);
        assertEquals(1, server.state.feedbacks.size());
        assertEquals("希望增加活动报名", server.state.feedbacks.get(0).content);
        assertEquals(1, server.state.feedbacks.get(0).userId);
    }

    @Test
    public void checkVersionShowsTheNewerReleaseDownloadsItAndAsksToInstall() throws Exception {
        SettingActivity settings = settings();
        // Setting `isMust` to 1 on the served release makes the dialog hide its ignore row, which
        // is checked below.
        server.state.release.isMust = 1;
        click(settings, R.id.ll_check_version);
        // The wait requires `tv_update` as well as a visible dialog, because the latest dialog
        // could be a different one, such as a progress dialog.
        waitFor(() -> showing() != null && showing().findViewById(R.id.tv_update) != null);
        Dialog update = dialog();
        assertTrue(text(update, R.id.tv_version_name).endsWith("V2"));
        assertTrue(text(update, R.id.tv_update_content).endsWith("\n1. 乡友列表按距离排序\n2. 修复已知问题"));
        assertEquals(View.GONE, update.findViewById(R.id.ll_ignore).getVisibility());

        update.findViewById(R.id.tv_update).performClick();
        NumberProgressBar progress = update.findViewById(R.id.pbProgress);
        // A one-element array lets the lambda keep the intent it found. `waitFor` retries until
        // the screen asks for the installer, which happens only after the download ends.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted(settings)) != null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The bar's private `progress` field is read by reflection, and the test asserts it holds
        // 10000 once the download has finished.
        assertEquals(10000, (int) ReflectionHelpers.getField(progress, "progress"));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.prilanor.csfc.fileprovider", install[0].getData().getAuthority());
        // The APK is saved as `download/2.apk` in external storage. Its length must match the file
        // the server serves for the release, and the dialog stays open after the installer has
        // been asked for.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "download/2.apk");
        assertEquals(server.state.files.get(server.state.release.apk).length, apk.length());
        assertTrue(update.isShowing());
    }

    @Test
    public void checkVersionIgnoreClosesAnOptionalDialogAndNoneNewerSaysLatest() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_check_version);
        waitFor(() -> showing() != null && showing().findViewById(R.id.ll_ignore) != null);
        Dialog update = dialog();
        View ignore = update.findViewById(R.id.ll_ignore);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        ignore.performClick();
        assertFalse(update.isShowing());
        // Ignoring the release stores its version "2" under `downloadVersion` in the
        // `salesgod_otherInfo` preferences.
        assertEquals("2", app.getSharedPreferences("salesgod_otherInfo", Context.MODE_PRIVATE).getString("downloadVersion", null));

        // Once the served version is "1", nothing is newer, so the app only shows a toast and
        // opens no dialog.
        server.state.release.version = "1";
        click(settings, R.id.ll_check_version);
        waitFor(() -> "已经是最新版本啦！".equals(toast()));
        assertNull(showing());
    }

    @Test
    public void changePhoneSavesTheNewPhoneThatThenLogsIn() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_update_phone);
        UpdatePhoneActivity phone = follow(settings, UpdatePhoneActivity.class);
        assertEquals("138****0001", text(phone, R.id.tv_local_friend_login_name));
        // The saved login is cleared first, so the name read at the end proves the change screen
        // wrote the new number itself.
        prefs.clearUserPassword(app);
        type(phone, R.id.et_phone, "13912340000");
        click(phone, R.id.mcb_get_code);
        // The countdown label on the code button appears only after the code request was accepted,
        // so the code is fetched from the server after that.
        waitFor(() -> text(phone, R.id.mcb_get_code).endsWith("s后重新获取"));
        type(phone, R.id.et_code, server.verCode("13912340000"));
        click(phone, R.id.btn_submit);
        waitFor(phone::isFinishing);
        assertEquals("13912340000", server.state.user(1).loginName);
        assertEquals("13912340000", prefs.getUserPassword(app).getName());

        // Logging in with the new number and the unchanged password gives back member 1, which
        // shows the server moved the login name rather than creating a user.
        logIn("13912340000", "csfc1234");
        assertEquals(1, prefs.getUser(app).getId());
    }

    @Test
    public void changePhoneWithAWrongCodeIsRefused() throws Exception {
        settings();
        UpdatePhoneActivity phone = start(UpdatePhoneActivity.class);
        type(phone, R.id.et_phone, "13912340000");
        // "000000" is not the issued code. The server refuses it, the screen stays open, and
        // neither the server nor the local store changes.
        type(phone, R.id.et_code, "000000");
        click(phone, R.id.btn_submit);
        waitFor(() -> toast() != null && toast().contains("验证码"));
        assertFalse(phone.isFinishing());
        assertEquals("13800000001", server.state.user(1).loginName);
        assertEquals("13800000001", prefs.getUserPassword(app).getName());
    }

    @Test
    public void changePasswordSavesTheNewPassword() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.ll_update_password);
        UpdatePasswordActivity password = follow(settings, UpdatePasswordActivity.class);
        // The stored login is cleared first, so the password read at the end comes from this
        // change and not from the earlier login.
        prefs.clearUserPassword(app);
        submitPassword(password, "csfc1234", "abc12345", "abc12345");
        waitFor(password::isFinishing);
        assertEquals("abc12345", server.state.user(1).password);
        assertEquals("abc12345", prefs.getUserPassword(app).getPassword());
    }

    @Test
    public void passwordFormTipsAndAWrongOldPassword() throws Exception {
        settings();
        UpdatePasswordActivity password = start(UpdatePasswordActivity.class);
        // Each row holds the old password, the first and second new password, and the expected
        // toast. Any empty field gives the fill-in tip. "12345abc", "abcdefgh" and a second entry
        // of "abc12" get the format tip, while two well-formed passwords that differ get the
        // mismatch tip. These checks run locally, so the toast is read without waiting.
        String[][] cases = {
                {"", "abc12345", "abc12345", app.getString(R.string.input_password_tips)},
                {"csfc1234", "", "abc12345", app.getString(R.string.input_password_tips)},
                {"csfc1234", "abc12345", "", app.getString(R.string.input_password_tips)},
                {"csfc1234", "12345abc", "12345abc", app.getString(R.string.input_password_regex_tips)},
                {"csfc1234", "abcdefgh", "abcdefgh", app.getString(R.string.input_password_regex_tips)},
                {"csfc1234", "abc12345", "abc12", app.getString(R.string.input_password_regex_tips)},
                {"csfc1234", "abc12345", "abc12346", app.getString(R.string.input_password_two_inconsistencies_tips)}};
        for (String[] c : cases) {
            submitPassword(password, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // A wrong old password passes the local checks and is refused by the server. The password
        // then stays the same on the server and in local storage.
        submitPassword(password, "wrong123", "abc12345", "abc12345");
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(password.isFinishing());
        assertEquals("csfc1234", server.state.user(1).password);
        assertEquals("csfc1234", prefs.getUserPassword(app).getPassword());
    }

    @Test
    public void logOutClearsPushAndLoginAndShowsTheLoginScreen() throws Exception {
        SettingActivity settings = settings();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 7 is posted so the test can see that logging out clears all notifications.
        // The alias "1" is member 1's id, set at login.
        notifications.notify(7, new Notification());
        assertEquals("1", JPushInterface.recordedAlias());
        click(settings, R.id.btn_exit);
        Dialog confirm = dialog();
        assertEquals("确定退出登录?", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.tv_ok).performClick();
        // The idle time lets the logout steps run to the end before the push alias, tags,
        // notifications and stored user are checked.
        idleFor(600);
        assertNull(JPushInterface.recordedAlias());
        assertFalse(JPushInterface.recordedTags().contains("13800000001"));
        assertEquals(0, shadowOf(notifications).size());
        assertNull(prefs.getUser(app));
        // The stored login object is still returned after logout, but its password is the empty
        // string.
        assertEquals("", prefs.getUserPassword(app).getPassword());
        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginActivity", false));
        assertTrue(settings.isFinishing());
    }
}
