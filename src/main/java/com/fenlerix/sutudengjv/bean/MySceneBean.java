/*
 * Realm stores one scene record, shaped like the group record: a string id as primary key, a name
 * held in the groupName field, and a device count.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class MySceneBean extends RealmObject {

    @PrimaryKey
    private String id;//主键

    private String groupName;//组名
    private int deviceNum;//设备数量

    /**
     * Realm needs this no-argument constructor to create stored instances; the three-argument
     * constructor only fills all fields at once.
     */
    public MySceneBean() {

    }

    public MySceneBean(String id, String groupName, int deviceNum) {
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
