/*
 * Shows a translucent, dim-backed dialog with a title, a description and one confirm button from
 * custom_dl2. The constructor only stores the strings and the listener, and onCreate sets the
 * layout, finds the views and copies those values into them.
 */
package com.drasalin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog4 extends Dialog {
    
    private Button mLeftButton, mRightButton;
    private TextView mTitleView, mContentView;
    private String mTitle, mContent, mbtnconfirm;
    
    private View.OnClickListener mLeftClickListener ;

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new params object carrying only the dim flag and the 0.8 dim amount is applied to the
        // window before the content view is set.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);
        
        setContentView(R.layout.custom_dl2);
        mTitleView = findViewById(R.id.textView);
        mContentView = findViewById(R.id.textView2);
        mLeftButton = findViewById(R.id.ok_btn);
        mRightButton = findViewById(R.id.cancle_btn);
        
        mContentView.setText(mContent);
        mTitleView.setText(mTitle);
        // With a null listener, the confirm button is left without a click handler.
        if(mLeftClickListener != null)
            mLeftButton.setOnClickListener(mLeftClickListener );
        
        mLeftButton.setText(mbtnconfirm);
    }
    /**
     * Views do not exist until onCreate, so the values are kept in fields until then.
     */
    public CustomDialog4(Context context,String title,String des, String btnconfirm,
            android.view.View.OnClickListener confirm_btn) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mTitle = title;
        mContent = des;
        mLeftClickListener=confirm_btn;
        mbtnconfirm = btnconfirm;
    }
}
