package stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * The user's own records: profile (with picture and signature), logout, salary history and slips,
 * leaves with their balances, holidays, support requests, admin alerts, trainings (training host)
 * and commissions.
 */
final class Staff {
    /** Month names as the app sends them (the salary sheet's picker writes English names). */
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /** from_date comes as yyyy-MM-dd or, from the date picker, unpadded yyyy-M-d. */
    private static final DateTimeFormatter FROM_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    private Staff() {
    }

    static void register() {
        portal("userprofile", (req, user) -> Reply.ok("User profile", Map.of("userinfo", userinfo(user))));
        portal("edituserprofile", Staff::editProfile);
        portal("signature", Staff::signature);
        portal("logout", (req, user) -> {
            user.remove("api_token");
            return Reply.ok("Logged out successfully", "");
        });
        portal("salarylist", Staff::salaryList);
        portal("salarypdf", Staff::salaryPdf);
        portal("leavehistory", Staff::leaveHistory);
        portal("addleave", Staff::addLeave);
        portal("holidaylist", Staff::holidayList);
        portal("support", Staff::support);
        portal("getalerts", Staff::alerts);
        portal("getcommission", Staff::commissions);
        portal("addcommission", Staff::addCommission);
        // The training host names the user user_id instead of id.
        StubServer.route("training.example", "training_list_sales_park_api", req -> {
            Map<String, Object> user = Store.find("users", "id", req.get("user_id"));
            if (user == null || user.get("api_token") == null || !Store.same(user.get("api_token"), req.get("api_token"))) {
                return Reply.unauthorized();
            }
            return trainings(user);
        });
    }

    private interface UserHandler {
        Object handle(Req req, Map<String, Object> user) throws Exception;
    }

    /** A portal path that answers only a signed-in user (id and api_token). */
    private static void portal(String path, UserHandler handler) {
        StubServer.route("portal.example", path, req -> {
            Map<String, Object> user = req.user();
            return user == null ? Reply.unauthorized() : handler.handle(req, user);
        });
    }

    private static String text(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static List<Map<String, Object>> mine(String table, Map<String, Object> user) {
        List<Map<String, Object>> rows = Store.filter(table, "user_id", user.get("id"));
        rows.sort(Comparator.comparingLong(row -> Long.parseLong(text(row, "id"))));
        return rows;
    }

    // ---- profile ----

    private static Map<String, Object> userinfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "email", "primary_mobile", "secondary_mobile", "address", "gender",
                "u_type", "profile_pic", "signature"}) {
            info.put(key, text(user, key));
        }
        Map<String, Object> zone = Store.find("zones", "id", user.get("working_zone"));
        info.put("working_zone", zone == null ? text(user, "working_zone") : zone.get("name"));
        return info;
    }

    /** Multipart (with profile_pic) or a plain form; name is not among the fields the app sends. */
    private static Object editProfile(Req req, Map<String, Object> user) {
        String email = req.text("email").trim();
        if (email.isEmpty() || req.text("primary_mobile").trim().isEmpty()) {
            return Reply.fail("Email and primary mobile are required");
        }
        Map<String, Object> owner = Store.find("users", "email", email);
        if (owner != null && owner != user) {
            return Reply.fail("This email is already used by another account");
        }
        String zoneText = req.text("working_zone").trim();
        Map<String, Object> zone = Store.find("zones", "name", zoneText);
        if (zone == null) {
            zone = Store.find("zones", "id", zoneText);
        }
        if (zone == null) {
            return Reply.fail("Unknown working zone: " + zoneText);
        }
        user.put("email", email);
        user.put("primary_mobile", req.text("primary_mobile").trim());
        user.put("secondary_mobile", req.text("secondary_mobile").trim());
        user.put("address", req.text("address").trim());
        user.put("gender", req.text("gender").trim());
        user.put("working_zone", String.valueOf(zone.get("id")));
        byte[] picture = req.files.get("profile_pic");
        if (picture != null && picture.length > 0) {
            user.put("profile_pic", Store.putFile("profile_" + user.get("id") + "_" + System.nanoTime() + ".jpg", picture, "image/jpeg"));
        }
        return Reply.ok("Profile updated successfully", Map.of("userinfo", userinfo(user)));
    }

    private static Object signature(Req req, Map<String, Object> user) {
        byte[] signature = req.files.get("signature");
        if (signature == null || signature.length == 0) {
            return Reply.fail("Please select your signature");
        }
        String url = Store.putFile("signature_" + user.get("id") + "_" + System.nanoTime() + ".jpg", signature, "image/jpeg");
        user.put("signature", url);
        return Reply.ok("Signature uploaded successfully", Map.of("signature", url));
    }

    // ---- salary ----

    private static int monthIndex(String month) {
        for (int i = 0; i < MONTHS.length; i++) {
            if (MONTHS[i].equalsIgnoreCase(month.trim())) {
                return i;
            }
        }
        return -1;
    }

    /** Oldest first (the app shows the list reversed). */
    private static Object salaryList(Req req, Map<String, Object> user) {
        List<Map<String, Object>> rows = mine("salaries", user);
        rows.sort(Comparator.comparing((Map<String, Object> row) -> Integer.parseInt(text(row, "year")))
                .thenComparing(row -> monthIndex(text(row, "month"))));
        List<Map<String, Object>> salaryinfo = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("id"));
            item.put("month", row.get("month"));
            item.put("year", text(row, "year"));
            item.put("date", row.get("date"));
            item.put("salary", text(row, "salary"));
            salaryinfo.add(item);
        }
        return Reply.ok("Salary list", Map.of("salaryinfo", salaryinfo));
    }

    /** A PDF slip made from the stored salary of that month and year. */
    private static Object salaryPdf(Req req, Map<String, Object> user) {
        String month = req.text("month");
        String year = req.text("year").trim();
        if (monthIndex(month) < 0) {
            return Reply.fail("Unknown month: " + month);
        }
        for (Map<String, Object> row : mine("salaries", user)) {
            if (monthIndex(text(row, "month")) == monthIndex(month) && text(row, "year").equals(year)) {
                String title = "Salary slip " + MONTHS[monthIndex(month)] + " " + year;
                byte[] pdf = Pdf.make(title, List.of("Employee: " + text(user, "name") + " (" + text(user, "email") + ")",
                        "Month: " + MONTHS[monthIndex(month)] + " " + year,
                        "Net salary: Rs. " + text(row, "salary"),
                        "Credited on: " + text(row, "date")));
                String url = Store.putFile("salary_" + user.get("id") + "_" + year + "_" + MONTHS[monthIndex(month)] + ".pdf", pdf, "application/pdf");
                return Reply.ok("Salary slip ready", Map.of("url", url));
            }
        }
        return Reply.fail("No salary found for " + MONTHS[monthIndex(month)] + " " + year);
    }

    // ---- leaves ----

    /**
     * Balances are the seeded allowance less the leaves taken that are not rejected: normal leaves
     * count against the annual allowance, medical leaves against the medical one unless they were
     * applied as "paid" (taken when no medical leave was left).
     */
    private static int[] balances(Map<String, Object> user) {
        Map<String, Object> allowance = Store.find("leave_balances", "user_id", user.get("id"));
        int annual = allowance == null ? 0 : Integer.parseInt(text(allowance, "annualleave"));
        int medical = allowance == null ? 0 : Integer.parseInt(text(allowance, "medicalleave"));
        for (Map<String, Object> leave : mine("leaves", user)) {
            if ("Rejected".equals(leave.get("status"))) {
                continue;
            }
            int days = Integer.parseInt(text(leave, "no_of_leaves"));
            if ("medical".equals(leave.get("type"))) {
                if (!"paid".equals(leave.get("leave_type"))) {
                    medical -= days;
                }
            } else {
                annual -= days;
            }
        }
        return new int[]{Math.max(annual, 0), Math.max(medical, 0)};
    }

    private static Object leaveHistory(Req req, Map<String, Object> user) {
        int[] balance = balances(user);
        List<Map<String, Object>> leaveinfo = new ArrayList<>();
        for (Map<String, Object> leave : mine("leaves", user)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"id", "from_date", "to_date", "no_of_leaves", "type", "leave_type", "reason",
                    "status", "read_status", "read_by"}) {
                item.put(key, text(leave, key));
            }
            leaveinfo.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // Two digits, as the app compares the medical balance with "00".
        data.put("annualleave", String.format("%02d", balance[0]));
        data.put("medicalleave", String.format("%02d", balance[1]));
        data.put("leaveinfo", leaveinfo);
        return Reply.ok("Leave history", data);
    }

    private static Object addLeave(Req req, Map<String, Object> user) {
        String type = req.text("type");
        if (req.text("reason").trim().isEmpty() || !(type.equals("normal") || type.equals("medical"))) {
            return Reply.fail("Please fill the reason and the leave type");
        }
        int days;
        LocalDate from;
        try {
            days = Integer.parseInt(req.text("no_of_leaves").trim());
            from = LocalDate.parse(req.text("from_date").trim(), FROM_DATE);
        } catch (NumberFormatException | DateTimeParseException e) {
            return Reply.fail("Invalid number of leaves or date");
        }
        if (days < 1 || days > 10) {
            return Reply.fail("You can apply for 1 to 10 days at a time");
        }
        if (from.isBefore(LocalDate.now())) {
            return Reply.fail("Leave cannot start in the past");
        }
        LocalDate to = from.plusDays(days - 1);
        int[] balance = balances(user);
        if (type.equals("medical") && !"paid".equals(req.get("leave_type")) && days > balance[1]) {
            return Reply.fail("Insufficient medical leaves");
        }
        for (Map<String, Object> leave : mine("leaves", user)) {
            if (!"Rejected".equals(leave.get("status"))
                    && !from.isAfter(LocalDate.parse(text(leave, "to_date")))
                    && !to.isBefore(LocalDate.parse(text(leave, "from_date")))) {
                return Reply.fail("You have already applied for leave between " + leave.get("from_date") + " and " + leave.get("to_date"));
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("from_date", from.toString());
        row.put("to_date", to.toString());
        row.put("no_of_leaves", days);
        row.put("reason", req.text("reason").trim());
        row.put("type", type);
        row.put("leave_type", req.text("leave_type"));
        row.put("status", "Pending");
        row.put("read_status", "0");
        row.put("read_by", "");
        Store.insert("leaves", row);
        return Reply.ok("Leave applied successfully from " + from + " to " + to, "");
    }

    // ---- holidays, support, alerts ----

    /** Holidays of every zone and of the user's own working zone, by date. */
    private static Object holidayList(Req req, Map<String, Object> user) {
        List<Map<String, Object>> holidayinfo = new ArrayList<>();
        for (Map<String, Object> holiday : Store.table("holidays")) {
            if (holiday.get("zone_id") == null || Store.same(holiday.get("zone_id"), user.get("working_zone"))) {
                holidayinfo.add(Map.of("id", holiday.get("id"), "name", holiday.get("name"), "date", holiday.get("date")));
            }
        }
        holidayinfo.sort(Comparator.comparing(row -> String.valueOf(row.get("date"))));
        return Reply.ok("Holiday list", Map.of("holidayinfo", holidayinfo));
    }

    private static Object support(Req req, Map<String, Object> user) {
        String email = req.text("email").trim();
        String description = req.text("description").trim();
        if (email.isEmpty() || description.isEmpty()) {
            return Reply.fail("Please give your email and describe your problem");
        }
        Map<String, Object> row = Store.insert("supports", Map.of("user_id", user.get("id"), "email", email,
                "description", description, "status", "Open"));
        return Reply.ok("Your request #" + row.get("id") + " has been received. We will reply to " + email, "");
    }

    /**
     * year is a range "from-to"; alerts for everyone (no user_id) or for this user, created in those
     * years, oldest first. The app reads them under commissioninfo.
     */
    private static Object alerts(Req req, Map<String, Object> user) {
        String[] range = req.text("year").split("-");
        int from, to;
        try {
            from = Integer.parseInt(range[0].trim());
            to = Integer.parseInt(range[range.length - 1].trim());
        } catch (NumberFormatException e) {
            return Reply.fail("Invalid year range");
        }
        if (range.length != 2 || from > to) {
            return Reply.fail("Invalid year range");
        }
        List<Map<String, Object>> alerts = new ArrayList<>();
        for (Map<String, Object> alert : Store.table("alerts")) {
            int year = Integer.parseInt(text(alert, "created_at").substring(0, 4));
            if (year >= from && year <= to && (alert.get("user_id") == null || Store.same(alert.get("user_id"), user.get("id")))) {
                alerts.add(Map.of("id", alert.get("id"), "title", alert.get("title"), "description", alert.get("description"),
                        "created_at", alert.get("created_at")));
            }
        }
        alerts.sort(Comparator.comparing(row -> String.valueOf(row.get("created_at"))));
        return Reply.ok("Alerts", Map.of("commissioninfo", alerts));
    }

    // ---- trainings ----

    /** Each training with the user's quiz result, if any (result_id is left out when there is none). */
    private static Object trainings(Map<String, Object> user) {
        List<Map<String, Object>> traininginfo = new ArrayList<>();
        for (Map<String, Object> training : Store.table("trainings")) {
            Map<String, Object> result = null;
            for (Map<String, Object> row : Store.filter("training_results", "training_id", training.get("id"))) {
                if (Store.same(row.get("user_id"), user.get("id"))) {
                    result = row;
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", training.get("id"));
            item.put("title", training.get("title"));
            item.put("media_type", training.get("media_type"));
            item.put("is_question_available", Integer.parseInt(text(training, "questions_count")) > 0 ? 1 : 0);
            item.put("is_quiz_completed", result != null && Boolean.TRUE.equals(result.get("completed")) ? 1 : 0);
            if (result != null) {
                item.put("result_id", result.get("id"));
            }
            traininginfo.add(item);
        }
        return Reply.ok("Training list", Map.of("traininginfo", traininginfo));
    }

    // ---- commissions ----

    private static Object commissions(Req req, Map<String, Object> user) {
        List<Map<String, Object>> commissioninfo = new ArrayList<>();
        for (Map<String, Object> row : mine("commissions", user)) {
            commissioninfo.add(Map.of("id", row.get("id"), "amount", text(row, "amount"), "narration", row.get("narration"),
                    "created_at", row.get("created_at")));
        }
        return Reply.ok("Commission list", Map.of("commissioninfo", commissioninfo));
    }

    private static Object addCommission(Req req, Map<String, Object> user) {
        String narration = req.text("narration").trim();
        double amount;
        try {
            amount = Double.parseDouble(req.text("amount").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("Please enter a valid amount");
        }
        if (amount <= 0 || narration.isEmpty()) {
            return Reply.fail("Please enter a valid amount and a narration");
        }
        Store.insert("commissions", Map.of("user_id", user.get("id"), "amount", req.text("amount").trim(), "narration", narration));
        return Reply.ok("Commission added successfully", "");
    }
}
