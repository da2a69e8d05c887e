package com.torlalin.salespark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.torlalin.salespark.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Shared steps of the tests: the stand-in server in stubs/ runs in-process, AsyncTasks run as soon
 * as they are executed (their replies reach onPostExecute on the next idle), and a seeded user logs
 * in through the login screen as a person would.
 */
public final class TestSupport {
    public static final String EMAIL = "asha@salespark.example";
    public static final String PASSWORD = "asha2026";

    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and makes AsyncTasks run in line. */
    public static void setUp() {
        try {
            stub.StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the storage roots it first read for the whole JVM; each test has its own.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs action while the stand-in server drops the connection of each request to path. */
    public static void withConnectionLost(String host, String path, Runnable action) throws ReflectiveOperationException {
        Field routes = stub.StubServer.class.getDeclaredField("ROUTES");
        routes.setAccessible(true);
        stub.StubServer.Handler served = (stub.StubServer.Handler) ((Map<?, ?>) routes.get(null)).get(host + "/" + path);
        stub.StubServer.route(host, path, req -> {
            throw new Error("connection lost");
        });
        try {
            action.run();
        } finally {
            stub.StubServer.route(host, path, served);
        }
    }

    /** Runs what is posted to the main looper until nothing is left. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the login screen, presses Login and returns the screen it starts (null when none). */
    public static Intent login(String email, String password) {
        setUp();
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtemail)).setText(email);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs the seeded user in and returns the dashboard it opens. */
    public static Intent login() {
        return login(EMAIL, PASSWORD);
    }
}
