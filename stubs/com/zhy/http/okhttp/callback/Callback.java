// Stand-in for zhy okhttputils 2.6.x (not served by any registry here): base callback; the body
// is parsed on the worker thread, everything else runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Download progress: progress is a fraction 0..1 of total bytes (main thread). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
