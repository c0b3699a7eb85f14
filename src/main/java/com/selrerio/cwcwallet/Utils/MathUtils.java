package com.selrerio.cwcwallet.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MathUtils {

    /**
     * time is in seconds, e.g. "1" becomes 1000 ms. The result uses the default time zone.
     * Non-numeric input throws NumberFormatException.
     */
    public static String converteLongToDate(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000));
    }

    public static String[] getCoinSlice(String coinValue) {
        // Splits on a literal dot. "12" gives one element and "12.5" gives two.
        return coinValue.split("\\.");
    }

    /**
     * Commas are removed first so already-grouped input parses. Grouping and decimal marks then
     * follow the default locale.
     */
    public static String setNumberFormatSetting(String coinValue) {
        String plain = coinValue.replace(",", "");
        double number = Double.parseDouble(plain);

        NumberFormat myFormat = NumberFormat.getInstance();
        myFormat.setMaximumIntegerDigits(100);
        myFormat.setMaximumFractionDigits(100);
        return myFormat.format(number);
    }

    public static boolean isNumeric(String str) {
        // Rejects a leading plus sign, ".5" and exponent notation.
        if (MiscUtils.isEmpty(str)) return false;
        else return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * upper becomes 10^length and lower becomes 10^(length-1). Lengths of 10 or more overflow int
     * and parseInt throws. Example for length 4: the draw lies in 1000..9999, each value as likely.
     */
    public static int generateNumber(int length) {
        String upper = "1";
        String lower = "1";
        for(int i=0; i<length; i++  ){
            upper += "0";
            if(i!=length-1)
                lower+="0";
        }


        Random rand = new Random();
        int n = rand.nextInt(Integer.parseInt(upper) - Integer.parseInt(lower)) + Integer.parseInt(lower);
        // Keep the result below 10^length so it has exactly `length` digits
        if (n >= Integer.parseInt(upper)) n = n - Integer.parseInt(lower);
        return n;
    }
}
