/*
 * Holds one cloud message and orders messages by send time, newest first. setStatus lets the read
 * state change after parsing.
 */
package com.huawei.dg.message.model;

/**
 * One message of the message centre as the cloud sends it. Sorted newest first.
 */
public class MessageNetworkBean implements Comparable<MessageNetworkBean> {
    private String id;
    private String title;
    private String content;
    private long sendTime;
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(MessageNetworkBean other) {
        // Compares the other's time with this one's, which reverses the natural order. For
        // example, times 200 and 100 sort 200 first, and equal times give 0.
        return Long.compare(other.sendTime, sendTime);
    }
}
