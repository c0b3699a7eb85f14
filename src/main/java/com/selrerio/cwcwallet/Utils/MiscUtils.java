package com.selrerio.cwcwallet.Utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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

    /**
     * The reply read as type, null when it is empty or not JSON of that shape (an error page, say).
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void printParam(String tag, String url, List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder(url);
        for (NameValuePair pair : params) {
            builder.append(' ').append(pair.getName()).append('=').append(pair.getValue());
        }
        Ti2Log.i(tag, builder.toString());
    }
}
