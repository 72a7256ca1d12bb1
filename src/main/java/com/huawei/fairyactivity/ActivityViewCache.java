/*
 * Inflates, per tab name, one banner view and one floating view, keeps weak references to each
 * view and to the inner layouts and images needed later, and turns taps on those images into calls
 * on one ActivityClickListener. getBannerView or getFloatView must run for a tab before
 * showBannerImage or showFloatImage, because the show methods only act on entries those getters
 * stored. Once a view has been collected, the next getter call inflates a fresh one and overwrites
 * that tab's entries. Each clickable image carries its tab name as a tag keyed by its own id,
 * which is how onClick finds the tab.
 */
package com.huawei.fairyactivity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.fairyapi.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class ActivityViewCache implements View.OnClickListener {
    private static final String TAG = "b";

    /**
     * close is true when the close button was tapped and false when the float image itself was
     * tapped; the capsule has no close variant.
     */
    interface ActivityClickListener {
        void onCapsuleClick(String tabName);

        void onFloatClick(String tabName, boolean close);
    }

    private ActivityClickListener clickListener;

    /**
     * All maps are keyed by tab name and hold weak references, so the cache never keeps a view
     * alive on its own. A cleared reference makes the getters inflate again.
     */
    private HashMap<String, WeakReference<View>> bannerViews;

    private HashMap<String, WeakReference<View>> floatViews;

    private HashMap<String, WeakReference<View>> bannerLayouts;

    private HashMap<String, WeakReference<ImageView>> bannerImages;

    private HashMap<String, WeakReference<View>> floatLayouts;

    private HashMap<String, WeakReference<ImageView>> floatImages;

    private HashMap<String, WeakReference<ImageView>> closeButtons;

    ActivityViewCache() {
        bannerViews = new HashMap<>(10);
        floatViews = new HashMap<>(10);
        bannerLayouts = new HashMap<>(10);
        bannerImages = new HashMap<>(10);
        floatLayouts = new HashMap<>(10);
        floatImages = new HashMap<>(10);
        closeButtons = new HashMap<>(10);
    }

    void setOnClickListener(ActivityClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns the cached banner while it is still reachable. Otherwise it inflates a new one with
     * no parent, which the caller must attach, and overwrites this tab's banner entries.
     */
    View getBannerView(Context context, String tabName) {
        View view;
        if (bannerViews.containsKey(tabName)) {
            view = bannerViews.get(tabName).get();
            if (view != null) {
                return view;
            }
        }
        view = View.inflate(context, R.layout.include_fairy_activity_banner, null);
        bannerViews.put(tabName, new WeakReference<>(view));

        LinearLayout bannerLayout = (LinearLayout) view.findViewById(
            R.id.ll_fairy_activity_banner);
        bannerLayouts.put(tabName, new WeakReference<View>(bannerLayout));

        ImageView bannerImage = (ImageView) view.findViewById(R.id.iv_fairy_activity_banner);
        // The tag key is the image's own id because onClick reads the tag with
        // getTag(view.getId()).
        bannerImage.setTag(R.id.iv_fairy_activity_banner, tabName);
        bannerImage.setOnClickListener(this);
        bannerImages.put(tabName, new WeakReference<>(bannerImage));

        return view;
    }

    View getFloatView(Context context, String tabName) {
        View view;
        if (floatViews.containsKey(tabName)) {
            view = floatViews.get(tabName).get();
            if (view != null) {
                return view;
            }
        }
        view = View.inflate(context, R.layout.include_fairy_activity_floating, null);
        floatViews.put(tabName, new WeakReference<>(view));

        RelativeLayout floatLayout = (RelativeLayout) view.findViewById(
            R.id.rl_fairy_activity_floating);
        floatLayouts.put(tabName, new WeakReference<View>(floatLayout));

        ImageView floatImage = (ImageView) view.findViewById(R.id.iv_fairy_activity_float);
        floatImage.setTag(R.id.iv_fairy_activity_float, tabName);
        floatImage.setOnClickListener(this);
        floatImages.put(tabName, new WeakReference<>(floatImage));

        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_fairy_activity_close);
        closeButton.setTag(R.id.iv_fairy_activity_close, tabName);
        closeButton.setOnClickListener(this);
        closeButtons.put(tabName, new WeakReference<>(closeButton));

        return view;
    }

    /**
     * The layout is made visible even when the image reference has been cleared, but the image is
     * loaded only if it is still alive. A tab never passed to getBannerView changes nothing.
     */
    void showBannerImage(Context context, String tabName, String url) {
        if (bannerLayouts.containsKey(tabName)) {
            View view = bannerLayouts.get(tabName).get();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (bannerImages.containsKey(tabName)) {
            ImageView imageView = bannerImages.get(tabName).get();
            if (imageView == null) {
                return;
            }
            ImageLoader.loadImage(context, url, imageView);
        }
    }


    void showFloatImage(Context context, String tabName, String url) {
        if (floatLayouts.containsKey(tabName)) {
            View view = floatLayouts.get(tabName).get();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (floatImages.containsKey(tabName)) {
            ImageView imageView = floatImages.get(tabName).get();
            if (imageView == null) {
                return;
            }
            ImageLoader.loadImage(context, url, imageView);
        }
    }


    /**
     * A banner tap only reports. A float image tap reports with close false and then hides the
     * float layout; the close button hides first and then reports with close true. With no
     * clickListener set, the layout is still hidden.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        String tabName = (String) view.getTag(viewId);
        if (viewId == R.id.iv_fairy_activity_banner) {
            Log.d(TAG, tabName + " -> 点击胶囊图查看详情");
            if (clickListener != null) {
                clickListener.onCapsuleClick(tabName);
            }
        } else if (viewId == R.id.iv_fairy_activity_float) {
            Log.d(TAG, tabName + " -> 点击浮动活动图查看详情");
            if (clickListener != null) {
                clickListener.onFloatClick(tabName, false);
            }
            if (floatLayouts.containsKey(tabName)) {
                View floatLayout = floatLayouts.get(tabName).get();
                if (floatLayout != null) {
                    floatLayout.setVisibility(View.GONE);
                }
            }
        } else if (viewId == R.id.iv_fairy_activity_close) {
            Log.d(TAG, tabName + " -> 点击关闭浮动活动按钮");
            if (floatLayouts.containsKey(tabName)) {
                View floatLayout = floatLayouts.get(tabName).get();
                if (floatLayout != null) {
                    floatLayout.setVisibility(View.GONE);
                }
            }
            if (clickListener != null) {
                clickListener.onFloatClick(tabName, true);
            }
        }
    }
}
