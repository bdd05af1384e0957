/*
 * Shows a dimmed, translucent, untitled dialog with a fixed Wi-Fi error title and message and two
 * buttons. The listeners passed to a constructor are stored and only attached to the buttons in
 * onCreate. The one-listener form wires just the connect button.
 */
package com.drasalin.wifi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drasalin.R;

public class WiFiErrorDialog extends Dialog {
    private Button mLeftButton;
    private Button mRightButton;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    private TextView errorTitle;
    private TextView errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes, so only the dim flag and a 0.8 dim
        // amount are set here.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.wifierror_dialog);
        errorTitle = findViewById(R.id.errortitle);
        errorMessage = findViewById(R.id.errormessage);
        mLeftButton = findViewById(R.id.connectButton);
        mRightButton = findViewById(R.id.wificancelButton);

        // The text is the same whichever constructor was used. Callers cannot change it.
        errorTitle.setText(R.string.wifi_connection_required);
        errorMessage.setText(R.string.wifi_connect_error2);

        // If both listeners are set, both buttons are wired. If only the left one is set, only the
        // connect button is wired. If the left listener is null, neither button gets one.
        if(mLeftClickListener != null && mRightClickListener != null) {
            mLeftButton.setOnClickListener(mLeftClickListener);
            mRightButton.setOnClickListener(mRightClickListener);
        } else if(mLeftClickListener != null
                && mRightClickListener == null) {
            mLeftButton.setOnClickListener(mLeftClickListener);
        }
    }

    /**
     * The right listener stays null here, so the cancel button gets no click listener.
     */
    public WiFiErrorDialog(Context context,
                           View.OnClickListener singleListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mLeftClickListener = singleListener;
    }

    public WiFiErrorDialog(Context context,
                           View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mLeftClickListener = leftListener;
        this.mRightClickListener = rightListener;
    }
}
