/*
 * Shows a list of Home_Get_Set video items, one full-size item_home_layout page each, with the
 * profile, comment, gift, sound image and description areas hidden. onCreateViewHolder inflates
 * the page and the holder's constructor looks up and hides those views. onBindViewHolder fills in
 * the name, sound label, caption, like state and counts, and calls bind to attach click handlers.
 * Every clickable view reports to the single OnItemClickListener given to the constructor, passing
 * the position, the item and the view that was tapped. Binding also writes a derived sound_pic
 * back into the item, so the change stays in dataList.
 */
package com.fensabex.chingari.app.WhatsAppVideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.R;

import java.util.ArrayList;

public class WhatsAppVideos_Adapter extends RecyclerView.Adapter<WhatsAppVideos_Adapter.CustomViewHolder> {

    public Context context;
    /**
     * Kept by reference, not copied, so changes the owner makes to this list show up after a
     * notify call.
     */
    private ArrayList<Home_Get_Set> dataList;
    private OnItemClickListener listener;

    public WhatsAppVideos_Adapter(Context context, ArrayList<Home_Get_Set> dataList,OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
       final Home_Get_Set getSetHome = dataList.get(position);
       // The holder is never reused for another position, so the listeners that bind attaches with
       // this position and item stay attached to this item.
       holder.setIsRecyclable(false);

        try
        {
            // Listeners are attached before any field is read, so a later exception in this block
            // still leaves the page clickable.
            holder.bind(position,getSetHome,listener);
            holder.username.setText(getSetHome.first_name+" "+getSetHome.last_name);

            // A sound name counts as present unless it is null, empty or the literal text "null".
            // Otherwise a fallback label is built from the user's name, for example first_name
            // "Ana" and last_name "Roy" give "original sound - Ana Roy".
            if(getSetHome.sound_name!=null && !getSetHome.sound_name.equals("") && !getSetHome.sound_name.equals("null"))
                holder.soundName.setText(getSetHome.sound_name);
            else
                holder.soundName.setText("original sound - "+getSetHome.first_name+" "+getSetHome.last_name);

            // Selecting the TextView lets a marquee-style ellipsize scroll, if the layout uses
            // one.
            holder.soundName.setSelected(true);

            holder.descText.setText(getSetHome.video_description);

            // Uses the same test as the label above. A named sound with an empty sound_pic gets
            // the text "Null", and an unnamed sound borrows the uploader's profile_pic. Both
            // change the item itself.
            if(getSetHome.sound_name!=null && !getSetHome.sound_name.equals("") && !getSetHome.sound_name.equals("null"))
            {
                if(getSetHome.sound_pic.equals("")){
                    getSetHome.sound_pic="Null";
                }
            }
            else
            {
                getSetHome.sound_pic=getSetHome.profile_pic;
            }

            // Only the exact string "1" shows the filled heart; any other value shows the outline.
            if(getSetHome.liked.equals("1")){
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
            }
            else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));
            }

            holder.likeText.setText(getSetHome.like_count);
            holder.commentText.setText(getSetHome.video_comment_count);

        } catch (Exception e) {
        }

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null root drops the layout params from the XML, so explicit
        // MATCH_PARENT params are set to make each item fill the RecyclerView in both directions.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new CustomViewHolder(view);
    }

/**
 * One callback for all tappable views; the receiver tells them apart by the passed view, for
 * example by its id.
 */
public interface OnItemClickListener {
    void onItemClick(int item, Home_Get_Set getSetHome, View view);
}

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView username, soundName,likeText,commentText,descText;
        ImageView userPic,soundImage,addFollowImage,likeImage;
        LinearLayout likeLayout,giftLayout,descLayout,soundImageLayout,sharedLayout,commentLayout;
        RelativeLayout profileLayout;



        public CustomViewHolder(View view) {
            super(view);

            profileLayout = view.findViewById(R.id.Rel_Profile);
            username=view.findViewById(R.id.username);
            userPic=view.findViewById(R.id.user_pic);
            soundName=view.findViewById(R.id.sound_name);
            soundImage=view.findViewById(R.id.sound_image);
            addFollowImage=view.findViewById(R.id.imgAddFollow);

            likeLayout=view.findViewById(R.id.like_layout);
            giftLayout=view.findViewById(R.id.gift_layout);
            likeImage=view.findViewById(R.id.like_image);
            likeText=view.findViewById(R.id.like_txt);
            descText=view.findViewById(R.id.desc_txt);
            soundImageLayout=view.findViewById(R.id.sound_image_layout);
            descLayout=view.findViewById(R.id.LinDesc);
            commentLayout=view.findViewById(R.id.comment_layout);
            commentText=view.findViewById(R.id.comment_txt);

            // Profile, comment, gift and description areas take no space at all. The sound image
            // and its layout are INVISIBLE, so they keep their space.
            profileLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            soundImageLayout.setVisibility(View.INVISIBLE);
            soundImage.setVisibility(View.INVISIBLE);
            descLayout.setVisibility(View.GONE);
            sharedLayout=view.findViewById(R.id.shared_layout);

        }
        /**
         * Attaches the same call to eight views, capturing the position and item at bind time
         * rather than reading the adapter position when the tap happens.
         */
        public void bind(final int position, final Home_Get_Set getSetHome,final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            addFollowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });

            sharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,getSetHome, v);
                }
            });
        }
    }
}
