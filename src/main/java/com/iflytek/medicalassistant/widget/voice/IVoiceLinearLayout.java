/*
 * Custom LinearLayout that wraps an inflated mic button, two volume wave images, a hint line and a
 * result line, and tracks whether voice input is on with one flag, mVoiceTag. A tap toggles the
 * flag through onMicClick. A long press forces it on, and the release or cancel that follows,
 * caught by the touch listener, forces it off through onMicLongClickUP. Each gesture first
 * notifies the optional IVoiceClickListener with the state before the change, then updates the
 * visuals. The speechScene attribute picks the hint wording: 0 gives the common texts, any other
 * value gives the alternate ones.
 */
package com.iflytek.medicalassistant.widget.voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.util.StringUtils;

public class IVoiceLinearLayout extends LinearLayout implements VoiceLayoutInterface {


    /**
     * 通用场景
     */
    private static int COMMON = 0;
    /**
     * 查房场景
     */
    private static int WARDROUND = 1;

    private ImageView micView;
    private ImageView rightView;
    private ImageView leftView;
    private TextView tipView;
    private TextView mResultText;
    private LinearLayout voiceLayout;

    /**
     * True while the recording visuals are shown; the tap handler, start, the long-press handlers,
     * stop and resetLayout all flip or set it, and getVoiceState exposes it.
     */
    private boolean mVoiceTag = false;
    /**
     * Value of the speechScene attribute; 0, also the default, selects the first wording in the
     * hint methods, and anything else selects the second.
     */
    private int mDefaultType;
    /**
     * Set by the long-click handler so the touch listener can tell that a release ends a long
     * press rather than a tap.
     */
    private boolean isLongClick = false;

    public IVoiceLinearLayout(Context context) {
        this(context, null);
    }

    public IVoiceLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IVoiceLinearLayout(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        // When attrs is null, as from the one- and two-argument constructors, getInt in initAttrs
        // falls back to COMMON.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IVoiceLinearLayout);
        initAttrs(ta);
        initView(context);
    }

    public void initAttrs(TypedArray ta) {
        mDefaultType = ta.getInt(R.styleable.IVoiceLinearLayout_speechScene, COMMON);
        // The array is recycled here, so callers must not read from it after initAttrs returns.
        ta.recycle();
    }

    /**
     * IVoiceLinearLayout的语音事件处理接口
     */
    IVoiceClickListener iVoiceClickListener;

    public void initView(Context context) {
        // Inflated without a root, so the layout's own root params are dropped and addView below
        // gives it default params of this LinearLayout.
        View cfView = LayoutInflater.from(context).inflate(R.layout.layout_ivoice, null);
        micView = cfView.findViewById(R.id.layout_voice_mic);
        rightView = cfView.findViewById(R.id.layout_voice_wave_right);
        leftView = cfView.findViewById(R.id.layout_voice_wave_left);
        tipView = cfView.findViewById(R.id.layout_voice_tip_text);
        mResultText = cfView.findViewById(R.id.tv_voice_result);
        voiceLayout = cfView.findViewById(R.id.ll_voice_layout);

        // The hint starts in the idle wording, which matches mVoiceTag starting false.
        tipView.setText(beforePressStr());

        micView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLongClick = false;
                if (!isLongClick) {
                    if (iVoiceClickListener != null) {
                        // The listener gets the state before the toggle: false means this tap
                        // starts input, true means it stops it.
                        iVoiceClickListener.onMicClick(v, mVoiceTag);
                    }
                    onMicClick(mVoiceTag);
                }
            }
        });
        micView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                if (iVoiceClickListener != null) {
                    iVoiceClickListener.onMicLongClick(v, mVoiceTag);
                }
                onMicLongClick();
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        micView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release, or a gesture a parent takes over, after a long press ends
                // long-press recording. Ordinary taps are handled by the click listener.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (isLongClick) {
                        if (iVoiceClickListener != null) {
                            iVoiceClickListener.onActionUP(v);
                        }
                        IVoiceLinearLayout.this.onMicLongClickUP();
                        isLongClick = false;
                    }
                }
                // Returning false leaves the event to the view's own touch handling, which is what
                // detects the click and long click above.
                return false;
            }
        });
        addView(cfView);
    }

    /**
     *  设置语音事件的监听
     * @param IVoiceClickListener
     */
    public void setiVoiceClickListener(IVoiceClickListener IVoiceClickListener) {
        this.iVoiceClickListener = IVoiceClickListener;
    }

    /**
     *  语音音量大小事件的监听
     * @param volume
     */
    @Override
    public void onVoiceVolumeChange(int volume) {
        // Maps levels 0 to 9 onto wave frames 01 to 10; for example, volume 3 shows voice_wave_04,
        // and any value outside that range, negatives included, shows voice_wave_10.
        int reVolume = R.mipmap.voice_wave_01;
        switch (volume) {
            case 0:
                reVolume = R.mipmap.voice_wave_01;
                break;
            case 1:
                reVolume = R.mipmap.voice_wave_02;
                break;
            case 2:
                reVolume = R.mipmap.voice_wave_03;
                break;
            case 3:
                reVolume = R.mipmap.voice_wave_04;
                break;
            case 4:
                reVolume = R.mipmap.voice_wave_05;
                break;
            case 5:
                reVolume = R.mipmap.voice_wave_06;
                break;
            case 6:
                reVolume = R.mipmap.voice_wave_07;
                break;
            case 7:
                reVolume = R.mipmap.voice_wave_08;
                break;
            case 8:
                reVolume = R.mipmap.voice_wave_09;
                break;
            case 9:
                reVolume = R.mipmap.voice_wave_10;
                break;
            default:
                reVolume = R.mipmap.voice_wave_10;
                break;
        }
        rightView.setBackgroundResource(reVolume);
        leftView.setBackgroundResource(reVolume);
    }

    public void start(){
        // Acts like a tap but does not notify the listener; it toggles mVoiceTag, so calling it
        // while recording switches to idle.
        onMicClick(mVoiceTag);
    }

    public void stop(){
        resetLayout();
    }

    @Override
    public void onMicClick(boolean mVoiceTag) {
        // The parameter shadows the field, and the field becomes the negation of the argument, so
        // passing the current flag toggles it.
        if (mVoiceTag) {
            tipView.setText(beforePressStr());
            micView.setBackgroundResource(R.mipmap.voice_icon);
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setText(afterPressStr());
            micView.setBackgroundResource(R.mipmap.voice_icon_press);
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
        }
        this.mVoiceTag = !mVoiceTag;
    }

    @Override
    public void onMicLongClick() {
        // The scene value is compared as a string, so only 0 selects the first wording.
        if (StringUtils.isEquals(String.valueOf(mDefaultType), "0")) {
            tipView.setText("松开按钮结束录音");
        } else {
            tipView.setText("录音中");
        }
        micView.setBackgroundResource(R.mipmap.voice_icon_long_press);
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);
        // Set to true whatever the prior state was, so a long press during tap recording keeps
        // recording on.
        mVoiceTag = true;
    }

    /**
     * Shows the text and makes the result line visible; dismissContent hides it again.
     */
    public void setContentText(String content){
        this.mResultText.setText(content);
        this.mResultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMicLongClickUP() {
        tipView.setText(beforePressStr());
        micView.setBackgroundResource(R.mipmap.voice_icon);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        // Restores the idle visuals and clears the flag, with the same effect as resetLayout.
        mVoiceTag = false;
    }

    @Override
    public void resetLayout() {
        tipView.setText(beforePressStr());
        micView.setBackgroundResource(R.mipmap.voice_icon);
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        mVoiceTag = false;
    }

    /**
     * Hides the hint, the mic and the voice row; the result line keeps its own visibility.
     */
    public void setClickableFalse() {
        this.tipView.setVisibility(GONE);
        this.micView.setVisibility(GONE);
        this.voiceLayout.setVisibility(GONE);
    }

    public String beforePressStr() {
        // The idle hint depends on mDefaultType, which is read once at construction.
        return StringUtils.isEquals(String.valueOf(mDefaultType), "0") ? "点击或长按即可语音录入" : "停止";
    }

    public String afterPressStr() {
        return StringUtils.isEquals(String.valueOf(mDefaultType), "0") ? "点击完成结束录音" : "录音中";
    }

    public void dismissContent() {
        mResultText.setVisibility(GONE);
    }

    /**
     * Reports the state left by the last tap, long press, release, start, stop or reset.
     */
    public boolean getVoiceState(){
        return mVoiceTag;
    }

    /**
     * Callbacks fire before the layout updates its own visuals; onActionUP fires only on the
     * release or cancel that ends a long press.
     */
    public interface IVoiceClickListener {
        /**
         * 点击事件
         *
         * @param v
         */
        void onMicClick(View v, boolean onClick);

        /**
         * 长按事项
         *
         * @param v
         */
        void onMicLongClick(View v, boolean onClick);

        void onActionUP(View v);
    }

}
