/*
 * Adds setters that write BaseTouchView's centre point, scale and rotation fields and then ask for
 * a redraw.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtavex.app.view.stv.BaseTouchView;

/**
 * 可编辑元素视图:在 BaseTouchView 上加中心点、缩放与旋转角的设置
 */
public class SingleTouchView extends BaseTouchView {

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each setter invalidates so that the next draw uses the new value; none of them checks
     * bounds.
     */
    public void setCenterPointX(float x) {
        mCenterPoint.x = x;
        invalidate();
    }

    public void setCenterPointY(float y) {
        mCenterPoint.y = y;
        invalidate();
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public void setTransDegree(float degree) {
        mDegree = degree;
        invalidate();
    }
}
