package com.selrerio.cwcwallet.Utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Hands out the HTTP clients, and the context that carries the session cookies from login to the
 * later requests.
 */
public class SFSLSocketFactory {

    private static HttpContext httpContext;

    public static HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }

    /**
     * newSession starts a new cookie store, as at login; otherwise the current one is reused.
     */
    public static synchronized HttpContext getHttpContext(boolean newSession) {
        if (newSession || httpContext == null) {
            httpContext = new BasicHttpContext();
            httpContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        }
        return httpContext;
    }
}
