/*
 * Plays a plan's step videos one after another in a VideoView, with the step list parsed from a
 * JSON intent extra. Every move to a step (the first one, next, previous, or auto-advance on
 * completion) goes through checkNetworkAndPlay, which loads the current step's URL, asks before
 * using mobile data, or offers only to close when there is no network. onPrepared starts playback
 * and a 200 ms progress loop, and onInfo, on the first rendered frame, re-enables the navigation
 * buttons that playNext and playPrevious disable. When the last video completes, the activity
 * reports the finish, sets result 100 for the caller and closes after one second; any other exit
 * makes onDestroy report event 587202817 instead.
 */
package com.huawei.fairypunchclock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.PunchPlanStepDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * punch class video activity
 *
 */
public class PunchClockVideoActivity extends FairyBaseActivity implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    private static final String logTag = "PunchClockVideoActivity";
    private VideoView videoView;
    private ImageView pauseButton;
    private ImageView loadingView;
    private ImageView nextButton;
    private ImageView prevButton;
    private String title;

    private TextView durationText;
    private TextView stepText;
    private ProgressBar progressBar;

    /**
     * step detail
     */
    private List<PunchPlanStepDetail> stepDetails = new ArrayList<>(10);
    /**
     * Index into stepDetails of the step being shown. It starts at 0, and playNext, playPrevious
     * and onCompletion each check the bounds before moving it, so it stays within 0..size-1.
     */
    private int currentIndex;
    /**
     * Used only as an argument to the completion report in onCompletion.
     */
    private int joinType;
    private String joinId;

    /**
     * Set only when the last step completes; onDestroy reads it to decide whether to send its own
     * report.
     */
    private boolean planFinished = false;
    /**
     * While false, back and the title back button open the quit dialog instead of closing
     * directly.
     */
    private boolean allStepsDone;
    /**
     * Created on the main thread with the activity, so both the progress loop and the delayed
     * finish run on the UI thread; onDestroy removes all of its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Reschedules itself every 200 ms whether or not the video is playing, so it keeps running
     * until onDestroy clears the handler. The position is in milliseconds, matching the max that
     * onPrepared sets from getDuration.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int current = videoView.getCurrentPosition();
                progressBar.setProgress(current);
            }
            handler.postDelayed(progressRunnable, 200);
        }
    };

    /**
     * msg must be a JSON array of step details. Request code 100 is used here; separately, the
     * caller's onActivityResult looks for result code 100, which onCompletion sets.
     */
    public static void start(Activity activity, String msg, int joinType, String joinId, String planTitle) {
        Intent paintIntent = new Intent(activity, PunchClockVideoActivity.class);
        paintIntent.putExtra("key_current_media", msg);
        paintIntent.putExtra("intent_join_type", joinType);
        paintIntent.putExtra("intent_join_id", joinId);
        paintIntent.putExtra("api_key_title", planTitle);
        activity.startActivityForResult(paintIntent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_clock_activity_video);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        CommonUtil2.applyStatusBarColor(this);
        // The extras are read before bindViews, because bindViews puts title into the title bar.
        String currentMedia = getIntent().getStringExtra("key_current_media");
        joinType = getIntent().getIntExtra("intent_join_type", 0);
        title = getIntent().getStringExtra("api_key_title");
        joinId = getIntent().getStringExtra("intent_join_id");
        // When the extra is missing or empty, stepDetails stays the initial empty list, so nothing
        // is reported or played below.
        if (!TextUtils.isEmpty(currentMedia)) {
            String escapedJson = StringEscapeUtils.escapeJson(currentMedia);
            String showContent = StringEscapeUtils.unescapeJson(escapedJson);
            stepDetails = new Gson().fromJson(showContent,
                new TypeToken<List<PunchPlanStepDetail>>() {
                }.getType());
        }
        // The listeners can only be attached after bindViews assigns videoView. The info listener
        // is attached later, in onPrepared.
        bindViews();
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);

        // Reports event type 1 for the first step's URL. Each later step change pairs a type 2 for
        // the step being left with a type 1 for the new step.
        if (stepDetails.size() > 0) {
            FairyManager.getInstance().reportEvent(570425601, 1, joinId,
                stepDetails.get(0).getVideoUrl());
            checkNetworkAndPlay();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindViews() {
        videoView = findViewById(R.id.punch_videoView);
        TextView tvCustomTitle = findViewById(R.id.api_custom_title);
        tvCustomTitle.setText(title);

        ImageView ivBack = findViewById(R.id.api_title_back);
        ivBack.setOnClickListener(this);
        ImageView ivDetailInfo = findViewById(R.id.punch_iv_detail);
        ivDetailInfo.setOnClickListener(this);
        prevButton = findViewById(R.id.punch_iv_pre);
        nextButton = findViewById(R.id.punch_iv_next);
        pauseButton = findViewById(R.id.punch_iv_pause);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        loadingView = findViewById(R.id.punch_iv_loading);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.punch_loading);
        // The repeat count keeps the spinner turning until onInfo clears the animation on the
        // first rendered frame.
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingView.setAnimation(rotateAnimation);

        durationText = findViewById(R.id.punch_tv_video_duration);
        stepText = findViewById(R.id.punch_tv_video_step);
        progressBar = findViewById(R.id.punch_progressBar);
    }

    /**
     * setVideoPath starts preparing asynchronously, and onPrepared or onError follows. The
     * null/empty guard makes this a no-op when there are no steps.
     */
    private void loadCurrentVideo() {
        if (stepDetails == null || stepDetails.size() <= 0) {
            return;
        }
        String videoUrl = stepDetails.get(currentIndex).getVideoUrl();
        videoView.setVideoPath(videoUrl);
    }

    /**
     * Not cancelable, and its only action closes the activity, so with no network the user can
     * only leave the screen.
     */
    private void showNoNetworkDialog() {
        final NoNetworkNoticeDialog dialog = new NoNetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new NoNetworkNoticeDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Confirming sets PlanManager's paused flag, which checkNetworkAndPlay and onError accept in
     * place of Wi-Fi, so later steps load without asking while the flag stays set. Cancelling
     * clears the flag and closes the screen.
     */
    private void showMobileDataDialog() {
        final NetworkNoticeDialog dialog = new NetworkNoticeDialog();
        dialog.show(getFragmentManager(), "network_notice_dialog");
        dialog.setCancelable(false);

        dialog.setDialogClickListener(new NetworkNoticeDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                PlanManager.getInstance().setPaused(false);
                finish();
            }

            @Override
            public void onSure() {
                dialog.dismiss();
                PlanManager.getInstance().setPaused(true);
                loadCurrentVideo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.punch_iv_pause) {
            togglePlayPause();
        } else if (id == R.id.punch_iv_next) {
            playNext();
        } else if (id == R.id.punch_iv_pre) {
            playPrevious();
        } else if (id == R.id.api_title_back) {
            // Same rule as onBackPressed: before the last step completes, leaving goes through the
            // quit dialog.
            if (!allStepsDone) {
                showQuitDialog();
            } else {
                finish();
            }
        } else if (id == R.id.punch_iv_detail) {
            showStepInfoDialog();
        } else {
            Log.i(logTag, "no view found when click!");
        }
    }

    private void showStepInfoDialog() {
        // This local title is the step's title and shadows the field that holds the plan title.
        String title = stepDetails.get(currentIndex).getTitle();
        String content = stepDetails.get(currentIndex).getDescription();
        WrinkleInfoDialog dialog = WrinkleInfoDialog.newInstance(content, title);
        dialog.show(getFragmentManager(), "WrinkleInfoDialogFragment");
    }

    private void playPrevious() {
        // 防止上一个视频缓冲造成快速点击
        prevButton.setEnabled(false);
        // Reports type 2 for the step being left and type 1 for the new one, then goes through the
        // network check before loading.
        if (currentIndex != 0) {
            FairyManager.getInstance().reportEvent(570425601, 2, joinId,
                stepDetails.get(currentIndex).getVideoUrl());
            currentIndex -= 1;
            String videoUrl = stepDetails.get(currentIndex).getVideoUrl();
            FairyManager.getInstance().reportEvent(570425601, 1, joinId, videoUrl);
            checkNetworkAndPlay();
        }
    }

    private void playNext() {
        // 防止下一个视频缓冲造成快速点击
        nextButton.setEnabled(false);
        // Moves only when there is a later step, so currentIndex never passes size-1.
        if (currentIndex != stepDetails.size() - 1) {
            FairyManager.getInstance().reportEvent(570425601, 2, joinId,
                stepDetails.get(currentIndex).getVideoUrl());
            currentIndex += 1;
            String videoUrl = stepDetails.get(currentIndex).getVideoUrl();
            FairyManager.getInstance().reportEvent(570425601, 1, joinId, videoUrl);
            checkNetworkAndPlay();
        }
    }

    /**
     * Decision order, for example: with no connectivity the no-network dialog shows; on Wi-Fi, or
     * on mobile data after an earlier confirm, the video loads at once; on mobile data without a
     * confirm, the mobile-data dialog shows and loading waits for its confirm.
     */
    private void checkNetworkAndPlay() {
        if (!NetworkChecker.isNetworkAvailable(getApplicationContext())) {
            Logger.debug(logTag, "没有网络");
            showNoNetworkDialog();
            return;
        }
        Logger.debug(logTag, "有网络");
        if (NetworkChecker.isWifiConnected(getApplicationContext())
            || PlanManager.getInstance().isPaused()) {
            loadCurrentVideo();
            return;
        }
        Logger.debug(logTag, "流量模式");
        showMobileDataDialog();
    }

    /**
     * The icon shows the action the next tap will perform: play while paused, pause while playing.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pauseButton.setImageResource(R.mipmap.punch_img_play);
        } else {
            videoView.start();
            pauseButton.setImageResource(R.mipmap.punch_img_pause);
        }
    }

    /**
     * Runs for each step that finishes preparing, including steps reached by auto-advance.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i(logTag, "onPrepared: ");
        videoView.start();
        videoView.setOnInfoListener(this);
        updateDurationText();
        updateStepText();

        pauseButton.setImageResource(R.mipmap.punch_img_pause);
        handler.post(progressRunnable);
        // The bar's max is the real media duration in milliseconds, while the duration label uses
        // the step's videoLength from the JSON.
        progressBar.setMax(videoView.getDuration());
    }

    /**
     * videoLength is split by 60 into minutes and seconds. For example, 125 becomes 2 and 5 and is
     * shown as "02:05". Locale.ENGLISH keeps the digits ASCII, and more than 99 minutes prints
     * three or more digits.
     */
    private void updateDurationText() {
        int length = stepDetails.get(currentIndex).getVideoLength();
        int min = length / 60;
        int sec = length % 60;

        String minText = String.format(Locale.ENGLISH, "%02d", min);
        String secText = String.format(Locale.ENGLISH, "%02d", sec);

        String text = minText + ":" + secText;
        durationText.setText(text);
    }

    private void updateStepText() {
        StringBuilder sb = new StringBuilder();
        sb.append(currentIndex + 1)
            .append("/")
            .append(stepDetails.size())
            .append("\u3000")
            .append(stepDetails.get(currentIndex).getTitle());
        stepText.setText(sb.toString());
    }

    /**
     * Returning true marks the error as handled, so VideoView neither shows its own error dialog
     * nor calls onCompletion. With connectivity and Wi-Fi (or a prior mobile-data confirm), it
     * only re-enables the buttons and does not retry. Otherwise it re-runs the network check,
     * which shows the matching dialog or reloads the step.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.i(logTag, "onError: ");
        Log.i(logTag, "onError: what  " + what);
        Log.i(logTag, "onError: extra  " + extra);
        if (NetworkChecker.isNetworkAvailable(getApplicationContext())
            && (NetworkChecker.isWifiConnected(getApplicationContext())
            || PlanManager.getInstance().isPaused())) {
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);
            return true;
        }
        checkNetworkAndPlay();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i(logTag, "onCompletion: ");
        // Reports type 2 for the finished step before deciding whether to advance.
        if (stepDetails == null) {
            return;
        }
        pauseButton.setImageResource(R.mipmap.punch_img_play);
        FairyManager.getInstance().reportEvent(570425601, 2, joinId,
            stepDetails.get(currentIndex).getVideoUrl());
        // Advances on its own. After the last step, allStepsDone lets back and the title back
        // button close without the quit dialog.
        if (currentIndex < stepDetails.size() - 1) {
            currentIndex += 1;
            String videoUrl = stepDetails.get(currentIndex).getVideoUrl();
            FairyManager.getInstance().reportEvent(570425601, 1, joinId, videoUrl);
            checkNetworkAndPlay();
        } else {
            allStepsDone = true;
            // planFinished is set so onDestroy skips the early-exit event. Completion is
            // reported, result 100 is set, and the screen closes after one second.
            planFinished = true;
            Logger.debug(logTag, "planFinish");
            FairyManager.getInstance().reportEvent(
                603980033, joinType, joinId, "");
            setResult(100);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Only dims the end buttons to alpha 0.4; the bound checks in playNext and playPrevious are
     * what stop the index from moving.
     */
    private void updateNavButtons() {
        if (currentIndex == 0) {
            prevButton.setAlpha(0.4F);
        } else {
            prevButton.setAlpha(1.0F);
        }
        if (currentIndex == stepDetails.size() - 1) {
            nextButton.setAlpha(0.4F);
        } else {
            nextButton.setAlpha(1.0F);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.i(logTag, "onInfo: ");
        // On the first rendered frame, the dim state of the buttons is refreshed, taps are allowed
        // again, and the background and loading spinner are removed so the video shows. Returning
        // false leaves the event unconsumed.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            updateNavButtons();
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);
            videoView.setBackground(null);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!allStepsDone) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirming closes the screen with planFinished still false, so onDestroy sends its report.
     */
    private void showQuitDialog() {
        final QuitPlanDialog dialog = new QuitPlanDialog();
        dialog.show(getFragmentManager(), "tag_quit_plan_dialog");
        dialog.setDialogClickListener(new QuitPlanDialog.QuitPlanListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (!planFinished) {
            Logger.debug("onDestroy  ", "视频结束");
            FairyManager.getInstance().reportEvent(587202817, 1, joinId, "");
        }
        // Stops the self-rescheduling progress loop and any pending one-second finish, so neither
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
