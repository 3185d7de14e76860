package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.helper.core.SessionStore;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LinkVisitTest extends TaskTestBase {

    private final Properties savedSettings = (Properties) BACKEND.settings.clone();

    @After
    public void restoreSettings() {
        BACKEND.settings.putAll(savedSettings);
    }

    @Test
    public void readNewsVisitEarnsTheVisitTaskRate() throws Exception {
        visitEarnsThenBonusShows(Read_News.class, "visit_task_rate", "Instant_Earn_1");
    }

    @Test
    public void hardTaskVisitEarnsTheHardTaskRate() throws Exception {
        visitEarnsThenBonusShows(Hard_task.class, "htask_visit_rate", "Instant_Earn_2");
    }

    @Test
    public void yTaskVisitEarnsTheVideoRate() throws Exception {
        visitEarnsThenBonusShows(Y_task.class, "y_visit_rate", "Instant_Earn_2");
    }

    @Test
    public void resentPaymentVisitEarnsTheVisitTaskRate() throws Exception {
        visitEarnsThenBonusShows(Resent_Payment.class, "visit_task_rate", "Instant_Earn_1");
    }

    /** The ninth visit done, a visit pays the screen's own rate once its minute has passed; being the tenth, the bonus button follows. */
    private void visitEarnsThenBonusShows(Class<? extends Activity> type, String rateKey, String way) throws Exception {
        String email = freshAccount();
        BACKEND.settings.setProperty(rateKey, "7"); // the other screens' rates stay 5
        new SessionStore(RuntimeEnvironment.getApplication()).addVisitCount(9);
        Activity screen = start(type);

        click(screen, R.id.visitbtn1);
        idle(59);
        assertEquals("1", text(screen, R.id.visitbtn1));
        assertEquals(0, points(email, PW), 0);
        idle(1);
        assertEquals(7, points(email, PW), 0);
        assertEquals("7", text(screen, R.id.cointextid));
        assertEquals("10/12", text(screen, R.id.visittaskno1));
        assertEquals(View.GONE, screen.findViewById(R.id.visitbtn1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bonusbtn1).getVisibility());
    }

    @Test
    public void resentPaymentOffersTheBonusOnceEveryLinkIsVisited() throws Exception {
        freshAccount();
        new SessionStore(RuntimeEnvironment.getApplication()).addVisitCount(12);
        Activity screen = start(Resent_Payment.class);
        assertEquals(View.GONE, screen.findViewById(R.id.visitbtn1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bonusbtn1).getVisibility());
    }

    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(Read_News.class, Hard_task.class, Y_task.class, Resent_Payment.class);

    /** A failed load, or a failed claim when the visit's minute ends, closes the loading dialog and is told. */
    @Test
    public void eachScreenToldOfAFailedLoadOrClaim() throws Exception {
        for (Class<? extends Activity> type : SCREENS) {
            String email = freshAccount();
            startWhileBackendDown(type);
            Activity screen = start(type);
            click(screen, R.id.visitbtn1);
            BACKEND.down = true;
            idle(60);
            BACKEND.down = false;
            assertFailureShown();
            assertEquals(0, points(email, PW), 0);
        }
    }

    @Test
    public void leavingAScreenStopsItsVisit() throws Exception {
        for (Class<? extends Activity> type : SCREENS) {
            String email = freshAccount();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            settle();
            click(controller.get(), R.id.visitbtn1);
            controller.pause().stop().destroy();
            idle(60);
            assertEquals(type.getSimpleName(), 0, points(email, PW), 0);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachScreenHoldsItsVisitWhileItsOwnWaitRuns() throws Exception {
        Object[][] screens = {{Read_News.class, "Link_Visit1"}, {Hard_task.class, "Link_Visit2"},
                {Y_task.class, "Link_Visit3"}, {Resent_Payment.class, "Link_Visit1"}};
        for (Object[] s : screens) {
            String email = freshAccount();
            backend("addpoints", "email", email, "password", PW, "points", "0", "way", (String) s[1]);
            Activity screen = start((Class<? extends Activity>) s[0]);
            View visit = screen.findViewById(R.id.visitbtn1);
            assertFalse(s[0] + " visit clickable", visit.isClickable());
            assertTrue(text(screen, R.id.visitbtn1), text(screen, R.id.visitbtn1).matches("(60:00|59:\\d\\d)"));
        }
    }
}
