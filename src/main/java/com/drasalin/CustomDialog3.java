/*
 * Builds a translucent full-screen dialog with a title and two to five dark buttons, using the
 * layout chosen by MainActivity.themeNum. Each constructor sets the content view, looks up the
 * title, the two sized layouts and the buttons, writes the button labels, and sets both layout
 * heights from a dp value that grows by 50 dp per button. Listeners are kept either in the five
 * single fields (fixed-count constructors) or in mOnClickListener (array constructor). onCreate,
 * which runs after construction when the dialog is first created, dims the window, sets the title
 * and attaches whichever listeners are non-null.
 */
package com.drasalin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog3 extends Dialog {
    
    /**
     * Button views used by the fixed-count constructors; the array constructor leaves them null
     * and uses mButtons instead.
     */
    private Button btn1, btn2, btn3, btn4, btn5;
    /**
     * Outer and inner containers whose heights are set to the computed pixel values; the outer one
     * is always 10 dp taller.
     */
    private LinearLayout layout, layout2;
    /**
     * Layout params of layout and layout2, held so their height fields can be written after the
     * dp-to-pixel conversion.
     */
    ViewGroup.LayoutParams params, params2;
    private TextView mTitleView;
    private String mTitle;
    /**
     * Per-button listeners set by the fixed-count constructors; any that a constructor does not
     * receive stay null and are skipped in onCreate.
     */
    private View.OnClickListener btn1ClickListener, btn2ClickListener, btn3ClickListener, btn4ClickListener, btn5ClickListener;
    /**
     * Filled only by the array constructor, at positions 0 to btnText.length-1; later slots stay
     * null.
     */
    private Button[] mButtons = new Button[5];
    /**
     * One listener per position in mButtons; a null entry means that button gets no listener in
     * onCreate, which also keeps onCreate from touching the null mButtons slots.
     */
    private View.OnClickListener[] mOnClickListener = new View.OnClickListener[5];

    /**
     * Five-button form: btnText needs at least five entries, and the layouts get 310 and 300 dp.
     */
    public CustomDialog3(Context context, String mTitle, 
            View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener, 
            View.OnClickListener btn3ClickListener, View.OnClickListener btn4ClickListener, View.OnClickListener btn5ClickListener, String[] btnText) {
        // A full-screen translucent theme without a title bar; window dimming is added later in
        // onCreate.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Content comes from alert_dialog for themeNum 0 and alert_dialog2 for 1; findViewById
        // below only finds views after this call, and each layout needs every id used here.
        if(MainActivity.themeNum == 0){
        	setContentView(R.layout.alert_dialog);
        }else if(MainActivity.themeNum == 1){
        	setContentView(R.layout.alert_dialog2);
        }
        this.mTitle = mTitle;
        this.btn1ClickListener = btn1ClickListener;
        this.btn2ClickListener = btn2ClickListener;
        this.btn3ClickListener = btn3ClickListener;
        this.btn4ClickListener = btn4ClickListener;
        this.btn5ClickListener = btn5ClickListener;
        
        layout = findViewById(R.id.alert_layout);
        layout2 = findViewById(R.id.alert_layout2);
        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();
        
        mTitleView = findViewById(R.id.alert_title);
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        // All five buttons get the dark background, even in constructors that label fewer of them.
        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn5.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn1.setText(btnText[0]);
        btn2.setText(btnText[1]);
        btn3.setText(btnText[2]);
        btn4.setText(btnText[3]);
        btn5.setText(btnText[4]);
        
        // applyDimension scales dp by the display density and the cast drops the fraction; at
        // density 1.5, 310 dp becomes 465 px and 300 dp becomes 450 px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getContext().getResources().getDisplayMetrics());
        int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext().getResources().getDisplayMetrics());
        params.height = pixels;
        params2.height = pixels2;
    }
    
    /**
     * Four-button form: btnText needs at least four entries; button5 is still looked up and
     * darkened but keeps its layout text, and the heights are 260 and 250 dp.
     */
    public CustomDialog3(Context context, String mTitle, 
            View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener, 
            View.OnClickListener btn3ClickListener, View.OnClickListener btn4ClickListener, String[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if(MainActivity.themeNum == 0){
        	setContentView(R.layout.alert_dialog);
        }else if(MainActivity.themeNum == 1){
        	setContentView(R.layout.alert_dialog2);
        }
        this.mTitle = mTitle;
        this.btn1ClickListener = btn1ClickListener;
        this.btn2ClickListener = btn2ClickListener;
        this.btn3ClickListener = btn3ClickListener;
        this.btn4ClickListener = btn4ClickListener;
        
        layout = findViewById(R.id.alert_layout);
        layout2 = findViewById(R.id.alert_layout2);
        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();
        
        mTitleView = findViewById(R.id.alert_title);
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        
        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn5.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn1.setText(btnText[0]);
        btn2.setText(btnText[1]);
        btn3.setText(btnText[2]);
        btn4.setText(btnText[3]);
        
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getContext().getResources().getDisplayMetrics());
        int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getContext().getResources().getDisplayMetrics());
        params.height = pixels;
        params2.height = pixels2;
    }

    /**
     * Three-button form: labels only buttons 1 to 3 and uses 210 and 200 dp.
     */
    public CustomDialog3(Context context, String mTitle, 
            View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener, 
            View.OnClickListener btn3ClickListener, String[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if(MainActivity.themeNum == 0){
        	setContentView(R.layout.alert_dialog);
        }else if(MainActivity.themeNum == 1){
        	setContentView(R.layout.alert_dialog2);
        }
        this.mTitle = mTitle;
        this.btn1ClickListener = btn1ClickListener;
        this.btn2ClickListener = btn2ClickListener;
        this.btn3ClickListener = btn3ClickListener;
        
        layout = findViewById(R.id.alert_layout);
        layout2 = findViewById(R.id.alert_layout2);
        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();
        
        mTitleView = findViewById(R.id.alert_title);
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn5.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn1.setText(btnText[0]);
        btn2.setText(btnText[1]);
        btn3.setText(btnText[2]);
        
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getContext().getResources().getDisplayMetrics());
        int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getContext().getResources().getDisplayMetrics());
        params.height = pixels;
        params2.height = pixels2;
    }
    
    /**
     * Two-button form: labels buttons 1 and 2 and uses the smallest heights, 160 and 150 dp.
     */
    public CustomDialog3(Context context, String mTitle, 
            View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener, String[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if(MainActivity.themeNum == 0){
        	setContentView(R.layout.alert_dialog);
        }else if(MainActivity.themeNum == 1){
        	setContentView(R.layout.alert_dialog2);
        }
        this.mTitle = mTitle;
        this.btn1ClickListener = btn1ClickListener;
        this.btn2ClickListener = btn2ClickListener;
        
        layout = findViewById(R.id.alert_layout);
        layout2 = findViewById(R.id.alert_layout2);
        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();
        
        mTitleView = findViewById(R.id.alert_title);
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn5.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn1.setText(btnText[0]);
        btn2.setText(btnText[1]);
        
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
        int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getContext().getResources().getDisplayMetrics());
        params.height = pixels;
        params2.height = pixels2;
    }

    /**
     * Array form: the button count comes from btnText.length, which must be 2 to 5, and
     * btnClickListener must hold at least five entries because index 4 is always read.
     */
    public CustomDialog3(Context context, String mTitle, 
            View.OnClickListener[] btnClickListener, String[] btnText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if(MainActivity.themeNum == 0){
        	setContentView(R.layout.alert_dialog);
        }else if(MainActivity.themeNum == 1){
        	setContentView(R.layout.alert_dialog2);
        }
        this.mTitle = mTitle;

        layout = findViewById(R.id.alert_layout);
        layout2 = findViewById(R.id.alert_layout2);
        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();
        
        mTitleView = findViewById(R.id.alert_title);
        
        int[] buttonId = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        // index sets how many buttons get text, which one is last, and which heights row applies;
        // a length of 1 fails at heights[-1], and a length of 6 fails at buttonId[5].
        int index = btnText.length;
        
        // Every button except the last takes the listener at its own position; with three labels,
        // button1 and button2 get listeners 0 and 1.
        for(int i = 0; i < index-1; i++) {
            mOnClickListener[i] = btnClickListener[i];
            mButtons[i] = findViewById(buttonId[i]);
            mButtons[i].setBackgroundColor(Color.parseColor("#2a2a2a"));
            mButtons[i].setText(btnText[i]);
        }
        
        // the last button always takes the fifth listener
        mOnClickListener[index-1] = btnClickListener[4];
        // Continuing that example, button3 gets listener 4 and the label btnText[2].
        mButtons[index-1] = findViewById(buttonId[index-1]);
        mButtons[index-1].setBackgroundColor(Color.parseColor("#2a2a2a"));
        mButtons[index-1].setText(btnText[index-1]);
        
        // outer and inner layout heights in dp for 2 to 5 buttons
        int[][] heights = {{160, 150}, {210, 200}, {260, 250}, {310, 300}};

        // Row index-2 maps the count to heights; three labels pick row 1, giving 210 and 200 dp,
        // the same as the three-listener constructor.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heights[index-2][0], getContext().getResources().getDisplayMetrics());
        int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heights[index-2][1], getContext().getResources().getDisplayMetrics());
        params.height = pixels;
        params2.height = pixels2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window attributes are read, the dim-behind flag is added, and the 0.8 dim amount is
        // written back with setAttributes so the content behind the dialog is darkened.
        WindowManager.LayoutParams lpp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lpp.dimAmount = 0.8f; 
        getWindow().setAttributes(lpp);
        
        // The title view was found in the constructor; its text is applied here.
        mTitleView.setText(mTitle);
        
        // Only the array constructor fills mOnClickListener, so for the other forms this loop
        // attaches nothing.
        for(int i = 0; i < 5; i++) {
            if(mOnClickListener[i] != null) {
                mButtons[i].setOnClickListener(mOnClickListener[i]);
            }
        }
        
        // These fields are null after the array constructor, so only the fixed-count forms attach
        // listeners here; a null listener leaves that button without one.
        if(btn1ClickListener != null) btn1.setOnClickListener(btn1ClickListener);
        if(btn2ClickListener != null) btn2.setOnClickListener(btn2ClickListener);
        if(btn3ClickListener != null) btn3.setOnClickListener(btn3ClickListener);
        if(btn4ClickListener != null) btn4.setOnClickListener(btn4ClickListener);
        if(btn5ClickListener != null) btn5.setOnClickListener(btn5ClickListener);
    }
}
