/*
 * The first wheel: its prize cap comes from the spin_bonus1 preference, plays are counted under
 * spin1_plays, and Spin1PlayClickListener handles Claim.
 */
package com.mirelin.sohozcash;

import android.app.Dialog;
import android.view.View;

public class Spin1 extends SpinWheel {

    public Spin1() {
        super("spin_bonus1");
    }

    @Override
    public int getPlays() {
        return spinCounter.getSpin1Plays();
    }

    @Override
    public View.OnClickListener claimListener(Dialog dialog, String prize) {
        return new Spin1PlayClickListener(this, dialog, prize);
    }
}
