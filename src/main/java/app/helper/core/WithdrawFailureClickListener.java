package app.helper.core;

import android.content.DialogInterface;

import com.mirelin.sohozcash.Withdrow;

// "Sorry": the screen stays open, without its loading dialog, so the entry can be corrected.
public class WithdrawFailureClickListener implements DialogInterface.OnClickListener {

    private final Withdrow withdrow;

    public WithdrawFailureClickListener(Withdrow withdrow) {
        this.withdrow = withdrow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both dialogs close here, but the activity keeps running so the entry can be changed.
        withdrow.progressDialog.dismiss();
    }
}
