package stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Visits (the app's "activities"): the schools and meeting persons the visit form offers, adding
 * and editing a visit, the visit history by year range (paged), adding a meeting person, the
 * dashboard's count lists and the payment receipts. A visit is a row of "activities" holding the
 * posted fields plus user_id and created_at; a payment gets a receipt number and a receipt PDF made
 * from the stored payment, served at its pdf_url.
 */
final class Visits {
    static final int PER_PAGE = 10;
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] POSTED = {"school_id", "reason", "person_id", "current_location", "meeting_date_time",
            "order_received", "no_of_copies", "payment_received", "amount", "payment_type", "aso_id", "se_id", "s_star",
            "location", "latitude", "longitude"};

    private Visits() {
    }

    static void register() {
        for (Map<String, Object> visit : Store.table("activities")) {
            if (paid(visit)) {
                receipt(visit);
            }
        }
        StubServer.route("portal.example", "activity", Visits::formLists);
        StubServer.route("portal.example", "addnewactivity", Visits::add);
        StubServer.route("portal.example", "editactivity", Visits::edit);
        StubServer.route("portal.example", "taskhistory", Visits::history);
        StubServer.route("portal.example", "addperson", Visits::addPerson);
        StubServer.route("portal.example", "dashboardactivitylist", Visits::countList);
    }

    /** The schools, their meeting persons and the user's ASO (when the user has one). */
    private static Object formLists(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        List<Map<String, Object>> schools = new ArrayList<>();
        List<Map<String, Object>> persons = new ArrayList<>();
        for (Map<String, Object> school : Store.table("schools")) {
            schools.add(map("id", school.get("id"), "school_name", school.get("school_name"), "school_id", school.get("school_id"),
                    "school_address", school.getOrDefault("address", "null"), "star", school.getOrDefault("star", "0")));
            for (Map<String, Object> person : Store.filter("persons", "school_id", school.get("id"))) {
                persons.add(person(person));
            }
        }
        Map<String, Object> data = map("schoolinfo", schools, "personinfo", persons);
        Map<String, Object> aso = Store.find("asos", "user_id", user.get("id"));
        if (aso != null) {
            data.put("aso", map("id", aso.get("id"), "name", aso.get("name")));
        }
        return Reply.ok("Activity list", data);
    }

    private static Object add(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        String error = invalid(req, user);
        if (error != null) {
            return Reply.fail(error);
        }
        Map<String, Object> row = map("user_id", user.get("id"), "form_type", "Activity", "form_id", "-", "read_status", "0", "read_by", "");
        Map<String, Object> visit = Store.insert("activities", posted(req, row));
        saved(visit);
        List<Map<String, Object>> remaining = remainingPlan(user.get("id"));
        Map<String, Object> data = map("remaining_activity", remaining.size());
        if (!remaining.isEmpty()) {
            Map<String, Object> next = remaining.get(0);
            Map<String, Object> school = Store.find("schools", "id", next.get("school_id"));
            data.put("next_djp", map("id", next.get("id"), "school_name", text(school, "school_name"), "location", text(school, "address"),
                    "date", next.get("date"), "alarm_time", text(next, "alarm_time")));
        }
        return Reply.ok("Activity added successfully", data);
    }

    private static Object edit(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        Map<String, Object> visit = Store.find("activities", "id", req.get("task_id"));
        if (visit == null || !Store.same(visit.get("user_id"), user.get("id"))) {
            return Reply.fail("Activity not found");
        }
        String error = invalid(req, user);
        if (error != null) {
            return Reply.fail(error);
        }
        posted(req, visit);
        if (!paid(visit)) {
            visit.remove("receiptno");
            visit.remove("pdf_url");
        }
        saved(visit);
        return Reply.ok("Activity updated successfully", "");
    }

    /** The rules a real server checks before it stores a visit; null when the visit may be stored. */
    private static String invalid(Req req, Map<String, Object> user) {
        Map<String, Object> school = Store.find("schools", "id", req.get("school_id"));
        if (school == null) {
            return "Please select a valid school";
        }
        Map<String, Object> person = Store.find("persons", "id", req.get("person_id"));
        if (person == null || !Store.same(person.get("school_id"), school.get("id"))) {
            return "The meeting person does not belong to this school";
        }
        if (req.text("reason").trim().isEmpty()) {
            return "The reason field is required";
        }
        if (stamp(req.get("meeting_date_time")) == null) {
            return "The meeting date time is not a valid date";
        }
        if ("true".equals(req.get("order_received")) && number(req.get("no_of_copies")) < 1) {
            return "The number of copies must be at least 1";
        }
        if ("true".equals(req.get("payment_received"))
                && (number(req.get("amount")) < 1 || !List.of("Cash", "Cheque", "DD").contains(req.text("payment_type")))) {
            return "Please enter a valid amount and payment type";
        }
        Map<String, Object> aso = Store.find("asos", "user_id", user.get("id"));
        if (req.get("aso_id") != null && (aso == null || !Store.same(aso.get("id"), req.get("aso_id")))) {
            return "The selected ASO does not work with you";
        }
        if (req.get("se_id") != null && !Store.same(user.get("id"), req.get("se_id"))) {
            return "The selected SE is not you";
        }
        return null;
    }

    /** Copies the posted visit fields into row (the date in the stored form) and returns it. */
    private static Map<String, Object> posted(Req req, Map<String, Object> row) {
        for (String field : POSTED) {
            row.remove(field);
            if (req.get(field) != null) {
                row.put(field, req.get(field));
            }
        }
        row.put("meeting_date_time", stamp(req.get("meeting_date_time")));
        return row;
    }

    /** After a visit is stored: the school takes the visit's star, and a payment gets its receipt. */
    static void saved(Map<String, Object> visit) {
        Map<String, Object> school = Store.find("schools", "id", visit.get("school_id"));
        if (school != null && visit.get("s_star") != null) {
            school.put("star", visit.get("s_star"));
        }
        if (paid(visit)) {
            receipt(visit);
        }
    }

    /** Makes the receipt PDF of a paid visit from its stored payment and serves it at pdf_url. */
    private static void receipt(Map<String, Object> visit) {
        visit.putIfAbsent("receiptno", String.format("RCPT%05d", Long.parseLong(String.valueOf(visit.get("id")))));
        Map<String, Object> school = Store.find("schools", "id", visit.get("school_id"));
        Map<String, Object> person = Store.find("persons", "id", visit.get("person_id"));
        Map<String, Object> user = Store.find("users", "id", visit.get("user_id"));
        byte[] pdf = Pdf.make("Payment Receipt", List.of(
                "Receipt No: " + visit.get("receiptno"),
                "Date: " + visit.get("meeting_date_time"),
                "School: " + text(school, "school_name") + " (" + text(school, "school_id") + ")",
                "Received from: " + text(person, "name"),
                "Amount: Rs. " + visit.get("amount"),
                "Payment type: " + visit.get("payment_type"),
                "Received by: " + text(user, "name")));
        visit.put("pdf_url", Store.putFile("receipt_" + visit.get("receiptno") + ".pdf", pdf, "application/pdf"));
    }

    /** The user's visits whose meeting year lies in the posted range "from-to", newest first, a page at a time. */
    private static Object history(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        String[] years = req.text("date").split("-");
        int from = (int) number(years[0]);
        int to = years.length > 1 ? (int) number(years[1]) : from;
        List<Map<String, Object>> visits = new ArrayList<>();
        for (Map<String, Object> visit : mine(user)) {
            LocalDateTime when = meeting(visit);
            if (when != null && when.getYear() >= from && when.getYear() <= to) {
                visits.add(visit);
            }
        }
        visits.sort(Comparator.comparing((Map<String, Object> visit) -> String.valueOf(visit.get("meeting_date_time")))
                .thenComparing(visit -> number(String.valueOf(visit.get("id")))).reversed());
        int page = (int) Math.max(1, number(req.get("page")));
        int lastPage = Math.max(1, (visits.size() + PER_PAGE - 1) / PER_PAGE);
        int start = Math.min(visits.size(), (page - 1) * PER_PAGE);
        int end = Math.min(visits.size(), start + PER_PAGE);
        List<Map<String, Object>> taskinfo = new ArrayList<>();
        for (Map<String, Object> visit : visits.subList(start, end)) {
            taskinfo.add(row(visit));
        }
        Map<String, Object> pagination = map("current_page", page, "last_page", String.valueOf(lastPage), "per_page", PER_PAGE,
                "total", visits.size(), "from", start < end ? start + 1 : 0, "to", end);
        return Reply.ok("Task history", map("taskinfo", taskinfo, "paginationData", pagination));
    }

    /**
     * The rows behind a dashboard count card, from the user's visits created this month (the rows
     * the dashboard counts): "Visit" all of them, "Collection" those with a payment, "Order" those
     * with an order (valued as the dashboard values it: its total_amount, else its copies at the
     * user's copy price), "Live" the latest visit of each school of the user's zone, "Journey" those
     * made to a school of that day's journey plan.
     */
    private static Object countList(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        String type = req.text("type");
        String month = YearMonth.now().toString();
        Map<String, Object> targets = Store.find("dashboard_targets", "user_id", user.get("id"));
        Map<Object, Map<String, Object>> latestBySchool = new LinkedHashMap<>();
        List<Map<String, Object>> listinfo = new ArrayList<>();
        for (Map<String, Object> visit : mine(user)) {
            String when = String.valueOf(visit.get("meeting_date_time"));
            if (!String.valueOf(visit.get("created_at")).startsWith(month) || meeting(visit) == null) {
                continue;
            }
            Map<String, Object> row = row(visit);
            switch (type) {
                case "Visit":
                    listinfo.add(row);
                    break;
                case "Collection":
                    if (paid(visit)) {
                        listinfo.add(row);
                    }
                    break;
                case "Order":
                    if (ordered(visit)) {
                        long copies = number(String.valueOf(visit.get("no_of_copies")));
                        long price = number(text(targets, "copy_price"));
                        row.put("order_id", visit.get("id"));
                        row.put("total_amount", visit.get("total_amount") != null ? number(text(visit, "total_amount")) : copies * Math.max(0, price));
                        listinfo.add(row);
                    }
                    break;
                case "Live":
                    Map<String, Object> school = Store.find("schools", "id", visit.get("school_id"));
                    if (school != null && Store.same(school.get("zone_id"), user.get("working_zone"))) {
                        latestBySchool.remove(String.valueOf(visit.get("school_id")));
                        latestBySchool.put(String.valueOf(visit.get("school_id")), row);
                    }
                    break;
                case "Journey":
                    for (Map<String, Object> plan : Store.filter("journeys", "user_id", user.get("id"))) {
                        if (Store.same(plan.get("school_id"), visit.get("school_id")) && when.startsWith(String.valueOf(plan.get("date")))) {
                            listinfo.add(row);
                            break;
                        }
                    }
                    break;
                default:
                    return Reply.fail("Unknown list type");
            }
        }
        listinfo.addAll(latestBySchool.values());
        return Reply.ok(type + " list", map("listinfo", listinfo));
    }

    /** Adds a meeting person to a school; the form lists offer the person from then on. */
    private static Object addPerson(Req req) {
        Map<String, Object> user = req.user();
        if (user == null) {
            return Reply.unauthorized();
        }
        Map<String, Object> school = Store.find("schools", "id", req.get("school_id"));
        if (school == null) {
            return Reply.fail("Please select a valid school");
        }
        String name = req.text("name").trim();
        String mobile = req.text("mobile").trim();
        String designation = req.text("designation").trim();
        if (name.isEmpty() || designation.isEmpty()) {
            return Reply.fail("The name and designation fields are required");
        }
        if (!mobile.matches("\\d{10}")) {
            return Reply.fail("The mobile number must be 10 digits");
        }
        for (Map<String, Object> person : Store.filter("persons", "school_id", school.get("id"))) {
            if (Store.same(person.get("mobile"), mobile)) {
                return Reply.fail("This mobile number is already added for the school");
            }
        }
        Map<String, Object> person = Store.insert("persons", map("school_id", school.get("id"), "name", name, "mobile", mobile,
                "designation", designation, "user_id", user.get("id")));
        return Reply.ok("Meeting person added successfully", person(person));
    }

    /** One visit as the list screens read it; an order or payment adds its own keys. */
    private static Map<String, Object> row(Map<String, Object> visit) {
        Map<String, Object> school = Store.find("schools", "id", visit.get("school_id"));
        Map<String, Object> person = Store.find("persons", "id", visit.get("person_id"));
        Map<String, Object> row = map("id", visit.get("id"), "form_type", visit.getOrDefault("form_type", "Activity"),
                "form_id", visit.getOrDefault("form_id", "-"), "school_id", number(String.valueOf(visit.get("school_id"))),
                "school_name", text(school, "school_name"), "reason", text(visit, "reason"), "meeting_person_name", text(person, "name"),
                "meeting_person_mobile", text(person, "mobile"), "meeting_person_designation", text(person, "designation"),
                "meeting_date_time", visit.get("meeting_date_time"), "current_location", text(visit, "current_location"),
                "location", text(visit, "location"), "created_at", visit.get("created_at"), "person_id", text(visit, "person_id"),
                "read_status", visit.getOrDefault("read_status", "0"), "read_by", text(visit, "read_by"), "s_star", visit.getOrDefault("s_star", "0"));
        if (ordered(visit)) {
            row.put("order_received", "true");
            row.put("no_of_copies", visit.get("no_of_copies"));
            row.put("total_books", visit.get("no_of_copies"));
        } else if (paid(visit)) {
            row.put("payment_received", "true");
            row.put("amount", visit.get("amount"));
            row.put("receiptno", visit.get("receiptno"));
            row.put("payment_type", visit.get("payment_type"));
            row.put("pdf_url", visit.get("pdf_url"));
        }
        return row;
    }

    /** Today's journey plan entries of the user whose school has no visit today, earliest first. */
    private static List<Map<String, Object>> remainingPlan(Object userId) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> remaining = new ArrayList<>();
        for (Map<String, Object> plan : Store.filter("journeys", "user_id", userId)) {
            boolean visited = false;
            for (Map<String, Object> visit : Store.filter("activities", "user_id", userId)) {
                visited |= Store.same(visit.get("school_id"), plan.get("school_id"))
                        && String.valueOf(visit.get("meeting_date_time")).startsWith(today);
            }
            if (today.equals(String.valueOf(plan.get("date"))) && !visited) {
                remaining.add(plan);
            }
        }
        remaining.sort(Comparator.comparing(plan -> text(plan, "alarm_time")));
        return remaining;
    }

    private static List<Map<String, Object>> mine(Map<String, Object> user) {
        return Store.filter("activities", "user_id", user.get("id"));
    }

    private static Map<String, Object> person(Map<String, Object> person) {
        return map("id", person.get("id"), "name", person.get("name"), "school_id", person.get("school_id"),
                "mobile", person.get("mobile"), "designation", person.get("designation"));
    }

    static boolean paid(Map<String, Object> visit) {
        return "true".equals(visit.get("payment_received"));
    }

    static boolean ordered(Map<String, Object> visit) {
        return "true".equals(visit.get("order_received"));
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" in the stored form "yyyy-MM-dd HH:mm:ss"; null otherwise. */
    static String stamp(String value) {
        for (DateTimeFormatter format : new DateTimeFormatter[]{Store.STAMP, MINUTES}) {
            try {
                return LocalDateTime.parse(String.valueOf(value), format).format(Store.STAMP);
            } catch (DateTimeParseException ignored) {
                // tries the next form
            }
        }
        return null;
    }

    /** When the visit's meeting was, or null when its date is not in the stored form. */
    private static LocalDateTime meeting(Map<String, Object> visit) {
        String value = stamp(String.valueOf(visit.get("meeting_date_time")));
        return value == null ? null : LocalDateTime.parse(value, Store.STAMP);
    }

    private static long number(String value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String text(Map<String, Object> row, String field) {
        return row == null || row.get(field) == null ? "" : String.valueOf(row.get(field));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
