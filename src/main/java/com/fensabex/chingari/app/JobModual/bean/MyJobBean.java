/*
 * Read-only holder of one job item's ids, heading, date, category, description, image and active
 * range, all kept as strings.
 */
package com.fensabex.chingari.app.JobModual.bean;

/**
 * One job of the news API. Gson fills the fields by their JSON names.
 */
public class MyJobBean {

    /**
     * No initializers and no setters, so any field whose JSON name is absent from the reply stays
     * null and callers must expect null from its getter.
     */
    String nid, cid, news_heading, news_date, category_name, news_description, news_image, active_from, active_to;

    public String getNid() {
        return nid;
    }

    public String getCid() {
        return cid;
    }

    public String getNewsHeading() {
        return news_heading;
    }

    public String getNewsDate() {
        return news_date;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getNewsDescription() {
        return news_description;
    }

    public String getNewsImage() {
        return news_image;
    }

    public String getActiveFrom() {
        return active_from;
    }

    public String getActiveTo() {
        return active_to;
    }
}
