/*
 * A dialog button listener that only dismisses the dialog whose button was clicked.
 */
package app.support.util;

import android.content.DialogInterface;

import com.android.volley.Response;

public class ErrorDialogOkListener implements DialogInterface.OnClickListener {

    public ErrorDialogOkListener(Response.Listener<String> caller) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
