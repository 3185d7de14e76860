package com.mirelin.sohozcash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;
import backend.BackendServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// Screens under Robolectric against the backend stand-in on this machine.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so the server starts once when the class loads and every subclass shares it. The
     * port, 18480, is taken from BASE_URL. The country passed here matches what
     * resetBackendSettings restores.
     */
    static final BackendServer BACKEND = BackendServer.start(URI.create(ApiEndpoints.BASE_URL).getPort(), "United States");

    @Before
    public void resetBackendSettings() {
        // Tests change these fields. Restoring them before each test keeps one test's down flag,
        // version or maintenance setting from leaking into the next.
        BACKEND.loopbackCountry = "United States";
        BACKEND.settings.setProperty("version", "6");
        BACKEND.settings.setProperty("maintan", "0");
        BACKEND.down = false;
    }

    /** Runs the main looper until Volley's answers stop coming. */
    static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after 8 rounds in a row that found the looper already idle, or after 400 rounds in
        // all. At 25 ms of sleep per round, that is about 200 ms of quiet, or a cap of about 10
        // seconds plus the work done.
        for (int quiet = 0, round = 0; quiet < 8 && round < 400; round++) {
            // Idleness is sampled before idle() runs, so any pending main-thread work resets the
            // quiet count to 0.
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idle();
            try {
                // The pause gives Volley's network and cache threads time to post their answers to
                // the main looper.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> type) {
        // Starts the screen with an explicit intent for its class that carries no extras.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the screen while the backend fails each request; it must close its loading dialog and tell the error. */
    static <T extends Activity> T startWhileBackendDown(Class<T> type) {
        // The backend is down only while the screen starts, so its first requests fail. It is back
        // up before the checks, so later requests in the test succeed.
        BACKEND.down = true;
        T activity = start(type);
        BACKEND.down = false;
        assertFailureShown();
        return activity;
    }

    static void assertFailureShown() {
        // Fails if any dialog shown so far is a ProgressDialog that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            org.junit.Assert.assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The latest toast must contain ServerError, the Volley error class, as a toast of an
        // error's string form does. The toast text also serves as the assertion message.
        org.junit.Assert.assertTrue(toast, toast.contains("ServerError"));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the screen's startup
        // requests are sent before settle waits for their answers.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The session Login_Activity leaves behind. */
    static SessionStore logIn(String email, String password) {
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        // Writes the same keys SessionStore reads: email, hash and logged_in.
        session.getEditor().putString("email", email).putString("hash", password).putBoolean("logged_in", true).commit();
        return session;
    }

    static JSONObject backend(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields alternate name and value. For example, email, a@b, password, x gives
        // email=a%40b&password=x. Only values are URL-encoded, and an odd count throws at fields[i
        // + 1].
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiEndpoints.BASE_URL + path).openConnection();
        // setDoOutput, together with writing a body, makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP status of 400 or above makes getInputStream throw, which fails the calling test.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static double points(String email, String password) throws Exception {
        // Returns the balance as a double; org.json's getDouble also accepts a numeric string.
        return backend("points", "email", email, "password", password).getDouble("poin");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Class<?> nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started or the intent has no component, as with an ACTION_VIEW
        // link. Each call consumes one started intent from Robolectric's queue.
        return next == null || next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener synchronously; settle then lets any request it sent
        // complete.
        view.performClick();
        settle();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The latest AlertDialog, checked to carry this title. */
    static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title comparison includes leading spaces, for example " Oops... !" or " Exit !".
        org.junit.Assert.assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    static void ok(AlertDialog dialog) {
        // Clicks the positive button, then settles for any request the click sends.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Signs up a new account (password secret123) on the backend; returns its email. */
    static String newAccount(String referCode) throws Exception {
        // nanoTime keeps each address distinct within a run and across runs.
        String email = "user" + System.nanoTime() + "@sohozcash.test";
        // The signup answer is not read; the email is returned either way.
        backend("signup", "email", email, "password", "secret123", "fname", "New User", "refer", referCode);
        return email;
    }
}
