package com.huawei.hwfairy.model.repository;

import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.network.IMessageCallBack;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.callback.ResultCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;

/**
 * The older screens' way to the message centre and the article operations: messages come through
 * MessageUtil (its read-state table included), article operations through CloudDataManager.
 */
public class MessageRepository {
    /**
     * Message type 0 asks for the summary of both kinds; its answer carries this code.
     */
    public static final int CODE_SUMMARY = 50;

    private MessageRepository() {
    }

    public static MessageRepository getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Type 0: the cloud's JSON object with its "system" and "helper" arrays, code 50. Type 1: the
     * system messages, type 2: the helper messages, each a sorted list with read state, code 0.
     */
    public void requestMessages(String userId, final int messageType, final ResultCallback callback) {
        MessageUtil.getInstance().getNetWorkMsg(userId, new IMessageCallBack() {
            @Override
            public void onResponse(int code, Object object) {
                if (code != 0) {
                    callback.onResult(code, object);
                } else if (messageType == 0) {
                    callback.onResult(CODE_SUMMARY, object);
                } else {
                    callback.onResult(0, MessageUtil.getInstance().getMsg(object, messageType == 1 ? "system" : "helper"));
                }
            }

            @Override
            public void onResponse(int code, Object object, String method) {
                callback.onResult(code, object);
            }
        });
    }

    public void collectArticle(String articleId, ResultCallback callback) {
        CloudDataManager.getInstance().collectArticleById(articleId, wrap(callback));
    }

    public void praiseArticle(String articleId, ResultCallback callback) {
        CloudDataManager.getInstance().increasePraiseCount(articleId, wrap(callback));
    }

    public void reportArticleRead(String articleId, ResultCallback callback) {
        CloudDataManager.getInstance().increaseReadingCount(articleId, wrap(callback));
    }

    /**
     * The download address of a stored picture.
     */
    public void getObjectUrl(String objectId, String bucketName, ResultCallback callback) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(objectId, bucketName, wrap(callback));
    }

    private static ObjectResponseCallback wrap(final ResultCallback callback) {
        return new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object resultObject) {
                callback.onResult(resultCode, resultObject);
            }
        };
    }

    private static class Holder {
        private static final MessageRepository INSTANCE = new MessageRepository();
    }
}
