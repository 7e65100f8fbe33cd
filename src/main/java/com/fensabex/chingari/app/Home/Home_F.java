/*
 * Shows the video feed as a vertical list that snaps one row per page, reloading it from the
 * server whenever the fragment resumes. Parse_data refills data_list in place and refreshes the
 * adapter, and Set_Adapter routes each row click by the tapped view's id to profile, like,
 * comment, gift or the full-screen player. Comment and profile screens are added over the main
 * menu through the parent fragment's child manager. The comment screen reports its new count back
 * through onDataSent, which writes it into the row saved in currentPosition when the screen
 * opened. Api_url picks the endpoint, and overriding it changes which list this flow loads.
 */
package com.fensabex.chingari.app.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Accounts.Login_A;
import com.fensabex.chingari.app.Comments.Comment_F;
import com.fensabex.chingari.app.Main_Menu.MainMenuActivity;
import com.fensabex.chingari.app.Main_Menu.MainMenuFragment;
import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.Profile.Profile_F;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.API_CallBack;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Fragment_Data_Send;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.WatchVideos.WatchVideos_F;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: the video feed, one full page a row. Rows open the player; their buttons like,
 * comment, send gifts or open the uploader's profile.
 */
public class Home_F extends RootFragment implements Fragment_Data_Send {

    protected Context context;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled but never reassigned.
     */
    protected ArrayList<Home_Get_Set> data_list = new ArrayList<>();
    ProgressBar p_bar;
    ImageView giftImage;
    /**
     * Row whose comment screen is open; onDataSent writes the new count into this row.
     */
    int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();

        p_bar = view.findViewById(R.id.p_bar);
        giftImage = view.findViewById(R.id.img_image);
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // PagerSnapHelper makes each fling settle on a single row, which gives the
        // one-video-per-page feed.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        Set_Adapter();
        return view;
    }

    /**
     * Loads the feed each time it shows, so coming back from the player reflects a delete there.
     */
    @Override
    public void onResume() {
        super.onResume();
        Call_Api_For_get_Allvideos();
    }

    public void Set_Adapter() {
        adapter = new Home_Adapter(context, data_list, new Home_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Home_Get_Set item, View view) {
                // Clicks are told apart by the id of the tapped view; any other view, such as the
                // row itself, opens the player at that position.
                switch (view.getId()) {
                    case R.id.user_pic:
                        Open_Profile(item);
                        break;
                    case R.id.like_layout:
                        Like_Video(pos, item);
                        break;
                    case R.id.comment_layout:
                        Open_Comment(pos, item);
                        break;
                    case R.id.gift_layout:
                        Open_Gift(item);
                        break;
                    default:
                        Open_Watch_Video(pos);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public String Api_url() {
        return Variables.showAllVideos;
    }

    public void Call_Api_For_get_Allvideos() {
        JSONObject parameters = new JSONObject();
        try {
            // A user with no saved id is sent as "0".
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("token", MainMenuActivity.token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api_String(context, Api_url(), parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
            }
        });
    }

    public void Parse_data(String resp) {
        // The progress bar is hidden before parsing, so it goes away even when the reply has
        // another code or is not JSON.
        p_bar.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(resp);
            if (object.optString("code").equals("200")) {
                data_list.clear();
                // Parse_videos builds the whole list before addAll, so a JSONException on any item
                // means none of them are added.
                data_list.addAll(Parse_videos(context, object.getJSONArray("msg")));
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a list of videos as WatchVideos_F.Parse_data reads it.
     */
    public static ArrayList<Home_Get_Set> Parse_videos(Context context, JSONArray msgArray) throws JSONException {
        ArrayList<Home_Get_Set> list = new ArrayList<>();
        for (int i = 0; i < msgArray.length(); i++) {
            JSONObject jsonObject = msgArray.getJSONObject(i);
            Home_Get_Set item = new Home_Get_Set();
            item.fb_id = jsonObject.optString("fb_id");

            JSONObject userinfo = jsonObject.getJSONObject("user_info");
            // Missing names fall back to the app name and "User", and a missing picture to the
            // text "null", so each row has something to show.
            item.first_name = userinfo.optString("first_name", context.getResources().getString(R.string.app_name));
            item.last_name = userinfo.optString("last_name", "User");
            item.profile_pic = userinfo.optString("profile_pic", "null");

            // user_info, sound and count are required: getJSONObject throws if any of them is
            // missing, and that fails the whole list.
            JSONObject sound = jsonObject.getJSONObject("sound");
            item.sound_id = sound.optString("id");
            item.sound_name = sound.optString("sound_name");
            item.sound_pic = sound.optString("thum");

            JSONObject count = jsonObject.getJSONObject("count");
            item.like_count = count.optString("like_count");
            item.video_comment_count = count.optString("video_comment_count");
            item.views = count.optString("view");

            item.video_id = jsonObject.optString("id");
            item.liked = jsonObject.optString("liked");
            // The video and thumbnail paths are joined to aws_clode_url, so "v/1.mp4" becomes
            // aws_clode_url followed by "v/1.mp4".
            item.video_url = Variables.aws_clode_url + jsonObject.optString("video");
            item.video_description = jsonObject.optString("description");
            item.thum = Variables.aws_clode_url + jsonObject.optString("thum");
            item.created_date = jsonObject.optString("created");
            list.add(item);
        }
        return list;
    }

    public void Open_Watch_Video(int pos) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        // The player gets the whole list and the tapped position, so it can page through the same
        // videos starting at pos.
        intent.putExtra("arraylist", data_list);
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    /**
     * Opens a screen over the tabs; back closes it first.
     */
    public void Open_Over(Fragment fragment) {
        // The screen is added over the MainMenuFragment container, not swapped in, so the feed
        // stays underneath. The four animations cover entering, leaving, and both again when back
        // pops the screen.
        getParentFragment().getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom)
                .add(R.id.MainMenuFragment, fragment).addToBackStack(null).commit();
    }

    public void Open_Profile(Home_Get_Set item) {
        // Tapping one's own picture selects the fifth tab (index 4) instead of opening another
        // copy of the profile.
        if (Variables.sharedPreferences.getString(Variables.u_id, "0").equals(item.fb_id)) {
            MainMenuFragment.tabLayout.getTabAt(4).select();
        } else {
            Fragment fragment = new Profile_F(null);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", item.fb_id);
            bundle.putString("user_name", item.first_name + " " + item.last_name);
            bundle.putString("user_pic", item.profile_pic);
            fragment.setArguments(bundle);
            Open_Over(fragment);
        }
    }

    public void Open_Comment(int pos, Home_Get_Set item) {
        currentPosition = pos;
        // video_comment_count must be a whole-number string, since Integer.parseInt throws on
        // anything else, such as an empty count.
        Fragment fragment = new Comment_F(Integer.parseInt(item.video_comment_count), this);
        Bundle bundle = new Bundle();
        bundle.putString("video_id", item.video_id);
        bundle.putString("user_id", item.fb_id);
        fragment.setArguments(bundle);
        Open_Over(fragment);
    }

    @Override
    public void onDataSent(String count) {
        // Writes to currentPosition and not to a passed index, so it relies on Open_Comment having
        // set that field for the row whose comments are open.
        data_list.get(currentPosition).video_comment_count = count;
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the like on screen at once, as WatchVideos_F.Like_Video does, and tells the server.
     */
    public void Like_Video(int pos, Home_Get_Set item) {
        if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
            Toast.makeText(context, "Please Login.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, Login_A.class));
            return;
        }
        // Any liked value other than "1" counts as not liked, so the tap likes it: like_count "7"
        // with liked "0" becomes "8" and "1", and a second tap gives "7" and "0".
        boolean toLike = !item.liked.equals("1");
        item.like_count = (Integer.parseInt(item.like_count) + (toLike ? 1 : -1)) + "";
        item.liked = toLike ? "1" : "0";
        adapter.notifyItemChanged(pos);

        // The server is sent the new state. Every callback is empty, so the toggle shown on screen
        // stays whatever the call returns.
        Functions.Call_Api_For_like_video(getActivity(), item.video_id, item.liked, new API_CallBack() {
            @Override
            public void ArrayData(ArrayList arrayList) {
            }

            @Override
            public void OnSuccess(String responce) {
            }

            @Override
            public void OnFail(String responce) {
            }
        });
    }

    public void Open_Gift(Home_Get_Set item) {
        // A non-empty stored gift_master value picks the sheet that reports the chosen gift back
        // for the overlay; with none stored, MyGiftDialogFragment opens for the video.
        if (!Variables.sharedPreferences.getString("gift_master", "").equals("")) {
            BottomSheetFragment.newInstance(item.video_id, new BottomSheetFragment.OnItemClickListenerGift() {
                @Override
                public void onItemClick(String videoID, String giftUrl) {
                    Show_gift(giftUrl);
                }
            }).show(getChildFragmentManager(), "gift");
        } else {
            MyGiftDialogFragment.newInstance(item.video_id).show(getChildFragmentManager(), "gift");
        }
    }

    /**
     * Shows the sent gift over the feed and fades it out.
     */
    public void Show_gift(String giftUrl) {
        giftImage.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context).load(giftUrl).placeholder(R.drawable.image_placeholder).into(giftImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is made visible first and hidden only when the fade-out ends, so it goes away
        // instead of snapping back after the animation.
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        giftImage.startAnimation(fadeOut);
    }
}
