/*
 * Stand-in for the policy web services (not part of the app): the /OnLineCorrectionServer/* JSON
 * services and the /OnlineCorrection/* pages of the policy-service screens, over the seed policies
 * ("policy|..." lines of seed.txt). It binds phones to policies, lists and shows policies, draws
 * the e-policy as a JPEG, and stores uploaded photos and signatures, endorsements (changes waiting
 * for review, with what they change) and their ratings.
 */
package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.*;
import javax.imageio.ImageIO;

import static backend.Json.*;
import static backend.WebServer.page;
import static backend.WebServer.url;

class PolicyWeb {
    /** Fields of a seed line "policy|..." after the record type, by their JSON names. */
    static final String[] FIELDS = {"policyNo", "certificateNo", "policyState", "validityPeriod", "policyType", "isnewCar",
            "vehicleLicenceCode", "engineNo", "vehicleFrameNo", "vehicleOwnerName", "vehicleOwnerMobile", "vehicleOwneEmail",
            "insurerName", "insuranerMobile", "insuranerEmail", "insuraneraddress", "applicantName", "applicantMobile", "applicantEmail"};
    /** Policy fields of a person in an endorsement, by personneType 1 owner, 2 insured, 3 applicant. */
    static final String[][] PERSON = {{"vehicleOwnerName", "vehicleOwnerMobile", "vehicleOwneEmail", null},
            {"insurerName", "insuranerMobile", "insuranerEmail", "insuraneraddress"}, {"applicantName", "applicantMobile", "applicantEmail", null}};
    static final String[] PERSON_KEYS = {"personnelName", "mobileTelephone", "email", "address"};

    /** The records: policies by number, uploaded JPEGs by file id, endorsements by number, phone → bound policy. */
    static class Store {
        final Map<String, Map<String, String>> policies = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> endorsements = new LinkedHashMap<>();
        final Map<String, String> bound = new LinkedHashMap<>();

        /** "policy|policyNo|certificateNo|..." (FIELDS) or "endorse|endorseNo|policyNo|reason". */
        synchronized void seed(String[] f) {
            if (f[0].equals("endorse")) {
                endorsements.put(f[1], map("policyNo", f[2], "endorseReason", f[3], "changes", List.of(), "status", "待审核"));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            for (int i = 0; i < FIELDS.length; i++) p.put(FIELDS[i], i + 1 < f.length ? f[i + 1] : "");
            for (String k : new String[] {"vehicleOwner", "insuraner", "applicant"}) p.put(k + "CertificateNo", p.get("certificateNo"));
            policies.put(p.get("policyNo"), p);
        }

        List<Map<String, String>> of(String cert) {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> p : policies.values()) if (p.get("certificateNo").equals(cert)) l.add(p);
            return l;
        }

        /** Stores a Base64 JPEG or PNG image and answers its file id. */
        String upload(String b64) {
            byte[] img;
            try { img = Base64.getMimeDecoder().decode(b64 == null ? "" : b64); } catch (IllegalArgumentException e) { img = new byte[0]; }
            if (img.length < 4 || !((img[0] & 255) == 0xFF && (img[1] & 255) == 0xD8 || (img[0] & 255) == 0x89 && img[1] == 'P' && img[2] == 'N'))
                return fail("图片格式错误");
            String id = "F" + (100001 + files.size());
            files.put(id, img);
            return ok("fileid", id);
        }

        public synchronized String toString() {
            return "bound " + bound + "\nfiles " + files.keySet() + "\nendorsements " + endorsements;
        }
    }

    static String answer(Backend b, String name, Map<String, String> q) throws IOException {
        Store s = b.policy;
        synchronized (s) {
            String no = q.getOrDefault("policyNumber", q.getOrDefault("PolicyNumber", q.get("policyNo")));
            String cert = q.getOrDefault("certificateNo", q.getOrDefault("CertificateNo", ""));
            Map<String, String> p = no == null ? null : s.policies.get(no);
            boolean mine = p != null && p.get("certificateNo").equals(cert);
            switch (name) {
                case "PolicyBinding":
                    if (!mine) return fail("保单号与证件号码不匹配");
                    s.bound.put(q.getOrDefault("pushSign", ""), no);
                    return ok("isnewCar", p.get("isnewCar"));
                case "PolicyListQuery": {
                    if (!mine) return fail("未找到保单");
                    Map<String, List<Object>> byState = new LinkedHashMap<>();
                    for (Map<String, String> o : s.of(cert)) byState.computeIfAbsent(o.get("policyState"), k -> new ArrayList<>())
                            .add(map("validityPeriod", o.get("validityPeriod"), "policyNumber", o.get("policyNo"), "policyType", o.get("policyType")));
                    List<Object> all = new ArrayList<>();
                    byState.forEach((k, v) -> all.add(map("policyState", k, "policyList", v)));
                    return ok("policyListAll", all);
                }
                case "PolicyInfoQuery": {
                    if (!mine) return fail("未找到保单");
                    Map<String, Object> r = map("issuccess", "1", "errorMessage", "");
                    r.putAll(p);
                    return js(r);
                }
                case "ElectronicPolicyQuery":
                    return mine ? ok("urlElectronicPolicy", url(b, "OnLineCorrectionServer/ElectronicPolicyImage", "policyNumber", no, "certificateNo", cert))
                            : fail("未找到保单");
                case "ElectronicPolicyImage":
                    return mine ? "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg(p)) : null;
                case "WebPolicyListQuery": {
                    if (!mine) return page("保单列表", "<p>未找到保单</p>");
                    StringBuilder h = new StringBuilder("<ul>");
                    String src = q.getOrDefault("Source", "1");
                    if (src.equals("3")) {
                        s.endorsements.forEach((k, e) -> {
                            if (s.of(cert).contains(s.policies.get(e.get("policyNo"))))
                                link(h, "mStartEndorsementInfo", "批单详情", url(b, "OnlineCorrection/WebEndorseInfo", "endorseNo", k), k + " " + e.get("status"));
                        });
                    } else for (Map<String, String> o : s.of(cert)) {
                        link(h, src.equals("2") ? "mStartWebDeliver" : "mStartWebPolicyInfo", src.equals("2") ? "电子保单" : "保单详情",
                                url(b, "OnlineCorrection/WebPolicyInfo", "policyNumber", o.get("policyNo"), "certificateNo", cert),
                                o.get("policyType") + " " + o.get("policyNo") + " " + o.get("policyState"));
                    }
                    return page("保单列表", h + "</ul>");
                }
                case "WebPolicyInfo":
                    if (!mine) return page("保单详情", "<p>未找到保单</p>");
                    return page("保单详情", "<table>" + rows("保单号", no, "险种", p.get("policyType"), "保险期间", p.get("validityPeriod"),
                            "状态", p.get("policyState"), "车牌号", p.get("vehicleLicenceCode"), "发动机号", p.get("engineNo"),
                            "车架号", p.get("vehicleFrameNo"), "车主", p.get("vehicleOwnerName"), "被保险人", p.get("insurerName"),
                            "投保人", p.get("applicantName")) + "</table><img width=\"100%\" src=\""
                            + url(b, "OnLineCorrectionServer/ElectronicPolicyImage", "policyNumber", no, "certificateNo", cert) + "\"/>");
                case "WebEndorseInfo": {
                    Map<String, Object> e = s.endorsements.get(q.get("endorseNo"));
                    if (e == null) return page("批单详情", "<p>未找到批单</p>");
                    return page("批单详情", "<table>" + rows("批改单号", q.get("endorseNo"), "保单号", e.get("policyNo"), "批改原因", e.get("endorseReason"),
                            "状态", e.get("status"), "批改内容", e.get("changes"), "影像", e.get("images"), "评价", e.get("appraise")) + "</table>");
                }
                case "SignatureUpload":
                    return p == null ? fail("保单不存在") : s.upload(q.get("imgAutograph"));
                case "CertificateImageUpload":
                    return p == null ? fail("保单不存在") : s.upload(q.get("imgCertificate"));
                case "EndorseUpdate": {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> e = (Map<String, Object>) new Json(q.getOrDefault("endorseJson", "{}")).value();
                    Map<String, String> ep = s.policies.get(e.get("policyNo"));
                    if (ep == null || !ep.get("certificateNo").equals(e.get("bandingCertificateNo"))) return fail("保单号与绑定证件不符");
                    List<String> c = changes(ep, e);
                    if ("".equals(e.getOrDefault("endorseReason", "")) || c.isEmpty()) return fail("批改内容与保单一致");
                    String eno = "EN" + (100001 + s.endorsements.size());
                    s.endorsements.put(eno, map("policyNo", ep.get("policyNo"), "endorseReason", e.get("endorseReason"), "changes", c,
                            "status", "待审核", "pushSign", e.get("pushSign")));
                    return ok("endorseNo", eno);
                }
                case "RelationImagesAndEndorse": {
                    Map<String, Object> e = s.endorsements.get(q.getOrDefault("endorseNo", ""));
                    if (e == null || !e.get("policyNo").equals(q.get("policyNo"))) return fail("批改单不存在");
                    List<String> ids = new ArrayList<>();
                    for (int i = 1; i <= 5; i++) {
                        String id = q.getOrDefault("fileid" + i, "");
                        if (!id.isEmpty() && !s.files.containsKey(id)) return fail("影像不存在：" + id);
                        if (!id.isEmpty()) ids.add(id);
                    }
                    e.put("images", ids);
                    return ok();
                }
                case "AssessmentAppraise": {
                    Map<String, Object> e = s.endorsements.get(q.getOrDefault("batchNo", ""));
                    if (e == null) return fail("批改单不存在");
                    if (e.containsKey("appraise")) return fail("该批改已评价");
                    Map<String, Object> a = map("question1", q.get("question1"), "question2", q.get("question2"), "question3", q.get("question3"),
                            "remarks", q.getOrDefault("remarks", ""));
                    for (int i = 1; i <= 3; i++) if (!List.of("01", "02").contains(a.get("question" + i))) return fail("评价内容有误");
                    e.put("appraise", a);
                    return ok();
                }
                default:
                    return null;
            }
        }
    }

    /** What the endorsement changes against the policy: "field: old -> new" (empty values change nothing). */
    static List<String> changes(Map<String, String> p, Map<String, Object> e) {
        List<String> c = new ArrayList<>();
        for (String k : new String[] {"vehicleLicenceCode", "engineNo", "vehicleFrameNo"}) diff(c, p, k, e.get(k));
        for (Object o : (List<?>) e.getOrDefault("personnelList", List.of())) {
            Map<?, ?> m = (Map<?, ?>) o;
            String[] f = PERSON[Integer.parseInt(String.valueOf(m.get("personneType"))) - 1];
            for (int i = 0; i < f.length; i++) if (f[i] != null) diff(c, p, f[i], m.get(PERSON_KEYS[i]));
        }
        return c;
    }

    static void diff(List<String> c, Map<String, String> p, String k, Object v) {
        if (v != null && !v.toString().isEmpty() && !v.equals(p.get(k))) c.add(k + ": " + p.get(k) + " -> " + v);
    }

    static byte[] jpeg(Map<String, String> p) throws IOException {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 360);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
        int y = 40;
        for (String k : new String[] {"policyNo", "policyType", "validityPeriod", "insurerName", "vehicleLicenceCode", "engineNo", "vehicleFrameNo"}) {
            g.drawString(k + ": " + p.get(k), 30, y);
            y += 44;
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", o);
        return o.toByteArray();
    }

    /** A list row that opens a page through the screen's JS bridge "pelderio". */
    static void link(StringBuilder h, String fn, String title, String url, String text) {
        h.append("<li><a href=\"javascript:pelderio.").append(fn).append("('").append(title).append("','").append(url)
                .append("')\">").append(text).append("</a></li>");
    }

    static String rows(Object... kv) {
        StringBuilder h = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) h.append("<tr><th>").append(kv[i]).append("</th><td>").append(kv[i + 1] == null ? "" : kv[i + 1]).append("</td></tr>");
        return h.toString();
    }
}
