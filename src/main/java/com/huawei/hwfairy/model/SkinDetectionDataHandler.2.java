package com.huawei.hwfairy.model;

import android.content.ContentValues;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

/**
 * Reads skin-test history and user rows from the local store through HWFairyDatabaseUtil. History
 * queries give null when there is no usable user id, no cursor, or the query itself throws an
 * SQLException. They give an empty list when nothing matches, and rows come newest first.
 */
public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();

    //CompositeBean
    private CompositeBean compositeBean;

    /**
     * 只保留每个日期最高分,并存到List里作为返回结果.
     */
    private List<CompositeBean> getEveryDayMaxScore(List<CompositeBean> compositeBeanList, int subProject) {
        // Null or empty input returns null, not an empty list.
        if (compositeBeanList == null || compositeBeanList.size() == 0) {
            return null;
        }
        List<CompositeBean> tmpCompositeList = new ArrayList<CompositeBean>();
        CompositeBean tmpBean = null;
        for (CompositeBean cBean : compositeBeanList) {
            if (tmpBean == null) {
                tmpBean = cBean;
                continue;
            }
            // Input must already be grouped by day, as the timestamp-desc queries return it. A row
            // from a day already passed starts a new entry instead of merging into that day. The
            // comparison is against the kept bean, which always belongs to the current day.
            if (DateUtil.getGapDay(tmpBean.getTime_stamp(), cBean.getTime_stamp()) == 0) {
                // Strict less-than keeps the first of equal scores. Example: same-day scores 60,
                // 80, 80 followed by a next-day 50 give the first 80 and the 50. An unknown
                // subProject scores every row 0, so the first row of each day is kept.
                if (getScoreBySubProject(tmpBean, subProject) < getScoreBySubProject(cBean, subProject)) {
                    tmpBean = cBean;
                }
            } else {
                tmpCompositeList.add(tmpBean);
                tmpBean = cBean;
            }
        }
        // The last day's bean is added only here, because the loop adds a day only when the next
        // day starts.
        tmpCompositeList.add(tmpBean);
        return tmpCompositeList;
    }

    /**
     * The result carries only timestamp, user id and the one chosen score; every other field keeps
     * the CompositeBean default. An unknown subProject copies the composite score, the same as 5.
     */
    private CompositeBean copyMaxScoreCompositeBean(CompositeBean tmpBean, int subProject) {
        CompositeBean tmpCompositeBean = new CompositeBean();
        switch (subProject) {
            case 0:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setPores_score(tmpBean.getPores_score());
                break;
            case 1:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setBlackhead_score(tmpBean.getBlackhead_score());
                break;
            case 2:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setRed_score(tmpBean.getRed_score());
                break;
            case 3:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setSpot_score(tmpBean.getSpot_score());
                break;
            case 4:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setWrinkle_score(tmpBean.getWrinkle_score());
                break;
            case 5:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setComposite_score(tmpBean.getComposite_score());
                break;
            case 6:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setBrown_score(tmpBean.getBrown_score());
                break;
            default:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setComposite_score(tmpBean.getComposite_score());
                break;
        }

        return tmpCompositeBean;
    }

    /**
     * 获取startTime和endTime之间的数据
     */
    private List<CompositeBean> getHistoryDataFromDB(String userID, long startTime, long endTime) {
        // A null userID returns null without querying.
        if (null == userID) {
            return null;
        }
        List<CompositeBean> compositeBeanList = null;
        String selection = "user_id=? AND timestamp>=? AND timestamp<=?";

        String[] selectionArgs = new String[] { userID, String.valueOf(startTime), String.valueOf(endTime) };
        String orderBy = "timestamp desc";
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs,
                    null, null, orderBy);
            if (null == cursor) {
                return null;
            }
            // The list exists before rows are read. An SQLException while reading returns the rows
            // read so far; one thrown by the query itself returns null.
            compositeBeanList = new ArrayList<CompositeBean>();
            while(cursor.moveToNext()) {
                CompositeBean compositeBean = new CompositeBean();
                compositeBean.getValues(cursor);
                compositeBeanList.add(compositeBean);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getHistoryDataFromDB SQLException : " + e.getMessage());
        } finally {
            // Runs on every path, including the early return on a null cursor.
            closeCursor(cursor);
        }
        return compositeBeanList;
    }

    public List<Long> getSubHistoryDataTimeFromDB(String userID, String subID) {
        // Unlike the other queries, userID here is not checked for null or for the literal
        // "user_id".
        List<Long> timeList = null;
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{
                userID, subID
        };
        String orderBy = "timestamp desc";
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
            if (null == cursor) {
                return null;
            }
            timeList = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                timeList.add(timestamp);
            }
            LogUtil.e(TAG, "getSubHistoryDataTimeFromDB history : " + timeList.toString());
        } catch (SQLException e) {
            LogUtil.e(TAG, "getSubHistoryDataTimeFromDB SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return timeList;
    }

    public List<CompositeBean> getHistoryDataFromDB(long startTime, long endTime, String subID) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        // A stored id equal to the literal "user_id" is treated like no id: no query runs and null
        // is returned.
        if (!"user_id".equals(userId) && null != userId) {
            String selection = "user_id=? AND sub_id=? AND timestamp>=? AND timestamp<=?";
            String[] selectionArgs = new String[]{
                    userId, subID, String.valueOf(startTime), String.valueOf(endTime)
            };
            String orderBy = "timestamp desc";
            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
                if (null == cursor) {
                    return null;
                }
                compositeBeanList = new ArrayList<CompositeBean>();
                while (cursor.moveToNext()) {
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.getValues(cursor);
                    compositeBeanList.add(compositeBean);
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getHistoryDataFromDB(long startTime SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return compositeBeanList;
    }

    /**
     * 获得最近N次数据
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int lastCount) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String selection = "user_id=?";
            String[] selectionArgs = new String[]{
                    userId
            };
            // 获得最近时间
            String orderBy = "timestamp desc limit " + lastCount;
            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
                if (null == cursor) {
                    return null;
                }
                compositeBeanList = new ArrayList<CompositeBean>();
                while (cursor.moveToNext()) {
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.getValues(cursor);
                    compositeBeanList.add(compositeBean);
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getLastNTimesHistoryDataFromDB SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return compositeBeanList;
    }

    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int lastCount, String subID) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String selection = "user_id=? AND sub_id=?";
            String[] selectionArgs = new String[]{
                    userId, subID
            };
            // 获得最近时间
            String orderBy = "timestamp desc limit " + lastCount;
            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
                if (null == cursor) {
                    return null;
                }
                compositeBeanList = new ArrayList<CompositeBean>();
                while (cursor.moveToNext()) {
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.getValues(cursor);
                    compositeBeanList.add(compositeBean);
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getLastNTimesHistoryDataFromDB SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return compositeBeanList;
    }

    /**
     * 获取指定检测项的列名
     */
    private String[] getColumnsBySubProject(int subProject) {
        // Null for an unknown subProject makes the query return all columns. That matches the full
        // getValues read in the default branch of getValuesBySubProject.
        String[] columns = null;
        switch (subProject) {
            case 0:
                columns = new String[]{"timestamp", "user_id", "sub_id", "pores_score"};
                break;
            case 1:
                columns = new String[]{"timestamp", "user_id", "sub_id", "black_head_score"};
                break;
            case 2:
                columns = new String[]{"timestamp", "user_id", "sub_id", "red_score"};
                break;
            case 3:
                columns = new String[]{"timestamp", "user_id", "sub_id", "spot_score"};
                break;
            case 4:
                columns = new String[]{"timestamp", "user_id", "sub_id", "wrinkle_score"};
                break;
            case 5:
                columns = new String[]{"timestamp", "user_id", "sub_id", "composite_score"};
                break;
            case 6:
                columns = new String[]{"timestamp", "user_id", "sub_id", "brown_score"};
                break;
            default:
                break;
        }
        return columns;
    }

    /**
     * 获取指定检测项目的值
     */
    private CompositeBean getValuesBySubProject(Cursor cursor, int subProject) {
        CompositeBean compositeBean = new CompositeBean();
        // Each case must read only the columns getColumnsBySubProject selects for the same
        // subProject, so the two switches must change together.
        switch (subProject) {
            case 0:
                compositeBean.getPoresHistoryValues(cursor);
                break;
            case 1:
                compositeBean.getBlackheadHistoryValues(cursor);
                break;
            case 2:
                compositeBean.getRedHistoryValues(cursor);
                break;
            case 3:
                compositeBean.getSpotHistoryValues(cursor);
                break;
            case 4:
                compositeBean.getWrinkleHistoryValues(cursor);
                break;
            case 5:
                compositeBean.getCompositeHistoryValues(cursor);
                break;
            case 6:
                compositeBean.getBrownHistoryValues(cursor);
                break;
            default:
                compositeBean.getValues(cursor);
                break;
        }
        return compositeBean;
    }

    /**
     * 获取指定项的分数
     */
    private int getScoreBySubProject(CompositeBean compositeBean, int subProject) {
        // An unknown subProject scores 0.
        int score = 0;
        switch (subProject) {
            case 0:
                score = compositeBean.getPores_score();
                break;
            case 1:
                score = compositeBean.getBlackhead_score();
                break;
            case 2:
                score = compositeBean.getRed_score();
                break;
            case 3:
                score = compositeBean.getSpot_score();
                break;
            case 4:
                score = compositeBean.getWrinkle_score();
                break;
            case 5:
                score = compositeBean.getComposite_score();
                break;
            case 6:
                score = compositeBean.getBrown_score();
                break;
            default:
                break;
        }

        return score;
    }

    /**
     * 获取当前用户的检测项目History
     */
    public List<CompositeBean> getHistoryDataFromDB(int pageCount, int startPosition, int subProject) {

        LogUtil.e(TAG, "getHistoryDataFromDB enter");
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String[] columns = getColumnsBySubProject(subProject);
            String selection = "user_id=?";
            String[] selectionArgs = new String[]{
                    userId
            };
            // Pages newest first: pageCount rows after skipping startPosition. Example: pageCount
            // 10 and startPosition 20 give the 21st to 30th most recent records. In SQLite a
            // negative offset acts as zero.
            String orderBy = "timestamp desc limit " + pageCount + " offset " + startPosition;

            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", columns, selection, selectionArgs, null, null, orderBy);
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query ? " + (cursor != null));
                if (null == cursor) {
                    return null;
                }

                compositeBeanList = new ArrayList<CompositeBean>();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CompositeBean compositeBean = getValuesBySubProject(cursor, subProject);
                        compositeBeanList.add(compositeBean);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getHistoryDataFromDB(int limit, int offset, int subProject) SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }

        return compositeBeanList;
    }

    public List<CompositeBean> getHistoryDataFromDB(String subID, int pageCount, int startPosition, int subProject) {

        LogUtil.e(TAG, "getHistoryDataFromDB enter subID = " + subID);
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String[] columns = getColumnsBySubProject(subProject);
            String selection = "user_id=? AND sub_id=?";
            String[] selectionArgs = new String[]{
                    userId, subID
            };
            String orderBy = "timestamp desc limit " + pageCount + " offset " + startPosition;

            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", columns, selection,
                        selectionArgs, null, null, orderBy);
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query ? " + (cursor != null));
                if (null == cursor) {
                    return null;
                }
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query query.getCount() = " + cursor.getCount());
                compositeBeanList = new ArrayList<CompositeBean>();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CompositeBean compositeBean = getValuesBySubProject(cursor, subProject);
                        compositeBeanList.add(compositeBean);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getHistoryDataFromDB(int limit, int offset, int subProject) SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }

        return compositeBeanList;
    }

    /**
     * 将用户信息存入数据库,已存在则更新
     */
    public void addUserInfo2DB(UserAccount userAccount) {
        LogUtil.i(TAG, "addUserInfo2DB() enter.");
        if (null == userAccount) {
            return;
        }

        // Existence is decided by a lookup on the account's user id. An existing row is updated;
        // otherwise the row is inserted as created locally.
        UserAccount tempUserAccount = getCurrentUserInfoFromDB(userAccount.getUser_id());
        if (tempUserAccount != null) {
            updateUserInfo2DB(userAccount);
        } else {
            insertUserInfo2DB(userAccount, false);
        }
    }

    private void insertUserInfo2DB(UserAccount userAccount, boolean isCreateFromCloud) {
        ContentValues values = userAccount.putValues();
        // is_new_create is 1 for an account created here and 0 for one from the cloud. is_modify
        // starts at 0 for a fresh row.
        values.put("is_new_create", isCreateFromCloud ? 0 : 1);
        values.put("is_modify", 0);
        long rowId = databaseUtil.insert("user_info_table", null, values);
        // insert returns -1 when the row could not be written.
        if (-1 == rowId) {
            LogUtil.e(TAG, "add User to DB failed!");
        } else {
            LogUtil.i(TAG, "insertUserInfo2DB() add User to DB success.");
        }

        // 该主用户创建到Cloud
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
        // Cloud creation runs whether or not the local insert succeeded, and also for the main
        // user.
        subUserInfoBean.convertUserAccount2SubUserInfo(userAccount);
        createSubUserInfo2Cloud(subUserInfoBean);
    }
}
