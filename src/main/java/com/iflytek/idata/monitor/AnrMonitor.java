/*
 * Detects a stalled main thread and reports it once as a "block" error. startMonitor and
 * stopMonitor post or cancel checkTask on a private handler thread, delayed by blockTimeMs. If the
 * check runs, it polls the system for an ANR entry for this process, builds a report from that
 * entry and all thread stacks, and passes it to EventCollector. The volatile state field is
 * written from both threads: 0 is idle, 1 is scheduled and 2 is running.
 */
package com.iflytek.idata.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.EventCollector;
import com.iflytek.idata.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnrMonitor {
	/**
	 * Static, so setBlockTime affects the next startMonitor call of any instance.
	 */
	private static long blockTimeMs = 5000L;
	private static AnrMonitor instance;
	/**
	 * Once set, every later check just resets state and returns, so each instance reports at most
	 * once.
	 */
	private boolean anrReported;
	private volatile int state;
	private Handler handler;
	private Context context;
	private HandlerThread thread = new HandlerThread("log");

	private Runnable checkTask = new Runnable() {
		public void run() {
			// While the state is 2, stopMonitor (which acts only on state 1) cannot cancel the
			// check, and startMonitor cannot schedule another.
			state = 2;
			try {
				if (anrReported) {
					Logger2.d("Collector", "already in block status");
					state = 0;
					return;
				}
				ActivityManager.ProcessErrorStateInfo anrInfo = findAnrInfo();
				if (anrInfo != null) {
					StringBuilder stack = new StringBuilder();
					// Without a long message, the report is built from the package name and the
					// tag (or "unknown"), plus the short message, pid and uid when a short message
					// exists.
					if ((anrInfo.longMsg == null)
							|| (anrInfo.longMsg.trim().length() == 0)) {
						Context mCon = EventCollector.getInstance().getContext();
						if(mCon!=null){
							stack.append(new StringBuilder().append("ANR in ")
								.append(mCon.getPackageName()).append("(")
								.append(anrInfo.tag == null ? "unknown" : anrInfo.tag)
								.append(")").append('\n').toString());
						}
						
						if (!TextUtils.isEmpty(anrInfo.shortMsg)) {
							stack.append("Cause: " + anrInfo.shortMsg);
							stack.append("pid: " + anrInfo.pid + "\n");
							stack.append("uid:" + anrInfo.uid + "\n");
						}
					} else {
						stack.append(anrInfo.longMsg + "\n");
					}
					Map<String, String> stacks = collectStackTraces(1000);
					if ((stacks != null) && (stacks.size() > 0)) {
						for (String key : stacks.keySet()) {
							String value = stacks.get(key);
							if (!TextUtils.isEmpty(value)) {
								stack.append(key + "\n" + value + "\n");
							}
						}
					}
					EventCollector.getInstance().reportError("block", null, stack.toString());
					anrReported = true;
				}
			} catch (Throwable t) {
				Logger2.d("Collector", "check anr error" + t);
			}
			state = 0;
		}
	};

	private AnrMonitor(Context context) {
		this.context = context;
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void setBlockTime(long ms) {
		// Accepts 5000 to 20000 ms inclusive; any other value keeps the previous delay.
		if((ms >= 5000L) && (ms <= 20000L)){
			blockTimeMs = ms;
		}else{
			Logger2.d("Collector", "block time is invalid");
		}
	}

	/**
	 * Polls up to 20 times for a NOT_RESPONDING entry with this process's pid, sleeping 500 ms
	 * after each round without a match. It can therefore hold the handler thread about 10 seconds
	 * before returning null.
	 */
	private ActivityManager.ProcessErrorStateInfo findAnrInfo() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		ActivityManager.ProcessErrorStateInfo anrInfo = null;
		for (int i = 0; i < 20L; i++) {
			List<ActivityManager.ProcessErrorStateInfo> anrs = am.getProcessesInErrorState();
			if((anrs != null) && (anrs.size() > 0)){
				for (ActivityManager.ProcessErrorStateInfo info : anrs) {
					if ((pid == info.pid)
							&& (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING)) {
						anrInfo = info;
						break;
					}
				}
				if (anrInfo != null) {
					break;
				}
			}
			SystemClock.sleep(500);
		}
		return anrInfo;
	}

	public static AnrMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new AnrMonitor(context);
		}
		return instance;
	}

	void startMonitor() {
		try {
			if (state == 0) {
				handler.postDelayed(checkTask, blockTimeMs);
				state = 1;
			}
		} catch (Throwable e) {
			Logger2.c("Collector", "start monitor error " + e);
		}
	}

	void stopMonitor() {
		try {
			if (state == 1) {
				handler.removeCallbacks(checkTask);
				state = 0;
			}
		} catch (Throwable e) {
			Logger2.c("Collector", "remove monitor error " + e);
		}
	}

	/**
	 * Maps "name(id)" to that thread's frames, one per line, and skips threads with no frames. The
	 * length is checked before each frame: with a limit of 1000 and 1020 characters after twelve
	 * frames, the thirteenth frame is replaced by a truncation note. A limit of zero or less never
	 * cuts, and no threads gives null.
	 */
	private static Map<String, String> collectStackTraces(int stackLimitSize) {
		Map<String, String> stackInfos = new HashMap(12);
		Map<Thread, StackTraceElement[]> stackAll = Thread.getAllStackTraces();
		if (stackAll.size() == 0) {
			return null;
		}
		Thread.currentThread().getId();
		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<Thread, StackTraceElement[]>> set = stackAll.entrySet();
		for (Map.Entry<Thread, StackTraceElement[]> entry : set) {
			sb.setLength(0);
			if ((entry.getValue() != null) && (entry.getValue().length != 0)) {
				for (StackTraceElement stack : entry.getValue()) {
					if ((stackLimitSize > 0) && (sb.length() >= stackLimitSize)) {
						sb.append("\n[Stack over limit size :" + stackLimitSize + " , has been cutted !]");
						break;
					}
					sb.append(stack.toString());
					sb.append("\n");
				}
				stackInfos.put(((Thread) entry.getKey()).getName() + "("
								+ ((Thread) entry.getKey()).getId() + ")",
						sb.toString());
			}
		}
		return stackInfos;
	}
}
