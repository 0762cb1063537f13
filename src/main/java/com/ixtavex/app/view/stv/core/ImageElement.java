/*
 * Shows a picture on the label that can be rotated, thresholded to black and white, and resized
 * through three handles. tempBitmap holds the unrotated source; rate rebuilds img from it each
 * time and swaps width and height about the centre on quarter turns, keeping picture and box in
 * step. An instance built from a URL starts with the launcher icon and rerenders once the
 * asynchronous download succeeds. isscale picks the zoom mode from the handle under a touch, zoom
 * applies drags under that mode within minimum sizes and page limits, and draw paints the image
 * and those handles.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.PrintApplication;
import com.ixtavex.app.uitls.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

public class ImageElement extends Element {
    /**
     * Placeholder that draw paints until a source is rendered, and still after a failed download.
     */
    public Bitmap img = BitmapFactory.decodeResource(PrintApplication.
            getInstance().getResources(), R.mipmap.ic_launcher);
    /**
     * 1 makes rate threshold the source to black and white at grayYZ, 127 by default.
     */
    public int isblack = 0;
    /**
     * 0 disables zoom and hides every handle.
     */
    public int isscale=1;
    public int grayYZ = 127;
    public String imageUrlString="";
    public Bitmap tempBitmap;
    public ImageElement(Context context, Bitmap bitmap,
                        float width, float height
     , Label labelobj) {
        super(context,labelobj);
        Title = "图片属性";
        type = 4;
        img = bitmap;
        tempBitmap = bitmap;
        this.width = width;
        this.height = height;
        init();
    }
    public ImageElement(Context context,Bitmap bitmap,
                        float width, float height,String imgurl
                        ,Label labelobj) {
        super(context,labelobj);
        Title = "图片属性";
        type = 4;
        this.width = width;
        this.height = height;
        imageUrlString = imgurl;
        if(bitmap==null)
        {
            // The constructor returns before the download ends; img keeps the placeholder until
            // onResponse rerenders.
            downloadImage(context,imgurl);
        }
        else
        {
            img = bitmap;
            tempBitmap = bitmap;
            rate(rate);
        }
    }
     void downloadImage(final Context context,String url)
    {
        String request_url =  url;

        OkHttpUtils
                .get()
                .url(HttpUtil.fileUrl+request_url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the source is replaced; with no rate call here, img is not rebuilt
                        // from it.
                        tempBitmap = BitmapFactory.decodeResource(context
                                .getResources(), R.mipmap.ic_launcher);
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                       tempBitmap = response;
                       // init already ends in rate(rate); both calls use the stored angle, so the
                       // difference is zero and the box is left alone.
                       init();
                       rate(rate);
                    }
                });
    }

    @Override
    public void init() {
        super.init();
        rate(rate);

    }

    @Override
    public void rate(int ratevlue) {
       // Each call starts from tempBitmap, so the angle is absolute: going from 90 to 180 turns
       // the source 180 degrees, not 90 more.
       if (tempBitmap != null) {
       img = tempBitmap;
        if (isblack == 1) {
            img= BitmapUtils.convertToBMW(tempBitmap,
                    tempBitmap.getWidth(),
                    img.getHeight(),
                    grayYZ);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(ratevlue,
                img.getWidth() / 2,
                img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0,
                img.getWidth(), img.getHeight(),
                matrix, true);
       }
        // Runs even without a bitmap. Left 10, top 20, 100 by 40 turned from 0 to 90 keeps centre
        // (60, 40) and becomes 40 by 100 at left 40, top -10; differences of 0 or 180 leave the
        // box as is.
        int ang=Math.abs(ratevlue-rate);
        if(ang==90||ang==270)
        {
            PointF pc=new PointF(left+(width/2),top+(height/2));
            float twidth=width;
            width=height;
            height=twidth;
            left=pc.x-(width/2);
            top=pc.y-(height/2);
        }
        // Must come after the comparison, which needs the previous angle.
        this.rate=ratevlue;
    }

    @Override
    public Element isscale(float x,float y) {
        // Hit area is a scaleImageWidth square centred on the right edge's midpoint, giving
        // width-only zoom (0).
        RectF prf = new RectF(left + width - scaleImageWidth / 2,
                top + height / 2 - scaleImageWidth / 2,
                left + width + scaleImageWidth / 2,
                top + height / 2 + scaleImageWidth / 2);
        if (x >= prf.left && x <= prf.right && y >= prf.top &&
                y <= prf.bottom) {
            // In multi-select mode the mode is set on every selected element of the label rather
            // than on this one directly.
            if(lb.isMunSelect ==1)
            {
                for(Element element:lb.Elements)
                {
                    if(element.isselected)
                    {
                        element.zoomdirect=0;
                    }
                }
            }else {
                zoomdirect = 0;
            }
            return this;
        }
        // Centred on the bottom edge's midpoint, giving height-only zoom (1).
        RectF pvrf = new RectF(left + width / 2  - scaleImageWidth / 2,
                top + height - scaleImageWidth / 2,
                left + width / 2 + scaleImageWidth / 2,
                top + height + scaleImageWidth / 2);
        if (x >= pvrf.left && x <= pvrf.right && y >= pvrf.top &&
                y <= pvrf.bottom) {
            if(lb.isMunSelect ==1)
            {
                for(Element element:lb.Elements)
                {
                    if(element.isselected)
                    {
                        element.zoomdirect=1;
                    }
                }
            }else {
                zoomdirect = 1;
            }
            return this;
        }
        // Checked last, so an overlapping edge handle wins; the corner gives proportional zoom (2)
        // on this element alone, and null means no handle was hit.
        if (x >= (left + width - scaleImageWidth / 2)
                && x <= (left + width + scaleImageWidth / 2) &&
                y >= (top + height - scaleImageWidth / 2)
                && y <= (top + height + scaleImageWidth / 2)) {
            zoomdirect = 2;
            return this;
        }
        return null;
    }

    @Override
    public void zoom(float dx, float dy,float pageWidth,float pageHeight) {
        if(isscale==0)
        {
            return;
        }
        super.zoom(dx, dy,pageWidth,pageHeight);
        // No growing in a direction while the right or bottom edge is already at or past the page edge.
        if((left+width)>=pageWidth && zoomdirect!=1 && dx>0)
        {
            return;
        }
        if((top+height)>=pageHeight && zoomdirect!=0 && (zoomdirect==1?dy:dx)>0)
        {
            return;
        }
        if (zoomdirect == 0) {
            width += dx;
            // Width-only zoom stops at 100, the other modes at 50.
            if (width <= 100) {
                width = 100;
            }else if((left+width)>=pageWidth && dx>0) {
                width-=dx;
                // Rolled-back drags return early, so other selected elements are not resized for
                // them either.
                return;
            }
        } else if(zoomdirect==1) {
            height +=dy;
            if (height <= 50) {
                height = 50;
            }else if((top+height)>=pageHeight && dy>0) {
                height-=dy;
                return;
            }

        }else {
            // Height grows in the same proportion as width: 200 by 100 with dx 20 gives temp 10,
            // hence 220 by 110.
            float temp=(dx/width)*height;
            height+=temp;
            width+=dx;
            if (width <= 50) {
                // Clamping keeps the ratio: 60 by 30 with dx -20 becomes 40 by 20, then 50 by 25.
                height=(height/width)*50;
                width=50;
            }else {
                if((left+width)>=pageWidth && dx>0) {
                    height-=temp;
                    width-=dx;
                    return;
                }
                if (height <= 50) {
                    // Likewise on height: 120 by 60 with dx -24 becomes 96 by 48, then 100 by 50.
                    width=(width/height)*50;
                    height = 50;
                } else if((top+height)>=pageHeight && dx>0) {
                    height-=temp;
                    width-=dx;
                    return;
                }
            }

        }
        zoomOtherSelected(dx, dy);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // This path never uses grayscale; only callers passing true get it.
        draw(canvas,false);
    }
    public void draw(Canvas canvas,boolean isCopywe) {
        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        // The grey copy is built on every such draw, and only when the image is not already black
        // and white.
        if (isblack == 0&&isCopywe) {
            canvas.drawBitmap( BitmapUtils.toGrayscale(img),
                    src, new RectF(left, top, left + width, top + height), null);
        }else{
            canvas.drawBitmap(img, src, new RectF(left, top, left + width, top + height), null);
        }
        // Icons sit where isscale tests: resize on the bottom-right corner, delete on the
        // top-left, horizontal on the right-edge midpoint, vertical on the bottom-edge midpoint.
        // Each is placed at its own bitmap size, while the hit areas use scaleImageWidth.
        if (isselected&&isscale==1&&isLock==0) {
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
            float phleft = left + width - puhBitmap.getWidth() / 2;
            float phtop = top + height / 2 - puhBitmap.getHeight() / 2;
            float phright = left + width + puhBitmap.getWidth() / 2;
            float phbtm = top + height / 2 + puhBitmap.getHeight() / 2;
            Rect puhsrc = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
            RectF puhdst = new RectF(phleft, phtop, phright, phbtm);

            canvas.drawBitmap(puhBitmap, puhsrc, puhdst, null);
            float pvleft = left + width / 2  - puvBitmap.getWidth() / 2;
            float pvtop = top + height - puvBitmap.getHeight() / 2;
            float pvright = left + width / 2 + puvBitmap.getWidth() / 2;
            float pvbtm = top + height + puvBitmap.getHeight() / 2;
            Rect puvsrc = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
            RectF puvdst = new RectF(pvleft, pvtop, pvright, pvbtm);

            canvas.drawBitmap(puvBitmap, puvsrc, puvdst, null);
        }
    }
}
