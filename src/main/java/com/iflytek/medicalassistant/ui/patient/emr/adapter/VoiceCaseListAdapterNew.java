/*
 * Shows voice case records as an expandable list of date groups, with each group's records as
 * children, and lets a row play its audio, open its editor or be deleted. A tap on a row's voice
 * area splits its file names and downloads any missing files through the shared DownloadManager.
 * It plays the whole list once every pending download has reported back, and count and
 * downloadGeneration tie those callbacks to the latest tap. Playback state lives in isPlayingPt,
 * isPlayingGroupPt and animationIndex, which the child bind reads to keep the speaker animation on
 * the right row as views are recycled. A delete stores the row's positions, then initVolley
 * captures that record before the request is sent, and its success callback removes the record
 * from the shared group list and the local upload table.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfoGroup;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.patient.emr.activity.EditCaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.ScyllaEditCaseActivity;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class VoiceCaseListAdapterNew extends AbstractExpandableItemAdapter<MyVoiceCaseGroupViewHolder, MyVoiceCaseChildViewHolder> {
    private Context context;
    /**
     * Kept by reference from the constructor or update(), so the delete callback's removals change
     * the caller's list too.
     */
    private List<CaseVoiceInfoGroup> caseVoiceInfoGroupList;
    /**
     * The speaker animation most recently created by playVoice or a matching rebind; stopAnimation
     * only acts on this one.
     */
    private AnimationDrawable animationDrawable = null;
    private PatientInfo patientInfo;

    /**
     * Downloads still pending for the latest tap: reset to zero on each tap, raised per started
     * download, lowered by each completed or failed callback, and playback starts when it reaches
     * zero.
     */
    private int count = 0;
    /**
     * Raised on every tap; each download captures it when started, so callbacks from an older tap
     * see a different value and are ignored.
     */
    private int downloadGeneration = 0;
    /**
     * File names of the record being played, split on ':'; playVoice hands the whole array to the
     * player.
     */
    private String[] voiceFiles;
    private MediaplayerUtil mediaplayerUtil;
    private UploadFileDao uploadFileDao;
    private VolleyTool mVolleyTool;
    private MedicalApplication app;
    /**
     * Child position of the tapped row, copied into animationIndex when playback starts.
     */
    private int isPlayingPt = -1;
    private int prePlayingPt = -1;
    /**
     * Group of the tapped row; binding compares it together with animationIndex because child
     * positions repeat across groups.
     */
    private int isPlayingGroupPt = -1;
    /**
     * Set by deleteVoiceCase just before initVolley reads them.
     */
    private int deleteGroupPosition;
    private int deleteChildPosition;
    private int animationIndex = -1;//正在播放动画的index
    /**
     * Every bound frame layout, each added once; a long press on one dismisses all the others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * When true, every child bind dismisses that row's open buttons; set through listvewScrol.
     */
    private boolean isScroll = false;

    /**
     * Stores the caller's list and player as given, creates the upload-file table access and
     * initializes the shared downloader before any row can be tapped.
     */
    public VoiceCaseListAdapterNew(Context context, List<CaseVoiceInfoGroup> caseVoiceInfoGroupList, MediaplayerUtil mediaplayerUtil, PatientInfo patientInfo) {
        this.context = context;
        this.caseVoiceInfoGroupList = caseVoiceInfoGroupList;
        this.patientInfo = patientInfo;
        this.mediaplayerUtil = mediaplayerUtil;
        app = (MedicalApplication) context.getApplicationContext();
        uploadFileDao = new UploadFileDao();
        initDownloader();
        setHasStableIds(true);
    }

    private void initVolley() {
        // Each delete builds its own tool, which keeps the record that delete was sent for.
        final CaseVoiceInfoGroup deleteGroup = caseVoiceInfoGroupList.get(deleteGroupPosition);
        final CaseVoiceInfo deleteRecord = deleteGroup.getRecordList().get(deleteChildPosition);
        mVolleyTool = new VolleyTool(context) {
            @Override
            public void getRequest(int id, SoapResult response) throws JSONException, Exception {
                // Runs when the delete request succeeds. It removes the record this request was
                // sent for, even if another delete was sent before this reply.
                if (uploadFileDao.someoneNum(String.valueOf(deleteRecord.getId())) > 0) {
                    uploadFileDao.deleteUploadFileInfoByFileId(String.valueOf(deleteRecord.getId()));
                }
                deleteGroup.getRecordList().remove(deleteRecord);
                // A group emptied by this delete is dropped, so no header is left without
                // children.
                if (deleteGroup.getRecordList().size() == 0) {
                    caseVoiceInfoGroupList.remove(deleteGroup);
                }
                // NO_DATA fires only once the last group is gone; REFRESH_CASE_COUNT fires on
                // every successful delete.
                if (caseVoiceInfoGroupList.size() == 0) {
                    EventBus.getInstance().fireEvent("NO_DATA");
                }
                EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
                notifyDataSetChanged();
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult response) throws Exception {
                // On an error reply the response's error name is shown for 2000 ms and the record
                // stays in the list.
                BaseToast.showToastNotRepeat(context, response.getErrorName(), 2000);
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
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
        // The date is read by fixed indexes, characters 5-6 for the month and 8-9 for the day, so
        // it must start in yyyy-MM-dd form; month text "03" becomes 3, shown without the leading
        // zero.
        int month = Integer.valueOf(caseVoiceInfoGroupList.get(groupPosition).getDate().substring(5, 7));
        int day = Integer.valueOf(caseVoiceInfoGroupList.get(groupPosition).getDate().substring(8, 10));
        holder.tv_date.setText(month + "月" + day + "日");
        // The count shown comes from the group's getCount(), not from its record list size.
        holder.tv_case_count.setText("(" + String.valueOf(caseVoiceInfoGroupList.get(groupPosition).getCount()) + "条)");
        if (caseVoiceInfoGroupList.get(groupPosition).isExpand()) {
            holder.iv_isexpand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_isexpand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(MyVoiceCaseChildViewHolder holder, int groupPosition, final int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        final CaseVoiceInfo caseVoiceInfo = caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition);
        // Length is parsed as whole seconds: 75 shows as 1'15'', while exactly 60 stays 60''. A
        // non-numeric length throws NumberFormatException here.
        int voice_time = Integer.valueOf(caseVoiceInfo.getLength());
        if (voice_time > 60) {
            holder.tv_voice_time.setText((voice_time / 60) + "\'" + (voice_time % 60) + "''");
        } else {
            holder.tv_voice_time.setText(voice_time + "''");
        }
        holder.tv_content.setText(caseVoiceInfo.getContent());
        holder.tv_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        holder.tv_type.setText(caseVoiceInfo.getVrName() + caseVoiceInfo.getVrType());
        // The tag holds only the child position. It is compared with animationIndex below, and
        // the group with isPlayingGroupPt.
        holder.iv_voice.setTag(childPosition);
        // Records whose state equals "新增" get the red draft label and setUnLongClick(false); every
        // other state gets the blue submitted label and setUnLongClick(true).
        if (StringUtils.isEquals(caseVoiceInfo.getVrState(), "新增")) {
            holder.ll_framelayout.setUnLongClick(false);
            holder.tv_case_state.setText("草稿");
            holder.tv_case_state.setTextColor(context.getResources().getColor(R.color.case_sign_red));
            holder.tv_case_state.setBackgroundResource(R.drawable.bg_red_rect);
        } else {
            holder.ll_framelayout.setUnLongClick(true);
            holder.tv_case_state.setText("提交");
            holder.tv_case_state.setTextColor(context.getResources().getColor(R.color.case_sign_blue));
            holder.tv_case_state.setBackgroundResource(R.drawable.bg_blue_rect);
        }
        // Holders are recycled, so the animation is restarted only on the row whose child and
        // group match the playing ones; any other row still carrying an AnimationDrawable gets a
        // fresh, unstarted copy, which keeps a stale animation from showing on a reused view.
        if (animationIndex >= 0 && animationIndex == (Integer) holder.iv_voice.getTag() && groupPosition == isPlayingGroupPt) {
            animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation);
            holder.iv_voice.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();
        } else if (holder.iv_voice.getBackground() instanceof AnimationDrawable) {
            holder.iv_voice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.voice_animation));
        }
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record with blank file names never starts playback; it only shows a toast.
                if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
                    // The previous row's animation is stopped before the new positions are
                    // recorded, and the count is reset so leftovers from an earlier tap cannot
                    // hold up this one.
                    stopAnimation();
                    isPlayingPt = childPosition;
                    isPlayingGroupPt = groupPosition;
                    count = 0;
                    // Bumping the generation makes downloads still running for an earlier tap
                    // ignore their callbacks.
                    downloadGeneration++;
                    mediaplayerUtil.setBoolean();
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
                // getPrivatecludeTag() chooses which edit screen opens; both receive the same
                // extra.
                if (IPConfigManager.getInstance().getPrivatecludeTag()) {
                    intent.setClass(context.getApplicationContext(), ScyllaEditCaseActivity.class);
                } else {
                    intent.setClass(context.getApplicationContext(), EditCaseActivity.class);
                }
                // The record is read from the list by the bound positions at click time and passed
                // as JSON under CASEVOICEINFO.
                intent.putExtra("CASEVOICEINFO", new Gson().toJson(caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition)));
                context.startActivity(intent);
            }
        });

        // The contains check keeps a recycled layout from being listed twice.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            IItemFrameLayouts.add(holder.ll_framelayout);
        }
        holder.ll_framelayout.setText1("删除");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                // The click is logged before the delete request is sent; the buttons close right
                // away, not after the reply.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "104");
                deleteVoiceCase(groupPosition, childPosition, caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition).getId());
                holder.ll_framelayout.dismiss();
            }

            @Override
            public void onButton2Click(View view) {

            }

            @Override
            public void onButton3Click(View view) {

            }
        });

        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout view) {
                // Closes every other known layout's buttons so that only the long-pressed row
                // stays open.
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (Item != null && !Item.equals(view)) {
                        Item.dismiss();
                    }
                }
            }
        });
        // During a scroll each rebound row is closed.
        if (isScroll) {
            holder.ll_framelayout.dismiss();
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyVoiceCaseGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    /**
     * Rebinds every row so the new scroll state reaches each one; with true, all open buttons
     * close.
     */
    public void listvewScrol(boolean isScrol) {
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference itself; later deletes act on this new list.
     */
    public void update(List<CaseVoiceInfoGroup> caseVoiceInfoGroupList) {
        this.caseVoiceInfoGroupList = caseVoiceInfoGroupList;
        notifyDataSetChanged();
    }

    public void setMediaplayerUtil(MediaplayerUtil mediaplayerUtil) {
        this.mediaplayerUtil = mediaplayerUtil;
    }


    //    初始化下载器
    private void initDownloader() {
        // Each download uses 3 threads, up to a maximum of 10, and the application context is
        // passed to the shared manager rather than this screen's context.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);
    }

    private void startDownload(String fileName, String downUri, final ImageView voiceImageView) {
        // Captured now, so callbacks can tell whether a newer tap has happened since this download
        // started.
        final int generation = downloadGeneration;
        String voiceFolder = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
        // CommUtil.checkFolder is called on the voice folder before it is used as the download
        // target.
        CommUtil.checkFolder(voiceFolder);
        File downloadFile = new File(voiceFolder);
        String downloadUri = downUri;
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downloadUri)
                .setFolder(downloadFile)
                .build();
        // Queued under the tag "voice"; only onCompleted and onFailed act, and the other callbacks
        // do nothing.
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
                // Callbacks from an older tap return here without touching count, so they cannot
                // start or block the current playback.
                if (generation != downloadGeneration) {
                    return;
                }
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
                // A failed file still lowers the count, so the other files play; the count > 0
                // check keeps the count from going below zero.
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
        // A fresh drawable is set for each play, and it becomes the one that stopAnimation later
        // stops.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation);
        voiceImageView.setBackgroundDrawable(animationDrawable);
        mediaplayerUtil.playSoundList(Arrays.asList(voiceFiles), new MediaplayerUtil.MediaplayerPlayStateListener() {
            @Override
            public void startPlay() {
                // The animation and animationIndex are set only once the player reports a start,
                // so a rebind during download shows no animation.
                animationDrawable.start();
                animationIndex = isPlayingPt;
            }

            @Override
            public void stopPlay(boolean isSaveMoreOne, boolean isStopWithNoFile) {
                // The "file not found" toast shows only when the player reports a stop with no
                // file and isSaveMoreOne is false; the animation stops in every case.
                if (!isSaveMoreOne && isStopWithNoFile) {
                    BaseToast.showToastNotRepeat(context, "未找到语音文件", 2000);
                }
                stopAnimation();
            }
        });
        if (!(prePlayingPt == -1) && !(prePlayingPt == isPlayingPt)) {
            mediaplayerUtil.playSoundList(Arrays.asList(voiceFiles), new MediaplayerUtil.MediaplayerPlayStateListener() {
                @Override
                public void startPlay() {
                    animationDrawable.start();
                    animationIndex = isPlayingPt;
                }

                @Override
                public void stopPlay(boolean isSaveMoreOne, boolean isStopWithNoFile) {
                    if (!isSaveMoreOne && isStopWithNoFile) {
                        BaseToast.showToastNotRepeat(context, "未找到语音文件", 2000);
                    }
                    stopAnimation();
                }
            });
        }
        prePlayingPt = isPlayingPt;
    }

    public void downloadVoice(CaseVoiceInfo caseVoiceInfo, ImageView voiceImageView) {
        boolean isDown = false;
        // Names are split on ':'; each name is looked up in the same voice folder the downloads
        // write to.
        voiceFiles = caseVoiceInfo.getFileNames().split(":");
        for (int i = 0; i < voiceFiles.length; i++) {
            String voicePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFiles[i];
            // Only files absent from the folder are downloaded, and only if the record has
            // download URIs, with the URI at index i paired with file i. For example, three names
            // with two missing give a count of 2, and playback starts on the second callback.
            if (!FileUtils.isFileExist(voicePath)) {
                if (!(caseVoiceInfo.getDownUri() == null || caseVoiceInfo.getDownUri().isEmpty())) {
                    count++;
                    startDownload(voiceFiles[i], caseVoiceInfo.getDownUri().get(i), voiceImageView);
                    isDown = true;
                }
            }
        }
        // If nothing was queued, because every file is local or there are no URIs, playback starts
        // at once.
        if (!isDown) {
            playVoice(voiceImageView);
        }
    }

    public void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Resetting to frame 0 shows the still speaker icon; clearing animationIndex stops
            // later rebinds from restarting the animation.
            animationDrawable.selectDrawable(0);
            animationIndex = -1;
        }
    }

    public void deleteVoiceCase(int groupPosition, int childPosition, long id) {
        // These positions are stored for initVolley, which keeps their record for this request's
        // success callback.
        deleteGroupPosition = groupPosition;
        deleteChildPosition = childPosition;
        // Playback and its animation are stopped first, since the list positions may shift once
        // the record is removed.
        stopAnimation();
        mediaplayerUtil.stopPlay();
        // The request path is the cached user id, then "removevoicerecord", then the record id.
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/removevoicerecord/" + id;
        // Must follow the position assignments, because initVolley looks up the record to remove
        // from them.
        initVolley();
        // Sent with request id 1001, and with a body built by CommUtil.getRequestParam using the
        // code "S0004" and an empty value.
        mVolleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(app, "S0004", "")), 1, method);
    }


}
