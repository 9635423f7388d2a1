/*
 * Shows voice medical record entries as list rows, plays their recorded audio and deletes draft
 * records through a server request. Clicking a row's voice area splits the record's
 * colon-separated file names and downloads each missing file from its matching URI into an
 * external storage folder. Once every pending download has finished or failed, the whole set is
 * played through the shared media player. A counter and a generation number, shared with the
 * download callbacks, decide when playback starts and discard callbacks from earlier clicks. The
 * playback position fields tell later rebinds which row should show the running voice animation.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.SwipeLinearLayout;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class VoiceCaseListAdapter extends AdapterUtil<CaseVoiceInfo> implements SwipeLinearLayout.OnSwipeListener {

    private Context context;
    private MedicalApplication app;
    private PatientInfo mPatientInfo;
    /**
     * Rows that onDirectionJudged closes; null entries are skipped.
     */
    private List<SwipeLinearLayout> swipeLinearLayouts;

    /**
     * Number of downloads started by the latest click that have not yet completed or failed;
     * playback starts when it drops to zero.
     */
    private int count = 0;

    /**
     * Incremented on each voice click; every download captures the value at start, and callbacks
     * whose captured value no longer matches are ignored.
     */
    private int downloadGeneration = 0;

    //选中播放的位置
    private int isPlayingPt = -1;

    //上次播放的位置
    private int prePlayingPt = -1;

    /**
     * The drawable most recently assigned by playVoice or convert; stopAnimation only acts on this
     * one.
     */
    private AnimationDrawable animationDrawable = null;
    //当前执行动画的位置，与isPlaying区别在于isPlaying是为播放传值，animationIndex用来做当前执行动画的位置，解决数据与当前显示冲突
    private int animationIndex = -1;

    private MediaplayerUtil mediaplayerUtil;
    /**
     * File names from the latest downloadVoice call; playVoice reads this field when it runs, not
     * when the download began.
     */
    private String[] voiceFiles;
    private UploadFileDao uploadFileDao;

    /**
     * Initializing the downloader here means every new adapter re-initializes the shared
     * DownloadManager singleton.
     */
    public VoiceCaseListAdapter(Context mContext, List<CaseVoiceInfo> list, int resourceId, PatientInfo patientInfo, MediaplayerUtil mediaplay) {
        super(mContext, list, resourceId);
        context = mContext;
        mPatientInfo = patientInfo;
        app = (MedicalApplication) mContext.getApplicationContext();
        mediaplayerUtil = mediaplay;
        swipeLinearLayouts = new ArrayList<>();
        uploadFileDao = new UploadFileDao();
        initDownloader();
    }

    /**
     * On success, drops the locally stored upload record for fileId if the DAO counts one, then
     * removes the first list item whose id string equals fileId and refreshes; errors are shown as
     * a toast and a missing network is ignored.
     */
    private VolleyTool createDeleteTool(final String fileId) {
        return new VolleyTool(mContext) {
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
                if (uploadFileDao.someoneNum(fileId) > 0) {
                    uploadFileDao.deleteUploadFileInfoByFileId(fileId);
                }
                for (int i = 0; i < list.size(); i++) {
                    if (fileId.equals(String.valueOf(list.get(i).getId()))) {
                        list.remove(i);
                        notifyDataSetChanged();
                        // Returning after the first match stops the index loop from running over a
                        // list that has just shrunk.
                        return;
                    }
                }
            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                BaseToast.showToastNotRepeat(mContext, soapResult.getErrorName(), 2000);
            }

            @Override
            public void onNetUnConnected() {
            }
        };
    }

    /**
     * Sets 3 download threads and a maximum of 10 on the singleton's configuration.
     */
    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(context, configuration);
    }

    private void startDownload(String fileName, String downUri, final ImageView voiceImageView) {
        final int generation = downloadGeneration;
        // Must be the same folder downloadVoice checks, otherwise already downloaded files would
        // be fetched again on every click.
        final String voiceFolder = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
        CommUtil.checkFolder(voiceFolder);
        File temp = new File(voiceFolder);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downUri)
                .setFolder(temp).build();
        DownloadManager.getInstance().download(request, "voice", new CallBack() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {

            }

            @Override
            public void onProgress(long finished, long total, int progress) {

            }

            @Override
            public void onCompleted() {
                // Example: row A starts 2 downloads in generation 1 (count 2), then row B is
                // clicked, so count resets to 0 and generation becomes 2; A's completions return
                // here and leave B's count alone.
                if (generation != downloadGeneration) {
                    return;
                }
                count -= 1;
                if (count == 0) {
                    playVoice(voiceImageView);
                }
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {

            }

            @Override
            public void onFailed(DownloadException e) {
                // 下载失败也计入已结束，全部结束后播放
                if (generation == downloadGeneration && count > 0) {
                    count -= 1;
                    if (count == 0) {
                        playVoice(voiceImageView);
                    }
                }

            }
        });
    }


    /**
     * Installs a fresh animation drawable on the given view and plays every name in voiceFiles;
     * the animation starts only when the player reports that playback began, and stops on finish
     * or error.
     */
    public void playVoice(final ImageView voiceImageView) {
        animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice_animation);
        voiceImageView.setBackgroundDrawable(animationDrawable);
        mediaplayerUtil.playSoundList(Arrays.asList(voiceFiles), new MediaplayerUtil.MediaplayerPlayStateListener() {
            @Override
            public void startPlay() {
                animationDrawable.start();
                // Taken from isPlayingPt at playback start, so convert can restart the animation
                // on the playing row after views are recycled.
                animationIndex = isPlayingPt;
            }

            @Override
            public void stopPlay(boolean finish, boolean error) {
                stopAnimation();
            }
        });
        prePlayingPt = isPlayingPt;
    }

    @Override
    public void convert(final CaseVoiceInfo data, ViewHoldUtil viewHold, final int position) {
        TextView delete = viewHold.getView(R.id.tv_delete);
        final ImageView voiceImageView = viewHold.getView(R.id.iv_voice);
        // Rows are reused, so the static icon is restored before deciding whether this row
        // animates.
        voiceImageView.setBackgroundResource(R.mipmap.icon_voice3);
        LinearLayout voice = viewHold.getView(R.id.rl_voice);
        TextView voiceTime = viewHold.getView(R.id.tv_voice_time);
        TextView voiceContent = viewHold.getView(R.id.tv_content);
        TextView time = (viewHold.getView(R.id.tv_time));
        TextView type = (viewHold.getView(R.id.tv_type));
        TextView preview = (viewHold.getView(R.id.tv_preview));
        final TextView content = (viewHold.getView(R.id.tv_voice_content));
        ImageView state = (viewHold.getView(R.id.iv_case_state));
        final ImageView divider = (viewHold.getView(R.id.iv_divider));

        voiceTime.setText(data.getLength() + "''");
        voiceContent.setText(data.getContent());
        time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", data.getModifyDate()));
        type.setText(data.getVrName() + data.getVrType());
        content.setText(data.getContent());

        // Records in the "新增" state count as drafts; every other state shows the submitted icon,
        // and only drafts may be deleted below.
        if (StringUtils.isEquals(data.getVrState(), "新增")) {
            state.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_case_draft));
        } else {
            state.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_case_submit));
        }

        voiceImageView.setTag(position);

        // animationIndex is -1 when nothing is playing, so no row matches.
        if (animationIndex >= 0 && animationIndex == (Integer) voiceImageView.getTag()) {
            animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice_animation);
            voiceImageView.setBackgroundDrawable(animationDrawable);
            // This replaces the adapter's drawable field, so a later stopAnimation stops this
            // row's animation.
            animationDrawable.start();
        } else if (voiceImageView.getBackground() instanceof AnimationDrawable) {
            voiceImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.voice_animation));
        }

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full content and the divider are toggled in opposite directions.
                if (View.GONE == content.getVisibility()) {
                    content.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEquals(data.getVrState()
                        , "新增")) {
                    BaseToast.showToastNotRepeat(mContext, "已提交的病历不能删除", 2000);
                    return;
                }

                CommUtil.getInstance();
                boolean isExitNetWork=CommUtil.isNetworkConnected(mContext);
                // Without a network connection the click does nothing and shows no message.
                if (isExitNetWork ){
                    // Audio and animation are stopped before the request, so neither outlives the
                    // removed row.
                    stopAnimation();
                    mediaplayerUtil.stopPlay();
                    // The request path is the user id, "removevoicerecord" and the record id, sent
                    // with the S0004 request parameters under message 1001.
                    final String requestMethod = app.getUserInfo().getUserId() + "/removevoicerecord/" + data.getId();
                    createDeleteTool(String.valueOf(data.getId())).sendJsonRequest(1001, true, new Gson()
                            .toJson(CommUtil.getRequestParam(app, "S0004", "")), 1, requestMethod);
                }


            }
        });
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record with blank file names only shows a toast and leaves the current
                // playback state untouched.
                if (StringUtils.isNotBlank(data.getFileNames())) {
                    stopAnimation();
                    isPlayingPt = position;
                    // The counter is reset for each click, so downloads from an earlier click that
                    // end later are ignored.
                    count = 0;
                    // Bumping the generation after zeroing count makes downloads from earlier
                    // clicks unable to trigger playback.
                    downloadGeneration++;
                    downloadVoice(data, voiceImageView);
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void downloadVoice(CaseVoiceInfo caseVoiceInfo, final ImageView voiceImageView) {
        // Example: "a.wav:b.wav" gives two names; the i-th name is paired with the i-th entry of
        // getDownUri, so that list must have an entry for each index with a missing file.
        voiceFiles = caseVoiceInfo.getFileNames().split(":");
        boolean isDown = false;
        for (int i = 0; i < voiceFiles.length; i++) {
            String voicePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFiles[i];
            if (!FileUtils.isFileExist(voicePath) && caseVoiceInfo.getDownUri() != null && !caseVoiceInfo.getDownUri().isEmpty()) {
                count++;
                startDownload(voiceFiles[i], caseVoiceInfo.getDownUri().get(i), voiceImageView);
                isDown = true;
            }
            // Each missing file without any URI shows its own toast; isDown stays false for it, so
            // playback is still attempted.
            if (!FileUtils.isFileExist(voicePath) && (caseVoiceInfo.getDownUri() == null || caseVoiceInfo.getDownUri().isEmpty())) {
                Toast.makeText(mContext.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
            }
        }
        // When nothing had to be downloaded, playback starts at once; otherwise the last download
        // callback to finish starts it.
        if (!isDown) {
            playVoice(voiceImageView);
        }
    }


    /**
     * The list reference is replaced.
     */
    public void update(List<CaseVoiceInfo> mData) {
        // The caller's list becomes the adapter's list, so later removals by the delete callback
        // also change the caller's list.
        list = mData;
        notifyDataSetChanged();
    }

    @Override
    public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
        if (!isHorizontal) {
            // Vertical scrolling closes every opened item
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll != null) {
                    sll.scrollAuto(1);
                }
            }
        } else {
            // If scrolling on touched item
            // Close opened items other than the touched one
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll != null && !sll.equals(thisSll)) {
                    sll.scrollAuto(1);
                }
            }
        }
    }


    /**
     * Later playback and deletions use the new player; a playback already started keeps its
     * listener on the old one.
     */
    public void setMediaplayerUtil(MediaplayerUtil mDap) {
        this.mediaplayerUtil = mDap;
    }

    /**
     * 动画停止方法,重置动画帧和动画下标
     */
    public void stopAnimation() {
        // The drawable is null before any playback; animationIndex is only reset when a drawable
        // exists.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationIndex = -1;
        }
    }

    /**
     * Sends the same delete request as the row's delete button, but without the draft-state or
     * network checks.
     */
    public void deleteVoiceCase(int position, long id) {
        stopAnimation();
        mediaplayerUtil.stopPlay();
        final String requestMethod = app.getUserInfo().getUserId() + "/removevoicerecord/" + id;
        createDeleteTool(String.valueOf(id)).sendJsonRequest(1001, true, new Gson()
                .toJson(CommUtil.getRequestParam(app, "S0004", "")), 1, requestMethod);
    }
}
