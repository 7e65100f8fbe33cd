/*
 * Bottom sheet that lets the user choose a gift from a list cached in shared preferences under
 * "gift_master" and send it for a video. A gift whose coin value is "0" is free but first requires
 * a rewarded ad. The gift is sent only when the ad reports an earned reward before it closes;
 * closing it without a reward dismisses the sheet. Paid gifts are sent right away. sendGift posts
 * the request, and parsing_response handles the reply: on status "yes" it dismisses the sheet,
 * reports the video id and gift image to the static listener, and saves the returned user data.
 * Instances should be made through newInstance, because it sets both the video id argument and the
 * shared listener.
 */
package com.fensabex.chingari.app.Home;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.bean.GiftBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Replaced each time createAndLoadRewardedAd runs.
     */
    RewardedAd rewardedAd = null;

    /**
     * Called after a successful send, with the video id and the image URL of the gift that was
     * sent.
     */
    public interface OnItemClickListenerGift {
        void onItemClick(String videoID, String giftUrl);
    }

    RecyclerView recyclerView;
    GiftCardRecyclerAdapter adapter;
    AlertDialog.Builder alertBuilder;
    ArrayList<GiftBean> giftList = new ArrayList<>();
    /**
     * Set when a row in the grid is tapped. It stays null until then, and the send button will not
     * proceed while it is null.
     */
    GiftBean selectedGift = null;
    GiftBean currentGift;
    /**
     * Filled from the "video_id" argument in onCreate. It stays empty if no arguments were set.
     */
    String videoId = "";

    TextView balanceText;
    Button sendButton;

    /**
     * Static, so every call to newInstance overwrites it. The listener passed last is the one that
     * gets called.
     */
    static OnItemClickListenerGift itemClickListener;

    public static BottomSheetFragment newInstance(String videoId, OnItemClickListenerGift listener) {
        BottomSheetFragment f = new BottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        f.setArguments(args);
        itemClickListener = listener;
        return f;
    }

    /**
     * Creates an ad from the rewarded_ad string resource and loads it. The ad is shown as soon as
     * loading finishes, with no separate show step. When it closes with a reward earned, sendGift
     * runs; otherwise the sheet is dismissed. Failure to load or to show does nothing, so the
     * sheet stays open.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd = new RewardedAd(getActivity(), getString(R.string.rewarded_ad));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                try {
                    // The activity is looked up when the asynchronous load completes, not when the
                    // ad was created.
                    FragmentActivity activityContext = getActivity();
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            try {
                                // The flag is cleared before sending, so a later ad has to earn
                                // its own reward.
                                if (rewardEarned) {
                                    rewardEarned = false;
                                    sendGift();
                                } else {
                                    dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Only records the reward. The actual send waits for
                            // onRewardedAdClosed.
                            rewardEarned = true;
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                        }
                    };
                    rewardedAd.show(activityContext, adCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * Appends one GiftBean per element of the JSON array stored under "gift_master". If the value
     * is missing or not a valid array, parsing stops in the ignored catch, and the list keeps any
     * gifts added before the failure.
     */
    public void getGiftList() {
        try {
            String giftMaster = Variables.sharedPreferences.getString("gift_master", "");
            JSONArray jsonArray = new JSONArray(giftMaster);
            for (int lCounter = 0; lCounter < jsonArray.length(); lCounter++) {
                JSONObject dataobj = jsonArray.optJSONObject(lCounter);
                currentGift = new GiftBean();

                currentGift.setId("" + dataobj.optString("id"));
                currentGift.setName("" + dataobj.optString("name"));
                // The coin value is kept as a string. A value of "0" marks a free gift, both here
                // in the click handler and in the adapter label.
                currentGift.setCoin("" + dataobj.optString("coin"));
                currentGift.setImg_url(dataobj.optString("img_url"));
                currentGift.setReceived(dataobj.optString("received"));
                giftList.add(currentGift);
            }
        } catch (Exception ignored) {
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet, container, false);
        // getGiftList appends, so the list is cleared first. Otherwise a second onCreateView on
        // the same instance would show every gift twice.
        giftList.clear();
        getGiftList();
        // Reset so that a reward left over from an earlier ad cannot trigger a send.
        rewardEarned = false;
        recyclerView = v.findViewById(R.id.recyclerView);
        // Gifts are shown in a grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new GiftCardRecyclerAdapter(getActivity(), giftList);
        recyclerView.setAdapter(adapter);

        balanceText = v.findViewById(R.id.txtBalance);
        sendButton = v.findViewById(R.id.btnSendGift);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no gift selected, a toast asks the user to pick one. A gift with coin "0"
                // opens the free-gift alert. Any other coin value, for example "10", calls
                // sendGift directly.
                if (selectedGift == null) {
                    Toast.makeText(getActivity(), "Please select one Gift to send", Toast.LENGTH_LONG).show();
                } else if (selectedGift.getCoin().equalsIgnoreCase("0")) {
                    showAlert();
                } else {
                    sendGift();
                }
            }
        });

        try {
            // If the user bean is not available, the exception is logged and the balance keeps the
            // text it has in the layout.
            balanceText.setText("" + Variables.mUserbean.getPoint() + " Coins");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * The send button is re-enabled first, so any reply allows another attempt. On code "200",
     * msg.response is shown as a toast; only when the status is also "yes" does the success path
     * run. For other codes, only the toast is shown. Exceptions are logged and nothing else
     * happens.
     */
    public void parsing_response(String responce) {
        sendButton.setEnabled(true);
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (jsonObject.optString("code").equalsIgnoreCase("200")) {

                JSONObject msonObject = jsonObject.optJSONObject("msg");
                Toast.makeText(getActivity(), msonObject.optString("response"), Toast.LENGTH_LONG).show();
                if (msonObject.optString("status").equalsIgnoreCase("yes")) {
                    dismiss();
                    // selectedGift still refers to the gift that was just sent, so its image URL
                    // is the one reported to the listener.
                    itemClickListener.onItemClick(videoId, selectedGift.getImg_url());
                    Functions.saveUserData(getActivity(), msonObject.optJSONObject("user_data"));
                    Functions.getUserData(getActivity());
                }
            } else {
                JSONObject msonObject = jsonObject.optJSONObject("msg");
                Toast.makeText(getActivity(), msonObject.optString("response"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id, video id, gift id, coin cost and a Unix timestamp in seconds. The reply
     * goes to parsing_response. A gift must already be selected: the button handler checks this,
     * and the ad path opens only after a selection.
     */
    public void sendGift() {
        // One request at a time: a second tap before the answer would spend the coins twice.
        sendButton.setEnabled(false);
        try {
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                parameters.put("video_id", videoId);
                parameters.put("gift_id", selectedGift.getId());
                parameters.put("gift_point", selectedGift.getCoin());
                // Integer division truncates milliseconds to whole seconds; for example, 12345678
                // ms becomes 12345.
                parameters.put("timestamp", "" + System.currentTimeMillis() / 1000);

            } catch (JSONException e) {
                e.printStackTrace();
            }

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

    /**
     * True from the moment the ad grants a reward until the ad closes. It is reset in onCreateView
     * and in onRewardedAdClosed.
     */
    boolean rewardEarned = false;

    /**
     * Confirmation for free gifts that cannot be dismissed by tapping outside it or pressing back.
     * "Yes" loads and shows the rewarded ad; "No" only closes the dialog.
     */
    public void showAlert() {
        try {
            alertBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
            alertBuilder.setMessage("You need to Watch full video for sending Free Gift").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            createAndLoadRewardedAd();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = alertBuilder.create();
            alert.setTitle("Free Gift");
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class GiftCardRecyclerAdapter extends RecyclerView.Adapter<GiftCardRecyclerAdapter.GiftCardHolder> {

        private List<GiftBean> gifts;
        private Activity activity;

        /**
         * -1 means no row is highlighted.
         */
        int selectedPosition = -1;

        public List<GiftBean> getGifts() {
            return gifts;
        }

        public GiftCardRecyclerAdapter(Activity activity, List<GiftBean> gifts) {
            this.activity = activity;
            this.gifts = gifts;
        }

        @Override
        public GiftCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gift_master, parent, false);
            GiftCardHolder viewHolder = new GiftCardHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull GiftCardHolder holder, int position) {

            holder.txtName.setText("" + gifts.get(position).getName());

            // A coin value of "0" is labelled "Free Gift"; any other value is shown as "<n>
            // Coins".
            if (gifts.get(position).getCoin().equalsIgnoreCase("0")) {
                holder.txtCoin.setText("Free Gift");
            } else {
                holder.txtCoin.setText("" + gifts.get(position).getCoin() + " Coins");
            }

            // Only the row at selectedPosition gets the green background and every other row is
            // set transparent. Without this else branch, a reused view would keep an old
            // highlight.
            if (selectedPosition == position) {
                holder.LinView.setBackgroundResource(R.drawable.d_green_curved_fill);
            } else {
                holder.LinView.setBackgroundColor(Color.TRANSPARENT);
            }

            try {
                Picasso.with(getActivity())
                        .load(gifts.get(position).getImg_url())
                        .into(holder.imgImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tap handler records the position it was bound with and sets both the adapter
            // highlight and the fragment's selectedGift. It then rebinds every row so that the
            // previous highlight is cleared.
            holder.LinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    selectedGift = gifts.get(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was given.
            return gifts != null ? gifts.size() : 0;
        }

        // Provide a reference to the views for each data item
        public class GiftCardHolder extends RecyclerView.ViewHolder {

            public TextView txtName;
            public TextView txtCoin;
            public LinearLayout LinView;
            public ImageView imgImage;

            public GiftCardHolder(View v) {

                super(v);

                imgImage = v.findViewById(R.id.imgImage);
                txtName = v.findViewById(R.id.txtName);
                txtCoin = v.findViewById(R.id.txtCoin);
                LinView = v.findViewById(R.id.LinView);
            }
        }
    }
}
