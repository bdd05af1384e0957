package com.drasalin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import camera.Camera;

import com.drasalin.intro.MainIntro;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's part, as the host (Robolectric) plays it: permissions, the phone on the camera's Wi-Fi,
 * the camera stand-in, and time passing on the main thread while the app's own threads run.
 */
public final class Host {

    public static final String CAMERA_SSID = "ExampleCam_SIM";

    static final String[] PERMISSIONS = {
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.NEARBY_WIFI_DEVICES,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** The phone joined to the camera's network: DHCP server 192.168.100.1 and a completed link. */
    public static void joinCameraWifi() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0164A8C0;
        dhcp.ipAddress = 0x0264A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(CAMERA_SSID);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
    }

    /** The camera stand-in with its SD card, a generic model unless the firmware says otherwise. */
    public static Camera startCamera(String firmware) throws Exception {
        return new Camera("SIMCAM", firmware, new File("stubs/camera/sd")).start();
    }

    /** Stops the camera and closes the link, then lets the app's threads post their last messages while the app still runs. */
    public static void stopCamera(Camera camera) {
        camera.stop();
        MainProtocol.finishSocket();
        for (int i = 0; i < 10; i++) {
            idle(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets time pass on the main thread in small steps, while the app's threads work, until done. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** A whole Back press, key down then key up, as a phone delivers it. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the given time pass on the main thread. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The start as the user makes it: MainIntro, the notice's confirm, then MainActivity. */
    public static MainActivity startMain() {
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().get();
        if (!idleUntil(() -> shadowOf(intro).peekNextStartedActivity() != null, 10000)) {
            throw new AssertionError("MainIntro started nothing");
        }
        ActivityWarning warning = follow(intro, ActivityWarning.class);
        warning.findViewById(R.id.warning_ok).performClick();
        return follow(warning, MainActivity.class);
    }

    /** Starts the activity the given one has just started, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
