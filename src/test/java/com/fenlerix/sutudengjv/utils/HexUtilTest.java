package com.fenlerix.sutudengjv.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A colour-temperature frame as SetDeviceActivity.cctWrite builds it from the CCT tab's values:
 * the temperature goes out as shortToBytes(t)[1], shortToBytes(t)[0], and the lamp's answer is
 * read back with getShort(frame[i + 1], frame[i]).
 */
public class HexUtilTest {

    @Test
    public void cctFrameCarriesTemperatureAndChecksum() {
        byte adjustType = 1, channel = 2, group = 0, light = 100, compensation = 10;
        byte[] tempData = HexUtil.shortToBytes((short) 5600);
        byte[] sum = HexUtil.SumCheck(new byte[]{0x06, adjustType, channel, group, light, tempData[1], tempData[0], compensation}, 1);
        byte[] frame = {(byte) 0xfa, 0x06, adjustType, channel, group, light, tempData[1], tempData[0], compensation, sum[0], (byte) 0x8a};

        assertEquals("FA0601020064E0150A6C8A", HexUtil.formatHexString(frame));
        assertEquals(5600, HexUtil.getShort(frame[7], frame[6]));
        // 0x06 + 1 + 2 + 0 + 100 + 0xE0 + 0x15 + 10 = 0x16C: the low byte is kept.
        assertEquals((byte) 0x6C, sum[0]);
    }

    @Test
    public void modeBitsReadMostSignificantFirst() {
        assertEquals("10000001", HexUtil.byteToBitString((byte) 0x81));
        assertEquals("00000110", HexUtil.byteToBitString((byte) 0x06));
    }
}
