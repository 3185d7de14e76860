/*
 * Builds a leaderboard screen from three independent POST requests plus an interstitial ad.
 * loadTopThree and loadTopUsers both hit the topUser endpoint. The first fills three fixed name
 * and points views from entries 0 to 2 of "topuser", and the second puts entries from index 3
 * onward into the users list shown by UserAdapter. loadPoints reads the user's own points from the
 * refer endpoint. A non-cancellable progress dialog is shared: loadPoints dismisses it on any
 * outcome, while loadTopUsers dismisses it only after the array has parsed. A Facebook Audience
 * Network interstitial shows itself as soon as it has loaded.
 */
package com.mirelin.sohozcash;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;
import core.shared.util.User;
import core.shared.util.UserAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leader_Board extends AppCompatActivity {

    public SessionStore session;
    public ApiEndpoints api;

    public RecyclerView recyclerView;
    public UserAdapter adapter;
    /**
     * Created once in onCreate and only appended to; loadTopUsers fills it before handing it to a
     * new adapter.
     */
    public List<User> users;
    public TextView coinText,coinText1,coinText2,coinText3;
    public TextView nameText1,nameText2,nameText3;
    /**
     * Shared by loadPoints and loadTopUsers; dismissing an already dismissed dialog has no effect,
     * so either response can close it first.
     */
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;

    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader__board);

        api = new ApiEndpoints();
        session = new SessionStore(this);

        recyclerView = findViewById(R.id.recylerviewid22);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        nameText1 = findViewById(R.id.nameid1);
        nameText2 = findViewById(R.id.nameid2);
        nameText3 = findViewById(R.id.nameid3);

        coinText1 = findViewById(R.id.coinid1);
        coinText2 = findViewById(R.id.coinid2);
        coinText3 = findViewById(R.id.coinid3);

        coinText = findViewById(R.id.cointextid);
        users = new ArrayList<>();
        // These requests are only queued here; their callbacks run on the main thread after
        // onCreate returns, so progressDialog is assigned before any callback can touch it.
        loadTopUsers();
        loadTopThree();

        progressDialog = new ProgressDialog(Leader_Board.this ,R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancellable, so it stays up until loadPoints or a parsed loadTopUsers response
        // dismisses it.
        progressDialog.show();
        loadPoints();


        // The Audience Network SDK is initialised before the interstitial is created.
        AudienceNetworkAds.initialize(this);

        interstitialAd = new InterstitialAd(this, api.placementId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Shows the ad the moment it finishes loading, with no user action needed.
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // CacheFlag.ALL asks the SDK to prefetch all of the ad's assets before onAdLoaded fires.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());


    }

    /**
     * The action-bar home button closes the screen, the same as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadPoints() {

        // Uses the same refer endpoint and credentials as the invite screen but reads only "poin".
        Request req = new StringRequest(Request.Method.POST, api.refer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Dismissed before parsing, so a malformed body still clears the dialog.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);

                    if (!jsonObject.getBoolean("error")) {

                        coinText.setText(jsonObject.getString("poin"));


                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Leader_Board.this, "" + error, Toast.LENGTH_SHORT).show();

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

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        req.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(req);

    }


    public void loadTopUsers() {

        Request req = new StringRequest(Request.Method.POST, api.topUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jobj = new JSONObject(response);

                    JSONArray jsonArray = jobj.getJSONArray("topuser");
                    // Reached only after "topuser" has parsed; if it is missing, the JSONException
                    // skips this dismiss and leaves it to loadPoints.
                    progressDialog.dismiss();

                    // the first three users are shown in their own views
                    for (int i = 3; i < jsonArray.length(); i++) {

                        // Indices 0 to 2 are skipped. For example, 10 entries give 7 list rows
                        // (indices 3 to 9), and 3 or fewer entries leave the list empty.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // The rank gets a " # " prefix, so rank "4" shows as " # 4"; all three
                        // fields are read as strings.
                        User user = new User(" # "+jsonObject.getString("rank"), jsonObject.getString("name"), jsonObject.getString("poin"));
                        users.add(user);
                    }

                    // The adapter is built once, after the loop, so the list appears all at once,
                    // and it receives the application context rather than the activity.
                    adapter = new UserAdapter(users, getApplicationContext());
                    recyclerView.setAdapter(adapter);


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Failures are ignored here: the list stays empty, and the dialog depends on
            // loadPoints being dismissed.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })

        {
            @Override
            public Map<String, String> getParams() {


                // Mode 0 is MODE_PRIVATE; if no "Name" is stored, the literal string "NULL" is
                // sent.
                SharedPreferences pref = getSharedPreferences("APPS", 0);

                HashMap<String, String> hash = new HashMap<>();

                // Sends the stored Name under the key "10st"; loadTopThree sends the same value
                // under "3st".
                hash.put("10st", pref.getString("Name", "NULL"));

                return hash;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        req.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(req);
    }

    public void loadTopThree() {

        Request req = new StringRequest(Request.Method.POST, api.topUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jobj = new JSONObject(response);

                    JSONArray jsonArray = jobj.getJSONArray("topuser");

                    // Each pass reads the fixed indices 0, 1 and 2. With an empty array the body
                    // never runs. With two entries, the first two slots are filled and
                    // getJSONObject(2) throws, which is caught, so the third slot keeps its layout
                    // text.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        nameText1.setText(jsonObject.getString("name"));
                        coinText1.setText(jsonObject.getString("poin"));

                        jsonObject = jsonArray.getJSONObject(1);

                        nameText2.setText(jsonObject.getString("name"));
                        coinText2.setText(jsonObject.getString("poin"));

                        jsonObject = jsonArray.getJSONObject(2);
                        nameText3.setText(jsonObject.getString("name"));
                        coinText3.setText(jsonObject.getString("poin"));
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so the three slots keep whatever the layout shows.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })


        {
            @Override
            public Map<String, String> getParams() {


                SharedPreferences pref = getSharedPreferences("APPS", 0);

                HashMap<String, String> hash = new HashMap<>();

                hash.put("3st", pref.getString("Name", "NULL"));

                return hash;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same policy as the other requests: a 50000 ms timeout with one retry at the same
        // timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(req);
    }
}
