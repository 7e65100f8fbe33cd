/*
 * Lets the user paste or type a TikTok link and send it to the upload_from_tiktok endpoint on
 * behalf of an account picked from a spinner. On creation the screen requests dummy users for the
 * stored u_id. Parse_user_data fills the shared users list and, if any arrive, shows the spinner,
 * whose selection rewrites selectedFbId. Until a selection arrives, selectedFbId holds the stored
 * u_id. uploadFromTikTok sends that id with the link while a non-cancelable progress dialog blocks
 * input, and parsing_response shows the server's message.
 */
package com.fensabex.chingari.app.Video_Recording;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fensabex.chingari.app.Profile.UserBean;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.API_CallBack;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFromTikTok extends AppCompatActivity {

    ImageView backImage;
    EditText linkInput;
    Button uploadButton, pastButton, openTikTokButton;
    ProgressDialog progressDialog;
    Spinner userSpinner;

    /**
     * Backs the spinner adapter and is read by position in the selection listener, so its order
     * must match the adapter's rows.
     */
    ArrayList<UserBean> users = new ArrayList<>();
    CustomAdapter adapter = null;
    /**
     * Starts empty, then gets the stored u_id in onCreate. It is overwritten on each spinner
     * selection and sent as fb_id on every upload.
     */
    String selectedFbId = "";

    /**
     * Clears the list first so a repeated call replaces users rather than appending duplicates. A
     * blocking loader is shown until the success callback cancels it and hands the raw response to
     * Parse_user_data.
     */
    public void Call_Api_For_Get_Dummy_User_data() {
        users.clear();
        Functions.Show_loader(UploadFromTikTok.this, false, false);
        // The current user's stored u_id, defaulting to an empty string, is the key the server
        // uses to return the dummy accounts.
        Functions.Call_Api_For_Get_Dummy_User_data(this, Variables.sharedPreferences.getString(Variables.u_id, ""), new API_CallBack() {
            @Override
            public void OnSuccess(String response) {
                Functions.cancel_loader();
                Parse_user_data(response);
            }

            @Override
            public void ArrayData(ArrayList arrayList) {

            }

            @Override
            public void OnFail(String response) {
            }
        });
    }

    /**
     * Expects an object whose code is the string "200" and whose msg is an array of user objects.
     * Any other code shows msg as a toast instead.
     */
    public void Parse_user_data(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.optJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject userObject = jsonArray.optJSONObject(i);
                    UserBean user = new UserBean();

                    // Each missing field becomes an empty string, so rows render blank text rather
                    // than "null".
                    user.setFb_id(userObject.optString("fb_id", ""));
                    user.setUsername(userObject.optString("username", ""));
                    user.setFirst_name(userObject.optString("first_name", ""));
                    user.setLast_name(userObject.optString("last_name", ""));
                    user.setProfile_pic(userObject.optString("profile_pic", ""));
                    user.setGender(userObject.optString("gender", ""));
                    users.add(user);
                }

                // With zero users the spinner stays hidden and no listener is attached, so
                // selectedFbId keeps the stored u_id.
                if (users.size() > 0) {
                    adapter = new CustomAdapter(this, R.layout.row_dummy_user_list, R.id.txtName, users);
                    userSpinner.setAdapter(adapter);
                    userSpinner.setVisibility(View.VISIBLE);
                    // A Spinner normally reports its initial selection once laid out, so the first
                    // user's fb_id usually replaces the default right after the adapter is set.
                    userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int position, long id) {
                            // position indexes users directly, which holds because the adapter was
                            // built over this same list.
                            selectedFbId = users.get(position).getFb_id();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                }
            } else {
                Toast.makeText(this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_from_tiktok);

        backImage = findViewById(R.id.imgBack);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linkInput = findViewById(R.id.txtLink);
        uploadButton = findViewById(R.id.btnUpload);
        pastButton = findViewById(R.id.btnPast);
        openTikTokButton = findViewById(R.id.btnOpenTikTok);
        // setCancelable(false) keeps the dialog up until the upload callback or the catch in
        // uploadFromTikTok dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Your TikTok Video Uploading");
        progressDialog.setCancelable(false);

        pastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If there is no primary clip or the first item has no text, the resulting
                    // exception is caught and printed, and the field is left unchanged.
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = clipboardManager.getPrimaryClip();
                    if (clip.getItemCount() > 0){
                        // Only the first clip item is used, and it replaces whatever the field
                        // held.
                        String link = clip.getItemAt(0).getText().toString();
                        linkInput.setText(link);
                        Snackbar.make(view, "TikTok Link Past Successfully.", Snackbar.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A blank or whitespace-only field shows a prompt and sends nothing. Otherwise
                    // the trimmed text is uploaded.
                    if (linkInput.getText().toString().trim().equalsIgnoreCase("")){
                        Snackbar.make(view, "Please add Tiktok Video Link", Snackbar.LENGTH_SHORT).show();
                    } else {
                            uploadFromTikTok("" + linkInput.getText().toString().trim());
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        openTikTokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startNewActivity(UploadFromTikTok.this, "com.zhiliaoapp.musically");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {
            // Seeds the upload target with the signed-in id before the user list loads, so an
            // upload made early still carries an fb_id.
            selectedFbId = Variables.sharedPreferences.getString(Variables.u_id,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        userSpinner = findViewById(R.id.spnUserList);
        // Hidden until Parse_user_data has at least one user to show.
        userSpinner.setVisibility(View.GONE);
        Call_Api_For_Get_Dummy_User_data();
    }

    /**
     * Both branches toast the server's msg. Only a "200" code, compared case-insensitively, clears
     * the link so the same video is not resent by accident.
     */
    public void parsing_response(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.optString("code").equalsIgnoreCase("200")){
                Toast.makeText(UploadFromTikTok.this, ""+jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                linkInput.setText("");
            } else {
                Toast.makeText(UploadFromTikTok.this, ""+jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Launches the app registered under packageName, falling back to a browser when the package
     * manager has no launch intent for it. The new-task flag lets callers pass a non-activity
     * Context.
     */
    public void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // App not installed: open the TikTok website instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://www.tiktok.com/trending?lang=en#"));
            context.startActivity(intent);
        }
    }

    /**
     * Whatever string is passed, here the trimmed link text, is sent unchanged under the key
     * videobase64 alongside fb_id.
     */
    public void uploadFromTikTok(String videoBase64Data) {

        try {
            progressDialog.show();
            JSONObject parameters = new JSONObject();

            try {
                // The empty-string prefix turns the values into strings. An empty selectedFbId is
                // sent as "".
                parameters.put("fb_id", ""+selectedFbId);
                parameters.put("videobase64", ""+videoBase64Data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is dismissed before parsing, so it closes even when the response cannot
            // be parsed.
            ApiRequest.Call_Api_String(this, Variables.upload_from_tiktok, parameters, new Callback() {
                @Override
                public void Responce(String response) {
                    progressDialog.dismiss();
                    parsing_response(response);
                }
            });
        }catch (Exception e){
            // If the request cannot be started, the dialog shown above is dismissed here so the
            // screen does not stay blocked.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    // Adapter
    public class CustomAdapter extends ArrayAdapter<UserBean> {

        Context context;
        LayoutInflater inflater;

        /**
         * Passes resourceId to the superclass but builds every row itself in rowview. The inflater
         * comes from the activity so rows take its theme.
         */
        public CustomAdapter(Activity context, int resourceId, int textViewResourceId, List<UserBean> list) {
            super(context, resourceId, list);

            this.context = context;
            inflater = context.getLayoutInflater();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The closed spinner and its drop-down list share one row layout through rowview.
            return rowview(convertView, position, parent);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            return rowview(convertView, pos, parent);
        }

        /**
         * Reuses convertView when the list recycles a row and inflates a new one only when it is
         * null. Every field is then rebound, so a recycled row never keeps another user's text or
         * picture.
         */
        private View rowview(View convertView, int position, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_dummy_user_list, parent, false);
            }

            UserBean rowItem = getItem(position);
            TextView name = convertView.findViewById(R.id.txtName);
            TextView userName = convertView.findViewById(R.id.txtUserName);
            ImageView image = convertView.findViewById(R.id.imgProfile);

            // First and last name joined by one space. With both empty, the row shows a single
            // space.
            name.setText("" + rowItem.getFirst_name() + " " + rowItem.getLast_name());
            userName.setText(rowItem.getUsername());

            try {
                // The placeholder appears while loading. Picasso errors at call time, such as an
                // empty URL, are caught so one bad picture does not break the row.
                Picasso.with(context).load(rowItem.getProfile_pic()).
                        placeholder(R.drawable.profile_image_placeholder).into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

}
