/*
 * Loads the logged-in user's inbox from the server when the view is created and lists each
 * conversation. The reply's msg array is kept as raw JSONObjects in inbox_list, and the adapter
 * reads name, msg, timestamp and pic from them at bind time, with no model class in between. A
 * reply with a code other than 200 shows the server's msg as a toast and leaves the list as it
 * was.
 */
package com.fensabex.chingari.app.Inbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's conversations: the other user's name and picture, the last message and
 * its time.
 */
public class Inbox_F extends RootFragment {

    Context context;
    /**
     * Raw reply objects; a missing key shows as an empty string because the adapter reads every
     * field with optString.
     */
    ArrayList<JSONObject> inbox_list = new ArrayList<>();
    Inbox_Adapter adapter;
    View noDataLayout;

    public Inbox_F() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        context = getContext();

        noDataLayout = view.findViewById(R.id.no_data_layout);
        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Inbox_Adapter();
        recyclerView.setAdapter(adapter);

        Call_Api_For_get_Inbox();
        return view;
    }

    public void Call_Api_For_get_Inbox() {
        JSONObject parameters = new JSONObject();
        try {
            // Sends the saved user id, or "0" when none is saved.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api_String(context, Variables.get_inbox, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Parse_data(resp);
            }
        });
    }

    public void Parse_data(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            if (object.optString("code").equals("200")) {
                // The list is cleared only after a 200 reply, so a reply with another code keeps
                // the old rows on screen.
                inbox_list.clear();
                JSONArray msgArray = object.getJSONArray("msg");
                for (int i = 0; i < msgArray.length(); i++) {
                    inbox_list.add(msgArray.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                // The empty-state view is set only on a 200 reply: it is shown for "msg":[] and
                // hidden when there is at least one conversation.
                noDataLayout.setVisibility(inbox_list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                Toast.makeText(context, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class Inbox_Adapter extends RecyclerView.Adapter<Inbox_Adapter.CustomViewHolder> {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inbox, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            JSONObject item = inbox_list.get(position);
            holder.username.setText(item.optString("name"));
            holder.message.setText(item.optString("msg"));
            // The timestamp is shown as the server sends it, without formatting.
            holder.date.setText(item.optString("timestamp"));
            try {
                // Pictures load at 100x100, center-cropped. The placeholder shows while loading,
                // and it is also set when building the request throws.
                Picasso.with(context).load(item.optString("pic")).placeholder(R.drawable.profile_image_placeholder)
                        .resize(100, 100).centerCrop().into(holder.userPic);
            } catch (Exception e) {
                holder.userPic.setImageResource(R.drawable.profile_image_placeholder);
            }
        }

        @Override
        public int getItemCount() {
            return inbox_list.size();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView username, message, date;
            ImageView userPic;

            CustomViewHolder(View view) {
                super(view);
                username = view.findViewById(R.id.username);
                message = view.findViewById(R.id.message);
                date = view.findViewById(R.id.txtDate);
                userPic = view.findViewById(R.id.user_pic);
            }
        }
    }
}
