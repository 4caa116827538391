/*
 * Stand-in for the service-point web services (not part of the app), over the seed records
 * "branch|state|city|county|name|address|service content": branchQuery?State=&Couty=&Address=&City=
 * (ServiceNoteListActivity; an empty filter matches all, Address matches a part of the address)
 * answers {issuccess, errorMessage, brachlist:[{Branche_name, Branch_address, Servicecontent}]};
 * branchInfo?Branche_name= (ServiceNoteInfoActivity) answers {issuccess, errorMessage, brach:{…}}.
 */
package backend;

import java.util.Map;

class PlaceWeb {
    static String answer(Backend b, String name, Map<String, String> q) {
        boolean info = name.equals("branchInfo");
        if (!info && !name.equals("branchQuery")) return null;
        StringBuilder list = new StringBuilder();
        for (String[] r : b.branches) {
            boolean hit = info ? r[3].equals(q.get("Branche_name"))
                    : is(q.get("State"), r[0]) && is(q.get("City"), r[1]) && is(q.get("Couty"), r[2])
                    && r[4].contains(q.getOrDefault("Address", ""));
            if (hit) list.append(list.length() == 0 ? "" : ",").append("{\"Branche_name\":\"").append(r[3])
                    .append("\",\"Branch_address\":\"").append(r[4]).append("\",\"Servicecontent\":\"").append(r[5]).append("\"}");
        }
        if (list.length() == 0) return "{\"issuccess\":\"0\",\"errorMessage\":\"" + (info ? "未找到该网点" : "该地区暂无服务网点") + "\"}";
        return "{\"issuccess\":\"1\",\"errorMessage\":\"\"," + (info ? "\"brach\":" + list : "\"brachlist\":[" + list + "]") + "}";
    }

    static boolean is(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }
}
