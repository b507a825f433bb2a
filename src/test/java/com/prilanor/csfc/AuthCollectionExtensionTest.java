/*
 * Covers the screens reached from the fourth main tab: phone-visibility levels and per-friend
 * switches, the collected friends list, contribution records and rules, and the invitation page
 * with its QR code, copy, share and invitees. Tests seed the server's State directly, log in
 * through the UI, then work the lists through scroll, pull and search helpers. Paged lists first
 * show ten rows. Each one first fails a load-more offline, so the retry must ask for the same next
 * page and add exactly the missing rows. Web pages the app would open are also fetched straight
 * from the server to check their content.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.okgo.OkGo;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.localfriends.activity.LocalFriendDetailActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.MineFragment;
import com.prilanor.csfc.mine.activity.MyCollectionActivity;
import com.prilanor.csfc.mine.activity.MyContributionValueActivity;
import com.prilanor.csfc.mine.activity.MyExtensionActivity;
import com.prilanor.csfc.mine.activity.auth.AuthLocalFriendsSelectActivity;
import com.prilanor.csfc.mine.activity.auth.AuthManagerActivity;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import backend.State;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import unnamed.NetworkClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthCollectionExtensionTest extends AppTest {

    /**
     * Every list screen here uses the same recyclerview id.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    /**
     * Counts all rows the adapter holds across the pages loaded so far, not only the visible ones.
     */
    private static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    private String rowText(Activity screen, int position, int id) {
        return rowText(list(screen), position, id);
    }

    private void search(Activity screen, String keyword) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(keyword);
        // The search action stands for the keyboard's search key and triggers the screen's
        // editor-action listener.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Scrolls the list to its end and pulls up there (load more), or to its top and pulls down (refresh). */
    private void pullAtEnd(Activity screen, boolean top) {
        // Scrolling first puts the list at the end the pull needs. A pull down at the top
        // refreshes, and a pull up at the bottom loads more.
        list(screen).scrollToPosition(top ? 0 : rows(screen) - 1);
        idleFor(100);
        pull(screen.findViewById(R.id.smartrefreshlayout), top);
    }

    private int image(View row, int id) {
        // Robolectric remembers which resource a drawable came from, so the switch state can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String page(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole response one token, so next() returns the full
            // page body.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void mineRowsOpenAuthorisationCollectionContributionAndExtension() throws Exception {
        logIn("13800000001", "csfc1234");
        MainActivity main = mainTab(3);
        idleFor(100);
        RecyclerView menu = fragment(main, MineFragment.class).getView().findViewById(R.id.recyclerview);
        // Menu rows 3 to 6 must open these four screens in this order.
        Class<?>[] screens = {AuthManagerActivity.class, MyCollectionActivity.class,
                MyContributionValueActivity.class, MyExtensionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(menu, 3 + i).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void authorisationSavesTheLevelThatDecidesWhoSeesThePhone() throws Exception {
        // User 1 collects user 6, so user 6 later shows in user 1's collection.
        server.state.user(1).collects.add(6L);
        logIn("13800000006", "csfc1234");
        AuthManagerActivity auth = start(AuthManagerActivity.class);
        RecyclerView levels = list(auth);
        // User 6 starts at the third level, and its extra select link shows only while that level
        // is checked.
        waitFor(() -> ((RadioButton) row(levels, 2).findViewById(R.id.rb_auth)).isChecked());
        assertEquals("部分可见", rowText(auth, 2, R.id.tv_auth_title));
        assertTrue(row(levels, 2).findViewById(R.id.tv_auth_select).isShown());

        row(levels, 1).performClick();
        waitFor(() -> "设置成功".equals(toast()));
        // Choosing the second row stores level 1 on the server and hides the select link.
        assertEquals(1, server.state.user(6).numberVisible);
        assertTrue(((RadioButton) row(levels, 1).findViewById(R.id.rb_auth)).isChecked());
        assertFalse(((RadioButton) row(levels, 2).findViewById(R.id.rb_auth)).isChecked());
        assertFalse(row(levels, 2).findViewById(R.id.tv_auth_select).isShown());

        logIn("13800000001", "csfc1234");
        MyCollectionActivity collection = start(MyCollectionActivity.class);
        waitFor(() -> rows(collection) == 1);
        View friend = row(list(collection), 0);
        // With level 1, user 1 sees no call button for user 6 but can still leave a message.
        assertEquals(View.GONE, friend.findViewById(R.id.ll_call_phone).getVisibility());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.ll_guestbook).getVisibility());
    }

    @Test
    public void partlyVisibleListsFriendsWhoseSwitchGrantsThePhone() throws Exception {
        logIn("13800000006", "csfc1234");
        AuthManagerActivity auth = start(AuthManagerActivity.class);
        waitFor(() -> row(list(auth), 2).findViewById(R.id.tv_auth_select).isShown());
        row(list(auth), 2).findViewById(R.id.tv_auth_select).performClick();
        Intent next = nextStarted(auth);
        assertEquals(AuthLocalFriendsSelectActivity.class.getName(), next.getComponent().getClassName());

        AuthLocalFriendsSelectActivity select = start(AuthLocalFriendsSelectActivity.class, next);
        // Ten rows on the first page. After the failed offline load-more, the retry brings the
        // total to 13.
        waitFor(() -> rows(select) == 10);
        assertEquals("张伟", rowText(select, 0, R.id.tv_local_friend_name));
        assertEquals(R.drawable.switch_on, image(row(list(select), 0), R.id.iv_set_invisible_or_invisible));
        whileOffline(() -> pullAtEnd(select, false));
        pullAtEnd(select, false);
        waitFor(() -> rows(select) == 13);
        search(select, "李娜");
        waitFor(() -> rows(select) == 1);
        View lina = row(list(select), 0);
        // The searched friend is id 2, as the detail intent below confirms, and starts with the
        // phone hidden.
        assertEquals(R.drawable.switch_off, image(lina, R.id.iv_set_invisible_or_invisible));

        lina.findViewById(R.id.iv_set_invisible_or_invisible).performClick();
        waitFor(() -> "已对该乡友公开电话".equals(toast()));
        // The server keeps 0 for this friend once the phone is shown to them and 1 once it is
        // hidden again.
        assertEquals(Integer.valueOf(0), server.state.user(6).visibleTo.get(2L));
        assertEquals(R.drawable.switch_on, image(row(list(select), 0), R.id.iv_set_invisible_or_invisible));
        row(list(select), 0).findViewById(R.id.iv_set_invisible_or_invisible).performClick();
        waitFor(() -> "已对该乡友隐藏电话".equals(toast()));
        assertEquals(Integer.valueOf(1), server.state.user(6).visibleTo.get(2L));

        row(list(select), 0).performClick();
        Intent detail = nextStarted(select);
        assertEquals(LocalFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((LocalFriendBean) detail.getSerializableExtra("localFriendBean")).getId());

        ((EditText) select.findViewById(R.id.et_search)).setText("");
        waitFor(() -> rows(select) == 10);
        // Renaming on the server and then refreshing shows that a pull down refetches the first
        // page instead of keeping cached rows.
        server.state.user(2).xiangyouName = "李娜娜";
        pullAtEnd(select, true);
        waitFor(() -> "李娜娜".equals(rowText(select, 1, R.id.tv_local_friend_name)));
    }

    @Test
    public void myCollectionListsSearchesAndCancels() throws Exception {
        // Eleven collected friends: ten on the first page and one on the next.
        for (long id = 2; id <= 12; id++) server.state.user(1).collects.add(id);
        logIn("13800000001", "csfc1234");
        MyCollectionActivity collection = start(MyCollectionActivity.class);
        waitFor(() -> rows(collection) == 10);
        assertEquals("孙斌", rowText(collection, 0, R.id.tv_local_friend_name));
        whileOffline(() -> pullAtEnd(collection, false));
        pullAtEnd(collection, false);
        waitFor(() -> rows(collection) == 11);
        // The last row is friend id 2, the first one collected. Friend 13, collected later, tops
        // the list after the refresh below.
        assertEquals("李娜", rowText(collection, 10, R.id.tv_local_friend_name));

        search(collection, "李娜");
        waitFor(() -> rows(collection) == 1);
        // Cancelling the only search result empties the list, shows the empty view and removes id
        // 2 from the server's collects.
        row(list(collection), 0).findViewById(R.id.ll_collection).performClick();
        waitFor(() -> rows(collection) == 0);
        assertEquals("已取消收藏", toast());
        assertFalse(server.state.user(1).collects.contains(2L));
        assertTrue(collection.findViewById(R.id.empty).isShown());

        ((EditText) collection.findViewById(R.id.et_search)).setText("");
        waitFor(() -> rows(collection) == 10);
        assertFalse(collection.findViewById(R.id.empty).isShown());
        server.state.user(1).collects.add(13L);
        pullAtEnd(collection, true);
        waitFor(() -> "马超".equals(rowText(collection, 0, R.id.tv_local_friend_name)));
    }

    @Test
    public void contributionShowsMyValueRecordsAndRules() throws Exception {
        logIn("13800000001", "csfc1234");
        // Ten records of +5 each, matching the 50 the header must show.
        for (int i = 0; i < 10; i++) {
            State.Contribution c = new State.Contribution();
            c.userId = 1;
            c.type = 3;
            c.add = 5;
            c.log = "发布供求信息";
            c.createTime = State.now();
            server.state.contributions.add(c);
        }
        MyContributionValueActivity contribution = start(MyContributionValueActivity.class);
        assertEquals("50", text(contribution, R.id.tv_local_friend_contribution_value));
        waitFor(() -> rows(contribution) == 10);
        assertEquals("发布供求信息", rowText(contribution, 0, R.id.tv_content));
        assertEquals("+5", rowText(contribution, 0, R.id.tv_add_contribution_value));
        whileOffline(() -> pullAtEnd(contribution, false));
        pullAtEnd(contribution, false);
        // Thirteen rows: the ten seeded records plus three the server already held, among them a
        // +20 invitation record and the registration record.
        waitFor(() -> rows(contribution) == 13);
        assertEquals(app.getString(R.string.tips_invitee_good_friend, "王强"), rowText(contribution, 10, R.id.tv_content));
        assertEquals("+20", rowText(contribution, 10, R.id.tv_add_contribution_value));
        assertEquals("注册成为乡友", rowText(contribution, 12, R.id.tv_content));
        // A refresh goes back to the first page only, so the count falls to ten.
        pullAtEnd(contribution, true);
        waitFor(() -> rows(contribution) == 10);

        click(contribution, R.id.layout_top_right_tv);
        Intent rules = nextStarted(contribution);
        assertEquals(ZSLWebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("贡献值规则", rules.getStringExtra("articleTitle"));
        assertEquals(NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/38", rules.getStringExtra("url"));
        // Fetching the rules page directly confirms the server serves it with the +20 invitation
        // rule.
        assertTrue(page(rules.getStringExtra("url")).contains("邀请好友注册：+20"));
    }

    @Test
    public void invitationShowsCodeQrCopyShareAndRecords() throws Exception {
        // Seeds nine invitees for user 1, ids 4 to 12.
        for (long id = 4; id <= 12; id++) {
            State.Invitation inv = new State.Invitation();
            inv.userId = 1;
            inv.inviteeUserId = id;
            inv.inviteeTime = State.now();
            server.state.invitations.add(inv);
        }
        logIn("13800000001", "csfc1234");
        MyExtensionActivity extension = start(MyExtensionActivity.class);
        // The invitation link is the management base URL plus the user's referral code. The QR
        // code, the share and the served page must all use it.
        String link = NetworkClient.manageUrl + "/app/member/invitation/CS0001";
        assertEquals("CS0001", text(extension, R.id.tv_local_friend_referral_code));
        Bitmap qr = ((BitmapDrawable) ((ImageView) extension.findViewById(R.id.iv_local_friend_invitation_link)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The ARGB pixels are decoded with ZXing. The PURE_BARCODE hint fits a generated code with
        // no border noise or rotation.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
        assertTrue(page(link).contains("CS0001"));

        click(extension, R.id.btn_copy);
        assertEquals("复制成功", toast());
        assertEquals("CS0001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        click(extension, R.id.btn_invitation);
        // Item 1 of the share chooser is picked, and the share parameters OnekeyShare recorded
        // last are then checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Platform.ShareParams share = OnekeyShare.getLastShare();
        assertEquals(app.getString(R.string.app_name), share.getTitle());
        assertEquals(app.getString(R.string.tips_invitation_content), share.getText());
        assertEquals(link, share.getUrl());

        waitFor(() -> rows(extension) == 10);
        assertEquals("孙斌", rowText(extension, 0, R.id.tv_local_friend_name));
        ScrollView page = extension.findViewById(R.id.scrollView);
        // Scrolling to the bottom makes the back-to-top button show. Its parent is the view pulled
        // for load-more.
        page.scrollTo(0, page.getChildAt(0).getHeight());
        idleFor(100);
        View toTop = extension.findViewById(R.id.btn_to_top);
        assertTrue(toTop.isShown());
        // the next load-more after a failed one asks for the same page again
        whileOffline(() -> pull((View) toTop.getParent(), false));
        pull((View) toTop.getParent(), false);
        waitFor(() -> rows(extension) == 11);
        assertEquals("李娜", rowText(extension, 10, R.id.tv_local_friend_name));
    }

    @Test
    public void extensionTabShowsThePromotionPageAndCalls() throws Exception {
        logIn("13800000001", "csfc1234");
        MyExtensionActivity extension = start(MyExtensionActivity.class);
        // The tab layout's first child holds the tab views, and tab 1 switches to the promotion
        // web page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) extension.findViewById(R.id.slidingtablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        idleFor(100);
        String url = shadowOf(findWebView(extension.findViewById(R.id.smartWebView))).getLastLoadedUrl();
        assertEquals(NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/37", url);
        assertTrue(page(url).contains("我要推广"));
        click(extension, R.id.btn_call_phone);
        Intent call = nextStarted(extension);
        // A dial intent opens the dialer with the number filled in and places no call itself.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:00000000000", call.getDataString());
    }

    @Test
    public void leavingTheFriendListsBeforeTheirFirstPageDoesNotCrash() throws Exception {
        logIn("13800000006", "csfc1234");
        for (Class<? extends Activity> screen : Arrays.asList(AuthLocalFriendsSelectActivity.class, MyCollectionActivity.class)) {
            // Each screen is created and destroyed while this thread holds the State monitor.
            // Server code that synchronizes on it waits, so the first page arrives only after the
            // screen is gone.
            synchronized (server.state) {
                Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            }
            // Once no call is running, the looper is idled so the late answers reach the destroyed
            // screens. The test passes if nothing throws.
            waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            idleFor(100);
        }
    }
}
