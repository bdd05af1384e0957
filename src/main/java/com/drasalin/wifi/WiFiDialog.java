package com.drasalin.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.drasalin.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the password of the given SSID. OK posts a WifiData on EventBus (WiFiList receives
 * it) when the password has 8 characters, else shows a toast; Cancel only closes.
 */
public class WiFiDialog {
    private Context mContext;

    public WiFiDialog(Context context) {
        mContext = context;
    }

    public void callFunction(final String ssid) {
        final EditText passwordEdit = new EditText(mContext);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        new AlertDialog.Builder(mContext)
                .setTitle(ssid)
                .setView(passwordEdit)
                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = passwordEdit.getText().toString();
                        // Only a password of exactly 8 characters, the camera's rule, goes on.
                        if (password.length() != 8) {
                            Toast.makeText(mContext, R.string.wifi_password_len_error, Toast.LENGTH_LONG).show();
                            return;
                        }
                        EventBus.getDefault().post(new WifiData(ssid, password));
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    public static class WifiData {
        public String ssid;
        public String pw;

        public WifiData(String ssid, String pw) {
            this.ssid = ssid;
            this.pw = pw;
        }
    }
}
