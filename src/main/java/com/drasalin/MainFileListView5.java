/*
 * Shows the files of a photo directory on external storage as a swipeable list and lets the user
 * open, share or delete them; it also writes small fixed command frames to the connection held by
 * MainProtocol. onCreateView wires up the list, the swipe menu and the click handlers. onResume
 * then fills the list through insertQueryDataToListView, which creates a fresh item list and
 * adapter and feeds each file name through addItems; each row lands about 100 ms later on the
 * caller's Handler. The list view, item list and adapter are static, so onCreateView must have run
 * before addItems or insertQueryDataToListView is called. Each row stores a file name plus a
 * one-character suffix, which the handlers strip off again to rebuild the full path.
 */
package com.drasalin;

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
import android.view.WindowManager;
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

//////////////////// 네비 5 ////////////////////////

public class MainFileListView5 extends Fragment {

    /**
     * Points at the most recently created instance of this fragment; onCreateView sets it.
     */
    public static MainFileListView5 activity;

    /**
     * Static guard so QuitApp's shutdown sequence runs once per process; any later call returns at
     * once.
     */
    static boolean bQuitAppFirst = true;
    private static boolean mLockListView;  // set while items are being added to the list

    View mView;
    public static SwipeMenuListView mListView; // 파일 리스트뷰
    /**
     * Rows backing the adapter. insertQueryDataToListView replaces this list, and addItems appends
     * to whatever list this field holds when its delayed task runs.
     */
    public static ArrayList<MyItem> marItem;
    /**
     * Last item built by addItems; each delayed add overwrites it.
     */
    public static MyItem items;
    /**
     * Adapter bound to mListView; recreated on every reload so it wraps the current marItem.
     */
    public static MyListAdapter mMyAdapte;
    private LayoutInflater mInflater;
    /**
     * Assigned at the end of onCreateView; QuitApp checks it for null before turning Wi-Fi off.
     */
    static WifiManager wifiManager;
    /**
     * Started in onResume and stopped in onPause, so home-key presses trigger QuitApp only while
     * the fragment is in the foreground.
     */
    HomeWatcher mHomeWatcher;

    /**
     * Photo directory path with a trailing slash; the delete and share handlers rebuild it from
     * the external storage directory each time before use.
     */
    private String mRoot = null;
    private String mRoot2 = null;
    private String dirPath = null;
    private static Context mContext;
    /**
     * Sends message 41022 with index 0 through MainProtocol, then schedules the teardown below.
     * The bQuitAppFirst flag makes repeated calls, for example from both home callbacks, do
     * nothing. The no-argument Handler binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    static void QuitApp() { //서버 정상 종료
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);
        if (bQuitAppFirst == false) return;
        bQuitAppFirst = false;
        MainProtocol.CNSSimpleIndex msg = new MainProtocol.CNSSimpleIndex();
        msg.setIndex(0);

        MainProtocol.send(41022,msg.getBytes(),-1);

        // Teardown is deferred by 1000 ms rather than done inline, so the send above is issued
        // before the socket is closed.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Each resource is nulled after closing so later null checks see it as gone. If
                // one close throws, the rest of this block is skipped, but the Wi-Fi step and the
                // process kill still run because they sit outside the try.
                try
                {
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
                    if (wifiManager.isWifiEnabled())
                        wifiManager.setWifiEnabled(false);
                }
                // Ends the app's own process; nothing after this runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * Selectors for sortFileList: 0 compares file names and 1 compares last-modified times.
     */
    public int COMPARETYPE_NAME = 0;
    public int COMPARETYPE_DATE = 1;

    /**
     * Builds the list screen: inflates the layout and creates an empty item list and adapter. It
     * then installs the swipe menu, the swipe-to-dismiss handler, the click, long-click and menu
     * handlers, makes sure the photo directory exists and registers the home-key watcher. The list
     * stays empty here; onResume fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("onCreateView  MainFileListView5");
        activity = this;
        MainActivity.currentclassNum = 4;
        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        mView = inflater.inflate(R.layout.activity_filelistview5, container, false);
        mContext = getContext();
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        // Each row's swipe menu gets two 200-wide buttons: index 0 with the back icon and index 1
        // with the delete icon, matching the cases in onMenuItemClick below. Theme 0 and theme 1
        // pick the background colour; any other themeNum leaves the buttons without one.
        SwipeMenuCreator creator = new SwipeMenuCreator(){

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext());
                // set item background
                if(MainActivity.themeNum == 0){
                    openItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                }
                else if(MainActivity.themeNum == 1){
                    openItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                }
                // set item width
                openItem.setWidth(200);
                openItem.setIcon(R.drawable.dwn_back);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                if(MainActivity.themeNum == 0){
                    deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                }
                else if(MainActivity.themeNum == 1){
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

        if(android.os.Build.VERSION.SDK_INT>9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        MainFreeView.freeviewstop_flag = 1;

        mListView = mView.findViewById(R.id.moreList); // 파일 리스트뷰

        // Starts empty; rows are added only later, by insertQueryDataToListView through addItems.
        marItem = new ArrayList<MainFileListView5.MyItem>();
        mLockListView = true;

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);
        mListView.setMenuCreator(creator);
        mMyAdapte.notifyDataSetInvalidated();
        Collections.sort(marItem, myComparator);

        // Swiping a row away does not remove it. Each dismissed position only opens the delete
        // confirmation, and the row disappears when a confirmed delete reloads the list from disk.
        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        mListView,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped away.
                                return true;
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                for (int position : reverseSortedPositions) {
                                    // getItem returns the file name with the "1" from addItems
                                    // appended; the last character is dropped to recover the
                                    // file name.
                                    String filename_item = (String) listView.getAdapter().getItem(position);
                                    // Example: the row for "a.jpg" returns the item "a.jpg1", and
                                    // dropping the last character gives "a.jpg" again.
                                    String filename_sub = filename_item.substring(0, filename_item.length() - 1);
                                    Log.e("Jordan","11filename_sub = "+filename_sub);
                                    File str2 = Environment.getExternalStorageDirectory();
                                    Log.e("Jordan","str2 = "+str2);
                                    mRoot = str2 + "/MyDean/PHOTO/";
                                    Log.e("Jordan","mRoot = "+mRoot);
                                    Log.e("Jordan","전체경로 :  = "+mRoot + filename_sub);
                                    // DialogSimple stores this path for the dialog's confirm
                                    // button; the file is deleted only if the user confirms.
                                    DialogSimple(mRoot + filename_sub, 1);
                                }
                                mMyAdapte.notifyDataSetChanged();
                            }
                        });
        mListView.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        mListView.setOnScrollListener(touchListener.makeScrollListener());
        // Both swipe start and swipe end open that row's menu, so a swipe leaves its buttons
        // showing.
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() { //스위프 메뉴 버튼 크기 조정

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
                // index is the button position from the creator above: 0 only logs, and 1 asks
                // whether to delete the row's file.
                switch (index) {
                    case 0:
                        // open
                        Log.d("","--------close......");
                        break;
                    case 1:
                        // delete
                        Log.d("","--------delete......");
                    {
                        // Same suffix removal as in onDismiss; the path opens a confirm dialog
                        // rather than deleting directly.
                        String filename_item = (String) mListView.getAdapter().getItem(position);
                        String filename_sub = filename_item.substring(0, filename_item.length() - 1);
                        Log.e("Jordan","11filename_sub = "+filename_sub);
                        File str2 = Environment.getExternalStorageDirectory();
                        Log.e("Jordan","str2 = "+str2);
                        mRoot = str2 + "/MyDean/PHOTO/";
                        Log.e("Jordan","mRoot = "+mRoot);
                        Log.e("Jordan","전체경로 :  = "+mRoot + filename_sub);
                        DialogSimple(mRoot + filename_sub, 1);
                    }
                    break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        mMyAdapte.notifyDataSetChanged(); //리스트 반영을 위해

        // A tap opens MainPhotoView with the row's full path in the "filename" extra.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //파일 클릭시 내용 확인
                Log.e("Jordan2","파일리스트 클릭");
                // Same suffix removal as the delete paths.
                String filename_item = (String) arg0.getAdapter().getItem(arg2);
                String filename_sub = filename_item.substring(0, filename_item.length() - 1);
                Log.d("Jordan3", "filename_sub =" + filename_sub);

                File str2 = Environment.getExternalStorageDirectory();
                Intent PhotoView =new Intent(getContext(),MainPhotoView.class);
                PhotoView.putExtra("filename",str2+ "/MyDean/PHOTO/"+filename_sub);
                startActivity(PhotoView);
            }

        });
        // A long press offers the row's file to other apps through a chooser, using an image MIME
        // type.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {

                //파일 전송 팝업
                String filename_item = (String) arg0.getAdapter().getItem(arg2);
                String filename_sub = filename_item.substring(0, filename_item.length() - 1);
                Log.e("Jordan","filename_sub = "+filename_sub);
                Log.e("Jordan","arg3 = "+arg3);
                File str2 = Environment.getExternalStorageDirectory();
                Log.e("Jordan","str2 = "+str2);
                mRoot = str2 + "/MyDean/PHOTO/";
                Log.e("Jordan","mRoot = "+mRoot);
                Log.e("Jordan","전체경로 :  = "+mRoot + filename_sub);

                File file = new File(mRoot,filename_sub);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Uri photoUri  =  FileProvider.getUriForFile(mContext, "com.drasalin.fileprovider", file);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, photoUri);
                    Intent intent3 = Intent.createChooser(share, "");
                    startActivity(intent3);
                } else {
                    Uri photoUri = Uri.fromFile(file);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, photoUri);
                    Intent intent3 = Intent.createChooser(share, "");
                    startActivity(intent3);
                }
                // Returning true consumes the long press, so the tap handler above does not also
                // run.
                return true;
            }
        });

        // The directory is created only when external storage is mounted, and mkdirs also creates
        // any missing parent folders. Otherwise dirPath and mRoot keep their previous values.
        File extStorage = Environment.getExternalStorageDirectory();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = extStorage + "/MyDean/PHOTO/";
            mRoot = extStorage + "/MyDean/PHOTO/";
            Log.e("Jordan","dirPath  = "+dirPath);
            File fileRoot = new File(dirPath);
            if (!fileRoot.exists()) {
                fileRoot.mkdirs();
            }
        }

        // Both a short and a long home press shut the app down through QuitApp.
        mHomeWatcher = new HomeWatcher(getContext());
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener()
        {
            @Override
            public void onHomePressed()
            {
                QuitApp();
            }

            @Override
            public void onHomeLongPressed()
            {
                QuitApp();
            }

        });

        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return mView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    //////////////////////////// 삭제/////////////////////////////

    private void DialogSimple(String palepath,int file_forder) {
        // The path must be stored before the dialog is shown, because the dialog's confirm
        // listener reads m_filepath when it is clicked.
        m_filepath = palepath;
        delete_btn();
    }

    // 경로의 파일을 삭제하고 사진 목록을 다시 읽는다.
    public int deleteDir2(String path) {
        // Removes the file, then reloads the whole list from the photo directory, so the list
        // shows what is on disk whether or not the delete succeeded; always returns 1.
        File file = new  File(path);
        file.delete();
        mRoot = Environment.getExternalStorageDirectory() +"/MyDean/PHOTO/";
        Log.e("Jordan","a_path = "+path);
        Log.e("Jordan","mRoot = "+mRoot);
        insertQueryDataToListView(mRoot);

        return 1;
    }

    /**
     * Rebuilds the list from the files in a_path. A fresh item list and adapter replace the old
     * ones at once, so the view goes empty, and the names arrive about 100 ms later as the tasks
     * posted by addItems run. listFiles returns null when a_path is not a readable directory, and
     * the list then stays empty.
     */
    public void insertQueryDataToListView(String a_path) {

        marItem= new ArrayList<MainFileListView5.MyItem>();
        File[] file = new File(a_path).listFiles();
        if (null != file) {
            file = sortFileList(file, COMPARETYPE_DATE); // date
            // This second sort uses File's natural pathname order and decides the final order, so
            // rows come out sorted by path, which within one directory means by name.
            java.util.Arrays.sort(file);

            if (file.length > 0) {
                int Count = file.length;

                for (int i = 0; i < Count; i++) {

                    File Leaf = file[i];
                    String filename = Leaf.getName();
                    // Each row gets the suffix 1, which the click handlers strip off again.
                    addItems(filename,1);
                }
            }
        }

        // The adapter wraps this same marItem list, so each delayed add shows up when it calls
        // notifyDataSetChanged.
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);
        mMyAdapte.notifyDataSetChanged();
    }


    /**
     * Sorts the array in place and returns the same array. Type 0 compares names; type 1 compares
     * lastModified values converted to decimal strings with String.compareTo. Any other type
     * leaves both strings empty, so every pair compares equal.
     */
    public File[] sortFileList(File[] file, final int compareType) {

        java.util.Arrays.sort(file, new Comparator<Object>() {
            @Override
            public int compare(Object object1, Object object2) {

                String string1 = "";
                String string2 = "";
                if (compareType == COMPARETYPE_NAME) {
                    string1 = ((File)object1).getName();
                    string2 = ((File)object2).getName();
                } else if (compareType == COMPARETYPE_DATE) {
                    string1 = ((File)object1).lastModified() + "";
                    string2 = ((File)object2).lastModified()+ "";
                }

                return string1.compareTo(string2);
            }
        });

        return file;
    }

    private void getDir(String dirPath) {

        File[] file = new File(dirPath).listFiles();
        if (null != file) {
            file = sortFileList(file, COMPARETYPE_DATE);
            int Count = file.length;

            for (int i = 0; i < Count; i++) {
                File Leaf = file[i];
                // Contents.
                String filename = Leaf.getName();
                addItems(filename,1);
            }
        }

    }

    static private final Comparator myComparator = new Comparator() {
        private final Collator collator = Collator.getInstance();

        public int compare(Object object1, Object object2) {
            return 0;
        }
    };
    //////////////ListView addItems/////////////


    public static void addItems(final String cust_id,final int cust_id2)
    {
        mLockListView = true;

        // Appends one row after a 100 ms delay. The Handler binds to the calling thread's Looper,
        // so callers must be on a thread that has one. Each call posts its own task, and because
        // each delay counts from its own call, the tasks run in call order. marItem and mMyAdapte
        // are read when the task runs, not when addItems is called.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The second field is stored as text, so 1 becomes "1" and getItem yields the name
                // followed by "1".
                items = new MyItem(cust_id,String.valueOf(cust_id2));

                marItem.add(items); 	//리스트 배열에 추가
                mMyAdapte.notifyDataSetChanged();
                mLockListView = false;
            }
        };

        Handler handler = new Handler();//핸들러
        handler.postDelayed(run, 100);  //시간 지연
    }


    /**
     * Writes a 9-byte frame taken from a 256-byte buffer. Bytes 0 to 7 are fixed, and byte 8 is
     * the XOR of all of them: 0x02^0x20^0x02^0x04^0x03 = 0x27. MainProtocol.m_out_stream must be
     * open; only IOException is caught, so a null stream, as QuitApp leaves it, throws a
     * NullPointerException.
     */
    public void PreViewOff() { //// 영상 프리뷰 에 대한 정지

        byte[] jData = new byte[256];  //바이트 배열

        jData[0] = 0x02;	 //STX 시작
        jData[1] = (byte) 0x20;  //ADD
        jData[2] = 0x02; // JUMP : 0x02:JUMP 없음 , 0x42 : JUMP 있음
        jData[3] = 0x04;  //LengthLow
        jData[4] = 0x00;  //LengthHigh
        jData[5] = 0x00;  //jSUMlH
        jData[6] = 0x00;  //jSUMlL
        jData[7] = 0x03;  //ETX End
        jData[8] =  jData[0];  //CRC
        for (int i = 1; i< 8; i++)
        {
            jData[8] = (byte) (jData[8] ^ jData[i]);
        }
        try {
            MainProtocol.m_out_stream.write(jData , 0 ,9);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("Jordan2","핸드폰 사진 프리뷰 정지");
    }

    /**
     * Same framing as PreViewOff but 13 bytes long: bytes 0 to 11 are fixed, and byte 12 is their
     * XOR, which works out to 0x9A. Only those 13 bytes are written, and the same open-stream
     * precondition applies.
     */
    public void wificon() { //와이파이 접속데이터 보내기

        byte[] jData = new byte[256];  //바이트 배열

        jData[0] = 0x02;	 //STX 시작
        jData[1] = (byte) 0xA0;  //ADD
        jData[2] = 0x3E; // JUMP : 0x02:JUMP 없음 , 0x42 : JUMP 있음
        jData[3] = 0x04;  //LengthLow
        jData[4] = 0x00;  //LengthHigh
        jData[5] = 0x00;  //jSUMlH
        jData[6] = 0x00;  //jSUMlL
        jData[7] = 0x01;  //jSUMlL
        jData[8] = 0x00;  //jSUMlL
        jData[9] = 0x00;  //jSUMlL
        jData[10] = 0x00;  //jSUMlL
        jData[11] = 0x03;  //ETX End
        jData[12] =  jData[0];  //CRC
        for (int i = 1; i< 12; i++)
        {
            jData[12] = (byte) (jData[12] ^ jData[i]);
        }
        try {
            MainProtocol.m_out_stream.write(jData , 0 ,13);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("Jordan2","핸드폰 사진  wifi접속 데이터 보내기");
    }
    /**
     * Same 13-byte layout as wificon but with 0x3A in byte 2 and 0x00 in byte 7; the XOR check
     * byte comes to 0x9F.
     */
    public void RecordOnOff() { //녹음 온오프 기능

        byte[] jData = new byte[256];  //바이트 배열

        jData[0] = 0x02;	 //STX 시작
        jData[1] = (byte) 0xA0;  //ADD
        jData[2] = (byte) 0x3A; // JUMP : 0x02:JUMP 없음 , 0x42 : JUMP 있음
        jData[3] = 0x04;  //LengthLow
        jData[4] = 0x00;  //LengthHigh
        jData[5] = 0x00;  //jSUMlH
        jData[6] = 0x00;  //jSUMlL
        jData[7] = 0x00;  //jSUMlL
        jData[8] = 0x00;  //jSUMlL
        jData[9] = 0x00;  //jSUMlL
        jData[10] = 0x00;  //jSUMlL
        jData[11] = 0x03;  //ETX End
        jData[12] =  jData[0];  //CRC
        for (int i = 1; i< 12; i++)
        {
            jData[12] = (byte) (jData[12] ^ jData[i]);
        }
        try {
            MainProtocol.m_out_stream.write(jData , 0 ,13);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("Jordan2","핸드폰 충격 영상 온오프보내기");
    }
    /**
     * Stops the home-key watcher first, so a home press while paused does not call QuitApp, then
     * reads the DHCP server address and logs it.
     */
    @Override
    public void onPause() {
        mHomeWatcher.stopWatch();
        Log.e("Jordan2","onPause");
        super.onPause();
        WifiManager vWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = vWifiManager.getDhcpInfo();
        int netGateWayIp = info.serverAddress;

        // The int is unpacked low byte first, so bits 0-7 become the first field, then bits 8-15,
        // 16-23 and 24-31. The & 0xff masks also drop the sign bits that >> copies into the top
        // byte.
        String ip = String.format("%d.%d.%d.%d", (netGateWayIp & 0xff), (netGateWayIp >> 8 & 0xff),
                (netGateWayIp >> 16 & 0xff), (netGateWayIp >> 24 & 0xff));

        Log.e("Jordan2","ipAddress =" +ip);
        ip.equals(MainProtocol.SERVERIP);
    }
    /**
     * Confirm button of the exit dialog: closes the dialog, then shuts the app down through
     * QuitApp.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Taylor leftListener 11");
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
            QuitApp();
        }
    };

    /**
     * Cancel button of the exit dialog: only closes it.
     */
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Taylor rightListener");
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * Shows the exit confirmation. mCustomDialog2 is shared with delete_btn, so opening one dialog
     * replaces the reference to the other.
     */
    public void backbtn() {
        String title = getResources().getString(R.string.app_exit);
        String sub1 = getResources().getString(R.string.app_exit_quest);
        mCustomDialog2 = new CustomDialog2(getContext(), title, sub1, backbtn_leftListener,backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("Taylor MainFreeView 11");
    }

    /**
     * Path of the file awaiting delete confirmation; DialogSimple sets it and delete_leftListener
     * reads it.
     */
    private String m_filepath;
    /**
     * Shows the delete confirmation wired to the two delete listeners below; m_filepath must
     * already be set.
     */
    public void delete_btn() {
        String title = getResources().getString(R.string.action_remove);
        String sub1 = getResources().getString(R.string.file_remove_quest);
        mCustomDialog2 = new CustomDialog2(getContext(), title, sub1, delete_leftListener,delete_rightListener);
        mCustomDialog2.show();
        Logger.e("Taylor MainFreeView 13");
    }

    /**
     * Confirm button: deletes m_filepath, which also reloads the list, then closes the dialog.
     */
    private View.OnClickListener delete_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Taylor leftListener 11");
            deleteDir2(m_filepath);
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * Cancel button: closes the dialog and leaves the file in place.
     */
    private View.OnClickListener delete_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Taylor rightListener");
            if(mCustomDialog2 != null){
                mCustomDialog2.dismiss();
            }
        }
    };

    boolean m_bOnceButton = false;
    private CustomDialog2 mCustomDialog2;
    /**
     * Only the back key is handled, by asking whether to exit; other key codes do nothing.
     */
    public void myOnKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backbtn();
                break;
        }
    }

    /**
     * Restarts the home-key watcher and reloads the list from the photo directory on every resume,
     * so files added or removed while the screen was away show up.
     */
    @Override
    public void onResume() {
        mHomeWatcher.startWatch();
        Log.d("jdoe", "#### " + this.getClass().getName() + "::onResume ####");
        File extStorage = Environment.getExternalStorageDirectory();
        dirPath = extStorage + "/MyDean/PHOTO/";
        insertQueryDataToListView(dirPath);

        super.onResume();
    }

    /**
     * Adapter over a list of MyItem. It keeps the list reference it is given, so rows appended to
     * that list appear after notifyDataSetChanged.
     */
    class MyListAdapter extends BaseAdapter {

        Context cContext;
        LayoutInflater lInflater;
        ArrayList<MyItem> alSrc;
        int layout;
        public MyListAdapter(Context _context, int _layout, ArrayList<MyItem> _arrayList) {
            this.cContext = _context;
            lInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = _arrayList;
            layout = _layout;
        }

        @Override
        public int getCount() {
            return alSrc.size();
        }	//현재 총 몇개나 보여 질건지... 알려줌


        @Override
        public Object getItem(int position) {
            // Returns the name with the second field appended; callers drop the last character
            // to recover a path.
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        /**
         * Reuses convertView when the list passes one in and inflates the row layout only
         * otherwise. Only the name is shown, in white at size 18 (scaled pixels, TextView's
         * default unit). The suffix view is GONE and takes no space, while the send button is
         * INVISIBLE and still keeps its space.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            if (convertView == null) {
                convertView = lInflater.inflate(layout, parent, false);
            }

            String coustId1 = alSrc.get(pos).sCustId;
            TextView tvCoustId = convertView.findViewById(R.id.tvCoustId);
            tvCoustId.setText(alSrc.get(pos).sCustId);
            tvCoustId.setTextColor(Color.parseColor("#FFFFFF"));
            tvCoustId.setTextSize(18);

            String coustId2 = alSrc.get(pos).sCustId2;
            TextView tvCoustId2 = convertView.findViewById(R.id.tvCoustId2);
            tvCoustId2.setText(alSrc.get(pos).sCustId2);
            convertView.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            Button sendBtn = convertView.findViewById(R.id.sendBtn);
            convertView.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);

            return convertView;
        }

    }

    /**
     * One row: sCustId is the file name and sCustId2 the suffix that getItem appends, which
     * addItems always sets to a single character.
     */
    public static class MyItem {
        String sCustId;
        String sCustId2;

        MyItem(String _coustid, String _coustid2) {
            sCustId = _coustid;
            sCustId2 = _coustid2;
        }
    }
}
