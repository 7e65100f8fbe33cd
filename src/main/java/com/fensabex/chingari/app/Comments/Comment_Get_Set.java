package com.fensabex.chingari.app.Comments;

/**
 * One comment of a video, with its writer's name and picture.
 */
public class Comment_Get_Set {
    public String first_name, last_name, profile_pic, comments;
}
