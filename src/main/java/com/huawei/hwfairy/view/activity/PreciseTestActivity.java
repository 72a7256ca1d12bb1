/*
 * Plays a muted, looping video packaged with the app under a title bar with a back button.
 * Playback starts in onCreate, restarts from the completion listener, and pauses and resumes with
 * the activity, with playPosition carrying the position across the pause.
 */
package com.huawei.hwfairy.view.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;

public class PreciseTestActivity extends BaseActivity {
    private VideoView videoView;
    /**
     * Position in milliseconds saved in onPause; 0 means there is nothing to restore.
     */
    private int playPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.hwfairy.R.layout.activity_precise_test);
        AppUtil2.applyDefaultStatusBarColor(this);

        ImageView backButton = findViewById(R.id.iv_include_back);
        TextView titleText = findViewById(R.id.tv_include_title);
        titleText.setText(getString(com.huawei.hwfairy.R.string.precise_activity));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = findViewById(R.id.course_video_01);
        // An android.resource URI built from this app's package name, so the clip is read from the
        // installed package.
        String uriPath = "android.resource://" + getPackageName() + "/2131689472";
        videoView.setVideoURI(Uri.parse(uriPath));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume 0 on both channels mutes the clip.
                mp.setVolume(0, 0);
                //播放视频时，第一帧加载时漏出缩略图效果
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Once the first video frame renders, the view's background is made
                        // transparent so the video shows through; until then the background is
                        // what the user sees.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                            return true;
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the clip loop indefinitely.
                videoView.start();
            }
        });
        videoView.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts first and then seeks; e.g. paused at 4200 ms, resume starts and seeks to
        // 4200, then resets the field to 0 so it is not reused.
        videoView.start();
        if (playPosition > 0) {
            videoView.seekTo(playPosition);
            playPosition = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playPosition = videoView.getCurrentPosition();
        // The player is paused. onResume starts it again and seeks back to the
        // saved position.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the player resources held by the VideoView.
            videoView.suspend();
        }
    }
}
