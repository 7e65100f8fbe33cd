package com.fensabex.chingari.app.WhatsAppVideos;

import android.content.Intent;
import android.view.View;

import com.fensabex.chingari.app.Home.Home_F;
import com.fensabex.chingari.app.Home.Home_Get_Set;
import com.fensabex.chingari.app.R;
import com.fensabex.chingari.app.SimpleClasses.Variables;

/**
 * Status tab: the status videos in full-page rows. A row opens the player, like likes and share
 * sends the video's link to WhatsApp.
 */
public class WhatsAppVideos_F extends Home_F {

    @Override
    public String Api_url() {
        return Variables.status_videos;
    }

    @Override
    public void Set_Adapter() {
        adapter = new WhatsAppVideos_Adapter(context, data_list, new WhatsAppVideos_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Home_Get_Set item, View view) {
                switch (view.getId()) {
                    case R.id.like_layout:
                        Like_Video(pos, item);
                        break;
                    case R.id.shared_layout:
                        Share_On_WhatsApp(item);
                        break;
                    default:
                        Open_Watch_Video(pos);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void Share_On_WhatsApp(Home_Get_Set item) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.video_url);
        try {
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }
}
