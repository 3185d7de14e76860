/*
 * Shows the signed-in user's referral figures and lets them share the app's store listing.
 * onCreate binds four text views and then calls loadReferralData, which posts the session's email
 * and password to the refer endpoint. When the response's "error" flag is false, the callback
 * fills in referral earnings, join count, points and referral code, and toasts the referral
 * income. share builds a plain-text send intent carrying the Google Play listing link.
 */
package com.mirelin.sohozcash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite extends AppCompatActivity {

    public SessionStore session;
    public ApiEndpoints api;

    public TextView coinText,codeText,referText,referJoinText;

    /**
     * The View parameter gives this the signature Android requires for a click handler named in a
     * layout; it just closes the screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        session = new SessionStore(this);
        api = new ApiEndpoints();

        coinText = findViewById(R.id.cointextid);
        codeText = findViewById(R.id.codeid);
        referText = findViewById(R.id.referid);
        referJoinText = findViewById(R.id.referjoinid);


        // Runs last because the response callback writes to all four text views, so they must
        // already be bound.
        loadReferralData();

    }

    public void share(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Welio");
        String extra_text = "https://play.google.com/store/apps/details?id=com.mirelin.sohozcash";
        i.putExtra(Intent.EXTRA_TEXT, extra_text);
        // Wrapping the intent in a chooser shows the app picker every time instead of reusing a
        // remembered default.
        startActivity(Intent.createChooser(i, "Welio"));
    }

    public void loadReferralData() {

        Request req = new StringRequest(Request.Method.POST, api.refer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try
                {
                    JSONObject jsonObject = new JSONObject(response);

                    // When "error" is true nothing is updated and the views keep their layout
                    // text; a missing key throws JSONException, which is only logged, so any
                    // setText calls already made stay in place.
                    if (!jsonObject.getBoolean("error")) {

                        referText.setText("Refer Earning : "+jsonObject.getString("t_refer_cradit"));
                        referJoinText.setText("Refer Join : "+jsonObject.getString("t_referral_join"));
                        coinText.setText(jsonObject.getString("poin"));
                        codeText.setText(jsonObject.getString("refer_code"));
                        Toast.makeText(Invite.this, jsonObject.getString("t_referral_income") + "", Toast.LENGTH_LONG).show();

                    }
                }catch (JSONException e) {

                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the VolleyError's toString, so timeouts and connection failures appear as
                // the error's class and message.
                Toast.makeText(Invite.this, "" + error, Toast.LENGTH_SHORT).show();

            }
        })


        {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> hash = new HashMap<>();

                hash.put("email", session.getEmail());
                hash.put("password", session.getPassword());

                return hash;
            }

        };

        // A fresh queue is created on each call rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The 50000 ms timeout, one retry and a backoff multiplier of 1.0 give the retry another
        // 50000 ms, so a failure is reported after roughly 100 seconds at worst.
        req.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(req);

    }
}
