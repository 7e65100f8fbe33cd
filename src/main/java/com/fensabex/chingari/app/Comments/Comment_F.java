/*
 * Shows a video's comments in a list and lets a logged-in user post one. onCreateView reads
 * video_id from the arguments, wires the list and buttons, and asks the server for the comments.
 * Both the fetch and a send end in Show_comments, which refills data_list and toggles the
 * empty-state view. After a send, the size of the returned list becomes the new count and goes to
 * the listener, so the caller can update its own counter.
 */
package com.fensabex.chingari.app.Comments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.API_CallBack;
import com.fensabex.chingari.app.SimpleClasses.ApiRequest;
import com.fensabex.chingari.app.SimpleClasses.Callback;
import com.fensabex.chingari.app.SimpleClasses.Fragment_Data_Send;
import com.fensabex.chingari.app.SimpleClasses.Functions;
import com.fensabex.chingari.app.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video's comments, newest first, with a field to add one. The new count goes to the
 * Fragment_Data_Send given to the constructor.
 */
public class Comment_F extends RootFragment {

    Context context;
    /**
     * Starts as the caller's count and is replaced by the list size after each successful send.
     */
    int comment_count;
    Fragment_Data_Send fragment_data_send;
    String video_id, user_id;

    /**
     * Backing list of the adapter; Show_comments clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    ArrayList<Comment_Get_Set> data_list = new ArrayList<>();
    Comments_Adapter adapter;
    View noDataLayout;
    EditText messageEdit;

    /**
     * The empty constructor leaves fragment_data_send null, so a send from such an instance
     * reports no count.
     */
    public Comment_F() {
    }

    public Comment_F(int count, Fragment_Data_Send fragment_data_send) {
        this.comment_count = count;
        this.fragment_data_send = fragment_data_send;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        context = getContext();

        // getArguments() is read without a null check, so a Bundle with video_id must be set
        // before the view is created.
        video_id = getArguments().getString("video_id");
        user_id = getArguments().getString("user_id");

        noDataLayout = view.findViewById(R.id.no_data_layout);
        messageEdit = view.findViewById(R.id.message_edit);

        RecyclerView recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Comments_Adapter();
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Send_Comments();
            }
        });

        // Each view creation starts a fresh fetch, and the list stays empty until the reply
        // arrives.
        Call_Api_For_get_Comment();
        return view;
    }

    public void Call_Api_For_get_Comment() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("video_id", video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api_String(context, Variables.showVideoComments, parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                // Parse_comments gives an empty list on any failure, so a bad reply shows the
                // no-data layout and no error.
                Show_comments(Parse_comments(resp));
            }
        });
    }

    public void Send_Comments() {
        // The message is sent untrimmed; trimming is used only to reject blank input, which
        // returns without a toast.
        String message = messageEdit.getText().toString();
        if (TextUtils.isEmpty(message.trim()))
            return;
        // A user who is not logged in gets a toast, and no request is made.
        if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
            Toast.makeText(context, "Please Login into app", Toast.LENGTH_SHORT).show();
            return;
        }

        Functions.Call_Api_For_Send_Comment(getActivity(), video_id, message, new API_CallBack() {
            @Override
            public void ArrayData(ArrayList arrayList) {
                // The field is cleared only on success, so after a failed send the typed text
                // stays for another try.
                messageEdit.setText(null);
                Show_comments(arrayList);
                // The count is the size of the list the server returned: 4 comments after the send
                // give "4", whatever the old count was.
                comment_count = arrayList.size();
                if (fragment_data_send != null) {
                    fragment_data_send.onDataSent(comment_count + "");
                }
            }

            @Override
            public void OnSuccess(String responce) {
            }

            @Override
            public void OnFail(String responce) {
                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void Show_comments(ArrayList<Comment_Get_Set> comments) {
        data_list.clear();
        data_list.addAll(comments);
        adapter.notifyDataSetChanged();
        noDataLayout.setVisibility(data_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads {"code":"200","msg":[comments]}; anything else gives an empty list.
     */
    public static ArrayList<Comment_Get_Set> Parse_comments(String resp) {
        ArrayList<Comment_Get_Set> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(resp);
            // Only code "200" reads msg, and other codes give the empty list. An exception on an
            // item, such as one without user_info, ends the loop, so the items parsed before it
            // are kept and the rest are dropped.
            if (object.optString("code").equals("200")) {
                JSONArray msgArray = object.getJSONArray("msg");
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject itemObject = msgArray.getJSONObject(i);
                    JSONObject userinfo = itemObject.getJSONObject("user_info");
                    Comment_Get_Set item = new Comment_Get_Set();
                    item.comments = itemObject.optString("comments");
                    item.first_name = userinfo.optString("first_name");
                    item.last_name = userinfo.optString("last_name");
                    item.profile_pic = userinfo.optString("profile_pic");
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    class Comments_Adapter extends RecyclerView.Adapter<Comments_Adapter.CustomViewHolder> {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            Comment_Get_Set item = data_list.get(position);
            holder.username.setText(item.first_name + " " + item.last_name);
            holder.message.setText(item.comments);
            try {
                // Pictures are resized to 100x100 and center-cropped, with the placeholder while
                // loading; if building the request throws, the catch sets the placeholder
                // directly.
                Picasso.with(context).load(item.profile_pic).placeholder(R.drawable.profile_image_placeholder)
                        .resize(100, 100).centerCrop().into(holder.userPic);
            } catch (Exception e) {
                holder.userPic.setImageResource(R.drawable.profile_image_placeholder);
            }
        }

        @Override
        public int getItemCount() {
            return data_list.size();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView username, message;
            ImageView userPic;

            CustomViewHolder(View view) {
                super(view);
                username = view.findViewById(R.id.username);
                message = view.findViewById(R.id.message);
                userPic = view.findViewById(R.id.user_pic);
            }
        }
    }
}
