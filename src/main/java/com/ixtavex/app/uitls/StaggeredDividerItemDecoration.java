/*
 * Sets the spacing around items in a two-column staggered grid. Each column gets half of the
 * horizontal gap on the side facing the other column. Adapter positions 0 and 1 get the top
 * margin, and every item gets the bottom margin.
 */
package com.ixtavex.app.uitls;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流控制间距
 *
 */

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Total gap between the two columns, split in half across them; despite the name it is not a
     * left margin.
     */
    private int left;
    private int top;
    private int bottom;

    /**
     * 构造器
     *
     * @param left   左右间距
     * @param top    第一行顶部间距
     * @param bottom 底部间距
     */
    public StaggeredDividerItemDecoration(int left, int top, int bottom) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }

    //获取item的偏移量
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //位置
        int itemPosition = parent.getChildAdapterPosition(view);
        //itemView的LayoutParams
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view
                .getLayoutParams();
        //该View所在列的索引
        int totalSpan = layoutParams.getSpanIndex();
        //偶数列只设右间距，奇数列只设左间距
        if (totalSpan % 2 == 0) {
            // With left = 20, an item in span 0 gets right = 10 and one in span 1 gets left = 10,
            // so the gap between columns is 20 while the outer edges get none.
            outRect.right = left / 2;
        } else {
            outRect.left = left / 2;
        }
        //第一排的item
        if (itemPosition == 0 || itemPosition == 1) {
            // Positions 0 and 1 are taken as the first row, which fits a grid with two spans.
            outRect.top = top;
        }
        //每行的底部
        outRect.bottom = bottom;
    }
}
