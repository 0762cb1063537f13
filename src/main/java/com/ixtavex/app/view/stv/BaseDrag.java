/*
 * Hosts a label editing surface: it holds a Label model whose Elements list is the shared state
 * that every hit-test, selection, delete and alignment method reads and changes in place, using
 * each element's isselected, backselected and isLock flags. Hit-test helpers map a touch point to
 * an element, selection changes are reported to the callBack Handler through sendNoitcs, and
 * alignViews moves selected, unlocked elements by rewriting their left or top. Drawing goes into a
 * w by h off-screen bitmap through mCanvas, filled with a background and then either the label
 * image or a white rounded rectangle. The constructor must receive positive sizes, because the
 * buffer bitmap is created from them at once.
 */
package com.ixtavex.app.view.stv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.widget.FrameLayout;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDrag extends FrameLayout {
    /**
     * Bound to mBufferBitmap in the constructor, so everything onDraw paints through it lands in
     * that buffer rather than on the view's own canvas.
     */
    Canvas mCanvas = new Canvas();
    protected int ACTION = 0;
    public Handler callBack;
    /**
     * Public slots that other classes can set or read; none of the methods here read them.
     */
    public Element currentElement;
    public String excelFileName;
    private OnUnSelected onUnSelected;
    public Bitmap currentLabelImage = null;
    /**
     * Off-screen buffer of exactly w by h pixels, in ARGB_4444 format with 16 bits per pixel,
     * which onDraw clears and redraws on each pass.
     */
    public Bitmap mBufferBitmap;
    protected Activity _context;

    /**
     * Width and Height size the buffer in pixels and become w and h, the bounds that
     * single-element alignment works against; T_Width and T_Height are only stored.
     * Bitmap.createBitmap throws IllegalArgumentException if either size is zero or negative.
     */
    public BaseDrag(Activity context, int Width, int Height, float T_Width, float T_Height) {
        super(context);
        // Lets onDraw run even though a FrameLayout skips its own drawing by default.
        setWillNotDraw(false);
        _context = context;
        w = Width;
        h = Height;

        tempWidth = T_Width;
        tempHeight = T_Height;

        mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Log.i("模板尺寸2", "w=" + Width + "h=" + Height);
        mCanvas.setBitmap(mBufferBitmap);
    }

    int w;
    int h;

    float tempWidth;
    float tempHeight;

    /**
     * Posts a message whose Bundle carries "ID" set to the element's entityId when that element is
     * selected. Otherwise it sends an empty ID, clears every selection and, inside NewActivity,
     * clears the attribute panel. Nothing happens when callBack is null. The message goes out
     * after a 1 ms delay, so the handler runs it on a later loop turn and not inside this call.
     */
    public void sendNoitcs(Element element) {
        if (callBack != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            if (element != null && element.isselected)

                data.putString("ID", element.entityId);

            else {
                data.putString("ID", "");
                setUnSelected();
                if (_context instanceof NewActivity) {
                    ((NewActivity) _context)._viewAttributes.clearElement();
                }
            }
            msg.setData(data);
            callBack.sendMessageDelayed(msg, 1);
        }

    }

    /**
     * Label model; its Elements list is the single source that every method below iterates and
     * edits.
     */
    public Label lb = new Label("", 100, 100);

    protected PointF point = new PointF();

    /**
     * Scans from the end of the list, so when boxes overlap the element stored later wins. Bounds
     * are inclusive, so a point exactly on an edge counts as a hit. Returns null when nothing
     * contains the point.
     */
    protected Element getSelected(float x, float y) {
        for (int i = lb.Elements.size() - 1; i >= 0; i--) {
            Element ele = lb.Elements.get(i);

            if ((ele.left <= x) && ((ele.left + ele.width) >= x) && (ele.top <= y)
                    && ((ele.top + ele.height) >= y)) {
                return ele;
            }
        }
        return null;
    }

    /**
     * Every element with backselected set becomes selected, but the return value is the last such
     * element in list order. The second loop clears all backselected flags, so a second call
     * returns null until they are set again.
     */
    protected Element setselectede() {
        Element sele = null;
        for (Element e : lb.Elements) {
            if (e.backselected) {
                sele = e;
                sele.isselected = true;

            }
        }
        for (Element e : lb.Elements) {
            e.backselected = false;
        }

        return sele;
    }

    /**
     * Returns what isscale gives back for the first element, scanning from the end, for which that
     * result is non-null. The returned object comes from isscale and is not taken from the list
     * here.
     */
    protected Element getScale(float x, float y) {
        for (int i = lb.Elements.size() - 1; i >= 0; i--) {
            Element ele = lb.Elements.get(i).isscale(x, y);
            if (ele != null) {
                return ele;
            }
        }
        return null;
    }

    /**
     * Unlike the other hit-tests this scans from the front, and it returns the list element itself
     * rather than isDelete's result.
     */
    protected Element getDelete(float x, float y) {
        for (Element e : lb.Elements) {
            if (e.isDelete(x, y) != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * Clears both the selection and the zoom flag on every element, then notifies the listener
     * even when nothing was selected.
     */
    public void setUnSelected() {


        for (Element e : lb.Elements) {
            e.isselected = false;
            e.iszoom = false;


        }

        if (onUnSelected != null) {
            onUnSelected.onUnSelected();
        }
    }

    public void setOnUnSelected(OnUnSelected onUnSelected) {
        this.onUnSelected = onUnSelected;
    }

    public interface OnUnSelected {
        void onUnSelected();
    }

    /**
     * Builds a new list holding only unselected or locked elements, so a locked element survives
     * even while selected. The first survivor is then marked selected and returned, so after a
     * delete something is still selected whenever any element remains. The result is null when the
     * list ends up empty. Because lb.Elements is replaced rather than edited, a loop still holding
     * the old list keeps seeing the deleted elements.
     */
    public Element deleteSelected() {
        List<Element> ss = new CopyOnWriteArrayList<Element>();
        for (Element e : lb.Elements) {
            if (!e.isselected || e.isLock == 1)
                ss.add(e);
        }
        Element ele = null;
        if (ss.size() > 0) {
            ss.get(0).isselected = true;
            ele = ss.get(0);
        }
        lb.Elements = ss;
        return ele;
    }

    /**
     * Counts locked elements too, so in alignViews two selected elements with one locked take the
     * multi-element branch, collect only one element and move nothing.
     */
    public int getSelectedElementSize() {
        int selectedSize = 0;
        if (lb == null || lb.Elements == null) {
            return selectedSize;
        }
        for (Element element : lb.Elements) {
            if (element.isselected) {
                selectedSize++;
            }
        }
        return selectedSize;
    }

    /**
     * alignType 0 to 5 picks centre-x, left, right, centre-y, top or bottom, and 6 and 7
     * distribute; any other value does nothing. With several selected elements the reference is
     * the widest (0), leftmost (1), right-most edge (2), tallest (3), top-most (4) or lowest
     * bottom edge (5) among the unlocked ones, and the others line up to it. With one or none
     * selected, each selected unlocked element lines up to the w by h buffer instead, with an
     * 8-pixel margin for the edge cases.
     */
    public void alignViews(int alignType) {
        Element temporaryElement = null;
        List<Element> currentLayoutList = new ArrayList<>();
        switch (alignType) {
            case 0: // horizontal center
                if (getSelectedElementSize() > 1) {
                    List<Element> selectedElementList = new ArrayList<>();
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        if (temporaryElement == null) {
                            temporaryElement = element;
                        } else {
                            if (temporaryElement.width < element.width) {
                                temporaryElement = element;
                            }
                        }
                        selectedElementList.add(element);
                    }
                    if (selectedElementList.size() >= 2 && temporaryElement!=null) {
                        for (Element element : selectedElementList) {
                            // Centres each element on the widest one: with the widest at left 10
                            // and width 100, an element 40 wide gets left 10 + 50 - 20 = 40.
                            element.left = temporaryElement.left + temporaryElement.width / 2f - element.width / 2f;
                        }
                    }
                } else {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        // Centres on the buffer width: with w 400 and width 100, left becomes 150.
                        element.left = (w - element.width) / 2f;
                    }
                }
                break;
            case 1: // left
                if (getSelectedElementSize() > 1) {
                    List<Element> selectedElementList = new ArrayList<>();
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        if (temporaryElement == null) {
                            temporaryElement = element;
                        } else {
                            if (temporaryElement.left > element.left) {
                                temporaryElement = element;
                            }
                        }
                        selectedElementList.add(element);
                    }
                    if (selectedElementList.size() >= 2 && temporaryElement!=null) {
                        for (Element element : selectedElementList) {
                            element.left = (temporaryElement.left);
                        }
                    }
                } else {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        // Fixed 8-pixel inset from the buffer's left edge; the right and bottom
                        // cases use the same inset.
                        element.left = 8;
                    }
                }
                break;
            case 2: // right
                if (getSelectedElementSize() > 1) {
                    List<Element> selectedElementList = new ArrayList<>();
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        if (temporaryElement == null) {
                            temporaryElement = element;
                        } else {
                            if (temporaryElement.left + temporaryElement.width < element.left + element.width) {
                                temporaryElement = element;
                            }
                        }
                        selectedElementList.add(element);
                    }
                    if (selectedElementList.size() >= 2 && temporaryElement!=null) {
                        for (Element element : selectedElementList) {
                            // Aligns right edges: with the reference at left 50 and width 200, an
                            // element 80 wide gets left 170, so both end at 250.
                            element.left = (temporaryElement.left + temporaryElement.width - element.width);
                        }
                    }
                } else {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        element.left = w - element.width - 8;
                    }
                }

                break;
            case 3: // middle
                if (getSelectedElementSize() > 1) {
                    List<Element> selectedElementList = new ArrayList<>();
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        if (temporaryElement == null) {
                            temporaryElement = element;
                        } else {
                            if (temporaryElement.height < element.height) {
                                temporaryElement = element;
                            }
                        }
                        selectedElementList.add(element);
                    }
                    if (selectedElementList.size() >= 2 && temporaryElement!=null) {
                        for (Element element : selectedElementList) {
                            // Centres each element vertically on the tallest one, the same formula
                            // as case 0 applied to top and height.
                            element.top = temporaryElement.top + temporaryElement.height / 2f - element.height / 2f;
                        }
                    }
                } else {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        element.top = (h - element.height) / 2f;
                    }
                }
                break;
            case 4: // top
                if (getSelectedElementSize() > 1) {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        if (temporaryElement == null) {
                            temporaryElement = element;
                        } else {
                            if (temporaryElement.top > element.top) {
                                temporaryElement = element;
                            }
                        }
                        currentLayoutList.add(element);
                    }
                    if (currentLayoutList.size() >= 2 && temporaryElement!=null) {
                        for (Element element : currentLayoutList) {
                            element.top = temporaryElement.top;
                        }
                    }
                } else {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        element.top = 8;
                    }
                }
                break;
            case 5: // bottom
                if (getSelectedElementSize() > 1) {
                    List<Element> selectedElementList = new ArrayList<>();
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        if (temporaryElement == null) {
                            temporaryElement = element;
                        } else {
                            if (temporaryElement.top + temporaryElement.height < element.top + element.height) {
                                temporaryElement = element;
                            }
                        }
                        selectedElementList.add(element);
                    }
                    if (selectedElementList.size() >= 2 && temporaryElement!=null) {
                        for (Element element : selectedElementList) {
                            element.top = temporaryElement.top + temporaryElement.height - element.height;
                        }
                    }
                } else {
                    for (Element element : lb.Elements) {
                        if (!element.isselected || element.isLock == 1) {
                            continue;
                        }
                        element.top = h - element.height - 8;
                    }
                }

                break;
            // Needs at least three selected, unlocked elements, else it leaves them unchanged. The
            // first and last elements by left stay in place, and the inner ones are respaced so
            // every gap equals the free span divided by the count minus one.
            case 6: // distribute horizontally
            {
                List<Element> horizontalElementList = new ArrayList<>();
                for (Element element : lb.Elements) {
                    if (!element.isselected || element.isLock == 1) {
                        continue;
                    }
                    horizontalElementList.add(element);
                }
                if (horizontalElementList.size() < 3) {
                    break;
                }
                float totalOfHorizontal = 0;
                for (Element element : horizontalElementList) {
                    totalOfHorizontal += element.width;
                }

                // Selection sort by left, so index 0 is the leftmost element and the last index
                // the rightmost.
                for (int i = 0; i < horizontalElementList.size() - 1; i++) {
                    int pos = i + 1;
                    for (int j = pos; j < horizontalElementList.size(); j++) {
                        if (horizontalElementList.get(i).left > horizontalElementList.get(j).left) {
                            Element object = horizontalElementList.get(i);
                            horizontalElementList.set(i, horizontalElementList.get(j));
                            horizontalElementList.set(j, object);
                        }
                    }
                }
                Element startElement = horizontalElementList.get(0);
                Element endElement = horizontalElementList.get(horizontalElementList.size() - 1);
                // Free horizontal space between the outer elements: lefts 0, 40 and 100 with
                // widths 20, 30 and 20 give 100 - 0 - (70 - 20) = 50.
                float totalOfDistance = endElement.left - startElement.left - (totalOfHorizontal - endElement.width);
                if (totalOfDistance > 0) {
                    // For the example the gap is 50 / 2 = 25, so the middle element moves to 0 +
                    // 20 + 25 = 45 and the last one is recomputed as 45 + 30 + 25 = 100, where it
                    // already was.
                    float average = totalOfDistance / (horizontalElementList.size() - 1);
                    for (int i = 1; i < horizontalElementList.size(); i++) {
                        Element currentElement = horizontalElementList.get(i);
                        float currentLeft = 0;
                        // Rebuilds each position from the first element's right edge, adding the
                        // width of every element before it plus one gap for each.
                        for (int j = 0; j < i; j++) {
                            if (j == 0) {
                                currentLeft = horizontalElementList.get(0).left;
                                currentLeft += horizontalElementList.get(0).width;
                            } else {
                                currentLeft += horizontalElementList.get(j).width;
                            }
                            currentLeft += average;
                        }
                        currentElement.left = currentLeft;
                    }
                } else {
                    // Shown when the widths fill or overflow the span between the outer elements;
                    // no element moves in that case.
                    ToastUtils.show(_context, _context.getString(R.string.element_width_and_greater_than_label_width));
                }

            }
            break;
            // The vertical twin of case 6, using top and height in place of left and width.
            case 7: // distribute vertically
            {
                List<Element> verticalElementList = new ArrayList<>();
                for (Element element : lb.Elements) {
                    if (!element.isselected || element.isLock == 1) {
                        continue;
                    }
                    verticalElementList.add(element);
                }
                if (verticalElementList.size() < 3) {
                    break;
                }
                float totalOfHeight = 0;
                for (Element element : verticalElementList) {
                    totalOfHeight += element.height;
                }
                for (int i = 0; i < verticalElementList.size() - 1; i++) {
                    int pos = i + 1;
                    for (int j = pos; j < verticalElementList.size(); j++) {
                        if (verticalElementList.get(i).top > verticalElementList.get(j).top) {
                            Element object = verticalElementList.get(i);
                            verticalElementList.set(i, verticalElementList.get(j));
                            verticalElementList.set(j, object);
                        }
                    }
                }
                Element startElement = verticalElementList.get(0);
                Element endElement = verticalElementList.get(verticalElementList.size() - 1);
                // Free vertical space between the top and bottom elements after subtracting the
                // heights of all but the last; with tops 0, 50 and 120 and heights 20, 30 and 20,
                // this is 120 - 0 - 50 = 70, giving gaps of 35.
                float totalOfDistance = endElement.top - startElement.top - (totalOfHeight - endElement.height);
                if (totalOfDistance > 0) {
                    float average = totalOfDistance / (verticalElementList.size() - 1);
                    for (int i = 1; i < verticalElementList.size(); i++) {
                        Element currentElement = verticalElementList.get(i);
                        float currentTop = 0;
                        for (int j = 0; j < i; j++) {
                            if (j == 0) {
                                currentTop = verticalElementList.get(0).top;
                                currentTop += verticalElementList.get(0).height;
                            } else {
                                currentTop += verticalElementList.get(j).height;
                            }
                            currentTop += average;
                        }
                        currentElement.top = currentTop;
                    }
                } else {
                    ToastUtils.show(_context, _context.getString(R.string.element_height_and_greater_than_gap_height));
                }

            }
            break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // PorterDuff CLEAR wipes the buffer to fully transparent pixels before the opaque
        // background fill, so no content from the last pass remains.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 透明
        mCanvas.drawColor(Color.parseColor("#ffefefef"));// 画布背景色

        if (null != currentLabelImage) {
            int width = currentLabelImage.getWidth();
            int height = currentLabelImage.getHeight();

            // When mirrorLabelType is 1 only the top half of the image is used as the source, and
            // when it is 2 only the left half; that part is then stretched over the whole w by h
            // buffer.
            if (lb.mirrorLabelType == 1) {
                height = height / 2;
            } else if (lb.mirrorLabelType == 2) {
                width = width / 2;
            }

            Rect rect = new Rect(0, 0, width, height);
            RectF rectF = new RectF(0, 0, w, h);
            mCanvas.drawBitmap(currentLabelImage, rect, rectF, null);
        } else {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            // Without a label image the buffer gets a white rounded rectangle with a corner radius
            // of 20 pixels over the background.
            mCanvas.drawRoundRect(new RectF(0, 0, w, h), 20, 20, textPaint);
        }
    }
}
