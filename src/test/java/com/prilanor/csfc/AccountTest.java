/*
 * Drives the app's account flows against the local BackendServer that AppTest starts: password
 * login and its form checks, automatic login from saved credentials at the splash screen,
 * registration with an SMS code, password reset, the agreement web page, and logging in again when
 * the server forgets a token. Each test fills real activities through AppTest's start, type and
 * click helpers. It then runs the main looper with waitFor until the asynchronous answer has been
 * handled. Finally it checks three places: the latest toast, the activity the screen started next,
 * and what UserPreferences and the server's State now hold.
 */
package com.prilanor.csfc;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.activity.SplashActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.personinfo.ForgotPasswordActivity;
import com.prilanor.csfc.personinfo.LoginActivity;
import com.prilanor.csfc.personinfo.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.State;
import cn.jpush.android.api.JPushInterface;
import unnamed.NetworkClient;
import unnamed.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Shared preferences singleton. Tests read it to see what a login stored, and write to it to
     * seed saved credentials before a splash start.
     */
    private final UserPreferences prefs = UserPreferences.getInstance();

    /**
     * Opens a fresh login screen, fills both fields and taps login, then returns at once without
     * waiting. Callers choose to wait for finishing or for a toast. Unlike AppTest.logIn, it
     * leaves the started activity queued, so nextStarted can still inspect it.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Makes the next SplashActivity run as on a later launch: the privacy agreement counts as
     * accepted and isFirst is false. commit writes synchronously, so the flag is stored before an
     * activity reads it.
     */
    private void launchAgain() {
        prefs.saveAgreePrivacyProtocol(app, true);
        app.getSharedPreferences("com.prilanor.csfc", 0).edit().putBoolean("isFirst", false).commit();
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() throws Exception {
        LoginActivity login = login("13800000001", "csfc1234");
        // The login answer arrives on a network thread, so the test runs the looper until the
        // screen finishes. Only then are the toast, the next intent and the stored user in place.
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        LoginBean user = prefs.getUser(app);
        assertEquals(1, user.getId());
        // The server's token map sends the saved token to user id 1, which proves the stored token
        // is the one the server issued for this login.
        assertEquals(Long.valueOf(1), server.state.tokens.get(user.getToken()));
        assertEquals("csfc1234", prefs.getUserPassword(app).getPassword());
        // Push registration uses the user id as the alias and adds the phone number to the tags.
        assertEquals("1", JPushInterface.recordedAlias());
        assertTrue(JPushInterface.recordedTags().contains("13800000001"));
    }

    @Test
    public void loginFormRefusesWhatIsMissingOrWrong() throws Exception {
        // The first three cases are refused before any request is sent, each with its own tip. The
        // empty token map afterwards shows the server never saw a login.
        login("", "csfc1234");
        assertEquals(app.getString(R.string.input_phone_tips), toast());
        login("1380000", "csfc1234");
        assertEquals(app.getString(R.string.input_correct_phone_tips), toast());
        LoginActivity noPassword = login("13800000001", "");
        assertEquals(app.getString(R.string.input_password_tips), toast());
        assertNull(nextStarted(noPassword));
        assertTrue(server.state.tokens.isEmpty());

        // A wrong password does reach the server. The test waits for the server's error toast and
        // then checks that the password field was emptied.
        LoginActivity wrong = login("13800000001", "wrong123");
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals("", text(wrong, R.id.et_password));
        assertNull(nextStarted(wrong));
    }

    @Test
    public void savedCredentialsLogInAtStart() throws Exception {
        launchAgain();
        // Saved phone and correct password for user 2, so the splash should log in without showing
        // the login form.
        prefs.saveUserPassword(new UserNameAndPassword("13800000002", "csfc1234"), app);
        SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(2, prefs.getUser(app).getId());
    }

    @Test
    public void refusedAutoLoginOpensTheLoginScreenOnce() throws Exception {
        launchAgain();
        // This password differs from the one the server holds for user 2, so the automatic login
        // is refused.
        prefs.saveUserPassword(new UserNameAndPassword("13800000002", "changed1"), app);
        SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // nextStarted consumes each queued intent, so null here proves the splash started exactly
        // one login screen, not one per failure path.
        assertNull(nextStarted(splash));
        // A refused automatic login wipes the saved password to an empty string.
        assertEquals("", prefs.getUserPassword(app).getPassword());
    }

    @Test
    public void anAnswerThatIsNotJsonEndsTheLoginAndTheAdvertWait() throws Exception {
        // A page, not the API, answers every request.
        NetworkClient.manageUrl = server.baseUrl() + "/csfc/CsfcAppArticle/index/35?";
        LoginActivity login = login("13800000001", "csfc1234");
        waitFor(() -> "网络请求异常".equals(toast()));
        assertEquals("", text(login, R.id.et_password));
        assertNull(nextStarted(login));

        launchAgain();
        // Resetting toasts ensures the toast awaited next comes from the splash, not from the
        // login above.
        ShadowToast.reset();
        start(SplashActivity.class);
        waitFor(() -> "网络请求异常".equals(toast()));
    }

    @Test
    public void registerCreatesTheAccountAndFillsTheLoginScreen() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, "13912345678");
        click(register, R.id.mcb_get_code);
        // Waits for two things: the server has recorded a code for the number, and the button
        // shows its countdown, whose text contains an "s".
        waitFor(() -> server.verCode("13912345678") != null && text(register, R.id.mcb_get_code).contains("s"));
        type(register, R.id.et_code, server.verCode("13912345678"));
        type(register, R.id.et_password_first, "abc12345");
        type(register, R.id.et_password_second, "abc12345");
        type(register, R.id.et_referral_code, "CS0001");
        click(register, R.id.btn_register);
        // The first tap is made with the agreement box unticked and must be refused with a toast.
        assertEquals("请同意注册协议", toast());
        ((CheckBox) register.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);
        State.User created = server.state.userByLogin("13912345678");
        // The referral code typed above belongs to user 1, so the new account records user 1 as
        // its referrer.
        assertEquals(1, created.referrerUserId);
        assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // A fresh login screen is already filled, which shows that registration stored the new
        // phone and password for it.
        LoginActivity login = start(LoginActivity.class);
        assertEquals("13912345678", text(login, R.id.et_phone));
        assertEquals("abc12345", text(login, R.id.et_password));
    }

    @Test
    public void registerWithAWrongCodeIsRefused() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, "13912345678");
        // A code the server never sent for this number.
        type(register, R.id.et_code, "000000");
        type(register, R.id.et_password_first, "abc12345");
        type(register, R.id.et_password_second, "abc12345");
        ((CheckBox) register.findViewById(R.id.cb_xieyi)).setChecked(true);
        click(register, R.id.btn_register);
        // The server's refusal mentions the verification code. No user is created and no screen
        // opens.
        waitFor(() -> toast() != null && toast().contains("验证码"));
        assertNull(server.state.userByLogin("13912345678"));
        assertNull(nextStarted(register));
    }

    @Test
    public void resetPasswordLetsTheNewOneLogIn() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.et_phone, "13800000003");
        click(forgot, R.id.mcb_get_code);
        waitFor(() -> server.verCode("13800000003") != null);
        type(forgot, R.id.et_code, server.verCode("13800000003"));
        type(forgot, R.id.et_password_first, "newpass9");
        type(forgot, R.id.et_password_second, "newpass9");
        click(forgot, R.id.btn_submit);
        waitFor(forgot::isFinishing);
        // The reset reaches the server's State directly, and the login below then succeeds with
        // the new password as user 3.
        assertEquals("newpass9", server.state.userByLogin("13800000003").password);
        LoginActivity login = login("13800000003", "newpass9");
        waitFor(login::isFinishing);
        assertEquals(3, prefs.getUser(app).getId());
    }

    @Test
    public void agreementPagesOpenInTheWebScreenAndBackCloses() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.tv_register_agreement);
        Intent page = nextStarted(register);
        assertEquals("新用户注册协议", page.getStringExtra("articleTitle"));
        // The agreement URL is the management base URL followed by the article path for page 34.
        assertEquals(NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/34", page.getStringExtra("url"));

        ZSLWebViewActivity web = start(ZSLWebViewActivity.class, page);
        assertEquals("新用户注册协议", text(web, R.id.layout_top_title));
        // The WebView is searched for under ll_web, where the screen places it, and its last load
        // must be the URL from the intent.
        WebView view = findWebView(web.findViewById(R.id.ll_web));
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        click(web, R.id.layout_top_left_iv);
        assertTrue(web.isFinishing());
    }

    @Test
    public void anExpiredTokenLogsInAgain() throws Exception {
        launchAgain();
        LoginActivity login = login("13800000004", "csfc1234");
        waitFor(login::isFinishing);
        String old = prefs.getUser(app).getToken();
        // Forgetting every token makes the token saved at login unknown, so the next authenticated
        // request is answered as expired.
        server.state.tokens.clear();
        SplashActivity screen = start(SplashActivity.class);
        // Any request triggers the expiry handling. A live splash screen is there only so a
        // started activity could be observed.
        NetworkClient.getInstance().get("/app/common/getLastMessage", BaseResponse.class, null, false, null);
        waitFor(() -> !server.state.tokens.isEmpty());
        // The app logs in again with the saved credentials. The stored token changes and the
        // server maps the new one to user 4.
        waitFor(() -> !old.equals(prefs.getUser(app).getToken()));
        assertEquals(Long.valueOf(4), server.state.tokens.get(prefs.getUser(app).getToken()));
        assertNotEquals(LoginActivity.class.getName(), String.valueOf(nextStarted(screen)));
    }

    @Test
    public void anExpiredTokenWithoutSavedCredentialsOpensTheLoginScreen() throws Exception {
        // logIn drops the main screen the login started, so nextStarted(screen) below sees only
        // what the expiry causes.
        logIn("13800000004", "csfc1234");
        // With no saved credentials, a second login is impossible, so the app has to fall back to
        // the login screen.
        prefs.clearUserPassword(app);
        server.state.tokens.clear();
        LoginActivity screen = start(LoginActivity.class);
        NetworkClient.getInstance().get("/app/common/getLastMessage", BaseResponse.class, null, false, null);
        // A one-element array carries the intent out of the lambda, whose captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(screen)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
