/*
 * Shows the user's point balance and three buttons, each of which opens a spin screen. onCreate
 * shows a blocking loading dialog and then starts fetchPoints, whose Volley callbacks dismiss that
 * dialog and, on success, write the server's "poin" value into pointsText. If
 * ApiUrls.isAllowedCountry rejects the device, noticedia shows a notice whose buttons close the
 * activity. An Mrec ad view is added at the bottom of the layout in code.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.startapp.sdk.ads.banner.Mrec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Spin_Task extends AppCompatActivity {
/**
 * Filled only from the "poin" field of a successful points response and otherwise keeps the
 * layout's text.
 */
public TextView pointsText;
    public SessionStore session;
    public ApiEndpoints ApiUrls;
    /**
     * Either button dismisses the dialog and finishes the activity. Because the dialog is
     * cancelable, the back key closes only the dialog and leaves the activity open.
     */
    public  void noticedia(String message){

        AlertDialog.Builder dialogeBuilder= new AlertDialog.Builder(this);

        dialogeBuilder.setIcon(R.drawable.bell_ic);
        dialogeBuilder.setMessage(" " +message);
        dialogeBuilder.setTitle("  Notice !");
        dialogeBuilder.setCancelable(true);
        dialogeBuilder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialogeBuilder.setNegativeButton(
                "Not Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });

        AlertDialog alert11 = dialogeBuilder.create();
        alert11.show();

    }
    /**
     * Shared between onCreate, which shows it, and both fetchPoints callbacks, which dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * Takes a View so it fits the onClick handler signature. Finishing returns to whatever
     * activity is below this one on the back stack.
     */
    public void back(View view) {
        finish();
    }
    public Toolbar toolbar ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin__task);

        session = new SessionStore(Spin_Task.this);
        ApiUrls = new ApiEndpoints();
        pointsText = (TextView)findViewById(R.id.cointextid);

        // Not cancelable, so the user cannot dismiss it. It stays up until a fetchPoints callback
        // closes it.
        progressDialog = new ProgressDialog(Spin_Task.this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Shown before fetchPoints queues its request, so the callbacks always have a showing
        // dialog to dismiss.
        progressDialog.show();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The request is queued before the country check, so it still completes even when the
        // notice is about to close the activity.
        fetchPoints();
        if (!ApiUrls.isAllowedCountry(Spin_Task.this)) {
            noticedia("This Offer Not Available on your Country .");
        }

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        Mrec mrec = new Mrec(this);
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The ad is centered horizontally and pinned to the bottom of mainLayout on top of the
        // inflated views.
        mainLayout.addView(mrec, adParams);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to previous activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * This activity is not finished, so backing out of the spin screen returns here. The slide
     * animations apply because overridePendingTransition comes right after startActivity.
     */
    public void spin1(View view) {

        Intent intent = new Intent(Spin_Task.this, Spin1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

    }


    public void spin2(View view) {

        Intent intent = new Intent(Spin_Task.this, Spin2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void spin3(View view) {

        Intent intent = new Intent(Spin_Task.this, Spin3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }


    /**
     * Posts the session's email and password and expects JSON with a boolean "error" and, on
     * success, a "poin" string.
     */
    public void fetchPoints(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,ApiUrls.pointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            // Dismissing before parsing closes the loading dialog even when the
                            // body is not valid JSON and the catch below runs.
                            progressDialog.dismiss();
                            jsonObject = new JSONObject(response);
                            // getBoolean throws if "error" is missing, and the catch then leaves
                            // the balance text unchanged.
                            boolean error = jsonObject.getBoolean("error");


                            if (!error){

                                pointsText.setText(jsonObject.getString("poin"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();


                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Shows the VolleyError's toString, for example a timeout error class name, since
                // no server message is available.
                Toast.makeText(Spin_Task.this, "" + error, Toast.LENGTH_SHORT).show();

            }
        }
        )
        {
            // Volley sends these pairs as the URL-encoded POST body.
            @Override
            public Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());


                return params;
            }
        };

        RequestQueue requestQueue= Volley.newRequestQueue(Spin_Task.this);
        // Volley's DefaultRetryPolicy allows one retry with multiplier 1.0. The first attempt
        // waits 50000 ms, and the timeout then grows by 50000 × 1.0, so the retry waits 100000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

}
