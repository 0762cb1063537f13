/*
 * Opens the iFlytek recognizer dialog and turns each partial result it delivers into plain text.
 * That text is written into the given TextView and passed to the optional callback. parseVoice
 * joins the first candidate word of every segment in the result JSON.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;

/**
 * 讯飞识别
 */

public class Speech {
    //初始化讯飞
    public void initSpeech(Context context, TextView editText) {
        // Same as the three-argument form with no callback, so the text is only written into the
        // view.
        initSpeech(context, editText, null);
    }


    public void initSpeech(Context context, final TextView editText, final OnSuccessfulRecognition onSuccessfulRecognition) {
        RecognizerDialog iatDialog = new RecognizerDialog(context, null);
        iatDialog.setParameter("language", "en_us");
        iatDialog.setParameter("language", "zh_cn");
        iatDialog.setParameter("accent", "mandarin");
        iatDialog.setListener(new RecognizerDialogListener() {
            //返回结果
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // Only results flagged as not last are parsed and delivered; a call with isLast
                // true is ignored.
                if (!isLast) {
                    String text = parseVoice(results.getResultString());
                    if (editText != null) {
                        editText.setText(text);
                    }
                    if (onSuccessfulRecognition != null) {
                        onSuccessfulRecognition.onSuccessfulRecognition(text);
                    }
                }
            }

            //返回错误
            @Override
            public void onError(SpeechError err) {
            }
        });
        iatDialog.show();
        // Looks up the view tagged "textlink" in the shown dialog's window and empties its text;
        // this runs after show() so that the dialog's content is in place.
        TextView textLink = (TextView) iatDialog.getWindow().getDecorView().findViewWithTag("textlink");
        textLink.setText("");
    }

    // 解析json
    public String parseVoice(String resultString) {
        // Expects JSON with a "ws" array whose entries each hold a non-empty "cw" array; the "w"
        // of the first cw per entry is appended in order, so
        // {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab".
        Gson gson = new Gson();
        Voice voiceBean = gson.fromJson(resultString, Voice.class);

        StringBuffer sb = new StringBuffer();
        ArrayList<Voice.WSBean> ws = voiceBean.ws;
        for (Voice.WSBean wsBean : ws) {
            String word = wsBean.cw.get(0).w;
            sb.append(word);
        }
        return sb.toString();
    }

    public interface OnSuccessfulRecognition {
        // 识别成功回调函数
        void onSuccessfulRecognition(String result);
    }


    public class Voice {

        public ArrayList<WSBean> ws;

        public class CWBean {
            public String w;
        }

        public class WSBean {
            public ArrayList<CWBean> cw;
        }
    }
}
