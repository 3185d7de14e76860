package app.helper.core;

import android.content.DialogInterface;

import com.mirelin.sohozcash.Withdrow;

// "Thanks": the withdrawal went through, so the withdraw screen closes.
public class WithdrawSuccessClickListener implements DialogInterface.OnClickListener {

    private final Withdrow withdrow;

    public WithdrawSuccessClickListener(Withdrow withdrow) {
        this.withdrow = withdrow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The alert is dismissed before finishing so no dialog window stays attached to a closing
        // activity.
        withdrow.finish();
    }
}
