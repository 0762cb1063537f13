/*
 * Draws the editing frame of a touch view: an outline through four corner points and control
 * handle icons centred on two control points. Constructors chain down to the three-argument one,
 * which reads styled attributes, fills the frame size, colour, scale, angle, handle position and
 * editable fields, and then init builds the stroke paint and loads default handle icons. The size
 * of the first handle icon sets the size used for every handle. The corner and control points must
 * be assigned before onDraw runs while isEditable is true.
 */
package com.ixtavex.app.view.stv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.ixtavex.app.R;
import com.ixtavex.app.attributes.BaseAttributes;

public class BaseTouchView extends BaseTouch {
    public BaseAttributes attributes;
    public String elementID = "";
    public Object elementContent;

    public int elementType = 1;

    protected Path mPath = new Path();

    protected Paint mPaint;

    protected Point
            mLTPoint, // 左上角
            mRTPoint, // 右上角
            mRBPoint, // 右下角
            mLBPoint, // 左下角
            mRMPoint, // 右边中点
            mBMPoint, // 底边中点
            mControlPoint = new Point(), // 控制点：旋转、缩放
            mControlPoint2 = new Point();// 控制点2:左右上下

    protected Drawable controlDrawable;
    protected Drawable controlDrawable2;
    protected Drawable controlDrawable3;
    protected Drawable controlDrawable4;
    protected boolean isSet3;

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Calls invalidate so the frame and handles appear or disappear on the next draw.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        invalidate();
    }

    /**
     * Reads attributes before init, so a control drawable given in XML is kept and init only fills
     * the handle icons that are still null.
     */
    public BaseTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        obtainStyledAttributes(attrs);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        init();
    }

    /**
     * Passes defStyle 0 to the three-argument constructor, so attributes and init both run before
     * the lines below.
     */
    public BaseTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public BaseTouchView(Context context) {
        this(context, null);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /**
     * Sets frame padding and width to 2 dp in pixels from the display metrics as defaults, then
     * lets attribute values override them. Attributes are read by index from the SingleTouchView
     * styleable, so each index must match that styleable's declaration order. The background
     * drawable becomes mBitmap only when it is a BitmapDrawable.
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        metrics = getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        frameWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.SingleTouchView);

        Drawable drawable = ta.getDrawable(9);
        if (drawable != null && drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        framePadding = ta.getDimensionPixelSize(6, framePadding);
        frameWidth = ta.getDimensionPixelSize(7, frameWidth);
        frameColor = ta.getColor(5, Color.BLACK);
        mScale = ta.getFloat(8, DEFAULT_SCALE);
        mDegree = ta.getFloat(3, DEFAULT_DEGREE);

        controlDrawable = ta.getDrawable(0);
        controlLocation = ta.getInt(1, DEFAULT_CONTROL_LOCATION);
        controlLocation2 = ta.getInt(2, DEFAULT_CONTROL_LOCATION2);
        isEditable = ta.getBoolean(4, DEFAULT_EDITABLE);
        // The TypedArray is returned to the system pool here, so it must not be read after this
        // line.
        ta.recycle();

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /**
     * The paint draws the frame as a 1-pixel black anti-aliased stroke.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.STROKE);

        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(
                    R.mipmap.left_and_right_expansion_button);
        }
        if (controlDrawable2 == null) {
            controlDrawable2 = getContext().getResources().getDrawable(
                    R.mipmap.up_and_down_expansion_button);
        }
        if (controlDrawable3 == null) {
            controlDrawable3 = getContext().getResources().getDrawable(
                    R.mipmap.diagonal_expansion_button);
        }
        if (controlDrawable4 == null) {
            controlDrawable4 = getContext().getResources().getDrawable(
                    R.mipmap.ic_delete_label_element);
        }

        // Every handle is sized from the first icon's intrinsic width and height, so icons with
        // other sizes are scaled to fit those bounds.
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
    }


    /**
     * Draws nothing unless isEditable is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isEditable) {
            mPath.reset();
            // Traces the four corners in order and back to the first; the extra line to the
            // right-top corner draws the first edge twice, which changes nothing visible.
            mPath.moveTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            mPath.lineTo(mRBPoint.x, mRBPoint.y);
            mPath.lineTo(mLBPoint.x, mLBPoint.y);
            mPath.lineTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            canvas.drawPath(mPath, mPaint);

            // Each handle icon is centred on its control point, with bounds reaching half the
            // handle size on each side.
            controlDrawable2.setBounds(mControlPoint2.x - mDrawableWidth / 2,
                    mControlPoint2.y - mDrawableHeight / 2, mControlPoint2.x
                            + mDrawableWidth / 2, mControlPoint2.y
                            + mDrawableHeight / 2);

            controlDrawable2.draw(canvas);
            controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2,
                    mControlPoint.y - mDrawableHeight / 2, mControlPoint.x
                            + mDrawableWidth / 2, mControlPoint.y
                            + mDrawableHeight / 2);

            controlDrawable.draw(canvas);
            // When isSet3 is set, the diagonal icon is drawn on the same point as the second
            // handle and after it, so it covers that icon.
            if (isSet3) {
                controlDrawable3.setBounds(
                        mControlPoint2.x - mDrawableWidth / 2,
                        mControlPoint2.y - mDrawableHeight / 2, mControlPoint2.x
                                + mDrawableWidth / 2,
                        mControlPoint2.y + mDrawableHeight / 2);

                controlDrawable3.draw(canvas);
            }
        }
    }
}
