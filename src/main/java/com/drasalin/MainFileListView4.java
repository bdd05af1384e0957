/*
 * Shows the files in the PARK folder under external storage as a swipeable list, and lets the user
 * open, share or delete them or quit the whole app. onCreateView wires the list, the swipe menu,
 * the click handlers and a home-key watcher; onResume then rebuilds the rows through
 * insertQueryDataToListView. That method first runs ErrorFileDel, then lists and sorts the folder,
 * and feeds each name to addItems, which appends it 100 ms later on a Handler. Deleting takes
 * three steps: DialogSimple stores the path in m_filepath, delete_btn shows a dialog, and its left
 * button calls deleteDir2. The static list, adapter and view are shared with the static addItems
 * and QuitApp.
 */
package com.drasalin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.draviria.e350w.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The static fields below point at whichever instance last ran onCreateView, because that method
 * reassigns them.
 */
public class MainFileListView4 extends Fragment {
	public static MainFileListView4 activity;

	View mView;
	public static SwipeMenuListView mListView;
	/**
	 * Set to 1 only on the API 24+ share path; this class never reads it.
	 */
	public static int mShareValue_P =0;
	// 로컬 저장 폴더 경로
	private String dirPath;
	HomeWatcher mHomeWatcher;
	/**
	 * Replaced by insertQueryDataToListView on every refresh, so a reference kept to an older
	 * adapter no longer drives the visible list.
	 */
	public static MyListAdapter mMyAdapte;
	private LayoutInflater mInflater;
	private String mRoot,mRoot2;
	public static MyItem items;
	/**
	 * Read by addItems when each posted Runnable runs, not when addItems is called, so rows land
	 * in whatever list is current at that moment.
	 */
	public static ArrayList<MyItem> marItem;
	/**
	 * Set to true before each post and false after each row is added; this class never reads it.
	 */
	private static boolean mLockListView;
	/**
	 * Makes QuitApp do its work at most once per process: the first call clears it and later calls
	 * return at once.
	 */
	static boolean bQuitAppFirst = true;
	private static Context mContext;
	private CustomDialog2 mCustomDialog2;
	/**
	 * Holds the path picked for deletion between DialogSimple and the dialog's delete button,
	 * which reads it.
	 */
	private String m_filepath;


	public MainFileListView4() {
		// You must have an empty constructor for your Fragment
	}

	/**
	 * compare returns 0 for every pair, and Collections.sort is stable, so sorting with this
	 * comparator keeps the existing order.
	 */
	private static final Comparator myComparator = new Comparator() {
		private final Collator collator = Collator.getInstance();

		public int compare(Object o1, Object o2) {
			return 0;
		}
	};
	/**
	 * Static so the delayed Runnable in the static QuitApp can switch Wi-Fi off.
	 */
	static WifiManager wifiManager;

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater Inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Logger.d("onCreateView  MainFileListView4");
		mView = Inflater.inflate(R.layout.activity_filelistview4, container,
				false);

		mContext=getContext();

		activity = this;
		MainActivity.currentclassNum=3;
		getActivity().getWindow().setFlags(0x01000000, 0x01000000);




		// Create the swipe menu items
		SwipeMenuCreator creator2 = new SwipeMenuCreator(){
			// Builds two items for every row, in order: index 0 with the back icon and index 1
			// with the delete icon, which match the cases in onMenuItemClick. themeNum 0 gives
			// red, 1 gives yellow, and any other value leaves the default background.
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getContext());
				if(MainActivity.themeNum==0) {
					// set item background
					openItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
				}else if(MainActivity.themeNum==1) {
					// set item background
					openItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
				}

				openItem.setWidth(200);
				// set a icon
				openItem.setIcon(R.drawable.dwn_back);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getContext());
				if(MainActivity.themeNum==0) {
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
				}else if(MainActivity.themeNum==1) {
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
				}
				// set item width
				deleteItem.setWidth(200);
				// set a icon
				deleteItem.setIcon(R.drawable.dwn_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// Allows every operation on the main thread, so the disk and socket I/O these handlers run
		// directly on the UI thread is not flagged by StrictMode.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		MainFreeView.freeviewstop_flag = 1;

		// 어댑터 등록
		mListView = mView.findViewById(R.id.moreList);
		// Starts empty, so the sort and reverse below have nothing to reorder; onResume fills the
		// list later.
		marItem = new ArrayList<MyItem>();

		mLockListView = true;
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mMyAdapte = new MyListAdapter(getContext(),
				R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		mListView.setMenuCreator(creator2);
		mMyAdapte.notifyDataSetInvalidated();
		Collections.sort(marItem, myComparator);
		Collections.reverse(marItem);


		SwipeDismissListViewTouchListener touchListener =new SwipeDismissListViewTouchListener(
				mListView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
			// Every row may be swiped away. The dismiss itself only asks for confirmation and
			// deletes nothing.
			public boolean canDismiss(int position) {
				return true;

			}
			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				for (int position : reverseSortedPositions) {

					// getItem returns the name with the "1" from addItems appended. The cut keeps
					// 23 characters for names containing "PT" and 22 otherwise. For a 22-character
					// name, the 23-character item loses its "1". ErrorFileDel has already removed
					// shorter names, so the cut stays in bounds.
					String item = (String) listView.getAdapter().getItem(
							position);

					String filename_sub = "";
					if(item.contains("PT")){
						filename_sub = item.substring(0, 23);
					}else{
						filename_sub = item.substring(0, 22);
					}
					Log.e("DEV", "11filename_sub = " + filename_sub);
					File sd = Environment.getExternalStorageDirectory();
					String str2 = sd + "";
					Log.e("DEV", "str2 = " + str2);
					mRoot = str2 + "/MyDean/PARK/";
					Log.e("DEV", "mRoot = " + mRoot);
					Log.e("DEV", "전체경로 :  = " + mRoot + filename_sub);

					// Only records the path and opens the confirm dialog; the file is deleted and
					// the list rebuilt in deleteDir2 if the user confirms.
					DialogSimple(mRoot + filename_sub, 1);

				}
				mMyAdapte.notifyDataSetChanged();
			}
		});

		mListView.setOnTouchListener(touchListener);
		mListView.setOnScrollListener(touchListener.makeScrollListener());
		// Both swipe start and swipe end open the row's menu, so a partial swipe still leaves it
		// open.
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

				// swipe start
				mListView.smoothOpenMenu(position);
			}

			@Override
			public void onSwipeEnd(int position) {

				// swipe end
				mListView.smoothOpenMenu(position);
			}
		});
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 (back icon) only logs; index 1 (delete icon) follows the same
				// confirm-then-delete path as a swipe dismiss.
				switch (index) {
					case 0:
						// open
						Log.d("", "--------close......");

						break;
					case 1:
						// delete
						Log.d("", "--------delete......");


						String item = (String) mListView.getAdapter().getItem(
								position);

						String filename_sub = "";
						if(item.contains("PT")){
							filename_sub = item.substring(0, 23);
						}else{
							filename_sub = item.substring(0, 22);
						}
						Log.e("DEV", "11filename_sub = " + filename_sub);
						File sd = Environment.getExternalStorageDirectory();
						String str2 = sd + "";
						Log.e("DEV", "str2 = " + str2);
						mRoot = str2 + "/MyDean/PARK/";
						Log.e("DEV", "mRoot = " + mRoot);
						Log.e("DEV", "전체경로 :  = " + mRoot + filename_sub);

						DialogSimple(mRoot + filename_sub, 1);

						break;
				}
				return false;
			}
		});
		mMyAdapte.notifyDataSetChanged();

		// 리스트 클릭
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
											int position, long arg3) {

						Log.e("DEV2", "파일리스트 클릭");

						// The same fixed-length cut as the other handlers recovers the file name,
						// and the full path is passed to MainFileDownView2 as the "filename"
						// extra.
						String item = (String) arg0.getAdapter().getItem(
								position);

//						tx9z-opOb3PT2018-06-08_09-30-30.pcm (23)
//						tx9z-opO2018-06-08_09-32-09.jpg (22)

						String filename_sub = "";
						if(item.contains("PT")){
							filename_sub = item.substring(0, 23);
						}else{
							filename_sub = item.substring(0, 22);
						}
						Log.d("DEV3", "filename_sub =" + filename_sub);
						File sd = Environment.getExternalStorageDirectory();


						Intent intent = new Intent(getContext(),
								MainFileDownView2.class);
						intent.putExtra("filename", sd + "/MyDean/PARK/"
								+ filename_sub);
						startActivity(intent);
					}
				});

		// 리스트 롱 클릭
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
												   View view, int position, long arg3) {

						// A long press shares the file rather than opening it.
						String item = (String) arg0.getAdapter().getItem(
								position);

						String filename_sub = "";
						if(item.contains("PT")){
							filename_sub = item.substring(0, 23);
						}else{
							filename_sub = item.substring(0, 22);
						}
						Log.e("DEV", "filename_sub = " + filename_sub);

						Log.e("DEV", "arg3 = " + arg3);

						File sd = Environment.getExternalStorageDirectory();
						String str2 = sd + "";

						Log.e("DEV", "str2 = " + str2);

						mRoot = str2 + "/MyDean/PARK/";

						Log.e("DEV", "mRoot = " + mRoot);
						Log.e("DEV", "전체경로 :  = " + mRoot + filename_sub);

						final File file = new File(mRoot, filename_sub);

						if (Build.VERSION.SDK_INT >= 24){
							Uri photoURI = FileProvider.getUriForFile(mContext,
									"com.drasalin.fileprovider", file);
							MainFileListView4.mShareValue_P=1;
							Intent sendIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							sendIntent
									.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							sendIntent.setType("video/*");
							sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

							Intent chooser = Intent.createChooser(sendIntent, "");
							startActivity(chooser);
						}else{
							Uri uri = Uri.fromFile(file);

							Intent sendIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							sendIntent.setType("video/*");
							sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
							Intent chooser = Intent.createChooser(sendIntent, "");
							startActivity(chooser);
						}





						// Returning true consumes the long press, so onItemClick does not also
						// fire for the same touch.
						return true;
					}
				});

		String str = Environment.getExternalStorageState();
		File sd = Environment.getExternalStorageDirectory();
		// The folder is created only when storage is mounted. onResume sets dirPath again on its
		// own, whatever the state.
		if (str.equals(Environment.MEDIA_MOUNTED)) {
			dirPath = sd + "" + "/MyDean/PARK/";
			mRoot = sd + "" + "/MyDean/PARK/";

			Log.e("DEV", "dirPath  = " + dirPath);
			File storage = new File(dirPath);
			if (!storage.exists())
				storage.mkdirs();
		}

		/* 홈 버튼 누를경우 처리 */
		mHomeWatcher = new HomeWatcher(getContext());
		// Both a home press and a long home press shut the whole app down, not just this screen.
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Logger.e("Minsu onHomePressed PARK");
				QuitApp();
			}

			@Override
			public void onHomeLongPressed() {
				Logger.e("Minsu onHomeLongPressed  PARK");
				QuitApp();
			}
		});

		// Taken from the application context so the manager does not hold on to this activity.
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);


		return mView;
	}

	/**
	 * Sends one protocol message and, 1000 ms later, closes the socket and streams, switches Wi-Fi
	 * off and kills the process. The Handler binds to the calling thread's Looper, so this must
	 * run on a Looper thread such as the main thread.
	 */
	static void QuitApp() {
		Logger.e("QuitApp bFirst: " + bQuitAppFirst);
		if (!bQuitAppFirst)
			return;
		bQuitAppFirst = false;

		MainProtocol.CNSSimpleIndex result = new MainProtocol.CNSSimpleIndex();
		result.setIndex(0);
		MainProtocol.send(41022, result.getBytes(), -1);

		Handler closeHanlder = new Handler();
		// The delay gives the message time to go out before the socket is closed.
		closeHanlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A single try covers all three closes, so if one throws, the rest stay open, but
				// Wi-Fi shutdown and the kill still run.
				try {
					if (MainProtocol.mSock != null) {
						MainProtocol.mSock.close();
						MainProtocol.mSock = null;
					}
					if (MainProtocol.m_in_stream != null) {
						MainProtocol.m_in_stream.close();
						MainProtocol.m_in_stream = null;
					}
					if (MainProtocol.m_out_stream != null) {
						MainProtocol.m_out_stream.close();
						MainProtocol.m_out_stream = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (wifiManager != null) {
					if (wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(false);
					}
				}
				// Ends the process at once; no further lifecycle callbacks run.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 팝업메시지
	private void DialogSimple(final String palepath, final int file_forder) {


		// delete_leftListener reads this field later, so it must be set before the dialog appears.
		m_filepath = palepath;
		delete_btn();

	}
	// 파일 삭제
	public int deleteDir2(String a_path) {
		// File.delete fails on a non-empty directory; its result is ignored and 1 is returned
		// either way.
		File file = new File(a_path);

		file.delete();

		File sd = Environment.getExternalStorageDirectory();
		String str2 = sd + "";

		mRoot = str2 + "/MyDean/PARK/";
		Log.e("DEV", "a_path = " + a_path);
		Log.e("DEV", "mRoot = " + mRoot);
		// Rebuilds the whole list from disk instead of removing the one row.
		insertQueryDataToListView(mRoot);

		return 1;
	}

	public void insertQueryDataToListView(String mRoot) {
		// Runs first so that short or .pcm-shaped names are gone before listing, which keeps the
		// substring cuts in the click handlers in bounds.
		ErrorFileDel();
		// A fresh list; the Runnables posted by addItems below fill it after this method returns.
		marItem = new ArrayList<MyItem>();  //mMyAdapte 와 연결
		File file = new File(mRoot);
		File[] files = file.listFiles();
		if(files != null){
			// Arrays.sort then reorders by File's natural order, the path name compared as text,
			// which is the order the rows end up in.
			files = sortFileList(files, COMPARETYPE_DATE);
			Arrays.sort(files);

			for (File f:files) {
				String fileNamef = f.getName();
				addItems(fileNamef, 1);

			}
		}

		// A new adapter over the new list replaces the old one, so rows appear only as the posted
		// Runnables add them.
		mMyAdapte = new MyListAdapter(getContext(),
				R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		mMyAdapte.notifyDataSetChanged();
	}



	public int COMPARETYPE_NAME = 0;
	public int COMPARETYPE_DATE = 1;

	/**
	 * Sorts in place and returns the same array. DATE mode compares lastModified as decimal text,
	 * so 999 sorts after 1000 because "999" > "1000"; values with the same number of digits sort
	 * as numbers. Any other compare_type leaves both strings empty, so every pair compares equal.
	 */
	public File[] sortFileList(File[] src, final int compare_type){

		Arrays.sort(src, new Comparator<Object>(){
			public int compare(Object o1, Object o2) {
				String s1 = "";
				String s2 = "";
				if(compare_type == COMPARETYPE_NAME){
					s1 = ((File) o1).getName();
					s2 = ((File) o2).getName();
				}else if(compare_type == COMPARETYPE_DATE){
					s1 = "" + ((File) o1).lastModified();
					s2 = "" + ((File) o2).lastModified();
				}
				return s1.compareTo(s2);
			}
		});
		return src;
	}

	/**
	 * Appends to the current marItem without clearing it or running ErrorFileDel first.
	 */
	private void getDir(String dirPath) {

		File file = new File(dirPath);
		File[] files = file.listFiles();
		if(files != null){
			files = sortFileList(files, COMPARETYPE_DATE);
			for (File f:files) {
				String fileNamef = f.getName();
				addItems(fileNamef, 1);

			}
		}

	}

	/**
	 * Each call posts its own Runnable 100 ms ahead on the calling thread's Looper. Calls made one
	 * after another run in the same order, so rows keep the order of the loop that added them.
	 * Must run on a Looper thread.
	 */
	public static void addItems(final String filename, final int filech) {
		mLockListView = true;
		Runnable rn = new Runnable() {
			@Override
			public void run() {
				// sCustId2 takes the flag as text, so 1 becomes "1", which getItem later appends
				// to the name.
				items = new MyItem(filename, String.valueOf(filech));
				marItem.add(items);
				mMyAdapte.notifyDataSetChanged();
				mLockListView = false;
			}
		};
		new Handler().postDelayed(rn, 100);
	}


	/**
	 * Builds a frame whose last byte is a checksum, then writes it. Needs
	 * MainProtocol.m_out_stream to be open; only IOException is caught.
	 */
	public void PreViewOff() {
		byte[] buf = new byte[256];
		int index = 0;
		buf[index++] = 0x02;
		buf[index++] = 0x20;
		buf[index++] = 0x02;
		buf[index++] = 0x04;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x03;
		// The checksum starts from buf[0] and XORs in every later byte up to index-1. Here index
		// is 8, so index+1 = 9 bytes are sent.
		buf[index] = buf[0];
		for (int i = 1; i < index; i++) {

			buf[index] ^= buf[i];
		}
		// 전송

		try {
			MainProtocol.m_out_stream.write(buf, 0, index + 1);
			MainProtocol.m_out_stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("DEV2", "핸드폰 상시 프리뷰 정지");
	}

	public void wificon() {
		byte[] buf = new byte[256];
		int index = 0;
		buf[index++] = 0x02;

		buf[index++] = (byte) 0xA0;
		buf[index++] = 0x3E;
		buf[index++] = 0x04;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x01;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x03;

		// Same checksum scheme; index is 12 here, so 13 bytes are written.
		buf[index] = buf[0];
		for (int i = 1; i < index; i++) {
			buf[index] ^= buf[i];
		}

		// 전송

		try {
			MainProtocol.m_out_stream.write(buf, 0, index + 1);
			MainProtocol.m_out_stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("DEV2", "핸드폰 상시 wifi접속 데이터 보내기");
	}
	//충격 영상 온오프
	public void RecordOnOff() {
		byte[] buf = new byte[256];
		int index = 0;
		buf[index++] = 0x02;

		buf[index++] = (byte) 0xA0;
		buf[index++] = 0x3A;
		buf[index++] = 0x04;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x00;
		buf[index++] = 0x03;

		// Same checksum scheme; 12 data bytes plus the checksum give 13 bytes.
		buf[index] = buf[0];
		for (int i = 1; i < index; i++) {
			buf[index] ^= buf[i];
		}



		// 전송

		try {
			MainProtocol.m_out_stream.write(buf, 0, index + 1);
			MainProtocol.m_out_stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("DEV2", "핸드폰 충격 영상 온오프보내기");
	}


	public void onPause() {
		Log.e("DEV2", "onPause");

		// Stops the home watcher while paused; onResume starts it again.
		mHomeWatcher.stopWatch();
		super.onPause();
		Context context = getActivity().getApplicationContext();

		// DHCP 정보 얻기 위해
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo wifiDhcpInfo = wifi.getDhcpInfo();
		int gatewayAddr = wifiDhcpInfo.serverAddress;

		int a1 = gatewayAddr & 0xff;
		int a2 = gatewayAddr >> 8 & 0xff;
		int a3 = gatewayAddr >> 16 & 0xff;
		int a4 = gatewayAddr >> 24 & 0xff;

		// IP 값 만들기
		String ipAddress = String.format("%d.%d.%d.%d", a1, a2, a3, a4);

		Log.e("DEV2", "ipAddress =" + ipAddress);

		if (ipAddress.equals(MainProtocol.SERVERIP)) {

		} else {

		}

	}

	/* 여기서 디스미스 커스텀,커스텀 다이얼로그 지우면 됨 */
	public void backbtn() {
		// The left button quits the app through QuitApp; the right one only dismisses.
		String tv_title =getResources().getString(R.string.app_exit);   // 메시지 제목
		String tv_content =getResources().getString(R.string.app_exit_quest);   // 메시지 내용
		mCustomDialog2 = new CustomDialog2(getContext(),tv_title,tv_content,
				backbtn_leftListener,backbtn_rightListener);
		mCustomDialog2.show();

		/* 로그 테스트 */
		Logger.e("Minsu MainFreeView 10");
	}
	public void delete_btn() {
		// The left button deletes m_filepath; the right one only dismisses.
		String tv_title =getResources().getString(R.string.action_remove);   // 메시지 제목
		String tv_content =getResources().getString(R.string.file_remove_quest);   // 메시지 내용
		mCustomDialog2 = new CustomDialog2(getContext(),tv_title,tv_content,
				delete_leftListener,delete_rightListener);
		mCustomDialog2.show();

		/* 로그 테스트 */
		Logger.e("Minsu MainFreeView 12");
	}
	private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
		/* 여기서 1은 종료 버튼 */
		public void onClick(View v) {
			Logger.e("Minsu leftListener 11");
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

			/* 여기서 종료 버튼 눌리면 실행*/
			QuitApp();
		}
	};


	private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
		/* 여기서 0은 취소 버튼을의미 */ //커스텀 다이얼로그 디스미스 해주는 코드
		public void onClick(View v) {
			Logger.e("Minsu rightListener");
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};

	private View.OnClickListener delete_leftListener = new View.OnClickListener() {
		/* 삭제 버튼 */
		public void onClick(View v) {
			Logger.e("Minsu leftListener 11");
			// The delete runs and the list is rebuilt before the dialog closes.
			deleteDir2(m_filepath);


			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};


	private View.OnClickListener delete_rightListener = new View.OnClickListener() {
		/* 여기서 0은 취소 버튼을의미 */ //커스텀 다이얼로그 디스미스 해주는 코드
		public void onClick(View v) {
			Logger.e("Minsu rightListener");
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};

	boolean m_bOnceButton = false;
	/* 키보드 눌리는 함수 */
	public void myOnKeyDown(int keyCode) {
		// Only the back key does anything: it opens the exit dialog rather than leaving the
		// screen.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backbtn();
				break;
		}

	}

	public void onResume() {
		Log.d("devuser", "#### " + this.getClass().getName() + "::onResume" + " ####");

		mHomeWatcher.startWatch();
		dirPath = Environment.getExternalStorageDirectory() + "/MyDean/PARK/";
		// Rebuilds the list on every resume, so files added or removed while this screen was
		// hidden show up.
		insertQueryDataToListView(dirPath);

		super.onResume();
	}

	/**
	 * Deletes folder entries that the fixed-length cut could not handle. With "PT", it deletes
	 * names under 23 characters or with ".pcm" at 19–22; otherwise, names under 22 or with ".pcm"
	 * at 18–21. A 22-character name whose last four characters are ".pcm" is deleted; the same
	 * name ending ".jpg" is kept.
	 */
	public void ErrorFileDel(){

		File sd = Environment.getExternalStorageDirectory();
		String str2 = sd + "";

		String root = str2 + "/MyDean/PARK/";

		Log.e("DEV", "mRoot = " + root);
		File f = new File(root);
		// list() also returns subfolders, which the length test can select; delete fails on any
		// that are not empty.
		String se[] = f.list();
		if(se!=null){
			for(int i=0; i<se.length; i++) {

				String s = se[i];
				if(s.contains("PT")){
					if(s.length()<23){
						File f1 = new File(root + s);
						if (f1.exists()) {
							f1.delete();
						}
					}else{
						String eo = s.substring(19,23);
						if(".pcm".equals(eo)){
							File f1 = new File(root + s);
							if (f1.exists()) {
								f1.delete();
							}
						}

					}

				}
				else{

					if(s.length()<22){
						File f1 = new File(root + s);
						if (f1.exists()) {
							f1.delete();
						}

					}else{
						String eo = s.substring(18,22);
						if(".pcm".equals(eo)){
							File f1 = new File(root + s);
							if (f1.exists()) {
								f1.delete();
							}
						}
					}

				}
			}
		}




	}



	// 파일이름 리스트
	public static class MyItem {
		/**
		 * sCustId is the file name, shown in the row. sCustId2 is the flag text from addItems,
		 * hidden in the row but appended by getItem.
		 */
		String sCustId;
		String sCustId2;

		MyItem(String _coustId, String _coustId2) {
			sCustId = _coustId;
			sCustId2 = _coustId2;
		}
	}

	/**
	 * A non-static inner class, so every adapter holds the fragment that created it.
	 */
	class MyListAdapter extends BaseAdapter {
		Context cContext;
		LayoutInflater lInflater;
		ArrayList<MyItem> alSrc;
		int layout;

		public MyListAdapter(Context _context, int _layout,
							 ArrayList<MyItem> _arrayList) {
			cContext = _context;
			lInflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alSrc = _arrayList;
			layout = _layout;
		}

		@Override
		public int getCount() {
			return alSrc.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the two strings joined, such as a name followed by "1", which is why every
			// caller cuts the result back with substring.
			return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			View view = convertView;

			// Inflates only when there is no recycled view; otherwise the row view is reused and
			// every field is set again below.
			if (view == null) {
				view = lInflater.inflate(layout, parent, false);
			}


			String tempCoustId = alSrc.get(position).sCustId;
			TextView tvCoustId = view.findViewById(R.id.tvCoustId);
			tvCoustId.setText(alSrc.get(position).sCustId);
			tvCoustId.setTextColor(Color.parseColor("#FFFFFF"));
			tvCoustId.setTextSize(18);


			String tempCoustId2 = alSrc.get(position).sCustId2;
			// tvCoustId2 is GONE and the send button INVISIBLE, so only the name shows; INVISIBLE
			// still keeps the button's space in the layout.
			TextView tvCoustId2 = view.findViewById(R.id.tvCoustId2);
			tvCoustId2.setText(alSrc.get(position).sCustId2);
			(view.findViewById(R.id.tvCoustId2)).setVisibility(View.GONE);

			Button sendBtn = view.findViewById(R.id.sendBtn);
			(view.findViewById(R.id.sendBtn)).setVisibility(View.INVISIBLE);


			return view;

		}
	}
}
