/*
 * Shows the app name with its version and an online-manual link. Tapping the link opens the
 * address in a viewer, or, when MainFreeView.m_WiFiTrue is 1, copies it to the clipboard instead
 * and shows toasts. onStart sets MainProtocol.OnStopFlag2, and Back clears it. An onStop that
 * still finds it set tells the device, closes the socket, turns Wi-Fi off and ends the process, so
 * leaving by any route but Back shuts the app down. Home presses run QuitApp, which a one-shot
 * static flag lets run only once.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.e350w.utils.Logger;
import com.drasalin.HomeWatcher;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.OnHomePressedListener;
import com.drasalin.R;

public class ActivityAppInfo extends Activity {
	
    static WifiManager wifiManager;
    
	HomeWatcher mHomeWatcher;

	/**
	 * Static, so once QuitApp has run it stays false for the rest of the process.
	 */
	static boolean bQuitAppFirst = true;
	
	private TextView text_appInfo;

	private TextView mTextViewAppInfo;
	private TextView mOnlineManual;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_app_info);

		mTextViewAppInfo = findViewById(R.id.textview_app_info);
		String appName = getResources().getString(R.string.app_name);
		String appVersion = getAppVersion();
		// Example: version name 2.1 gives the app name followed by "(V2.1)"; if the lookup fails
		// the empty version gives "(V)".
		mTextViewAppInfo.setText(appName + " (V" + appVersion + ")");
		mTextViewAppInfo.setTextColor(Color.parseColor("#FFFFFF"));

		text_appInfo = findViewById(R.id.maipage);
		if( MainActivity.themeNum == 0){
			text_appInfo.setTextColor(Color.parseColor("#FF0000"));
		}else if(MainActivity.themeNum == 1){
			text_appInfo.setTextColor(Color.parseColor("#E7B600"));
		}
		
		
		mOnlineManual = findViewById(R.id.textview_online_manual);
			mOnlineManual.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The first toast uses ActivitySetting.mContext, so that static must have been
					// set by then.
					if (MainFreeView.m_WiFiTrue == 1){
						Toast.makeText(ActivitySetting.mContext,"You cannot move while the black box is connected.",Toast.LENGTH_SHORT).show();
						//클립보드 카피
						ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("URL", "http://www.vendor.example".trim());
						clipboard.setPrimaryClip(clip);
						Toast.makeText(getApplicationContext(), "You have copied the URL.", Toast.LENGTH_SHORT).show();
					}
					else {
						Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
						startActivity(i);
					}
				} });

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
        
		// Stored statically so the static QuitApp can turn Wi-Fi off.
		wifiManager	= (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
	}
    
    /**
     * Sends a disconnection command, then after 1000 ms closes the socket, turns Wi-Fi off if it
     * is on and kills the process.
     */
    static void QuitApp()
    {
		if (bQuitAppFirst == true) {

			// QuitApp 가 복수호출 되는 것을 방지
			bQuitAppFirst = false;
		}
		else return;
		
		MainProtocol.sendCommandDisconnection();
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	MainProtocol.finishSocket();

	            if (ActivityAppInfo.wifiManager != null &&
	                    ActivityAppInfo.wifiManager.isWifiEnabled()) {
	            	ActivityAppInfo.wifiManager.setWifiEnabled(false);
	            }
	            
	    		android.os.Process.killProcess(android.os.Process.myPid());

	        }
	    }, 1000);
		
    }
    
    /**
     * Returns an empty string when the package manager throws NameNotFoundException.
     */
    public String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Set on every start, so any later stop counts as leaving the app unless onKeyDown cleared
		// it first.
		MainProtocol.OnStopFlag2 = true;
	}
	@Override
	protected void onRestart() {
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
		if (MainProtocol.OnStopFlag2 == true) {
			
			MainProtocol.CNSSimpleIndex data = new MainProtocol.CNSSimpleIndex();
			data.setIndex(0);
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, data.getBytes(), -1);
			
			MainProtocol.finishSocket();
			SystemClock.sleep(100);

			// This local lookup hides the static field and does not depend on onCreate having
			// stored it.
			WifiManager wifiManager	= (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			}

			  // If mShareValue is not 1, MainActivity is finished when present and the process is
			  // killed at once. Otherwise this activity finishes now and the kill follows 1500 ms
			  // later.
			  if (MainFileListView.mShareValue != 1)
			  {
				Logger.e("mShareValue 99999_I: "+ MainFileListView.mShareValue);
					if (MainActivity.activity != null) {

						Logger.e("MainActivity.activity.finish();");
						MainActivity.activity.finish();
					}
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
					finish();
				}

		}
		

		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Clearing the flag makes the onStop that follows Back skip the teardown, so the
			// previous screen stays connected.
			MainProtocol.OnStopFlag2 = false;
		}
		
	   return super.onKeyDown(keyCode, event);
	}

}
