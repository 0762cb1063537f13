package com.ixtavex.app.view.stv.tool;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * One-dimensional barcodes (ZXing).
 */
public class B1d {

    /**
     * Encodes content as a barcode of the given format without quiet zone, one pixel per module
     * at least (asking for 1 x 1 gives the smallest image, which the caller stretches). Returns
     * null when the content cannot be encoded in that format (wrong characters, length or check
     * digit).
     */
    public static Bitmap create1DImage(String content, int width, int height, BarcodeFormat format) {
        if (content == null || content.length() == 0 || format == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            return B2d.toBitmap(matrix);
        } catch (Exception e) {
            // WriterException, or IllegalArgumentException for content the format rejects
            return null;
        }
    }
}
