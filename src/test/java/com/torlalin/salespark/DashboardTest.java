/*
 * Checks the splash screen's update record and both dashboards against what Store holds for one
 * freshly inserted user. setUp creates that user and their targets; the helpers insert visits,
 * journeys, attendance and training results; and dashboard() logs in and starts whichever
 * dashboard the login chose. Tests then read card texts, tap cards and menu entries, and check the
 * next started Intent, the latest toast or the latest dialog. The update tests drive the download
 * through the download manager shadow and poll with eventually, since the download is handled off
 * the main thread.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.torlalin.salespark.Activity.About;
import com.torlalin.salespark.Activity.AddData;
import com.torlalin.salespark.Activity.AdminAlerts;
import com.torlalin.salespark.Activity.BizReportList;
import com.torlalin.salespark.Activity.BizReportStatus;
import com.torlalin.salespark.Activity.CountActivityList;
import com.torlalin.salespark.Activity.DailyJourneyPlanActivity;
import com.torlalin.salespark.Activity.Dashboard;
import com.torlalin.salespark.Activity.Dashboard_CloseDay;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Activity.Holidays;
import com.torlalin.salespark.Activity.LeaveStats;
import com.torlalin.salespark.Activity.MainActivity;
import com.torlalin.salespark.Activity.SalaryInfo;
import com.torlalin.salespark.Activity.SplashScreen;
import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Activity.StartDays;
import com.torlalin.salespark.Activity.Support;
import com.torlalin.salespark.Activity.TrainingAlerts;
import com.torlalin.salespark.Activity.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import stub.Store;

/**
 * Splash, both dashboards, their cards, the app update, the main menu and About (issue 4), each
 * for a new sales executive of the Pune City zone whose day the test sets up in the stand-in
 * server's store, logged in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The password given to the user inserted in setUp and used by every login here.
     */
    private static final String PASSWORD = "new2026";

    private Context context;
    /**
     * The user's Store row; visits, attendance, journeys and targets are tied to its id.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        // No fixed user is logged in here; each test logs its own user in through dashboard().
        TestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
        // The notification permission is granted up front, so the screens find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Map<String, Object> row = new HashMap<>();
        // Every profile field starts blank, then the ones the tests use are set below.
        for (String key : new String[]{"address", "primary_mobile", "secondary_mobile", "u_type", "gender", "city", "profile_pic", "salary"}) {
            row.put(key, "");
        }
        row.put("profile_pic", "https://portal.example/files/profile-1.png");
        row.put("name", "New Executive");
        // nanoTime makes the email unique, so each test gets a user with no earlier visits or
        // attendance.
        row.put("email", "new" + System.nanoTime() + "@salespark.example");
        row.put("password", PASSWORD);
        // Zone 1, which the start-day screen later receives as its location id.
        row.put("working_zone", "1");
        row.put("copies_target", 400);
        user = Store.insert("users", row);
        // The targets the cards are compared against: 20000 collection, 30000 orders, 100 per copy
        // and 4000 market copies.
        Store.insert("dashboard_targets", Map.of("user_id", user.get("id"), "collection", 20000, "orders", 30000,
                "copy_price", 100, "market_copies", 4000));
    }

    /** Logs the user in and starts the dashboard the login screen opens, as it opens it. */
    private Activity dashboard() {
        Intent next = TestSupport.login(String.valueOf(user.get("email")), PASSWORD);
        // Starts the same class the login chose, with its Intent, so the dashboard sees the extras
        // the login passed.
        Class<? extends Activity> screen = next.getComponent().getClassName().endsWith("CloseDay") ? Dashboard_CloseDay.class : Dashboard.class;
        Activity dashboard = Robolectric.buildActivity(screen, next).setup().get();
        TestSupport.idle();
        return dashboard;
    }

    private void visit(Object schoolId, String orderCopies, String paymentAmount) {
        Map<String, Object> row = new HashMap<>();
        row.put("user_id", user.get("id"));
        row.put("school_id", schoolId);
        // Order and payment flags are stored as the strings true or false.
        row.put("order_received", String.valueOf(orderCopies != null));
        row.put("no_of_copies", orderCopies == null ? "" : orderCopies);
        row.put("payment_received", String.valueOf(paymentAmount != null));
        // With no payment the amount is the text null, not an empty string.
        row.put("amount", paymentAmount == null ? "null" : paymentAmount);
        Store.insert("activities", row);
    }

    private void startDay(String endTime) {
        Map<String, Object> row = new HashMap<>();
        row.put("user_id", user.get("id"));
        row.put("date", LocalDate.now().toString());
        row.put("locality", 1);
        row.put("area", 1);
        // Three hours before now, which Dashboard_CloseDay shows as (03:00 hrs).
        row.put("start_time", LocalDateTime.now().minusHours(3).format(Store.STAMP));
        // An end time closes the day and adds 42 kilometres driven.
        if (endTime != null) {
            row.put("end_time", endTime);
            row.put("kms_driven", "42");
        }
        Store.insert("attendance", row);
    }

    private void completeTrainings() {
        // One completed result per training, which removes the reminder from the start-day card.
        for (Map<String, Object> training : Store.table("trainings")) {
            Store.insert("training_results", Map.of("training_id", training.get("id"), "user_id", user.get("id"), "completed", true));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE);
    }

    @Test
    public void splashRecordsANewerVersionAndOpensTheLoginScreen() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.idle();

        // The splash opens the login screen and records that Store holds a newer version and where
        // to download it.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences().getBoolean("is_update_available", false));
        assertEquals("https://updates.example/files/com.torlalin.salespark-1.95.apk", preferences().getString("app_download_url", ""));

        Map<String, Object> version = Store.find("app_versions", "package_name", context.getPackageName());
        // Matching the installed version code means no newer version.
        version.put("version_code", BuildConfig.VERSION_CODE);
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            TestSupport.idle();
            assertFalse(preferences().getBoolean("is_update_available", true));
        } finally {
            // Restores the record so later tests still see a newer version.
            version.put("version_code", 96);
        }
    }

    @Test
    public void dashboardsFillTheirCardsFromWhatTheServerHolds() {
        // Three visits: one order of 20 copies, one payment of 5000, one with neither.
        visit(1, "20", null);
        visit(2, null, "5000");
        visit(3, null, null);
        // A journey for tomorrow, counted on the plan card.
        Store.insert("journeys", Map.of("user_id", user.get("id"), "school_id", 1, "date", LocalDate.now().plusDays(1).toString()));
        Activity dashboard = dashboard();

        // The zone's school count is read from Store rather than fixed.
        int zoneSchools = Store.filter("schools", "zone_id", 1).size();
        assertEquals(Dashboard.class, dashboard.getClass());
        assertEquals(String.valueOf(zoneSchools), text(dashboard, R.id.txttotalparties_noofschool));
        // Two of the three visits brought an order or a payment.
        assertEquals("2", text(dashboard, R.id.txtlivedwith));
        // Two live schools as a whole percentage of the zone's schools, by integer division.
        assertEquals(200 / zoneSchools + "%", text(dashboard, R.id.txttotalparties_accuracy));
        assertEquals("3", text(dashboard, R.id.txtvisited));
        assertEquals("5000", text(dashboard, R.id.txtreceiptamount));
        // 5000 received out of the 20000 collection target is 25%.
        assertEquals("25%", text(dashboard, R.id.txtachievement));
        // 20 copies at 100 each is ₹2000.
        assertEquals("\u20B92000", text(dashboard, R.id.txt_total_order_amt));
        // ₹28000 is the 30000 orders target less the 2000 already ordered.
        assertEquals("\u20B928000", text(dashboard, R.id.txtorders));
        assertEquals("1", text(dashboard, R.id.txtwjpbyyou));
        assertEquals("20", text(dashboard, R.id.txtachived_copies));
        assertEquals("10%", text(dashboard, R.id.total_buisness_target));
        // No training is completed, so progress is 0%.
        assertEquals("0%", text(dashboard, R.id.progress_percent));

        // Starting a day makes the next login open Dashboard_CloseDay.
        startDay(null);
        Activity started = dashboard();
        assertEquals(Dashboard_CloseDay.class, started.getClass());
        assertEquals("(03:00 hrs)", text(started, R.id.working_hrs));
        // The second dashboard shows the same three visits and remaining orders.
        assertEquals("3", text(started, R.id.txtvisited2));
        assertEquals("\u20B928000", text(started, R.id.txtorders2));
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        // A visit with both an order and a payment, and a journey for today, so the count cards
        // have rows to list.
        visit(1, "20", "5000");
        Store.insert("journeys", Map.of("user_id", user.get("id"), "school_id", 1, "date", LocalDate.now().toString()));
        Activity dashboard = dashboard();
        Map<Integer, String> countCards = Map.of(R.id.cardcollection, "Collection", R.id.cardtotalparties, "Live",
                R.id.cardorders, "Order", R.id.cardvisted, "Visit", R.id.carde_journeyplan, "Journey");
        // Each count card opens the same list screen, told apart by count_type.
        for (Map.Entry<Integer, String> card : countCards.entrySet()) {
            dashboard.findViewById(card.getKey()).performClick();
            Intent list = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(CountActivityList.class.getName(), list.getComponent().getClassName());
            assertEquals(card.getValue(), list.getStringExtra("count_type"));
        }
        dashboard.findViewById(R.id.card_business_target).performClick();
        assertEquals(BizReportList.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.imgprofilefromdashboard).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.findViewById(R.id.copies_target_card).performClick();
        TestSupport.idle();
        // The copies target opens a document viewer; its url parameter is fetched here, and a PDF
        // starts with the bytes %PDF.
        Uri viewer = shadowOf(dashboard).getNextStartedActivity().getData();
        assertEquals("docs.google.com", viewer.getHost());
        try (InputStream pdf = new URL(viewer.getQueryParameter("url")).openStream()) {
            assertEquals("%PDF", new String(pdf.readNBytes(4)));
        }

        dashboard.findViewById(R.id.progress_card).performClick();
        // Without the package installed the card only shows a toast.
        assertEquals("Skillsales app is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo skillsales = new PackageInfo();
        skillsales.packageName = "com.alankarpub.skillsales";
        skillsales.applicationInfo = new ApplicationInfo();
        skillsales.applicationInfo.packageName = skillsales.packageName;
        // Registering the package makes the next tap launch it.
        shadowOf(context.getPackageManager()).installPackage(skillsales);
        dashboard.findViewById(R.id.progress_card).performClick();
        // The main looper is advanced two seconds before the launch is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent training = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.alankarpub.skillsales.MainActivity", training.getComponent().getClassName());
        assertEquals("se_apps", training.getStringExtra("from"));
    }

    @Test
    public void startDayCardOpensStartDaysAfterTheTrainingReminder() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.cardstartdays).performClick();
        // On Sundays the card refuses with a toast and the rest of the test does not apply.
        if (LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY) {
            assertEquals("You can not Work on Sundays.", ShadowToast.getTextOfLatestToast());
            return;
        }
        // With trainings incomplete, a reminder dialog comes first.
        Dialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Complete your Training First. And then you can start your Work.",
                ((TextView) reminder.findViewById(R.id.dialog_desc)).getText().toString());
        // Proceeding still opens the start-day screen, with the user's zone as the location.
        reminder.findViewById(R.id.dialog_proceed).performClick();
        Intent startDays = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StartDays.class.getName(), startDays.getComponent().getClassName());
        assertEquals("1", startDays.getStringExtra("locationid"));
        assertEquals("Pune City", startDays.getStringExtra("location"));
        assertEquals("startdaydashboard", startDays.getStringExtra("screenname"));

        // After every training is completed, a fresh login's card opens StartDays with no reminder
        // in between.
        completeTrainings();
        Activity trained = dashboard();
        trained.findViewById(R.id.cardstartdays).performClick();
        assertEquals(StartDays.class.getName(), shadowOf(trained).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedDayShowsDayClosed() {
        // A start and an end today, so the day is closed.
        startDay(LocalDateTime.now().format(Store.STAMP));
        Activity dashboard = dashboard();

        assertEquals("Day Closed", text(dashboard, R.id.txtstartday));
        assertEquals("42", text(dashboard, R.id.txtkmsdriven));
        dashboard.findViewById(R.id.cardstartdays).performClick();
        // A closed day's card starts nothing.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void startedDayAsksForTomorrowsPlanEntries() {
        startDay(null);
        // Only logs in; the dashboard is then started by hand with the extra the start-day screen
        // sends.
        TestSupport.login(String.valueOf(user.get("email")), PASSWORD);
        Intent fromStartDays = new Intent(context, Dashboard_CloseDay.class).putExtra("from_start_day", true);
        Activity dashboard = Robolectric.buildActivity(Dashboard_CloseDay.class, fromStartDays).setup().get();
        Dialog addEntries = null;
        // Every shown dialog is scanned, and the last one holding the add-entries button is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            addEntries = dialog.findViewById(R.id.add_wjp_entries_dialog_button_add_entries) != null ? dialog : addEntries;
        }
        assertNotNull(addEntries);
        assertTrue(((TextView) addEntries.findViewById(R.id.add_wjp_entries_dialog_textview_msg)).getText().toString()
                .startsWith("Add WJP Entries"));
        addEntries.findViewById(R.id.add_wjp_entries_dialog_button_add_entries).performClick();
        assertEquals(DailyJourneyPlanActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // The dialog closes once the plan screen is opened.
        assertFalse(addEntries.isShowing());
    }

    /**
     * The system's download list as Robolectric keeps it has no media type column; a download just
     * enqueued has no media type yet.
     */
    @Implements(DownloadManager.class)
    public static class DownloadsWithoutMediaType extends ShadowDownloadManager {
        /**
         * Overrides only this lookup, returning null for every id; the rest of the download
         * manager shadow is unchanged.
         */
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return null;
        }
    }

    /** Waits for the update's worker thread to reach the state the check asks for. */
    /** An update is offered; Update is pressed on the dashboard, which is returned once its download is asked for. */
    private Activity updateStarted() throws InterruptedException {
        // Sets the preference values the splash would write, so the dashboard offers Update
        // without running the splash.
        preferences().edit().putBoolean("is_update_available", true)
                .putString("app_download_url", "https://updates.example/files/missing.apk").apply();
        Activity dashboard = dashboard();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        dashboard.findViewById(R.id.update).performClick();
        // The download is enqueued off the main thread, so the request count is polled.
        assertTrue(eventually(() -> downloads.getRequestCount() == 1));
        return dashboard;
    }

    private static boolean eventually(java.util.function.BooleanSupplier check) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds, running the main looper's queued work
        // each time.
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        // The final check is returned, so a timeout fails the caller's assertTrue.
        return check.getAsBoolean();
    }

    @Test
    @Config(shadows = DownloadsWithoutMediaType.class)
    public void updateButtonDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        // The splash records the newer version, which makes the dashboard show the update bar.
        Robolectric.buildActivity(SplashScreen.class).setup();
        TestSupport.idle();
        Activity dashboard = dashboard();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.update_app_layout).getVisibility());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));

        dashboard.findViewById(R.id.update).performClick();
        assertTrue(eventually(() -> downloads.getRequestCount() == 1));
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        // The request downloads the address the splash stored.
        assertEquals(preferences().getString("app_download_url", ""), shadowOf(request).getUri().toString());
        // Marking it successful lets the update finish: the installer opens and the update flag is
        // cleared.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(eventually(() -> !preferences().getBoolean("is_update_available", true)));
        Intent installer = shadowOf(dashboard).getNextStartedActivity();
        // The installer is recognised by the package archive media type.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(View.GONE, dashboard.findViewById(R.id.update_app_layout).getVisibility());
    }

    @Test
    @Config(shadows = DownloadsWithoutMediaType.class)
    public void aConnectionLostDuringTheUpdateDownloadIsReported() throws Exception {
        updateStarted();
        // Dropping the active network while the download runs must bring the download problem
        // toast.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(eventually(() -> "Problem Downloading new version".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    @Config(shadows = DownloadsWithoutMediaType.class)
    public void failedDownloadStopsPolling() throws Exception {
        Activity dashboard = updateStarted();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // Gives the polling time to see the failure and stop before success is reported.
        Thread.sleep(300);
        // A worker still polling would now open the installer.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Thread.sleep(300);
        TestSupport.idle();
        // No installer was opened and the update is still offered.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(preferences().getBoolean("is_update_available", false));
    }

    @Test
    public void mainMenuOpensEveryScreen() {
        Activity dashboard = dashboard();
        // HashMap order is arbitrary; each entry reopens the menu, so the order does not matter.
        Map<Integer, Class<?>> entries = new HashMap<>();
        entries.put(R.id.txtdashboard, Dashboard.class);
        entries.put(R.id.txtactivity, DisplayAllActivity.class);
        entries.put(R.id.txtadddata, AddData.class);
        entries.put(R.id.txtadminalerts, AdminAlerts.class);
        entries.put(R.id.txttrainingalerts, TrainingAlerts.class);
        entries.put(R.id.txtsupport, Support.class);
        entries.put(R.id.txtabout, About.class);
        entries.put(R.id.txtleavestatus, LeaveStats.class);
        entries.put(R.id.txtsalaryinfo, SalaryInfo.class);
        entries.put(R.id.txtholidays, Holidays.class);
        entries.put(R.id.txtschool_reportList, BizReportStatus.class);
        entries.put(R.id.txt_daily_journey_plan, DailyJourneyPlanActivity.class);
        entries.put(R.id.txt_star_school, StarSchoolActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            // The menu closes on every choice, so it is opened again for each entry.
            dashboard.findViewById(R.id.relstartmenu).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            menu.findViewById(entry.getKey()).performClick();
            // Started activities are read from the application, where the menu's starts are
            // recorded.
            assertEquals(entry.getValue().getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertFalse(menu.isShowing());
        }
        // With this value in MyPref, the Dashboard entry leads to Dashboard_CloseDay instead.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("dashboard start done clicked", 1).apply();
        dashboard.findViewById(R.id.relstartmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtdashboard).performClick();
        assertEquals(Dashboard_CloseDay.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        // Logs in first; About is then started on its own.
        dashboard();
        Activity about = Robolectric.buildActivity(About.class).setup().get();

        assertEquals("Version " + BuildConfig.VERSION_NAME, text(about, R.id.txtversion));
        about.findViewById(R.id.txtcopyright).performClick();
        assertEquals(Uri.parse("https://northwind-labs.example"), shadowOf(about).getNextStartedActivity().getData());
        about.findViewById(R.id.imgaboutprofile).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.relaboutmenu).performClick();
        // The menu button on About opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
