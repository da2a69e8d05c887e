/*
 * Answers portal requests from signed-in users with report data. For a given month, or for the
 * current month on the status path, it lists the reports filed, matched to a month by the yyyy-MM
 * prefix of created_at, and the zone's schools that have none. It also lists every report with a
 * newly made PDF stored as a file, and the starred schools with the user and contact from their
 * latest starring visit. Finally, it adds or replaces a school capacity, keyed by school, standard
 * and publication.
 */
package stub;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Report lists and status computed from the business reports the app submitted (table "reports":
 * user_id, school_id, form_type, created_at, contact_id and the form's figures), the
 * business-report PDFs, star schools (from the schools' star flags and the visits that set them)
 * and school capacities.
 * A user's schools are the schools of the user's working zone.
 */
final class ReportLists {
    /** The status list's period date, which the app parses as dd-MM-yyyy. */
    private static final DateTimeFormatter PERIOD = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private ReportLists() {
    }

    static void register() {
        portal("list-report", ReportLists::listReport);
        portal("submit-notsumbit-schoollist", ReportLists::status);
        StubServer.route("portal.example", "business_report_stats", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                // The app reads business_report before it checks success.
                Map<String, Object> reply = Reply.unauthorized();
                reply.put("business_report", "");
                return reply;
            }
            return businessReports(user);
        });
        portal("starschools", (req, user) -> starSchools());
        portal("addcapacity", ReportLists::addCapacity);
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
        Object value = row == null ? null : row.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static List<Map<String, Object>> zoneSchools(Map<String, Object> user) {
        return Store.filter("schools", "zone_id", user.get("working_zone"));
    }

    /** The user's reports created in the given month, oldest first. */
    private static List<Map<String, Object>> reportsIn(Map<String, Object> user, YearMonth month) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> report : Store.filter("reports", "user_id", user.get("id"))) {
            if (text(report, "created_at").startsWith(month.toString())) {
                rows.add(report);
            }
        }
        rows.sort(Comparator.comparingLong(row -> Long.parseLong(text(row, "id"))));
        return rows;
    }

    /** The schools of the user's zone for which none of the given reports was filed. */
    private static List<Map<String, Object>> notSubmitted(Map<String, Object> user, List<Map<String, Object>> reports) {
        List<Map<String, Object>> schools = new ArrayList<>();
        for (Map<String, Object> school : zoneSchools(user)) {
            boolean filed = false;
            for (Map<String, Object> report : reports) {
                filed |= Store.same(report.get("school_id"), school.get("id"));
            }
            if (!filed) {
                schools.add(school);
            }
        }
        return schools;
    }

    /** The report's contact (a meeting person of the school): name and mobile. */
    private static String[] contact(Map<String, Object> report) {
        Map<String, Object> person = Store.find("persons", "id", report.get("contact_id"));
        return new String[]{text(person, "name"), text(person, "mobile")};
    }

    /** The month's submitted reports and the zone's schools without one (month 1-12, year yyyy). */
    private static Object listReport(Req req, Map<String, Object> user) {
        YearMonth month;
        try {
            month = YearMonth.of(Integer.parseInt(req.text("year").trim()), Integer.parseInt(req.text("month").trim()));
        } catch (RuntimeException e) {
            return Reply.fail("Invalid month or year");
        }
        List<Map<String, Object>> reports = reportsIn(user, month);
        List<Map<String, Object>> submitted = new ArrayList<>();
        for (Map<String, Object> report : reports) {
            Map<String, Object> school = Store.find("schools", "id", report.get("school_id"));
            String[] contact = contact(report);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("form_type", text(report, "form_type"));
            row.put("form_id", text(report, "id"));
            row.put("school_name", text(school, "school_name"));
            if (report.get("biz_confirm_date") != null) {
                row.put("biz_confirm_date", text(report, "biz_confirm_date"));
            }
            row.put("address", text(school, "address"));
            row.put("created_at", text(report, "created_at"));
            row.put("contact_person", contact[0]);
            row.put("contact_number", contact[1]);
            submitted.add(row);
        }
        List<Map<String, Object>> missing = new ArrayList<>();
        for (Map<String, Object> school : notSubmitted(user, reports)) {
            missing.add(Map.of("school_id", text(school, "school_id"), "school_name", text(school, "school_name")));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        // When the zone has any school, each one lands in either the submitted or the
        // not-submitted list, so a failure here only happens for a zone with no schools and no
        // reports that month.
        boolean empty = submitted.isEmpty() && missing.isEmpty();
        reply.put("success", empty ? "0" : "1");
        reply.put("message", empty ? "No Data Found" : "Report list");
        reply.put("submitted school", submitted);
        reply.put("notsubmitted school", missing);
        return reply;
    }

    /** This month's status: the reports filed and the zone's schools still without one. */
    private static Object status(Req req, Map<String, Object> user) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> reports = reportsIn(user, YearMonth.from(today));
        List<Map<String, Object>> submitted = new ArrayList<>();
        for (Map<String, Object> report : reports) {
            Map<String, Object> school = Store.find("schools", "id", report.get("school_id"));
            submitted.add(statusRow(school, text(report, "created_at"), text(report, "form_type"), text(report, "id")));
        }
        List<Map<String, Object>> missing = new ArrayList<>();
        for (Map<String, Object> school : notSubmitted(user, reports)) {
            missing.add(statusRow(school, "", "no submission", ""));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", "1");
        reply.put("date", today.format(PERIOD));
        reply.put("message", "Report status for " + YearMonth.from(today));
        reply.put("submitted school", submitted);
        reply.put("notsubmitted school", missing);
        return reply;
    }

    private static Map<String, Object> statusRow(Map<String, Object> school, String createdAt, String formType, String formId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("school_id", text(school, "school_id"));
        row.put("school_name", text(school, "school_name"));
        row.put("created_at", createdAt);
        row.put("form_type", formType);
        row.put("form_id", formId);
        return row;
    }

    /** Every report the user filed, newest first, each with a PDF made from the form as it stands. */
    private static Object businessReports(Map<String, Object> user) {
        List<Map<String, Object>> reports = Store.filter("reports", "user_id", user.get("id"));
        reports.sort(Comparator.comparingLong((Map<String, Object> row) -> Long.parseLong(text(row, "id"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> report : reports) {
            Map<String, Object> school = Store.find("schools", "id", report.get("school_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("school_name", text(school, "school_name"));
            row.put("form_type", text(report, "form_type"));
            row.put("created_at", text(report, "created_at"));
            row.put("pdf_url", Store.putFile("business_report_" + report.get("id") + ".pdf", pdf(user, school, report), "application/pdf"));
            rows.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", rows.isEmpty() ? "0" : "1");
        reply.put("message", rows.isEmpty() ? "No business report submitted yet" : "Business reports");
        reply.put("business_report", rows);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value instanceof List ? (List<Map<String, Object>>) value : List.of();
    }

    /** The form as it stands: school, sender, contact and its figures per standard or publication. */
    private static byte[] pdf(Map<String, Object> user, Map<String, Object> school, Map<String, Object> report) {
        String[] contact = contact(report);
        List<String> lines = new ArrayList<>(List.of(
                "School: " + text(school, "school_name") + " (" + text(school, "school_id") + ")",
                "Submitted by: " + text(user, "name") + " on " + text(report, "created_at"),
                "Contact: " + contact[0] + " " + contact[1]));
        for (Map<String, Object> standard : list(report.get("std_details"))) {
            lines.add(text(standard, "std_name") + ": students " + text(standard, "number_of_students")
                    + ", Alankar books " + text(standard, "alankar_books_order") + ", other books " + text(standard, "other_books_order"));
        }
        if (!text(report, "alankar_turn_over").isEmpty()) {
            lines.add("Alankar turn over: " + text(report, "alankar_turn_over"));
        }
        for (Map<String, Object> publication : list(report.get("publication_detail"))) {
            lines.add(text(publication, "publication_name") + ": turn over " + text(publication, "turn_over")
                    + ", copies " + text(publication, "turn_over_qty"));
        }
        lines.add("Challenges: " + text(report, "challenges"));
        lines.add("Solutions: " + text(report, "solutions"));
        return Pdf.make("Business report - " + text(report, "form_type"), lines);
    }

    /**
     * Star schools: the schools whose star flag is set (the latest visit's s_star), each with the
     * sales executive of the latest visit that starred it (or of the school's zone) and the person
     * met on that visit (or the school's first meeting person).
     */
    private static Object starSchools() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> school : Store.table("schools")) {
            if (!"1".equals(text(school, "star"))) {
                continue;
            }
            Map<String, Object> visit = null;
            for (Map<String, Object> activity : Store.filter("activities", "school_id", school.get("id"))) {
                if ("1".equals(text(activity, "s_star"))
                        && (visit == null || Long.parseLong(text(activity, "id")) > Long.parseLong(text(visit, "id")))) {
                    visit = activity;
                }
            }
            Map<String, Object> member = visit == null ? Store.find("users", "working_zone", school.get("zone_id"))
                    : Store.find("users", "id", visit.get("user_id"));
            Map<String, Object> person = visit == null ? null : Store.find("persons", "id", visit.get("person_id"));
            if (person == null) {
                person = Store.find("persons", "school_id", school.get("id"));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", text(school, "id"));
            row.put("school_id", text(school, "school_id"));
            row.put("school_name", text(school, "school_name"));
            row.put("member_id", text(member, "id"));
            row.put("member_name", text(member, "name"));
            row.put("person_id", text(person, "id"));
            row.put("person_name", text(person, "name"));
            row.put("person_mobile", text(person, "mobile"));
            row.put("person_designation", text(person, "designation"));
            rows.add(row);
        }
        return Reply.ok(rows.isEmpty() ? "No star school found" : "Star schools", Map.of("schoolinfo", rows));
    }

    /** Adds (or, for the same school, standard and publication, replaces) a school's capacity. */
    private static Object addCapacity(Req req, Map<String, Object> user) {
        Map<String, Object> school = Store.find("schools", "id", req.get("school_id"));
        Map<String, Object> standard = Store.find("standards", "id", req.get("standard_id"));
        Map<String, Object> publication = Store.find("publications", "id", req.get("p_id"));
        if (school == null || standard == null || publication == null) {
            return Reply.fail("Please select a valid school, standard and publication");
        }
        int students;
        int books;
        try {
            students = Integer.parseInt(req.text("no_of_students").trim());
            books = Integer.parseInt(req.text("no_of_books").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("Number of students and books must be numbers");
        }
        if (students <= 0 || books <= 0) {
            return Reply.fail("Number of students and books must be more than 0");
        }
        for (Map<String, Object> row : Store.filter("capacities", "school_id", school.get("id"))) {
            if (Store.same(row.get("standard_id"), standard.get("id")) && Store.same(row.get("p_id"), publication.get("id"))) {
                row.put("no_of_students", students);
                row.put("no_of_books", books);
                row.put("user_id", user.get("id"));
                return Reply.ok("School capacity updated successfully", row);
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.get("id"));
        row.put("school_id", school.get("id"));
        row.put("standard_id", standard.get("id"));
        row.put("p_id", publication.get("id"));
        row.put("no_of_students", students);
        row.put("no_of_books", books);
        return Reply.ok("School capacity added successfully", Store.insert("capacities", row));
    }
}
