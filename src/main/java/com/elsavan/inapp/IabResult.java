package com.elsavan.inapp;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	/**
	 * A null, empty or whitespace-only message is replaced by the description of the code alone.
	 * Otherwise that description is appended in parentheses after the message.
	 */
	public IabResult(int response, String message) {
		mResponse = response;
		if (message == null || message.trim().length() == 0) {
			mMessage = IabHelper.getResponseDesc(response);
		} else {
			mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}
	
	/**
	 * Returns the numeric response code.
	 * @return The response code of this result.
	 */
	public int getResponse() {
		return mResponse; 
	}
	
	/**
	 * Returns the human-readable message for this result. Because
	 * this message won't be translated, this message is really only
	 * suitable for debug logging, and not meant for display to
	 * users; use your own text message for the latter.
	 */
	public String getMessage() {
		return mMessage;
	}
	
	/**
	 * Convenience method returning whether this result represents
	 * success or not. (A result is considered successful if and
	 * only if its response code is 0.)
	 * @return False if this result represents an error condition;
	 *     true otherwise.
	 */
	public boolean isSuccess() {
		// Only code 0 counts as success, so every nonzero code, negative or positive, makes
		// isFailure() true.
		return mResponse == 0;
	}
	
	/**
	 * Convenience method returning whether this result represents
	 * failure or not, i.e. whether it is not a success.
	 * @return True if this result represents an error condition;
	 *     false otherwise.
	 */
	public boolean isFailure() {
		return !isSuccess();
	}
	
	@Override
	public String toString() {		
		return "IabResult: " + getMessage();
	}
}
