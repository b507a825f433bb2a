/*
 * Robolectric tests cover the guestbook manager's two lists, the message manager list and push
 * notifications. Data is seeded by posting guestbook messages through `NetworkClient` or by adding
 * rows to `server.state` before a screen loads. `leave` logs in as each writer, so a test logs in
 * again as the reader before opening screens, and `openGuestbooks` reaches the manager from the
 * mine tab using the intent its menu row sent. `startedCopies`, `settle` and `loadMoreThenRefresh`
 * cover what clicks alone cannot: parceled intent copies, waiting until OkGo has no running calls,
 * and a page-two load followed by a refresh.
 */
package com.prilanor.csfc;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.activity.SplashActivity;
import com.prilanor.csfc.main.fragment.LocalFriendsFragment;
import com.prilanor.csfc.main.fragment.MineFragment;
import com.prilanor.csfc.mine.activity.guestbook.GuestBookDetailActivity;
import com.prilanor.csfc.mine.activity.guestbook.GuestbookManagerActivity;
import com.prilanor.csfc.mine.activity.messagemanager.MessageDetailActivity;
import com.prilanor.csfc.mine.activity.messagemanager.MessageManagerActivity;
import com.prilanor.csfc.mine.adapter.MyGuestbookAdapter;
import com.prilanor.csfc.mine.fragment.GuestbookForMeFragment;
import com.prilanor.csfc.mine.fragment.MyGuestbookFragment;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.State;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import unnamed.NetworkClient;
import unnamed.PushCallbackDispatcher;
import unnamed.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuestbookMessageTest extends AppTest {

    /** Logs in as the writer and leaves each message for the member, as the guestbook dialogs send it. */
    private void leave(String writer, long receiverId, String... contents) throws Exception {
        logIn(writer, "csfc1234");
        for (String content : contents) {
            HashMap<String, Object> params = new HashMap<>();
            // The writer id is read from preferences after `logIn`, so it names whoever `leave`
            // just logged in as.
            params.put("createUserId", UserPreferences.getInstance().getUserId(app) + "");
            params.put("receiveUserId", receiverId + "");
            params.put("leaveWordContent", content);
            int before = server.state.guestbooks.size();
            // The post uses the guestbook dialog's path and parameter names, but passes no
            // callback. The loop therefore waits on the server's guestbook count, so the messages
            // are stored in argument order.
            NetworkClient.getInstance().post("/app/localFriends/submitGuestbookMessage", BaseResponse.class, params, false, null);
            waitFor(() -> server.state.guestbooks.size() == before + 1);
        }
    }

    /** Opens 留言管理 from its row on the 我的 tab. */
    private ActivityController<GuestbookManagerActivity> openGuestbooks() throws Exception {
        MainActivity main = mainTab(3);
        RecyclerView menu = page(main, MineFragment.class).findViewById(R.id.recyclerview);
        // The menu rows are bound by an adapter, so the test waits until more than two exist
        // before reading row 2's label.
        waitFor(() -> menu.getChildCount() > 2);
        assertEquals("留言管理", text(row(menu, 2), R.id.tv_name));
        row(menu, 2).performClick();
        // The manager is built from the intent the menu row started, so it gets whatever extras
        // the menu passed.
        return Robolectric.buildActivity(GuestbookManagerActivity.class, nextStarted(main)).setup();
    }

    /** The screens started from now on, their extras copied at the start as on a device (Robolectric hands on the same objects). */
    private List<Intent> startedCopies() {
        List<Intent> copies = new ArrayList<>();
        // The monitor copies each intent as it starts and returns null, so the start goes on as
        // usual. A write to and read from a `Parcel` gives extras that are new objects, and the
        // app class loader lets serialized app beans be read back.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                copy.setExtrasClassLoader(app.getClassLoader());
                copies.add(copy);
                // The copy is already built, so the parcel can be recycled right after reading.
                parcel.recycle();
                return null;
            }
        });
        return copies;
    }

    /** Lets every request in flight reach the stand-in and its answer reach the screen. */
    private void settle() throws Exception {
        // OkHttp's dispatcher counts calls still executing. At zero every request has had its
        // answer, and the idle then lets callbacks posted to the main thread run.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idleFor(100);
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        return fragment(activity, cls).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ViewGroup tab(GuestbookManagerActivity manager, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) manager.findViewById(R.id.slidingtablayout)).getChildAt(0);
        return (ViewGroup) tabs.getChildAt(position);
    }

    private static String badge(GuestbookManagerActivity manager) {
        // The badge is the first tab's second child. A hidden badge reads as an empty string, so
        // the waits can compare against plain counts such as "2" and "1".
        TextView badge = (TextView) tab(manager, 0).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    /** The refresh layout's pull-down spinner. */
    private static View spinner(View page) {
        // Child 1 of the refresh layout is its pull-down header; `loadMoreThenRefresh` and the
        // error test treat `GONE` as a finished refresh.
        return ((ViewGroup) page.findViewById(R.id.smartrefreshlayout)).getChildAt(1);
    }

    /** With 11 rows, pulling up shows the 11th; back at the top, pulling down shows the first 10 again. */
    private void loadMoreThenRefresh(View page) throws Exception {
        RecyclerView list = list(page);
        // The pull up comes first, while 10 rows are shown, to load the 11th. The wait afterwards
        // checks both 10 rows and a hidden spinner, so the refresh has fully finished and not
        // merely delivered its rows.
        pull(page.findViewById(R.id.smartrefreshlayout), false);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        idleFor(100);
        pull(page.findViewById(R.id.smartrefreshlayout), true);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && spinner(page).getVisibility() == View.GONE);
    }

    @Test
    public void guestbookForMeListsTheUnreadAndOpeningOneMarksItRead() throws Exception {
        leave("13800000002", 1, "周末一起喝茶");
        leave("13800000005", 1, "商会年会见");
        logIn("13800000001", "csfc1234");
        ActivityController<GuestbookManagerActivity> controller = openGuestbooks();
        GuestbookManagerActivity manager = controller.get();
        // Two unread messages for the reader give a badge of "2". The newest, the second `leave`,
        // heads the list with its unread marker shown.
        waitFor(() -> "2".equals(badge(manager)));
        RecyclerView list = list(page(manager, GuestbookForMeFragment.class));
        waitFor(() -> list.getChildCount() == 2);
        View newest = row(list, 0);
        assertEquals("陈静", text(newest, R.id.tv_local_friend_name));
        assertEquals("商会年会见", text(newest, R.id.tv_guestbook_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.v_read_state).getVisibility());

        // The monitor is added just before the click, so the detail intent is the first copy
        // captured, at index 0.
        List<Intent> started = startedCopies();
        newest.performClick();
        // Starting the detail from the parceled copy gives it its own deserialized extras rather
        // than the objects the list row holds.
        GuestBookDetailActivity detail = start(GuestBookDetailActivity.class, started.get(0));
        assertEquals("商会年会见", text(detail, R.id.tv_message_content));
        // Index 1 on the server is the message just opened. Only it turns read, while index 0, the
        // older one, stays at 0.
        State.Guestbook opened = server.state.guestbooks.get(1);
        waitFor(() -> opened.readerStatus == 1);
        assertEquals(0, server.state.guestbooks.get(0).readerStatus);
        idleFor(100);
        // The read marker clears on the row already shown without a reload; the badge, though,
        // drops to "1" only after the manager passes through pause and resume.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.v_read_state).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.v_read_state).getVisibility());
        controller.pause().resume();
        waitFor(() -> "1".equals(badge(manager)));
    }

    @Test
    public void bothGuestbooksRefreshAndLoadMoreAlsoAfterAFailedLoad() throws Exception {
        // Eleven messages each way give each list one full page of 10 plus one more. User 1 writes
        // to 2 for the "mine" list and user 2 writes to 1 for the "for me" list.
        String[] eleven = new String[11];
        for (int i = 0; i < eleven.length; i++) {
            eleven[i] = "留言" + i;
        }
        leave("13800000001", 2, eleven);
        leave("13800000002", 1, eleven);
        logIn("13800000001", "csfc1234");
        GuestbookManagerActivity manager = openGuestbooks().get();
        View page = page(manager, GuestbookForMeFragment.class);
        RecyclerView list = list(page);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Newest first: "留言10", the last one left, heads the list, and after the refresh it is row
        // 0 again.
        assertEquals("留言10", text(row(list, 0), R.id.tv_guestbook_content));
        // the next load-more after a failed one asks for the same page again
        whileOffline(() -> pull(page.findViewById(R.id.smartrefreshlayout), false));
        loadMoreThenRefresh(page);
        assertEquals("留言10", text(row(list, 0), R.id.tv_guestbook_content));

        tab(manager, 1).performClick();
        View mine = page(manager, MyGuestbookFragment.class);
        waitFor(() -> list(mine).getAdapter().getItemCount() == 10);
        whileOffline(() -> pull(mine.findViewById(R.id.smartrefreshlayout), false));
        loadMoreThenRefresh(mine);
    }

    @Test
    public void aRowReusedForAMessageWithoutItsPersonShowsNoOtherPerson() {
        // The first message carries only a receiver name; the second is an empty bean with no
        // receiver at all. Binding both into one holder checks that the second bind clears the
        // name and contribution fields instead of leaving the first message's values.
        List<LeaveWordMsgBean> messages = Arrays.asList(new Gson().fromJson(
                "{\"receiveUser\":{\"xiangyouName\":\"李娜\"}}", LeaveWordMsgBean.class), new LeaveWordMsgBean());
        MyGuestbookAdapter adapter = new MyGuestbookAdapter(app, messages, R.layout.item_my_guestbook);
        // The `FrameLayout` only serves as the parent for inflating the row layout.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("李娜", text(holder.itemView, R.id.tv_local_friend_name));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.tv_local_friend_name));
        assertEquals("", text(holder.itemView, R.id.tv_local_friend_contribution_value));
    }

    @Test
    public void callingTheWriterRecordsTheCallAndDialsOrTellsThereIsNoPhone() throws Exception {
        leave("13800000002", 1, "请回电");
        leave("13800000005", 1, "号码不公开");
        logIn("13800000001", "csfc1234");
        GuestbookManagerActivity manager = openGuestbooks().get();
        RecyclerView list = list(page(manager, GuestbookForMeFragment.class));
        waitFor(() -> list.getChildCount() == 2);

        // Row 0 is the newer message, from the writer whose phone is hidden, so it shows the tip.
        // Row 1's writer has a phone, which is dialed with `ACTION_DIAL` and recorded as a call.
        row(list, 0).findViewById(R.id.ll_call_phone).performClick();
        assertEquals(app.getString(R.string.tips_no_phone), toast());
        row(list, 1).findViewById(R.id.ll_call_phone).performClick();
        Intent dial = nextStarted(manager);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        assertCallRecorded(1, 2, "3");
    }

    @Test
    public void myGuestbookListsWhatILeftWithTheirDetail() throws Exception {
        leave("13800000001", 2, "李总，改天登门拜访");
        // `leave` left user 13800000001 logged in, so the manager opens as that writer without
        // another `logIn`, and the "for me" list is empty.
        GuestbookManagerActivity manager = openGuestbooks().get();
        waitFor(() -> page(manager, GuestbookForMeFragment.class).findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        tab(manager, 1).performClick();
        RecyclerView list = list(page(manager, MyGuestbookFragment.class));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("李娜", text(row(list, 0), R.id.tv_local_friend_name));
        assertEquals("李总，改天登门拜访", text(row(list, 0), R.id.tv_guestbook_content));

        row(list, 0).performClick();
        GuestBookDetailActivity detail = start(GuestBookDetailActivity.class, nextStarted(manager));
        assertEquals("李总，改天登门拜访", text(detail, R.id.tv_message_content));
        // `settle` waits until no request is running. A mark-read request sent by the detail
        // screen would therefore have reached the server before `readerStatus` is checked.
        settle();
        assertEquals("still unread for its receiver", 0, server.state.guestbooks.get(0).readerStatus);
    }

    @Test
    public void messagesFromTheNoticeBarRefreshLoadMoreAndOpenTheirDetail() throws Exception {
        for (int i = 1; i <= 9; i++) {
            State.Message m = new State.Message();
            m.id = 100 + i;
            // `receiveUserId` is 1 for odd i and 0 for even i. `createTime` grows with i, so "通知9"
            // is the newest and heads both the notice bar and the message list.
            m.receiveUserId = i % 2;
            m.title = "通知" + i;
            m.content = "第" + i + "条消息";
            m.createTime = "2024-06-0" + i + " 08:00:00";
            server.state.messages.add(m);
        }
        logIn("13800000001", "csfc1234");
        MainActivity main = mainTab(2);
        View friends = page(main, LocalFriendsFragment.class);
        waitFor(() -> friends.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
        assertEquals("第9条消息", text(friends, R.id.mtv_notice));
        friends.findViewById(R.id.ll_notice).performClick();
        Intent next = nextStarted(main);
        assertEquals(MessageManagerActivity.class.getName(), next.getComponent().getClassName());

        MessageManagerActivity messages = start(MessageManagerActivity.class, next);
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("通知9", text(row(list, 0), R.id.tv_message_type));
        whileOffline(() -> pull(messages.findViewById(R.id.smartrefreshlayout), false));
        // The message screen has no fragment, so its content view stands in as the page whose list
        // and refresh layout `loadMoreThenRefresh` finds.
        loadMoreThenRefresh(messages.findViewById(android.R.id.content));

        // Row 1 is the second newest message, "通知8", whose title and content the detail screen
        // shows.
        row(list, 1).performClick();
        MessageDetailActivity detail = start(MessageDetailActivity.class, nextStarted(messages));
        assertEquals("通知8", text(detail, R.id.layout_top_title));
        assertEquals("第8条消息", text(detail, R.id.tv_message_content));
    }

    @Test
    public void pushedMessageShowsANotificationThatOpensTheMessagesOrTheSplash() throws Exception {
        logIn("13800000007", "csfc1234");
        // The push is sent only once the last alias result names user 7, so it targets an alias
        // already set for the logged-in user.
        waitFor(() -> {
            JPushMessage alias = PushCallbackDispatcher.getInstance().getLastAliasResult();
            return alias != null && "7".equals(alias.getAlias());
        });
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A JSON payload supplies the title and content. The notification uses id 1, and its
        // content intent starts `MainActivity` with `MessageManagerActivity` above it.
        assertTrue(JPushInterface.pushCustomMessage("7", "{\"title\":\"会议通知\",\"content\":\"周五下午开会\"}"));
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("会议通知", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("周五下午开会", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(MessageManagerActivity.class.getName(), opens[1].getComponent().getClassName());

        // A payload that is not JSON is shown as the text with the app name as the title, reusing
        // id 1 so it replaces the earlier notification.
        assertTrue(JPushInterface.pushCustomMessage("7", "欢迎回来"));
        waitFor(() -> "欢迎回来".equals(String.valueOf(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(app.getString(R.string.app_name), shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The SDK's own notification opened: the messages screen over the main screen.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 2);
        app.sendBroadcast(opened);
        idleFor(10);
        assertEquals(MessageManagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logged out (the saved password blanked): both open the splash.
        UserNameAndPassword saved = UserPreferences.getInstance().getUserPassword(app);
        saved.setPassword("");
        UserPreferences.getInstance().saveUserPassword(saved, app);
        // With the password blanked, a new notification holds one saved intent, for the splash, in
        // place of the main-plus-messages pair.
        assertTrue(JPushInterface.pushCustomMessage(null, "{\"title\":\"系统通知\",\"content\":\"请登录\"}"));
        waitFor(() -> "请登录".equals(String.valueOf(shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        opens = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntents();
        assertEquals(1, opens.length);
        assertEquals(SplashActivity.class.getName(), opens[0].getComponent().getClassName());
        app.sendBroadcast(opened);
        idleFor(10);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNetworkErrorStopsEachListsSpinnerAndTellsTheReason() throws Exception {
        logIn("13800000001", "csfc1234");
        GuestbookManagerActivity manager = openGuestbooks().get();
        tab(manager, 1).performClick();
        View forMe = page(manager, GuestbookForMeFragment.class), mine = page(manager, MyGuestbookFragment.class);
        // Waiting for the empty view shows the second tab's first load has finished, so it cannot
        // fail after the server stops.
        waitFor(() -> mine.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        MessageManagerActivity messages = start(MessageManagerActivity.class);
        View messagePage = messages.findViewById(android.R.id.content);
        waitFor(() -> list(messagePage).getChildCount() == 2);
        // All three lists have loaded before the server stops, so each later refresh fails with
        // `CONNECT_ERROR`.
        server.stop();
        for (View page : new View[]{forMe, mine, messagePage}) {
            // The toasts are reset for each page so the wait sees that page's own error toast, not
            // the one left by the page before.
            ShadowToast.reset();
            pull(page.findViewById(R.id.smartrefreshlayout), true);
            waitFor(() -> ZSLOperationCode.CONNECT_ERROR.getReason().equals(toast()));
            assertEquals(View.GONE, spinner(page).getVisibility());
        }
    }

    @Test
    public void leavingTheGuestbooksBeforeTheirListArrivesDropsTheAnswer() throws Exception {
        leave("13800000002", 1, "稍后再看");
        logIn("13800000001", "csfc1234");
        // Building and destroying the manager happen while this thread holds `server.state`'s
        // lock.
        synchronized (server.state) {
            // The stand-in answers once the screen is gone.
            ActivityController<GuestbookManagerActivity> controller = Robolectric.buildActivity(GuestbookManagerActivity.class).setup();
            idleFor(100);
            controller.destroy();
        }
        // `settle` then waits until OkGo has no running calls, so the request the destroyed screen
        // made has ended before the test finishes.
        settle();
    }
}
