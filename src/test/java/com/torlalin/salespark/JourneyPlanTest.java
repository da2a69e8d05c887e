/*
 * Drives the daily journey plan screens under Robolectric against the app's own API client,
 * covering the paged list and its search, adding and editing entries with the visit alarm each
 * keeps, ticking and deleting entries, and the alarm's ring, notification and dismiss flow. setUp
 * logs in and then empties the user's plan through the API, so every test starts with no entries.
 * Tests seed data either through the add screen (addThroughUi) or straight through ParsingData
 * (addThroughApi). They then build screens with Robolectric controllers, run the main looper with
 * TestSupport.idle, and check toasts, rows, started intents and the scheduled alarms on the shadow
 * AlarmManager. The user id and token sent on each API call are read again from shared preferences
 * every time.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.AddDailyJourneyPlan;
import com.torlalin.salespark.Activity.AlarmDialog;
import com.torlalin.salespark.Activity.DailyJourneyPlanActivity;
import com.torlalin.salespark.Activity.EditDailyJourneyPlanActivity;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.Receiver.AlarmReceiverActivity;
import com.torlalin.salespark.util.ParsingData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Daily journey plan (issue 7): the list with paging and search, add, edit, delete and the visit
 * alarm, as the seeded user Ravi (who starts with no entries) works them against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyPlanTest {
    /**
     * Credentials checked in setUp; login must return a non-null result, or every test fails
     * before it starts.
     */
    private static final String EMAIL = "ravi@salespark.example";
    private static final String PASSWORD = "ravi2026";

    /**
     * The application context and its AlarmManager, both fetched in setUp; visit alarms are looked
     * up on this manager's shadow.
     */
    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        assertNotNull(TestSupport.login(EMAIL, PASSWORD));
        context = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The stand-in server keeps what earlier tests added: start each test from an empty plan.
        List<String> ids = new ArrayList<>();
        // listAll walks every page, so the cleanup also reaches entries beyond the first page.
        for (JSONObject entry : listAll()) {
            ids.add(entry.optString("id"));
        }
        if (!ids.isEmpty()) {
            // All ids go in one delete call, in the bracketed, comma-separated text that
            // List.toString gives, for example [3, 7]; the call is skipped when there is nothing
            // to delete.
            call(() -> parsing().DeleteJourneyPlanApiCall(userId(), apiToken(), ids.toString()));
        }
    }

    // ---- job 1: the list, a page at a time, and its search ----

    @Test
    public void listShowsTheUsersEntriesPageByPageAndSearchesThem() throws Exception {
        // Eleven entries on days 2 to 12 ahead: the six even days use school id 1 and the five odd
        // days school id 2, one more entry than the first page holds.
        for (int day = 2; day <= 12; day++) {
            addThroughApi(day % 2 == 0 ? "1" : "2", day);
        }
        DailyJourneyPlanActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.daily_jouney_plan_recyclerview_daily_jouney_plan_list);
        // Only the first page of ten shows at first, so the eleventh entry has to come from
        // paging.
        assertEquals(10, rows.getAdapter().getItemCount());

        // A stop at the bottom while offline fetches nothing; the page comes once back online.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the bottom-of-list load fetches nothing; the saved NetworkInfo
        // is put back right after, so the next scroll can load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToBottom(rows);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertEquals(10, rows.getAdapter().getItemCount());
        scrollToBottom(rows);
        // The second scroll, now online, adds the one remaining entry; a third finds no further
        // page, and the screen reports that by toast.
        assertEquals(11, rows.getAdapter().getItemCount());
        scrollToBottom(rows);
        assertEquals("No Further Data", ShadowToast.getTextOfLatestToast());

        ((EditText) list.findViewById(R.id.daily_jouney_plan_edit_text_search)).setText("sunrise");
        TestSupport.idle();
        // Five of the eleven entries are expected to match, which is the number seeded with school
        // id 2.
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    // ---- job 2: add an entry, with its visit alarm ----

    @Test
    public void addedEntryIsListedAndItsVisitAlarmIsSet() {
        DailyJourneyPlanActivity list = openList();
        // With no rows ticked this button adds; the same button reads Delete once rows are ticked.
        list.findViewById(R.id.daily_jouney_plan_button_add).performClick();
        AddDailyJourneyPlan add = follow(list, AddDailyJourneyPlan.class);

        // pickSchool matches by case-insensitive substring, so a partial name selects the full
        // school row.
        pickSchool(add, R.id.add_daily_journey_plan_edit_text_school, "Green Valley");
        // Three days ahead keeps the entry outside today and tomorrow, which the list refuses to
        // open for editing.
        pickDate(add, R.id.add_daily_journey_plan_edit_text_date, LocalDate.now().plusDays(3));
        add.findViewById(R.id.add_daily_journey_plan_button_add).performClick();
        TestSupport.idle();

        assertEquals("Journey plan added successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one alarm carrying the from_djp extra must exist after the add.
        Intent alarm = onlyVisitAlarm();
        assertTrue("Green Valley High School".equalsIgnoreCase(alarm.getStringExtra("school_name")));
        // The date_time extra is the day as dd/MM/yyyy followed by 10:00, the time the tests
        // expect for every new entry.
        assertEquals(ddMMyyyy(LocalDate.now().plusDays(3)) + " 10:00", alarm.getStringExtra("date_time"));
        // After saving, the add screen starts the list again; follow takes that intent and builds
        // the list from it.
        DailyJourneyPlanActivity reopened = follow(add, DailyJourneyPlanActivity.class);
        assertEquals("Green Valley High School", rowText(reopened, 0, R.id.txtworkplanschool));
        // A future entry's status text is a filled circle followed by Upcoming.
        assertEquals("\u25CF Upcoming", rowText(reopened, 0, R.id.txtworkplanstatus));
        assertEquals("10:00 AM", rowText(reopened, 0, R.id.txt_daily_journey_plan_time));
    }

    @Test
    public void addRefusesMissingFieldsAndASchoolAlreadyPlannedForThatDate() throws Exception {
        // School id 1 is planned first for day 4, so picking the same school and date on the
        // screen must be refused.
        addThroughApi("1", 4);
        AddDailyJourneyPlan add = Robolectric.buildActivity(AddDailyJourneyPlan.class).setup().get();
        // Clicking add with both fields empty gives the missing-fields toast.
        add.findViewById(R.id.add_daily_journey_plan_button_add).performClick();
        assertEquals("Some Fields Are Missing", ShadowToast.getTextOfLatestToast());

        // The test relies on the row matching GV101 being the school with id 1, since only then
        // does the pick clash with the seeded entry.
        pickSchool(add, R.id.add_daily_journey_plan_edit_text_school, "GV101");
        pickDate(add, R.id.add_daily_journey_plan_edit_text_date, LocalDate.now().plusDays(4));
        add.findViewById(R.id.add_daily_journey_plan_button_add).performClick();
        TestSupport.idle();

        assertEquals("This school is already in your plan for that date", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, and the server still holds only the one seeded
        // entry.
        assertFalse(add.isFinishing());
        assertEquals(1, listAll().size());
    }

    // ---- job 3: edit an entry's school and date ----

    @Test
    public void editedEntryShowsTheNewSchoolAndDateAndMovesItsAlarm() throws Exception {
        // Five days ahead keeps the entry editable.
        addThroughUi("Green Valley", 5);
        DailyJourneyPlanActivity list = openList();
        row(list, 0).performClick();
        // Tapping an editable row starts the edit screen with the entry's details as extras; the
        // time travels with seconds, as 10:00:00.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("Green Valley High School", edit.getStringExtra("school_name"));
        assertEquals("10:00:00", edit.getStringExtra("journey_time"));
        // The edit screen is built from that same intent, so it starts with what the list passed.
        EditDailyJourneyPlanActivity screen = Robolectric.buildActivity(EditDailyJourneyPlanActivity.class, edit).setup().get();
        assertEquals("Kothrud, Pune", ((TextView) screen.findViewById(R.id.edit_daily_journey_plan_text_view_location)).getText().toString());

        pickSchool(screen, R.id.edit_daily_journey_plan_edit_text_school, "Sunrise");
        pickDate(screen, R.id.edit_daily_journey_plan_edit_text_date, LocalDate.now().plusDays(7));
        screen.findViewById(R.id.edit_daily_journey_plan_button_edit_done).performClick();
        TestSupport.idle();

        assertEquals("Journey plan updated successfully", ShadowToast.getTextOfLatestToast());
        // Saving must move the visit alarm rather than add a second one: onlyVisitAlarm asserts
        // there is exactly one, now for the new school and day seven.
        Intent alarm = onlyVisitAlarm();
        assertTrue("Sunrise English School".equalsIgnoreCase(alarm.getStringExtra("school_name")));
        assertEquals(ddMMyyyy(LocalDate.now().plusDays(7)) + " 10:00", alarm.getStringExtra("date_time"));
        DailyJourneyPlanActivity reopened = follow(screen, DailyJourneyPlanActivity.class);
        assertEquals("Sunrise English School", rowText(reopened, 0, R.id.txtworkplanschool));
        // On the reopened list, the location follows the new school.
        assertEquals("Hadapsar, Pune", rowText(reopened, 0, R.id.txtworkplanlocation));
    }

    @Test
    public void entriesOfTodayAndTomorrowAreNotOpenedForEditingNorEditedByTheServer() throws Exception {
        // Day 1 is tomorrow; its id is kept for the direct edit call below.
        String tomorrow = addThroughApi("1", 1);
        DailyJourneyPlanActivity list = openList();
        row(list, 0).performClick();

        // No screen is started for tomorrow's row; only the toast explains why.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SE cannot Edit the Entries of Today and Tomorrow"));
        // The server refuses the same edit as well: success comes back as 0 even when the edit is
        // sent straight through the client with a date nine days out.
        JSONObject reply = new JSONObject(call(() -> parsing().EditDailyJourneyplanApiCall(userId(), apiToken(), tomorrow, "2",
                LocalDate.now().plusDays(9).toString())));
        assertEquals("0", reply.getString("success"));
    }

    // ---- job 4: delete the ticked entries ----

    @Test
    public void tickedEntriesAreDeleted() throws Exception {
        // Two entries go in on day 6 through the screen and one on day 2 through the API; the test
        // relies on the two day-6 entries taking rows 0 and 1, so the day-2 entry is the one left.
        addThroughUi("Green Valley", 6);
        addThroughUi("Sunrise", 6);
        String kept = addThroughApi("1", 2);
        DailyJourneyPlanActivity list = openList();
        tick(list, 0);
        tick(list, 1);
        Button button = list.findViewById(R.id.daily_jouney_plan_button_add);
        assertEquals("Delete", button.getText().toString());

        // The button opens a confirmation sheet; only the sheet's confirm button sends the delete.
        button.performClick();
        TestSupport.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnconfirmdelete_journeyplan).performClick();
        TestSupport.idle();

        // The toast counts the entries removed, here two.
        assertEquals("2 journey plan entries deleted", ShadowToast.getTextOfLatestToast());
        List<JSONObject> left = listAll();
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).getString("id"));
    }

    @Test
    public void deleteSheetOpenWhenTheScreenTurnsStillDeletes() throws Exception {
        addThroughApi("1", 6);
        // The controller is kept so the activity can be recreated, as on a rotation, while the
        // sheet is open.
        ActivityController<DailyJourneyPlanActivity> screen = Robolectric.buildActivity(DailyJourneyPlanActivity.class,
                new Intent(context, DailyJourneyPlanActivity.class)).setup();
        TestSupport.idle();
        tick(screen.get(), 0);
        screen.get().findViewById(R.id.daily_jouney_plan_button_add).performClick();
        TestSupport.idle();

        // recreate destroys and rebuilds the activity; the latest dialog found afterwards must
        // still hold a confirm button that deletes the ticked entry.
        screen.recreate();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnconfirmdelete_journeyplan).performClick();
        TestSupport.idle();

        assertTrue(listAll().isEmpty());
    }

    @Test
    public void aTickStaysWithItsRowWhenTheNextPageLoads() throws Exception {
        for (int day = 2; day <= 12; day++) {
            addThroughApi(day % 2 == 0 ? "1" : "2", day);
        }
        DailyJourneyPlanActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.daily_jouney_plan_recyclerview_daily_jouney_plan_list);
        // Row 0 is ticked before the second page is appended.
        tick(list, 0);

        scrollToBottom(rows);
        assertEquals(11, rows.getAdapter().getItemCount());
        // Scrolling back to the top rebinds row 0; its box must still be ticked after the new page
        // has arrived.
        rows.scrollToPosition(0);
        TestSupport.idle();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.chkdelete)).isChecked());
        // A click toggles the box, so this second tick unticks the only ticked row and turns the
        // button back to adding.
        tick(list, 0);

        assertEquals("Add WorkPlan", ((Button) list.findViewById(R.id.daily_jouney_plan_button_add)).getText().toString());
    }

    // ---- job 5: the visit alarm rings, shows the entry and stops ----

    @Test
    public void visitAlarmNotifiesShowsSchoolAndDateAndStopOpensTheList() {
        // The device's alarm sound, heard at the ringer volume (the receiver plays it on the ring stream).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Eight days ahead; this add sets the visit alarm that is fired below.
        addThroughUi("Sunrise", 8);
        // The start-day alarm as StartDays sets it (request code 125): stopping a visit alarm keeps it.
        PendingIntent startDay = PendingIntent.getBroadcast(context, 125, new Intent(context, AlarmReceiverActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Repeats daily (86,400,000 ms), starting an hour (3,600,000 ms) from now; only its
        // presence matters here.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3_600_000, 86_400_000, startDay);

        // Firing delivers the alarm's broadcast to its receiver at once, without waiting for the
        // trigger time.
        shadowOf(alarmManager).fireAlarm(visitAlarms().get(0));
        TestSupport.idle();
        // The receiver's notification is read under id 1, and its content intent is expected to
        // open AlarmDialog.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlarmDialog.class.getName(), open.getComponent().getClassName());
        // The receiver holds the ringtone in a static field while it rings; dismissing must clear
        // it.
        assertNotNull(AlarmReceiverActivity.ringtone);
        AlarmDialog alarmDialog = Robolectric.buildActivity(AlarmDialog.class, open).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("School Name : Sunrise English School".equalsIgnoreCase(((TextView) shown.findViewById(R.id.txt_school_name)).getText().toString()));
        // The dialog shows the day as dd-MMM-yyyy and the time as 10:00 AM, unlike the dd/MM/yyyy
        // form in the alarm extra.
        assertEquals("Work Date : " + LocalDate.now().plusDays(8).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy")) + " 10:00 AM",
                ((TextView) shown.findViewById(R.id.txt_date_and_time)).getText().toString());

        // The dismiss button stops the sound and starts the list screen.
        shown.findViewById(R.id.btndismiss_startDay).performClick();

        assertNull(AlarmReceiverActivity.ringtone);
        Intent next = shadowOf(alarmDialog).getNextStartedActivity();
        assertEquals(DailyJourneyPlanActivity.class.getName(), next.getComponent().getClassName());
        // The start-day alarm is neither cancelled nor dropped.
        assertNotNull(PendingIntent.getBroadcast(context, 125, new Intent(context, AlarmReceiverActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
    }

    // ---- steps ----

    private DailyJourneyPlanActivity openList() {
        // setup runs onCreate, onStart and onResume, and the idle that follows lets the first page
        // load finish before any rows are read.
        Intent intent = new Intent(context, DailyJourneyPlanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DailyJourneyPlanActivity list = Robolectric.buildActivity(DailyJourneyPlanActivity.class, intent).setup().get();
        TestSupport.idle();
        return list;
    }

    /** Starts the screen that from started, with the intent it passed. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early if the screen started something other than the expected class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.idle();
        return screen;
    }

    /** Taps the school field and the row of the open list whose text holds the given text. */
    private static void pickSchool(Activity screen, int field, String text) {
        screen.findViewById(field).performClick();
        TestSupport.idle();
        // The school field opens its choices in a PopupWindow; the latest popup is the list just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView schools = popup.getContentView().findViewById(R.id.recspinnerlist);
        // Only rows currently laid out as children are searched, so a school further down an
        // unscrolled list is not found.
        for (int i = 0; i < schools.getChildCount(); i++) {
            View row = schools.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtspnschool)).getText().toString().toLowerCase().contains(text.toLowerCase())) {
                // The click is sent to the row's inner layout view rather than to the row itself.
                row.findViewById(R.id.linspinnerrow).performClick();
                TestSupport.idle();
                return;
            }
        }
        // Reached only when no laid-out row matched.
        throw new AssertionError("no school row with " + text);
    }

    private static void pickDate(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, so the 1-based LocalDate month is lowered by one;
        // March, month 3, is set as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button hands the date to the screen's listener, which fills the
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private void addThroughUi(String school, int daysAhead) {
        // The add screen is built on its own, without the list, and the intent it starts when
        // finishing is not followed.
        AddDailyJourneyPlan add = Robolectric.buildActivity(AddDailyJourneyPlan.class).setup().get();
        pickSchool(add, R.id.add_daily_journey_plan_edit_text_school, school);
        pickDate(add, R.id.add_daily_journey_plan_edit_text_date, LocalDate.now().plusDays(daysAhead));
        add.findViewById(R.id.add_daily_journey_plan_button_add).performClick();
        TestSupport.idle();
        // Checks that the add succeeded, so later steps never run on a missing entry.
        assertEquals("Journey plan added successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Adds an entry with the app's own client and returns its id. */
    private String addThroughApi(String schoolId, int daysAhead) throws Exception {
        // The day is sent in ISO form, yyyy-MM-dd, as LocalDate.toString gives it.
        JSONObject reply = new JSONObject(call(() -> parsing().AddDailyJourneyPlanApi(userId(), apiToken(), schoolId,
                LocalDate.now().plusDays(daysAhead).toString())));
        assertEquals("1", reply.getString("success"));
        // success must be 1, and the new id is read from the reply's data object.
        return reply.getJSONObject("data").getString("id");
    }

    /** Every entry of the user, all pages. */
    private List<JSONObject> listAll() {
        List<JSONObject> entries = new ArrayList<>();
        try {
            for (int page = 1; ; page++) {
                // page is copied because a lambda can capture only effectively final locals.
                int current = page;
                JSONObject data = new JSONObject(call(() -> parsing().dailyJourneyPlanAPI(userId(), apiToken(), String.valueOf(current))))
                        .getJSONObject("data");
                // Each page's journeyinfo array is appended in order.
                for (int i = 0; i < data.getJSONArray("journeyinfo").length(); i++) {
                    entries.add(data.getJSONArray("journeyinfo").getJSONObject(i));
                }
                // Stops once the page number reaches last_page; for example, with eleven entries
                // and a last_page of 2, pages 1 and 2 are read. A reply without paginationData
                // ends in an AssertionError through the catch below.
                if (page >= data.getJSONObject("paginationData").getInt("last_page")) {
                    return entries;
                }
            }
        } catch (Exception e) {
            // Any client or JSON failure becomes an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private List<ShadowAlarmManager.ScheduledAlarm> visitAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Visit alarms are told apart by the from_djp extra on their broadcast intent; the
            // start-day alarm set in the ring test lacks it and is left out.
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("from_djp", false)) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    private Intent onlyVisitAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = visitAlarms();
        // Exactly one is allowed, so an add or edit that leaves two visit alarms fails here.
        assertEquals(1, alarms.size());
        return shadowOf(alarms.get(0).operation).getSavedIntent();
    }

    private static View row(DailyJourneyPlanActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.daily_jouney_plan_recyclerview_daily_jouney_plan_list);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out view, so
        // callers must have that row on screen.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the delete box of a row and lets the list redraw. */
    private static void tick(DailyJourneyPlanActivity list, int position) {
        row(list, position).findViewById(R.id.chkdelete).performClick();
        TestSupport.idle();
    }

    private static String rowText(DailyJourneyPlanActivity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Drags the list to its end and lets it come to rest, as a person scrolling down would. */
    private static void scrollToBottom(RecyclerView rows) {
        // Starting from the top makes the smooth scroll always move, even when the list already
        // sat at its end.
        rows.scrollToPosition(0);
        TestSupport.idle();
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        // By operator precedence, the loop runs while (i < 50 and not idle) or i is 0: at least
        // one step and at most 50 steps of 100 ms, about five seconds of looper time.
        for (int i = 0; i < 50 && rows.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A final idle runs whatever was posted once the scroll stopped.
        TestSupport.idle();
    }

    private static String ddMMyyyy(LocalDate date) {
        // The form of the alarm's date_time extra before its time.
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private ParsingData parsing() {
        // A new client is made on each use.
        return new ParsingData();
    }

    private UserDetailsModel user() {
        // The stored user JSON is read from the SaleSparkApp preferences under MyObject and parsed
        // again on every call, so userId and apiToken reflect what is stored at that moment.
        String json = context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", "");
        return new Gson().fromJson(json, UserDetailsModel.class);
    }

    private String userId() {
        return String.valueOf(user().getUserid());
    }

    private String apiToken() {
        return user().getApitoken();
    }

    /**
     * Like a Supplier, but it may throw checked exceptions, so client calls fit in a lambda.
     */
    private interface Call {
        String run() throws Exception;
    }

    private static String call(Call call) {
        try {
            return call.run();
        } catch (Exception e) {
            // Wrapping keeps the cause and fails the test at the call site.
            throw new AssertionError(e);
        }
    }
}
