/*
 * Builds the app's four-tab main screen and holds process-wide static state that other screens
 * read: this activity and its context, the theme number, the Wi-Fi auto-connect setting and the
 * index of the open file list. onCreate loads preferences and takes the Wi-Fi credentials from the
 * launching intent unless MainProtocol.wifiAdapter is set. It then probes the device's HEVC
 * encoders, stores their largest supported size, and adds and styles the tabs. Picking a tab
 * disables the other three tab views, and a posted splashhandler enables all four again after a
 * delay. While MainProtocol.OnStopFlag is set, onStop runs MainProtocol's disconnection and socket
 * shutdown, turns Wi-Fi off and kills the process.
 */
package com.drasalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Range;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.draviria.e350w.setting.ActivitySetting;
import com.draviria.e350w.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends FragmentActivity {
    private static final String TAG = "MainActivity";

    /**
     * Static reference assigned in onCreate, which file screens can reach without a Context; it
     * keeps pointing at the last created instance.
     */
    public static MainActivity activity;
    /**
     * Static so the static nested splashhandler can reach the tabs; it is assigned in onCreate, so
     * a splashhandler must not run before that.
     */
    static FragmentTabHost mTabHost;
    public static Context context;

    /**
     * Chooses which file-list activity gets Back and Home in onKeyDown: 1, 4, 5, 6 and 9 each map
     * to one list, and any other value falls through to default key handling.
     */
    public static int currentclassNum = 0;
    public static boolean m_bWiFiConnectCancel = false;
    /**
     * Loaded in onCreate with 1 as the default when the preference has never been written.
     */
    public static int wifiAutoConnection = 1;

    // theme colors
    public static int themeNum = 0;

    /**
     * Screen width and height in density-independent pixels, filled by getStandardSize.
     */
    int m_standardSize_X;
    int m_standardSize_Y;
    float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preferences are read before any view work so themeNum is ready when the tabs are
        // styled at the end of onCreate and again in onStart.
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        themeNum = theme.getInt("theme", 0);
        SharedPreferences wifiAutoconnectionStatus = getSharedPreferences("WifiAutoConnection", MODE_PRIVATE);
        wifiAutoConnection = wifiAutoconnectionStatus.getInt("WifiAutoConnection", 1);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // setTheme has to come before setContentView for the inflated layout to use it.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        setContentView(R.layout.activity_main);
        // The static references are set before the tabs are built, so screens created by the tab
        // host can already use them.
        MainActivity.context = this;
        MainActivity.activity = this;

        IntentFilter screenOffFilter = new IntentFilter( Intent.ACTION_SCREEN_OFF );
        registerReceiver( new ScreenOffReceiver(), screenOffFilter );

        getStandardSize();

        Intent intent = new Intent(this.getIntent());
        // wifiAdapter works as a one-shot flag: when set, the ssid and pw already in MainProtocol
        // are kept and the flag is cleared; otherwise both come from the intent extras and become
        // null when an extra is missing.
        if(MainProtocol.wifiAdapter) {
            MainProtocol.wifiAdapter = false;
        } else {
            MainProtocol.ssid = intent.getStringExtra("wifi_ssid");
            MainProtocol.pw = intent.getStringExtra("wifi_password");
        }

        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, because it binds the tab host to this fragment
        // manager and to the tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        Intent mainFreeViewObj = new Intent().setClass(this, MainFreeView.class);
        mainFreeViewObj.putExtra("wifi_forward", 1);

        // The label strings double as tab ids, and onTabChanged matches tabId against the same
        // four resources.
        String mainFreeViewTab = getResources().getString(R.string.tab_live_stream);
        String mainFileListViewTab = getResources().getString(R.string.tab_file_list);
        String mainFileCarListViewTab = getResources().getString(R.string.tab_file_car_list);
        String mainFileSettingTab = getResources().getString(R.string.tab_setting);

        // +++ HEVC(ENC) +++ ]
        SharedPreferences settings_to_read = getSharedPreferences("settings_2022", Context.MODE_PRIVATE);
        if( settings_to_read != null )
        {
            // Upper width and height bounds of each HEVC encoder type are gathered here, and only
            // their maximums are stored in settings_2022.
            List <Integer> valuesWidht = new ArrayList<Integer> ();
            List <Integer> valuesHeight = new ArrayList<Integer> ();

            MediaCodecList codecList = new MediaCodecList( MediaCodecList.ALL_CODECS );
            List<MediaCodecInfo> sdkList = new ArrayList<MediaCodecInfo>();
            // Only encoders are checked, and each MIME type an encoder supports is looked at
            // separately.
            for (MediaCodecInfo mci : codecList.getCodecInfos()) {
                if (mci.isEncoder()) {
                    Logger.e( "***** 1 valuesWidht : " + valuesWidht + " valuesHeight : " + valuesHeight );
                    String[] types = mci.getSupportedTypes();
                    for (int j = 0; j < types.length; j++) {
                        String codecName = mci.getName();

                        MediaCodecInfo.CodecCapabilities cap = mci.getCapabilitiesForType( types[j] );
                        MediaCodecInfo.VideoCapabilities vidCap = cap.getVideoCapabilities();

                        if ( vidCap != null ) {

                            Logger.e( "***** 2 valuesWidht : " + valuesWidht + " valuesHeight : " + valuesHeight );

                            Range<Integer> widthRange = vidCap.getSupportedWidths();
                            Range<Integer> heightRange = vidCap.getSupportedHeights();

                            Logger.d( "$ codecName : " + codecName + "width,height : " + widthRange.getUpper() + "," + heightRange.getUpper() );
                        }

                        // The match is on the codec name holding "hevc" or "HEVC" exactly; a name
                        // spelled with mixed case such as "Hevc" is not counted.
                        if ( codecName.contains("hevc") || codecName.contains("HEVC") ) {

                            Logger.e( "***** 3 valuesWidht : " + valuesWidht + " valuesHeight : " + valuesHeight );

                            MediaCodecInfo.CodecCapabilities hevcCap = mci.getCapabilitiesForType( types[j] );
                            MediaCodecInfo.VideoCapabilities hevcVidCap = hevcCap.getVideoCapabilities();

                            if( hevcVidCap != null ) {

                                Logger.e( "***** 4 valuesWidht : " + valuesWidht + " valuesHeight : " + valuesHeight );

                                Range<Integer> width = hevcVidCap.getSupportedWidths();
                                Range<Integer> height = hevcVidCap.getSupportedHeights();

                                Logger.d( "$ " + width.getLower() + "," + width.getUpper() );
                                Logger.d( "$ " + height.getLower() + "," + height.getUpper() );

                                // Widths and heights go into separate lists, so the stored
                                // maximums can come from different codecs: one type at 4096x2176
                                // and another at 1920x4096 give hevc_width_max 4096 and
                                // hevc_height_max 4096.
                                valuesWidht.add(width.getUpper());
                                valuesHeight.add(height.getUpper());
                            }
                        }
                    }
                }
            }
            Logger.e( "***** valuesWidht : " + valuesWidht + " valuesHeight : " + valuesHeight );
            // Both stay 0 when no HEVC encoder reports video capabilities, and 0 is what gets
            // stored in that case.
            int max_width = 0;
            int max_height = 0;
            if( !valuesWidht.isEmpty()) {
                max_width = Collections.max(valuesWidht);
            }

            if( !valuesHeight.isEmpty()) {
                max_height = Collections.max(valuesHeight);
            }
            Logger.d( "$ max_width : " + max_width + ", max_height : " + max_height);
            SharedPreferences.Editor settings_editor = settings_to_read.edit();
            settings_editor.putInt("hevc_width_max", max_width);
            settings_editor.putInt("hevc_height_max", max_height);
            // apply writes the two keys to disk in the background, but later reads from this same
            // SharedPreferences object already see them.
            settings_editor.apply();
        }
        // --- HEVC(ENC) --- ]

        mTabHost.addTab(mTabHost.newTabSpec(mainFreeViewTab).setIndicator(mainFreeViewTab, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_agenda)).setContent(mainFreeViewObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFreeView.class, null);
        Intent mainFileListViewObj = new Intent().setClass(this, MainFileListViewEntry.class);
        mTabHost.addTab(mTabHost.newTabSpec(mainFileListViewTab).setIndicator(mainFileListViewTab, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_edit)).setContent(mainFileListViewObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListViewEntry.class, null);

        Intent mainFileCarListViewObj = new Intent().setClass(this, MainFileListView_blackbox1.class);
        mTabHost.addTab(mTabHost.newTabSpec(mainFileCarListViewTab).setIndicator(mainFileCarListViewTab, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_edit)).setContent(mainFileCarListViewObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView_blackbox1.class, null);

        Intent mainFileSettingObj = new Intent().setClass(this, ActivitySetting.class);
        mTabHost.addTab(mTabHost.newTabSpec(mainFileSettingTab).setIndicator(mainFileSettingTab, ContextCompat.getDrawable(this, android.R.drawable.ic_menu_help)).setContent(mainFileSettingObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), ActivitySetting.class, null);

        // The listener is set only after the tabs are added, so adding the first tab does not lock
        // the others.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                String mainFreeViewTab = getResources().getString(R.string.tab_live_stream);
                String mainFileListViewTab = getResources().getString(R.string.tab_file_list);
                String mainFileCarListViewTab = getResources().getString(R.string.tab_file_car_list);
                String mainFileSettingTab = getResources().getString(R.string.tab_setting);

                // Each branch disables and unclicks the three other tabs and leaves the chosen one
                // active. The wait before splashhandler enables them again is 3000 ms for live
                // stream, 5000 ms for the car list and 1000 ms for the file list and setting tabs.
                if (tabId.equals(mainFreeViewTab)) {

                    mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);

                    // A Handler made without a Looper binds to the calling thread, here the main
                    // thread, so splashhandler touches the views on the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new splashhandler(), 3000);    // 3초 정도 딜레이 한 후 메시지 핸들러 실행

                } else if (tabId.equals(mainFileListViewTab)) {

                    mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new splashhandler(), 1000);

                } else if (tabId.equals(mainFileCarListViewTab)) {

                    mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new splashhandler(), 5000);

                } else if (tabId.equals(mainFileSettingTab)) {

                    mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                    mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                    mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);

                    Handler handler = new Handler();
                    handler.postDelayed(new splashhandler(), 1000);
                }
            }
        });
        // getChildAt(0..3) needs all four tabs added above; each indicator's title TextView is
        // restyled here.
        TextView tv = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView tv1 = (TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        TextView tv2 = (TextView)mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
        TextView tv3 = (TextView)mTabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.title);

        int textSizeInPixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        Logger.d(">> tab textSize: "+textSizeInPixel);
        // setTextSize with a bare float uses scaled pixels, so 14 grows with the user's font-size
        // setting.
        tv.setTextSize(14);
        tv1.setTextSize(14);
        tv2.setTextSize(14);
        tv3.setTextSize(14);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv1.setTextColor(Color.parseColor("#FFFFFF"));
        tv2.setTextColor(Color.parseColor("#FFFFFF"));
        tv3.setTextColor(Color.parseColor("#FFFFFF"));

        View tabView0 = mTabHost.getTabWidget().getChildAt(0);
        View tabView1 = mTabHost.getTabWidget().getChildAt(1);
        View tabView2 = mTabHost.getTabWidget().getChildAt(2);
        View tabView3 = mTabHost.getTabWidget().getChildAt(3);
        // The same background choice is made again in onStart.
        if(themeNum == 0)
        {
            tabView0.setBackgroundResource(R.drawable.selector_tab0);
            tabView1.setBackgroundResource(R.drawable.selector_tab0);
            tabView2.setBackgroundResource(R.drawable.selector_tab0);
            tabView3.setBackgroundResource(R.drawable.selector_tab0);
        }else if(themeNum == 1)
        {
            tabView0.setBackgroundResource(R.drawable.selector_tab1);
            tabView1.setBackgroundResource(R.drawable.selector_tab1);
            tabView2.setBackgroundResource(R.drawable.selector_tab1);
            tabView3.setBackgroundResource(R.drawable.selector_tab1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys get no extra handling. A key forwarded to a file list is consumed, so its
        // key-up does not finish the activity while the list's question is open; every other key
        // reaches super.onKeyDown afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Home or Back goes to the file list picked by currentclassNum and is consumed by
                // returning true; an index with no mapped list breaks out to super.onKeyDown.
                if(currentclassNum==1)MainFileListView.activity.myOnKeyDown(keyCode);
                else if(currentclassNum==4)MainFileListViewPhoto.activity.myOnKeyDown(keyCode);
                else if(currentclassNum==5)MainFileListView6.activity.myOnKeyDown(keyCode);
                else if(currentclassNum==6)MainFileListView_blackbox2.activity.myOnKeyDown(keyCode);
                else if(currentclassNum==9)MainFileListView_blackbox5.activity.myOnKeyDown(keyCode);
                else break;
                return true;
            default:
                // Any key other than the volume keys, Home and Back calls MainFreeView.QuitApp and
                // then still reaches super.onKeyDown.
                MainFreeView.QuitApp();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // The backgrounds are set again on each start, so a themeNum changed while this activity
        // was stopped shows up when it comes back.
        View tabView0 = mTabHost.getTabWidget().getChildAt(0);
        View tabView1 = mTabHost.getTabWidget().getChildAt(1);
        View tabView2 = mTabHost.getTabWidget().getChildAt(2);
        View tabView3 = mTabHost.getTabWidget().getChildAt(3);
        if(themeNum == 0)
        {
            tabView0.setBackgroundResource(R.drawable.selector_tab0);
            tabView1.setBackgroundResource(R.drawable.selector_tab0);
            tabView2.setBackgroundResource(R.drawable.selector_tab0);
            tabView3.setBackgroundResource(R.drawable.selector_tab0);
        }else if(themeNum == 1)
        {
            tabView0.setBackgroundResource(R.drawable.selector_tab1);
            tabView1.setBackgroundResource(R.drawable.selector_tab1);
            tabView2.setBackgroundResource(R.drawable.selector_tab1);
            tabView3.setBackgroundResource(R.drawable.selector_tab1);
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // MainFileDownView clears OnStopFlag when it opens; coming back here sets it again, so the
        // next onStop does the full shutdown.
        MainProtocol.OnStopFlag = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Shutdown order: the disconnection command, socket close, a 100 ms sleep, then Wi-Fi is
        // switched off if it is on.
        if( MainProtocol.OnStopFlag == true ) {
            MainProtocol.sendCommandDisconnection();
            MainProtocol.finishSocket();
            SystemClock.sleep(100);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
            // With mShareValue other than 1 the process is killed at once and super.onStop is
            // never reached; with 1 the activity finishes now and the process is killed 1000 ms
            // later.
            if( MainFileListView.mShareValue != 1 ){
                android.os.Process.killProcess(android.os.Process.myPid());
            }else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 1000);
                finish();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the default display's size in pixels as Display.getSize reports it.
     */
    public Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Turns pixels into density-independent units with integer truncation: 1080x2340 px at density
     * 3.0 gives m_standardSize_X 360 and m_standardSize_Y 780.
     */
    public void getStandardSize() {
        Point point = getScreenSize(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        m_standardSize_X = (int) (point.x / density);
        m_standardSize_Y = (int) (point.y / density);
    }

    /**
     * Enables and makes clickable all four tab views at once, whichever tab was chosen; being
     * static, it keeps no reference to the activity and reaches the tabs through mTabHost.
     */
    static class splashhandler implements Runnable
    {
        public void run()
        {
            mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(true);
        }
    }
}
