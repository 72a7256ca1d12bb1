/*
 * Bottom-anchored tip dialog that shows one of thirteen title and detail string pairs, chosen by
 * the index argument given to newInstance. onCreate turns the index into both strings before any
 * view exists, and onCreateView puts them into the layout. The single acknowledge button only
 * dismisses. onResume then positions and sizes the window near the bottom of the screen.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.content.Context;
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

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;

/**
 * Baking Dialog
 */

public class BakeDialogFragment extends DialogFragment implements View.OnClickListener {

    private int mIndex;
    private String mTitle;
    private String mDetail;
    private TextView mTitleTxt;
    private TextView mDetailTxt;
    private TextView mKnew;

    private View mRootView;

    public BakeDialogFragment() {
    }

    /**
     * Index is expected in 1..13; any other value yields an empty title and an empty detail.
     */
    public static BakeDialogFragment newInstance(int index, int text) {
        BakeDialogFragment fragment = new BakeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mIndex stays 0, which falls through to the default cases and leaves
        // both strings empty.
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }

        // Resolved here because onCreate runs before onCreateView and the fragment is already
        // attached, so getResources() works; onCreateView only copies these cached strings.
        mTitle = getTitle(mIndex);
        mDetail = getDetail(mIndex);

    }

    /**
     * Index n picks bake_title_n, for example 7 gives bake_title_07. Unmatched values return the
     * empty string, never null.
     */
    private String getTitle(int Index) {
        String title = "";
        switch (Index) {
            case 1:
                title = getResources().getString(R.string.bake_title_01);
                break;
            case 2:
                title = getResources().getString(R.string.bake_title_02);
                break;
            case 3:
                title = getResources().getString(R.string.bake_title_03);
                break;
            case 4:
                title = getResources().getString(R.string.bake_title_04);
                break;
            case 5:
                title = getResources().getString(R.string.bake_title_05);
                break;
            case 6:
                title = getResources().getString(R.string.bake_title_06);
                break;
            case 7:
                title = getResources().getString(R.string.bake_title_07);
                break;
            case 8:
                title = getResources().getString(R.string.bake_title_08);
                break;
            case 9:
                title = getResources().getString(R.string.bake_title_09);
                break;
            case 10:
                title = getResources().getString(R.string.bake_title_10);
                break;
            case 11:
                title = getResources().getString(R.string.bake_title_11);
                break;
            case 12:
                title = getResources().getString(R.string.bake_title_12);
                break;
            case 13:
                title = getResources().getString(R.string.bake_title_13);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Same 1..13 scheme as getTitle but over the bake_string_ resources, so title and detail
     * always come from the same number.
     */
    private String getDetail(int index) {
        String detail = "";
        switch (index) {
            case 1:
                detail = getResources().getString(R.string.bake_string_01);
                break;
            case 2:
                detail = getResources().getString(R.string.bake_string_02);
                break;
            case 3:
                detail = getResources().getString(R.string.bake_string_03);
                break;
            case 4:
                detail = getResources().getString(R.string.bake_string_04);
                break;
            case 5:
                detail = getResources().getString(R.string.bake_string_05);
                break;
            case 6:
                detail = getResources().getString(R.string.bake_string_06);
                break;
            case 7:
                detail = getResources().getString(R.string.bake_string_07);
                break;
            case 8:
                detail = getResources().getString(R.string.bake_string_08);
                break;
            case 9:
                detail = getResources().getString(R.string.bake_string_09);
                break;
            case 10:
                detail = getResources().getString(R.string.bake_string_10);
                break;
            case 11:
                detail = getResources().getString(R.string.bake_string_11);
                break;
            case 12:
                detail = getResources().getString(R.string.bake_string_12);
                break;
            case 13:
                detail = getResources().getString(R.string.bake_string_13);
                break;
            default:
                break;
        }
        return detail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bake_dialog, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent, so only the layout itself is visible rather
        // than the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mTitleTxt = mRootView.findViewById(R.id.bake_title);
        mDetailTxt = mRootView.findViewById(R.id.bake_text);
        mKnew = mRootView.findViewById(R.id.already_know);
        mTitleTxt.setText(mTitle);
        mDetailTxt.setText(mDetail);
        // The acknowledge button is the only control wired to onClick, and its only effect is
        // dismiss.
        mKnew.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.already_know:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are applied in onResume, after the dialog window exists, and again
        // each time the dialog returns to view.
        Window dialogWindow = this.getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // With bottom gravity, y counts up from the bottom edge, so this lifts the dialog by 4
            // dp, converted to pixels by DensityUtil. Width comes from AppUtil2.getDialogWidth.
            lp.y = DensityUtil.dp2px(getActivity(), 4);
            lp.width = AppUtil2.getDialogWidth(getActivity());

            // Changes to lp take effect only once they are written back through setAttributes.
            dialogWindow.setAttributes(lp);
        }
    }

}
