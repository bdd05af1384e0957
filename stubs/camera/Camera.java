/*
 * STAND-IN for the Wi-Fi dash camera, a device that can't be had here; it is not part of the app.
 * A small TCP server on 127.0.0.1: commands on 7777, video on 7778, PCM audio on 7779, doing the
 * camera's side of the protocol that MainProtocol and MainFreeView speak. Its settings live in the
 * 256-byte config block it sends (layout of CNSConfig.setBytes), or as JSON with json = true (newer
 * models); set commands change them and are answered with result (set it negative to refuse). Its SD
 * card is a folder, sd/<normal|event|park|photo|dual>/ (dual: dual saving, on MK300 and MQ200
 * firmware in place of photo), of small real recordings named as the app
 * expects: H.264 elementary streams (.264) with 8 kHz mono s16le PCM (.pcm) beside them, and JPEGs
 * (made once with Debian's ffmpeg: libx264 baseline 160x120 30 fps 2 s, sine tones, testsrc frames).
 *   Alone:      java stubs/camera/Camera.java [--product SIMCAM] [--firmware "SIM 2.0.0"]
 *                    [--sd stubs/camera/sd] [--volt 12.4] [--heartbeat SECONDS]
 *   In-process: Camera c = new Camera("SIMCAM", "SIM 2.0.0", new File("stubs/camera/sd")).start();
 *               c.send(40886, 0); c.received(); c.payload(41012); c.stop();
 */
package camera;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Camera {
    static final String[] TYPES = {"normal", "event", "park", "photo"};
    static final String SSID = "ExampleCam_SIM";
    /** Set command -> offset of its int in the config block. */
    static final int[][] SETTINGS = {{40961, 0}, {40864, 8}, {40866, 12}, {40973, 16}, {40868, 20},
        {40967, 24}, {40870, 28}, {40969, 32}, {40872, 36}, {40878, 40}, {40884, 44}, {40874, 48},
        {40985, 52}, {40876, 56}, {40882, 60}, {40880, 64}, {40979, 140}, {40890, 144}, {40892, 148},
        {40981, 152}, {41079, 152}, {41086, 188}, {41073, 192}, {41077, 228}, {41081, 232}, {41092, 248},
        // past the block, in the JSON only: frame rate, rear channel, GPS, parking Wi-Fi, video out, night vision
        {41098, 256}, {41100, 260}, {41102, 264}, {41104, 268}, {41088, 272}, {41096, 276}};

    final String product, firmware;
    final File sd;
    /** Battery voltage in tenths of a volt, answered to 40908. */
    public volatile int volt = 124;
    /** Result code answered to set commands; a negative one refuses them and changes nothing. */
    public volatile int result = 0;
    /** Answers 41012 with the JSON object that newer models send instead of the block. */
    public volatile boolean json;
    /** The 256-byte block, then the settings only the JSON carries (SETTINGS) and night vision when parked. */
    final ByteBuffer config = ByteBuffer.allocate(284).order(ByteOrder.LITTLE_ENDIAN);
    final List<Integer> received = Collections.synchronizedList(new ArrayList<>());
    final Map<Integer, byte[]> payloads = new ConcurrentHashMap<>();
    final List<Closeable> open = Collections.synchronizedList(new ArrayList<>());
    final List<Thread> acceptors = new ArrayList<>();
    volatile boolean running, nextLive;
    volatile OutputStream phone;
    volatile File nextVideo, nextAudio;
    volatile Socket live;
    int cam;

    public Camera(String product, String firmware, File sd) {
        this.product = product;
        this.firmware = firmware;
        this.sd = sd;
        reset();
    }

    /** Factory settings: zeros, sound recording muted (nMute 1), identity, Wi-Fi name and password. */
    synchronized void reset() {
        Arrays.fill(config.array(), (byte) 0);
        config.putInt(16, 1);
        put(68, 16, product.getBytes(StandardCharsets.US_ASCII), 0);
        put(84, 16, "SIM0000001".getBytes(StandardCharsets.US_ASCII), 0);
        put(100, 20, firmware.getBytes(StandardCharsets.US_ASCII), 0);
        put(124, 16, "12345678".getBytes(StandardCharsets.US_ASCII), 0);
        put(196, 32, SSID.getBytes(StandardCharsets.US_ASCII), 0);
    }

    /** Writes src[from..] up to its first zero into the config field off..off+len, zero padded. */
    void put(int off, int len, byte[] src, int from) {
        for (int i = 0; i < len; i++) {
            byte b = from + i < src.length ? src[from + i] : 0;
            config.put(off + i, b);
            if (b == 0) from = src.length;
        }
    }

    /** The address it listens on: the system property camera.ip, as for the app, else 127.0.0.1. */
    static final String IP = System.getProperty("camera.ip", "127.0.0.1");

    /** Binds IP:7777..7779 (SO_REUSEADDR) and serves each connection on its own thread. */
    public Camera start() throws IOException {
        running = true;
        try {
            for (int port = 7777; port <= 7779; port++) {
                ServerSocket server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(IP, port));
                open.add(server);
                int p = port;
                acceptors.add(thread(() -> {
                    while (running) {
                        Socket c = server.accept();
                        open.add(c);
                        thread(() -> serve(p, c));
                    }
                }));
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
        log("listening on " + IP + ":7777-7779 as " + product + " / " + firmware + ", sd " + sd);
        return this;
    }

    /** Closes the ports and connections; returns once the ports are free again. */
    public void stop() {
        running = false;
        closeAll();
        for (Thread t : acceptors) {
            try {
                t.join(2000); // a listening socket is released only when its accept() returns
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        acceptors.clear();
        closeAll();
        phone = null;
    }

    void closeAll() {
        synchronized (open) {
            for (Closeable c : open) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
            open.clear();
        }
    }

    /** Sends a camera-initiated frame (e.g. heartbeat 40886, stop 40888, parking alert 41083). */
    public void send(int cmd, int... values) throws IOException {
        frame(phone, cmd, ints(values));
    }

    /** Commands received on 7777, in order. */
    public List<Integer> received() {
        return new ArrayList<>(received);
    }

    /** Payload of the last command cmd received, or null. */
    public byte[] payload(int cmd) {
        return payloads.get(cmd);
    }

    interface Job {
        void run() throws Exception;
    }

    Thread thread(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                if (running) log(e.toString());
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    void serve(int port, Socket c) throws Exception {
        try {
            OutputStream out = c.getOutputStream();
            if (port == 7777) {
                c.setTcpNoDelay(true);
                commands(new DataInputStream(c.getInputStream()), out);
            } else if (port == 7779) {
                File f = nextAudio;
                nextAudio = null;
                if (f != null) out.write(Files.readAllBytes(f.toPath()));
                log("7779 sent " + f);
            } else if (nextLive) {
                nextLive = false;
                live = c;
                stream(out, c);
            } else {
                File f = nextVideo;
                nextVideo = null;
                if (f != null) out.write(Files.readAllBytes(f.toPath()));
                log("7778 sent " + f);
            }
        } finally {
            open.remove(c);
            c.close();
        }
    }

    /** Reads frames 02 | cmd (BE) | len (LE) | payload | 03 | XOR until the phone disconnects. */
    void commands(DataInputStream in, OutputStream out) throws Exception {
        phone = out;
        byte[] h = new byte[7], t = new byte[2];
        try {
            while (true) {
                in.readFully(h);
                int cmd = (h[1] & 255) << 8 | (h[2] & 255);
                // 0x2002 says 4 in its length but carries no payload.
                int len = cmd == 0x2002 ? 0 : ByteBuffer.wrap(h, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (len < 0 || len > 100000) throw new IOException("bad frame length " + len);
                byte[] p = new byte[len];
                in.readFully(p);
                in.readFully(t);
                int x = t[0];
                for (byte b : h) x ^= b;
                for (byte b : p) x ^= b;
                boolean ok = h[0] == 2 && t[0] == 3 && (x & 255) == (t[1] & 255);
                log(String.format("<- %d (0x%04X) %s%s", cmd, cmd, hex(p), ok ? "" : " (bad head, end or XOR)"));
                received.add(cmd);
                payloads.put(cmd, p);
                command(cmd, p, out);
            }
        } catch (EOFException e) {
            log("phone disconnected");
        } finally {
            if (phone == out) phone = null;
            stopLive();
        }
    }

    synchronized void command(int cmd, byte[] p, OutputStream out) throws IOException {
        int arg = p.length >= 4 ? le(p, 0) : 0;
        switch (cmd) {
            case 41022: // connect state: 1 = connect; 0 = disconnect, not answered
                if (arg == 1) frame(out, 41023, ints(0));
                else stopLive();
                return;
            case 41012: // config
                frame(out, 41013, json ? json().getBytes(StandardCharsets.UTF_8) : Arrays.copyOf(config.array(), 256));
                return;
            case 0x2001: // start encoder
                frame(out, 0x2001, ints(0));
                return;
            case 0x01FF: // preview start: the next 7778 connection gets the live stream
                nextVideo = null;
                nextLive = true;
                return;
            case 0x2002: // preview stop
                stopLive();
                return;
            case 41018: // record on/off
            case 40887: // acks of heartbeat and voltage
            case 40889: // ack of stop
                return;
            case 40997: // file list
                list(arg, out);
                return;
            case 0x2008: // file transfer start: mode, index, channel
                fileStart(arg, le(p, 4), le(p, 8) & 255, out);
                return;
            case 40908: // voltage
                frame(out, 40909, ints(volt));
                return;
            case 41014: // switch camera: answers the camera now shown
                cam = (cam + 1) % 2;
                frame(out, 41015, ints(cam));
                return;
            case 41009: // Wi-Fi password: the new one is the last 64 bytes
                put(124, 16, p, Math.max(0, p.length - 64));
                frame(out, 41009, ints(0));
                return;
            case 41075: // SSID: 64 bytes = new name, 128 bytes = reset
                put(196, 32, p.length > 64 ? SSID.getBytes(StandardCharsets.US_ASCII) : p, 0);
                break;
            case 41090: { // plate number: answered with result + the 16-byte plate (empty when refused)
                byte[] r = ints(result, 0, 0, 0, 0);
                if (result >= 0) put(172, 16, p, 0);
                if (result >= 0) System.arraycopy(config.array(), 172, r, 4, 16);
                frame(out, 41091, r);
                return;
            }
            case 41096: // night vision: one int, or drive and park
                if (p.length >= 8 && result >= 0) config.putInt(280, le(p, 4));
                break;
            case 41044: // factory reset
                if (result >= 0) reset();
                break;
        }
        for (int[] s : SETTINGS) {
            if (s[0] == cmd && result >= 0) config.putInt(s[1], arg);
        }
        frame(out, cmd + 1, ints(result));
    }

    /** The settings as a JSON object (CNSConfig.setJSON's keys). */
    synchronized String json() {
        int adas = config.getInt(152), ldws = config.getInt(232);
        return String.format("{\"version\":\"%s\",\"wifi\":{\"ssid\":\"%s\",\"password\":\"%s\",\"park\":%d},"
                + "\"gsensorLevel\":{\"drive\":%d,\"park\":%d},\"volumeSelect\":%d,\"recordSound\":%d,"
                + "\"screenBrightness\":%d,\"autoScreenSaver\":%d,\"crashBeep\":%d,\"parkPowerCut\":%d,"
                + "\"parkingRecordTime\":%d,\"voiceGuide\":%d,\"language\":%d,\"led\":%d,\"adasFcw\":%d,"
                + "\"adasLsr\":%d,\"adasLsrLeft\":%d,\"adasLsrRight\":%d,\"rearCameraChannel\":%d,\"timelapse\":%d,"
                + "\"usePortableBattery\":%d,\"videoOut\":%d,\"gpson\":%d,\"speedUnit\":%d,\"recordFramerate\":%d,"
                + "\"nightVisionType\":%d,\"nightVision\":{\"drive\":%d,\"park\":%d},\"plateNumber\":\"%s\","
                + "\"partition\":{\"type\":%d,\"info\":{\"0\":[0,0,0],\"1\":[0,0,0],\"2\":[0,0,0],\"3\":[0,0,0]}}}",
                text(100, 20), text(196, 32), text(124, 16), config.getInt(268), config.getInt(8), config.getInt(52),
                config.getInt(12), config.getInt(16), config.getInt(20), config.getInt(36), config.getInt(44),
                config.getInt(48), config.getInt(56), config.getInt(64), config.getInt(140), config.getInt(148),
                adas & 1, adas >> 2 & 1, ldws >> 16 & 255, ldws & 255, config.getInt(260), config.getInt(188),
                config.getInt(192), config.getInt(272), config.getInt(264), config.getInt(228), config.getInt(256),
                config.getInt(276), config.getInt(276), config.getInt(280), text(172, 16), config.getInt(60));
    }

    String text(int off, int len) {
        int n = 0;
        while (n < len && config.get(off + n) != 0) n++;
        return new String(config.array(), off, n, StandardCharsets.UTF_8);
    }

    File dir(int type) {
        // Type 3 is the dual saving list on the models that have one (MK300, MQ200), else photos.
        boolean dual = type == 3 && (firmware.contains("MK300") || firmware.contains("MQ200"));
        return new File(sd, dual ? "dual" : type >= 0 && type < TYPES.length ? TYPES[type] : "?");
    }

    /** Front-channel (A) files of one folder of the SD card, in name order: their index is the file id. */
    List<String> recordings(int type) {
        String[] names = dir(type).list((d, n) -> n.length() == 22 && n.charAt(17) == 'A' && !n.endsWith(".pcm"));
        if (names == null) names = new String[0];
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /**
     * Pages of {total, current, 32-byte records}; bytes 28 (rear 1 present, read by the models with
     * packed records) and 31 (rear count) of a record = 1 when a rear (B) file exists.
     */
    void list(int type, OutputStream out) throws IOException {
        List<String> names = recordings(type);
        int per = 100, pages = Math.max(1, (names.size() + per - 1) / per);
        for (int page = 0; page < pages; page++) {
            List<String> part = names.subList(page * per, Math.min(names.size(), page * per + per));
            ByteBuffer b = ByteBuffer.allocate(8 + 32 * part.size()).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(pages).putInt(page);
            for (String n : part) {
                byte[] r = new byte[32];
                System.arraycopy(n.getBytes(StandardCharsets.US_ASCII), 0, r, 0, 22);
                r[31] = r[28] = (byte) (new File(dir(type), channel(n, 1)).exists() ? 1 : 0);
                b.put(r);
            }
            frame(out, 40998, b.array());
        }
    }

    static String channel(String name, int ch) {
        return name.substring(0, 17) + (char) ('A' + ch) + name.substring(18);
    }

    /** Answers {size = video + audio bytes, frames} and arms 7778 and 7779 with that file. */
    void fileStart(int mode, int index, int ch, OutputStream out) throws IOException {
        List<String> names = recordings(mode);
        File f = index >= 0 && index < names.size() ? new File(dir(mode), channel(names.get(index), ch)) : null;
        if (f == null || !f.exists()) {
            frame(out, 0x2009, ints(-1, -1));
            return;
        }
        File pcm = new File(f.getParentFile(), f.getName().substring(0, 18) + ".pcm");
        boolean video = f.getName().endsWith(".264");
        nextLive = false;
        nextVideo = f;
        nextAudio = pcm.exists() ? pcm : null;
        int frames = video ? frames(Files.readAllBytes(f.toPath())).size() : 1;
        frame(out, 0x2009, ints((int) (f.length() + (pcm.exists() ? pcm.length() : 0)), frames));
    }

    /** Offsets where the access units of an H.264 elementary stream start (SPS/PPS go with the next slice). */
    static List<Integer> frames(byte[] v) {
        List<Integer> starts = new ArrayList<>();
        int pending = -1;
        for (int i = 2; i + 2 < v.length; i++) {
            if (v[i] != 1 || v[i - 1] != 0 || v[i - 2] != 0) continue;
            int start = i > 2 && v[i - 3] == 0 ? i - 3 : i - 2, type = v[i + 1] & 31;
            if (type >= 6 && type <= 9) {
                if (pending < 0) pending = start;
            } else if ((type == 1 || type == 5) && (v[i + 2] & 0x80) != 0) { // first_mb_in_slice == 0
                starts.add(pending < 0 ? start : pending);
                pending = -1;
            }
        }
        return starts;
    }

    /** The live view: the first normal recording, looped at 30 frames a second, until stopped. */
    void stream(OutputStream out, Socket c) throws Exception {
        List<String> names = recordings(0);
        if (names.isEmpty()) return;
        byte[] v = Files.readAllBytes(new File(dir(0), names.get(0)).toPath());
        List<Integer> f = frames(v);
        f.add(v.length);
        log("7778 live stream of " + names.get(0));
        while (live == c) {
            for (int k = 0; k + 1 < f.size() && live == c; k++) {
                out.write(v, f.get(k), f.get(k + 1) - f.get(k));
                out.flush();
                Thread.sleep(33);
            }
        }
    }

    void stopLive() {
        Socket s = live;
        live = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes 01 | cmd (BE) | len (LE) | payload | 03 | XOR in one write. */
    void frame(OutputStream out, int cmd, byte[] p) throws IOException {
        if (out == null) throw new IOException("no phone connected");
        byte[] f = new byte[9 + p.length];
        ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).put((byte) (cmd >> 8)).put((byte) cmd)
                .putInt(p.length).put(p).put((byte) 3);
        for (int i = 0; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        synchronized (out) {
            out.write(f);
            out.flush();
        }
        log(String.format("-> %d (0x%04X) %s", cmd, cmd, hex(p)));
    }

    static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    static int le(byte[] p, int off) {
        return p.length >= off + 4 ? ByteBuffer.wrap(p, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
    }

    static String hex(byte[] p) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < p.length && i < 24; i++) s.append(String.format("%02X ", p[i]));
        return s + (p.length > 24 ? "... (" + p.length + " bytes)" : "");
    }

    static void log(String s) {
        System.out.println("camera: " + s);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        String[] defaults = {"--product", "SIMCAM", "--firmware", "SIM 2.0.0", "--sd", "stubs/camera/sd",
                "--volt", "12.4", "--heartbeat", "0"};
        for (int i = 0; i < defaults.length; i += 2) o.put(defaults[i], defaults[i + 1]);
        for (int i = 0; i < args.length; i += 2) {
            if (!o.containsKey(args[i]) || i + 1 == args.length) {
                System.err.println("usage: java stubs/camera/Camera.java [--product NAME] [--firmware TEXT]"
                        + " [--sd DIR] [--volt 12.4] [--heartbeat SECONDS]");
                System.exit(2);
            }
            o.put(args[i], args[i + 1]);
        }
        Camera c = new Camera(o.get("--product"), o.get("--firmware"), new File(o.get("--sd")));
        c.volt = (int) Math.round(Double.parseDouble(o.get("--volt")) * 10);
        c.start();
        int heartbeat = Integer.parseInt(o.get("--heartbeat"));
        while (true) {
            Thread.sleep(heartbeat > 0 ? heartbeat * 1000L : 60000);
            try {
                if (heartbeat > 0) c.send(40886, 0);
            } catch (IOException e) {
                log("heartbeat not sent: " + e.getMessage());
            }
        }
    }
}
