/*
 * Base for the fragments hosted by CommentOrPraiseActivity, which defers each fragment's data load
 * until its view exists and it is visible to the user. onCreate fetches the host activity, the
 * shared downloader and a new HeadImageUrlHelper, then calls initTheParams, which must set
 * layoutId before onCreateView inflates it. Either onActivityCreated or setUserVisibleHint calls
 * startLoadData, whenever both conditions hold at that moment.
 */
package com.huawei.hwfairy.comment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity;
import com.huawei.hwfairy.comment.util.HeadImageUrlHelper;
import com.huawei.hwfairy.util.LogUtil;

public abstract class BaseNotifyFragment extends Fragment {
    private static final String TAG = "CommentNotify";
    public CommentOrPraiseActivity activity;
    public View view;
    public int layoutId;
    public boolean isViewCreated = false;
    protected HeadImageUrlHelper headImageUrlHelper;
    protected ArticleCloudDownLoader cloudDownLoader;

    protected static final float ONE_POINT_ZERO = 1.0f;
    protected static final float ZERO_POINT_FIVE = 0.5f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(TAG, "BaseNotifyFragment onCreate: ");
        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = (CommentOrPraiseActivity) getActivity();
        cloudDownLoader = ArticleCloudDownLoader.getInstance();
        headImageUrlHelper = new HeadImageUrlHelper();
        initTheParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        view = View.inflate(activity, layoutId, null);
        LogUtil.d(TAG, "BaseNotifyFragment onCreateView: ");
        isViewCreated = true;
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG, "BaseNotifyFragment onActivityCreated: ");
        // The visibility hint can arrive before the view exists, so the check is repeated here
        // once the view is ready.
        if (isViewCreated && getUserVisibleHint()) {
            startLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "BaseNotifyFragment setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            startLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops setUserVisibleHint from loading into a destroyed view.
        isViewCreated = false;
    }

    public abstract void initTheParams();

    public abstract void initViews();

    public abstract void startLoadData();

    public abstract void cancelAllChooseViews();


}
