/*
 * A base screen that shows a play count against the limit, spins a wheel to a random prize and
 * reports to the backend. Subclasses supply the stored play count and the listener for the Claim
 * button, and pass the preference key of their prize cap to the constructor. Every network call
 * goes through post, which form-encodes the account plus extra fields. post calls back only for
 * JSON answers whose error flag is false. A successful reward post triggers a fresh points fetch,
 * and that fetch's answer updates the points text.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.startapp.sdk.adsbase.StartAppAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

// What the three spin wheels (Spin1, Spin2, Spin3) share: each has its own play count and prize limit.
public abstract class SpinWheel extends AppCompatActivity {

    public SessionStore spinCounter;
    public ApiEndpoints config;
    public TextView playCountText, pointsText;
    public Button playButton;
    public ImageView wheel;
    public CountDownTimer countDownTimer;
    public StartAppAd startAppAd;
    /**
     * The preference key holding this wheel's maximum prize as a decimal string, such as
     * spin_bonus1.
     */
    private final String bonusKey;

    protected SpinWheel(String bonusKey) {
        this.bonusKey = bonusKey;
    }

    public abstract int getPlays();

    public abstract View.OnClickListener claimListener(Dialog dialog, String prize);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinCounter = new SessionStore(this);
        config = new ApiEndpoints();
        pointsText = findViewById(R.id.cointextid);
        wheel = findViewById(R.id.wheel);
        playCountText = findViewById(R.id.spincountid);
        playButton = findViewById(R.id.playspinid);
        // Shows, for example, 3/10 when three plays are stored and maxSpins is 10.
        playCountText.setText(getPlays() + "/" + config.maxSpins);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });

        // Ad loading starts here; showAd only displays what this call loaded.
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        // The points text keeps its layout value until this request's answer arrives.
        fetchPoints();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The wheel stops on a random prize, at most the notice's spin bonus of this wheel.
    public void play() {
        // Play is refused once the stored count reaches the limit. With maxSpins 10, counts 0
        // through 9 may spin and 10 shows the toast.
        if (getPlays() >= config.maxSpins) {
            Toast.makeText(this, "No spin left", Toast.LENGTH_LONG).show();
            return;
        }
        // A missing key falls back to "1", which makes every prize 1. A stored value that is not
        // an integer makes parseInt throw.
        int bonus = Integer.parseInt(spinCounter.getPreferences().getString(bonusKey, "1"));
        // nextInt(bonus) yields 0 to bonus-1, so the prize is uniform over 1 to bonus. bonus must
        // be positive or nextInt throws.
        int prize = 1 + new Random().nextInt(bonus);
        // The rotation is the prize's share of a full turn. Bonus 8 with prize 2 gives 90 degrees;
        // a prize equal to the bonus gives 360, back at the start.
        wheel.setRotation(360f * prize / bonus);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.bell_ic)
                .setTitle(" Congratulations !")
                .setMessage(" You won " + prize + " points")
                .setCancelable(false)
                .setPositiveButton("Claim", null)
                .create();
        dialog.show();
        // The listener is set after show because getButton returns the button only once the dialog
        // exists. Setting it replaces AlertDialog's default handler, so the dialog no longer
        // closes by itself, and the claim listener decides when it goes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(claimListener(dialog, String.valueOf(prize)));
    }

    public void showAd() {
        startAppAd.showAd();
    }

    public void submitReward(final String amount, final String way) {
        Map<String, String> params = account();
        params.put("points", amount);
        params.put("way", way);
        params.put("locationa", spinCounter.getLocation());
        params.put("FCM_APP_ID", config.fcmAppId);
        params.put("token", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        post(config.addPointsUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Re-reads the balance so the points text shows the total after the award.
                fetchPoints();
            }
        });
    }

    public void fetchPoints() {
        post(config.pointsUrl, account(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives an empty string if poin is missing, which blanks the text.
                pointsText.setText(response.optString("poin"));
            }
        });
    }

    /**
     * Each request carries the stored email and password; both are empty strings when no session
     * was saved.
     */
    private Map<String, String> account() {
        Map<String, String> params = new HashMap<>();
        params.put("email", spinCounter.getEmail());
        params.put("password", spinCounter.getPassword());
        return params;
    }

    // Posts the fields; the listener hears the answers that carry no error.
    private void post(String url, final Map<String, String> params, final Response.Listener<JSONObject> onSuccess) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when error is absent or not a
                            // boolean. That lands in the catch, so such answers are dropped just
                            // like error answers.
                            if (!jsonObject.getBoolean("error")) {
                                onSuccess.onResponse(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        // The first try waits up to 50 seconds, with one retry. Volley grows the retry's timeout
        // by the 1.0 multiplier, so the retry waits up to 100 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Each call builds and starts a new request queue bound to this activity.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
