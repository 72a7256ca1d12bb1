/*
 * Tracks whether the fragment is shown to the user and reports changes through
 * onFragmentVisibleChange, which subclasses override. setUserVisibleHint reports only once a root
 * view exists. onViewCreated covers a fragment that is already visible when its view is built,
 * before any such hint has been handled. onCreate resets both flags.
 */
package com.huawei.fairy.history.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseResultFragment extends Fragment {

    private static final String TAG = "BaseResultFragment";
    protected View mRootView;
    private boolean mHasCreateView;
    private boolean mIsFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null == mRootView) {
            return;
        }
        // Marks that a hint arrived with a view present, so onViewCreated no longer reports on its
        // own.
        mHasCreateView = true;
        if (isVisibleToUser) {
            mIsFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else {
            // Hiding is reported only after a shown state, so repeated false hints don't fire the
            // callback.
            if (mIsFragmentVisible) {
                onFragmentVisibleChange(false);
                mIsFragmentVisible = false;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mHasCreateView) {
            if (getUserVisibleHint()) {
                onFragmentVisibleChange(true);
                mIsFragmentVisible = true;
            }
        }
    }

    private void init() {
        mHasCreateView = false;
        mIsFragmentVisible = false;
    }

    protected void onFragmentVisibleChange(boolean isVisible){

    }
}
