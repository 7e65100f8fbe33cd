/*
 * Shows a user's liked videos in a three-column grid, fetched page by page from the liked-video
 * endpoint. onCreateView builds the grid and an adapter over videoList, then starts a fresh load.
 * setUserVisibleHint repeats that load each time the page becomes visible. Once the last row is on
 * screen, the scroll listener asks for the next page with start_from set to myvideo_count;
 * isLoading and lastPageReached hold it back. Parse_data replaces the list with the first page,
 * Parse_data_second appends later pages, and tapping a cell opens the watch screen with the whole
 * list and the tapped position.
 */
package com.fensabex.chingari.app.Profile.Liked_Videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.Profile.MyVideos_Adapter;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Liked_Video_F extends Fragment {
    View rootView;
    Context context;
    public static RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    MyVideos_Adapter adapter;
    ArrayList<Home_Get_Set> videoList;
    RelativeLayout noDataLayout;
    /**
     * Number of videos loaded so far, sent as start_from for the next page; a fresh load resets it
     * to 0.
     */
    public int myvideo_count = 0;
    /**
     * Set once a later page comes back short or empty, which stops scroll-triggered requests until
     * a fresh load clears it.
     */
    boolean lastPageReached = false;
    /**
     * Sent as fb_id with every request; the no-argument constructor leaves it null.
     */
    String userFbId;


    @SuppressLint("ValidFragment")
    public Liked_Video_F(String userFbId){
        this.userFbId = userFbId;
}
    /**
     * The framework uses this no-argument constructor when it recreates the fragment, and in that
     * case userFbId stays null.
     */
    public Liked_Video_F() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_likedvideo, container, false);
        context = getContext();



        recyclerView = rootView.findViewById(R.id.recylerview);
        // Three columns, so each row holds up to three videos.
        layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        videoList = new ArrayList<>();
        // The adapter shares this same list instance, so the parse methods change it in place and
        // then call notifyDataSetChanged instead of handing over a new list.
        adapter = new MyVideos_Adapter(context, videoList, new MyVideos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Home_Get_Set item, View view) {
                OpenWatchVideo(position);
            }
        });
        recyclerView.setAdapter(adapter);

        noDataLayout = rootView.findViewById(R.id.no_data_layout);

        Call_Api_For_get_Allvideos();

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static list would otherwise keep the finished screen reachable.
        recyclerView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until onCreateView runs, so visibility changes that arrive before the
        // view exists are ignored, and the first load comes from onCreateView instead.
        if (rootView != null) {
            if (isVisibleToUser) {
                Call_Api_For_get_Allvideos();
            }
        }
    }



    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !lastPageReached) {
                // Paging only starts once at least 19 videos are loaded, the page length that
                // Parse_data_second also checks against.
                if (myvideo_count >= 19 ) {
                    // With 20 videos loaded, 12 cells visible and the first visible at position 8,
                    // 12 + 8 = 20 reaches the total of 20, so the next page is requested from
                    // start_from 20.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0
                            && totalItemCount >= myvideo_count) {
                        Call_Api_For_get_Allvideos_second();
                    }
                }
            }



        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);


        }
    };

    /**
     * Set when a request starts and cleared in its callback, so repeated scroll events don't send
     * a second page request while one is in flight.
     */
    Boolean isLoading = false;

    /**
     * Fetches the first page and hands it to Parse_data, which replaces whatever the list held.
     */
    private void  Call_Api_For_get_Allvideos() {
        isLoading = true;
        // Resetting the offset makes this a fresh load from the first video, and Parse_data then
        // replaces the list, whose later pages can then be fetched again.
        myvideo_count = 0;
        lastPageReached = false;
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", userFbId);
            parameters.put("start_from", myvideo_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // isLoading is cleared before parsing, so a failed parse does not block later requests.
        ApiRequest.Call_Api_String(context, Variables.my_liked_video, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                isLoading = false;
                Parse_data(resp);
            }
        });

    }


    /**
     * Fetches the page after those already loaded and appends it through Parse_data_second; unlike
     * the first load, it changes neither the offset nor lastPageReached.
     */
    private void Call_Api_For_get_Allvideos_second() {
        isLoading = true;
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", userFbId);
            parameters.put("start_from", myvideo_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api_String(context, Variables.my_liked_video, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                isLoading = false;
                Parse_data_second(resp);
            }
        });

    }


    /**
     * Sends the entire loaded list, not just the tapped item, together with its index in that
     * list.
     */
    private void OpenWatchVideo(int pos) {
        Intent myIntent = new Intent(getActivity(), WatchVideos_F.class);
        myIntent.putExtra("arraylist", videoList);
        myIntent.putExtra("position", pos);
        startActivity(myIntent);
    }


    public void Parse_data(String resp) {
        // Cleared before parsing so a reload replaces rather than appends. A non-200 or unparsable
        // response leaves the list empty, and the adapter is told either way.
        videoList.clear();
        adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String code = jsonObject.optString("code");
            // Any other code shows the server's msg as a toast and leaves the list cleared.
            if (code.equals("200")) {
                JSONArray msgArray = jsonObject.getJSONArray("msg");
                // Only the first element of msg is read; it carries user_info and the user_videos
                // array.
                JSONObject jsonObject2 = msgArray.getJSONObject(0);
                JSONObject userinfo = jsonObject2.optJSONObject("user_info");
                JSONArray user_videos = jsonObject2.getJSONArray("user_videos");
                // An array that prints as [0] is treated as having no videos and shows the
                // empty-state layout instead of items.
                if (!user_videos.toString().equals("[0]")) {
                    noDataLayout.setVisibility(View.GONE);
                    for (int i = 0; i < user_videos.length(); i++) {
                        JSONObject object = user_videos.optJSONObject(i);

                        Home_Get_Set item = new Home_Get_Set();
                        item.fb_id = object.optString("fb_id");
                        // Name and picture come from the single user_info object, so every item in
                        // the response gets the same values.
                        item.first_name = userinfo.optString("first_name");
                        item.last_name = userinfo.optString("last_name");
                        item.profile_pic =  userinfo.optString("profile_pic");


                        JSONObject count = object.optJSONObject("count");
                        item.like_count = count.optString("like_count");
                        item.video_comment_count = count.optString("video_comment_count");
                        item.views = count.optString("view");
                        JSONObject sound = object.optJSONObject("sound");
                        item.sound_id = sound.optString("id");
                        item.sound_name = sound.optString("sound_name");
                        item.sound_pic =  sound.optString("thum");
                        item.video_id = object.optString("id");
                        item.liked = object.optString("liked");
                        // The gif, video and thumbnail values are each appended to
                        // Variables.aws_clode_url to form the stored addresses.
                        item.gif = Variables.aws_clode_url + object.optString("gif");
                        item.video_url = Variables.aws_clode_url + object.optString("video");
                        item.thum = Variables.aws_clode_url + object.optString("thum");
                        item.created_date = object.optString("created");
                        item.video_description = object.optString("description");
                        videoList.add(item);
                    }
                    // Sets the offset for the next page: for example, 20 parsed videos give
                    // start_from 20.
                    myvideo_count = videoList.size();
                }else{
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            } else {
                String msg = jsonObject.optString("msg");
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses fields the same way as Parse_data but appends to videoList without clearing it, so
     * earlier pages stay in place.
     */
    public void Parse_data_second(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String code = jsonObject.optString("code");
            if (code.equals("200")) {
                JSONArray msgArray = jsonObject.getJSONArray("msg");
                JSONObject jsonObject2 = msgArray.getJSONObject(0);
                JSONObject userinfo = jsonObject2.optJSONObject("user_info");
                JSONArray user_videos = jsonObject2.getJSONArray("user_videos");
                if (!user_videos.toString().equals("[0]")) {
                    noDataLayout.setVisibility(View.GONE);
                    for (int i = 0; i < user_videos.length(); i++) {
                        JSONObject object = user_videos.optJSONObject(i);

                        Home_Get_Set item = new Home_Get_Set();

                        item.fb_id = object.optString("fb_id");
                        item.first_name = userinfo.optString("first_name");
                        item.last_name = userinfo.optString("last_name");
                        item.profile_pic =  userinfo.optString("profile_pic");


                        JSONObject count = object.optJSONObject("count");
                        item.like_count = count.optString("like_count");
                        item.video_comment_count = count.optString("video_comment_count");
                        item.views = count.optString("view");
                        JSONObject sound = object.optJSONObject("sound");
                        item.sound_id = sound.optString("id");
                        item.sound_name = sound.optString("sound_name");
                        item.sound_pic =  sound.optString("thum");
                        item.video_id = object.optString("id");
                        item.liked = object.optString("liked");
                        item.gif = Variables.aws_clode_url + object.optString("gif");
                        item.video_url = Variables.aws_clode_url + object.optString("video");
                        item.thum = Variables.aws_clode_url + object.optString("thum");
                        item.created_date = object.optString("created");
                        item.video_description = object.optString("description");
                        videoList.add(item);


                    }
                    myvideo_count = videoList.size();

                    // A short page ends paging: for example, 20 already loaded plus 7 new gives a
                    // count of 27, and since 7 < 19, lastPageReached becomes true.
                    if (user_videos.length() < 19) {
                        lastPageReached = true;
                    }
                } else {
                    // The no-videos marker after a full page: there is no further page.
                    lastPageReached = true;
                    // The empty-state layout appears only if nothing was loaded before, so earlier
                    // pages stay visible.
                    if (videoList.isEmpty()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                String msg = jsonObject.optString("msg");
                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {

            // A JSONException can only come from the lookups before the loop, so the list stays as
            // it was; unlike the first load, no toast is shown.
            e.printStackTrace();
        }

    }

}
