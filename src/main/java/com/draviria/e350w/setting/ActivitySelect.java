/*
 * Drives a device setting picker. A tap on a row sends that row's index to the device through
 * MainProtocol, either at once or after a confirm dialog, and the static onReceive later applies
 * the device's reply. onCreate must run first, because onReceive, the main-looper handlers and
 * displayInfoAlert all use the static list view, adapter, config and context it stores. A
 * successful reply copies mSelectedOpt into the matching CNSConfig field, which the adapter shares
 * by reference, and then redraws the check marks. A failed reply shows an error dialog. A stop
 * while the onStart flag is still raised closes the socket, turns Wi-Fi off and ends the process.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog2;
import com.drasalin.CustomDialog4;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;

/**
 * This screen lists the options of one setting menu, chosen by the "draviria.e350w.menu.position"
 * extra. It sends the picked option to the device and marks the current one from the CNSConfig
 * extra.
 */
public class ActivitySelect extends Activity {
    private static final String TAG = ActivitySelect.class.getSimpleName();
    /**
     * Single toast reused by displayInfoToast, so a repeated message replaces the visible text
     * instead of queuing another toast.
     */
    private Toast mToast = null;
    private CustomDialog2 mCustomDialog2;
    /**
     * Static so that onReceive, the main-looper handlers and displayInfoAlert can reach the list.
     * It is assigned in onCreate. Each tap disables it until a reply, a dialog's cancel button or
     * an error alert enables it again.
     */
    private static ListView mListView;
    private ArrayList<SettingSelectItem> mAlSettingSelectList;
    /**
     * Static so listUpdateHandler can redraw the rows. Its enable flag decides whether later taps
     * send anything.
     */
    private static SettingSelectAdapter mSettingSelectAdapter;
    /**
     * The same CNSConfig object the adapter holds. onReceive writes confirmed values into it,
     * onReceive_NonnetCmd copies local choices into it, and the back key returns it to the calling
     * activity.
     */
    private static CNSConfig mConfig;
    /**
     * Row index kept between a tap on the quality menu and the confirm button of its dialog. The
     * framerate and rear channel fields below play the same role for their dialogs.
     */
    private int mQualityAlertpos;
    private int mFramerateAlertpos;
    private int mRearChannlAlertpos;
    /**
     * Points at the most recently created instance; onCreate assigns it.
     */
    public static ActivitySelect activity;
    /**
     * Menu index from the intent. It selects the row set, the command sent on a tap and the config
     * field that isChecked compares.
     */
    private int mMunuPostion;
    /**
     * Row index of the last tap, stored before any command is sent. onReceive copies it into
     * whichever config field the reply names, so it must still hold that row when the reply
     * arrives.
     */
    private static int mSelectedOpt;
    /**
     * Reused by the Wi-Fi auto connection and theme cases to write their SharedPreferences.
     */
    private SharedPreferences.Editor editor;
    /**
     * Explanation text under the header; only menu 3 fills it, from isChecked.
     */
    private TextView exTextView;
    private TextView text_selectTitle;
    /**
     * Header titles from R.array.setting_list, indexed by menu position when isChecked writes the
     * header.
     */
    public String[] SettingListName;


    /**
     * Builds the screen in the order the later steps need. The statics mContext and activity are
     * set first, then the menu index and config are read from the intent, and the adapter receives
     * the same CNSConfig object that mConfig holds. A missing config extra leaves mConfig null,
     * and any later field access on it would then fail. SettingListName is filled after
     * setAdapter, but the adapter only reads it from getView, when the list is laid out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        setContentView(R.layout.activity_select);
        mContext = this;
        activity = this;
        Intent intent = getIntent();
        // Defaults to menu 0 when the extra is absent.
        mMunuPostion = intent.getIntExtra("draviria.e350w.menu.position", 0);
        mConfig = intent.getParcelableExtra("draviria.e350w.config");

        mListView = findViewById(R.id.setting_select_listview);

        // The adapter starts enabled, so the first tap can send a command.
        mAlSettingSelectList = getSettingListItems(mMunuPostion);
        mSettingSelectAdapter = new SettingSelectAdapter(this, mAlSettingSelectList,
                mConfig, mMunuPostion, true);

        mListView.setAdapter(mSettingSelectAdapter);
        // Clicks go to ibSettingSelectClickListener, which dispatches on mMunuPostion rather than
        // on the row contents.
        mListView.setOnItemClickListener(ibSettingSelectClickListener);

        SettingListName = getResources().getStringArray(R.array.setting_list);

        MainFreeView.UnExtVolt = 0;

        text_selectTitle = findViewById(R.id.maipage);
        exTextView = findViewById(R.id.explanation);
        // Cleared here; isChecked fills it only for menu 3.
        exTextView.setText("");
        exTextView.setTextColor(Color.parseColor("#FFFFFF"));

        // Only theme values 0 and 1 recolour the header; any other value keeps the colour from the
        // layout.
        if (MainActivity.themeNum == 0) {
            text_selectTitle.setTextColor(Color.parseColor("#FF0000"));
        } else if (MainActivity.themeNum == 1) {
            text_selectTitle.setTextColor(Color.parseColor("#E7B600"));
        }
    }

    @Override
    protected void onStart() {
        // Raises the teardown flag read by onStop. The back key lowers it, so an ordinary return
        // to the caller keeps the connection open.
        MainProtocol.OnStopFlag2 = true;
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart()");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Runs the teardown only while the flag raised in onStart is still up, as when the screen
        // stops without the back key. Index 0 is sent with NAT_CMD_NET_CONNECT_STATE3 before
        // finishSocket, so it goes out while the connection is still open. The 100 ms sleep on the
        // main thread comes before Wi-Fi is turned off.
        if (MainProtocol.OnStopFlag2) {
            MainProtocol.CNSSimpleIndex stopCmd = new MainProtocol.CNSSimpleIndex();
            stopCmd.setIndex(0);
            MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, stopCmd.getBytes(), -1);

            MainProtocol.finishSocket();

            SystemClock.sleep(100);
            // 와이파이 비활성화
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(false);
            }

            // When mShareValue is anything but 1, MainActivity is finished if it exists and the
            // process is killed at once. When it is 1, this screen finishes first and the kill
            // waits 1500 ms.
            if (MainFileListView.mShareValue != 1) {
                Logger.e("mShareValue 99999_I: " + MainFileListView.mShareValue);
                if (MainActivity.activity != null) {
                    Logger.e("MainActivity.activity.finish();");
                    MainActivity.activity.finish();
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                // Created on the main thread inside onStop, so the delayed kill runs on the main
                // looper after finish() has been requested.
                final Handler mWaitHandler = new Handler();
                mWaitHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 1500);

                finish();
            }
        } else {
            // The back key lowered the flag, so only a log line is written and the socket and
            // Wi-Fi are left as they are.
            Logger.e("\u0411\u0427\u0411\u0446\u0451?\u0410\u042a");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back lowers the onStop flag and sets RESULT_OK with the possibly updated config and the
        // adapter's enable state; super then finishes the activity as usual. Other keys pass
        // straight through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainProtocol.OnStopFlag2 = false;
            Intent intent = new Intent();
            intent.putExtra("draviria.e350w.config", mConfig);
            intent.putExtra("draviria.e350w.enable", mSettingSelectAdapter.getEnable());
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the toast once with mContext, then only swaps its text, so a burst of errors shows a
     * single toast carrying the latest message.
     */
    public void displayInfoToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * Shared error path for the tap handlers and for onReceive through displayAlertHandler. It
     * re-enables the list first, because an error ends the pending change, then shows a one-button
     * CustomDialog4 labelled with action_confirm. It touches views, so it must run on the main
     * thread, and it needs mContext from onCreate.
     */
    public static void displayInfoAlert(String msgTitle, String msgInfo) {
        mListView.setEnabled(true);
        Context context = mContext;
        String btnConfirm = context.getResources().getString(R.string.action_confirm);
        complete_popup(msgTitle, msgInfo, btnConfirm);
    }

    /**
     * Saves the tapped row and the failure-alert title, then opens the confirm dialog from
     * recordquality_btn. Nothing is sent until that dialog's left button is pressed, and the list
     * stays disabled meanwhile.
     */
    public void displayRecorderQualityAlert(int optPos) {
        Resources appRes = getResources();
        String title = appRes.getString(R.string.setting_recorder_quality_title);
        String info = appRes.getString(R.string.setting_recorder_quality_info);
        String btnConfirm = appRes.getString(R.string.action_confirm);
        String btnCancel = appRes.getString(R.string.action_cancel);
        m_msgTitleRecordQuality = getResources().getString(R.string.setting_recorder_quality_title);

        mQualityAlertpos = optPos;
        recordquality_btn();
    }

    /**
     * Same deferred flow as the quality menu, for framerate: the row waits in mFramerateAlertpos
     * until recordFramerate_leftListener sends it.
     */
    public void displayRecorderFramerateAlert(int optPos) {
        Resources appRes = getResources();
        String title = appRes.getString(R.string.setting_framerate_title);
        String info = appRes.getString(R.string.setting_framerate_info);
        String btnConfirm = appRes.getString(R.string.action_confirm);
        String btnCancel = appRes.getString(R.string.action_cancel);

        m_msgTitleRecordQuality = getResources().getString(R.string.setting_framerate_title);
        mFramerateAlertpos = optPos;
        recordFramerate_btn();
    }

    /**
     * Asks before changing the partition with a non-cancelable AlertDialog, so only its two
     * buttons close it. Confirm sends optPos with command 40882. A negative return shows the
     * partition error, which also unlocks the list. After a successful send the list stays locked
     * until onReceive handles a reply. Cancel unlocks the list and sends nothing.
     */
    public void displayPartitionAlert(final int optPos) {
        final String msgTitle = getResources().getString(R.string.setting_partition_title);
        String msgInfo = getResources().getString(R.string.setting_partition_info);
        String btnConfirm = getResources().getString(R.string.action_confirm);
        String btnCancel = getResources().getString(R.string.action_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msgInfo).setCancelable(false).setPositiveButton(btnConfirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MainProtocol.CNSSimpleIndex cmd = new MainProtocol.CNSSimpleIndex();

                cmd.setIndex(optPos);
                // The third argument 3 is passed in the same way as in every tap send in this
                // screen; only a result below zero is treated as a failure.
                if (MainProtocol.sendCommand(40882, cmd.getBytes(), 3) < 0) {
                    String msgInfo = getResources().getString(R.string.setting_partition_error);
                    displayInfoAlert(msgTitle, msgInfo);
                }

            }
        }).setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mListView.setEnabled(true);
                dialog.cancel();
            }
        });

        // Title and icon are set on the built dialog rather than on the builder, just before it is
        // shown.
        AlertDialog alert = builder.create();
        alert.setTitle(msgTitle);
        alert.setIcon(R.drawable.ic_launcher);
        alert.show();
    }

    /**
     * Keeps the row for rearCameraChannel_leftListener and opens its confirm dialog; nothing
     * reaches the device before confirm.
     */
    public void displayRearCameraChannelAlert(int optPos) {
        m_msgTitleRecordQuality = getResources().getString(R.string.setting_framerate_title);

        mRearChannlAlertpos = optPos;
        rearCameraChannel_btn();
    }

    /**
     * Turns row nIndex of ActivitySetting.settingDefs.SETTING_ROW into list items, one per string
     * and in order. A row's list position is therefore the option index later sent to the device.
     * For example, nIndex 10 with a row of three titles gives items at positions 0, 1 and 2. A
     * null table or a negative or too large nIndex gives an empty list. An exception is printed
     * and the items added so far are returned.
     */
    public ArrayList<SettingSelectItem> getSettingListItems(int nIndex) {
        ArrayList<SettingSelectItem> settingSelectList = new ArrayList<ActivitySelect.SettingSelectItem>();
        int idx = 0;

        try {
            if (ActivitySetting.settingDefs != null) {
                String[][] settingRow = ActivitySetting.settingDefs.SETTING_ROW;
                if (settingRow != null && nIndex >= 0 && nIndex < settingRow.length) {
                    for (idx = 0; idx < settingRow[nIndex].length; idx++) {
                        SettingSelectItem settingSelectItem = new SettingSelectItem();
                        settingSelectItem.setTitle(settingRow[nIndex][idx]);
                        settingSelectList.add(settingSelectItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return settingSelectList;
    }

    /**
     * These handlers are bound to the main looper, so onReceive can post to them from whatever
     * thread calls it and the views are still touched on the main thread. This one redraws the
     * rows so that the check marks follow the updated config.
     */
    static final Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            mSettingSelectAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Posted by onReceive for every reply, success or failure, before any other handling.
     */
    static final Handler listEnableHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            mListView.setEnabled(true);
        }
    };

    /**
     * msg.obj must be a String[] holding the title and then the message; onReceive builds it that
     * way.
     */
    static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            String title_info[] = (String[]) msg.obj;
            displayInfoAlert(title_info[0], title_info[1]);
        }
    };

    // Shows the reboot notice, then relaunches the app after 45 seconds
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        // Posted after successful replies for partition, 40962, 41099 and the rear camera channel.
        // The notice is made non-cancelable and the socket is closed immediately, before the wait.
        // The inner Handler is created while handling on the main looper, so its delayed task also
        // runs there. That task dismisses the dialog, starts MainActivity and then kills this
        // process.
        public void handleMessage(Message msg) {
            Resources appRes = mContext.getResources();
            String msgInfo = null;

            msgInfo = appRes.getString(R.string.blackbox_reboot_info);

            // Kept in the static mProgressDialog so that the delayed task can dismiss it.
            mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(msgInfo);
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

            MainProtocol.finishSocket();

            Handler mWaitHandler = new Handler();
            mWaitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);

                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 45000);
        }
    };

    /**
     * Applies a theme or Wi-Fi auto connection choice made while a socket was connected. In that
     * case the tap handler only updated MainActivity and raised a MainProtocol flag. The theme
     * flag is checked first, so when both flags are up a single call copies only the theme. The
     * flags are left raised here. The method needs mConfig from onCreate.
     */
    public static void onReceive_NonnetCmd() {
        if (MainProtocol.CMD_THEMA_CHANGE_ON) {
            mConfig.m_thema = MainActivity.themeNum;
        } else if (MainProtocol.CMD_WIFI_AUTO_CONNECTION_CHANGE_ON) {
            mConfig.uWiFiAutoConnection = MainActivity.wifiAutoConnection;
        }
    }

    /**
     * Handles a device reply. cmd selects the config field, and data is parsed into a CNSResult
     * whose negative result means failure. On success the field receives mSelectedOpt, so the
     * reply must belong to the last tap. On failure a title and message go to displayAlertHandler.
     * Example: tap row 2 in menu 14, then a 40867 reply with result 0 sets nVoiceVolume to 2, and
     * the redraw moves the check to row 2.
     */
    public static void onReceive(int cmd, byte[] data) {

        Resources appRes = mContext.getResources();
        String msgTitle = null;
        String msgInfo = null;
        String title_info[] = null;

        MainProtocol.CNSResult cnsRet = new MainProtocol.CNSResult(data);
        int ret = cnsRet.getResult();

        // Posted before the switch, so the list unlocks even for an error or for a cmd that no
        // case handles.
        listEnableHandler.sendMessage(listEnableHandler.obtainMessage());

        switch (cmd) {
            case MainProtocol.NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY_RESP:
                // Each case below follows this shape: a negative ret queues an alert, otherwise
                // mSelectedOpt is stored; only the title, message and field differ.
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nNormalImpactSensitivity = mSelectedOpt;
                }
                break;

            case 40867:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nVoiceVolume = mSelectedOpt;
                }
                break;

            case 40869:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nLCDBrightness = mSelectedOpt;
                }
                break;
            case 40871:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nContrast = mSelectedOpt;
                }
                break;
            case 40873:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nSwitchScreen = mSelectedOpt;
                }
                break;
            case 40875:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nParkingLowPower = mSelectedOpt;
                }
                break;
            case 40877:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nParkingOPTime = mSelectedOpt;
                }
                break;
            case 40881:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nVoiceGuide = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_SET_PARTITION_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_partition_title);
                    msgInfo = appRes.getString(R.string.setting_partition_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    // Besides storing the value, a partition change posts to handler, which shows
                    // the reboot notice and restarts the app.
                    mConfig.nPartition = mSelectedOpt;
                    handler.sendMessage(handler.obtainMessage());
                }
                break;
            case MainProtocol.NAT_CMD_SET_CRASH_EVENT_ALARM_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nCrashEventAlarm = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_SET_BITRATE_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.uBitrate = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_SET_USE_LED_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.uLed = mSelectedOpt;
                }
                break;
            case 40962:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_recorder_quality_title);
                    msgInfo = appRes.getString(R.string.setting_recorder_quality_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    // Recording quality also triggers the reboot notice on success; the failure
                    // path uses the quality-specific error text.
                    mConfig.nRecordQuality = mSelectedOpt;
                    handler.sendMessage(handler.obtainMessage());
                }
                break;
            case 40968:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nWhiteBalance = mSelectedOpt;
                }
                break;
            case 40970:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nExposure = mSelectedOpt;
                }
                break;
            case 40974:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nMute = mSelectedOpt;
                }
                break;
            case 40980:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.uLanguage = mSelectedOpt;
                }
                break;
            case 40982:
                // For the listed VER_CHECK values this reply is ignored: there is no alert and no
                // config change, although the list is still redrawn when ret is not negative.
                if (MainProtocol.VER_CHECK != 9 && MainProtocol.VER_CHECK != 13 && MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21
                        && MainProtocol.VER_CHECK != 14 && MainProtocol.VER_CHECK != 25 && MainProtocol.VER_CHECK != 33 && MainProtocol.VER_CHECK != 26 && MainProtocol.VER_CHECK != 31 && MainProtocol.VER_CHECK != 34
                        && MainProtocol.VER_CHECK != 28 && MainProtocol.VER_CHECK != 32 && MainProtocol.VER_CHECK != 29) {
                    if (ret < 0) {
                        msgTitle = appRes.getString(R.string.setting_title);
                        msgInfo = appRes.getString(R.string.setting_save_error);
                        title_info = new String[]{msgTitle, msgInfo};
                        Message m = displayAlertHandler.obtainMessage();
                        m.obj = title_info;
                        displayAlertHandler.sendMessage(m);
                    } else {
                        mConfig.uAdas = mSelectedOpt;
                    }
                }
                break;
            case MainProtocol.NAT_CMD_SET_PARK_IMPACT_SENSITIVITY_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nParkImpactSensitivity = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_CONVERT_GPS_SPEED_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.uConvertGPSSpeed = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_TIMELAPSE_RESP:
                // The opposite gate: timelapse replies are applied only for the listed VER_CHECK
                // values or when PLATFORM_CEHCK is 1.
                if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21
                        || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 19 || MainProtocol.PLATFORM_CEHCK == 1) {
                    if (ret < 0) {
                        msgTitle = appRes.getString(R.string.setting_title);
                        msgInfo = appRes.getString(R.string.setting_save_error);
                        title_info = new String[]{msgTitle, msgInfo};
                        Message m = displayAlertHandler.obtainMessage();
                        m.obj = title_info;
                        displayAlertHandler.sendMessage(m);

                    } else {
                        mConfig.uTimelapse = mSelectedOpt;
                    }
                }
                break;
            case MainProtocol.NAT_CMD_EXT_BAT_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.uExtBat = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_SET_WIFI_PARK_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nParkWifiOff = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_SET_GPS_SWITCH_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nGPS = mSelectedOpt;
                }
                break;
            case 41099:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_framerate_title);
                    msgInfo = appRes.getString(R.string.setting_framerate_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nFramerate = mSelectedOpt;
                    // Framerate, like quality and partition, posts the reboot notice after storing
                    // the value.
                    handler.sendMessage(handler.obtainMessage());
                }
                break;
            case MainProtocol.NAT_CMD_NIGHT_VISION_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.nNightVisionMQ500 = mSelectedOpt;
                }
                break;
            case MainProtocol.NAT_CMD_SET_REAR_CAMERA_CHANNEL_RESP:
                Logger.e("후방 녹화채널 수 변경 " + mSelectedOpt);
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    Logger.e("후방 녹화채널 수 변경 " + mSelectedOpt);
                    mConfig.nRearCameraChannel = mSelectedOpt;
                    // A rear camera channel change also ends in the reboot notice.
                    handler.sendMessage(handler.obtainMessage());
                }
                break;
            case MainProtocol.NAT_CMD_VIDEO_OUT_RESP:
                if (ret < 0) {
                    msgTitle = appRes.getString(R.string.setting_title);
                    msgInfo = appRes.getString(R.string.setting_save_error);
                    title_info = new String[]{msgTitle, msgInfo};
                    Message m = displayAlertHandler.obtainMessage();
                    m.obj = title_info;
                    displayAlertHandler.sendMessage(m);
                } else {
                    mConfig.videoOut = mSelectedOpt;
                }
                break;

            // Always shows an alert and changes no field. A negative ret gives the save error; any
            // other value gives the setting_error_ver text.
            case MainProtocol.NAT_CMD_INVALID_CMD_RESP:
                msgTitle = appRes.getString(R.string.setting_title);
                if (ret < 0) {
                    msgInfo = appRes.getString(R.string.setting_save_error);
                } else
                    msgInfo = appRes.getString(R.string.setting_error_ver);
                title_info = new String[]{msgTitle, msgInfo};
                Message m = displayAlertHandler.obtainMessage();
                m.obj = title_info;
                displayAlertHandler.sendMessage(m);
                break;
        }

        // Runs after every case, including cmd values with no case and gated cases that changed
        // nothing, so a non-negative result always triggers a redraw.
        if (ret >= 0) {
            listUpdateHandler.sendMessage(listUpdateHandler.obtainMessage());
        }
    }

    /**
     * Row model. getSettingListItems sets only the title; the index keeps its default of 0.
     */
    public class SettingSelectItem {
        private String title;
        private int nIndex;

        public void setIndex(int nIndex) {
            this.nIndex = nIndex;
        }

        public int getIndex() {
            return nIndex;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Adapter over the rows. Its mConfig field shadows the activity's static field but refers to
     * the same CNSConfig object passed in onCreate, so values that onReceive stores appear on the
     * next redraw. mEnable starts true and is switched off after a failed send.
     */
    public class SettingSelectAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<SettingSelectItem> item;
        private boolean mEnable;
        private CNSConfig mConfig;
        private int menuPos;

        public SettingSelectAdapter(Context c, ArrayList<SettingSelectItem> item, CNSConfig config, int nMenuPos, boolean enable) {
            context = c;
            this.item = item;
            this.menuPos = nMenuPos;
            mConfig = config;
            mEnable = enable;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the list offers one; otherwise setting_select_item is
            // inflated. The title and check views are looked up again on every call.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater LayoutInflater = android.view.LayoutInflater.from(context);
                convertView = LayoutInflater.inflate(R.layout.setting_select_item, parent, false);
            }

            holder.tvTitle = convertView.findViewById(R.id.textViewTitle);
            holder.ivCheck = convertView.findViewById(R.id.imageViewNavigationAccept);
            holder.tvTitle.setText(item.get(position).getTitle());
            holder.tvTitle.setTextColor(Color.WHITE); //글씨색

            // isChecked compares the row index with one config value, so at most one row, the one
            // equal to that value, shows the check. Every call also rewrites the header as a side
            // effect.
            if (isChecked(position)) {
                holder.ivCheck.setVisibility(View.VISIBLE); //체크표시
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            return convertView;
        }

        public class ViewHolder {
            TextView tvTitle;
            ImageView ivCheck;
        }

        /**
         * Switched off by the tap and dialog handlers after a failed send; the back key reports
         * the value to the caller.
         */
        public void setEnable(boolean enable) {
            mEnable = enable;
        }

        public boolean getEnable() {
            return mEnable;
        }

        /**
         * Replaces the backing list only; the view does not redraw until notifyDataSetChanged is
         * called.
         */
        public void invalidateAdapterItems(ArrayList<SettingSelectItem> item) {
            this.item = item;
        }

        // Sets the menu title and reports whether the option is the current setting
        public boolean isChecked(int optPos) {
            // Chooses one of two tables using VER_CHECK and PLATFORM_CEHCK. When a listed value
            // matches, menus 8, 9, 29 and 30 are recognised and menu 6 is not; otherwise menu 6 is
            // recognised and those four are not. For a menu that no case handles, every row
            // returns false and the header is left unchanged.
            if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 ||
                    MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 16
                    || MainProtocol.VER_CHECK == 19 || MainProtocol.PLATFORM_CEHCK == 1) {
                // Each case also writes SettingListName[menuPos] into the header, so the title
                // appears on the first getView and is rewritten on each redraw. SettingListName
                // needs more than menuPos entries.
                switch (menuPos) {
                    case 3:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        exTextView.setText(R.string.setting_parking_wifi_mode_ex);
                        // Example: with nParkWifiOff equal to 1, row 1 is checked and rows 0 and 2
                        // are not. Menu 3 is the only case that also fills the explanation text.
                        if (optPos == mConfig.nParkWifiOff)
                            return true;
                        return false;

                    case 4:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uWiFiAutoConnection)
                            return true;
                        return false;

                    case 10:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nRecordQuality)
                            return true;
                        return false;

                    case 13:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nNormalImpactSensitivity) {
                            return true;
                        }
                        return false;

                    case 14:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nVoiceVolume) {
                            return true;
                        }
                        return false;

                    case 22:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nCrashEventAlarm) {
                            return true;
                        }
                        return false;

                    case 23:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nParkingLowPower) {
                            return true;
                        }
                        return false;

                    case 25:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nParkingOPTime) {
                            return true;
                        }
                        return false;

                    case 20:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nSwitchScreen) {
                            return true;
                        }
                        return false;

                    case 27:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uLed) {
                            return true;
                        }
                        return false;

                    case 16:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nLCDBrightness) {
                            return true;
                        }
                        return false;

                    case 17:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nWhiteBalance) {
                            return true;
                        }
                        return false;

                    case 18:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nContrast) {
                            return true;
                        }
                        return false;
                    case 19:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nExposure) {
                            return true;
                        }
                        return false;

                    case 15:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nMute) {
                            return true;
                        }
                        return false;

                    case 26:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nVoiceGuide) {
                            return true;
                        }
                        return false;

                    case 34:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uLanguage) {
                            return true;
                        }
                        return false;

                    case 11:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uBitrate) {
                            return true;
                        }
                        return false;

                    case 12:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nFramerate) {
                            return true;
                        }
                        return false;

                    case 36:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nPartition) {
                            return true;
                        }
                        return false;

                    case 28:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uExtBat) {
                            return true;
                        }
                        return false;

                    case 32:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nGPS) {
                            return true;
                        }
                        return false;
                    case 33:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uConvertGPSSpeed) {
                            return true;
                        }
                        return false;
                    case 24:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nParkImpactSensitivity)
                            return true;
                        return false;
                    case 9:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uTimelapse) {
                            return true;
                        }
                        return false;

                    case 8:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nRearCameraChannel) {
                            return true;
                        }
                        return false;

                    case 29:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.videoOut) {
                            return true;
                        }
                        return false;

                    case 30:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nNightVisionMQ500) {
                            return true;
                        }
                        return false;

                    case 41:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.m_thema) {
                            return true;
                        }
                        return false;
                }
            } else {
                // Table used for every VER_CHECK and PLATFORM_CEHCK combination not listed above.
                // It adds menu 6, which compares uAdas.
                switch (menuPos) {
                    case 3:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        exTextView.setText(R.string.setting_parking_wifi_mode_ex);
                        if (optPos == mConfig.nParkWifiOff)
                            return true;
                        return false;

                    case 4:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uWiFiAutoConnection)
                            return true;
                        return false;

                    case 6:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uAdas) {
                            return true;
                        }
                        return false;
                    case 10:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nRecordQuality)
                            return true;
                        return false;

                    case 13:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nNormalImpactSensitivity) {
                            return true;
                        }
                        return false;

                    case 14:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nVoiceVolume) {
                            return true;
                        }
                        return false;

                    case 22:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nCrashEventAlarm) {
                            return true;
                        }
                        return false;

                    case 23:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nParkingLowPower) {
                            return true;
                        }
                        return false;

                    case 24:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nParkImpactSensitivity) {
                            return true;
                        }
                        return false;

                    case 25:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nParkingOPTime) {
                            return true;
                        }
                        return false;

                    case 20:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nSwitchScreen) {
                            return true;
                        }
                        return false;

                    case 27:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uLed) {
                            return true;
                        }
                        return false;

                    case 16:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nLCDBrightness) {
                            return true;
                        }
                        return false;

                    case 17:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nWhiteBalance) {
                            return true;
                        }
                        return false;

                    case 18:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nContrast) {
                            return true;
                        }
                        return false;
                    case 19:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nExposure) {
                            return true;
                        }
                        return false;

                    case 15:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nMute) {
                            return true;
                        }
                        return false;

                    case 26:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nVoiceGuide) {
                            return true;
                        }
                        return false;

                    case 34:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uLanguage) {
                            return true;
                        }
                        return false;

                    case 11:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uBitrate) {
                            return true;
                        }
                        return false;

                    case 12:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nFramerate) {
                            return true;
                        }
                        return false;

                    case 36:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nPartition) {
                            return true;
                        }
                        return false;

                    case 28:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uExtBat) {
                            return true;
                        }
                        return false;
                    case 32:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.nGPS) {
                            return true;
                        }
                        return false;
                    case 33:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.uConvertGPSSpeed) {
                            return true;
                        }
                        return false;

                    case 41:
                        text_selectTitle.setText(SettingListName[menuPos]);
                        if (optPos == mConfig.m_thema) {
                            return true;
                        }
                        return false;
                }
            }

            // Reached only when menuPos matches no case in the chosen table.
            return false;
        }
    }


    /**
     * Static so that the static alert path and the restart handler can use them. Each call to
     * complete_popup replaces the stored dialog.
     */
    private static CustomDialog4 mCustomDialog4;
    private static ProgressDialog mProgressDialog;
    /**
     * Set to the activity in onCreate. Every static path resolves resources and builds dialogs
     * through it, so none of them may run before onCreate.
     */
    private static Context mContext;


    /**
     * Dismisses whichever CustomDialog4 complete_popup created last.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog4 != null)
                mCustomDialog4.dismiss();
        }
    };

    /**
     * Builds a new dialog on each call and keeps only the newest in mCustomDialog4.
     */
    private static void complete_popup(String title, String text, String succ) {
        mCustomDialog4 = new CustomDialog4(mContext, title, text, succ, downloadcomplete_popup_leftListener1);
        mCustomDialog4.show();
    }

    /**
     * Confirm button of the quality dialog: sends mQualityAlertpos with command 40961. On a
     * negative return, the error alert uses m_msgTitleRecordQuality as its title and unlocks the
     * list. On success the list stays locked until onReceive handles a reply. The dialog is
     * dismissed in both cases.
     */
    private View.OnClickListener recordquality_leftListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MainProtocol.CNSSimpleIndex recordQualityCmd = new MainProtocol.CNSSimpleIndex();
            recordQualityCmd.setIndex(mQualityAlertpos);

            if (MainProtocol.sendCommand(40961, recordQualityCmd.getBytes(), 3) < 0) {
                String mstrTitle = mContext.getResources().getString(R.string.setting_recorder_quality_error);

                displayInfoAlert(m_msgTitleRecordQuality, mstrTitle);
            }
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    /**
     * Failure-alert title, set by each display method before its dialog opens and read only by
     * recordquality_leftListener.
     */
    private String m_msgTitleRecordQuality;
    /**
     * Cancel button: closes the dialog and unlocks the list, sending nothing.
     */
    private View.OnClickListener recordquality_rightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
            mListView.setEnabled(true);
        }
    };

    /**
     * Shows the quality confirm dialog wired to the two listeners above. mCustomDialog2 keeps it
     * so that either listener can dismiss it.
     */
    public void recordquality_btn() {
        String title = getResources().getString(R.string.setting_recorder_quality_title);
        String text = getResources().getString(R.string.setting_recorder_quality_info);

        // custom dialog
        mCustomDialog2 = new CustomDialog2(mContext, title, text, recordquality_leftListener, recordquality_rightListener);
        mCustomDialog2.show();
    }

    /**
     * Sends mFramerateAlertpos with NAT_CMD_RECORD_FRAMERATE. On a send failure, besides the
     * alert, the adapter is switched off, so later taps only show a toast.
     */
    private View.OnClickListener recordFramerate_leftListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MainProtocol.CNSSimpleIndex recordQualityCmd = new MainProtocol.CNSSimpleIndex();
            recordQualityCmd.setIndex(mFramerateAlertpos);

            if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_RECORD_FRAMERATE, recordQualityCmd.getBytes(), 3) < 0) {
                String mStrTitle = getResources().getString(R.string.setting_title);
                String mStrInfo = getResources().getString(R.string.setting_save_error);

                displayInfoAlert(mStrTitle, mStrInfo);
                mSettingSelectAdapter.setEnable(false);
            }
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    /**
     * Same cancel behaviour for the framerate dialog.
     */
    private View.OnClickListener recordFramerate_rightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
            mListView.setEnabled(true);
        }
    };

    /**
     * The three confirm dialogs share mCustomDialog2, so each listener dismisses whichever of them
     * was opened last.
     */
    public void recordFramerate_btn() {
        String title = getResources().getString(R.string.setting_framerate_title);
        String text = getResources().getString(R.string.setting_framerate_info);

        // custom dialog
        mCustomDialog2 = new CustomDialog2(mContext, title, text, recordFramerate_leftListener, recordFramerate_rightListener);
        mCustomDialog2.show();
    }

    /**
     * Sends mRearChannlAlertpos with NAT_CMD_SET_REAR_CAMERA_CHANNEL. A send failure switches the
     * adapter off; a successful reply later brings the reboot notice through onReceive.
     */
    private View.OnClickListener rearCameraChannel_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainProtocol.CNSSimpleIndex recordQualityCmd = new MainProtocol.CNSSimpleIndex();
            recordQualityCmd.setIndex(mRearChannlAlertpos);

            if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_REAR_CAMERA_CHANNEL, recordQualityCmd.getBytes(), 3) < 0) {
                String mStrTitle = getResources().getString(R.string.setting_title);
                String mStrInfo = getResources().getString(R.string.setting_save_error);

                displayInfoAlert(mStrTitle, mStrInfo);
                mSettingSelectAdapter.setEnable(false);
            }
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    /**
     * Same cancel behaviour for the rear channel dialog.
     */
    private View.OnClickListener rearCameraChannel_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
            mListView.setEnabled(true);
        }
    };

    public void rearCameraChannel_btn() {
        String title = getResources().getString(R.string.setting_rear_camera_channel_title);
        String text = getResources().getString(R.string.setting_rear_camera_channel_info);

        // custom dialog
        mCustomDialog2 = new CustomDialog2(mContext, title, text, rearCameraChannel_leftListener, rearCameraChannel_rightListener);
        mCustomDialog2.show();
    }

    /**
     * Handles a tap in three steps: lock the list, refuse the tap when the adapter is off, then
     * act on mMunuPostion. Some paths unlock the list at once: an unchanged value, an excluded
     * version, a local-only setting, the default case, or a failed send through displayInfoAlert.
     * Other paths leave it locked until a dialog button or onReceive unlocks it. Tapping the row
     * that already matches the config sends nothing.
     */
    AdapterView.OnItemClickListener ibSettingSelectClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mListView.setEnabled(false);
            // After an earlier send failure the adapter is off, so this tap only shows
            // setting_error and unlocks the list.
            if (mSettingSelectAdapter.getEnable() == false) {
                String msgInfo = getResources().getString(R.string.setting_error);
                displayInfoToast(msgInfo);
                mListView.setEnabled(true);
                return;
            } else {
                MainProtocol.CNSSimpleIndex command = new MainProtocol.CNSSimpleIndex();

                // Stored before any send, so onReceive can copy it into the config when the reply
                // succeeds.
                mSelectedOpt = position;
                String msgTitle = null;
                String msgInfo = null;
                Logger.e("++++ onItemClick() > mMunuPostion: " + mMunuPostion);
                switch (mMunuPostion) {
                    case 6:
                        // For the listed VER_CHECK values menu 6 sends nothing. Otherwise uAdas is
                        // compared with the row and command 40981 is sent.
                        if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 ||
                                MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33
                                || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 32) {
                            mListView.setEnabled(true);
                            break;
                        } else {
                            if (mConfig.uAdas == position) {
                                mListView.setEnabled(true);
                                break;
                            }
                            command.setIndex(position);
                            if (MainProtocol.sendCommand(40981, command.getBytes(), 3) < 0) {
                                msgTitle = getResources().getString(R.string.setting_title);
                                msgInfo = getResources().getString(R.string.setting_save_error);
                                displayInfoAlert(msgTitle, msgInfo);

                                mSettingSelectAdapter.setEnable(false);
                            }
                        }
                        break;
                    case 7:
                        // Menu 7 follows the same pattern with a shorter version list, comparing
                        // uLDWS and sending NAT_CMD_FSS_LWDS.
                        if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 ||
                                MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14) {
                            mListView.setEnabled(true);
                            break;
                        } else {
                            if (mConfig.uLDWS == position) {
                                mListView.setEnabled(true);
                                break;
                            }
                            command.setIndex(position);
                            if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_FSS_LWDS, command.getBytes(), 3) < 0) {
                                msgTitle = getResources().getString(R.string.setting_title);
                                msgInfo = getResources().getString(R.string.setting_save_error);
                                displayInfoAlert(msgTitle, msgInfo);

                                mSettingSelectAdapter.setEnable(false);
                            }
                        }
                        break;
                    // The usual direct case: skip when unchanged, send the row index, and on a
                    // negative return show the save error and switch the adapter off. After a
                    // successful send the list stays locked until the reply reaches onReceive.
                    case 3:
                        if (mConfig.nParkWifiOff == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_WIFI_PARK, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    // Quality (10), framerate (12), partition (36) and rear channel (8) only open
                    // a confirm dialog here; the command is sent from that dialog.
                    case 10:
                        if (mConfig.nRecordQuality == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        displayRecorderQualityAlert(position);
                        break;

                    case 13:
                        if (mConfig.nNormalImpactSensitivity == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        // Menus 13, 14, 22, 23, 24, 25, 20, 27, 16, 17, 18, 19, 15, 26, 11, 33,
                        // 32, 28, 29, 30 and 9 repeat the menu 3 pattern, each with its own config
                        // field and command code.
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 14:
                        if (mConfig.nVoiceVolume == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40866, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 22:
                        if (mConfig.nCrashEventAlarm == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40884, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 23:
                        if (mConfig.nParkingLowPower == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40874, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 24:
                        if (mConfig.nParkImpactSensitivity == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_PARK_IMPACT_SENSITIVITY, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 25:
                        if (mConfig.nParkingOPTime == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40876, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 20:
                        if (mConfig.nSwitchScreen == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40872, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 27:
                        if (mConfig.uLed == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_USE_LED, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 16:
                        if (mConfig.nLCDBrightness == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40868, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 17:
                        if (mConfig.nWhiteBalance == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40967, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 18:
                        if (mConfig.nContrast == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40870, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 19:
                        if (mConfig.nExposure == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40969, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 15:
                        if (mConfig.nMute == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40973, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 26:
                        if (mConfig.nVoiceGuide == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(40880, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 34:
                        if (mConfig.uLanguage == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        // With PLATFORM_CEHCK equal to 1, the sent index is clamped to 0 or 1: row
                        // 0 sends 0, and rows 1, 2 and above send 1. Other platforms send the row
                        // unchanged.
                        if (MainProtocol.PLATFORM_CEHCK == 1) {
                            if (position >= 1)
                                command.setIndex(1);
                            else
                                command.setIndex(0);
                        } else
                            command.setIndex(position);

                        if (MainProtocol.sendCommand(40979, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 11:
                        if (mConfig.uBitrate == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_BITRATE, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 12:
                        if (mConfig.nFramerate == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        displayRecorderFramerateAlert(position);
                        break;

                    case 36:
                        if (mConfig.nPartition == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        displayPartitionAlert(position);
                        break;

                    // Wi-Fi auto connection is kept on the phone, not sent to the device. The
                    // choice goes to SharedPreferences and MainActivity at once. With no connected
                    // socket the config changes now; with one, only
                    // CMD_WIFI_AUTO_CONNECTION_CHANGE_ON is raised so that onReceive_NonnetCmd
                    // copies the value later. No reply will come, so the list is unlocked and
                    // redrawn here.
                    case 4: {
                        Logger.e("onItemClick() > mConfig.uWiFiAutoConnection: " + mConfig.uWiFiAutoConnection);
                        Logger.e("onItemClick() > optPos = mSelectedOpt: " + position);
                        if (mConfig.uWiFiAutoConnection == position) {
                            mListView.setEnabled(true);
                            break;
                        }

                        SharedPreferences pref = getSharedPreferences("WifiAutoConnection", 0);
                        editor = pref.edit();
                        editor.putInt("WifiAutoConnection", mSelectedOpt);
                        // apply writes in the background; the theme case below uses commit, which
                        // writes before returning.
                        editor.apply();

                        MainActivity.wifiAutoConnection = mSelectedOpt;
                        if (MainProtocol.sSocket == null || !MainProtocol.sSocket.isConnected()) {
                            mConfig.uWiFiAutoConnection = mSelectedOpt;
                        } else {
                            MainProtocol.CMD_WIFI_AUTO_CONNECTION_CHANGE_ON = true;
                        }

                        command.setIndex(position);
                        mListView.setEnabled(true);

                        Message m = listUpdateHandler.obtainMessage();
                        listUpdateHandler.sendMessage(m);
                        break;
                    }

                    case 33:
                        if (mConfig.uConvertGPSSpeed == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_CONVERT_GPS_SPEED, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);
                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 32:
                        if (mConfig.nGPS == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_SET_GPS_SWITCH, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;
                    case 28:
                        if (mConfig.uExtBat == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_EXT_BAT, command.getBytes(), 3) < 0) {

                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);
                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;
                    case 8:
                        Logger.e("onItemClick() > mConfig.uTimelapse: " + mConfig.uTimelapse);
                        Logger.e("onItemClick() > optPos = mSelectedOpt: " + position);
                        if (mConfig.nRearCameraChannel == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        displayRearCameraChannelAlert(position);
                        break;
                    case 29:
                        if (mConfig.videoOut == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_VIDEO_OUT, command.getBytes(), 3) < 0) {

                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);
                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;
                    case 30:
                        if (mConfig.nNightVisionMQ500 == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_NIGHT_VISION, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;

                    case 9:
                        Logger.e("onItemClick() > mConfig.uTimelapse: " + mConfig.uTimelapse);
                        Logger.e("onItemClick() > optPos = mSelectedOpt: " + position);
                        if (mConfig.uTimelapse == position) {
                            mListView.setEnabled(true);
                            break;
                        }
                        command.setIndex(position);
                        if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_TIMELAPSE, command.getBytes(), 3) < 0) {
                            msgTitle = getResources().getString(R.string.setting_title);
                            msgInfo = getResources().getString(R.string.setting_save_error);
                            displayInfoAlert(msgTitle, msgInfo);

                            mSettingSelectAdapter.setEnable(false);
                        }
                        break;
                    // Theme mirrors the Wi-Fi case. It is saved under "theme", applied to
                    // MainActivity.themeNum, and copied into the config either now or later
                    // through CMD_THEMA_CHANGE_ON when a socket is connected. The list is unlocked
                    // and redrawn locally.
                    case 41: {
                        if (mConfig.m_thema == position) {
                            mListView.setEnabled(true);
                            break;
                        }

                        SharedPreferences thema = getSharedPreferences("theme", 0);
                        editor = thema.edit();
                        editor.putInt("theme", mSelectedOpt);
                        editor.commit();

                        MainActivity.themeNum = mSelectedOpt;
                        if (MainProtocol.sSocket == null || !MainProtocol.sSocket.isConnected()) {
                            mConfig.m_thema = mSelectedOpt;
                        } else {
                            MainProtocol.CMD_THEMA_CHANGE_ON = true;
                        }
                        command.setIndex(position);
                        mListView.setEnabled(true);

                        Message m = listUpdateHandler.obtainMessage();
                        listUpdateHandler.sendMessage(m);
                        break;
                    }

                    // A menu index with no case here only unlocks the list.
                    default:
                        mListView.setEnabled(true);
                        break;
                }
            }
        }
    };

}
