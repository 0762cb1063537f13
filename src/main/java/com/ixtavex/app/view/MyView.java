/*
 * Image view that follows a one-finger drag by translating its image matrix. On press it saves the
 * touch point and the current matrix. On each move it rebuilds the matrix from that saved copy
 * plus the total finger offset since the press, so offsets never pile up between move events.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/***
 * Description: 能拖动图片的imageView
 */

public class MyView extends ImageView {
    public MyView(Context context) {
        super(context);
        init();
    }

    private void init() {
        //缩放类型
        setScaleType(ScaleType.MATRIX);
        //记录起始坐标

        mStartPoin = new PointF();
        //记录变换矩阵
        currentMatrix = new Matrix();
        //创建一个矩阵
        matrix = new Matrix();
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    Matrix matrix;
    Matrix currentMatrix;
    PointF mStartPoin;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时的坐标和矩阵
                mStartPoin.set(event.getX(), event.getY());
                // Saving a baseline lets each move apply the whole displacement from the press.
                // For example, a press at (100,50) and a move to (130,40) translate the saved
                // matrix by (30,−10).
                currentMatrix.set(getImageMatrix());
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动的距离，移动距离的坐标减去起始的坐标
                float dx = event.getX() - mStartPoin.x;

                float dy = event.getY() - mStartPoin.y;
                //矩阵做一个拷贝，不会破坏原始的矩阵
                matrix.set(currentMatrix);
                //postTranslate平移图像
                matrix.postTranslate(dx, dy);
                setImageMatrix(matrix);

                break;

        }
        // Consuming every event keeps the move stream coming after ACTION_DOWN.
        return true;
    }


}
