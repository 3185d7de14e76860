package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScratchTest extends TaskTestBase {

    @Test
    public void scratchingCreditsThePrizeThenTheWaitDialogClosesTheScreen() throws Exception {
        String email = freshAccount();
        Scratch screen = start(Scratch.class);
        String prize = text(screen, R.id.pointid).replace(" \n Coins !", "");
        View card = screen.findViewById(R.id.scratchCard);
        assertTrue(card.getWidth() > 0);

        // a zigzag drag over the whole card
        float w = card.getWidth(), h = card.getHeight();
        touch(card, MotionEvent.ACTION_DOWN, 0, 0);
        for (int row = 0; row <= 9; row++) {
            touch(card, MotionEvent.ACTION_MOVE, row % 2 == 0 ? 0 : w, row * h / 9);
            touch(card, MotionEvent.ACTION_MOVE, row % 2 == 0 ? w : 0, row * h / 9);
        }
        touch(card, MotionEvent.ACTION_UP, 0, h);
        settle();

        assertEquals(Double.parseDouble(prize), points(email, PW), 0);
        assertEquals(prize, text(screen, R.id.cointextid));
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        String left = ((TextView) wait.findViewById(R.id.timer)).getText().toString();
        assertTrue(left, left.matches("(30:00|29:\\d\\d) Left"));
        wait.findViewById(R.id.closid).performClick();
        assertFalse(wait.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void statusOrRewardFailureIsToldAndTheLoadingDialogCloses() throws Exception {
        String email = freshAccount();
        startWhileBackendDown(Scratch.class);
        Scratch screen = start(Scratch.class);
        BACKEND.down = true;
        screen.e(); // the card scratched off
        settle();
        assertFailureShown();
        BACKEND.down = false;
        assertEquals(0, points(email, PW), 0);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
