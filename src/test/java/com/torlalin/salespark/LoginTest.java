/*
 * Checks the login screen. A good login with the seeded account leads to the dashboard, stores the
 * user as Gson JSON in shared preferences and puts three schools in the local database. A wrong
 * password or blank fields give no next intent and show a toast instead. The forgot-password
 * dialog is driven through its view ids and must show the server's reply as a toast.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.Dashboard;
import com.torlalin.salespark.Activity.MainActivity;
import com.torlalin.salespark.Fragment.ForgotPassword;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.util.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void seededUserLogsInAndIsStored() {
        // With no arguments, login uses the seeded credentials and returns the intent of the
        // screen opened next.
        Intent next = TestSupport.login();

        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // The file name and key are the same ones ReportListsTest.storedUser reads the user back
        // from.
        String json = context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("MyObject", "");
        UserDetailsModel user = new Gson().fromJson(json, UserDetailsModel.class);
        assertEquals(1, user.getUserid());
        assertEquals(TestSupport.EMAIL, user.getEmail());
        // The database is opened fresh here, so the three rows were written during the login
        // itself.
        assertEquals(3, new DatabaseHandler(context).getschoolistdata().size());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        // A refused login starts no activity, so login returns null, and the reason appears as the
        // latest toast.
        assertNull(TestSupport.login(TestSupport.EMAIL, "wrong"));
        assertEquals("Invalid login credentials", ShadowToast.getTextOfLatestToast());

        assertNull(TestSupport.login("", ""));
        assertEquals("Please Fill Login Details First !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.txtforgot).performClick();
        // The cast checks that the link opens a ForgotPassword, which is a Dialog subclass tracked
        // by ShadowDialog.
        ForgotPassword dialog = (ForgotPassword) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtemailforforgot)).setText(TestSupport.EMAIL);
        dialog.findViewById(R.id.btnresetlink).performClick();
        // idle lets the reset request's reply be handled before the toast is read.
        TestSupport.idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A password reset link has been sent"));
    }
}
