/*
 * Tree node for a Bluetooth GATT listing. Each Item is either a service, with isService and
 * service set, or a characteristic, with flags for its notify, write and read properties. The id,
 * parent id and level go to Node to place the item in the tree.
 */
package com.fenlerix.sutudengjv.bean;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import cn.wandersnail.adapter.tree.Node;

public class Item extends Node<Item> {
    public boolean hasNotifyProperty;
    public boolean hasWriteProperty;
    public boolean hasReadProperty;
    public BluetoothGattCharacteristic characteristic;
    public boolean isService;
    public BluetoothGattService service;

    public Item(int id, int pId, int level) {
        super(id, pId, level);
    }
}
