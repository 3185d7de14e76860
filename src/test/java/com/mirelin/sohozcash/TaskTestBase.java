package com.mirelin.sohozcash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

// Helpers of the task-screen tests.
abstract class TaskTestBase extends AppTestBase {

    static final String PW = "secret123";

    /** Signs up a fresh account (setup) and logs it in; returns its email. */
    static String freshAccount() throws Exception {
        String email = newAccount("SOHOZ1");
        logIn(email, PW);
        return email;
    }

    /** Lets n seconds pass on the main looper's clock, then lets Volley answer. */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }
}
