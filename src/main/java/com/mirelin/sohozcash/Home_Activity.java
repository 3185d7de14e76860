/*
 * Serves as the app's main screen. It shows a loading dialog and posts the stored email and
 * password to fetch the profile, then fills the drawer header and main card with name, email,
 * points and refer code. It parses the points into balance and shows a blocking dialog when the
 * account status is not "1". Drawer items and layout click handlers each open another activity
 * with the same slide animation, or open a URL kept in shared preferences in a browser. Back opens
 * an exit dialog, which can also lead to the rating prompt.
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    public NavigationView nav;public DrawerLayout drawer;public ImageView menumenu;
    /**
     * Numeric copy of the "poin" value, set in loadProfile.
     */
    public double balance;
    public ApiEndpoints apiConfig;
    public SessionStore session;
    public TextView headname,heademil,nameText,referText,coinText;
    public ProgressDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(Home_Activity.this);
        apiConfig=new ApiEndpoints();
        session=new SessionStore(Home_Activity.this);

        loadingDialog=new ProgressDialog(Home_Activity.this,R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stays up until loadProfile's response or error callback dismisses it.
        loadingDialog.show();

        nav=(NavigationView) findViewById(R.id.nav_view);
        // Registering the activity routes drawer taps to onNavigationItemSelected.
        nav.setNavigationItemSelectedListener(Home_Activity.this);

        drawer=(DrawerLayout) findViewById(R.id.drawer);
        menumenu=(ImageView)findViewById(R.id.menu);

        menumenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // The name and email views sit in the NavigationView's first header, so they are looked up
        // through that header view.
        View headerview = nav.getHeaderView(0);
        headname=headerview.findViewById(R.id.textView2);
        heademil=headerview.findViewById(R.id.textView3);
        nameText=(TextView) findViewById(R.id.nameid);
        referText=(TextView) findViewById(R.id.referid);
        coinText=(TextView) findViewById(R.id.coinid);
        loadProfile();



    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item){


        // An item id not matched below falls through to closing the drawer without opening
        // anything.
        switch (item.getItemId())
        {


            case R.id.invite:
                Intent in =new Intent(Home_Activity.this,Invite.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
                break;

            case R.id.contactus:
                // The URL comes from the "telegrame" preference, with the given fallback used when
                // that key is absent.
                openUrl(session.getPreferences().getString("telegrame","http://gogole.com/"));
                break;


            case R.id.redeemid:
                Intent wd =new Intent(Home_Activity.this,Withdrow.class);
                startActivity(wd);
                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
                break;
            case R.id.privacy:
                openUrl(session.getPreferences().getString("privacy","http://gogole.com/"));
                break;

            case R.id.rateus:
                showRateDialog();
                break;

            case R.id.leaderboard:
                Intent lb =new Intent(Home_Activity.this,Leader_Board.class);
                startActivity(lb);
                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
                break;

            case R.id.homemenu:
                Intent hm =new Intent(Home_Activity.this,Home_Menu.class);
                startActivity(hm);
                overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
                break;
        }

        // Runs after every item; returning true marks the tap as handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    public void showToast(String msg){
        Toast.makeText(Home_Activity.this,""+msg,Toast.LENGTH_SHORT).show();
    }

    public void htask(View view) {
        startActivity(new Intent(Home_Activity.this,Hard_task.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    public void message(View view) {
        showToast("test");

    }

    /**
     * Shows the text stored under the "notis" preference, falling back to the given default. The
     * OK button has no action of its own; the dialog closes when it is pressed or cancelled.
     */
    public void noticeid(View x)
    {
        AlertDialog.Builder bll = new AlertDialog.Builder(this);
        bll.setIcon(R.drawable.bell_ic);
        String cpVal=session.getPreferences().getString("notis","bangladesh");
        String cpVal2="";

        bll.setMessage(""+cpVal2+cpVal).setTitle("Notice : ").setCancelable(true);
        bll.setPositiveButton(" OK  ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog alert = bll.create();
        alert.show();
    }

    /**
     * Back always goes through the exit dialog instead of closing the activity directly.
     */
    @Override
    public void onBackPressed ()
    {


     showExitDialog();
    }


    public void payment(View view) {
        startActivity(new Intent(Home_Activity.this,Withdrow.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    public void readnews(View view) {
        startActivity(new Intent(Home_Activity.this,Read_News.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    public void readnewsid(View view) {
        startActivity(new Intent(Home_Activity.this,Resent_Payment.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    public void scratch(View view) {
        startActivity(new Intent(Home_Activity.this,Scratch.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }

    public void spin1(View v)
    {

        startActivity(new Intent(Home_Activity.this,Spin_Task.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);

    }




    /**
     * The dialog cannot be cancelled, so the only way out is "ok", which finishes the activity.
     */
    public  void showBlockedDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(Home_Activity.this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Sorry ! Your Account Has been Blocked !").setTitle(" Block !").setCancelable(false);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * The dialog is cancelable. "ok" finishes the activity, while "Rate us" opens the rating
     * prompt and keeps the screen open.
     */
    public  void showExitDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(Home_Activity.this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Do you want to you Exit ?").setTitle(" Exit !").setCancelable(true);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();


            }
        });

        builder.setNegativeButton("Rate us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                showRateDialog();

            }
        });


        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Posts the session credentials to userInfoUrl and fills the views only when "error" is false.
     * A missing key raises JSONException, which is caught and stops the remaining updates. A
     * network error dismisses the dialog and toasts the error text.
     */
    public void loadProfile(){

        Request stringRequest = new StringRequest(Request.Method.POST, apiConfig.userInfoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            boolean error = jsonObject.getBoolean("error");
                            if (error != true) {

                                nameText.setText(jsonObject.getString("name"));
                                headname.setText(jsonObject.getString("name"));
                                heademil.setText(jsonObject.getString("email"));
                                coinText.setText(jsonObject.getString("poin"));
                                referText.setText("Refer ID : " +jsonObject.getString("refer_code"));
                                balance=Double.parseDouble(jsonObject.getString("poin"));


                                // Only the exact string "1" counts as an active account; any other
                                // value shows the blocking dialog.
                                if (!(jsonObject.getString("User_Stat").equals("1"))) {
                                    showBlockedDialog();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Home_Activity.this, "" + error, Toast.LENGTH_SHORT).show();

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

        // The retry policy matches the other screens: a 50 s first timeout and one retry at 100 s.
        RequestQueue requestQueue = Volley.newRequestQueue(Home_Activity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }


    /**
     * Builds the rating dialog from string and colour resources. The threshold of 3.0 is the star
     * rating the library uses to choose between the store link and the feedback form.
     */
    public void showRateDialog() {
        RatingDialog.Builder builder = new RatingDialog.Builder(Home_Activity.this);
        builder.icon(getDrawable(R.drawable.review_ic));
        builder.threshold(3.0f);
        builder.title(getString(R.string.rate_dialog_title));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        builder.negativeButtonText(getString(R.string.rate_dialog_no));
        builder.positiveButtonTextColor(R.color.colorPrimaryDark);
        builder.negativeButtonTextColor(R.color.grey_500);
        builder.formTitle(getString(R.string.rate_dialog_suggest));
        builder.formHint(getString(R.string.rate_dialog_suggestion));
        builder.formSubmitText(getString(R.string.rate_dialog_submit));
        builder.formCancelText(getString(R.string.rate_form_cancel));
        // The store link is built from this app's own package name.
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            public void onFormSubmitted(String t) {
            }
        });
        builder.build().show();
    }

    public  void ytask(View view)
    {

        startActivity(new Intent(Home_Activity.this,Y_task.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);

    }



    /**
     * If no installed app can handle the VIEW intent for the URL, startActivity throws
     * ActivityNotFoundException.
     */
    public void openUrl(String url){

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);

    }
}
