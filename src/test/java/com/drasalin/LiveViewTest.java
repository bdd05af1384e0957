package com.drasalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;

import camera.Camera;

import com.draviria.e350w.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live tab: connect and preview, its buttons, what the camera starts, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Replaced by a second instance in mirroredRearCameraSwitchesBackAndForth, so tearDown stops
     * whichever one is current.
     */
    private Camera camera;
    /**
     * Kept as the controller, not the activity, so stoppingTheAppEndsSession can drive pause and
     * stop through it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Host.grantPermissions();
        Host.joinCameraWifi();
        // the clock starts again with each test; the buttons' double-click guard must too
        ReflectionHelpers.setStaticField(Utils.class, "sLastClick", Long.MIN_VALUE / 2);
        // Half of Long.MIN_VALUE lies far in the past, yet the current time can still be
        // subtracted from it without wrapping around.
        ReflectionHelpers.setStaticField(Utils.class, "sLastClick2", Long.MIN_VALUE / 2);
        MainFreeView.bQuitAppFirst = true;
        MainFreeView.flag_CH = 1;
        MainFreeView.Format_Value = 0;
        MainProtocol.PLATFORM_CEHCK = 0;
        MainProtocol.FHD_CHECK = 0;
        // The firmware string picks the model the app detects: "SIM 2.0.0" leaves
        // MainProtocol.VER_CHECK at 2, while "MK3W V1.0.4" gives 16.
        camera = Host.startCamera("SIM 2.0.0");
    }

    @After
    public void tearDown() {
        // Sets the value the app itself sets once the camera reports an error stop (see
        // answersWhatTheCameraStarts), before the camera and link go away.
        MainFreeView.sPreviewStopFlag = 1;
        Host.stopCamera(camera);
    }

    /** MainActivity as the notice screen opens it; its live tab connects and the preview runs. */
    private void startLive() {
        // Builds MainActivity directly, skipping MainIntro and the notice screen that
        // Host.startMain goes through.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The preview counts as running only once MainFreeView.activity and its backbit exist and
        // musicimage has a drawable; 20 s allows for the connect exchange.
        assertTrue(Host.idleUntil(() -> MainFreeView.activity != null && MainFreeView.activity.backbit != null
                && ((ImageView) view(R.id.musicimage)).getDrawable() != null, 20000));
    }

    private int count(int cmd) {
        // Counts repeats of one command code, so a count taken before an action and compared after
        // it shows that a new one arrived.
        return Collections.frequency(camera.received(), cmd);
    }

    private static int arg(byte[] payload) {
        // Reads the first four payload bytes as a little-endian int, so 01 00 00 00 gives 1.
        return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private void click(int id) {
        Host.idle(1000); // past the buttons' double-click guard
        // performClick runs the listener at once on the test thread.
        view(id).performClick();
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void connectsAndShowsLiveView() {
        startLive();
        // 41022 is checked here with argument 1 and in the exit tests with argument 0, so payload
        // must return the latest payload for a code.
        assertEquals(1, arg(camera.payload(41022)));
        assertTrue(camera.received().containsAll(Arrays.asList(41012, 40878, 8193, 511)));
        assertTrue(Host.idleUntil(() -> camera.received().contains(40977), 5000));
        assertEquals(36, camera.payload(40977).length);
        assertEquals(2, MainProtocol.VER_CHECK);
        assertEquals(Host.CAMERA_SSID, ((TextView) view(R.id.main_ssid)).getText().toString());
        assertEquals(main.get().getString(R.string.blackbox_view_camera_front), ((TextView) view(R.id.main_ch)).getText().toString());
        // A running animation on live_rec shows that recording is indicated.
        assertNotNull(view(R.id.live_rec).getAnimation());
        // Waits because the voltage text arrives after the preview is already shown.
        assertTrue(Host.idleUntil(() -> "12.4V".contentEquals(((TextView) view(R.id.main_volt)).getText()), 5000));
    }

    @Test
    public void buttonsWork() throws Exception {
        startLive();
        Context c = main.get();
        // Snapshot first, so the wait below needs a new 40973 and is not satisfied by one sent
        // during connect.
        int voice = count(40973);
        click(R.id.edit_button);
        assertTrue(Host.idleUntil(() -> count(40973) > voice && view(R.id.edit_button).isEnabled(), 5000));
        assertEquals(0, arg(camera.payload(40973)));
        // The button's background switches to the sound-on selector, as read from the drawable's
        // resource id.
        assertEquals(R.drawable.selector_video_sound_on0, shadowOf(view(R.id.edit_button).getBackground()).getCreatedFromResId());

        click(R.id.edit_button2);
        assertTrue(Host.idleUntil(() -> c.getString(R.string.blackbox_view_camera_rear).contentEquals(((TextView) view(R.id.main_ch)).getText()), 5000));

        click(R.id.edit_button3);
        Host.idle(200);
        // The preference default passed here is 1, so reading 2 proves the click wrote the value.
        assertEquals(2, c.getSharedPreferences("seve_camreversed", Context.MODE_PRIVATE).getInt("seve_camreversed", 1));

        click(R.id.btn_full_screen);
        assertEquals(View.GONE, view(R.id.main_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.main_top_relativelayout).getVisibility());
        click(R.id.btn_full_screen);
        assertEquals(View.VISIBLE, view(R.id.main_bottom).getVisibility());

        // Clears earlier toasts, so only one shown after this click could fail the check below.
        ShadowToast.reset();
        assertEquals(View.VISIBLE, view(R.id.edit_button4).getVisibility());
        click(R.id.edit_button4);
        assertTrue(Host.idleUntil(() -> camera.received().contains(40904), 5000));
        Thread.sleep(1600); // the check runs on a Timer 1.4 s after the click
        Host.idle(500);
        assertFalse(ShadowToast.showedToast(c.getString(R.string.setting_error_ver)));
    }

    @Test
    public void mirroredRearCameraSwitchesBackAndForth() throws Exception {
        // Replaces the camera from setUp, because the firmware string is fixed when a camera
        // starts.
        Host.stopCamera(camera);
        camera = Host.startCamera("MK3W V1.0.4"); // a model that mirrors each rear camera on its own
        startLive();
        assertEquals(16, MainProtocol.VER_CHECK);
        Context c = main.get();
        click(R.id.edit_button2);
        assertTrue(Host.idleUntil(() -> c.getString(R.string.blackbox_camera_rear1).contentEquals(((TextView) view(R.id.main_ch)).getText()), 5000));
        click(R.id.edit_button3);
        Host.idle(200);
        // This model stores the mirroring for each rear camera under its own key, here
        // rear_0_mk3w.
        assertEquals(2, c.getSharedPreferences("rear_reverse_mk3w", Context.MODE_PRIVATE).getInt("rear_0_mk3w", 1));
        // the camera's replies switch back and forth while the mirrored frames keep coming
        Thread replies = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                try {
                    // i % 2 alternates the argument 0, 1, 0, ... across 300 sends spaced about 5
                    // ms apart.
                    camera.send(41015, i % 2);
                    Thread.sleep(5);
                } catch (Exception e) {
                    // Ends the sender once a send fails, for example when the camera has stopped.
                    return;
                }
            }
        });
        replies.start();
        assertTrue(Host.idleUntil(() -> !replies.isAlive(), 10000));
        Host.idle(500);
        // After the alternating replies, the label still names rear camera 1.
        assertEquals(c.getString(R.string.blackbox_camera_rear1), ((TextView) view(R.id.main_ch)).getText().toString());
    }

    @Test
    public void answersWhatTheCameraStarts() throws Exception {
        startLive();
        camera.send(40886, 0);
        // The condition requires more 40887 commands than 40908 commands after the camera's 40886.
        assertTrue(Host.idleUntil(() -> count(40887) > count(40908), 5000));

        File folder = new File(main.get().getExternalFilesDir(null), "MyDean/P_PHOTO");
        folder.mkdirs();
        // The earlier name sorts before the one the app writes, so names[1] after sorting is the
        // new file.
        new File(folder, "20000101000000.jpg").createNewFile();
        camera.send(41083, 0);
        // The camera's 41083 makes the app save one more photo into the same folder.
        assertTrue(Host.idleUntil(() -> folder.list().length == 2, 5000));
        String[] names = folder.list();
        Arrays.sort(names);
        click(R.id.edit_button5);
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.Parking_PhotoImage);
        // The dialog from edit_button5 shows the newest parking photo, as shown by the path its
        // bitmap was decoded from.
        assertEquals(new File(folder, names[1]).getPath(), shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath());

        camera.send(40888, 0);
        // 40888 is answered with 40889 and an error dialog, and the preview stop flag is raised.
        assertTrue(Host.idleUntil(() -> camera.received().contains(40889) && ShadowDialog.getLatestDialog() instanceof CustomDialog4, 5000));
        assertEquals(main.get().getString(R.string.blackbox_error_stop), dialogText(R.id.textView2));
        assertEquals(1, MainFreeView.sPreviewStopFlag);
    }

    @Test
    public void backAsksBeforeExitAndConfirmEndsSession() {
        startLive();
        Host.back(main.get());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof CustomDialog2);
        assertEquals(main.get().getString(R.string.app_exit), dialogText(R.id.textView));
        // Cancel must close the dialog and leave both the activity and the process running.
        exit.findViewById(R.id.cancle_btn).performClick();
        Host.idle(1500);
        assertFalse(exit.isShowing());
        assertFalse(main.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Only a key-down is dispatched this time, then the ok button of the latest dialog is
        // clicked.
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The null check lets the wait poll until a 41022 payload exists before reading its
        // argument.
        assertTrue(Host.idleUntil(() -> camera.payload(41022) != null && arg(camera.payload(41022)) == 0, 5000));
        assertTrue(Host.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 3000));
    }

    @Test
    public void homeQuits() {
        startLive();
        // The system sends this broadcast with reason "homekey" when Home is pressed.
        main.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(Host.idleUntil(() -> arg(camera.payload(41022)) == 0, 5000));
        assertTrue(Host.idleUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 3000));
    }

    @Test
    public void stoppingTheAppEndsSession() {
        startLive();
        main.pause().stop();
        assertTrue(Host.idleUntil(() -> arg(camera.payload(41022)) == 0, 5000));
        // Checked without waiting, so the kill must already have happened once the final 41022
        // argument 0 has arrived.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
