/*
 * Lets the user set the left and right lane-departure values and sends them to the device as one
 * packed int. onCreate unpacks the current value from the CNSConfig extra into two NumberPickers,
 * whose range and labels depend on MainProtocol.VER_CHECK. Confirm packs the two picks, sends the
 * command and finishes after 200 ms. The static onReceive stores the packed value in the shared
 * config once the device answers with a non-negative result. onStart, onStop and the button and
 * key handlers share the static OnStopFlag2 rule used across these setting screens.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog4;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.nio.ByteBuffer;

public class ActivityLdws extends Activity {
    public String[] SettingListName;
    private Button mButtonCancel;
    private static Button mButtonConfirm;
    /** Instance context */
    private static Context mContext;
    /** Instance data */
    private static CNSConfig mConfig;
    private int mSelectedOpt_L;
    private int mSelectedOpt_R;
    private short mSelectedOpt_LShort;
    private short mSelectedOpt_RShort;
    private int mSelectedOpt_L_Picker;
    private int mSelectedOpt_R_Picker;
    /**
     * Holds the packed value, left in the high short and right in the low short; onReceive copies
     * it into mConfig.uLDWS.
     */
    private static int mSelectedOpt;
    /** Instance widget */
    private static CustomDialog4 mCustomDialog4;
    private TextView text_ldws;
    private LinearLayout mBottomLinearLayout3;
    private TextView tv;
    private TextView tv1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        setContentView(R.layout.activity_ldws);
        mContext = this;
        Intent it = getIntent();
        // mConfig must be present; a missing extra makes the next line throw.
        mConfig = it.getParcelableExtra("draviria.e350w.config");
        mSelectedOpt = mConfig.uLDWS;

        SettingListName = getResources().getStringArray(R.array.setting_list);

        // Left value is in byte 1, right value in byte 3 of the big-endian int.
        byte[] bytes = intTobyte(mSelectedOpt);
        System.out.println( " LDWS_LOG byte[] bytes : " + bytes[1] );
        mSelectedOpt_L = bytes[1];
        mSelectedOpt_R = bytes[3];
        setupUI();
        setupUI11();
        mButtonCancel = findViewById(R.id.button_cancel);
        mButtonConfirm = findViewById(R.id.button_confirm);
        mButtonCancel.setOnClickListener(mClickListener);
        mButtonConfirm.setOnClickListener(mClickListener);

        // These 11 VER_CHECK values get three labels under the pickers, matching the 1..3 picker
        // range set in setupUI and setupUI11; all other values get two labels and a 1..5 range.
        if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 ||
                MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 ||
                MainProtocol.VER_CHECK == 36){
            mBottomLinearLayout3 = findViewById(R.id.main_bottom_linearlayout3);

            TextView tv = new TextView(this);
            LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tv.setLayoutParams(layoutparams1);
            tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            tv.setPadding(20, 10, 10, 10);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextSize(20.0f);
            tv.setText(R.string.Sensitive_f100_1);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            mBottomLinearLayout3.addView(tv);

            TextView tv2 = new TextView(this);
            LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tv2.setLayoutParams(layoutparams2);
            tv2.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            tv2.setPadding(20, 10, 10, 10);
            tv2.setTextColor(Color.parseColor("#FFFFFF"));
            tv2.setTextSize(20.0f);
            tv2.setText(R.string.Sensitive_f100_2);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            mBottomLinearLayout3.addView(tv2);

            TextView tv3 = new TextView(this);
            LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tv3.setLayoutParams(layoutparams3);
            tv3.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            tv3.setPadding(20, 10, 10, 10);
            tv3.setTextColor(Color.parseColor("#FFFFFF"));
            tv3.setTextSize(20.0f);
            tv3.setText(R.string.Sensitive_f100_3);
            tv3.setGravity(Gravity.CENTER_HORIZONTAL);
            mBottomLinearLayout3.addView(tv3);

        }else{
            mBottomLinearLayout3 = findViewById(R.id.main_bottom_linearlayout3);

            TextView tv4 = new TextView(this);
            LinearLayout.LayoutParams layoutparams4 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tv4.setLayoutParams(layoutparams4);
            tv4.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            tv4.setPadding(20, 10, 10, 10);
            tv4.setTextColor(Color.parseColor("#000000"));
            tv4.setTextSize(20.0f);
            tv4.setText(R.string.Sensitive_Left);
            tv4.setGravity(Gravity.CENTER_HORIZONTAL);
            mBottomLinearLayout3.addView(tv4);

            TextView tv5 = new TextView(this);
            LinearLayout.LayoutParams layoutparams5 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            tv5.setLayoutParams(layoutparams5);
            tv5.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            tv5.setPadding(20, 10, 10, 10);
            tv5.setTextColor(Color.parseColor("#000000"));
            tv5.setTextSize(20.0f);
            tv5.setText(R.string.Sensitive_Right);
            tv5.setGravity(Gravity.CENTER_HORIZONTAL);
            mBottomLinearLayout3.addView(tv5);
        }

        /** widget */
        text_ldws = findViewById(R.id.maipage);
        // Index 7 assumes the setting_list array has at least eight entries.
        text_ldws.setText(SettingListName[7]);

        if(MainActivity.themeNum == 0)
        {
            text_ldws.setTextColor(Color.parseColor("#FF0000"));
        }
        else if(MainActivity.themeNum == 1)
        {
            text_ldws.setTextColor(Color.parseColor("#E7B600"));
        }

    }

    /**
     * Returns the 4 bytes of value in big-endian order, the default order of ByteBuffer.
     */
    public static byte[] intTobyte(int value)
    {
        ByteBuffer buff = ByteBuffer.allocate(Integer.SIZE/8);
        buff.putInt(value);
        System.out.println("intTobyte : " + buff);
        return buff.array();
    }

    /**
     * Returns 2 big-endian bytes; used by confirm to rebuild the packed int from two shorts.
     */
    public static byte[] shortTobyte(short value)
    {
        ByteBuffer buff = ByteBuffer.allocate(Short.SIZE/8);
        buff.putShort(value);
        System.out.println("intTobyte : " + buff);
        return buff.array();
    }

    /**
     * Picker L side
     */
    public void setupUI(){
        tv = findViewById(R.id.tvId);
        NumberPicker np = findViewById(R.id.npId);
        mSelectedOpt_L_Picker = mSelectedOpt_L;

        // The picker limits here must match the VER_CHECK list in onCreate, or the labels and the
        // range disagree.
        if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 ||
                MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 ||
                MainProtocol.VER_CHECK == 36){
            np.setMaxValue(3);
            np.setMinValue(1);
        }else{
            np.setMaxValue(5);
            np.setMinValue(1);
        }

        // The label shows the stored value, which can differ from what the picker shows if the
        // stored byte lies outside the range.
        tv.setText(String.valueOf("L" + mSelectedOpt_L_Picker));
        np.setValue(mSelectedOpt_L_Picker);
        // Reading the value back gives what the picker kept after setValue, which NumberPicker
        // holds within min..max, so mSelectedOpt_L is a value the user could have picked.
        mSelectedOpt_L = np.getValue();

        /**
         * NumberPicker onValueChanged method
         */
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                //If the value change, Display the current value.
                tv.setText(String.valueOf("L" + i1));
                // The latest pick is kept only in this field; nothing is sent until confirm.
                mSelectedOpt_L = i1;
            }
        });
    }

    /**
     * Picker R side
     */
    public void setupUI11(){
        tv1 = findViewById(R.id.tvId11);
        NumberPicker np11 = findViewById(R.id.npId11);
        mSelectedOpt_R_Picker = mSelectedOpt_R;

        if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 ||
                MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 ||
                MainProtocol.VER_CHECK == 36){
            np11.setMaxValue(3);
            np11.setMinValue(1);
        }else{
            np11.setMaxValue(5);
            np11.setMinValue(1);
        }

        tv1.setText(String.valueOf("R" + mSelectedOpt_R_Picker));
        np11.setValue(mSelectedOpt_R_Picker);
        mSelectedOpt_R = np11.getValue();

        /**
         * NumberPicker onValueChanged method
         */
        np11.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                //If the value change, Display the current value.
                tv1.setText(String.valueOf("R" + i1));
                mSelectedOpt_R = i1;
            }
        });
    }

    /**
     * Cancel clears OnStopFlag2 before finishing, so closing the screen does not trigger the
     * connection teardown in onStop.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_cancel:
                    MainProtocol.OnStopFlag2 = false;
                    finish();
                    break;
                case R.id.button_confirm:
                    // Picker values are 1..5 at most, so the cast to short loses nothing.
                    mSelectedOpt_LShort = (short) mSelectedOpt_L;
                    mSelectedOpt_RShort = (short) mSelectedOpt_R;

                    // Pack left and right values as two big-endian shorts into one int.
                    byte[] LBytes=shortTobyte(mSelectedOpt_LShort);
                    byte[] RBytes=shortTobyte(mSelectedOpt_RShort);
                    byte[] LRBytes=new byte[LBytes.length+RBytes.length];
                    System.arraycopy(LBytes,0,LRBytes,0, LBytes.length);
                    System.arraycopy(RBytes,0,LRBytes,LBytes.length, RBytes.length);
                    mSelectedOpt = ByteBuffer.wrap(LRBytes).getInt();

                    System.out.println(mSelectedOpt);
                    Intent intent = new Intent();
                    // The returned config is the one received in onCreate; uLDWS is only updated
                    // later by onReceive.
                    intent.putExtra("draviria.e350w.config", mConfig);
                    intent.putExtra("draviria.e350w.enable", true);
                    setResult(RESULT_OK, intent);
                    /** Send Ldws command. */
                    MainProtocol.CNSSimpleIndex si = new MainProtocol.CNSSimpleIndex();
                    si.setIndex(mSelectedOpt);
                    byte[] bs = si.getBytes();
                    /** Ldws command */
                    MainProtocol.sendCommand(MainProtocol.NAT_CMD_FSS_LWDS, bs, 3);
                    /** Ldws Button Display. */
                    mButtonConfirm.setEnabled(false);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared inside the delayed task, so the onStop caused by
                            // this finish skips the teardown.
                            MainProtocol.OnStopFlag2 = false;
                            finish();
                        }
                    }, 200);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        // Re-armed on each start; any stop without a prior cancel, confirm or back key runs the
        // full teardown below.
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
    protected void onStop() {
        // Same teardown as ActivityFirmware: the state command with index 0 is sent, the socket is
        // closed, there is a 100 ms pause, Wi-Fi is switched off, and then the process is killed
        // either now or after 1500 ms, depending on mShareValue.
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

            // When the share value is not 1, the main screen is finished and the process is killed
            // at once, inside onStop.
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
                // When mShareValue is 1, this screen finishes now and the process kill runs 1500
                // ms later on this handler.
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
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called with the command code and the raw reply; only the LDWS response is handled, and other
     * codes are ignored. It relies on the static mConfig and mSelectedOpt from the latest
     * instance, so it has effect only after onCreate has run.
     */
    public static void onReceive(int cmd, byte[] paramArrayOfByte) {
        MainProtocol.CNSResult localCNSResult = new MainProtocol.CNSResult(paramArrayOfByte);
        int result;

        if (cmd == MainProtocol.NAT_CMD_FSS_LWDS_RESP)
        {
            result = localCNSResult.getResult();
            // A negative result leaves uLDWS unchanged, so the config keeps the old packed value.
            if (result >= 0)
            {
                mConfig.uLDWS = mSelectedOpt;
            }
        }
    }

    /**
     * Uses the static mContext for the button text, so it needs an instance to have been created
     * first.
     */
    public static void displayInfoAlert(final String title, final String info) {
        final String button_confirm = mContext.getResources().getString(R.string.action_confirm);

        complete_popup(title, info, button_confirm);
    }

    /**
     * Bound to the main looper so the dialog is built on the UI thread; msg.obj must be a String[]
     * holding at least a title and an info text.
     */
    static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] localStr = (String[])msg.obj;
            displayInfoAlert(localStr[0], localStr[1]);
        }
    };

    /**
     * The single button only dismisses the dialog; the null check covers a click arriving before
     * any popup was built.
     */
    private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
        public void onClick(View v) {
            if(mCustomDialog4 != null) {
                mCustomDialog4.dismiss();
            }
        }
    };

    /**
     * Each call replaces mCustomDialog4, so the dismiss listener only reaches the most recent
     * dialog.
     */
    private static void complete_popup(final String comment1, final String comment2, final String comment3) {
        mCustomDialog4 = new CustomDialog4(mContext, comment1, comment2, comment3,
                downloadcomplete_popup_leftListener1);
        mCustomDialog4.show();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // For this key code the flag is cleared, so the stop that follows does not shut down the
        // connection; all other keys keep the default handling.
        if (paramInt == 4)
        {
            Logger.d("MainProtocol.OnStopFlag2 = false;");
            MainProtocol.OnStopFlag2 = false;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

}
