/*
 * Looks up head image download URLs for a batch of comment items or notification items, then hands
 * the finished batch to a registered callback. Each public method copies the given list into an
 * internal list and, for each item not yet marked as fetched, asks ArticleCloudDownLoader for a
 * URL by image id and bucket name. Each response stores the URL on success and marks the item
 * either way, then a scan fires the callback once no item in the list is unmarked. The comment and
 * notification paths have the same shape but keep separate lists and callbacks.
 */
package com.huawei.hwfairy.comment.util;

import com.huawei.hwfairy.util.LogUtil;

import android.text.TextUtils;

import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.comment.bean.NotifyDataBean;
import com.huawei.hwfairy.comment.bean.NotifyItemEntity;
import com.huawei.hwfairy.comment.bean.ShowDataEntity;

import java.util.ArrayList;
import java.util.List;

public class HeadImageUrlHelper {
    private CommentDataShowCallBack commentCallBack;
    private NotifyDataShowCallBack notifyCallBack;
    private List<ShowDataEntity> commentDataList = new ArrayList<>();
    private List<NotifyItemEntity> notifyItemList = new ArrayList<>();

    public void setCommentShowCallBack(CommentDataShowCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }
    public void setNotifyCallBack(NotifyDataShowCallBack notifyCallBack) {
        this.notifyCallBack = notifyCallBack;
    }

    public void setHeadImageHttpUrlIntoData(List<ShowDataEntity> commonList) {
        // Clearing first drops the previous batch, so lookups still running for it no longer match
        // their position and stay silent, unless the same entity sits at the same position.
        commentDataList.clear();
        commentDataList.addAll(commonList);
        int commonCount = commentDataList.size();
        // An empty batch goes straight to the check, which finds nothing unmarked and delivers the
        // empty list.
        if(commonCount == 0) {
            checkTheListDataIsOk();
            return;
        }

        LogUtil.d("CommentArticle", "setHeadImageHttpUrlIntoData: " + commonCount);
        // Each lookup marks only its own item. The callback fires from whichever lookup finishes
        // last, or at once when no lookup is started.
        boolean anyPending = false;
        for(int i = 0; i < commonCount; i++) {
            ShowDataEntity dataEntity = commentDataList.get(i);
            CommentDataBean commentData = dataEntity.getData();
            LogUtil.d("CommentArticle", "setHeadImageHttpUrlIntoData: " + i);

            if(!dataEntity.isHadGetImgUrl()) {
                String bucketName = commentData.getBucketName();
                anyPending = true;
                setTheCommentHeadImageView(commentData.getUserHeadImg(), bucketName, dataEntity ,i);
            }
        }
        if(!anyPending) {
            checkTheListDataIsOk();
        }
    }

    private void setTheCommentHeadImageView(final String imgId, String bucketStr, final ShowDataEntity entity, final int position) {
        // An item with no image id needs no lookup; it is marked at once, and the check fires the
        // callback if this was the last unmarked item.
        if(TextUtils.isEmpty(imgId)) {
            entity.setHadGetImgUrl(true);
            commentDataList.set(position, entity);
            checkTheListDataIsOk();
            return;
        }
        ArticleCloudDownLoader.getInstance().getNspFileDownloadUrl(imgId, bucketStr, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object result) {
                // On a non-zero error code the URL is left as it was, but the item is still marked
                // so one failed lookup does not hold back the whole batch.
                if(errCode == 0) {
                    String realHttpUrl = (String)result;
                    entity.setHeadImgHttpUrl(realHttpUrl);
                }
                entity.setHadGetImgUrl(true);
                // A response for an item no longer at its position is dropped after marking the
                // entity. Example: a batch of 3 is replaced by a batch of 1, so the old response
                // for position 2 fails the size test and returns.
                if(position >= commentDataList.size() || commentDataList.get(position) != entity) {
                    return;
                }
                commentDataList.set(position, entity);
                checkTheListDataIsOk();
            }
        });
    }

    private void checkTheListDataIsOk() {
        // Index of the first unmarked item, or -1 when all are marked; only -1 leads to the
        // callback, which receives the internal list itself rather than a copy.
        int index = -1;
        for(int i = 0; i < commentDataList.size(); i++) {
            ShowDataEntity dataEntity = commentDataList.get(i);
            if(!dataEntity.isHadGetImgUrl()) {
                index = i;
                break;
            }
        }

        LogUtil.d("CommentArticle", "checkTheListDataOk index: " + index);
        if(index < 0) {
            if(commentCallBack != null) {
                commentCallBack.commentListResponseData(commentDataList);
            }
        }
    }

    public void setNotifyItemHeadImage(List<NotifyItemEntity> itemList) {
        notifyItemList.clear();
        notifyItemList.addAll(itemList);
        int itemCount = notifyItemList.size();
        if(itemCount == 0) {
            checkTheNotifyListDataIsOk();
            return;
        }

        // Set once any lookup is started; if none is, every item was already marked and the check
        // has to run here, because no response will run it.
        boolean anyPending = false;
        for(int i = 0; i < itemCount; i++) {
            NotifyItemEntity itemEntity = notifyItemList.get(i);
            NotifyDataBean replyDataBean = itemEntity.getDataBean();
            if(!itemEntity.isHadGetImgUrl()) {
                String bucketName = replyDataBean.getBucketName();
                String userHeadImgId = replyDataBean.getUserHeadImg();

                LogUtil.d("CommentArticle", "setNotifyItemHeadImage bucketName: " + bucketName + " userHeadImgId: " + userHeadImgId);
                anyPending = true;
                getNotifyHeadImageHttpUrl(bucketName, userHeadImgId, itemEntity, i);
            }
        }
        if(!anyPending) {
            checkTheNotifyListDataIsOk();
        }
    }

    private void getNotifyHeadImageHttpUrl(String bucketName, String imgId, final NotifyItemEntity entity, final int position) {
        if(TextUtils.isEmpty(imgId)) {
            entity.setHadGetImgUrl(true);
            notifyItemList.set(position, entity);
            checkTheNotifyListDataIsOk();
            return;
        }
        ArticleCloudDownLoader.getInstance().getNspFileDownloadUrl(imgId, bucketName, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object result) {
                if(errCode == 0) {
                    String realUrl = (String)result;
                    entity.setHeadImgHttpUrl(realUrl);
                }
                entity.setHadGetImgUrl(true);
                // Drops responses that belong to an older notification batch, the same position
                // test as the comment path.
                if(position >= notifyItemList.size() || notifyItemList.get(position) != entity) {
                    return;
                }
                notifyItemList.set(position, entity);
                checkTheNotifyListDataIsOk();
            }
        });
    }


    private void checkTheNotifyListDataIsOk() {
        int num = -1;
        for(int i = 0; i < notifyItemList.size(); i++) {
            NotifyItemEntity itemEntity = notifyItemList.get(i);
            if(!itemEntity.isHadGetImgUrl()) {
                num = i;
                break;
            }
        }
        LogUtil.d("CommentArticle", "checkTheNotifyListDataIsOk index: " + num);

        // Fires the notify callback only when no item is left unmarked; with no callback set, the
        // finished list is just kept.
        if(num < 0) {
            if(notifyCallBack != null) {
                notifyCallBack.commentNotifyResponseData(notifyItemList);
            }
        }
    }

    public interface CommentDataShowCallBack {
        void commentListResponseData(List<ShowDataEntity> list);
    }

    public interface NotifyDataShowCallBack {
        void commentNotifyResponseData(List<NotifyItemEntity> list);
    }
}
