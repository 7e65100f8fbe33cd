/*
 * Shows one job fetched by id rather than handed over. onCreate reads the "nid" extra, and
 * getJobDetail requests the detail URL with that id. It parses the "NewsApp" array with Gson and
 * fills the same layout JobDetailActivity uses. Parsing and view updates run in a runOnUiThread
 * block, and the result is also kept in the static mJobBean. Ads come from three objects: a
 * Facebook interstitial that shows itself as soon as it loads, an AdMob banner, and an AdMob
 * interstitial that checkBackAds shows on every other back press.
 */
package com.fensabex.chingari.app.JobModual;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.TicTic;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationDetailActivity extends AppCompatActivity {


    TextView headingText;
    TextView startDateText;
    TextView endDateText;
    TextView postedDateText;
    WebView webView;
    public static MyJobBean mJobBean = null;
    /**
     * Static, so the count carries over between openings of this screen and decides in
     * checkBackAds which back presses try the AdMob interstitial.
     */
    public static int mAdsBackCount = 1;
    ImageView backButton;
    /**
     * Set from the intent in onCreate and appended directly to the detail URL.
     */
    String newsId = "";

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private AdView mAdView;

    private InterstitialAd interstitialAd;

    /**
     * Starting at 1, the first back makes the count 2, which is even, so there is no ad and no
     * finish here. The second makes it 3, which is odd, so the ad shows if loaded and otherwise
     * the screen finishes.
     */
    public void checkBackAds() {

        try {
            mAdsBackCount++;
            if (mAdsBackCount % 2 != 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getJobDetail() {
        try {
            WebServiceHandler serviceHandler = new WebServiceHandler();
            serviceHandler.ClearAll();
            serviceHandler.Prepare();
            serviceHandler.setParameter(TicTic.NewsDetailUrl + newsId);
            // Parsing and view updates are posted to the UI thread because they write to views.
            serviceHandler.FireCallGET(NotificationDetailActivity.this, new WebServiceHandler.WebServiceCallBack() {

                @Override
                public void SuccessCB(final String response) {
                    NotificationDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Recent Response: " + response);
                            try {
                                // An empty JSON array, "[]" with any surrounding whitespace, is
                                // treated as no result and only logged.
                                if (response.trim().equalsIgnoreCase("[]")) {
                                    System.out.println("No New Recent News found");
                                } else {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // optJSONArray returns null when "NewsApp" is missing or not
                                    // an array. length() then throws, and the outer catch prints
                                    // it, leaving the views empty.
                                    JSONArray job_detail_list = jsonObj.optJSONArray("NewsApp");
                                    if (job_detail_list.length() > 0) {
                                        Gson gson = new Gson();
                                        // Gson maps the array to MyJobBean objects, and
                                        // Arrays.asList wraps that array as a fixed-size list.
                                        List<MyJobBean> temp_list = Arrays.asList(gson.fromJson(job_detail_list.toString(), MyJobBean[].class));
                                        System.out.println("Size of Recent Job: " + temp_list.size());
                                        // The loop leaves the last element in mJobBean, so for
                                        // three results the third job is shown.
                                        for (int i = 0; i < temp_list.size(); i++) {
                                            mJobBean = temp_list.get(i);
                                        }

                                        try {
                                            if (mJobBean != null) {
                                                String from_date = "" + mJobBean.getActiveFrom();
                                                String to_date = "" + mJobBean.getActiveTo();

                                                // keep only the date part before the first space
                                                if (from_date.trim().length() > 2 && from_date.contains(" ")) {
                                                    // Only the text before the first space is kept. For
                                                    // example, "YYYY-MM-DD hh:mm" becomes "YYYY-MM-DD".
                                                    // Values of two characters or fewer after trimming,
                                                    // or without a space, are shown unchanged.
                                                    from_date = from_date.substring(0, from_date.indexOf(" "));
                                                }

                                                // The end date is cut the same way as the start
                                                // date.
                                                if (to_date.trim().length() > 2 && to_date.contains(" ")) {
                                                    to_date = to_date.substring(0, to_date.indexOf(" "));
                                                }

                                                // Same store-link substitution as in
                                                // JobDetailActivity. A null description throws, and
                                                // the catch leaves the texts unset.
                                                String desription = mJobBean.getNewsDescription();
                                                if (desription.trim().length() > 2) {
                                                    desription = desription.replace("market://details?id=com.newsfeed.dailyjobs", "market://details?id=" + getPackageName());
                                                }

                                                headingText.setText("" + mJobBean.getNewsHeading());
                                                startDateText.setText("" + from_date);
                                                endDateText.setText("" + to_date);
                                                postedDateText.setText("" + mJobBean.getNewsDate());
                                                webView.loadData(desription, "text/html", "UTF-8");

                                            } else {
                                                // Reached only when the array's last element parsed
                                                // to null.
                                                Toast.makeText(NotificationDetailActivity.this, "Job Information not found", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A failed request is ignored, so the screen stays blank with no message.
                @Override
                public void FailerCB(String response) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The banner is looked up and loaded here, and the AdMob interstitial starts loading.
     * checkBackAds reads that interstitial later.
     */
    public void loadAdMobBannerAds() {
        try {

            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstital_job_detail));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        // Runs before super, so the ad can be shown before the default back handling closes the
        // activity.
        checkBackAds();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Same layout as JobDetailActivity; this screen doesn't look up or wire its share and
        // notification buttons.
        setContentView(R.layout.activity_job_detail);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBackAds();
                finish();
            }
        });

        // Both ad loads start before the job views are looked up; neither touches those views.
        showInterstitalAds();
        loadAdMobBannerAds();

        headingText = findViewById(R.id.txtHeading);
        startDateText = findViewById(R.id.txtStartDate);
        endDateText = findViewById(R.id.txtEndDate);
        postedDateText = findViewById(R.id.txtJobPostedDate);
        webView = findViewById(R.id.webview);

        // The views are found above before the request starts, because the response handler writes
        // into them. getStringExtra gives null when "nid" is absent, and the concatenation then
        // puts "null" at the end of the URL.
        try {
            newsId = getIntent().getStringExtra("nid");
            System.out.println("News ID: " + newsId);
            getJobDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Show Interstitel Ads
     */
    public void showInterstitalAds() {
        try {

            // The listener shows the ad from onAdLoaded, so it appears as soon as loading finishes
            // rather than on back. The other callbacks only log.
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstital_open));
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("", "Interstitial ad impression logged!");
                }
            });

            interstitialAd.loadAd();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // An ad still loading would otherwise show over the closed screen, which its listener
        // keeps; the banner is released with it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
