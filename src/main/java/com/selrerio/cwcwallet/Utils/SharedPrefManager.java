/*
 * Keeps one singleton over the private "cwcwallet" SharedPreferences file, tied to the application
 * context. It offers string get and put, clearing everything, and static lookups of the stored
 * user id and number. Writes use apply, so they reach disk asynchronously, though later reads
 * already see them.
 */
package com.selrerio.cwcwallet.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrerio.cwcwallet.Common.Defined;

public class SharedPrefManager {

    private static final String PREF_NAME = "cwcwallet";
    private static SharedPrefManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null; a different
        // application context replaces the instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SharedPrefManager(app);
        }
        return instance;
    }

    public String getStringExtra(String key) {
        // null when the key was never stored or was cleared.
        return preferences.getString(key, null);
    }

    public void putStringExtra(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void removeAllPreferences() {
        preferences.edit().clear().apply();
    }

    /**
     * The user id that login stored; site is the coin the callers ask for (Defined.SITE_DOMAIN).
     */
    public static String getId(String site) {
        // Reads the static instance directly, so getInstance must have run first or this throws
        // NullPointerException.
        return instance.getStringExtra(Defined.USER_ID);
    }

    /**
     * Returns the stored unique user number, with the same need for a prior getInstance call.
     */
    public static String getNo(String site) {
        return instance.getStringExtra(Defined.USER_UNIQUE_ID);
    }
}
