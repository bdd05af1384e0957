/*
 * Shows the recorded files of a Wi-Fi-connected camera as a sortable list, and lets the user play
 * or download one camera channel of a chosen file. Other classes push entries in through the
 * static liststart/addItems after FileList sends a list request through MainProtocol. Tapping a
 * row or its download button builds a channel menu in CustomDialog3; the menu stores its labels in
 * m_strarrname and the file position in m_file_pos3 or m_file_pos4, and the button listeners map a
 * label back to a channel number. A download sends a command and then pulls video and audio over
 * two sockets on worker threads, passes both files to MainMP4Parser, and reports the result
 * through main-looper handlers.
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
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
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

/**
 * Fragment holding the file list screen; much of its state is static so that protocol code outside
 * the fragment can reach the list, adapter and progress dialog through the activity field.
 */
@SuppressWarnings("deprecation")
public class MainFileListView_blackbox3 extends Fragment {
	/**
	 * Native entry points; their implementations come from the libraries loaded in the static
	 * block below.
	 */
	private static native int renderFrame(Bitmap bmp);
	private static native int naPlay();
	private static native int naInit(String urlName, String pcmFile, String esFile, int dlch);
	private static native int naPrepare(String pcmFile, String esFile, int dlch);
	private static native int naSetup(int w, int h);
	private static native void naStop();
	private static native int naSetSurface(Surface surface);
	private static native int naIsFirstFrameReceived();
	private static native int[] naGetVideoRes();
	private static native int naFileAvi();
	/**
	 * Sort direction for the list being filled: addItems reverses the ascending sort only while
	 * this is 0, and FileList sets it before each request.
	 */
	static int file_flag;
	/**
	 * Progress dialog shown while the file list loads; it is closed by the first addItems callback
	 * or by the checkUpdate timer, whichever runs first.
	 */
	public static ProgressDialog mProgressDialog2;
	public static TextView tvCustId2;
	public static MainFileListView_blackbox3 activity;
	public static MyListAdapter mMyAdapte;
	/**
	 * Last entry created by addItems, kept static.
	 */
	public static MyItem items;

	/**
	 * Seconds counted by checkUpdate; it is never reset, so the timer only runs once per fragment
	 * instance.
	 */
	int time_sec = 0;
	/**
	 * Label of the sort entry, placed as the last item of every channel menu and also changed by
	 * btn5Listener_sort.
	 */
	String sortString;
	
	View mView;

	private CustomDialog2 mCustomDialog2;
	private CustomDialog3 mCustomDialog3;
	private CustomDialog4 mCustomDialog4;

	String channelString;
	int download_ch;

	/**
	 * Row text joined as strDownLoadName plus the channel field; fixed character positions in it
	 * give the file state and the channel word.
	 */
	String file_vo;
	/**
	 * Channel passed by showDownloadMenuChannel1 and sent as-is by
	 * btn1Listener_download_SetupDownList2.
	 */
	private int m_file_ch3;
	/**
	 * File position (MyItem.order) shared by the play menus for channels 1 to 3 and by every
	 * download menu.
	 */
	private int m_file_pos3;

	/**
	 * File position used only by the four-camera play menu and its btn1 to btn4 play listeners.
	 */
	private int m_file_pos4;
	private String m_file_stae3;
	private String m_file_stae4;


	/**
	 * First 17 characters of the download name; TCPClient appends a channel letter to it to form
	 * the saved file name.
	 */
	private String m_fileroot3;
	/**
	 * Localised camera labels read once in onCreateView; the menu listeners compare the chosen
	 * label with these to find its channel number.
	 */
	private String m_strFront;
	private String m_strRear1;
	private String m_strRear2;
	private String m_strRear3;

	/**
	 * Labels of the menu being shown, in button order, with the sort label last; button N's
	 * listener reads entry N-1 of this array.
	 */
	private String[] m_strarrname;
	private ProgressDialog mProgressDialog;

	public static ListView mListView;
	/**
	 * Backing list of the adapter; alSrc refers to the same list object once MyListAdapter is
	 * built.
	 */
	public static ArrayList<MyItem> marItem;
	ArrayList<MyItem> alSrc;

    /**
     * Set at the end of onCreateView and read by QuitApp to switch Wi-Fi off.
     */
    static WifiManager wifiManager;
    /**
     * One-shot guard so QuitApp's disconnect and delayed shutdown run at most once per process.
     */
    static boolean bQuitAppFirst = true;

	HomeWatcher mHomeWatcher;
    
    static {
        // Loads the shared libraries in this order when the class is first initialised; calling a
        // native method before its library is loaded throws UnsatisfiedLinkError.
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }
    
    /**
     * Splits an int into four bytes in ByteBuffer's default big-endian order, so index 0 holds the
     * most significant byte; for example 16842755 (0x01010003) gives {1, 1, 0, 3}. Bytes come back
     * signed, so a byte above 127 reads as a negative value.
     */
    public static byte[] intTobyte(int v) {
    	ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(v);
		byte[] bytes = buffer.array();
		return bytes;
    }

	/**
	 * Set in the download button handler, first to the row index and then to the item's order,
	 * which is what is sent.
	 */
	int down_pos = 0;
	/**
	 * Sort direction, read from the "save_edit" preference and saved back by btn5Listener_sort;
	 * the menus choose their sort label from it.
	 */
	int up_down_flag = 0;

	/**
	 * Ends the app: sends the disconnect command now, then one second later closes the socket,
	 * disables Wi-Fi if it is enabled, and kills the process. new Handler() ties the delayed task
	 * to the calling thread's Looper, so this must be called from a thread that has one.
	 */
	static void QuitApp() {

		// Any later call returns here; the flag is never set back to true.
		if( !bQuitAppFirst ) return;
		bQuitAppFirst = false;

		// Close event, Close connection
		MainProtocol.sendCommandDisconnection();

		// Close the socket, turn wifi off if it is still on, then end the process
	    new Handler().postDelayed(new Runnable()
	    {
	        public void run()
	        {
	        	MainProtocol.finishSocket();

	        	if( MainFileListView_blackbox3.wifiManager != null  &&  MainFileListView_blackbox3.wifiManager.isWifiEnabled() ) {
	        		MainFileListView_blackbox3.wifiManager.setWifiEnabled(false);
	        	}

	    		int pid = android.os.Process.myPid();
	    		android.os.Process.killProcess(pid);
	        }
	    }, 1000 );		// 1000 means 1sec
	}

	/**
	 * Builds the screen and, when the phone is on the camera's network, starts the list request
	 * sequence. It also sets the shared statics that protocol code uses to reach this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		 // Published before any delayed task runs, so protocol callbacks can reach this instance
		 // through the static field.
		 activity = this;

		 MainActivity.currentclassNum = 7;

		 getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

			mView = inflater.inflate(R.layout.activity_filelistviewblackbox3, container, false);

	      m_strFront = getResources().getString(R.string.blackbox_camera_front);
	      m_strRear1 = getResources().getString(R.string.blackbox_camera_rear1);
	      m_strRear2 = getResources().getString(R.string.blackbox_camera_rear2);
	      m_strRear3 = getResources().getString(R.string.blackbox_camera_rear3);

			// Allows network and disk work on the main thread; the MainProtocol calls posted below
			// run on it.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// On API levels below 29 the public Movies/BoxCam/EVENT folder is created ahead of
			// time; newer levels skip this step.
			if( Build.VERSION.SDK_INT < 29 ) {
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String strDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/BoxCam/EVENT/";
					File path = new File(strDirPath);
					if( !path.exists() ){
						path.mkdirs();
					}
				}

			}

			// Restores the saved sort direction, 0 when nothing has been stored yet.
			SharedPreferences pref = getActivity().getSharedPreferences("save_edit", 0); // 0 - for private mode
			if(pref!=null){
				up_down_flag = pref.getInt("save_edit",0);
			}

		 // A Thread can be started only once, so the state check keeps a second onCreateView on
		 // the same instance from throwing IllegalThreadStateException.
		 if( checkUpdate.getState() == Thread.State.NEW ) {
			 checkUpdate.start();
		 }
		 
		 MainFreeView.sPreviewStopFlag = 1;
		 
			tvCustId2 = mView.findViewById(R.id.tvCoustId2);

			 // For initial camera recording mode & File list receive
	         int ip = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().serverAddress;
	     	 String dottedIp = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
	     	 // The list sequence runs only when the DHCP server is the camera's fixed address and
	     	 // the user has not cancelled the Wi-Fi connection; otherwise only a toast is shown
	     	 // and the list stays empty.
	     	 if( dottedIp.equals("192.168.100.1") && MainActivity.m_bWiFiConnectCancel == false ) {

					// Order matters: the loading dialog appears first, the record command goes out
					// after 1.5 s, and the list request after 2 s. The delayed tasks run after
					// this method returns, by which time marItem and mMyAdapte below have been
					// assigned.
					FilListDialog();

	    	     new Handler().postDelayed(new Runnable() {
	    			      public void run() {
	    						MainProtocol.sendCommandRecordOnOff();
	    			      }
	    			  }, 1500);

		         new Handler().postDelayed(new Runnable() {
		  			  public void run() {
						  FileList(up_down_flag);
		  			  }
		  		}, 2000);

	    		 	} else {

						String alramString = getResources().getString(R.string.wifi_connection_required);
						Toast toast = Toast.makeText(getContext(), alramString, Toast.LENGTH_SHORT);
						toast.show();

		         }

	          // These statics are assigned on every call, even without a connection, because
	          // addItems and FileList use them directly.
	          mListView = mView.findViewById(R.id.moreList);
	     	 marItem = new ArrayList<MyItem>();
			 mMyAdapte = new MyListAdapter(getContext(),R.layout.activity_fileviewblackboc_item, marItem);

			 mListView.setAdapter(mMyAdapte);

				// Opens the play menu for the tapped row, picking the menu from
				// MainProtocol.VER_CHECK and the channel field in the row text.
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						String fileName = alSrc.get(pos).strDownLoadName;
						int order = alSrc.get(pos).order;
						// getItem returns sCustId + sCustId2, so cutting at 19 keeps the channel
						// field only if the display name is exactly 19 characters long.
						String ch = (String) parent.getAdapter().getItem(pos);
						ch = ch.substring(19);

						file_vo = fileName + ch;

						// The single character at index 16 is passed on as the file state for
						// playback.
						String file_stae = file_vo.substring(16, 17);

						// These VER_CHECK values carry a packed channel word after index 22, read
						// the same way intTobyte splits it; 13 gets the four-camera menu and the
						// rest get the three-camera menu.
						if ( MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19  || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {

							byte[] str = intTobyte(Integer.parseInt(file_vo.substring(22)));

							int favcnt = str[3];
							favcnt = favcnt - 1;

							if (MainProtocol.VER_CHECK == 13) {
								showPlayMenuChannel4(file_stae, favcnt, order);
							} else {
								showPlayMenuChannel3(file_stae, favcnt, order);
							}

						} else {

							// For any other VER_CHECK, "2" at index 22 means a front-plus-rear
							// file; any other value gets the front-only menu.
							if (file_vo.substring(22, 23).equals("2")) {

								showPlayMenuChannel2(file_stae, 1, order);

							} else {

								showPlayMenuChannel1(file_stae, 1, order);
							}
						}

					}

				});
	 
	         mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	            @Override
	            public void onScrollStateChanged(AbsListView arg0, int arg1){
	            }
	            @Override
	            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	            {
	            }
	           });
	           
	         // HomeWatcher
	         mHomeWatcher = new HomeWatcher(getContext());
	        // Pressing or long-pressing Home ends the app through QuitApp, not just by leaving it
	        // in the background.
	        mHomeWatcher.setOnHomePressedListener( new OnHomePressedListener() {
	        
				@Override
				public void onHomePressed() {
					MainFileListView_blackbox3.QuitApp();
				}

				@Override
				public void onHomeLongPressed() {
					MainFileListView_blackbox3.QuitApp();
				}
			} );

	        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		return mView;
	}
	
	 /**
	  * Adapter over alSrc; each row shows sCustId and has a download button that opens the
	  * matching download menu.
	  */
	 class MyListAdapter extends BaseAdapter {

		Context cContext;
		LayoutInflater lInflater;
		int layout;

		public MyListAdapter(Context context, int alayout, ArrayList<MyItem> arrSrc){
			cContext=context;
			lInflater=(LayoutInflater)cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Assigns the fragment's alSrc, which onItemClick also reads, so both work on the list
			// passed in (marItem).
			alSrc = arrSrc;
			layout = alayout;
		}

		@Override
		public int getCount() {
			return alSrc.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returned text is what onItemClick slices at index 19.
			return alSrc.get(pos).sCustId + alSrc.get(pos).sCustId2;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, and every field is set again below so nothing
			// from its previous item is left.
			View view = convertView;
			if( convertView == null ){
				view=lInflater.inflate(layout, parent, false);
			}

			TextView tvCustId= view.findViewById(R.id.tvCoustId);
			tvCustId.setText(alSrc.get(pos).sCustId);
		    tvCustId.setTextColor(Color.parseColor("#FFFFFF"));
		    tvCustId.setTextSize(18);

			TextView tvCustId2 = view.findViewById(R.id.tvCoustId2);
			tvCustId2.setText(alSrc.get(pos).sCustId2);
			// The channel text is still set but hidden, so only the display name shows.
			view.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

			Button btnInquiry=    view.findViewById(R.id.sendBtn);
			
			// The icon is chosen only for themeNum 0 and 1; for other values the button keeps the
			// icon from its layout or from the recycled row.
			if( MainActivity.themeNum == 0) {
				btnInquiry.setBackgroundResource(R.drawable.icon_download);
			} else if( MainActivity.themeNum == 1) {
				btnInquiry.setBackgroundResource(R.drawable.icon_download_y);
			} 
			
			// The listener captures pos, the row index at bind time, and reads alSrc at click
			// time, so a list changed in between gives a different item.
			btnInquiry.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v){
					down_pos=pos;

					String DownLoadName = alSrc.get(pos).strDownLoadName;
					String ch =  alSrc.get(pos).sCustId2;

					// The item's order, not the row index, identifies the file to the camera.
					down_pos = alSrc.get(pos).order;

					// The 17-character root is combined with a channel letter later to name the
					// saved file.
					String fileroot = DownLoadName.substring(0,17);

					// VER_CHECK 13 gets up to three rear cameras, the listed values get up to two,
					// and other versions choose front-plus-rear or front-only from the channel
					// text.
					if( MainProtocol.VER_CHECK == 13) {

						showDownloadMenuChannel4(fileroot, Integer.parseInt(ch), down_pos);

					} else if( MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30 ) {

						showDownloadMenuChannel3(fileroot, Integer.parseInt(ch), down_pos);

					} else {
						if (ch.equals("2")) {

							showDownloadMenuChannel2(fileroot, 1, down_pos);

						} else {

							showDownloadMenuChannel1(fileroot, 0, down_pos);

						}

					}
				}
			});

			return view;
		}
	}

  /**
   * Public entry for other classes to add one received file entry to the list.
   */
  public static void liststart(String filename, String downloadname, int cam, int j) {

	  addItems(filename, downloadname, cam, j);
  }
  
    /**
     * Adds one list entry after a 100 ms delay on the caller's Looper thread, so the caller needs
     * a Looper.
     */
    public  static void addItems(final String filename,final String downloadname,final int filech, final int j) {
  	   final Runnable updateStatus = new Runnable() {
          	public void run() {
      		    	// The first entry that arrives closes the list loading dialog; later calls
      		    	// dismiss it again.
      		    	mProgressDialog2.dismiss();
  		    	    items = new MyItem(filename, downloadname, String.valueOf(filech), j);
 			    	 marItem.add(items);
 			    	 // The whole list is sorted by display name on each insert, then reversed when
 			    	 // file_flag is 0, so the order holds no matter when an entry arrives.
 			    	 Collections.sort(marItem, myComparator2);

			    	 if(file_flag == 0)
						 Collections.reverse(marItem);

 			    	 mMyAdapte.notifyDataSetChanged();
          	}
      	};

      	new Handler().postDelayed(updateStatus, 100);
    }
  
	 // Dismisses the file list progress dialog once the counter runs out
    private final Thread checkUpdate =  new Thread() {
        // Ticks once a second and dismisses the list loading dialog when time_sec reaches 5 and
        // again at 6, then ends. This runs even if no entry ever arrives.
        public void run() {
            try {
            	
            	while(time_sec<=5){
            		Thread.sleep(1000);
            		time_sec++;
            		if(time_sec>=5){
            			if( mProgressDialog2 != null ) {
                			mProgressDialog2.dismiss(); 
                        }
            	   	}
            	}
            } catch (Exception e) {

            }
        }
    };
    
  /**
   * One list row: the display name (also the sort key), the name used to derive file roots, the
   * channel text, and the file position sent to the camera.
   */
  public static class MyItem {
	  
	  String sCustId;
	  String strDownLoadName;
	  String sCustId2;
	  
	  int order;
	  
	  MyItem(String acustId, String DownLoadName, String bcustId2, int a) {

		  order = a;
		  sCustId= acustId;
		  strDownLoadName = DownLoadName;

		  sCustId2= bcustId2;
	   }
 	}

  /**
   * Plain String.compareTo on display names, so names sort by character code, case-sensitive.
   */
  private static final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
 	@Override
		public int compare(MyItem arg0, MyItem arg1) {
			return arg0.sCustId.compareTo(arg1.sCustId);
 	}
 	};
  
 	/**
 	 * Clears the shared list and asks the camera for its files; the reply comes back through
 	 * addItems. It uses only static fields and MainProtocol, so any instance can call it.
 	 */
 	public void FileList(int j) {

 		file_flag = j;

 		 marItem.clear();
 		 // Refreshing right after clearing empties the view before new entries arrive.
 		 mMyAdapte.notifyDataSetChanged();
		MainProtocol.sendCommandFileList(1); // file list request
 	 }

    
  	/**
  	 * Two-channel play menu: front and rear labels plus the sort entry. Its buttons send channels
  	 * 0 and 1 directly, without label matching.
  	 */
  	public void showPlayMenuChannel2(String file_stae3, int favcnt, int file_pos3) {

		this.m_file_stae3 = file_stae3;
		this.m_file_pos3 = file_pos3;

        String title = getResources().getString(R.string.file_playback_title);
  	     
        String[] items;
		int index = 0;

		items = new String[2];
		items[index++] = getResources().getString(R.string.blackbox_camera_front);
		items[index++] = getResources().getString(R.string.blackbox_camera_rear);

        // Three slots: the two camera labels and the sort label at index 2.
        m_strarrname = new String[3];

        m_strarrname[0] = items[0];
        m_strarrname[1] = items[1];

		if( up_down_flag == 0 ) {
      		sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
      		sortString = getString(R.string.action_sort_desc);
		}
		m_strarrname[2] = sortString;

        mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play_SetupList, btn2Listener_play_SetupList, btn5Listener_sort, m_strarrname);
        mCustomDialog3.show();
	}
  	
  	/**
  	 * Four-camera play menu built from the packed word at index 22 of file_vo. Bytes 0 to 2 flag
  	 * rear cameras 1 to 3 and byte 3 is the count. For example 16842755 gives {1,1,0,3}: front,
  	 * rear1, rear2 and sort, four entries.
  	 */
  	public void showPlayMenuChannel4(String file_stae4, int favcnt, int file_pos4) {

		this.m_file_stae4 = file_stae4;
		this.m_file_pos4 = file_pos4;

		// Holds the three rear-camera flags from bytes 0 to 2 of the packed word.
		int[] camChannel = {0,0,0};
		String str = file_vo.substring(22);
		int channelcount = Integer.parseInt(str);

		byte[] channel = intTobyte(channelcount);
		camChannel[0] = channel[0];
		camChannel[1] = channel[1];
		camChannel[2] = channel[2];
		// Arrays hold count+1 slots, so byte 3 has to equal one plus the number of set flags; a
		// smaller value overflows the arrays, and a larger one leaves null slots that the
		// listeners would then compare.
		int count = channel[3];

		String items0 = getResources().getString(R.string.blackbox_camera_front);
		String items1 = getResources().getString(R.string.blackbox_camera_rear1);
		String items2 = getResources().getString(R.string.blackbox_camera_rear2);
		String items3 = getResources().getString(R.string.blackbox_camera_rear3);

		String[] items = new String[count+1];
		String[] arrname = new String[count+1];

		int nameIndex = 0;

		items[nameIndex] = items0;
		arrname[nameIndex++] = items0;

		// Labels are packed in front, rear1, rear2, rear3 order, skipping cameras whose flag is
		// not exactly 1, so button positions follow the cameras present.
		if( camChannel[0] == 1 ) {
			items[nameIndex] = items1;
			arrname[nameIndex++] = items1;
		}
		if( camChannel[1] == 1 ) {
			items[nameIndex] = items2;
			arrname[nameIndex++] = items2;
		}
		if( camChannel[2] == 1 ) {
			items[nameIndex] = items3;
			arrname[nameIndex++] = items3;
		}
		
		if( up_down_flag == 0 ) {
			sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
			sortString = getString(R.string.action_sort_desc);
		}

		// The sort label always goes in the slot after the last camera.
		items[nameIndex] = sortString;
		arrname[nameIndex] = sortString;
		m_strarrname = arrname;

        String title = getResources().getString(R.string.file_playback_title);

		// The array length selects the CustomDialog3 constructor with that many camera buttons
		// plus sort; a length outside 2 to 5 shows no dialog.
		if(  items.length == 2  )
		{
			mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play, btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();

		} else if(items.length == 3) {

			mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play, btn2Listener_play, btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();

		} else if(items.length == 4) {

			mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play, btn2Listener_play, btn3Listener_play, btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();

		} else if(items.length == 5) {

			mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play, btn2Listener_play, btn3Listener_play, btn4Listener_play, btn5Listener_sort, m_strarrname);
			mCustomDialog3.show();
		}
	}
  	
  	
  	/**
  	 * Three-camera play menu, decoded like showPlayMenuChannel4 but with only rear1 and rear2
  	 * flags. For example 16777218 (0x01000002) gives {1,0,0,2}: front, rear1 and sort, three
  	 * entries, so two camera buttons.
  	 */
  	public void showPlayMenuChannel3(String file_stae3, int favcnt, int file_pos3) {
  		 
		this.m_file_stae3 = file_stae3;
		this.m_file_pos3 = file_pos3;

		int[] camChannel = {0,0};		
		String str = file_vo.substring(22);
		int channelcount = Integer.parseInt(str);

		byte[] channel = intTobyte(channelcount);
		camChannel[0] = channel[0];
		camChannel[1] = channel[1];
		// Byte 2 is ignored here; byte 3 has to equal one plus the number of set flags in bytes 0
		// and 1.
		int count = channel[3];
		 
        String title = getResources().getString(R.string.file_playback_title);
		 
		String items0 = getResources().getString(R.string.blackbox_camera_front);
		String items1 = getResources().getString(R.string.blackbox_camera_rear1);
		String items2 = getResources().getString(R.string.blackbox_camera_rear2);

		 int nameIndex           = 0;
        String[] items    = new String[count+1];
        String[] arrname  = new String[count+1];
        
		items[nameIndex] = items0;
		arrname[nameIndex++] = items0;
		
		
		if( camChannel[0] == 1 ) {
			items[nameIndex] = items1;
			arrname[nameIndex++] = items1;
		}
		if( camChannel[1] == 1 ) {
			items[nameIndex] = items2;
			arrname[nameIndex++] = items2;
		}
		 
		if( up_down_flag == 0 ) {
			sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
			sortString = getString(R.string.action_sort_desc);
		}
		items[nameIndex] = sortString;
		arrname[nameIndex] = sortString;


		m_strarrname = arrname;

          // Only lengths 2 to 4 have a dialog here; any other length shows nothing.
          if(  items.length == 2  ) 
          {
            mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play_SetupList_mk3w, btn5Listener_sort, m_strarrname);      
            mCustomDialog3.show();
            
          } else if(items.length == 3) {
        	  
            mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play_SetupList_mk3w, btn2Listener_play_SetupList_mk3w, btn5Listener_sort, m_strarrname);      
            mCustomDialog3.show();
            
          } else if(items.length == 4) {
        	  
            mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play_SetupList_mk3w, btn2Listener_play_SetupList_mk3w, btn3Listener_play_SetupList_mk3w, btn5Listener_sort, m_strarrname);      
            mCustomDialog3.show();
            
          } 

  	}
  	
  	
  	
  	
    /**
     * Download menu for the four-camera layout. favcnt is the row's channel text parsed as an int
     * and holds the same packed word as in the play menu.
     */
    public void showDownloadMenuChannel4(String fileroot, int favcnt, int file_pos3) { 
  	     	
    	    // The caller has already cut the root to 17 characters, so this cut returns it
    	    // unchanged.
    	    m_fileroot3 = fileroot.substring(0,17);
  	     	
          String title = getResources().getString(R.string.file_download_title);
  	     	
        String items0 = getResources().getString(R.string.blackbox_camera_front);
        String items1 = getResources().getString(R.string.blackbox_camera_rear1);
        String items2 = getResources().getString(R.string.blackbox_camera_rear2);
		String items3 = getResources().getString(R.string.blackbox_camera_rear3);

			this.m_file_pos3 = file_pos3;
		
			int first 	= 0;
			int second 	= 0;
			int third 	= 0;
			int four 	= 0;

			byte[] str = intTobyte(favcnt);
			first = str[0]; //rear1
			second = str[1]; //rear2
			third = str[2]; //rear3
			// Byte 3 sets the array size, so it has to equal one plus the number of rear flags set
			// to 1.
			four = str[3]; //count
		
    		int nameIndex           = 0;
          String[] items    = new String[four+1];
          String[] arrname  = new String[four+1];

          items[nameIndex] = items0;
            arrname[nameIndex++] = items0;
  	     	
          if( first == 1 ) {
			items[nameIndex] = items1;
			arrname[nameIndex++] = items1;
          }
		  if( second == 1 ) {
			  items[nameIndex] = items2;
			  arrname[nameIndex++] = items2;
		  }
		  if( third == 1 ) {
			  items[nameIndex] = items3;
			  arrname[nameIndex++] = items3;
		  }
		 
		if( up_down_flag == 0 ) {
			sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
			sortString = getString(R.string.action_sort_desc);
		}

		items[nameIndex] = sortString;
		arrname[nameIndex] = sortString;

          m_strarrname = arrname;
  	     	
          // Buttons 1 to 4 map to btn1 to btn4 download listeners by position; the sort button is
          // always last.
          if(  items.length == 2  )   {
            mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn5Listener_sort, m_strarrname);      
            mCustomDialog3.show();
          } else if(items.length == 3) {
            mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn2Listener_download, btn5Listener_sort, m_strarrname);      
            mCustomDialog3.show();
          } else if(items.length == 4) {
              mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn2Listener_download, btn3Listener_download, btn5Listener_sort, m_strarrname);      
              mCustomDialog3.show();
          } else if(items.length == 5) {
              mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn2Listener_download, btn3Listener_download, btn4Listener_download, btn5Listener_sort, m_strarrname);      
              mCustomDialog3.show();
          } 
      }
  
      /**
       * Download menu for up to two rear cameras, decoded from favcnt as in
       * showDownloadMenuChannel4 with byte 2 ignored.
       */
      public void showDownloadMenuChannel3(String fileroot, int favcnt, int file_pos3) { 
    	     	 
      	    m_fileroot3 = fileroot.substring(0,17);

            String title = getResources().getString(R.string.file_download_title);
    	    
      	 	String items0 = getResources().getString(R.string.blackbox_camera_front);
            String items1 = getResources().getString(R.string.blackbox_camera_rear1);
            String items2 = getResources().getString(R.string.blackbox_camera_rear2);

			this.m_file_pos3 = file_pos3;

			int first = 0;
			int second = 0;
			
			byte[] str = intTobyte(favcnt);

			first = str[0]; //rear1
			second = str[1]; //rear2
			int count = str[3];

  		int nameIndex           = 0;
        String[] items    = new String[count+1];
        String[] arrname  = new String[count+1];
        
        items[nameIndex] = items0;
        arrname[nameIndex++] = items0;
        
        if( first == 1 ) {
          items[nameIndex] = items1;
          arrname[nameIndex++] = items1;
        }
        if( second == 1 ) {
          items[nameIndex] = items2;
          arrname[nameIndex++] = items2;
        }
		 
		if( up_down_flag == 0 ) {
			sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
			sortString = getString(R.string.action_sort_desc);
		}

		items[nameIndex] = sortString;
		arrname[nameIndex] = sortString;
		
        m_strarrname = arrname;
        
        // Lengths outside 2 to 4 show no dialog.
        if(  items.length == 2  ) 
        {
          mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn5Listener_sort, m_strarrname);      
          mCustomDialog3.show();
        } else if(items.length == 3) {
          
          mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn2Listener_download, btn5Listener_sort, m_strarrname);      
          mCustomDialog3.show();
        } else if(items.length == 4) {
        	  
          mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn2Listener_download, btn3Listener_download, btn5Listener_sort, m_strarrname);      
          mCustomDialog3.show();
        } 

    }
  
	/**
	 * Front-only play menu: one camera entry plus the sort entry, with the button sending channel
	 * 0.
	 */
	public void showPlayMenuChannel1(String file_stae3, int favcnt, int file_pos3) { 
	     
		this.m_file_stae3 = file_stae3;
		this.m_file_pos3 = file_pos3;
	     	 	
        String title = getResources().getString(R.string.file_playback_title);

		String items0 = getResources().getString(R.string.blackbox_camera_front);

		int nameIndex = 0;
		String[] items = new String[1];
		// Two slots: the front label at 0 and the sort label at 1.
		String[] arrname = new String[2];

		items[nameIndex] = items0;
		arrname[nameIndex++] = items0;
        
        
		if( up_down_flag == 0 ) {

			sortString = getString(R.string.action_sort_asc);

		} else if( up_down_flag == 1 ) {

			sortString = getString(R.string.action_sort_desc);
		}

		m_strarrname = arrname;
		m_strarrname[1] = sortString;

		mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play_SetupList, btn5Listener_sort, m_strarrname);      
		mCustomDialog3.show();
	  	}

    /**
     * Two-channel download menu; its buttons send channel 0 as "A" and channel 1 as "B" without
     * label matching, and favcnt is ignored.
     */
    public void showDownloadMenuChannel2(String fileroot, int favcnt, int file_pos3) { 
	     	 	
        String title = getResources().getString(R.string.file_download_title);

		String items0 = getResources().getString(R.string.blackbox_camera_front);
		String items1 = getResources().getString(R.string.blackbox_camera_rear);

		// Root and position are stored before the dialog opens because the button listeners read
		// them later.
		m_fileroot3 = fileroot.substring(0,17);
		this.m_file_pos3 = file_pos3;
		int nameIndex = 0;
		String[] items = new String[2];
		String[] arrname = new String[3];

		items[nameIndex] = items0;
		arrname[nameIndex++] = items0;
	  	     	
          items[nameIndex] = items1;
          arrname[nameIndex++] = items1;
		 
		if( up_down_flag == 0 ) {
			sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
			sortString = getString(R.string.action_sort_desc);
		}

		m_strarrname = arrname;
		m_strarrname[2] = sortString;
          
        mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download_SetupDownList, btn2Listener_download_SetupDownList, btn5Listener_sort, m_strarrname);
        mCustomDialog3.show();

    }
  
    /**
     * Front-only download menu; favcnt is stored in m_file_ch3 and sent as the channel, which the
     * adapter always passes as 0.
     */
    public void showDownloadMenuChannel1(String fileroot, int favcnt, int file_pos3) { 

        m_fileroot3 = fileroot.substring(0,17);

        String title = getResources().getString(R.string.file_download_title);

		String items0 = getResources().getString(R.string.blackbox_camera_front);

		this.m_file_ch3 = favcnt;
		this.m_file_pos3 = file_pos3;
		
		int nameIndex = 0;
		String[] items = new String[1];
		String[] arrname = new String[2];
        
		items[nameIndex] = items0;
		arrname[nameIndex++] = items0;
        
		if( up_down_flag == 0 ) {
			sortString = getString(R.string.action_sort_asc);
		} else if( up_down_flag == 1 ) {
			sortString = getString(R.string.action_sort_desc);
		}


		m_strarrname = arrname;
		m_strarrname[1] = sortString;

        mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download_SetupDownList2, btn5Listener_sort, m_strarrname);
        mCustomDialog3.show();

    }
  
  	/**
  	 * Closes the download progress dialog only if it exists and is showing, so calling it twice
  	 * does no harm.
  	 */
  	public void dismissProgress()
	{
		if( mProgressDialog != null && mProgressDialog.isShowing() ) 
		{
	    	mProgressDialog.dismiss();
		}
    }
   
  /**
   * Creates and shows the download progress dialog on the UI thread, so it can be called from any
   * thread; it cannot be cancelled by the user.
   */
  public void FileDownDialog() {

    	getActivity().runOnUiThread(new Runnable() {
            public void run() {
	  			String msg = getResources().getString(R.string.file_downloading);
	  			mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
	  			mProgressDialog.setTitle("");
	  			mProgressDialog.setMessage(msg);
	  			mProgressDialog.show();
	  			mProgressDialog.setCancelable(false);
            }
        });
    }
  
  /**
   * Same pattern for the list loading dialog; the dialog is stored in the static field that
   * addItems and checkUpdate dismiss.
   */
  public void FilListDialog() {
  	
  	getActivity().runOnUiThread(new Runnable() {
          public void run() {
				String msg = getResources().getString(R.string.file_list_loading);
				mProgressDialog2 = new ProgressDialog(getContext(), R.style.StyledDialog);
				mProgressDialog2.setTitle(""); 	        
				mProgressDialog2.setMessage(msg);
				mProgressDialog2.show();
				mProgressDialog2.setCancelable(false);
          }
      });
  }
  
  	/**
  	 * Left button of the exit dialog: closes it and ends the app.
  	 */
  	private final View.OnClickListener backButtonLeftListener = new View.OnClickListener() {
		public void onClick(View v) {

			if ( mCustomDialog2 != null ) {
				mCustomDialog2.dismiss();
			}
			
			MainFileListView_blackbox3.QuitApp();
		}
	};

	/**
	 * Right button of the exit dialog: closes it only.
	 */
	private final View.OnClickListener backButtonRightListener = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mCustomDialog2 != null ) {
				mCustomDialog2.dismiss();
			}
		}
	};
	
  /**
   * Asks the user to confirm leaving the app, using the two listeners above.
   */
  public void backbtn() {

      	String title = getResources().getString(R.string.app_exit);
      	String message = getResources().getString(R.string.app_exit_quest);
      	mCustomDialog2 = new CustomDialog2(getContext(), title, message,
                backButtonLeftListener,
                backButtonRightListener);

      	mCustomDialog2.show();
     
  }
	  
  /**
   * Key handling forwarded from the hosting activity: Back asks for confirmation, while Home kills
   * the process at once without the disconnect that QuitApp sends.
   */
  public void myOnKeyDown(int keyCode) {
			
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			backbtn();
		}

		if(keyCode==KeyEvent.KEYCODE_HOME){
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		} 
	}

	/**
	 * Bound to the main looper so download threads can show dialogs; msg.obj must be a String[] of
	 * {title, message}.
	 */
	final Handler displayAlertHandler = new Handler( Looper.getMainLooper() )
	{
		@Override
		public void handleMessage(Message msg) {
			String[] strings = (String[]) msg.obj;
			displayInfoAlert(strings[0],  strings[1]);
		}

	};

	/**
	 * Same message format as displayAlertHandler, but leads to the failure dialog, which restarts
	 * the app.
	 */
	final Handler displayAlertFileDownFailHandler = new Handler( Looper.getMainLooper() )
	{
		@Override
		public void handleMessage(Message msg) {
			String[] strings = (String[]) msg.obj;
			displayFileDownAlert(strings[0],  strings[1]);
		}

	};

	/**
	 * Success path: replaces the open menu dialog with a one-button notice.
	 */
	public void displayInfoAlert(String title, String message) {
		String action_confirm= MainActivity.context.getResources().getString(R.string.action_confirm);

		complete_popup(title, message, action_confirm);
	}

	/**
	 * Failure notice that cannot be dismissed by back; confirming it starts MainActivity again,
	 * finishes this activity, closes the socket, and kills the process after 2 s.
	 */
	public void displayFileDownAlert(String title, String message) {

		String action_confirm= MainActivity.context.getResources().getString(R.string.action_confirm);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context, R.style.AlertDialogStyle);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(action_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(getContext(), MainActivity.class);
								getContext().startActivity(intent);
								getActivity().finish();
								MainProtocol.finishSocket();
								new Handler().postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										int pid = android.os.Process.myPid();
										android.os.Process.killProcess(pid);
									}
								}, 2000);
							}
						});

		AlertDialog dialog = builder.create();
		dialog.setTitle(title);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.show();

	}
 
/**
 * HomeWatcher listens only while the fragment is resumed, so the Home handler that calls QuitApp
 * is active only then.
 */
@Override
	public void onPause() {
		mHomeWatcher.stopWatch();
		super.onPause();
	}

	@Override
	public void onResume() {
		mHomeWatcher.startWatch();
		super.onResume();
	}


	/**
	 * mCustomDialog3 must already exist here; on the download path a menu has always been created
	 * before this runs.
	 */
	public void complete_popup(String title, String message, String btn_message){
		mCustomDialog3.dismiss();

		mCustomDialog4 = new CustomDialog4(getContext(), title, message, btn_message, downloadcomplete_popup_leftListener);
		mCustomDialog4.show();
	}

	private final View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
		public void onClick(View v){

			if( mCustomDialog4 != null )	  mCustomDialog4.dismiss();
		}
	};

	/**
	 * Play button 1 of the four-camera menu: turns the label in slot 0 into channels 0 to 3 and
	 * opens playback for m_file_pos4. An unmatched label, such as the sort text, closes the menu
	 * and does nothing else.
	 */
	private final View.OnClickListener btn1Listener_play = new View.OnClickListener() {		
		public void onClick(View v) {
			
			mCustomDialog3.dismiss();
			
			if( m_strarrname[0].equals( m_strFront )) {
				download_ch = 0;	
			} else  if( m_strarrname[0].equals( m_strRear1 )) {
				download_ch = 1;		
			} else  if( m_strarrname[0].equals( m_strRear2 )) {
				download_ch = 2;		
			} else  if( m_strarrname[0].equals( m_strRear3 )) {
				download_ch = 3;		
			} else 
				return;
			
			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	 };
		
	/**
	 * Same as btn1Listener_play for the label in slot 1.
	 */
	private final View.OnClickListener btn2Listener_play = new View.OnClickListener() {		
		public void onClick(View v) {
			 
			mCustomDialog3.dismiss();
			
			if( m_strarrname[1].equals( m_strFront )) {
				 download_ch = 0;	
			 } else  if( m_strarrname[1].equals( m_strRear1 )) {
				 download_ch = 1;		
			 } else  if( m_strarrname[1].equals( m_strRear2 )) {
				 download_ch = 2;		
			 } else  if( m_strarrname[1].equals( m_strRear3 )) {
				 download_ch = 3;		
			 } else 
				return;
			 
			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	 };	

	 /**
	  * Same for slot 2; this button exists only when the menu has four or five entries.
	  */
	 private final View.OnClickListener btn3Listener_play = new View.OnClickListener() {		
		public void onClick(View v) {
			 
			mCustomDialog3.dismiss();
			
			if( m_strarrname[2].equals( m_strFront )) {
				 download_ch = 0;	
			 } else  if( m_strarrname[2].equals( m_strRear1 )) {
				 download_ch = 1;		
			 } else  if( m_strarrname[2].equals( m_strRear2 )) {
				 download_ch = 2;		
			 } else  if( m_strarrname[2].equals( m_strRear3 )) {
				 download_ch = 3;		
			 } else 
				return;

			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	  };	
	  
	  /**
	   * Same for slot 3, which exists only in the five-entry menu with all three rear cameras.
	   */
	  private final View.OnClickListener btn4Listener_play = new View.OnClickListener() {		
		public void onClick(View v) {
			  
	  		mCustomDialog3.dismiss();
			
			if( m_strarrname[3].equals( m_strFront )) {
				 download_ch = 0;	
			 } else  if( m_strarrname[3].equals( m_strRear1 )) {
				 download_ch = 1;		
			 } else  if( m_strarrname[3].equals( m_strRear2 )) {
				 download_ch = 2;		
			 } else  if( m_strarrname[3].equals( m_strRear3 )) {
				 download_ch = 3;		
			 } else 
				return;

			requestPreview(m_file_pos4, m_file_stae4, download_ch);
		}
	  };	
	  
	 /**
	  * Starts MainFileFreeView with the file position, state character and channel as extras named
	  * file_index, file_stae and file_ch.
	  */
	 private void requestPreview (int m_file_pos, String m_file_stae, int download_ch) {

		Intent intent = new Intent( getContext(), MainFileFreeView.class);
		intent.putExtra("file_index", m_file_pos);
		intent.putExtra("file_stae", m_file_stae);		  
		intent.putExtra("file_ch", download_ch);		  
	 	startActivity(intent);
	 }
	   
	 /**
	  * Download button 1: the label in slot 0 gives the channel number and its letter, A to D for
	  * 0 to 3. The menu stays open here and is closed later by complete_popup on success.
	  */
	 private final View.OnClickListener btn1Listener_download = new View.OnClickListener() {		
		public void onClick(View v) {
				 
			   String channelNum = "A";
			   
			   if( m_strarrname[0].equals( m_strFront )) {
				    download_ch = 0;	
				    channelNum = "A";
					
			   } else  if( m_strarrname[0].equals( m_strRear1 )) {
					 download_ch = 1;		
					 channelNum = "B";
							
			   } else  if( m_strarrname[0].equals( m_strRear2 )) {
					 download_ch = 2;		
					 channelNum = "C";

			   } else  if( m_strarrname[0].equals( m_strRear3 )) {
					 download_ch = 3;		
					 channelNum = "D";
					 
		   } else 
				return;
			   
			  requestDownload(m_file_pos3, download_ch, channelNum);
		}
	 };
		
		/**
		 * Same mapping for the label in slot 1.
		 */
		private final View.OnClickListener btn2Listener_download = new View.OnClickListener() {		
			public void onClick(View v) {
				 
				  String channelNum = "B";
				  
				  if( m_strarrname[1].equals( m_strFront )) {
					    download_ch = 0;	
					    channelNum = "A";
						
				   } else  if( m_strarrname[1].equals( m_strRear1 )) {
						 download_ch = 1;		
						 channelNum = "B";
								
				   } else  if( m_strarrname[1].equals( m_strRear2 )) {
						 download_ch = 2;		
						 channelNum = "C";

				   } else  if( m_strarrname[1].equals( m_strRear3 )) {
						 download_ch = 3;		
						 channelNum = "D";
						 
				   } else 
					 return;
				  
				 requestDownload(m_file_pos3, download_ch, channelNum);
			}
		 };	
		 
		 /**
		  * Same mapping for slot 2.
		  */
		 private final View.OnClickListener btn3Listener_download = new View.OnClickListener() {		
			public void onClick(View v) {
				 
				   String channelNum = "C";
				   
				     if( m_strarrname[2].equals( m_strFront )) {
				    	 download_ch = 0;	
				    	 channelNum = "A";
						
				     } else  if( m_strarrname[2].equals( m_strRear1 )) {
						 download_ch = 1;		
						 channelNum = "B";
									
					 } else  if( m_strarrname[2].equals( m_strRear2 )) {
						 download_ch = 2;		
						 channelNum = "C";

					 } else  if( m_strarrname[2].equals( m_strRear3 )) {
						 download_ch = 3;		
						 channelNum = "D";
							 
					 } else 
						return;
				   
				  requestDownload(m_file_pos3, download_ch, channelNum);
			}
		 };	
		 
		 /**
		  * Same mapping for slot 3.
		  */
		 private final View.OnClickListener btn4Listener_download = new View.OnClickListener() {		
			public void onClick(View v) {
				 
				  String channelNum = "D";
				  
				  if( m_strarrname[3].equals( m_strFront )) {
				    	  download_ch =0;	
				    	 channelNum = "A";
						
				   } else  if( m_strarrname[3].equals( m_strRear1 )) {
						 download_ch = 1;		
						 channelNum = "B";
								
				   } else  if( m_strarrname[3].equals( m_strRear2 )) {
						 download_ch = 2;		
						 channelNum = "C";

				   } else  if( m_strarrname[3].equals( m_strRear3 )) {
						 download_ch = 3;		
						 channelNum = "D";
							 
				   } else 
					return;
			
				 requestDownload(m_file_pos3, download_ch, channelNum);
			}
		 };	
		 
		  /**
		   * Fixed channel 0, letter "A", for the two-channel download menu.
		   */
		  private final View.OnClickListener btn1Listener_download_SetupDownList = new View.OnClickListener() {		
				public void onClick(View v) {
					  requestDownload(m_file_pos3, 0, "A");
				}
		 };
			
		 private final View.OnClickListener btn2Listener_download_SetupDownList = new View.OnClickListener() {		
				public void onClick(View v) {
					requestDownload(m_file_pos3, 1, "B");
				}
		 };

		 /**
		  * Sends m_file_ch3 as the channel but always names the file with "A".
		  */
		 private final View.OnClickListener btn1Listener_download_SetupDownList2 = new View.OnClickListener() {
				public void onClick(View v) {
					requestDownload(m_file_pos3, m_file_ch3, "A");
				}
		 };
	  
		 /**
		  * Download sequence: show the progress dialog now, send the download command after 0.5 s,
		  * then open the receive sockets after 2 s so the camera has time to start sending.
		  */
		 private void requestDownload(final int m_file_pos, final int download_ch, String channelNum) {
			// DownloadStart
			 FileDownDialog();
			 
			// Copied into a final local so the delayed Runnable can read it.
			final String channelString = channelNum;
				
		     new Handler().postDelayed(new Runnable() {
		    	   //DownloadStart
		   			  public void run() {
			    	   	   // Only the position and channel vary; 0x01 selects download and -1 is
			    	   	   // passed unchanged.
			    	   	   MainProtocol.sendCommandFileDownload( m_file_pos, download_ch, (byte) 0x01, -1); // 0x01 = download
		   			  }
		   		}, 500);
			   
			   new Handler().postDelayed(new Runnable() {
		    	   //DataReceive
		   			  public void run() {
		   				  // m_fileroot3 is read when this task runs, 2 s after the click, so a
		   				  // menu opened in that window changes the saved name. For example root
		   				  // "20240101_120000_N" with letter "B" gives "20240101_120000_NB".
		   				  String filename = m_fileroot3 + channelString;

		   					    // The thread receives this method's download_ch parameter.
		   					    TCPClient downloadSocket = new TCPClient(filename, download_ch);
		   						new Thread(downloadSocket).start();
					 }
		   	}, 2000);
		}

		 /**
		  * Three-camera play button 1: maps the slot 0 label to channel 0, 1 or 2 and opens
		  * playback for m_file_pos3. Other labels only close the menu.
		  */
		 private final View.OnClickListener btn1Listener_play_SetupList_mk3w = new View.OnClickListener() {		
			  public void onClick(View v) {

					mCustomDialog3.dismiss();
							
					if( m_strarrname[0].equals( m_strFront )) 
						requestPreview(m_file_pos3, m_file_stae3, 0);	
					else if( m_strarrname[0].equals( m_strRear1 )) 
						requestPreview(m_file_pos3, m_file_stae3, 1);		
					else if( m_strarrname[0].equals( m_strRear2 )) 
						requestPreview(m_file_pos3, m_file_stae3, 2);		
			  }
	 	};

		 /**
		  * Same for the label in slot 1.
		  */
		 private final View.OnClickListener btn2Listener_play_SetupList_mk3w = new View.OnClickListener() {		
			  public void onClick(View v) {

					mCustomDialog3.dismiss();
							
					if( m_strarrname[1].equals( m_strFront )) 
						requestPreview(m_file_pos3, m_file_stae3, 0);	
					else if( m_strarrname[1].equals( m_strRear1 )) 
						requestPreview(m_file_pos3, m_file_stae3, 1);		
					else if( m_strarrname[1].equals( m_strRear2 )) 
						requestPreview(m_file_pos3, m_file_stae3, 2);		
			  }
	 	};
		 
		 /**
		  * Same for the label in slot 2.
		  */
		 private final View.OnClickListener btn3Listener_play_SetupList_mk3w = new View.OnClickListener() {		
			  public void onClick(View v) {

					mCustomDialog3.dismiss();
							
					if( m_strarrname[2].equals( m_strFront )) 
						requestPreview(m_file_pos3, m_file_stae3, 0);	
					else if( m_strarrname[2].equals( m_strRear1 )) 
						requestPreview(m_file_pos3, m_file_stae3, 1);		
					else if( m_strarrname[2].equals( m_strRear2 )) 
						requestPreview(m_file_pos3, m_file_stae3, 2);		
			  }
	 	 };

		 private final View.OnClickListener btn1Listener_play_SetupList = new View.OnClickListener() {		
			  public void onClick(View v) {

					mCustomDialog3.dismiss();
							
					requestPreview(m_file_pos3, m_file_stae3, 0);	
			  }
	 	 }; 	

		 private final View.OnClickListener btn2Listener_play_SetupList = new View.OnClickListener() {		
			  public void onClick(View v) {

					mCustomDialog3.dismiss();
							
					requestPreview(m_file_pos3, m_file_stae3, 1);	
			  }
	 	 }; 	

	/**
	 * Flips the saved sort direction, stores it, and requests the list again so addItems re-sorts
	 * it. The flip starts from the stored preference rather than the field.
	 */
	private final View.OnClickListener btn5Listener_sort = new View.OnClickListener() {
		public void onClick(View v) {

			// FileList works only on static fields and MainProtocol, so calling it on this new,
			// unattached instance still clears the shared list and sets file_flag.
			MainFileListView_blackbox3 mainActivity = new MainFileListView_blackbox3();
			SharedPreferences pref = getActivity().getSharedPreferences("save_edit", 0); // 0 - for private mode
			up_down_flag = pref.getInt("save_edit",0);

			String name;
			if( up_down_flag == 0 ){
				up_down_flag = 1;
				name = getString(R.string.action_sort_asc);
				sortString = name;
			} else {
				up_down_flag = 0;
				name = getString(R.string.action_sort_desc);
				sortString = name;
			}

			mainActivity.FileList(up_down_flag);

			SharedPreferences.Editor prefedit;
			prefedit = pref.edit();
			prefedit.putInt("save_edit", up_down_flag);
			// apply writes the preference in the background; the new value is already set in
			// memory for the next menu.
			prefedit.apply();

			// The list request has already been sent when the menu closes.
			mCustomDialog3.cancel();

		}
	};

	/**
	 * Worker that receives a downloaded file on the video port, with audio received in parallel,
	 * converts both through MainMP4Parser, and reports the result through the main-looper
	 * handlers.
	 */
	private class TCPClient  implements Runnable {

		private String filename;
		private int file_ch;

		public TCPClient(String file_name, int ch){
			filename = file_name;
			file_ch = ch;
		}
		@Override
		public void run() {

			String ServerIP = MainProtocol.SERVER_IP;
			int ServerPort = MainProtocol.VIDEO_PORT;

			try {

				// Declared outside the inner try so the finally block can close the file stream.
				FileOutputStream filteroutputStream = null;
				// App-specific external directory, used as scratch space for the raw video and
				// .pcm files.
				File Dir = MainFileListView_blackbox3.this.getContext().getExternalFilesDir(null);

				// Connects before the audio thread starts, so a failed video connection ends in
				// the outer catch with no audio thread running.
				Socket client = new Socket(ServerIP, ServerPort);

				// The audio stream goes to the same base name plus ".pcm", which the parser call
				// below expects.
				TCPClientAudio downloadSocket = new TCPClientAudio(filename);
				Thread audioThread = new Thread(downloadSocket);
				audioThread.start();

				try {

					InputStream is = client.getInputStream();

					// Raw video is written under the name built in requestDownload.
					FileOutputStream fos = new FileOutputStream(Dir+"/"+filename);
					filteroutputStream = fos;

					BufferedOutputStream outputStream = new BufferedOutputStream(fos);

					byte[] buffer = new byte[8096];

					int read;

					// Reads until the camera closes the connection; -1 is the only end signal, so
					// a stalled sender blocks this thread.
					while((read = is.read(buffer, 0, buffer.length)) != -1){
						outputStream.write(buffer, 0, read);
						outputStream.flush();
					}

					outputStream.close();
					fos.close();
					is.close();

					// The audio thread is joined, and a fixed 3 s wait follows, before the
					// .pcm file is parsed.
					audioThread.join();
					Thread.sleep(3000);

					// Arguments are the raw video path, the matching .pcm path, the channel, the
					// base name, and the destination folder under shared storage.
					MainMP4Parser.MP4Parser(MainFileListView_blackbox3.this.getContext(), Dir+"/"+filename, Dir+"/"+filename + ".pcm", file_ch,filename, "Movies/BoxCam/Event/");

					// delete es pcm file from the app external directory.
					DeleteTempFiles();

					// Called from this worker thread, so the progress dialog is dismissed off the
					// UI thread; the finally block below dismisses it again.
					MainFileListView_blackbox3.this.mProgressDialog.dismiss();//close

					String title=MainFileListView_blackbox3.this.getResources().getString(R.string.file_download_title2);
					String message=MainFileListView_blackbox3.this.getResources().getString(R.string.file_download_complete);
					String[] s = {title, message};
					// Dialogs are shown by handing {title, message} to the main-looper handler,
					// since this thread cannot touch views.
					Message msg = MainFileListView_blackbox3.this.displayAlertHandler.obtainMessage();
					msg.obj = s;
					MainFileListView_blackbox3.this.displayAlertHandler.sendMessage(msg);


				} catch (Exception e) {


					// Any failure while receiving, parsing or cleaning up ends here: scratch files
					// are removed and the failure dialog, which restarts the app, is queued.
					MainFileListView_blackbox3.this.dismissProgress();  //close

					DeleteTempFiles();

					String title=MainFileListView_blackbox3.this.getResources().getString(R.string.file_download_title2);
					String message=MainFileListView_blackbox3.this.getResources().getString(R.string.file_download_error);
					String[] s = {title, message};
					Message msg = MainFileListView_blackbox3.this.displayAlertFileDownFailHandler.obtainMessage();
					msg.obj = s;
					MainFileListView_blackbox3.this.displayAlertFileDownFailHandler.sendMessage(msg);

				} finally {
					// Runs on success and failure alike; the stream and socket are closed here
					// even if reading stopped early.
					MainFileListView_blackbox3.this.mProgressDialog.dismiss(); //close


					if(filteroutputStream != null) {
						filteroutputStream.flush();
						filteroutputStream.close();
					}
					client.close();
				}

			} catch (Exception e) {

				// Reached when the video socket cannot be opened or the cleanup in finally throws;
				// only the failure dialog is queued, without deleting files.
				MainFileListView_blackbox3.this.dismissProgress();//close

				String title=MainFileListView_blackbox3.this.getResources().getString(R.string.file_download_title2);
				String message=MainFileListView_blackbox3.this.getResources().getString(R.string.file_download_error);
				String[] s = {title, message};
				Message msg = MainFileListView_blackbox3.this.displayAlertFileDownFailHandler.obtainMessage();
				msg.obj = s;
				MainFileListView_blackbox3.this.displayAlertFileDownFailHandler.sendMessage(msg);

			}

		}

		/**
		 * Deletes every regular file at the top level of the app's external files directory, not
		 * only this download's two files; subdirectories are left alone.
		 */
		private void DeleteTempFiles() {
			File Dir = MainFileListView_blackbox3.this.getContext().getExternalFilesDir(null);

			if (Dir.exists()) {

				File[] files = Dir.listFiles();

				if (files != null) {
					for (File tempFile : files) {
						if (tempFile.isFile()) {
							tempFile.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Receives the audio stream of a download into "<filename>.pcm" in the app's external files
	 * directory; TCPClient joins this thread before parsing.
	 */
	private class TCPClientAudio  implements Runnable {
		private String filename;

		public TCPClientAudio(String file_name){
			this.filename = file_name;

		}
		@Override
		public void run() {
			String ServerIP   = MainProtocol.SERVER_IP;
			// Same server as the video socket, but the audio port.
			int ServerPort = MainProtocol.AUDIO_PORT;

			try {

				File Dir = MainFileListView_blackbox3.this.getContext().getExternalFilesDir(null);
				Socket client = new Socket(ServerIP, ServerPort);
				FileOutputStream fos = null;

				try {
					InputStream is = client.getInputStream();
					// Named to match the .pcm path that TCPClient passes to the parser.
					fos = new FileOutputStream(Dir + "/" + filename + ".pcm");
					BufferedOutputStream outputStream = new BufferedOutputStream(fos);
					byte[] buffer = new byte[8192];
					int read;

					// Reads until the camera closes the audio connection; errors are ignored, so a
					// partial or missing .pcm file is not reported here.
					while ((read = is.read(buffer, 0, buffer.length)) != -1) {
						outputStream.write(buffer, 0, read);
						outputStream.flush();
					}

					outputStream.close();
					fos.close();
					is.close();

				} catch (Exception e) {

				} finally {

					// Closes the file stream and socket whether or not reading succeeded, so
					// TCPClient's join does not wait on open resources.
					if (fos != null) {
						fos.close();
					}
					client.close();
				}
			} catch (Exception e) {

			}
		}
	}

}
