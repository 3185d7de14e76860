/*
 * Runs a timed link-visit task. On start it fetches a list of links and stores one, picked at
 * random, in the session. It also fetches the user's balance and this task's notice and rates. The
 * visit button opens the stored link in a browser, counts down apiConfig.visitSeconds, then
 * records a visit, submits a claim at visitRate and fetches a new link. When the session's visit
 * count is a positive multiple of ten, loadLink swaps in the bonus button, which opens the link,
 * advances the count and after sixty seconds submits a claim at clickRate. Each accepted claim
 * calls loadBalance, and the rates and linkCount are shared fields filled by the Volley responses
 * and read by the click handlers.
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

public class Hard_task extends AppCompatActivity
{
    public TextView coinText,noticeText,taskCountText;
    public ApiEndpoints apiConfig;
    public ProgressDialog loadingDialog;
    public SessionStore session;

    /**
     * Both rates stay 0 until loadNotice's response sets them, so a claim submitted before that
     * reply sends "0.0" as its points.
     */
    public double visitRate=00,clickRate=00;
    public Button visitBtn,bonusBtn;
    /**
     * Holds the most recently started timer, visit or bonus, so onDestroy and back can cancel it
     * before its onFinish fires.
     */
    public CountDownTimer countDownTimer;
    /**
     * Size of the link array in the last non-empty loadLink response; it stays 0 until then and is
     * the denominator of the "count/linkCount" progress text and the target the bonus handler
     * checks.
     */
    public int linkCount=0;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard_task);

        toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        apiConfig=new ApiEndpoints();
        session=new SessionStore(Hard_task.this);

        noticeText=findViewById(R.id.notichid);
        taskCountText=findViewById(R.id.visittaskno1);
        RelativeLayout rlid=findViewById(R.id.layout3);
        visitBtn=findViewById(R.id.visitbtn1);
        bonusBtn=findViewById(R.id.bonusbtn1);
        coinText=findViewById(R.id.cointextid);



        // The dialog is not cancelable, so the screen stays blocked until a request callback
        // dismisses it; loadLink's response dismisses it even when the country check skips
        // loadBalance.
        loadingDialog=new ProgressDialog(Hard_task.this,R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

         // loadLink runs before the country check, so the link and button state are prepared in
         // both branches.
         loadLink();

        // For a disallowed country the notice dialog's buttons both finish the activity and the
        // balance is never loaded.
        if (!apiConfig.isAllowedCountry(Hard_task.this)) {
            showNotice("\u098f\u09b0 \u0995\u09be\u099c\u099f\u09bf \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6 \u09a5\u09c7\u0995\u09c7 \u09b8\u09ae\u09cd\u09aa\u09c1\u09b0\u09cd\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be \u0964 \u0995\u09be\u099c\u099f\u09bf \u0995\u09b0\u09a4\u09c7 \u098f\u0995\u099f\u09bf \u09ad\u09bf\u09aa\u09bf\u098f\u09a8 \u0995\u09be\u09a8\u09c7\u0995\u09cd\u099f  \u0995\u09b0\u09c7 \u0987\u0989\u098f\u09b8\u098f \u09ac\u09be  \u0987\u0989\u0995\u09c7 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u099c \u0995\u09b0\u09c1\u09a8 \u0964");
        }else {
            loadBalance();
        }

        // Runs in both branches; its response is the only place visitRate and clickRate are set.
        loadNotice();


        visitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The URL is the one loadLink's latest response stored in the session.
                intent.setData(Uri.parse(session.getLink()));
                startActivity(intent);

                 showToast("\u09af\u09c7 \u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u09aa\u09cb\u09b8\u09cd\u099f \u0993\u09aa\u09c7\u09a8 \u0995\u09b0\u09c1\u09a8, \u098f\u09ac\u0982 \u098f\u0995 \u09ae\u09bf\u09a8\u09bf\u099f \u09ad\u09be\u09b2 \u09ad\u09be\u09ac\u09c7 \u09ad\u09bf\u099c\u09bf\u099f \u0995\u09b0\u09c1\u09a8 \u0964");
                // Blocks repeat taps while the countdown runs; onFinish makes the button clickable
                // again.
                visitBtn.setClickable(false);

                // The countdown length is visitSeconds times 1000 ms with one tick per second. For
                // example, with 30 seconds the label counts down from about 30 to 1 before
                // onFinish runs.
                countDownTimer =new CountDownTimer(apiConfig.visitSeconds *1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Integer division of the remaining milliseconds, so 12500 ms shows "12".
                        visitBtn.setText(""+millisUntilFinished/1000);
                    }
                    public void onFinish() {
                        visitBtn.setClickable(true);
                        visitBtn.setText("Visit now");

                        // The dialog is reshown to cover the claim and link requests; whichever
                        // response arrives first dismisses it.
                        loadingDialog.show();
                        // The count is advanced before loadLink so the new value decides which
                        // button loadLink shows. For example, going from 9 to 10 makes loadLink
                        // hide the visit button and show the bonus button.
                        session.addVisitCount(1);
                        // "Instant_Earn_2" is sent as the "way" field, labelling this claim for
                        // the server.
                        submitClaim(String.valueOf(visitRate),"Instant_Earn_2");
                        loadLink();
                    }
                }.start();

            }
        });

        bonusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(session.getLink()));
                startActivity(intent);

                showToast("\u09ac\u09cb\u09a8\u09be\u09b8 \u09aa\u09c7\u09a4\u09c7 \u09af\u09c7 \u0995\u09cb\u09a8\u09cb \u098f\u0995\u099f\u09bf \u098f\u09a1\u09c7 \u0995\u09bf\u09b2\u09bf\u0995 \u0995\u09b0\u09c7 \u098f\u0995 \u09ae\u09bf\u09a8\u09bf\u099f \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8 \u0964");
                // The button stays disabled with this label until loadLink, run after the
                // 60-second timer, re-enables it and sets "Get Bonus".
                bonusBtn.setClickable(false);
                bonusBtn.setText("Loading..");

                // A bonus tap also counts as a visit, moving the count off the multiple of ten
                // (for example 10 to 11), so the next loadLink shows the visit button again.
                session.addVisitCount(1);
                // Builds the progress text, for example "11/25" for 11 visits and 25 links.
                String value5 = String.valueOf(session.getVisitCount() + "/" + String.valueOf(linkCount));
                taskCountText.setText(value5);

                // once every link has been visited, report it and reset the counter
                if (session.getVisitCount()>=linkCount) {
                    // Worked case: with 25 links, the tap that brings the count to 25 sends a
                    // zero-point "Link_Visit2" claim. Adding the negative of the current count
                    // then brings it back to 0. While linkCount is still 0, before the first link
                    // response, any tap meets this condition.
                    submitClaim("00","Link_Visit2");
                    session.addVisitCount(-session.getVisitCount());
                }
                // This is a fixed 60-second wait, independent of visitSeconds. Its onTick is
                // empty, so the button keeps showing "Loading.." throughout.
                countDownTimer =new CountDownTimer(60000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }
                    public void onFinish() {
                        // Claims clickRate, then loadLink picks a new link and re-evaluates which
                        // button is visible for the updated count.
                        submitClaim(String.valueOf(clickRate),"Link_Visit2b");
                        loadLink();
                    }

                }.start();
            }
        });

    }

    /**
     * The toolbar's up arrow, enabled in onCreate, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Layout click handler that finishes the screen. It also cancels the timer and clears the
     * reference, so onDestroy's null check then skips it.
     */
    public void back(View view)
    {
        finish();
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
    }

    public  void spintask(View view)
    {

        startActivity(new Intent(Hard_task.this,Spin_Task.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);

    }

    /**
     * Posts mp=OK and walks the "Notice" array. Each element overwrites the notice text and both
     * rates, so the last element wins. An empty array or a JSON error leaves the rates unchanged,
     * and a network error is only logged. This request never dismisses the loading dialog.
     */
    public void loadNotice() {
        Request stringRequest = new StringRequest(Request.Method.POST, apiConfig.noticeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Notice");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject singleJson = jsonArray.getJSONObject(i);
                                String notice = singleJson.getString("htask_notic");
                                noticeText.setText(notice);
                                visitRate = singleJson.getDouble("htask_visit_rate");
                                clickRate = singleJson.getDouble("htask_click_rate");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.v("tag","err"+error);

            }
        }) {
            @Override
            public Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put("mp","OK");
                return params;
            }
        };

        // A new RequestQueue is created for each call. DefaultRetryPolicy(50000, 1, 1.0f) means a
        // 50 s first timeout and one retry; because the timeout grows by itself times the
        // multiplier, the retry waits 100 s.
        RequestQueue requestQueue = Volley.newRequestQueue(Hard_task.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Dismisses the dialog as soon as any response arrives, then applies the fields only when
     * "error" is false. A missing key or malformed body throws JSONException, which is caught,
     * leaving the views unchanged.
     */
    public void loadBalance(){

        Request stringRequest = new StringRequest(Request.Method.POST, apiConfig.userInfoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            boolean error = jsonObject.getBoolean("error");

                            if (error != true) {
                                String Poin = jsonObject.getString("poin");
                                coinText.setText(Poin);


                                // "visittimer2" is either the literal "Claim", which enables the
                                // visit button, or any other text, which is shown on the button
                                // as-is while it stays unclickable.
                                if(!jsonObject.getString("visittimer2").equals("Claim")){

                                    visitBtn.setClickable(false);
                                    String retime=(jsonObject.getString("visittimer2"));
                                    visitBtn.setText(""+retime);
                                }else{

                                    visitBtn.setClickable(true);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }



                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                loadingDialog.dismiss();
                showToast("" + error);

            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(Hard_task.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }




    /**
     * Dismisses the dialog before parsing, so it closes even for an empty or malformed reply. An
     * empty "link" array returns early, so the stored link, linkCount and the buttons keep their
     * previous state.
     */
    public final void loadLink() {
        Request stringRequest = new StringRequest(Request.Method.POST, apiConfig.linkUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("link");
                            if (jsonArray.length() == 0) return;


                            // The pick is uniform over the array, so the same link can come up on
                            // consecutive calls.
                            Random random = new Random();
                            int index = random.nextInt(jsonArray.length());
                            JSONObject singleJson = jsonArray.getJSONObject(index);

                            String link1 = singleJson.getString("url");

                            session.setLink(link1);
                             linkCount =jsonArray.length();
                            // every tenth visit shows the bonus button instead of the visit button
                            if (session.getVisitCount() <= 0) {
                                visitBtn.setVisibility(View.VISIBLE);
                                bonusBtn.setVisibility(View.GONE);
                            } else if (session.getVisitCount()% 10==0) {
                                visitBtn.setVisibility(View.GONE);
                                bonusBtn.setVisibility(View.VISIBLE);
                                bonusBtn.setClickable(true);
                                bonusBtn.setText("Get Bonus");

                            } else {
                                visitBtn.setVisibility(View.VISIBLE);
                                bonusBtn.setVisibility(View.GONE);
                            }

                            int task =jsonArray.length();
                                String value5 = String.valueOf(session.getVisitCount() + "/" + String.valueOf(linkCount));
                                taskCountText.setText(value5);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast("" + error);

            }

        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("link", "ok");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(Hard_task.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * A duration of 1 is the value of Toast.LENGTH_LONG.
     */
    public void showToast(String msg){
        Toast.makeText(this,""+msg, 1).show();
    }


    /**
     * The dialog can't be cancelled by tapping outside or pressing back, and both buttons dismiss
     * it and finish the activity, so the user can only leave the screen.
     */
    public  void showNotice(String msg){

        AlertDialog.Builder builder=new AlertDialog.Builder(Hard_task.this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" "+msg).setTitle("  Notice !").setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
                finish();

            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        //Creating dialog box
        AlertDialog alert=builder.create();
        alert.show();

    }


    /**
     * Posts a points claim. cPoint is the amount and retime is the label sent as "way", alongside
     * the session credentials, location and app id. When the response's "error" is false it chains
     * into loadBalance to refresh the coin total and visit timer; otherwise it only dismisses the
     * dialog.
     */
    public final void submitClaim(final String cPoint, final String retime){

        // The timestamp uses the device's default time zone and is formatted once per call, then
        // sent as the "token" field.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String Date= df.format(new Date());

        Request stringRequest = new StringRequest(Request.Method.POST, apiConfig.addPointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            final boolean error = jsonObject.getBoolean("error");
                            if (error != true) loadBalance();


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showToast("" + error);
            }

        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("points", cPoint);
                params.put("way", retime);
                params.put("locationa", session.getLocation());
                params.put("FCM_APP_ID", apiConfig.fcmAppId);
                params.put("password", session.getPassword());
                params.put("token", Date);

                return params;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(Hard_task.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }


    /**
     * Delegates to the dispatcher. A running timer is still cancelled by onDestroy when the
     * activity is torn down.
     */
    @Override
    public void onBackPressed()
    {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
