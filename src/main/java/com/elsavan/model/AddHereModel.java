/*
 * Serializable holder for one user entry. It keeps the user id, name, profile picture, a second
 * picture, media count, online status with its time, a base path and an add-me-here id. It has no
 * logic of its own: every field is a String that starts null, and each getter returns only what
 * its setter last stored, so callers must fill an instance before reading it.
 */
package com.elsavan.model;

import java.io.Serializable;

public class AddHereModel implements Serializable {
	private String onlineStatus;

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

	/**
	 * The status time is kept as text, so any parsing or comparison of times is left to the
	 * caller.
	 */
	private String onlineStatusTime;
	private String userId;

	public String getAddMeHereId() {
		return addMeHereId;
	}

	public void setAddMeHereId(String addMeHereId) {
		this.addMeHereId = addMeHereId;
	}

	private String addMeHereId;
	private String userName;
	private String profilePicture;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getMediaCount() {
		return mediaCount;
	}

	public void setMediaCount(String mediaCount) {
		this.mediaCount = mediaCount;
	}

	private String picture;
	/**
	 * The media count is a String, not a number, so a caller that counts with it must parse it and
	 * handle null or non-numeric text.
	 */
	private String mediaCount;

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	private String basePath;

	}
