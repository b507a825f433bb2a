/*
 * Drives the launch screen under Robolectric through each branch of startup: the permission
 * request, the privacy consent dialog with its agreement link and its cancel path, the
 * location-off prompt, the countdown skip into the three-page guide and on to login, and the
 * direct hop to login on a later launch. Every test uses the AppTest helpers to start activities,
 * fetch the newest dialog, read the next started intent and advance the looper. Consent and the
 * first-launch flag are written explicitly in the tests that need a returning user.
 */
package com.prilanor.csfc;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bridenix.androidlibrary.ui.widget.guide.ZSLAutoViewpager;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.main.activity.SplashActivity;
import com.prilanor.csfc.main.activity.ZSLGuideActivity;
import com.prilanor.csfc.personinfo.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.NetworkClient;
import unnamed.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

    /**
     * The five runtime permissions the splash asks for. The first test denies them all so that the
     * request fires, and it checks that the request carries all five.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void firstLaunchAsksPermissionsConsentShowsAdvertThenGuideThenLogin() throws Exception {
        // Denying first makes the splash ask for permissions instead of going straight on.
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(5, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this
        // result reports every permission as granted.
        int[] granted = new int[5];
        // Drops earlier start records so that the later nextStarted checks see only what follows
        // the grant.
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(0, PERMISSIONS, granted);
        Dialog consent = dialog();
        // Agreeing stores consent in the preferences, which the next line checks.
        consent.findViewById(R.id.tv_ok).performClick();
        assertTrue(UserPreferences.getInstance().isAgreePrivacyProtocol(app));

        TextView skip = splash.findViewById(R.id.cdb_count_down);
        // The countdown view appears only once the advert shows. The extra 1.1 s lets at least one
        // tick pass, so the text has a one-digit seconds count in brackets.
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        idleFor(1100);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过\\(\\ds\\)"));

        skip.performClick();
        // A touch on the window after the skip tap is a second trigger. The null check below
        // proves that the guide is still started only once.
        splash.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
        Intent next = nextStarted(splash);
        assertEquals(ZSLGuideActivity.class.getName(), next.getComponent().getClassName());
        assertNull("moves on once", nextStarted(splash));
        assertTrue(splash.isFinishing());

        // The guide is built from the very intent the splash sent, so any extras it carried reach
        // it.
        ZSLGuideActivity guide = Robolectric.buildActivity(ZSLGuideActivity.class, next).setup().get();
        ZSLAutoViewpager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View enter = guide.findViewById(R.id.enter);
        // The enter button stays hidden until the last of the three pages (index 2) is current.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // Entering clears the first-launch flag in the package-named preference file, read with a
        // default of true. The later-launch test writes the same key to skip the guide.
        assertFalse(UserPreferences.getInstance().getPrefBoolean("com.prilanor.csfc", "isFirst", true, app));
    }

    @Test
    public void consentLinkOpensTheAgreementPage() {
        SplashActivity splash = start(SplashActivity.class);
        TextView content = dialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the bracketed agreement title.
        assertEquals("《服务协议和隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent page = nextStarted(splash);
        assertEquals(ZSLWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The link joins NetworkClient.manageUrl with a fixed article path, so a change to either
        // the base or the path fails here.
        assertEquals(NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/35", page.getStringExtra("url"));
        assertEquals("服务协议和隐私政策", page.getStringExtra("articleTitle"));
    }

    @Test
    public void consentCancelledClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(UserPreferences.getInstance().isAgreePrivacyProtocol(app));
    }

    @Test
    public void gpsOffAsksToOpenTheLocationSettings() {
        // With location off, the newest dialog is the location prompt, and OK leaves for the
        // system location settings by action.
        setGps(false);
        SplashActivity splash = start(SplashActivity.class);
        Dialog gps = dialog();
        assertEquals(app.getString(R.string.gpsNotifyMsg), ((TextView) gps.findViewById(R.id.tv_content)).getText().toString());
        gps.findViewById(R.id.tv_ok).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(splash).getAction());

        // A second splash run checks the other button: cancelling the prompt closes the screen.
        SplashActivity again = start(SplashActivity.class);
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void backOnTheSplashStopsItsTimer() throws Exception {
        UserPreferences.getInstance().saveAgreePrivacyProtocol(app, true);
        offline(); // no advert: the fallback timer is what moves on
        // Back is pressed on a fully set-up splash, which is then torn down. The 4 s idle gives
        // any pending timer time to fire, and nothing may start.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idleFor(4000);
        assertNull(nextStarted(left.get()));
    }

    @Test
    public void laterLaunchWithoutSavedPasswordGoesToLogin() throws Exception {
        UserPreferences.getInstance().saveAgreePrivacyProtocol(app, true);
        // Writing isFirst=false to the guide's preference file marks a returning user. With
        // consent already saved no dialog appears, and with no saved password the splash finishes
        // and opens login.
        app.getSharedPreferences("com.prilanor.csfc", 0).edit().putBoolean("isFirst", false).commit();
        SplashActivity splash = start(SplashActivity.class);
        assertNull("no consent dialog", ShadowDialog.getLatestDialog());
        waitFor(() -> splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashListsTheSixSampleCompanies() {
        SplashActivity splash = start(SplashActivity.class);
        RecyclerView list = splash.findViewById(R.id.recyclerview);
        assertEquals(6, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on row 0 being on screen after start.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("示例企业一", ((TextView) row.itemView.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("张三", ((TextView) row.itemView.findViewById(R.id.tv_company_legal_person)).getText().toString());
    }
}
