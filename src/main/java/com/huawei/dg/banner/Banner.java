/*
 * Image carousel with a ViewPager as its only child. The setters store images, titles, loader and
 * listener and return the banner for chaining, but nothing is shown until start installs a new
 * adapter over the stored lists. start also schedules turnPage on a main-thread Handler; turnPage
 * advances one page every delayTime milliseconds, wrapping to the first, and reschedules itself
 * while there is more than one image. Detaching from the window removes the pending turn.
 */
package com.huawei.dg.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of pictures: setImages sets the items, setDelayTime the time each page shows,
 * setImageLoader how a picture is loaded, start (re)starts it; the OnBannerListener is told which
 * page was tapped.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;

    /**
     * Bound to the main looper, so page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Object> images = new ArrayList<>();

    /**
     * Milliseconds between page turns, also used as the wait before the first turn after start.
     */
    private int delayTime = 2000;

    private BaseImageLoader imageLoader;

    private OnBannerListener listener;

    private final List<String> titles = new ArrayList<>();

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With one image or none, the runnable stops rescheduling itself and stays stopped
            // until start is called again.
            if (images.size() > 1) {
                // Wraps around: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageList) {
        // Copies into the banner's own list, and a null list clears it. The pager sees the change
        // only after start sets a new adapter.
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    public Banner setImageLoader(BaseImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener bannerListener) {
        listener = bannerListener;
        return this;
    }

    /**
     * The pages' titles, in the order of the items; each page's picture is described by its title.
     */
    public Banner setBannerTitles(List<String> bannerTitles) {
        titles.clear();
        if (bannerTitles != null) {
            titles.addAll(bannerTitles);
        }
        return this;
    }

    public Banner setTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner start() {
        // Removes any pending turn first, so calling start again does not run two timer chains.
        handler.removeCallbacks(turnPage);
        viewPager.setAdapter(new BannerPagerAdapter());
        handler.postDelayed(turnPage, delayTime);
        return this;
    }

    public int getCount() {
        return images.size();
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // Adds rather than replaces, so each call registers one more listener.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Without a loader, a plain ImageView is shown and no picture is loaded into it.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext())
                : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            // Pages beyond the end of the titles list get no description.
            if (position < titles.size()) {
                imageView.setContentDescription(titles.get(position));
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the adapter position, the same index as in the images list.
                        listener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
