/*
 * Exercises the main screen's 乡友 tab and the screens it opens, against the test server's seeded
 * members, companies and chambers. Most tests call openTab, which logs in as member 1, selects the
 * tab and waits until both the nearby and the collected pages have finished their first load. The
 * helpers then find rows, texts and dialogs in the live view tree on every call. Actions are
 * checked two ways: by the intent a screen asked to start, read with nextStarted or opened with
 * follow, and by what the server stored in server.state. Some tests change server.state before
 * opening a screen, to leave a field missing, or while a request is in flight, to test ordering.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;
import com.google.gson.Gson;
import com.prilanor.csfc.commercechamber.activity.CommerceChamberDetailActivity;
import com.prilanor.csfc.commercechamber.fragment.OrganizationalStructureFragment;
import com.prilanor.csfc.localfriends.activity.CityPickerActivity;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.localfriends.activity.LocalFriendDetailActivity;
import com.prilanor.csfc.localfriends.activity.LocalFriendStyleActivity;
import com.prilanor.csfc.localfriends.activity.MoreCompaniesActivity;
import com.prilanor.csfc.localfriends.fragment.CollectionLocalFriendsFragment;
import com.prilanor.csfc.localfriends.fragment.NearbyLocalFriendsFragment;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.LocalFriendsFragment;
import com.prilanor.csfc.mine.activity.messagemanager.MessageManagerActivity;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import backend.State;
import unnamed.NetworkClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalFriendsTest extends AppTest {

    /**
     * Kept after setup so the last test can drive the main screen through pause, stop and destroy
     * itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The tab's fragment; view() looks up its widgets, such as the search box and the notice bar,
     * under its root.
     */
    private LocalFriendsFragment tab;

    /** Logs in as member 1 (张伟), opens the main screen's 乡友 tab and waits for the nearby list. */
    private RecyclerView openTab() throws Exception {
        logIn("13800000001", "csfc1234");
        // Built through Robolectric's controller instead of start, so the controller stays at hand
        // for lifecycle steps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        tab = fragment(main, LocalFriendsFragment.class);
        RecyclerView list = list(NearbyLocalFriendsFragment.class);
        // The collected page's empty view sits two levels above its list, beside the refresh
        // layout that wraps the list.
        View noneCollected = ((View) list(CollectionLocalFriendsFragment.class).getParent().getParent()).findViewById(R.id.empty);
        // Waiting on all three means the first loads of both pages and the notice are done before
        // a test acts.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && view(R.id.ll_notice).isShown() && noneCollected.getVisibility() == View.VISIBLE);
        // Drops the activities started during setup, so nextStarted(main) later returns only what
        // a test's own tap started.
        shadowOf(main).clearNextStartedActivities();
        return list;
    }

    private RecyclerView list(Class<? extends Fragment> cls) {
        return fragment(main, cls).getView().findViewById(R.id.recyclerview);
    }

    private String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_local_friend_name)).getText().toString();
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        // The short idle lets a click's immediate effects, such as a dialog or a toast, appear
        // before the caller checks them.
        idleFor(10);
    }

    /** Taps the view showing this text under root (or its clickable parent). */
    private void tapText(View root, String text) {
        // find returns null when no view shows the text, so the text must be on screen. From the
        // match, the walk climbs to the first clickable ancestor, since the label itself may not
        // take clicks.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // A longer idle than tap uses, since these taps switch pages or finish the picker.
        idleFor(100);
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    /** The text view showing exactly this text under root, or null. */
    private static TextView find(View root, String text) {
        // Depth-first in child order: the first TextView whose whole text equals the argument
        // wins, and a partial match never counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the dialog on screen and presses its OK. */
    private Dialog answer(int input, String text) {
        // The input id picks which field of the on-screen dialog gets the text.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(input)).setText(text);
        dialog.findViewById(R.id.tv_ok).performClick();
        idleFor(10);
        // Returned so the caller can see whether it closed; a refused entry leaves it showing.
        return dialog;
    }

    private static String extraId(Intent intent, String key) {
        Object bean = intent.getSerializableExtra(key);
        // Gson turns the extra bean into a JSON object and prints its id member as JSON text. A
        // numeric id 2 gives 2, a string id would keep its quotes, and a missing id gives "null".
        return String.valueOf(new Gson().toJsonTree(bean).getAsJsonObject().get("id"));
    }

    @Test
    public void nearbyListLoadsNearestFirstRefreshesPagesAndGoesBackToTop() throws Exception {
        RecyclerView list = openTab();
        assertEquals("深圳市", ((TextView) view(R.id.tv_location_city)).getText().toString());
        // The first page holds 10 friends, nearest first, so 李娜 then 王强.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("李娜", name(list, 0));
        assertEquals("王强", name(list, 1));
        View top = ((View) list.getParent().getParent()).findViewById(R.id.btn_to_top);
        // Bringing row 9 into view scrolls far enough for the back-to-top button to appear.
        row(list, 9);
        assertTrue(top.isShown());
        // A load-more attempt inside whileOffline must not block the next pull, which still brings
        // the last 3 friends, so 10 becomes 13.
        whileOffline(() -> pull((View) list.getParent(), false));
        pull((View) list.getParent(), false);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("孙斌", name(list, 12));
        // The button scrolls back to the top and hides itself there.
        top.performClick();
        idleFor(100);
        assertFalse(top.isShown());
        // Refresh drops the extra page and starts again at the nearest friend.
        pull((View) list.getParent(), true);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("李娜", name(list, 0));
    }

    @Test
    public void keywordFromTheTabsBoxSearchesTheList() throws Exception {
        RecyclerView list = openTab();
        // The list is first grown to 13 rows, so the search must replace those rows rather than
        // add to them.
        row(list, 9);
        pull((View) list.getParent(), false);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // The sixth row's view is held before the search so it can still be tapped after the
        // search request has gone out.
        View sixth = row(list, 5);
        EditText box = (EditText) view(R.id.et_search);
        box.setText("台州");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answersArrived();
        // A collect tapped on the list the search is replacing.
        sixth.findViewById(R.id.ll_collection).performClick();
        // Both outcomes must hold: the list shows the 2 matches for 台州, and the collect from the
        // replaced row still reaches the server.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> server.state.user(1).collects.size() == 1);
        assertEquals("王强", name(list, 0));
        assertEquals("徐丽", name(list, 1));
        // Clearing the box reloads the unfiltered first page of 10.
        box.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void cityChosenInThePickerShowsItsFriendsAndLabel() throws Exception {
        RecyclerView list = openTab();
        // The city row starts the picker for a result, and the same request intent starts the
        // picker here and later hands its result back.
        tap(tab.getView(), R.id.ll_location_city);
        Intent request = nextStarted(main);
        CityPickerActivity picker = start(CityPickerActivity.class, request);
        idleFor(100);
        tapText(picker.findViewById(R.id.indexableLayout), "广州市");
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so receiveResult
        // delivers the picker's result intent to main.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("广州市", ((TextView) view(R.id.tv_location_city)).getText().toString());
        // Choosing 广州市 relabels the city and reloads the nearby list with its 3 friends.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("朱琳", name(list, 0));
    }

    @Test
    public void cityPickerListsByLetterSearchesAndPicksTheLocatedCityAfterRelocating() throws Exception {
        // Started directly, with no login, since the picker needs none here.
        CityPickerActivity picker = start(CityPickerActivity.class);
        View cities = picker.findViewById(R.id.indexableLayout);
        idleFor(100);
        assertEquals("深圳市", text(picker, R.id.tv_located_city));
        RecyclerView rows = (RecyclerView) ((ViewGroup) cities).getChildAt(0);
        // Position 1 holds the first letter header, A.
        assertEquals("A", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        // Typing changs narrows the list to 2 rows, with 长沙市 at position 1, and the located-city
        // view is gone while the search is on.
        type(picker, R.id.et_search, "changs");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("长沙市", ((TextView) row(rows, 1)).getText().toString());
        assertNull(picker.findViewById(R.id.tv_located_city));
        click(picker, R.id.iv_search_delete);
        // Deleting the search restores the full list of more than 300 rows.
        waitFor(() -> rows.getAdapter().getItemCount() > 300);
        // With amap.city set to 广州市 before the relocate, the located label changes to 广州市.
        System.setProperty("amap.city", "广州市");
        click(picker, R.id.tv_relocate);
        idleFor(100);
        assertEquals("广州市", text(picker, R.id.tv_located_city));
        // Tapping the located city finishes the picker with RESULT_OK and the city in the
        // selectCity extra.
        click(picker, R.id.tv_located_city);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("广州市", shadowOf(picker).getResultIntent().getStringExtra("selectCity"));
    }

    @Test
    public void collectFromTheListThenCancelUnderCollection() throws Exception {
        RecyclerView list = openTab();
        // Row 0 is member 2: collecting it stores 2 in member 1's collects and switches the row's
        // icon to the full drawable.
        tap(row(list, 0), R.id.ll_collection);
        waitFor(() -> "收藏成功".equals(toast()));
        assertTrue(server.state.user(1).collects.contains(2L));
        ImageView icon = row(list, 0).findViewById(R.id.iv_collection);
        assertEquals(R.drawable.icon_collection_full, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Members 3 and 4 are collected only on the server, so they appear only after the
        // collected page refreshes.
        server.state.user(1).collects.add(3L);
        server.state.user(1).collects.add(4L);
        tapText(view(R.id.slidingtablayout), "收藏");
        RecyclerView collected = list(CollectionLocalFriendsFragment.class);
        pull((View) collected.getParent(), true);
        waitFor(() -> collected.getAdapter().getItemCount() == 3);
        assertEquals("李娜", name(collected, 0));
        // The third name and the second row's view are taken now, before the cancels reorder the
        // list.
        String third = name(collected, 2);
        View second = row(collected, 1);
        // Two cancels, the second tapped before the first one's answer is shown.
        row(collected, 0).findViewById(R.id.ll_collection).performClick();
        answersArrived();
        second.findViewById(R.id.ll_collection).performClick();
        // Both cancels apply, leaving only the row that was third.
        waitFor(() -> collected.getAdapter().getItemCount() == 1);
        assertEquals(third, name(collected, 0));
        // Cancelling the last one empties both the list and the server's collects and shows the
        // empty view.
        tap(row(collected, 0), R.id.ll_collection);
        waitFor(() -> collected.getAdapter().getItemCount() == 0);
        assertEquals("已取消收藏", toast());
        assertTrue(server.state.user(1).collects.isEmpty());
        assertTrue(((View) collected.getParent().getParent()).findViewById(R.id.empty).isShown());
    }

    @Test
    public void collectedListLoadsMoreAfterAFailureAndSearchesFromPageOne() throws Exception {
        openTab();
        // Thirteen collects, ids 2 to 14, make one full page of 10 and a second page of 3.
        for (long id = 2; id <= 14; id++) server.state.user(1).collects.add(id);
        tapText(view(R.id.slidingtablayout), "收藏");
        RecyclerView collected = list(CollectionLocalFriendsFragment.class);
        View layout = (View) collected.getParent();
        pull(layout, true);
        waitFor(() -> collected.getAdapter().getItemCount() == 10);
        row(collected, 9);
        // A load-more attempt inside whileOffline must not stop the next pull from bringing the
        // count to 13.
        whileOffline(() -> pull(layout, false));
        pull(layout, false);
        waitFor(() -> collected.getAdapter().getItemCount() == 13);
        EditText box = (EditText) view(R.id.et_search);
        // The search on the collected page starts again from page one and gives the 2 matches for
        // 台州, not rows added to the 13.
        box.setText("台州");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> collected.getAdapter().getItemCount() == 2);
    }

    @Test
    public void callFromARowRecordsAndDials() throws Exception {
        RecyclerView list = openTab();
        // Calling from row 0 starts a dial intent for member 2's number.
        tap(row(list, 0), R.id.ll_call_phone);
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        // assertCallRecorded then checks what the server stored for this call.
        assertCallRecorded(1, 2, "3");
    }

    @Test
    public void guestbookAndReportFromARowAreSentAndStored() throws Exception {
        RecyclerView list = openTab();
        // Row 3 is 陈静, the guestbook's receiver, who is stored as user 5.
        assertEquals("陈静", name(list, 3));
        tap(row(list, 3), R.id.ll_guestbook);
        Dialog dialog = answer(R.id.et_guestbook_content, "你好，想合作");
        // OK with content closes the dialog, and the server's answer then shows as a toast.
        assertFalse(dialog.isShowing());
        waitFor(() -> "留言成功".equals(toast()));
        State.Guestbook sent = server.state.guestbooks.get(0);
        assertEquals(1, sent.createUserId);
        assertEquals(5, sent.receiveUserId);
        assertEquals("你好，想合作", sent.content);

        // A report from row 0 stores member 2 as the reported user and its content once the dialog
        // closes.
        tap(row(list, 0), R.id.ll_report);
        Dialog report = answer(R.id.et_report_content, "虚假信息");
        waitFor(() -> !report.isShowing());
        assertEquals("举报成功，我们会尽快处理", toast());
        assertEquals(2, server.state.reports.get(0).reportedUserId);
        assertEquals("虚假信息", server.state.reports.get(0).content);
    }

    @Test
    public void rowActionsRefuseWhatIsMissing() throws Exception {
        // Each change removes one thing a row action needs: member 3's phone number, company 3's
        // address and every binding of user 4.
        server.state.user(3).phonenumber = null;
        server.state.company(3).companyAddr = null;
        server.state.bindings.removeIf(b -> b.userId == 4);
        RecyclerView list = openTab();
        tap(row(list, 3), R.id.ll_guestbook);
        // Content of spaces only counts as empty, so the toast asks for content and the dialog
        // stays open.
        Dialog dialog = answer(R.id.et_guestbook_content, "  ");
        assertEquals("请填写留言内容！", toast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        tap(row(list, 3), R.id.ll_report);
        dialog = answer(R.id.et_report_content, "");
        assertEquals("请填写举报内容！", toast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Rows 1 and 2 must refuse the call and navigation each with its own tip.
        tap(row(list, 1), R.id.ll_call_phone);
        assertEquals(app.getString(R.string.tips_no_phone), toast());
        tap(row(list, 1), R.id.ll_navigation);
        assertEquals(app.getString(R.string.tips_not_navigation), toast());
        tap(row(list, 2), R.id.ll_navigation);
        assertEquals(app.getString(R.string.tips_not_navigation_company), toast());
        // None of the refused actions may start an activity or leave a guestbook, report or call
        // on the server.
        assertNull(nextStarted(main));
        assertTrue(server.state.guestbooks.isEmpty() && server.state.reports.isEmpty() && server.state.calls.isEmpty());

        // Row 0 keeps its location, so navigation starts a geo intent carrying the same
        // coordinates in its path and its query.
        tap(row(list, 0), R.id.ll_navigation);
        assertEquals("geo:22.54,114.058?q=22.54,114.058", nextStarted(main).getDataString());
    }

    @Test
    public void rowLinksOpenCompanyMoreCompaniesChamberAndStyle() throws Exception {
        RecyclerView list = openTab();
        View first = row(list, 0);
        // The company link passes both the company bean and the friend bean, each with id 2.
        tap(first, R.id.ll_company);
        Intent company = nextStarted(main);
        assertEquals(CompanyDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("2", extraId(company, "companyBean"));
        assertEquals("2", extraId(company, "localFriendBean"));
        tap(first, R.id.tv_more_companies);
        Intent more = nextStarted(main);
        assertEquals(MoreCompaniesActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", extraId(more, "localFriendBean"));
        tap(first, R.id.ll_commerce_chamber);
        Intent chamber = nextStarted(main);
        assertEquals(CommerceChamberDetailActivity.class.getName(), chamber.getComponent().getClassName());
        // The chamber link passes only the chamber id, as a String extra.
        assertEquals("1", chamber.getStringExtra("commerceChamberId"));
        tap(first, R.id.tv_more_style);
        // The style screen loads member 2's 2 pictures and shows that member's introduce text.
        LocalFriendStyleActivity style = follow(main, LocalFriendStyleActivity.class);
        waitFor(() -> ((RecyclerView) style.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        assertEquals(server.state.user(2).introduce, text(style, R.id.tv_local_friend_profile));
    }

    @Test
    public void friendDetailFromTheOrgStructureShowsTheFriendPicturesAndCompanies() throws Exception {
        // Logged in as member 2, the test opens chamber 1 directly instead of going through the
        // tab.
        logIn("13800000002", "csfc1234");
        CommerceChamberDetailActivity chamber = start(CommerceChamberDetailActivity.class,
                new Intent(app, CommerceChamberDetailActivity.class).putExtra("commerceChamberId", "1"));
        tapText(chamber.findViewById(R.id.slidingtablayout), "组织架构");
        RecyclerView members = fragment(chamber, OrganizationalStructureFragment.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> members.getAdapter().getItemCount() > 0);
        row(members, 0).performClick();
        LocalFriendDetailActivity detail = follow(chamber, LocalFriendDetailActivity.class);
        assertEquals("张伟", text(detail, R.id.tv_local_friend_name));
        // The company name is followed by the recommend string, joined with one space.
        assertEquals("深圳瓯江服饰有限公司 " + app.getString(R.string.str_recommend), text(detail, R.id.tv_company_name));
        assertEquals("深圳温州商会", text(detail, R.id.tv_commerce_chamber_name));
        assertEquals("共2家企业", text(detail, R.id.tv_company_count));
        RecyclerView pictures = detail.findViewById(R.id.recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
        row(pictures, 1).performClick();
        Intent full = nextStarted(detail);
        assertEquals(TaskBigImgActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries every picture path prefixed with NetworkClient.imageUrl,
        // and the tapped index as position.
        assertEquals(NetworkClient.imageUrl + "/img/style2.png", full.getStringArrayListExtra("paths").get(1));
        assertEquals(1, full.getIntExtra("position", 0));

        click(detail, R.id.tv_more_companies);
        MoreCompaniesActivity more = follow(detail, MoreCompaniesActivity.class);
        RecyclerView companies = more.findViewById(R.id.recyclerview);
        waitFor(() -> companies.getAdapter().getItemCount() == 2);
        assertEquals("深圳瓯越投资有限公司", ((TextView) row(companies, 1).findViewById(R.id.tv_company_name)).getText().toString());
        row(companies, 1).performClick();
        // Tapping the second company opens the company detail with company id 15.
        assertEquals("15", extraId(nextStarted(more), "companyBean"));
    }

    @Test
    public void moreCompaniesLoadsTheNextPageAfterAFailedOne() throws Exception {
        bindCompanies(1, 2, 14);
        logIn("13800000002", "csfc1234");
        // A bean holding only id 1 is enough for the screen to page that member's companies.
        LocalFriendBean bean = new Gson().fromJson("{\"id\":1}", LocalFriendBean.class);
        MoreCompaniesActivity more = start(MoreCompaniesActivity.class,
                new Intent(app, MoreCompaniesActivity.class).putExtra("localFriendBean", bean));
        RecyclerView companies = more.findViewById(R.id.recyclerview);
        // The first page gives 10. After an attempt inside whileOffline, the next pull must still
        // bring the count to 15.
        waitFor(() -> companies.getAdapter().getItemCount() == 10);
        row(companies, 9);
        whileOffline(() -> pull(more.findViewById(R.id.smartrefreshlayout), false));
        pull(more.findViewById(R.id.smartrefreshlayout), false);
        waitFor(() -> companies.getAdapter().getItemCount() == 15);
    }

    @Test
    public void friendWithoutANameShowsTheLoginName() throws Exception {
        // The bean has a loginName but no name, so the name view falls back to the login name; no
        // login is done first.
        LocalFriendBean bean = new Gson().fromJson("{\"id\":20,\"loginName\":\"13912345678\"}", LocalFriendBean.class);
        LocalFriendDetailActivity detail = start(LocalFriendDetailActivity.class,
                new Intent(app, LocalFriendDetailActivity.class).putExtra("localFriendBean", bean));
        assertEquals("13912345678", text(detail, R.id.tv_local_friend_name));
    }

    @Test
    public void companyDetailShowsTheCompanyAndCallsGuestbooksOrNavigates() throws Exception {
        RecyclerView list = openTab();
        tap(row(list, 0), R.id.ll_company);
        CompanyDetailActivity company = follow(main, CompanyDetailActivity.class);
        // A non-empty address means the company answer has arrived.
        waitFor(() -> text(company, R.id.tv_company_addr).length() > 0);
        assertEquals("深圳东海鞋业有限公司", text(company, R.id.tv_company_name));
        assertEquals(server.state.company(2).companyIntroduce, text(company, R.id.tv_company_profile));
        assertEquals("董事长", text(company, R.id.tv_local_friend_duty));
        // ll_current_user stays hidden for this company as member 1 views it.
        assertFalse(company.findViewById(R.id.ll_current_user).isShown());
        RecyclerView pictures = company.findViewById(R.id.recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
        row(pictures, 0).performClick();
        assertEquals(TaskBigImgActivity.class.getName(), nextStarted(company).getComponent().getClassName());
        // Calling from the company dials member 2, and the server records one call.
        click(company, R.id.ll_call_phone);
        assertEquals("tel:13800000002", nextStarted(company).getDataString());
        waitFor(() -> server.state.calls.size() == 1);
        click(company, R.id.ll_navigation);
        assertEquals("geo:22.54,114.058?q=22.54,114.058", nextStarted(company).getDataString());

        // Row 3's company shows no call button, yet a guestbook sent from it still reaches member
        // 5.
        tap(row(list, 3), R.id.ll_company);
        CompanyDetailActivity hidden = follow(main, CompanyDetailActivity.class);
        assertFalse(hidden.findViewById(R.id.ll_call_phone).isShown());
        click(hidden, R.id.ll_guestbook);
        answer(R.id.et_guestbook_content, "贵公司招代理吗");
        waitFor(() -> server.state.guestbooks.size() == 1);
        assertEquals(5, server.state.guestbooks.get(0).receiveUserId);
    }

    @Test
    public void noticeBarShowsTheLatestMessageOpensMessagesAndCloses() throws Exception {
        openTab();
        View bar = view(R.id.ll_notice);
        // The bar shows the latest message's text.
        assertEquals("商会年会将于下月举行，请关注商会动态。", ((TextView) view(R.id.mtv_notice)).getText().toString());
        tap(bar, R.id.ll_notice);
        assertEquals(MessageManagerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Deleting the notice hides the whole bar.
        tap(bar, R.id.iv_delete_notice);
        assertFalse(bar.isShown());
    }

    /** The pages' requests carry a tag that closing them cancels, so no answer reaches a closed page. */
    @Test
    public void closingTheMainScreenWhileTheListLoadsDropsTheAnswer() throws Exception {
        openTab();
        EditText box = (EditText) view(R.id.et_search);
        // The search is sent and the main screen destroyed while server.state's monitor is held,
        // so any server code that synchronizes on it cannot answer until the screen is gone.
        synchronized (server.state) {
            box.setText("台州");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            controller.pause().stop().destroy();
        }
        // The sleep lets the request finish on its own thread, and the idle runs anything it
        // posted back; the test passes as long as that runs without throwing.
        Thread.sleep(300);
        idleFor(100);
    }
}
