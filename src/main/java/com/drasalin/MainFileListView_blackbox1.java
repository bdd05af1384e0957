/*
 * Builds a portrait-locked screen around a FragmentTabHost with five tabs. Four tabs are backed by
 * MainFileListView_blackbox2, each given a different "Fragment" argument, and the tab at index 3
 * is backed by MainFileListView_blackbox5. onCreateView builds the tab host once, styles each
 * label by MainActivity.themeNum and shows or hides tabs from MainProtocol.VER_CHECK and
 * PLATFORM_CEHCK; on every call it then attaches a tab-change listener. On a change, the listener
 * records the chosen tab in the static flag_black, sets flag_image_button to 1, disables other
 * tabs for the tabs it recognises, and posts a splashhandler that re-enables all five after a
 * delay. The tab host, button and flags are static, so all instances share them and other classes
 * can read them.
 */
package com.drasalin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.draviria.e350w.utils.Logger;

import java.util.Objects;

/**
 * 블랙박스 화면
 *
 **/

public class MainFileListView_blackbox1 extends Fragment {

    /**
     * Set to the newest instance on each onCreateView, giving static access to the current
     * fragment.
     */
    public static MainFileListView_blackbox1 activity;

    /**
     * Root view inflated from activity_filelistviewblackbox1; it is per instance and is returned
     * unchanged when the build block is skipped.
     */
    View mView;

    /**
     * Static, so pending splashhandler runnables and any later instance act on whichever host was
     * built last; every tab index used in this class (0 to 4) follows the order of the addTab
     * calls.
     */
    static FragmentTabHost mTabHost;

    /**
     * Only ever set to 1 here, once on each tab change.
     */
    public static int flag_image_button = 0;

    /**
     * Number of the last chosen tab type: 2 normal, 3 event, 4 park, 5 photo, 6 dual saving; it
     * starts at 2, the same value the normal tab sets.
     */
    public static int flag_black = 2;

    /**
     * Assigned only in the build block, so it refers to the button in the most recently built
     * layout.
     */
    public static Button btn_descend;

    /**
     * The maipage TextView of each tab_style indicator, in tab order; they carry the tab labels,
     * backgrounds and text sizes.
     */
    TextView Texttitle1, Texttitle2, Texttitle3, Texttitle4, Texttitle5;

    float text_size, text_size1;


    /**
     * Indicator views for tabs 0 to 4; after the addTab calls they are reassigned to the tab
     * widget's children at the same positions.
     */
    View v1 = null;
    View v2 = null;
    View v3 = null;
    View v4 = null;
    View v5 = null;

    /**
     * Static, so the build block in onCreateView runs once per process and again for any instance
     * whose mView is not yet built; other calls skip it and only re-attach the tab listener to the
     * existing mTabHost and return mView as this instance holds it.
     */
    static boolean mCheck = true;

    /**
     * Locks the host activity to portrait, builds the tab host if needed, then always replaces the
     * tab-change listener and returns mView. It must run while the fragment is attached:
     * requireNonNull throws NullPointerException when getActivity() is null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = this;
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Logger.e("MainFileListView_blackbox1 > onCreateView() > screen portrait set!!");


        // On a rebuild, the static mTabHost and btn_descend and the label fields are overwritten
        // with views from the new layout.
        if (mCheck || mView == null) {

            // Applies the Holo light, no action bar, translucent decor theme to the host activity
            // before the layout is inflated.
            getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
            // attachToRoot is false because the fragment framework adds the returned view to
            // container itself.
            mView = inflater.inflate(R.layout.activity_filelistviewblackbox1, container, false);

            getResources();

            btn_descend = mView.findViewById(R.id.btn_descend);

            Context mContext = getContext();

            mTabHost = mView.findViewById(android.R.id.tabhost);
            // setup must precede every addTab; the child fragment manager nests the tab fragments
            // under this one and places them in the tabcontent frame.
            mTabHost.setup(mContext, getChildFragmentManager(), android.R.id.tabcontent);

            // The label strings double as tab tags, which onTabChanged later compares against
            // tabID.
            String tag1 = getResources().getString(R.string.tab_normal);
            String tag2 = getResources().getString(R.string.tab_event);
            String tag3 = getResources().getString(R.string.tab_park);
            String tag4 = getResources().getString(R.string.tab_photo);
            String tag5 = getResources().getString(R.string.tab_dual_saving);


            // Inflated with no parent, so each indicator only gets its layout when the tab widget
            // adds it.
            v1 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
            v2 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
            v3 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
            v4 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
            v5 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);

            Texttitle1 = v1.findViewById(R.id.maipage);
            Texttitle2 = v2.findViewById(R.id.maipage);
            Texttitle3 = v3.findViewById(R.id.maipage);
            Texttitle4 = v4.findViewById(R.id.maipage);
            Texttitle5 = v5.findViewById(R.id.maipage);

            Texttitle1.setText(tag1);
            Texttitle2.setText(tag2);
            Texttitle3.setText(tag3);
            Texttitle4.setText(tag4);
            Texttitle5.setText(tag5);

            // Values other than 0 or 1 leave the background defined in tab_style.
            if(MainActivity.themeNum == 0) {

                Texttitle1.setBackgroundResource(R.drawable.selector_tab0);
                Texttitle2.setBackgroundResource(R.drawable.selector_tab0);
                Texttitle3.setBackgroundResource(R.drawable.selector_tab0);
                Texttitle4.setBackgroundResource(R.drawable.selector_tab0);
                Texttitle5.setBackgroundResource(R.drawable.selector_tab0);

            } else if(MainActivity.themeNum == 1) {
                Texttitle1.setBackgroundResource(R.drawable.selector_tab1);
                Texttitle2.setBackgroundResource(R.drawable.selector_tab1);
                Texttitle3.setBackgroundResource(R.drawable.selector_tab1);
                Texttitle4.setBackgroundResource(R.drawable.selector_tab1);
                Texttitle5.setBackgroundResource(R.drawable.selector_tab1);
            }


            // MainFileListView_blackbox2 backs four tabs, which are told apart only by this
            // "Fragment" argument: normal, event, park or dual_saving.
            Bundle bundle1 = new Bundle();
            bundle1.putString("Fragment", "normal");
            Intent intent1 = new Intent().setClass(getContext(),MainFileListView_blackbox2.class);
            // FragmentTabHost creates the given fragment class with bundle1 as its arguments when
            // the tab is shown; the tab tag is the label text.
            mTabHost.addTab(mTabHost.newTabSpec(tag1).setIndicator(v1).setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView_blackbox2.class, bundle1);


            Bundle bundle2 = new Bundle();
            bundle2.putString("Fragment", "event");
            Intent intent2 = new Intent().setClass(getContext(), MainFileListView_blackbox2.class);
            mTabHost.addTab(mTabHost.newTabSpec(tag2).setIndicator(v2).setContent(intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView_blackbox2.class, bundle2);


            Bundle bundle3 = new Bundle();
            bundle3.putString("Fragment", "park");
            Intent intent3 = new Intent().setClass(getContext(), MainFileListView_blackbox2.class);
            mTabHost.addTab(mTabHost.newTabSpec(tag3).setIndicator(v3).setContent(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView_blackbox2.class, bundle3);


            // The photo tab at index 3 uses MainFileListView_blackbox5 and passes null, so that
            // fragment gets no arguments.
            Intent intent4 = new Intent().setClass(getContext(), MainFileListView_blackbox5.class);
            mTabHost.addTab(mTabHost.newTabSpec(tag4).setIndicator(v4).setContent(intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView_blackbox5.class, null);


            Bundle bundle5 = new Bundle();
            bundle5.putString("Fragment", "dual_saving");
            Intent intent5 = new Intent().setClass(getContext(), MainFileListView_blackbox2.class);
            mTabHost.addTab(mTabHost.newTabSpec(tag5).setIndicator(v5).setContent(intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView_blackbox2.class, bundle5);


            // The getChildAt indices match the addTab order: 0 normal, 1 event, 2 park, 3 photo, 4
            // dual saving.
            v1 = mTabHost.getTabWidget().getChildAt(0);
            v2 = mTabHost.getTabWidget().getChildAt(1);
            v3 = mTabHost.getTabWidget().getChildAt(2);
            v4 = mTabHost.getTabWidget().getChildAt(3);
            v5 = mTabHost.getTabWidget().getChildAt(4);

            // getDimension returns pixels already scaled for screen density, so the sizes below
            // are applied with COMPLEX_UNIT_PX; a unit such as SP would scale them a second time.
            text_size = getResources().getDimension(R.dimen.main_black_tab_text_size);
            text_size1 = getResources().getDimension(R.dimen.main_black_tab_text_size1);


            Texttitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            Texttitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            Texttitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            Texttitle4.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            Texttitle5.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

            // Example: VER_CHECK 19 hides the photo tab. VER_CHECK 28 with PLATFORM_CEHCK 0 keeps
            // the photo tab, hides park below and, since 28 is not 32, 35 or 36, hides dual saving
            // too, leaving normal, event and photo.
            if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 19 || MainProtocol.PLATFORM_CEHCK == 1) {
                mTabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
            } else {
                mTabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
            }

            // There is no else branch: for every other version the park tab keeps the visibility
            // it was added with.
            if (MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29 ) {
                mTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
            }

            // Dual saving shows only for VER_CHECK 32, 35 or 36, whatever PLATFORM_CEHCK is.
            if (MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK ==35 || MainProtocol.VER_CHECK == 36 ) {
                mTabHost.getTabWidget().getChildAt(4).setVisibility(View.VISIBLE);
            } else {
                mTabHost.getTabWidget().getChildAt(4).setVisibility(View.GONE);
            }

            // Cleared only after the whole build completes, so an exception above leaves the next
            // call to build again.
            mCheck = false;

        }



        // Set on every call, not just during the build. The anonymous listener calls this
        // instance's getResources, so replacing it ties it to the fragment that returned the view;
        // TabHost keeps a single listener, so the previous one is dropped.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabID) {

                        // Tags are re-read on each change and compared with tabID by value, so
                        // which branch runs follows the label text from resources.
                        String tag1 = getResources().getString(R.string.tab_normal);
                        String tag2 = getResources().getString(R.string.tab_event);
                        String tag3 = getResources().getString(R.string.tab_park);
                        String tag4 = getResources().getString(R.string.tab_photo);
                        String tag5 = getResources().getString(R.string.tab_dual_saving);

                        // Set before any branch, so it holds even for a tab that has no branch
                        // below.
                        flag_image_button = 1;

                        // While a tab loads, the other tabs are disabled until splashhandler re-enables them
                        if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 19 || MainProtocol.PLATFORM_CEHCK == 1) {
                            // In this group the photo tab is hidden. Delays are 4000 ms for
                            // normal, 3000 for event and park and 1000 for dual saving; event
                            // leaves tab 4 enabled, and tag4 has no branch, so choosing it only
                            // sets flag_image_button.
                            if (tabID.equals(tag1)) {
                                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(4).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(4).setClickable(false);
                                // Handler() binds to the looper of the calling thread, the UI
                                // thread here, so splashhandler runs there once the delay ends.
                                new Handler().postDelayed(new splashhandler(), 4000);

                                flag_black = 2;

                            } else if (tabID.equals(tag2)) {
                                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 3000);
                                flag_black = 3;

                            } else if (tabID.equals(tag3)) {
                                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 3000);
                                flag_black = 4;

                            } else if (tabID.equals(tag5)) {

                                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 1000);
                                flag_black = 6;
                            }

                        } else {
                            // Each branch here waits 3000 ms and disables the three other tabs
                            // among indices 0 to 3. tag5 has no branch, so choosing dual saving
                            // disables nothing and leaves flag_black at its previous value.
                            if (tabID.equals(tag1)) {
                                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 3000);
                                flag_black = 2;

                            } else if (tabID.equals(tag2)) {
                                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 3000);
                                flag_black = 3;
                            } else if (tabID.equals(tag3)) {
                                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 3000);
                                flag_black = 4;
                            } else if (tabID.equals(tag4)) {
                                mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
                                mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(false);
                                new Handler().postDelayed(new splashhandler(), 3000);
                                // The value 5 is set only here, because the photo tab has no
                                // branch in the other group.
                                flag_black = 5;
                            }
                        }
                    }
                }
        );
        return mView;
    }

    /**
     * Adds nothing beyond the base handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Re-enables all five tab views, whichever were disabled and including hidden ones; enabling
     * does not change visibility, so GONE tabs stay hidden. It reads the static mTabHost when it
     * runs, so after a rebuild it acts on the new host. If several are pending, the first to run
     * re-enables every tab.
     */
    class splashhandler implements Runnable {
        @Override
        public void run() {
            mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(0).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(1).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(2).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(3).setClickable(true);
            mTabHost.getTabWidget().getChildTabViewAt(4).setEnabled(true);
            mTabHost.getTabWidget().getChildTabViewAt(4).setClickable(true);
        }
    }
}
