package com.ixtavex.app.bean;

/**
 * One merged block of a table, as saved in a template's "mergeArrStr": 0-based, inclusive bounds,
 * x counting rows and y counting columns.
 */
public class TableMergeBean {
    private int xMin;
    private int xMax;
    private int yMin;
    private int yMax;

    public TableMergeBean() {
    }

    public TableMergeBean(int xMin, int xMax, int yMin, int yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public int getxMin() {
        return xMin;
    }

    public int getxMax() {
        return xMax;
    }

    public int getyMin() {
        return yMin;
    }

    public int getyMax() {
        return yMax;
    }
}
