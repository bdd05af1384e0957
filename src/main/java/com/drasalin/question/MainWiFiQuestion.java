/*
 * Shows a scrollable page; both the on-screen back button and the hardware Back key open
 * MainWiFiList and finish this activity.
 */
package com.drasalin.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.drasalin.R;
import com.drasalin.wifi.MainWiFiList;

public class MainWiFiQuestion extends Activity implements View.OnClickListener {

    ScrollView mScrollV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        Button faqBack = this.findViewById(R.id.wifi_back);
        faqBack.setOnClickListener(this);
        mScrollV = findViewById(R.id.scrollview);
        // Scrollbars are drawn outside the padded content area. A short fading edge is shown only
        // vertically, and horizontal scrollbars are turned off.
        mScrollV.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        mScrollV.setVerticalFadingEdgeEnabled(true);
        mScrollV.setFadingEdgeLength(10);
        mScrollV.setHorizontalScrollBarEnabled(false);
    }

    public void onClick(View v){
        // Only the back button registers this listener, so any other id falls through and does
        // nothing.
        if(v.getId() == R.id.wifi_back){
            Intent intent = new Intent(MainWiFiQuestion.this, MainWiFiList.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           Intent intent = new Intent(MainWiFiQuestion.this, MainWiFiList.class);
           startActivity(intent);
            finish();
        }
        // After finish() the Back key is still passed to super, so the default Back handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }
}
