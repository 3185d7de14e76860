/*
 * The second wheel: its prize cap comes from the spin_bonus2 preference, plays are counted under
 * spin2_plays, and Spin2PlayClickListener handles Claim.
 */
package com.mirelin.sohozcash;

import android.app.Dialog;
import android.view.View;

public class Spin2 extends SpinWheel {

    public Spin2() {
        super("spin_bonus2");
    }

    @Override
    public int getPlays() {
        return spinCounter.getSpin2Plays();
    }

    @Override
    public View.OnClickListener claimListener(Dialog dialog, String prize) {
        return new Spin2PlayClickListener(this, dialog, prize);
    }
}
