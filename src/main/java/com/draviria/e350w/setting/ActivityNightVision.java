/*
 * Lets the user pick the two night-vision values of a connected device from two lists that share
 * one set of option titles. Each list controls one slot of the night-vision pair. A click sends
 * the whole pair as a command. The list stays locked until the static onReceive gets the reply; on
 * success the reply copies the pending choices into the shared config and refreshes both lists.
 * Most state is static, so the main-looper handlers and onReceive act on the screen created last.
 * Leaving the screen without the back key closes the socket, turns Wi-Fi off and ends the process.
 */
package com.draviria.e350w.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.e350w.utils.Logger;
import com.draviria.e350w.utils.Utils;
import com.drasalin.CustomDialog4;
import com.drasalin.HomeWatcher;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainFreeView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;

public class ActivityNightVision extends Activity
{
	/**
	 * Static so the static handlers, dialogs and onReceive can reach the current screen; each
	 * onCreate overwrites these with the newest instance's objects.
	 */
	private static Context mContext;
	private static ListView mListView;
	private static ListView mListView2;
	private ArrayList<SettingSelectItem> mAlSettingSelectList;
	private ArrayList<SettingSelectItem> mAlSettingSelectList2;
	private static SettingSelectAdapter mSettingSelectAdapter;
	private static SettingSelectAdapter2 mSettingSelectAdapter2;
	private static CNSConfig mConfig;
	/**
	 * Pending choices: slot 0 for the first list, slot 1 for the second. On a success reply
	 * onReceive copies them into mConfig.nNightVision.
	 */
	private static int mSelectedOpt[] = new int[2];
	private static CustomDialog4 mCustomDialog4;
	/**
	 * Menu row chosen on the previous screen. It selects the option titles, and only row 30 sends
	 * commands or shows a check mark.
	 */
	private int mMunuPostion;
	HomeWatcher mHomeWatcher;
	public String SettingListName[] ;
	private TextView text_selectTitle;
	private static ProgressDialog mProgressDialog;
	private Toast mToast = null;
	private TextView tvDrive;
	private TextView tvPark;

	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_night_vision);
		mContext=this;
		
		tvDrive=findViewById(R.id.textview_drive);
		tvPark=findViewById(R.id.textview_park);
		
		Intent ItFromMA=getIntent();
		// Both extras are needed. Position defaults to 0, but a missing config leaves mConfig
		// null, and the clone below then throws.
		mMunuPostion=ItFromMA.getIntExtra("draviria.e350w.menu.position", 0);
		mConfig=(CNSConfig)ItFromMA.getParcelableExtra("draviria.e350w.config");
		
		mListView = findViewById(R.id.setting_select_listview);
		// Both lists get separate but identical item lists built from the same menu row.
		mAlSettingSelectList = getSettingListItems(mMunuPostion);
		mSettingSelectAdapter = new SettingSelectAdapter(ActivityNightVision.this, mAlSettingSelectList, mConfig, mMunuPostion,true);
		mListView.setAdapter(mSettingSelectAdapter);
		mListView.setOnItemClickListener(ibSettingSelectClickListener);
		
		mListView2 = findViewById(R.id.setting_select_listview2);
		mAlSettingSelectList2 = getSettingListItems(mMunuPostion);
		mSettingSelectAdapter2 = new SettingSelectAdapter2(ActivityNightVision.this, mAlSettingSelectList2, mConfig, mMunuPostion,true);
		mListView2.setAdapter(mSettingSelectAdapter2);	
		mListView2.setOnItemClickListener(ibSettingSelectClickListener2);
		
		SettingListName = getResources().getStringArray(R.array.setting_list);
		MainFreeView.UnExtVolt=0;
		text_selectTitle = findViewById(R.id.maipage);
		// Any themeNum other than 0 or 1 keeps the colours from the layout; the same holds for the
		// backgrounds below.
		if(MainActivity.themeNum==0)
		{
			//红主题
			text_selectTitle.setTextColor(Color.parseColor("#FF0000"));
		}
		else if(MainActivity.themeNum==1)
		{
			text_selectTitle.setTextColor(Color.parseColor("#E7B600"));
		}
		// opt wraps a copy of mConfig.nNightVision, so mConfig changes only when a reply reports
		// success.
		opt=new CNSSimpleIndex(mConfig.nNightVision.clone());
		// Seeds the pending pair from the current config, so a click on one list resends the other
		// slot unchanged.
		mSelectedOpt[0]=opt.getIndex1();
		mSelectedOpt[1]=opt.getIndex2();
		if(MainActivity.themeNum==0)
		{
			//红主题
			tvDrive.setBackgroundResource(R.drawable.border_bottom);
			tvPark.setBackgroundResource(R.drawable.border_bottom);
		}
		else if(MainActivity.themeNum==1)
		{
			tvDrive.setBackgroundResource(R.drawable.border_bottom1);
			tvPark.setBackgroundResource(R.drawable.border_bottom1);
		}
	}
	/**
	 * Handles the first list. The list is locked first and stays locked only after a command is
	 * sent; every early return unlocks it again.
	 */
	AdapterView.OnItemClickListener ibSettingSelectClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
			mListView.setEnabled(false);
			// A false flag means an earlier send failed; the click then only shows a toast and
			// sends nothing.
			if(mSettingSelectAdapter.getEnable() == false)
			{
				String str = getResources().getString(R.string.setting_error);
				displayInfoToast(str);
				mListView.setEnabled(true);
				return;
			}
			// Recorded before the menu and no-change checks, so a later success reply stores this
			// position even when no command went out for it.
			mSelectedOpt[0] = position;
			if (mMunuPostion != 30)
			{
				mListView.setEnabled(true);
				return;
			}
				
			// The position already matches the stored value, so nothing is sent. Example:
			// nNightVision {1,0}, click position 1: the list is unlocked and no command goes out.
			if (mConfig.nNightVision[0] == position)
			{
				mListView.setEnabled(true);
				return;
			}
				
			// Example: nNightVision {1,0}, click position 2. opt becomes {2,0}, is serialized and
			// sent. If the reply succeeds, mConfig becomes {2,0}.
			opt.setIndex1(position);
			if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_NIGHT_VISION, opt.getBytes(), 12) < 0)
			{
				displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
				
				// A failed send blocks further clicks on this list, and the back key reports the
				// flag to the caller. Both lists were already unlocked by displayInfoAlert.
				mSettingSelectAdapter.setEnable(false);
			}		
			}
	};
	/**
	 * Mirrors the first listener for slot 1 of the pair, using the second list, adapter and
	 * pending slot.
	 */
	AdapterView.OnItemClickListener ibSettingSelectClickListener2 = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
			mListView2.setEnabled(false);
			if(mSettingSelectAdapter2.getEnable() == false)
			{
				String str = getResources().getString(R.string.setting_error);
				displayInfoToast(str);
				mListView2.setEnabled(true);
				return;
			}
			mSelectedOpt[1] = position;
			if (mMunuPostion != 30)
			{
				mListView2.setEnabled(true);
				return;
			}
				
			if (mConfig.nNightVision[1] == position)
			{
				mListView2.setEnabled(true);
				return;
			}
				
			opt.setIndex2(position);
			if (MainProtocol.sendCommand(MainProtocol.NAT_CMD_NIGHT_VISION, opt.getBytes(), 12) < 0)
			{
				displayInfoAlert(getResources().getString(R.string.setting_title), getResources().getString(R.string.setting_save_error));
				
				mSettingSelectAdapter2.setEnable(false);
			}		
			}
	};
	protected void onStart()
	{
		// Set on every start. Only the back key clears it, so onStop can tell a back-key exit from
		// the screen leaving in any other way.
		MainProtocol.OnStopFlag2 = true;
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() 
	{
		// Runs when the screen stops without a back press. It tells the device the connection
		// state, closes the socket, turns Wi-Fi off and ends the process.
		if(MainProtocol.OnStopFlag2)
		{
			MainProtocol.CNSSimpleIndex opt = new  MainProtocol.CNSSimpleIndex();
			opt.setIndex(0);
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, opt.getBytes(), -1);
			MainProtocol.finishSocket();
			// Blocks the main thread for 100 ms after closing the socket, before Wi-Fi is turned
			// off.
			SystemClock.sleep(100);
			WifiManager wifi_manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi_manager.isWifiEnabled())
			{
				wifi_manager.setWifiEnabled(false);
			}
			
			// With mShareValue other than 1, the main screen is finished and the process is killed
			// at once. Otherwise this screen finishes, and the kill runs 1500 ms later through a
			// handler on the main looper.
			if(MainFileListView.mShareValue != 1)
			{
				Logger.e("mShareValue 99999_I: " + MainFileListView.mShareValue);
				if (MainActivity.activity != null)
				{
					Logger.e("MainActivity.activity.finish();");
					MainActivity.activity.finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
			else
			{ 
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() 
				{
					public void run() 
					{
						Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 1500);
				finish();	
				
			}	
		}
		else
		{
			Logger.e("\u0411\u0427\u0411\u0446\u0451?\u0410\u042a");
		}
		super.onStop();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	
	
	/**
	 * 重写返回键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// Clearing the flag stops onStop from tearing down the connection. The result returns
			// the config, updated by any successful replies, and whether the first list is still
			// enabled.
			MainProtocol.OnStopFlag2 = false;
			Intent order=new Intent();
			order.putExtra("draviria.e350w.config", mConfig);
			order.putExtra("draviria.e350w.enable", mSettingSelectAdapter.getEnable());
			setResult(RESULT_OK, order);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Adapter for the first list. A row is checked when its position equals slot 0 of the config
	 * it was given.
	 */
	public class SettingSelectAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<SettingSelectItem> item;
		private int menuPos;
		private CNSConfig mConfig;
		private boolean mEnable;
				
		public SettingSelectAdapter(Context context, ArrayList<SettingSelectItem> item, CNSConfig config, int position, boolean enable)
		{
			this.context = context;
			this.item = item;
			this.menuPos = position;
			mConfig = config;
			mEnable = enable;
		}
		
		@Override
		public int getCount()
		{
			return item.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		public class ViewHolder
		{
			TextView tvTitle;
			ImageView ivCheck;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is reused when present, but the child views are looked up again on each
			// call, because the holder is never stored on the view.
			ViewHolder viewHolder = new ViewHolder();
			
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.setting_select_item, parent, false);
			}
			viewHolder.tvTitle = convertView.findViewById(R.id.textViewTitle);
			viewHolder.ivCheck = convertView.findViewById(R.id.imageViewNavigationAccept);
			
			
			SettingSelectItem i = item.get(position);
			viewHolder.tvTitle.setText(i.getTitle());
			viewHolder.tvTitle.setTextColor(Color.WHITE);

			if (isChecked(position))
				viewHolder.ivCheck.setVisibility(View.VISIBLE);
			else
				viewHolder.ivCheck.setVisibility(View.GONE);
			
			return convertView;
		}
		
		public void setEnable(boolean enable)
		{
			mEnable = enable;
		}
		
		public boolean getEnable()
		{
			return mEnable;
		}
		
		/**
		 * Also sets the screen title on each call for row 30, so the title appears once rows are
		 * drawn. For any other row nothing is checked and the title is left as is.
		 */
		public boolean isChecked(int position)
		{
			switch (menuPos)
			{
				// 夜视
				case 30:
				{
					text_selectTitle.setText(SettingListName[menuPos]);
					return position == mConfig.nNightVision[0] ? true : false;
				}
				
				default:
					break;
			}
			return false;
		}
	}
	
	/**
	 * Copy of the first adapter that reads slot 1 of the pair. It also offers
	 * invalidateAdapterItems to swap its item list.
	 */
	public class SettingSelectAdapter2 extends BaseAdapter
	{
		private Context context;
		private ArrayList<SettingSelectItem> item;
		private int menuPos;
		private CNSConfig mConfig;
		private boolean mEnable;
				
		public SettingSelectAdapter2(Context context, ArrayList<SettingSelectItem> item, CNSConfig config, int position,boolean enable)
		{
			this.context = context;
			this.item = item;
			this.menuPos = position;
			mConfig = config;
			mEnable = enable;

		}
		
		@Override
		public int getCount()
		{
			return item.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		public class ViewHolder
		{
			TextView tvTitle;
			ImageView ivCheck;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = new ViewHolder();
			
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.setting_select_item, parent, false);
			}
			viewHolder.tvTitle = convertView.findViewById(R.id.textViewTitle);
			viewHolder.ivCheck = convertView.findViewById(R.id.imageViewNavigationAccept);
			

			SettingSelectItem i = item.get(position);
			viewHolder.tvTitle.setText(i.getTitle());
			viewHolder.tvTitle.setTextColor(Color.WHITE);
			if (isChecked(position))
				viewHolder.ivCheck.setVisibility(View.VISIBLE);
			else
				viewHolder.ivCheck.setVisibility(View.GONE);
			return convertView;
		}
		
		public void setEnable(boolean enable)
		{
			mEnable = enable;
		}
		
		public boolean getEnable()
		{
			return mEnable;
		}
		
		public void invalidateAdapterItems(ArrayList<SettingSelectItem> item)
		{
			this.item = item;
		}
		
		public boolean isChecked(int position)
		{
			switch (menuPos)
			{
				// 夜视
				case 30:
				{
					text_selectTitle.setText(SettingListName[menuPos]);
					return position == mConfig.nNightVision[1] ? true : false;
				}
				
				default:
					break;
			}
			return false;
		}
	}
	
	/**
	 * One row of a list. The screen's own code sets only the title, which getView displays.
	 */
	public class SettingSelectItem
	{
		private int nIndex;
		private String strTitle;
		
		public void setIndex(int nIndex)
		{
			this.nIndex = nIndex;
		}
		
		public int getIndex()
		{
			return nIndex;
		}
		
		public void setTitle(String t)
		{
			strTitle = t;
		}
		
		public String getTitle()
		{
			return strTitle;
		}
	}
	
	/**
	 * Returns an empty list when the shared setting definitions or their rows are null, or when
	 * the position is outside the rows. Example: with 31 rows, position 30 gives one item per
	 * entry of row 30, and position 31 gives none.
	 */
	public ArrayList<SettingSelectItem> getSettingListItems(int menuPostion)
    {
    	ArrayList<SettingSelectItem> alSettingSelectList = new ArrayList<SettingSelectItem>();
    	
    	if (ActivitySetting.settingDefs != null && ActivitySetting.settingDefs.SETTING_ROW != null)
    	{
    		if (menuPostion >= 0 && menuPostion < ActivitySetting.settingDefs.SETTING_ROW.length)
    		{
    			for (int i = 0; i < ActivitySetting.settingDefs.SETTING_ROW[menuPostion].length; i++)
    			{
    				SettingSelectItem oSettingSelectItem = new SettingSelectItem();
    				oSettingSelectItem.setTitle(ActivitySetting.settingDefs.SETTING_ROW[menuPostion][i]);
    				
    				alSettingSelectList.add(oSettingSelectItem);
    			}
    		}
    	}
    	
    	return alSettingSelectList;
    }
	
	/**
	 * Keeps one toast and changes its text, so repeated errors replace the message instead of
	 * queuing new toasts.
	 */
	public void displayInfoToast(String strInfo)
	{
		if (mToast == null)
			mToast = Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG);
		else
			mToast.setText(strInfo);
		mToast.show();
	}
	
	/**
	 * Re-enables both lists before showing the dialog, so an error never leaves them locked.
	 */
	public static void displayInfoAlert(String strTitle, String strInfo)
	{
		mListView.setEnabled(true);
		mListView2.setEnabled(true);
		complete_popup(strTitle, strInfo, mContext.getResources().getString(R.string.action_confirm));
	}

	
	private static void complete_popup(String strTitle, String strInfo, String strBtn) 
	{
		// A new dialog is made on each call. Keeping it in the static field lets the button
		// listener dismiss the one shown last.
		mCustomDialog4 = new CustomDialog4(mContext,strTitle, strInfo, strBtn, downloadcomplete_popup_leftListener1);
		mCustomDialog4.show();
	}

	/**
	 * Static so it can be called without an instance. It works on the static fields, so it acts on
	 * the most recently created screen. Every reply re-enables both lists, and the list views
	 * refresh only when the result is non-negative.
	 */
	public static void onReceive(final int nType, final byte[] data)
	{
		// The reply payload is turned into an int through the utility helper. A negative value
		// means failure.
		CNSResult result = new CNSResult(data);
		// Unlocks both lists on every reply, whatever its type, through the main looper, because
		// this method may run on another thread.
		listEnableHandler.sendMessage(listEnableHandler.obtainMessage());
        switch (nType)
        {
	    	case MainProtocol.NAT_CMD_NIGHT_VISION_RESP:
	    	{
	    		// On failure mConfig keeps its old pair and no refresh is posted, so the check
	    		// marks stay where they were.
	    		if (result.getResult() < 0)
	    		{
	    			String[] info = new String[] { mContext.getResources().getString(R.string.setting_night_vision_title),
	    					mContext.getResources().getString(R.string.setting_night_vision_error)};
	    			
	    			Message message = displayAlertHandler.obtainMessage();
	    			message.obj = info;
	    			displayAlertHandler.sendMessage(message);
	    		}
	    		else
	    		{
	    			// Both slots are copied even though one click changes only one of them. The
	    			// untouched slot still holds its value from onCreate or the last click.
	    			mConfig.nNightVision[0] = mSelectedOpt[0];
	    			mConfig.nNightVision[1] = mSelectedOpt[1];
	    		}
	    		break;
	    	}
        }
        
        // Checked for any reply type, not only night vision, so any non-negative result refreshes
        // both lists.
        if (result.getResult() >= 0)
        {
        	listUpdateHandler.sendMessage(listUpdateHandler.obtainMessage());
        }
	}
	/**
	 * Shows the alert that onReceive posts; the title and message come as a two-element array in
	 * message.obj.
	 */
	static final Handler displayAlertHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message message)
		{
			String[] info = (String[])message.obj;
			displayInfoAlert(info[0], info[1]);
		}
	};

	// Shows the reboot notice, then restarts the app after the device has had time to reboot
	static final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message message)
		{
			String str = mContext.getResources().getString(R.string.blackbox_reboot_info);
			mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			MainProtocol.finishSocket();
			// The progress dialog cannot be cancelled. After 45000 ms it is dismissed, the main
			// screen is started and the process is killed.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					Intent intent = new Intent(mContext, MainActivity.class);
					mContext.startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 45000);
		}
	};

	/**
	 * Redraws both lists on the main looper, which recalculates the check marks from the updated
	 * mConfig.
	 */
	static final Handler listUpdateHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message message)
		{
			mSettingSelectAdapter.notifyDataSetChanged();
			mSettingSelectAdapter2.notifyDataSetChanged();
		}
	};
	
	static final Handler listEnableHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message message)
		{
			mListView.setEnabled(true);
			mListView2.setEnabled(true);
		}
	};
	
	private static View.OnClickListener downloadcomplete_popup_leftListener1 = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mCustomDialog4 != null)
				mCustomDialog4.dismiss();
		}
	};
	/**
	 * Holds the status of a device reply. The no-argument constructor starts at -1, which counts
	 * as failure.
	 */
	public static class CNSResult
	{
		int result;
		
		public CNSResult()
		{
			result = -1;
		}
		
		public CNSResult(byte[] data)
		{
			result = Utils.byteArrayToInt_Little(data);
		}
		
		public int getResult()
		{
			return result;
		}
	}	
	/**
	 * Index pair sent to the device. Slot 0 comes from the first list and slot 1 from the second.
	 */
	public static class CNSSimpleIndex
	{
		int[] index;
		
		public CNSSimpleIndex()
		{
			index = new int[2];
		}
		
		public CNSSimpleIndex(int[] index)
		{
			// Keeps the given array itself instead of a copy, so later setIndex1 or setIndex2
			// calls write into that array.
			this.index = index;
		}
		
		public int[] getIndex()
		{
			return index;
		}
		
		public int getIndex1()
		{
			return index[0];
		}
		
		public int getIndex2()
		{
			return index[1];
		}
		
		public void setIndex(int[] index)
		{
			this.index = index;
		}
		
		public void setIndex1(int index)
		{
			this.index[0] = index;
		}
		
		public void setIndex2(int index)
		{
			this.index[1] = index;
		}
		
		/**
		 * Serializes both slots through the utility helper for sendCommand.
		 */
		public byte[] getBytes()
		{
			return Utils.intArrToByteArray_Little(index);
		}
	}
	/**
	 * Pending pair that is changed by clicks and sent. Clicks write into it before a reply
	 * arrives, so after a failure it can differ from mConfig.
	 */
	private CNSSimpleIndex opt;
	
}
