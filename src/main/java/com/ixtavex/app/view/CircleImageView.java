/*
 * Shows ImageView content clipped to a circle. onSizeChanged allocates an off-screen bitmap the
 * size of the view and wraps it in a BitmapShader. Each onDraw clears that bitmap, lets ImageView
 * draw into it, and then paints a centred circle with the shader so only the inscribed disc shows.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形 ImageView:先按 ImageView 的方式画到离屏位图,再以内切圆显示
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view with zero width or height gets no bitmap and onDraw draws nothing; e.g. a 120x80
        // view allocates a 120x80 ARGB_8888 buffer.
        mBitmap = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        // The shader reads the same bitmap that onDraw refills, so new content shows without
        // creating a new shader.
        mPaint.setShader(mBitmap == null ? null : new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // Cleared on every frame so that pixels from an earlier image do not show through
        // transparent areas.
        mBitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(new Canvas(mBitmap));
        // The radius uses the shorter side; e.g. a 120x80 view gives a circle of radius 40 centred
        // at (60,40).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
