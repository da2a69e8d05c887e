package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in server (see StubServer). Login and forgot password: checks the stored users' email and password.
 */
final class Accounts {
    private Accounts() {
    }

    static void register() {
        StubServer.route("portal.example", "login", Accounts::login);
        StubServer.route("portal.example", "forgotpassword", req -> {
            Map<String, Object> user = Store.find("users", "email", req.text("email").trim());
            if (user == null) {
                return Reply.fail("No account is registered with this email");
            }
            Store.insert("password_resets", Map.of("user_id", user.get("id"), "email", user.get("email")));
            return Reply.ok("A password reset link has been sent to " + user.get("email"), "");
        });
    }

    private static Object login(Req req) {
        Map<String, Object> user = Store.find("users", "email", req.text("username").trim());
        if (user == null || !Store.same(user.get("password"), req.get("password"))) {
            return Reply.fail("Invalid login credentials");
        }
        user.put("api_token", UUID.randomUUID().toString().replace("-", ""));
        user.put("fcm_id", req.text("fcm_id"));
        Map<String, Object> attendance = attendanceToday(user.get("id"));
        Map<String, Object> userinfo = new LinkedHashMap<>();
        for (String key : new String[]{"id", "api_token", "name", "email", "address", "primary_mobile", "secondary_mobile",
                "u_type", "gender", "city", "profile_pic", "working_zone", "salary", "created_at"}) {
            userinfo.put(key, user.getOrDefault(key, ""));
        }
        List<Map<String, Object>> schools = new ArrayList<>();
        for (Map<String, Object> school : Store.table("schools")) {
            schools.add(Map.of("id", school.get("id"), "school_name", school.get("school_name"),
                    "school_id", school.get("school_id"), "star", school.getOrDefault("star", "0")));
        }
        List<Map<String, Object>> standards = new ArrayList<>();
        for (Map<String, Object> standard : Store.table("standards")) {
            standards.add(Map.of("id", standard.get("id"), "name", standard.get("name")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("attendance", String.valueOf(attendance != null));
        data.put("close_day", String.valueOf(attendance != null && attendance.get("end_time") != null));
        data.put("userinfo", userinfo);
        data.put("schoolinfo", schools);
        data.put("standardinfo", standards);
        return Reply.ok("Login successful", data);
    }

    /** The user's attendance row for today (started day), or null; "end_time" is set once the day is closed. */
    static Map<String, Object> attendanceToday(Object userId) {
        String today = LocalDate.now().toString();
        for (Map<String, Object> row : Store.filter("attendance", "user_id", userId)) {
            if (today.equals(row.get("date"))) {
                return row;
            }
        }
        return null;
    }
}
