/*
 * Shows redeem-option rows in a RecyclerView from row_convert_paytm, filling each row's two text
 * views from an item's title and description. Taps on either the whole row or its action text
 * reach the same listener with the row's position and item, so the receiver can tell them apart
 * only by the view argument.
 */
package com.fensabex.chingari.app.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.chingari.app.R;

import java.util.ArrayList;

public class ConvertPayTM_Adapter extends RecyclerView.Adapter<ConvertPayTM_Adapter.CustomViewHolder>
{

    public Context context;
    public OnItemClickListener listener;
    ArrayList<ConvertPayTM_Get_Set> items;

    public ConvertPayTM_Adapter(Context context, ArrayList<ConvertPayTM_Get_Set> items, OnItemClickListener listener)
    {
        this.context = context;

        this.items = items;
        this.listener = listener;

    }


    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position)
    {
        // Disables recycling for this holder, so the click listeners set for one position aren't
        // carried over to another row.
        holder.setIsRecyclable(false);

        ConvertPayTM_Get_Set item = items.get(position);
        // Title and description go into the views looked up as user_name and user_id in the
        // holder.
        holder.title.setText(item.title);
        holder.description.setText(item.description);

        holder.bind(position, items.get(position), listener);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_convert_paytm, parent, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(lp);

        return new CustomViewHolder(convertView);


    }

    class CustomViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout mainLayout;

        TextView title;
        TextView description;
        TextView actionText;


        public CustomViewHolder(final View convertView)
        {

            super(convertView);

            // Views are looked up once per holder here rather than on every bind.
            mainLayout = convertView.findViewById(R.id.mainlayout);

            title = convertView.findViewById(R.id.user_name);
            description = convertView.findViewById(R.id.user_id);
            actionText = convertView.findViewById(R.id.action_txt);


        }


        /**
         * Both listeners capture position and item at bind time; a later change to the list is not
         * reflected until the row is bound again.
         */
        public void bind(final int position, final ConvertPayTM_Get_Set item, final OnItemClickListener listener)
        {

            mainLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onItemClick(v, position, item);
                }
            });

            actionText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onItemClick(v, position, item);
                }
            });

        }


    }


    /**
     * Callback for row and action-text taps; view is the tapped view, either the row layout or the
     * action text.
     */
    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position, ConvertPayTM_Get_Set item);

    }


}
