/*
 * Shows the main menu of the jobs section and sends the user to the job lists or to store pages,
 * while displaying ads. onCreate loads a native ad, a native banner ad and an AdMob banner, then
 * wires four tiles. Two tiles record a target in targetScreen and go through gotoNeextActivity.
 * The other two open store pages with ACTION_VIEW. The latest-jobs tile passes the whole shared
 * TicTic.mJobListArray to JobListingActivity through that class's static fields.
 * showInterstitalAds also ends in gotoNeextActivity once its ad closes or fails, and onDestroy
 * releases each ad object that was created.
 */
package com.fensabex.chingari.app.JobModual;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.TicTic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Home extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private final String TAG = Home.class.getSimpleName();
    LinearLayout latestJobLayout;
    LinearLayout categoryLayout, rateLayout, moreLayout;
    private AdView mAdView;
    /**
     * Set by a tile click and read by gotoNeextActivity. An empty or unknown value leads nowhere.
     */
    String targetScreen = "";
    NativeAd nativeAd;
    NativeBannerAd nativeBannerAd;

    /**
     * Both ads load asynchronously. Each listener adds a rendered view to its container only on
     * success. A failed native ad is logged, a failed banner is ignored, and either way its
     * container stays as laid out.
     */
    public void getFacebookAds() {
        try {
            nativeAd = new NativeAd(this, getString(R.string.fb_native_home));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Rendered at the fixed 300 height type. Each successful load appends one more
                    // view to the container.
                    View adView = NativeAdView.render(Home.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                    nativeAdContainer.addView(adView);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("sam Facebook Ads onError: " + adError.getErrorMessage());
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            nativeAd.loadAd();

            nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner_home));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Rendered at the fixed 100 height type into its own container, separate from
                    // the native ad above.
                    View adView = NativeBannerAdView.render(Home.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                    nativeAdContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each signing signature of the installed package, computes a digest and logs it
     * Base64-encoded. Nothing else uses the result. Base64.DEFAULT ends the text with a line
     * break.
     */
    public void getFacebookHasKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Standard Java providers treat the algorithm name "SHA" as SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "sam printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

    /**
     * Only "Latest" and "Category" start an activity, matched ignoring case. Home itself stays
     * open beneath the new screen.
     */
    public void gotoNeextActivity() {
        try {
            if (targetScreen.equalsIgnoreCase("Latest")) {
                Intent intent = new Intent(this, JobListingActivity.class);
                startActivity(intent);
            }else if (targetScreen.equalsIgnoreCase("Category")) {
                Intent intent = new Intent(this, CategoryListActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The AdView comes from this activity's layout, so this must run after setContentView. A
     * missing view throws into the catch and is only logged.
     */
    public void loadAdMobBannerAds() {
        try {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Ads are requested right after setContentView, since the banner and the native ad
        // callbacks look up views in this layout.
        getFacebookAds();
        loadAdMobBannerAds();
        latestJobLayout = findViewById(R.id.Lin_LatestJobAlert);
        categoryLayout = findViewById(R.id.Lin_Category);
        rateLayout = findViewById(R.id.Lin_Rate);
        moreLayout = findViewById(R.id.Lin_More);

        latestJobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetScreen = "Latest";
                // The header and the full cached list travel through static fields, so both are
                // set before gotoNeextActivity starts JobListingActivity.
                JobListingActivity.strHeader = "Latest Jobs";
                JobListingActivity.mJobArrayList = TicTic.mJobListArray;
                gotoNeextActivity();
            }
        });

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data is passed here, because CategoryListActivity requests its own
                // categories.
                targetScreen = "Category";
                gotoNeextActivity();
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the running app's own package name, so the store page shown is this app's.
                final String appPackageName = getPackageName();
                String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // Runs last and only writes to the log.
        getFacebookHasKey();
    }

    /**
     * Loads a full-screen ad and shows it as soon as it loads. Closing the ad or a load error both
     * continue to gotoNeextActivity, so targetScreen must be set before this call.
     */
    public void showInterstitalAds() {
        try {
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstital_open));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG, "Interstitial ad dismissed.");
                    gotoNeextActivity();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    gotoNeextActivity();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                    // The ad shows as soon as it is ready. Navigation waits until the user
                    // dismisses it.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });
            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The ads keep this activity through their listeners until they are destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Each null check covers an ad that was never created, such as the interstitial when
        // showInterstitalAds has not run.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
