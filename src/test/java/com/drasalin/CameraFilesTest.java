/*
 * Robolectric tests that start a Camera through Host, launch MainActivity, open its third main tab
 * and drive the inner file lists, menus and dialogs. Each test calls openCameraFiles first, which
 * sets camera and main for tearDown. Most assertions check which commands and payloads the camera
 * received, and MediaStore queries check what the phone saved. Static fields of the list screens
 * and MainProtocol carry over between tests, so setUp and tearDown reset the ones these tests
 * depend on.
 */
package com.drasalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import camera.Camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The camera-files tab against the camera stand-in: lists, play from the camera, downloads, photos, Back. */
@RunWith(RobolectricTestRunner.class)
public class CameraFilesTest {

    private Camera camera;
    private MainActivity main;

    @Before
    public void setUp() {
        // Permissions and the camera Wi-Fi are in place before any screen is built. The list
        // screens' static flags are set here because static fields keep whatever an earlier test
        // left.
        Host.grantPermissions();
        Host.joinCameraWifi();
        MainFileListView_blackbox1.mCheck = true;
        MainFileListView_blackbox2.bQuitAppFirst = true;
        MainFileListView_blackbox5.bQuitAppFirst = true;
    }

    @After
    public void tearDown() {
        Host.stopCamera(camera);
        // VER_CHECK and PLATFORM_CEHCK are static and set from the firmware on connect, so they go
        // back to their starting values for the next test.
        MainProtocol.VER_CHECK = -1;
        MainProtocol.PLATFORM_CEHCK = 0;
    }

    /**
     * A fresh folder per test, used as the camera's file root where a test builds its own
     * recordings.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Starts the app against a camera of the given firmware and opens the camera-files tab. */
    private void openCameraFiles(String firmware) throws Exception {
        openCameraFiles(Host.startCamera(firmware));
    }

    private void openCameraFiles(Camera camera) throws Exception {
        this.camera = camera;
        main = Host.startMain();
        // Waits up to 20 s until the camera has received command 0x01FF, then clicks main tab
        // index 2 and idles for it to build.
        assertTrue(Host.idleUntil(() -> camera.received().contains(0x01FF), 20000));
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        Host.idle(200);
    }

    /** Opens inner tab i (0 normal .. 4 dual saving) and waits for its n rows. */
    private ListView openInnerTab(int i, int n) {
        // Counts the 0xA025 requests already made so the wait below sees a new list request from
        // this tab, not an earlier one. Tab 0 loads when the tab opens, so only other tabs are
        // clicked, after a 3.5 s wait.
        int asked = lists();
        if (i > 0) {
            Host.idle(3500); // the other tabs are locked while one loads
            MainFileListView_blackbox1.mTabHost.getTabWidget().getChildTabViewAt(i).performClick();
        }
        assertTrue(Host.idleUntil(() -> lists() > asked, 10000));
        assertTrue(Host.idleUntil(() -> list(i).getAdapter().getCount() == n, 5000));
        return list(i);
    }

    private int lists() {
        return (int) camera.received().stream().filter(c -> c == 0xA025).count();
    }

    /** The list on screen, laid out. */
    private static ListView list(int i) {
        // Inner tab 3 shows blackbox5's list, and every other inner tab shares blackbox2's list.
        ListView list = i == 3 ? MainFileListView_blackbox5.mListView : MainFileListView_blackbox2.mListView;
        Host.idle(200);
        // Measuring and laying out at 480 x 2000 makes the ListView create its row views, without
        // which getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvCoustId)).getText().toString());
        }
        return rows;
    }

    /** Clicks button k (1-based) of the menu dialog on top. */
    private static void menu(int k) {
        Dialog menu = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        menu.findViewById(ids[k - 1]).performClick();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int[] ints(byte[] p) {
        // The first three little-endian ints of a payload. The test comments read them as list
        // type, file index and camera channel.
        ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
        return new int[]{b.getInt(), b.getInt(), b.getInt()};
    }

    /** The videos MediaStore holds in a folder. */
    private List<String> videos(String folder) {
        // RELATIVE_PATH must match exactly, so callers pass the folder with its trailing slash.
        Cursor c = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
                new String[]{folder}, null);
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void videoTabsListCameraFilesInPreferredOrder() throws Exception {
        openCameraFiles("SIM 2.0.0");
        ListView normal = openInnerTab(0, 2);
        assertEquals(List.of("2025/01/01 12:01:00", "2025/01/01 12:00:00"), rows(normal)); // newest first
        // The first byte of the list request is 0 for the first inner tab.
        assertEquals(0, camera.payload(0xA025)[0]);

        // The last button of a row's menu reverses the order and keeps it.
        normal.performItemClick(normal.getChildAt(0), 0, 0);
        menu(2);
        assertTrue(Host.idleUntil(() -> rows(list(0)).equals(List.of("2025/01/01 12:00:00", "2025/01/01 12:01:00")), 5000));
        assertEquals(1, main.getSharedPreferences("save_edit", Context.MODE_PRIVATE).getInt("save_edit", 0));

        assertEquals(List.of("2025/01/01 12:00:30"), rows(openInnerTab(1, 1)));
        assertEquals(List.of("2025/01/01 13:00:00"), rows(openInnerTab(2, 1)));
        // With this firmware the fifth inner tab is hidden.
        assertEquals(View.GONE, MainFileListView_blackbox1.mTabHost.getTabWidget().getChildTabViewAt(4).getVisibility());
    }

    @Test
    public void dualSavingTabListsOnItsModels() throws Exception {
        openCameraFiles("SIM MK300 1.0.0");
        // This firmware string sets VER_CHECK to 32, a model on which the fifth inner tab is
        // shown.
        assertEquals(32, MainProtocol.VER_CHECK);
        assertEquals(View.VISIBLE, MainFileListView_blackbox1.mTabHost.getTabWidget().getChildTabViewAt(4).getVisibility());
        openInnerTab(0, 2);
        ListView dual = openInnerTab(4, 1);
        assertEquals(List.of("2025/01/01 14:00:00"), rows(dual));
        // The fifth inner tab asks for list type 3, the same first byte the photo tab sends.
        assertEquals(3, camera.payload(0xA025)[0]);

        // Its download asks for list type 3 and lands in the dual saving folder.
        dual.getChildAt(0).findViewById(R.id.sendBtn).performClick();
        menu(1); // front camera
        // A CustomDialog4 on top marks the end of the download. The payload then shows list type
        // 3, index 0 and channel 0.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog4, 20000));
        assertArrayEquals(new int[]{3, 0, 0}, ints(camera.payload(0x2008)));
        assertEquals(List.of("20250101_140000_IA.mp4"), videos("Movies/MyDean/Dual saving/"));
    }

    @Test
    public void aNewMainScreenBuildsItsCameraFilesTabAgain() throws Exception {
        openCameraFiles("SIM 2.0.0");
        openInnerTab(0, 2);
        // A second MainActivity is built, and after its tab opens the camera-files fragment has a
        // view again and loads its list anew.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(5000);
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        Host.idle(200);
        assertNotNull(MainFileListView_blackbox1.activity.getView());
        openInnerTab(0, 2);
    }

    @Test
    public void rowAndChannelPlayFromCamera() throws Exception {
        List<byte[]> audio = new ArrayList<>();
        // Audio written to any AudioTrack is collected to prove sound played, and the listener is
        // removed in finally so later tests do not feed it.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> audio.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            // A recording long enough for the sound to start with the pictures (8 x 2 s).
            File normal = tmp.newFolder("normal");
            File sd = new File("stubs/camera/sd/normal");
            for (String name : new String[]{"20250101_120000_IA.264", "20250101_120000_IA.pcm", "20250101_120100_IA.pcm"}) {
                Files.copy(new File(sd, name).toPath(), new File(normal, name).toPath());
            }
            byte[] video = Files.readAllBytes(new File(sd, "20250101_120100_IA.264").toPath());
            // Appending the clip eight times gives the 480 frames checked below. At 30 fps that is
            // 480 / 30 = 16 s, shown as "00:16".
            for (int i = 0; i < 8; i++) {
                Files.write(new File(normal, "20250101_120100_IA.264").toPath(), video, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            // This camera serves the folder built above instead of the default files.
            openCameraFiles(new Camera("SIMCAM", "SIM 2.0.0", tmp.getRoot()).start());
            ListView rows = openInnerTab(0, 2);
            rows.performItemClick(rows.getChildAt(0), 0, 0); // 12:01:00, front only
            menu(1); // front camera
            MainFileFreeView play = Host.follow(main, MainFileFreeView.class);
            assertTrue(Host.idleUntil(() -> camera.payload(0x2008) != null, 5000));
            // The first row is file index 1 because the list shows the newest first.
            assertArrayEquals(new int[]{0, 1, 0}, ints(camera.payload(0x2008))); // normal, index 1, front
            SeekBar seek = play.findViewById(R.id.file_preview_seekbar);
            // The stream played to its end: the bar is full, its 480 frames at 30 a second shown as the duration.
            assertTrue(Host.idleUntil(() -> seek.getMax() == 480 && seek.getProgress() == 480, 15000));
            assertEquals("00:16", ((TextView) play.findViewById(R.id.file_preview_duration)).getText().toString());
            assertNotNull(((ImageView) play.findViewById(R.id.musicimage)).getDrawable());
            assertFalse(audio.isEmpty());
            // Each shown dialog is checked so that none carries the playback error text.
            for (Dialog d : ShadowDialog.getShownDialogs()) { // no failure alert while the first picture comes
                TextView message = d.findViewById(android.R.id.message);
                assertFalse(message != null && main.getString(R.string.file_playback_error).equals(message.getText().toString()));
            }
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void downloadVideoBecomesMp4InPhoneFiles() throws Exception {
        openCameraFiles("SIM 2.0.0");
        ListView normal = openInnerTab(0, 2);
        // Row 1 is the older file, and menu(2) picks rear camera 1, so the payload ends in channel
        // 1 and the saved name ends in IB.
        normal.getChildAt(1).findViewById(R.id.sendBtn).performClick(); // 12:00:00
        menu(2); // rear camera 1
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog4, 20000));
        assertEquals(main.getString(R.string.file_download_complete), text(ShadowDialog.getLatestDialog(), R.id.textView2));
        assertArrayEquals(new int[]{0, 0, 1}, ints(camera.payload(0x2008)));
        // Some shown DownloadProgress must have reached "100".
        boolean progress = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progress |= d instanceof DownloadProgress && "100".equals(text(d, R.id.fileText));
        }
        assertTrue(progress);
        // No plain file is left in the app's external files folder once the MP4 is built.
        assertEquals(0, main.getExternalFilesDir(null).listFiles(File::isFile).length);

        assertEquals(List.of("20250101_120000_IB.mp4"), videos("Movies/MyDean/Normal/"));

        // After the lock time, main tab 1 lists phone files, and it must show exactly the one MP4
        // just saved.
        Host.idle(5000); // the main tabs are locked a while after a change
        main.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(Host.idleUntil(() -> MainFileListView.marItem != null && MainFileListView.marItem.size() == 1, 5000));
        assertEquals("20250101_120000_IB.mp4", MainFileListView.marItem.get(0).sCustId);
    }

    @Test
    public void photosTabListsViewsAndDownloads() throws Exception {
        // save_edit is set to 1 before start; with it the photo list shows the later name first.
        Host.app().getSharedPreferences("save_edit", Context.MODE_PRIVATE).edit().putInt("save_edit", 1).commit();
        openCameraFiles("SIM 2.0.0");
        openInnerTab(0, 2);
        ListView photos = openInnerTab(3, 2);
        assertEquals(List.of("20250101_120020_JA.jpg", "20250101_120010_JA.jpg"), rows(photos)); // pref 1: newest first

        photos.performItemClick(photos.getChildAt(0), 0, 0);
        menu(1); // view
        MainFileFreeView view = Host.follow(main, MainFileFreeView.class);
        assertTrue(Host.idleUntil(() -> camera.payload(0x2008) != null, 5000));
        assertArrayEquals(new int[]{3, 1, 0}, ints(camera.payload(0x2008))); // photo, index 1
        // Viewing a photo hides the playback control bar, and sPlayStopFlag reaches 1 when the
        // view is done.
        assertEquals(View.GONE, view.findViewById(R.id.file_preview_bottom_controlbox).getVisibility());
        assertTrue(Host.idleUntil(() -> MainFileFreeView.sPlayStopFlag == 1, 10000));

        photos.getChildAt(0).findViewById(R.id.sendBtn).performClick();
        menu(1); // download
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] cols = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.IS_PENDING};
        // Polls until the photo folder has an entry with IS_PENDING 0, which means its write has
        // finished.
        assertTrue(Host.idleUntil(() -> {
            Cursor c = main.getContentResolver().query(images, cols, MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
                    new String[]{"Pictures/MyDean/Photo/"}, null);
            boolean done = c.moveToFirst() && c.getInt(2) == 0;
            c.close();
            return done;
        }, 10000));
        assertArrayEquals(new int[]{3, 1, 0}, ints(camera.payload(0x2008)));
        // Queries all images with no filter, so this test expects the download to be the only
        // image in MediaStore.
        Cursor c = main.getContentResolver().query(images, cols, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("20250101_120020_JA.jpg", c.getString(0));
        byte[] saved = read(main.getContentResolver().openInputStream(Uri.withAppendedPath(images, c.getString(1))));
        c.close();
        // The saved bytes must equal the camera's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/camera/sd/photo/20250101_120020_JA.jpg").toPath()), saved);
    }

    @Test
    public void backInCameraListsAsksToExit() throws Exception {
        openCameraFiles("SIM 2.0.0");
        openInnerTab(0, 2);
        // Back on the camera lists shows a CustomDialog2 asking to exit. It stays up for 1.5 s
        // without finishing the activity, and cancel closes only the dialog.
        Host.back(main);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CustomDialog2);
        assertEquals(main.getString(R.string.app_exit_quest), text(ask, R.id.textView2));
        Host.idle(1500);
        assertFalse(main.isFinishing()); // the question stays open until it is answered
        ask.findViewById(R.id.cancle_btn).performClick();
        assertFalse(ask.isShowing());

        // From the photo tab, Back and ok send 0xA03E with first byte 0 and then kill the process.
        openInnerTab(3, 2);
        Host.back(main);
        ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_exit), text(ask, R.id.textView));
        ask.findViewById(R.id.ok_btn).performClick();
        Host.idle(1500);
        assertEquals(0, camera.payload(0xA03E)[0]); // disconnect
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
