/*
 * Renders a Label's printable elements into a bitmap and, for printing, turns it into the form the
 * device receives. That form is scaled to 8 pixels per millimetre, mirrored, rotated by the print
 * direction, grey-converted when an image element asks for it, and cropped for some device name
 * prefixes. PintLabel builds a PrintHelper and starts its background print job. cancelPrinting
 * stops that same helper, so it has an effect only after PintLabel has run. scaleBitmap is a
 * standalone crop-and-scale utility.
 */
package com.ixtavex.app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.edit.PutyPrintCallback;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.ImageElement;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.TableElement;

import java.util.HashMap;
import java.util.List;

public class Print {
    private Context _context;
    /**
     * Replaced on each PintLabel call, so cancelPrinting only reaches the most recently started
     * job and does nothing before the first print.
     */
    private PrintHelper helper;

    public Print(Context ctx) {
        this._context = ctx;
    }


    /**
     * Passes an empty device name, so neither the width nor the height cropping of the
     * three-argument form can apply.
     */
    public static Bitmap CreatePrintBitmap(Label lb, boolean isForPrint) {
        return CreatePrintBitmap(lb, "", isForPrint);
    }

    //获取打印内容bitmap
    public static Bitmap CreatePrintBitmap(Label lb, String deviceName, boolean isForPrint) {
        // These flags are reset on the label itself, so rendering for print leaves every element
        // unselected and unzoomed and clears each table's (type 5) callarray.
        if (isForPrint) {
            for (Element element : lb.Elements) {
                element.isselected = false;
                element.iszoom = false;
                // 表格元素
                if (element.type == 5) {
                    ((TableElement) element).callarray = "";
                }
            }
        }
        float pWidth = lb.Width;
        float pHeight = lb.Height;
        // A mirrored label is drawn at half size along the mirror axis: type 1 halves the height
        // and type 2 halves the width. For print, the missing half is a rotated copy added further
        // down; a preview shows only the half.
        if (lb.mirrorLabelType == 1) {//上下镜像
            pHeight = pHeight / 2;
        } else if (lb.mirrorLabelType == 2) {
            pWidth = pWidth / 2;
        }
        float zoom = lb.scale;
        //半点 = 0.125mm ， 打印以0.125mm 为度量
        pWidth *= 8;
        pHeight *= 8;
        float zoomWidth = pWidth * zoom;
        float zoomHeight = pHeight * zoom;
        // The float sizes are truncated to int; a size that truncates to 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) zoomWidth, (int) zoomHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts fully transparent, so only print output gets a white background.
        if (isForPrint)
            canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lb.Elements.size(); i++) {
            Element ele = lb.Elements.get(i);
            // Only elements with isPrinter equal to 1 are drawn, each after init() and
            // rate(ele.rate) are called on it. Image elements (type 4) use the two-argument draw
            // with true.
            if (1 == ele.isPrinter) {
                ele.init();
                ele.rate(ele.rate);
                // 图片元素
                if (ele.type == 4) {
                    ((ImageElement) ele).draw(canvas, true);
                } else {
                    ele.draw(canvas);
                }
            }
        }
        if (isForPrint) {
            Matrix matrix = new Matrix();
            // Undoes the zoom so the print bitmap is 8 px per mm, for example 640 px at scale 2
            // becomes 320. Divides by the bitmap's whole-pixel size, so a truncated zoom size
            // still gives exactly W*8 x H*8.
            float scaleWidht = (pWidth / bitmap.getWidth());
            float scaleHeight = (pHeight / bitmap.getHeight());
            matrix.postScale(scaleWidht, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // A mutable copy of the half is rotated 180 degrees and joined after the unrotated
            // half, by the vertical mosaic helper for type 1 and the level mosaic helper for type
            // 2.
            if (lb.mirrorLabelType == 1) {
                bitmap = BitmapUtils.verticalMosaicPictures(bitmap, BitmapUtils.rotatingPicture(bitmap.copy(Bitmap.Config.ARGB_4444, true), 180));
            } else if (lb.mirrorLabelType == 2) {
                bitmap = BitmapUtils.levelMosaicPictures(bitmap, BitmapUtils.rotatingPicture(bitmap.copy(Bitmap.Config.ARGB_4444, true), 180));
            }
        }
        if (isForPrint) {
            // PrintDirect is multiplied by 90, so 1 turns the bitmap 90 degrees and 3 turns it
            // 270. That matches the width swap in isT32WideOverflow.
            bitmap = BitmapUtils.rotatingPicture(bitmap,
                    lb.printInfo.PrintDirect * 90);
            for (int i = 0; i < lb.Elements.size(); i++) {
                // The whole bitmap is converted if any image element has isblack 0; the break
                // keeps the same bitmap from being converted again for a second such element.
                if (lb.Elements.get(i).type == 4 && ((ImageElement) lb.Elements.get(i)).isblack == 0) {
                    bitmap = BitmapUtils.convertGreyImgByFloyd(bitmap);
                    break;
                }
            }
            // This runs after rotation because the overflow test uses the rotated width (the label
            // Height when PrintDirect is 1 or 3).
            boolean isT32Overflow = isT32WideOverflow(lb, deviceName);
            if (isT32Overflow) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Keeps the middle 2048 px, which is 256 mm at 8 px per mm. For a 300 mm wide
                // result (2400 px), 176 px are dropped from each side.
                int centerWidth = (width - 2048) / 2;
                bitmap = Bitmap.createBitmap(bitmap, centerWidth, 0,
                        2048, height,
                        null, false);
            }
            // Removes 20 px (2.5 mm at 8 px per mm) from both top and bottom, so a 240 px tall
            // bitmap becomes 200 px. A bitmap of 40 px or less makes createBitmap throw.
            boolean isNeedCorpHeigth = isT32CropHeight(deviceName);
            if (isNeedCorpHeigth) {
                //裁剪掉上下冗余部分（多出部分）
                int mmValue = 20;
                bitmap = Bitmap.createBitmap(bitmap, 0, mmValue,
                        bitmap.getWidth(), bitmap.getHeight() - mmValue * 2,
                        null, false);
            }
            return bitmap;
        } else {
            // A preview is returned at the zoomed size, without mirroring tiles, rotation, grey
            // conversion or cropping.
            return bitmap;
        }
    }

    /**
     * 返回是否T32裁剪图片高度
     */
    static boolean isT32CropHeight(String deviceName) {
        // The prefix checks here are case-sensitive, unlike isT32WideOverflow, which upper-cases
        // the name. Example: T3280 or FSC10 needs cropping, while T3200, T3230 and KT300 names do
        // not.
        boolean needT32CropHeigth = false;
        if (deviceName.startsWith("T32")
                || deviceName.startsWith("KT")
                || deviceName.startsWith("FSC")) {
            //原本可以打印全的，就不用处理。
            boolean cantWide = !deviceName.startsWith("T3200")
                    && !deviceName.startsWith("T3230")
                    && !deviceName.startsWith("KT300");
            if (cantWide) {
                needT32CropHeigth = true;
            }
        }
        return needT32CropHeigth;
    }

    /**
     * 判断T32的图片宽是否超了（256mm）必须裁掉.
     */
    static boolean isT32WideOverflow(Label lb, String deviceName) {
        // True only for a non-null label and a non-empty name starting, in any case, with T32 or
        // KT, when the rotated width exceeds 256 mm. FSC names are not checked here. Example: a
        // 200 x 300 mm label with PrintDirect 1 uses 300 and returns true.
        boolean needT32CropWidth = false;

        if (lb != null && !TextUtils.isEmpty(deviceName)) {
            if (deviceName.toUpperCase()
                    .startsWith("T32")
                    || deviceName.toUpperCase().startsWith("KT")) {
                float tempwidth = lb.Width;
                if (lb.printInfo.PrintDirect == 1
                        || lb.printInfo.PrintDirect == 3) {
                    //旋转90度
                    tempwidth = lb.Height;
                }
                if (tempwidth > 256) {
                    needT32CropWidth = true;
                }
            }
        }
        return needT32CropWidth;
    }

    public static Bitmap scaleBitmap(Bitmap did, int n_width, int n_height,
                                     int n_left, int n_top) {
        if (did == null)
            return null;

        // Crops n_left and n_top off the left and top, then scales the rest to n_width x n_height.
        // Example: a 400 x 300 source with left 100, top 0 and target 150 x 150 gives a 300 x 300
        // crop scaled by 0.5.
        int height = did.getHeight() - n_top;
        int width = did.getWidth() - n_left;

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) n_width / width);
        float scaleHeight = ((float) n_height / height);
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap curbmp = Bitmap.createBitmap(did, n_left, n_top, width, height,
                matrix, false);
        // createBitmap can hand back the source itself when nothing changes, so recycling only a
        // different object keeps the returned bitmap usable. Callers must not use the source
        // afterwards.
        if (curbmp != did && !did.isRecycled())
            did.recycle();
        return curbmp;
    }

    // 取消打印
    public void cancelPrinting() {
        if (helper != null) {
            // stopPrint ends the per-row loop before its next copy; the helper then tells the SDK
            // printer instance to stop.
            helper.stopPrint = true;
            helper.cancelPrinting();
        }
    }

    public void PintLabel(int printOffset, Label lb, HashMap<String, Object> contentMap, List<Integer> dataPages, int mCount, int desinty, int speed, boolean isPrinted, NewProgressDialog dialog, PutyPrintCallback putyPrintCallback) {
        // Each call creates a new helper whose print runs on its own thread, so this returns
        // before any printing is done.
        helper = new PrintHelper(_context, dialog, lb, contentMap);
        helper.PrintBitmap(printOffset, dataPages, mCount, desinty, speed, lb.excelDataSource, isPrinted, putyPrintCallback);
    }
}
