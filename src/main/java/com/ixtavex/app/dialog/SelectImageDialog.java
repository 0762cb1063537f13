/*
 * Inflates the picture-source layout into a MyDialog, wires its three buttons and shows the dialog
 * from the constructor, so creating an instance is all a caller does. The listener runs after the
 * dismiss call, so it can open a camera or gallery screen without this dialog still on top; cancel
 * and a touch outside only close it.
 */
package com.ixtavex.app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtavex.app.R;

/**
 * Picture source chooser, shown at once: camera or album. Each choice closes the dialog first.
 */
public class SelectImageDialog {
    /**
     * Held so the click handlers can dismiss the same dialog; the anonymous listeners read it only
     * after the constructor has assigned it.
     */
    private final MyDialog dialog;

    /**
     * listener must be non-null: neither source handler checks it before calling, though cancel
     * never uses it.
     */
    public SelectImageDialog(Activity activity, final OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_image, null);
        dialog = new MyDialog(activity, 0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onTakePhotoClickListener();
            }
        });
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onAlbumClickListener();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnClickListener {
        void onTakePhotoClickListener();

        void onAlbumClickListener();
    }
}
