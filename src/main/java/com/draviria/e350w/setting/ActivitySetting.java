package com.draviria.e350w.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog2;
import com.drasalin.CustomDialog4;
import com.drasalin.HomeWatcher;
import com.drasalin.MainActivity;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.OnHomePressedListener;
import com.drasalin.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A settings row is identified everywhere by its list position. The click listener,
 * CHECK_SHOW_ITEM and getSubTitle all compare positions against bare numbers that equal the ITEM_
 * constants below, so the constants document the numbering even where the code does not name them.
 */
@SuppressWarnings("ALL")
public class ActivitySetting extends Fragment {
    /**
     * Row numbers in display order, 0 to 41. getSettingListItems adds one row per SETTING_LIST
     * entry in array order, so a row's position is its index in that array, and the numbers here
     * only hold while SETTING_LIST keeps the same order.
     */
    public static final int ITEM_WIFI = 0;
    public static final int ITEM_PASSWORD = 1;
    public static final int ITEM_SSID = 2;
    public static final int ITEM_PARKING_WIFI_OFF = 3;
    public static final int ITEM_AUTO_CONNECTION = 4;
    public static final int ITEM_BLACKBOX = 5;
    public static final int ITEM_ADAS = 6;
    public static final int ITEM_LDWS_SENSITIVITY = 7;
    public static final int ITEM_REAR_CAMERA_CHANNEL = 8;
    public static final int ITEM_TIMELAPS = 9;
    public static final int ITEM_RESOLUTION = 10;
    public static final int ITEM_BITRATE = 11;
    public static final int ITEM_FRAMERATE = 12;
    public static final int ITEM_NORMAL_SENSITIVITY = 13;
    public static final int ITEM_VOLUME = 14;
    public static final int ITEM_VOICE_RECORD = 15;
    public static final int ITEM_LCD_BRIGHTNESS = 16;
    public static final int ITEM_WHITE_BALANCE = 17;
    public static final int ITEM_CONTRAST = 18;
    public static final int ITEM_EXPOSURE = 19;
    public static final int ITEM_SCREEN_OFF_TIME = 20;
    public static final int ITEM_DATE = 21;
    public static final int ITEM_COLLISION_DETECT_SOUND = 22;
    public static final int ITEM_BLOCK_LOW_VOLTAGE = 23;
    public static final int ITEM_PARKING_SENSITIVITY = 24;
    public static final int ITEM_PARKING_RECORD_TIME = 25;
    public static final int ITEM_VOICE_GUIDE = 26;
    public static final int ITEM_LED = 27;
    public static final int ITEM_EXT_BATTERY = 28;
    public static final int ITEM_VIDEO_OUT = 29;
    public static final int ITEM_NIGHT_VISION = 30;
    public static final int ITEM_PLATE_NUMBER = 31;
    public static final int ITEM_GPS_SETTING = 32;
    public static final int ITEM_CONVERT_SPEED_UNIT = 33;
    public static final int ITEM_LANGUAGE = 34;
    public static final int ITEM_SD_CARD_FORMAT = 35;
    public static final int ITEM_SD_CARD_PARTITION = 36;
    public static final int ITEM_FACTORY_RESET = 37;
    public static final int ITEM_INFORMATION = 38;
    public static final int ITEM_DVR_INFO = 39;
    public static final int ITEM_APP_INFO = 40;
    public static final int ITEM_THEME = 41;
    /**
     * Kept statically so that downloadcomplete_popup_leftListener1, which is itself static, can
     * dismiss it. complete_popup replaces it on every call, so the listener closes only the most
     * recent popup.
     */
    private static CustomDialog4 mCustomDialog4;
    /**
     * Shared by displayProgress and the reboot-wait handler. Whichever of them assigned it last is
     * the dialog that later null checks and dismiss calls act on.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Top accent line of the screen; it is recoloured from MainActivity.themeNum both when the
     * view is created and on every onStart.
     */
    private static View mTopLine;

    public static boolean ver_check = false;

    /**
     * Root view returned from onCreateView. It requests focus so that its key listener receives
     * the back and home keys.
     */
    View mView;
    View mView_sub;

    /**
     * A single Toast is reused, so a burst of rejected taps replaces the message text on screen
     * instead of queueing one toast per tap.
     */
    private Toast mToast = null;
    /**
     * Created by displayProgress on the calling thread and used only to time the 1.5 second
     * dismissal of the waiting dialog.
     */
    private Handler mHandler;
    private ListView mListView;
    /**
     * Guard for QuitApp. It is only ever set to false in this class, so the disconnect and
     * process-kill sequence is scheduled at most once per process even if back and home both ask
     * to quit.
     */
    static boolean bQuitAppFirst = true;

    /**
     * The list handed to the adapter; it stays the same instance unless invalidateAdapterItems is
     * given a new one.
     */
    private ArrayList<SettingItem> mAlSettingList;

    /**
     * Started in onResume and stopped in onPause, so home presses are only acted on while this
     * screen is in the foreground.
     */
    HomeWatcher mHomeWatcher;

    /**
     * Read by the delayed runnable in QuitApp. It is assigned at the end of onCreateView, so if
     * QuitApp runs before that, the null check in the runnable skips the Wi-Fi step and the
     * process is still killed.
     */
    static WifiManager wifiManager;


    /**
     * Bound to the main looper so that onReceive, whatever thread it runs on, can ask for a list
     * redraw; the adapter's notifyDataSetChanged must run on the UI thread.
     */
    static final Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Requires mSettingAdapter, which is only assigned in onCreateView; every message
            // means "redraw the whole list", so the message contents are ignored.
            mSettingAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Main-looper handler that lets the static onReceive show an error popup; it expects msg.obj
     * to be a two-element String array holding the title first and the message body second.
     */
    final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] strAlertInfo = (String[])msg.obj;
            // displayInfoAlert builds a CustomDialog4 from the static mContext, so this needs a
            // context from a created view.
            displayInfoAlert(strAlertInfo[0],strAlertInfo[1]);
        }
    };


    /**
     * Density-independent size used in the row drawing code. It starts at 4 and is replaced in
     * onCreateView by MainFreeView.m_standardSize_Y / 45 with integer division; for example a
     * value of 1920 gives 42 and 2000 gives 44.
     */
    private int m_dipvalue = 4;

    /**
     * Set to 1 by handler once a reboot wait starts; this class never resets it, so it stays 1
     * until the process ends.
     */
    public static int check_blackbox_reboot = 0;

    /**
     * Runs after the device confirms a factory reset or an SD card format. It shows a progress
     * dialog that touches outside cannot close, then after 30 seconds dismisses it, sends the
     * disconnect command, starts MainActivity, closes the socket and kills the process, so the app
     * restarts from scratch against the device.
     */
    final static Handler handler =  new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Reads the message through the static mContext, which must already have been set by
            // onCreateView.
            String blackbox_reboot_warning = mContext.getResources().getString(R.string.blackbox_reboot_info);
            check_blackbox_reboot = 1;
            // Stored in the shared static field, which replaces any dialog that displayProgress
            // put there.
            mProgressDialog = new ProgressDialog(mContext,R.style.StyledDialog);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(blackbox_reboot_warning);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();

            // handleMessage runs on the main looper, so the no-argument Handler created here binds
            // to the main thread and the delayed runnable runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field may have been reassigned to another dialog during the wait; the
                    // check only avoids calling dismiss on null.
                    if(mProgressDialog != null){
                        mProgressDialog.dismiss();
                    }
                    // The disconnect command is sent before finishSocket closes the connection,
                    // because the command needs the open socket; killing the process is the last
                    // step so everything before it has already been requested.
                    MainProtocol.sendCommandDisconnection();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    MainProtocol.finishSocket();
                    android.os.Process.killProcess(android.os.Process.myPid()); //현재 실행중인 프로세스 ID를 가져와 종료
                }
            }, 30000);  // 30초 뒤 실행하도록 설정
        }
    };

    /**
     * Only listener of the single-button CustomDialog4 built in complete_popup; it closes the
     * popup and does nothing else.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog4 != null)
            {
                mCustomDialog4.dismiss();
            }
        }
    };


    /**
     * Model for one list row. getSettingListItems fills in cell type, title and an empty subtitle;
     * the adapter draws rows from the title and cell type, while the value text it shows comes
     * from getSubTitle rather than from this class's subtitle field.
     */
    public class SettingItem {
        private int nIndex;
        private int nCellType;
        private String strTitle;
        private String strSubTitle;

        public void setIndex(int nIndex) {
            this.nIndex = nIndex;
        }
        public int getIndex() {
            return this.nIndex;
        }
        public void setCellType(int strType) {
            this.nCellType = strType;
        }
        public int getCellType() {
            return this.nCellType;
        }
        public void setTitle(String strTitle) {
            this.strTitle = strTitle;

        }
        public String getTitle() {
            return this.strTitle;
        }
        public void setSubTitle(String strSubTitle) {
            this.strSubTitle = strSubTitle;
        }
        public String getSubTitle() {
            return this.strSubTitle;
        }
    }

    /**
     * Static so that the static handlers, displayInfoAlert and onReceive can reach resources and
     * build dialogs; it is set from getContext() in onCreateView.
     */
    public static Context mContext;
    /**
     * Holds the row titles, the cell type of each row and the label tables used by getSubTitle; it
     * is rebuilt on every onCreateView.
     */
    public static SettingDefs settingDefs;
    /**
     * Every detail screen opened for a result gets this config as the "draviria.e350w.config"
     * extra. Its type must stay one that Intent.putExtra accepts.
     */
    public static CNSConfig mConfig;
    /**
     * Static so onReceive can enable or disable it. Its enable flag gates nearly every tap in the
     * click listener and decides whether value texts are drawn, so a disabled adapter is how this
     * screen shows "no valid config".
     */
    private static SettingListviewAdapter mSettingAdapter;
    /**
     * One reference shared by the exit, format and factory-reset dialogs; each new dialog replaces
     * the previous one, and each button listener dismisses whichever dialog is current.
     */
    private CustomDialog2 mCustomDialog2;
    /**
     * Set by the key listener after the first back press opens the exit dialog; only
     * backbtn_rightListener clears it, so back cannot open a second exit dialog while one is
     * showing.
     */
    boolean m_bOnceButton = false;
    /**
     * Set to true just before a child screen starts. onResume then clears it and skips the
     * configuration request, because a child started for a result hands back its config through
     * onActivityResult.
     */
    private boolean mGoingForwards;
    private final int m_textSizeRate = 45;
    /**
     * Routes a tap by the row's cell type and position. Two large paths exist: when
     * Logger.HIDE_UNUSE_SETTINGS is false every row is drawn, so this listener itself rejects rows
     * the connected model lacks, using VER_CHECK; when it is true, getView already blanks those
     * rows, and the listener only checks whether the app is offline or the adapter is disabled.
     */
    AdapterView.OnItemClickListener ibSettingListviewClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Positions come straight from the ListView, and because the list is built in
            // SETTING_LIST order they equal the ITEM_ row numbers.
            SettingItem item = (SettingItem) mSettingAdapter.getItem(position);
            int cellType = item.getCellType();
            // False means unsupported rows stay visible, so model checks must happen here.
            if(!Logger.HIDE_UNUSE_SETTINGS) {
                // Title rows have no value of their own; each one opens a dedicated screen or a
                // confirmation dialog chosen by position.
                if (cellType == settingDefs.CELL_TITLE) {
                    Logger.e("cellType 33: " + cellType);
                    Logger.e("position 33: " + position);
                    // A disabled adapter, meaning no config has arrived yet or a command failed,
                    // rejects every title row except 40, the app-info row, with a toast.
                    if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 20) {
                        if (!mSettingAdapter.getEnable() && position != 40) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    } else {
                        if (!mSettingAdapter.getEnable() && position != 40) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    }

                    // These five models get a second check with no exception, so with the adapter
                    // disabled even row 40 ends here with the toast.
                    if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14) {
                        if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }

                        // Row map for this branch: 1 Wi-Fi password, 2 SSID, 6 ADAS, 7
                        // lane-departure settings, 21 date and time, 35 SD card format, 37 factory
                        // reset, 39 firmware, 40 app information; any other title row does
                        // nothing.
                        switch (position) {
                            case 1:
                                Intent intentWifiPassword = null;
                                intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                                // mGoingForwards makes the next onResume skip its configuration
                                // request, and MainProtocol.OnStopFlag is cleared before every
                                // launch in this listener.
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentWifiPassword);
                                break;
                            case 2:
                                // SSID change is opened only for the listed models; any other
                                // model gets the version-error toast.
                                if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
                                    if (MainProtocol.VER_CHECK == 8) {
                                        String error = getResources().getString(R.string.setting_error_ver);
                                        displayInfoToast(error);
                                        return;
                                    }
                                    Intent intentChangeSSID = null;
                                    intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                                    mGoingForwards = true;
                                    MainProtocol.OnStopFlag = false;
                                    startActivity(intentChangeSSID);
                                } else {
                                    String error = getResources().getString(R.string.setting_error_ver);
                                    displayInfoToast(error);
                                }
                                break;
                            case 6:
                                Intent activityAdas = null;
                                activityAdas = new Intent(getContext(), ActivityAdas.class);
                                // Every screen started for a result gets the row position and the
                                // current config; onActivityResult handles the reply without
                                // looking at the request code.
                                activityAdas.putExtra("draviria.e350w.menu.position", position);
                                activityAdas.putExtra("draviria.e350w.config", mConfig);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                // Request code 0 is shared by every screen started from this
                                // listener.
                                startActivityForResult(activityAdas, 0);
                                break;
                            case 7:
                                Intent activityLdws = null;
                                activityLdws = new Intent(getContext(), ActivityLdws.class);
                                activityLdws.putExtra("draviria.e350w.menu.position", position);
                                activityLdws.putExtra("draviria.e350w.config", mConfig);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivityForResult(activityLdws, 0);
                                break;
                            case 21:
                                Intent intentDateAndTime = null;
                                intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentDateAndTime);
                                break;
                            case 35:
                                sdcard_btn();
                                break;
                            case 37:
                                factory_btn();
                                break;
                            case 39:
                                // Model 36 reports its firmware version as a JSON string field;
                                // every other model stores it as a byte array.
                                String firmwareVersion;

                                if(MainProtocol.VER_CHECK == 36) {
                                    firmwareVersion = mConfig.jsonProductFWVersion;
                                }
                                else {
                                    // Decodes the whole array with the platform default charset,
                                    // so any padding bytes in the array become part of the string
                                    // handed to the firmware screen.
                                    firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                                }
                                Intent intentFirmware = null;
                                intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                                // ActivityFirmware receives the version text through this extra
                                // rather than reading mConfig itself.
                                intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentFirmware);
                                break;

                            case 40:
                                Intent intentAppInfo = null;
                                intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentAppInfo);
                                break;
                            default:
                                break;
                        }

                    } else if (MainProtocol.PLATFORM_CEHCK == 1) {
                        Logger.e("cellType 44: " + cellType);
                        Logger.e("position 44: " + position);
                        if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                        switch (position) {
                            case 1:
                                Intent intentWifiPassword = null;
                                intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentWifiPassword);
                                break;
                            case 2:
                                Intent intentChangeSSID = null;
                                intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentChangeSSID);
                                break;
                            case 6:
                                String error = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(error);
                                return;
                            case 7:
                                // Switch cases share one scope, so case 7 reuses the error
                                // variable declared in case 6; it is assigned here before being
                                // used.
                                error = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(error);
                                return;
                            case 21:
                                Intent intentDateAndTime = null;
                                intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentDateAndTime);
                                break;
                            case 35:
                                sdcard_btn();
                                break;
                            case 37:
                                factory_btn();
                                break;
                            case 39:
                                String firmwareVersion;

                                if(MainProtocol.VER_CHECK == 36) {
                                    firmwareVersion = mConfig.jsonProductFWVersion;
                                }
                                else {
                                    firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                                }
                                Intent intentFirmware = null;
                                intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                                intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentFirmware);
                                break;

                            case 40:
                                Intent intentAppInfo = null;
                                intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentAppInfo);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Logger.e("cellType 55: " + cellType);
                        Logger.e("position 55: " + position);
                        if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                        switch (position) {
                            case 1:
                                Intent intentWifiPassword = null;
                                intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentWifiPassword);
                                break;
                            case 2:
                                // The model list for SSID change here is longer than in the first
                                // branch because models 15 to 19 can also reach this branch.
                                if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 15 || MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 17 || MainProtocol.VER_CHECK == 18 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
                                    if (MainProtocol.VER_CHECK == 8) {
                                        String error = getResources().getString(R.string.setting_error_ver);
                                        displayInfoToast(error);
                                        return;
                                    }
                                    Intent intentChangeSSID = null;
                                    intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                                    mGoingForwards = true;
                                    MainProtocol.OnStopFlag = false;
                                    startActivity(intentChangeSSID);
                                } else {
                                    String error = getResources().getString(R.string.setting_error_ver);
                                    displayInfoToast(error);
                                }
                                break;
                            case 6:
                                Intent activitySelect = null;
                                activitySelect = new Intent(getContext(), ActivitySelect.class);
                                activitySelect.putExtra("draviria.e350w.menu.position", position);
                                activitySelect.putExtra("draviria.e350w.config", mConfig);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivityForResult(activitySelect, 0);
                                break;
                            case 7:
                                String error = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(error);
                                break;
                            case 21:
                                Intent intentDateAndTime = null;
                                intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentDateAndTime);
                                break;
                            case 35:
                                sdcard_btn();
                                break;
                            case 37:
                                factory_btn();
                                break;
                            case 39:
                                String firmwareVersion;

                                if(MainProtocol.VER_CHECK == 36) {
                                    firmwareVersion = mConfig.jsonProductFWVersion;
                                }
                                else {
                                    firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                                }

                                Intent intentFirmware = null;
                                intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                                intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentFirmware);
                                break;

                            case 40:
                                Intent intentAppInfo = null;
                                intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentAppInfo);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (cellType == settingDefs.CELL_SUB) {
                    Logger.e("cellType 66: " + cellType);
                    Logger.e("position 66: " + position);
                    if (!mSettingAdapter.getEnable()) {
                        String error = getResources().getString(R.string.setting_error);
                        displayInfoToast(error);
                        return;
                    }
                    // Each model has its own set of rows its device lacks. For example, with
                    // VER_CHECK 8 a tap on row 28 gets the toast, while row 27 passes and opens
                    // ActivitySelect. getView keeps separate per-model lists for greying rows, so
                    // changing a model's rows means editing both places.
                    if (MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 3) {
                        if (position == 2 || position == 6 || position == 9 || position == 11 || position == 27 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 27) {
                        if (position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 8) {
                        if (position == 2 || position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 5) {
                        if (position == 2 || position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 15) {
                        if (position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 7) {
                        if (position == 2 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 2) {
                        if (position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                        else if (position == 6 && MainProtocol.MK2W_ON) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 10) {
                        if (position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 17) {
                        if (position == 6 || position == 7 || position == 9 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 18) {
                        if (position == 6 || position == 7 || position == 9 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 16) {
                        if (position == 6 || position == 7 || position == 9 || position == 11 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 19) {
                        if (position == 6 || position == 7 || position == 10 || position == 11 || position == 13 || position == 16 || position == 17 || position == 18 || position == 19 || position == 20 || position == 27 || position == 33) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 11) {
                        if (position == 2 || position == 6 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 12) {
                        if (position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 9) {
                        if (position == 10 || position == 11 || position == 17 || position == 18 || position == 19 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
                        if (position == 10 || position == 11 || position == 13 || position == 17 || position == 18 || position == 19 || position == 24 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {
                        if (position == 6 || position == 7 || position == 9 || position == 10 || position == 11 || position == 13 || position == 16 || position == 17 || position == 18 || position == 19 || position == 20 || position == 24 || position == 33 || position == 36) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (position == 2) {
                        String error = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(error);
                        return;
                    }
                    // Models 22 and 30 open ActivitySelect for every row that got past the block
                    // list; row 36 was already rejected above for them, so they never reach the
                    // partition picker.
                    if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {
                        if (position == 41) {
                            Intent activitySelect = null;
                            activitySelect = new Intent(getContext(), ActivitySelect.class);
                            activitySelect.putExtra("draviria.e350w.menu.position", position);
                            activitySelect.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activitySelect, 0);
                        } else {
                            Logger.e("ActivitySelect call 11");
                            Intent activitySelect = null;
                            activitySelect = new Intent(getContext(), ActivitySelect.class);
                            activitySelect.putExtra("draviria.e350w.menu.position", position);
                            activitySelect.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activitySelect, 0);
                        }
                    } else if (position == 36) {
                        Intent activityPartitionSelect = null;
                        activityPartitionSelect = new Intent(getContext(), ActivityPartitionSelect.class);
                        activityPartitionSelect.putExtra("draviria.e350w.menu.position", position);
                        activityPartitionSelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activityPartitionSelect, 0);
                    } else {
                        Logger.e("ActivitySelect call 22");
                        Intent activitySelect = null;
                        activitySelect = new Intent(getContext(), ActivitySelect.class);
                        activitySelect.putExtra("draviria.e350w.menu.position", position);
                        activitySelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activitySelect, 0);
                    }
                }
            }
            else {
                if (cellType == settingDefs.CELL_TITLE) {
                    // Row 40 is the only title row usable while offline or disabled; it just logs
                    // and then falls into the switch, which opens the app-info screen.
                    if (position == 40) {
                        Logger.e("App Info Click!");
                    } else {
                        // m_bWiFiConnectCancel marks offline use; it is checked before the adapter
                        // flag so the same toast is shown in either case.
                        if (MainActivity.m_bWiFiConnectCancel) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        } else if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    }

                    // This map adds row 30, night vision, and row 31, plate number, which open
                    // their own screens for a result.
                    switch (position) {
                        case 1:
                            Intent intentWifiPassword = null;
                            intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentWifiPassword);
                            break;
                        case 2:
                            Intent intentChangeSSID = null;
                            intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentChangeSSID);
                            break;
                        case 6:
                            Intent activityAdas = null;
                            activityAdas = new Intent(getContext(), ActivityAdas.class);
                            activityAdas.putExtra("draviria.e350w.menu.position", position);
                            activityAdas.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activityAdas, 0);
                            break;
                        case 7:
                            Intent activityLdws = null;
                            activityLdws = new Intent(getContext(), ActivityLdws.class);
                            activityLdws.putExtra("draviria.e350w.menu.position", position);
                            activityLdws.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activityLdws, 0);
                            break;
                        case 21:
                            Intent intentDateAndTime = null;
                            intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentDateAndTime);
                            break;
                        case 30:
                            Intent intentNightVision = null;
                            intentNightVision = new Intent(getContext(), ActivityNightVision.class);
                            intentNightVision.putExtra("draviria.e350w.menu.position", position);
                            intentNightVision.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(intentNightVision, 0);
                            break;
                        case 31:
                            Intent intentPlateNumber = null;
                            intentPlateNumber = new Intent(getContext(), ActivityPlateNumber.class);
                            intentPlateNumber.putExtra("draviria.e350w.menu.position", position);
                            intentPlateNumber.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(intentPlateNumber, 0);
                            break;
                        case 35:
                            sdcard_btn();
                            break;
                        case 37:
                            factory_btn();
                            break;
                        case 39:
                            String firmwareVersion;

                            if(MainProtocol.VER_CHECK == 36) {
                                firmwareVersion = mConfig.jsonProductFWVersion;
                            }
                            else {
                                firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                            }
                            Intent intentFirmware = null;
                            intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                            intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentFirmware);
                            break;

                        case 40:
                            Intent intentAppInfo = null;
                            intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentAppInfo);
                            break;

                        default:
                            break;
                    }
                } else if (cellType == settingDefs.CELL_SUB) {
                    Logger.e("cellType 22: " + cellType);
                    Logger.e("position 22: " + position);
                    if (position == 4) {
                        Intent activitySelect = null;
                        activitySelect = new Intent(getContext(), ActivitySelect.class);
                        activitySelect.putExtra("draviria.e350w.menu.position", position);
                        activitySelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activitySelect, 0);
                        return;
                    }
                    // Row 41 skips the connection checks and, like every row except 36, continues
                    // to the generic ActivitySelect picker.
                    if (position == 41) {
                        Logger.e("Theme Click!");
                    } else {
                        if (MainActivity.m_bWiFiConnectCancel) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        } else if (!mSettingAdapter.getEnable() && position != 4) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    }
                    if (position == 36) {
                        Intent activityPartitionSelect = null;
                        activityPartitionSelect = new Intent(getContext(), ActivityPartitionSelect.class);
                        activityPartitionSelect.putExtra("draviria.e350w.menu.position", position);
                        activityPartitionSelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activityPartitionSelect, 0);
                    } else {
                        Intent activitySelect = null;
                        activitySelect = new Intent(getContext(), ActivitySelect.class);
                        activitySelect.putExtra("draviria.e350w.menu.position", position);
                        activitySelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activitySelect, 0);
                    }
                }
            }
        }
    };
    /**
     * Confirm button of the exit dialog: closes it, then QuitApp disconnects and ends the process.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();

            QuitApp();
        }
    };

    /**
     * Cancel button of the exit dialog; clearing m_bOnceButton lets the next back press open the
     * dialog again.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            m_bOnceButton = false;
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };

    /**
     * Confirm button of the SD card format dialog. It sets MainFreeView.Format_Value to 1 before
     * sending the format command; a negative return means the command could not be sent, which
     * disables the adapter and shows an error popup. On success nothing more happens here: the
     * outcome arrives later in onReceive as NAT_CMD_FORMAT_TF_CARD_RESP.
     */
    private View.OnClickListener sdcard_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = getResources().getString(R.string.setting_sdcard_format_title);
            String value;
            int ret = 0;
            // The command payload is a freshly constructed CNSSimpleIndex, serialised with
            // getBytes.
            MainProtocol.CNSSimpleIndex simpleio = new MainProtocol.CNSSimpleIndex();
            MainFreeView.Format_Value = 1;
            // SD card format command
            ret = MainProtocol.sendCommand(MainProtocol.NAT_CMD_FORMAT_TF_CARD, simpleio.getBytes(), 2);

            // Disabling the adapter greys the list and blocks further taps until a later config
            // response enables it again.
            if (ret < 0) {
                value = getResources().getString(R.string.setting_sdcard_format_error);
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
                displayInfoAlert(title, value);
            }
            // The dialog is closed on both outcomes, after any error popup has been created.
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    private View.OnClickListener sdcard_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };

    /**
     * Confirm button of the factory reset dialog. It sends the reset command, handles a send
     * failure like the format listener, and then, whatever the command's result, removes the
     * stored entries for the currently connected Wi-Fi network from the "save_WiFi_Data"
     * preference.
     */
    private View.OnClickListener factory_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = getResources().getString(R.string.setting_factory_format_title);
            String value;
            // Factory reset command
            int ret = MainProtocol.sendCommand(MainProtocol.NAT_CMD_FACTORY_RESET, new MainProtocol.CNSSimpleIndex().getBytes(), 2);

            if (ret < 0) {
                value = getResources().getString(R.string.setting_factory_format_error);
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
                displayInfoAlert(title, value);
            }

            // Drop the saved entry of the currently connected Wi-Fi (stored as SSID followed by its data)
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // Android reports an SSID that decodes as UTF-8 wrapped in double quotes; stripping
            // every quote makes it comparable with the stored names.
            String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            // The stored list is flat, in pairs: an SSID at each even index followed by its data
            // at the next odd index.
            ArrayList<String> savedWifiList = MainFreeView.getStringArrayPref(mContext, "save_WiFi_Data");
            // Removing i + 1 before i keeps i pointing at the pair; stepping back by 2 makes the
            // loop re-examine the same index, which now holds the next pair. Example with SSID A
            // and list [A,a,B,b,A,c]: i=0 matches and leaves [B,b,A,c], i returns to 0 (B, no
            // match), i=2 matches and leaves [B,b], and the loop ends. The list must have even
            // length: a matching last element with no partner would make remove(i + 1) throw
            // IndexOutOfBoundsException.
            for (int i = 0; i < savedWifiList.size(); i += 2) {
                if (savedWifiList.get(i).equals(ssid)) {
                    savedWifiList.remove(i + 1);
                    savedWifiList.remove(i);
                    i -= 2;
                }
            }
            // Written back even when no entry matched, which stores the same list unchanged.
            MainFreeView.setStringArrayPref(mContext, "save_WiFi_Data", savedWifiList);

            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    /**
     * Cancel button of the factory reset dialog; nothing is sent.
     */
    private View.OnClickListener factory_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
	/**
	 * Sends the disconnect command at once and, one second later, closes the socket, turns Wi-Fi
	 * off if it is on, and kills the process. The one-second delay lets the disconnect command go
	 * out before the socket is closed; bQuitAppFirst makes later calls return immediately.
	 */
	static void QuitApp()
	{
		if( bQuitAppFirst == false ) {
			return;
		}
		bQuitAppFirst = false;
		MainProtocol.sendCommandDisconnection();
		// The no-argument Handler binds to the calling thread's Looper, so QuitApp has to be
		// called from a thread that has one, such as the main thread that runs the dialog's click
		// listener.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MainProtocol.finishSocket();

				// wifiManager is only set at the end of onCreateView; when it is still null the
				// Wi-Fi step is skipped and the process is killed anyway.
				if( wifiManager != null ) {
					if( wifiManager.isWifiEnabled() == true ) {
						wifiManager.setWifiEnabled(false);
					}
				}

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}


	/**
	 * Order matters here: mContext, settingDefs and mConfig must be set before getSettingListItems
	 * and the adapter are built, because both read settingDefs, and the adapter must receive the
	 * same mConfig object that onReceive and onActivityResult later fill in.
	 */
	@Override
	public View onCreateView(	LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState)
	{
		// The screen is locked to portrait every time the view is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Logger.e("ActivitySetting > onCreateView() > screen portrait set!!");
		// Integer division; see the m_dipvalue field for a worked value.
		m_dipvalue = MainFreeView.m_standardSize_Y / 45;
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		mView = (View)inflater.inflate(R.layout.activity_setting, container, false);
		mView_sub = (View)inflater.inflate(R.layout.setting_listview_item_sub, container, false);

		/********** start : 키 클릭 대응 **********/
        mView.setFocusableInTouchMode(true);
        // Without focus the root view would not receive key events, and the listener below would
        // never see back or home.
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener does not look at the key action, so the first back event of either
                // kind opens the exit dialog; after that, back events return false, leaving them
                // unhandled, until the cancel button clears m_bOnceButton.
                if(keyCode== KeyEvent.KEYCODE_BACK && !m_bOnceButton ){
                    back_btn();
                    m_bOnceButton = true;
                    return true;
                }
                // The home key kills the process directly; unlike QuitApp, this path sends no
                // disconnect command first.
                if(keyCode == KeyEvent.KEYCODE_HOME) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return true;
                }
                return false;
            }
        });
		/********** end : 키 클릭 대응 **********/

        MainFreeView.sPreviewStopFlag = 1;
        // Stored statically so that onReceive and the static handlers can reach resources after
        // this method returns.
        mContext = getContext();
		settingDefs= new SettingDefs(getContext());
		// A fresh config object on every view creation: values from an earlier view are dropped,
		// and value texts stay empty until the next config response arrives.
		mConfig = new CNSConfig();
		
		mListView = mView.findViewById( R.id.setting_listview );
		mTopLine = mView.findViewById(R.id.topline);
		mAlSettingList = getSettingListItems();
		// The adapter starts disabled, so title and value texts are hidden and taps are rejected
		// until onReceive handles a config response and enables it.
		mSettingAdapter = new SettingListviewAdapter(getContext(), mAlSettingList, mConfig, false);
		mListView.setAdapter( mSettingAdapter );
		mListView.setOnItemClickListener( ibSettingListviewClickListener );

		// Clearing the flag here makes the first onResume after creation request the
		// configuration.
		mGoingForwards = false;

		// Only theme values 0 and 1 recolour the line; any other value leaves the layout's own
		// colour.
		if( MainActivity.themeNum == 0 ) mTopLine.setBackgroundColor(Color.parseColor("#FF0000") );
		else if( MainActivity.themeNum == 1 ) mTopLine.setBackgroundColor(Color.parseColor("#E7B600") );

		// A separate WifiManager lookup from the static field assigned at the end of this method;
		// this one is only used to read the DHCP server address.
		WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		int ipAddress = wm.getDhcpInfo().serverAddress;
		String ipString = String.format("%d.%d.%d.%d",(ipAddress&0xff),(ipAddress>>8&0xff),(ipAddress>>16&0xff),(ipAddress>>24&0xff));
		// The short waiting dialog is shown only when the phone's DHCP server has this fixed
		// address and the user has not chosen offline use.
		if( Objects.equals(ipString, "192.168.100.1") && MainActivity.m_bWiFiConnectCancel == false ) {
			displayProgress();
		}
		// A home press or a long home press while this screen is resumed ends the app through
		// QuitApp.
		mHomeWatcher = new HomeWatcher(getContext());
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				QuitApp();
			}

			@Override
			public void onHomeLongPressed() {
				QuitApp();
			}
		});
		// Assigned last, so QuitApp's delayed Wi-Fi step only has a manager once view creation has
		// finished.
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	/**
	 * The top line is recoloured on every start, so a theme change made on another screen shows
	 * when the user comes back here.
	 */
	@Override
	public void onStart()
	{
		super.onStart();

		if( MainActivity.themeNum == 0 ) mTopLine.setBackgroundColor(Color.parseColor("#FF0000") );
		else if( MainActivity.themeNum == 1 ) mTopLine.setBackgroundColor(Color.parseColor("#E7B600") );
	}
	/**
	 * Coming back from a child screen (mGoingForwards set) skips the config request, since a child
	 * started for a result has already returned its config through onActivityResult. Any other
	 * resume asks the device for its configuration; the answer arrives later through onReceive.
	 */
	@Override
	public void onResume()
	{
		mHomeWatcher.startWatch();
		if(mGoingForwards == true)
		{
			mGoingForwards = false;
		}
		else
		{
			// No payload is sent with the config request; a negative return means it could not be
			// sent, so the list is greyed and redrawn right away.
			int ret = MainProtocol.sendCommand(MainProtocol.NAT_CMD_GET_CONFIG, null, 2);
			if(ret < 0)
			{
				mSettingAdapter.setEnable(false);
				mSettingAdapter.notifyDataSetChanged();
			}
		}
		super.onResume();
	}
	@Override
	public void onPause()
	{
		// Paired with startWatch in onResume so home presses are ignored while paused.
		mHomeWatcher.stopWatch();
		super.onPause();
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Builds one row per SETTING_LIST entry, taking each row's cell type from CELL_TYPE at the
	 * same index, so the two arrays must have at least the same length. The rows are identical in
	 * both branches; when MainFreeView.m_WiFiTrue is not 1, a toast also tells the user that a
	 * connection is required.
	 */
	public ArrayList<SettingItem> getSettingListItems()
	{
		ArrayList<SettingItem> items = new ArrayList<>();
		if(MainFreeView.m_WiFiTrue == 1)
		{
			for( int idx = 0; idx < settingDefs.SETTING_LIST.length; idx++ )
			{
				SettingItem item = new SettingItem();
				item.setCellType( settingDefs.CELL_TYPE[idx] );
				item.setTitle( settingDefs.SETTING_LIST[idx] );
				item.setSubTitle("");
				items.add( item );
			}
		}
		else
		{
			for (int idx = 0; idx < settingDefs.SETTING_LIST.length; idx++)
			{
				SettingItem item = new SettingItem();
				item.setCellType(settingDefs.CELL_TYPE[idx]);
				item.setTitle(settingDefs.SETTING_LIST[idx]);
				item.setSubTitle("");
				items.add(item);
			}
			// The toast is only a notice; the list is still returned in full and drawn.
			String title = getResources().getString(R.string.wifi_connection_required);
			Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
		}
		return items;
	}
	/**
	 * Shows a non-cancelable waiting dialog and dismisses it after 1.5 seconds. The Handler is
	 * created on the calling thread, which needs a Looper; onCreateView calls this on the main
	 * thread. The dialog itself is built inside runOnUiThread.
	 */
	public void displayProgress(){
		mHandler = new Handler();
		getActivity().runOnUiThread(new Runnable(){

			public void run(){
				String message = mContext.getResources().getString(R.string.file_download_wait);
				// Assigned to the shared static field, which replaces any dialog the reboot-wait
				// handler stored there.
				mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
				mProgressDialog.setCancelable(false);
				mHandler.postDelayed(
						new Runnable(){
							@Override
							public void run() {
								// Dismissal can fail if the window is already gone; the exception
								// is only printed so the delayed runnable does not crash the app.
								try{
									if(mProgressDialog != null && mProgressDialog.isShowing()){
										mProgressDialog.dismiss();
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}, 1500);
			}
		});
	}

	/**
	 * Reuses one Toast: the first call creates it, later calls replace its text and show it again.
	 * It is built from the static mContext.
	 */
	public void displayInfoToast( String strMessage )
	{
		if( mToast == null ) {
			mToast = Toast.makeText(mContext, strMessage, Toast.LENGTH_LONG);
		}
		else mToast.setText( strMessage );
		mToast.show();
	}

	/**
	 * Static so displayAlertHandler can call it; it adds the confirm label and shows a
	 * single-button CustomDialog4, so it has to run on the main thread.
	 */
	public static void displayInfoAlert(String strTitle, String strContents)
	{
		String strConfirm = mContext.getResources().getString( R.string.action_confirm);
		complete_popup( strTitle, strContents, strConfirm);
	}

	/**
	 * AlertDialog version of the SD card format confirmation. It cannot be cancelled by back or an
	 * outside touch; confirm sends the same format command as sdcard_leftListener, including
	 * setting MainFreeView.Format_Value, and handles a send failure the same way.
	 */
	public void displaySDCardFormatAlert()
	{
		final String msgTitle 		= getResources().getString( R.string.setting_sdcard_format_title );
		final String msgContents 	= getResources().getString( R.string.setting_sdcard_format_info );
		final String strConfirm 	= getResources().getString( R.string.action_confirm );
		final String strCancel 		= getResources().getString( R.string.action_cancel );		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage( msgContents )
				.setCancelable(false)
				.setPositiveButton(strConfirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
						MainFreeView.Format_Value = 1;
						// As in sdcard_leftListener, the result of the format itself arrives later
						// in onReceive.
						int ret = MainProtocol.sendCommand(MainProtocol.NAT_CMD_FORMAT_TF_CARD, index.getBytes(), 2);
						if( ret < 0 ) {
							String strContents = getResources().getString( R.string.setting_sdcard_format_error );
							mSettingAdapter.setEnable(false);
							mSettingAdapter.notifyDataSetChanged();
							displayInfoAlert(msgTitle, strContents);
						}
					}
				})
				.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					public	void	onClick(DialogInterface dialog,	int	id)	{
						dialog.cancel();
					}
				});
		AlertDialog	alert	=	builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * AlertDialog version of the factory reset confirmation. Confirm sends the reset command and
	 * handles a send failure, but, unlike factory_leftListener, it leaves the saved Wi-Fi entries
	 * untouched.
	 */
	public void displayFactoryResetAlert()
	{
		final String msgTitle 		= getResources().getString( R.string.setting_factory_format_title );
		final String msgContents 	= getResources().getString( R.string.setting_factory_format_info );
		final String strConfirm 	= getResources().getString( R.string.action_confirm );
		final String strCancel 		= getResources().getString( R.string.action_cancel );		

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage( msgContents )
				.setCancelable(false)
				.setPositiveButton(strConfirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
						int ret = MainProtocol.sendCommand(MainProtocol.NAT_CMD_FACTORY_RESET, index.getBytes(), 2);
						if( ret < 0 ) {
							String strContents = getResources().getString( R.string.setting_factory_format_error );
							mSettingAdapter.setEnable(false);
							mSettingAdapter.notifyDataSetChanged();
							displayInfoAlert(msgTitle, strContents);
						}
					}
				})
				.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					public	void	onClick(DialogInterface dialog,	int	id)	{
						dialog.cancel();
					}
				});
		AlertDialog	alert	=	builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * Handles the reply of every screen started for a result, whatever the request code. On
	 * RESULT_OK, data must carry a config under "draviria.e350w.config"; the child's enable flag
	 * defaults to true when the extra is missing.
	 */
	@Override
	public	void	onActivityResult(int requestCode, int resultCode, Intent	data)	{
		super.onActivityResult(requestCode,	resultCode,	data);
		if(	resultCode	==	getActivity().RESULT_OK	)	{
			CNSConfig config = (CNSConfig)data.getParcelableExtra("draviria.e350w.config");
			boolean bEnable = data.getBooleanExtra("draviria.e350w.enable", true);
			// The child's enable flag is honoured only while MainProtocol.sSocket exists and is
			// connected; otherwise the list is disabled whatever the child reported.
			if( MainProtocol.sSocket != null && MainProtocol.sSocket.isConnected()) {
				mSettingAdapter.setEnable(bEnable);
			}
			else {
				mSettingAdapter.setEnable(false);
			}
			// Merged into the existing object rather than replacing it, because the adapter holds
			// this same instance and reads it when drawing values.
			mConfig.update(config);
			mSettingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Entry point for device responses. Factory reset and format results either show an error
	 * popup or, on success, disable the list and start the reboot wait; a config response fills
	 * mConfig and enables the list. After the switch, every call, including one with an unknown
	 * command, posts a redraw. Work that touches views goes through main-looper handlers, so this
	 * method never draws anything itself.
	 */
	public	static	void	onReceive(int	nCmd, byte[]	data)	{
		switch(	nCmd )	{
			case	MainProtocol.NAT_CMD_FACTORY_RESET_RESP:
			{
				MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
				// A negative result code from the device means the reset failed; the popup is
				// shown through displayAlertHandler so that it is built on the main thread.
				if( result.getResult() < 0 ) {
					String[] contents = { mContext.getResources().getString( R.string.setting_factory_format_title ),
							mContext.getResources().getString( R.string.setting_factory_format_error ) };
					Message message = displayAlertHandler.obtainMessage();
					message.obj = contents;
					displayAlertHandler.sendMessage( message );
				}
				else {
					// A successful reset greys the list at once; handler then runs the 30 second
					// wait that ends with the disconnect and the process kill.
					mSettingAdapter.setEnable(false);
					Message message = handler.obtainMessage();
					handler.sendMessage( message );
				}
				break;
			}
			case	MainProtocol.NAT_CMD_FORMAT_TF_CARD_RESP:
			{
				MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
				if( result.getResult() < 0 ) {
					String[] contents = { mContext.getResources().getString( R.string.setting_sdcard_format_title ),
											mContext.getResources().getString( R.string.setting_sdcard_format_error ) };
					Message message = displayAlertHandler.obtainMessage();
					message.obj = contents;
					displayAlertHandler.sendMessage( message );
				}
				else {
					mSettingAdapter.setEnable(false);
					Message message = handler.obtainMessage();
					handler.sendMessage( message );
				}
				break;
			}
			case	MainProtocol.NAT_CMD_GET_CONFIG_RESP:
			{
				// The payload must not be empty, since data[0] is read first. A payload starting
				// with '{' is parsed as JSON; any other payload is handed to CNSConfig as raw
				// bytes.
				if(data[0] == '{')
				{
					try
					{
						// Decodes the payload with the platform default charset.
						JSONObject jsonObject = new JSONObject(new String(data));
						mConfig.setJSON(jsonObject);
					}
					catch (JSONException e)
					{
						// A JSON parse failure is only printed; mConfig keeps its previous values.
						e.printStackTrace();
					}
				}
				else
				{
					mConfig.setBytes(data);
				}
				// The list is enabled after any config response, including one whose JSON failed
				// to parse.
				mSettingAdapter.setEnable(true);
				break;
			}
		}
		// The redraw happens on the main thread through listUpdateHandler and picks up both the
		// new config values and the enable flag.
		Message message = listUpdateHandler.obtainMessage();
		listUpdateHandler.sendMessage( message );
	}

	/**
	 * Opens the exit confirmation. Its two buttons run backbtn_leftListener, which quits, and
	 * backbtn_rightListener, which cancels and re-arms the back key.
	 */
	public void back_btn() {
		String leftTitle = getResources().getString(R.string.app_exit);
		String rightTitle = getResources().getString(R.string.app_exit_quest);

		mCustomDialog2 = new CustomDialog2(getContext(), leftTitle, rightTitle, backbtn_leftListener,backbtn_rightListener);
		mCustomDialog2.show();
	}

	/**
	 * Opens the SD card format confirmation; the command is sent only from sdcard_leftListener.
	 */
	public void sdcard_btn() {
		String leftTitle = getResources().getString(R.string.setting_sdcard_format_title);
		String rightTitle = getResources().getString(R.string.setting_sdcard_format_info);

		mCustomDialog2 = new CustomDialog2(getContext(), leftTitle, rightTitle, sdcard_leftListener, sdcard_rightListener);
		mCustomDialog2.show();
	}
	/**
	 * Opens the factory reset confirmation; the command and the saved Wi-Fi cleanup happen in
	 * factory_leftListener.
	 */
	public void factory_btn() {
		String leftTitle = getResources().getString(R.string.setting_factory_format_title);
		String rightTitle = getResources().getString(R.string.setting_factory_format_info);

		mCustomDialog2 = new CustomDialog2(getContext(), leftTitle, rightTitle, factory_leftListener, factory_rightListener);
		mCustomDialog2.show();
	}

	/********** start : 펌웨어 다운로드 완료 팝업 **********/
	private static void complete_popup(String title, String message, String confirm) {
		// Replaces the static reference so that downloadcomplete_popup_leftListener1 dismisses
		// this newest popup.
		mCustomDialog4 = new CustomDialog4(mContext, title, message, confirm, downloadcomplete_popup_leftListener1);
		mCustomDialog4.show();
	}
	/********** end : 펌웨어 다운로드 완료 팝업  **********/

	/**
	 * Decides whether the setting row with the given index is shown for the connected device version.
	 * Returns 1 to show the row and 0 to hide it.
	 */
	private int CHECK_SHOW_ITEM(int index){

        Logger.e("\ub2e8\ub9d0\uae30 SSID \uccb4\ud06c"+MainProtocol.VER_CHECK);
        // Side effect: when the socket is down, the shared MainProtocol.VER_CHECK is set to -1.
        // That value falls through to the final else below, which hides every row outside the
        // always-shown set, and it also changes the model checks in the click listener and in
        // getView.
        if(!MainProtocol.isSocketConnected()) MainProtocol.VER_CHECK = -1;

        // Rows 0, 4, 38, 40 and 41 skip the block below, so they keep this value and stay visible.
        int iResult = 1;

        // these rows are always shown
        if(index != 4 && index != 40 && index != 41 && index != 0 && index != 38){
            // Every table block follows one pattern: iShow starts at 1 only for index 0, each
            // listed index then sets it, and any index without a line (such as 4, 8 or 32) keeps
            // 0. iResult takes iShow except for index 41, and index 12 is forced to 0 afterwards.
            // Example for model 1: index 6 gives 0 (hidden), index 10 gives 1 (shown).
            if(MainProtocol.VER_CHECK == 1) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                // Index 41 never reaches this point, because the outer condition excludes it.
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 2) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                // Model 2 additionally hides row 6 when MainProtocol.MK2W_ON is set, even though
                // its table shows it.
                if (MainProtocol.MK2W_ON && index == 6) iResult = 0;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 3) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 4) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 5) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 27) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 7) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 8) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 9) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 10) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 11) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 12) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 13) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 14) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 17) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 15) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 16) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 18) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 19) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 1;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 20) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (MainProtocol.VER_CHECK == 30) {
                    if (index == 29) iShow = 0;
                }else{
                    if (index == 29) iShow = 1;
                }
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 1;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 1;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29) {
                // Written as one condition instead of a table. Tracing it over the indices that
                // reach here: rows 1, 2, 5, 12, 13, 15, 27, 30, 31, 33, 35, 36, 37 and 39 keep 1
                // and are shown, while 3, 6, 7, 8, 9, 10, 11, 14, 16 to 26, 28, 29, 32 and 34 get
                // 0. Unlike the table blocks, row 12 is left visible for these two models.
                if (index != 0 && index != 1 && index != 2 && (index == 3 || index != 5 && (index == 6 || index == 7 || index == 9
                        || index == 10 || index == 11 || index != 13 && (index == 14 || index != 15 && (index == 16 || index == 17
                        || index == 18 || index == 19 || index == 20 || index == 21 || index == 22 || index == 23 || index == 24
                        || index == 25 || index == 26 || index != 27 && (index == 28 || index == 29 || index != 30 && index != 31
                        && index != 33 && (index == 34 || index != 35 && index != 36 && index != 37 && index != 38 && index != 39
                        && index != 40 && index != 41 && index != 12))))))) {
                    iResult = 0;
                }
            }else if(MainProtocol.VER_CHECK == 21) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 24) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 1;
                if (index == 5) iShow = 1;
                if (MainProtocol.VER_CHECK != 35 && MainProtocol.VER_CHECK != 36) {
                    if (index == 6) iShow = 1;
                    if (index == 7) iShow = 1;
                    if (index == 8) iShow = 1;
                }else{
                    if (index == 6) iShow = 0;
                    if (index == 7) iShow = 0;
                    if (index == 8) iShow = 0;
                }
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 0;
                if (index == 32) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else {
                iResult = 0;
            }
        }
        // rows 8 and 32 only exist on versions 32, 35 and 36
        if (MainProtocol.VER_CHECK != 32 && MainProtocol.VER_CHECK != 35 && MainProtocol.VER_CHECK != 36) {
            // Applies after every branch, including the always-shown rows; for example, with model
            // 9 the table leaves row 8 at 0, and this keeps it hidden.
            if (index == 8) iResult = 0;
            if (index == 32) iResult = 0;
        }
        return iResult;
    }

	/**
	 * Draws the settings rows. It is an inner class, so it reaches the fragment's CHECK_SHOW_ITEM,
	 * m_dipvalue, settingDefs and getContext. The config it holds is the same object as the
	 * fragment's static mConfig, so values merged by onReceive or onActivityResult show on the
	 * next redraw; mEnable decides whether titles and values are drawn or hidden.
	 */
	public class SettingListviewAdapter extends BaseAdapter {

		private Context 						context;
		private ArrayList<SettingItem> 			item;
		/**
		 * Shadows the fragment's static mConfig; both refer to one instance because onCreateView
		 * creates the config and this adapter together.
		 */
		private CNSConfig						mConfig;
		private boolean 						mEnable;

		public SettingListviewAdapter(Context c, ArrayList<SettingItem> i, CNSConfig cfg, boolean enable)
		{
			context = c;
			item = i;
			mConfig = cfg;
			mEnable = enable;
		}

		@Override
		public int getCount() {

			return item.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the SettingItem at the position; the click listener casts it back to read
			// the cell type.
			return item.get(position);
		}



        /**
         * Per-row holder stored as a view tag keyed by the row's layout id; the binding code looks
         * every view up again from the row, so the holder mostly serves as a marker of which
         * layout a recycled view uses.
         */
        public class ViewHolder {
            TextView tvTitle;
            TextView tvSubTitle;
            ImageView ImageCircleONOFF;
        }

        /**
         * The adapter does not override getViewTypeCount, so the ListView may pass a view of any
         * layout as convertView. The getTag checks keyed by layout id detect a mismatch (a null
         * tag) and inflate the correct layout. Hidden-rows mode and the all-rows mode differ in
         * how unsupported rows look: blank or greyed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            int nType = item.get(position).getCellType();
            ViewHolder holder = new ViewHolder();

            // 안쓰는 데이터는 숨기기 기능이 On 인 경우 적용
            if(Logger.HIDE_UNUSE_SETTINGS)
            {
                // Rows the model lacks get a freshly inflated empty layout on every call;
                // convertView is never reused for them.
                if(CHECK_SHOW_ITEM(position) == 0)
                {
                    v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_empty, parent, false);
                    v.setTag(R.layout.setting_listview_item_empty, holder);
                }
                else
                {
                    // First use of a row slot: inflate by cell type and tag it with an empty
                    // holder; the text views are looked up later in the binding step.
                    if (convertView == null)
                    {
                        LayoutInflater vi = LayoutInflater.from(context);

                        if (nType == settingDefs.CELL_SECTION)
                        {
                            v = vi.inflate(R.layout.setting_listview_item_section, parent, false);
                            v.setTag(R.layout.setting_listview_item_section, holder);
                            v.setBackgroundColor(Color.parseColor("#000000"));

                        } else if (nType == settingDefs.CELL_TITLE) {
                            v = vi.inflate(R.layout.setting_listview_item_title, parent, false);
                            v.setTag(R.layout.setting_listview_item_title, holder);

                        } else {
                            v = vi.inflate(R.layout.setting_listview_item_sub, parent, false);
                            v.setTag(R.layout.setting_listview_item_sub, holder);
                        }

                    } else {
                        if (nType == settingDefs.CELL_SECTION) {
                            // A recycled view without a section tag came from another row type, so
                            // a section layout is inflated in its place.
                            if (convertView.getTag(R.layout.setting_listview_item_section) == null) {
                                v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_section, parent, false);

                                holder = new ViewHolder();

                                holder.tvTitle = v.findViewById(R.id.textViewTitle);

                                v.setTag(R.layout.setting_listview_item_section, holder);
                                v.setBackgroundColor(Color.parseColor("#000000"));

                                float dp = m_dipvalue;
                                float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                            } else {
                                holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_section);
                            }
                        } else if (nType == settingDefs.CELL_TITLE) {
                            if (convertView.getTag(R.layout.setting_listview_item_title) == null) {
                                v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_title, parent, false);

                                holder = new ViewHolder();
                                holder.tvTitle = v.findViewById(R.id.textViewTitle);
                                v.setTag(R.layout.setting_listview_item_title, holder);

                                float dp = m_dipvalue;
                                float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                            } else {
                                holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_title);
                            }
                        } else {
                            if (convertView.getTag(R.layout.setting_listview_item_sub) == null) {
                                v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_sub, parent, false);

                                holder = new ViewHolder();
                                holder.tvTitle = v.findViewById(R.id.textViewTitle);
                                holder.tvSubTitle = v.findViewById(R.id.textViewSubTitle);
                                v.setTag(R.layout.setting_listview_item_sub, holder);
                                holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                                float dp = 4;
                                float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                                dp = m_dipvalue;
                                float pixel2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                            } else {
                                holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_sub);
                            }
                        }
                    }

                    // Binding step for a visible row: labels are set from the item and colours
                    // from state, so a recycled view shows no leftovers from its previous row.
                    if (nType == settingDefs.CELL_SECTION) {
                        holder.tvTitle = v.findViewById(R.id.textViewTitle);
                        holder.tvTitle.setText(item.get(position).getTitle());
                        float dp = m_dipvalue;
                        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                        // Row 0 gets the border drawable without a line; theme 0 and theme 1 use
                        // different border drawables for every other section.
                        if (MainActivity.themeNum == 0)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }
                        else if (MainActivity.themeNum == 1)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom1);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }

                    } else if (nType == settingDefs.CELL_TITLE) {
                        holder.tvTitle = v.findViewById(R.id.textViewTitle);
                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                        float dp = m_dipvalue;
                        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                        int titleTextColor;
                        // Offline use shows every title row in grey with the plain bullet.
                        if (MainActivity.m_bWiFiConnectCancel)
                        {
                            Logger.e("앱 오프라인 ITEM_APP_INFO");
                            holder.tvTitle.setText(item.get(position).getTitle());
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);

                            titleTextColor = Color.parseColor("#4C4C4C");
                        }
                        else
                        {
                            // With config received, titles are white with the second bullet; when
                            // disabled, row 40 stays visible and every other title row hides its
                            // text.
                            if (this.mEnable)
                            {
                                Logger.e("앱 오프라인 this.mEnable");
                                holder.tvTitle.setText(item.get(position).getTitle());
                                holder.tvTitle.setVisibility(View.VISIBLE);
                                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                                titleTextColor = Color.parseColor("#FFFFFF");
                            }
                            else if(position == 40)
                            {
                                Logger.e("앱 오프라인 ITEM_APP_INFO VISIBLE");
                                holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                                holder.tvTitle.setVisibility(View.VISIBLE);
                                titleTextColor = Color.parseColor("#FFFFFF");
                            }
                            else
                            {
                                Logger.e("앱 오프라인 GONE");
                                holder.tvTitle.setVisibility(View.GONE);
                                titleTextColor = Color.parseColor("#FFFFFF");
                            }
                        }

                        // Row 40 is white with the second bullet in every state, matching the
                        // click listener, which lets it open the app-info screen while offline or
                        // disabled.
                        if (position == 40)
                        {
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                            titleTextColor = Color.parseColor("#FFFFFF");
                        }

                        holder.tvTitle.setTextColor(titleTextColor);

                    } else {
                        holder.tvTitle = v.findViewById(R.id.textViewTitle);
                        holder.tvSubTitle = v.findViewById(R.id.textViewSubTitle);

                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                        float dp = 4;
                        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                        dp = m_dipvalue;
                        pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);

                        int titleTextColor;
                        // Value rows: while offline, values are drawn in grey; rows 4 and 41 take
                        // this path in every state and are then switched to white below.
                        if (MainActivity.m_bWiFiConnectCancel || position == 4 || position == 41)
                        {
                            holder.tvSubTitle.setText(getSubTitle(position));
                            holder.tvSubTitle.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);

                            titleTextColor = Color.parseColor("#4C4C4C");
                        }
                        else
                        {
                            // Online, a disabled adapter hides the value text, while the title
                            // stays white.
                            if (this.mEnable)
                            {
                                holder.tvSubTitle.setText(getSubTitle(position));
                                holder.tvSubTitle.setVisibility(View.VISIBLE);
                                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                                holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                            }
                            else
                                holder.tvSubTitle.setVisibility(View.GONE);

                            titleTextColor = Color.parseColor("#FFFFFF");
                        }

                        // Rows 4 and 41 always end white with their value visible, matching the
                        // click listener, which lets them through while offline or disabled.
                        if (position == 4 || position == 41)
                        {
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                            holder.tvSubTitle.setVisibility(View.VISIBLE);
                            titleTextColor = Color.parseColor("#FFFFFF");
                        }

                        holder.tvTitle.setTextColor(titleTextColor);
                    }
                }

            }
            else
            {
                // All-rows mode: every row is drawn, and rows the connected model lacks are greyed
                // further down instead of blanked.
                if (convertView == null)
                {
                    LayoutInflater vi = LayoutInflater.from(context);

                    if (nType == settingDefs.CELL_SECTION)
                    {
                        v = vi.inflate(R.layout.setting_listview_item_section, parent, false);
                        v.setTag(R.layout.setting_listview_item_section, holder);
                        v.setBackgroundColor(Color.parseColor("#000000"));

                        if (MainActivity.themeNum == 0)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }
                        else if (MainActivity.themeNum == 1)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom1);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }

                    } else if (nType == settingDefs.CELL_TITLE) {
                        v = vi.inflate(R.layout.setting_listview_item_title, parent, false);
                        v.setTag(R.layout.setting_listview_item_title, holder);

                    } else {
                        v = vi.inflate(R.layout.setting_listview_item_sub, parent, false);
                        v.setTag(R.layout.setting_listview_item_sub, holder);
                    }

                } else {
                    if (nType == settingDefs.CELL_SECTION) {
                        if (convertView.getTag(R.layout.setting_listview_item_section) == null) {
                            v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_section, parent, false);

                            holder = new ViewHolder();

                            holder.tvTitle = v.findViewById(R.id.textViewTitle);

                            v.setTag(R.layout.setting_listview_item_section, holder);
                            v.setBackgroundColor(Color.parseColor("#000000"));

                            float dp = m_dipvalue;
                            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                            if (MainActivity.themeNum == 0) {
                                if (position != 0)
                                    v.setBackgroundResource(R.drawable.border_bottom);
                                else
                                    v.setBackgroundResource(R.drawable.border_bottom_nonline);
                            }
                            else if (MainActivity.themeNum == 1)
                            {
                                if (position != 0)
                                    v.setBackgroundResource(R.drawable.border_bottom1);
                                else
                                    v.setBackgroundResource(R.drawable.border_bottom_nonline);
                            }

                        }
                        else
                            {

                            holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_section);

                            // On this path v is still convertView, so setting the background on
                            // convertView updates the row being returned.
                            if (MainActivity.themeNum == 0)
                            {
                                if (position != 0)
                                    convertView.setBackgroundResource(R.drawable.border_bottom);
                                else
                                    convertView.setBackgroundResource(R.drawable.border_bottom_nonline);
                                }
                            else if (MainActivity.themeNum == 1)
                                {
                                if (position != 0)
                                    convertView.setBackgroundResource(R.drawable.border_bottom1);
                                else
                                    convertView.setBackgroundResource(R.drawable.border_bottom_nonline);
                                }
                        }


                    }
                    else if (nType == settingDefs.CELL_TITLE)
                    {
                        if (convertView.getTag(R.layout.setting_listview_item_title) == null) {
                            v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_title, parent, false);

                            holder = new ViewHolder();
                            holder.tvTitle = v.findViewById(R.id.textViewTitle);
                            v.setTag(R.layout.setting_listview_item_title, holder);

                            float dp = m_dipvalue;
                            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                        } else {
                            holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_title);
                        }

                    }
                    else
                    {
                        if (convertView.getTag(R.layout.setting_listview_item_sub) == null) {
                            v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_sub, parent, false);

                            holder = new ViewHolder();
                            holder.tvTitle = v.findViewById(R.id.textViewTitle);
                            holder.tvSubTitle = v.findViewById(R.id.textViewSubTitle);
                            holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                            v.setTag(R.layout.setting_listview_item_sub, holder);

                            float dp = 4;
                            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                            dp = m_dipvalue;
                            float pixel2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                        } else {
                            holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_sub);
                        }
                    }
                }

                // Binding step for the all-rows mode.
                if (nType == settingDefs.CELL_SECTION) {
                    holder.tvTitle = v.findViewById(R.id.textViewTitle);
                    holder.tvTitle.setText(item.get(position).getTitle());
                    float dp = m_dipvalue;
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                    if (MainActivity.themeNum == 0)
                    {
                        if (position != 0)
                            v.setBackgroundResource(R.drawable.border_bottom);
                        else
                            v.setBackgroundResource(R.drawable.border_bottom_nonline);
                    }
                    else if (MainActivity.themeNum == 1)
                    {
                        if (position != 0)
                            v.setBackgroundResource(R.drawable.border_bottom1);
                        else
                            v.setBackgroundResource(R.drawable.border_bottom_nonline);
                    }

                } else if (nType == settingDefs.CELL_TITLE) {
                    holder.tvTitle = v.findViewById(R.id.textViewTitle);
                    holder.tvTitle.setText(item.get(position).getTitle());
                    holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                    float dp = m_dipvalue;
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                    // Offline keeps title rows readable; online, a disabled adapter hides their
                    // text.
                    if (MainActivity.m_bWiFiConnectCancel)
                    {
                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (this.mEnable)
                        {
                            holder.tvTitle.setText(item.get(position).getTitle());
                            holder.tvTitle.setVisibility(View.VISIBLE);
                        } else
                            holder.tvTitle.setVisibility(View.GONE);
                    }


                    // Title rows 2 and 7 are greyed for the models below, matching the
                    // version-error toast those rows get in the click listener's default branch.
                    if(MainProtocol.VER_CHECK == 8)
                    {
                        if(position == 2 || position == 7 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 2 || MainProtocol.VER_CHECK == 3 || MainProtocol.VER_CHECK == 5 || MainProtocol.VER_CHECK == 7 || MainProtocol.VER_CHECK == 10 || MainProtocol.VER_CHECK == 11 || MainProtocol.VER_CHECK == 12)
                    {
                        if(position == 2 || position == 7 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK != 9 && MainProtocol.VER_CHECK != 13 && MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21 && MainProtocol.VER_CHECK != 14)
                    {
                        if(position == 7 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }

                } else {
                    holder.tvTitle = v.findViewById(R.id.textViewTitle);
                    holder.tvSubTitle = v.findViewById(R.id.textViewSubTitle);
                    holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                    holder.tvTitle.setText(item.get(position).getTitle());
                    float dp = 4;
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                    dp = m_dipvalue;
                    pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                    holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                    holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                    // While offline, only row 4 fills in its value; other value rows keep whatever
                    // visibility and text the view already had.
                    if (MainActivity.m_bWiFiConnectCancel)
                    {
                        if(position == 4)
                        {
                          holder.tvSubTitle.setText(getSubTitle(position));
                          holder.tvSubTitle.setVisibility(View.VISIBLE);

                        }

                    }
                    else
                    {
                        // When disabled but online, row 4 still shows its value, since it can be
                        // changed without a connection.
                        if (this.mEnable)
                        {
                            Logger.e("tvSubTitle.setText 22 > position = " + position + ", subTitle = " + getSubTitle(position));
                            holder.tvSubTitle.setText(getSubTitle(position));
                            holder.tvSubTitle.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            if(position == 4)
                            {
                                holder.tvSubTitle.setText(getSubTitle(position));
                                holder.tvSubTitle.setVisibility(View.VISIBLE);

                            }
                            else
                                holder.tvSubTitle.setVisibility(View.GONE);
                        }
                    }



                    // Per-model lists of value rows to grey: a greyed row gets grey text, the
                    // plain bullet and no value text. Example for model 1: row 27 is greyed with
                    // its value hidden, while row 10 stays white.
                    if(MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 3)
                    {
                        if(position == 2 || position == 6 || position == 9 || position == 11 || position == 27 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 27)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        }

                    }
                    else if(MainProtocol.VER_CHECK == 5)
                    {
                        if(position == 2 || position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        }
                    }
                    else if(MainProtocol.VER_CHECK == 15)
                    {
                        if(position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        }
                    }
                    else if(MainProtocol.VER_CHECK == 8)
                    {
                        if(position == 2 || position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 7)
                    {
                        if(position == 2 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 2)
                    {
                        if(position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                            // Model 2 with MainProtocol.MK2W_ON also greys row 6, matching the
                            // hide rule in CHECK_SHOW_ITEM and the toast in the click listener.
                            if(MainProtocol.MK2W_ON)
                            {
                                if(position == 6)
                                {
                                    holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                                    holder.tvSubTitle.setVisibility(View.GONE);
                                    holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                                    holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                                }
                            }
                        }
                    }

                    else if(MainProtocol.VER_CHECK == 10)
                    {
                        if(position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 17)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 18)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 16)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 11 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 19)
                    {
                        if(position == 6 || position == 7 || position == 10 || position == 11 || position == 7 || position == 16 || position == 17 || position == 18  || position == 19 || position == 20 || position == 27 || position == 33)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 11)
                    {
                        if(position == 2 || position == 6 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 12)
                    {
                        if(position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 9)
                    {
                        if(position == 10 || position == 11 || position == 17  || position == 18  || position == 19 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21)
                    {
                        if(position == 10 || position == 11 || position == 7 || position == 17  || position == 18  || position == 19 || position == 24 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                }

                // Override pass applied after the cell-type branches, to every row type. For these
                // four models it whitens the rows the click listener handles and styles section
                // rows 0, 5 and 38 grey at 25 sp, since setTextSize with one argument uses scaled
                // pixels.
                if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 14)
                {
                    if(position == 1 || position == 2 || position == 6 || position == 7 || position == 21  || position == 35 || position == 37 || position == 39 || position == 40)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                    if (position == 0 || position == 5 || position == 38)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvTitle.setTextSize(25);
                    }
                }
                else if (MainProtocol.VER_CHECK == 21)
                {
                    if (position == 10 || position == 11 || position == 7 || position == 17 || position == 18 || position == 19 || position == 24 || position == 33 || position == 34)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        if(position == 1 || position == 2 || position == 6 || position == 7 || position == 9 || position == 14 || position == 15 || position == 16 || position == 20 || position == 21 || position == 22 || position == 23 || position == 25 || position == 26 || position == 27 || position == 28 || position == 35 || position == 36 || position == 37 || position == 39 || position == 40)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }

                    if (position == 0 || position == 5 || position == 38)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvTitle.setTextSize(25);
                    }

                }
                else if(MainProtocol.PLATFORM_CEHCK == 1)
                {
                    if(position == 6 || position == 7 || position == 9 || position == 10 || position == 11 || position == 7 || position == 16 || position == 17 || position == 18  || position == 19 || position == 20 || position == 24 || position == 33 || position == 36)
                    {

                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    }
                    else
                    {
                        if (position == 1 || position == 2 || position == 14 || position == 15 || position == 16 || position == 20 || position == 21 || position == 22  || position == 23  || position == 25  || position == 26  || position == 27  || position == 28  || position == 34  || position == 35  || position == 37  || position == 39  || position == 40  || position == 41 || position == 12 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }

                    if (position == 0 || position == 5 || position == 38)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvTitle.setTextSize(25);
                    }

                    if(position == 6 || position == 9 || position == 10 || position == 11 || position == 7 || position == 16 || position == 17 || position == 18  || position == 19 || position == 20 || position == 24 || position == 33 || position == 36)
                    {
                        holder.tvSubTitle.setVisibility(View.GONE);
                    }
                }


            }

            // On the hidden and blank paths v is a newly inflated view; otherwise it may be the
            // recycled convertView.
            return v;
        }


		/**
		 * Only stores the flag; callers redraw afterwards, either with notifyDataSetChanged or
		 * through listUpdateHandler.
		 */
		public void setEnable(boolean enable) {
			mEnable = enable;
		}

		public boolean getEnable() {
			return mEnable;
		}

		/**
		 * Swaps the backing list without a redraw; a notifyDataSetChanged call is needed
		 * afterwards for the ListView to pick it up.
		 */
		public void invalidateAdapterItems(ArrayList<SettingItem> list) {
			item = list;
		}

		/**
		 * Every row reports id 0; the click listener works from positions, not ids.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}


		// Returns the text for the current value of the setting with the given cell type
		public String getSubTitle(int cellType) {
			// Every caller passes the row position, so the switch cases are row numbers. Each case
			// uses a config value as an index into a label table from settingDefs; a negative
			// value leaves the empty string. Example: mConfig.nPartition equal to 1 gives
			// PARTITION[1] for row 36. Rows without a case, such as 1 or 35, get the empty string.
			String strValue = "";
			// An index past the end of a label table throws inside the switch; the catch prints it
			// and the row shows an empty value instead of crashing the list.
			try {
				switch (cellType) {
				case 36:
					if (mConfig.nPartition >= 0)
						strValue = settingDefs.PARTITION[mConfig.nPartition];
					break;

				case 32:
					if (mConfig.nGPS >= 0)
						strValue = settingDefs.GPS[mConfig.nGPS];
					break;
				case 6:
					if (mConfig.uAdas >= 0)
						strValue = settingDefs.ADAS[mConfig.uAdas];
					break;
				case 7:
					// The lane-departure value is only filled for these five models; for all
					// others row 7 shows no value.
					if (MainProtocol.VER_CHECK == 9
							|| MainProtocol.VER_CHECK == 13
							|| MainProtocol.VER_CHECK == 20
							|| MainProtocol.VER_CHECK == 21
							|| MainProtocol.VER_CHECK == 14) {
						if (mConfig.uLDWS >= 0)
							strValue = settingDefs.LDWS[mConfig.uLDWS];
					}
					break;

				case 9:
					// The timelapse value is only filled for the listed models.
					if (MainProtocol.VER_CHECK == 9
							|| MainProtocol.VER_CHECK == 13
							|| MainProtocol.VER_CHECK == 20
							|| MainProtocol.VER_CHECK == 21
							|| MainProtocol.VER_CHECK == 14
							|| MainProtocol.VER_CHECK == 19
							|| MainProtocol.VER_CHECK == 22
							|| MainProtocol.VER_CHECK == 30
							|| MainProtocol.VER_CHECK == 25
							|| MainProtocol.VER_CHECK == 33
							|| MainProtocol.VER_CHECK == 26
							|| MainProtocol.VER_CHECK == 31
							|| MainProtocol.VER_CHECK == 34
							|| MainProtocol.VER_CHECK == 32
							|| MainProtocol.VER_CHECK == 35 ||
							MainProtocol.VER_CHECK == 36 ) {
						if (mConfig.uTimelapse >= 0)
							strValue = settingDefs.TIMELAPSE[mConfig.uTimelapse];
					}
					break;
				case 11:
					if (mConfig.uBitrate >= 0)
						strValue = settingDefs.BITRATE[mConfig.uBitrate];
					break;
				case 27:
					if (mConfig.uLed >= 0)
						strValue = settingDefs.LED[mConfig.uLed];
					break;
				case 28:
					if (mConfig.uExtBat >= 0)
						strValue = settingDefs.EXTERNAL_BATTERY[mConfig.uExtBat];
					break;
				case 4:
					if (mConfig.uWiFiAutoConnection >= 0) {
						strValue = settingDefs.WiFi_AUTO_CONNECTION[mConfig.uWiFiAutoConnection];
					}

					break;
				case 29:
					if (mConfig.videoOut >= 0) {
						strValue = settingDefs.VIDEO_OUT[mConfig.videoOut];
					}
					break;
				case 22:
					if (mConfig.nCrashEventAlarm >= 0) {
						strValue = settingDefs.CRASH_EVENT_ALARM[mConfig.nCrashEventAlarm];
					}
					break;
				case 3:
					// Row 3 has a value only for models 32, 35 and 36, the only models whose table
					// in CHECK_SHOW_ITEM shows it.
					if (MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 ||	MainProtocol.VER_CHECK == 36) {
						if (mConfig.nParkWifiOff >= 0) {
							strValue = settingDefs.PARKWIFIOFF[mConfig.nParkWifiOff];
						}
					}
					break;
				case 16:
					if(mConfig.nLCDBrightness>=0) {
						strValue = settingDefs.LCD_BRIGHTNESS[mConfig.nLCDBrightness];
					}
					break;
				case 34:
					if(mConfig.uLanguage>=0) {
						strValue = settingDefs.LANGUAGE[mConfig.uLanguage];
					}
					break;
				case 33:
					if (mConfig.uConvertGPSSpeed >= 0) {
						strValue = settingDefs.GPS_SPEED[mConfig.uConvertGPSSpeed];
					}
					break;
				case 30:
					if (mConfig.nNightVisionMQ500 >= 0) {
						strValue = settingDefs.NIGHT_VISION[mConfig.nNightVisionMQ500];
					}
					break;
                    case 41:
                   if(mConfig.m_thema >= 0){
                     strValue = settingDefs.THEME[mConfig.m_thema];
                 }
                 break;
				case 8:
					// Row 8 gets a value only for model 32; models 35 and 36 hide the row in
					// CHECK_SHOW_ITEM.
					if (MainProtocol.VER_CHECK == 32) {
						if (mConfig.nRearCameraChannel >= 0) {
							strValue = settingDefs.REAR_CAMERA_CHANNEL[mConfig.nRearCameraChannel];
						}
					}
					break;
				case 12:
								// Clamps the frame rate index to the last label by writing into
								// the shared config, so the change also reaches the picker screens
								// that receive mConfig. Example: with three labels, a stored value
								// of 5 becomes 2 and the third label is shown.
								if (mConfig.nFramerate >= settingDefs.RECORD_FRAMERATE.length) {
					mConfig.nFramerate =  settingDefs.RECORD_FRAMERATE.length-1;
						}
					if (mConfig.nFramerate >= 0) {
						strValue = settingDefs.RECORD_FRAMERATE[mConfig.nFramerate];
					}
					break;
				case 10:
					if (mConfig.nRecordQuality >= 0) {
						strValue = settingDefs.RECORD_QUALITY[mConfig.nRecordQuality];
					}
					break;
				case 13:
					if(mConfig.nNormalImpactSensitivity>=0) {
						strValue = settingDefs.NORMAL_IMPACT_SENSITIVITY[mConfig.nNormalImpactSensitivity];
					}
					break;
				case 24:
					if(mConfig.nParkImpactSensitivity>=0) {
						strValue = settingDefs.PARK_IMPACT_SENSITIVITY[mConfig.nParkImpactSensitivity];
					}
					break;
				case 14:
					if(mConfig.nVoiceVolume>=0) {
						strValue = settingDefs.VOICE_VOLUME[mConfig.nVoiceVolume];
					}
					break;
				case 15:
					if(mConfig.nMute>=0) {
						strValue = settingDefs.VOICE_RECORD[mConfig.nMute];
					}
					break;
				case 17:
					if(mConfig.nWhiteBalance>=0) {
						strValue = settingDefs.WHITE_BALANCE[mConfig.nWhiteBalance];
					}
					break;
				case 18:
					if(mConfig.nContrast >= 0) {
						strValue = settingDefs.CONTRAST[mConfig.nContrast];
					}
					break;
				case 20:
					if(mConfig.nSwitchScreen>= 0){
						strValue = settingDefs.SWITCH_SCREEN[mConfig.nSwitchScreen];
					}
					break;
				case 19:
					if(mConfig.nExposure >= 0){
						strValue = settingDefs.EXPOSURE[mConfig.nExposure];
					}
					break;
				case 23:
					if(mConfig.nParkingLowPower >= 0){
						strValue = settingDefs.PARKING_LOW_POWER[mConfig.nParkingLowPower];
					}
					break;
				case 25:
					if(mConfig.nParkingOPTime>=0){
						strValue = settingDefs.PARKING_OPTIME[mConfig.nParkingOPTime];
					}
					break;
				case 26:
					if(mConfig.nVoiceGuide >= 0){
						strValue = settingDefs.VOICE_GUIDE[mConfig.nVoiceGuide];
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strValue;
		}


	}

}
