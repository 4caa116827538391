/*
 * Stand-in for the servers the app talks to (not part of the app): one program on 127.0.0.1 with
 * the registration (WF), XP login, update, push, OCR, HTTP web, message and forward servers (video,
 * voice up, photo up: photos, documents and chat files; photo down, voice down), the chat centre,
 * the records of seed.txt, and an operator side: public methods for tests, and the same as commands
 * typed at its console.
 * Run alone: java -cp <classes> backend.Backend [ports in NAMES order]
 */
package backend;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class Backend {
    public static final String HOST = "127.0.0.1";
    static final Charset GB = Charset.forName("GB2312");
    /** Servers in start() order and their fixed ports when run alone. */
    public static final String[] NAMES = {"reg", "login", "update", "web", "push", "msg", "video", "voice", "photoUp", "voiceDown", "ocr", "photoDown"};
    static final int[] DEFAULTS = {16216, 16212, 16204, 16214, 16211, 16206, 16221, 16222, 16223, 16225, 16220, 16224};
    /** Minutes a queued phone waits per place in the case queue. */
    static final int WAIT = 5;

    interface Conn { void serve(Backend b, DataInputStream in, OutputStream out) throws Exception; }

    static class Case {
        String no, car, status, dev = "";
        Case(String no, String car, String status) { this.no = no; this.car = car; this.status = status; }
        public String toString() { return no + " " + car + " status " + status + (dev.isEmpty() ? "" : " dev " + dev); }
    }

    static class Push {
        int seq; String phone, com, type, tag;
        public String toString() { return seq + " " + phone + " " + com + "#" + type + "#" + tag; }
    }

    /** A file received on the photo-up port: the XP control, the header text and the bytes. */
    static class Upload {
        final int control; final String header; final byte[] data;
        Upload(int control, String header, byte[] data) { this.control = control; this.header = header; this.data = data; }
    }

    static class Version {
        String ver, notes; boolean forced; byte[] file;
        public String toString() { return ver + (forced ? " forced " : " ") + file.length + " bytes: " + notes; }
    }

    final Map<String, String> regs = new ConcurrentHashMap<>(), pending = new ConcurrentHashMap<>();
    /** Every case of a phone, oldest first; the services that take the phone's case use its latest (caseOf). */
    final Map<String, List<Case>> cases = new ConcurrentHashMap<>();
    final List<String> queue = new ArrayList<>();
    final Map<String, Version> versions = new ConcurrentHashMap<>();
    final Map<String, Long> reported = new ConcurrentHashMap<>();
    /** The seed records by kind (seed.txt); the online reports by voluntary policy number. */
    final Map<String, List<String[]>> rows = new HashMap<>();
    final Map<String, ReportWeb.Report> reports = new ConcurrentHashMap<>();
    final Map<String, Integer> ports = new ConcurrentHashMap<>();
    /** Pushed messages in sequence order, and how many push links each phone has open. */
    final List<Push> pushes = new ArrayList<>();
    final Map<String, Integer> pushOnline = new ConcurrentHashMap<>();
    volatile boolean stopped;
    /** Policies, uploads, endorsements and ratings of the policy services (PolicyWeb). */
    final PolicyWeb.Store policy = new PolicyWeb.Store();
    final List<Closeable> open = new CopyOnWriteArrayList<>();
    /** Message connections by phone; what each phone sent ("type body"); the centre's video and talk wishes. */
    final Map<String, OutputStream> online = new ConcurrentHashMap<>();
    final Map<String, List<String>> msgs = new ConcurrentHashMap<>();
    final Set<String> videoOn = ConcurrentHashMap.newKeySet();
    final Map<String, String> talks = new ConcurrentHashMap<>(), photoGps = new ConcurrentHashMap<>();
    /** Forward stores: uploads, video frames by phone, iLBC frames by phone, packets waiting for a voice-down device. */
    final List<Upload> uploads = new CopyOnWriteArrayList<>();
    final Map<String, List<byte[]>> video = new ConcurrentHashMap<>();
    final Map<String, ByteArrayOutputStream> voice = new ConcurrentHashMap<>();
    final Map<String, BlockingQueue<byte[]>> down = new ConcurrentHashMap<>();
    /** What the OCR servers recognised, in order. */
    final List<String> recognised = Collections.synchronizedList(new ArrayList<>());
    /** Documents uploaded per case number: {kind, bytes}; ratings per case; payments {amount, time}. */
    final Map<String, List<Object[]>> docs = new ConcurrentHashMap<>();
    final Map<String, String[]> ratings = new ConcurrentHashMap<>(), paid = new ConcurrentHashMap<>();
    /** Chat (ChatWeb): groups by case number {groupId, members "a,b"}; records by group id ("from fileType text|fileKey"); files by key. */
    final Map<String, String[]> groups = new ConcurrentHashMap<>();
    final Map<Integer, List<String>> chats = new ConcurrentHashMap<>();
    final Map<String, byte[]> chatFiles = new ConcurrentHashMap<>();
    int nextGroup = 7001;
    volatile Version latest;
    int nextReg = 300001; // above the seed's numbers

    public Backend() throws IOException {
        this(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.txt")));
    }

    /** Loads the seed records (kinds: seed.txt); registrations, cases and policies also start their stores. */
    public Backend(Path seed) throws IOException {
        for (String l : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (l.isBlank() || l.startsWith("#")) continue;
            String[] f = l.trim().split("\\|");
            rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            if (f[0].equals("reg")) regs.put(f[1], f[2]);
            else if (f[0].equals("case")) cases.computeIfAbsent(f[1], k -> new CopyOnWriteArrayList<>()).add(new Case(f[2], f[3], f[4]));
            else if (f[0].equals("policy") || f[0].equals("endorse")) policy.seed(f);
        }
    }

    /** The seed records of a kind. */
    List<String[]> records(String kind) { return rows.getOrDefault(kind, List.of()); }

    /** Starts the servers on the given ports in NAMES order (0 = a free port, missing = default). */
    public Backend start(int... p) throws IOException {
        for (int i = 0; i < NAMES.length; i++) {
            int port = i < p.length ? p[i] : DEFAULTS[i];
            switch (NAMES[i]) {
                case "reg": listen("reg", port, RegServer::serve); break;
                case "login": listen("login", port, LoginServer::serve); break;
                case "update": listen("update", port, UpdateServer::serve); break;
                case "web": WebServer.start(this, port); break;
                case "push": listen("push", port, PushServer::serve); break;
                case "msg": listen("msg", port, MsgServer::serve); break;
                case "video": listen("video", port, VideoServer::serve); break;
                case "voice": listen("voice", port, VoiceServer::serve); break;
                case "photoUp": listen("photoUp", port, PhotoUpServer::serve); break;
                case "voiceDown": listen("voiceDown", port, VoiceDownServer::serve); break;
                case "ocr": listen("ocr", port, OcrServer::serve); break;
                case "photoDown": listen("photoDown", port, PhotoDownServer::serve); break;
            }
        }
        return this;
    }

    public void stop() {
        stopped = true;
        for (Closeable c : open) try { c.close(); } catch (IOException e) { }
        open.clear();
    }

    public int port(String name) { return ports.getOrDefault(name, 0); }
    public int getRegPort() { return port("reg"); }
    public int getLoginPort() { return port("login"); }
    public int getUpdatePort() { return port("update"); }
    public int getWebPort() { return port("web"); }

    void listen(String name, int port, Conn c) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(HOST));
        open.add(ss);
        ports.put(name, ss.getLocalPort());
        daemon(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    open.add(s);
                    daemon(() -> {
                        try (s) {
                            s.setSoTimeout(30000);
                            c.serve(this, new DataInputStream(s.getInputStream()), s.getOutputStream());
                        } catch (Exception e) { log(name + ": " + e); }
                    });
                } catch (IOException e) { }
            }
        });
    }

    static void daemon(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); }

    static void log(String s) { System.out.println("[backend] " + s); }

    // ---- operator side ----

    /** A case reported for this phone (status "1"), waiting for video survey; it becomes the phone's latest. */
    public synchronized void addCase(String phone, String caseNo, String car) {
        cases.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<>()).add(new Case(caseNo, car, "1"));
    }

    /** The phone's latest case, or null. */
    Case caseOf(String phone) {
        List<Case> l = cases.get(phone);
        return l == null ? null : l.get(l.size() - 1);
    }

    /** Assigns the phone's latest case to the surveyor device dev; false if the phone has no case. */
    public synchronized boolean assignCase(String phone, String dev) {
        Case c = caseOf(phone);
        if (c == null) return false;
        c.dev = dev;
        c.status = "2";
        queue.remove(phone);
        return true;
    }

    /** Publishes a version; notes may not hold '#', a line break is written as the text \r\n. */
    public void publishVersion(String ver, String notes, boolean forced, byte[] file) {
        Version v = new Version();
        v.ver = ver; v.notes = notes.replace("\r\n", "\\r\\n").replace("\n", "\\r\\n"); v.forced = forced; v.file = file;
        versions.put(ver, v);
        latest = v;
    }

    /**
     * Pushes a message from sender com to one phone ("all": every phone): phones linked now get it
     * at once, others when they next connect. Fields may not hold '#'. Returns its sequence.
     */
    public int pushMessage(String phone, String com, String type, String tag) {
        synchronized (pushes) {
            Push m = new Push();
            m.seq = pushes.size() + 1; m.phone = phone; m.com = com; m.type = type; m.tag = tag;
            pushes.add(m);
            pushes.notifyAll();
            return m.seq;
        }
    }

    /** Whether the phone has a push link open. */
    public boolean isPushOnline(String phone) { return pushOnline.getOrDefault(phone, 0) > 0; }

    /** Sends a typed message-server frame to a connected phone; false if it is not connected. */
    public boolean sendCommand(String phone, int type, String body) {
        OutputStream out = online.get(phone);
        if (out == null) return false;
        try { MsgServer.send(out, type, body); return true; } catch (IOException e) { return false; }
    }

    /** The centre's commands, as Activity_Video dispatches them. */
    public boolean takePhoto(String phone) { return sendCommand(phone, 13, "CMPS001$"); }

    public boolean askVideo(String phone, String dev) {
        Case c = caseOf(phone);
        return sendCommand(phone, 26, dev + "#askvideo#" + (c == null ? "" : c.no));
    }

    public boolean startVideo(String phone) { videoOn.add(phone); return sendCommand(phone, 21, "start"); }
    public boolean stopVideo(String phone) { videoOn.remove(phone); return sendCommand(phone, 22, "stop"); }

    /** Opens a talk between the phone and the centre's device dev: "forwardIp#upPort#downPort#dev". */
    public boolean startTalk(String phone, String dev) {
        talks.put(phone, dev);
        return sendCommand(phone, 2, HOST + "#" + port("voice") + "#" + port("voiceDown") + "#" + dev);
    }

    public boolean stopTalk(String phone) {
        String dev = talks.remove(phone);
        return sendCommand(phone, 23, dev == null ? "" : dev);
    }

    /** The survey of the phone's case is finished: the phone is told to leave the video screen. */
    public boolean finishCase(String phone) {
        Case c = caseOf(phone);
        return sendCommand(phone, 30, "<Case><CaseNo>" + (c == null ? "" : c.no) + "</CaseNo><State>finished</State></Case>");
    }

    /** Opens the chat group of the phone's case with the centre's members ("a,b") and tells the phone (type 38); its id, -1 without a case. */
    public synchronized int createGroup(String phone, String members) {
        Case c = caseOf(phone);
        if (c == null) return -1;
        int id = nextGroup++;
        groups.put(c.no, new String[]{String.valueOf(id), members});
        sendCommand(phone, 38, id + "#" + c.no + "#" + members);
        return id;
    }

    /** Closes the chat group of the phone's case and tells the phone (type 39). */
    public boolean deleteGroup(String phone) {
        Case c = caseOf(phone);
        String[] g = c == null ? null : groups.remove(c.no);
        return g != null && sendCommand(phone, 39, g[0]);
    }

    /** The centre's member from says text in the group of the phone's case (type 37 to the phone). */
    public boolean chatText(String phone, String from, String text) {
        int gid = group(phone);
        if (gid < 0) return false;
        ChatWeb.log(this, gid, from + " text " + text);
        return sendCommand(phone, 37, ChatWeb.forward(gid, from, "text", ChatWeb.text(text), 0));
    }

    /** The centre's member from sends a picture ("pic", JPEG) or voice note ("audio", 8 kHz 16-bit WAV) to the group; the phone fetches it from photoDown. */
    public boolean chatFile(String phone, String from, String fileType, byte[] data) {
        int gid = group(phone);
        if (gid < 0) return false;
        String key = ChatWeb.keepFile(this, from, gid, fileType, data);
        return sendCommand(phone, 37, ChatWeb.forward(gid, from, fileType, key, fileType.equals("pic") ? 0 : data.length / 16000f));
    }

    int group(String phone) {
        Case c = caseOf(phone);
        String[] g = c == null ? null : groups.get(c.no);
        return g == null ? -1 : Integer.parseInt(g[0]);
    }

    /** The chat of the phone's case group, oldest first: "from fileType text" or "from fileType fileKey" (file: chatData). */
    public List<String> chat(String phone) { return chats.getOrDefault(group(phone), List.of()); }
    public byte[] chatData(String key) { return chatFiles.get(key); }

    /** What the phone sent on the message server, each as "type body". */
    public List<String> received(String phone) { return msgs.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<>()); }

    /** Case photos uploaded for the case (photo-up control 7, header "...#10*case*..."). */
    public List<byte[]> photos(String caseNo) {
        List<byte[]> r = new ArrayList<>();
        for (Upload u : uploads) if (u.control == 7 && u.header.contains("*" + caseNo + "*")) r.add(u.data);
        return r;
    }

    /** Live video frames (JPEG) the phone sent, and the iLBC frames (38 bytes each) of its voice. */
    public List<byte[]> videoFrames(String phone) { return video.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<>()); }
    public byte[] voiceFrames(String phone) {
        ByteArrayOutputStream v = voice.get(phone);
        if (v == null) return new byte[0];
        synchronized (v) { return v.toByteArray(); }
    }

    /** "lon,lat" posted with the case's photos (ReportServlet reqType 18), or null. */
    public String photoGps(String caseNo) { return photoGps.get(caseNo); }
    /** What the OCR servers were asked, in order: "device kind size key -> text". */
    public List<String> getRecognised() { return recognised; }

    /** The claims centre pays the case's claim. */
    public void payClaim(String caseNo, String amount) {
        paid.put(caseNo, new String[]{amount, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())});
    }

    /** The documents of this kind uploaded for the case (kinds: CaseWeb). */
    public List<byte[]> getDocs(String caseNo, String kind) {
        List<byte[]> l = new ArrayList<>();
        for (Object[] d : docs.getOrDefault(caseNo, List.of())) if (d[0].equals(kind)) l.add((byte[]) d[1]);
        return l;
    }

    /** When the phone last asked for service (ReportServlet reqType 19), or null. */
    public Long getReportedAt(String phone) { return reported.get(phone); }

    /** The online report of a policy: "status caseNo photos=n shop=id", or null. */
    public String getReport(String policyNo) {
        ReportWeb.Report r = ReportWeb.report(this, policyNo, policyNo);
        return r == null ? null : r.toString();
    }

    /** The registration number stored for the phone, or null. */
    public String getRegNum(String phone) { return regs.get(phone); }

    // ---- shared by the servers ----

    synchronized String regNum(String phone) {
        return pending.computeIfAbsent(phone, k -> regs.getOrDefault(k, String.valueOf(nextReg++)));
    }

    /** Case-queue poll: "1*pos*minutes*caseNo" queued, "2*caseNo*phone*status*dev*car" assigned, "3*none". */
    synchronized String poll(String phone) {
        Case c = phone == null ? null : caseOf(phone);
        if (c == null) return "3*none";
        if (!c.dev.isEmpty()) return "2*" + c.no + "*" + phone + "*" + c.status + "*" + c.dev + "*" + c.car;
        if (!queue.contains(phone)) queue.add(phone);
        int pos = queue.indexOf(phone) + 1;
        return "1*" + pos + "*" + pos * WAIT + "*" + c.no;
    }

    BlockingQueue<byte[]> down(String dev) { return down.computeIfAbsent(dev, k -> new LinkedBlockingQueue<>()); }

    /**
     * Reads an XP frame: '@', 4 ASCII digits n, n bytes (Base64 in the login request) of type, control,
     * state and GB2312 content; type, control, state go into tcs, the content is returned.
     */
    static String readXp(DataInputStream in, byte[] tcs, boolean base64) throws IOException {
        byte[] h = new byte[5];
        in.readFully(h);
        if (h[0] != '@') throw new IOException("no '@'");
        byte[] p = new byte[Integer.parseInt(new String(h, 1, 4, StandardCharsets.US_ASCII))];
        in.readFully(p);
        if (base64) p = Base64.getMimeDecoder().decode(p);
        System.arraycopy(p, 0, tcs, 0, 3);
        return new String(p, 3, p.length - 3, GB);
    }

    /** An XP frame: '@', 4 ASCII digits (3 + content length), type, control, state and the GB2312 text. */
    static byte[] xp(int type, int control, int state, String text) {
        byte[] t = text.getBytes(GB), r = Arrays.copyOf(String.format("@%04d", t.length + 3).getBytes(StandardCharsets.US_ASCII), 8 + t.length);
        r[5] = (byte) type;
        r[6] = (byte) control;
        r[7] = (byte) state;
        System.arraycopy(t, 0, r, 8, t.length);
        return r;
    }

    /** Console command; returns what to print. */
    public String command(String line) throws IOException {
        String[] a = line.trim().split("\\s+", 5);
        switch (a[0]) {
            case "case": addCase(a[1], a[2], a[3]); return "case added";
            case "assign": return assignCase(a[1], a[2]) ? "assigned" : "no case for " + a[1];
            case "publish":
                publishVersion(a[1], a.length > 4 ? a[4] : "", a[2].equals("1"), Files.readAllBytes(Paths.get(a[3])));
                return "published " + a[1];
            case "push": return "pushed " + pushMessage(a[1], a[2], a[3], a[4]) + (a[1].equals("all") || isPushOnline(a[1]) ? "" : ", phone not linked now");
            case "pay": payClaim(a[1], a[2]); return "paid";
            case "state":
                StringBuilder d = new StringBuilder(), f = new StringBuilder();
                docs.forEach((c, l) -> l.forEach(x -> d.append(" ").append(c).append(":").append(x[0])));
                video.forEach((p, l) -> f.append(" ").append(p).append(":").append(l.size()));
                return "ports " + ports + "\nregs " + regs + "\ncases " + cases + "\nqueue " + queue
                        + "\nreported " + reported.keySet() + "\nversions " + versions.values() + "\nonline " + online.keySet()
                        + "\nvideo " + videoOn + " frames" + f + " talks " + talks + " voice " + voice.keySet()
                        + "\nuploads " + uploads.size() + " photo gps " + photoGps + "\ngroups " + groups.keySet() + " chat files " + chatFiles.keySet()
                        + "\npushes " + pushes + "\npush links " + pushOnline + "\n" + policy + "\nrecognised " + recognised + "\nreports " + reports
                        + "\ndocs" + d + "\npaid " + paid.keySet() + "\nrated " + ratings.keySet();
            case "send": return sendCommand(a[1], Integer.parseInt(a[2]), a.length > 3 ? line.trim().split("\\s+", 4)[3] : "") ? "sent" : a[1] + " not online";
            case "received": return String.join("\n", received(a[1]));
            case "photo": return takePhoto(a[1]) ? "sent" : a[1] + " not online";
            case "ask": return askVideo(a[1], a[2]) ? "sent" : a[1] + " not online";
            case "video": return (a[2].equals("on") ? startVideo(a[1]) : stopVideo(a[1])) ? "sent" : a[1] + " not online";
            case "talk": return (a[2].equals("off") ? stopTalk(a[1]) : startTalk(a[1], a[2])) ? "sent" : a[1] + " not online";
            case "finish": return finishCase(a[1]) ? "sent" : a[1] + " not online";
            case "group": return a[2].equals("off") ? (deleteGroup(a[1]) ? "deleted" : "no group") : "group " + createGroup(a[1], a[2]);
            case "chat": return chatText(a[1], a[2], line.trim().split("\\s+", 4)[3]) ? "sent" : "no group or not online";
            case "chatfile": return chatFile(a[1], a[2], a[3], Files.readAllBytes(Paths.get(a[4]))) ? "sent" : "no group or not online";
            case "chatlog": return String.join("\n", chat(a[1]));
            default:
                return "commands: case <phone> <caseNo> <car> | assign <phone> <dev> | "
                        + "publish <version> <forced 0|1> <file> <notes> | push <phone|all> <com> <type> <text> | pay <caseNo> <amount> | send <phone> <type> <body> | "
                        + "received <phone> | photo <phone> | "
                        + "ask <phone> <dev> | video <phone> on|off | talk <phone> <dev>|off | finish <phone> | group <phone> <members a,b>|off | chat <phone> <from> <text> | "
                        + "chatfile <phone> <from> pic|audio <file> | chatlog <phone> | state | quit";
        }
    }

    public static void main(String[] args) throws IOException {
        int[] p = new int[args.length];
        for (int i = 0; i < args.length; i++) p[i] = Integer.parseInt(args[i]);
        Backend b = new Backend().start(p);
        log("listening on " + HOST + " " + b.ports);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String l; (l = in.readLine()) != null && !l.trim().equals("quit"); ) {
            if (l.trim().isEmpty()) continue;
            try { System.out.println(b.command(l)); } catch (Exception e) { System.out.println("error: " + e); }
        }
        b.stop();
    }
}
