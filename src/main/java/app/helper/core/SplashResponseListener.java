package app.helper.core;

import com.android.volley.Response;
import com.mirelin.sohozcash.Splash;

import org.json.JSONObject;

// The splash answer: the caller's country, kept as the session's location.
public class SplashResponseListener implements Response.Listener<JSONObject> {

    private final Splash splash;

    public SplashResponseListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing "country" stores an empty string, which isAllowedCountry then treats as
        // allowed.
        splash.session.getEditor().putString("location", response.optString("country")).commit();
    }
}
