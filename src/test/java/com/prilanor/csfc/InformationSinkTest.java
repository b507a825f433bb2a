/*
 * Drives the main screen's 信息汇 tab against the test server's seeded state. Each test logs in,
 * opens MainActivity and works the 供 (page 0) and 求 (page 1) lists through the helpers below.
 * Those helpers reach each page through the tab fragment's ViewPager on every call, so they always
 * read the live views, and a waitRows must follow any action whose rows arrive later. Tests change
 * server.state before or during a run, adding newer items, pictures or a missing number. They then
 * check list contents, the picture viewer, the detail screens and the call records the server
 * keeps.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilanor.csfc.information.activity.DemandInfoDetailActivity;
import com.prilanor.csfc.information.activity.SupplyInfoDetailActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.InformationSinkFragment;

import org.junit.Test;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 信息汇 tab: supply and demand lists, search, details, pictures and the call. */
public class InformationSinkTest extends AppTest {

    /**
     * Set by openMain; every helper below reaches the tab fragment through it, so openMain must
     * run first in each test.
     */
    private MainActivity main;

    /** Logs in as this member and opens the main screen on its 信息汇 tab, 供 page loaded. */
    private void openMain(String phone) throws Exception {
        logIn(phone, "csfc1234");
        main = start(MainActivity.class);
        // The 供 page loads on its own; ten rows means its first page has arrived.
        waitRows(0, 10);
    }

    private InformationSinkFragment sink() {
        return fragment(main, InformationSinkFragment.class);
    }

    private void showDemandPage() throws Exception {
        // The sliding tab layout's first child holds the tab views in page order, so child 1 is
        // the 求 tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sink().getView().findViewById(R.id.slidingtablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The 求 page counts as ready only once its first ten rows are there.
        waitRows(1, 10);
    }

    /** The 供 (0) or 求 (1) list page. */
    private View page(int index) {
        ViewPager pager = sink().getView().findViewById(R.id.viewpager);
        // instantiateItem hands back the pager's fragment for that position, and its root view
        // holds that page's list, refresh layout and empty view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private RecyclerView list(int index) {
        return page(index).findViewById(R.id.recyclerview);
    }

    private void waitRows(int index, int count) throws Exception {
        // Waits for an exact count, so waiting for 10 after a refresh only passes once a grown
        // list of 11 has been replaced.
        waitFor(() -> list(index).getAdapter().getItemCount() == count);
        // The short idle lets the new rows be laid out before a caller reads them.
        idleFor(10);
    }

    private View row(int index, int position) {
        return row(list(index), position);
    }

    /** Scrolls the list to its top (refresh) or end (load more) and pulls there. */
    private void pull(int index, boolean down) {
        RecyclerView list = list(index);
        // Load more needs the last row on screen, so the list must already hold rows; a refresh
        // scrolls to row 0 instead.
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        idleFor(10);
        pull(page(index).findViewById(R.id.smartrefreshlayout), down);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pairs of view id and the text it shows. */
    private static void assertTexts(View view, Object... idsAndTexts) {
        // Arguments alternate an Integer view id and its expected String, so the array length must
        // be even.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], text(view, (Integer) idsAndTexts[i]));
        }
    }

    private boolean emptyShown(int index) {
        // True only while the page's empty view is VISIBLE.
        return page(index).findViewById(R.id.empty).getVisibility() == View.VISIBLE;
    }

    private EditText searchBox() {
        return sink().getView().findViewById(R.id.et_search);
    }

    private void search(String keyword) {
        // The keyword is set first; the IME search action on the next line is what runs the
        // search.
        searchBox().setText(keyword);
        searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** An item on shelf, newer than the seeded ones. */
    private static State.Item item(long id, String title) {
        State.Item item = new State.Item();
        item.id = id;
        item.issuerUserId = 3;
        item.title = title;
        // Seconds are 10 plus id mod 50, always two digits. For example, id 100 gives :10 and id
        // 109 gives :19, so ids 100 to 139 grow newer with the id, while id 150 would wrap back to
        // :10.
        item.createTime = item.updateTime = "2024-05-01 09:00:" + (10 + id % 50);
        return item;
    }

    private <T extends Activity> T startNext(Class<T> cls, Activity from) {
        // Asserts that the screen `from` last asked to start is cls, then starts that same intent
        // so its extras reach the new screen.
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    @Test
    public void supplyListLoadsPagesRefreshesAndStopsAtTheEnd() throws Exception {
        openMain("13800000001");
        assertTexts(row(0, 0), R.id.tv_supply_title, "供应小家电", R.id.tv_supply_price, "1200元",
                R.id.tv_supply_release_time, "2024-04-11 11:00");
        // A load-more attempt made inside whileOffline must not block later pages: the next pull
        // still brings the count from 10 to 11.
        whileOffline(() -> pull(0, false));
        pull(0, false);
        waitRows(0, 11);
        assertEquals("供应优质面料", text(row(0, 10), R.id.tv_supply_title));

        // Ten newer items are added only after the list has already reached its end.
        for (long id = 100; id < 110; id++) {
            server.state.supplies.add(item(id, "新供应" + id));
        }
        // Load more after the last page must not fetch again, even though the server now holds
        // more rows, so the count stays at 11.
        pull(0, false);
        idleFor(500);
        assertEquals("no page after the end", 11, list(0).getAdapter().getItemCount());

        // Refresh restarts at page one, where id 109, the newest added item, comes first and the
        // list drops back to a single page of 10.
        pull(0, true);
        waitRows(0, 10);
        assertEquals("新供应109", text(row(0, 0), R.id.tv_supply_title));
    }

    @Test
    public void demandListLoadsPagesAndRefreshes() throws Exception {
        openMain("13800000001");
        showDemandPage();
        assertTexts(row(1, 0), R.id.tv_demand_title, "求购电机配件", R.id.tv_demand_price, "1200元",
                R.id.tv_demand_release_time, "2024-04-11 11:00");
        whileOffline(() -> pull(1, false));
        pull(1, false);
        waitRows(1, 11);
        assertEquals("求购纯棉布料", text(row(1, 10), R.id.tv_demand_title));
        // The new item appears only after a refresh, which also cuts the list back to 10.
        server.state.demands.add(item(100, "新求购"));
        pull(1, true);
        waitRows(1, 10);
        assertEquals("新求购", text(row(1, 0), R.id.tv_demand_title));
    }

    @Test
    public void rowShowsThreePicturesAndATapOpensTheFullScreenPictures() throws Exception {
        // Four pictures are set on the item shown as row 0, so the row must cap its thumbnail
        // strip at three.
        server.state.supplies.get(10).pictures = "/img/goods1.png,/img/goods2.png,/img/goods1.png,/img/goods2.png";
        openMain("13800000001");
        RecyclerView pictures = row(0, 0).findViewById(R.id.recyclerview);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // Tapping the third thumbnail opens the viewer at that index. Its header then reads 3/4,
        // and its paths hold all four pictures with the server base URL in front.
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();

        TaskBigImgActivity viewer = startNext(TaskBigImgActivity.class, main);
        View screen = viewer.findViewById(android.R.id.content);
        assertEquals("3/4", text(screen, R.id.header_title));
        assertEquals(server.baseUrl() + "/img/goods2.png", viewer.getIntent().getStringArrayListExtra("paths").get(3));
        ((ViewPager) viewer.findViewById(R.id.big_img_vp)).setCurrentItem(3);
        // Paging the viewer to index 3 moves the header to 4/4.
        assertEquals("4/4", text(screen, R.id.header_title));
    }

    @Test
    public void searchFiltersBothListsAndClearingShowsAllAgain() throws Exception {
        openMain("13800000001");
        // Both lists are grown to 11 first, so the search results are seen to replace the loaded
        // pages rather than add to them.
        pull(0, false);
        waitRows(0, 11);
        showDemandPage();
        pull(1, false);
        waitRows(1, 11);

        // One keyword filters both pages at once, each down to a single match.
        search("鞋");
        waitRows(0, 1);
        waitRows(1, 1);
        assertEquals("供应男士皮鞋", text(row(0, 0), R.id.tv_supply_title));
        assertEquals("求购鞋底材料", text(row(1, 0), R.id.tv_demand_title));

        search("没有这样的");
        // With no match, both empty views show and the 供 list holds no rows.
        waitFor(() -> emptyShown(0) && emptyShown(1));
        assertEquals(0, list(0).getAdapter().getItemCount());

        // Clearing the text, with no search action, reloads both lists to their first pages and
        // hides the empty views.
        searchBox().setText("");
        waitRows(0, 10);
        waitRows(1, 10);
        assertFalse(emptyShown(0) || emptyShown(1));
    }

    @Test
    public void releasedItemReloadsTheListFromPageOne() throws Exception {
        openMain("13800000001");
        pull(0, false);
        waitRows(0, 11);
        showDemandPage();
        pull(1, false);
        waitRows(1, 11);
        server.state.supplies.add(item(100, "新发布的供应"));
        // The event posted under this key makes both pages reload from page one. The 供 list shows
        // the new item first, and both counts fall from 11 to 10.
        LiveEventBus.get("key_refresh_supply_demand_info").post("refreshSupplyDemandList");
        waitFor(() -> "新发布的供应".equals(text(row(0, 0), R.id.tv_supply_title)));
        assertEquals(10, list(0).getAdapter().getItemCount());
        waitRows(1, 10);
        assertEquals("求购电机配件", text(row(1, 0), R.id.tv_demand_title));
    }

    @Test
    public void supplyDetailShowsTheItemAndCallsTheContact() throws Exception {
        server.state.supplies.get(10).pictures = "/img/goods1.png,/img/goods2.png";
        openMain("13800000002");
        row(0, 0).performClick();
        SupplyInfoDetailActivity detail = startNext(SupplyInfoDetailActivity.class, main);
        // Matching with endsWith allows text ahead of the title; seeing the title means the detail
        // answer has arrived.
        waitFor(() -> text(detail, R.id.tv_supply_demand_title).endsWith("供应小家电"));
        assertTexts(detail.findViewById(android.R.id.content), R.id.tv_supply_demand_price, "1200元",
                R.id.tv_supply_demand_release_time, "2024-04-11 11:00", R.id.tv_supply_demand_brown_count, "浏览 56 次",
                R.id.tv_supply_demand_content, "供应小家电，量大从优，质量保证，欢迎乡友来电咨询。",
                R.id.tv_supply_demand_contact, "陈静", R.id.tv_supply_demand_contact_number, "13800000005",
                R.id.tv_supply_demand_addr, "广东省深圳市龙华区民治大道56号", R.id.tv_indicator, "1/2");
        // The 56 shown must equal the pv the server holds for this item after the visit.
        assertEquals(56, server.state.supplies.get(10).pv);
        ((ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0)).setCurrentItem(1);
        // The banner's first child is its ViewPager; moving it to page 1 updates the indicator to
        // 2/2.
        assertEquals("2/2", text(detail, R.id.tv_indicator));

        click(detail, R.id.ll_call_phone);
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000005", dial.getDataString());
        // The call record arrives apart from the dial intent, so it is awaited. The joined string
        // checks infoType, infoId, contactUserId, receiveUserId and contactNumber in one
        // assertion.
        waitFor(() -> server.state.calls.size() == 1);
        State.CallRecord call = server.state.calls.get(0);
        assertEquals("1 11 2 5 13800000005", call.infoType + " " + call.infoId + " " + call.contactUserId + " "
                + call.receiveUserId + " " + call.contactNumber);
    }

    @Test
    public void demandDetailShowsTheItemAndCallsTheContact() throws Exception {
        // With the item's own contact number removed, the dial must fall back to the issuer's
        // number.
        server.state.demands.get(10).contactNumber = null;
        openMain("13800000002");
        showDemandPage();
        row(1, 0).performClick();
        DemandInfoDetailActivity detail = startNext(DemandInfoDetailActivity.class, main);
        waitFor(() -> text(detail, R.id.tv_supply_demand_title).endsWith("求购电机配件"));
        assertTexts(detail.findViewById(android.R.id.content), R.id.tv_supply_demand_price, "1200元",
                R.id.tv_supply_demand_brown_count, "浏览 56 次", R.id.layout_top_title, "详情");
        // The picture banner is GONE for this item, and the plain top bar titled 详情 shows instead.
        assertEquals(View.GONE, detail.findViewById(R.id.sl_banner).getVisibility());
        assertTrue(detail.findViewById(R.id.layout_top).isShown());

        click(detail, R.id.ll_call_phone);
        assertEquals("the issuer's number", "tel:13800000005", nextStarted(detail).getDataString());
        waitFor(() -> server.state.calls.size() == 1);
        // A call from the 求 detail is stored with infoType 2, where the 供 detail stored 1.
        assertEquals("2", server.state.calls.get(0).infoType);

        // Row 3 of the 求 list was issued by the logged-in member, so its detail hides the call
        // button.
        row(1, 3).performClick();
        DemandInfoDetailActivity own = startNext(DemandInfoDetailActivity.class, main);
        waitFor(() -> text(own, R.id.tv_supply_demand_title).endsWith("求购新鲜蔬菜"));
        assertEquals("no call on one's own item", View.GONE, own.findViewById(R.id.ll_call_phone).getVisibility());
    }
}
