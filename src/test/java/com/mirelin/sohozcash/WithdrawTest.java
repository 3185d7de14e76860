package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import org.junit.Test;

public class WithdrawTest extends AppTestBase {

    private static Withdrow open(String email, String number, String points) {
        logIn(email, "secret123");
        Withdrow withdraw = start(Withdrow.class);
        ((Spinner) withdraw.findViewById(R.id.spinner)).setSelection(4); // Bkash
        settle();
        type(withdraw, R.id.paymentnumberid, number);
        type(withdraw, R.id.howmychpaymentid, points);
        return withdraw;
    }

    private static AlertDialog pay(Withdrow withdraw, String title) {
        withdraw.payment(null);
        settle();
        return dialog(title);
    }

    @Test
    public void paymentLowersBalanceAndThanksOkClosesScreen() throws Exception {
        String email = newAccount("SOHOZ1");
        backend("addpoints", "email", email, "password", "secret123", "points", "150", "way", "test");
        Withdrow withdraw = open(email, "01711111111", "100");
        assertEquals("150", text(withdraw, R.id.cointextid));
        AlertDialog thanks = pay(withdraw, " Thanks... !");
        assertTrue(shadowOf(thanks).getMessage().toString().contains("by Bkash to 01711111111"));
        assertEquals(50, points(email, "secret123"), 0);
        ok(thanks);
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void refusesEmptyFieldsAndTooFewPoints() throws Exception {
        String email = newAccount("SOHOZ1");
        Withdrow withdraw = open(email, "", "");
        withdraw.payment(null);
        assertEquals(" Entr your Number।", withdraw.paymentNumberField.getError().toString());
        type(withdraw, R.id.paymentnumberid, "01722222222");
        withdraw.payment(null);
        assertEquals("How Much । ", withdraw.amountField.getError().toString());
        assertFalse(withdraw.progressDialog.isShowing());
        type(withdraw, R.id.howmychpaymentid, "100");
        AlertDialog sorry = pay(withdraw, " Sorry... !");
        assertEquals("Not enough points, your balance is 0", shadowOf(sorry).getMessage().toString());
        ok(sorry);
        assertFalse(withdraw.progressDialog.isShowing());
        assertFalse(withdraw.isFinishing());
    }
}
