/*
 * Drives the report, order, star-school and school-capacity screens through Robolectric against
 * the server that every test shares, starting each test logged in. Most tests first file a report
 * with the app's own ParsingData client. They then build the screen with the extras its caller
 * would put, idle until replies are handled, and read RecyclerView rows after forcing a tall
 * layout. A tap is checked through the next started intent and its extras, and a second screen is
 * built from that intent only where its content matters. What the server saved is read back
 * through stub.Store, whose filter and same helpers match rows by field.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.AddNewActivity;
import com.torlalin.salespark.Activity.AddNewPublisher;
import com.torlalin.salespark.Activity.AddSchoolCapacity;
import com.torlalin.salespark.Activity.BizReportList;
import com.torlalin.salespark.Activity.BizReportStatus;
import com.torlalin.salespark.Activity.Dashboard;
import com.torlalin.salespark.Activity.OrdersDetails;
import com.torlalin.salespark.Activity.PdfActivity;
import com.torlalin.salespark.Activity.ReportAlertDetails;
import com.torlalin.salespark.Activity.ReportsList;
import com.torlalin.salespark.Activity.SchoolBusinessReport;
import com.torlalin.salespark.Activity.SellerBusinessReport;
import com.torlalin.salespark.Activity.SingleStarSchoolDetails;
import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.util.ParsingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Report lists, report status, business-report PDFs, orders, star schools and school capacity,
 * against the stand-in server. The server's store lives for the whole run, so the lists are
 * checked for what this class filed, not for their whole content.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListsTest {
    /**
     * Rows are found by this name, not by position, because the shared store may already hold
     * other schools from earlier tests.
     */
    private static final String GREEN_VALLEY = "Green Valley High School";
    /** As the login screen stores the school for the pickers (first letter capital, the rest small). */
    private static final String GREEN_VALLEY_PICKED = "Gv101-Green valley high school";

    private Context context;

    @Before
    public void setUp() {
        // Every test starts logged in, so the stored user carries a token the server accepts.
        TestSupport.login();
        context = RuntimeEnvironment.getApplication();
    }

    // ---- the jobs ----

    @Test
    public void reportsListShowsTheMonthsReportsAndSchoolsWithoutOne() {
        // Filed first so this month's list surely contains Green Valley.
        Map<String, Object> report = greenValleySchoolReport();
        // Month and year go in as strings from today's date, with no leading zero on the month
        // ("3", not "03"), to match reports filed now.
        LocalDate today = LocalDate.now();
        // As AdminAlerts opens it for the "Over View Of Business Report" alert.
        Intent intent = new Intent(context, ReportsList.class)
                .putExtra("month", "" + today.getMonthValue()).putExtra("year", "" + today.getYear());
        Activity screen = Robolectric.buildActivity(ReportsList.class, intent).setup().get();
        // setup only creates the screen. idle lets its list requests return and the adapters fill.
        TestSupport.idle();

        RecyclerView submitted = screen.findViewById(R.id.recycler_report_list);
        // texts lays the list out and reads one label per row, so a name's index is also its row's
        // index in rows().
        List<String> schools = texts(submitted, R.id.txtSchooltitle);
        assertTrue(schools.contains(GREEN_VALLEY));
        // A school that has a report must not also be listed among the schools without one.
        assertFalse(texts(screen.findViewById(R.id.not_submitted_schools), R.id.txtSchooltitle).contains(GREEN_VALLEY));

        rows(submitted).get(schools.indexOf(GREEN_VALLEY)).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportAlertDetails.class.getName(), details.getComponent().getClassName());
        // The id is compared as a string because the extra is a string, whatever type the store
        // keeps.
        assertEquals(String.valueOf(report.get("id")), details.getStringExtra("form_id"));
        assertEquals("school report", details.getStringExtra("form_type"));
        assertEquals("Kothrud, Pune", details.getStringExtra("address"));
        assertEquals("Sunita Deshmukh", details.getStringExtra("contact_person"));
        assertEquals("9822000001", details.getStringExtra("contact_number"));
    }

    @Test
    public void reportAlertDetailsShowsTheReportAndOpensItsFormReadOnly() {
        // The extras are set directly, so form ids 12, 13 and 14 need not exist on the server.
        // Only the intent the button builds is checked.
        Activity school = reportAlertDetails("school report", "12");
        assertEquals(GREEN_VALLEY, text(school, R.id.report_school));
        assertEquals("Sunita Deshmukh", text(school, R.id.report_contact_person));
        school.findViewById(R.id.btn_view_form).performClick();
        Intent form = shadowOf(school).getNextStartedActivity();
        assertEquals(SchoolBusinessReport.class.getName(), form.getComponent().getClassName());
        assertEquals("business", form.getStringExtra("report_type"));
        assertEquals("view", form.getStringExtra("is_view"));
        assertEquals("12", form.getStringExtra("form_id"));
        assertEquals("1", form.getStringExtra("from_report_list"));

        Activity seller = reportAlertDetails("seller report", "13");
        seller.findViewById(R.id.btn_view_form).performClick();
        form = shadowOf(seller).getNextStartedActivity();
        assertEquals(SellerBusinessReport.class.getName(), form.getComponent().getClassName());
        // The seller form takes is_view as a boolean, unlike the school form's string "view".
        assertTrue(form.getBooleanExtra("is_view", false));
        assertEquals("13", form.getStringExtra("form_id"));

        // A form type that is neither a school report nor a seller report starts nothing.
        Activity other = reportAlertDetails("Activity", "14");
        other.findViewById(R.id.btn_view_form).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void reportStatusListsThisMonthsSubmittedAndPendingSchools() {
        Map<String, Object> report = greenValleySchoolReport();
        // As Main_Menu's "school_reports" entry opens it.
        Intent intent = new Intent(context, BizReportStatus.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Built with the same flags the menu uses, so the screen sees the same intent it would get
        // there.
        Activity screen = Robolectric.buildActivity(BizReportStatus.class, intent).setup().get();
        TestSupport.idle();

        RecyclerView submitted = screen.findViewById(R.id.submitted_schools);
        List<String> schools = texts(submitted, R.id.txtSchooltitle);
        // The label is "Total - " plus the row count: with 4 rows it reads "Total - 4".
        assertEquals("Total - " + schools.size(), text(screen, R.id.txt_submitted_total));
        rows(submitted).get(schools.indexOf(GREEN_VALLEY)).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchoolBusinessReport.class.getName(), form.getComponent().getClassName());
        assertEquals(String.valueOf(report.get("id")), form.getStringExtra("form_id"));
        // This screen puts "2", where ReportAlertDetails puts "1".
        assertEquals("2", form.getStringExtra("from_report_list"));
        // last_date is today in dd-MM-yyyy, the date the report was just filed. A pending school
        // gets an empty last_date below.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), form.getStringExtra("last_date"));

        RecyclerView pending = screen.findViewById(R.id.not_submitted_schools);
        List<String> pendingSchools = texts(pending, R.id.txtSchooltitle);
        assertFalse(pendingSchools.contains(GREEN_VALLEY));
        assertEquals("Total - " + pendingSchools.size(), text(screen, R.id.txt_not_submitted_total));
        // The pending list is empty when every school already has a report this month, so that
        // branch is checked only when a row exists.
        if (!pendingSchools.isEmpty()) {
            rows(pending).get(0).performClick();
            Intent newVisit = shadowOf(screen).getNextStartedActivity();
            assertEquals(AddNewActivity.class.getName(), newVisit.getComponent().getClassName());
            assertEquals("2", newVisit.getStringExtra("from_report_list"));
            assertEquals("", newVisit.getStringExtra("last_date"));
        }

        // The search keeps the total and tells when no school matches.
        ((EditText) screen.findViewById(R.id.et_submitted_search)).setText("no such school");
        // No idle is needed, because the filter applies on the text change. The rows empty out
        // while the total keeps the unfiltered count.
        assertEquals(0, rows(submitted).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_submitted_schools).getVisibility());
        assertEquals("Total - " + schools.size(), text(screen, R.id.txt_submitted_total));
    }

    @Test
    public void reportListsShownAgainListEachSchoolOnce() {
        greenValleySchoolReport();
        LocalDate today = LocalDate.now();
        Intent intent = new Intent(context, ReportsList.class)
                .putExtra("month", "" + today.getMonthValue()).putExtra("year", "" + today.getYear());
        // BizReportStatus is built without extras and ReportsList with this month, and each is
        // checked in turn.
        for (Activity screen : new Activity[]{Robolectric.buildActivity(BizReportStatus.class).setup().get(),
                Robolectric.buildActivity(ReportsList.class, intent).setup().get()}) {
            TestSupport.idle();
            // Captured before the views are rebuilt and compared whole afterwards, so a school
            // listed twice or a changed total makes the test fail.
            List<List<String>> before = schoolLists(screen);
            // The pages' views are made again, as a pager does for a page it let go of.
            FragmentManager pages = ((FragmentActivity) screen).getSupportFragmentManager();
            // Detaching and then attaching, each committed at once, destroys and recreates every
            // page's view while the fragment itself survives.
            for (Fragment page : pages.getFragments()) {
                pages.beginTransaction().detach(page).commitNow();
                pages.beginTransaction().attach(page).commitNow();
            }
            TestSupport.idle();
            assertEquals(before, schoolLists(screen));
        }
    }

    @Test
    public void reportListsClosedBeforeTheirReplyCloseTheirProgressQuietly() {
        // A reply that is not the list (here a stale login) is the one the screen would show.
        UserDetailsModel user = storedUser();
        // The server refuses this token, so every list request on the screens gets an error reply.
        user.setApitoken("stale-token");
        // commit rather than apply, so the write has finished before the screen is built.
        context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).edit().putString("MyObject", new Gson().toJson(user)).commit();
        LocalDate today = LocalDate.now();
        for (Class<? extends Activity> screen : List.of(BizReportStatus.class, ReportsList.class)) {
            Intent intent = new Intent(context, screen)
                    .putExtra("month", "" + today.getMonthValue()).putExtra("year", "" + today.getYear());
            // The pages' requests go out and are held there, their replies still to come.
            List<Runnable> requests = new ArrayList<>();
            // AsyncTask work is queued into the list instead of running, so a reply arrives only
            // when the test runs that request.
            ShadowPausedAsyncTask.overrideExecutor(requests::add);
            // Clears the dialogs from the previous loop pass so the count below belongs to this
            // screen alone.
            ShadowDialog.reset();
            ActivityController<? extends Activity> open = Robolectric.buildActivity(screen, intent).setup();
            // One request and one progress dialog for each of the screen's two pages.
            assertEquals(2, requests.size());
            assertEquals(2, ShadowDialog.getShownDialogs().size());

            ShadowToast.reset();
            // The screen is torn down while both requests are still held, and every progress
            // dialog must already be closed by then.
            open.pause().stop().destroy();
            for (Dialog progress : ShadowDialog.getShownDialogs()) {
                assertFalse(progress.isShowing());
            }
            // Running the held requests now delivers their error replies to a destroyed screen.
            requests.forEach(Runnable::run);
            TestSupport.idle();
            // Toasts were reset just before the teardown, so a toast from any late reply would
            // raise this count.
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void businessReportListOpensAndDownloadsTheReportsPdf() {
        Map<String, Object> report = greenValleySchoolReport();
        Activity screen = Robolectric.buildActivity(BizReportList.class).setup().get();
        TestSupport.idle();

        View row = greenValleyPdfRow(screen);
        assertEquals("school report", ((TextView) row.findViewById(R.id.txtactivityreporttype)).getText().toString());
        row.findViewById(R.id.relactivityreport).performClick();
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The URL is built from the report id the store assigned, and the download below must use
        // the same URL.
        String url = "https://portal.example/files/business_report_" + report.get("id") + ".pdf";
        assertEquals(url, pdf.getStringExtra("url"));

        row.findViewById(R.id.report_pdf_download).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow numbers a test's downloads from 0.
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // A progress dialog stays open while the download is pending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Id 0 matches the first request, and the completion broadcast is what closes the dialog.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        TestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportPdfIsOfferedForOpeningOnlyWhenItsDownloadSucceeded() {
        greenValleySchoolReport();
        Activity screen = Robolectric.buildActivity(BizReportList.class).setup().get();
        TestSupport.idle();
        View download = greenValleyPdfRow(screen).findViewById(R.id.report_pdf_download);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        download.performClick();
        // The status is set after the tap but before the broadcast, since the completion is what
        // the screen reacts to.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        TestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed download still closes the dialog but shows no snackbar, so the PDF is not
        // offered.
        assertNull(screen.findViewById(com.google.android.material.R.id.snackbar_text));

        download.performClick();
        // The second tap files request 1, so its broadcast carries id 1L.
        shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        TestSupport.idle();
        assertEquals("PDF Downloaded", text(screen, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void pdfScreenHandsTheServedPdfToPdfView() {
        greenValleySchoolReport();
        Activity list = Robolectric.buildActivity(BizReportList.class).setup().get();
        TestSupport.idle();
        greenValleyPdfRow(list).findViewById(R.id.relactivityreport).performClick();
        Intent pdf = shadowOf(list).getNextStartedActivity();

        // Cleared so that only this screen's PDFView log entries are searched.
        ShadowLog.clear();
        Robolectric.buildActivity(PdfActivity.class, pdf).setup();
        TestSupport.idle();

        // PDFView got the stream; its native renderer (pdfium, built for Android only) can't load
        // on this host, so rendering is where the job ends.
        Throwable error = pdfViewError();
        // The assertion message is the error itself, so a null or a different error shows what
        // actually happened.
        assertTrue(String.valueOf(error), error instanceof UnsatisfiedLinkError);
    }

    @Test
    public void orderDetailsShowTheOrderItsCallerPuts() {
        // As CountActivityList opens it for an "Order" count.
        Intent intent = new Intent(context, OrdersDetails.class).putExtra("order_id", "31")
                .putExtra("schoolname", GREEN_VALLEY).putExtra("actvityschoolid", "1").putExtra("noofcopies", "40")
                .putExtra("order_amount", "4800").putExtra("datetime", "2026-11-02 11:00:00");
        // No idle is run: the checked fields come from the extras.
        Activity screen = Robolectric.buildActivity(OrdersDetails.class, intent).setup().get();

        assertEquals("Order No: 31", text(screen, R.id.txtordernum));
        // The school name and school id are joined as name(id), so id 1 gives GREEN_VALLEY +
        // "(1)".
        assertEquals(GREEN_VALLEY + "(1)", text(screen, R.id.txt_schoolname));
        assertEquals("40", text(screen, R.id.txt_no_of_copies));
        // The amount gets a rupee sign, with no separator or decimals: 4800 shows as ₹4800.
        assertEquals("₹4800", text(screen, R.id.txt_total_amt));
        assertEquals("2026-11-02 11:00:00", text(screen, R.id.txt_date));
    }

    @Test
    public void starSchoolsListTheStarredSchoolsAndOpenOne() throws Exception {
        // A visit to Green Valley that stars it, sent the way AddNewActivity sends a visit.
        UserDetailsModel user = storedUser();
        // Sent through the app's own client so the server stores the visit exactly as the app
        // would. The reply must report success "1" before the list is opened.
        String reply = new ParsingData().AddTaskApiCall2(String.valueOf(user.getUserid()), user.getApitoken(), "1", "Star review", "1",
                "Kothrud, Pune", "2026-11-02 11:00:00", "false", "", "false", "", "", "1", "Kothrud", "18.5", "73.8");
        assertTrue(reply, reply.contains("\"success\":\"1\""));
        Intent intent = new Intent(context, StarSchoolActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity screen = Robolectric.buildActivity(StarSchoolActivity.class, intent).setup().get();
        TestSupport.idle();

        RecyclerView list = screen.findViewById(R.id.recstarschoolist);
        List<String> schools = texts(list, R.id.txtstarschoolname_row);
        // List rows show the name and code joined by a hyphen.
        int greenValley = schools.indexOf(GREEN_VALLEY + "-GV101");
        assertEquals("Asha Patil", ((TextView) rows(list).get(greenValley).findViewById(R.id.txtstarschoolSE_row)).getText().toString());
        // The search is by sales executive.
        ((EditText) screen.findViewById(R.id.edtserchstarschool)).setText("asha");
        // The search text is lower case yet still finds the school, so the filter ignores case.
        assertTrue(texts(list, R.id.txtstarschoolname_row).contains(GREEN_VALLEY + "-GV101"));
        // A school with a different executive is dropped by the filter.
        assertFalse(texts(list, R.id.txtstarschoolSE_row).contains("Ravi Kulkarni"));

        // The index is taken again from the filtered list, because rows shift once the search
        // narrows it.
        rows(list).get(texts(list, R.id.txtstarschoolname_row).indexOf(GREEN_VALLEY + "-GV101")).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        // The details screen is built from the tap's intent, so what it shows depends on what the
        // list put in that intent.
        Activity single = Robolectric.buildActivity(SingleStarSchoolDetails.class, details).setup().get();
        assertEquals(GREEN_VALLEY, text(single, R.id.txtstarschoolname));
        assertEquals("GV101", text(single, R.id.txtstarschoolcode));
        assertEquals("Sunita Deshmukh", text(single, R.id.txtstarschool_personname));
        assertEquals("9822000001", text(single, R.id.txtstarschool_mobile));
        assertEquals("Principal", text(single, R.id.txtstarschool_designation));
        assertEquals("Asha Patil", text(single, R.id.txtstarschool_se));
    }

    @Test
    public void schoolCapacityIsAddedForThePickedSchoolStandardAndPublication() {
        // As AddData's entry opens it.
        Activity screen = Robolectric.buildActivity(AddSchoolCapacity.class).setup().get();
        // Waits for the picker data to load before any field is tapped.
        TestSupport.idle();
        pick(screen, R.id.edtschcapschool, GREEN_VALLEY_PICKED);
        pick(screen, R.id.edtschcapstd, "Class 3");
        pick(screen, R.id.edtschcappublication, "Learning Tree Press");
        ((EditText) screen.findViewById(R.id.edtschcapstudent)).setText("45");
        ((EditText) screen.findViewById(R.id.edtschcapbook)).setText("6");
        screen.findViewById(R.id.btndoneaddschcapacity).performClick();
        TestSupport.idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("School capacity"));
        Map<String, Object> capacity = null;
        // Earlier tests may have left several capacity rows for school 1. The loop keeps the last
        // one whose standard id is 3 and publication id is 2, the ids of the picked entries.
        for (Map<String, Object> row : stub.Store.filter("capacities", "school_id", 1)) {
            if (stub.Store.same(row.get("standard_id"), 3) && stub.Store.same(row.get("p_id"), 2)) {
                capacity = row;
            }
        }
        // Read through String.valueOf, so a count stored as a number or as a string both compare
        // equal to "45".
        assertEquals("45", String.valueOf(capacity.get("no_of_students")));
        assertEquals("6", String.valueOf(capacity.get("no_of_books")));
        // A saved capacity sends the app on to the dashboard.
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingAPublisherReturnsToTheFilledCapacityForm() {
        Activity screen = Robolectric.buildActivity(AddSchoolCapacity.class).setup().get();
        TestSupport.idle();
        pick(screen, R.id.edtschcapschool, GREEN_VALLEY_PICKED);
        ((EditText) screen.findViewById(R.id.edtschcapstudent)).setText("45");
        // Tapping the publication field opens its popup. That popup's txtname row is the entry
        // that starts AddNewPublisher.
        screen.findViewById(R.id.edtschcappublication).performClick();
        latestPopup().getContentView().findViewById(R.id.txtname).performClick();
        Intent publisher = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddNewPublisher.class.getName(), publisher.getComponent().getClassName());
        assertEquals("addschoolcapacity", publisher.getStringExtra("screentype"));

        Activity addPublisher = Robolectric.buildActivity(AddNewPublisher.class, publisher).setup().get();
        TestSupport.idle();
        // Back from the publisher screen starts AddSchoolCapacity again. Building that screen from
        // its intent shows the school and student count entered before.
        addPublisher.onBackPressed();
        Intent back = shadowOf(addPublisher).getNextStartedActivity();
        Activity again = Robolectric.buildActivity(AddSchoolCapacity.class, back).setup().get();
        assertEquals(GREEN_VALLEY_PICKED, text(again, R.id.edtschcapschool));
        assertEquals("45", text(again, R.id.edtschcapstudent));
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void businessReportsRefusedForAStaleLoginShowTheServersMessage() {
        UserDetailsModel user = storedUser();
        user.setApitoken("stale-token");
        // The same refused-token write as in the held-reply test, made before the list screen is
        // built.
        context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).edit().putString("MyObject", new Gson().toJson(user)).commit();

        Robolectric.buildActivity(BizReportList.class).setup();
        TestSupport.idle();

        // The server's refusal message is shown as the toast, unchanged.
        assertEquals("Unauthorized, please login again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void capacityNeedsEveryFieldAndCountsAboveZero() {
        Activity screen = Robolectric.buildActivity(AddSchoolCapacity.class).setup().get();
        TestSupport.idle();
        // School 2 is used so that this test's empty-store check is not affected by the Green
        // Valley capacity saved elsewhere.
        pick(screen, R.id.edtschcapschool, "Se202-Sunrise english school");
        pick(screen, R.id.edtschcapstd, "Class 1");
        ((EditText) screen.findViewById(R.id.edtschcapstudent)).setText("30");
        ((EditText) screen.findViewById(R.id.edtschcapbook)).setText("4");
        // With the publication left empty, the form is refused before the counts are looked at.
        screen.findViewById(R.id.btndoneaddschcapacity).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.edtschcappublication, "Bright Minds Publishers");
        ((EditText) screen.findViewById(R.id.edtschcapstudent)).setText("0");
        screen.findViewById(R.id.btndoneaddschcapacity).performClick();
        // idle is run so that any request sent would have been answered before the store is read.
        TestSupport.idle();
        assertEquals("Number of students and books must be more than 0", ShadowToast.getTextOfLatestToast());
        // No capacity row for school 2 shows that nothing was saved.
        assertTrue(stub.Store.filter("capacities", "school_id", 2).isEmpty());
        // The refused form stays on screen with what was entered.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Bright Minds Publishers", text(screen, R.id.edtschcappublication));
    }

    // ---- steps ----

    /**
     * This month's school report of Green Valley (contact Sunita Deshmukh, school starred), filed
     * through the app's client the way BusinessReportSecond sends it, or the one filed before.
     */
    private static Map<String, Object> greenValleySchoolReport() {
        UserDetailsModel user = storedUser();
        // One standard with its counts, plus publication ids, names and quantities given as
        // parallel arrays of one entry each.
        String standards = "[{\"std_name\":\"Class 1\",\"number_of_students\":40,\"selection_books\":5,"
                + "\"alankar_books_order\":150,\"other_books_order\":50,\"publication_id\":[\"2\"],"
                + "\"publication_name\":[\"Learning Tree Press\"],\"publication_qty\":[\"50\"]}]";
        try {
            new ParsingData().SchoolFormSubmit(String.valueOf(user.getUserid()), user.getApitoken(), "1", "1",
                    "Late book delivery", "Deliver before June", standards, "no", "", "", "1", "1",
                    "School report", "Kothrud, Pune", "2026-11-02 11:00:00", "false", "", "false", "", "",
                    "1", null, null, "Kothrud", null);
        } catch (java.io.IOException e) {
            // An I/O failure in the client becomes a test failure.
            throw new AssertionError(e);
        }
        // YearMonth prints as year, a dash and a two-digit month, which is matched against the
        // start of created_at.
        String month = YearMonth.now().toString();
        // school_id is matched here as the string "1", while the capacity rows are matched as the
        // number 1.
        for (Map<String, Object> report : stub.Store.filter("reports", "school_id", "1")) {
            // The first matching report is returned, so a report filed earlier in the run may be
            // the one used.
            if ("school report".equals(report.get("form_type")) && String.valueOf(report.get("created_at")).startsWith(month)) {
                return report;
            }
        }
        throw new AssertionError("the school report was not stored");
    }

    private static UserDetailsModel storedUser() {
        // The user that setup's login saved, parsed back from its JSON.
        return new Gson().fromJson(RuntimeEnvironment.getApplication().getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", ""), UserDetailsModel.class);
    }

    private Activity reportAlertDetails(String formType, String formId) {
        // The extras ReportListFragment puts for a tapped row.
        Intent intent = new Intent(context, ReportAlertDetails.class).putExtra("form_id", formId)
                .putExtra("form_type", formType).putExtra("school", GREEN_VALLEY).putExtra("address", "Kothrud, Pune")
                .putExtra("contact_number", "9822000001").putExtra("contact_person", "Sunita Deshmukh")
                .putExtra("submit_date", "").putExtra("month", "11").putExtra("year", "2026");
        return Robolectric.buildActivity(ReportAlertDetails.class, intent).setup().get();
    }

    private static View greenValleyPdfRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.submitted_reports_recycler);
        List<String> schools = texts(list, R.id.txtactivityschoolname);
        // If the school is not listed, indexOf gives -1 and get throws.
        return rows(list).get(schools.indexOf(GREEN_VALLEY));
    }

    /** Taps the picker field and the popup's row showing choice, which the field then shows. */
    private static void pick(Activity screen, int field, String choice) {
        screen.findViewById(field).performClick();
        // Only the latest popup window is read, so each pick must open its own popup first.
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.recspinnerlist);
        // The tap goes to linspinnerrow inside the row, not to the row view itself.
        rows(list).get(texts(list, R.id.txtspnschool).indexOf(choice)).findViewById(R.id.linspinnerrow).performClick();
        assertEquals(choice, text(screen, field));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Throwable pdfViewError() {
        // Returns the first throwable logged under the PDFView tag, or null if none was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PDFView")) {
            if (item.throwable != null) {
                return item.throwable;
            }
        }
        return null;
    }

    /** The school names of the screen's two pages, and the totals shown. */
    private static List<List<String>> schoolLists(Activity screen) {
        List<List<String>> lists = new ArrayList<>();
        // Each screen has only some of these ids, so missing ones are skipped. The fixed order
        // keeps the before and after lists comparable.
        for (int id : new int[]{R.id.submitted_schools, R.id.recycler_report_list, R.id.not_submitted_schools}) {
            View list = screen.findViewById(id);
            if (list != null) {
                lists.add(texts((RecyclerView) list, R.id.txtSchooltitle));
            }
        }
        for (int id : new int[]{R.id.txt_submitted_total, R.id.txt_not_submitted_total}) {
            // A total label is added only if the screen has it.
            if (screen.findViewById(id) != null) {
                lists.add(List.of(text(screen, id)));
            }
        }
        return lists;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows of a list, laid out at a size that shows them all. */
    private static List<View> rows(RecyclerView list) {
        // Laying the list out 20000 pixels tall lets the RecyclerView bind every row of a list
        // that fits, so children match adapter items.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Every row must contain a TextView with this id, or the cast or the call fails.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
