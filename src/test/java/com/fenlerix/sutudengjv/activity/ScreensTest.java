/*
 * Opens each screen with Robolectric from an intent shaped as its real caller shapes it, then
 * clicks through its tabs; a test passes as long as nothing throws and the few assertions hold.
 * Fresh.start runs before every test. idle advances the paused main looper so posted work runs
 * between steps, intent turns alternating strings into extras, and clickTabs clicks each id in
 * order and idles after every click.
 */
package com.fenlerix.sutudengjv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenlerix.sutudengjv.App;
import com.fenlerix.sutudengjv.Fresh;
import com.fenlerix.sutudengjv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Each screen opens from the intent its real caller builds, and each of its tabs shows, without a
 * throw.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Fresh.start();
    }

    private static void idle() {
        // Advancing the main looper by a full second runs messages posted now or delayed up to a
        // second, before the next click or assertion looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Extras are read as key/value pairs, so ("where", "home") puts where=home; an odd count makes
     * extras[i + 1] throw ArrayIndexOutOfBoundsException on the last key.
     */
    private static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(App.getInstance(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static void clickTabs(Activity activity, int... ids) {
        for (int id : ids) {
            // Idling after every click lets the tab's content settle before the next tab is
            // clicked.
            activity.findViewById(id).performClick();
            idle();
        }
    }

    @Test
    public void homeShowsItsThreeTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        clickTabs(main, R.id.tab_groups, R.id.tab_scenes, R.id.tab_lamps);
        // Exactly three fragments are expected after visiting all three tabs, so a tab that added
        // a second copy of its fragment would fail here.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.findViewById(R.id.tv_add_devices).isShown());
    }

    @Test
    public void everyScreenOpensFromItsCallersIntent() {
        Robolectric.buildActivity(AddDeviceActivity.class, intent(AddDeviceActivity.class, "where", "home")).setup();
        Robolectric.buildActivity(AddDeviceActivity.class,
                intent(AddDeviceActivity.class, "where", "group", "groupName", "Hall", "groupId", "1")).setup();
        // Besides the string extras, GroupDetailActivity gets an empty "scanMap" list and
        // SceneDetailActivity an empty "scanNum" list.
        Robolectric.buildActivity(GroupDetailActivity.class, intent(GroupDetailActivity.class, "groupName", "Hall", "groupId", "1")
                .putStringArrayListExtra("scanMap", new ArrayList<>())).setup();
        Robolectric.buildActivity(SceneDetailActivity.class, intent(SceneDetailActivity.class, "groupName", "Party", "groupId", "1")
                .putStringArrayListExtra("scanNum", new ArrayList<>())).setup();
        idle();

        // The same four ids serve all three device-setting screens; the order visits buttons 2, 3
        // and 4 and ends back on 1.
        int[] tabs = {R.id.radioButton2, R.id.radioButton3, R.id.radioButton4, R.id.radioButton1};
        clickTabs(Robolectric.buildActivity(SetDeviceActivity.class,
                intent(SetDeviceActivity.class, "where", "home", "mac", "AA:BB:CC:DD:EE:01")).setup().get(), tabs);
        clickTabs(Robolectric.buildActivity(GroupSetDeviceActivity.class,
                intent(GroupSetDeviceActivity.class, "groupId", "1", "groupName", "Hall")).setup().get(), tabs);
        clickTabs(Robolectric.buildActivity(SceneSetDeviceActivity.class,
                intent(SceneSetDeviceActivity.class, "where", "scene", "address", "AA:BB:CC:DD:EE:01",
                        "groupName", "Party")).setup().get(), tabs);
    }
}
