/*
 * Changes the password of the device's Wi-Fi network and stores it on the phone. onCreate records
 * the SSID of the current connection. Confirm runs checkPassword, puts the password into a
 * CNSWiFiSetting and sends NAT_CMD_SET_WIFI_PWD. The static onReceive handles the reply: a failure
 * posts an alert, while success rewrites the saved password in the "save_WiFi_Data" preference
 * list and in the wifilist table. It then posts to a handler that closes the socket and restarts
 * the app after a 30-second progress dialog. Static fields carry the context, SSID and password
 * between the instance and this static path, and onStop follows the same OnStopFlag2 teardown rule
 * as the plate-number screen.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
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

import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog4;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;
import com.drasalin.db.WiFiDBHelper;

import java.util.ArrayList;

public class ActivityWifiPassword extends Activity
{
	private Button mButtonCancel;
	private Button mButtonConfirm;
	
	/**
	 * Static so that editTextUpdateHandler can clear the fields without an instance.
	 */
	private static EditText mEditTextPW;
	private static EditText mEditTextPWConfirm;
	
	private TextView wifi_passwrd;
	
	private static Context mContext;
	/**
	 * Written only when every check in checkPassword passes, and read by onReceive to store the
	 * new password.
	 */
	private static String mSendPW = "";
	
	private final static int MIN_STRING_LENGTH = 8;
	/**
	 * Minimum and maximum are equal, so a password must be exactly 8 characters long.
	 */
	private final static int MAX_STRING_LENGTH = 8;
	
	static WifiManager wifiManager;

	/**
	 * Opened again in onReceive on each successful reply, and the database is closed after the
	 * insert.
	 */
	private static WiFiDBHelper m_db_helper  = null;
	private static SQLiteDatabase m_db    = null;
	/**
	 * Set in onCreate from the connected SSID, with surrounding quotes trimmed when present.
	 * Starts as "".
	 */
	private static String mWiFi_Ssid = ""; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so the layout inflates with it.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_wifi_password);
		mContext = this;

		mEditTextPW = findViewById(R.id.edittext_wifi_password);
		mEditTextPWConfirm = findViewById(R.id.edittext_wifi_password_confirm);
		
		mButtonCancel = findViewById(R.id.button_wifi_password_cancel);
		mButtonConfirm = findViewById(R.id.button_wifi_password_confirm);
		
		
		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);
		
		
		
		wifi_passwrd = findViewById(R.id.maipage);
		if(MainActivity.themeNum == 0)
		{
			wifi_passwrd.setTextColor(Color.parseColor("#FF0000"));
		}
		else if(MainActivity.themeNum == 1)
		{
			wifi_passwrd.setTextColor(Color.parseColor("#E7B600"));
		}
		
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		cm.getActiveNetworkInfo();
		
		WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
		String strWifiName = mWifiInfo.getSSID();
		
		
		// A quoted SSID such as "\"Cam01\"" loses its first and last characters and becomes Cam01;
		// otherwise it is kept as returned.
		if(strWifiName.contains("\""))
		{
			mWiFi_Ssid = strWifiName.substring(1, strWifiName.length() - 1 ); 
		}
		else
		{
			mWiFi_Ssid = strWifiName;
		}
	}
	
	@Override
	protected void onStart()
	{
		MainProtocol.OnStopFlag2 = true;
		super.onStart();
	}
	
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		// Teardown matches the plate-number screen: a disconnect-state command, socket close, a
		// 100 ms pause, Wi-Fi off, then an immediate or 1500 ms delayed process kill depending on
		// mShareValue.
		if( MainProtocol.OnStopFlag2 )
		{
			
			MainProtocol.CNSSimpleIndex req_disconnect_work = new MainProtocol.CNSSimpleIndex();
			req_disconnect_work.setIndex(0);
			MainProtocol.sendCommand( MainProtocol.NAT_CMD_NET_CONNECT_STATE3, req_disconnect_work.getBytes(), -1 );
			
			MainProtocol.finishSocket();
			
			SystemClock.sleep(100);
			
			WifiManager wifiMgr =(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			boolean bWifiEnabled = wifiMgr.isWifiEnabled();
			
			if( bWifiEnabled )
			{
				wifiMgr.setWifiEnabled(false);
			}
			
			if( MainFileListView.mShareValue != 1 )
			{
				
				if(MainActivity.activity != null)
				{
					Logger.e("MainActivity.activity.finish();");
					MainActivity.activity.finish();
				}
				
				
				
				android.os.Process.killProcess( android.os.Process.myPid() );
			}
			else
			{
				
				final Handler handler = new Handler();
				handler.postDelayed( new Runnable()
				{
					@Override
					public void run()
					{
						Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
						
						android.os.Process.killProcess( android.os.Process.myPid() );
					}
				}, 1500 );
				finish();
			}
			
		}
		else
		{
			Logger.e("\u0411\u0427\u0411\u0446\u0451?\u0410\u042a");
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure: empty, length, space, then match.
	 * "abc 1234" fails on the space, while "abcd1234" paired with "abcd1235" fails as a mismatch.
	 */
	public int checkPassword()
	{
		String strPW = mEditTextPW.getText().toString();
		String strPWConfirm = mEditTextPWConfirm.getText().toString();
		
		if( strPW == null || strPW.equals("") || strPW.length() == 0 )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_empty));
			return -1;
		}
		else if( strPWConfirm == null || strPWConfirm.equals("") || strPWConfirm.length() == 0 )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_confirm_empty));
			return -1;
		}
		
		if( strPW.length() < MIN_STRING_LENGTH || strPW.length() > MAX_STRING_LENGTH )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_length));
			return -1;
		}
		else if( strPWConfirm.length() < MIN_STRING_LENGTH || strPWConfirm.length() > MAX_STRING_LENGTH )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_confirm_length));
			return -1;
		}
		else if( strPW.contains(" ") )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_space));
			return -1;
		}
		else if( strPWConfirm.contains(" ") )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_confirm_space));
			return -1;
		}
		else if( strPW.equals(strPWConfirm) == false )
		{
			displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_not_match));
			return -1;
		}
		else
		{
			mSendPW = strPW;
		}
		
		return 0;
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch( view.getId() )
			{
			case R.id.button_wifi_password_cancel:
			{
				// Clears the flag so finishing skips the teardown; unlike the plate screen, no
				// result is returned.
				MainProtocol.OnStopFlag2 = false;
				finish();
				break;
			}
			case R.id.button_wifi_password_confirm:
				
				if( checkPassword() < 0 )
				{
					return;
				}
				
				MainProtocol.CNSWiFiSetting msgWiFiSetting = new MainProtocol.CNSWiFiSetting();
				
				// A negative return from setNewPwd means the password was not accepted into the
				// message, so nothing is sent.
				if( msgWiFiSetting.setNewPwd(mSendPW.getBytes( )) < 0 )
				{
					displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_error));
					return;
				}
				
				// A negative return shows the error alert at once; a reply to the same command
				// code is handled later in onReceive.
				if	( (
							MainProtocol.sendCommand(	MainProtocol.NAT_CMD_SET_WIFI_PWD,
																msgWiFiSetting.getBytes(),
																4 ) < 0
						)
					)
				{
					displayInfoAlert(getResources().getString(R.string.setting_wifi_password_title), getResources().getString(R.string.setting_wifi_password_error));
					return;
				}
				
				break;
			
			default:
				break;
			}
		}
	};
	
	/**
	 * Uses the static mContext, so like the plate screen's version it is reached from the static
	 * paths through displayAlertHandler.
	 */
	public static void displayInfoAlert(String strTitle, String strMessage)
	{
		final String strButton = mContext.getResources().getString(R.string.action_confirm);
		
		
		complete_popup( strTitle, strMessage, strButton );
	}
	
	/**
	 * Runs the storage steps only when CNSResult is not negative, and posts all UI work to
	 * main-looper handlers.
	 */
	public static void onReceive(int type, byte[] data)
	{
		switch(type)
		{
		case MainProtocol.NAT_CMD_SET_WIFI_PWD:
			
			MainProtocol.CNSResult msgResult = new MainProtocol.CNSResult(data);
			
			if( msgResult.getResult() < 0 )
			{
				String strTitle = mContext.getResources().getString(R.string.setting_wifi_password_title);
				String strMessage = mContext.getResources().getString(R.string.setting_wifi_password_error);
				
				String[] strParam = new String[2];
				strParam[0] = strTitle;
				strParam[1] = strMessage;
				
				Message msg = displayAlertHandler.obtainMessage();
				msg.obj = strParam;
				displayAlertHandler.sendMessage(msg);
			}
			else
			{
				WifiManager wifiMgr;
				
				wifiMgr = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
				
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				String strWiFiSSID = wifiInfo.getSSID();
				// This removes every quote character, whereas onCreate trimmed only the outer
				// pair; the preference list is matched on this value and the database on
				// mWiFi_Ssid.
				strWiFiSSID = strWiFiSSID.replace("\"", "");
				
				ArrayList<String> save_WiFi_Data_list = new ArrayList<String>();
				save_WiFi_Data_list = MainFreeView.getStringArrayPref(mContext, "save_WiFi_Data");
				
				// In save_WiFi_Data the password follows its SSID. On a match, the entry after the
				// SSID is replaced by mSendPW in the same position.
				for( int i = 0; i < save_WiFi_Data_list.size(); i += 2 )
				{
					if( i + 1 < save_WiFi_Data_list.size() && save_WiFi_Data_list.get(i).equals( strWiFiSSID ) == true )
					{
						save_WiFi_Data_list.remove(i+1);
						
						save_WiFi_Data_list.add( i+1, mSendPW );
					}
				}
				MainFreeView.setStringArrayPref( mContext, "save_WiFi_Data", save_WiFi_Data_list );
				
				m_db_helper = new WiFiDBHelper(mContext);
				m_db = m_db_helper.getWritableDatabase();
				
				m_db = m_db_helper.getWritableDatabase();
				// Deleting before inserting leaves exactly one wifilist row for the SSID, holding
				// the new password.
				m_db.delete("wifilist", "ssid=?", new String[]{mWiFi_Ssid});
				
				
				String sql = "insert into wifilist(ssid, password) values(?, ?);";
  				m_db.execSQL(sql, new Object[]{mWiFi_Ssid, mSendPW});
  				m_db.close();
				
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
				

			}
			
			break;
			
		default:
			break;
		}
	}
	
	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper())
	{
		 @Override
         public void handleMessage(Message msgObj)
         {
			 String[] strParam = (String[])msgObj.obj;
			 displayInfoAlert(strParam[0], strParam[1]);
         }
	};
	
	static final Handler editTextUpdateHandler = new Handler(Looper.getMainLooper())
	{
		 @Override
         public void handleMessage(Message msgObj)
         {
			mEditTextPW.setText("");
			mEditTextPWConfirm.setText("");
         }
	};
	
	/**
	 * Shows a non-cancelable progress dialog and closes the socket. After 30000 ms it dismisses
	 * the dialog, starts MainActivity and kills the process.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msgObj)
		{
			String str_text = mContext.getResources().getString(R.string.setting_wifi_password_conplete2);
			
			mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(str_text);
			mProgressDialog.show();
			mProgressDialog.setCancelable(false);
			
			MainProtocol.finishSocket();
			
			// This new Handler() binds to the main looper, because handleMessage runs on it.
			new Handler().postDelayed( new Runnable()
			{
				public void run()
				{
					if( mProgressDialog != null )
					{
						mProgressDialog.dismiss();
					}
					
					Intent intent1 = new Intent(mContext, MainActivity.class);
					mContext.startActivity(intent1);
					
					
					
					android.os.Process.killProcess( android.os.Process.myPid() );
				}
			}, 30000 );
		}
	};
	
	private static CustomDialog4		mCustomDialog4;
	/**
	 * Set by handler, and checked for null before it is dismissed in the delayed task.
	 */
	private static ProgressDialog		mProgressDialog;
	
	
	private static void complete_popup( String Title, String Content, String confirm )
	{
		mCustomDialog4 = new CustomDialog4( mContext, Title, Content, confirm, downloadcomplete_popup_leftListener );
		
	    mCustomDialog4.show();
	}
	
	
	
	/**
	 * Dismisses only the dialog most recently made by complete_popup, because each call overwrites
	 * mCustomDialog4.
	 */
	private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( mCustomDialog4 != null )
			{
				mCustomDialog4.dismiss();
			}
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Clearing the flag makes onStop skip the teardown; no result is set, so the caller gets
		// the default result.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			Logger.d("MainProtocol.OnStopFlag2 = false;");
			MainProtocol.OnStopFlag2 = false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
