package com.drasalin;

/**
 * Told by HomeWatcher when Home (short) or the recent-apps key (long Home) is pressed.
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
