/*
 * Shows voice-recorded case records as date groups that expand into record rows, and handles
 * playing, editing and deleting those records. Tapping a row's voice area downloads any of its
 * audio files missing from the local voice folder, then plays the whole file list and animates the
 * row's speaker icon. The fields voiceFiles, count, downloadGeneration and the playing positions
 * carry that state from onBindChildViewHolder through downloadVoice and startDownload to
 * playVoice. deleteVoiceCase stores the row's positions before initVolley builds the request tool,
 * and a successful reply removes the record locally. The swipe-menu layouts of bound rows are
 * collected so that opening one can close the rest.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.report.EditCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaEditCaseActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfoGroup;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class VoiceCaseListAdapterNew extends AbstractExpandableItemAdapter<MyVoiceCaseGroupViewHolder, MyVoiceCaseChildViewHolder> {
    private Context context;
    private List<CaseVoiceInfoGroup> caseVoiceInfoGroupList;
    private PatientInfo patientInfo;
    private VolleyTool mVolleyTool;
    private MedicalApplication app;
    private UploadFileDao uploadFileDao;
    /**
     * Set by deleteVoiceCase before initVolley runs, which reads both to pick the record being
     * deleted.
     */
    private int deleteGroupPosition;
    private int deleteChildPosition;
    private MediaplayerUtil mediaplayerUtil;
    /**
     * The animation last attached by playVoice or a rebind; stopAnimation acts on this one only.
     */
    private AnimationDrawable animationDrawable = null;
    /**
     * Downloads still outstanding for the current tap; playback starts when it drops back to zero.
     */
    private int count = 0;
    /**
     * Raised on each tap so callbacks from downloads started for an earlier tap are ignored.
     */
    private int downloadGeneration = 0;
    /**
     * File names of the last tapped record, split from its colon-separated list and read later by
     * playVoice.
     */
    private String[] voiceFiles;
    /**
     * Child position of the row last tapped for playback, -1 before any tap.
     */
    private int isPlayingPt = -1;
    /**
     * Child position played on the previous call to playVoice, compared with isPlayingPt there.
     */
    private int prePlayingPt = -1;
    /**
     * Child position whose animation is running, or -1 when none is.
     */
    private int animationIndex = -1;
    /**
     * Group of the tapped row, needed because child positions repeat across groups.
     */
    private int playingGroupPt = -1;
    /**
     * Swipe-menu layout of each bound row, kept so a long press can close the others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * When true, each bind closes the row's swipe menu; set through listvewScrol.
     */
    private boolean isScroll = false;

    public VoiceCaseListAdapterNew(Context context, List<CaseVoiceInfoGroup> caseVoiceInfoGroupList, MediaplayerUtil mediaplayerUtil, PatientInfo patientInfo) {
        this.context = context;
        this.caseVoiceInfoGroupList = caseVoiceInfoGroupList;
        this.patientInfo = patientInfo;
        this.mediaplayerUtil = mediaplayerUtil;
        app = (MedicalApplication) context.getApplicationContext();
        uploadFileDao = new UploadFileDao();
        // The download manager is configured here, before any row can be tapped.
        initDownloader();
        setHasStableIds(true);
    }

    private void initVolley() {
        // Each delete builds its own tool, which keeps the record that delete was sent for.
        final CaseVoiceInfoGroup deleteGroup = caseVoiceInfoGroupList.get(deleteGroupPosition);
        final CaseVoiceInfo deleteRecord = deleteGroup.getRecordList().get(deleteChildPosition);
        mVolleyTool = new VolleyTool(context) {
            // A missing connection is ignored: no toast and no list change.
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void getRequest(int id, SoapResult sr) throws JSONException, Exception {
                // The deleted record is the one this request was sent for, even if another delete
                // was sent before this reply. Its upload-table rows are cleared before the record
                // leaves the list.
                long count = uploadFileDao.someoneNum(String.valueOf(deleteRecord.getId()));
                // The upload table is checked first so its delete runs only when a row exists for
                // this record's id.
                if (count > 0) {
                    //清除上传表 里的语音ID
                    uploadFileDao.deleteUploadFileInfoByFileId(String.valueOf(deleteRecord.getId()));
                }
                deleteGroup.getRecordList().remove(deleteRecord);
                // An emptied date group is dropped too, so no header is left with zero records.
                if(deleteGroup.getRecordList().size() == 0) {
                    caseVoiceInfoGroupList.remove(deleteGroup);
                }
                // Both events are fired for listeners elsewhere, then the whole list is rebound.
                EventBus.getInstance().fireEvent("CASE_REFRESH");
                EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
                notifyDataSetChanged();
            }

            // On failure the record stays in the list and the reply's error name is shown for 2000
            // ms.
            @Override
            public void onErrorRequest(SoapResult sr) throws Exception {
                BaseToast.showToastNotRepeat(context, sr.getErrorName(), 2000);
            }
        };
    }

    @Override
    public int getGroupCount() {
        return caseVoiceInfoGroupList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return caseVoiceInfoGroupList.get(groupPosition).getRecordList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so with stable ids on, an id follows a place in the
        // list rather than its content.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so the same id appears in several groups.
        return childPosition;
    }

    @Override
    public MyVoiceCaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.voicecase_group_item_new, parent, false);
        return new MyVoiceCaseGroupViewHolder(v);
    }

    @Override
    public MyVoiceCaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.voicecase_child_item_new, parent, false);
        return new MyVoiceCaseChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyVoiceCaseGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // The date is read at fixed offsets, characters 5–6 as month and 8–9 as day, and
        // Integer.valueOf drops leading zeros: "-07-05" shows as 7月5日.
        int month = Integer.valueOf(caseVoiceInfoGroupList.get(groupPosition).getDate().substring(5, 7));
        int day = Integer.valueOf(caseVoiceInfoGroupList.get(groupPosition).getDate().substring(8, 10));
        holder.tv_date.setText(month + "月" + day + "日");
        // The number shown is the group's own count value, not the size of its record list.
        holder.tv_case_count.setText("(" + String.valueOf(caseVoiceInfoGroupList.get(groupPosition).getCount()) + "条)");
        // The arrow points up when the group's isExpand flag is set and down otherwise.
        if (caseVoiceInfoGroupList.get(groupPosition).isExpand()) {
            holder.iv_isexpand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_isexpand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(final MyVoiceCaseChildViewHolder holder, final int groupPosition, final int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        final CaseVoiceInfo caseVoiceInfo = caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition);
        // Length holds whole seconds as a string and must parse as an int.
        int voice_time = Integer.valueOf(caseVoiceInfo.getLength());
        // Over 60 seconds shows minutes and seconds, e.g. 125 gives 2'5''; exactly 60 stays 60''.
        if (voice_time > 60) {
            holder.tv_voice_time.setText(voice_time / 60 + "'" + voice_time % 60 + "''");
        } else {
            holder.tv_voice_time.setText(voice_time + "''");
        }
        holder.tv_content.setText(caseVoiceInfo.getContent());
        holder.tv_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        holder.tv_type.setText(caseVoiceInfo.getVrName() + caseVoiceInfo.getVrType());

        // The tag holds the child position so the animation check below can match a recycled view
        // to the playing row.
        holder.iv_voice.setTag(childPosition);
        // A record in state 新增 is labelled a red draft; any other state shows as submitted in
        // blue.
        if (StringUtils.isEquals(caseVoiceInfo.getVrState(), "新增")) {
            holder.tv_case_state.setText("草稿");
            holder.tv_case_state.setTextColor(context.getResources().getColor(R.color.case_sign_red));
            holder.tv_case_state.setBackgroundResource(R.drawable.bg_red_rect);
        } else {
            holder.tv_case_state.setText("提交");
            holder.tv_case_state.setTextColor(context.getResources().getColor(R.color.case_sign_blue));
            holder.tv_case_state.setBackgroundResource(R.drawable.bg_blue_rect);
        }
        // Rebinding restarts the animation on the row being played, because recycled views lose
        // it. The match uses the child position and playingGroupPt: animationIndex is set from
        // isPlayingPt in startPlay and reset to -1 by stopAnimation.
        if (animationIndex >= 0 && animationIndex == (int) holder.iv_voice.getTag() && playingGroupPt == groupPosition) {
            animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation);
            holder.iv_voice.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();
        } else if (holder.iv_voice.getBackground() instanceof AnimationDrawable) {
            holder.iv_voice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.voice_animation));
        }
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank file list cannot be played, so only a toast is shown and the playback
                // state is left alone.
                if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
                    stopAnimation();
                    isPlayingPt = childPosition;
                    playingGroupPt = groupPosition;

                    // Resetting the counter and raising the generation keeps downloads from an
                    // earlier tap from lowering this tap's count or starting playback.
                    count = 0;
                    downloadGeneration++;
                    downloadVoice(caseVoiceInfo, holder.iv_voice);
                } else {
                    Toast.makeText(context.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The flag is stored as a string; only a case-insensitive "true" opens
                // ScyllaEditCaseActivity.
                if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                    intent.setClass(context.getApplicationContext(), ScyllaEditCaseActivity.class);
                } else {
                    intent.setClass(context.getApplicationContext(), EditCaseActivity.class);
                }
                // The record is looked up again by the positions captured at bind time and passed
                // as JSON under CASEVOICEINFO.
                intent.putExtra("CASEVOICEINFO", new Gson().toJson(caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition)));
                context.startActivity(intent);
            }
        });

        // Each recycled layout is added once. The list is used only to close other open swipe menus.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            IItemFrameLayouts.add(holder.ll_framelayout);
        }
        holder.ll_framelayout.setText("删除");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // A click log entry is sent before the delete request.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lbca","104");
                // The id is read at click time from the bind-time positions, and the menu closes
                // right after the request is sent, before any reply.
                deleteVoiceCase(groupPosition, childPosition, caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition).getId());
                holder.ll_framelayout.dismiss();
            }
        });
        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
              //如果是新增病历才可以滑动
                if(!StringUtils.isEquals(caseVoiceInfo.getVrState(),"新增")){
                    // A submitted record cannot keep the delete menu open, so it is closed again
                    // at once.
                    holder.ll_framelayout.dismiss();
                }else {
                    /**
                     * 遍历集合调用dismiss()
                     */
                    for (IItemFrameLayout Item :
                            IItemFrameLayouts) {
                        // Null entries are skipped, and the layout being long-pressed is left
                        // open.
                        if (Item != null) {
                            if(!Item.equals(layout)){
                                Item.dismiss();
                            }

                        }
                    }
                }

            }
        });
        // While the list is scrolling, every rebound row closes its menu.
        if(isScroll){
            holder.ll_framelayout.dismiss();
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyVoiceCaseGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any group may expand or collapse on any tap, whatever the touch point.
        return true;
    }

    /**
     * Rebinds every row so the new flag reaches menus already on screen.
     */
    public void listvewScrol(boolean isScrol){
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list as is and redraws everything; the playing positions are not
     * reset.
     */
    public void update(List<CaseVoiceInfoGroup> caseVoiceInfoGroupList) {
        this.caseVoiceInfoGroupList = caseVoiceInfoGroupList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the player used by later playVoice and deleteVoiceCase calls.
     */
    public void setMediaplayerUtil(MediaplayerUtil mediaplayerUtil) {
        this.mediaplayerUtil = mediaplayerUtil;
    }

    private void initDownloader() {
        // Sets a thread count of 3 and a maximum of 10 on the shared DownloadManager, initialised
        // with the application context.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);
    }

    private void startDownload(String fileName, String downUri, final ImageView voiceImageView) {
        // Captured now so the callbacks can tell whether another row has been tapped since.
        final int generation = downloadGeneration;
        // Files go into the same folder downloadVoice checks, under the record's file name, so a
        // later tap finds them and skips the download.
        String voiceFolder = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
        CommUtil.checkFolder(voiceFolder);
        File downloadFile = new File(voiceFolder);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downUri)
                .setFolder(downloadFile)
                .build();
        // Only completion and failure matter here; the other callbacks are empty.
        DownloadManager.getInstance().download(request, "voice", new CallBack() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnected(long l, boolean b) {

            }

            @Override
            public void onProgress(long l, long l1, int i) {

            }

            @Override
            public void onCompleted() {
                // A download from an earlier tap neither counts nor plays.
                if (generation != downloadGeneration) {
                    return;
                }
                // Playback waits for the last outstanding download: with two missing files it
                // starts only on the second completion.
                count--;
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
                // A failure also counts as finished, so playback is still attempted once every
                // download has ended; the count > 0 check keeps the counter from going below zero.
                if (generation == downloadGeneration && count > 0) {
                    count--;
                    if (count == 0) {
                        playVoice(voiceImageView);
                    }
                }
            }
        });
    }

    public void playVoice(final ImageView voiceImageView) {
        // A fresh drawable is attached but not started; it starts only when the player reports
        // startPlay.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation);
        voiceImageView.setBackgroundDrawable(animationDrawable);
        mediaplayerUtil.playSoundList(Arrays.asList(voiceFiles), new MediaplayerUtil.MediaplayerPlayStateListener() {
            @Override
            public void startPlay() {
                animationDrawable.start();
                animationIndex = isPlayingPt;
            }

            @Override
            public void stopPlay(boolean finish, boolean error) {
                // Any end, finished or error, stops the animation and clears animationIndex.
                stopAnimation();
            }
        });
        // When the row played now differs from the one played last, playSoundList is called a
        // second time with the same files and the same listener behaviour.
        if (prePlayingPt != -1 && prePlayingPt != isPlayingPt) {
            mediaplayerUtil.playSoundList(Arrays.asList(voiceFiles), new MediaplayerUtil.MediaplayerPlayStateListener() {
                @Override
                public void startPlay() {
                    animationDrawable.start();
                    animationIndex = isPlayingPt;
                }

                @Override
                public void stopPlay(boolean finish, boolean error) {
                    stopAnimation();
                }
            });
        }
        // Kept for the comparison on the next call; only the child position is stored, not the
        // group.
        prePlayingPt = isPlayingPt;
    }

    public void downloadVoice(CaseVoiceInfo caseVoiceInfo, final ImageView voiceImageView) {
        // Names are separated by colons, and the i-th name is paired with the i-th entry of the
        // download URI list.
        voiceFiles = caseVoiceInfo.getFileNames().split(":");
        boolean isDown = false;//是否下载更新过
        for (int i = 0; i < voiceFiles.length; i++) {
            // Each file is looked for under the voice folder on external storage.
            String voicePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFiles[i];
            //判断文件是否在本地存储
            if (!FileUtils.isFileExist(voicePath)) {
                // With no URI list, a missing file only gets a toast and is neither counted nor
                // downloaded.
                if (caseVoiceInfo.getDownUri() == null || caseVoiceInfo.getDownUri().isEmpty()) {
                    //回放文件不存在
                    Toast.makeText(context.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                } else {
                    // count is raised once per started download, and startDownload's callbacks
                    // lower it.
                    count++;
                    startDownload(voiceFiles[i], caseVoiceInfo.getDownUri().get(i), voiceImageView);
                    isDown = true;
                }
            }
        }
        // If nothing had to be downloaded, playback starts at once, even when a file was missing
        // and had no URI.
        if(!isDown){
            playVoice(voiceImageView);
        }
    }

    public void stopAnimation() {
        // The drawable is null until playback or a rebind sets one, and in that case
        // animationIndex is left as it is.
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Returning to frame 0 leaves the icon on its first frame rather than where it
            // stopped.
            animationDrawable.selectDrawable(0);
            animationIndex = -1;
        }
    }

    /**
     * The positions are kept in fields for initVolley, which keeps their record for this request's
     * success callback. Playback is stopped first so a removed record is not left playing.
     */
    public void deleteVoiceCase(int groupPosition, int childPosition, long id) {
        deleteGroupPosition = groupPosition;
        deleteChildPosition = childPosition;
        stopAnimation();
        mediaplayerUtil.stopPlay();
        // The request path is userId/removevoicerecord/id, and the body holds the common request
        // parameters built for "S0004".
        String requestMethod = app.getUserInfo().getUserId() + "/removevoicerecord/" + id;
        // initVolley must run after the positions are stored, because it reads them at once to
        // capture the record.
        initVolley();
        mVolleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(app, "S0004", "")),
                1, requestMethod);
    }
}
