package com.draviria.e350w.setting;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.drasalin.MainProtocol;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ActivitySetting extends Fragment {

	/**
	 * These fields are static, so every fragment and adapter instance shares the same definitions
	 * and config.
	 */
	public static SettingDefs settingDefs;
	public static CNSConfig mConfig;

	public class SettingListviewAdapter extends BaseAdapter {
		/**
		 * Inside this adapter, mConfig means this field, not the fragment's static mConfig of the
		 * same name.
		 */
		private CNSConfig mConfig;
		private ArrayList<SettingItem> item;
		private boolean mEnable;

		public void setEnable(boolean enable) {
			mEnable = enable;
		}

		public boolean getEnable() {
			return mEnable;
		}

		public void invalidateAdapterItems(ArrayList<SettingItem> list) {
			// Keeps the caller's list itself, so later changes to that list are seen by the
			// adapter.
			item = list;
		}

		@Override
		public long getItemId(int position) {
			// Every position reports id 0, so ids do not tell rows apart.
			return 0;
		}

		public class ViewHolder {
			ImageView ImageCircleONOFF;
			TextView tvTitle;
			TextView tvSubTitle;
		}

		// Returns the text for the current value of the setting with the given cell type
		public String getSubTitle(int cellType) {
			// The subtitle is empty for an unknown cell type, a negative index, a VER_CHECK value
			// not listed for the type, or any exception.
			String strValue = "";
			// Each lookup checks only for a negative index. An index past the end of its array, or
			// a null config or definitions object, throws and is caught below.
			try {
				switch (cellType) {
				case 36:
					if (mConfig.nPartition >= 0)
						strValue = settingDefs.PARTITION[mConfig.nPartition];
					break;

				case 32:
					if (mConfig.nGPS >= 0)
						strValue = settingDefs.GPS[mConfig.nGPS];
					break;
				case 6:
					if (mConfig.uAdas >= 0)
						strValue = settingDefs.ADAS[mConfig.uAdas];
					break;
				case 7:
					// LDWS text is shown only for these VER_CHECK values. Timelapse, park Wi-Fi
					// off and rear camera channel below are gated the same way by their own lists.
					if (MainProtocol.VER_CHECK == 9
							|| MainProtocol.VER_CHECK == 13
							|| MainProtocol.VER_CHECK == 20
							|| MainProtocol.VER_CHECK == 21
							|| MainProtocol.VER_CHECK == 14) {
						if (mConfig.uLDWS >= 0)
							strValue = settingDefs.LDWS[mConfig.uLDWS];
					}
					break;

				case 9:
					if (MainProtocol.VER_CHECK == 9
							|| MainProtocol.VER_CHECK == 13
							|| MainProtocol.VER_CHECK == 20
							|| MainProtocol.VER_CHECK == 21
							|| MainProtocol.VER_CHECK == 14
							|| MainProtocol.VER_CHECK == 19
							|| MainProtocol.VER_CHECK == 22
							|| MainProtocol.VER_CHECK == 30
							|| MainProtocol.VER_CHECK == 25
							|| MainProtocol.VER_CHECK == 33
							|| MainProtocol.VER_CHECK == 26
							|| MainProtocol.VER_CHECK == 31
							|| MainProtocol.VER_CHECK == 34
							|| MainProtocol.VER_CHECK == 32
							|| MainProtocol.VER_CHECK == 35 ||
							MainProtocol.VER_CHECK == 36 ) {
						if (mConfig.uTimelapse >= 0)
							strValue = settingDefs.TIMELAPSE[mConfig.uTimelapse];
					}
					break;
				case 11:
					if (mConfig.uBitrate >= 0)
						strValue = settingDefs.BITRATE[mConfig.uBitrate];
					break;
				case 27:
					if (mConfig.uLed >= 0)
						strValue = settingDefs.LED[mConfig.uLed];
					break;
				case 28:
					if (mConfig.uExtBat >= 0)
						strValue = settingDefs.EXTERNAL_BATTERY[mConfig.uExtBat];
					break;
				case 4:
					if (mConfig.uWiFiAutoConnection >= 0) {
						strValue = settingDefs.WiFi_AUTO_CONNECTION[mConfig.uWiFiAutoConnection];
					}

					break;
				case 29:
					if (mConfig.videoOut >= 0) {
						strValue = settingDefs.VIDEO_OUT[mConfig.videoOut];
					}
					break;
				case 22:
					if (mConfig.nCrashEventAlarm >= 0) {
						strValue = settingDefs.CRASH_EVENT_ALARM[mConfig.nCrashEventAlarm];
					}
					break;
				case 3:
					if (MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 ||	MainProtocol.VER_CHECK == 36) {
						if (mConfig.nParkWifiOff >= 0) {
							strValue = settingDefs.PARKWIFIOFF[mConfig.nParkWifiOff];
						}
					}
					break;
				case 16:
					if(mConfig.nLCDBrightness>=0) {
						strValue = settingDefs.LCD_BRIGHTNESS[mConfig.nLCDBrightness];
					}
					break;
				case 34:
					if(mConfig.uLanguage>=0) {
						strValue = settingDefs.LANGUAGE[mConfig.uLanguage];
					}
					break;
				case 33:
					if (mConfig.uConvertGPSSpeed >= 0) {
						strValue = settingDefs.GPS_SPEED[mConfig.uConvertGPSSpeed];
					}
					break;
				case 30:
					if (mConfig.nNightVisionMQ500 >= 0) {
						strValue = settingDefs.NIGHT_VISION[mConfig.nNightVisionMQ500];
					}
					break;
                    case 41:
                   if(mConfig.m_thema >= 0){
                     strValue = settingDefs.THEME[mConfig.m_thema];
                 }
                 break;
				case 8:
					if (MainProtocol.VER_CHECK == 32) {
						if (mConfig.nRearCameraChannel >= 0) {
							strValue = settingDefs.REAR_CAMERA_CHANNEL[mConfig.nRearCameraChannel];
						}
					}
					break;
				case 12:
								// Clamps an out-of-range frame rate to the last entry and writes
								// it back into the config. For example, with 4 entries a stored 6
								// becomes 3. With an empty array it becomes -1, and the next check
								// leaves the text empty.
								if (mConfig.nFramerate >= settingDefs.RECORD_FRAMERATE.length) {
					mConfig.nFramerate =  settingDefs.RECORD_FRAMERATE.length-1;
						}
					if (mConfig.nFramerate >= 0) {
						strValue = settingDefs.RECORD_FRAMERATE[mConfig.nFramerate];
					}
					break;
				case 10:
					if (mConfig.nRecordQuality >= 0) {
						strValue = settingDefs.RECORD_QUALITY[mConfig.nRecordQuality];
					}
					break;
				case 13:
					if(mConfig.nNormalImpactSensitivity>=0) {
						strValue = settingDefs.NORMAL_IMPACT_SENSITIVITY[mConfig.nNormalImpactSensitivity];
					}
					break;
				case 24:
					if(mConfig.nParkImpactSensitivity>=0) {
						strValue = settingDefs.PARK_IMPACT_SENSITIVITY[mConfig.nParkImpactSensitivity];
					}
					break;
				case 14:
					if(mConfig.nVoiceVolume>=0) {
						strValue = settingDefs.VOICE_VOLUME[mConfig.nVoiceVolume];
					}
					break;
				case 15:
					if(mConfig.nMute>=0) {
						strValue = settingDefs.VOICE_RECORD[mConfig.nMute];
					}
					break;
				case 17:
					if(mConfig.nWhiteBalance>=0) {
						strValue = settingDefs.WHITE_BALANCE[mConfig.nWhiteBalance];
					}
					break;
				case 18:
					if(mConfig.nContrast >= 0) {
						strValue = settingDefs.CONTRAST[mConfig.nContrast];
					}
					break;
				case 20:
					if(mConfig.nSwitchScreen>= 0){
						strValue = settingDefs.SWITCH_SCREEN[mConfig.nSwitchScreen];
					}
					break;
				case 19:
					if(mConfig.nExposure >= 0){
						strValue = settingDefs.EXPOSURE[mConfig.nExposure];
					}
					break;
				case 23:
					if(mConfig.nParkingLowPower >= 0){
						strValue = settingDefs.PARKING_LOW_POWER[mConfig.nParkingLowPower];
					}
					break;
				case 25:
					if(mConfig.nParkingOPTime>=0){
						strValue = settingDefs.PARKING_OPTIME[mConfig.nParkingOPTime];
					}
					break;
				case 26:
					if(mConfig.nVoiceGuide >= 0){
						strValue = settingDefs.VOICE_GUIDE[mConfig.nVoiceGuide];
					}
					break;
				}
			} catch (Exception e) {
				// Failures are only printed. The result stays empty because each branch assigns
				// only after its lookup succeeds.
				e.printStackTrace();
			}
			return strValue;
		}


	}

	/**
	 * One row of the settings list. Its cell type picks the branch in getSubTitle that supplies
	 * the current value text.
	 */
	public class SettingItem {
		private int nCellType;
		private int nIndex;
		private String strTitle;
		private String strSubTitle;

		public void setIndex(int nIndex) {
			this.nIndex = nIndex;
		}

		public int getIndex() {
			return nIndex;
		}

		public void setCellType(int nCellType) {
			this.nCellType = nCellType;
		}

		public int getCellType() {
			return nCellType;
		}

		public void setTitle(String strTitle) {
			this.strTitle = strTitle;
		}

		public String getTitle() {
			return strTitle;
		}

		public void setSubTitle(String strSubTitle) {
			this.strSubTitle = strSubTitle;
		}

		public String getSubTitle() {
			return strSubTitle;
		}
	}

}
