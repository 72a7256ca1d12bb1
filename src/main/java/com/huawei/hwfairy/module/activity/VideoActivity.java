/*
 * Plays a plan's step videos in order in a VideoView, with previous, next and pause controls, a
 * progress bar and a step label. The step list arrives as JSON in the start intent and is parsed
 * with Gson. Every move to a step, from a button or from completion, goes through
 * checkNetworkAndPlay. It loads directly on Wi-Fi or when PlanManager reports paused, asks first
 * on other networks, and only offers to exit with no network. onPrepared starts playback and the
 * progress loop, onInfo reopens navigation once frames render, and the last completion opens the
 * plan end page.
 */
package com.huawei.hwfairy.module.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.view.NetworkNoticeDialog;
import com.huawei.fairypunchclock.view.NoNetworkNoticeDialog;
import com.huawei.fairypunchclock.view.QuitPlanDialog;
import com.huawei.fairypunchclock.view.WrinkleInfoDialog;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.view.activity.PlanEndActivity;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    private VideoView videoView;
    private ImageView pauseButton;
    private ImageView preButton;
    private ImageView nextButton;
    /**
     * Replaced by the Gson result in onCreate; it stays the empty list only when no media extra
     * was given.
     */
    private List<SkinCarePlanStepDetail> steps = new ArrayList<>();
    /**
     * Index into steps of the current video. Only playPrevious, playNext and onCompletion change
     * it.
     */
    private int currentIndex;
    private TextView durationView;
    private TextView stepView;
    private ProgressBar progressBar;
    private ImageView loadingView;
    /**
     * Set once the last step completes; after that, system back and the title back button close
     * without the quit dialog.
     */
    private boolean playbackFinished;
    private String planString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        ActivityUtil.initStatusBar(this);
        String currentMedia = getIntent().getStringExtra("key_current_media");
        planString = getIntent().getStringExtra("key_plan_string");
        if (!TextUtils.isEmpty(currentMedia)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<SkinCarePlanStepDetail>
            // type, so Gson builds step objects instead of plain maps.
            steps = gson.fromJson(currentMedia,
                    new TypeToken<List<SkinCarePlanStepDetail>>() {
                    }.getType());
        }
        initViews();
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        // Sends the value-1 event for the first step. Each later step change sends value 2 for the
        // step being left and value 1 for the new one.
        BiTrackUtil.getInstance().uploadTrackData(570425601, 1, "", steps.get(0).getVideoUrl());
        checkNetworkAndPlay();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        TextView title = (TextView) findViewById(R.id.tv_include_title);
        title.setText("28天淡化细纹计划");
        ImageView back = (ImageView) findViewById(R.id.iv_include_back);
        back.setOnClickListener(this);
        ImageView wrinkle = (ImageView) findViewById(R.id.iv_detail);
        wrinkle.setOnClickListener(this);
        preButton = (ImageView) findViewById(R.id.iv_pre);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
        // Repeats until onInfo clears the animation when the first frame renders.
        anim.setRepeatCount(Integer.MAX_VALUE);
        loadingView.setAnimation(anim);
        durationView = (TextView) findViewById(R.id.tv_video_duration);
        stepView = (TextView) findViewById(R.id.tv_video_step);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void loadCurrentVideo() {
        if (steps != null && steps.size() > 0) {
            // setVideoPath starts preparing asynchronously, and onPrepared then begins playback.
            videoView.setVideoPath(steps.get(currentIndex).getVideoUrl());
        }
    }

    private void showNoNetworkDialog() {
        final NoNetworkNoticeDialog dialog = new NoNetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        // Not cancelable, so the dialog's cancel button is the only way out, and it closes the
        // activity.
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new NoNetworkNoticeDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                VideoActivity.this.finish();
            }
        });
    }

    private void showWeakNetworkDialog() {
        final NetworkNoticeDialog dialog = new NetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new NetworkNoticeDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                VideoActivity.this.finish();
            }

            @Override
            public void onSure() {
                dialog.dismiss();
                // Confirming accepts the current network and loads the current step.
                loadCurrentVideo();
            }
        });
    }

    public static void start(Context context, String currentMedia, String planString) {
        Intent starter = new Intent(context, VideoActivity.class);
        starter.putExtra("key_current_media", currentMedia);
        starter.putExtra("key_plan_string", planString);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre:
                playPrevious();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_pause:
                togglePlayPause();
                break;
            case R.id.iv_detail:
                showWrinkleInfo();
                break;
            case R.id.iv_include_back:
                // Same rule as onBackPressed: confirm first unless playback has finished.
                if (!playbackFinished) {
                    showQuitDialog();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void showWrinkleInfo() {
        String title = steps.get(currentIndex).getTitle();
        WrinkleInfoDialog infoDialog = WrinkleInfoDialog.newInstance(steps.get(currentIndex).getDescription(), title);
        infoDialog.show(getFragmentManager(), "WrinkleInfoDialogFragment");
    }

    private void playPrevious() {
        // Disabled at once, so repeated taps cannot jump several steps before the new video
        // renders; onInfo or onError enables it again. At index 0 nothing else happens.
        preButton.setEnabled(false);
        if (currentIndex != 0) {
            BiTrackUtil.getInstance().uploadTrackData(570425601, 2, "", steps.get(currentIndex).getVideoUrl());
            currentIndex--;
            BiTrackUtil.getInstance().uploadTrackData(570425601, 1, "", steps.get(currentIndex).getVideoUrl());
            checkNetworkAndPlay();
        }
    }


    private void playNext() {
        nextButton.setEnabled(false);
        // Same as playPrevious, but it advances, and the last index is the bound that does
        // nothing.
        if (currentIndex != steps.size() - 1) {
            BiTrackUtil.getInstance().uploadTrackData(570425601, 2, "", steps.get(currentIndex).getVideoUrl());
            currentIndex++;
            BiTrackUtil.getInstance().uploadTrackData(570425601, 1, "", steps.get(currentIndex).getVideoUrl());
            checkNetworkAndPlay();
        }

    }


    private void checkNetworkAndPlay() {
        if (!NetworkChecker.isNetworkAvailable(this)) {
            LogUtil.d("8989", "没有网络");
            showNoNetworkDialog();
        } else {
            LogUtil.d("8989", "有网络");
            // Loads without asking on Wi-Fi or when PlanManager reports paused. On any other
            // connected network the confirm dialog comes first.
            if (NetworkChecker.isWifiConnected(this) || PlanManager.getInstance().isPaused()) {
                loadCurrentVideo();
            } else {
                showWeakNetworkDialog();
            }
        }
    }


    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pauseButton.setImageResource(R.drawable.img_play);
        } else {
            videoView.start();
            pauseButton.setImageResource(R.drawable.img_pause);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("8989", "onPrepared: ");
        videoView.start();
        videoView.setOnInfoListener(this);
        updateDuration();
        updateStepText();
        pauseButton.setImageResource(R.drawable.img_pause);
        // progressUpdater reschedules itself every 200 ms until onDestroy removes it.
        handler.post(progressUpdater);
        // The maximum is the real duration in milliseconds, matching getCurrentPosition in
        // progressUpdater. The duration label uses the step's declared length instead.
        progressBar.setMax(videoView.getDuration());
    }

    private void updateDuration() {
        int videoLength = steps.get(currentIndex).getVideoLength();
        // Example: videoLength 125 gives 02 and 05, shown as 02:05. The fixed locale keeps the
        // digit format independent of the device language.
        String minute = String.format(Locale.CHINA, "%02d", videoLength / 60);
        String second = String.format(Locale.CHINA, "%02d", videoLength % 60);
        String text = minute + ":" + second;
        durationView.setText(text);
    }

    private void updateStepText() {
        // Example: index 1 of four steps shows 2/4, then a full-width space and the title.
        String text = (currentIndex + 1) + "/" + steps.size() + "　" + steps.get(currentIndex).getTitle();
        stepView.setText(text);
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("8989", "onError: ");
        Log.i("8989", "onError: what  " + what);
        Log.i("8989", "onError: extra  " + extra);
        // Returning true marks the error as handled, so onCompletion is not called. With a network
        // the same video is not retried, and prev and next work again; else the network check asks.
        if (NetworkChecker.isNetworkAvailable(this)
                && (NetworkChecker.isWifiConnected(this) || PlanManager.getInstance().isPaused())) {
            preButton.setEnabled(true);
            nextButton.setEnabled(true);
            return true;
        }
        checkNetworkAndPlay();
        return true;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("8989", "onCompletion: ");
        // Guards against a null list from Gson.
        if (steps == null) {
            return;
        }
        pauseButton.setImageResource(R.drawable.img_play);
        BiTrackUtil.getInstance().uploadTrackData(570425601, 2, "", steps.get(currentIndex).getVideoUrl());
        // After the last step: back now exits directly, and the plan end page opens after one
        // second.
        if (currentIndex >= steps.size() - 1) {
            playbackFinished = true;
            // Keeps onDestroy from sending the leave event when the activity closes by moving on
            // to the end page.
            navigatedToPlanEnd = true;
            BiTrackUtil.getInstance().trackEvent(603980033, 1);
            // A new Handler posts this runnable, so removeCallbacks in onDestroy does not cancel
            // it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlanEndActivity.start(VideoActivity.this, planString);
                    finish();
                }
            }, 1000);
        } else {
            // Auto-advance goes through the same network check as the next button.
            currentIndex++;
            BiTrackUtil.getInstance().uploadTrackData(570425601, 1, "", steps.get(currentIndex).getVideoUrl());
            checkNetworkAndPlay();
        }
    }


    /**
     * Dims previous at the first step and next at the last to 0.4 alpha. The buttons stay
     * clickable, but the index checks in playPrevious and playNext make a tap there do nothing.
     */
    private void updateNavButtons() {
        if (currentIndex == 0) {
            preButton.setAlpha(0.4f);
        } else {
            preButton.setAlpha(1.0f);
        }


        if (currentIndex == steps.size() - 1) {
            nextButton.setAlpha(0.4f);
        } else {
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("8989", "onInfo: ");
        // Render start means the first frame is on screen, so the placeholder background and
        // spinner are removed and navigation reopened only here, not in onPrepared.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            updateNavButtons();
            preButton.setEnabled(true);
            nextButton.setEnabled(true);
            videoView.setBackground(null);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        // Returns false, so the event is reported as not handled here.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!playbackFinished) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showQuitDialog() {
        final QuitPlanDialog dialog = new QuitPlanDialog();
        dialog.show(this.getFragmentManager(), "tag_quit_plan_dialog");
        dialog.setDialogClickListener(new QuitPlanDialog.QuitPlanListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                dialog.dismiss();
                VideoActivity.this.finish();
            }
        });
    }

    /**
     * Defaults to false, so any exit before the end page counts as leaving.
     */
    private boolean navigatedToPlanEnd = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the leave event only when the activity closes without reaching the plan end page.
        if (!navigatedToPlanEnd) {
            LogUtil.d("onDestroy  ", "视频结束");
            BiTrackUtil.getInstance().trackEvent(587202817, 1);
        }
        // Stops the progress loop, which would otherwise keep rescheduling on the main looper.
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Built during construction, before onCreate, so onPrepared and onDestroy always find it.
     */
    private Handler handler = new Handler();
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int progress = videoView.getCurrentPosition();
                progressBar.setProgress(progress);
            }
            // Reschedules even while paused, so the bar resumes without a new post.
            handler.postDelayed(progressUpdater, 200);
        }
    };
}
