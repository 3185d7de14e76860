/*
 * Runs a link-visit task screen that opens server-supplied links in the browser and asks the
 * server to credit points after a countdown. On start it fetches the link list, the notice text
 * with reward rates, and the user's balance unless a VPN is detected. The visit count kept in
 * SessionStore drives everything: loadLinks uses it to pick the next link and to choose which of
 * the two buttons is shown. Each button starts a CountDownTimer whose onFinish posts a claim
 * through claimPoints and then reloads the links. All server calls are Volley POSTs whose
 * responses update the views on the main thread.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields so the Volley callbacks and timer callbacks can reach the same
 * views and rates.
 */
public class Resent_Payment extends AppCompatActivity {

    public SessionStore session ;
    public ApiEndpoints apiConfig;
    public TextView noticeText , taskCountText ;
    public TextView  coinText ;
    public Button visitButton ,bonusButton;
    /**
     * Points sent on a visit-button claim; stays 0 until loadNotice has parsed visit_task_rate.
     */
    public int visitRate =0;
    /**
     * Points sent when the bonus button's two-minute timer ends; filled from visit_task_click by
     * loadNotice.
     */
    public int visitClick =0;
    public ProgressDialog progressDialog ;
    /**
     * Size of the last non-empty link list, used as the denominator of the "count/total" label and
     * as the bonus threshold.
     */
    public int linkCount=0;
    /**
     * Both button handlers store their timer here, so onDestroy and back cancel only the timer
     * that was started most recently.
     */
    public CountDownTimer visitTimer;

    /**
     * Posts a credit request of the given points and way tag together with the session
     * credentials; on a response with error false it calls loadStatus so the shown balance is
     * refreshed.
     */
    public final void claimPoints(final String points,final String way) {
        Request request = new StringRequest(Request.Method.POST, apiConfig.addPointsUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        String res = response; try {
                            // Dismissed before parsing, so a malformed reply still releases the
                            // dialog shown by the visit timer.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(res);
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                loadStatus();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showToast("" + error);
                    }

                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("email", session.getEmail());
                params.put("points",points);
                params.put("way",way);
                params.put("locationa",session.getLocation());
                params.put("FCM_APP_ID", apiConfig.fcmAppId);
                params.put("password", session.getPassword());

                return params;
            }
        };
        // A new request queue is built for every call; the retry policy allows a 50-second
        // timeout, one retry and a backoff multiplier of 1.0.
        RequestQueue requestQueue = Volley.newRequestQueue(Resent_Payment.this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,1.0f));
        requestQueue.add(request);
    }
    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending onFinish from claiming points and touching views after
        // the screen is gone.
        super.onDestroy();
        if (visitTimer != null) {
            visitTimer.cancel();
        }
    }

    /**
     * Closes the screen and cancels and clears any running timer so no claim fires afterwards.
     */
    public void back(View view) {
        finish();
        if (visitTimer != null) {
            visitTimer.cancel();
            visitTimer = null;
        }
    }

    public void spintask(View view) {
        startActivity(new Intent(this, Spin_Task.class));
        // The slide animations replace the default transition into Spin_Task.
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void showToast(String message) {
        // The duration 1 is the value of Toast.LENGTH_LONG.
        Toast.makeText(Resent_Payment.this, "" + message, 1).show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read__news);
        apiConfig = new ApiEndpoints();
        session = new SessionStore(this);
        noticeText = (TextView) findViewById(R.id.notichid);
        taskCountText =(TextView) findViewById(R.id.visittaskno1);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout3);
        visitButton = (Button) findViewById(R.id.visitbtn1);
        bonusButton = (Button) findViewById(R.id.bonusbtn1);
        coinText = (TextView) findViewById(R.id.cointextid);

        // The dialog cannot be cancelled by the user; it is dismissed by whichever of loadLinks or
        // loadStatus answers first.
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        // The three requests run in parallel, so their callbacks may arrive in any order.
        loadLinks();
        boolean isVPN = apiConfig.isVpnActive(this);
        // With a VPN, loadStatus is skipped and showNotice closes the screen, although loadLinks
        // and loadNotice have already been sent.
        if (isVPN) {
            showNotice("You`are using vpn or vps . Please disconnect your Virtual service .");
        }else {
            loadStatus();
        }
        loadNotice();



        visitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Opens the link loadLinks last saved in the session; before the first link
                // response this is whatever link the session already holds.
                browserIntent.setData( Uri.parse( session.getLink()));
                startActivity(browserIntent);
                // Disabled so a second tap cannot start a parallel timer and a second claim.
                visitButton.setClickable(false);
                showToast("একটি পোস্ট ওপেন করে ১ মিনিট অপেক্ষা করুন।");
                // Sixty one-second ticks; each tick shows the remaining seconds on the button,
                // e.g. 59000 ms left shows "59".
                visitTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        visitButton.setText(new StringBuilder().append(millisUntilFinished / 1000).toString());
                    }

                    @Override
                    public void onFinish() {

                        visitButton.setClickable(true);
                        visitButton.setText("Visit now");
                        // The dialog stays up until the claim's loadStatus or the following
                        // loadLinks response dismisses it.
                        progressDialog.show();
                        // The count is raised before the claim and before loadLinks, so the reload
                        // picks the next link; for example going from 9 to 10 with more than ten
                        // links makes loadLinks show the bonus button.
                        session.addVisitCount(1);
                        // visitRate is whatever loadNotice last parsed, or 0 if that request has
                        // not yet succeeded.
                        claimPoints(String.valueOf(visitRate), "Instant_Earn_1");

                        String title = session.getVisitCount() + "/" +String.valueOf(linkCount);
                        taskCountText.setText(title);
                        loadLinks();


                    }
                };
                visitTimer.start();
            }
        }) ;

        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The bonus flow opens the same session link as the visit flow, then counts the
                // visit immediately instead of after the timer.
                browserIntent.setData( Uri.parse( session.getLink()));
                startActivity(browserIntent);
                showToast(" যে কোনো একটি এড ক্লিক করে  ১ মিনিট অপেক্ষা করুন । ");
                bonusButton.setClickable(false);
                bonusButton.setText("Loading..");
                session.addVisitCount(1);

                String title = session.getVisitCount() + "/" +String.valueOf(linkCount);
                taskCountText.setText(title);

                // Example: with 5 links and a count of 4, this click makes it 5, so the "00" claim
                // is sent and the count drops back to 0 after the label already shows 5/5.
                if (session.getVisitCount()>=linkCount) {

                    claimPoints("00", "Link_Visit1");
                    // reset the visit counter after all links were visited
                    session.addVisitCount(-session.getVisitCount());
                }

                // Two-minute timer with no tick updates; the button stays on "Loading.." and
                // unclickable until loadLinks re-enables it.
                visitTimer = new CountDownTimer(120000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {


                        // This claim is sent on every bonus click, in addition to the "00" claim
                        // sent when the list is completed.
                        claimPoints(String.valueOf(visitClick), "Link_Visit1b");
                        // Reloading after the claim re-evaluates which button is shown for the
                        // updated count.
                        loadLinks();
                    }
                };
                visitTimer.start();
            }
        }) ;
    }


    public void loadNotice() {
        Request request = new StringRequest(Request.Method.POST, apiConfig.noticeUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String res = response;
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("Notice");
                    // Each array entry overwrites the notice text and both rates, so the last
                    // entry wins; an empty array leaves them unchanged.
                    for (int i=0; i<jsonArray.length(); i++){

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        noticeText.setText(jsonObject1.getString("instant_earn_notic"));
                         visitRate = jsonObject1.getInt("visit_task_rate");
                         visitClick = jsonObject1.getInt("visit_task_click");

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
                Map<String, String> params = new HashMap<String, String>();
                // The request only carries this fixed marker; no user data is sent for the notice.
                String id_stelect = "OK";
                params.put("mp",id_stelect);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,1.0f));
        requestQueue.add(request);
    }

    public void loadStatus() {
        Request request = new StringRequest(Request.Method.POST, apiConfig.userInfoUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        String res = response; try {
                           // On a reply with error true nothing besides the dialog changes.
                           progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(res);
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                coinText.setText(jsonObject.getString("poin"));
                                // Any value other than "Claim" is shown on the visit button as-is
                                // and locks it; "Claim" unlocks it without changing its text.
                                if (!jsonObject.getString("visittimer1").equals("Claim")) {
                                    visitButton.setClickable(false);
                                    visitButton.setText(jsonObject.getString("visittimer1"));
                                }else { visitButton.setClickable(true); }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showToast("" + error);
                    }

                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("email", session.getEmail());
                params.put("password", session.getPassword());

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Resent_Payment.this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,1.0f));
        requestQueue.add(request);
    }


    public final void loadLinks() {
        Request request = new StringRequest(Request.Method.POST, apiConfig.linkUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        String res = response;

                        // Dismissed before parsing so the dialog closes even when the reply is
                        // malformed or the list is empty.
                        progressDialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(res);
                            JSONArray jsonArray = jsonObject.getJSONArray("link");
                            // On an empty list linkCount, the buttons, the label and the saved
                            // link all keep their previous values.
                            if (jsonArray.length() == 0) return;

                            Random random = new Random();
                            random.nextInt(jsonArray.length());

                            linkCount = jsonArray.length();
                            // Zero or a negative count shows the visit button; a count at or above
                            // linkCount, or a multiple of ten, shows the bonus button instead.
                            if (session.getVisitCount() <=0) {
                                visitButton.setVisibility(View.VISIBLE);
                                bonusButton.setVisibility(View.GONE);
                            }else {
                                if (session.getVisitCount() >= linkCount) {
                                    visitButton.setVisibility(View.GONE);
                                    bonusButton.setVisibility(View.VISIBLE);
                                    bonusButton.setClickable(true);
                                    bonusButton.setText("Click now");
                                    String title = session.getVisitCount() + "/" + String.valueOf(linkCount);
                                    taskCountText.setText(title);
                                }

                                    // every tenth visit switches to the bonus button
                                    else if (session.getVisitCount() % 10 == 0) {
                                        visitButton.setVisibility(View.GONE);
                                        bonusButton.setVisibility(View.VISIBLE);
                                        bonusButton.setClickable(true);
                                        bonusButton.setText("Click now");

                                    } else {
                                        visitButton.setVisibility(View.VISIBLE);
                                        bonusButton.setVisibility(View.GONE);
                                    }


                            }

                            // The count modulo the list size selects the link, wrapping around the
                            // list; for example with 3 links and a count of 4 the entry at index 1
                            // is used.
                            JSONObject jsonObjec2 = jsonArray.getJSONObject(session.getVisitCount() % jsonArray.length());


                            // Saving the URL in the session is what both button handlers read when
                            // they open the browser.
                            session.setLink(jsonObjec2.getString("url"));


                            int length = jsonArray.length();
                            // Rewritten after every successful load, so the label follows the
                            // session count even when neither bonus branch ran.
                            String title = session.getVisitCount() +"/"+String.valueOf(linkCount);
                            taskCountText.setText(title);



                            } catch (JSONException e) {

                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        showToast("" + error);
                    }

                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("link", "ok");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1,1.0f));
        requestQueue.add(request);
    }

    public void showNotice(String message) {
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" "+message);
        builder.setTitle("  Notice !");
        // Not cancellable, so the user can only leave through one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both buttons close the screen, which is how the VPN notice blocks the task.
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



}
