/*
 * Shows one countdown per list entry, stored as a string of seconds, in the category TextView of
 * the device row layout. The constructor starts a Timer that fires at once and then every 1000 ms.
 * Each tick posts to the UI thread, takes one off every value above 1, writes it back into the
 * list and notifies that item. Binding formats the remaining time as HH:MM:SS, or shows an end
 * text with the index once one second or less is left. The timer keeps running until cancelTimer
 * is called.
 */
package com.iflytek.medicalassistant.devices.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.settingsmodules.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {
    List<String> timeList;
    private Context mContext;
    private Timer mTimer;
    private TimerTask mTask;

    public TimeAdapter(List<String> timeLists, Context mContext) {
        this.timeList = timeLists;
        this.mContext = mContext;
        startTime();
    }

    /**
     * The context must be an Activity, because the task casts it to Activity to reach
     * runOnUiThread. Any other context makes each tick throw.
     */
    private void startTime() {
        mTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < timeList.size(); i++) {
                            // Every entry must parse as a long; Long.valueOf throws on any
                            // non-numeric string.
                            long mTime = Long.valueOf(timeList.get(i));
                            // Countdowns stop at 1 and never go lower. For example "3" becomes
                            // "2", then "1", and then stays "1".
                            if (mTime > 1) {
                                mTime = mTime - 1;
                                timeList.set(i, "" + mTime);//更新时间  每秒
                                // Both branches notify the same item, so each value that changed
                                // is redrawn on every tick.
                                if (mTime <= 1) {
                                    notifyItemChanged(i);//刷新数据  到时间结束
                                } else {
                                    notifyItemChanged(i);//刷新倒计时显示数字
                                }
                            }
                        }
                    }
                });
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTask, 0, 1000);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Seconds are turned into milliseconds. More than 1000 means over one second is left: "2"
        // gives 2000 and is formatted, while "1" gives 1000 and shows the end text.
        long influenctTime = Long.valueOf(timeList.get(i)) * 1000;
        if (influenctTime > 1000) {
            myViewHolder.time.setText(setTimeShow(influenctTime));
        } else {
            myViewHolder.time.setText("结束" + i);
        }

    }

    /**
     * Splits the milliseconds into hours, minutes and seconds and then shows one second less.
     * Example: 3661000 ms is 3661 s, or 1 h 1 min 1 s, shown as "01:01:00". 3600000 ms borrows
     * down to "00:59:59". Hours are not wrapped at 24.
     */
    private String setTimeShow(long mTime) {
        int day = 0;
        int hour = 0;
        int min = 0;
        int second = 0;

        long secondTotal = mTime / 1000;
        hour = (int) (secondTotal / 60 / 60);
        min = (int) (secondTotal / 60 % 60);
        second = (int) (secondTotal % 60);

        day = (int) (hour / 24);

        second = second - 1;
        if (second < 0) {
            second = 59;
            min = min - 1;
            if (min < 0) {
                min = 59;
                hour = hour - 1;
            }
        }

        String showText = "";
        showText = (hour < 10 ? "0" + hour : "" + hour) + ":" + (min < 10 ? "0" + min : "" + min) + ":" + (second < 10 ? "0" + second : "" + second);

        return showText;
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    /**
     * Stops both the Timer and its task and drops them, so no further ticks run. The null checks
     * make a second call do nothing.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;

        public MyViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.item_device_category);
        }

    }
}
