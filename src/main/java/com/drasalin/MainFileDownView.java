/*
 * Plays one file full screen in landscape from a URI passed in the "filename" extra, using
 * MainVideoView with a MediaController. It clears MainProtocol.OnStopFlag so MainActivity's onStop
 * skips its shutdown while playback runs, and relies on OnStopFlag_VideoPlay instead. Back clears
 * that flag and finishes the activity; leaving by any other route keeps it set, so onStop sends a
 * connect-state command, closes the socket, turns Wi-Fi off and ends the process.
 */
package com.drasalin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.MediaController;

import com.draviria.e350w.utils.Logger;

public class MainFileDownView extends Activity
{
    static boolean bQuitAppFirst = true;
    static WifiManager wifiManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the window rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_filedownmyview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MainProtocol.OnStopFlag = false;
        String fileName = getIntent().getStringExtra("filename");
        Uri uri = Uri.parse(fileName);

        // Any exception while setting up playback is swallowed, leaving an empty player; onStart
        // sets OnStopFlag_VideoPlay to true anyway once onCreate returns.
        try {
            MainVideoView VideoView = findViewById(R.id.videoView);
            VideoView.requestFocus();

            final MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(VideoView);
            VideoView.setMediaController(mediaController);

            // Window insets by type exist only from API 30; there the controller gets bottom
            // padding equal to the system bars' bottom inset, so a 48 px navigation bar gives 48
            // px of padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 이상
                VideoView.setOnApplyWindowInsetsListener((v, windowInsets) -> {

                    Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                    mediaController.setPadding(0, 0, 0, insets.bottom);

                    return windowInsets;
                });
            }
            VideoView.setVideoURI(uri);
            VideoView.start();
            MainProtocol.OnStopFlag_VideoPlay = true;
        } catch (Exception ex) {
        }
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The flag is cleared before finish so the onStop that follows skips the shutdown
                // and the app goes back to the previous screen.
                MainProtocol.OnStopFlag_VideoPlay = false;
                finish();
                break;
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onStart() {
        // Set on every start, so coming back to the player after it was hidden arms the shutdown
        // in onStop again.
        MainProtocol.OnStopFlag_VideoPlay = true;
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
        if( MainProtocol.OnStopFlag_VideoPlay == true ) {
            // The command payload is a CNSSimpleIndex holding index 0, sent before the socket is
            // closed.
            MainProtocol.CNSSimpleIndex cns = new MainProtocol.CNSSimpleIndex();
            cns.setIndex(0);
            MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, cns.getBytes(), -1);
            MainProtocol.finishSocket();

            SystemClock.sleep( 100 );
            WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager.isWifiEnabled())
            {
                wifiManager.setWifiEnabled(false);
            }
            // With mShareValue other than 1, MainActivity is finished if it exists and the process
            // is killed at once; with 1 this activity finishes and the kill follows 1500 ms later.
            if( MainFileListView.mShareValue != 1 ){
                if ( MainActivity.activity != null ) {
                    Logger.e("MainActivity.activity.finish();");
                    MainActivity.activity.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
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
}
