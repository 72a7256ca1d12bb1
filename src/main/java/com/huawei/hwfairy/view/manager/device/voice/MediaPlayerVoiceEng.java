/*
 * Plays voice prompts through a single MediaPlayer, either one file given as a String path or a
 * List of ids that are joined into one cached MP3. A background load thread copies the
 * id-to-resource map and sets isFinishedLoad, which playVoice checks before it plays lists. List
 * playback hops threads: playVoice posts to the main-thread handler, or calls direct, then the
 * worker HandlerThread takes audio focus and merges the raw resources, then playSound runs back on
 * the main handler. Focus is released when playback completes or fails, and the registered
 * completion listener is called at the end of play or when the engine is not valid.
 */
package com.huawei.hwfairy.view.manager.device.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.manager.device.voice.constructor.IVoiceEngine;
import com.huawei.hwfairy.view.manager.device.voice.model.DataRequestModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/******************************************************************
 Class description: 使用的是MediaPlayer 方式进行播放语音
 ******************************************************************/
public class MediaPlayerVoiceEng implements IVoiceEngine {
    private static final String HANDLER_THREAD_NAME = "SoundVoiceHandlerThread";

    /**
     * 语音资源尚未加载完成时，延时播放的时间
     */
    private static final long DELAY_TIME_OF_PLAY_VOICE_FOR_LOAD_FINISH = 1 * 1000;

    //停止当前播放的延时
    private static final long DELAY_TIME_OF_PLAY_VOICE_FOR_STOP_CURRENT = 0;

    //开启的加载unit RS 数据的 线程名称
    private static final String LOAD_STREAM_THREAD_NAME = "LoadStreamThread";

    /**
     * Runs once from initMediaPlayer; nothing joins it, so callers learn it is done only through
     * isFinishedLoad.
     */
    private Thread mLoadDataThread;
    private MediaPlayer mMediaPlayer;
    /**
     * Volatile write after all puts, so a thread that reads true also sees every entry the load
     * thread put into mHashMap.
     */
    private volatile boolean isFinishedLoad = false;
    /**
     * Maps a caller's voice id to a raw resource id; filled only on the load thread and read by
     * mergeSoundFile on the worker thread.
     */
    private HashMap<Integer, Integer> mHashMap = new HashMap<>();

    private static final String TAG = "MediaPlayerVoiceEng";

    //外部存储根路径及zip文件存放路径
    private static final String SD_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Built once when the class loads; used only by getZipPhotosPath when external storage is
     * mounted.
     */
    private static final String ZIP_PATH = SD_FILE_PATH + File.separator + "huawei";

    //在整个声音工作线程
    private HandlerThread mHandlerThread = null;

    //声音工作线程的handler
    private Handler mHandlerOfThread = null;

    //主线程handler
    private Handler mHandlerOfMain = new Handler();

    //当前播放的播放完成监听。
    private MediaPlayer.OnCompletionListener mCompletionListener = null;

    //上下文
    private Context mContext;

    //音频管理器
    private static AudioManager mAudioManager;

    //发声前是否出现电话接听标识。
    private boolean phoningFlag = false;

    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus,
     * because the audio manager matches the abandon call to the request by this listener.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.i(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.i(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
                    stopCurrentSpeak();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtil.i(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.i(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                default:
            }
        }
    };

    /**
     * 构造声音引擎，传入需要加载的语音资源
     */
    public MediaPlayerVoiceEng(Context context, final Map<Integer, Integer> voiceResource) {
        LogUtil.i(TAG, "MediaPlayerVoiceEng", " START");
        // Must be set before initMediaPlayer, which reads it to get the audio service.
        mContext = context;
        //获取音频管理器并加载语音资源
        initMediaPlayer(voiceResource);
        startHandlerThread();
    }

    /**
     * 语音引擎生命周期功能
     *
     */
    @Override
    public void pauseVoice() {
        if (null != mMediaPlayer) {
            try {
                // Rewinding after pause means reStartVoice plays the clip again from its start,
                // not from where it was paused.
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(0);
            } catch (Exception e) {
                LogUtil.i(TAG, "pauseVoice Exception E = " + e.getMessage());
            }

        }
    }

    @Override
    public void reStartVoice() {
        if (null != mMediaPlayer) {
            try {
                // The player starts again from the position left by pauseVoice.
                mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void stopVoice() {
        if (null != mMediaPlayer) {
            try {
                // MediaPlayer.stop throws IllegalStateException when the player is idle or
                // released, for example after the completion handler in playSound has set it to
                // null and a new one was only reset.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, "IllegalStateException during onDestroy");
            }
        }
        // Also drops merge tasks still queued on the worker thread, so a list requested before
        // stop does not start afterwards.
        stopOtherVoice();
        if (null != mAudioManager) {
            abandonMusicFocus();
        }
    }

    @Override
    public void playVoice(Object content, boolean stopCurrentVoice) {
        LogUtil.i(TAG, " playVoice() ");

        // Content must be a List of ids or a String path; anything else returns without calling
        // the completion listener.
        boolean speakTextsFlag = (content instanceof List); // 是否为语音资源列表

        if (!speakTextsFlag && !(content instanceof String)) {
            LogUtil.e(TAG, "music", " playVoice() content is not List<Integer>!");
            return;
        }

        // An invalid engine still reports completion through voiceNotValid, so callers waiting for
        // the end of a prompt are not left hanging.
        if (!isEngineValid()) {
            voiceNotValid();
            return;
        }

        //需要先停止其他的声音
        stopOtherVoice();

        // Lists need the id map, so they are retried after one second; the private playVoice
        // checks the flag again and drops the list if loading is still not done.
        if (!isFinishedLoad) {
            //如果还没有加载完成
            LogUtil.i(TAG, "music", " onPlaySpeak() isFinishedLoad is false!");
            if (speakTextsFlag) {
                @SuppressWarnings("unchecked")
                List<Integer> speakTexts = (List<Integer>) content;
                //延时一段时间再播放语音
                delayPlayVoice(speakTexts, DELAY_TIME_OF_PLAY_VOICE_FOR_LOAD_FINISH);
            } else {
                //按路径播放的语音
                String fileForRaw = ((String) content);
                // A String path does not use the id map, so it plays at once even while loading.
                playSound(fileForRaw);
            }
        } else {
            if (stopCurrentVoice) {
                //在播放语音前需要先停止当前播放
                if (speakTextsFlag) {
                    @SuppressWarnings("unchecked")
                    List<Integer> speakTexts = (List<Integer>) content;
                    // A zero delay still goes through the main handler, so the list starts only
                    // after the current main-thread work returns.
                    delayPlayVoice(speakTexts, DELAY_TIME_OF_PLAY_VOICE_FOR_STOP_CURRENT);
                } else {
                    String fileForRaw = ((String) content);
                    playSound(fileForRaw);
                }

            } else {
                //不需要暂停当前播放
                if (speakTextsFlag) {
                    @SuppressWarnings("unchecked")
                    List<Integer> speakTexts = (List<Integer>) content;
                    // Calls the private overload directly, which posts the merge to the worker
                    // thread without a main-thread hop.
                    playVoice(speakTexts);
                } else {
                    String fileForRaw = ((String) content);
                    playSound(fileForRaw);
                }
            }
        }
    }

    /**
     * 语音引擎无效
     */
    private void voiceNotValid() {
        LogUtil.e(TAG, "music", " onPlaySpeak() engine is not valid!");
        //虽然当前语音未播放，但是以播放完成的形式通知出去
        if (mCompletionListener != null) {
            // During a call the listener gets null instead of the player, so it can tell a
            // call-blocked prompt apart from a normal end.
            if (phoningFlag) {
                mCompletionListener.onCompletion(null);
            } else {
                mCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    /**
     * 销毁声音引擎
     */
    @Override
    public void destroy() {
        // Stops playback and releases focus first, then quits the worker looper; after this,
        // postRunnableToHandlerThread only logs and drops tasks.
        stopVoice();
        stopHandlerThread();
        LogUtil.i(TAG, "destroy()");
    }

    @Override
    public boolean isPlaying() {
        return null != mMediaPlayer && mMediaPlayer.isPlaying();
    }

    /**
     * 在播放器模块的初始化，将所需播放的语音载入到线程中
     * @param voiceResource 语音资源 key=标识 ， int = 文件标识
     */
    private void initMediaPlayer(final Map<Integer, Integer> voiceResource) {
        // With no resources, no load thread starts and isFinishedLoad stays false, so every list
        // is dropped; mAudioManager may also stay null, since it is only set below.
        if (null == voiceResource || voiceResource.size() == 0) {
            LogUtil.e(TAG, "music", " initSoundPool() voiceResource is null!");
            return;
        }
        //获取音频管理器
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        //用一个线程建立语音资源的键值表
        mLoadDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //遍历需要加载的资源，进行键值表的创建
                for (Map.Entry<Integer, Integer> integerEntry : voiceResource.entrySet()) {
                    mHashMap.put(integerEntry.getKey(), integerEntry.getValue());
                }
                //加载完成，需要将变量置上
                isFinishedLoad = true;
            }
        }, LOAD_STREAM_THREAD_NAME);
        mLoadDataThread.start();
    }

    /**
     * 延时播放语音
     * @param speakTexts   需要播放的语音资源标识
     * @param delaytime    延时时间
     */
    private void delayPlayVoice(final List<Integer> speakTexts, long delaytime) {
        // Runs on the looper of the thread that built the engine, since mHandlerOfMain was created
        // there with no explicit looper.
        mHandlerOfMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVoice(speakTexts);
            }
        }, delaytime);
    }

    /**
     * 播放语音
     *
     * @param speakTexts 需要播放的语音资源标识
     */
    private void playVoice(final List<Integer> speakTexts) {
        // The flag is checked again here because a delayed call can arrive before loading ends.
        if (!isFinishedLoad) {
            LogUtil.e(TAG, "playVoice() isFinishedLoad is false!");
        } else {
            postRunnableToHandlerThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "MyThread run() enter : ", hashCode());
                    // Focus is requested on the worker thread; each path below either hands focus
                    // to playSound or abandons it.
                    int result = requestMusicFocus();
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        LogUtil.e(TAG, "MyThread run() request is AudioManager.AUDIOFOCUS_REQUEST_FAILED");
                        return;
                    }
                    LogUtil.i(TAG, "MyThread run() speakTexts : ", speakTexts);
                    final List<Integer> CachePlayList = speakTexts;
                    // The cache file is named from all ids, so ids [7, 3] give
                    // "…/Sound/7_3sound.mp3". Because mergeSoundFile keeps an existing file, a
                    // later list with the same ids plays that same cached file. An empty list
                    // gives "…/Sound/sound.mp3".
                    final String sdpath = mContext.getExternalFilesDir("Sound") + File.separator + TextUtils.join("_", CachePlayList) + "sound.mp3";
                    try {
                        // An IOException abandons focus and skips playback; errors while copying
                        // are handled inside mergeSoundFile.
                        mergeSoundFile(CachePlayList, sdpath);
                    } catch (IOException e) {
                        LogUtil.e(TAG, "PorcessFused()", e.getMessage());
                        abandonMusicFocus();
                        return;
                    }


                    // mergeSoundFile deletes a partly written file on a copy error, so a missing
                    // file here means the merge failed.
                    if (new File(sdpath).exists()) {
                        // MediaPlayer work is sent back to the main handler so every playSound
                        // call runs on the same thread.
                        mHandlerOfMain.post(new Runnable() {
                            @Override
                            public void run() {
                                playSound(sdpath); //播放合成后的MP3语音文件
                            }
                        });
                        LogUtil.d(TAG, "MyThread run() end : ", hashCode());
                    } else {
                        abandonMusicFocus();
                    }
                }
            });
        }
    }

    /**
     * 移除工作线程中尚未执行的语音任务
     */
    private void stopOtherVoice() {
        // A null token removes every queued runnable and message, but a task already running on
        // the worker finishes.
        if (null != mHandlerOfThread) {
            mHandlerOfThread.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 引擎是否有效
     * @return 是否有效
     */
    private boolean isEngineValid() {
        // Checks run in order; phoningFlag changes only in the call branch or on success, so when
        // voice is off or the manager is null it keeps its last value.
        if (!CommonUtil2.isVoiceEnabled()) {
            LogUtil.e(TAG, "music", " onPlaySpeak UIManager.getVoiceEnable() is false!");
        } else if (mAudioManager == null) {
            LogUtil.e(TAG, "music", " onPlaySpeak mAudioManager is null!");
        } else if (CommonUtil2.isInCall(mContext)) {
            LogUtil.e(TAG, "music", " onPlaySpeak is Phoning !");
            phoningFlag = true;
        } else {
            phoningFlag = false;
            return true;
        }
        return false;
    }

    /************************************************************
     方法注释: 申请和放弃音频焦点
     ***********************************************************/
    private int requestMusicFocus() {
        // From KitKat on, the request asks for transient focus that lets other apps duck; older
        // versions ask for plain transient focus.
        return mAudioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private int abandonMusicFocus() {
        return mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    private void stopCurrentSpeak() {
        mHandlerOfMain.post(new Runnable() {
            @Override
            public void run() {
                //TODO 停止当前播放
            }
        });
    }

    /**
     * 开启声音的工作线程
     */
    private void startHandlerThread() {
        LogUtil.i(TAG, "startHandlerThread() enter");
        // Guards against a second start creating another thread and handler.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
            mHandlerThread.start();
            mHandlerOfThread = new SoundHandler(mHandlerThread.getLooper(), this);
        }
    }

    /**
     * 关闭声音的工作线程
     */
    private void stopHandlerThread() {
        LogUtil.i(TAG, "stopHandlerThread() enter");
        // The handler is cleared before the thread quits, so new posts are dropped rather than
        // sent to a dead looper.
        if (mHandlerOfThread != null) {
            mHandlerOfThread.removeCallbacksAndMessages(null);
            mHandlerOfThread = null;
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * 将播放合并语音的Runnable投递到工作线程
     *
     * @param runnable Runnable
     */
    private void postRunnableToHandlerThread(Runnable runnable) {
        // Null after stopHandlerThread or destroy; the task is then logged and dropped.
        if (mHandlerOfThread != null) {
            mHandlerOfThread.post(runnable);
        } else {
            LogUtil.i(TAG, "postRunnableToHandlerThread() mHandler is null");
        }
    }

    /**
     * 工作线程的Handler
     */
    private static class SoundHandler extends Handler {
        /**
         * A weak reference keeps the worker handler from holding the engine alive.
         */
        private WeakReference<MediaPlayerVoiceEng> mWeakReference;

        public SoundHandler(Looper looper, MediaPlayerVoiceEng engine) {
            super(looper);
            mWeakReference = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i(TAG, "SoundHandler()  handleMessage");

            // Runnables sent with post run as message callbacks and never reach handleMessage, so
            // the merge tasks do not pass through here.
            DataRequestModel request = (DataRequestModel) msg.obj;
            final MediaPlayerVoiceEng engine = mWeakReference.get();

            if (null == engine) {
                LogUtil.i(TAG, "SoundHandler()  voiceEngine is null");
                return;
            }
            LogUtil.i(TAG, "handleMessage() request :", request);

            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    /**
     * 播放 sdPath 的语音
     * @param sdPath 需要播放的语音
     */
    private void playSound(String sdPath) {
        // A single player is reused; it is null at first and again after each completion or error.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.reset();
        try {
            // A path containing "assert" is read from the app assets after every "assert" is
            // removed, so "assertvoice/a.mp3" opens asset "voice/a.mp3".
            if (sdPath.contains("assert")) {
                String filePath = sdPath.replace("assert", "");

                //读取assets下的音频文件。
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(filePath);
                try {
                    mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                } finally {
                    // Closed once setDataSource has read the descriptor, also when setDataSource
                    // throws.
                    fileDescriptor.close();
                }
            } else {
                mMediaPlayer.setDataSource(sdPath);
            }

            // prepare blocks until the file is decoded, on the thread that calls playSound.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // Set after start; it releases the player and nulls the field so the next playSound
            // builds a fresh one, then gives back focus before telling the caller.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //播放完成后释放 MediaPlayer
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    abandonMusicFocus();
                    if (mCompletionListener != null) {
                        mCompletionListener.onCompletion(mediaPlayer);
                    }
                }
            });
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            //出现异常，需要释放当前的MediaPlayer
            mMediaPlayer.release();
            // After a failed load the player is released and focus is given up, but the completion
            // listener is not called.
            mMediaPlayer = null;
            abandonMusicFocus();
            LogUtil.e(TAG, "PorcessFused()", e.getMessage());
        }

    }

    /**
     * 获取zip文件夹路径，不存在时创建
     *
     * @return string
     */
    private String getZipPhotosPath() {
        File file;
        // Uses external storage under ZIP_PATH when mounted, else the app's private files
        // directory; mkdirs runs only if the folder is missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(ZIP_PATH + File.separator + "zip");
        } else {
            String filePath = mContext.getApplicationContext().getFilesDir().getAbsolutePath();
            file = new File(filePath + File.separator + "huawei" + File.separator + "zip");
        }
        boolean result = true;
        if (!file.exists()) {
            result = file.mkdirs();
        }
        LogUtil.d(TAG, "path:", file.getAbsolutePath(), " result:" + result);
        return file.getAbsolutePath();
    }

    /**
     * 合并多个音频文件
     *
     * @param soundIds 音频文件id
     * @param dst      合成后音频路径
     */
    private void mergeSoundFile(List<Integer> soundIds, String dst) throws IOException {
        File soundFile = new File(dst);
        // An existing file is reused as is, so the merge and its cost happen only on the first
        // play of a given id list.
        if (!soundFile.exists()) {
            Vector<InputStream> v = new Vector<>();

            try {
                for (int id : soundIds) {
                    // An id missing from mHashMap makes get return null, and unboxing it throws,
                    // which leads to the fallback below.
                    v.add(mContext.getResources().openRawResource(mHashMap.get(id)));
                }
            } catch (Exception e) {
                v.clear();
                // The fallback treats each id as a raw resource id itself, so a list can name
                // resources directly; for [7, 3] with map {7→A, 3→B}, the first pass opens A then
                // B.
                for (int id : soundIds) {
                    v.add(mContext.getResources().openRawResource(id));
                }
            }

            //v.elements() 返回的是枚举类型。
            Enumeration<InputStream> streams = v.elements();

            FileOutputStream fos = null;
            SequenceInputStream seq = null;
            try {
                // SequenceInputStream 是将多个流合并成一个
                seq = new SequenceInputStream(streams);
                fos = new FileOutputStream(dst);
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at the end of the last stream.
                while ((len = seq.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "PorcessFused()", e.getMessage());
                // Removes the partial file so the caller's exists check fails and a later call
                // tries the merge again.
                soundFile.delete();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, "PorcessFused() fos e = ", e.getMessage());
                    }
                }
                if (null != seq) {
                    try {
                        seq.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, "PorcessFused() seq e = ", e.getMessage());
                    }
                }
            }
        }
    }

    //需要使用到 播放完成的监听。
    @Override
    public void registerVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Only one listener is kept; a new registration replaces the old one.
        this.mCompletionListener = listener;
    }

    @Override
    public void unregisterVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Clears the current listener whichever one is passed in.
        mCompletionListener = null;
    }
}
