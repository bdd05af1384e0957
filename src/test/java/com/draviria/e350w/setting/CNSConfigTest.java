/*
 * Checks how CNSConfig reads the camera's settings, from both the 256-byte block and the JSON
 * reply. It also checks how reading them sets the static model and platform on MainProtocol. block
 * builds a zero-filled block with values at fixed offsets, so a test can change just the firmware
 * text and see which model it selects.
 */
package com.draviria.e350w.setting;

import static org.junit.Assert.assertEquals;

import com.drasalin.MainProtocol;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's settings block and JSON reply, and the model they select. */
@RunWith(RobolectricTestRunner.class)
public class CNSConfigTest {

    @Before
    public void reset() {
        // setBytes and setJSON write these statics, so each test starts from no model.
        MainProtocol.VER_CHECK = -1;
        MainProtocol.PLATFORM_CEHCK = 0;
    }

    private static byte[] block(String name, String firmware) {
        byte[] b = new byte[256];
        b[0] = 2;                 // record quality
        b[4] = 1;                 // rear mirror
        b[60] = 1;                // partition
        b[120] = (byte) 0xff;     // velocity -1
        b[121] = (byte) 0xff;
        b[122] = (byte) 0xff;
        b[123] = (byte) 0xff;
        b[248] = 0x10;            // time zone 2 = 0x0210
        b[249] = 0x02;
        // Only the text's own bytes are copied; the rest of each field stays zero.
        System.arraycopy(name.getBytes(), 0, b, 68, name.length());
        System.arraycopy(firmware.getBytes(), 0, b, 100, firmware.length());
        System.arraycopy("CAM-1234".getBytes(), 0, b, 196, 8);
        return b;
    }

    @Test
    public void blockFieldsAndGenericModel() {
        CNSConfig c = new CNSConfig();
        c.setBytes(block("sim_cam", "SIM 2.0.0"));
        assertEquals(2, c.nRecordQuality);
        assertEquals(1, c.nRearMirror);
        assertEquals(1, c.nPartition);
        // Four 0xff bytes read as a signed 32-bit int give -1.
        assertEquals(-1, c.nVelocity);
        // Bytes 0x10 then 0x02 read back as 0x0210, so the low byte comes first.
        assertEquals(0x0210, c.nTimeZone2);
        // String.trim drops the zero bytes padding the field, since it strips every char up to a
        // space.
        assertEquals("CAM-1234", new String(c.bytWiFiSsid).trim());
        assertEquals("SIM 2.0.0", new String(c.byteProductFWVersion).trim());
        assertEquals(2, MainProtocol.VER_CHECK);
        assertEquals(0, MainProtocol.PLATFORM_CEHCK);
    }

    @Test
    public void blockSelectsModelByFirmwareText() {
        // Each call overwrites the static model, so only the firmware text decides it; the second
        // call also sets the platform.
        new CNSConfig().setBytes(block("x", "V1 MP3W 1.0"));
        assertEquals(MainProtocol.MODEL_MP3W, MainProtocol.VER_CHECK);
        new CNSConfig().setBytes(block("x", "MQ500W 1.0"));
        assertEquals(MainProtocol.MODEL_MQ500W, MainProtocol.VER_CHECK);
        assertEquals(MainProtocol.PLATFORM_V536, MainProtocol.PLATFORM_CEHCK);
    }

    @Test
    public void jsonWithLongVersionSelectsModelAndAdasBits() throws Exception {
        // The model is preset before the reply, and the long version text then turns it into
        // MODEL_MQ200_QF.
        MainProtocol.VER_CHECK = MainProtocol.MODEL_MQ200;
        MainProtocol.PLATFORM_CEHCK = MainProtocol.PLATFORM_V536;
        CNSConfig c = new CNSConfig();
        c.setJSON(new JSONObject("{\"version\":\"MQ200_QF_FW_V1.2.3_20240101\",\"adasFcw\":1,\"adasLsr\":1,"
                + "\"gsensorLevel\":{\"drive\":3,\"park\":4},\"wifi\":{\"ssid\":\"MQ-CAM\",\"password\":\"12345678\"},"
                + "\"plateNumber\":\"12AB3456\",\"language\":3,"
                + "\"partition\":{\"type\":3,\"info\":{\"0\":[0,0,0],\"1\":[0,0,0],\"2\":[0,0,0],\"3\":[0,0,0]}}}"));
        assertEquals(MainProtocol.MODEL_MQ200_QF, MainProtocol.VER_CHECK);
        // Both ADAS flags set give 5 (binary 101), so they land in separate bits.
        assertEquals(5, c.uAdas);
        assertEquals(3, c.nNormalImpactSensitivity);
        assertEquals(4, c.nParkImpactSensitivity);
        assertEquals(3, c.nPartition);
        // The reply's language 3 is stored as 1, so the value is mapped rather than copied.
        assertEquals(1, c.uLanguage);
        assertEquals("MQ-CAM", new String(c.bytWiFiSsid).trim());
        assertEquals("12AB3456", new String(c.bPlateNumber).trim());
    }
}
