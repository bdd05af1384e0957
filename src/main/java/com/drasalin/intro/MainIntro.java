/*
 * Runs the launch screen: it paints the logo from a saved theme, turns Wi-Fi on, checks runtime
 * permissions, asks Google Play for an immediate in-app update, and then opens ActivityWarning and
 * finishes. Two asynchronous paths meet in checkToActivityMove: the update lookup, with its dialog
 * or update flow, and the permission request. mPermissionRequestPending stops the update path from
 * moving on while a request dialog is open, and onRequestPermissionsResult takes over once that
 * dialog returns. m_AppAuthority records that every checked permission is granted and gates the
 * move. Below API 29 the move waits for Wi-Fi, polled once a second by wifiConnectHandler, while
 * an accepted update that is not reset ends the process in onResume instead.
 */
package com.drasalin.intro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.draviria.e350w.utils.Logger;
import com.drasalin.ActivityWarning;
import com.drasalin.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.lang.reflect.Method;

public class MainIntro extends Activity
{
    WifiManager wifimanager;
    /**
     * Set to this activity in onCreate and read by the update dialog and the Wi-Fi poll; being
     * static, it holds the most recently created instance.
     */
    public static Context mContext;
    private static final String TAG = "MainIntro";

    public static int mMobileData = 0;

    /**
     * Becomes 1 when the user accepts the update dialog and returns to 0 when the flow cannot
     * start or comes back with a non-OK result; onResume exits the app while it is 1.
     */
    private int appUpdateInt = 0;
    private AppUpdateManager appUpdateManager;
    /**
     * Logo theme from the "theme" preferences, 0 by default; static, so it is shared by all
     * instances.
     */
    private static int m_theme;
    private TextView    mTextViewFWVersion;
    private ImageView mImageViewLogo;

    static final Handler UIHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Request code for the update flow, matched in onActivityResult; activity-result codes are
     * separate from the permission request codes below.
     */
    private static final int MY_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is inflated with this theme.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        setContentView(R.layout.activity_main_intro);

        mContext = MainIntro.this;

        wifimanager = (WifiManager)getSystemService(Context.WIFI_SERVICE);

        SharedPreferences sharedpreferences = getSharedPreferences("theme", MODE_PRIVATE);
        m_theme = sharedpreferences.getInt("theme", 0);

        mTextViewFWVersion = findViewById(R.id.textView_version);
        mImageViewLogo = findViewById(R.id.imageView_logo);

        // Needs mImageViewLogo, so it must come after the findViewById calls.
        UIHandler();


        Logger.e("onConCreate");
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The update lookup is asynchronous and its listeners run on the main thread after
        // onCreate returns, so the permission check below always runs first. Every outcome (no
        // update, lookup failure, declined dialog, failed flow) ends in checkToActivityMove, which
        // repeats that check unless a permission request is still open.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
             // The dialog appears only when an update is available and allows the IMMEDIATE type;
             // an update that only allows the flexible type, or no update, goes straight on.
             if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                  appUpdateAlert(appUpdateInfo);
                  Logger.e("앱 업데이트 11");
             } else {
                 Logger.e("앱 업데이트 정보 없음");
                 checkToActivityMove();
            }
        }).addOnFailureListener(e -> {
            checkToActivityMove();
            Logger.e("앱 업데이트 정보를 가져오는 중 오류 발생");
        });
        Logger.e("앱 업데이트 안됨111322");
        // Below API 29, checkToActivityMove later waits for Wi-Fi to report enabled before leaving
        // this screen.
        if(!wifimanager.isWifiEnabled())
        {
            wifimanager.setWifiEnabled(true);
        }

        // TIRAMISU is API 33: older devices check the storage permissions, newer ones the media
        // and nearby-Wi-Fi permissions.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            checkPermission();
        }
        else
        {
            checkPermission2();
        }
    }

    /**
     * Calls the connectivity service's getMobileDataEnabled through reflection, looked up with
     * getDeclaredMethod on the runtime class itself, so a method only inherited from a superclass
     * is not found. Any lookup or invoke failure returns null, so a caller must check for null
     * before unboxing.
     */
    private Boolean isMobileDataEnabled() {
        Object connectivityService = getSystemService(CONNECTIVITY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) connectivityService;

        try {
            Class<?> c = Class.forName(cm.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Schedules the switch to ActivityWarning one second later and, in the meantime, shows the app
     * version on this screen. new Handler() binds to the calling thread's looper, and each caller
     * runs on the main thread.
     */
    private void GotoActivityWarningAndQuit()
    {
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainIntro.this,ActivityWarning.class);
                    startActivity(intent);
                    // close this activity
                    finish();
                }
            }, 1000);

        mTextViewFWVersion = findViewById(R.id.textView_version);
        mTextViewFWVersion.setText(getAppVersion());
    }

    private String getAppVersion()
    {
        // Stays empty when the package lookup fails, so the version view then shows nothing.
        String version = "";

        try {
            // For a versionName of 2.1.0 this gives V2.1.0.
            version = "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Posts the logo background for m_theme to the UI thread: 0 picks the red image, 1 the orange
     * one, and any other value leaves the background unchanged.
     */
    public void UIHandler() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_theme == 0) {
                    mImageViewLogo.setBackgroundResource(R.drawable.main_intro_red);
                } else if (m_theme == 1) {
                    mImageViewLogo.setBackgroundResource(R.drawable.main_intro_orange);
                }
            }
        });
    }

    /**
     * Shows a prompt that cannot be cancelled, so the user must pick a button: confirm marks the
     * update as accepted and starts the flow, while cancel resumes the normal launch path. It
     * builds on mContext, which onCreate sets to this activity.
     */
    private void appUpdateAlert(AppUpdateInfo appUpdateInfo)
    {
        String title = getResources().getString(R.string.AppUpdate);
        String message = getResources().getString(R.string.AppUpdate_info);
        String btnPositiveText = getResources().getString(R.string.action_confirm);
        String btnNegativeText = getResources().getString(R.string.action_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle(title);

        builder.setMessage(message)
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(btnPositiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appUpdateInt = 1;
                        requestUpdate(appUpdateInfo);
                    }
                })
                .setNegativeButton(btnNegativeText, (dialog, which) -> {
                    checkToActivityMove();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Hands the flow to Play with MY_REQUEST_CODE, and its result returns in onActivityResult. If
     * starting throws, the accepted flag is cleared and launch continues as if the update had been
     * declined.
     */
    private void requestUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    MY_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            appUpdateInt = 0;
            checkToActivityMove();
        }
    }
    /**
     * Handles only the update flow's code. Android delivers this call before onResume, so a non-OK
     * result clears appUpdateInt in time for onResume not to exit, while an OK result leaves it at
     * 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                appUpdateInt = 0;
                checkToActivityMove();
            }
        }
    }

    /**
     * Continues the launch once the update step is settled: it re-runs the permission check for
     * this API level, which either sets m_AppAuthority or opens a request, and moves on only when
     * m_AppAuthority is 1.
     */
    private void  checkToActivityMove()
    {
        // A request is already open, and onRequestPermissionsResult continues the flow.
        if (mPermissionRequestPending)
        {
            return;
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            checkPermission();
        }
        else
        {
            checkPermission2();
        }

        if( m_AppAuthority == 1)
        {
            // API 29 is Android 10; from 29 up the move does not wait for Wi-Fi.
            if(Build.VERSION.SDK_INT < 29)
            {
                // wait until Wi-Fi is enabled before moving on
                wifiConnectHandler.sendEmptyMessageDelayed(0, 1000);
            }
            else
            {
                GotoActivityWarningAndQuit();
            }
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
    protected void onResume() {
        // Runs when the activity returns from an accepted update flow that onActivityResult did
        // not reset: it finishes every activity in the task and ends the process before the normal
        // resume runs.
        if (appUpdateInt == 1) {
            ActivityCompat.finishAffinity(MainIntro.this);
            System.exit(0);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Drops any queued Wi-Fi poll so wifiConnectHandler stops firing and re-posting itself
        // after the activity is gone.
        wifiConnectHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Runs after a denied permission result: it shows a dialog with the App_authority title and
     * message, and the dialog's confirm button finishes this activity without moving on.
     */
    private final Handler handler16 = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainIntro.this);
            String esc = getResources().getString(R.string.action_confirm);
            builder.setPositiveButton(esc, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            String menuTxt1 = getResources().getString(R.string.App_authority);
            String menuTxt2 = getResources().getString(R.string.App_authority_content);

            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(menuTxt1);
            builder.setMessage(menuTxt2);
            builder.show();
        }
    };



    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    private static final int ACCESS_ANDROID_13_PERMISSION = 2;
    /**
     * Has the same value as ACCESS_ANDROID_13_PERMISSION; both request methods pass this code, so
     * their results land in the matching case of onRequestPermissionsResult.
     */
    private static final int ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE = 2;
    private static final int APPLICATION_PERMISSION = 7102;

    /**
     * Set to 1 once every permission the current check covers is granted; it starts at 0, and this
     * code never sets it back.
     */
    private int m_AppAuthority;
    /**
     * True while a request dialog is open: both request methods set it, onRequestPermissionsResult
     * clears it first, and checkToActivityMove reads it so that it neither moves on nor requests
     * again in the meantime.
     */
    private boolean mPermissionRequestPending = false;

    /**
     * Marks the request as open before asking, then requests six permissions for devices below API
     * 33. The order matters, since onRequestPermissionsResult reads only the first two results,
     * here WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE.
     */
    private void requestPermission()
    {
        mPermissionRequestPending = true;
        String[] permissionArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        ActivityCompat.requestPermissions(this, permissionArr, ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE);
    }
    /**
     * The same for API 33 and up; here the first two results are READ_MEDIA_IMAGES and
     * READ_MEDIA_VIDEO.
     */
    private void requestPermission2()
    {
        mPermissionRequestPending = true;
        String[] permissionArr = {
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_WIFI_STATE};
        ActivityCompat.requestPermissions(this, permissionArr, ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sets m_AppAuthority only when all five checked permissions are granted; a single missing one
     * opens the full request instead and leaves m_AppAuthority as it was.
     */
    private void checkPermission()
    {
        int readExterStoragePermissionChecked = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int accessCoarseLocationPermissionChecked = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int accessFineLocationPermissionChecked = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int changeWifiStatePermissionChecked = checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);
        int accessWifiStatePermissionChecked = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);

        if (readExterStoragePermissionChecked == PackageManager.PERMISSION_GRANTED &&
                accessCoarseLocationPermissionChecked == PackageManager.PERMISSION_GRANTED &&
                accessFineLocationPermissionChecked == PackageManager.PERMISSION_GRANTED &&
                changeWifiStatePermissionChecked == PackageManager.PERMISSION_GRANTED &&
                accessWifiStatePermissionChecked == PackageManager.PERMISSION_GRANTED) {
            m_AppAuthority = 1;
        }
        else
        {
            requestPermission();

            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // 다시 묻지 않음 클릭 한 경우
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 단순 거부한 경우
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // 단순 거부한 경우
            }
        }
    }

    /**
     * The same rule for API 33 and up over eight permissions covering media, nearby Wi-Fi,
     * location and Wi-Fi state; any one not granted triggers requestPermission2.
     */
    private void checkPermission2()
    {
        int readImagesPermissionChecked = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
        int readVideoPermissionChecked = checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
        int readAudioPermissionChecked = checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
        int nearbyWifiDevicesPermissionChecked = checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES);
        int accessCoarseLocationPermissionChecked = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int accessFineLocationPermissionChecked = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        int changeWifiStatePermissionChecked = checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);
        int accessWifiStatePermissionChecked = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);

        if (readImagesPermissionChecked == PackageManager.PERMISSION_GRANTED &&
            readVideoPermissionChecked == PackageManager.PERMISSION_GRANTED &&
            readAudioPermissionChecked == PackageManager.PERMISSION_GRANTED &&
            nearbyWifiDevicesPermissionChecked == PackageManager.PERMISSION_GRANTED &&
            accessCoarseLocationPermissionChecked == PackageManager.PERMISSION_GRANTED &&
            accessFineLocationPermissionChecked == PackageManager.PERMISSION_GRANTED &&
            changeWifiStatePermissionChecked == PackageManager.PERMISSION_GRANTED &&
            accessWifiStatePermissionChecked == PackageManager.PERMISSION_GRANTED)
        {
            m_AppAuthority = 1;
        }
        else
        {
            requestPermission2();

            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.READ_MEDIA_IMAGES) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.READ_MEDIA_VIDEO) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.READ_MEDIA_AUDIO) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.NEARBY_WIFI_DEVICES) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    !ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 다시 묻지 않음 클릭 한 경우
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.NEARBY_WIFI_DEVICES)) {
                // 단순 거부한 경우
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(MainIntro.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // 단순 거부한 경우
            }
        }
    }

    /**
     * Picks the outcome by request code: a grant of the results it reads moves on to
     * ActivityWarning, while a denial or an empty result array, as when the request is cancelled,
     * opens the handler16 dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Clearing the flag first lets later checkToActivityMove calls run again.
        mPermissionRequestPending = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {

                // Only the first result decides this case.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GotoActivityWarningAndQuit();
                } else {
                    Message msg = handler16.obtainMessage();
                    handler16.sendMessage(msg);
                }
                return;
            }
            case ACCESS_COARSE_LOCATION_WRITE_EXTERNAL_STORAGE:
            {
                // Only the first two results decide; in requestPermission's order these are the
                // two external-storage permissions, and in requestPermission2's the image and
                // video permissions.
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    GotoActivityWarningAndQuit();
                }
                else
                {
                    Message msg = handler16.obtainMessage();
                    handler16.sendMessage(msg);
                }
            }
        }
    }

    // polls every second until Wi-Fi is enabled, then moves on
    final  Handler wifiConnectHandler = new Handler(Looper.getMainLooper())
    {
        // Fetches WifiManager through mContext on each tick and moves to ActivityWarning once
        // Wi-Fi reports enabled; only checkToActivityMove starts this poll, and only below API 29.
        public void handleMessage(Message msg)
        {
            WifiManager m_Wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if(m_Wifi.isWifiEnabled())
            {
                GotoActivityWarningAndQuit();
            }
            else
            {
               // There is no retry limit: while Wi-Fi stays off, this re-posts itself every 1000
               // ms until onDestroy removes its messages.
               wifiConnectHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
