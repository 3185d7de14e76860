/*
 * Runs at startup and decides where the app goes next. onCreate queues two Volley requests at
 * once: a GET to splashUrl, handled by SplashResponseListener and SplashErrorListener, and
 * fetchNotices, a POST to noticeUrl. fetchNotices finds the notice entry whose "name" equals the
 * app's package string and copies its fields into the session preferences, where other screens
 * read them (Withdrow reads "payn"). It then shows maintenanceNotis, shows updateNotice, or opens
 * Home_Activity or Login_Activity depending on login state. A missing network only produces a
 * toast after both requests are already queued.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;
import app.helper.core.SplashErrorListener;
import app.helper.core.SplashResponseListener;

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {
   public SessionStore session;
    public ApiEndpoints ApiUrls;
    /**
     * Not cancelable, so the user must press one of the two buttons. "ok" opens dlink in an
     * external viewer and leaves Splash on screen. "Not Now" continues into the app as if no
     * update existed.
     */
    public  void updateNotice(String dlink){

        AlertDialog.Builder dialogeBuilder= new AlertDialog.Builder(this);

        dialogeBuilder.setIcon(R.drawable.bell_ic);
        dialogeBuilder.setMessage(" New Version Available Updrate your apps.");
        dialogeBuilder.setTitle("Updrate your apps. !");
        dialogeBuilder.setCancelable(false);
        dialogeBuilder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // dlink is the "dlink" field of the matched notice entry.
                        intent.setData(Uri.parse(dlink));
                        startActivity(intent);


                    }
                });
        dialogeBuilder.setNegativeButton(
                "Not Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Reads the "logged_in" flag directly. It defaults to false, so a missing
                        // key routes to Login_Activity.
                        if(session.getPreferences().getBoolean("logged_in",false)){
                            Intent intent = new Intent(Splash.this, Home_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                            finish();

                        }else {
                            Intent intent = new Intent(Splash.this, Login_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                        }
                    }
                });

        AlertDialog alert11 = dialogeBuilder.create();
        alert11.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session=new SessionStore(Splash.this);
        ApiUrls=new ApiEndpoints();

        RequestQueue rq = Volley.newRequestQueue(Splash.this);
        // A null body with Request.Method.GET sends no JSON payload. The reply is handed to the
        // listener objects built with this activity.
        Request splashRequest = new JsonObjectRequest(Request.Method.GET, ApiUrls.splashUrl, null, new SplashResponseListener(Splash.this),
                new SplashErrorListener(Splash.this));
        // One retry at a 50000 ms start timeout. Volley grows it to 100000 ms for the retry
        // because the multiplier is 1.0.
        splashRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        rq.add(splashRequest);
        // Both requests run concurrently with no ordering between their responses. Navigation
        // comes only from fetchNotices' success path.
        fetchNotices();

        // Only warns the user. Both requests are already queued and, when offline, end in their
        // error listeners.
        if (!hasNetworkConnection())
        {
            Toast.makeText(Splash.this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * A failure here shows a toast and logs the error, and no navigation happens, so the app stays
     * on the splash screen.
     */
    public void fetchNotices() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,ApiUrls.noticeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {

                            jsonObject = new JSONObject(response);

                            // getJSONArray throws if "Notice" is absent. The catch then prints the
                            // trace and nothing else happens.
                            JSONArray jsonArray = jsonObject.getJSONArray("Notice");


                            // Only entries whose "name" matches the package string are applied. If
                            // none match, nothing is saved and no screen opens. If several match,
                            // each one is applied in array order and can trigger its own
                            // navigation.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                if (jsonObject1.getString("name").equals("com.mirelin.sohozcash")) {

                                    // Each commit writes synchronously. Any getString below throws
                                    // on a missing key, so keys committed before that point stay
                                    // saved while later writes and the routing are skipped.
                                    session.getEditor().putString("youutube", jsonObject1.getString("how_work")).commit();
                                    session.getEditor().putString("telegrame", jsonObject1.getString("telegram_link")).commit();
                                    session.getEditor().putString("apps", jsonObject1.getString("dlink")).commit();

                                    session.getEditor().putString("save_convnotice", jsonObject1.getString("convnotice")).commit();

                                    session.getEditor().putString("payn", jsonObject1.getString("payment_notice")).commit();

                                    session.getEditor().putString("privacy", jsonObject1.getString("privacy")).commit();
                                    session.getEditor().putString("aboutus", jsonObject1.getString("aboutus")).commit();

                                    session.getEditor().putString("notis", jsonObject1.getString("notis")).commit();
                                    session.getEditor().putString("spin_bonus1", jsonObject1.getString("spin_bonus1")).commit();
                                    session.getEditor().putString("spin_bonus2", jsonObject1.getString("spin_bonus2")).commit();
                                    session.getEditor().putString("spin_bonus3", jsonObject1.getString("spin_bonus3")).commit();


                                    session.getEditor().putString("bonus_notich", jsonObject1.getString("fb_bonus")).commit();


                                    // "0" means normal operation. Any other value, for example
                                    // "1", goes to maintenanceNotis without checking the version.
                                    if (jsonObject1.getString("maintan").equals("0")) {
                                        // Only the exact strings "6" and "4" pass. A value such as
                                        // "5" shows updateNotice with this entry's dlink.
                                        if (jsonObject1.getString("version").equals("6")||jsonObject1.getString("version").equals("4")   )
                                        {
                                            // Uses SessionStore.isLoggedIn here, while
                                            // updateNotice's "Not Now" branch reads the
                                            // "logged_in" preference itself.
                                            if (session.isLoggedIn()){
                                                Intent intent = new Intent(Splash.this, Home_Activity.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                                                Splash.this.finish();

                                            }else {
                                                Intent intent = new Intent(Splash.this, Login_Activity.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                                            }

                                        }
                                      else
                                        {
                                            String link = jsonObject1.getString("dlink");
                                            updateNotice(link);
                                        }
                                    }
                                    else {
                                        maintenanceNotis();
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();


                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both a toast and a verbose log entry under the tag "tag" carry the error's
                // toString.
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_SHORT).show();
                Log.v("tag","err"+error);

            }
        }
        )
        {
            @Override
            public Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();

                // The request body is the single form field mp=OK. No user credentials are sent.
                params.put("mp","OK");



                return params;
            }
        };

        RequestQueue requestQueue= Volley.newRequestQueue(Splash.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which gives false. A network
     * that is still connecting counts as available.
     */
    public boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * Not cancelable, and its only button finishes Splash, so the app cannot go further while
     * "maintan" is not "0".
     */
    public void maintenanceNotis(){

        AlertDialog.Builder dialogeBuilder= new AlertDialog.Builder(this);

        dialogeBuilder.setIcon(R.drawable.bell_ic);
        dialogeBuilder.setMessage(" we are Maintenance our apps .Please try again after some time ..");
        dialogeBuilder.setTitle(" we Maintenance Our Apps !");
        dialogeBuilder.setCancelable(false);
        dialogeBuilder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Splash.this.finish();

                    }
                });

        AlertDialog alert11 = dialogeBuilder.create();
        alert11.show();

    }



}
