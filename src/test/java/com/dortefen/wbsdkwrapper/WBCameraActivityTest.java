/*
 * Robolectric tests of the avatar flow. PersonalInfoActivity starts WBCameraActivity for a result,
 * and the camera's result, fed back by hand, makes the profile screen start WBEditorActivity,
 * whose result is fed back the same way. Robolectric only records started activities, so each test
 * builds the next one from the recorded intent. run() advances the main looper while real time
 * passes for background work. Assertions decode the saved JPEG and check its size and where red
 * and blue ended up; a per-class server backs login and the avatar upload.
 */
package com.dortefen.wbsdkwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.api.SharedObject;
import com.dortefen.camera.GLCameraPreview;
import com.dortefen.camera.util.MediaSetUtils;
import com.alibaba.fastjson.JSONObject;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.information.PersonalInfoActivity;
import com.zalratec.finding.thirdBean.EventType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.Server;

/**
 * The avatar's camera and editor (WBCameraActivity, then WBEditorActivity) on the app's own path:
 * the filter SDK's library loads (its no-code stand-in), so the app's camera takes the shot and its
 * editor edits and saves it. The JVM loads a native library into one class loader only: these tests
 * run first (pom.xml, runOrder), so that theirs is the one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDeviceCamera.class)
public class WBCameraActivityTest {

    /** What the avatar screen tells the Me tab when it closes (MODIFY_INFOMATION: the new avatar's path). */
    public static class AvatarEvents {
        /**
         * Collects each MODIFY_INFOMATION payload in arrival order; a null entry means the screen
         * closed with no new avatar.
         */
        final List<Object> paths = new ArrayList<>();

        /**
         * This EventBus finds subscriber methods by the name onEvent, so the name must stay; other
         * event types are ignored.
         */
        public void onEvent(EventMessage message) {
            if (message.getType() == EventType.MODIFY_INFOMATION) {
                paths.add(message.getData());
            }
        }
    }

    /**
     * Static so one server outlives the test instances, since JUnit creates a new instance for
     * each test.
     */
    private static Server server;
    private final AvatarEvents avatarEvents = new AvatarEvents();
    /**
     * Set by openProfile or openCamera, then used to receive the camera's and editor's results;
     * null at the start of every test.
     */
    private PersonalInfoActivity info;
    /**
     * The intents the profile screen started, matched again in receiveResult.
     */
    private Intent toCamera;
    private Intent toEditor;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // free space where the camera keeps its pictures
        ShadowStatFs.registerStats(MediaSetUtils.CAMERA_IMAGE_BUCKET_NAME, 100000, 100000, 100000);
        // Camera id 0 is the back camera in every test; switchOpensTheFrontCamera adds id 1 on top
        // of it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // ShadowDeviceCamera's statics have no resetter, so the colours and focusAreas are
        // restored here; enhanceStretchesTheLevels changes the colours, and
        // tapOnThePreviewSetsAFocusArea needs focusAreas to start null.
        ShadowDeviceCamera.left = Color.RED;
        ShadowDeviceCamera.right = Color.BLUE;
        ShadowDeviceCamera.focusAreas = null;
        EventBus.getDefault().register(avatarEvents);
    }

    @After
    public void release() {
        // Unregistering keeps the shared default EventBus from delivering later tests' events to
        // this test's listener.
        EventBus.getDefault().unregister(avatarEvents);
    }

    /** Lets the main looper and the camera's and editor's own threads run for a while. */
    private static void run(int millis) throws Exception {
        // Steps in 100 ms slices: idleFor advances the looper clock and runs due tasks, and the 10
        // ms sleep gives other threads real time. run(2500) is 25 slices, 2.5 s of looper time but
        // about 250 ms of wall time; values under 100 do nothing.
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first, pre-order search, root included, returning the first view of the type, or null
     * if none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A shot from the avatar screen's camera, which the screen hands to the editor it opens. With
     * cameraFilter, that filter is chosen in the camera's filter strip first.
     */
    private WBEditorActivity photoInEditor() throws Exception {
        return photoInEditor(null);
    }

    /** Logged in, Me -> the avatar: the profile screen (kept in info); the user's server record. */
    private JSONObject openProfile(String phone) throws Exception {
        // The server record is looked up by the user id the login stored in PersonalPrefs, so it
        // must be read after openProfile.
        info = TestSupport.openProfile(server, phone, "阿光");
        return TestSupport.user(server, "userid", PersonalPrefs.getInstance().getUserId());
    }

    /** The avatar screen's "take photo" (the profile opened, else the screen alone): the camera opens and its preview starts. */
    private WBCameraActivity openCamera() throws Exception {
        // Without openProfile, the profile screen is built directly from its own intent.
        if (info == null) {
            info = Robolectric.buildActivity(PersonalInfoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup().get();
        }
        // The avatar tap opens a dialog whose take-photo row starts the camera for a result.
        // Robolectric only records that start, so the intent is taken and the activity is built
        // from it.
        info.findViewById(com.zalratec.finding.R.id.iv_change_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zalratec.finding.R.id.ll_take_photo).performClick();
        toCamera = shadowOf(info).getNextStartedActivityForResult().intent;
        // setup() drives create, start and resume; run(500) then gives the camera time to open.
        WBCameraActivity camera = Robolectric.buildActivity(WBCameraActivity.class, toCamera).setup().get();
        run(500);
        // Robolectric's GL thread never reports the surface: called as that thread would
        find(camera.getWindow().getDecorView(), GLCameraPreview.class).onSurfaceChanged(null, 480, 640);
        // the first autofocus after the preview starts comes 3 s later
        run(4000);
        return camera;
    }

    /**
     * Every strip row whose label equals cameraFilter is clicked. If no row has that label, the
     * shot stays unfiltered.
     */
    private WBEditorActivity photoInEditor(String cameraFilter) throws Exception {
        WBCameraActivity camera = openCamera();
        if (cameraFilter != null) {
            // the camera's filter strip
            ViewGroup strip = camera.findViewById(R.id.filter_bar_list);
            for (int i = 0; i < strip.getChildCount(); i++) {
                if (cameraFilter.equals(((TextView) strip.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                    strip.getChildAt(i).performClick();
                }
            }
            run(500);
        }
        // The shutter leaves the JPEG in SharedObject.CameraJpegData and finishes the camera; 2.5
        // s covers capture and handoff.
        camera.findViewById(R.id.shutter_button).performClick();
        run(2500);
        assertTrue(camera.isFinishing());
        Bitmap shot = BitmapFactory.decodeByteArray(SharedObject.CameraJpegData, 0, SharedObject.CameraJpegData.length);
        // The shadow draws at the parameters' picture size, so this checks the size the camera
        // code chose, not the 480x640 preview.
        assertEquals(1280, shot.getWidth());
        assertEquals(960, shot.getHeight());

        // Feeding the camera's result to the profile screen makes it start the editor, whose
        // intent is taken the same way.
        shadowOf(info).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        toEditor = shadowOf(info).getNextStartedActivityForResult().intent;
        WBEditorActivity editor = Robolectric.buildActivity(WBEditorActivity.class, toEditor).setup().get();
        // Gives the editor time to load the picture before the test touches it.
        run(1000);
        return editor;
    }

    private static void menu(WBEditorActivity editor, int menuId) throws Exception {
        // Entries are matched by their Integer tag, not their position, so an id with no entry
        // clicks nothing.
        ViewGroup menu = editor.findViewById(R.id.effects_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (Integer.valueOf(menuId).equals(menu.getChildAt(i).getTag())) {
                menu.getChildAt(i).performClick();
            }
        }
        run(500);
    }

    private static void click(WBEditorActivity editor, View action) throws Exception {
        // Applies one tool action and waits for it to render, then taps second_right_btn; every
        // edit in these tests ends that way before the next menu or save.
        action.performClick();
        run(1000);
        editor.findViewById(R.id.second_right_btn).performClick();
        run(500);
    }

    /** Save: the editor's result goes back to the avatar screen; the saved picture. */
    private Bitmap save(WBEditorActivity editor) throws Exception {
        // The result intent's save_path extra names the written JPEG; passing the result on lets
        // the profile screen pick up the new avatar.
        editor.findViewById(R.id.topbar_save).performClick();
        run(2000);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        shadowOf(info).receiveResult(toEditor, Activity.RESULT_OK, result);
        // Read straight from disk, so the bitmap is the file's decoded content, JPEG error
        // included.
        byte[] jpeg = Files.readAllBytes(new File(result.getStringExtra("save_path")).toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void photoRotatedAndCroppedBecomesTheAvatar() throws Exception {
        // Each test logs in with its own phone number, which keeps their server users apart.
        JSONObject user = openProfile("13800000061");
        String oldHead = user.getString("head");
        WBEditorActivity editor = photoInEditor();
        menu(editor, 8);
        click(editor, ((ViewGroup) editor.findViewById(R.id.photoeditor_effects_flip)).getChildAt(3));
        menu(editor, 1);
        click(editor, editor.findViewById(R.id.photoeditor_crop_action_11));
        Bitmap saved = save(editor);
        // the editor works on the picture fitted to the screen (640x480); turned right it is
        // 480x640, with the red half on top; 1:1 keeps its middle 480x480
        assertEquals(480, saved.getWidth());
        assertEquals(480, saved.getHeight());
        // Sampled 10 px in from the top and bottom edges, away from the colour boundary at y=240
        // where JPEG blurs.
        assertEquals(Color.RED, nearest(saved.getPixel(240, 10)));
        assertEquals(Color.BLUE, nearest(saved.getPixel(240, 470)));

        info.findViewById(com.zalratec.finding.R.id.tv_back).performClick();
        // the Me tab uploads it by modifyUserinfo: the server serves the saved picture as the avatar
        TestSupport.waitFor(() -> !oldHead.equals(user.getString("head")) ? true : null);
        TestSupport.waitFor(() -> PersonalPrefs.getInstance().getHead().endsWith(user.getString("head")) ? true : null);
        byte[] served;
        // Fetched over HTTP from the stored URL, so this checks what the server actually serves.
        try (java.io.InputStream in = new java.net.URL(PersonalPrefs.getInstance().getHead()).openStream()) {
            served = in.readAllBytes();
        }
        // (the upload's compressed copy of it)
        Bitmap avatar = BitmapFactory.decodeByteArray(served, 0, served.length);
        // Its size after compression is not pinned, so only squareness and the colours at top and
        // bottom are checked.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertEquals(Color.RED, nearest(avatar.getPixel(avatar.getWidth() / 2, 10)));
        assertEquals(Color.BLUE, nearest(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() - 10)));
    }

    @Test
    public void flippedPictureIsMirrored() throws Exception {
        WBEditorActivity editor = photoInEditor();
        menu(editor, 8);
        click(editor, ((ViewGroup) editor.findViewById(R.id.photoeditor_effects_flip)).getChildAt(0));
        Bitmap saved = save(editor);
        // x=10 and x=630 lie well inside the two halves of the 640-wide picture; red, drawn on the
        // left, must now be on the right.
        assertEquals(Color.BLUE, nearest(saved.getPixel(10, 240)));
        assertEquals(Color.RED, nearest(saved.getPixel(630, 240)));
    }

    @Test
    public void filterChangesTheSavedPixels() throws Exception {
        WBEditorActivity editor = photoInEditor();
        menu(editor, 2);
        ViewGroup filters = editor.findViewById(R.id.filter_container1);
        View whiten = null;
        for (int i = 0; i < filters.getChildCount(); i++) {
            // Found by its visible label; the last matching row wins.
            if ("亮 白".equals(((TextView) filters.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                whiten = filters.getChildAt(i);
            }
        }
        click(editor, whiten);
        Bitmap saved = save(editor);
        assertEquals(640, saved.getWidth());
        // Sampled at (10,10), in the red half; the hex value serves as the failure message.
        int red = saved.getPixel(10, 10);
        // the red half comes out lighter: green and blue raised well above the unfiltered ~0
        assertTrue(Integer.toHexString(red), Color.green(red) > 20 && Color.blue(red) > 20);
    }

    @Test
    public void cameraFilterComesPresetInTheEditor() throws Exception {
        // No filter is picked in the editor itself, so lighter reds can only come from the
        // camera's choice.
        WBEditorActivity editor = photoInEditor("亮 白");
        // the editor opens on its filter bar with the camera's filter chosen
        editor.findViewById(R.id.second_right_btn).performClick();
        run(500);
        Bitmap saved = save(editor);
        int red = saved.getPixel(10, 10);
        assertTrue(Integer.toHexString(red), Color.green(red) > 20 && Color.blue(red) > 20);
    }

    @Test
    public void switchOpensTheFrontCamera() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered before the camera opens, so the switch has a second camera to go to.
        ShadowCamera.addCameraInfo(1, front);
        WBCameraActivity camera = openCamera();
        // The back camera, id 0, opens first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.switch_camera_button).performClick();
        run(1000);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void chosenFlashModeIsTheShotsFlash() throws Exception {
        WBCameraActivity camera = openCamera();
        camera.findViewById(R.id.current_flash).performClick();
        // The label changes at once; the camera parameters follow only later.
        assertEquals("开启", ((TextView) camera.findViewById(R.id.current_flash_text)).getText().toString());
        // the camera takes the mode 1.5 s after the last tap
        run(2000);
        camera.findViewById(R.id.shutter_button).performClick();
        run(2500);
        // The shadow reads the flash mode at takePicture time, so this is the mode the shot used.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, ShadowDeviceCamera.flashOfLastShot);
    }

    @Test
    public void cancellingTheEditorLeavesTheAvatar() throws Exception {
        JSONObject user = openProfile("13800000062");
        String oldHead = user.getString("head");
        WBEditorActivity editor = photoInEditor();
        editor.findViewById(R.id.topbar_cancel).performClick();
        run(500);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // The cancelled result is still passed on, as the app would pass it, so the profile screen
        // sees the cancel.
        shadowOf(info).receiveResult(toEditor, Activity.RESULT_CANCELED, shadowOf(editor).getResultIntent());
        info.findViewById(com.zalratec.finding.R.id.tv_back).performClick();
        // Exactly one event, with null data: the profile screen closed without a new avatar.
        assertEquals(1, avatarEvents.paths.size());
        assertNull(avatarEvents.paths.get(0));
        // The pause gives any upload time to happen; the server's head must still be unchanged.
        run(1000);
        assertEquals(oldHead, user.getString("head"));
    }

    @Test
    public void enhanceStretchesTheLevels() throws Exception {
        // a dull picture: each half's red and blue only 64..96
        ShadowDeviceCamera.left = Color.rgb(96, 64, 64);
        ShadowDeviceCamera.right = Color.rgb(64, 64, 96);
        WBEditorActivity editor = photoInEditor();
        menu(editor, 4);
        click(editor, ((ViewGroup) editor.findViewById(R.id.photoeditor_effects_auto)).getChildAt(0));
        Bitmap saved = save(editor);
        // stretched to the full range: 96 -> 255, 64 -> 0
        int left = saved.getPixel(10, 240), right = saved.getPixel(630, 240);
        // Margins of 35 allow for JPEG error near 0 and 255: on the left red rises and blue falls,
        // and on the right the reverse.
        assertTrue(Integer.toHexString(left), Color.red(left) > 220 && Color.blue(left) < 35);
        assertTrue(Integer.toHexString(right), Color.red(right) < 35 && Color.blue(right) > 220);
    }

    @Test
    public void cropRatiosGiveTheSavedPictureTheirRatio() throws Exception {
        // the view of each ratio, and the picture it leaves of the 480x480 the free crop leaves
        int[][] ratios = {{R.id.photoeditor_crop_action_3_4, 360, 480}, {R.id.photoeditor_crop_action_4_3, 480, 360},
                {R.id.photoeditor_crop_action_9_16, 270, 480}, {R.id.photoeditor_crop_action_16_9, 480, 270}};
        for (int[] ratio : ratios) {
            // Each ratio starts from a fresh shot and editor.
            WBEditorActivity editor = photoInEditor();
            menu(editor, 1);
            editor.findViewById(R.id.photoeditor_crop_action_free).performClick();
            run(500);
            // the free box's top-right corner dragged from the picture's right edge to 3/4 of its width: 480x480
            View box = editor.findViewById(R.id.fullscreen_effect_tool);
            // The picture fills the box's width at height 0.75 of it, centred vertically, and top
            // is its upper edge; e.g. a 640x800 box gives (800 - 480) / 2 = 160.
            float top = (box.getHeight() - box.getWidth() * 0.75f) / 2;
            // Pressed 1 px inside the right edge and top, so the touch lands on the picture's
            // corner rather than past it.
            touch(box, MotionEvent.ACTION_DOWN, box.getWidth() - 1, top + 1);
            touch(box, MotionEvent.ACTION_MOVE, box.getWidth() * 0.75f, top + 1);
            touch(box, MotionEvent.ACTION_UP, box.getWidth() * 0.75f, top + 1);
            run(1000);
            editor.findViewById(R.id.second_right_btn).performClick();
            run(500);
            menu(editor, 1);
            click(editor, editor.findViewById(ratio[0]));
            Bitmap saved = save(editor);
            // A 2 px tolerance absorbs rounding in cropping and scaling.
            assertEquals(ratio[1], saved.getWidth(), 2);
            assertEquals(ratio[2], saved.getHeight(), 2);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Single-pointer event at (x, y) with meta state 0; it is recycled after dispatch because
        // obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tapOnThePreviewSetsAFocusArea() throws Exception {
        WBCameraActivity camera = openCamera();
        // No area is set before the tap; the startup autofocus in openCamera leaves focusAreas
        // null.
        assertNull(ShadowDeviceCamera.focusAreas);
        View preview = camera.getWindow().getDecorView();
        float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down, at the same point: a short tap.
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0);
        camera.dispatchTouchEvent(down);
        camera.dispatchTouchEvent(up);
        run(500);
        assertNotNull(ShadowDeviceCamera.focusAreas);
        assertEquals(1, ShadowDeviceCamera.focusAreas.size());
        // in the driver's -1000..1000 space, around the middle where the tap was (kept until the
        // focus-recover time after the focus ends, then back to centre focus)
        Rect area = ShadowDeviceCamera.focusAreas.get(0).rect;
        // The preview's centre maps to (0,0), so the area must contain it and lie within the
        // driver's bounds.
        assertTrue(area.toString(), new Rect(-1000, -1000, 1000, 1000).contains(area) && area.contains(0, 0));
    }

    /** The nearest of red, blue, white and black (JPEG changes the colours slightly). */
    private static int nearest(int c) {
        // Squared RGB distance to each candidate; ties keep the earlier one. E.g. (250,8,6) is 25
        // + 64 + 36 = 125 from red and far from the rest, so it counts as red.
        int best = 0;
        long bestD = Long.MAX_VALUE;
        for (int k : new int[]{Color.RED, Color.BLUE, Color.WHITE, Color.BLACK}) {
            long d = sq(Color.red(c) - Color.red(k)) + sq(Color.green(c) - Color.green(k)) + sq(Color.blue(c) - Color.blue(k));
            if (d < bestD) {
                bestD = d;
                best = k;
            }
        }
        return best;
    }

    private static long sq(int v) {
        // Squared as a long; the largest distance it feeds is 3 × 255² = 195075.
        return (long) v * v;
    }
}
