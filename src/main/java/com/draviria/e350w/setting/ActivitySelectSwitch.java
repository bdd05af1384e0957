/*
 * Shows a two-switch settings screen for one of two menu entries (positions 13 and 14), encodes
 * the pair of switch states as a value from 0 to 3, and sends it to the device over MainProtocol
 * when the back key is pressed. The static onReceive applies that value to the shared config only
 * when the device's response reports a non-negative result. Static fields let that callback reach
 * the config and selection set up in onCreate, so onCreate must run before any response arrives.
 * If the activity stops without the back key, onStop closes the connection, turns Wi-Fi off and
 * ends the process.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

public class ActivitySelectSwitch extends Activity implements CompoundButton.OnCheckedChangeListener{
    private static final String TAG = "ActivitySelectSwitch";
    private static Context mContext;
    public static ActivitySelectSwitch activity;
    private int mMunuPostion;
    public static SettingDefs settingDefs;
    public String[] SettingListName;
    private static CNSConfig mConfig;
    private TextView  selectOption1;
    private TextView  selectOption2;
    private TextView text_selectTitle;
    private Toast mToast = null;
    private static int mSelectedOpt;

    private Switch switch1;
    private Switch switch2;

    /**
     * Reads from the static mConfig and mSelectedOpt, so it needs onCreate to have run; a negative
     * result leaves the config unchanged.
     */
    public static void onReceive(int cmd, byte[] data){
        MainProtocol.CNSResult res = new MainProtocol.CNSResult(data);
        switch(cmd){
        case MainProtocol.NAT_CMD_SET_REAR_CAMERA_CHANNEL_RESP:
            if(res.getResult() >= 0)
                mConfig.nRearMirror = mSelectedOpt;
            break;
        case MainProtocol.NAT_CMD_SET_GPS_SWITCH_RESP:
            if(res.getResult() >= 0)
                mConfig.nRearCamFlip = mSelectedOpt;
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_switch);

        mContext = this;
        activity = this;
        
        Intent intent = getIntent();
        mMunuPostion = intent.getIntExtra("draviria.e350w.menu.position", 0);
        // mConfig is shared through a static field with onReceive and is handed back to the caller
        // in onKeyDown.
        mConfig = intent.getParcelableExtra("draviria.e350w.config");
        
        settingDefs = new SettingDefs(mContext);
        
        SettingListName = getResources().getStringArray(R.array.setting_list);
        
        switch1 = findViewById(R.id.exSwitch);
        switch2 = findViewById(R.id.exSwitch2);
        selectOption1 = findViewById(R.id.select_option);
        selectOption2 = findViewById(R.id.select_option2);

        MainFreeView.UnExtVolt = 0;
        text_selectTitle = findViewById(R.id.maipage);
        // Theme 0 gives a red title and theme 1 an amber one; any other theme keeps the layout's
        // colour.
        if(MainActivity.themeNum == 0) {
            text_selectTitle.setTextColor(Color.parseColor("#FF0000"));
        }else if(MainActivity.themeNum == 1) {
            text_selectTitle.setTextColor(Color.parseColor("#E7B600"));
        }

        // The menu position picks both the title (its index into the setting_list array) and the
        // config field shown; any position other than 13 or 14 leaves the switches at their layout
        // defaults and mSelectedOpt unchanged.
        switch(mMunuPostion){
        case 13:
            mSelectedOpt = mConfig.nRearMirror;
            text_selectTitle.setText(SettingListName[13]);
            selectOption1.setText(settingDefs.REAR_MIRROR[0]);
            selectOption2.setText(settingDefs.REAR_MIRROR[1]);
            // Value 1 turns on only switch1, 2 only switch2, and 3 or any other value turns on
            // both, matching the encoding in onCheckedChanged.
            if (mConfig.nRearMirror == 0){
                switch1.setChecked(false);
                switch2.setChecked(false);
            }else if (mConfig.nRearMirror == 1){
                switch1.setChecked(true);
                switch2.setChecked(false);
            }else if (mConfig.nRearMirror == 2){
                switch1.setChecked(false);
                switch2.setChecked(true);
            }else{
                switch1.setChecked(true);
                switch2.setChecked(true);
            }
            break;
        case 14:
            mSelectedOpt = mConfig.nRearCamFlip;
            text_selectTitle.setText(SettingListName[14]);
            selectOption1.setText(settingDefs.REAR_FLIP[0]);
            selectOption2.setText(settingDefs.REAR_FLIP[1]);

            if (mConfig.nRearCamFlip == 0){
                switch1.setChecked(false);
                switch2.setChecked(false);
            }else if (mConfig.nRearCamFlip == 1){
                switch1.setChecked(true);
                switch2.setChecked(false);
            }else if (mConfig.nRearCamFlip == 2){
                switch1.setChecked(false);
                switch2.setChecked(true);
            }else{
                switch1.setChecked(true);
                switch2.setChecked(true);
            }
            break;
        }

        // Listeners are attached after the initial setChecked calls, so setting up the screen does
        // not overwrite mSelectedOpt.
        switch1.setOnCheckedChangeListener(this);
        switch2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!switch1.isChecked() && !switch2.isChecked()) {
            mSelectedOpt = 0;
        }else if (switch1.isChecked() && !switch2.isChecked()){
            mSelectedOpt = 1;
        }else if (!switch1.isChecked() && switch2.isChecked()){
            mSelectedOpt = 2;
        }else if (switch1.isChecked() && switch1.isChecked()){
            mSelectedOpt = 3;
        }else{
            mSelectedOpt = 0;
        }
        return;
    }

    @Override 
    protected void onStart() {
        Log.d(TAG, "onStart()");  
        // Armed on each start; only the back-key path clears it, so onStop can tell leaving
        // through back apart from any other way of leaving.
        MainProtocol.OnStopFlag2 = true;
        super.onStart();   
    }

    @Override 
    protected void onRestart() {
        Log.d(TAG, "onRestart()");  
        super.onRestart();   
    }

    @Override 
    protected void onPause() {
        Log.d(TAG, "onPause()");  
        super.onPause();   
    }

    @Override 
    protected void onResume() {
        Log.d(TAG, "onResume()");  
        super.onResume();   
    }

    @Override 
    protected void onStop() {
        Log.d(TAG, "onStop()");  

        // Reached when the screen stops without a back press: sends the connection-state command
        // with index 0, closes the socket and waits 100 ms before touching Wi-Fi.
        if (MainProtocol.OnStopFlag2) {
            MainProtocol.CNSSimpleIndex buffer = new MainProtocol.CNSSimpleIndex();
            buffer.setIndex(0);
            MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, buffer.getBytes(), -1);
            MainProtocol.finishSocket();
            SystemClock.sleep(100);
            WifiManager wmAnager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wmAnager.isWifiEnabled()) {
                //If wifi is open then disconnect it
                wmAnager.setWifiEnabled(false);
            }

            // Unless mShareValue is 1, the main activity is finished and the process is killed at
            // once; with 1, this activity finishes and the kill is delayed by 1500 ms.
            if(MainFileListView.mShareValue != 1)
            {
                if (MainActivity.activity != null)
                     MainActivity.activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            else
            {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                }, 1500);
         
                ActivitySelectSwitch.this.finish();
            }        
     
        }
        super.onStop();   
    }

    @Override 
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");  
        super.onDestroy();   
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clearing the flag keeps the onStop that follows this back press from tearing down
            // the connection and the process.
            MainProtocol.OnStopFlag2 = false;
            //处理事件
            Intent intent = new Intent();
        
            // The caller receives mConfig as it stands now, which reflects only values already
            // confirmed through onReceive.
            intent.putExtra("draviria.e350w.config", mConfig);
    
            intent.putExtra("draviria.e350w.enable", true);
            setResult(RESULT_OK, intent);

            MainProtocol.CNSSimpleIndex buffer = new MainProtocol.CNSSimpleIndex();
            buffer.setIndex(mSelectedOpt);
            // Position 13 sends the rear camera channel command and position 14 the GPS switch
            // command, each carrying mSelectedOpt as its index.
            switch(mMunuPostion){
            case 13:
                MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_REAR_CAMERA_CHANNEL, buffer.getBytes(), 3);
                break;
            case 14:
                MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_GPS_SWITCH, buffer.getBytes(), 3);
                break;
            }

            // Blocks the UI thread for 300 ms after sending, before the default back handling
            // finishes the activity.
            SystemClock.sleep(300);
        }
        return super.onKeyDown(keyCode, event);
    }
}
