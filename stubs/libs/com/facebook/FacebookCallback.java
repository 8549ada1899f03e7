// Stand-in for the Facebook SDK's share (a social service that can't be had here): how a share ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
