package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rectangle element (type 7): rectangle with optional rounded corners, ellipse, circle or regular
 * polygon, outlined (solid or dashed) or filled. Call init() after construction.
 */
public class RectElement extends BoxElement {
    /** Outline width in mm (0.1 to 99). */
    public float lineStrokeWidth = 0.2f;
    /** 0 and 1 rectangle with rectRound corners, 2 ellipse, 3 circle, 4 polygon of numberEdges sides. */
    public int lineType = 1;
    /** 0 solid, 1 dashed. */
    public int lineStyle = 0;
    /** Corner radius in dots (8 per mm), the panel shows it divided by 8. */
    public float rectRound = 0;
    /** 0 outline only, 1 filled. */
    public int fillRect = 0;
    public int numberEdges = 3;

    public RectElement(Context context, float width, float height, Label lb) {
        super(context, lb);
        Title = "矩形属性";
        type = 7;
        this.width = width;
        this.height = height;
    }

    @Override
    void paint(Canvas canvas, float w, float h) {
        float sw = Math.max(1, mmToPx(lineStrokeWidth));
        // the stroke is centred on the outline, so the outline is inset by half its width
        RectF box = new RectF(sw / 2, sw / 2, w - sw / 2, h - sw / 2);
        Path path = new Path();
        switch (lineType) {
            case 2:
                path.addOval(box, Path.Direction.CW);
                break;
            case 3:
                path.addCircle(w / 2, h / 2, Math.min(box.width(), box.height()) / 2, Path.Direction.CW);
                break;
            case 4:
                int n = Math.max(3, numberEdges);
                // first vertex at the top, the polygon stretched to the box
                for (int i = 0; i < n; i++) {
                    double a = -Math.PI / 2 + 2 * Math.PI * i / n;
                    float x = box.centerX() + (float) Math.cos(a) * box.width() / 2;
                    float y = box.centerY() + (float) Math.sin(a) * box.height() / 2;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            default:
                float r = rectRound * lb.scale;
                path.addRoundRect(box, r, r, Path.Direction.CW);
                break;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        if (fillRect == 1) {
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sw);
        if (lineStyle == 1) {
            paint.setPathEffect(new DashPathEffect(new float[]{sw * 3 + 4, sw * 2 + 4}, 0));
        }
        canvas.drawPath(path, paint);
    }
}
