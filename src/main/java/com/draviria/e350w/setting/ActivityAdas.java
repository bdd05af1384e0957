/*
 * Shows three check boxes that edit a bitmask option taken from a config parcel in the launch
 * Intent, and keeps the mask in a static field as the boxes change. Pressing Back returns the
 * config as the result and sends the mask to the device as a command. The static onReceive takes
 * the device's reply and copies the mask into the config only when the result is non-negative, so
 * it relies on onCreate having set mConfig. Pressing or long-pressing Home runs QuitApp, which a
 * one-shot static flag lets run only once.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.HomeWatcher;
import com.drasalin.MainActivity;
import com.drasalin.MainProtocol;
import com.drasalin.OnHomePressedListener;
import com.drasalin.R;

public class ActivityAdas extends Activity implements CompoundButton.OnCheckedChangeListener {	
	
	static WifiManager	wifiManager;
	
	HomeWatcher mHomeWatcher;

	public String[] SettingListName;
	
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;

	private TextView text_adas;
	
    /**
     * Bitmask built from the boxes: bit 0 is cb1, bit 1 is cb2, bit 2 is cb3, so onCheckedChanged
     * only ever yields 0 to 7.
     */
    private static int mSelectedOpt;
    
    /**
     * Static, so once QuitApp has run it stays false for the rest of the process.
     */
    static boolean bQuitAppFirst = true;

	private static Context mContext;
	private static CNSConfig mConfig;

	private Toast mToast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_adas);

		mContext = this;
		
		Intent i = getIntent();
		// The caller must put a CNSConfig under this key; without it mConfig is null and reading
		// uAdas on the next line throws.
		mConfig = i.getParcelableExtra("draviria.e350w.config");
		mSelectedOpt = mConfig.uAdas;

		SettingListName = getResources().getStringArray(R.array.setting_list);
		
		cb1 = findViewById(R.id.checkBox1);
		cb2 = findViewById(R.id.checkBox2);
		cb3 = findViewById(R.id.checkBox3);

		// For these VER_CHECK values cb2 is hidden, but its checked state is still set from bit 1
		// below and still counted in the mask.
		if (MainProtocol.VER_CHECK == 25
				|| MainProtocol.VER_CHECK == 33
				|| MainProtocol.VER_CHECK == 26
				|| MainProtocol.VER_CHECK == 31
				|| MainProtocol.VER_CHECK == 34
				|| MainProtocol.VER_CHECK == 32
				|| MainProtocol.VER_CHECK == 35
				|| MainProtocol.VER_CHECK == 36) {
			cb2.setVisibility(View.GONE);
		}
		
        // Example: uAdas 5 (binary 101) checks cb1 and cb3 and leaves cb2 unchecked.
        if ((mSelectedOpt & 0x0001) == 1) cb1.setChecked(true);
        else cb1.setChecked(false);

        if ((mSelectedOpt & 0x0002) == 2) cb2.setChecked(true);
        else cb2.setChecked(false);
        
        if ((mSelectedOpt & 0x0004) == 4) cb3.setChecked(true);
        else cb3.setChecked(false);

        // The listeners are registered after the initial setChecked calls, so setup fires no
        // callback and mSelectedOpt keeps uAdas as read, including any bits above bit 2, until a
        // box is toggled.
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);

        text_adas = findViewById(R.id.maipage);
        text_adas.setText(SettingListName[6]);
		
		// A themeNum other than 0 or 1 leaves the layout's own colour.
		if( MainActivity.themeNum == 0){
			text_adas.setTextColor(Color.parseColor("#FF0000"));
		}else if(MainActivity.themeNum == 1){
			text_adas.setTextColor(Color.parseColor("#E7B600"));
		}
		
		mHomeWatcher = new HomeWatcher(this);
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
		
		// Stored in a static field so the static QuitApp can reach it.
		wifiManager	= (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);

	}
	
	/**
	 * Sends a disconnection command, then after 1000 ms closes the socket, turns Wi-Fi off if it
	 * is on and kills the process. The no-argument Handler binds to the calling thread's Looper,
	 * so this must run on such a thread.
	 */
	static void QuitApp()
	{
		if (bQuitAppFirst == true) {
			bQuitAppFirst = false;
		}
		else return;
		
		MainProtocol.sendCommandDisconnection();
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {

	    		MainProtocol.finishSocket();
	    		
	            if (ActivityAdas.wifiManager != null &&
	                    ActivityAdas.wifiManager.isWifiEnabled()) {
	            	ActivityAdas.wifiManager.setWifiEnabled(false);
	            }

	    		android.os.Process.killProcess(android.os.Process.myPid());
	        }
	    }, 1000);
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rebuilds the whole mask from all three boxes whatever box changed. The branches equal
		// cb1*1 + cb2*2 + cb3*4, e.g. only cb2 and cb3 checked gives 6.
		if (cb1.isChecked() == false && cb2.isChecked() == false && cb3.isChecked() == false) {
			mSelectedOpt = 0;
		} else if (cb1.isChecked() == true && cb2.isChecked() == false && cb3.isChecked() == false) {
			mSelectedOpt = 1;
		} else if (cb1.isChecked() == false && cb2.isChecked() == true && cb3.isChecked() == false) {
			mSelectedOpt = 2;
		} else if (cb1.isChecked() == true && cb2.isChecked() == true && cb3.isChecked() == false) {
			mSelectedOpt = 3;
		} else if (cb1.isChecked() == false && cb2.isChecked() == false && cb3.isChecked() == true) {
			mSelectedOpt = 4;
		} else if (cb1.isChecked() == true && cb2.isChecked() == false && cb3.isChecked() == true) {
			mSelectedOpt = 5;
		} else if (cb1.isChecked() == false && cb2.isChecked() == true && cb3.isChecked() == true) {
			mSelectedOpt = 6;
		} else if (cb1.isChecked() == true && cb2.isChecked() == true && cb3.isChecked() == true) {
			mSelectedOpt = 7;
		} else {
			mSelectedOpt = 0;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	@Override
	protected void onPause() {
		// Home watching is stopped while paused and restarted in onResume.
		mHomeWatcher.stopWatch();
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		mHomeWatcher.startWatch();
		super.onResume();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Sets the result and sends the current mask, then blocks the UI thread 300 ms before the
		// default Back handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
    		Intent resultIntent = new Intent();
    		
    		resultIntent.putExtra("draviria.e350w.config", mConfig);
    		resultIntent.putExtra("draviria.e350w.enable", true);
            setResult(Activity.RESULT_OK, resultIntent);

            MainProtocol.CNSSimpleIndex data = new MainProtocol.CNSSimpleIndex();
            data.setIndex(mSelectedOpt);
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_FSS_ADAS, data.getBytes(), 3);

            SystemClock.sleep(300);
		}
		
	   return super.onKeyDown(keyCode, event);
	    
	}
	
    /**
     * The reply buffer is parsed before what is checked. Only an ADAS response with a result of
     * zero or more writes the mask into mConfig.uAdas.
     */
    public static void onReceive(int what, byte[] buffer) {
        MainProtocol.CNSResult res = new MainProtocol.CNSResult(buffer);

        if (what == MainProtocol.NAT_CMD_FSS_ADAS_RESP) {
        	if (res.getResult() >= 0) {
        		mConfig.uAdas = mSelectedOpt;
        	}
        }	
    }
	
}
