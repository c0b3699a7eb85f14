/*
 * Checks that the receive screen shows the member's wallet address as text, as a QR image that
 * decodes back to it and on the clipboard, and that the toolbar's navigation button closes the
 * screen.
 */
package com.selrerio.cwcwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import chart.QrChartHandler;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selrerio.cwcwallet.Activity.HomeActivity;
import com.selrerio.cwcwallet.Activity.ReceiveActivity;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReceiveTest extends AppTest {

    @Test
    public void receiveShowsAddressAsQrAndCopiesIt() throws Exception {
        // Picasso's singleton can be set only once, so it is installed with QrChartHandler before
        // any screen loads an image.
        Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new QrChartHandler()).build());
        String address = login("rin");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ReceiveActivity receive = open(home, R.id.layout_receive, ReceiveActivity.class);
        assertEquals(address, text(receive, R.id.address_wallet));

        ImageView qr = receive.findViewById(R.id.im_receive);
        // The image arrives asynchronously; the test waits until a bitmap is shown.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are fed to ZXing's reader, which must return exactly the
        // address.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(address, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        click(receive, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Toolbar toolbar = receive.findViewById(R.id.my_toolbar);
        // The navigation button is found by type among the toolbar's children and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(receive.isFinishing());
    }
}
