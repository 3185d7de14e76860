package com.mirelin.sohozcash;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class LeaderBoardTest extends AppTestBase {

    @Test
    public void pointsFailureClosesTheLoadingDialog() {
        logIn("demo@sohozcash.test", "secret123");
        startWhileBackendDown(Leader_Board.class);
    }

    @Test
    public void showsTopThreeAndTheRestInTheList() {
        logIn("demo@sohozcash.test", "secret123");
        Leader_Board board = start(Leader_Board.class);
        assertEquals("Arif Demo", text(board, R.id.nameid1));
        assertEquals("1210", text(board, R.id.coinid1));
        assertEquals("Nila Demo", text(board, R.id.nameid2));
        assertEquals("Tanvir Demo", text(board, R.id.nameid3));
        assertEquals("760", text(board, R.id.coinid3));
        assertEquals("150", text(board, R.id.cointextid));
        assertEquals(7, board.adapter.getItemCount());
        board.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        board.recyclerView.layout(0, 0, 480, 2000);
        View first = board.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals(" # 4", ((TextView) first.findViewById(R.id.rankid)).getText().toString());
        assertEquals("Mitu Demo", ((TextView) first.findViewById(R.id.usernameid)).getText().toString());
        assertEquals("540", ((TextView) first.findViewById(R.id.userpointid)).getText().toString());
    }
}
