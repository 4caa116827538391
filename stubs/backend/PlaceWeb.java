/*
 * Stand-in for the service-point web services (not part of the app), over the seed records
 * "branch|state|city|county|name|address|service content": branchQuery?State=&Couty=&Address=&City=
 * (ServiceNoteListActivity; an empty filter matches all, Address matches a part of the address)
 * answers {issuccess, errorMessage, brachlist:[{Branche_name, Branch_address, Servicecontent}]};
 * branchInfo?Branche_name= (ServiceNoteInfoActivity) answers {issuccess, errorMessage, brach:{…}}.
 */
package backend;

import java.util.*;

class PlaceWeb {
    static String answer(Backend b, String name, Map<String, String> q) {
        boolean info = name.equals("branchInfo");
        if (!info && !name.equals("branchQuery")) return null;
        List<Object> list = new ArrayList<>();
        for (String[] r : b.records("branch")) {
            boolean hit = info ? r[4].equals(q.get("Branche_name"))
                    : is(q.get("State"), r[1]) && is(q.get("City"), r[2]) && is(q.get("Couty"), r[3])
                    && r[5].contains(q.getOrDefault("Address", ""));
            if (hit) list.add(Json.map("Branche_name", r[4], "Branch_address", r[5], "Servicecontent", r[6]));
        }
        if (list.isEmpty()) return Json.fail(info ? "未找到该网点" : "该地区暂无服务网点");
        return info ? Json.ok("brach", list.get(0)) : Json.ok("brachlist", list);
    }

    static boolean is(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }
}
