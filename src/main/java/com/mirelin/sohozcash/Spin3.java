/*
 * The third wheel: its prize cap comes from the spin_bonus3 preference, plays are counted under
 * spin3_plays, and Spin3PlayClickListener handles Claim.
 */
package com.mirelin.sohozcash;

import android.app.Dialog;
import android.view.View;

public class Spin3 extends SpinWheel {

    public Spin3() {
        super("spin_bonus3");
    }

    @Override
    public int getPlays() {
        return spinCounter.getSpin3Plays();
    }

    @Override
    public View.OnClickListener claimListener(Dialog dialog, String prize) {
        return new Spin3PlayClickListener(this, dialog, prize);
    }
}
