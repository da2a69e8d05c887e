/*
 * Drives the report screens end to end under Robolectric. Each test seeds rows through Store,
 * starts a screen with the extras its caller would send, taps and types through the same views a
 * user would, and follows each started Intent into the next screen with startNext. Results are
 * checked three ways: the latest toast, the next started Intent, and the rows Store holds
 * afterwards, which onlyForm finds for the current month. Pickers open as popups and are driven by
 * pick, which lays the list out first so its rows exist. setUp logs in before every test, and
 * storeVisit writes the visit data some screens read into shared preferences before they start.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.AddNewPublisher;
import com.torlalin.salespark.Activity.AddSchoolCapacity;
import com.torlalin.salespark.Activity.BizReportStatus;
import com.torlalin.salespark.Activity.BusinessReportSecond;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Activity.ReportTypeSelection;
import com.torlalin.salespark.Activity.ReportsList;
import com.torlalin.salespark.Activity.SchoolBusinessReport;
import com.torlalin.salespark.Activity.SellerBusinessReport;
import com.torlalin.salespark.Activity.SellerReportSecond;
import com.torlalin.salespark.Model.StandardDetailModel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.Store;

/**
 * The business reports against the stand-in server: new school, classes and seller reports from
 * the visit form's data, viewing and editing saved ones, adding publishers and books, and the
 * report type menu; then the copies rule of a class and switching sellers.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessReportTest {
    /**
     * Application context, used for shared preferences and as the Intent target context in start.
     */
    private Context app;
    /**
     * Id of the logged-in user, found by the login email; the persons and reports the tests insert
     * carry it, and newSchool reads its working zone.
     */
    private Object userId;

    @Before
    public void setUp() {
        // Logs in first, so the user row looked up below exists.
        TestSupport.login();
        app = RuntimeEnvironment.getApplication();
        userId = Store.find("users", "email", TestSupport.EMAIL).get("id");
    }

    // ---- jobs ----

    @Test
    public void newSchoolReportIsSubmittedWithItsStandardAndVisit() {
        // A fresh school per test, so onlyForm finds only the report this test submits.
        Map<String, Object> school = newSchool("Lotus Public School", "LP11");
        // A paid visit; the stored payment fields are what make the activity list show a receipt
        // icon further down.
        storeVisit(school, true, "Karve Road, Pune");
        // The last_date extra comes back later as the saved form's previous_date.
        SchoolBusinessReport report = start(SchoolBusinessReport.class, new Intent()
                .putExtra("from_report_list", "").putExtra("report_type", "business").putExtra("last_date", "2026-12-01"));

        pickSchool(report, R.id.spnaddactivityschool, "LP11");
        // The toast shows there was no earlier report to prefill from, unlike the classes test
        // where picking fills the contact.
        assertEquals("No earlier report for this school, fill a new one", ShadowToast.getTextOfLatestToast());
        addNewPerson(report, R.id.et_contact_person, R.id.txt_contact_no, "Meena Joshi", "9811122233");
        View standard = standardRow(report, "Standard - 1");
        // 40 students times 5 books gives 200 copies, and all 200 are entered as alankar copies,
        // so no other publication is needed and the save is accepted.
        fillStandard(standard, "40", "5", "200");
        standard.findViewById(R.id.btn_save_single_class).performClick();
        report.findViewById(R.id.btn_continue).performClick();

        // startNext checks that the Intent targets the totals screen before starting it, so the
        // extras the first screen put on it are what the totals screen reads.
        BusinessReportSecond totals = startNext(report, BusinessReportSecond.class);
        assertEquals("200", text(totals, R.id.txt_alankar_copies));
        // 220 is the 200 copies plus ten percent; the same step turns 30 into 33 in the classes
        // test and 50000 into 55000 and 40000 into 44000 in the seller tests.
        assertEquals("220", text(totals, R.id.txt_next_target));
        // 200 alankar copies out of 200 total copies is 100.00%.
        assertEquals("100.00%", text(totals, R.id.txt_alankar_percent));
        ((EditText) totals.findViewById(R.id.et_challenges)).setText("Late orders");
        totals.findViewById(R.id.btn_submit_report).performClick();
        // Runs the queued work of the send before the next screen is read.
        TestSupport.idle();

        // The report's payment visit is listed with its date and receipt.
        DisplayAllActivity list = startNext(totals, DisplayAllActivity.class);
        // rowOf lays the list out and matches a row by a case-insensitive prefix of the school
        // name.
        View row = rowOf(list.findViewById(R.id.recactivitylist), "Lotus Public School");
        // Today's date in the list's pattern, and 11:00 from the time storeVisit wrote, shown in
        // 12-hour form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM,yyyy", Locale.getDefault())) + ", 11:00 AM",
                text(row, R.id.txtactivitydate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imggeneartereceipt).getVisibility());
        // onlyForm fails if the school has no report of this type this month, or more than one.
        Map<String, Object> form = onlyForm(school, "school report");
        assertEquals("Late orders", form.get("challenges"));
        assertEquals("2026-12-01", form.get("previous_date"));
        assertEquals("Standard - 1", standards(form).get(0).get("std_name"));
        // contact_id points at the person typed in through the new-person entry, so the new
        // contact was stored with the report.
        assertEquals("Meena Joshi", Store.find("persons", "id", form.get("contact_id")).get("name"));
        // The visit row is linked to the report by form_id and keeps the school id as a string.
        Map<String, Object> visit = Store.find("activities", "form_id", form.get("id"));
        assertEquals("School Report", visit.get("form_type"));
        assertEquals(String.valueOf(school.get("id")), visit.get("school_id"));
    }

    @Test
    public void classesReportStartsFromTheEarlierFormAndIsRefusedTwiceInAMonth() {
        Map<String, Object> school = newSchool("Orchid Classes", "OC12");
        Map<String, Object> person = Store.insert("persons", Map.of("school_id", school.get("id"), "name", "Ravi Rao",
                "mobile", "9822233344", "designation", "Teacher", "user_id", userId));
        // An earlier classes report whose person the new form should reuse; its one standard has
        // 30 alankar copies.
        savedForm(school, "classes report", person, "2026-10-05 10:00:00");
        storeVisit(school);
        // These extras start the screen for a classes report, as the totals title checked below
        // shows.
        SchoolBusinessReport report = start(SchoolBusinessReport.class, new Intent()
                .putExtra("from_report_list", "2").putExtra("report_type", "classes").putExtra("last_date", "2026-10-05"));

        pickSchool(report, R.id.spnaddactivityschool, "OC12");
        // Picking the school prefills the contact from the earlier form, so no person is added
        // before continuing.
        assertEquals("Ravi Rao", text(report, R.id.et_contact_person));
        assertEquals("9822233344", text(report, R.id.txt_contact_no));
        report.findViewById(R.id.btn_continue).performClick();
        BusinessReportSecond totals = startNext(report, BusinessReportSecond.class);
        assertEquals("Classes Business Report", text(totals, R.id.school_report_second_title));
        // 33 is the earlier form's 30 alankar copies plus ten percent.
        assertEquals("33", text(totals, R.id.txt_next_target));
        totals.findViewById(R.id.btn_submit_report).performClick();
        TestSupport.idle();

        // Sending a classes report opens the status list rather than the activity list the school
        // report opens.
        assertEquals(BizReportStatus.class.getName(), shadowOf(totals).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(person.get("id")), onlyForm(school, "classes report").get("contact_id"));
        // A second school with no earlier report, kept for the last check.
        newSchool("Daisy Classes", "DC15");
        SchoolBusinessReport again = start(SchoolBusinessReport.class, new Intent()
                .putExtra("from_report_list", "2").putExtra("report_type", "classes").putExtra("last_date", ""));
        pickSchool(again, R.id.spnaddactivityschool, "OC12");
        again.findViewById(R.id.btn_continue).performClick();
        // The classes report sent this month makes the same school refused, and nothing is
        // started.
        assertEquals("Form has already been submitted for this school.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());

        // Another school with no earlier report is not refused as submitted.
        pickSchool(again, R.id.spnaddactivityschool, "DC15");
        again.findViewById(R.id.btn_continue).performClick();
        // The refusal does not appear for the new school; its blank standards and contact give the
        // missing-details toast instead.
        assertEquals("Classes & Contact details are missing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newSellerReportIsSubmittedWithItsPublications() throws Exception {
        // Sellers are rows of the schools table too, picked by code in the seller field.
        Map<String, Object> seller = newSchool("Pustak Bhandar", "PB13");
        storeVisit(seller, false, null); // the visit form found no address
        SellerBusinessReport report = start(SellerBusinessReport.class, new Intent()
                .putExtra("from_report_list", "1").putExtra("last_date", "2026-11-20"));

        pickSchool(report, R.id.et_seller, "PB13");
        addNewPerson(report, R.id.et_seller_contact_person, R.id.txt_contact_no_seller, "Anil Shah", "9833344455");
        ((EditText) report.findViewById(R.id.et_alankar_turnover)).setText("50000");
        // Typing the turnover recomputes the target at once: 50000 plus ten percent is ₹55000.
        assertEquals("₹55000", text(report, R.id.txt_alankar_target_turnover));
        // One other publication, with a turnover of 20000 and 300 copies.
        saveSellerPublication(report, "Learning Tree Press", "20000", "300");
        report.findViewById(R.id.btn_seller_continue).performClick();

        SellerReportSecond totals = startNext(report, SellerReportSecond.class);
        // The other publications' turnover is the single saved one, 20000.
        assertEquals("₹20000", text(totals, R.id.txt_seller_other_turnover));
        // 800 market copies less the 300 other copies leaves 500, and 500 of 800 is the 62.50%
        // below.
        assertEquals("800", text(totals, R.id.txt_seller_market_capital));
        assertEquals("62.50%", text(totals, R.id.txt_seller_alankar_percent));
        // A send whose connection drops says so and stays on the totals.
        TestSupport.withConnectionLost("portal.example", "sellerform", () -> {
            totals.findViewById(R.id.btn_seller_submit_report).performClick();
            TestSupport.idle();
        });
        assertEquals("Report not sent, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(totals).getNextStartedActivity());
        // Same totals screen with its fields still filled, so a retry needs no re-entry.
        totals.findViewById(R.id.btn_seller_submit_report).performClick();
        TestSupport.idle();

        Intent back = shadowOf(totals).getNextStartedActivity();
        assertEquals(ReportsList.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP is checked through a mask, so other flags on the Intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Map<String, Object> form = onlyForm(seller, "seller report");
        // Turnover and copy figures are stored as strings.
        assertEquals("50000", form.get("alankar_turn_over"));
        List<?> publications = (List<?>) form.get("publication_detail");
        assertEquals(1, publications.size());
        assertEquals("300", ((Map<?, ?>) publications.get(0)).get("turn_over_qty"));
    }

    @Test
    public void savedReportsOpenReadOnly() {
        Map<String, Object> school = newSchool("Tulip School", "TS14");
        Map<String, Object> person = Store.insert("persons", Map.of("school_id", school.get("id"), "name", "Kavita Deshmukh",
                "mobile", "9844455566", "designation", "Principal", "user_id", userId));
        // Created now, so the form falls in the current month.
        Map<String, Object> form = savedForm(school, "school report", person, Store.now());
        SchoolBusinessReport report = start(SchoolBusinessReport.class, new Intent()
                .putExtra("report_type", "business").putExtra("is_view", "view").putExtra("form_id", String.valueOf(form.get("id"))));

        // In view mode the school field shows the saved school's name instead of a picked code.
        assertEquals("Tulip School", text(report, R.id.spnaddactivityschool));
        assertFalse(report.findViewById(R.id.et_contact_person).isEnabled());
        // The saved standard's row is shown without its save button.
        assertEquals(View.GONE, standardRow(report, "Standard - 2").findViewById(R.id.btn_save_single_class).getVisibility());
        report.findViewById(R.id.btn_continue).performClick();
        BusinessReportSecond totals = startNext(report, BusinessReportSecond.class);
        // 30 is the saved standard's alankar_books_order.
        assertEquals("30", text(totals, R.id.txt_alankar_copies));
        assertEquals("Few visits", text(totals, R.id.et_challenges));
        assertEquals(View.GONE, totals.findViewById(R.id.btn_submit_report).getVisibility());

        Map<String, Object> sellerForm = savedSellerForm(school, person, Store.now());
        SellerBusinessReport seller = start(SellerBusinessReport.class, new Intent()
                .putExtra("is_view", true).putExtra("form_id", String.valueOf(sellerForm.get("id"))));
        // The stored 40000 turnover shows with its 44000 target, and the copies line comes from
        // the saved publication's turn_over_qty of 120.
        assertEquals("40000", text(seller, R.id.et_alankar_turnover));
        assertEquals("44000", text(seller, R.id.txt_alankar_target_turnover));
        assertEquals("Copies: 120", text(seller, R.id.copies));
        // The form for adding another publication is hidden when viewing.
        assertEquals(View.GONE, seller.findViewById(R.id.other_pub_form_layout).getVisibility());
    }

    @Test
    public void savedSellerReportIsEditedInItsMonthOnly() {
        Map<String, Object> seller = newSchool("Granth Seller", "GS15");
        Map<String, Object> person = Store.insert("persons", Map.of("school_id", seller.get("id"), "name", "Sunil Pawar",
                "mobile", "9855566677", "designation", "Owner", "user_id", userId));
        // Created now, so it lies in the month in which editing is still allowed.
        Map<String, Object> form = savedSellerForm(seller, person, Store.now());
        // Opened from the report alerts of a fresh install: no visit data is stored.
        app.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).edit().remove("activity_data").commit();
        SellerBusinessReport report = start(SellerBusinessReport.class, new Intent()
                .putExtra("is_view", true).putExtra("form_id", String.valueOf(form.get("id"))).putExtra("from_report_list", "1"));

        // Edit turns the read-only form editable; the toast confirms it.
        report.findViewById(R.id.edit_report_seller).performClick();
        TestSupport.idle();
        assertEquals("Form is now editable", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_alankar_turnover)).setText("45000");
        report.findViewById(R.id.btn_seller_continue).performClick();
        SellerReportSecond totals = startNext(report, SellerReportSecond.class);
        ((EditText) totals.findViewById(R.id.et_seller_solutions)).setText("Weekly calls");
        totals.findViewById(R.id.btn_seller_submit_report).performClick();
        TestSupport.idle();

        assertEquals("Report updated successfully", ShadowToast.getTextOfLatestToast());
        // The update is read through form, the map Store.insert returned, without another lookup.
        assertEquals("45000", form.get("alankar_turn_over"));
        assertEquals("Weekly calls", form.get("solutions"));

        // A fixed earlier created_at puts the same form outside its edit period, so Edit is
        // refused below.
        form.put("created_at", "2026-09-30 17:00:00");
        SellerBusinessReport old = start(SellerBusinessReport.class, new Intent()
                .putExtra("is_view", true).putExtra("form_id", String.valueOf(form.get("id"))));
        old.findViewById(R.id.edit_report_seller).performClick();
        TestSupport.idle();
        assertEquals("The edit period of this report is over", ShadowToast.getTextOfLatestToast());
        // The Edit control stays visible after the refusal.
        assertEquals(View.VISIBLE, old.findViewById(R.id.edit_report_seller).getVisibility());
    }

    @Test
    public void publisherBookAndPriceAreAddedAndTheCapacityFormComesBack() {
        // The extras the capacity screen sends; some of them are checked again on the Intent that
        // returns there.
        Intent start = new Intent().putExtra("screentype", "addschoolcapacity").putExtra("schoolid", "2")
                .putExtra("schoolname", "SE202-Sunrise English School").putExtra("standardid", "3").putExtra("standardname", "Class 3")
                .putExtra("publicationid", "1").putExtra("publicationname", "Bright Minds Publishers")
                .putExtra("noofstudent", "45").putExtra("noofbooks", "4");
        AddNewPublisher screen = start(AddNewPublisher.class, start);

        ((EditText) screen.findViewById(R.id.edtpublishername)).setText("Sky High Books");
        // Adds the publisher to Store; its id is used later to find the price row.
        screen.findViewById(R.id.btnaddnewpublisher).performClick();
        TestSupport.idle();
        assertEquals("Publisher added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> publisher = Store.find("publications", "name", "Sky High Books");
        screen.findViewById(R.id.edtaddpubname).performClick();
        // pick matches rows by case-insensitive substring, so the new publisher is found by its
        // full name.
        pick("Sky High Books");
        screen.findViewById(R.id.edtaddpubstd).performClick();
        // The test expects Class 2 to be stored as standard_id "2".
        pick("Class 2");
        screen.findViewById(R.id.edtaddpubbook).performClick();
        // The picker's txtname view opens the add-book dialog instead of choosing a book.
        popup().getContentView().findViewById(R.id.txtname).performClick();
        EditText bookName = ShadowDialog.getLatestDialog().findViewById(R.id.edtnewbook);
        bookName.setText("Science Explorer");
        // Saving the dialog adds the book; the picker is then reopened to choose it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaddnewbook).performClick();
        TestSupport.idle();
        assertEquals("Book added successfully", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.edtaddpubbook).performClick();
        pick("Science Explorer");
        ((EditText) screen.findViewById(R.id.edtaddpubprice)).setText("180");
        screen.findViewById(R.id.btndoneaddpub).performClick();
        TestSupport.idle();

        // The price row is found by the new publisher's id as a string.
        Map<String, Object> info = Store.find("publication_info", "p_id", String.valueOf(publisher.get("id")));
        assertEquals("2", info.get("standard_id"));
        assertEquals("180", info.get("price"));
        assertEquals(String.valueOf(Store.find("books", "name", "Science Explorer").get("id")), info.get("b_id"));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddSchoolCapacity.class.getName(), back.getComponent().getClassName());
        // The student count and publication of the incoming Intent are passed back unchanged.
        assertEquals("45", back.getStringExtra("noofstudent"));
        assertEquals("Bright Minds Publishers", back.getStringExtra("publicationname"));
        // The publisher screen finishes after handing back to the capacity screen.
        assertTrue(screen.isFinishing());

        // Opened with screentype adddata, so Back has no capacity screen to return to.
        AddNewPublisher fromReport = start(AddNewPublisher.class, new Intent().putExtra("screentype", "adddata"));
        ((EditText) fromReport.findViewById(R.id.edtpublishername)).setText("sky high books");
        fromReport.findViewById(R.id.btnaddnewpublisher).performClick();
        TestSupport.idle();
        assertEquals("Publisher already exists", ShadowToast.getTextOfLatestToast());
        // Back on this screen type only finishes; nothing else is started.
        fromReport.findViewById(R.id.backaddpub).performClick();
        assertTrue(fromReport.isFinishing());
        assertNull(shadowOf(fromReport).getNextStartedActivity());
    }

    @Test
    public void reportTypeTilesOpenTheirReports() {
        ReportTypeSelection menu = start(ReportTypeSelection.class, new Intent());
        menu.findViewById(R.id.linear_school_report).performClick();
        // getNextStartedActivity takes the Intent off the queue, so each tap is checked on its
        // own.
        assertEquals("business", shadowOf(menu).getNextStartedActivity().getStringExtra("report_type"));
        menu.findViewById(R.id.linear_classes_report).performClick();
        assertEquals("classes", shadowOf(menu).getNextStartedActivity().getStringExtra("report_type"));
        menu.findViewById(R.id.linear_seller_report).performClick();
        Intent seller = shadowOf(menu).getNextStartedActivity();
        // The seller tile's Intent is started as it is, to check the new report shows the
        // publication form.
        SellerBusinessReport sellerReport = Robolectric.buildActivity(SellerBusinessReport.class, seller).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, sellerReport.findViewById(R.id.other_pub_form_layout).getVisibility());
    }

    // ---- rules ----

    @Test
    public void classCopiesMustAddUpToStudentsTimesBooks() {
        Map<String, Object> school = newSchool("Daffodil School", "DS16");
        // No earlier report and an empty last_date, so the standards start blank.
        SchoolBusinessReport report = start(SchoolBusinessReport.class, new Intent()
                .putExtra("from_report_list", "").putExtra("report_type", "business").putExtra("last_date", ""));
        pickSchool(report, R.id.spnaddactivityschool, "DS16");
        View standard = standardRow(report, "Standard - 3");
        View save = standard.findViewById(R.id.btn_save_single_class);

        // 40 students times 5 books makes 200 copies in total; 250 alankar copies are more than
        // that.
        fillStandard(standard, "40", "5", "250");
        save.performClick();
        assertEquals("Total Copies should not be more than 200", ShadowToast.getTextOfLatestToast());
        // With 150 alankar copies the other publications' share is shown as 200 less 150, which is
        // 50.
        fillStandard(standard, "40", "5", "150");
        assertEquals("50", text(standard, R.id.txt_other_publication_copies));
        save.performClick();
        // A shortfall needs the other publication named first.
        assertEquals("Enter Other Publications", ShadowToast.getTextOfLatestToast());
        standard.findViewById(R.id.et_other_publication).performClick();
        pick("Learning Tree Press");
        save.performClick();
        // Naming it is not enough: its copies are still empty, so 150 plus 0 is under 200.
        assertEquals("Total Copies should not be less than 200", ShadowToast.getTextOfLatestToast());
        EditText copies = standard.findViewById(R.id.copies_publication);
        // 150 plus 50 makes exactly 200, so this save is accepted.
        copies.setText("50");
        save.performClick();

        addNewPerson(report, R.id.et_contact_person, R.id.txt_contact_no, "Nisha Kale", "9866677788");
        report.findViewById(R.id.btn_continue).performClick();
        // standard_details is a HashMap keyed by standard title, each value a StandardDetailModel.
        HashMap<?, ?> standards = (HashMap<?, ?>) startNextIntent(report).getSerializableExtra("standard_details");
        StandardDetailModel saved = (StandardDetailModel) standards.get("Standard - 3");
        assertEquals(50, saved.getOther_books_order());
        // Publication copies are kept as a list of strings, one per publication.
        assertEquals(Arrays.asList("50"), saved.getPublication_qty());
    }

    @Test
    public void switchingSellerDropsThePreviousSellersFigures() {
        // The first seller has an earlier report with 120 copies; the second has none.
        Map<String, Object> first = newSchool("Vidya Book Depot", "VB17");
        Map<String, Object> person = Store.insert("persons", Map.of("school_id", first.get("id"), "name", "Om Jadhav",
                "mobile", "9877788899", "designation", "Owner", "user_id", userId));
        savedSellerForm(first, person, "2026-08-10 12:00:00");
        Map<String, Object> second = newSchool("Saraswati Stores", "SS18");
        SellerBusinessReport report = start(SellerBusinessReport.class, new Intent()
                .putExtra("from_report_list", "").putExtra("last_date", ""));

        ((EditText) report.findViewById(R.id.et_seller)).setText("typed seller");
        addNewPerson(report, R.id.et_seller_contact_person, R.id.txt_contact_no_seller, "Lata More", "9888899900");
        ((EditText) report.findViewById(R.id.et_alankar_turnover)).setText("10000");
        saveSellerPublication(report, "Bright Minds Publishers", "5000", "70");
        report.findViewById(R.id.btn_seller_continue).performClick();
        // Everything else is filled, so the missing detail is the unpicked seller.
        assertEquals("Some details are missing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
        pickSchool(report, R.id.et_seller, "VB17");
        // Picking the first seller shows its earlier report's 120 copies.
        assertEquals("Copies: 120", text(report, R.id.copies));
        pickSchool(report, R.id.et_seller, "SS18");
        // After switching to the second seller the contact, turnover and publication are entered
        // again.
        addNewPerson(report, R.id.et_seller_contact_person, R.id.txt_contact_no_seller, "Lata More", "9888899900");
        ((EditText) report.findViewById(R.id.et_alankar_turnover)).setText("10000");
        saveSellerPublication(report, "Learning Tree Press", "5000", "70");
        report.findViewById(R.id.btn_seller_continue).performClick();

        Intent next = startNextIntent(report);
        // Only the 70 copies of this seller's publication are counted.
        assertEquals("70", next.getStringExtra("other_copies"));
        Map<?, ?> publications = (Map<?, ?>) next.getSerializableExtra("publication_details");
        assertEquals(1, publications.size());
        // The one entry is keyed "2", the id savedForm pairs with this publication's name; the
        // first attempt's publication, id "1" in savedSellerForm, is gone.
        assertNotNull(publications.get("2"));
    }

    // ---- steps ----

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the Intent at the screen, so both a bare Intent and one taken from
        // startNext work.
        intent.setClass(app, screen);
        // setup takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work the screen queued while starting, so its loaded data is on screen when the
        // test reads it.
        TestSupport.idle();
        return activity;
    }

    private Intent startNextIntent(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The last toast goes into the failure message to explain why no screen opened.
        assertNotNull("no screen was started; last toast: " + ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    private <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent next = startNextIntent(from);
        // Checking the target first makes a wrong screen fail here rather than at a later lookup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private Map<String, Object> newSchool(String name, String code) {
        // Schools are placed in the logged-in user's working zone.
        Object zone = Store.find("users", "id", userId).get("working_zone");
        return Store.insert("schools", Map.of("school_name", name, "school_id", code, "star", "0", "zone_id", zone,
                "address", name + " Road, Pune"));
    }

    /** What AddNewActivity stores before it opens a report: the visit's 14 fields. */
    private void storeVisit(Map<String, Object> school) {
        // The unpaid visit at a fixed place most tests need.
        storeVisit(school, false, "Karve Road, Pune");
    }

    private void storeVisit(Map<String, Object> school, boolean paid, String place) {
        // Fourteen positional values: the fifth is today's date at 11:00, the eighth the paid
        // flag, the next two are filled only when paid and left empty otherwise, and the last is
        // the place, which may be null.
        JSONArray visit = new JSONArray(Arrays.asList(String.valueOf(school.get("id")), "Business report", "1", "Kothrud",
                LocalDate.now() + " 11:00", "false", "", String.valueOf(paid), paid ? "1500" : "", paid ? "Cash" : "", "1", null, "7", place));
        // commit writes at once, so the screen started next reads the new value.
        app.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).edit().putString("activity_data", visit.toString()).commit();
    }

    private Map<String, Object> savedForm(Map<String, Object> school, String type, Map<String, Object> person, String createdAt) {
        // 10 students times 4 books is 40 copies, split as 30 alankar and 10 other, all 10 going
        // to one publication.
        Map<String, Object> standard = Map.of("std_name", "Standard - 2", "number_of_students", 10, "selection_books", 4,
                "alankar_books_order", 30, "other_books_order", 10, "publication_id", List.of("2"),
                "publication_name", List.of("Learning Tree Press"), "publication_qty", List.of("10"));
        // created_at decides which month the form belongs to, and so whether onlyForm and the edit
        // rule see it as current.
        return Store.insert("reports", Map.of("user_id", userId, "school_id", String.valueOf(school.get("id")), "form_type", type,
                "contact_id", String.valueOf(person.get("id")), "challenges", "Few visits", "solutions", "Call weekly",
                "next_target_per", 10, "std_details", List.of(standard), "created_at", createdAt));
    }

    private Map<String, Object> savedSellerForm(Map<String, Object> seller, Map<String, Object> person, String createdAt) {
        // One publication with 120 copies, the figure the seller screens show as Copies: 120.
        Map<String, Object> publication = Map.of("publication_id", "1", "publication_name", "Bright Minds Publishers",
                "turn_over", "9000", "turn_over_qty", "120");
        return Store.insert("reports", Map.of("user_id", userId, "school_id", String.valueOf(seller.get("id")),
                "form_type", "seller report", "contact_id", String.valueOf(person.get("id")), "challenges", "Stock",
                "solutions", "Early supply", "next_target_per", 10, "alankar_turn_over", "40000",
                "publication_detail", List.of(publication), "created_at", createdAt));
    }

    private Map<String, Object> onlyForm(Map<String, Object> school, String type) {
        Map<String, Object> found = null;
        for (Map<String, Object> form : Store.filter("reports", "school_id", school.get("id"))) {
            // The first seven characters of Store.now() give the year and month, so only forms
            // created this month count.
            if (type.equals(form.get("form_type")) && form.get("created_at").toString().startsWith(Store.now().substring(0, 7))) {
                // A second match fails the test: a school has at most one form of a type each
                // month.
                assertNull("one form a month", found);
                found = form;
            }
        }
        assertNotNull(found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> standards(Map<String, Object> form) {
        // std_details holds the list of standard maps, as savedForm inserts it.
        return (List<Map<String, Object>>) form.get("std_details");
    }

    private static PopupWindow popup() {
        // The popup shown last is the picker just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void layOut(View view) {
        // 480 pixels wide exactly and up to 20000 high, so the RecyclerView binds its rows;
        // without a layout getChildCount is zero and no row is found.
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Taps the row of the open picker whose text holds the given text. */
    private static void pick(String text) {
        RecyclerView list = popup().getContentView().findViewById(R.id.recspinnerlist);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Case-insensitive substring, so a school code finds the row that holds it.
            if (((TextView) row.findViewById(R.id.txtspnschool)).getText().toString().toLowerCase().contains(text.toLowerCase())) {
                // The first matching row is tapped and its work run; later matches are ignored.
                row.performClick();
                TestSupport.idle();
                return;
            }
        }
        fail("no row with " + text);
    }

    private static void pickSchool(Activity report, int field, String code) {
        report.findViewById(field).performClick();
        pick(code);
    }

    private static void addNewPerson(Activity report, int nameField, int numberField, String name, String number) {
        report.findViewById(nameField).performClick();
        // The picker's txtname entry starts a new person; the name and number are then typed into
        // the form fields.
        popup().getContentView().findViewById(R.id.txtname).performClick();
        ((EditText) report.findViewById(nameField)).setText(name);
        ((EditText) report.findViewById(numberField)).setText(number);
    }

    private static void saveSellerPublication(Activity report, String publication, String turnover, String copies) {
        report.findViewById(R.id.et_seller_publication).performClick();
        pick(publication);
        ((EditText) report.findViewById(R.id.et_turnover)).setText(turnover);
        ((EditText) report.findViewById(R.id.et_no_of_copies)).setText(copies);
        // Saves this one publication into the seller form before continuing.
        report.findViewById(R.id.btn_save_single_publication).performClick();
    }

    private static View standardRow(Activity report, String title) {
        RecyclerView list = report.findViewById(R.id.classes_recycler);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Exact title match, unlike pick.
            if (title.equals(text(list.getChildAt(i), R.id.txt_title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void fillStandard(View row, String students, String books, String alankar) {
        ((EditText) row.findViewById(R.id.et_no_of_students)).setText(students);
        ((EditText) row.findViewById(R.id.et_selection_books)).setText(books);
        ((EditText) row.findViewById(R.id.et_alankar_copies)).setText(alankar);
    }

    private static View rowOf(RecyclerView list, String school) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Prefix match ignoring case, since the row text may hold more than the school name.
            if (text(list.getChildAt(i), R.id.txtactivityschool).toLowerCase().startsWith(school.toLowerCase())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + school);
    }

    private static String text(Activity screen, int id) {
        // Reads any TextView by id; an EditText passes too, as it extends TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
