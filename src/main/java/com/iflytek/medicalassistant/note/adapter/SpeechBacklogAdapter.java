/*
 * Shows a read-only list of RemindInfo reminders, each row with a type icon, an H:mm time and its
 * content. Tapping a row opens BacklogAlarmActivity with that reminder's remind time string as the
 * AI_BACKLOG_ITEM_TIME extra. update swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.note.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity;
import com.iflytek.medicalassistant.note.bean.RemindInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SpeechBacklogAdapter extends RecyclerView.Adapter<SpeechBacklogAdapter.MyViewHolder>{

    /**
     * Held by reference; update replaces it without copying.
     */
    private List<RemindInfo> mRemindList ;
    private Context mContext ;

    public SpeechBacklogAdapter(List<RemindInfo> mRemindList, Context mContext) {
        this.mRemindList = mRemindList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout's root layout_ attributes are not applied, so the
        // RecyclerView's layout manager supplies default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_backlog_speech, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Type "record" gets the text icon; any other type gets the remind icon.
        if (StringUtils.isEquals(mRemindList.get(position).getType(), "record")){
            holder.mType.setBackgroundResource(R.mipmap.iv_backlog_speech_text);
        }else {
            holder.mType.setBackgroundResource(R.mipmap.iv_backlog_speech_remind);
        }
        Calendar alarmTime = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, alarmTime keeps the current time from Calendar.getInstance(), so
            // the row shows the current time.
            alarmTime.setTime(format.parse(mRemindList.get(position).getRemindTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        // Minutes are padded to two digits and hours are not: hour 9, minute 5 shows "9:05"; hour
        // 14, minute 30 shows "14:30".
        if (alarmTime.get(Calendar.MINUTE) < 10){
            buffer.append("0");
            buffer.append(alarmTime.get(Calendar.MINUTE));
        }else {
            buffer.append(alarmTime.get(Calendar.MINUTE));
        }
        holder.mTime.setText(alarmTime.get(Calendar.HOUR_OF_DAY) + ":" + buffer);
        holder.mContent.setText(mRemindList.get(position).getContent());
        // The click uses the position captured when this row was bound.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BacklogAlarmActivity.class);
                // Passes the remind time string exactly as stored on the item, not the formatted
                // H:mm text.
                intent.putExtra("AI_BACKLOG_ITEM_TIME", mRemindList.get(position).getRemindTime());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRemindList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView mType ;
        private TextView mTime ;
        private TextView mContent ;
        private LinearLayout mLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mType = itemView.findViewById(R.id.iv_backlog_speech_type);
            mTime = itemView.findViewById(R.id.tv_backlog_speech_time);
            mContent = itemView.findViewById(R.id.tv_backlog_speech_content);
            mLayout = itemView.findViewById(R.id.ll_backlog_speech_layout);
        }
    }

    /**
     * Replaces the list reference and redraws all rows; the caller's list is used directly.
     */
    public void update(List<RemindInfo> mRemindList) {
        this.mRemindList = mRemindList;
        notifyDataSetChanged();
    }
}
