/*
 * Pop-up announcing a new grade. The grade string travels from newInstance through the fragment
 * arguments to onCreate, and onCreateView then binds the views and fills them with two Lottie
 * animations, a label and a grade icon. Tapping the exit image dismisses the dialog, sends "exit"
 * to the DialogListener and reports an event. show commits the fragment directly and swallows
 * IllegalStateException, and onResume makes the window transparent and centred.
 */
package com.huawei.fairyapi.receiver;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.fairyapi.util.BiReporter;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.ResourceUtil;

/**
 * Level upgrade pop-up
 */
public class LevelUpgradeDialog extends DialogFragment implements View.OnClickListener {
    // animation
    private LottieAnimationView starAnimation;

    // animation
    private LottieAnimationView bacAnimation;

    // grade picture
    private ImageView levelImage;

    // rating text
    private TextView levelText;

    // grade
    private String level;

    // Click callback
    private DialogListener clickListener;

    // context
    private Context context;

    /**
     * create an instance
     *
     * @param level grade
     * @return LevelUpgradeDialog
     */
    public static LevelUpgradeDialog newInstance(String level) {
        LevelUpgradeDialog fragment = new LevelUpgradeDialog();
        Bundle args = new Bundle();
        // The grade is kept in the arguments bundle rather than only in a field, so it is restored
        // when the system recreates the fragment.
        args.putString("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * set the view click listener
     *
     * @param listener Click callback
     */
    public void setOnDialogClickListener(DialogListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get grade
        if (getArguments() != null) {
            level = getArguments().getString("level");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exp_level_upgrade, container);
        // This removes the title bar. Window features have to be requested before the dialog's
        // content is set, which happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resources and drawables are read through the application context, not the fragment's
        // activity.
        context = FairyApplication.appContext;
        // bindViews has to run first, because updateContent dereferences the fields it assigns.
        bindViews(view);
        updateContent();
        return view;
    }

    private void updateContent() {
        // Image assets referenced by the animation JSON are looked up under the "images" assets
        // folder. Both animations start playing as soon as the view is created.
        bacAnimation.setImageAssetsFolder("images");
        bacAnimation.setAnimation("exp_upgrade_bac.json");
        bacAnimation.playAnimation();
        starAnimation.setImageAssetsFolder("images");
        starAnimation.setAnimation("exp_upgrade_star.json");
        starAnimation.playAnimation();

        // Display grade
        Resources resources = context.getResources();
        String levelStr;
        // The label is the localized prefix followed directly by the raw grade string, with no
        // separator added.
        levelStr = resources.getString(R.string.exp_upgrade_str_02) + level;
        levelText.setText(levelStr);
        // Get Picture
        String levelDrawableStr = iconForLevel(level);
        int resId = ResourceUtil.getDrawableId(context, levelDrawableStr);
        // A zero id counts as no match and leaves the image as the layout defined it.
        if (resId != 0) {
            levelImage.setImageDrawable(context.getDrawable(resId));
        }
    }

    /**
     * Maps a grade to a drawable name by comparing it with ten localized grade strings, so a match
     * depends on the grade using the current locale's wording. For example, a grade equal to
     * skin_care_level_three yields "ic_exp_level_03". A grade matching none of them, or a missing
     * application context, yields the empty default.
     */
    private String iconForLevel(String level) {
        String defaultName = "";
        Context context = FairyApplication.appContext;
        if (context == null) {
            return defaultName;
        }
        // level must be non-null, since equals is called on it.
        if (level.equals(context.getString(R.string.skin_care_level_one))) {
            defaultName = "ic_exp_level_01";
        } else if (level.equals(context.getString(R.string.skin_care_level_two))) {
            defaultName = "ic_exp_level_02";
        } else if (level.equals(context.getString(R.string.skin_care_level_three))) {
            defaultName = "ic_exp_level_03";
        } else if (level.equals(context.getString(R.string.skin_care_level_four))) {
            defaultName = "ic_exp_level_04";
        } else if (level.equals(context.getString(R.string.skin_care_level_five))) {
            defaultName = "ic_exp_level_05";
        } else if (level.equals(context.getString(R.string.skin_care_level_six))) {
            defaultName = "ic_exp_level_06";
        } else if (level.equals(context.getString(R.string.skin_care_level_seven))) {
            defaultName = "ic_exp_level_07";
        } else if (level.equals(context.getString(R.string.skin_care_level_eight))) {
            defaultName = "ic_exp_level_08";
        } else if (level.equals(context.getString(R.string.skin_care_level_nine))) {
            defaultName = "ic_exp_level_09";
        } else if (level.equals(context.getString(R.string.skin_care_level_ten))) {
            defaultName = "ic_exp_level_10";
        }
        return defaultName;
    }

    /**
     * Initialize interface components
     *
     * @param view View
     */
    private void bindViews(View view) {
        // Initialize the animation
        bacAnimation = (LottieAnimationView) view.findViewById(R.id.animation_bac);
        starAnimation = (LottieAnimationView) view.findViewById(R.id.animation_star);

        // Pop-up information display control
        levelText = (TextView) view.findViewById(R.id.exp_level_des);
        levelImage = (ImageView) view.findViewById(R.id.exp_level_image);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_exit);
        // Only the exit image gets a click listener here, so the id check in onClick matches only
        // that view.
        imageView.setOnClickListener(this);
    }

    /**
     * click event
     *
     * @param view core view
     */
    @Override
    public void onClick(View view) {
        // Operate according to different ids of controls
        if (view.getId() == R.id.img_exit) {
            // The dialog is dismissed before the listener runs, so the hosting activity finishes
            // with the dialog already removed.
            dismiss();
            if (clickListener != null) {
                clickListener.onDialogClickListener("exit");
            }

            // Report the event
            BiReporter.getInstance().upload(234881032, 3, "", "");
        }
    }

    /**
     * Replaces the framework's show so that a commit after the host's state has been saved is
     * logged instead of crashing. In that case the dialog simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            Logger.error("ExpLevelUpgradeDialog", e.getMessage());
        }
    }

    /**
     * Override the onResume method to set the dialog position
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A colour of 0 is fully transparent, so only the inflated layout is visible. This
            // runs in onResume because the dialog window exists by then.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.CENTER);
        }
    }
}
