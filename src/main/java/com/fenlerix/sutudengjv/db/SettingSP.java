/*
 * Keeps the app's device, group, scene and per-device setting lists as JSON strings under fixed
 * keys, using the setValue and getValue that CommonSP provides, and answers lookups over those
 * lists. Each bean list follows one cycle. A getter parses the stored JSON and rebuilds every bean
 * field by field into a fresh list, the caller edits it, and the matching setter copies it again
 * and replaces the whole stored list. Delete and update methods run that read-modify-write cycle
 * themselves, so storage changes only when a setter runs. Device entries are found by address and
 * group or scene entries by a name string, and each list is renamed or recounted only by its own
 * method.
 */
package com.fenlerix.sutudengjv.db;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlerix.sutudengjv.App;
import com.fenlerix.sutudengjv.bean.AddDeviceBean;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;
import com.fenlerix.sutudengjv.bean.InitValueSettingBean;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.bean.MyGroupBean;
import com.fenlerix.sutudengjv.bean.MyGroupGroupSettingBean;
import com.fenlerix.sutudengjv.bean.MySceneBean;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.bean.SceneDeviceBean;
import com.fenlerix.sutudengjv.bean.TxBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keeps no list in memory between calls, so every getter parses the stored string again and two
 * callers holding lists see each other's changes only after a setter writes and they read again.
 */
public class SettingSP extends CommonSP {
    /**
     * Created on the first getInstance call and reused after that, because the constructor is
     * private.
     */
    private static SettingSP instance;
    private SettingSP(Context context) {
        // App.getInstance() must already be available here, because both the context and the
        // package name passed to CommonSP come from it.
        super(context, App.getInstance().getPackageName());
    }

    /**
     * Builds the instance from the application context on first use and returns the same object on
     * later calls. Several methods below also read through getInstance instead of this.
     */
    public static SettingSP getInstance() {
        if (instance == null) {
            instance = new SettingSP(App.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * One Gson object serves every serialize and parse call in the class.
     */
    private Gson gson = new Gson();

    /**
     * 保存本地软件 关键参数
     */
    public static final String ZOQIN_ACTIVITY_FLAG = "ZOQIN_ACTIVITY_FLAG";
    /**
     * Stores the string as given, with no parsing. The getter returns it, or an empty string when
     * nothing has been stored under the key.
     */
    public void setZoqinActivityFlag(String param){
        setValue(ZOQIN_ACTIVITY_FLAG, param);
    }
    public String getZoqinActivityFlag(){
        return getValue(ZOQIN_ACTIVITY_FLAG, "");
    }
    /**
     * Uses the same plain-string pattern as the activity flag above, with an empty string as the
     * default.
     */
    public static final String ZOQIN_DEVICE_ADDRESS_FLAG = "ZOQIN_DEVICE_ADDRESS_FLAG";
    public void setZoqinDeviceAddressFlag(String param){
        setValue(ZOQIN_DEVICE_ADDRESS_FLAG, param);
    }
    public String getZoqinDeviceAddressFlag(){
        return getValue(ZOQIN_DEVICE_ADDRESS_FLAG, "");
    }

    /**
     * 首页我的设备存储数据
     */
    public static final String ZOQIN_LIST_DEVICE_BEAN = "ZOQIN_LIST_DEVICE_BEAN";
    /**
     * Only the address, name, params, line status, scan and new-device values are copied into
     * fresh beans before serializing, so no other MyDeviceBean field reaches storage. The list
     * must not be null, and it replaces the stored list rather than merging with it.
     */
    public void setListBindDevice(List<MyDeviceBean> list) {
        List<MyDeviceBean> deviceList = new ArrayList<>();
        for (MyDeviceBean deviceBean : list) {
            MyDeviceBean bean = new MyDeviceBean();
            bean.setDeviceAddress(deviceBean.getDeviceAddress());
            bean.setDeviceName(deviceBean.getDeviceName());
            bean.setDeviceParams(deviceBean.getDeviceParams());
            bean.setLineStatus(deviceBean.isLineStatus());
            bean.setScan(deviceBean.isScan());
            bean.setNewDevice(deviceBean.isNewDevice());
            deviceList.add(bean);
        }
        // Overwrites the previous JSON under the key. An empty list is stored as an empty JSON
        // array, which the getter reads back as an empty list.
        setValue(ZOQIN_LIST_DEVICE_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a new list on every call. Editing it or its beans changes nothing in storage until
     * the list is passed back to setListBindDevice.
     */
    public List<MyDeviceBean> getListBindDevice() {
        String string = getValue(ZOQIN_LIST_DEVICE_BEAN, "");
        // When nothing is stored yet, the empty-string default takes the else branch, so the
        // result is an empty list and never null.
        if (!TextUtils.isEmpty(string)) {
            // The TypeToken keeps the generic element type, so Gson builds MyDeviceBean objects
            // instead of untyped maps.
            Type type = new TypeToken<List<MyDeviceBean>>() {
            }.getType();
            List<MyDeviceBean> list = gson.fromJson(string, type);
            List<MyDeviceBean> deviceList = new ArrayList<>();
            // This rebuild mirrors the setter's set of fields. A field added to the bean must be
            // copied in both loops, or it is lost on a round trip.
            for (MyDeviceBean deviceBean : list) {
                MyDeviceBean bean = new MyDeviceBean();
                bean.setDeviceAddress(deviceBean.getDeviceAddress());
                bean.setDeviceName(deviceBean.getDeviceName());
                bean.setDeviceParams(deviceBean.getDeviceParams());
                bean.setLineStatus(deviceBean.isLineStatus());
                bean.setScan(deviceBean.isScan());
                bean.setNewDevice(deviceBean.isNewDevice());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据address从首页我的设备清除数据
    public void deleteListBindDevice(String address){
        // Loads a fresh copy and finds the first entry whose address matches, using
        // TextUtils.equals so two nulls also match. It removes that entry and writes the list
        // back. With duplicate addresses, each call removes only one entry, and when nothing
        // matches no write happens.
        List<MyDeviceBean> list = getListBindDevice();
        MyDeviceBean bean = null;
        for (MyDeviceBean o : list) {
            if (TextUtils.equals(o.getDeviceAddress(), address)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setListBindDevice(list);
        }
    }


    /**
     * 首页我的群组存储数据
     */
    public static final String ZOQIN_MY_GROUP_LIST_BEAN = "ZOQIN_MY_GROUP_LIST_BEAN";
    /**
     * Each group is stored with its id, name and device count only. deviceNum is a stored number
     * that updateGroupOrSceneDeviceNum recomputes; it is not derived here.
     */
    public void setMyGroupList(List<MyGroupBean> list) {
        List<MyGroupBean> deviceList = new ArrayList<>();
        for (MyGroupBean deviceBean : list) {
            MyGroupBean bean = new MyGroupBean();
            bean.setId(deviceBean.getId());
            bean.setGroupName(deviceBean.getGroupName());
            bean.setDeviceNum(deviceBean.getDeviceNum());
            deviceList.add(bean);
        }
        setValue(ZOQIN_MY_GROUP_LIST_BEAN, gson.toJson(deviceList));
    }
    /**
     * Follows the same pattern as getListBindDevice: an empty list when nothing is stored,
     * otherwise fresh beans carrying id, name and count.
     */
    public List<MyGroupBean> getMyGroupList() {
        String string = getValue(ZOQIN_MY_GROUP_LIST_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<MyGroupBean>>() {
            }.getType();
            List<MyGroupBean> list = gson.fromJson(string, type);
            List<MyGroupBean> deviceList = new ArrayList<>();
            for (MyGroupBean deviceBean : list) {
                MyGroupBean bean = new MyGroupBean();
                bean.setId(deviceBean.getId());
                bean.setGroupName(deviceBean.getGroupName());
                bean.setDeviceNum(deviceBean.getDeviceNum());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据groupName从首页我的群组清除数据
    public void deleteMyGroupList(String groupName){
        // Matches by group name only, so if two groups share a name, the first in stored order is
        // removed. Group device and group settings entries under that name stay, because they have
        // their own delete methods.
        List<MyGroupBean> list = getMyGroupList();
        MyGroupBean bean = null;
        for (MyGroupBean o : list) {
            if (TextUtils.equals(o.getGroupName(), groupName)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setMyGroupList(list);
        }
    }


    /**
     * 首页 群组内设备存储数据
     */
    public static final String ZOQIN_GROUP_DEVICE_BEAN = "ZOQIN_GROUP_DEVICE_BEAN";
    /**
     * Stores one entry per device per group, linked to its group by groupName. Nothing here stops
     * one address from appearing under several group names.
     */
    public void setGroupBindDevice(List<GroupDeviceBean> list) {
        List<GroupDeviceBean> deviceList = new ArrayList<>();
        for (GroupDeviceBean deviceBean : list) {
            GroupDeviceBean bean = new GroupDeviceBean();
            bean.setDeviceAddress(deviceBean.getDeviceAddress());
            bean.setDeviceName(deviceBean.getDeviceName());
            bean.setDeviceParams(deviceBean.getDeviceParams());
            bean.setGroupName(deviceBean.getGroupName());
            bean.setLineStatus(deviceBean.isLineStatus());
            bean.setScan(deviceBean.isScan());
            bean.setNewDevice(deviceBean.isNewDevice());
            deviceList.add(bean);
        }
        setValue(ZOQIN_GROUP_DEVICE_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy on each call, with the seven fields the setter keeps, or an empty list
     * when nothing is stored.
     */
    public List<GroupDeviceBean> getGroupBindDevice() {
        String string = getValue(ZOQIN_GROUP_DEVICE_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<GroupDeviceBean>>() {
            }.getType();
            List<GroupDeviceBean> list = gson.fromJson(string, type);
            List<GroupDeviceBean> deviceList = new ArrayList<>();
            for (GroupDeviceBean deviceBean : list) {
                GroupDeviceBean bean = new GroupDeviceBean();
                bean.setDeviceAddress(deviceBean.getDeviceAddress());
                bean.setDeviceName(deviceBean.getDeviceName());
                bean.setDeviceParams(deviceBean.getDeviceParams());
                bean.setGroupName(deviceBean.getGroupName());
                bean.setLineStatus(deviceBean.isLineStatus());
                bean.setScan(deviceBean.isScan());
                bean.setNewDevice(deviceBean.isNewDevice());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据groupName取出组内列表
    public List<GroupDeviceBean> getGroupBindDeviceByGroupName(String name){
        // Filters a fresh full copy with exact, case-sensitive String.equals on each entry's group
        // name, keeping stored order. When no entry matches, the result is an empty list.
        List<GroupDeviceBean> allList = getGroupBindDevice();
        List<GroupDeviceBean> groupDeviceList = new ArrayList<>();
        for (GroupDeviceBean bean : allList) {
            if (bean.getGroupName().equals(name)){
                groupDeviceList.add(bean);
            }
        }
        return groupDeviceList;
    }
    // 删除组内设备数据
    public void deleteGroupBindDeviceByGroupNameAndAddress(String address, String name) {
        // Both the address and the group name must match. Only the first such entry is removed, so
        // the same device stays in any other group.
        List<GroupDeviceBean> list = getGroupBindDevice();
        GroupDeviceBean bean = null;
        for (GroupDeviceBean o : list) {
            if (TextUtils.equals(o.getDeviceAddress(), address) && TextUtils.equals(o.getGroupName(), name)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setGroupBindDevice(list);
        }
    }
    // 根据自定义组名 删除组内所有设备
    public void deleteGroupBindDeviceByGroupName(String name) {
        List<GroupDeviceBean> list = getGroupBindDevice();
        // Collects every entry of the group first and then removes each one from the loaded list.
        // List.remove(Object) drops the first element equal to each collected entry.
        List<GroupDeviceBean> collect = list.stream().filter(data -> TextUtils.equals(data.getGroupName(), name)).collect(Collectors.toList());
        if (collect.size() > 0) {
            for (GroupDeviceBean groupDeviceBean : collect) {
                list.remove(groupDeviceBean);
                // The whole list is written again after each single removal, so a group with three
                // devices causes three writes, and the last write holds the final list.
                setGroupBindDevice(list);
            }
        }
    }


    /**
     * 首页 群组内设备分组数据
     */
    public static final String ZOQIN_MY_GROUP_GROUP_SETTING_LIST_BEAN = "ZOQIN_MY_GROUP_GROUP_SETTING_LIST_BEAN";
    /**
     * Entries are found by group name alone. Each holds the chosen model plus the last values for
     * the CCT, HSI, FX and RGBCW modes side by side, and every mode's fields are stored whatever
     * the current model is.
     */
    public void setMyGroupGroupSettingList(List<MyGroupGroupSettingBean> list) {
        List<MyGroupGroupSettingBean> deviceList = new ArrayList<>();
        for (MyGroupGroupSettingBean deviceBean : list) {
            MyGroupGroupSettingBean bean = new MyGroupGroupSettingBean();
            bean.setModel(deviceBean.getModel());
            bean.setGroupName(deviceBean.getGroupName());
            bean.setCCT_lightNum(deviceBean.getCCT_lightNum());
            bean.setCCT_tempNum(deviceBean.getCCT_tempNum());
            bean.setCCT_compensationNum(deviceBean.getCCT_compensationNum());
            bean.setHSI_lightNum(deviceBean.getHSI_lightNum());
            bean.setHSI_hue(deviceBean.getHSI_hue());
            bean.setHSI_sat(deviceBean.getHSI_sat());
            bean.setFX_lightNum(deviceBean.getFX_lightNum());
            bean.setFX_frequencyNum(deviceBean.getFX_frequencyNum());
            bean.setFX_chooseTx(deviceBean.getFX_chooseTx());
            bean.setRGBCW_redNum(deviceBean.getRGBCW_redNum());
            bean.setRGBCW_blueNum(deviceBean.getRGBCW_blueNum());
            bean.setRGBCW_greenNum(deviceBean.getRGBCW_greenNum());
            bean.setRGBCW_white1Num(deviceBean.getRGBCW_white1Num());
            bean.setRGBCW_white2Num(deviceBean.getRGBCW_white2Num());
            deviceList.add(bean);
        }
        setValue(ZOQIN_MY_GROUP_GROUP_SETTING_LIST_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy with the model and all sixteen mode and name fields the setter keeps,
     * or an empty list when nothing is stored.
     */
    public List<MyGroupGroupSettingBean> getMyGroupGroupSettingList() {
        String string = getValue(ZOQIN_MY_GROUP_GROUP_SETTING_LIST_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<MyGroupGroupSettingBean>>() {}.getType();
            List<MyGroupGroupSettingBean> list = gson.fromJson(string, type);
            List<MyGroupGroupSettingBean> deviceList = new ArrayList<>();
            for (MyGroupGroupSettingBean deviceBean : list) {
                MyGroupGroupSettingBean bean = new MyGroupGroupSettingBean();
                bean.setModel(deviceBean.getModel());
                bean.setGroupName(deviceBean.getGroupName());
                bean.setCCT_lightNum(deviceBean.getCCT_lightNum());
                bean.setCCT_tempNum(deviceBean.getCCT_tempNum());
                bean.setCCT_compensationNum(deviceBean.getCCT_compensationNum());
                bean.setHSI_lightNum(deviceBean.getHSI_lightNum());
                bean.setHSI_hue(deviceBean.getHSI_hue());
                bean.setHSI_sat(deviceBean.getHSI_sat());
                bean.setFX_lightNum(deviceBean.getFX_lightNum());
                bean.setFX_frequencyNum(deviceBean.getFX_frequencyNum());
                bean.setFX_chooseTx(deviceBean.getFX_chooseTx());
                bean.setRGBCW_redNum(deviceBean.getRGBCW_redNum());
                bean.setRGBCW_blueNum(deviceBean.getRGBCW_blueNum());
                bean.setRGBCW_greenNum(deviceBean.getRGBCW_greenNum());
                bean.setRGBCW_white1Num(deviceBean.getRGBCW_white1Num());
                bean.setRGBCW_white2Num(deviceBean.getRGBCW_white2Num());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据groupName取出分组列表
    public List<MyGroupGroupSettingBean> getMyGroupGroupSettingListByGroupName(String name){
        // Uses exact String.equals on the group name and returns every match in stored order.
        List<MyGroupGroupSettingBean> allList = getMyGroupGroupSettingList();
        List<MyGroupGroupSettingBean> groupDeviceList = new ArrayList<>();
        for (MyGroupGroupSettingBean bean : allList) {
            if (bean.getGroupName().equals(name)){
                groupDeviceList.add(bean);
            }
        }
        return groupDeviceList;
    }
    //根据groupName从组设置列表删除数据
    public void deleteMyGroupGroupSettingListByGroupName(String groupName){
        // Removes only the first entry with this group name, unlike the scene version below, which
        // removes all matches.
        List<MyGroupGroupSettingBean> list = getMyGroupGroupSettingList();
        MyGroupGroupSettingBean bean = null;
        for (MyGroupGroupSettingBean o : list) {
            if (TextUtils.equals(o.getGroupName(), groupName)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setMyGroupGroupSettingList(list);
        }
    }
    //根据组名称取出组内 Model
    public String getGroupGroupModel(String name) {
        // Keeps overwriting the value while walking the matches, so the model of the last stored
        // entry for the name wins. When the group has no settings entry, the result is an empty
        // string.
        String model = "";
        List<MyGroupGroupSettingBean> list = getMyGroupGroupSettingListByGroupName(name);
        for (MyGroupGroupSettingBean o : list) {
            model = o.getModel();
        }
        return model;
    }


    /**
     * 首页我的场景存储数据
     */
    public static final String ZOQIN_MY_SCENE_LIST_BEAN = "ZOQIN_MY_SCENE_LIST_BEAN";
    /**
     * Scene headers share the group shape: the scene's name sits in groupName, next to the id and
     * the device count.
     */
    public void setMySceneList(List<MySceneBean> list) {
        List<MySceneBean> deviceList = new ArrayList<>();
        for (MySceneBean deviceBean : list) {
            MySceneBean bean = new MySceneBean();
            bean.setId(deviceBean.getId());
            bean.setGroupName(deviceBean.getGroupName());
            bean.setDeviceNum(deviceBean.getDeviceNum());
            deviceList.add(bean);
        }
        setValue(ZOQIN_MY_SCENE_LIST_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy with id, name and count, or an empty list when nothing is stored.
     */
    public List<MySceneBean> getMySceneList() {
        String string = getValue(ZOQIN_MY_SCENE_LIST_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<MySceneBean>>() {}.getType();
            List<MySceneBean> list = gson.fromJson(string, type);
            List<MySceneBean> deviceList = new ArrayList<>();
            for (MySceneBean deviceBean : list) {
                MySceneBean bean = new MySceneBean();
                bean.setId(deviceBean.getId());
                bean.setGroupName(deviceBean.getGroupName());
                bean.setDeviceNum(deviceBean.getDeviceNum());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据groupName从首页我的场景清除数据
    public void deleteMySceneList(String groupName){
        // Removes the first scene entry with this name. The scene's device entries and settings
        // entries need separate calls to deleteSceneBindDeviceByGroupName and
        // deleteMySceneGroupSettingListByGroupName.
        List<MySceneBean> list = getMySceneList();
        MySceneBean bean = null;
        for (MySceneBean o : list) {
            if (TextUtils.equals(o.getGroupName(), groupName)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setMySceneList(list);
        }
    }



    /**
     * 首页 场景内设备存储数据
     */
    public static final String ZOQIN_SCENE_DEVICE_BEAN = "ZOQIN_SCENE_DEVICE_BEAN";
    /**
     * Besides the group device fields, scene device entries carry the switch-checked, FX-model and
     * status-type values. These ten fields are the only ones that survive storage.
     */
    public void setSceneBindDevice(List<SceneDeviceBean> list) {
        List<SceneDeviceBean> deviceList = new ArrayList<>();
        for (SceneDeviceBean deviceBean : list) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDeviceAddress(deviceBean.getDeviceAddress());
            bean.setDeviceName(deviceBean.getDeviceName());
            bean.setDeviceParams(deviceBean.getDeviceParams());
            bean.setGroupName(deviceBean.getGroupName());
            bean.setLineStatus(deviceBean.isLineStatus());
            bean.setScan(deviceBean.isScan());
            bean.setSwitchChecked(deviceBean.isSwitchChecked());
            bean.setFxModel(deviceBean.isFxModel());
            bean.setNewDevice(deviceBean.isNewDevice());
            bean.setIsStatusType(deviceBean.getIsStatusType());
            deviceList.add(bean);
        }
        setValue(ZOQIN_SCENE_DEVICE_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy of all ten stored fields, or an empty list when nothing is stored.
     */
    public List<SceneDeviceBean> getSceneBindDevice() {
        String string = getValue(ZOQIN_SCENE_DEVICE_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<SceneDeviceBean>>() {}.getType();
            List<SceneDeviceBean> list = gson.fromJson(string, type);
            List<SceneDeviceBean> deviceList = new ArrayList<>();
            for (SceneDeviceBean deviceBean : list) {
                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setDeviceAddress(deviceBean.getDeviceAddress());
                bean.setDeviceName(deviceBean.getDeviceName());
                bean.setDeviceParams(deviceBean.getDeviceParams());
                bean.setGroupName(deviceBean.getGroupName());
                bean.setLineStatus(deviceBean.isLineStatus());
                bean.setScan(deviceBean.isScan());
                bean.setSwitchChecked(deviceBean.isSwitchChecked());
                bean.setFxModel(deviceBean.isFxModel());
                bean.setNewDevice(deviceBean.isNewDevice());
                bean.setIsStatusType(deviceBean.getIsStatusType());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据sceneName取出场景列表
    public List<SceneDeviceBean> getSceneBindDeviceByGroupName(String name) {
        // groupName holds the scene name here. Matching is exact, and results keep stored order.
        List<SceneDeviceBean> allList = getSceneBindDevice();
        List<SceneDeviceBean> groupDeviceList = new ArrayList<>();
        for (SceneDeviceBean bean : allList) {
            if (bean.getGroupName().equals(name)){
                groupDeviceList.add(bean);
            }
        }
        return groupDeviceList;
    }
    //根据sceneName和address取出场景列表
    public List<SceneDeviceBean> getSceneBindDeviceByGroupNameAndAddress(String name, String addr) {
        // Both the scene name and the address must match exactly. Every entry that matches is
        // returned, duplicates included, and getDeviceParams uses the last one.
        List<SceneDeviceBean> allList = getSceneBindDevice();
        List<SceneDeviceBean> list = new ArrayList<>();
        for (SceneDeviceBean bean : allList) {
            if (bean.getGroupName().equals(name) && bean.getDeviceAddress().equals(addr)){
                list.add(bean);
            }
        }
        return list;
    }
    // 根据场景名 删除场景对应所有设备数据
    public void deleteSceneBindDeviceByGroupName(String name){
        // Writes once per removed entry, as deleteGroupBindDeviceByGroupName does. The final write
        // holds the list with no entry left for that scene.
        List<SceneDeviceBean> list = getSceneBindDevice();
        List<SceneDeviceBean> collect = list.stream().filter(data -> TextUtils.equals(data.getGroupName(), name)).collect(Collectors.toList());
        if (collect.size() > 0) {
            for (SceneDeviceBean sceneDeviceBean : collect) {
                list.remove(sceneDeviceBean);
                setSceneBindDevice(list);
            }
        }
    }
    // 删除场景设备数据
    public void deleteSceneBindDeviceByGroupNameAndAddress(String address, String name){
        // Both the address and the scene name must match, and only the first match is removed.
        List<SceneDeviceBean> list = getSceneBindDevice();
        SceneDeviceBean bean = null;
        for (SceneDeviceBean o : list) {
            if (TextUtils.equals(o.getDeviceAddress(), address) && TextUtils.equals(o.getGroupName(), name)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setSceneBindDevice(list);
        }
    }


    /**
     * 首页 场景内设备分组数据
     */
    public static final String ZOQIN_MY_SCENE_GROUP_SETTING_LIST_BEAN = "ZOQIN_MY_SCENE_GROUP_SETTING_LIST_BEAN";
    /**
     * Unlike the group settings, each scene settings entry is found by scene name plus device
     * address, so every device in a scene keeps its own model and mode values.
     */
    public void setMySceneGroupSettingList(List<MySceneGroupSettingBean> list) {
        List<MySceneGroupSettingBean> deviceList = new ArrayList<>();
        for (MySceneGroupSettingBean deviceBean : list) {
            MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
            bean.setModel(deviceBean.getModel());
            bean.setDeviceAddress(deviceBean.getDeviceAddress());
            bean.setGroupName(deviceBean.getGroupName());
            bean.setCCT_lightNum(deviceBean.getCCT_lightNum());
            bean.setCCT_tempNum(deviceBean.getCCT_tempNum());
            bean.setCCT_compensationNum(deviceBean.getCCT_compensationNum());
            bean.setHSI_lightNum(deviceBean.getHSI_lightNum());
            bean.setHSI_hue(deviceBean.getHSI_hue());
            bean.setHSI_sat(deviceBean.getHSI_sat());
            bean.setFX_lightNum(deviceBean.getFX_lightNum());
            bean.setFX_frequencyNum(deviceBean.getFX_frequencyNum());
            bean.setFX_chooseTx(deviceBean.getFX_chooseTx());
            bean.setRGBCW_redNum(deviceBean.getRGBCW_redNum());
            bean.setRGBCW_blueNum(deviceBean.getRGBCW_blueNum());
            bean.setRGBCW_greenNum(deviceBean.getRGBCW_greenNum());
            bean.setRGBCW_white1Num(deviceBean.getRGBCW_white1Num());
            bean.setRGBCW_white2Num(deviceBean.getRGBCW_white2Num());
            bean.setNewDevice(deviceBean.isNewDevice());
            deviceList.add(bean);
        }
        setValue(ZOQIN_MY_SCENE_GROUP_SETTING_LIST_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy that includes the address and the new-device flag, or an empty list
     * when nothing is stored.
     */
    public List<MySceneGroupSettingBean> getMySceneGroupSettingList() {
        String string = getValue(ZOQIN_MY_SCENE_GROUP_SETTING_LIST_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<MySceneGroupSettingBean>>() {}.getType();
            List<MySceneGroupSettingBean> list = gson.fromJson(string, type);
            List<MySceneGroupSettingBean> deviceList = new ArrayList<>();
            for (MySceneGroupSettingBean deviceBean : list) {
                MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                bean.setModel(deviceBean.getModel());
                bean.setDeviceAddress(deviceBean.getDeviceAddress());
                bean.setGroupName(deviceBean.getGroupName());
                bean.setCCT_lightNum(deviceBean.getCCT_lightNum());
                bean.setCCT_tempNum(deviceBean.getCCT_tempNum());
                bean.setCCT_compensationNum(deviceBean.getCCT_compensationNum());
                bean.setHSI_lightNum(deviceBean.getHSI_lightNum());
                bean.setHSI_hue(deviceBean.getHSI_hue());
                bean.setHSI_sat(deviceBean.getHSI_sat());
                bean.setFX_lightNum(deviceBean.getFX_lightNum());
                bean.setFX_frequencyNum(deviceBean.getFX_frequencyNum());
                bean.setFX_chooseTx(deviceBean.getFX_chooseTx());
                bean.setRGBCW_redNum(deviceBean.getRGBCW_redNum());
                bean.setRGBCW_blueNum(deviceBean.getRGBCW_blueNum());
                bean.setRGBCW_greenNum(deviceBean.getRGBCW_greenNum());
                bean.setRGBCW_white1Num(deviceBean.getRGBCW_white1Num());
                bean.setRGBCW_white2Num(deviceBean.getRGBCW_white2Num());
                bean.setNewDevice(deviceBean.isNewDevice());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    // 根据场景名和设备地址 取出场景分组列表
    public List<MySceneGroupSettingBean> getMySceneGroupSettingListByGroupNameAndAddress(String name, String addr) {
        // Requires exact String.equals on both the scene name and the address, and keeps stored
        // order.
        List<MySceneGroupSettingBean> allList = getMySceneGroupSettingList();
        List<MySceneGroupSettingBean> list = new ArrayList<>();
        for (MySceneGroupSettingBean bean : allList) {
            if (bean.getGroupName().equals(name) && bean.getDeviceAddress().equals(addr)){
                list.add(bean);
            }
        }
        return list;
    }
    //根据sceneName从场景分组列表删除数据
    public void deleteMySceneGroupSettingListByGroupName(String groupName){
        // Removes every settings entry of the scene, one per device, whatever its address.
        List<MySceneGroupSettingBean> list = getMySceneGroupSettingList();
        MySceneGroupSettingBean bean = null;
        // Looping over a copy lets matches be removed from list inside the loop without a
        // ConcurrentModificationException. bean only records that at least one entry was removed.
        for (MySceneGroupSettingBean o : new ArrayList<>(list)) {
            if (TextUtils.equals(o.getGroupName(), groupName)){
                bean = o;
                list.remove(o);
            }
        }
        // Skips the write when no entry had this scene name.
        if (bean != null){
            setMySceneGroupSettingList(list);
        }
    }
    // 根据address和sceneName 删除场景设备分组
    public void deleteMySceneGroupSettingListByGroupNameAndAddress(String address, String name) {
        // Both the address and the scene name must match, and only the first such settings entry
        // is removed.
        List<MySceneGroupSettingBean> list = getMySceneGroupSettingList();
        MySceneGroupSettingBean bean = null;
        for (MySceneGroupSettingBean o : list) {
            if (TextUtils.equals(o.getDeviceAddress(), address) && TextUtils.equals(o.getGroupName(), name)){
                bean = o;
                break;
            }
        }
        if (bean != null){
            list.remove(bean);
            setMySceneGroupSettingList(list);
        }
    }



    /**
     * 添加设备列表存储数据
     */
    public static final String ZOQIN_ADD_DEVICE_BEAN = "ZOQIN_ADD_DEVICE_BEAN";
    /**
     * Stores the add-device list with address, name, line status, click and new-device values
     * only.
     */
    public void setAddBindDevice(List<AddDeviceBean> list) {
        List<AddDeviceBean> deviceList = new ArrayList<>();
        for (AddDeviceBean deviceBean : list) {
            AddDeviceBean bean = new AddDeviceBean();
            bean.setuAddress(deviceBean.getuAddress());
            bean.setuName(deviceBean.getuName());
            bean.setLineStatus(deviceBean.isLineStatus());
            bean.setClick(deviceBean.isClick());
            bean.setNewDevice(deviceBean.isNewDevice());
            deviceList.add(bean);
        }
        setValue(ZOQIN_ADD_DEVICE_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy of those five fields, or an empty list when nothing is stored.
     */
    public List<AddDeviceBean> getAddBindDevice() {
        String string = getValue(ZOQIN_ADD_DEVICE_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<AddDeviceBean>>() {
            }.getType();
            List<AddDeviceBean> list = gson.fromJson(string, type);
            List<AddDeviceBean> deviceList = new ArrayList<>();
            for (AddDeviceBean deviceBean : list) {
                AddDeviceBean bean = new AddDeviceBean();
                bean.setuAddress(deviceBean.getuAddress());
                bean.setuName(deviceBean.getuName());
                bean.setLineStatus(deviceBean.isLineStatus());
                bean.setClick(deviceBean.isClick());
                bean.setNewDevice(deviceBean.isNewDevice());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * 添加地址表存储数据
     */
    public static final String ZOQIN_ADD_MAP = "ZOQIN_ADD_MAP";
    /**
     * Serializes the map as one JSON object with string keys and boolean values, with no copying
     * per entry.
     */
    public void setZoqinAddMap(Map<String, Boolean> list) {
        setValue(ZOQIN_ADD_MAP, gson.toJson(list));
    }
    public Map<String, Boolean> getZoqinAddMap() {
        // The parsed entries are copied into this new HashMap, so the caller always gets a
        // HashMap, empty when nothing is stored.
        Map<String, Boolean> map = new HashMap<>();
        String string = getValue(ZOQIN_ADD_MAP, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<Map<String, Boolean>>() {}.getType();
            Map<String, Boolean> fromJsonMap = gson.fromJson(string, type);
            map.putAll(fromJsonMap);
        }
        return map;
    }


    /**
     * 场景存参属性
     */
    public String getDeviceParams(String address, String sceneName) {
        // Looks up the scene entry for this scene and address. With several matches, the last
        // one's params win, and no match returns an empty string. The arguments come address first
        // here, but the lookup takes the scene name first.
        String deviceParams = "";
        List<SceneDeviceBean> list = getSceneBindDeviceByGroupNameAndAddress(sceneName, address);
        for (SceneDeviceBean bean : list) {
            deviceParams = bean.getDeviceParams();
        }
        return deviceParams;
    }

    /**
     * 更新首页、群组或场景内设备属性
     */
    public void updateBindDeviceData(String address, String name, String param, String type, Object o) {
        // param picks the list. "home" edits the main device list matched by address alone and
        // ignores name. "group" and "scene" match both address and group name. Any other value
        // changes and writes nothing. param must not be null, because equals is called on it.
        if (param.equals("home")) {
            List<MyDeviceBean> bindDevice = getListBindDevice();
            for (MyDeviceBean bean : bindDevice) {
                if (TextUtils.equals(bean.getDeviceAddress(), address)) {
                    // type names the field to change. An unknown type leaves the beans as they
                    // were, but the list is still written back below.
                    switch (type) {
                        case "deviceParams":
                            // String.valueOf turns a null o into the text "null", and that text is
                            // stored as the params.
                            bean.setDeviceParams(String.valueOf(o));
                            break;
                        case "deviceName":
                            bean.setDeviceName(String.valueOf(o));
                            break;
                        case "lineStatus":
                            // o may be any value whose text is a decimal int, so Integer 1 and "1"
                            // both give 1. Other text throws NumberFormatException before anything
                            // is written.
                            bean.setLineStatus(Integer.parseInt(String.valueOf(o)));
                            break;
                        case "scan":
                            // Only Boolean.TRUE sets the flag; false or null clears it.
                            bean.setScan(Boolean.TRUE.equals(o));
                            break;
                    }
                }
            }
            // Writes back every entry, changed or not. All address matches were updated, not only
            // the first.
            setListBindDevice(bindDevice);
        } else if (param.equals("group")) {
            List<GroupDeviceBean> groupDevice = getGroupBindDevice();
            for (GroupDeviceBean bean : groupDevice) {
                // Both values must match. With "groupName" as the type, this moves that entry to
                // the group named by o, and the stored counts stay the same until
                // updateGroupOrSceneDeviceNum runs.
                if (TextUtils.equals(bean.getDeviceAddress(), address) && TextUtils.equals(bean.getGroupName(), name)) {
                    switch (type) {
                        case "groupName":
                            bean.setGroupName(String.valueOf(o));
                            break;
                        case "deviceParams":
                            bean.setDeviceParams(String.valueOf(o));
                            break;
                        case "deviceName":
                            bean.setDeviceName(String.valueOf(o));
                            break;
                        case "lineStatus":
                            bean.setLineStatus(Integer.parseInt(String.valueOf(o)));
                            break;
                        case "scan":
                            bean.setScan(Boolean.TRUE.equals(o));
                            break;
                    }
                }
            }
            setGroupBindDevice(groupDevice);
        } else if (param.equals("scene")) {
            List<SceneDeviceBean> sceneDevice = getSceneBindDevice();
            for (SceneDeviceBean bean : sceneDevice) {
                // The scene branch adds the FX-model, switch-checked and status-type fields to the
                // set the group branch handles.
                if (TextUtils.equals(bean.getDeviceAddress(), address) && TextUtils.equals(bean.getGroupName(), name)) {
                    switch (type) {
                        case "groupName":
                            bean.setGroupName(String.valueOf(o));
                            break;
                        case "deviceParams":
                            bean.setDeviceParams(String.valueOf(o));
                            break;
                        case "deviceName":
                            bean.setDeviceName(String.valueOf(o));
                            break;
                        case "lineStatus":
                            bean.setLineStatus(Integer.parseInt(String.valueOf(o)));
                            break;
                        case "scan":
                            bean.setScan(Boolean.TRUE.equals(o));
                            break;
                        case "isFx":
                            // As with scan, only Boolean.TRUE sets the flag. The same holds for
                            // switchChecked.
                            bean.setFxModel(Boolean.TRUE.equals(o));
                            break;
                        case "switchChecked":
                            bean.setSwitchChecked(Boolean.TRUE.equals(o));
                            break;
                        case "isStatusType":
                            // Parsed like lineStatus, so o must print as an int.
                            bean.setIsStatusType(Integer.parseInt(String.valueOf(o)));
                            break;
                    }
                }
            }
            setSceneBindDevice(sceneDevice);
        }
    }

    /**
     * 群组或场景内设备的组名重命名
     */
    public void updateBindDeviceData(String oldName, String newName, String param) {
        // Renames every entry with oldName in the group or scene device list. The header and
        // settings lists are not touched here. Any other param changes and writes nothing.
        switch (param) {
            case "group":
                List<GroupDeviceBean> groupDevice = getGroupBindDevice();
                for (GroupDeviceBean bean : groupDevice) {
                    if (TextUtils.equals(bean.getGroupName(), oldName)) {
                        bean.setGroupName(newName);
                    }
                }
                setGroupBindDevice(groupDevice);
                break;
            case "scene":
                List<SceneDeviceBean> sceneDevice = getSceneBindDevice();
                for (SceneDeviceBean bean : sceneDevice) {
                    if (TextUtils.equals(bean.getGroupName(), oldName)) {
                        bean.setGroupName(newName);
                    }
                }
                setSceneBindDevice(sceneDevice);
                break;
        }
    }

    /**
     * 群组、场景内设备数量更新
     */
    public void updateGroupOrSceneDeviceNum(String name, String type) {
        // Sets each matching header's count to the current number of device entries under that
        // name, so three group device entries named A give A a count of 3. Counts are stored
        // values, so this must be called after devices are added or removed.
        switch (type) {
            case "group":
                List<MyGroupBean> groupDevice = getMyGroupList();
                for (MyGroupBean bean : groupDevice) {
                    if (TextUtils.equals(bean.getGroupName(), name)) {
                        // Reads storage again for each matching header, and the count includes
                        // entries that share an address.
                        bean.setDeviceNum(getGroupBindDeviceByGroupName(name).size());
                    }
                }
                setMyGroupList(groupDevice);
                break;
            case "scene":
                List<MySceneBean> sceneDevice = getMySceneList();
                for (MySceneBean bean : sceneDevice) {
                    if (TextUtils.equals(bean.getGroupName(), name)) {
                        bean.setDeviceNum(getSceneBindDeviceByGroupName(name).size());
                    }
                }
                setMySceneList(sceneDevice);
                break;
        }
    }

    /**
     * 场景修改组内设备分组属性
     */
    public void updateMySceneGroupSettingData(String address, String name, String model, String type, Object o) {
        // Entries matching both address and scene name get their model set and, for a known type,
        // one value written. An unknown model changes nothing and an unknown type only sets the
        // model, but the list is written back in every case.
        List<MySceneGroupSettingBean> list = getMySceneGroupSettingList();
        for (MySceneGroupSettingBean bean : list) {
            if (TextUtils.equals(bean.getDeviceAddress(), address) && TextUtils.equals(bean.getGroupName(), name)) {
                switch (model) {
                    // o must be a boxed Byte for lightNum and compensationNum and a Short for
                    // tempNum. Any other box, such as Integer, throws ClassCastException, and
                    // nothing is saved.
                    case "CCT" /* 双色温 */:
                        bean.setModel("CCT");
                        if (type.equals("lightNum")) {
                            bean.setCCT_lightNum((Byte) o);
                        } else if (type.equals("tempNum")) {
                            bean.setCCT_tempNum((Short) o);
                        } else if (type.equals("compensationNum")) {
                            bean.setCCT_compensationNum((Byte) o);
                        }
                        break;
                    // hue is cast to Short, while lightNum and sat are cast to Byte.
                    case "HSI" /* HSI */:
                        bean.setModel("HSI");
                        if (type.equals("lightNum")) {
                            bean.setHSI_lightNum((Byte) o);
                        } else if (type.equals("hue")) {
                            bean.setHSI_hue((Short) o);
                        } else if (type.equals("sat")) {
                            bean.setHSI_sat((Byte) o);
                        }
                        break;
                    // All five channel values take a Byte.
                    case "RGBCW" /* RGBCW */:
                        bean.setModel("RGBCW");
                        if (type.equals("redNum")) {
                            bean.setRGBCW_redNum((Byte) o);
                        } else if (type.equals("blueNum")) {
                            bean.setRGBCW_blueNum((Byte) o);
                        } else if (type.equals("greenNum")) {
                            bean.setRGBCW_greenNum((Byte) o);
                        } else if (type.equals("white1Num")) {
                            bean.setRGBCW_white1Num((Byte) o);
                        } else if (type.equals("white2Num")) {
                            bean.setRGBCW_white2Num((Byte) o);
                        }
                        break;
                    // All three FX values take a Byte.
                    case "FX" /* 特效 */:
                        bean.setModel("FX");
                        if (type.equals("lightNum")) {
                            bean.setFX_lightNum((Byte) o);
                        } else if (type.equals("frequencyNum")) {
                            bean.setFX_frequencyNum((Byte) o);
                        } else if (type.equals("chooseTx")) {
                            bean.setFX_chooseTx((Byte) o);
                        }
                        break;
                }
            }
        }
        setMySceneGroupSettingList(list);
    }

    /**
     * 场景及其组内设备(分组设置) 自定义场景名重命名
     */
    public void updateMySceneGroupSettingData(String oldName, String newName) {
        // Renames every settings entry of the scene. The scene's device entries are renamed by the
        // three-argument updateBindDeviceData with "scene".
        List<MySceneGroupSettingBean> groupDevice = getMySceneGroupSettingList();
        for (MySceneGroupSettingBean bean : groupDevice) {
            if (TextUtils.equals(bean.getGroupName(), oldName)) {
                bean.setGroupName(newName);
            }
        }
        setMySceneGroupSettingList(groupDevice);
    }

    /**
     * 场景根据设置光效改变对应Model属性建值
     */
    public void updateMySceneGroupSettingModelData(String address, String name, String model) {
        // Changes only the model of matching entries and keeps the stored mode values. A model
        // other than the four names leaves entries unchanged, though the list is still written
        // back.
        List<MySceneGroupSettingBean> list = getMySceneGroupSettingList();
        for (MySceneGroupSettingBean bean : list) {
            if (TextUtils.equals(bean.getDeviceAddress(), address) && TextUtils.equals(bean.getGroupName(), name)) {
                switch (model) {
                    case "CCT" /* 双色温 */:
                        bean.setModel("CCT");
                        break;
                    case "HSI" /* HSI */:
                        bean.setModel("HSI");
                        break;
                    case "RGBCW" /* RGBCW */:
                        bean.setModel("RGBCW");
                        break;
                    case "FX" /* 特效 */:
                        bean.setModel("FX");
                        break;
                }
            }
        }
        setMySceneGroupSettingList(list);
    }


    /**
     * 群组修改组内设备分组属性
     */
    public void updateMyGroupGroupSettingData(String name, String model, String type, Object o) {
        // Uses the same branches and casts as the scene version, but matches entries by group name
        // alone, so every settings entry under that name is updated.
        List<MyGroupGroupSettingBean> list = getMyGroupGroupSettingList();
        for (MyGroupGroupSettingBean bean : list) {
            if (TextUtils.equals(bean.getGroupName(), name)) {
                switch (model) {
                    case "CCT" /* 双色温 */:
                        bean.setModel("CCT");
                        if (type.equals("lightNum")) {
                            bean.setCCT_lightNum((Byte) o);
                        } else if (type.equals("tempNum")) {
                            bean.setCCT_tempNum((Short) o);
                        } else if (type.equals("compensationNum")) {
                            bean.setCCT_compensationNum((Byte) o);
                        }
                        break;
                    case "HSI" /* HSI */:
                        bean.setModel("HSI");
                        if (type.equals("lightNum")) {
                            bean.setHSI_lightNum((Byte) o);
                        } else if (type.equals("hue")) {
                            bean.setHSI_hue((Short) o);
                        } else if (type.equals("sat")) {
                            bean.setHSI_sat((Byte) o);
                        }
                        break;
                    case "RGBCW" /* RGBCW */:
                        bean.setModel("RGBCW");
                        if (type.equals("redNum")) {
                            bean.setRGBCW_redNum((Byte) o);
                        } else if (type.equals("blueNum")) {
                            bean.setRGBCW_blueNum((Byte) o);
                        } else if (type.equals("greenNum")) {
                            bean.setRGBCW_greenNum((Byte) o);
                        } else if (type.equals("white1Num")) {
                            bean.setRGBCW_white1Num((Byte) o);
                        } else if (type.equals("white2Num")) {
                            bean.setRGBCW_white2Num((Byte) o);
                        }
                        break;
                    case "FX" /* 特效 */:
                        bean.setModel("FX");
                        if (type.equals("lightNum")) {
                            bean.setFX_lightNum((Byte) o);
                        } else if (type.equals("frequencyNum")) {
                            bean.setFX_frequencyNum((Byte) o);
                        } else if (type.equals("chooseTx")) {
                            bean.setFX_chooseTx((Byte) o);
                        }
                        break;
                }
            }
        }
        setMyGroupGroupSettingList(list);
    }

    /**
     * 群组及其组内设备(组设置) 自定义组名重命名
     */
    public void updateMyGroupGroupSettingData(String oldName, String newName) {
        // Renames every group settings entry carrying oldName. The group's device entries are
        // renamed by the three-argument updateBindDeviceData with "group".
        List<MyGroupGroupSettingBean> groupDevice = getMyGroupGroupSettingList();
        for (MyGroupGroupSettingBean bean : groupDevice) {
            if (TextUtils.equals(bean.getGroupName(), oldName)) {
                bean.setGroupName(newName);
            }
        }
        setMyGroupGroupSettingList(groupDevice);
    }

    /**
     * 群组根据设置光效改变对应Model属性建值
     */
    public void updateMyGroupGroupSettingModelData(String name, String model) {
        // Changes only the model of entries with this group name and keeps their stored mode
        // values.
        List<MyGroupGroupSettingBean> list = getMyGroupGroupSettingList();
        for (MyGroupGroupSettingBean bean : list) {
            if (TextUtils.equals(bean.getGroupName(), name)) {
                switch (model) {
                    case "CCT" /* 双色温 */:
                        bean.setModel("CCT");
                        break;
                    case "HSI" /* HSI */:
                        bean.setModel("HSI");
                        break;
                    case "RGBCW" /* RGBCW */:
                        bean.setModel("RGBCW");
                        break;
                    case "FX" /* 特效 */:
                        bean.setModel("FX");
                        break;
                }
            }
        }
        setMyGroupGroupSettingList(list);
    }


    /**
     * 初始化参数列表
     */
    public static final String ZOQIN_INIT_VALUE_SETTING_BEAN = "ZOQIN_INIT_VALUE_SETTING_BEAN";
    /**
     * Per-device settings found by address: the two new flags, the low and high CCT bounds, the FX
     * list and the light type. These seven fields are the only ones stored.
     */
    public void setInitValueSettingBean(List<InitValueSettingBean> list) {
        List<InitValueSettingBean> deviceList = new ArrayList<>();
        for (InitValueSettingBean deviceBean : list) {
            InitValueSettingBean bean = new InitValueSettingBean();
            bean.setDeviceAddress(deviceBean.getDeviceAddress());
            bean.setNew(deviceBean.isNew());
            bean.setNewDevice(deviceBean.isNewDevice());
            bean.setLowCCT(deviceBean.getLowCCT());
            bean.setHighCCT(deviceBean.getHighCCT());
            bean.setFxList(deviceBean.getFxList());
            bean.setLightType(deviceBean.getLightType());
            deviceList.add(bean);
        }
        setValue(ZOQIN_INIT_VALUE_SETTING_BEAN, gson.toJson(deviceList));
    }
    /**
     * Returns a fresh copy of those seven fields, or an empty list when nothing is stored.
     */
    public List<InitValueSettingBean> getInitValueSettingBean() {
        String string = getValue(ZOQIN_INIT_VALUE_SETTING_BEAN, "");
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<InitValueSettingBean>>() {}.getType();
            List<InitValueSettingBean> list = gson.fromJson(string, type);
            List<InitValueSettingBean> deviceList = new ArrayList<>();
            for (InitValueSettingBean deviceBean : list) {
                InitValueSettingBean bean = new InitValueSettingBean();
                bean.setDeviceAddress(deviceBean.getDeviceAddress());
                bean.setNew(deviceBean.isNew());
                bean.setNewDevice(deviceBean.isNewDevice());
                bean.setLowCCT(deviceBean.getLowCCT());
                bean.setHighCCT(deviceBean.getHighCCT());
                bean.setFxList(deviceBean.getFxList());
                bean.setLightType(deviceBean.getLightType());
                deviceList.add(bean);
            }
            return deviceList;
        } else {
            return new ArrayList<>();
        }
    }
    //根据设备地址取出初始化设置列表
    public List<InitValueSettingBean> getInitValueSettingBeanByAddress(String addr) {
        // Uses exact address match and returns every matching entry. insertInitValueSettingBean
        // relies on this to avoid adding a second entry.
        List<InitValueSettingBean> allList = getInitValueSettingBean();
        List<InitValueSettingBean> list = new ArrayList<>();
        for (InitValueSettingBean bean : allList) {
            if (bean.getDeviceAddress().equals(addr)){
                list.add(bean);
            }
        }
        return list;
    }
    // 新设备写入初始数据
    public void insertInitValueSettingBean(String address) {
        // An existing entry means no change, so repeated calls add at most one entry per address.
        List<InitValueSettingBean> list = getInitValueSettingBeanByAddress(address);
        if (list.size() > 0) {
            return;
        }
        List<InitValueSettingBean> deviceList = new ArrayList<>();
        // datas is read only for its size. The list that gets appended to is a second fresh read,
        // or a new list when nothing is stored, and the result is the same either way.
        List<InitValueSettingBean> datas = getInitValueSettingBean();
        if (datas.size() > 0) {
            deviceList = getInitValueSettingBean();
        } else {
            deviceList = new ArrayList<>();
        }
        // The new entry has only its address set, and every other field keeps the bean
        // constructor's defaults.
        InitValueSettingBean bean = new InitValueSettingBean();
        bean.setDeviceAddress(address);
        deviceList.add(bean);
        setInitValueSettingBean(deviceList);
    }
    // 更新数据
    public void updateInitValueSettingBean(String address, String type, Object o) {
        // Makes sure an entry exists before the update. The insert writes storage, and the list is
        // read again afterwards so the new entry is included.
        List<InitValueSettingBean> initValueSettingBeanByAddress = getInitValueSettingBeanByAddress(address);
        if (initValueSettingBeanByAddress.size() == 0) {
            SettingSP.getInstance().insertInitValueSettingBean(address);
        }
        List<InitValueSettingBean> list = getInitValueSettingBean();
        for (InitValueSettingBean bean : list) {
            if (TextUtils.equals(bean.getDeviceAddress(), address)) {
                switch (type) {
                    // Changing the address re-keys the entry, so later lookups must use the new
                    // address.
                    case "address":
                        bean.setDeviceAddress((String) o);
                        break;
                    case "isNew":
                        // Only Boolean.TRUE sets the flag; false or null clears it. The same
                        // holds for isNewDevice.
                        bean.setNew(Boolean.TRUE.equals(o));
                        break;
                    case "isNewDevice":
                        bean.setNewDevice(Boolean.TRUE.equals(o));
                        break;
                    case "lowCCT":
                        // lowCCT and highCCT take any value that prints as an int, such as Integer
                        // 5600 or the text "5600".
                        bean.setLowCCT(Integer.parseInt(String.valueOf(o)));
                        break;
                    case "highCCT":
                        bean.setHighCCT(Integer.parseInt(String.valueOf(o)));
                        break;
                    case "lightType":
                        // Needs a boxed Byte, and other types throw ClassCastException before
                        // anything is written.
                        bean.setLightType((Byte) o);
                        break;
                }
            }
        }
        setInitValueSettingBean(list);
    }
    /**
     * Runs the same ensure-then-update steps for the effect list. Only the type "fxList" changes
     * anything, yet the list is written back regardless.
     */
    public void updateInitValueSettingBean(String address, String type, List<TxBean> flashList) {
        List<InitValueSettingBean> initValueSettingBeanByAddress = getInitValueSettingBeanByAddress(address);
        if (initValueSettingBeanByAddress.size() == 0) {
            SettingSP.getInstance().insertInitValueSettingBean(address);
        }
        List<InitValueSettingBean> list = getInitValueSettingBean();
        for (InitValueSettingBean bean : list) {
            if (TextUtils.equals(bean.getDeviceAddress(), address)) {
                switch (type) {
                    case "fxList":
                        bean.setFxList(flashList);
                        break;
                }
            }
        }
        setInitValueSettingBean(list);
    }

    /**
     * 根据地址判断是否被标记为新灯
     */
    public boolean getIsNewDevice(String address) {
        // Reads the main device list, not the init settings. The last matching entry wins, and an
        // address missing from the list gives false.
        boolean flag = false;
        List<MyDeviceBean> myDeviceList = SettingSP.getInstance().getListBindDevice();
        for (MyDeviceBean bean : myDeviceList) {
            if (TextUtils.equals(bean.getDeviceAddress(), address)) {
                flag = bean.isNewDevice();
            }
        }
        return flag;
    }
    // 根据设备地址获取当前设备类型
    public Byte getLightType(String address){
        // Gives 0 when no entry has this address, otherwise the last match's value, boxed on
        // return.
        byte lightType = 0;
        List<InitValueSettingBean> list = getInitValueSettingBean();
        for (InitValueSettingBean bean : list) {
            if (TextUtils.equals(bean.getDeviceAddress(), address)) {
                lightType = bean.getLightType();
            }
        }
        return lightType;
    }
    // 根据设备地址获取特效列表
    public List<TxBean> getFxList(String address){
        // Starts as an empty list for the no-match case. A match replaces it with that entry's FX
        // list from a fresh read, and the last match wins.
        List<TxBean> fxList = new ArrayList<>();
        List<InitValueSettingBean> list = getInitValueSettingBean();
        for (InitValueSettingBean bean : list) {
            if (TextUtils.equals(bean.getDeviceAddress(), address)) {
                fxList = bean.getFxList();
            }
        }
        return fxList;
    }


    /**
     * 判断设备是否在首页我的设备列表中
     */
    public boolean isInMyDeviceList(String address) {
        // Stops at the first entry whose stored address equals the argument under String.equals.
        List<MyDeviceBean> list = SettingSP.getInstance().getListBindDevice();
        for (MyDeviceBean bean : list) {
            if (bean.getDeviceAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断设备是否在指定群组中
     */
    public boolean isInGroupDeviceList(String address, String groupName) {
        // Narrows to one group by exact name first, then checks addresses within it.
        List<GroupDeviceBean> list = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        for (GroupDeviceBean bean : list) {
            if (bean.getDeviceAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断设备是否在指定场景中
     */
    public boolean isInSceneDeviceList(String address, String sceneName) {
        // Narrows to one scene by exact name first, then returns true at the first address match.
        List<SceneDeviceBean> list = SettingSP.getInstance().getSceneBindDeviceByGroupName(sceneName);
        for (SceneDeviceBean bean : list) {
            if (bean.getDeviceAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

}
