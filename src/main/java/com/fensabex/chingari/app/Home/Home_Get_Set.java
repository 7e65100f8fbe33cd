/*
 * Serializable record of one feed video whose public string fields are read and written directly
 * by Home_Adapter.
 */
package com.fensabex.chingari.app.Home;

import java.io.Serializable;

public class Home_Get_Set implements Serializable {
    public String fb_id, first_name, last_name,like_count,video_id,
            video_description,gif,sound_pic,video_comment_count,views, profile_pic, thum,
            sound_id,sound_name,video_url,liked,created_date;
}
