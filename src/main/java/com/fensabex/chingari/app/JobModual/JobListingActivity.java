/*
 * Fills a RecyclerView from the static job list and a static header title, both of which the
 * opening screen may set. Each row shows the heading, date, category, description as plain text
 * and a Picasso thumbnail. Tapping a row puts that job in JobDetailActivity.mJobBean before
 * starting that screen. The ad for each opening is picked by the parity of a static counter and is
 * shown as soon as its load callback fires.
 */
package com.fensabex.chingari.app.JobModual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;
import com.fensabex.chingari.app.R;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the jobs in the static mJobArrayList, which is filled before this screen opens.
 * Each open also shows one ad, alternating between two ad networks.
 */
public class JobListingActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Static title shown in the header. Callers may overwrite it before starting this screen;
     * otherwise the default stays.
     */
    public static String strHeader = "Latest Jobs";
    /**
     * The adapter holds this same list object rather than a copy, and row clicks index into it
     * directly.
     */
    public static List<MyJobBean> mJobArrayList = new ArrayList<>();
    /**
     * Starts at 1 and is raised before each choice. The first opening makes it 2, which is even,
     * so the rewarded video loads; the second makes it 3, which is odd, so the StartApp ad loads.
     */
    public static int mAdsVideoCount = 1;
    ImageView backButton;
    RecyclerView recyclerView;
    RecyclerViewAdapter adapter = null;
    private RecyclerView.LayoutManager mLayoutManager;
    TextView headerText;
    private RewardedVideoAd mRewardedVideoAd;
    TextView notFoundText;
    private StartAppAd startAppAd = null;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.StartApp_appId), true);
        StartAppAd.disableSplash();
        // Records a consent of type "pas" as not granted, stamped with the current time.
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);

        setContentView(R.layout.activity_job_listing);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headerText = findViewById(R.id.txtHeader);
        headerText.setText("" + strHeader);
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new RecyclerViewAdapter(this, mJobArrayList);
        recyclerView.setAdapter(adapter);

        notFoundText = findViewById(R.id.txtNotFound);
        notFoundText.setVisibility(View.GONE);

        // setMyAdapter builds a second adapter over the same list and replaces the one set just
        // above.
        setMyAdapter();


        mAdsVideoCount++;
        if (mAdsVideoCount % 2 != 0) {
            startAppAd = new StartAppAd(this);
            // AUTOMATIC lets StartApp pick the ad format. The listener shows the ad as soon as it
            // arrives and does nothing on failure.
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    try {
                        startAppAd.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });

        } else {
            // The rewarded ad object is app-wide from MobileAds. This activity is its listener,
            // and onRewardedVideoAdLoaded shows it immediately.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            mRewardedVideoAd.loadAd(getString(R.string.admob_rewared_job_list), new AdRequest.Builder().build());
        }
    }

    /**
     * The reward is not used; the video is shown only as an ad.
     */
    @Override
    public void onRewarded(final RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        try {
            // Rechecks isLoaded before showing, and any exception from showing is only printed.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onDestroy() {
        // The app-wide rewarded ad would otherwise keep this screen as its listener.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }


    /**
     * Creates a fresh adapter over the static list and attaches it. An exception is printed and
     * leaves the previous adapter in place.
     */
    public void setMyAdapter() {
        try {
            adapter = new RecyclerViewAdapter(JobListingActivity.this, mJobArrayList);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        private List<MyJobBean> itemList;
        private Context context;

        public RecyclerViewAdapter(Context context, List<MyJobBean> itemList) {
            this.itemList = itemList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            holder.txtHeading.setText("" + itemList.get(position).getNewsHeading());
            holder.txtDate.setText("" + itemList.get(position).getNewsDate());
            holder.txtCategory.setText("" + itemList.get(position).getCategoryName());
            // Html.fromHtml parses the description markup, and joining it with "" keeps only its
            // text, so bold text and links lose their styling in the row.
            holder.txtDesc.setText("" + Html.fromHtml(itemList.get(position).getNewsDescription()));
            // The thumbnail URL is a fixed base followed by the job's image name. Picasso loads it
            // asynchronously and sets it into the row's ImageView.
            String image_url = "http://newsfeed.example/android_news_app/upload/thumbs/" + itemList.get(position).getNewsImage();
            Picasso.with(JobListingActivity.this)
                    .load(image_url)
                    .into(holder.img_image);

        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_listing, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }
    }


    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtHeading;
        public TextView txtDate;
        public TextView txtCategory;
        public TextView txtDesc;
        public ImageView img_image;


        public RecyclerViewHolders(final View itemView) {
            super(itemView);
            img_image = itemView.findViewById(R.id.img_image);
            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The bean is set before startActivity because JobDetailActivity reads it in its
            // onCreate; the holder's position selects the job from the static list.
            JobDetailActivity.mJobBean = mJobArrayList.get(getPosition());
            Intent intent = new Intent(JobListingActivity.this, JobDetailActivity.class);
            JobListingActivity.this.startActivity(intent);
        }
    }


}
