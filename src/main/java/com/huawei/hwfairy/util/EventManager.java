package com.huawei.hwfairy.util;

import android.text.TextUtils;

import com.huawei.fairyactivity.model.ActivityList;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The campaign events of the older home and mine tabs: the banner list, and the one running
 * campaign that a tab shows as its banner or floating picture. The campaigns are the back end's
 * subjects, fetched as FairyActivityManager fetches them and picked by the same placement fields.
 */
public class EventManager {
    private static final String TAG = "EventManager";

    private static final String HOME_TAB = "home_page";

    private static final String MINE_TAB = "my";

    public static EventManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * One page of the banner list (a BannerBean), as the welfare and home tabs load it.
     */
    public void getBannerList(int page, int size, ObjectResponseCallback callback) {
        CloudActivityManager.getInstance().fetchOperationalArticles(page, size, callback);
    }

    /**
     * The mine tab's campaign banner.
     */
    public void queryEvent(ObjectResponseCallback callback) {
        fetchEvent(MINE_TAB, false, callback);
    }

    /**
     * The home tab's campaign banner.
     */
    public void getBannerEvent(ObjectResponseCallback callback) {
        fetchEvent(HOME_TAB, false, callback);
    }

    /**
     * The home tab's floating campaign picture.
     */
    public void getFloatEvent(ObjectResponseCallback callback) {
        fetchEvent(HOME_TAB, true, callback);
    }

    /**
     * Answers 0 with the first campaign placed on the tab (an ActivityList.ActivityItem), else -1.
     */
    private void fetchEvent(final String tabName, final boolean floating, final ObjectResponseCallback callback) {
        Map<String, Object> header = new HashMap<>(1);
        header.put("Content-Type", "application/json");
        Map<String, Object> params = new HashMap<>(10);
        params.put("condition", "");
        params.put("page", 0);
        params.put("size", 10);
        FairyManager.getInstance().getFairyDataTyped("/microuserinfomgtserver/subject/getSubjectByCondition",
            header, params, new ResultCallback<ActivityList>() {
                @Override
                public void onSuccess(ActivityList data) {
                    if (data != null && data.getActivities() != null) {
                        for (ActivityList.ActivityItem item : data.getActivities()) {
                            if (isPlaced(item, tabName, floating)) {
                                callback.onResponse(0, item);
                                return;
                            }
                        }
                    }
                    callback.onResponse(-1, null);
                }

                @Override
                public void onError(int rcode) {
                    LogUtil.error(TAG, "fetchEvent failed: " + rcode);
                    callback.onResponse(-1, null);
                }
            }, ActivityList.class);
    }

    private boolean isPlaced(ActivityList.ActivityItem item, String tabName, boolean floating) {
        if (floating) {
            return tabName.equals(item.getFloatIcon()) && isValidText(item.getFloatCaption());
        }
        return item.getBannerStatus() == 1 && tabName.equals(item.getCapsuleImg())
            && isValidText(item.getPictureBanner());
    }

    private boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    private static class Holder {
        private static final EventManager INSTANCE = new EventManager();
    }
}
