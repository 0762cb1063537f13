/*
 * Vertical ruler that splits the view height into tempHeight units and draws a tick every ratio
 * units, with a longer, labeled tick every tenth. In right-to-left locales it draws from the left
 * edge, with 25 px and 15 px ticks and labels at x = 30. Otherwise it draws from the right edge,
 * with 20 px and 10 px ticks and labels placed to their left. Nothing changes on screen until the
 * next draw after setTempHeight or setRatio.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;

/***
 * Description: 纵向尺子
 */

public class ScaleY extends View {

    public ScaleY(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    /**
     * The default 0 makes interval infinite and countLength 0, so no ticks appear until
     * setTempHeight gives a positive height.
     */
    float tempHeight = 0;

    int ratio = 1;

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setTempHeight(float tempHeight) {
        this.tempHeight = tempHeight;
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setStrokeWidth(2);//线条粗细
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(16);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);// 线条宽度
        linePaint.setColor(0xff999999);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawingScale(canvas);
    }

    Paint textPaint;
    Paint linePaint;

    void drawingScale(Canvas canvas) {
        // Pixels per tick. For example, height 400, tempHeight 40 and ratio 2 give 20 px. That
        // yields 20 ticks, so ticks 1 to 19 are drawn and only i = 10 gets a label, "20".
        float interval = getHeight() / tempHeight * ratio;
        int countLength = (int) (getHeight() / interval);
        String lengthStr = (int) tempHeight + "";
        Rect rect = new Rect();
        //文字的范围
        textPaint.getTextBounds(lengthStr, 0, lengthStr.length(), rect);
        // Measured from tempHeight's digits, these sizes are used for every label. Half the height
        // centers the label vertically on its tick.
        int textHeight = rect.height();
        int textWidth = rect.width();
        //从右到左的语言时刻度画在左侧
        boolean rTL = MultiLanguageUtils.isRTL(getContext());
        if (rTL) {
            for (int i = 1; i < countLength; i++) {
                if (i % 10 == 0) {
                    String aSccaleX = i * ratio + "";
                    //绘制文本，字符串，左下角位置
                    canvas.drawText(aSccaleX, 30, i * interval + textHeight / 2, textPaint);
                    //画线
                    canvas.drawLine(0, i * interval, 25, i * interval, linePaint);

                } else {
                    canvas.drawLine(0, i * interval, 15, i * interval, linePaint);

                }
            }
        } else {
            for (int i = 1; i < countLength; i++) {
                if (i % 10 == 0) {
                    String aSccaleX = i * ratio + "";
                    //绘制文本，字符串，左下角位置
                    canvas.drawText(aSccaleX, getWidth() - 20 - textWidth - 1, i * interval + textHeight / 2, textPaint);
                    //画线
                    canvas.drawLine(getWidth() - 20, i * interval, getWidth(), i * interval, linePaint);

                } else {
                    canvas.drawLine(getWidth() - 10, i * interval, getWidth(), i * interval, linePaint);

                }
            }
        }
    }
}
