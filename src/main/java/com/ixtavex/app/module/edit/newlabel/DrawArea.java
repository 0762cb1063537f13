/*
 * Builds and runs the label editing canvas for NewActivity. It sizes a DragView from the label's
 * width and height at 8 dots per unit, scaled to fit the measured width of the scroll view, and
 * sizes the rulers and page background to match. In mirror modes it halves the visible page and
 * shows a rotated preview of the other half. Adding, copying, deleting, locking and multi-select
 * all work on the shared static dragView and its Label lb, then call invalidate and refreshImage.
 * Undo and redo put clones of Label snapshots from two static lists into lb and call
 * setDrawAreaFrame with create false, which rescales every element.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ixtavex.app.R;
import com.ixtavex.app.attributes.BaseAttributes;
import com.ixtavex.app.attributes.RectAttributes;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.printer.Print;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.DetaultLabelInfo;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.view.ScaleX;
import com.ixtavex.app.view.ScaleY;
import com.ixtavex.app.view.SingleTouchView;
import com.ixtavex.app.view.stv.BaseDrag;
import com.ixtavex.app.view.stv.DragView;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.ImageElement;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.LineElement;
import com.ixtavex.app.view.stv.core.LogoElement;
import com.ixtavex.app.view.stv.core.RectElement;
import com.ixtavex.app.view.stv.core.TableElement;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.core.TimeElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawArea {


    private final ImageView ivLabelVerticalImage;
    private final ImageView ivLabelLevelImage;
    /**
     * Static, so the canvas and its Label are shared by every DrawArea and outlive any one of
     * them; setDrawAreaFrame replaces it only when called with create true.
     */
    public static DragView dragView;
    public ImageView mLock;
    public RelativeLayout mPageFa;
    private ScaleX sxScaleX;
    private final ScaleY sxScaleY;
    /**
     * Overlay views driven by setViewX, setViewY, setScale and setRotateDegree; only entries whose
     * isEditable() is true are changed.
     */
    public List<SingleTouchView> mViewList = new ArrayList<>();
    public boolean isLock = true;
    public boolean rfid = false;
    /**
     * Static history stacks of Label snapshots: reVoke moves the newest revokeList entry into
     * redoList and reDo moves it back, each time cloning the snapshot that becomes live.
     */
    public static List<Label> redoList = new ArrayList<>();
    public static List<Label> revokeList = new ArrayList<>();
    NewActivity _context;
    ScrollView svVerticalScrollView;
    RelativeLayout page_fram_parent;
    /**
     * Extra zoom multiplied into scale in setDrawAreaFrame; at 1 the page is exactly measuredWidth
     * wide.
     */
    public float scalingRatio = 1;//比例尺

    /**
     * View pixels per label dot, recomputed on each setDrawAreaFrame call and copied into lb.scale
     * and into every element.
     */
    public float scale = 0;
    /**
     * -1 means not yet measured; the layout listener fills it only while it is 0 or less, so later
     * layouts never change it.
     */
    public int measuredWidth = -1;

    public int measuredHeight;//画布统一高
    public int imageLabelInt;//0是直接打印，1是竖向打印，2是横向打印

    public DrawArea(NewActivity mainActivity) {
        _context = mainActivity;
        svVerticalScrollView = (ScrollView) mainActivity.findViewById(R.id.sv_vertical_scroll_view);
        page_fram_parent = (RelativeLayout) _context.findViewById(R.id.page_fram_parent);
        sxScaleX = (ScaleX) _context.findViewById(R.id.sx_scale_x);
        sxScaleY = (ScaleY) _context.findViewById(R.id.sy_scale_y);
        mPageFa = (RelativeLayout) _context.findViewById(R.id.page_fram);

        ivLabelVerticalImage = (ImageView) _context.findViewById(R.id.iv_label_vertical_image);
        ivLabelLevelImage = (ImageView) _context.findViewById(R.id.iv_label_level_image);

        svVerticalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener runs on every layout pass but captures the size only once; 29 dp is
                // taken off the scroll view width before it is used as the page width.
                if (measuredWidth <= 0) {
                    measuredWidth = svVerticalScrollView.getMeasuredWidth() - DpUtil.dip2px(_context, 29);
                    measuredHeight = svVerticalScrollView.getMeasuredHeight();

                }
            }
        });
        mLock = (ImageView) _context.findViewById(R.id.topiv_lock);
        mLock.setOnClickListener(_context);
    }


    /**
     * 刷新画面
     *
     * @param create    true新画面，false旧画面
     * @param width     标签宽
     * @param height    标签高
     * @param newConfig 选中的对象
     */
    public void setDrawAreaFrame(boolean create, int width, int height, boolean rfid, int image, BaseDrag.OnUnSelected newConfig) {
        // rfid is stored before the frame is rebuilt, and the unselect listener is attached
        // afterwards because a create call replaces dragView.
        this.rfid = rfid;
        setDrawAreaFrame(create, width, height, image);
        if (dragView != null)
            dragView.setOnUnSelected(newConfig);
    }

    public void setDrawAreaFrame(boolean create, int width, int height, int imageLabel) {
        imageLabelInt = imageLabel;
        setDrawAreaFrame(create, width, height);
    }

    /**
     * 刷新画面
     *
     * @param create true新画面，false旧画面
     * @param width  标签宽
     * @param height 标签高
     */
    public void setDrawAreaFrame(boolean create, int width, int height) {
        // This is the previous lb.scale, read before this call overwrites it, so the create-false
        // branch can convert element geometry from the old pixels to the new.
        float tempscll = 1;
        if (dragView != null) {
            tempscll = dragView.lb.scale;
        }
        //页宽高,测量宽×  100mm=八百点
        float pageW = 0f;
        float pageH = 0f;

        // Eight dots per unit, so a 50 x 30 label is 400 x 240 dots.
        pageW = width * 8;
        pageH = height * 8;

        //页面宽
        scale = measuredWidth / pageW;
        // Fits the page to measuredWidth: with measuredWidth 1000 and width 50, scale = 1000/400 =
        // 2.5, so pageW becomes 1000 and a height of 30 gives pageH 600 (with scalingRatio 1).
        scale = scale * scalingRatio;
        pageW = pageW * scale;
        //页面高
        pageH = pageH * scale;

        //判断图片位置是否需要缩小一半,判断缩小还是扩大画布
        if (imageLabelInt == 1) {
            // In mirror modes only half the page is editable: mode 1 halves the height and mode 2
            // halves the width, and setMirroring fills the other half with the preview.
            pageH = pageH / 2f;
        } else if (imageLabelInt == 2) {
            pageW = pageW / 2f;
        }

        // The ruler tick ratio comes from the on-screen page width in whole pixels; see
        // calculationRatio.
        int mW = (int) (pageW);
        //通过mW得出的比例
        final int ratio = calculationRatio(mW, width, 1);

        ViewGroup.LayoutParams layoutParams1 = page_fram_parent.getLayoutParams();
        layoutParams1.width = (int) pageW;
        ViewGroup.LayoutParams layoutParams3 = ivLabelVerticalImage.getLayoutParams();
        layoutParams3.width = (int) pageW;
        ViewGroup.LayoutParams layoutParams4 = ivLabelLevelImage.getLayoutParams();
        layoutParams4.width = (int) pageW;

        //X标尺
        ViewGroup.LayoutParams rulesx = sxScaleX.getLayoutParams();
        //横向打印，把刻度尺的宽度变大
        if (imageLabelInt == 2) {
            // The X ruler keeps spanning the full label even though the page width was halved.
            rulesx.width = (int) pageW * 2;
        } else {
            rulesx.width = (int) pageW;
        }

        sxScaleX.setTempWidth(width);
        sxScaleX.setRatio(ratio);
        //Y标尺
        ViewGroup.LayoutParams rulesy = sxScaleY.getLayoutParams();
        //竖向打印，把刻度尺的高度变大
        if (imageLabelInt == 1) {
            // Likewise the Y ruler doubles the halved height back in vertical mode.
            rulesy.height = (int) pageH * 2;
        } else {
            rulesy.height = (int) pageH;
        }
        sxScaleY.setTempHeight(height);
        sxScaleY.setRatio(ratio);

        //页面背景
        params = (RelativeLayout.LayoutParams) mPageFa.getLayoutParams();
        params.width = (int) pageW;
        params.height = (int) pageH;

        //缩放对象
        if (dragView != null && dragView.lb.dpih != 0) {
            // When lb.dpih is non-zero, element geometry is treated as laid out for a page dpih
            // pixels high and is multiplied once by pageH/dpih; for example, dpih 300 and pageH
            // 600 double every position and size. dpih is then set to 0 so later calls skip this
            // step.
            dragView.lb.scale = scale;
            dragView.lb.dpihscale = pageH / dragView.lb.dpih;
            for (Element e : dragView.lb.Elements) {
                e.left = e.left * dragView.lb.dpihscale;
                e.top = e.top * dragView.lb.dpihscale;
                e.width = e.width * dragView.lb.dpihscale;
                e.height = e.height * dragView.lb.dpihscale;
                e.setFontSize();
            }
            dragView.lb.dpih = 0;
        }
        //第一次加载，创建画面
        if (create) {
            // A new canvas is built only when create is true; otherwise the existing dragView and
            // its elements are reused and rescaled.
            mPageFa.removeAllViews();//移除所有子view
            dragView = new DragView(_context,(int)pageW, (int)pageH,(float)width,(float)height) {

                @Override
                public void refreshImage() {
                    // refreshImage is overridden so that each refresh rebuilds the mirror preview.
                    setMirroring();
                }
            };
        }

        // Runs in both branches, so a change of scale also resizes the existing canvas.
        dragView.setcanvas((int) pageW, (int) pageH);

        dragView.lb.Width = width;
        dragView.lb.Height = height;

        dragView.lb.scale = scale;
        dragView.lb.mirrorLabelType = imageLabelInt;

        if (create) {
            dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Every touch goes to DragView. While any element is selected, the parent is
                    // told not to intercept, so dragging an element does not scroll the page.
                    // Returning true keeps the whole gesture here.
                    dragView.onTouch(event);
                    //如果对象是被选择的，系统不被滑动
                    for (Element e : dragView.lb.Elements) {
                        if (e.isselected) {
                            dragView.requestDisallowInterceptTouchEvent(true);
                        }

                    }
                    return true;
                }
            });
            dragView.callBack = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Messages carry the element id under "ID", and it is looked up in the current
                    // Label, which reDo or reVoke may have swapped.
                    Bundle bundle = msg.getData();
                    String id = bundle.getString("ID");
                    Element ele = dragView.lb.getElement(id);

                    // If no element matches, the label panel is bound to null and the lock icon is
                    // left as it is.
                    if (ele == null) { // 可能是删除了
                        //清空属性内存
                        _context._viewAttributes.labelAttr.bindElement(ele);
                        return;
                    }

                    //设置锁定状态
                    if (ele.isLock == 0) {//未锁定
                        _context._drawArea.mLock.setImageResource(R.mipmap.not_locked_button);
                    } else {
                        _context._drawArea.mLock.setImageResource(R.mipmap.lock_object_button_n);
                    }
                    bindElement(ele);
                }
            };
            // Called after callBack is assigned, so anything DragView sends through it has a
            // handler.
            dragView.sendNoitcs(null);
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(-1, -1);
            dragView.setLayoutParams(parms);
            mPageFa.addView(dragView);

            // Rebuilds the mirror preview on every layout of the page view, so the preview follows
            // size changes.
            mPageFa.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setMirroring();
                }
            });

        }//第二次，比例改变时，重绘画面
        else {

            for (Element e : dragView.lb.Elements) {

                // Converts from the previous scale to the new one: left 100 at scale 2 becomes
                // 100/2*2.5 = 125 at scale 2.5. setFontSize and init then run on the new values.
                e.left = (e.left / tempscll) * scale;
                e.top = (e.top / tempscll) * scale;
                e.width = (e.width / tempscll) * scale;
                e.height = (e.height / tempscll) * scale;
                e.scale = scale;

                e.setFontSize();
                e.init();

            }

            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(-1, -1);
            dragView.setLayoutParams(mParams);
            dragView.setscale(scale);
            dragView.invalidate();
            dragView.refreshImage();

        }

        sxScaleX.invalidate();
        sxScaleY.invalidate();

    }

    void setMirroring() {

        // Mode 0 has no mirror half, so both preview views are hidden and no bitmap is built.
        if(imageLabelInt == 0){
            ivLabelVerticalImage.setVisibility(View.GONE);
            ivLabelLevelImage.setVisibility(View.GONE);
            return;
        }

        // The label's print bitmap is turned 180 degrees to form the mirrored half.
        Bitmap bitmap = Print.CreatePrintBitmap(dragView.lb, false);
        //镜像图片顺时针180度旋转
        bitmap = BitmapUtils.rotatingPicture(bitmap, 180);

        //新建一个内存中的图片，将Label图片绘制上去
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing goes onto a fresh ARGB bitmap of the rotated size, so transparent pixels can be
        // backed with white first.
        Canvas canvas = new Canvas(newBitmap);

        //防止透明区域黑色区域《重点》
        Paint whitePaint = new TextPaint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        // The white rounded fill underneath keeps transparent areas from showing as black.
        canvas.drawRoundRect(rectF, 10, 10, whitePaint);

        //绘制上整个Bitmap，拿到背景色白色
        if (dragView.currentLabelImage != null) {

            int startX = 0;
            //横向打印
            if (imageLabelInt == 2) {
                // Horizontal mode takes the right half of the current canvas image, and vertical
                // mode takes the bottom half (startY below).
                startX = dragView.currentLabelImage.getWidth() / 2;
            }

            int startY = 0;
            //纵向打印
            if (imageLabelInt == 1) {
                startY = dragView.currentLabelImage.getHeight() / 2;
            }

            //抽取有效的部分，镜像标签另外一半
            Rect srcRect = new Rect(startX, startY, dragView.currentLabelImage.getWidth(), dragView.currentLabelImage.getHeight());

            //拉伸
            RectF dstRectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The chosen half is stretched over the whole preview, and the rotated label bitmap is
            // then drawn on top.
            canvas.drawBitmap(dragView.currentLabelImage, srcRect, dstRectF, null);
        }

        //绘制上整个Bitmap
        canvas.drawBitmap(bitmap, 0, 0, null);

        //竖向打印
        if (imageLabelInt == 1) {
            // Only the view that matches the mode is shown and given the bitmap.
            ivLabelVerticalImage.setVisibility(View.VISIBLE);
            ivLabelLevelImage.setVisibility(View.GONE);
            ivLabelVerticalImage.setImageBitmap(newBitmap);
        }
        //横向打印
        else if (imageLabelInt == 2) {
            ivLabelVerticalImage.setVisibility(View.GONE);
            ivLabelLevelImage.setVisibility(View.VISIBLE);
            ivLabelLevelImage.setImageBitmap(newBitmap);
        }

    }

    //更新属性栏内容
    void bindElement(Element ele) {
        // Routes the element to the attribute panel for its type; a type not listed here binds
        // nothing.
        if (ele.type == _context.TEXT) {
            // inputMode is saved before the text, 1D and QR panels bind and is written back
            // afterwards, so whatever the panel sets there does not stick on the element.
            int inputType = ele.inputMode;
            _context._viewAttributes.textAttributes.bindElement(ele);
            ele.inputMode = inputType;

        } else if (ele.type == _context.ONECODE) {
            int im = ele.inputMode;
            _context._viewAttributes.b1DAttr.bindElement(ele);
            ele.inputMode = im;
        } else if (ele.type == _context.QRCODE) {
            int im = ele.inputMode;
            _context._viewAttributes.qrCodeAttr.bindElement(ele);
            ele.inputMode = im;
        } else if (ele.type == _context.BITMAP) {
            _context._viewAttributes.imageAttr.bindElement(ele);
        } else if (ele.type == _context.FRAME) {
            _context._viewAttributes.tableAttr.bindElement(ele);
        } else if (ele.type == _context.LINE) {
            _context._viewAttributes.lineAttr.bindElement(ele);
        } else if (ele.type == _context.CACENG) {
            _context._viewAttributes.rectAttr.bindElement(ele);
        } else if (ele.type == _context.LOGO) {
            _context._viewAttributes.logoAttr.bindElement(ele);
        } else if (ele.type == _context.TIME) {
            _context._viewAttributes.timeAttr.bindElement(ele);
        }
    }

    //算出比例尺的比例
    int calculationRatio(int mW, int width, int ratio) {
        // Non-positive sizes fall back to ratio 1, which also keeps the recursion from running
        // forever.
        if (mW <= 0 || width <= 0) {
            return 1;
        }
        // Tries ratios 1, 5, 10, 15 and so on, and returns the first one where pixels per unit
        // times ratio exceeds 6. For example, mW 1000 and width 50 give 20, so the result is 1; mW
        // 200 and width 100 give 2 at ratio 1 and 10 at ratio 5, so the result is 5.
        float now = (float) mW / width * ratio;
        Log.i("TAG", "width=" + mW + "  tempWidth=" + width + "  minimumScale=" + now);

        if (now > 6) {
            return ratio;
        } else {
            if (ratio == 1) {
                return calculationRatio(mW, width, 5);
            } else {
                return calculationRatio(mW, width, ratio + 5);
            }
        }

    }

    /**
     * 取消选择所有模块
     */
    public void unselectedAllView() {
        // Clears the selected, zoom and last-selected flags on every element; it does not redraw.
        for (Element e : dragView.lb.Elements) {
            e.isselected = false;
            e.iszoom = false;
            e.isLastSelected = false;
        }
    }

    /****************************************************************************************************/
    /****************************************************************************************************/


    RelativeLayout.LayoutParams params;


    /**
     * 删除模块
     */
    public void deleteView() {

        // A locked label blocks deletion outright and shows a toast.
        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // isdel records that some selected element is unlocked, and isLock that some selected
        // element is locked; this local isLock hides the field of the same name.
        boolean isdel = false;
        boolean isLock = false;
        for (Element e : dragView.lb.Elements) {
            if (e.isselected) {
                if (e.isLock == 0) {
                    isdel = true;

                } else {
                    isLock = true;

                }

            }
        }

        if (isdel) {

            // Runs only when at least one selected element is unlocked; the element returned by
            // deleteSelected is passed to sendNoitcs after the history record.
            Element ele = dragView.deleteSelected();
            dragView.addRecord();
            dragView.sendNoitcs(ele);
            dragView.invalidate();
            dragView.refreshImage();
            System.gc();
        } else {
            // Reached only when no selected element is unlocked: the toast shows if a locked
            // element was selected, and with no selection nothing happens.
            if (isLock) {
                Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * 复制模块
     */
    public void copyView() throws CloneNotSupportedException {
        if (dragView.lb.isLock == 1) {

            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // The original multi-select flag is kept so it can be restored after the history record.
        int munselect = dragView.lb.isMunSelect;
        List<Element> temp = new ArrayList<>();

        if (dragView.lb.isMunSelect == 1) {
            // The flag is held at 0 while cloning and set back to 1 after the loop.
            dragView.lb.isMunSelect = 0;

            for (int i = 0; i < dragView.lb.Elements.size(); i++) {
                Element e = dragView.lb.Elements.get(i);
                if (e.isselected) {
                    // Each selected element is cloned into the same Label and offset by 40 pixels,
                    // pulled back inside the canvas if it would overflow.
                    Element ele = e.clone(dragView.lb);
                    ele.left = getElementLeft(e);
                    ele.top = getElementTop(e);
                    ele.iszoom = false;
                    ele.width = e.width;
                    ele.height = e.height;
                    // Only the clone of the element at list index 0 stays selected and is bound to
                    // its panel; every other copy starts unselected.
                    if (i == 0) {
                        ele.isselected = true;
                        bindElement(ele);
                    } else {
                        ele.isselected = false;
                    }
                    // Types 2, 1 and 9 are cast to their barcode, text and time classes so the
                    // font size is recomputed before init.
                    if (e.type == 2) {
                        ((Barcode1dElement) ele).setFontSize();
                    }
                    if (e.type == 1) {
                        ((TextElement) ele).setFontSize();
                    }
                    if (e.type == 9) {
                        ((TimeElement) ele).setFontSize();
                    }
                    ele.init();
                    temp.add(ele);
                }
            }
            dragView.lb.isMunSelect = 1;

        } else {
            for (int i = 0; i < dragView.lb.Elements.size(); i++) {
                Element e = dragView.lb.Elements.get(i);

                if (e.isselected) {
                    // Single-select copies only the first selected element: the clone takes the
                    // selection, the original loses it, and the loop stops.
                    Element ele = e.clone(dragView.lb);
                    ele.left = getElementLeft(e);
                    ele.top = getElementTop(e);
                    ele.isselected = true;
                    ele.iszoom = false;
                    ele.width = e.width;
                    ele.height = e.height;
                    e.isselected = false;
                    bindElement(ele);
                    if (e.type == 2) {
                        ((Barcode1dElement) ele).setFontSize();
                    }
                    if (e.type == 1) {
                        ((TextElement) ele).setFontSize();
                    }
                    if (e.type == 9) {
                        ((TimeElement) ele).setFontSize();
                    }
                    ele.init();
                    temp.add(ele);
                    break;
                }
            }

        }

        // Copies are appended after the loop, so the list is not modified while it is being
        // iterated.
        dragView.lb.Elements.addAll(temp);

        // addRecord runs with isMunSelect at 0, and the value from before the copy is then
        // restored.
        dragView.lb.isMunSelect = 0;
        dragView.addRecord();
        dragView.lb.isMunSelect = munselect;
        dragView.invalidate();
        dragView.refreshImage();
    }

    //复制的模块 距离左侧的位置
    float getElementLeft(Element e) {
        float mLeft = 0f;
        if (e != null) {
            //检测复制的对象，是否超过画面宽。
            if (e.width + e.left + 40 > dragView.getWidth()) {
                mLeft = dragView.getWidth() - e.width;
            } else {
                mLeft = e.left + 40;
            }
        }
        return mLeft;
    }

    //复制的模块 距离顶部的位置
    float getElementTop(Element e) {
        float mTop = 0f;
        if (e != null) {
            // The same rule applies vertically, against the canvas height.
            if (e.height + e.top + 40 > dragView.getHeight()) {
                mTop = dragView.getHeight() - e.height;
            } else {
                mTop = e.top + 40;
            }
        }
        return mTop;
    }

    /**
     * 复数选择
     */
    public void munSelectView() {
        // A locked label blocks switching multi-select and shows a toast.
        if (dragView.lb.isLock == 1) {

            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // Turning multi-select off also clears every selection and redraws; turning it on only
        // sets the flag and the icon.
        if (dragView.lb.isMunSelect == 1) {
            _context.multselect.setImageResource(R.mipmap.ic_is_radio_true);
            dragView.lb.isMunSelect = 0;
            unselectedAllView();
            dragView.invalidate();
            dragView.refreshImage();

        } else {
            _context.multselect.setImageResource(R.mipmap.ic_is_radio_false);
            dragView.lb.isMunSelect = 1;

        }
    }

    /**
     * 锁定模块
     */
    public void lockView() {
        // Each selected element's lock is flipped on its own, so a mixed selection swaps states,
        // and the lock icon ends up showing the last element flipped.
        for (Element e : dragView.lb.Elements) {
            if (e.isselected) {
                if (e.isLock == 1) {
                    e.isLock = 0;
                    mLock.setImageResource(R.mipmap.not_locked_button);
                } else {
                    e.isLock = 1;
                    mLock.setImageResource(R.mipmap.lock_object_button_n);
                }

                // The matching attribute panel is told to refresh its listeners after the lock
                // change.
                if (e.type == _context.TEXT) {
                    _context._viewAttributes.textAttributes.updateListener();
                } else if (e.type == _context.ONECODE) {
                    _context._viewAttributes.b1DAttr.updateListener();
                } else if (e.type == _context.QRCODE) {
                    _context._viewAttributes.qrCodeAttr.updateListener();
                } else if (e.type == _context.BITMAP) {
                    _context._viewAttributes.imageAttr.updateListener();
                } else if (e.type == _context.FRAME) {
                    _context._viewAttributes.tableAttr.updateListener();
                } else if (e.type == _context.LINE) {
                    _context._viewAttributes.lineAttr.updateListener();
                } else if (e.type == _context.CACENG) {
                    _context._viewAttributes.rectAttr.updateListener();
                } else if (e.type == _context.LOGO) {
                    _context._viewAttributes.logoAttr.updateListener();
                } else if (e.type == _context.TIME) {
                    _context._viewAttributes.timeAttr.updateListener();
                }
            }
        }
        dragView.invalidate();
        dragView.refreshImage();

    }


    /**********************************************************************************************/


    public void setViewX(float x) {
        // Moves the centre of every editable overlay view to x; views that are not editable stay
        // where they are.
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable()) {
                    mViewList.get(i).setCenterPointX(x);
                }
            }
        }
    }

    public void setViewY(float y) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable()) {
                    mViewList.get(i).setCenterPointY(y);
                }
            }
        }
    }

    /**
     * Applies the same scale to every editable overlay view; setRotateDegree below does the same
     * for rotation.
     */
    public void setScale(float scale) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable()) {
                    mViewList.get(i).setScale(scale);
                }
            }
        }
    }

    public void setRotateDegree(float degree) {
        if (mViewList.size() > 0) {
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i).isEditable()) {
                    mViewList.get(i).setTransDegree(degree);
                }
            }
        }
    }


    //重做
    public void reDo() {
        Log.d("DrawArea", "-----------标签恢复");
        // An empty redo list means there is nothing to redo.
        if (redoList.size() <= 0) return;
        // The newest redo snapshot moves back to revokeList, and a clone of it goes live.
        Label label = redoList.get(redoList.size() - 1);
        redoList.remove(label);
        revokeList.add(label);

        // a copy goes live, so later edits leave the history as it was
        try {
            dragView.lb = label.clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        // Rebuilt with create false, so elements are rescaled from the snapshot's own scale to the
        // current one.
        setDrawAreaFrame(false, label.Width, label.Height);

    }

    //撤销
    public void reVoke() {
        // Needs at least two snapshots, because the newest is taken as the current state and the
        // one beneath it is restored. For example, with [A, B, C], C moves to redoList and a clone
        // of B goes live.
        if (revokeList.size() <= 1) return;
        Label label = revokeList.get(revokeList.size() - 1);
        revokeList.remove(label);
        redoList.add(label);

        try {
            dragView.lb = revokeList.get(revokeList.size() - 1).clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        // If the restored label is in multi-select mode, its selections are cleared and the icon
        // is set to match.
        if (dragView.lb.isMunSelect == 1) {
            _context.multselect.setImageResource(R.mipmap.ic_is_radio_false);
            unselectedAllView();
        } else {
            _context.multselect.setImageResource(R.mipmap.ic_is_radio_true);
        }
        setDrawAreaFrame(false, dragView.lb.Width, dragView.lb.Height);
    }

    /**
     * 添加模块
     *
     * @param type   模块类型
     * @param bitmap 图片数据
     */
    public void addSingleView(int type, Bitmap bitmap) {
        // A locked label ignores the add without any message.
        if (dragView.lb.isLock == 1) {
            return;
        }
        unselectedAllView();
        float mViewWidth = dragView.getWidth();
        float mViewHeight = dragView.getHeight();
        // Placeholder that each listed case replaces, so an unknown type adds a plain Element.
        Element ele = new Element(_context, dragView.lb);
        switch (type) {
            case 1:
                // Each new element is bound to its attribute panel before it is positioned.
                ele = new TextElement(_context, _context.getString(R.string.text), 0, 50, dragView.lb);
                _context._viewAttributes.textAttributes.bindElement(ele);
                break;
            case 2:
                Log.i("TAG", "一维码3333333");

                ele = new Barcode1dElement(_context, "12345678",
                        400, 200, 0, dragView.lb);
                ele.setFontSize();
                _context._viewAttributes.b1DAttr.bindElement(ele);
                break;
            case 3:
                ele = new Barcode2dElement(_context, _context.getString(R.string.qr),
                        100, 100, 200, 200, dragView.lb);
                _context._viewAttributes.qrCodeAttr.bindElement(ele);
                break;
            case 4:
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();

                // Fits the bitmap inside the canvas while keeping its aspect ratio, then halves
                // it: a 1600 x 400 bitmap on an 800 x 400 canvas gets scale 0.5 and ends up 400 x
                // 100.
                float scaleWidth = mViewWidth / bitmapWidth; //计算出需要显示的大小
                float scaleHeight = mViewHeight / bitmapHeight;

                float scale = (scaleWidth > scaleHeight) ? scaleHeight : scaleWidth;
                float tempWidth = (bitmapWidth * scale) / 2;
                float tmepHigh = (bitmapHeight * scale) / 2;
                ele = new ImageElement(_context, bitmap,
                        tempWidth, tmepHigh, dragView.lb);
                _context._viewAttributes.imageAttr.bindElement(ele);
                break;
            case 5://表格
                ele = new TableElement(_context, 300, 200, dragView.lb, false);
                _context._viewAttributes.tableAttr.bindElement(ele);
                break;
            case 6://直线
                ele = new LineElement(_context, 300, 20, dragView.lb);
                _context._viewAttributes.lineAttr.bindElement(ele);
                break;
            case 7://矩形
                ele = new RectElement(_context, 300, 100, dragView.lb);
                // Saved rectangle defaults, when present, set the line width and line type.
                BaseAttributes bs = DetaultLabelInfo.load(_context, "attrs_rect");
                if (bs != null) {
                    RectAttributes rectAttributes = (RectAttributes) bs;
                    ((RectElement) ele).lineStrokeWidth = rectAttributes.lineWidth;
                    ((RectElement) ele).lineType = rectAttributes.rectMode;
                }
                _context._viewAttributes.rectAttr.bindElement(ele);
                break;
            case 8://LOGO
                // Same fit-and-halve sizing as case 4, but applied to width and height after the
                // element is constructed.
                float bitmapWidth2 = bitmap.getWidth();
                float bitmapHeight2 = bitmap.getHeight();

                float scaleWidth2 = mViewWidth / bitmapWidth2; //计算出需要显示的大小
                float scaleHeight2 = mViewHeight / bitmapHeight2;

                float scale2 = (scaleWidth2 > scaleHeight2) ? scaleHeight2 : scaleWidth2;
                float tempWidth2 = (bitmapWidth2 * scale2) / 2;
                float tmepHigh2 = (bitmapHeight2 * scale2) / 2;

                ele = new LogoElement(_context, bitmap, dragView.lb);
                ele.width = tempWidth2;
                ele.height = tmepHigh2;
                _context._viewAttributes.logoAttr.bindElement(ele);
                break;
            case 9:
                // The current time in this pattern is passed as both string arguments.
                SimpleDateFormat time_sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                Date time_date = new Date(System.currentTimeMillis());
                String str = time_sdf.format(time_date);
                ele = new TimeElement(_context, str, 500, 50, str, dragView.lb);
                _context._viewAttributes.timeAttr.bindElement(ele);
                break;
        }
        // New elements start at (10, 10). While another element sits at exactly that top-left,
        // both coordinates move by 30 and the whole list is rescanned, so existing elements at
        // (10,10) and (40,40) put the new one at (70,70).
        ele.left = 10;
        ele.top = 10;
        boolean isChange = true;//模块重叠偏移量
        while (isChange) {
            isChange = false;
            for (Element temp : dragView.lb.Elements) {
                // The !isChange test allows one shift per pass, so each new position is checked
                // against every element again.
                if (!isChange && ele.top == temp.top && ele.left == temp.left) {
                    ele.top += 30;
                    ele.left += 30;
                    isChange = true;
                }
            }
        }

        // A saved font file name under the app's dfonts folder becomes the element's typeface; an
        // empty name keeps the default.
        String fontPath = SharePreUtil.getFontUsedPuth();
        if (!TextUtils.isEmpty(fontPath)) {
            Typeface typeface = Typeface.createFromFile(_context.getFilesDir() + "/dfonts/" + fontPath);
            ele.typeface = typeface;
        }
        // Scale is set before init so the element is built at the canvas scale; the element is
        // then selected, made current and added with an empty id before the history record.
        ele.scale = dragView.lb.scale;
        ele.init();
        ele.isselected = true;
        dragView.currentElement = ele;
        dragView.lb.AddElement("", ele);
        dragView.addRecord();

        dragView.invalidate();
        dragView.refreshImage();
    }


}
