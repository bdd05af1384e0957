package com.drasalin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadow with one that implements nothing, so the real TabHost runs. */
@Implements(TabHost.class)
public class ShadowPassThroughTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowPassThroughTabSpec {
    }
}
