/*
 * Horizontal ruler that draws tick marks up from its bottom edge. It splits the view width into
 * tempWidth units, draws one tick per ratio units, and makes every tenth tick longer with a
 * numeric label above it. tempWidth and ratio only take effect on the next draw, so callers must
 * invalidate after setting them.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/***
 * Description: 横向尺子
 */

public class ScaleX extends View {


    public ScaleX(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    /**
     * Number of units the full width stands for. The default of 55 means the view spans 55 units
     * until changed.
     */
    float tempWidth = 55;

    public void setTempWidth(float tempWidth) {
        this.tempWidth = tempWidth;
    }

    private int ratio = 1;

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setStrokeWidth(2);//线条粗细
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(17);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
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

        // interval is pixels per tick. For example, width 550, tempWidth 55 and ratio 1 give 10 px
        // per tick and 55 ticks. The loop draws ticks 1 to 54 and labels 10 through 50. A
        // tempWidth of 0 makes interval infinite and countLength 0, so nothing is drawn.
        float interval = getWidth() / tempWidth * ratio;
        int countLength = (int) (getWidth() / interval);
        String lengthStr = (int) tempWidth + "";
        Rect rect = new Rect();
        //文字的范围
        textPaint.getTextBounds(lengthStr, 0, lengthStr.length(), rect);
        // The width of tempWidth's digits is used to center every label on its tick.
        int textWidth = rect.width();

        for (int i = 1; i < countLength; i++) {
            if (i % 10 == 0) {
                String aSccaleX = ratio * i + "";
                //绘制文本，字符串，左下角位置
                canvas.drawText(aSccaleX, i * interval - textWidth / 2, getHeight() - 25, textPaint);
                //画线
                canvas.drawLine(i * interval, getHeight() - 20, i * interval, getHeight(), linePaint);

            } else {
                canvas.drawLine(i * interval, getHeight() - 10, i * interval, getHeight(), linePaint);

            }
        }
    }
}
