/*
 * Live view for a blackbox device over Wi-Fi: it joins the device's network, opens the TCP command
 * socket and shows frames decoded by native code in an ImageView. Connecting runs from onResume,
 * through an optional network join, to wifiConnectTask, SocKetConnect and a connect-state command;
 * every step checks that the DHCP server address equals the fixed blackbox address. The mCheckRecv
 * thread reads framed replies and routes each one by command and MainProtocol.targetActivity,
 * either to onReceive here or to the settings and file-list screens. A config reply sends command
 * 8193, and the reply to that starts screen_mode and the onPreview render thread, which posts each
 * frame to a main-thread handler for optional mirroring. Many views, dialogs and handlers are
 * static and are shared with other screens, so onCreateView must bind them before any reply
 * arrives.
 */
package com.drasalin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.draviria.e350w.setting.ActivityAdas;
import com.draviria.e350w.setting.ActivityChangeSSID;
import com.draviria.e350w.setting.ActivityDateAndTime;
import com.draviria.e350w.setting.ActivityLdws;
import com.draviria.e350w.setting.ActivityNightVision;
import com.draviria.e350w.setting.ActivityPartitionSelect;
import com.draviria.e350w.setting.ActivityPlateNumber;
import com.draviria.e350w.setting.ActivitySelect;
import com.draviria.e350w.setting.ActivitySetting;
import com.draviria.e350w.setting.ActivityWifiPassword;
import com.draviria.e350w.setting.CNSConfig;
import com.draviria.e350w.utils.Logger;
import com.draviria.e350w.utils.Utils;
import com.drasalin.wifi.WiFiErrorDialog;
import com.drasalin.wifi.WiFiList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFreeView extends Fragment implements View.OnClickListener {
    /**
     * What-code of the TimerHandler message. onCreate posts it after one second, and the handler
     * re-posts it every second until a config reply sets rcvModelName.
     */
    private static final int MESSAGE_TIMER_START = 1000;
    static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    /**
     * Set to 1 once the parking-photo folder exists, either found in onCreateView or created by
     * takeScreenshot. Leaving full screen shows the second bottom bar again only when it is 1.
     */
    public static int mMP3True;
    /**
     * Static handle to the most recently created view of this fragment, set in onCreateView.
     * Static listeners reach the host activity through it, and buttons re-bound in
     * buttonUpdateHandler use it as their click listener.
     */
    public static MainFreeView activity;
    /**
     * When it equals 1, a device stop notice neither raises the error popup nor stops the preview.
     * This class reads it but does not assign it.
     */
    public static int Format_Value;
    /**
     * The voltage poll sets it to 1 after sending a request, and to 0 once two polls in a row have
     * gone unanswered. It is part of the receiver's command filter, but that filter's result
     * depends on the command alone.
     */
    public static int UnExtVolt;
    /**
     * Static, so the value survives view re-creation. If it is 1 when onCreateView runs, the
     * second bottom bar is hidden for every model except VER_CHECK 9.
     */
    public static int m_WiFiTrue; // set once the device has answered over the socket
    /**
     * Screen size in density-independent units, computed by getStandardSize. For example, 1080
     * pixels at density 3.0 gives 360.
     */
    public static int m_standardSize_X;
    public static int m_standardSize_Y;
    /**
     * 0 lets the onPreview loop render. Any other value makes the loop post a blank frame, call
     * naStop and end. Render timeouts, device stop notices and onPause set it to 1; screen_mode
     * sets it back to 0.
     */
    public static int sPreviewStopFlag;
    private static final String TAG = "MainFreeView";
    /**
     * Copy of the play_heartbeat preference. While it is true, each heartbeat command from the
     * device plays the bundled sound through mediaPlayer.
     */
    private static boolean mEnablePlayHeartBeat;
    /**
     * Counts taps on the logo. The 21st tap flips the heartbeat preference and resets the count to
     * 0.
     */
    private static int mClickCountIv;
    /**
     * Set once a config reply has been parsed, from either JSON or binary. TimerHandler keeps
     * re-polling every second until this is true.
     */
    private static boolean rcvModelName;
    /**
     * Static so that the static handlers can write to it. onCreateView binds it, and later views
     * overwrite it.
     */
    static TextView tvCh;
    static TextView tvVolt;
    static WifiManager wifiManager;
    static View mView;
    /**
     * Spinner that camChangeDialog shows for the first model group. The camera-change reply, the
     * label handler and the info alert handler each dismiss it when it is set.
     */
    private static ProgressDialog main_ProgressDialog55;
    /**
     * Context captured in onCreateView. Static handlers and popups build their strings and dialogs
     * from it, so any reply that arrives before onCreateView has run finds it unset.
     */
    private static Context mContext;
    /**
     * Which camera is shown on models without channel numbers: 1 means front and 2 means rear.
     * Each successful camera-change reply flips it, and the frame handler mirrors frames only
     * while it is 2.
     */
    public static int flag_CH = 1;
    private static Button camcheange;
    private static Button mButtonVoiceRecord;
    private static Button mButtonCamReversed;
    private static Button mButtonFullScreen;
    private static Button mButtonPhoto;
    private static Button mButtonParkPhoto;
    /**
     * One popup slot shared by all complete_popup variants. Each call replaces the reference, and
     * the listeners dismiss whatever it holds at the moment of the click.
     */
    private static CustomDialog4 mCustomDialog4;
    /**
     * Set to 1 by every voltage poll. A park-mode alert takes a screenshot only when it is 1, so
     * no screenshot happens before the first poll.
     */
    private static int mParkPhotoValue;

    static {
        // Runs once, when the class is initialized, so the native methods declared in this class
        // are bound before any of them is called. The five shared libraries load first and
        // tutorial02 loads last. If a library is missing, UnsatisfiedLinkError is thrown here and
        // the class cannot be initialized.
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    /**
     * Live-view image. screen_mode binds it before starting the render thread, and the frame
     * handler and viewzoom set bitmaps and the scale type on it.
     */
    public ImageView tmpIv;
    /**
     * Frame buffer. Native renderFrame writes it on the render thread and the frame handler reads
     * it on the main thread. The render thread replaces it when the size changes and sets it to
     * null when the loop stops.
     */
    public Bitmap backbit = null;
    Thread t;
    /**
     * Same view as tmpIv, since both use R.id.musicimage. takeScreenshot saves its drawing cache.
     */
    ImageView container1;
    float density;
    String ipAddress; // DHCP server address of the connected network
    String networkSSID;
    String networkPW;
    int width;
    /**
     * Video size from naGetVideoRes: index 0 is divided into the screen width and index 1 into the
     * screen height.
     */
    int[] res;
    int height;
    int mAnotherPhone;
    int m_photo;
    /**
     * Display size in pixels from getScreenRes, with the width at index 0 and the height at index
     * 1.
     */
    int[] screenRes;
    /**
     * Mirrored copy of the current frame, built with sideInversion whenever the mirror flag for
     * the shown camera is 2.
     */
    Bitmap sideInversionImg;
    /**
     * Matrix scaled by (-1, 1) in onCreateView. Passing it to Bitmap.createBitmap flips a frame
     * left to right.
     */
    Matrix sideInversion;
    /**
     * Becomes false when SocKetConnect fails. The follow-up connect-state command and
     * TimerHandler's record command are sent only while it is true.
     */
    boolean wifi_connecterror_flag = true;
    /**
     * Set to true when the frame handler closes a showing preparing dialog. Twenty seconds after a
     * connect, WiFiLevelCheck closes the dialog itself if this is still false.
     */
    boolean wifi_level_flag = false;
    /**
     * Count of wifiConnectHandler checks since the fragment was created. The first check that
     * finds it above 5 shows the error dialog.
     */
    int time_sec = 0;
    HomeWatcher mHomeWatcher;
    String file_stae;
    /**
     * Screen-to-video scale factors. They are recomputed on every size change, but the frame size
     * actually used comes from the fixed width and height pairs.
     */
    float widthScaledRatio;
    float heightScaledRatio;
    AlertDialog.Builder alert;
    ImageView iv_rec;
    /**
     * Mirror setting for the rear camera on single-channel models: 2 mirrors the picture and 1
     * does not. It is loaded from the seve_camreversed preference with a default of 1 and saved on
     * every toggle.
     */
    int camreversed_flag = 1;
    /**
     * Mirror settings for the rear channels of the first model group, at index channel - 1. A
     * value of 2 mirrors the frame; any other value shows it unchanged. The config reply loads
     * them from rear_reverse with a default of 1.
     */
    int[] rear_reverse_flag = new int[3];
    /**
     * The same settings for the two rear channels of the second model group, stored under
     * rear_reverse_mk3w.
     */
    int[] rear_reverse_flag_mk3w = new int[2];
    /**
     * Channel from the last camera-change reply: 0 is front and 1 to 3 are rear channels. It
     * selects which mirror flag applies, and at 0 the reverse button only shows a toast.
     */
    int current_cam = 0;
    /**
     * 1 for the normal 780×560 frame, 2 for the full-screen 1280×720 frame. The render thread
     * picks the new bitmap size from it, and in mode 1 the frame handler crops mirrored copies to
     * 780×560.
     */
    int ORIENTATION_FLAG = 1;
    /**
     * Full-screen toggle: 0 is the normal layout and 1 is full screen. The full-screen button and
     * every orientation change both flip it, but only while the preview is running.
     */
    int first_flag2 = 0;
    /**
     * Set when MainProtocol supplied neither an SSID nor a password. On Android 13 and later it
     * makes the network callbacks ask the user through WiFiAutoConnectionProc instead of
     * continuing directly.
     */
    private boolean isCustomDialogShow = false;
    /**
     * What-code of the voltage-poll messages. Nothing in this class changes it from 0.
     */
    private int mwhat = 0;
    /**
     * Balance between voltage polls and voltage replies: each poll subtracts 1 and each valid
     * reply adds 1. At -2 the poll stops sending requests, and at -3 it stops itself.
     */
    private int mcount = 0;
    /**
     * Set when the voltage poll has stopped. The handler still runs a poll while mcount is below
     * 10, which is why screen_mode can restart the poll.
     */
    private boolean isStop = false;
    private CustomDialog2 mCustomDialog; // wifi connection state notice
    private CustomDialog10 mCustomDialog10;
    private CustomDialog2 mCustomDialog2; // app exit
    private WiFiErrorDialog mCustomDialog3; // wifi connection error notice
    /**
     * Preparing-video dialog created by FileDownDialog. The first frame, failure paths or
     * WiFiLevelCheck close it.
     */
    private ProgressDialog main_ProgressDialog44;
    private RelativeLayout mTopRelativeLayout;
    private LinearLayout linearLayoutMainBottom;
    private LinearLayout mBottomLinearLayout, mBottomLinearLayout_1;
    private String mParkPhotoPath;
    /**
     * Limits setTime to one run per view: onCreateView resets it, and the first time sync sets it.
     */
    private boolean mIsTimeSaved;
    /**
     * Last channel stored through Utils.setCamChannel for the first model group. mCameraValue_mk3w
     * holds the same for the second group.
     */
    private int mCameraValue = 0;
    private int mCameraValue_mk3w = 0;
    /**
     * Device mute state read from the config reply. While it is true, the button shows the
     * sound-off icon and the record button requests index 0. Every successful 40974 reply inverts
     * it.
     */
    private boolean mVoiceRecordState;
    /**
     * Callback passed to requestNetwork on Android 10 and later. Its onAvailable binds the process
     * to the requested network.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private NetworkRequest request;
    private NetworkSpecifier specifier;

    /**
     * Stops repeated back presses from stacking exit dialogs. Only the dialog's cancel button
     * resets it.
     */
    boolean m_bOnceButton = false;
    /**
     * Makes the first frame of each view set FIT_XY on the image exactly once.
     */
    private boolean m_bfixOnce = false;
    /**
     * wifiConnectTask clears this on entry, so a second call returns early, and onResume does
     * nothing while it is false.
     */
    private boolean wifiConnect = true; // true while connected, false after an error
    private boolean SSIDtrue = false;
    /**
     * Saved networks as a flat list of alternating SSID and password, oldest pair first. It is
     * stored as a JSON array under save_WiFi_Data.
     */
    ArrayList<String> array = new ArrayList<>();
    /**
     * Created once per fragment object, in onCreate.
     */
    private TimerHandler mTimerHandler = null;
    ImageView myDeanIv;

    /**
     * Sound played on heartbeats while the heartbeat setting is on. onCreateView creates it once
     * per object.
     */
    MediaPlayer mediaPlayer;
    /**
     * Handles the device's reply to command 8193 on the main thread. If command 511 is sent
     * successfully, it runs screen_mode and unlocks the orientation one second later and, once per
     * view, runs setTime two seconds later. The no-argument Handlers created here bind to the main
     * looper, because this message is handled on it.
     */
    Handler mReceiver = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MainProtocol.CNSSimpleIndex cIndx = new MainProtocol.CNSSimpleIndex();
            cIndx.index = 0;
            // A negative result means the send failed. No preview is started from this reply in
            // that case.
            if (MainProtocol.sendCommand(511, null, 0) >= 0) {
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    public void run() {
                        screen_mode();
                        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }, 1000);

                if (!mIsTimeSaved) {
                    handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        public void run() {
                            setTime();
                            mIsTimeSaved = true;
                        }
                    }, 2000);
                }
            }
        }
    };

    /**
     * Shows the voltage from msg.arg1, which holds tenths of a volt. For example, 124 becomes 12.4
     * and is displayed as 12.4V in white at size 15.
     */
    static final Handler VoltUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            double Volt = 0.1 * ((long) msg.arg1);
            String voltage = String.format("%2.1fV", Volt);
            tvVolt.setText(voltage);
            tvVolt.setTextColor(Color.parseColor("#FFFFFF"));
            tvVolt.setTextSize(15);
        }
    };

    /**
     * Sends the phone's time zone as whole hours plus a bias: 12 while daylight time is in effect,
     * 11 otherwise. The raw offset leaves daylight saving out, and the one-hour difference between
     * the biases accounts for it. For example, UTC+9 without daylight time gives 9 + 11 = 20, and
     * UTC-5 during daylight time gives -5 + 12 = 7.
     */
    static final Handler timeZoneHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            TimeZone tz = new GregorianCalendar().getTimeZone();
            int offset = tz.getRawOffset();

            MainProtocol.CNSSimpleIndex cIndx = new MainProtocol.CNSSimpleIndex();

            long l = System.currentTimeMillis();
            Date d = new Date(l);

            if (tz.useDaylightTime()) {
                if (tz.inDaylightTime(d)) {
                    // TimeUnit conversion truncates toward zero, so UTC+5:30 gives 5 hours here;
                    // the half hour is sent separately only to model 19.
                    cIndx.setIndex((int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS) + 12);
                } else {
                    cIndx.setIndex((int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS) + 11);
                }
            } else {
                cIndx.setIndex((int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS) + 11);
            }

            MainProtocol.sendCommand(40878, cIndx.getBytes(), 0);

            // Model 19 also receives the minutes. For UTC+5:30, 330 % 60 = 30. For UTC-3:30, -210
            // % 60 = -30, because Java's remainder keeps the sign of the offset.
            if (MainProtocol.VER_CHECK == 19) {
                offset = tz.getRawOffset();

                MainProtocol.CNSSimpleIndex cIndx2 = new MainProtocol.CNSSimpleIndex();
                long l2 = TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS) % 60;
                cIndx2.setIndex((int) l2);

                MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_TIMEZONE_MINUTES, cIndx2.getBytes(), 0);
            }
        }
    };
    private TextView tvSsid, tv_ssid;

    /**
     * Resets the reverse button's background for the current theme. Both values of msg.obj select
     * the same selector, so the result depends only on themeNum, and themes other than 0 and 1
     * leave the button unchanged. msg.obj must be a Boolean, otherwise the unboxing cast throws.
     */
    static final Handler buttonReversedUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean flag = (boolean) msg.obj;

            if (MainActivity.themeNum == 0) {
                if (flag) {
                    Drawable drawableBase = mContext.getResources().getDrawable(R.drawable.selector_cam_reversed0, null);
                    mButtonCamReversed.setBackground(drawableBase);
                } else {
                    Drawable drawableBase = mContext.getResources().getDrawable(R.drawable.selector_cam_reversed0, null);
                    mButtonCamReversed.setBackground(drawableBase);
                }
            } else if (MainActivity.themeNum == 1) {
                if (flag) {
                    Drawable drawableBase = mContext.getResources().getDrawable(R.drawable.selector_cam_reversed1, null);
                    mButtonCamReversed.setBackground(drawableBase);
                } else {
                    Drawable drawableBase = mContext.getResources().getDrawable(R.drawable.selector_cam_reversed1, null);
                    mButtonCamReversed.setBackground(drawableBase);
                }
            }
        }
    };

    /**
     * Hides the capture button. The config reply posts this for the model groups that hide it.
     */
    static final Handler DisappearPhotoButton = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mButtonPhoto.setVisibility(View.GONE);
        }
    };

    /**
     * Shows an info popup on the main thread from msg.obj, a String array holding the title at
     * index 0 and the message at index 1. It also closes the camera-change spinner. Reader threads
     * post here because dialogs must be created on the UI thread.
     */
    static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (main_ProgressDialog55 != null) {
                main_ProgressDialog55.dismiss();
            }

            String[] messages = (String[]) msg.obj;

            displayInfoAlert(messages[0], messages[1]);
        }
    };

    /**
     * Takes the same two-element array. The popup's button quits the app unless a blackbox reboot
     * is pending.
     */
    static final Handler displayErrorAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] messages = (String[]) msg.obj;

            displayErrorAlert(messages[0], messages[1]);
        }
    };

    /**
     * Posted when SocKetConnect fails. The popup behaves like the error popup: its button quits
     * unless a reboot is pending.
     */
    static final Handler displayErrorSocketAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] messages = (String[]) msg.obj;

            displayErrorSocketAlert(messages[0], messages[1]);
        }
    };
    /**
     * Writes the camera label from msg.obj, which must be a String, into tvCh and closes the
     * camera-change spinner if one exists.
     */
    static final Handler textViewUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (main_ProgressDialog55 != null) {
                main_ProgressDialog55.dismiss();
            }

            String message = (String) msg.obj;
            tvCh.setText(message);
            tvCh.setTextColor(Color.parseColor("#FFFFFF"));
            tvCh.setTextSize(15);
        }
    };
    /**
     * Posted from the render thread after a failed frame read, so the timeout popup is built on
     * the main thread.
     */
    static final Handler displayRenderTimeoutAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            displayRenderTimeoutAlert();
        }
    };
    /**
     * "OK" pressed: closes the popup while the blackbox reboots, otherwise quits the app.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ActivitySetting.check_blackbox_reboot == 1) {
                if(mCustomDialog4 != null){
                    mCustomDialog4.dismiss();
                }
            } else {
                QuitApp();
            }
        }
    };
    /**
     * Button of the receive-failure popup. With no reboot pending, it starts a new MainActivity
     * from the static context, finishes the current host activity and then calls QuitApp.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener_displayFileDownAlert = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ActivitySetting.check_blackbox_reboot == 1) {
                if(mCustomDialog4 != null){
                    mCustomDialog4.dismiss();
                }
            } else {
                Intent intent = new Intent(mContext, MainActivity.class); // restart MainActivity

                mContext.startActivity(intent);
                activity.getActivity().finish();
                QuitApp();
            }
        }
    };
    /**
     * Button of the info popup: it only closes the popup.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCustomDialog4 != null){
                mCustomDialog4.dismiss();
            }
        }
    };
    /**
     * Created in onCreateView. Each connect attempt schedules WiFiLevelCheck on it 20 seconds
     * later.
     */
    Handler WiFiLevelUpdateHandler = null;
    /**
     * The first QuitApp call clears it. Later calls to QuitApp and displayRenderTimeoutAlert
     * return early, so the shutdown sequence runs once per process.
     */
    static boolean bQuitAppFirst = true;

    /**
     * Sends the disconnect command, then one second later closes the socket, turns Wi-Fi off if it
     * is on and kills the process. The one-second delay separates the disconnect command from
     * closing the socket. The no-argument Handler binds to the calling thread's Looper, so callers
     * must be on a Looper thread such as the main thread.
     */
    static void QuitApp() {
        if (!bQuitAppFirst) {
            return;
        }
        bQuitAppFirst = false;

        MainProtocol.sendCommandDisconnection();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                MainProtocol.finishSocket();

                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * Switches the host window into or out of edge-to-edge full screen. Turning it on hides the
     * system bars, which a swipe shows briefly, consumes all insets so the root view gets no
     * padding, paints the background black and stretches the videoView child to match its parent.
     * Turning it off lets the decor fit the system windows again, shows the bars and paints the
     * background white. Without a fragment view it changes nothing.
     */
    private void setFullscreenMode(boolean fullscreen) {
        Window window = requireActivity().getWindow();
        View rootView = getView(); // root view of this fragment

        if (rootView == null) {
            return;
        }

        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, rootView);

        if (fullscreen) {
            // full screen mode
            WindowCompat.setDecorFitsSystemWindows(window, false);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

            // ignore cutouts and fill the screen
            rootView.setFitsSystemWindows(false);
            // Returning CONSUMED stops the insets from reaching child views, so cutouts and bars
            // add no padding in full screen.
            rootView.setOnApplyWindowInsetsListener((v, insets) -> {
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            });

            rootView.setPadding(0, 0, 0, 0);
            rootView.setBackgroundColor(Color.BLACK);
            window.getDecorView().setBackgroundColor(Color.BLACK);

            // stretch the video view to the whole screen
            View videoView = rootView.findViewById(R.id.videoView);
            if (videoView != null) {
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(lp);
            }

        } else {
            // normal mode
            WindowCompat.setDecorFitsSystemWindows(window, true);
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars());

            rootView.setPadding(0, 0, 0, 0);
            rootView.setBackgroundColor(Color.WHITE);
            window.getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Toggles between the normal and full-screen layouts and runs on every orientation change. It
     * acts only while connected to the blackbox address with a known video size; a stopped preview
     * skips the toggle silently. Full screen hides both bottom bars, the top overlay and the tab
     * widget and uses a 1280×720 frame; leaving it restores them and uses 780×560. Setting
     * bOrientation tells the render thread to reallocate its bitmap and call naSetup.
     */
    public void FullScreenRotate() {
        res = naGetVideoRes();
        screenRes = getScreenRes();
        Boolean flag = true;

        if (res != null && Objects.equals(ipAddress, "192.168.100.1")) { // connected to the blackbox wifi

            if (first_flag2 == 0) {
                if (sPreviewStopFlag == 0) {

                    mTopRelativeLayout.setVisibility(View.GONE);
                    mBottomLinearLayout.setVisibility(View.GONE);
                    mBottomLinearLayout_1.setVisibility(View.GONE);
                    linearLayoutMainBottom.setVisibility(View.GONE);
                    MainActivity.mTabHost.getTabWidget().setVisibility(View.GONE);
                    widthScaledRatio = 1.0f * screenRes[0] / res[0];
                    heightScaledRatio = 1.0f * screenRes[1] / res[1];

                    height = (int) (res[0] * widthScaledRatio);
                    ORIENTATION_FLAG = 2;
                    width = 1280;
                    height = 720;
                    bOrientation = flag;
                    viewzoom(0);

                    first_flag2 = 1;
                    setFullscreenMode(true);
                }
            } else if (first_flag2 == 1) {
                if (sPreviewStopFlag == 0) {

                    mTopRelativeLayout.setVisibility(View.VISIBLE);
                    mBottomLinearLayout.setVisibility(View.VISIBLE);
                    // The second bottom bar comes back only after the parking-photo folder has
                    // been seen, that is, when mMP3True is 1.
                    if (mMP3True == 1) {
                        mBottomLinearLayout_1.setVisibility(View.VISIBLE);
                    }
                    linearLayoutMainBottom.setVisibility(View.VISIBLE);
                    MainActivity.mTabHost.getTabWidget().setVisibility(View.VISIBLE);
                    widthScaledRatio = 1.0f * screenRes[0] / res[0];
                    heightScaledRatio = 1.0f * screenRes[1] / res[1] / 2;

                    width = (int) (res[0] * widthScaledRatio);
                    width = 780;
                    height = 560;
                    bOrientation = flag;
                    ORIENTATION_FLAG = 1;
                    viewzoom(1);

                    first_flag2 = 0;
                    setFullscreenMode(false);
                }
            }
        } else {
            String str = getResources().getString(R.string.wifi_connection_required);
            Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Inflates the live view, binds the static and instance views, applies theme backgrounds and
     * margins, restores the mirror and heartbeat settings, and installs the home and back key
     * handlers. No connection starts here; onResume starts it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.e("onCreateView()");

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // activity and mContext are static and every new view overwrites them, so static handlers
        // and popups work with the most recently created view.
        activity = this;
        getStandardSize();
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        m_bfixOnce = false;

        mView = inflater.inflate(R.layout.activity_freeview, container, false);
        container1 = mView.findViewById(R.id.musicimage);

        // permitAll turns off StrictMode checks for this thread, so socket connects and sends made
        // from main-thread handlers, such as the delayed SocKetConnect, are not rejected as
        // network access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mContext = getContext();

        mButtonVoiceRecord = mView.findViewById(R.id.edit_button);
        mButtonVoiceRecord.setOnClickListener(this);
        mVoiceRecordState = true;

        mTopRelativeLayout = mView.findViewById(R.id.main_top_relativelayout);
        linearLayoutMainBottom = mView.findViewById(R.id.main_bottom);
        mBottomLinearLayout = mView.findViewById(R.id.main_bottom_linearlayout);
        mBottomLinearLayout_1 = mView.findViewById(R.id.main_bottom_linearlayout_1);

        camcheange = mView.findViewById(R.id.edit_button2);
        camcheange.setOnClickListener(activity);
        mButtonCamReversed = mView.findViewById(R.id.edit_button3);
        mButtonCamReversed.setOnClickListener(activity);
        mButtonPhoto = mView.findViewById(R.id.edit_button4);
        mButtonPhoto.setOnClickListener(activity);
        // themeNum 0 and 1 choose between the two drawable sets. Any other value keeps the
        // backgrounds from the layout.
        if (MainActivity.themeNum == 0) {
            camcheange.setBackgroundResource(R.drawable.selector_change_camera_pressed0);
            mButtonCamReversed.setBackgroundResource(R.drawable.selector_cam_reversed0);
            mButtonPhoto.setBackgroundResource(R.drawable.selector_photo_normal0);
            mButtonVoiceRecord.setBackgroundResource(R.drawable.selector_video_sound_off0);
        } else if (MainActivity.themeNum == 1) {
            camcheange.setBackgroundResource(R.drawable.selector_change_camera_pressed1);
            mButtonCamReversed.setBackgroundResource(R.drawable.selector_cam_reversed1);
            mButtonPhoto.setBackgroundResource(R.drawable.selector_photo_normal1);
            mButtonVoiceRecord.setBackgroundResource(R.drawable.selector_video_sound_off1);
        }

        // spacing of the bottom buttons
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) camcheange.getLayoutParams();
        params.rightMargin = 50;
        params.leftMargin = 50;
        camcheange.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mButtonVoiceRecord.getLayoutParams();
        params1.rightMargin = 50;
        params1.leftMargin = 50;
        mButtonVoiceRecord.setLayoutParams(params1);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mButtonCamReversed.getLayoutParams();
        params3.rightMargin = 50;
        params3.leftMargin = 50;
        mButtonCamReversed.setLayoutParams(params3);

        // The capture button starts hidden. buttonUpdateHandler shows it after the config reply
        // for models outside its exclusion list.
        mButtonPhoto.setVisibility(View.GONE);

        // The second bottom bar stays hidden unless the parking-photo folder already exists under
        // app-specific external storage.
        if (!(new File(mContext.getExternalFilesDir(null), "/MyDean/P_PHOTO/")).exists()) {
            mBottomLinearLayout_1 = mView.findViewById(R.id.main_bottom_linearlayout_1);
            mBottomLinearLayout_1.setVisibility(View.GONE);
        } else {
            mMP3True = 1;
            mBottomLinearLayout_1 = mView.findViewById(R.id.main_bottom_linearlayout_1);
        }
        // A value of 1 left over from an earlier connection hides the bar again for every model
        // except VER_CHECK 9, even when the folder exists.
        if (m_WiFiTrue == 1) {
            if (MainProtocol.VER_CHECK == 9) {
                mBottomLinearLayout_1 = mView.findViewById(R.id.main_bottom_linearlayout_1);
            } else {
                mBottomLinearLayout_1 = mView.findViewById(R.id.main_bottom_linearlayout_1);
                mBottomLinearLayout_1.setVisibility(View.GONE);
            }
        }
        mIsTimeSaved = false;

        // No-argument Handler, bound to the main looper because onCreateView runs on the main
        // thread.
        WiFiLevelUpdateHandler = new Handler();
        mButtonFullScreen = mView.findViewById(R.id.btn_full_screen);
        mButtonFullScreen.setOnClickListener(this);

        // overlays on the live view
        iv_rec = mView.findViewById(R.id.live_rec);
        tvSsid = mView.findViewById(R.id.main_ssid);
        tvCh = mView.findViewById(R.id.main_ch);
        tvVolt = mView.findViewById(R.id.main_volt);
        // Models 28 and 29 hide the voltage label. screen_mode also never starts the voltage poll
        // for them.
        if (MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29) {
            tvVolt.setVisibility(View.INVISIBLE);
        }

        sideInversion = new Matrix();
        sideInversion.setScale(-1, 1);
        SharedPreferences pref = getActivity().getSharedPreferences("seve_camreversed", Activity.MODE_PRIVATE);
        if (pref != null) {
            camreversed_flag = pref.getInt("seve_camreversed", 1);
        }

        // Both short and long home presses end the process through QuitApp. onResume starts
        // watching and onPause stops it.
        mHomeWatcher = new HomeWatcher(getContext());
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
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The root must be focusable and focused for its key listener to receive the back key.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The first back press shows the exit dialog and consumes the event. While
                // m_bOnceButton stays true, later back presses return false and go to the host.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!m_bOnceButton) {
                        backbtn();
                        m_bOnceButton = true;
                        return true;
                    }
                }

                // Returning true consumes any home key event that reaches this view. HomeWatcher
                // handles the actual exit.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                }
                return false;
            }
        });

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.ddiding);
        }

        myDeanIv = mView.findViewById(R.id.logo_blupunkt);
        // play_heartbeat in settings_2022 is 1 when the heartbeat is on. The logo is red while it
        // is on and white while it is off.
        SharedPreferences pref2 = getActivity().getSharedPreferences("settings_2022", Activity.MODE_PRIVATE);
        if (pref2 != null) {
            int enableHeartBeat = pref2.getInt("play_heartbeat", 0);
            if (enableHeartBeat == 1) {
                mEnablePlayHeartBeat = true;
                myDeanIv.setImageResource(R.drawable.logo_blupunkt_red);
            } else {
                mEnablePlayHeartBeat = false;
                myDeanIv.setImageResource(R.drawable.logo_blupunkt_white);
            }
        }
        myDeanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ++mClickCountIv;
                Log.d(TAG, "myDeanIv clicked : " + mClickCountIv + "times");
                // Counting above 20 means the 21st tap toggles the setting. The count then
                // restarts, so another 21 taps toggle it back. apply() writes the preference in
                // the background, while the static flag and the logo change at once.
                if (mClickCountIv > 20) {
                    mClickCountIv = 0; // reset
                    Log.d(TAG, "play_heartbeat flag change");
                    SharedPreferences pref = getActivity().getSharedPreferences("settings_2022", Activity.MODE_PRIVATE);
                    if (pref != null) {
                        int flag = pref.getInt("play_heartbeat", 0);

                        if (flag == 0) {
                            mEnablePlayHeartBeat = true;

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("play_heartbeat", 1);
                            editor.apply();

                            myDeanIv.setImageResource(R.drawable.logo_blupunkt_red);
                        } else {
                            mEnablePlayHeartBeat = false;

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("play_heartbeat", 0);
                            editor.apply();

                            myDeanIv.setImageResource(R.drawable.logo_blupunkt_white);
                        }
                    }

                }
            }
        });
        return mView;
    }

    /**
     * Starts the TimerHandler chain once per fragment object, with the first tick one second
     * later. Later view re-creations on the same object do not start a second chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("onCreate()");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        if(mTimerHandler == null) {
            mTimerHandler = new TimerHandler();
            mTimerHandler.sendEmptyMessageDelayed(MESSAGE_TIMER_START, 1000);
        }
    }

    /**
     * Called only when the host activity is not recreated for a configuration change. A switch to
     * either landscape or portrait toggles full screen through FullScreenRotate, so the layout
     * follows the toggle count rather than the actual orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FullScreenRotate();
        } else if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            FullScreenRotate();
        }
    }

    /**
     * Builds a two-button alert on the given view's context. The positive button shows a toast;
     * the negative button only closes the alert.
     */
    public void dialog(View v) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(v.getContext());
        dlg.setTitle("알림창"); // title
        dlg.setMessage("전달할 메세지"); // message
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), "OK 버튼을 눌렀습니다.", Toast.LENGTH_LONG).show();
            }
        });
        dlg.setNegativeButton("Cancle", null);

        dlg.show();
    }


    /**
     * Dispatches the bottom buttons. The reverse button skips the repeated-click check, the record
     * button uses Utils.duplicateClickCheck2 and every other button uses duplicateClickCheck; a
     * true result drops the click. Each action first requires ipAddress to equal the blackbox
     * address, otherwise it shows the connection-required toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id != R.id.edit_button3) {
            if (id == R.id.edit_button) {
                if (Utils.duplicateClickCheck2()) {
                    return;
                }
            } else {
                if (Utils.duplicateClickCheck()) {
                    return;
                }
            }
        }
        // Shows the spinner for the first model group, then sends NAT_CMD_CHANGE_CAM3 with options
        // 4 and 0. The reply, handled in onReceive, updates the label, current_cam and the channel
        // stored in Utils.
        if (id == R.id.edit_button2) {
            if (Objects.equals(ipAddress, "192.168.100.1")) {
                camChangeDialog();
                MainProtocol.CNSSimpleIndex cIndx = new MainProtocol.CNSSimpleIndex();
                cIndx.setIndex(4);
                MainProtocol.CNSSimpleIndex cIndx2 = new MainProtocol.CNSSimpleIndex();
                cIndx2.setIndex(0);
                Log.d("MainFreeView", "NAT_CMD_CHANGE_CAM3, opt = " + cIndx + ", opt2 = " + cIndx2);
                MainProtocol.sendCommand(MainProtocol.NAT_CMD_CHANGE_CAM3, cIndx.getBytes(), cIndx2.getBytes(), 0);
            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                toast.show();
            }
        }
        if (id == R.id.edit_button3) {
            if (Objects.equals(ipAddress, "192.168.100.1")) {

                // First model group, with up to three rear channels. On the front camera
                // (current_cam 0) the button only shows a toast. For channel n it flips
                // rear_reverse_flag[n-1] between 1 and 2, updates the button and saves the value
                // under rear_0, rear_1 or rear_2. For example, channel 2 with flag 1 becomes 2,
                // which the frame handler then mirrors. A flag that is neither 1 nor 2 becomes 1.
                if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30) || (MainProtocol.VER_CHECK == 26)) {
                    Handler buttonReversedUpdateHandler = MainFreeView.buttonReversedUpdateHandler;
                    Message message = buttonReversedUpdateHandler.obtainMessage();

                    SharedPreferences pref = getActivity().getSharedPreferences("rear_reverse", Activity.MODE_PRIVATE);
                    {
                        switch (current_cam) {
                            case 0:
                                String str = getResources().getString(R.string.preview_cam_revers);
                                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                                toast.show();
                                message.obj = true;
                                buttonReversedUpdateHandler.sendMessage(message);
                                break;
                            case 1:
                                if (rear_reverse_flag[0] == 1) {
                                    message.obj = false;
                                    rear_reverse_flag[0] = 2;

                                } else {
                                    message.obj = true;
                                    rear_reverse_flag[0] = 1;

                                }

                                buttonReversedUpdateHandler.sendMessage(message);
                                if (pref != null) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("rear_0", rear_reverse_flag[0]);
                                    editor.apply();
                                }
                                break;

                            case 2:
                                if (rear_reverse_flag[1] == 1) {
                                    message.obj = false;
                                    rear_reverse_flag[1] = 2;

                                } else {
                                    message.obj = true;
                                    rear_reverse_flag[1] = 1;

                                }

                                buttonReversedUpdateHandler.sendMessage(message);
                                if (pref != null) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("rear_1", rear_reverse_flag[1]);
                                    editor.apply();
                                }
                                break;
                            case 3:
                                if (rear_reverse_flag[2] == 1) {
                                    message.obj = false;
                                    rear_reverse_flag[2] = 2;

                                } else {
                                    message.obj = true;
                                    rear_reverse_flag[2] = 1;

                                }

                                buttonReversedUpdateHandler.sendMessage(message);
                                if (pref != null) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("rear_2", rear_reverse_flag[2]);
                                    editor.apply();
                                }
                                break;
                        }

                    }


                } else if ((MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.VER_CHECK == 25) || (MainProtocol.VER_CHECK == 33) || (MainProtocol.VER_CHECK == 32) || (MainProtocol.VER_CHECK == 31) || (MainProtocol.VER_CHECK == 34)) {
                    Handler buttonReversedUpdateHandler = MainFreeView.buttonReversedUpdateHandler;
                    Message message = buttonReversedUpdateHandler.obtainMessage();

                    SharedPreferences pref = getActivity().getSharedPreferences("rear_reverse_mk3w", Activity.MODE_PRIVATE);
                    {
                        switch (current_cam) {
                            case 0:
                                String str = getResources().getString(R.string.preview_cam_revers);
                                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                                toast.show();
                                message.obj = true;
                                buttonReversedUpdateHandler.sendMessage(message);
                                break;
                            case 1:
                                if (rear_reverse_flag_mk3w[0] == 1) {
                                    message.obj = false;
                                    rear_reverse_flag_mk3w[0] = 2;

                                } else {
                                    message.obj = true;
                                    rear_reverse_flag_mk3w[0] = 1;

                                }

                                buttonReversedUpdateHandler.sendMessage(message);
                                if (pref != null) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("rear_0_mk3w", rear_reverse_flag_mk3w[0]);
                                    editor.apply();
                                }
                                break;

                            case 2:
                                if (rear_reverse_flag_mk3w[1] == 1) {
                                    message.obj = false;
                                    rear_reverse_flag_mk3w[1] = 2;

                                } else {
                                    message.obj = true;
                                    rear_reverse_flag_mk3w[1] = 1;

                                }

                                buttonReversedUpdateHandler.sendMessage(message);
                                if (pref != null) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("rear_1_mk3w", rear_reverse_flag_mk3w[1]);
                                    editor.apply();
                                }
                                break;
                        }

                    }


                } else {

                    // Single-rear models. flag_CH 1 means the front camera is shown, so only a
                    // toast appears; otherwise camreversed_flag flips between 1 and 2 and the new
                    // value is saved under seve_camreversed.
                    if (flag_CH == 1) {
                        String str = getResources().getString(R.string.preview_cam_revers);
                        Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                        toast.show();
                        Handler buttonReversedUpdateHandler = MainFreeView.buttonReversedUpdateHandler;
                        Message message = buttonReversedUpdateHandler.obtainMessage();
                        message.obj = true;
                        buttonReversedUpdateHandler.sendMessage(message);

                    } else {

                        if (camreversed_flag == 1) {
                            camreversed_flag = 2;
                            Handler buttonReversedUpdateHandler = MainFreeView.buttonReversedUpdateHandler;
                            Message message = buttonReversedUpdateHandler.obtainMessage();
                            message.obj = false;
                            buttonReversedUpdateHandler.sendMessage(message);
                            SharedPreferences pref = getActivity().getSharedPreferences("seve_camreversed", Activity.MODE_PRIVATE);
                            if (pref != null) {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("seve_camreversed", 2);
                                editor.apply();
                            }
                        } else {
                            camreversed_flag = 1;
                            Handler buttonReversedUpdateHandler = MainFreeView.buttonReversedUpdateHandler;
                            Message message = buttonReversedUpdateHandler.obtainMessage();
                            message.obj = true;
                            buttonReversedUpdateHandler.sendMessage(message);
                            SharedPreferences pref = getActivity().getSharedPreferences("seve_camreversed", Activity.MODE_PRIVATE);
                            if (pref != null) {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("seve_camreversed", 1);
                                editor.apply();
                            }
                        }
                    }
                }

            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                toast.show();
            }
        }
        // Same toggle as FullScreenRotate, but without setFullscreenMode, so the system bars stay
        // as they are. It uses res and screenRes as last stored by screen_mode or
        // FullScreenRotate.
        if (id == R.id.btn_full_screen) {
            if (Objects.equals(ipAddress, "192.168.100.1")) {
                if (first_flag2 == 0) {
                    if (sPreviewStopFlag == 0) {

                        mTopRelativeLayout.setVisibility(View.GONE);
                        mBottomLinearLayout.setVisibility(View.GONE);
                        mBottomLinearLayout_1.setVisibility(View.GONE);
                        linearLayoutMainBottom.setVisibility(View.GONE);
                        MainActivity.mTabHost.getTabWidget().setVisibility(View.GONE);
                        widthScaledRatio = 1.0f * screenRes[0] / res[0];
                        heightScaledRatio = 1.0f * screenRes[1] / res[1];

                        height = (int) (res[0] * widthScaledRatio);
                        ORIENTATION_FLAG = 2;
                        width = 1280;
                        height = 720;
                        bOrientation = true;
                        viewzoom(0);
                        first_flag2 = 1;
                    }
                } else if (first_flag2 == 1) {
                    if (sPreviewStopFlag == 0) {

                        mTopRelativeLayout.setVisibility(View.VISIBLE);
                        mBottomLinearLayout.setVisibility(View.VISIBLE);
                        if (mMP3True == 1) {
                            mBottomLinearLayout_1.setVisibility(View.VISIBLE);
                        }
                        linearLayoutMainBottom.setVisibility(View.VISIBLE);
                        MainActivity.mTabHost.getTabWidget().setVisibility(View.VISIBLE);
                        widthScaledRatio = 1.0f * screenRes[0] / res[0];
                        heightScaledRatio = 1.0f * screenRes[1] / res[1] / 2;

                        width = (int) (res[0] * widthScaledRatio);
                        width = 780;
                        height = 560;
                        bOrientation = true;
                        ORIENTATION_FLAG = 1;
                        viewzoom(1);
                        first_flag2 = 0;
                    }
                }
            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                toast.show();
            }
        } else if (id == R.id.edit_button) {
            // Disables the record button until buttonUpdateHandler enables it again after the
            // 40974 reply. It sends index 0 while mVoiceRecordState is true and 1 otherwise. If
            // the send itself fails, the info popup appears at once.
            if (Objects.equals(ipAddress, "192.168.100.1")) {
                mButtonVoiceRecord.setEnabled(false);

                MainProtocol.CNSSimpleIndex indx = new MainProtocol.CNSSimpleIndex();
                if (mVoiceRecordState) {
                    indx.setIndex(0);
                } else {
                    indx.setIndex(1);
                }
                if (MainProtocol.sendCommand(40973, indx.getBytes(), 0) < 0) {
                    String title = getResources().getString(R.string.preview_voice_record_title);
                    String message = getResources().getString(R.string.preview_voice_record_error);

                    displayInfoAlert(title, message);
                }
            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                toast.show();
            }
        }

        // Outside the excluded models, sends NAT_CMD_SET_PHOTO2 with options 4 and 0 and clears
        // m_photo. For models other than 9 and 14, a check 1400 ms later shows an error toast
        // unless a successful photo reply has set m_photo to 1.
        if (!((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.VER_CHECK == 1)) && id == R.id.edit_button4) {
            if (Objects.equals(ipAddress, "192.168.100.1")) {
                MainProtocol.CNSSimpleIndex cIndx2 = new MainProtocol.CNSSimpleIndex();
                cIndx2.setIndex(4);
                MainProtocol.CNSSimpleIndex cIndx = new MainProtocol.CNSSimpleIndex();
                cIndx.setIndex(0);
                m_photo = 0;
                MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_PHOTO2, cIndx2.getBytes(), cIndx.getBytes(), 0);
                if (!((MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 14))) {
                    // Timer runs its task on a background thread of its own, so the check is moved
                    // back to the UI thread with runOnUiThread before it touches a Toast.
                    Timer caAndoridTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (m_photo != 1) {
                                        String str = getResources().getString(R.string.setting_error_ver);
                                        Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
                                        toast.show();
                                    }

                                }
                            });
                        }
                    };
                    caAndoridTimer.schedule(task, 1400);
                }
            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
                toast.show();
            }

        }

        // Shows the newest parking photo. takeScreenshot names files by timestamp with a fixed
        // width, so after sorting by name the last entry is the newest. A missing or empty folder
        // shows the no-photo toast instead.
        if (id == R.id.edit_button5) {
            if (Objects.equals(ipAddress, "192.168.100.1")) {

                File pastPath = new File(mContext.getExternalFilesDir(null), "/MyDean/P_PHOTO/");

                boolean isExists = pastPath.exists();

                if (!isExists) {
                    String str = getResources().getString(R.string.setting_error_park_photo);
                    Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
                    toast.show();

                } else {
                    // listFiles returns null when the path cannot be listed. That case is handled
                    // like an empty folder.
                    File[] files = pastPath.listFiles();
                    List listf = new ArrayList();
                    if (files != null) {
                        for (File file : files) {
                            listf.add(file.getName());
                            // Sorting inside the loop gives the same final order as sorting once
                            // after it.
                            Collections.sort(listf);
                        }
                    }

                    if (listf.size() == 0) {
                        String str = getResources().getString(R.string.setting_error_park_photo);
                        Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
                        toast.show();

                    } else {

                        String mNewestFileName = (String) listf.get(listf.size() - 1);

                        mParkPhotoPath = pastPath + "/" + mNewestFileName;
                        // Any exception while building the dialog shows a short load-error toast.
                        // If decodeFile returns null for an unreadable file, the dialog opens with
                        // an empty image.
                        try {
                            Dialog dialog = new Dialog(getContext());

                            dialog.setContentView(R.layout.custom_dialog1);
                            dialog.setTitle(getResources().getString(R.string.ParkingPhoto));

                            ImageView imageView = dialog.findViewById(R.id.Parking_PhotoImage);
                            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                            Bitmap bitmap1 = BitmapFactory.decodeFile(mParkPhotoPath, bitmapFactoryOptions);
                            imageView.setImageBitmap(bitmap1);
                            dialog.show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity().getApplicationContext(), "load error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Opens the command socket unless MainProtocol already holds a connected one. A new connection
     * uses a three-second connect timeout, installs the shared output and input streams, starts
     * the mCheckRecv reader and starts the non-network command thread if it has never run. Any
     * exception clears wifi_connecterror_flag and posts the socket error popup, whose button quits
     * the app. It blocks the calling thread for up to three seconds.
     */
    public void SocKetConnect() {
        try {
            WifiManager wifiManager2 = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager2.getConnectionInfo().getIpAddress();
            // An existing connected socket only marks the link as up and unlocks the screen
            // orientation.
            if (MainProtocol.sSocket != null && MainProtocol.sSocket.isConnected()) {
                wifiConnect = true;
                Logger.e("----wifiConnect 66: " + wifiConnect);
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                Logger.e("MainFreeView > onResume() > screen orientation reset");
            } else {
                MainProtocol.sSocket = new Socket();
                MainProtocol.sSocket.connect(new InetSocketAddress(MainProtocol.SERVER_IP, MainProtocol.SERVER_PORT), 3000);
                MainProtocol.sBufferedOutputStream = new BufferedOutputStream(MainProtocol.sSocket.getOutputStream());
                MainProtocol.sInputStream = MainProtocol.sSocket.getInputStream();

                mCheckRecv.start();
                // A Java Thread can be started only once, so this thread is started only while it
                // is still in state NEW.
                if (mCheckRecv_NonNetWork.getState() == Thread.State.NEW) {
                    mCheckRecv_NonNetWork.start();
                }
                wifi_connecterror_flag = true;
                wifiConnect = true;
                Logger.e("----wifiConnect 55: " + wifiConnect);
                Logger.e("MainFreeView > onResume() > screen orientation reset");
            }
        } catch (Exception e) {
            wifi_connecterror_flag = false;
            String[] messages = {mContext.getResources().getString(R.string.wifi_connect_error5), mContext.getResources().getString(R.string.wifi_connect_error6)};
            Handler handler = MainFreeView.displayErrorSocketAlertHandler;
            Message message = handler.obtainMessage();

            message.obj = messages;
            handler.sendMessage(message);
            Logger.e("wifiErrorDialog() 11");
        }
    }


    /**
     * Loops without pausing and calls ActivitySelect.onReceive_NonnetCmd whenever
     * MainProtocol.CMD_THEMA_CHANGE_ON or CMD_WIFI_AUTO_CONNECTION_CHANGE_ON is set. Any exception
     * ends the thread without a message.
     */
    private Thread mCheckRecv_NonNetWork = new Thread() {
        public void run() {
            try {
                while (true) {
                    if (MainProtocol.CMD_THEMA_CHANGE_ON) {
                        ActivitySelect.onReceive_NonnetCmd();
                    } else if (MainProtocol.CMD_WIFI_AUTO_CONNECTION_CHANGE_ON) {
                        ActivitySelect.onReceive_NonnetCmd();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * mCheckRecv posts here when its read loop throws. With no reboot pending, the popup's button
     * restarts MainActivity and then quits.
     */
    Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            String[] messages = (String[]) msg.obj;

            displayFileDownAlert(messages[0], messages[1]);
        }
    };
    /**
     * Receives one file-list entry per message, with the name in obj and a state or size value in
     * arg1. For targets 6, 7, 8 and 14, the name's first fifteen characters are laid out as
     * aaaa/bb/cc dd:ee:ff: indexes 0-3, 4-5 and 6-7, then 9-10, 11-12 and 13-14, skipping index 8.
     * Target 8 adds a trailing T when the name contains T; target 9 gets the raw name. Each entry
     * takes the next MainProtocol.sFileListCount as its index.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            String mGetList = (String) msg.obj;
            int mListsize = msg.arg1;
            if (mGetList != null) {
                if (MainProtocol.targetActivity == 6) {

                    // substring needs at least 15 characters. The file-list reply posts only names
                    // of 21 or 22 characters.
                    MainFileListView_blackbox2.liststart(mGetList.substring(0, 4) + "/" + mGetList.substring(4, 6) + "/" + mGetList.substring(6, 8) + " " + mGetList.substring(9, 11) + ":" + mGetList.substring(11, 13) + ":" + mGetList.substring(13, 15), mGetList, mListsize, MainProtocol.sFileListCount++);
                } else if (MainProtocol.targetActivity == 7) {

                    MainFileListView_blackbox2.liststart(mGetList.substring(0, 4) + "/" + mGetList.substring(4, 6) + "/" + mGetList.substring(6, 8) + " " + mGetList.substring(9, 11) + ":" + mGetList.substring(11, 13) + ":" + mGetList.substring(13, 15), mGetList, mListsize, MainProtocol.sFileListCount++);
                } else if (MainProtocol.targetActivity == 8) {
                    String gettime = null;

                    if (mGetList.contains("T")) {
                        gettime = mGetList.substring(0, 4) + "/" + mGetList.substring(4, 6) + "/" + mGetList.substring(6, 8) + " " + mGetList.substring(9, 11) + ":" + mGetList.substring(11, 13) + ":" + mGetList.substring(13, 15) + "T";
                    } else {
                        gettime = mGetList.substring(0, 4) + "/" + mGetList.substring(4, 6) + "/" + mGetList.substring(6, 8) + " " + mGetList.substring(9, 11) + ":" + mGetList.substring(11, 13) + ":" + mGetList.substring(13, 15);
                    }
                    MainFileListView_blackbox2.liststart(gettime, mGetList, mListsize, MainProtocol.sFileListCount++);
                } else if (MainProtocol.targetActivity == 9) {
                    MainFileListView_blackbox5.liststart(mGetList, mListsize, MainProtocol.sFileListCount++);
                } else if (MainProtocol.targetActivity == 14) {

                    MainFileListView_blackbox2.liststart(mGetList.substring(0, 4) + "/" + mGetList.substring(4, 6) + "/" + mGetList.substring(6, 8) + " " + mGetList.substring(9, 11) + ":" + mGetList.substring(11, 13) + ":" + mGetList.substring(13, 15), mGetList, mListsize, MainProtocol.sFileListCount++);
                }
            }

        }


    };
    /**
     * Runs on the main thread after a config or record reply. It re-binds the bottom buttons with
     * the theme backgrounds, keeping the parking button hidden, and shows the capture button with
     * 39-pixel margins unless the model or platform is excluded. It then sets the sound icon from
     * msg.obj, where true shows sound off, and enables the record button again.
     */
    final Handler buttonUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean flag = (boolean) msg.obj;

            if (MainActivity.themeNum == 0) {
                camcheange = mView.findViewById(R.id.edit_button2);
                camcheange.setOnClickListener(activity);
                camcheange.setBackgroundResource(R.drawable.selector_change_camera_pressed0);
                mButtonCamReversed = mView.findViewById(R.id.edit_button3);
                mButtonCamReversed.setOnClickListener(activity);
                mButtonCamReversed.setBackgroundResource(R.drawable.selector_cam_reversed0);
                mButtonPhoto = mView.findViewById(R.id.edit_button4);
                mButtonPhoto.setOnClickListener(activity);
                mButtonPhoto.setBackgroundResource(R.drawable.selector_photo_normal0);
                mButtonParkPhoto = mView.findViewById(R.id.edit_button5);
                mButtonParkPhoto.setOnClickListener(activity);
                mButtonParkPhoto.setVisibility(View.GONE);

            } else if (MainActivity.themeNum == 1) {
                camcheange = mView.findViewById(R.id.edit_button2);
                camcheange.setOnClickListener(activity);
                camcheange.setBackgroundResource(R.drawable.selector_change_camera_pressed1);
                mButtonCamReversed = mView.findViewById(R.id.edit_button3);
                mButtonCamReversed.setOnClickListener(activity);
                mButtonCamReversed.setBackgroundResource(R.drawable.selector_cam_reversed1);
                mButtonPhoto = mView.findViewById(R.id.edit_button4);
                mButtonPhoto.setOnClickListener(activity);
                mButtonPhoto.setBackgroundResource(R.drawable.selector_photo_normal1);
                mButtonParkPhoto = mView.findViewById(R.id.edit_button5);
                mButtonParkPhoto.setOnClickListener(activity);
                mButtonParkPhoto.setVisibility(View.GONE);

                mButtonVoiceRecord.setBackgroundResource(R.drawable.selector_video_sound_off1);

            }
            if (!((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.PLATFORM_CEHCK == 1))) {
                Logger.e("캡처 버튼 ON");

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) camcheange.getLayoutParams();
                params.rightMargin = 39;
                params.leftMargin = 39;
                camcheange.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mButtonVoiceRecord.getLayoutParams();
                params1.rightMargin = 39;
                params1.leftMargin = 39;
                mButtonVoiceRecord.setLayoutParams(params1);

                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mButtonCamReversed.getLayoutParams();
                params3.rightMargin = 39;
                params3.leftMargin = 39;
                mButtonCamReversed.setLayoutParams(params3);

                mButtonPhoto.setVisibility(View.VISIBLE);
            }
            if (MainActivity.themeNum == 0) {
                if (flag) {
                    Drawable drawableBase = getResources().getDrawable(R.drawable.selector_video_sound_off0, null);
                    mButtonVoiceRecord.setBackground(drawableBase);
                } else {
                    Drawable drawableBase = getResources().getDrawable(R.drawable.selector_video_sound_on0, null);
                    mButtonVoiceRecord.setBackground(drawableBase);
                }
            } else if (MainActivity.themeNum == 1) {
                if (flag) {
                    Drawable drawableBase = getResources().getDrawable(R.drawable.selector_video_sound_off1, null);
                    mButtonVoiceRecord.setBackground(drawableBase);
                } else {
                    Drawable drawableBase = getResources().getDrawable(R.drawable.selector_video_sound_on1, null);
                    mButtonVoiceRecord.setBackground(drawableBase);
                }
            }

            mButtonVoiceRecord.setEnabled(true);
        }
    };
    /**
     * Confirm button of the auto-connect dialog: it closes the dialog and continues with
     * wifiConnectTask.
     */
    private View.OnClickListener WiFiAutoConnectionProc_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("WiFiAutoConnectionProc_leftListener - ok");
            if (mCustomDialog10 != null) {
                mCustomDialog10.dismiss();
            }
            wifiConnectTask();
        }
    };
    /**
     * Cancel button: it records the cancel in MainActivity.m_bWiFiConnectCancel, starts the
     * non-network command thread, closes the dialog and, after a half-second sleep on the click
     * thread, shows the Wi-Fi error dialog.
     */
    private View.OnClickListener WiFiAutoConnectionProc_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("WiFiAutoConnectionProc_rightListener - cancel");
            MainActivity.m_bWiFiConnectCancel = true;
            mCheckRecv_NonNetWork.start();
            if (mCustomDialog10 != null) {
                mCustomDialog10.dismiss();
            }
            try {
                Thread.sleep(500);
                Logger.e("wifiErrorDialog() 33");
                wifiErrorDialog();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Checks every three seconds whether the pre-Android-10 join has finished. Each check rebuilds
     * ipAddress from the DHCP server address and adds 1 to time_sec. A matching SSID together with
     * the blackbox address closes the dialog and moves on to wifiConnectTask. Otherwise it retries
     * until time_sec exceeds 5: the sixth failed check, about 18 seconds after the first post,
     * shows the error dialog unless an exit dialog exists.
     */
    final Handler wifiConnectHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            WifiManager wifiManager2 = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager2.getDhcpInfo();
            String connectSSID = wifiManager2.getConnectionInfo().getSSID();
            connectSSID = connectSSID.replace("\"", "");
            int serverIp = dhcpInfo.serverAddress;

            // DhcpInfo holds the IPv4 address with the first octet in the low byte, so these
            // shifts print the octets in order. For example, 0x04030201 gives 1.2.3.4.
            ipAddress = String.format("%d.%d.%d.%d",
                    (serverIp & 0xff),
                    (serverIp >> 8 & 0xff),
                    (serverIp >> 16 & 0xff),
                    (serverIp >> 24 & 0xff));

            time_sec++;

            if ((Objects.equals(connectSSID, networkSSID)) && (Objects.equals(ipAddress, "192.168.100.1"))) {
                if (main_ProgressDialog44 != null) {
                    main_ProgressDialog44.dismiss();
                }
                wifiConnectTask();
            } else {
                if (time_sec > 5) {
                    if (mCustomDialog2 == null) {
                        wifiErrorDialog();
                    }
                } else {
                    wifiConnectHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }
    };
    /**
     * Set by the full-screen toggles. The render thread reallocates its bitmap at the new size,
     * calls naSetup and then clears it.
     */
    Boolean bOrientation = false;


    /**
     * Settings button of the Wi-Fi notice: it turns Wi-Fi on if needed, clears
     * MainProtocol.OnStopFlag, opens the system Wi-Fi settings in a new task and closes the
     * notice.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
            }

            MainProtocol.OnStopFlag = false;
            Intent scanWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
            scanWifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(scanWifi);

            if(mCustomDialog != null){
                mCustomDialog.dismiss();
            }
        }
    };

    /**
     * Close button of the Wi-Fi notice.
     */
    private View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCustomDialog != null){
                mCustomDialog.dismiss();
            }
        }
    };

    /**
     * Button of the Wi-Fi error dialog: it turns Wi-Fi on if it is off, opens the app's own
     * network list, finishes the host activity and clears the cancel flag, so auto-connect can run
     * again on the next start.
     */
    private View.OnClickListener leftListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
            }

            MainProtocol.OnStopFlag = false;
            Intent scanWifi = new Intent(mContext, WiFiList.class);
            scanWifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(scanWifi);
            getActivity().finish();

            if(mCustomDialog3 != null){
                mCustomDialog3.dismiss();
            }
            MainActivity.m_bWiFiConnectCancel = false;
        }
    };

    /**
     * Close button of the Wi-Fi error dialog; it takes no further action.
     */
    private View.OnClickListener rightListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("wifi ??????\u00ae??\u0435?\u00a4?\u00b0???\u2116 ?\u00a4?\u042d??? ?\u0430?\u0438?\u0401?\u0416 ????\u0427?");

            if(mCustomDialog3 != null){
                mCustomDialog3.dismiss();
            }
        }
    };

    /**
     * Exit confirmed: closes the dialog and quits through QuitApp.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };
    /**
     * Exit cancelled: re-arms the back key so the next press opens the dialog again.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            m_bOnceButton = false;
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };
    Runnable mWiFiLeVelUpdate = new Runnable() {
        public void run() {

            WiFiLevelCheck();

        }
    };

    /**
     * Sets the frame size for full view (0: 1280×720) or normal view (any other value: 780×560).
     * 250 ms later it reapplies FIT_XY on tmpIv so the frame stretches to fill the view. The
     * delayed Runnable uses tmpIv, which screen_mode binds.
     */
    public void viewzoom(int i) {
        if (i == 0) {
            width = 1280;      // fill the screen horizontally
            height = 720;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }, 250);
        } else {
            width = 780;       // original size
            height = 560;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }, 250);
        }
    }

    /**
     * Shows the non-cancelable preparing dialog on the UI thread. The reference is kept in
     * main_ProgressDialog44 so that the first frame, failure paths or WiFiLevelCheck can close it.
     */
    public void FileDownDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                String message = mContext.getResources().getString(R.string.preview_video_preparing);
                main_ProgressDialog44 = new ProgressDialog(getContext(), R.style.StyledDialog);
                main_ProgressDialog44.setTitle("");
                main_ProgressDialog44.setMessage(message);
                main_ProgressDialog44.show();
                main_ProgressDialog44.setCancelable(false);
            }
        });
    }

    /**
     * Only for the first model group: posts the creation of a non-cancelable spinner. The
     * camera-change reply or the label handler closes it.
     */
    public void camChangeDialog() {
        if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30) || (MainProtocol.VER_CHECK == 26)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    main_ProgressDialog55 = new ProgressDialog(getContext(), R.style.StyledDialog2);
                    main_ProgressDialog55.setTitle("");
                    main_ProgressDialog55.show();
                    main_ProgressDialog55.setCancelable(false);
                }
            }, 0);
        }
    }


    private static native int naFileAvi();

    /**
     * Starts the live view. naInit is retried once after a one-second sleep; a second failure
     * closes the preparing dialog and shows the play-failed popup, which quits the app. On success
     * it reads the video size, fixes the frame at 780×560, allocates the first bitmap, calls
     * naSetup, clears sPreviewStopFlag and starts the render thread. Then it hides or blinks the
     * recording indicator and, except for models 28 and 29, starts the voltage poll 500 ms later.
     */
    public void screen_mode() {
        int ret = naInit("abc", "abc", "a", 0);

        if (ret < 0) {
            SystemClock.sleep(1000);
            ret = naInit("abc", "abc", "a", 0);
        }

        if (ret < 0) {
            if (main_ProgressDialog44 != null) {
                main_ProgressDialog44.dismiss();
            }

            displayPlayFailedAlert(mContext.getResources().getString(R.string.preview_error_title), mContext.getResources().getString(R.string.preview_error_play_failed));

            return;
        }
        res = naGetVideoRes();

        screenRes = getScreenRes();
        widthScaledRatio = 1.0f * screenRes[0] / res[0];
        heightScaledRatio = 1.0f * screenRes[1] / res[1] / 2;
        width = (int) (res[0] * widthScaledRatio);
        width = 780;
        height = 560;
        tmpIv = mView.findViewById(R.id.musicimage);

        tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
        backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        viewzoom(1);

        naSetup(width, height);
        sPreviewStopFlag = 0;
        onPreview();
        // FHD_CHECK 2 and the listed models hide the indicator. All other models get an endless
        // one-second fade-in that restarts from fully transparent.
        if ((MainProtocol.FHD_CHECK == 2)) {
            iv_rec.setVisibility(View.INVISIBLE);
        } else if ((MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.PLATFORM_CEHCK == 1)) {
            iv_rec.setVisibility(View.INVISIBLE);
        } else {
            // blinking recording indicator
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);

            iv_rec.startAnimation(animation);
        }
        if (!((MainProtocol.VER_CHECK == 28) || (MainProtocol.VER_CHECK == 29))) {
            mHandler_volt.sendEmptyMessageDelayed(mwhat, 500);
        }

    }

    /**
     * Sends the phone's local date and time with command 40977, but only when every field is in
     * range. The year must lie between 2014 and 2037, so a clock outside that window sends
     * nothing.
     */
    public void setTime() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        if (!((year > 2037) || (year < 2014) || (month > 12) || (month < 1) || (day > 31) || (day < 1) || (hour > 23) || (hour < 0) || (minute > 59) || (minute < 0) || (second > 59) || (second < 0))) {
            MainProtocol.CNSTime c = new MainProtocol.CNSTime();

            c.setYear(year);
            c.setMonth(month);
            c.setDay(day);
            c.setHour(hour);
            c.setMinute(minute);
            c.setSecond(second);

            MainProtocol.sendCommand(40977, c.getBytes(), 0);
        }
    }

    /**
     * Called on the render thread when renderFrame fails. It stops the loop, posts a blank frame
     * of the current size and raises the timeout popup, which quits the app. On its next pass the
     * loop sees the flag and calls naStop.
     */
    public void readFrameTimeoutProcess(){
        sPreviewStopFlag = 1;
        backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        handler.sendEmptyMessage(0);

        displayRenderTimeoutAlertHandler.sendEmptyMessage(0);
    }

    /**
     * Render loop on a new thread. While sPreviewStopFlag is 0, it reallocates the bitmap when
     * bOrientation is set, decodes one frame into backbit with renderFrame and posts the frame
     * handler; a negative result goes to readFrameTimeoutProcess. Once the flag is set, it posts a
     * blank frame, calls naStop, drops backbit and ends. Exceptions are printed and the loop
     * continues.
     */
    protected void onPreview() {
        new Thread() {
            public void run() {
                boolean interrupted = false;
                while (!interrupted) {
                    try {
                        if (sPreviewStopFlag == 0) {

                            if (bOrientation) {
                                if (ORIENTATION_FLAG == 1) {
                                    // The bitmap size follows ORIENTATION_FLAG: 780×560 in normal
                                    // mode and 1280×720 in full screen. naSetup receives width and
                                    // height, which the toggles set to the same pair.
                                    backbit = Bitmap.createBitmap(780, 560, Bitmap.Config.ARGB_8888);
                                } else {
                                    backbit = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                                }
                                naSetup(width, height);
                                bOrientation = false;
                            }

                            if (renderFrame(backbit) >= 0)
                            {
                                handler.sendEmptyMessage(0);
                            }
                            else{
                                // The flag is checked again so that a stop requested while
                                // renderFrame was running does not also raise the timeout popup.
                                if(sPreviewStopFlag == 0) {
                                    readFrameTimeoutProcess();
                                }
                            }
                        } else {
                            backbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            handler.sendEmptyMessage(0);
                            naStop();
                            if (backbit != null && !backbit.isRecycled()) {
                                backbit = null;
                            }

                            interrupted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private static native int naSetSurface(Surface surface);

    private static native int renderFrame(Bitmap bmp);

    /**
     * Window display size in pixels from Display.getSize, with the width at index 0 and the height
     * at index 1.
     */
    private int[] getScreenRes(){ // gets the screen resolution
        Display dw = getActivity().getWindowManager().getDefaultDisplay();

        int[] screenRes = new int[2];

        Point pt = new Point();
        dw.getSize(pt);
        screenRes[0]=pt.x;
        screenRes[1]=pt.y;

        return screenRes;
    }

    public Point getScreenSize(Activity activity) {

        Display dw = activity.getWindowManager().getDefaultDisplay();

        Point displaySize = new Point();
        dw.getSize(displaySize);

        return displaySize;
    }

    /**
     * Converts the display size from pixels to density-independent units. For example, 1080×2340
     * at density 3.0 gives 360×780; the casts truncate any fraction.
     */
    public void getStandardSize() {
        Logger.d("##### getStandardSize()");

        Point size = getScreenSize(getActivity());

        density = getResources().getDisplayMetrics().density;

        Logger.d(">> density: " + density);

        m_standardSize_X = (int) (size.x / density);
        m_standardSize_Y = (int) (size.y / density);

        Logger.d(">> m_standardSize_X: " + m_standardSize_X + ", m_standardSize_Y: " + m_standardSize_Y);
        Logger.d(">> m_standardSize_Y/50: " + (m_standardSize_Y / 50));
    }

    /**
     * Native functions from tutorial02. screen_mode treats a negative naInit result as failure and
     * onPreview treats a negative renderFrame result the same way. naSetup receives the frame size
     * before rendering, and naStop is called when the loop ends.
     */
    private native static int naInit(String root, String filePath, String path, int fileType);
    private native static int naPlay();
    private native static int naPrepare(String path, String audompos, int type);
    private native static int naSetup(int width, int height);
    private native static void naStop();
    private native static int[] naGetVideoRes();
    private native static int naIsFirstFrameReceived();

    /**
     * Main-thread end point for each rendered frame. It closes the preparing dialog, setting
     * wifi_level_flag when the dialog was showing, applies FIT_XY once, and shows either backbit
     * or a mirrored copy. Mirroring applies to rear channels whose flag is 2 in both model groups,
     * and to the rear camera on other models when camreversed_flag is 2. In normal mode the
     * mirrored copy is cropped to 780×560, matching the bitmap the render thread allocates.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            main_ProgressDialog44.dismiss();
            if (!m_bfixOnce) {
                tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
                m_bfixOnce = true;
            }
            if (main_ProgressDialog44 != null) {
                if (main_ProgressDialog44.isShowing()) {
                    main_ProgressDialog44.dismiss();

                    wifi_level_flag = true;
                }
            }
            Bitmap backbit = MainFreeView.this.backbit; // read once: the preview thread may clear the field
            if (backbit != null) {
                int cam = current_cam; // read once: the command thread sets current_cam from the 41015 reply

                if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30) || (MainProtocol.VER_CHECK == 26)) {
                    if (cam > 0) {
                        // cam - 1 maps channel 1 to index 0. Replies for this group set
                        // current_cam to at most 3, which fits the three-element array.
                        if (rear_reverse_flag[cam - 1] == 2) {
                            // mirror the rear camera image
                            if (ORIENTATION_FLAG == 1) {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, 780, 560, sideInversion, false);
                            } else {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, backbit.getWidth(), backbit.getHeight(), sideInversion, false);
                            }
                            tmpIv.setImageBitmap(sideInversionImg);
                            tmpIv.invalidate();
                            rear_reverse_flag[cam - 1] = 2;
                        } else {
                            tmpIv.setImageBitmap(backbit);
                            tmpIv.invalidate();
                        }
                    } else {
                        tmpIv.setImageBitmap(backbit);
                        tmpIv.invalidate();
                        tmpIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                } else if ((MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.VER_CHECK == 25) || (MainProtocol.VER_CHECK == 33) || (MainProtocol.VER_CHECK == 32) || (MainProtocol.VER_CHECK == 31) || (MainProtocol.VER_CHECK == 34)) {
                    if (cam > 0) {
                        // Replies for this group set current_cam to at most 2, which fits the
                        // two-element mk3w array.
                        if (rear_reverse_flag_mk3w[cam - 1] == 2) {
                            if (ORIENTATION_FLAG == 1) {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, 780, 560, sideInversion, false);
                            } else {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, backbit.getWidth(), backbit.getHeight(), sideInversion, false);
                            }
                            tmpIv.setImageBitmap(sideInversionImg);
                            tmpIv.invalidate();
                            rear_reverse_flag_mk3w[cam - 1] = 2;
                        } else {
                            tmpIv.setImageBitmap(backbit);
                            tmpIv.invalidate();
                        }
                    } else {
                        tmpIv.setImageBitmap(backbit);
                        tmpIv.invalidate();
                    }
                } else {
                    if (flag_CH == 2) {
                        if (camreversed_flag == 2) {
                            if (ORIENTATION_FLAG == 1) {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, 780, 560, sideInversion, false);
                            } else {
                                sideInversionImg = Bitmap.createBitmap(backbit, 0, 0, backbit.getWidth(), backbit.getHeight(), sideInversion, false);
                            }
                            tmpIv.setImageBitmap(sideInversionImg);
                            tmpIv.invalidate();
                            camreversed_flag = 2;
                        } else {
                            tmpIv.setImageBitmap(backbit);
                            tmpIv.invalidate();
                        }
                    } else {
                        tmpIv.setImageBitmap(backbit);
                        tmpIv.invalidate();
                    }
                }
            }
        }
    };

    /**
     * Does nothing once quitting has begun. Otherwise it shows the Wi-Fi signal failure popup,
     * whose button quits the app.
     */
    public static void displayRenderTimeoutAlert(){
        if(!bQuitAppFirst){
            return;
        }

        String str1 = mContext.getResources().getString(R.string.action_confirm);
        String str2 = mContext.getResources().getString(R.string.preview_error_wifi_level_failed);
        complete_popup_quit(mContext.getResources().getString(R.string.preview_error_title), str2, str1);
    }

    /**
     * Popup whose button only closes it.
     */
    public static void displayInfoAlert(String title, String message) {
         complete_popup( title ,message, mContext.getResources().getString(R.string.action_confirm));
    }

    /**
     * Popup whose button quits unless a reboot is pending. displayErrorSocketAlert below behaves
     * the same way.
     */
    public static void displayErrorAlert(String title, String message) {
        complete_popup_quit( title ,message, mContext.getResources().getString(R.string.action_confirm));
    }

    public static void displayErrorSocketAlert(String title, String message) {
        complete_popup_quit( title ,message, mContext.getResources().getString(R.string.action_confirm));
    }

    /**
     * Takes the button text from MainActivity.context. The popup's button restarts MainActivity
     * before quitting.
     */
    public void displayFileDownAlert(String title, String message) {
        complete_popup_quit_displayFileDownAlert(title, message, MainActivity.context.getResources().getString(R.string.action_confirm));
    }

    /**
     * Handles the responses addressed to the live view.
     */
    public void onReceive(int method, byte[] data) {
        switch (method) {
            // A non-negative photo reply sets m_photo, which the 1400 ms check in onClick reads.
            case MainProtocol.NAT_CMD_SET_PHOTO_RESP: {
                if (new MainProtocol.CNSResult(data).getResult() < 0) {
                    break;
                }
                m_photo = 1;
                break;
            }
            // 40909 carries a value that VoltUpdateHandler shows as tenths of a volt. Each valid
            // reply also adds 1 to mcount, which balances the poll's decrement.
            case 40909: {
                MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
                if (result.getResult() < 0) {
                    break;
                }
                mcount++;
                int volt = result.getResult();
                Handler handler1 = VoltUpdateHandler;
                Message message = handler1.obtainMessage();
                message.arg1 = volt;
                handler1.sendMessage(message);
                break;
            }
            // Answer to the record toggle. A failure shows the info popup. A success inverts
            // mVoiceRecordState and refreshes the icon through buttonUpdateHandler, which also
            // enables the button again.
            case 40974: {
                if (new MainProtocol.CNSResult(data).getResult() < 0) {
                    String[] messages = {mContext.getResources().getString(R.string.preview_voice_record_title), mContext.getResources().getString(R.string.preview_voice_record_error)};
                    Message message = displayAlertHandler.obtainMessage();
                    message.obj = messages;
                    displayAlertHandler.sendMessage(message);
                    break;
                }
                if (mVoiceRecordState) {
                    mVoiceRecordState = false;
                } else {
                    mVoiceRecordState = true;
                }
                Message message = buttonUpdateHandler.obtainMessage();
                message.obj = mVoiceRecordState;
                buttonUpdateHandler.sendMessage(message);
                break;
            }
            case MainProtocol.NAT_CMD_GET_FILE_LIST_RESP: {
                // file list page: 4 bytes total, 4 bytes current, then 32-byte entries
                if (data.length < 8) {
                    break;
                }
                // With Android's default UTF-8 charset, character offsets match byte offsets only
                // while the payload is ASCII. Every entry below is therefore bounded by both
                // lengths.
                String strData = new String(data);
                // Character 24 is stored in file_stae. With the layout below, it falls inside the
                // first entry's name.
                if (strData.length() >= 25) {
                    file_stae = strData.substring(24, 25);
                }
                byte[] bTotal = new byte[4];
                byte[] bCurrent = new byte[4];
                System.arraycopy(data, 0, bTotal, 0, 4);
                System.arraycopy(data, 4, bCurrent, 0, 4);
                // Both counters are little-endian: the bytes 02 00 00 00 read as 2.
                int total = Utils.byteArrayToInt_Little(bTotal);
                int current = Utils.byteArrayToInt_Little(bCurrent);
                // JA or JB anywhere in the payload switches to 21-character names; otherwise names
                // are 22 characters long.
                if (!strData.contains("JA") && !strData.contains("JB")) {
                    if (!((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.PLATFORM_CEHCK == 1))) {
                        // Walks 32-byte entries from offset 8 and skips a partial last entry. Only
                        // names that start with 2 are posted, with arg1 set to 1 when byte 31 is 0
                        // and to 2 otherwise. For example, a 72-byte payload holds entries at
                        // offsets 8 and 40.
                        for (int offset = 8; offset < data.length; offset += 32) {
                            if (offset + 32 <= data.length && offset + 22 <= strData.length()) {
                                String fileName = strData.substring(offset, offset + 22);
                                byte state = data[offset + 31];
                                if (fileName.substring(0, 1).equals("2")) {
                                    Message message = handler2.obtainMessage();
                                    message.obj = fileName;
                                    if (state == 0) {
                                        message.arg1 = 1;
                                    } else {
                                        message.arg1 = 2;
                                    }
                                    handler2.sendMessage(message);
                                }
                            }
                        }
                    } else {
                        for (int offset = 8; offset < data.length; offset += 32) {
                            if (offset + 32 <= data.length && offset + 22 <= strData.length()) {
                                String fileName = strData.substring(offset, offset + 22);
                                // & 0xff reads byte 31 as unsigned, so 0xFF becomes 255 rather
                                // than -1.
                                int fileSize = data[offset + 31] & 0xff;
                                if (fileName.substring(0, 1).equals("2")) {
                                    Message message = handler2.obtainMessage();
                                    message.obj = fileName;
                                    // arg1 is built from bytes 28 to 31, with byte 31 plus one as
                                    // the low part. For example, bytes 00 01 00 09 give 10 + (1 <<
                                    // 16) = 65546. Each byte is taken as unsigned, from 0 to
                                    // 255.
                                    if ((MainProtocol.VER_CHECK != 20) && (MainProtocol.VER_CHECK != 21) && (MainProtocol.VER_CHECK != 16) && (MainProtocol.VER_CHECK != 19)) {
                                        fileSize++;
                                        // int is 32-bit signed, so a byte 28 of 0x80 or more makes
                                        // arg1 negative.
                                        message.arg1 = fileSize + ((data[offset + 28] & 0xff) << 24) + ((data[offset + 29] & 0xff) << 16) + ((data[offset + 30] & 0xff) << 8);
                                    } else {
                                        fileSize++;
                                        // Models 16, 19, 20 and 21 leave byte 30 out. For example,
                                        // bytes 00 01 07 09 give 10 + 65536 = 65546, with the 07
                                        // ignored.
                                        message.arg1 = fileSize + ((data[offset + 28] & 0xff) << 24) + ((data[offset + 29] & 0xff) << 16);
                                    }
                                    handler2.sendMessage(message);
                                }
                            }
                        }
                    }
                } else {
                    // Same walk with 21-character names, posting the state value in arg1.
                    for (int offset = 8; offset < data.length; offset += 32) {
                        if (offset + 32 <= data.length && offset + 21 <= strData.length()) {
                            String fileName = strData.substring(offset, offset + 21);
                            byte state = data[offset + 31];
                            if (fileName.substring(0, 1).equals("2")) {
                                Message message = handler2.obtainMessage();
                                message.obj = fileName;
                                if (state == 0) {
                                    message.arg1 = 1;
                                } else {
                                    message.arg1 = 2;
                                }
                                handler2.sendMessage(message);
                            }
                        }
                    }
                }
                // current counts from 0, so the page with current = total - 1 is the last one. For
                // example, total 3 ends at current 2, which closes the list screen's progress
                // dialog. A total of 0 closes it on any page.
                if (current + 1 >= total) {
                    Logger.d("MainFreeView# current = " + current + " total = " + total);
                    if (MainProtocol.targetActivity == 6) {
                        MainFileListView_blackbox2.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 7) {
                        MainFileListView_blackbox2.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 8) {
                        MainFileListView_blackbox2.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 14) {
                        MainFileListView_blackbox2.mProgressDialog2.dismiss();
                    } else if (MainProtocol.targetActivity == 9) {
                        MainFileListView_blackbox5.mProgressDialog2.dismiss();
                    }
                }
                break;
            }
            // The payload is JSON when it starts with '{' and uses the binary config layout
            // otherwise. Both paths set rcvModelName, which releases TimerHandler. A JSON parse
            // error leaves the flag unset and continues with an unfilled CNSConfig. The receiver
            // skips empty payloads, so data[0] exists.
            case MainProtocol.NAT_CMD_GET_CONFIG_RESP: {
                CNSConfig c = new CNSConfig();
                if (data[0] == '{') {
                    try {
                        JSONObject json = new JSONObject(new String(data));
                        c.setJSON(json);
                        rcvModelName = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    c.setBytes(data);
                    rcvModelName = true;
                }

                // Then, in order: the sound icon, the time zone, and command 8193, whose reply
                // starts the video. The camera label and mirror flags depend on the model group.
                mVoiceRecordState = c.getMute();

                Message message = buttonUpdateHandler.obtainMessage();
                message.obj = mVoiceRecordState;
                buttonUpdateHandler.sendMessage(message);
                Message msg = timeZoneHandler.obtainMessage();
                timeZoneHandler.sendMessage(msg);
                MainProtocol.CNSSimpleIndex cIndx = new MainProtocol.CNSSimpleIndex();
                cIndx.index = 4;

                MainProtocol.sendCommand(8193, cIndx.getBytes(), 0);

                // First model group or platform 1: the label comes from the channel kept in Utils
                // (0 is front, 1 to 3 are rear, anything else falls back to front), and the
                // per-channel mirror flags load with a default of 1.
                if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.PLATFORM_CEHCK == 1)) {
                    DisappearPhotoButton.sendMessage(DisappearPhotoButton.obtainMessage());
                    int cameraValue = Utils.getCamChannel();
                    mCameraValue = cameraValue;

                    if (cameraValue == 0) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message1);
                    } else if (cameraValue == 1) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                        textViewUpdateHandler.sendMessage(message1);
                    } else if (cameraValue == 2) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                        textViewUpdateHandler.sendMessage(message1);
                    } else if (cameraValue == 3) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear3);
                        textViewUpdateHandler.sendMessage(message1);
                    } else {
                        Logger.e("else else else  mCameraValue data = " + mCameraValue);
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message1);
                    }
                    SharedPreferences pref = getActivity().getSharedPreferences("rear_reverse", Activity.MODE_PRIVATE);
                    if (pref != null) {
                        rear_reverse_flag[0] = pref.getInt("rear_0", 1);
                        rear_reverse_flag[1] = pref.getInt("rear_1", 1);
                        rear_reverse_flag[2] = pref.getInt("rear_2", 1);
                    }
                } else if ((MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19)) {
                    if (MainProtocol.VER_CHECK == 19) {
                        DisappearPhotoButton.sendMessage(DisappearPhotoButton.obtainMessage());
                    }
                    int cameraValue = Utils.getCamChannel();
                    mCameraValue_mk3w = cameraValue;
                    if (cameraValue == 0) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message1);
                    } else if (cameraValue == 1) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                        textViewUpdateHandler.sendMessage(message1);
                    } else if (cameraValue == 2) {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                        textViewUpdateHandler.sendMessage(message1);
                    } else {
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message1);
                    }
                    SharedPreferences pref = getActivity().getSharedPreferences("rear_reverse_mk3w", Activity.MODE_PRIVATE);
                    if (pref != null) {
                        rear_reverse_flag_mk3w[0] = pref.getInt("rear_0_mk3w", 1);
                        rear_reverse_flag_mk3w[1] = pref.getInt("rear_1_mk3w", 1);
                    }
                } else {
                    if ((MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 20)) {
                        DisappearPhotoButton.sendMessage(DisappearPhotoButton.obtainMessage());
                    }
                    if (flag_CH == 2) {
                        if (MainProtocol.FHD_CHECK != 2) {
                            if ((MainProtocol.VER_CHECK != 9) && (MainProtocol.VER_CHECK != 14)) {
                                Message message1 = textViewUpdateHandler.obtainMessage();
                                message1.obj = mContext.getResources().getString(R.string.blackbox_view_camera_rear);
                                textViewUpdateHandler.sendMessage(message1);
                            } else {
                                Message message1 = textViewUpdateHandler.obtainMessage();
                                message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                                textViewUpdateHandler.sendMessage(message1);
                            }
                        } else {
                            Message message1 = textViewUpdateHandler.obtainMessage();
                            message1.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                            textViewUpdateHandler.sendMessage(message1);
                        }
                        if (camreversed_flag == 2) {
                            Message message1 = buttonReversedUpdateHandler.obtainMessage();
                            message1.obj = false;
                            buttonReversedUpdateHandler.sendMessage(message1);
                        } else {
                            Message message1 = buttonReversedUpdateHandler.obtainMessage();
                            message1.obj = true;
                            buttonReversedUpdateHandler.sendMessage(message1);
                        }
                    } else {
                        if (MainProtocol.FHD_CHECK != 2) {
                            if ((MainProtocol.VER_CHECK != 9) && (MainProtocol.VER_CHECK != 14)) {
                                Message message1 = textViewUpdateHandler.obtainMessage();
                                message1.obj = mContext.getResources().getString(R.string.blackbox_view_camera_front);
                                textViewUpdateHandler.sendMessage(message1);
                            } else {
                                Message message1 = textViewUpdateHandler.obtainMessage();
                                message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                textViewUpdateHandler.sendMessage(message1);
                            }
                        } else {
                            Message message1 = textViewUpdateHandler.obtainMessage();
                            message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(message1);
                        }
                        Message message1 = buttonReversedUpdateHandler.obtainMessage();
                        message1.obj = true;
                        buttonReversedUpdateHandler.sendMessage(message1);
                    }
                }
                break;
            }
            // First model group: the result is the new channel. It is stored in Utils and
            // mCameraValue even when negative. A negative result shows the error popup, sets the
            // front label and sets current_cam to 0. Values 0 to 3 set the matching label and
            // current_cam; larger values change nothing else.
            case MainProtocol.NAT_CMD_CHANGE_CAM_RESP: {
                MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
                if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 26) || (MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30)) {
                    Utils.setCamChannel(mCameraValue = result.getResult());
                    if (main_ProgressDialog55 != null) {
                        main_ProgressDialog55.dismiss();
                    }
                    if (result.getResult() < 0) {
                        String[] messages = {mContext.getResources().getString(R.string.cam_change_title), mContext.getResources().getString(R.string.cam_change_error)};
                        Message message = displayAlertHandler.obtainMessage();
                        message.obj = messages;
                        displayAlertHandler.sendMessage(message);
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message1);
                        current_cam = 0;
                        if (main_ProgressDialog55 != null) {
                            main_ProgressDialog55.dismiss();
                        }
                    } else if (result.getResult() == 0) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 0;
                    } else if (result.getResult() == 1) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 1;
                    } else if (result.getResult() == 2) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 2;
                    } else if (result.getResult() == 3) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear3);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 3;
                    }
                } else if ((MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 25) || (MainProtocol.VER_CHECK == 31) || (MainProtocol.VER_CHECK == 34) || (MainProtocol.VER_CHECK == 32) || (MainProtocol.VER_CHECK == 33)) {
                    Utils.setCamChannel(mCameraValue_mk3w = result.getResult());
                    if (result.getResult() < 0) {
                        String[] messages = {mContext.getResources().getString(R.string.cam_change_title), mContext.getResources().getString(R.string.cam_change_error)};
                        Message message = displayAlertHandler.obtainMessage();
                        message.obj = messages;
                        displayAlertHandler.sendMessage(message);
                        Message message1 = textViewUpdateHandler.obtainMessage();
                        message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message1);
                        current_cam = 0;
                    } else if (result.getResult() == 0) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 0;
                    } else if (result.getResult() == 1) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear1);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 1;
                    } else if (result.getResult() == 2) {
                        Message message = textViewUpdateHandler.obtainMessage();
                        message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear2);
                        textViewUpdateHandler.sendMessage(message);
                        current_cam = 2;
                    }
                } else {
                    if (result.getResult() < 0) {
                        String[] messages = {mContext.getResources().getString(R.string.cam_change_title), mContext.getResources().getString(R.string.cam_change_error)};
                        Message message = displayAlertHandler.obtainMessage();
                        message.obj = messages;
                        displayAlertHandler.sendMessage(message);
                        if (MainProtocol.FHD_CHECK != 2) {
                            if ((MainProtocol.VER_CHECK != 9) && (MainProtocol.VER_CHECK != 14) && (MainProtocol.VER_CHECK != 35) && (MainProtocol.VER_CHECK != 36)) {
                                Message message1 = textViewUpdateHandler.obtainMessage();
                                message1.obj = mContext.getResources().getString(R.string.blackbox_view_camera_front);
                                textViewUpdateHandler.sendMessage(message1);
                            } else {
                                Message message1 = textViewUpdateHandler.obtainMessage();
                                message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                textViewUpdateHandler.sendMessage(message1);
                            }
                        } else {
                            Message message1 = textViewUpdateHandler.obtainMessage();
                            message1.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(message1);
                        }
                    } else if (flag_CH == 1) {
                        flag_CH = 2;
                        if (MainProtocol.FHD_CHECK != 2) {
                            if ((MainProtocol.VER_CHECK != 9) && (MainProtocol.VER_CHECK != 14) && (MainProtocol.VER_CHECK != 35) && (MainProtocol.VER_CHECK != 36)) {
                                Message message = textViewUpdateHandler.obtainMessage();
                                message.obj = mContext.getResources().getString(R.string.blackbox_view_camera_rear);
                                textViewUpdateHandler.sendMessage(message);
                            } else {
                                Message message = textViewUpdateHandler.obtainMessage();
                                message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                                textViewUpdateHandler.sendMessage(message);
                            }
                        } else {
                            Message message = textViewUpdateHandler.obtainMessage();
                            message.obj = mContext.getResources().getString(R.string.blackbox_camera_rear);
                            textViewUpdateHandler.sendMessage(message);
                        }
                        if (camreversed_flag == 2) {
                            Message message = buttonReversedUpdateHandler.obtainMessage();
                            message.obj = false;
                            buttonReversedUpdateHandler.sendMessage(message);
                        } else {
                            Message message = buttonReversedUpdateHandler.obtainMessage();
                            message.obj = true;
                            buttonReversedUpdateHandler.sendMessage(message);
                        }
                    } else {
                        flag_CH = 1;
                        if (MainProtocol.FHD_CHECK != 2) {
                            if ((MainProtocol.VER_CHECK != 9) && (MainProtocol.VER_CHECK != 14) && (MainProtocol.VER_CHECK != 35) && (MainProtocol.VER_CHECK != 36)) {
                                Message message = textViewUpdateHandler.obtainMessage();
                                message.obj = mContext.getResources().getString(R.string.blackbox_view_camera_front);
                                textViewUpdateHandler.sendMessage(message);
                            } else {
                                Message message = textViewUpdateHandler.obtainMessage();
                                message.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                                textViewUpdateHandler.sendMessage(message);
                            }
                        } else {
                            Message message = textViewUpdateHandler.obtainMessage();
                            message.obj = mContext.getResources().getString(R.string.blackbox_camera_front);
                            textViewUpdateHandler.sendMessage(message);
                        }
                        Message message = buttonReversedUpdateHandler.obtainMessage();
                        message.obj = true;
                        buttonReversedUpdateHandler.sendMessage(message);
                    }
                }
                break;
            }
            // Ignored when no screen is targeted (targetActivity < 0). A negative result sets
            // mAnotherPhone and shows the already-connected error, which quits. Zero requests the
            // config, which continues the start-up chain. A positive result shows the playback
            // error, which also quits.
            case MainProtocol.NAT_CMD_NET_CONNECT_STATE_RESP: {
                if (MainProtocol.targetActivity < 0) {
                    return;
                }
                MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
                if (result.getResult() < 0) {
                    if (main_ProgressDialog44 != null) {
                        main_ProgressDialog44.dismiss();
                    }
                    String[] messages = {mContext.getResources().getString(R.string.preview_error_title), mContext.getResources().getString(R.string.preview_error_noentry_already_connected)};
                    mAnotherPhone = 1;
                    Message message = displayErrorAlertHandler.obtainMessage();
                    message.obj = messages;
                    displayErrorAlertHandler.sendMessage(message);
                } else if (result.getResult() == 0) {
                    MainProtocol.sendCommand(MainProtocol.NAT_CMD_GET_CONFIG, null, 0);
                } else if (result.getResult() > 0) {
                    if (main_ProgressDialog44 != null) {
                        main_ProgressDialog44.dismiss();
                    }
                    String[] messages = {mContext.getResources().getString(R.string.preview_error_title), mContext.getResources().getString(R.string.preview_error_noentry_playback)};
                    Message message = displayErrorAlertHandler.obtainMessage();
                    message.obj = messages;
                    displayErrorAlertHandler.sendMessage(message);
                }
                break;
            }
            // For a valid park-mode alert, a screenshot follows one second later if the voltage
            // poll has run at least once.
            case MainProtocol.NAT_CMD_ALERT_PARKMODE: {
                if (new MainProtocol.CNSResult(data).getResult() < 0) {
                    break;
                }
                Handler delayHandler = new Handler(Looper.getMainLooper());
                if (mParkPhotoValue == 1) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takeScreenshot();
                        }
                    }, 1000);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Saves the current drawing cache of the live-view image as a quality-100 JPEG named
     * yyyyMMddHHmmss.jpg, in local time, in the parking-photo folder. It then announces the file
     * to the media scanner and shows the name in a toast. Creating the folder also sets mMP3True
     * and shows the second bottom bar. Two captures within the same second share a name, and the
     * later one replaces the earlier. Other failures end without a message.
     */
    public void takeScreenshot() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            File externalStorageDirectory = mContext.getExternalFilesDir(null);
            File photoDir = new File(externalStorageDirectory, "/MyDean/P_PHOTO/");
            if (!photoDir.exists()) {
                photoDir.mkdirs();
                mMP3True = 1;
                mBottomLinearLayout_1 = mView.findViewById(R.id.main_bottom_linearlayout_1);
                mBottomLinearLayout_1.setVisibility(View.VISIBLE);
            }
            container1.buildDrawingCache();
            Bitmap drawingCache = container1.getDrawingCache();
            try {
                String photoPath = externalStorageDirectory.getPath() + "/MyDean/P_PHOTO/" + timeStamp + ".jpg";
                FileOutputStream stream = new FileOutputStream(photoPath);
                drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(new File(photoPath))));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Toast.makeText(getActivity().getApplicationContext(), timeStamp + ".jpg", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Polls every second until the config reply sets rcvModelName. If the socket had not failed,
     * it then waits up to four seconds for VER_CHECK to become non-negative, sleeping on this
     * handler's thread. For models outside the listed group it sends NAT_CMD_RECORD_ON_OFF3 with 0
     * for model 23 or platform 1 and 1 otherwise. Once rcvModelName is set, it stops re-posting in
     * either case.
     */
    private class TimerHandler extends Handler {
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MESSAGE_TIMER_START) {
                Log.d(TAG, "#$ Timer Start : " + count++);

                 if(rcvModelName){
                     if (wifi_connecterror_flag) {
                         MainProtocol.CNSSimpleIndex CIndex2 = new MainProtocol.CNSSimpleIndex();
                         // wait for the model information if it has not arrived yet
                         for(int i=0;i<4;i++){
                             // Each of the four passes sleeps only while VER_CHECK is still
                             // negative, so the wait lasts at most four seconds and adds no delay
                             // once the value is known.
                             if(MainProtocol.VER_CHECK<0){
                                 try {
                                     Thread.sleep(1000);
                                 } catch (InterruptedException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                         if (!((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19))) {

                             if ((MainProtocol.VER_CHECK == 23) || (MainProtocol.PLATFORM_CEHCK == 1)) {
                                 CIndex2.index = 0;
                             } else {
                                 CIndex2.index = 1;
                             }
                             Log.d(TAG, "#$ CIndex.index : " + CIndex2.index);
                             if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_RECORD_ON_OFF3, CIndex2.getBytes(), 0) < 0) {
                                 Logger.d("MainProtocol.sendCommand()");
                             } else {
                                 Logger.d(this.getClass().getName());
                             }
                         }
                         removeMessages(MESSAGE_TIMER_START);
                     }
                 }else{
                     sendEmptyMessageDelayed(MESSAGE_TIMER_START, 1000);
                 }
            }
        }
    }

    /**
     * Runnable that runs the connect sequence on whatever thread executes it: SocKetConnect, then
     * the connect-state command half a second later, and the record command right away except for
     * model 23 and platform 1. The delayed post uses a Handler bound to the current thread's
     * Looper.
     */
    private class TCPclient implements Runnable {
        @Override
        public void run() {
            try {
                SocKetConnect();
                if (wifi_connecterror_flag) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainProtocol.CNSSimpleIndex cc = new MainProtocol.CNSSimpleIndex();
                            cc.index = 4;

                            MainProtocol.CNSSimpleIndex cc2 = new MainProtocol.CNSSimpleIndex();
                            cc2.index = 1;
                            if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, cc.getBytes(), cc2.getBytes(), 0) < 0) {
                                Logger.d("MainProtocol.sendCommand() 22");
                            } else {
                                Logger.d("#### " + this.getClass().getName() + "NAT_CMD_NET_CONNECT_STATE ??\u00b0\u0448");
                            }
                        }
                    }, 500);
                    if (!((MainProtocol.VER_CHECK == 23) || (MainProtocol.PLATFORM_CEHCK == 1))) {
                        MainProtocol.CNSSimpleIndex CIndex2 = new MainProtocol.CNSSimpleIndex();
                        CIndex2.index = 1;
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_RECORD_ON_OFF3, CIndex2.getBytes(), 0) < 0) {
                            Logger.d("MainProtocol.sendCommand() 33");
                        } else {
                            Logger.d("#### " + this.getClass().getName() + "\u00b7\u2116\u0414\u042a?\u0435?\u0412 ??\u00b0\u0448");
                        }
                    }

                }
            } catch (Exception e) {

            } finally {
                t.interrupt();
            }
        }
    }

    /**
     * Reader for the command socket. Each packet is a 7-byte header (start byte 1, command
     * big-endian in bytes 1-2, payload size little-endian in bytes 3-6), then the payload, then
     * two trailing bytes. For example, the header 01 20 01 04 00 00 00 means command 0x2001 = 8193
     * with 4 payload bytes. End of stream returns quietly; an exception shows the receive-failure
     * popup and closes the socket.
     */
    private Thread mCheckRecv = new Thread() {
        public void run() {
            try {

                while (true) {
                    StringBuilder strFullPacket = new StringBuilder();

                    // header: 1 start byte, 2 bytes command, 4 bytes data size
                    int packetSize = MainProtocol.sInputStream.read(MainProtocol.readdata, 0, 7);
                    // read returns -1 at end of stream. Zero or less ends the thread without a
                    // popup.
                    if (packetSize <= 0) {
                        return;
                    }
                    // read can return fewer bytes than requested, so the header is completed in a
                    // loop.
                    while (packetSize < 7) {
                        int nHeaderRead = MainProtocol.sInputStream.read(MainProtocol.readdata, packetSize, 7 - packetSize);
                        if (nHeaderRead <= 0) {
                            return;
                        }
                        packetSize += nHeaderRead;
                    }
                    // Any complete header marks that the device has answered.
                    m_WiFiTrue = 1;
                    // A first byte other than 1 drops the header, and the loop reads the next 7
                    // bytes.
                    if (MainProtocol.readdata[0] == 1) {
                        byte[] bCommand = new byte[2];
                        byte[] packetData = new byte[4];
                        byte[] bEOP = new byte[2];

                        System.arraycopy(MainProtocol.readdata, 1, bCommand, 0, 2);
                        System.arraycopy(MainProtocol.readdata, 3, packetData, 0, 4);
                        for (int i = 0; i < 7; i++) {
                            strFullPacket.append(String.format("0x%02X ", MainProtocol.readdata[i]));
                        }

                        int cmd = Utils.byteArrayToInt_Big(bCommand);
                        int iDataSize = Utils.byteArrayToInt_Little(packetData);

                        // A size above 100000 skips the packet: readdata is replaced with a new
                        // 8192-byte buffer, and reading resumes with the next header read.
                        if (iDataSize > 100000) {
                            MainProtocol.readdata = new byte[8192];
                            continue;
                        }
                        // An empty payload: only the two trailing bytes are consumed.
                        if (iDataSize <= 0) {
                            MainProtocol.sInputStream.read(bEOP, 0, 2);
                            continue;
                        }
                        byte[] dataSrc = new byte[iDataSize];

                        int offset = 0;
                        int inclease = iDataSize;
                        // Reads until iDataSize bytes have arrived, waiting 25 ms after each short
                        // read. For example, 3000 bytes that arrive as 1460 and 1540 take two
                        // reads and one sleep.
                        while (offset < iDataSize) {
                            int nReadSize = MainProtocol.sInputStream.read(dataSrc, offset, inclease);
                            if (nReadSize < 0) {
                                return;
                            }
                            offset += nReadSize;
                            inclease -= nReadSize;
                            if (offset < iDataSize) {
                                sleep(25);
                            }
                        }

                        byte[] realdataSrc = new byte[iDataSize];
                        System.arraycopy(dataSrc, 0, realdataSrc, 0, iDataSize);

                        // 2 end-of-packet bytes
                        MainProtocol.sInputStream.read(bEOP, 0, 2);

                        for (int ii = 0; ii < iDataSize; ii++) {
                            strFullPacket.append(String.format("0x%02X ", realdataSrc[ii]));
                        }
                        for (int iii = 0; iii < 2; iii++) {
                            strFullPacket.append(String.format("0x%02X ", bEOP[iii]));
                        }
                        MainProtocol.debugCommandPacket(bCommand);
                        MainProtocol.debugRecvPacket(strFullPacket.toString());

                        // This condition reduces to cmd != NAT_CMD_INVALID_CMD_RESP, so
                        // invalid-command replies are dropped whatever UnExtVolt holds.
                        if (((UnExtVolt != 1) || (cmd != MainProtocol.NAT_CMD_INVALID_CMD_RESP)) && (cmd != MainProtocol.NAT_CMD_INVALID_CMD_RESP)) {
                            // Routes by command and, for shared commands, by
                            // MainProtocol.targetActivity: 0 is this live view, 2 settings, 3
                            // ActivitySelect, 5 date and time, 10 MainFileFreeView, and 6, 7, 8
                            // and 14 the blackbox2 file list.
                            switch (cmd) {
                                // The 8193 reply continues the start-up chain through mReceiver on
                                // the main thread.
                                case 8193: {
                                    mReceiver.sendEmptyMessage(0);
                                    break;
                                }
                                case 8201: {
                                    if (MainProtocol.targetActivity == 10) {
                                        MainFileFreeView.onReceive(cmd, realdataSrc);
                                    } else if ((MainProtocol.targetActivity == 6)
                                            || (MainProtocol.targetActivity == 7)
                                            || (MainProtocol.targetActivity == 8)
                                            || (MainProtocol.targetActivity == 14)) {
                                        MainFileListView_blackbox2.onReceive(cmd, realdataSrc, MainFreeView.mContext);
                                    }
                                    break;
                                }
                                // Acknowledgements of settings go to ActivitySelect's static
                                // handler.
                                case MainProtocol.NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY_RESP:
                                case 40867:
                                case 40869:
                                case 40871:
                                case 40873:
                                case 40875:
                                case 40877:
                                case 40881:
                                case MainProtocol.NAT_CMD_SET_CRASH_EVENT_ALARM_RESP:
                                case MainProtocol.NAT_CMD_SET_BITRATE_RESP:
                                case MainProtocol.NAT_CMD_SET_USE_LED_RESP:
                                case 40962:
                                case 40968:
                                case 40970:
                                case 40980:
                                case MainProtocol.NAT_CMD_SET_PARK_IMPACT_SENSITIVITY_RESP:
                                case MainProtocol.NAT_CMD_EXT_BAT_RESP:
                                case MainProtocol.NAT_CMD_CONVERT_GPS_SPEED_RESP:
                                case MainProtocol.NAT_CMD_TIMELAPSE_RESP:
                                case MainProtocol.NAT_CMD_VIDEO_OUT_RESP:
                                case 41099:
                                case MainProtocol.NAT_CMD_SET_REAR_CAMERA_CHANNEL_RESP:
                                case MainProtocol.NAT_CMD_SET_GPS_SWITCH_RESP:
                                case MainProtocol.NAT_CMD_SET_WIFI_PARK_RESP:
                                case MainProtocol.NAT_CMD_INVALID_CMD_RESP: {
                                    ActivitySelect.onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case 40879: {
                                    if (MainProtocol.targetActivity == 0) {
                                        onReceive(cmd, realdataSrc);
                                    } else if (MainProtocol.targetActivity == 3) {
                                        ActivitySelect.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_SET_PARTITION_RESP: {
                                    ActivityPartitionSelect.onReceive(cmd, realdataSrc);
                                    break;
                                }
                                // Heartbeat: plays the sound if enabled and replies at once with
                                // the -1 argument, the same as the 40909 reply.
                                case MainProtocol.NAT_CMD_NET_CONNECT_HOT: {
                                    // heartbeat from the device
                                    if (mEnablePlayHeartBeat) {
                                        mediaPlayer.start();
                                    }
                                    MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_HOT_RESP, null, -1);
                                    break;
                                }
                                // Stop notice from the device. The reply is sent first; a failed
                                // send closes the preparing dialog. Unless Format_Value is 1, the
                                // error popup appears and the preview stops.
                                case MainProtocol.NAT_CMD_NET_CONNECT_STOP: {
                                    if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STOP_RESP, null, 0) < 0) {
                                        if (main_ProgressDialog44 != null) {
                                            main_ProgressDialog44.dismiss();
                                        }
                                    }
                                    if (Format_Value != 1) {
                                        String[] messages = {mContext.getResources().getString(R.string.blackbox_error_title), mContext.getResources().getString(R.string.blackbox_error_stop)};
                                        Message message = displayErrorAlertHandler.obtainMessage();
                                        message.obj = messages;
                                        displayErrorAlertHandler.sendMessage(message);
                                        sPreviewStopFlag = 1;
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_SET_PHOTO_RESP: {
                                    onReceive(cmd, realdataSrc);
                                    break;
                                }
                                // 40909 is handled here and also answered with
                                // NAT_CMD_NET_CONNECT_HOT_RESP.
                                case 40909: {
                                    onReceive(cmd, realdataSrc);
                                    MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_HOT_RESP, null, -1);
                                    break;
                                }
                                case 40974: {
                                    if (MainProtocol.targetActivity == 0) {
                                        onReceive(cmd, realdataSrc);
                                    } else if (MainProtocol.targetActivity == 3) {
                                        ActivitySelect.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case 40978: {
                                    if (MainProtocol.targetActivity == 5) {
                                        ActivityDateAndTime.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                // 40982 goes to ActivitySelect, except for the listed models.
                                case 40982: {
                                    if (!((MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 1))) {
                                        ActivitySelect.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_FORMAT_TF_CARD_RESP:
                                case MainProtocol.NAT_CMD_FACTORY_RESET_RESP: {
                                    ActivitySetting.onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case MainProtocol.NAT_CMD_GET_FILE_LIST_RESP: {
                                    onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case MainProtocol.NAT_CMD_SET_WIFI_PWD: {
                                    ActivityWifiPassword.onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case MainProtocol.NAT_CMD_GET_CONFIG_RESP: {
                                    if (MainProtocol.targetActivity == 0) {
                                        onReceive(cmd, realdataSrc);
                                    } else if (MainProtocol.targetActivity == 2) {
                                        ActivitySetting.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_CHANGE_CAM_RESP: {
                                    onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case MainProtocol.NAT_CMD_NET_CONNECT_STATE_RESP: {
                                    if (MainProtocol.targetActivity == 0) {
                                        onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_WIFI_SSID_RESP: {
                                    ActivityChangeSSID.onReceive(cmd, realdataSrc);
                                    break;
                                }
                                // ADAS and LDWS replies are forwarded only for the listed models
                                // and dropped otherwise.
                                case MainProtocol.NAT_CMD_FSS_ADAS_RESP: {
                                    if ((MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30) || (MainProtocol.VER_CHECK == 25) || (MainProtocol.VER_CHECK == 33) || (MainProtocol.VER_CHECK == 26) || (MainProtocol.VER_CHECK == 31) || (MainProtocol.VER_CHECK == 34) || (MainProtocol.VER_CHECK == 32) || (MainProtocol.VER_CHECK == 35) || (MainProtocol.VER_CHECK == 36)) {
                                        ActivityAdas.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_FSS_LWDS_RESP: {
                                    if ((MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30) || (MainProtocol.VER_CHECK == 25) || (MainProtocol.VER_CHECK == 33) || (MainProtocol.VER_CHECK == 26) || (MainProtocol.VER_CHECK == 31) || (MainProtocol.VER_CHECK == 34) || (MainProtocol.VER_CHECK == 32) || (MainProtocol.VER_CHECK == 35) || (MainProtocol.VER_CHECK == 36)) {
                                        ActivityLdws.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                case MainProtocol.NAT_CMD_ALERT_PARKMODE: {
                                    onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case MainProtocol.NAT_CMD_SET_PLATENUMBER_RESP: {
                                    ActivityPlateNumber.onReceive(cmd, realdataSrc);
                                    break;
                                }
                                case MainProtocol.NAT_CMD_SET_TIMEZONE_MINUTES_RESP: {
                                    if (MainProtocol.targetActivity == 0) {
                                        onReceive(cmd, realdataSrc);
                                    } else if (MainProtocol.targetActivity == 3) {
                                        ActivitySelect.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                // Night-vision replies go to their own screen for models 22, 30,
                                // 32, 35 and 36, and to ActivitySelect for all others.
                                case MainProtocol.NAT_CMD_NIGHT_VISION_RESP: {
                                    if ((MainProtocol.VER_CHECK == 22) || (MainProtocol.VER_CHECK == 30) || (MainProtocol.VER_CHECK == 32) || (MainProtocol.VER_CHECK == 35) || (MainProtocol.VER_CHECK == 36)) {
                                        ActivityNightVision.onReceive(cmd, realdataSrc);
                                    } else {
                                        ActivitySelect.onReceive(cmd, realdataSrc);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the loop shows the receive-failure popup and closes the socket;
                // the thread then ends.
                e.printStackTrace();
                String[] messages = {mContext.getResources().getString(R.string.file_list_title), mContext.getResources().getString(R.string.file_list_title2)};
                Message message = displayAlertFileDownFailHandler.obtainMessage();
                message.obj = messages;
                displayAlertFileDownFailHandler.sendMessage(message);
                MainProtocol.finishSocket();
            }
        }
    };

    /**
     * On the UI thread: writes the connection-required text into the SSID label, closes the
     * preparing dialog, shows a toast and opens the Wi-Fi notice.
     */
    public void UIHandler_SsidInfo2() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String str = getResources().getString(R.string.wifi_connection_required);
                tvSsid.setText(str);
                tvSsid.setTextSize(15);

                if (main_ProgressDialog44 != null) {
                    main_ProgressDialog44.dismiss();
                }

                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
                toast.show();

                WiFi_Error_box();
            }
        });
    }

    /**
     * Shows the current SSID on the UI thread. With a completed supplicant state, the raw quoted
     * SSID is written first; with any active network, the first and last characters are then cut
     * off, so a quoted "Cam1" becomes Cam1. MainProtocol.WIFI_SSID keeps the quoted form.
     */
    public void UIHandler_SsidInfo() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ConnectivityManager mConnect = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                NetworkInfo mNwInfo = mConnect.getActiveNetworkInfo();

                if (wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
                    String temp = wifiManager.getConnectionInfo().getSSID();
                    Logger.e("----:::: UIHandler_SsidInfo() > ssid : " + temp);
                    tvSsid.setText(temp);
                    tvSsid.setTextColor(Color.parseColor("#FFFFFF"));
                    tvSsid.setTextSize(15);
                }
                if (mNwInfo != null) {

                    String temp = wifiManager.getConnectionInfo().getSSID();
                    if (temp != null) {
                        tvSsid.setText(temp.substring(1, temp.length() - 1)); // strip the quotes
                        tvSsid.setTextSize(15);
                    } else {
                        String str = getResources().getString(R.string.wifi_connection_required);
                        tvSsid.setText(str);
                        tvSsid.setTextSize(15);
                    }
                    Logger.e("----:::: UIHandler_SsidInfo() > m_strName : " + temp);
                    MainProtocol.WIFI_SSID = temp;
                }
            }
        });

    }

    /**
     * Same as UIHandler_SsidInfo, but on the caller's thread, which must be the UI thread because
     * it sets label text.
     */
    public void SsidInfo() {
        ConnectivityManager mConnect = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        NetworkInfo mNwInfo = mConnect.getActiveNetworkInfo();

        if (wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED && mNwInfo != null) {
            String temp = wifiManager.getConnectionInfo().getSSID();
            tvSsid.setText(temp);

            tvSsid.setTextColor(Color.parseColor("#FFFFFF"));
            tvSsid.setTextSize(15);
        }
        if (mNwInfo != null) {

            String temp = wifiManager.getConnectionInfo().getSSID();
            if (temp != null) {
                tvSsid.setText(temp.substring(1, temp.length() - 1));
                tvSsid.setTextSize(15);
            } else {
                String str = getResources().getString(R.string.wifi_connection_required);
                tvSsid.setText(str);
                tvSsid.setTextSize(15);
            }
            MainProtocol.WIFI_SSID = temp;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Decides how to reach the blackbox on every resume. It starts the home watcher, returns early
     * while a connect is pending (wifiConnect false), and takes the SSID and password from
     * MainProtocol, or from the newest saved pair when MainProtocol.wifiList is false. With
     * auto-connect on and a different blackbox SSID to join, it joins through WifiConfiguration
     * before Android 10 or through a NetworkRequest from Android 10; otherwise it calls
     * wifiConnectTask, unless the user cancelled auto-connect.
     */
    @Override
    public void onResume() {
        Logger.e("onResume()");
        mHomeWatcher.startWatch();
        super.onResume();

        Logger.e("----wifiConnect 11: " + wifiConnect);
        if (!wifiConnect) {
            return;
        }

        networkSSID = MainProtocol.ssid;
        networkPW = MainProtocol.pw;

        Logger.e(":::: wifi 입력한 정보 : " + networkSSID + ", " + maskSecret(networkPW));

        if((networkSSID == null) && (networkPW == null)){
            isCustomDialogShow = true;
        }

        Logger.e("isCustomDialogShow : " + isCustomDialogShow);

        MainProtocol.OnStopFlag = true;
        wifi_level_flag = false;

        WifiManager wifiManager3 = (WifiManager) (getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        DhcpInfo dhcpInfo = wifiManager3.getDhcpInfo();

        // Reads the saved pairs again on every resume. wifiConnectTask and onUnavailable rewrite
        // them.
        array = getStringArrayPref(mContext, "save_WiFi_Data");

        String connectSSID = "";
        if(wifiManager3.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
            connectSSID = wifiManager3.getConnectionInfo().getSSID();
            connectSSID = connectSSID.replace("\"", "");
            Logger.e(":::: 현재 연결된 wifi SSID 11 : " + connectSSID + ", wifiList : "+ MainProtocol.wifiList);
        }

        // fall back to the last saved SSID/password pair
        if(!MainProtocol.wifiList && !array.isEmpty() && !connectSSID.contains("EXAMPLECAM") && !connectSSID.contains("ExampleCam")) {
            // size() - 2 is the newest SSID and size() - 1 is its password. The list is not empty
            // here, and entries are always added in pairs.
            networkSSID = array.get(array.size() - 2);
            networkPW = array.get(array.size() - 1);
            Logger.e("저장된 맨 마지막 SSID, PW 데이터 > 변수에 저장 :::" + networkSSID + " / " + maskSecret(networkPW));
        }
        Logger.e("wifiAutoConnection = " + MainActivity.wifiAutoConnection);
        // Values below 1 are logged as auto-connect ON.
        if (MainActivity.wifiAutoConnection < 1) {
            Logger.e("WiFi Auto Connection > ON");
            if(!MainActivity.m_bWiFiConnectCancel) {
                String str = getResources().getString(R.string.wifi_auto_connect_check);
                Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
                toast.show();
            }

            getIPAddress(true);
            wifiManager3.getConnectionInfo().getIpAddress();
            int serverIp = dhcpInfo.serverAddress;

            Logger.e("connectSSID: "+connectSSID);
            Logger.e("networkSSID: "+networkSSID);

            // Joins only when the phone is not already on networkSSID, Wi-Fi is enabled and
            // networkSSID contains one of the two blackbox name markers. Otherwise the current
            // network is used as it is.
            if(!connectSSID.equals(networkSSID) && wifiManager3.isWifiEnabled() && (networkSSID != null) && (networkSSID.contains("ExampleCam") || networkSSID.contains("EXAMPLECAM"))) {

                Logger.e("## !connectSSID.equals(networkSSID)");
                SSIDtrue = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                // Before Android 10, the app adds a WifiConfiguration with the SSID and passphrase
                // in quotes and enables it. Without ACCESS_FINE_LOCATION, the method returns after
                // showing the preparing dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                    FileDownDialog();

                    if (ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    WifiConfiguration wifiConfiguration = new WifiConfiguration();
                    wifiConfiguration.SSID = String.format("\"%s\"", networkSSID);
                    wifiConfiguration.preSharedKey = String.format("\"%s\"", networkPW);
                    int netId = wifiManager3.addNetwork(wifiConfiguration);

                    // enableNetwork uses the netId returned by addNetwork. The loop only checks
                    // that a saved entry with this SSID exists before it disconnects and
                    // reconnects.
                    List<WifiConfiguration> list = wifiManager3.getConfiguredNetworks();
                    Logger.e("android6 wifi connect" + networkSSID + " : " + maskSecret(networkPW));
                    if (list != null) {
                        for (WifiConfiguration i : list) {
                            Logger.e(":::: enableNetwork :" + i.SSID.replace("\"", "") + " " + networkSSID);
                            if (i.SSID != null && i.SSID.replace("\"", "").equals(networkSSID)) {
                                wifiManager3.disconnect();
                                wifiManager3.enableNetwork(netId, true);
                                wifiManager3.reconnect();
                                break;
                            }
                        }
                    }
                    // wifiConnectHandler then checks every three seconds whether the join has
                    // finished.
                    wifiConnectHandler.sendEmptyMessageDelayed(0, 3000);
                }else {
                    // From Android 10, a WifiNetworkSpecifier asks the system for a WPA2 network
                    // with this SSID and passphrase. Removing the internet and trusted
                    // capabilities lets a network without internet access satisfy the request.
                    Logger.e("networkPW 1: " + maskSecret(networkPW));
                    if(networkPW != null) {
                        Logger.e("networkSSID 2: " +networkSSID );
                        Logger.e("networkPW 2: " + maskSecret(networkPW));
                        specifier = new WifiNetworkSpecifier.Builder()
                                .setSsid(networkSSID)
                                .setWpa2Passphrase(networkPW)
                                .build();
                        request = new NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                                .setNetworkSpecifier(specifier)
                                .build();

                        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // On Android 13 and later, an active VPN stops onAvailable with a warning
                        // toast. With isCustomDialogShow, the process is bound and the user is
                        // asked to confirm; otherwise a real password binds the process and
                        // continues with wifiConnectTask. A password stored as the text null
                        // counts as none. Before Android 13, this callback only binds the process.
                        networkCallback = new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                Logger.e("networkCallback > onAvailable");

                                if(mCustomDialog != null){
                                    mCustomDialog.dismiss();
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    Logger.e("wifiConnectTask() 44 - Build.VERSION_CODES.TIRAMISU");

                                    if(CheckVpnOnOff()){
                                        String str = getResources().getString(R.string.vpn_connect_warning);
                                        Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }

                                    if(isCustomDialogShow) {
                                        Logger.e("networkCallback 11 > connectivityManager.bindProcessToNetwork(network);");

                                        // Binding routes this process's sockets through the
                                        // requested network, so the command socket reaches the
                                        // blackbox even though that network has no internet.
                                        connectivityManager.bindProcessToNetwork(network);
                                        WiFiAutoConnectionProc(0);
                                    }
                                    else{
                                        Logger.e("networkPW 44: " + maskSecret(networkPW));
                                        if(networkPW != null && !networkPW.equals("null")) {
                                            Logger.e("networkCallback 44 > connectivityManager.bindProcessToNetwork(network);");
                                            connectivityManager.bindProcessToNetwork(network);

                                            Logger.e("wifiConnectTask() 44");
                                            wifiConnectTask();
                                        }
                                    }

                                }else {
                                    Logger.e("networkCallback 22 > connectivityManager.bindProcessToNetwork(network);");
                                    connectivityManager.bindProcessToNetwork(network);
                                }
                            }

                            // Called when the request fails. It sets wifiConnect to false so later
                            // resumes skip connecting, saves the list, and shows the Wi-Fi error
                            // dialog unless one already exists.
                            @Override
                            public void onUnavailable() {
                                Logger.e("networkCallback > onUnavailable");

                                if(mCustomDialog != null){
                                    mCustomDialog.dismiss();
                                }

                                wifiConnect = false;
                                Logger.e("----wifiConnect 22 :" + wifiConnect);
                                setStringArrayPref(mContext, "save_WiFi_Data", array);
                                Logger.e(":::자동연결 fail array : " + array.size());
                                Logger.e("여기12?");

                                if (mCustomDialog3 != null) {
                                    return;
                                }
                                Logger.e("wifiErrorDialog() 22");
                                wifiErrorDialog();
                            }
                        };

                        // On Android 13 and later, a VPN stops the request before it is made. With
                        // isCustomDialogShow and a password, the user is first asked about the
                        // requested SSID.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Logger.e("wifiConnectTask() 55 - Build.VERSION_CODES.TIRAMISU");

                            if(CheckVpnOnOff()){
                                String str = getResources().getString(R.string.vpn_connect_warning);
                                Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
                                toast.show();
                                return;
                            }

                            if(isCustomDialogShow) {
                                Logger.e("networkPW 3: " + maskSecret(networkPW));
                                if(networkPW != null && !networkPW.equals("null")) {
                                    WiFiAutoConnectionProc(1);
                                }
                            }
                        }

                        Logger.e("MainFreeView > requestNetwork!!");
                        connectivityManager.requestNetwork(request, networkCallback);
                    }else{
                        // Without a password no request is made, and the current network is used.
                        Logger.e("wifiConnectTask() 11 - # networkPW != null");
                        wifiConnectTask();
                    }
                }
            } else{
                Logger.e("## connectSSID.equals(networkSSID) > m_bWiFiConnectCancel: " + MainActivity.m_bWiFiConnectCancel);
                Logger.e("connectSSID 22: " + connectSSID);
                Logger.e("networkSSID 22: " + networkSSID);
                // If auto-connect was cancelled earlier, only a toast appears.
                if(!MainActivity.m_bWiFiConnectCancel) {
                    Logger.e("wifiConnectTask() 22");
                    wifiConnectTask();
                }else{
                    String str = getResources().getString(R.string.wifi_connection_required);
                    Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }else{
            // With auto-connect off, the current network is used directly.
            Logger.e("WiFi Auto Connection > OFF");
            Logger.e("wifiConnectTask() 33");
            wifiConnectTask();
        }
    }

    /**
     * Placeholder for logs only: null becomes the text null, and any other value, including an
     * empty string, becomes four asterisks.
     */
    private static String maskSecret(String secret) {
        return secret == null ? "null" : "****";
    }

    /**
     * Shows the wifi auto connection dialog.
     * mode < 1: SSID of the currently connected network
     * otherwise: the requested network SSID
     */
    public void WiFiAutoConnectionProc(int mode) {
        Logger.e("WiFiAutoConnectionProc() in");
        Logger.e("WiFiAutoConnectionProc() 11");

        // One confirmation dialog per fragment: once mCustomDialog10 holds a dialog, later calls
        // return without showing one.
        if(mCustomDialog10 != null){
            Logger.e("mCustomDialog10 != null > pass!!");
            return;
        }
        String Title = getResources().getString(R.string.wifi_auto_connect_title);
        String Text = getResources().getString(R.string.wifi_auto_connect_text);
        String strSsid;
        if (mode < 1) {
            ConnectivityManager mConnect = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            NetworkInfo mNwInfo = mConnect.getActiveNetworkInfo();
            if (wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED && mNwInfo != null) {
                String temp = wifiManager.getConnectionInfo().getSSID();
                // Strips the quotes that getSSID puts around the name. Without a completed
                // connection, the dialog shows a dash.
                strSsid = temp.substring(1, temp.length()-1);
                Logger.e("strSsid 11: " + strSsid);
            } else{
                strSsid = "-";
            }
        }else {
            strSsid = networkSSID;
            Logger.e("strSsid 22: "+strSsid);
        }

        Logger.e("WiFiAutoConnectionProc() 22");
        mCustomDialog10 = new CustomDialog10(getContext(), Title, Text, strSsid, WiFiAutoConnectionProc_leftListener, WiFiAutoConnectionProc_rightListener);
        mCustomDialog10.show();
    }

    /**
     * True only when the active network reports the VPN transport. A missing service, network or
     * capability set counts as no VPN.
     */
    private boolean CheckVpnOnOff(){
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network n = cm.getActiveNetwork();
            if (n != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(n);
                if (nc != null) {
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        Logger.e("==== VPN is connected");
                        return true;
                    }
                    Logger.e("==== VPN is not connected");
                }
            }
        }

        return false;
    }

    /**
     * Last step before the socket. Entry clears wifiConnect, and a failure here or a successful
     * SocKetConnect sets it again. It reads the connected SSID and DHCP server address and
     * continues only when that address is the blackbox address and the phone has an IPv4 address.
     * It then shows the preparing dialog, records the network as the newest saved pair, schedules
     * WiFiLevelCheck for 20 seconds later and calls SocKetConnect after one second; a successful
     * connect sends the connect-state command one second after that. On failure it shows the
     * connection-required notice.
     */
    public void wifiConnectTask(){
        Logger.e("wifiConnectTask() in");

        if(!wifiConnect){
            Logger.e("wifiConnectTask() > wifiConnect: " +wifiConnect + " >> pass");
            return;
        }

        wifiConnect = false;
        Logger.e("----wifiConnect 33: " + wifiConnect);
        MainProtocol.OnStopFlag = true;
        wifi_level_flag = false;
        WifiManager wifiManager3 = (WifiManager) (getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        DhcpInfo dhcpInfo2 = wifiManager3.getDhcpInfo();
        String ip2 = getIPAddress(true);

        int serverIp = 0;
        String connectSSID = "";

        Logger.e("----:::: ip : " + ip2);

        if(wifiManager3.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
            connectSSID = wifiManager3.getConnectionInfo().getSSID();
            connectSSID = connectSSID.replace("\"", "");
            serverIp = dhcpInfo2.serverAddress;
        }
        Logger.e("----:::: 실시간 영상 재생 전 연결된 ssid 확인 : " + connectSSID);
        Logger.e("----:::: serverIp : "+serverIp);

        String IpAddr = String.format("%d.%d.%d.%d",
                (serverIp & 0xff),
                (serverIp >> 8 & 0xff),
                (serverIp >> 16 & 0xff),
                (serverIp >> 24 & 0xff));
        ipAddress = IpAddr;

        Logger.e("----:::: serverIp > ipAddress : " + IpAddr);

        UIHandler_SsidInfo();
        if ((Objects.equals(ipAddress, "192.168.100.1")) && !(ip2.isEmpty())) {
            FileDownDialog();
            networkSSID = connectSSID;

            // The password comes from MainProtocol when set, otherwise from the saved pair with
            // the same SSID. With no match, networkPW keeps its earlier value.
            if( MainProtocol.pw != null){
                networkPW = MainProtocol.pw;
            }else {
                for (int i = 0; i < array.size(); i += 2) {
                    if (array.get(i).equals(networkSSID)) {
                        networkPW = array.get(i + 1);
                    }
                }
            }
            // move the current network to the end of the saved list
            for (int i = 0; i < array.size(); i += 2) {
                if (array.get(i).equals(networkSSID)) {
                    array.remove(i + 1);
                    array.remove(i);
                    // Stepping back by 2 makes the next pass look at the pair that moved into this
                    // slot. For example, connecting to B in [A,a,B,b,C,c] leaves [A,a,C,c], and
                    // the append then gives [A,a,C,c,B,b].
                    i -= 2;
                }
            }
            // After the current pair is removed, six entries (three pairs) trigger removal of the
            // first (oldest) pair before the new one is appended. The stored list therefore never
            // exceeds three pairs.
            if(array.size() > 5){
                array.remove(0);
                array.remove(0);
            }

            if (networkSSID != null) {
                array.add(networkSSID);
                array.add(networkPW);
            }

            // The list is saved right away, so the next resume reads the current pair as the
            // newest.
            setStringArrayPref(mContext, "save_WiFi_Data", array);
            // Clearing pending callbacks first keeps only one WiFiLevelCheck scheduled.
            WiFiLevelUpdateHandler.removeCallbacksAndMessages(null);
            WiFiLevelUpdateHandler.postDelayed(mWiFiLeVelUpdate, 20000);

            Handler handler2 = new Handler();
            // This no-argument Handler binds to the calling thread's Looper, so SocKetConnect runs
            // on that thread one second later and blocks it for up to three seconds while
            // connecting.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocKetConnect();
                    if (wifi_connecterror_flag) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainProtocol.CNSSimpleIndex cc = new MainProtocol.CNSSimpleIndex();
                                cc.index = 4;
                                MainProtocol.CNSSimpleIndex cc2 = new MainProtocol.CNSSimpleIndex();
                                cc2.index = 1;
                                MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, cc.getBytes(), cc2.getBytes(), 0);
                            }
                        }, 1000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 1500);
                    }
                }
            }, 1000);

        } else{
            UIHandler_SsidInfo2();
            wifiConnect = true;
            Logger.e("----wifiConnect 44: " + wifiConnect);
        }
    }

    /**
     * Stores the list as one JSON array string in the default preferences. An empty list stores
     * null, which getStringArrayPref reads back as an empty list. apply() writes in the
     * background.
     */
    public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            a.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        editor.apply();
    }

    /**
     * Parses the stored JSON array. A missing key gives an empty list, and a parse error also
     * gives an empty list because the constructor throws before any element is added. optString
     * turns a JSON null into the text null.
     */
    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<>();
        Logger.e(":::: 받아서 저장되는 데이더 array : " + maskSecret(json));
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    /**
     * Returns the first non-loopback address of the requested family across all interfaces, in
     * enumeration order. If none exists or the lookup throws, it returns an empty string. IPv6
     * results are uppercased and lose the zone suffix: fe80::1%wlan0 gives FE80::1.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop the IPv6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * For the listed models and platform 1, only the home watcher stops. For all other models it
     * stops the render loop and the pending level check. While still on the blackbox network, it
     * also sends preview-off after 500 ms, sends NAT_CMD_RECORD_ON_OFF3 with 0 right away and
     * stops the voltage poll.
     */
    @Override
    public void onPause() {
        mHomeWatcher.stopWatch();
        super.onPause();

        if ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 9) || (MainProtocol.VER_CHECK == 14) || (MainProtocol.VER_CHECK == 16) || (MainProtocol.VER_CHECK == 19) || (MainProtocol.PLATFORM_CEHCK == 1)) {
            Logger.d("MainProtocol.VER_CHECK");

        } else {
            sPreviewStopFlag = 1;

            if(WiFiLevelUpdateHandler != null) {
                WiFiLevelUpdateHandler.removeCallbacks(mWiFiLeVelUpdate);
            }

            WifiManager wifiManager3 = (WifiManager) (getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            int serverIp = wifiManager3.getDhcpInfo().serverAddress;
            String ip = getIPAddress(true);
            String IpAddr = String.format("%d.%d.%d.%d",
                    (serverIp & 0xff),
                    (serverIp >> 8 & 0xff),
                    (serverIp >> 16 & 0xff),
                    (serverIp >> 24 & 0xff));
            if ((Objects.equals(IpAddr, "192.168.100.1")) && !(ip.isEmpty())) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainProtocol.sendCommandPreviewOff();
                    }
                }, 500);

                MainProtocol.CNSSimpleIndex cIndx = new MainProtocol.CNSSimpleIndex();
                cIndx.index = 0;
                MainProtocol.sendCommand(MainProtocol.NAT_CMD_RECORD_ON_OFF3, cIndx.getBytes(), 0);

                // Stopping the poll also resets mcount, so a later screen_mode starts again from a
                // balance of 0.
                if (mHandler_volt.hasMessages(mwhat)) {
                    mHandler_volt.removeMessages(mwhat);
                    isStop = true;
                    mcount = 0;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the exit confirmation. Confirming quits; cancelling clears m_bOnceButton.
     */
    public void backbtn() { // called when the back button is pressed

        String title = getResources().getString(R.string.app_exit);
        String message = getResources().getString(R.string.app_exit_quest);
        mCustomDialog2 = new CustomDialog2(getContext(), title, message, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
    }

    /**
     * Runs 20 seconds after a connect. If no frame has closed the preparing dialog by then, it
     * closes the dialog here so the screen is no longer blocked.
     */
    public void WiFiLevelCheck() {
        if (!wifi_level_flag) {
            if(main_ProgressDialog44 != null) {
                main_ProgressDialog44.dismiss();
            }
        }
    }

    // polls the battery voltage every 5 seconds
    Handler mHandler_volt = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Runs while the poll is not stopped or while mcount is below 10. Each run re-posts
            // itself five seconds later and subtracts 1, so with replies arriving mcount moves
            // between -1 and 0. Without replies on the blackbox network: the first run reaches -1
            // and sends a request, the second reaches -2, sets UnExtVolt to 0 and sends nothing,
            // and the third reaches -3, removes the pending message and stops the poll.
            if (!isStop || mcount<10) {

                mParkPhotoValue = 1;
                mHandler_volt.sendEmptyMessageDelayed(mwhat, 5000);
                mcount--;
                if (Objects.equals(ipAddress, "192.168.100.1")) {
                    MainProtocol.CNSSimpleIndex cIndx77 = new MainProtocol.CNSSimpleIndex();
                    cIndx77.setIndex(0);

                    // Requests go out only while the live view is the target (targetActivity 0).
                    if (mcount >= -1) {
                        if (MainProtocol.targetActivity == 0) {
                            MainProtocol.sendCommand(40908, cIndx77.getBytes(), 0);
                            UnExtVolt = 1;
                        }
                    } else {
                        UnExtVolt = 0;
                    }
                }
                if (mcount == -3) {
                    if ((mHandler_volt.hasMessages(mwhat))) {
                        mHandler_volt.removeMessages(mwhat);
                        isStop = true;
                        mcount = 0;
                    }
                }
            }
        }
    };

    /**
     * Error popup whose button quits unless a reboot is pending.
     */
    public void displayPlayFailedAlert(String title, String message) {
        complete_popup_quit(title, message, getResources().getString(R.string.action_confirm));
    }

    /**
     * Wi-Fi notice with a settings button (leftListener) and a close button (rightListener).
     */
    public void WiFi_Error_box() {

        String title;
        String message;
        title = mContext.getResources().getString(R.string.wifi_connect_error1);
        message = mContext.getResources().getString(R.string.preview_wifi_error_box_title);

        mCustomDialog = new CustomDialog2(
                getContext(), title,
                message, true, leftListener, rightListener);
        mCustomDialog.show();
    }


    /**
     * Receive-failure popup stored in the shared slot. Its button restarts MainActivity before
     * quitting, unless a reboot is pending.
     */
    private static void complete_popup_quit_displayFileDownAlert(String title, String message, String button) {

        mCustomDialog4 = new CustomDialog4(mContext, title, message, button,
                downloadcomplete_popup_leftListener_displayFileDownAlert);
        mCustomDialog4.show();
    }

    /**
     * Popup whose "OK" quits the app.
     */
    private static void complete_popup_quit(String title, String message, String button) {

        mCustomDialog4 = new CustomDialog4(mContext, title, message, button,
                downloadcomplete_popup_leftListener);
        mCustomDialog4.show();
    }

    /**
     * Creates a new error dialog on every call. leftListener2 opens the network list and
     * rightListener2 closes the dialog. onUnavailable checks mCustomDialog3 so that it does not
     * open a second one.
     */
    public void wifiErrorDialog() {
        mCustomDialog3 = new WiFiErrorDialog(getContext(), leftListener2, rightListener2);
        mCustomDialog3.show();
    }

    /**
     * Info popup stored in the shared slot; its button only closes it.
     */
    private static void complete_popup(String title, String message, String button) {

        mCustomDialog4 = new CustomDialog4(mContext, title, message, button,
                downloadcomplete_popup_leftListener1);
        mCustomDialog4.show();
    }
}
