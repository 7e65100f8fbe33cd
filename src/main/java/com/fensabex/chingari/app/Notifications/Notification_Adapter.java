/*
 * Shows a list of notification items in a RecyclerView, one item_notification row per entry, and
 * passes a tap on a row to the listener given at construction, together with that row's position
 * and item. The adapter keeps the caller's list by reference, so entries the caller adds appear
 * once the caller notifies the adapter of the change.
 */
package com.fensabex.chingari.app.Notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.R;

import java.util.ArrayList;

public class Notification_Adapter extends RecyclerView.Adapter<Notification_Adapter.CustomViewHolder>
{

    public Context context;
    public OnItemClickListener listener;
    ArrayList<Notification_Get_Set> notifications;

    public Notification_Adapter(Context context, ArrayList<Notification_Get_Set> users, OnItemClickListener listener)
    {
        this.context = context;

        this.notifications = users;
        this.listener = listener;

    }


    @Override
    public int getItemCount()
    {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(Notification_Adapter.CustomViewHolder holder, final int position)
    {
        // Marks the holder as not recyclable, so each bound row keeps its own click listener
        // instead of being reused for another position.
        holder.setIsRecyclable(false);

        holder.bind(position, notifications.get(position), listener);

    }

    @Override
    public Notification_Adapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        // Replaces the inflated params with full-width, content-height params so each row spans
        // the list.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);

        return new CustomViewHolder(convertView);


    }

    class CustomViewHolder extends RecyclerView.ViewHolder
    {


        public CustomViewHolder(final View convertView)
        {

            super(convertView);
        }


        /**
         * The click handler captures position and item as they were at bind time, so the callback
         * reports those values.
         */
        public void bind(final int position, final Notification_Get_Set item, final OnItemClickListener listener)
        {

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onItemClick(v, position, item);
                }
            });

        }


    }


    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position, Notification_Get_Set item);

    }


}
