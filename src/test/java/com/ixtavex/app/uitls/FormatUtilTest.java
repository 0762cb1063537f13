/*
 * Builds a real Barcode1dElement on a Robolectric activity and passes each row of the table to its
 * changecontent, checking the string it returns for encoding. The rows cover content that comes
 * back unchanged, content that is reshaped (ITF "123" becomes "0123", and EAN-13's twelve digits
 * gain a thirteenth) and content that is replaced by a fixed sample such as "12345670". The final
 * check relies on the toast that the rejected EAN-13 input raises.
 */
package com.ixtavex.app.uitls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixtavex.app.R;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** FormatUtil's checks as the 1D barcode element applies them to its content before encoding it. */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    @Test
    public void barcodeContentIsKeptOnlyWhenItFitsTheEncoding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Barcode1dElement barcode = new Barcode1dElement(activity, "1", 40, 10, 0, new Label("t", 40, 30));
        // encoding (1 ITF, 2 Code 39, 3 Code 128, 4 Codabar, 5 EAN-8, 6 EAN-13, 7 UPC-A), content, what is encoded
        String[][] cases = {
                {"1", "1234", "1234"}, {"1", "123", "0123"}, {"1", "12a4", "12345670"}, {"1", "-123", "12345670"},
                {"1", "", "12345670"}, {"1", "１２３４", "12345670"},
                {"2", "AB-12 $./+%", "AB-12 $./+%"}, {"2", "ab12", "ab12"}, {"2", "AB#1", "12345678"},
                {"3", "Hello, World~", "Hello, World~"}, {"3", "价格", "12345678"},
                {"4", "A12-3.4B", "A12-3.4B"}, {"4", "1234", "A12345A"}, {"4", "A1234", "A12345A"},
                {"5", "1234567", "12345670"}, {"5", "12345678", "12345670"}, {"5", "12a4567", "12345672"},
                {"6", "123456789012", "1234567890128"}, {"6", "12345678901x", "1234567890128"},
                {"7", "12345678901", "123456789012"}, {"7", "1234567890 ", "123456789012"},
        };
        for (String[] c : cases) {
            // The message joins the encoding and the content, so a failing assertion shows which
            // row broke.
            assertEquals(c[0] + " " + c[1], c[2], barcode.changecontent(Integer.parseInt(c[0]), c[1]));
        }
        // Run again after the loop so that the latest toast comes from this rejected EAN-13 input
        // and not from a later row.
        barcode.changecontent(6, "12345678901x");
        assertEquals(activity.getString(R.string.neb_ean13), ShadowToast.getTextOfLatestToast());
    }
}
