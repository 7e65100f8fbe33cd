/*
 * Holds the name, game URL and image of one game behind plain getters and setters. Every field
 * starts as an empty string, so a value that was never set reads as "" and not null.
 */
package com.fensabex.chingari.app.GameZone;

/**
 * One game of the game zone list.
 */
public class GameBean {

    String id = "", name = "", game_url = "", image = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
