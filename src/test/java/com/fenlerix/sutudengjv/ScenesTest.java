/*
 * Drives the scenes tab and the scene screens under Robolectric against two StandInLamps.
 * Navigation works by clicking views and by building each started activity from its captured
 * intent, while the screen underneath is paused and restarted as a back stack would do. The home
 * controller is a field, so helpers such as openScene, addLamps and back can move between home and
 * the scene screens; enterSceneWith chains them to reach a scene that holds the given lamps.
 * Assertions compare what the screens show, what SettingSP stores, and what the lamps hold once
 * answer has made them report their state.
 */
package com.fenlerix.sutudengjv;

import static com.fenlerix.sutudengjv.Views.find;
import static com.fenlerix.sutudengjv.Views.pressTwice;
import static com.fenlerix.sutudengjv.Views.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.sutudengjv.activity.AddDeviceActivity;
import com.fenlerix.sutudengjv.activity.MainActivity;
import com.fenlerix.sutudengjv.activity.Scene.CCTSceneFragment;
import com.fenlerix.sutudengjv.activity.Scene.FXSceneFragment;
import com.fenlerix.sutudengjv.activity.Scene.HSISceneFragment;
import com.fenlerix.sutudengjv.activity.Scene.RGBCWSceneFragment;
import com.fenlerix.sutudengjv.activity.SceneDetailActivity;
import com.fenlerix.sutudengjv.activity.SceneSetDeviceActivity;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.bean.MySceneBean;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.bean.SceneDeviceBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.home.FragmentDeviceList;
import com.fenlerix.sutudengjv.fragment.home.FragmentScenes;
import com.fenlerix.sutudengjv.lamp.StandInLamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's scene jobs, from the scenes tab, with stand-in lamps.
 */
@RunWith(RobolectricTestRunner.class)
// The set screen's controls drop a change within 100 ms of the last, timed by System.currentTimeMillis:
// with the app's package instrumented, that clock is the looper's, so idling lets the time pass.
@Config(instrumentedPackages = "com.fenlerix.sutudengjv")
public class ScenesTest {
    private final StandInLamp desk = new StandInLamp("RGB-ST01", "AA:BB:CC:DD:EE:01");
    private final StandInLamp hall = new StandInLamp("RGB-ST02", "AA:BB:CC:DD:EE:02");
    /**
     * Set by startOnScenesTab; every helper that reads it depends on that call having run first.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        Fresh.start();
        FragmentDeviceList.scanMacListMap.clear();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Idles whole seconds, which is far past the 100 ms send window, so every step's sends and
     * posted work finish.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Saves the lamps on the home list, starts the app while they advertise, opens the scenes tab. */
    private View startOnScenesTab(StandInLamp... lamps) {
        List<MyDeviceBean> list = new ArrayList<>();
        for (StandInLamp lamp : lamps) {
            MyDeviceBean bean = new MyDeviceBean();
            bean.setDeviceAddress(lamp.mac);
            bean.setDeviceName(lamp.name);
            bean.setDeviceParams("");
            list.add(bean);
            // Each lamp starts advertising before home is built, so the first scan can find all of
            // them.
            lamp.advertise();
        }
        SettingSP.getInstance().setListBindDevice(list);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Five seconds for the scan and connections to finish before the scenes tab is opened.
        idle(5);
        home.get().findViewById(R.id.tab_scenes).performClick();
        idle(1);
        return scenesTab();
    }

    private View scenesTab() {
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentScenes) {
                return fragment.getView();
            }
        }
        // Throws instead of returning null, so a missing tab fails with a message rather than a
        // later NullPointerException.
        throw new AssertionError("no scenes tab");
    }

    /** Types the name in the scenes tab's open dialog and confirms it. */
    private void confirmName(String name) {
        // Takes the latest DialogFragment on home to be the name dialog, so it must be called
        // while that dialog is open.
        View dialog = lastDialog(home.get()).getView();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(name);
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle(1);
    }

    private void createScene(String name) {
        scenesTab().findViewById(R.id.rlAdd).performClick();
        idle(1);
        confirmName(name);
    }

    /** Taps the scene's row on the scenes tab and opens the scene detail it starts. */
    private ActivityController<SceneDetailActivity> openScene(int position) {
        row(scenesTab(), position).performClick();
        // started skips any other intents queued before the scene detail's.
        Intent intent = started(home.get(), SceneDetailActivity.class);
        home.pause().stop();
        ActivityController<SceneDetailActivity> detail = Robolectric.buildActivity(SceneDetailActivity.class, intent).setup();
        idle(1);
        return detail;
    }

    /** In the scene detail: the add view, the lamps' rows on AddDeviceActivity, its add button, and back. */
    private void addLamps(ActivityController<SceneDetailActivity> detail, int... rows) {
        // The add view starts AddDeviceActivity with where=scene; the positions in rows are
        // clicked in order on that screen's scanned list.
        detail.get().findViewById(R.id.tv_add).performClick();
        Intent intent = started(detail.get(), AddDeviceActivity.class);
        assertEquals("scene", intent.getStringExtra("where"));
        detail.pause().stop();
        ActivityController<AddDeviceActivity> add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup();
        idle(1);
        for (int position : rows) {
            row(add.get().getWindow().getDecorView(), position).performClick();
        }
        add.get().findViewById(R.id.btnAdd).performClick();
        // Add must finish the screen, which the test takes as the selection being accepted.
        assertTrue(add.get().isFinishing());
        add.pause().stop().destroy();
        // The detail is restarted only after the add screen is destroyed, matching the order of a
        // real return.
        detail.restart().start().resume();
        idle(1);
    }

    /** Leaves the scene detail by the top bar's back button, back to the home screen. */
    private void back(ActivityController<SceneDetailActivity> detail) {
        // The back view is looked up by a mipmap resource id, the id that view carries on this
        // screen; the same lookup is used for the apply button.
        detail.get().findViewById(R.mipmap.back_left).performClick();
        detail.pause().stop().destroy();
        home.restart().start().resume();
        idle(1);
    }

    /** A scene "Party" holding the lamps, entered from the scenes tab once they are in it. */
    private ActivityController<SceneDetailActivity> enterSceneWith(StandInLamp... lamps) {
        startOnScenesTab(lamps);
        createScene("Party");
        ActivityController<SceneDetailActivity> detail = openScene(0);
        // Positions 0 to n − 1 select every lamp in the add screen's order.
        int[] rows = new int[lamps.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        addLamps(detail, rows);
        // Leaving the scene and entering it again, now with lamps in it, is the entry that the
        // apply tests observe.
        back(detail);
        return openScene(0);
    }

    /**
     * The lamps answer the app's query with their state. (The query's command bytes are empty
     * in this code, so the app writes nothing for it, and the test stands in for the answer.)
     */
    private static void answer(StandInLamp... lamps) {
        for (StandInLamp lamp : lamps) {
            lamp.sendState();
        }
        // Two seconds let the app process every lamp's reply before the test reads the progress
        // text or the stored settings.
        idle(2);
    }

    private static String adjusting() {
        // Reads the progress text from the most recent dialog, which during an apply is the
        // adjusting dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAdjust)).getText().toString();
    }

    private static MySceneGroupSettingBean stored(StandInLamp lamp) {
        List<MySceneGroupSettingBean> list = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress("Party", lamp.mac);
        // Exactly one stored setting per scene and lamp is required, so both a missing and a
        // duplicated entry fail here.
        assertEquals(1, list.size());
        return list.get(0);
    }

    /** The view of the set screen's tab fragment of the given class. */
    private static View tab(SceneSetDeviceActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static void click(View view) {
        view.performClick();
        idle(1);
    }

    private static View row(View screen, int position) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // A measure and a layout at 480 by 800 make rows added since the last pass exist before
        // the lookup; without them the holder can be null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, of the given class. */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        // Drains started intents until one names the class, skipping implicit ones; if none match,
        // the queue returns null and the next getComponent call throws.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static DialogFragment lastDialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment) {
                return (DialogFragment) fragments.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Types in the open input dialog and presses its OK button. */
    private static void enter(FragmentActivity activity, String text) {
        View dialog = lastDialog(activity).getView();
        find(dialog, EditText.class, null).setText(text);
        // Confirms with the dialog's TextView whose text is the sure string.
        find(dialog, TextView.class, activity.getString(R.string.sure)).performClick();
        idle(1);
    }

    @Test
    public void theScenesTabCreatesRenamesAndDeletesScenes() {
        View tab = startOnScenesTab();
        // An empty name must only show a toast and leave the dialog open, so confirmName can reuse
        // it right away.
        createScene("");
        assertEquals(home.get().getString(R.string.group_name_empty), ShadowToast.getTextOfLatestToast());
        confirmName("Party");
        assertEquals("Party", text(row(tab, 0), R.id.tvGroupName));
        assertEquals("0", text(row(tab, 0), R.id.tvDeviceNum));
        // A second "Party" must be refused as a duplicate; cancel then closes the dialog, leaving
        // exactly one scene.
        createScene("Party");
        assertEquals(home.get().getString(R.string.group_name_simple), ShadowToast.getTextOfLatestToast());
        lastDialog(home.get()).getView().findViewById(R.id.tvCancel).performClick();
        assertEquals(1, SettingSP.getInstance().getMySceneList().size());

        // Edit mode shows each row's rename and delete controls.
        tab.findViewById(R.id.tvCompile).performClick();
        idle(1);
        row(tab, 0).findViewById(R.id.rlSetName).performClick();
        idle(1);
        confirmName("Dinner");
        assertEquals("Dinner", text(row(tab, 0), R.id.tvGroupName));
        assertEquals("Dinner", SettingSP.getInstance().getMySceneList().get(0).getGroupName());

        // The scene holds two lamps, each with its stored settings, as an apply leaves them.
        List<MySceneGroupSettingBean> settings = new ArrayList<>();
        for (StandInLamp lamp : new StandInLamp[]{desk, hall}) {
            MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
            bean.setGroupName("Dinner");
            bean.setDeviceAddress(lamp.mac);
            settings.add(bean);
        }
        SettingSP.getInstance().setMySceneGroupSettingList(settings);
        row(tab, 0).findViewById(R.id.rlDelete).performClick();
        idle(1);
        // Deleting the scene must also remove the stored settings of both lamps filed under its
        // name.
        lastDialog(home.get()).getView().findViewById(R.id.tvConfirm).performClick();
        idle(1);
        assertEquals(0, SettingSP.getInstance().getMySceneList().size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(0, SettingSP.getInstance().getMySceneGroupSettingList().size());
    }

    @Test
    public void aScenesLampsAreAddedRenamedAndRemovedInItsDetail() {
        View tab = startOnScenesTab(desk, hall);
        createScene("Party");
        ActivityController<SceneDetailActivity> detail = openScene(0);
        View screen = detail.get().getWindow().getDecorView();
        // A new scene opens with its empty placeholder visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmpty).getVisibility());

        addLamps(detail, 0, 1);
        assertEquals(desk.name, text(row(screen, 0), R.id.tvDeviceName));
        assertEquals(hall.name, text(row(screen, 1), R.id.tvDeviceName));

        row(screen, 0).findViewById(R.id.ibtn_edit).performClick();
        idle(1);
        enter(detail.get(), "Desk");
        assertEquals("Desk", text(row(screen, 0), R.id.tvDeviceName));

        // Removing a lamp from the scene needs no confirmation; only "Desk" must stay in the
        // scene's list.
        row(screen, 1).findViewById(R.id.tvDelete).performClick();
        idle(1);
        List<SceneDeviceBean> lamps = SettingSP.getInstance().getSceneBindDeviceByGroupName("Party");
        assertEquals(1, lamps.size());
        assertEquals("Desk", lamps.get(0).getDeviceName());

        back(detail);
        // Back on home, the scene's row count must have dropped to 1.
        assertEquals("1", text(row(tab, 0), R.id.tvDeviceNum));
    }

    @Test
    public void enteringASceneAndItsTopBarButtonWriteTheStoredSettingsToItsLamps() {
        ActivityController<SceneDetailActivity> detail = enterSceneWith(desk, hall);
        SceneDetailActivity screen = detail.get();
        // While both lamps are being adjusted the text ends in "2/2"; after both answer it ends in
        // the count 2.
        assertEquals(screen.getString(R.string.adjusting) + "2/2", adjusting());
        answer(desk, hall);
        assertEquals(screen.getString(R.string.adjustComplete) + "2", adjusting());
        for (StandInLamp lamp : new StandInLamp[]{desk, hall}) {
            // With nothing set for this scene, each lamp's stored CCT values are 50 brightness and
            // 5600 temperature.
            assertEquals(50, stored(lamp).getCCT_lightNum());
            assertEquals(5600, stored(lamp).getCCT_tempNum());
            assertEquals(0x06, lamp.written.get(lamp.written.size() - 1)[1]);
        }
        assertEquals(screen.getString(R.string.Have_adjust),
                text(row(screen.getWindow().getDecorView(), 0), R.id.tvDeviceTypeData));

        // The lamps are moved off the stored values (desk to brightness 90, hall to 3200), so the
        // apply button must write back 50 and 5600.
        desk.brightness = 90;
        hall.cct = 3200;
        screen.findViewById(R.mipmap.choose_true).performClick();
        idle(1);
        answer(desk, hall);
        assertEquals(50, desk.brightness);
        assertEquals(5600, hall.cct);
    }

    @Test
    public void aRowsSwitchTurnsItsLampOffAndOnAgain() {
        ActivityController<SceneDetailActivity> detail = enterSceneWith(desk);
        answer(desk);
        View lampSwitch = row(detail.get().getWindow().getDecorView(), 0).findViewById(R.id.scene_switch);

        // The switch must send brightness 0; switching it on again must restore the stored 50 and
        // 5600.
        lampSwitch.performClick();
        idle(1);
        assertEquals(0, desk.brightness);
        lampSwitch.performClick();
        idle(1);
        assertEquals(50, desk.brightness);
        assertEquals(5600, desk.cct);
    }

    @Test
    public void settingOneLampInASceneStoresWhatTheNextApplyWrites() {
        // The lamp has effects 1, 3 and 5, reports no temperature range, and is in HSI when the
        // scene stores it, then in CCT when its set screen opens.
        desk.fxMask = 0b10101;
        desk.lowCct = 0;
        desk.highCct = 0;
        desk.mode = StandInLamp.HSI;
        ActivityController<SceneDetailActivity> detail = enterSceneWith(desk);
        answer(desk);
        desk.mode = StandInLamp.CCT;
        // Tapping the row must start the set screen with the lamp's address as an extra.
        tap(row(detail.get().getWindow().getDecorView(), 0));
        Intent intent = started(detail.get(), SceneSetDeviceActivity.class);
        assertEquals(desk.mac, intent.getStringExtra("address"));
        detail.pause().stop();
        ActivityController<SceneSetDeviceActivity> set = Robolectric.buildActivity(SceneSetDeviceActivity.class, intent).setup();
        SceneSetDeviceActivity screen = set.get();
        // Its query unanswered, the screen connects the lamp again, and the lamp reports its state.
        idle(8);

        click(screen.findViewById(R.id.radioButton1));
        assertEquals("5600k", text(tab(screen, CCTSceneFragment.class), R.id.tvTempNum));
        // One step from the stored 50 must give 51 on both the lamp and in the store.
        click(tab(screen, CCTSceneFragment.class).findViewById(R.id.rlLightAdd));
        assertEquals(StandInLamp.CCT, desk.mode);
        assertEquals(51, desk.brightness);
        assertEquals(51, stored(desk).getCCT_lightNum());

        click(screen.findViewById(R.id.radioButton3));
        pressTwice(tab(screen, RGBCWSceneFragment.class).findViewById(R.id.rlRedAdd));
        idle(1);
        assertEquals(StandInLamp.RGBCW, desk.mode);
        assertEquals(2, desk.red);
        assertEquals(2, stored(desk).getRGBCW_redNum());

        click(screen.findViewById(R.id.radioButton2));
        click(tab(screen, HSISceneFragment.class).findViewById(R.id.tvHue));
        // The hue is typed into a dialog rather than stepped; 200 must reach both the lamp and the
        // store.
        enter(screen, "200");
        assertEquals(StandInLamp.HSI, desk.mode);
        assertEquals(200, desk.hue);
        assertEquals(200, stored(desk).getHSI_hue());

        // An effect tapped alone: the scene keeps the speed and brightness that went with it.
        // Effect 5 is the lamp's third, and the lamp takes it by that place.
        click(screen.findViewById(R.id.radioButton4));
        View fx = tab(screen, FXSceneFragment.class);
        RecyclerView effects = fx.findViewById(R.id.recycler_2);
        click(effects.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(StandInLamp.FX, desk.mode);
        assertEquals(3, desk.effect);
        assertEquals(desk.frequency, stored(desk).getFX_frequencyNum());
        assertEquals(desk.brightness, stored(desk).getFX_lightNum());
        int speed = desk.frequency;
        pressTwice(fx.findViewById(R.id.rlFrequencyAdd));
        idle(1);
        assertEquals(3, desk.effect);
        // Two presses must raise the speed by 2 while the effect stays at 3, and the values sent
        // are kept as the snapshot.
        assertEquals(speed + 2, desk.frequency);
        int[] sent = {desk.effect, desk.frequency, desk.brightness};

        screen.findViewById(R.mipmap.back_left).performClick();
        set.pause().stop().destroy();
        detail.restart().start().resume();
        idle(1);
        // The lamp is moved off the snapshot to effect 1, speed 7 and brightness 70; after the
        // apply it must match the snapshot exactly, which shows the store followed every change.
        desk.effect = 1;
        desk.frequency = 7;
        desk.brightness = 70;
        detail.get().findViewById(R.mipmap.choose_true).performClick();
        idle(1);
        answer(desk);
        assertArrayEquals(sent, new int[]{desk.effect, desk.frequency, desk.brightness});
    }

    @Test
    public void scenesSavedWhileTheHomeScreenIsAwayShowOnItsReturn() {
        View tab = startOnScenesTab();
        home.pause().stop();
        // saved as another screen would save it, while the home screen is stopped
        SettingSP.getInstance().setMySceneList(new ArrayList<>(Collections.singletonList(new MySceneBean("1", "Party", 0))));
        home.restart().start().resume();
        idle(1);
        // Resuming must reload the list: the placeholder hides and the recycler shows "Party".
        assertEquals(View.GONE, tab.findViewById(R.id.llEmpty).getVisibility());
        assertEquals("Party", text(row(tab, 0), R.id.tvGroupName));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.recycler).getVisibility());
    }
}
