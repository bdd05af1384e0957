/*
 * Declares an activity that adds nothing to the platform Activity class.
 */
package com.drasalin;

import android.app.Activity;

public class BlankActivity extends Activity {
}
