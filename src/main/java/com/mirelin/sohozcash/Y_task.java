/*
 * Runs a link-visit task screen. On open it fires three Volley POSTs: one for a pool of links, one
 * for a notice carrying per-visit and per-click rates, and, when the country check passes, one for
 * the user's coin balance. loadLinks stores one random link in the session, and either button
 * opens it in a browser and starts a countdown. When the countdown finishes, submitReward reports
 * points and refreshes the balance through loadBalance, and loadLinks picks the next link. The
 * session's visit count decides which button loadLinks shows. One shared progress dialog is shown
 * before requests and dismissed by their callbacks.
 */
package com.mirelin.sohozcash;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Y_task extends AppCompatActivity {
    /**
     * Supplies endpoint URLs, visitSeconds, fcmAppId and the country check; it is only set in
     * onCreate, so nothing may use it before then.
     */
    public ApiEndpoints appConfig;
    public SessionStore session;
    /**
     * Holds the most recently started countdown from either button, so onDestroy and back can
     * cancel it before its onFinish submits a reward.
     */
    public CountDownTimer visitTimer;
    public TextView noticeText;
    /**
     * Points reported after a visit countdown; it stays 0 until loadNotices answers, so a
     * countdown finishing before then submits "0.0".
     */
    public double visitRate=0;
    /**
     * Points reported after the bonus flow's 60-second wait; like visitRate it is 0 until the
     * notice response arrives.
     */
    public double clickRate=0;
    /**
     * Size of the last non-empty link array, used as the denominator of the "count/links" label
     * and as the bonus reset threshold; while it is still 0, any bonus click meets the threshold.
     */
    public int linkCount=0;
    public Toolbar toolbar;
    public Button visitButton,bonusButton;
    public TextView coinText,visitCountText;
    public ProgressDialog progressDialog ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_y_task);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appConfig=new ApiEndpoints();
        session=new SessionStore(this);
        noticeText = (TextView)findViewById(R.id.notichid);
        visitCountText = (TextView)findViewById(R.id.visittaskno1);
        RelativeLayout layout = findViewById(R.id.layout3);
        visitButton=findViewById(R.id.visitbtn1);
        bonusButton=findViewById(R.id.bonusbtn1);
        coinText=(TextView)findViewById(R.id.cointextid);

        // The dialog is non-cancellable and is dismissed by whichever of loadLinks or loadBalance
        // answers first; loadNotices never dismisses it.
        progressDialog = new ProgressDialog(Y_task.this, R.style.Theme_MyDialog );
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        // Fired first so a link is usually in the session before a button opens one; the three
        // requests run concurrently and may answer in any order.
        loadLinks();

        // When the availability check fails, a notice is shown and the screen closes
        if (!appConfig.isAllowedCountry(this)) {
            // In this branch loadBalance is skipped, so only loadLinks' callback dismisses the
            // progress dialog; both dialog buttons finish the activity.
            showNoticeDialog("\u098f\u09b0 \u0995\u09be\u099c\u099f\u09bf \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6 \u09a5\u09c7\u0995\u09c7 \u09b8\u09ae\u09cd\u09aa\u09c1\u09b0\u09cd\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be \u0964 \u0995\u09be\u099c\u099f\u09bf \u0995\u09b0\u09a4\u09c7 \u098f\u0995\u099f\u09bf \u09ad\u09bf\u09aa\u09bf\u098f\u09a8 \u0995\u09be\u09a8\u09c7\u0995\u09cd\u099f  \u0995\u09b0\u09c7 \u0987\u0989\u098f\u09b8\u098f \u09ac\u09be  \u0987\u0989\u0995\u09c7 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u099c \u0995\u09b0\u09c1\u09a8 \u0964");

        }else {
            loadBalance();
        }

        // Runs in both branches, so the rates are requested even when the screen is about to
        // close.
        loadNotices();

        visitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An implicit VIEW intent in the BROWSABLE category opens whatever link loadLinks
                // last stored in the session.
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(session.getLink()));
                startActivity(browserIntent);

                showToast(" \u098f\u0987 \u09ad\u09bf\u09a1\u09bf\u0993\u099f\u09bf \u09ad\u09be\u09b2 \u09ad\u09be\u09ac\u09c7 \u098f\u0995 \u09ae\u09bf\u09a8\u09bf\u099f \u09a6\u09c7\u0996\u09c1\u09a8 \u0964 ");
                // Disabling the button keeps a second tap from starting another countdown;
                // onFinish re-enables it.
                visitButton.setClickable(false);

                // visitSeconds is converted to milliseconds, e.g. 30 becomes 30000 ms. Ticking
                // each second relabels the button with the whole seconds left.
                visitTimer= new CountDownTimer(  appConfig.visitSeconds*1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        visitButton.setText("" + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        visitButton.setClickable(true);
                        visitButton.setText("Visit now");

                        // Shown again while the reward and the new link list load; either response
                        // dismisses it.
                        progressDialog.show();

                        // The count rises before loadLinks answers, so reaching a multiple of 10
                        // here makes the refreshed screen swap to the bonus button.
                        session.addVisitCount(1);

                        // visitRate is sent as its decimal string, e.g. 0.5 becomes "0.5".
                        submitReward(String.valueOf(visitRate),"Instant_Earn_2");
                        loadLinks();

                    }
                }.start();

           }
        });


        bonusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse(session.getLink()));
                startActivity(browserIntent);
                showToast("\u098f\u0987 \u09ad\u09bf\u09a1\u09bf\u0993\u099f\u09bf\u09b0 \u09ae\u09a7\u09cd\u09af \u09af\u09c7 \u098f\u09a1 \u0986\u09b8\u09ac\u09c7 \u09a4\u09be\u09a4\u09c7 \u0995\u09bf\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u098f\u0995 \u09ae\u09bf\u09a8\u09bf\u099f \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8 \u0964" );
                // Stays disabled with this label until a later loadLinks response re-enables it,
                // which happens only if the count is again a multiple of 10.
                bonusButton.setClickable(false);
                bonusButton.setText("Loading..");
                // Bonus clicks count as visits too, so a count of 10 becomes 11 and the next
                // loadLinks shows the visit button again.
                session.addVisitCount(1);
                // With 11 visits and 25 links loaded, the label reads "11/25".
                String rawno=String.valueOf(session.getVisitCount() + "/" + String.valueOf(linkCount));
                visitCountText.setText(rawno);

                // When the count reaches the number of links, a zero-point entry is recorded. The
                // count is then cancelled by adding its own negative, e.g. 25 + (-25) = 0.
                if(session.getVisitCount()>=linkCount){

                    submitReward("00", "Link_Visit3");
                    // Reset the counter back to zero
                    session.addVisitCount(-session.getVisitCount());
                }

                // A fixed one-minute timer with no tick display replaces visitTimer; only its
                // finish does work.
                visitTimer= new CountDownTimer(  60*1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                       }

                    public void onFinish() {

                     // After the minute, clickRate is submitted and a fresh link is fetched, which
                     // also decides which button is visible next.
                     submitReward(String.valueOf(clickRate), "Link_Visit3b");
                     loadLinks();
                     }
                }.start();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents a pending onFinish from submitting a reward or touching views after
        // the activity is gone.
        if (visitTimer != null) {
            visitTimer.cancel();
        }
    }

    public void back(View view) {
        finish();
        // finish only schedules destruction, so the timer is cancelled and cleared right after to
        // stop any reward firing once the user leaves.
        if (visitTimer!=null){
            visitTimer.cancel();
            visitTimer=null;
        }
    }



    public void showToast(String message){
        // Concatenating with "" makes a null message show as "null" instead of failing.
        Toast.makeText(this, ""+message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow, enabled in onCreate, is handled here; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {

        // Delegates to the dispatcher, so any registered back callbacks run before default
        // handling.
        getOnBackPressedDispatcher().onBackPressed(); }


    public void loadNotices(){

        // Posts "mp=OK" and reads the "Notice" array. Each element overwrites the notice text and
        // both rates, so with two entries only the second's values remain. A parse error is only
        // printed and leaves the rates as they were.
        Request request = new StringRequest(Request.Method.POST,appConfig.noticeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);

                    JSONArray jsonArray=jsonObject.getJSONArray("Notice");

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        noticeText.setText(jsonObject1.getString("y_notice"));
                        visitRate=jsonObject1.getDouble("y_visit_rate");
                        clickRate=jsonObject1.getDouble("y_click_rate");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                // Failures are only logged; the rates stay at their previous values and no message
                // is shown.
                Log.v("tag","err"+volleyError);

            }

        }){
            @Override
            public Map<String, String> getParams() {
                Map<String, String>params = new HashMap<>();
                params.put("mp","OK");


                return params;
            }
        };
        // Every call builds a new queue. Like the other three requests it uses a 50-second timeout
        // with one retry; under Volley's backoff of 1.0 the retry waits 100 seconds before the
        // error listener runs.
        RequestQueue requestQueue = Volley.newRequestQueue(Y_task.this);

        int socketTimeout = 50000;

        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0F);

        request.setRetryPolicy(policy);
        requestQueue.add(request);



    }



    /**
     * Non-cancellable, so it can be left only through its buttons; both dismiss and finish the
     * activity, so "Not Now" acts exactly like "Ok".
     */
    public void showNoticeDialog(String opt) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Y_task.this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage( " "+opt);
        builder.setTitle("  Notice !");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        finish();


                    }
                });
        builder.setNegativeButton(
                "Not Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();


                    }
                });


        builder.show();


    }


    public  void loadBalance(){



        // Posts the stored email and password. The dialog is dismissed before parsing, so
        // malformed JSON still hides it, and missing keys throw JSONException, which is printed.
        Request request = new StringRequest(Request.Method.POST,appConfig.userInfoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {



                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject =new JSONObject(response);


                    // When "error" is true, nothing but the dialog changes.
                    if (!jsonObject.getBoolean("error")){

                        coinText.setText(jsonObject.getString("poin"));


                        // Any value other than "Claim" disables the visit button and becomes its
                        // label. "Claim" only re-enables it and leaves the existing label in
                        // place.
                        if(!jsonObject.getString("visittimer3").equals("Claim")){
                            visitButton.setClickable(false);
                           visitButton.setText(jsonObject.getString("visittimer3"));

                        }else{
                            visitButton.setClickable(true);
                        }



                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                progressDialog.dismiss();
                // The error's string form is shown as a long toast.
                showToast("" + volleyError);


            }

        }){
            @Override
            public Map<String, String> getParams() {
                Map<String, String>     params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());



                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Y_task.this);

        int socketTimeout = 50000;



        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0F);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }






    public final void loadLinks(){


        // Posts "link=ok". Dismissing the dialog first means a parse failure still hides it.
        Request request = new StringRequest(Request.Method.POST,appConfig.linkUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {
                    JSONObject jsonObject =new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("link");
                    // An empty array keeps the previous link, linkCount and buttons unchanged.
                    if (jsonArray.length() == 0) return;


                    // nextInt draws an index from 0 to length-1, so any entry may be picked,
                    // including the same one again.
                    JSONObject jsonObject1=jsonArray.getJSONObject(new Random().nextInt(jsonArray.length()));
                                    session.setLink(jsonObject1.getString("url"));
                                    linkCount=jsonArray.length();

                                    // Every tenth visit shows the bonus button instead of the visit button
                                    if(session.getVisitCount()>0){

                                        // The outer check excludes a count of 0, which would
                                        // otherwise pass this modulo test on a fresh start. A
                                        // count of 20 shows the bonus button, while 21 shows the
                                        // visit button.
                                        if (session.getVisitCount()%10==0){

                                            visitButton.setVisibility(View.GONE);
                                            bonusButton.setVisibility(View.VISIBLE);
                                            bonusButton.setClickable(true);
                                            bonusButton.setText("Get Bonus");



                                        }else{
                                            visitButton.setVisibility(View.VISIBLE);
                                            bonusButton.setVisibility(View.GONE);
                                        }
                                    }else {
                                        visitButton.setVisibility(View.VISIBLE);
                                        bonusButton.setVisibility(View.GONE);

                                    }


                    // With 3 visits and 12 links this shows "3/12".
                    String rawno=String.valueOf(session.getVisitCount() + "/" + String.valueOf(linkCount));
                    visitCountText.setText( rawno);



                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                progressDialog.dismiss();
                // Shows the error as a toast; the session link and buttons stay as they were.
                showToast("" + volleyError);


            }

        }){
            @Override
            public Map<String, String> getParams() {
                Map<String, String>     params = new HashMap<>();
                params.put("link", "ok");


                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Y_task.this);

        int socketTimeout = 50000;



        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0F);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    public final void submitReward(final String rewordpoints,final String taskResourceName){

        // The timestamp is taken when submitReward is called, in the device locale's digits.
        // getParams runs later and may run again on retry, but every attempt still sends this same
        // value as "token".
        String currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        Request request = new StringRequest(Request.Method.POST,appConfig.addPointsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    progressDialog.dismiss();

                    JSONObject jsonObject=new JSONObject(response);

                    // Only a success refreshes the balance through loadBalance, so the coin text
                    // reflects the award; when "error" is true the failure passes silently.
                    if (!jsonObject.getBoolean("error")){



                        loadBalance();

                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                progressDialog.dismiss();
                showToast("" + volleyError);



            }

        }){
            @Override
            public Map<String, String> getParams() {
                // Sends the email, the points string, the "way" label naming the task, the stored
                // location, fcmAppId and the password.
                Map<String, String>params = new HashMap<>();
                params.put("email",session.getEmail());
                params.put("points",rewordpoints);
                params.put("way",taskResourceName);
                params.put("locationa",session.getLocation());
                params.put("FCM_APP_ID",appConfig.fcmAppId);


                params.put("password", session.getPassword());
                params.put("token",currentDateAndTime);


                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Y_task.this);

        int socketTimeout = 50000;



        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0F);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }
}
