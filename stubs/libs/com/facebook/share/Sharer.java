// Stand-in for the Facebook SDK's share (a social service that can't be had here): a share's result.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
