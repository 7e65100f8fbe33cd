/*
 * Runs each request on a new thread, using the url and form pairs stored on the instance. Callers
 * set the target with setParameter for a GET or setPostParameter for a POST, then call one of the
 * three FireCall variants. ClearAll and Prepare reset that stored state between uses. FireCall
 * copies url and postParameters into locals before the thread starts, so changing them afterwards
 * does not affect a call already under way.
 */
package com.fensabex.chingari.app.JobModual;

import android.app.Activity;
import android.app.ProgressDialog;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Calls the news API off the main thread: a GET of the URL given to setParameter, or a form POST
 * of setPostParameter's pairs. The body goes to SuccessCB, an error's text to FailerCB, both on
 * the worker thread.
 */
public class WebServiceHandler {

    public interface WebServiceCallBack {
        void SuccessCB(String response);

        void FailerCB(String ErroMsg);
    }

    String url;
    ArrayList<NameValuePair> postParameters;

    public void ClearAll() {
        url = null;
        postParameters = null;
    }

    public void Prepare() {
        postParameters = new ArrayList<>();
    }

    public void setParameter(String url) {
        this.url = url;
    }

    public void setPostParameter(String url, ArrayList<NameValuePair> parameters) {
        this.url = url;
        this.postParameters = parameters;
    }

    public void FireCallGET(Activity activity, WebServiceCallBack callBack) {
        FireCall(activity, callBack, true, false);
    }

    public void FireCall_GET_WithoutLoading(Activity activity, WebServiceCallBack callBack) {
        FireCall(activity, callBack, false, false);
    }

    public void FireCallPost(Activity activity, WebServiceCallBack callBack) {
        FireCall(activity, callBack, true, true);
    }

    void FireCall(final Activity activity, final WebServiceCallBack callBack, boolean loading, final boolean post) {
        // ProgressDialog.show runs on the calling thread, so the loading variants need to be
        // called from the UI thread; the dialog is dismissed later through runOnUiThread.
        final ProgressDialog progressDialog = loading ? ProgressDialog.show(activity, "", "Please wait...") : null;
        final String callUrl = url;
        final ArrayList<NameValuePair> parameters = postParameters;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null, error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(callUrl).openConnection();
                    if (post) {
                        StringBuilder form = new StringBuilder();
                        for (NameValuePair pair : parameters) {
                            // Pairs are URL-encoded as UTF-8 and joined with &: name "a b" and
                            // value "x&y" give "a+b=x%26y". A null list or null value throws here,
                            // and the catch reports it through FailerCB.
                            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                        }
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.toString().getBytes("UTF-8"));
                        }
                    }
                    // getResponseCode sends the request, with the body for POST, and waits for the
                    // status. A GET needs no setup because GET is the default method.
                    int code = connection.getResponseCode();
                    // Codes below 400 read the normal stream, and 400 and above read the error
                    // stream, which can be null; the loop checks for null before reading.
                    try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int read;
                        while (in != null && (read = in.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                        if (code < 400) {
                            response = body.toString("UTF-8");
                        } else {
                            // The error text carries the status and the body: a 404 with body "Not
                            // found" gives "HTTP 404 Not found".
                            error = "HTTP " + code + " " + body.toString("UTF-8");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a failed connection, becomes the
                    // error as its toString.
                    error = e.toString();
                }

                if (progressDialog != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
                // Exactly one callback runs per call. The dismiss is only posted to the UI thread,
                // so the callback may run before the dialog is gone.
                if (error == null) {
                    callBack.SuccessCB(response);
                } else {
                    callBack.FailerCB(error);
                }
            }
        }).start();
    }
}
