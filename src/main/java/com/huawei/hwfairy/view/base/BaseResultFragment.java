package com.huawei.hwfairy.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A result page of the pager in ResultActivity (and of the history and report pagers). It keeps
 * its root view in mRootView and hears through onFragmentStatusChange when the pager shows it
 * (true) or moves away from it (false); a hide is only reported after a show.
 */
public class BaseResultFragment extends BaseFragment {
    protected View mRootView;
    private boolean hasCreatedView;
    private boolean isFragmentVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCreatedView = false;
        isFragmentVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated reports the first visibility instead.
        if (mRootView == null) {
            return;
        }
        hasCreatedView = true;
        if (isVisibleToUser) {
            isFragmentVisible = true;
            onFragmentStatusChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentStatusChange(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!hasCreatedView && getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentStatusChange(true);
        }
    }

    /**
     * @param isVisible whether the page is now the one shown
     */
    protected void onFragmentStatusChange(boolean isVisible) {
    }
}
