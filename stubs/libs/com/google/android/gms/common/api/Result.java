// Stand-in for Google Play services (a host on the phone that can't be had here): the answer of a call, with its status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
