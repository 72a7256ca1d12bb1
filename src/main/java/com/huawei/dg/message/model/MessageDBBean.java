/*
 * Copies one row of the message table from a cursor. The cursor must be on a row, and its query
 * must select both columns.
 */
package com.huawei.dg.message.model;

import android.database.Cursor;

import com.huawei.dg.message.util.MessageDateContent;

/**
 * One row of the user_message_table: a message id and its read state.
 */
public class MessageDBBean {
    private String messageId;
    private int messageStatus;

    public void getValues(Cursor cursor) {
        // Columns are found by name, so their order in the query does not matter.
        messageId = cursor.getString(cursor.getColumnIndex(MessageDateContent.MESSAGE_ID));
        messageStatus = cursor.getInt(cursor.getColumnIndex(MessageDateContent.MESSAGE_STATUS));
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageStatus() {
        return messageStatus;
    }
}
