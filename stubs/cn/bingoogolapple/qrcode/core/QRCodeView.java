// Stand-in for BGAQRCode-Android (not served by any registry here). The camera is a device: the
// "camera frame" is the image file named by the system property ixtavex.camera.frame, re-read on
// every attempt. While spotting, each frame is decoded off the main thread; a hit stops spotting
// and calls onScanQRCodeSuccess on the main thread, a miss retries after a short delay.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class QRCodeView extends RelativeLayout {
    public static final String FRAME_PROPERTY = "ixtavex.camera.frame";
    private static final long RETRY_DELAY_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean decoding;
    private boolean flashlightOn;
    private boolean dark;

    private final Runnable spotOnce = new Runnable() {
        @Override
        public void run() {
            if (!spotting || decoding) return;
            decoding = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap frame = readFrame();
                    final String result = frame == null ? null : processBitmapData(frame);
                    final boolean isDark = frame != null && isDark(frame);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            decoding = false;
                            if (!spotting) return;
                            if (isDark != dark) {
                                dark = isDark;
                                if (delegate != null) delegate.onCameraAmbientBrightnessChanged(isDark);
                            }
                            if (result != null) {
                                spotting = false;
                                if (delegate != null) delegate.onScanQRCodeSuccess(result);
                            } else {
                                handler.postDelayed(spotOnce, RETRY_DELAY_MS);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one frame; null when it holds no code. Runs off the main thread. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    private static Bitmap readFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isDark(Bitmap frame) {
        Bitmap small = Bitmap.createScaledBitmap(frame, 16, 16, true);
        long sum = 0;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                int c = small.getPixel(x, y);
                sum += (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            }
        }
        return sum / 256 < 60;
    }

    /** Opens the "camera": shows the frame, or reports onScanQRCodeOpenCameraError without one. */
    public void startCamera() {
        if (cameraOpen) return;
        Bitmap frame = readFrame();
        if (frame == null) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        preview.setImageBitmap(frame);
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        scanBoxView.setVisibility(GONE);
        preview.setImageDrawable(null);
        cameraOpen = false;
    }

    public void startSpot() {
        startCamera();
        if (!cameraOpen) return;
        spotting = true;
        handler.removeCallbacks(spotOnce);
        handler.postDelayed(spotOnce, RETRY_DELAY_MS);
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(spotOnce);
    }

    /**
     * Only records the flag and switches no light on, unlike the library, which turns on the
     * camera's torch.
     */
    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
