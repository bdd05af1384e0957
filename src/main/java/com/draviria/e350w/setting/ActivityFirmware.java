/*
 * Shows the firmware version string that the caller passes in the intent, and tears down the
 * device link when the screen stops, unless the back key was used to leave. onStart sets the
 * shared static MainProtocol.OnStopFlag2 and onKeyDown clears it for the back key. onStop reads
 * the flag to decide between a full shutdown (socket, Wi-Fi, process) and only logging.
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
import android.widget.TextView;

import com.draviria.e350w.utils.Logger;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

public class ActivityFirmware extends Activity
{
	/** Instance data */
	private String mFWVersion;
	private TextView mTextViewFWVersion;

	/** Instance widget */
	private TextView text_firmware;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_firmware);

		Intent it = getIntent();
		// If the extra is absent, mFWVersion is null and the TextView shows empty text.
		mFWVersion = it.getStringExtra("draviria.e350w.firmware.version");

		mTextViewFWVersion = findViewById(R.id.textView_version);
		mTextViewFWVersion.setText(mFWVersion);
		mTextViewFWVersion.setTextColor(Color.parseColor("#FFFFFF"));

		/** widget */
		text_firmware = findViewById(R.id.maipage);

		// Only theme numbers 0 and 1 recolor the title; any other value keeps the color from the
		// layout.
		if(MainActivity.themeNum == 0)
		{
			text_firmware.setTextColor(Color.parseColor("#FF0000"));
		}
		else if(MainActivity.themeNum == 1)
		{
			text_firmware.setTextColor(Color.parseColor("#E7B600"));
		}
	}

	@Override
	protected void onStart()
	{
		// Every start, including a return from another screen, re-arms the teardown in onStop.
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
		// The order matters here: the state command goes out while the socket is still open, then
		// the socket is closed, and the thread waits 100 ms before Wi-Fi is touched.
		if(MainProtocol.OnStopFlag2 == true)
		{
			// Send index 0 before closing the socket.
			MainProtocol.CNSSimpleIndex si = new MainProtocol.CNSSimpleIndex();
			si.setIndex(0);
			byte[] bs = si.getBytes();
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, bs, -1);

			MainProtocol.finishSocket();
			SystemClock.sleep(100);

			//와이파이 연결 끊는 부분. false -> 끊는다. 수정 하지 말 것.
			WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm.isWifiEnabled()) {
				wm.setWifiEnabled(false);
			}

			// For any share value other than 1, the main screen is finished and the process is
			// killed at once, inside onStop.
			if(MainFileListView.mShareValue != 1)
			{
				Logger.e("mShareValue 99999_I: "+MainFileListView.mShareValue);
				if(MainActivity.activity != null)
				{
					Logger.e("MainActivity.activity.finish();");
					MainActivity.activity.finish();
				}

				android.os.Process.killProcess(android.os.Process.myPid());
			}
			else{
				// When mShareValue is 1, this screen finishes now and the kill is posted on the
				// main-thread handler to run 1500 ms later.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 1500);
				finish();
			}
		}else{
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.d("MainProtocol.OnStopFlag2 = false;");
			// Clearing the flag makes the onStop that follows the finish skip the shutdown block.
			MainProtocol.OnStopFlag2 = false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
