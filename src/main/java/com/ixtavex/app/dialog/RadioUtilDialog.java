/*
 * Wraps a one-tap choice in a MyDialog. The layout's button row is hidden, so tapping a row is the
 * only way to choose, and closing by outside tap or back reports nothing. The nested RadioAdapter
 * keeps the checked index across shows of the same instance. RadioFontSizeUtilDialog also uses it
 * and reads its checked field directly.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavex.app.R;

import java.util.List;

/**
 * Single choice from a list of strings, the selected row checked. Tapping a row checks it, closes
 * the dialog and reports the row. The dialog can be shown again and then opens on the last choice.
 */
public class RadioUtilDialog {
    private final MyDialog dialog;

    public RadioUtilDialog(Context context, String title, int selected, List<String> items, final OnOptionsSelect listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio_util, null);
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) view.findViewById(R.id.back_title)).setText(title);
        // Hides confirm and cancel from the shared dialog_radio_util layout, since here a tap
        // alone chooses.
        view.findViewById(R.id.ll_radio_buttons).setVisibility(View.GONE);

        final RadioAdapter adapter = new RadioAdapter(context, items, selected);
        ListView lvOptions = view.findViewById(R.id.lv_radio_options);
        lvOptions.setAdapter(adapter);
        // A negative selected opens at the top instead of passing a negative scroll position.
        lvOptions.setSelection(Math.max(selected, 0));
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Marked before dismissing so the adapter keeps this choice; showing the same
                // instance again draws this row as checked.
                adapter.setChecked(position);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(position);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnOptionsSelect {
        void onOptionsSelect(int position);
    }

    /**
     * Rows of the single-choice dialogs: a name and a radio mark on the checked row.
     */
    static class RadioAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> names;
        /**
         * Index of the marked row. A value of -1 or beyond the list marks no row. It is
         * package-private so the dialogs in this package can read it without a getter.
         */
        int checked;

        RadioAdapter(Context context, List<String> names, int checked) {
            this.context = context;
            this.names = names;
            this.checked = checked;
        }

        /**
         * notifyDataSetChanged redraws all visible rows, so the mark also leaves the previously
         * checked row.
         */
        void setChecked(int position) {
            checked = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return names == null ? 0 : names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; both name and mark are set on every call, so a
            // recycled row never shows the mark of the row it last displayed.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_radio_util, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_radio_name)).setText(names.get(position));
            ((ImageView) convertView.findViewById(R.id.iv_radio_check)).setImageResource(
                    position == checked ? R.mipmap.ic_is_radio_true : R.mipmap.ic_is_radio_false);
            return convertView;
        }
    }
}
