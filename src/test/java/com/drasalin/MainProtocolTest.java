/*
 * Checks the byte frames MainProtocol writes by handing its static socket fields a loopback
 * connection and reading the far end. Each test calls one send method and compares the bytes read
 * with a hand-built frame. A frame is 02, a two-byte command, a four-byte little-endian length,
 * the payload, 03, and one XOR byte. The socket must be installed before any send, and close()
 * tears it down through MainProtocol.finishSocket.
 */
package com.drasalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frames MainProtocol writes, as a peer on the other end of its socket reads them. */
@RunWith(RobolectricTestRunner.class)
public class MainProtocolTest {

    private ServerSocket server;
    private Socket peer;

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system choose a free port.
        server = new ServerSocket(0);
        MainProtocol.sSocket = new Socket("127.0.0.1", server.getLocalPort());
        // Send methods write to these two static fields, so setting them directly routes every
        // frame to the peer.
        MainProtocol.sBufferedOutputStream = new BufferedOutputStream(MainProtocol.sSocket.getOutputStream());
        // accept returns the connection already queued by the Socket constructor above.
        peer = server.accept();
    }

    @After
    public void close() throws Exception {
        MainProtocol.finishSocket();
        peer.close();
        server.close();
    }

    private byte[] read(int n) throws Exception {
        byte[] b = new byte[n];
        // readFully blocks until exactly n bytes arrive, so one frame is read whole.
        new DataInputStream(peer.getInputStream()).readFully(b);
        return b;
    }

    /**
     * Casts each int to byte, so values such as 0xA0 can be written without casts.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void fileListFrameCarriesTypeAndChecksum() throws Exception {
        // Pinned here because VER_CHECK is a static field shared with the code under test.
        MainProtocol.VER_CHECK = 2;
        MainProtocol.sendCommandFileList(3);
        // 02, A0 25, length 4 LE, index 3 LE, 03, XOR of all before
        assertArrayEquals(bytes(0x02, 0xA0, 0x25, 4, 0, 0, 0, 3, 0, 0, 0, 0x03, 0x83), read(13));
        assertEquals(MainProtocol.ACTIVITY_ID_FILELIST_PHOTO, MainProtocol.targetActivity);
    }

    @Test
    public void fileListOfUnknownTypeSendsNothing() throws Exception {
        MainProtocol.sendCommandFileList(4);
        // Type 4 writes no frame, as shown by the disconnect arriving first; its XOR is
        // 02^A0^3E^04^03 = 9B.
        MainProtocol.sendCommandDisconnection();
        // the first frame on the wire is the disconnect: 0xA03E with index 0
        assertArrayEquals(bytes(0x02, 0xA0, 0x3E, 4, 0, 0, 0, 0, 0, 0, 0, 0x03, 0x9B), read(13));
    }

    @Test
    public void fileDownloadFrameHoldsModeOffsetAndIndex() throws Exception {
        MainProtocol.sendCommandFileDownload(0x01020304, 5, (byte) 1, -1);
        byte[] f = read(21);
        // The payload is the mode byte 1 as a little-endian int, then offset 0x01020304 as 04 03
        // 02 01, then index 5, so the length is 12.
        assertArrayEquals(bytes(0x02, 0x20, 0x08, 0x0c, 0, 0, 0, 1, 0, 0, 0, 4, 3, 2, 1, 5, 0, 0, 0, 0x03),
                java.util.Arrays.copyOf(f, 20));
        byte crc = 0;
        for (int i = 0; i < 20; i++) crc ^= f[i];
        assertEquals(crc, f[20]);
    }

    @Test
    public void fourArgumentFormTakesPayloadFromData() throws Exception {
        MainProtocol.sendCommand(0xa08c, new byte[2], bytes(7, 9), MainProtocol.ACTIVITY_ID_SETTING);
        // The bytes 7 and 9 come from the third argument, and the XOR is 02^A0^8C^02^07^09^03 =
        // 21.
        assertArrayEquals(bytes(0x02, 0xA0, 0x8C, 2, 0, 0, 0, 7, 9, 0x03, 0x21), read(11));
    }

    @Test
    public void sendWithoutConnectionFails() {
        // Closing the link first makes the send return -1.
        MainProtocol.finishSocket();
        assertEquals(-1, MainProtocol.sendCommand(0xa034, new byte[4], -1));
    }
}
