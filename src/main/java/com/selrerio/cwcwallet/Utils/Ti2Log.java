/*
 * Forwards info messages to Android's Log.i under the caller's tag.
 */
package com.selrerio.cwcwallet.Utils;

import android.util.Log;

public class Ti2Log {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
