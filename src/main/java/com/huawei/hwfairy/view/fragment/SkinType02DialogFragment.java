/*
 * Shows a title-less, bottom-anchored dialog with two skin sensitivity choices and a questionnaire
 * entry. It passes the chosen option as a string to the listener set through
 * setOnDialogClickListener. onCreateView inflates the layout, initView sends the clicks of all
 * three options to onClick, and onResume positions and sizes the window each time the fragment
 * resumes.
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

public class SkinType02DialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private View mRootView;

    private TextView mQuestionnaire;
    private TextView mSensitive;
    private TextView mTolerant;
    private OnDialog02Listener mClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_skin_type_02, container);
        // The no-title feature must be requested before DialogFragment installs the returned view
        // as the dialog's content, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        return mRootView;
    }

    /**
     * Needs mRootView from onCreateView. The three ids must exist in fragment_skin_type_02, or the
     * listener setup below fails on a null view.
     */
    private void initView() {
        mQuestionnaire = (TextView) mRootView.findViewById(R.id.skin_questionnaire);
        mSensitive = (TextView) mRootView.findViewById(R.id.sensitive_skin);
        mTolerant = (TextView) mRootView.findViewById(R.id.tolerant_skin);

        mQuestionnaire.setOnClickListener(this);
        mSensitive.setOnClickListener(this);
        mTolerant.setOnClickListener(this);
    }

    /**
     * A single field holds the listener, so each call replaces the previous one, and null makes
     * every tap do nothing.
     */
    public void setOnDialogClickListener(OnDialog02Listener dialogClickListener) {
        mClickListener = dialogClickListener;
    }

    /**
     * The listener is not restored when the dialog is recreated, so a tap without one is ignored.
     * "questionnaire" is a fixed token, while the two skin
     * types arrive as localized label strings.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.skin_questionnaire:
                mClickListener.onDialog02Click("questionnaire");
                break;
            case R.id.sensitive_skin:
                mClickListener.onDialog02Click(getResources().getString(R.string.skin_type_sensitive));
                break;
            case R.id.tolerant_skin:
                mClickListener.onDialog02Click(getResources().getString(R.string.skin_type_tolerant));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, lp.y counts upward from the bottom edge, so the dialog sits 4 dp
        // above it, converted to pixels by dip2px.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.y = DensityUtil.dip2px(getActivity(), 4f);
        lp.width = AppUtil2.getDialogWidth(getActivity());
        // Edits to lp apply only after they are passed back through setAttributes.
        dialogWindow.setAttributes(lp);
    }

    public interface OnDialog02Listener {
        void onDialog02Click(String button);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }
}
