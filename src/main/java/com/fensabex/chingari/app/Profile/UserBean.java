/*
 * Holds a user's profile fields as strings and exposes them through plain getters and setters.
 * Point and per-day amounts default to "0" and every other field to an empty string. toString
 * joins the first and last names for display.
 */
package com.fensabex.chingari.app.Profile;

public class UserBean {

    /**
     * Fields start as empty strings, so a getter returns null only if its setter was given null.
     */
    public String fb_id = "", username = "";
    /**
     * Amounts are kept as text; an unset one reads "0" rather than empty.
     */
    public String point = "0", gift_point = "0", earn_per_day = "0", spend_per_day = "0";

    public String first_name = "", last_name = "", profile_pic = "";
    public String gender = "", bio = "";

    public String getBio() {
        return bio;
    }

    public String getEarn_per_day() {
        return earn_per_day;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getGift_point() {
        return gift_point;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPoint() {
        return point;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getSpend_per_day() {
        return spend_per_day;
    }

    public String getUsername() {
        return username;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setEarn_per_day(String earn_per_day) {
        this.earn_per_day = earn_per_day;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGift_point(String gift_point) {
        this.gift_point = gift_point;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void setSpend_per_day(String spend_per_day) {
        this.spend_per_day = spend_per_day;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * Joins first and last name with one space: with both names empty the result is a single
     * space, and with only a first name it ends in a trailing space.
     */
    public String toString(){

        String name="";
        name=first_name + " " + last_name.toString();

        return name;
    }
}
