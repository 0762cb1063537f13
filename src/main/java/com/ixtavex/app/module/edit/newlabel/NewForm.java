/*
 * Sets up the new-label form: it loads the saved label attributes, preselects the direction and
 * gap radio buttons from them, and forwards edited values to the activity's label attribute panel.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.content.Intent;
import android.widget.RadioGroup;

import com.ixtavex.app.R;
import com.ixtavex.app.attributes.BaseAttributes;
import com.ixtavex.app.attributes.LabelAttributes;
import com.ixtavex.app.dialog.NewNameDialog;
import com.ixtavex.app.global.SqliteHelper;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.uitls.DetaultLabelInfo;

import java.text.DecimalFormat;

public class NewForm {

    /**
     * Holds the attributes that DetaultLabelInfo.load finds under "attrs_label", or the shared
     * default instance when nothing is found.
     */
    private LabelAttributes mAttributes;
    NewActivity _context;

    public NewForm(NewActivity context) {
        _context = context;
        SqliteHelper.GetCount();
        BaseAttributes attr  = DetaultLabelInfo.load(_context, "attrs_label");
        if(attr != null){
            mAttributes = (LabelAttributes) attr;
        }
        else{
            mAttributes = DetaultLabelInfo.labelAttributes;
        }

        // Direction and Gap serve as child indexes, so each must lie within its group's child
        // count, because getChildAt returns null outside it.
        RadioGroup rg1 = (RadioGroup) context.findViewById(R.id.radio1);
        rg1.check(rg1.getChildAt(mAttributes.Direction).getId());
        RadioGroup rg2 = (RadioGroup) context.findViewById(R.id.radio2);
        rg2.check(rg2.getChildAt(mAttributes.Gap).getId());
    }

    /**
     * Flag 1234 is forwarded unchanged, while 2345 and 3456 are reformatted first, e.g. "3.14159"
     * becomes "3.14"; other flags are ignored, and a non-numeric value for those two flags makes
     * parseFloat throw.
     */
    public void setValue(int flag, String value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        switch (flag) {
            case 1234:
                _context._viewAttributes.labelAttr.changeLabelInfo(value, flag);
                break;
            case 2345:
            case 3456:
                // 数值保留两位小数
                String str = decimalFormat.format(Float.parseFloat(value));
                _context._viewAttributes.labelAttr.changeLabelInfo(str, flag);
                break;
        }
    }

    /**
     * Only tv_now is handled: it starts NewNameDialog with flag as the request code, so the result
     * returns to the activity's onActivityResult under that code.
     */
    public void openDialog(int viewId, int flag) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        switch (viewId) {
            case R.id.tv_now:
                Intent intentName = new Intent(_context, NewNameDialog.class);
                _context.startActivityForResult(intentName, flag);
                break;
        }
    }

}
