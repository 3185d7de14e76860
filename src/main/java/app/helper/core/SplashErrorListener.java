/*
 * Shows a failed splash request as a short toast on the application context, with the Volley
 * error's string form as its text.
 */
package app.helper.core;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelin.sohozcash.Splash;

public class SplashErrorListener implements Response.ErrorListener {

    private final Splash splash;

    public SplashErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(splash.getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
    }
}
