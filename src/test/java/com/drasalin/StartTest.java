/*
 * Runs the app's start against a simulated camera. Before each test, permissions are granted, the
 * phone joins the camera's Wi-Fi and a camera reporting firmware "SIM 2.0.0" is started; it is
 * stopped afterwards. One test reaches the main screen and checks its tabs and camera link. The
 * other refuses permissions and follows the intro to its end.
 */
package com.drasalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drasalin.intro.MainIntro;

import java.util.Arrays;

import camera.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The start: intro, notice, main screen with its four tabs, and the live tab connected to the camera. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Camera camera;

    @Before
    public void setUp() throws Exception {
        Host.grantPermissions();
        Host.joinCameraWifi();
        camera = Host.startCamera("SIM 2.0.0");
    }

    @After
    public void tearDown() {
        Host.stopCamera(camera);
    }

    @Test
    public void startReachesLiveTabConnectedToCamera() {
        MainActivity main = Host.startMain();

        TabWidget tabs = main.mTabHost.getTabWidget();
        // Tab order is fixed: each tab's title view must match the string at the same index, live
        // first and settings last.
        assertEquals(4, tabs.getTabCount());
        String[] labels = { main.getString(R.string.tab_live_stream), main.getString(R.string.tab_file_list),
                main.getString(R.string.tab_file_car_list), main.getString(R.string.tab_setting) };
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
        }

        // idleUntil returns false if 20000 ms of idling pass first; the check waits for code
        // 0x01FF in the camera's received list.
        assertTrue(Host.idleUntil(() -> camera.received().contains(0x01FF), 20000));
        // The model number comes from the firmware text given to startCamera; CNSConfigTest shows
        // the same text mapping to 2.
        assertEquals(2, MainProtocol.VER_CHECK);
    }

    @Test
    public void refusedPermissionsShowTheNoticeAndEndAtTheIntro() {
        // Denied before the intro is built, so its first permission check fails and it asks.
        shadowOf(Host.app()).denyPermissions(Host.PERMISSIONS);
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().get();
        Host.idle(1500);
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The system prompt never runs here, so the recorded request is answered by hand with
        // every permission refused.
        intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode, asked, refused);
        Host.idle(1500);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(intro.getString(R.string.App_authority), shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertTrue(intro.isFinishing());
        // Drains every started intent: any left must be permission requests, so the intro never
        // moved on to another screen.
        for (Intent i = shadowOf(intro).getNextStartedActivity(); i != null; i = shadowOf(intro).getNextStartedActivity()) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, i.getAction());
        }
    }
}
