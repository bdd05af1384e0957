/*
 * Lists the recordings kept under MyDean/NORMAL on external storage in a swipeable list, and lets
 * the user open, share or delete each one. Every resume purges files whose names fail
 * ErrorFileDel's checks, rescans the folder and rebuilds the adapter, while addItems fills the
 * shared static list through delayed handler posts. A row tap starts MainFileDownView2, a long
 * press sends the file through a share chooser, and a swipe or menu delete goes through a
 * confirmation dialog that calls deleteDir2 and rescans. The other methods write fixed command
 * packets to MainProtocol's output stream. On quit, QuitApp sends a final command, closes the
 * socket, turns Wi-Fi off and kills the process.
 */
package com.drasalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class MainFileListView2 extends Fragment   {

    /**
     * Sort selectors passed to sortFileList as compareType; they are instance fields, so the
     * comparator reads them through the fragment.
     */
    public int COMPARETYPE_NAME = 0;
    public int COMPARETYPE_DATE = 1;

    private String dirPath;
    private String mRoot;
    private String mRoot2;

    private LayoutInflater mInflater;
    /**
     * Static state shared with the static addItems and QuitApp: items holds the last row built,
     * marItem the rows shown and mMyAdapte the adapter bound to mListView.
     * insertQueryDataToListView replaces marItem and mMyAdapte on every rescan.
     */
    public static MyItem items;
    public static MainFileListView2 activity;
    public static ArrayList<MyItem> marItem;
    public static MyListAdapter mMyAdapte;
    private static boolean mLockListView;
    private static Context mContext;
    private String m_filepath;
    public static SwipeMenuListView mListView;
    View mView;
    /**
     * Set to 1 when a share is started through FileProvider on API 24 and up; nothing here resets
     * it.
     */
    static public int mShareValue_I = 0;

    /**
     * Gate for QuitApp: it becomes false on the first call, so later calls return at once.
     */
    static boolean bQuitAppFirst = true;
    static WifiManager wifiManager;

    private String m_filename_sub;

    private CustomDialog2 mCustomDialog2;

    HomeWatcher mHomeWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("onCreateView  MainFileListView2");

        mView = inflater.inflate(R.layout.activity_filelistview2, container, false);

        // Static references let the static helpers and the long-press handler reach this fragment
        // and its context once it is created.
        mContext = getContext();
        activity=this;
        MainActivity.currentclassNum = 1;

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        Logger.d("MainFileListView2 onCreateView???");

        // step 1. create a MenuCreator, back and delete buttons.
        SwipeMenuCreator creator = new SwipeMenuCreator(){

            @Override
            public void create(SwipeMenu menu) {
                // create "back" item

                SwipeMenuItem  backItem = new SwipeMenuItem(

                        getContext());

                // Only themes 0 and 1 set a background; any other themeNum leaves the item with
                // the library default.
                if( MainActivity.themeNum == 0) {
                    backItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                } else if( MainActivity.themeNum == 1) {
                    backItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                }

                // Both items are 200 pixels wide; their add order (back is index 0, delete is 1)
                // is what onMenuItemClick switches on.
                backItem.setWidth(200);

                backItem.setIcon(R.drawable.dwn_back);

                menu.addMenuItem(backItem);



                // create "delete" item

                SwipeMenuItem  deleteItem = new SwipeMenuItem(

                        getContext());

                if( MainActivity.themeNum == 0) {
                    deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                } else if( MainActivity.themeNum == 1) {
                    deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                }

                // set item width

                deleteItem.setWidth(200);

                deleteItem.setIcon(R.drawable.dwn_delete);


                menu.addMenuItem(deleteItem);
            }

        };



        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        // Relaxes StrictMode so this thread may do disk and network work without penalties; file
        // listing and deletion in this class run on the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        MainFreeView.freeviewstop_flag = 1;


        // The list starts empty; rows only appear once onResume calls insertQueryDataToListView.
        mListView = mView.findViewById(R.id.moreList);
        marItem = new ArrayList<MyItem>();
        mLockListView = true;

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //보여질 항목을 MyItem 형식으로 생성한 다음, ListView를 생성함.

        mMyAdapte = new MyListAdapter(this.getContext(), R.layout.activity_fileview_item, marItem);

        mListView.setAdapter(mMyAdapte);

        // step 2. set MenuCreator
        mListView.setMenuCreator(creator);


        mMyAdapte.notifyDataSetInvalidated();
        // myComparator returns 0 for every pair, so this sort keeps the order; the list is still
        // empty here in any case.
        Collections.sort(marItem, myComparator);



        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(mListView,
                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView,
                                          int[] reverseSortedPositions) {


                        // Positions arrive highest first. Each one opens its own confirmation
                        // dialog, so swiping several rows stacks several dialogs, and no row
                        // leaves the list until a deletion reruns the scan.
                        for (int position : reverseSortedPositions) {

                            String abc = (String) listView.getAdapter().getItem(position);
                            // getItem returns the file name with addItems' flag "1" appended. For
                            // a 22-character name the string is 23 long, and substring(0, 22)
                            // returns exactly the name; 23 characters are kept when the string
                            // holds "PT". ErrorFileDel has already removed names shorter than 22,
                            // so the cut stays in range.
                            String m_filename_sub = abc.contains("PT") ? abc.substring(0, 23) : abc.substring(0, 22);
                            Log.e("DEV", "11filename_sub = " + m_filename_sub);

                            File f = Environment.getExternalStorageDirectory();
                            Log.e("DEV", "str2 = " + f);
                            mRoot = f + "/MyDean/NORMAL/";
                            Log.e("DEV", "mRoot = " + mRoot);


                            String str3_24 = mRoot + m_filename_sub;
                            Log.e("DEV", "전체경로 :  = " + str3_24);

                            // The dismiss gesture itself deletes nothing; the file goes only when
                            // the dialog's confirm button calls deleteDir2.
                            DialogSimple(mRoot + m_filename_sub, 1);



                        }
                        mMyAdapte.notifyDataSetChanged();
                    }
                });
        // step 3. On Swipe Listener.
        mListView.setOnTouchListener(touchListener);
        mListView.setOnScrollListener(touchListener.makeScrollListener());

// 사용자가 스와이프해서 왼쪽으로 이동할 때 호출합니다.
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Both the start and the end of a swipe open the menu at that row, so a partial
                // swipe still leaves the menu open.
                mListView.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
                mListView.smoothOpenMenu(position);
            }

        });
// step 4. set MenuItemClickListener; the menu index selects the action.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {


                switch (index) {
                    // Index 0 is the back item; it only lets the menu close through the false
                    // return below.
                    case 0:
                        Log.d("", "--------close......");
                        break;
                    case 1:
                        Log.d("", "--------delete......");

                        // Same name recovery as in onDismiss, then the same confirmation path,
                        // with the path built from mRoot and the trimmed name.
                        String abc = (String)mListView.getAdapter().getItem(position);
                        String m_filename_sub = abc.contains("PT") ? abc.substring(0, 23) : abc.substring(0, 22);
                        Log.e("DEV", "11filename_sub = " + m_filename_sub);

                        File f = Environment.getExternalStorageDirectory();
                        Log.e("DEV", "str2 = " + f);
                        mRoot = f + "/MyDean/NORMAL/";
                        Log.e("DEV", "mRoot = " + mRoot);


                        String str3_24 = mRoot + m_filename_sub;
                        Log.e("DEV", "전체경로 :  = " + str3_24);

                        DialogSimple(mRoot + m_filename_sub, 1);


                        break;

                }
// false: close the menu; true: not close the menu
                return false;
            }
        });


        mMyAdapte.notifyDataSetChanged();

        mListView.setOnItemClickListener (new AdapterView.OnItemClickListener () {

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id ) {

                Log.e("DEV2", "파일리스트 클릭");

                String abc = (String)parent.getAdapter().getItem(position);
                String m_filename_sub;

                if( abc.contains("PT") ) {
                    m_filename_sub = abc.substring(0, 23);
                }
                else {
                    m_filename_sub = abc.substring(0, 22);
                }
                Log.d("DEV3", "filename_sub =" + m_filename_sub);

                File f = Environment.getExternalStorageDirectory();
                // The full path goes to MainFileDownView2 as the "filename" extra. It is rebuilt
                // from the row text rather than from a File, so it depends on the trimming above.
                String mlistfileitem = f + "/MyDean" + "/NORMAL" + "/" + m_filename_sub;
                Intent intent = new Intent(getContext(), MainFileDownView2.class);

                intent.putExtra("filename", mlistfileitem);

                startActivity(intent);
            }
        });

        mListView.setOnItemLongClickListener ( new AdapterView.OnItemLongClickListener () {

            @Override
            public boolean onItemLongClick (AdapterView<?> arg0, View arg1, int arg2, long arg3  ) {

                String abc = (String)arg0.getAdapter().getItem(arg2);
                String m_filename_sub = abc.contains("PT") ? abc.substring(0, 23) : abc.substring(0, 22);
                Log.e("DEV", "filename_sub = " + m_filename_sub);
                Log.e("DEV", "arg3 = " + arg3);

                File f = Environment.getExternalStorageDirectory();
                Log.e("DEV", "str2 = " + f);
                mRoot = f + "/MyDean/NORMAL/";
                Log.e("DEV", "mRoot = " + mRoot);

                String str3_24 = mRoot + m_filename_sub;
                Log.e("DEV", "전체경로 :  = " + str3_24);

                // mRoot is the directory with a trailing slash and the trimmed name is the child,
                // which gives the same path as str3_24.
                File file1 = new File(mRoot, m_filename_sub);

                if (Build.VERSION.SDK_INT >= 24) {
                    Logger.e("Jiho 타긴타? 24");
                    try {

                        Uri fileUri = FileProvider.getUriForFile(
                                mContext, "com.drasalin.fileprovider", file1);

                        mShareValue_I = 1;
                        Logger.e("Jiho 타긴타? 24 fileUri = " + fileUri);
                        Logger.e("Jiho 타긴타? 24 file = " + file1);

                        Logger.e("Jiho 타긴타? 24 file = " + file1);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The read grant lets the receiving app open the content URI without
                        // holding storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                        Intent chooser = Intent.createChooser(intent, "");
                        startActivity(chooser);
                    } catch (Exception e) {
                        Logger.e("Jiho 타긴타? 24 = " + e.toString());
                    }
                } else {

                    Logger.e("Jiho 타긴타?");

                    Uri uri = Uri.fromFile(file1);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    Intent chooser = Intent.createChooser(intent, "");
                    startActivity(chooser);

                }


                // Returning true consumes the long press, so onItemClick does not fire as well.
                return true;
            }
        });


        File f = Environment.getExternalStorageDirectory();
        // The folder is created only when storage is mounted. Otherwise dirPath and mRoot are not
        // set here, and a later listFiles on a missing folder returns null, giving an empty list.
        if( (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED) ){
            dirPath = f + "/MyDean/NORMAL/";
            mRoot = f + "/MyDean/NORMAL/";

            Log.e("DEV", "dirPath  = " + dirPath);

            final File rootDir = new File(dirPath);
            if(!rootDir.exists()) rootDir.mkdirs();
        }

        mHomeWatcher = new HomeWatcher(getContext());
        // Both a short and a long Home press run QuitApp, which ends the process after its
        // one-second delay.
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


        // Kept in a static field so the static QuitApp can switch Wi-Fi off.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context
                .WIFI_SERVICE);

        return mView;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    }

    /**
     * Each call shows its own dialog, which keeps its own path, so several pending deletions each
     * remove their own file.
     */
    private void DialogSimple(String palepath, int file_forder) {
        // Stored so that delete_leftListener, used by delete_btn, deletes the path from the latest
        // call.
        this.m_filepath = palepath;

        final String path = palepath;
        // A one-element array lets the click listeners, built before the dialog exists, reach it
        // once it is assigned.
        final CustomDialog2[] dialog = new CustomDialog2[1];
        String bt_title = getResources().getString(R.string.action_remove);
        String bt_msg = getResources().getString(R.string.file_remove_quest);
        dialog[0] = new CustomDialog2(getContext(), bt_title, bt_msg,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Confirm deletes the file and rescans before dismissing; cancel only
                        // dismisses.
                        deleteDir2(path);
                        dialog[0].dismiss();
                    }
                },
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                });
        mCustomDialog2 = dialog[0];
        dialog[0].show();


    }

    public int deleteDir2(String a_path) {

        // The result of delete is not checked, and 1 is returned in every case. The list is
        // rebuilt from the folder either way, so a file that could not be deleted stays listed.
        File file = new File(a_path);

        file.delete();

        File f = Environment.getExternalStorageDirectory();
        mRoot = f + "/MyDean/NORMAL/";
        Log.e("DEV", "a_path = " + a_path);
        Log.e("DEV", "mRoot = " + mRoot);


        // The rescan is what removes the deleted row; the adapter's list is not edited directly.
        insertQueryDataToListView(mRoot);


        return 1;
    }

    public void insertQueryDataToListView(String dirPath) {

        // The purge runs first, so the scan below never lists the removed names, which keeps the
        // later substring cuts in range.
        ErrorFileDel();

        // A fresh list is made before the adapter is built. addItems tasks look up marItem when
        // they run, so they fill this new list.
        marItem = new ArrayList<MyItem>();
        File f = new File(dirPath);

        File[] files = f.listFiles();

        if(files != null) {
            // sortFileList orders by modification time, but Arrays.sort then reorders by File's
            // natural ordering, so the shown order follows the path names.
            files = sortFileList(files, COMPARETYPE_DATE);
            Arrays.sort(files);

            for(File file : files){

                addItems(file.getName(), 1);
                Log.e("DEV", "mRoot file.getName()= " + file.getName());
            }
        }

        // The new adapter is also stored in mMyAdapte, so the delayed addItems tasks notify the
        // adapter that is actually attached.
        MyListAdapter mAdapter = mMyAdapte = new MyListAdapter(this.getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mAdapter);

        // The list is still empty at this point; rows appear about 100 ms later as the posted
        // tasks run.
        mAdapter.notifyDataSetChanged();

    }

    public File[] sortFileList(File[] files, final int compareType) {

        // The array is sorted in place and the same array is returned.
        Arrays.sort(files, new Comparator<Object>() {
                    @Override
                    public int compare(Object object_1, Object object_2) {
                        String data_1 = "";
                        String data_2 = "";

                        if(compareType == COMPARETYPE_NAME) {
                            data_1 = ((File)object_1).getName();
                            data_2 = ((File)object_2).getName();
                        }
                        else if(compareType == COMPARETYPE_DATE) {
                            // Times are compared as decimal strings, so the order is textual:
                            // "999" sorts after "1000". Timestamps with the same number of digits
                            // still sort oldest first.
                            data_1 = (((File)object_1).lastModified()) +"";
                            data_2 = (((File)object_2).lastModified()) +"";
                        }

                        // Any other compareType leaves both strings empty, so every pair compares
                        // equal and the stable object sort keeps the order.
                        return data_1.compareTo(data_2);
                    }
                }
        );

        return files;
    }

    private void getDir(String dirPath) {
        // Appends one row per file to the current marItem in modification-time order, without
        // purging or rebuilding the adapter.
        File f = new File(dirPath);

        File[] files = f.listFiles();

        if(files != null) {
            files = sortFileList(files, COMPARETYPE_DATE);

            for(File file : files){
                addItems(file.getName(), 1);

            }
        }
    }

    public static void addItems(final String filename, final int filech) {

        // Each call posts its own task, and each task adds one row and notifies mMyAdapte, so n
        // files give n posts and n refreshes.
        mLockListView = true;
        // the item is added to the list on a delayed handler post
        Runnable task = new Runnable() {

            public void run() {
                items = new MyItem(filename, String.valueOf(filech));
                marItem.add(items);

                mMyAdapte.notifyDataSetChanged();
                mLockListView = false;
            }
        };

        // new Handler() binds to the calling thread's Looper, so addItems must be called from a
        // thread that has one, such as the main thread. Posts made in sequence with the same delay
        // run in that sequence, so rows keep the scan order.
        new Handler().postDelayed(task, 100);
    }

    public void PreViewOff(){
        // The packet is built in a 256-byte buffer, and only the first len bytes are written.
        byte data[] = new byte[256];
        int len = 0;

        data[len++] = 0x02;
        data[len++] = 0x20;
        data[len++] = 0x02;

        //---- command -----//
        data[len++] = 4;        // 4byte
        data[len++] = 0x00;     // MSB first
        data[len++] = 0x00;
        data[len++] = 0x00;

        // index
        data[len++] = 0x03;

        // checksum: XOR of all preceding bytes
        byte checksum = data[0];
        for (int i = 1; i < len; i++) {
            checksum ^= data[i];
        }
        // For these eight bytes the XOR comes to 0x27, which is written as the ninth and last
        // byte.
        data[len++] = checksum;

        try {
            // Write and flush share one try block; an IOException is printed and the method
            // returns normally.
            MainProtocol.m_out_stream.write(data, 0, len);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {e.printStackTrace();}

        Log.e("DEV2", "핸드폰 상시 프리뷰 정지");
        return;
    }

    public void wificon(){
        byte data[] = new byte[256];
        int len = 0;

        // Same layout as PreViewOff with an extra command byte and three data bytes, giving 13
        // bytes once the checksum is added.
        data[len++] = 0x02;
        data[len++] = (byte) 0xA0;
        data[len++] = 0x3E;

        //---- command -----//
        data[len++] = 4;        // 4byte
        data[len++] = 0x00;     // MSB first
        data[len++] = 0x00;
        data[len++] = 0x00;
        data[len++] = 0x01;

        // data
        data[len++] = 0x00;
        data[len++] = 0x00;
        data[len++] = 0x00;

        // index
        data[len++] = 0x03;

        // checksum: XOR of all preceding bytes
        byte checksum = data[0];
        for (int i = 1; i < len; i++) {
            checksum ^= data[i];
        }
        // The XOR of these twelve bytes is 0x9A.
        data[len++] = checksum;

        try {
            MainProtocol.m_out_stream.write(data, 0, len);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {e.printStackTrace();}

        Log.e("DEV2", "핸드폰 상시 wifi접속 데이터 보내기");
        return;
    }


    // 녹화켬
    public void RecordOnOff(){
        byte data[] = new byte[256];
        int len = 0;

        // Differs from wificon only in the third byte and in sending 0x00 where wificon sends
        // 0x01.
        data[len++] = 0x02;
        data[len++] = (byte) 0xA0;
        data[len++] = 0x3A;

        //---- command -----//
        data[len++] = 4;        // 4byte
        data[len++] = 0x00;     // MSB first
        data[len++] = 0x00;
        data[len++] = 0x00;
        data[len++] = 0x00;

        // data
        data[len++] = 0x00;
        data[len++] = 0x00;
        data[len++] = 0x00;

        // index
        data[len++] = 0x03;

        // checksum: XOR of all preceding bytes
        byte checksum = data[0];
        for (int i = 1; i < len; i++) {
            checksum ^= data[i];
        }
        // The XOR of these twelve bytes is 0x9B.
        data[len++] = checksum;

        try {
            MainProtocol.m_out_stream.write(data, 0, len);
            MainProtocol.m_out_stream.flush();
        } catch (IOException e) {e.printStackTrace();}

        Log.e("DEV2", "핸드폰 충격 영상 온오프보내기");
        return;
    }

    @Override
    public void onPause() {
        Log.e("DEV2", "onPause");

        // Paired with startWatch in onResume, so Home presses are only handled while this fragment
        // is resumed.
        mHomeWatcher.stopWatch();

        super.onPause();

        Context applicationContext = getActivity().getApplicationContext();
        int serverAddress = ((WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE))
                .getDhcpInfo().serverAddress;
        String ipAddress = String.format("%d.%d.%d.%d",
                (serverAddress & 0xff),
                (serverAddress >> 8 & 0xff),
                (serverAddress >> 16 & 0xff),
                (serverAddress >> 24 & 0xff));
        Log.e("DEV2", "ipAddress =" + ipAddress);

        ipAddress.equals(MainProtocol.SERVERIP);
    }

    /**
     * One row: sCustId is the file name and sCustId2 is the flag string that addItems passes,
     * which is "1" for every call in this class.
     */
    public static class MyItem {
        String sCustId;
        String sCustId2;

        MyItem(String _coustId, String _coustId2) {
            sCustId = _coustId;
            sCustId2 = _coustId2;
        }
    }

    /**
     * alSrc is read by reference, so rows added to that list show after notifyDataSetChanged.
     */
    class MyListAdapter  extends BaseAdapter {



        Context cContext;
        LayoutInflater lInflater;
        ArrayList<MyItem> alSrc;
        int layout;


        public MyListAdapter(Context _context, int _layout, ArrayList<MyItem> _arrayList ){
            cContext = _context;

            lInflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = _arrayList;
            layout = _layout;
        }

        @Override
        public int getCount() {
            return alSrc.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the name and flag joined, so "name" and "1" give "name1"; callers trim the
            // flag off by length.
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when given; every field is set again below, so no stale
            // text carries over.
            if(convertView == null)
            {
                convertView = lInflater.inflate(layout, parent, false);
            }

            String  sCustId = alSrc.get(position).sCustId;
            TextView tvCustId = convertView.findViewById(R.id.tvCoustId);

            tvCustId.setText(alSrc.get(position).sCustId);
            tvCustId.setTextColor(Color.parseColor("#FFFFFF")); // 글자색상
            tvCustId.setTextSize(18);

            String  sCustId2 = alSrc.get(position).sCustId2;
            TextView tvCustId2 = convertView.findViewById(R.id.tvCoustId2);

            tvCustId2.setText(alSrc.get(position).sCustId2);
            // The flag text and the send button are hidden, so only the file name shows. INVISIBLE
            // keeps the button's space, while GONE does not.
            convertView.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            Button sendMsg = convertView.findViewById(R.id.sendBtn);
            convertView.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);


            return convertView;
        }

    }

    /**
     * Returns 0 for every pair, so sorting with it keeps the existing order.
     */
    private final static Comparator myComparator = new Comparator() {

        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(Object o1, Object o2)
        {
            return 0;
        }
    };

    public void backbtn()
    {
        // Opens an exit confirmation; the left button quits the app, and the right one only closes
        // the dialog.
        String bt_title = getResources().getString(R.string.app_exit);
        String bt_msg = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(),
                bt_title,
                bt_msg,
                backbtn_leftListener,
                backbtn_rightListener);

        mCustomDialog2.show();

        Logger.e("Jiho MainFreeView 5");
    }

    public void delete_btn() {
        // The left button deletes m_filepath, which only DialogSimple sets.
        String bt_title = getResources().getString(R.string.action_remove);
        String bt_msg = getResources().getString(R.string.file_remove_quest);
        mCustomDialog2 = new CustomDialog2(getContext(),
                bt_title,
                bt_msg,
                delete_leftListener,
                delete_rightListener);

        mCustomDialog2.show();

        Logger.e("Jiho MainFreeView 4");
    }

    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        public void onClick(View v) {

            Logger.e("Jiho leftListener 11");

            // mCustomDialog2 is whichever dialog was opened last, by any of the three dialog
            // methods.
            if (mCustomDialog2 != null)
            {
                mCustomDialog2.dismiss();
            }

            QuitApp();
        }
    };



    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Jiho rightListener");
            if (mCustomDialog2 != null)
            {
                mCustomDialog2.dismiss();
            }
        }
    };



    private View.OnClickListener delete_leftListener = new View.OnClickListener() {
        public void onClick(View v) {

            Logger.e("Jiho leftListener 11");

            deleteDir2(m_filepath);

            if (mCustomDialog2 != null)
            {
                mCustomDialog2.dismiss();
            }
        }

    };



    private View.OnClickListener delete_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            Logger.e("Jiho rightListener");

            if (mCustomDialog2 != null)
            {
                mCustomDialog2.dismiss();
            }
        }
    };

    static  void QuitApp() {

        Logger.e("QuitApp bFirst: " + MainFileListView2.bQuitAppFirst);

        // Later calls return here, so the command and the delayed shutdown run once per process.
        if (MainFileListView2.bQuitAppFirst == false)
        {
            return;
        }
        MainFileListView2.bQuitAppFirst = false;

        {


            MainProtocol.CNSSimpleIndex SimpleCommand = new MainProtocol.CNSSimpleIndex();

            // 41022 and index 0 are passed to MainProtocol.send as they stand; the shutdown below
            // waits one second after the send.
            SimpleCommand.setIndex(0x00);
            MainProtocol.send(41022, SimpleCommand.getBytes(), -1);

            // The delayed task runs on the caller's Looper, and the socket and streams close only
            // after the one-second wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The closing order is socket, input, then output. An IOException from one
                    // close skips the remaining closes, but the Wi-Fi and kill steps still run.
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

                    if (MainFileListView2.wifiManager != null &&
                            MainFileListView2.wifiManager.isWifiEnabled()) {
                        MainFileListView2.wifiManager.setWifiEnabled(false);
                    }


                    // Ends the process at once; no further lifecycle callbacks follow.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 1000);
        }
    }


    public void myOnKeyDown(int keyCode) {
        // Back asks before quitting. Home kills the process directly, without QuitApp's command
        // and Wi-Fi steps.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backbtn();

        }
        else if (keyCode == KeyEvent.KEYCODE_HOME) {
			android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    @Override
    public void onResume() {
        Log.d("devuser", "#### " + getClass().getName() + "::onResume ####");

        mHomeWatcher.startWatch();

        File f = Environment.getExternalStorageDirectory();

        // Rescans on every resume, so files added or removed while away are shown.
        dirPath = f + "/MyDean/NORMAL/";

        insertQueryDataToListView(dirPath);

        super.onResume();
    }


    public void ErrorFileDel(){
        File f = Environment.getExternalStorageDirectory();
        // This local mRoot shadows the field, which stays unchanged.
        String mRoot = f + "/MyDean/NORMAL/";
        Log.e("DEV", "mRoot = " + mRoot);


        String[] mFileList;

        File dir = new File(mRoot);

        mFileList = dir.list();

        if(mFileList != null)
        {

            for (int i = 0; i < mFileList.length; i++) {
                String filen = mFileList[i];

                // Names under 22 characters, such as "a.mp4", are deleted; this keeps the
                // 22-character cuts in the list handlers in range.
                if (filen.length() < 22) {
                    File f1 = new File(mRoot + filen);

                    if (f1.exists()) {
                        f1.delete();
                    }

                }

                else { //pcm 파일인덱스가 이상한거 삭제한다.
                    // Characters 18 to 21 are checked, so a 22-character name ending in ".pcm" is
                    // removed, as is a longer name with ".pcm" at that position.
                    String file_Tail = filen.substring(18, 22);

                    if (".pcm".equals(file_Tail)) {
                        File f2 = new File(mRoot + filen);
                        if (f2.exists()) {
                            f2.delete();
                        }
                    }
                }

            }
        }

    }
}
