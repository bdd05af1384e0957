/*
 * Hosts five tabs, each showing one of the fragments MainFileListView2 to MainFileListView6, and
 * ends the app when Home is pressed. onCreateView builds the FragmentTabHost and gives each tab a
 * custom indicator whose background follows MainActivity.themeNum. It then shows or hides the
 * fourth and fifth tabs from flags read in MainFreeView and MainProtocol. A HomeWatcher created
 * there is started in onResume and stopped in onPause, and both of its callbacks call QuitApp.
 * QuitApp sends one message, and one second later closes MainProtocol's socket and streams,
 * disables Wi-Fi and kills the process.
 */
package com.drasalin;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.draviria.e350w.setting.ActivitySetting;
import com.draviria.e350w.setting.CNSConfig;
import com.draviria.e350w.utils.Logger;

import java.io.IOException;

public class MainFileListView1 extends android.support.v4.app.Fragment
{
	/**
	 * Points at the last instance whose onCreateView ran, replaced each time a view is created
	 * again.
	 */
	public static MainFileListView1  activity = null;

	private static ActivitySetting.SettingListviewAdapter mSettingAdapter;
	private static CNSConfig mConfig;

	/**
	 * Static, so it holds the tab host of the most recently created view.
	 */
	static FragmentTabHost mTabHost;

	View mView;

	HomeWatcher mHomeWatcher;
	/**
	 * A separate field from the one of the same name in MainFileDownView2, so each class's QuitApp
	 * sends its message at most once per process.
	 */
	static boolean bQuitAppFirst = true;
	static WifiManager wifiManager;

	private boolean mGoingForwards;

	/**
	 * Must be called on a thread with a Looper, because new Handler() binds to it. The teardown
	 * runs one second after the message is handed to MainProtocol.send.
	 */
	static void QuitApp()
	{
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);


		// Only the first call sends the close packet and shuts down
		if ( bQuitAppFirst == false )
		{
			return;
		}

		bQuitAppFirst = false;
		MainProtocol.CNSSimpleIndex body = new MainProtocol.CNSSimpleIndex();
		body.setIndex(0);

		MainProtocol.send( 41022, body.getBytes(), -1);



		// Close the connection, turn Wi-Fi off and kill the process after a short delay
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					// Each field is nulled after closing; an IOException from one close skips the
					// closes after it, but the Wi-Fi step and process kill still run.
					if ( MainProtocol.mSock != null )
					{
						MainProtocol.mSock.close();
						MainProtocol.mSock  = null;
					}
					if ( MainProtocol.m_in_stream != null )
					{
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}

					if ( MainProtocol.m_out_stream != null )
					{
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}

				// wifiManager is assigned at the end of onCreateView; until a view has been
				// created it is null and the Wi-Fi step is skipped.
				if ( wifiManager != null )
				{
					if ( wifiManager.isWifiEnabled() )
						wifiManager.setWifiEnabled( false);
				}

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);


	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		activity = this;

		Logger.d( "onCreateView  MainFileListView1" );
		// The theme is set on the host activity, not only on this fragment.
		getActivity().setTheme( android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			mView = inflater.inflate(R.layout.activity_filelistview1, container, false);

		getResources();

		mTabHost = mView.findViewById( android.R.id.tabhost);
		// setup must run before any addTab. It ties the host to the child fragment manager, so the
		// tab fragments are nested inside this fragment.
		mTabHost.setup( getContext(), getChildFragmentManager(), android.R.id.tabcontent );


		Intent intent2 = new Intent().setClass( getContext(), MainFileListView2.class );

		String tab_str1 = getResources().getString( R.string.tab_normal);
		String tab_str2 = getResources().getString( R.string.tab_event);
		String tab_str3 = getResources().getString( R.string.tab_park);
		String tab_str4 = getResources().getString( R.string.tab_photo);
		String tab_str5 = getResources().getString( R.string.tab_p_photo);



		// Tab ids are the localized title strings read just above.
		TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec( tab_str1 ).setContent( intent2.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );


		Intent intent3 = new Intent().setClass( getContext(), MainFileListView3.class );
		TabHost.TabSpec tabSpec3 = mTabHost.newTabSpec( tab_str2 ).setContent( intent3.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );


		Intent intent4 = new Intent().setClass( getContext() , MainFileListView4.class );
		TabHost.TabSpec tabSpec4 = mTabHost.newTabSpec( tab_str3 ).setContent( intent4.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );

		Intent intent5 = new Intent().setClass( getContext() , MainFileListView5.class );
		TabHost.TabSpec tabSpec5 = mTabHost.newTabSpec( tab_str4 ).setContent( intent5.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );

		Intent intent6 = new Intent().setClass( getContext() , MainFileListView6.class );
		TabHost.TabSpec tabSpec6 = mTabHost.newTabSpec( tab_str5 ).setContent( intent6.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );



		// Custom tab indicators with theme-dependent backgrounds
		View root = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
		View root2 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
		View root3 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
		View root4 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);
		View root5 = LayoutInflater.from(getContext()).inflate(R.layout.tab_style, null);

		// Each indicator comes from its own tab_style inflation, so each of the five tabs has its
		// own maipage TextView.
		TextView title = root.findViewById(R.id.maipage);
		TextView title2 = root2.findViewById(R.id.maipage);
		TextView title3 = root3.findViewById(R.id.maipage);
		TextView title4 = root4.findViewById(R.id.maipage);
		TextView title5 = root5.findViewById(R.id.maipage);

		title.setText(tab_str1);
		title2.setText(tab_str2);
		title3.setText(tab_str3);
		title4.setText(tab_str4);
		title5.setText(tab_str5);



		// themeNum 0 picks selector_tab0 and 1 picks selector_tab1; any other value keeps the
		// layout's own background.
		if ( MainActivity.themeNum == 0 )
		{
			title.setBackgroundResource(R.drawable.selector_tab0);
			title2.setBackgroundResource(R.drawable.selector_tab0);
			title3.setBackgroundResource(R.drawable.selector_tab0);
			title4.setBackgroundResource(R.drawable.selector_tab0);
			title5.setBackgroundResource(R.drawable.selector_tab0);
		}
		else if ( MainActivity.themeNum == 1 )
		{
			title.setBackgroundResource(R.drawable.selector_tab1);
			title2.setBackgroundResource(R.drawable.selector_tab1);
			title3.setBackgroundResource(R.drawable.selector_tab1);
			title4.setBackgroundResource(R.drawable.selector_tab1);
			title5.setBackgroundResource(R.drawable.selector_tab1);
		}

		// Indicators must be set before addTab, because the tab widget builds each tab's view from
		// its spec when the tab is added.
		tabSpec2.setIndicator( root );
		tabSpec3.setIndicator( root2 );
		tabSpec4.setIndicator( root3 );
		tabSpec5.setIndicator( root4 );
		tabSpec6.setIndicator( root5 );

		// The addTab order fixes the widget child indexes used below: 0 normal, 1 event, 2 park, 3
		// photo, 4 p_photo, after the string resources. The fragment class passed here is what
		// each tab shows.
		mTabHost.addTab( tabSpec2, MainFileListView2.class, null );
		mTabHost.addTab( tabSpec3, MainFileListView3.class, null );
		mTabHost.addTab( tabSpec4, MainFileListView4.class, null );
		mTabHost.addTab( tabSpec5, MainFileListView5.class, null );
		mTabHost.addTab( tabSpec6, MainFileListView6.class, null );


		// Only logs; FragmentTabHost swaps the fragments itself.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				Log.e("HAN3", "다운로드 파일 클릭");
			}
		});




		TextView textView = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		TextView textView2 = (TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		TextView textView3 = (TextView)mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
		TextView textView4 = (TextView)mTabHost.getTabWidget().getChildAt(3).findViewById(android.R.id.title);
		TextView textView5 = (TextView)mTabHost.getTabWidget().getChildAt(4).findViewById(android.R.id.title);

		// getDimension returns pixels, hence COMPLEX_UNIT_PX in the setTextSize calls.
		float size20 = getResources().getDimension(R.dimen.main_black_tab_text_size);
		float size12 = getResources().getDimension(R.dimen.main_black_tab_text_size1);

		title.setTextSize( TypedValue.COMPLEX_UNIT_PX, size20 );
		title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size20);
		title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, size20);
		title4.setTextSize(TypedValue.COMPLEX_UNIT_PX, size20);
		title5.setTextSize(TypedValue.COMPLEX_UNIT_PX, size20);



		// Child 4 is the fifth tab (MainFileListView6). It is shown only when mMP3True is exactly
		// 1, and otherwise set to GONE, taking no space.
		if ( MainFreeView.mMP3True == 1 )
		{
			Logger.e( "Devon P_Photo 파일이 존재할 때 주차사진 폴더 보이기" );
			mTabHost.getTabWidget().getChildAt(4).setVisibility(View.VISIBLE);
		}
		else
		{
			mTabHost.getTabWidget().getChildAt(4).setVisibility(View.GONE);
		}

		// Hide the photo tab for Wi-Fi devices running these firmware versions
		if ( MainFreeView.m_WiFiTrue == 1  && ( MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 22) )
		{
			// Child 3 is the fourth tab (MainFileListView5). It is hidden only when m_WiFiTrue is
			// 1 and VER_CHECK is 13, 14, 19, 20, 21 or 22; m_WiFiTrue 1 with VER_CHECK 15 keeps it
			// visible.
			mTabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
		}
		else
		{
			mTabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
		}


		// The watcher reacts only between startWatch in onResume and stopWatch in onPause.
		mHomeWatcher = new HomeWatcher(getContext());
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

		// Set here rather than in onCreate, so QuitApp's Wi-Fi step needs a view to have been
		// created first.
		wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		mGoingForwards = false;

		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);



	}

	@Override
	public void onResume()
	{
		Logger.d( "#### " + getClass().getName() + "::onResume ####" );
		// mHomeWatcher is built in onCreateView, which the fragment lifecycle runs before
		// onResume, so it is not null here.
		mHomeWatcher.startWatch();
		super.onResume();
	}


	@Override
	public void onPause()
	{
		Logger.d( "#### " + this.getClass().getName() + "onPause" );

		// Stops Home detection while the fragment is not resumed, balancing startWatch in
		// onResume.
		mHomeWatcher.stopWatch();
		super.onPause();
	}
}
