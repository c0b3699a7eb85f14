// Stands in for the ZBar scanner library's BarcodeFormat; each one wraps a ZXing format.
package me.dm7.barcodescanner.zbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeFormat {
    /** Every format ZXing can read. */
    public static final List<BarcodeFormat> ALL_FORMATS;

    static {
        List<BarcodeFormat> all = new ArrayList<>();
        for (com.google.zxing.BarcodeFormat f : com.google.zxing.BarcodeFormat.values()) {
            all.add(new BarcodeFormat(f));
        }
        ALL_FORMATS = Collections.unmodifiableList(all);
    }

    private final com.google.zxing.BarcodeFormat format;

    public BarcodeFormat(com.google.zxing.BarcodeFormat format) {
        this.format = format;
    }

    /** The ZXing format this one stands for. */
    public com.google.zxing.BarcodeFormat getZxingFormat() {
        return format;
    }
}
