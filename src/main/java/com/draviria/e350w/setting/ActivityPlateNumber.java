/*
 * Lets the user view and change the device's plate number, then sends the new value and shows the
 * device's answer. onCreate reads a CNSConfig from the launching intent and shows its bytes as the
 * current plate. The confirm button validates the input, packs it into the 16-byte
 * mSendPlateNumber, and sends it with NAT_CMD_SET_PLATENUMBER. The reply comes back through the
 * static onReceive, which updates mConfig and then posts to main-looper handlers, which show the
 * result. Because the instance and the static paths share static fields, onCreate must run before
 * onReceive. onStart sets MainProtocol.OnStopFlag2, and only back or cancel clears it; a stop with
 * the flag still set tears down the connection, turns off Wi-Fi and kills the process.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.e350w.utils.Logger;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.Arrays;
import java.util.regex.Pattern;

public class ActivityPlateNumber extends Activity
{
	@SuppressWarnings("unused")
	private static final String TAG = "ActivityPlateNumber";
	
	/**
	 * Static so that listUpdateHandler, which has no instance, can refresh the label.
	 */
	private static TextView mTextviewPlateNumber;
	
	
	private static EditText mEditTextPlateNumber;
	
	private Button mButtonCancel;
	private Button mButtonConfirm;
	private Button mButtonReset;
	
	private static CNSConfig mConfig;
	private static Context mContext;
	/**
	 * Filled by checkPlateNumber, sent by the confirm button, and read again by listUpdateHandler
	 * to show what was sent.
	 */
	private static byte[] mSendPlateNumber = new byte[16];
	private final static int MIN_STRING_LENGTH = 2;
	/**
	 * Also used as the LengthFilter cap in onCreate, so typing stops at 8 characters before
	 * checkPlateNumber sees the text.
	 */
	private final static int MAX_STRING_LENGTH = 8;
	
	static WifiManager wifiManager;
	/**
	 * Guards QuitApp so its disconnect-and-kill sequence runs at most once per process.
	 */
	static boolean bQuitAppFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_plate_number);
		mContext = this;
		
		mTextviewPlateNumber = findViewById(R.id.textview_plate_number_current);
		mEditTextPlateNumber = findViewById(R.id.edittext_plate_number);
		
		mButtonCancel = findViewById(R.id.button_plate_number_cancel);
		mButtonConfirm = findViewById(R.id.button_plate_number_confirm);
		mButtonReset = findViewById(R.id.button_plate_number_reset);
		
		mButtonCancel.setOnClickListener(mClickListener);
		mButtonConfirm.setOnClickListener(mClickListener);
		mButtonReset.setOnClickListener(mClickListener);
		
		// The character filter runs before the length cap, so rejected characters never count
		// toward the 8.
		mEditTextPlateNumber.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(MAX_STRING_LENGTH) });
		
		// The extra must be present, because the next line dereferences mConfig; it is also the
		// object handed back as the result.
		mConfig = (CNSConfig)getIntent().getParcelableExtra("draviria.e350w.config");
		// Decodes all 16 bytes with the default charset, so any trailing zero bytes stay in the
		// string as NUL characters.
		String plateNumber = new String(mConfig.bPlateNumber);
		mTextviewPlateNumber.setText(plateNumber);
		
		wifiManager =(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		TextView themetext = findViewById(R.id.maipage);
		if(MainActivity.themeNum == 0)
		{
			themetext.setTextColor(Color.parseColor("#FF0000"));
		}
		else if(MainActivity.themeNum == 1)
		{
			themetext.setTextColor(Color.parseColor("#E7B600"));
		}
	}
	
	@Override
	protected void onStart()
	{
		// Set again on every start, so a stop counts as leaving the app unless back or cancel
		// clears the flag first.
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
		// The teardown order is: tell the device the link is going down, close the socket, wait
		// 100 ms, then turn Wi-Fi off.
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
			
			// When mShareValue is not 1, the main activity is finished and the process is killed
			// at once; when it is 1, this activity finishes and the kill follows 1500 ms later.
			if( MainFileListView.mShareValue != 1 )
			{
				Logger.e("mShareValue 99999_I: " + MainFileListView.mShareValue);
				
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Clears the flag so onStop skips the teardown, and returns mConfig, which holds any plate
		// that onReceive stored.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			MainProtocol.OnStopFlag2 = false;
			
			Intent intent = new Intent();
			intent.putExtra("draviria.e350w.config", mConfig);
			
			this.setResult(RESULT_OK, intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch( view.getId() )
			{
			case R.id.button_plate_number_cancel:
			{
				MainProtocol.OnStopFlag2 = false;
				
				Intent intent = new Intent();
				intent.putExtra("draviria.e350w.config", mConfig);
				
				setResult(RESULT_OK, intent);
				
				ActivityPlateNumber.this.finish();
				break;
			}
			case R.id.button_plate_number_confirm:
				
				// On failure, checkPlateNumber has already shown an alert, and mSendPlateNumber
				// may still hold an earlier value.
				if( checkPlateNumber() < 0 )
				{
					return;
				}
				else
				{
					new MainProtocol.CNSPlateNumberSetting();
				}
				
				
				// A negative return shows the error alert at once; otherwise the outcome arrives
				// later through onReceive.
				if( MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_PLATENUMBER, mSendPlateNumber, 13 ) < 0 )
				{
					displayInfoAlert(getResources().getString(R.string.setting_plate_number_title), getResources().getString(R.string.setting_plate_number_error));
					return;
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
	protected InputFilter filter = new InputFilter()
	{
		@Override
		public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
		{
			// An empty source is a deletion and is accepted. Otherwise the whole inserted chunk
			// must match; pasting "AB-1" rejects all four characters and shows an alert.
			if( src.equals("") )
			{
				return null;
			}
			else if( Pattern.compile("^[a-zA-Z0-9 ]*$").matcher(src).matches() == false )
			{
				displayInfoAlert(getResources().getString(R.string.setting_plate_number_title), getResources().getString(R.string.setting_plate_number_eng_num));
				return "";
			}
			
			return null;
		}
	};
	
	/**
	 * Returns 0 and fills mSendPlateNumber for 2 to 8 characters, and otherwise returns -1 after
	 * an alert. For "12AB" the buffer holds 4 ASCII bytes followed by 12 zeros.
	 */
	public int checkPlateNumber()
	{
		EditText editText;
		String strPlateNumber;
		
		editText = mEditTextPlateNumber;
		strPlateNumber = editText.getText().toString();
		
		if( strPlateNumber == null || strPlateNumber.equals("") || strPlateNumber.length() == 0 )
		{
			displayInfoAlert(getResources().getString(R.string.setting_plate_number_title), getResources().getString(R.string.setting_plate_number_length));
			return -1;
		}
		
		if( strPlateNumber.length() < MIN_STRING_LENGTH || strPlateNumber.length() > MAX_STRING_LENGTH )
		{
			displayInfoAlert(getResources().getString(R.string.setting_plate_number_title), getResources().getString(R.string.setting_plate_number_length));
			return -1;
		}
		
		// Clearing the buffer first stops a shorter plate from keeping the tail bytes of a longer
		// earlier one.
		Arrays.fill(mSendPlateNumber, (byte)0x00);
		// The filter allows only ASCII letters, digits and spaces, so the byte count equals the
		// character count copied here.
		System.arraycopy(strPlateNumber.getBytes(), 0, mSendPlateNumber, 0, strPlateNumber.length());
		
		return 0;
	}
	
	/**
	 * Builds the dialog on the static mContext, so it must be called on the main thread; the
	 * static callers reach it through the handlers below. The button only dismisses the dialog.
	 */
	public static void displayInfoAlert(String strTitle, String strMessage)
	{
		final String strButton = mContext.getResources().getString(R.string.action_confirm);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogStyleNonBorder);
		
		dialogBuilder.setMessage(strMessage).setCancelable(false).setPositiveButton(strButton, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) { }
		});
		
		AlertDialog alert = dialogBuilder.create();
		alert.setTitle(strTitle);
		alert.setIcon(R.drawable.ic_launcher);
		
		alert.show();
	}
	
	/**
	 * The payload starts after a 4-byte header, so data must be at least 20 bytes or the copy
	 * throws. UI work is posted to main-looper handlers, which lets this run on any thread.
	 */
	public static void onReceive(int type, byte[] data)
	{
		switch(type)
		{
		case MainProtocol.NAT_CMD_SET_PLATENUMBER_RESP:
		
			byte[] pData = new byte[16];
			System.arraycopy(data, 4, pData, 0, 16);
			
			// A non-zero first byte counts as an accepted plate; an all-empty answer shows the
			// error alert instead.
			if( pData[0] != 0x00 )
			{
				
				System.arraycopy(pData, 0, mConfig.bPlateNumber, 0, 16);
				
				listUpdateHandler.sendMessage( listUpdateHandler.obtainMessage() );
			}
			else
			{
				String strTitle = mContext.getResources().getString(R.string.setting_plate_number_title);
				
				String strMessage = mContext.getResources().getString(R.string.setting_plate_number_error);
				
				String[] strParam = new String[2];
				strParam[0] = strTitle;
				strParam[1] = strMessage;
				
				Message msg = displayAlertHandler.obtainMessage();
				msg.obj = strParam;
				displayAlertHandler.sendMessage(msg);
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The label shows the plate the device returned, while the alert text shows the bytes that
	 * were sent; both can carry trailing NUL characters.
	 */
	static final Handler listUpdateHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msgObj)
		{
			mTextviewPlateNumber.setText(new String(mConfig.bPlateNumber));
			
			String strTitle = mContext.getResources().getString(R.string.setting_plate_number_changed);
			
			String strCurrent = mContext.getResources().getString(R.string.setting_plate_number_key_current);
			String strMessage = strCurrent + " : " + new String(mSendPlateNumber);
			
			displayInfoAlert(strTitle, strMessage);
		}
	};
	
	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper())
	{
		 @Override
         public void handleMessage(Message msgObj)
         {
			 String[] strParam = (String[])msgObj.obj;
			 displayInfoAlert(strParam[0], strParam[1]);
         }
	};
	
	/**
	 * Sends a disconnect and, 1000 ms later, closes the socket, turns Wi-Fi off and kills the
	 * process. new Handler() binds to the caller's looper, so it must be called on a thread that
	 * has one.
	 */
	static void QuitApp()
	{
		if( bQuitAppFirst == false )
		{
			return;
		}
		
		bQuitAppFirst = false;
		
		
		MainProtocol.sendCommandDisconnection();
		
		final Handler handler = new Handler();
		handler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				MainProtocol.finishSocket();
				
				if( wifiManager != null && wifiManager.isWifiEnabled() )
				{
					wifiManager.setWifiEnabled(false);
				}
				
				android.os.Process.killProcess( android.os.Process.myPid() );
			}
		}, 1000 );
		
	}
}
