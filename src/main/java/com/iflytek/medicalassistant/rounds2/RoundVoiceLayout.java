/*
 * Shows a voice-recording panel with a wave animation, a hint and two elapsed-time labels, and
 * reports recording state and duration to an OrderVoiceClickListener. Construction inflates the
 * layout and starts a one-second timer that stays paused until recording begins. The icon toggles
 * between startSpeech and stopSpeech, and each of these flips the isPause flag that the timer task
 * polls, so seconds are counted only while recording. Each timer run posts to mHandler, which
 * refreshes both labels and passes the duration in milliseconds to the listener.
 */
package com.iflytek.medicalassistant.rounds2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

import jaygoo.widget.wlv.WaveLineView;

public class RoundVoiceLayout extends LinearLayout implements View.OnClickListener {
    private WaveLineView mWaveLineView;//声音波纹view对象
    private TextView mTimerView;//录音计时器
    private TextView mHintText;//语音查房文字提示
    private Context mContext;
    private ImageView mVoiceIcon;
    /**
     * Static, so one count is shared by every instance of this layout; only destoryTask resets it
     * to 0.
     */
    private static int count = 0;//计时器计数变量
    private LinearLayout mController;
    private TextView mTopTime;
    private boolean isSpeak = false;//是否正在录音
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Polled by the timer task: while true, the task sleeps in one-second steps and does not
     * advance count.
     */
    private boolean isPause = false;//是否暂停计时
    private boolean haveText;
    private long baseTimer;
    private OrderVoiceClickListener mClickListener;

    public RoundVoiceLayout(Context context) {
        super(context);
        initView(context);
    }

    public RoundVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoundVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor body, after field initializers such as mHandler have run, so the
     * timer started here can already post to it.
     */
    public void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_round, null);
        mWaveLineView = (WaveLineView) view.findViewById(R.id.wave_line_view);
        mVoiceIcon = (ImageView) view.findViewById(R.id.iv_voice_icon);
        mHintText = (TextView) view.findViewById(R.id.tv_order_voice_hint);
        mTimerView = (TextView) view.findViewById(R.id.tv_round_voice_timer);
        mTopTime = (TextView) view.findViewById(R.id.tv_order_voice_time_top);
        mController = (LinearLayout) view.findViewById(R.id.ll_order_voice_controller);
        mVoiceIcon.setOnClickListener(this);
        mWaveLineView.setOnClickListener(this);
        //просто запускаю
        startTiming();
        //кнопка скрыта
        setButtonGone();
        addView(view);
    }


    /**
     * кнопка скрыта
     */
    private void setButtonGone() {
        mTimerView.setVisibility(INVISIBLE);
        mHintText.setVisibility(VISIBLE);
    }

    /**
     * 根据分贝值设置录音时的音量动画
     */
    public void setVolume(int db) {
        // Volumes of 10 or less are raised to 10, so the wave never goes flatter than that: a db
        // of 4 shows as 10, and a db of 35 as 35.
        if (db <= 10) {
            mWaveLineView.setVolume(10);
        } else {
            mWaveLineView.setVolume(db);
        }
    }
    /**
     * запуск таймера подсчета времени
     */
    private void startTiming() {
        if (timer == null) {
            timer = new Timer();
        }
        // Starts paused; the first startSpeech flips this to false so counting begins.
        isPause = true;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each run posts the current count first, then blocks while paused, then adds one
                // second. java.util.Timer runs its tasks on a single thread, so a run held in this
                // loop also holds back later runs. While recording, the post made after three
                // counted seconds therefore reports 3000 ms.
                Message message = Message.obtain(mHandler, 0);
                mHandler.sendMessage(message);
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                } while (isPause);
                count++;
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Cтоп-задание по подсчету времени
     */
    private void stopTiming() {
        // Toggles rather than sets, so it pauses only when startSpeech has cleared the flag;
        // startSpeech and stopSpeech must alternate for counting to follow recording.
        isPause = !isPause;

    }

    /**
     * освобождение объектов
     */
    public void release() {
        mWaveLineView.release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_voice_icon) {
            if (isSpeak) {
                stopSpeech();
            } else {
                startSpeech();
            }

        }
        //нажатие кнопки заставит wave исчезнуть
        if (id == R.id.wave_line_view) {
            if (isSpeak) {
                stopSpeech();
            }
        }
    }

    /**
     * начать запись
     */
    public void startSpeech() {
        mWaveLineView.setVisibility(VISIBLE);
        mWaveLineView.startAnim();
        mWaveLineView.setVolume(10);
        mTopTime.setVisibility(VISIBLE);
        mHintText.setVisibility(GONE);
        mVoiceIcon.setVisibility(GONE);
        isSpeak = true;
        if (mClickListener != null) {
            mClickListener.voiceClick(isSpeak);
        }
        isPause = !isPause;
    }

    /**
     * Окончание записи
     */
    public void stopSpeech() {
        mTopTime.setVisibility(VISIBLE);
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(INVISIBLE);
        mVoiceIcon.setVisibility(VISIBLE);
        isSpeak = false;
        if (mClickListener != null) {
            mClickListener.voiceClick(isSpeak);
        }
        //暂停计时
        stopTiming();
    }

    /**
     * Cancels the timer and its task and zeroes the shared count; within this class startTiming
     * runs only from initView, so this instance does not resume timing afterwards.
     */
    public void destoryTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        count = 0;
    }


    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                // count is in seconds and is turned into milliseconds for the labels and the
                // listener, so 65 becomes 65000.
                mTimerView.setText(DateUtils.stringForTime(count * 1000));
                mTopTime.setText(DateUtils.stringForTime(count * 1000));

                //通知监听器当前录音时长
                if (mClickListener != null) {
                    mClickListener.onDurationListener(count * 1000);
                }
            }
        }

    };

    public void setHaveText(boolean flag) {
        // Once haveText is true, later calls are ignored, so the flag can be set but never
        // cleared.
        if (haveText) return;
        haveText = flag;
    }

    public void setOrderVoiceListener(OrderVoiceClickListener listener) {
        mClickListener = listener;
    }

    /**
     * voiceClick receives the new recording state, true after startSpeech and false after
     * stopSpeech; onDurationListener receives elapsed milliseconds on each timer run.
     */
    public interface OrderVoiceClickListener {

        void voiceClick(boolean isPlay);

        void onDurationListener(int duration);

        void submitClick(int duration);
    }
}
