/*
 * Holds one device's recorder settings and identity bytes, and fills them from one of three
 * sources: a fixed binary record (setBytes), a JSON object (setJSON) or an Android Parcel. The
 * update method copies another instance's settings. Each load path ends in displayConfigs, which
 * logs the values and also classifies the device by writing the static MainProtocol fields
 * VER_CHECK, PLATFORM_CEHCK, FHD_CHECK and MK2W_ON. setJSON reads VER_CHECK and PLATFORM_CEHCK
 * before that classification runs, so it sees the result of the previous load. encodingType is
 * static and so is shared by every instance.
 */
package com.draviria.e350w.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.e350w.utils.Logger;
import com.draviria.e350w.utils.Utils;
import com.drasalin.MainActivity;
import com.drasalin.MainProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Parcelable so instances can travel in Intents and Bundles. The field order in writeToParcel and
 * in the Parcel constructor must stay identical, because Parcel values are read back by position.
 */
public class CNSConfig implements Parcelable {
    /**
     * Android rebuilds instances through CREATOR. createFromParcel delegates to the Parcel
     * constructor, which also runs displayConfigs and so re-classifies the device as a side effect
     * of unparcelling.
     */
    public static final Creator<CNSConfig> CREATOR = new Creator<CNSConfig>() {
        public CNSConfig createFromParcel(Parcel parcel) {
            return new CNSConfig(parcel);
        }

        public CNSConfig[] newArray(int i) {
            return new CNSConfig[i];
        }
    };
    /**
     * Static, so one value is shared by every instance. The Parcel constructor always overwrites
     * it, and setJSON overwrites it only when the encodingType key is present, so restoring or
     * loading any one config changes it for all.
     */
    public static int encodingType = 1;
    /**
     * m_thema and uWiFiAutoConnection are never taken from device data. Both constructors,
     * setBytes, setJSON, update and writeToParcel copy them from the MainActivity statics, so they
     * always mirror the app-side values at the time of the last such call.
     */
    public int m_thema = 0;
    public int uWiFiAutoConnection = 1;
    int nRecordQuality = 0; // 녹화 화질
    int nRearMirror = 1;    //후방 화면 미러 설정
    int nRearCamFlip = 0;
    int nNormalImpactSensitivity = 5;  //상시 녹화 충격 감도
    int nNightVisionMQ500 = 4;       //나이트비젼
    int nVoiceVolume = 2;    //음성 볼륨
    int nMute = 1;   // 음성 녹음
    int nLCDBrightness = 5;   //기기 LCD 밝기
    int nWhiteBalance = 0;     //화이트 밸런스
    int nContrast = 0;    //대비
    int nExposure = 3;   //노출
    int nSwitchScreen = 2; //화면 꺼짐 시간
    int nTimeZone = 2;   //시간대
    int nCrashEventAlarm = 0;   //주행중 충돌 감지 알림
    int nParkingLowPower = 1; //배터리 방전 차단
    int nParkImpactSensitivity = 5;  // 주차 녹화 충격 감도
    int nParkingOPTime = 0;   //주차 녹화 시간
    int nPartition = 2;
    /**
     * Four rows of three ints, filled only by setJSON from partition.info. It is not written to
     * the Parcel and not copied by update, so it comes back as all zeros after a Parcel round
     * trip.
     */
    int[][] nPartitionInfo = new int[4][3];
    int nVoiceGuide = 0;
    /**
     * The sizes of these fixed byte buffers must match the copy lengths in setBytes and the Parcel
     * read, because Parcel.readByteArray requires the incoming array to have the same length as
     * the destination array.
     */
    byte[] bytProductName = new byte[16];
    byte[] bytProductSerial = new byte[16];
    byte[] byteProductFWVersion = new byte[20];
    /**
     * Non-empty only when the JSON version string is longer than byteProductFWVersion's 20 bytes;
     * setJSON clears it whenever a version string fits.
     */
    String jsonProductFWVersion = ""; /*펌웨어 버전(문자열) 20글자 이상*/
    byte[] bytBuffer = new byte[12];
    int nVelocity = 0;
    byte[] bytWiFiPassword = new byte[16];  // wifi password
    byte[] bytWiFiSsid = new byte[32]; // wifi ssid
    byte[] bPlateNumber = new byte[16];
    int uLanguage = 0;   //언어
    int uBitrate = 0;    //영상 품질 비트레이트
    int uLed = 0;        //차량LED ON/OFF
    int uAdas = 0;       //ADAS 설정
    int uFormatPeriod = 0;   //포멧 주기
    int uParkMotion = 0;
    int uParkImpact = 0;
    int uVideoTimeLen = 0;   //녹화시간
    int uTimelapse = 0;      //타임랩스 녹화
    int uExtBat = 1;         //외장배터리 사용
    int videoOut;
    int uConvertGPSSpeed = 0; //속도 단위 변경
    int uLDWS = 0;
    int nRearCameraChannel = 0;
    /**
     * The -1 defaults remain only until setJSON runs. nGPS is always reassigned there, with 0 when
     * gpson is missing, and nParkWifiOff is reassigned only when a wifi object is present.
     */
    int nParkWifiOff = -1;
    int nGPS = -1;
    /**
     * Index 0 holds the drive value and index 1 the park value, both from the JSON nightVision
     * object.
     */
    int[] nNightVision = new int[2]; //나이트비젼
    int nFramerate = 30;
    int nTimeZone2 = 0;
    int nCRC = 0;

    /**
     * A fresh config keeps the field initializer defaults, apart from the two values taken from
     * MainActivity.
     */
    public CNSConfig() {
        this.m_thema = MainActivity.themeNum;
        this.uWiFiAutoConnection = MainActivity.wifiAutoConnection;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. The two MainActivity
     * assignments near the end do not consume Parcel data, so moving them does not shift any read.
     * The final displayConfigs call updates the MainProtocol statics.
     */
    public CNSConfig(Parcel parcel) {
        this.nRecordQuality = parcel.readInt();
        this.nRearMirror = parcel.readInt();
        this.nNormalImpactSensitivity = parcel.readInt();
        this.nVoiceVolume = parcel.readInt();
        this.nMute = parcel.readInt();
        this.nLCDBrightness = parcel.readInt();
        this.nWhiteBalance = parcel.readInt();
        this.nContrast = parcel.readInt();
        this.nExposure = parcel.readInt();
        this.nSwitchScreen = parcel.readInt();
        this.nTimeZone = parcel.readInt();
        this.nCrashEventAlarm = parcel.readInt();
        this.nParkingLowPower = parcel.readInt();
        this.nParkImpactSensitivity = parcel.readInt();
        this.nParkingOPTime = parcel.readInt();
        this.nPartition = parcel.readInt();
        this.nVoiceGuide = parcel.readInt();
        // Each byte array must arrive with the length written by writeToParcel (16, 16 and 20
        // here); a different length makes Parcel throw instead of truncating.
        parcel.readByteArray(this.bytProductName);
        parcel.readByteArray(this.bytProductSerial);
        parcel.readByteArray(this.byteProductFWVersion);
        this.nVelocity = parcel.readInt();
        parcel.readByteArray(this.bytWiFiPassword);
        parcel.readByteArray(this.bytWiFiSsid);
        this.uLanguage = parcel.readInt();
        this.uBitrate = parcel.readInt();
        this.uLed = parcel.readInt();
        this.uAdas = parcel.readInt();
        this.uTimelapse = parcel.readInt();
        this.uExtBat = parcel.readInt();
        this.videoOut = parcel.readInt();
        this.nNightVisionMQ500 = parcel.readInt();
        this.uConvertGPSSpeed = parcel.readInt();
        this.uLDWS = parcel.readInt();
        parcel.readByteArray(this.bytBuffer);
        this.nTimeZone2 = parcel.readInt();
        this.nCRC = parcel.readInt();
        this.nNightVision[0] = parcel.readInt();
        this.nNightVision[1] = parcel.readInt();
        parcel.readByteArray(this.bPlateNumber);

        // Assigns the shared static, so unparcelling one config changes encodingType for every
        // instance.
        encodingType = parcel.readInt();
        this.nFramerate = parcel.readInt();
        this.nRearCameraChannel = parcel.readInt();
        this.nParkWifiOff = parcel.readInt();
        this.nGPS = parcel.readInt();
        this.m_thema = MainActivity.themeNum;
        this.uWiFiAutoConnection = MainActivity.wifiAutoConnection;
        this.jsonProductFWVersion = parcel.readString();


        displayConfigs();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any non-zero nMute counts as true. With the default nMute of 1, a fresh instance therefore
     * returns true.
     */
    public boolean getMute() {
        return this.nMute != 0;
    }

    /**
     * Decodes a fixed binary record. Integer fields sit at offsets that advance by 4, so the 17th
     * int, nVoiceGuide, is at 16 × 4 = 64. Fixed-length byte fields are copied between the ints.
     * The last int is read at offset 252, and System.arraycopy throws IndexOutOfBoundsException
     * when the array is too short for a copy. Offsets 236 to 247 are not read.
     */
    public void setBytes(byte[] bArr) {
        this.nRecordQuality = Utils.byteArrayToInt_Little(bArr, 0);
        this.nRearMirror = Utils.byteArrayToInt_Little(bArr, 4);
        this.nNormalImpactSensitivity = Utils.byteArrayToInt_Little(bArr, 8);
        this.nVoiceVolume = Utils.byteArrayToInt_Little(bArr, 12);
        this.nMute = Utils.byteArrayToInt_Little(bArr, 16);
        this.nLCDBrightness = Utils.byteArrayToInt_Little(bArr, 20);
        this.nWhiteBalance = Utils.byteArrayToInt_Little(bArr, 24);
        this.nContrast = Utils.byteArrayToInt_Little(bArr, 28);
        this.nExposure = Utils.byteArrayToInt_Little(bArr, 32);
        this.nSwitchScreen = Utils.byteArrayToInt_Little(bArr, 36);
        this.nTimeZone = Utils.byteArrayToInt_Little(bArr, 40);
        this.nCrashEventAlarm = Utils.byteArrayToInt_Little(bArr, 44);
        this.nParkingLowPower = Utils.byteArrayToInt_Little(bArr, 48);
        this.nParkImpactSensitivity = Utils.byteArrayToInt_Little(bArr, 52);
        this.nParkingOPTime = Utils.byteArrayToInt_Little(bArr, 56);
        this.nPartition = Utils.byteArrayToInt_Little(bArr, 60);
        this.nVoiceGuide = Utils.byteArrayToInt_Little(bArr, 64);
        // Product name fills bytes 68 to 83, serial 84 to 99 and firmware text 100 to 119. The
        // next int, nVelocity, follows at 120.
        System.arraycopy(bArr, 68, this.bytProductName, 0, 16);
        System.arraycopy(bArr, 84, this.bytProductSerial, 0, 16);
        System.arraycopy(bArr, 100, this.byteProductFWVersion, 0, 20);
        this.nVelocity = Utils.byteArrayToInt_Little(bArr, 120);
        // The Wi-Fi password occupies bytes 124 to 139, and the integer fields resume at 140.
        System.arraycopy(bArr, 124, this.bytWiFiPassword, 0, 16);
        this.uLanguage = Utils.byteArrayToInt_Little(bArr, 140);
        this.uBitrate = Utils.byteArrayToInt_Little(bArr, 144);
        this.uLed = Utils.byteArrayToInt_Little(bArr, 148);
        this.uAdas = Utils.byteArrayToInt_Little(bArr, 152);
        this.uFormatPeriod = Utils.byteArrayToInt_Little(bArr, 156);
        this.uParkMotion = Utils.byteArrayToInt_Little(bArr, 160);
        this.uParkImpact = Utils.byteArrayToInt_Little(bArr, 164);
        this.uVideoTimeLen = Utils.byteArrayToInt_Little(bArr, 168);
        // The plate number occupies bytes 172 to 187, and uTimelapse follows at 188.
        System.arraycopy(bArr, 172, this.bPlateNumber, 0, 16);
        this.uTimelapse = Utils.byteArrayToInt_Little(bArr, 188);
        this.uExtBat = Utils.byteArrayToInt_Little(bArr, 192);
        // The SSID occupies bytes 196 to 227, and uConvertGPSSpeed follows at 228.
        System.arraycopy(bArr, 196, this.bytWiFiSsid, 0, 32);
        this.uConvertGPSSpeed = Utils.byteArrayToInt_Little(bArr, 228);
        this.uLDWS = Utils.byteArrayToInt_Little(bArr, 232);
        // nTimeZone2 is read at 248, after the unread span from 236 to 247, and nCRC is the final
        // int at 252.
        this.nTimeZone2 = Utils.byteArrayToInt_Little(bArr, 248);
        this.nCRC = Utils.byteArrayToInt_Little(bArr, 252);
        this.m_thema = MainActivity.themeNum;
        this.uWiFiAutoConnection = MainActivity.wifiAutoConnection;
        // Classifies the device from the freshly copied name and firmware bytes and updates the
        // MainProtocol statics.
        displayConfigs();
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads back.
     * nRearCamFlip, nPartitionInfo, uFormatPeriod, uParkMotion, uParkImpact and uVideoTimeLen are
     * not written, so after a round trip they hold their initializer defaults.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.nRecordQuality);
        parcel.writeInt(this.nRearMirror);
        parcel.writeInt(this.nNormalImpactSensitivity);
        parcel.writeInt(this.nVoiceVolume);
        parcel.writeInt(this.nMute);
        parcel.writeInt(this.nLCDBrightness);
        parcel.writeInt(this.nWhiteBalance);
        parcel.writeInt(this.nContrast);
        parcel.writeInt(this.nExposure);
        parcel.writeInt(this.nSwitchScreen);
        parcel.writeInt(this.nTimeZone);
        parcel.writeInt(this.nCrashEventAlarm);
        parcel.writeInt(this.nParkingLowPower);
        parcel.writeInt(this.nParkImpactSensitivity);
        parcel.writeInt(this.nParkingOPTime);
        parcel.writeInt(this.nPartition);
        parcel.writeInt(this.nVoiceGuide);
        parcel.writeByteArray(this.bytProductName);
        parcel.writeByteArray(this.bytProductSerial);
        parcel.writeByteArray(this.byteProductFWVersion);
        parcel.writeInt(this.nVelocity);
        parcel.writeByteArray(this.bytWiFiPassword);
        parcel.writeByteArray(this.bytWiFiSsid);
        parcel.writeInt(this.uLanguage);
        parcel.writeInt(this.uBitrate);
        parcel.writeInt(this.uLed);
        parcel.writeInt(this.uAdas);
        parcel.writeInt(this.uTimelapse);
        parcel.writeInt(this.uExtBat);
        parcel.writeInt(this.videoOut);
        parcel.writeInt(this.nNightVisionMQ500);
        parcel.writeInt(this.uConvertGPSSpeed);
        parcel.writeInt(this.uLDWS);
        parcel.writeByteArray(this.bytBuffer);
        parcel.writeInt(this.nTimeZone2);
        parcel.writeInt(this.nCRC);
        parcel.writeInt(this.nNightVision[0]);
        parcel.writeInt(this.nNightVision[1]);
        parcel.writeByteArray(this.bPlateNumber);
        parcel.writeInt(encodingType);
        parcel.writeInt(this.nFramerate);
        parcel.writeInt(this.nRearCameraChannel);
        parcel.writeInt(this.nParkWifiOff);
        parcel.writeInt(this.nGPS);
        // Writing also refreshes these two fields on this instance from MainActivity. They are not
        // put into the Parcel itself.
        this.m_thema = MainActivity.themeNum;
        this.uWiFiAutoConnection = MainActivity.wifiAutoConnection;
        // The firmware string is written last, to match the last read in the Parcel constructor.
        parcel.writeString(this.jsonProductFWVersion);
    }

    /**
     * Copies the setting ints, the nightVision pair and the plate number from the given config,
     * which must be non-null. It leaves the name, serial, firmware bytes, jsonProductFWVersion,
     * Wi-Fi SSID and password, nPartitionInfo, nTimeZone2, nCRC and the format, park and
     * video-length fields unchanged. It does not call displayConfigs, so the MainProtocol statics
     * keep their current values.
     */
    public void update(CNSConfig cNSConfig) {
        this.nRecordQuality = cNSConfig.nRecordQuality;
        this.nRearMirror = cNSConfig.nRearMirror;
        this.nNormalImpactSensitivity = cNSConfig.nNormalImpactSensitivity;
        this.nVoiceVolume = cNSConfig.nVoiceVolume;
        this.nMute = cNSConfig.nMute;
        this.nLCDBrightness = cNSConfig.nLCDBrightness;
        this.nWhiteBalance = cNSConfig.nWhiteBalance;
        this.nContrast = cNSConfig.nContrast;
        this.nExposure = cNSConfig.nExposure;
        this.nSwitchScreen = cNSConfig.nSwitchScreen;
        this.nTimeZone = cNSConfig.nTimeZone;
        this.nCrashEventAlarm = cNSConfig.nCrashEventAlarm;
        this.nParkingLowPower = cNSConfig.nParkingLowPower;
        this.nParkImpactSensitivity = cNSConfig.nParkImpactSensitivity;
        this.nParkingOPTime = cNSConfig.nParkingOPTime;
        this.nPartition = cNSConfig.nPartition;
        this.nVoiceGuide = cNSConfig.nVoiceGuide;
        this.nVelocity = cNSConfig.nVelocity;
        this.uLanguage = cNSConfig.uLanguage;
        this.uBitrate = cNSConfig.uBitrate;
        this.uLed = cNSConfig.uLed;
        this.uAdas = cNSConfig.uAdas;
        this.uTimelapse = cNSConfig.uTimelapse;
        this.uExtBat = cNSConfig.uExtBat;
        this.videoOut = cNSConfig.videoOut;
        this.nNightVisionMQ500 = cNSConfig.nNightVisionMQ500;
        this.uConvertGPSSpeed = cNSConfig.uConvertGPSSpeed;
        this.uLDWS = cNSConfig.uLDWS;
        this.nNightVision[0] = cNSConfig.nNightVision[0];
        this.nNightVision[1] = cNSConfig.nNightVision[1];
        encodingType = encodingType;
        this.nFramerate = cNSConfig.nFramerate;
        this.nRearCameraChannel = cNSConfig.nRearCameraChannel;
        this.nParkWifiOff = cNSConfig.nParkWifiOff;
        this.nGPS = cNSConfig.nGPS;
        // Copies this array's length, which is 16 bytes with the initializer, so the source plate
        // array must be at least that long.
        System.arraycopy(cNSConfig.bPlateNumber, 0, this.bPlateNumber, 0, this.bPlateNumber.length);
        this.m_thema = MainActivity.themeNum;
        this.uWiFiAutoConnection = MainActivity.wifiAutoConnection;

    }

    /**
     * Logs every setting and classifies the device. The first if/else chain assigns VER_CHECK on
     * every path. The second chain overrides VER_CHECK for a set of models and sets PLATFORM_CEHCK
     * to 1. FHD_CHECK changes only when a marker matches, and MK2W_ON is only ever set to true.
     * None of these are reset, so values left by an earlier device persist when a later one
     * matches no rule.
     */
    public void displayConfigs() {
        Logger.i("******************** BlackBox Config ********************");
        Logger.i("Record Quality = " + this.nRecordQuality);
        Logger.i("Rear Mirror = " + this.nRearMirror);
        Logger.i("Normal Impact Sensitivity = " + this.nNormalImpactSensitivity);
        Logger.i("Voice Volume = " + this.nVoiceVolume);
        Logger.i("Mute = " + this.nMute);
        Logger.i("LCD Brightness = " + this.nLCDBrightness);
        Logger.i("White Balance = " + this.nWhiteBalance);
        Logger.i("Contrast = " + this.nContrast);
        Logger.i("Exposure = " + this.nExposure);
        Logger.i("Switch Screen(Screen Off Time) = " + this.nSwitchScreen);
        Logger.i("Time Zone = " + this.nTimeZone);
        Logger.i("Crash Event Alarm = " + this.nCrashEventAlarm);
        Logger.i("Parking Low Power = " + this.nParkingLowPower);
        Logger.i("Park Impact Sensitivity = " + this.nParkImpactSensitivity);
        Logger.i("Parking OPTime = " + this.nParkingOPTime);
        Logger.i("Partition = " + this.nPartition);
        Logger.i("Voice Guide = " + this.nVoiceGuide);
        Logger.i("encodingType = " + encodingType);
        Logger.i("nFramerate = " + this.nFramerate);

        Logger.e("wifi park 설정 = "+nParkWifiOff);
        Logger.i("GPS = " + this.nGPS);
        // Decodes each whole fixed array with the platform charset, so trailing zero bytes become
        // NUL characters in the text. contains() still finds substrings that appear before them.
        Logger.i("Product Name = " + new String(this.bytProductName, 0, this.bytProductName.length));
        Logger.i("Serial Numbar = " + new String(this.bytProductSerial, 0, this.bytProductSerial.length));
        Logger.i("Firmware Version  = " + new String(this.byteProductFWVersion, 0, this.byteProductFWVersion.length));
        Logger.i("Firmware Version  = " + this.byteProductFWVersion);

        // productName1 holds the product-name bytes, while productName holds the firmware-version
        // bytes despite its name. The classification below tests both strings.
        String productName1 = new String(this.bytProductName, 0, this.bytProductName.length);
        String productName = new String(this.byteProductFWVersion, 0, this.byteProductFWVersion.length);
        Logger.i("Product Name ProductName= " + productName1);
        Logger.e("Product Name txt1= " + productName);

        // Determine the device model from the product name and firmware version
        if (productName.contains("V1") || productName.contains("v1")) {
            // Reached only when the firmware text contains V1 or v1. Inside this branch the
            // product-name test for e200_exp_ff runs first, so it wins over every firmware-text
            // rule that follows.
            if (productName1.contains("e200_exp_ff")) {
                MainProtocol.VER_CHECK = 15;
            } else if (productName.contains("V1") && productName.contains("E200")) {
                MainProtocol.VER_CHECK = 5;

            } else if (productName.contains("V1") && productName.contains("E100")) {
                MainProtocol.VER_CHECK = 5;

            } else if (productName1.contains("e200_fhd_en") || productName1.contains("e200_fh_cko")) {
                MainProtocol.VER_CHECK = 5;
            }
            else if (productName.contains("MP3W") || productName.contains("mp3w")) {
                // MP3W is tested before MP3 because any text containing MP3W also contains MP3.
                // Reversing the two tests would turn a VER_CHECK of 14 into 9.
                MainProtocol.VER_CHECK = 14;
            }
            else if (productName.contains("MP3") || productName.contains("mp3")) {
                MainProtocol.VER_CHECK = 9;
            }
            else if(productName.contains("F100") || productName.contains("f100")){
                MainProtocol.VER_CHECK = 13;
            }
            else if(productName.contains("MP500") || productName.contains("mp500")){
                MainProtocol.VER_CHECK = 20;
            }
            else if(productName.contains("MP400W") || productName.contains("mp400w")){
                MainProtocol.VER_CHECK = 20;
            }
            else if(productName.contains("MK3W") || productName.contains("mk3w")){
                MainProtocol.VER_CHECK = 16;
            }
            else if(productName.contains("N300") || productName.contains("n300")){
                MainProtocol.VER_CHECK = 19;
            }
            else if (productName.contains("S9")) {
                // Firmware with S9 and QQ gives 30, and S9 without QQ gives 22. Both cases set
                // PLATFORM_CEHCK to 1.
                if (productName.contains("QQ")) {
                    MainProtocol.VER_CHECK = 30;
                    Logger.e("블랙박스 S9 QQ 펌웨\u315c어 + :" + productName );
                } else {
                    MainProtocol.VER_CHECK = 22;
                    Logger.e("블랙박스 S9 펌웨\u315c어 + :" + productName );

                }
                MainProtocol.PLATFORM_CEHCK = 1;
            }
            else if(productName.contains("F200"))
            {
                MainProtocol.VER_CHECK = 23;
            }
            else {
                // V1 firmware that matches no named model falls back to 1.
                MainProtocol.VER_CHECK = 1;
            }
        }else if (productName.contains("W350 FHD V2.0.5")) {
            // Without V1, the first matching rule decides. For example, firmware text "W350 FHD
            // V2.0.5" gives 3 before the E200 and E100 tests are reached.
            MainProtocol.VER_CHECK = 3;
        }else if (productName.contains("E200")) {
                MainProtocol.VER_CHECK = 7;
        }else if (productName.contains("E100")) {
                MainProtocol.VER_CHECK = 7;
        } else if (productName1.contains("w350_fhd_en") && productName.contains("EN")) {
            // The EN test must precede the plain w350_fhd_en test. With EN in the firmware the
            // result is 10; without it the next rule gives 11.
            MainProtocol.VER_CHECK = 10;
        } else if (productName1.contains("w350_fhd_en")) {
            MainProtocol.VER_CHECK = 11;
        } else if (productName1.contains("E7") || productName1.contains("e7")) {
            // E7 products get 8 only for the listed firmware versions. Any other version, such as
            // V2.3.4, gets 4.
            if (productName.contains("V2.3.2") || productName.contains("V2.3.3") || productName.contains("V2.3.5") || productName.contains("V2.3.6") || productName.contains("V2.3.7")) {
                MainProtocol.VER_CHECK = 8;
            } else {
                MainProtocol.VER_CHECK = 4;
            }
        } else if (productName1.contains("E9") || productName1.contains("e9")) {
            MainProtocol.VER_CHECK = 6;
        } else if (productName.contains("I9")) {
            MainProtocol.VER_CHECK = 27;
        } else if (productName1.contains("mk1w_fh_en") || productName1.contains("MK1W_FH_EN") || productName1.contains("mk1w_fh_seeon") || productName1.contains("MK1W_FH_SEEON")) {
            MainProtocol.VER_CHECK = 10;
        } else if (productName.contains("MK1W") || productName.contains("mk1w")) {
            MainProtocol.VER_CHECK = 10;
        } else if (productName.contains("M8") || productName.contains("m8")) {
            MainProtocol.VER_CHECK = 11;
        } else if (productName1.contains("w350a_fhd_en")) {
            MainProtocol.VER_CHECK = 11;
        } else if ((productName.contains("W350A") && productName.contains("V2.3.1")) || (productName.contains("W350A") && productName.contains("V2.3.2"))) {
            MainProtocol.VER_CHECK = 12;
        } else if (productName.contains("MP3W") || productName.contains("mp3w")) {
            MainProtocol.VER_CHECK = 14;
        }else if(productName.contains("MP3VW") || productName.contains("mp3vw")){
            // MP3VW does not contain MP3W, so it reaches this rule. It must still come before the
            // MP3 test below, which would also match it and give 9.
            MainProtocol.VER_CHECK = 17;
        }
        else if(productName.contains("DR780") || productName.contains("e350w")){
            MainProtocol.VER_CHECK = 18;
        }
        else if(productName.contains("MP3") || productName.contains("mp3")){
            MainProtocol.VER_CHECK = 9;
        }
        else if(productName.contains("F100") || productName.contains("f100")){
            MainProtocol.VER_CHECK = 13;
        }
        else if(productName.contains("MP500") || productName.contains("mp500")){
            MainProtocol.VER_CHECK = 20;
        }
        else if(productName.contains("MP400W") || productName.contains("mp400w")){
            MainProtocol.VER_CHECK = 20;
        }
        else if(productName.contains("N300") || productName.contains("n300")){
            MainProtocol.VER_CHECK = 19;
        }
        else if(productName.contains("LUX3W") || productName.contains("lux3w")){
            MainProtocol.VER_CHECK = 24;
        }
        else {
            // Anything unmatched becomes 2. MK2W_ON is set only on this fallback path, so MK2W
            // firmware that matched an earlier rule leaves the flag unchanged.
            MainProtocol.VER_CHECK = 2;
            if (productName.contains("MK2W") || productName.contains("mk2w")) {
                MainProtocol.MK2W_ON = true;
            }
        }
        // This chain always runs after the first one and overrides its VER_CHECK for these models.
        // For example, "V1 MQ500W" first yields 1 and then 33 here. The W test looks for an
        // uppercase W anywhere in the firmware text, not only right after MQ500.
        if(productName.contains("MQ500")){
            if(productName.contains("W"))
                MainProtocol.VER_CHECK = 33;
            else
                MainProtocol.VER_CHECK = 25;
            MainProtocol.PLATFORM_CEHCK = 1;
        }else if(productName.contains("Z400")){
            MainProtocol.VER_CHECK = 26;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(productName.contains("BK100")){
            MainProtocol.VER_CHECK = 28;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(productName.contains("F26")){
            MainProtocol.VER_CHECK = 29;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(productName.contains("MK300")){
            MainProtocol.VER_CHECK = 32;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(productName.contains("Z300W")){
            MainProtocol.VER_CHECK = 31;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(productName.contains("Q300")){
            MainProtocol.VER_CHECK = 34;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(productName.contains("MQ200")){
            MainProtocol.VER_CHECK = 35;
            MainProtocol.PLATFORM_CEHCK = 1;
        }
        else if(jsonProductFWVersion.contains("MQ200")){
            if(jsonProductFWVersion.contains("QF"))
                MainProtocol.VER_CHECK = 36;
            else
                MainProtocol.VER_CHECK = 35;
            MainProtocol.PLATFORM_CEHCK = 1;
        }


        // FH is tested before FF and HH, so text containing FHD yields 1. When no marker matches,
        // FHD_CHECK keeps its previous value.
        if( productName.contains("FH") )
            MainProtocol.FHD_CHECK = 1;
        else if( productName.contains("FF") )
            MainProtocol.FHD_CHECK = 2;
        else if( productName.contains("HH") )
            MainProtocol.FHD_CHECK = 3;


        // Logged after both chains have run, so this is the final classification.
        Logger.e("VER_CHECK = " + MainProtocol.VER_CHECK);
        Logger.i("Language = " + this.uLanguage);
        Logger.i("Bitrate = " + this.uBitrate);
        Logger.i("Led = " + this.uLed);
        Logger.i("Adas = " + this.uAdas);
        Logger.i("Timelapse = " + this.uTimelapse);
        Logger.i("WiFi Auto Connection = " + this.uWiFiAutoConnection);
        Logger.i("ExtBat = " + this.uExtBat);
        Logger.i("Convert Speed Unit = " + this.uConvertGPSSpeed);
        Logger.i("uLDWS = " + this.uLDWS);
        // Decodes all 32 SSID bytes with the platform charset, so zero padding shows up as NUL
        // characters.
        Logger.i("bytWiFiSsid = " + new String(this.bytWiFiSsid));
        Logger.i("Time Zone2 = " + this.nTimeZone2);
        Logger.i("Time Zone2 MainProtocol.VER_CHECK= " + MainProtocol.VER_CHECK);

        Logger.i("*********************************************************");
    }

    /**
     * Values read through getIntByKey become 0 when their key is missing, and several fields are
     * forced to constants. The nested or optional keys (wifi, gsensorLevel, partition, version,
     * encodingType, recordFramerate, plateNumber and, for some models, nightVision) change fields
     * only when present, so otherwise the previous values stay. A present key with the wrong type
     * throws JSONException, and fields assigned before the throw keep their new values.
     */
    public void setJSON(JSONObject jSONObject) throws JSONException {
        if (jSONObject.has("wifi")) {
            JSONObject jSONObject2 = jSONObject.getJSONObject("wifi");
            copyStringBytes(jSONObject2.getString("ssid"), this.bytWiFiSsid);
            copyStringBytes(jSONObject2.getString("password"), this.bytWiFiPassword);
            // When park is missing this stores 0, which replaces the -1 default.
            nParkWifiOff = getIntByKey(jSONObject2, "park");
        }
        // These fields are not taken from JSON. They are forced to constants on every call,
        // including nTimeZone = 9 below.
        this.nRecordQuality = 0;
        this.nRearMirror = 0;
        if (jSONObject.has("gsensorLevel")) {
            JSONObject jSONObject3 = jSONObject.getJSONObject("gsensorLevel");
            this.nNormalImpactSensitivity = getIntByKey(jSONObject3, "drive");
            this.nParkImpactSensitivity = getIntByKey(jSONObject3, "park");
        }
        this.nVoiceVolume = getIntByKey(jSONObject, "volumeSelect");
        this.nMute = getIntByKey(jSONObject, "recordSound");
        this.nLCDBrightness = getIntByKey(jSONObject, "screenBrightness");
        this.nWhiteBalance = 0;
        this.nContrast = 0;
        this.nExposure = 0;
        this.nSwitchScreen = getIntByKey(jSONObject, "autoScreenSaver");
        this.nTimeZone = 9;
        this.nCrashEventAlarm = getIntByKey(jSONObject, "crashBeep");
        this.nParkingLowPower = getIntByKey(jSONObject, "parkPowerCut");
        this.nParkingOPTime = getIntByKey(jSONObject, "parkingRecordTime");
        if (jSONObject.has("partition")) {
            JSONObject jSONObject4 = jSONObject.getJSONObject("partition");
            this.nPartition = getIntByKey(jSONObject4, "type");
            // Expects info to hold the keys "0" to "3", each an array with at least three ints. A
            // missing key or short array throws JSONException after the earlier rows have already
            // been written.
            for (int i = 0; i < 4; i++) {
                JSONArray jSONArray = jSONObject4.getJSONObject("info").getJSONArray(Integer.toString(i));
                this.nPartitionInfo[i][0] = jSONArray.getInt(0);
                this.nPartitionInfo[i][1] = jSONArray.getInt(1);
                this.nPartitionInfo[i][2] = jSONArray.getInt(2);
            }
        }
        this.nVoiceGuide = getIntByKey(jSONObject, "voiceGuide");
        this.bytProductName[0] = 0;
        this.bytProductSerial[0] = 0;
        if (jSONObject.has("version")) {
            byte[] bytes = jSONObject.getString("version").getBytes();

            // A version of up to 20 bytes is zero-filled and then copied, so a 12-byte version
            // leaves bytes 12 to 19 at zero. A longer version is kept only as a string, and
            // byteProductFWVersion then keeps its previous content.
            if (bytes.length <= this.byteProductFWVersion.length) {
                Arrays.fill(this.byteProductFWVersion, (byte) 0);
                System.arraycopy(bytes, 0, this.byteProductFWVersion, 0, bytes.length);
                this.jsonProductFWVersion = "";
            } else {
                Logger.e("byteProductFWVersion error" );
                this.jsonProductFWVersion = jSONObject.getString("version");
                Logger.e("jsonProductFWVersion : " + this.jsonProductFWVersion);
            }
        }
        this.nVelocity = 0;
        this.uLanguage = getIntByKey(jSONObject, "language");
        // PLATFORM_CEHCK still comes from the previous classification here. On those platforms any
        // language above 1, such as 3, is stored as 1.
        if(MainProtocol.PLATFORM_CEHCK == 1 && uLanguage > 1){
            this.uLanguage = 1;
        }
        this.uBitrate = 0;
        this.uLed = getIntByKey(jSONObject, "led");
        this.uAdas = 0;
        // VER_CHECK here is the value from the last displayConfigs run, because this method
        // classifies only at its end, so the first JSON from a new device is interpreted with the
        // old model. For the listed models, adasFcw sets the value 1 and adasLsr adds 4, so both
        // on gives 5.
        if(MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34|| MainProtocol.VER_CHECK == 32|| MainProtocol.VER_CHECK == 35|| MainProtocol.VER_CHECK == 36) {
            if(getIntByKey(jSONObject, "adasFcw") != 0)
                this.uAdas = 1;

            if(getIntByKey(jSONObject, "adasLsr") != 0)
                this.uAdas |= 4;
        }
        this.nRearCameraChannel = getIntByKey(jSONObject, "rearCameraChannel");

        this.uFormatPeriod = 0;
        this.uParkMotion = 0;
        this.uParkImpact = 0;
        this.uVideoTimeLen = 0;
        this.uTimelapse = getIntByKey(jSONObject, "timelapse");
        this.uExtBat = getIntByKey(jSONObject, "usePortableBattery");
        this.videoOut = getIntByKey(jSONObject, "videoOut");
        this.nGPS = getIntByKey(jSONObject, "gpson");
        this.uConvertGPSSpeed = getIntByKey(jSONObject, "speedUnit");
        this.uLDWS = 0;
        if(MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 26 || MainProtocol.VER_CHECK == 31 || MainProtocol.VER_CHECK == 34|| MainProtocol.VER_CHECK == 32|| MainProtocol.VER_CHECK == 35|| MainProtocol.VER_CHECK == 36) {
            // adasLsrLeft is masked to its low 8 bits and placed in bits 16 to 23. For example,
            // 0x102 becomes 0x02 and contributes 0x20000.
            this.uLDWS |= (getIntByKey(jSONObject, "adasLsrLeft") & 0xff) << 16;
            this.uLDWS |= (getIntByKey(jSONObject, "adasLsrRight") & 0xff) << 32;
        }
        this.nTimeZone2 = 0;
        this.nCRC = 0;
        this.m_thema = MainActivity.themeNum;
        this.uWiFiAutoConnection = MainActivity.wifiAutoConnection;
        // Updates the shared static, so every instance sees the new value.
        if (jSONObject.has("encodingType")) {
            encodingType = getIntByKey(jSONObject, "encodingType");
        }
        if (jSONObject.has("recordFramerate")) {
            this.nFramerate = getIntByKey(jSONObject, "recordFramerate");
        }

        // This model set differs from the ADAS one: it includes 28 and 29 and leaves out 32, 35
        // and 36. Those models read nightVisionType into nNightVisionMQ500, and all others read
        // the drive and park pair, where missing keys give 0.
        if(MainProtocol.VER_CHECK==25 || MainProtocol.VER_CHECK==33 || MainProtocol.VER_CHECK==26 || MainProtocol.VER_CHECK==31 || MainProtocol.VER_CHECK==34 || MainProtocol.VER_CHECK==28 || MainProtocol.VER_CHECK==29) {
            this.nNightVisionMQ500 = getIntByKey(jSONObject, "nightVisionType");
        }
        else {
            if (jSONObject.has("nightVision")) {
                JSONObject jSONObject5 = jSONObject.getJSONObject("nightVision");
                this.nNightVision[0] = getIntByKey(jSONObject5, "drive");
                this.nNightVision[1] = getIntByKey(jSONObject5, "park");
            }
        }
        // Truncated or zero-padded to the 16-byte plate buffer by copyStringBytes.
        if (jSONObject.has("plateNumber")) {
            copyStringBytes(jSONObject.getString("plateNumber"), this.bPlateNumber);
        }
        // Classification runs only after all fields are set. The MainProtocol values it writes are
        // the ones the next setJSON call will branch on.
        displayConfigs();
        System.out.println("nNormalImpactSensitivity(상시녹화충격감도) : " + nNormalImpactSensitivity);
        System.out.println("nParkImpactSensitivity(주차녹화충격감도): " + nParkImpactSensitivity);

        System.out.println("nMute(음석녹음) : " + this.nMute);
        System.out.println("nLCDBrightness(화면꺼잠시간) : " + this.nLCDBrightness);
        System.out.println("nSwitchScreen : " + this.nSwitchScreen);

        System.out.println("nCrashEventAlarm(충격알림) : " + this.nCrashEventAlarm);
        System.out.println("nParkingLowPower(저전압차단) : " + this.nParkingLowPower);

        System.out.println("nParkingOPTime(주차녹화시간) : " + this.nParkingOPTime);
        System.out.println("nVoiceGuide(음성안내) : " + this.nVoiceGuide);
        System.out.println("Language(언어) : " + this.uLanguage);
        System.out.println("uLed() : " + this.uLed);
        System.out.println("uTimelapse(타임랩스) : " + this.uTimelapse);
        System.out.println("uExtBa0t(외장배터리) : " + this.uExtBat);
        System.out.println("videoOut(비디오 아웃)) : " + this.videoOut);
        System.out.println("uConvertGPSSpeed(속도단위 변경) : " + this.uConvertGPSSpeed);
        System.out.println("bPlateNumber(차량번호) : " + this.bPlateNumber);
        System.out.println("byteProductFWVersion(버전) : " + this.byteProductFWVersion);
        System.out.println("nightvision(나이트 비젼) : " + this.nNightVisionMQ500);
        System.out.println("encodingType : " + encodingType);
        System.out.println("recordFramerate : " + this.nFramerate);
        System.out.println("park wifi on/off(주차 모드 wifi 설정) : " + this.nParkWifiOff);
        System.out.println("GPS(GPS 설정) : " + this.nGPS);


    }

    /**
     * A missing key returns 0, so an absent key and an explicit 0 cannot be told apart. A present
     * value that cannot be converted to an int makes getInt throw JSONException.
     */
    public int getIntByKey(JSONObject jsonobject, String key) throws JSONException {
        return jsonobject.has(key) ? jsonobject.getInt(key) : 0;
    }

    /**
     * Copies the platform-default-charset bytes and truncates to the target length; a multi-byte
     * character can be cut. Target bytes past the string's length are cleared to zero.
     */
    private static void copyStringBytes(String value, byte[] target) {
        byte[] bytes = value.getBytes();
        Arrays.fill(target, (byte) 0);
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }
}
