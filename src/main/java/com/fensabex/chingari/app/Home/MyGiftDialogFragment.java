/*
 * Shows a dialog that lets the user send 50 or 100 points to a video's publisher, next to the
 * point balance held in memory. The video id is set by newInstance and read back in onCreate. The
 * send button picks the amount from the first radio option, and sendGift posts it with the stored
 * user id and a timestamp in seconds. The reply goes to parsing_response, which shows the server's
 * message. With code "200" and status "yes" it also saves the returned user data, reloads it and
 * closes the dialog.
 */
package com.fensabex.chingari.app.Home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftDialogFragment extends DialogFragment {

    /**
     * Stays empty when there are no arguments or the key is missing, and is then sent to the
     * server as it is.
     */
    String videoId = "";
    RadioButton option1Radio;
    TextView pointBalanceText;
    Button sendGiftButton;

    public static MyGiftDialogFragment newInstance(String word) {
        MyGiftDialogFragment fragment = new MyGiftDialogFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putString("video_id", word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                videoId = getArguments().getString("video_id", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature has to be requested before content is attached, which is why this
        // happens here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_gift_to_publisher, container, false);

        option1Radio = rootView.findViewById(R.id.rdOption1);
        pointBalanceText = rootView.findViewById(R.id.txtPointBalance);
        sendGiftButton = rootView.findViewById(R.id.btnSendGift);

        // Shows "0" when no user has been loaded into memory.
        if (Variables.mUserbean != null){
            pointBalanceText.setText("" + Variables.mUserbean.getPoint());
        } else{
            pointBalanceText.setText("0");
        }

        sendGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any state other than option 1 being checked, including no option checked,
                    // sends "100". Checking option 1 sends "50".
                    String giftPoint = option1Radio.isChecked()? "50" : "100";
                    sendGift(giftPoint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    public void parsing_response(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optString turns a numeric code into text, so both 200 and "200" in the reply match.
            if (jsonObject.optString("code").equalsIgnoreCase("200")) {
                JSONObject msg_obj = jsonObject.optJSONObject("msg");
                Toast.makeText(getActivity(), msg_obj.optString("response"), Toast.LENGTH_LONG).show();
                // Any status other than "yes" leaves the dialog open after the toast, so the user
                // can try again.
                if (msg_obj.optString("status").equalsIgnoreCase("yes")) {
                    Functions.saveUserData(getActivity(), msg_obj.optJSONObject("user_data"));
                    Functions.getUserData(getActivity());
                    dismiss();
                }
            } else {
                JSONObject msg_obj = jsonObject.optJSONObject("msg");
                Toast.makeText(getActivity(), msg_obj.optString("response"), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendGift(String giftPoint) {
        try {
            JSONObject parameters = new JSONObject();
            try {
                // Falls back to "0" when no user id is stored.
                parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                parameters.put("video_id", videoId);
                parameters.put("gift_point", giftPoint);
                // Milliseconds are divided down to whole seconds, so 1700000000123 becomes
                // "1700000000".
                parameters.put("timestamp", "" + System.currentTimeMillis() / 1000L);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply arrives later through the callback rather than as a return value, so all
            // handling of the result happens in parsing_response.
            ApiRequest.Call_Api_String(getActivity(), Variables.send_gift_to_publisher, parameters, new Callback() {
                @Override
                public void Responce(String resp) {
                    parsing_response(resp);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
