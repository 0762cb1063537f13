/*
 * Fills NewActivity's view fields by looking up each panel layout in the activity's content view,
 * so it has to run after that layout is set. Several fields are filled with the same view: for
 * example, logo_layout and mlogoLay both hold R.id.logo_layout, and imag_layout and mBitmaplay
 * both hold R.id.imag_layout.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.activity.NewActivity;

public class InitView {

    NewActivity _context;

    public InitView(NewActivity context) {
        this._context = context;

        // radioGroup and tab2_bt are looked up on _context while the layouts use the constructor
        // argument; both refer to the same activity.
        this._context.radioGroup = (RadioGroup) this._context.findViewById(R.id.radio_tab);
        this._context.tab2_bt = (RadioButton) this._context.findViewById(R.id.tab_2);
        this._context.text_layout = (LinearLayout) context.findViewById(R.id.text_layout);
        this._context.form_layout = (LinearLayout) context.findViewById(R.id.form_layout);
        this._context.rectanger_layout = (LinearLayout) context.findViewById(R.id.rectanger_layout);
        this._context.line_layout = (LinearLayout) context.findViewById(R.id.line_layout);
        this._context.yi_layout = (LinearLayout) context.findViewById(R.id.yi_layout);
        this._context.er_layout = (LinearLayout) context.findViewById(R.id.er_layout);
        this._context.imag_layout = (LinearLayout) context.findViewById(R.id.imag_layout);
        this._context.logo_layout = (LinearLayout) context.findViewById(R.id.logo_layout);
        this._context.mlogoLay = (LinearLayout) context.findViewById(R.id.logo_layout);
        this._context.mQrlay = (LinearLayout) context.findViewById(R.id.er_layout);
        this._context.mFromlay = (LinearLayout) context.findViewById(R.id.form_layout);
        this._context.mBitmaplay = (LinearLayout) context.findViewById(R.id.imag_layout);
        this._context.mLinelay = (LinearLayout) context.findViewById(R.id.line_layout);
        this._context.mRectLay = (LinearLayout) context.findViewById(R.id.rectanger_layout);
        this._context.mTextlay = (LinearLayout) context.findViewById(R.id.text_layout);
        this._context.mOneCodelay = (LinearLayout) context.findViewById(R.id.yi_layout);
        // time_layout is the only layout stored in a single field.
        this._context.time_layout = (LinearLayout) context.findViewById(R.id.time_layout);
    }
}
