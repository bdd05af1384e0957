/*
 * Hosts the file browser as six tabs in a FragmentTabHost. Each tab shows a fragment built from a
 * class and a bundle whose "Fragment" key is one of normal, event, park, photo, photo6 or
 * dual_saving. After the tabs are added, shared flags from MainFreeView and MainProtocol decide
 * which tab headers are hidden, addressed by their position in add order. A HomeWatcher, created
 * in onCreateView, started in onResume and stopped in onPause, ends the app through QuitApp on any
 * home press.
 */
package com.drasalin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.draviria.e350w.utils.Logger;

import java.util.Objects;

public class MainFileListViewEntry extends Fragment {

    /**
     * Last created instance, set in onCreateView.
     */
    public static MainFileListViewEntry activity;
    HomeWatcher mHomeWatcher;
    View mView;
    /**
     * Set in onCreateView and kept in a static field, so it refers to the latest view's tab host.
     */
    static FragmentTabHost mTabHost;
    static WifiManager wifiManager;
    /**
     * Guards this class's QuitApp only; MainFileListView6 keeps its own flag.
     */
    static boolean bQuitAppFirst = true;
    private boolean mGoingForwards;

    /**
     * Sends the disconnect command once per process. After 1000 ms it closes the socket and kills
     * the process.
     */
    static void QuitApp() {
        if (!bQuitAppFirst)
            return;
        bQuitAppFirst = false;

        MainProtocol.sendCommandDisconnection();

        Handler mPostDelayHandler = new Handler();
        mPostDelayHandler.postDelayed(new Runnable() {
            public void run() {
                MainProtocol.finishSocket();
                if(wifiManager != null)
                {
                    if (wifiManager.isWifiEnabled() == true)
                    {
                    }
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = this;

        // Locks the screen to portrait. requireNonNull throws at once if the fragment is not
        // attached to an activity.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Logger.e("MainFileListViewEntry > onCreateView() > screen portrait set!!");
        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        mView = inflater.inflate(R.layout.activity_filelistview1, container, false);

        mTabHost = mView.findViewById(android.R.id.tabhost);
        // setup must come before any addTab call; it connects the host to the child fragment
        // manager and to the tabcontent container that holds the tab fragments.
        mTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);

        String tab01= getResources().getString(R.string.tab_normal);
        String tab02= getResources().getString(R.string.tab_event);
        String tab03= getResources().getString(R.string.tab_park);
        String tab04= getResources().getString(R.string.tab_photo);
        String tab05= getResources().getString(R.string.tab_p_photo);
        String tab06= getResources().getString(R.string.tab_dual_saving);

        // Each tab needs its own inflated indicator view, because a view can have only one parent
        // and so cannot serve two tabs.
        View tabSpec01 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
        View tabSpec02 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
        View tabSpec03 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
        View tabSpec04 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
        View tabSpec06 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
        View tabSpec05 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);

        TextView tab01_text = tabSpec01.findViewById(R.id.maipage);
        TextView tab02_text = tabSpec02.findViewById(R.id.maipage);
        TextView tab03_text = tabSpec03.findViewById(R.id.maipage);
        TextView tab04_text = tabSpec04.findViewById(R.id.maipage);
        TextView tab05_text = tabSpec05.findViewById(R.id.maipage);
        TextView tab06_text = tabSpec06.findViewById(R.id.maipage);

        tab01_text.setText(tab01);
        tab02_text.setText(tab02);
        tab03_text.setText(tab03);
        tab04_text.setText(tab04);
        tab05_text.setText(tab05);
        tab06_text.setText(tab06);

        // themeNum 0 and 1 pick the selector backgrounds; any other value keeps the layout's
        // default.
        if (MainActivity.themeNum == 0) {
            tab01_text.setBackgroundResource(R.drawable.selector_tab0);
            tab02_text.setBackgroundResource(R.drawable.selector_tab0);
            tab03_text.setBackgroundResource(R.drawable.selector_tab0);
            tab04_text.setBackgroundResource(R.drawable.selector_tab0);
            tab05_text.setBackgroundResource(R.drawable.selector_tab0);
            tab06_text.setBackgroundResource(R.drawable.selector_tab0);

        } else if (MainActivity.themeNum == 1) {
            tab01_text.setBackgroundResource(R.drawable.selector_tab1);
            tab02_text.setBackgroundResource(R.drawable.selector_tab1);
            tab03_text.setBackgroundResource(R.drawable.selector_tab1);
            tab04_text.setBackgroundResource(R.drawable.selector_tab1);
            tab05_text.setBackgroundResource(R.drawable.selector_tab1);
            tab06_text.setBackgroundResource(R.drawable.selector_tab1);
        }
        // Tabs are indexed by add order: 0 normal, 1 event, 2 park, 3 photo, 4 photo6
        // (MainFileListView6), 5 dual_saving, and the visibility rules below rely on this order.
        // Each tab's fragment is created from the class passed to addTab, with its bundle as the
        // fragment's arguments.
        Bundle b = new Bundle();
        b.putString("Fragment", "normal");
        Intent intent01 = new Intent().setClass(getContext(), MainFileListView.class);
        mTabHost.addTab(mTabHost.newTabSpec(tab01).setIndicator(tabSpec01).setContent(intent01.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView.class, b);

        Bundle b2 = new Bundle();
        b2.putString("Fragment", "event");

        Intent intent02 = new Intent().setClass(getContext(), MainFileListView.class);
        mTabHost.addTab(mTabHost.newTabSpec(tab02).setIndicator(tabSpec02).setContent(intent02.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView.class, b2);

        Bundle b3 = new Bundle();
        b3.putString("Fragment", "park");

        Intent intent03 = new Intent().setClass(getContext(), MainFileListView.class);
        mTabHost.addTab(mTabHost.newTabSpec(tab03).setIndicator(tabSpec03).setContent(intent03.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView.class, b3);

        Bundle b4 = new Bundle();
        b4.putString("Fragment", "photo");
        Intent intent04 = new Intent().setClass(getContext(), MainFileListViewPhoto.class);
        mTabHost.addTab(mTabHost.newTabSpec(tab04).setIndicator(tabSpec04).setContent(intent04.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListViewPhoto.class, b4);

        Bundle b5 = new Bundle();
        b5.putString("Fragment", "photo6");
        Intent intent05 = new Intent().setClass(getContext(), MainFileListView6.class);
        mTabHost.addTab(mTabHost.newTabSpec(tab05).setIndicator(tabSpec05).setContent(intent05.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView6.class, b5);

        Bundle b6 = new Bundle();
        b6.putString("Fragment", "dual_saving");
        Intent intent06 = new Intent().setClass(getContext(), MainFileListView.class);
        mTabHost.addTab(mTabHost.newTabSpec(tab06).setIndicator(tabSpec06).setContent(intent06.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)), MainFileListView.class, b6);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
            }
        });

        // getDimension returns pixels already scaled for the screen, so the size is set in PX
        // units to avoid scaling it a second time.
        float div = getResources().getDimension(R.dimen.main_black_tab_text_size);
        tab01_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, div);
        tab02_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, div);
        tab03_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, div);
        tab04_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, div);
        tab05_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, div);
        tab06_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, div);

        // Index 4 (photo6) is shown only when mMP3True is 1.
        if (MainFreeView.mMP3True == 1) {
            mTabHost.getTabWidget().getChildAt(4).setVisibility(View.VISIBLE);
        } else {
            mTabHost.getTabWidget().getChildAt(4).setVisibility(View.GONE);
        }

        // Index 3 (photo) is hidden only when m_WiFiTrue is 1 and either VER_CHECK is 13, 14, 19,
        // 20 or 21 or PLATFORM_CEHCK is 1. For example, m_WiFiTrue 0 with VER_CHECK 20 keeps the
        // tab visible.
        if( (MainFreeView.m_WiFiTrue ==1) && ((MainProtocol.VER_CHECK == 13) || (MainProtocol.VER_CHECK == 20) || (MainProtocol.VER_CHECK == 21) || (MainProtocol.VER_CHECK == 14)|| (MainProtocol.VER_CHECK == 19)
                || (MainProtocol.PLATFORM_CEHCK == 1))) {
            mTabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
        }else{
            mTabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
        }

        // Index 2 (park) is hidden when m_WiFiTrue is 1 and VER_CHECK is 28 or 29; otherwise its
        // visibility is left unchanged here.
        if( (MainFreeView.m_WiFiTrue ==1) && ((MainProtocol.VER_CHECK == 28) || (MainProtocol.VER_CHECK == 29))) {
            mTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
        }

        // Index 5 (dual_saving) stays visible only for VER_CHECK 32, 35 or 36 and is hidden for
        // every other value.
        if (MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36)
        {

        }else
        {
            mTabHost.getTabWidget().getChildAt(5).setVisibility(View.GONE);
        }

        // Watching the home button pressing
        mHomeWatcher = new HomeWatcher(getContext());
        // Either kind of home press ends the app through QuitApp; events arrive only between
        // startWatch in onResume and stopWatch in onPause.
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                QuitApp();
            }

            @Override
            public void onHomeLongPressed() {
                QuitApp();
            }
        });
        // The application context keeps the service reference independent of this activity;
        // QuitApp reads this field.
        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        mGoingForwards=false;
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts watching home presses; mHomeWatcher is created in onCreateView, which runs before
     * onResume.
     */
    @Override
    public void onResume() {
        mHomeWatcher.startWatch();
        super.onResume();
    }

    /**
     * Stops the watcher so home presses are not reported while the fragment is paused.
     */
    @Override
    public void onPause() {
        mHomeWatcher.stopWatch();
        super.onPause();
    }
}
