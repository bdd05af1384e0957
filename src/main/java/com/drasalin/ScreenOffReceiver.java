package com.drasalin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draviria.e350w.utils.Logger;

/**
 * Receives ACTION_SCREEN_OFF for MainActivity. It only logs; each screen's onStop does the
 * teardown.
 */
public class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("ScreenOffReceiver: " + intent.getAction());
    }
}
