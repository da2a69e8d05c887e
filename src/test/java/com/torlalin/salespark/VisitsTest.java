/*
 * End-to-end Robolectric tests of the visit screens against the in-process stub server. Each test
 * signs in through TestSupport, builds a screen with Robolectric.buildActivity, taps its views and
 * idles the main looper so that AsyncTask replies reach onPostExecute. It then follows the screen
 * each tap starts through next(). Helpers find picker and list rows by their text after forcing a
 * layout, and two shadows take over Geocoder and DownloadManager. The static
 * FetchingDownloadManager.delayMillis is the only state shared between a helper and a shadow, and
 * it is reset after each use. A form needs locationReady before it is built and giveFix after
 * setup and idle.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.AddNewActivity;
import com.torlalin.salespark.Activity.AddnewMeetingPerson;
import com.torlalin.salespark.Activity.CountActivityList;
import com.torlalin.salespark.Activity.Dashboard;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Activity.EditActivity;
import com.torlalin.salespark.Activity.OrdersDetails;
import com.torlalin.salespark.Activity.SchoolBusinessReport;
import com.torlalin.salespark.Activity.SingleActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Visits (issue 6): adding a visit with the current address, meeting persons, the visit list,
 * one visit, editing it, the dashboard's count lists and the payment receipts, against the
 * stand-in server. The device's services are the host's: a fix given to Robolectric's
 * LocationManager reaches the app through the stand-in for Google's location service, and two
 * shadows below play the device's Geocoder (an address for any fix) and its DownloadManager (it
 * fetches the file).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VisitsTest.AddressGeocoder.class, VisitsTest.FetchingDownloadManager.class})
public class VisitsTest {
    // The one address line AddressGeocoder returns for every fix; the report test expects it
    // verbatim in the saved form data.
    static final String ADDRESS = "Karve Road, Kothrud, Pune 411038";

    // The Robolectric application; its shadow grants permissions, records popup windows and hands
    // out the LocationManager and ConnectivityManager shadows used below.
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the server up, AsyncTasks executing
        // inline and FileProvider reading its storage roots afresh.
        TestSupport.setUp();
    }

    @Test
    public void aVisitIsSubmittedWithTheCurrentAddressAndListed() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        fillForm(form, "Green valley", "Sunita deshmukh", "Showed the new science series");
        // The field holds a shorter text than the full ADDRESS line, so this checks how the form
        // shapes the geocoded address that openForm's fix produced.
        assertEquals("Kothrud, Pune", ((EditText) form.findViewById(R.id.edtaddactivitylocation)).getText().toString());
        submit(form);

        // After a successful submit the form starts the visit list; setup plus idle lets the
        // list's fetch finish before its rows are read.
        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class, next(form)).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        assertEquals("Sunita deshmukh", rowText(rows, rowWith(rows, "Showed the new science series"), R.id.txtactivityusername));
    }

    @Test
    public void missingFieldsAndABadOrderAreRefused() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        // The form is pressed with nothing picked or typed, so the toast comes before any order or
        // copies rule is checked.
        form.findViewById(R.id.btnadddactivity).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        fillForm(form, "Sunrise", "Anita fernandes", "Order for next term");
        // Ticking the order box brings the copies count into what is sent, and 0 copies is entered
        // to get the refusal.
        form.findViewById(R.id.chkorder).performClick();
        ((EditText) form.findViewById(R.id.edtnum_of_copies)).setText("0");
        form.findViewById(R.id.btnadddactivity).performClick();
        // The refusal arrives through onPostExecute, so the dialog only exists after this idle.
        TestSupport.idle();

        Dialog notAdded = ShadowDialog.getLatestDialog();
        assertEquals("The number of copies must be at least 1", ((TextView) notAdded.findViewById(R.id.activityNotAddedReason)).getText().toString());
    }

    @Test
    public void aPickedDateAndTimeIsStoredAsTheMeetingTime() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        fillForm(form, "Green valley", "Prakash jadhav", "Afternoon demo");
        // 23:55 is picked so the listing must turn it into the 12-hour clock: 23 − 12 gives 11,
        // with PM.
        pickMeetingTime(form, 23, 55);
        submit(form);
        // today() gives the "dd MMM,yyyy" part of the expected text, and the picked time follows
        // after ", ".
        assertEquals(today() + ", 11:55 PM", listedDate(form, "Afternoon demo"));
    }

    @Test
    public void aLargePaymentIsSentAndAClosedFormStopsFollowingTheLocation() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        locationReady();
        // The controller is kept, unlike in openForm, so that the screen can be destroyed later;
        // the steps around it repeat openForm's order.
        ActivityController<AddNewActivity> screen = Robolectric.buildActivity(AddNewActivity.class, new Intent(app, AddNewActivity.class)).setup();
        TestSupport.idle();
        giveFix();
        AddNewActivity form = screen.get();
        fillForm(form, "Green valley", "Sunita deshmukh", "Collected the yearly fees");
        form.findViewById(R.id.chkpayment).performClick();
        ((EditText) form.findViewById(R.id.edtamount_of_payment)).setText("25000000000");
        submit(form);
        // stub.Store.find reads the row the server saved, so this checks the value that was sent
        // rather than what the screen shows.
        assertEquals("25000000000", String.valueOf(stub.Store.find("activities", "reason", "Collected the yearly fees").get("amount")));

        // destroy runs the form's onDestroy; afterwards no location listener may remain
        // registered.
        screen.destroy();
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aFormWhoseLocationWasOnceRefusedAsksAgainWhileTheGpsIsOn() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        // The rationale flag set without a grant plays a user who refused the location once; the
        // GPS is on so that only the permission is missing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddNewActivity form = Robolectric.buildActivity(AddNewActivity.class, new Intent(app, AddNewActivity.class)).setup().get();
        TestSupport.idle();
        // The form asks for the permission again; the request code checked is the one this form
        // uses for that request.
        assertEquals(666, shadowOf(form).getLastRequestedPermission().requestCode);
    }

    @Test
    public void createReportKeepsTheFormAndTheLastWorkWithChoice() throws Exception {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        fillForm(form, "Green valley", "Sunita deshmukh", "Business review");
        // The ASO choice is visible once a school and person are picked; tapping SE after it must
        // replace it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rdo_button_aso).getVisibility());
        form.findViewById(R.id.rdo_button_aso).performClick();
        form.findViewById(R.id.rdo_button_se).performClick();
        form.findViewById(R.id.chkorder).performClick();
        form.findViewById(R.id.chkpayment).performClick();
        ((EditText) form.findViewById(R.id.edtamount_of_payment)).setText("1500");
        form.findViewById(R.id.radio_school).performClick();
        // Tapping the business report saves the form to preferences and starts the report screen,
        // which next(form) then returns.
        form.findViewById(R.id.business_report).performClick();

        Intent report = next(form);
        assertEquals(SchoolBusinessReport.class.getName(), report.getComponent().getClassName());
        assertEquals("business", report.getStringExtra("report_type"));
        // With nothing saved the default "" makes the JSONArray constructor throw, which fails the
        // test.
        JSONArray stored = new JSONArray(app.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("activity_data", ""));
        assertEquals("1", stored.getString(0));
        assertEquals("Business review", stored.getString(1));
        assertEquals("1500", stored.getString(8));
        assertEquals("Cash", stored.getString(9));
        // The slot stays JSON null because the later SE tap cleared the ASO choice.
        assertTrue("the ASO choice was replaced by SE", stored.isNull(11));
        assertEquals("1", stored.getString(12));
        // The address slot holds the full geocoded line, not the shorter text shown in the
        // location field.
        assertEquals(ADDRESS, stored.getString(13));
    }

    @Test
    public void anAddedMeetingPersonIsOfferedBackOnTheForm() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        fillForm(form, "Sunrise", "Anita fernandes", "Met the new coordinator");
        // The time is picked before leaving for the add-person screen, so the final listing shows
        // whether the form kept it across the round trip.
        pickMeetingTime(form, 12, 30);
        form.findViewById(R.id.spnaddactivityperson).performClick();
        // The popup's txtname view is its add-person entry; tapping it starts AddnewMeetingPerson
        // with the form's school.
        latestPopup().getContentView().findViewById(R.id.txtname).performClick();
        Intent addPerson = next(form);
        assertEquals("AddnewActivity", addPerson.getStringExtra("screentype"));
        // "2" is the id the stub data gives the school picked in fillForm.
        assertEquals("2", addPerson.getStringExtra("schoolid"));

        AddnewMeetingPerson person = Robolectric.buildActivity(AddnewMeetingPerson.class, addPerson).setup().get();
        ((EditText) person.findViewById(R.id.edtnewpersonname)).setText("Kavita rao");
        ((EditText) person.findViewById(R.id.edtnewpersonphone)).setText("12345");
        person.findViewById(R.id.edtdesignation).performClick();
        // The designation picker uses the same popup list as the form's pickers, so choose() works
        // on it too.
        choose("Supervisor");
        person.findViewById(R.id.btnaddnewperson).performClick();
        TestSupport.idle();
        // A 5-digit phone is refused on the screen itself, and the person is not added.
        assertEquals("The mobile number must be 10 digits", ShadowToast.getTextOfLatestToast());

        ((EditText) person.findViewById(R.id.edtnewpersonphone)).setText("9700000001");
        // A 10-digit phone passes, and the add request's reply shows the success toast.
        person.findViewById(R.id.btnaddnewperson).performClick();
        TestSupport.idle();
        assertEquals("Meeting person added successfully", ShadowToast.getTextOfLatestToast());

        // A screen closed while its add request runs takes the request's dialog with it.
        ActivityController<AddnewMeetingPerson> closed = Robolectric.buildActivity(AddnewMeetingPerson.class, addPerson).setup();
        ((EditText) closed.get().findViewById(R.id.edtnewpersonname)).setText("Mohan rao");
        ((EditText) closed.get().findViewById(R.id.edtnewpersonphone)).setText("9700000002");
        closed.get().findViewById(R.id.edtdesignation).performClick();
        choose("Supervisor");
        closed.get().findViewById(R.id.btnaddnewperson).performClick();
        // AsyncTasks run inline, but onPostExecute waits for the looper, so the request's dialog
        // is still up right after the click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closed.destroy();
        // Destroying the screen must dismiss that dialog; the idle afterwards lets the pending
        // reply run with the screen gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idle();

        // next(person) is the screen the successful add started, so the form reopened from it must
        // carry the earlier reason.
        AddNewActivity back = openForm(next(person));
        assertEquals("Met the new coordinator", ((EditText) back.findViewById(R.id.edtaddactvityreason)).getText().toString());
        back.findViewById(R.id.spnaddactivityperson).performClick();
        List<String> offered = popupTexts();
        assertTrue(offered.contains("Kavita rao"));
        // The person list is filtered by the form's school, so a person seeded for another school
        // must not appear.
        assertFalse("only the school's persons", offered.contains("Sunita deshmukh"));

        // A second add-person screen gets the school; Back from it leaves the visit sendable at noon.
        latestPopup().getContentView().findViewById(R.id.txtname).performClick();
        // The second add-person intent must name the same school as the form's school field.
        assertEquals(((EditText) back.findViewById(R.id.spnaddactivityschool)).getText().toString(), next(back).getStringExtra("schoolname"));
        back.findViewById(R.id.spnaddactivityperson).performClick();
        choose("Kavita rao");
        submit(back);
        // A 12:30 pick stays 12:30 and becomes PM on the 12-hour clock, proving the time chosen
        // earlier survived both round trips.
        assertEquals(today() + ", 12:30 PM", listedDate(back, "Met the new coordinator"));
    }

    @Test
    public void theListPagesAndFollowsTheYearRange() {
        // This user's seeded visits fill more than one page of the list.
        signIn("ravi@salespark.example", "ravi2026");
        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        // A first page holds 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("Shared the price list", rowText(rows, 0, R.id.txtactivitydesc));

        // A stop at the bottom while offline fetches nothing; the page comes once back online.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the scroll to the bottom below must fetch nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        rows.smoothScrollToPosition(9);
        // idleFor advances the main looper clock so the smooth scroll can finish and the list can
        // react to reaching the bottom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Scrolling back to the top lets the next scroll to the bottom count as a new arrival
        // there.
        rows.scrollToPosition(0);
        TestSupport.idle();
        rows.smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 11 rows means the second page was fetched once online, and it adds one row.
        assertEquals(11, rows.getAdapter().getItemCount());

        list.findViewById(R.id.cardactvityspinner1).performClick();
        Dialog years = ShadowDialog.getLatestDialog();
        ((NumberPicker) years.findViewById(R.id.numberPicker1)).setValue(2023);
        // button1 confirms the year picker; the list reloads for the chosen range and shows a
        // first page of 10 rows again.
        years.findViewById(R.id.button1).performClick();
        TestSupport.idle();
        assertEquals("2023", ((TextView) list.findViewById(R.id.txtyearfrom)).getText().toString());
        assertEquals(10, rows.getAdapter().getItemCount());

        // Tapping a row starts SingleActivity with that visit's fields as string extras.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent single = next(list);
        assertEquals(SingleActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("Shared the price list", single.getStringExtra("reason"));
        // A paid visit carries "Payment Received" in its extras.
        assertEquals("Payment Received", single.getStringExtra("paymentreceived"));
    }

    @Test
    public void oneVisitOpensItsFormAndItsEdit() {
        signIn("ravi@salespark.example", "ravi2026");
        // fromList opens the list and returns the intent its row starts, so this screen shows what
        // the list passed on.
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, fromList("Checked stock with the librarian")).setup().get();
        assertEquals("Model vidyalaya", ((TextView) single.findViewById(R.id.txtaschoolname)).getText().toString());

        single.findViewById(R.id.btn_view_form_activity).performClick();
        Intent form = next(single);
        assertEquals(SchoolBusinessReport.class.getName(), form.getComponent().getClassName());
        assertEquals("view", form.getStringExtra("is_view"));
        // "5" is the report id the stub data keeps for this visit.
        assertEquals("5", form.getStringExtra("form_id"));

        single.findViewById(R.id.txteditactvity).performClick();
        Intent edit = next(single);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Singleactivity", edit.getStringExtra("screentype"));
        // The edit intent carries the task and person ids as strings taken from the visit.
        assertEquals("9", edit.getStringExtra("taskid"));
        assertEquals("4", edit.getStringExtra("personid"));
    }

    @Test
    public void anEditedVisitShowsInTheList() {
        signIn("ravi@salespark.example", "ravi2026");
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, fromList("Planned the parents' meet display")).setup().get();
        single.findViewById(R.id.txteditactvity).performClick();
        locationReady();
        // locationReady runs before the edit screen is built and giveFix after it, the same order
        // openForm keeps for the new-visit form.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(single)).setup().get();
        giveFix();
        TestSupport.idle();
        // The copies field is filled from the stored visit before any edit, so the later 45
        // replaces a known value.
        assertEquals("40", ((EditText) edit.findViewById(R.id.edtnum_of_copies2)).getText().toString());
        ((EditText) edit.findViewById(R.id.edteditactreason)).setText("Planned the parents' meet display and took an order");
        ((EditText) edit.findViewById(R.id.edtnum_of_copies2)).setText("45");
        // Done sends the update; the idle lets its reply show the toast and start the list.
        edit.findViewById(R.id.btndoneeditactvity).performClick();
        TestSupport.idle();

        assertEquals("Activity updated successfully", ShadowToast.getTextOfLatestToast());
        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class, next(edit)).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        rows.findViewHolderForAdapterPosition(rowWith(rows, "Planned the parents' meet display and took an order")).itemView.performClick();
        // Opening the edited row proves the list now carries the new copies count.
        assertEquals("45", next(list).getStringExtra("noofcopies"));
    }

    @Test
    public void theEditAddsAMeetingPersonAndComesBackFilled() {
        signIn("ravi@salespark.example", "ravi2026");
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, fromList("Shared the price list")).setup().get();
        single.findViewById(R.id.txteditactvity).performClick();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(single)).setup().get();
        TestSupport.idle();
        ((EditText) edit.findViewById(R.id.edteditactreason)).setText("Shared the price list with the trustee");
        edit.findViewById(R.id.edteditactperson).performClick();
        latestPopup().getContentView().findViewById(R.id.txtname).performClick();
        Intent addPerson = next(edit);
        // The screentype text is checked exactly as the edit screen sends it.
        assertEquals("EditActvity", addPerson.getStringExtra("screentype"));

        AddnewMeetingPerson person = Robolectric.buildActivity(AddnewMeetingPerson.class, addPerson).setup().get();
        ((EditText) person.findViewById(R.id.edtnewpersonname)).setText("Rohit pawar");
        ((EditText) person.findViewById(R.id.edtnewpersonphone)).setText("9600000001");
        person.findViewById(R.id.edtdesignation).performClick();
        choose("Owner");
        person.findViewById(R.id.btnaddnewperson).performClick();
        TestSupport.idle();

        Intent back = next(person);
        // The add-person screen tells the edit screen it came back from adding a person.
        assertEquals("addnewmeetingperson", back.getStringExtra("screentype"));
        EditActivity again = Robolectric.buildActivity(EditActivity.class, back).setup().get();
        TestSupport.idle();
        assertEquals("Shared the price list with the trustee", ((EditText) again.findViewById(R.id.edteditactreason)).getText().toString());
        // The reopened edit screen still shows the visit's stored payment amount next to the
        // edited reason.
        assertEquals("2500", ((EditText) again.findViewById(R.id.edtamount_of_payment2)).getText().toString());
        again.findViewById(R.id.edteditactperson).performClick();
        choose("Rohit pawar");
        // Picking the new person fills the designation chosen when adding them.
        assertEquals("Owner", ((TextView) again.findViewById(R.id.txteditactdesignation)).getText().toString());
    }

    @Test
    public void countCardsListTheirRowsAndOpenThem() {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        fillForm(form, "Sunrise", "Anita fernandes", "Order of atlases");
        form.findViewById(R.id.chkorder).performClick();
        ((EditText) form.findViewById(R.id.edtnum_of_copies)).setText("12");
        // An order of 12 copies is submitted so its row can be told apart in the count list.
        submit(form);

        CountActivityList orders = Robolectric.buildActivity(CountActivityList.class,
                new Intent(app, CountActivityList.class).putExtra("count_type", "Order")).setup().get();
        TestSupport.idle();
        assertEquals("Order List", ((TextView) orders.findViewById(R.id.txtroute)).getText().toString());
        RecyclerView rows = orders.findViewById(R.id.reccountactivitylist);
        // rowWith needs a whole TextView text to be equal, so the row's copies text is matched as
        // it is shown.
        int row = rowWith(rows, "No of copies: 12");
        // The total for these 12 copies is shown with the rupee sign before the number.
        assertEquals("₹1800", rowText(rows, row, R.id.txtamtTotal));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent order = next(orders);
        assertEquals(OrdersDetails.class.getName(), order.getComponent().getClassName());
        // The order details intent carries the same total without the sign.
        assertEquals("1800", order.getStringExtra("order_amount"));

        CountActivityList visits = Robolectric.buildActivity(CountActivityList.class,
                new Intent(app, CountActivityList.class).putExtra("count_type", "Visit")).setup().get();
        TestSupport.idle();
        RecyclerView visitRows = visits.findViewById(R.id.reccountactivitylist);
        visitRows.findViewHolderForAdapterPosition(rowWith(visitRows, "Order of atlases")).itemView.performClick();
        Intent single = next(visits);
        assertEquals(SingleActivity.class.getName(), single.getComponent().getClassName());
        // "3" is the person id the stub data gives the person picked for this visit.
        assertEquals("3", single.getStringExtra("personid"));
        assertEquals("Order Received", single.getStringExtra("orderrecevied"));
    }

    @Test
    public void aPaidVisitsReceiptIsDownloadedAndOpened() throws Exception {
        signIn("ravi@salespark.example", "ravi2026");
        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        // The first row of this user's list is a paid visit, so its receipt button is shown.
        assertEquals("Shared the price list", rowText(rows, 0, R.id.txtactivitydesc));
        View receipt = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imggeneartereceipt);
        assertEquals(View.VISIBLE, receipt.getVisibility());
        // With delayMillis at 0 the shadow fetches the file inside enqueue, so it is on disk
        // before this idle shows View.
        receipt.performClick();
        TestSupport.idle();

        findByText(list.getWindow().getDecorView(), "View").performClick();
        Intent view = next(list);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through the app's FileProvider authority, under the downloads path it
        // maps to.
        assertEquals("content://com.torlalin.salespark.provider/downloads/receipt_RCPT00011.pdf", view.getData().toString());
        File pdf = new File(list.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "receipt_RCPT00011.pdf");
        // ISO_8859_1 maps each byte to one char, so the binary PDF reads without decoding errors
        // and its plain text can be searched.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("Amount: Rs. 2500"));
        assertTrue(text.contains("Payment type: Cheque"));
    }

    @Test
    public void aReceiptStillDownloadingLeavesEachScreenFreeAndIsOfferedOnceDone() throws Exception {
        signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        AddNewActivity form = openForm(new Intent(app, AddNewActivity.class));
        fillForm(form, "Green valley", "Sunita deshmukh", "Collected the library fees");
        form.findViewById(R.id.chkpayment).performClick();
        ((EditText) form.findViewById(R.id.edtamount_of_payment)).setText("1200");
        // The new visit is paid, so a receipt is offered for it on each screen checked below.
        submit(form);

        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class, next(form)).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        View row = rows.findViewHolderForAdapterPosition(rowWith(rows, "Collected the library fees")).itemView;
        // The same receipt is checked on the list row, on the single visit and on the collections
        // count list.
        receiptIsOffered(list, row.findViewById(R.id.imggeneartereceipt));
        row.performClick();
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, next(list)).setup().get();
        receiptIsOffered(single, single.findViewById(R.id.lingeneratereceipt));
        CountActivityList collections = Robolectric.buildActivity(CountActivityList.class,
                new Intent(app, CountActivityList.class).putExtra("count_type", "Collection")).setup().get();
        TestSupport.idle();
        RecyclerView paid = collections.findViewById(R.id.reccountactivitylist);
        receiptIsOffered(collections, paid.findViewHolderForAdapterPosition(rowWith(paid, "Collected the library fees")).itemView
                .findViewById(R.id.imggeneartereceipt));
    }

    /** Taps a receipt whose download takes a while: the tap returns at once, and View is offered once it is done. */
    private static void receiptIsOffered(Activity screen, View receipt) throws Exception {
        // The shadow reads this static at enqueue, so it must be set before the tap; the finally
        // resets it so later tests fetch at once again.
        FetchingDownloadManager.delayMillis = 1500;
        try {
            long start = System.nanoTime();
            receipt.performClick();
            // The download sleeps 1.5 s, so a tap that returns within 1 s cannot have waited for
            // it.
            assertTrue("the screen is held while the receipt downloads", System.nanoTime() - start < 1_000_000_000L);
            View offered = null;
            // Up to 40 rounds: each lets the download thread run for 100 ms of real time, then
            // advances the main looper 500 ms so what it posted runs, about 4 s of real time at
            // most.
            for (int i = 0; i < 40 && offered == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                offered = findByText(screen.getWindow().getDecorView(), "View");
            }
            assertNotNull(offered);
        } finally {
            FetchingDownloadManager.delayMillis = 0;
        }
    }

    /** Logs in and opens the dashboard the login starts, as a person does before using the menu. */
    private void signIn(String email, String password) {
        // The Dashboard is built from the intent the login started and idled, as a user passes
        // through it before the other screens.
        Robolectric.buildActivity(Dashboard.class, TestSupport.login(email, password)).setup();
        TestSupport.idle();
    }

    /** Opens the visit form as its callers do, with the location permission granted and a fix given. */
    private AddNewActivity openForm(Intent intent) {
        locationReady();
        // The permission and the GPS must be set before setup, when the form checks them and
        // starts following the location.
        AddNewActivity form = Robolectric.buildActivity(AddNewActivity.class, intent).setup().get();
        TestSupport.idle();
        // The fix is given only after setup and idle, once the form listens for updates.
        giveFix();
        return form;
    }

    /** The user has allowed the location and the device's GPS is on. */
    private void locationReady() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device gets a GPS fix. */
    private void giveFix() {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The coordinates are only passed through; AddressGeocoder returns ADDRESS whatever they
        // are.
        fix.setLatitude(18.5074);
        fix.setLongitude(73.8077);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Time and elapsed realtime are set to now, as a fix from the device would carry.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // The idle lets the form handle the fix and fill its location field.
        TestSupport.idle();
    }

    /** Submits the form; when the server names the next planned visit, continues from its dialog. */
    private void submit(AddNewActivity form) {
        form.findViewById(R.id.btnadddactivity).performClick();
        TestSupport.idle();
        // The latest dialog can be an older, closed one, so it is only used while it shows the
        // continue button.
        Dialog added = ShadowDialog.getLatestDialog();
        if (added != null && added.isShowing() && added.findViewById(R.id.activityAddedContinue) != null) {
            added.findViewById(R.id.activityAddedContinue).performClick();
        }
    }

    /** Picks today and the given time in the form's date and time pickers. */
    private void pickMeetingTime(AddNewActivity form, int hour, int minute) {
        LocalDate today = LocalDate.now();
        form.findViewById(R.id.edtaddactivitydate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so getMonthValue() − 1 gives the month; the 3rd
        // month, for instance, becomes 2.
        date.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming the date opens the time picker, which is then the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static String today() {
        // The same date pattern and locale as the list's date text, so the two can be compared as
        // strings.
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM,yyyy", Locale.getDefault()));
    }

    /** Opens the visit list the submitted form starts and returns the date of the row with reason. */
    private static String listedDate(AddNewActivity form, String reason) {
        // Must follow a submit, since it reads the list screen the form started.
        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class, next(form)).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        return rowText(rows, rowWith(rows, reason), R.id.txtactivitydate);
    }

    /** Picks a school and a person from the form's pickers and types a reason. */
    private void fillForm(AddNewActivity form, String school, String person, String reason) {
        form.findViewById(R.id.spnaddactivityschool).performClick();
        // A person can only be picked from a school's list once a school is chosen, so the school
        // comes first.
        choose(school);
        form.findViewById(R.id.spnaddactivityperson).performClick();
        choose(person);
        ((EditText) form.findViewById(R.id.edtaddactvityreason)).setText(reason);
    }

    private PopupWindow latestPopup() {
        // The popup shown last, which is the picker just tapped open.
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Taps the row of the latest picker whose text contains text. */
    private void choose(String text) {
        // The popup's list has no size yet, so it has no child rows until it is laid out.
        RecyclerView list = laidOut(latestPopup().getContentView().findViewById(R.id.recspinnerlist));
        for (int i = 0; i < list.getChildCount(); i++) {
            // The toString of the list of texts joins them all, so a part of any text matches;
            // "Supervisor", for example, matches a row showing it among other text.
            if (texts(list.getChildAt(i)).toString().contains(text)) {
                list.getChildAt(i).performClick();
                TestSupport.idle();
                return;
            }
        }
        // The message lists what the popup offered, which shows the row that was expected but
        // missing.
        fail("no row " + text + " in " + popupTexts());
    }

    private List<String> popupTexts() {
        // Only rows laid out as children are read, so entries below the forced height would be
        // missed.
        RecyclerView list = laidOut(latestPopup().getContentView().findViewById(R.id.recspinnerlist));
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            found.addAll(texts(list.getChildAt(i)));
        }
        return found;
    }

    /** Opens Ravi's visit list and returns the SingleActivity intent of the row with reason. */
    private Intent fromList(String reason) {
        DisplayAllActivity list = Robolectric.buildActivity(DisplayAllActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView rows = list.findViewById(R.id.recactivitylist);
        // The tap starts SingleActivity, whose intent is returned for the caller to build.
        rows.findViewHolderForAdapterPosition(rowWith(rows, reason)).itemView.performClick();
        return next(list);
    }

    private static int rowWith(RecyclerView rows, String text) {
        laidOut(rows);
        // Each position is scrolled to and laid out before reading, since only rows on screen have
        // a view holder.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            laidOut(rows);
            // List.contains compares whole strings, so here, unlike in choose(), the text must
            // equal a TextView's text.
            if (texts(rows.findViewHolderForAdapterPosition(i).itemView).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        // Scrolls to the row first, so its view holder exists when it is read.
        laidOut(rows).scrollToPosition(position);
        laidOut(rows);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Lays the list out again at its own size (a popup's list, which has none yet, at a phone's). */
    private static RecyclerView laidOut(RecyclerView list) {
        // A list already laid out keeps its size; one with none gets 1080 by 1800.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0 ? list.getHeight() : 1800;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout fixes the position too, which is needed before RecyclerView places its children.
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        return list;
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Every TextView in the tree counts, buttons included, depth-first.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static View findByText(View view, String text) {
        // Matches the whole text exactly; the first match found depth-first wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null tells receiptIsOffered to keep polling.
        return null;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // started screen or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** The device's Geocoder: one address for any fix. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present on the device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, ADDRESS);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** The device's DownloadManager: fetches each enqueued file to its destination right away. */
    @Implements(DownloadManager.class)
    public static class FetchingDownloadManager extends ShadowDownloadManager {
        /** How long a download takes; above 0 it runs on a thread of its own, as the device's does. */
        static long delayMillis;

        @Override
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // super.enqueue records the request and hands out the id the app later queries.
            long id = super.enqueue(request);
            ShadowRequest download = Shadow.extract(request);
            if (delayMillis > 0) {
                // The delay is copied before the thread starts, so a reset of delayMillis cannot
                // change a download already running.
                long delay = delayMillis;
                new Thread(() -> {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    fetch(download);
                }).start();
            } else {
                // With no delay the file is on disk before enqueue returns.
                fetch(download);
            }
            return id;
        }

        private static void fetch(ShadowRequest download) {
            try {
                // The request URI is fetched from the stub server over plain HttpURLConnection.
                HttpURLConnection connection = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    // REPLACE_EXISTING lets the same receipt be downloaded more than once.
                    Files.copy(in, new File(download.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                // Any failure marks the download failed instead of throwing into the app or the
                // thread.
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
        }

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            // Every download reports the PDF type, whatever file was fetched.
            return "application/pdf";
        }
    }
}
