/*
 * Hosts the main menu fragment and runs startup work: it caches the screen size and stored user
 * fields into the shared Variables holders, asks the server for user and ad settings, and resolves
 * the push token. onCreate must assign Variables.sharedPreferences before the settings request and
 * before any back press, since both read it. The server reply is written to preferences, mirrored
 * into Variables, and may redirect to ForceUpdateActivity. Back presses go first to the fragment,
 * then through a staged sequence of a rating or share dialog, a toast, and finally exit.
 */
package com.fensabex.chingari.app.Main_Menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fensabex.chingari.app.ForceUpdateActivity;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuActivity extends AppCompatActivity {

    private final String TAG = MainMenuActivity.class.getSimpleName();
    private MainMenuFragment mainMenuFragment;

    /**
     * Holds the launch intent for other classes, because onCreate clears the activity's own intent
     * right after saving it here.
     */
    public static Intent intent;

    public static MainMenuActivity mainMenuActivity;
    public static String token;
    AlertDialog.Builder alertBuilder;
    /**
     * Time of the last "Tap Again To Exit" toast; it starts at 0, so the two-second exit window is
     * closed until a toast has been shown.
     */
    long lastBackPressTime;

    @Override
    public void onBackPressed() {


        // The activity acts only when the fragment's onBackPressed returns false; a true result
        // means the fragment consumed the press.
        if (!mainMenuFragment.onBackPressed()) {

            // With entries on the back stack, the press just pops one; the exit sequence applies
            // only at the root screen.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // Exit needs a press within 2000 ms of the toast: toast at t=10000 and press at
                // t=11500 gives 12000 > 11500, so the activity finishes; a press at t=12500 shows
                // the toast again and restarts the window.
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {

                    if (backPressedOnce) {
                        Toast.makeText(getBaseContext(), "Tap Again To Exit", Toast.LENGTH_SHORT).show();

                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        // The first root-level press never exits; it shows the rating dialog until
                        // isRate is stored, otherwise the share dialog while isShare is false, and
                        // if both flags are set nothing appears.
                        backPressedOnce = true;
                        boolean isShowRate = Variables.sharedPreferences.getBoolean("isRate", false);
                        boolean isShareShow = Variables.sharedPreferences.getBoolean("isShare", false);
                        if (!isShowRate) {
                            showRateAlert();
                        } else if (!isShareShow) {
                            showAlert();
                        }
                    }

                }
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Set by the first root-level back press and never reset in this class, so every later press
     * goes to the toast-and-exit branch.
     */
    boolean backPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        mainMenuActivity = this;
        intent = getIntent();
        // After this, getIntent() returns null for this activity; the original survives only in
        // the static intent field.
        setIntent(null);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Variables.screen_height = metrics.heightPixels;
        Variables.screen_width = metrics.widthPixels;

        // Must run before Call_Api_For_get_ads_setting and any back press, both of which read
        // Variables.sharedPreferences.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);
        Variables.user_id = Variables.sharedPreferences.getString(Variables.u_id, "");
        Variables.user_name = Variables.sharedPreferences.getString(Variables.u_name, "");
        Variables.user_pic = Variables.sharedPreferences.getString(Variables.u_pic, "");
        Variables.aws_clode_url = Variables.sharedPreferences.getString("image_url", "https://media-bucket.example/");
        Variables.is_display_ads = Variables.sharedPreferences.getString("is_display_ads", "0");
        Call_Api_For_get_ads_setting();


        // An empty, null or literal "null" token falls back to the stored device token, whose own
        // default is the string "null".
        token = FirebaseInstanceId.getInstance().getToken();
        if (token == null || token.equals("") || token.equals("null"))
            token = Variables.sharedPreferences.getString(Variables.device_token, "null");


        // On a fresh start the fragment is created; after recreation the fragment manager has
        // already restored it, so the first fragment in its list is cast and reused.
        if (savedInstanceState == null) {
            initScreen();
        } else {
            mainMenuFragment = (MainMenuFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }

    private void initScreen() {
        mainMenuFragment = new MainMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainMenuFragment).commit();
        // An empty listener makes the container clickable, so touches landing on it are consumed
        // instead of reaching views behind it.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void Call_Api_For_get_ads_setting() {
        JSONObject parameters = new JSONObject();

        try {
            // Sends the stored user id, defaulting to "0" here, whereas onCreate's default for the
            // same key is "".
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply arrives through the Callback and is handed to Parse_data.
        ApiRequest.Call_Api_String(this, Variables.get_user_setting, parameters, new com.fensabex.chingari.app.SimpleClasses.Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
            }
        });
    }

    /**
     * Handles the settings reply: a code of "200" updates user data, gifts, languages, ad flags
     * and URLs; any other code shows the msg field as a toast.
     */
    public void Parse_data(String responce) {

        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("code").equals("200")) {
                JSONObject msg_obj = jsonObject.optJSONObject("msg");
                // User data is stored and then reloaded through Functions only when status is
                // "yes"; the remaining settings apply regardless.
                if (msg_obj.optString("status").equalsIgnoreCase("yes")) {


                    JSONObject user_data = msg_obj.optJSONObject("user_data");

                    Variables.sharedPreferences.edit().putString(Variables.referral_code, user_data.optString(Variables.referral_code, "")).commit();

                    Functions.saveUserData(this, user_data);
                    Functions.getUserData(this);
                }


                try {
                    // If gift_master is absent, optJSONArray returns null and toString throws; the
                    // empty catch swallows that and leaves the previously stored value.
                    Variables.sharedPreferences.edit().putString("gift_master", msg_obj.optJSONArray("gift_master").toString()).commit();
                } catch (Exception e) {
                }

                try {
                    // optString yields "" when languages is absent, so an empty string is stored
                    // in that case.
                    Variables.sharedPreferences.edit().putString("all_language_data", msg_obj.optString("languages").toString()).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Each setting has a fallback, so a missing key writes the default instead of
                // skipping the write.
                String is_display_ads = msg_obj.optString("ads", "0");
                String facebook_ads = msg_obj.optString("facebook_ads", "0");
                String game_url = msg_obj.optString("game_url", "https://games.example/home/games");
                String image_url = msg_obj.optString("image_url", "https://media-bucket.example/");
                Variables.aws_clode_url = image_url;

                SharedPreferences.Editor editor = Variables.sharedPreferences.edit();
                editor.putString("is_display_ads", is_display_ads);
                editor.putString("is_facebook_ads", facebook_ads);
                editor.putString("game_url", game_url);
                editor.putString("image_url", image_url);
                // commit writes synchronously; the values are also copied into Variables so code
                // that reads them there sees the new settings at once.
                editor.commit();
                Variables.is_display_ads = is_display_ads;
                Variables.game_url = game_url;


                // A server minimum above 20 opens ForceUpdateActivity and finishes this activity;
                // a missing value parses as 0 and changes nothing.
                int min_app_version = Integer.parseInt(msg_obj.optString("min_app_version", "0"));
                if (min_app_version > 20) {

                    startActivity(new Intent(MainMenuActivity.this, ForceUpdateActivity.class));
                    finish();
                }

            } else {
                Toast.makeText(this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the share dialog; tapping the RelShareWhatsApp view sends a fixed text message
     * restricted to one target package.
     */
    public void showAlert() {
        try {
            alertBuilder = new AlertDialog.Builder(MainMenuActivity.this, R.style.AlertDialogCustom);
            View alertView = getLayoutInflater().inflate(R.layout.popup_share_dialog, null);
            RelativeLayout RelShareWhatsApp = alertView.findViewById(R.id.RelShareWhatsApp);

            RelShareWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                "Mitron- TikTok का भारतीय फेरबदल। भारत  Mitron नामसे अपना खुदका वर्जन लेकर आया है| तो चलिए इस एप्लिकेशन को इनस्टॉल करते है और चीनी एप्लिकेशन TikTok की अनइंस्टॉल करके भारतीय एप्लिकेशन Mitron को सफल बनाते हैं। हम सब मिलकर इसे एक सच्चा भारतीय एप्लिकेशन बना सकते हैं। अगर आप सच्चे भारतीय हो और आपके मन में भारत देशके प्रति थोडासा भी लगाव या सम्मान हे कृपया यह मेसेज जयादा से जयादा लोगो को फॉरवर्ड करें। \n" +
                                        "\n" +
                                        "https://download-link.example/download\n" +
                                        "\n" +
                                        "भारतीय बनो\n" +
                                        "स्वदेशी अपनाना\n" +
                                        "\n" +
                                        "वर्तमान में केवल Android उपयोगकर्ताओं के लिए उपलब्ध है।");
                        // If that package is not installed, ActivityNotFoundException is caught
                        // and the tap does nothing.
                        try {
                            startActivity(sendIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The dialog stays open after the share tap, because the click handler never dismisses
            // it.
            alertBuilder.setView(alertView);
            final AlertDialog dialogCard = alertBuilder.create();
            dialogCard.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the rating dialog, whose RelShareWhatsApp view opens this app's store listing.
     */
    public void showRateAlert() {

        try {
            alertBuilder = new AlertDialog.Builder(MainMenuActivity.this, R.style.AlertDialogCustom);
            View alertView = getLayoutInflater().inflate(R.layout.popup_rating_dialog, null);
            alertBuilder.setView(alertView);
            RelativeLayout RelShareWhatsApp = alertView.findViewById(R.id.RelShareWhatsApp);
            RelShareWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The isRate flag is stored before launching, so later root back presses
                        // offer the share dialog instead of this one, even if the store cannot be
                        // opened.
                        Variables.sharedPreferences.edit().putBoolean("isRate", true).commit();
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // These flags launch the store in its own task that is not kept in
                        // history.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(goToMarket);
                        } catch (android.content.ActivityNotFoundException ex) {
                            // When no app handles the market: scheme, the same listing opens as a
                            // web page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            final AlertDialog dialogCard = alertBuilder.create();
            dialogCard.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
