package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @Test
    public void profileFailureClosesTheLoadingDialog() {
        logIn("demo@sohozcash.test", "secret123");
        // startWhileBackendDown itself asserts that the loading dialog closed and that the
        // ServerError toast appeared.
        startWhileBackendDown(Home_Activity.class);
    }

    @Test
    public void profileFillsInAndNoticeAndExitDialogsShow() {
        logIn("demo@sohozcash.test", "secret123");
        start(Splash.class); // keeps the notice
        Home_Activity home = start(Home_Activity.class);
        assertFalse(home.loadingDialog.isShowing());
        assertEquals("Demo User", text(home, R.id.nameid));
        assertEquals("Refer ID : SOHOZ1", text(home, R.id.referid));
        assertEquals("150", text(home, R.id.coinid));
        assertEquals("Demo User", home.headname.getText().toString());
        assertEquals("demo@sohozcash.test", home.heademil.getText().toString());
        // The click handlers are called directly with a null view in place of a tap.
        home.readnews(null);
        assertEquals(Read_News.class, nextScreen(home));
        home.readnewsid(null);
        assertEquals(Resent_Payment.class, nextScreen(home));
        home.noticeid(null);
        assertEquals(BACKEND.settings.getProperty("notis"), shadowOf(dialog("Notice : ")).getMessage().toString());
        // Back only opens the Exit dialog; the screen finishes only when that dialog's positive
        // button is clicked.
        home.onBackPressed();
        AlertDialog exit = dialog(" Exit !");
        assertFalse(home.isFinishing());
        ok(exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        logIn("demo@sohozcash.test", "secret123");
        start(Splash.class);
        Home_Activity home = start(Home_Activity.class);
        // performIdentifierAction fires the drawer's item handler as a tap would. Each nextScreen
        // call consumes that item's intent, so the following check sees only its own.
        home.nav.getMenu().performIdentifierAction(R.id.invite, 0);
        assertEquals(Invite.class, nextScreen(home));
        home.nav.getMenu().performIdentifierAction(R.id.redeemid, 0);
        assertEquals(Withdrow.class, nextScreen(home));
        home.nav.getMenu().performIdentifierAction(R.id.leaderboard, 0);
        assertEquals(Leader_Board.class, nextScreen(home));
        home.nav.getMenu().performIdentifierAction(R.id.homemenu, 0);
        assertEquals(Home_Menu.class, nextScreen(home));
        home.nav.getMenu().performIdentifierAction(R.id.contactus, 0);
        Intent contact = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(BACKEND.settings.getProperty("telegram_link"), contact.getDataString());
        home.nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals(BACKEND.settings.getProperty("privacy"), shadowOf(home).getNextStartedActivity().getDataString());
        home.nav.getMenu().performIdentifierAction(R.id.rateus, 0);
        // Rate us shows a dialog rather than a screen, so it is checked as the latest dialog.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
    }

    @Test
    public void blockedAccountGetsDialogWhoseOkClosesHome() {
        logIn("blocked@sohozcash.test", "secret123");
        Home_Activity home = start(Home_Activity.class);
        ok(dialog(" Block !"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeMenuInflates() {
        // Exactly one child under the content frame shows that Home_Menu set its layout.
        assertEquals(1, ((ViewGroup) start(Home_Menu.class).findViewById(android.R.id.content)).getChildCount());
    }
}
