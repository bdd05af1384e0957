/*
 * Lets the user enter and confirm a new Wi-Fi SSID and sends it to the connected device through
 * MainProtocol. A reset button sends a different payload built from the same settings object.
 * checkSSID validates both fields and, on success, stores the value in mSendSSID and schedules a
 * one-second alert; the confirm handler cancels that alert if packing or sending fails. Device
 * replies reach the static onReceive, which hands work to main-looper handlers: either an error
 * alert, or a progress dialog with a process restart plus a rewrite of the phone's current SSID in
 * the local wifilist table. Static fields such as mContext are shared with these static callbacks,
 * so onCreate must run before any reply arrives.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;
import com.drasalin.db.WiFiDBHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityChangeSSID extends Activity {
	/**
	 * Inclusive length bounds, applied to both fields: 2 to 31 characters pass, and 1 or 32 fail.
	 */
	private final static int MIN_STRING_LENGTH = 2;
	private final static int MAX_STRING_LENGTH = 31;
	
	private Toast         mToast               = null;
	/**
	 * Timer from the latest successful checkSSID; the confirm handler cancels it when packing or
	 * sending fails, so the pending "changed" alert never appears.
	 */
	private Timer         mChangedTimer        = null;
	
	/**
	 * Set in onCreate; the static helpers and handlers use it for resources and for building
	 * dialogs.
	 */
	private static Context mContext;
	/**
	 * Last SSID that passed checkSSID. The reset button also packs this value, without validating
	 * it first.
	 */
	private static String  mSendSSID  = "";
	/**
	 * Name of the network the phone was on when the screen opened, without quotes; onReceive
	 * writes it to wifilist after a successful reply.
	 */
	private static String  mWiFi_Ssid = "";
	private static SQLiteDatabase m_db;
	private static WiFiDBHelper	m_db_helper;
	
	private Button        mButtonCancel;
	private Button        mButtonConfirm;
	private Button        mButtonReset;
	private static EditText   mEditTextSSID;
	private static EditText   mEditTextSSIDConfirm;
	private static ProgressDialog mProgressDialog = null;
	static WifiManager       wifiManager;
	private TextView text_ssid;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		
		setContentView(R.layout.activity_change_ssid);
		
		mContext = this;
		
		mEditTextSSID        = findViewById(R.id.edittext_wifi_SSID);
		mEditTextSSIDConfirm = findViewById(R.id.edittext_wifi_SSID_confirm);
		
		mButtonCancel  = findViewById(R.id.button_wifi_SSID_cancel);
		mButtonConfirm = findViewById(R.id.button_wifi_SSID_confirm);
		mButtonReset   = findViewById(R.id.button_wifi_SSID_reset);
		
		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);
		mButtonReset.setOnClickListener(mClickListener);

		wifiManager	=	(WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
		// A reported value of "Cafe" in quotes has length 6, so substring(1, 5) gives Cafe; a
		// value with no quote character leaves mWiFi_Ssid at its previous value.
		String ssid	=	wifiManager.getConnectionInfo().getSSID();
		
		// Strip the surrounding quotes from the reported SSID
		if(ssid.contains("\""))
			mWiFi_Ssid	=	ssid.substring(1, ssid.length()-1);
		
		
		text_ssid = findViewById(R.id.maipage);
		// Theme 0 gives red text, theme 1 amber; any other value keeps the layout's colour.
		if(MainActivity.themeNum == 0) {
			text_ssid.setTextColor(Color.parseColor("#FF0000"));
		}
		else if(MainActivity.themeNum == 1) {
			text_ssid.setTextColor(Color.parseColor("#E7B600"));
		}
	}
	
	@Override
	protected void onStart() {
		// Arms the teardown in onStop; only Back or Cancel clear the flag, so leaving the screen
		// any other way closes the link and ends the process.
		MainProtocol.OnStopFlag2 = true;
		super.onStart();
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
	protected void onStop()
	{
		// Sends connect-state index 0, closes the socket, waits 100 ms and turns Wi-Fi off. If
		// mShareValue is not 1 it finishes the main activity and kills the process at once;
		// otherwise it finishes this screen and kills the process 1.5 seconds later.
		if(MainProtocol.OnStopFlag2) {
			MainProtocol.CNSSimpleIndex change = new MainProtocol.CNSSimpleIndex();
			change.setIndex(0);
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, change.getBytes(), -1);
			
			MainProtocol.finishSocket();
			
			SystemClock.sleep(100);
			
			WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
			
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			}
			if(MainFileListView.mShareValue != 1) {
				if(MainActivity.activity != null) {
					MainActivity.activity.finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			else {
				// Created on the main thread, so the delayed kill runs on the main looper after
				// finish() below has been processed.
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
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				 // Clearing the flag makes the coming onStop skip the teardown, so Back returns to
				 // the previous screen with the connection intact.
				 MainProtocol.OnStopFlag2 = false;
		         break;
		}
		return super.onKeyDown(keycode, event);
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.button_wifi_SSID_cancel:
					MainProtocol.OnStopFlag2 = false;
					finish();
					break;
				case R.id.button_wifi_SSID_confirm:
					// checkSSID has already scheduled the "changed" alert for one second later, so
					// it is cancelled below if packing or sending fails.
					if (checkSSID() < 0) {
						return;
					}
					MainProtocol.CNSWiFiSetting wifiSetting = new MainProtocol.CNSWiFiSetting();
					
					// A negative return means the SSID bytes, in the platform default charset,
					// could not be packed, so nothing is sent.
					if (wifiSetting.setNewPwd(mSendSSID.getBytes()) < 0) {
						displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
										 getResources().getString(R.string.setting_wifi_SSID_error));
						mChangedTimer.cancel();
						break;
					}
					
					// The device's answer arrives later through onReceive; a negative return here
					// only means the command could not be sent.
					if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_WIFI_SSID, wifiSetting.getBytes1(), 11) < 0) {
						displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
										 getResources().getString(R.string.setting_wifi_SSID_error));
						mChangedTimer.cancel();
					}
					
					break;
				// Reset skips checkSSID and packs mSendSSID with getBytes2; only a successful send
				// triggers the ResetSSID alert.
				case R.id.button_wifi_SSID_reset:

					MainProtocol.CNSWiFiSetting wifiSetting2 = new MainProtocol.CNSWiFiSetting();
					
					if (wifiSetting2.setNewPwd(mSendSSID.getBytes()) < 0) {
						displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
										 getResources().getString(R.string.setting_wifi_SSID_error));
						break;
					}
					
					if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_WIFI_SSID, wifiSetting2.getBytes2(), 11) < 0) {
						displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
										 getResources().getString(R.string.setting_wifi_SSID_error));
					}
					else {
						ResetSSID();
					}
					break;
			}
		}
	};
	
	/**
	 * Schedules a one-shot background timer that, after one second, shows the "changed" alert on
	 * the UI thread with a message picked by MainProtocol.VER_CHECK. Values 9, 13, 20, 21 and any
	 * unmatched value give the same text. The task cancels its own Timer so the timer thread ends.
	 * Always returns 0.
	 */
	public int ResetSSID() {
		
		final Timer T=new Timer();
		T.schedule(new TimerTask() {
			  @Override
			  public void run() {
				  T.cancel();
				  runOnUiThread(new Runnable(){
	
							 @Override
							 public void run() {
								 String title = getResources().getString(R.string.setting_wifi_Changed_SSID);
								 if(MainProtocol.VER_CHECK == 4)            { displayInfoAlert(title, "SSID:   E7 XXXXXX"); }
									else if(MainProtocol.VER_CHECK == 6)     { displayInfoAlert(title, "SSID:   E9 XXXXXX"); }
									else if(MainProtocol.VER_CHECK == 9)     { displayInfoAlert(title, "SSID:   MyDean XXXXXX"); }
									else if(MainProtocol.VER_CHECK == 13)    { displayInfoAlert(title, "SSID:   MyDean XXXXXX"); }
									else if(MainProtocol.VER_CHECK == 20)    { displayInfoAlert(title, "SSID:   MyDean XXXXXX"); }
									else if(MainProtocol.VER_CHECK == 21)    { displayInfoAlert(title, "SSID:   MyDean XXXXXX"); }
									else                                     { displayInfoAlert(title, "SSID:   MyDean XXXXXX"); }
							 }
						});
				   }
				}, 1000);
		return 0;
	}
	
	/**
	 * Checks, in this order, SSID empty, confirmation empty, SSID length, confirmation length and
	 * equality; the first failure shows its own alert and returns -1. For example "ab"/"ab"
	 * passes, "a"/"a" fails on length, and "abc"/"abd" fails on match. Success returns 0.
	 */
	public int checkSSID() {
		String SSID        = mEditTextSSID.getText().toString();	
		String SSIDConfirm = mEditTextSSIDConfirm.getText().toString();
		
		if (SSID == null || SSID.equals("") || SSID.length() == 0) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
							 getResources().getString(R.string.setting_wifi_SSID_empty));
			return -1;
		}
		
		if (SSIDConfirm == null || SSIDConfirm.equals("") || SSIDConfirm.length() == 0) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
							 getResources().getString(R.string.setting_wifi_SSID_confirm_empty));
			return -1;
		}
		
		if (SSID.length() < MIN_STRING_LENGTH || SSID.length() > MAX_STRING_LENGTH) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
							 getResources().getString(R.string.setting_wifi_SSID_length));
			return -1;
		}
		
		if (SSIDConfirm.length() < MIN_STRING_LENGTH || SSIDConfirm.length() > MAX_STRING_LENGTH) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
							 getResources().getString(R.string.setting_wifi_SSID_confirm_length));
			return -1;
		}
		
		if (!SSID.equals(SSIDConfirm)) {
			displayInfoAlert(getResources().getString(R.string.setting_wifi_SSID_title), 
							 getResources().getString(R.string.setting_wifi_SSID_not_match));
			return -1;
		}
		
		// The alert is scheduled before any command is sent, which is why callers must cancel
		// mChangedTimer on failure; the message reads mSendSSID when the timer fires, one second
		// later.
		final Timer T=new Timer();
		mChangedTimer = T;
		mSendSSID = SSID;
		T.schedule(new TimerTask() {
		  @Override
		  public void run() {
			  T.cancel();
			  runOnUiThread(new Runnable(){
						 @Override
						 public void run() {
							 String title = getResources().getString(R.string.setting_wifi_Changed_SSID);
							 String msg = "SSID:  " + mSendSSID;
							 displayInfoAlert(title, msg);
						 }
					});
			   }
			}, 1000);
		
		return 0;
	}
	
	/**
	 * Builds a non-cancelable dialog on mContext whose single OK button only closes it. Android
	 * dialogs must be built on the main thread, so the static handlers route calls from onReceive
	 * here.
	 */
	public static void displayInfoAlert(String title, String msg) {
    	String  str_ok   = mContext.getResources().getString(R.string.action_confirm);
    	AlertDialog.Builder alert = new AlertDialog.Builder(mContext, R.style.AlertDialogStyleNonBorder);
    	alert.setMessage(msg).setCancelable(false).setPositiveButton(str_ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		}
    	});
    	
    	AlertDialog dialog = alert.create();
    	dialog.setTitle(title);
    	dialog.setIcon(R.drawable.ic_launcher);
    	dialog.show();
    }
	
	/**
	 * Expects msg.obj to be a String[2] of title then message, as built in onReceive.
	 */
	final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMsg) {
            String[] alertInfo = (String[])inputMsg.obj;
            displayInfoAlert(alertInfo[0], alertInfo[1]);
        }
    };
    
    /**
     * Runs only on a successful reply: shows a non-cancelable progress dialog, closes the socket,
     * then after 30 seconds dismisses the dialog, starts MainActivity and kills this process.
     */
    final static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMsg) {
            String title = mContext.getResources().getString(R.string.setting_wifi_SSID_conplete2);
       	 
            mProgressDialog = new ProgressDialog(mContext,R.style.StyledDialog);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(title);
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            
            MainProtocol.finishSocket();

    	     // Restart the app after 30 seconds
    	     Handler handler = new Handler();
    	     handler.postDelayed(new Runnable(){

    	      @Override
    	      public void run() {
    	    	  if(mProgressDialog != null)
    	    		  mProgressDialog.dismiss();
    	    	  
    	    	  Intent intent = new Intent(mContext, MainActivity.class);        
    		      
    	    	  mContext.startActivity(intent);      
    		      
    		      android.os.Process.killProcess(android.os.Process.myPid());
    	      }
    	     }, 30000);
        }
    };
    
    /**
     * Handles only NAT_CMD_WIFI_SSID_RESP and ignores every other ID. It posts to main-looper
     * handlers so dialogs are built on the main thread whichever thread delivers the reply.
     */
    public static void onReceive(int requestID, byte[] data) {
    	
    	if (requestID == MainProtocol.NAT_CMD_WIFI_SSID_RESP) {
    		MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
    		if (result.getResult() < 0) {
    			String[] alertInfo = new String[2];
    			alertInfo[0] = mContext.getResources().getString(R.string.setting_wifi_SSID_title);
    			alertInfo[1] = mContext.getResources().getString(R.string.setting_wifi_SSID_error);
    			Message msg = displayAlertHandler.obtainMessage();
    			msg.obj = alertInfo;
    			displayAlertHandler.sendMessage(msg);    			
    		}
    		else {
    			
				// Only a successful result starts the progress dialog and the 30-second restart.
				handler.sendMessage(handler.obtainMessage());
				
				m_db_helper	=	new WiFiDBHelper(mContext);
				
				m_db	=	m_db_helper.getWritableDatabase();
				
				m_db	=	m_db_helper.getWritableDatabase();
	    			// Deleting before inserting leaves exactly one row for that SSID, even if it
	    			// was stored before.
	    			m_db.delete("wifilist", "ssid=?", new String[] {mWiFi_Ssid});
	    			
	    				String	sql	=	"insert into wifilist(ssid) values(?);";
	    			
				   m_db.execSQL(sql, new Object[] {mWiFi_Ssid});
				   
				   m_db.close();
    		}
    	}
    }
}
