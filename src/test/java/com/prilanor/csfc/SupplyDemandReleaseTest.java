/*
 * Exercises the signed-in user's own supply and demand listings end to end against an in-process
 * test server whose state the tests read and edit directly. It covers opening them from the Mine
 * page, paging with refresh and load-more, releasing new items with pictures and an address, form
 * validation, editing, deleting and shelf toggling. Small helpers wrap the repeated gestures
 * (finding a fragment's list, scrolling, switching tabs, answering picture intents, walking the
 * address picker) on top of the AppTest helpers for starting activities, reading the next started
 * intent and waiting on the looper. Most tests begin with openMine, so row counts start from that
 * user's two seeded items.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilanor.csfc.information.activity.DemandInfoDetailActivity;
import com.prilanor.csfc.information.activity.SupplyInfoDetailActivity;
import com.prilanor.csfc.information.fragment.DemandListFragment;
import com.prilanor.csfc.information.fragment.SupplyListFragment;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.MineFragment;
import com.prilanor.csfc.mine.activity.MySupplyDemandListActivity;
import com.prilanor.csfc.mine.activity.SupplyDemandReleaseActivity;
import com.prilanor.csfc.mine.fragment.MyDemandListFragment;
import com.prilanor.csfc.mine.fragment.MySupplyListFragment;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupplyDemandReleaseTest extends AppTest {

    /**
     * Every list screen keeps its rows under the same id, so the fragment class picks which tab's
     * list comes back. getView() is null until the fragment has its view, so call this only once
     * that tab is shown.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> cls) {
        return fragment(activity, cls).getView().findViewById(R.id.recyclerview);
    }

    private void scroll(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. The 50 ms idle lets the layout run so that row
        // and rowText can find the holder afterwards.
        list.scrollToPosition(position);
        idleFor(50);
    }

    private void tab(Activity activity, int index) {
        // The tab strip's first child holds one view per tab, so index 0 is supply and 1 is demand
        // on these screens. The idle lets the newly selected fragment attach before its list is
        // looked up.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingtablayout)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        idleFor(50);
    }

    private MySupplyDemandListActivity openMine() throws Exception {
        logIn("13800000001", "csfc1234");
        MySupplyDemandListActivity mine = start(MySupplyDemandListActivity.class);
        RecyclerView supplies = list(mine, MySupplyListFragment.class);
        // Logs in as the account whose items carry issuerUserId 1, then waits for its two seeded
        // supplies before any test acts on rows.
        waitFor(() -> supplies.getAdapter().getItemCount() == 2);
        return mine;
    }

    /** Loads the list's second page; the first try fails, and the next asks for the same page again. */
    private void loadMoreAfterAFailure(FragmentActivity activity, Class<? extends Fragment> cls, int rows) throws Exception {
        RecyclerView list = list(activity, cls);
        View refresh = fragment(activity, cls).getView().findViewById(R.id.smartrefreshlayout);
        // Row 9 is the last row of a ten-row first page, so pulling up here means load-more.
        scroll(list, 9);
        // The first try runs offline and fails. The second pull must then ask for the same second
        // page, so the row count becomes 10 plus that page's size (13 in these tests) instead of
        // skipping a page.
        whileOffline(() -> pull(refresh, false));
        pull(refresh, false);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    /** The screen the row's (or the top bar's) tap opened, started. */
    private SupplyDemandReleaseActivity openRelease(Activity from) {
        Intent intent = nextStarted(from);
        // Fails early if the tap opened some other screen, before the form is started from that
        // intent.
        assertEquals(SupplyDemandReleaseActivity.class.getName(), intent.getComponent().getClassName());
        return start(SupplyDemandReleaseActivity.class, intent);
    }

    /** Taps the add tile and answers the camera's or the album's intent with a picture. */
    private void addPicture(SupplyDemandReleaseActivity release, boolean camera) throws Exception {
        RecyclerView grid = release.findViewById(R.id.recyclerview);
        // The add tile is always the grid's last cell, so it sits at count - 1. A successful pick
        // grows the grid by exactly one cell, which the final wait checks.
        int count = grid.getAdapter().getItemCount();
        row(grid, count - 1).findViewById(R.id.iv_image).performClick();
        dialog().findViewById(camera ? R.id.tv_take_photo : R.id.tv_pick_album).performClick();
        Intent asked = nextStarted(release);
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        // the camera writes into the provider's file (external-path Pictures), the album hands a file back
        File picked = camera ? new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES),
                ((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()) : new File(app.getCacheDir(), "album.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // An 8×8 PNG is written to the file so that the screen has a real image to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data, because the picture is already in the EXTRA_OUTPUT
        // file. The album result carries the file's Uri.
        shadowOf(release).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(camera ? null : Uri.fromFile(picked)));
        waitFor(() -> grid.getAdapter().getItemCount() == count + 1);
    }

    private void pickAddress(SupplyDemandReleaseActivity release, String... names) {
        click(release, R.id.tv_supply_demand_addr);
        ListView places = dialog().findViewById(R.id.lv_address);
        // The same ListView is searched again for each name, so each click must swap its items in
        // place for the next level. Names therefore go from province downwards, and each must be
        // present at that level.
        for (String name : names) {
            int i = 0;
            while (!name.equals(places.getAdapter().getItem(i))) {
                i++;
            }
            places.performItemClick(null, i, i);
        }
    }

    private void fill(SupplyDemandReleaseActivity release, String title, String price, String content) {
        // Types the three required fields in form order. Passing "" leaves a field empty, which
        // the validation test uses to trigger each refusal in turn.
        type(release, R.id.et_supply_demand_title, title);
        type(release, R.id.et_supply_demand_price, price);
        type(release, R.id.et_supply_demand_content, content);
    }

    private State.Item item(List<State.Item> items, String title) {
        // Looks up an item in the server's list by exact title. The first match wins, and it
        // returns null when none matches, which the delete tests assert on.
        for (State.Item i : items) {
            if (title.equals(i.title)) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void myItemsOpenFromTheMinePage() throws Exception {
        logIn("13800000001", "csfc1234");
        // Index 3 is the fourth bottom tab, the Mine page, whose second menu row opens the user's
        // own listings.
        MainActivity main = mainTab(3);
        RecyclerView menu = list(main, MineFragment.class);
        assertEquals("供求发布", rowText(menu, 1, R.id.tv_name));
        row(menu, 1).performClick();
        Intent open = nextStarted(main);
        assertEquals(MySupplyDemandListActivity.class.getName(), open.getComponent().getClassName());

        MySupplyDemandListActivity mine = start(MySupplyDemandListActivity.class, open);
        assertEquals("供求发布", text(mine, R.id.layout_top_title));
        RecyclerView supplies = list(mine, MySupplyListFragment.class);
        waitFor(() -> supplies.getAdapter().getItemCount() == 2);
        assertEquals("供应夏季T恤", rowText(supplies, 0, R.id.tv_supply_title));
        row(supplies, 0).performClick();
        Intent detail = nextStarted(mine);
        assertEquals(SupplyInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole row bean as a Serializable extra, and supply row 0
        // carries id 7.
        assertEquals(7, ((SupplyInfoBean) detail.getSerializableExtra("supplyInfoBean")).getId());
        RecyclerView thumbnails = row(supplies, 0).findViewById(R.id.recyclerview);
        // Taps the second thumbnail inside row 0. The preview opens at position 1, with the stored
        // paths made absolute from the server's base URL.
        row(thumbnails, 1).performClick();
        Intent preview = nextStarted(mine);
        assertEquals(TaskBigImgActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/img/goods2.png", preview.getStringArrayListExtra("paths").get(1));
        assertEquals(1, preview.getIntExtra("position", -1));
        // Started bare, without the preview intent, the big-image screen's header shows "1/0".
        assertEquals("1/0", text(start(TaskBigImgActivity.class), R.id.header_title));

        tab(mine, 1);
        RecyclerView demands = list(mine, MyDemandListFragment.class);
        waitFor(() -> demands.getAdapter().getItemCount() == 2);
        assertEquals("求购服装吊牌", rowText(demands, 0, R.id.tv_demand_title));
        row(demands, 1).performClick();
        Intent demand = nextStarted(mine);
        assertEquals(DemandInfoDetailActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals(1, ((DemandInfoBean) demand.getSerializableExtra("demandInfoBean")).getId());
    }

    @Test
    public void myListRefreshesAndLoadsMore() throws Exception {
        // Adds 11 supplies and 11 demands for user 1, so each list holds 13 items: a full page of
        // 10 and a second page of 3. Ids 100 to 110 repeat across both lists. The day of month
        // grows with k % 11, so the item with suffix 10 is the newest, and newest sorts first.
        for (int k = 0; k < 22; k++) {
            State.Item extra = new State.Item();
            extra.id = 100 + k % 11;
            extra.issuerUserId = 1;
            extra.title = (k < 11 ? "供应样品" : "求购样品") + k % 11;
            extra.updateTime = "2024-05-" + (10 + k % 11) + " 10:00:00";
            (k < 11 ? server.state.supplies : server.state.demands).add(extra);
        }
        logIn("13800000001", "csfc1234");
        MySupplyDemandListActivity mine = start(MySupplyDemandListActivity.class);
        RecyclerView supplies = list(mine, MySupplyListFragment.class);
        waitFor(() -> supplies.getAdapter().getItemCount() == 10);
        View refresh = fragment(mine, MySupplyListFragment.class).getView().findViewById(R.id.smartrefreshlayout);
        loadMoreAfterAFailure(mine, MySupplyListFragment.class, 13);
        scroll(supplies, 12);
        // Row 12, the last, is a seeded item that is older than every added one.
        assertEquals("供应优质面料", rowText(supplies, 12, R.id.tv_supply_title));

        // The newest extra is removed on the server and the list is pulled down. Page one is
        // reloaded, so the top row becomes suffix 9 and 10 rows show, although the total is now
        // 12.
        server.state.supplies.remove(item(server.state.supplies, "供应样品10"));
        scroll(supplies, 0);
        pull(refresh, true);
        waitFor(() -> supplies.getAdapter().getItemCount() == 10);
        assertEquals("供应样品9", rowText(supplies, 0, R.id.tv_supply_title));

        scroll(supplies, 9);
        // Load-more after the refresh must fetch page 2 again, giving 10 + 2 = 12. This proves
        // that the refresh reset paging to the first page.
        pull(refresh, false);
        waitFor(() -> supplies.getAdapter().getItemCount() == 12);
        // a change elsewhere reloads the list from its first page
        LiveEventBus.get("key_refresh_supply_demand_info").post("refreshSupplyDemandList");
        waitFor(() -> supplies.getAdapter().getItemCount() == 10);
        scroll(supplies, 0);
        assertEquals("供应样品9", rowText(supplies, 0, R.id.tv_supply_title));

        // the demand list too: a failed load-more, then a change elsewhere
        tab(mine, 1);
        RecyclerView demands = list(mine, MyDemandListFragment.class);
        waitFor(() -> demands.getAdapter().getItemCount() == 10);
        // The demand list gets the same failed-then-retried load-more, ending at 13 rows.
        loadMoreAfterAFailure(mine, MyDemandListFragment.class, 13);
        LiveEventBus.get("key_refresh_supply_demand_info").post("refreshSupplyDemandList");
        waitFor(() -> demands.getAdapter().getItemCount() == 10);
        scroll(demands, 0);
        // No demand was removed, so the newest extra, suffix 10, is back on top after the reload.
        assertEquals("求购样品10", rowText(demands, 0, R.id.tv_demand_title));
    }

    @Test
    public void releaseASupplyWithPicturesAndAddress() throws Exception {
        MySupplyDemandListActivity mine = openMine();
        // The top bar's right button on the supply tab opens the release form with the supply
        // radio preselected.
        click(mine, R.id.layout_top_right_tv);
        SupplyDemandReleaseActivity release = openRelease(mine);
        assertEquals("发布供求信息", text(release, R.id.layout_top_title));
        assertTrue(((RadioButton) release.findViewById(R.id.rb_supply)).isChecked());
        fill(release, "供应新鲜荔枝", "88", "  产地直发 ");
        // The counter reads 4 for an input with surrounding spaces, so it counts the trimmed text
        // out of a 400 limit. The stored content below is trimmed as well.
        assertEquals("4/400", text(release, R.id.tv_supply_demand_content_number));
        type(release, R.id.et_supply_demand_contact, "张伟");
        type(release, R.id.et_supply_demand_contact_number, "13800000001");

        // One camera picture and two album pictures give three images plus the add tile. The
        // second cell's indicator shows its 1-based number over 9.
        addPicture(release, true);
        addPicture(release, false);
        addPicture(release, false);
        RecyclerView grid = release.findViewById(R.id.recyclerview);
        assertEquals("2/9", rowText(grid, 1, R.id.tv_indicator));
        // Deleting the first picture leaves two images plus the add tile, 3 cells. The preview
        // then opens on the tapped second image with only the two remaining paths.
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        row(grid, 1).findViewById(R.id.iv_image).performClick();
        Intent preview = nextStarted(release);
        assertEquals(TaskBigImgActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<String> paths = preview.getStringArrayListExtra("paths");
        assertEquals(2, paths.size());
        assertEquals(1, preview.getIntExtra("position", -1));

        pickAddress(release, "广东省", "深圳市", "南山区", "南头街道");
        // The address field shows the chosen levels joined without separators, and that same
        // string is stored on the server.
        assertEquals("广东省深圳市南山区南头街道", text(release, R.id.tv_supply_demand_addr));
        click(release, R.id.btn_release);
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());

        State.Item stored = item(server.state.supplies, "供应新鲜荔枝");
        assertEquals(1, stored.issuerUserId);
        // The price text "88" arrives on the server as the number 88.
        assertEquals(88, stored.price);
        assertEquals("产地直发", stored.content);
        assertEquals("张伟", stored.contacts);
        assertEquals("13800000001", stored.contactNumber);
        assertEquals("广东省深圳市南山区南头街道", stored.contactAddr);
        // pictures is a comma-joined list of server paths. The preview path taken before release
        // already equals the base URL plus the second stored path, so pictures are uploaded as
        // they are added, and the first path is a key in the server's file map.
        String[] pictures = stored.pictures.split(",");
        assertEquals(2, pictures.length);
        assertEquals(server.baseUrl() + pictures[1], paths.get(1));
        assertTrue(server.state.files.containsKey(pictures[0]));

        RecyclerView mySupplies = list(mine, MySupplyListFragment.class);
        // After the release the list behind the form reloads to 3 items with the new one first.
        // The public supply list in MainActivity shows it on top too.
        waitFor(() -> mySupplies.getAdapter().getItemCount() == 3);
        assertEquals("供应新鲜荔枝", rowText(mySupplies, 0, R.id.tv_supply_title));
        MainActivity main = start(MainActivity.class);
        RecyclerView sink = list(main, SupplyListFragment.class);
        waitFor(() -> sink.getAdapter().getItemCount() > 0);
        assertEquals("供应新鲜荔枝", rowText(sink, 0, R.id.tv_supply_title));
    }

    @Test
    public void releaseADemandFromTheDemandTab() throws Exception {
        MySupplyDemandListActivity mine = openMine();
        tab(mine, 1);
        click(mine, R.id.layout_top_right_tv);
        SupplyDemandReleaseActivity release = openRelease(mine);
        // Opening the form from the demand tab preselects the demand radio.
        assertTrue(((RadioButton) release.findViewById(R.id.rb_demand)).isChecked());
        fill(release, "求购二手叉车", "30000", "九成新即可");
        // A three-level address is accepted as well as a four-level one.
        pickAddress(release, "广东省", "深圳市", "盐田区");
        click(release, R.id.btn_release);
        waitFor(release::isFinishing);

        State.Item stored = item(server.state.demands, "求购二手叉车");
        assertEquals(30000, stored.price);
        // No pictures were added, so the stored field is an empty string rather than null.
        assertEquals("", stored.pictures);
        RecyclerView myDemands = list(mine, MyDemandListFragment.class);
        waitFor(() -> myDemands.getAdapter().getItemCount() == 3);
        assertEquals("求购二手叉车", rowText(myDemands, 0, R.id.tv_demand_title));
        MainActivity main = start(MainActivity.class);
        tab(main, 1);
        RecyclerView sink = list(main, DemandListFragment.class);
        waitFor(() -> sink.getAdapter().getItemCount() > 0);
        assertEquals("求购二手叉车", rowText(sink, 0, R.id.tv_demand_title));
    }

    @Test
    public void releaseFormRefusesWhatIsMissingOrTooLong() throws Exception {
        logIn("13800000001", "csfc1234");
        SupplyDemandReleaseActivity release = start(SupplyDemandReleaseActivity.class);
        int before = server.state.supplies.size();
        String[] tips = {"请输入信息标题", "请输入价格", "请输入介绍内容"};
        // Each round fills one more required field. Round 0 leaves all empty and gets the title
        // tip, round 1 has only a title and gets the price tip, and round 2 has title and price
        // and gets the content tip. So the checks run title, price, content.
        for (int k = 0; k < 3; k++) {
            fill(release, k > 0 ? "标题" : "", k > 1 ? "5" : "", "");
            click(release, R.id.btn_release);
            assertEquals(tips[k], toast());
        }
        fill(release, "标题", "5", "内容");
        // A 7-digit phone is refused before the address is checked. Clearing the phone lets the
        // empty address be the next refusal, so an empty contact number passes validation.
        type(release, R.id.et_supply_demand_contact_number, "1380000");
        click(release, R.id.btn_release);
        assertEquals(app.getString(R.string.input_correct_phone_tips), toast());
        type(release, R.id.et_supply_demand_contact_number, "");
        click(release, R.id.btn_release);
        assertEquals("请输入所在地址", toast());
        idleFor(500);
        // None of the refusals submitted anything: the form is still open and the server's supply
        // count is unchanged.
        assertFalse(release.isFinishing());
        assertEquals(before, server.state.supplies.size());

        // 450 copies of one character, longer than every field's limit.
        String longText = new String(new char[450]).replace('\0', '长');
        fill(release, longText, "5", longText);
        type(release, R.id.et_supply_demand_contact, longText);
        type(release, R.id.et_supply_demand_contact_number, "138000000011234");
        // Input is cut to length: title to 30, content to 400, contact to 20, and phone to its
        // first 11 digits. The phone cut also raises a tip naming 11.
        assertEquals(30, text(release, R.id.et_supply_demand_title).length());
        assertEquals("400/400", text(release, R.id.tv_supply_demand_content_number));
        assertEquals(20, text(release, R.id.et_supply_demand_contact).length());
        assertEquals("13800000001", text(release, R.id.et_supply_demand_contact_number));
        assertEquals(String.format(app.getString(R.string.tips_input_phone), 11), toast());
    }

    @Test
    public void editAnItemComesFilledAndSavesTheChanges() throws Exception {
        MySupplyDemandListActivity mine = openMine();
        tab(mine, 1);
        RecyclerView demands = list(mine, MyDemandListFragment.class);
        waitFor(() -> demands.getAdapter().getItemCount() == 2);
        // Each demand row has its own edit button, which opens the same release form filled from
        // that row's item.
        row(demands, 0).findViewById(R.id.ll_edit).performClick();
        SupplyDemandReleaseActivity edit = openRelease(mine);
        assertEquals("求购服装吊牌", text(edit, R.id.et_supply_demand_title));
        assertEquals("800", text(edit, R.id.et_supply_demand_price));
        // The counter shows the prefilled content's length, 26, out of 400.
        assertEquals("26/400", text(edit, R.id.tv_supply_demand_content_number));
        assertEquals("13800000001", text(edit, R.id.et_supply_demand_contact_number));
        assertEquals("广东省深圳市福田区深南大道1001号", text(edit, R.id.tv_supply_demand_addr));
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        RadioButton demand = edit.findViewById(R.id.rb_demand);
        assertTrue(demand.isChecked());
        // Both type radios are disabled when editing, so an item cannot switch between supply and
        // demand.
        assertFalse(demand.isEnabled() || edit.findViewById(R.id.rb_supply).isEnabled());

        type(edit, R.id.et_supply_demand_title, "求购服装吊牌和标签");
        type(edit, R.id.et_supply_demand_price, "900");
        click(edit, R.id.btn_release);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        State.Item stored = item(server.state.demands, "求购服装吊牌和标签");
        // Saving updates in place: the id stays 7, the price becomes 900, and the existing
        // pictures are kept in order. The server's demand total stays at 12, so no new item was
        // added.
        assertEquals(7, stored.id);
        assertEquals(900, stored.price);
        assertEquals("/img/goods1.png,/img/goods2.png", stored.pictures);
        assertEquals(12, server.state.demands.size());
        waitFor(() -> "求购服装吊牌和标签".equals(rowText(demands, 0, R.id.tv_demand_title)));
    }

    @Test
    public void deleteAnItemAfterConfirming() throws Exception {
        MySupplyDemandListActivity mine = openMine();
        RecyclerView supplies = list(mine, MySupplyListFragment.class);
        row(supplies, 0).findViewById(R.id.ll_delete).performClick();
        Dialog confirm = dialog();
        assertEquals(app.getString(R.string.tips_delete_info), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Cancelling the confirmation deletes nothing, and user 1 still has both supplies on the
        // server.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertEquals(2, server.state.supplies.stream().filter(i -> i.issuerUserId == 1).count());
        row(supplies, 0).findViewById(R.id.ll_delete).performClick();
        dialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> supplies.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        assertNull(item(server.state.supplies, "供应夏季T恤"));

        // the row that moved up acts on its own item
        row(supplies, 0).findViewById(R.id.ll_delete).performClick();
        dialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> supplies.getAdapter().getItemCount() == 0);
        assertNull(item(server.state.supplies, "供应优质面料"));
        // With the last row gone, the fragment shows its empty view.
        assertEquals(View.VISIBLE, fragment(mine, MySupplyListFragment.class).getView().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void takeAnItemOffTheShelfAndBackOn() throws Exception {
        MySupplyDemandListActivity mine = openMine();
        tab(mine, 1);
        RecyclerView demands = list(mine, MyDemandListFragment.class);
        waitFor(() -> demands.getAdapter().getItemCount() == 2);
        // The label follows the item's state: "上架" while upperLower is 1 and "下架" once it is 0.
        // Each tap flips both the label and the server value.
        assertEquals("上架", rowText(demands, 1, R.id.tv_action_name));
        row(demands, 1).findViewById(R.id.ll_upper_or_lower_shelf).performClick();
        waitFor(() -> "下架".equals(rowText(demands, 1, R.id.tv_action_name)));
        assertEquals("下架成功", toast());
        assertEquals(0, item(server.state.demands, "求购纯棉布料").upperLower);
        row(demands, 1).findViewById(R.id.ll_upper_or_lower_shelf).performClick();
        waitFor(() -> "上架".equals(rowText(demands, 1, R.id.tv_action_name)));
        assertEquals(1, item(server.state.demands, "求购纯棉布料").upperLower);

        // after a delete above it, the row that moved up toggles its own item
        row(demands, 0).findViewById(R.id.ll_delete).performClick();
        dialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> demands.getAdapter().getItemCount() == 1);
        // After the delete, the former row 1 is at index 0 and must toggle its own item, not the
        // deleted one.
        row(demands, 0).findViewById(R.id.ll_upper_or_lower_shelf).performClick();
        waitFor(() -> "下架".equals(rowText(demands, 0, R.id.tv_action_name)));
        assertEquals(0, item(server.state.demands, "求购纯棉布料").upperLower);
    }

    @Test
    public void leavingMyListBeforeItsAnswerDropsTheAnswer() throws Exception {
        logIn("13800000001", "csfc1234");
        ActivityController<MySupplyDemandListActivity> controller;
        synchronized (server.state) {
            // the stand-in holds the list's answer until the screen is gone
            controller = Robolectric.buildActivity(MySupplyDemandListActivity.class).setup();
            controller.pause().stop().destroy();
        }
        // Once the lock is released the server answers. The sleep lets the reply arrive on its
        // thread, and the idle delivers any callbacks, which must not disturb the destroyed
        // screen.
        Thread.sleep(300);
        idleFor(500);
        assertTrue(controller.get().isDestroyed());
    }
}
