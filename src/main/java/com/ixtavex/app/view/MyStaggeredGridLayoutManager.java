/*
 * A staggered grid layout manager that catches IndexOutOfBoundsException thrown during a layout
 * pass and prints it instead of crashing.
 */
package com.ixtavex.app.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局;数据刷新与布局不同步时 RecyclerView 会抛 IndexOutOfBoundsException,这里吞掉,下次布局再排
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
