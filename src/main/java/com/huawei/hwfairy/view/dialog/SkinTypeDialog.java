/*
 * Lets the user pick one of four skin types and one of two sensitivity levels from toggle-style
 * buttons in a bottom dialog. newInstance stores the current codes as arguments, onCreate reads
 * them back, and onActivityCreated highlights the matching buttons after sizing the window. Each
 * tap reports the chosen code to the listener at once and then updates the highlight. The confirm
 * button only calls onConfirm, so the caller must keep the values it received from the earlier
 * callbacks.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.List;

public class SkinTypeDialog extends DialogFragment implements View.OnClickListener {
    private static final String KEY_SKIN_TYPE = "skin_type";
    private static final String KEY_SKIN_SENSITIVITY = "skin_sensitivity";
    private SkinTypeListener listener;
    private TextView type1Button;
    private TextView type2Button;
    private TextView type3Button;
    private TextView type4Button;
    private TextView type5Button;
    private TextView type6Button;
    private TextView cancelButton;
    private TextView sureButton;
    private int skinType;
    private int skinSensitivity;
    /**
     * Holds only the four skin type buttons, so selectTypeView clears highlights among them alone;
     * onClick toggles the two sensitivity buttons against each other directly.
     */
    private List<TextView> typeViews = new ArrayList<>(10);

    public interface SkinTypeListener {
        void onTypeSelected(int type);

        void onSensitivitySelected(int sensitivityType);

        void onConfirm();
    }

    /**
     * Packing the codes into arguments keeps them available after the system recreates the
     * fragment through its no-argument constructor.
     */
    public static SkinTypeDialog newInstance(int type, int sensitivity) {
        SkinTypeDialog dialog = new SkinTypeDialog();

        Bundle args = new Bundle();
        args.putInt(KEY_SKIN_TYPE, type);
        args.putInt(KEY_SKIN_SENSITIVITY, sensitivity);

        dialog.setArguments(args);

        return dialog;
    }

    public void setOnSkinTypeListener(SkinTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both codes stay 0, which matches no case in onActivityCreated, so
        // nothing is preselected.
        if (getArguments() != null) {
            skinType = getArguments().getInt(KEY_SKIN_TYPE, 0);
            skinSensitivity = getArguments().getInt(KEY_SKIN_SENSITIVITY, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the layout itself, unattached; the dialog adds it
        // to its window later.
        View rootView = inflater.inflate(R.layout.dialog_skin_type, container, false);

        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View rootView) {
        type1Button = (TextView) rootView.findViewById(R.id.tv_type_01);
        type2Button = (TextView) rootView.findViewById(R.id.tv_type_02);
        type3Button = (TextView) rootView.findViewById(R.id.tv_type_03);
        type4Button = (TextView) rootView.findViewById(R.id.tv_type_04);
        type5Button = (TextView) rootView.findViewById(R.id.tv_type_05);
        type6Button = (TextView) rootView.findViewById(R.id.tv_type_06);

        cancelButton = (TextView) rootView.findViewById(R.id.tv_dialog_cancel);
        sureButton = (TextView) rootView.findViewById(R.id.tv_dialog_sure);

        type1Button.setOnClickListener(this);
        type2Button.setOnClickListener(this);
        type3Button.setOnClickListener(this);
        type4Button.setOnClickListener(this);
        type5Button.setOnClickListener(this);
        type6Button.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        typeViews.add(type1Button);
        typeViews.add(type2Button);
        typeViews.add(type3Button);
        typeViews.add(type4Button);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window is centred at the bottom, given the content width and lifted 4 dp; a
        // transparent background lets the layout's own shape show.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = AppUtil2.getContentWidth(getActivity());
            lp.y = DensityUtil.dpToPx(getActivity(), 4.0F);
            window.setAttributes(lp);
        }

        // Type codes do not follow button order: code 1 marks the third button, 2 the first, 3 the
        // second and 4 the fourth, mirroring the codes onClick sends. For example, newInstance(2,
        // 1) highlights type1Button and type5Button. Only the selected state and white text are
        // set here; the other buttons keep the layout's defaults.
        switch (skinType) {
            case 1:
                type3Button.setSelected(true);
                type3Button.setTextColor(Color.WHITE);
                break;
            case 2:
                type1Button.setSelected(true);
                type1Button.setTextColor(Color.WHITE);
                break;
            case 3:
                type2Button.setSelected(true);
                type2Button.setTextColor(Color.WHITE);
                break;
            case 4:
                type4Button.setSelected(true);
                type4Button.setTextColor(Color.WHITE);
                break;
            default:
                Logger.log("default", "default");
                break;
        }

        switch (skinSensitivity) {
            case 1:
                type5Button.setSelected(true);
                type5Button.setTextColor(Color.WHITE);
                break;
            case 2:
                type6Button.setSelected(true);
                type6Button.setTextColor(Color.WHITE);
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every button routes here and the view id picks the branch; the codes passed must stay
        // the inverse of the preselection mapping in onActivityCreated.
        switch (v.getId()) {
            case R.id.tv_type_01:
                selectTypeView(type1Button, 2);
                break;
            case R.id.tv_type_02:
                selectTypeView(type2Button, 3);
                break;
            case R.id.tv_type_03:
                selectTypeView(type3Button, 1);
                break;
            case R.id.tv_type_04:
                selectTypeView(type4Button, 4);
                break;
            case R.id.tv_type_05:
                // The listener hears the new level before the pair of buttons swaps highlight,
                // selected with white text versus unselected with the gray colour resource.
                notifySensitivitySelected(1);
                type5Button.setSelected(true);
                type5Button.setTextColor(Color.WHITE);
                type6Button.setSelected(false);
                type6Button.setTextColor(ContextCompat.getColor(getActivity(), R.color.emui_gray_9));
                break;
            case R.id.tv_type_06:
                notifySensitivitySelected(2);
                type6Button.setSelected(true);
                type6Button.setTextColor(Color.WHITE);
                type5Button.setSelected(false);
                type5Button.setTextColor(ContextCompat.getColor(getActivity(), R.color.emui_gray_9));
                break;
            case R.id.tv_dialog_cancel:
                // Cancel closes without any callback, so codes already reported through
                // onTypeSelected or onSensitivitySelected are not withdrawn.
                dismiss();
                break;
            case R.id.tv_dialog_sure:
                // With no listener set, the confirm tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }

    /**
     * Notifies first, then walks typeViews: the tapped view becomes selected and white, and every
     * other type view is deselected and turned gray. A view not in typeViews would get only the
     * notification and no highlight.
     */
    private void selectTypeView(TextView view, int type) {
        notifyTypeSelected(type);

        for (int i = 0; i < typeViews.size(); i++) {
            if (view == typeViews.get(i)) {
                view.setSelected(true);
                view.setTextColor(Color.WHITE);
            } else {
                typeViews.get(i).setSelected(false);
                typeViews.get(i).setTextColor(ContextCompat.getColor(getActivity(), R.color.emui_gray_9));
            }
        }

    }

    /**
     * Both notify helpers skip the call silently when no listener has been set.
     */
    private void notifyTypeSelected(int type) {
        if (listener != null) {
            listener.onTypeSelected(type);
        }
    }

    private void notifySensitivitySelected(int sensitivityType) {
        if (listener != null) {
            listener.onSensitivitySelected(sensitivityType);
        }
    }
}
