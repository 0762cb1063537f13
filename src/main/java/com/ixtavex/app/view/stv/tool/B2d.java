package com.ixtavex.app.view.stv.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixtavex.app.R;
import com.ixtavex.app.base.PrintApplication;

import java.util.EnumMap;
import java.util.Map;

/**
 * Two-dimensional codes (ZXing): QR code, Data Matrix and PDF417.
 */
public class B2d {

    /**
     * @param charset   "utf-8", "gbk" or "iso-8859-1"
     * @param margin    quiet zone in modules (QR code, PDF417)
     * @param ecc       error correction, used for QR codes only
     * @param showLogo  draw the app icon in the centre (QR code only, needs level M or better)
     * @return the code as a black on white bitmap, or null when the content cannot be encoded
     */
    public static Bitmap create2DImage(String content, int width, int height, BarcodeFormat format,
                                       String charset, int margin, ErrorCorrectionLevel ecc, boolean showLogo) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.MARGIN, Math.max(margin, 0));
        if (format == BarcodeFormat.QR_CODE && ecc != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ecc);
        }
        Bitmap bitmap;
        try {
            bitmap = toBitmap(new MultiFormatWriter().encode(content, format, width, height, hints));
        } catch (Exception e) {
            return null;
        }
        if (showLogo && format == BarcodeFormat.QR_CODE) {
            Bitmap logo = BitmapFactory.decodeResource(PrintApplication.getInstance().getResources(), R.mipmap.ic_launcher);
            if (logo != null) {
                // The logo covers a fifth of the side, on a white square so the modules around it stay clear.
                float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5f;
                float cx = bitmap.getWidth() / 2f, cy = bitmap.getHeight() / 2f;
                Canvas canvas = new Canvas(bitmap);
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                float pad = side / 10f;
                canvas.drawRect(cx - side / 2 - pad, cy - side / 2 - pad, cx + side / 2 + pad, cy + side / 2 + pad, white);
                canvas.drawBitmap(logo, null, new RectF(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2), null);
            }
        }
        return bitmap;
    }

    /** One pixel per matrix cell, black on opaque white. */
    static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth(), h = matrix.getHeight();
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
