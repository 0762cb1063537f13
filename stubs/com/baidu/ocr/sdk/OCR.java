// Stand-in for the Baidu OCR SDK (not served by any registry here): instead of the cloud service,
// Debian's `tesseract <image> stdout` reads the image on a worker thread; its non-empty lines are
// the word list, delivered on the main thread (or an OCRError when tesseract fails).
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = new ProcessBuilder("tesseract", params.getImageFile().getPath(), "stdout").start();
                    final List<WordSimple> words = new ArrayList<>();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) words.add(new WordSimple(line.trim()));
                    }
                    reader.close();
                    // tesseract's stderr holds only a short note or the failure reason.
                    StringBuilder err = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                    while ((line = reader.readLine()) != null) err.append(line).append('\n');
                    reader.close();
                    if (process.waitFor() != 0) throw new Exception(err.toString().trim());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(new GeneralResult(words));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new OCRError("recognition failed: " + e.getMessage(), e));
                        }
                    });
                }
            }
        }).start();
    }
}
