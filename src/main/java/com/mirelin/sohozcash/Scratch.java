/*
 * Runs one scratch-card round. On creation it picks a random coin reward and a random card cover
 * with a matching image set, asks the server for the user's points and scratch status, and starts
 * loading ads from two networks. The loading dialog shown in onCreate is closed by whichever
 * server callback arrives first. When the card layout calls e(), the card is locked and
 * submitReward posts the coins; a successful post calls fetchScratchStatus again so the points
 * label and wait dialog refresh. AppLovin's interstitial is stored in interstitialAd when it
 * loads, and StartApp is shown at once and again whenever AppLovin's dialog fails to load.
 */
package com.mirelin.sohozcash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.helper.core.ApiEndpoints;
import app.helper.core.SessionStore;
import app.support.util.WaiterCloseListener;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to the ScratchCardLayout as its scratch listener in onCreate, so the layout calls back
 * into this activity through the overridden e(), a() and f().
 */
public class Scratch extends AppCompatActivity implements f.a.a.b.a_2 {
    /**
     * Read only by e(). Nothing in this class assigns it, so it keeps Java's default of 0 unless
     * it is set from outside, and 0 falls in the range that credits the reward.
     */
    public int remainingCards;
    public int cardIndex = 0;
    public Toolbar toolbar;
    public TextView coinsLabel;
    public ScratchCardLayout scratchCard;
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8;

    /**
     * Shows the server's "poin" value after each status fetch, while coinsLabel shows this round's
     * reward.
     */
    public TextView pointsText;
    /**
     * Text form of coinReward, and the exact value sent as "points" by submitReward.
     */
    public String coinAmount;
    public int coinReward = 0;
    /**
     * Shared by both network calls: shown once in onCreate and dismissed by each response or error
     * callback.
     */
    public ProgressDialog loadingDialog;

    public ApiEndpoints appConfig;
    public SessionStore userSession;

    /**
     * Only its length is read, in the cardIndex check; the cover actually used is chosen by the
     * switch further down.
     */
    public static final Integer[] cardImages = {R.drawable.card_one, R.drawable.card_two,
            R.drawable.card_three, R.drawable.card_four};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        this.appConfig = new ApiEndpoints();
        this.userSession = new SessionStore(this);

        this.coinsLabel = findViewById(R.id.pointid);

        this.imageView1 = findViewById(R.id.img1);
        this.imageView2 = findViewById(R.id.img2);
        this.imageView3 = findViewById(R.id.img3);
        this.imageView4 = findViewById(R.id.img4);

        this.imageView5 = findViewById(R.id.img5);
        this.imageView6 = findViewById(R.id.img6);
        this.imageView7 = findViewById(R.id.img7);
        this.imageView8 = findViewById(R.id.img8);


        this.pointsText = findViewById(R.id.cointextid);

        // Not cancelable and given a transparent background. It is shown before the status request
        // so it stays up until that request answers or fails.
        this.loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage("Loading...");
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         this.loadingDialog.show();

        // Both buttons of the notice finish the activity, but onCreate keeps running, so the
        // status fetch and the ad loads below still start.
        if (!this.appConfig.isAllowedCountry(this)) {
            showNoticeDialog("\u098f\u09b0 \u0995\u09be\u099c\u099f\u09bf \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6 \u09a5\u09c7\u0995\u09c7 \u09b8\u09ae\u09cd\u09aa\u09c1\u09b0\u09cd\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be \u0964 \u0995\u09be\u099c\u099f\u09bf \u0995\u09b0\u09a4\u09c7 \u098f\u0995\u099f\u09bf \u09ad\u09bf\u09aa\u09bf\u098f\u09a8 \u0995\u09be\u09a8\u09c7\u0995\u09cd\u099f  \u0995\u09b0\u09c7 \u0987\u0989\u098f\u09b8\u098f \u09ac\u09be  \u0987\u0989\u0995\u09c7 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u099c \u0995\u09b0\u09c1\u09a8 \u0964");
        }

        // Asynchronous: the rest of onCreate runs before any reply arrives.
        fetchScratchStatus();

        this.scratchCard = findViewById(R.id.scratchCard);
        // Must run after findViewById, because registering this activity as the listener is what
        // lets the layout call e() when the card is scratched.
        this.scratchCard.setScratchListener(this);
        this.scratchCard.e();



        if (this.cardIndex == cardImages.length) {
            this.cardIndex = 0;
        }

        // nextInt(3) returns 0, 1 or 2, so the reward is 10, 13 or 16 coins; for example, 2 gives
        // 2 * 3 + 10 = 16.
        this.coinReward = new Random().nextInt(3) * 3 + 10;
        this.coinAmount = String.valueOf(this.coinReward);
        this.coinsLabel.setText(this.coinAmount + " \n Coins !");
        // Each of the four cases has equal odds. Each one sets a cover drawable and fills the
        // eight image views with eight consecutive images from img1 to img14, wrapping back to
        // img1 after img14.
        switch (new Random().nextInt(4)) {
            case 0:
                this.scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_four));
                Glide.with(this).load(R.drawable.img1).into(this.imageView1);
                Glide.with(this).load(R.drawable.img2).into(this.imageView2);
                Glide.with(this).load(R.drawable.img3).into(this.imageView3);
                Glide.with(this).load(R.drawable.img4).into(this.imageView4);
                Glide.with(this).load(R.drawable.img5).into(this.imageView5);
                Glide.with(this).load(R.drawable.img6).into(this.imageView6);
                Glide.with(this).load(R.drawable.img7).into(this.imageView7);
                Glide.with(this).load(R.drawable.img8).into(this.imageView8);
                break;
            case 1:
                this.scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_one));
                Glide.with(this).load(R.drawable.img9).into(this.imageView1);
                Glide.with(this).load(R.drawable.img10).into(this.imageView2);
                Glide.with(this).load(R.drawable.img11).into(this.imageView3);
                Glide.with(this).load(R.drawable.img12).into(this.imageView4);
                Glide.with(this).load(R.drawable.img13).into(this.imageView5);
                Glide.with(this).load(R.drawable.img14).into(this.imageView6);
                Glide.with(this).load(R.drawable.img1).into(this.imageView7);
                Glide.with(this).load(R.drawable.img2).into(this.imageView8);
                break;
            case 2:
                this.scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_two));
                Glide.with(this).load(R.drawable.img3).into(this.imageView1);
                Glide.with(this).load(R.drawable.img4).into(this.imageView2);
                Glide.with(this).load(R.drawable.img5).into(this.imageView3);
                Glide.with(this).load(R.drawable.img6).into(this.imageView4);
                Glide.with(this).load(R.drawable.img7).into(this.imageView5);
                Glide.with(this).load(R.drawable.img8).into(this.imageView6);
                Glide.with(this).load(R.drawable.img9).into(this.imageView7);
                Glide.with(this).load(R.drawable.img10).into(this.imageView8);
                break;
            case 3:
                this.scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_three));
                Glide.with(this).load(R.drawable.img11).into(this.imageView1);
                Glide.with(this).load(R.drawable.img12).into(this.imageView2);
                Glide.with(this).load(R.drawable.img13).into(this.imageView3);
                Glide.with(this).load(R.drawable.img14).into(this.imageView4);
                Glide.with(this).load(R.drawable.img1).into(this.imageView5);
                Glide.with(this).load(R.drawable.img2).into(this.imageView6);
                Glide.with(this).load(R.drawable.img3).into(this.imageView7);
                Glide.with(this).load(R.drawable.img4).into(this.imageView8);
                break;
        }


        /* start ad load and show*/
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            // Keeps the loaded ad for showInterstitialAd. Until this runs, interstitialAd holds
            // its default null.
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
               interstitialAd = appLovinAd;
            }

            // A failed load is ignored, so interstitialAd keeps whatever it held before.
            @Override
            public void failedToReceiveAd(int i) {

            }
        });
        // StartApp is initialised with the configured id, and its ad is loaded and shown straight
        // away on entering the screen.
        StartAppSDK.init(this,appConfig.startAppId, true);
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();

        /*end ad*/

    }

    // Called once the card has been scratched off: locks the card and credits the reward.
    @Override
    public void e() {
        // Called once per scratch. Turning scratching off stops the user from scratching this card
        // again.
        this.scratchCard.d();
        this.scratchCard.setScratchEnabled(false);

        // The nested ranges give three outcomes. Values 0 to 10 toast the win and post the reward
        // with way "scratch". A value of 11 passes the outer check but not the inner one, so
        // nothing happens. Anything below 0 or above 11 shows the no-cards toast. Toast duration 1
        // is LENGTH_LONG and 0 is LENGTH_SHORT.
        if (this.remainingCards >= 0 && this.remainingCards <= 11) {
            if (this.remainingCards >= 0 && this.remainingCards <= 10) {

                Toast.makeText(this, "You Won " + this.coinAmount + " Coin ", 1).show();
                submitReward(coinAmount,"scratch");

            }
        } else {
            Toast.makeText(this, "No More Card Left....", 0).show();
        }
    }

    /**
     * Progress callback that reports how much of the card is uncovered; it does nothing here.
     */
    @Override
    public void a(ScratchCardLayout scratchCardLayout, int visiblePercent) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void f() {
    }

    @Override
    public void onBackPressed() {
        // Starts the interstitial first; the dispatcher's default back handling then closes the
        // activity.
        showInterstitialAd();
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the up arrow enabled in onCreate, which finishes the
        // activity; any other item goes to the superclass.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }



    /**
     * POSTs the stored email and password to userInfoUrl and updates the screen from the JSON
     * reply. "error" false means success: "poin" fills pointsText, "news" equal to "Claim" opens
     * the bonus dialog, and any "scratch" value other than "Claim" opens a full-screen wait dialog
     * over the card. Also called after each successful submitReward.
     */
    public void fetchScratchStatus() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.userInfoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("tag", "tag2"+response);
                JSONObject jsonObject;

                try {
                    // Dismissed before parsing, so the dialog closes even when the body is not
                    // valid JSON.
                    loadingDialog.dismiss();
                    jsonObject = new JSONObject(response);

                    // When "error" is true, nothing on screen changes and no message is shown.
                    if (!jsonObject.getBoolean("error"))
                    {
                         pointsText.setText(jsonObject.getString("poin"));
                        if (jsonObject.getString("news").equals("Claim"))
                        {
                            showBonusDialog();
                        }

                        if (!jsonObject.getString("scratch").equals("Claim"))
                        {

                            // Shows the raw "scratch" value with " Left" appended, on a dialog
                            // that fills the window.
                            Dialog dialog = new Dialog(Scratch.this);
                            dialog.setContentView(R.layout.waiter_layout);
                            // -1 is MATCH_PARENT for both width and height, so the dialog covers
                            // the screen.
                            dialog.getWindow().setLayout(-1, -1);
                            dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                            TextView timer =  dialog.findViewById(R.id.timer);
                            timer.setText(jsonObject.getString("scratch")+" Left");
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.findViewById(R.id.closid).setOnClickListener(new WaiterCloseListener(Scratch.this, dialog));
                            // Not cancelable, so the close button wired to WaiterCloseListener is
                            // the only way out of the dialog.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key is only logged; the user sees nothing.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Network or server failures show the VolleyError text in a short toast.
                Toast.makeText(Scratch.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", userSession.getEmail());
                params.put("password",userSession.getPassword());
                return params;
            }
        };
        // A new request queue is created for every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        // 50-second timeout with one retry. Because the backoff multiplier is 1.0, the retry also
        // waits 50 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Filled by the AppLovin load listener in onCreate and read by showInterstitialAd. startAppAd
     * is created in onCreate.
     */
    public AppLovinAd interstitialAd;
    public StartAppAd startAppAd;

    /**
     * Message text comes from the "bonus_notich" preference, with "00" as the default. "Ok" posts
     * points "00" with way "newsplayc" and then shows an interstitial; "Not Now" only closes the
     * dialog.
     */
    public void showBonusDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.bell_ic);


        alertDialog.setMessage(new StringBuilder().append(" ").append(this.userSession.getPreferences().getString("bonus_notich", "00")).toString());
        alertDialog.setTitle(" Get Bonus !");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // On success submitReward calls fetchScratchStatus, which opens this dialog again
                // if the server still reports "news" as "Claim".
                submitReward("00","newsplayc");

                showInterstitialAd();


            }
        }
        );
        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }
        );
        AlertDialog alert = alertDialog.create();
        alert.show();
        // Gravity is set after show() because the dialog's window is set up by then.
        alert.getWindow().setGravity(Gravity.BOTTOM);


    }

    /**
     * Renders the stored AppLovin ad. The listeners are attached after showAndRender. Both display
     * callbacks are empty, and a load failure falls back to showing the StartApp ad.
     */
    public void showInterstitialAd()
    {
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this),this);
        interstitialAdDialog.showAndRender(interstitialAd);

        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {

            }

            @Override
            public void adHidden(AppLovinAd ad) {

            }
        });

        interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                startAppAd.showAd();
            }
        });
    }

    /**
     * Both buttons dismiss the dialog and finish the activity. Because the dialog is cancelable,
     * back or an outside tap closes it without finishing the activity.
     */
    public void showNoticeDialog(String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.bell_ic);


        alertDialog.setMessage(" " + msg);
        alertDialog.setTitle("  Notice !");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {




            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Scratch.this.finish();


            }
        });
               alertDialog.

                setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Scratch.this.finish();

                    }
                }

                );
        AlertDialog alert = alertDialog.create();
        alert.show();
        // 80 is Gravity.BOTTOM, the same placement showBonusDialog uses.
        alert.getWindow().

                setGravity(80);

    }



    /**
     * POSTs amount and way together with the session email, password and location, the configured
     * FCM app id, and the local time as "token". On success it refetches the status; on failure it
     * shows the error in a toast.
     */
    private void submitReward(final String amount,final String way) {

        // Formatted once when the request is built and captured as final, so the single retry
        // sends the same token.
        final String random = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.addPointsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;

                try {
                    loadingDialog.dismiss();
                    jsonObject = new JSONObject(response);

                    // An "error" true reply is dropped silently, and the status is not refetched.
                    if (!jsonObject.getBoolean("error")) {
                        fetchScratchStatus();
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Scratch.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", userSession.getEmail());
                params.put("points", amount);
                params.put("way", way);
                params.put("locationa", userSession.getLocation());
                params.put("FCM_APP_ID",appConfig.fcmAppId);
                params.put("password", userSession.getPassword());
                params.put("token", random);

                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }

}
