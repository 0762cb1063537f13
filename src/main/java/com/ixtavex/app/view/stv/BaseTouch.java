/*
 * Defines the shared state for a touch-editable view: the view scale, padding and size fields, the
 * corner and edge codes for control handle positions, the scale limits, and the drag and rotate
 * status codes that subclasses use. The padding getters return the view's own padding fields
 * instead of the standard View padding, and the "Reel" getters divide by Scale to turn view pixels
 * into unscaled units.
 */
package com.ixtavex.app.view.stv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class BaseTouch extends View {
    public float Scale = 1;
    protected int offsetY, offsetX;
    protected int newPaddingTop;
    protected int newPaddingLeft;

    protected int framePadding = 2;
    protected int frameWidth = 2;

    protected Bitmap mBitmap;

    /**
     * Returns newPaddingLeft rather than the padding the framework set, so any caller of
     * getPaddingLeft sees this value.
     */
    @Override
    public int getPaddingLeft() {
        return newPaddingLeft;
    }

    public float getReelPaddingLeft() {
        // Adds half the handle width, using integer division, then divides by Scale: padding 100,
        // handle width 40 and Scale 2 give (100 + 20) / 2 = 60.
        return (newPaddingLeft  + mDrawableWidth / 2) / Scale;
    }

    @Override
    public int getPaddingTop() {
        return newPaddingTop;
    }

    public float getReelPaddingTop() {
        return (newPaddingTop  + mDrawableHeight / 2) / Scale;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public float getReelViewWidth() {
        return mViewWidth / Scale;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public float getReelViewHeight() {
        return mViewHeight / Scale;
    }

    protected int frameColor = 0;

    /**
     * Position codes for a control handle: corners are 0 to 3, and the middle of the right and
     * bottom edges are 4 and 5.
     */
    protected static final int LEFT_TOP = 0;
    protected static final int RIGHT_TOP = 1;
    protected static final int RIGHT_BOTTOM = 2;
    protected static final int LEFT_BOTTOM = 3;

    protected static final float MAX_SCALE = 10f;
    protected static final float MIN_SCALE = .3f;

    protected static final int RIGHT_MIDDLE = 4;
    protected static final int BOTTOM_MIDDLE = 5;

    protected static final int DEFAULT_CONTROL_LOCATION = RIGHT_TOP;
    protected static final int DEFAULT_CONTROL_LOCATION2 = RIGHT_MIDDLE;
    protected static final float DEFAULT_SCALE = 1.0f;
    protected static final float DEFAULT_DEGREE = 0f;
    protected static final boolean DEFAULT_EDITABLE = true;
    protected static final int DEFAULT_FRAME_PADDING = 2;

    /**
     * Touch state codes held in mStatus; the second rotate-zoom code is 20, not the next integer
     * in sequence.
     */
    protected static final int STATUS_INIT = 0;
    protected static final int STATUS_DRAG = 1;
    protected static final int STATUS_ROTATE_ZOOM = 2;
    protected static final int STATUS_ROTATE_ZOOM2 = 20;

    protected int mViewWidth, mViewHeight, mDrawableWidth, mDrawableHeight;
    protected float mScale = DEFAULT_SCALE;// 控件缩放比例
    protected float mDegree = DEFAULT_DEGREE;

    protected int controlLocation = DEFAULT_CONTROL_LOCATION;
    protected int controlLocation2 = DEFAULT_CONTROL_LOCATION2;
    protected boolean isEditable = DEFAULT_EDITABLE;

    protected PointF mCenterPoint = new PointF();

    protected Matrix matrix = new Matrix();

    protected int mStatus = STATUS_INIT;

    protected PointF mPreMovePointF = new PointF();
    protected PointF mCurMovePointF = new PointF();
    protected DisplayMetrics metrics;
    protected int mViewPaddingLeft, mViewPaddingTop;

    protected int code = -1;

    protected BaseTouch(Context context) {
        super(context);
    }

    protected BaseTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected BaseTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
