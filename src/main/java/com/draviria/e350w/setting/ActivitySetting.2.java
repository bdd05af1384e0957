package com.draviria.e350w.setting;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog2;
import com.drasalin.MainActivity;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;

/**
 * Settings list screen. A tap is routed by the row's cell type and list position. It then opens a
 * detail screen, starts a device command, or shows a toast. Which rows act, and how, depends on
 * Logger.HIDE_UNUSE_SETTINGS, MainProtocol.VER_CHECK and MainProtocol.PLATFORM_CEHCK.
 */
public class ActivitySetting extends Fragment {
    /**
     * Static and shared by every instance of this fragment. The factory-reset listener uses it to
     * reach the Wi-Fi system service and the saved Wi-Fi preference.
     */
    public static Context mContext;
    public static SettingDefs settingDefs;
    /**
     * Every detail screen opened for a result gets this config as the "draviria.e350w.config"
     * extra. Its type must stay one that Intent.putExtra accepts.
     */
    public static CNSConfig mConfig;
    /**
     * Static adapter. Its enable flag gates almost every row. A failed SD format or factory reset
     * switches it off, and every gated row then only shows setting_error until it is switched on
     * again.
     */
    private static SettingListviewAdapter mSettingAdapter;
    /**
     * Every dialog listener checks this for null before dismissing it.
     */
    private CustomDialog2 mCustomDialog2;
    /**
     * Cleared when the right button of the back dialog closes it.
     */
    boolean m_bOnceButton = false;
    /**
     * Set to true right before every screen this fragment starts. It is always set together with
     * MainProtocol.OnStopFlag = false.
     */
    private boolean mGoingForwards;
    private final int m_textSizeRate = 45;
    /**
     * Routes a tap by adapter position. The case numbers are tied to the order of rows in the
     * adapter. Inserting or moving a row changes which screen or command each number reaches.
     */
    AdapterView.OnItemClickListener ibSettingListviewClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Assumes every adapter item is a SettingItem; any other item type throws
            // ClassCastException here.
            SettingItem item = (SettingItem) mSettingAdapter.getItem(position);
            int cellType = item.getCellType();
            // When hidden settings are shown, the per-version gating below applies. Otherwise the
            // simpler path further down is used, which also refuses rows after a cancelled Wi-Fi
            // connect.
            if(!Logger.HIDE_UNUSE_SETTINGS) {
                // Title rows. Three branches follow: one for a group of VER_CHECK values, one for
                // PLATFORM_CEHCK 1, and one for everything else. Each branch has its own case
                // table.
                if (cellType == settingDefs.CELL_TITLE) {
                    Logger.e("cellType 33: " + cellType);
                    Logger.e("position 33: " + position);
                    if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 20) {
                        if (!mSettingAdapter.getEnable() && position != 40) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    } else {
                        if (!mSettingAdapter.getEnable() && position != 40) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    }

                    // Branch for VER_CHECK 9, 13, 14, 20 and 21. Rows 30 and 31 fall to default
                    // here and do nothing.
                    if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14) {
                        if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }

                        switch (position) {
                            case 1:
                                Intent intentWifiPassword = null;
                                intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                                // Keep this pair of assignments in front of every new navigation
                                // case, as every existing case does.
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentWifiPassword);
                                break;
                            case 2:
                                // Only these VER_CHECK values open the SSID screen. Any other
                                // value gets the setting_error_ver toast instead.
                                if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
                                    if (MainProtocol.VER_CHECK == 8) {
                                        String error = getResources().getString(R.string.setting_error_ver);
                                        displayInfoToast(error);
                                        return;
                                    }
                                    Intent intentChangeSSID = null;
                                    intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                                    mGoingForwards = true;
                                    MainProtocol.OnStopFlag = false;
                                    startActivity(intentChangeSSID);
                                } else {
                                    String error = getResources().getString(R.string.setting_error_ver);
                                    displayInfoToast(error);
                                }
                                break;
                            case 6:
                                Intent activityAdas = null;
                                activityAdas = new Intent(getContext(), ActivityAdas.class);
                                // The row position and the current config travel with the intent.
                                // Every for-result launch in this fragment uses request code 0, so
                                // the request code alone does not tell which screen returned.
                                activityAdas.putExtra("draviria.e350w.menu.position", position);
                                activityAdas.putExtra("draviria.e350w.config", mConfig);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivityForResult(activityAdas, 0);
                                break;
                            case 7:
                                Intent activityLdws = null;
                                activityLdws = new Intent(getContext(), ActivityLdws.class);
                                activityLdws.putExtra("draviria.e350w.menu.position", position);
                                activityLdws.putExtra("draviria.e350w.config", mConfig);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivityForResult(activityLdws, 0);
                                break;
                            case 21:
                                Intent intentDateAndTime = null;
                                intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentDateAndTime);
                                break;
                            case 35:
                                sdcard_btn();
                                break;
                            case 37:
                                factory_btn();
                                break;
                            case 39:
                                String firmwareVersion;

                                // VER_CHECK 36 keeps the firmware version as a ready string. Other
                                // values build it from the raw byte array over its full length
                                // with the platform default charset. For example, five text bytes
                                // followed by three zero bytes give an eight-char string ending in
                                // three NUL characters.
                                if(MainProtocol.VER_CHECK == 36) {
                                    firmwareVersion = mConfig.jsonProductFWVersion;
                                }
                                else {
                                    firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                                }
                                Intent intentFirmware = null;
                                intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                                intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentFirmware);
                                break;

                            case 40:
                                Intent intentAppInfo = null;
                                intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentAppInfo);
                                break;
                            default:
                                break;
                        }

                    } else if (MainProtocol.PLATFORM_CEHCK == 1) {
                        Logger.e("cellType 44: " + cellType);
                        Logger.e("position 44: " + position);
                        if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                        switch (position) {
                            case 1:
                                Intent intentWifiPassword = null;
                                intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentWifiPassword);
                                break;
                            case 2:
                                Intent intentChangeSSID = null;
                                intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentChangeSSID);
                                break;
                            case 6:
                                String error = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(error);
                                return;
                            case 7:
                                error = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(error);
                                return;
                            case 21:
                                Intent intentDateAndTime = null;
                                intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentDateAndTime);
                                break;
                            case 35:
                                sdcard_btn();
                                break;
                            case 37:
                                factory_btn();
                                break;
                            case 39:
                                String firmwareVersion;

                                if(MainProtocol.VER_CHECK == 36) {
                                    firmwareVersion = mConfig.jsonProductFWVersion;
                                }
                                else {
                                    firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                                }
                                Intent intentFirmware = null;
                                intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                                intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentFirmware);
                                break;

                            case 40:
                                Intent intentAppInfo = null;
                                intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentAppInfo);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Logger.e("cellType 55: " + cellType);
                        Logger.e("position 55: " + position);
                        if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                        switch (position) {
                            case 1:
                                Intent intentWifiPassword = null;
                                intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentWifiPassword);
                                break;
                            case 2:
                                if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 15 || MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 17 || MainProtocol.VER_CHECK == 18 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
                                    if (MainProtocol.VER_CHECK == 8) {
                                        String error = getResources().getString(R.string.setting_error_ver);
                                        displayInfoToast(error);
                                        return;
                                    }
                                    Intent intentChangeSSID = null;
                                    intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                                    mGoingForwards = true;
                                    MainProtocol.OnStopFlag = false;
                                    startActivity(intentChangeSSID);
                                } else {
                                    String error = getResources().getString(R.string.setting_error_ver);
                                    displayInfoToast(error);
                                }
                                break;
                            case 6:
                                Intent activitySelect = null;
                                activitySelect = new Intent(getContext(), ActivitySelect.class);
                                activitySelect.putExtra("draviria.e350w.menu.position", position);
                                activitySelect.putExtra("draviria.e350w.config", mConfig);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivityForResult(activitySelect, 0);
                                break;
                            case 7:
                                String error = getResources().getString(R.string.setting_error_ver);
                                displayInfoToast(error);
                                break;
                            case 21:
                                Intent intentDateAndTime = null;
                                intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentDateAndTime);
                                break;
                            case 35:
                                sdcard_btn();
                                break;
                            case 37:
                                factory_btn();
                                break;
                            case 39:
                                String firmwareVersion;

                                if(MainProtocol.VER_CHECK == 36) {
                                    firmwareVersion = mConfig.jsonProductFWVersion;
                                }
                                else {
                                    firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                                }

                                Intent intentFirmware = null;
                                intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                                intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentFirmware);
                                break;

                            case 40:
                                Intent intentAppInfo = null;
                                intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                                mGoingForwards = true;
                                MainProtocol.OnStopFlag = false;
                                startActivity(intentAppInfo);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (cellType == settingDefs.CELL_SUB) {
                    Logger.e("cellType 66: " + cellType);
                    Logger.e("position 66: " + position);
                    if (!mSettingAdapter.getEnable()) {
                        String error = getResources().getString(R.string.setting_error);
                        displayInfoToast(error);
                        return;
                    }
                    // The deny lists are checked in this order. A VER_CHECK value matches at most
                    // one list, because the branches test distinct values.
                    if (MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 3) {
                        if (position == 2 || position == 6 || position == 9 || position == 11 || position == 27 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 27) {
                        if (position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 8) {
                        if (position == 2 || position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 5) {
                        if (position == 2 || position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 15) {
                        if (position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 7) {
                        if (position == 2 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 2) {
                        if (position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                        else if (position == 6 && MainProtocol.MK2W_ON) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 10) {
                        if (position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 17) {
                        if (position == 6 || position == 7 || position == 9 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 18) {
                        if (position == 6 || position == 7 || position == 9 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 16) {
                        if (position == 6 || position == 7 || position == 9 || position == 11 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 19) {
                        if (position == 6 || position == 7 || position == 10 || position == 11 || position == 13 || position == 16 || position == 17 || position == 18 || position == 19 || position == 20 || position == 27 || position == 33) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 11) {
                        if (position == 2 || position == 6 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 12) {
                        if (position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 9) {
                        if (position == 10 || position == 11 || position == 17 || position == 18 || position == 19 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21) {
                        if (position == 10 || position == 11 || position == 13 || position == 17 || position == 18 || position == 19 || position == 24 || position == 33 || position == 34) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {
                        // VER_CHECK 22 and 30 deny row 36 here. So for these values, row 36 never
                        // reaches the partition screen below.
                        if (position == 6 || position == 7 || position == 9 || position == 10 || position == 11 || position == 13 || position == 16 || position == 17 || position == 18 || position == 19 || position == 20 || position == 24 || position == 33 || position == 36) {
                            String error = getResources().getString(R.string.setting_error_ver);
                            displayInfoToast(error);
                            return;
                        }
                    } else if (position == 2) {
                        String error = getResources().getString(R.string.setting_error_ver);
                        displayInfoToast(error);
                        return;
                    }
                    // For VER_CHECK 22 and 30, every sub row that passed, row 41 included, opens
                    // ActivitySelect.
                    if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {
                        if (position == 41) {
                            Intent activitySelect = null;
                            activitySelect = new Intent(getContext(), ActivitySelect.class);
                            activitySelect.putExtra("draviria.e350w.menu.position", position);
                            activitySelect.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activitySelect, 0);
                        } else {
                            Logger.e("ActivitySelect call 11");
                            Intent activitySelect = null;
                            activitySelect = new Intent(getContext(), ActivitySelect.class);
                            activitySelect.putExtra("draviria.e350w.menu.position", position);
                            activitySelect.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activitySelect, 0);
                        }
                    } else if (position == 36) {
                        Intent activityPartitionSelect = null;
                        activityPartitionSelect = new Intent(getContext(), ActivityPartitionSelect.class);
                        activityPartitionSelect.putExtra("draviria.e350w.menu.position", position);
                        activityPartitionSelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activityPartitionSelect, 0);
                    } else {
                        Logger.e("ActivitySelect call 22");
                        Intent activitySelect = null;
                        activitySelect = new Intent(getContext(), ActivitySelect.class);
                        activitySelect.putExtra("draviria.e350w.menu.position", position);
                        activitySelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activitySelect, 0);
                    }
                }
            }
            else {
                // Path used when unused settings are hidden. It has no per-version gating. Row 40
                // (app info) is always let through. Every other title row is refused after a
                // cancelled Wi-Fi connect or while the adapter is disabled.
                if (cellType == settingDefs.CELL_TITLE) {
                    if (position == 40) {
                        Logger.e("App Info Click!");
                    } else {
                        if (MainActivity.m_bWiFiConnectCancel) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        } else if (!mSettingAdapter.getEnable()) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    }

                    switch (position) {
                        case 1:
                            Intent intentWifiPassword = null;
                            intentWifiPassword = new Intent(getContext(), ActivityWifiPassword.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentWifiPassword);
                            break;
                        case 2:
                            Intent intentChangeSSID = null;
                            intentChangeSSID = new Intent(getContext(), ActivityChangeSSID.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentChangeSSID);
                            break;
                        case 6:
                            Intent activityAdas = null;
                            activityAdas = new Intent(getContext(), ActivityAdas.class);
                            activityAdas.putExtra("draviria.e350w.menu.position", position);
                            activityAdas.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activityAdas, 0);
                            break;
                        case 7:
                            Intent activityLdws = null;
                            activityLdws = new Intent(getContext(), ActivityLdws.class);
                            activityLdws.putExtra("draviria.e350w.menu.position", position);
                            activityLdws.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(activityLdws, 0);
                            break;
                        case 21:
                            Intent intentDateAndTime = null;
                            intentDateAndTime = new Intent(getContext(), ActivityDateAndTime.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentDateAndTime);
                            break;
                        // Rows 30 and 31 are reachable only in this path. Both pass the row
                        // position and config and expect a result.
                        case 30:
                            Intent intentNightVision = null;
                            intentNightVision = new Intent(getContext(), ActivityNightVision.class);
                            intentNightVision.putExtra("draviria.e350w.menu.position", position);
                            intentNightVision.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(intentNightVision, 0);
                            break;
                        case 31:
                            Intent intentPlateNumber = null;
                            intentPlateNumber = new Intent(getContext(), ActivityPlateNumber.class);
                            intentPlateNumber.putExtra("draviria.e350w.menu.position", position);
                            intentPlateNumber.putExtra("draviria.e350w.config", mConfig);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivityForResult(intentPlateNumber, 0);
                            break;
                        case 35:
                            sdcard_btn();
                            break;
                        case 37:
                            factory_btn();
                            break;
                        case 39:
                            String firmwareVersion;

                            if(MainProtocol.VER_CHECK == 36) {
                                firmwareVersion = mConfig.jsonProductFWVersion;
                            }
                            else {
                                firmwareVersion = new String(mConfig.byteProductFWVersion, 0, mConfig.byteProductFWVersion.length);
                            }
                            Intent intentFirmware = null;
                            intentFirmware = new Intent(getContext(), ActivityFirmware.class);
                            intentFirmware.putExtra("draviria.e350w.firmware.version", firmwareVersion);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentFirmware);
                            break;

                        case 40:
                            Intent intentAppInfo = null;
                            intentAppInfo = new Intent(getContext(), ActivityAppInfo.class);
                            mGoingForwards = true;
                            MainProtocol.OnStopFlag = false;
                            startActivity(intentAppInfo);
                            break;

                        default:
                            break;
                    }
                } else if (cellType == settingDefs.CELL_SUB) {
                    Logger.e("cellType 22: " + cellType);
                    Logger.e("position 22: " + position);
                    // Row 4 opens its selection screen before the connection and enable checks
                    // below, so it works while disconnected or disabled.
                    if (position == 4) {
                        Intent activitySelect = null;
                        activitySelect = new Intent(getContext(), ActivitySelect.class);
                        activitySelect.putExtra("draviria.e350w.menu.position", position);
                        activitySelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activitySelect, 0);
                        return;
                    }
                    // Row 41 skips the connection and enable checks. It then goes on to
                    // ActivitySelect like any other row.
                    if (position == 41) {
                        Logger.e("Theme Click!");
                    } else {
                        if (MainActivity.m_bWiFiConnectCancel) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        } else if (!mSettingAdapter.getEnable() && position != 4) {
                            String error = getResources().getString(R.string.setting_error);
                            displayInfoToast(error);
                            return;
                        }
                    }
                    // As in the other path, row 36 opens the partition screen and every other sub
                    // row opens ActivitySelect.
                    if (position == 36) {
                        Intent activityPartitionSelect = null;
                        activityPartitionSelect = new Intent(getContext(), ActivityPartitionSelect.class);
                        activityPartitionSelect.putExtra("draviria.e350w.menu.position", position);
                        activityPartitionSelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activityPartitionSelect, 0);
                    } else {
                        Intent activitySelect = null;
                        activitySelect = new Intent(getContext(), ActivitySelect.class);
                        activitySelect.putExtra("draviria.e350w.menu.position", position);
                        activitySelect.putExtra("draviria.e350w.config", mConfig);
                        mGoingForwards = true;
                        MainProtocol.OnStopFlag = false;
                        startActivityForResult(activitySelect, 0);
                    }
                }
            }
        }
    };
    /**
     * Left button of the back dialog. It closes the dialog first and then quits the app.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();

            QuitApp();
        }
    };

    /**
     * Right button of the back dialog. It only closes the dialog and clears m_bOnceButton.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            m_bOnceButton = false;
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };

    /**
     * Plain holder for one settings row. It is an inner, non-static class, so every instance keeps
     * a reference to the enclosing fragment. getCellType is compared against
     * settingDefs.CELL_TITLE and CELL_SUB to pick the tap handling.
     */
    public class SettingItem {
        private int nIndex;
        private int nCellType;
        private String strTitle;
        private String strSubTitle;

        public void setIndex(int index) {
            nIndex = index;
        }
        public int getIndex() {
            return nIndex;
        }
        public void setCellType(int type) {
            nCellType = type;
        }
        public int getCellType() {
            return nCellType;
        }

        public void setTitle(String title) {
            strTitle = title;
        }
        public String getTitle() {
            return strTitle;
        }
        public void setSubTitle(String subtitle) {
            strSubTitle = subtitle;
        }
        public String getSubTitle() {
            return strSubTitle;
        }
    }

    /**
     * Confirm button of the SD format dialog. MainFreeView.Format_Value is set to 1 before the
     * command is sent, so it stays 1 even when the send fails.
     */
    private View.OnClickListener sdcard_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = getResources().getString(R.string.setting_sdcard_format_title);
            String value;
            int ret = 0;
            MainProtocol.CNSSimpleIndex simpleio = new MainProtocol.CNSSimpleIndex();
            MainFreeView.Format_Value = 1;
            // SD card format command
            ret = MainProtocol.sendCommand(40991, simpleio.getBytes(), 2);

            // A negative return disables the adapter and shows an alert. The dialog is dismissed
            // in both outcomes.
            if (ret < 0) {
                value = getResources().getString(R.string.setting_sdcard_format_error);
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
                displayInfoAlert(title, value);
            }
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    /**
     * Cancel button of the SD format dialog. It only closes the dialog; no command is sent.
     */
    private View.OnClickListener sdcard_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };

    /**
     * Confirm button of the factory reset dialog. The saved Wi-Fi entry below is removed whatever
     * the command returned.
     */
    private View.OnClickListener factory_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = getResources().getString(R.string.setting_factory_format_title);
            String value;
            // Factory reset command
            int ret = MainProtocol.sendCommand(41044, new MainProtocol.CNSSimpleIndex().getBytes(), 2);

            // A negative return disables the adapter and shows an alert, then execution carries on
            // with the Wi-Fi cleanup.
            if (ret < 0) {
                value = getResources().getString(R.string.setting_factory_format_error);
                mSettingAdapter.setEnable(false);
                mSettingAdapter.notifyDataSetChanged();
                displayInfoAlert(title, value);
            }

            // Drop the saved entry of the currently connected Wi-Fi (stored as SSID followed by its data)
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // getSSID wraps a UTF-8 SSID in double quotes. They are stripped here so the name
            // matches the stored entries.
            String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            // The preference is a flat list of pairs: an SSID at an even index, followed by its
            // data at the next index.
            ArrayList<String> savedWifiList = MainFreeView.getStringArrayPref(mContext, "save_WiFi_Data");
            for (int i = 0; i < savedWifiList.size(); i++) {
                if (savedWifiList.get(i).equals(ssid)) {
                    // The data entry is removed before the SSID entry, so index i still points at
                    // the SSID when it is removed. For example, with ["A","pa","B","pb"] and ssid
                    // "B" at i=2, removing index 3 and then index 2 leaves ["A","pa"].
                    savedWifiList.remove(i + 1);
                    savedWifiList.remove(i);
                }
            }
            // The list is written back even when no entry matched, which rewrites the same
            // content.
            MainFreeView.setStringArrayPref(mContext, "save_WiFi_Data", savedWifiList);

            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
    /**
     * Cancel button of the factory reset dialog. It only closes the dialog; no command is sent and
     * no Wi-Fi data is touched.
     */
    private View.OnClickListener factory_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null)
                mCustomDialog2.dismiss();
        }
    };
}
