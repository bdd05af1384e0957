/*
 * Builds the row model for a settings list: for each of 42 rows it records a cell kind in
 * CELL_TYPE and a String array of choices in SETTING_ROW, both indexed by the same row number. The
 * constructor reads every label and choice list from the app's string-array resources through the
 * given Context. It picks among resource variants by the static MainProtocol.VER_CHECK and, for
 * recording quality, MainProtocol.FHD_CHECK. Those static values must be set before construction,
 * since nothing is re-read afterwards. Rows whose list is not loaded for the current VER_CHECK
 * hold null in SETTING_ROW.
 */
package com.draviria.e350w.setting;

import android.content.Context;

import com.drasalin.MainProtocol;
import com.drasalin.R;

/**
 * Callers read CELL_TYPE[i] and SETTING_ROW[i] together for row i, where i runs from 0 to 41 in
 * every table built here.
 */
public class SettingDefs {

	/**
	 * Cell kind codes stored in CELL_TYPE. They are instance fields rather than constants, but
	 * Java initializes them before the constructor body runs, so the table literals below see 0, 1
	 * and 2.
	 */
	public int CELL_SECTION = 0;
	public int CELL_TITLE = 1;
	public int CELL_SUB = 2;

	/**
	 * Holds one kind code per row, 42 entries in each of the four tables the constructor can
	 * choose; entry i describes the same row as SETTING_ROW[i].
	 */
	public int[] CELL_TYPE;
	
	/**
	 * Row labels, loaded from R.array.setting_list the same way for every VER_CHECK value.
	 */
	public String[] SETTING_LIST;
	/**
	 * Each array from here down holds the selectable labels for one setting row; several stay null
	 * when the current VER_CHECK does not load them.
	 */
	public String[] RECORD_QUALITY;
	public String[] NORMAL_IMPACT_SENSITIVITY;
	public String[] PARK_IMPACT_SENSITIVITY;
	public String[] SWITCH_SCREEN;
	public String[] CRASH_EVENT_ALARM;
	public String[] WHITE_BALANCE;
	public String[] PARKING_LOW_POWER;
	public String[] LCD_BRIGHTNESS;
	public String[] VOICE_GUIDE;
	public String[] CONTRAST;
	public String[] PARKING_OPTIME;
	public String[] VOICE_VOLUME;
	public String[] EXPOSURE;
	public String[] RECORD_FRAMERATE;
	public String[] LDWS;
	public String[] VOICE_RECORD;
	public String[] REAR_MIRROR;
	public String[] REAR_FLIP;
	public String[] TIME_ZONE;
	public String[] LANGUAGE;
	public String[] BITRATE;
	public String[] LED;
	public String[] VIDEO_OUT;
	public String[] PARTITION;
	public String[] ADAS;
	public String[] THEME;
	public String[] NIGHT_VISION;
	public String[] TIMELAPSE;
	public String[] EXTERNAL_BATTERY;

	/**
	 * Two blank strings used for rows that carry no list of their own; every such slot in
	 * SETTING_ROW refers to this one array, so writing into it changes all of them.
	 */
	public String[] EMPTY;
	public String[] WiFi_AUTO_CONNECTION;
	public String[] REAR_CAMERA_CHANNEL;
	public String[] PARKWIFIOFF;
	public String[] GPS;	
	public String[] GPS_SPEED;
	

	/**
	 * Choice lists per row, parallel to CELL_TYPE; it stores references to the arrays above as
	 * they were when the constructor built it.
	 */
	public String[][] SETTING_ROW;
	
	/**
	 * MainProtocol.VER_CHECK and FHD_CHECK must hold their final values before this runs; a
	 * resource id missing from the app makes getStringArray throw Resources.NotFoundException.
	 */
	public SettingDefs(Context applicationContext) {
		
		SETTING_LIST = applicationContext.getResources().getStringArray(R.array.setting_list);

		// Cell types are indexed the same way as SETTING_ROW
		if (MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 23||
				MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 ||
				MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 22 ||
				MainProtocol.VER_CHECK == 30 || MainProtocol.VER_CHECK == 32 ||
				MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36) {
			// VER_CHECK 9, 13, 14, 20, 21, 22, 23, 30, 32, 35 and 36 use this table. The four
			// tables differ only at row 6 and row 30; here both are CELL_TITLE.
			int[] cellTypeTemp = { CELL_SECTION, CELL_TITLE, CELL_TITLE,
					CELL_SUB,							// 3 Parking WiFi Off List
					CELL_SUB,							// 4 WiFi Auto Connection List
					CELL_SECTION,						// 5
					CELL_TITLE, 						// 6 ADAS List
					CELL_TITLE,							// 7 LDWS List
					CELL_SUB,							// 8 Rear Camera Channel List
					CELL_SUB,							// 9 TimeLapse List
					CELL_SUB,							// 10 Recording Quality List
					CELL_SUB,							// 11 Bitrate List
					CELL_SUB,							// 12 Recording FrameRate List
					CELL_SUB,							// 13 Impact Sensitivity List
					CELL_SUB,							// 14 Voice Volume List
					CELL_SUB,							// 15 Voice Recording List
					CELL_SUB,							// 16 LCD Brightness List
					CELL_SUB,							// 17 White Balance List
					CELL_SUB,							// 18 Contrast List
					CELL_SUB,							// 19 Exposure List
					CELL_SUB, 							// 20 Switch Screen List
					CELL_TITLE,							// 21
					CELL_SUB, 							// 22 Event Alarm List
					CELL_SUB, 							// 23 Parking Low Power List
					CELL_SUB, 							// 24 Park Impact Sensitivity List
					CELL_SUB, 							// 25 Parking Optime List
					CELL_SUB, 							// 26 Voice Guide List
					CELL_SUB, 							// 27 Led List
					CELL_SUB, 							// 28 External Battery List
					CELL_SUB, 							// 29 Video Out List
					CELL_TITLE, 						// 30 Night Vision List
					CELL_TITLE,							// 31
					CELL_SUB, 							// 32 GPS List
					CELL_SUB,							// 33 GPS Speed List
					CELL_SUB,							// 34 Language List
					CELL_TITLE,							// 35
					CELL_SUB,							// 36 Partition List
					CELL_TITLE,	 						// 37
					CELL_SECTION,	 					// 38
					CELL_TITLE,							// 39
					CELL_TITLE, 						// 40
					CELL_SUB};							// 41 Theme List
			CELL_TYPE = cellTypeTemp;
		} else if (MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 ||
				MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 ){
			// VER_CHECK 25, 26, 31, 33 and 34: row 6 is CELL_TITLE and row 30 is CELL_SUB.
			int[] cellTypeTemp = { CELL_SECTION, CELL_TITLE, CELL_TITLE,
										CELL_SUB,							// 3 Parking WiFi Off List
										CELL_SUB,							// 4 WiFi Auto Connection List
										CELL_SECTION,						// 5
										CELL_TITLE, 						// 6 ADAS List
										CELL_TITLE,							// 7 LDWS List
										CELL_SUB,							// 8 Rear Camera Channel List
										CELL_SUB,							// 9 TimeLapse List
										CELL_SUB,							// 10 Recording Quality List
										CELL_SUB,							// 11 Bitrate List
										CELL_SUB,							// 12 Recording FrameRate List
										CELL_SUB,							// 13 Impact Sensitivity List
										CELL_SUB,							// 14 Voice Volume List
										CELL_SUB,							// 15 Voice Recording List
										CELL_SUB,							// 16 LCD Brightness List
										CELL_SUB,							// 17 White Balance List
										CELL_SUB,							// 18 Contrast List
										CELL_SUB,							// 19 Exposure List
										CELL_SUB, 							// 20 Switch Screen List
										CELL_TITLE,							// 21
										CELL_SUB, 							// 22 Event Alarm List
										CELL_SUB, 							// 23 Parking Low Power List
										CELL_SUB, 							// 24 Park Impact Sensitivity List
										CELL_SUB, 							// 25 Parking Optime List
										CELL_SUB, 							// 26 Voice Guide List
										CELL_SUB, 							// 27 Led List
										CELL_SUB, 							// 28 External Battery List
										CELL_SUB, 							// 29 Video Out List
										CELL_SUB, 							// 30 Night Vision List
										CELL_TITLE,							// 31
										CELL_SUB, 							// 32 GPS List
										CELL_SUB,							// 33 GPS Speed List
										CELL_SUB,							// 34 Language List
										CELL_TITLE,							// 35
										CELL_SUB,							// 36 Partition List
										CELL_TITLE,	 						// 37
										CELL_SECTION,	 					// 38
										CELL_TITLE,							// 39
										CELL_TITLE, 						// 40
										CELL_SUB};							// 41 Theme List
			CELL_TYPE = cellTypeTemp;
		} else if (MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29) {
			// VER_CHECK 28 and 29 get the same kinds as the table above, row 6 CELL_TITLE and row
			// 30 CELL_SUB; the blank lines only group the rows.
			int[] cellTypeTemp = { CELL_SECTION, CELL_TITLE, CELL_TITLE,
						CELL_SUB,							// 3 Parking WiFi Off List
						CELL_SUB,							// 4 WiFi Auto Connection List
						CELL_SECTION,						// 5
						CELL_TITLE, 						// 6 ADAS List
						CELL_TITLE,							// 7 LDWS List
						CELL_SUB,							// 8 Rear Camera Channel List
						CELL_SUB,							// 9 TimeLapse List

						CELL_SUB,							// 10 Recording Quality List
						CELL_SUB,							// 11 Bitrate List
						CELL_SUB,							// 12 Recording FrameRate List
						CELL_SUB,							// 13 Impact Sensitivity List
						CELL_SUB,							// 14 Voice Volume List
						CELL_SUB,							// 15 Voice Recording List
						CELL_SUB,							// 16 LCD Brightness List
						CELL_SUB,							// 17 White Balance List
						CELL_SUB,							// 18 Contrast List
						CELL_SUB,							// 19 Exposure List
						CELL_SUB, 							// 20 Switch Screen List

						CELL_TITLE,							// 21
						CELL_SUB, 							// 22 Event Alarm List
						CELL_SUB, 							// 23 Parking Low Power List
						CELL_SUB, 							// 24 Park Impact Sensitivity List
						CELL_SUB, 							// 25 Parking Optime List
						CELL_SUB, 							// 26 Voice Guide List
						CELL_SUB, 							// 27 Led List
						CELL_SUB, 							// 28 External Battery List
						CELL_SUB, 							// 29 Video Out List
						CELL_SUB, 							// 30 Night Vision List

						CELL_TITLE,							// 31
						CELL_SUB,							// 32 GPS List
						CELL_SUB, 							// 33 GPS Speed List
						CELL_SUB,							// 34 Language List
						CELL_TITLE,							// 35
						CELL_SUB,							// 36 Partition List

						CELL_TITLE,	 						// 37
						CELL_SECTION,	 					// 38
						CELL_TITLE,							// 39
						CELL_TITLE, 						// 40
						CELL_SUB};							// 41 Theme List
			CELL_TYPE = cellTypeTemp;
		} else {
			// Every other VER_CHECK value, for example 1, lands here: row 6 is CELL_SUB and row 30
			// is CELL_TITLE, the reverse of the pattern in the second and third tables.
			int[] cellTypeTemp = { CELL_SECTION, CELL_TITLE, CELL_TITLE,
									CELL_SUB,							// 3 Parking WiFi Off List
									CELL_SUB,							// 4 WiFi Auto Connection List
									CELL_SECTION,						// 5
									CELL_SUB,							// 6 ADAS List
									CELL_TITLE,							// 7 LDWS List
									CELL_SUB,							// 8 Rear Camera Channel List
									CELL_SUB,							// 9 TimeLapse List
									CELL_SUB,							// 10 Recording Quality List
									CELL_SUB,							// 11 Bitrate List
									CELL_SUB,							// 12 Recording FrameRate List
									CELL_SUB,							// 13 Impact Sensitivity List
									CELL_SUB,							// 14 Voice Volume List
									CELL_SUB,							// 15 Voice Recording List
									CELL_SUB,							// 16 LCD Brightness List
									CELL_SUB,							// 17 White Balance List
									CELL_SUB,							// 18 Contrast List
									CELL_SUB,							// 19 Exposure List
									CELL_SUB, 							// 20 Switch Screen List
									CELL_TITLE, 						// 21
									CELL_SUB, 							// 22 Event Alarm List
									CELL_SUB, 							// 23 Parking Low Power List
									CELL_SUB, 							// 24 Park Impact Sensitivity List
									CELL_SUB, 							// 25 Parking Optime List
									CELL_SUB, 							// 26 Voice Guide List
									CELL_SUB, 							// 27 Led List
									CELL_SUB, 							// 28 External Battery List
									CELL_SUB, 							// 29 Video Out List
									CELL_TITLE,							// 30 Night Vision List
									CELL_TITLE, 						// 31
									CELL_SUB,							// 32 GPS List
									CELL_SUB,							// 33 GPS Speed List
									CELL_SUB,							// 34 Language List
									CELL_TITLE,							// 35
									CELL_SUB,							// 36 Partition List
									CELL_TITLE,	 						// 37
									CELL_SECTION,	 					// 38
									CELL_TITLE,	 						// 39
									CELL_TITLE,							// 40
									CELL_SUB};							// 41 Theme List
			CELL_TYPE = cellTypeTemp;
		}
		
    	// FHD_CHECK 1 picks record_quality and 2 picks record_quality_ff; 3 and any other value,
    	// including 0, pick record_quality_hh.
    	if (MainProtocol.FHD_CHECK == 1)
    		RECORD_QUALITY = applicationContext.getResources().getStringArray(R.array.record_quality);
    	else if (MainProtocol.FHD_CHECK == 2)
    		RECORD_QUALITY = applicationContext.getResources().getStringArray(R.array.record_quality_ff);
    	else if (MainProtocol.FHD_CHECK == 3)
    		RECORD_QUALITY = applicationContext.getResources().getStringArray(R.array.record_quality_hh);
    	else
    		RECORD_QUALITY = applicationContext.getResources().getStringArray(R.array.record_quality_hh);
    		
		REAR_MIRROR = applicationContext.getResources().getStringArray(R.array.rear_mirror);		
		REAR_FLIP = applicationContext.getResources().getStringArray(R.array.rear_flip);
		// Impact sensitivity and frame rate lists have no variant and are loaded the same for
		// every VER_CHECK value.
		NORMAL_IMPACT_SENSITIVITY = applicationContext.getResources().getStringArray(R.array.normal_impact_sensitivity);
		RECORD_FRAMERATE = applicationContext.getResources().getStringArray(R.array.record_framerate);
				
		// Ten values (13, 14, 20, 21, 23, 25, 26, 31, 33, 34) take the _new voice volume list; the
		// LCD brightness choice below tests exactly the same ten values, so both lists switch
		// together.
		if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 23 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 ||
				MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || 
				MainProtocol.VER_CHECK == 34)
			VOICE_VOLUME = applicationContext.getResources().getStringArray(R.array.voice_volume_new);
		else
			VOICE_VOLUME = applicationContext.getResources().getStringArray(R.array.voice_volume);
		
		// Same ten VER_CHECK values as the voice volume test; for example 32 gets lcd_brightness
		// while 33 gets lcd_brightness_new.
		if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 23 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 ||
				MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || 
				MainProtocol.VER_CHECK == 34)
			LCD_BRIGHTNESS = applicationContext.getResources().getStringArray(R.array.lcd_brightness_new);
		else
			LCD_BRIGHTNESS = applicationContext.getResources().getStringArray(R.array.lcd_brightness);
		
		// Voice recording, white balance and contrast lists are loaded without any VER_CHECK test.
		VOICE_RECORD = applicationContext.getResources().getStringArray(R.array.voice_record);
		WHITE_BALANCE = applicationContext.getResources().getStringArray(R.array.white_balance);
		CONTRAST = applicationContext.getResources().getStringArray(R.array.contrast);

		// Each of the three branches loads R.array.exposure, so the exposure list comes out the
		// same for every VER_CHECK value.
		if(MainProtocol.VER_CHECK == 1)
			EXPOSURE = applicationContext.getResources().getStringArray(R.array.exposure);
		else if(MainProtocol.VER_CHECK == 13)
			EXPOSURE = applicationContext.getResources().getStringArray(R.array.exposure);
		else
			EXPOSURE = applicationContext.getResources().getStringArray(R.array.exposure);
		
		// First pass for the screen-switch list: 1 gets switch_screen, 13 gets
		// switch_screen_v2_new, and every other value gets switch_screen_v2.
		if(MainProtocol.VER_CHECK == 1)
			SWITCH_SCREEN = applicationContext.getResources().getStringArray(R.array.switch_screen);
		else if(MainProtocol.VER_CHECK == 13)
			SWITCH_SCREEN = applicationContext.getResources().getStringArray(R.array.switch_screen_v2_new);
		else
			SWITCH_SCREEN = applicationContext.getResources().getStringArray(R.array.switch_screen_v2);
		
		// This second pass runs after the first and replaces its result for the values it matches:
		// 21, 25, 26, 31, 33 and 34 end with switch_screen_minute_mp400w, and 13 ends with
		// switch_screen_minute_f100. A value such as 1 or 9 matches neither branch and keeps what
		// the first pass chose.
		if(MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || 
				MainProtocol.VER_CHECK == 26  || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34)
			SWITCH_SCREEN = applicationContext.getResources().getStringArray(R.array.switch_screen_minute_mp400w);

		else if(MainProtocol.VER_CHECK == 13)
			SWITCH_SCREEN = applicationContext.getResources().getStringArray(R.array.switch_screen_minute_f100);

		// The crash alarm list has no VER_CHECK variant.
		CRASH_EVENT_ALARM = applicationContext.getResources().getStringArray(R.array.crash_event_alarm);		
		
		// The first matching branch wins. 26 and 31 are not in the second list, so they reach
		// parking_low_power_mq200; values in no list, such as 9 or 22, get parking_low_power_v2.
		if(MainProtocol.VER_CHECK == 1)
			PARKING_LOW_POWER = applicationContext.getResources().getStringArray(R.array.parking_low_power);
		else if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || 
				MainProtocol.VER_CHECK == 23 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21 ||
				MainProtocol.VER_CHECK == 15 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 ||
				MainProtocol.VER_CHECK == 27 || MainProtocol.VER_CHECK == 32 || 
				MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 24 || MainProtocol.VER_CHECK == 6)
			PARKING_LOW_POWER = applicationContext.getResources().getStringArray(R.array.parking_low_power); 
		else if(MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36 || MainProtocol.VER_CHECK == 26 ||
				MainProtocol.VER_CHECK == 31)
			PARKING_LOW_POWER = applicationContext.getResources().getStringArray(R.array.parking_low_power_mq200);
		else
			PARKING_LOW_POWER = applicationContext.getResources().getStringArray(R.array.parking_low_power_v2);
		
		// Parking impact sensitivity is shared by every VER_CHECK value.
		PARK_IMPACT_SENSITIVITY = applicationContext.getResources().getStringArray(R.array.park_impact_sensitivity);
		
		// Only VER_CHECK 1 gets parking_optime; every other value, whether or not it appears in
		// the middle test, gets parking_optime_v2.
		if(MainProtocol.VER_CHECK == 1) 
			PARKING_OPTIME = applicationContext.getResources().getStringArray(R.array.parking_optime);
		else if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 ||
					MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21)
			PARKING_OPTIME = applicationContext.getResources().getStringArray(R.array.parking_optime_v2);
		else
			PARKING_OPTIME = applicationContext.getResources().getStringArray(R.array.parking_optime_v2);
		
		TIME_ZONE = applicationContext.getResources().getStringArray(R.array.time_zone);
		// The voice guide list has no VER_CHECK variant.
		VOICE_GUIDE = applicationContext.getResources().getStringArray(R.array.voice_guide);
		
		// First match wins. 13, 19 and 21 get partition_new; 22, 25, 26, 30 to 36 except 34's
		// neighbors already listed, all take partition_new_s9; 28 and 29 get partition_BK100; 9,
		// 14 and 20 reach partition_new_mp500 because no earlier test names them; anything else,
		// such as 1, gets partition.
		if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK ==19 )
			PARTITION = applicationContext.getResources().getStringArray(R.array.partition_new);
		else if(MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 ||
				MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 )
			PARTITION = applicationContext.getResources().getStringArray(R.array.partition_new_s9);
		else if(MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30 || MainProtocol.VER_CHECK == 32 ||
				MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36)
			PARTITION = applicationContext.getResources().getStringArray(R.array.partition_new_s9);
		else if(MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29)
			PARTITION = applicationContext.getResources().getStringArray(R.array.partition_BK100);
		else if (MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 20)
			PARTITION = applicationContext.getResources().getStringArray(R.array.partition_new_mp500);
		else
			PARTITION = applicationContext.getResources().getStringArray(R.array.partition);
		
		// 22 and 30 get Language_S9; 25, 26, 28, 29, 31, 33 and 34 get Language_MQ500; every other
		// VER_CHECK value gets Language.
		if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30)
			LANGUAGE = applicationContext.getResources().getStringArray(R.array.Language_S9);
		else if (MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 ||
				MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34 ||
				MainProtocol.VER_CHECK == 29)
			LANGUAGE = applicationContext.getResources().getStringArray(R.array.Language_MQ500);
		else
			LANGUAGE = applicationContext.getResources().getStringArray(R.array.Language);
		// Bitrate, LED and theme lists are loaded the same for every VER_CHECK value.
		BITRATE = applicationContext.getResources().getStringArray(R.array.bitrate);
		LED = applicationContext.getResources().getStringArray(R.array.led);
		THEME = applicationContext.getResources().getStringArray(R.array.Thema);
		
		// Only 25, 26, 31, 33 and 34 take NightVision_MQ500; 28 and 29 share those values' cell
		// table but still get NightVision here.
		if (MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 26  || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 31|| 
				MainProtocol.VER_CHECK == 34 )
			NIGHT_VISION = applicationContext.getResources().getStringArray(R.array.NightVision_MQ500);
		else NIGHT_VISION = applicationContext.getResources().getStringArray(R.array.NightVision);
		
		// Loaded for every VER_CHECK value except 9, 13, 14, 20 and 21; for those five ADAS stays
		// null and so does SETTING_ROW[6].
		if (MainProtocol.VER_CHECK != 14 && MainProtocol.VER_CHECK != 13 && 
				MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21 && MainProtocol.VER_CHECK != 9 )
			ADAS = applicationContext.getResources().getStringArray(R.array.adas);
		
		// Values in neither list, for example 1, 23 or 28, leave TIMELAPSE null, and that null is
		// what lands in SETTING_ROW[9].
		if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 ||  MainProtocol.VER_CHECK == 20 || 
				MainProtocol.VER_CHECK == 21 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 16 || 
				MainProtocol.VER_CHECK == 19 || MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30)
			TIMELAPSE = applicationContext.getResources().getStringArray(R.array.TimeLapse);
		else if(MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 31 ||
				MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 26 ||
				MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36)
			TIMELAPSE = applicationContext.getResources().getStringArray(R.array.TimeLapse_MK300);
		
		// The external battery list is loaded for every VER_CHECK value.
		EXTERNAL_BATTERY = applicationContext.getResources().getStringArray(R.array.ExternalBattery);
		// Only 22, 30 and 32 get VideoOut and only 25, 26, 31, 33 and 34 get VideoOut_MQ500; any
		// other value leaves VIDEO_OUT null at row 29.
		if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30|| MainProtocol.VER_CHECK == 32)
			VIDEO_OUT = applicationContext.getResources().getStringArray(R.array.VideoOut);
		else if (MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || 
				MainProtocol.VER_CHECK == 34 || MainProtocol.VER_CHECK == 33)
			VIDEO_OUT = applicationContext.getResources().getStringArray(R.array.VideoOut_MQ500);
		// Unlike GPS, the GPS speed list is loaded for every VER_CHECK value, so row 33 is never
		// null.
		GPS_SPEED = applicationContext.getResources().getStringArray(R.array.GPSSpeed);	
		
		// Created before SETTING_ROW is built, so every blank row receives this array rather than
		// null.
		EMPTY = new String[]{"",""};
		
		// The WiFi auto connection list is shared by every VER_CHECK value.
		WiFi_AUTO_CONNECTION = applicationContext.getResources().getStringArray(R.array.wifi_auto_connection);
		
		// Only VER_CHECK 32, 35 and 36 load these three lists; for any other value rows 3, 8 and
		// 32 of SETTING_ROW hold null.
		if (MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36){
			REAR_CAMERA_CHANNEL = applicationContext.getResources().getStringArray(R.array.RearCameraChannel);
			PARKWIFIOFF = applicationContext.getResources().getStringArray(R.array.parkingWifiMode);
			GPS = applicationContext.getResources().getStringArray(R.array.GPS);
		}
				
		 // Built last so it captures each field as assigned above, and its order must match
		 // CELL_TYPE entry for entry: for example index 10 is RECORD_QUALITY with kind CELL_SUB,
		 // and index 38 is EMPTY with kind CELL_SECTION. Assigning a field after this point does
		 // not change the table, because it holds the array references taken here, not the fields
		 // themselves.
		 SETTING_ROW = new String[][] {
				 EMPTY, EMPTY, EMPTY,
				 PARKWIFIOFF, WiFi_AUTO_CONNECTION, EMPTY, 
				 ADAS, LDWS, REAR_CAMERA_CHANNEL, TIMELAPSE, RECORD_QUALITY, 
				 BITRATE, RECORD_FRAMERATE, NORMAL_IMPACT_SENSITIVITY, VOICE_VOLUME, VOICE_RECORD,
				 LCD_BRIGHTNESS, WHITE_BALANCE, CONTRAST, EXPOSURE, SWITCH_SCREEN, 
				 EMPTY, CRASH_EVENT_ALARM, 
				 PARKING_LOW_POWER, PARK_IMPACT_SENSITIVITY, PARKING_OPTIME, VOICE_GUIDE, 
				 LED, EXTERNAL_BATTERY, VIDEO_OUT, NIGHT_VISION, 
				 EMPTY, GPS, GPS_SPEED, 
				 LANGUAGE, EMPTY, PARTITION, EMPTY, EMPTY, EMPTY, EMPTY, THEME };
	}
	
}
