/*
 * Runs the wait after a Spin2 play. Each tick writes the seconds left onto Spin2's play button.
 * When it finishes, it re-enables the button and submits the listener's amount with way
 * "Spin_Play2". Unlike the Spin1 timer, it shows no ad at the end.
 */
package com.mirelin.sohozcash;

import android.os.CountDownTimer;

public class Spin2CountdownTimer extends CountDownTimer {
    public final Spin2PlayClickListener clickListener;

    public Spin2CountdownTimer(Spin2PlayClickListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.clickListener = listener;
    }

    @Override
    public void onTick(long l) {
        // Integer division, so 19500 ms left shows "Remaining : 19".
        this.clickListener.spin.playButton.setText("Remaining : " + (l / 1000));
    }

    @Override
    public void onFinish() {
        this.clickListener.spin.playButton.setClickable(true);
        this.clickListener.spin.playButton.setText("Play Spin");
        this.clickListener.spin.submitReward(this.clickListener.amount, "Spin_Play2");
    }
}
