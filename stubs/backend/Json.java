/*
 * Part of the backend stand-in (not part of the app): the JSON the web parts write and read.
 * Objects are Maps in insertion order, arrays Lists, other values strings (null for null).
 */
package backend;

import java.util.*;

class Json {
    /** A map of the pairs key, value, … in that order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String js(Object o) {
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(js(e.getKey()) + ":" + js(e.getValue()));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : (List<?>) o) j.add(js(v));
        } else return o == null ? "null" : "\"" + o.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        return j.toString();
    }

    /** An object of the pairs key, value, … */
    static String obj(Object... kv) { return js(map(kv)); }

    /** {issuccess 1, errorMessage "", then the pairs}. */
    static String ok(Object... kv) {
        Map<String, Object> m = map("issuccess", "1", "errorMessage", "");
        m.putAll(map(kv));
        return js(m);
    }

    /** {issuccess 0, errorMessage msg, then the pairs}. */
    static String fail(String msg, Object... kv) {
        Map<String, Object> m = map("issuccess", "0", "errorMessage", msg);
        m.putAll(map(kv));
        return js(m);
    }

    // ---- reader ----
    final String s;
    int i;
    Json(String s) { this.s = s; }

    Object value() {
        skip();
        char c = s.charAt(i);
        if (c == '{' || c == '[') {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            i++;
            skip();
            if (s.charAt(i) == (c == '{' ? '}' : ']')) i++;
            else do {
                if (c == '[') l.add(value());
                else {
                    String k = (String) value();
                    skip();
                    i++;
                    m.put(k, value());
                }
                skip();
            } while (s.charAt(i++) == ',');
            return c == '{' ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                else c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
            }
            return b.toString();
        }
        int j = i;
        while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
        String t = s.substring(j, i);
        return t.equals("null") ? null : t;
    }

    void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
}
