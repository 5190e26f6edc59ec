/*
 * Realm stores one group record, keyed by a string id, with a group name and a device count,
 * filled through either the full constructor or the setters.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class MyGroupBean extends RealmObject {

    @PrimaryKey
    private String id;//主键

    private String groupName;//组名
    private int deviceNum;//设备数量

    /**
     * Realm creates stored instances through this no-argument constructor, so it must stay even
     * though it is empty.
     */
    public MyGroupBean() {

    }

    public MyGroupBean(String id, String groupName, int deviceNum) {
        this.id = id;
        this.groupName = groupName;
        this.deviceNum = deviceNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
