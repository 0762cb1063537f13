/*
 * Wraps a text string into lines, paints them onto an off-screen bitmap, keeps a rotated copy for
 * display, and handles resizing and hit tests for the element's on-screen handles. init puts
 * default text in place of empty content. It then calls initBitmap, which has getTextReelHeight
 * split the content into drawTextList and size the box, then paints each line into tempImg. rate
 * turns tempImg into img and swaps width and height on quarter turns. zoom resizes the box along
 * the text direction, then reruns initBitmap and rate so img matches. draw blits img at left/top
 * and, when selected and unlocked, places the scale and delete handles at corners that depend on
 * rotation; isscale and isDelete test squares centred on those same points.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.ixtavex.app.R;
import com.ixtavex.app.uitls.ArrayUtls;
import com.ixtavex.app.view.stv.tool.Global;

/**
 * 文本元素，创建文本的相关属性
 *
 */
public class TextElement extends Element {
    /**
     * Packed ARGB, so the default is opaque black.
     */
    public int fontColor = 0xFF000000;// 字体颜色
    public Bitmap img;// 显示用的位图（已旋转）
    /**
     * When 1, getTextReelHeight breaks lines by width and at each newline. Otherwise the
     * newline-separated pieces are joined onto one line, and only the Arabic branch still breaks
     * by width.
     */
    public int autoBreak = 1;// 自动换行
    /**
     * 0 left, 1 centre, 2 right, 3 stretched to both edges; any other value is drawn left-aligned.
     */
    public int textMode = 0;
    public int textRowMode = 0;
    /**
     * Scaled by 8 * lb.scale, like the font sizes, before it is added between lines.
     */
    public float textRowSpace = 0;// 字符行间距
    public Bitmap tempImg; // 临时文字位图
    public boolean isAntiWhite = false; // 是否黑底白字
    /**
     * Filled by getTextReelHeight and read by initBitmap, one entry per drawn line; on a 180°
     * element its previous length is also used to shift top.
     */
    String[] drawTextList; // 要绘制的文本

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param content 内容
     * @param width   文本框宽度
     * @param height  文本框高度
     * @param lb      标签
     */
    public TextElement(Context context, String content, float width, float height, Label lb) {
        // Height is kept as passed for now; initBitmap later replaces height (or width when turned
        // 90/270) with the wrapped text height.
        super(context, lb);
        Title = "文本属性";
        this.type = 1;
        this._content = content;
        // The font index is picked from the label size, not from the text box size.
        this.fontIndex = getFontIndex(2, lb.Width, lb.Height);
        if (width > 0) {
            this.width = width;
        } else {
            // With no width given, the box fits the text on one line, for example 3 chars, table
            // entry 3 and scale 1 give (3 + 0.5) * 3 * 8 + 2 = 86.
            this.width = (content.length() + 0.5f) * Global.fontSize[fontIndex] * 8 * lb.scale + 2;
        }
        this.height = height;
        setFontSize();
    }

    /**
     * 找到与宽高较小值30%最接近的字体大小的索引
     *
     * @param scale 缩放因子
     * @param w     宽度
     * @param h     高度
     * @return 索引
     */
    int getFontIndex(int scale, float w, float h) {
        // Target size is 30% of the smaller side, e.g. a 100 x 60 label gives 18. It is looked up
        // over the whole font table after each entry is multiplied by scale, and the index
        // ArrayUtls.find returns is used as is.
        float a;
        a = w > h ? h : w;
        a = 0.3f * a;
        float[] fs = new float[Global.fontSize.length];
        for (int i = 0; i < fs.length; i++) {
            fs[i] = scale * Global.fontSize[i];
        }
        int i = ArrayUtls.find(fs, 0, fs.length - 1, a);
        return i;

    }

    @Override
    public void setFontSize() {
        //字体大小
        this.fontSize = Global.fontSize[Math.abs(this.fontIndex)] * 8 * this.lb.scale;
    }

    @Override
    public void init() {
        // Base initialisation runs first, before content and bitmap are set up.
        super.init();
        // Empty or null content is replaced by the string resource, so the later split never sees
        // null.
        if (TextUtils.isEmpty(this._content)) {
            this._content = this._context.getString(R.string.text);
        }
        initBitmap();
        // Passing the current rate to rate gives an angle difference of 0, so it only rotates the
        // bitmap and leaves the box size alone.
        img = tempImg;
        rate(this.rate);
    }

    /**
     * 生成位图
     */
    public void initBitmap() {
        // 画笔
        Paint paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        if (this.typeface != null) {
            paint.setTypeface(this.typeface);//字体
        }
        // 字号
        paint.setTextSize(this.fontSize);//字体大小
        paint.setFakeBoldText(this.fontBlod == 0 ? false : true);//粗体
        paint.setTextSkewX(this.fontItalic == 0 ? 0 : -0.25f);//斜体
        paint.setUnderlineText(this.fontUnderline == 0 ? false : true);//下划线
        paint.setStrikeThruText(this.fontDelete == 0 ? false : true);//删除线
        paint.setColor(this.fontColor);
        //设置笔刷风格
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);
        // For 0/180 the text height becomes the box height; for 90/270 the box is turned, so it
        // becomes the width. This call also refreshes drawTextList.
        if (this.rate == 0 || this.rate == 180) {
            this.height = getTextReelHeight(paint) + 2;
        } else {
            this.width = getTextReelHeight(paint) + 2;
        }
        float w = this.width, h = this.height;
        // The bitmap is painted unrotated, so for quarter turns the on-screen width and height
        // swap back.
        if (this.rate == 90 || this.rate == 270) {
            w = this.height;
            h = this.width;
        }
        // Bitmap.createBitmap rejects zero or negative sizes, so each side is at least 1.
        if (w <= 0) {
            w = 1;
        }
        if (h <= 0) {
            h = 1;
        }
        // 位图
        Bitmap b = Bitmap.createBitmap((int) w, (int) h,
                Bitmap.Config.ARGB_4444);
        // 画布
        Canvas canvas = new Canvas(b);
        // 字符串
        String[] s = this.drawTextList;
        // 字体行高
        Paint.FontMetrics f = paint.getFontMetrics();
        // Ascent is negative, so for ascent -20 and descent 5 a line takes 25 px.
        float textHeight = f.descent - f.ascent;
        float top = 0;
        for (int i = 0; i < s.length; i++) {
            // Each line after the first sits one line height plus the row gap below the previous
            // one, including lines from Arabic wrapping with autoBreak off.
            if (i > 0) {
                // Row spacing goes only between lines, never after the last, matching how
                // getTextReelHeight adds it up.
                top += textHeight + textRowSpace * 8 * this.lb.scale;
            }
            switch (this.textMode) {
                case 1:
                    textalignCenter(0, top, textHeight, s[i], paint, canvas, this.isAntiWhite);
                    break;
                case 0:
                    textalignLeft(0, top, textHeight, s[i], paint, canvas, this.isAntiWhite);
                    break;
                case 2:
                    textalignRight(0, top, textHeight, s[i], paint, canvas, this.isAntiWhite);
                    break;
                case 3:
                    // Italic text is skewed, so 8 px are kept back from the width to leave room
                    // for the slant.
                    int a = 0;
                    if (this.fontItalic == 1) {
                        a = 8;
                    }
                    // 两端对齐时最后一行按上一行的字符间距排列
                    int idx;
                    if (s.length > 1 && i == s.length - 1) {
                        idx = s.length - 2;
                    } else {
                        idx = i;
                    }
                    // The spare width is spread over the gaps between characters, e.g. w 200, text
                    // 140, no cell spacing, 4 chars gives (200 - 140) / 3 = 20 per gap.
                    float cleft = (w - getContentWhidth(paint, s[idx])
                            - textCellSpace * 8 * this.lb.scale * (s[idx].length() - 1) - a) / (s[idx].length() - 1);
                    // Italic lines start 4 px to the left to balance the slant.
                    float left = 0 - (this.fontItalic == 1 ? 4 : 0);
                    textalignPP(left, top, textHeight, s[i], paint, canvas, cleft, this.isAntiWhite);
                    break;
                default:
                    textalignLeft(0, top, textHeight, s[i], paint, canvas, this.isAntiWhite);
                    break;
            }
        }
        // Only the unrotated bitmap is stored; img changes only when rate runs afterwards.
        this.tempImg = b;
    }

    /**
     * 取得文本实际高度(如果文本需要换行)
     *
     * @param paint 画笔
     * @return 文本实际高度
     */
    float getTextReelHeight(Paint paint) {
        // The width to fill runs along the text, which for 90/270 is the box height.
        float w = this.width;
        if (this.rate == 90 || this.rate == 270) {
            w = this.height;
        }
        Paint.FontMetrics f = paint.getFontMetrics();
        float textHeight = f.descent - f.ascent;
        String txt = "";
        // Each newline-separated piece starts a new line when autoBreak is 1; the wrapped result
        // is built up in txt.
        String[] s = this._content.split("\n");
        float height = 0.0f;
        float width = 0.0f;
        for (int i = 0; i < s.length; i++) {
            // The check on txt keeps empty leading pieces from adding a blank first line.
            if (this.autoBreak == 1 && i > 0 && !TextUtils.isEmpty(txt)) {
                txt += "\n";
                height += (textHeight + textRowSpace * 8 * this.lb.scale);
                width = 0.0f;
            }
            // Arabic lines wrap by measuring the run since the last break. One Arabic letter's
            // width is kept back as margin, and this happens whatever autoBreak is.
            if (this.isArab && s[i].length() > 0) {// 阿拉伯文 从右到左
                char[] ch = s[i].toCharArray();
                int k = 0;
                int start = 0;
                // The first char is appended before the loop, so it never triggers a break and
                // each piece starts with at least one char.
                txt += ch[k];
                for (k = 1; k < s[i].length(); k++) {
                    if (getContentWhidth(paint, s[i].substring(start, k)) > w
                            - getContentWhidth(paint, "ش")) {
                        if (!TextUtils.isEmpty(txt)) {
                            height += textHeight + textRowSpace * 8 * this.lb.scale;
                            txt += "\n";
                            start = k;
                        }
                    }
                    txt += ch[k];
                }
            } else {
                char[] ch = s[i].toCharArray();
                for (char c : ch) {
                    String t = String.valueOf(c);
                    float w1 = getContentWhidth(paint, t);
                    // A break goes in before the char that would overflow: with w 100, 30 px chars
                    // and no cell spacing, the run goes 30, 60, 90, then the 4th char starts a new
                    // line, giving 3 per line.
                    if (this.autoBreak == 1
                            && width + w1 + textCellSpace * 8 * this.lb.scale > w) {
                        if (!TextUtils.isEmpty(txt)) {
                            height += textHeight + textRowSpace * 8 * this.lb.scale;
                            txt += "\n";
                            width = 0.0f;
                        }
                    }
                    width += w1 + textCellSpace * 8 * this.lb.scale;
                    txt += t;
                }
            }
        }
        // When the line count changes, top moves by that many line heights plus gaps. This keeps
        // the bottom edge, where an upside-down first line sits, in place; e.g. going from 3 lines
        // to 2 moves top down one row.
        if (this.rate == 180) {
            String[] cleft = txt.split("\n");
            if (this.drawTextList != null && cleft != null) {
                this.top += (this.drawTextList.length - cleft.length) * textHeight;
                this.top += textRowSpace * 8 * this.lb.scale * (this.drawTextList.length - cleft.length);
            }
            s = cleft;
        } else {
            s = txt.split("\n");
        }
        // Storing the lines here is a side effect that initBitmap relies on right after the call.
        this.drawTextList = s;
        // The last line's height is added with no gap, so 3 lines of 25 px with a 5 px gap give
        // 85.
        height += textHeight;
        return height;
    }

    @Override
    public void rate(int r) {
        // Rotation always starts from the unrotated tempImg, so repeated calls do not pile up.
        this.img = this.tempImg;// 以未旋转的位图为基础
        Matrix m = new Matrix();//线性变换过程中的矩阵
        // Rotating about the centre means createBitmap returns the rotated bounds, so a quarter
        // turn swaps the bitmap's width and height.
        m.setRotate(r, this.img.getWidth() / 2, this.img.getHeight() / 2);//以位图中心为旋转中心
        this.img = Bitmap.createBitmap(this.img, 0, 0, this.img.getWidth(), this.img.getHeight(),
                m, true);//按矩阵生成旋转后的位图
        // The size is swapped by the change from the old angle, which is still in this.rate until
        // the end.
        switch (Math.abs(r - this.rate)) {
            case 90:
            case 270:
                // Width and height swap about the box centre: left 10, top 20, 100 x 40 has centre
                // (60, 40) and becomes left 40, top -10, 40 x 100.
                PointF p = new PointF(this.left + this.width / 2, this.top + this.height / 2);
                float t = this.width;
                this.width = this.height;
                this.height = t;
                this.left = p.x - this.width / 2;
                this.top = p.y - this.height / 2;
                break;
            case 180:
                break;
            case 0:
                break;
            default:
                break;
        }
        this.rate = r;
    }

    @Override
    public void zoom(float dx, float dy, float limitW, float limitH) {
        // Base zoom runs first; the dimension along the text direction is then adjusted here.
        super.zoom(dx, dy, limitW, limitH);
        switch (this.rate) {
            // At 0° the scale handle is on the right, so dx moves the right edge. The box never
            // goes below 50, and a move that would bring it within 10 px of the limit is undone
            // and returns without redrawing.
            case 0:
                this.width += dx;
                if (this.width <= 50) {
                    this.width = 50;
                } else if (this.left + this.width + 10 >= limitW) {
                    this.width -= dx;
                    return;
                }
                break;
            // At 180° the handle is on the left, so the left edge follows dx and width shrinks by
            // the same amount.
            case 180:
                this.width -= dx;
                this.left += dx;
                if (this.width <= 50) {
                    this.width = 50;
                } else if (this.left + this.width + 10 >= limitW) {
                    this.width += dx;
                    this.left -= dx;
                    return;
                }
                break;
            // At 90° the handle is at the bottom, so dy stretches the height.
            case 90:
                this.height += dy;
                if (this.height <= 50) {
                    this.height = 50;
                } else if (this.top + this.height + 10 >= limitH) {
                    this.height -= dy;
                    return;
                }
                break;
            // At 270° the handle is at the top, so top follows dy and height shrinks by the same
            // amount.
            case 270:
                this.height -= dy;
                this.top += dy;
                if (this.height <= 50) {
                    this.height = 50;
                } else if (this.top + this.height + 10 >= limitH) {
                    this.height += dy;
                    this.top -= dy;
                    return;
                }
                break;
        }
        //修改矩形框后重新生成文字位图
        initBitmap();
        rate(this.rate);
        // The same drag delta is then passed to zoomOtherSelected.
        zoomOtherSelected(dx, dy);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The whole bitmap is drawn at its own pixel size with its top-left corner at left/top,
        // without scaling.
        Rect s = new Rect(0, 0, this.img.getWidth(), this.img.getHeight());//分割区域
        canvas.drawBitmap(this.img, s, new RectF(this.left, this.top, this.left + this.img.getWidth(), this.top + this.img.getHeight()), null);
        // Handles appear only on a selected element whose isLock is 0.
        if (this.isselected && this.isLock == 0) {
            // At 0° the scale handle is centred on the middle of the right edge and the delete
            // handle on the top-left corner.
            if (this.rate == 0) {
                float pleft = this.left + this.width - (puhBitmap.getWidth() / 2);
                float ptop = this.top + this.height / 2 - (puhBitmap.getHeight() / 2);
                float pright = this.left + this.width + (puhBitmap.getWidth() / 2);
                float pbottom = this.top + this.height / 2 + (puhBitmap.getHeight() / 2);
                Rect pr = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
                RectF pf = new RectF(pleft, ptop, pright, pbottom);
                canvas.drawBitmap(puhBitmap, pr, pf, null);
                float dleft = this.left - (deleteBitmap.getWidth() / 2);
                float dtop = this.top - (deleteBitmap.getHeight() / 2);
                float dright = this.left + (deleteBitmap.getWidth() / 2);
                float dbottom = this.top + (deleteBitmap.getHeight() / 2);
                pr = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                pf = new RectF(dleft, dtop, dright, dbottom);
                canvas.drawBitmap(deleteBitmap, pr, pf, null);
            } else if (this.rate == 180) {
                float pleft = this.left - (puhBitmap.getWidth() / 2);
                float ptop = this.top + this.height / 2 - (puhBitmap.getHeight() / 2);
                float pright = this.left + (puhBitmap.getWidth() / 2);
                float pbottom = this.top + this.height / 2 + (puhBitmap.getHeight() / 2);
                Rect pr = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
                RectF pf = new RectF(pleft, ptop, pright, pbottom);
                canvas.drawBitmap(puhBitmap, pr, pf, null);
                float dleft = this.left + this.width - (deleteBitmap.getWidth() / 2);
                float dtop = this.top + this.height - (deleteBitmap.getHeight() / 2);
                float dright = this.left + this.width + (deleteBitmap.getWidth() / 2);
                float dbottom = this.top + this.height + (deleteBitmap.getHeight() / 2);
                pr = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                pf = new RectF(dleft, dtop, dright, dbottom);
                canvas.drawBitmap(deleteBitmap, pr, pf, null);
            } else if (this.rate == 90) {
                float dleft = this.left + this.width / 2 - (puvBitmap.getWidth() / 2);
                float dtop = this.top + this.height - (puvBitmap.getHeight() / 2);
                float dright = this.left + this.width / 2 + (puvBitmap.getWidth() / 2);
                float dbottom = this.top + this.height + (puvBitmap.getHeight() / 2);
                Rect pr = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
                RectF pf = new RectF(dleft, dtop, dright, dbottom);
                canvas.drawBitmap(puvBitmap, pr, pf, null);
                float pleft = this.left + this.width - (deleteBitmap.getWidth() / 2);
                float ptop = this.top - (deleteBitmap.getHeight() / 2);
                float pright = this.left + this.width + (deleteBitmap.getWidth() / 2);
                float pbottom = this.top + (deleteBitmap.getHeight() / 2);
                pr = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                pf = new RectF(pleft, ptop, pright, pbottom);
                canvas.drawBitmap(deleteBitmap, pr, pf, null);
            } else {
                // Any other angle uses the 270° layout: scale on the middle of the top edge,
                // delete on the bottom-left corner.
                float dleft = this.left + this.width / 2 - (puvBitmap.getWidth() / 2);
                float dtop = this.top - (puvBitmap.getHeight() / 2);
                float dright = this.left + this.width / 2 + (puvBitmap.getWidth() / 2);
                float dbottom = this.top + (puvBitmap.getHeight() / 2);
                Rect pr = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
                RectF pf = new RectF(dleft, dtop, dright, dbottom);
                canvas.drawBitmap(puvBitmap, pr, pf, null);
                float pleft = this.left - (deleteBitmap.getWidth() / 2);
                float ptop = this.top + this.height - (deleteBitmap.getHeight() / 2);
                float pright = this.left + (deleteBitmap.getWidth() / 2);
                float pbottom = this.top + this.height + (deleteBitmap.getHeight() / 2);
                pr = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                pf = new RectF(pleft, ptop, pright, pbottom);
                canvas.drawBitmap(deleteBitmap, pr, pf, null);
            }

        }

    }

    @Override
    public Element isscale(float x, float y) {
        // The hit area is a square of side scaleImageWidth centred where draw places the scale
        // handle for the same rotation.
        RectF r;
        if (this.rate == 0) {
            r = new RectF(this.left + this.width - scaleImageWidth / 2, this.top + this.height / 2 - scaleImageWidth / 2
                    , this.left + this.width + scaleImageWidth / 2, this.top + this.height / 2 + scaleImageWidth / 2);
        } else if (this.rate == 180) {
            r = new RectF(this.left - scaleImageWidth / 2, this.top + this.height / 2 - scaleImageWidth / 2
                    , this.left + scaleImageWidth / 2, this.top + this.height / 2 + scaleImageWidth / 2);
        } else if (this.rate == 90) {
            r = new RectF(this.left + this.width / 2 - scaleImageWidth / 2, this.top + this.height - scaleImageWidth / 2
                    , this.left + this.width / 2 + scaleImageWidth / 2, this.top + this.height + scaleImageWidth / 2);
        } else {
            r = new RectF(this.left + this.width / 2 - scaleImageWidth / 2, this.top - scaleImageWidth / 2
                    , this.left + this.width / 2 + scaleImageWidth / 2, this.top + scaleImageWidth / 2);
        }
        // Points on the square's edge count as hits; a hit returns this element, a miss returns
        // null.
        if (x < r.left || x > r.right || y < r.top || y > r.bottom) {
            return null;
        } else {
            return this;
        }
    }

    @Override
    public Element isDelete(float x, float y) {
        // The hit area is a square centred on the same corner draw uses for the delete handle at
        // each rotation.
        RectF r;
        if (this.rate == 0) {
            r = new RectF(this.left - scaleImageWidth / 2, this.top - scaleImageWidth / 2
                    , this.left + scaleImageWidth / 2, this.top + scaleImageWidth / 2);
        } else if (this.rate == 180) {
            r = new RectF(this.left + this.width - scaleImageWidth / 2, this.top + this.height - scaleImageWidth / 2
                    , this.left + this.width + scaleImageWidth / 2, this.top + this.height + scaleImageWidth / 2);
        } else if (this.rate == 90) {
            r = new RectF(this.left + this.width - scaleImageWidth / 2, this.top - scaleImageWidth / 2
                    , this.left + this.width + scaleImageWidth / 2, this.top + scaleImageWidth / 2);
        } else {
            r = new RectF(this.left - scaleImageWidth / 2, this.top + this.height - scaleImageWidth / 2
                    , this.left + scaleImageWidth / 2, this.top + this.height + scaleImageWidth / 2);
        }
        if (x < r.left || x > r.right || y < r.top || y > r.bottom) {
            return null;
        } else {
            return this;
        }
    }

}
