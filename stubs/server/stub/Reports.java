package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Business reports: the school, classes and seller forms (new, earlier form of a school, view,
 * edit with the edit-period check), the contacts of a school, and publishers, books and their
 * figures per standard.
 *
 * Each form is a row of table "reports": user_id, school_id, form_type ("school report",
 * "classes report" or "seller report", the names the app sends to report-detail), created_at,
 * contact_id, challenges, solutions, previous_date, next_target_per, and the figures:
 * std_details (list of {std_name, number_of_students, selection_books, alankar_books_order,
 * other_books_order, publication_id[], publication_name[], publication_qty[]}) for school and
 * classes forms, alankar_turn_over and publication_detail (list of {publication_id,
 * publication_name, turn_over, turn_over_qty}) for seller forms. One form of a type is taken per
 * school and month (the period); it can be edited within that month. A new form also records its
 * visit in table "activities" (the fields addnewactivity posts, with form_id and form_type).
 */
final class Reports {
    private static final Gson GSON = new Gson();
    private static final String SCHOOL = "school report";
    private static final String CLASSES = "classes report";
    private static final String SELLER = "seller report";

    private Reports() {
    }

    static void register() {
        portal("getpublication", (req, user) -> Reply.ok("Publication list", Map.of("publcationinfo", names("publications"))));
        portal("publication", (req, user) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("publcationinfo", names("publications"));
            data.put("bookinfo", names("books"));
            return Reply.ok("Publication and book list", data);
        });
        portal("addpublication", (req, user) -> addName(req, user, "publications", "Publisher"));
        portal("addbook", (req, user) -> addName(req, user, "books", "Book"));
        portal("addpublicationinfo", Reports::addPublicationInfo);
        portal("contectpersonlist", Reports::contacts);
        portal("report-detail", Reports::reportDetail);
        portal("schoolform", (req, user) -> submit(req, user, SCHOOL));
        portal("classesform", (req, user) -> submit(req, user, CLASSES));
        portal("sellerform", (req, user) -> submit(req, user, SELLER));
        portal("view-school-form", (req, user) -> view(req, user, SCHOOL));
        portal("view-classes-form", (req, user) -> view(req, user, CLASSES));
        portal("view-seller-form", (req, user) -> view(req, user, SELLER));
        portal("check-date", Reports::checkDate);
        portal("edit-school-form", (req, user) -> edit(req, user, SCHOOL));
        portal("edit-classes-form", (req, user) -> edit(req, user, CLASSES));
        portal("seller-edit-report", (req, user) -> edit(req, user, SELLER));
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

    /** A whole number from a stored or posted value ("40", 40, 40.0); 0 when it is none. */
    private static long number(Object value) {
        try {
            return Math.round(Double.parseDouble(String.valueOf(value).trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static boolean isNumber(String value) {
        return value.trim().matches("\\d+(\\.\\d+)?");
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparingLong(row -> number(row.get("id"))));
        return copy;
    }

    // ---- publishers, books and their figures ----

    private static List<Map<String, Object>> names(String table) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : sorted(Store.table(table))) {
            items.add(Map.of("id", number(row.get("id")), "name", text(row, "name")));
        }
        return items;
    }

    private static Object addName(Req req, Map<String, Object> user, String table, String what) {
        String name = req.text("name").trim();
        if (name.isEmpty()) {
            return Reply.fail(what + " name is required");
        }
        for (Map<String, Object> row : Store.table(table)) {
            if (text(row, "name").equalsIgnoreCase(name)) {
                return Reply.fail(what + " already exists");
            }
        }
        Map<String, Object> row = Store.insert(table, Map.of("name", name, "user_id", user.get("id")));
        return Reply.ok(what + " added successfully", Map.of("id", row.get("id")));
    }

    /** The price of a publication's book for a standard; posting the same three again changes the price. */
    private static Object addPublicationInfo(Req req, Map<String, Object> user) {
        if (Store.find("publications", "id", req.get("p_id")) == null) {
            return Reply.fail("Select a publication");
        }
        if (Store.find("standards", "id", req.get("standard_id")) == null) {
            return Reply.fail("Select a standard");
        }
        if (Store.find("books", "id", req.get("b_id")) == null) {
            return Reply.fail("Select a book");
        }
        String price = req.text("price").trim();
        if (!isNumber(price) || Double.parseDouble(price) <= 0) {
            return Reply.fail("Enter a valid price");
        }
        for (Map<String, Object> row : Store.filter("publication_info", "p_id", req.get("p_id"))) {
            if (Store.same(row.get("standard_id"), req.get("standard_id")) && Store.same(row.get("b_id"), req.get("b_id"))) {
                row.put("price", price);
                row.put("updated_at", Store.now());
                return Reply.ok("Publication info updated successfully", "");
            }
        }
        Store.insert("publication_info", Map.of("p_id", req.text("p_id"), "standard_id", req.text("standard_id"),
                "b_id", req.text("b_id"), "price", price, "user_id", user.get("id")));
        return Reply.ok("Publication info added successfully", "");
    }

    // ---- contacts ----

    private static Object contacts(Req req, Map<String, Object> user) {
        if (Store.find("schools", "id", req.get("school_id")) == null) {
            return Reply.fail("School not found");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> person : sorted(Store.filter("persons", "school_id", req.get("school_id")))) {
            if (isNumber(text(person, "mobile"))) {
                items.add(Map.of("id", number(person.get("id")), "contact_person", text(person, "name"),
                        "contact_number", number(person.get("mobile"))));
            }
        }
        return Reply.ok("Contact person list", Map.of("contactinfo", items));
    }

    // ---- forms ----

    private static Map<String, Object> settings() {
        List<Map<String, Object>> rows = Store.table("report_settings");
        return rows.isEmpty() ? Map.of() : rows.get(0);
    }

    private static long percent(String formType) {
        return number(settings().get(SELLER.equals(formType) ? "turn_over_per" : "next_target_per"));
    }

    private static String period(Map<String, Object> report) {
        return text(report, "created_at").length() >= 7 ? text(report, "created_at").substring(0, 7) : "";
    }

    private static boolean inThisPeriod(Map<String, Object> report) {
        return period(report).equals(YearMonth.now().toString());
    }

    private static List<Map<String, Object>> formsOf(Object schoolId, String formType) {
        List<Map<String, Object>> forms = new ArrayList<>();
        for (Map<String, Object> report : sorted(Store.filter("reports", "school_id", schoolId))) {
            if (formType.equals(report.get("form_type"))) {
                forms.add(report);
            }
        }
        return forms;
    }

    private static String submittedMessage(String formType) {
        return "Form has already been submitted for this "
                + (SCHOOL.equals(formType) ? "school." : CLASSES.equals(formType) ? "classes." : "seller.");
    }

    private static void putPercent(Map<String, Object> reply, String formType, long percent) {
        reply.put(SELLER.equals(formType) ? "turn_over_per" : "next_target_per", percent);
    }

    /**
     * The latest earlier form of this type for the school, to start the new one from. A form
     * already sent this month refuses a new one; a school with no earlier form gets a failure
     * (the app then starts from an empty form). Each reply carries the target percent.
     */
    private static Object reportDetail(Req req, Map<String, Object> user) {
        String formType = req.text("form_type");
        if (!formType.equals(SCHOOL) && !formType.equals(CLASSES) && !formType.equals(SELLER)) {
            return Reply.fail("Unknown form type");
        }
        if (Store.find("schools", "id", req.get("school_id")) == null) {
            return Reply.fail("School not found");
        }
        List<Map<String, Object>> forms = formsOf(req.get("school_id"), formType);
        Map<String, Object> reply;
        if (forms.isEmpty()) {
            reply = Reply.fail("No earlier report for this " + (SELLER.equals(formType) ? "seller" : "school") + ", fill a new one");
        } else if (inThisPeriod(forms.get(forms.size() - 1))) {
            reply = Reply.fail(submittedMessage(formType));
        } else {
            reply = Reply.ok("Earlier report", "");
            reply.put("form_detail", formDetail(forms.get(forms.size() - 1)));
        }
        putPercent(reply, formType, percent(formType));
        return reply;
    }

    private static Object view(Req req, Map<String, Object> user, String formType) {
        Map<String, Object> report = Store.find("reports", "id", req.get("form_id"));
        if (report == null || !formType.equals(report.get("form_type")) || !Store.same(report.get("user_id"), user.get("id"))) {
            return Reply.fail("Report not found");
        }
        Store.insert("report_views", Map.of("user_id", user.get("id"), "report_id", report.get("id")));
        Map<String, Object> reply = Reply.ok("Report details", "");
        reply.put("form_detail", formDetail(report));
        return reply;
    }

    /**
     * A form can be edited within the month it was sent in. The app posts no form id here, so the
     * form is the one the user opened last (view paths); a posted form_id is used when present.
     */
    private static Object checkDate(Req req, Map<String, Object> user) {
        Map<String, Object> report = null;
        if (req.get("form_id") != null) {
            report = Store.find("reports", "id", req.get("form_id"));
        } else {
            List<Map<String, Object>> views = sorted(Store.filter("report_views", "user_id", user.get("id")));
            if (!views.isEmpty()) {
                report = Store.find("reports", "id", views.get(views.size() - 1).get("report_id"));
            }
        }
        if (report == null || !Store.same(report.get("user_id"), user.get("id"))) {
            return Reply.fail("Report not found");
        }
        if (!inThisPeriod(report)) {
            return Reply.fail("The edit period of this report is over");
        }
        Map<String, Object> reply = Reply.ok("Report can be edited", "");
        putPercent(reply, text(report, "form_type"), number(report.get("next_target_per")));
        return reply;
    }

    private static Map<String, Object> formDetail(Map<String, Object> report) {
        Map<String, Object> school = Store.find("schools", "id", report.get("school_id"));
        Map<String, Object> person = Store.find("persons", "id", report.get("contact_id"));
        long percent = number(report.get("next_target_per"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("School_name", text(school, "school_name"));
        detail.put("School_address", text(school, "address"));
        detail.put("school_id", text(report, "school_id"));
        detail.put("contact_id", text(report, "contact_id"));
        detail.put("contact_person", text(person, "name"));
        detail.put("contact_number", number(text(person, "mobile")));
        detail.put("challenges", text(report, "challenges"));
        detail.put("solutions", text(report, "solutions"));
        if (SELLER.equals(report.get("form_type"))) {
            long turnover = number(report.get("alankar_turn_over"));
            detail.put("alankar_turn_over", String.valueOf(turnover));
            detail.put("total_target", String.valueOf(turnover * (100 + percent) / 100));
            List<Map<String, Object>> publications = new ArrayList<>();
            for (Map<String, Object> publication : list(report.get("publication_detail"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("publication_id", text(publication, "publication_id"));
                item.put("publication_name", text(publication, "publication_name"));
                item.put("turn_over", String.valueOf(number(publication.get("turn_over"))));
                item.put("turn_over_qty", String.valueOf(number(publication.get("turn_over_qty"))));
                publications.add(item);
            }
            detail.put("publication_detail", publications);
        } else {
            List<Map<String, Object>> standards = new ArrayList<>();
            for (Map<String, Object> standard : list(report.get("std_details"))) {
                long alankar = number(standard.get("alankar_books_order"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("std_name", text(standard, "std_name"));
                item.put("number_of_students", number(standard.get("number_of_students")));
                item.put("selection_books", number(standard.get("selection_books")));
                item.put("alankar_books_order", alankar);
                item.put("other_books_order", number(standard.get("other_books_order")));
                item.put("next_target", alankar * (100 + percent) / 100);
                item.put("publication_id", joined(standard.get("publication_id")));
                item.put("publication_name", joined(standard.get("publication_name")));
                item.put("publication_qty", joined(standard.get("publication_qty")));
                standards.add(item);
            }
            detail.put("Standerd_detail", standards);
        }
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value instanceof List ? (List<Map<String, Object>>) value : List.of();
    }

    /** A posted list as the comma text the app splits again. */
    private static String joined(Object value) {
        if (!(value instanceof List)) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (Object item : (List<?>) value) {
            items.add(item instanceof Number ? String.valueOf(number(item)) : String.valueOf(item));
        }
        return String.join(",", items);
    }

    /** The posted JSON list (std_details, publication_detail), or null when it is not one. */
    private static List<Map<String, Object>> postedList(Req req, String field) {
        try {
            List<Map<String, Object>> rows = GSON.fromJson(req.text(field), new TypeToken<List<Map<String, Object>>>() { }.getType());
            return rows == null || rows.isEmpty() ? null : rows;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Checks the posted figures and contact and copies them into the form row; returns the
     * refusal message, or null when they are fine. A typed contact becomes a contact of the school.
     */
    private static String takeFigures(Req req, Map<String, Object> user, String formType, Map<String, Object> form) {
        Object schoolId = req.get("school_id");
        if (Store.find("schools", "id", schoolId) == null) {
            return "School not found";
        }
        if (SELLER.equals(formType)) {
            List<Map<String, Object>> publications = postedList(req, "publication_detail");
            if (publications == null || !isNumber(req.text("alankar_turn_over"))) {
                return "Publication details are missing";
            }
            for (Map<String, Object> publication : publications) {
                if (Store.find("publications", "id", publication.get("publication_id")) == null
                        || !isNumber(text(publication, "turn_over")) || !isNumber(text(publication, "turn_over_qty"))) {
                    return "Publication details are missing";
                }
            }
            form.put("alankar_turn_over", req.text("alankar_turn_over"));
            form.put("publication_detail", publications);
        } else {
            List<Map<String, Object>> standards = postedList(req, "std_details");
            if (standards == null) {
                return "Standard details are missing";
            }
            for (Map<String, Object> standard : standards) {
                long required = number(standard.get("number_of_students")) * number(standard.get("selection_books"));
                if (required <= 0 || number(standard.get("alankar_books_order")) + number(standard.get("other_books_order")) != required) {
                    return "Copies of " + text(standard, "std_name") + " do not match its students and books";
                }
            }
            form.put("std_details", standards);
        }
        Map<String, Object> person;
        if (req.get("contact_id") != null) {
            person = Store.find("persons", "id", req.get("contact_id"));
            if (person == null || !Store.same(person.get("school_id"), schoolId)) {
                return "Contact person not found";
            }
        } else {
            String name = req.text("contact_person").trim();
            String mobile = req.text("contact_number").trim();
            if (name.isEmpty() || !mobile.matches("\\d{10}")) {
                return "Enter the contact person and a 10 digit number";
            }
            person = Store.insert("persons", Map.of("school_id", schoolId, "name", name, "mobile", mobile,
                    "designation", "", "user_id", user.get("id")));
        }
        form.put("school_id", String.valueOf(schoolId));
        form.put("contact_id", String.valueOf(person.get("id")));
        form.put("challenges", req.text("challenges"));
        form.put("solutions", req.text("solutions"));
        form.put("previous_date", req.text("previous_date"));
        return null;
    }

    private static Object submit(Req req, Map<String, Object> user, String formType) {
        List<Map<String, Object>> forms = formsOf(req.get("school_id"), formType);
        if (!forms.isEmpty() && inThisPeriod(forms.get(forms.size() - 1))) {
            return Reply.fail(submittedMessage(formType));
        }
        Map<String, Object> form = new LinkedHashMap<>();
        String refusal = takeFigures(req, user, formType, form);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        form.put("user_id", user.get("id"));
        form.put("form_type", formType);
        form.put("next_target_per", percent(formType));
        Map<String, Object> report = Store.insert("reports", form);

        // The visit the report was made on (AddNewActivity stores it with the report instead of
        // posting addnewactivity); the typed place goes to current_location as addnewactivity sends it.
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("user_id", user.get("id"));
        visit.put("school_id", req.text("activity_school_id"));
        for (String key : new String[]{"person_id", "reason", "order_received", "no_of_copies",
                "payment_received", "amount", "payment_type", "se_id", "s_star"}) {
            visit.put(key, req.text(key));
        }
        visit.put("current_location", req.text("location"));
        visit.put("location", req.text("current_location"));
        visit.put("form_id", report.get("id"));
        visit.put("form_type", SCHOOL.equals(formType) ? "School Report" : CLASSES.equals(formType) ? "Classes Report" : "Seller Report");
        visit.put("read_status", "0");
        visit.put("read_by", "");
        visit.put("meeting_date_time", Visits.stamp(req.get("meeting_date_time")));
        // As for any added visit: the school takes its star, and a payment gets its receipt.
        Visits.saved(Store.insert("activities", visit));
        return Reply.ok("Report submitted successfully", "");
    }

    private static Object edit(Req req, Map<String, Object> user, String formType) {
        Map<String, Object> report = Store.find("reports", "id", req.get("form_id"));
        if (report == null || !formType.equals(report.get("form_type")) || !Store.same(report.get("user_id"), user.get("id"))) {
            return Reply.fail("Report not found");
        }
        if (!inThisPeriod(report)) {
            return Reply.fail("The edit period of this report is over");
        }
        Map<String, Object> form = new LinkedHashMap<>();
        String refusal = takeFigures(req, user, formType, form);
        if (refusal != null) {
            return Reply.fail(refusal);
        }
        report.putAll(form);
        report.put("updated_at", Store.now());
        return Reply.ok("Report updated successfully", "");
    }
}
