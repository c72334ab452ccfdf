/*
 * Drives LocationActivity under Robolectric and checks what the user sees and what the screen
 * hands back. Each test opens the screen with the same explicit intent, types into et_searchInput
 * or clicks, and lets queued main-looper work run through TestSupport.idle. It then reads the
 * LocationInfo rows of the suggestion or history list, or the result code and extras the activity
 * set. The pick test closes one instance fully and opens another, so the history it checks must
 * outlive a single activity.
 */
package com.zalratec.finding.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalratec.finding.R;
import com.zalratec.finding.TestSupport;
import com.zalratec.finding.location.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** LocationActivity: places of the current city by keyword, the pick going back, its history. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /** As ServicePostActivity and SkillListActivity open it. */
    private static ActivityController<LocationActivity> open() {
        // An explicit component intent with no extras, so the screen starts in its default state;
        // setup() takes the activity through create, start and resume and makes it visible.
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), LocationActivity.class);
        return Robolectric.buildActivity(LocationActivity.class, intent).setup();
    }

    /**
     * Returns the location names of the adapter's rows in adapter order and skips any row that is
     * not a LocationInfo, so the result can be compared directly with List.of.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LocationInfo) {
                names.add(((LocationInfo) item).getLocation());
            }
        }
        return names;
    }

    /**
     * The row view comes from the adapter because performItemClick needs a view and the list may
     * not have laid out rows yet; the position is also passed as the row id.
     */
    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void keywordFindsOnlyTheMatchingPlacesOfTheCity() {
        LocationActivity activity = open().get();
        ListView suggestions = activity.findViewById(R.id.sug_lis_tview);
        ((EditText) activity.findViewById(R.id.et_searchInput)).setText("站");
        // Lets the work queued by the text change run before the list is read; without it the
        // adapter could still hold its earlier rows.
        TestSupport.idle();
        // 北京 is the city until a fix names another; 上海站 is not in it
        assertEquals(List.of("北京西站", "北京南站"), names(suggestions));
        assertEquals(View.VISIBLE, suggestions.getVisibility());
    }

    @Test
    public void emptyKeywordListsNoSuggestions() {
        LocationActivity activity = open().get();
        ListView suggestions = activity.findViewById(R.id.sug_lis_tview);
        EditText input = activity.findViewById(R.id.et_searchInput);
        // A keyword with two matches first, so that emptying the text has rows to remove.
        input.setText("广场");
        TestSupport.idle();
        assertEquals(List.of("天安门广场", "中关村广场"), names(suggestions));
        // Clearing the text must both empty the adapter and take the list off screen.
        input.setText("");
        TestSupport.idle();
        assertEquals(0, suggestions.getAdapter().getCount());
        assertNotEquals(View.VISIBLE, suggestions.getVisibility());
    }

    @Test
    public void pickedPlaceGoesBackAndHeadsTheHistory() {
        ActivityController<LocationActivity> controller = open();
        LocationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_searchInput)).setText("三里屯");
        TestSupport.idle();
        click((ListView) activity.findViewById(R.id.sug_lis_tview), 0);
        // A pick finishes with result code 100, the place name in the address extra and its
        // coordinates in lat and lon, which are compared within 1e-6.
        assertEquals(100, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("三里屯太古里", result.getStringExtra("address"));
        assertEquals(39.9337, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.4549, result.getDoubleExtra("lon", 0), 1e-6);
        // The first instance is taken all the way to destroy before the second opens, so the
        // history can only come from what the pick stored.
        controller.pause().stop().destroy();

        LocationActivity again = open().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_his_address).getVisibility());
        assertEquals(List.of("三里屯太古里"), names((ListView) again.findViewById(R.id.hos_selected_lis_tview)));
    }

    @Test
    public void myLocationGoesBackWithTheNearestPlace() {
        TestSupport.idle();
        LocationActivity activity = open().get();
        // The position is set after the screen is open; the click on ll_start_location and the
        // idle after it must then give the place nearest 39.9830, 116.3170, here 中关村广场, with that
        // latitude.
        TestSupport.devicePosition(39.9830, 116.3170);
        activity.findViewById(R.id.ll_start_location).performClick();
        TestSupport.idle();
        assertEquals(100, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("中关村广场", result.getStringExtra("address"));
        assertEquals(39.9830, result.getDoubleExtra("lat", 0), 1e-6);
    }
}
