package stub;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * The working day: working zones and their routes (localities), starting the day (attendance), the
 * rules checked before closing it, and closing it. The day's targets come from the seed's
 * "day_rules"; what the user did comes from the activities, reports and journeys tables.
 * An attendance row holds user_id, date (yyyy-MM-dd), the posted locality (zone id) and area
 * (route id), start_time, and once closed end_time, kms_driven, description and restriction_flag.
 */
final class Days {
    /** The server's text for a working gap of more than two hours, which the app matches by its start. */
    static final String DELAY_MESSAGE = "છેલ્લી એકટીવીટી ઉમેર્યાને 2:00 કલાકથી વધુ સમય થઈ ગયો છે";
    private static final DateTimeFormatter[] DATES = {DateTimeFormatter.ofPattern("yyyy-M-d"),
            DateTimeFormatter.ofPattern("d-M-yyyy"), DateTimeFormatter.ofPattern("d/M/yyyy")};

    private Days() {
    }

    static void register() {
        portal("workingzone", Days::zones);
        portal("localitylist", Days::routes);
        portal("addlocality", Days::addRoute);
        portal("startattendance", Days::startDay);
        portal("enddayrules", Days::endDayRules);
        portal("endattendance", Days::closeDay);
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

    // ---- zones and routes ----

    private static Object zones(Req req, Map<String, Object> user) {
        List<Map<String, Object>> zones = new ArrayList<>();
        for (Map<String, Object> zone : Store.table("zones")) {
            zones.add(Map.of("id", zone.get("id"), "name", zone.get("name")));
        }
        return Reply.ok("Working zones", Map.of("zoneinfo", zones));
    }

    private static Object routes(Req req, Map<String, Object> user) {
        if (Store.find("zones", "id", req.get("w_id")) == null) {
            return Reply.fail("Please select a working zone");
        }
        List<Map<String, Object>> routes = new ArrayList<>();
        for (Map<String, Object> route : routesOf(req.get("w_id"))) {
            routes.add(Map.of("id", route.get("id"), "locality", route.get("name")));
        }
        return Reply.ok("Routes", Map.of("localityinfo", routes));
    }

    /** The zone's routes, and the routes stored without a zone (such as "Local"), which every zone has. */
    private static List<Map<String, Object>> routesOf(Object zoneId) {
        List<Map<String, Object>> routes = new ArrayList<>();
        for (Map<String, Object> route : Store.table("routes")) {
            if (route.get("zone_id") == null || Store.same(route.get("zone_id"), zoneId)) {
                routes.add(route);
            }
        }
        return routes;
    }

    /** locality is the new route's name, w_id its zone. */
    private static Object addRoute(Req req, Map<String, Object> user) {
        Map<String, Object> zone = Store.find("zones", "id", req.get("w_id"));
        String name = req.text("locality").trim();
        if (zone == null) {
            return Reply.fail("Please select a working zone");
        }
        if (name.isEmpty()) {
            return Reply.fail("Please enter the route name");
        }
        for (Map<String, Object> route : routesOf(zone.get("id"))) {
            if (String.valueOf(route.get("name")).equalsIgnoreCase(name)) {
                return Reply.fail("This route already exists in " + zone.get("name"));
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("zone_id", zone.get("id"));
        row.put("name", name);
        row.put("user_id", user.get("id"));
        Map<String, Object> route = Store.insert("routes", row);
        return Reply.ok("Route added successfully", Map.of("id", route.get("id"), "locality", name));
    }

    // ---- start the day ----

    /** locality is the zone id, area the route id. */
    private static Object startDay(Req req, Map<String, Object> user) {
        Map<String, Object> zone = Store.find("zones", "id", req.get("locality"));
        Map<String, Object> route = Store.find("routes", "id", req.get("area"));
        if (zone == null || route == null) {
            return Reply.fail("Please select a working zone and a route");
        }
        if (!routesOf(zone.get("id")).contains(route)) {
            return Reply.fail(route.get("name") + " is not a route of " + zone.get("name"));
        }
        if (Accounts.attendanceToday(user.get("id")) != null) {
            return Reply.fail("Attendance already marked for today");
        }
        YearMonth previous = YearMonth.now().minusMonths(1);
        if (!unreportedSchools(user, previous).isEmpty()) {
            return Reply.fail("You have not submitted all the reports for the previous month.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("date", LocalDate.now().toString());
        row.put("locality", zone.get("id"));
        row.put("area", route.get("id"));
        row.put("start_time", Store.now());
        Store.insert("attendance", row);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("alarm_time", rule("alarm_time"));
        return Reply.ok("Your day has started", data);
    }

    // ---- close the day ----

    private static Object endDayRules(Req req, Map<String, Object> user) {
        Map<String, Object> attendance = Accounts.attendanceToday(user.get("id"));
        if (attendance == null) {
            return Reply.fail("Please start your day first");
        }
        if (attendance.get("end_time") != null) {
            return Reply.fail("Your day is already closed");
        }
        LocalDate today = LocalDate.now();
        YearMonth month = YearMonth.from(today);
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> activitiesToday = new ArrayList<>();
        int activitiesThisMonth = 0;
        long collected = 0;
        long copies = 0;
        LocalDateTime lastActivity = stamp(attendance.get("start_time"));
        for (Map<String, Object> activity : Store.filter("activities", "user_id", user.get("id"))) {
            LocalDateTime created = stamp(activity.get("created_at"));
            if (created == null || !YearMonth.from(created).equals(month)) {
                continue;
            }
            activitiesThisMonth++;
            if (created.toLocalDate().equals(today)) {
                activitiesToday.add(activity);
                if ("true".equals(String.valueOf(activity.get("payment_received")))) {
                    collected += number(activity.get("amount"));
                }
                if ("true".equals(String.valueOf(activity.get("order_received")))) {
                    copies += number(activity.get("no_of_copies"));
                }
                if (created.isAfter(lastActivity)) {
                    lastActivity = created;
                }
            }
        }
        int schoolReports = 0;
        int sellerReports = 0;
        int reportsThisMonth = 0;
        for (Map<String, Object> report : Store.filter("reports", "user_id", user.get("id"))) {
            LocalDateTime created = stamp(report.get("created_at"));
            if (created == null || !YearMonth.from(created).equals(month)) {
                continue;
            }
            reportsThisMonth++;
            if (created.toLocalDate().equals(today)) {
                if (String.valueOf(report.get("form_type")).contains("seller")) {
                    sellerReports++;
                } else {
                    schoolReports++;
                }
            }
        }
        int journeysAddedToday = 0;
        int journeysThisMonth = 0;
        for (Map<String, Object> journey : Store.filter("journeys", "user_id", user.get("id"))) {
            LocalDateTime created = stamp(journey.get("created_at"));
            if (created != null && created.toLocalDate().equals(today)) {
                journeysAddedToday++;
            }
            LocalDate date = date(journey.get("date"));
            if (date != null && YearMonth.from(date).equals(month)) {
                journeysThisMonth++;
            }
        }
        Duration worked = Duration.between(stamp(attendance.get("start_time")), now);
        Duration required = hours(rule("daily_hours"));
        Duration remaining = worked.compareTo(required) >= 0 ? Duration.ZERO : required.minus(worked);
        long collectionTarget = number(rule("daily_collection"));

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_collection_amount", collected);
        data.put("book_order_copies", copies);
        data.put("working_time", hoursText(worked));
        data.put("Submitted Business Report", reportsThisMonth);
        data.put("Pending Business Report", unreportedSchools(user, month).size());
        data.put("total_parties_added", activitiesToday.size());
        data.put("total_djp_added", journeysAddedToday);
        data.put("school_report_today", schoolReports);
        data.put("seller_report_today", sellerReports);
        data.put("collection_target", String.valueOf(collectionTarget));
        data.put("remaining_collection", Math.max(0, collectionTarget - collected));
        data.put("remaining_parties", Math.max(0, number(rule("daily_activities")) - activitiesToday.size()));
        data.put("remaining_djp", remainingJourneys(user));
        data.put("monthly_djp_remaining", Math.max(0, number(rule("monthly_djp")) - journeysThisMonth));
        data.put("monthly_remaining_activity", Math.max(0, number(rule("monthly_activities")) - activitiesThisMonth));
        data.put("total_working_hours", hoursText(required));
        data.put("remaining_working_hours", hoursText(remaining));
        data.put("dealy_message", Duration.between(lastActivity, now).toMinutes() > 120
                ? DELAY_MESSAGE : "");
        return Reply.ok("Today's work details", data);
    }

    /** locality is the zone closed in, description a JSON object of expenses, restriction_flag "1" for a half day. */
    private static Object closeDay(Req req, Map<String, Object> user) {
        Map<String, Object> attendance = Accounts.attendanceToday(user.get("id"));
        if (attendance == null) {
            return Reply.fail("Please start your day first");
        }
        if (attendance.get("end_time") != null) {
            return Reply.fail("Your day is already closed");
        }
        if (Store.find("zones", "id", req.get("locality")) == null) {
            return Reply.fail("Please select a working zone");
        }
        if (!req.text("kms_driven").trim().matches("\\d+(\\.\\d+)?")) {
            return Reply.fail("Please enter the kms driven");
        }
        LocalDate today = LocalDate.now();
        if (today.equals(YearMonth.from(today).atEndOfMonth()) && !unreportedSchools(user, YearMonth.from(today)).isEmpty()) {
            return Reply.fail("You have not submitted all the reports for the this month.");
        }
        int remainingJourneys = remainingJourneys(user);
        if (remainingJourneys > 0) {
            Map<String, Object> reply = Reply.fail("You have not added required DJP for the next day.");
            reply.put("data", Map.of("remaining_djp", remainingJourneys));
            return reply;
        }
        attendance.put("end_time", Store.now());
        attendance.put("close_locality", req.text("locality"));
        attendance.put("kms_driven", req.text("kms_driven").trim());
        attendance.put("description", req.text("description"));
        attendance.put("restriction_flag", req.text("restriction_flag"));
        return Reply.ok("Your day is closed", "");
    }

    // ---- rules ----

    /** Schools the user visited in the month and has sent no report for in that month. */
    private static List<Object> unreportedSchools(Map<String, Object> user, YearMonth month) {
        List<Object> schools = new ArrayList<>();
        for (Map<String, Object> activity : Store.filter("activities", "user_id", user.get("id"))) {
            LocalDateTime created = stamp(activity.get("created_at"));
            Object school = activity.get("school_id");
            if (created == null || school == null || !YearMonth.from(created).equals(month) || schools.contains(String.valueOf(school))) {
                continue;
            }
            boolean reported = false;
            for (Map<String, Object> report : Store.filter("reports", "school_id", school)) {
                LocalDateTime sent = stamp(report.get("created_at"));
                reported |= Store.same(report.get("user_id"), user.get("id")) && sent != null && YearMonth.from(sent).equals(month);
            }
            if (!reported) {
                schools.add(String.valueOf(school));
            }
        }
        return schools;
    }

    /** Plan entries still needed for the next working day (Sunday is not one). */
    private static int remainingJourneys(Map<String, Object> user) {
        LocalDate next = LocalDate.now().plusDays(1);
        if (next.getDayOfWeek() == DayOfWeek.SUNDAY) {
            next = next.plusDays(1);
        }
        int planned = 0;
        for (Map<String, Object> journey : Store.filter("journeys", "user_id", user.get("id"))) {
            if (next.equals(date(journey.get("date")))) {
                planned++;
            }
        }
        return (int) Math.max(0, number(rule("next_day_djp")) - planned);
    }

    private static Object rule(String name) {
        List<Map<String, Object>> rules = Store.table("day_rules");
        return rules.isEmpty() ? null : rules.get(0).get(name);
    }

    private static long number(Object value) {
        try {
            return Math.round(Double.parseDouble(String.valueOf(value).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "HH:mm" as a duration. */
    private static Duration hours(Object text) {
        String[] parts = String.valueOf(text).split(":");
        return Duration.ofHours(Long.parseLong(parts[0])).plusMinutes(Long.parseLong(parts[1]));
    }

    private static String hoursText(Duration duration) {
        return String.format("%02d:%02d", duration.toHours(), duration.toMinutesPart());
    }

    private static LocalDateTime stamp(Object text) {
        try {
            return text == null ? null : LocalDateTime.parse(String.valueOf(text), Store.STAMP);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A plan date as the app sends or lists it (yyyy-MM-dd, or day first). */
    private static LocalDate date(Object text) {
        if (text == null) {
            return null;
        }
        String value = String.valueOf(text).trim();
        value = value.length() > 10 ? value.substring(0, 10) : value;
        for (DateTimeFormatter format : DATES) {
            try {
                return LocalDate.parse(value, format);
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }
}
