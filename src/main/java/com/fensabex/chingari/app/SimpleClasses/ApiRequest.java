/*
 * Sends POST requests through Volley and reports each outcome to a Callback as one string. All
 * three public methods share one lazily built RequestQueue from queue(), log the last URL path
 * segment as a tag, and set a 50-second first timeout with Volley's default retry count and
 * backoff. Call_Api posts the JSONObject itself and expects a JSON reply, while the two string
 * variants override getBody to send the body's text, one after Java_AES_Cipher.encrypt and one
 * unchanged, and accept any text reply. Success and error both reach the same Responce method, so
 * callers must tell them apart from the text itself.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ApiRequest {

    /**
     * Built on first use by queue() and static, so it outlives any single screen and serves every
     * request from this class.
     */
    private static RequestQueue sharedQueue;

    /**
     * Synchronized so two threads calling at once cannot each build a queue; the application
     * context keeps the queue from holding on to whatever context the caller passed.
     */
    static synchronized RequestQueue queue(Context context) {
        if (sharedQueue == null)
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    public static void Call_Api(Context context, final String postUrl, final JSONObject body, final Callback responseCallback) {
        // Splits the URL on slashes to get a short log tag, e.g. a URL ending in /api/login gives
        // login, and a trailing slash is dropped by split so a/b/ still gives b.
        final String[] segments = postUrl.split("/");
        Log.d(Variables.tag, segments[segments.length - 1]);


        if (body != null)
            Log.d(Variables.tag + segments[segments.length - 1], body.toString());

        // Volley delivers these listeners on the main thread by default, so the callback may touch
        // views directly.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, postUrl, body, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(Variables.tag + segments[segments.length - 1], response.toString());

                if (responseCallback != null) {
                    // The JSON reply is turned back into text so every caller handles the same
                    // string form.
                    responseCallback.Responce(response.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(Variables.tag + segments[segments.length - 1], error.toString());

                if (responseCallback != null) {
                    // Errors go to the same method as successes, as the VolleyError's toString
                    // text, so each request ends in one Responce call either way.
                    responseCallback.Responce(error.toString());
                }
            }
        });

        // One queue, on the application context, serves every call, so its threads start once.
        RequestQueue queue = queue(context);
        // With Volley's defaults of one retry and a backoff multiplier of 1, a timed-out first try
        // of 50 s is retried once with the timeout grown to 100 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing returns at once; the result arrives later through responseCallback.
        queue.add(jsonObjReq);
    }

    /**
     * Same flow as Call_Api but as a StringRequest, so the reply is passed on as raw text even
     * when it is not valid JSON.
     */
    public static void Call_Api_String(Context context, final String postUrl, final JSONObject body, final Callback responseCallback) {
        final String[] segments = postUrl.split("/");
        Log.d(Variables.tag, segments[segments.length - 1]);


        if (body != null)
            Log.d(Variables.tag + segments[segments.length - 1], body.toString());


        StringRequest  jsonObjReq = new StringRequest(Request.Method.POST, postUrl,  new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                // An exception thrown inside the callback is printed and swallowed here rather
                // than reaching Volley.
                try {

                    Log.e("Response", response);
                    Log.d(Variables.tag + segments[segments.length - 1], response.toString());

                    if (responseCallback != null) {
                        responseCallback.Responce(response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(Variables.tag + segments[segments.length - 1], error.toString());

                if (responseCallback != null) {
                    responseCallback.Responce(error.toString());
                }
            }
        }){
            // Volley calls getBody when it writes the request; callers must pass a non-null body,
            // since it is dereferenced here.
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // the request body is sent encrypted
                    String responseString = Java_AES_Cipher.encrypt("" + body.toString());
                    System.out.println("Param : " + responseString);
                    return responseString.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // Returning null makes Volley send no body; UTF-8 is always supported by Java,
                    // so this branch is not expected to run.
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Replaces StringRequest's default form-encoded content type so the server reads
                // the body as JSON.
                return "application/json; charset=utf-8";
            }


        } ;

        RequestQueue queue = queue(context);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
    }

    /**
     * Identical to Call_Api_String except that getBody sends the JSON text as is.
     */
    public static void Call_Api_without_encryption(Context context, final String postUrl, final JSONObject body, final Callback responseCallback) {
        final String[] segments = postUrl.split("/");
        Log.d(Variables.tag, segments[segments.length - 1]);


        if (body != null)
            Log.d(Variables.tag + segments[segments.length - 1], body.toString());


        StringRequest  jsonObjReq = new StringRequest(Request.Method.POST, postUrl,  new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                try {

                    Log.e("Response", response);
                    Log.d(Variables.tag + segments[segments.length - 1], response.toString());

                    if (responseCallback != null) {
                        responseCallback.Responce(response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(Variables.tag + segments[segments.length - 1], error.toString());

                if (responseCallback != null) {
                    responseCallback.Responce(error.toString());
                }
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Same precondition as the encrypted variant: body must be non-null when
                    // Volley asks for it.
                    String responseString = "" + body.toString();
                    System.out.println("Param : " + responseString);
                    return responseString.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        } ;

        // Shares the queue with the other two methods, so requests from all three run on one set
        // of network threads.
        RequestQueue queue = queue(context);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
    }
}
