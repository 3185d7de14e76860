/*
 * Signs a user in with email and password. The button listener calls attemptLogin, which trims
 * both fields, flags the first empty one, and otherwise calls login and shows the progress dialog.
 * login posts the credentials to the login endpoint. When the response's "error" is false, the
 * email and password go into the session under "email" and "hash", and goHome sets logged_in,
 * opens the home screen and finishes this one. Otherwise an alert shows the server's message.
 * newacc and newaccount both open the sign-up screen with the same slide animation.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {

    public SessionStore session;
    public ApiEndpoints api;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;
    public EditText emailInput,passwordInput;

    /**
     * Both parameters are final so the anonymous listener and getParams can capture them.
     */
    public void login(final String email, final String password) {

        StringRequest req = new StringRequest(Request.Method.POST, api.login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Dismissed before parsing so the dialog closes even when the body is not
                    // valid JSON.
                    progressDialog.dismiss();

                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {

                        // Each write is committed separately with commit, which writes to disk
                        // synchronously before returning.
                        session.getEditor().putString("email", email).commit();
                        session.getEditor().putString("hash", password).commit();

                        goHome();

                    } else {
                        // The same builder is reused on every failure; each show creates a new
                        // dialog with the current message.
                        alertBuilder.setIcon(R.drawable.bell_ic);
                        alertBuilder.setMessage(jsonObject.getString("message"));
                        alertBuilder.setTitle(" Oops... !");
                        alertBuilder.setCancelable(false);
                        // The empty listener means tapping OK only closes the dialog.
                        alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertBuilder.show();

                    }
                }catch (JSONException e) {

                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Login_Activity.this, "" + error, Toast.LENGTH_SHORT).show();

            }
        })


        {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> hash = new HashMap<>();

                hash.put("email", email);
                hash.put("password", password);

                return hash;
            }

        };

        // No retry policy is set here, so Volley's default timeout and retry count apply.
        Volley.newRequestQueue(this).add(req);
    }

    public void newacc(View view) {
        Intent i = new Intent(Login_Activity.this, Singup_Activity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    public void newaccount(View view){
        Intent i = new Intent(Login_Activity.this, Singup_Activity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new SessionStore(this);
        api = new ApiEndpoints();

        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        // Cancelable, unlike the leaderboard dialog: the user can back out, and a later response
        // is still processed.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertBuilder = new AlertDialog.Builder(this);

        emailInput = findViewById(R.id.loginemailtextid);
        passwordInput = findViewById(R.id.loginpasswordtextid);
        findViewById(R.id.logingobutttonid).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       attemptLogin();
                    }
                }
        );
    }

    public void goHome() {
        // logged_in is committed before navigating, so it is already saved when the home screen
        // starts.
        session.getEditor().putBoolean("logged_in", true).commit();
        Intent i = new Intent(Login_Activity.this, Home_Activity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        // Finishing removes the login screen, so back from the home screen does not return here.
        finish();
    }


    public void attemptLogin() {

        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Email is checked first, so when both fields are empty only the email field is flagged.
        if (email.isEmpty()) {

            emailInput.setError(" Entry your Email ");
            emailInput.requestFocus();
            return;

        } else if (password.isEmpty()) {

            passwordInput.setError("Entry your Password");
            passwordInput.requestFocus();
            return;

        } else
            login(email, password);

            // login only queues the request, so the dialog is on screen before the response
            // callback runs on the main thread and dismisses it.
            progressDialog.show();
    }
}
