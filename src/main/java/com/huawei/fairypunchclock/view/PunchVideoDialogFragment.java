/*
 * Shows a dialog, anchored to the bottom of the screen, that plays the preview video of one plan
 * step and shows the step's title and description. The step is passed to newInstance as a
 * serializable argument and read back in onCreate. onCreateView then applies it to the views
 * through initMedia, and onActivityCreated sizes and positions the dialog window. Playback starts
 * only after the VideoView reports that the media is prepared, and the close icon dismisses the
 * dialog.
 */
package com.huawei.fairypunchclock.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.PunchPlanStepDetail;

public class PunchVideoDialogFragment extends DialogFragment implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener {
    /**
     * Read from the arguments in onCreate. It stays null when no arguments were set, and in that
     * case initMedia leaves the video and text views as the layout defines them.
     */
    private PunchPlanStepDetail stepDetail;
    private VideoView videoView;
    private TextView titleView;
    private TextView detailView;

    /**
     * Stores the step under "KEY_ARG" so the fragment gets it back from its arguments even when
     * the system recreates it. putSerializable means the step type must be Serializable.
     */
    public static PunchVideoDialogFragment newInstance(PunchPlanStepDetail stepDetail) {
        PunchVideoDialogFragment fragment = new PunchVideoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ARG", stepDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stepDetail = (PunchPlanStepDetail) getArguments().getSerializable("KEY_ARG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.punch_dialog_fragment_video, container, false);
        ImageView ivClose = (ImageView) rootView.findViewById(R.id.punch_iv_close);
        titleView = (TextView) rootView.findViewById(R.id.punch_tv_title);
        detailView = (TextView) rootView.findViewById(R.id.punch_tv_detail);
        videoView = (VideoView) rootView.findViewById(R.id.punch_videoView);
        ivClose.setOnClickListener(this);
        // Must come after the lookups above, since initMedia writes to videoView, titleView and
        // detailView.
        initMedia();
        return rootView;
    }

    private void initMedia() {
        if (stepDetail == null) {
            return;
        }
        Log.i("8989", "initMedia: " + stepDetail);
        // The listeners are registered before setVideoPath, so onPrepared is in place when
        // preparation finishes and can start playback.
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoPath(stepDetail.getPreviewSquareVideoUrl());
        titleView.setText(stepDetail.getTitle());
        detailView.setText(stepDetail.getDescription());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, when the dialog and its window exist, so the window attributes
        // can be changed here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.getAttributes().windowAnimations = R.style.PunchDialogAnim;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full display width, and the display height minus 160 pixels. For example, a
            // 1080x2340 display gives a 1080x2180 dialog; bottom gravity leaves the 160-pixel
            // strip at the top.
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels - 160;
            window.setAttributes(params);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the media is ready. The info listener is added only now, so
        // rendering events are observed from this point on.
        videoView.start();
        videoView.setOnInfoListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("8989", "onCompletion: ");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // Once the first video frame is drawn, clearing the background lets the video show
            // instead of any background the layout set on the VideoView.
            videoView.setBackground(null);
        }
        // Returning false reports the info event as not handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.punch_iv_close) {
            dismiss();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as not handled, so VideoView goes on with its own
        // default error handling.
        return false;
    }
}
