/*
 * Grid view that measures its height against an AT_MOST spec far larger than any screen, so it
 * reports the full height of every row instead of a scrolled window.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewBottom extends GridView {
    public GridViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewBottom(Context context) {
        super(context);
    }

    public GridViewBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting Integer.MAX_VALUE right by two keeps the size within the 30 bits a MeasureSpec
        // has for size, because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
