// Stand-in for outside code not available here: an asynchronous bridge handler, which reports
// its result through a(R) to the callback set on it.
package com.bytedance.sdk.a.a;

import android.os.Handler;
import android.os.Looper;

public abstract class d<P, R> {

    public interface Callback<R> {
        void onResult(R result);
    }

    private Callback<R> callback;

    public abstract void a(P params, f context) throws Exception;

    public void setCallback(Callback<R> callback) {
        this.callback = callback;
    }

    protected final void a(R result) {
        Callback<R> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onResult(result));
        }
    }
}
