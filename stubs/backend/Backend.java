/*
 * Stand-in for the servers the app talks to (not part of the app): one program on 127.0.0.1 with
 * the registration (WF), XP login, update and HTTP web servers, the records of seed.txt, and an
 * operator side: public methods for tests, and the same as commands typed at its console.
 * Run alone: java -cp <classes> backend.Backend [regPort loginPort updatePort webPort]
 */
package backend;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public static final String HOST = "127.0.0.1";
    /** Servers in start() order and their fixed ports when run alone. */
    public static final String[] NAMES = {"reg", "login", "update", "web"};
    static final int[] DEFAULTS = {16216, 16212, 16204, 16214};
    /** Minutes a queued phone waits per place in the case queue. */
    static final int WAIT = 5;

    interface Conn { void serve(Backend b, DataInputStream in, OutputStream out) throws IOException; }

    static class Case {
        String no, car, status, dev = "";
        Case(String no, String car, String status) { this.no = no; this.car = car; this.status = status; }
        public String toString() { return no + " " + car + " status " + status + (dev.isEmpty() ? "" : " dev " + dev); }
    }

    static class Version {
        String ver, notes; boolean forced; byte[] file;
        public String toString() { return ver + (forced ? " forced " : " ") + file.length + " bytes: " + notes; }
    }

    final Map<String, String> regs = new ConcurrentHashMap<>(), pending = new ConcurrentHashMap<>();
    final Map<String, Case> cases = new ConcurrentHashMap<>();
    final List<String> queue = new ArrayList<>();
    final Map<String, Version> versions = new ConcurrentHashMap<>();
    final Map<String, Long> reported = new ConcurrentHashMap<>();
    /** Every seed record (for the web parts) and the online reports by voluntary policy number. */
    final List<String[]> seed = new ArrayList<>();
    final Map<String, ReportWeb.Report> reports = new ConcurrentHashMap<>();
    final Map<String, Integer> ports = new ConcurrentHashMap<>();
    final List<Closeable> open = new ArrayList<>();
    volatile Version latest;
    int nextReg = 200001;

    public Backend() throws IOException {
        this(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.txt")));
    }

    /** Loads the seed records: "reg|phone|regNum" and "case|phone|caseNo|car|status". */
    public Backend(Path seed) throws IOException {
        for (String l : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String[] f = l.trim().split("\\|");
            this.seed.add(f);
            if (f[0].equals("reg")) regs.put(f[1], f[2]);
            else if (f[0].equals("case")) cases.put(f[1], new Case(f[2], f[3], f[4]));
        }
    }

    /** Starts the servers on the given ports in NAMES order (0 = a free port, missing = default). */
    public Backend start(int... p) throws IOException {
        for (int i = 0; i < NAMES.length; i++) {
            int port = i < p.length ? p[i] : DEFAULTS[i];
            switch (NAMES[i]) {
                case "reg": listen("reg", port, RegServer::serve); break;
                case "login": listen("login", port, LoginServer::serve); break;
                case "update": listen("update", port, UpdateServer::serve); break;
                case "web": WebServer.start(this, port); break;
            }
        }
        return this;
    }

    public void stop() {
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

    /** A case reported for this phone (status "1"), waiting for video survey. */
    public synchronized void addCase(String phone, String caseNo, String car) {
        cases.put(phone, new Case(caseNo, car, "1"));
    }

    /** Assigns the phone's case to the surveyor device dev; false if the phone has no case. */
    public synchronized boolean assignCase(String phone, String dev) {
        Case c = cases.get(phone);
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
        Case c = phone == null ? null : cases.get(phone);
        if (c == null) return "3*none";
        if (!c.dev.isEmpty()) return "2*" + c.no + "*" + phone + "*" + c.status + "*" + c.dev + "*" + c.car;
        if (!queue.contains(phone)) queue.add(phone);
        int pos = queue.indexOf(phone) + 1;
        return "1*" + pos + "*" + pos * WAIT + "*" + c.no;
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
            case "state":
                return "ports " + ports + "\nregs " + regs + "\ncases " + cases + "\nqueue " + queue
                        + "\nreported " + reported.keySet() + "\nreports " + reports + "\nversions " + versions.values();
            default:
                return "commands: case <phone> <caseNo> <car> | assign <phone> <dev> | "
                        + "publish <version> <forced 0|1> <file> <notes> | state | quit";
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
