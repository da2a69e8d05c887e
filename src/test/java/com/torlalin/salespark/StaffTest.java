/*
 * Drives the app's staff screens end to end under Robolectric and checks both what they show and
 * what reaches the server. Each test opens a screen through open and clicks its views. It then
 * calls TestSupport.idle so the work that click started is delivered before assertions read
 * toasts, dialogs, started intents or list rows. Results that leave the device are checked a
 * second way: by fetching uploaded files back over HTTP with download, by reading the stored user
 * from shared preferences, or by asking ParsingData for the profile again. Small helpers hide the
 * mechanics of RecyclerView layout, year and date pickers, gallery results and DownloadManager
 * requests.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.AddData;
import com.torlalin.salespark.Activity.AddSchoolCapacity;
import com.torlalin.salespark.Activity.AdminAlerts;
import com.torlalin.salespark.Activity.ApplyForLeave;
import com.torlalin.salespark.Activity.Holidays;
import com.torlalin.salespark.Activity.LeaveStats;
import com.torlalin.salespark.Activity.MainActivity;
import com.torlalin.salespark.Activity.ReportsList;
import com.torlalin.salespark.Activity.SalaryInfo;
import com.torlalin.salespark.Activity.Single_AdminAlerts;
import com.torlalin.salespark.Activity.Support;
import com.torlalin.salespark.Activity.TrainingAlerts;
import com.torlalin.salespark.Activity.UserProfile;
import com.torlalin.salespark.Fragment.BottomsheetForSalaryInfo;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Profile, salary, leave, holidays, support, alerts, trainings and add data, each started the way
 * its caller starts it, for the seeded user Asha (working zone Pune City) against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    /**
     * Application context from Robolectric, shared by the helpers for shared preferences,
     * DatabaseHandler, the package manager and the download service.
     */
    private Context context;

    @Before
    public void setUp() {
        // Runs before every test, so each screen is opened by a logged-in user.
        TestSupport.login();
        context = RuntimeEnvironment.getApplication();
    }

    // ---- profile ----

    @Test
    public void profileShowsTheServersRecordAndAnEditWithANewPictureIsSaved() throws Exception {
        UserProfile profile = open(UserProfile.class);
        assertEquals("Asha Patil", text(profile, R.id.txtusername));
        assertEquals("Pune City", text(profile, R.id.txtuworking_zone));

        profile.findViewById(R.id.imgeditprofile).performClick();
        // The edit click shows a dialog, and getLatestDialog returns it; the email field must
        // already hold the logged-in address.
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(TestSupport.EMAIL, ((TextView) edit.findViewById(R.id.edtedituseremail)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtedtruseraddress)).setText("7 Lake View, Pune");
        // The camera click starts an activity for result, and pick consumes exactly that request,
        // so pick must come after this click.
        edit.findViewById(R.id.imgcamera).performClick();
        byte[] picture = "a new profile picture".getBytes(StandardCharsets.UTF_8);
        pick(profile, picture);
        edit.findViewById(R.id.btnsaveprofile).performClick();
        TestSupport.idle();

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isShowing());
        assertEquals("7 Lake View, Pune", text(profile, R.id.txtuaddress));
        // Compares the bytes stored on the server, reached through the picture URL DatabaseHandler
        // kept locally, with the bytes handed in, so the test proves the upload went through and
        // not merely that the dialog closed.
        assertArrayEquals(picture, download(new DatabaseHandler(context).geturl().getProfilepic()));
    }

    @Test
    public void signatureIsAskedForThenUploaded() throws Exception {
        UserProfile profile = open(UserProfile.class);
        profile.findViewById(R.id.linredirectuploadsign).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        // Pressing upload before any file is chosen must stop at the validation toast.
        sign.findViewById(R.id.btnupload).performClick();
        assertEquals("Please Select Your Signature First", ShadowToast.getTextOfLatestToast());

        sign.findViewById(R.id.btnselectfile).performClick();
        byte[] signature = "a signature".getBytes(StandardCharsets.UTF_8);
        pick(profile, signature);
        sign.findViewById(R.id.btnupload).performClick();
        TestSupport.idle();

        assertEquals("Signature uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isShowing());
        UserDetailsModel user = storedUser();
        // Asks the server again with the stored id and token and takes the signature URL from
        // data.userinfo, so the check does not depend on what the screen shows.
        JSONObject userinfo = new JSONObject(new ParsingData().UserProfileApiCall(String.valueOf(user.getUserid()), user.getApitoken()))
                .getJSONObject("data").getJSONObject("userinfo");
        assertArrayEquals(signature, download(userinfo.getString("signature")));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLoginScreen() throws Exception {
        // Read before logout, because logout removes the stored record (checked below) and the id
        // and token would be lost.
        UserDetailsModel user = storedUser();
        UserProfile profile = open(UserProfile.class);
        profile.findViewById(R.id.btnlogout).performClick();
        TestSupport.idle();

        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masks out the single flag, since the intent may carry other flags as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        assertFalse(context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).contains("MyObject"));
        JSONObject reply = new JSONObject(new ParsingData().UserProfileApiCall(String.valueOf(user.getUserid()), user.getApitoken()));
        // The old token now gets success "0", which shows the session was ended on the server and
        // not only on the device.
        assertEquals("0", reply.getString("success"));
    }

    // ---- salary ----

    @Test
    public void salaryHistoryIsListedAndTheChosenMonthsSlipIsDownloadedAndOpened() throws Exception {
        SalaryInfo salary = open(SalaryInfo.class);
        RecyclerView list = salary.findViewById(R.id.recsalaryinfo);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("November 2026", text(row(list, 0), R.id.txtmonthyear));
        // The amount is shown with the rupee sign, grouped thousands and a trailing "/-": for
        // example, 28350 is shown as ₹28,350/-.
        assertEquals("\u20B928,350/-", text(row(list, 0), R.id.txtsalary));
        // a slip of last December keeps its own year
        assertEquals("December 2025", text(row(list, 2), R.id.txtmonthyear));

        salary.findViewById(R.id.btndownloadsalaryform).performClick();
        TestSupport.idle();
        // The download button adds a bottom sheet fragment under this tag; its view holds the
        // month and year cards.
        View sheet = ((BottomsheetForSalaryInfo) salary.getSupportFragmentManager().findFragmentByTag("bottomsheetforsalaryinfo")).getView();
        // Month values count from zero here: 10 yields the eleventh month, which the slip text
        // asserted below must contain.
        choose(sheet.findViewById(R.id.cardsalarymonth), 10);
        choose(sheet.findViewById(R.id.cardsalaryyear), 2026);
        sheet.findViewById(R.id.btndownload).performClick();
        TestSupport.idle();

        ShadowDownloadManager.ShadowRequest request = latestDownload();
        byte[] pdf = download(request.getUri().toString());
        // ISO-8859-1 maps every byte to one char, so a binary PDF can be searched for text without
        // decoding errors.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains("November 2026") && text.contains("28350"));
        // DownloadManager's part: the file arrives where the app asked for it.
        Files.write(new File(request.getDestination().getPath()).toPath(), pdf);
        // Marking the shadow request as successful is what the app's polling thread sees as a
        // finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        View view = waitForView(salary, com.google.android.material.R.id.snackbar_action);
        view.performClick();

        Intent open = shadowOf(salary).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The PDF is handed to viewers through a content URI rather than a file path.
        assertEquals("content", open.getData().getScheme());
    }

    // ---- leave ----

    @Test
    public void leaveAppliedFromLeaveStatsIsListedThereAndTakenFromTheBalance() {
        LeaveStats stats = open(LeaveStats.class);
        // The balance is captured before applying, because the check at the end expects exactly
        // one day less.
        String annual = text(stats, R.id.txtannualleave);
        stats.findViewById(R.id.btnapplyleave).performClick();
        Intent apply = shadowOf(stats).getNextStartedActivity();
        assertEquals(annual, apply.getStringExtra("annualleave"));
        assertEquals(text(stats, R.id.txtmedicalleave), apply.getStringExtra("medicalleave"));

        // Built from the very intent LeaveStats started, so the form receives the balances passed
        // as extras.
        ApplyForLeave form = Robolectric.buildActivity(ApplyForLeave.class, apply).setup().get();
        form.findViewById(R.id.cardnormal).performClick();
        form.findViewById(R.id.btnapply).performClick();
        // Without a reason the form refuses locally, and no request is sent.
        assertEquals("Some Fields are Missing", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtleavereason)).setText("Parent-teacher meeting");
        form.findViewById(R.id.btnapply).performClick();
        TestSupport.idle();

        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(LeaveStats.class.getName(), back.getComponent().getClassName());
        // LeaveStats is rebuilt from the intent the form started, and its newest leave is expected
        // in row 0.
        LeaveStats after = Robolectric.buildActivity(LeaveStats.class, back).setup().get();
        TestSupport.idle();
        View newest = row(after.findViewById(R.id.recleaves), 0);
        assertEquals("Parent-teacher meeting", text(newest, R.id.txtleavereason));
        assertEquals("Pending", text(newest, R.id.txtleavestatus));
        // The balance is shown zero-padded to two digits: "12" becomes "11", and "10" becomes
        // "09".
        assertEquals(String.format("%02d", Integer.parseInt(annual) - 1), text(after, R.id.txtannualleave));
    }

    @Test
    public void aPickedDateIsSentAndASecondLeaveOnItIsRefused() {
        LeaveStats stats = open(LeaveStats.class);
        stats.findViewById(R.id.btnapplyleave).performClick();
        Intent apply = shadowOf(stats).getNextStartedActivity();
        // The date is taken relative to today, so it stays in the future whenever the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 40);
        // Sends the same intent, date and reason twice; only the first may be accepted.
        for (int attempt = 0; attempt < 2; attempt++) {
            ApplyForLeave form = Robolectric.buildActivity(ApplyForLeave.class, apply).setup().get();
            form.findViewById(R.id.cardnormal).performClick();
            pickFromDate(form, day);
            ((EditText) form.findViewById(R.id.edtleavereason)).setText("Cousin's wedding");
            form.findViewById(R.id.btnapply).performClick();
            TestSupport.idle();
            String toast = ShadowToast.getTextOfLatestToast();
            if (attempt == 0) {
                assertTrue(toast, toast.startsWith("Leave applied successfully"));
                // Success leaves the form by starting the next screen, while a refusal starts
                // nothing and keeps the user on the form.
                assertNotNull(shadowOf(form).getNextStartedActivity());
            } else {
                assertTrue(toast, toast.startsWith("You have already applied for leave"));
                assertNull(shadowOf(form).getNextStartedActivity());
            }
        }
    }

    @Test
    public void aLeaveFormOpenedWithoutItsBalancesStillSendsALeave() {
        // Opened without the balance extras that LeaveStats normally passes.
        ApplyForLeave form = open(ApplyForLeave.class);
        form.findViewById(R.id.cardmedical).performClick();
        form.findViewById(R.id.edtnoofleaves).performClick();
        // The count field opens a popup window rather than a dialog, so the list is found through
        // the latest popup's content view.
        RecyclerView counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recspinnerlist);
        row(counts, 1).findViewById(R.id.linspinnerrow2).performClick();
        // Choosing the second count of medical leave is refused, because no medical balance
        // reached this form.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Insufficient Medical leaves"));
        // Switching to normal leave still lets the leave be sent without any balances.
        form.findViewById(R.id.cardnormal).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 60);
        pickFromDate(form, day);
        ((EditText) form.findViewById(R.id.edtleavereason)).setText("Family function");
        form.findViewById(R.id.btnapply).performClick();
        TestSupport.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Leave applied successfully"));
    }

    // ---- holidays, support ----

    @Test
    public void holidaysOfEveryZoneAndOfTheUsersZoneAreListedByDate() {
        Holidays holidays = open(Holidays.class);
        RecyclerView list = holidays.findViewById(R.id.recholidays);
        // Nashik's own holiday is not Asha's
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Independence Day", text(row(list, 0), R.id.txtholidayname));
        // Dates are shown as day, short month name, a comma and the year, with no space after the
        // comma.
        assertEquals("15 Aug,2026", text(row(list, 0), R.id.txtholidaydate));
        assertEquals("Ganesh Chaturthi", text(row(list, 1), R.id.txtholidayname));
    }

    @Test
    public void supportRequestReachesTheServerWithItsText() {
        Support support = open(Support.class);
        // The email is prefilled from the user, so the empty description alone triggers the toast
        // below.
        assertEquals(TestSupport.EMAIL, text(support, R.id.edtsuppemail));
        support.findViewById(R.id.btnsendfeedback).performClick();
        assertEquals("Some Fields are Missing", ShadowToast.getTextOfLatestToast());

        ((EditText) support.findViewById(R.id.edtsuppdesc)).setText("Model Vidyalaya is missing from my school list");
        support.findViewById(R.id.btnsendfeedback).performClick();
        TestSupport.idle();

        // the server refuses a request without its email and description
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your request #"));
        // After a successful send, the description is cleared for the next request.
        assertEquals("", text(support, R.id.edtsuppdesc));
    }

    @Test
    public void supportRequestLostOnTheWayIsNotTakenForTheOneSentBefore() throws Exception {
        Support support = open(Support.class);
        ((EditText) support.findViewById(R.id.edtsuppdesc)).setText("Model Vidyalaya is missing from my school list");
        support.findViewById(R.id.btnsendfeedback).performClick();
        TestSupport.idle();
        // The success toast is kept so that the reply to the lost request can be compared with it.
        String sent = ShadowToast.getTextOfLatestToast();
        assertTrue(sent.startsWith("Your request #"));

        // The connection drops before the next request is answered.
        TestSupport.withConnectionLost("portal.example", "support", () -> {
            ((EditText) support.findViewById(R.id.edtsuppdesc)).setText("Sunrise English School is missing too");
            support.findViewById(R.id.btnsendfeedback).performClick();
            TestSupport.idle();
        });
        // The text stays in the field when the send fails, so the user can send it again.
        assertEquals("Sunrise English School is missing too", text(support, R.id.edtsuppdesc));
        // The toast must differ from the earlier success, so the earlier reply is not shown again
        // as if it answered this request.
        assertFalse(ShadowToast.getTextOfLatestToast().equals(sent));
    }

    // ---- alerts ----

    @Test
    public void alertsOfTheChosenYearsOpenTheReportListOrTheAlert() {
        AdminAlerts alerts = open(AdminAlerts.class);
        // Sets the start year, which triggers a new fetch of the alerts from that year on.
        choose(alerts.findViewById(R.id.cardspinner), 2019);
        TestSupport.idle();
        RecyclerView list = alerts.findViewById(R.id.recadminalertlist);
        // everyone's alerts since 2019, newest first; Ravi's own alert is not Asha's
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Welcome to SaleSpark", text(row(list, 2), R.id.txtalerttitle));

        // Row 0 is a report alert; it opens ReportsList with its month and year as string extras.
        row(list, 0).performClick();
        Intent report = shadowOf(alerts).getNextStartedActivity();
        assertEquals(ReportsList.class.getName(), report.getComponent().getClassName());
        assertEquals("11", report.getStringExtra("month"));
        assertEquals("2026", report.getStringExtra("year"));

        row(list, 1).performClick();
        Intent single = shadowOf(alerts).getNextStartedActivity();
        // Built from the intent the row click started, so the single alert screen shows what the
        // list passed it.
        Single_AdminAlerts one = Robolectric.buildActivity(Single_AdminAlerts.class, single).setup().get();
        assertEquals("Office closed", text(one, R.id.txtalertname2));
        assertEquals("The office stays closed on 26 January", text(one, R.id.txtalertdesc2));

        // a second pick of the start year still reaches back to 2019
        alerts.findViewById(R.id.cardspinner).performClick();
        NumberPicker again = ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1);
        // The start picker keeps its lowest year even after a year has been chosen, and its top is
        // the end year shown, so the start can never pass the end.
        assertEquals(2019, again.getMinValue());
        assertEquals(Integer.parseInt(text(alerts, R.id.txtyearalert2)), again.getMaxValue());
    }

    @Test
    public void anEndYearPickedFirstAndAnotherDeviceLanguageKeepTheAlertsRight() {
        Locale device = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally to keep other tests
        // unaffected.
        Locale.setDefault(Locale.FRANCE);
        try {
            AdminAlerts alerts = open(AdminAlerts.class);
            alerts.findViewById(R.id.cardspinner2).performClick();
            Dialog end = ShadowDialog.getLatestDialog();
            // The end picker cannot go below the start year currently shown.
            assertEquals(Integer.parseInt(text(alerts, R.id.txtyearalert)), ((NumberPicker) end.findViewById(R.id.numberPicker1)).getMinValue());
            // Closes the end-year dialog without changing its value before the start year is
            // picked.
            end.findViewById(R.id.button2).performClick();

            choose(alerts.findViewById(R.id.cardspinner), 2019);
            TestSupport.idle();
            row(alerts.findViewById(R.id.recadminalertlist), 0).performClick();
            Intent report = shadowOf(alerts).getNextStartedActivity();
            // The extras must stay plain digits under the French locale.
            assertEquals("11", report.getStringExtra("month"));
            assertEquals("2026", report.getStringExtra("year"));
        } finally {
            Locale.setDefault(device);
        }
    }

    // ---- trainings ----

    @Test
    public void trainingsOpenInSkillsalesByTheirResultOrTheirOwnId() {
        // Registers a package with the package manager's shadow, so the screen finds the target
        // app installed and launches it instead of doing anything else.
        PackageInfo skillsales = new PackageInfo();
        skillsales.packageName = "com.alankarpub.skillsales";
        skillsales.applicationInfo = new ApplicationInfo();
        skillsales.applicationInfo.packageName = skillsales.packageName;
        shadowOf(context.getPackageManager()).installPackage(skillsales);
        TrainingAlerts training = open(TrainingAlerts.class);
        RecyclerView list = training.findViewById(R.id.rectrainingalerts);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Product basics", text(row(list, 0), R.id.txtalerttitle));
        assertEquals("Completed", text(row(list, 0), R.id.txtalertdesc));
        // A training with no result hides its result text entirely.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txtalertdesc).getVisibility());

        row(list, 0).performClick();
        Intent done = shadowOf(training).getNextStartedActivity();
        assertEquals("com.alankarpub.skillsales", done.getComponent().getPackageName());
        // A completed training opens with the id "7", taken from its result.
        assertEquals("7", done.getStringExtra("id"));
        // a training without a result opens by its own id
        row(list, 2).performClick();
        assertEquals("3", shadowOf(training).getNextStartedActivity().getStringExtra("id"));
    }

    // ---- add data ----

    @Test
    public void addDataOpensSchoolCapacityAndAddsACommissionToTheList() {
        AddData add = open(AddData.class);
        add.findViewById(R.id.linaddschoolcapacity).performClick();
        // The school capacity link only starts the next screen, so no idle is needed.
        assertEquals(AddSchoolCapacity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        add.findViewById(R.id.linaddcommission).performClick();
        TestSupport.idle();
        // The commission click shows both the list dialog and the form dialog; the latest one is
        // the form.
        Dialog form = ShadowDialog.getLatestDialog();
        Dialog commissions = null;
        // Scans every shown dialog for the one holding the commission list; if more than one
        // matches, the last one wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.reccommission) != null) {
                commissions = shown;
            }
        }
        ((EditText) form.findViewById(R.id.edtcommisionamount)).setText("1500");
        ((EditText) form.findViewById(R.id.edtcommisionnarration)).setText("Book fair at Sunrise School");
        form.findViewById(R.id.btnaddcommission).performClick();
        TestSupport.idle();

        assertEquals("Commission added successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        View newest = row(commissions.findViewById(R.id.reccommission), 0);
        // The amount is shown with the rupee sign and no grouping: 1500 is shown as ₹1500.
        assertEquals("\u20B91500", text(newest, R.id.txtamount));
        assertEquals("Book fair at Sunrise School", text(newest, R.id.txtnarration));
    }

    // ---- helpers ----

    /** Starts a screen with a plain intent, as its callers do, and lets its first call finish. */
    private <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume to visible, and idle then lets
        // the screen's first request finish.
        T activity = Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so an id missing from the screen throws instead of returning empty
        // text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out; a 1080 by 4000
        // area is enough for the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Returns null, and so throws here, for a position outside the laid-out area or beyond the
        // adapter.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks day as the leave's first day in the form's date picker. */
    private static void pickFromDate(ApplyForLeave form, Calendar day) {
        form.findViewById(R.id.edtfromdateleave).performClick();
        // The click on the date field shows a DatePickerDialog, so the cast holds.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePicker both count months from zero, so the fields pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what delivers the date to the form's listener;
        // updateDate alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** Opens a card's year_dialog, turns its picker to value and presses OK. */
    private static void choose(View card, int value) {
        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(value);
        // Here button1 is the OK button of the year dialog.
        dialog.findViewById(R.id.button1).performClick();
    }

    /** Answers the picture picker the screen started with content the gallery would hand back. */
    private static void pick(Activity screen, byte[] bytes) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts a chooser that wraps the real GET_CONTENT request in EXTRA_INTENT.
        Intent get = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // The URI path ends with the byte count: the 21 bytes of the profile picture give
        // .../media/21.
        Uri uri = Uri.parse("content://media/external/images/media/" + bytes.length);
        // Registering the stream makes the app's openInputStream on that URI return these bytes.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // The original request intent is passed back so that the activity matches the result to
        // its own request.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private UserDetailsModel storedUser() {
        // Reads the user saved at login; if the key is missing, the empty default makes Gson
        // return null.
        String json = context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", "");
        return new Gson().fromJson(json, UserDetailsModel.class);
    }

    private static byte[] download(String url) throws Exception {
        // Runs synchronously on the test thread and reads the whole response body into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private ShadowDownloadManager.ShadowRequest latestDownload() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request latest = null;
        // Keeps the last request found, so the highest id below 1000 counts as the latest.
        for (long id = 0; id < 1000; id++) {
            if (downloads.getRequest(id) != null) {
                latest = downloads.getRequest(id);
            }
        }
        assertNotNull(latest);
        // The shadow exposes the request's URI and destination and lets the test set its status.
        return Shadow.extract(latest);
    }

    /** The app's polling thread reports a finished download on the main thread. */
    private static View waitForView(Activity activity, int id) throws InterruptedException {
        // Tries up to 50 times with 100 ms between tries, about five seconds in all, and idles
        // each round to run what the polling thread posted.
        for (int i = 0; i < 50; i++) {
            TestSupport.idle();
            View view = activity.findViewById(id);
            if (view != null) {
                return view;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("view never appeared");
    }
}
