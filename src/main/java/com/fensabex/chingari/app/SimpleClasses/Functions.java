/*
 * Static helpers shared by several screens. saveUserData writes a user_data JSON object into the
 * app preferences and getUserData reads the same keys back into Variables.mUserbean, so the cached
 * user reflects only what was last saved. The loader methods keep one spinner dialog and one
 * percentage dialog in static fields, each shown, updated and cancelled through its own calls. The
 * API helpers build a JSON body, mostly with the stored user id, and most send replies through
 * Call_Api, which splits them by code.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensabex.chingari.app.Comments.Comment_F;
import com.fensabex.chingari.app.Profile.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers: the cached user, loaders, the storage permission and the small API calls that
 * several screens make.
 */
public class Functions {

    /**
     * Holds only the latest Show_loader dialog, so each show must be paired with cancel_loader
     * before the next one.
     */
    static Dialog dialog;
    /**
     * Same single-reference rule for the percentage loader and its cancel_determinent_loader.
     */
    static ProgressDialog determinent_dialog;

    // The user_data fields that UserBean holds, stored under the same names.
    static final String[] user_fields = {"fb_id", "username", "point", "gift_point",
            "first_name", "last_name", "profile_pic", "gender", "bio"};

    public static void saveUserData(Context context, JSONObject user_data) {
        // A null object writes nothing, leaving any stored user as it was.
        if (user_data == null)
            return;
        SharedPreferences.Editor editor = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE).edit();
        for (String field : user_fields) {
            // Fields missing from user_data keep their old stored value rather than being cleared.
            if (user_data.has(field)) {
                editor.putString(field, user_data.optString(field));
            }
        }
        // The id, display name and picture also go under the Variables keys that other screens
        // read; a missing last_name leaves the name with a trailing space.
        editor.putString(Variables.u_id, user_data.optString("fb_id"));
        editor.putString(Variables.u_name, user_data.optString("first_name") + " " + user_data.optString("last_name"));
        editor.putString(Variables.u_pic, user_data.optString("profile_pic"));
        // commit writes synchronously, so a getUserData right after sees the new values.
        editor.commit();
    }

    public static void getUserData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        UserBean userBean = new UserBean();
        userBean.setFb_id(prefs.getString("fb_id", ""));
        userBean.setUsername(prefs.getString("username", ""));
        // Balances default to "0" rather than "", so a user never saved shows 0 points and 0
        // coins.
        userBean.setPoint(prefs.getString("point", "0"));
        userBean.setGift_point(prefs.getString("gift_point", "0"));
        userBean.setFirst_name(prefs.getString("first_name", ""));
        userBean.setLast_name(prefs.getString("last_name", ""));
        userBean.setProfile_pic(prefs.getString("profile_pic", ""));
        userBean.setGender(prefs.getString("gender", ""));
        userBean.setBio(prefs.getString("bio", ""));
        Variables.mUserbean = userBean;
        // The media base URL that the last settings stored, for links opened before new ones come.
        Variables.aws_clode_url = prefs.getString("image_url", Variables.aws_clode_url);
    }

    /**
     * True when writing to external storage is allowed; otherwise asks for it and returns false.
     */
    public static boolean Checkstoragepermision(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked; when missing it is requested with code 2 and the
        // method returns false at once, without waiting for the answer.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }

    public static void Show_loader(Context context, boolean outside_touch, boolean cancleable) {
        // A bare ProgressBar as the dialog content; the two flags decide whether a tap outside or
        // the back key closes it.
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(outside_touch);
        dialog.setCancelable(cancleable);
        dialog.show();
    }

    public static void cancel_loader() {
        // The null check makes a repeated cancel, or a cancel without a show, do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void Show_determinent_loader(Context context, boolean outside_touch, boolean cancleable) {
        determinent_dialog = new ProgressDialog(context);
        determinent_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Maximum 100, so Show_loading_progress takes a percentage, e.g. 45 fills the bar to 45%.
        determinent_dialog.setMax(100);
        determinent_dialog.setCanceledOnTouchOutside(outside_touch);
        determinent_dialog.setCancelable(cancleable);
        determinent_dialog.show();
    }

    public static void Show_loading_progress(int progress) {
        // Ignored when no percentage loader is open.
        if (determinent_dialog != null) {
            determinent_dialog.setProgress(progress);
        }
    }

    public static void cancel_determinent_loader() {
        if (determinent_dialog != null) {
            determinent_dialog.dismiss();
            determinent_dialog = null;
        }
    }

    /**
     * Hands a code 200 reply to OnSuccess and anything else to OnFail.
     */
    static void Call_Api(Activity activity, String url, JSONObject parameters, final API_CallBack api_callBack) {
        ApiRequest.Call_Api_String(activity, url, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                try {
                    // A reply that is not JSON, or whose code is missing or other than "200",
                    // reaches OnFail with the raw string.
                    if (new JSONObject(resp).optString("code").equals("200")) {
                        api_callBack.OnSuccess(resp);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                api_callBack.OnFail(resp);
            }
        });
    }

    public static void Call_Api_For_like_video(Activity activity, String video_id, String liked, API_CallBack api_callBack) {
        JSONObject parameters = new JSONObject();
        try {
            // Sends "0" as the id when none is stored; liked is passed on unchanged as the action.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("video_id", video_id);
            parameters.put("action", liked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call_Api(activity, Variables.likeDislikeVideo, parameters, api_callBack);
    }

    public static void Call_Api_For_update_view(Activity activity, String video_id) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes a null callback, so the reply is not read.
        ApiRequest.Call_Api_String(activity, Variables.updateVideoView, parameters, null);
    }

    public static void Call_Api_For_Delete_Video(Activity activity, String video_id, API_CallBack api_callBack) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call_Api(activity, Variables.DeleteVideo, parameters, api_callBack);
    }

    /**
     * Posts the comment; on success ArrayData gets the video's comments, newest first.
     */
    public static void Call_Api_For_Send_Comment(Activity activity, String video_id, String comment, final API_CallBack api_callBack) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("video_id", video_id);
            parameters.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the caller's callback: a successful reply is parsed into the comment list and
        // delivered through ArrayData, not OnSuccess, while failures pass through unchanged.
        Call_Api(activity, Variables.postComment, parameters, new API_CallBack() {
            @Override
            public void ArrayData(java.util.ArrayList arrayList) {
            }

            @Override
            public void OnSuccess(String responce) {
                api_callBack.ArrayData(Comment_F.Parse_comments(responce));
            }

            @Override
            public void OnFail(String responce) {
                api_callBack.OnFail(responce);
            }
        });
    }

    public static void Call_Api_For_Get_Dummy_User_data(Activity activity, String fb_id, final API_CallBack api_callBack) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", fb_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes around Call_Api, so every reply, whatever its code, reaches OnSuccess and OnFail is
        // never called.
        ApiRequest.Call_Api_String(activity, Variables.get_dummy_users, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                api_callBack.OnSuccess(resp);
            }
        });
    }
}
