/*
 * Binds voice memo records to list rows, plays each memo's audio and deletes memos through a
 * server request. Tapping a row's voice area builds the shared path field from the memo's file
 * name, then plays the local file or first downloads it through the multi-thread DownloadManager.
 * Playback state lives in fields shared by all rows: isPlayingPt, animationIndex and
 * animationDrawable let a rebound row restart the running animation. Deleting stops playback,
 * stores the id in deletingId and rebuilds volleyTool. Its success callback removes the row whose
 * id matches and refreshes the list.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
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
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.SwipeLinearLayout;
import com.iflytek.medicalassistant.domain.VoiceModel;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 语音备忘录数据适配器
 * ClassName:VoiceMemoAdapter
 */
public class VoiceMemoAdapter extends AdapterUtil<VoiceModel> implements SwipeLinearLayout.OnSwipeListener {

    private final static String TAG = "VoiceMemoAdapter";

    /**
     * Temporary holder shared by all rows; it only carries the expanded state into the clicked
     * memo's isPreview string.
     */
    private boolean isShow = false;
    private MedicalApplication application;
    /**
     * 当前正在点击播放的语音
     */
    private int isPlayingPt = -1;
    /**
     * 前一个正在播放的语音
     */
    private int prePlayingPt = -1;
    /**
     * Drawable of the row currently animating; stopAnimation resets it, and convert or playVoice
     * replace it.
     */
    private AnimationDrawable animationDrawable = null;

    /**
     * 动画显示的当前位置
     */
    private int animationIndex = -1;

    /**
     * Local audio path of the memo last tapped; downloadVoice, startDownload and playVoice all
     * read this shared value rather than taking it as a parameter.
     */
    private String path;
    private MediaplayerUtil mediaplayerUtil;

    /**
     * 正在语音识别时，不允许播放语音
     */
    private boolean isSpeechListening = false;

    /**
     * 连网删除请求工具类
     */
    private VolleyTool volleyTool;
    /**
     * Holds the row index of the latest delete request; the success callback removes the memo by
     * the id its own request was sent for.
     */
    private int pt; // 删除语音的序号
    /**
     * Id of the memo whose delete request is being built; initVolley reads it once, so it must be
     * set before initVolley runs.
     */
    private String deletingId;
    private List<SwipeLinearLayout> swipeLinearLayouts;

    public VoiceMemoAdapter(Context mContext, List<VoiceModel> list, int layoutId, MediaplayerUtil mediaplayerUtil) {
        super(mContext, list, layoutId);
        this.application = (MedicalApplication) mContext.getApplicationContext();
        this.mediaplayerUtil = mediaplayerUtil;
        initVolley();
        // 初始化下载器
        initDownloader();
        swipeLinearLayouts = new ArrayList<SwipeLinearLayout>();
    }

    /**
     * Title:initVolley
     * Description:初始化删除网络请求工具类
     */
    private void initVolley() {
        // The id is copied when the tool is built, so each VolleyTool compares replies against its
        // own id. The constructor builds the first tool while deletingId is still null.
        // deleteMemoFromWeb rebuilds the tool after setting the id.
        final String deletedId = deletingId;
        volleyTool = new VolleyTool(mContext) {

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                // 网络连接成功
                BaseToast.showToastNotRepeat(
                        mContext,
                        "语音备忘删除成功",
                        2000);
                // The row is removed by the id this request was sent for, so the list may change
                // between the request and the reply.
                for (int i = 0; i < list.size(); i++) {
                    // The memo id is turned into text for the comparison; an id of 42 matches
                    // "42". Only the first match is removed, and an unmatched id leaves the list
                    // unchanged before the refresh.
                    if (String.valueOf(list.get(i).getId()).equals(deletedId)) {
                        list.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                BaseToast.showToastNotRepeat(
                        mContext,
                        result.getErrorName(),
                        2000);
            }
        };
    }

    /**
     * 配置自定义下载
     */
    private void initDownloader() {
        // The DownloadManager singleton is initialised with the application context on every
        // adapter construction: at most 10 threads overall and 3 per download.
        DownloadConfiguration downloadConfiguration = new DownloadConfiguration();
        // 最大线程数：
        downloadConfiguration.setMaxThreadNum(10);
        // 每个任务最大线程
        downloadConfiguration.setThreadNum(3);
        DownloadManager.getInstance().init(mContext.getApplicationContext(), downloadConfiguration);
    }

    @Override
    public void convert(final VoiceModel data, ViewHoldUtil viewHold, final int position) {
        TextView delete = viewHold.getView(R.id.tv_delete);
        LinearLayout voice = viewHold.getView(R.id.rl_voice);
        final ImageButton voiceImageButton = viewHold.getView(R.id.iv_voice);
        // Recycled rows may still show an animation drawable, so each bind first resets the static
        // icon.
        voiceImageButton.setBackgroundResource(R.mipmap.icon_voice3);

        TextView voiceTime = viewHold.getView(R.id.tv_voice_time);
        TextView timeAndName = viewHold.getView(R.id.tv_timeandname);

        final TextView preview = viewHold.getView(R.id.tv_preview);
        if ("true".equalsIgnoreCase(data.getIsPreview())) {
            preview.setText("收起文字");
        } else {
            preview.setText("查看文字");
        }

        final TextView content = viewHold.getView(R.id.tv_voice_content);
        final ImageView pointView = viewHold.getView(R.id.rl_red_point);
        final ImageView divider = viewHold.getView(R.id.iv_divider); // 添加分割线标签
        final IItemFrameLayout iItemFrameLayout = viewHold.getView(R.id.voice_memo_item_framelayout);
        // Each row view is kept once, since recycled views are bound again.
        if (!IItemFrameLayouts.contains(iItemFrameLayout)) {
            IItemFrameLayouts.add(iItemFrameLayout);
        }
        iItemFrameLayout.setText("删除");
        iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                BaseToast.showToastNotRepeat(
                        mContext,
                        "1111",
                        2000);
                // 删除语音备忘文件
                deleteMemo(position,data.getId());
                // The menu is closed after the delete is sent; position and id come from this bind
                // of the row.
                iItemFrameLayout.dismiss();
            }
        });
        iItemFrameLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout iItemFrameLayout) {
                // Closes every other tracked row's menu on long press, so at most one stays open.
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (Item != null && !Item.equals(iItemFrameLayout))
                        Item.dismiss();
                }
            }
        });
        // While listvewScrol has set the flag, every rebind closes the row's menu.
        if (isScroll) {
            iItemFrameLayout.dismiss();
        }
        if (Boolean.parseBoolean(data.getIsNewCreate())) {
            pointView.setVisibility(View.VISIBLE);
        }
        voiceImageButton.setTag(position);
        if (animationIndex >= 0) {
            // The tag was just set to position, so this restarts a fresh animation only on the row
            // whose playback is running. animationIndex is -1 whenever nothing is animating.
            if (animationIndex == (Integer) voiceImageButton.getTag()) {
                animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(
                        R.drawable.voice_animation);
                voiceImageButton.setBackgroundDrawable(animationDrawable);
                animationDrawable.start();
            }
        }
        voice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //正在语音识别的时候不能播放语音
                if (isSpeechListening) {
                    // Returns before stopAnimation, so an animation already running is left alone
                    // while speech recognition is active.
                    return;
                }
                stopAnimation();
                // Clears the new flag in the model as well as the view, so later binds hide the
                // red dot through the check below.
                if (Boolean.parseBoolean(data.getIsNewCreate())) {
                    data.setIsNewCreate("false");
                    pointView.setVisibility(View.INVISIBLE);
                }
                if (StringUtils.isNotBlank(data.getFile())) {
                    isPlayingPt = position;
                    // For a file "a.amr" this gives "<external storage>/ZHYL/voice/a.amr", the
                    // same folder startDownload saves into.
                    path = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + data.getFile();
                    if (FileUtils.isFileExist(path)) {
                        playVoice(voiceImageButton);
                    } else {
                        // A missing local file with no download address ends in the same toast as
                        // a memo with no file name.
                        if (StringUtils.isBlank(data.getDownloadUri())) {
                            Toast.makeText(mContext.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                        } else {
                            downloadVoice(data, voiceImageButton);
                        }
                    }
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "未找到语音文件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A length of 12 gives "12''".
        voiceTime.setText(data.getLen() + "''");
        timeAndName.setText(data.getTime() + "  患者：" + data.getPatientName());
        content.setText(data.getContent());
        if (StringUtils.isEquals(data.getIsPreview(), "true")) {
            content.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // This check decides the dot's final visibility and overrides the earlier VISIBLE setting.
        if (StringUtils.isEquals(data.getIsNewCreate(), "true")) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.GONE);
        }
        preview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read from the model rather than the view, so a recycled row toggles
                // according to its current memo.
                if (StringUtils.isEquals(data.getIsPreview(), "true")) {
                    ((TextView) v).setText("查看文字");
                    content.setVisibility(View.GONE);
                    isShow = false;
                    divider.setVisibility(View.GONE);
                    //当收起全部文字的时候记录标识的isShow为false
                    data.setIsPreview(String.valueOf(isShow));
                } else {
                    ((TextView) v).setText("收起文字");
                    content.setVisibility(View.VISIBLE);
                    isShow = true;
                    divider.setVisibility(View.VISIBLE);
                    //当展开全部文字的时候记录标识的isShow为true
                    data.setIsPreview(String.valueOf(isShow));
                    if (Boolean.parseBoolean(data.getIsNewCreate())) {
                        data.setIsNewCreate("false");
                        pointView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // 对删除按钮添加监听事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops animation and playback before the request, as deleteMemo does.
                pt = position;
                // 停止播放语音
                stopAnimation();
                mediaplayerUtil.stopPlay();
                // 调用删除语音方法
                deleteMemoFromWeb(String.valueOf(data.getId()));
            }
        });
    }

    /**
     * 从服务器端删除语音备忘
     */
    private void deleteMemoFromWeb(String voiceId) {
        String userId = application.getUserInfo().getUserId();
        // The memo id goes into the request path, e.g. user "u1" and memo 42 give
        // "u1/removememo/42".
        String name = userId + "/removememo/" + voiceId;
        Gson gson = new Gson();
        String json = gson.toJson(CommUtil.getRequestParam(application, "S0022", ""));

        // Must precede initVolley, which copies deletingId into the new tool's success callback.
        deletingId = voiceId;
        initVolley();
        volleyTool.sendJsonRequest(1001, true, json, 1, name);
    }

    /**
     * Title:listvewScrol
     * Description:是否制定滑动
     */
    private boolean isScroll;

    /**
     * Stores the flag and rebinds every row so each convert call can close its menu.
     */
    public void listvewScrol(boolean isScrol) {
        this.isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * Grows as new row views are bound and is never cleared here.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();


    /**
     * Title:update
     * Description:更新列表
     */
    public void update(List<VoiceModel> list) {
        // Replaces the list reference; a delete reply that arrives later searches this new list,
        // because the callback reads the field at reply time.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 下载语音
     */
    public void downloadVoice(VoiceModel voiceModel, ImageButton voiceImageButton) {
        boolean isDown = false;
        // Checks the shared path again, so a file that exists by now is played without
        // downloading.
        if (!FileUtils.isFileExist(path)) {
            startDownload(voiceModel.getFile(), voiceModel.getDownloadUri(), voiceImageButton);
            isDown = true;
        }
        if (!isDown) {
            playVoice(voiceImageButton);
        }
    }

    /**
     * 自定义download方法
     *
     * @param fileName
     * @param downUri
     * @param voiceImageButton
     */
    private void startDownload(String fileName, String downUri, final ImageButton voiceImageButton) {
        CommUtil.checkFile(path);
        // The path is copied so completion can tell whether another memo has been tapped since the
        // download began.
        final String filePath = path;
        // The folder plus the request name setFile(fileName) places the download at the path built
        // in convert.
        File saveFile = new File(Environment.getExternalStorageDirectory() + "/ZHYL/voice/");
        // Download Uri

        DownloadRequest request = new DownloadRequest.Builder().setName(fileName).setUri(downUri).setFolder(saveFile).build();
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
            public void onProgress(long finished, long total, int progress) {
            }

            @Override
            public void onCompleted() {
                // Plays only when path still points at this download; otherwise the finished file
                // is kept and playback is left to the newer tap.
                if (filePath.equals(path)) {
                    playVoice(voiceImageButton);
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
                // 下载失败
                playVoice(voiceImageButton);
            }
        });
    }

    private void playVoice(final ImageButton voiceImageButton) {
        // A new drawable is set before playback, but it starts only in startPlay, so a sound that
        // never starts leaves the frame still.
        animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice_animation);
        voiceImageButton.setBackgroundDrawable(animationDrawable);
        mediaplayerUtil.playSound(path, new MediaplayerUtil.MediaplayerPlayStateListener() {

            @Override
            public void startPlay() {
                animationDrawable.start();
                // Recording the row here lets convert restart the animation on that row if it is
                // rebound during playback.
                animationIndex = isPlayingPt;
            }

            @Override
            public void stopPlay(boolean finish, boolean error) {
                // Any end of playback, whether finished or with an error, resets the animation and
                // clears animationIndex.
                stopAnimation();
            }
        });
        LogUtil.d(TAG, prePlayingPt + "  " + isPlayingPt);
        // Remembers this row for the next play's log line.
        prePlayingPt = isPlayingPt;
    }

    @Override
    public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
        // A vertical drag closes every tracked swipe row; a horizontal drag closes all but the row
        // being swiped.
        if (!isHorizontal) {
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll != null) {
                    sll.scrollAuto(1);
                }
            }
        } else {
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll != null) {
                    if (!sll.equals(thisSll)) {
                        sll.scrollAuto(1);
                    }
                }
            }
        }
    }

    public void stopAnimation() {
        // Does nothing before the first playback. Otherwise it returns to the first frame and sets
        // animationIndex to -1 so rebinds leave the static icon.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationIndex = -1;
        }
    }

    /**
     * Later playVoice and stop calls go to the new player; a sound started on the old one is not
     * stopped here.
     */
    public void setMediaplayerUtil(MediaplayerUtil mediaplayerUtil) {
        this.mediaplayerUtil = mediaplayerUtil;
    }

    public void setSpeechListening(boolean speechListening) {
        isSpeechListening = speechListening;
    }

    /**
     * 删除语音备忘（供外部调用）
     * @param position 删除语音位置
     * @param id 删除语音ID
     */
    public void deleteMemo(int position, long id) {
        // pt records the row index only; the reply removes by id, so a shifted list still loses
        // the right memo.
        pt = position;
        // 停止播放语音
        stopAnimation();
        mediaplayerUtil.stopPlay();
        // 调用删除语音方法
        deleteMemoFromWeb(String.valueOf(id));
    }
}
