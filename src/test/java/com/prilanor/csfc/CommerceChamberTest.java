/*
 * Robolectric tests drive the main screen's chamber tab and the chamber detail screen through
 * their real views. They edit `server.state` in place to check what each list shows after refresh,
 * load-more, search and row clicks. The helpers build on one another: `chamberTab` logs in and
 * opens the tab, while `chamberList` and `detailList` add a tab selection and wait for a first
 * page of 10 rows. `clickRow`, `loadMore`, `refresh` and `search` then work on any fragment whose
 * view holds the shared `recyclerview` and `smartrefreshlayout` ids, and each action ends with a
 * short `idleFor` so the click or answer has landed before the next assertion.
 */
package com.prilanor.csfc;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prilanor.csfc.commercechamber.activity.CommerceChamberDetailActivity;
import com.prilanor.csfc.commercechamber.adapter.CommerceChamberAdapter;
import com.prilanor.csfc.commercechamber.fragment.CommerceChamberListFragment;
import com.prilanor.csfc.commercechamber.fragment.CommerceChamberNewsFragment;
import com.prilanor.csfc.commercechamber.fragment.CommerceIntroductionFragment;
import com.prilanor.csfc.commercechamber.fragment.MemberCompanyListFragment;
import com.prilanor.csfc.commercechamber.fragment.OrganizationalStructureFragment;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.localfriends.activity.LocalFriendDetailActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.CommerceChamberFragment;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import unnamed.CustomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommerceChamberTest extends AppTest {

    /** Logs in and opens the main screen's 商会 tab. */
    private MainActivity chamberTab() throws Exception {
        logIn("13800000002", "csfc1234");
        MainActivity main = mainTab(1);
        idleFor(10);
        return main;
    }

    /** Selects tab i of the sliding tab layout inside this view. */
    private void tab(View root, int i) {
        // The sliding tab layout's first child holds one view per tab, so tab i is child i of that
        // container, and a click on it switches the page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.slidingtablayout)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        idleFor(10);
    }

    private static RecyclerView list(Fragment f) {
        // Every list screen here keeps its rows under the same `recyclerview` id, so this one
        // lookup serves the news, chamber, organization and member-company fragments alike.
        return f.getView().findViewById(R.id.recyclerview);
    }

    private void waitForRows(Fragment f, int rows) throws Exception {
        // Waits for an exact adapter count, not a minimum. A first page here is 10 rows and one
        // load-more brings the rest, as the waits for 11 and 12 in the tests show.
        waitFor(() -> list(f).getAdapter().getItemCount() == rows);
        idleFor(10);
    }

    private View row(Fragment f, int position) {
        return row(list(f), position);
    }

    private String rowText(Fragment f, int position, int id) {
        return rowText(list(f), position, id);
    }

    private void clickRow(Fragment f, int position, int id) {
        View row = row(f, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        idleFor(10);
    }

    private void loadMore(Fragment f) {
        RecyclerView list = list(f);
        // Scrolling to the last item first puts the list at its end before pulling up. `false`
        // selects the load-more direction in `pull`, while `refresh` passes `true`.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(10);
        pull(f.getView().findViewById(R.id.smartrefreshlayout), false);
    }

    /** The 商会 tab's chamber list, loaded. */
    private CommerceChamberListFragment chamberList() throws Exception {
        MainActivity main = chamberTab();
        // Tab 1 of the chamber fragment holds the chamber list. The news list is on the tab shown
        // by default, which the news test reads without selecting a tab.
        tab(fragment(main, CommerceChamberFragment.class).getView(), 1);
        CommerceChamberListFragment chambers = fragment(main, CommerceChamberListFragment.class);
        waitForRows(chambers, 10);
        return chambers;
    }

    /** Logs in; the intent a chamber row sends for chamber 1. */
    private Intent chamberOne() throws Exception {
        logIn("13800000002", "csfc1234");
        // Only the intent is built here; the chamber id travels as the String extra "1", the same
        // form as the "2" and "3" extras that list rows send.
        return new Intent(app, CommerceChamberDetailActivity.class).putExtra("commerceChamberId", "1");
    }

    /** Opens the chamber detail on tab i. */
    private CommerceChamberDetailActivity detail(int i) throws Exception {
        CommerceChamberDetailActivity detail = start(CommerceChamberDetailActivity.class, chamberOne());
        // Clearing the started activities keeps anything the detail screen launched while opening
        // from being read as the result of a later click in `linkOrTip` or `sentLink`.
        shadowOf(detail).clearNextStartedActivities();
        tab(detail.getWindow().getDecorView(), i);
        return detail;
    }

    /** The list on tab i of the chamber detail, loaded. */
    private <T extends Fragment> T detailList(int i, Class<T> cls) throws Exception {
        // Tab 1 of the detail screen holds the organizational structure and tab 2 the member
        // companies, while tab 0 shows the introduction page.
        T list = fragment(detail(i), cls);
        waitForRows(list, 10);
        return list;
    }

    /** Opens the guestbook on row 4 (a member whose phone is hidden), writes the text and confirms. */
    private Dialog writeGuestbook(Fragment companies, String text) {
        // Row 4 is used because it is another member (row 2, the user's own company, is refused)
        // and its guestbook button still works while its call button is `GONE`.
        clickRow(companies, 4, R.id.ll_guestbook);
        Dialog box = dialog();
        ((EditText) box.findViewById(R.id.et_guestbook_content)).setText(text);
        box.findViewById(R.id.tv_ok).performClick();
        return box;
    }

    private void search(Fragment f, String text) {
        EditText box = f.getView().findViewById(R.id.et_search);
        box.setText(text);
        // An empty text only clears the box without firing the IME search action. The tests then
        // expect the full first page of 10 rows back, so clearing alone restores the list.
        if (!text.isEmpty()) box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void refresh(Fragment f) {
        // Scrolling to the top before pulling down makes the gesture a refresh; `true` selects
        // that direction in `pull`.
        list(f).scrollToPosition(0);
        idleFor(10);
        pull(f.getView().findViewById(R.id.smartrefreshlayout), true);
    }

    /** The data of the intent the screen sent last (a tel: or geo: link). */
    private String sentLink(Fragment f) {
        return nextStarted(f.getActivity()).getDataString();
    }

    /** The button sends the link on one row; on the other it shows the tip and sends nothing. */
    private void linkOrTip(Fragment f, int button, int linkRow, String link, int tipRow, int tip) {
        // The link row is clicked first so its intent is read by `sentLink` before the tip row is
        // clicked. The closing `assertNull` then shows that the tip click started nothing.
        clickRow(f, linkRow, button);
        assertEquals(link, sentLink(f));
        clickRow(f, tipRow, button);
        assertEquals(app.getString(tip), toast());
        assertNull(nextStarted(f.getActivity()));
    }

    @Test
    public void newsListRefreshesLoadsMoreAndOpensTheNewsPage() throws Exception {
        MainActivity main = chamberTab();
        CommerceChamberNewsFragment news = fragment(main, CommerceChamberNewsFragment.class);
        waitForRows(news, 10);
        assertEquals("会员大会召开", rowText(news, 0, R.id.tv_news_title));
        // Row 0 shows the server's news at index 11 and opens id 12, while row 11 opens id 1, so
        // the list runs in reverse of the server's list. Editing the item in place checks that a
        // refresh reloads from the server.
        server.state.news.get(11).activityTitle = "会员大会圆满召开";
        refresh(news);
        waitFor(() -> "会员大会圆满召开".equals(rowText(news, 0, R.id.tv_news_title)));
        // A load-more tried offline must not upset paging: the next load-more, made online, still
        // takes the list from 10 to exactly 12 rows.
        whileOffline(() -> loadMore(news));
        loadMore(news);
        waitForRows(news, 12);
        assertEquals("商会年会圆满举行", rowText(news, 11, R.id.tv_news_title));

        clickRow(news, 0, 0);
        Intent page = nextStarted(main);
        assertEquals(ZSLWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The news page opens in `ZSLWebViewActivity` with a url built from the server base and
        // the news id, plus a fixed title extra.
        assertEquals(server.baseUrl() + "/csfc/AllianceActivity/details/12", page.getStringExtra("url"));
        assertEquals("详情", page.getStringExtra("articleTitle"));
        clickRow(news, 11, R.id.btn_more);
        assertEquals(server.baseUrl() + "/csfc/AllianceActivity/details/1", nextStarted(main).getStringExtra("url"));
    }

    @Test
    public void chamberListRefreshesLoadsMoreAndSearches() throws Exception {
        CommerceChamberListFragment chambers = chamberList();
        assertEquals("深圳温州商会", rowText(chambers, 0, R.id.tv_commerce_chamber_name));
        server.state.chambers.get(0).allianceName = "深圳市温州商会";
        refresh(chambers);
        waitFor(() -> "深圳市温州商会".equals(rowText(chambers, 0, R.id.tv_commerce_chamber_name)));
        whileOffline(() -> loadMore(chambers));
        loadMore(chambers);
        waitForRows(chambers, 12);

        // Search replaces the list with the server's matches, here a single row. Clearing the box
        // then brings back the first page of 10, not all 12 rows loaded before.
        search(chambers, "广州");
        waitForRows(chambers, 1);
        assertEquals("广州温州商会", rowText(chambers, 0, R.id.tv_commerce_chamber_name));
        search(chambers, "");
        waitForRows(chambers, 10);
    }

    @Test
    public void pinIconPinsOneChamberAtTheTopAndUnpinsIt() throws Exception {
        CommerceChamberListFragment chambers = chamberList();
        // Pinning row 2 moves that chamber to row 0 and stores its id, 3, as the logged-in user's
        // one pinned chamber on the server.
        clickRow(chambers, 2, R.id.iv_istop);
        waitFor(() -> "置顶成功".equals(toast()));
        assertEquals("东莞温州商会", rowText(chambers, 0, R.id.tv_commerce_chamber_name));
        assertEquals(3, server.state.user(2).stickAllianceId);

        // Pinning another chamber replaces the pin rather than adding one: the server then holds
        // 5, and only the new top row keeps `isTop` 1.
        clickRow(chambers, 4, R.id.iv_istop);
        waitFor(() -> server.state.user(2).stickAllianceId == 5 && "珠海温州商会".equals(rowText(chambers, 0, R.id.tv_commerce_chamber_name)));
        CommerceChamberAdapter adapter = (CommerceChamberAdapter) list(chambers).getAdapter();
        assertEquals(1, adapter.dataList.get(0).getIsTop());
        assertEquals(0, adapter.dataList.get(1).getIsTop());

        // Clicking the pin on the pinned top row unpins it, and the server's stored id goes back
        // to 0.
        clickRow(chambers, 0, R.id.iv_istop);
        waitFor(() -> "已取消置顶".equals(toast()));
        assertEquals(0, adapter.dataList.get(0).getIsTop());
        assertEquals(0, server.state.user(2).stickAllianceId);
    }

    @Test
    public void chamberRowOrEnterButtonOpensTheChamberDetail() throws Exception {
        CommerceChamberListFragment chambers = chamberList();
        // On an unpinned list, row 1 opens chamber "2" and row 2 opens chamber "3". The whole row
        // and its enter button send the same kind of intent.
        clickRow(chambers, 1, 0);
        Intent detail = nextStarted(chambers.getActivity());
        assertEquals(CommerceChamberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("commerceChamberId"));
        clickRow(chambers, 2, R.id.btn_enter_detail);
        assertEquals("3", nextStarted(chambers.getActivity()).getStringExtra("commerceChamberId"));
    }

    @Test
    public void chamberIntroductionShowsTheIntroductionPage() throws Exception {
        CommerceChamberDetailActivity detail = detail(0);
        assertEquals("商会详情", text(detail, R.id.layout_top_title));
        View page = fragment(detail, CommerceIntroductionFragment.class).getView().findViewById(R.id.ll_web);
        // The introduction page's url carries the chamber id from the intent as `allianceId`; the
        // url is read from the `WebView` shadow, since nothing is rendered.
        assertEquals(server.baseUrl() + "/app/member/introduce?allianceId=1", shadowOf(findWebView(page)).getLastLoadedUrl());
    }

    @Test
    public void organizationalStructureListsMembersAndOpensOne() throws Exception {
        OrganizationalStructureFragment org = detailList(1, OrganizationalStructureFragment.class);
        assertEquals("张伟", rowText(org, 0, R.id.tv_local_friend_name));
        assertEquals("会长", rowText(org, 0, R.id.tv_local_friend_duty));
        assertEquals("深圳瓯江服饰有限公司 推荐", rowText(org, 0, R.id.tv_company_name));
        // Changing the first member's duty on the server and refreshing checks that the refresh
        // rereads page one instead of keeping the old rows.
        server.state.orgMembers.get(0).duty = "名誉会长";
        refresh(org);
        waitFor(() -> "名誉会长".equals(rowText(org, 0, R.id.tv_local_friend_duty)));
        whileOffline(() -> loadMore(org));
        loadMore(org);
        // The organization holds 11 members, so after one failed load-more offline, an online
        // load-more adds exactly one row.
        waitForRows(org, 11);

        clickRow(org, 1, 0);
        Intent friend = nextStarted(org.getActivity());
        assertEquals(LocalFriendDetailActivity.class.getName(), friend.getComponent().getClassName());
        // The row hands the whole `LocalFriendBean` to the friend detail as a serialized extra;
        // row 1 carries the member with id 2.
        assertEquals(2, ((LocalFriendBean) friend.getSerializableExtra("localFriendBean")).getId());
    }

    @Test
    public void organizationalStructurePhoneDialsOrTellsThereIsNone() throws Exception {
        OrganizationalStructureFragment org = detailList(1, OrganizationalStructureFragment.class);
        // Row 0's member has a phone and dials it by a `tel:` link; row 4's member has none, so
        // the button shows `tips_no_phone` and starts nothing.
        linkOrTip(org, R.id.ll_call_phone, 0, "tel:13800000001", 4, R.string.tips_no_phone);
    }

    @Test
    public void memberCompaniesSearchRefreshAndLoadMore() throws Exception {
        MemberCompanyListFragment companies = detailList(2, MemberCompanyListFragment.class);
        assertEquals("深圳瓯江服饰有限公司 推荐", rowText(companies, 0, R.id.tv_company_name));
        assertEquals("张伟", rowText(companies, 0, R.id.tv_local_friend_name));
        assertEquals("董事长", rowText(companies, 0, R.id.tv_local_friend_duty));
        whileOffline(() -> loadMore(companies));
        loadMore(companies);
        waitForRows(companies, 11);
        // Refreshing after a load-more drops the list from 11 back to 10 rows, so a refresh
        // replaces the list with page one rather than appending to it.
        server.state.company(1).companyTrade = "制造业|时装";
        refresh(companies);
        waitForRows(companies, 10);
        waitFor(() -> "制造业|时装".equals(rowText(companies, 0, R.id.tv_company_trade)));

        search(companies, "服装");
        waitForRows(companies, 1);
        assertEquals("深圳南塘服装批发部", rowText(companies, 0, R.id.tv_company_name));
        search(companies, "");
        waitForRows(companies, 10);
    }

    @Test
    public void memberCompanyCallRefusesOneselfThenRecordsAndDials() throws Exception {
        MemberCompanyListFragment companies = detailList(2, MemberCompanyListFragment.class);
        // Row 2 is the logged-in user's own company: calling it only shows a toast and starts no
        // dialer.
        clickRow(companies, 2, R.id.ll_call_phone);
        assertEquals("不可以给自己打电话", toast());
        assertNull(nextStarted(companies.getActivity()));

        clickRow(companies, 0, R.id.ll_call_phone);
        assertEquals("tel:13800000001", sentLink(companies));
        // Besides dialing, the call is recorded on the server, which `assertCallRecorded` checks.
        assertCallRecorded(2, 1, "3");
    }

    @Test
    public void memberCompanyGuestbookSendsTheMessage() throws Exception {
        MemberCompanyListFragment companies = detailList(2, MemberCompanyListFragment.class);
        View row = row(companies, 4);
        assertEquals("陈静", rowText(companies, 4, R.id.tv_local_friend_name));
        // Row 4's member hides the phone, so the call button is `GONE` while the guestbook button
        // on the same row stays usable.
        assertEquals(View.GONE, row.findViewById(R.id.ll_call_phone).getVisibility());
        Dialog box = writeGuestbook(companies, "  想了解贵公司的产品  ");
        // A valid text closes the dialog at once. The server then stores writer 2, receiver 5 and
        // the text without its surrounding spaces.
        assertFalse(box.isShowing());
        waitFor(() -> "留言成功".equals(toast()));
        State.Guestbook sent = server.state.guestbooks.get(0);
        assertEquals(2, sent.createUserId);
        assertEquals(5, sent.receiveUserId);
        assertEquals("想了解贵公司的产品", sent.content);
    }

    @Test
    public void memberCompanyGuestbookRefusesOneselfAndAnEmptyText() throws Exception {
        MemberCompanyListFragment companies = detailList(2, MemberCompanyListFragment.class);
        // On the user's own row the guestbook button only shows a toast. Checking the latest
        // dialog's type works because no `CustomDialog` was opened earlier in this test.
        row(companies, 2).findViewById(R.id.ll_guestbook).performClick();
        assertEquals("不可以给自己留言", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        Dialog box = writeGuestbook(companies, "   ");
        // A whitespace-only text is refused before any request: the dialog stays open, and even
        // after idling 200 the server has no guestbook.
        assertEquals("请填写留言内容！", toast());
        assertTrue(box.isShowing());
        idleFor(200);
        assertTrue(server.state.guestbooks.isEmpty());
    }

    @Test
    public void memberCompanyNavigationOpensTheMapOrTellsThereIsNoAddress() throws Exception {
        // Company 3's address is blanked before the list loads. Row 0 then sends a `geo:` link
        // with its coordinates as both centre and query, while row 1 shows `tips_not_navigation`.
        server.state.company(3).companyAddr = "";
        MemberCompanyListFragment companies = detailList(2, MemberCompanyListFragment.class);
        linkOrTip(companies, R.id.ll_navigation, 0, "geo:22.53,114.05?q=22.53,114.05", 1, R.string.tips_not_navigation);
    }

    @Test
    public void memberCompanyRowOpensTheCompanyDetail() throws Exception {
        MemberCompanyListFragment companies = detailList(2, MemberCompanyListFragment.class);
        clickRow(companies, 0, R.id.ll_company);
        Intent open = nextStarted(companies.getActivity());
        assertEquals(CompanyDetailActivity.class.getName(), open.getComponent().getClassName());
        // Both the company bean and its owner's bean go into the intent. Starting the company
        // detail with that same intent checks the screen can load from these extras alone.
        assertEquals(1, ((CompanyBean) open.getSerializableExtra("companyBean")).getId());
        assertEquals(1, ((LocalFriendBean) open.getSerializableExtra("localFriendBean")).getId());
        CompanyDetailActivity company = start(CompanyDetailActivity.class, open);
        waitFor(() -> "深圳瓯江服饰有限公司 推荐".equals(text(company, R.id.tv_company_name)));
    }

    @Test
    public void leavingTheMemberCompaniesWhileTheyLoadCancelsTheirRequest() throws Exception {
        // `setup` runs the screen through create, start and resume. The tab switch that starts the
        // member-company request and the full teardown both happen while this thread holds
        // `server.state`'s lock; the sleep and idle afterwards let any late answer arrive before
        // the test ends.
        ActivityController<CommerceChamberDetailActivity> screen = Robolectric.buildActivity(CommerceChamberDetailActivity.class, chamberOne()).setup();
        synchronized (server.state) {
            tab(screen.get().getWindow().getDecorView(), 2);
            screen.pause().stop().destroy();
        }
        Thread.sleep(500);
        idleFor(10);
    }
}
