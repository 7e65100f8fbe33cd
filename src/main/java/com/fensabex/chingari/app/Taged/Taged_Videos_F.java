/*
 * Shows a three-column grid of videos fetched from a search endpoint, where Title, Api_url and
 * Put_parameters pick the header, the URL and the extra request field, and SongThemeVideos_F
 * overrides them for sounds. onCreateView builds the grid over data_list and starts
 * Call_Api_For_get_Videos. That call posts fb_id plus the extra field, and Parse_data refills
 * data_list in place. Because the adapter holds that same list, notifyDataSetChanged is enough to
 * redraw it. A tapped cell starts WatchVideos_F with the whole list and its index.
 */
package com.fensabex.chingari.app.Taged;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Home.Home_F;
import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.Profile.MyVideos_Adapter;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.fensabex.chingari.app.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos whose description holds #tag (argument "tag"), three a row; a tap opens the player
 * at that video.
 */
public class Taged_Videos_F extends RootFragment {

    Context context;
    /**
     * The adapter and the player intent both hold this list object, so it is only cleared and
     * refilled, never reassigned.
     */
    ArrayList<Home_Get_Set> data_list = new ArrayList<>();
    MyVideos_Adapter adapter;
    View noDataLayout;

    public Taged_Videos_F() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taged_videos, container, false);
        context = getContext();

        ((TextView) view.findViewById(R.id.txtHeader)).setText(Title());
        noDataLayout = view.findViewById(R.id.no_data_layout);
        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recylerview);
        // The second argument is the column count: three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new MyVideos_Adapter(context, data_list, new MyVideos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Home_Get_Set item, View v) {
                Intent intent = new Intent(getActivity(), WatchVideos_F.class);
                // The player gets the full list and the tapped index, not just the tapped item.
                intent.putExtra("arraylist", data_list);
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        // The request runs each time the view is created, so coming back to a rebuilt view reloads
        // the list.
        Call_Api_For_get_Videos();
        return view;
    }

    /**
     * The arguments must carry "tag"; without it the header reads "#null".
     */
    public String Title() {
        return "#" + getArguments().getString("tag");
    }

    public String Api_url() {
        return Variables.searchByHashTag;
    }

    public void Put_parameters(JSONObject parameters) throws JSONException {
        parameters.put("tag", getArguments().getString("tag"));
    }

    public void Call_Api_For_get_Videos() {
        JSONObject parameters = new JSONObject();
        try {
            // With no stored user id, "0" is sent as fb_id.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            // The subclass fields are added after fb_id, so a subclass that puts "fb_id" would
            // replace it.
            Put_parameters(parameters);
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent with whatever fields were
            // already added.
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
        try {
            JSONObject object = new JSONObject(resp);
            // The code is compared as text, so a reply of {"code":"200"} and one of {"code":200}
            // both pass. Any other code toasts "msg" and leaves the current list as it was.
            if (object.optString("code").equals("200")) {
                data_list.clear();
                data_list.addAll(Home_F.Parse_videos(context, object.getJSONArray("msg")));
                adapter.notifyDataSetChanged();
                // The empty-state layout appears only after a successful reply with no videos, not
                // while loading or after an error.
                noDataLayout.setVisibility(data_list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                Toast.makeText(context, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or that has no "msg" array, leaves the grid
            // unchanged and shows nothing to the user.
            e.printStackTrace();
        }
    }
}
