package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void splashStoresNoticeAndCountryThenOpensLogin() {
        Splash splash = start(Splash.class);
        assertEquals("United States", splash.session.getLocation());
        assertEquals("20", splash.session.getPreferences().getString("spin_bonus2", null));
        assertEquals(Login_Activity.class, nextScreen(splash));
    }
}
