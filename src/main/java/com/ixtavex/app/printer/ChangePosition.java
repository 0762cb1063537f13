/*
 * Holds a start position and a height as two public floats, with a toString that shows both
 * values.
 */
package com.ixtavex.app.printer;

public class ChangePosition {
    public  float changeStartPosition;
    public  float changeHeight;

    @Override
    public String toString() {
        return "ChangePosition{" +
                "changeStartPosition=" + changeStartPosition +
                ", changeHeight=" + changeHeight +
                '}';
    }
}
