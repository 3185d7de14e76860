package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import app.helper.core.SessionStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SpinTest extends TaskTestBase {

    private static final List<Class<? extends SpinWheel>> WHEELS = Arrays.asList(Spin1.class, Spin2.class, Spin3.class);

    @Test
    public void spinTaskOpensEachWheelWhosePlayIsCreditedAfterTheCountdown() throws Exception {
        String email = freshAccount();
        backend("addpoints", "email", email, "password", PW, "points", "25", "way", "setup");
        start(Splash.class); // keeps the notice's spin bonuses
        Spin_Task task = start(Spin_Task.class);
        assertEquals("25", text(task, R.id.cointextid));
        int total = 25;
        for (int n = 1; n <= 3; n++) {
            ArrayList<View> button = new ArrayList<>();
            task.getWindow().getDecorView().findViewsWithText(button, "Spin " + n, View.FIND_VIEWS_WITH_TEXT);
            button.get(0).performClick();
            assertEquals(WHEELS.get(n - 1), nextScreen(task));

            SpinWheel wheel = start(WHEELS.get(n - 1));
            assertEquals(String.valueOf(total), text(wheel, R.id.cointextid));
            click(wheel, R.id.playspinid);
            AlertDialog prizeDialog = ShadowAlertDialog.getLatestAlertDialog();
            Matcher won = Pattern.compile(" You won (\\d+) points").matcher(shadowOf(prizeDialog).getMessage());
            assertTrue(won.matches());
            prizeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("1/10", text(wheel, R.id.spincountid));
            idle(19);
            assertEquals(total, points(email, PW), 0);
            idle(1);
            total += Integer.parseInt(won.group(1));
            assertEquals(total, points(email, PW), 0);
            assertEquals(String.valueOf(total), text(wheel, R.id.cointextid));
        }
    }

    @Test
    public void spinTaskPointsFailureClosesTheLoadingDialog() throws Exception {
        freshAccount();
        startWhileBackendDown(Spin_Task.class);
    }

    @Test
    public void atMaxSpinsEachWheelSaysNoSpinLeftAndShowsNoPrize() throws Exception {
        freshAccount();
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        session.addSpin1Plays(10);
        session.addSpin2Plays(10);
        session.addSpin3Plays(10);
        for (Class<? extends SpinWheel> type : WHEELS) {
            ShadowToast.reset();
            SpinWheel wheel = start(type);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            click(wheel, R.id.playspinid);
            assertEquals("No spin left", ShadowToast.getTextOfLatestToast());
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
