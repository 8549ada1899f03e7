/*
 * Carries one message's ids, text and time as strings, each filled by its own setter; nothing is
 * parsed or checked, so a field never set reads back as null.
 */
package com.elsavan.model;

/** One chat message as the server sends it (all Strings; createdTime as the server writes it). */
public class ChatModel {

    private String chatId;
    private String message;
    private String senderId;
    private String receiverId;
    /**
     * Kept as the raw server string; nothing in this class turns it into a date or a number, so
     * sorting or formatting by time must parse it elsewhere.
     */
    private String createdTime;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
