package com.telrovex.sdk.callback;

import com.telrovex.sdk.bean.PrintStatus;

/**
 * Reports the outcome of one label sent by the label print calls; printType 0 means the label went
 * out, other values and the status flags say what the printer reported.
 */
public interface PrintCallback {
    void onPrintPallback(PrintStatus printStatus);
}
