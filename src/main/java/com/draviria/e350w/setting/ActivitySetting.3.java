package com.draviria.e350w.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draviria.e350w.utils.Logger;
import com.drasalin.CustomDialog2;
import com.drasalin.CustomDialog4;
import com.drasalin.HomeWatcher;
import com.drasalin.MainActivity;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.OnHomePressedListener;
import com.drasalin.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySetting extends Fragment
{
	static boolean bQuitAppFirst = true;
	/**
	 * Only the first call does anything, and later calls return at once. The flag is never reset,
	 * so quitting happens once per process.
	 */
	static void QuitApp()
	{
		if( bQuitAppFirst == false ) {
			return;
		}
		bQuitAppFirst = false;
		MainProtocol.sendCommandDisconnection();
		// The handler binds to the calling thread's looper, so QuitApp must be called on a thread
		// that has one.
		Handler handler = new Handler();
		// The one-second delay separates sending the disconnection command from closing the
		// socket, turning WiFi off and killing the process.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MainProtocol.finishSocket();

				// wifiManager is only set at the end of onCreateView, so QuitApp may run while it
				// is still null.
				if( wifiManager != null ) {
					if( wifiManager.isWifiEnabled() == true ) {
						wifiManager.setWifiEnabled(false);
					}
				}

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

    private Toast mToast = null;
    boolean m_bOnceButton = false;
	/************************************************************************************/
	public static SettingDefs settingDefs;
	/**
	 * These static fields are overwritten by each onCreateView, and the static handlers and
	 * callbacks always use the newest ones.
	 */
	public static Context mContext;
	private CustomDialog2 mCustomDialog2;
	HomeWatcher mHomeWatcher;
	public static CNSConfig mConfig;
	private static SettingListviewAdapter mSettingAdapter;
	private static CustomDialog4 mCustomDialog4 ;
	private static ProgressDialog mProgressDialog;

	public class SettingItem
	{
		private int nIndex;
		private int nCellType;
		private String strTitle;
		private String strSubTitle;
		public void setIndex(int nIndex) { this.nIndex = nIndex; }
		public int getIndex() { return nIndex; }
		public void setCellType(int nCellType) { this.nCellType = nCellType; }
		public int getCellType() { return nCellType; }
		public void setTitle(String strTitle) { this.strTitle = strTitle; }
		public String getTitle() { return strTitle; }
		public void setSubTitle(String strSubTitle) { this.strSubTitle = strSubTitle; }
		public String getSubTitle() { return strSubTitle; }
	}
	View mView;
	View mView_sub;
	private		 ListView mListView;
	private static View mTopLine;
	private ArrayList<SettingItem> mAlSettingList;

	private boolean mGoingForwards;
	private Handler mHandler;
	private int m_dipvalue = 4;

	AdapterView.OnItemClickListener ibSettingListviewClickListener;
	private View.OnClickListener backbtn_leftListener;
	private View.OnClickListener backbtn_rightListener;
	private View.OnClickListener sdcard_leftListener;
	private View.OnClickListener sdcard_rightListener;
	private View.OnClickListener factory_leftListener;
	private View.OnClickListener factory_rightListener;

	@Override
	public View onCreateView(	LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState)
	{
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Logger.e("ActivitySetting > onCreateView() > screen portrait set!!");
		// Integer division discards the remainder, so 1800 becomes 40 and 44 becomes 0.
		m_dipvalue = MainFreeView.m_standardSize_Y / 45;
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		mView = (View)inflater.inflate(R.layout.activity_setting, container, false);
		mView_sub = (View)inflater.inflate(R.layout.setting_listview_item_sub, container, false);

		/********** start : 키 클릭 대응 **********/
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back opens the exit dialog only once per fragment instance. Later back presses
                // return false and fall through to default handling.
                if(keyCode== KeyEvent.KEYCODE_BACK && !m_bOnceButton ){
                    back_btn();
                    m_bOnceButton = true;
                    return true;
                }
                if(keyCode == KeyEvent.KEYCODE_HOME) {
                    // Home kills the process directly, skipping the disconnection command and WiFi
                    // shutdown that QuitApp performs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return true;
                }
                return false;
            }
        });
		/********** end : 키 클릭 대응 **********/

        MainFreeView.sPreviewStopFlag = 1;
        mContext = getContext();
		settingDefs= new SettingDefs(getContext());
		mConfig = new CNSConfig();
		
		mListView = (ListView)mView.findViewById( R.id.setting_listview );
		mTopLine = (View)mView.findViewById(R.id.topline);
		mAlSettingList = getSettingListItems();
		mSettingAdapter = new SettingListviewAdapter(getContext(), mAlSettingList, mConfig, false);
		mListView.setAdapter( mSettingAdapter );
		mListView.setOnItemClickListener( ibSettingListviewClickListener );

		mGoingForwards = false;

		// Theme 0 gets red and theme 1 gets amber. Any other value leaves the line's current
		// colour, and onStart repeats the same choice.
		if( MainActivity.themeNum == 0 ) mTopLine.setBackgroundColor(Color.parseColor("#FF0000") );
		else if( MainActivity.themeNum == 1 ) mTopLine.setBackgroundColor(Color.parseColor("#E7B600") );

		WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		int ipAddress = wm.getDhcpInfo().serverAddress;
		String ipString = String.format("%d.%d.%d.%d",(ipAddress&0xff),(ipAddress>>8&0xff),(ipAddress>>16&0xff),(ipAddress>>24&0xff));
		if( Objects.equals(ipString, "192.168.100.1") && MainActivity.m_bWiFiConnectCancel == false ) {
			displayProgress();
		}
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
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return mView;
	}
	static WifiManager wifiManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onStart()
	{
		super.onStart();

		if( MainActivity.themeNum == 0 ) mTopLine.setBackgroundColor(Color.parseColor("#FF0000") );
		else if( MainActivity.themeNum == 1 ) mTopLine.setBackgroundColor(Color.parseColor("#E7B600") );
	}
	@Override
	public void onResume()
	{
		mHomeWatcher.startWatch();
		if(mGoingForwards == true)
		{
			mGoingForwards = false;
		}
		else
		{
			// A negative return disables the settings list until a later result enables it again.
			int ret = MainProtocol.sendCommand(41012, null, 2);
			if(ret < 0)
			{
				mSettingAdapter.setEnable(false);
				mSettingAdapter.notifyDataSetChanged();
			}
		}
		super.onResume();
	}
	@Override
	public void onPause()
	{
		mHomeWatcher.stopWatch();
		super.onPause();
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Both branches build the same list, and a missing WiFi connection only adds a toast.
	 * CELL_TYPE needs at least as many entries as SETTING_LIST. Item indexes are left at 0.
	 */
	public ArrayList<SettingItem> getSettingListItems()
	{
		ArrayList<SettingItem> items = new ArrayList<>();
		if(MainFreeView.m_WiFiTrue == 1)
		{
			for( int idx = 0; idx < settingDefs.SETTING_LIST.length; idx++ )
			{
				SettingItem item = new SettingItem();
				item.setCellType( settingDefs.CELL_TYPE[idx] );
				item.setTitle( settingDefs.SETTING_LIST[idx] );
				item.setSubTitle("");
				items.add( item );
			}
		}
		else
		{
			for (int idx = 0; idx < settingDefs.SETTING_LIST.length; idx++)
			{
				SettingItem item = new SettingItem();
				item.setCellType(settingDefs.CELL_TYPE[idx]);
				item.setTitle(settingDefs.SETTING_LIST[idx]);
				item.setSubTitle("");
				items.add(item);
			}
			String title = getResources().getString(R.string.wifi_connection_required);
			Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
		}
		return items;
	}
	/**
	 * The dialog cannot be cancelled by the user and is always dismissed 1.5 seconds after it is
	 * shown.
	 */
	public void displayProgress(){
		mHandler = new Handler();
		getActivity().runOnUiThread(new Runnable(){

			public void run(){
				String message = mContext.getResources().getString(R.string.file_download_wait);
				mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
				// Cancelable is set after show() but before the timed dismiss, so back cannot
				// close the dialog early.
				mProgressDialog.setCancelable(false);
				mHandler.postDelayed(
						new Runnable(){
							@Override
							public void run() {
								try{
									if(mProgressDialog != null && mProgressDialog.isShowing()){
										mProgressDialog.dismiss();
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}, 1500);
			}
		});
	}

	public void displayInfoToast( String strMessage )
	{
		// One Toast is reused, so a new message replaces the text on screen instead of queueing
		// behind the old one.
		if( mToast == null ) {
			mToast = Toast.makeText(mContext, strMessage, Toast.LENGTH_LONG);
		}
		else mToast.setText( strMessage );
		mToast.show();
	}

	public static void displayInfoAlert(String strTitle, String strContents)
	{
		String strConfirm = mContext.getResources().getString( R.string.action_confirm);
		complete_popup( strTitle, strContents, strConfirm);
	}

	static final Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mSettingAdapter.notifyDataSetChanged();
		}
	};

	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String[] contents = (String[])msg.obj;
			displayInfoAlert( contents[0], contents[1] );
		}
	};

	public void displaySDCardFormatAlert()
	{
		final String msgTitle 		= getResources().getString( R.string.setting_sdcard_format_title );
		final String msgContents 	= getResources().getString( R.string.setting_sdcard_format_info );
		final String strConfirm 	= getResources().getString( R.string.action_confirm );
		final String strCancel 		= getResources().getString( R.string.action_cancel );		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage( msgContents )
				.setCancelable(false)
				.setPositiveButton(strConfirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
						// Format_Value is set before sending, so it stays 1 even if the send
						// fails.
						MainFreeView.Format_Value = 1;
						int ret = MainProtocol.sendCommand(40991, index.getBytes(), 2);
						// A negative return disables the list and shows the error popup right
						// away, without waiting for a reply.
						if( ret < 0 ) {
							String strContents = getResources().getString( R.string.setting_sdcard_format_error );
							mSettingAdapter.setEnable(false);
							mSettingAdapter.notifyDataSetChanged();
							displayInfoAlert(msgTitle, strContents);
						}
					}
				})
				.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					public	void	onClick(DialogInterface dialog,	int	id)	{
						dialog.cancel();
					}
				});
		AlertDialog	alert	=	builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	public void displayFactoryResetAlert()
	{
		final String msgTitle 		= getResources().getString( R.string.setting_factory_format_title );
		final String msgContents 	= getResources().getString( R.string.setting_factory_format_info );
		final String strConfirm 	= getResources().getString( R.string.action_confirm );
		final String strCancel 		= getResources().getString( R.string.action_cancel );		

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage( msgContents )
				.setCancelable(false)
				.setPositiveButton(strConfirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainProtocol.CNSSimpleIndex index = new MainProtocol.CNSSimpleIndex();
						int ret = MainProtocol.sendCommand(41044, index.getBytes(), 2);
						if( ret < 0 ) {
							String strContents = getResources().getString( R.string.setting_factory_format_error );
							mSettingAdapter.setEnable(false);
							mSettingAdapter.notifyDataSetChanged();
							displayInfoAlert(msgTitle, strContents);
						}
					}
				})
				.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					public	void	onClick(DialogInterface dialog,	int	id)	{
						dialog.cancel();
					}
				});
		AlertDialog	alert	=	builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	@Override
	public	void	onActivityResult(int requestCode, int resultCode, Intent	data)	{
		super.onActivityResult(requestCode,	resultCode,	data);
		// The returned enable flag is applied only while the socket is connected. Otherwise the
		// list stays disabled whatever the result says.
		if(	resultCode	==	getActivity().RESULT_OK	)	{
			CNSConfig config = (CNSConfig)data.getParcelableExtra("draviria.e350w.config");
			boolean bEnable = data.getBooleanExtra("draviria.e350w.enable", true);
			if( MainProtocol.sSocket != null && MainProtocol.sSocket.isConnected()) {
				mSettingAdapter.setEnable(bEnable);
			}
			else {
				mSettingAdapter.setEnable(false);
			}
			// The returned configuration is merged into the shared mConfig, which the adapter was
			// built with.
			mConfig.update(config);
			mSettingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * This is static and may be called off the main thread, so list and alert updates are posted
	 * through main-looper handlers. It relies on onCreateView having set mContext, mConfig and
	 * mSettingAdapter.
	 */
	public	static	void	onReceive(int	nCmd, byte[]	data)	{
		switch(	nCmd )	{
			case	41045:
			{
				MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
				if( result.getResult() < 0 ) {
					// The alert handler reads element 0 as the title and element 1 as the body, so
					// this must stay a two-element array.
					String[] contents = { mContext.getResources().getString( R.string.setting_factory_format_title ),
							mContext.getResources().getString( R.string.setting_factory_format_error ) };
					Message message = displayAlertHandler.obtainMessage();
					message.obj = contents;
					displayAlertHandler.sendMessage( message );
				}
				else {
					// On a successful result the list is disabled, and the refresh below redraws
					// it.
					mSettingAdapter.setEnable(false);
					Message message = handler.obtainMessage();
					handler.sendMessage( message );
				}
				break;
			}
			case	40992:
			{
				MainProtocol.CNSResult result = new MainProtocol.CNSResult(data);
				if( result.getResult() < 0 ) {
					String[] contents = { mContext.getResources().getString( R.string.setting_sdcard_format_title ),
											mContext.getResources().getString( R.string.setting_sdcard_format_error ) };
					Message message = displayAlertHandler.obtainMessage();
					message.obj = contents;
					displayAlertHandler.sendMessage( message );
				}
				else {
					mSettingAdapter.setEnable(false);
					Message message = handler.obtainMessage();
					handler.sendMessage( message );
				}
				break;
			}
			case	41013:
			{
				// A payload starting with '{' is parsed as JSON text, and anything else goes to
				// setBytes. The data must hold at least one byte.
				if(data[0] == '{')
				{
					try
					{
						JSONObject jsonObject = new JSONObject(new String(data));
						mConfig.setJSON(jsonObject);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					mConfig.setBytes(data);
				}
				// The adapter is enabled even when JSON parsing fails, because the exception is
				// only logged.
				mSettingAdapter.setEnable(true);
				break;
			}
		}
		// Every command, including ones not matched above, ends with a list refresh on the main
		// thread.
		Message message = listUpdateHandler.obtainMessage();
		listUpdateHandler.sendMessage( message );
	}

	public void back_btn() {
		String leftTitle = getResources().getString(R.string.app_exit);
		String rightTitle = getResources().getString(R.string.app_exit_quest);

		mCustomDialog2 = new CustomDialog2(getContext(), leftTitle, rightTitle, backbtn_leftListener,backbtn_rightListener);
		mCustomDialog2.show();
	}

	public void sdcard_btn() {
		String leftTitle = getResources().getString(R.string.setting_sdcard_format_title);
		String rightTitle = getResources().getString(R.string.setting_sdcard_format_info);

		mCustomDialog2 = new CustomDialog2(getContext(), leftTitle, rightTitle, sdcard_leftListener, sdcard_rightListener);
		mCustomDialog2.show();
	}
	public void factory_btn() {
		String leftTitle = getResources().getString(R.string.setting_factory_format_title);
		String rightTitle = getResources().getString(R.string.setting_factory_format_info);

		mCustomDialog2 = new CustomDialog2(getContext(), leftTitle, rightTitle, factory_leftListener, factory_rightListener);
		mCustomDialog2.show();
	}

	/********** start : 펌웨어 다운로드 완료 팝업 **********/
	private static void complete_popup(String title, String message, String confirm) {
		// Only the latest popup is kept in the static field, so the close listener dismisses that
		// one and leaves any earlier popup open.
		mCustomDialog4 = new CustomDialog4(mContext, title, message, confirm, downloadcomplete_popup_leftListener1);
		mCustomDialog4.show();
	}
	private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// PopUp Close
			if(mCustomDialog4 != null)
				mCustomDialog4.dismiss();
		}
	};
	/********** end : 펌웨어 다운로드 완료 팝업  **********/
}
