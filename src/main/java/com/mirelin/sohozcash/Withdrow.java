/*
 * Collects a withdrawal request: the user picks a method in a spinner, enters an account or number
 * and an amount, and taps a button handled by payment. onItemSelected keeps selectedMethod and the
 * field hints in step with the spinner. payment checks that both fields are filled, shows the
 * loading dialog and calls requestWithdrawal, which posts the session credentials with the form
 * values and shows the server's message in a dialog. onCreate also starts fetchPoints to show the
 * balance and fills the notice text from the "payn" preference that Splash saves.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;
import app.helper.core.WithdrawFailureClickListener;
import app.helper.core.WithdrawSuccessClickListener;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner listener, registered in onCreate.
 */
public class Withdrow extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    public SessionStore session;
    public ApiEndpoints ApiUrls;


    /**
     * Takes a View so it fits the onClick handler signature. It only finishes the activity.
     */
    public void back(View view){

            finish();

    }



    /**
     * Shows the payment notice text, or the literal "Null" when "payn" has never been saved.
     */
    public TextView notichTextView;
    public EditText paymentNumberField,amountField;
    public TextView pointsText;
    /**
     * A single builder reused by every outcome dialog. Each use resets icon, message, title and
     * positive button before show(), and each show() creates a new dialog.
     */
    public AlertDialog.Builder dialogBuilder;
    public ProgressDialog progressDialog ;
    public Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the StartApp SDK's splash ad for this screen.
        StartAppAd.disableSplash();

        setContentView(R.layout.withdrow_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ApiUrls = new ApiEndpoints();
        session = new SessionStore(Withdrow.this);
        dialogBuilder = new AlertDialog.Builder(this);
        // Built here but not shown. Only payment shows it before a withdrawal request.
        progressDialog = new ProgressDialog(Withdrow.this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        Spinner spin = (Spinner) findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(Withdrow.this);

// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentMethods);
// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// attaching data adapter to spinner
        spin.setAdapter(dataAdapter);

        paymentNumberField = (EditText)findViewById(R.id.paymentnumberid);
        amountField = (EditText)findViewById(R.id.howmychpaymentid);
        pointsText = (TextView)findViewById(R.id.cointextid);
        notichTextView = (TextView)findViewById(R.id.notichid);
        notichTextView.setText(session.getPreferences().getString("payn","Null"));
        // The response listener dismisses progressDialog. If the dialog is not showing, that call
        // does nothing.
        fetchPoints();

    }



    /**
     * Position 0 is a prompt label but can still be selected. Choosing it sets selectedMethod to
     * that label, and no hint branch matches it.
     */
    public String[] paymentMethods = {"Choose Payment Method","Flexiload","Paypal","Paytm","Bkash","Free Fire","Pubg"};
    /**
     * Used only until the spinner reports a selection. After that it always holds a label from
     * paymentMethods.
     */
    public String selectedMethod = "Not Selected";
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        selectedMethod = paymentMethods[position];

        if (selectedMethod.equals("Paypal")){
            paymentNumberField.setHint("Email");
            amountField.setHint("Amount");
        } else if (selectedMethod.equals("Paytm")){
            paymentNumberField.setHint("Paytm Number");
            amountField.setHint("Amount");
        } else if (selectedMethod.equals("Bkash")){
            paymentNumberField.setHint("Bkash Number");
            amountField.setHint("Amount");
        } else if (selectedMethod.equals("pubg Uc")){
            paymentNumberField.setHint("pubg Id");
            amountField.setHint("Ammout ( $12=660 uc)");
        } else if (selectedMethod.equals("Free Fire")){
            paymentNumberField.setHint("FreeFire Id");
            amountField.setHint("Ammount");
        }else if (selectedMethod.equals("Flexiload")){
            paymentNumberField.setHint("Mobile Number");
            amountField.setHint("Amount");
        }else if (selectedMethod.equals("Pubg")){
            paymentNumberField.setHint("Pubg ID");
            amountField.setHint("Amount");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to previous activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hands back handling to the dispatcher, which finishes the activity when no other
        // callback claims the event.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The checks run in order, so only the first empty field gets an error. An input of only
     * spaces trims to "" and counts as empty.
     */
    public void payment(View view) {


        String pyNumberS=paymentNumberField.getText().toString().trim();
        String HowMyInS=amountField.getText().toString().trim();
        if (pyNumberS.isEmpty()){
            paymentNumberField.setError(" Entr your Number।");
            paymentNumberField.requestFocus();

        }
        else if (HowMyInS.isEmpty()){
            amountField.setError("How Much । ");
            amountField.requestFocus();
        }


        else {

            // Shown before the request so the user cannot interact while it is in flight.
            progressDialog.show();
            requestWithdrawal(pyNumberS,HowMyInS,selectedMethod);

        }

    }


    /**
     * The parameters are final so the anonymous getParams below can capture them.
     */
    public void requestWithdrawal(final String payingAccount, final String points, final String method){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,ApiUrls.withdrawUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            // On success the loading dialog is dismissed and the server's
                            // "message" is shown. WithdrawSuccessClickListener, built with this
                            // activity, handles "ok".
                            if (!error){

                                progressDialog.dismiss();
                                dialogBuilder.setIcon(R.drawable.bell_ic);
                                dialogBuilder.setMessage(jsonObject.getString("message"));
                                dialogBuilder.setTitle(" Thanks... !");
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setPositiveButton("ok", new WithdrawSuccessClickListener(Withdrow.this));
                                dialogBuilder.show();



                            }else {
                                // The server's "message" is shown with
                                // WithdrawFailureClickListener handling "ok".
                                dialogBuilder.setIcon(R.drawable.bell_ic);
                                dialogBuilder.setMessage(jsonObject.getString("message"));
                                dialogBuilder.setTitle(" Sorry... !");
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setPositiveButton("ok", new WithdrawFailureClickListener(Withdrow.this));
                                dialogBuilder.show();

                            }


                        } catch (JSONException e) {
                            // Covers a body that is not JSON or lacks "error" or "message". The
                            // dialog is dismissed and the exception text is shown.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(Withdrow.this, "" + e, Toast.LENGTH_SHORT).show();


                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows the VolleyError text. The "ok" button cancels the dialog and closes the
                // activity.
                dialogBuilder.setIcon(R.drawable.bell_ic);
                dialogBuilder.setMessage(error.toString());
                dialogBuilder.setTitle(" Oops... !");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                finish();
                            }
                        }).show();

            }
        }

        )
        {
            @Override
            public Map<String, String> getParams() {
                // Five form fields: the session credentials plus the account, the amount string
                // under "points", and the method label.
                Map<String,String> params=new HashMap<>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());
                params.put("paying_account",payingAccount);
                params.put("points",points);
                params.put("method",method);

                return params;
            }
        };
        RequestQueue requestQueue= Volley.newRequestQueue(Withdrow.this);
        // One retry; the 50000 ms timeout becomes 100000 ms for the retry because the multiplier
        // is 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    public void fetchPoints(){

        // Same request as Spin_Task's: the session email and password are posted, and a successful
        // reply fills pointsText from "poin".
        StringRequest stringRequest = new StringRequest(Request.Method.POST,ApiUrls.pointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            // Dismissing before parsing closes the dialog even when the catch
                            // below runs.
                            progressDialog.dismiss();
                            jsonObject = new JSONObject(response);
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
                // Shows only the error text. The balance keeps its layout value.
                Toast.makeText(Withdrow.this, "" + error, Toast.LENGTH_SHORT).show();

            }
        }
        )
        {
            @Override
            public Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());


                return params;
            }
        };
        RequestQueue requestQueue= Volley.newRequestQueue(Withdrow.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }


}
