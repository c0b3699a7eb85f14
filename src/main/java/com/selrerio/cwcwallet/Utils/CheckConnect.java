/*
 * Thread that requests a URL once and records the outcome in success, which callers read through
 * isSuccess after the thread ends; joining the thread is what guarantees that write is visible to
 * them.
 */
package com.selrerio.cwcwallet.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class CheckConnect extends Thread {
    private final static String TAG = CheckConnect.class.getSimpleName();
    private String host;
    private boolean success;


    public CheckConnect(String host) {
        this.host = host;

    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void run() {
        URL url;
        HttpURLConnection urlConnection = null;

        try {
            url = new URL(host);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Android");
            // Connecting and reading the response are each bounded by 1000 ms, so a stalled
            // server can't hold up the caller that waits for this thread.
            int timeout = 1000;
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.connect();
            // Any received status other than 204 counts as success: 200 or 404 give true, and 204
            // gives false.
            if (urlConnection.getResponseCode() != 204) {
                success = true;
            } else {
                success = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed URLs, timeouts and I/O errors all end here as false.
            success = false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }
}
