/*
 * Stand-in for the video screen's web service (not part of the app): CaseInfos?caseNo=&phone=
 * answers "1" while that case of the phone is in a video survey (assigned to a device), else "0";
 * Activity_Video then asks the message server which live video and talk to resume.
 */
package backend;

import java.util.Map;

class VideoWeb {
    static String answer(Backend b, String name, Map<String, String> q) {
        if (!name.equals("CaseInfos")) return null;
        Backend.Case c = b.caseOf(q.getOrDefault("phone", ""));
        return c != null && c.no.equals(q.get("caseNo")) && !c.dev.isEmpty() ? "1" : "0";
    }
}
