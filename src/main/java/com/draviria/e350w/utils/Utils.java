package com.draviria.e350w.utils;

import android.os.SystemClock;

/**
 * Byte conversions of the camera protocol, and small helpers of the live view.
 */
public final class Utils {

    /** Shortest time between two accepted clicks of a live-view button (ms). */
    private static final long CLICK_GAP = 1000;

    private static long sLastClick = Long.MIN_VALUE / 2;
    private static long sLastClick2 = Long.MIN_VALUE / 2;

    /** The camera channel the camera last confirmed (0 = front, 1..3 = rear). */
    private static int sCamChannel = 0;

    private Utils() {
    }

    public static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte v : b) {
            sb.append(String.format("%02X", v & 0xff));
        }
        return sb.toString();
    }

    /** The 4 bytes from off, least significant first. */
    public static int byteArrayToInt_Little(byte[] b, int off) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | (b[off + i] & 0xff);
        }
        return value;
    }

    /** Up to the first 4 bytes, least significant first. */
    public static int byteArrayToInt_Little(byte[] b) {
        int value = 0;
        for (int i = Math.min(4, b.length) - 1; i >= 0; i--) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    /** All bytes of the array, most significant first. */
    public static int byteArrayToInt_Big(byte[] b) {
        int value = 0;
        for (byte v : b) {
            value = (value << 8) | (v & 0xff);
        }
        return value;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
    }

    public static byte[] intToByteArray_Big(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    public static byte[] intArrToByteArray_Little(int[] values) {
        byte[] out = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(intToByteArray_Little(values[i]), 0, out, i * 4, 4);
        }
        return out;
    }

    /** XOR of buf[0] .. buf[last], last included. */
    public static byte makeCRC(byte[] buf, int last) {
        byte crc = 0;
        for (int i = 0; i <= last; i++) {
            crc ^= buf[i];
        }
        return crc;
    }

    /** Seconds as mm:ss, or h:mm:ss from an hour. */
    public static String timeToText(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** true when the click comes too soon after the last accepted one. */
    public static boolean duplicateClickCheck() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick < CLICK_GAP) {
            return true;
        }
        sLastClick = now;
        return false;
    }

    /** The same as duplicateClickCheck, with its own time (the voice button). */
    public static boolean duplicateClickCheck2() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClick2 < CLICK_GAP) {
            return true;
        }
        sLastClick2 = now;
        return false;
    }

    public static int getCamChannel() {
        return sCamChannel;
    }

    public static void setCamChannel(int channel) {
        sCamChannel = channel;
    }
}
