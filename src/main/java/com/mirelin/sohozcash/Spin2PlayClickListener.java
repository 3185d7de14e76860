/*
 * Starts a Spin2 play when its view is clicked. It closes the given dialog, counts the play, shows
 * an ad, updates the "plays/max" text and locks the play button. Then it starts a 20-second
 * Spin2CountdownTimer that ticks every second and later submits the amount held here.
 */
package com.mirelin.sohozcash;

import android.app.Dialog;
import android.view.View;

public class Spin2PlayClickListener implements View.OnClickListener {
    public final Spin2 spin;
    public final Dialog dialog;
    public final String amount;

    public Spin2PlayClickListener(Spin2 spin, final Dialog dialog, final String amount) {
        this.spin = spin;
        this.dialog = dialog;
        this.amount = amount;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.spin.spinCounter.addSpin2Plays(1);
        this.spin.showAd();
        // The count is read after the increment, so 3 plays with maxSpins 10 shows "3/10".
        this.spin.playCountText.setText(String.valueOf(this.spin.spinCounter.getSpin2Plays()) + "/" + this.spin.config.maxSpins);

        this.spin.playButton.setClickable(false);
        // About 20 one-second ticks. The started timer is stored in spin.countDownTimer, replacing
        // the earlier reference.
        this.spin.countDownTimer = new Spin2CountdownTimer(this, 20000, 1000).start();
    }
}
