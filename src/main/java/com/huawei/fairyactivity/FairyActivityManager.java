/*
 * Singleton that fetches the server's active activity list and, for a tab, picks the first
 * eligible item to show as a home-page dialog, as a capsule banner and as a floating icon. When an
 * item lacks a picture URL, it fetches a download URL; capsule and float results go to
 * ActivityViewCache through the FairyManager handler. It is also that cache's click listener: a
 * tap on a capsule or float image reports an event and opens FairyActivityDetailsActivity for the
 * item recorded for that tab. loadActivities separately builds a plain list for callers, asking
 * for every item's picture URL and answering once all requests have replied. Items are recorded
 * only by the show paths, so taps act only after a fetch has picked an item for that tab.
 */
package com.huawei.fairyactivity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.fairyactivity.model.ActivityInfo;
import com.huawei.fairyactivity.model.ActivityList;
import com.huawei.fairyactivity.view.ActivityDialogFragment;
import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FairyActivityManager implements ActivityViewCache.ActivityClickListener {

    private static final String TAG = "a";

    /**
     * Source of network calls, the application context, the handler used for view updates and the
     * user config.
     */
    private final FairyManager apiClient;

    /**
     * Cleared once a home dialog has been shown. Nothing in this class sets it back, so later
     * showHomeActivities calls do nothing.
     */
    private boolean canShowDialog = true;

    /**
     * These three are reset at the start of each handleActiveActivityData pass. The first
     * matching item clears each one, so later items in the pass are skipped.
     */
    private boolean canShowFrame = true;

    private boolean canShowCapsule = true;

    private boolean canShowFloat = true;

    /**
     * Item chosen for each tab's capsule, read by onCapsuleClick. showCapsuleView only adds absent
     * keys, so the first item stored for a tab stays.
     */
    private HashMap<String, ActivityList.ActivityItem> capsuleActivities;

    /**
     * The same for floating icons, read by onFloatClick.
     */
    private HashMap<String, ActivityList.ActivityItem> floatActivities;

    /**
     * Overwritten by each successful fetch and read by handleActiveActivityData right after.
     */
    private List<ActivityList.ActivityItem> activeActivities;

    private final ActivityViewCache viewCache;

    /**
     * Private so that only InstanceHolder builds it; the manager registers itself as the cache's
     * click listener.
     */
    private FairyActivityManager() {
        apiClient = FairyManager.getInstance();
        viewCache = new ActivityViewCache();
        viewCache.setOnClickListener(this);
        capsuleActivities = new HashMap<>(10);
        floatActivities = new HashMap<>(10);
    }

    public static FairyActivityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives one lazily built
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final FairyActivityManager INSTANCE = new FairyActivityManager();
    }

    @Override
    public void onCapsuleClick(String tabName) {
        // Taps on a tab with no recorded capsule item are ignored.
        if (!capsuleActivities.containsKey(tabName)) {
            return;
        }
        Log.d(TAG, tabName + " onCapsuleViewClick -> 点击胶囊图查看详情");
        String eventArg = getCapsuleTag(tabName, true);
        ActivityList.ActivityItem activityItem = capsuleActivities.get(tabName);
        // Reports the user level, the item id and a tag naming where the tap happened, then opens
        // the details screen.
        reportEvent(788529409, getUserLevel(), activityItem.getItemId(), eventArg);
        startDetailActivity(activityItem);
    }

    /**
     * The checks run in order. "home_page" contains "home", giving "home_capsule" for a banner tap
     * and "home_dialog" for a float tap. Names containing "my" or "report" map to their capsule
     * tag whatever isBanner is, and any other name gives an empty string.
     */
    private String getCapsuleTag(String tabName, boolean isBanner) {
        String tag;
        if (tabName.contains("home")) {
            tag = isBanner ? "home_capsule" : "home_dialog";
        } else if (tabName.contains("my")) {
            tag = "my_capsule";
        } else if (tabName.contains("report")) {
            tag = "report_capsule";
        } else {
            tag = "";
        }
        return tag;
    }

    @Override
    public void onFloatClick(String tabName, boolean close) {
        // A close tap opens nothing, since the cache has already hidden the float layout.
        if (close || !floatActivities.containsKey(tabName)) {
            return;
        }
        Log.d(TAG, tabName + " onFloatViewClick -> 点击浮动活动图查看详情");
        String eventArg = getCapsuleTag(tabName, false);
        ActivityList.ActivityItem activityItem = floatActivities.get(tabName);
        reportEvent(788529409, getUserLevel(), activityItem.getItemId(), eventArg);
        startDetailActivity(activityItem);
    }

    /**
     * Opens the details screen from the manager's context, passing the resolved URL, the item id
     * and the start and end times.
     */
    private void startDetailActivity(ActivityList.ActivityItem activity) {
        String activityUrl = CommonUtil2.resolveUrl(activity.getLocalUrl(), activity.getUrl());
        Intent intent = new Intent(getContext(), FairyActivityDetailsActivity.class);
        intent.putExtra("activity_key_url", activityUrl);
        intent.putExtra("activity_key_activity_id", activity.getItemId());
        intent.putExtra("activity_key_start_time", activity.getStartTime());
        intent.putExtra("activity_key_end_time", activity.getEndTime());
        getContext().startActivity(intent);
    }

    /**
     * Returns the config's user level, or -1 when there is no config. The click handlers pass this
     * value as reportEvent's value argument.
     */
    public int getUserLevel() {
        WebActivityBridge userInfo = getUserInfo();
        return userInfo == null ? -1 : userInfo.getUserLevel();
    }

    /**
     * Needs the config for the userid header; without one no request is sent. The reply is only
     * logged.
     */
    public void markSubjectRead(String subjectId) {
        Map<String, Object> header = new HashMap<>(10);
        header.put("Content-Type", "application/json");
        WebActivityBridge userInfo = getUserInfo();
        if (userInfo == null) {
            Logger.error(TAG, "increaseSubjectReadingCount skipped, no config");
            return;
        }
        header.put("userid", userInfo.getOpenId());
        Map<String, Object> params = new HashMap<>(10);
        params.put("subject_id", subjectId);
        apiClient.getFairyDataTyped("/microuserinfomgtserver/subject/readSubjectById",
            header, params, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Logger.info(TAG, "increaseSubjectReadingCount success");
                }

                @Override
                public void onError(int rcode) {
                    Logger.error(TAG, "increaseSubjectReadingCount failed");

                }
            }, String.class);
    }

    public void reportEvent(int eventId, int value, String activityId, String other) {
        apiClient.reportEvent(eventId, value, activityId, other);
    }

    public Context getContext() {
        return apiClient.getContext();
    }

    public void showHomeActivities(FragmentManager manager) {
        // After a dialog has been shown, this entry returns before any request, so the home tab no
        // longer fetches capsule or float items through it either.
        if (!canShowDialog) {
            return;
        }
        final String tabName = "home_page";
        fetchActiveActivities(manager, tabName);
    }

    /**
     * The main screen's entry: the home-page activity dialog.
     */
    public void showDialog(FragmentManager manager) {
        showHomeActivities(manager);
    }

    /**
     * A tab's entry (for example "my"): fetches the active activities and shows those of that tab.
     */
    public void showActivityDialog(FragmentManager manager, String tabName) {
        fetchActiveActivities(manager, tabName);
    }

    /**
     * Requests the first page of up to 10 items with an empty condition, so only items on that
     * page can appear on any tab. A failed request is logged and nothing is shown.
     */
    public void fetchActiveActivities(final FragmentManager manager,
                                      final String tabName) {
        Map<String, Object> header = new HashMap<>(1);
        header.put("Content-Type", "application/json");
        Map<String, Object> params = new HashMap<>(10);
        params.put("condition", "");
        params.put("page", 0);
        params.put("size", 10);
        apiClient.getFairyDataTyped("/microuserinfomgtserver/subject/getSubjectByCondition",
            header, params, new ResultCallback<ActivityList>() {
                @Override
                public void onSuccess(ActivityList data) {
                    activeActivities = data.getActivities();
                    handleActiveActivityData(manager, tabName);
                }

                @Override
                public void onError(int rcode) {
                    Log.e(TAG, "can not get active activity!");
                }
            }, ActivityList.class);
    }

    /**
     * Items are added to the result in server order before their picture requests start, so list
     * order never depends on which reply comes first. Each picture URL is set on its item as its
     * reply arrives, and items whose request fails keep the picture URL they were built with.
     */
    public void loadActivities(int pageNumber, int pageSize,
                               final DataCallback<List<ActivityInfo>> callback) {
        Map<String, Object> header = new HashMap<>(1);
        header.put("Content-Type", "application/json");
        Map<String, Object> params = new HashMap<>(10);
        params.put("condition", "");
        params.put("page", pageNumber);
        params.put("size", pageSize);

        // Each call counts its own replies. With 3 items the callback fires on the third reply in
        // any order, and both branches count, so one failure cannot stall it.
        apiClient.getFairyDataTyped("/microuserinfomgtserver/subject/getSubjectByCondition",
            header, params, new ResultCallback<ActivityList>() {
                @Override
                public void onSuccess(ActivityList data) {
                    final List<ActivityList.ActivityItem> activities = data.getActivities();
                    final List<ActivityInfo> result = new ArrayList<>(10);
                    final AtomicInteger answered = new AtomicInteger();
                    // no picture requests follow an empty page, so report it here
                    if (activities.isEmpty()) {
                        callback.onSuccess(result);
                        return;
                    }
                    for (final ActivityList.ActivityItem item : activities) {
                        String targetUrl = CommonUtil2.resolveUrl(item.getLocalUrl(), item.getUrl());
                        final ActivityInfo activityItem = new ActivityInfo("", item.getTitle(),
                            "", "", targetUrl, item.getItemId(),
                            item.getStartTime(), item.getEndTime());
                        result.add(activityItem);
                        fetchDownloadUrl(item.getPictureObjectId(), item.getBucketName(),
                            new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    activityItem.setPictureUrl(data);
                                    if (answered.incrementAndGet() == activities.size()) {
                                        callback.onSuccess(result);
                                    }
                                }

                                @Override
                                public void onError(int rcode) {
                                    if (answered.incrementAndGet() == activities.size()) {
                                        callback.onSuccess(result);
                                    }
                                }
                            });
                    }
                }

                @Override
                public void onError(int rcode) {
                    callback.onError(rcode);
                }
            }, ActivityList.class);
    }

    /**
     * Asks the server for the download URL of an object in a bucket; the reply string goes
     * straight to callback.
     */
    private void fetchDownloadUrl(String fileId,
                                  String bucketName,
                                  ResultCallback<String> callback) {
        Map<String, Object> header = new HashMap<>(10);
        header.put("Content-Type", "application/json");
        Map<String, Object> params = new HashMap<>(10);
        params.put("bucketName", bucketName);
        params.put("objectId", fileId);
        apiClient.getFairyDataTyped("/microuserinfomgtserver/user/getNspDownLoadUrl",
            header, params, callback, String.class);
    }

    public WebActivityBridge getUserInfo() {
        return apiClient.getConfig();
    }

    /**
     * Resets the three flags, then offers each item, in list order, to the dialog, capsule and
     * float paths; only the home_page tab gets a dialog. Example: for tab "my", the first item
     * whose capsule image names "my" becomes the capsule, and the first whose float icon names
     * "my" becomes the float, which may be a different item.
     */
    private void handleActiveActivityData(FragmentManager manager,
                                           String tabName) {
        canShowFrame = true;
        canShowCapsule = true;
        canShowFloat = true;
        for (ActivityList.ActivityItem item : activeActivities) {
            Logger.debug(TAG, "handleActiveActivityData() " + item.getTitle());
            if ("home_page".equals(tabName)) {
                if (canShowFrame) {
                    showFrameActivity(manager, item);
                }
            }
            showCapsuleActivity(tabName, item);
            showFloatActivity(tabName, item);
        }
    }

    private void showFrameActivity(final FragmentManager manager,
                                   final ActivityList.ActivityItem item) {
        if (!canShowDialog || manager == null) {
            return;
        }
        String picture2 = item.getPictureObjectId2();
        long currentTime = System.currentTimeMillis();
        // An item qualifies when its status is 1, it has a second picture id, and the current time
        // lies strictly between its start and end times. The flag is cleared before any request,
        // so later items in the pass are skipped even if the picture fetch then fails.
        if (item.getStatus() == 1 && isValidText(picture2)
            && currentTime > item.getStartTime()
            && currentTime < item.getEndTime()) {
            canShowFrame = false;
            // A valid heading is passed as the dialog's heading. Otherwise the download URL for
            // the second picture is fetched and stored in heading before the dialog opens.
            if (isValidText(item.getHeading())) {
                showActivityDialog(manager, item);
            } else {
                fetchDownloadUrl(picture2, item.getBucketName(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        item.setHeading(data);
                        showActivityDialog(manager, item);
                    }

                    @Override
                    public void onError(int rcode) {
                        Log.e(TAG, "Can not download the frame activity picture");
                    }
                });
            }
        }
    }

    private void showCapsuleActivity(final String tabName,
                                     final ActivityList.ActivityItem item) {
        if (!canShowCapsule) {
            return;
        }
        final String bannerShowCountryIso = item.getCapsuleImg();
        String bannerPic = item.getPictureBanner();
        // An item needs banner status 1, a capsule image value and a banner picture. Items that
        // qualify but name another tab return before the flag is cleared, so a later item can
        // still claim this tab.
        if (item.getBannerStatus() == 1 && isValidText(bannerShowCountryIso)
            && isValidText(bannerPic)) {
            if (!bannerShowCountryIso.equals(tabName)) {
                return;
            }
            canShowCapsule = false;
            // A stored image URL is reused; otherwise the banner picture's URL is fetched and kept
            // on the item.
            String imgUrl = item.getImageUrl();
            if (isValidText(imgUrl)) {
                showCapsuleView(tabName, bannerShowCountryIso, imgUrl, item);
            } else {
                fetchDownloadUrl(bannerPic, item.getBucketName(),
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            item.setImageUrl(data);
                            showCapsuleView(tabName, bannerShowCountryIso, data, item);
                        }

                        @Override
                        public void onError(int rcode) {
                            Log.e(TAG, "Can not download the capsule activity picture");
                        }
                    });
            }
        }
    }

    private void showFloatActivity(final String tabName,
                                   final ActivityList.ActivityItem item) {
        if (!canShowFloat) {
            return;
        }
        final String floatShowCountryIso = item.getFloatIcon();
        final String floatPic = item.getFloatCaption();
        // Unlike the capsule, there is no status check: a float icon value naming this tab and a
        // float caption are enough.
        if (isValidText(floatShowCountryIso) && isValidText(floatPic)) {
            if (!floatShowCountryIso.equals(tabName)) {
                return;
            }
            canShowFloat = false;
            // The description is passed as the float image URL. It is reused if set; otherwise it
            // is fetched from the caption's object id and stored there.
            final String description = item.getDescription();
            if (isValidText(description)) {
                showFloatView(tabName, floatShowCountryIso, description, item);
            } else {
                fetchDownloadUrl(floatPic, item.getBucketName(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        item.setDescription(data);
                        showFloatView(tabName, floatShowCountryIso, data, item);
                    }

                    @Override
                    public void onError(int rcode) {
                        Log.e(TAG, "Can not download the float activity picture");
                    }
                });
            }
        }
    }

    /**
     * A destroyed fragment manager shows nothing and leaves canShowDialog set, so a later home
     * pass may try again. The dialog cannot be dismissed by back or outside taps.
     */
    private void showActivityDialog(FragmentManager manager, ActivityList.ActivityItem item) {
        if (manager != null && !manager.isDestroyed()) {
            String activityUrl = CommonUtil2.resolveUrl(item.getLocalUrl(), item.getUrl());
            ActivityDialogFragment newFragment = ActivityDialogFragment.newInstance(
                activityUrl, item.getItemId(), item.getHeading(),
                item.getStartTime(), item.getEndTime());
            newFragment.show(manager, "activityDialog");
            newFragment.setCancelable(false);
            canShowDialog = false;
        }
    }

    private void showCapsuleView(final String tabName,
                                 final String tobShowName,
                                 final String url,
                                 final ActivityList.ActivityItem item) {
        // Rechecks the tab match, which the callers in this class have already confirmed.
        boolean error = !tobShowName.equals(tabName);
        Log.e(TAG, "showCapsuleActivityView: " + error);
        if (error) {
            return;
        }
        // The item is recorded before the handler check, so taps work even when no handler exists
        // and the image is never shown.
        if (!capsuleActivities.containsKey(tabName)) {
            capsuleActivities.put(tabName, item);
        }
        Handler handler = apiClient.getHandler();
        if (handler == null) {
            return;
        }
        // The image load runs on the FairyManager handler rather than on the thread that delivered
        // the reply. It only finds views that getCapsuleView has already created for this tab.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewCache.showBannerImage(getContext(), tabName, url);
            }
        });
    }

    private void showFloatView(final String tabName,
                               final String tobShowName,
                               final String url,
                               final ActivityList.ActivityItem item) {
        if (!tobShowName.equals(tabName)) {
            return;
        }
        if (!floatActivities.containsKey(tabName)) {
            floatActivities.put(tabName, item);
        }
        Handler handler = apiClient.getHandler();
        if (handler == null) {
            return;
        }
        // As for the capsule, the float image loads through the handler and needs getFloatView to
        // have run for this tab.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewCache.showFloatImage(getContext(), tabName, url);
            }
        });
    }

    /**
     * Rejects null, empty and the literal text "null".
     */
    private boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    public View getCapsuleView(String tabName) {
        // Creates the tab's banner view on first use, or returns the cached one. Callers must
        // attach it, and must call this before results arrive for the image to appear.
        return viewCache.getBannerView(getContext(), tabName);
    }

    public View getFloatView(String tabName) {
        return viewCache.getFloatView(getContext(), tabName);
    }

}
