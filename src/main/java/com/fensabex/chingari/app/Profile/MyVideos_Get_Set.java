/*
 * Serializable holder of one video's thumbnail, video, gif, owner and creation strings.
 */
package com.fensabex.chingari.app.Profile;

import java.io.Serializable;

public class MyVideos_Get_Set implements Serializable {

	public String thum;
	public String video_url;
	public String gif;
    public String fb_id;
    public String created;
}
