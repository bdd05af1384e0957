/*
 * Lists saved photos and lets the user open, share or delete them. On Android Q and later each
 * action finds the image in MediaStore by RELATIVE_PATH Pictures/MyDean/Photo/ and exact
 * DISPLAY_NAME, then uses its content URI; on older versions it uses files in the mRoot folder
 * that onCreateView prepares. onResume rebuilds the list through insertQueryDataToListView, whose
 * addItems calls fill the static marItem a moment later via a Handler. A tap opens MainPhotoView,
 * a long press shares, and a swipe opens a confirm dialog whose accept button runs deleteDir2.
 * QuitApp, reached from the Home key or the exit dialog, disconnects and ends the process.
 */
package com.drasalin;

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

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MainFileListViewPhoto extends Fragment {
	View mView;
	/**
	 * Static, and set in onCreateView, so the static helpers and the MediaStore queries reach the
	 * fragment's context.
	 */
	private static Context mContext;
	public static MyListAdapter mMyAdapte;
	public static MainFileListViewPhoto activity = null;
	public static ListView mListView;
	/**
	 * Replaced with a new list on every rebuild; the runnables posted by addItems read this field
	 * when they run, so they fill whichever list is current at that moment.
	 */
	public static ArrayList<MyItem> marItem;
	public static MyItem items;
	private String mRoot;
	
	public int COMPARETYPE_NAME	   = 0;
	public int COMPARETYPE_DATE	   = 1;
	private String m_filepath = "";
	/**
	 * Guard that lets QuitApp's shutdown run only once per process, even if Home and the exit
	 * dialog both fire.
	 */
	static boolean bQuitAppFirst = true;	
	static WifiManager wifiManager = null;
	HomeWatcher mHomeWatcher;


	/**
	 * The second call and later ones return at once. The disconnect command is sent right away,
	 * and the socket is only closed one second later on the calling thread's Looper, after which
	 * Wi-Fi is turned off if it is on and the process is killed.
	 */
	static void QuitApp() {		
		if (!bQuitAppFirst) return; 
		bQuitAppFirst = false;
		
		MainProtocol.sendCommandDisconnection();
		
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				MainProtocol.finishSocket();

				if (wifiManager != null) {
					if (wifiManager.isWifiEnabled() == true)
						wifiManager.setWifiEnabled(false);
				}
					
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);				
			}
		}, 1000);			
	}
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = this;

		MainActivity.currentclassNum = 4;
		getActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);

		mView = inflater.inflate(R.layout.activity_filelistview5, container, false);
		
		mContext = getContext();
		
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		// permitAll lifts every StrictMode thread check on this thread, so disk or network work on
		// the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		MainFreeView.sPreviewStopFlag = 1;

		mListView = mView.findViewById(R.id.moreList);
		marItem = new ArrayList<MyItem>();
		mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		mMyAdapte.notifyDataSetInvalidated();

		// marItem is empty here, and myComparator reports every pair as equal, so this stable sort
		// keeps the order unchanged.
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
                            	String filepath;

                            	for (int position : reverseSortedPositions) {
                            		String tmpfilepath = ((String)listView.getAdapter().getItem(position));
                            		// getItem returns the file name with sCustId2 ("1") appended,
                            		// so dropping the last character gives the name back.
                            		filepath = tmpfilepath.substring(0, tmpfilepath.length() - 1);
                            		// Nothing is removed yet: DialogSimple only records the name
                            		// and shows the confirm dialog, and deletion happens when the
                            		// user accepts it.
                            		DialogSimple(filepath);
                            	}
                                
                                mMyAdapte.notifyDataSetChanged();
                            }
                        });
        
		mListView.setOnTouchListener(touchListener);
		// Setting this scroll listener is required to ensure that during ListView scrolling,
        // we don't look for swipes.
		mListView.setOnScrollListener(touchListener.makeScrollListener());
		mMyAdapte.notifyDataSetChanged();
                
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            	String filepath = ((String)parent.getAdapter().getItem(position));
				// As in onDismiss, the trailing "1" from getItem must be
				// dropped before matching DISPLAY_NAME.
				String name = filepath.substring(0, filepath.length() - 1);

				// On Q and later the name is matched against MediaStore rows to get the _ID, and
				// MainPhotoView receives a content URI string. Below Q it receives the absolute
				// path mRoot + name in the same "filename" extra.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) 
				{
					Cursor c = mContext.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{
									MediaStore.MediaColumns.DISPLAY_NAME,
									MediaStore.MediaColumns._ID
							},
							MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
							new String[]{Environment.DIRECTORY_PICTURES + "/MyDean/Photo/"},
							MediaStore.MediaColumns.DISPLAY_NAME + " ASC"
					);

					if (c != null) {
						while(c.moveToNext()) {
							// compareTo == 0 is an exact, case-sensitive match, so "a.jpg" never
							// matches "A.jpg".
							if(name.compareTo(c.getString(0)) == 0) {
								long id1 = c.getLong(1);
								Uri path = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id1);
								Intent viewIntent = new Intent(getContext(), MainPhotoView.class);
								viewIntent.putExtra("filename", path.toString());
								startActivity(viewIntent);
								// Opens only the first matching row.
								break;
							}
						}
						c.close();
					}
				}
				else
				{
					Intent viewIntent = new Intent(getContext(), MainPhotoView.class);
					viewIntent.putExtra("filename", mRoot + name);
					startActivity(viewIntent);
				}
             }
		});	

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	String filepath = ((String)parent.getAdapter().getItem(position));
				String name = filepath.substring(0, filepath.length() - 1);
				
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) 
				{
					Cursor c = mContext.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{
									MediaStore.MediaColumns.DISPLAY_NAME,
									MediaStore.MediaColumns._ID
							},
							MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
							new String[]{Environment.DIRECTORY_PICTURES + "/MyDean/Photo/"},
							MediaStore.MediaColumns.DISPLAY_NAME + " ASC"
					);
					
					if (c != null) {
						// Unlike the tap handler there is no break, so the scan goes on after a
						// match and any further row with the same name also starts a chooser.
						while(c.moveToNext()) {
							if(name.compareTo(c.getString(0)) == 0) {
								long id1 = c.getLong(1);
								final Uri path = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id1);
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								// Lets the receiving app read the shared URI.
								shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								shareIntent.setType("image/*");
								shareIntent.putExtra(Intent.EXTRA_STREAM, path);
								Intent chooserIntent = Intent.createChooser(shareIntent, "");
								startActivity(chooserIntent);	
							}
						}
						c.close();
					}
				}
				else
				{  
					File existFile = new File(mRoot, name);
					// The authority string must match a FileProvider declared in the manifest, and
					// the file must lie within that provider's configured paths, or getUriForFile
					// throws.
					final Uri path = FileProvider.getUriForFile(mContext, "com.drasalin.fileprovider", existFile);
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, path);
					Intent chooserIntent = Intent.createChooser(shareIntent, "");
					startActivity(chooserIntent);
				}
              // Returning true consumes the long press, so onItemClick does not also fire for it.
              return true;
            }
		});	      

		// mRoot is set only below Q and only when storage is mounted. On Q and later it stays
		// null, which is harmless because every Q path ignores it.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) 
		{
			String sDirState = Environment.getExternalStorageState();
			if (sDirState.equals(android.os.Environment.MEDIA_MOUNTED)) {
				File src = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				
				mRoot = src + "/MyDean/PHOTO/";
				File repositoryDir = new File(mRoot);
				// Creates the folder on first use so that listFiles and File.delete have a
				// directory to work in.
				if (!repositoryDir.exists()) repositoryDir.mkdirs();
			}
		}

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
				
	    // Kept static so QuitApp can turn Wi-Fi off.
	    wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		return mView;
	}
	
	private void DialogSimple(String filepath) 
	{
		// Shared with delete_leftListener, which reads it when the user confirms. A second swipe
		// before then replaces the stored name.
		m_filepath = filepath;

		msgDeleteConfirm();
	}
	
	/**
	 * A plain delete works for items the app owns. On Q and later, removing another app's item
	 * throws RecoverableSecurityException: the system consent screen is launched, and the URI is
	 * parked in mPendingDeleteUri for onActivityResult to retry. Any other SecurityException is
	 * rethrown as a RuntimeException.
	 */
	private void removeFile(Uri fileUri) {
    	try {  
    		mContext.getContentResolver().delete(fileUri, null, null);
	    } catch (SecurityException e) {

	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) 
	        {
	            if (e instanceof RecoverableSecurityException) {

	                RecoverableSecurityException exception = ((RecoverableSecurityException) e);
	                IntentSender intentSender = exception.getUserAction().getActionIntent().getIntentSender();
	
	                try {
	                	// Request code 0; the delete is retried in onActivityResult once allowed.
	                	mPendingDeleteUri = fileUri;
	                	startIntentSenderForResult(intentSender, 0, null, 0,0, 0, null);
	                } catch (IntentSender.SendIntentException ex) {
	                	ex.printStackTrace();
	                }
	            } else {
	                throw new RuntimeException(e.getMessage(), e);
	            }
	        } else {
	            throw new RuntimeException(e.getMessage(), e);
	        }
	    }
	}	

	private Uri mPendingDeleteUri;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Retries only for request code 0 with RESULT_OK. Clearing the pending URI first means a
		// repeated result cannot delete twice.
		if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK && mPendingDeleteUri != null) {
			Uri uri = mPendingDeleteUri;
			mPendingDeleteUri = null;
			removeFile(uri);
		}
	}

	/**
	 * Takes a bare display name, without the trailing "1". On Q and later it deletes the first
	 * MediaStore row with that exact name; below Q it deletes mRoot/name and ignores the boolean
	 * that File.delete returns. Either way the list is then rebuilt.
	 */
	public void deleteDir2(String filepath)
	{
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) 
		{
			Cursor c = mContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{
							MediaStore.MediaColumns.DISPLAY_NAME,
							MediaStore.MediaColumns._ID
					},
					MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
					new String[]{Environment.DIRECTORY_PICTURES + "/MyDean/Photo/"},
					MediaStore.MediaColumns.DISPLAY_NAME + " ASC"
			);
			
			if (c != null) {
				while(c.moveToNext()) {
					if(filepath.compareTo(c.getString(0)) == 0) {
						String uriImageString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + c.getString(1);
						removeFile(Uri.parse(uriImageString));
						break;
					}
				}
				c.close();
			}
		}
		else
		{
			File sampleImageFile = new File(mRoot, filepath);
			sampleImageFile.delete();
		}
		
		insertQueryDataToListView(mRoot);

	}

	/**
	 * The adapter created at the end is bound to a list that is still empty: each addItems call
	 * adds its row about 100 ms later and notifies the adapter then. strPath is read only below Q.
	 */
	public void insertQueryDataToListView(String strPath) {
		File files[];

		marItem = new ArrayList<MainFileListViewPhoto.MyItem>();
		
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) 
		{
			Cursor c = mContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{
							MediaStore.MediaColumns.DISPLAY_NAME,
							MediaStore.MediaColumns._ID
					},
					MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
					new String[]{Environment.DIRECTORY_PICTURES + "/MyDean/Photo/"},
					MediaStore.MediaColumns.DISPLAY_NAME + " ASC"
			);
			
			if (c != null) {
				while(c.moveToNext()) {
					// Rows arrive in DISPLAY_NAME ascending order, and each gets the value 1 that
					// getItem later appends.
					addItems(c.getString(0), 1);
				}
				c.close();
			}
		}    		
		else
		{
			File f = new File(strPath);
			files = f.listFiles();
			
			if (files != null) {
				// Arrays.sort runs after this sort, so the final order is File's natural pathname
				// order.
				files = sortFileList(files, COMPARETYPE_DATE);
				Arrays.sort(files);
				for (File file : files) {
					addItems(file.getName(), 1);
				}
			}
		}
		
		mMyAdapte = new MyListAdapter(getContext(), R.layout.activity_fileview_item, marItem);
		mListView.setAdapter(mMyAdapte);
		mMyAdapte.notifyDataSetChanged();
	}

	/**
	 * Sorts the array in place and returns the same array. Names are compared, or lastModified
	 * values turned into decimal text, using String.compareTo. Any other compareType leaves both
	 * strings empty, so every pair compares equal.
	 */
	public File[] sortFileList(File[] arrFiles, final int compareType) {
		Arrays.sort(arrFiles, new Comparator<Object>() {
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

		return arrFiles;
	}

	/**
	 * A new Handler() binds to the calling thread's Looper, so this must be called on a thread
	 * that has one, normally the main thread.
	 */
	public static void addItems(final String filename, final int filech){
		Runnable pr = new Runnable() { 
		 public void run(){ 
			 	items=new MyItem(filename, String.valueOf(filech));
			 	marItem.add(items);
			 	mMyAdapte.notifyDataSetChanged();
		 	} 
 		}; 
 		Handler h=new Handler(); 
 		h.postDelayed(pr, 100);
 	}

	@Override
    public void onPause() {
		// Pairs with startWatch in onResume, so Home presses are only watched while this fragment
		// is in front.
		mHomeWatcher.stopWatch();
        super.onPause();
    }
	

	class MyListAdapter extends BaseAdapter {
		Context cContext;
		LayoutInflater lInflater;
		ArrayList<MyItem> alSrc;
		int layout;

		public MyListAdapter(Context context, int layoutlist, ArrayList<MyItem> arSrc){
			cContext = context;
			lInflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alSrc = arSrc;
			layout = layoutlist;
		}
    	
     	public int getCount(){
     		return alSrc.size();
     	}
     	public Object getItem(int position){
     		// Returns the name joined to the second field; for a name "a.jpg" and value "1" this
     		// gives "a.jpg1", which is why the callers drop the last character.
     		return alSrc.get(position).sCustId+alSrc.get(position).sCustId2;
     	}
     	public long getItemId(int position){
     		return position;
     	}
     	public View getView(int position, View convertView,	ViewGroup parent){
        View view=convertView;
     	// Reuses a recycled row if one is given and inflates the layout only when none is.
     	if(view==null){
     		view=lInflater.inflate(layout, parent, false);
     	}
     	TextView catname=view.findViewById(R.id.tvCoustId);
		catname.setText(alSrc.get(position).sCustId);
		catname.setTextColor(Color.parseColor("#FFFFFF")); 
		catname.setTextSize(18);  
		TextView pcount=view.findViewById(R.id.tvCoustId2);
		pcount.setText(alSrc.get(position).sCustId2);
		// Only the name is shown; the second text view and the send button are hidden in every
		// row.
		view.findViewById(R.id.tvCoustId2).setVisibility(View.GONE);
		view.findViewById(R.id.sendBtn).setVisibility(View.INVISIBLE);

		return view;
    	}   
    }

	/**
	 * Returns 0 for every pair, so sorting with it never reorders anything.
	 */
	private static final Comparator<Object> myComparator = new Comparator<Object>() {
		private final Collator collator = Collator.getInstance();

		public int compare(Object o1, Object o2) {
			return 0;
		}
	};	

	/**
	 * Holds one row: sCustId is the display name, and sCustId2 is String.valueOf(filech).
	 */
	public static class MyItem {
		String sCustId;
		String sCustId2;

		MyItem(String sCustId, String sCustId2){
			this.sCustId = sCustId;
			this.sCustId2 = sCustId2;
		}
	}

	/**
	 * One field serves both the exit dialog and the delete dialog; each show replaces the
	 * reference, so the dismiss calls act on the latest dialog.
	 */
	private CustomDialog2 mCustomDialog2;

	public void backbtn() {
		String strMsg = getResources().getString(R.string.app_exit_quest);		
		String strTitle = getResources().getString(R.string.app_exit);		
		mCustomDialog2 = new CustomDialog2(getContext(), 
				strTitle, strMsg, backbtn_leftListener, backbtn_rightListener);		
		mCustomDialog2.show();
	}

	private View.OnClickListener backbtn_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

			// Dismisses before quitting, and QuitApp's guard ignores a repeated tap.
			QuitApp();
		}
	};

	private View.OnClickListener backbtn_rightListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}			
		}
	};

	public void msgDeleteConfirm() {
		String strTitle = getResources().getString(R.string.action_remove);		
		String strMsg = getResources().getString(R.string.file_remove_quest);
		
		mCustomDialog2 = new CustomDialog2(getContext(), strTitle, strMsg,
				delete_leftListener, delete_rightListener);
		mCustomDialog2.show();
	}

	private View.OnClickListener delete_leftListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Deletes before dismissing, so the list is rebuilt while the dialog is still up.
			deleteDir2(m_filepath);

			if(mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};

	private View.OnClickListener delete_rightListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}
		}
	};
	
	/**
	 * Only the Back key is handled; it asks whether to exit instead of leaving straight away.
	 */
	public void myOnKeyDown(int keyCode) {
		switch (keyCode) {
  			case KeyEvent.KEYCODE_BACK:
  				backbtn();
				break;
		}
	}
		
	@Override
	public void onResume() {
		mHomeWatcher.startWatch();
		// Rebuilds the list on every resume, using the mRoot that onCreateView set.
		insertQueryDataToListView(mRoot);
		super.onResume();
	}
}
