package stub;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * The daily journey plan: each user's planned school visits (table "journeys": user_id,
 * school_id, date as yyyy-MM-dd, alarm_time, created_at), listed a page at a time, added, edited
 * and deleted. The visit alarm time comes from the seed's journey_settings.
 */
final class Journeys {
    /** Entries per page of listwjp. */
    static final int PER_PAGE = 10;

    private Journeys() {
    }

    static void register() {
        portal("listwjp", Journeys::list);
        portal("addwjp", Journeys::add);
        portal("editwjp", Journeys::edit);
        portal("deletewjp", Journeys::delete);
    }

    private interface UserHandler {
        Object handle(Req req, Map<String, Object> user);
    }

    /** A portal path that answers only a signed-in user (id and api_token). */
    private static void portal(String path, UserHandler handler) {
        StubServer.route("portal.example", path, req -> {
            Map<String, Object> user = req.user();
            return user == null ? Reply.unauthorized() : handler.handle(req, user);
        });
    }

    /** The user's entries, the latest date first (then the latest added). */
    private static Object list(Req req, Map<String, Object> user) {
        List<Map<String, Object>> rows = Store.filter("journeys", "user_id", user.get("id"));
        rows.sort(Comparator.comparing((Map<String, Object> row) -> String.valueOf(row.get("date")))
                .thenComparingLong(row -> Long.parseLong(String.valueOf(row.get("id")))).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(req.text("page").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int lastPage = Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE);
        int first = (page - 1) * PER_PAGE;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(Math.min(first, rows.size()), Math.min(first + PER_PAGE, rows.size()))) {
            items.add(item(row));
        }
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("current_page", page);
        pagination.put("last_page", lastPage);
        pagination.put("per_page", PER_PAGE);
        pagination.put("total", rows.size());
        // As a paginator sends them: none (left out) for an empty page.
        if (!items.isEmpty()) {
            pagination.put("from", first + 1);
            pagination.put("to", first + items.size());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("journeyinfo", items);
        data.put("paginationData", pagination);
        return Reply.ok("Journey plan list", data);
    }

    /**
     * One entry as listwjp sends it. Upcoming dates are "Upcoming"; from its date on, an entry whose
     * school the user visited that day is "Completed" (sign "Done"); a past one without a visit is
     * "Missed" (sign "Not"); today's without a visit yet is "Today".
     */
    private static Map<String, Object> item(Map<String, Object> row) {
        Map<String, Object> school = Store.find("schools", "id", row.get("school_id"));
        String date = String.valueOf(row.get("date"));
        String today = LocalDate.now().toString();
        boolean visited = false;
        for (Map<String, Object> visit : Store.filter("activities", "user_id", row.get("user_id"))) {
            if (Store.same(visit.get("school_id"), row.get("school_id")) && String.valueOf(visit.get("meeting_date_time")).startsWith(date)) {
                visited = true;
            }
        }
        String status;
        String sign;
        if (date.compareTo(today) > 0) {
            status = "Upcoming";
            sign = "";
        } else if (visited) {
            status = "Completed";
            sign = "Done";
        } else if (date.equals(today)) {
            status = "Today";
            sign = "";
        } else {
            status = "Missed";
            sign = "Not";
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", row.get("id"));
        item.put("school_id", row.get("school_id"));
        item.put("school_name", school == null ? "" : school.get("school_name"));
        item.put("location", school == null ? "" : school.getOrDefault("address", ""));
        item.put("status", status);
        item.put("date", date);
        item.put("alarm_time", row.get("alarm_time"));
        item.put("sign", sign);
        return item;
    }

    private static Object add(Req req, Map<String, Object> user) {
        String problem = check(req, user, null);
        if (problem != null) {
            return Reply.fail(problem);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("school_id", req.text("school_id").trim());
        row.put("date", req.text("date").trim());
        row.put("alarm_time", alarmTime());
        Map<String, Object> stored = Store.insert("journeys", row);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", stored.get("id"));
        data.put("alarm_time", stored.get("alarm_time"));
        return Reply.ok("Journey plan added successfully", data);
    }

    private static Object edit(Req req, Map<String, Object> user) {
        Map<String, Object> row = own(user, req.text("jp_id").trim());
        if (row == null) {
            return Reply.fail("Journey plan entry not found");
        }
        LocalDate today = LocalDate.now();
        String date = String.valueOf(row.get("date"));
        if (date.compareTo(today.plusDays(1).toString()) <= 0) {
            return Reply.fail("Entries of today, tomorrow or earlier can not be edited");
        }
        String problem = check(req, user, row);
        if (problem != null) {
            return Reply.fail(problem);
        }
        row.put("school_id", req.text("school_id").trim());
        row.put("date", req.text("date").trim());
        return Reply.ok("Journey plan updated successfully", "");
    }

    /** jp_id is the list of ids as the app writes it, for example "[12, 15]". */
    private static Object delete(Req req, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : req.text("jp_id").replaceAll("[\\[\\]\\s]", "").split(",")) {
            Map<String, Object> row = own(user, id);
            if (row != null) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return Reply.fail("No journey plan entries to delete");
        }
        Store.table("journeys").removeAll(rows);
        return Reply.ok(rows.size() + " journey plan entries deleted", "");
    }

    /** The user's own entry with this id, or null. */
    private static Map<String, Object> own(Map<String, Object> user, String id) {
        Map<String, Object> row = Store.find("journeys", "id", id);
        return row != null && Store.same(row.get("user_id"), user.get("id")) ? row : null;
    }

    /** Why the posted school_id and date can't be planned (null when they can); editing skips its own entry. */
    private static String check(Req req, Map<String, Object> user, Map<String, Object> editing) {
        String schoolId = req.text("school_id").trim();
        if (Store.find("schools", "id", schoolId) == null) {
            return "Please select a school";
        }
        LocalDate date;
        try {
            date = LocalDate.parse(req.text("date").trim());
        } catch (DateTimeParseException e) {
            return "Please select a date";
        }
        if (date.isBefore(LocalDate.now())) {
            return "A journey plan can not be added for a past date";
        }
        for (Map<String, Object> row : Store.filter("journeys", "user_id", user.get("id"))) {
            if (row != editing && Store.same(row.get("school_id"), schoolId) && Store.same(row.get("date"), date)) {
                return "This school is already in your plan for that date";
            }
        }
        return null;
    }

    /** The visit alarm time set for new entries (HH:mm:ss). */
    private static Object alarmTime() {
        Map<String, Object> settings = Store.find("journey_settings", "id", 1);
        return settings == null ? null : settings.get("alarm_time");
    }
}
