/*
 * Scans for Wi-Fi networks and shows the ones that pass WiFiAdapter's filter. It then takes the
 * SSID and password sent from WiFiDialog over EventBus. Below API 29 it joins the network itself
 * and polls until the camera network is reached. From API 29 on it hands the credentials straight
 * to MainActivity. The static flag MainProtocol.OnStopFlag2 ties the flow together: onStart sets
 * it, every path into MainActivity clears it first, and onStop tears down the socket, turns Wi-Fi
 * off and kills the process when it is still set.
 */
package com.drasalin.wifi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.e350w.utils.Logger;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiFiList extends Activity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Replaced by a new WiFiAdapter on each successful scan.
     */
    private static RecyclerView.Adapter mAdapter;
    private View mTopLine;
    /**
     * Set in onCreate. The scan, the connect poll and the dialogs read it, and WiFiAdapter expects
     * this activity as its context.
     */
    public static Context mContext;

    // Wifi scan
    private ProgressDialog wifi_ProgressDialog;
    /**
     * Covers only the scan. Joining a network uses wifi_ProgressDialog instead.
     */
    private ProgressDialog mProgressDialog;
    private WifiManager wifiManager;
    public BroadcastReceiver wifiScanReceiver;

    /**
     * Taken from the latest WifiData event. The poll handler compares the joined SSID against
     * wifi_ssid, and mainFreeView forwards both values.
     */
    public String wifi_ssid;
    public String wifi_pw;

    public ScanResult result;
    public String ssid;
    public String password;
    /**
     * The last DHCP server address formatted as dotted text by the poll handler.
     */
    String ipAddress;
    /**
     * Counts poll attempts rather than seconds. It is reset before each connect.
     */
    int time_sec=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_list);

        mContext = this;
        recyclerView = findViewById(R.id.rv_recyclerview); // wifi list
        mTopLine = findViewById(R.id.top_line);
        // Stays true while this screen is the entry point. Only the forward button clears it here.
        MainProtocol.wifiList = true;

        Button wifi_fwd = this.findViewById(R.id.forward_wifi);
        wifi_fwd.setOnClickListener(this);

        wifiScan();

        // onStart repeats this, so the line color also follows a theme change made while this
        // activity was stopped.
        if(MainActivity.themeNum == 0) {
            mTopLine.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if(MainActivity.themeNum == 1) {
            mTopLine.setBackgroundColor(Color.parseColor("#E7B600"));
        }
    }

    // Wifi Scan
    public void wifiScan() {
        String fileDownFormat = getResources().getString(R.string.file_download_wait);

        mProgressDialog = new ProgressDialog(mContext,R.style.StyledDialog);
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage(fileDownFormat);
        mProgressDialog.show();
        // It cannot be cancelled; scanSuccess or scanFailure dismisses it.
        mProgressDialog.setCancelable(false);

        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        // A receiver is registered on each call to wifiScan, and onDestroy unregisters it.
        wifiScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A false EXTRA_RESULTS_UPDATED means the broadcast carries old results, so it is
                // treated as a failed scan.
                boolean success = intent.getBooleanExtra(
                        WifiManager.EXTRA_RESULTS_UPDATED, false);
                if (success) {
                    scanSuccess();
                } else {
                    scanFailure();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mContext.registerReceiver(wifiScanReceiver,intentFilter);

        // If the scan request is refused, the failure path dismisses the progress dialog at once
        // instead of waiting for a broadcast.
        boolean success = wifiManager.startScan();
        if(!success) {
            scanFailure();
        }
    }

    private void scanSuccess() {
        // getScanResults needs fine location permission. Without it the list stays empty and the
        // progress dialog is dismissed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if(mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            return;
        }

        // WiFi Scan
        List<ScanResult> mScanResults = wifiManager.getScanResults();

        // Each successful scan builds a new adapter from the full result list, and the adapter
        // applies the SSID filter itself.
        mAdapter = new WiFiAdapter(mScanResults);
        Logger.e("-----");
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

    }

    private void scanFailure() {
        // Any failure ends the scan wait. The list keeps whatever adapter it had, which is none on
        // the first scan.
        Toast.makeText(mContext,"wifi scan fail!",Toast.LENGTH_SHORT).show();
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterPWEvent(WiFiDialog.WifiData WifiData) {
        wifi_ssid = WifiData.ssid;
        wifi_pw = WifiData.pw;

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 29 the app joins through addNetwork here. From 29 on, the credentials reach
        // MainActivity unchanged.
        if(currentapiVersion < 29) {
            connectToWifi(wifi_ssid, wifi_pw);
        } else {
            Logger.e("");
            mainFreeView(wifi_ssid, wifi_pw);
        }

    }

    public void connectToWifi(String ssid, String password) {
        Logger.e("connectToWifi");
        String fileDownFormat = getResources().getString(R.string.file_download_wait);

        wifi_ProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
        wifi_ProgressDialog.setTitle("");
        wifi_ProgressDialog.setMessage(fileDownFormat);
        wifi_ProgressDialog.show();
        wifi_ProgressDialog.setCancelable(false);

        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration expects quoted ASCII values, so the SSID CamA is stored as "\"CamA\"".
        wifiConfig.SSID = String.format("\"%s\"",ssid);
        wifiConfig.preSharedKey = String.format("\"%s\"",password);

        int netId = wifiManager.addNetwork(wifiConfig);
        // Disconnecting, enabling the new network with disableOthers set, then reconnecting moves
        // the device onto the added network.
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId,true);
        wifiManager.reconnect();
        // The first check runs after 3500 ms, and later checks follow every 2000 ms.
        time_sec = 0;
        wifiConnectHandler.sendEmptyMessageDelayed(0, 3500);
    }

    // polls until the device's network is joined, giving up after several tries
    final Handler wifiConnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
            DhcpInfo wifiDhcp = wifiManager.getDhcpInfo();
            String getSSID = wifiManager.getConnectionInfo().getSSID();
            // getSSID returns a quoted name, so the quotes are stripped before comparing with the
            // plain wifi_ssid.
            getSSID = getSSID.replace("\"", "");
            int ipaddress = wifiDhcp.serverAddress;
            ipAddress = String.format(
                    "%d.%d.%d.%d",
                    (ipaddress & 0xff),
                    (ipaddress >> 8 & 0xff),
                    (ipaddress >> 16 & 0xff),
                    (ipaddress >> 24 & 0xff));

            time_sec++;
            // Success needs both the expected SSID and the fixed gateway address. Joining the
            // right SSID with another gateway keeps polling.
            if (Objects.equals(getSSID, wifi_ssid) && Objects.equals(ipAddress, "192.168.100.1")) {

                if(wifi_ProgressDialog != null) wifi_ProgressDialog.dismiss();
                mainFreeView(wifi_ssid, wifi_pw);
            }
            else if( time_sec > 7) {
                // time_sec passes 7 on the eighth check, about 3.5 + 7 × 2 = 17.5 seconds after
                // connectToWifi. The app then gives up with a toast and stays on this screen.
                if(wifi_ProgressDialog != null) wifi_ProgressDialog.dismiss();
                Toast.makeText(mContext, getResources().getString(R.string.wifi_connect_error6), Toast.LENGTH_SHORT).show();
            } else {
                // The handler re-posts itself, so polling runs only as a chain of single delayed
                // messages.
                wifiConnectHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    /**
     * Clearing OnStopFlag2 before finish() stops onStop from running the shutdown branch as the
     * list closes.
     */
    private void mainFreeView (String ssid, String pw) {
        Logger.e("mainFreeView");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_password", pw);

        MainProtocol.OnStopFlag2 = false;

        startActivity(intent);
        finish();
    }

    public void onClick(View v){
        if(v.getId() == R.id.forward_wifi){
            MainProtocol.OnStopFlag2 = false;
            Intent forward_wifi = new Intent(WiFiList.this, MainActivity.class);
            // Lets MainActivity tell that it was reached by skipping the Wi-Fi list rather than by
            // connecting.
            forward_wifi.putExtra("forward_wifi", 1);
            MainProtocol.wifiList = false;
            startActivity(forward_wifi);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home kills the process directly, with no confirmation and no socket cleanup.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Process.killProcess(Process.myPid());
        } else if(keyCode == KeyEvent.KEYCODE_BACK){
            String buttonPositive = getResources().getString(R.string.app_exit);
            String message = getResources().getString(R.string.app_exit_quest);
            String yes = getResources().getString(R.string.action_yes);
            String no = getResources().getString(R.string.action_no);

            // Choosing No only closes the dialog. Returning true consumes Back, so super never
            // finishes the activity.
            new AlertDialog.Builder(this)
                    .setTitle(buttonPositive)
                    .setMessage(message)
                    .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared once the user confirms the exit.
                            MainProtocol.OnStopFlag2 = false;
                            try {
                                // The streams are closed before the socket. An IOException skips
                                // the remaining closes, but the process is still killed.
                                if (MainProtocol.sSocket != null) {
                                    MainProtocol.sInputStream.close();
                                    MainProtocol.sBufferedOutputStream.close();
                                    MainProtocol.sSocket.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Process.killProcess(Process.myPid());
                        }
                    })
                    .setNegativeButton(no, null).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void displayInfoAlert(String title, String msg) {
        // The alert is built on MainActivity.context rather than this activity, so it appears on
        // that context. The OK button only closes it.
        String strbuttonOK = MainActivity.context.getResources().getString(R.string.action_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        builder.setMessage(msg).setCancelable(false).setPositiveButton(strbuttonOK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // on OK
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.setIcon(R.drawable.ic_launcher);
        alert.show();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so password events reach this activity only while it
        // is started.
        EventBus.getDefault().register(this);
        // The flag is set on every start, so any stop not preceded by a path into MainActivity
        // runs the shutdown in onStop.
        MainProtocol.OnStopFlag2 = true;

        if(MainActivity.themeNum == 0) {
            mTopLine.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if(MainActivity.themeNum == 1) {
            mTopLine.setBackgroundColor(Color.parseColor("#E7B600"));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        if(MainProtocol.OnStopFlag2 == true) {
            MainProtocol.CNSSimpleIndex cnsSimpleIndex = new MainProtocol.CNSSimpleIndex();
            cnsSimpleIndex.setIndex(0);
            // The connect-state command with index 0 is sent before the socket is finished.
            MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, cnsSimpleIndex.getBytes(), -1);

            MainProtocol.finishSocket();
            // A 100 ms pause separates finishing the socket from turning Wi-Fi off.
            SystemClock.sleep(100);

            WifiManager wifi;
            wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(false);
            }

            // Unless mShareValue is 1, MainActivity is finished and the process is killed at once.
            // With 1, only this activity finishes now, and the kill follows 1500 ms later on a
            // posted runnable.
            if(MainFileListView.mShareValue!=1) {
                if(MainActivity.activity != null) {
                    Logger.e("MainActivity.activity.finish();");
                    MainActivity.activity.finish();
                }
                Process.killProcess(Process.myPid());
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
                        Process.killProcess(Process.myPid());
                    }
                },1500);
                finish();
            }
        } else {
            Logger.e("\u0411\u0427\u0411\u0446\u0451?\u0410\u042a");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that wifiScan registered.
        unregisterReceiver(wifiScanReceiver);
    }

}
