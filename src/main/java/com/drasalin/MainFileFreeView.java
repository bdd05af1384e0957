/*
 * Plays a recorded file from a networked device: it sends a framed request packet, decodes video
 * through native calls into one reused Bitmap shown in an ImageView, and plays PCM audio read from
 * a second socket through an AudioTrack. onCreate sets the frame period and audio chunk size,
 * starts a watchdog, and after 1 s calls Fileview, which sends the request, starts the audio
 * writer, connects the audio socket at 1.5 s and starts decoding at 2 s through screen_mode and
 * onPreview. The count of displayed frames, mCurrentFrame, drives both the seek bar and when audio
 * chunks are written. The static sPlayStopFlag ends the render and audio loops, and the file
 * duration arrives separately through the static onReceive.
 */
package com.drasalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.e350w.utils.Logger;
import com.draviria.e350w.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MainFileFreeView extends Activity implements View.OnClickListener {

	private static final String TAG = "MainFileFreeView";

	/**
	 * Set to this activity in onCreate; the alert button handlers cast it back to MainFileFreeView
	 * to finish it.
	 */
	private static Context mContext;
	// screen ratio
	float widthScaledRatio;
	float heightScaledRatio;

	// currentSize
	int old_width;
	int old_height;

	// previewSize
	int width;
	int height;
	/**
	 * One-letter file kind from the intent; Fileview maps it to a request byte, and "J" runs
	 * without audio or seek bar.
	 */
	String file_stae;
	int file_index;
	int file_ch;

	/**
	 * A negative return is treated by onPreview as the end of playback.
	 */
	private static native int renderFrame(Bitmap bmp);

	private static native void naStop();

	private static native int naPlay();

	/**
	 * A negative return is treated as failure; screen_mode retries once after 1 s.
	 */
	private static native int naInit(String option1, String option2, String data_src, int preview_mode);

	private static native int naSetup(int out_width, int out_height);

	private static native int naSetSurface(Surface surface);

	private static native int naPrepare(String server_ip, String server_port, int ch);

	/**
	 * Read as width at [0] and height at [1].
	 */
	private static native int[] naGetVideoRes();

	private static native int naFileAvi();

	private static native int naIsFirstFrameReceived();

	ImageView tmpIv;
	/**
	 * The single bitmap that renderFrame fills on the render thread and the UI thread then
	 * displays; the same object is reused for every frame.
	 */
	Bitmap backbit;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Static so protocol code can call it without an instance; the duration is handed to the main
	 * looper because the seek bar and text can only be changed there.
	 */
	public static void onReceive(int msgId, byte[] value) {
		if (msgId == 0x2009) { // file duration

			MainProtocol.targetActivity = 2;
			MainProtocol.CNSResultFileStart s = new MainProtocol.CNSResultFileStart(value);

			// Negative durations are dropped here; zero reaches the handler, which ignores values
			// not above 0.
			if (s.getDuration() < 0)
				return;

			Message msg = setDurationHandler.obtainMessage();
			msg.arg1 = s.getDuration();
			setDurationHandler.sendMessage(msg);
		}
	}

	/**
	 * Bound to the main looper so the static onReceive can post to it. The value is a frame count:
	 * it becomes the seek bar maximum, and the text shows it divided by frames per second, e.g.
	 * 1800 / 30 = 60, truncated by integer division.
	 */
	static final Handler setDurationHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			int value = msg.arg1;

			if (value > 0) {
				mSeekBar.setMax(value);
				mTextViewDuration.setText(Utils.timeToText(value / FRONT_REAR_DURATION));
			}
		}
	};

	static {
		// Runs once when the class is initialized, before any native method above can be called.
		System.loadLibrary("avutil-54");
		System.loadLibrary("avcodec-56");
		System.loadLibrary("avformat-56");
		System.loadLibrary("swresample-1");
		System.loadLibrary("swscale-3");
		System.loadLibrary("tutorial02");
	}

	/**
	 * Posted by the Counter watchdog when decoding never starts; the alert it shows restarts the
	 * main screen and kills the process.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String title = getResources().getString(R.string.file_playback_title);
			String error = getResources().getString(R.string.file_playback_error);
			displayPlayFailedAlert2(title, error);
		}
	};

	Socket socket_audio = null;
	/**
	 * Stays null when file_stae is "J", so every use is guarded.
	 */
	Handler seekbarUpdateHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_filefreeview);
		mContext = MainFileFreeView.this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// Fileview runs on the main thread through postDelayed and does network I/O there. The
		// relaxed policy stops that from throwing NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Created on the UI thread, so the frames onPreview posts through it are drawn on that
		// thread.
		mHandler = new Handler();

		// The flag is static and keeps its value from an earlier instance, so it is cleared before
		// any loop reads it.
		sPlayStopFlag = 0;
		MainProtocol.OnStopFlag = false;

		// The dialog shown here is dismissed later by Counter, onPreview or screen_mode.
		if (MainProtocol.targetActivity == 9)
			PhotoListDialog();
		else
			FilListDialog();

		// Watchdog that reports failure if video has not started within its time limit.
		Counter ct = new Counter();
		ct.start();

		Resources resources = this.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// deviceHeight stays 0 when the system has no navigation bar dimension; screen_mode adds
		// it to the ImageView height.
		if (resourceId > 0) {
			deviceHeight = resources.getDimensionPixelSize(resourceId);
		}

		final Intent intent = new Intent(getIntent());
		file_index = intent.getIntExtra("file_index", 0);
		file_stae = intent.getExtras().getString("file_stae");
		file_ch = intent.getIntExtra("file_ch", 0);

		// Picks the frame period in ms, frames per second and audio chunk bytes. 33300 / 1000
		// gives 33 ms for 30 fps and 40000 / 1000 gives 40 ms for 25 fps, by long division. At
		// 8000 Hz, 16-bit mono, 2144 bytes is 1072 samples or 134 ms, close to four frames at 30
		// fps (133 ms); 2560 bytes is 160 ms, exactly four frames at 25 fps.
		if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 30
				|| MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29 || MainProtocol.VER_CHECK == 32
				|| MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 36 || MainProtocol.VER_CHECK == 26) {
			mInterval = INTERVAL_FOR_30FPS / TIME_BASE;
			FRONT_REAR_DURATION = 30;
			minBufferSize = 2144;
		} else {
			if (file_ch != 0) {
				if (MainProtocol.VER_CHECK == 34) {
					mInterval = INTERVAL_FOR_25FPS / TIME_BASE;
					FRONT_REAR_DURATION = 24;
					minBufferSize = 2560;
				} else {
					mInterval = INTERVAL_FOR_25FPS / TIME_BASE;
					FRONT_REAR_DURATION = 25;
					minBufferSize = 2560;
				}
			} else {
				mInterval = INTERVAL_FOR_30FPS / TIME_BASE;
				FRONT_REAR_DURATION = 30;
				minBufferSize = 2144;
			}
		}

		// In the branch with the toast no AudioTrack is made; mAudioRender then sees a null track,
		// leaves its loop at once and plays no audio.
		if (MainProtocol.VER_CHECK == 19) {
			myAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
		} else if (MainProtocol.targetActivity != 9 && (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 13
				|| MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.PLATFORM_CEHCK == 1)) {
			Toast.makeText(this, getResources().getString(R.string.blackbox_play_file), Toast.LENGTH_LONG).show();
		} else {
			myAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		}
		// Must follow the intent reads, since it tests file_stae.
		initControls();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Fileview(file_index, file_stae, file_ch);
			}
		}, 1000);

	}

	/**
	 * Checks once per second while videoStarted is true; after expireCount checks (20, or 40 when
	 * PLATFORM_CEHCK is 1) it dismisses the progress dialog and posts the failure alert. onPreview
	 * clears videoStarted at its start, which ends this loop without an alert.
	 */
	class Counter extends Thread {
		int count = 0;
		int expireCount = 20;

		@Override
		public void run() {

			if (MainProtocol.PLATFORM_CEHCK == 1)
				expireCount = 40;

			while (videoStarted) {
				count++;

				if (count == expireCount) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
					break;
				}
				SystemClock.sleep(1000);
			}
		}
	}

	/**
	 * Connects on a new thread. The receiver thread is started only while still NEW, so a second
	 * call cannot throw IllegalThreadStateException; a failed connect interrupts the audio writer,
	 * which then closes the track.
	 */
	public void onBtnConnect() {
		new Thread() {
			public void run() {
				try {
					socket_audio = new Socket(MainProtocol.SERVER_IP, MainProtocol.AUDIO_PORT);
					in_audio = socket_audio.getInputStream();
					if (mCheckRecv.getState() == Thread.State.NEW)
						mCheckRecv.start();
				} catch (Exception e) {
					mAudioRender.interrupt();
				}
			}
		}.start();
	}

	/**
	 * Called on the UI thread after each displayed frame; syncObj keeps it consistent with the
	 * reads in isAudioWrite.
	 */
	public void currentFrameIns() {
		synchronized (syncObj) {
			++mCurrentFrame;
		}
	}

	/**
	 * Allows one queued chunk per four displayed frames once playback has started. With mFrameCnt
	 * 4 and frame 4 it returns true and moves the threshold to 8. If audio falls behind, say frame
	 * 12 with threshold 4, it returns true three calls in a row (4→8→12→16) so the backlog drains.
	 * An empty queue leaves the threshold unchanged.
	 */
	public boolean isAudioWrite() {
		synchronized (syncObj) {
			if (mAudioStarted && (!mAudioQueue2.isEmpty()) && (mCurrentFrame >= mFrameCnt)) {
				mFrameCnt += 4;
				return true;
			}
		}
		return false;
	}

	/**
	 * Setting the static track to null also ends the mAudioRender loop condition; queued chunks
	 * are dropped with it.
	 */
	public void closeAudioTrack() {
		if (myAudioTrack != null) {
			myAudioTrack.flush();
			myAudioTrack.stop();
			myAudioTrack.release();
			myAudioTrack = null;
		}
		if (!mAudioQueue2.isEmpty()) {
			mAudioQueue2.clear();
		}
	}

	/**
	 * Written by the worker in doInBackground and read on the main thread in onPostExecute, which
	 * runs only after the worker posts its done message.
	 */
	int ret = 0;
	int[] res;
	int[] screenSize;
	/**
	 * Current display size in pixels, width then height, which swap when the device rotates.
	 */
	private int[] getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		int[] size = new int[2];
		Point size2 = new Point();
		display.getSize(size2);
		size[0] = size2.x;
		size[1] = size2.y;

		return size;
	}

	/**
	 * Both branches pass the same arguments to naInit. It runs on a worker thread, and the result
	 * is handled on the main thread.
	 */
	public void screen_mode() {
		ret = 0;
		new ThreadTask() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void doInBackground() {
				if(file_ch == 1)
					ret = naInit("abc", "abc", "b", 1);
				else
					ret = naInit("abc", "abc", "b", 1);
				if (ret < 0) {
					SystemClock.sleep(1000);
					if(file_ch == 1)
						ret = naInit("abc", "abc", "b", 1);
					else
						ret = naInit("abc", "abc", "b", 1);
				}
			}

			@Override
			protected void onPostExecute() {
				// On failure the audio writer is stopped and the alert's button finishes the
				// activity; clearing videoStarted stops the watchdog, so it does not raise a
				// second alert.
				if (ret < 0) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					mAudioRender.interrupt();
					String title = getResources().getString(R.string.file_playback_title);
					String error = getResources().getString(R.string.file_playback_error);
					displayPlayFailedAlert(title, error);
					videoStarted = false;
					return;
				}

				res = naGetVideoRes();
				screenSize = getScreenSize();

				// With a 1080x2220 screen and 1280x720 video the ratios are 0.84375 and about
				// 3.083, so width and height come back to about 1080 and 2220: old_width and
				// old_height hold the screen size.
				widthScaledRatio = screenSize[0] * 1.0F / res[0];
				heightScaledRatio = screenSize[1] * 1.0F / res[1];

				width = (int) (res[0] * widthScaledRatio);
				height = (int) (res[1] * heightScaledRatio);

				old_width = width;
				old_height = height;

				// The decoder output and the bitmap always use this fixed 720x640 size, whatever
				// the screen.
				width = 720;
				height = 640;

				naSetup(width, height);

				// Skipped if back was pressed while the decoder was being set up.
				if (sPlayStopFlag == 0) {
					backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					tmpIv = findViewById(R.id.musicimage);
					MainFileFreeView.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

					tmpIv.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					// Both casts return the same params object, so the margin and height set below
					// land in one object. With a 1080x2220 screen and a 126 px bar, topMargin is
					// 360 and height is (2220 + 126) / 2 = 1173.
					FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) tmpIv.getLayoutParams();
					ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) tmpIv.getLayoutParams();
					tmpIv.setBackgroundColor(Color.BLACK);
					lp2.topMargin = old_width/3;
					lp.height = (int) ((old_height + deviceHeight) / 2);
					tmpIv.setLayoutParams(lp);

					onPreview();
					bOrientation = true;
				}
			}
		}.execute();
	}

	/**
	 * width and height end at 1280x720 in landscape and 720x640 in portrait; the earlier computed
	 * values are overwritten, and zoomView changes only the ImageView layout.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		res = naGetVideoRes();
		screenSize = getScreenSize();

		if (res != null && screenSize != null)
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				widthScaledRatio = screenSize[0] * 1.0F / res[0];
				heightScaledRatio = screenSize[1] * 1.0F / res[1];

				width = (int) (res[0] * widthScaledRatio);
				height = (int) (res[0] * widthScaledRatio);

				width = 1280;
				height = (int) (720);
				bOrientation = true;
				zoomView(0);

			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				widthScaledRatio = screenSize[0] * 1.0F / res[0];
				heightScaledRatio = screenSize[1] * 1.0F / res[1];

				width = (int) (res[0] * widthScaledRatio);
				height = (int) (res[0] * widthScaledRatio);

				width = 720;
				height = (int) (640);
				bOrientation = true;
				zoomView(1);
			}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Created on the UI thread by FilListDialog or PhotoListDialog; it is null-checked before
	 * dismiss because other threads may reach it first.
	 */
	private ProgressDialog mProgressDialog;

	private Handler mHandler;

	/**
	 * 0 while playing; set to 1 by the back key or when renderFrame fails, and read by both the
	 * render loop and the audio writer.
	 */
	public static int sPlayStopFlag;

	private InputStream in_audio;

	private LinearLayout mBottomControlBox;
	private static SeekBar mSeekBar;
	private static TextView mTextViewDuration;
	private TextView mTextViewCurrentTime;
	/**
	 * Frames shown so far. It is also set to the seek bar maximum when rendering ends, so the bar
	 * shows the end.
	 */
	private int mCurrentFrame;
	private static int FRONT_REAR_DURATION = 30;

	Boolean bOrientation = false;
	int deviceHeight = 0;
	/**
	 * Frame periods in microseconds; dividing by TIME_BASE gives whole milliseconds for comparison
	 * with currentTimeMillis.
	 */
	private static int INTERVAL_FOR_30FPS = 33300;
	private static int INTERVAL_FOR_25FPS = 40000;
	/**
	 * Bytes per audio chunk read from the socket; onCreate replaces this default.
	 */
	private static int minBufferSize = 2048;
	private long TIME_BASE = 1000;
	private long mInterval = INTERVAL_FOR_25FPS / TIME_BASE;
	/**
	 * Pacing timestamps for the render loop; with mOldTime at 0 the first frame never waits.
	 */
	private long mOldTime = 0;
	private long mCurTime = 0;

	/**
	 * Filled by mCheckRecv and emptied by mAudioRender; it has no size limit.
	 */
	private List<byte[]> mAudioQueue2 = Collections.synchronizedList(new LinkedList<byte[]>());
	private boolean mAudioStarted = false;
	private Object syncObj = new Object();
	/**
	 * Frame count that must be reached before the next chunk is written; isAudioWrite moves it by
	 * 4 each time.
	 */
	private int mFrameCnt = 4;

	private static AudioTrack myAudioTrack;

	/**
	 * Reads exactly minBufferSize bytes per chunk. For 2144 bytes, a read of 1000 leaves 1144 to
	 * ask for, and a second read of 1144 fills it. A read of 0 or -1 discards the partial chunk
	 * and ends the thread, as does any exception.
	 */
	private Thread mCheckRecv = new Thread() {
		public void run() {
			try {
				int nRead = 0;

				while (true) {
					int nRemain = minBufferSize;
					byte[] buffer = new byte[minBufferSize];

					for (int i = 0; i < minBufferSize; i += nRead) {
						nRead = in_audio.read(buffer, i, nRemain);
						if (nRead <= 0)
							break;
						nRemain -= nRead;
					}
					if (nRead <= 0)
						break;

					mAudioQueue2.add(buffer);
				}
			} catch (Exception e) {
				mCheckRecv.interrupt();
			}
		}
	};

	/**
	 * Starts the track only after the first frame has been displayed. A chunk is removed only when
	 * fully written, so a short write leaves it at the head to be written again from its start.
	 * Each write attempt is followed by a 20 ms sleep.
	 */
	private Thread mAudioRender = new Thread() {
		public void run() {
			while (!Thread.interrupted() && sPlayStopFlag == 0 && myAudioTrack != null) {
				if (!mAudioStarted && mCurrentFrame > 0) {
					myAudioTrack.play();
					mAudioStarted = true;
				}

				if (isAudioWrite()) {
					byte[] audio = mAudioQueue2.get(0);

					if (myAudioTrack.write(audio, 0, audio.length) == audio.length) {
						mAudioQueue2.remove(0);
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
					}
				}
			}
			closeAudioTrack();
		}
	};

	/**
	 * Render thread. Clearing videoStarted first stops the Counter watchdog.
	 */
	protected void onPreview() {
		new Thread() {
			public void run() {
				checkUpdate.interrupt();
				videoStarted = false;
				while (true) {
					try {
						// Stop path: closing the socket ends the blocking audio read. Then the
						// decoder stops, and except for "J" it waits 1.5 s, stops the seek bar
						// updates and finishes the activity.
						if (sPlayStopFlag != 0) {
							if (socket_audio != null)
								socket_audio.close();
							naStop();
							if (!file_stae.equals("J")) {
								Thread.sleep(1500);
								if (seekbarUpdateHandler != null)
									seekbarUpdateHandler.removeCallbacks(mRunSeekbarUpdate);
								finish();
							}

							break;
						}

						if (backbit != null) {

							// A failed frame sets the stop flag, so the next pass takes the stop
							// path.
							if (renderFrame(backbit) < 0) {
								MainProtocol.OnStopFlag_VideoPlay = false;
								sPlayStopFlag = 1;
								if (mSeekBar != null)
									mCurrentFrame = mSeekBar.getMax();
							}

							// With a 33 ms period, mOldTime 1000 and now 1010, it sleeps 23 ms and
							// sets mOldTime to 1033, the old time plus one period. If 50 ms have
							// passed, it sets mOldTime to now without sleeping.
							mCurTime = System.currentTimeMillis();
							if ((mCurTime - mOldTime) < mInterval) {

								int time = (int) (mInterval - (mCurTime - mOldTime));
								if (time > 0)
									Thread.sleep(time);
								mOldTime = mCurTime + mInterval - (mCurTime - mOldTime);
							} else
								mOldTime = mCurTime;

							// The UI thread shows the same bitmap that the next renderFrame writes
							// into, and counts the frame only when it is shown.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (backbit != null) {

										tmpIv.setImageBitmap(backbit);
										tmpIv.invalidate();

										currentFrameIns();
									}

								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Repeated on every pass; it only matters the first time the dialog is still
					// showing.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				}
			}
		}.start();
	}

	/**
	 * Consumes every touch, so the user cannot drag the seek bar.
	 */
	View.OnTouchListener mTouchListener = (new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return true;
		}
	});

	/**
	 * Reposts itself every 500 ms on the UI thread. It skips the update while the maximum is 0,
	 * before the duration arrives; frame 900 at 30 fps shows 30.
	 */
	Runnable mRunSeekbarUpdate = new Runnable() {
		@Override
		public void run() {
			if (mSeekBar.getMax() != 0) {
				mSeekBar.setProgress(mCurrentFrame);
				mTextViewCurrentTime.setText(Utils.timeToText(mCurrentFrame / FRONT_REAR_DURATION));
			}

			if (seekbarUpdateHandler != null)
				seekbarUpdateHandler.postDelayed(this, 500);
		}
	};

	/**
	 * Counts seconds while time_sec_check is at most 6, so it runs 7 passes, setting
	 * OnStopFlag_VideoPlay each time and dismissing the dialog at 6.
	 */
	private Thread checkUpdate = new Thread() {
		public void run() {
			try {
				while (time_sec_check <= 6) {
					Thread.sleep(1000);

					MainProtocol.OnStopFlag_VideoPlay = true;

					time_sec_check++;

					if (time_sec_check == 6) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					}
				}
			} catch (Exception e) {

			}
		}
	};

	int time_sec_check = 0;

	/**
	 * True until rendering begins or setup fails; Counter keeps watching only while it is true.
	 */
	boolean videoStarted = true;

	/**
	 * Builds the request: a fixed header, the file kind byte at position 7, three zeros,
	 * file_index little-endian at 11..14 (258 gives 02 01 00 00), the channel at 15, three zeros,
	 * the byte 3 at 19, then the checksum at 20, for 21 bytes in all.
	 */
	public void Fileview(int file_index, String file_stae, int file_ch) {

		byte[] packet = new byte[256];
		int packetSize = 0;
		packet[packetSize++] = 2;
		packet[packetSize++] = (byte) (32);

		packet[packetSize++] = (byte) 8;
		packet[packetSize++] = (byte) 12;

		packet[packetSize++] = (byte) 0;
		packet[packetSize++] = (byte) (00);
		packet[packetSize++] = (byte) (0);

		// A letter not listed writes no byte, which moves every later field one position earlier
		// and makes the packet one byte shorter.
		if (file_stae.equals("I"))
			packet[packetSize++] = (byte) 0x00;
		else if (file_stae.equals("E"))
			packet[packetSize++] = (byte) 0x01;
		else if (file_stae.equals("P") || file_stae.equals("T"))
			packet[packetSize++] = (byte) 0x02;
		else if (file_stae.equals("J"))
			packet[packetSize++] = (byte) 0x03;

		packet[packetSize++] = (byte) 0;
		packet[packetSize++] = (byte) 0;
		packet[packetSize++] = (byte) 0;
		packet[packetSize++] = (byte) (file_index & 0xFF);
		packet[packetSize++] = (byte) ((file_index >> 8) & 0xFF);
		packet[packetSize++] = (byte) ((file_index >> 16) & 0xFF);
		packet[packetSize++] = (byte) ((file_index >> 24) & 0xFF);
		packet[packetSize++] = (byte) file_ch;

		packet[packetSize++] = (byte) (0);
		packet[packetSize++] = (byte) (0);
		packet[packetSize++] = (byte) (0);

		packet[packetSize++] = (byte) 3;
		// Seeding with byte 0 and XORing bytes 1 onward gives the XOR of every byte before the
		// checksum.
		packet[packetSize] = packet[0];

		// XOR checksum over the preceding bytes
		for (int i = 1; i < packetSize; i++) {
			packet[packetSize] = (byte) (packet[packetSize] ^ packet[i]);
		}

		packetSize += 1;

		MainProtocol.targetActivity = 10;

		// A send failure is reported through a handler that shows an alert whose button restarts
		// the main screen and kills the process.
		try {
			MainProtocol.sendBytes(packet, packetSize);
		} catch (IOException e) {
			e.printStackTrace();
			String title = getResources().getString(R.string.file_playback_title);
			String error = getResources().getString(R.string.file_file_title2);
			String[] array = new String[] { title, error };
			Message msg = displayAlertFileDownFailHandler.obtainMessage();
			msg.obj = array;
			displayAlertFileDownFailHandler.sendMessage(msg);
		}

		// "J" gets no audio writer, and its track is released at once.
		if (!file_stae.equals("J"))
			mAudioRender.start(); // Audio Play Thread Start
		else
			closeAudioTrack();

		// These delays are counted from now: the audio socket connects at 1.5 s, before decoding
		// starts at 2 s.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				onBtnConnect();
			}
		}, 1500);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MainProtocol.OnStopFlag_VideoPlay = true;
				screen_mode();
			}
		}, 2000);

	}

	/**
	 * msg.obj must be a two-element array of title and message.
	 */
	Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			String[] message = (String[]) msg.obj;
			displayFileDownAlert(message[0], message[1]);
		}
	};

	/**
	 * Builds the dialog on MainActivity.context, not this activity. Confirming it opens
	 * MainActivity, finishes this activity, closes the protocol socket and kills the process after
	 * 2 s.
	 */
	public void displayFileDownAlert(String title, String error) {

		String strOkButton = MainActivity.context.getResources().getString(R.string.action_confirm);
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);

			builder.setMessage(error).setCancelable(false).setPositiveButton(strOkButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(mContext, MainActivity.class); // onStop() method is called
					mContext.startActivity(intent);
					((MainFileFreeView) mContext).finish();
					MainProtocol.finishSocket();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}, 2000);
				}
			});

			final AlertDialog alert = builder.create();
			alert.setTitle(title);
			alert.setIcon(R.drawable.ic_launcher);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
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
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * OnStopFlag_VideoPlay is set 2 s into playback and cleared by the back key or the end of
	 * rendering. When it is set, leaving the screen sends a stop command, closes the socket, turns
	 * Wi-Fi off and kills the process, directly or after 1.5 s when mShareValue is 1.
	 */
	@Override
	protected void onStop() {

		if (MainProtocol.OnStopFlag_VideoPlay) {

			MainProtocol.CNSSimpleIndex s = new MainProtocol.CNSSimpleIndex();
			s.setIndex(0);

			MainProtocol.sendCommand(0xA03E, s.getBytes(), -1);

			MainProtocol.finishSocket();
			SystemClock.sleep(100);

			WifiManager wifi = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi.isWifiEnabled())
				wifi.setWifiEnabled(false);

			if (MainFileListView.mShareValue == 1) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 1500);
				finish();
			} else {

				if (MainActivity.activity != null) {
					Logger.e("MainActivity.activity.finish();");
					MainActivity.activity.finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		} else {

			Logger.e("\u0411\u0427\u0411\u0446\u0451?\u0410\u042a");

		}

		super.onStop();
	}

	/**
	 * Dropping the bitmap makes the render loop skip drawing, since it checks backbit before each
	 * frame.
	 */
	@Override
	protected void onDestroy() {

		if (seekbarUpdateHandler != null)
			seekbarUpdateHandler.removeCallbacks(mRunSeekbarUpdate);

		if (backbit != null) {

			backbit = null;
		}

		super.onDestroy();
	}

	/**
	 * Back sets the stop flag so the render loop tears down, and clears OnStopFlag_VideoPlay so
	 * onStop does not kill the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			sPlayStopFlag = 1;
			MainProtocol.OnStopFlag_VideoPlay = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called from onCreate on the UI thread, so runOnUiThread runs it at once and the dialog
	 * exists before Counter starts.
	 */
	public void FilListDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String txt = getResources().getString(R.string.file_play_preparing);
				mProgressDialog = new ProgressDialog(MainFileFreeView.this, R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(txt);
				mProgressDialog.show();
			}
		});
	}

	public void PhotoListDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String transStr = getResources().getString(R.string.photo_play_preparing);
				mProgressDialog = new ProgressDialog(MainFileFreeView.this, R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(transStr);
				mProgressDialog.show();
			}
		});
	}

	/**
	 * "J" hides the controls and never starts the seek bar polling; other kinds reset to zero and
	 * start polling at once.
	 */
	public void initControls() {
		mBottomControlBox = findViewById(R.id.file_preview_bottom_controlbox);
		mSeekBar = findViewById(R.id.file_preview_seekbar);
		mTextViewCurrentTime = findViewById(R.id.file_preview_current_time);
		mTextViewDuration = findViewById(R.id.file_preview_duration);

		if (file_stae.equals("J")) {
			mBottomControlBox.setVisibility(View.GONE);
		} else {
			mCurrentFrame = 0;
			mSeekBar.setOnTouchListener(mTouchListener);
			mSeekBar.setMax(0);
			mSeekBar.setProgress(0);
			seekbarUpdateHandler = new Handler();
			seekbarUpdateHandler.post(mRunSeekbarUpdate);

			mBottomControlBox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Confirming only finishes this activity; nothing is shown if mContext is null.
	 */
	public void displayPlayFailedAlert(String title, String error) {

		String strOkButton = getResources().getString(R.string.action_confirm);
		try {
			if (mContext != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setMessage(error).setCancelable(false).setPositiveButton(strOkButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

				final AlertDialog alert = builder.create();
				alert.setTitle(title);
				alert.setIcon(R.drawable.ic_launcher);
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike displayPlayFailedAlert, confirming returns to MainActivity, closes the protocol
	 * socket and kills the process after 2 s.
	 */
	public void displayPlayFailedAlert2(String title, String error) {

		String strOkButton = getResources().getString(R.string.action_confirm);
		try {
			if (mContext != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setMessage(error).setCancelable(false).setPositiveButton(strOkButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(mContext, MainActivity.class); // onStop() method is called
						mContext.startActivity(intent);
						((MainFileFreeView) mContext).finish();
						MainProtocol.finishSocket();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, 2000);
					}
				});

				final AlertDialog alert = builder.create();
				alert.setTitle(title);
				alert.setIcon(R.drawable.ic_launcher);
				alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits 250 ms after the rotation before changing the layout. Mode 0 clears the top margin.
	 * Mode 1 restores the margin old_width / 3 and sets the height to old_height / 2, without the
	 * navigation bar term that screen_mode adds.
	 */
	public void zoomView(int mode) {

		if (mode == 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
					FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) tmpIv.getLayoutParams();
					tmpIv.setBackgroundColor(Color.BLACK);
					lp2.topMargin = 0;
					tmpIv.setLayoutParams(lp2);
				}
			}, 250);

		} else {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
					tmpIv.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) tmpIv.getLayoutParams();
					ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) tmpIv.getLayoutParams();

					widthScaledRatio = screenSize[0] * 1.0F / res[0];
					heightScaledRatio = screenSize[1] * 1.0F / res[1];

					width = (int) (res[0] * widthScaledRatio);
					height = (int) (res[1] * heightScaledRatio);

					tmpIv.setBackgroundColor(Color.BLACK);
					lp2.topMargin = old_width/3;
					lp.height = (int) (old_height / 2);
					tmpIv.setLayoutParams(lp);
				}
			}, 250);
		}
	}

	/**
	 * Small background runner: execute calls onPreExecute on the caller's thread, doInBackground
	 * on a new thread, and onPostExecute on the main looper once the worker posts WORK_DONE.
	 */
	public abstract class ThreadTask implements Runnable {
		public final int WORK_DONE = 0;
		Handler mResultHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				onPostExecute();
			}
		};

		public final void execute() {
			onPreExecute();
			Thread thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			doInBackground();
			mResultHandler.sendEmptyMessage(WORK_DONE);
		}

		protected abstract void onPreExecute();

		protected abstract void doInBackground();

		protected abstract void onPostExecute();
	}
}
