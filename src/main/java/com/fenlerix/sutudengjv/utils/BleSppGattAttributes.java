/*
 * Constants naming the UUIDs of a serial-style BLE service and its characteristics, with a static
 * map from UUID string to readable name.
 */
package com.fenlerix.sutudengjv.utils;

import java.util.HashMap;
import java.util.UUID;

public class BleSppGattAttributes {
    private static HashMap<String, String> attributes = new HashMap();
    public static final UUID UUID_DESCRIPTOR_DEF = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static String CLIENT_CHARACTERISTIC_CONFIG = "0783b03e-8535-b5a0-7140-a304d2495cb8";
    public static String BLE_SPP_Service = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static String BLE_SPP_Notify_Characteristic = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static String BLE_SPP_Write_Characteristic = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static String BLE_SPP_AT_Characteristic = "0000fff6-0000-1000-8000-00805f9b34fb";

    public BleSppGattAttributes() {
    }

    static {
        // Notify and Write share one UUID string, so the Write put replaces the Notify name and
        // the map ends with three entries.
        attributes.put(BLE_SPP_Service, "BLE SPP Service");
        attributes.put(BLE_SPP_Notify_Characteristic, "BLE SPP Notify Characteristic");
        attributes.put(BLE_SPP_Write_Characteristic, "BLE SPP Write Characteristic");
        attributes.put(BLE_SPP_AT_Characteristic, "BLE SPP AT Characteristic");
    }
}
