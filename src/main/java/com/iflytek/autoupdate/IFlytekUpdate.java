/*
 * Entry point of the update library: a lazily created singleton that runs version checks, shows
 * their results, and starts downloads and installs. autoUpdate and forceUpdate pass
 * IntegrationChecker, then hand the shared UpdateParams and a result listener to DataManager. With
 * no caller listener, UpdateResultListener calls showUpdateInfo, which posts a notification or
 * opens IFlytekUpdateDialog. startDownload stores a per-URL listener, registers
 * DownloadEventListener with DownloadManager and starts the download; DownloadEventListener later
 * finds that listener through getDownloadListener.
 */
package com.iflytek.autoupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.autoupdate.core.ConfigStore;
import com.iflytek.autoupdate.core.DataManager;
import com.iflytek.autoupdate.download.DownloadInfo;
import com.iflytek.autoupdate.download.DownloadManager;
import com.iflytek.autoupdate.util.IntegrationChecker;
import com.iflytek.autoupdate.util.Logger2;
import com.iflytek.autoupdate.util.UpdateParams;

import java.util.HashMap;

public class IFlytekUpdate {
	private static IFlytekUpdate instance = null;
	static final String TAG = IFlytekUpdate.class.getSimpleName();
	/**
	 * Maps a download URL to the listener given to startDownload; stays null until a non-null
	 * listener is first registered.
	 */
	private HashMap<String, IFlytekDownloadListener> downloadListeners = null;
	private DataManager dataManager = null;
	private ConfigStore configStore = null;
	/**
	 * Shared by every call: read by the integration check and the version check, and overwritten
	 * with title, url, md5 and type before each prompt or download.
	 */
	UpdateParams params = new UpdateParams();
	/**
	 * Replaced by the context of each doCheckUpdate call; UpdateResultListener uses it to show the
	 * prompt.
	 */
	Context context = null;
	private IFlytekUpdateListener defaultListener = new UpdateResultListener(
			this);
	private DownloadManager.ServiceLifecycleHelper downloadCallback = new DownloadEventListener(
			this);

	private IFlytekUpdate(Context context) {
		this.context = context;
		configStore = ConfigStore.create(context);
		dataManager = DataManager.create(null, configStore);
	}

	final IFlytekDownloadListener getDownloadListener(Intent intent) {
		if (intent == null) {
			Logger2.info(TAG, "download info is null");
			return null;
		}
		// The URL extra is the key, the same key startDownload stores the listener under.
		String key = intent.getStringExtra("url");
		if (TextUtils.isEmpty(key)) {
			Logger2.info(TAG, "download info param is null");
			return null;
		}
		// 未注册过下载监听时没有映射表
		return downloadListeners == null ? null : downloadListeners.get(key);
	}

	/**
	 * @param context
	 *            调用者的上下文
	 * @param force
	 *            是否强制更新
	 */
	private boolean doCheckUpdate(Context context, boolean force,
			IFlytekUpdateListener listener) {
		if (context == null) {
			Logger2.info(TAG, "checkUpdate paramContext is null");
			return false;
		}
		// Stored before the integration check, so the new context is kept even when that check
		// fails.
		this.context = context;
		if (!IntegrationChecker.check(context, configStore, params)) {
			Logger2.warn(TAG,
					"integration does not pass,please check res and permission!");
			return false;
		}
		// The DataManager is shared between calls, so each check first sets its own listener; init
		// and check then run with the current params.
		dataManager.setListener(listener);
		dataManager.init();
		dataManager.check(context, force, params);
		// true only means the check was started; the result arrives later through the listener.
		return true;
	}

	/**
	 * Only the first caller's context builds the instance; later calls get the same instance
	 * whatever context they pass.
	 */
	public static IFlytekUpdate getInstance(Context context) {
		if (instance == null) {
			instance = new IFlytekUpdate(context);
		}
		return instance;
	}

	/**
	 * 自动检测升级
	 */
	public boolean autoUpdate(Context context,
			IFlytekUpdateListener listener) {
		// A null listener falls back to UpdateResultListener, which shows the prompt after a
		// successful check.
		IFlytekUpdateListener chosenListener = listener == null ? this.defaultListener
				: listener;
		return doCheckUpdate(context, false, chosenListener);
	}

	/**
	 * 强制检测升级
	 */
	public boolean forceUpdate(Context context,
			IFlytekUpdateListener listener) {
		IFlytekUpdateListener chosenListener = listener == null ? this.defaultListener
				: listener;
		// The only difference from autoUpdate is that force is true.
		return doCheckUpdate(context, true, chosenListener);
	}

	/**
	 * 是否打开调试模式
	 * 
	 * @param debug
	 */
	public void setDebugMode(boolean debug) {
		Logger2.setDebug(debug);
	}

	/**
	 * 设置检测升级参数<br>
	 * 键为 {@link UpdateConstants#PARAM} 时解析整串参数，值为空则重置参数
	 */
	public void setParameter(String key, String value) {

		// The key is matched ignoring case, so "PARAM" also parses or resets; an empty value
		// replaces the whole params object.
		if (UpdateConstants.PARAM.equalsIgnoreCase(key)) {
			if (TextUtils.isEmpty(value)) {
				this.params = new UpdateParams();
			} else {
				this.params.parse(value);
			}
			return;
		}
		// Any other key is stored as one entry in the current params.
		this.params.put(key, value);
	}

	/**
	 * 显示升级提示
	 */
	public void showUpdateInfo(Context context,
			UpdateInfo info) {
		if (context == null) {
			Logger2.info(TAG, "context is null");
			return;
		}
		try {
			String title = info.getUpdateInfo();
			String content = info.getUpdateDetail();
			String url = info.getDownloadUrl();
			String md5 = info.getFileMd5();
			// Nothing is shown without a download URL or when the type is NoNeed; a null info
			// throws here and is caught below.
			if (TextUtils.isEmpty(url)
					|| info.getUpdateType() == UpdateType.NoNeed) {
				Logger2.info(TAG, "update version url is null or noneed update");
				return;
			}

			DownloadInfo downloadInfo = DownloadManager.getInstance(context)
					.getDownloadInfo(url);
			if (downloadInfo != null) {
				// A download already recorded for this URL in state 2 suppresses the prompt.
				if (downloadInfo.getState() == 2) {
					return;
				}
			}

			Logger2.warn(TAG, "version check title:" + title + "content:"
					+ content + "url:" + url);
			// The prompt's data is written into the shared params and sent to the dialog as its
			// toString() form, which the dialog rebuilds with parse.
			this.params.put("title", title);
			this.params.put("url", url);
			this.params.put("md5", md5);
			this.params.put("type", String.valueOf(1));
			Intent intent = new Intent(context,
					IFlytekUpdateDialog.class);
			intent
					.putExtra(IFlytekUpdateDialog.IS_SHOW_ALERT_FLAG, true);
			intent.putExtra(IFlytekUpdateDialog.KEY_UPDATE_CONTENT,
					content);
			intent.putExtra(IFlytekUpdateDialog.KEY_EXTRA_PARAM,
					this.params.toString());
			// With no update_style set the style counts as notification; any other value, such as
			// dialog, starts the dialog activity directly.
			if (this.params.get(UpdateConstants.EXTRA_STYLE, "notification")
					.equals("notification")) {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// This bare Notification only supplies the icon, which is copied into the
				// builder-made notification below.
				Notification notification = new Notification();
				notification.tickerText = title;
				notification.icon = android.R.drawable.stat_notify_sync_noanim;
				// FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0 take
				// the new extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification = new Notification.Builder(context).setTicker(title).setSmallIcon(notification.icon)
						.setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).build();
				// The dialog cancels this same id in onCreate, so opening it removes the
				// notification.
				notificationManager.notify(
						IFlytekUpdateDialog.UPDATE_NOTIFY_ID, notification);
			} else {
				context.startActivity(intent);
			}
		} catch (Exception ex) {
			// Any failure, including a null info, is only logged.
			ex.printStackTrace();
			Logger2.info(TAG, "UpdateVersionListener---" + ex.toString());
		}
	}

	/**
	 * 开启下载
	 */
	public void startDownload(Context context, UpdateInfo info,
			IFlytekDownloadListener listener) {
		if (context == null) {
			Logger2.info(TAG, "download context is null");
			return;
		}
		// info must be non-null, and both the title text and the download URL are required.
		if (TextUtils.isEmpty(info.getUpdateInfo())
				|| TextUtils.isEmpty(info.getDownloadUrl())) {
			Logger2.info(TAG, "updateinfo or downloadurl has null");
			return;
		}
		// A second listener for the same URL replaces the first; a null listener leaves the map
		// unchanged.
		if (listener != null) {
			if (this.downloadListeners == null) {
				this.downloadListeners = new HashMap<String, IFlytekDownloadListener>();
			}
			this.downloadListeners.put(info.getDownloadUrl(),
					listener);
		}
		this.params.put("title", info.getUpdateInfo());
		this.params.put("url",
				info.getDownloadUrl());
		this.params.put("md5", info.getFileMd5());
		// The same four keys showUpdateInfo writes, so this download uses this info rather than
		// the last prompt's.
		this.params.put("type", "1");
		DownloadManager dm = DownloadManager.getInstance(context);
		// The callback is registered under TAG before each download is started.
		dm.registerCallback(TAG, this.downloadCallback);
		dm.startDownload(params);
	}

	/**
	 * 开启安装界面
	 * 
	 * @param context
	 * @param filepath
	 */
	public void startInstall(Context context, String filepath) {
		DownloadManager.getInstance(context).install(context, filepath);
	}
}
