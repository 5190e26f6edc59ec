/*
 * Drives the app's group screens end to end under Robolectric. Each test resets the app's
 * singletons, builds real activities, taps their views, and moves the main looper's clock forward
 * so posted work and the 100 ms send window can run. It then checks what the StandInLamp objects
 * received and what SettingSP kept. The helpers take the intent one screen starts and build the
 * next screen from it, pausing and stopping the screen being left as Android would, so calls on
 * each controller must follow the lifecycle order.
 */
package com.fenlerix.sutudengjv;

import static com.fenlerix.sutudengjv.Views.find;
import static com.fenlerix.sutudengjv.Views.pressTwice;
import static com.fenlerix.sutudengjv.Views.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.fenlerix.sutudengjv.activity.AddDeviceActivity;
import com.fenlerix.sutudengjv.activity.Group.CCTGroupFragment;
import com.fenlerix.sutudengjv.activity.Group.FXGroupFragment;
import com.fenlerix.sutudengjv.activity.Group.HSIGroupFragment;
import com.fenlerix.sutudengjv.activity.Group.RGBCWGroupFragment;
import com.fenlerix.sutudengjv.activity.GroupDetailActivity;
import com.fenlerix.sutudengjv.activity.GroupSetDeviceActivity;
import com.fenlerix.sutudengjv.activity.MainActivity;
import com.fenlerix.sutudengjv.activity.SetDeviceActivity;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.bean.MyGroupBean;
import com.fenlerix.sutudengjv.bean.MyGroupGroupSettingBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.home.FragmentDeviceList;
import com.fenlerix.sutudengjv.fragment.home.FragmentGroup;
import com.fenlerix.sutudengjv.lamp.StandInLamp;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.shehuan.nicedialog.BaseNiceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Groups as a user makes and uses them: the groups tab, a group's lamps, and setting the whole
 * group, with stand-in lamps.
 */
@RunWith(RobolectricTestRunner.class)
// The controls drop a change within 100 ms of the last, timed by System.currentTimeMillis: with the
// app's package instrumented, that clock is the looper's, so idling lets the time pass.
@Config(instrumentedPackages = "com.fenlerix.sutudengjv")
public class GroupsTest {
    /**
     * desk and hall are the two lamps that homeWithLamps saves and sets advertising; eachLamp
     * checks both. JUnit builds a new test instance for each test, so each test gets new lamps.
     */
    private final StandInLamp desk = new StandInLamp("RGB-ST01", "AA:BB:CC:DD:EE:01");
    private final StandInLamp hall = new StandInLamp("RGB-ST02", "AA:BB:CC:DD:EE:02");

    @Before
    public void setUp() {
        // Must run before any screen is built, so no test sees the singletons left by the test
        // before it.
        Fresh.start();
        // scanMacListMap is static and is not among the fields Fresh clears, so without this, scan
        // results from an earlier test would carry over.
        FragmentDeviceList.scanMacListMap.clear();
    }

    private static void idle() {
        // One second of looper time is enough for posted work to run and, with the instrumented
        // clock, for the 100 ms send window to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The home screen, on its groups tab. */
    private static ActivityController<MainActivity> home() {
        // setup runs create, start and resume; the idle lets the tab fragments attach before the
        // groups tab is pressed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        home.get().findViewById(R.id.tab_groups).performClick();
        idle();
        return home;
    }

    private static View groupsView(MainActivity main) {
        // The fragment is looked up on each call, so the returned view belongs to whichever
        // instance is attached now.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentGroup) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no groups tab");
    }

    /** The row at position of the list with that id under parent. */
    private static View row(View parent, int list, int position) {
        RecyclerView recycler = parent.findViewById(list);
        // A holder exists only once the list has laid the row out; for a position not on screen
        // the holder is null and this line throws NullPointerException, so callers idle first.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View groupRow(MainActivity main, int position) {
        return row(groupsView(main), R.id.recycler, position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of the activity's open dialog of that kind. */
    private static View dialog(FragmentActivity activity, Class<? extends Fragment> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // isInstance matches subclasses, so passing a base dialog class finds any concrete
            // dialog of that kind; if two are open, the first one listed wins.
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    private static View niceDialog(FragmentActivity activity) {
        return dialog(activity, BaseNiceDialog.class);
    }

    /** Types into the open NiceDialog and confirms it. */
    private static void confirm(FragmentActivity activity, String input) {
        View dialog = niceDialog(activity);
        // null leaves the field as it is, for confirmation dialogs that have no text to enter.
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.etContent)).setText(input);
        }
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle();
    }

    private static void createGroup(MainActivity main, String name) {
        // rlAdd opens the name dialog; confirm then types the name and presses OK.
        groupsView(main).findViewById(R.id.rlAdd).performClick();
        idle();
        confirm(main, name);
    }

    private static String string(int id) {
        return App.getInstance().getString(id);
    }

    /** Two lamps saved on the home list and advertising; the home screen shows the groups tab. */
    private ActivityController<MainActivity> homeWithLamps() {
        List<MyDeviceBean> saved = new ArrayList<>();
        // Each bean gets empty params, and each lamp starts advertising so the app's scan can find
        // it.
        for (StandInLamp lamp : new StandInLamp[]{desk, hall}) {
            MyDeviceBean bean = new MyDeviceBean();
            bean.setDeviceName(lamp.name);
            bean.setDeviceAddress(lamp.mac);
            bean.setDeviceParams("");
            saved.add(bean);
            lamp.advertise();
        }
        // Saved before the home screen is built, so it reads both lamps when it is created.
        SettingSP.getInstance().setListBindDevice(saved);
        return home();
    }

    /** Taps a group row and opens the group detail it starts. */
    private static ActivityController<GroupDetailActivity> openDetail(ActivityController<MainActivity> home, int position) {
        groupRow(home.get(), position).performClick();
        // The click only records the intent; the test builds the next activity from it after
        // pausing and stopping home, as a real launch would.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        ActivityController<GroupDetailActivity> detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        idle();
        return detail;
    }

    /** btnAdd, pick both saved lamps offered, add them, and come back to the group detail. */
    private static void addAllLamps(ActivityController<GroupDetailActivity> detail) {
        detail.get().findViewById(R.id.btnAdd).performClick();
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        // The add screen must be opened for a group, which the where extra marks.
        assertEquals("group", intent.getStringExtra("where"));
        detail.pause().stop();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        idle();
        // Both saved lamps must be offered; tapping each row selects it before btnAdd is pressed.
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.recycler)).getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            row(add.getWindow().getDecorView(), R.id.recycler, i).performClick();
            idle();
        }
        add.findViewById(R.id.btnAdd).performClick();
        // btnAdd must finish the add screen; the detail is then brought back through restart,
        // start and resume.
        assertTrue(add.isFinishing());
        detail.restart().start().resume();
        // Five seconds rather than idle's one gives the detail time to reach the newly added lamps
        // before their rows are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The screen's top-bar back button, back to the home screen. */
    private static void back(ActivityController<? extends FragmentActivity> screen, ActivityController<MainActivity> home) {
        // Finds the ImageButton in the top bar; pressing it must finish the screen, which is then
        // destroyed before home resumes.
        find(screen.get().findViewById(R.id.topbar), ImageButton.class, null).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        home.restart().start().resume();
        idle();
    }

    private static View lampRow(ActivityController<GroupDetailActivity> detail, int position) {
        return row(detail.get().getWindow().getDecorView(), R.id.recycler, position);
    }


    /** Types into the open input dialog and presses its OK. */
    private static void input(FragmentActivity activity, String text) {
        // Unlike confirm, which works on a NiceDialog, this works on a CircleDialog input and
        // presses the button whose text is the sure string.
        View dialog = dialog(activity, BaseCircleDialog.class);
        find(dialog, EditText.class, null).setText(text);
        find(dialog, TextView.class, string(R.string.sure)).performClick();
        idle();
    }

    /** The group row's settings button, and the screen it starts. */
    private static ActivityController<GroupSetDeviceActivity> openSettings(ActivityController<MainActivity> home) {
        groupRow(home.get(), 0).findViewById(R.id.rlSetParams).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        ActivityController<GroupSetDeviceActivity> set = Robolectric.buildActivity(GroupSetDeviceActivity.class, intent).setup();
        idle();
        return set;
    }

    /** Picks the settings tab; returns its fragment's view. */
    private static View tab(ActivityController<GroupSetDeviceActivity> set, Class<? extends Fragment> tab, int radio) {
        // radio is the tab's radio button; after the click, the fragment shown for it is found by
        // its class.
        set.get().findViewById(radio).performClick();
        idle();
        for (Fragment fragment : set.get().getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab");
    }

    /**
     * Runs the same check on both lamps, so each assertion covers the whole group.
     */
    private void eachLamp(Consumer<StandInLamp> check) {
        check.accept(desk);
        check.accept(hall);
    }

    /** A finger put on the seek bar where it reads progress, and lifted. */
    private static void drag(View parent, int id, int progress) {
        SeekBar bar = parent.findViewById(id);
        // The usable track width excludes padding. For example, with width 300, padding 16 on each
        // side, max 100 and progress 40: x = 16 + 268 × 40 / 100 = 123.2.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * progress / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, 50 ms apart and with no move between, make a tap on the track
        // that must set exactly the progress the assert checks.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
        assertEquals(progress, bar.getProgress());
    }

    @Test
    public void groupsTabCreatesRenamesAndDeletesGroups() {
        MainActivity main = home().get();
        View tab = groupsView(main);
        // The test starts with no groups, so the empty view is shown.
        assertTrue(tab.findViewById(R.id.llEmpty).isShown());

        tab.findViewById(R.id.rlAdd).performClick();
        idle();
        // Blank input is refused with a toast and creates no group.
        confirm(main, "  ");
        assertEquals(string(R.string.group_name_empty), ShadowToast.getTextOfLatestToast());
        confirm(main, "Hall");
        // A second group with the same name is refused with its own toast; the dialog stays open
        // and is then cancelled.
        createGroup(main, "Hall");
        assertEquals(string(R.string.group_name_simple), ShadowToast.getTextOfLatestToast());
        niceDialog(main).findViewById(R.id.tvCancel).performClick();
        idle();
        assertEquals(1, SettingSP.getInstance().getMyGroupList().size());
        assertEquals("Hall", text(groupRow(main, 0), R.id.tvGroupName));
        // A new group starts with zero lamps.
        assertEquals("0", text(groupRow(main, 0), R.id.tvDeviceNum));
        assertTrue(tab.findViewById(R.id.recycler).isShown());

        // After tvCompile is pressed, the row's rename and delete controls are used.
        tab.findViewById(R.id.tvCompile).performClick();
        idle();
        groupRow(main, 0).findViewById(R.id.rlSetName).performClick();
        idle();
        // The rename dialog opens with the current name filled in.
        assertEquals("Hall", text(niceDialog(main), R.id.etContent));
        confirm(main, "Den");
        assertEquals("Den", text(groupRow(main, 0), R.id.tvGroupName));
        // The new name must be both shown and saved.
        assertEquals("Den", SettingSP.getInstance().getMyGroupList().get(0).getGroupName());

        groupRow(main, 0).findViewById(R.id.rlDelete).performClick();
        idle();
        // Delete asks only for confirmation, so no text is typed.
        confirm(main, null);
        assertEquals(0, SettingSP.getInstance().getMyGroupList().size());
        assertTrue(tab.findViewById(R.id.llEmpty).isShown());
    }

    @Test
    public void groupDetailAddsListsRemovesRenamesAndOpensLamps() {
        ActivityController<MainActivity> home = homeWithLamps();
        createGroup(home.get(), "Hall");
        ActivityController<GroupDetailActivity> detail = openDetail(home, 0);
        // A new group has no lamps, so the detail screen shows its empty view.
        assertTrue(detail.get().findViewById(R.id.llEmpty).isShown());
        addAllLamps(detail);

        RecyclerView lamps = detail.get().findViewById(R.id.recycler);
        assertEquals(2, lamps.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView status = lampRow(detail, i).findViewById(R.id.ivStatus);
            // Each added lamp's row must show the connect icon, checked by the resource id of its
            // drawable.
            assertEquals(R.mipmap.connect_icon, shadowOf(status.getDrawable()).getCreatedFromResId());
        }
        // hall, the second saved lamp, is listed first.
        assertEquals(hall.name, text(lampRow(detail, 0), R.id.tvDeviceName));

        ((SwipeLayout) lampRow(detail, 1)).open(false);
        // The swipe layout is opened without animation so tvDelete can be reached; the removal is
        // checked both in the list and in storage.
        lampRow(detail, 1).findViewById(R.id.tvDelete).performClick();
        idle();
        assertEquals(1, lamps.getAdapter().getItemCount());
        assertEquals(1, SettingSP.getInstance().getGroupBindDeviceByGroupName("Hall").size());

        // ibtn_edit opens an input dialog, and the entered name replaces the row's title.
        lampRow(detail, 0).findViewById(R.id.ibtn_edit).performClick();
        idle();
        input(detail.get(), "Hall lamp");
        assertEquals("Hall lamp", text(lampRow(detail, 0), R.id.tvDeviceName));

        tap(lampRow(detail, 0));
        idle();
        Intent control = shadowOf(detail.get()).getNextStartedActivity();
        // Tapping a lamp row must start SetDeviceActivity for that lamp's mac.
        assertEquals(SetDeviceActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(hall.mac, control.getStringExtra("mac"));
        Robolectric.buildActivity(SetDeviceActivity.class, control).setup();
        idle();

        back(detail, home);
        // Back on the home screen, the group row's count must show the one lamp that is left.
        assertEquals("1", text(groupRow(home.get(), 0), R.id.tvDeviceNum));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the effects grid gets its rows
    public void setWholeGroupSendsKeepsAndShowsEachMode() {
        ActivityController<MainActivity> home = homeWithLamps();
        createGroup(home.get(), "Hall");
        ActivityController<GroupDetailActivity> detail = openDetail(home, 0);
        addAllLamps(detail);
        back(detail, home);

        ActivityController<GroupSetDeviceActivity> set = openSettings(home);
        // Each tab's controls set every lamp in the group; after each set of changes, both lamps
        // are checked for mode and values.
        View cct = tab(set, CCTGroupFragment.class, R.id.radioButton1);
        drag(cct, R.id.seekLight, 40);
        drag(cct, R.id.seekTemp, 12);
        // Brightness 40 arrives as dragged; temperature progress 12 must reach the lamps as 4000.
        eachLamp(lamp -> assertArrayEquals(new int[]{StandInLamp.CCT, 40, 4000}, new int[]{lamp.mode, lamp.brightness, lamp.cct}));
        View hsi = tab(set, HSIGroupFragment.class, R.id.radioButton2);
        drag(hsi, R.id.seekLight, 28);
        hsi.findViewById(R.id.tvHue).performClick();
        idle();
        // Hue 120 is typed into the dialog that tvHue opens.
        input(set.get(), "120");
        // Two quick presses each: the second comes inside the 100 ms send window and still goes out.
        pressTwice(hsi.findViewById(R.id.rlLightAdd));
        idle();
        // Brightness 28 plus two presses of rlLightAdd gives 30.
        eachLamp(lamp -> assertArrayEquals(new int[]{StandInLamp.HSI, 30, 120}, new int[]{lamp.mode, lamp.brightness, lamp.hue}));
        View rgbcw = tab(set, RGBCWGroupFragment.class, R.id.radioButton3);
        drag(rgbcw, R.id.seekRed, 60);
        drag(rgbcw, R.id.seekBlue, 18);
        pressTwice(rgbcw.findViewById(R.id.rlBlueAdd));
        idle();
        // Red arrives as 60; blue 18 plus two presses of rlBlueAdd gives 20.
        eachLamp(lamp -> assertArrayEquals(new int[]{StandInLamp.RGBCW, 60, 20}, new int[]{lamp.mode, lamp.red, lamp.blue}));
        View fx = tab(set, FXGroupFragment.class, R.id.radioButton4);
        // Row position 2 of the effects grid must reach the lamps as effect 3.
        row(fx, R.id.recycler_2, 2).performClick();
        idle();
        drag(fx, R.id.seekFrequency, 4);
        drag(fx, R.id.seekLight, 70);
        // Frequency progress 4 must reach the lamps as 5, and brightness progress 70 as 80.
        eachLamp(lamp -> assertArrayEquals(new int[]{StandInLamp.FX, 3, 5, 80},
                new int[]{lamp.mode, lamp.effect, lamp.frequency, lamp.brightness}));

        // The group's saved setting keeps the last mode and every tab's last value, not only those
        // of the active tab.
        MyGroupGroupSettingBean kept = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName("Hall").get(0);
        assertEquals("FX", kept.getModel());
        assertEquals(4000, kept.getCCT_tempNum());
        assertEquals(120, kept.getHSI_hue());
        assertEquals(20, kept.getRGBCW_blueNum());
        assertEquals(3, kept.getFX_chooseTx());

        back(set, home);
        // Reopening the settings screen must restore each tab from the saved setting.
        set = openSettings(home);
        fx = tab(set, FXGroupFragment.class, R.id.radioButton4);
        assertEquals("5", text(fx, R.id.tvFrequency));
        assertEquals("80%", text(fx, R.id.tvLightNum));
        // The effect chosen earlier, in row 2, is checked by its white text.
        assertEquals(Color.WHITE, ((TextView) row(fx, R.id.recycler_2, 2).findViewById(R.id.tvType)).getCurrentTextColor());
        assertEquals("4000k", text(tab(set, CCTGroupFragment.class, R.id.radioButton1), R.id.tvTempNum));
        assertEquals(string(R.string.hue) + ":120°", text(tab(set, HSIGroupFragment.class, R.id.radioButton2), R.id.tvHue));
        assertEquals("60", text(tab(set, RGBCWGroupFragment.class, R.id.radioButton3), R.id.tvRedNum));
    }

    @Test
    public void groupsSavedWhileTheHomeScreenIsAwayShowOnItsReturn() {
        ActivityController<MainActivity> home = home();
        View tab = groupsView(home.get());
        // The tab's view is captured before the stop, so the checks run on the same fragment view
        // after the restart.
        home.pause().stop();
        // saved as another screen would save it, while the home screen is stopped
        SettingSP.getInstance().setMyGroupList(new ArrayList<>(Collections.singletonList(new MyGroupBean("1", "Hall", 0))));
        home.restart().start().resume();
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void aLampsScreenLeftByTheBackKeyLeavesTheGroupDetailInChargeOfItsLamps() {
        ActivityController<MainActivity> home = homeWithLamps();
        createGroup(home.get(), "Hall");
        ActivityController<GroupDetailActivity> detail = openDetail(home, 0);
        addAllLamps(detail);
        tap(lampRow(detail, 0));
        idle();
        Intent control = shadowOf(detail.get()).getNextStartedActivity();
        // The calls follow the order Android uses when one activity starts another and back
        // returns: the old screen pauses, the new one is created, the old one stops; after back,
        // the new one pauses, the old one resumes, and then the new one stops and is destroyed.
        detail.pause();
        ActivityController<SetDeviceActivity> set = Robolectric.buildActivity(SetDeviceActivity.class, control).setup();
        detail.stop();
        idle();
        set.get().getOnBackPressedDispatcher().onBackPressed();
        set.pause();
        detail.restart().start().resume();
        set.stop().destroy();
        idle();

        // Simulates hall dropping its connection; five seconds later the manager must report it
        // connected again, with only the group detail left open.
        shadowOf(ZoqinBleManage.getInstance().getConnectedMap().get(hall.mac)).notifyDisconnection(hall.mac);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ZoqinBleManage.getInstance().isConnect(hall.mac));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the effects grid gets its rows
    public void aLampReportingAnEffectIsSentTheGroupsEffectAsItsPlaceInTheLampsOwnList() {
        desk.fxMask = 0b1010010; // effects 2, 5 and 7
        hall.fxMask = 0b1010010;
        ActivityController<MainActivity> home = homeWithLamps();
        createGroup(home.get(), "Hall");
        ActivityController<GroupDetailActivity> detail = openDetail(home, 0);
        addAllLamps(detail);
        back(detail, home);

        ActivityController<GroupSetDeviceActivity> set = openSettings(home);
        // Row position 4 is effect 5 in the group's grid.
        row(tab(set, FXGroupFragment.class, R.id.radioButton4), R.id.recycler_2, 4).performClick();
        idle();
        eachLamp(lamp -> assertEquals(2, lamp.effect)); // effect 5 is the second of 2, 5 and 7
        // Each lamp reports effect 1 as its own state; after idling, the app must have sent effect
        // 2 back, so a lamp's report does not replace the group's choice.
        eachLamp(lamp -> {
            lamp.effect = 1;
            lamp.sendState();
        });
        idle();
        eachLamp(lamp -> assertEquals(2, lamp.effect));
    }
}
