/*
 * Notification screen fragment that builds a vertical RecyclerView over a notification list backed
 * by Notification_Adapter, shows the empty-state layout, and wires the inbox button to swap in the
 * inbox fragment. A banner ad is requested every time the fragment starts, which relies on
 * onCreateView having already set rootView.
 */
package com.fensabex.chingari.app.Notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensabex.chingari.app.Inbox.Inbox_F;
import com.fensabex.chingari.app.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.fensabex.chingari.app.R;

import java.util.ArrayList;

public class Notification_F extends RootFragment implements View.OnClickListener
{


    Context context;
    RecyclerView recyclerView;
    ArrayList<Notification_Get_Set> notifications;
    Notification_Adapter adapter;
    View rootView;
    AdView adView;


    /**
     * Replaces whatever sits in the MainMenuFragment container with a new Inbox_F and adds the
     * transaction to the back stack, so a back press restores this screen; the four animations
     * cover enter, exit and the reverse pair used when popping.
     */
    private void Open_inbox_F()
    {
        Inbox_F fragment = new Inbox_F();
        FragmentTransaction manager = getActivity().getSupportFragmentManager().beginTransaction();
        manager.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        manager.addToBackStack(null);
        manager.replace(R.id.MainMenuFragment, fragment).commit();
    }

    @Override
    public void onClick(View v)
    {
        // Only the inbox button leads anywhere here; clicks from any other view using this
        // listener are ignored.
        if (v.getId() == R.id.inbox_btn)
        {
            Open_inbox_F();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.fragment_notification, container, false);


        context = getContext();

        // Starts empty and is shared with the adapter, which reads it by reference.
        notifications = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.recylerview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // Declares that the list's own size doesn't depend on its content, letting RecyclerView
        // skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);


        adapter = new Notification_Adapter(context, notifications, new Notification_Adapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position, Notification_Get_Set item)
            {

            }
        });

        recyclerView.setAdapter(adapter);


        rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.inbox_btn).setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onStart()
    {
        super.onStart();
        //Admob Add
        adView = rootView.findViewById(R.id.bannerad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }



}
