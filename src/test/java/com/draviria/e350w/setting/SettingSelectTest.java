/*
 * Drives the app's Settings tab end to end against an in-process camera that answers each set
 * command with its result field and keeps the accepted values in its config. Each test starts the
 * camera with a firmware string, launches the main screen, waits for the clock sync and the config
 * fetch, then taps rows and works the screens they open. It checks both the payload the camera
 * received and what the tab shows after a fresh fetch. The seen map links connect() and sent(), so
 * every sent() call waits for one new arrival of its command. Settings that restart the camera go
 * through restart(), which reconnects from a new main screen.
 */
package com.draviria.e350w.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draviria.e350w.utils.Logger;
import com.drasalin.Host;
import com.drasalin.MainActivity;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import camera.Camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Settings tab against the camera: its rows, the option screen, and the ADAS, LDWS, clock and night vision screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingSelectTest {

    private Camera camera;
    private MainActivity main;
    /**
     * Intent of the last screen tap() started; returned() delivers that screen's result against
     * it, so the tests keep one option screen open at a time.
     */
    private Intent opened;
    /**
     * Command -> how many of its arrivals have been consumed; a missing key counts as zero.
     */
    private final Map<Integer, Integer> seen = new HashMap<>();

    @Before
    public void setUp() {
        Host.grantPermissions();
        Host.joinCameraWifi();
        // These statics outlive a test, so each test sets them before the app starts.
        MainProtocol.VER_CHECK = -1;
        MainProtocol.PLATFORM_CEHCK = 0;
        MainProtocol.FHD_CHECK = 0;
        Logger.HIDE_UNUSE_SETTINGS = true;
    }

    @After
    public void tearDown() {
        Host.stopCamera(camera);
        MainProtocol.PLATFORM_CEHCK = 0; // the model detection never clears it
    }

    /** Starts the app against a camera of this firmware (json: a model that reports JSON) and opens the Settings tab. */
    private ListView start(String firmware, boolean json) throws Exception {
        camera = Host.startCamera(firmware);
        camera.json = json;
        return connect(Host.startMain());
    }

    /** The live tab connects and sets the camera's clock; then the Settings tab opens. */
    private ListView connect(MainActivity m) {
        main = m;
        int syncs = count(40977);
        // Waiting for one more 40977 than before also catches the new sync after restart()
        // reconnects.
        assertTrue(Host.idleUntil(() -> count(40977) > syncs, 20000));
        // Marks that sync as consumed, so a later sent(40977) waits for the clock screen's own.
        seen.put(40977, count(40977));
        return settings();
    }

    /** Opens the Settings tab (from another tab when it is open) and waits for its config fetch. */
    private ListView settings() {
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Switching to tab 1 first makes the click on tab 3 a change of tab, so Settings opens
        // anew and fetches again.
        if (tabs.getChildTabViewAt(3).isSelected()) {
            tabs.getChildTabViewAt(1).performClick();
            Host.idle(1500);
        }
        int fetches = count(41012);
        tabs.getChildTabViewAt(3).performClick();
        assertTrue(Host.idleUntil(() -> count(41012) > fetches, 5000));
        settle();
        assertEquals(2, MainProtocol.targetActivity);
        return main.findViewById(R.id.setting_listview);
    }

    /** Lets the app's reader thread take the camera's reply: real time passes while the main thread idles. */
    private static void settle() {
        // The condition is never true, so this always idles the full 300 ms.
        Host.idleUntil(() -> false, 300);
    }

    private int count(int cmd) {
        // received() hands back a copy, so the count is taken from a snapshot of the camera's log.
        return (int) camera.received().stream().filter(c -> c == cmd).count();
    }

    /** Waits for the camera to receive cmd once more and its reply to reach the app; returns the payload's ints. */
    private int[] sent(int cmd) {
        // sent() takes only the last payload of cmd, so a second arrival before the read would be
        // returned instead.
        int before = seen.getOrDefault(cmd, 0);
        assertTrue(Host.idleUntil(() -> count(cmd) > before, 5000));
        seen.put(cmd, before + 1);
        settle();
        // A payload of 03 00 00 00 gives {3}; trailing bytes short of four are dropped.
        ByteBuffer b = ByteBuffer.wrap(camera.payload(cmd)).order(ByteOrder.LITTLE_ENDIAN);
        int[] ints = new int[b.remaining() / 4];
        for (int i = 0; i < ints.length; i++) ints[i] = b.getInt();
        return ints;
    }

    private String[] array(int id) {
        return main.getResources().getStringArray(id);
    }

    /** A settings row's sub-title ("" for a row without one), or null for a hidden row. */
    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        TextView sub = v.findViewById(R.id.textViewSubTitle);
        // A view with no title is a hidden row; a shown row without a sub-title gives "".
        if (v.findViewById(R.id.textViewTitle) == null) return null;
        return sub == null ? "" : sub.getText().toString();
    }

    /** Taps a settings row and returns the screen it starts, its extras passed as between processes. */
    private <T extends Activity> T tap(ListView list, int position, Class<T> screen) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // Building from the parcelled copy makes extras that can't survive a Parcel round trip
        // fail here, as they would across processes.
        return Robolectric.buildActivity(screen, parcelled(opened)).setup().get();
    }

    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The parcel must be rewound to 0 before the copy can be read back; it is recycled only
        // after the copy exists.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static void back(Activity screen) {
        Host.back(screen);
    }

    /** A screen has finished; its result goes back to the Settings tab, as between processes. */
    private void returned(Activity screen) {
        assertTrue(Host.idleUntil(screen::isFinishing, 2000));
        // A screen that finished without a result intent delivers nothing, and the tab keeps what
        // it had.
        if (shadowOf(screen).getResultIntent() != null) {
            shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), parcelled(shadowOf(screen).getResultIntent()));
        }
        Host.idle(500);
    }

    private static void pick(ListView options, int position) {
        options.performItemClick(options.getAdapter().getView(position, null, options), position, 0);
    }

    /** The option a list shows checked, or -1. */
    private static int checked(ListView options) {
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View v = options.getAdapter().getView(i, null, options);
            // A row counts as checked when its accept image is visible; the first such row wins.
            if (v.findViewById(R.id.imageViewNavigationAccept).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    /** Title and text of the dialog on top, or null when none shows. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog without textView2, such as the reboot ProgressDialog, reads as none.
        if (d == null || !d.isShowing() || d.findViewById(R.id.textView2) == null) return null;
        return ((TextView) d.findViewById(R.id.textView)).getText() + ": " + ((TextView) d.findViewById(R.id.textView2)).getText();
    }

    private String text(int title, int info) {
        return main.getString(title) + ": " + main.getString(info);
    }

    /**
     * Picks an option of a row that restarts the camera: its confirm dialog sends cmd, the camera
     * restarts (the app shows the notice and starts over 45 s later); returns the new Settings tab.
     */
    private ListView restart(ListView list, int position, int option, int title, int cmd) {
        ActivitySelect select = tap(list, position, ActivitySelect.class);
        pick(select.findViewById(R.id.setting_select_listview), option);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(title), ((TextView) confirm.findViewById(R.id.textView)).getText().toString());
        confirm.findViewById(R.id.ok_btn).performClick();
        // The confirm sends the picked index as its first int, e.g. option 1 arrives as 01 00 00
        // 00.
        assertEquals(option, sent(cmd)[0]);
        assertFalse(confirm.isShowing());
        String notice = main.getString(R.string.blackbox_reboot_info);
        // The notice is a ProgressDialog shown beside others, so all shown dialogs are searched
        // rather than the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                && notice.equals(shadowOf((ProgressDialog) d).getMessage().toString())));
        // Idling through the 45 s lets the app start over, which opens the new MainActivity that
        // follow() picks up.
        Host.idle(45000);
        return connect(Host.follow(select, MainActivity.class));
    }

    @Test
    public void tabShowsTheCameraSettingsAndSetsTheClock() throws Exception {
        ListView list = start("SIM 2.0.0", false);
        // "SIM 2.0.0" with json false makes the app read the 256-byte block, and its model check
        // ends at 2.
        assertEquals(2, MainProtocol.VER_CHECK);
        // the camera's values, not the app's defaults (sensitivity 5, exposure 3)
        assertEquals(array(R.array.normal_impact_sensitivity)[0], row(list, 13));
        assertEquals(array(R.array.exposure)[0], row(list, 19));
        // The camera's reset writes 1 at offset 16 (muted), so voice recording shows entry 1 while
        // the other rows read entry 0.
        assertEquals(array(R.array.voice_record)[1], row(list, 15));
        assertEquals(array(R.array.record_quality_hh)[0], row(list, 10));
        // Rows 12 and 30 (frame rate and night vision in the other tests) are hidden for this
        // firmware.
        assertNull(row(list, 12));
        assertNull(row(list, 30));

        ActivityDateAndTime clock = tap(list, 21, ActivityDateAndTime.class);
        ((DatePicker) clock.findViewById(R.id.datepicker_date)).updateDate(2025, 5, 17);
        ((TimePicker) clock.findViewById(R.id.timepicker_time)).setHour(8);
        ((TimePicker) clock.findViewById(R.id.timepicker_time)).setMinute(30);
        clock.findViewById(R.id.button_date_and_time_confirm).performClick();
        // DatePicker months count from 0, so June (5) goes out as 6; minute 30 and hour 8 follow a
        // leading 0, then day, month and year.
        assertArrayEquals(new int[] {0, 30, 8, 17, 6, 2025, 0, 0, 0}, sent(40977));
        assertEquals(text(R.string.setting_date_and_time_title, R.string.setting_date_and_time_conplete), dialog());
        back(clock);
        returned(clock);

        // A negative result makes the camera answer each set command with -1 and keep its values,
        // so the clock screen shows its error text.
        camera.result = -1;
        clock = tap(list, 21, ActivityDateAndTime.class);
        ((DatePicker) clock.findViewById(R.id.datepicker_date)).updateDate(2026, 0, 1);
        clock.findViewById(R.id.button_date_and_time_confirm).performClick();
        assertEquals(2026, sent(40977)[5]);
        assertEquals(text(R.string.setting_date_and_time_title, R.string.setting_date_and_time_error), dialog());
    }

    @Test
    public void optionRowSendsTheChoiceAndRecordQualityRestartsTheCamera() throws Exception {
        ListView list = start("SIM 2.0.0", false);
        String[] sensitivity = array(R.array.normal_impact_sensitivity);
        ActivitySelect select = tap(list, 13, ActivitySelect.class);
        ListView options = select.findViewById(R.id.setting_select_listview);
        assertEquals(0, checked(options));
        pick(options, 3);
        // 40864 stores its int at offset 8 of the config block, the value row 13 shows.
        assertEquals(3, sent(40864)[0]);
        assertEquals(3, checked(options));
        back(select);
        returned(select);
        assertEquals(sensitivity[3], row(list, 13));
        // settings() fetches the config again, so this checks that the camera kept 3, not just the
        // tab's copy.
        assertEquals(sensitivity[3], row(settings(), 13));

        list = restart(settings(), 10, 1, R.string.setting_recorder_quality_title, 40961);
        assertEquals(array(R.array.record_quality_hh)[1], row(list, 10));
    }

    @Test
    public void frameRateRestartsTheCamera() throws Exception {
        ListView list = start("BK100 1.0", true);
        assertEquals(28, MainProtocol.VER_CHECK);
        String[] rates = array(R.array.record_framerate);
        assertEquals(rates[0], row(list, 12));
        // BK100 reports JSON; 41098 lands at offset 256 and comes back as recordFramerate after
        // the restart.
        assertEquals(rates[1], row(restart(list, 12, 1, R.string.setting_framerate_title, 41098), 12));
    }

    @Test
    public void adasLdwsNightVisionAndRearChannel() throws Exception {
        ListView list = start("MK300 1.0", true);
        assertEquals(32, MainProtocol.VER_CHECK);

        ActivityAdas adas = tap(list, 6, ActivityAdas.class);
        ((CheckBox) adas.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) adas.findViewById(R.id.checkBox3)).setChecked(true);
        back(adas);
        // Boxes 1 and 3 set bits 0 and 2: 1 | 4 = 5; the camera's JSON splits them back into
        // adasFcw and adasLsr.
        assertEquals(5, sent(41079)[0]);
        returned(adas);
        adas = tap(list = settings(), 6, ActivityAdas.class);
        assertTrue(((CheckBox) adas.findViewById(R.id.checkBox1)).isChecked());
        assertTrue(((CheckBox) adas.findViewById(R.id.checkBox3)).isChecked());
        // Set commands are refused from here: the camera answers -1 and keeps 5.
        camera.result = -1;
        ((CheckBox) adas.findViewById(R.id.checkBox3)).setChecked(false);
        back(adas);
        // Unchecking box 3 leaves bit 0 alone, so 1 is sent.
        assertEquals(1, sent(41079)[0]);
        returned(adas);
        adas = tap(list, 6, ActivityAdas.class);
        // The refused change is not kept: reopening shows box 3 still checked.
        assertTrue(((CheckBox) adas.findViewById(R.id.checkBox3)).isChecked());
        back(adas);
        // Leaving again sends 41079 once more; waiting for it lets the reply reach the app before
        // returned().
        sent(41079);
        returned(adas);
        camera.result = 0;

        ActivityLdws ldws = tap(list, 7, ActivityLdws.class);
        NumberPicker left = ldws.findViewById(R.id.npId), right = ldws.findViewById(R.id.npId11);
        left.setValue(2);
        // NumberPicker.setValue doesn't call the value-change listener, so the listener is called
        // here as a user's change would.
        shadowOf(left).getOnValueChangeListener().onValueChange(left, 1, 2);
        right.setValue(3);
        shadowOf(right).getOnValueChangeListener().onValueChange(right, 1, 3);
        ldws.findViewById(R.id.button_confirm).performClick();
        // Left goes in the high 16 bits and right in the low ones: 2 << 16 | 3 = 0x20003, split
        // back by the camera's JSON into adasLsrLeft and adasLsrRight.
        assertEquals(0x20003, sent(41081)[0]);
        returned(ldws);
        ldws = tap(list, 7, ActivityLdws.class);
        assertEquals("L2", ((TextView) ldws.findViewById(R.id.tvId)).getText().toString());
        assertEquals("R3", ((TextView) ldws.findViewById(R.id.tvId11)).getText().toString());
        ldws.findViewById(R.id.button_cancel).performClick();
        returned(ldws);

        ActivityNightVision night = tap(list, 30, ActivityNightVision.class);
        ListView drive = night.findViewById(R.id.setting_select_listview), park = night.findViewById(R.id.setting_select_listview2);
        pick(drive, 2);
        // Each pick sends both values, drive then park; park is still 0 here.
        assertArrayEquals(new int[] {2, 0}, sent(41096));
        pick(park, 3);
        assertArrayEquals(new int[] {2, 3}, sent(41096));
        assertEquals(2, checked(drive));
        camera.result = -1;
        pick(drive, 4);
        // The refused pick still sends {4, 3}; the app then shows the error and puts the check
        // back on 2.
        assertArrayEquals(new int[] {4, 3}, sent(41096));
        assertEquals(text(R.string.setting_night_vision_title, R.string.setting_night_vision_error), dialog());
        assertEquals(2, checked(drive));
        camera.result = 0;
        back(night);
        returned(night);
        // A fresh fetch shows both values came from the camera, which stored drive at offset 276
        // and park at 280.
        night = tap(list = settings(), 30, ActivityNightVision.class);
        assertEquals(2, checked(night.findViewById(R.id.setting_select_listview)));
        assertEquals(3, checked(night.findViewById(R.id.setting_select_listview2)));
        back(night);
        returned(night);

        String[] channels = array(R.array.RearCameraChannel);
        assertEquals(channels[0], row(list, 8));
        // 41100 stores the channel at offset 260, read back as rearCameraChannel after the
        // restart.
        assertEquals(channels[1], row(restart(list, 8, 1, R.string.setting_rear_camera_channel_title, 41100), 8));
    }
}
