/*
 * Holds one category's id, name, image, status and date as plain strings, stored through setters;
 * only the id, name and image have getters.
 */
package com.fensabex.chingari.app.JobModual.bean;

/**
 * One job category of the news API.
 */
public class CategoryBean {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a
     * setter stores a value.
     */
    String cid = "", category_name = "", category_image = "", status = "", category_date = "";

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCategory_date(String category_date) {
        this.category_date = category_date;
    }
}
