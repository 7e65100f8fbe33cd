/*
 * Adapter for the home video feed. Each item fills the whole RecyclerView and shows the poster's
 * name and avatar, the sound name and image, the description, the like state, and the like and
 * comment counts. Every tappable part of a row reports to the single OnItemClickListener with the
 * position, the item and the tapped View, so the receiver tells actions apart by that view.
 * Binding also writes to the item's sound_pic field, so later binds see the changed value.
 */
package com.fensabex.chingari.app.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_Adapter extends RecyclerView.Adapter<Home_Adapter.CustomViewHolder> {

    private ArrayList<Home_Get_Set> dataList;
    public Context context;

    private OnItemClickListener listener;

    public Home_Adapter(Context context, ArrayList<Home_Get_Set> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int i) {
        final Home_Get_Set holder_get_set = dataList.get(i);
        // Keeps this holder out of the recycled pool, so later positions get newly created holders
        // instead of reusing this one.
        holder.setIsRecyclable(false);
        // Any exception during binding is swallowed by the empty catch at the end, which leaves
        // the rest of that row's fields unset.
        try {
            holder.bind(i, holder_get_set, listener);
            holder.usernameText.setText(holder_get_set.first_name + " " + holder_get_set.last_name);
            // A sound name counts as missing when it is null, empty or the literal text "null". In
            // that case the label becomes "original sound - First Last".
            if (holder_get_set.sound_name == null || holder_get_set.sound_name.equals("") || holder_get_set.sound_name.equals("null")) {
                holder.soundNameText.setText("original sound - " + holder_get_set.first_name + " " + holder_get_set.last_name);
            } else {
                holder.soundNameText.setText(holder_get_set.sound_name);
            }
            // Selecting a TextView is what starts marquee scrolling when its layout uses marquee
            // ellipsizing.
            holder.soundNameText.setSelected(true);
            holder.descriptionText.setText(holder_get_set.video_description);


            try {
                // The avatar is loaded at 100x100 and center-cropped. If building the request
                // throws, the placeholder is set directly.
                Picasso.with(context)
                        .load(holder_get_set.profile_pic)
                        .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                        .resize(100, 100)
                        .centerCrop()
                        .into(holder.userPic);

            } catch (Exception e) {
                e.printStackTrace();
                holder.userPic.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_image_placeholder));

            }

            // Changes the item itself. With no sound name, sound_pic becomes the poster's avatar.
            // With a sound name but an empty picture, sound_pic becomes the non-empty text "Null",
            // because Picasso rejects an empty path by throwing.
            if (holder_get_set.sound_name == null || holder_get_set.sound_name.equals("") || holder_get_set.sound_name.equals("null")) {
                holder_get_set.sound_pic = holder_get_set.profile_pic;
            } else {
                if (holder_get_set.sound_pic.equals("")) {
                    holder_get_set.sound_pic = "Null";
                }
            }
            try {
                Picasso.with(context)
                        .load(holder_get_set.sound_pic)
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                        .resize(100, 100)
                        .into(holder.soundImage);

            } catch (Exception e) {
                e.printStackTrace();
                holder.soundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_round_music));
            }

            // Only the value "1" shows the filled heart; any other value shows the outline.
            if (holder_get_set.liked.equals("1")) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));
            }

            // The counts are server strings and are shown unformatted.
            holder.likeCountText.setText(holder_get_set.like_count);
            holder.commentCountText.setText(holder_get_set.video_comment_count);


        } catch (Exception e) {
        }
    }

    @Override
    public Home_Adapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent and then given MATCH_PARENT in both directions, so each post
        // fills the whole RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        Home_Adapter.CustomViewHolder gvh = new Home_Adapter.CustomViewHolder(v);
        return gvh;
    }

    /**
     * Receives the position, the item and the tapped View, so one handler can tell a like tap from
     * a comment or share tap by the view's id.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, Home_Get_Set item, View view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView usernameText;
        ImageView userPic;
        TextView soundNameText;
        ImageView soundImage;
        ImageView addFollowImage;
        LinearLayout likeLayout;
        LinearLayout giftLayout;
        ImageView likeImage;
        TextView likeCountText;
        TextView descriptionText;
        LinearLayout commentLayout;
        TextView commentCountText;
        LinearLayout sharedLayout;


        public CustomViewHolder(View v) {
            super(v);
            usernameText = v.findViewById(R.id.username);
            userPic = v.findViewById(R.id.user_pic);
            soundNameText = v.findViewById(R.id.sound_name);
            soundImage = v.findViewById(R.id.sound_image);
            addFollowImage = v.findViewById(R.id.imgAddFollow);
            likeLayout = v.findViewById(R.id.like_layout);
            giftLayout = v.findViewById(R.id.gift_layout);
            likeImage = v.findViewById(R.id.like_image);
            likeCountText = v.findViewById(R.id.like_txt);
            descriptionText = v.findViewById(R.id.desc_txt);
            commentLayout = v.findViewById(R.id.comment_layout);
            commentCountText = v.findViewById(R.id.comment_txt);
            sharedLayout = v.findViewById(R.id.shared_layout);

        }

        /**
         * Installs the same callback on the whole item and on seven child views, capturing the
         * position and item as they were at bind time.
         */
        public void bind(final int position, final Home_Get_Set item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            addFollowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

            sharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });


        }
    }
}
