/*
 * Binds voice memo rows to a list, plays each memo's audio with an animated icon, toggles its
 * transcript and deletes memos through a web request. Tapping a row sets the shared path and
 * isPlayingPt fields, then plays the file under /ZHYL/voice/ on external storage or downloads it
 * first through the shared DownloadManager. playVoice records the playing row in animationIndex so
 * convert can restart the animation when that row is redrawn, and stopAnimation clears it. A
 * delete stores the row in pt and stops playback, and deleteMemoFromWeb rebuilds the VolleyTool so
 * its success callback removes that memo from list and redraws.
 */
package com.iflytek.medicalassistant.ui.patient.adapter;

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
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.VoiceModel;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.SwipeLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VoiceMemoAdapter extends AdapterUtil<VoiceModel> implements
		SwipeLinearLayout.OnSwipeListener {

	/**
	 * 用于上网请求的Volley工具。
	 */
	private VolleyTool volleyTool;

	/**
	 * Player shared with the caller; playVoice starts sounds through it and both delete paths stop
	 * it first. setMediaplayerUtil can swap it.
	 */
	private MediaplayerUtil mediaplayerUtil;

	/**
	 * Mirrors the last preview toggle of any row; the per-row state lives in each VoiceModel's
	 * isPreview string.
	 */
	private boolean isShow = false;

	/**
	 * Full path of the last tapped memo file; the row click sets it before downloadVoice,
	 * startDownload and playVoice read it.
	 */
	private String path;

	private MedicalApplication application;

	private static final String TAG = "VoiceMemoAdapter";

	/**
	 * Position of the last tapped row that has a file name; copied into animationIndex when
	 * playback starts.
	 */
	private int isPlayingPt = -1;
	private int prePlayingPt = -1;
	/**
	 * Drawable of the current playback animation; playVoice replaces it on each play, and
	 * stopAnimation stops only this one.
	 */
	private AnimationDrawable animationDrawable = null;
	/**
	 * Row whose icon should animate, or -1 for none; convert restarts the animation on that row
	 * when it is rebound.
	 */
	private int animationIndex = -1;

	/**
	 * While true, row taps do not start playback.
	 */
	private boolean isSpeechListening = false;

	/**
	 * 所有SwipeLinearLayout对象的集合。
	 */
	private List<SwipeLinearLayout> swipeLinearLayouts;
	/**
	 * While true, every row bound by convert has its menu dismissed.
	 */
	private boolean isScroll = false;

	public VoiceMemoAdapter(Context mContext, List<VoiceModel> list,
			int itemLayoutId, MediaplayerUtil mediaplayerUtil) {
		super(mContext, list, itemLayoutId);
		this.application = (MedicalApplication) mContext
				.getApplicationContext();
		this.mediaplayerUtil = mediaplayerUtil;
		initVolley();
		initDownloader();
		swipeLinearLayouts = new ArrayList<>();
	}

	/**
	 * 初始化VolleyTool。
	 */
	private void initVolley() {
		// The success callback removes the memo this request was sent for.
		final VoiceModel deletedModel = deleteModel;
		volleyTool = new VolleyTool(mContext) {
			@Override
			public void getRequest(int what, SoapResult result)
					throws JSONException, Exception {
				BaseToast.showToastNotRepeat(mContext, "语音备忘删除成功",
						2000);
				// 通知数据已发生变化。
				list.remove(deletedModel);
				notifyDataSetChanged();
			}

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				BaseToast.showToastNotRepeat(mContext, result.getErrorName(), 2000);
			}
		};
	}

	/**
	 * 下载配置
	 */
	private void initDownloader() {
		final DownloadConfiguration configuration = new DownloadConfiguration();
		// Thread settings passed to the shared DownloadManager; init runs on that instance again
		// every time an adapter is constructed.
		configuration.setMaxThreadNum(10);
		configuration.setThreadNum(3);
		DownloadManager.getInstance().init(mContext.getApplicationContext(),
				configuration);
	}

	/**
	 * Position of the row whose delete was requested last; deleteMemoFromWeb keeps its memo for the request.
	 */
	private int pt;
	/**
	 * Memo for the pending delete request; deleteMemoFromWeb sets it from list.get(pt) just before
	 * rebuilding volleyTool.
	 */
	private VoiceModel deleteModel;

	@Override
	public void convert(final VoiceModel data, ViewHoldUtil viewHold,
			final int position) {
		final TextView delete = (TextView) viewHold.getView(R.id.tv_delete);
		final LinearLayout voice = (LinearLayout) viewHold.getView(R.id.rl_voice);
		final ImageButton voiceImageButton = (ImageButton) viewHold
				.getView(R.id.iv_voice);
		voiceImageButton.setBackgroundResource(R.mipmap.icon_voice3);
		final TextView voiceTime = (TextView) viewHold
				.getView(R.id.tv_voice_time);
		final TextView timeAndName = (TextView) viewHold
				.getView(R.id.tv_timeandname);
		final TextView preview = (TextView) viewHold
				.getView(R.id.tv_preview);
		preview.setText("true".equalsIgnoreCase(data.getIsPreview()) ? "收起文字" : "查看文字");
		final TextView content = (TextView) viewHold
				.getView(R.id.tv_voice_content);
		final ImageView pointView = (ImageView) viewHold
				.getView(R.id.rl_red_point);
		final ImageView divider = (ImageView) viewHold
				.getView(R.id.iv_divider);
		final IItemFrameLayout iItemFrameLayout = (IItemFrameLayout) viewHold.getView(
				R.id.voice_memo_item_framelayout);
		// Views are recycled, so each distinct item layout is recorded once; the long-click
		// listener uses this list to dismiss every other open menu.
		if (!IItemFrameLayouts.contains(iItemFrameLayout)) {
			IItemFrameLayouts.add(iItemFrameLayout);
		}

		iItemFrameLayout.setText1("删除");
		iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
			@Override
			public void onButton1Click(View v) {
				BaseToast.showToastNotRepeat(mContext,"1111",2000);
				deleteMemo(position,data.getId());
				iItemFrameLayout.dismiss();
			}

			@Override
			public void onButton2Click(View v) {

			}

			@Override
			public void onButton3Click(View v) {

			}
		});

		// 长按某一项时收起其他项的菜单。
		iItemFrameLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
			@Override
			public void onMyLongClick(IItemFrameLayout layout) {
				for(IItemFrameLayout Item : IItemFrameLayouts){
					if(Item != null && !Item.equals(layout)){
						Item.dismiss();
					}
				}
			}
		});



		// Set through listvewScrol, so a scroll closes the menu of each row as it is rebound.
		if(isScroll){

			iItemFrameLayout.dismiss();
		}

		if (Boolean.parseBoolean(data.getIsNewCreate())) {
			pointView.setVisibility(View.VISIBLE);
		}

		// The tag holds the row position for the animation check below.
		voiceImageButton.setTag(position);

		// Example: while row 2 plays, animationIndex is 2, so when row 2 is redrawn it gets a
		// fresh animation started; other rows keep the static icon set above.
		if (animationIndex >= 0
				&& animationIndex == (int) voiceImageButton.getTag()) {
			animationDrawable = (AnimationDrawable) mContext.getResources()
					.getDrawable(R.drawable.voice_animation);
			voiceImageButton.setBackgroundDrawable(animationDrawable);
			animationDrawable.start();
		}

		voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while speech listening is on. Any running animation is stopped
				// first so only the new row animates.
				if (!isSpeechListening) {
					stopAnimation();
					if (Boolean.parseBoolean(data.getIsNewCreate())) {
						data.setIsNewCreate("false");
						pointView.setVisibility(View.INVISIBLE);
					}
					if (StringUtils.isNotBlank(data.getFile())) {
						isPlayingPt = position;
						// Example: file voice01.amr gives the external storage directory plus
						// /ZHYL/voice/voice01.amr; the field is shared, so the download and play
						// steps read this value.
						path = Environment.getExternalStorageDirectory()
								+ "/ZHYL/voice/" + data.getFile();
						// A local copy plays at once; with no copy and no download URI the user is
						// told the file is missing; otherwise it is downloaded and played on
						// completion.
						if (FileUtils.isFileExist(path)) {
							playVoice(voiceImageButton);
						} else if (StringUtils.isBlank(data.getDownloadUri())) {
							Toast.makeText(
									mContext.getApplicationContext(), "未找到语音文件",
									Toast.LENGTH_SHORT).show();
						} else {
							downloadVoice(data, voiceImageButton);
						}
					} else {
						Toast.makeText(mContext.getApplicationContext(),
								"未找到语音文件", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Length shown with two apostrophes, e.g. 12 gives 12''.
		voiceTime.setText(data.getLen() + "''");
		timeAndName
				.setText(data.getTime() + "  患者：" + data.getPatientName());
		content.setText(data.getContent());
		// 预览是否显示文字。
		if (StringUtils.isEquals(data.getIsPreview(), "true")) {
			content.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			content.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		// 判断是否是新建的备忘信息，如不是将不显示红点。
		if (StringUtils.isEquals(data.getIsNewCreate(), "true")) {
			pointView.setVisibility(View.VISIBLE);
		} else {
			pointView.setVisibility(View.GONE);
		}

		// 查看或是关闭文字监听。
		preview.setOnClickListener(new View.OnClickListener() {

			// Flips the row's isPreview string between "true" and "false" so later rebinds restore
			// the same state; opening the text also clears the new-memo red point.
			@Override
			public void onClick(View v) {

				// 按钮消失或出现。
				if (StringUtils.isEquals(data.getIsPreview(), "true")) {
					((TextView) v).setText("查看文字");
					content.setVisibility(View.GONE);
					isShow = false;
					divider.setVisibility(View.GONE);
					data.setIsPreview(String.valueOf(isShow));
				} else {
					((TextView) v).setText("收起文字");
					content.setVisibility(View.VISIBLE);
					isShow = true;
					divider.setVisibility(View.VISIBLE);
					data.setIsPreview(String.valueOf(isShow));

					if (Boolean.parseBoolean(data.getIsNewCreate())) {
						data.setIsNewCreate("false");
						pointView.setVisibility(View.INVISIBLE);
					}

				}
			}
		});

		// 语音备忘删除监听。
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// pt must be set before deleteMemoFromWeb, which reads list.get(pt); animation and
				// player are stopped first so the memo being deleted does not keep playing.
				pt = position;
				stopAnimation();
				mediaplayerUtil.stopPlay();
				deleteMemoFromWeb(String.valueOf(data.getId()));
			}
		});
	}

	/**
	 * 从网络端删除语音备忘信息
	 * 
	 * @param id
	 *            所要删除的唯一标识；
	 * */
	private void deleteMemoFromWeb(String id) {

		String userId = UserCacheInfoManager.getInstance().getCacheInfo()
				.getUserId();

		// Example: user u1 deleting memo 42 gives u1/removememo/42.
		String requestMethod = userId + "/removememo/" + id;

		// pt must be a valid index into list here, or list.get throws IndexOutOfBoundsException.
		deleteModel = list.get(pt);
		// Rebuilt after deleteModel is set so the new success callback captures this memo; the
		// tool built in the constructor captured the null that deleteModel held then.
		initVolley();
		volleyTool.sendJsonRequest(1001, true, new Gson()
				.toJson(CommUtil.getRequestParam(application, "S0022", "")),
				1, requestMethod);
	}

	/**
	 * Stores the scroll flag and redraws all rows, so with true every bound row closes its menu.
	 */
	public void listvewScrol(boolean isScrol){
		isScroll = isScrol;
		notifyDataSetChanged();
	}

	/**
	 * 更新listview采用这种方法
	 * 
	 * @param LOHTaskSettingModels
	 * */
	public void update(List<VoiceModel> LOHTaskSettingModels) {
		// Keeps the passed list itself, so later changes to it show on the next redraw; a
		// successful delete also removes from it.
		this.list = LOHTaskSettingModels;
		notifyDataSetChanged();
	}

	/**
	 * 下载语音文件。
	 * 
	 * @param voiceModel
	 *            语音备忘对象；
	 * @param voiceImageButton
	 *            语音小旗。
	 * */
	public void downloadVoice(VoiceModel voiceModel,
			final ImageButton voiceImageButton) {
		boolean isDown = false;
		// Checks the shared path again: a file already present is played, otherwise it is
		// downloaded.
		if (!FileUtils.isFileExist(path)) {
			startDownload(voiceModel.getFile(), voiceModel.getDownloadUri(),
					voiceImageButton);
			isDown = true;
		}

		if (!isDown) {
			playVoice(voiceImageButton);
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param fileName
	 *            语音文件名
	 * */
	private void startDownload(String fileName, String downUri,
			final ImageButton voiceImageButton) {
		CommUtil.checkFile(path);
		// Snapshot of the shared path taken when the download starts, used by onCompleted.
		final String filePath = path;
		// The file is saved under the given name in the same voice folder that the row click
		// builds into path.
		final File downloadFile = new File(Environment.getExternalStorageDirectory()
				+ "/ZHYL/voice/");

		DownloadRequest request = new DownloadRequest.Builder()
				.setName(fileName).setUri(downUri).setFolder(downloadFile)
				.build();

		DownloadManager.getInstance().download(request, "voice",
				new CallBack() {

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
					public void onProgress(long finished, long total,
							int progress) {

					}

					@Override
					public void onCompleted() {
						// Plays only if no other memo was tapped since this download started.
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
						playVoice(voiceImageButton);
					}
				});
	}

	private void playVoice(final ImageButton voiceImageButton) {
		// A new drawable on each play, so the running one belongs only to the current row.
		animationDrawable = (AnimationDrawable) mContext.getResources()
				.getDrawable(R.drawable.voice_animation);
		voiceImageButton.setBackgroundDrawable(animationDrawable);
		mediaplayerUtil.playSound(path,
				new MediaplayerUtil.MediaplayerPlayStateListener() {

					@Override
					public void startPlay() {
						// Records the playing row so convert restarts the animation if that row is
						// redrawn.
						animationDrawable.start();
						animationIndex = isPlayingPt;
					}

					@Override
					public void stopPlay(boolean isSaveMoreOne,
							boolean isStopWithNoFile) {
						// Playback end resets the icon and clears animationIndex.
						stopAnimation();
					}
				});

		LogUtil.d(TAG, prePlayingPt + "  " + isPlayingPt);
		// Remembers this row for the next play's log line.
		prePlayingPt = isPlayingPt;
	}

	@Override
	public void onDirectionJudged(SwipeLinearLayout thisSll,
			boolean isHorizontal) {
		// A vertical scroll calls scrollAuto(1) on every swipe row; a horizontal swipe does so on
		// all but the one being swiped.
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

	/**
	 * 所有IItemFrameLayout对象的集合。
	 */
	private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		if (animationDrawable != null) {
			animationDrawable.stop();
			// Shows the first frame as the idle icon; animationIndex -1 stops convert from
			// restarting it.
			animationDrawable.selectDrawable(0);
			animationIndex = -1;
		}
	}

	public void setMediaplayerUtil(MediaplayerUtil mediaplayerUtil) {
		this.mediaplayerUtil = mediaplayerUtil;
	}

	public void setSpeechListening(boolean isSpeechListening) {
		this.isSpeechListening = isSpeechListening;
	}
	/**
	 * Same steps as the delete text click, used by the menu button; position must be a valid index
	 * into list.
	 */
	public void deleteMemo(int position,long Id){
		pt = position;
		stopAnimation();
		mediaplayerUtil.stopPlay();
		deleteMemoFromWeb(String.valueOf(Id));
	}
}
