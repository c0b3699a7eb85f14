// Stands in for the ZBar scanner library's ZBarScannerView: opens the camera and decodes
// preview frames (NV21) with ZXing.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation") // android.hardware.Camera is what the callers use
public class ZBarScannerView extends FrameLayout implements Camera.PreviewCallback {

    /** Receives each decoded barcode. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private List<BarcodeFormat> formats = BarcodeFormat.ALL_FORMATS;
    private ResultHandler resultHandler;
    private Camera camera;
    private boolean autoFocus;

    public ZBarScannerView(Context context) {
        super(context);
        setupScanner();
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScanner();
    }

    /** Limits the reader to the current formats. */
    public void setupScanner() {
        List<com.google.zxing.BarcodeFormat> possible = new ArrayList<>();
        for (BarcodeFormat f : formats) {
            possible.add(f.getZxingFormat());
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        reader.setHints(hints);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats == null ? BarcodeFormat.ALL_FORMATS : new ArrayList<>(formats);
        setupScanner();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Opens the camera and starts sending preview frames here; no camera leaves it idle. */
    public void startCamera(int cameraId) {
        stopCamera();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null; // no such camera, or it is in use
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        applyAutoFocus();
    }

    /** Stops the preview and releases the camera, if open. */
    public void stopCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyAutoFocus();
    }

    // Uses continuous focus when asked for and the camera supports it.
    private void applyAutoFocus() {
        if (camera == null || !autoFocus) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            // focus stays as it is
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCamera(); // the camera must not outlive the screen
        super.onDetachedFromWindow();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera cam = camera != null ? camera : this.camera;
        if (resultHandler == null || data == null || cam == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        if (size == null || size.width <= 0 || size.height <= 0
                || data.length < size.width * size.height) {
            return;
        }
        // The Y plane comes first in NV21 and is all the reader needs.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        com.google.zxing.Result raw;
        try {
            raw = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // nothing found; wait for the next frame
        } finally {
            reader.reset();
        }
        Result result = new Result();
        result.setContents(raw.getText());
        resultHandler.handleResult(result);
    }
}
