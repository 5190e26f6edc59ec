/*
 * Exercises the lists SettingSP stores for lamps, groups and scenes, using its singleton after
 * Fresh.start in each setup. Each test writes a list, changes entries with calls keyed by address,
 * group or scene name and a store tag such as "home", "group" or "scene", reads the result back,
 * and then deletes entries.
 */
package com.fenlerix.sutudengjv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlerix.sutudengjv.Fresh;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.bean.MyGroupBean;
import com.fenlerix.sutudengjv.bean.MySceneBean;
import com.fenlerix.sutudengjv.bean.SceneDeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingSPTest {
    private SettingSP sp;

    @Before
    public void setUp() {
        Fresh.start();
        sp = SettingSP.getInstance();
    }

    private static MyDeviceBean lamp(String address, String name) {
        MyDeviceBean bean = new MyDeviceBean();
        bean.setDeviceAddress(address);
        bean.setDeviceName(name);
        return bean;
    }

    @Test
    public void lampsAreStoredUpdatedAndDeleted() {
        assertTrue(sp.getListBindDevice().isEmpty());
        // The list keeps its order: index 0 is AA and index 1 is BB in the reads below.
        sp.setListBindDevice(Arrays.asList(lamp("AA", "RGB1"), lamp("BB", "RGB2")));

        // The five-argument form takes address, group name, store tag, field name and value; the
        // "home" store finds the lamp by address alone.
        sp.updateBindDeviceData("AA", null, "home", "deviceName", "Desk");
        sp.updateBindDeviceData("AA", null, "home", "lineStatus", 1);
        sp.updateBindDeviceData("BB", null, "list", "lineStatus", 1);
        List<MyDeviceBean> lamps = sp.getListBindDevice();
        assertEquals("Desk", lamps.get(0).getDeviceName());
        assertEquals(1, lamps.get(0).isLineStatus());
        assertEquals("an unknown store changes nothing", 0, lamps.get(1).isLineStatus());

        // Removing AA must leave only BB, which is still found in the lamp list.
        sp.deleteListBindDevice("AA");
        lamps = sp.getListBindDevice();
        assertEquals(1, lamps.size());
        assertEquals("BB", lamps.get(0).getDeviceAddress());
        assertTrue(sp.isInMyDeviceList("BB"));
    }

    private static GroupDeviceBean member(String group, String address) {
        GroupDeviceBean bean = new GroupDeviceBean();
        bean.setGroupName(group);
        bean.setDeviceAddress(address);
        return bean;
    }

    @Test
    public void groupsCountRenameAndDeleteTheirLamps() {
        List<MyGroupBean> groups = new ArrayList<>();
        groups.add(new MyGroupBean("1", "Hall", 0));
        groups.add(new MyGroupBean("2", "Den", 0));
        sp.setMyGroupList(groups);
        // Three memberships: AA and BB in Hall, and AA in Den.
        sp.setGroupBindDevice(Arrays.asList(member("Hall", "AA"), member("Hall", "BB"), member("Den", "AA")));

        // Hall has two memberships, so its deviceNum becomes 2; Hall is index 0 of the group list.
        sp.updateGroupOrSceneDeviceNum("Hall", "group");
        assertEquals(2, sp.getMyGroupList().get(0).getDeviceNum());

        // The three-argument form renames: both Hall memberships become Lobby, while Den's AA is
        // untouched.
        sp.updateBindDeviceData("Hall", "Lobby", "group");
        assertEquals(2, sp.getGroupBindDeviceByGroupName("Lobby").size());
        assertTrue(sp.isInGroupDeviceList("AA", "Den"));

        // Argument order here is address first, then group name.
        sp.deleteGroupBindDeviceByGroupNameAndAddress("AA", "Lobby");
        assertEquals(1, sp.getGroupBindDeviceByGroupName("Lobby").size());
        assertTrue("the same lamp in another group stays", sp.isInGroupDeviceList("AA", "Den"));

        // Memberships and the group entry are deleted separately; the group entry is still named
        // Hall, because the rename above changed only the memberships, and deleting it leaves Den
        // as the single group.
        sp.deleteGroupBindDeviceByGroupName("Lobby");
        sp.deleteMyGroupList("Hall");
        assertEquals(0, sp.getGroupBindDeviceByGroupName("Lobby").size());
        assertEquals(1, sp.getMyGroupList().size());
        assertEquals("Den", sp.getMyGroupList().get(0).getGroupName());
    }

    @Test
    public void scenesKeepEachLampsStateAndDelete() {
        sp.setMySceneList(new ArrayList<>(Arrays.asList(new MySceneBean("1", "Party", 0))));
        SceneDeviceBean a = new SceneDeviceBean();
        a.setGroupName("Party");
        a.setDeviceAddress("AA");
        a.setDeviceParams("p");
        sp.setSceneBindDevice(new ArrayList<>(Arrays.asList(a)));

        // For the "scene" store, a binding is found by address and scene name; "switchChecked"
        // takes a boolean and "isStatusType" an int.
        sp.updateBindDeviceData("AA", "Party", "scene", "switchChecked", true);
        sp.updateBindDeviceData("AA", "Party", "scene", "isStatusType", 2);
        sp.updateGroupOrSceneDeviceNum("Party", "scene");
        SceneDeviceBean stored = sp.getSceneBindDeviceByGroupNameAndAddress("Party", "AA").get(0);
        assertTrue(stored.isSwitchChecked());
        assertEquals(2, stored.getIsStatusType());
        // getDeviceParams(address, scene) reads the params stored on that scene binding, here "p".
        assertEquals("p", sp.getDeviceParams("AA", "Party"));
        // One binding named Party gives the scene a deviceNum of 1.
        assertEquals(1, sp.getMySceneList().get(0).getDeviceNum());

        sp.deleteSceneBindDeviceByGroupNameAndAddress("AA", "Party");
        sp.deleteMySceneList("Party");
        assertTrue(sp.getSceneBindDeviceByGroupName("Party").isEmpty());
        assertTrue(sp.getMySceneList().isEmpty());
    }

    @Test
    public void aFalseFlagClearsWhatTrueSet() {
        SceneDeviceBean a = new SceneDeviceBean();
        a.setGroupName("Party");
        a.setDeviceAddress("AA");
        sp.setSceneBindDevice(new ArrayList<>(Arrays.asList(a)));
        sp.updateBindDeviceData("AA", "Party", "scene", "switchChecked", true);
        sp.updateBindDeviceData("AA", "Party", "scene", "switchChecked", false);
        assertFalse(sp.getSceneBindDeviceByGroupNameAndAddress("Party", "AA").get(0).isSwitchChecked());

        // No init-value entry for AA was written beforehand, yet one entry is expected to be
        // readable by address afterwards.
        sp.updateInitValueSettingBean("AA", "isNew", true);
        sp.updateInitValueSettingBean("AA", "isNew", false);
        assertFalse(sp.getInitValueSettingBeanByAddress("AA").get(0).isNew());
    }
}
