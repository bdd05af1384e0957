/*
 * Drives the settings tab against a simulated camera. openSettings starts the camera with a given
 * firmware text, waits for the main screen's link and the tab's two requests, then returns the
 * settings list. Each test taps rows by position and follows the screen they open. It then checks
 * the payload the camera received under a command code, the dialog shown and what the app saved.
 * Setting camera.result to -1 makes the camera refuse, and each flow must answer that with its
 * error dialog. Static flags are reset around every test because the flows change them for the
 * whole process.
 */
package com.draviria.e350w.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draviria.e350w.utils.Logger;
import com.drasalin.Host;
import com.drasalin.MainActivity;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;
import com.drasalin.db.WiFiDBHelper;

import camera.Camera;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The settings tab's own rows and detail screens against the camera: plate, partition, Wi-Fi, info, format, reset, quit. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private Camera camera;
    /**
     * Both are set by openSettings; tearDown stops the camera.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Host.grantPermissions();
        Host.joinCameraWifi();
        MainProtocol.VER_CHECK = -1;
        MainProtocol.PLATFORM_CEHCK = 0;
        // Static flags that persist in the process, fixed here before the app reads them;
        // backAsksThenQuits and homeQuits expect quitting to clear bQuitAppFirst.
        Logger.HIDE_UNUSE_SETTINGS = true;
        ActivitySetting.bQuitAppFirst = true;
    }

    @After
    public void tearDown() {
        Host.stopCamera(camera);
        MainFreeView.Format_Value = 0; // both set by the format and reset flows for the rest of the process
        ActivitySetting.check_blackbox_reboot = 0;
    }

    /** Starts the app against a camera with this firmware and opens the Settings tab once its config is in. */
    private ListView openSettings(String firmware) throws Exception {
        camera = Host.startCamera(firmware);
        main = Host.startMain();
        // Same readiness check as the start test: the camera has received code 0x01FF.
        assertTrue(Host.idleUntil(() -> camera.received().contains(0x01FF), 20000));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        // Opening the fourth tab must bring code 41012 to the camera twice; the extra idle lets
        // the list fill.
        assertTrue(Host.idleUntil(() -> camera.received().stream().filter(c -> c == 41012).count() == 2, 10000));
        Host.idle(2000);
        return (ListView) main.findViewById(R.id.setting_listview);
    }

    private static void tap(ListView list, int position) {
        // The view passed is freshly built for that position, and the position doubles as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** True once a dialog on screen shows each of these texts. */
    private static boolean shows(String... texts) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checks dialogs one at a time, so all texts must sit in a single dialog; a dismissed
            // one no longer counts.
            if (d.isShowing() && Arrays.stream(texts).allMatch(t -> has(d.getWindow().getDecorView(), t))) return true;
        }
        return false;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // The instanceof test in the loop condition makes a leaf view skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Presses the dialog button (ok_btn or cancle_btn) of the newest two-button dialog. */
    private static void answer(int button) {
        // Works on the latest dialog only, so it must be the one just opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static String[] wifilist() {
        // try-with-resources closes the cursor, then the helper.
        try (WiFiDBHelper db = new WiFiDBHelper(Host.app());
                Cursor c = db.getReadableDatabase().rawQuery("select ssid, password from wifilist", null)) {
            // Only the first row is read; an empty table gives null.
            return c.moveToFirst() ? new String[] {c.getString(0), c.getString(1)} : null;
        }
    }

    private static void savedWifi(String... pairs) {
        // A flat list alternating SSID and password, the same form the settings tests read back.
        MainFreeView.setStringArrayPref(Host.app(), "save_WiFi_Data", new ArrayList<>(Arrays.asList(pairs)));
    }

    @Test
    public void plateNumberIsSetAndARefusalShowsTheError() throws Exception {
        ListView list = openSettings("S9 V1.0.0");
        tap(list, 31);
        ActivityPlateNumber plate = Host.follow(main, ActivityPlateNumber.class);
        type(plate, R.id.edittext_plate_number, "AB12");
        plate.findViewById(R.id.button_plate_number_confirm).performClick();
        assertTrue(Host.idleUntil(() -> camera.payload(41090) != null, 5000));
        // The plate goes to the camera as its bytes, zero-padded to 16.
        assertArrayEquals(Arrays.copyOf("AB12".getBytes(), 16), camera.payload(41090));
        TextView current = plate.findViewById(R.id.textview_plate_number_current);
        assertTrue(Host.idleUntil(() -> current.getText().toString().trim().equals("AB12"), 5000));
        // The dialog shows the 16-byte padded value untrimmed, so the expected text keeps the zero
        // bytes.
        assertTrue(shows(plate.getString(R.string.setting_plate_number_changed),
                plate.getString(R.string.setting_plate_number_key_current) + " : " + new String(Arrays.copyOf("AB12".getBytes(), 16))));

        // From here the camera refuses; the shown plate must stay AB12.
        camera.result = -1;
        type(plate, R.id.edittext_plate_number, "CD34");
        plate.findViewById(R.id.button_plate_number_confirm).performClick();
        assertTrue(Host.idleUntil(() -> shows(plate.getString(R.string.setting_plate_number_title),
                plate.getString(R.string.setting_plate_number_error)), 5000));
        assertEquals("AB12", current.getText().toString().trim());
    }

    @Test
    public void partitionIsSetAndARefusalShowsTheError() throws Exception {
        ListView list = openSettings("SIM 2.0.0");
        tap(list, 36);
        ActivityPartitionSelect screen = Host.follow(main, ActivityPartitionSelect.class);
        ListView rows = screen.findViewById(R.id.setting_select_listview);
        // Refused first: the chosen row still goes out as a 4-byte value, 1 here, and the rows
        // stay enabled.
        camera.result = -1;
        tap(rows, 1);
        answer(R.id.ok_btn);
        assertTrue(Host.idleUntil(() -> shows(screen.getString(R.string.setting_partition_error)), 5000));
        assertArrayEquals(new byte[] {1, 0, 0, 0}, camera.payload(40882));
        assertTrue(rows.isEnabled());

        // Accepted: row 2 goes out as {2,0,0,0}, the reboot notice shows and row 2 gets the accept
        // mark.
        camera.result = 0;
        tap(rows, 2);
        answer(R.id.ok_btn);
        assertTrue(Host.idleUntil(() -> shows(screen.getString(R.string.blackbox_reboot_info)), 5000));
        assertArrayEquals(new byte[] {2, 0, 0, 0}, camera.payload(40882));
        assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.imageViewNavigationAccept).getVisibility());
    }

    @Test
    public void wifiPasswordOfEightIsSetAndSaved() throws Exception {
        // The camera's network is saved with its old password so the change can be seen replacing
        // it.
        savedWifi(Host.CAMERA_SSID, "12345678");
        ListView list = openSettings("SIM 2.0.0");
        tap(list, 1);
        ActivityWifiPassword screen = Host.follow(main, ActivityWifiPassword.class);
        type(screen, R.id.edittext_wifi_password, "abc1234");
        type(screen, R.id.edittext_wifi_password_confirm, "abc1234");
        screen.findViewById(R.id.button_wifi_password_confirm).performClick();
        // Seven characters are refused at once with the length message, and nothing goes to the
        // camera.
        assertTrue(shows(screen.getString(R.string.setting_wifi_password_length)));
        assertNull(camera.payload(41009));

        type(screen, R.id.edittext_wifi_password, "abcd1234");
        type(screen, R.id.edittext_wifi_password_confirm, "abcd1234");
        screen.findViewById(R.id.button_wifi_password_confirm).performClick();
        assertTrue(Host.idleUntil(() -> shows(screen.getString(R.string.setting_wifi_password_conplete2)), 5000));
        byte[] sent = camera.payload(41009);
        // The message is 192 bytes; its last 64 hold the new password, zero-padded.
        assertEquals(192, sent.length);
        assertArrayEquals(Arrays.copyOf("abcd1234".getBytes(), 64), Arrays.copyOfRange(sent, 128, 192));
        // The password is stored both in the wifilist table and in the saved pair list.
        assertArrayEquals(new String[] {Host.CAMERA_SSID, "abcd1234"}, wifilist());
        assertEquals(Arrays.asList(Host.CAMERA_SSID, "abcd1234"), MainFreeView.getStringArrayPref(Host.app(), "save_WiFi_Data"));
    }

    @Test
    public void ssidIsSetAndSaved() throws Exception {
        ListView list = openSettings("S9 V1.0.0");
        tap(list, 2);
        ActivityChangeSSID screen = Host.follow(main, ActivityChangeSSID.class);
        type(screen, R.id.edittext_wifi_SSID, "MyCam01");
        type(screen, R.id.edittext_wifi_SSID_confirm, "MyCam01");
        screen.findViewById(R.id.button_wifi_SSID_confirm).performClick();
        // The dialog shows the new name, and the camera gets it zero-padded to 64 bytes.
        assertTrue(Host.idleUntil(() -> shows("SSID:  MyCam01"), 5000));
        assertArrayEquals(Arrays.copyOf("MyCam01".getBytes(), 64), camera.payload(41075));
        assertTrue(shows(screen.getString(R.string.setting_wifi_SSID_conplete2)));
        // The table now holds the camera's SSID with no password.
        assertArrayEquals(new String[] {Host.CAMERA_SSID, null}, wifilist());
    }

    @Test
    public void ssidResetIsSent() throws Exception {
        ListView list = openSettings("S9 V1.0.0");
        tap(list, 2);
        ActivityChangeSSID screen = Host.follow(main, ActivityChangeSSID.class);
        screen.findViewById(R.id.button_wifi_SSID_reset).performClick();
        assertTrue(Host.idleUntil(() -> shows("SSID:   MyDean XXXXXX"), 5000));
        // A reset sends 128 zero bytes, twice the length of a set name.
        assertArrayEquals(new byte[128], camera.payload(41075));
        assertTrue(shows(screen.getString(R.string.setting_wifi_SSID_conplete2)));
        assertArrayEquals(new String[] {Host.CAMERA_SSID, null}, wifilist());
    }

    @Test
    public void informationRowsAndAppPreferenceRows() throws Exception {
        ListView list = openSettings("SIM 2.0.0");
        tap(list, 39);
        // Rows 39 and 40 open the firmware screen, which shows the firmware text given to the
        // camera, and the app info screen.
        ActivityFirmware firmware = Host.follow(main, ActivityFirmware.class);
        assertEquals("SIM 2.0.0", ((TextView) firmware.findViewById(R.id.textView_version)).getText().toString().trim());
        tap(list, 40);
        ActivityAppInfo info = Host.follow(main, ActivityAppInfo.class);
        assertEquals(info.getString(R.string.app_name) + " (V1.0)", ((TextView) info.findViewById(R.id.textview_app_info)).getText().toString());

        tap(list, 41);
        ActivitySelect theme = Host.follow(main, ActivitySelect.class);
        tap(theme.findViewById(R.id.setting_select_listview), 1);
        // Row 41 stores the picked theme index. Row 4 stores auto-connect; because getInt defaults
        // to 1, reading 0 proves the write.
        assertEquals(1, main.getSharedPreferences("theme", 0).getInt("theme", 0));
        tap(list, 4);
        ActivitySelect auto = Host.follow(main, ActivitySelect.class);
        tap(auto.findViewById(R.id.setting_select_listview), 0);
        assertEquals(0, main.getSharedPreferences("WifiAutoConnection", 0).getInt("WifiAutoConnection", 1));
    }

    @Test
    public void sdCardFormatRefusedThenRebootsTheApp() throws Exception {
        ListView list = openSettings("SIM 2.0.0");
        camera.result = -1;
        tap(list, 35);
        answer(R.id.ok_btn);
        assertTrue(Host.idleUntil(() -> shows(main.getString(R.string.setting_sdcard_format_error)), 5000));
        // A refused format still sends four 0xff bytes under code 40991 and shows the format
        // error.
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, camera.payload(40991));

        camera.result = 0;
        tap(list, 35);
        answer(R.id.ok_btn);
        assertTrue(Host.idleUntil(() -> shows(main.getString(R.string.blackbox_reboot_info)), 5000));
        // Once accepted, code 41022 first carries 1. After 30 s of idling it reads four zero
        // bytes, MainActivity is started again and the process is killed.
        assertEquals(1, camera.payload(41022)[0]);
        Host.idle(30000);
        assertArrayEquals(new byte[4], camera.payload(41022));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void factoryResetForgetsTheCameraWifiAndRefusalShowsTheError() throws Exception {
        savedWifi("OtherCam", "pw000000", Host.CAMERA_SSID, "12345678");
        ListView list = openSettings("SIM 2.0.0");
        camera.result = -1;
        tap(list, 37);
        answer(R.id.ok_btn);
        assertTrue(Host.idleUntil(() -> shows(main.getString(R.string.setting_factory_format_error)), 5000));
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, camera.payload(41044));
        // Even the refused reset drops the camera's pair from the saved list, leaving only
        // OtherCam.
        assertEquals(Arrays.asList("OtherCam", "pw000000"), MainFreeView.getStringArrayPref(Host.app(), "save_WiFi_Data"));

        camera.result = 0;
        tap(list, 37);
        answer(R.id.ok_btn);
        assertTrue(Host.idleUntil(() -> shows(main.getString(R.string.blackbox_reboot_info)), 5000));
    }

    @Test
    public void backAsksThenQuits() throws Exception {
        openSettings("SIM 2.0.0");
        // Back asks first; cancel leaves the process alive after 1500 ms of idling.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shows(main.getString(R.string.app_exit), main.getString(R.string.app_exit_quest)));
        answer(R.id.cancle_btn);
        Host.idle(1500);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming clears bQuitAppFirst, kills the process within 3 s, sends four zero bytes
        // under 41022 and turns Wi-Fi off.
        answer(R.id.ok_btn);
        assertFalse(ActivitySetting.bQuitAppFirst);
        assertTrue(Host.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 3000));
        assertArrayEquals(new byte[4], camera.payload(41022));
        assertFalse(((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    @Test
    public void homeQuits() throws Exception {
        openSettings("SIM 2.0.0");
        // The close-system-dialogs broadcast with reason homekey plays a Home press, which quits
        // the same way as a confirmed back.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Host.idle(100);
        assertFalse(ActivitySetting.bQuitAppFirst);
        assertTrue(Host.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 3000));
        assertArrayEquals(new byte[4], camera.payload(41022));
    }
}
