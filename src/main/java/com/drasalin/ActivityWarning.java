package com.drasalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Notice shown after the intro. Confirm opens MainActivity with no extras and closes this screen;
 * Back only closes it.
 */
public class ActivityWarning extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        findViewById(R.id.warning_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityWarning.this, MainActivity.class));
                finish();
            }
        });
    }
}
