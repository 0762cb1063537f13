/*
 * Shows an image on the label, taken from a given bitmap or downloaded by path, optionally turned
 * to black and white, rotated and resizable. tempBitmap holds the unrotated source, and rate
 * rebuilds img from it on every call. rate first applies the black-and-white conversion when
 * isblack is 1, then rotates to the angle and swaps width and height around the center on quarter
 * turns. isscale hit-tests three handles to set zoomdirect, and zoom then changes width, height or
 * both in proportion. draw stretches img over the current bounds, so resizing needs no rebuild.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.PrintApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

public class LogoElement extends Element {

    /**
     * Starts as the launcher icon; the first constructor, and the second one when given a bitmap,
     * replace it right away, otherwise the download callback does.
     */
    public Bitmap img = BitmapFactory.decodeResource(PrintApplication.getInstance().getResources(),
            R.mipmap.ic_launcher);

    public Bitmap tempBitmap;

    /**
     * The box size comes from the bitmap's own pixel size, and init then produces the rotated img.
     */
    public LogoElement(Context mcontext, Bitmap bitmap, Label lb) {
        super(mcontext, lb);
        Title = "Logo属性";
        type = 8;
        img = bitmap;
        this.tempBitmap = img;
        this.width = img.getWidth();
        this.height = img.getHeight();
        init();
    }

    /**
     * Path appended to HttpUtil.fileUrl when the image has to be downloaded.
     */
    public String imageUrlString;

    /**
     * With a null bitmap nothing is built here: img stays the launcher icon and tempBitmap stays
     * null until the download callback runs.
     */
    public LogoElement(final Context context, Bitmap bitmap, String imageUrlString, Label lb) {
        super(context, lb);
        Title = "Logo属性";
        type = 8;
        this.imageUrlString = imageUrlString;

        if (bitmap == null)
            downloadImage(context, imageUrlString);
        else {
            img = bitmap;
            this.tempBitmap = img;
            init();
        }
    }

    /**
     * OkHttpUtils delivers the result through the callback, so the element exists and can be drawn
     * before the image arrives.
     */
    void downloadImage(final Context context, String imagePath) {
        OkHttpUtils
                .get()
                .url(HttpUtil.fileUrl + imagePath)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Falls back to the launcher icon as the source bitmap.
                        tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {

                        if (bitmap != null) {

                            tempBitmap = bitmap;
                        } else {

                            tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                        }
                        // init already ends with rate(rate), and because the angle is unchanged
                        // neither call swaps width and height; both only reapply the rotation to
                        // the new image.
                        img = tempBitmap;
                        init();
                        rate(rate);
                    }
                });
    }

    /**
     * Produces an opaque black-and-white copy of createBitmap, then crops and scales it to W by H
     * with ThumbnailUtils. rate passes the source's own size, so the result keeps its dimensions.
     */
    Bitmap convertToBMW(Bitmap createBitmap, int W, int H) {
        // 得到图片的长和宽
        int width = createBitmap.getWidth();
        int height = createBitmap.getHeight();
        // 像素数组
        int[] pixels = new int[width * height];
        // 获取原始图像像素值
        createBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 获得像素的颜色
                int color = pixels[width * i + j];
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                int alphax = Color.alpha(color);
                // 求出灰度
                int grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // 二值化：灰度不超过192的像素置为255，其余置为0
                if (alphax > 1 && grey == 0 || (alphax != 0 || grey != 0) && grey <= 192) {
                    // Tracing the condition: opaque black (grey 0) becomes 255. Opaque (200, 200,
                    // 200) has grey 60 + 118 + 22 = 200 and becomes 0. A fully transparent black
                    // pixel fails both tests and also becomes 0. So dark marks turn white and
                    // light areas turn black.
                    grey = 255;
                } else {
                    grey = 0;
                }
                // Packs grey into red, green and blue with alpha forced to 0xFF, so every output
                // pixel is opaque, including pixels that were transparent.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // Keeps createBitmap from receiving a zero size.
        width = width > 0 ? width : 1;
        height = height > 0 ? height : 1;
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBitmap, W, H);
        return resizeBmp;
    }

    /**
     * Value 1 makes rate run convertToBMW on the source before rotating; a change takes effect on
     * the next rate or init call.
     */
    public int isblack = 0;

    /**
     * Rebuilds img from tempBitmap by reapplying the current angle. Unlike LineElement nothing is
     * redrawn, so the source bitmap must already be set.
     */
    @Override
    public void init() {
        super.init();
        rate(rate);
    }

    @Override
    public void rate(int rate) {
        // Starting from tempBitmap each time makes a rotation absolute: calling rate(90) twice
        // yields a 90-degree image, not 180.
        img = tempBitmap;
        if (isblack == 1) {

            int h = img.getHeight();
            int w = img.getWidth();
            img = convertToBMW(img, w, h);
        }

        Matrix m = new Matrix();
        m.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);// 旋转图片 动作
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), m, true);

        // Quarter turns swap the box around its center. A change from 0 to 270 also counts, while
        // a change from 90 to 270 gives ch 180 and keeps the box.
        int ch = Math.abs(rate - this.rate);
        /**
         * 旋转90/270度时交换宽高，并保持中心点不变
         */
        if (ch == 90 || ch == 270) {
            PointF center = new PointF(left + width / 2, top
                    + height / 2);
            float t = width;
            width = height;
            height = t;
            left = center.x - width / 2;
            top = center.y - height / 2;
        }
        this.rate = rate;

    }

    /**
     * Value 0 turns zoom into a no-op and hides all handles in draw.
     */
    public int isscale = 1;

    @Override
    public Element isscale(float x, float y) {
        // Squares of side scaleImageWidth at the middle of the right edge and the middle of the
        // bottom edge select width (0) or height (1) resizing; both are checked before the corner.
        RectF drect = new RectF(left + width - scaleImageWidth / 2, top + height / 2 - scaleImageWidth / 2,
                left + width + scaleImageWidth / 2, top + height / 2 + scaleImageWidth / 2);

        if (x >= drect.left && x <= drect.right && y >= drect.top
                && y <= drect.bottom) {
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

        // The bottom-right corner selects proportional resizing (2). Unlike the edge handles it
        // sets zoomdirect only on this element, even in multi-select.
        RectF rect = new RectF(left + width - scaleImageWidth / 2, top + height - scaleImageWidth / 2,
                left + width + scaleImageWidth / 2, top + height + scaleImageWidth / 2);
        if (x >= rect.left && x <= rect.right && y >= rect.top
                && y <= rect.bottom) {
            zoomdirect = 2;
            return this;
        }
        return null;
    }

    @Override
    public void zoom(float x, float y, float maxw, float maxh) {
        if (isscale == 0)
            return;
        super.zoom(x, y, maxw, maxh);

        // Once the box already touches maxw or maxh, no resize is allowed in any direction,
        // shrinking included.
        if (left + width >= maxw) {
            return;
        }
        if (top + height >= maxh) {
            return;
        }
        // Width has a 100-pixel floor here, while height and the proportional mode use 50. A step
        // past maxw or maxh is undone and returns early, which skips zoomOtherSelected.
        if (zoomdirect == 0) {

            width += x;
            if (width <= 100) {
                width = 100;
            } else if (left + width >= maxw) {
                width -= x;
                return;
            }
        } else {
            if (zoomdirect == 1) {
                height += y;
                if (height <= 50) {
                    height = 50;
                } else if (top + height >= maxh) {
                    height -= y;
                    return;
                }
            } else {
                // 等比缩放：按宽度变化量同比调整高度
                float sh = x / width * height;
                // sh scales the height step by the aspect ratio; for example a 200 by 100 box with
                // x 20 gives sh 10 and becomes 220 by 110.
                height += sh;
                width += x;

                // Clamping rescales the other side to keep the ratio; for example 60 by 30 with x
                // -20 becomes 40 by 20, then 50 by 25. The height limits are tested only when the
                // width checks pass.
                if (width <= 50) {
                    height = height / width * 50;
                    width = 50;
                } else if (left + width >= maxw) {
                    height -= sh;
                    width -= x;
                    return;
                } else {

                    if (height <= 50) {
                        width = width / height * 50;
                        height = 50;
                    } else if (top + height >= maxh) {
                        height -= sh;
                        width -= x;
                        return;
                    }
                }

            }

        }
        // No bitmap rebuild is needed, because draw scales img to the new bounds.
        zoomOtherSelected(x, y);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect srcrect = new Rect(0, 0, img.getWidth(), img.getHeight());
        RectF dstrectF = new RectF(left, top, left + width, top + height);

        canvas.drawBitmap(img, srcrect, dstrectF, null);

        // Draws the corner scale icon at bottom-right sized to scaleImageWidth, the delete icon at
        // top-left, and the edge handles at right-middle and bottom-middle.
        if (isselected && isscale == 1 && isLock == 0) {
            RectF dstscaleRectF = new RectF(left + width - scaleImageWidth / 2, top + height - scaleImageWidth / 2,
                    left + width + scaleImageWidth / 2, top + height + scaleImageWidth / 2);
            Rect srcscalerect = new Rect(0, 0, puBitmap.getWidth(), puBitmap
                    .getHeight());
            canvas.drawBitmap(puBitmap, srcscalerect, dstscaleRectF, null);
            RectF dstdeleteRectF = new RectF(left - deleteBitmap.getWidth() / 2, top - deleteBitmap.getHeight() / 2,
                    left + deleteBitmap.getWidth() / 2, top + deleteBitmap.getHeight() / 2);
            Rect srcdeleterect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
            canvas.drawBitmap(deleteBitmap, srcdeleterect, dstdeleteRectF, null);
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


        }
    }
}
