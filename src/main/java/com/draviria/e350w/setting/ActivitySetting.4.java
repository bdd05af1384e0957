package com.draviria.e350w.setting;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.draviria.e350w.utils.Logger;
import com.drasalin.MainProtocol;

import java.util.ArrayList;

/**
 * This is the settings screen fragment. mConfig is static, so every instance of this fragment and
 * any code reading ActivitySetting.mConfig share one value.
 */
public class ActivitySetting extends Fragment {
	public static CNSConfig mConfig;

	/**
	 * One row of the settings list. As an inner, non-static class, an instance can only be created
	 * with an enclosing ActivitySetting. Its fields stay 0 or null until the setters run.
	 */
	public class SettingItem
	{
		private int nCellType;
		private int nIndex;
		private String strSubTitle;
		private String strTitle;

		public void setIndex(int index)		{ nIndex = index; }
		public int getIndex() 				{ return nIndex; }
		public void setCellType(int index)		{ nCellType = index; }
		public int getCellType() 				{ return nCellType; }
		public void setTitle(String title) 		{ strTitle = title; }
		public String getTitle() 				{ return strTitle; }
		public void setSubTitle(String subtitle) { strSubTitle = subtitle; }
		public String getSubTitle() 			{ return strSubTitle; }
	}

	/**
	 * Decides whether the setting row with the given index is shown for the connected device version.
	 * Returns 1 to show the row and 0 to hide it.
	 */
	private int CHECK_SHOW_ITEM(int index){

        // This is logged on every call, before the connection check below. The logged value is the
        // version as it stood on entry, not the -1 set when the socket is down.
        Logger.e("\ub2e8\ub9d0\uae30 SSID \uccb4\ud06c"+MainProtocol.VER_CHECK);
        // This writes the shared MainProtocol field, not a local copy, so every later reader of
        // VER_CHECK also sees -1. No version branch below matches -1, so while disconnected only
        // rows 0, 4, 38, 40 and 41 come back as 1. For example, when disconnected, index 5 gives 0
        // and index 4 gives 1.
        if(!MainProtocol.isSocketConnected()) MainProtocol.VER_CHECK = -1;

        // Rows default to shown. The always-shown rows return this value untouched, and the branch
        // for versions 28 and 29 only ever clears it.
        int iResult = 1;

        // these rows are always shown
        if(index != 4 && index != 40 && index != 41 && index != 0 && index != 38){
            // Each table branch starts every row hidden. A row with no line of its own stays 0:
            // row 8, 12 or 32 in most tables, or any index below 0 or above 41. Version 1 hides
            // rows 2, 3, 6, 7, 9, 11, 27 to 31, 33 and 34, and shows the other listed rows.
            if(MainProtocol.VER_CHECK == 1) {
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                // Row 12 is cleared after the copy from iShow, so every table branch hides it
                // whatever iShow holds. Keep this line below the assignment or it would be
                // overwritten. Only the expression for versions 28 and 29 leaves row 12 shown.
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 2) {
                // Version 2 hides rows 2, 3, 7, 9, 28 to 31, 33 and 34. Unlike version 1, it shows
                // rows 6, 11 and 27. Versions 10 and 12 use the same table without the MK2W_ON
                // rule.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                // With MK2W_ON set, row 6 is hidden on version 2 even though the table shows it.
                // This line has to stay after the copy from iShow, otherwise that copy would put
                // the 1 back.
                if (MainProtocol.MK2W_ON && index == 6) iResult = 0;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 3) {
                // Version 3 hides the same rows as version 1: 2, 3, 6, 7, 9, 11, 27 to 31, 33 and
                // 34.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 4) {
                // Version 4 hides rows 3, 6, 7, 9, 11, 16, 20, 29, 30, 31 and 34, and shows 2, 27,
                // 28 and 33. Versions 6 and 27 have the same table.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 5) {
                // Version 5 hides rows 2, 3, 6, 7, 9, 11, 16, 20, 27 to 31, 33 and 34.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 27) {
                // Versions 6 and 27 hide rows 3, 6, 7, 9, 11, 16, 20, 29, 30, 31 and 34, the same
                // set as version 4.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 7) {
                // Version 7 hides rows 2, 3, 7, 16, 20, 28 to 31, 33 and 34, and shows 6, 9 and
                // 11.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 8) {
                // Version 8 hides rows 2, 3, 6, 7, 9, 11, 16, 20, 28 to 31, 33 and 34. It differs
                // from version 5 only in showing row 27.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 9) {
                // Version 9 hides rows 3, 10, 11, 17, 18, 19, 29, 30, 31, 33 and 34, and shows 2,
                // 6, 7 and 9.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 10) {
                // Version 10 hides rows 2, 3, 7, 9, 28 to 31, 33 and 34. It uses the same table as
                // versions 2 and 12.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 11) {
                // Version 11 hides rows 2, 3, 6, 7, 9, 28 to 31, 33 and 34. Compared with version
                // 10, it also hides row 6.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 12) {
                // Version 12 matches version 10, hiding rows 2, 3, 7, 9, 28 to 31, 33 and 34.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 13) {
                // Version 13 hides rows 3, 10, 11, 13, 17, 18, 19, 24, 29, 30, 31, 33 and 34.
                // Versions 14, 20 and 21 use the same table, so a change meant for all of them has
                // to be made in four places.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 14) {
                // Version 14 matches version 13.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 17) {
                // Version 17 is tested before 15 and 16, but the branches compare distinct values,
                // so their order changes no result. Version 17 hides rows 3, 6, 7, 9, 29, 30, 31,
                // 33 and 34, the same set as version 18.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 15) {
                // Version 15 hides rows 3, 6, 7, 9, 11, 16, 20, 27, 29, 30, 31 and 34, and shows
                // 28 and 33.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 16) {
                // Version 16 hides rows 3, 6, 7, 9, 11, 29, 30, 31, 33 and 34. Compared with
                // version 17, it also hides row 11.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 18) {
                // Version 18 matches version 17.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 1;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 19) {
                // Version 19 hides rows 3, 6, 7, 10, 11, 13, 16 to 20, 27, 29, 30, 31 and 33. It
                // shows row 34 but not row 33.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 0;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 1;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 20) {
                // Version 20 matches version 13.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 30) {
                // Versions 22 and 30 hide rows 3, 6, 7, 10, 11 and 16 to 21, and show rows 29 to
                // 31, 33 and 34. Version 30 also hides row 29.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                // Inside this shared branch, version 30 is split off for row 29 alone: version 30
                // hides it and version 22 shows it.
                if (MainProtocol.VER_CHECK == 30) {
                    if (index == 29) iShow = 0;
                }else{
                    if (index == 29) iShow = 1;
                }
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 1;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34) {
                // Versions 31 and 34 hide only rows 3, 10, 11, 17, 18, 19 and 21 from the table,
                // plus 8, 12 and 32.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 1;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26) {
                // Versions 25, 26 and 33 match versions 31 and 34, except that row 34 is hidden as
                // well.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29) {
                // Versions 28 and 29 encode their table as one nested expression. When it is true
                // the row is cleared: rows 3, 6 to 11, 14, 16 to 26, 28, 29 and 34, and every
                // index not named in it, such as 32. It leaves rows 1, 2, 5, 12, 13, 15, 27, 30,
                // 31, 33, 35, 36, 37 and 39 at 1. For example, index 13 keeps 1 and index 14 gives
                // 0. Changing one row here means tracing the nesting, not editing a single line.
                if (index != 0 && index != 1 && index != 2 && (index == 3 || index != 5 && (index == 6 || index == 7 || index == 9
                        || index == 10 || index == 11 || index != 13 && (index == 14 || index != 15 && (index == 16 || index == 17
                        || index == 18 || index == 19 || index == 20 || index == 21 || index == 22 || index == 23 || index == 24
                        || index == 25 || index == 26 || index != 27 && (index == 28 || index == 29 || index != 30 && index != 31
                        && index != 33 && (index == 34 || index != 35 && index != 36 && index != 37 && index != 38 && index != 39
                        && index != 40 && index != 41 && index != 12))))))) {
                    iResult = 0;
                }
            }else if(MainProtocol.VER_CHECK == 21) {
                // Version 21 matches version 13.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 1;
                if (index == 7) iShow = 1;
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 0;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 0;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 24) {
                // Version 24 hides rows 2, 3, 6, 7, 9, 11, 28 to 31, 33 and 34, and shows 27.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 0;
                if (index == 3) iShow = 0;
                if (index == 5) iShow = 1;
                if (index == 6) iShow = 0;
                if (index == 7) iShow = 0;
                if (index == 9) iShow = 0;
                if (index == 10) iShow = 1;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 1;
                if (index == 17) iShow = 1;
                if (index == 18) iShow = 1;
                if (index == 19) iShow = 1;
                if (index == 20) iShow = 1;
                if (index == 21) iShow = 1;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 0;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 0;
                if (index == 31) iShow = 0;
                if (index == 33) iShow = 0;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else if(MainProtocol.VER_CHECK == 32 || MainProtocol.VER_CHECK == 35 || MainProtocol.VER_CHECK == 36) {
                // Only this branch shows row 3, and only here can rows 8 and 32 come out as 1. It
                // hides rows 10, 11, 16 to 21, 29, 31 and 34.
                int iShow = index == 0 ? 1 : 0;
                if (index == 1) iShow = 1;
                if (index == 2) iShow = 1;
                if (index == 3) iShow = 1;
                if (index == 5) iShow = 1;
                // Version 32 shows rows 6, 7 and 8, while 35 and 36 hide all three. So on 35 and
                // 36 row 8 stays hidden even though those versions pass the check at the end.
                if (MainProtocol.VER_CHECK != 35 && MainProtocol.VER_CHECK != 36) {
                    if (index == 6) iShow = 1;
                    if (index == 7) iShow = 1;
                    if (index == 8) iShow = 1;
                }else{
                    if (index == 6) iShow = 0;
                    if (index == 7) iShow = 0;
                    if (index == 8) iShow = 0;
                }
                if (index == 9) iShow = 1;
                if (index == 10) iShow = 0;
                if (index == 11) iShow = 0;
                if (index == 13) iShow = 1;
                if (index == 14) iShow = 1;
                if (index == 15) iShow = 1;
                if (index == 16) iShow = 0;
                if (index == 17) iShow = 0;
                if (index == 18) iShow = 0;
                if (index == 19) iShow = 0;
                if (index == 20) iShow = 0;
                if (index == 21) iShow = 0;
                if (index == 22) iShow = 1;
                if (index == 23) iShow = 1;
                if (index == 24) iShow = 1;
                if (index == 25) iShow = 1;
                if (index == 26) iShow = 1;
                if (index == 27) iShow = 1;
                if (index == 28) iShow = 1;
                if (index == 29) iShow = 0;
                if (index == 30) iShow = 1;
                if (index == 31) iShow = 0;
                // Row 32 is shown for all three versions in this branch.
                if (index == 32) iShow = 1;
                if (index == 33) iShow = 1;
                if (index == 34) iShow = 0;
                if (index == 35) iShow = 1;
                if (index == 36) iShow = 1;
                if (index == 37) iShow = 1;
                if (index == 30) iShow = 1;
                if (index == 38) iShow = 1;
                if (index == 39) iShow = 1;
                if (index == 40) iShow = 1;
                if (index != 41) iResult = iShow;
                if (index == 12) iResult = 0;
            }else {
                // Reached for any version with no branch above, including 23, 0 and the -1 set
                // while disconnected. Every row outside the five always-shown ones is hidden.
                iResult = 0;
            }
        }
        // rows 8 and 32 only exist on versions 32, 35 and 36
        if (MainProtocol.VER_CHECK != 32 && MainProtocol.VER_CHECK != 35 && MainProtocol.VER_CHECK != 36) {
            // This runs after every branch and after the always-shown test, so for rows 8 and 32
            // it wins over whatever a table set.
            if (index == 8) iResult = 0;
            if (index == 32) iResult = 0;
        }
        // The result is always 0 or 1, so a caller comparing with 1 covers every case.
        return iResult;
    }

	/**
	 * Adapter for the settings list. As an inner class, it needs an enclosing ActivitySetting.
	 */
	public class SettingListviewAdapter extends BaseAdapter {

		private Context 						context;
		private ArrayList<SettingItem> 			item;
		/**
		 * This field shadows the outer static mConfig. Inside the adapter, unqualified mConfig is
		 * the config passed to the constructor, which can differ from ActivitySetting.mConfig.
		 */
		private CNSConfig						mConfig;
		private boolean 						mEnable;

		public SettingListviewAdapter(Context c, ArrayList<SettingItem> i, CNSConfig cfg, boolean enable)
		{
			context = c;
			// This stores the caller's list reference, not a copy, so items added or removed later
			// show up in getCount and getItem.
			item = i;
			mConfig = cfg;
			mEnable = enable;
		}

		@Override
		public int getCount() {

			// This throws NullPointerException if the adapter was built with a null list.
			return item.size();
		}

		@Override
		public Object getItem(int position) {

			// position must be 0 to getCount() - 1. Any other value makes ArrayList.get throw
			// IndexOutOfBoundsException.
			return item.get(position);
		}

	}
}
