/*
 * Stand-in for the online-report web services (not part of the app), as the report screens call
 * them under /AxatpServer/: PolicyCheck (policy by plate, frame or engine number and loss date),
 * CheckPlace and QueryAddressList (the seed's addresses), Groomrepair and repairshopQuery (the
 * seed's repair shops by city or distance), CancelReport, UploadReportPhoto (POST imgStr,
 * policynumber, Pictype) and SubmitReport (POST; files the case and names a surveyor).
 * Seed records: carpolicy, addr, shop, surveyor (seed.txt).
 */
package backend;

import java.util.*;
import java.util.stream.Collectors;

class ReportWeb {
    /** One online report, from the policy check on. */
    static class Report {
        final String[] policy;
        String status = "open", phone = "", caseNo = "", shop = "";
        final List<byte[]> photos = new ArrayList<>();
        Report(String[] policy) { this.policy = policy; }
        public String toString() { return status + " " + caseNo + " photos=" + photos.size() + " shop=" + shop; }
    }

    static String answer(Backend b, String name, Map<String, String> q) {
        switch (name) {
            case "PolicyCheck": return policyCheck(b, q);
            case "CheckPlace": {
                String[] a = address(b, q.getOrDefault("LossPlace", ""));
                if (a == null) return Json.fail("未能识别出险地点，请拨打客服电话报案", "County", "", "State", "",
                        "Longitude", "", "Latitude", "", "City", "", "Place", "");
                return Json.obj("issuccess", a[7], "errorMessage", a[7].equals("1") ? "" : "该地区暂不支持在线报案，请拨打客服电话报案",
                        "County", a[4], "State", a[2], "Longitude", a[5], "Latitude", a[6], "City", a[3], "Place", a[1]);
            }
            case "QueryAddressList": {
                String n = q.getOrDefault("addrname", "").trim();
                List<Object> l = b.records("addr").stream().filter(a -> !n.isEmpty() && a[1].contains(n))
                        .map(a -> Json.map("County", a[4], "State", a[2], "Longitude", a[5], "Latitude", a[6], "City", a[3], "Address", a[1]))
                        .collect(Collectors.toList());
                return Json.obj("issuccess", l.isEmpty() ? "0" : "1", "errorMessage", l.isEmpty() ? "未找到相关地址" : "", "addrlist", l);
            }
            case "Groomrepair": {
                List<String[]> s = shops(b, q.get("longitude"), q.get("latitude"), q.getOrDefault("City", ""), 0);
                return Json.obj("issuccess", s.isEmpty() ? "0" : "1", "errorMessage", s.isEmpty() ? "该地区暂无合作修理厂" : "", "RepairList",
                        s.stream().map(r -> Json.map("RepairShopAddress", r[6], "County", r[5], "City", r[4], "RepairShopName", r[2],
                                "RepairShopLongitude", r[7], "RepairShopLatitude", r[8], "RepairShopID", r[1], "distance", r[10]))
                                .collect(Collectors.toList()));
            }
            case "repairshopQuery": {
                List<String[]> s = shops(b, q.get("Longitude"), q.get("Latitude"), null, 50);
                return Json.obj("issuccess", s.isEmpty() ? "0" : "1", "errorMessage", s.isEmpty() ? "附近没有找到修理厂" : "", "repairshop",
                        s.stream().map(r -> Json.map("ContactPhone", r[9], "RepairerName", r[2], "Latitude", r[8], "Longitude", r[7],
                                "Address", r[6], "RepairerId", r[1], "County", r[5], "City", r[4], "State", r[3], "distance", r[10]))
                                .collect(Collectors.toList()));
            }
            case "CancelReport": {
                Report r = report(b, q.get("voluntaryPolicyNumber"), q.get("ctplPolicyNumber"));
                if (r == null || r.status.equals("reported")) return Json.fail("没有可取消的报案");
                r.status = "cancelled";
                return Json.ok();
            }
            case "UploadReportPhoto": {
                Report r = report(b, q.get("policynumber"), null);
                if (r == null || !r.status.equals("open")) return Json.fail("未找到报案");
                r.photos.add(Base64.getMimeDecoder().decode(q.getOrDefault("imgStr", "")));
                return Json.ok();
            }
            case "SubmitReport": return submit(b, q);
            default: return null;
        }
    }

    /** A policy of the car (plate, frame or engine number) in force at the loss date; opens its report. */
    static String policyCheck(Backend b, Map<String, String> q) {
        String date = digits(q.get("LossDate")), err = "未查询到该车辆的有效保单";
        for (String[] p : b.records("carpolicy")) {
            boolean car = same(p[1], q.get("vehicleLicenceCode")) || same(p[2], q.get("vehicleFrameCode")) || same(p[3], q.get("engineNo"));
            if (!car) continue;
            if (date.compareTo(digits(p[12])) < 0 || date.substring(0, 8).compareTo(digits(p[13]).substring(0, 8)) > 0) {
                err = "出险时间不在保单有效期内";
                break;
            }
            Report r = new Report(p);
            r.phone = q.getOrDefault("PrimaryPhone", "");
            b.reports.put(p[4], r);
            return Json.ok("voluntaryPolicyNumber", p[4], "ctplPolicyNumber", p[5], "insuredName", p[6],
                    "insuredBrandModel", p[7], "agentCode", p[8], "goodCustomer", p[9], "isJoinGoodCustomer", p[10], "localPeccancyZize", p[11]);
        }
        return Json.fail(err, "voluntaryPolicyNumber", "", "ctplPolicyNumber", "",
                "insuredName", "", "insuredBrandModel", "", "agentCode", "", "goodCustomer", "", "isJoinGoodCustomer", "", "localPeccancyZize", "");
    }

    /** Files the open report as a case of the reporting phone, with the surveyor of the loss city. */
    static synchronized String submit(Backend b, Map<String, String> q) {
        Report r = report(b, q.get("voluntaryPolicyNumber"), q.get("ctplPolicyNumber"));
        if (r == null || !r.status.equals("open")) return Json.fail(r == null ? "未找到保单信息" : "该报案已取消",
                "casenumber", "", "surveysPeopleName", "", "cellPhone", "");
        String[] s = b.records("surveyor").stream().filter(v -> v[1].equals(q.get("City"))).findFirst().orElse(null);
        if (s == null) return Json.fail("该地区暂无查勘员，请拨打客服电话", "casenumber", "", "surveysPeopleName", "", "cellPhone", "");
        r.status = "reported";
        r.caseNo = String.format("R%s%04d", digits(q.get("LossDate")).substring(0, 8), b.reports.size());
        r.shop = q.getOrDefault("RepairShopID", "");
        b.addCase(q.getOrDefault("PrimaryPhone", r.phone), r.caseNo, q.getOrDefault("vehicleLicenceCode", r.policy[1]));
        return Json.ok("casenumber", r.caseNo, "surveysPeopleName", s[2], "cellPhone", s[3]);
    }

    static Report report(Backend b, String voluntary, String ctpl) {
        for (Report r : b.reports.values())
            if (same(r.policy[4], voluntary) || same(r.policy[5], ctpl) || same(r.policy[5], voluntary)) return r;
        return null;
    }

    /** The seed address the place names (either holds the other). */
    static String[] address(Backend b, String place) {
        String p = place.trim();
        return p.isEmpty() ? null : b.records("addr").stream().filter(a -> p.contains(a[1]) || a[1].contains(p)).findFirst().orElse(null);
    }

    /** Shops of the city (or within km of the point), nearest first; index 10 holds the distance text. */
    static List<String[]> shops(Backend b, String lon, String lat, String city, double km) {
        double x = num(lon), y = num(lat);
        List<String[]> l = new ArrayList<>();
        for (String[] s : b.records("shop")) {
            double d = distance(y, x, num(s[8]), num(s[7]));
            if (city != null ? s[4].equals(city) : d <= km) {
                String[] r = Arrays.copyOf(s, 12);
                r[10] = String.format("%.1f公里", d);
                r[11] = String.valueOf(d);
                l.add(r);
            }
        }
        l.sort(Comparator.comparingDouble(r -> Double.parseDouble(r[11])));
        return l;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lon2 - lon1) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static boolean same(String a, String b) { return a != null && b != null && !b.trim().isEmpty() && a.equalsIgnoreCase(b.trim()); }

    static double num(String s) { try { return Double.parseDouble(s); } catch (Exception e) { return 0; } }

    /** The date's numbers as yyyyMMddHHmmss, whether written "2024-5-6 8:7" or "2024-05-06 08:07:00". */
    static String digits(String d) {
        StringBuilder s = new StringBuilder();
        for (String n : (d == null ? "" : d).split("\\D+")) if (!n.isEmpty()) s.append(n.length() == 1 ? "0" + n : n);
        return (s + "00000000000000").substring(0, 14);
    }
}
