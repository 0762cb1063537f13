/*
 * Holds one printer model's limits, set once in the constructor and read only through getters. The
 * two default getters clamp the class-wide defaults into this model's own concentration and speed
 * ranges. When min is at most max, a new template therefore starts inside what the model accepts.
 */
package com.ixtavex.app.bean;

/**
 * Printer model and its limits: label width/height in mm, print concentration and speed ranges.
 */
public class ModelBase {
    /** Defaults of a new template (print_concentration "6", print_speed "3"), kept inside the model's range. */
    private static final int DEFAULT_CONCENTRATION = 6;
    private static final int DEFAULT_SPEED = 3;

    private int index;
    private String name;
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;
    private int minConcentration;
    private int maxConcentration;
    private int minSpeed;
    private int maxSpeed;

    /**
     * The ten values are positional min/max pairs for width, height, concentration and speed;
     * swapping two arguments still compiles but inverts that limit.
     */
    public ModelBase(int index, String name, int minWidth, int maxWidth, int minHeight, int maxHeight,
                     int minConcentration, int maxConcentration, int minSpeed, int maxSpeed) {
        this.index = index;
        this.name = name;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.minConcentration = minConcentration;
        this.maxConcentration = maxConcentration;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMinConcentration() {
        return minConcentration;
    }

    public int getMaxConcentration() {
        return maxConcentration;
    }

    public int getMinSpeed() {
        return minSpeed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Clamps 6 into [minConcentration, maxConcentration]. A range of 1–15 gives 6; 8–15 gives
     * max(8, min(15, 6)) = 8; 1–4 gives max(1, min(4, 6)) = 4. If min exceeded max, min would be
     * returned.
     */
    public int getDefaultConcentration() {
        return Math.max(minConcentration, Math.min(maxConcentration, DEFAULT_CONCENTRATION));
    }

    /**
     * Same clamp for speed: 1–5 gives 3, 4–8 gives max(4, 3) = 4, and 1–2 gives min(2, 3) = 2.
     */
    public int getDefaultSpeed() {
        return Math.max(minSpeed, Math.min(maxSpeed, DEFAULT_SPEED));
    }
}
