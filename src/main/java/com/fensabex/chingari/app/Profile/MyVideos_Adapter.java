/*
 * Binds a list of Home_Get_Set video items to RecyclerView rows, each showing a Glide-loaded
 * thumbnail and the item's views text. The constructor keeps the caller's list and listener by
 * reference, so counts and binds read that same list. A tap on a row goes back to the listener
 * with the row's position, its item and the tapped view.
 */
package com.fensabex.chingari.app.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.R;

import java.util.ArrayList;

public class MyVideos_Adapter
        extends RecyclerView.Adapter<MyVideos_Adapter.CustomViewHolder> {

    private ArrayList<Home_Get_Set> dataList;
    private OnItemClickListener listener;
    public Context context;

    public MyVideos_Adapter(Context c, ArrayList<Home_Get_Set> datalist, OnItemClickListener lis) {
        context = c;
        this.dataList = datalist;
        this.listener = lis;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        final Home_Get_Set singleItem = dataList.get(position);

        // Marks the holder as not recyclable, so RecyclerView will not reuse it for another
        // position after it scrolls away.
        customViewHolder.setIsRecyclable(false);
        try {

            // Skips the memory cache and keeps only the decoded resource on disk. The placeholder
            // shows until loading ends, and any exception is swallowed so the text and click
            // binding below still run.
            Glide.with(context)
                    .load(singleItem.thum)
                    .skipMemoryCache(true)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                            .centerCrop()).into(customViewHolder.thumbImage);
        } catch (Exception ignored) {
        }
        customViewHolder.viewCount.setText(singleItem.views);

        customViewHolder.bind(position, singleItem, listener);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Inflated with a null parent, so the layout root's own parameters are dropped; the next
        // lines set full width and content height instead.
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_myvideo_layout,
                        null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CustomViewHolder(view);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView viewCount;

        public CustomViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.thumb_image);
            viewCount = view.findViewById(R.id.view_txt);

        }

        /**
         * Sets a new click listener on every bind, capturing the position and item at that moment;
         * a null clickListener throws only when the row is tapped.
         */
        public void bind(final int pos, final Home_Get_Set item, final OnItemClickListener clickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(pos, item, v);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Home_Get_Set item, View v);

    }
}
