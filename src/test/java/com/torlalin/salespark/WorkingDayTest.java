/*
 * Drives the start-day, add-route, close-day and start-day alarm screens under Robolectric as the
 * user logged in by setUp, then checks what they write to the tables held by stub.Store and to the
 * local route table. setUp snapshots the attendance, routes and journeys tables, deletes that
 * user's attendance row for today so every test begins with the day not started, and logs in.
 * restoreStore puts the snapshots back after each test. Tests click real views and choose popup
 * rows through pick, while the helper steps reach a started day or a planned tomorrow through
 * ParsingData directly. TestSupport.idle follows each click that starts work, before results are
 * read.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.AddNewRoute;
import com.torlalin.salespark.Activity.CloseDay;
import com.torlalin.salespark.Activity.Dashboard;
import com.torlalin.salespark.Activity.Dashboard_CloseDay;
import com.torlalin.salespark.Activity.StartDayAlarmDialog;
import com.torlalin.salespark.Activity.StartDays;
import com.torlalin.salespark.Model.RouteModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.Receiver.AlarmReceiverActivity;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Starting and closing the working day, adding a route, and the start-day alarm, as Ravi (seeded
 * in zone 2, Nashik, whose routes are Local and Gangapur Road, id 3). Each test starts from a day not yet
 * started, and what it adds to the stand-in server's store is taken away after it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingDayTest {
    private static final String EMAIL = "ravi@salespark.example";
    private static final String PASSWORD = "ravi2026";
    /**
     * Only these tables are snapshotted and restored, so rows a test adds to any other table would
     * carry over into later tests.
     */
    private static final String[] TABLES = {"attendance", "routes", "journeys"};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds one shallow copy of each listed table's row list, taken in setUp before any test
     * changes the table.
     */
    private final Map<String, List<Map<String, Object>>> before = new HashMap<>();

    @Before
    public void setUp() {
        TestSupport.setUp();
        for (String table : TABLES) {
            // The snapshot is taken before the deletion below, so restoreStore brings back a
            // seeded attendance row for today if one existed.
            before.put(table, new ArrayList<>(stub.Store.table(table)));
        }
        // Deleting user 2's attendance row dated today, compared as an ISO date string, leaves the
        // day unstarted for the screens under test.
        stub.Store.table("attendance").removeIf(row -> stub.Store.same(row.get("user_id"), 2)
                && LocalDate.now().toString().equals(row.get("date")));
        assertNotNull(TestSupport.login(EMAIL, PASSWORD));
    }

    @After
    public void restoreStore() {
        // Each live list is cleared and refilled in place rather than replaced, because the tests
        // and setUp reach the store's tables through stub.Store.table.
        for (Map.Entry<String, List<Map<String, Object>>> table : before.entrySet()) {
            stub.Store.table(table.getKey()).clear();
            stub.Store.table(table.getKey()).addAll(table.getValue());
        }
    }

    @Test
    public void startDayListsZonesKeepsRoutesByZoneAndStartsTheDay() {
        StartDays screen = Robolectric.buildActivity(StartDays.class).setup().get();
        TestSupport.idle();
        // Pressing Done before a zone and route are chosen must only show the missing-fields
        // toast.
        screen.findViewById(R.id.btndonelocation).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.edtsearch).performClick();
        // Picking Pune City and then Nashik loads both zones' routes into the local database, so
        // the two asserts below check that each zone keeps only its own routes.
        pick(R.id.recspinnerlist2, "Pune City");
        screen.findViewById(R.id.edtsearch).performClick();
        pick(R.id.recspinnerlist2, "Nashik");
        DatabaseHandler handler = new DatabaseHandler(context);
        assertEquals(List.of("Local", "Hadapsar", "Kothrud"), names(handler.getroutelistdata("1")));
        assertEquals(List.of("Local", "Gangapur Road"), names(handler.getroutelistdata("2")));

        screen.findViewById(R.id.edtroute).performClick();
        pick(R.id.recspinnerlist, "Gangapur Road");
        screen.findViewById(R.id.btndonelocation).performClick();
        TestSupport.idle();

        // After a full start the next screen is Dashboard_CloseDay, today's attendance row holds
        // zone 2 as locality and route 3 (Gangapur Road) as area, and exactly one alarm is
        // scheduled.
        assertEquals(Dashboard_CloseDay.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> attendance = attendanceToday();
        assertEquals("2", String.valueOf(attendance.get("locality")));
        assertEquals("3", String.valueOf(attendance.get("area")));
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());
    }

    @Test
    public void addNewRouteAddsToTheZoneAndReturnsWithTheRouteChosen() {
        // With the dashboard extras the zone is already Nashik, so only the route popup is needed.
        StartDays screen = Robolectric.buildActivity(StartDays.class, fromDashboard()).setup().get();
        TestSupport.idle();
        screen.findViewById(R.id.edtroute).performClick();
        // Clicking the popup's txtname view leaves StartDays and opens AddNewRoute, which must
        // receive zone id 2 as locality.
        popup().findViewById(R.id.txtname).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", opened.getStringExtra("locality"));

        AddNewRoute addRoute = Robolectric.buildActivity(AddNewRoute.class, opened).setup().get();
        assertEquals("Nashik", text(addRoute, R.id.edtnewroutelocation));
        ((EditText) addRoute.findViewById(R.id.edtnewroute)).setText("Satpur");
        addRoute.findViewById(R.id.btnaddroute).performClick();
        TestSupport.idle();

        Intent back = shadowOf(addRoute).getNextStartedActivity();
        Map<String, Object> route = stub.Store.find("routes", "name", "Satpur");
        assertEquals("2", String.valueOf(route.get("zone_id")));
        // The intent back to StartDays carries the new route's server id as routeid, which
        // preselects it on the reopened screen.
        assertEquals(String.valueOf(route.get("id")), back.getStringExtra("routeid"));
        StartDays again = Robolectric.buildActivity(StartDays.class, back).setup().get();
        TestSupport.idle();
        assertEquals("Nashik", text(again, R.id.edtsearch));
        assertEquals("Satpur", text(again, R.id.edtroute));
        // The new route is added to zone 2's local list after the two seeded ones.
        assertEquals(List.of("Local", "Gangapur Road", "Satpur"), names(new DatabaseHandler(context).getroutelistdata("2")));
    }

    @Test
    public void closeDayGoesThroughTheRulesEndsTheDayAndDashboardShowsDayClosed() throws Exception {
        // Starting the day and planning tomorrow beforehand leaves only the close-day rules to
        // decide the outcome.
        startDayAndPlanTomorrow();
        Dashboard_CloseDay dashboard = Robolectric.buildActivity(Dashboard_CloseDay.class).setup().get();
        TestSupport.idle();
        dashboard.findViewById(R.id.cardclosedays).performClick();
        TestSupport.idle();
        // Ravi's training is not complete, so the card first asks; Proceed goes on to the day's rules.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_proceed).performClick();
        TestSupport.idle();

        Dialog details = ShadowDialog.getLatestDialog();
        // The work-details dialog shows zero total parties for this day.
        assertEquals("0", ((TextView) details.findViewById(R.id.tvTotalParties)).getText().toString());
        details.findViewById(R.id.workDetailClose).performClick();
        Dialog notCompleted = ShadowDialog.getLatestDialog();
        assertEquals("4 એકટીવીટી બાકી છે", ((TextView) notCompleted.findViewById(R.id.remainingDailyActivity)).getText().toString());
        // Closing as a half day opens CloseDay with is_half_day set to 1.
        notCompleted.findViewById(R.id.closeDayAsHalf).performClick();
        Intent closeIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("1", closeIntent.getStringExtra("is_half_day"));

        CloseDay close = Robolectric.buildActivity(CloseDay.class, closeIntent).setup().get();
        TestSupport.idle();
        // txtadditional is clicked before the expense description and amount are filled in.
        close.findViewById(R.id.txtadditional).performClick();
        ((EditText) close.findViewById(R.id.edtclosedes)).setText("Fuel");
        ((EditText) close.findViewById(R.id.edtcloseamount)).setText("250");
        ((EditText) close.findViewById(R.id.edtkms)).setText("42");
        close.findViewById(R.id.btndonecloseday).performClick();
        TestSupport.idle();

        Intent next = shadowOf(close).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        Map<String, Object> attendance = attendanceToday();
        // Kilometres are stored as the string typed, the expense as a JSON object from description
        // to amount, and the half-day close sets restriction_flag to 1.
        assertEquals("42", attendance.get("kms_driven"));
        assertEquals("{\"Fuel\":\"250\"}", attendance.get("description"));
        assertEquals("1", attendance.get("restriction_flag"));
        Dashboard home = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        TestSupport.idle();
        assertEquals("Day Closed", text(home, R.id.txtstartday));
    }

    @Test
    public void closingWithoutTomorrowsPlanAsksForItAndKeepsTheDayOpen() throws Exception {
        String[] user = user();
        // The day is started but no plan entry exists for the next working day.
        new ParsingData().StartDayAttendanceApiCall(user[0], user[1], "2", "3");
        CloseDay close = Robolectric.buildActivity(CloseDay.class, closeDayIntent()).setup().get();
        TestSupport.idle();
        close.findViewById(R.id.txtadditional).performClick();
        ((EditText) close.findViewById(R.id.edtclosedes)).setText("Fuel");
        ((EditText) close.findViewById(R.id.edtcloseamount)).setText("250");
        ((EditText) close.findViewById(R.id.edtkms)).setText("42");
        close.findViewById(R.id.btndonecloseday).performClick();
        TestSupport.idle();

        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog reports one plan still missing; no screen is opened and end_time stays null,
        // so the day remains open.
        assertEquals("1", ((TextView) ask.findViewById(R.id.tvCloseDayRemainingDJP)).getText().toString());
        assertNull(shadowOf(close).getNextStartedActivity());
        assertNull(attendanceToday().get("end_time"));

        // The expense is corrected and tomorrow planned: only the corrected row is sent.
        ((EditText) close.findViewById(R.id.edtclosedes)).setText("Diesel");
        // Only the description changes; the amount of 250 and the 42 kilometres stay in their
        // fields for the second press.
        LocalDate next = LocalDate.now().plusDays(next(LocalDate.now()));
        assertTrue(new ParsingData().AddDailyJourneyPlanApi(user[0], user[1], "3", next.toString()).contains("\"success\":\"1\""));
        close.findViewById(R.id.btndonecloseday).performClick();
        TestSupport.idle();
        // The second press succeeds and stores the corrected description with the unchanged
        // amount.
        assertEquals("{\"Diesel\":\"250\"}", attendanceToday().get("description"));
    }

    @Test
    public void startDayAlarmRingsOpensItsDialogAndStopCancelsIt() {
        // Starting the day is what schedules the alarm this test fires.
        startDayFromDashboard();
        // The host's part: the device's default alarm sound, which the receiver plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The ring stream volume is set to 5 before the alarm fires.
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowAlarmManager alarms = shadowOf(alarmManager());
        // Fires the only scheduled alarm, which runs the receiver that starts the ringtone and
        // posts the notification.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        TestSupport.idle();
        assertTrue(AlarmReceiverActivity.ringtone.isPlaying());

        // Notification id 1's content intent must open StartDayAlarmDialog.
        Intent tapped = shadowOf(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(StartDayAlarmDialog.class.getName(), tapped.getComponent().getClassName());
        StartDayAlarmDialog dialog = Robolectric.buildActivity(StartDayAlarmDialog.class, tapped).setup().get();
        // Dismiss must cancel the repeating alarm, clear the static ringtone to null and finish
        // the dialog activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndismiss_startDay).performClick();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(AlarmReceiverActivity.ringtone);
        assertTrue(dialog.isFinishing());
    }

    /** Each start day replaces the alarm, which first rings at the server's time of day, never in the past. */
    @Test
    public void alarmIsSetOnceForTheNextServerTimeOfDay() {
        // The first day_rules row supplies the alarm time. It is changed in place and is not among
        // TABLES, so the finally block restores it.
        Map<String, Object> rules = stub.Store.table("day_rules").get(0);
        Object seeded = rules.get("alarm_time");
        Locale device = Locale.getDefault();
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        try {
            // Three cases run. 12:30 is a fixed time. The time one hour ago has already passed
            // today: at 10:20 it is 09:20, so the alarm must fall tomorrow at 09:20 to be in the
            // future. 09:15 is run under the Korean locale.
            for (String time : new String[]{"12:30", String.format("%02d:%02d", hourAgo.get(Calendar.HOUR_OF_DAY), hourAgo.get(Calendar.MINUTE)), "09:15"}) {
                // the last one on a device whose language writes AM and PM in its own words
                Locale.setDefault(time.equals("09:15") ? Locale.KOREA : device);
                // All of user 2's attendance rows are removed so each pass can start the day
                // again.
                stub.Store.table("attendance").removeIf(row -> stub.Store.same(row.get("user_id"), 2));
                rules.put("alarm_time", time);
                startDayFromDashboard();

                List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarmManager()).getScheduledAlarms();
                // Exactly one alarm after each pass shows that a new start replaces the previous
                // alarm rather than adding one.
                assertEquals(1, scheduled.size());
                Calendar ring = Calendar.getInstance();
                ring.setTimeInMillis(scheduled.get(0).triggerAtTime);
                assertEquals(time, String.format("%02d:%02d", ring.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.MINUTE)));
                assertTrue(ring.getTimeInMillis() > System.currentTimeMillis());
                // The alarm repeats every day.
                assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).interval);
            }
        } finally {
            // The default locale is process-wide, so it is reset even when an assertion fails.
            Locale.setDefault(device);
            rules.put("alarm_time", seeded);
        }
    }

    // ---- steps ----

    /** As the Dashboard's Start Day card opens StartDays once it knows the user's zone. */
    private Intent fromDashboard() {
        // Sets screenname, locationid 2 and location Nashik on the StartDays intent.
        return new Intent(context, StartDays.class).putExtra("screenname", "startdaydashboard")
                .putExtra("locationid", "2").putExtra("location", "Nashik");
    }

    private void startDayFromDashboard() {
        StartDays screen = Robolectric.buildActivity(StartDays.class, fromDashboard()).setup().get();
        TestSupport.idle();
        screen.findViewById(R.id.edtroute).performClick();
        pick(R.id.recspinnerlist, "Gangapur Road");
        screen.findViewById(R.id.btndonelocation).performClick();
        TestSupport.idle();
        // Today's attendance row must exist once Done succeeds.
        assertNotNull(attendanceToday());
    }

    /** The day is started and tomorrow's plan entry added through the app's own client. */
    private void startDayAndPlanTomorrow() throws Exception {
        String[] user = user();
        ParsingData client = new ParsingData();
        client.StartDayAttendanceApiCall(user[0], user[1], "2", "3");
        LocalDate next = LocalDate.now().plusDays(next(LocalDate.now()));
        assertTrue(client.AddDailyJourneyPlanApi(user[0], user[1], "3", next.toString()).contains("\"success\":\"1\""));
    }

    /** Days from today to the next working day: a Saturday's is Monday. */
    private static int next(LocalDate today) {
        // Saturday gives 2, because the next day is Sunday, and lands on Monday. Friday gives 1
        // and lands on Saturday, so Saturday counts as a working day.
        return today.plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 1;
    }

    /** As Dashboard_CloseDay's Close Day card opens CloseDay after the work details. */
    private Intent closeDayIntent() {
        // Sets workingzoneid 2, workingzonename Nashik, wjp_count 0 and is_half_day 0.
        return new Intent(context, CloseDay.class).putExtra("workingzoneid", "2").putExtra("workingzonename", "Nashik")
                .putExtra("wjp_count", "0").putExtra("is_half_day", "0");
    }

    /** Lays out the latest popup's list and clicks the row showing text, as a finger would. */
    private static void pick(int listId, String text) {
        // The list must be measured and laid out at 480 by 1600 px before the RecyclerView creates
        // row views. Without this getChildCount is 0, and a row placed beyond 1600 px is not found
        // either.
        RecyclerView list = popup().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = findText(list.getChildAt(i), text);
            if (label != null) {
                (label.hasOnClickListeners() ? label : list.getChildAt(i)).performClick();
                TestSupport.idle();
                return;
            }
        }
        // Fails the test when no laid-out row shows exactly that text.
        throw new AssertionError("no row " + text);
    }

    private static TextView findText(View view, String text) {
        // Searches depth first and returns the first TextView whose whole text equals the given
        // string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View popup() {
        // Reads the content view of the most recent popup window the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> names(List<RouteModel> routes) {
        List<String> names = new ArrayList<>();
        for (RouteModel route : routes) {
            names.add(route.getName());
        }
        return names;
    }

    private String[] user() {
        // The logged-in user's details are read back as JSON from the SaleSparkApp preferences
        // under MyObject.
        String json = context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", "");
        UserDetailsModel model = new Gson().fromJson(json, UserDetailsModel.class);
        // Returns the user id as a string at index 0 and the API token at index 1, as
        // ParsingData's calls take them.
        return new String[]{String.valueOf(model.getUserid()), model.getApitoken()};
    }

    private AlarmManager alarmManager() {
        return context.getSystemService(AlarmManager.class);
    }

    private static Map<String, Object> attendanceToday() {
        // Returns user 2's first attendance row dated today as an ISO string, or null when the day
        // has not been started.
        for (Map<String, Object> row : stub.Store.filter("attendance", "user_id", 2)) {
            if (LocalDate.now().toString().equals(row.get("date"))) {
                return row;
            }
        }
        return null;
    }
}
