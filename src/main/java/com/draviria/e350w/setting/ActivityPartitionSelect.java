/*
 * Shows a device's partition options as a checkable list and sends the chosen option to the device
 * through MainProtocol. onCreate reads a menu row and a CNSConfig from the intent, builds one list
 * item per string in settingDefs.SETTING_ROW for that row, and checks the row equal to
 * mConfig.nPartition. A tap that picks a new option opens a confirm dialog that sends the index.
 * The static onReceive handles the reply through main-looper handlers, which re-enable the list,
 * show an error, or store the option and run a reboot countdown. Static fields carry the last
 * created instance's context, config, list and adapter to that static path, so onCreate must run
 * before any reply arrives.
 */
package com.draviria.e350w.setting;

import static com.draviria.e350w.setting.ActivitySetting.settingDefs;
import static com.drasalin.MainProtocol.PLATFORM_CEHCK;
import static com.drasalin.MainProtocol.VER_CHECK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.drasalin.CustomDialog2;
import com.drasalin.MainActivity;
import com.drasalin.MainFileListView;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;

public class ActivityPartitionSelect extends Activity {

	private CustomDialog2 mCustomDialog2;
	private ImageView partition_image;
	private TextView text_partition;
	private Toast mToast = null;
	/**
	 * Position picked by the latest tap; partition_leftListener sends it when the dialog is
	 * confirmed.
	 */
	private int m_optpos = 0;
	private String country;

	/**
	 * Static copy of the tapped position, written on each tap and copied into mConfig.nPartition
	 * by onReceive when the device accepts the change.
	 */
	private static int mSelectedOpt;
	/**
	 * Set in onCreate and used by the static handlers and onReceive, so it always refers to the
	 * most recently created instance.
	 */
	private static Context mContext;
	private static CNSConfig mConfig;
	private static ListView mListView;
	private int mMunuPostion;
	private ArrayList<SettingSelectItem> mAlSettingSelectList;
	private static SettingSelectAdapter mSettingSelectAdapter;

	public String[] SettingListName;
	private static ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.activity_partition_select);
		mContext = this;

		SettingListName = getResources().getStringArray(R.array.setting_list);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing. It indexes SETTING_ROW and is compared with 36
		// by the adapter and the click listener. Any other value shows the rows with no checkmark,
		// and a tap only re-enables the list.
		mMunuPostion = intent.getIntExtra("draviria.e350w.menu.position", 0);
		// Stays null if the extra is absent; isChecked and the click listener read nPartition from
		// it when the menu position is 36.
		mConfig = (CNSConfig) intent.getParcelableExtra("draviria.e350w.config");

		mListView = findViewById(R.id.setting_select_listview);
		// An out-of-range position or missing definitions give an empty list rather than an
		// exception.
		mAlSettingSelectList = getSettingListItems(mMunuPostion);
		mSettingSelectAdapter = new SettingSelectAdapter(this, mAlSettingSelectList, mConfig, mMunuPostion, true);

		mListView.setAdapter(mSettingSelectAdapter);
		mListView.setOnItemClickListener(ibSettingSelectClickListener);

		partition_image = findViewById(R.id.main_image);

		country = getResources().getConfiguration().locale.getCountry();
		System.out.println(VER_CHECK);
		// The first matching branch wins, so the order matters. For country "KR" with VER_CHECK
		// 13, the third branch fails on its != 13 test and the fourth sets setting_type_02_new.
		// For VER_CHECK 30, a KR device with PLATFORM_CEHCK 0 stops at the third branch
		// (setting_type_02), while any other country falls through to partition_s9_heb.
		if(VER_CHECK==12){
			partition_image.setImageResource(R.drawable.partition);
		}else if (VER_CHECK == 19) {
			partition_image.setImageResource(R.drawable.setting_type_02_new_eng);
		} else if (country.equals("KR") && VER_CHECK != 12 && VER_CHECK != 13 && VER_CHECK != 20 && VER_CHECK != 21 && VER_CHECK != 9 && VER_CHECK != 14 && PLATFORM_CEHCK != 1) {
			partition_image.setImageResource(R.drawable.setting_type_02);
		} else if (country.equals("KR") && (VER_CHECK == 13 || VER_CHECK == 21)) {
			partition_image.setImageResource(R.drawable.setting_type_02_new);
		} else if (country.equals("KR") && PLATFORM_CEHCK == 1) {
			if (VER_CHECK == 28 || VER_CHECK == 29) {
				partition_image.setImageResource(R.drawable.partition_type_04);
			} else {
				partition_image.setImageResource(R.drawable.setting_type_02_new_s9);
			}
		}  else if ((country.equals("IL") && VER_CHECK == 22)||VER_CHECK == 30) {
			partition_image.setImageResource(R.drawable.partition_s9_heb);
			
		} else if (country.equals("KR") && (VER_CHECK == 20 || VER_CHECK == 14 || VER_CHECK == 9)) {
			partition_image.setImageResource(R.drawable.setting_type_02_new_noparking);
		} else if (!country.equals("KR") && (VER_CHECK == 13 || VER_CHECK == 21)) {
			partition_image.setImageResource(R.drawable.setting_type_02_new_eng);
		} else if (!country.equals("KR") && PLATFORM_CEHCK == 1) {
			if (VER_CHECK == 28 || VER_CHECK == 29) {
				partition_image.setImageResource(R.drawable.partition_type_04_eng);
			} else {
				partition_image.setImageResource(R.drawable.setting_type_02_new_eng_s9);
			}
		} else if (!country.equals("KR") && (VER_CHECK == 20 || VER_CHECK == 14 || VER_CHECK == 9)) {
			partition_image.setImageResource(R.drawable.setting_type_02_new_eng_noparking);
		} else if ((VER_CHECK==16||VER_CHECK==24)) {
			partition_image.setImageResource(R.drawable.setting_type_02);
		}else{
			partition_image.setImageResource(R.drawable.partition);
		}

		text_partition = findViewById(R.id.maipage);
		// Uses entry 36 of the setting_list array, so that array needs at least 37 entries or this
		// throws.
		text_partition.setText(SettingListName[36]);

		// Any other theme number keeps the color from the layout.
		if (MainActivity.themeNum == 0) {
			text_partition.setTextColor(Color.parseColor("#FF0000"));
		} else if (MainActivity.themeNum == 1) {
			text_partition.setTextColor(Color.parseColor("#E7B600"));
		}
	}

	@Override
	protected void onStart() {
		// Re-armed on every start so a normal stop tears down the connection; only the back key
		// clears it before stopping.
		MainProtocol.OnStopFlag2 = true;
		super.onStart();
	};

	@Override
	protected void onRestart() {

		super.onRestart();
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
	protected void onStop() {
		// Teardown order: send the connect-state command with index 0, close the socket, wait 100
		// ms, then switch Wi-Fi off. After that the process is killed, either right away (also
		// finishing MainActivity) or, when mShareValue is 1, 1.5 s after this activity finishes.
		if (MainProtocol.OnStopFlag2) {
			MainProtocol.CNSSimpleIndex cnsSimpleIndex = new MainProtocol.CNSSimpleIndex();
			cnsSimpleIndex.setIndex(0);
			MainProtocol.sendCommand(MainProtocol.NAT_CMD_NET_CONNECT_STATE3, cnsSimpleIndex.getBytes(), -1);
			MainProtocol.finishSocket();
			SystemClock.sleep(100);
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(false);
			}

			if (MainFileListView.mShareValue != 1) {
				Logger.e("mShareValue 99999_I: " + MainFileListView.mShareValue);
				if (MainActivity.activity != null) {
					Logger.e("MainActivity.activity.finish();");
					MainActivity.activity.finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				// A no-argument Handler binds to the calling thread's Looper, here the main thread
				// that runs onStop.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.e("mShareValue 101_I: " + MainFileListView.mShareValue);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 1500L);
				finish();

			}
		} else {
			Logger.e("\u0411\u0427\u0411\u0446\u0451?\u0410\u042a");
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing the flag makes the following onStop skip the socket and Wi-Fi teardown. The
		// result hands back the config, whose nPartition onReceive may have updated, along with
		// the adapter's enable flag. super.onKeyDown then performs the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainProtocol.OnStopFlag2 = false;
			Intent returnIntent = new Intent();
			returnIntent.putExtra("draviria.e350w.config", mConfig);
			returnIntent.putExtra("draviria.e350w.enable", mSettingSelectAdapter.getEnable());
			setResult(RESULT_OK, returnIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
	 * toast.
	 */
	public void displayInfoToast(String strInfo) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG);
		} else {
			mToast.setText(strInfo);
		}
		mToast.show();
	}

	/**
	 * Static so onReceive's handler can call it. It re-enables the list first because the error
	 * paths that lead here leave the list disabled. The confirm button has an empty listener, so
	 * it only closes the dialog.
	 */
	public static void displayInfoAlert(String strTitle, String strMsg) {
		mListView.setEnabled(true);
		String msgInfo = mContext.getResources().getString(R.string.action_confirm);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AlertDialogStyle);
		builder.setMessage(strMsg).setCancelable(false)

		.setPositiveButton(msgInfo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog alert = builder.create();
		alert.setTitle(strTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * Confirm sends the index with this command and shows an alert if sendCommand returns a
	 * negative value. Cancel re-enables the list. After a successful send the list stays disabled
	 * until onReceive runs.
	 */
	public void displayRecorderQualityAlert(final int optPos) {
		final String msgTitle = getResources().getString(R.string.setting_recorder_quality_title);
		final String msgInfo = getResources().getString(R.string.setting_recorder_quality_info);
		final String msgConfirm = getResources().getString(R.string.action_confirm);
		final String msgCancel = getResources().getString(R.string.action_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msgInfo).setCancelable(false).setPositiveButton(msgConfirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				MainProtocol.CNSSimpleIndex cnsSimpleIndex = new MainProtocol.CNSSimpleIndex();
				cnsSimpleIndex.setIndex(optPos);
				if (MainProtocol.sendCommand(40961, cnsSimpleIndex.getBytes(), 3) < 0) {
					String strInfo = getResources().getString(R.string.setting_recorder_quality_error);
					displayInfoAlert(msgTitle, strInfo);
				}
			}
		}).setNegativeButton(msgCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mListView.setEnabled(true);
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * Same confirm and cancel flow as the recorder-quality alert, sending the partition command
	 * that partition_leftListener also sends.
	 */
	public void displayPartitionAlert(final int optPos) {
		final String msgTitle = getResources().getString(R.string.setting_partition_title);
		final String msgInfo = getResources().getString(R.string.setting_partition_info);
		final String msgConfirm = getResources().getString(R.string.action_confirm);
		final String msgCancel = getResources().getString(R.string.action_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msgInfo).setCancelable(false).setPositiveButton(msgConfirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				MainProtocol.CNSSimpleIndex cnsSimpleIndex = new MainProtocol.CNSSimpleIndex();
				cnsSimpleIndex.setIndex(optPos);
				if (MainProtocol.sendCommand(40882, cnsSimpleIndex.getBytes(), 3) < 0) {
					String strInfo = getResources().getString(R.string.setting_partition_error);
					displayInfoAlert(msgTitle, strInfo);
				}
			}
		}).setNegativeButton(msgCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mListView.setEnabled(true);
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.setTitle(msgTitle);
		alert.setIcon(R.drawable.ic_launcher);
		alert.show();
	}

	/**
	 * Each string in row nItem becomes one item whose title is that string. Item indexes are not
	 * set here, so they keep the default 0.
	 */
	public ArrayList<SettingSelectItem> getSettingListItems(int nItem) {
		ArrayList<SettingSelectItem> settingSelectItems = new ArrayList<SettingSelectItem>();

		if (settingDefs == null || settingDefs.SETTING_ROW == null || nItem < 0 || nItem >= settingDefs.SETTING_ROW.length) {
			return settingSelectItems;
		}

		for (int i = 0; i < settingDefs.SETTING_ROW[nItem].length; i++) {

			SettingSelectItem settingSelectItem = new SettingSelectItem();
			settingSelectItem.setTitle(settingDefs.SETTING_ROW[nItem][i]);

			settingSelectItems.add(settingSelectItem);
		}
		return settingSelectItems;
	}

	/**
	 * Adapter whose rows show a title and a checkmark. mEnable records whether writes are allowed;
	 * the click listener reads it and the back key returns it.
	 */
	public class SettingSelectAdapter extends BaseAdapter {

		private int menuPos;

		private Context context;
		/**
		 * The constructor replaces this initial list with the caller's list.
		 */
		private ArrayList<SettingSelectItem> item = new ArrayList<SettingSelectItem>();

		private CNSConfig mConfig;
		private boolean mEnable;

		public SettingSelectAdapter(Context context, ArrayList<SettingSelectItem> item, CNSConfig config, int nItem, boolean en) {

			this.context = context;
			this.item = item;
			this.menuPos = nItem;
			this.mConfig = config;
			this.mEnable = en;
		}

		public class ViewHolder {
			TextView tvTitle;
			ImageView ivCheck;
		}

		@Override
		public int getCount() {
			return this.item.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and id 0, so rows are reached through the list passed in, not through
			// getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new holder is filled on every call and never stored as a tag, so both findViewById
			// lookups repeat even for a recycled view.
			ViewHolder viewHolder = new ViewHolder();
			View newView = view;

			if (newView == null) {
				newView = LayoutInflater.from(this.context).inflate(R.layout.setting_select_item, parent, false);
			}

			viewHolder.tvTitle = newView.findViewById(R.id.textViewTitle);
			viewHolder.ivCheck = newView.findViewById(R.id.imageViewNavigationAccept);

			viewHolder.tvTitle.setText(this.item.get(position).getTitle());
			viewHolder.tvTitle.setTextColor(Color.WHITE);
			// The checkmark follows isChecked. For example, with nPartition 2 on menu 36 only the
			// third row shows it.
			if (isChecked(position)) {
				viewHolder.ivCheck.setVisibility(ImageView.VISIBLE);
			} else {
				viewHolder.ivCheck.setVisibility(ImageView.GONE);
			}

			return newView;
		}

		public void setEnable(boolean en) {
			mEnable = en;
		}

		public boolean getEnable() {
			return mEnable;
		}

		/**
		 * Swaps the backing list without notifying the ListView; the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void invalidateAdapterItems(ArrayList<SettingSelectItem> item_data) {
			this.item = item_data;
		}

		/**
		 * The result is the same for every VER_CHECK value: true only when the menu position is 36
		 * and nItem equals mConfig.nPartition.
		 */
		public boolean isChecked(int nItem) {
			if(VER_CHECK==9||VER_CHECK==13||VER_CHECK==20||VER_CHECK==21||VER_CHECK==14){
				if (menuPos == 36) {
					if (nItem == mConfig.nPartition)
						return true;
				}
			}else{
				if (menuPos == 36) {
					if (nItem == mConfig.nPartition)
						return true;
				}
			}

			return false;
		}
	}

	/**
	 * Holds one row's title; getSettingListItems fills only the title.
	 */
	public class SettingSelectItem {
		private int nIndex;
		private String strTitle;

		public void setIndex(int nIndex) {
			this.nIndex = nIndex;
		}

		public int getIndex() {
			return nIndex;
		}

		public void setTitle(String strTitle) {
			this.strTitle = strTitle;
		}

		public String getTitle() {
			return strTitle;
		}
	}

	/**
	 * Each of these handlers is bound to the main Looper, so view and dialog work posted from
	 * onReceive runs on the main thread, whatever thread calls onReceive.
	 */
	final static Handler listUpdateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mSettingSelectAdapter.notifyDataSetChanged();
		}
	};

	final static Handler listEnableHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mListView.setEnabled(true);
		}
	};

	final static Handler displayAlertHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String strTitle = ((String[]) msg.obj)[0];
			String strMessage = ((String[]) msg.obj)[1];
			displayInfoAlert(strTitle, strMessage);
		}
	};

	/**
	 * Shows an uncancelable reboot message and closes the socket. After 30 s it dismisses the
	 * message, starts MainActivity and kills this process.
	 */
	final static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String strReboot = mContext.getResources().getString(R.string.blackbox_reboot_info);

			mProgressDialog = new ProgressDialog(mContext, R.style.StyledDialog);
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(strReboot);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			mProgressDialog.setCancelable(false);
			MainProtocol.finishSocket();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					Intent intent = new Intent(mContext, MainActivity.class);
					mContext.startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 30000L);
		}
	};

	/**
	 * Every reply re-enables the list. A partition reply with a negative result shows an error
	 * alert. Otherwise the last tapped position becomes mConfig.nPartition and the reboot sequence
	 * starts. Any non-negative result, of any command, also refreshes the rows so the checkmark
	 * moves. For example, with nPartition 0, tapping row 1, confirming, and getting result 0
	 * leaves row 1 checked and the reboot message showing.
	 */
	public static void onReceive(int nCmd, byte[] data) {
		MainProtocol.CNSResult cnsSimpleResult = new MainProtocol.CNSResult(data);

		listEnableHandler.sendMessage(listEnableHandler.obtainMessage());

		if (nCmd == MainProtocol.NAT_CMD_SET_PARTITION_RESP) {
			if (cnsSimpleResult.getResult() < 0) {
				String[] strMessages = { mContext.getResources().getString(R.string.setting_partition_title), mContext.getResources().getString(R.string.setting_partition_error) };
				Message msg = displayAlertHandler.obtainMessage();
				msg.obj = strMessages;
				displayAlertHandler.sendMessage(msg);
			} else {
				mConfig.nPartition = mSelectedOpt;
				handler.sendMessage(handler.obtainMessage());
			}

		}

		if (cnsSimpleResult.getResult() >= 0) {
			listUpdateHandler.sendMessage(listUpdateHandler.obtainMessage());
		}
	}

	/**
	 * Left button confirms and sends, right button cancels.
	 */
	public void partition_btn() {
		final String msgTitle = getResources().getString(R.string.setting_partition_title);
		final String msgInfo = getResources().getString(R.string.setting_partition_info);

		mCustomDialog2 = new CustomDialog2(mContext, msgTitle, msgInfo, partition_leftListener, partition_rightListener);
		mCustomDialog2.show();

	}

	/**
	 * Sends m_optpos with the partition command. A failed send shows an alert, which also
	 * re-enables the list. A successful send leaves the list disabled until onReceive. The dialog
	 * closes either way.
	 */
	private View.OnClickListener partition_leftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String msgTitle = getResources().getString(R.string.setting_partition_title);

			MainProtocol.CNSSimpleIndex cnsSimpleIndex = new MainProtocol.CNSSimpleIndex();

			cnsSimpleIndex.setIndex(m_optpos);
			if (MainProtocol.sendCommand(40882, cnsSimpleIndex.getBytes(), 3) < 0) {
				String strInfo = getResources().getString(R.string.setting_partition_error);
				displayInfoAlert(msgTitle, strInfo);
			}

			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

		}
	};

	/**
	 * Cancel leaves the stored partition unchanged and makes the list tappable again.
	 */
	private View.OnClickListener partition_rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			mListView.setEnabled(true);
			if (mCustomDialog2 != null) {
				mCustomDialog2.dismiss();
			}

		}

	};

	AdapterView.OnItemClickListener ibSettingSelectClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

			// Set disable listview until write finish

			mListView.setEnabled(false);

			// if write not permited
			if (mSettingSelectAdapter.getEnable() == false) {
				String str = getResources().getString(R.string.setting_error);
				displayInfoToast(str);
				return;
			}

			MainProtocol.CNSSimpleIndex cnsSimpleIndex = new MainProtocol.CNSSimpleIndex();

			mSelectedOpt = position;
			// Both version branches act the same. On menu 36, tapping the already selected
			// partition only re-enables the list, and any other row opens the confirm dialog.
			// Other menu positions just re-enable the list.
			if(VER_CHECK==9||VER_CHECK==13||VER_CHECK==20||VER_CHECK==21||VER_CHECK==14){
				switch (mMunuPostion) {

				case 36:
					if(mConfig.nPartition==position){
						mListView.setEnabled(true);
						break;
					}
					m_optpos = position;

					partition_btn();
					break;
				default:
					mListView.setEnabled(true);
					break;
				}
			}else{
				switch (mMunuPostion) {

				case 36:
					if(mConfig.nPartition==position){
						mListView.setEnabled(true);
						break;
					}
					m_optpos = position;

					partition_btn();
					break;
				default:
					mListView.setEnabled(true);
					break;
				}
			}
			

		}
	};

}
