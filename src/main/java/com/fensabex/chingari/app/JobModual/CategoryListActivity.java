/*
 * Fetches job categories from the server, shows them in a two-column grid and opens the job list
 * for a tapped category. onCreate attaches an adapter over the still-empty categoryList and calls
 * getCategoryList. That method parses the response on the UI thread and then swaps in a new
 * adapter so the grid shows the categories. A tap goes from the view holder to
 * filderCategoryWiseJobs. It picks matching jobs from the shared TicTic.mJobListArray and hands
 * them to JobListingActivity through that class's static fields before starting it. The adapter
 * and the view holder both read categoryList, so a row's position always names the same category
 * in each.
 */
package com.fensabex.chingari.app.JobModual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensabex.chingari.app.JobModual.bean.CategoryBean;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.TicTic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListActivity extends AppCompatActivity {

    RecyclerView cardRecyclerView;
    TextView notFoundText;
    ImageView imgBack;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerViewAdapter categoryAdapter = null;
    /**
     * Shared by the adapter, which holds this same list object rather than a copy, and by the
     * click handler. getCategoryList clears and refills it.
     */
    ArrayList<CategoryBean> categoryList = new ArrayList<CategoryBean>();
    /**
     * Scratch holder reused for each parsed category. Only the instances added to categoryList
     * matter after parsing.
     */
    CategoryBean category = null;
    private AdView mAdView;

    /**
     * Matches jobs by cid ignoring case, so "IT" and "it" select the same jobs. A category with no
     * jobs still opens the list, empty. JobListingActivity gets its header and list through static
     * fields, so both must be set before startActivity. For cat_name "Banking" the header becomes
     * "Banking Job List".
     */
    public void filderCategoryWiseJobs(String cat_id , String cat_name){
        List<MyJobBean> mNewsArrayList = new ArrayList<>();
        try {
            for(int i=0;i<TicTic.mJobListArray.size();i++){
                if(TicTic.mJobListArray.get(i).getCid().equalsIgnoreCase(cat_id)){
                    mNewsArrayList.add(TicTic.mJobListArray.get(i));
                }
            }
            JobListingActivity.strHeader = cat_name + " Job List";
            JobListingActivity.mJobArrayList = mNewsArrayList;
            Intent intent = new Intent(this, JobListingActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCategoryList() {
        try {
            // Clearing first keeps a repeated call from duplicating categories, because the
            // success handler only appends.
            this.categoryList.clear();
            WebServiceHandler webSH = new WebServiceHandler();
            webSH.ClearAll();
            webSH.Prepare();
            webSH.setParameter(TicTic.CategoryListUrl);
            webSH.FireCallGET(this, new WebServiceHandler.WebServiceCallBack() {
                @Override
                public void SuccessCB(final String response) {
                    // Parsing and the adapter swap are posted to the UI thread, since RecyclerView
                    // and its adapter may only be changed there.
                    CategoryListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("All Response: " + response);
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // Categories arrive under the "NewsApp" key. If the key is absent,
                                // mArray is null, the length check throws into the catch below,
                                // and the grid stays empty with the not-found text still hidden.
                                JSONArray mArray = jsonObj.optJSONArray("NewsApp");
                                if (mArray.length() > 0) {
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject data = mArray.optJSONObject(i);
                                        category = new CategoryBean();
                                        // Missing fields default to empty strings. A category
                                        // without a cid therefore matches only jobs whose cid is
                                        // also empty.
                                        category.setCid(data.optString("cid", ""));
                                        category.setCategory_name(data.optString("category_name", ""));
                                        category.setCategory_image(data.optString("category_image", ""));
                                        category.setStatus(data.optString("status", ""));
                                        category.setCategory_date(data.optString("category_date", ""));
                                        categoryList.add(category);
                                    }
                                }
                                // An empty result keeps the original adapter and leaves the
                                // not-found text hidden.
                                if (categoryList.size() > 0) {
                                    setMyAdapter();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void FailerCB(String ErroMsg) {
                    // A failed request shows the not-found text over the empty grid.
                    CategoryListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notFoundText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        cardRecyclerView.setHasFixedSize(true);
        // Items fill rows left to right, so the third category starts the second row.
        mLayoutManager = new GridLayoutManager(this, 2);
        cardRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is attached before the request so the grid exists while it runs.
        // setMyAdapter later replaces it with one over the same list.
        categoryAdapter = new RecyclerViewAdapter(CategoryListActivity.this, categoryList);
        cardRecyclerView.setAdapter(categoryAdapter);
        notFoundText = findViewById(R.id.txtNotFound);
        notFoundText.setVisibility(View.GONE);
        // The request starts only after notFoundText is looked up, because the failure callback
        // makes that view visible.
        getCategoryList();
        try {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMyAdapter() {
        try {
            // A new adapter rebinds every row instead of notifying the old one. Both adapters wrap
            // the same categoryList object.
            categoryAdapter = new RecyclerViewAdapter(CategoryListActivity.this, categoryList);
            cardRecyclerView.setAdapter(categoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private List<CategoryBean> itemList;
        private Context context;

        public RecyclerViewAdapter(Context context, ArrayList<CategoryBean> itemList) {
            this.itemList = itemList;
            this.context = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the row layout's own layout params, so
            // RecyclerView applies its default ones.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            // The empty-string prefix turns a null name into the text "null" instead of passing
            // null.
            holder.txtCatName.setText("" + itemList.get(position).getCategory_name());
            // The image address is a fixed server folder followed by the category_image file name.
            // An empty file name leaves only the folder path.
            Picasso.with(CategoryListActivity.this)
                    .load("http://newsapp.example/android_news_app/upload/category/" + itemList.get(position).getCategory_image())
                    .into(holder.imgCatImage);
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }
    }

    /**
     * Each row listens to its own clicks. The position is read at click time, so it follows the
     * row's current place in the list.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtCatName;
        public ImageView imgCatImage;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            imgCatImage = itemView.findViewById(R.id.imgCatImage);
            txtCatName = itemView.findViewById(R.id.txtCatName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Indexes categoryList, the same list the adapter shows, so the tapped row and the
            // chosen category agree.
            filderCategoryWiseJobs(categoryList.get(getPosition()).getCid() , categoryList.get(getPosition()).getCategory_name());
        }
    }
}
