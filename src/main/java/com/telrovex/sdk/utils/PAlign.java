package com.telrovex.sdk.utils;

/**
 * Horizontal alignment of an ESC image; the ordinal is the ESC a n value (0 left, 1 centre, 2 right).
 */
public enum PAlign {
    START, CENTER, END
}
