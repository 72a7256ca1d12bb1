/*
 * Shows a bottom-anchored sheet with a title, a detail text and a close icon, filled from the
 * strings given to newInstance. onCreate reads the two strings from the arguments, and
 * onCreateView puts them into the layout. onActivityCreated sizes, places and animates the window,
 * and a tap on the close icon dismisses the dialog.
 */
package com.huawei.fairypunchclock.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairypunchclock.R;

public class WrinkleInfoDialog extends DialogFragment implements View.OnClickListener {

    private String title;

    private String subTitle;

    /**
     * The first parameter is the subtitle and the second is the title, the reverse of the field
     * order; the keys must match those read in onCreate.
     */
    public static WrinkleInfoDialog newInstance(String subTitle, String title) {
        WrinkleInfoDialog dia = new WrinkleInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_wrinkle_info_title", title);
        bundle.putString("key_wrinkle_info_sub_title", subTitle);
        dia.setArguments(bundle);
        return dia;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("key_wrinkle_info_title");
            subTitle = getArguments().getString("key_wrinkle_info_sub_title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to false, the inflated layout itself is returned, and attaching it
        // is left to the dialog.
        View layout = inflater.inflate(R.layout.punch_dialog_fragment_wrinkle, container, false);
        ImageView ivClose = layout.findViewById(R.id.punch_iv_close);
        TextView tvTitle = layout.findViewById(R.id.punch_tv_title);
        TextView tvSub = layout.findViewById(R.id.punch_tv_detail);

        // A null or empty string leaves the layout's own text in place instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            tvSub.setText(subTitle);
        }

        ivClose.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The animation style is set on the window attributes and applied by the setAttributes
        // call below.
        wl.windowAnimations = R.style.PunchDialogAnim;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses the full display width and a fixed height of 280 dp converted to pixels, anchored
        // at the bottom centre over a transparent background.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = DensityUtil.dpToPx(getActivity(), 280.0F);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.punch_iv_close) {
            dismiss();
        }
    }
}
