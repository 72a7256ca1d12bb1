/*
 * Runs a background service that plays voice prompts one at a time in response to broadcasts. Each
 * play broadcast is added to a queue and signalled to a handler, which starts the head entry only
 * when the shared idle flag says nothing is playing. The player's completion callback sets that
 * flag again and asks the handler for the next entry. A start command with action
 * action_voice_soundpool_enge must come first, because it is what obtains the player. A phone call
 * stops playback, empties the queue and blocks every broadcast until the call state returns to
 * idle.
 */
package com.huawei.hwfairy.view.manager.device.voice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;

import java.lang.ref.WeakReference;

/**
 * Started, not bound. onCreate wires the receiver, queue, handler and call listener, but playback
 * stays disabled until onStartCommand supplies the player.
 */
public class VoiceEngService extends Service {

    private final static String TAG = "VoiceEngService";

    /**
     * Application context, used for receiver registration, broadcasts and VoicePlayer.getInstance
     * so these do not hold the service context.
     */
    private Context appContext;

    /**
     * 主线程
     */
    private Handler handler;

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private VoiceActionReceiver actionReceiver;

    /**
     * 语音队列
     */
    private VoiceQueue voiceQueue = null;

    /**
     * 封装播放语音操作接口的类
     */
    private VoicePlayer voicePlayer;

    /**
     * Handler消息类型：插入语音
     */
    private static final int MSG_INSERT_VOICE = 1;

    /**
     * Handler消息类型：播放语音
     */
    private static final int MSG_PLAY_VOICE = 2;

    /**
     * Handler消息对象
     */
    private Handler messageHandler = null;

    /**
     * 语音是否播放完成
     */
    private boolean voicePlayerIdle = true;

    /**
     * 是否来电话了
     */
    private boolean inCall = false;

    /**
     * 监听电话呼入和呼出
     */
    private PhoneCallListener phoneStateListener;

    /**
     * Kept from onCreate so onDestroy can pass LISTEN_NONE for the same listener.
     */
    private TelephonyManager telephonyManager;

    /**
     * 语音播放完成回调
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.debug(TAG, "mCompletionListener 播放语音 wan cheng le啊 啊 啊啊 啊 啊啊啊");
            // If voice was switched off while playing, or the callback came with no player, the
            // remaining queue is dropped. A normal completion marks the player idle and asks the
            // handler to play the next entry.
            if (!CommonUtil2.isVoiceEnabled() && !voicePlayerIdle) {
                Logger.warn(TAG, "The voice was interupted!");
                setVoicePlayerIdle(true);
                voiceQueue.clear();
            } else {
                if (mp == null) {
                    Logger.warn(TAG, "The voice was phoning!");
                    setVoicePlayerIdle(true);
                    voiceQueue.clear();
                } else {
                    setVoicePlayerIdle(true);
                    Logger.debug(TAG, "mCompletionListener 播放语音 wan cheng le 及时播放下一条语音 啊啊 啊 啊啊啊");
                    // Playback of the next entry goes through the handler rather than a direct
                    // call, so the idle check and the queue poll happen in one place.
                    messageHandler.sendEmptyMessage(MSG_PLAY_VOICE);
                }
            }
        }
    };

    private static class VoiceMessageHandler extends Handler {

        /**
         * A weak reference, so a message still waiting in the queue does not keep a destroyed
         * service reachable.
         */
        WeakReference<VoiceEngService> serviceRef;

        private VoiceMessageHandler(VoiceEngService service) {
            serviceRef = new WeakReference<VoiceEngService>(service);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            VoiceEngService service = serviceRef.get();

            switch (msg.what) {
                //插入语音
                case MSG_INSERT_VOICE:
                    Logger.debug(TAG, "MSG_INSERT_VOICE 插入语音哈哈哈哈哈哈哈哈哈哈");
                    // Plays at once only when the queue holds just the new entry and nothing is
                    // playing. For example, if one prompt is playing and a second is inserted,
                    // size is 1 but the flag is false, so the entry waits for the completion
                    // callback to send MSG_PLAY_VOICE.
                    if ((service.voiceQueue.size() == 1) && service.voicePlayerIdle) {
                        Logger.debug(TAG, "MSG_INSERT_VOICE插入一条语音，若此时对列大小为1，说明该语音需要立刻播放");
                        service.playVoice(service.voiceQueue.poll());
                        service.setVoicePlayerIdle(false);
                    } else if (service.voicePlayerIdle) {
                        Logger.debug(TAG, "MSG_INSERT_VOICE 若此时 isVoicePlayerIdle ==== true");
                    }

                    break;
                //播放语音
                case MSG_PLAY_VOICE:                    //播放语音
                    Logger.debug(TAG, "MSG_PLAY_VOICE 播放语音啊 啊 啊啊 啊 啊啊啊");
                    // Plays the next entry only when the queue is not empty and the player is
                    // idle, so a completion with nothing left queued does nothing.
                    if (!service.voiceQueue.isEmpty() && service.voicePlayerIdle) {
                        Logger.debug(TAG, "MSG_PLAY_VOICE 准备ok了。。播放语音啊 啊 啊啊 啊 啊啊啊");
                        service.playVoice(service.voiceQueue.poll());
                        // The flag is set to busy right after starting playback, so a later insert
                        // message queues instead of overlapping.
                        service.setVoicePlayerIdle(false);

                    }
                    break;
                default:
                    Logger.info("default", "default");
            }
        }
    }

    /**
     * 普通广播的接收者，负责接收语音相关的广播
     */
    private class VoiceActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                Logger.debug(TAG, "onReceive intent = null");
                return;
            }

            // voicePlayer is assigned only by handleIntent, so broadcasts that arrive before the
            // start command are ignored.
            if (null == voicePlayer) {
                Logger.debug(TAG, "onReceive voiceEng = null");
                return;
            }

            String action = intent.getAction();
            Logger.info(TAG, "onReceive action = ", action);

            // During a call every action is dropped, stop and pause included. interruptForCall has
            // already stopped playback and emptied the queue.
            if (inCall) {
                return;
            }

            if ("action_play_voice".equals(action)) {                   // 播放语音

                Logger.debug(TAG, "ACTION_PLAY_VOICE 播放语音啊 啊 啊啊 啊 啊啊啊 isVoicePlayerIdle = " + voicePlayerIdle);
                //获得SpeckID，并放入SpeckID队列中，
                voiceQueue.insert(intent);

                Message msg = Message.obtain();
                // A SPEAK_TYPE of 4095 forces the idle flag before the insert message is sent. If
                // it is the only queued entry, the handler starts it even while another prompt is
                // still marked as playing.
                if (intent.getIntExtra("SPEAK_TYPE", 255) == 4095) {
                    setVoicePlayerIdle(true);
                }
                msg.what = MSG_INSERT_VOICE;
                messageHandler.sendMessage(msg);

            } else if ("action_stop_voice".equals(action)) {            // 停止播放语音
                stopVoice();
            } else if ("action_stop_service".equals(action)) {
                stopEngine();
            } else if ("action_pause_voice".equals(action)) {
                pauseVoice();
            } else if ("action_restart_voice".equals(action)) {
                restartVoice();
            }

        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Registers the receiver, creates the queue and handler, and starts call listening. The player
     * itself is not created here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");

        appContext = getApplicationContext();

        // Created on the main thread in onCreate, so it posts to the main looper. onStartCommand
        // clears it to cancel a pending stopEngine.
        handler = new Handler();

        // The filter's first action, action_voice_soundpool_enge, matches no branch in onReceive.
        // handleIntent acts on that action only when it arrives through a start command.
        IntentFilter filter = new IntentFilter("action_voice_soundpool_enge");
        filter.addAction("action_play_voice");
        filter.addAction("action_stop_voice");
        filter.addAction("action_stop_service");
        filter.addAction("action_pause_voice");
        filter.addAction("action_restart_voice");

        actionReceiver = new VoiceActionReceiver();
        BroadcastManagerUtil.registerReceiver(appContext, actionReceiver, filter);

        voiceQueue = new VoiceQueue(1);    //创建同步语音对列

        messageHandler = new VoiceMessageHandler(this);           //创建语音消息句柄

        initPhoneStateListener();                               //注册电话监听
    }

    /**
     * Clears the queue before resuming, so only the paused prompt continues and older queued
     * entries are discarded.
     */
    private void restartVoice() {
        if (null != voicePlayer) {
            voiceQueue.clear();
            voicePlayer.resume();
        }
    }

    /**
     * Clears the queue as well, so nothing queued starts after the pause.
     */
    private void pauseVoice() {
        if (null != voicePlayer) {
            voiceQueue.clear();
            voicePlayer.pause();
        }
    }

    /**
     * Assumes voicePlayer is set. Callers reach it only through the handler or handlePlayIntent,
     * after the start command.
     */
    private void playVoice(int voiceId) {
        Logger.info(TAG, "playVoice() enter");
        voicePlayer.play(voiceId);
    }

    /**
     * Stops only the current prompt. Queued entries and the idle flag are left for the caller or
     * the completion callback to handle.
     */
    private void stopVoice() {
        Logger.info(TAG, "stopVoice() enter");
        if (null != voicePlayer) {
            voicePlayer.stop();
        }
    }

    /**
     * Delays teardown by 2000 ms on the main handler. onStartCommand removes every pending
     * callback on that handler, so a new start command in that window cancels the stop.
     */
    private void stopEngine() {
        Logger.info(TAG, "stopEngine() enter");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "stopEngine() run");
                // Releases the player and stops the service in that order, so destroy runs before
                // onDestroy unregisters the listener.
                voicePlayer.destroy();//释放资源
                stopSelf();
            }
        }, 2000);
    }

    private void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        Logger.warn(TAG, "handleIntent", "intent action = " + action);

        // Only this action obtains the player and attaches the completion listener. Repeated start
        // commands register the same listener again.
        if ("action_voice_soundpool_enge".equals(action)) {
            //获取语音播放实例
            voicePlayer = VoicePlayer.getInstance(appContext);
            voicePlayer.registerVoicePlayCompletionListener(completionListener);         //注册语音播放完成监听

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        // Undoes the three registrations from onCreate and handleIntent: the receiver, the call
        // listener and the completion listener.
        BroadcastManagerUtil.unregisterReceiver(appContext, actionReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        //注销语音播放完成监听
        if (null != voicePlayer) {
            if (null != completionListener) {
                voicePlayer.unregisterVoicePlayCompletionListener(completionListener);
                // Nulling the field means a second pass through onDestroy skips unregistering.
                completionListener = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");

        // The intent is handled before pending callbacks are cleared. The player is therefore set
        // before a pending stopEngine could be cancelled.
        handleIntent(intent);

        if (null != handler) {
            // Drops any pending delayed stop from stopEngine, so a start command that arrives
            // within the 2000 ms window keeps the service running.
            handler.removeCallbacksAndMessages(null);
        }

        sendEmptyBroadcast();
        // The service is not restarted after being killed, so the player must be supplied again by
        // a new start command.
        return START_NOT_STICKY;
    }

    /**
     * 发送一个空的Broadcast消息
     */
    private void sendEmptyBroadcast() {
        // Sends an intent with an empty action and an empty bundle. The receiver here registers no
        // such action, so it does not react to this broadcast.
        Intent broadcast = new Intent("");
        Bundle bundle = new Bundle();
        broadcast.putExtras(bundle);
        BroadcastManagerUtil.sendBroadcast(appContext, broadcast);
    }

    /**
     * Plays immediately, bypassing the queue and the idle flag, unlike the receiver path.
     */
    public void handlePlayIntent(Intent broadcast) {
        if (null == broadcast) {
            return;
        }

        if (null != broadcast.getAction() && broadcast.getAction().equals("action_play_voice")) {
            // A missing SPEAK_TYPE defaults to 255, which getVoiceDescription labels as invalid.
            // It is still passed to playVoice.
            int voiceId = broadcast.getIntExtra("SPEAK_TYPE", 255);
            Logger.info(TAG, getVoiceDescription(broadcast, voiceQueue.size()));
            playVoice(voiceId);
        }
    }

    /**
     * Maps SPEAK_TYPE to a log label and appends the given count. For example, type 3 with a size
     * of 2 gives "Playing voice FAR_AWAY Pieces of voice to play:2". Any type not listed falls to
     * the invalid label.
     */
    public String getVoiceDescription(Intent intent, int voiceSize) {
        String voiceDescription;
        int type = intent.getIntExtra("SPEAK_TYPE", 255);
        switch (type) {
            case 1:
                voiceDescription = "Playing voice " + "WATCH_CAMERA";
                break;
            case 2:
                voiceDescription = "Playing voice " + "COME_CLOSER";
                break;
            case 3:
                voiceDescription = "Playing voice " + "FAR_AWAY";
                break;
            case 4:
                voiceDescription = "Playing voice " + "DISTANCE_OK_CLOSE_EYES";
                break;
            case 5:
                voiceDescription = "Playing voice " + "ALIGNMENT_FACE_CONTOUR";
                break;
            case 6:
                voiceDescription = "Playing voice " + "DISTANCE_RIGHT_HOLD_PHONE";
                break;
            case 7:
                voiceDescription = "Playing voice " + "DISTANCE_RIGHT_TAKE_PHOTO";
                break;
            case 8:
                voiceDescription = "Playing voice " + "LIGHT_INSUFFICIENT";
                break;
            case 9:
                voiceDescription = "Playing voice " + "LIGHT_UNEVEN";
                break;
            case 10:
                voiceDescription = "Playing voice " + "LIGHT_APPROPRIATE";
                break;
            case 11:
                voiceDescription = "Playing voice " + "PICK_UP_GLASSES";
                break;
            case 12:
                voiceDescription = "Playing voice " + "NO_FACE_DETECT";
                break;
            case 13:
                voiceDescription = "Playing voice " + "MOVE_TO_RIGHT";
                break;
            case 14:
                voiceDescription = "Playing voice " + "MOVE_TO_LEFT";
                break;
            case 15:
                voiceDescription = "Playing voice " + "MOVE_TO_UP";
                break;
            case 16:
                voiceDescription = "Playing voice " + "MOVE_TO_DOWN";
                break;
            case 17:
                voiceDescription = "Playing voice " + "AUTO_TAKE_TIMER";
                break;
            case 18:
                voiceDescription = "Playing voice " + "SHUTTER_SOUND";
                break;
            case 19:
                voiceDescription = "Playing voice " + "PHONE_VERTICAL";
                break;
            case 20:
                voiceDescription = "Playing voice " + "PHONE_STABLE";
                break;
            case 4095:
                voiceDescription = "Playing voice " + "FINISH";
                break;
            case 255:
            default:
                voiceDescription = "Playing voice " + "VOICE INVALID";
                break;
        }

        voiceDescription += " Pieces of voice to play:" + voiceSize;

        return voiceDescription;
    }

    /**
     * Must run after the queue exists, because a call-state callback calls interruptForCall, which
     * clears the queue.
     */
    private void initPhoneStateListener() {
        Logger.info(TAG, "setPhoneStateListener() enter");
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new PhoneCallListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    class PhoneCallListener extends PhoneStateListener {  //电话监听

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            Logger.info(TAG, "onCallStateChanged() enter , state is " + state);

            switch (state) {
                // Only the idle state clears inCall, so broadcasts stay blocked from ringing
                // through the end of the call.
                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    interruptForCall();
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    interruptForCall();
                    break;
                default:
                    break;
            }
        }

        /**
         * Stops playback, empties the queue and marks the player idle, so the next play broadcast
         * after the call can start at once. It also sets inCall so broadcasts are ignored until
         * then.
         */
        private void interruptForCall() {
            inCall = true;
            stopVoice();
            voiceQueue.clear();
            setVoicePlayerIdle(true);
        }
    }

    /**
     * Synchronized writes to the idle flag shared by the receiver, handler, completion callback
     * and call listener. Reads elsewhere are not synchronized.
     */
    private synchronized void setVoicePlayerIdle(boolean idle) {
        voicePlayerIdle = idle;
    }
}
