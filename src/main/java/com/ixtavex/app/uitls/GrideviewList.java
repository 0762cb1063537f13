/*
 * Supplies parallel arrays of icon and title resource ids for two grids, one of insert tools and
 * one of alignment tools. Each icon array must stay the same length as its title array, index for
 * index, because a cell takes its icon and title from the same position.
 */
package com.ixtavex.app.uitls;

import com.ixtavex.app.R;

/**
 * 编辑页底部网格的图标与标题(资源 id)。顺序即 NewActivity.onItemClick 的 position
 */
public class GrideviewList {
    /**
     * Every cell uses this one drawable, so the cells differ only by their titles.
     */
    private static final int ICON = R.drawable.ic_grid_tool;

    /** 插入:文本、一维码、二维码、图片、时间、线条、矩形、Logo、表格 */
    public static int[] getTabInsertlImgs() {
        // Nine entries, one for each of the nine insert titles below.
        return new int[]{ICON, ICON, ICON, ICON, ICON, ICON, ICON, ICON, ICON};
    }

    public static int[] getTabInsertTitels() {
        return new int[]{R.string.grid_text, R.string.grid_barcode, R.string.grid_qr_code, R.string.grid_picture,
                R.string.grid_time, R.string.grid_line, R.string.grid_rectangle, R.string.grid_logo, R.string.grid_table};
    }

    /** 对齐:顺序同 BaseDrag.alignViews 0-7 */
    public static int[] getTabAlignedlImgs() {
        // Eight entries, one for each of the eight alignment titles below.
        return new int[]{ICON, ICON, ICON, ICON, ICON, ICON, ICON, ICON};
    }

    public static int[] getTabAlignedTitels() {
        return new int[]{R.string.grid_align_h_center, R.string.grid_align_left, R.string.grid_align_right,
                R.string.grid_align_v_center, R.string.grid_align_top, R.string.grid_align_bottom,
                R.string.grid_distribute_h, R.string.grid_distribute_v};
    }
}
