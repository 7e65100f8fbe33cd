/*
 * Status-video tab. It reuses Home_F's loading, list and like logic, and swaps in the status
 * endpoint and WhatsAppVideos_Adapter rows.
 */
package com.fensabex.chingari.app.WhatsAppVideos;

import android.view.View;

import com.fensabex.chingari.app.Home.Home_F;
import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Variables;

/**
 * Status tab: the status videos in full-page rows. Like likes; the row and its other buttons open
 * the player.
 */
public class WhatsAppVideos_F extends Home_F {

    @Override
    public String Api_url() {
        return Variables.status_videos;
    }

    @Override
    public void Set_Adapter() {
        // Rows are built over Home_F's data_list, so Home_F's own reload refreshes this adapter.
        adapter = new WhatsAppVideos_Adapter(context, data_list, new WhatsAppVideos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Home_Get_Set item, View view) {
                // Only the like control is handled in place. Every other tapped id opens the
                // player at that position.
                switch (view.getId()) {
                    case R.id.like_layout:
                        Like_Video(pos, item);
                        break;
                    default:
                        Open_Watch_Video(pos);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
