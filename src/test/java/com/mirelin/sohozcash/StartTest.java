package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void splashStoresNoticeAndCountryThenOpensLogin() {
        BACKEND.loopbackCountry = "United Kingdom";
        Splash splash = start(Splash.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof YourAppClass && d.j.g1.C.g);
        assertEquals("United Kingdom", splash.session.getLocation());
        assertEquals("20", splash.session.getPreferences().getString("spin_bonus2", null));
        assertEquals(BACKEND.settings.getProperty("notis"), splash.session.getPreferences().getString("notis", null));
        assertEquals(BACKEND.settings.getProperty("privacy"), splash.session.getPreferences().getString("privacy", null));
        assertEquals(Login_Activity.class, nextScreen(splash));
    }

    @Test
    public void loggedInSplashOpensHome() {
        logIn("demo@sohozcash.test", "secret123");
        Splash splash = start(Splash.class);
        assertEquals(Home_Activity.class, nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherVersionShowsUpdateDialogWhoseOkOpensDownload() {
        BACKEND.settings.setProperty("version", "5");
        Splash splash = start(Splash.class);
        AlertDialog dialog = dialog("Updrate your apps. !");
        assertNull(nextScreen(splash));
        ok(dialog);
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BACKEND.settings.getProperty("dlink"), view.getDataString());
    }

    @Test
    public void maintenanceShowsDialogWhoseOkClosesApp() {
        BACKEND.settings.setProperty("maintan", "1");
        Splash splash = start(Splash.class);
        assertNull(nextScreen(splash));
        ok(dialog(" we Maintenance Our Apps !"));
        assertTrue(splash.isFinishing());
    }
}
