// Stand-in for the iFlytek MSC SDK (not served by any registry here): a failed recognition.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }
}
