/*
 * Lists the files a connected camera reports, and lets the user open one in a player, download it
 * into the shared Pictures folder, or flip the list's sort order. onCreateView checks the Wi-Fi
 * DHCP server address, shows a loading dialog and, after timed delays, asks MainProtocol for the
 * list. Each reported file then arrives through liststart/addItems, which append to the static
 * marItem list that MyListAdapter reads. A download is a command sent through MainProtocol,
 * followed a second later by a TCPclient thread that reads the file from a socket into storage.
 * Home and back keys lead to QuitApp, which disconnects, turns Wi-Fi off and kills the process.
 */
package com.drasalin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class MainFileListView_blackbox5 extends Fragment {

    /**
     * Last item built by addItems; it is replaced on every call.
     */
    public static MyItem items;
    /**
     * List shown by the list view. The adapter's alSrc points at this same list, so clearing or
     * sorting it here changes what the adapter shows.
     */
    public static ArrayList<MyItem> marItem;
    public static ListView mListView;
    public static MyListAdapter mMyAdapte;
    public static TextView tvCustId2;
    /**
     * Loading dialog from FilListDialog. Each item added by addItems dismisses it.
     */
    public static ProgressDialog mProgressDialog2;
    private ProgressDialog mProgressDialog;
    private String[] m_strarrname;
    /**
     * Row index and state kept by showPlayMenuChannel for btn1Listener_play_SetupList, which runs
     * later when the dialog button is pressed.
     */
    private int m_file_pos3;
    private String m_file_stae3;
    private CustomDialog2 mCustomDialog2;
    private CustomDialog3 mCustomDialog3;
    private InputStream in;
    private FileOutputStream out;
    ArrayList<MyItem> alSrc;
    /**
     * Reset to 1 on each onCreateView and increased once per item that addItems adds.
     */
    static int flag_count = 1;
    /**
     * Sort direction used by the last FileList call. When it is non-zero, addItems keeps the list
     * in descending order and row clicks map to reversed indexes.
     */
    static int file_flag;
    int total_filecount;
    View mView;
    int pos;
    String file_vo;
    /**
     * Makes QuitApp run only once per process, even if home and back both trigger it.
     */
    static boolean bQuitAppFirst = true;
    HomeWatcher mHomeWatcher;
    Socket socket = null;
    private static Context mContext;
    /**
     * Row whose download button was last tapped, read by btn1Listener_download.
     */
    int down_pos = 0;
    /**
     * Sort direction kept in the "save_edit" preference: 0 or 1.
     */
    int up_down_flag = 0;
    String sortString;
    /**
     * Points at the most recently created view of this fragment, set in onCreateView.
     */
    public static MainFileListView_blackbox5 activity = null;

    // Native libraries backing the player methods declared below
    static {
        // If any library is missing, System.loadLibrary throws UnsatisfiedLinkError, and this
        // class then fails to initialise.
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    public MainFileListView_blackbox5() {
        // Required empty public constructor
    }

    /**
     * Disconnects first and waits one second before closing the socket, so the disconnection
     * command can go out before the connection closes.
     */
    static void QuitApp() {
        if (!bQuitAppFirst)
            return;
        else
            bQuitAppFirst = false;

        MainProtocol.sendCommandDisconnection();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainProtocol.finishSocket();
                // The static wifiManager is assigned only at the end of onCreateView, so it can
                // still be null if QuitApp runs earlier.
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    static WifiManager wifiManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = this;
        // Records which screen is current in MainActivity's static state.
        MainActivity.currentclassNum = 9;
        getActivity().setTheme(
                android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
        mView = inflater.inflate(R.layout.activity_filelistviewblackbox5,
                container, false);
        mContext = this.getContext();

        // Allows every operation on the main thread, so StrictMode does not penalise the socket
        // and disk work done there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Before Android Q the app writes straight to public storage, so the target folder must
        // exist. From Q on, MediaStore creates the path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                String external_path = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/MyDean/PHOTO/";

                File folder = new File(external_path);
                if (!folder.exists())
                    folder.mkdirs();
            }
        }

        // Restores the sort direction saved by btn5Listener_sort. It is 0 when nothing has been
        // saved yet.
        SharedPreferences mPref = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);
        if (mPref != null) {
            up_down_flag = mPref.getInt("save_edit", 0);
        }

        flag_count = 1;
        MainFreeView.sPreviewStopFlag = 1;
        tvCustId2 = (TextView) mView
                .findViewById(R.id.tvCoustId2);
        Context context = getActivity().getApplicationContext();
        // This local variable hides the static wifiManager, which is assigned separately at the
        // end of this method.
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int intaddr = dhcpInfo.serverAddress;
        byte[] byteaddr = new byte[]{
                (byte) (intaddr & 0xff),
                (byte) (intaddr >> 8 & 0xff),
                (byte) (intaddr >> 16 & 0xff),
                (byte) (intaddr >> 24 & 0xff)
        };
        String addrString = String.format("%d.%d.%d.%d", byteaddr[0] & 0xff, byteaddr[1] & 0xff, byteaddr[2] & 0xff, byteaddr[3] & 0xff);
        // The list is requested only when the network's DHCP server has this fixed address and the
        // user has not cancelled the Wi-Fi connection. Otherwise a toast is shown and the list
        // stays empty.
        if (Objects.equals(addrString, "192.168.100.1") && !MainActivity.m_bWiFiConnectCancel) {

            FilListDialog();

            // The record command is sent at 1.5 s and the list request at 2 s, so they reach the
            // camera in that order. Both run on the main looper after this method returns, by
            // which time marItem and the adapter below exist.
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
            String warn = getResources().getString(R.string.wifi_connection_required);
            Toast toast = Toast.makeText(getContext(), warn,
                    Toast.LENGTH_SHORT);
            toast.show();
        }

        mListView = mView.findViewById(R.id.moreList);
        marItem = new ArrayList<MyItem>();
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileviewblackboc_item, marItem);
        mListView.setAdapter(mMyAdapte);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // With descending order (file_flag 1) the row number is reversed into the camera's
            // index. With 10 files, tapping row 0 gives index 9.
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                pos = position;
                int pos1;
                if (file_flag == 1) {
                    pos1 = total_filecount - 1 - position;

                } else {
                    pos1 = position;
                }

                Object obj1 = adapterView.getAdapter().getItem(pos);
                file_vo = (String) obj1;
                // The item string is sCustId (reported name plus "g") followed by sCustId2. The
                // character at index 16 is passed on as the file state, and a "2" at index 22
                // opens the front/rear playback chooser instead of the photo menu.
                String file_state = file_vo.substring(16, 17);
                String file_state_down = file_vo.substring(22, 23);
                if (file_state_down.equals("2")) {
                    showDownloadMenuChannel1(file_state, 1, pos1);

                } else {
                    showPlayMenuChannel(file_state, 1, pos1);

                }

            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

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

        // Kept in a static field so the static QuitApp can turn Wi-Fi off.
        MainFileListView_blackbox5.wifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        return mView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static entry point that adds one reported file to the list.
     */
    public static void liststart(final String str, final int sis, final int pos) {

        addItems(str, sis, pos);

    }

    /**
     * new Handler() binds to the calling thread's Looper, so the calling thread must have one. The
     * list is changed and the adapter notified only inside the posted Runnable on that thread.
     */
    public static void addItems(final String str, final int sis, final int pos) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                mProgressDialog2.dismiss();
                items = new MyItem((str + "g"), String.valueOf(sis), pos);
                marItem.add(items);
                if (file_flag != 0) {
                    // Sorting ascending by order and then reversing gives descending order. For
                    // orders 3, 1, 2 the list becomes 3, 2, 1. Each insertion re-sorts the whole
                    // list.
                    Collections.sort(marItem, myComparator2);
                    Collections.reverse(marItem);

                }
                ++flag_count;
                mMyAdapte.notifyDataSetChanged();

            }
        };
        new Handler().postDelayed(r, 100);

    }

    /**
     * Compares only the camera's order numbers, lowest first.
     */
    static private final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
        private final Collator collator = Collator.getInstance();

        public int compare(MyItem o1, MyItem o2) {
            return o1.order < o2.order ? -1 : o1.order > o2.order ? 1 : 0;
        }
    };

    /**
     * One list row: sCustId is the displayed name, sCustId2 is a hidden second value, and order is
     * the number sent back to the camera in a download request.
     */
    public static class MyItem {
        int order;
        String sCustId;
        String sCustId2;

        MyItem(String sCustId, String sCustId2, int order) {
            this.order = order;
            this.sCustId = sCustId;
            this.sCustId2 = sCustId2;
        }
    }

    /**
     * Clears the list and notifies the adapter before asking for a new list, so old rows never mix
     * with newly reported ones. The fields it uses are all static, so it works even when called on
     * a fragment instance that has no view.
     */
    public void FileList(int up) {
        file_flag = up;
        marItem.clear();
        mMyAdapte.notifyDataSetChanged();
        MainProtocol.sendCommandFileList(3);

    }

    public void showPlayMenuChannel(String custId, int type, int array) {
        m_file_stae3 = custId;
        m_file_pos3 = array;
        // Two labels for CustomDialog3: the viewer action, then the sort toggle. The second label
        // follows the current up_down_flag.
        m_strarrname = new String[2];

        String title = getResources().getString(R.string.tab_photo);
        String[] arrname = new String[1];
        arrname[0] = mContext.getResources().getString(R.string.viewer_poto);
        m_strarrname[0] = arrname[0];
        if (up_down_flag == 0) {
            sortString = getString(R.string.action_sort_asc) ;
        } else if (up_down_flag == 1) {
            sortString = getString(R.string.action_sort_desc) ;
        }
        m_strarrname[1] = sortString;

        mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_play_SetupList, btn5Listener_sort, m_strarrname);
        mCustomDialog3.show();
    }

    /**
     * custId and type are not read here. The row to download is taken from down_pos, which the
     * row's button sets before this runs.
     */
    public void showDownloadMenuChannel(String custId, int type, int array) {
        String title = mContext.getResources().getString(R.string.file_download_title);
        String[] arrname = new String[1];
        arrname[0] = mContext.getResources().getString(R.string.tab_file_list);
        m_strarrname = new String[2];
        m_file_pos3 = array;
        m_strarrname[0] = arrname[0];
        if (up_down_flag == 0) {
            sortString = getString(R.string.action_sort_asc);
        } else if (up_down_flag == 1) {
            sortString = getString(R.string.action_sort_desc);
        }
        m_strarrname[1] = sortString;
        mCustomDialog3 = new CustomDialog3(getContext(), title, btn1Listener_download, btn5Listener_sort, m_strarrname);
        mCustomDialog3.show();
    }

    public void showDownloadMenuChannel1(String custId, int type, int array) {
        String title = getResources().getString(R.string.file_playback_title);
        String[] arrname = new String[2];
        arrname[0] = mContext.getResources().getString(R.string.blackbox_camera_front);
        arrname[1] = mContext.getResources().getString(R.string.blackbox_camera_rear);
        // Built on MainActivity.context rather than this fragment's context. Item 0 opens the
        // player on channel 0 and item 1 on channel 1, both with the same file index and state.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context, R.style.AlertDialogStyle);
        builder.setTitle(title).setIcon(R.drawable.ic_launcher).setItems(arrname, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case 0:
                        Intent intent = new Intent(getContext(),
                                MainFileFreeView.class);
                        intent.putExtra("file_index", array);
                        intent.putExtra("file_stae", custId);
                        intent.putExtra("file_ch", 0);
                        startActivity(intent);

                        break;
                    case 1:
                        Intent intent2 = new Intent(getContext(),
                                MainFileFreeView.class);
                        intent2.putExtra("file_index", array);
                        intent2.putExtra("file_stae", custId);
                        intent2.putExtra("file_ch", 1);
                        startActivity(intent2);
                        break;

                }
            }
        }).show();
    }

    /**
     * Removes any earlier copy of the same name, so the new download replaces it and no second
     * entry appears. Before Q it deletes the file path after a containment check. From Q on it
     * looks up the MediaStore row with that display name in the target relative path and deletes
     * the first exact match.
     */
    private static void isExistAndDelete(String file) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String folder = Environment.getExternalStorageDirectory() + "/Pictures/MyDean/Photo/";
            String path = folder + "/" + file;
            File nfile = new File(path);
            if (isInsideFolder(new File(folder), nfile) && nfile.exists()) {
                nfile.delete();
            }
        } else {
            ContentResolver contentResolver = mContext.getContentResolver();

            String selection = MediaStore.MediaColumns.RELATIVE_PATH + " = ?";
            String[] selectionArgs = new String[]{"Pictures/MyDean/Photo/"};
            String sortOrder = MediaStore.MediaColumns.DISPLAY_NAME + " ASC";

            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID},
                    selection,
                    selectionArgs,
                    sortOrder
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    if (file.compareTo(name) == 0) {
                        // Builds the item's content URI by appending its _ID to the images
                        // collection URI.
                        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getString(1));
                        contentResolver.delete(uri, null, null);
                        break;
                    }
                }
                cursor.close();
            }

        }
    }

    /**
     * Canonical paths resolve ".." and links, so "../x" cannot pass. The trailing separator stops
     * a sibling such as ".../PhotoX/a" from matching ".../Photo". Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on its own thread. It reads the file the camera sends on VIDEO_PORT until end of stream
     * and writes it under the given name. Any exception, including a read that waits more than the
     * 5 s socket timeout, ends in FileDownToastFail.
     */
    private class TCPclient implements Runnable {
        private String filename;

        public TCPclient(String filename) {
            this.filename = filename;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[2048] ;
            int nDataLen = 0 ;

            Socket socket = null;
            try {
                isExistAndDelete(filename);
                socket = new Socket(MainProtocol.SERVER_IP, MainProtocol.VIDEO_PORT);
                socket.setSoTimeout(5000);
                in = socket.getInputStream();

                Uri item = null;
                ContentValues values = null;
                ContentResolver contentResolver = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/MyDean/Photo/");
                    // IS_PENDING 1 hides the new entry from other apps while it is being written.
                    // It is cleared after the stream has been fully copied.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);

                    contentResolver = mContext.getContentResolver();
                    Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    item = contentResolver.insert(collection, values);
                    ParcelFileDescriptor pdf = contentResolver.openFileDescriptor(item, "w", null);

                    // A null descriptor ends the method without any toast. The finally block still
                    // closes the socket.
                    if (pdf == null) {
                        return;
                    }
                    out = new FileOutputStream(pdf.getFileDescriptor());
                } else {
                    String externalPath = Environment.getExternalStorageDirectory() + "/Pictures/MyDean/Photo/";
                    File target = new File(externalPath, filename);
                    // Rejects names that would resolve outside the target folder before any file
                    // is created.
                    if (!isInsideFolder(new File(externalPath), target)) {
                        socket.close();
                        throw new IOException("Invalid file name: " + filename);
                    }
                    out = new FileOutputStream(target);
                }

                BufferedOutputStream bos = new BufferedOutputStream(out);
                // Copies in chunks of up to 2048 bytes until read returns -1, which means the
                // camera closed the connection.
                while((nDataLen = in.read(buffer, 0, 2048)) != -1) {
                    bos.write(buffer, 0, nDataLen) ;
                    bos.flush();

                }
                bos.close();
                out.close();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                out.flush();
                out.close();
                socket.close();
                // Clearing IS_PENDING makes the finished image visible in the gallery. This runs
                // only after the copy succeeds, so a failed download stays pending.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    contentResolver.update(item, values, null, null);
                }
            } catch (Exception e) {
                FileDownToastFail();
            } finally {
                // Runs on success and on failure. The static closeQuietly accepts both the stream
                // and the socket as Closeable.
                closeQuietly(out);
                closeQuietly(socket);
            }

        }
    }

    /**
     * Ignores null and swallows IOException from close.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public void FileDownDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final String mssaage = getResources().getString(R.string.file_downloading);
                mProgressDialog = new ProgressDialog(getContext(), R.style.StyledDialog);
                mProgressDialog.setTitle("");
                mProgressDialog.setMessage(mssaage);
                mProgressDialog.show();

            }
        });
    }

    /**
     * Not cancelable, so the loading dialog stays until addItems dismisses it when the first item
     * arrives.
     */
    public void FilListDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final String mssaage = getResources().getString(R.string.file_list_loading);
                mProgressDialog2 = new ProgressDialog(getContext(), R.style.StyledDialog);
                mProgressDialog2.setTitle("");
                mProgressDialog2.setMessage(mssaage);
                mProgressDialog2.show();
                mProgressDialog2.setCancelable(false);
            }
        });
    }

    /**
     * Opens the player on channel 0 with the row and state kept by showPlayMenuChannel.
     */
    private final View.OnClickListener btn1Listener_play_SetupList = new View.OnClickListener() {

        public void onClick(View v) {
            mCustomDialog3.dismiss();
            Intent intent = new Intent(getContext(), MainFileFreeView.class);
            intent.putExtra("file_index", m_file_pos3);
            intent.putExtra("file_stae", m_file_stae3);
            intent.putExtra("file_ch", 0);
            startActivity(intent);
        }

    };

    private final View.OnClickListener btn1Listener_download = new View.OnClickListener() {

        public void onClick(View v) {
            // Commands are timed: the progress dialog now, the download request at 1 s, the
            // receiving socket at 2 s.
            mCustomDialog3.dismiss();
            FileDownDialog();
            // The name and order are captured now, because down_pos can change before the delayed
            // thread runs.
            final String filename = alSrc.get(down_pos).sCustId;
            final int order = alSrc.get(down_pos).order;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The camera identifies the file by the row's order value, not by its position
                    // in the list.
                    MainProtocol.sendCommandFileDownload(order, 0, (byte) 3, -1);
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Runnable r = new TCPclient(filename);
                    new Thread(r).start();
                }
            }, 2000);

        }
    };

    /**
     * Reads the saved direction and flips it: 0 becomes 1, and any other value becomes 0. It then
     * reloads the list in the new direction and saves it with commit, which writes synchronously.
     * It also updates this fragment's up_down_flag, so the next menu shows the new label.
     */
    private final View.OnClickListener btn5Listener_sort = new View.OnClickListener() {

        public void onClick(View v) {

            // A fresh instance works here because FileList only touches static state and
            // MainProtocol.
            MainFileListView_blackbox5 auto_result = new MainFileListView_blackbox5();
            SharedPreferences mPref = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);
            up_down_flag = mPref.getInt("save_edit", 0);

            if(up_down_flag == 0){
                up_down_flag = 1;
                sortString = getString(R.string.action_sort_asc);
            } else {
                up_down_flag = 0;
                sortString = getString(R.string.action_sort_desc);
            }
            auto_result.FileList(up_down_flag);

            SharedPreferences.Editor editor = mPref.edit();
            editor.putInt("save_edit",up_down_flag);
            editor.commit();

            mCustomDialog3.cancel();

        }
    };


    /**
     * Confirm button of the exit dialog: closes the dialog, then quits.
     */
    private final View.OnClickListener backButtonLeftListener = new View.OnClickListener() {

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
    private final View.OnClickListener backButtonRightListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (mCustomDialog2 != null) {
                mCustomDialog2.dismiss();
            }
        }
    };

    public void backbtn() {
        final String mTitle = getResources().getString(R.string.app_exit);
        final String mMessage = getResources().getString(R.string.app_exit_quest);

        mCustomDialog2 = new CustomDialog2(getContext(), mTitle, mMessage, backButtonLeftListener, backButtonRightListener);
        mCustomDialog2.show();
    }

    /**
     * Back asks for confirmation. Home kills the process at once, without the disconnection that
     * QuitApp sends.
     */
    public void myOnKeyDown(int keyCode) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backbtn();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Called from the download thread, so the UI work is moved to the main thread. It dismisses
     * the download dialog and shows a long failure toast.
     */
    public void FileDownToastFail() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                final String DownLoad_fail = getResources().getString(R.string.file_download_fail);
                Toast toast2 = Toast.makeText(mContext, DownLoad_fail, Toast.LENGTH_LONG);
                toast2.show();
            }
        });
    }

    /**
     * Adapter over the shared item list. getItem returns the two text fields joined together,
     * which the click listener reads by character position.
     */
    class MyListAdapter extends BaseAdapter {
        Context cContext;
        LayoutInflater lInflater;
        int layout;

        public MyListAdapter(Context mContext, int layout,
                             ArrayList<MyItem> alSrc) {
            cContext = mContext;
            lInflater = (LayoutInflater) cContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Points the outer alSrc at the passed list, so the download listener and this adapter
            // read the same items.
            MainFileListView_blackbox5.this.alSrc = alSrc;
            this.layout = layout;
        }

        public int getCount() {
            return alSrc.size();
        }

        public Object getItem(int position) {
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given and inflates only when convertView is
            // null.
            if (convertView == null)
                convertView = lInflater.inflate(layout, parent, false);

            TextView tvCustId = convertView.findViewById(R.id.tvCoustId);
            tvCustId.setText(alSrc.get(position).sCustId);
            tvCustId.setTextColor(Color.parseColor("#FFFFFF"));
            tvCustId.setTextSize(18);

            TextView tvCustId2 = convertView.findViewById(R.id.tvCoustId2);
            tvCustId2.setText(alSrc.get(position).sCustId2);
            convertView.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);

            // Updated on each row draw, so the reversed click index uses the current list size.
            total_filecount = alSrc.size();

            Button btnsend = convertView.findViewById(R.id.sendBtn);
            // Theme 0 and theme 1 each get their own download icon. Any other theme keeps the
            // layout's default background.
            if (MainActivity.themeNum == 0) {
                btnsend.setBackgroundResource(R.drawable.icon_download);
            }
            if (MainActivity.themeNum == 1) {
                btnsend.setBackgroundResource(R.drawable.icon_download_y);
            }
            btnsend.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Records the row before the download menu opens, because
                    // btn1Listener_download reads down_pos later.
                    down_pos = position;
                    String custId = alSrc.get(position).sCustId;
                    showDownloadMenuChannel(custId, 0, position);
                }
            });
            return convertView;
        }
    }

    /**
     * Native player entry points, bound to the libraries loaded in the static block.
     */
    private static native int[] naGetVideoRes();

    private static native int naIsFirstFrameReceived();

    private static native void naStop();

    private native static int naInit(String strAppHome, String strSysHome, String strNumber, int nTimeout);

    private native static int naFileAvi();

    private native static int naSetup(int nTporType, int nTurnType);

    private native static int naPrepare(String strProtocol, String strFilePath, int mode);

    private native static int naPlay();

    private static native int renderFrame(Bitmap bitmap);

    private static native int naSetSurface(Surface surface);

    /**
     * The home watcher runs only while the fragment is resumed, so home presses lead to QuitApp
     * only while this screen is visible.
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

}
