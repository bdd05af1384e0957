/*
 * Lists the recorded videos in one folder, chosen by the "Fragment" argument, and lets the user
 * open, share or delete them. On Android 10 (Q) and later the names come from MediaStore rows
 * whose RELATIVE_PATH matches mediaStoreFilePath. Before that they come from a folder under the
 * public Movies directory held in mRoot. A tap opens MainFileDownView, a long press shares the
 * video through a chooser, and a swipe asks for confirmation and then deletes it. Each resume
 * rebuilds the list, first removing leftover files from the app's own folder. Back and home
 * handling leads to QuitApp, which ends the process.
 */
package com.drasalin;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class MainFileListView extends Fragment
{
    /**
     * Set in onCreateView and used by every query, delete and ErrorFileDel, so those must not run
     * before the view is created.
     */
    private static Context mContext;

    View mView;
    /**
     * Once cleared, QuitApp returns at once, so the disconnect-and-kill sequence is started at
     * most once per process.
     */
    static boolean bQuitAppFirst = true;
    public static MainFileListView activity;
    public static ListView mListView;
    public static MyItem items;
    /**
     * Backing list shared with the adapter; insertQueryDataToListView swaps in a new list, and
     * addItems adds to whichever list is current when its posted task runs.
     */
    public static ArrayList<MyItem> marItem;
    public static MyListAdapter mMyAdapte;
    public static RecyclerView mRecyclerView;
    /**
     * Set to 1 just before a share chooser starts; nothing in this class resets it.
     */
    public static int mShareValue = 0;

    /**
     * Exact RELATIVE_PATH value matched in MediaStore queries; it keeps its trailing slash because
     * the selection is a plain equality.
     */
    public String mediaStoreFilePath;
    /**
     * Appended to the public Movies directory before Q, and to the app's external files directory
     * in ErrorFileDel.
     */
    public String externalFilePath;
    static WifiManager wifiManager;

    /**
     * Sends the disconnect command first, then after one second closes the socket and kills the
     * process, giving the command time to go out. new Handler() binds to the calling thread's
     * Looper, so this must run on such a thread.
     */
    static void QuitApp()
    {
        if(!bQuitAppFirst)return;
        bQuitAppFirst = false;
        MainProtocol.sendCommandDisconnection();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                MainProtocol.finishSocket();
                // 프로세스를 종료한다.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }
    /**
     * Set only before Q and only when external storage is mounted; on Q and later it stays null
     * and only the MediaStore branches are used.
     */
    private String mRoot;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,Bundle savedInstanceState)
    {

        // The arguments bundle must be present or getString throws; a missing or unknown key falls
        // back to the normal folder.
        Bundle bundle = getArguments();
        String key = bundle.getString("Fragment");
        if(Objects.equals(key, "normal")){
            mediaStoreFilePath = "Movies/MyDean/Normal/";
            externalFilePath = "/MyDean/NORMAL/";
        }else if(Objects.equals(key, "event")){
            mediaStoreFilePath = "Movies/MyDean/Event/";
            externalFilePath = "/MyDean/EVENT/";
        }else if(Objects.equals(key, "park")){
            mediaStoreFilePath = "Movies/MyDean/Park/";
            externalFilePath = "/MyDean/PARK/";
        }else if(Objects.equals(key, "dual_saving")){
            mediaStoreFilePath = "Movies/MyDean/Dual saving/";
            externalFilePath = "/MyDean/DUAL_SAVING/";
        }else {
            mediaStoreFilePath = "Movies/MyDean/Normal/";
            externalFilePath = "/MyDean/NORMAL/";
        }
        activity = this;
        MainActivity.currentclassNum = 1;
        getActivity().setTheme( android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor );
        mView = inflater.inflate(R.layout.activity_filelistview3, container, false);
        mContext = getContext();
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        MainFreeView.sPreviewStopFlag = 1;
        mListView = mView.findViewById(R.id.moreList);

        // The adapter starts empty; the real contents are loaded by insertQueryDataToListView in
        // onResume.
        marItem = new ArrayList<MyItem>();
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
        mListView.setAdapter(mMyAdapte);

        mMyAdapte.notifyDataSetInvalidated();
        Collections.sort(marItem, myComparator);

        // A swipe does not remove the row by itself: it opens the delete confirmation, and the row
        // only goes away when the list is rebuilt after the deletion.
        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        mListView,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped.
                                return true;
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                String str2;
                                for (int position : reverseSortedPositions) {
                                    // getItem returns the file name with the channel text
                                    // appended, so the file name is read from the item itself.
                                    str2 = ((MyListAdapter) listView.getAdapter()).alSrc.get(position).sCustId;
                                    DialogSimple(str2);
                                }
                                mMyAdapte.notifyDataSetChanged();
                            }
                        });

        mListView.setOnTouchListener(touchListener);
        mListView.setOnScrollListener(touchListener.makeScrollListener());

        mMyAdapte.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String str2;
                str2 = ((MyListAdapter) parent.getAdapter()).alSrc.get(position).sCustId;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri externalVideoUri;
                    Cursor cursor = mContext.getContentResolver()
                            .query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    , new String[]{
                                            MediaStore.MediaColumns.DISPLAY_NAME,
                                            MediaStore.MediaColumns._ID}
                                    , MediaStore.Video.Media.RELATIVE_PATH + " = ?"
                                    , new String[]{mediaStoreFilePath}
                                    , MediaStore.Video.Media.DISPLAY_NAME + " ASC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Exact, case-sensitive name match; the break stops at the first
                            // matching row.
                            if (str2.compareTo(cursor.getString(0)) == 0) {
                                Long longId = cursor.getLong(1);
                                externalVideoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + longId);
                                Intent intent = new Intent(MainFileListView.this.getContext(), MainFileDownView.class);
                                intent.putExtra("filename", externalVideoUri.toString());
                                startActivity(intent);
                                break;
                            }
                        }
                        // Closed after the loop, whether it ended by break or ran out of rows.
                        cursor.close();
                    }
                }else{
                    // Before Q the viewer gets a plain path; mRoot already ends with a slash, so
                    // the name is appended directly.
                    Intent intent = new Intent(MainFileListView.this.getContext(), MainFileDownView.class);
                    intent.putExtra("filename", mRoot + str2);
                    startActivity(intent);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                String str2;
                // A long press shares the video rather than opening it.
                str2 = ((MyListAdapter) parent.getAdapter()).alSrc.get(position).sCustId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Cursor cursor = mContext.getContentResolver()
                            .query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    , new String[]{
                                            MediaStore.MediaColumns.DISPLAY_NAME,
                                            MediaStore.MediaColumns._ID}
                                    , MediaStore.Video.Media.RELATIVE_PATH + " = ?"
                                    , new String[]{mediaStoreFilePath}
                                    , MediaStore.Video.Media.DISPLAY_NAME + " ASC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            Uri externalVideoUri = null;
                            if (str2.compareTo(cursor.getString(0)) == 0) {
                                Long longId = cursor.getLong(1);
                                externalVideoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + longId);

                                mShareValue = 1;
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // Lets the receiving app read the content URI without its own
                                // storage permission.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                shareIntent.setType("video/*");

                                shareIntent.putExtra(Intent.EXTRA_STREAM, externalVideoUri);
                                // An empty title leaves the chooser's heading text blank.
                                Intent sender = Intent.createChooser(shareIntent, "");
                                startActivity(sender);

                                break;
                            }
                        }
                        cursor.close();
                    }
                } else {
                    File file = new File(mRoot,str2);
                    Uri extenalVideoUri = FileProvider.getUriForFile(mContext,
                            "com.drasalin.fileprovider",file);
                    mShareValue = 1;
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.setType("video/*");

                    shareIntent.putExtra(Intent.EXTRA_STREAM, extenalVideoUri);
                    Intent sender = Intent.createChooser(shareIntent, "");
                    startActivity(sender);
                }
                // Returning true consumes the long press, so the item-click listener does not fire
                // as well.
                return true;
            }
        });

    // Builds mRoot as the Movies directory path plus externalFilePath, and creates the whole
    // folder chain if it does not exist yet.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
        String ext = Environment.getExternalStorageState();
        if (ext.equals(Environment.MEDIA_MOUNTED)) {
            mRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + externalFilePath;

            File fileRoot = new File(mRoot);
            if (fileRoot.exists() == false) {
                fileRoot.mkdirs();
            }
        }
    }
    // Started in onResume and stopped in onPause; a short or long home press triggers QuitApp.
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
    wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mView;
    }

    private static final Comparator myComparator = new Comparator()
    {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(Object o1, Object o2)
        {
            return 0;
        }
    };

    //--removeFile(access to media file)
    private void removeFile(Uri uri) {
        // A plain delete works for files this app owns. On Q and later, a file it does not own
        // raises RecoverableSecurityException, whose user action asks for consent. The URI is kept
        // in mPendingDeleteUri and the delete is retried in onActivityResult. Before Q, or for any
        // other SecurityException, the error is rethrown as a RuntimeException that deleteDir2
        // does not catch.
        try{
            mContext.getContentResolver().delete(uri, null, null);
        }catch (SecurityException e){
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                throw new RuntimeException(e.getMessage(),e);
            }else {
                final RecoverableSecurityException rse;
                if(e instanceof RecoverableSecurityException) {
                    rse = (RecoverableSecurityException) e;
                    mPendingDeleteUri = uri;

                    IntentSender intSender = rse.getUserAction()
                            .getActionIntent()
                            .getIntentSender();
                    try {
                        // Request code 0 must match the check in onActivityResult, which receives
                        // the consent result for this fragment.
                        startIntentSenderForResult(intSender
                                ,0
                                ,null
                                ,0
                                , 0
                                ,0
                                ,null);
                    } catch (IntentSender.SendIntentException intentSenderException) {
                        intentSenderException.printStackTrace();
                    }
                }else{
                    throw new RuntimeException(e.getMessage(),e);
                }
            }
        }
    }


    /**
     * Holds the URI whose delete is waiting for user consent; a cancelled request leaves it set
     * until the next consent request overwrites it.
     */
    private Uri mPendingDeleteUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only when the user granted consent and a delete is actually pending.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && mPendingDeleteUri != null) {
            Uri uri = mPendingDeleteUri;
            // Cleared before the retry, so a retry that asks for consent again stores the URI
            // afresh.
            mPendingDeleteUri = null;
            removeFile(uri);
            // The list is rebuilt again here because deleteDir2 already rebuilt it before the
            // consent dialog, while the file still existed.
            insertQueryDataToListView(mRoot);
        }
    }

    private CustomDialog2 mCustomDialog2;
    /**
     * Holds the bare file name picked by the swipe until the delete is confirmed.
     */
    private String m_filepath = null;

    private void DialogSimple(String path)
    {
        m_filepath = path;
        msgDeleteConfirm();
    }

    /**
     * Deletes one file by its display name. On Q and later it finds the matching MediaStore row
     * and builds its URI from the _ID text. Before Q it deletes mRoot plus the name, and the
     * boolean result is ignored. The list is then rebuilt, which happens before any consent-based
     * delete completes.
     */
    public void deleteDir2(String path){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    , new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns._ID}
                    , MediaStore.Video.Media.RELATIVE_PATH + " = ?"
                    , new String[] {mediaStoreFilePath}
                    , MediaStore.Video.Media.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if(path.compareTo(cursor.getString(0)) == 0) {
                        removeFile(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(1)));
                        break;
                    }
                }
                cursor.close();
            }
        }else{
            File dirFile = new File(mRoot, path);
            dirFile.delete();
        }
        insertQueryDataToListView(mRoot);
    }

    /**
     * The parameter shadows the field of the same name and is only read in the pre-Q branch. Rows
     * do not appear at once: each name is posted by addItems and added about 100 ms later.
     */
    public void insertQueryDataToListView(String mRoot) {
        // Leftover files are cleared before listing so each rebuild starts from a tidy app folder.
        ErrorFileDel();
        marItem = new ArrayList<MyItem>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(mediaStoreFilePath!=null) {
                Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        , new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns._ID}
                        , MediaStore.Video.Media.RELATIVE_PATH + " = ?"
                        , new String[]{mediaStoreFilePath}
                        , MediaStore.Video.Media.DISPLAY_NAME + " ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Every entry gets channel text "1", which getView hides.
                        addItems(cursor.getString(0), 1);
                    }
                    cursor.close();
                }
            }
        } else {
            File[] files = null;
            // mRoot stays null when external storage is not mounted
            if (mRoot != null){
                files =  new File(mRoot).listFiles();
            }
            if(files != null) {
                File[] sortFile = sortFileList(files, COMPARETYPE_DATE);
                Arrays.sort(sortFile);
                for (File sortFiles : sortFile) {
                    addItems(sortFiles.getName(), 1);
                }
            }
        }
        // The new adapter holds the same list reference that the posted addItems tasks fill, so
        // their notifyDataSetChanged calls refresh this adapter.
        mMyAdapte = new MyListAdapter(getContext(),R.layout.activity_fileview_item,marItem);
        mListView.setAdapter(mMyAdapte);
        mMyAdapte.notifyDataSetChanged();
    }

    /**
     * Selector values for sortFileList's compareType argument.
     */
    public int COMPARETYPE_NAME = 0;
    public int COMPARETYPE_DATE = 1;
    /**
     * Sorts the array in place and returns the same array. By name, it compares file names as
     * strings. By date, it turns each lastModified value into a decimal string and compares those
     * strings. With any other compareType both keys stay empty, every pair compares equal, and the
     * stable object sort keeps the input order.
     */
    public File[] sortFileList(File[] files, final int compareType) {

        Arrays.sort(files, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                String val1 = "";
                String val2 = "";

                if (compareType == COMPARETYPE_NAME) {
                    val1 = ((File) o1).getName();
                    val2 = ((File) o2).getName();

                } else if (compareType == COMPARETYPE_DATE) {
                    long x1 = ((File) o1).lastModified();
                    long x2 = ((File) o2).lastModified();
                    val1 = "" + x1;
                    val2 = "" + x2;
                }
                return val1.compareTo(val2);
            }
        });

        return files;
    }

    /**
     * Posts the insert 100 ms later on a Handler tied to the calling thread's Looper, so the
     * caller needs one. Tasks posted in sequence run in that order, keeping the list order. Each
     * task adds to the current marItem, leaves the last item in items, and notifies the current
     * mMyAdapte.
     */
    static public void addItems(String str, int ch) {
        final String filename = str;
        final int filech = ch;

        Runnable rt = new Runnable() {
            public void run() {
                items = new MyItem(filename, String.valueOf(filech));
                marItem.add(items);
                mMyAdapte.notifyDataSetChanged();
            }
        };
        Handler h = new Handler();
        h.postDelayed(rt, 100);
    }

    /**
     * Holds one row: the file name in sCustId and the channel text in sCustId2.
     */
    public static class MyItem
    {
        String sCustId;
        String sCustId2;

        MyItem(String sBcd, String sAmt)
        {
            this.sCustId = sBcd;
            this.sCustId2 = sAmt;
        }
    }

    /**
     * Keeps the given list by reference rather than copying it, so adds to that list show up after
     * a notify call.
     */
    class MyListAdapter extends BaseAdapter
    {
        Context cContext;
        LayoutInflater lInflater;
        ArrayList<MyItem> alSrc;
        int layout;

        public MyListAdapter(Context mContext, int layout, ArrayList<MyItem>data)
        {
            cContext = mContext;
            lInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = data;
            this.layout = layout;
        }

        @Override
        public int getCount()
        {
            return alSrc.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Joins the file name and the channel text. Callers read the file name from the
            // item's sCustId instead.
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row view when one is given and inflates the layout only otherwise.
            View view = convertView;

            if (view == null)
            {
                view = lInflater.inflate(layout, parent, false);
            }

            TextView tvBarcode = view.findViewById(R.id.tvCoustId);
            tvBarcode.setText(alSrc.get(position).sCustId);

            tvBarcode.setTextColor(Color.parseColor("#FFFFFF"));
            tvBarcode.setTextSize(18);

            TextView tvCost = view.findViewById(R.id.tvCoustId2);
            tvCost.setText(alSrc.get(position).sCustId2);
            // Hidden on every bind so a recycled view always shows only the file name.
            view.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);
            view.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);
            return view;
        }
    }

    /**
     * Exit dialog's confirm button: closes the dialog and starts QuitApp.
     */
    private final View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
           if(null != mCustomDialog2)mCustomDialog2.dismiss();
            QuitApp();
        }
    };
    private final View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(null != mCustomDialog2)mCustomDialog2.dismiss();
        }
    };

    /**
     * Delete dialog's confirm button: deletes the stored name, then closes the dialog.
     */
    private final View.OnClickListener delete_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            deleteDir2(m_filepath);
            if(null != mCustomDialog2)mCustomDialog2.dismiss();
        }
    };

    private final View.OnClickListener delete_rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(null != mCustomDialog2)mCustomDialog2.dismiss();
        }
    };

    HomeWatcher mHomeWatcher;

    /**
     * Each call builds a new dialog and replaces the mCustomDialog2 reference the button listeners
     * dismiss.
     */
    public void backbtn()
    {
        String strTitle = getResources().getString(R.string.app_exit);
        String strQuestion = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(MainFileListView.this.getContext(),strTitle,strQuestion,backbtn_leftListener, backbtn_rightListener);
        mCustomDialog2.show();
    }

    public void msgDeleteConfirm()
    {
        String strTitle = getResources().getString(R.string.action_remove);
        String strQuestion = getResources().getString(R.string.file_remove_quest);

        mCustomDialog2 = new CustomDialog2(MainFileListView.this.getContext(),strTitle,strQuestion,delete_leftListener, delete_rightListener);
        mCustomDialog2.show();
    }

    //Callback function
    public void myOnKeyDown(int keyCode)
    {
        // Back asks for confirmation before exiting; Home kills the process straight away, without
        // the disconnect command QuitApp sends.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            backbtn();
        }else if(keyCode == KeyEvent.KEYCODE_HOME)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    @Override
    public void onPause()
    {
        // Stops home-key watching while the fragment is not in the foreground.
        mHomeWatcher.stopWatch();
        super.onPause();
        int ip = ((WifiManager)MainFileListView.this.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().serverAddress;
        Objects.equals(String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff)), "192.168.100.1");
    }
    @Override
    public void onResume()
    {
        // Reloads the list on every resume, so files that changed while the fragment was away are
        // shown.
        mHomeWatcher.startWatch();
        insertQueryDataToListView(mRoot);
        super.onResume();
    }

    /**
     * Clears the app-specific folder for this category: every entry whose name is shorter than 22
     * characters is deleted, and longer names are deleted when characters 18 to 21 read ".pcm".
     * For example, a 22-character name made of 18 characters plus ".pcm" is removed, while a
     * 21-character name is removed whatever it ends with. list() returns null when the folder is
     * missing, and then nothing happens.
     */
    public void ErrorFileDel(){
        File myFileErrorDir = null;
        myFileErrorDir = new File(mContext.getExternalFilesDir(null)+externalFilePath);
        String[] list = myFileErrorDir.list();
        if(list != null) {
            for (String filepath : list) {
                if (filepath.length() < 22) {
                    myFileErrorDir = new File(mContext.getExternalFilesDir(null) + externalFilePath+filepath);
                    if(null != myFileErrorDir)if(myFileErrorDir.exists() ==true){myFileErrorDir.delete();}
                }else{
                    String fileformat = filepath.substring(18,22);
                    if((".pcm".equals(fileformat))== true ){
                        myFileErrorDir = new File(mContext.getExternalFilesDir(null) + externalFilePath+filepath);
                        if(null != myFileErrorDir)if(myFileErrorDir.exists() ==true){myFileErrorDir.delete();}
                    }
                }
            }
        }


    }

}
