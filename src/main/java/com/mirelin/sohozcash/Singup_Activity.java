/*
 * Collects sign-up details, checks them locally, and posts them to the sign-up endpoint along with
 * the device's Android ID. The register button calls attemptRegister, which stops at the first
 * failed check and flags that field. Only when every check passes does it call registerAccount and
 * show the progress dialog. The server's JSON reply decides the outcome: success opens the login
 * screen and closes this one, while a failure shows the server's message in a reused alert
 * builder.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.helper.core.ApiEndpoints;
import app.support.util.ErrorDialogOkListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Singup_Activity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * One builder is reused for every failed attempt; each failure overwrites its icon, message,
     * title and button before showing it.
     */
    public AlertDialog.Builder alertBuilder;
    public ApiEndpoints appConfig;
    public EditText nameField,emailField, passwordField, confirmPasswordField, referCodeField;
    public CheckBox termsCheckBox;
    public Button registerButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup);

        this.appConfig = new ApiEndpoints();
        this.alertBuilder = new AlertDialog.Builder(Singup_Activity.this);

        this.nameField = findViewById(R.id.singupusernametextid);
        this.emailField = (EditText)findViewById(R.id.singupemailtextid);
        this.passwordField = (EditText) findViewById(R.id.password1);
        this.confirmPasswordField = (EditText)findViewById(R.id.password2);
        this.referCodeField = (EditText)findViewById(R.id.refercodetextid);
        this.termsCheckBox = (CheckBox) findViewById(R.id.checkboxid);
        this.registerButton = (Button) findViewById(R.id.registerbuttonid);

        // Not cancelable, so only the response or error callback in registerAccount closes it.
        this.progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Singup_Activity.this.attemptRegister();
            }
        });

    }

    /**
     * Checks run in a fixed order and the first failure wins: name, email, password present and at
     * least 6 characters, confirmation present and at least 6 characters, confirmation equal to
     * the password, terms accepted, then refer code. All lengths are measured after trim, so "
     * abcdef " counts as 6 and passes, while "abc12" fails with 5.
     */
    public void attemptRegister() {
        String username = this.nameField.getText().toString().trim();
        String email = this.emailField.getText().toString().trim();
        String password = this.passwordField.getText().toString().trim();
        String retypePassword = this.confirmPasswordField.getText().toString().trim();
        String referCode = this.referCodeField.getText().toString().trim();

        if (username.isEmpty()) {
            this.nameField.setError(" Entry your name");
            this.nameField.requestFocus();
        } else if (email.isEmpty()) {
            this.emailField.setError(" Entry your Email  ");
            this.emailField.requestFocus();
        } else if (password.isEmpty()) {
            this.passwordField.setError(" Entry your password  ");
            this.passwordField.requestFocus();
        } else if (password.length() < 6) {
            this.passwordField.setError(" At last 6 digit password  ");
            this.passwordField.requestFocus();
        } else if (retypePassword.isEmpty()) {
            this.confirmPasswordField.setError(" Entry confrim password ");
            this.confirmPasswordField.requestFocus();
        } else if (retypePassword.length() < 6) {
            this.confirmPasswordField.setError(" At last 6 digit password ");
            this.confirmPasswordField.requestFocus();
        } else if (!retypePassword.equals(password)) {
            this.confirmPasswordField.setError(" Password does not match ");
            this.confirmPasswordField.requestFocus();
        } else if (!this.termsCheckBox.isChecked()) {
            Toast.makeText(this, " Accept Terms And Condition.\u0440\u0435\u0434", 0).show();
        } else if (referCode.isEmpty()) {
            this.referCodeField.setError(" Entry your Refer Code  ");
            this.referCodeField.requestFocus();
        } else {
            // Reads the fields again; the trimmed values match the ones checked above.
            String emailAddress = this.emailField.getText().toString().trim();
            String fullName = this.nameField.getText().toString().trim();

            this.registerAccount(
                    emailAddress, this.passwordField.getText().toString().trim(),
                    fullName, this.referCodeField.getText().toString().trim()
            );
            // Shown after the request is queued. Volley delivers callbacks on the main thread
            // after this click handler returns, so the callbacks' dismiss cannot run before this
            // show.
            this.progressDialog.show();
        }
    }

    /**
     * Sends email, password, full name, refer code and the device id as form fields, using the
     * same 50-second, one-retry policy as the other screens.
     */
    public void registerAccount(
            final String email,
            final String password,
            final String fullName,
            final String referCode) {

        // "android_id" is the key of Settings.Secure.ANDROID_ID; the value is sent under the
        // "fcmee" field.
        final String deviceId = Settings.Secure.getString(this.getContentResolver(), "android_id");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.signupUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String respString = response;
                try {
                    progressDialog.dismiss();

                    JSONObject jsonObject = new JSONObject(respString);

                    // On success the user goes to Login_Activity with the slide animation, and
                    // this activity finishes so back does not return to the form.
                    if (!jsonObject.getBoolean("error")) {
                        Toast.makeText(Singup_Activity.this, " Account create Successful  ", 0).show();

                        startActivity(new Intent(Singup_Activity.this, Login_Activity.class));
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                        Singup_Activity.this.finish();

                    } else {
                        alertBuilder.setIcon(R.drawable.bell_ic);
                        alertBuilder.setMessage(jsonObject.getString("message"));
                        alertBuilder.setTitle(" Oops... !");
                        alertBuilder.setCancelable(false);

                        // Inside this anonymous listener, `this` is the Response.Listener object,
                        // not the activity, and that is what ErrorDialogOkListener receives.
                        alertBuilder.setPositiveButton("ok", new ErrorDialogOkListener(this));

                        alertBuilder.show();
                    }
                } catch (JSONException e) {
                    // Unparseable replies, or a missing "error" or "message" key, close the
                    // progress dialog and show the exception text in a toast.
                    e.printStackTrace();
                    Toast.makeText(Singup_Activity.this, "" + e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the dialog is closed and the VolleyError text is shown; the
                // form stays as it is for another try.
                progressDialog.dismiss();
                Toast.makeText(Singup_Activity.this, "" + error, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                params.put("fcmee", deviceId);
                params.put("fname", fullName);
                params.put("refer", referCode);

                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Only finishes this activity, which returns to whatever screen is beneath it. Its View
     * parameter gives it the shape of a click handler.
     */
    public void login(View view) {

        finish();
    }
}
