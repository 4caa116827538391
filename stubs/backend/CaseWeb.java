/*
 * Stand-in for the case web services (not part of the app), from the seed records claim, loss and
 * party and what the phone uploads: LossOrderExistence (POST caseNo=; the loss sheet's address)
 * and LossOrder?caseNo= (the sheet page), CaseInfoSearch?casenumber= (amounts, payment, missing
 * documents: the claim's codes less the kinds uploaded), ProtocolServlet?casenumber=&
 * thirdapprovedAmountInsuredVehicle= (agreement page), IsEvaluate / Evaluate (rating),
 * SunshineMap/services/shanpei (POST xml=<request>; the compensation sheet as simple-xml reads it).
 */
package backend;

import java.util.*;

import static backend.WebServer.page;

class CaseWeb {
    static String answer(Backend b, String name, Map<String, String> q) {
        String no = q.getOrDefault("casenumber", q.get("caseNo"));
        String[] claim = row(b, "claim", no);
        switch (name) {
            case "LossOrderExistence":
                return row(b, "loss", no) == null ? Json.obj("responseCode", "404", "responseBody", "该案件暂无定损单", "message", "none")
                        : Json.obj("responseCode", "200", "responseBody", WebServer.url(b, "AxatpServer/LossOrder", "caseNo", no), "message", "ok");
            case "LossOrder": {
                StringBuilder t = new StringBuilder();
                int sum = 0;
                for (String[] l : rows(b, "loss", no)) {
                    t.append("<tr><td>").append(l[2]).append("</td><td>").append(l[3]).append("</td></tr>");
                    sum += Integer.parseInt(l[3]);
                }
                return page("定损单 " + no, "<table>" + t + "<tr><td>合计</td><td>" + sum + "</td></tr></table>");
            }
            case "CaseInfoSearch": {
                if (claim == null) return "{\"succeed\":\"false\"}";
                String[] pay = b.paid.get(no);
                List<Object> miss = new ArrayList<>();
                for (String c : at(claim, 6).split(","))
                    if (!c.isEmpty() && b.getDocs(no, c).isEmpty()) miss.add(Json.map("docCategory", c, "incidentID", no));
                Map<String, Object> r = Json.map("succeed", "true", "claimStatus", status(b, no), "approvedAmountInsuredVehicle", claim[4],
                        "thirdapprovedAmountInsuredVehicle", claim[5], "isClaimClosed", "" + (pay != null), "paymentStatus", "" + (pay != null),
                        "paymentAmount", pay == null ? "" : pay[0], "lastPaymentTime", pay == null ? "" : pay[1]);
                if (!miss.isEmpty()) r.put("missingDocs", Json.map("entry", miss));
                return Json.js(r);
            }
            case "ProtocolServlet": {
                if (claim == null) return page("调解协议书", "无此案件");
                StringBuilder t = new StringBuilder("<p>事故时间：" + claim[2] + "，地点：" + claim[3] + "</p>");
                for (String[] p : rows(b, "party", no))
                    t.append("<p>").append(p[2].equals("std") ? "甲方" : "乙方").append("：").append(p[3]).append("，车牌 ").append(p[5]).append("，").append(p[7]).append("</p>");
                return page("调解协议书 " + no, t + "<p>乙方损失核定金额：" + q.get("thirdapprovedAmountInsuredVehicle") + " 元，由甲方保险公司赔付。</p>");
            }
            case "IsEvaluate": {
                String[] r = b.ratings.get(String.valueOf(no));
                return r == null ? "{\"isevaluate\":\"false\"}" : Json.obj("isevaluate", "true", "serviceAttitude", r[0], "qualityOfService", r[1],
                        "experience", r[2], "additionalFeedBack", r[3]);
            }
            case "Evaluate": {
                String[] r = {q.get("ServiceAttitude"), q.get("QualityOfService"), q.get("Experience"), q.getOrDefault("additionalFeedBack", "")};
                String err = claim == null ? "案件不存在" : b.ratings.containsKey(no) ? "该案件已评价" : null;
                for (int i = 0; err == null && i < 3; i++) if (r[i] == null || !r[i].matches("[1-5]")) err = "评分无效";
                if (err != null) return Json.obj("succeed", "false", "errorMessage", err);
                b.ratings.put(no, r);
                return "{\"succeed\":\"true\"}";
            }
            case "shanpei": {
                String xml = q.getOrDefault("xml", "");
                no = tag(xml, "caseNo");
                claim = row(b, "claim", no);
                String std = "", third = "", phone = tag(xml, "telephone");
                boolean party = false;
                for (String[] p : rows(b, "party", no)) {
                    String car = "<name>" + p[3] + "</name><licenseNo>" + p[4] + "</licenseNo><plateNo>" + p[5] + "</plateNo><telephone>" + p[6]
                            + "</telephone><responsibility>" + p[7] + "</responsibility><lossAmount>" + p[8] + "</lossAmount>";
                    if (p[2].equals("std")) std = "<standardCar>" + car + "</standardCar>";
                    else third += "<thirdCar>" + car + "</thirdCar>";
                    party |= p[6].equals(phone);
                }
                if (!"001".equals(tag(xml, "requestType")) || claim == null || std.isEmpty() || !party)
                    return "<response><responseType>000</responseType></response>";
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><responseType>" + (third.isEmpty() ? "001" : "002") + "</responseType><caseNo>"
                        + no + "</caseNo><time>" + claim[2] + "</time><location>" + claim[3] + "</location><process>" + at(claim, 7) + "</process><reason>"
                        + at(claim, 8) + "</reason>" + std + (third.isEmpty() ? "" : "<thirdCars>" + third + "</thirdCars>") + "</response>";
            }
            default:
                return null;
        }
    }

    /** The seed records of a kind for a case number. */
    static List<String[]> rows(Backend b, String kind, String no) {
        List<String[]> l = new ArrayList<>();
        for (String[] f : b.records(kind)) if (f[1].equals(no)) l.add(f);
        return l;
    }

    static String[] row(Backend b, String kind, String no) {
        List<String[]> l = rows(b, kind, no);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The case's status from its "case" record ("" if none). */
    static String status(Backend b, String no) {
        for (List<Backend.Case> l : b.cases.values()) for (Backend.Case c : l) if (c.no.equals(no)) return c.status;
        return "";
    }

    static String at(String[] f, int i) { return i < f.length ? f[i] : ""; }

    static String tag(String xml, String t) {
        int i = xml.indexOf("<" + t + ">"), j = xml.indexOf("</" + t + ">");
        return i < 0 || j < i ? "" : xml.substring(i + t.length() + 2, j);
    }
}
