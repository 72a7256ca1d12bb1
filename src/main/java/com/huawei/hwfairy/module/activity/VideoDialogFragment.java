/*
 * Shows one plan step in a dialog at the bottom of the screen: its square preview video plays with
 * the step's title and description. newInstance stores the step as a Serializable argument and
 * onCreate reads it back. onCreateView inflates the layout and calls initMedia, which sets the
 * listeners and starts loading. onActivityCreated then places and sizes the window. The close
 * button dismisses it; the media callbacks start playback, clear the placeholder background on the
 * first frame and log completion.
 */
package com.huawei.hwfairy.module.activity;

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

import com.huawei.hwfairy.R;

public class VideoDialogFragment extends DialogFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    private VideoView videoView;
    private TextView titleView;
    private TextView detailView;
    private SkinCarePlanStepDetail stepDetail;

    public static VideoDialogFragment newInstance(SkinCarePlanStepDetail detail) {
        VideoDialogFragment fragment = new VideoDialogFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments are restored when the system re-creates the fragment, which a
        // constructor parameter would not be.
        bundle.putSerializable("KEY_ARG", detail);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments stepDetail stays null, and initMedia then sets no text and no
            // video.
            stepDetail = (SkinCarePlanStepDetail) getArguments().getSerializable("KEY_ARG");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_video, container, false);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        detailView = (TextView) view.findViewById(R.id.tv_detail);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        ivClose.setOnClickListener(this);
        // Called after every view is found, because initMedia writes to them.
        initMedia();
        return view;
    }

    private void initMedia() {
        if (stepDetail == null) {
            return;
        }
        Log.i("8989", "initMedia: " + stepDetail);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        // Loads the square preview URL, not the full video URL that VideoActivity plays.
        videoView.setVideoPath(stepDetail.getPreviewSquareVideoUrl());
        titleView.setText(stepDetail.getTitle());
        detailView.setText(stepDetail.getDescription());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the default showsDialog, the dialog already exists by this callback.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The animation style is written into the live attributes object, and setAttributes
            // below applies it along with the size.
            window.getAttributes().windowAnimations = R.style.dialogAnim;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
            // Full screen width and 160 pixels short of the screen height, in raw pixels; a
            // display 1920 pixels tall gets a dialog 1760 pixels tall.
            params.height = getResources().getDisplayMetrics().heightPixels - 160;
            window.setAttributes(params);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
        // As in VideoActivity, the info listener is attached only after preparation.
        videoView.setOnInfoListener(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so by MediaPlayer's contract onCompletion is
        // called afterwards.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("8989", "onCompletion: ");
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // Removes the layout's background so the rendered frames show through.
            videoView.setBackground(null);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

}
