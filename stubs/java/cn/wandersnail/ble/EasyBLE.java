// Stand-in for easyble-x's EasyBLE: a small working replacement written from the app's callers.
// It reads the Bluetooth state from the device's real adapter and keeps the set of observers.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothAdapter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EasyBLE {
    private static final EasyBLE instance = new EasyBLE();

    private final Set<EventObserver> observers = new CopyOnWriteArraySet<>();

    private EasyBLE() {
    }

    public static EasyBLE getInstance() {
        return instance;
    }

    /**
     * True when the device has a Bluetooth adapter and it is switched on.
     */
    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void unregisterObserver(EventObserver observer) {
        observers.remove(observer);
    }
}
