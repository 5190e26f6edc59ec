/*
 * Stand-in lamp: a small working replacement for one Bluetooth LE lamp, for tests under
 * Robolectric's Bluetooth shadows. It advertises, accepts connectGatt, serves the SPP service
 * (ffe0 / ffe1 / 2902), reports its state once notifications are on, and keeps, applies and
 * acknowledges every frame the app writes. Callbacks reach the app later on the main looper,
 * as the radio's would, so a test idles the main looper to let them run.
 *
 * Frames (FA head, 8A tail; the checksum is the low byte of the sum of the bytes from [1] to
 * the byte before it; 16-bit values are low byte first):
 *   to the app   FA 01 flags channel group battery mode model 00 00 00 00 sum 8A     (status)
 *                FA 20 lightType lowCct(2) highCct(2) maxChannel fxMask(8, big-endian) 00 00 sum 8A
 *                FA 02 brightness cct(2) compensation sum 8A                        (CCT)
 *                FA 03 brightness hue(2) saturation sum 8A                          (HSI)
 *                FA 04 red green blue white1 white2 sum 8A                          (RGBCW)
 *                FA 05 effect frequency brightness sum 8A                           (FX)
 *                FA 06..09 00 sum 8A                                                (acknowledgement)
 *   from the app FA 06 00 channel group brightness cct(2) compensation sum 8A
 *                FA 07 00 channel group brightness hue(2) saturation sum 8A
 *                FA 08 00 channel group red green blue white1 white2 sum 8A
 *                FA 09 00 channel group effect frequency brightness sum 8A
 */
package com.fenlerix.sutudengjv.lamp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class StandInLamp {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Modes as the status frame carries them.
    public static final int CCT = 1;
    public static final int FX = 2;
    public static final int HSI = 3;
    public static final int RGBCW = 4;

    public final String name;
    public final String mac;

    public int mode = CCT;
    public int brightness = 50;       // 0..100
    public int cct = 5600;            // kelvin
    public int compensation = 0;      // -10..10
    public int hue = 0;               // 0..360
    public int saturation = 100;      // 0..100
    public int red, green, blue, white1, white2;
    public int effect = 1;            // 1..10
    public int frequency = 1;         // 1..10
    public int battery = 100;         // percent
    public int channel = 1;
    public int group = 1;
    public boolean locked = false;    // bit 0 of the flags byte is 1 when unlocked
    public boolean isNew = false;     // sets bit 7 of the mode byte
    public int model = 0x18;          // status byte 7
    public int lightType = 3;         // parameters byte 2
    public int lowCct = 2800;
    public int highCct = 10000;
    public int maxChannel = 32;
    public long fxMask = 0x3FF;       // bit i: effect i + 1 is supported

    /** Every frame the app wrote, in order, as written. */
    public final List<byte[]> written = new ArrayList<>();
    /** True once the app has switched notifications on over the current link. */
    public boolean notifying;

    private Handler radio;
    private BluetoothDevice device;
    private Link link;
    private boolean listed;

    public StandInLamp(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public static void attach(StandInLamp... lamps) {
        for (StandInLamp lamp : lamps) {
            lamp.attach();
        }
    }

    /**
     * Gives the phone's BluetoothDevice for this address the lamp's name and routes its
     * connectGatt to this lamp.
     */
    public BluetoothDevice attach() {
        if (device == null) {
            radio = new Handler(Looper.getMainLooper());
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(this::accept);
        }
        return device;
    }

    /** One advertisement: heard by scans running now and by every scan started later. */
    public void advertise() {
        attach();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return; // the phone's Bluetooth is off, nothing hears it
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), -50,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(scanner).addScanResult(result);
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            radio.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    /** Flags, complete local name, and a manufacturer block (test company id FFFF, then the address). */
    byte[] advertisingData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes();
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        String[] parts = mac.split(":");
        out.write(parts.length + 3);
        out.write(0xFF);
        out.write(0xFF);
        out.write(0xFF);
        for (String part : parts) {
            out.write(Integer.parseInt(part, 16));
        }
        return out.toByteArray();
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic spp = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        spp.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(spp);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(spp);
        notifying = false;
        link = new Link(newGatt, shadow.getGattCallback(), shadow, spp);
        shadow.setGattCallback(link);
        // The shadow manager's device list only grows during a test, so the lamp goes in once.
        if (!listed) {
            BluetoothManager manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class);
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            listed = true;
        }
        shadow.notifyConnection(mac);
    }

    /** Sends status, parameters and the value frame of the current mode, if notifications are on. */
    public void sendState() {
        if (!notifying) {
            return;
        }
        link.notifyApp(statusFrame());
        link.notifyApp(parametersFrame());
        link.notifyApp(valueFrame());
    }

    public byte[] statusFrame() {
        return frame(0x01, locked ? 0 : 1, channel, group, battery, mode | (isNew ? 0x80 : 0), model, 0, 0, 0, 0);
    }

    public byte[] parametersFrame() {
        return frame(0x20, lightType, lowCct, lowCct >> 8, highCct, highCct >> 8, maxChannel,
                (int) (fxMask >> 56), (int) (fxMask >> 48), (int) (fxMask >> 40), (int) (fxMask >> 32),
                (int) (fxMask >> 24), (int) (fxMask >> 16), (int) (fxMask >> 8), (int) fxMask, 0, 0);
    }

    public byte[] valueFrame() {
        switch (mode) {
            case HSI:
                return frame(0x03, brightness, hue, hue >> 8, saturation);
            case RGBCW:
                return frame(0x04, red, green, blue, white1, white2);
            case FX:
                return frame(0x05, effect, frequency, brightness);
            default:
                return frame(0x02, brightness, cct, cct >> 8, compensation);
        }
    }

    /** FA, command, payload, checksum, 8A. */
    static byte[] frame(int command, int... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) 0xFA;
        f[1] = (byte) command;
        for (int i = 0; i < payload.length; i++) {
            f[i + 2] = (byte) payload[i];
        }
        f[f.length - 2] = sum(f);
        f[f.length - 1] = (byte) 0x8A;
        return f;
    }

    static byte sum(byte[] f) {
        int s = 0;
        for (int i = 1; i < f.length - 2; i++) {
            s += f[i] & 0xFF;
        }
        return (byte) s;
    }

    /** Applies a written frame; returns false for one the lamp does not take. */
    boolean apply(byte[] f) {
        int[] lengths = {11, 11, 12, 10};
        if (f.length < 5 || f[0] != (byte) 0xFA || f[f.length - 1] != (byte) 0x8A
                || f[1] < 0x06 || f[1] > 0x09 || f.length != lengths[f[1] - 0x06] || f[f.length - 2] != sum(f)) {
            return false;
        }
        switch (f[1]) {
            case 0x06:
                mode = CCT;
                brightness = f[5] & 0xFF;
                cct = (f[6] & 0xFF) | (f[7] & 0xFF) << 8;
                compensation = f[8];
                break;
            case 0x07:
                mode = HSI;
                brightness = f[5] & 0xFF;
                hue = (f[6] & 0xFF) | (f[7] & 0xFF) << 8;
                saturation = f[8] & 0xFF;
                break;
            case 0x08:
                mode = RGBCW;
                red = f[5] & 0xFF;
                green = f[6] & 0xFF;
                blue = f[7] & 0xFF;
                white1 = f[8] & 0xFF;
                white2 = f[9] & 0xFF;
                break;
            default:
                mode = FX;
                effect = f[5] & 0xFF;
                frequency = f[6] & 0xFF;
                brightness = f[7] & 0xFF;
                break;
        }
        return true;
    }

    /**
     * Sits between the shadow gatt and the app's callback: sees what the app writes, and hands
     * every callback to the app later on the main looper, and none once the app closed the gatt.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCharacteristic spp;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, ShadowBluetoothGatt shadow, BluetoothGattCharacteristic spp) {
            this.gatt = gatt;
            this.app = app;
            this.shadow = shadow;
            this.spp = spp;
        }

        void later(Runnable r) {
            radio.post(() -> {
                if (!shadow.isClosed()) {
                    r.run();
                }
            });
        }

        void notifyApp(byte[] f) {
            later(() -> {
                spp.setValue(f);
                app.onCharacteristicChanged(gatt, spp, f);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            later(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] value = d.getValue();
            later(() -> app.onDescriptorWrite(g, d, status));
            if (CONFIG.equals(d.getUuid())) {
                notifying = Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                sendState();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] f = c.getValue().clone();
            written.add(f);
            later(() -> {
                c.setValue(f);
                app.onCharacteristicWrite(g, c, status);
            });
            if (apply(f) && notifying) {
                notifyApp(frame(f[1], 0));
            }
        }
    }
}
