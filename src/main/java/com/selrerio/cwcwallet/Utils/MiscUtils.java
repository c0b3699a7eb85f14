package com.selrerio.cwcwallet.Utils;

import android.app.Activity;

import org.apache.http.NameValuePair;

import java.lang.ref.WeakReference;
import java.util.List;

public class MiscUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * True when the activity is gone, finishing or destroyed, so a late task result must leave its
     * views alone.
     */
    public static boolean isActivityFinish(WeakReference<Activity> activity) {
        Activity a = activity == null ? null : activity.get();
        return a == null || a.isFinishing() || a.isDestroyed();
    }

    public static void printParam(String tag, String url, List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder(url);
        for (NameValuePair pair : params) {
            builder.append(' ').append(pair.getName()).append('=').append(pair.getValue());
        }
        Ti2Log.i(tag, builder.toString());
    }
}
