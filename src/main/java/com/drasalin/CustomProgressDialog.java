/*
 * Shows a translucent, dim-backed dialog from custom_progress_dialog whose only filled view is the
 * title, set from the string the constructor stored.
 */
package com.drasalin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {
    
    private Button mLeftButton, mRightButton;
    private TextView mTitleView, mContentView;
    private String mTitle, mContent, mbtnconfirm;
    
    private View.OnClickListener mLeftClickListener ;

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in the other dialogs, a fresh params object with the dim flag and a 0.8 dim amount is
        // applied to the window.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);
        
        
        setContentView(R.layout.custom_progress_dialog);
        // In this layout the title view has the id textView1.
        mTitleView = findViewById(R.id.textView1);
        
        mTitleView.setText(mTitle);

    }
    /**
     * Stores the title before the views exist; onCreate reads it once the layout is set.
     */
    public CustomProgressDialog(Context context,String title,String des, String btnconfirm,
            android.view.View.OnClickListener confirm_btn) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mTitle = title;
        mContent = des;
        mLeftClickListener=confirm_btn;
        mbtnconfirm = btnconfirm;
    }
}
