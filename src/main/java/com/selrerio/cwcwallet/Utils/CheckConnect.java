package com.selrerio.cwcwallet.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Run as a thread and read isSuccess after it finishes, for example after join().
 */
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
            // This bounds only the connect phase, 1000 ms; reading the response has no timeout set
            // here.
            int timeout = 1000;
            urlConnection.setConnectTimeout(timeout);
            urlConnection.connect();
            // success is true for any status except 204. An exception leaves it false.
            if (urlConnection.getResponseCode() != 204) {
                success = true;
            } else {
                success = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }
}
