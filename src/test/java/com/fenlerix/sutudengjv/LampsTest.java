/*
 * Drives the app's single-lamp screens under Robolectric against a StandInLamp by clicking real
 * views and idling the main looper so that scans, connections and throttled sends run, then
 * asserts on both the screens and the lamp's fields. Before each test, setUp calls Fresh.start,
 * empties FragmentDeviceList.scanMacListMap, grants location and Bluetooth permissions and enables
 * the default adapter. homeWithDesk reaches the home list with the lamp connected, and openDesk
 * builds on it to reach the lamp's set screen. The dialog and tab helpers search the support
 * fragments for the topmost circle dialog or a tab's view, so tests can reach views that sit
 * outside the activity's own layout.
 */
package com.fenlerix.sutudengjv;

import static com.fenlerix.sutudengjv.Views.find;
import static com.fenlerix.sutudengjv.Views.pressTwice;
import static com.fenlerix.sutudengjv.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.sutudengjv.activity.AddDeviceActivity;
import com.fenlerix.sutudengjv.activity.MainActivity;
import com.fenlerix.sutudengjv.activity.SetDeviceActivity;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.detail.CCTFragment;
import com.fenlerix.sutudengjv.fragment.detail.FXFragment;
import com.fenlerix.sutudengjv.fragment.detail.HSIFragment;
import com.fenlerix.sutudengjv.fragment.detail.RGBCWFragment;
import com.fenlerix.sutudengjv.fragment.home.FragmentDeviceList;
import com.fenlerix.sutudengjv.fragment.selectColor.SelectColorFragment;
import com.fenlerix.sutudengjv.lamp.StandInLamp;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.mylhyl.circledialog.BaseCircleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's single-lamp jobs, from the home screen, with a stand-in lamp. The app's own package is
 * instrumented so that its 100 ms send throttles (System.currentTimeMillis) follow the simulated
 * clock that idling advances.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.fenlerix.sutudengjv.", shadows = LampsTest.PictureFromItsFile.class)
public class LampsTest {
    /** Lets MediaStore read the picked picture itself, where Robolectric would hand back a blank one. */
    @Implements(MediaStore.Images.Media.class)
    public static class PictureFromItsFile {
        /**
         * Reads the bitmap through the real framework method, so it is decoded from the picked
         * file's content; the picture test depends on this to compare the picked pixel with the
         * colour it wrote into that file.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /**
     * JUnit builds a new test object for each test, so every test starts from a new lamp; tests
     * set its fields before a screen opens and read them after the screen sends.
     */
    private final StandInLamp desk = new StandInLamp("RGB-ST01", "AA:BB:CC:DD:EE:01");

    @Before
    public void setUp() {
        Fresh.start();
        // The map is static, so it can hold addresses from an earlier test in the same sandbox;
        // emptying it keeps each test's scan results to itself.
        FragmentDeviceList.scanMacListMap.clear();
        // The permissions are granted before any screen starts, so scanning and connecting do not
        // stop at a permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Runs every main-looper task that falls due within millis of simulated time, including
     * delayed ones; scans, timeouts and throttled sends only happen inside these calls.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null if the row at that position has not been laid out, so a caller that
     * dereferences itemView would throw there.
     */
    private static RecyclerView.ViewHolder row(View screen, int position) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** The home screen with the desk lamp saved, advertising and connected. */
    private ActivityController<MainActivity> homeWithDesk() {
        MyDeviceBean bean = new MyDeviceBean();
        bean.setDeviceName("01");
        bean.setDeviceAddress(desk.mac);
        bean.setDeviceParams("");
        // The list is saved before the activity is built, so MainActivity finds the desk lamp when
        // it first loads its list.
        SettingSP.getInstance().setListBindDevice(new ArrayList<>(Collections.singletonList(bean)));
        // The lamp advertises before setup, so the scan that starts with the screen can find it.
        desk.advertise();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Five simulated seconds let the scan and the connection finish before any test reads the
        // row.
        idle(5000);
        return home;
    }

    /** The dialog on top of the screen. */
    private static View dialog(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks the fragments from last to first, so the most recently added circle dialog is
        // chosen when several are stacked; returns null when none is open.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseCircleDialog) {
                return ((BaseCircleDialog) fragments.get(i)).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }


    @Test
    public void addsAnAdvertisedLampThatThenConnectsAndShowsItsStatus() {
        // Battery 80 and channel 5 are the values the home row's status text must show at the end.
        desk.battery = 80;
        desk.channel = 5;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The add button only records an intent; Robolectric does not launch the activity, so the
        // test builds AddDeviceActivity from the captured intent itself.
        home.get().findViewById(R.id.tv_add_devices).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("home", intent.getStringExtra("where"));
        // Home is paused and stopped as it would be under the new screen, so the later restart
        // goes through its return path.
        home.pause().stop();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        // The lamp advertises once the add screen is up, so that screen's scan sees it within the
        // following second.
        desk.advertise();
        idle(1000);

        // Pressing add before anything is selected only shows a toast, and the test checks that
        // toast before it selects a row.
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals(add.getString(R.string.have_selected_device), ShadowToast.getTextOfLatestToast());
        View addScreen = add.getWindow().getDecorView();
        assertEquals("01", ((TextView) row(addScreen, 0).itemView.findViewById(R.id.tvDeviceName)).getText().toString());
        row(addScreen, 0).itemView.performClick();
        // A short idle lets the work posted by the selection click run before the second press of
        // add.
        idle(100);
        add.findViewById(R.id.btnAdd).performClick();
        assertTrue(add.isFinishing());
        List<MyDeviceBean> saved = SettingSP.getInstance().getListBindDevice();
        assertEquals(1, saved.size());
        assertEquals(desk.mac, saved.get(0).getDeviceAddress());

        // Restarting home replays onRestart, onStart and onResume; the lamp advertises again so
        // the home scan can connect to it within five seconds.
        home.restart().start().resume();
        desk.advertise();
        idle(5000);
        View homeRow = row(home.get().getWindow().getDecorView(), 0).itemView;
        // The expected text joins a leading space, the channel string, "(5)", a separator string,
        // the battery label with "80%", another separator string and "RGB".
        assertEquals(" " + add.getString(R.string.pindao) + "(5)" + add.getString(R.string.set_device_title_2)
                        + add.getString(R.string.electric_quantity) + "80%" + add.getString(R.string.set_device_title_3) + "RGB",
                ((TextView) homeRow.findViewById(R.id.tvDeviceData)).getText().toString());
        // The shadow records which resource the drawable came from, so the icon is checked by
        // resource id rather than by pixels.
        assertEquals(R.mipmap.connect_icon,
                shadowOf(((ImageView) homeRow.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void renamesALampRefusingAnEmptyNameThenDeletesIt() {
        MainActivity home = homeWithDesk().get();
        View screen = home.getWindow().getDecorView();
        row(screen, 0).itemView.findViewById(R.id.ibtn_edit).performClick();
        // Confirming while the name field is still empty must leave the dialog shown and the saved
        // name "01" unchanged.
        idle(100);
        View edit = dialog(home);
        find(edit, TextView.class, home.getString(R.string.sure)).performClick();
        idle(100);
        assertTrue(edit.isShown());
        assertEquals("01", SettingSP.getInstance().getListBindDevice().get(0).getDeviceName());
        find(edit, EditText.class, null).setText("Desk");
        find(edit, TextView.class, home.getString(R.string.sure)).performClick();
        idle(100);
        assertEquals("Desk", SettingSP.getInstance().getListBindDevice().get(0).getDeviceName());
        assertEquals("Desk", ((TextView) row(screen, 0).itemView.findViewById(R.id.tvDeviceName)).getText().toString());

        // Delete takes effect without a confirmation step: after 100 ms the saved list is empty, a
        // toast reports it and the empty placeholder is visible.
        row(screen, 0).itemView.findViewById(R.id.tvDelete).performClick();
        idle(100);
        assertTrue(SettingSP.getInstance().getListBindDevice().isEmpty());
        assertEquals(home.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmpty).getVisibility());
    }

    /** Taps the desk lamp on the home list; SetDeviceActivity gets the lamp's state once the user reconnects it. */
    private SetDeviceActivity openDesk() {
        ActivityController<MainActivity> home = homeWithDesk();
        tap(row(home.get().getWindow().getDecorView(), 0).itemView);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        SetDeviceActivity set = Robolectric.buildActivity(SetDeviceActivity.class, intent).setup().get();
        // The assertion below requires the first data fetch to have failed within three seconds;
        // pressing reconnect and waiting three more seconds is the path by which this helper
        // reaches a loaded screen.
        idle(3000);
        View failed = dialog(set);
        assertTrue(find(failed, TextView.class, set.getString(R.string.get_device_data_fail)).isShown());
        find(failed, TextView.class, set.getString(R.string.reconnect)).performClick();
        idle(3000);
        return set;
    }

    /**
     * Returns the first fragment of that type or null; because the loop only checks the fragment's
     * class, it needs no tag or id.
     */
    private static View tab(SetDeviceActivity set, Class<? extends Fragment> type) {
        for (Fragment fragment : set.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * The 200 ms idle is longer than the 100 ms send window, so each click's frame goes out on its
     * own and the next click is not dropped.
     */
    private static void click(View view) {
        view.performClick();
        idle(200);
    }

    @Test
    public void controlsEachTabAndTheLampTakesTheFrames() {
        desk.brightness = 40;
        desk.cct = 4000;
        desk.fxMask = 0b10101;
        SetDeviceActivity set = openDesk();
        assertEquals(View.VISIBLE, set.findViewById(R.id.radioGroup).getVisibility());
        assertTrue(((RadioButton) set.findViewById(R.id.radioButton1)).isChecked());
        View cct = tab(set, CCTFragment.class);
        assertEquals("40%", text(cct, R.id.tvLightNum));
        assertEquals("4000k", text(cct, R.id.tvTempNum));

        // One brightness step and one temperature step take 40 to 41 and 4000k to 3900, so
        // brightness moves by 1 per step and temperature by 100.
        click(cct.findViewById(R.id.rlLightAdd));
        click(cct.findViewById(R.id.rlTempMinus));
        assertEquals(StandInLamp.CCT, desk.mode);
        assertEquals(41, desk.brightness);
        assertEquals(3900, desk.cct);

        // Each radio button switches the set screen to the tab whose fragment the following line
        // looks up.
        click(set.findViewById(R.id.radioButton2));
        click(tab(set, HSIFragment.class).findViewById(R.id.rlLightAdd));
        assertEquals(StandInLamp.HSI, desk.mode);

        click(set.findViewById(R.id.radioButton3));
        ((SeekBar) tab(set, RGBCWFragment.class).findViewById(R.id.seekRed)).setProgress(30);
        idle(200);
        // Two quick presses: the second comes inside the 100 ms send window and still goes out.
        pressTwice(tab(set, RGBCWFragment.class).findViewById(R.id.rlBlueAdd));
        idle(200);
        assertEquals(StandInLamp.RGBCW, desk.mode);
        assertEquals(30, desk.red);
        assertEquals(2, desk.blue);
        assertEquals("2", text(tab(set, RGBCWFragment.class), R.id.tvBlue));

        click(set.findViewById(R.id.radioButton4));
        View fx = tab(set, FXFragment.class);
        RecyclerView effects = fx.findViewById(R.id.recycler_2);
        assertEquals(3, effects.getAdapter().getItemCount());
        View third = effects.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(set.getString(R.string.tx_cy), text(third, R.id.tvType));
        click(third);
        // The holder is fetched again because the click rebinds the row, and the earlier reference
        // can still show the old icon.
        third = effects.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.mipmap.cy_true, shadowOf(((ImageView) third.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
        pressTwice(fx.findViewById(R.id.rlFrequencyAdd));
        idle(200);
        assertEquals(StandInLamp.FX, desk.mode);
        assertEquals(3, desk.effect); // effect 5 is the lamp's third, and it takes it by that place
        assertEquals(3, desk.frequency);
        assertEquals("3", text(fx, R.id.tvFrequency));
    }

    @Test
    public void aWhiteLampShowsOnlyItsTabsAndCancelAfterALostLinkMarksItDisconnected() {
        // With light type 1, the screen must hide the HSI and RGBCW buttons, as the visibility
        // checks below require.
        desk.lightType = 1;
        desk.lowCct = 0; // no range reported: the screen keeps its own
        desk.highCct = 0;
        SetDeviceActivity set = openDesk();
        // With no range reported by the lamp, the CCT tab must show 5600k.
        assertEquals("5600k", text(tab(set, CCTFragment.class), R.id.tvTempNum));
        assertEquals(View.VISIBLE, set.findViewById(R.id.radioButton1).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.radioButton2).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.radioButton3).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.radioButton4).getVisibility());

        // The shadow of the connection that the shared BLE manager keeps under the lamp's address
        // is told the link dropped; within a second the screen must show its connection-failed
        // dialog.
        shadowOf(ZoqinBleManage.getInstance().getConnectedMap().get(desk.mac)).notifyDisconnection(desk.mac);
        idle(1000);
        View lost = dialog(set);
        assertTrue(find(lost, TextView.class, set.getString(R.string.connect_fail)).isShown());
        // Cancel must finish the screen and save the lamp's line status as 0 in the bound list.
        find(lost, TextView.class, set.getString(R.string.cancle)).performClick();
        assertTrue(set.isFinishing());
        assertEquals(0, SettingSP.getInstance().getListBindDevice().get(0).isLineStatus());
    }

    @Test
    public void picksTheHsiColourFromAPicture() throws IOException {
        // A lamp already in HSI at hue 200 makes the screen open on the HSI tab showing 200°.
        desk.mode = StandInLamp.HSI;
        desk.hue = 200;
        desk.saturation = 50;
        SetDeviceActivity set = openDesk();
        assertTrue(((RadioButton) set.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(text(tab(set, HSIFragment.class), R.id.tvHue).endsWith(":200°"));
        // Storage and camera permissions are granted before the picker opens, so no permission
        // request interrupts it.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(tab(set, HSIFragment.class).findViewById(R.id.select_color));
        // The chooser opens as a popup window, and the application shadow keeps the latest one so
        // its photo entry can be clicked.
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 200 by 200 solid orange PNG, so whichever pixel the touch lands on is rgb(255, 128,
        // 0).
        Bitmap orange = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        orange.eraseColor(Color.rgb(255, 128, 0));
        File picture = new File(App.getInstance().getCacheDir(), "orange.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            orange.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers a picked result carrying the file's uri, as the gallery would, so the screen
        // loads the picture through the shadowed getBitmap.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(500);
        View photo = set.findViewById(R.id.selectPhotoContainer);
        long down = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (20, 20) inside the photo area makes the screen pick the colour
        // under it.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        idle(500);
        assertEquals(Color.rgb(255, 128, 0), HSIFragment.instance.colorPickerView.getColor());
        assertEquals(StandInLamp.HSI, desk.mode);
        // Orange in HSV: max 255 and min 0 give hue 60 × 128 / 255 ≈ 30.1, which the lamp receives
        // as 30, and saturation (255 − 0) / 255 = 1, sent as 100.
        assertEquals(30, desk.hue);
        assertEquals(100, desk.saturation);
    }

    @Test
    public void switchesTheLanguageAndRestartsIntoIt() {
        int before = MultiLanguageUtil.getInstance().getLanguageType();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlLanguage).performClick();
        idle(200);
        // The language type must flip: 1 becomes 0, and any other value becomes 1.
        assertEquals(before == 1 ? 0 : 1, MultiLanguageUtil.getInstance().getLanguageType());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // ShadowProcess records the kill instead of ending the test process, so the restart and
        // the kill can both be checked.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aClosedHomeScreenLeavesTheLampAlone() {
        ActivityController<MainActivity> home = homeWithDesk();
        // With the home screen destroyed, a dropped link must stay dropped: ten seconds later the
        // manager must still report the lamp as disconnected.
        home.pause().stop().destroy();
        shadowOf(ZoqinBleManage.getInstance().getConnectedMap().get(desk.mac)).notifyDisconnection(desk.mac);
        idle(10000);
        assertFalse(ZoqinBleManage.getInstance().isConnect(desk.mac));
    }

    @Test
    public void theColourPickerLetsGoOfTheMotionSensorAndBearsAPictureItCannotRead() {
        SensorManager sensors = App.getInstance().getSystemService(SensorManager.class);
        // An accelerometer and one camera are registered with the shadows so that the camera
        // picker can open and register for motion.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SetDeviceActivity set = openDesk();
        click(set.findViewById(R.id.radioButton2));
        click(tab(set, HSIFragment.class).findViewById(R.id.select_color));
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        idle(500);
        // The camera picker must hold exactly one sensor listener while it is open, and none after
        // its top-bar ImageButton closes it.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        find(tab(set, SelectColorFragment.class).findViewById(R.id.topbar), ImageButton.class, null).performClick();
        idle(500);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // A picture that is gone by the time it is read: touching the photo area changes nothing.
        click(tab(set, HSIFragment.class).findViewById(R.id.select_color));
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        // This file is never written, so reading the picked uri fails, and a touch on the photo
        // area must leave the picker's colour as it was.
        File gone = new File(App.getInstance().getCacheDir(), "gone.png");
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        idle(500);
        int before = HSIFragment.instance.colorPickerView.getColor();
        long down = SystemClock.uptimeMillis();
        set.findViewById(R.id.selectPhotoContainer).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        idle(500);
        assertEquals(before, HSIFragment.instance.colorPickerView.getColor());
    }
}
