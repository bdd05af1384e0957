/*
 * Puts the phone on a network other than the camera's and drives MainActivity from a failed join
 * to the app's Wi-Fi list. setUp clears the static Wi-Fi state on MainProtocol and MainActivity
 * and fakes the phone's connection. openListFromErrorBox then plays the failure, clicks through
 * the error box and feeds scan results by broadcast. The tests check the password prompt's length
 * rule, the back question and the forward button, each by the intent the list starts or withholds.
 */
package com.drasalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalin.wifi.WiFiErrorDialog;
import com.drasalin.wifi.WiFiList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The phone off the camera's network: the Wi-Fi error box, the app's Wi-Fi list, its password prompt. */
@RunWith(RobolectricTestRunner.class)
public class WiFiTest {

    @Before
    public void setUp() {
        Host.grantPermissions();
        // These static fields outlive a single test, so each test starts from the same cleared
        // values.
        MainProtocol.ssid = null;
        MainProtocol.pw = null;
        MainProtocol.wifiList = false;
        MainProtocol.wifiAdapter = false;
        MainActivity.m_bWiFiConnectCancel = false;
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A completed connection to HomeNet, which is not the camera's SSID, so the app sees the
        // phone off the camera network.
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        MainProtocol.wifiList = false;
        // Ends MainProtocol's socket so nothing from this test's MainActivity carries into the
        // next.
        MainProtocol.finishSocket();
    }

    /** Auto-connect on, two camera networks saved, the phone on its home network: the join fails, the box opens the list. */
    private WiFiList openListFromErrorBox(String... scanned) {
        // commit() writes at once, so MainActivity reads the setting during its setup below.
        Host.app().getSharedPreferences("WifiAutoConnection", Context.MODE_PRIVATE).edit().putInt("WifiAutoConnection", 0).commit();
        // The saved list is flat, alternating SSID and password: two networks here.
        MainFreeView.setStringArrayPref(Host.app(), "save_WiFi_Data",
                new ArrayList<>(Arrays.asList("ExampleCam_A", "11111111", "ExampleCam_B", "22222222")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(500);
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one callback is registered by the join attempt; calling onUnavailable on it
        // plays the failed join, which must open the WiFiErrorDialog.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        shadowOf(cm).getNetworkCallbacks().iterator().next().onUnavailable();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof WiFiErrorDialog);
        box.findViewById(R.id.connectButton).performClick();
        WiFiList list = Host.follow(main, WiFiList.class);

        List<ScanResult> results = new ArrayList<>();
        for (String ssid : scanned) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            results.add(r);
        }
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        // The results are set on the Wi-Fi shadow, then announced with the updated flag so the
        // list's receiver reads them; idling delivers the broadcast.
        shadowOf(wifi).setScanResults(results);
        Host.app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        Host.idle(500);
        return list;
    }

    private static void enterPassword(RecyclerView rv, String password) {
        // Comparing the count of shown dialogs proves the row click opened a new prompt rather
        // than the test picking up an older dialog.
        int before = ShadowDialog.getShownDialogs().size();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
    }

    @Test
    public void errorBoxListsCameraNetworksAndHandsThePickedOneToTheMainScreen() {
        WiFiList list = openListFromErrorBox("HomeNet", Host.CAMERA_SSID);
        RecyclerView rv = list.findViewById(R.id.rv_recyclerview);
        // Two networks were scanned, but only the camera's is listed; HomeNet is left out.
        assertEquals(1, rv.getAdapter().getItemCount());

        // An empty and a seven-character password both get the length toast and start nothing; the
        // eight-character one below is accepted.
        for (String wrong : new String[] { "", "1234567" }) {
            enterPassword(rv, wrong);
            assertEquals(list.getString(R.string.wifi_password_len_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(list).peekNextStartedActivity());
        }
        enterPassword(rv, "12345678");
        // The accepted pick reaches MainActivity as the wifi_ssid and wifi_password extras, and
        // the list finishes.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.CAMERA_SSID, next.getStringExtra("wifi_ssid"));
        assertEquals("12345678", next.getStringExtra("wifi_password"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheList() {
        WiFiList list = openListFromErrorBox(Host.CAMERA_SSID);
        Host.back(list);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.app_exit_quest), shadowOf(ask).getMessage().toString());
        // Back only shows the question; the list stays open until it is answered.
        assertFalse(list.isFinishing());
    }

    @Test
    public void forwardGoesOnWithoutANetwork() {
        WiFiList list = openListFromErrorBox(Host.CAMERA_SSID);
        list.findViewById(R.id.forward_wifi).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Forward passes no SSID extra, so MainActivity starts without a network to join.
        assertNull(next.getStringExtra("wifi_ssid"));
        assertTrue(list.isFinishing());
    }
}
