// Stand-in for the iFlytek MSC SDK (not served by any registry here): the microphone and cloud
// recognizer are not rebuilt; the words are typed into this dialog, and OK returns them through
// onResult in the recognizer's JSON form {"ws":[{"cw":[{"w":"..."}]}]} (isLast false), followed
// by the empty closing result (isLast true). The dialog holds a TextView tagged "textlink", as
// the SDK's dialog does.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        final EditText input = new EditText(context);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textLink = new TextView(context);
        textLink.setTag("textlink");
        root.addView(textLink);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String words = input.getText().toString().trim();
                if (listener == null) return;
                if (words.isEmpty()) {
                    listener.onError(new SpeechError("no speech"));
                    return;
                }
                String json;
                try {
                    JSONObject w = new JSONObject().put("w", words);
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(w));
                    json = new JSONObject().put("ws", new JSONArray().put(ws)).toString();
                } catch (Exception e) {
                    listener.onError(new SpeechError(e.getMessage()));
                    return;
                }
                listener.onResult(new RecognizerResult(json), false);
                listener.onResult(new RecognizerResult("{\"ws\":[]}"), true);
            }
        });
    }

    /** Recognizer settings (language, accent): kept, typed words need none. */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
