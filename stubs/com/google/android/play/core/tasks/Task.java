// Stand-in for Play Core's Task: an already completed task whose listeners run on the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT mResult;
    private final boolean mSuccessful;

    public Task(ResultT result, boolean successful) {
        mResult = result;
        mSuccessful = successful;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public ResultT getResult() {
        return mResult;
    }
}
