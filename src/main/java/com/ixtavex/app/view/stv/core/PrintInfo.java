/*
 * Holds print job settings (copies, page type, direction, quantity, density and speed) plus the
 * label texts for the density and speed steps.
 */
package com.ixtavex.app.view.stv.core;

public class PrintInfo implements Cloneable {
    public PrintInfo() {
    }

    public int printCopies = 1;
    public int PageType = 1;
    public int PrintDirect = 1;
    public int[] arrayModel = new int[0];


    public int PrintQuantity = 2;

    /**
     * Object.clone copies fields shallowly, so the clone shares arrayModel and the tip arrays with
     * the original.
     */
    @Override
    public PrintInfo clone() throws CloneNotSupportedException {
        return (PrintInfo) super.clone();
    }

    public int PrintDestiny = 6;

    /**
     * Fifteen density labels, with blanks for unlabeled steps. The us variant is all blank, and
     * the tw variant matches this one.
     */
    public String[] PrintDestinyTips = {"(最淡)",
            "", "", "(较淡)", "",
            "(正常)",
            "", "", "",
            "", "(较浓)", "", "", "", "(最浓)"};
    public String[] PrintDestinyTipsus = {"",
            "", "", "", "",
            "",
            "", "", "",
            "", "", "", "", "", ""};
    public String[] PrintDestinyTipstw = {"(最淡)",
            "", "", "(较淡)", "",
            "(正常)",
            "", "", "",
            "", "(较浓)", "", "", "", "(最浓)"};

    public int PrintSpeed = 3;

    /**
     * Five speed labels; the us variant is all blank.
     */
    public String[] PrintSpeedTips = {"(最慢)", "(较慢)", "(正常)", "(较快)", "(最快)"};
    public String[] PrintSpeedTipsus = {"", "", "", "", ""};
    public String[] PrintSpeedTipstw = {"(最慢)", "(较慢)", "(正常)", "(较快)", "(最快)"};
}
