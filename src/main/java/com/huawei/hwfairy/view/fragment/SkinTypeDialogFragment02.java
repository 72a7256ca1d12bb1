/*
 * Shows a second skin-type picker with a questionnaire entry and two options, sensitive and
 * tolerant. Taps go to onClick, which passes either the literal "questionnaire" or the localized
 * type name from string resources to SkinTypeClickListener.onSavedOrModified02. It also logs a BI
 * event for the questionnaire entry. The listener has to be set through setOnDialogClickListener;
 * onAttach does not take it from the host.
 */
package com.huawei.hwfairy.view.fragment;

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

import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;

public class SkinTypeDialogFragment02 extends DialogFragment implements View.OnClickListener {

    private SkinTypeClickListener listener;
    private View rootView;
    private Context context;
    private TextView questionnaireView;
    private TextView sensitiveSkinView;
    private TextView tolerantSkinView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_skin_type_02, container);
        // requestWindowFeature must come before the dialog's content is set, which happens after
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show as the dialog
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
        return rootView;
    }

    private void initViews() {
        questionnaireView = (TextView) rootView.findViewById(R.id.skin_questionnaire);
        sensitiveSkinView = (TextView) rootView.findViewById(R.id.sensitive_skin);
        tolerantSkinView = (TextView) rootView.findViewById(R.id.tolerant_skin);

        questionnaireView.setOnClickListener(this);
        sensitiveSkinView.setOnClickListener(this);
        tolerantSkinView.setOnClickListener(this);
    }

    public void setOnDialogClickListener(SkinTypeClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener is not restored when the dialog is recreated, so it may be null here.
        if (listener == null) {
            return;
        }
        // Each view ID maps to one option; a new option in the layout also needs a case here.
        switch (v.getId()){
            case R.id.skin_questionnaire:
                listener.onSavedOrModified02("questionnaire");
                // Only the questionnaire entry is tracked; sensitive and tolerant picks send no
                // tracking event.
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_QUESTIONNAIRE_CLICK,1);
                break;
            case R.id.sensitive_skin:
                listener.onSavedOrModified02(getResources().getString(R.string.skin_type_sensitive));
                break;
            case R.id.tolerant_skin:
                listener.onSavedOrModified02(getResources().getString(R.string.skin_type_tolerant));
                break;
            default:
                Logger.info("default","default");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With BOTTOM gravity, lp.y lifts the dialog 4 dp above the bottom edge.
        lp.y = DensityUtil.dpToPx(getActivity(),4.0F);

        //设置dialog宽度
        lp.width= AppUtil2.getContentWidth(getActivity());
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * This interface is nested in this class and its method name ends in 02, so one host class can
     * implement both pickers' listeners without a name clash.
     */
    public interface SkinTypeClickListener{

        void onSavedOrModified02(String typeText);
    }
}
