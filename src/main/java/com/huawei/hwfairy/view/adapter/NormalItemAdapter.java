/*
 * Shows a paged list of skin-test records, inserting a month header bean with view type 2 wherever
 * the year or month changes. addItems appends each loaded batch and adds a header when needed,
 * comparing each record against the month kept in the shared calendar field. A record click in
 * checkbox mode deletes it, either at once when the "key_never_remind" preference is set or after
 * a confirmation dialog whose callbacks this class implements. Otherwise the click opens a detail
 * screen chosen by the value of pageSize. Deletion only takes effect when pageSize is 5. It then
 * removes the row, and its header too if the header would be left empty, deletes the record
 * through the presenter and notifies observers.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.impl.SubProjectHistoryPresenterImpl;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.hwfairy.util.EventUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.view.activity.SubProjectActivity;
import com.huawei.hwfairy.view.activity.SummaryActivity;
import com.huawei.hwfairy.view.base.BaseAdapter;
import com.huawei.hwfairy.view.base.BaseViewHolder;
import com.huawei.hwfairy.view.holder.NormalItemHolder;
import com.huawei.hwfairy.view.view.CustomDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 测肤历史记录 测肤数据列表
 */
public class NormalItemAdapter extends BaseAdapter implements CustomDialog.DialogClickListener, CustomDialog.OnNeverRemindClickListener {
    private static final String TAG = NormalItemAdapter.class.getSimpleName();
    /**
     * pendingTimeStamp and pendingPosition carry the clicked record from onItemClick to onConfirm;
     * onCancel sets both to -1.
     */
    private long pendingTimeStamp;
    private int pendingPosition;
    /**
     * Last state of the dialog's never-remind checkbox; onCancel reads it to undo the stored
     * preference.
     */
    private boolean neverRemind;
    private CustomDialog deleteDialog;
    private String userId = "0";
    private FragmentManager fragmentManager;
    private final SubProjectHistoryPresenterImpl repository;
    /**
     * Holds the year and month of the latest header the list tracks; addItems compares each record
     * against it, and removeItemWithHeader moves it back after a removal.
     */
    private final Calendar calendar;

    public NormalItemAdapter(String userId, int pageSize, SubProjectHistoryPresenterImpl repository) {
        super(pageSize);
        this.userId = userId;
        this.repository = repository;
        this.calendar = Calendar.getInstance();
    }

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, int pageType) {
        return new NormalItemHolder(context, parent, viewType, pageType);
    }

    @Override
    public int getContentType(int position) {
        if (items.size() == 0) {
            // With no items a single placeholder type is reported, so position is not used to
            // index the empty list.
            return 100; // placeholder type for an empty list
        } else {
            return items.get(position).getViewType();
        }
    }

    @Override
    public boolean canLoadMore() {
        LogUtil.d(TAG, "hasLoadMore() ENTER");
        // Always reports that more can be loaded.
        return true;
    }

    @Override
    public void onLoadMore(int offset, int limit) {
        // Requests go to the presenter with the current userId, so after resetForUser later pages
        // come from the new user.
        repository.loadMoreData(userId, Integer.MAX_VALUE, offset, limit);
    }

    @Override
    public void addItems(List<CompositeBean> listData) {
        // A null or empty batch changes nothing and triggers no refresh.
        if (listData != null && listData.size() != 0) {
            // 第一次刷新数据，需要添加时间
            if (items.size() == 0) {
                // The first batch always opens with a header for its first record's month, and the
                // calendar is set to that month so the loop below does not add a second header for
                // it.
                long timeStamp = listData.get(0).getTime_stamp();
                calendar.setTimeInMillis(timeStamp);
                CompositeBean item = new CompositeBean();
                item.setTime_stamp(timeStamp);
                // view type 2: month header
                item.setViewType(2);
                items.add(item);
            }
            // Example: with an empty list and a batch dated March, March, February, the items
            // become [header March, r1, r2, header February, r3].
            Calendar currentCalendar = Calendar.getInstance();
            for (CompositeBean bean : listData) {
                long origTime = bean.getTime_stamp();
                currentCalendar.setTimeInMillis(origTime);
                int year = currentCalendar.get(Calendar.YEAR);
                int month = currentCalendar.get(Calendar.MONTH);
                // Both year and month are compared, so the same month in two different years still
                // gets its own header.
                if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month) {
                    calendar.setTimeInMillis(origTime);
                    CompositeBean normalItemBean = new CompositeBean();
                    normalItemBean.setTime_stamp(origTime);
                    normalItemBean.setViewType(2);
                    items.add(normalItemBean);
                }
                items.add(bean);
            }
            int size = items.size();
            // A full refresh, since headers may have been inserted anywhere in the appended range.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // An empty list shows only the placeholder row, which has no record to act on.
        if (items.size() == 0) {
            return;
        }
        CompositeBean aItem = items.get(position);
        final long timeStamp = aItem.getTime_stamp();
        String mUserSubID = aItem.getUserSubID();
        if (isShowCheckBox()) {
            // When the user has chosen never to be reminded, the record is deleted without a
            // dialog.
            if (PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "key_never_remind", false)) {
                removeSkinData(timeStamp, position);
            } else {
                // Saved so that onConfirm deletes this same record after confirmation.
                pendingTimeStamp = timeStamp;
                pendingPosition = position;
                // Without a fragment manager from setFragmentManager no dialog appears, and the
                // saved record stays pending until the next click.
                if (fragmentManager != null) {
                    if (deleteDialog == null) {
                        createDeleteDialog();
                    }
                    // Prevents showing the same dialog instance again while it is already
                    // attached, visible or being removed.
                    if (!deleteDialog.isAdded() && !deleteDialog.isVisible() && !deleteDialog.isRemoving()) {
                        deleteDialog.show(fragmentManager, "DeleteConfirmDialog");
                    }
                }
            }
        } else {
            Context context = CommonUtil2.getAppContext();
            Intent intent = null;
            // Values 0 to 4, 6, 8 and 9 open SubProjectActivity with the same number as
            // sub_project_type; 5 opens SummaryActivity with the record's skin age; any other
            // value, such as 7, opens SummaryActivity without a skin age.
            switch (pageSize) {
                case 0:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,毛孔详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 0);
                    break;
                case 1:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,黑头详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 1);
                    break;
                case 2:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,红区详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 2);
                    break;
                case 3:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,色斑详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 3);
                    break;
                case 4:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,细纹详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 4);
                    break;
                case 5:
                    LogUtil.d(TAG, "onNormalItemClick: SummaryActivity,综合");
                    intent = new Intent(context, SummaryActivity.class);
                    intent.putExtra("page_enter", "history_record_enter");
                    intent.putExtra("skin_age", aItem.getSkin_age());
                    break;
                case 6:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,红区详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 6);
                    break;
                case 8:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,法令纹详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 8);
                    break;
                case 9:
                    LogUtil.d(TAG, "onNormalItemClick: SubProjectActivity,黑眼圈详情");
                    intent = new Intent(context, SubProjectActivity.class);
                    intent.putExtra("sub_project_type", 9);
                    break;
                default:
                    LogUtil.d(TAG, "onNormalItemClick: SummaryActivity,默认");
                    intent = new Intent(context, SummaryActivity.class);
                    intent.putExtra("page_enter", "history_record_enter");
                    break;
            }
            // These extras are added for every branch: the record's time stamp, its sub id and
            // type 2.
            intent.putExtra("request_from_network_timestamps", timeStamp);
            intent.putExtra("sub_id", mUserSubID);
            intent.putExtra("type", 2);
            // Started from the application context, so it opens in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Acts only when pageSize is 5; for any other value the call does nothing. The row is removed
     * from the list first, then the record is deleted through the presenter, then observers get
     * the same position and a success event is posted.
     */
    private void removeSkinData(final long timeStamp, int position) {
        LogUtil.d(TAG, "deletedData() position = " + position + ", mDataList.size() = " + items.size());
        if (5 == pageSize) {
            triggerLoadMore(position);
            repository.deletedDataFromDB(userId, timeStamp);
            HistoryResultObserver.getInstance().notifyObserversHistoryDataDeleted(position);
            EventUtil.post("key_delete_skin_data_success");
        }
    }

    public void triggerLoadMore(int position) {
        // A position at or past the end is ignored, so nothing is removed and loadedCount is not
        // changed.
        if (position >= items.size()) {
            return;
        }
        // remove the month header too when this item is the only one under it
        if ((position == items.size() - 1 && 2 == items.get(position - 1).getViewType() || 2 == items.get(position - 1).getViewType() && 2 == items.get(position + 1).getViewType())) {
            removeItemWithHeader(position);
        } else {
            removeSingleItem(position);
        }
        // Lowered by one even when a header goes too, since only one record was removed.
        loadedCount -= 1;
    }

    private void removeItemWithHeader(int position) {
        // The record is removed before its header, so removing position - 1 afterward still points
        // at the header.
        this.items.remove(position);
        this.items.remove(position - 1);
        notifyItemRangeRemoved(position - 1, 2);
        // Rebinds every row from the old header position to the end: items.size() - position + 1
        // is the count left from position - 1 onward; for [H, A, H, B, H, C] removing A leaves 4
        // items and rebinds rows 0 to 3.
        notifyItemRangeChanged(position - 1, this.items.size() - position + 1);
        if (items.size() == 0) {
            // Any remaining item, header or record, carries a time stamp, so after a removal the
            // calendar follows the last item in the list.
            calendar.set(1970, 1, 1);
        } else {
            CompositeBean aItem = items.get(items.size() - 1);
            calendar.setTimeInMillis(aItem.getTime_stamp());
        }
    }

    private void removeSingleItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up, so they are rebound from the removal point to the
        // end.
        notifyItemRangeChanged(position, this.items.size() - position);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onCancel() {
        // Cancelling undoes a never-remind choice made in the same dialog, so the next delete asks
        // again.
        if (neverRemind) {
            PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "key_never_remind", false);
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        pendingTimeStamp = -1;
        pendingPosition = -1;
    }

    @Override
    public void onConfirm() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // Uses the record saved in onItemClick. Any "never remind" choice has already been stored
        // by onNeverRemindChanged.
        removeSkinData(pendingTimeStamp, pendingPosition);
    }

    @Override
    public void onNeverRemindChanged(boolean checked) {
        // Written to the preference on every toggle, which is why onConfirm does not store it;
        // onCancel sets it back to false.
        neverRemind = checked;
        PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "key_never_remind", neverRemind);
    }

    /**
     * Built once on the first delete click and reused after that; this adapter receives both the
     * button callbacks and the never-remind callback.
     */
    private void createDeleteDialog() {
        deleteDialog = CustomDialog.newInstance();
        deleteDialog.setCancelText(CommonUtil2.getAppContext().getString(R.string.permission_cancel));
        deleteDialog.setConfirmText(CommonUtil2.getAppContext().getString(R.string.confirm));
        deleteDialog.setOnDialogClickListener(this);
        deleteDialog.setOnNeverRemindClickListener(this);
        deleteDialog.setTitle(CommonUtil2.getAppContext().getString(R.string.str_deleted_dialog_title));
        deleteDialog.setMessage(CommonUtil2.getAppContext().getString(R.string.str_deleted_dialog_remind));
    }

    /**
     * The calendar is not reset here; the next addItems starts from an empty list, so it adds its
     * first header and sets the calendar anyway.
     */
    public void resetForUser(String userId) {
        this.userId = userId;
        this.items.clear();
        notifyDataSetChanged();
        loadedCount = 0;
        currentType = 0;
    }
}
