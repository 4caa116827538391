/*
 * Stand-in for the HTTP web services (not part of the app). Dispatches on the last path segment,
 * so any prefix (e.g. /AxatpServer/) works: QuerySequence?phone= (binding status JSON),
 * searchStatus (POST mobile=; case progress), CaseNum?phone= (case-queue poll), ReportServlet
 * (POST reqType=19&phone=).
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
    static final Part[] PARTS = {WebServer::answer, ReportWeb::answer};

    static void start(Backend b, int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(Backend.HOST), port), 50);
        s.createContext("/", x -> {
            try {
                Map<String, String> q = params(x);
                String path = x.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
                String r = null;
                for (int i = 0; r == null && i < PARTS.length; i++) r = PARTS[i].answer(b, name, q);
                String qs = q.toString();
                Backend.log("web " + x.getRequestMethod() + " " + path + " " + (qs.length() > 300 ? qs.substring(0, 300) + "…" : qs) + " -> " + r);
                byte[] out = (r == null ? "not found" : r).getBytes(StandardCharsets.UTF_8);
                x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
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
        Backend.Case c = phone == null ? null : b.cases.get(phone);
        switch (name) {
            case "QuerySequence":
                return c == null ? "{\"errorCode\":\"2\",\"errorMessage\":\"未绑定\",\"errorStackTrace\":\"\",\"fieldErrors\":\"\"}"
                        : "{\"errorCode\":\"0\",\"errorMessage\":\"已绑定\",\"errorStackTrace\":\"\",\"fieldErrors\":\"\"}";
            case "searchStatus":
                return c == null ? "2" : "{\"result\":\"success\",\"errMsg\":\"\",\"statusList\":[{\"caseNo\":\""
                        + c.no + "\",\"caseStatus\":\"" + c.status + "\"}]}";
            case "CaseNum":
                return b.poll(phone);
            case "ReportServlet":
                if ("19".equals(q.get("reqType")) && phone != null) {
                    b.reported.put(phone, System.currentTimeMillis());
                    return "0*" + phone;
                }
                return "1*unknown reqType";
            default:
                return null;
        }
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
