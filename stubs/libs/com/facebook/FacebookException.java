// Stand-in for the Facebook SDK's share (a social service that can't be had here): a failed share.
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
