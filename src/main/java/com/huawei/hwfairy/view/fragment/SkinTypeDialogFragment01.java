/*
 * Shows a skin-type picker anchored to the bottom of the screen, with a questionnaire entry and
 * four skin-type options. Every option sends its click to the fragment's onClick, which passes one
 * string to SkinTypeClickListener.onSavedOrModified. The questionnaire entry sends the literal
 * "questionnaire" and the other options send the localized skin-type name from string resources.
 * Choosing the questionnaire also records a BI tracking event. The listener has to be set through
 * setOnDialogClickListener, because onAttach only keeps the context.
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

public class SkinTypeDialogFragment01 extends DialogFragment implements View.OnClickListener{

    private SkinTypeClickListener listener;
    private View rootView;
    private Context context;
    private TextView questionnaireView;
    private TextView drySkinView;
    private TextView oilySkinView;
    private TextView hybridSkinView;
    private TextView midSkinView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_skin_type_01,container);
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
        // Each view ID maps to one option in onClick; an ID added to the layout also needs a case
        // there.
        questionnaireView = (TextView)rootView.findViewById(R.id.skin_questionnaire);
        drySkinView = (TextView)rootView.findViewById(R.id.dry_skin);
        oilySkinView = (TextView)rootView.findViewById(R.id.oily_skin);
        hybridSkinView = (TextView)rootView.findViewById(R.id.hybrid_skin);
        midSkinView = (TextView)rootView.findViewById(R.id.mid_skin);

        questionnaireView.setOnClickListener(this);
        drySkinView.setOnClickListener(this);
        oilySkinView.setOnClickListener(this);
        hybridSkinView.setOnClickListener(this);
        midSkinView.setOnClickListener(this);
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
        // The listener gets display text rather than a code, so a receiver that compares values
        // must load the same string resources. The questionnaire entry is told apart by a fixed
        // literal that does not change with the language.
        switch (v.getId()){
            case R.id.skin_questionnaire :
                listener.onSavedOrModified("questionnaire");
                // Only the questionnaire entry is tracked; skin-type picks send no tracking event.
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_QUESTIONNAIRE_CLICK,1);
                break;
            case R.id.dry_skin :
                listener.onSavedOrModified(getResources().getString(R.string.skin_type_dry));
                break;
            case R.id.oily_skin :
                listener.onSavedOrModified(getResources().getString(R.string.skin_type_oily));
                break;
            case R.id.hybrid_skin :
                listener.onSavedOrModified(getResources().getString(R.string.skin_type_mixing));
                break;
            case R.id.mid_skin :
                listener.onSavedOrModified(getResources().getString(R.string.skin_type_mid));
                break;
            default:
                Logger.info("default","default");
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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

    /**
     * Implemented by the host; receives either "questionnaire" or a localized skin-type name.
     */
    public interface SkinTypeClickListener{

        void onSavedOrModified(String typeText);
    }
}
