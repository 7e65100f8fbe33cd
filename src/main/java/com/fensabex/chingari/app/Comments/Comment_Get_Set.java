package com.fensabex.chingari.app.Comments;

/**
 * One comment of a video, with its writer's name and picture.
 */
public class Comment_Get_Set {
    public String fb_id, first_name, last_name, profile_pic, comments, created;
}
