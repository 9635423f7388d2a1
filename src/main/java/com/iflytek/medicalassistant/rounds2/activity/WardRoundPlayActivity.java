/*
 * Plays back one ward-round recording and shows its transcript, highlighting the segment under the
 * playhead. onCreate parses the round and patient from JSON extras, then runs initView,
 * initContent and initPlayer in that order. initContent joins the text segments, records each
 * segment's character range and audio start, and asks the round server to tag phrases for
 * colouring. initPlayer picks a local or remote file and prepares it asynchronously. A one-second
 * Timer then drives the seek bar, the elapsed-time label and the highlight, and tapping a segment
 * seeks to its audio start.
 */
package com.iflytek.medicalassistant.rounds2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.roundserver.RoundRetrofitWrapper;
import com.iflytek.medicalassistant.net.roundserver.RoundService;
import com.iflytek.medicalassistant.rounds2.MyClickSpan;
import com.iflytek.medicalassistant.rounds2.RoundQualityInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.simpletext.Range;
import com.iflytek.medicalassistant.widget.simpletext.SimpleText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WardRoundPlayActivity extends MyBaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private MediaPlayer mMediaPlayer;
    private SeekBar mSeekBar;
    private ImageView mPlayBtn;
    private TextView mContent;
    private TextView mLeftTime, mRightTime;
    private String allFilePath;
    /**
     * isPlay is the screen's own playing flag, read by the button, the timer and onCompletion.
     * isPrepared is set only in onPrepared and cleared before each prepareAsync. pendingPlay
     * records a start requested during preparation so that onPrepared can carry it out.
     */
    private boolean isPlay = false;
    private boolean isPrepared = false;
    private boolean pendingPlay = false;

    private int totalTime;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * True while the user drags the seek bar; the timer skips its update then so it does not move
     * the thumb under the finger.
     */
    private boolean isChanging = false;
    private RoundChatInfo mWardRoundInfo;
    private PatientInfo mPatientInfo;
    private CacheInfo mCacheInfo;

    private List<Integer> mStartList;//每段文字对应音频的起点位置
    private List<Range> mRangeList;//起点:终点 为一段
    /**
     * Spannable built from the joined transcript by setHtmlText. startPlay refuses to start while
     * it is still null.
     */
    private SimpleText mSimpleText;
    /**
     * Phrases and codes from the word-classification reply, with duplicate values dropped. Stays
     * null until that call returns.
     */
    private List<RoundQualityInfo> mRoundQualityInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_round_ward);
        String wardRoundInfo = getIntent().getStringExtra("WARD_ROUND_INFO");
        String wardPatientInfo = getIntent().getStringExtra("WARD_ROUND_PATIENT_INFO");
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mWardRoundInfo = new Gson().fromJson(wardRoundInfo, RoundChatInfo.class);
        mPatientInfo = new Gson().fromJson(wardPatientInfo, PatientInfo.class);
        mMediaPlayer = new MediaPlayer();

        // Order matters: initView reads the parsed round and patient, initContent writes into
        // mContent from initView, and initPlayer wires listeners that call startPlay, which needs
        // mSimpleText from initContent.
        initView();
        initContent();
        initPlayer();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // With no text segments the method returns here, so no data source is set and the play
        // button and seek bar get no listeners.
        if (mWardRoundInfo.getChatTextList().size() <= 0)
            return;

        // The local copy is used only when its path is non-blank and the file exists. Otherwise
        // the remote URL is used, and if that is blank, startPlay shows a toast instead of
        // playing.
        if (StringUtils.isNotBlank(mWardRoundInfo.getFileUrlLocal()) && new File(mWardRoundInfo.getFileUrlLocal()).exists())
            allFilePath = mWardRoundInfo.getFileUrlLocal();
        else
            allFilePath = mWardRoundInfo.getFileUrl();

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning false marks the error as unhandled, so MediaPlayer goes on to call the
                // completion listener.
                return false;
            }
        });

        play(allFilePath);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only on release, not on each drag step. Progress is in
                // milliseconds because onPrepared sets the bar's max to the duration.
                isChanging = false;
                mMediaPlayer.seekTo(seekBar.getProgress());
                LogUtil.d("mMediaPlayer", seekBar.getProgress() + "");
                mLeftTime.setText(DateUtils.stringForTime(mMediaPlayer.getCurrentPosition()));
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isPlay is false, startPlay may still defer through pendingPlay. When it is
                // true, the player is paused if running and isPlay is cleared either way.
                if (!isPlay) {
                    startPlay();
                    IDataUtil.getInstance().onEvent("wardround", "wardround_0004");
                } else {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mPlayBtn.setBackgroundResource(R.mipmap.icon_ward_round_play_play);
                    }
                    isPlay = false;

                }
            }
        });
    }


    /**
     * Created on the main thread with the activity, so message 0 from the timer thread updates the
     * elapsed-time label on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mLeftTime.setText(DateUtils.stringForTime(mMediaPlayer.getCurrentPosition()));
                LogUtil.d("WardRoundPlayActivity", "mLeftTime" + mLeftTime.getText().toString() + "__" + mMediaPlayer.getCurrentPosition());

            }
        }
    };

    /**
     * 开始播放
     */
    private void startPlay() {

        // Three guards in order: no file path, no transcript spannable, player not yet prepared.
        // Only the last one is remembered, through pendingPlay, so that onPrepared can start
        // playback later.
        if (StringUtils.isBlank(allFilePath)) {
            BaseToast.showToastNotRepeat(WardRoundPlayActivity.this, "语音文件上传中", 2000);
            return;
        }

        if (mSimpleText == null) {
            BaseToast.showToastNotRepeat(WardRoundPlayActivity.this, "文本为空,请稍后再试", 2000);
            return;
        }
        if (!isPrepared) {
            pendingPlay = true;
            return;
        }
        mMediaPlayer.start();
        mPlayBtn.setBackgroundResource(R.mipmap.icon_ward_round_play_pause);
        // The timer is created once and survives pause and resume. While paused it still fires
        // every 1000 ms but does nothing, because isPlay is false.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isChanging == true) {
                        return;
                    }
                    if (isPlay) {
                        mHandler.sendEmptyMessage(0);
                        mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                        mContent.post(new Runnable() {
                            @Override
                            public void run() {
                                updateText(mMediaPlayer);
                            }
                        });
                    }
                }
            };

            mTimer.schedule(mTimerTask, 0, 1000);
        }
        // The deferred path returns before this line, so isPlay stays false until onPrepared calls
        // startPlay again.
        isPlay = true;
    }

    /**
     * 播放文本当前位置高亮
     */
    private void updateText(MediaPlayer mp) {
        if (mp == null) return;
        try {

            // Picks the first segment whose audio end lies past the current position, clears all
            // highlighting and highlights that segment. With ends at 4000 and 9000 ms, a position
            // of 5200 ms picks the second segment. If no end is past the position, the earlier
            // highlight is left unchanged.
            int progress = mp.getCurrentPosition();
            for (int i = 0; i < mWardRoundInfo.getChatTextList().size(); i++) {
                if (Integer.valueOf(mWardRoundInfo.getChatTextList().get(i).getFileEnd()) > progress) {
                    RoundChatInfo.ChatTextListBean tempInfo = mWardRoundInfo.getChatTextList().get(i);
                    mSimpleText.background(R.color.transparent);
                    // contentEnd is exclusive, since it is the joined length after appending, so 1
                    // is subtracted before range: a segment covering characters 10 to 25 is passed
                    // as 10 to 24.
                    mSimpleText.range(Integer.valueOf(tempInfo.getContentStart()), Integer.valueOf(tempInfo.getContentEnd()) - 1)
                            .background(R.color.ward_round_color_background);//设置背景
                    mContent.setText(mSimpleText);
                    return;
                }

            }
        } catch (IllegalStateException e) {
            // getCurrentPosition throws IllegalStateException in player states that do not allow
            // the call; the tick is then skipped.
            e.printStackTrace();

        }
    }

    /**
     * 播放
     */
    private void play(String path) {
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放的音频
            mMediaPlayer.setOnCompletionListener(this);
            // setDataSource needs an idle player, which is why onCompletion resets the player
            // before calling play again.
            mMediaPlayer.setDataSource(path);

            mMediaPlayer.setOnPreparedListener(this); // 监听播放器是否已经就绪
            // 装载流媒体文件准备播放
            isPrepared = false;
            // isPrepared was cleared just before this, so startPlay defers until onPrepared
            // arrives through the listener set above.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化查房内容,并将通话记录生成内容
     */
    private void initContent() {
        // Joins the segments and writes each segment's start and end character offsets back into
        // it as strings; segments "ab" and "cde" get 0 to 2 and 2 to 5. mRangeList and mStartList
        // follow the order of getChatTextList, so index i in each refers to the same segment.
        StringBuffer content = new StringBuffer();
        mRangeList = new ArrayList<>();
        mStartList = new ArrayList<>();

        for (int i = 0; i < mWardRoundInfo.getChatTextList().size(); i++) {
            RoundChatInfo.ChatTextListBean everyContent = mWardRoundInfo.getChatTextList().get(i);
            everyContent.setContentStart(content.toString().length() + "");
            content.append(mWardRoundInfo.getChatTextList().get(i).getContent());
            everyContent.setContentEnd(content.toString().length() + "");
            Range range = Range.create(Integer.valueOf(mWardRoundInfo.getChatTextList().get(i).getContentStart()), Integer.valueOf(mWardRoundInfo.getChatTextList().get(i).getContentEnd()));
            mRangeList.add(range);
            mStartList.add(Integer.valueOf(mWardRoundInfo.getChatTextList().get(i).getFileStart()));
        }
        // wardClass renders the plain text at once and renders it again when the classification
        // reply arrives.
        wardClass(content.toString());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mContent = (TextView) findViewById(R.id.tv_ward_round_play_content);
        LinearLayout mBack = (LinearLayout) findViewById(R.id.title_back);
        LinearLayout mEdit = (LinearLayout) findViewById(R.id.title_right_edit);
        TextView mTime = (TextView) findViewById(R.id.tv_ward_round_play_time);
        TextView mTitle = (TextView) findViewById(R.id.title_text);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar_ward_round_progress);
        mPlayBtn = (ImageView) findViewById(R.id.iv_ward_round_play_button);

        mLeftTime = (TextView) findViewById(R.id.tv_ward_round_play_left_time);
        mRightTime = (TextView) findViewById(R.id.tv_ward_round_play_right_time);


        mBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);

        mTime.setText(mWardRoundInfo.getCreateDate());
        mTitle.setText(mPatientInfo.getHosBedNum() + "床 " + mPatientInfo.getPatName());
        // Shows the stored duration until onPrepared replaces it with the player's duration.
        // Integer.valueOf throws if the stored value is not numeric.
        mRightTime.setText(DateUtils.stringForTime(Integer.valueOf(mWardRoundInfo.getFileDuration())));
    }

    @SuppressLint("CheckResult")
    private void wardClass(final String content) {

        Map<String, Object> other = new HashMap<>();
        other.put("content", content);

        try {
            // Rendered before any classification exists, so the transcript can be seen and tapped
            // while the request is pending. Exceptions here are only logged.
            setHtmlText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }


        RoundService roundService = RoundRetrofitWrapper.getInstance().getService();
        roundService.wordClass(new Gson().toJson(NetUtil.getRequestParam(this, other, ""))).compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(String result) throws Exception {
                        // Each reply replaces mRoundQualityInfos. A reply without "message", or
                        // with a message other than "success", still re-renders, just without
                        // colouring.
                        mRoundQualityInfos = new ArrayList<>();
                        List<String> repeatList = new ArrayList<>();
                        JSONObject jsonObj = new JSONObject(result);
                        if (!jsonObj.has("message")) {
                            setHtmlText(content);
                            return;
                        }
                        String message = jsonObj.getString("message");
                        if (StringUtils.isEquals(message, "success")) {
                            JSONArray subTop = jsonObj.getJSONArray("result");
                            if (subTop != null) {
                                for (int i = 0; i < subTop.length(); i++) {
                                    JSONObject jsonObject = subTop.optJSONObject(i);
                                    String code = jsonObject.optString("qualityCode");
                                    String value = jsonObject.optString("value");
                                    String quality = jsonObject.optString("quality");
                                    // Deduplicated by value only: if the same phrase comes back
                                    // under two codes, only the first entry is kept.
                                    if (!repeatList.contains(value)) {
                                        mRoundQualityInfos.add(new RoundQualityInfo(quality, code, value));
                                        repeatList.add(value);
                                    }
                                }
                            }

                        }
                        setHtmlText(content);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        setHtmlText(content);
                    }

                });
    }


    /**
     * 按照子列表,将通话记录分段生成文字列表
     */
    private void setHtmlText(String content) throws Exception {
        // Rebuilt from the plain text on every call, so colours and spans from an earlier render
        // do not pile up.
        mSimpleText = SimpleText.from(this, content);
        // Each of the three checked codes colours every occurrence of its phrase in its own
        // colour; entries with any other code are ignored.
        if (mRoundQualityInfos != null && mRoundQualityInfos.size() > 0) {
            for (RoundQualityInfo info : mRoundQualityInfos) {
                if (StringUtils.isEquals(info.getQualityCode(), "YWYP")) {
                    mSimpleText.all(info.getValue()).textColor(R.color.ward_round_color_medicine);
                }
                if (StringUtils.isEquals(info.getQualityCode(), "JB")) {
                    mSimpleText.all(info.getValue()).textColor(R.color.ward_round_color_diagnosis);
                }
                if (StringUtils.isEquals(info.getQualityCode(), "ZZMS")) {
                    mSimpleText.all(info.getValue()).textColor(R.color.ward_round_color_symptom);
                }
            }
        }
        for (int i = 0; i < mRangeList.size(); i++) {
            // finalI captures the loop index for the span. Once the player is prepared, a tap
            // seeks to the segment's audio start and then plays. Before that, it only queues a
            // pending start, which plays from the beginning rather than from that segment.
            final int finalI = i;
            mSimpleText.setSpan(new MyClickSpan(this, R.color.text_black, false) {
                @Override
                public void onClick(View widget) {
                    if (isPrepared) mMediaPlayer.seekTo(mStartList.get(finalI));
                    startPlay();
                }
            }, mRangeList.get(i).from, mRangeList.get(i).to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the TextView pass taps on to the click spans.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setText(mSimpleText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.title_right_edit) {
            IDataUtil.getInstance().onEvent("wardround", "wardround_0005");
            // Editing is allowed only when the current user id matches the round's creator or the
            // patient's main doctor.
            if (!StringUtils.isEquals(mCacheInfo.getUserId(), mWardRoundInfo.getCreateUserCode()) && !StringUtils.isEquals(mCacheInfo.getUserId(), mPatientInfo.getMainDocId())) {
                BaseToast.showToastNotRepeat(WardRoundPlayActivity.this, "您没有权限编辑!", 2000);
            } else {
                Intent intent = new Intent(WardRoundPlayActivity.this, WardRoundEditActivity.class);
                intent.putExtra("WARD_ROUND_INFO", new Gson().toJson(mWardRoundInfo));
                intent.putExtra("WARD_ROUND_PATIENT_INFO", new Gson().toJson(mPatientInfo));
                startActivityForResult(intent, 1001);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned every time this screen is left with back.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit, the round is replaced from the returned JSON and initContent
        // rebuilds the transcript and reruns classification. The player and its file path are left
        // unchanged.
        if (1001 == requestCode && resultCode == RESULT_OK) {
            String editInfo = data.getStringExtra("WARD_ROUND_EDIT_INFO");
            mWardRoundInfo = new Gson().fromJson(editInfo, RoundChatInfo.class);
            initContent();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any deferred start, so a later onPrepared does not begin
        // playback in the background.
        pendingPlay = false;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPlay = false;
            mPlayBtn.setBackgroundResource(R.mipmap.icon_ward_round_play_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer before releasing the player stops further ticks from reading it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        if (mHandler != null) {
            // Drops queued label updates, which would otherwise read the released player.
            mHandler.removeMessages(0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Resets the bar and labels to zero and sets the bar's max to the duration in
        // milliseconds, the same unit the timer feeds the bar.
        mSeekBar.setProgress(0);
        mLeftTime.setText("00:00");
        mRightTime.setText(DateUtils.stringForTime(mMediaPlayer.getDuration()));
        mSeekBar.setMax(mMediaPlayer.getDuration());
        isPrepared = true;
        if (pendingPlay) {
            pendingPlay = false;
            startPlay();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Acts only when isPlay is set, so completion while paused is ignored. The player is reset
        // and prepared again from the same path, which clears isPrepared, so the next tap waits
        // for onPrepared.
        if (isPlay) {//播放完成后重置播放器
            LogUtil.d("setOnCompletionListener", "onCompletion");
            mp.seekTo(0);
            mSeekBar.setProgress(0);
            mPlayBtn.setBackground(getResources().getDrawable(R.mipmap.icon_ward_round_play_play));
            if (mSimpleText != null) {
                mSimpleText.background(R.color.transparent);
                mContent.setText(mSimpleText);
            }
            isPlay = false;
            mp.reset();
            play(allFilePath);

        }
    }
}
