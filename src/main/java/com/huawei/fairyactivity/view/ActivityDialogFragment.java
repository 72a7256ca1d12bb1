/*
 * Pops up a centered, title-less dialog showing one activity's image with a close button.
 * newInstance packs the link, id, image address and start/end times into the fragment arguments,
 * and onCreate copies them back into fields. Tapping the image opens FairyActivityDetailsActivity
 * with those values, closes the dialog and reports event 16777219 with value 1. Tapping close
 * reports the same event with value 0. show commits its own transaction so that a commit refused
 * after state loss is logged instead of thrown.
 */
package com.huawei.fairyactivity.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyactivity.R;

/**
 * 活动dialog弹窗
 */
public class ActivityDialogFragment extends DialogFragment implements View.OnClickListener {

    // 默认为图片主页
    private String url = "https://home.example/cn/?ic_medium=direct&ic_source=surlent";

    // 活动id
    private String activityId;

    // 图片地址
    private String imageUrl;

    /**
     * Not used in this dialog. They are only forwarded to the details page when the image is
     * tapped.
     */
    private long startTime;
    private long endTime;

    /**
     * 创建ActivityDialogFragment对象
     *
     * @param url             链接
     * @param imageUrl        图片地址
     * @param activityId      活动id
     * @param activityStartTime 开始时间
     * @param activityEndTime   结束时间
     * @return ActivityDialogFragment对象
     */
    public static ActivityDialogFragment newInstance(String url, String activityId, String imageUrl, long activityStartTime, long activityEndTime) {
        // Values go into the arguments Bundle rather than fields, so they survive the fragment
        // being recreated by the framework.
        ActivityDialogFragment fragment = new ActivityDialogFragment();

        Bundle args = new Bundle();
        args.putString("activity_key_url", url);
        args.putString("activity_key_activity_id", activityId);
        args.putString("activity_key_image_url", imageUrl);
        args.putLong("activity_key_start_time", activityStartTime);
        args.putLong("activity_key_end_time", activityEndTime);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, url keeps its default and the other fields stay null or 0. With
        // arguments, a null url put in by newInstance replaces the default with null.
        if (getArguments() != null) {
            url = getArguments().getString("activity_key_url");
            activityId = getArguments().getString("activity_key_activity_id");
            imageUrl = getArguments().getString("activity_key_image_url");
            startTime = getArguments().getLong("activity_key_start_time");
            endTime = getArguments().getLong("activity_key_end_time");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout carries both the image and the close button that are looked up below.
        View view = inflater.inflate(R.layout.fragment_fairy_activity_dialog, container);
        // Removes the dialog's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView imgActivity = view.findViewById(R.id.img_activity_detail);
        ImageView imgClose = view.findViewById(R.id.activity_dialog_dismiss);
        // Binding Glide to the fragment stops the load when the fragment is destroyed. The
        // crop-then-round transforms match the list rows.
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)))
                .into(imgActivity);
        // Both views share this fragment's onClick, which tells them apart by view id.
        imgActivity.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Uses commit, which throws IllegalStateException once the host has saved its state.
            // The catch logs the message and the dialog is simply not shown.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            Log.e("ActivityDialog", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The details page is started before dismiss, and the report follows. The keys match the
        // ones FairyActivityDetailsActivity reads from its Intent.
        if (id == R.id.img_activity_detail) {
            Intent intent = new Intent(getActivity(), FairyActivityDetailsActivity.class);
            intent.putExtra("activity_key_url", url);
            intent.putExtra("activity_key_activity_id", activityId);
            intent.putExtra("activity_key_start_time", startTime);
            intent.putExtra("activity_key_end_time", endTime);
            startActivity(intent);
            dismiss();
            // 上报点击事件
            FairyActivityManager.getInstance().reportEvent(16777219, 1, activityId, "");
        } else if (id == R.id.activity_dialog_dismiss) {

            // 关闭点击事件上报
            FairyActivityManager.getInstance().reportEvent(16777219, 0, activityId, "");
            dismiss();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Done on resume, when the dialog window exists. The transparent background leaves only
        // the layout visible, centered on screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
