/*
 * Plays the video file whose path arrives in the "filename" intent extra, full screen in
 * landscape. Pressing Home ends the whole app. onCreate starts playback and registers a
 * HomeWatcher whose two callbacks both call QuitApp. onResume and onPause start and stop that
 * watcher. QuitApp sends one message through MainProtocol. One second later it closes
 * MainProtocol's shared socket and streams, disables Wi-Fi through the static wifiManager set in
 * onCreate, and kills the process.
 */
package com.drasalin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import com.draviria.e350w.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class MainFileDownView2 extends Activity
{

	private static int TIMEOUT_US = -1;
	MediaCodec codec;
	MediaCodec.BufferInfo info;
	MediaFormat format;
	AudioTrack mAudioTrack;
	ByteBuffer codecInputBuffers[];
	ByteBuffer codecOutputBuffers[];
	Boolean sawInputEOS = false;
	Boolean sawOutputEOS = false;
	HomeWatcher mHomeWatcher;

	private MediaCodec mDecoder;
	/**
	 * Static, so every instance of this class shares it until the process dies; the first QuitApp
	 * call clears it.
	 */
	static boolean bQuitAppFirst = true;
	static WifiManager wifiManager;


	/**
	 * Must run on a thread with a Looper, because new Handler() binds to the calling thread's
	 * looper; the Home callbacks call it on the main thread.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);


		// Only the first call sends the close packet and shuts down
		if ( bQuitAppFirst == false )
		{
			return;
		}

		bQuitAppFirst = false;

		// The message goes out before the delayed teardown below, while MainProtocol's socket has
		// not yet been closed here.
		MainProtocol.CNSSimpleIndex body = new MainProtocol.CNSSimpleIndex();
		body.setIndex(0);

		MainProtocol.send(41022, body.getBytes(), -1);


		// Close the connection, turn Wi-Fi off and kill the process after a short delay
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Each field is nulled after closing; an IOException from one close skips the
				// closes after it, but the Wi-Fi step and process kill below still run.
				try {
					if ( MainProtocol.mSock != null )
					{
						MainProtocol.mSock.close();
						MainProtocol.mSock  = null;
					}
					if ( MainProtocol.m_in_stream != null )
					{
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}
					if ( MainProtocol.m_out_stream != null )
					{
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}

				// wifiManager stays null until an onCreate of this class has run, and the Wi-Fi
				// step is then skipped.
				if ( wifiManager != null )
				{
					if ( wifiManager.isWifiEnabled() )
						wifiManager.setWifiEnabled( false);
				}


				// Ends the whole process, not only this activity, one second after QuitApp was
				// called.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);

	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws when asked
		// to drop the title bar.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView( R.layout.activity_filedownmyview );

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MainProtocol.OnStopFlag = false;

		Logger.e("Devon 다운로드한 영상 재생 11 ");

		// Null when the extra is absent; any exception from the player setup below is only logged,
		// leaving the screen without playback.
		String file_name = getIntent().getStringExtra("filename");

		try
		{

			Logger.e("Devon 다운로드한 영상 재생 22 ");
			MyVideoView surfaceView = findViewById(R.id.videoView1);

				surfaceView.requestFocus();
				surfaceView.setMediaController(new MediaController(this));
				surfaceView.setVideoPath(file_name);
			surfaceView.start();


			Logger.e("Devon 다운로드한 영상 재생 33 ");


		}
		catch ( Exception e )
		{
			Logger.e("e = " + e.toString());
		}

		// Watching starts only in onResume, which follows onCreate, so wifiManager is already set
		// when a Home press reaches QuitApp.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener()
		{
			@Override
			public void onHomePressed()
			{
							QuitApp();
			}
			@Override
			public void onHomeLongPressed()
			{
				QuitApp();
			}
		});

		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private void raw2file(Context ctx, int ResId, String filename) throws Exception{
		in2file(ctx, ctx.getResources().openRawResource(ResId), filename);
		Logger.e("Devon raw2file ");
	}

	/**
	 * Copies the stream into filename under the app's files directory in 1024-byte chunks until
	 * read returns no more bytes. On failure it closes whichever streams are open and rethrows the
	 * original exception.
	 */
	private void in2file(Context ctx, InputStream is, String filename) throws Exception{
		Logger.e("Devon in2file ");
		byte[] buf = new byte[1024];
		int len;
		OutputStream out = null;
		try{
			out = ctx.openFileOutput(filename, MODE_WORLD_READABLE);
			while((len = is.read(buf))>0){
				out.write(buf, 0, len);
			}
			out.close();
			is.close();
		}
		catch(Exception e){
			try{
				if(is!=null) is.close();
				if(out!=null) out.close();
			}catch(Exception e2){}
			throw e;
		}
	}

	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Back finishes this activity but still passes the key on to super.onKeyDown.
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			finish();
		}

		return super.onKeyDown( keyCode, event );
	}

	/**
	 * Returns the file's duration split into hours, minutes and seconds. For example 3725000 ms
	 * gives 3725 s, hour 1, minute (3725 - 3600) / 60 = 2, seconds 3725 - 3720 = 5. The two track
	 * fields are only logged. A missing duration makes parseLong throw, and release still runs in
	 * the finally block.
	 */
	private String getPlayTime(String filename)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
		mmr.setDataSource(filename);

		String dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

		String time2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);

		String time3 = mmr.extractMetadata( MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS );

		Logger.e("time2 = " + time2);
		Logger.e("time3 = " + time3);

		long dur2 = Long.parseLong( dur );
		long seconds = dur2 / 1000;
		long hour, minute;

		hour = seconds / 3600;
		minute = (seconds - hour*3600) / 60;
		seconds = seconds - (hour*3600 + minute*60);
		return hour +"시 "+ minute +"분 "+seconds + "초 ";
		} finally {
			try { mmr.release(); } catch (Exception e) {}
		}
	}

	@Override
	protected void onPause()
	{
		// Paired with startWatch in onResume, so Home presses are watched only while this activity
		// is resumed.
		mHomeWatcher.stopWatch();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mHomeWatcher.startWatch();
		super.onResume();
	}
}
