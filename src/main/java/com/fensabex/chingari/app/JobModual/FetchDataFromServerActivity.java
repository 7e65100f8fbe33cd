/*
 * Brings the locally cached job list up to date, then opens Home. onCreate picks the path from the
 * isFirstOpen preference. A first launch asks for jobs since one month ago and replaces the cache
 * with them. Later launches load the cached list, ask for jobs since the stored last_fetch, and
 * add only those not yet cached. Both paths keep the result in the shared TicTic.mJobListArray and
 * save it as JSON under AllJobList, along with the new last_fetch and isFirstOpen set to false.
 * Home opens after any response that parses, with or without new jobs, and after a failed request
 * through openHomeAfterFailure.
 */
package com.fensabex.chingari.app.JobModual;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.TicTic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchDataFromServerActivity extends AppCompatActivity {

    /**
     * Both hold dates as URL text, with the space written as %20. lastFetch is appended to the
     * request URL, and currentDate becomes the next stored last_fetch once jobs are saved.
     */
    String currentDate = "", lastFetch = "";

    /**
     * A failed fetch still opens Home, on the jobs cached so far (none on a first launch), with a
     * message.
     */
    void openHomeAfterFailure() {
        // Posted to the UI thread so the toast and the navigation run there whichever thread
        // delivers the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FetchDataFromServerActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(FetchDataFromServerActivity.this, Home.class));
                finish();
            }
        });
    }

    /**
     * Replaces the whole cached job list with the server's response. Home opens only if the
     * response parses.
     */
    public void getAllJobsOnline() {
        try {
            WebServiceHandler webSH = new WebServiceHandler();
            webSH.ClearAll();
            webSH.Prepare();
            // lastFetch here is the bare date one month back, set by onCreate before this call.
            webSH.setParameter(TicTic.getRecentJobsUrl + lastFetch);
            webSH.FireCall_GET_WithoutLoading(this, new WebServiceHandler.WebServiceCallBack() {
                @Override
                public void SuccessCB(final String response) {
                    FetchDataFromServerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("All Response: " + response);
                            try {
                                // A bare "[]" body means no jobs, as in getOnlyRecentJobs.
                                JSONArray mArray = response.trim().equalsIgnoreCase("[]") ? new JSONArray()
                                        : new JSONObject(response).optJSONArray("NewsApp");
                                // An empty result saves nothing, so isFirstOpen stays true and the
                                // next launch runs the full fetch again.
                                if (mArray.length() > 0) {
                                    Gson gson = new Gson();
                                    TicTic.mJobListArray.clear();
                                    // Arrays.asList gives a fixed-size list backed by the parsed
                                    // array. The cache now holds exactly the server's jobs in
                                    // response order.
                                    TicTic.mJobListArray = Arrays.asList(gson.fromJson(mArray.toString(), MyJobBean[].class));
                                    System.out.println("Size of Available Job: " + TicTic.mJobListArray.size());
                                    // The list is stored as JSON text. commit writes
                                    // synchronously, so the preferences are saved before Home
                                    // starts.
                                    String jsonStr = gson.toJson(TicTic.mJobListArray);
                                    SharedPreferences.Editor prefsEditor = TicTic.sharedPreferences.edit();
                                    prefsEditor.putBoolean("isFirstOpen", false);
                                    prefsEditor.putString("AllJobList", jsonStr);
                                    // currentDate keeps its time part, but getOnlyRecentJobs cuts
                                    // it back to the date before requesting. A later run on the
                                    // same day therefore asks for that whole day again, and the
                                    // nid check drops the repeats.
                                    prefsEditor.putString("last_fetch", currentDate);
                                    prefsEditor.commit();
                                }

                                // Reached for both empty and non-empty results. An exception while
                                // parsing skips it, and this activity stays on screen.
                                Intent intent = new Intent(FetchDataFromServerActivity.this, Home.class);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void FailerCB(String ErroMsg) {
                    openHomeAfterFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests jobs posted since last_fetch and puts those not already cached in front of the
     * cached ones, so the newest come first.
     */
    public void getOnlyRecentJobs() {
        try {
            final MyJobBean lastBean = TicTic.mJobListArray.get(0);
            // A stored last_fetch looks like "yyyy-MM-dd%20HH:mm:ss", so cutting at %20 leaves
            // "yyyy-MM-dd". A value with a plain space is cut there instead. A value with neither
            // is sent whole.
            if(lastFetch.contains("%20")){
                lastFetch = lastFetch.substring(0,lastFetch.indexOf("%20"));
            }else if(lastFetch.contains(" ")){
                lastFetch = lastFetch.substring(0,lastFetch.indexOf(" "));
            }
            WebServiceHandler webSH = new WebServiceHandler();
            webSH.ClearAll();
            webSH.Prepare();
            webSH.setParameter(TicTic.getRecentJobsUrl + lastFetch);
            webSH.FireCall_GET_WithoutLoading(this, new WebServiceHandler.WebServiceCallBack() {
                @Override
                public void SuccessCB(final String response) {
                    // Unlike getAllJobsOnline, parsing and saving run directly in this callback.
                    // Only the navigation is posted to the UI thread.
                    System.out.println("Recent Response: " + response);
                    try {
                        // A bare "[]" body means nothing new. The cache and last_fetch stay
                        // unchanged and Home still opens.
                        if (response.trim().equalsIgnoreCase("[]")) {
                            System.out.println("No New Recent News found");
                        } else {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray mArray = jsonObj.optJSONArray("NewsApp");
                            if (mArray.length() > 0) {
                                Gson gson = new Gson();
                                List<MyJobBean> mRecentList = Arrays.asList(gson.fromJson(mArray.toString(), MyJobBean[].class));
                                System.out.println("Size of Recent Job: " + mRecentList.size());
                                List<MyJobBean> mFinalRecentList = new ArrayList<>();
                                // Compares each received job by nid, ignoring case, with every
                                // cached job. With cached nids 7 and 5 and received nids 8 and 7,
                                // only 8 is kept.
                                for (int s = 0; s < mRecentList.size(); s++) {
                                    boolean isNewItem = true;
                                    for (int d = 0; d < TicTic.mJobListArray.size(); d++) {
                                        if (TicTic.mJobListArray.get(d).getNid().equalsIgnoreCase(mRecentList.get(s).getNid())) {
                                            System.out.println("Adding in list: " + mRecentList.get(s).getNid() + "  -  " + TicTic.mJobListArray.get(d).getNid());
                                            isNewItem = false;
                                        }
                                    }
                                    if (isNewItem) {
                                        mFinalRecentList.add(mRecentList.get(s));
                                    }
                                }
                                System.out.println("Size of mFinalRecent Job: " + mFinalRecentList.size());
                                // Rebuilds the list with the new jobs first, then the cached jobs
                                // read again from TicTic.getAllJobList, because the clear just
                                // emptied mJobListArray.
                                TicTic.mJobListArray.clear();
                                TicTic.mJobListArray.addAll(mFinalRecentList);
                                TicTic.mJobListArray.addAll(TicTic.getAllJobList());
                                System.out.println("Size of Total Job: " + TicTic.mJobListArray.size());
                                String jsonStr = gson.toJson(TicTic.mJobListArray);
                                SharedPreferences.Editor prefsEditor = TicTic.sharedPreferences.edit();
                                prefsEditor.putBoolean("isFirstOpen", false);
                                prefsEditor.putString("AllJobList", jsonStr);
                                // last_fetch advances whenever the response held jobs, even if all
                                // of them were already cached.
                                prefsEditor.putString("last_fetch", currentDate);
                                prefsEditor.commit();
                            }
                        }
                        FetchDataFromServerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(FetchDataFromServerActivity.this, Home.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void FailerCB(String ErroMsg) {
                    openHomeAfterFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_data_server);
        try {
            // Empty on a first launch. The isFirstOpen branch below overwrites it in that case.
            lastFetch = TicTic.sharedPreferences.getString("last_fetch", "");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentDate = dateFormatter.format(new Date());
            // With the space as %20, currentDate can be appended to a URL once it is saved as
            // last_fetch.
            currentDate = currentDate.replace(" ", "%20");
            System.out.println("Current Date : " + currentDate);
            // isFirstOpen defaults to true, so a fresh install takes the full-fetch branch.
            if (TicTic.sharedPreferences.getBoolean("isFirstOpen", true)) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1); // 1 month ago date of device
                // Formatted like currentDate, then cut at %20 to the bare "yyyy-MM-dd" date one
                // month back.
                lastFetch = dateFormatter.format(calendar.getTime()).replace(" ", "%20");
                if(lastFetch.contains("%20")){
                    lastFetch = lastFetch.substring(0,lastFetch.indexOf("%20"));
                }else if(lastFetch.contains(" ")){
                    lastFetch = lastFetch.substring(0,lastFetch.indexOf(" "));
                }
                getAllJobsOnline();
            } else {
                // The cached list must be in place before getOnlyRecentJobs, which compares
                // incoming jobs against it.
                TicTic.mJobListArray = TicTic.getAllJobList();
                getOnlyRecentJobs();
                System.out.println("Local Job List Sixe : " + TicTic.mJobListArray.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
