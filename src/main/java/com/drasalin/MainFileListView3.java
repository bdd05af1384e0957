/*
 * Lists the files in the EVENT folder on external storage, lets the user open, share or delete
 * them, and shuts down the device connection and the app. onCreateView wires the list gestures and
 * ensures the folder exists, and each onResume rebuilds the list through
 * insertQueryDataToListView, which first prunes files with ErrorFileDel and then queues each name
 * with addItems. The list, its adapter and the ListView are static, so addItems and the delete
 * path work on the same shared state. Deletion is two-step: a gesture stores the target path in
 * m_filepath, and only the confirm button of the dialog removes the file and rebuilds the list.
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

public class MainFileListView3 extends Fragment {

    public int COMPARETYPE_NAME = 0;
    public int COMPARETYPE_DATE = 1;
    private String mRoot;
    private String mRoot2;
    /**
     * One-shot guard for QuitApp, static so it holds for the whole process.
     */
    static boolean bQuitAppFirst = true;
    private String m_filepath;
    boolean m_bOnceButton = false;
    private CustomDialog2 mCustomDialog2;
    static WifiManager wifiManager;
    /**
     * Set to 1 only when a share goes through FileProvider.
     */
    public static int mShareValue_E = 0;
    HomeWatcher mHomeWatcher;
    View mView;
    /**
     * Set to this fragment on every onCreateView, so it holds the last created view.
     */
    public static MainFileListView3 activity;
    private LayoutInflater mInflater;
    public static SwipeMenuListView mListView;
    private String dirPath;


    /**
     * Runs its shutdown only once: the first call clears bQuitAppFirst and later calls return at
     * once. It sends command 41022 with index 0, then waits 1000 ms so the message can go out
     * before the socket and both streams are closed and nulled, Wi-Fi is turned off if the static
     * wifiManager is set and enabled, and the process is killed. The Handler is bound to the
     * calling thread's looper, so the call must come from a thread that has one, such as the UI
     * thread.
     */
    static void QuitApp() {
        Logger.e("QuitApp bFirst: " + bQuitAppFirst);

        if (bQuitAppFirst == false)
            return;

        bQuitAppFirst = false;

        MainProtocol.CNSSimpleIndex bw = new MainProtocol.CNSSimpleIndex();
        bw.setIndex(0);
        MainProtocol.send(41022, bw.getBytes(), -1);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {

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
                } catch (IOException io_e) {
                    io_e.printStackTrace();
                }

                if (wifiManager != null)        //  WIFI 연결 장치 인경우 복구
                {
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                    }
                }

                android.os.Process.killProcess(android.os.Process.myPid());

            }
        }, 1000);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView  MainFileListView3");
        activity = this;
        // Sets the shared screen number to 2 for this list.
        MainActivity.currentclassNum = 2;

        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

        mView = inflater.inflate(R.layout.activity_filelistview3, container, false);
        mContext = getContext();
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds the same two 200-pixel items for every row: index 0 with the back icon and
            // index 1 with the delete icon. The background colour follows MainActivity.themeNum;
            // any value other than 0 or 1 leaves both items without a background.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getContext());
                // set item background
                if (MainActivity.themeNum == 0) {
                    openItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                } else if (MainActivity.themeNum == 1) {
                    openItem.setBackground(new ColorDrawable(Color.parseColor("#E7B600")));
                }
                // set item width
                openItem.setWidth(200);
                // set a icon
                openItem.setIcon(R.drawable.dwn_back);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                // set item background
                if (MainActivity.themeNum == 0) {
                    deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                } else if (MainActivity.themeNum == 1) {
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


        // permitAll lifts StrictMode checks on this thread, so the disk access here and the socket
        // writes in methods such as PreViewOff can run on the UI thread without StrictMode
        // penalties.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        MainFreeView.freeviewstop_flag = 1;
        mListView = mView.findViewById(R.id.moreList);

        // The list starts empty, and the adapter is bound to it before any item is added; onResume
        // fills it later.
        marItem = new ArrayList<MyItem>();
        mLockListView = true;

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);
        mListView.setMenuCreator(creator);
        mMyAdapte.notifyDataSetInvalidated();

        // myComparator calls every pair equal, and the list is still empty here, so this sort
        // changes nothing.
        Collections.sort(marItem, myComparator);


        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        mListView,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                return true;
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                // Positions arrive from highest to lowest. Each one only opens a
                                // confirm dialog, and each call replaces m_filepath and
                                // mCustomDialog2, so a confirm acts on the path set last.
                                for (int position : reverseSortedPositions) {

                                    String str1 = (String) listView.getAdapter().getItem(position);
                                    // getItem returns the file name followed by the "1" flag, and
                                    // only its first 22 characters are kept as the file name.
                                    // ErrorFileDel has already removed shorter names, so the
                                    // substring stays in range.
                                    String filename_sub = str1.substring(0, 22);

                                    Log.e("HAN", "11filename_sub = " + filename_sub);

                                    File str2 = Environment.getExternalStorageDirectory();

                                    Log.e("HAN", "str2 = " + str2);

                                    mRoot = str2 + "/MyDean/EVENT/";

                                    Log.e("HAN", "mRoot = " + mRoot);

                                    Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);


                                    DialogSimple(mRoot + filename_sub, 1);

                                }
                                mMyAdapte.notifyDataSetChanged();
                            }
                        });


        mListView.setOnTouchListener(touchListener);
        // Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
        mListView.setOnScrollListener(touchListener.makeScrollListener());


        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                mListView.smoothOpenMenu(position);

            }

            @Override
            public void onSwipeEnd(int position) {
                mListView.smoothOpenMenu(position);

            }
        });

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index matches the order in the menu creator: 0 is the back item, which only
                // logs, and 1 is delete, which goes through the same confirm dialog as a swipe
                // dismiss.
                switch (index) {
                    case 0:
                        // open
                        Log.d("", "--------close......");

                        break;
                    case 1:
                        // delete
                        Log.d("", "--------delete......");

                        String str1 = (String) mListView.getAdapter().getItem(position);
                        String filename_sub = str1.substring(0, 22);

                        Log.e("HAN", "11filename_sub = " + filename_sub);

                        File str2 = Environment.getExternalStorageDirectory();

                        Log.e("HAN", "str2 = " + str2);

                        mRoot = str2 + "/MyDean/EVENT/";

                        Log.e("HAN", "mRoot = " + mRoot);

                        Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);


                        DialogSimple(mRoot + filename_sub, 1);

                        break;
                }
                return false;
            }
        });


        mMyAdapte.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Log.e("HAN2", "파일리스트 클릭");
                // Opens the viewer screen and passes the full path, storage root plus
                // "/MyDean/EVENT/" plus the 22-character name, as the "filename" extra.
                String str1 = (String) arg0.getAdapter().getItem(arg2);
                String filename_sub = str1.substring(0, 22);
                Log.d("HAN3", "filename_sub =" + filename_sub);
                String str2 = Environment.getExternalStorageDirectory().toString();
                Intent intent = new Intent(getContext(), MainFileDownView2.class);
                intent.putExtra("filename", str2 + "/MyDean/EVENT/" + filename_sub);

                startActivity(intent);

            }
        });


        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String str1 = (String) arg0.getAdapter().getItem(arg2);
                String filename_sub = str1.substring(0, 22);

                Log.e("HAN", "filename_sub = " + filename_sub);
                Log.e("HAN", "arg3 = " + arg3);

                File str2 = Environment.getExternalStorageDirectory();

                Log.e("HAN", "str2 = " + str2);

                mRoot = str2 + "/MyDean/EVENT/";

                Log.e("HAN", "mRoot = " + mRoot);

                Log.e("HAN", "전체경로 :  = " + mRoot + filename_sub);

                File mFile = new File(mRoot, filename_sub);


                if (Build.VERSION.SDK_INT >= 24) {

                    Uri fileUri = FileProvider.getUriForFile(mContext, "com.drasalin.fileprovider", mFile);

                    mShareValue_E = 1;

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    Log.i("Wanjae", "FileProvider fileUri: " + fileUri);

                    Intent chooser = Intent.createChooser(share, "");
                    startActivity(chooser);

                } else {
                    Uri fileUri = Uri.fromFile(mFile);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    Intent chooser = Intent.createChooser(share, "");
                    startActivity(chooser);

                }

                // Returning true consumes the long press, so the item click does not also start
                // the viewer.
                return true;
            }
        });


        File str2 = Environment.getExternalStorageDirectory();
        String state = Environment.getExternalStorageState();
        // The folder is only created, and dirPath and mRoot only set here, when storage is
        // mounted; otherwise they keep whatever values they had.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dirPath = str2 + "/MyDean/EVENT/";
            mRoot = str2 + "/MyDean/EVENT/";
            Log.e("HAN", "dirPath  = " + dirPath);
            File dirPath_f = new File(dirPath);
            if (!dirPath_f.exists()) {
                dirPath_f.mkdirs();
            }
        }


        mHomeWatcher = new HomeWatcher(getContext());
        // A Home press or long press runs the full QuitApp shutdown. The watcher is started in
        // onResume and stopped in onPause, so presses only count while this screen is resumed.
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
        // Stored in the static field that QuitApp reads later. The application context is used so
        // the service does not hold on to this activity.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        return mView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    //  파일삭제
    private void DialogSimple(final String palepath, final int file_forder) {


        m_filepath = palepath;

        delete_btn();

    }

    /**
     * Shared list behind the adapter. insertQueryDataToListView replaces it with a new list on
     * each rebuild, and addItems appends to whichever list this field holds when its task runs.
     */
    public static ArrayList<MyItem> marItem;

    /**
     * Deletes the single file at a_path, ignoring whether delete succeeded, then rebuilds the list
     * from the EVENT folder so the row disappears. It returns 1 in every case.
     */
    public int deleteDir2(String a_path) {

        File delFile = new File(a_path);
        delFile.delete();

        String str2 = Environment.getExternalStorageDirectory().toString();

        mRoot = str2 + "/MyDean/EVENT/";

        Log.e("HAN", "a_path = " + a_path);

        Log.e("HAN", "mRoot = " + mRoot);


        insertQueryDataToListView(mRoot);


        return 1;
    }


    /**
     * Rebuilds the list from scratch. It first prunes unwanted files, then lists a_path and queues
     * each name through addItems. A missing or unreadable folder gives null from listFiles and an
     * empty list.
     */
    public void insertQueryDataToListView(String a_path) {


        ErrorFileDel();


        marItem = new ArrayList<MyItem>();


        File[] files = new File(a_path).listFiles();

        if (files != null) {
            // Arrays.sort(files) afterwards orders File objects by path, which replaces the date
            // order, so rows end up in path order. In one folder that is name order.
            files = sortFileList(files, COMPARETYPE_DATE);

            Arrays.sort(files);
            for (File file : files) {
                final String filename = file.getName();

                // Items arrive through a task posted 100 ms later, so the adapter below starts
                // empty and fills as each task runs.
                addItems(filename, 1);  // 파일 이름 리스트 뷰 한개씩 넣기

            }
        }

        // A new adapter is made because marItem now points to a new list, and the old adapter
        // still holds the previous one.
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);

        mMyAdapte.notifyDataSetChanged();

    }

    /**
     * Sorts the array in place and returns the same array. Both keys are compared as strings.
     * Dates become decimal strings of lastModified, so they order correctly only when both have
     * the same number of digits: "999" sorts after "1000" because '9' is greater than '1'. Any
     * other compareType compares "" with "", so every pair ties and the stable sort keeps the
     * listed order.
     */
    public File[] sortFileList(File[] files, final int compareType) {
        Arrays.sort(files, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                String str1 = "";
                String str2 = "";
                if (compareType == COMPARETYPE_NAME) {
                    str1 = ((File) o1).getName();
                    str2 = ((File) o2).getName();
                } else if (compareType == COMPARETYPE_DATE) {
                    str1 = "" + ((File) o1).lastModified();
                    str2 = "" + ((File) o2).lastModified();
                }

                return str1.compareTo(str2);
            }

        });
        return files;
    }


    @SuppressWarnings("unused")
    private void getDir(String dirPath) {

        File[] files = new File(dirPath).listFiles();
        if (files != null) {

            files = sortFileList(files, COMPARETYPE_DATE);

            for (File file : files) {
                final String filename = file.getName();
                addItems(filename, 1);
            }
        }

    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
    }

    /**
     * Adapter over a list of MyItem, reading the list it was given at construction, not the static
     * field, so it has to be recreated when marItem is replaced.
     */
    class MyListAdapter extends BaseAdapter {

        Context cContext;
        LayoutInflater lInflater;
        ArrayList<MyItem> alSrc;
        int layout;

        public MyListAdapter(Context _context, int _layout, ArrayList<MyItem> _arrayList) {

            cContext = _context;
            lInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = _arrayList;
            layout = _layout;

        }

        @Override
        public int getCount() {
            return alSrc.size();
        }

        @Override
        public Object getItem(int position) {
            // The value is the name followed by the flag, e.g. a name plus "1". Click handlers
            // rely on this shape when they cut the first 22 characters.
            return (alSrc.get(position).sCustId + alSrc.get(position).sCustId2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertView when the list supplies one and resets every field, so recycled rows
         * never show stale data. The title is white at 18 sp, the second text is hidden with GONE,
         * and the send button is INVISIBLE, which keeps its layout space.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            if (convertView == null) {
                convertView = lInflater.inflate(layout, parent, false);
            }


            String text_coustId = alSrc.get(position).sCustId;

            TextView re = convertView.findViewById(R.id.tvCoustId);
            re.setText(alSrc.get(position).sCustId);
            re.setTextColor(Color.parseColor("#FFFFFF")); // #FFFFFF
            re.setTextSize(18);

            String files_date = alSrc.get(position).sCustId2;

            ((TextView) convertView.findViewById(R.id.tvCoustId2)).setText(alSrc.get(position).sCustId2);
            convertView.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);


            Button sendBtn = convertView.findViewById(R.id.sendBtn);

            convertView.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);


            return convertView;
        }
    }

    public static MyItem items;
    public static MyListAdapter mMyAdapte;

    /**
     * Defers the append by 100 ms on a Handler of the calling thread, which needs a looper, so
     * this must be called from such a thread, typically the UI thread. The adapter is notified
     * after each single add. Items posted in order run in the same order.
     */
    public static void addItems(final String filename, final int filech) {

        mLockListView = true;
        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                items = new MyItem(filename, String.valueOf(filech));
                marItem.add(items);
                Logger.e("Wanjae filename: " + filename + "filech: " + filech);
                mMyAdapte.notifyDataSetChanged();

                mLockListView = false;
            }
        };
        new Handler().postDelayed(updateTask, 100);
    }


    /**
     * Row data: sCustId holds the file name and sCustId2 a flag string, "1" in every shown call.
     */
    public static class MyItem {
        String sCustId;
        String sCustId2;

        MyItem(String _coustId, String _coustId2) {
            sCustId = _coustId;
            sCustId2 = _coustId2;
        }
    }

    private static boolean mLockListView;
    @SuppressWarnings("rawtypes")
    private static final Comparator myComparator = new Comparator() {
        private final Collator collator = Collator.getInstance();

        public int compare(Object object1, Object object2) {
            return 0;
        }
    };


    /**
     * Writes a 9-byte frame straight to the device stream. Bytes 0 and 7 hold 0x02 and 0x03, and
     * byte 8 is the XOR of bytes 0 to 7: 0x02^0x20^0x02^0x04^0x03 gives 0x27. The stream must be
     * open, since only IOException is caught.
     */
    public void PreViewOff() {
        byte[] bData = new byte[256];
        int count = 0;
        bData[0] = (byte) 0x02;
        bData[1] = (byte) 0x20;
        bData[2] = (byte) 0x02;
        bData[3] = (byte) 0x04;
        bData[4] = (byte) 0x00;
        bData[5] = (byte) 0x00;
        bData[6] = (byte) 0x00;
        bData[7] = (byte) 0x03;

        bData[8] = bData[0];
        for (int i = 1; i < 8; i++) {
            bData[8] = (byte) (bData[8] ^ bData[i]);
        }
        try {
            count = 9;
            MainProtocol.m_out_stream.write(bData, 0, count);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("HAN2", "핸드폰 상시 프리뷰 정지");
    }

    //현재 WI-FI 접속 정보 보내기
    public void wificon() {
        byte[] bData = new byte[256];
        int count = 0;
        bData[0] = (byte) 0x02;
        bData[1] = (byte) 0xA0;
        bData[2] = (byte) 0x3E;
        bData[3] = (byte) 0x04;
        bData[4] = (byte) 0x00;
        bData[5] = (byte) 0x00;
        bData[6] = (byte) 0x00;

        bData[7] = (byte) 0x01;

        bData[8] = (byte) 0x00;
        bData[9] = (byte) 0x00;
        bData[10] = (byte) 0x00;
        bData[11] = (byte) 0x03;

        bData[12] = bData[0];
        for (int i = 1; i < 12; i++) {
            bData[12] = (byte) (bData[12] ^ bData[i]);
        }
        try {
            count = 13;
            MainProtocol.m_out_stream.write(bData, 0, count);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("HAN2", "핸드폰 상시 wifi접속 데이터 보내기");
    }

    //충격 녹화 명령 보내기
    public void RecordOnOff() {
        byte[] bData = new byte[256];
        int count = 0;
        bData[0] = (byte) 0x02;
        bData[1] = (byte) 0xA0;
        bData[2] = (byte) 0x3A;
        bData[3] = (byte) 0x04;
        bData[4] = (byte) 0x00;
        bData[5] = (byte) 0x00;
        bData[6] = (byte) 0x00;

        bData[7] = (byte) 0x00;

        bData[8] = (byte) 0x00;
        bData[9] = (byte) 0x00;
        bData[10] = (byte) 0x00;
        bData[11] = (byte) 0x03;

        bData[12] = bData[0];
        for (int i = 1; i < 12; i++) {
            bData[12] = (byte) (bData[12] ^ bData[i]);
        }
        try {
            count = 13;
            MainProtocol.m_out_stream.write(bData, 0, count);
            MainProtocol.m_out_stream.flush();


        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("HAN2", "핸드폰 충격 영상 온오프보내기");
    }


    @Override
    public void onPause() {

        Log.e("HAN2", "onPause");

        // Stops Home detection so presses in other screens do not trigger QuitApp.
        mHomeWatcher.stopWatch();
        super.onPause();
        String ipAddress;
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipValue = wifiManager.getDhcpInfo().serverAddress;

        // serverAddress is packed with the first octet in the lowest byte, so the value is printed
        // starting from the low byte and shifting right by 8, 16 and 24.
        ipAddress = String.format("%d.%d.%d.%d", (ipValue & 0xff), (ipValue >> 8 & 0xff), (ipValue >> 16 & 0xff), (ipValue >> 24 & 0xff));

        Log.e("HAN2", "ipAddress =" + ipAddress);

        ipAddress.equals(MainProtocol.SERVERIP);

    }

    /**
     * Shows the exit confirm dialog. mCustomDialog2 is shared with the delete dialog, so opening
     * one replaces the reference to the other.
     */
    public void backbtn() {

        String dayItem, dayItem2;

        dayItem = getResources().getString(R.string.app_exit);
        dayItem2 = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), dayItem, dayItem2, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
        Logger.e("Wanjae MainFreeView 25");
    }

    /**
     * Confirm: closes the dialog, then runs QuitApp, which ends the process after its 1-second
     * delay.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");

            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();

            }
            QuitApp();
        }
    };

    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();

            }
        }
    };


    public void delete_btn() {

        String dayItem, dayItem2;

        dayItem = getResources().getString(R.string.action_remove);
        dayItem2 = getResources().getString(R.string.file_remove_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), dayItem, dayItem2, delete_leftListener, delete_rightListener);
        mCustomDialog2.show();
        Logger.e("Wanjae MainFreeView 26");
    }

    /**
     * Deletes the path saved by DialogSimple before dismissing. If no delete gesture has run,
     * m_filepath is still null.
     */
    private View.OnClickListener delete_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Wanjae leftListener 11");

            deleteDir2(m_filepath);


            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();

            }
        }
    };

    private View.OnClickListener delete_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.e("Wanjae rightListener");
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();

            }
        }
    };


    /**
     * Back asks for confirmation first. Home kills the process at once, without the shutdown
     * message, socket close or Wi-Fi change that QuitApp does.
     */
    public void myOnKeyDown(int keyCode) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backbtn();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    @Override
    public void onResume() {

        // Rebuilding on every resume picks up files added or removed while the screen was away.
        mHomeWatcher.startWatch();


        Log.d("mhhan", "#### " + this.getClass().getName() + "::onResume ####");

        File str5 = Environment.getExternalStorageDirectory();
        dirPath = str5 + "/MyDean/EVENT/";
        insertQueryDataToListView(dirPath);

        super.onResume();

    }


    /**
     * Deletes entries in the EVENT folder whose names are shorter than 22 characters, and entries
     * with ".pcm" at characters 18 to 21. The length test comes first, so substring(18, 22) never
     * goes past the end. A 22-character name ending in ".pcm" is removed; a 26-character name
     * ending in ".mp4" is kept.
     */
    public void ErrorFileDel() {

        String str2 = Environment.getExternalStorageDirectory() + "/MyDean/EVENT/";

        Log.e("HAN", "mRoot = " + str2);

        File dirs = new File(str2);


        String[] files = dirs.list();

        if (files != null) {


            for (int i = 0; i < files.length; i++) {
                String fname = files[i];

                if (fname.length() < 22) {
                    File delFile2 = new File(str2 + fname);
                    if (delFile2.exists() == true) {
                        delFile2.delete();
                    }
                } else if (".pcm".equals(fname.substring(18, 22))) {
                    File delFile2 = new File(str2 + fname);
                    if (delFile2.exists() == true) {
                        delFile2.delete();
                    }
                }

            }

        }
    }

    /**
     * Set in onCreateView and used by the long-press share for FileProvider.
     */
    private static Context mContext;

}
