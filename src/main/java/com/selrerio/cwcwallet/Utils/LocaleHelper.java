package com.selrerio.cwcwallet.Utils;

import android.content.Context;
import android.content.res.Configuration;

import com.selrerio.cwcwallet.Adapter.CountryAdapter;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The locale of the stored "language" (a CountryAdapter.COUNTRY name), else the default one.
     */
    public static Locale attachBaseContext(Context context) {
        String language = SharedPrefManager.getInstance(context).getStringExtra("language");
        if (MiscUtils.isEmpty(language)) {
            return Locale.getDefault();
        }
        return CountryAdapter.COUNTRY.valueOf(language).locale;
    }

    /**
     * Sets the default locale too: BindDataSpinner compares the stored language against it.
     */
    public static Context updateBaseContextLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
