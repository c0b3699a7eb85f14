/*
 * Sets a view's background, on API 16 and up only, to a drawable resource scaled to the whole
 * screen's pixel size rather than the view's, stretching it if aspect ratios differ.
 */
package com.selrerio.cwcwallet.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

public class BackgroundUtils {

    public static void setBackground(Context context, View view, int resId){
        // A resource that doesn't decode gives null, and createScaledBitmap then throws.
        Bitmap b= BitmapFactory.decodeResource(context.getResources(),resId);
        Bitmap background= Bitmap.createScaledBitmap(b, Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels, true);

        BitmapDrawable bdrawable=new BitmapDrawable(context.getResources(), background);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN)
            view.setBackground(bdrawable);
    }
}
