/*
 * Shows a muted course video that loops, and handles the back and start-test buttons. initVideo
 * wires the video listeners and buttons. onPause saves the playback position into resumePosition
 * before stopping the player, and onResume restarts and seeks to that saved position. The
 * start-test button records that the course was read, then reads the launching intent's "type"
 * extra to choose between opening CameraActivity and just closing.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * Plays the looping, muted test course video and lets the user start the test.
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CourseActivity";
    private VideoView videoView;
    /**
     * Milliseconds saved by onPause; 0 means nothing to restore, so a pause at the very start is
     * not restored.
     */
    private int resumePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        AppUtil2.applyDefaultStatusBarColor(this);
        initVideo();
    }

    private void initVideo() {
        ImageView backImageView = findViewById(R.id.iv_include_back);
        Button btStartTest = findViewById(R.id.start_test);
        TextView titleTextView = findViewById(R.id.tv_include_title);
        titleTextView.setText(getString(R.string.course_activity));

        videoView = findViewById(R.id.course_video_01);
        // Builds an android.resource URI from the package name and the raw resource id.
        String id_01 = "android.resource://" + getPackageName() + "/" + R.raw.course_video_01;
        videoView.setVideoURI(Uri.parse(id_01));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // A volume of 0 on both the left and right channels mutes the playback.
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            //clear the background once the first frame is rendered
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Starting again on completion is what makes the video loop.
                videoView.start();
            }
        });
        videoView.start();
        backImageView.setOnClickListener(this);
        btStartTest.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume: start");
        // On the first resume the value is 0, so playback relies on the start already made in
        // initVideo.
        if (resumePosition > 0) {
            videoView.start();
            // Playback is restarted before seeking, because onPause stopped it.
            videoView.seekTo(resumePosition);
            resumePosition = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause: start");
        // The position is read before stopPlayback, because the player is stopped after that call.
        resumePosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.start_test:
                // The flag is written before the intent checks, so it is stored even when the
                // method returns early.
                PreferenceHelper.getInstance().putBoolean(this, "had_read_test_course", true);
                Intent intent = getIntent();
                if (intent == null) {
                    return;
                }
                // A missing extra gives 0, which matches neither branch, so the screen stays open;
                // 2 opens the camera and 1 just closes.
                int type = intent.getIntExtra("type", 0);
                if (type == 2) {
                    // When the device is not supported and a call is active, the tap does nothing
                    // beyond saving the flag.
                    if (!CommonUtil2.isSupportedDevice() && CommonUtil2.isInCall(this)) {
                        return;
                    }
                    startActivity(new Intent(this, CameraActivity.class));
                    finish();
                } else if (type == 1) {
                    finish();
                }
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy: ");
        if (videoView != null) {
            // Frees the video resources when the activity is destroyed.
            videoView.suspend();
        }
    }

}
