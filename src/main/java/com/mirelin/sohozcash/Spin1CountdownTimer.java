/*
 * Runs the wait after a Spin1 play. Each tick writes the whole seconds left onto Spin1's play
 * button. When it finishes, it re-enables the button, submits the listener's amount with way
 * "Spin_Play1" and shows another ad. It reaches the activity through the Spin1PlayClickListener
 * that started it.
 */
package com.mirelin.sohozcash;

import android.os.CountDownTimer;

public class Spin1CountdownTimer extends CountDownTimer {
    public final Spin1PlayClickListener clickListener;

    public Spin1CountdownTimer(Spin1PlayClickListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.clickListener = listener;
    }

    @Override
    public void onTick(long l) {
        // Integer division drops the fraction, so 19500 ms left shows "Remaining : 19".
        this.clickListener.spin.playButton.setText("Remaining : " + (l / 1000));
    }

    @Override
    public void onFinish() {
        this.clickListener.spin.playButton.setClickable(true);
        this.clickListener.spin.playButton.setText("Play Spin");
        this.clickListener.spin.submitReward(this.clickListener.amount, "Spin_Play1");

        this.clickListener.spin.showAd();
    }
}
