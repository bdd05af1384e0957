/*
 * Lists the recordings on a camera device reached over Wi-Fi and lets the user play back or
 * download a chosen channel of each file, or flip the sort order. onCreateView checks the DHCP
 * server address, shows a loading dialog and schedules the record and file-list commands; rows
 * then arrive through the static liststart and addItems, which fill the shared marItem list that
 * MyListAdapter draws. Clicking a row or its download button decodes a channel mask and builds a
 * CustomDialog3 whose buttons map to channel numbers by their labels. A download sends a protocol
 * command, then TCPClient and TCPClientAudio receive video and audio on two sockets, and
 * MainMP4Parser combines the two temporary files before they are deleted. Many fields are static,
 * so each new instance replaces the references an older one set.
 */
package com.drasalin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainFileListView_blackbox4 extends Fragment {

	static {
		System.loadLibrary("avutil-54");
		System.loadLibrary("avcodec-56");
		System.loadLibrary("avformat-56");
		System.loadLibrary("swresample-1");
		System.loadLibrary("swscale-3");
		System.loadLibrary("tutorial02");
	}

	/**
	 * Points at the most recently created instance, so static code can reach the fragment.
	 */
	public static MainFileListView_blackbox4 activity;
	/**
	 * Counter driven by checkUpdate; it is never reset, so the dismiss check can run only once per
	 * instance.
	 */
	int time_sec = 0;
	/**
	 * Refers to the same list object as marItem, because the adapter constructor assigns it; click
	 * handlers read rows through this field after they have been sorted.
	 */
	ArrayList<MyItem> alSrc;
	public static MyListAdapter mMyAdapte;
	int down_pos = 0;
	/**
	 * Channel index 0 to 3, chosen by matching a dialog button label against the front and rear
	 * camera names.
	 */
	int download_ch;
	public static ListView mListView;
	View mView;
	HomeWatcher mHomeWatcher;
	/**
	 * Cleared by the first QuitApp call, so later calls return at once.
	 */
	static boolean bQuitAppFirst = true;
	/**
	 * Sort direction copied in FileList; when it is 0, addItems reverses the ascending sort,
	 * giving descending order, and when it is 1 the order stays ascending.
	 */
	static int file_flag;
	/**
	 * Kept in the SharedPreferences key "save_edit"; btn5Listener_sort switches it between 0 and
	 * 1, and the menus use it to choose the sort button's label.
	 */
	int up_down_flag = 0;
	static WifiManager wifiManager;
	private ProgressDialog mProgressDialog;
	private CustomDialog2 mCustomDialog2;
	private CustomDialog3 mCustomDialog3;
	private CustomDialog4 mCustomDialog4;
	/**
	 * File identifiers saved for the play listeners: the 3 fields serve the one-, two- and
	 * three-channel menus, the 4 fields serve the four-channel menu.
	 */
	private String m_file_stae3, m_file_stae4;
	private String m_strRear1, m_strRear2, m_strRear3, m_strFront;
	private String m_fileroot3;
	private int m_file_pos3, m_file_pos4;
	private int m_file_ch3;
	/**
	 * Labels of the open menu's buttons, in order, with the sort label last; each button listener
	 * reads its own index to find which camera it stands for.
	 */
	private String[] m_strarrname;
	public static TextView tvCustId2;
	String channelString, sortString;
	String file_vo;
	private static native int naInit(String srcFile, String destFile, String outputDir, int chID);
	private static native int naPrepare(String destFileS, String destWAV, int chID);
	private static native int naPlay();
	private static native int renderFrame(Bitmap bitmap); // ★ Java의 Bitmap을 C로 전달
	private static native void naStop();
	private static native int naFileAvi();
	private static native int naSetup(int width, int height);
	private static native int[] naGetVideoRes();
	private static native int naIsFirstFrameReceived();
	private static native int naSetSurface(Surface surface);

	/**
	 * Increments time_sec on each pass; once the count reaches 5 it dismisses mProgressDialog2 if
	 * that exists. Starting at 0, the count runs 1 through 6, so the dismiss runs at 5 and at 6
	 * and the loop stops when the count passes 5. Any exception ends the thread without a report.
	 */
	private final Thread checkUpdate = new Thread() {
		public void run() {
			try {
				while (time_sec <= 5) {
					time_sec++;
					if (time_sec >= 5) {
						if (mProgressDialog2 != null)
							mProgressDialog2.dismiss();
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * ByteBuffer is big-endian by default, so index 0 holds the highest byte; for example 16777475
	 * (0x01000103) gives {1, 0, 1, 3}, which the channel menus read as three flags and a count.
	 */
	public static byte[] intTobyte(int celldata) {
		ByteBuffer buff = ByteBuffer.allocate(4);
		buff.putInt(celldata);
		return buff.array();
	}

	/**
	 * The flag is cleared before any work, so this runs at most once per process. It sends the
	 * disconnect command, and one second later it closes the socket, turns Wi-Fi off if it is on,
	 * and kills the process, so the command is issued before the socket closes.
	 */
	static void QuitApp() {
		if (bQuitAppFirst == false)
			return;

		bQuitAppFirst = false;
		MainProtocol.sendCommandDisconnection();

		// new Handler() binds to the calling thread's Looper, so QuitApp must be called on a
		// thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() { // 1초 후에 실행
					public void run() {

						MainProtocol.finishSocket();
						if ((wifiManager != null)&&(wifiManager.isWifiEnabled())) {
							wifiManager.setWifiEnabled(false);
						}
						Process.killProcess(Process.myPid());

					}
				}, 1000);
	}

	/**
	 * Confirm button of the exit dialog: closes the dialog, then quits.
	 */
	private final OnClickListener backButtonLeftListener = new OnClickListener() {
		public void onClick(View v) {
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
			QuitApp();
		}
	};

	/**
	 * Cancel button of the exit dialog: only closes it.
	 */
	private final OnClickListener backButtonRightListener = new OnClickListener() {
		public void onClick(View v) {
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Refreshes the static reference on every view creation, so code elsewhere reaches the
		// newest fragment.
		activity = this;
		MainActivity.currentclassNum = 8;
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		mView = inflater.inflate(R.layout.activity_filelistviewblackbox4, container, false);
		m_strFront  = getResources().getString(R.string.blackbox_camera_front);
		m_strRear1 = getResources().getString(R.string.blackbox_camera_rear1);
		m_strRear2 = getResources().getString(R.string.blackbox_camera_rear2);
		m_strRear3 = getResources().getString(R.string.blackbox_camera_rear3);

		/* 예외 정책 무시------------ */
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// permitAll lifts every thread-policy check on the calling thread, so disk or network work
		// done on it is not flagged.
		StrictMode.setThreadPolicy(policy);

		// From API 29 this block is skipped; below it, the public Movies subfolder is created in
		// advance when external storage is mounted.
		if (Build.VERSION.SDK_INT < 29) {
			boolean extStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		    if (true == extStorageAvailable) {
				String strPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/MyDean/PARK/";
		
				File dir = new File(strPath);
				if (!dir.exists()) {
					// dir 이 없으면 생성함
					dir.mkdirs();
				}
		    }
		}

		// Restores the saved sort direction, which is 0 when nothing has been stored.
		SharedPreferences pref = getActivity().getSharedPreferences("save_edit", 0);
		if (pref != null) {
			up_down_flag = pref.getInt("save_edit", 0);// 로드
		}

		// A Thread can be started only once, so the check prevents a second start if this same
		// fragment object builds its view again.
		if (checkUpdate.getState() == Thread.State.NEW) {
			checkUpdate.start(); // 스레드 수행
		}

		MainFreeView.sPreviewStopFlag = 1;

		tvCustId2 = mView.findViewById(R.id.tvCoustId2); // 내부 변수
		/******************* wifi가 연결이 되어있는지 확인 *******************/


		Context context = getActivity().getApplicationContext();
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpinfo = wm.getDhcpInfo();
		// serverAddress holds the first octet in its lowest byte, so the shifts below print the
		// bytes lowest first.
		int ip = dhcpinfo.serverAddress;

		String ipAddress = String.format("%d.%d.%d.%d",
				(ip & 0xff),
				(ip >> 8 & 0xff),
				(ip >> 16 & 0xff),
				(ip >> 24 & 0xff));

		// The list loads only when the DHCP server matches the device's fixed address and the
		// Wi-Fi connection was not cancelled; otherwise a toast is shown and the list stays empty.
		if (ipAddress.equals("192.168.100.1") && !MainActivity.m_bWiFiConnectCancel) {
			/******************* 초기 화면 설정 *******************/

			FilListDialog();

			// Order of steps: the loading dialog appears at once, the record command goes out
			// after 1.5 s, and the file list is requested after 2 s.
			new Handler().postDelayed(
					new Runnable() { // 1.5초 후에 실행
						public void run() {
							MainProtocol.sendCommandRecordOnOff();
						}
					}, 1500);

			new Handler().postDelayed(new Runnable() { // 2초 후에 실행
				public void run() {
					FileList(up_down_flag);
				}
			}, 2000);
		} else {
			String strDialogTitle = getResources().getString(R.string.wifi_connection_required);
			Toast.makeText(getContext(), strDialogTitle, Toast.LENGTH_SHORT).show();
		}

		/******************* ListView data set *******************/
		mListView = mView.findViewById(R.id.moreList);
		// Created before the delayed FileList runs; FileList clears this list, and the adapter
		// built next shares it through alSrc.
		marItem = new ArrayList<MyItem>();
		mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileviewblackboc_item, marItem);

		mListView.setAdapter(mMyAdapte);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns sCustId + sCustId2. Dropping its first 19 characters and putting
				// strDownLoadName in front forms file_vo, whose character 16 becomes the channel
				// and whose text from index 22 becomes the channel value.
				String download_vo = alSrc.get(position).strDownLoadName;
				int pos = alSrc.get(position).order;
				String item = (String) parent.getAdapter().getItem(position);
				item = item.substring(19);
				file_vo = download_vo + item;
				String this_channel = file_vo.substring(16, 17);

				if(MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {  // 채널 설정 메뉴를 쓰는 모델
					// For the listed model codes the trailing number is a packed mask, and byte 3
					// is its channel count; code 13 opens the four-channel menu, the others the
					// three-channel one.
					byte[] byteTobyteValue = intTobyte(Integer.parseInt(file_vo.substring(22)));
					int i_ch_set = byteTobyteValue[3];

					if (MainProtocol.VER_CHECK == 13) {
						showPlayMenuChannel4(this_channel, i_ch_set - 1, pos);
					}
					else {
						showPlayMenuChannel3(this_channel, i_ch_set - 1, pos);
					}
				} else {
					// Other models keep a single digit here: "2" opens the front/rear menu, and
					// any other value opens the front-only menu.
					if (file_vo.substring(22, 23).equals("2")) {
						showPlayMenuChannel2(this_channel, 1, pos);
					} else {
						showPlayMenuChannel1(this_channel, 1, pos);
					}
				}
			}

		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mHomeWatcher = new HomeWatcher(getContext());
		// A Home press or long press quits the app through QuitApp, while the watcher runs between
		// onResume and onPause.
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			public void onHomePressed() {
				QuitApp();
			}
			public void onHomeLongPressed() {
				QuitApp();
			}
		});

		// Kept in a static field so QuitApp can turn Wi-Fi off later.
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return mView;
	}

	/**
	 * One list row: sCustId is the displayed name and the sort key, strDownLoadName the prefix
	 * used to build play and download names, sCustId2 the channel value as text, and order the
	 * index sent to the device.
	 */
	public static class MyItem {
		String sCustId;
		int order;
		String strDownLoadName;
		String sCustId2; // 내부 변수

		MyItem(String id, String n, String downid, int o) {
			this.order = o;
			sCustId = id;
			strDownLoadName = n;
			sCustId2 = downid;
		}
	}

	/**
	 * The constructor points the outer alSrc at the list it receives, so the adapter, the click
	 * handlers and marItem all use one list.
	 */
	class MyListAdapter extends BaseAdapter {
		Context cContext;
		LayoutInflater lInflater;
		int layout;

		public MyListAdapter(Context cContext, int layout, ArrayList<MyItem> alSrc) {
			this.cContext = cContext;
			this.lInflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			MainFileListView_blackbox4.this.alSrc = alSrc;
			this.layout = layout;
		}

		@Override
		public int getCount() {
			return alSrc.size();
		} // 리스트 사이즈 return

		@Override
		public Object getItem(int position) {
			// Joins the name and the channel text; the item click handler depends on this layout
			// when it cuts the first 19 characters.
			return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
		}

		/**************** file 목록 listview 화면에 표시 ****************/
		@Override
		public View getView(final int pos, View cView, ViewGroup parent) {
			final View view;

			// Reuses a recycled row view when there is one, and inflates a new one only when there
			// is none.
			if (cView == null) {
				view = lInflater.inflate(layout, parent, false);
			} else {
				view = cView;
			}
			/********* file list 표시하는 view *********/
			TextView txtName = view.findViewById(R.id.tvCoustId);
			txtName.setText(alSrc.get(pos).sCustId);
			txtName.setTextColor(Color.parseColor("#FFFFFF"));
			txtName.setTextSize(18);

			/********* file 내부 view(숨기려고) *********/
			TextView txtName2 = view.findViewById(R.id.tvCoustId2);
			txtName2.setText(alSrc.get(pos).sCustId2);
			// Holds the channel text in a hidden view, so the row shows only the name.
			txtName2.setVisibility(View.GONE);

			/********* file download button view *********/
			Button sendBtn = view.findViewById(R.id.sendBtn);

			// Theme 0 and theme 1 pick different download icons; any other theme value leaves the
			// layout's own background.
			if(MainActivity.themeNum == 0){
				sendBtn.setBackgroundResource(R.drawable.icon_download);
			} else if (MainActivity.themeNum == 1){
				sendBtn.setBackgroundResource(R.drawable.icon_download_y);
			}

			sendBtn.setOnClickListener(new View.OnClickListener() {
				// pos --> listView 선택한 순서
				@Override
				public void onClick(View clickedView) {
					// down_pos first takes the row position and is then replaced by the item's
					// order, which is the index later sent to the device.
					down_pos = pos;
					String downloade_vo = alSrc.get(pos).strDownLoadName;
					String downloadch_vo = alSrc.get(pos).sCustId2;
					down_pos = alSrc.get(pos).order; // download order
					String downloade_vo2 = null;
					// Names that contain "PT" keep 18 characters and others keep 17; the download
					// menus repeat this trim, which leaves a name that is already trimmed
					// unchanged.
					if (downloade_vo.contains("PT")) {
						downloade_vo2 = downloade_vo.substring(0, 18);
					} else {
						downloade_vo2 = downloade_vo.substring(0, 17);
					}

					// Model 13 uses the four-channel menu, the other listed codes the
					// three-channel one, and both parse sCustId2 as a mask; other models choose
					// the menu by whether the text is "2".
					if (MainProtocol.VER_CHECK == 13) {
						showDownloadMenuChannel4(downloade_vo2, Integer.parseInt(downloadch_vo), down_pos);
					}
					else if (MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {  // 채널 설정 메뉴를 쓰는 모델
						showDownloadMenuChannel3(downloade_vo2, Integer.parseInt(downloadch_vo), down_pos);
					} else {
						if (downloadch_vo.equals("2")) {
							showDownloadMenuChannel2(downloade_vo2, 1, down_pos);
						} else {
							showDownloadMenuChannel1(downloade_vo2, 0, down_pos);
						}
					}

				}
			});
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/******************* 화면에 표시되는 item text 표시 작업 & list 갱신 작업 *******************/
	static public ArrayList<MyItem> marItem; // 아이템 배열 객체
	public static MyItem items;
	public static ProgressDialog mProgressDialog2;

	/**
	 * Entry point for code outside this class: it forwards one row from the file list response to
	 * addItems.
	 */
	public static void liststart(final String filename, final String downloadname, final int filech, final int order) {
		addItems(filename, downloadname, filech, order);
	}


	/************** 텍스트 목록 오름차순 정렬 **************/
	private final static Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
		@Override
		public int compare(MyItem first, MyItem second) {

				return first.sCustId.compareTo(second.sCustId);

		}
	};

	/**
	 * Posts to a Handler on the caller's Looper after 100 ms, so the caller needs a Looper, and
	 * mProgressDialog2 must already exist because it is dismissed without a null check. Each new
	 * row sorts the whole list again and, when file_flag is 0, reverses it; adding n rows
	 * therefore costs n sorts.
	 */
	public static void addItems(final String filename, final String downloadname, final int filech, final int order) {
		Runnable run = new Runnable() {
			public void run() {

				mProgressDialog2.dismiss();

				items = new MyItem(filename, downloadname, String.valueOf(filech), order);
				marItem.add(items);
				Collections.sort(marItem, myComparator2);
				if(file_flag == 0){
					Collections.reverse(marItem);
				}
				mMyAdapte.notifyDataSetChanged();
			}
		};
		new Handler().postDelayed(run, 100);    //0.1초 딜레이를 준 후 시작
	}

	/**************** file 목록 정렬, 가져오기 ****************/
	public void FileList(int up_down_flag2){
		file_flag = up_down_flag2;
		marItem.clear();
		MainProtocol.sendCommandFileList(2);
	}

	/******************* 전방/후방 2채널 재생 메뉴 *******************/
	public void showPlayMenuChannel2(final String url, final int width,final int pos) {
		m_file_stae3 = url;
		m_file_pos3 = pos;

		String strDialogTitle = getResources().getString(R.string.file_playback_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		String strCameraName2 = getResources().getString(R.string.blackbox_camera_rear);

		final CharSequence[] actions = new CharSequence[] {strCameraName1, strCameraName2};
		m_strarrname = new String[3];
		m_strarrname[0] = strCameraName1;
		m_strarrname[1] = strCameraName2;

		// A flag of 0 shows the ascending label and 1 the descending label; any other value keeps
		// the previous sortString.
		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		m_strarrname[2] = sortString;

		mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play_SetupList,
				btn2Listener_play_SetupList, btn5Listener_sort, m_strarrname);
		mCustomDialog3.show();
	}

	/******************* 최대 4채널 재생 메뉴 (채널 개수에 따라 버튼 수가 달라짐) *******************/
	public void showPlayMenuChannel4(final String url, final int ch_flag, final int order) {
		m_file_stae4 = url;
		m_file_pos4 = order;

		String strDialogTitle = getResources().getString(R.string.file_playback_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		String strCameraName2 = getResources().getString(R.string.blackbox_camera_rear1);
		String strCameraName3 = getResources().getString(R.string.blackbox_camera_rear2);
		String strCameraName4 = getResources().getString(R.string.blackbox_camera_rear3);
		byte[] byteTobyteValue = intTobyte(Integer.parseInt(file_vo.substring(22)));
		int blackbox_myfile1 = byteTobyteValue[0];
		int blackbox_myfile2 = byteTobyteValue[1];
		int blackbox_myfile3 = byteTobyteValue[2];
		int i_ch_set = byteTobyteValue[3];
		CharSequence[] actions = new CharSequence[i_ch_set + 1];
		m_strarrname = new String[i_ch_set + 1];
		actions[0] = strCameraName1;
		m_strarrname[0] = strCameraName1;
		int i = 1;

		if (blackbox_myfile1 == 1) {
			actions[i] = strCameraName2;
			m_strarrname[i] = strCameraName2;
			i++;
		}

		if (blackbox_myfile2 == 1) {
			actions[i] = strCameraName3;
			m_strarrname[i] = strCameraName3;
			i++;
		}

		if (blackbox_myfile3 == 1) {
			actions[i] = strCameraName4;
			m_strarrname[i] = strCameraName4;
			i++;
		}
		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		actions[i] = sortString;
		m_strarrname[i] = sortString;


		// Each count from 2 to 5 passes the matching number of play listeners; any other count
		// shows no menu.
		if (i_ch_set + 1 == 2) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 3) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play, btn2Listener_play,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 4) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play, btn2Listener_play, btn3Listener_play,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 5) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play, btn2Listener_play, btn3Listener_play, btn4Listener_play,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		}
	}

	/******************* 최대 3채널 재생 메뉴 (채널 개수에 따라 버튼 수가 달라짐) *******************/
	public void showPlayMenuChannel3(final String url, final int ch_flag, final int order) {
		m_file_stae3 = url;
		m_file_pos3 = order;
		byte[] byteTobyteValue = intTobyte(Integer.parseInt(file_vo.substring(22)));
		int blackbox_myfile1 = byteTobyteValue[0];
		int blackbox_myfile2 = byteTobyteValue[1];
		int i_ch_set = byteTobyteValue[3];

		String strDialogTitle = getResources().getString(R.string.file_playback_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		String strCameraName2 = getResources().getString(R.string.blackbox_camera_rear1);
		String strCameraName3 = getResources().getString(R.string.blackbox_camera_rear2);
		CharSequence[] actions = new CharSequence[i_ch_set + 1];
		m_strarrname = new String[i_ch_set + 1];
		actions[0] = strCameraName1;
		m_strarrname[0] = strCameraName1;
		int i = 1;

		if (blackbox_myfile1 == 1) {
			actions[i] = strCameraName2;
			m_strarrname[i] = strCameraName2;
			i++;
		}

		if (blackbox_myfile2 == 1) {
			actions[i] = strCameraName3;
			m_strarrname[i] = strCameraName3;
			i++;
		}

		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		actions[i] = sortString;
		m_strarrname[i] = sortString;

		if (i_ch_set + 1 == 2) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play_SetupList_mk3w,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 3) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play_SetupList_mk3w,
					btn2Listener_play_SetupList_mk3w, btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 4) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play_SetupList_mk3w,
					btn2Listener_play_SetupList_mk3w, btn3Listener_play_SetupList_mk3w, btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		}
	}

	/******************* 최대 4채널 다운로드 메뉴 (채널 개수에 따라 버튼 수가 달라짐) *******************/
	public void showDownloadMenuChannel4(final String url, final int ch_flag, final int order) {
		if (url.contains("PT")) {
			m_fileroot3 = url.substring(0, 18);
		} else {
			m_fileroot3 = url.substring(0, 17);
		}

		String strDialogTitle = getResources().getString(R.string.file_download_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		String strCameraName2 = getResources().getString(R.string.blackbox_camera_rear1);
		String strCameraName3 = getResources().getString(R.string.blackbox_camera_rear2);
		String strCameraName4 = getResources().getString(R.string.blackbox_camera_rear3);
		m_file_pos3 = order;
		CharSequence[] actions;
		byte[] byteTobyteValue = intTobyte(ch_flag);

		byte blackbox_myfile1 = byteTobyteValue[0];
		byte blackbox_myfile2 = byteTobyteValue[1];
		byte blackbox_myfile3 = byteTobyteValue[2];
		byte i_ch_set = byteTobyteValue[3];
		actions = new CharSequence[i_ch_set + 1];
		m_strarrname = new String[i_ch_set + 1];
		actions[0] = strCameraName1;
		m_strarrname[0] = strCameraName1;
		int i = 1;

		if (blackbox_myfile1 == 1) {
			actions[i] = strCameraName2;
			m_strarrname[i] = strCameraName2;
			i++;
		}

		if (blackbox_myfile2 == 1) {
			actions[i] = strCameraName3;
			m_strarrname[i] = strCameraName3;
			i++;
		}

		if (blackbox_myfile3 == 1) {
			actions[i] = strCameraName4;
			m_strarrname[i] = strCameraName4;
			i++;
		}
		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		actions[i] = sortString;
		m_strarrname[i] = sortString;

		if (i_ch_set + 1 == 2) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 3) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download, btn2Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 4) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download, btn2Listener_download, btn3Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 5) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download, btn2Listener_download, btn3Listener_download, btn4Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		}
	}

	/******************* 최대 3채널 다운로드 메뉴 (채널 개수에 따라 버튼 수가 달라짐) *******************/
	public void showDownloadMenuChannel3(final String url, final int ch_flag, final int order) {
		if (url.contains("PT")) {
			m_fileroot3 = url.substring(0, 18);
		} else {
			m_fileroot3 = url.substring(0, 17);
		}
		String strDialogTitle = getResources().getString(R.string.file_download_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		String strCameraName2 = getResources().getString(R.string.blackbox_camera_rear1);
		String strCameraName3 = getResources().getString(R.string.blackbox_camera_rear2);
		m_file_pos3 = order;
		CharSequence[] actions;

		byte[] byteTobyteValue = intTobyte(ch_flag);
		byte blackbox_myfile1 = byteTobyteValue[0];
		byte blackbox_myfile2 = byteTobyteValue[1];
		byte i_ch_set = byteTobyteValue[3];
		actions = new CharSequence[i_ch_set + 1];
		m_strarrname = new String[i_ch_set + 1];
		actions[0] = strCameraName1;
		m_strarrname[0] = strCameraName1;
		int i = 1;

		if (blackbox_myfile1 == 1) {
			actions[i] = strCameraName2;
			m_strarrname[i] = strCameraName2;
			i++;
		}

		if (blackbox_myfile2 == 1) {
			actions[i] = strCameraName3;
			m_strarrname[i] = strCameraName3;
			i++;
		}
		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		actions[i] = sortString;
		m_strarrname[i] = sortString;

		if (i_ch_set + 1 == 2) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 3) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download, btn2Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		} else if (i_ch_set + 1 == 4) {
			mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_download, btn2Listener_download, btn3Listener_download,
					btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		}
	}

	/******************* 전방 1채널 재생 메뉴 *******************/
	public void showPlayMenuChannel1(final String url, final int width,final int order) {
		m_file_stae3 = url;
		m_file_pos3 = order;
		String strDialogTitle = getResources().getString(R.string.file_playback_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		CharSequence[] actions = new CharSequence[1];
		m_strarrname = new String[2];
		actions[0] = strCameraName1;
		m_strarrname[0] = strCameraName1;

		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		m_strarrname[1]= sortString;

		mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle, btn1Listener_play_SetupList,
				btn5Listener_sort, m_strarrname);
		mCustomDialog3.show();

	}

	/**
	 * Download buttons with fixed channels: button 1 gets channel 0 with letter "A", and button 2
	 * gets channel 1 with letter "B".
	 */
	public void showDownloadMenuChannel2(final String url,final int width,final int order) {
		if (url.contains("PT")) {
			m_fileroot3 = url.substring(0, 18);
		} else {
			m_fileroot3 = url.substring(0, 17);
		}
		String strDialogTitle = getResources().getString(R.string.file_download_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);
		String strCameraName2 = getResources().getString(R.string.blackbox_camera_rear);
		m_file_pos3 = order;
		CharSequence[] actions = new CharSequence[] { strCameraName1,
				strCameraName2};
		m_strarrname = new String[3];
		m_strarrname[0] = strCameraName1;
		m_strarrname[1] = strCameraName2;

		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		m_strarrname[2] = sortString;

		mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle,
				btn1Listener_download_SetupDownList, btn2Listener_download_SetupDownList, btn5Listener_sort,
				m_strarrname);
		mCustomDialog3.show();
	}

	/**
	 * The channel passed in, 0 from the row button, is saved in m_file_ch3 for the single download
	 * button, which always uses letter "A".
	 */
	public void showDownloadMenuChannel1(final String url,final int ch,final int order) {
		if (url.contains("PT")) {
			m_fileroot3 = url.substring(0, 18);
		} else {
			m_fileroot3 = url.substring(0, 17);
		}
		String strDialogTitle = getResources().getString(R.string.file_download_title);
		String strCameraName1 = getResources().getString(R.string.blackbox_camera_front);

		//for "A" chennel
		m_file_ch3 = ch;
		m_file_pos3 = order;
		CharSequence[] actions = new CharSequence[1];
		m_strarrname = new String[2];

		actions[0] = strCameraName1;
		m_strarrname[0] = strCameraName1;
		if (up_down_flag == 0) {
			sortString = getString(R.string.action_sort_asc);
		} else if (up_down_flag == 1) {
			sortString = getString(R.string.action_sort_desc);
		}
		m_strarrname[1]= sortString;

		mCustomDialog3 = new CustomDialog3(getContext(), strDialogTitle,
				btn1Listener_download_SetupDownList2, btn5Listener_sort,
				m_strarrname);
		mCustomDialog3.show();
	}

	/******************* dismiss Progress *******************/
	public void dismissProgress(){
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void FileDownDialog(){
		// When this is called on the UI thread, runOnUiThread runs the block at once, so
		// mProgressDialog exists by the time requestDownload schedules its work.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String strDialogTitle = getResources().getString(R.string.file_downloading);
				mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(strDialogTitle);
				mProgressDialog.show();
				mProgressDialog.setCancelable(false);
			}
		});
	}

	public void FilListDialog(){
		// Creates the static dialog that addItems and checkUpdate later dismiss.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String strDialogTitle = getResources().getString(R.string.file_list_loading);
				mProgressDialog2 = new ProgressDialog(getContext(), R.style.StyledDialog);
				mProgressDialog2.setTitle("");
				mProgressDialog2.setMessage(strDialogTitle);
				mProgressDialog2.show();
				mProgressDialog2.setCancelable(false);
			}
		});
	}

	/**************** 앱 종료 확인 다이얼로그 ****************/

	public void backbtn() {
		String strDialogTitle = getResources().getString(R.string.app_exit);
		String strDialogTitle2 = getResources().getString(R.string.app_exit_quest);

		mCustomDialog2 = new CustomDialog2(getContext(), strDialogTitle, strDialogTitle2,
				backButtonLeftListener, backButtonRightListener);
		mCustomDialog2.show();
	}

	/**
	 * Back asks for confirmation through backbtn; Home kills the process straight away, without
	 * the disconnect command that QuitApp sends.
	 */
	public void myOnKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backbtn();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Process.killProcess(Process.myPid());
		}
	}

	/******* 완료 알림 팝업 띄워줌
	 * 
	 * @param strTitle
	 * @param strMessage
	 */
	public void displayInfoAlert(final String strTitle, final String strMessage) {
		// Goes through complete_popup, which dismisses mCustomDialog3, so it relies on a download
		// menu having been shown first.
		String strSubDialogTitle = MainActivity.context.getResources().getString(R.string.action_confirm);
		complete_popup(strTitle, strMessage, strSubDialogTitle);
	}

	/**
	 * Bound to the main Looper so the TCPClient worker thread can trigger dialogs; msg.obj must be
	 * a String array holding a title and then a message.
	 */
	final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String[] arr = (String[]) msg.obj;
			displayInfoAlert(arr[0], arr[1]);
		};
	};

	/******* file download 실패 시 알람띄워줌
	 * 
	 * @param strTitle
	 * @param strMessage
	 */
	public void displayFileDownAlert(final String strTitle, final String strMessage) {
		String strSubDialogTitle = MainActivity.context.getResources().getString(R.string.action_confirm);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.context, R.style.AlertDialogStyle);
		alertDialogBuilder
				.setMessage(strMessage)
				.setCancelable(false)
				.setPositiveButton(strSubDialogTitle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(getContext(), MainActivity.class);
						getContext().startActivity(intent);
						getActivity().finish();

						MainProtocol.finishSocket();
						new Handler().postDelayed(new Runnable() { // 2초 후에 실행
									public void run() {
										Process.killProcess(Process.myPid());
									}
								}, 2000);
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(strTitle);
		alertDialog.setIcon(R.drawable.ic_launcher);

		alertDialog.show();
	}

	/**
	 * Failure counterpart of displayAlertHandler, using the same String array layout.
	 */
	final Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String[] arr = (String[]) msg.obj;
			displayFileDownAlert(arr[0], arr[1]);
		};
	};

	@Override
	public void onPause() {
		// Stops watching for Home while the fragment is paused, so QuitApp fires only while it is
		// in front.
		mHomeWatcher.stopWatch();
		super.onPause();
	}

	@Override
	public void onResume() {
		mHomeWatcher.startWatch();
		super.onResume();
	}

	/**************** 다이얼로그 텍스트 값 및 하단 버튼 기능 ****************/
	// 다운로드 '완료' 하나 표시
	public void complete_popup(String strDialogTitle, String strDialogTitle2, String strSubDialogTitle){
		mCustomDialog3.dismiss();
		mCustomDialog4 = new CustomDialog4(getContext(), strDialogTitle, strDialogTitle2,
				strSubDialogTitle, downloadcomplete_popup_leftListener);
		mCustomDialog4.show();
	}
	private final OnClickListener downloadcomplete_popup_leftListener = new OnClickListener() {
		public void onClick(View v) {
			if(mCustomDialog4!=null) {
				mCustomDialog4.dismiss();
			}
		}
	};

	/**
	 * Fixed mapping: channel 0, with file suffix "A".
	 */
	private final OnClickListener btn1Listener_download_SetupDownList = new OnClickListener() {
		@Override
		public void onClick(View v) {
			requestDownload(m_file_pos3, 0, "A");
		}
	};

	private final OnClickListener btn2Listener_download_SetupDownList = new OnClickListener() {
		@Override
		public void onClick(View v) {
			requestDownload(m_file_pos3, 1, "B");
		}
	};

	/**
	 * Uses the channel stored by showDownloadMenuChannel1 instead of a fixed one.
	 */
	private final OnClickListener btn1Listener_download_SetupDownList2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			requestDownload(m_file_pos3, m_file_ch3, "A");
		}
	};

	/**
	 * Matches the first label against the three camera names; the sort label or any other label
	 * matches nothing, so no playback starts.
	 */
	private final OnClickListener btn1Listener_play_SetupList_mk3w = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();

			if (m_strarrname[0].equals(m_strFront)) {
				requestPreview(m_file_pos3, m_file_stae3, 0);
			} else if (m_strarrname[0].equals(m_strRear1)) {
				requestPreview(m_file_pos3, m_file_stae3, 1);
			} else if (m_strarrname[0].equals(m_strRear2)) {
				requestPreview(m_file_pos3, m_file_stae3, 2);
			}
		}
	};

	private final OnClickListener btn2Listener_play_SetupList_mk3w = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();

			if (m_strarrname[1].equals(m_strFront)) {
				requestPreview(m_file_pos3, m_file_stae3, 0);
			} else if (m_strarrname[1].equals(m_strRear1)) {
				requestPreview(m_file_pos3, m_file_stae3, 1);
			} else if (m_strarrname[1].equals(m_strRear2)) {
				requestPreview(m_file_pos3, m_file_stae3, 2);
			}
		}
	};

	private final OnClickListener btn3Listener_play_SetupList_mk3w = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();
			if (m_strarrname[2].equals(m_strFront)) {
				requestPreview(m_file_pos3, m_file_stae3, 0);
			} else if (m_strarrname[2].equals(m_strRear1)) {
				requestPreview(m_file_pos3, m_file_stae3, 1);
			} else if (m_strarrname[2].equals(m_strRear2)) {
				requestPreview(m_file_pos3, m_file_stae3, 2);
			}
		}
	};

	/**
	 * Fixed mapping for the one- and two-camera menus: button 1 always plays channel 0.
	 */
	private final OnClickListener btn1Listener_play_SetupList = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();
			requestPreview(m_file_pos3, m_file_stae3, 0);
		}
	};

	private final OnClickListener btn2Listener_play_SetupList = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();
			requestPreview(m_file_pos3, m_file_stae3, 1);
		}
	};

	/**
	 * Belongs to the four-channel play menu, so it reads the 4 fields. The first label is mapped
	 * to channels 0 to 3, and an unmatched label returns after the menu has been dismissed.
	 */
	private final OnClickListener btn1Listener_play = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();

			if (m_strarrname[0].equals(m_strFront)) {
				download_ch = 0;
			} else if (m_strarrname[0].equals(m_strRear1)) {
				download_ch = 1;
			} else if (m_strarrname[0].equals(m_strRear2)) {
				download_ch = 2;
			} else if (m_strarrname[0].equals(m_strRear3)) {
				download_ch = 3;
			} else {
				return;
			}

			// The chosen channel also stays in download_ch, a field shared with the download
			// listeners.
			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	};

	private final OnClickListener btn2Listener_play = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();

			if (m_strarrname[1].equals(m_strFront)) {
				download_ch = 0;
			} else if (m_strarrname[1].equals(m_strRear1)) {
				download_ch = 1;
			} else if (m_strarrname[1].equals(m_strRear2)) {
				download_ch = 2;
			} else if (m_strarrname[1].equals(m_strRear3)) {
				download_ch = 3;
			} else {
				return;
			}
			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	};

	private final OnClickListener btn3Listener_play = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();
			if (m_strarrname[2].equals(m_strFront)) {
				download_ch = 0;
			} else if (m_strarrname[2].equals(m_strRear1)) {
				download_ch = 1;
			} else if (m_strarrname[2].equals(m_strRear2)) {
				download_ch = 2;
			} else if (m_strarrname[2].equals(m_strRear3)) {
				download_ch = 3;
			} else {
				return;
			}

			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	};

	private final OnClickListener btn4Listener_play = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCustomDialog3.dismiss();

			if (m_strarrname[3].equals(m_strFront)) {
				download_ch = 0;
			} else if (m_strarrname[3].equals(m_strRear1)) {
				download_ch = 1;
			} else if (m_strarrname[3].equals(m_strRear2)) {
				download_ch = 2;
			} else if (m_strarrname[3].equals(m_strRear3)) {
				download_ch = 3;
			} else {
				return;
			}

			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	};


	/**
	 * The menu stays open; complete_popup closes it after a successful download. For example, if
	 * the first label is rear1, the result is channel 1 with letter "B", so the local file name is
	 * the trimmed prefix followed by "B".
	 */
	private final OnClickListener btn1Listener_download = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_strarrname[0].equals(m_strFront)) {
				download_ch = 0;
				channelString = "A";
			} else if (m_strarrname[0].equals(m_strRear1)) {
				download_ch = 1;
				channelString = "B";
			} else if (m_strarrname[0].equals(m_strRear2)) {
				download_ch = 2;
				channelString = "C";
			} else if (m_strarrname[0].equals(m_strRear3)) {
				download_ch = 3;
				channelString = "D";
			} else {
				return;
			}

			requestDownload(m_file_pos3, download_ch, channelString);
		}
	};

	private final OnClickListener btn2Listener_download = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_strarrname[1].equals(m_strFront)) {
				download_ch = 0;
				channelString = "A";
			} else if (m_strarrname[1].equals(m_strRear1)) {
				download_ch = 1;
				channelString = "B";
			} else if (m_strarrname[1].equals(m_strRear2)) {
				download_ch = 2;
				channelString = "C";
			} else if (m_strarrname[1].equals(m_strRear3)) {
				download_ch = 3;
				channelString = "D";
			} else {
				return;
			}
			requestDownload(m_file_pos3, download_ch, channelString);
		}
	};

	private final OnClickListener btn3Listener_download = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_strarrname[2].equals(m_strFront)) {
				download_ch = 0;
				channelString = "A";
			} else if (m_strarrname[2].equals(m_strRear1)) {
				download_ch = 1;
				channelString = "B";
			} else if (m_strarrname[2].equals(m_strRear2)) {
				download_ch = 2;
				channelString = "C";
			} else if (m_strarrname[2].equals(m_strRear3)) {
				download_ch = 3;
				channelString = "D";
			} else {
				return;
			}

			requestDownload(m_file_pos3, download_ch, channelString);
		}
	};

	private final OnClickListener btn4Listener_download = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_strarrname[3].equals(m_strFront)) {
				download_ch = 0;
				channelString = "A";
			} else if (m_strarrname[3].equals(m_strRear1)) {
				download_ch = 1;
				channelString = "B";
			} else if (m_strarrname[3].equals(m_strRear2)) {
				download_ch = 2;
				channelString = "C";
			} else if (m_strarrname[3].equals(m_strRear3)) {
				download_ch = 3;
				channelString = "D";
			} else {
				return;
			}
			requestDownload(m_file_pos3, download_ch, channelString);
		}
	};

	// 정렬 순서를 바꿔 저장하고 목록을 다시 요청함
	private final OnClickListener btn5Listener_sort = new OnClickListener() {
		// Reads the stored value again instead of using the field, then switches it: 0 becomes 1
		// and any other value becomes 0. With a stored 0, the new value 1 reaches file_flag
		// through FileList, so addItems keeps ascending order; the value is then saved and the
		// menu is cancelled.
		@Override
		public void onClick(View v) {
			SharedPreferences pref = getActivity().getSharedPreferences("save_edit", 0);
			up_down_flag = pref.getInt("save_edit", 0);
			if (up_down_flag == 0) {
				up_down_flag = 1;
				sortString = getString(R.string.action_sort_asc);
			} else {
				up_down_flag = 0;
				sortString = getString(R.string.action_sort_desc);
			}
			FileList(up_down_flag);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("save_edit", up_down_flag);
			editor.apply();
			mCustomDialog3.cancel();
		}
	};

	private void requestPreview(final int pos, final String path, final int channel) {
		// MainFileFreeView reads the index, the name and the channel from these three extras.
		final Intent it = new Intent(getContext(), MainFileFreeView.class);

		it.putExtra("file_index", pos);
		it.putExtra("file_stae", path);
		it.putExtra("file_ch", channel);
		startActivity(it);

	}
	/**
	 * Shows progress at once, sends the download command after 0.5 s and starts the receiver
	 * thread after 2 s. m_fileroot3 is read only when that last runnable runs, not at the time of
	 * the call.
	 */
	private void requestDownload(final int pos, final int channel, final String path) {
		FileDownDialog();

		new Handler().postDelayed(
				new Runnable() { // 0.5초 후에 실행
					public void run() {
						MainProtocol.sendCommandFileDownload(pos, channel, (byte) 2, -1);
					}
				}, 500);

		new Handler().postDelayed(
				new Runnable() { // 2초 후에 실행
					public void run() {
						String string_path = m_fileroot3 + path;
						TCPClient tcpclient = new TCPClient(string_path, channel);
						new Thread(tcpclient).start();
					}
				}, 2000);
	}

	/**
	 * Receives the video stream into the app's external files folder while TCPClientAudio saves
	 * audio next to it. After both streams end, it passes the two files to MainMP4Parser, deletes
	 * the temporary files, and posts a completion or failure message to the main thread.
	 */
	private class TCPClient implements Runnable {
		private String filename;
		private int file_ch;

		public TCPClient(String filename, int file_ch) {
			this.filename = filename;
			this.file_ch = file_ch;
		}

		@Override
		public void run() {
			String filePath;
			int bytesRead;

			String Host = MainProtocol.SERVER_IP;
			int Port = MainProtocol.VIDEO_PORT;

			FileOutputStream out = null;

			try {
				File sd = getContext().getExternalFilesDir(null);
				// The video socket opens before the audio thread starts; if the connection fails,
				// the outer catch reports the failure and no audio thread is started.
				Socket socket = new Socket(Host, Port);

				TCPClientAudio tcpclient_audio = new TCPClientAudio(filename);
				Thread audioThread = new Thread(tcpclient_audio);
				audioThread.start();

				try {
					InputStream is = socket.getInputStream();

					out = new FileOutputStream(sd + "/" + filename);

					BufferedOutputStream b_out = new BufferedOutputStream(out);
					byte buffer[] = new byte[8096];

					// Reads until the stream returns -1, which happens when the device closes the
					// connection; each chunk is flushed as soon as it is written.
					while (true) {
						bytesRead = is.read(buffer, 0, buffer.length);
						if (bytesRead == -1)
							break;
						b_out.write(buffer, 0, bytesRead);
						b_out.flush();
					}
					b_out.close();
					out.close();
					is.close();
					// Waits for the audio thread to finish the .pcm file before the parser reads
					// both files.
					audioThread.join();
					// Fixed three-second pause after the audio thread ends, before the parser
					// reads either file.
					Thread.sleep(3000);
					{
						filePath = sd + "/" + filename;
						MainMP4Parser.MP4Parser(getContext(), filePath, filePath + ".pcm", file_ch, filename, "Movies/MyDean/Park/");
						DeleteTempFiles();
					}
					mProgressDialog.dismiss();
					String strDialogTitle2 = getResources().getString(R.string.file_download_complete);
					String strSubDialogTitle2 = getResources().getString(R.string.file_download_title2);
					String [] arr = {strSubDialogTitle2, strDialogTitle2};
					// The dialog is built by a handler on the main Looper, not on this worker
					// thread.
					Message m = displayAlertHandler.obtainMessage();
					m.obj = arr;
					displayAlertHandler.sendMessage(m);
				} catch (Exception e) {
					dismissProgress();
					DeleteTempFiles();
					String strDialogTitle2 = getResources().getString(R.string.file_download_error);
					String strSubDialogTitle2 = getResources().getString(R.string.file_download_title2);
					
					String [] arr = {strSubDialogTitle2, strDialogTitle2};
					Message m = displayAlertFileDownFailHandler.obtainMessage();
					m.obj = arr;
					displayAlertFileDownFailHandler.sendMessage(m);

				} finally {
					// Runs on both paths: it dismisses the dialog again, closes the file if it was
					// opened, and closes the socket; an exception thrown here falls to the outer
					// catch.
					mProgressDialog.dismiss();
					if (out != null) {
						out.flush();
						out.close();
					}
					socket.close();
				}
			} catch (Exception e) {
				dismissProgress();
				String strDialogTitle2 = getResources().getString(R.string.file_download_error);
				String strSubDialogTitle2 = getResources().getString(R.string.file_download_title2);
				
				String [] arr = {strSubDialogTitle2, strDialogTitle2};
				Message m = displayAlertFileDownFailHandler.obtainMessage();
				m.obj = arr;
				displayAlertFileDownFailHandler.sendMessage(m);
			}
		}

		/**
		 * 다운 받은 파일 과 raw 파일 삭제
		 */
		private void DeleteTempFiles() {

			// Deletes every regular file directly inside the external files folder, not only this
			// download's two files; subfolders are kept.
			File sd = getContext().getExternalFilesDir(null);

			if (sd.exists()) {
				File[] files = sd.listFiles();

				if (files != null) {
					for (File file : files) {
						if (file.isFile()) {
							file.delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Saves the audio stream to the video file's name plus ".pcm". Errors are swallowed, so
	 * TCPClient's join returns once this method ends even if the audio is incomplete.
	 */
	private class TCPClientAudio implements Runnable {
		private String filename;

		public TCPClientAudio(String filename) {
			this.filename = filename;
		}

		@Override
		public void run() {
			int bytesRead;

			String Host = MainProtocol.SERVER_IP;
			int Port = MainProtocol.AUDIO_PORT;

			try {
				File sd = getContext().getExternalFilesDir(null);
				Socket socket = new Socket(Host, Port);
				FileOutputStream out = null;

				try {
					InputStream is = socket.getInputStream();

					// The file name must match the ".pcm" path that TCPClient later passes to the
					// parser.
					out = new FileOutputStream(sd + "/" + filename + ".pcm");

					BufferedOutputStream b_out = new BufferedOutputStream(out);
					byte buffer[] = new byte[8192];

					while (true) {
						bytesRead = is.read(buffer, 0, buffer.length);
						if (bytesRead == -1)
							break;
						b_out.write(buffer, 0, bytesRead);
						b_out.flush();
					}
					b_out.close();
					out.close();
					is.close();
				} catch (Exception e) {

				} finally {
					if (out != null) {
						out.close();
					}
					socket.close();
				}
			} catch (Exception e) {

			}
		}
	}
	
}
