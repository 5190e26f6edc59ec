/*
 * Checks ZoqinBleManage under Robolectric in three ways: its hex helpers, the scan path that
 * filters adverts by name and reports their manufacturer data through BleBroadProcess, and sending
 * to a lamp across a disconnect and reconnect. Each test takes the manager from getInstance() only
 * after Fresh.start() has run.
 */
package com.fenlerix.sutudengjv.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.fenlerix.sutudengjv.Fresh;
import com.fenlerix.sutudengjv.lamp.StandInLamp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZoqinBleManageTest {
    private ZoqinBleManage ble;

    @Before
    public void setUp() {
        Fresh.start();
        ble = ZoqinBleManage.getInstance();
    }

    @Test
    public void hexConversions() {
        assertEquals("0AF3", ble.Bytes2HexString(new byte[]{0x0A, (byte) 0xF3}));
        assertEquals("", ble.Bytes2HexString(new byte[]{}));
        // An odd-length string keeps its last digit as a byte of its own, so "abc" gives AB, then
        // 0C.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x0C}, ble.hexString2ByteArray("abc"));
        assertArrayEquals(new byte[]{(byte) 0xFA, 0x01}, ble.hexString2ByteArray("FA01"));
        // An empty string and a string with a non-hex digit both give null, not an empty array.
        assertNull(ble.hexString2ByteArray(""));
        assertNull(ble.hexString2ByteArray("zz"));
    }

    private ScanResult advert(String name, String address, byte[] record) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        // The advert reports an RSSI of -50, and its record is parsed the way the platform parses
        // a received one.
        return new ScanResult(device, 0, 0, 0, 0, 0, -50, 0,
                android.bluetooth.le.ScanRecord.parseFromBytes(record), 0);
    }

    @Test
    public void scanKeepsFilteredNamesAndTheirManufacturerData() {
        final List<String> seen = new ArrayList<>();
        ble.setBleBroadProcess(new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baScanCorrespond(String name, String address, String adv_data) {
                seen.add(name + "|" + address + "|" + adv_data);
            }
        });
        // A flags block, then a manufacturer block 01 02 03 04, then a name block.
        byte[] record = {0x02, 0x01, 0x06, 0x05, (byte) 0xFF, 0x01, 0x02, 0x03, 0x04, 0x03, 0x09, 0x41, 0x42};
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(advert("LAMPST12", "11:22:33:44:55:66", record));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(advert("Speaker", "11:22:33:44:55:77", record));
        // The assertions follow at once, with no looper idling, so the test expects the callback
        // to have run by the time scanBleDevice returns.
        assertTrue(ble.scanBleDevice(true, false));

        // The expected advertisement data is the four manufacturer bytes as hex, 01020304,
        // followed by 52 zeros to make 60 characters.
        StringBuilder adv = new StringBuilder("01020304");
        while (adv.length() < 60) {
            adv.append('0');
        }
        // Only the LAMPST12 advert is expected; the Speaker advert is filtered out, and the kept
        // device is reported under the name 12.
        assertEquals(1, seen.size());
        assertEquals("12|11:22:33:44:55:66|" + adv, seen.get(0));
    }

    @Test
    public void throttledSendsGoOnAfterTheLampReconnects() {
        StandInLamp desk = new StandInLamp("RGB-ST01", "AA:BB:CC:DD:EE:01");
        desk.attach();
        ble.connect(desk.mac);
        // Idling the main looper for a second lets anything the connection posted there run before
        // the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ble.sendDataToDevice("FA01", desk.mac, true));

        // The same address is closed and connected again, and the second throttled send must
        // succeed as well.
        ble.disConnectedClose(desk.mac);
        ble.connect(desk.mac);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ble.sendDataToDevice("FA01", desk.mac, true));
    }
}
