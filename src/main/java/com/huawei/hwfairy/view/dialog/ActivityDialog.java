/*
 * Shows a promotional image in a borderless, centered dialog. Tapping the image opens
 * BannerActivity with the dialog's banner URL, id and time window, while the dismiss button just
 * closes the dialog. newInstance packs these values into fragment arguments, onCreate unpacks them
 * into fields, and onCreateView loads the image and wires both clicks. Each button path also calls
 * BITrackUtil.setEvent.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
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
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.periodreport.util.BITrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.activity.BannerActivity;

/**
 * Activity dialog
 */

public class ActivityDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ActivityDialog";

    /**
     * Default used only if the fragment has no arguments; onCreate replaces it with whatever
     * newInstance stored, even null.
     */
    private String mUrl = "https://www.vendor.example/cn/?ic_medium=direct&ic_source=surlent";

    private String mBannerId;

    private long mStartTime;

    private long mEndTime;

    private String imgUrl;

    public ActivityDialog() {
    }

    /**
     * Values go into the arguments Bundle rather than fields because arguments survive fragment
     * recreation; the platform calls the empty constructor and onCreate reads them back.
     */
    public static ActivityDialog newInstance(String mUrl,String bannerId,String imgUrl,long start,long end) {
        ActivityDialog fragment = new ActivityDialog();
        Bundle args = new Bundle();
        args.putString("url", mUrl);
        args.putString("bannerId", bannerId);
        args.putString("imgUrl",imgUrl);
        args.putLong("startTime",start);
        args.putLong("endTime",end);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mBannerId = getArguments().getString("bannerId");
            imgUrl = getArguments().getString("imgUrl");
            // getLong returns 0 for a missing key, so without arguments the time window stays at
            // zero.
            mStartTime = getArguments().getLong("startTime");
            mEndTime = getArguments().getLong("endTime");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_activity_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView mDialogDetail = mRootView.findViewById(R.id.img_activity_detail);
        ImageView mDialogDismiss = mRootView.findViewById(R.id.activity_dialog_dismiss);
        // The application context is passed to Glide, so the load is not tied to this fragment's
        // lifecycle. CenterCrop runs before RoundedCorners(8), so the 8-pixel corners are cut on
        // the already cropped image.
        Glide.with(CommonUtil2.getAppContext()).load(imgUrl)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)))
                .into(mDialogDetail);

        mDialogDetail.setOnClickListener(this);
        mDialogDismiss.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Builds its own transaction instead of relying on the inherited show. commit throws
        // IllegalStateException once the host has saved its state; that case is logged here and
        // the dialog is simply not shown.
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            Log.e(TAG, "show: e.message = " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dialog_dismiss:
                // The second argument tells the two exits apart: 0 for dismiss, 1 for opening the
                // banner.
                BITrackUtil.getInstance().setEvent(16777219, 0,"");
                dismiss();
                break;
            case R.id.img_activity_detail:
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                intent.putExtra("key_intent_banner_url", mUrl);
                intent.putExtra("key_intent_banner_image_path", "");
                intent.putExtra("key_intent_banner_id", mBannerId);
                intent.putExtra("key_intent_banner_start_time", mStartTime);
                intent.putExtra("key_intent_banner_end_time", mEndTime);
                startActivity(intent);
                dismiss();
                BITrackUtil.getInstance().setEvent(16777219, 1,"");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styling is reapplied on each resume. ColorDrawable(0) makes the window background fully
        // transparent, so only the inflated layout is visible.
        Window dialogWindow = this.getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }
}
