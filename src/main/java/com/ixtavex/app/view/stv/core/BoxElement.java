package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Common part of RectElement and TableElement, drawn the way LineElement draws itself: the
 * picture is painted unrotated into tempImg at the label's scale, rotated into img, and stretched
 * over the element's box. Resize handles sit on the right edge (width) and the bottom edge
 * (height), the delete handle on the top-left corner.
 */
abstract class BoxElement extends Element {
    Bitmap img;
    Bitmap tempImg;

    BoxElement(Context context, Label label) {
        super(context, label);
    }

    /** Paints the unrotated picture of size w x h. */
    abstract void paint(Canvas canvas, float w, float h);

    /** Smallest width the resize handle leaves. */
    float minWidth() {
        return 50;
    }

    float minHeight() {
        return 50;
    }

    /** Width of the unrotated picture (width and height are swapped at 90 and 270 degrees). */
    float baseWidth() {
        return rate == 90 || rate == 270 ? height : width;
    }

    float baseHeight() {
        return rate == 90 || rate == 270 ? width : height;
    }

    /** Line widths are kept in mm; one mm is 8 dots, each dot lb.scale pixels. */
    float mmToPx(float mm) {
        return mm * 8.0f * lb.scale;
    }

    @Override
    public void init() {
        super.init();
        float w = Math.max(1, baseWidth()), h = Math.max(1, baseHeight());
        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        paint(new Canvas(bitmap), (int) w, (int) h);
        tempImg = bitmap;
        rate(rate);
    }

    @Override
    public void rate(int rate) {
        if (tempImg == null) {
            init();
        }
        Matrix m = new Matrix();
        m.setRotate(rate, tempImg.getWidth() / 2, tempImg.getHeight() / 2);
        img = Bitmap.createBitmap(tempImg, 0, 0, tempImg.getWidth(), tempImg.getHeight(), m, true);
        // a quarter turn swaps width and height around the unchanged centre
        int ch = Math.abs(rate - this.rate);
        if (ch == 90 || ch == 270) {
            PointF center = new PointF(left + width / 2, top + height / 2);
            float t = width;
            width = height;
            height = t;
            left = center.x - width / 2;
            top = center.y - height / 2;
        }
        this.rate = rate;
    }

    @Override
    public void zoom(float x, float y, float maxw, float maxh) {
        super.zoom(x, y, maxw, maxh);
        if (zoomdirect == 0) {
            width += x;
            if (width <= minWidth()) {
                width = minWidth();
            } else if (left + width + 10 >= maxw) {
                width -= x;
                return;
            }
        } else {
            height += y;
            if (height <= minHeight()) {
                height = minHeight();
            } else if (top + height + 10 >= maxh) {
                height -= y;
                return;
            }
        }
        init();
        zoomOtherSelected(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (img == null) {
            return;
        }
        canvas.drawBitmap(img, new Rect(0, 0, img.getWidth(), img.getHeight()),
                new RectF(left, top, left + width, top + height), null);
        if (isselected && isLock == 0) {
            canvas.drawBitmap(puhBitmap, null, new RectF(left + width - puhBitmap.getWidth() / 2,
                    top + height / 2 - puhBitmap.getHeight() / 2, left + width + puhBitmap.getWidth() / 2,
                    top + height / 2 + puhBitmap.getHeight() / 2), null);
            canvas.drawBitmap(puvBitmap, null, new RectF(left + width / 2 - puvBitmap.getWidth() / 2,
                    top + height - puvBitmap.getHeight() / 2, left + width / 2 + puvBitmap.getWidth() / 2,
                    top + height + puvBitmap.getHeight() / 2), null);
            canvas.drawBitmap(deleteBitmap, null, new RectF(left - deleteBitmap.getWidth() / 2,
                    top - deleteBitmap.getHeight() / 2, left + deleteBitmap.getWidth() / 2,
                    top + deleteBitmap.getHeight() / 2), null);
        }
    }

    /**
     * A hit on the right-middle handle resizes the width (zoomdirect 0), on the bottom-middle
     * handle the height (1); in multi-select the direction goes to every selected element.
     */
    @Override
    public Element isscale(float x, float y) {
        int direct;
        float half = scaleImageWidth / 2;
        if (Math.abs(x - (left + width)) <= half && Math.abs(y - (top + height / 2)) <= half) {
            direct = 0;
        } else if (Math.abs(x - (left + width / 2)) <= half && Math.abs(y - (top + height)) <= half) {
            direct = 1;
        } else {
            return null;
        }
        if (lb.isMunSelect == 1) {
            for (Element e : lb.Elements) {
                if (e.isselected) {
                    e.zoomdirect = direct;
                }
            }
        } else {
            zoomdirect = direct;
        }
        return this;
    }
}
