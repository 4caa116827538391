/*
 * Stand-in for the HTTP web services (not part of the app). Dispatches on the last path segment,
 * so any prefix (e.g. /AxatpServer/) works: QuerySequence?phone= (binding status JSON),
 * searchStatus (POST mobile=; progress of every case of the phone), CaseNum?phone= (case-queue
 * poll), ReportServlet (POST reqType=19&phone=; reqType=18&caseNo=&siteLongitude=&siteLatitude=, a
 * photo's place). The other services are in the parts (PARTS). An answer
 * "data:<type>;base64,<body>" is sent as those bytes of that content type, a page (page()) as
 * text/html.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

class WebServer {
    /** A group of services: the answer to a request by the last segment of its path, or null. */
    interface Part { String answer(Backend b, String name, Map<String, String> q) throws IOException; }

    /** The services, asked in turn. */
    static final Part[] PARTS = {WebServer::answer, PolicyWeb::answer, VideoWeb::answer, OcrWeb::answer, PlaceWeb::answer, CaseWeb::answer, ReportWeb::answer, ChatWeb::answer};

    static void start(Backend b, int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(Backend.HOST), port), 50);
        s.createContext("/", x -> {
            try {
                Map<String, String> q = params(x);
                String path = x.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
                String r = null;
                for (int i = 0; r == null && i < PARTS.length; i++) r = PARTS[i].answer(b, name, q);
                Backend.log(("web " + x.getRequestMethod() + " " + path + " " + q + " -> " + r).replaceAll("([^ ,=]{60})[^ ,=]{40,}", "$1…"));
                byte[] out = (r == null ? "not found" : r).getBytes(StandardCharsets.UTF_8);
                String type = (r != null && r.startsWith("<!DOCTYPE html") ? "text/html" : "text/plain") + "; charset=UTF-8";
                if (r != null && r.startsWith("data:")) { // "data:<type>;base64,<body>": bytes of that type
                    int c = r.indexOf(';');
                    type = r.substring(5, c);
                    out = Base64.getDecoder().decode(r.substring(r.indexOf(',') + 1));
                }
                x.getResponseHeaders().set("Content-Type", type);
                x.sendResponseHeaders(r == null ? 404 : 200, out.length);
                x.getResponseBody().write(out);
            } finally { x.close(); }
        });
        s.start();
        b.ports.put("web", s.getAddress().getPort());
        b.open.add(() -> s.stop(0));
    }

    static String answer(Backend b, String name, Map<String, String> q) {
        String phone = q.getOrDefault("phone", q.get("mobile"));
        Backend.Case c = phone == null ? null : b.caseOf(phone);
        switch (name) {
            case "QuerySequence":
                return Json.obj("errorCode", c == null ? "2" : "0", "errorMessage", c == null ? "未绑定" : "已绑定", "errorStackTrace", "", "fieldErrors", "");
            case "searchStatus": {
                if (c == null) return "2";
                List<Object> l = new ArrayList<>();
                for (Backend.Case k : b.cases.get(phone)) l.add(Json.map("caseNo", k.no, "caseStatus", k.status));
                return Json.obj("result", "success", "errMsg", "", "statusList", l);
            }
            case "CaseNum":
                return b.poll(phone);
            case "ReportServlet":
                if ("19".equals(q.get("reqType")) && phone != null) {
                    b.reported.put(phone, System.currentTimeMillis());
                    return "0*" + phone;
                }
                if ("18".equals(q.get("reqType")) && q.get("caseNo") != null) {
                    b.photoGps.put(q.get("caseNo"), q.get("siteLongitude") + "," + q.get("siteLatitude"));
                    return "0*" + q.get("caseNo");
                }
                return "1*unknown reqType";
            default:
                return null;
        }
    }

    /** An HTML page (sent as text/html). */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** This server's URL of path with the query pairs key, value, … */
    static String url(Backend b, String path, String... kv) {
        StringBuilder u = new StringBuilder("http://" + Backend.HOST + ":" + b.getWebPort() + "/" + path);
        for (int i = 0; i < kv.length; i += 2)
            u.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        return u.toString();
    }

    /** Query and form-body parameters. */
    static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> m = new HashMap<>();
        String s = x.getRequestURI().getRawQuery(), body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String t : ((s == null ? "" : s) + "&" + body).split("&")) {
            int i = t.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(t.substring(0, i), "UTF-8"), URLDecoder.decode(t.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}
