// Stands in for the QR chart web service (chart.googleapis.com/chart?cht=qr): Picasso gets
// the QR code drawn locally with ZXing instead of loading it over the network.
package chart;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class QrChartHandler extends RequestHandler {

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        return uri != null && "chart.googleapis.com".equals(uri.getHost())
                && "/chart".equals(uri.getPath());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Uri uri = request.uri;
        String chl = uri.getQueryParameter("chl");
        if (chl == null || chl.isEmpty()) {
            throw new IOException("no chl in " + uri);
        }
        // chs is WIDTHxHEIGHT; anything else falls back to 300x300.
        int width = 300;
        int height = 300;
        String chs = uri.getQueryParameter("chs");
        if (chs != null && chs.matches("\\d{1,4}x\\d{1,4}")) {
            String[] parts = chs.split("x");
            width = Math.max(1, Integer.parseInt(parts[0]));
            height = Math.max(1, Integer.parseInt(parts[1]));
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(chl, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            throw new IOException("cannot encode " + chl, e);
        }
        return new Result(toBitmap(matrix), Picasso.LoadedFrom.NETWORK);
    }

    // Black modules on white.
    static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
