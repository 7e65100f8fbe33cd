/*
 * Sets up the application process. On creation it opens two preference stores, loads user data if
 * none is held, starts the ad SDKs and crash reporting, and connects to the install referrer
 * service, whose referrer string is handed to ReferrerCatcher. getAllJobList reads the static
 * preference store opened here, so onCreate must have run before that method is called. Each setup
 * step sits in its own try, so one failing SDK does not skip the rest.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensabex.chingari.app.JobModual.bean.MyJobBean;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class TicTic extends Application {

    public static SharedPreferences sharedPreferences;

    public static final String MyPREFERENCES = "govtjob";
    /**
     * Rebuilds the job list from the JSON saved under "AllJobList". The TypeToken carries the
     * generic ArrayList<MyJobBean> type that Gson needs at runtime. A missing key, a null
     * preference store or a parse error all give an empty list.
     */
    public static List<MyJobBean> getAllJobList() {
        List<MyJobBean> mJobList = new ArrayList<>();


        try {
            Gson gson = new Gson();
            String response = sharedPreferences.getString("AllJobList", "");
            if( sharedPreferences.contains( "AllJobList"))
            {
                mJobList = gson.fromJson( response, new TypeToken< ArrayList<MyJobBean> >() {}.getType() );
                System.out.println( "get All Job Size: "+mJobList.size());
            }
        }
        catch( Exception e ){
            e.printStackTrace();
        }

        return mJobList;
    }

    public static String fcm_key="", android_id="";

    public static String AllJobUrl =  "http://newsfeed.example/android_news_app/api_updated.php?news";
    /**
     * This URL and NewsDetailUrl end in '=', so callers append a value to them.
     */
    public static String getRecentJobsUrl =  "http://newsfeed.example/android_news_app/api_updated.php?recent_news=";
    public static String CategoryListUrl =  "http://newsfeed.example/android_news_app/api.php";
    public static String NewsDetailUrl =  "http://newsfeed.example/android_news_app/api.php?nid=";

    public static List<MyJobBean> mJobListArray = new ArrayList<>();


    public static String SendNotificationUrl =  "https://notify.example/ws/govtjob/sendNotification.php";

    InstallReferrerClient installReferrerClient;

    Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        Fabric.with(this, new Crashlytics());

        try {
            // The Variables store decides both assignments, so the "govtjob" store is opened only
            // when Variables.sharedPreferences was still null.
            if (Variables.sharedPreferences == null) {
                Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);

                sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            }
            if (Variables.mUserbean == null) {
                Functions.getUserData(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MobileAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudienceNetworkAds.initialize(this);
            AudienceNetworkAds.isInAdsProcess(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            appContext = getApplicationContext();
            installReferrerClient = InstallReferrerClient.newBuilder(this).build();

            // startConnection returns at once and the listener runs later, which is why the client
            // and the context are kept in fields the listener can reach.
            installReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int i) {
                    // Only the OK response is handled; any other code leaves the referrer unread
                    // and the connection open.
                    switch (i) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established
                            try {
                                Log.v("Install Referral", "InstallReferrer conneceted");
                                String responseData = installReferrerClient.getInstallReferrer().getInstallReferrer();
                                ReferrerCatcher.handleReferrer(appContext, responseData);
                                // The connection is ended only after the referrer has been passed
                                // on and stored.
                                installReferrerClient.endConnection();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
