package app.support.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

// The close button of the scratch screen's wait dialog: closes the dialog and the screen.
public class WaiterCloseListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    public WaiterCloseListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finishing, so no dialog window stays attached to the
        // closing activity.
        dialog.dismiss();
        activity.finish();
    }
}
