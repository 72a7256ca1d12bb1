package com.huawei.hwfairy.model.bean;

/**
 * One row of a message type's list: its text and the time it was sent, as shown.
 */
public class MessageBean {
    private String messageContent;
    private String messageTime;

    public MessageBean(String messageContent, String messageTime) {
        this.messageContent = messageContent;
        this.messageTime = messageTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
