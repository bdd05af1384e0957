/*
 * Lists the recordings of one category held on a camera device reached over Wi-Fi, and lets the
 * user play or download each camera channel of a file. onCreateView picks the category from the
 * "Fragment" argument and checks that the DHCP server matches SERVER_IP. It then shows a loading
 * dialog and, after short delays, sends a record command and a file-list request through
 * MainProtocol. Entries come in through the static liststart/addItems, which sort them into the
 * shared marItem list on a looper thread. A row tap opens a play menu, and a row's button opens a
 * download menu. A download waits for onReceive to clear sbWaitingResp, then TCPClient and
 * TCPClientAudio pull video and audio over two sockets, feed mProgressHandler, and hand both files
 * to MainMP4Parser.
 */
package com.drasalin;

import android.annotation.SuppressLint;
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
import android.util.Log;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class MainFileListView_blackbox2 extends Fragment {

    static {
        // Runs once, when the class is first initialized, so the libraries are present before any
        // na* native declared below can be bound. A library that cannot be found throws
        // UnsatisfiedLinkError, and the class then fails to initialize.
        System.loadLibrary("avutil-54");
        System.loadLibrary("avcodec-56");
        System.loadLibrary("avformat-56");
        System.loadLibrary("swresample-1");
        System.loadLibrary("swscale-3");
        System.loadLibrary("tutorial02");
    }

    // 블랙박스 주소 및 영상/음성 포트
    private static final String SERVER_IP = "192.168.100.1";
    private static final int PORT_VIDEO = MainProtocol.VIDEO_PORT;
    private static final int PORT_AUDIO = MainProtocol.AUDIO_PORT;

    /////////////////////////////////////////////////////////////////////////////////////
    public String externalFilePath;
    /**
     * These three fields are set together in onCreateView. mediaStoreFilePath is handed to
     * MainMP4Parser as the save location. externalFilePath is the folder under the public Movies
     * directory that is created on devices older than Android 10. recordType chooses the list code
     * in requestFileList.
     */
    public String mediaStoreFilePath;
    public String recordType;

    /**
     * This is the same list object as marItem. The MyListAdapter constructor assigns its data list
     * here, so the row-click handler and the adapter both read the sorted items through this
     * field.
     */
    ArrayList<MyItem> alSrc;                    //리스트뷰 데이터

    /**
     * These are static so that the static addItems, which has no instance, can reach the list,
     * adapter and items of the most recently created view. Each onCreateView replaces them.
     */
    public static ListView mListView;
    public static MyListAdapter mMyAdapte;
    public static ArrayList<MyItem> marItem;
    public static MyItem items;
    public static TextView tvCustId2;

    /**
     * Each array holds five entries: the four camera buttons, then the sort toggle at index 4. One
     * array is handed to CustomDialog3 together with mCameraNames, and each camera-name array
     * built below ends with the sort label.
     */
    private View.OnClickListener[] mPlayButtonClickListeners;
    private View.OnClickListener[] mDownloadButtonClickListeners;

    private CustomDialog2 mCustomDialog2;
    private CustomDialog3 mCustomDialog3;
    private CustomDialog4 mCustomDialog4;

    /**
     * These are the labels of the menu now open. selectChannel turns a pressed button back into a
     * channel number by comparing its label with these names, so the four camera names must differ
     * from one another and from both sort labels.
     */
    private String[] mCameraNames;
    private String mFrontName, mRear1Name, mRear2Name, mRear3Name;

    /**
     * The loading dialog is created by FilListDialog. It is dismissed by the first addItems run,
     * or by checkUpdate once five seconds have passed.
     */
    public static ProgressDialog mProgressDialog2;     //로딩창2

    /**
     * Holds the instance whose onCreateView ran last.
     */
    public static MainFileListView_blackbox2 activity;

    /**
     * Holds the tapped row's download name followed by the tail of its display text. The character
     * at index 16 is read as the file type, and the characters from index 22 onward are read as
     * the channel part.
     */
    String file_vo;
    /**
     * Two labels indexed by mOrder: index 0 is the ascending label and index 1 the descending
     * label. Each menu shows the label for the current order as its last entry.
     */
    String[] sortString;

    /////////////////////////////////////////////////////////////////////////////////////
       public static void onReceive(int cmdId, byte[] lpPayload, Context context) {
        // Only command 8201 is handled. Its payload is parsed into fileInfo, and the file size is
        // kept for the progress dialog. Clearing sbWaitingResp ends the polling loop that
        // requestDownload started, so that loop sends PROGRESS_BEGIN at once instead of at its
        // timeout. Any other id is ignored.
        switch (cmdId) {
            case 8201:
                fileInfo = new MainProtocol.CNSResultFileStart(lpPayload);
                sFileSize = fileInfo.getFileSize();
                sbWaitingResp = false;
                break;
        }
    }

    public MainFileListView_blackbox2() {
    }

     /**
      * Sets up storage paths, labels, listener tables, the saved sort order, the loading timer and
      * the Wi-Fi check, and posts the protocol commands. The adapter and mProgressHandler are
      * created later in this same call. Because posted runnables run only after this method
      * returns, marItem already exists when requestFileList clears it.
      */
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Fragment 인자에 따른 저장 경로 init.
        Bundle bundle = getArguments();
        // Each known category sets three matching values. Any other string, including a missing
        // key (null, which Objects.equals handles), takes the normal values in the last branch.
        String type = bundle.getString("Fragment");
        if(Objects.equals(type, "normal")) {
            this.mediaStoreFilePath = "Movies/MyDean/Normal/";
            this.externalFilePath = "/MyDean/NORMAL/";
            this.recordType = "normal";
        } else if(Objects.equals(type, "event")) {
            this.mediaStoreFilePath = "Movies/MyDean/Event/";
            this.externalFilePath = "/MyDean/EVENT/";
            this.recordType = "event";
        } else if(Objects.equals(type, "park")) {
            this.mediaStoreFilePath = "Movies/MyDean/Park/";
            this.externalFilePath = "/MyDean/PARK/";
            this.recordType = "park";
        } else if(Objects.equals(type, "dual_saving")) {
            this.mediaStoreFilePath = "Movies/MyDean/Dual saving/";
            this.externalFilePath = "/MyDean/DUAL_SAVING/";
            this.recordType = "dual_saving";
        } else {
            this.mediaStoreFilePath = "Movies/MyDean/Normal/";
            this.externalFilePath = "/MyDean/NORMAL/";
            this.recordType = "normal";
        }

        //UI에서 사용하는 데이터 ui init.
        activity = this;
        MainActivity.currentclassNum = 6;

        getActivity().setTheme( android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor); // 테마
        mView = inflater.inflate(R.layout.activity_filelistviewblackbox2, container, false);

        mFrontName  = getResources().getString(R.string.blackbox_camera_front);
        mRear1Name  = getResources().getString(R.string.blackbox_camera_rear1);
        mRear2Name  = getResources().getString(R.string.blackbox_camera_rear2);
        mRear3Name  = getResources().getString(R.string.blackbox_camera_rear3);

        sortString = new String[2];
        sortString[0] = getResources().getString(R.string.action_sort_asc);
        sortString[1] = getResources().getString(R.string.action_sort_desc);

        // Index 4 holds the sort toggle in both tables. Only indexes 0 to 3 reach selectChannel.
        mPlayButtonClickListeners = new View.OnClickListener[5];
        mPlayButtonClickListeners[0] = playButton1Listener;
        mPlayButtonClickListeners[1] = playButton2Listener;
        mPlayButtonClickListeners[2] = playButton3Listener;
        mPlayButtonClickListeners[3] = playButton4Listener;
        mPlayButtonClickListeners[4] = sortListListener;

        mDownloadButtonClickListeners = new View.OnClickListener[5];
        mDownloadButtonClickListeners[0] = downloadButton1Listener;
        mDownloadButtonClickListeners[1] = downloadButton2Listener;
        mDownloadButtonClickListeners[2] = downloadButton3Listener;
        mDownloadButtonClickListeners[3] = downloadButton4Listener;
        mDownloadButtonClickListeners[4] = sortListListener;

        // Turns off every StrictMode thread check for the calling thread, which is the main thread
        // here. Blocking disk or network work done on it is then no longer flagged, and the
        // protocol commands posted below run on that same thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // On Android 10 and later no folder is created here. Saving then goes only through
        // mediaStoreFilePath, which is handed to MainMP4Parser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + this.externalFilePath;
                // 디렉토리가 없을경우 생성
                File sDir = new File(sDirPath);
                if (!sDir.exists()) {
                    sDir.mkdirs();
                }
            }
        }

        // The ascending or descending choice survives restarts under the key "save_edit". The
        // default 0 is used until sortListListener stores a value.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE);   //순서 색인
        if (sharedPref != null) {
            mOrder = sharedPref.getInt("save_edit", 0);
        }

        // A Thread can be started only once, and starting it again throws
        // IllegalThreadStateException. checkUpdate is an instance field, so each new fragment gets
        // a fresh timer, while a second onCreateView on the same instance skips it.
        if (checkUpdate.getState() == Thread.State.NEW) {
            checkUpdate.start();
        }

        MainFreeView.sPreviewStopFlag = 1;
        tvCustId2 = mView.findViewById(R.id.tvCoustId2);

        int[] b = new int[4];
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getDhcpInfo().serverAddress;
        b[0] = ipAddress & 0xff;
        b[1] = ipAddress >> 8 & 0xff;
        b[2] = ipAddress >> 16 & 0xff;
        b[3] = ipAddress >> 24 & 0xff;
        String address = String.format("%d.%d.%d.%d", b[0], b[1], b[2], b[3]);

        // The list is requested only when the gateway is the device's address and the user has not
        // cancelled the Wi-Fi connection. Otherwise a toast is shown, and the list stays empty.
        if (Objects.equals(address, SERVER_IP) && MainActivity.m_bWiFiConnectCancel == false) {
            FilListDialog();

            // The record command is sent at 1.5 s and the list request at 2 s. Both go to the main
            // looper, so the record command is always sent first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainProtocol.sendCommandRecordOnOff();
                }
            }, 1500);//1.5초 후

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFileList(mOrder, recordType);
                }
            }, 2000);//2초 후
        }else{
            String connecting_string = getResources().getString(R.string.wifi_connection_required);
            Toast.makeText(getContext(),connecting_string,Toast.LENGTH_SHORT).show();
        }
        //리스트
        mListView = mView.findViewById(R.id.moreList);
        // The adapter constructor stores this list in alSrc, so addItems, the adapter and the
        // click handler all share one list.
        marItem = new ArrayList<>();
        mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileviewblackboc_item, marItem); //마이어댑터에 값을 넘김
        mListView.setAdapter(mMyAdapte);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // getItem returns sCustId + sCustId2. Skipping its first 19 characters (or 20 when
                // the text contains a "T") leaves the part after the display name. That tail is
                // appended to the download name to build file_vo.
                String name = alSrc.get(position).strDownLoadName;
                int order = alSrc.get(position).order;
                String selectedItemName = (String)parent.getAdapter().getItem(position);
                String f3;

                if (selectedItemName.contains("T")) {
                    f3 = selectedItemName.substring(20);
                }else{
                    f3 = selectedItemName.substring(19);
                }
                file_vo = name + f3;
                String mFileType = file_vo.substring(16, 17);
                // For version values in this list, or for any device when PLATFORM_CEHCK is 1, the
                // channel part is a packed int. The inner list then chooses the four-camera menu
                // over the three-camera one.
                if (MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.PLATFORM_CEHCK == 1) {
                    // The packed word is split big-endian, and its low byte b[3] is the camera
                    // count. For example, 16842755 (0x01010003) gives {1, 1, 0, 3}: rear 1 and
                    // rear 2 are present, and there are three cameras.
                    byte[] b = intTobyte(Integer.parseInt(file_vo.substring(22)));
                    int mCameraCount = b[3];

                    if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 ) {
                        showPlayMenuChannel4(mFileType, mCameraCount, order);
                    }else{
                        showPlayMenuChannel3(mFileType, mCameraCount, order);

                    }
                } else {
                    // Older devices use a single character at index 22. "2" means front plus rear
                    // 1, and anything else gives the front-only menu.
                    String ch = file_vo.substring(22, 23);
                    if (ch.equals("2")) {
                        showPlayMenuChannel2(mFileType, 2, order);
                    } else {
                        showPlayMenuChannel1(mFileType, 1, order);
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // A home press, short or long, ends the session through QuitApp, but only while the
        // watcher runs between onResume and onPause.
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

        // Kept static so that the static QuitApp can switch Wi-Fi off before killing the process.
        MainFileListView_blackbox2.wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This handler is bound to the looper of the thread running onCreateView, the main thread.
        // Every message except PROGRESS_BEGIN is dropped while no dialog exists, and
        // PROGRESS_BEGIN is dropped while one does. END dismisses the dialog and clears it, so
        // repeated END messages after the first do nothing, and a later BEGIN can open a new
        // dialog.
        mProgressHandler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                if (mProgressDialog != null) {
                    switch (msg.what) {
                        case PROGRESS_ADDSIZE:
                            mProgressDialog.addSize(msg.arg1);
                            break;
                        case PROGRESS_COMPLETE:
                            mProgressDialog.complete();
                            break;
                        case PROGRESS_END:
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            break;
                    }
                }else{
                    if (msg.what == PROGRESS_BEGIN) {
                        mProgressDialog = new DownloadProgress(getContext(), sFileSize);
                        mProgressDialog.show();
                        mProgressDialog.setCancelable(false);
                    }
                }
            }
        };

        return mView;
    }


//step1 네트워크 스레드로 파일 전송 및 데이터 읽기
    private class TCPClient implements Runnable {
        /**
         * filename is the local video file name inside the app's external files directory. The
         * audio file is named by appending ".pcm" to it, and MainMP4Parser also receives it as the
         * output name. file_ch is the selected channel, 0 to 3.
         */
        private String filename;
        private int file_ch;

        public TCPClient(String filename, int ch) {
            this.filename = filename;
            this.file_ch = ch;
        }
        /**
         * The timestamp is taken when the object is built. requestDownload builds it before the
         * thread that joins waitThread starts, so the TCPClient timing includes that wait.
         */
        long start = System.currentTimeMillis();

        public void run() {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            Socket sock = null;
            InputStream in = null;
            BufferedInputStream bis = null;
            try {
                File media_dir = getContext().getExternalFilesDir(null);
                // The video socket is opened first. If it fails, the outer catch reports the error
                // before any audio thread is started.
                sock = new Socket(MainProtocol.SERVER_IP, MainProtocol.VIDEO_PORT);

                 //audio file 스레드 시작
                mbAudioDownloadComplete = false;
                // The flag is reset before the audio thread starts, so the wait loop below cannot
                // see a true value left over from an earlier download.
                TCPClientAudio tcpClientAudio = new TCPClientAudio(filename);
                Thread thread_audio = new Thread(tcpClientAudio);
                thread_audio.start();

                try {
                    in = sock.getInputStream();
                    bis = new BufferedInputStream(in);
                    fos = new FileOutputStream(media_dir + "/" + filename);
                    bos = new BufferedOutputStream(fos);     //파일 저장
                    /********************************************************************************/

                    int readBufferSize = 16392;
                    // Each chunk, up to one buffer in size, is written and then reported as
                    // PROGRESS_ADDSIZE. The audio thread reports to the same dialog, so the bar
                    // counts the bytes of both streams.
                    byte[] buffer = new byte[readBufferSize];
                    int read;
                    long start1 = System.currentTimeMillis();
                    //데이터 읽기
                    while ((read = bis.read(buffer, 0, readBufferSize)) != -1) {  //동영상 저장
                        bos.write(buffer, 0, read);
                        sendMessageToProgressHandler(PROGRESS_ADDSIZE, read);
                    }
                    long end1 = System.currentTimeMillis();
                    System.out.println( "수행시간 video : " + (end1 - start1)  +" ms");

                    //파일,소켓 초기화 영상,음성
                    bos.close();
                    fos.close();
                    bis.close();
                    in.close();
                    sendMessageToProgressHandler(PROGRESS_COMPLETE, 0);
                    // Polls every 100 ms. The break comes once waitCnt passes 100, which is at
                    // most 102 sleeps, about 10.2 s. After that, parsing goes ahead whether or not
                    // the audio finished.
                    for (int waitCnt = 0; mbAudioDownloadComplete == false; waitCnt++) {
                        Thread.sleep(100);                              //음성 다운로드 완료 대기
                        if (waitCnt > 100) break;
                    }
                    long end = System.currentTimeMillis();
                    System.out.println( "수행시간 TCPClient : " + (end - start)  +" ms");

                    long start3 = System.currentTimeMillis();
                    // Combines the video file and the ".pcm" audio for the chosen channel and
                    // saves the result under mediaStoreFilePath. DeleteTempFiles then clears the
                    // working files.
                    MainMP4Parser.MP4Parser(getContext(), media_dir + "/" + filename, media_dir + "/" + filename +".pcm", file_ch, filename, mediaStoreFilePath);
                    DeleteTempFiles();
                    long end2 = System.currentTimeMillis();
                    System.out.println( "수행시간 MP4Parser : " + (end2 - start3)  +" ms");

                    // Dialogs must be shown on the main thread, so the result is handed over as a
                    // {title, message} array through displayAlertHandler.
                    sendMessageToProgressHandler(PROGRESS_END, 0);
                    String []strResult = {getResources().getString(R.string.file_download_title2), getResources().getString(R.string.file_download_complete)};
                    Message msg = displayAlertHandler.obtainMessage();
                    msg.obj = strResult;
                    displayAlertHandler.sendMessage(msg);

                } catch (Exception e) {
                    // A failure while reading, writing or parsing ends up here. The dialog is
                    // closed, the leftover files are removed, and the failure alert is shown;
                    // confirming that alert restarts the app.
                    Log.d("ERROR", e.toString());
                    sendMessageToProgressHandler(PROGRESS_END, 0);
                    DeleteTempFiles();  //변환실패시 임시파일 삭제
                    String []strResult = {getResources().getString(R.string.file_download_title2), getResources().getString(R.string.file_download_error)};
                    Message msg = displayAlertFileDownFailHandler.obtainMessage();
                    msg.obj = strResult;
                    displayAlertFileDownFailHandler.sendMessage(msg);
                } finally {
                    // This runs on every path, so END may arrive a second time. mProgressHandler
                    // ignores END once the dialog is gone.
                    sendMessageToProgressHandler(PROGRESS_END, 0);
                    if (fos != null) fos.close();
                    if (sock != null) sock.close(); // 반드시 클로스 해야함.
                }

            } catch (Exception e) {
                // Reached when the socket cannot be opened, or when a close in the finally block
                // above throws.
                sendMessageToProgressHandler(PROGRESS_END, 0);
                String []strResult = {getResources().getString(R.string.file_download_title2), getResources().getString(R.string.file_download_error)};
                Message msg = displayAlertFileDownFailHandler.obtainMessage();
                msg.obj = strResult;
                displayAlertFileDownFailHandler.sendMessage(msg);
            }
        }

        /**
         * Deletes every regular file directly inside the app's external files directory, not only
         * this download's files. Subdirectories and their contents are left in place.
         */
        private void DeleteTempFiles(){   //외부 파일 삭제
            File media_dir = getContext().getExternalFilesDir(null);
            if (media_dir.exists()) {
                File[] flist = media_dir.listFiles();
                if (flist != null) {
                    for (File f : flist) {
                        if (f.isFile()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

//step1 음성 파일 저장
    private class TCPClientAudio implements Runnable {
        /**
         * Runs alongside TCPClient and writes the audio stream to filename + ".pcm". Any exception
         * is swallowed, so on failure mbAudioDownloadComplete stays false and TCPClient simply
         * waits out its timeout.
         */
        private String filename;

        public TCPClientAudio(String filename) {
            this.filename = filename;
        }
        public void run() {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            Socket sock = null;
            InputStream in = null;
            BufferedInputStream bis = null;
            try {
                File media_dir = getContext().getExternalFilesDir(null);
                sock = new Socket(MainProtocol.SERVER_IP, MainProtocol.AUDIO_PORT);
                try {
                    in = sock.getInputStream();
                    bis = new BufferedInputStream(in);
                    fos = new FileOutputStream(media_dir + "/" + filename + ".pcm");
                    bos = new BufferedOutputStream(fos);
                    //////////////////////////////////////////////////////////////////////////////
                    int read;
                    int readBufferSize = 16392;
                    byte[] buffer = new byte[readBufferSize];
                    long start1 = System.currentTimeMillis();
                    while ((read = bis.read(buffer, 0, readBufferSize)) != -1) {
                        bos.write(buffer, 0, read);
                        sendMessageToProgressHandler(PROGRESS_ADDSIZE, read);
                    }
                    //파일,소켓  초기화 음성
                    bos.close();
                    fos.close();
                    bis.close();
                    in.close();
                    // Set only after every stream is closed, so the ".pcm" file is complete when
                    // TCPClient stops waiting.
                    mbAudioDownloadComplete = true;
                    long end1 = System.currentTimeMillis();
                    System.out.println( "수행시간 audio : " + (end1 - start1)  +" ms");
                } catch (Exception e) {
                } finally {
                    if (fos != null) fos.close();
                    if (sock != null) sock.close();
                }
            } catch (Exception e) {}
        }
    }

/**
 * bQuitAppFirst makes this a one-shot action: later calls return at once. After the disconnect
 * command, one second passes before the socket is closed, Wi-Fi is switched off if it is on, and
 * the process is killed.
 */
static void QuitApp() {
        if (bQuitAppFirst == false)
            return;
        bQuitAppFirst = false;
        MainProtocol.sendCommandDisconnection();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainProtocol.finishSocket();

                if (wifiManager != null) {
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                    }
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);//1초 후
    }

    /**
     * Forwards to addItems unchanged. The display text, download name, channel value and device
     * index become one MyItem.
     */
    public static void liststart(String strdown,String Name, final int channel, final int order) {
        addItems(strdown,Name,channel,order);
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller must run on a thread that
     * has one, or the constructor throws. Each run sorts by sCustId and reverses when file_flag is
     * 0. For example, "B", "A", "C" with file_flag 0 becomes C, B, A.
     */
    public static void addItems(final String dispName, final String filename, final int channel, final int index) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Dismissed on every entry, not only the first. The loading dialog therefore
                // closes as soon as any entry arrives.
                mProgressDialog2.dismiss();
                items = new MyItem(dispName, filename, String.valueOf(channel), index);
                marItem.add(items);//리스트 값 넣기끝
                Collections.sort(marItem,myComparator2);
                if (file_flag == 0) {
                    Collections.reverse(marItem);
                }
                mMyAdapte.notifyDataSetChanged();//갱신
            }
        };

        //1ms 딜레이 후 실행
        Handler mHandler = new Handler();
        mHandler.postDelayed(run, 1);
    }
    /**
     * Written by requestFileList and read by each addItems run, so every entry of one list uses
     * the order that was in effect when it was requested.
     */
    static int file_flag;

    /**
     * Clears the shared list, then asks for one category: normal 0, event 1, park 2, dual saving
     * 3. Anything else asks for 0. The entries arrive afterwards through liststart.
     */
    public void requestFileList(int flag, String flag0) {   // 여기서 리스트 보여주기

        file_flag = flag;

        marItem.clear();
        if (Objects.equals(flag0, "normal")){
            MainProtocol.sendCommandFileList(0);
        }else if (Objects.equals(flag0, "event")){
            MainProtocol.sendCommandFileList(1);
        }else if (Objects.equals(flag0, "park")){
            MainProtocol.sendCommandFileList(2);
        }else if (Objects.equals(flag0, "dual_saving")){
            MainProtocol.sendCommandFileList(3);
        }else{
            MainProtocol.sendCommandFileList(0);
        }
    }

   /**
    * Stores the type and device index for the play listeners. The two slots hold the front label
    * and the sort label.
    */
   public void showPlayMenuChannel1(String state, int camCnt, int pos) {  //파일 재생 다이얼로그 - 1채널
        this.mFileType = state;
        this.mFilePosition = pos;
        this.mCameraNames = new String[camCnt + 1];
        this.mCameraNames[0] = mFrontName;
        mCameraNames[1] = sortString[mOrder];

        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_playback_title), mPlayButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    public void showPlayMenuChannel2(String state, int camCnt, int pos) {//파일 재생 다이얼로그 - 2채널 (프론트, 후방1)
        this.mFileType = state;
        this.mFilePosition = pos;
        this.mCameraNames = new String[camCnt + 1];
        this.mCameraNames[0] = mFrontName;
        mCameraNames[1] = mRear1Name;
        mCameraNames[2] = sortString[mOrder];

        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_playback_title), mPlayButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    /**
     * b[0] and b[1] flag rear 1 and rear 2, and only flagged cameras get a label. With 16842755
     * (0x01010003) the menu reads front, rear 1, rear 2, then the sort label. There are camCnt + 1
     * slots, which fit exactly when the count equals one plus the number of flags.
     */
    public void showPlayMenuChannel3(String state, int camCnt, int pos) {  //파일 재생 다이얼로그 - 최대 3채널
        this.mFileType = state;
        this.mFilePosition = pos;
        byte[] b = intTobyte(Integer.parseInt(file_vo.substring(22)));
        byte m1 = b[0];     // 좌
        byte m2 = b[1];     // 우
        this.mCameraNames = new String[camCnt + 1];
        mCameraNames[0] = mFrontName;
        int str_num = 1;
        if (m1 == 1) {
            mCameraNames[str_num++] = mRear1Name;
        }
        if (m2 == 1) {
            mCameraNames[str_num++] = mRear2Name;
        }
        mCameraNames[str_num++] = sortString[mOrder];
        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_playback_title), mPlayButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    /**
     * Works like the three-camera menu, with b[2] adding rear 3. For example, 0x01000103 gives
     * front, rear 1, rear 3, then the sort label, so button 2 maps to channel 3 through
     * selectChannel.
     */
    public void showPlayMenuChannel4(String state, int camCnt, int pos) {//파일 재생 다이얼로그 - 최대 4채널
        this.mFileType = state;
        this.mFilePosition = pos;
        byte[] b = intTobyte(Integer.parseInt(file_vo.substring(22)));
        byte m1 = b[0];     // 좌
        byte m2 = b[1];     // 우
        byte m3 = b[2];     // 후
        this.mCameraNames = new String[camCnt + 1];
        mCameraNames[0] = mFrontName;
        int str_num = 1;
        if (m1 == 1) {
            mCameraNames[str_num++] = mRear1Name;
        }
        if (m2 == 1) {
            mCameraNames[str_num++] = mRear2Name;
        }
        if (m3 == 1) {
            mCameraNames[str_num++] = mRear3Name;
        }
        mCameraNames[str_num++] = sortString[mOrder];
        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_playback_title), mPlayButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    /**
     * mDownloadFilename is kept so that requestDownload can build the local file name later. The
     * menu shows front plus the sort label.
     */
    public void showDownloadMenuChannel1(String filename, int camCnt, int pos) { //파일 다운로드 다이얼로그 - 1채널
        this.mDownloadFilename = filename;
        this.mFilePosition = pos;
        this.mCameraNames = new String[camCnt + 1];
        this.mCameraNames[0] = mFrontName;
        mCameraNames[1] = sortString[mOrder];

        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_download_title), mDownloadButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    /**
     * Two-camera download menu: front, rear 1, then the sort label. The stored name and index are
     * read later by requestDownload.
     */
    public void showDownloadMenuChannel2(String filename, int camCnt, int pos) {//파일 다운로드 다이얼로그 - 2채널 (프론트, 후방1)
        this.mDownloadFilename = filename;
        this.mFilePosition = pos;
        this.mCameraNames = new String[camCnt + 1];
        this.mCameraNames[0] = mFrontName;
        mCameraNames[1] = mRear1Name;
        mCameraNames[2] = sortString[mOrder];

        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_download_title), mDownloadButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    /**
     * pos here carries the row's packed channel word, and order carries the device file index. The
     * slot count comes from the low byte b[3], and the flags in b[0] and b[1] decide which rear
     * labels appear.
     */
    public void showDownloadMenuChannel3(String filename, int pos, int order) {
        this.mDownloadFilename = filename;
        this.mFilePosition = order;
        byte[] b = intTobyte(pos);
        byte m1 = b[0];
        byte m2 = b[1];
        this.mCameraNames = new String[b[3] + 1];
        mCameraNames[0] = mFrontName;
        int str_num = 1;
        if (m1 == 1) {
            mCameraNames[str_num++] = mRear1Name;
        }
        if (m2 == 1) {
            mCameraNames[str_num++] = mRear2Name;
        }
        mCameraNames[str_num++] = sortString[mOrder];
        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_download_title), mDownloadButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

    /**
     * Works like the three-camera download menu, with b[2] adding rear 3. The number of slots is
     * again b[3] + 1.
     */
    public void showDownloadMenuChannel4(String filename,int pos, int order) {
        this.mDownloadFilename = filename;
        this.mFilePosition = order;
        byte[] b = intTobyte(pos);
        byte m1 = b[0];
        byte m2 = b[1];
        byte m3 = b[2];
        this.mCameraNames = new String[b[3] + 1];
        mCameraNames[0] = mFrontName;
        int str_num = 1;
        if (m1 == 1) {
            mCameraNames[str_num++] = mRear1Name;
        }
        if (m2 == 1) {
            mCameraNames[str_num++] = mRear2Name;
        }
        if (m3 == 1) {
            mCameraNames[str_num++] = mRear3Name;
        }
        mCameraNames[str_num++] = sortString[mOrder];
        mCustomDialog3 = new CustomDialog3(getContext(), getResources().getString(R.string.file_download_title), mDownloadButtonClickListeners, mCameraNames);
        mCustomDialog3.show();
    }

   /**
    * Created on the UI thread, because this may be called before the view is attached. The dialog
    * is stored in the static field so that addItems and checkUpdate can close it.
    * setCancelable(false) stops the back key from closing it.
    */
   public void FilListDialog() {
       getActivity().runOnUiThread(new Runnable() {
           public void run() {
               String message = getResources().getString(R.string.file_list_loading);
               mProgressDialog2 = new ProgressDialog(getContext(), R.style.StyledDialog);
               mProgressDialog2.setTitle("");
               mProgressDialog2.setMessage(message);
               mProgressDialog2.show();
               mProgressDialog2.setCancelable(false);
           }
       });
   }

    /**
     * ByteBuffer writes in big-endian order, so the most significant byte comes first. For
     * example, 258 gives {0, 0, 1, 2}, and b[3] is the lowest byte.
     */
    public static byte[] intTobyte(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

     public void pressBackButton() {
         String title  = getResources().getString(R.string.app_exit);
         String message = getResources().getString(R.string.app_exit_quest);
         mCustomDialog2 = new CustomDialog2(getContext(), title, message, backButtonLeftListener, backButtonRightListener);
         mCustomDialog2.show();
     }

     /**
      * Back asks for confirmation through CustomDialog2. Home kills the process at once, without
      * the disconnect command that QuitApp sends.
      */
     public void myOnKeyDown(int keyCode) {
         if (keyCode == KeyEvent.KEYCODE_BACK ){
             pressBackButton();
         }else if (keyCode == KeyEvent.KEYCODE_HOME ) {
             android.os.Process.killProcess(android.os.Process.myPid());
         }
     }

     /**
      * complete_popup dismisses mCustomDialog3 first, so a download menu must have been opened
      * before this runs. That holds after any download.
      */
     public void displayInfoAlert(String strTitle, String strMessage) {
         String confirmStr = MainActivity.context.getResources().getString(R.string.action_confirm);
         complete_popup(strTitle,strMessage,confirmStr);
     }

     /**
      * Confirming relaunches MainActivity, finishes the host activity and closes the protocol
      * socket. The process is killed two seconds later. The dialog cannot be cancelled, so the
      * user must confirm.
      */
     public void displayFileDownAlert(String strTitle, String strMessage) {
         String confirmStr = MainActivity.context.getResources().getString(R.string.action_confirm);
         AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.context, R.style.AlertDialogStyle);
         b.setMessage(strMessage).setCancelable(false).setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 Intent intent = new Intent(getContext(), MainActivity.class);
                 getContext().startActivity(intent);
                 getActivity().finish();
                 MainProtocol.finishSocket();
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         android.os.Process.killProcess(android.os.Process.myPid());
                     }
                 }, 2000);
             }
         });

         AlertDialog alert = b.create();
         alert.setTitle(strTitle);
         alert.setIcon(R.drawable.ic_launcher);
         alert.show();
     }

     /**
      * The home key is watched only while the fragment is in the foreground, so a home press from
      * another screen does not call QuitApp.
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
     * Closes the menu that started the download, then shows the one-button result dialog. Its
     * button only dismisses the dialog.
     */
    public void complete_popup(String title,String contents,String button_name) {
        mCustomDialog3.dismiss();
        mCustomDialog4 = new CustomDialog4(getContext(), title, contents, button_name, downloadcomplete_popup_leftListener);
        mCustomDialog4.show();
    }

    /////////////////////////////////////////////////////////////////////////////////////

    View mView;

    /**
     * These are the what codes for mProgressHandler. BEGIN opens the dialog, ADDSIZE adds arg1
     * bytes, COMPLETE marks the transfer done, and END closes it.
     */
    private final int PROGRESS_BEGIN = 0;
    private final int PROGRESS_ADDSIZE = 1;
    private final int PROGRESS_COMPLETE = 2;
    private final int PROGRESS_END = 3;

    HomeWatcher mHomeWatcher;
    private String mFileType;
    private int mFilePosition;
    private String mDownloadFilename;
    /**
     * Reset by TCPClient before it starts the audio thread. Set to true by TCPClientAudio only
     * after the audio file is fully written.
     */
    private boolean mbAudioDownloadComplete;
    /**
     * Never reset, so each instance's timer runs only once.
     */
    int time_sec = 0;
    /**
     * Counts time_sec up to 6, sleeping one second per step. The dialog is dismissed only if it
     * exists when time_sec reaches 5 or 6.
     */
    private final Thread checkUpdate = new Thread() {

        // An interrupt ends the timer early without dismissing the loading dialog.
        public void run() {
            while (time_sec <= 5) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                time_sec++;
                if (time_sec >= 5) {
                    if (mProgressDialog2 != null) {
                        mProgressDialog2.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Confirms exit: it closes the question dialog and then runs the one-shot QuitApp.
     */
    private final View.OnClickListener backButtonLeftListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCustomDialog2 != null) mCustomDialog2.dismiss();
            QuitApp();
        }
    };

    private final View.OnClickListener backButtonRightListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCustomDialog2 != null) mCustomDialog2.dismiss();
        }
    };

    /**
     * Runs on the main looper, so worker threads can show dialogs. msg.obj must be a two-element
     * {title, message} String array.
     */
    @SuppressLint("HandlerLeak")
    final Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            String[] strArr = (String[]) msg.obj;
            displayInfoAlert(strArr[0], strArr[1]);
        }
    };

    /**
     * Same message format as displayAlertHandler, but it leads to the restart dialog instead of
     * the info popup.
     */
    @SuppressLint("HandlerLeak")
    final Handler displayAlertFileDownFailHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            String[] strArr = (String[]) msg.obj;
            displayFileDownAlert(strArr[0], strArr[1]);
        }
    };

    /**
     * Each play button closes the menu first. A label that maps to -1, such as the sort label,
     * does nothing further.
     */
    private final View.OnClickListener playButton1Listener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog3.dismiss();
            int index = selectChannel(0);
            if (index >= 0) {
                requestPlay(mFileType, mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener playButton2Listener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog3.dismiss();
            int index = selectChannel(1);
            if (index >= 0) {
                requestPlay(mFileType, mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener playButton3Listener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog3.dismiss();
            int index = selectChannel(2);
            if (index >= 0) {
                requestPlay(mFileType, mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener playButton4Listener = new View.OnClickListener() {
        public void onClick(View v) {
            mCustomDialog3.dismiss();
            int index = selectChannel(3);
            if (index >= 0) {
                requestPlay(mFileType, mFilePosition, index);
            }
        }
    };

    /**
     * The download buttons leave the menu open, because requestDownload dismisses it itself before
     * scheduling the transfer.
     */
    private final View.OnClickListener downloadButton1Listener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = selectChannel(0);
            if (index >= 0) {
                requestDownload(mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener downloadButton2Listener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = selectChannel(1);
            if (index >= 0) {
                requestDownload(mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener downloadButton3Listener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = selectChannel(2);
            if (index >= 0) {
                requestDownload(mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener downloadButton4Listener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = selectChannel(3);
            if (index >= 0) {
                requestDownload(mFilePosition, index);
            }
        }
    };

    private final View.OnClickListener downloadcomplete_popup_leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCustomDialog4 != null) mCustomDialog4.dismiss();
        }
    };

    //Step1 play버튼 이벤트
    private int selectChannel(int cameraIndex) {
        // Matches by label, not by position, because the menus skip absent cameras. With names
        // [front, rear 2, sort], button 1 returns 2, and the sort label returns -1.
        String name = mCameraNames[cameraIndex];
        if (name.equals(mFrontName)) {
            return 0;
        } else if (name.equals(mRear1Name)) {
            return 1;
        } else if (name.equals(mRear2Name)) {
            return 2;
        } else if (name.equals(mRear3Name)) {
            return 3;
        } else {
            return -1;
        }
    }

    //Step2 비디오 뷰 변환
    private void requestPlay(String type, int filePosition, int selChannel) {    //activity 변환
        // MainFileFreeView reads these keys, including "file_stae" exactly as spelled, so a
        // renamed key would reach it empty.
        Intent intent = new Intent(getContext(), MainFileFreeView.class);
        intent.putExtra("file_index", filePosition);
        intent.putExtra("file_stae", type);
        intent.putExtra("file_ch", selChannel);
        startActivity(intent);
    }

    //Step1 다운로드 버튼 이벤트
    private void requestDownload(final int filePosition, final int selChannel) {
        // The letter appended to the local file name is chosen by channel, so channel 2 gives "C".
        // The one-element array lets the 2000 ms runnable read the thread that the 500 ms runnable
        // creates.
        final String[] chStr = {"A", "B", "C", "D"};
        final Thread[] waitThread = new Thread[1];
        mCustomDialog3.dismiss();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                Bundle bundle = getArguments();
                String type = bundle.getString("Fragment");
                // The flag is raised before the command is sent, so a fast reply that onReceive
                // clears cannot be overwritten afterwards.
                sbWaitingResp = true;
                // Each category sends its own type byte and code, and an unknown category falls
                // back to the normal pair.
                if (Objects.equals(type, "normal")) {
                    MainProtocol.sendCommandFileDownload(filePosition, selChannel, (byte) 0x00, 6);
                }else if (Objects.equals(type, "event")){
                    MainProtocol.sendCommandFileDownload(filePosition, selChannel, (byte) 0x01, 7);
                }else if (Objects.equals(type, "park")){
                    MainProtocol.sendCommandFileDownload(filePosition, selChannel, (byte) 0x02, 8);
                }else if (Objects.equals(type, "dual_saving")){
                    MainProtocol.sendCommandFileDownload(filePosition, selChannel, (byte) 0x03, 14);
                }else{
                    MainProtocol.sendCommandFileDownload(filePosition, selChannel, (byte) 0x00, 6);
                }

                // Polls until onReceive clears the flag, or for at most 102 sleeps of 100 ms.
                // PROGRESS_BEGIN is sent in either case, using whatever sFileSize holds at that
                // moment.
                waitThread[0] = new Thread(new Runnable() {
                    public void run() {
                        for(int i = 0; sbWaitingResp == true; i++) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (i > 100) break;
                        }
                        sendMessageToProgressHandler(PROGRESS_BEGIN, 0);
                    }
                });
                waitThread[0].start();
            }
        }, 500);

        // This runnable is posted to the same looper as the 500 ms one above, so it runs after
        // that runnable has sent the download command. Its thread waits for the wait loop to
        // return before the sockets open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mDownloadFilename is read when this runs, 2 s after the press, not when the
                // button was tapped. For example, "NAME" with channel 1 becomes "NAMEB".
                String str = mDownloadFilename + chStr[selChannel];      //파일이름
                final TCPClient tcpClient = new TCPClient(str, selChannel);
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        try {
                            waitThread[0].join();
                        } catch (InterruptedException e) {
                            return;
                        }
                        tcpClient.run();
                    }
                });//네트워크 사용하는 스레드 시작
                th.start();
            }
        }, 2000);
    }

    private Handler mProgressHandler;
    /**
     * Safe to call from any thread. The worker threads and the wait thread all post here, and
     * their messages are handled in order on the main looper.
     */
    private void sendMessageToProgressHandler(int cmdId, int data) {
        Message msg = new Message();
        msg.what = cmdId;
        msg.arg1 = data;
        mProgressHandler.sendMessage(msg);
    }

    /**
     * Starts as true and is cleared by the first QuitApp call. It is never set back within the
     * process.
     */
    static boolean bQuitAppFirst = true;
    static WifiManager wifiManager;

    /**
     * sFileSize is written by onReceive and read when PROGRESS_BEGIN creates the dialog.
     * sbWaitingResp is volatile because one thread writes it and the polling thread reads it.
     */
    static int sFileSize;
    static volatile boolean sbWaitingResp;
    public static MainProtocol.CNSResultFileStart fileInfo;
    public static DownloadProgress mProgressDialog;

   private static native int naPrepare(String fileName, String audioName, int channel);
    private static native int naInit(String fileName, String audioName, String saveName, int channel);
    private static native int naSetSurface(Surface surface);
    private static native int[] naGetVideoRes();
    private static native int naSetup(int videoWidth, int videoHeight);
    private static native int naPlay();
    private static native void naStop();
    private static native int renderFrame(Bitmap bitmap);
    private static native int naIsFirstFrameReceived();
    private static native int naFileAvi();

    ///////////////////////////////////////////////////////////////////////////////////////////
    public static class MyItem{
        /**
         * sCustId is the shown text and the sort key. strDownLoadName is the base of the download
         * name. sCustId2 is the channel value as text, and order is the device's index for the
         * file.
         */
        String sCustId;
        String strDownLoadName;
        String sCustId2;
        int order;
        MyItem(String strCustId, String strDownLoadName,String sCustId2,int order){
            this.order = order;
            this.sCustId = strCustId;
            this.strDownLoadName = strDownLoadName;
            this.sCustId2 = sCustId2;
        }
    }

    /**
     * The constructor stores the data list in the outer alSrc rather than in a field of its own,
     * so the fragment and the adapter share one list.
     */
    class MyListAdapter extends BaseAdapter {  //Adapter는 어떤 데이터 배열을 화면에 보여줄 때 사용되는 객체
        Context context;
        LayoutInflater lInflater;  //XML을 정상적으로 읽기 위해 객체
        int layout;

        public MyListAdapter(Context context, int layout, ArrayList<MyItem> data) {  //각 종 초기화
            this.context = context;
            lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alSrc = data;
            this.layout = layout;
        }

        @Override
        public int getCount() {
            return alSrc.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the display text followed by the channel text. onItemClick cuts this string
            // apart by fixed offsets.
            return alSrc.get(position).sCustId + alSrc.get(position).sCustId2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {   //각각 항목이 화면에 보일때, 화면밖으로 나갔을때
            // Recycled rows are refilled and get a new click listener each time, so the listener
            // always captures the row's current position.
            if (convertView == null) {
                convertView = lInflater.inflate(layout, parent, false);
            }
            if (pos < alSrc.size()) {
                TextView tv1 = convertView.findViewById(R.id.tvCoustId);
                tv1.setText(alSrc.get(pos).sCustId);
                tv1.setTextColor(Color.parseColor("#FFFFFF"));
                tv1.setTextSize(18);

                TextView tv2 = convertView.findViewById(R.id.tvCoustId2);
                tv2.setText(alSrc.get(pos).sCustId2);
                // The channel text is bound to the row but hidden. It is kept only so getItem and
                // the click handlers can read it.
                tv2.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);
                Button btn_down = convertView.findViewById(R.id.sendBtn);  //다운로드 버튼
                if (MainActivity.themeNum == 0) btn_down.setBackgroundResource(R.drawable.icon_download);
                else if (MainActivity.themeNum == 1) btn_down.setBackgroundResource(R.drawable.icon_download_y);

                btn_down.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // down_pos ends up holding the item's device index (order), not the row
                        // position.
                        down_pos = pos;
                        String name = alSrc.get(pos).strDownLoadName;
                        String state = alSrc.get(pos).sCustId2;
                        down_pos = alSrc.get(pos).order;
                        String down_name;
                        // A name containing "PT" keeps its first 18 characters, and any other name
                        // keeps 17.
                        if (name.contains("PT")) {
                            down_name = name.substring(0, 18);
                        }else{
                            down_name = name.substring(0, 17);
                        }
                        // The four-camera list and the packed-word list both parse sCustId2 as a
                        // packed int. Any other version uses "2" for two cameras and one camera
                        // otherwise.
                        if (MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 ) {
                            showDownloadMenuChannel4(down_name, Integer.parseInt(state),down_pos);
                        }else if (MainProtocol.VER_CHECK == 16 || MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29 || MainProtocol.VER_CHECK == 32  || MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36){
                            showDownloadMenuChannel3(down_name, Integer.parseInt(state),down_pos);
                        }else{
                            if (state.equals("2")) {
                                showDownloadMenuChannel2(down_name, 2, down_pos);
                            } else {
                                showDownloadMenuChannel1(down_name, 1, down_pos);
                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    //******************************정렬 설정 부분*************************************//
    private static final Comparator<MyItem> myComparator2 = new Comparator<MyItem>() {
        // Compares the display text as plain strings, by character code. For example, "A10" sorts
        // before "A9".
        @Override
        public int compare(MyItem o1, MyItem o2) {
            return o1.sCustId.compareTo(o2.sCustId) ;
        }
    };

    /**
     * mOrder indexes sortString, so only 0 or 1 is ever stored.
     */
    int down_pos = 0;
    int mOrder = 0;
    /**
     * Flips the saved order between 0 and 1, requests the list again with it, and saves the new
     * value with apply(). It then cancels the menu.
     */
    private final View.OnClickListener sortListListener = new View.OnClickListener() {
        public void onClick(View v) {
            MainFileListView_blackbox2 adf = new MainFileListView_blackbox2();
            SharedPreferences sharedPref = getActivity().getSharedPreferences("save_edit", Context.MODE_PRIVATE); //정렬 색인
            mOrder = sharedPref.getInt("save_edit", 0);
            if (mOrder == 0) {
                mOrder = 1;
            } else {
                mOrder = 0;
            }
            adf.requestFileList(mOrder, recordType);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("save_edit", mOrder);
            editor.apply();
            mCustomDialog3.cancel();
        }
    };
}
