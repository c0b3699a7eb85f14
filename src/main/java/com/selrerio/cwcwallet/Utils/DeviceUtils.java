package com.selrerio.cwcwallet.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {

    /**
     * The dialing prefix of the SIM's country, "" when there is none or it is unknown.
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager == null ? null : manager.getSimCountryIso();
        if (MiscUtils.isEmpty(iso)) {
            return "";
        }
        try {
            return new CountryToPhonePrefix().prefixFor(iso.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Date and time separated by a space, as AddressAdapter splits it.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static void setClipBoardLink(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("address", text));
    }
}
