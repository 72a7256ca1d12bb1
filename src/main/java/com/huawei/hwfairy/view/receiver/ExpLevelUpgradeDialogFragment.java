/*
 * Shows a level-up dialog: the new level title arrives through fragment arguments and is shown
 * with a matching badge image, two Lottie animations, and the user's stored avatar and display
 * name. Tapping the reward image swaps the first panel for a second one where the user enters a
 * phone number. Finishing submits that number for the current user, while either exit icon just
 * closes the dialog. Each closing path dismisses first and then reports "showDialog" or "exit" to
 * the optional listener. Views are bound in initView and must exist before setData or onClick
 * touch them.
 */
package com.huawei.hwfairy.view.receiver;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.feedbacklibrary.activity.ProblemAndSuggestionActivity;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.EXPUtil;
import com.huawei.fairy.history.utils.ImageUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.hwfairy.view.interfaces.IOnDialogClickListener;
import com.huawei.hwfairy.periodreport.widget.CircleImageView;

/**
 * 美肤等级提升弹窗
 */
public class ExpLevelUpgradeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 日志类标记
     */
    private static final String TAG = "ExpLevelUpgradeDialog";
    private RelativeLayout mLayoutFirst;
    private RelativeLayout mLayoutSecond;
    private LottieAnimationView animationViewBac;
    private LottieAnimationView animationViewStar;
    private ImageView mRewardImg;
    private ImageView mLevelImg;
    private ImageView mExitImg;
    private TextView mLevelDes;
    private String mLevel;
    private CircleImageView mHeadImg;
    private TextView mDisplayName;
    private EditText mPhoneNum;
    private Button mBtnFinish;
    private ImageView mexitImg2;
    private IOnDialogClickListener mListener;

    /**
     * Passes the level through the arguments Bundle rather than a field, so the framework restores
     * it when it recreates the fragment; onCreate reads it back under the same "level" key.
     */
    public static ExpLevelUpgradeDialogFragment newInstance(String level) {
        ExpLevelUpgradeDialogFragment fragment = new ExpLevelUpgradeDialogFragment();
        Bundle args = new Bundle();
        args.putString("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional. It receives "showDialog" after a successful phone submission and "exit" after
     * either exit icon.
     */
    public void setOnDialogClickListener(IOnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create the fragment through newInstance so mLevel is set before onCreateView runs
        // setData, which builds the title from the level and switches on it in getImageName.
        if (getArguments() != null) {
            mLevel = getArguments().getString("level");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates into the container. initView must then run before setData, because setData
        // writes to the views that initView looks up.
        View mRootView = inflater.inflate(R.layout.dialog_exp_level_upgrade, container);
        // Requested here, before the view is returned, because window features must be requested
        // before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(mRootView);
        setData();
        return mRootView;
    }

    private void setData() {
        animationViewBac.setImageAssetsFolder("images");
        animationViewBac.setAnimation("exp_upgrade_bac.json");
        animationViewBac.playAnimation();
        animationViewStar.setImageAssetsFolder("images");
        animationViewStar.setAnimation("exp_upgrade_star.json");
        animationViewStar.playAnimation();

        // The title is the exp_upgrade_str_02 string followed directly by the level title.
        String level = getActivity().getResources().getString(R.string.exp_upgrade_str_02) + mLevel;
        mLevelDes.setText(level);
        // Resolves the badge by mipmap name at runtime; for example, level "美肤入门" gives
        // "ic_exp_level_03". An unlisted level passes an empty name.
        int id = ResourceUtil.getMipmapId(getActivity(), getImageName(mLevel));
        mLevelImg.setImageDrawable(getActivity().getDrawable(id));

        String path = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(),
                "user_head_img", "");

        // The decode runs before the emptiness check, so the default ic_head avatar covers both an
        // empty stored path and a file that fails to decode into a bitmap.
        Bitmap bm = ImageUtil.decodeBitmapFromFile(path);
        if (TextUtils.isEmpty(path) || bm == null) {
            mHeadImg.setImageResource(R.drawable.ic_head);
        } else {
            mHeadImg.setImageBitmap(bm);
        }
        String strName = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(),
                "display_name", "");

        // An empty stored name leaves whatever text the layout gives user_display_name.
        if(!TextUtils.isEmpty(strName)){
            mDisplayName.setText(strName);
        }
    }

    /**
     * Maps the ten level titles, in rank order, to badge names ic_exp_level_01 through
     * ic_exp_level_10; any other title returns an empty string. The level must not be null,
     * because switching on a null String throws NullPointerException.
     */
    private String getImageName(String level) {
        String fileName = "";
        switch (level) {
            case "美肤小白":
                fileName = "ic_exp_level_01";
                break;
            case "美肤新人":
                fileName = "ic_exp_level_02";
                break;
            case "美肤入门":
                fileName = "ic_exp_level_03";
                break;
            case "美肤熟手":
                fileName = "ic_exp_level_04";
                break;
            case "美肤高手":
                fileName = "ic_exp_level_05";
                break;
            case "美肤达人":
                fileName = "ic_exp_level_06";
                break;
            case "美肤大师":
                fileName = "ic_exp_level_07";
                break;
            case "美肤堂主":
                fileName = "ic_exp_level_08";
                break;
            case "美肤教主":
                fileName = "ic_exp_level_09";
                break;
            case "美肤圣人":
                fileName = "ic_exp_level_10";
                break;
            default:
                break;
        }
        return fileName;
    }

    private void initView(View rootView) {
        mLayoutFirst = rootView.findViewById(R.id.layout_exp_first);
        mLayoutSecond = rootView.findViewById(R.id.layout_exp_second);
        animationViewBac = rootView.findViewById(R.id.animation_bac);
        animationViewStar = rootView.findViewById(R.id.animation_star);
        mRewardImg = rootView.findViewById(R.id.receive_reward);
        mLevelDes = rootView.findViewById(R.id.exp_level_des);
        mLevelImg = rootView.findViewById(R.id.exp_level_image);
        mExitImg = rootView.findViewById(R.id.img_exit);
        mHeadImg = rootView.findViewById(R.id.head_img);
        mDisplayName = rootView.findViewById(R.id.user_display_name);
        mPhoneNum = rootView.findViewById(R.id.user_phone_number);
        mBtnFinish = rootView.findViewById(R.id.btn_finish);
        mexitImg2 = rootView.findViewById(R.id.img_exit_2);

        // All four clickable views share this fragment's onClick, which dispatches on the view id.
        mBtnFinish.setOnClickListener(this);
        mexitImg2.setOnClickListener(this);
        mRewardImg.setOnClickListener(this);
        mExitImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.receive_reward:
                // Moves from the reward screen to the phone-entry screen. The background animation
                // is hidden along with the first panel, while the star animation keeps its
                // visibility.
                animationViewBac.setVisibility(View.GONE);
                mLayoutFirst.setVisibility(View.GONE);
                mLayoutSecond.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_finish:
                // An invalid number does nothing: there is no message and no dismiss, and the
                // dialog stays open for correction.
                if (ProblemAndSuggestionActivity.isMobile(mPhoneNum.getText().toString())) {
                    String userId = SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP();
                    EXPUtil.getInstance().addUserPhoneNumber(userId,mPhoneNum.getText().toString(),null);
                    // Dismisses before notifying, so the listener runs after the dialog has begun
                    // closing.
                    dismiss();
                    // mListener is not restored when the dialog is recreated, so it may be null.
                    if (mListener != null) {
                        mListener.onDialogClickListener("showDialog");
                    }
                }
                break;
            // Both exit icons behave the same way: close and report "exit".
            case R.id.img_exit:
                dismiss();
                if (mListener != null) {
                    mListener.onDialogClickListener("exit");
                }
                break;
            case R.id.img_exit_2:
                dismiss();
                if (mListener != null) {
                    mListener.onDialogClickListener("exit");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Log.e(TAG, "show: e.message = " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styles the window once the dialog exists. The transparent background leaves only the
        // inflated layout's own drawing visible, and the window is centered on screen.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }
}
