/*
 * A VideoView subclass with no added behaviour, whose two constructors serve creation in code and
 * inflation from a layout.
 */
package com.drasalin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView of activity_filedownmyview.
 */
public class MainVideoView extends VideoView {
    public MainVideoView(Context context) {
        super(context);
    }

    public MainVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
