/*
 * Lets the user pick a date and time and sends them to the device through MainProtocol, with the
 * reply arriving through the static onReceive. The confirm button is disabled while a request is
 * pending and re-enabled on a range error, on a failed send or when a reply arrives, whatever its
 * result. Alerts are shown with CustomDialog4 through a main-looper handler, and static fields
 * carry the context, button and dialog into those static callbacks. The onStart/onStop pair tears
 * down the connection and process unless Back or Cancel cleared OnStopFlag2.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog4;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

public class ActivityDateAndTime extends Activity {
	
	private static Context mContext;
	private Button         mButtonCancel;
	/**
	 * Static so the static displayAlertHandler can re-enable it when a reply arrives.
	 */
	private static Button  mButtonConfirm;
	private DatePicker     mDatePickerDate;
	private TimePicker     mTimePickerTime;
	/**
	 * Dialog created last by complete_popup; the shared OK listener dismisses this one.
	 */
	private static CustomDialog4  mCustomDialog4 = null;
	private TextView text_ssid;
	
	/**
	 * Shows the title/message pair from onReceive and then re-enables confirm, so any reply
	 * unlocks the button.
	 */
	final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMsg) {
            String[] alertInfo = (String[])inputMsg.obj;
        	displayInfoAlert(alertInfo[0], alertInfo[1]);
        	mButtonConfirm.setEnabled(true);
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		
		setContentView(R.layout.activity_date_and_time);	
		
		mContext = this;
		
		mDatePickerDate = findViewById(R.id.datepicker_date);
		mTimePickerTime = findViewById(R.id.timepicker_time);
		mButtonCancel   = findViewById(R.id.button_date_and_time_cancel);
		mButtonConfirm  = findViewById(R.id.button_date_and_time_confirm);
		
		dateSet();
		
		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);
		
		text_ssid = findViewById(R.id.maipage);
		if(MainActivity.themeNum == 0) {
			text_ssid.setTextColor(Color.parseColor("#FF0000"));			
		}
		else if(MainActivity.themeNum == 1) {
			text_ssid.setTextColor(Color.parseColor("#E7B600"));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Arms the teardown in onStop; Back and Cancel clear the flag to leave the connection
		// open.
		MainProtocol.OnStopFlag2 = true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {

		// Same teardown as the SSID screen: connect-state index 0, socket close, 100 ms pause,
		// Wi-Fi off, then an immediate kill or a finish with a kill 1.5 seconds later depending on
		// mShareValue.
		if(MainProtocol.OnStopFlag2) {
			MainProtocol.CNSSimpleIndex changeStatus = new MainProtocol.CNSSimpleIndex();
			changeStatus.setIndex(0);
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, changeStatus.getBytes(), -1);
		
			MainProtocol.finishSocket();
		
			SystemClock.sleep(100);
		
			WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
		
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			}
			
			if(MainFileListView.mShareValue != 1) {
				Logger.e("mShareValue 99999_I: " + MainFileListView.mShareValue);
				if(MainActivity.activity != null) {
					Logger.e("MainActivity.activity.finish();");
					MainActivity.activity.finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			else {
				Handler handler = new Handler();
	            
	            handler.postDelayed(new Runnable(){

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
	
	
    public static void displayInfoAlert(String title, String msg) {
    	
    	// Uses the shared action_confirm text as the single button label.
    	complete_popup(title, msg, mContext.getResources().getString(R.string.action_confirm));
    }
    
    @Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		
		switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				 Logger.d("MainProtocol.OnStopFlag2 = false;");
				 MainProtocol.OnStopFlag2 = false;
		         break;
		}
		return super.onKeyDown(keycode, event);
	}  

	
	public void dateSet() {
	    
	} 
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.button_date_and_time_cancel:
					MainProtocol.OnStopFlag2 = false;
					finish();
					break;
				case R.id.button_date_and_time_confirm:
					
					// Keeps repeated taps from sending more requests until a failure below or a
					// reply re-enables the button.
					mButtonConfirm.setEnabled(false);

					int year  = mDatePickerDate.getYear();
					// DatePicker months are zero-based, so March reads 2 and is sent as 3.
					int month = mDatePickerDate.getMonth() + 1;
					int day   = mDatePickerDate.getDayOfMonth();
					int hour  = mTimePickerTime.getHour();
					int min   = mTimePickerTime.getMinute();
					// Accepts years 2014 to 2037 inclusive with calendar-range fields; 2038 or
					// 2013 shows the error and re-enables the button.
					if (year > 2037 || year < 2014 || month > 12 || month < 1 || day > 31 || day < 1 ||
						hour > 23 || hour < 0 || min > 59 || min < 0) {
						displayInfoAlert(getResources().getString(R.string.setting_date_and_time_title),
    							 		 getResources().getString(R.string.setting_date_and_time_error));
						mButtonConfirm.setEnabled(true);
						return;
					}
					
					MainProtocol.CNSTime time = new MainProtocol.CNSTime();
					time.setYear(year);
					time.setMonth(month);
					time.setDay(day);
					time.setHour(hour);
					time.setMinute(min);
					
					// A negative return means the command could not be sent; otherwise the button
					// stays disabled until onReceive answers.
					if (MainProtocol.sendCommand(40977, time.getBytes(), 5) < 0) {
						displayInfoAlert(getResources().getString(R.string.setting_date_and_time_title),
										 getResources().getString(R.string.setting_date_and_time_error));
						mButtonConfirm.setEnabled(true);
					}
					break;
			}
		}
	};	
	
	public static void onReceive(int requestID, byte[] data) {
		
		// Both branches post the same kind of message and differ only in the text, so confirm is
		// re-enabled on success and on failure alike.
		if (requestID == 40978) {
	    		MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
	    		if (result.getResult() < 0) {
	    			String[] alertInfo = new String[2];
	    			alertInfo[0] = mContext.getResources().getString(R.string.setting_date_and_time_title);
	    			alertInfo[1] = mContext.getResources().getString(R.string.setting_date_and_time_error);
	    			Message msg = displayAlertHandler.obtainMessage();
	    			msg.obj = alertInfo;
	    			displayAlertHandler.sendMessage(msg);
	    		}
	    		else {
	    			String[] alertInfo = new String[2];
	    			alertInfo[0] = mContext.getResources().getString(R.string.setting_date_and_time_title);
	    			alertInfo[1] = mContext.getResources().getString(R.string.setting_date_and_time_conplete);
	    			Message msg = displayAlertHandler.obtainMessage();
	    			msg.obj = alertInfo;
	    			displayAlertHandler.sendMessage(msg);
	    		}
		}
    }

	 /**
	  * Each call replaces mCustomDialog4 with a new dialog, so the OK listener always acts on the
	  * most recent one.
	  */
	 private static void complete_popup(String title, String msg, String okString) {
			
			mCustomDialog4 = new CustomDialog4(mContext, title, msg, okString, downloadcomplete_popup_leftListener);		
			mCustomDialog4.show();
	 }
	 
	 	/**
	 	 * Dismisses mCustomDialog4 when it is set; the null check covers a click before any dialog
	 	 * was stored.
	 	 */
	 	private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mCustomDialog4 != null){
					mCustomDialog4.dismiss();
				}		
			}
		};
}
