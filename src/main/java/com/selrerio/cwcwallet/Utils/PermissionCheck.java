package com.selrerio.cwcwallet.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCheck {

    private static final int REQ_PERMISSION = 100;

    /**
     * Returns how many of the permissions are not granted yet. When any is missing, all of them
     * are requested, and the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static int check(Activity activity, Context context, String[] permissions) {
        int denied = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        if (denied > 0) {
            ActivityCompat.requestPermissions(activity, permissions, REQ_PERMISSION);
        }
        return denied;
    }
}
