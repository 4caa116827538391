/*
 * Stand-in for the chat side of the claims centre (not part of the app): the web service
 * GetGroupInfo?casenumber= (the case's chat group as Activity_Service_Online.mGetGroupInfos reads
 * it: succeed, group_num, group_name = case number, logic_name = members "a,b"), and the chat
 * records: type-37 Forward XML both ways (<forward sequence><info fileType sendType groupId identify
 * time seconds>detail</info></forward>, as com.example.chattest.xml.Forward writes it), files the
 * phone uploads to its group (photo-up type 104, control 17 picture, 16 voice) and files the centre
 * sends, fetched from the photo-down port by key. Texts carry {}[]<> as &#NNN; (sendText).
 */
package backend;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.*;

class ChatWeb {
    static String answer(Backend b, String name, Map<String, String> q) {
        if (!name.equals("GetGroupInfo")) return null;
        String no = q.getOrDefault("casenumber", "");
        String[] g = b.groups.get(no);
        return g == null ? "{\"succeed\":\"false\"}" : Json.obj("succeed", "true", "group_num", g[0], "group_name", no, "logic_name", g[1]);
    }

    /** A record of group gid, as the phone reads it; detail is a text or a file key. */
    static String forward(int gid, String from, String type, String detail, float seconds) {
        String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return "<forward sequence=\"1\"><info fileType=\"" + type + "\" sendType=\"group\" groupId=\"" + gid + "\" identify=\""
                + xml(from) + "\" time=\"" + time + "\" seconds=\"" + seconds + "\">" + xml(detail) + "</info></forward>";
    }

    /** The app's escapes of {}[]<>, for a text the centre types. */
    static String text(String s) {
        StringBuilder r = new StringBuilder();
        for (char c : s.toCharArray()) r.append("{}[]<>".indexOf(c) >= 0 ? "&#" + (int) c + ";" : String.valueOf(c));
        return r.toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** XML entities, then the app's &#NNN; escapes. */
    static String plain(String s) {
        s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        Matcher m = Pattern.compile("&#(\\d+);").matcher(s);
        StringBuffer r = new StringBuffer();
        while (m.find()) m.appendReplacement(r, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
        return m.appendTail(r).toString();
    }

    /** Keeps the records of a type-37 message the phone sent. */
    static void keep(Backend b, String phone, String xml) {
        Matcher m = Pattern.compile("<info\\b([^>]*?)(?:/>|>(.*?)</info>)", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            Map<String, String> a = new HashMap<>();
            for (Matcher t = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(m.group(1)); t.find(); ) a.put(t.group(1), plain(t.group(2)));
            log(b, Integer.parseInt(a.getOrDefault("groupId", "-1")), phone + " " + a.get("fileType") + " " + plain(m.group(2) == null ? "" : m.group(2)));
        }
    }

    /** Keeps a file ("pic" JPEG or "audio" WAV) sent to group gid by a phone or the centre's member from; returns its key. */
    static String keepFile(Backend b, String from, int gid, String type, byte[] data) {
        String key = gid + "-" + (b.chatFiles.size() + 1) + (type.equals("pic") ? ".jpg" : ".wav");
        b.chatFiles.put(key, data);
        log(b, gid, from + " " + type + " " + key);
        return key;
    }

    static void log(Backend b, int gid, String record) {
        b.chats.computeIfAbsent(gid, k -> new CopyOnWriteArrayList<>()).add(record);
    }
}
