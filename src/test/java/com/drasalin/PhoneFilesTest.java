/*
 * Checks the phone-files tab, which lists recordings and photos already on the phone. It seeds
 * MediaStore rows or files in the app's P_PHOTO folder before the app starts. startApp then runs
 * the real start through Host.startMain and switches to the tab, and showTab opens one inner tab
 * and returns its ListView. Synthetic touches drive each list: tap, long press or swipe. The tests
 * check the started intents, the confirm dialogs and the MediaStore row counts. setUp and tearDown
 * reset static fields of MainFileListView, MainActivity and MainProtocol, which persist between
 * tests.
 */
package com.drasalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;


import camera.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The phone-files tab: videos, photos and parking photos listed, played or viewed, shared, deleted; Back. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFilesTest {

    private static final File SD = new File("stubs/camera/sd");
    private Camera camera;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.grantPermissions();
        Host.joinCameraWifi();
        camera = Host.startCamera("SIM 2.0.0");
        MainFileListView.bQuitAppFirst = true;
        MainFileListView.mShareValue = 0;
    }

    @After
    public void tearDown() {
        Host.stopCamera(camera);
        MainActivity.currentclassNum = 0;
        MainProtocol.OnStopFlag = true;
    }

    @Test
    public void videoTabsListPlayShareAndDelete() throws Exception {
        // Raw .264 bytes are stored under an .mp4 display name; the list shows the name and
        // playback gets only the content Uri.
        Uri normal = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/MyDean/Normal/", "20250101_120000_IA.mp4",
                new File(SD, "normal/20250101_120000_IA.264"));
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/MyDean/Event/", "20250101_120030_EA.mp4",
                new File(SD, "event/20250101_120030_EA.264"));
        startApp();

        // Tab 1 holds the event recording and tab 0 the normal one, each listing only its own
        // folder.
        ListView list = showTab(1);
        assertEquals("20250101_120030_EA.mp4", row(list, 0));
        list = showTab(0);
        assertEquals(1, list.getCount());
        assertEquals("20250101_120000_IA.mp4", row(list, 0));

        // A tap plays the file.
        tap(list);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MainFileDownView.class.getName(), play.getComponent().getClassName());
        // Built from the tap's intent, as the system would start the player.
        MainFileDownView player = Robolectric.buildActivity(MainFileDownView.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(normal.toString(), video.getVideoURIString());
        // The VideoView is given the MediaStore Uri itself and is started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A long press shares it.
        longPress(list);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, and its EXTRA_STREAM is the
        // same Uri the row came from.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(normal, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A swipe asks; cancel keeps the file, confirm deletes it.
        swipe(list);
        dialogButton(R.string.file_remove_quest, R.id.cancle_btn);
        assertEquals(1, count(normal));
        swipe(list);
        dialogButton(R.string.file_remove_quest, R.id.ok_btn);
        // Lets the delete reach MediaStore and the list.
        Host.idle(500);
        assertEquals(0, count(normal));
        assertEquals(0, list.getCount());

        // Back asks to exit; confirming disconnects from the camera.
        Host.back(main);
        dialogButton(R.string.app_exit_quest, R.id.ok_btn);
        // Confirming exit sends 0xA03E with four zero bytes, the disconnect frame MainProtocolTest
        // checks.
        assertTrue(Host.idleUntil(() -> camera.received().contains(0xA03E)
                && Arrays.equals(new byte[4], camera.payload(0xA03E)), 3000));
    }

    @Test
    public void aVideoUnderAnyNamePlays() throws Exception {
        Uri trip = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/MyDean/Normal/", "trip.mp4",
                new File(SD, "normal/20250101_120000_IA.264"));
        startApp();
        ListView list = showTab(0);
        assertEquals("trip.mp4", row(list, 0));
        tap(list);
        Intent play = shadowOf(main).getNextStartedActivity();
        // A display name outside the camera's timestamp pattern still lists, and the tap passes
        // the Uri string as "filename".
        assertEquals(trip.toString(), play.getStringExtra("filename"));
    }

    @Test
    public void photosTabViewsSharesAndDeletes() throws Exception {
        Uri photo = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/MyDean/Photo/", "20250101_120010_JA.jpg",
                new File(SD, "photo/20250101_120010_JA.jpg"));
        startApp();
        ListView list = showTab(3);
        assertEquals("20250101_120010_JA.jpg", row(list, 0));
        viewShareDelete(list, photo.toString(), photo);
        assertEquals(0, count(photo));
    }

    @Test
    public void parkingPhotosTabListsScreenshotsAndViewsSharesDeletes() throws Exception {
        File dir = new File(Host.app().getExternalFilesDir(null), "MyDean/P_PHOTO");
        dir.mkdirs();
        File shot = new File(dir, "20250101130000.jpg");
        Files.copy(new File(SD, "photo/20250101_120010_JA.jpg").toPath(), shot.toPath());
        startApp();
        assertEquals(View.VISIBLE, MainFileListViewEntry.mTabHost.getTabWidget().getChildTabViewAt(4).getVisibility());
        ListView list = showTab(4);
        assertEquals("20250101130000.jpg", row(list, 0));
        // Parking photos are shared through a content Uri built from the file name under the
        // p_photo path, not as the file path.
        viewShareDelete(list, shot.getPath(), Uri.parse("content://com.drasalin.fileprovider/p_photo/20250101130000.jpg"));
        // Deleting a parking photo removes the file itself.
        assertFalse(shot.exists());
    }

    /** Tap views the image, long press shares it, Back asks to exit (cancel), swipe deletes it (cancel, then confirm). */
    private void viewShareDelete(ListView list, String filename, Uri shared) {
        // Tap, long press and swipe all hit row 0, because touch aims just below the first row's
        // top.
        tap(list);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPhotoView.class.getName(), view.getComponent().getClassName());
        assertEquals(filename, view.getStringExtra("filename"));
        MainPhotoView viewer = Robolectric.buildActivity(MainPhotoView.class, view).setup().get();
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer's only content child is the image view, holding a bitmap 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        longPress(list);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(shared, share.getParcelableExtra(Intent.EXTRA_STREAM));

        Host.back(main);
        // Cancel keeps the app on the list, so the swipes that follow still act on it.
        dialogButton(R.string.app_exit_quest, R.id.cancle_btn);

        swipe(list);
        dialogButton(R.string.file_remove_quest, R.id.cancle_btn);
        // After cancel the row stays, and after confirm the list is empty.
        assertEquals(1, list.getCount());
        swipe(list);
        dialogButton(R.string.file_remove_quest, R.id.ok_btn);
        Host.idle(500);
        assertEquals(0, list.getCount());
    }

    private void startApp() {
        main = Host.startMain();
        // 0x01FF is 511, the same command LiveViewTest waits for while connecting.
        assertTrue(Host.idleUntil(() -> camera.received().contains(0x01FF), 20000));
        // Tab 1 of MainActivity is the phone-files tab; the 1.5 s idle lets its inner tabs load.
        main.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        Host.idle(1500);
    }

    /** Opens a tab of the phone-files tab and returns its list once the rows are in. */
    private ListView showTab(int index) {
        MainFileListViewEntry.mTabHost.getTabWidget().getChildTabViewAt(index).performClick();
        Host.idle(500);
        String tag = MainFileListViewEntry.mTabHost.getCurrentTabTag();
        // The list is the root view of the fragment tagged with the current tab's tag.
        return (ListView) MainFileListViewEntry.activity.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String row(ListView list, int position) {
        // getChildAt counts rows laid out on screen, so position indexes visible rows only.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvCoustId)).getText().toString();
    }

    private static Uri insert(Uri collection, String folder, String name, File bytes) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // The row is created with only a name and a folder; the bytes are written through the Uri
        // afterwards.
        Uri uri = Host.app().getContentResolver().insert(collection, values);
        try (OutputStream out = Host.app().getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(bytes.toPath()));
        }
        return uri;
    }

    private static int count(Uri uri) {
        try (Cursor c = Host.app().getContentResolver().query(uri, null, null, null, null)) {
            // Returns 1 while the row exists and 0 once it is deleted, with a null cursor also
            // taken as 0.
            return c == null ? 0 : c.getCount();
        }
    }

    private void dialogButton(int message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(message), ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        dialog.findViewById(button).performClick();
        // The click must also close the dialog, or the next gesture would land under it.
        assertFalse(dialog.isShowing());
    }

    private static void touch(ListView list, long down, int action, float x) {
        // Every event of a gesture shares the down time, with y fixed 10 pixels below the first
        // row's top.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, list.getChildAt(0).getTop() + 10, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(ListView list) {
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 20);
        touch(list, down, MotionEvent.ACTION_UP, 20);
        Host.idle(300);
    }

    private static void longPress(ListView list) {
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 20);
        // Holds the press for 1 s of main-thread time before lifting it.
        Host.idle(1000);
        touch(list, down, MotionEvent.ACTION_UP, 20);
        Host.idle(300);
    }

    private static void swipe(ListView list) {
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 20);
        // Moves right from x 20 through 60 to 10 pixels short of the list's right edge, so the
        // swipe spans nearly the whole row.
        touch(list, down, MotionEvent.ACTION_MOVE, 60);
        touch(list, down, MotionEvent.ACTION_MOVE, list.getWidth() - 10);
        touch(list, down, MotionEvent.ACTION_UP, list.getWidth() - 10);
        Host.idle(300);
    }
}
