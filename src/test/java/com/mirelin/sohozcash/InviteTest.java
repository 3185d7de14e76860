package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class InviteTest extends AppTestBase {

    @Test
    public void showsReferralFiguresAndSharesTheAppLink() throws Exception {
        String email = newAccount("SOHOZ1");
        String code = backend("user", "email", email, "password", "secret123").getString("refer_code");
        newAccount(code);
        backend("addpoints", "email", email, "password", "secret123", "points", "7", "way", "test");
        logIn(email, "secret123");
        Invite invite = start(Invite.class);
        assertEquals(code, text(invite, R.id.codeid));
        assertEquals("7", text(invite, R.id.cointextid));
        assertEquals("Refer Earning : 50", text(invite, R.id.referid));
        assertEquals("Refer Join : 1", text(invite, R.id.referjoinid));
        invite.share(null);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mirelin.sohozcash", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
