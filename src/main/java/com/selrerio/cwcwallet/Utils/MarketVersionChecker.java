/*
 * Reads the app's store details page and takes the version string out of its HTML with a regular
 * expression. Returns null on a non-200 reply, when nothing matches, or on any exception. The
 * connection is always disconnected at the end.
 */
package com.selrerio.cwcwallet.Utils;

import com.selrerio.cwcwallet.Common.Defined;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketVersionChecker {

    /**
     * The cwcwallet.market system property can replace this base URL; the package name is appended
     * to it.
     */
    private static final String MARKET = System.getProperty("cwcwallet.market",
            "https://play.google.com/store/apps/details?id=");
    /**
     * Skips whitespace after the softwareVersion tag and captures the run up to the next '<' or
     * whitespace; e.g. itemprop="softwareVersion"> 1.2.3 </div> yields 1.2.3.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<\\s]+)");

    /**
     * The version that the store's details page shows, null when it can't be read.
     */
    public static String getMarketVersion(String packageName) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(MARKET + packageName).openConnection();
            connection.setConnectTimeout(Defined.HTTP_REQUEST_TIMEOUT);
            connection.setReadTimeout(Defined.HTTP_REQUEST_TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body gives "" and so no match.
                String page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                Matcher matcher = VERSION.matcher(page);
                return matcher.find() ? matcher.group(1) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
