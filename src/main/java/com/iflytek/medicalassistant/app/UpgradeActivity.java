/*
 * Shows the upgrade screen opened by the application's upgrade listener. It fills the title,
 * version, size, publish time and release notes from Beta.getUpgradeInfo(), and updateBtn sets the
 * single start button's label from the status of Beta's download task. A download listener
 * registered in onCreate updates the byte count, the button percentage and the progress bar, and
 * it is unregistered in onDestroy. For upgrade type 2, cancel exits the process and back needs a
 * second press within two seconds.
 */
package com.iflytek.medicalassistant.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.text.DecimalFormat;

public class UpgradeActivity extends Activity {

    private TextView tv;
    private LinearLayout normalLayout;
    private RelativeLayout forceLayout;
    private ProgressBar progressbar;
    private TextView title;
    private TextView version;
    private TextView size;
    private TextView time;
    private TextView content;
    private ImageView cancel;
    private Button start;

    private int mUpgradeType;
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_upgrade);
        tv = getView(R.id.tv);
        title = getView(R.id.title);
        version = getView(R.id.version);
        size = getView(R.id.size);
        time = getView(R.id.time);
        content = getView(R.id.content);
        cancel = getView(R.id.cancel);
        start = getView(R.id.start);
        progressbar = getView(R.id.pb_upgrade_progress);
        forceLayout = getView(R.id.rl_upgrade_force_layout);

        // The upgrade type is read once and used afterwards by updateBtn, both click handlers and
        // the back key.
        mUpgradeType = Beta.getUpgradeInfo().upgradeType;

        updateBtn(Beta.getStrategyTask());

        // The saved byte count is appended to the label text taken from the layout.
        tv.setText(tv.getText().toString() + Beta.getStrategyTask().getSavedLength());//已下载
        title.setText(Beta.getUpgradeInfo().title);
        version.setText(version.getText().toString() + Beta.getUpgradeInfo().versionName);
        size.setText(size.getText().toString() + getPrintSize(Beta.getUpgradeInfo().fileSize));
        time.setText(time.getText().toString() + TimeUtils.getTime(Beta.getUpgradeInfo().publishTime));
        content.setText(Beta.getUpgradeInfo().newFeature);

        // If the task already has status 2 when the screen opens, the start button's background is
        // cleared, just as when download starts.
        if (Beta.getStrategyTask().getStatus() == 2) {
            showProgressLayout();
        }

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startDownload returns the task. For a non-forced upgrade, a status of 2 right
                // after starting closes the screen with a fade; a forced upgrade keeps the screen
                // open.
                DownloadTask task = Beta.startDownload();
                updateBtn(task);
                showProgressLayout();
                if (task.getStatus() == 2 &&
                        mUpgradeType != 2) {
                    finish();
                    overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUpgradeType != 2) {
                    Beta.cancelDownload();
                    finish();
                    overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                } else {
                    System.exit(0);
                }
            }
        });

        // The file size is captured once in a final local so the anonymous listener below can use
        // it.
        final long fileSize = Beta.getUpgradeInfo().fileSize;
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateBtn(task);
                tv.setText("" + task.getSavedLength());

                double i = task.getSavedLength() * 1.0 / fileSize;
                DecimalFormat decimalFormat = new DecimalFormat("0.00%");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(i);

                // The percentage is the saved length over fileSize, times 100 and truncated to an
                // int. For example, 3,145,728 of 10,485,760 bytes gives 0.3, which shows as
                // "已下载30%", and the progress bar is set to 30.
                start.setText("已下载" + (int) ((task.getSavedLength() * 1.0 / fileSize) * 100) + "%");
                progressbar.setProgress((int) ((task.getSavedLength() * 1.0 / fileSize) * 100));
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateBtn(task);
                start.setText("点击安装");
                progressbar.setProgress((int) (task.getSavedLength() * 1.0 / fileSize) * 100);
            }

            @Override
            public void onFailed(DownloadTask task, int i, String s) {
                updateBtn(task);
                start.setText("下载失败");
                progressbar.setProgress(0);
            }
        });
    }

    /**
     * The only change is clearing the start button's background.
     */
    private void showProgressLayout() {
        start.setBackground(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*避免内存泄漏*/
        Beta.unregisterDownloadListener();
    }

    /**
     * 根据下载状态设置按钮文字，升级类型2为强制更新
     */
    public void updateBtn(DownloadTask task) {
        // Statuses 0, 4 and 5 share one label, which depends on whether the upgrade is forced. Any
        // status outside 0 to 5 leaves the current text unchanged.
        switch (task.getStatus()) {
            case 0:
            case 4:
            case 5:
                if (mUpgradeType != 2) {
                    start.setText("立即更新");
                } else {
                    start.setText("强制更新");
                }
                break;
            case 1:
                start.setText("安装");
                break;
            case 2:
                start.setText("准备下载");
                break;
            case 3:
                start.setText("继续下载");
                break;
        }
    }

    /**
     * This is an unchecked cast, so assigning the result to the wrong view type throws
     * ClassCastException at the call site.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mUpgradeType != 2) {
                Beta.cancelDownload();
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
            } else {
                exit();
            }
            // Returning false without calling super means the default back handling never runs.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能说明：提示退出程序
     */
    public void exit() {
        // exitTime starts at 0, so the first press always shows the toast and records the time.
        // For example, presses at 10,000 ms and 11,500 ms are 1,500 ms apart, which is within
        // 2,000, so the second press exits.
        long curTime = System.currentTimeMillis();
        long time = 2000;
        if ((curTime - exitTime) > time) {

            BaseToast.showToastNotRepeat(getApplicationContext(), "再按一次退出程序", 2000);
            exitTime = curTime;
        } else {
            System.exit(0);
        }
    }

    /**
     * Each step divides by 1024 with integer truncation. For example, 5,000 bytes gives "4KB", and
     * 5,242,880 bytes gives 5 MB, which becomes "5.0MB". At 1,536 MB the GB branch computes 1536 *
     * 100 / 1024 = 150, which gives "1.50GB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            size = size * 100;
            return String.valueOf((size / 100)) + "." + String.valueOf((size % 100)) + "MB";
        } else {
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + "." + String.valueOf((size % 100)) + "GB";
        }
    }
}
