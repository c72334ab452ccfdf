/*
 * Exercises the service posting screen and what a posted service leads to, with each test logging
 * a different phone number into one local server shared by the class. The main test walks from the
 * main screen to the service list and the post form, fills in template, photos, place and price,
 * and submits. It then reads the stored skill straight from server data, closes and reopens it
 * while checking a category list, and finally logs in as a buyer to reach a deal at the posted
 * price. Other tests cover a form refused for lacking a title, the preview and its submit, editing
 * an existing skill, an at-home service range and pictures picked in the gallery. Private helpers
 * drive the template web page, the place picker and camera photos, and look up records in server
 * data and rows in lists.
 */
package com.zalratec.finding.personal.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.customview.dialog.CommonPicDialog;
import com.zalratec.finding.location.LocationActivity;
import com.zalratec.finding.location.ServiceRangeActivity;
import com.zalratec.finding.market.SkillListActivity;
import com.zalratec.finding.message.activity.ChatActivity;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.personal.PeronalHomeActivity;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.photomodule.GalleryActivityTest;
import com.zalratec.finding.web.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ServicePostActivityTest {

    /**
     * Started once for the class; skill() finds records by field value, so each test uses its own
     * skill name to avoid matching another test's records.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Before
    public void mountStorage() {
        // Reports external storage as mounted before every test; the gallery test builds its
        // picture paths under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void postedServiceShowsInMyServicesAndOpensAndCloses() throws Exception {
        TestSupport.loginWithProfile(server, "13800000012", "张师傅");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(AppConstants.personalTabIndex).performClick();
        TestSupport.idle();
        // The text view found is not itself clickable, so the loop climbs its parents until it
        // reaches the one with a click listener, the entry row.
        View entry = TestSupport.findText(main.getWindow().getDecorView(), main.getString(R.string.my_skills));
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick(); // Me -> 我的技能
        final MySkillListActivity list = TestSupport.follow(main, MySkillListActivity.class);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        final String postNew = list.getString(R.string.post_new_service_text);
        // Waits for the footer row whose text is the post-new-service label, then opens the form.
        TestSupport.waitFor(() -> row(rows, postNew)).performClick(); // the footer: post a new service
        final ServicePostActivity post = TestSupport.follow(list, ServicePostActivity.class);

        ((EditText) post.findViewById(R.id.et_title_content_skill_details)).setText("家庭保洁");
        String template = pickTemplate(post);
        // The template's text lands in the description field unchanged.
        assertEquals(template, ((android.widget.TextView) post.findViewById(R.id.et_skill_details_content)).getText().toString());
        addPhoto(post, 0);   // the cover cell
        addPhoto(post, 1);   // the add cell: a picture of the description
        post.findViewById(R.id.btn_type_1).performClick(); // at a place: the place picker's "my location"
        pickMyLocation(post);
        ((EditText) post.findViewById(R.id.tv_price)).setText("80");
        ((EditText) post.findViewById(R.id.tv_unit)).setText("次");
        post.findViewById(R.id.btn_submit).performClick();
        // After submit, either the screen finishes at once or a CommonPicDialog appears first, and
        // the poll accepts both.
        TestSupport.waitFor(() -> post.isFinishing() || ShadowDialog.getLatestDialog() instanceof CommonPicDialog ? true : null);
        if (!post.isFinishing()) {
            ShadowDialog.getLatestDialog().dismiss(); // the rating offer closes the screen too
        }
        TestSupport.waitFor(() -> post.isFinishing() ? true : null);

        // The skill is read from server data, not from the UI, so the stored fields are checked
        // directly; for example the price 80 and the unit 次 are stored joined as 80/次.
        JSONObject skill = skill("skillName", "家庭保洁");
        assertEquals("家庭保洁", skill.getString("skillName"));
        assertEquals("80/次", skill.getString("skillPrice"));
        assertEquals(11, skill.getIntValue("cateId")); // 保洁, read off the template's text
        // Two pictures: the cover and the one added through the add cell.
        assertEquals(2, skill.getJSONArray("pics").size());
        assertEquals(((android.widget.TextView) post.findViewById(R.id.tv_location_address)).getText().toString(), skill.getString("skillAddress"));
        assertEquals("1", skill.getString("specSiteMode"));
        // Matches the latitude 39.99 that pickMyLocation fixed as the device position.
        assertEquals(39.99, Double.parseDouble(skill.getString("skillLat")), 1e-6);
        // The second stored picture path, joined to the server's base URL, must answer 200,
        // showing the upload reached the server.
        assertEquals(200, status(server.getBaseUrl() + skill.getJSONArray("pics").getString(1)));

        View row = TestSupport.waitFor(() -> row(rows, "家庭保洁"));
        TestSupport.printScreen(list);
        // The stored state 1 checked next agrees with the toggle shown as on.
        assertTrue(((ToggleButton) row.findViewById(R.id.btn_toggle)).isChecked());
        assertEquals(1, skill.getIntValue("state"));
        assertTrue(skillsOf(11, "保洁").contains("家庭保洁")); // open: listed in its category

        row.findViewById(R.id.rl_right).performClick(); // close it
        // skill is the server's own record, so polling it sees the change once the close request
        // has been handled.
        TestSupport.waitFor(() -> skill.getIntValue("state") == 0 ? true : null);
        // skillsOf builds a new category list, so this reflects the closed state rather than an
        // earlier load.
        assertFalse(skillsOf(11, "保洁").contains("家庭保洁")); // closed: a new list leaves it out
        // row() is called again on each poll because the list rebinds its rows after the change;
        // the wait ends on the row whose toggle is unchecked.
        View closed = TestSupport.waitFor(() -> row(rows, "家庭保洁") != null
                && !((ToggleButton) row(rows, "家庭保洁").findViewById(R.id.btn_toggle)).isChecked() ? row(rows, "家庭保洁") : null);
        closed.findViewById(R.id.rl_right).performClick(); // and open it again
        TestSupport.waitFor(() -> skill.getIntValue("state") == 1 ? true : null);

        // a buyer's talk over it from the seller's page: the chat's order bar leads to the deal, at ¥80
        TestSupport.loginWithProfile(server, "13800000019", "小李");
        PeronalHomeActivity home = Robolectric.buildActivity(PeronalHomeActivity.class, PeronalHomeActivity.newIntent(
                RuntimeEnvironment.getApplication(), new DealSellerSkillBean(skill.getString("userId")))).setup().get();
        TestSupport.waitFor(() -> TestSupport.findText(home.getWindow().getDecorView(), "家庭保洁"));
        home.findViewById(R.id.ll_chat_bottom).performClick();
        ChatActivity chat = TestSupport.follow(home, ChatActivity.class);
        // The order bar shows only after the chat has loaded, so the test waits for it before
        // clicking.
        TestSupport.waitFor(() -> chat.findViewById(R.id.chat_order_button).isShown() ? true : null);
        chat.findViewById(R.id.chat_order_button).performClick();
        DealDetailActivity deal = TestSupport.follow(chat, DealDetailActivity.class);
        TestSupport.waitFor(() -> TestSupport.visibleTexts(deal.getWindow().getDecorView()).contains("¥80") ? true : null);
    }

    @Test
    public void serviceWithoutTitleIsRefused() throws Exception {
        TestSupport.login(server, "13800000013");
        ServicePostActivity post = Robolectric.buildActivity(ServicePostActivity.class,
                ServicePostActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 1)).setup().get();
        pickTemplate(post);
        post.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();
        // The form has template text but no title, so submit yields the title-too-short toast and
        // the screen stays open.
        assertEquals(post.getString(R.string.skill_title_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // No stored skill has this description, so nothing reached the server.
        assertEquals(null, skill("skillDesc", ((android.widget.TextView) post.findViewById(R.id.et_skill_details_content)).getText().toString()));
    }

    @Test
    public void previewShowsTheFormAndItsSubmitGoesBackToThePostScreen() throws Exception {
        TestSupport.login(server, "13800000014");
        ServicePostActivity post = Robolectric.buildActivity(ServicePostActivity.class,
                ServicePostActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 1)).setup().get();
        ((EditText) post.findViewById(R.id.et_title_content_skill_details)).setText("小学数学家教");
        pickTemplate(post);
        post.findViewById(R.id.btn_preview).performClick();
        ServicePreviewActivity preview = TestSupport.follow(post, ServicePreviewActivity.class);
        // The preview shows the typed title once it has loaded.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(preview.getWindow().getDecorView()).contains("小学数学家教") ? true : null);
        preview.findViewById(R.id.btn_preview_detail).performClick();
        TestSupport.idle();
        // The detail button adds a second fragment to the preview.
        assertTrue(preview.getSupportFragmentManager().getFragments().size() == 2);
        preview.findViewById(R.id.btn_submit).performClick();
        TestSupport.idle();
        assertTrue(preview.isFinishing());
        // Submitting from the preview finishes it and returns to the post screen, whose own check
        // then rejects the form for lacking a cover picture.
        assertEquals("请填加封面图片", ShadowToast.getTextOfLatestToast()); // the post screen checked the form
    }

    @Test
    public void editsAServiceFromItsDetail() throws Exception {
        TestSupport.login(server, "13800000015");
        JSONObject skill = new JSONObject(true);
        skill.put("id", "900");
        // Takes the last entry of the users array, which the test treats as the user just logged
        // in, so the list below shows this skill as theirs.
        skill.put("userId", server.data().getJSONArray("users").getJSONObject(server.data().getJSONArray("users").size() - 1).getString("userid"));
        skill.put("skillName", "空调清洗");
        skill.put("skillPrice", "60/台");
        skill.put("skillDesc", "专业空调清洗，拆洗内机外机，杀菌除味，上门服务，价格实惠。");
        skill.put("onlineMode", "1");
        skill.put("cateId", 211);
        // Both stored pictures are the same path; the edit must leave this array exactly as it is.
        skill.put("pics", com.alibaba.fastjson.JSONArray.parseArray("[\"p/splash.png\",\"p/splash.png\"]"));
        skill.put("state", 1);
        skill.put("authState", 1);
        TestSupport.waitFor(() -> server.data().getJSONArray("users") != null ? true : null);
        synchronized (server) {
            if (server.data().getJSONArray("skills") == null) {
                server.data().put("skills", new com.alibaba.fastjson.JSONArray());
            }
            server.data().getJSONArray("skills").add(skill);
        }

        MySkillListActivity list = Robolectric.buildActivity(MySkillListActivity.class,
                MySkillListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestSupport.waitFor(() -> row(rows, "空调清洗")).performClick();
        ServicePreviewActivity detail = TestSupport.follow(list, ServicePreviewActivity.class);
        detail.findViewById(R.id.tv_right_btn).performClick(); // 修改
        ServicePostActivity edit = TestSupport.follow(detail, ServicePostActivity.class);
        // The edit form is filled from the stored skill, with the unit split off the price: 60/台
        // gives 台.
        assertEquals("空调清洗", ((EditText) edit.findViewById(R.id.et_title_content_skill_details)).getText().toString());
        assertEquals("台", ((EditText) edit.findViewById(R.id.tv_unit)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_price)).setText("70");
        edit.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> edit.isFinishing() ? true : null);
        // Only the price changes; the pictures keep their order and content and the category stays
        // 211.
        assertEquals("70/台", skill.getString("skillPrice"));
        assertEquals("[\"p/splash.png\",\"p/splash.png\"]", skill.getJSONArray("pics").toJSONString());
        assertEquals(211, skill.getIntValue("cateId"));
        assertTrue(detail.isFinishing()); // the saved service closes its old detail
        // The list shows the edited skill again once it reloads.
        TestSupport.waitFor(() -> row(rows, "空调清洗"));
    }

    @Test
    public void atHomeServiceKeepsTheRangePickedOnTheMap() throws Exception {
        TestSupport.login(server, "13800000017");
        ServicePostActivity post = Robolectric.buildActivity(ServicePostActivity.class,
                ServicePostActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 1)).setup().get();
        ((EditText) post.findViewById(R.id.et_title_content_skill_details)).setText("上门开锁换锁");
        ((EditText) post.findViewById(R.id.et_skill_details_content)).setText("开锁换锁、水电安装，二十年经验，随叫随到，价格公道。"); // typed, no template
        addPhoto(post, 0);
        addPhoto(post, 1);
        post.findViewById(R.id.btn_type_0).performClick(); // 上门服务: the range picker
        post.findViewById(R.id.rl_location_address).performClick();
        ServiceRangeActivity range = TestSupport.follow(post, ServiceRangeActivity.class);
        // Advances the main looper by one second so the range screen has settled before it is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        range.findViewById(R.id.sure_tv).performClick();
        // The result is passed on by hand: the post screen's pending request is fetched and the
        // range screen's result code and intent are fed back to it.
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(request, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        // the centre is the kept position (天安门's default); its address is the nearest place's
        assertEquals("北京东城区王府井大街255号", ((android.widget.TextView) post.findViewById(R.id.tv_location_address)).getText().toString());
        ((EditText) post.findViewById(R.id.tv_price)).setText("50");
        ((EditText) post.findViewById(R.id.tv_unit)).setText("次");
        post.findViewById(R.id.btn_submit).performClick();
        JSONObject skill = TestSupport.waitFor(() -> skill("skillName", "上门开锁换锁"));
        // custHomeMode 1 goes with the 上门服务 button chosen above.
        assertEquals("1", skill.getString("custHomeMode"));
        assertEquals("开锁换锁、水电安装，二十年经验，随叫随到，价格公道。", skill.getString("skillDesc"));
        assertEquals(22, skill.getIntValue("cateId")); // 水电安装, read off the typed text
        assertEquals("北京东城区王府井大街255号", skill.getString("skillAddress"));
        // The stored latitude is that of the kept centre, and the address is the one shown on the
        // form.
        assertEquals(39.915112, Double.parseDouble(skill.getString("skillLat")), 1e-6);
        // Only a positive radius is required, not a particular value.
        assertTrue(Integer.parseInt(skill.getString("skillSerRadius")) > 0);
    }

    /** The skill names a category's list (SkillListActivity, as a category grid opens it) shows once loaded. */
    private static List<String> skillsOf(int cateId, String cateName) throws Exception {
        // A fresh list is built on each call, so the names come from a new load after any open or
        // close.
        SkillListActivity activity = Robolectric.buildActivity(SkillListActivity.class,
                SkillListActivity.createIntent(RuntimeEnvironment.getApplication(), cateId, cateName, "")).setup().get();
        // Holds null while the list shows no names, so the result is the first non-empty set of
        // names.
        return TestSupport.waitFor(() -> TestSupport.skillNames(activity.findViewById(R.id.refresh_list_view)).isEmpty()
                ? null : TestSupport.skillNames(activity.findViewById(R.id.refresh_list_view)));
    }

    /** The template link: the list, its first page, "确定"; the page hands its text back as its script does. */
    private String pickTemplate(Activity post) throws Exception {
        // Opens the template list from the fill-model entry.
        post.findViewById(R.id.ll_fill_model).performClick();
        SelectSkillTemplateActivity templates = TestSupport.follow(post, SelectSkillTemplateActivity.class);
        final ListView rows = ((PullToRefreshListView) templates.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestSupport.waitFor(() -> rows.getChildCount() > 1 ? true : null);
        // Header views are skipped so the first real template row is clicked.
        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        WebViewActivity web = TestSupport.follow(templates, WebViewActivity.class);
        WebView page = (WebView) web.findViewById(R.id.webview);
        // The page URL is kept before the confirm click, which loads a script call and so replaces
        // the last loaded URL.
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        web.findViewById(R.id.tv_right_btn).performClick();
        // Confirm only asks the page for its text through a javascript: URL; the shadow WebView
        // runs no script, so the test plays the page's part below.
        assertEquals("javascript:cn.wb.appbridge.outer.transFormatedMsg('servicePostModel')", shadowOf(page).getLastLoadedUrl());

        String html = new String(read(pageUrl), StandardCharsets.UTF_8);
        // Keeps the content of the last textarea in the fetched page, since the leading .* is
        // greedy and (?s) lets . span lines; with no textarea the whole page would stay unchanged.
        String text = html.replaceFirst("(?s).*<textarea[^>]*>(.*?)</textarea>.*", "$1");
        JSONObject msg = new JSONObject(true);
        msg.put("action", "servicePostModel");
        msg.put("data", text);
        // Hands the message over as the page's bridge would: the JSON is URL-encoded under the
        // bangbang scheme, with + turned into %20 because URLEncoder writes spaces as +.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "bangbang://cn.bangbang?" + URLEncoder.encode(msg.toJSONString(), "UTF-8").replace("+", "%20"));
        TestSupport.idle();
        // Once the text is handed back, the template list has finished.
        assertTrue(templates.isFinishing());
        return text;
    }

    /** The place picker's "my location", fixed by the device's location provider. */
    private void pickMyLocation(ServicePostActivity post) throws Exception {
        // Fixes the device position before the picker opens; the main test later finds latitude
        // 39.99 in the stored skill.
        TestSupport.devicePosition(39.99, 116.47);

        post.findViewById(R.id.rl_location_address).performClick();
        LocationActivity picker = TestSupport.follow(post, LocationActivity.class);
        // The start-location entry takes the current position and closes the picker.
        picker.findViewById(R.id.ll_start_location).performClick();
        TestSupport.waitFor(() -> picker.isFinishing() ? true : null);
        // The picker's result is passed on by hand, the same way as for the range screen.
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form shows the address the picker returned.
        assertEquals(shadowOf(picker).getResultIntent().getStringExtra("address"),
                ((android.widget.TextView) post.findViewById(R.id.tv_location_address)).getText().toString());
    }

    /** A picture from the camera through the editor, as they hand it back. */
    private void addPhoto(ServicePostActivity post, int cell) throws Exception {
        GridView grid = (GridView) post.findViewById(R.id.gridview);
        // The cell's view is built straight from the adapter and clicked; cell 0 is the cover and
        // cell 1 the add cell, then TestSupport.takePhoto completes the camera and editor steps.
        grid.getAdapter().getView(cell, null, grid).performClick();
        TestSupport.takePhoto(post);
    }

    @Test
    public void picturesPickedInTheGalleryReachThePictureGrid() throws Exception {
        TestSupport.loginWithProfile(server, "13800000018", "刘师傅");
        // A media store provider listing two camera pictures is registered under MediaStore's
        // authority, so the gallery lists exactly these.
        GalleryActivityTest.MediaStoreProvider media = new GalleryActivityTest.MediaStoreProvider();
        String dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath();
        media.pictures.add(dcim + "/IMG_1.jpg");
        media.pictures.add(dcim + "/IMG_2.jpg");
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        ServicePostActivity post = Robolectric.buildActivity(ServicePostActivity.class,
                ServicePostActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 0)).setup().get();
        GridView grid = (GridView) post.findViewById(R.id.gridview);
        grid.getAdapter().getView(1, null, grid).performClick(); // the add cell
        // The add cell opens a dialog whose gallery entry starts GalleryActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_gallery).performClick();
        GalleryActivity gallery = TestSupport.follow(post, GalleryActivity.class);
        GridView photos = gallery.findViewById(R.id.gv_photos);
        // Waits for both pictures to be listed before selecting them.
        TestSupport.waitFor(() -> photos.getAdapter().getCount() == 2 ? true : null);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.id_item_select).performClick();
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.id_item_select).performClick();
        gallery.findViewById(R.id.tv_right_btn).performClick();
        TestSupport.idle();
        List<String> urls = new ArrayList<>();
        // Keeps only grid items of type 1, and the picked paths must arrive in the order they were
        // selected.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BaseMediaBean bean = (BaseMediaBean) grid.getAdapter().getItem(i);
            if (bean.getType() == 1) {
                urls.add(bean.getUrl());
            }
        }
        assertEquals(List.of(dcim + "/IMG_1.jpg", dcim + "/IMG_2.jpg"), urls);
    }

    /** The service the server keeps whose key holds the value, or null. */
    private static JSONObject skill(String key, String value) {
        com.alibaba.fastjson.JSONArray skills = server.data().getJSONArray("skills");
        // A missing skills array is treated as empty, giving null.
        for (int i = 0; skills != null && i < skills.size(); i++) {
            // value comes first in equals, so records lacking the key are skipped instead of
            // failing.
            if (value.equals(skills.getJSONObject(i).getString(key))) {
                return skills.getJSONObject(i);
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    private static View row(ListView rows, String text) {
        // Only the children currently laid out are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestSupport.visibleTexts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static byte[] read(String url) throws Exception {
        // try-with-resources closes the stream after transferTo has copied it fully into memory.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode sends the request and returns its HTTP status; the caller expects 200.
        return c.getResponseCode();
    }
}
