/*
 * Renders a straight line element for a label canvas. It paints a horizontal stroke, dashed when
 * lineType is 1, into a bitmap and then rotates that bitmap to the element's angle. init builds
 * the unrotated bitmap in tempimg and ends by calling rate. rate produces img and, when the angle
 * changes by 90 or 270, swaps width and height around the same center. zoom resizes in the
 * direction chosen by isscale and rebuilds through init, and draw stretches img into the element's
 * bounds and adds handles while it is selected and unlocked.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class LineElement extends Element {


    /**
     * Value 1 applies a dash effect in init; any other value draws a solid stroke.
     */
    public int lineType = 1;
    /**
     * Length in bitmap pixels of each dash and each gap. init reads it only when lineType is 1, so
     * a change shows only after the next init.
     */
    public float lineSpace = 10.0F;
    Bitmap img;

    /**
     * Unrotated bitmap from the last init. rate always rotates from this copy, so angles do not
     * accumulate, and init must run before rate to fill it.
     */
    Bitmap tempimg;

    /**
     * 必须调用init初始化
     *
     * @param height   高为 height*2
     */
    public LineElement(Context mcontext, float lineWith,float height, Label lb) {
        super(mcontext, lb);
        Title = "线属性";
        type = 6;
        this.width = lineWith;
        // The stored height is twice the argument; for example 8 gives a 16-pixel-tall box, whose
        // stroke in init is 16 / 4 = 4 pixels.
        this.height = height * 2;

    }

    @Override
    public void init() {
        super.init();
        float w = width, h = height;

        // width and height already hold the rotated box, so they are swapped back to paint the
        // line lying flat before rate turns it.
        if (rate == 90 || rate == 270) {
            float temp = w;
            w = h;
            h = temp;
        }

        // Clamped to 1 because createBitmap needs a positive size.
        w = w <= 0 ? 1 : w;
        h = h <= 0 ? 1 : h;
        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // The stroke is a quarter of the bitmap height and is centered vertically, so it stays
        // clear of the top and bottom edges.
        paint.setStrokeWidth(h / 4.0F);
        paint.setStyle(Paint.Style.FILL);

        if (lineType == 1) {
            PathEffect effects = new DashPathEffect(new float[]{lineSpace, lineSpace, lineSpace, lineSpace}, 1);

            paint.setPathEffect(effects);
        }
        canvas.drawLine(0, h / 2.0f, w, h / 2.0f, paint);
        tempimg = bitmap;
        rate(rate);
    }

    @Override
    public void rate(int rate) {

        img = tempimg;
        Matrix m = new Matrix();
        m.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);// 旋转图片 动作
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), m, true);


        // When called from init the angle is unchanged, so ch is 0 and the box stays. Going from 0
        // to 90 with left 10, top 20, width 100 and height 20 keeps the center at (60, 30) and
        // gives width 20, height 100, left 50 and top -20.
        int ch = Math.abs(rate - this.rate);
        /**
         * 旋转90/270度时交换宽高，并保持中心点不变
         */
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

        // Grows width for zoomdirect 0 and height otherwise, with a 50-pixel minimum; for example
        // width 60 with x -20 becomes 50. A step that would come within 10 pixels of maxw or maxh
        // is undone and returns without rebuilding.
        if (zoomdirect == 0) {

            width += x;
            if (width <= 50) {
                width = 50;
            } else if (left + width + 10 >= maxw) {
                width -= x;
                return;
            }
        } else {
            height += y;
            if (height <= 50) {
                height = 50;
            } else if (top + height + 10 >= maxh) {
                height -= y;
                return;
            }

        }
        // The bitmap is rebuilt at the new size, so the stroke thickness follows the height.
        init();
        zoomOtherSelected(x, y);
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);
        Rect srcrect = new Rect(0, 0, img.getWidth(), img.getHeight());
        RectF dstrectF = new RectF(left, top, left + width, top + height);
        canvas.drawBitmap(img, srcrect, dstrectF, null);
        // Handles sit at the middle of the right edge and the middle of the bottom edge, with the
        // delete icon centered on the top-left corner.
        if (isselected && isLock == 0) {

            RectF dstpuh = new RectF(left + width - puhBitmap.getWidth() / 2, top + height / 2
                    - puhBitmap.getHeight() / 2, left + width + puhBitmap.getWidth() / 2, top + height / 2
                    + puhBitmap.getHeight() / 2);
            Rect srcputh = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap
                    .getHeight());
            canvas.drawBitmap(puhBitmap, srcputh, dstpuh, null);

            RectF dstpuv = new RectF(left + width / 2 - puvBitmap.getWidth() / 2, top + height
                    - puvBitmap.getHeight() / 2, left + width / 2 + puvBitmap.getWidth() / 2, top + height
                    + puvBitmap.getHeight() / 2);
            Rect srcputv = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap
                    .getHeight());
            canvas.drawBitmap(puvBitmap, srcputv, dstpuv, null);

            RectF dstdeleteRectF = new RectF(left - puvBitmap.getWidth() / 2, top - puvBitmap.getHeight() / 2,
                    left + puvBitmap.getWidth() / 2, top + puvBitmap.getHeight() / 2);
            Rect srcdeleterect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            canvas.drawBitmap(deleteBitmap, srcdeleterect, dstdeleteRectF, null);


        }
    }

    @Override
    public Element isscale(float x, float y) {
        // Each hit area is a square of side scaleImageWidth centered on a handle. The right-middle
        // square selects width resizing (0), the bottom-middle square selects height resizing (1),
        // and a miss returns null.
        RectF drect = new RectF(left + width - scaleImageWidth / 2, top + height / 2 - scaleImageWidth / 2,
                left + width + scaleImageWidth / 2, top + height / 2 + scaleImageWidth / 2);
        if (x >= drect.left && x <= drect.right && y >= drect.top
                && y <= drect.bottom) {
            // In multi-select mode every selected element of the label takes the same resize
            // direction, so their zooms move together.
            if (lb.isMunSelect == 1) {
                for (Element e : lb.Elements) {
                    if (e.isselected) {
                        e.zoomdirect = 0;
                    }
                }
            } else {
                zoomdirect = 0;
            }
            return this;
        }
        RectF drect2 = new RectF(left + width / 2 - scaleImageWidth / 2, top + height - scaleImageWidth / 2,
                left + width / 2 + scaleImageWidth / 2, top + height + scaleImageWidth / 2);

        if (x >= drect2.left && x <= drect2.right && y >= drect2.top
                && y <= drect2.bottom) {
            if (lb.isMunSelect == 1) {
                for (Element e : lb.Elements) {
                    if (e.isselected) {
                        e.zoomdirect = 1;
                    }
                }
            } else {
                zoomdirect = 1;
            }
            return this;
        }

        return null;
    }

}
