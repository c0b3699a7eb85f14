/*
 * Holds the selectable countries as COUNTRY enum entries, each with a dialing prefix, a two-letter
 * code, a Locale and a title, and exposes them as CountryItem values for display. The title shown
 * is the code, and the subtitle is a flag built from the locale's country letters.
 */
package com.selrerio.cwcwallet.Adapter;

import android.graphics.drawable.Drawable;

import com.selrerio.cwcwallet.Models.CountryItem;

import java.util.Locale;

public class CountryAdapter {
    public enum COUNTRY implements CountryItem{
        en("1","US", Locale.US,"English"),
        kr("82", "KR",Locale.KOREA, "Korean");
        public Locale locale;
        public String zip;
        public String code;
        public String title;
        COUNTRY(String zip, String code, Locale locale,String title) {
            this.zip = zip;
            this.code = code;
            this.locale = locale;
            this.title = title;
        }
        /**
         * Entries match by the locale's language, as the default locale that LocaleHelper sets
         * holds only that. Any other language falls back to en.
         */
        public static COUNTRY getCountry(Locale local){
            COUNTRY[] items = COUNTRY.values();
            for (COUNTRY item : items) {
                if(item.locale.getLanguage().equals(local.getLanguage())){
                    return item;
                }
            }
            return en;
        }
        @Override
        public String getTitle() {
            // Returns code rather than the title field, so a spinner shows the two-letter code.
            return code;
        }

        @Override
        public String getSubtitle() {
            return localeToEmji(locale);
        }

        @Override
        public Drawable getIconDrawable() {
            return null;
        }

        private String localeToEmji(Locale locale) {
            String countryCode = locale.getCountry();
            // Maps an uppercase letter onto the regional indicator symbols that start at U+1F1E6.
            // For US, 'U' is 0x55, which gives 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA. Two such symbols
            // side by side render as a flag, and the locale's country must have at least two
            // letters.
            int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
            int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
            return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
        }
        @Override
        public int getColor() {
            return 0;
        }
    }
}
