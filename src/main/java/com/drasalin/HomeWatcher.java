/*
 * Turns the system close-dialogs broadcast into Home and recent-apps callbacks. startWatch
 * registers one receiver on the context given at construction and stopWatch unregisters it.
 * mWatching keeps the two calls paired, and the listener can be set or replaced at any time.
 */
package com.drasalin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS between startWatch and stopWatch: the "reason" extra
 * "homekey" calls onHomePressed, "recentapps" calls onHomeLongPressed, any other reason nothing.
 */
public class HomeWatcher {
    private Context mContext;
    private OnHomePressedListener mListener;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which throws IllegalArgumentException.
     */
    private boolean mWatching = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(MainFreeView.SYSTEM_DIALOG_REASON_KEY);
            // Broadcasts with no reason extra, or arriving before a listener is set, are dropped.
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals(MainFreeView.SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(MainFreeView.SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (!mWatching) {
            // Registered on mContext, and stopWatch unregisters it from that same context.
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            mWatching = true;
        }
    }

    // Safe without a startWatch before it.
    public void stopWatch() {
        if (mWatching) {
            mContext.unregisterReceiver(mReceiver);
            mWatching = false;
        }
    }
}
