/*
 * Runs a link-visiting task screen that sends the user to a server-supplied link in the browser,
 * waits one minute on a countdown, then reports points to the server and fetches a fresh link. At
 * creation it starts three POST requests with Volley: loadLink picks a random link, loadNotice
 * reads the point rates, and loadUserStatus shows the coin balance and the visit button state.
 * Each user status request is skipped when a VPN is detected. The visit count kept in SessionStore
 * is shared by both buttons and by loadLink, which uses it to pick the visible button.
 * submitPoints refreshes the user status after a successful report.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Read_News extends AppCompatActivity {
    public Button visitButton,bonusButton;
    public TextView coinText, taskCountText,noticeText;
    public Toolbar toolbar;
    public CountDownTimer visitTimer;
    public SessionStore session;
    public ProgressDialog progressDialog;
    public ApiEndpoints apiEndpoints;
    /**
     * Rate reported after a normal visit; stays 0.0 until the loadNotice response sets it.
     */
    public double visitTaskRate = 0.0;
    /**
     * Amount reported when a bonus countdown ends; also set only by loadNotice.
     */
    public double visitTaskClick = 0.0;
    /**
     * Size of the last non-empty link array from loadLink; the bonus button compares the visit
     * count against it.
     */
    public int linkCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read__news);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        apiEndpoints = new ApiEndpoints();
        session = new SessionStore(this);

        /////Header///////////////
        noticeText = findViewById(R.id.notichid);
        taskCountText = findViewById(R.id.visittaskno1);

        RelativeLayout layout2 = findViewById(R.id.layout3);

        ////ad finding
        visitButton = findViewById(R.id.visitbtn1);
        bonusButton = findViewById(R.id.bonusbtn1);

        /////CoinView
        coinText = findViewById(R.id.cointextid);

        ////Progress dialog
        progressDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog is dismissed by the responses or errors of loadLink and loadUserStatus, so it
        // stays up until the first of those arrives.
        progressDialog.show();


        // loadLink runs before the VPN check, so a link is requested even when the notice dialog
        // is about to close the screen.
        loadLink();
        if (apiEndpoints.isVpnActive(Read_News.this)){
            showNoticeDialog("You`are using vpn or vps . Please disconnect your Virtual service .");
        }else {
            loadUserStatus();
        }
        loadNotice();

        visitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Uses the link stored by the latest loadLink response.
                intent.setData(Uri.parse(session.getLink()));
                startActivity(intent);

                showToast("যে কোনো একটি পোস্ট ওপেন করুন, এবং এক মিনিট ভাল ভাবে ভিজিট করুন ।");
                // Blocks repeat taps while the countdown runs; onFinish re-enables the button.
                visitButton.setClickable(false);
                // Sixty seconds in one-second ticks. Integer division shows whole seconds left,
                // for example 59,400 ms displays "59".
                visitTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        visitButton.setText(l / 1000 + "");
                    }

                    @Override
                    public void onFinish() {
                        visitButton.setClickable(true);
                        visitButton.setText("Visit now");

                        // The count is raised before loadLink, so the new link's response sees the
                        // updated count. For example, reaching 10 swaps the visit button for the
                        // bonus button.
                        progressDialog.show();
                        session.addVisitCount(1);
                        submitPoints(String.valueOf(visitTaskRate), "Instant_Earn_1");
                        loadLink();
                    }
                }.start();
            }
        });

        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(session.getLink()));
                startActivity(intent);

                showToast("\u09ac\u09cb\u09a8\u09be\u09b8 \u09aa\u09c7\u09a4\u09c7 \u09af\u09c7 \u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u098f\u09a1\u09c7 \u0995\u09bf\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u098f\u0995 \u09ae\u09bf\u09a8\u09bf\u099f \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8 \u0964");
                bonusButton.setClickable(false);
                bonusButton.setText("Loading..");
                // The bonus tap itself counts as a visit, and the text is refreshed at once as
                // count/linkCount.
                session.addVisitCount(1);
                String text = String.valueOf(session.getVisitCount() + "/" + String.valueOf(linkCount));
                taskCountText.setText(text);
                // When the count reaches the number of links, a "Link_Visit1" report is sent and
                // the count is reset to zero by adding its negation. For example, with count 9 and
                // linkCount 10, it becomes 10, shows "10/10", reports, then resets to 0.
                if (session.getVisitCount() >= linkCount) {
                    submitPoints("00", "Link_Visit1");
                    session.addVisitCount(-session.getVisitCount());
                }

                // This countdown has no visible ticks. The button is not re-enabled here; it only
                // becomes clickable again when a later loadLink response shows it.
                visitTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        submitPoints(String.valueOf(visitTaskClick), "Link_Visit1b");
                        loadLink();
                    }
                }.start();
            }
        });
    }

    public void showToast(String msg) {
        // Duration 1 is Toast.LENGTH_LONG. Prefixing "" turns a null message into the text "null".
        Toast.makeText(this, "" + msg, 1).show();
    }

    public void back(View view) {
        // Cancelling the timer stops its onFinish, which would otherwise still report points after
        // the screen closes.
        finish();
        if (visitTimer != null) {
            visitTimer.cancel();
            visitTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
       // Hands the back press to the dispatcher, so registered callbacks or the default finish
       // handle it.
       getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown still running so it does not submit points after destruction. The
        // reference is left as is.
        if (visitTimer != null) {
            visitTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar up arrow, enabled in onCreate, closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void spintask(View v){
        // Opens the spin task screen with slide-in and slide-out animations.
        startActivity(new Intent(this,Spin_Task.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    public void loadNotice() {
        // POSTs mp=OK to the notice endpoint. Errors are only logged, so the rates keep their
        // previous values, 0.0 on first load.
        Request stringRequest = new StringRequest(Request.Method.POST, apiEndpoints.noticeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Notice");
                    // Each array element overwrites the notice text and both rates, so the last
                    // element wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        noticeText.setText(jsonObject2.getString("instant_earn_notic"));
                        visitTaskRate = jsonObject2.getDouble("visit_task_rate");
                        visitTaskClick = jsonObject2.getDouble("visit_task_click");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("tag", "err" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("mp", "OK");
                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 50-second timeout, one retry, and backoff multiplier 1.0, so the retry also waits 50
        // seconds. Each request method builds its own new RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void loadUserStatus() {
        // Sends the stored email and password. Only a response with "error" false updates the coin
        // text and the visit button.
        Request stringRequest = new StringRequest(Request.Method.POST, apiEndpoints.userInfoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    // Dismisses before parsing, so a malformed response still clears the loading
                    // dialog.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {
                        coinText.setText(jsonObject.getString("poin"));

                        // Any value other than "Claim" is shown on the visit button, and the
                        // button is disabled. "Claim" re-enables it but leaves its current text.
                        if (!jsonObject.getString("visittimer1").equals("Claim")) {
                            visitButton.setClickable(false);
                            visitButton.setText(jsonObject.getString("visittimer1"));
                        } else {
                            visitButton.setClickable(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showToast("" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("email", session.getEmail());
                hashMap.put("password", session.getPassword());
                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public final void loadLink() {
        // POSTs link=ok and picks one entry at random from the "link" array to store as the
        // session link.
        Request stringRequest = new StringRequest(Request.Method.POST, apiEndpoints.linkUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("link");
                    // An empty array returns after dismissing the dialog, leaving the stored link,
                    // linkCount and both buttons unchanged.
                    if (jsonArray.length() == 0) return;
                    JSONObject jsonObject2 = jsonArray.getJSONObject(new Random().nextInt(jsonArray.length()));

                    session.setLink(jsonObject2.getString("url"));
                    linkCount = jsonArray.length();

                    // A count of zero or below shows the visit button. A positive multiple of ten
                    // shows a fresh "Get Bonus" button. Any other count shows the visit button.
                    // For example, 20 shows the bonus button and 13 shows the visit button.
                    if (session.getVisitCount() <= 0) {
                        visitButton.setVisibility(View.VISIBLE);
                        bonusButton.setVisibility(View.GONE);
                    } else if (session.getVisitCount() % 10 == 0) {
                        visitButton.setVisibility(View.GONE);
                        bonusButton.setVisibility(View.VISIBLE);
                        bonusButton.setClickable(true);
                        bonusButton.setText("Get Bonus");
                    } else {
                        visitButton.setVisibility(View.VISIBLE);
                        bonusButton.setVisibility(View.GONE);
                    }

                    int linkNo = jsonArray.length();
                    // Shows progress as visit count over the link total, for example "3/8".
                    String text = String.valueOf(session.getVisitCount() + "/" + String.valueOf(linkCount));
                    taskCountText.setText(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showToast("" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("link", "ok");
                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public void showNoticeDialog(String message) {
        // The dialog cannot be dismissed by tapping outside it. Both buttons close the activity,
        // so the user cannot stay on the screen once it appears.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" " + message);
        builder.setTitle("  Notice !");
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.show();
    }

    public final void submitPoints(String vPoints, String task) {
        // The timestamp is taken when submitPoints is called, not when the request is sent or
        // retried. It uses the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());
        // On a response with "error" false, calls loadUserStatus so the coin balance and the visit
        // button reflect the new points. Parse failures and "error" true only dismiss the dialog.
        Request stringRequest = new StringRequest(Request.Method.POST, apiEndpoints.addPointsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {
                        loadUserStatus();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showToast("" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("email", session.getEmail());
                hashMap.put("points", vPoints);
                hashMap.put("way", task);
                hashMap.put("locationa", session.getLocation());
                hashMap.put("FCM_APP_ID", apiEndpoints.fcmAppId);
                hashMap.put("password", session.getPassword());
                hashMap.put("token", currentDate);
                return hashMap;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
