package com.ixtavex.app.uitls;

import android.content.Context;

import com.ixtavex.app.base.PrintApplication;
import com.ixtavex.app.module.edit.bean.RfidTidBean;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The RFID TID lists saved after a print job, one .xls per job (jexcelapi), in the app's files
 * folder "TidExcel" (getExcelDir), where TidExcelListActivity lists them.
 */
public class ExcelUtil {

    /** Folder of the saved TID workbooks. */
    public static String getExcelDir() {
        File dir = new File(PrintApplication.getInstance().getFilesDir(), "TidExcel");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Creates the workbook with one sheet whose first row is the header. */
    public static void initExcel(String fileName, String[] colNames) {
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(new File(getExcelDir(), fileName));
            WritableSheet sheet = workbook.createSheet("TID", 0);
            for (int col = 0; col < colNames.length; col++) {
                sheet.addCell(new Label(col, 0, colNames[col]));
            }
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(workbook);
        }
    }

    /** Appends one row per label read: Time, Serial Number, Record, ATQA, Size. */
    public static void writeObjListToExcel(List<RfidTidBean> list, String fileName, Context context) {
        if (list == null || list.isEmpty()) {
            return;
        }
        File file = new File(getExcelDir(), fileName);
        WritableWorkbook workbook = null;
        try {
            Workbook existing = Workbook.getWorkbook(file);
            workbook = Workbook.createWorkbook(file, existing);
            existing.close();
            WritableSheet sheet = workbook.getSheet(0);
            int row = sheet.getRows();
            for (RfidTidBean bean : list) {
                String[] values = {bean.getTime(), bean.getSerialNumber(), bean.getRecord(), bean.getAtqa(), bean.getSize()};
                for (int col = 0; col < values.length; col++) {
                    sheet.addCell(new Label(col, row, values[col] == null ? "" : values[col]));
                }
                row++;
            }
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(workbook);
        }
    }

    private static void close(WritableWorkbook workbook) {
        if (workbook != null) {
            try {
                workbook.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
