/*
 * Binds video entries from a shared list into rows that each fill the whole RecyclerView, one
 * video per page. The rows show the poster's name, the sound, the description, the like state and
 * counts, and the poster's picture. Four controls per row share one click listener, which passes
 * the current position, the entry and the tapped view to the owner; the owner tells the controls
 * apart by view id. getItemId maps each entry to its numeric video id.
 */
package com.fensabex.chingari.app.WatchVideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-page rows of the player screen. Ids are the video ids, so a reloaded entry is bound into
 * the same row and its player view keeps its player.
 */
public class Watch_Videos_Adapter extends RecyclerView.Adapter<Watch_Videos_Adapter.CustomViewHolder> {

    private ArrayList<Home_Get_Set> dataList;
    public Context context;
    private OnItemClickListener listener;

    public Watch_Videos_Adapter(Context context, ArrayList<Home_Get_Set> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Home_Get_Set item, View view);
    }

    /**
     * The id is parsed from video_id; for example "13" gives 13. A null or non-numeric id makes
     * this fall back to the row position, so "abc" at position 2 gives 2.
     */
    @Override
    public long getItemId(int position) {
        try {
            return Long.parseLong(dataList.get(position).video_id);
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, parent, false);
        // The inflated params are replaced with MATCH_PARENT in both directions, so each row is as
        // tall as the list and shows as a full page.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final Home_Get_Set item = dataList.get(position);

        holder.username.setText(item.first_name + " " + item.last_name);
        // An empty sound name, or the literal text "null", counts as missing. In that case the
        // poster's name is used instead: first name "Ana" and last name "Ray" give "original sound
        // - Ana Ray".
        if (item.sound_name == null || item.sound_name.equals("") || item.sound_name.equals("null")) {
            holder.soundName.setText("original sound - " + item.first_name + " " + item.last_name);
        } else {
            holder.soundName.setText(item.sound_name);
        }
        holder.descText.setText(item.video_description);
        // Only the exact string "1" shows the filled heart; a null value shows the empty one.
        holder.likeImage.setImageResource("1".equals(item.liked) ? R.drawable.ic_like_fill : R.drawable.ic_like);
        holder.likeText.setText(item.like_count);
        holder.commentText.setText(item.video_comment_count);

        try {
            // The picture is scaled and cropped to 100×100 pixels, with the placeholder shown
            // while it loads.
            Picasso.with(context).load(item.profile_pic).placeholder(R.drawable.profile_image_placeholder)
                    .resize(100, 100).centerCrop().into(holder.userPic);
        } catch (Exception e) {
            // If load throws, for example on a value Picasso rejects, the placeholder is set
            // directly instead.
            holder.userPic.setImageResource(R.drawable.profile_image_placeholder);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so a
                // row that moved since binding reports its current index.
                listener.onItemClick(holder.getAdapterPosition(), dataList.get(holder.getAdapterPosition()), v);
            }
        };
        holder.userPic.setOnClickListener(clickListener);
        holder.likeLayout.setOnClickListener(clickListener);
        holder.commentLayout.setOnClickListener(clickListener);
        holder.sharedLayout.setOnClickListener(clickListener);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView username, soundName, descText, likeText, commentText;
        ImageView userPic, likeImage;
        View likeLayout, commentLayout, sharedLayout;

        public CustomViewHolder(View view) {
            super(view);
            username = view.findViewById(R.id.username);
            soundName = view.findViewById(R.id.sound_name);
            descText = view.findViewById(R.id.desc_txt);
            likeText = view.findViewById(R.id.like_txt);
            commentText = view.findViewById(R.id.comment_txt);
            userPic = view.findViewById(R.id.user_pic);
            likeImage = view.findViewById(R.id.like_image);
            likeLayout = view.findViewById(R.id.like_layout);
            commentLayout = view.findViewById(R.id.comment_layout);
            sharedLayout = view.findViewById(R.id.shared_layout);
            // The gift control is hidden on every row this adapter creates.
            view.findViewById(R.id.gift_layout).setVisibility(View.GONE);
        }
    }
}
