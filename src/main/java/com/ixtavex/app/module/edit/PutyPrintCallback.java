/*
 * Extends the SDK print callback with one completion signal that carries a success flag.
 */
package com.ixtavex.app.module.edit;

import com.telrovex.sdk.callback.PrintCallback;

public interface PutyPrintCallback extends PrintCallback {

    void printComplete(boolean success);

}
