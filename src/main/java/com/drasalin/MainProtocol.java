/*
 * Builds command frames for a camera device, writes them over one static TCP connection, and holds
 * the protocol constants and app-wide session state that other classes read and set. Every frame
 * built here has the same shape: the HEAD_PHONE byte, a 16-bit command code sent high byte first,
 * a little-endian payload length, the payload, the EXT byte, and then a check byte. The two
 * sendCommand overloads wrap payloads produced by the getBytes methods of the nested CNS classes,
 * while the preview-off, record-toggle and file-download frames are written out byte by byte.
 * Every frame that is sent passes through sendBytes, which logs it and writes it to
 * sBufferedOutputStream. Nothing here opens the socket or its streams, so they must be assigned
 * before any send. QuitApp sends a disconnect command, waits one second, then closes the
 * connection, turns Wi-Fi off and ends the process.
 */
package com.drasalin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.draviria.e350w.utils.Logger;
import com.draviria.e350w.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * All members are static, so there is one shared copy of the connection, the flags and
 * targetActivity for the whole process, and calls from different threads read and write the same
 * fields with no locking in this class.
 */
public class MainProtocol {
    // DRAVIRIA 에서 사용하는 프로토콜을 확인 할 수 있습니다
    private static final String TAG = "MainProtocol";

    /**
     * Frame marker bytes: HEAD_PHONE is the first byte of every frame this class builds, and EXT
     * closes the frame body just before the check byte.
     */
    static final byte HEAD_W350 = 0x01;
    static final byte HEAD_PHONE = 0x02;
    static final byte EXT = 0x03;
    public static Boolean wifiList = false;
    public static String ssid;
    public static String pw;
    public static Boolean wifiAdapter = false;
    public static int VER_CHECK = -1; // 연결된 모델 번호 (MODEL_*).
    public static int PLATFORM_CEHCK = 0; // 플랫폼 체크 ( Platform_V536 = 1 / Platform_Default = 0 ).
    public static int FHD_CHECK = 0;

    public static boolean MK2W_ON = false;
    public static boolean CMD_THEMA_CHANGE_ON = false;
    public static boolean CMD_WIFI_AUTO_CONNECTION_CHANGE_ON = false;
    public static String WIFI_SSID = "";

    public static Boolean OnStopFlag = true;
    public static Boolean OnStopFlag2 = true;

    public static Boolean OnStopFlag_VideoPlay = true;

    public static final int ACTIVITY_ID_PREVIEW = 0x00;
    public static final int ACTIVITY_ID_FILELIST = 0x01;
    public static final int ACTIVITY_ID_SETTING = 0x02;
    public static final int ACTIVITY_ID_SETTING_SELECT = 0x03;
    public static final int ACTIVITY_ID_SETTING_WIFI_PASSWORD = 0x04;
    public static final int ACTIVITY_ID_SETTING_DATE_AND_TIME = 0x05;
    public static final int ACTIVITY_ID_FILELIST_REGULAR = 0x06;
    public static final int ACTIVITY_ID_FILELIST_EVENT = 0x07;
    public static final int ACTIVITY_ID_FILELIST_PARK = 0x08;
    public static final int ACTIVITY_ID_FILELIST_PHOTO = 0x09;
    public static final int ACTIVITY_ID_FILE_PREVIEW = 0x0a;
    public static final int ACTIVITY_ID_SETTING_WIFI_SSID = 0x0b;
    public static final int ACTIVITY_ID_NIGHT_VISION = 0x0c;
    public static final int ACTIVITY_ID_SETTING_PLATE_NUMBER = 0x0d;
    public static final int ACTIVITY_ID_FILELIST_DUAL_SAVING = 0x0e;

    /**
     * Holds the screen id chosen by the last call to sendCommand or sendCommandFileDownload that
     * passed a non-negative id, or by sendCommandFileList. It starts as ACTIVITY_ID_SETTING, and
     * calls that pass -1, such as sendCommandDisconnection, leave it unchanged.
     */
    public static int targetActivity = ACTIVITY_ID_SETTING;


    /**
     * Read once, when the class loads, from the JVM system property camera.ip, with a built-in
     * fallback when the property is unset. Because the field is final, changing the property
     * afterwards has no effect.
     */
    public static final String SERVER_IP = System.getProperty("camera.ip", "192.168.100.1");
    public static final int SERVER_PORT = 7777;
    public static final int VIDEO_PORT = 7778;
    public static final int AUDIO_PORT = 7779;
    /**
     * Shared connection state. sendCommand checks only sBufferedOutputStream, sendBytes writes
     * only when that stream is non-null, isSocketConnected looks only at sSocket, and finishSocket
     * closes all three and sets them to null.
     */
    public static Socket sSocket = null;
    public static InputStream sInputStream = null;
    public static BufferedOutputStream sBufferedOutputStream = null;
    static byte[] readdata = new byte[8 * 1024];

    /**
     * sendCommandFileList sets this to zero before each file list request, including requests with
     * an unknown type that send nothing.
     */
    public static int sFileListCount = 0;

    // 모델버전
    public static final int	MODEL_MP3			= 9;
    public static final int	MODEL_F100			= 13;
    public static final int	MODEL_MP3W			= 14;
    public static final int	MODEL_EXP_FF		= 15;
    public static final int	MODEL_MK3W			= 16;
    public static final int	MODEL_MP3VW			= 17;
    public static final int	MODEL_DR780			= 18;
    public static final int	MODEL_N300			= 19;
    public static final int	MODEL_MP500			= 20;
    public static final int	MODEL_MP400W		= 21;
    public static final int	MODEL_S9			= 22;
    public static final int	MODEL_F200			= 23;
    public static final int	MODEL_LUX3W			= 24;
    public static final int	MODEL_MQ500			= 25;
    public static final int	MODEL_Z400			= 26;
    public static final int	MODEL_I9			= 27;
    public static final int	MODEL_BK100			= 28;
    public static final int	MODEL_F26			= 29;
    public static final int	MODEL_S9_QQ			= 30;
    public static final int	MODEL_Z300W			= 31;
    public static final int	MODEL_MK300			= 32;
    public static final int	MODEL_MQ500W		= 33;
    public static final int	MODEL_Q300W			= 34;
    public static final int	MODEL_MQ200			= 35;
    public static final int	MODEL_MQ200_QF		= 36;

    // 플랫폼 종류
    public static final int PLATFOMR_DEFAULT    = 0;
    public static final int	PLATFORM_V536		= 1;

    public static final int NAT_CMD_UPDATE_CDR3			= 0xa06b;
    public static final int NAT_CMD_UPDATE_CDR_RESP		= 0xa06c;
    /**
     * Request and response codes are declared in pairs, where the response is the request plus
     * one, as with 0x9fb2 and 0x9fb3 here. sendCommand puts only the low 16 bits of a code on the
     * wire, so codes must not exceed 0xffff.
     */
    public static final int	NAT_CMD_SET_PARTITION = 0x9fb2; // 파티션설정 커멘드

    public static final int NAT_CMD_SET_PARTITION_RESP			= 0x9fb3;
    public static final int	NAT_CMD_SET_CRASH_EVENT_ALARM = 0x9fb4; // 충격 감지 (일반녹화 시) 커멘드

    public static final int NAT_CMD_SET_CRASH_EVENT_ALARM_RESP			= 0x9fb5;
    public static final int NAT_CMD_SET_WIFI_PARK = 0xa090;
    public static final int NAT_CMD_SET_WIFI_PARK_RESP = 0xa091;

    // wifi
    public static final int NAT_CMD_NET_CONNECT_HOT = 0x9fb6;
    public static final int NAT_CMD_NET_CONNECT_HOT_RESP = 0x9fb7;

    public static final int NAT_CMD_NET_CONNECT_STOP = 0x9fb8;
    public static final int NAT_CMD_NET_CONNECT_STOP_RESP = 0x9fb9;

    public static final int NAT_CMD_SET_BITRATE = 0x9fba;
    public static final int NAT_CMD_SET_BITRATE_RESP = 0x9fbb;

    public static final int NAT_CMD_SET_USE_LED = 0x9fbc;
    public static final int NAT_CMD_SET_USE_LED_RESP = 0x9fbd;


    public static final int	NAT_CMD_SET_PARKING_OPTIME = 0x9fac; // 주차 녹화 시간
    public static final int	NAT_CMD_SET_PARKING_OPTIME_RESP = 0x9fad; // 주차 녹화 시간 응답

    public static final int NAT_CMD_SET_PHOTO = 0x009f;
    public static final int NAT_CMD_SET_PHOTO2 = 0x9fc8;
    public static final int NAT_CMD_SET_PHOTO_RESP = 0x9fc9;
    public static final int	NAT_CMD_SET_TIMEZONE2 = 0x9fca;
    public static final int	NAT_CMD_SET_TIMEZONE2_RESP = 0x9fcb;

    public static final int	NAT_CMD_SET_VOLT = 0x9fcc;
    public static final int	NAT_CMD_SET_VOLT_RESP = 0x9fcd;


    public static final int NAT_CMD_GET_CONFIG			= 0xa034; // 설정값 가져오기.
    public static final int NAT_CMD_GET_CONFIG_RESP		= 0xa035; // 설정값 가져오기 응답.
    public static final int NAT_CMD_SET_WIFI_PWD		= 0xa031; // WiFi 비밀번호 변경하기.

    public static final int	NAT_CMD_SET_MUTE = 0xa00d;
    public static final int	NAT_CMD_SET_MUTE_RESP = 0xa00e;
    // 언어 설정
    public static final int	NAT_CMD_SET_LANGUAGE = 0xa013;
    public static final int	NAT_CMD_SET_LANGUAGE_RESP = 0xa014;

    public static final int NAT_CMD_FACTORY_RESET		= 0xa054;	// 초기화
    public static final int NAT_CMD_FACTORY_RESET_RESP	= 0xa055;	// 초기화 응답

    public static final int	NAT_CMD_SET_TIME = 0xa011;
    public static final int	NAT_CMD_SET_TIME_RESP = 0xa012;

    public static final int	NAT_CMD_SET_RECORDER_QUALITY = 0xa001;
    public static final int	NAT_CMD_SET_RECORDER_QUALITY_RESP = 0xa002;

    public static final int	NAT_CMD_SET_SMART_DETECT = 0xa015;
    public static final int	NAT_CMD_SET_SMART_DETECT_RESP = 0xa016;

    // SD Card Format 명령
    public static final int NAT_CMD_FORMAT_TF_CARD = 0xa01f; // SD 카드 포멧.
    public static final int NAT_CMD_FORMAT_TF_CARD_RESP = 0xa020; // SD 카드 포멧 응답.

    public static final int NAT_CMD_CHECK_TF_CARD = 0xa02a; // SD 카드 체크.
    public static final int NAT_CMD_CHECK_TF_CARD_RESP = 0xa02b; // SD 카드 체크 응답.

    public static final int NAT_CMD_GET_FILE_LIST3		= 0xa025; // 파일 리스트 요청.
    public static final int NAT_CMD_GET_FILE_LIST_RESP	= 0xa026; // 파일 리스트 응답.
    public static final int NAT_CMD_CHANGE_CAM3			= 0xa036;
    public static final int NAT_CMD_CHANGE_CAM_RESP		= 0xa037;
    public static final int NAT_CMD_RECORD_ON_OFF3		= 0xa03a; // 녹화 시작/중지
    public static final int NAT_CMD_NET_CONNECT_STATE3		= 0xa03e; // 연결 상태 체크&강제 연결 중단
    public static final int NAT_CMD_NET_CONNECT_STATE_RESP	= 0xa03f; // 연결 상태 체크 & 강제 연결 중단 응답

    // 볼륨 설정
    public static final int	NAT_CMD_SET_VOICE_VOLUME = 0x9fa2;
    public static final int	NAT_CMD_SET_VOICE_VOLUME_RESP = 0x9fa3;

    // 밝기 설정
    public static final int	NAT_CMD_SET_LCD_BRIGHTNESS = 0x9fa4;
    public static final int	NAT_CMD_SET_LCD_BRIGHTNESS_RESP = 0x9fa5;

    // 대비 설정
    public static final int	NAT_CMD_SET_CONTRAST = 0x9fa6;
    public static final int	NAT_CMD_SET_CONTRAST_RESP = 0x9fa7;

    public static final int	NAT_CMD_SET_SWITCH_SCREEN = 0x9fa8;
    public static final int	NAT_CMD_SET_SWITCH_SCREEN_RESP = 0x9fa9;


    public static final int	NAT_CMD_SET_PARKING_LOW_POWER = 0x9faa; // 주차 저전력

    public static final int	NAT_CMD_SET_PARKING_LOW_POWER_RESP = 0x9fab; // 주차 저전력 응답


    public static final int	NAT_CMD_SET_TIMEZONE = 0x9fae;
    public static final int	NAT_CMD_SET_TIMEZONE_RESP = 0x9faf;

    // 음성 안내
    public static final int	NAT_CMD_SET_VOICE_GUIDE = 0x9fb0; // 음성안내
    public static final int	NAT_CMD_SET_VOICE_GUIDE_RESP = 0x9fb1; // 음성 안내 응답


    public static final int NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY = 0x9fa0; // 일반녹화 충격 감지 명령어
    public static final int NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY_RESP = 0x9fa1; // 일반녹화 충격 감지 응답 명령어

    public static final int NAT_CMD_SET_PARK_IMPACT_SENSITIVITY = 0xa019; // 주차녹화 충격 감지 명령어
    public static final int NAT_CMD_SET_PARK_IMPACT_SENSITIVITY_RESP = 0xa01a; // 주차녹화 충격 감지 응답 명령어

    public static final int	NAT_CMD_SET_WHITE_BALANCE = 0xa007;
    public static final int	NAT_CMD_SET_WHITE_BALANCE_RESP = 0xa008;

    public static final int	NAT_CMD_SET_EXPOSURE = 0xa009;
    public static final int	NAT_CMD_SET_EXPOSURE_RESP = 0xa00a;

    public static final int NAT_CMD_EXT_BAT = 0xa071;
    public static final int NAT_CMD_EXT_BAT_RESP = 0xa072;

    public static final int NAT_CMD_WIFI_SSID = 0xa073;
    public static final int NAT_CMD_WIFI_SSID_RESP = 0xa074;

    public static final int NAT_CMD_CONVERT_GPS_SPEED = 0xa075;
    public static final int NAT_CMD_CONVERT_GPS_SPEED_RESP = 0xa076;

    public static final int NAT_CMD_FSS_ADAS = 0xa077;
    public static final int NAT_CMD_FSS_ADAS_RESP = 0xa078;

    public static final int NAT_CMD_FSS_LWDS = 0xa079;
    public static final int NAT_CMD_FSS_LWDS_RESP = 0xa07a;



    public static final int NAT_CMD_ALERT_PARKMODE		= 0xa07b; // 경고창

    public static final int NAT_CMD_VIDEO_OUT              = 0xa080;
    public static final int NAT_CMD_VIDEO_OUT_RESP         = 0xa081;
    public static final int NAT_CMD_SET_PLATENUMBER = 0xa082;
    public static final int NAT_CMD_SET_PLATENUMBER_RESP = 0xa083;

    public static final int NAT_CMD_NIGHT_VISION = 0xa088; // 야간 투시 관련
    public static final int NAT_CMD_NIGHT_VISION_RESP = 0xa089; //야간 투시 응답 관련
    public static final int NAT_CMD_TIMELAPSE = 0xa07e; // 타임 랩스
    public static final int NAT_CMD_TIMELAPSE_RESP = 0xa07f; // 타임 랩스 응답
    public static final int NAT_CMD_SET_TIMEZONE_MINUTES = 0xa084;
    public static final int NAT_CMD_SET_TIMEZONE_MINUTES_RESP = 0xa085;

    public static final int NAT_CMD_RECORD_FRAMERATE = 0xa08a;
    public static final int	NAT_CMD_RECORD_FRAMERATE_RESP = 0xa08b;

    public static final int NAT_CMD_SET_REAR_CAMERA_CHANNEL = 0xa08c;
    public static final int NAT_CMD_SET_REAR_CAMERA_CHANNEL_RESP = 0xa08d;

    public static final int NAT_CMD_SET_GPS_SWITCH = 0xa08e;
    public static final int NAT_CMD_SET_GPS_SWITCH_RESP = 0xa08f;

    public static final int NAT_CMD_UPDATE_CDR2		= 0x006b;
    public static final int NAT_CMD_RECORD_ON_OFF2	= 0x003a;

    /**
     * NAT_CMD_UPDATE_CDR and NAT_CMD_RECORD_ON_OFF have the same value, 0x00a0, so they can never
     * both be case labels in one switch such as the one in debugCommandPacket.
     */
    public static final int NAT_CMD_UPDATE_CDR		= 0x00a0;
    public static final int NAT_CMD_RECORD_ON_OFF	= 0x00a0;


    /**
     * 0xffff is the largest code that fits in the two command bytes of a frame.
     */
    public static final int NAT_CMD_INVALID_CMD_RESP	= 0xffff;

    /**
     * AW_IOTYPE_USER_IPCAM_STOP_ENCODER and AW_IOTYPE_USER_IPCAM_FILE_TRANS_START share the value
     * 0x0020, and neither is a case in debugCommandPacket.
     */
    public static final int AW_IOTYPE_USER_IPCAM_STOP_ENCODER			= 0x0020;
    public static final int AW_IOTYPE_USER_IPCAM_STOP_ENCODER2			= 0x0002;
    public static final int AW_IOTYPE_USER_IPCAM_FILE_TRANS_START		= 0x0020;
    public static final int AW_IOTYPE_USER_IPCAM_FILE_TRANS_START2		= 0x0008;

    /**
     * The hand-built frames carry codes from this group as literal bytes rather than through these
     * names. sendCommandPreviewOff sends 0x2002 (AW_IOTYPE_USER_IPCAM_STOP_ENCODER3) and
     * sendCommandFileDownload sends 0x2008 (AW_IOTYPE_USER_IPCAM_FILE_TRANS_START3). Changing a
     * value here therefore does not change those frames.
     */
    public static final int AW_IOTYPE_USER_IPCAM_START3			= 0x01ff;
    public static final int AW_IOTYPE_USER_IPCAM_STOP			= 0x02ff;
    public static final int AW_IOTYPE_USER_IPCAM_START_ENCODER3	= 0x2001;
    public static final int AW_IOTYPE_USER_IPCAM_STOP_ENCODER3	= 0x2002;
    public static final int AW_IOTYPE_USER_IPCAM_FILE_TRANS_START3		= 0x2008;
    public static final int AW_IOTYPE_USER_IPCAM_FILE_TRANS_START_RESP	= 0x2009;

    /**
     * Each extension includes its leading dot, so it can be appended directly to a base file name.
     */
    public static final String EXT_PCM = ".pcm";
    public static final String EXT_AAC = ".aac";
    public static final String EXT_H264 = ".h264";
    public static final String EXT_MP4 = ".mp4";


    /**
     * Each of these paths starts and ends with a slash, so a file name can be appended directly.
     */
    public static final String EXTERNAL_FILE_PATH_NORMAL = "/MyDean/NORMAL/";
    public static final String EXTERNAL_FILE_PATH_EVENT = "/MyDean/EVENT/";
    public static final String EXTERNAL_FILE_PATH_PARK = "/MyDean/PARK/";
    public static final String EXTERNAL_FILE_PATH_DUAL_SAVING = "/MyDean/DUAL_SAVING/";
    public static final String EXTERNAL_FILE_PATH_PHOTO = "/MyDean/PHOTO/";
    public static final String EXTERNAL_FILE_PATH_PARKING_PHOTO = "/MyDean/P_PHOTO/";

    /**
     * Unlike the paths above, these relative paths have no leading slash, and each ends with a
     * slash.
     */
    public static final String MEDIASTORE_FILE_PATH_NORMAL = "Movies/MyDean/Normal/";
    public static final String MEDIASTORE_FILE_PATH_EVENT = "Movies/MyDean/Event/";
    public static final String MEDIASTORE_FILE_PATH_PARK = "Movies/MyDean/Park/";
    public static final String MEDIASTORE_FILE_PATH_DUAL_SAVING = "Movies/MyDean/Dual saving/";
    public static final String MEDIASTORE_FILE_PATH_PHOTO = "Pictures/MyDean/Photo/";

    public static final String MEDIASTORE_FILE_PATH_PHOTO_PARK = "Pictures/MyDean/Park/";

    /**
     * Starts as true. The first QuitApp call sets it to false, so every later call returns at
     * once, and nothing in this class sets it back to true.
     */
    static boolean bQuitApp = true;

    /**
     * Holds one integer status parsed from a reply payload. The no-argument constructor leaves
     * result at -1, so a default instance can be told apart from one built from bytes.
     */
    public static class CNSResult {
        int result = -1;
        public CNSResult() {

        }

        /**
         * The whole array is passed to Utils.byteArrayToInt_Little, which decides how many bytes
         * it reads and in what order.
         */
        public CNSResult(byte[] temp){
            result = Utils.byteArrayToInt_Little(temp);
        }

        public int getResult() {
            return result;
        }
    }

    /**
     * Parses two little-endian ints from a reply: fileSize from bytes 0-3 and duration from bytes
     * 4-7. Both stay at -1 when the instance is built with no bytes.
     */
    public static class CNSResultFileStart {
        int fileSize = -1;
        int duration = -1;

        public CNSResultFileStart() {

        }

        public CNSResultFileStart(byte[] temp){
            // A payload shorter than 8 bytes leaves both values at -1 instead of reading past the
            // end of the array. Bytes beyond the first 8 are ignored.
            if(temp.length < 8)
                return;

            fileSize = Utils.byteArrayToInt_Little(temp, 0);
            duration = Utils.byteArrayToInt_Little(temp, 4);
        }

        public int getFileSize() {
            return fileSize;
        }
        public int getDuration() {
            return duration;
        }
    }

    /**
     * Nine int fields serialized in the member order of the C struct tm: sec, min, hour, mday,
     * mon, year, wday, yday, isdst. Values are sent exactly as set, with no offset added, so the
     * caller decides how months and years are numbered. wday, yday and isdst have no setters and
     * so always go out as 0.
     */
    public static class CNSTime {
        private int sec = 0;
        private int min = 0;
        private int hour = 0;
        private int mday = 0;
        private int mon = 0;
        private int year = 0;
        private int wday = 0;
        private int yday = 0;
        private int isdst = 0;

        public void setYear(int year) {
            this.year = year;
        }
        public void setMonth(int mon) {
            this.mon = mon;
        }
        public void setDay(int mday) {
            this.mday = mday;
        }
        public void setHour(int hour) {
            this.hour = hour;
        }
        public void setMinute(int min) {
            this.min = min;
        }
        public void setSecond(int sec) {
            this.sec = sec;
        }
        /**
         * Writes each field as a little-endian int, back to back, into a 36-byte array in struct
         * tm order. For example, sec = 5 fills bytes 0-3 as 05 00 00 00, and year, the sixth
         * field, lands in bytes 20-23.
         */
        public byte[] getBytes() {
            byte[] temp2 = new byte[9 * 4];
            int size = 0;

            byte[] temp = Utils.intToByteArray_Little(sec);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(min);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(hour);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(mday);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(mon);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(year);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(wday);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(yday);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;
            temp = Utils.intToByteArray_Little(isdst);
            System.arraycopy(temp, 0, temp2, size, temp.length);
            size += temp.length;

            return temp2;
        }
    }

    /**
     * Wraps a single int payload, which getBytes encodes little-endian. The no-argument
     * constructor gives an index of -1 until setIndex is called.
     */
    public static class CNSSimpleIndex{
        int index = -1;

        public CNSSimpleIndex() {

        }

        public CNSSimpleIndex(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * sendCommandFileList and sendCommandDisconnection send this as the whole payload of their
         * command.
         */
        public byte[] getBytes() {
            return Utils.intToByteArray_Little(index);
        }
    }

    /**
     * Five fixed 64-byte fields, zero-filled when the object is created. They are package-private,
     * so code in this package sets ssid, oldPwd and ssid_reset directly; only newPwd has a setter.
     * Each getBytes variant joins a different subset of the fields.
     */
    public static class CNSWiFiSetting {
        byte[] ssid = new byte[64];
        byte[] new_ssid = new byte[64];
        byte[] oldPwd = new byte[64];
        byte[] newPwd = new byte[64];
        byte[] ssid_reset = new byte[64];

        /**
         * Copies psw into the start of newPwd and returns 0. When psw is longer than 64 bytes it
         * returns -1 and changes nothing. Bytes after psw.length keep their previous values: on a
         * fresh object a 10-byte password is followed by 54 zero bytes, but after a longer earlier
         * call the tail of that earlier password remains.
         */
        public int setNewPwd(byte[] psw) {

            if(newPwd.length < psw.length)
                return -1;

            System.arraycopy(psw, 0, newPwd, 0, psw.length);
            return 0;
        }

        /**
         * Returns 192 bytes: ssid at 0-63, oldPwd at 64-127 and newPwd at 128-191.
         */
        public byte[] getBytes() {
            byte[] temp = new byte[ssid.length + oldPwd.length + newPwd.length];
            int size = 0;

            System.arraycopy(ssid, 0, temp, size, ssid.length);
            size += ssid.length;
            System.arraycopy(oldPwd, 0, temp, size, oldPwd.length);
            size += oldPwd.length;
            System.arraycopy(newPwd, 0, temp, size, newPwd.length);
            size += newPwd.length;

            return temp;
        }

        /**
         * Returns a separate 64-byte copy of newPwd alone, so editing the returned array does not
         * change this object.
         */
        public byte[] getBytes1() {
            int size = 0;
            byte[] temp = new byte[newPwd.length];
            System.arraycopy(newPwd, 0, temp, size, newPwd.length);
            size += newPwd.length;
            return temp;
        }

        /**
         * Returns 128 bytes: ssid at 0-63 followed by ssid_reset at 64-127.
         */
        public byte[] getBytes2() {
            byte[] temp = new byte[ssid.length + ssid_reset.length];
            int size = 0;

            System.arraycopy(ssid, 0, temp, size, ssid.length);
            size += ssid.length;
            System.arraycopy(ssid_reset, 0, temp, size, ssid_reset.length);
            size += ssid_reset.length;

            return temp;
        }
    }

    /**
     * Starts with 16 zero bytes. setPlateNumber stores the caller's array itself, so afterwards
     * the length is whatever was passed, and later edits made through either reference are shared.
     * getPlateNumber likewise returns the stored array, not a copy.
     */
    public static class CNSPlateNumberSetting {
        byte[] plateNumber = new byte[16];

        public byte[] getPlateNumber() {
            return plateNumber;
        }
        public void setPlateNumber(byte[] number) { plateNumber = number; }
    }

    /**
     * Wraps buf as the payload of command cmd and writes the frame. Returns -1 when no output
     * stream is set or the write throws IOException, and 0 otherwise. When buf is null the frame
     * carries a zero length and no payload. Example: cmd 0xa03e with a 4-byte index of 0 goes out
     * as 02 A0 3E, then the length bytes, then 00 00 00 00, then 03 and the check byte.
     */
    public static int sendCommand(int cmd, byte[] buf, int sourceActivity) {

        // This assignment happens before the stream check, so targetActivity changes even when
        // nothing is sent.
        if(sourceActivity >= 0)
            targetActivity = sourceActivity;

        if(sBufferedOutputStream == null)
            return -1;

        // The frame buffer is fixed at 1024 bytes. buf must fit in it together with the head,
        // command, length, EXT and check bytes; otherwise the copy throws an index exception,
        // which is not caught here and reaches the caller.
        byte[] temp = new byte[ 1024 * 1 ];

        int array_location = 0;

        temp[array_location] = HEAD_PHONE;
        array_location += 1;
        // Bytes 2 and 3 of the big-endian int are its low 16 bits, written high byte first.
        // debugCommandPacket rebuilds the code from these two bytes in the same order.
        temp[array_location] = Utils.intToByteArray_Big( cmd )[2];
        array_location += 1;
        temp[array_location] = Utils.intToByteArray_Big( cmd )[3];
        array_location += 1;
        // Unlike the command code, the length field is little-endian. It counts only the payload,
        // not the header, EXT or check byte.
        byte[] length = Utils.intToByteArray_Little( ((buf != null)?buf.length:0) );
        System.arraycopy(length, 0, temp, array_location, length.length);
        array_location += length.length;
        if (buf != null) {
            System.arraycopy(buf, 0, temp, array_location, buf.length);
            array_location += buf.length;
        }
		// EXT ends the frame body. makeCRC is then given the index of EXT, so the check byte
		// covers the frame from the head byte through EXT and is stored right after EXT.
		temp[array_location] = EXT;
		array_location += 1;
        // CRC 는 EXT 위치까지를 기준으로 계산
        temp[array_location] = Utils.makeCRC(temp, array_location - 1);
        // array_location now equals the full frame size. For a 4-byte payload with a 4-byte length
        // field that is 13 bytes, the same size as the frame sendCommandRecordOnOff builds.
        array_location += 1;

        // Only IOException is caught; it is printed and the method returns -1.
        try {
            sendBytes(temp, array_location);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Uses the same framing as the overload above, except that the length field and the cursor
     * step come from buf while the copied bytes come from data. The contents of buf are never
     * written.
     */
    public static int sendCommand(int cmd, byte[] buf, byte[] data, int sourceActivity) {
        if(sourceActivity >= 0)
            targetActivity = sourceActivity;

        if(sBufferedOutputStream == null)
            return -1;

        byte[] temp = new byte[ 1024 * 1 ];

        int array_location = 0;

        temp[array_location] = HEAD_PHONE;
        array_location += 1;
        temp[array_location] = Utils.intToByteArray_Big( cmd )[2];
        array_location += 1;
        temp[array_location] = Utils.intToByteArray_Big( cmd )[3];
        array_location += 1;
        byte[] length = Utils.intToByteArray_Little( ((buf != null)?buf.length:0) );
        System.arraycopy(length, 0, temp, array_location, length.length);
        array_location += length.length;
        // The null check looks only at buf, so when buf is non-null, data must also be non-null
        // and at least buf.length long.
        if (buf != null) {
            System.arraycopy(data, 0, temp, array_location, data.length);
            array_location += buf.length;
        }
        temp[array_location] = EXT;
        array_location += 1;
        // CRC 는 EXT 위치까지를 기준으로 계산
        temp[array_location] = Utils.makeCRC(temp, array_location - 1);
        array_location += 1;

        StringBuilder builder = new StringBuilder();
        for ( int i = 0; i < array_location; i++ ){
            builder.append(String.format("0x%02X ", temp[i]));
        }

        try {
            sendBytes(temp, array_location);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Hand-builds a frame for code 0x2002. Bytes 3-6 are 04 00 00 00 and EXT sits at byte 7.
     * Unlike sendCommand, this method does not set targetActivity or return a status, and an
     * IOException is only printed.
     */
    public static void sendCommandPreviewOff() {
        byte[] buf = new byte[256];
        int array_location = 0;

        buf[array_location] = HEAD_PHONE;
        array_location += 1;
        // (byte)(0x2000 >> 8) gives 0x20, the high byte of the code; the next byte written
        // supplies the low byte, 0x02.
        buf[array_location] = (byte)(0x2000 >> 8);
        array_location += 1;
        buf[array_location] = 0x02;
        array_location += 1;
        buf[array_location] = 0x04;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = EXT;
        array_location += 1;

        // The check byte is byte 0 XORed with bytes 1 through 7, so it covers everything from the
        // head byte to EXT. Here 0x02 ^ 0x20 ^ 0x02 ^ 0x04 ^ 0x03 = 0x27; the zero bytes do not
        // change the result. Adding bytes to this frame means raising the loop bound so EXT stays
        // included.
        byte CRC = buf[0];
        for (int i = 1; i < 8; i++)
            CRC ^= buf[i];

        buf[array_location] = CRC;
        array_location += 1;

        try {
            sendBytes(buf, array_location);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends NAT_CMD_NET_CONNECT_STATE3 with a payload of index 0. Passing -1 leaves targetActivity
     * unchanged. The return value of sendCommand is discarded, so a missing stream goes unnoticed
     * by the caller.
     */
    public static void sendCommandDisconnection() {
        CNSSimpleIndex simpleIndex = new CNSSimpleIndex();
        simpleIndex.setIndex(0);
        sendCommand(NAT_CMD_NET_CONNECT_STATE3, simpleIndex.getBytes(), -1);
    }

    /**
     * Maps a list type from 0 to 3 to a screen id, sends NAT_CMD_GET_FILE_LIST3 with the type as
     * its int payload, and records that screen in targetActivity. For example, type 2 sends index
     * 2 and selects ACTIVITY_ID_FILELIST_PARK.
     */
    public static void sendCommandFileList(int fileListType) {
        // The count is reset before the type is checked, so even a type that is rejected clears
        // it.
        sFileListCount = 0;
        int cmd = NAT_CMD_GET_FILE_LIST3;
        int id = -1;

        CNSSimpleIndex simpleIndex = new CNSSimpleIndex();
        simpleIndex.setIndex(fileListType);
        switch (fileListType) {
            case 0:
                id = ACTIVITY_ID_FILELIST_REGULAR;
                break;

            case 1:
                id = ACTIVITY_ID_FILELIST_EVENT;
                break;

            case 2:
                id = ACTIVITY_ID_FILELIST_PARK;
                break;

            case 3:
                // The screen for type 3 depends on VER_CHECK: the three listed models get the
                // dual-saving screen, and any other value, including the initial -1, gets the
                // photo screen. The index sent is 3 in both cases.
                if(VER_CHECK == MODEL_MK300 || VER_CHECK == MODEL_MQ200  || VER_CHECK == MODEL_MQ200_QF) {
                    id = ACTIVITY_ID_FILELIST_DUAL_SAVING;
                } else {
                    id = ACTIVITY_ID_FILELIST_PHOTO;
                }
                break;

            // Any type outside 0-3 returns here without sending anything or changing
            // targetActivity.
            default:
                return;
        }

        sendCommand(cmd, simpleIndex.getBytes(), id);
    }

    /**
     * Hand-builds a frame for NAT_CMD_RECORD_ON_OFF3 (0xa03a). Length bytes 04 00 00 00 at 3-6, a
     * zero payload at 7-10, EXT at 11 and the check byte at 12. Every call sends the same 13
     * bytes, and targetActivity is left unchanged.
     */
    public static void sendCommandRecordOnOff() {
        byte[] buf = new byte[256];
        int array_location = 0;

        buf[array_location] = HEAD_PHONE;
        array_location += 1;
        buf[array_location] = (byte)(0xa000 >> 8);
        array_location += 1;
        buf[array_location] = 0x3a;
        array_location += 1;
        buf[array_location] = 0x04;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        for (int i = 0; i < 4; i++) {
            buf[array_location] = 0x00;
            array_location += 1;
        }
        buf[array_location] = EXT;
        array_location += 1;

        // The XOR runs over bytes 0-11, EXT included: 0x02 ^ 0xa0 ^ 0x3a ^ 0x04 ^ 0x03 = 0x9f,
        // since the zero bytes do not change it.
        byte CRC = buf[0];
        for (int i = 1; i < 12; i++)
            CRC ^= buf[i];

        buf[array_location] = CRC;
        array_location += 1;

        try {
            sendBytes(buf, array_location);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a frame for code 0x2008 with a 12-byte payload. Bytes 7-10 hold mode followed by
     * three zero bytes, bytes 11-14 hold offset as a little-endian int, and bytes 15-18 hold the
     * low byte of index followed by three zero bytes. EXT is at byte 19 and the XOR check at byte
     * 20. targetActivity changes only when activityID is non-negative, and unlike sendCommand
     * there is no stream check before sending.
     */
    public static void sendCommandFileDownload(int offset, int index, byte mode, int activityID) {
        if(activityID >= 0)
            targetActivity = activityID;

        byte[] buf = new byte[256];
        int array_location = 0;

        buf[array_location] = HEAD_PHONE;
        array_location += 1;
        buf[array_location] = (byte)(0x2000 >> 8);
        array_location += 1;
        buf[array_location] = 0x08;
        array_location += 1;
        // 0x0c is the payload length, 12, written little-endian together with the three zero bytes
        // that follow. It equals 1 mode byte + 3 pad bytes + 4 offset bytes + 1 index byte + 3 pad
        // bytes.
        buf[array_location] = 0x0c;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;
        buf[array_location] = 0x00;
        array_location += 1;

        // mode
        buf[array_location] = mode;
        array_location += 1;
        // This array is used only for its length of three, as the count of zero padding bytes.
        byte[] length = new byte[3];
        for (int i = 0; i < length.length; i++) {
            buf[array_location] = 0x00;
            array_location += 1;
        }

        // offset
        buf[array_location] = (byte)(offset & 0xff);
        array_location += 1;
        // The offset is written lowest byte first, so offset 0x00012345 goes out as 45 23 01 00.
        buf[array_location] = (byte)((offset >> 8) & 0xff);
        array_location += 1;
        buf[array_location] = (byte)((offset >> 16) & 0xff);
        array_location += 1;
        buf[array_location] = (byte)((offset >> 24) & 0xff);
        array_location += 1;

        // index
        buf[array_location] = (byte)index;
        array_location += 1;

        // The cast above keeps only the low byte of index, so an index of 257 is sent as 0x01.
        // These three zero bytes complete the 12-byte payload.
        length = new byte[3];
        for (int i = 0; i < length.length; i++) {
            buf[array_location] = 0x00;
            array_location += 1;
        }

        buf[array_location] = EXT;
        array_location += 1;

        // XOR of bytes 0 through 19, EXT included. Changing the payload size means moving both
        // this bound and the 0x0c length byte.
        byte CRC = buf[0];
        for (int i = 1; i < 20; i++)
            CRC ^= buf[i];

        buf[array_location] = CRC;
        array_location += 1;

        try {
            sendBytes(buf, array_location);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the socket, then the input stream, then the output stream, setting each field to
     * null. If any close throws, the fields after it keep their old values and the exception is
     * only printed. After a full run, sendCommand returns -1 and isSocketConnected returns false
     * until new objects are assigned.
     */
    public static void finishSocket() {
        try {
            if (sSocket != null) {
                sSocket.close();
                sSocket = null;
            }
            if (sInputStream != null) {
                sInputStream.close();
                sInputStream = null;
            }
            if (sBufferedOutputStream != null) {
                sBufferedOutputStream.close();
                sBufferedOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the first len bytes as hex, then writes them and flushes so the frame leaves at once
     * instead of waiting in the buffer. With no stream set, the frame is logged but not sent. An
     * IOException from write or flush goes to the caller.
     */
    public static void sendBytes(byte[] data, int len) throws IOException {
        StringBuilder builder = new StringBuilder();
        for ( int i = 0; i < len; i++ ){
            builder.append(String.format("0x%02X ", data[i]));
        }

        // In every frame built here, bytes 1 and 2 hold the command code, so any frame of at least
        // 3 bytes also gets a log line naming the command.
        if(len >= 3) {
            byte[] command = new byte[2];
            command[0] = data[1];
            command[1] = data[2];
            debugCommandPacket(command);
        }

        Logger.d(TAG, "Send Bytes : " + builder);
        if (sBufferedOutputStream != null) {
            sBufferedOutputStream.write(data, 0, len);
            sBufferedOutputStream.flush();
        }
    }

    /**
     * Splits long received text into log lines of at most 512 characters. Text shorter than 512 is
     * logged once under "Recv Bytes". Text of 1300 characters becomes three "Recieving Bytes"
     * lines covering 0-511, 512-1023 and 1024-1299, the last being 276 characters.
     */
    public static void debugRecvPacket(String log_str) {

        if( log_str.length() < 512 ) {
            Logger.d(TAG, "Recv Bytes : " + log_str);
        } else {
            for (int j = 0; j < log_str.length(); j += 512) {
                int k = log_str.length() - j;
                if (k >= 512)
                    Logger.d(TAG, "Recieving Bytes : " + log_str.substring(j, j + 512));
                else
                    Logger.d(TAG, "Recieving Bytes : " + log_str.substring(j, j + k));
            }
        }
    }

    /**
     * Runs its shutdown steps at most once per process because of the bQuitApp guard. The
     * disconnect command is sent first, while the stream is still open. The rest is postponed by
     * 1000 ms on a Handler bound to the calling thread, so this must be called from a thread that
     * has a Looper, such as the main thread.
     */
    public static void QuitApp( Context context, boolean toastFlag ){

        Log.e(TAG, "bQuitApp = " + bQuitApp);
        if(!bQuitApp)
            return;

        bQuitApp = false;

        MainProtocol.sendCommandDisconnection();

        // A Handler created with no arguments uses the current thread's Looper and throws if the
        // thread has none.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "finishSocket");
                // Closing happens only after the delay, giving the disconnect frame written above
                // time to go out before the socket goes away.
                MainProtocol.finishSocket();

                // 종료시에 WIFI 연결 끊어주기.
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Both Wi-Fi steps run only when Wi-Fi is on. Each result is only logged, and the
                // process is killed whether or not they succeed.
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    if (wifiManager.disconnect())
                        Log.d(TAG, "WIFI disconnected");
                    else
                        Log.d(TAG, "Failed to disconnect WIFI");

                    if (wifiManager.setWifiEnabled(false))
                        Log.d(TAG, "WIFI disabled");
                    else
                        Log.d(TAG, "Failed to disable WIFI");
                }

                // Ends the app's process immediately, so no code after this runs in it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    /**
     * Returns true only while sSocket is set and Socket.isConnected reports true. isConnected
     * stays true after a successful connect even if the peer has since gone, so this does not test
     * the link itself. finishSocket setting the field to null is what makes it return false.
     */
    public static boolean isSocketConnected() {


        if(sSocket == null)
            return false;
        if(!sSocket.isConnected())
            return false;

        return true;
    }

    /**
     * Rebuilds the 16-bit code as high byte << 8 | low byte and logs its constant name with the
     * raw bytes; command must hold at least two bytes. Example: bytes A0 3A give 0xa03a, which is
     * logged as NAT_CMD_RECORD_ON_OFF3.
     */
    public static void debugCommandPacket(byte[] command) {

        int cmd = ((command[0] & 0xff) << 8) | (command[1] & 0xff);
        // Case labels must be distinct constants, so of any codes that share a value only one can
        // appear here. A code with no case falls through to the generic line at the end.
        switch (cmd) {
            case AW_IOTYPE_USER_IPCAM_START3:
                Logger.d(TAG, "AW_IOTYPE_USER_IPCAM_START3(" + Utils.byteArrayToHexString(command) + ")");
                break;

            case AW_IOTYPE_USER_IPCAM_STOP:
                Logger.d(TAG, "AW_IOTYPE_USER_IPCAM_STOP(" + Utils.byteArrayToHexString(command) + ")");
                break;

            case AW_IOTYPE_USER_IPCAM_START_ENCODER3:
                Logger.d(TAG, "AW_IOTYPE_USER_IPCAM_START_ENCODER3(" + Utils.byteArrayToHexString(command) + ")");
                break;

            case AW_IOTYPE_USER_IPCAM_STOP_ENCODER3:
                Logger.d(TAG, "AW_IOTYPE_USER_IPCAM_STOP_ENCODER3(" + Utils.byteArrayToHexString(command) + ")");
                break;

            case AW_IOTYPE_USER_IPCAM_FILE_TRANS_START3:
                Logger.d(TAG, "AW_IOTYPE_USER_IPCAM_FILE_TRANS_START3(" + Utils.byteArrayToHexString(command) + ")");
                break;

            case AW_IOTYPE_USER_IPCAM_FILE_TRANS_START_RESP:
                Logger.d(TAG, "AW_IOTYPE_USER_IPCAM_FILE_TRANS_START_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                break;



                case NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY:
                    Logger.d(TAG, "NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_NORMAL_IMPACT_SENSITIVITY_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_VOICE_VOLUME:
                    Logger.d(TAG, "NAT_CMD_SET_VOICE_VOLUME(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_VOICE_VOLUME_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_VOICE_VOLUME_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_LCD_BRIGHTNESS:
                    Logger.d(TAG, "NAT_CMD_SET_LCD_BRIGHTNESS(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_LCD_BRIGHTNESS_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_LCD_BRIGHTNESS_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_CONTRAST:
                    Logger.d(TAG, "NAT_CMD_SET_CONTRAST(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_CONTRAST_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_CONTRAST_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_SWITCH_SCREEN:
                    Logger.d(TAG, "NAT_CMD_SET_SWITCH_SCREEN(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_SWITCH_SCREEN_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_SWITCH_SCREEN_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARKING_LOW_POWER:
                    Logger.d(TAG, "NAT_CMD_SET_PARKING_LOW_POWER(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARKING_LOW_POWER_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_PARKING_LOW_POWER_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARKING_OPTIME:
                    Logger.d(TAG, "NAT_CMD_SET_PARKING_OPTIME(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARKING_OPTIME_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_PARKING_OPTIME_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIMEZONE:
                    Logger.d(TAG, "NAT_CMD_SET_TIMEZONE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIMEZONE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_TIMEZONE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_VOICE_GUIDE:
                    Logger.d(TAG, "NAT_CMD_SET_VOICE_GUIDE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_VOICE_GUIDE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_VOICE_GUIDE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARTITION:
                    Logger.d(TAG, "NAT_CMD_SET_PARTITION(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARTITION_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_PARTITION_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_CRASH_EVENT_ALARM:
                    Logger.d(TAG, "NAT_CMD_SET_CRASH_EVENT_ALARM(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_CRASH_EVENT_ALARM_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_CRASH_EVENT_ALARM_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NET_CONNECT_HOT:
                    Logger.d(TAG, "NAT_CMD_NET_CONNECT_HOT(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NET_CONNECT_HOT_RESP:
                    Logger.d(TAG, "NAT_CMD_NET_CONNECT_HOT_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NET_CONNECT_STOP:
                    Logger.d(TAG, "NAT_CMD_NET_CONNECT_STOP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NET_CONNECT_STOP_RESP:
                    Logger.d(TAG, "NAT_CMD_NET_CONNECT_STOP_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_BITRATE:
                    Logger.d(TAG, "NAT_CMD_SET_BITRATE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_BITRATE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_BITRATE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_USE_LED:
                    Logger.d(TAG, "NAT_CMD_SET_USE_LED(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_USE_LED_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_USE_LED_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PHOTO2:
                    Logger.d(TAG, "NAT_CMD_SET_PHOTO2(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PHOTO_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_PHOTO_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIMEZONE2:
                    Logger.d(TAG, "NAT_CMD_SET_TIMEZONE2(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIMEZONE2_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_TIMEZONE2_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_VOLT:
                    Logger.d(TAG, "NAT_CMD_SET_VOLT(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_VOLT_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_VOLT_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_RECORDER_QUALITY:
                    Logger.d(TAG, "NAT_CMD_SET_RECORDER_QUALITY(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_RECORDER_QUALITY_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_RECORDER_QUALITY_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_WHITE_BALANCE:
                    Logger.d(TAG, "NAT_CMD_SET_WHITE_BALANCE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_WHITE_BALANCE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_WHITE_BALANCE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_EXPOSURE:
                    Logger.d(TAG, "NAT_CMD_SET_EXPOSURE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_EXPOSURE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_EXPOSURE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_MUTE:
                    Logger.d(TAG, "NAT_CMD_SET_MUTE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_MUTE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_MUTE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIME:
                    Logger.d(TAG, "NAT_CMD_SET_TIME(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIME_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_TIME_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_LANGUAGE:
                    Logger.d(TAG, "NAT_CMD_SET_LANGUAGE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_LANGUAGE_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_LANGUAGE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_SMART_DETECT:
                    Logger.d(TAG, "NAT_CMD_SET_SMART_DETECT(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_SMART_DETECT_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_SMART_DETECT_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARK_IMPACT_SENSITIVITY:
                    Logger.d(TAG, "NAT_CMD_SET_PARK_IMPACT_SENSITIVITY(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PARK_IMPACT_SENSITIVITY_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_PARK_IMPACT_SENSITIVITY_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FORMAT_TF_CARD:
                    Logger.d(TAG, "NAT_CMD_FORMAT_TF_CARD(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FORMAT_TF_CARD_RESP:
                    Logger.d(TAG, "NAT_CMD_FORMAT_TF_CARD_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_GET_FILE_LIST3:
                    Logger.d(TAG, "NAT_CMD_GET_FILE_LIST3(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_GET_FILE_LIST_RESP:
                    Logger.d(TAG, "NAT_CMD_GET_FILE_LIST_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_CHECK_TF_CARD:
                    Logger.d(TAG, "NAT_CMD_CHECK_TF_CARD(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_CHECK_TF_CARD_RESP:
                    Logger.d(TAG, "NAT_CMD_CHECK_TF_CARD_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_WIFI_PWD:
                    Logger.d(TAG, "NAT_CMD_SET_WIFI_PWD(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_GET_CONFIG:
                    Logger.d(TAG, "NAT_CMD_GET_CONFIG(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_GET_CONFIG_RESP:
                    Logger.d(TAG, "NAT_CMD_GET_CONFIG_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_CHANGE_CAM3:
                    Logger.d(TAG, "NAT_CMD_CHANGE_CAM3(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_CHANGE_CAM_RESP:
                    Logger.d(TAG, "NAT_CMD_CHANGE_CAM_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_RECORD_ON_OFF3:
                    Logger.d(TAG, "NAT_CMD_RECORD_ON_OFF3(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NET_CONNECT_STATE3:
                    Logger.d(TAG, "NAT_CMD_NET_CONNECT_STATE3(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NET_CONNECT_STATE_RESP:
                    Logger.d(TAG, "NAT_CMD_NET_CONNECT_STATE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FACTORY_RESET:
                    Logger.d(TAG, "NAT_CMD_FACTORY_RESET(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FACTORY_RESET_RESP:
                    Logger.d(TAG, "NAT_CMD_FACTORY_RESET_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                // This case logs under the text NAT_CMD_UPDATE_CDR, so that is the string to
                // search for in the log.
                case NAT_CMD_UPDATE_CDR3:
                    Logger.d(TAG, "NAT_CMD_UPDATE_CDR(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_UPDATE_CDR_RESP:
                    Logger.d(TAG, "NAT_CMD_UPDATE_CDR_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_EXT_BAT:
                    Logger.d(TAG, "NAT_CMD_EXT_BAT(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_EXT_BAT_RESP:
                    Logger.d(TAG, "NAT_CMD_EXT_BAT_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_WIFI_SSID:
                    Logger.d(TAG, "NAT_CMD_WIFI_SSID(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_WIFI_SSID_RESP:
                    Logger.d(TAG, "NAT_CMD_WIFI_SSID_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_CONVERT_GPS_SPEED:
                    Logger.d(TAG, "NAT_CMD_CONVERT_GPS_SPEED(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_CONVERT_GPS_SPEED_RESP:
                    Logger.d(TAG, "NAT_CMD_CONVERT_GPS_SPEED_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FSS_ADAS:
                    Logger.d(TAG, "NAT_CMD_FSS_ADAS(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FSS_ADAS_RESP:
                    Logger.d(TAG, "NAT_CMD_FSS_ADAS_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FSS_LWDS:
                    Logger.d(TAG, "NAT_CMD_FSS_LWDS(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_FSS_LWDS_RESP:
                    Logger.d(TAG, "NAT_CMD_FSS_LWDS_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_ALERT_PARKMODE:
                    Logger.d(TAG, "NAT_CMD_ALERT_PARKMODE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_TIMELAPSE:
                    Logger.d(TAG, "NAT_CMD_TIMELAPSE(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_TIMELAPSE_RESP:
                    Logger.d(TAG, "NAT_CMD_TIMELAPSE_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_VIDEO_OUT:
                    Logger.d(TAG, "NAT_CMD_VIDEO_OUT(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_VIDEO_OUT_RESP:
                    Logger.d(TAG, "NAT_CMD_VIDEO_OUT_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PLATENUMBER:
                    Logger.d(TAG, "NAT_CMD_SET_PLATENUMBER(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_PLATENUMBER_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_PLATENUMBER_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIMEZONE_MINUTES:
                    Logger.d(TAG, "NAT_CMD_SET_TIMEZONE_MINUTES(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_SET_TIMEZONE_MINUTES_RESP:
                    Logger.d(TAG, "NAT_CMD_SET_TIMEZONE_MINUTES_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NIGHT_VISION:
                    Logger.d(TAG, "NAT_CMD_NIGHT_VISION(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                case NAT_CMD_NIGHT_VISION_RESP:
                    Logger.d(TAG, "NAT_CMD_NIGHT_VISION_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

                // 0xffff, the largest two-byte code, is one of the named cases here.
                case NAT_CMD_INVALID_CMD_RESP:
                    Logger.d(TAG, "NAT_CMD_INVALID_CMD_RESP(" + Utils.byteArrayToHexString(command)  + ")");
                    break;

            // Codes with no case, such as NAT_CMD_SET_GPS_SWITCH (0xa08e), are logged as raw hex
            // under "command".
            default :
                Logger.d(TAG, "command : " + Utils.byteArrayToHexString(command)  + "");
                break;
        }
    }
}
