/*
 * Callback contract reporting whether an Excel parse succeeded, passing the file name on success.
 */
package com.ixtavex.app.module.edit;

public interface AnalysisExcelCallback {
    void analysisSuccess(String excelName);

    void analysisFailure();
}
