/*
 * Callback interface with one method, fragFriends, taking no arguments and returning nothing.
 */
package com.elsavan.interfaces;

public interface FriendsFragCommListener {

	void fragFriends();
}
