/*
 * Serializable bean for one friend row. It holds identity (id, name, picture, age), the latest
 * message and its time, seen, friend, online and blocked status, mutual-friend and unread counts,
 * a base path, and an overlay flag. Every value except the flag is a String with no format
 * enforced here. Most fields have package-private access, so code in com.elsavan.model can read or
 * set them directly and skip the accessors. Only unreadMessageCount, basePath and overlay are
 * private.
 */
package com.elsavan.model;

import java.io.Serializable;

public class FriendsModel implements Serializable {
    /**
     * These package-private fields can be changed by same-package code without going through the
     * setters below, so the setters are not the only way values arrive.
     */
    String userId;
    String userName;
    String profilePicture;
    String seenStatus;
    /**
     * The unread count is stored as text; a caller that needs a number must parse it and cope with
     * null, which is the value until setUnreadMessageCount is called.
     */
    private String unreadMessageCount;
    String userAge;
    String lastMessage;
    String lastMessageTime;
    /**
     * Friend, online and blocked statuses are free-form strings; this class defines no allowed
     * values, so comparisons depend on whatever the producer of the data sends.
     */
    String friendStatus;
    String onlineStatus;
    String onlineStatusTime;
    String blockedStatus;
    /**
     * The mutual-friends count is also a String rather than an int, so zero and "not set" (null)
     * are different values here.
     */
    String mutualFriendsCount;

    private String basePath;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * The only non-string state. Java initialises it to false, so isOverlay reports false until
     * setOverlay(true) is called.
     */
    private boolean overlay;

    public String getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
    public String getSeenStatus() {
        return seenStatus;
    }

    public void setSeenStatus(String seenStatus) {
        this.seenStatus = seenStatus;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineStatusTime() {
        return onlineStatusTime;
    }

    public void setOnlineStatusTime(String onlineStatusTime) {
        this.onlineStatusTime = onlineStatusTime;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }



    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }




    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }


    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getBlockedStatus() {
        return blockedStatus;
    }

    public void setBlockedStatus(String blockedStatus) {
        this.blockedStatus = blockedStatus;
    }

    public String getMutualFriendsCount() {
        return mutualFriendsCount;
    }

    public void setMutualFriendsCount(String mutualFriendsCount) {
        this.mutualFriendsCount = mutualFriendsCount;
    }




    }
