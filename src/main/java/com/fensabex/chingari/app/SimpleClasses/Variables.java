/*
 * Static values read and written across the app: preference file and key names, the signed-in
 * user's fields, settings values, screen size, the cached UserBean, the request encryption values
 * and the endpoint URLs, each built by appending a path to domain.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.content.SharedPreferences;

import com.fensabex.chingari.app.Profile.UserBean;

/**
 * App-wide values: preference names, the signed-in user's cached fields, settings from the server
 * and the API's URLs.
 */
public class Variables {

    public static final String tag = "chingari_";

    /**
     * Null until assigned; every read through it, such as the islogin and u_id checks in the menu
     * and profile, needs that done first.
     */
    public static SharedPreferences sharedPreferences;
    public static final String pref_name = "pref_name";
    public static final String u_id = "u_id";
    public static final String u_name = "u_name";
    public static final String u_pic = "u_pic";
    /**
     * The constant name differs from the key it holds: the flag is stored under is_login.
     */
    public static final String islogin = "is_login";
    public static final String device_token = "device_token";
    public static final String referral_code = "referral_code";

    public static String user_id;
    public static String user_name;
    public static String user_pic;
    public static String selected_language = "";

    /**
     * Starts empty; Functions.getUserData replaces it with the stored image_url and keeps the
     * current value when none is stored.
     */
    public static String aws_clode_url = "";
    /**
     * A string flag, "0" until a setting changes it.
     */
    public static String is_display_ads = "0";
    public static String game_url = "";

    public static int screen_height;
    public static int screen_width;

    /**
     * Null until Functions.getUserData runs, which is why Profile_F checks it before reading
     * balances.
     */
    public static UserBean mUserbean;

    // AES-128 key and IV of the request bodies, 16 characters each.
    public static final String app_Key = "fensabexChingari";
    public static final String app_IV = "chingariInitVect";

    /**
     * Every URL below is this prefix plus the endpoint name, so the trailing slash is needed and
     * changing this value moves every request.
     */
    public static final String domain = "http://api.fensabex.example/api/";

    public static final String get_user_setting = domain + "get_user_setting";
    public static final String get_language = domain + "get_language";
    public static final String showAllVideos = domain + "showAllVideos";
    public static final String send_gift_to_publisher = domain + "send_gift_to_publisher";
    public static final String add_watch_points = domain + "add_watch_points";
    public static final String sendPushNotification = domain + "sendPushNotification";
    public static final String my_liked_video = domain + "my_liked_video";
    public static final String convert_to_paytm = domain + "convert_to_paytm";
    public static final String convert_Point_to_paytm = domain + "convert_Point_to_paytm";
    public static final String getGameList = domain + "getGameList";
    public static final String upload_from_tiktok = domain + "upload_from_tiktok";

    public static final String likeDislikeVideo = domain + "likeDislikeVideo";
    public static final String updateVideoView = domain + "updateVideoView";
    public static final String DeleteVideo = domain + "DeleteVideo";
    public static final String postComment = domain + "postComment";
    public static final String showVideoComments = domain + "showVideoComments";
    public static final String get_dummy_users = domain + "get_dummy_users";
    public static final String signup = domain + "signup";
    public static final String searchByHashTag = domain + "searchByHashTag";
    public static final String searchBySound = domain + "searchBySound";
    public static final String redeem_history = domain + "redeem_history";
    public static final String status_videos = domain + "status_videos";
    public static final String get_inbox = domain + "get_inbox";
}
