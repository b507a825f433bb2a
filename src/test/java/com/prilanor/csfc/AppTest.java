/*
 * Sets up each test: a new BackendServer, NetworkClient's static base URLs pointed at it, runtime
 * permissions, GPS and the amap.* location properties. After the test, every activity built
 * through start is torn down and the server stops. Tests act from the test thread while
 * Robolectric's main looper stays paused. Answers come back on OkHttp threads, and their callbacks
 * run only when waitFor, idleFor, click or pull advance the looper. The remaining helpers find
 * fragments, rows and web views, simulate pulls and offline periods, and read toasts, dialogs and
 * started intents.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.prilanor.csfc.personinfo.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.State;
import unnamed.NetworkClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on this machine, the app pointed at it, and the
 * device's part (runtime permissions granted, GPS on, a location from the AMap stand-in's setting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server per test, whose State tests change directly to seed data or to check what the
     * app sent.
     */
    protected BackendServer server;
    protected Application app;
    /**
     * Every controller built by start, kept so stopBackend can take each screen through its end of
     * life.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        // These URLs are static, so each test must set them again. This also undoes any change a
        // previous test made, such as offline() or pointing at an article page.
        NetworkClient.manageUrl = server.baseUrl();
        NetworkClient.imageUrl = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        // Each test has its own external storage; the FileProvider keeps the roots of the first.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Granted up front so screens that ask for camera, storage or location go on without a
        // permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        setGps(true);
        System.setProperty("amap.latitude", "22.543");
        System.setProperty("amap.longitude", "114.057");
        System.setProperty("amap.city", "深圳市");
    }

    @After
    public void stopBackend() {
        // No screen of this test hears the next test's events.
        for (ActivityController<?> screen : screens) {
            // Pause, stop, destroy follows the activity lifecycle order, so screens can unregister
            // their listeners.
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** Requests fail to connect (the base URL names a stopped stand-in) until online(). */
    protected void offline() {
        // Starting and at once stopping a second server yields a base URL with nothing listening,
        // so requests fail while connecting.
        BackendServer gone = BackendServer.start();
        gone.stop();
        NetworkClient.manageUrl = gone.baseUrl();
    }

    protected void online() {
        NetworkClient.manageUrl = server.baseUrl();
    }

    /** Runs the action (a pull up, say) offline, once earlier answers are in, and waits until its request has failed. */
    protected void whileOffline(Runnable action) throws Exception {
        // Order matters. Pending answers finish first, and a short idle delivers them, so their
        // toasts cannot be taken for the failure. The toast reset then makes sure the
        // connect-error toast awaited below is new.
        answersArrived();
        idleFor(10);
        ShadowToast.reset();
        offline();
        action.run();
        waitFor(() -> ZSLOperationCode.CONNECT_ERROR.getReason().equals(toast()));
        online();
    }

    /** Waits, leaving the main looper alone, until every answer has arrived and waits there. */
    protected void answersArrived() throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // Polls OkGo's OkHttp dispatcher until no call is running, sleeping 10 ms between checks
        // and giving up after 10 s. The looper is not run, so the callbacks stay queued until the
        // next idle.
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Binds the member to the companies fromId to toId in the stand-in, for lists of more than a page. */
    protected void bindCompanies(long userId, long fromId, long toId) {
        // Both ends are inclusive. For example, 2 to 12 adds 11 bindings.
        for (long id = fromId; id <= toId; id++) {
            State.Binding b = new State.Binding();
            b.userId = userId;
            b.companyId = id;
            server.state.bindings.add(b);
        }
    }

    protected void setGps(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the looper 10 ms, checks the condition, then sleeps 10 ms of real
        // time so network threads can progress. It fails after 10 s of real time. An exception
        // from the condition propagates.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idleFor(10);
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected void idleFor(long millis) {
        // Advances the paused main looper's clock and runs every task that becomes due, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so views exist when the
        // controller returns.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The main screen with its tab i tapped (0 信息汇, 1 商会, 2 乡友, 3 我的). */
    protected MainActivity mainTab(int i) {
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
        return main;
    }

    /** The fragment of this class under the activity, searched through child fragment managers. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        T found = find(activity.getSupportFragmentManager().getFragments(), cls);
        if (found == null) throw new AssertionError("no " + cls.getSimpleName());
        return found;
    }

    /**
     * Depth-first. A fragment is tested before its children, and the first match wins. Null means
     * none was found in the tree.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Starts the screen that the activity opened, checking it is the expected one. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The screen the activity started last, or null. */
    protected Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns. A second call gives the next
        // queued one or null, which the tests use to prove that only one screen was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick ignores visibility, so this assertion keeps tests from tapping what a user
        // could not see.
        assertTrue("view is not shown", view.isShown());
        view.performClick();
        // Runs what the click posted for now, such as a toast or a local validation. Network
        // answers still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String toast() {
        // The text of the latest toast since the last reset, or null if none has shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, as a user does. */
    protected void logIn(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // The test starts the next screen itself: the main screen the login opened is dropped.
        shadowOf(login).clearNextStartedActivities();
    }

    /** The dialog on screen. */
    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A finger pulling the view's content down (refresh) or up (load more). */
    protected void pull(View view, boolean down) {
        long time = SystemClock.uptimeMillis();
        // The finger lands mid-view and drags 1500 px down or up. For example, a 1000 px tall view
        // gives y 500 and an end of 2000 when pulling down. A short 50 px move comes first, then
        // the long one, 10 ms apart.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, end = y + (down ? 1500 : -1500);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y + (down ? 50 : -50), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, end, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, end, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in recorded one call, from caller to receiver, about this kind of thing. */
    protected void assertCallRecorded(long caller, long receiver, String infoType) throws Exception {
        // Exactly one call must be recorded. A second call would keep the size above 1 and time
        // out.
        waitFor(() -> server.state.calls.size() == 1);
        assertEquals(caller, server.state.calls.get(0).contactUserId);
        assertEquals(receiver, server.state.calls.get(0).receiveUserId);
        assertEquals(infoType, server.state.calls.get(0).infoType);
    }

    /** A list's row, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        // A holder exists only once its row is laid out, so the list is scrolled and the looper
        // idled before the lookup.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null.
     */
    protected static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
