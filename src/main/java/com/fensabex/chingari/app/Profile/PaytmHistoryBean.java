/*
 * Holds one request history record as nine public string fields, each starting as an empty string
 * and each paired with a getter and setter. Callers can read or write the fields directly or
 * through the accessors, and toString gives only gift_point.
 */
package com.fensabex.chingari.app.Profile;

public class PaytmHistoryBean {
	
	/**
	 * With the empty defaults, a fresh bean returns "" rather than null from any getter until a
	 * setter or direct write stores null.
	 */
	public String id="";
	public String fb_id="";
	public String gift_point="";
	public String paytm_no="";
	public String requested_date="";
	public String request_status="";
	public String transaction_id="";
    public String paytm_Receive = "";
    public String type = "";


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFb_id() {
		return fb_id;
	}
	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}
	public String getGift_point() {
		return gift_point;
	}
	public void setGift_point(String gift_point) {
		this.gift_point = gift_point;
	}
	public String getPaytm_no() {
		return paytm_no;
	}
	public void setPaytm_no(String paytm_no) {
		this.paytm_no = paytm_no;
	}
	public String getRequested_date() {
		return requested_date;
	}
	public void setRequested_date(String requested_date) {
		this.requested_date = requested_date;
	}
	public String getRequest_status() {
		return request_status;
	}
	public void setRequest_status(String request_status) {
		this.request_status = request_status;
	}
	public String getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}
    public String getPaytm_Receive() {
        return paytm_Receive;
    }

    public void setPaytm_Receive(String paytm_Receive) {
        this.paytm_Receive = paytm_Receive;
    }
	/**
	 * Returns only gift_point, so a record whose gift_point is "500" prints as "500". A list
	 * widget such as ArrayAdapter, which labels rows with toString, would show just that value.
	 */
	@Override
	public String toString() {
		return gift_point;
	}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
