/*
 * Wraps a list of encoding-format names in a MyDialog, with a live preview before a confirm step.
 * A row tap sets the checked index on RadioUtilDialog's package-private RadioAdapter and tells the
 * listener at once; confirm later reads that same checked field. Cancel, back and outside taps
 * close without a final report, so any previewed choice stays as the last onOptionsSelectChanged
 * left it.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.bean.EncodingFormat;

import java.util.ArrayList;

/**
 * Single choice from EncodingFormat names, the selected row checked. Tapping a row checks it and
 * reports it at once through onOptionsSelectChanged (the editor previews it); confirm reports the
 * checked row through onOptionsSelect, cancel only closes.
 */
public class RadioFontSizeUtilDialog {
    private final MyDialog dialog;

    public RadioFontSizeUtilDialog(Context context, String title, int selected, ArrayList<EncodingFormat> items,
                                   final OnOptionsSelect listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio_util, null);
        // 0, 0 keep the theme's own size for both sides.
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) view.findViewById(R.id.back_title)).setText(title);

        // Names are copied in the same order as items, so a reported position indexes items
        // directly.
        ArrayList<String> names = new ArrayList<>();
        for (EncodingFormat item : items) {
            names.add(item.getName());
        }
        final RadioUtilDialog.RadioAdapter adapter = new RadioUtilDialog.RadioAdapter(context, names, selected);
        ListView lvOptions = view.findViewById(R.id.lv_radio_options);
        lvOptions.setAdapter(adapter);
        // Scrolls the starting row into view; a negative selected is clamped to 0 so the list
        // opens at the top.
        lvOptions.setSelection(Math.max(selected, 0));
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Checked first so confirm later reports this row even if the listener does
                // nothing with the preview.
                adapter.setChecked(position);
                if (listener != null) {
                    listener.onOptionsSelectChanged(position);
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before reporting, so the listener runs with this dialog already
                // dismissed.
                dialog.dismiss();
                // Nothing checked (selected was out of range) reports nothing.
                if (listener != null && adapter.checked >= 0 && adapter.checked < adapter.getCount()) {
                    listener.onOptionsSelect(adapter.checked);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * onOptionsSelectChanged may fire several times, once per tap, before the choice is final;
     * onOptionsSelect fires at most once, on confirm.
     */
    public interface OnOptionsSelect {
        void onOptionsSelect(int position);

        void onOptionsSelectChanged(int position);
    }
}
