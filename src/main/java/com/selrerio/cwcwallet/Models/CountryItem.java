/*
 * Contract giving a title, subtitle, icon drawable and color int.
 */
package com.selrerio.cwcwallet.Models;

import android.graphics.drawable.Drawable;

public interface CountryItem {
    String getTitle();
    String getSubtitle();
    Drawable getIconDrawable();
    int getColor();
}
