/*
 * A dialog showing one front skin test report. newInstance stores the FrontReportBean in the
 * arguments under KEY_REPORT, onCreateView reads it back and fills the title, time, score, level
 * and the four advice texts joined by line breaks, and clicks on the norm and rear buttons go to
 * the ReportListener given by setListener. The arguments are kept by the framework when the
 * fragment is recreated, but the listener is a plain field and is not.
 */
package com.huawei.hwfairy.module.front;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwfairy.R;

/**
 * Shows the front skin test report of one FrontReportBean. The listener hears the switch to the
 * rear camera test and the request for the norm explanation.
 */
public class FrontReportFragment extends DialogFragment implements View.OnClickListener {
    private static final String KEY_REPORT = "key_front_report";

    private ReportListener listener;

    /**
     * Use this rather than the constructor: onCreateView reads the bean from the arguments and
     * would fail with none set.
     */
    public static FrontReportFragment newInstance(FrontReportBean bean) {
        FrontReportFragment fragment = new FrontReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_REPORT, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_front_report, container, false);
        FrontReportBean bean = (FrontReportBean) getArguments().getSerializable(KEY_REPORT);
        ((TextView) view.findViewById(R.id.front_report_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.front_report_time)).setText(bean.getTime());
        ((TextView) view.findViewById(R.id.front_report_score)).setText(String.valueOf(bean.getSkinValue()));
        ((TextView) view.findViewById(R.id.front_report_level)).setText(bean.getSkinLevel());
        ((TextView) view.findViewById(R.id.front_report_advice)).setText(bean.getTextureAdvice() + "\n"
                + bean.getEnergyAdvice() + "\n" + bean.getCleanAdvice() + "\n" + bean.getToleranceAdvice());
        // Both buttons share this fragment as click handler; onClick tells them apart by view id.
        view.findViewById(R.id.front_report_norm).setOnClickListener(this);
        view.findViewById(R.id.front_report_rear).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener, whether never set or lost when the fragment was recreated, clicks are
        // ignored and the rear button does not close the dialog.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.front_report_norm) {
            listener.onShowNorm();
        } else {
            // Any click that is not on the norm button counts as the rear switch; only this choice
            // dismisses, so the report stays open after asking for the norm explanation.
            listener.onSwitchRear();
            dismiss();
        }
    }

    public interface ReportListener {
        void onSwitchRear();

        void onShowNorm();
    }
}
