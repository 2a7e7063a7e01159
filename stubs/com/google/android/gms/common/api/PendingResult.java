/*
 * Stand-in for Play services' pending result: the in-memory services here have their result at
 * once, so a callback gets it as soon as it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R pResult) {
        mResult = pResult;
    }

    public void setResultCallback(ResultCallback<R> pCallback) {
        pCallback.onResult(mResult);
    }
}
