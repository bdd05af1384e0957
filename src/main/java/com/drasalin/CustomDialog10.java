/*
 * Two-button prompt with title, content and SSID lines. The constructor only stores the texts and
 * listeners; onCreate runs on the first show, inflates custom_dialog10 and binds them. The dialog
 * never dismisses itself, so each listener has to.
 */
package com.drasalin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-button dialog that also shows an SSID line (the Wi-Fi auto-connect prompt): ok_btn confirms,
 * cancle_btn cancels. Not cancelable, so one of the two listeners always runs.
 */
public class CustomDialog10 extends Dialog {

    private Button mLeftButton, mRightButton;
    private TextView mTitleView, mContentView, mSsidView;
    private String mTitle, mContent, mSsid;

    private View.OnClickListener mLeftClickListener, mRightClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes with only the dim flag set, and 0.8
        // darkens the screen behind strongly.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.custom_dialog10);
        mTitleView = findViewById(R.id.textView);
        mContentView = findViewById(R.id.textView2);
        mSsidView = findViewById(R.id.textView3);
        mLeftButton = findViewById(R.id.ok_btn);
        mRightButton = findViewById(R.id.cancle_btn);

        // The texts are set here and not in the constructor because the views exist only after
        // setContentView. A null text shows as empty.
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        mSsidView.setText(mSsid);
        // A null listener leaves that button with no click handler.
        if(mLeftClickListener != null)
            mLeftButton.setOnClickListener(mLeftClickListener);
        if(mRightClickListener != null)
            mRightButton.setOnClickListener(mRightClickListener);
    }
    public CustomDialog10(Context context, String title, String content, String ssid,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // The translucent, titleless theme lets the layout draw over the dimmed screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mTitle = title;
        mContent = content;
        mSsid = ssid;
        mLeftClickListener = leftListener;
        mRightClickListener = rightListener;
        setCancelable(false);
    }
}
