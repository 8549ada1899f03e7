// Stand-in for Google Play services (a host on the phone that can't be had here): receives a call's answer.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
