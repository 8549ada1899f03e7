// Stand-in for Google Play services (a host on the phone that can't be had here): an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
