/*
 * Holds one gift's id, name, coin value, image URL and received value, all as strings. Every field
 * starts as "", so an unset field reads as empty text rather than null.
 */
package com.fensabex.chingari.app.bean;

/**
 * One gift of the gift list that the settings call stores.
 */
public class GiftBean {

    String id = "", name = "", coin = "", img_url = "", received = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setReceived(String received) {
        this.received = received;
    }
}
