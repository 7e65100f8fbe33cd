/*
 * Shows one job that another screen puts in the static mJobBean before starting this one: its
 * heading, dates and HTML description, inside a scroll view. onCreate reads that bean once, so it
 * must be set before the activity starts. The share button draws the whole scroll content into a
 * JPEG on external storage. It then opens a share chooser with the image and the job heading as
 * text. A Facebook interstitial starts loading at creation, and on back it is shown if ready,
 * otherwise the screen finishes. A hidden button can post the job to the server through
 * WebServiceHandler.
 */
package com.fensabex.chingari.app.JobModual;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.TicTic;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JobDetailActivity extends AppCompatActivity {

    TextView headingText;
    TextView startDateText;
    TextView endDateText;
    TextView postedDateText;
    WebView webView;
    Button sendNotificationButton;
    ImageView shareButton;
    /**
     * Shared hand-off slot, written by the list screen's row click. If it is still null, onCreate
     * skips filling the views, while print and sendNotification fail into their catch blocks.
     */
    public static MyJobBean mJobBean = null;
    /**
     * Static, so the count survives across openings; checkBackAds raises it on each back, but
     * nothing in this class reads it to pick an ad.
     */
    public static int mAdsBackCount = 1;
    ImageView backButton;
    ScrollView scrollView;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private AdView mAdView;

    private InterstitialAd interstitialAd;

    /**
     * Paints the view's background, or white when it has none, under the view itself, so
     * transparent areas come out opaque in the JPEG. At ARGB_8888 each pixel takes four bytes, so
     * a 1080 by 4000 content area needs about 17 MB.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    private void print() {
        final ProgressDialog progressDialog = new ProgressDialog(JobDetailActivity.this);
        progressDialog.setMessage("Saving...");
        progressDialog.show();

        // The sizes come from the scroll view's single child, which has the full content height
        // rather than the visible viewport.
        int total_height = scrollView.getChildAt(0).getHeight();
        int total_width = scrollView.getChildAt(0).getWidth();
        Bitmap bmp = getBitmapFromView(scrollView, total_height, total_width);
        //save bitmap to external storage
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Your_Folder");

            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The file is named by job id, so job 42 is saved as "Job ID 42.jpg", and saving the
            // same job again deletes and replaces the earlier image.
            File f = new File(folder, "Job ID " + mJobBean.getNid() + ".jpg");
            if (f.exists()) {
                f.delete();
                f = new File(folder, "Job ID " + mJobBean.getNid() + ".jpg");
            }

            FileOutputStream out = new FileOutputStream(f);

            // JPEG at full quality, as the .jpg name says. The file is closed even when writing
            // fails.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            // The dialog is dismissed here on success and in the catch on failure, so it closes on
            // both paths.
            progressDialog.dismiss();
            Toast.makeText(JobDetailActivity.this, "RECEIPT_SAVE", Toast.LENGTH_SHORT).show();

            // The share text is the job heading followed by a store link built from this app's
            // package name.
            String app_name = mJobBean.getNewsHeading() + " \n" +
                    "\nDownload App: \n https://play.google.com/store/apps/details?id=" + getPackageName();
            Uri uri = Uri.parse("file://" + f.getPath());
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Govt Jobs Alert");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "" + app_name);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share with"));

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(JobDetailActivity.this, "RECEIPT_SAVE_FAILED", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Raises the static counter, then shows the Facebook interstitial if it has finished loading,
     * otherwise finishes the activity. Any exception is only printed.
     */
    public void checkBackAds() {
        try {
            mAdsBackCount++;
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

        // Runs before super, so the ad gets its chance to show before the default back handling
        // closes the screen.
        checkBackAds();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.StartApp_appId), false);
        setContentView(R.layout.activity_job_detail);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBackAds();
                finish();
            }
        });

        // Only starts loading the Facebook interstitial. Nothing here shows it, so it appears only
        // through checkBackAds once loaded.
        showInterstitalAds();
        scrollView = findViewById(R.id.scrlView);
        headingText = findViewById(R.id.txtHeading);
        startDateText = findViewById(R.id.txtStartDate);
        endDateText = findViewById(R.id.txtEndDate);
        postedDateText = findViewById(R.id.txtJobPostedDate);
        webView = findViewById(R.id.webview);
        sendNotificationButton = findViewById(R.id.btnSendNotification);
        shareButton = findViewById(R.id.btnShare);

        try {
            // The notification button stays hidden on this screen, though its click listener is
            // still attached below.
            sendNotificationButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mJobBean != null) {
                System.out.println("News ID: " + mJobBean.getNid());
                // Prefixing with "" turns a null date into the text "null" instead of throwing, so
                // the checks below always have a string.
                String from_date = "" + mJobBean.getActiveFrom();
                String to_date = "" + mJobBean.getActiveTo();

                // keep only the date part before the first space
                if (from_date.trim().length() > 2 && from_date.contains(" ")) {
                    // Only the text before the first space is kept. For example, "YYYY-MM-DD
                    // hh:mm" becomes "YYYY-MM-DD". Values of two characters or fewer after
                    // trimming, or without a space, are shown unchanged.
                    from_date = from_date.substring(0, from_date.indexOf(" "));
                }

                // The end date is cut the same way as the start date.
                if (to_date.trim().length() > 2 && to_date.contains(" ")) {
                    to_date = to_date.substring(0, to_date.indexOf(" "));
                }

                // A description longer than two characters after trimming has a fixed store link
                // swapped for one with this app's package name. A null description throws here,
                // and the catch leaves all four texts unset.
                String desription = mJobBean.getNewsDescription();
                if (desription.trim().length() > 2) {
                    desription = desription.replace("market://details?id=com.newsfeed.dailyjobs", "market://details?id=" + getPackageName());
                }

                headingText.setText("" + mJobBean.getNewsHeading());
                startDateText.setText("" + from_date);
                endDateText.setText("" + to_date);
                postedDateText.setText("" + mJobBean.getNewsDate());
                // The description is rendered as HTML with UTF-8 encoding, not shown as plain
                // text.
                webView.loadData(desription, "text/html", "UTF-8");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        sendNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    sendNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    print();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sends the title, trimmed description and job id as POST fields to the notification URL in
     * TicTic. The reply is only printed on the UI thread, and a failure is ignored.
     */
    public void sendNotification() {

        try {
            String desription = "" + mJobBean.getNewsDescription().trim();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("title", mJobBean.getNewsHeading()));
            params.add(new BasicNameValuePair("message", desription.trim()));
            params.add(new BasicNameValuePair("nid", "" + mJobBean.getNid()));
            System.out.println("Param : " + params);

            WebServiceHandler serviceHandler = new WebServiceHandler();
            // Same ClearAll, Prepare, set parameters, fire sequence that
            // NotificationDetailActivity uses for its GET request.
            serviceHandler.ClearAll();
            serviceHandler.Prepare();
            serviceHandler.setPostParameter(TicTic.SendNotificationUrl, params);
            serviceHandler.FireCallPost(JobDetailActivity.this, new WebServiceHandler.WebServiceCallBack() {

                @Override
                public void SuccessCB(final String response) {
                    JobDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Recent Response: " + response);
                        }
                    });
                }

                @Override
                public void FailerCB(String response) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Show Interstitel Ads
     */
    public void showInterstitalAds() {
        try {
            // Creates the interstitial for the placement id in the string resource and starts
            // loading it. No listener is set, so loading alone never shows it.
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstital_open));
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
