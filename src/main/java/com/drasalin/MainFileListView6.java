/*
 * Lists the photos saved under the app's external files directory in MyDean/P_PHOTO and lets the
 * user open, share or delete them, or quit the app. onResume rebuilds the list from the folder
 * each time: insertQueryDataToListView installs a fresh static item list and adapter, then
 * addItems posts each file name to the main thread 100 ms later, so rows appear just after the
 * empty adapter is attached. A tap opens MainPhotoView with the full path and a long press shares
 * the file through FileProvider. A swipe stores the path and shows a confirm dialog, and the
 * dialog's left button deletes the file and reloads the list. Static fields hold the list, adapter
 * and fragment so static helpers such as addItems and QuitApp can reach them, which means
 * onCreateView must have run before either is used.
 */
package com.drasalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MainFileListView6 extends Fragment {
    /**
     * Last created instance, set in onCreateView.
     */
    public static MainFileListView6 activity;
    /**
     * One-shot guard for QuitApp: it starts true and is cleared on the first call, so repeated
     * home presses send only one disconnect per process.
     */
    static boolean bQuitAppFirst = true;
    /**
     * Backing list of the current adapter; insertQueryDataToListView replaces it, and addItems
     * appends to whichever list this field holds when its posted task runs.
     */
    public static ArrayList<MyItem> marItem;
    public static MyItem items;
    public static ListView mListView;
    public static MyListAdapter mMyAdapte;
    /**
     * Set in onCreateView; QuitApp skips the Wi-Fi step while it is still null.
     */
    static WifiManager wifiManager;
    HomeWatcher mHomeWatcher;
    View mView;
    private static Context mContext;
    private String mRoot;
    private String mRoot2;
    private String dirPath;
    /**
     * Sort keys for sortFileList; any other value leaves both compared strings empty, so every
     * pair compares equal.
     */
    public int COMPARETYPE_NAME = 0;
    public int COMPARETYPE_DATE = 1;
    boolean m_bOnceButton = false;

    /**
     * Sends the disconnect command at once. After 1000 ms on a Handler bound to the calling
     * thread's Looper, it closes the socket, turns Wi-Fi off if it is on, and kills the process.
     * Because the socket is closed only after the delay, the command goes out while it is still
     * open.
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

                if (wifiManager != null) {
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                    }
                }

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = this;

        MainActivity.currentclassNum = 5;

        getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        mView = inflater.inflate(R.layout.activity_filelistview6, container, false);
        mContext = getContext();

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Permits every operation on the current thread, so disk and network work done from UI
        // callbacks is not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        MainFreeView.sPreviewStopFlag = 1;

        mListView = mView.findViewById(R.id.moreList);

        // Starts empty; onResume fills the list through insertQueryDataToListView, which also
        // swaps in a new list and adapter.
        marItem = new ArrayList<MyItem>();

        mLockListView = true;

        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);
        mMyAdapte.notifyDataSetInvalidated();

        // myComparator reports every pair as equal, so this stable sort keeps the list's order.
        Collections.sort(marItem, myComparator);

        // Swipe-to-dismiss: canDismiss allows every row, and onDismiss gets positions in
        // descending order and asks for delete confirmation for each one. The row itself is not
        // removed here; the file is deleted and the list reloaded only if the user confirms.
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
                                for (int position : reverseSortedPositions) {

                                    // getItem returns the file name with sCustId2 appended ("1"
                                    // from addItems), so the name is read from the item's
                                    // sCustId instead.
                                    String selected_ch_name = ((MyListAdapter) listView.getAdapter()).alSrc.get(position).sCustId;

                                    String m_filepath = null;
                                    // DialogSimple stores this path in m_filepath, which the
                                    // dialog's confirm button reads; a later position in the same
                                    // batch replaces it.
                                    File mFilepath = mContext.getExternalFilesDir(null);
                                    mRoot = mFilepath + "/MyDean/P_PHOTO/";
                                    m_filepath = mRoot + selected_ch_name;
                                    DialogSimple(m_filepath, 1);
                                }
                                // Refreshes the rows; the data list is unchanged at this point.
                                mMyAdapte.notifyDataSetChanged();
                            }
                        });
        mListView.setOnTouchListener(touchListener);
        mListView.setOnScrollListener(touchListener.makeScrollListener());
        mMyAdapte.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same name lookup as the swipe handler; the resulting full path is passed
                // to MainPhotoView under the "filename" extra.
                String selected_ch_name = ((MyListAdapter) parent.getAdapter()).alSrc.get(position).sCustId;

                String file = null;

                File mFilepath = mContext.getExternalFilesDir(null);
                file = mFilepath + "/MyDean/P_PHOTO/" + selected_ch_name;

                Intent i = new Intent(getContext(), MainPhotoView.class);
                i.putExtra("filename", file);
                startActivity(i);

            }
        });
        // Shares the file with apps that accept images. Returning true consumes the long press, so
        // onItemClick does not also fire.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                String selected_ch_name = ((MyListAdapter) parent.getAdapter()).alSrc.get(position).sCustId;

                File mFilepath = mContext.getExternalFilesDir(null);
                mRoot = mFilepath + "/MyDean/P_PHOTO/";

                File newfile = new File(mRoot, selected_ch_name);

                // The authority must match the provider declared in the manifest, and the file
                // must lie under a path that provider exposes; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.drasalin.fileprovider", newfile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                Intent chooser = Intent.createChooser(shareIntent, "");
                startActivity(chooser);

                return true;
            }
        });
        File mFilepath = mContext.getExternalFilesDir(null);

        // The folder is created only when external storage reports MEDIA_MOUNTED. Otherwise
        // dirPath and mRoot keep their old values, and a missing folder later lists as empty.
        String ext = Environment.getExternalStorageState();
        if (ext.equals(Environment.MEDIA_MOUNTED)) {

            dirPath = mFilepath + "/MyDean/P_PHOTO/";
            mRoot =mFilepath + "/MyDean/P_PHOTO/";

            File file=new File(dirPath);
            if(!file.exists()) {
                file.mkdirs();
            }
        }

        // Watching the home button pressing
        mHomeWatcher = new HomeWatcher(getContext());
        // Short and long home presses both end the app through QuitApp. Events arrive only between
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
        // QuitApp reads this static field.
        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private static boolean mLockListView;
    private LayoutInflater mInflater;

    /**
     * Returns 0 for every pair, so a stable sort with it keeps the existing order.
     */
    private static final Comparator myComparator = new Comparator() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(Object object1, Object object2) {
            return 0;
        }
    };


    /**
     * Holds the MyItem list by reference, so changes to that list show after notifyDataSetChanged.
     * It keeps the list it was built with; after marItem is replaced, a new adapter must be set,
     * as insertQueryDataToListView does.
     */
    class MyListAdapter extends BaseAdapter {
        Context cContext;
        ArrayList<MyItem> alSrc;

        int layout;
        LayoutInflater lInflater;

        public MyListAdapter(Context context, int alayout, ArrayList<MyItem> aarSrc) {
            cContext = context;
            lInflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = aarSrc;
            layout = alayout;
        }

        public int getCount() {

            return alSrc.size();
        }

        public Object getItem(int position) {

            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        /**
         * Ids are positions, so an id changes when rows before it are inserted or removed.
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertView when one is given and inflates the row layout only for new rows.
         * Every field is set on each call because a recycled row still carries the previous item's
         * values. Only the file name is shown, in white at 18sp. The second field is hidden as
         * GONE, and the send button as INVISIBLE so it still takes its space.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = lInflater.inflate(layout, parent, false);
            final String custid = alSrc.get(position).sCustId;

            TextView tvCustid = convertView.findViewById(R.id.tvCoustId);
            tvCustid.setText(alSrc.get(position).sCustId);
            tvCustid.setTextColor(Color.parseColor("#FFFFFF"));
            tvCustid.setTextSize(18);

            final String custid2 = alSrc.get(position).sCustId2;

            TextView tvCustid2 = convertView.findViewById(R.id.tvCoustId2);
            tvCustid2.setText(alSrc.get(position).sCustId2);
            tvCustid2.setVisibility(View.GONE);

            Button sendBtn = convertView.findViewById(R.id.sendBtn);
            sendBtn.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }


    /**
     * One row: sCustId holds the file name that is shown and used to build the path, and sCustId2
     * holds addItems's filech as a string.
     */
    public static class MyItem {

        String sCustId;
        String sCustId2;

        MyItem(String aCustId, String aCustId2) {
            sCustId = aCustId;
            sCustId2 = aCustId2;
        }
    }

    private String m_filepath;
    /**
     * Deletes one file and rebuilds the list from the photo folder; if the delete fails, the file
     * reappears in the reloaded list. The return value is always 1.
     */
    public int deleteDir2(String filepath) {
        File file = new File(filepath);
        file.delete();

        File masFilepath = mContext.getExternalFilesDir(null);
        mRoot  = masFilepath + "/MyDean/P_PHOTO/";

        insertQueryDataToListView(mRoot);

        return 1;
    }

    /**
     * Rebuilds the list from filePath. A fresh, empty list and adapter are installed at once, and
     * addItems adds each file name 100 ms later on the main thread. listFiles returns null when
     * the path is missing or not a directory, which leaves the list empty.
     */
    public void insertQueryDataToListView(String filePath) {
        marItem = new ArrayList<MyItem>();
        File dir = new File(filePath);
        File[] files = dir.listFiles();
        if (files != null) {
            // The files are sorted by modification time, then re-sorted by Arrays.sort in File's
            // natural path order, so the final order is by path, which within one folder is by
            // name. For example, a newer b.jpg and an older a.jpg end up as a.jpg, b.jpg.
            File[] sortedByDate = sortFileList(files, COMPARETYPE_DATE);
            Arrays.sort(sortedByDate);
            for (File file : sortedByDate) {
                addItems(file.getName(), 1);
            }
        }

        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);
        mMyAdapte.notifyDataSetChanged();
    }

    /**
     * Sorts fileList in place and returns the same array. By date, it compares lastModified values
     * turned into decimal strings with String.compareTo; for values of equal length this matches
     * numeric order, oldest first.
     */
    public File[] sortFileList(File[] fileList, final int comparType) {
        Arrays.sort(fileList, new Comparator() {
            public int compare(final Object o1, final Object o2) {
                String str1 = "";
                String str2 = "";
                if (comparType == COMPARETYPE_NAME) {
                    str1 = ((File) o1).getName();
                    str2 = ((File) o2).getName();
                } else if (comparType == COMPARETYPE_DATE) {
                    Long lng1 = new Long(((File) o1).lastModified());
                    str1 = lng1.toString();

                    Long lng2 = new Long(((File) o2).lastModified());
                    str2 = lng2.toString();
                } else {
                    //do nothing
                }

                // A negative result puts o1 first; for example, "a.jpg" against "b.jpg" gives -1,
                // so a.jpg comes first.
                return str1.compareTo(str2);
            }
        });
        return fileList;
    }

    /**
     * Stores the path for delete_leftListener, then opens the confirm dialog.
     */
    private void DialogSimple(String filepath, int position) {

        m_filepath = filepath;

        delete_btn();
    }

    /**
     * Static so it can be called without an instance. It reads marItem and mMyAdapte when the task
     * runs, not when it is posted, so it adds to whichever list and adapter are current then.
     * Tasks posted in sequence with the same 100 ms delay run in posting order, which keeps the
     * file order. The Handler binds to the calling thread's Looper, so the caller's thread must
     * have one, such as the main thread.
     */
    public static void addItems(final String filename, final int filech) {
        //마지막 파일리스트 추가
        mLockListView = true;
        Runnable refresh = new Runnable() {
            public void run() {

                items = new MyItem(filename, String.valueOf(filech));
                marItem.add(items);
                mMyAdapte.notifyDataSetChanged();
                mLockListView = false;

            }
        };
        Handler mHandleFList = new Handler();
        mHandleFList.postDelayed(refresh, 100);
    }

    private CustomDialog2 mCustomDialog2;

    /**
     * Stops the home watcher while the fragment is hidden; onResume restarts it, so the two calls
     * stay paired.
     */
    @Override
    public void onPause() {
        mHomeWatcher.stopWatch();
        super.onPause();
    }

    /**
     * Asks for exit confirmation; the left button runs the shutdown and the right one only closes
     * the dialog.
     */
    public void backbtn() {

        String str_Pop_message = getResources().getString(R.string.app_exit);
        String str_sub_message = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), str_Pop_message, str_sub_message, backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
    }

    /**
     * Same dialog as backbtn but with delete text; the left button deletes m_filepath and reloads
     * the list.
     */
    public void delete_btn() {

        String str_Pop_message = getResources().getString(R.string.action_remove);
        String str_sub_message = getResources().getString(R.string.file_remove_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), str_Pop_message, str_sub_message, delete_leftListener, delete_rightListener);
        mCustomDialog2.show();
    }


    /**
     * Shuts down without going through QuitApp and does not read or clear bQuitAppFirst. It
     * disconnects, closes the socket, waits 100 ms on the UI thread, turns Wi-Fi off if it is on,
     * and kills the process after 2000 ms.
     */
    private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }

            WifiManager wifi = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            MainProtocol.sendCommandDisconnection();

            MainProtocol.finishSocket();
            SystemClock.sleep(100);

            if (wifi != null) {
                if (wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(false);
                }
            }

            Handler mPostDelayHandler = new Handler();
            mPostDelayHandler.postDelayed(new Runnable() {
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 2000);

        }
    };
    private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * Deletes first, then closes the dialog; m_filepath holds the path from the latest
     * DialogSimple call.
     */
    private View.OnClickListener delete_leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            deleteDir2(m_filepath);

            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };
    private View.OnClickListener delete_rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };

    /**
     * Back asks before exiting. Home kills the process at once, without sending the disconnect
     * command. Other key codes are ignored.
     */
    public void myOnKeyDown(int code) {
        if (code == KeyEvent.KEYCODE_BACK) {
            backbtn();
        } else if (code == KeyEvent.KEYCODE_HOME) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Restarts home watching and reloads the list on every resume, so files added or removed while
     * away are shown.
     */
    @Override
    public void onResume() {
        mHomeWatcher.startWatch();
        File mFilepath = mContext.getExternalFilesDir(null);
        dirPath =mFilepath + "/MyDean/P_PHOTO/";


        insertQueryDataToListView(dirPath);
        super.onResume();
    }
}
