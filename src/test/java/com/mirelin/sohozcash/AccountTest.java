package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    @Before
    public void deviceHasAnId() { // as a real device has; Robolectric's is null
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * Types all five sign-up fields in one call. An empty string clears a field, which lets a test
     * advance one validation step at a time.
     */
    private static void fillSignup(Singup_Activity s, String name, String email, String pw, String pw2, String refer) {
        type(s, R.id.singupusernametextid, name);
        type(s, R.id.singupemailtextid, email);
        type(s, R.id.password1, pw);
        type(s, R.id.password2, pw2);
        type(s, R.id.refercodetextid, refer);
    }

    /**
     * Fails unless the latest alert dialog is titled " Oops... !", leading space included, then
     * returns that dialog's message.
     */
    private static String oopsMessage() {
        return shadowOf(dialog(" Oops... !")).getMessage().toString();
    }

    @Test
    public void signUpCreatesAccountThenOpensLogin() throws Exception {
        String email = "signup" + System.nanoTime() + "@sohozcash.test";
        Singup_Activity s = start(Singup_Activity.class);
        fillSignup(s, "Rahim", email, "secret123", "secret123", "SOHOZ1");
        s.termsCheckBox.setChecked(true);
        click(s, R.id.registerbuttonid);
        // Checks through the backend directly that the new account can log in, apart from anything
        // the screen shows.
        assertFalse(backend("login", "email", email, "password", "secret123").getBoolean("error"));
        assertEquals(Login_Activity.class, nextScreen(s));
        // The sign-up screen must close itself when it opens Login_Activity.
        assertTrue(s.isFinishing());
    }

    @Test
    public void signUpChecksEachFieldInTurn() {
        Singup_Activity s = start(Singup_Activity.class);
        // One click follows each correction. The messages show the checks run in order: name,
        // email, password length, password match, terms, then refer code. Each click stops at the
        // first failure; for example, abc fails the six-character rule.
        click(s, R.id.registerbuttonid);
        assertEquals(" Entry your name", s.nameField.getError().toString());
        fillSignup(s, "Rahim", "", "", "", "");
        click(s, R.id.registerbuttonid);
        assertEquals(" Entry your Email  ", s.emailField.getError().toString());
        fillSignup(s, "Rahim", "rahim@sohozcash.test", "abc", "abc", "");
        click(s, R.id.registerbuttonid);
        assertEquals(" At last 6 digit password  ", s.passwordField.getError().toString());
        fillSignup(s, "Rahim", "rahim@sohozcash.test", "secret123", "secret124", "");
        click(s, R.id.registerbuttonid);
        assertEquals(" Password does not match ", s.confirmPasswordField.getError().toString());
        fillSignup(s, "Rahim", "rahim@sohozcash.test", "secret123", "secret123", "");
        click(s, R.id.registerbuttonid);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" Accept Terms And Condition."));
        s.termsCheckBox.setChecked(true);
        click(s, R.id.registerbuttonid);
        assertEquals(" Entry your Refer Code  ", s.referCodeField.getError().toString());
        // Validation failures leave the loading dialog closed and start no screen.
        assertFalse(s.progressDialog.isShowing());
        assertNull(nextScreen(s));
    }

    @Test
    public void signUpRefusedByBackendShowsOops() {
        Singup_Activity s = start(Singup_Activity.class);
        fillSignup(s, "Rahim", "demo@sohozcash.test", "secret123", "secret123", "SOHOZ1");
        s.termsCheckBox.setChecked(true);
        click(s, R.id.registerbuttonid);
        assertEquals("This email is already registered", oopsMessage());
        assertNull(nextScreen(s));
    }

    @Test
    public void signUpFailureClosesTheLoadingDialog() {
        Singup_Activity s = start(Singup_Activity.class);
        fillSignup(s, "Rahim", "rahim@sohozcash.test", "secret123", "secret123", "SOHOZ1");
        s.termsCheckBox.setChecked(true);
        // down is set after the form is filled so that only the sign-up request fails;
        // AppTestBase's @Before resets it for the next test.
        BACKEND.down = true;
        click(s, R.id.registerbuttonid);
        assertFailureShown();
        assertNull(nextScreen(s));
    }

    @Test
    public void logInOpensHomeForThatAccount() {
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.loginemailtextid, "nila@sohozcash.test");
        type(login, R.id.loginpasswordtextid, "secret123");
        click(login, R.id.logingobutttonid);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Home_Activity.class.getName(), next.getComponent().getClassName());
        // Both must hold: the login screen closes and the session records the log-in.
        assertTrue(login.isFinishing() && login.session.isLoggedIn());
        // Home_Activity is started with the exact intent the login produced, so it sees that
        // intent's extras.
        Home_Activity home = start(Home_Activity.class, next);
        assertEquals("Nila Demo", text(home, R.id.nameid));
        assertEquals("980", text(home, R.id.coinid));
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() {
        Login_Activity login = start(Login_Activity.class);
        // An empty email is caught first, then an empty password. Only a complete form reaches the
        // backend, whose refusal appears in the Oops dialog while the session stays logged out.
        click(login, R.id.logingobutttonid);
        assertEquals(" Entry your Email ", login.emailInput.getError().toString());
        type(login, R.id.loginemailtextid, "demo@sohozcash.test");
        click(login, R.id.logingobutttonid);
        assertEquals("Entry your Password", login.passwordInput.getError().toString());
        type(login, R.id.loginpasswordtextid, "wrong99");
        click(login, R.id.logingobutttonid);
        assertEquals("Wrong email or password", oopsMessage());
        assertNull(nextScreen(login));
        assertFalse(login.session.isLoggedIn());
    }
}
