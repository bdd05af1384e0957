/*
 * Lists nearby access points whose SSID begins with a fixed six-character prefix, joins the one
 * the user taps, and moves on to MainActivity once the joined network's DHCP server address equals
 * a fixed address. A tap first looks for a saved password in the wifilist table and otherwise asks
 * for an 8-character one. connectToWifi then builds a WifiConfiguration from the scan's security
 * mode, enables it, stores a typed password and starts a 30-second timer thread. Two receivers
 * registered by connectToWifi watch the outcome: one checks the server address 15 s after
 * CONNECTED and retries, the other reopens the password dialog on an authentication error.
 * Main-looper handlers carry results from threads and callbacks back to the UI, and shared fields
 * such as list_ssid, db_password, symbolpassword, time_sec and wifi_file tie these paths together.
 */
package com.drasalin.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.MainActivity;
import com.drasalin.MainProtocol;
import com.drasalin.R;
import com.drasalin.db.WiFiDBHelper;
import com.drasalin.question.MainWiFiQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainWiFiList extends Activity implements View.OnClickListener {
	
	private static Context mContext;
	/**
	 * getScanResultSecurity walks this array from the last entry to the first, so later entries
	 * win; a capabilities string like "[WPA2-PSK-CCMP]" contains both "WPA2" and "WPA" and is
	 * reported as "WPA2".
	 */
	static final String SECURITY_MODES[] = { "WEP", "WPA", "WPA2", "WPA_EAP",
		"IEEE8021X" };
	/**
	 * Replaced on every getWIFIScanResult call; connectToWifi reads it to find the security mode
	 * of the chosen SSID.
	 */
	private List<ScanResult> mScanResult;
	public static Context context;
	WifiManager wm;
	/**
	 * 1 means the password came from the database, so connectToWifi does not rewrite the row; 0
	 * means it was typed and gets saved.
	 */
	int wifi_flag = 0;
	ListViewAdapter adapter;	
	ListView listview;
	/**
	 * SSID of the tapped row, read later by removeProfile, the retry path, the connected-SSID
	 * check and the typed-password connect.
	 */
	String list_ssid;
	/**
	 * Password of the matching database row, or null when the user must type one; the retry path
	 * picks which password to reuse from this.
	 */
	String db_password;
	String symbolpassword;
	/**
	 * Set true only when the connected SSID matches list_ssid; it is the loop condition of
	 * checkUpdate.
	 */
	boolean wifi_connet = false;
	private ProgressDialog mProgressDialog;
	private ProgressDialog wifi_ProgressDialog;
	/**
	 * Seconds counted by time_check; written from the UI thread and read on the timer thread,
	 * hence volatile. Setting it to 29 makes a running timer time out on its next tick.
	 */
	volatile int time_sec = 0;
	boolean time_sec_flag = true;
	/**
	 * Counts CONNECTED results whose DHCP server address did not match; retries stop once it
	 * reaches 6.
	 */
	int wifi_file = 0;
	int wifi_password_flag = 0;
		
	/**
	 * onCreate and the item click read through this helper; connectToWifi replaces it with a new
	 * helper to write and then closes the database.
	 */
	private WiFiDBHelper m_db_helper;
	private SQLiteDatabase m_db;
	
	private Handler mHandler;
	
	/**
	 * Builds the list, shows a notice when mobile data is on, removes saved profiles with the
	 * prefix, starts a scan, wires the item-click connect path and schedules the periodic refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifilist);
		mContext = this;
		
		adapter = new ListViewAdapter();
		listview = findViewById(R.id.wifi_listview);
		listview.setAdapter(adapter);  
		
		Button buttonwifi_refresh = findViewById(R.id.wifi_refresh);
		buttonwifi_refresh.setOnClickListener(this);
		
		Button buttonwifi_forward = findViewById(R.id.wifi_forward);
		buttonwifi_forward.setOnClickListener(this);
		
		Button button_question2 = findViewById(R.id.wifi_question2);
		button_question2.setOnClickListener(this);
		
		
		// Open the database file
        Resources getstring = this.getResources();     	  
        m_db_helper = new WiFiDBHelper(this);
		m_db = m_db_helper.getReadableDatabase();
		
		String sql = "select ssid, password from wifilist";
		Cursor m_db_cursor = m_db.rawQuery(sql, null);
		m_db_cursor.getCount();
		while( m_db_cursor.moveToNext() ) {
		    m_db_cursor.getString(0);
		}
		m_db_cursor.close();
        //-------------------------------------------
    	// Underline Setting
    	String wifi_question = getstring.getString(R.string.wifi_question);
		TextView textview_wifi_quest = findViewById(R.id.wifi_question);
		// Wrapping the text in <u> tags and passing it through Html.fromHtml renders it
		// underlined.
		textview_wifi_quest.setText(Html.fromHtml("<u>"+wifi_question+"</u>"));
		//-------------------------------------------
		//----------------------------------------------------------------------
		//  3G/LTE 연결여부확인
		//----------------------------------------------------------------------	
		int mobile_data = Settings.Global.getInt(getContentResolver(), "mobile_data", 0);
		// The setting is read with a default of 0, so a missing value counts as off; any nonzero
		// value shows a notice whose single button only closes it.
		if(mobile_data != 0) {
			// mobile data on ----------------------------------------------------
			String action_confirm = getstring.getString(R.string.action_confirm);  
			String action_notify = getstring.getString(R.string.action_notify);
			String action_3g_lte = getstring.getString(R.string.wifi_information_notify);
			new AlertDialog.Builder(this).setTitle(""+action_notify+"").setIcon(R.drawable.ic_launcher).setMessage(""+action_3g_lte+"")						
				.setNeutralButton(""+action_confirm+"", new DialogInterface.OnClickListener(){					
					public void onClick(DialogInterface arg0, int arg1) { }
				}).show();
			//------------------------------------------------------------------------------
		}	
		
		//---------------------------------------------------------------------------------------------
		// WiFi Scan 및 List
		// WiFi Check 후-------------------------------------------------
        context = this;
        
        // The application context is used for the Wi-Fi service; initWIFIScan and
        // getWIFIScanResult both request a scan, but getScanResults returns the results of the
        // last finished scan, so the first list can be stale or empty until a later refresh.
        wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initWIFIScan();
        getWIFIScanResult();
        wm.startScan();
        //------------------------------------------------------------		
        
  	    //------------------------------------------------------------
  	    // Wifi List 에 Mydean delete 하기 auto
  	    //------------------------------------------------------------
      	WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      	// getConfiguredNetworks can return null, for example with Wi-Fi off; an empty list then
      	// makes the loop below do nothing.
      	List<WifiConfiguration> list = wm.getConfiguredNetworks();
      	if (list == null) list = new ArrayList<WifiConfiguration>();
    	String wifi_ssid;    	
     	for (WifiConfiguration i : list) {//Network list 에서 삭제한다.
     		// Saved profile SSIDs carry surrounding double quotes, so seven characters are
     		// compared: the quote plus the six-character prefix. The length check keeps
     		// substring(0, 7) in range.
     		if(i.SSID.length() > 6){
     			wifi_ssid = i.SSID.toString();
     			// Every saved profile that starts with the prefix is removed, so no earlier stored
     			// configuration or password competes with the one connectToWifi will add.
     			if("\"MyDean".equals(wifi_ssid.substring(0, 7))){
     				wm.removeNetwork(i.networkId);
     				wm.saveConfiguration();
     			}    			     			
     		}
     	}
     	//------------------------------------------------------------   
        
		listview.setAdapter(adapter); 
				
		//--------------------------------------------------------
		// ListView 터치시 작동..
		//--------------------------------------------------------
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								
			    // The row's title view holds the SSID that getView copied from the adapter item.
			    TextView tt =arg1.findViewById(R.id.textView1);
			    list_ssid = (String) tt.getText();
			    // Drops the current connection before the new attempt so the device does not stay
			    // on another network.
			    wm.disconnect();
			    //---------------------------------------------------------
				// WiFi 연결 로딩시작
				//---------------------------------------------------------
				Resources getstring = MainWiFiList.this.getResources();  
				String str_message = getstring.getString(R.string.wifi_connecting);
				// Kept in mMProgressDialog rather than a local so create_inputDialog, the
				// receivers and the handlers can dismiss it.
				mProgressDialog = new ProgressDialog(MainWiFiList.this, R.style.StyledDialog);
				mProgressDialog.setTitle("");
				mProgressDialog.setMessage(str_message);
				mProgressDialog.show();				
  				//---------------------------------------------------------	
				m_db = m_db_helper.getReadableDatabase();
				String select = "select ssid, password from wifilist";
				Cursor m_db_cursor = m_db.rawQuery(select, null);
				while( m_db_cursor.moveToNext() ) {
				    String ssid_db = m_db_cursor.getString(0);				    
				    db_password = m_db_cursor.getString(1);
				    // The first row whose SSID matches is used. If none matches, db_password is
				    // cleared after the loop, so the retry path at 554 uses the typed password.
				    if(list_ssid.equals(ssid_db)){ // ListView ssid 와 DB ssid 여부 비교
				    	wifi_flag = 1; // flag set
				    	m_db_cursor.close();
				    	// connectToWifi gets the stored password; the cursor is closed first
				    	// because return leaves the loop here.
				    	connectToWifi(ssid_db, db_password); // Wifi Connect Function 사용
				    	return;
				    }
				}			
				//---------------------------------------------------------------------------------
				m_db_cursor.close();
				db_password = null;
				// create_inputDialog also dismisses the progress dialog shown above and sets
				// time_sec to 29.
				AlertDialog wifiinput = create_inputDialog();
				LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The popup layout replaces the dialog content through setView; the positive
				// button later finds the password field inside this view.
				View popupview = inflater.inflate(R.layout.tool_event_click_popup, (ViewGroup)findViewById(R.id.popup_root));
				// Keeps the soft keyboard open so the password can be typed at once.
				wifiinput.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				wifiinput.setView(popupview);				
				wifiinput.show();
				//---------------------------------------------------------------------------------
			}			
		});
		//---------------------------------------------------------------------------------------------
		// 5초 후 Wifi List 갱신....
		//---------------------------------------------------------------------------------------------
		Handler handler1 = new Handler();
		// WiFiRefresh is called only once, 5 s after onCreate; it starts the thread that keeps
		// refreshing.
		Runnable r1 = new Runnable(){		
			@Override
			public void run() {
				WiFiRefresh();
			}			
		};
		handler1.postDelayed(r1, 5000);
		//---------------------------------------------------------------------------------------------		
	}
	@Override
	public void onClick(View v) {
		// Each id is checked separately; refresh clears the adapter and relies on
		// getWIFIScanResult to call notifyDataSetChanged.
		int viewContent = v.getId();
		if ( viewContent == R.id.wifi_refresh )
		{
			adapter.clear();
			getWIFIScanResult();			
		}
		if (viewContent == R.id.wifi_forward){
			//---------------------------------------------------------------------------------------------
			// Wifi 리스트에서 메인화면으로 가는 방법
			//---------------------------------------------------------------------------------------------
			Intent intent = new Intent(this, MainActivity.class);
			// Tells MainActivity the user came here through the forward button; finish removes
			// this screen from the back stack.
			intent.putExtra("wifi_forward", 1);
			startActivity(intent);
			finish();
		}
		if (viewContent == R.id.wifi_question2){
			//---------------------------------------------------------------------------------------------
			// Wifi 리스트에서 Wifi Error안내문 화면으로 가는 방법
			//---------------------------------------------------------------------------------------------
			Intent intent = new Intent(this, MainWiFiQuestion.class);
			// Opens the help screen and closes this one.
			startActivity(intent);
			finish();
		}
	}
	//-------------------------------------------------------------------------------------------------
	// Wifi 스캔
	public void initWIFIScan(){
		// Only requests a scan; results arrive later and are read by getWIFIScanResult.
		wm.startScan();		
	}
	//-------------------------------------------------------------------------------------------------
	// Wifi 리스트 필터링
	//-------------------------------------------------------------------------------------------------
	private void getWIFIScanResult(){
		// Requests a fresh scan but reads whatever results are cached now, so new networks show up
		// on a later refresh.
		wm.startScan();
		mScanResult = wm.getScanResults();				
		for(int i = 0; i < mScanResult.size(); i++){
			ScanResult result = mScanResult.get(i);
			String wifi_ssid;
			// Scan SSIDs are unquoted, so six characters are compared; the length check requires
			// at least one character after the prefix, so an SSID equal to the bare prefix is not
			// listed.
			if(result.SSID.length() > 6){
				wifi_ssid = result.SSID.toString();
				if("MyDean".equals(wifi_ssid.substring(0, 6))){
					Resources res = getResources();		
					// level is in dBm and picks one of four icons: -55 and up, -65 to -56, -75 to
					// -66, -100 to -76. For -70 the third test matches and icon_wifi_state_2 is
					// used; anything below -100 is not listed.
					if(result.level >= -55){ // 신호가 우수 icon_wifi_state_4
						// The description "test" is never shown, because getView hides the view it
						// goes into.
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_4,null), wifi_ssid.toString(), "test");
					}else if((result.level < -55) && (result.level >= -65)){ // 신호가 양호 icon_wifi_state_3
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_3,null), wifi_ssid.toString(), "test");
					}else if((result.level < -65) && (result.level >= -75)){ // 신호가 보통 icon_wifi_state_2
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_2,null), wifi_ssid.toString(), "test");
					}else if((result.level < -75) && (result.level >= -100)){ // 신호가 불량 icon_wifi_state_1
						adapter.addItem(res.getDrawable(R.drawable.icon_wifi_state_1,null), wifi_ssid.toString(), "test");
					}
				}	
			}
		}		
		// Without this the ListView keeps drawing the old rows after clear and addItem.
		adapter.notifyDataSetChanged(); 
	}	
	//------------------------------------------------------------------------------------------------
	// ListView 어댑터
	//------------------------------------------------------------------------------------------------
	public class ListViewAdapter extends BaseAdapter{
		/**
		 * Backing rows for the list; clear and addItem do not notify, so callers must call
		 * notifyDataSetChanged afterwards.
		 */
		private ArrayList<ListViewItem> listViewItemList = new ArrayList<ListViewItem>();
		@Override
		public int getCount() {
			return listViewItemList.size();
		} 
	    @Override	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	final Context context = parent.getContext();
	  
	    	// Reuses a recycled row when the ListView offers one and inflates a new one only when
	    	// it does not.
	    	if (convertView == null) {
	    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		convertView = inflater.inflate(R.layout.activity_wifilist_item, parent, false);
	    	}	    
	    	ImageView iconImageView = convertView.findViewById(R.id.imageView1);
	    	TextView titleTextView = convertView.findViewById(R.id.textView1);
	    	// descTextView and wifi_state are the same textView2, so the description is set on a
	    	// view that is hidden.
	    	TextView descTextView = convertView.findViewById(R.id.textView2);
			TextView wifi_state = convertView.findViewById(R.id.textView2);
			wifi_state.setVisibility(View.GONE);
	    
	    	ListViewItem listViewItem = listViewItemList.get(position);
	    	iconImageView.setImageDrawable(listViewItem.getIcon());
	    	titleTextView.setText(listViewItem.getTitle());
	    	descTextView.setText(listViewItem.getDesc());	    
	    	return convertView;
	    }
	    @Override	    
	    public long getItemId(int position){
	    	// The position doubles as the row id, since rows have no stable key.
	    	return position;
	    }	    
	    @Override
	    public Object getItem(int position){
	    	return listViewItemList.get(position);
	    }
	    public void clear(){
	    	listViewItemList.clear();
	    }
	    public void addItem(Drawable icon, String title, String desc){
	    	ListViewItem item = new ListViewItem();
	    	item.setIcon(icon);
	    	item.setTitle(title);
	    	item.setDesc(desc);	    
	    	listViewItemList.add(item);
	    }
	}
	//-----------------------------------------------------------------------------------------------------
	// Wifi List의 이미지
	//-----------------------------------------------------------------------------------------------------
	public class ListViewItem {
	    private Drawable iconDrawable ;
	    private String titleStr ;
	    private String descStr ;	    
	    public void setIcon(Drawable icon) {
	        iconDrawable = icon ;
	    }
	    public void setTitle(String title) {
	        titleStr = title ;
	    }
	    public void setDesc(String desc) {
	        descStr = desc ;
	    }	   
	    public Drawable getIcon() {
	        return this.iconDrawable ;
	    }
	    public String getTitle() {
	        return this.titleStr ;
	    }
	    public String getDesc() {
	        return this.descStr ;
	    }
	}
	//------------------------------------------------------------------------------------------------------
	// Wifi 비밀번호 입력창
	//------------------------------------------------------------------------------------------------------
	private AlertDialog create_inputDialog()
	{
		// Builds the password dialog; it only creates it, and callers set the content view and
		// show it.
		Resources getstring = MainWiFiList.this.getResources();    
		String str_enter = getstring.getString(R.string.wifi_password_enter);
		String str_connect = getstring.getString(R.string.wifi_connect);
		getstring.getString(R.string.action_cancel);
		
		// Makes a running time_check thread time out on its next tick (29 to 30), ending the
		// current connect attempt; connectToWifi resets it to 0 when the user connects again.
		time_sec = 29;
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Only a positive button is set, so the dialog is left by the button, back or an outside
		// touch.
		builder.setMessage(str_enter)
				.setPositiveButton(str_connect, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						EditText editText = (EditText)((AlertDialog)dialog).findViewById(R.id.toolEvent_popup_input);
						symbolpassword = editText.getText().toString();
						
						wifi_flag = 0;  // 0이면 DB에 패스워드 저장, 1이면 DB에 저장된 패스워드 사용					
						// Exactly 8 characters are accepted; 7 or 9 show the length-error toast,
						// and the dialog closes either way, so the user must tap the row again.
						if(symbolpassword.length() == 8){
							//---------------------------------------------------------
							// WiFi 연결 로딩시작
							//---------------------------------------------------------
							Resources getstring = MainWiFiList.this.getResources();    
							String str_message = getstring.getString(R.string.wifi_connecting);
							mProgressDialog = new ProgressDialog(MainWiFiList.this, R.style.StyledDialog);
							mProgressDialog.setTitle("");
							mProgressDialog.setMessage(str_message);
							mProgressDialog.show();
							//---------------------------------------------------------
							connectToWifi(list_ssid, symbolpassword);  
						}
						else{
							// WiFi 연결 로딩
							if(mProgressDialog != null){
								mProgressDialog.dismiss();
							}
							Resources getstring_pa = MainWiFiList.this.getResources();
							String wifi_notify = getstring_pa.getString(R.string.wifi_password_len_error);
							Toast.makeText(getApplicationContext(),""+wifi_notify+"", Toast.LENGTH_LONG).show();
						}
					}				
				});		
		return builder.create();		
	}
	//-----------------------------------------------------------------------------------------------------
	// Wifi Profile Delete
	//-----------------------------------------------------------------------------------------------------
	public void removeProfile(String ssid){ 
		// Matches on the list_ssid field in quoted form; the ssid argument is not read, which
		// gives the same result when callers pass the tapped SSID.
		WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> list = wm.getConfiguredNetworks();		
		for (WifiConfiguration i : list){
			// Saved profiles hold the SSID in double quotes, so the tapped name is wrapped the
			// same way before comparing.
			String find_ssid = '"' + list_ssid + '"';			
			if (i.SSID != null && find_ssid.equals(i.SSID)){
				wm.removeNetwork(i.networkId);
				wm.saveConfiguration();    		
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------
	// Wifi NetworkID
	//-----------------------------------------------------------------------------------------------------
	public int getNetworkId(String ssid){ 
		// Returns the networkId of the first saved profile whose quoted SSID matches, or -1 when
		// none does.
		WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> list = wm.getConfiguredNetworks();
		for (WifiConfiguration wifiConfig : list) {
			if (wifiConfig.SSID.equals("\"" + ssid + "\"")) {
				return wifiConfig.networkId;
			}
		}
		return -1;
	}
	//-----------------------------------------------------------------------------------------------------
	// Wifi Secure
	//-----------------------------------------------------------------------------------------------------
	public String getScanResultSecurity(ScanResult scanResult){
		// Returns the first mode from the end of SECURITY_MODES that occurs in the capabilities
		// string, or "Open" when none occurs.
		String cap = scanResult.capabilities;
		for (int i = SECURITY_MODES.length - 1; i >= 0; i--) {
			if (cap.contains(SECURITY_MODES[i])) {
				return SECURITY_MODES[i];
			}
		}		
		return "Open";
	}
	//-----------------------------------------------------------------------------------------------------
	// Wifi Connect Start
	//-----------------------------------------------------------------------------------------------------
	public void connectToWifi(String ssid,String symbolpassword){
		
		// Both receivers get the same filter; mReceiver only acts on network-state changes and
		// mReceiver3 only on supplicant-state changes.
		IntentFilter i = new IntentFilter("android.net.wifi.SCAN_RESULTS");		
		i.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);		
		i.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(mReceiver, i);
		registerReceiver(mReceiver3, i);
	
		// Removes any saved profile for this SSID so addNetwork creates a fresh one with the
		// current password.
		removeProfile(ssid);  // WiFi List Delete
		// 새로운 SSID의 WiFi만 선택적으로 연결할 때만
		WifiConfiguration wifiConf = new WifiConfiguration();
		// Starts from empty bit sets; the branch below fills in only what the scanned security
		// mode needs.
		wifiConf.allowedAuthAlgorithms.clear();
		wifiConf.allowedGroupCiphers.clear();
		wifiConf.allowedKeyManagement.clear();
		wifiConf.allowedPairwiseCiphers.clear();		
		wifiConf.allowedProtocols.clear();
		// WifiConfiguration expects the SSID in double quotes; the status and priority may be
		// changed by the WPA branch.
		wifiConf.SSID = "\"" + ssid+ "\"";
		wifiConf.status = WifiConfiguration.Status.DISABLED;
		wifiConf.priority = 40;
		// WiFi AP Security System Check
		for (ScanResult result : mScanResult) {
			// Every scan entry with this SSID, for example several access points sharing it,
			// applies its settings to the same config; with no match the config keeps empty sets
			// and no key.
			if (result.SSID.equals(ssid)) {
				String securityMode = getScanResultSecurity(result);
				// getScanResultSecurity returns "Open", so the match ignores case.
				if(securityMode.equalsIgnoreCase("OPEN")){
					wifiConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiConf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					wifiConf.allowedAuthAlgorithms.clear();					
					wifiConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);				
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);					
				}
				else if(securityMode.equalsIgnoreCase("WEP")){					
					wifiConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wifiConf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					wifiConf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					wifiConf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiConf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					wifiConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);					
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					// A quoted WEP key is taken as an ASCII key; index 0 is the key used to send.
					wifiConf.wepKeys[0] = "\"".concat(symbolpassword).concat("\"");
					wifiConf.wepTxKeyIndex = 0;					
				}
				else if(securityMode.toUpperCase().contains("WPA")){
					wifiConf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wifiConf.hiddenSSID = true;
					wifiConf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);			
					wifiConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);			
					wifiConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);		
					wifiConf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);							
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);					
					wifiConf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					wifiConf.status = WifiConfiguration.Status.ENABLED;
					// The passphrase is quoted so it is taken as ASCII text rather than a hex key.
					wifiConf.preSharedKey = "\"".concat(symbolpassword).concat("\"");					
				}			
			}		
		}		
		// addNetwork returns -1 on failure; the lookup then uses an existing profile's id, which
		// may itself be -1.
		int netId = wm.addNetwork(wifiConf);
		if(netId < 0 ){
			netId = getNetworkId(ssid);
		}
		// Passing true asks the system to connect to this network and disable the others.
		wm.enableNetwork(netId, true);
		//----------------------------------------------------------------------------------------------------		
		// DB에 Id, Password 저장
		if(wifi_flag == 0){
			// Only typed passwords are stored; deleting first keeps one row per SSID, so a changed
			// password replaces the old one.
			m_db_helper = new WiFiDBHelper(this);
			m_db = m_db_helper.getWritableDatabase();
			m_db = m_db_helper.getWritableDatabase();
			m_db.delete("wifilist", "ssid=?", new String[]{ssid});
			String record = "insert into wifilist(ssid, password) values(?, ?);";					
			m_db.execSQL(record, new Object[]{ssid, symbolpassword});
			m_db.close();
		}
		// Gives each attempt, including retries, a fresh 30-second window.
		time_sec = 0; //  Wifi Connecting time
		// A Thread can be started only once, so the state check avoids IllegalThreadStateException
		// on later calls, which only reset time_sec.
		if(time_check.getState() == Thread.State.NEW){
			time_check.start();
		}
	} 
	//-----------------------------------------------------------------------------------------------------
	// Wifi Connect Listener
	//-----------------------------------------------------------------------------------------------------
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Registered by each connectToWifi call; on CONNECTED it waits 15 s, then checks the DHCP
		// server address and either retries, reports failure or starts checkUpdate.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();			
			WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);	
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.DetailedState mDetailedState = networkInfo.getDetailedState();
				switch (mDetailedState) {				
					// The Handler is created on the thread running onReceive, so the delayed check
					// also runs there, 15 s after each CONNECTED broadcast.
					case CONNECTED: 						
						new Handler().postDelayed(new Runnable() {							
							@Override
							public void run() {
								ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
								WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
								connManager.getActiveNetworkInfo();
								new String();
								String ssid_check = mWifi.getConnectionInfo().getSSID();
								
								WifiManager wifiManager = (WifiManager) 
								getApplicationContext().getSystemService(Context.WIFI_SERVICE);
								int ipAddress = wifiManager.getDhcpInfo().serverAddress;
									
								String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
										(ipAddress >> 16 & 0xff), ( ipAddress >> 24 & 0xff));
								// Any other DHCP server address counts as the wrong network. The
								// code disconnects and calls connectToWifi again. Once wifi_file
								// reaches 6, the failure handler runs instead of the retry.
								if (!Objects.equals(ip, "192.168.100.1"))
								{
									mWifi.disconnect();
									// 다시 연결 시도
									wifi_file++;
									// For wifi_file 1 through 5 the attempt is repeated, with the
									// typed password when no stored one was found and with the
									// stored one otherwise, so at most five retries happen.
									if(wifi_file < 6 && db_password == null)
									{ // 입력한 password 사용
										connectToWifi(list_ssid, symbolpassword);
									}
									else if(wifi_file < 6)
									{ // DB에 저장된 password가 있는 경우...
										connectToWifi(list_ssid, db_password);
									}
									// 와이파이 에러...
									if( wifi_file >= 6)
									{
										// Setting time_sec to 29 also ends the timer's current
										// window, and the message shows the failure dialog and
										// toast.
										time_sec = 29;										
										mWifi.disconnect();
										Message message = handler_wififalse.obtainMessage();
										handler_wififalse.sendMessage(message);										
									}
								}
								else {
									// The connection's SSID is quoted, so the tapped name is
									// wrapped before comparing; only the first match dismisses the
									// progress dialog and starts checkUpdate.
									if (ssid_check.equals("\"" + list_ssid + "\""))
									{
										if(checkUpdate.getState() == Thread.State.NEW)
										{
											if(mProgressDialog != null)
												mProgressDialog.dismiss();
											wifi_connet = true;
											checkUpdate.start();
										}
									}
									else
									{
										wifi_connet = false;
									}									
								}
							}
						}, 15000 );
						break;
					default:
						break;
				}			
			}
		}		
	};
	//-----------------------------------------------------------------------------------------------------
	// Checkupdate Thread
	private Thread checkUpdate = new Thread() {	
	//----------------------------------------------------------------------------------------------------
		@Override
		public void run() {
			// Reads the DHCP server address once and then loops while wifi_connet is true; the
			// address is not re-read, so the loop either exits on its first pass or runs until
			// wifi_connet turns false.
			try {
				WifiManager wifiManager = (WifiManager) 
				getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				int ipAddress = wifiManager.getDhcpInfo().serverAddress;				
				String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
						(ipAddress >> 16 & 0xff), ( ipAddress >> 24 & 0xff));
				// On a match list_ssid is cleared, MainActivity is started and the loop ends.
				while(wifi_connet){
					if(Objects.equals(ip, "192.168.100.1")){
						list_ssid = null;	
						Intent go = new Intent(MainWiFiList.this, MainActivity.class);
						startActivity(go);
						break;						
					}					
				}			
				// After the loop the process is killed with its own pid; any exception above is
				// caught and ends the thread.
				android.os.Process.killProcess(android.os.Process.myPid());
				return;
			} catch (Exception localException) {
			}
		}
	};
	//-----------------------------------------------------------------------------------------------------
	// Thread for Time
	private Thread time_check = new Thread() {	
		//----------------------------------------------------------------------------------------------------
			@Override
			public void run() {
				// Counts seconds while time_sec is at most 31; on reaching 30 it sets 31,
				// unregisters both receivers and posts the failure message. After a timeout
				// time_sec moves to 32 and stays there until connectToWifi resets it.
				try {
					while(time_sec_flag) {
						if(time_sec <= 31){
							time_sec++;
							Thread.sleep(1000);
						}								
						if(time_sec == 30){
							time_sec = 31;
							if(mProgressDialog != null)
								mProgressDialog.dismiss();
							// unregisterReceiver throws when a receiver is not registered; the
							// catch below then ends the thread.
							unregisterReceiver(mReceiver);
							unregisterReceiver(mReceiver3);							
							Message message = handler_wififalse.obtainMessage();
							handler_wififalse.sendMessage(message);								
						}				
					}								
				} catch (Exception localException) {
				}
			}
		};
	//-----------------------------------------------------------------------------------------------------
	private Handler handler = new Handler(Looper.getMainLooper()) {	
		// Runs on the main looper, so the adapter is changed on the UI thread; each message
		// rebuilds the list from the latest scan.
		@Override
		public void handleMessage(Message msg) {			
			adapter.clear();
			getWIFIScanResult();		  
		  }			
	};
	//WiFi 자동 5초마다 새로고침 함수
	protected void WiFiRefresh() {
		// Each call starts a new thread; it stops once isDestroyed reports true.
		new Thread() {
			@Override
			public void run() {
				while (!MainWiFiList.this.isDestroyed()) {
					try {
						// Posts every 5 s until the activity is destroyed. It is started 5 s after onCreate, so the first
						// refresh comes about 10 s in.
						sleep(5000);
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	//-----------------------------------------------------------------------------------------------------
	// Wifi Connecting Receiver
	private BroadcastReceiver mReceiver3 = new BroadcastReceiver() {
		// Reacts only to supplicant-state broadcasts carrying ERROR_AUTHENTICATING; the extra
		// defaults to -1 when absent, so other broadcasts do nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {			   
				int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
				if(supl_error==WifiManager.ERROR_AUTHENTICATING){					
					WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					if (mWifi != null) {						
						new String();
						// The password is asked for again only while the connection info has an
						// SSID.
						if(mWifi.getConnectionInfo().getSSID() != null)
						{
							// 여기서 비번을 다시 입력하도록 해준다.

							Message message = handler99.obtainMessage();
							// The message is queued, so removeProfile, disconnect and the dismiss
							// below run before handler99 shows the password dialog.
							handler99.sendMessage(message);
							// Removes the profile with the rejected password so the next
							// connectToWifi adds a fresh one.
							removeProfile(list_ssid);						
							mWifi.disconnect();
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();								
							}
							wifi_password_flag = 1; // DB에 패스워드 값 초기화위한 flag	
						}
					}					
				}
			}	
		}
	};
	//-----------------------------------------------------------------------------------------------------
	final Handler handler99 = new Handler(Looper.getMainLooper()) {			
		// Shows the password-error toast and then a new password dialog; create_inputDialog also
		// sets time_sec to 29 and dismisses any progress dialog.
		@Override
		public void handleMessage(Message msg) {
			Resources getstring = MainWiFiList.this.getResources();    
			String wifi_notify = getstring.getString(R.string.wifi_password_error);
			Toast.makeText(getApplicationContext(),""+wifi_notify+"", Toast.LENGTH_LONG).show();
			AlertDialog wifiinput = create_inputDialog();
			LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupview = inflater.inflate(R.layout.tool_event_click_popup, (ViewGroup)findViewById(R.id.popup_root));
			wifiinput.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			wifiinput.setView(popupview);				
			wifiinput.show();
		}
	};
	/**
	 * Only dismisses the progress dialog when a message arrives.
	 */
	final Handler handler33 = new Handler(Looper.getMainLooper())
	{		
		@Override
		public void handleMessage(Message msg)
		{
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
		}
	};
	//-----------------------------------------------------------------------------------------------------
	final Handler handler_wififalse = new Handler(Looper.getMainLooper()) {		
		// Posted by the timeout and by the sixth wrong-network result; shows the help dialog and a
		// failure toast on the main thread.
		@Override
		public void handleMessage(Message msg) {
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
			WiFi_Error_box();
			Resources getstring = MainWiFiList.this.getResources();    
			String strwifi = getstring.getString(R.string.wifi_connecting_failed);
			Toast.makeText(getApplicationContext(),""+strwifi+"", Toast.LENGTH_LONG).show();					
		}	
	};
	//-----------------------------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){    	
		switch (keyCode) {
		// Back asks for confirmation instead of leaving; returning true keeps the default back
		// handling from finishing the activity.
		case KeyEvent.KEYCODE_BACK:
			Resources getstring = this.getResources(); 
			String strTitle = getstring.getString(R.string.app_exit);
			String strMsg = getstring.getString(R.string.app_exit_quest);
			String strOK = getstring.getString(R.string.action_yes);
			String strNo = getstring.getString(R.string.action_no);
			new AlertDialog.Builder(this).setTitle(strTitle).setMessage(strMsg)
					.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Closes the socket through MainProtocol before killing the process.
							MainProtocol.finishSocket();
							android.os.Process.killProcess(android.os.Process.myPid());							
						}
					}).setNegativeButton(strNo, null).show();
			return true;
		// After killing the process the break falls through to the default key handling.
		case KeyEvent.KEYCODE_HOME:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}		
		return super.onKeyDown(keyCode, event);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//-----------------------------------------------------------------------------------------------------
	public void WiFi_Error_box()
	{
		// Offers the help screen or closes; the negative button has no listener, so it only
		// dismisses the dialog.
		Resources getstring = this.getResources(); 
		String strtitle = getstring.getString(R.string.wifi_connect_error1);
		String strmessage = getstring.getString(R.string.wifi_connect_error2);
		String strok = getstring.getString(R.string.wifi_connect_error4);
		String strcancel = getstring.getString(R.string.wifi_connect_error3);
		
		new AlertDialog.Builder(this)
		.setTitle(""+strtitle+"")
		.setMessage(""+strmessage+"")
		.setPositiveButton(""+strok+"",new DialogInterface.OnClickListener() {          	 
			@Override public void onClick(DialogInterface dialog, int which) {
				//------------------------------------------------------------------------------------------------------------
				// Wifi Help -- Main WiFi 매뉴얼 화면으로 간다.
				//------------------------------------------------------------------------------------------------------------
				Intent intent = new Intent(MainWiFiList.this, MainWiFiQuestion.class);
				startActivity(intent);
				finish();
			}
		})			
		.setNegativeButton(""+strcancel+"", null)
		.show();
	}
}
