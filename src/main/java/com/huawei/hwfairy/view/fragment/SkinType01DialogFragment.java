/*
 * Shows a title-less dialog anchored to the bottom of the screen, with four skin type choices and
 * a questionnaire entry, and reports the tapped choice as a string to one listener. onCreateView
 * inflates the layout, and initView routes the clicks of all five options to this fragment's
 * onClick. onResume then places and sizes the window each time the fragment resumes. The host
 * should call setOnDialogClickListener before the user taps, because onClick drops taps while no
 * listener is set.
 */
package com.huawei.hwfairy.view.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;

public class SkinType01DialogFragment extends DialogFragment implements View.OnClickListener {
    private View mRootView;
    private Context mContext;

    private TextView mQuestionnaire;
    private TextView mDry;
    private TextView mOily;
    private TextView mHybrid;
    private TextView mMid;
    private OnDialog01Listener mClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_skin_type_01, container);
        // The title feature has to be requested before the dialog's content view is set, and
        // DialogFragment sets it after onCreateView returns. Requesting the feature after content
        // has been added makes Android throw.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        return mRootView;
    }


    /**
     * Looks up all five views in the root from onCreateView, so it must run after mRootView is
     * assigned. Each id must exist in fragment_skin_type_01, or the setOnClickListener calls below
     * fail on a null view.
     */
    private void initView() {
        mQuestionnaire = (TextView) mRootView.findViewById(R.id.skin_questionnaire);
        mDry = (TextView) mRootView.findViewById(R.id.dry_skin);
        mOily = (TextView) mRootView.findViewById(R.id.oily_skin);
        mHybrid = (TextView) mRootView.findViewById(R.id.hybrid_skin);
        mMid = (TextView) mRootView.findViewById(R.id.mid_skin);

        mQuestionnaire.setOnClickListener(this);
        mDry.setOnClickListener(this);
        mOily.setOnClickListener(this);
        mHybrid.setOnClickListener(this);
        mMid.setOnClickListener(this);
    }

    /**
     * A single field holds the listener, so a later call replaces the earlier one, and passing
     * null makes every option do nothing.
     */
    public void setOnDialogClickListener(OnDialog01Listener dialogClickListener) {
        mClickListener = dialogClickListener;

    }

    /**
     * The listener is not restored when the dialog is recreated, so a tap without one is ignored.
     * The questionnaire sends a fixed token while skin types send localized labels, so
     * receivers must compare against the same string resources.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.skin_questionnaire:
                mClickListener.onDialog01Click("questionnaire");
                break;
            case R.id.dry_skin:
                mClickListener.onDialog01Click(getResources().getString(R.string.skin_type_dry));
                break;
            case R.id.oily_skin:
                mClickListener.onDialog01Click(getResources().getString(R.string.skin_type_oily));
                break;
            case R.id.hybrid_skin:
                mClickListener.onDialog01Click(getResources().getString(R.string.skin_type_mixing));
                break;
            case R.id.mid_skin:
                mClickListener.onDialog01Click(getResources().getString(R.string.skin_type_mid));
                break;
            default:
                break;
        }
    }

    public interface OnDialog01Listener {
        void onDialog01Click(String button);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, lp.y is measured upward from the bottom edge of the screen, so the
        // dialog floats 4 dp above it, converted to pixels for the current density by dip2px.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.y = DensityUtil.dip2px(getActivity(), 4f);
        lp.width = AppUtil2.getDialogWidth(getActivity());
        // Changes made to lp take effect only once they are handed back through setAttributes.
        dialogWindow.setAttributes(lp);
    }
}
