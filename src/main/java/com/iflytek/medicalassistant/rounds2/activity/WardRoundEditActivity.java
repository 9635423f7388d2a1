/*
 * Lets the user correct the transcribed text segments of one ward-round recording, replay each
 * segment's slice of the audio, and upload the edited record. onCreate parses the round and
 * patient JSON from the intent, then initView and initRecyclerView wire the header, the buttons
 * and the adapter callbacks. A tap on a segment goes through playClick to playSound, which resets
 * the shared MediaPlayer and prepares the local file if it exists, otherwise the remote URL.
 * onPrepared then seeks to the segment start and schedules a stop after the segment's duration on
 * mHandler. Saving recomputes the text offsets and posts the whole record, and sends it again with
 * a new version if the user chooses to overwrite after a conflict.
 */
package com.iflytek.medicalassistant.rounds2.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;

import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.rounds2.adapter.WardRoundEditAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in playSound as the completion, prepared and error listener, so all three
 * callbacks read isPlayingPt to find which segment to update.
 */
public class WardRoundEditActivity extends MyBaseActivity implements MediaPlayer.OnCompletionListener ,MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private WardRoundEditAdapter editAdapter;
    /**
     * Recreated in each onPrepared to post the timed stop of the current segment; onDestroy clears
     * it.
     */
    private Handler mHandler;
    /**
     * Segments of the parsed round; adapter positions, isPlayingPt and prePlayingPt are all
     * indexes into this list.
     */
    private List<RoundChatInfo.ChatTextListBean> roundVoiceList;
    private RecyclerView mRecyclerView;
    private MediaPlayer mediaPlayer;
    //专门用来初始化正在播放的位置
    private int isPlayingPt = -1;
    //前一次正在播放的位置
    private int prePlayingPt = -1;
    private RoundChatInfo mWardRoundInfo;
    private PatientInfo mPatientInfo;
    private CacheInfo mCacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_round_ward);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        String wardRoundInfo = getIntent().getStringExtra("WARD_ROUND_INFO");
        String patientInfos = getIntent().getStringExtra("WARD_ROUND_PATIENT_INFO");
        // Both extras must hold JSON; the round record is needed at once, since its chat list,
        // dates and file fields are read during setup.
        mWardRoundInfo = new Gson().fromJson(wardRoundInfo, RoundChatInfo.class);
        mPatientInfo = new Gson().fromJson(patientInfos, PatientInfo.class);

        roundVoiceList = mWardRoundInfo.getChatTextList();

        //初始化媒体播放器
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        initView();
        initRecyclerView();

        //收回键盘
        new Handler().post(new Runnable() {
            @Override public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
            }
        });
    }

    private void initRecyclerView() {
        editAdapter = new WardRoundEditAdapter(roundVoiceList);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(editAdapter);
        editAdapter.setMyEditChangeListener(new WardRoundEditAdapter.MyEditChangeListener() {
            @Override
            public void myEditChange(int position, String et) {
                // Each edit in the adapter is written straight into its segment, so the text is
                // already in place when the user saves.
                roundVoiceList.get(position).setContent(et);
            }

            @Override
            public void playClick(int position) {

                //当前播放的位置
                isPlayingPt = position;

                // This first call stops the segment that is playing, or starts preparing this one
                // when nothing is playing.
                playSound(position);

                // When a different segment from last time is tapped, playSound runs a second time:
                // if the first call only stopped the old playback, this call prepares the new
                // segment. Tapping the same segment while it plays therefore just stops it.
                if(prePlayingPt != -1 && prePlayingPt != isPlayingPt){
                    playSound(position);
                }
                //保存前一次播放的位置
                prePlayingPt = isPlayingPt;
            }
        });
    }

    //播放录音
    private void playSound(int position) {

        RoundChatInfo.ChatTextListBean chatTextListBean = roundVoiceList.get(position);
        //本地文件是否存在如果不存在那么就用url拉去本地文件
        String urlpath;
        // The local copy is used only when its path is non-blank and the file exists; otherwise
        // the server URL is used, and a blank result ends with a toast saying the file is still
        // uploading.
        if(StringUtils.isNotBlank(mWardRoundInfo.getFileUrlLocal()) && new File(mWardRoundInfo.getFileUrlLocal()).exists()){
            urlpath = mWardRoundInfo.getFileUrlLocal();
        }else{
            urlpath = mWardRoundInfo.getFileUrl();
        }
        if(StringUtils.isBlank(urlpath)){
            BaseToast.showToastNotRepeat(this,"语音文件上传中",2000);
            return;
        }
        // Acts as a toggle: while audio plays, a tap only stops it and clears the play flag of the
        // previous segment, or of this one when no earlier position is recorded.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            (prePlayingPt != -1 ? roundVoiceList.get(prePlayingPt) : chatTextListBean).setPlay(false);
            editAdapter.notifyDataSetChanged();
        } else {
            try {
                if(mediaPlayer == null){
                    mediaPlayer = new MediaPlayer();
                }
                //重置媒体播放器
                mediaPlayer.reset();
                //播放完成的监听
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDataSource(urlpath);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.prepareAsync();//准备完成后在onPrepared中开始播放
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from setDataSource clears this segment's play flag and shows a
                // failure toast.
                chatTextListBean.setPlay(false);
                editAdapter.notifyDataSetChanged();
                BaseToast.showToastNotRepeat(this,"语音文件播放失败",2000);
            }
        }

    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_ward_round_edit);
        LinearLayout save = findViewById(R.id.title_right_complete);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title_text);
        TextView time = findViewById(R.id.tv_ward_round_edit_time);
        TextView duration = findViewById(R.id.tv_ward_round_edit_duration);
        time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",mWardRoundInfo.getCreateDate()));
        title.setText(mPatientInfo.getHosBedNum() + "床" + " " + mPatientInfo.getPatName());
        // fileDuration must be a decimal integer string, or Integer.valueOf throws and setup
        // fails; the number is formatted by stringForTime for display.
        duration.setText(DateUtils. stringForTime(Integer.valueOf(mWardRoundInfo.getFileDuration())));
        save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveVoiceDateString();
            }
        });

        //返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //保存修改，并且刷新list
    private void saveVoiceDateString() {
        // Rebuilds each segment's contentStart and contentEnd as character offsets into the
        // concatenation of all segment texts, stored as strings. With the texts "ab" and "cde",
        // the first gets 0 and 2 and the second gets 2 and 5. Play flags are also reset to false
        // before the list is sent.
        StringBuffer dateString = new StringBuffer();
        for (RoundChatInfo.ChatTextListBean roundVoice : mWardRoundInfo.getChatTextList()) {
            roundVoice.setContentStart(dateString.toString().length() + "");
            dateString.append(roundVoice.getContent());
            roundVoice.setContentEnd(dateString.toString().length() + "");
            roundVoice.setPlay(false);
        }
        // The request body copies the round's fields and adds the hospital id from the patient,
        // plus the current user and time as the modifier.
        Map<String, Object> map = new HashMap<>();
        map.put("chatTextList",mWardRoundInfo.getChatTextList());
        map.put("ciId",mWardRoundInfo.getCiId());
        map.put("contentVersion",mWardRoundInfo.getContentVersion());
        map.put("createDate",mWardRoundInfo.getCreateDate());
        map.put("createUserCode",mWardRoundInfo.getCreateUserCode());
        map.put("createUserName",mWardRoundInfo.getCreateUserName());
        map.put("fileDuration",mWardRoundInfo.getFileDuration());
        map.put("fileName",mWardRoundInfo.getFileName());
        map.put("fileUrl",mWardRoundInfo.getFileUrl());
        map.put("fileUrlLocal",mWardRoundInfo.getFileUrlLocal());
        map.put("hosId",mPatientInfo.getHosId());
        map.put("modifyDate",DateUtils.getDate());
        map.put("modifyUserCode",mCacheInfo.getUserId());
        map.put("modifyUserName",mCacheInfo.getUserName());

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.saveOrUpdateChatInfo(mCacheInfo.getUserId(), NetUtil.getRequestParam(this,map,""))
                .compose(NetUtil.<HttpResult<RoundChatInfo>>setThread())
                .subscribe(new BaseRetrofitObserver<RoundChatInfo>(this) {
                    @Override
                    protected void onSuccess(HttpResult<RoundChatInfo> result) throws Exception {

                        // On success, listeners of REFRESH_WARD_ROUND_LIST reload, and the saved
                        // record is returned to the caller as WARD_ROUND_EDIT_INFO before the
                        // screen closes.
                        EventBus.getInstance().fireEvent("REFRESH_WARD_ROUND_LIST");
                        Intent intent = new Intent();
                        intent.putExtra("WARD_ROUND_EDIT_INFO",result.getData());
                        setResult(RESULT_OK,intent);
                        finish();

                    }

                    @Override
                    protected void onCodeError(final HttpResult<RoundChatInfo> result) throws Exception {
                        // Error code 00189 is treated as a conflict. Choosing overwrite stores the
                        // error message as the new contentVersion and calls saveVoiceDateString
                        // again, which rebuilds the offsets and resends. Other error codes and
                        // network errors get no handling here.
                        if(StringUtils.isEquals(result.getErrorCode(),"00189")){
                              //查房已被修改,是否覆盖?
                            CustomDialog dialog = new CustomDialog(WardRoundEditActivity.this,R.layout.custom_layout_dialog, "该查房已被修改,是否覆盖?", "覆盖", "取消") {
                                @Override
                                public void onDoubleRightClick() {
                                    mWardRoundInfo.setContentVersion(result.getErrorMessage());
                                    saveVoiceDateString();
                                    dismiss();
                                }
                                @Override
                                public void onDoubleLeftClick() {
                                    dismiss();
                                }

                                @Override
                                public void onSingleClick() {

                                }

                            };
                            dialog.show();
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }

    @Override
    protected void onDestroy() {

        // Stops and releases the player and drops any pending timed stop, so the delayed runnable
        // from onPrepared cannot reach a released player.
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }

    //播放完成回调
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.d("setOnCompletionListener", "onCompletion.......");
        // Clears the flag of the segment at isPlayingPt, the one last tapped, and hands the list
        // to the adapter.
        roundVoiceList.get(isPlayingPt).setPlay(false);
        editAdapter.update(roundVoiceList);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts and the segment's text is highlighted, then the position jumps to
        // fileStart, parsed as an integer and passed to seekTo in milliseconds.
        mediaPlayer.start();//开始播放
        editAdapter.updateTextColor(isPlayingPt);
        //跳到该段的起始位置
        mediaPlayer.seekTo(Integer.valueOf(roundVoiceList.get(isPlayingPt).getFileStart()));
        // Any earlier pending stop is removed, so only the stop for this segment remains. The
        // delay is fileDuration in milliseconds: with fileStart 12000 and fileDuration 3000, the
        // audio plays from 12 s to about 15 s.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.stop();
                roundVoiceList.get(isPlayingPt).setPlay(false);
                editAdapter.update(roundVoiceList);
            }
        }, Integer.valueOf(roundVoiceList.get(isPlayingPt).getFileDuration()));
    }

    //播放错误
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, which under the Android MediaPlayer
        // contract also triggers onCompletion; reset puts the player back to idle for the next
        // tap.
        roundVoiceList.get(isPlayingPt).setPlay(false);
        editAdapter.update(roundVoiceList);
        mediaPlayer.reset();
        return false;
    }

}
