/*
 * Exercises picking pictures for the demand form. A content provider registered under the media
 * store authority serves two fixed file paths. The form's add cell opens a source dialog and then
 * GalleryActivity, the chosen pictures are ticked, and confirming returns them to the form's grid.
 * pickIntoDemandGrid runs that whole path and leaves the form and the picture folder in fields for
 * the assertions, while urls reads the grid back as paths.
 */
package com.zalratec.finding.photomodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.order.DemandDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** GalleryActivity from a demand's photo grid: the pictures picked come back to the grid; a tap there opens ImageBrowseActivity. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** The device's media store: two pictures in DCIM/Camera. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each path becomes one row; query returns every path whatever uri, projection or
         * selection it is given.
         */
        public final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the data and MIME type columns are offered, and both rows report JPEG.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (String path : pictures) {
                rows.addRow(new Object[]{path, "image/jpeg"});
            }
            return rows;
        }

        /**
         * The provider is read-only here: the remaining operations do nothing and report that
         * nothing changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Collects the paths of the beans whose type is 1, which leaves out the grid's add cell, so
     * the result can be compared with the picked paths alone.
     */
    private static List<String> urls(ListAdapter adapter) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseMediaBean bean = (BaseMediaBean) adapter.getItem(i);
            if (bean.getType() == 1) {
                urls.add(bean.getUrl());
            }
        }
        return urls;
    }

    /**
     * Set by pickIntoDemandGrid and used by the tests to build the expected paths.
     */
    private String dcim;

    /** The demand form's photo grid, after picking these pictures of the gallery ("add" cell, "from the gallery"). */
    private GridView pickIntoDemandGrid(int... picks) throws Exception {
        MediaStoreProvider media = new MediaStoreProvider();
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath();
        media.pictures.add(dcim + "/IMG_1.jpg");
        media.pictures.add(dcim + "/IMG_2.jpg");
        // Registered before the form is built, so the gallery's query reaches these two rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);

        form = Robolectric.buildActivity(DemandDetailActivity.class,
                DemandDetailActivity.newPostIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSupport.idle();
        GridView grid = form.findViewById(R.id.gv_multiview);
        // Position 0 is the add cell; its freshly made view carries the click handler that opens
        // the source dialog.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_from_gallery).performClick();
        final GalleryActivity gallery = TestSupport.follow(form, GalleryActivity.class);
        final GridView photos = gallery.findViewById(R.id.gv_photos);
        // The gallery loads its pictures asynchronously, so the picks, which index into its
        // adapter, wait until both rows are there.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getCount() == 2 ? true : null;
            }
        });
        for (int pick : picks) {
            photos.getAdapter().getView(pick, null, photos).findViewById(R.id.id_item_select).performClick();
        }
        // Confirms the selection; after idling, the form's grid holds the picks.
        gallery.findViewById(R.id.tv_right_btn).performClick();
        TestSupport.idle();
        return grid;
    }

    /**
     * The demand form opened by pickIntoDemandGrid, from which the image browser is followed.
     */
    private DemandDetailActivity form;

    @Test
    public void pickedPictureReachesTheDemandPhotoGrid() throws Exception {
        GridView grid = pickIntoDemandGrid(1);
        assertEquals(List.of(dcim + "/IMG_2.jpg"), urls(grid.getAdapter()));
    }

    @Test
    public void tappedPictureOpensInTheImageBrowser() throws Exception {
        GridView grid = pickIntoDemandGrid(0, 1);
        assertEquals(List.of(dcim + "/IMG_1.jpg", dcim + "/IMG_2.jpg"), urls(grid.getAdapter()));
        // the second picture's cell as laid out on the screen (the "add" cell comes first)
        grid.getChildAt(2).performClick();
        ImageBrowseActivity browser = TestSupport.follow(form, ImageBrowseActivity.class);
        // With two pictures picked and the second one tapped, the browser shows position 2 of 2;
        // the add cell is not counted.
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_browse_index)).getText().toString());
    }
}
