/*
 * Turns paged history records into rows for a list adapter, putting a month header row before each
 * record whose year or month differs from the record before it. lastCalendar keeps the month of
 * the last header across pages, so a page that continues the same month adds no second header.
 * Clicking a record opens a detail activity in another package, chosen by sub-project, unless
 * checkboxes are shown, in which case the record is deleted, by default only after a confirmation
 * dialog. The dialog callbacks act on the timestamp and position that the click stored in fields,
 * and the dialog can only appear after setFragmentManager has supplied a FragmentManager.
 * updateSubID empties the list and restarts loading for another user ID.
 */
package com.huawei.fairy.history.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fairy.history.HistoryConstants;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.holder.BaseViewHolder;
import com.huawei.fairy.history.holder.LoadMoreHolder;
import com.huawei.fairy.history.holder.NormalItemHolder;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.EventUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.fairy.history.widget.CustomDialog;

import java.util.Calendar;
import java.util.List;

public class NormalItemAdapter extends BaseAdapter implements CustomDialog.OnDialogClickListener,
        CustomDialog.OnNeverRemindClickListener {
    private static final String TAG = "NormalItemAdapter";

    private static final int NUM_2 = 2;

    private static final int NUM_100 = 100;

    private static final int YEAR_1970 = 1970;

    /**
     * User ID passed to the presenter for both loading and deletion; updateSubID replaces it.
     */
    private String mSubID = "0";

    /**
     * Year and month of the most recently added header row. It is set from the first record on
     * first load, moved at each new header, and reset in removeTwoData, so the next page compares
     * against the month already on screen.
     */
    private final Calendar lastCalendar;

    private final SubProjectHistoryPresenterImpl presenter;

    /**
     * Created lazily on the first delete click that needs confirmation, then reused for later
     * clicks.
     */
    private CustomDialog dialog;

    private FragmentManager fm;

    /**
     * Last checkbox value reported by the dialog; onCancel reads it to decide whether to undo the
     * stored preference.
     */
    private boolean gNeverRemind;

    /**
     * Pending deletion target, held while the dialog is open because the confirm callback gets no
     * arguments; onCancel sets it and currentPosition back to -1.
     */
    private long timestamp;

    private int currentPosition;

    public NormalItemAdapter(String subID, int subProject, SubProjectHistoryPresenterImpl presenter) {
        super(subProject);
        mSubID = subID;
        this.presenter = presenter;
        lastCalendar = Calendar.getInstance();
    }

    @Override
    public BaseViewHolder getSpecialBaseHolder(Context context, ViewGroup parent, int viewType, int subProject) {
        return new NormalItemHolder(context, parent, viewType, subProject);
    }

    @Override
    public int getNormalItemViewType(int position) {
        // An empty list returns NUM_100 instead of indexing, because mDataList.get would throw.
        if (mDataList.size() == 0) {
            return NUM_100;
        }
        return mDataList.get(position).getViewType();
    }

    @Override
    public boolean hasLoadMore() { // 还有可加载的资源返回true,以扩展MORE视图
        LogUtil.e(TAG, "hasLoadMore() ENTER");
        return true;
    }

    @Override
    public void startLoadMore(int nextStartPage, int pageSize) {
        presenter.loadMoreData(mSubID, Integer.MAX_VALUE, nextStartPage, pageSize);
    }

    @Override
    public void getAllData(List<CompositeBean> allData) {
        // A null or empty page changes nothing and triggers no refresh.
        if (null == allData || allData.size() == 0) {
            return;
        }
        // The first header uses the first record's month and seeds lastCalendar, so the loop below
        // adds no second header for that same month.
        if (mDataList.size() == 0) { // 首次加载
            long fristTimeStamp = allData.get(0).getTimeStamp();
            lastCalendar.setTimeInMillis(fristTimeStamp);
            CompositeBean tempBean = new CompositeBean();
            tempBean.setTimeStamp(fristTimeStamp);
            tempBean.setViewType(TYPE_MONTH_VIEW);
            mDataList.add(tempBean);
        }

        Calendar currentCalendar = Calendar.getInstance();
        for (int i = 0; i < allData.size(); i++) {
            CompositeBean bean = allData.get(i);
            long currentTimeStamp = bean.getTimeStamp();
            currentCalendar.setTimeInMillis(currentTimeStamp);
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH);
            // Year and month are both compared, so January of two different years gets two
            // headers. Example: records Mar 5, Mar 2, Feb 28 give rows header(Mar), Mar 5, Mar 2,
            // header(Feb), Feb 28. Records are not sorted here, so a month that comes back after
            // another month gets another header.
            if (lastCalendar.get(Calendar.YEAR) != currentYear || lastCalendar.get(Calendar.MONTH) != currentMonth) {
                lastCalendar.setTimeInMillis(currentTimeStamp);
                CompositeBean tempBean = new CompositeBean();
                tempBean.setTimeStamp(currentTimeStamp);
                tempBean.setViewType(TYPE_MONTH_VIEW);
                mDataList.add(tempBean);
            }
            mDataList.add(bean);
        }
        // Rows are appended and headers inserted throughout the page, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    @Override
    public void onNormalItemClick(View view, int position) {
        if (mDataList.size() == 0) { // 如果无数据,直接返回
            return;
        }

        CompositeBean clickBean = mDataList.get(position);
        long timeStamp = clickBean.getTimeStamp();
        String subID = clickBean.getUserSubID();

        // Checkbox mode means a click deletes the record instead of opening it.
        if (isShowCheckBox()) {
            boolean permissionDialogFlag =
                    PreferenceUtil.instance().getValue(CommonUtil.getContext(), "key_never_remind", false);
            // Once the never-remind preference is stored, a click deletes at once with no dialog.
            if (permissionDialogFlag) {
                deletedData(timeStamp, position);
                return;
            }

            // Stored for onConfirmed, which runs later from the dialog and only has these fields
            // to go on.
            timestamp = timeStamp;
            currentPosition = position;
            // Without a FragmentManager the click is dropped: nothing is shown and nothing is
            // deleted.
            if (null != fm) {
                if (null == dialog) {
                    createPermissionDialog();
                }
                // Stops a second show of the same dialog fragment when the user taps again while
                // it is still attaching, visible or being removed.
                if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
                    dialog.show(fm, "DeleteConfirmDialog");
                }
            }
        } else {
            Context context = CommonUtil.getContext();
            Intent intent;
            String curPackageName =
                    com.huawei.fairy.history.TestSkinHistoryFacade.getInstance().getPackageName();
            // With no package name there is no target for the component, so nothing is opened.
            if (TextUtils.isEmpty(curPackageName)) {
                return;
            }
            // Every single-area sub-project opens SubProjectActivity and passes its own type. The
            // composite sub-project and any unknown value open SummaryActivity with an entry
            // marker, and only the composite case also passes the record's skin age.
            switch (this.getSubProject()) {
                case HistoryConstants.SUBPROJECT_TYPE_PORES:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,毛孔详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_PORES);
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,黑头详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD);
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_RED:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,红区详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_RED);
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_SPOT:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,色斑详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_SPOT);
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_WRINKLE:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,细纹详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_WRINKLE);
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE:
                    LogUtil.e(TAG, "onNormalItemClick: SummaryActivity,综合");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SummaryActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SummaryActivity"));
                    intent.putExtra("page_enter", "history_record_enter");
                    intent.putExtra("skin_age", clickBean.getSkinAge());
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_BROWN:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,红区详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_BROWN);
                    break;
                case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,法令纹详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD);
                    break;

                case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE:
                    LogUtil.e(TAG, "onNormalItemClick: SubProjectActivity,黑眼圈详情");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE);
                    break;

                case HistoryConstants.SUBPROJECT_TYPE_ACNE:
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SubProjectActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SubProjectActivity"));
                    intent.putExtra("sub_project_type", HistoryConstants.SUBPROJECT_TYPE_ACNE);
                    break;
                default:
                    LogUtil.e(TAG, "onNormalItemClick: SummaryActivity,默认");
                    intent = new Intent();
                    intent.setClassName(curPackageName, "com.huawei.hwfairy.view.activity.SummaryActivity");
                    intent.setComponent(new ComponentName(curPackageName,
                            "com.huawei.hwfairy.view.activity.SummaryActivity"));
                    intent.putExtra("page_enter", "history_record_enter");
                    break;
            }
            // These extras are added for every branch above: the record's timestamp, its user ID
            // and a fixed type value.
            intent.putExtra("request_from_network_timestamps", timeStamp);
            intent.putExtra("sub_id", subID);
            intent.putExtra("type", 2);
            // Started from the application context, so it opens in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void deletedData(long timeStamp, int position) {
        LogUtil.e(TAG, "deletedData() position = " + position + ", mDataList.size() = " + mDataList.size());
        // Deletion only acts on the composite list; for any other sub-project the list, the
        // database and the observers are all left unchanged.
        if (HistoryConstants.SUBPROJECT_TYPE_COMPOSITE != getSubProject()) {
            return;
        }
        // The row is removed from the screen first, then from the database, and observers are then
        // told the same position, so they receive the index it had before removal.
        removeDataFromList(position);
        presenter.deletedDataFromDB(mSubID, timeStamp);
        HistoryResultObserver.getInstance().notifyObserversHistoryDataDeleted(position);
        EventUtil.post("key_delete_skin_data_success");
    }

    public void removeDataFromList(int position) {
        // An index past the end is ignored. The code also reads position - 1, so position 0 would
        // throw; record rows are never at 0 because the first row is always a header.
        if (position >= mDataList.size()) {
            return;
        }
        // The second clause reads position + 1 only when the first clause is false. In that case
        // either position is not the last row, or the row before it is not a header and the check
        // stops early. Example: in [H(Mar), a, H(Feb), b, c], removing a also removes H(Mar),
        // while removing b removes only b.
        if ((position == mDataList.size() - 1 && TYPE_MONTH_VIEW == mDataList.get(position - 1).getViewType())
                || (TYPE_MONTH_VIEW == mDataList.get(position - 1).getViewType()
                && TYPE_MONTH_VIEW == mDataList.get(position + 1).getViewType())) {
            removeTwoData(position); // 删除某个数据后,致使Header无数据,将Header也删除,上一个条件是最后一个数据,下一个条件是只有一个数据
        } else {
            removeOneData(position);
        }
        // Decremented by one per deleted record, even when a header row is removed along with it.
        mLastCount--;
    }

    private void removeTwoData(int position) {
        mDataList.remove(position);
        mDataList.remove(position - 1);
        // Announces the record and its header as removed, then rebinds from the header's old index
        // to the end so later rows show updated positions. Example: with 5 rows, removing index 1
        // leaves 3 rows, and the rebound range is (0, 3).
        notifyItemRangeRemoved(position - 1, NUM_2);
        notifyItemRangeChanged(position - 1, mDataList.size() - position + 1);

        if (mDataList.size() == 0) {
            // With no rows left, the calendar is set to 1970 (Calendar month 1 is February), which
            // matches no real record's month; getAllData then reseeds it on the next first load
            // anyway.
            lastCalendar.set(YEAR_1970, 1, 1);
        } else {
            // Otherwise the last remaining row's month becomes the reference, so a following page
            // starts a new header only if its month differs.
            CompositeBean tempBean = mDataList.get(mDataList.size() - 1);
            lastCalendar.setTimeInMillis(tempBean.getTimeStamp());
        }
    }

    private void removeOneData(int position) {
        mDataList.remove(position);
        // Later rows move up by one, so the range from position to the end is rebound as well.
        notifyItemRemoved(position);
        // 如果position是最后一条记录，则如下调用不会执行bindViewHolder
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * 回调接口消息
     */
    @Override
    public void onCancel() {
        if (gNeverRemind) { // 只有“点击了’取消不提醒‘”再点击“cancel”才将值置为false
            PreferenceUtil.instance().putValue(CommonUtil.getContext(), "key_never_remind", false);
        }
        if (null != dialog) {
            dialog.dismiss();
        }
        // Clears the pending target so a later confirm cannot act on a cancelled click.
        timestamp = -1;
        currentPosition = -1;
    }

    @Override
    public void onConfirmed() {
        if (null != dialog) {
            dialog.dismiss();
        }
        // Deletes the row and timestamp stored by the click that opened this dialog.
        deletedData(timestamp, currentPosition);
    }

    @Override
    public void onNeverRemindClick(boolean neverRemind) {
        gNeverRemind = neverRemind;
        // Saved as soon as the box is toggled, before confirm or cancel; onCancel undoes it when
        // the box was ticked.
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "key_never_remind", neverRemind);
    }

    private void createPermissionDialog() {
        // The adapter listens to its own dialog, so the button and checkbox callbacks come back to
        // the methods above.
        dialog = CustomDialog.newInstance();
        dialog.setNegativeButton(CommonUtil.getContext().getString(R.string.permission_cancel));
        dialog.setPositiveButton(CommonUtil.getContext().getString(R.string.confirm));
        dialog.setOnDialogClickListener(this);
        dialog.setOnNeverRemindClickListener(this);
        dialog.setTitleText(CommonUtil.getContext().getString(R.string.str_deleted_dialog_title));
        dialog.setContentText(CommonUtil.getContext().getString(R.string.str_deleted_dialog_remind));
    }

    /**
     * Used when switching to another user: the rows, the record count and the load state are reset
     * so that paging starts again. lastCalendar is left as it is, because the next getAllData call
     * sees an empty list and reseeds it.
     */
    public void updateSubID(String subID) {
        mSubID = subID;
        mDataList.clear();
        notifyDataSetChanged();
        mLastCount = 0;
        setmCurState(LoadMoreHolder.LOAD_MORE_LOADING);
    }
}
