package com.draviria.e350w.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.drasalin.CustomDialog2;
import com.drasalin.CustomDialog4;
import com.drasalin.HomeWatcher;
import com.drasalin.MainActivity;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;

public class ActivitySetting extends Fragment {
    /**
     * Item ids run contiguously from 0 to 41, one per setting row.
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
    private CustomDialog2 mCustomDialog2;
    public static SettingDefs settingDefs;
    public static CNSConfig mConfig;
    public static Context mContext;
    private static CustomDialog4 mCustomDialog4;
    private static ProgressDialog mProgressDialog;
    private static View mTopLine;

    public static boolean ver_check = false;

    View mView;
    View mView_sub;

    private Toast mToast = null;
    private Handler mHandler;
    private ListView mListView;
    private static SettingListviewAdapter mSettingAdapter;
    static boolean bQuitAppFirst = true;

    private ArrayList<SettingItem> mAlSettingList;
    private boolean mGoingForwards;

    HomeWatcher mHomeWatcher;

    static WifiManager wifiManager;


    /**
     * Bound to the main looper, so the adapter is refreshed on the UI thread whatever thread sends
     * the message. mSettingAdapter must be set before any message arrives.
     */
    static final Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mSettingAdapter.notifyDataSetChanged();
        }
    };

    /**
     * msg.obj must be a String[] with at least two elements. The first and second are passed to
     * displayInfoAlert in that order.
     */
    final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] strAlertInfo = (String[])msg.obj;
            displayInfoAlert(strAlertInfo[0],strAlertInfo[1]);
        }
    };

    boolean m_bOnceButton = false;

    private int m_dipvalue = 4;
    private final int m_textSizeRate;

    public static int check_blackbox_reboot = 0;

    /**
     * Runs on the main looper. It sets check_blackbox_reboot to 1, shows a dialog that cannot be
     * dismissed by touching outside, and after 30 seconds restarts the app. The static mContext
     * must be set before any message is sent here.
     */
    final static Handler handler =  new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String blackbox_reboot_warning = mContext.getResources().getString(R.string.blackbox_reboot_info);
            check_blackbox_reboot = 1;
            mProgressDialog = new ProgressDialog(mContext,R.style.StyledDialog);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(blackbox_reboot_warning);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();

            // Created inside handleMessage, so it binds to the main looper too and the delayed
            // task runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mProgressDialog != null){
                        mProgressDialog.dismiss();
                    }
                    // Order matters: disconnect is sent before MainActivity starts, and the socket
                    // is closed just before the process is killed, so nothing after killProcess
                    // runs.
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
     * Only dismisses the dialog, and skips the call when none has been created.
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

    AdapterView.OnItemClickListener ibSettingListviewClickListener;
    private View.OnClickListener backbtn_leftListener;
    private View.OnClickListener backbtn_rightListener;
    private View.OnClickListener sdcard_leftListener;
    private View.OnClickListener sdcard_rightListener;
    private View.OnClickListener factory_leftListener;
    private View.OnClickListener factory_rightListener;

    /**
     * One row of the settings list: its id, cell type, title and subtitle. As an inner class it
     * can only be created through an ActivitySetting instance.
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

}
