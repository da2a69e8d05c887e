package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in server (see StubServer).
 * The dashboards' figures (newdashboard), the training progress (training host), the copies PDF
 * (business_pdf_stats) and the app's newest version (updates host).
 * The month's figures count the user's rows created this month: activities (visits, with their
 * orders and payments), journeys (plan entries) and attendance (kms driven). Targets come from the
 * seed: day_rules (the month's visits and plan entries), dashboard_targets (per user: collection,
 * orders in rupees, the price of an ordered copy, the copies market of the zone) and the user's
 * copies_target.
 */
final class Dashboards {
    private Dashboards() {
    }

    static void register() {
        portal("newdashboard", Dashboards::dashboard);
        portal("business_pdf_stats", Dashboards::copiesPdf);
        // The training host names the user user_id instead of id.
        StubServer.route("training.example", "total_progress", req -> {
            Map<String, Object> user = Store.find("users", "id", req.get("user_id"));
            if (user == null || user.get("api_token") == null || !Store.same(user.get("api_token"), req.get("api_token"))) {
                return Reply.unauthorized();
            }
            return trainingProgress(user);
        });
        StubServer.route("updates.example", "downloadapk", Dashboards::latestVersion);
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

    // ---- newdashboard ----

    private static Object dashboard(Req req, Map<String, Object> user) {
        Map<String, Object> targets = targets(user);
        List<Map<String, Object>> visits = thisMonth("activities", user);
        Set<String> schoolsVisited = new HashSet<>();
        long collected = 0;
        long orders = 0;
        long orderAmount = 0;
        for (Map<String, Object> visit : visits) {
            schoolsVisited.add(String.valueOf(visit.get("school_id")));
            if ("true".equals(String.valueOf(visit.get("payment_received")))) {
                collected += number(visit.get("amount"));
            }
            if ("true".equals(String.valueOf(visit.get("order_received")))) {
                orders++;
                orderAmount += orderAmount(visit, targets);
            }
        }
        Map<String, Object> zone = Store.find("zones", "id", user.get("working_zone"));
        List<Map<String, Object>> zoneSchools = Store.filter("schools", "zone_id", user.get("working_zone"));
        long live = 0;
        for (Map<String, Object> school : zoneSchools) {
            live += schoolsVisited.contains(String.valueOf(school.get("id"))) ? 1 : 0;
        }
        long journeyTarget = number(rule("monthly_djp"));
        long journeysByYou = thisMonth("journeys", user).size();
        long visitTarget = number(rule("monthly_activities"));
        long collectionTarget = number(targets.get("collection"));
        long orderTarget = number(targets.get("orders"));
        long copiesTarget = number(user.get("copies_target"));
        long copies = copiesOrdered(user);
        long market = number(targets.get("market_copies"));
        long kms = 0;
        for (Map<String, Object> day : thisMonth("attendance", user)) {
            kms += number(day.get("kms_driven"));
        }
        Map<String, Object> attendance = Accounts.attendanceToday(user.get("id"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        long journeysTomorrow = 0;
        for (Map<String, Object> journey : Store.filter("journeys", "user_id", user.get("id"))) {
            journeysTomorrow += tomorrow.toString().equals(journey.get("date")) ? 1 : 0;
        }

        Map<String, Object> countinfo = new LinkedHashMap<>();
        countinfo.put("total_parties", card("no_of_schools", zoneSchools.size(), "live_with", live,
                "accuracy", percent(live, zoneSchools.size()), "eligibility", eligibility(live, zoneSchools.size())));
        countinfo.put("journey_plan", card("count", journeyTarget, "wjp_By_you", journeysByYou,
                "accuracy", percent(journeysByYou, journeyTarget), "eligibility", eligibility(journeysByYou, journeyTarget)));
        countinfo.put("wjp_count", String.valueOf(journeysTomorrow));
        countinfo.put("Market_Stats", card("Total Business Target(10%)", percent(copiesTarget, market),
                "Total Biz Target Achieved(10%)", percent(copies, market)));
        countinfo.put("your_target", card("Total Biz Target Achieved", copies, "Total Market", market,
                "Total Business Target", copiesTarget));
        countinfo.put("visits", card("target", visitTarget, "visited", visits.size(),
                "remaining", Math.max(0, visitTarget - visits.size()), "eligibility", eligibility(visits.size(), visitTarget)));
        countinfo.put("collection", card("target", collectionTarget, "totol_receipts", collected,
                "achivement", percent(collected, collectionTarget), "eligibility", eligibility(collected, collectionTarget)));
        countinfo.put("kms_driven", String.valueOf(kms));
        countinfo.put("order", card("target", orderTarget, "eligibility", eligibility(orderAmount, orderTarget),
                "orders", orders, "order_amount", orderAmount));
        countinfo.put("orders", String.valueOf(orders));
        countinfo.put("working_zone_id", zone == null ? "false" : String.valueOf(zone.get("id")));
        countinfo.put("working_zone_name", zone == null ? "false" : zone.get("name"));
        countinfo.put("profile_pic", profilePicture(user));
        countinfo.put("attandance", String.valueOf(attendance != null));
        countinfo.put("close_day", String.valueOf(attendance != null && attendance.get("end_time") != null));
        countinfo.put("date", Store.now());
        countinfo.put("total_working_hours", attendance == null ? "00:00" : workingHours(attendance));
        countinfo.put("read_status", attendance == null ? "0" : String.valueOf(attendance.getOrDefault("read_status", "0")));
        if (attendance != null && attendance.get("read_by") != null) {
            countinfo.put("read_by", attendance.get("read_by"));
        }
        return Reply.ok("Dashboard", Map.of("countinfo", countinfo));
    }

    /** The user's row of dashboard_targets (an empty one when the seed has none). */
    private static Map<String, Object> targets(Map<String, Object> user) {
        Map<String, Object> targets = Store.find("dashboard_targets", "user_id", user.get("id"));
        return targets == null ? Map.of() : targets;
    }

    private static Object rule(String name) {
        List<Map<String, Object>> rules = Store.table("day_rules");
        return rules.isEmpty() ? null : rules.get(0).get(name);
    }

    /** The user's rows of a table created this month. */
    private static List<Map<String, Object>> thisMonth(String table, Map<String, Object> user) {
        String month = YearMonth.now().toString();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : Store.filter(table, "user_id", user.get("id"))) {
            if (String.valueOf(row.get("created_at")).startsWith(month)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** An order's value: its total_amount when stored, else its copies at the user's copy price. */
    private static long orderAmount(Map<String, Object> visit, Map<String, Object> targets) {
        return visit.get("total_amount") != null ? number(visit.get("total_amount"))
                : number(visit.get("no_of_copies")) * number(targets.get("copy_price"));
    }

    /** Copies the user has ordered so far (the business year's target counts all of them). */
    private static long copiesOrdered(Map<String, Object> user) {
        long copies = 0;
        for (Map<String, Object> visit : Store.filter("activities", "user_id", user.get("id"))) {
            if ("true".equals(String.valueOf(visit.get("order_received")))) {
                copies += number(visit.get("no_of_copies"));
            }
        }
        return copies;
    }

    /** A card's keys and values, the values sent as text as the app reads them. */
    private static Map<String, Object> card(Object... keysAndValues) {
        Map<String, Object> card = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            card.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        return card;
    }

    private static long percent(long done, long target) {
        return target <= 0 ? 0 : done * 100 / target;
    }

    /** "Bonus" once the target is met, "Penalty" when behind the month's pace so far, else "Normal". */
    private static String eligibility(long done, long target) {
        LocalDate today = LocalDate.now();
        if (done >= target) {
            return "Bonus";
        }
        return done * today.lengthOfMonth() < target * today.getDayOfMonth() ? "Penalty" : "Normal";
    }

    /** Worked since the day started, until it closed or now, as HH:mm. */
    private static String workingHours(Map<String, Object> attendance) {
        LocalDateTime start = stamp(attendance.get("start_time"));
        LocalDateTime end = attendance.get("end_time") == null ? LocalDateTime.now() : stamp(attendance.get("end_time"));
        if (start == null || end == null) {
            return "00:00";
        }
        Duration worked = Duration.between(start, end);
        return String.format("%02d:%02d", worked.toHours(), worked.toMinutesPart());
    }

    /** The user's picture, or the plain one of stubs/files when the user has none. */
    private static String profilePicture(Map<String, Object> user) {
        String picture = user.get("profile_pic") == null ? "" : String.valueOf(user.get("profile_pic"));
        return picture.isEmpty() ? "https://portal.example/files/profile-default.png" : picture;
    }

    // ---- training progress ----

    /** The share of the trainings the user has completed, in whole percent. */
    private static Object trainingProgress(Map<String, Object> user) {
        long completed = 0;
        for (Map<String, Object> result : Store.filter("training_results", "user_id", user.get("id"))) {
            completed += Boolean.TRUE.equals(result.get("completed")) ? 1 : 0;
        }
        long progress = percent(completed, Store.table("trainings").size());
        return Reply.ok("Training progress", Map.of("training_progress", String.valueOf(progress)));
    }

    // ---- copies PDF ----

    /** The copies the user has ordered, school by school, against the target and the market. */
    private static Object copiesPdf(Req req, Map<String, Object> user) {
        Map<String, Long> bySchool = new LinkedHashMap<>();
        for (Map<String, Object> visit : Store.filter("activities", "user_id", user.get("id"))) {
            if ("true".equals(String.valueOf(visit.get("order_received")))) {
                Map<String, Object> school = Store.find("schools", "id", visit.get("school_id"));
                String name = school == null ? "School " + visit.get("school_id") : school.get("school_name") + " (" + school.get("school_id") + ")";
                bySchool.merge(name, number(visit.get("no_of_copies")), Long::sum);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (bySchool.isEmpty()) {
            reply.put("success", 0);
            reply.put("message", "No copies ordered yet");
            reply.put("url", "");
            return reply;
        }
        List<String> lines = new ArrayList<>();
        lines.add("Sales executive: " + user.get("name"));
        bySchool.forEach((school, copies) -> lines.add(school + ": " + copies + " copies"));
        lines.add("Total ordered: " + copiesOrdered(user) + " of a target of " + number(user.get("copies_target")) + " copies");
        lines.add("Total market: " + number(targets(user).get("market_copies")) + " copies");
        byte[] pdf = Pdf.make("Copies ordered till " + LocalDate.now(), lines);
        reply.put("success", 1);
        reply.put("message", "Copies report ready");
        reply.put("url", Store.putFile("copies_" + user.get("id") + "_" + System.nanoTime() + ".pdf", pdf, "application/pdf"));
        return reply;
    }

    // ---- app update ----

    /** The newest version of the package and the address of its APK, which this server hands out. */
    private static Object latestVersion(Req req) throws IOException {
        Map<String, Object> version = Store.find("app_versions", "package_name", req.text("package_name"));
        if (version == null) {
            return Reply.fail("Unknown package " + req.text("package_name"));
        }
        String file = version.get("package_name") + "-" + version.get("version_name") + ".apk";
        // The APK built here is a zip that holds only version.txt, with the version name and code
        // in it. Android installs only a package that has a manifest and compiled code, so this
        // file can be downloaded but not installed.
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.get("version_name") + " (" + version.get("version_code") + ")").getBytes());
            zip.closeEntry();
        }
        Store.putFile(file, apk.toByteArray(), "application/vnd.android.package-archive");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version_code", version.get("version_code"));
        data.put("app_download_url", "https://updates.example/files/" + file);
        return Reply.ok("Latest version", data);
    }

    private static long number(Object value) {
        try {
            return Math.round(Double.parseDouble(String.valueOf(value).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDateTime stamp(Object text) {
        try {
            return text == null ? null : LocalDateTime.parse(String.valueOf(text), Store.STAMP);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
