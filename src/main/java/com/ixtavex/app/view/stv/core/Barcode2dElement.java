/*
 * Renders a 2D barcode onto a label canvas. The constructor fixes position and size and loads
 * saved defaults for encoding, quiet zone and error correction. init maps those integer codes to
 * ZXing settings and renders the content through B2d, and rate rotates that render into the bitmap
 * that draw paints. img2d is set only by rate, after init has produced sourceImage, so nothing is
 * drawn until init succeeds. zoom changes only the box, so draw stretches the existing bitmap into
 * the new size.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixtavex.app.R;
import com.ixtavex.app.attributes.Barcode2dAttriutes;
import com.ixtavex.app.attributes.BaseAttributes;
import com.ixtavex.app.uitls.DetaultLabelInfo;
import com.ixtavex.app.view.stv.tool.B2d;

public class Barcode2dElement extends Element {
    Bitmap img2d = null;
    /**
     * Unrotated render; rate always rotates from this, so angles are absolute rather than added
     * up.
     */
    Bitmap sourceImage = null;

    public boolean isShowLogo = false;

    public Barcode2dElement(Context context, String content, float x, float y,
                            float width, float height, Label label) {
        super(context, label);
        _context = context;
        Title = "二维码属性";
        type = 3;
        _content = content;
        left = x;
        top = y;
        // Only the size is scaled by the label's scalingRatio, e.g. width 100 at ratio 1.5 becomes
        // 150; x and y are used as given.
        this.width = width * label.scalingRatio;
        this.height = height * label.scalingRatio;

        // Stored defaults replace encoding, blankSpace and errorCorrectionLevel only when
        // something was saved under this key.
        BaseAttributes baseAttributes = DetaultLabelInfo.load(_context,"attrs_barcode2d");
        if(baseAttributes!=null){
            Barcode2dAttriutes attr = (Barcode2dAttriutes)baseAttributes;
            this.encoding = attr.encode;
            this.blankSpace = attr.blankSpace;
            this.errorCorrectionLevel = attr.errorCorrectionLevel;
        }
    }

    @Override
    public void init() {
        // Encoding 2 gives GBK, 3 gives ISO-8859-1, and any other value falls back to UTF-8.
        String enc = "utf-8";
        switch (encoding) {
            case 2:
                enc = "gbk";
                break;
            case 3:
                enc = "iso-8859-1";
                break;
        }
        ErrorCorrectionLevel eccLevel;
        // Code 2 means H and 3 means Q, so the order is L, M, H, Q; unknown codes also give Q.
        switch (errorCorrectionLevel) {
            case 0:
                eccLevel = ErrorCorrectionLevel.L;
                break;
            case 1:
                eccLevel = ErrorCorrectionLevel.M;
                break;
            case 2:
                eccLevel = ErrorCorrectionLevel.H;
                break;
            case 3:
                eccLevel = ErrorCorrectionLevel.Q;
                break;
            default:
                eccLevel = ErrorCorrectionLevel.Q;

        }
        BarcodeFormat mode;
        switch (barcodeType) {
            case 0:
                mode = BarcodeFormat.QR_CODE;
                break;
            case 1:
                mode = BarcodeFormat.DATA_MATRIX;
                break;
            case 2:
                mode = BarcodeFormat.PDF_417;
                break;
            default:
                mode = BarcodeFormat.QR_CODE;
                break;
        }
        Log.i("TAG", "二维码");
        // The placeholder text is written back into _content, so it stays the element's content
        // afterwards.
        if (TextUtils.isEmpty(_content)) {
            _content = _context.getString(R.string.text);
        }
        // Sizes are cut to whole pixels, e.g. 120.7 becomes 120, and the code is rendered only
        // here, at the box size of that moment.
        Bitmap image = B2d.create2DImage(_content,
                (int) width, (int) height, mode, enc,
                blankSpace, eccLevel, isShowLogo);
        // On a failed render, img2d and sourceImage keep their previous bitmaps, or null the first
        // time, so draw shows nothing.
        if (image == null) {
            return;
        }
        sourceImage = image;
        rate(rate);
    }

    @Override
    public void rate(int ratevlue) {
        // nothing to turn while the content has never been encodable
        if (sourceImage == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // createBitmap with a rotation matrix sizes the result to the turned bounds, so angles off
        // a multiple of 90 give a larger image that draw squeezes into the same box.
        matrix.setRotate(ratevlue,
                sourceImage.getWidth() / 2,
                sourceImage.getHeight() / 2);
        img2d = Bitmap.createBitmap(sourceImage, 0, 0,
                sourceImage.getWidth(), sourceImage.getHeight(),
                matrix, true);
        this.rate = ratevlue;
    }

    @Override
    public void zoom(float dx, float dy,float pageWidth,float pageHeight) {
        super.zoom(dx, dy,pageWidth,pageHeight);
        // Both sides change by the same amount, dx in mode 0 and dy otherwise. With left 100 and
        // width 200 on a 315 page, dx 10 gives 100 + 210 + 10 = 320 ≥ 315, so the change is undone
        // and the method returns before other selected elements are resized.
        if (zoomdirect == 0) {
            width += dx;
            height += dx;
            // Each side is held at 50 or more: a 60 by 60 code shrunk by 20 stops at 50 by 50.
            if (width <= 50) {
                width = 50;
            }else if((left+width)+10>=pageWidth) {
                width-=dx;
                height-=dx;
                return;
            }
            if (height <= 50) {
                height = 50;
            } else if((top+height)+10>=pageHeight) {
                width-=dx;
                height-=dx;
                return;
            }
        } else {
            width += dy;
            height += dy;
            if (width <= 50) {
                width = 50;
            }else if((left+width)+10>=pageWidth) {
                width-=dy;
                height-=dy;
                return;
            }
            if (height <= 50) {
                height = 50;
            } else if((top+height)+10>=pageHeight) {
                width-=dy;
                height-=dy;
                return;
            }
        }
        zoomOtherSelected(dx, dy);

    }

    @Override
    public void draw(Canvas canvas) {
        if (img2d == null) {
            return;
        }
        super.draw(canvas);
        Rect src = new Rect(0, 0, img2d.getWidth(), img2d.getHeight());
        RectF dst = new RectF(left,
                top,
                left + width, top + height);
        canvas.drawBitmap(img2d, src, dst, null);
        // Handles show only on a selected, unlocked element: the resize icon in a scaleImageWidth
        // square on the bottom-right corner, and the delete icon at its own size centred on the
        // top-left corner.
        if (isselected && isLock == 0) {
            RectF dstf = new RectF(left + width - scaleImageWidth / 2,
                    top + height - scaleImageWidth / 2,
                    left + width + scaleImageWidth / 2,
                    top + height + scaleImageWidth / 2);
            canvas.drawBitmap(puBitmap, new Rect(0, 0, puBitmap.getWidth(),
                    puBitmap.getHeight()), dstf, null);


            float dleft = left - deleteBitmap.getWidth() / 2;
            float dtop = top - deleteBitmap.getHeight() / 2;
            float dright = left + deleteBitmap.getWidth() / 2;
            float dbtm = top + deleteBitmap.getHeight() / 2;
            Rect deletesrc = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            RectF deletedst = new RectF(dleft, dtop, dright, dbtm);

            canvas.drawBitmap(deleteBitmap, deletesrc, deletedst, null);
        }
    }
}
