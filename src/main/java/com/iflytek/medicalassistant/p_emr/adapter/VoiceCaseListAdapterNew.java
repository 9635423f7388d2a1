/*
 * Shows voice medical records as an expandable list with one group per date and one child row per
 * recording. From each row the user can play the recording, open it for editing, or delete it.
 * Tapping play splits the record's file names and downloads any that are missing from local
 * storage. The download callbacks count down a shared counter, and the whole file list is handed
 * to MediaplayerUtil once the counter reaches zero. The playing row's adapter position is kept in
 * animationIndex so that rebinding keeps its speaker animation running. Deleting a record calls
 * the business server and removes the record, and its group if it becomes empty, only after the
 * server reports success.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_emr.activity.EditCaseActivity;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfoGroup;
import com.iflytek.medicalassistant.p_emr.dao.UploadFileDao;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceCaseListAdapterNew extends AbstractExpandableItemAdapter<VoiceCaseListAdapterNew.MyVoiceCaseGroupViewHolder, VoiceCaseListAdapterNew.MyVoiceCaseChildViewHolder> {
    /**
     * The animation currently attached to the playing row, replaced on each play or rebind of that
     * row, so stopAnimation always acts on the most recent one.
     */
    private AnimationDrawable animationDrawable = null;

    private Context context;
    private List<CaseVoiceInfoGroup> caseVoiceInfoGroupList;
    private MediaplayerUtil mediaplayerUtil;
    /**
     * File names of the recording last tapped, split on ':'. The names are shared by
     * downloadVoice, the download callbacks and playVoice.
     */
    private String[] voiceFiles;
    /**
     * Number of downloads still pending for the current play request. It is reset to zero on each
     * tap and raised once per file that must be fetched.
     */
    private int count = 0;
    /**
     * Raised on each play tap. Every download captures the value at its start, so callbacks from
     * an earlier tap can tell they are stale and leave count alone.
     */
    private int downloadGeneration = 0;

    private UploadFileDao uploadFileDao;
    /**
     * 正在播放的语音
     */
    private int isPlayingPt = -1;
    private int prePlayingPt = -1;
    /**
     * Adapter position of the row whose animation should run, or -1 for none. It is set when
     * playback starts and cleared by stopAnimation.
     */
    private int animationIndex = -1;

    /**
     * Every frame layout bound so far, kept so that a long press on one row can dismiss the
     * others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();

    /**
     * While true, each bind dismisses the row's frame layout.
     */
    private boolean isScroll = false;



    public VoiceCaseListAdapterNew(Context context, List<CaseVoiceInfoGroup> caseVoiceInfoGroupList, MediaplayerUtil mediaplayerUtil, PatientInfo patientInfo) {
        this.context = context;
        this.caseVoiceInfoGroupList = caseVoiceInfoGroupList;
        this.mediaplayerUtil = mediaplayerUtil;
        uploadFileDao = new UploadFileDao();
        initDownloader();
        this.setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return caseVoiceInfoGroupList.size();
    }

    @Override
    public int getChildCount(int i) {
        return caseVoiceInfoGroupList.get(i).getRecordList().size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public MyVoiceCaseGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.voicecase_group_item_new, viewGroup, false);
        MyVoiceCaseGroupViewHolder myVoiceCaseGroupViewHolder = new MyVoiceCaseGroupViewHolder(view);
        return myVoiceCaseGroupViewHolder;
    }

    @Override
    public MyVoiceCaseChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.voicecase_child_item_new, viewGroup, false);
        MyVoiceCaseChildViewHolder holder = new MyVoiceCaseChildViewHolder(view);
        return holder;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyVoiceCaseGroupViewHolder myVoiceCaseGroupViewHolder, int i, int i1, int i2, boolean b) {
        return true;
    }

    @Override
    public void onBindGroupViewHolder(MyVoiceCaseGroupViewHolder holder, int groupPosition, int viewType) {

        // Assumes a yyyy-MM-dd style date: characters 5-6 are the month and 8-9 the day.
        // Integer.valueOf drops leading zeros, so a month of "03" is shown as 3. A shorter date
        // string throws StringIndexOutOfBoundsException.
        int mouth = Integer.valueOf(caseVoiceInfoGroupList.get(groupPosition).getDate().substring(5, 7));
        int data = Integer.valueOf(caseVoiceInfoGroupList.get(groupPosition).getDate().substring(8, 10));
        holder.tv_date.setText(mouth + "月" + data + "日");
        holder.tv_case_count.setText("("+String.valueOf(caseVoiceInfoGroupList.get(groupPosition).getRecordList().size())+"条)");
        // The arrow icon follows the expand flag that onHookGroupExpand and onHookGroupCollapse
        // write into the group.
        if (caseVoiceInfoGroupList.get(groupPosition).isExpand()) {
            holder.iv_isexpand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_isexpand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(MyVoiceCaseChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        final CaseVoiceInfo caseVoiceInfo = caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition);
        // Length is parsed as whole seconds, and a non-numeric value throws NumberFormatException.
        // Above 60 it is shown as minutes and seconds, e.g. 125 gives "2'5''". Exactly 60 stays
        // "60''".
        int duration = Integer.valueOf(caseVoiceInfo.getLength());
        if (duration > 60) {
            holder.tv_voice_time.setText(duration / 60 + "'" + duration % 60 + "''");

        } else {

            holder.tv_voice_time.setText(duration + "''");
        }
        holder.tv_content.setText(caseVoiceInfo.getContent());
        holder.tv_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseVoiceInfo.getModifyDate()));
        holder.tv_type.setText(caseVoiceInfo.getVrName() + caseVoiceInfo.getVrType());
        // The tag is set on every bind, so it always holds the holder's current position, and the
        // comparison below uses that tag.
        holder.iv_voice.setTag(holder.getAdapterPosition());

        // Only the exact state "新增" is treated as a draft. Any other state takes the submitted
        // styling and long-click setting.
        if (StringUtils.isEquals(caseVoiceInfo.getVrState(), "新增")) {
            holder.ll_framelayout.setUnLongClick(false);
            holder.tv_case_state.setText("草稿");
            holder.tv_case_state.setTextColor(context.getResources().getColor(R.color.case_sign_red));
            holder.tv_case_state.setBackgroundResource(R.drawable.bg_red_rect);
        } else {
            holder.ll_framelayout.setUnLongClick(true);
            holder.tv_case_state.setText("提交");
            holder.tv_case_state.setTextColor(context.getResources().getColor(R.color.home_color_third));
            holder.tv_case_state.setBackgroundResource(R.drawable.bg_blue_rect);
        }
        LogUtil.d("Test_Dev", animationIndex + "----" + holder.iv_voice.getTag() + "-----" + holder.getAdapterPosition());
        // A fresh AnimationDrawable is created and stored in the field so that a later
        // stopAnimation stops the instance now on screen.
        if (animationIndex >= 0 && animationIndex == (Integer) holder.iv_voice.getTag()) {
            animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation);
            holder.iv_voice.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();
            LogUtil.d("Test_Dev", "启动了动画1");
        } else if (holder.iv_voice.getBackground() instanceof AnimationDrawable) {
            holder.iv_voice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.voice_animation));
        }
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (caseVoiceInfoGroupList != null && caseVoiceInfoGroupList.size() >= 0) {

                    if (StringUtils.isNotBlank(caseVoiceInfo.getFileNames())) {
                        // Stops the previous row's animation before the new play request takes
                        // over the shared fields.
                        stopAnimation();
                        isPlayingPt = holder.getAdapterPosition();
                        count = 0;
                        // Invalidates downloads from any earlier tap. Their onCompleted and
                        // onFailed then return without touching count.
                        downloadGeneration++;
                        mediaplayerUtil.setBoolean();
                        downloadVoice(caseVoiceInfo, holder.iv_voice);
                    } else {
                        Toast.makeText(context.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caseVoiceInfoGroupList != null && caseVoiceInfoGroupList.size() >= 0) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckyyxq", "104");
                    Intent intent = new Intent();
                    intent.setClass(context.getApplicationContext(), EditCaseActivity.class);
                    Gson gson = new Gson();
                    // Passes the record as JSON under "CASEVOICEINFO". The group and child
                    // positions were captured when this row was bound.
                    intent.putExtra("CASEVOICEINFO", gson.toJson((CaseVoiceInfo) caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition)));
                    context.startActivity(intent);
                }
            }
        });
        // Holders are rebound many times, so the containment check keeps each layout in the list
        // once.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            IItemFrameLayouts.add(holder.ll_framelayout);
        }
        holder.ll_framelayout.setText1("删除");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                if (caseVoiceInfoGroupList != null && caseVoiceInfoGroupList.size() >= 0) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "104");
                    // Passes positions captured at bind time. deleteVoiceCase resolves them to
                    // objects immediately, before the request is sent.
                    deleteVoiceCase(groupPosition, childPosition, caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition).getId(), caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition).getUnid());
                    holder.ll_framelayout.dismiss();
                }
            }

            @Override
            public void onButton2Click(View v) {

            }

            @Override
            public void onButton3Click(View v) {

            }
        });
        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout box) {
               // Dismisses every other registered row, so at most the long-pressed row stays open.
               for (IItemFrameLayout iItemFrameLayout:IItemFrameLayouts){
                   if (iItemFrameLayout!=null&&!iItemFrameLayout.equals(box)){
                       iItemFrameLayout.dismiss();
                   }
               }
            }
        });

        if (isScroll){
            holder.ll_framelayout.dismiss();
        }
    }

    /**
     * Sets the scroll flag and rebinds all rows, so each visible row is dismissed while the flag
     * is true.
     */
    public void listvewScrol(boolean boolea){
        isScroll=boolea;
        notifyDataSetChanged();
    }
    /**
     * Replaces the list reference and redraws. Later deletions change this same list.
     */
    public void update(List<CaseVoiceInfoGroup> caseVoiceInfoGroupList) {
        this.caseVoiceInfoGroupList = caseVoiceInfoGroupList;
        notifyDataSetChanged();
    }

    public void setMediaplayerUtil(MediaplayerUtil mediaplayerUtil) {
        this.mediaplayerUtil = mediaplayerUtil;
    }

    /**
     * Initializes the DownloadManager singleton with the application context, 3 threads per
     * download and at most 10 in total. It runs for every adapter created.
     */
    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(10);
        configuration.setThreadNum(3);

        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);
    }

    private void startDownload(String fileName, String downUrl, final ImageView imageView) {
        // Captures the generation of the tap that started this download, for the staleness checks
        // in the callbacks.
        final int generation = downloadGeneration;

        // Same folder that downloadVoice checks. The request below saves the file under its own
        // name there, so the next tap finds it locally.
        String path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/";
        CommUtil.checkFolder(path);

        File file = new File(path);
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(fileName)
                .setUri(downUrl)
                .setFolder(file)
                .build();
        // Each download is registered with DownloadManager under the tag "voice".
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
                // count holds the number of downloads still pending for the current play request.
                // Playback of the whole list starts only when the last one finishes. Downloads of an
                // earlier tap no longer count.
                if (generation != downloadGeneration) {
                    return;
                }
                count--;
                if (count == 0) {
                    playVoice(imageView);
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
                // A failed download also counts as finished, so playback still starts with the
                // files that did arrive. The count > 0 guard keeps the counter from going
                // negative.
                if (generation == downloadGeneration && count > 0) {
                    count--;
                    if (count == 0) {
                        playVoice(imageView);
                    }
                }
            }
        });
    }


    /**
     * view holder for expandable list item
     */
    class MyVoiceCaseChildViewHolder extends AbstractExpandableItemViewHolder {
        LinearLayout rl_voice;
        TextView tv_voice_time;
        ImageView iv_voice;
        TextView tv_content;
        TextView tv_time;
        TextView tv_type;
        RelativeLayout ll_rootview;
        IItemFrameLayout ll_framelayout;
        TextView tv_case_state;

        /**
         * Looks up the child row's views once per holder. The bind method only fills them.
         */
        public MyVoiceCaseChildViewHolder(View itemView) {
            super(itemView);
            rl_voice = (LinearLayout) itemView.findViewById(R.id.rl_voice);
            tv_voice_time = (TextView) itemView.findViewById(R.id.tv_voice_time);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_case_state = (TextView) itemView.findViewById(R.id.tv_case_state);
            ll_rootview = (RelativeLayout) itemView.findViewById(R.id.rl_voicecase_item);
            ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.voice_case_item_framelayout);
        }

    }


    /**
     * view holder for expandable list group
     */
    class MyVoiceCaseGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_date;
        TextView tv_case_count;
        ImageView iv_isexpand;
        LinearLayout ll_date_type;

        /**
         * Looks up the date header's views once per holder.
         */
        public MyVoiceCaseGroupViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_case_count = (TextView) itemView.findViewById(R.id.tv_case_count);
            iv_isexpand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
            ll_date_type = (LinearLayout) itemView.findViewById(R.id.ll_date_type);
        }

    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        // Stores the expanded state in the group object so that onBindGroupViewHolder draws the
        // matching arrow after rebinds.
        caseVoiceInfoGroupList.get(groupPosition).setExpand(true);
        return super.onHookGroupExpand(groupPosition, fromUser);
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
        caseVoiceInfoGroupList.get(groupPosition).setExpand(false);
        return super.onHookGroupCollapse(groupPosition, fromUser);
    }

    public void playVoice(ImageView imageView) {
        // The new animation is attached here but only started in startPlay, once the player
        // actually begins.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.voice_animation);
        imageView.setBackgroundDrawable(animationDrawable);
        // Plays every file in voiceFiles in order, including ones whose download failed. The
        // player reports such failures through stopPlay.
        mediaplayerUtil.playSoundList(Arrays.asList(voiceFiles), new MediaplayerUtil.MediaplayerPlayStateListener() {
            @Override
            public void startPlay() {
                animationDrawable.start();
                // Records the playing row, so rebinding that position restarts the animation.
                animationIndex = isPlayingPt;
            }

            @Override
            public void stopPlay(boolean finish, boolean error) {
                // The toast is shown only when playback ended early with an error. The animation
                // is stopped in every case.
                if (!finish && error) {
                    BaseToast.showToastNotRepeat(context, "未找到语音文件", 2000);
                }
                stopAnimation();
            }
        });
        // Remembers the row that started this playback.
        prePlayingPt = isPlayingPt;
    }


    public void downloadVoice(CaseVoiceInfo caseVoiceInfo, ImageView ib) {
        // Example: two names with only the second missing locally gives count 1 and one download,
        // and playback starts when that download completes or fails.
        voiceFiles = caseVoiceInfo.getFileNames().split(":");

        boolean isLocal = true;
        for (int i = 0; i < voiceFiles.length; i++) {
            String fileName = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFiles[i];
            if (!FileUtils.isFileExist(fileName)) {
                // A missing file is fetched only when download URIs exist. The URI is taken at the
                // same index as the file name, so both lists must be in the same order.
                if (caseVoiceInfo.getDownUri() != null && !caseVoiceInfo.getDownUri().isEmpty()) {
                    // The counter is raised before the download starts, so a completion callback
                    // cannot bring it to zero early.
                    count++;
                    isLocal = false;
                    startDownload(voiceFiles[i], caseVoiceInfo.getDownUri().get(i), ib);
                }
            }
        }
        //若无需下载，则直接播放
        if (isLocal) {
            playVoice(ib);
        }

    }

    public void stopAnimation() {

        // Rewinds to the first frame and clears animationIndex. With no drawable yet,
        // animationIndex is left unchanged.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationIndex = -1;
        }
    }

    //删除病历
    public void deleteVoiceCase(final int groupPosition, final int childPosition, final long id, String unid) {
        // onSuccess removes the record this request was sent for, even if a second delete was sent
        // before the response arrives.
        final CaseVoiceInfoGroup deleteGroup = caseVoiceInfoGroupList.get(groupPosition);
        final CaseVoiceInfo deleteRecord = deleteGroup.getRecordList().get(childPosition);
        // Any playback and its animation are stopped before the request is sent.
        stopAnimation();
        mediaplayerUtil.stopPlay();
        ///请求
        Map<String, Object> map = new HashMap<>();
        // The request body carries the unid. User id and record id go in the service call's path
        // arguments, and NetUtil wraps the map under code "S0004".
        map.put("unid", unid);
        CommUtil.changeJsonByObj(map);
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/removevoicerecord/" + id;
        BusinessRetrofitWrapper.getInstance().getService()
                .deleteVoiceCase(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), String.valueOf(id),
                        NetUtil.getRequestParam(context, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context, false) {
                    @Override
                    protected void onSuccess(HttpResult bean) throws Exception {
                        Log.d("deleteVoiceCase", "onSuccess: " + bean.getData());
                        // Removes any local upload-file rows stored under this record's id before
                        // the record leaves the list.
                        if (uploadFileDao.someoneNum(String.valueOf(deleteRecord.getId())) > 0) {
                            uploadFileDao.deleteUploadFileInfoByFileId(String.valueOf(deleteRecord.getId()));
                        }
                        // Removal is by object, not index, so the list may have shifted since the
                        // request was sent.
                        deleteGroup.getRecordList().remove(deleteRecord);
                        if (deleteGroup.getRecordList().size() == 0) {
                            // An empty date group is dropped. If no groups remain, NO_DATA is
                            // fired, and REFRESH_CASE_COUNT is fired after every successful
                            // delete.
                            caseVoiceInfoGroupList.remove(deleteGroup);
                        }
                        if (caseVoiceInfoGroupList.size() == 0) {
                            EventBus.getInstance().fireEvent("NO_DATA");
                        }
                        EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult bean) throws Exception {
                        // Shows the server's data field as a toast. The list is left unchanged.
                        BaseToast.showToastNotRepeat(context, bean.getData(), 2000);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });

    }
}
