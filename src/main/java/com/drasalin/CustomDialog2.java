package com.drasalin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-button message dialog on custom_dl2: the left (ok_btn) confirms, the right (cancle_btn)
 * cancels. The 6-argument form decides whether Back may close it; the 5-argument form is not
 * cancelable, because its callers clean up only in the button listeners.
 */
public class CustomDialog2 extends Dialog {

    private Button mLeftButton, mRightButton;
    private TextView mTitleView, mContentView;
    private String mTitle, mContent;

    private View.OnClickListener mLeftClickListener, mRightClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.custom_dl2);
        mTitleView = findViewById(R.id.textView);
        mContentView = findViewById(R.id.textView2);
        mLeftButton = findViewById(R.id.ok_btn);
        mRightButton = findViewById(R.id.cancle_btn);
        // custom_dl2 hides cancle_btn for the one-button CustomDialog4.
        mRightButton.setVisibility(View.VISIBLE);

        mContentView.setText(mContent);
        mTitleView.setText(mTitle);
        if(mLeftClickListener != null)
            mLeftButton.setOnClickListener(mLeftClickListener);
        if(mRightClickListener != null)
            mRightButton.setOnClickListener(mRightClickListener);
    }
    public CustomDialog2(Context context, String title, String content,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        this(context, title, content, false, leftListener, rightListener);
    }
    public CustomDialog2(Context context, String title, String content, boolean cancelable,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mTitle = title;
        mContent = content;
        mLeftClickListener = leftListener;
        mRightClickListener = rightListener;
        setCancelable(cancelable);
    }
}
