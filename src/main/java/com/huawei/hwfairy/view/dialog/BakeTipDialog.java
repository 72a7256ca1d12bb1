/*
 * Shows one of sixteen baking tips as a dialog anchored near the bottom of the screen, with a
 * title, a body text and a single button that closes it. newInstance stores the tip number in the
 * arguments, and onCreate reads it back and resolves both strings once. onCreateView then only
 * fills the inflated views, and onResume places the window. Numbers 1 to 16 pick the matching
 * title and body resources; any other number, including the 0 left when arguments are missing,
 * leaves both texts empty.
 */
package com.huawei.hwfairy.view.dialog;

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

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

/**
 * Acts as its own click listener, and only the already_know view is registered with it.
 */
public class BakeTipDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Tip number, 1 to 16, taken from the arguments; it stays 0 when none were set.
     */
    private int index;

    private View view;
    private TextView knowButton;
    private TextView titleView;
    private TextView contentView;

    /**
     * Resolved once in onCreate, before any view exists, and copied into the views in
     * onCreateView.
     */
    private String titleString;
    private String contentString;


    /**
     * The tip number goes under the key "index", which onCreate reads back; the second value is
     * stored alongside it under the key "text".
     */
    public static BakeTipDialog newInstance(int index, int text) {
        BakeTipDialog fragment = new BakeTipDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index keeps its default of 0, which both lookups treat as unknown.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        titleString = getTitle(index);
        contentString = getContent(index);
    }

    /**
     * Maps a tip number to its title string; for example, 3 returns bake_title_03. Numbers outside
     * 1 to 16 log the switch default and return the empty string, so the title view shows nothing.
     */
    private String getTitle(int index) {
        String s = "";
        switch (index) {
            case 1:
                s = getResources().getString(R.string.bake_title_01);
                break;
            case 2:
                s = getResources().getString(R.string.bake_title_02);
                break;
            case 3:
                s = getResources().getString(R.string.bake_title_03);
                break;
            case 4:
                s = getResources().getString(R.string.bake_title_04);
                break;
            case 5:
                s = getResources().getString(R.string.bake_title_05);
                break;
            case 6:
                s = getResources().getString(R.string.bake_title_06);
                break;
            case 7:
                s = getResources().getString(R.string.bake_title_07);
                break;
            case 8:
                s = getResources().getString(R.string.bake_title_08);
                break;
            case 9:
                s = getResources().getString(R.string.bake_title_09);
                break;
            case 10:
                s = getResources().getString(R.string.bake_title_10);
                break;
            case 11:
                s = getResources().getString(R.string.bake_title_11);
                break;
            case 12:
                s = getResources().getString(R.string.bake_title_12);
                break;
            case 13:
                s = getResources().getString(R.string.bake_title_13);
                break;
            case 14:
                s = getResources().getString(R.string.bake_title_14);
                break;
            case 15:
                s = getResources().getString(R.string.bake_title_15);
                break;
            case 16:
                s = getResources().getString(R.string.bake_title_16);
                break;
            default:
                Logger.log("switch", "default");
                break;
        }
        return s;
    }

    /**
     * Uses the same mapping as getTitle but for the body strings, so 16 gives bake_string_16.
     * Unknown numbers also yield an empty body.
     */
    private String getContent(int index){
        String s = "";
        switch (index) {
            case 1:
                s = getResources().getString(R.string.bake_string_01);
                break;
            case 2:
                s = getResources().getString(R.string.bake_string_02);
                break;
            case 3:
                s = getResources().getString(R.string.bake_string_03);
                break;
            case 4:
                s = getResources().getString(R.string.bake_string_04);
                break;
            case 5:
                s = getResources().getString(R.string.bake_string_05);
                break;
            case 6:
                s = getResources().getString(R.string.bake_string_06);
                break;
            case 7:
                s = getResources().getString(R.string.bake_string_07);
                break;
            case 8:
                s = getResources().getString(R.string.bake_string_08);
                break;
            case 9:
                s = getResources().getString(R.string.bake_string_09);
                break;
            case 10:
                s = getResources().getString(R.string.bake_string_10);
                break;
            case 11:
                s = getResources().getString(R.string.bake_string_11);
                break;
            case 12:
                s = getResources().getString(R.string.bake_string_12);
                break;
            case 13:
                s = getResources().getString(R.string.bake_string_13);
                break;
            case 14:
                s = getResources().getString(R.string.bake_string_14);
                break;
            case 15:
                s = getResources().getString(R.string.bake_string_15);
                break;
            case 16:
                s = getResources().getString(R.string.bake_string_16);
                break;
            default:
                Logger.log("switch", "default");
                break;
        }
        return s;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bake_dialog, container);
        // Removes the default title bar so only the layout shows. It must run before the dialog's
        // content view is installed, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleView = (TextView) view.findViewById(R.id.bake_title);
        contentView = (TextView) view.findViewById(R.id.bake_text);
        knowButton = (TextView) view.findViewById(R.id.already_know);

        // The strings were already resolved in onCreate, so these calls only copy them into the
        // views.
        titleView.setText(titleString);
        contentView.setText(contentString);

        knowButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only already_know is registered, so any other id just logs.
        switch (v.getId()) {
            case R.id.already_know:
                dismiss();
                break;
            default:
                Logger.log("switch", "default");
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
        // By onResume the dialog window exists and is showing, so its layout can be adjusted here.
        // A null window leaves the default placement.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框位置
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With bottom gravity, y is the gap above the screen's bottom edge: here 4 dp converted to
        // pixels for the current density.
        params.y = DensityUtil.dpToPx(getActivity(), 4);
        // 设置窗口宽度
        params.width = AppUtil2.getDialogWidth(getActivity());
        // Writing the attributes back is what applies the new offset and width.
        window.setAttributes(params);
    }

}
