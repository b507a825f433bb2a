/*
 * Robolectric tests for the personal-info screens reached from the 我的 page: the profile, editing
 * base info and personal style, listing, binding and unbinding companies, and the company form
 * with its industry and chamber pickers. Screens are opened from the exact intents earlier screens
 * start, so extras travel as they would in the app. Other apps (camera, album, crop, chamber list)
 * are played by the helpers: they catch each request made for a result, write the image or result
 * it asks for, and answer with RESULT_OK. The fake server in `server` holds the members,
 * companies, bindings and uploaded files, and the assertions check it after each submit.
 */
package com.prilanor.csfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.fragment.MineFragment;
import com.prilanor.csfc.mine.activity.personalinfo.BindingOrAddCompanyActivity;
import com.prilanor.csfc.mine.activity.personalinfo.CommerceChamberSelectActivity;
import com.prilanor.csfc.mine.activity.personalinfo.CompanyInfoEditActivity;
import com.prilanor.csfc.mine.activity.personalinfo.IndustrySelectActivity;
import com.prilanor.csfc.mine.activity.personalinfo.PersinalCompanyListActivity;
import com.prilanor.csfc.mine.activity.personalinfo.PersonInfoActivity;
import com.prilanor.csfc.mine.activity.personalinfo.PersonalBaseInfoEditActivity;
import com.prilanor.csfc.mine.activity.personalinfo.PersonalStyleEditActivity;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import backend.State;
import unnamed.UserPreferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends AppTest {

    /** Logs in, taps the 我的 tab of the main screen and its 个人信息 row; waits for the detail. */
    private PersonInfoActivity openProfile() throws Exception {
        // Row 0 of the 我的 list is 个人信息. The intent its tap produced is started directly, and the
        // wait ends once the contribution label has text, which shows the profile detail has
        // arrived from the server.
        logIn("13800000001", "csfc1234");
        MainActivity main = mainTab(3);
        idleFor(100);
        row(fragment(main, MineFragment.class).getView().findViewById(R.id.recyclerview), 0).performClick();
        PersonInfoActivity profile = start(PersonInfoActivity.class, nextStarted(main));
        waitFor(() -> !text(profile, R.id.tv_local_friend_contribution_value).isEmpty());
        return profile;
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // Clicks the given view and starts exactly the intent that the tap recorded, so every
        // extra the source screen put in reaches the new screen.
        click(from, id);
        return start(cls, nextStarted(from));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Taps a child view inside the row, such as an edit or delete button, and not the row itself.
     * The short idle lets the resulting clicks and adapter updates run.
     */
    private void clickIn(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        idleFor(10);
    }

    /** A finger scrolling the list to its end, which loads the next page. */
    private void more(RecyclerView list) {
        // Scrolling to the top first guarantees a real movement, and 100000 pixels is far more
        // than any list here, so the list always reaches its end and asks for the next page.
        list.scrollToPosition(0);
        idleFor(10);
        list.scrollBy(0, 100000);
        idleFor(10);
    }

    private void search(Activity screen, String text) {
        type(screen, R.id.et_search, text);
        ((EditText) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleFor(10);
    }

    /** Waits for the screen to ask another app (camera, album, crop, picker) for a result. */
    private Intent asked(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // `startActivity` goes through `startActivityForResult` with request code -1, so requiring
        // a code of 0 or more skips plain screen starts and catches only requests for a result.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult().requestCode >= 0);
        return shadow.getNextStartedActivityForResult().intent;
    }

    private void answer(Activity screen, Intent asked, Intent data) {
        // The camera and crop answers pass null data, because they deliver the image through the
        // file named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, data);
        idleFor(10);
    }

    /** The file behind the app's FileProvider URI (roots "external" and "cache"). */
    private File file(Uri uri) {
        // The first path segment picks the root and the rest is the relative path. For example,
        // `.../external/download/a.jpg` maps to `download/a.jpg` under external storage. Any first
        // segment other than "external" maps to the cache directory.
        List<String> path = uri.getPathSegments();
        File root = path.get(0).equals("external") ? Environment.getExternalStorageDirectory() : app.getCacheDir();
        return new File(root, TextUtils.join("/", path.subList(1, path.size())));
    }

    /** Taps 拍照 or 相册 and plays the camera or the album with a 2000 x 1000 JPEG. */
    private void takePicture(Activity screen, boolean camera) throws Exception {
        dialog().findViewById(camera ? R.id.tv_take_photo : R.id.tv_pick_album).performClick();
        Intent asked = asked(screen);
        BufferedImage image = new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 1 gives the same pixels on every run. The camera writes to the file named
        // in its EXTRA_OUTPUT URI, while the album writes `album.jpg` in the cache and answers
        // with its file URI.
        Random random = new Random(1);
        for (int y = 0; y < 1000; y++) for (int x = 0; x < 2000; x++) image.setRGB(x, y, random.nextInt());
        File photo = camera ? file(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)) : new File(app.getCacheDir(), "album.jpg");
        ImageIO.write(image, "jpg", photo);
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
        answer(screen, asked, camera ? null : new Intent().setData(Uri.fromFile(photo)));
    }

    /** Plays the crop app: the input is downscaled; writes a PNG where asked; answers no data. */
    private byte[] crop(Activity screen) throws Exception {
        Intent asked = asked(screen);
        assertEquals("com.android.camera.action.CROP", asked.getAction());
        // The crop input must be 1000 pixels wide, so the 2000 by 1000 photo has been halved
        // before cropping. The output URI is read as a file path, and its folder is created
        // because it may not exist yet.
        assertEquals(1000, ImageIO.read(file(asked.getData())).getWidth());
        File out = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", out);
        answer(screen, asked, null);
        // The PNG's bytes are returned so that tests can compare them byte for byte with the file
        // the app uploads.
        return Files.readAllBytes(out.toPath());
    }

    private List<String> uploads() {
        List<String> names = new ArrayList<>();
        // The lock on `server.state` is held while walking the file names. Only names starting
        // with `/upload/` are kept, so the seeded images are never counted as uploads.
        synchronized (server.state) {
            for (String name : server.state.files.keySet()) if (name.startsWith("/upload/")) names.add(name);
        }
        return names;
    }

    /** Picks the places level after level in the address picker on screen. */
    @SuppressWarnings("unchecked")
    private void pickAddress(String title, String... names) {
        // Each name is looked up by its position in the adapter now showing, because every tap
        // replaces the list with the next level. A name that is missing gives position -1. The
        // dialog must close after the last level, and a null title skips the title check.
        Dialog picker = dialog();
        if (title != null) assertEquals(title, ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        ListView list = picker.findViewById(R.id.lv_address);
        for (String name : names) {
            list.performItemClick(null, ((ArrayAdapter<String>) list.getAdapter()).getPosition(name), 0);
        }
        assertFalse(picker.isShowing());
    }

    /** In the chamber screen: searches, taps the only row (or not), 确定. */
    private void pickChamber(CompanyInfoEditActivity form, String search, boolean tap) throws Exception {
        click(form, R.id.tv_company_commerce_chamber);
        Intent asked = asked(form);
        CommerceChamberSelectActivity chambers = start(CommerceChamberSelectActivity.class, asked);
        RecyclerView list = chambers.findViewById(R.id.recyclerview);
        // The chamber list first loads 12 rows, and the search narrows it to one. Confirming
        // without a tap still returns RESULT_OK, and in the refusal test this keeps the form's
        // earlier choice.
        waitFor(() -> count(list) == 12);
        search(chambers, search);
        waitFor(() -> count(list) == 1);
        if (tap) row(list, 0).performClick();
        click(chambers, R.id.layout_top_right_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(chambers).getResultCode());
        answer(form, asked, shadowOf(chambers).getResultIntent());
    }

    @Test
    public void profileShowsTheMemberFromTheMinePage() throws Exception {
        PersonInfoActivity profile = openProfile();
        assertEquals("张伟", text(profile, R.id.tv_local_friend_name));
        assertEquals("贡献值：50", text(profile, R.id.tv_local_friend_contribution_value));
        assertEquals("共2家企业", text(profile, R.id.tv_company_count));
        assertEquals("深圳瓯江服饰有限公司 推荐", text(profile, R.id.tv_company_name));
        assertEquals("深圳温州商会", text(profile, R.id.tv_commerce_chamber_name));
        row(profile.findViewById(R.id.recyclerview), 1).performClick();
        // Tapping row 1 of the profile's list starts a screen with the extra `position` set to 1.
        assertEquals(1, nextStarted(profile).getIntExtra("position", -1));
    }

    @Test
    public void profileOfAMemberWithoutNameOrCompanyKeepsAChangedContribution() throws Exception {
        // Member 14 has no name and no bindings. The contribution is raised on the server after
        // login, so "贡献值：15" (the stored 10 plus 5) proves the profile refetched the member and
        // updated the stored user. Without a name, the login number is shown instead.
        server.state.user(14).xiangyouName = null;
        server.state.bindings.removeIf(b -> b.userId == 14);
        logIn("13800000014", "csfc1234");
        server.state.user(14).contribution += 5;
        PersonInfoActivity profile = start(PersonInfoActivity.class);
        waitFor(() -> text(profile, R.id.tv_local_friend_name).equals("13800000014"));
        assertEquals("贡献值：15", text(profile, R.id.tv_local_friend_contribution_value));
        assertEquals(15, UserPreferences.getInstance().getUser(app).getContribution());
    }

    @Test
    public void editBaseInfoTakesAnAvatarAndSavesNameAndAddresses() throws Exception {
        PersonInfoActivity profile = openProfile();
        PersonalBaseInfoEditActivity edit = open(profile, R.id.ll_edit_base_info, PersonalBaseInfoEditActivity.class);
        // A blank name is refused locally with a toast before anything is sent.
        type(edit, R.id.et_local_friend_name, " ");
        click(edit, R.id.btn_submit);
        assertEquals("请填写姓名", toast());
        click(edit, R.id.iv_local_friend_head);
        // The avatar is taken with the camera and cropped, and the test waits until exactly one
        // upload lands on the server.
        takePicture(edit, true);
        byte[] cropped = crop(edit);
        waitFor(() -> uploads().size() == 1);
        answersArrived(); // the avatar's answer reaches the screen before it is submitted
        click(edit, R.id.tv_local_friend_ancestors_addr);
        // The origin uses three levels, and the parts are saved joined without separators. The
        // current address uses four levels and is saved with a space and the detail text after it.
        // Only the detail text comes back in its field when the form is reopened.
        pickAddress("原籍地区", "湖南省", "长沙市", "岳麓区");
        click(edit, R.id.tv_local_friend_now_addr);
        pickAddress("现在地区", "广东省", "深圳市", "南山区", "粤海街道");
        type(edit, R.id.et_local_friend_name, "张明");
        type(edit, R.id.tv_local_friend_now_addr_detail, "科技园 8栋");
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        State.User u = server.state.user(1);
        assertArrayEquals(cropped, server.state.files.get(u.avatar));
        assertEquals("张明", u.xiangyouName);
        assertEquals("湖南省长沙市岳麓区", u.ancestorsAddr);
        assertEquals("广东省深圳市南山区粤海街道 科技园 8栋", u.nowAddr);
        waitFor(() -> text(profile, R.id.tv_local_friend_name).equals("张明"));
        edit = open(profile, R.id.ll_edit_base_info, PersonalBaseInfoEditActivity.class);
        assertEquals("科技园 8栋", text(edit, R.id.tv_local_friend_now_addr_detail));
    }

    @Test
    public void editPersonalStyleAddsRemovesPreviewsAndSavesPictures() throws Exception {
        PersonInfoActivity profile = openProfile();
        PersonalStyleEditActivity edit = open(profile, R.id.ll_edit_describe, PersonalStyleEditActivity.class);
        RecyclerView pictures = edit.findViewById(R.id.recyclerview);
        // Position 2 is the add tile after the two seeded pictures, and adding a picture from the
        // album brings the count to 4.
        clickIn(pictures, 2, R.id.iv_image);
        takePicture(edit, false);
        waitFor(() -> count(pictures) == 4);
        String added = uploads().get(0);
        // After row 0 is deleted, row 1 is the added picture. The preview receives it as the
        // server base URL plus the upload path.
        clickIn(pictures, 0, R.id.iv_delete);
        clickIn(pictures, 1, R.id.iv_image);
        assertEquals(server.baseUrl() + added, nextStarted(edit).getStringArrayListExtra("paths").get(1));
        type(edit, R.id.et_local_friend_introduce, " 诚信经营 ");
        // The counter counts trimmed text: " 诚信经营 " shows "4/400". The pictures are saved as
        // relative paths joined by commas.
        assertEquals("4/400", text(edit, R.id.tv_content_num));
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        assertEquals("诚信经营", server.state.user(1).introduce);
        assertEquals("/img/style2.png," + added, server.state.user(1).picturesUir);
        waitFor(() -> text(profile, R.id.tv_local_friend_introduce).equals("诚信经营"));
    }

    @Test
    public void myCompaniesListEditsAndUnbinds() throws Exception {
        PersonInfoActivity profile = openProfile();
        PersinalCompanyListActivity companies = open(profile, R.id.tv_more_companies, PersinalCompanyListActivity.class);
        RecyclerView list = companies.findViewById(R.id.recyclerview);
        // The member starts with two bindings, and the edit button on row 1 passes the company
        // with id 15. Two unbinds empty both the list and the server, show the empty view, and
        // update the profile's count.
        waitFor(() -> count(list) == 2);
        clickIn(list, 1, R.id.ll_edit);
        assertEquals(15, ((CompanyBean) nextStarted(companies).getSerializableExtra("companyBean")).getId());
        clickIn(list, 0, R.id.ll_delete);
        waitFor(() -> ShadowToast.showedToast("解绑成功") && count(list) == 1);
        clickIn(list, 0, R.id.ll_delete);
        waitFor(() -> server.state.bindingsOf(1).isEmpty() && count(list) == 0);
        assertTrue(companies.findViewById(R.id.empty).isShown());
        waitFor(() -> text(profile, R.id.tv_company_count).equals("共0家企业"));
    }

    @Test
    public void bindOrAddListsSearchesAndBindsWithADuty() throws Exception {
        PersinalCompanyListActivity mine = open(openProfile(), R.id.tv_more_companies, PersinalCompanyListActivity.class);
        BindingOrAddCompanyActivity bind = open(mine, R.id.btn_query, BindingOrAddCompanyActivity.class);
        RecyclerView list = bind.findViewById(R.id.recyclerview);
        // The first page holds 10 rows and the next page brings the list to 15. The search for
        // "广州" narrows it to 3.
        waitFor(() -> count(list) == 10);
        more(list);
        waitFor(() -> count(list) == 15);
        search(bind, "广州");
        waitFor(() -> count(list) == 3);
        row(list, 0).performClick();
        assertTrue(nextStarted(bind).getBooleanExtra("isFromBindingPage", false));
        // Binding asks for a duty in a dialog, and an empty duty is refused with a toast. After a
        // successful bind, the member's own company list reloads to 3 rows.
        clickIn(list, 0, R.id.ll_binding);
        Dialog duty = dialog();
        duty.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入您在该公司的职务", toast());
        ((EditText) duty.findViewById(R.id.et_company_local_friend_duty)).setText("顾问");
        duty.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowToast.showedToast("绑定成功"));
        assertEquals("顾问", server.state.binding(1, 12).duty);
        waitFor(() -> count(mine.findViewById(R.id.recyclerview)) == 3);
        // The add-company button starts a screen with no extras and closes the bind screen.
        click(bind, R.id.btn_add_company);
        assertNull(nextStarted(bind).getExtras());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void companyInfoCreatesACompanyWithLogoPicturesIndustryChamberAndArea() throws Exception {
        logIn("13800000001", "csfc1234");
        CompanyInfoEditActivity form = start(CompanyInfoEditActivity.class);
        TextView chamber = form.findViewById(R.id.tv_company_commerce_chamber);
        // The chamber field stays unclickable until 加入商会 is answered yes.
        assertFalse(chamber.isClickable());
        click(form, R.id.iv_company_logo);
        takePicture(form, false);
        byte[] logo = crop(form);
        waitFor(() -> uploads().size() == 1);
        answersArrived(); // the logo's answer reaches the form before the picture tile is tapped
        RecyclerView pictures = form.findViewById(R.id.recyclerview);
        clickIn(pictures, 0, R.id.iv_image);
        // The company picture comes from the camera with no crop step, so the list grows from the
        // add tile alone to 2 tiles.
        takePicture(form, true);
        waitFor(() -> count(pictures) == 2);
        IndustrySelectActivity industry = open(form, R.id.tv_company_trade, IndustrySelectActivity.class);
        RecyclerView jobs = industry.findViewById(R.id.recyclerview_right);
        waitFor(() -> count(jobs) == 3);
        // Broad industry row 1 and job row 2 are saved together as "批发和零售业|五金", joined by "|".
        row(industry.findViewById(R.id.recyclerview_left), 1).performClick();
        row(jobs, 2).performClick();
        click(industry, R.id.layout_top_right_tv);
        click(form, R.id.rb_company_join_alliance_yes);
        assertTrue(chamber.isClickable());
        pickChamber(form, "广州", true);
        click(form, R.id.tv_company_area);
        pickAddress(null, "广东省", "深圳市", "南山区", "粤海街道");
        type(form, R.id.et_company_name, "新瓯科技");
        type(form, R.id.et_company_unified_code, "91440300MA5F000099");
        type(form, R.id.et_company_local_friend_duty, "总经理");
        type(form, R.id.et_company_address, "9号 2楼");
        click(form, R.id.btn_submit);
        dialog().findViewById(R.id.tv_ok).performClick();
        waitFor(form::isFinishing);
        // The new company is read under key 15. Its logo matches the cropped bytes, and its
        // pictures point to a different upload.
        State.Company c = server.state.companies.get(15);
        assertArrayEquals(logo, server.state.files.get(c.companyLogo));
        assertTrue(uploads().contains(c.companyPictures) && !c.companyPictures.equals(c.companyLogo));
        assertEquals("批发和零售业|五金", c.companyTrade);
        assertEquals(2, c.companyAlliance);
        assertEquals("广东省深圳市南山区粤海街道 9号 2楼", c.companyAddr);
        assertEquals("总经理", server.state.binding(1, c.id).duty);
    }

    @Test
    public void companyFormRefusesEachMissingOrWrongFieldOnce() throws Exception {
        logIn("13800000001", "csfc1234");
        CompanyInfoEditActivity form = start(CompanyInfoEditActivity.class);
        // Each step holds a field's id name, the text to type, and the toast to expect. A null
        // field means nothing is typed, and a null toast means only typing, with no submit. The
        // order of the steps follows the order in which the form checks its fields, so each
        // message appears exactly once.
        String[][] steps = {
                {null, null, "请填写企业名称"},
                {"et_company_name", "新瓯", "请填写企业统一社会信用代码"},
                {"et_company_unified_code", "91440300", "统一社会信用代码必须18位"},
                {"et_company_unified_code", "91440300MA5F000099", "请填写企业职务"},
                {"et_company_local_friend_duty", "总经理", null},
                {"et_company_email", "info@", "邮箱不正确，请修改"},
                {"et_company_email", "a@b.cn", null},
                {"et_company_uri", "www xinou", "企业网址不正确，请修改"},
                {"et_company_uri", "www.xinou.cn", null},
                {"et_company_address", "9号", "请选择所在地区"}};
        for (String[] step : steps) {
            if (step[0] != null) type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), step[1]);
            if (step[2] == null) continue;
            click(form, R.id.btn_submit);
            assertEquals(step[2], toast());
        }
        click(form, R.id.tv_company_area);
        // Once an area is chosen and 加入商会 is answered yes, submitting without a chamber is
        // refused.
        pickAddress(null, "北京市", "北京市", "朝阳区");
        click(form, R.id.rb_company_join_alliance_yes);
        click(form, R.id.btn_submit);
        assertEquals("请选择加入商会", toast());
        pickChamber(form, "广州", true);
        // The second pick confirms without tapping a row, and the form keeps the chamber chosen
        // before.
        pickChamber(form, "东莞", false);
        assertEquals("广州温州商会", text(form, R.id.tv_company_commerce_chamber));
        click(form, R.id.btn_submit);
        // Cancelling the confirm dialog sends nothing, so the count of companies stays at the
        // seeded 15.
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(15, server.state.companies.size());
    }

    @Test
    public void companyDetailOfAnOwnCompanyModifiesItAndUnbinds() throws Exception {
        PersonInfoActivity profile = openProfile();
        CompanyDetailActivity detail = open(profile, R.id.ll_company, CompanyDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_company_name).startsWith("深圳瓯江"));
        assertTrue(detail.findViewById(R.id.ll_current_user).isShown());
        CompanyInfoEditActivity form = open(detail, R.id.ll_edit, CompanyInfoEditActivity.class);
        // When an existing company is edited, the credit code and the "no" choice for joining are
        // disabled. The untouched fields keep their values, as the alliance and logo assertions
        // show.
        assertFalse(form.findViewById(R.id.et_company_unified_code).isEnabled());
        assertFalse(form.findViewById(R.id.rb_company_join_alliance_no).isEnabled());
        type(form, R.id.et_company_name, "瓯江实业");
        type(form, R.id.et_company_local_friend_duty, "执行董事");
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        assertEquals("瓯江实业", server.state.company(1).companyName);
        assertEquals(1, server.state.company(1).companyAlliance);
        assertEquals("/img/company.png", server.state.company(1).companyLogo);
        assertEquals("执行董事", server.state.binding(1, 1).duty);
        waitFor(() -> text(detail, R.id.tv_company_name).startsWith("瓯江实业"));
        // Unbinding from the detail screen closes it, and the profile then shows the member's
        // remaining company.
        click(detail, R.id.ll_delete);
        waitFor(detail::isFinishing);
        assertNull(server.state.binding(1, 1));
        waitFor(() -> text(profile, R.id.tv_company_name).equals("深圳瓯越投资有限公司"));
    }

    @Test
    public void companyListsReloadFromTheFirstPage() throws Exception {
        // The extra bindings give member 1 fifteen companies, enough for a second page.
        bindCompanies(1, 2, 14);
        logIn("13800000001", "csfc1234");
        // as the profile opens it before its detail has arrived
        Intent early = new Intent(app, PersinalCompanyListActivity.class).putExtra("localFriendBean", (Serializable) null);
        PersinalCompanyListActivity mine = start(PersinalCompanyListActivity.class, early);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        // Pull-to-refresh loads the first page of 10. A page request made while offline fails, and
        // the next one succeeds, bringing the list to 15 with no page skipped or doubled.
        pull(mine.findViewById(R.id.smartrefreshlayout), true);
        waitFor(() -> count(list) == 10);
        whileOffline(() -> more(list));
        more(list);
        waitFor(() -> count(list) == 15);
        BindingOrAddCompanyActivity bind = start(BindingOrAddCompanyActivity.class);
        RecyclerView all = bind.findViewById(R.id.recyclerview);
        search(bind, "深圳");
        waitFor(() -> count(all) == 10);
        whileOffline(() -> more(all));
        more(all);
        waitFor(() -> count(all) == 12);
        // Clearing the search reloads the unfiltered list from page one, giving 10 rows again.
        type(bind, R.id.et_search, "");
        waitFor(() -> count(all) == 10 && rowText(all, 0, R.id.tv_company_name).startsWith("深圳瓯江"));
        // Unbinding the last row makes the member's list reload from the first page, giving 10
        // rows rather than 14.
        clickIn(list, 14, R.id.ll_delete);
        waitFor(() -> server.state.binding(1, 14) == null);
        idleFor(500);
        waitFor(() -> count(list) == 10 && rowText(list, 0, R.id.tv_company_name).startsWith("深圳瓯江"));
    }

    @Test
    public void industryPickerPostsABroadIndustryWithoutJobsAndNothingWhenNoneLoaded() throws Exception {
        logIn("13800000001", "csfc1234");
        CompanyInfoEditActivity form = start(CompanyInfoEditActivity.class);
        IndustrySelectActivity industry = open(form, R.id.tv_company_trade, IndustrySelectActivity.class);
        RecyclerView broad = industry.findViewById(R.id.recyclerview_left);
        waitFor(() -> count(broad) == 5);
        // Broad row 4 has no jobs, so confirming posts the broad name "其他" on its own.
        row(broad, 4).performClick();
        assertEquals(0, count(industry.findViewById(R.id.recyclerview_right)));
        click(industry, R.id.layout_top_right_tv);
        assertEquals("其他", text(form, R.id.tv_company_trade));
        // With the server stopped, the load fails with a toast other than "获取成功". Confirming then
        // closes the picker without changing the form.
        server.stop();
        IndustrySelectActivity failed = open(form, R.id.tv_company_trade, IndustrySelectActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() > 0 && !toast().equals("获取成功"));
        click(failed, R.id.layout_top_right_tv);
        assertTrue(failed.isFinishing());
        assertEquals("其他", text(form, R.id.tv_company_trade));
    }
}
