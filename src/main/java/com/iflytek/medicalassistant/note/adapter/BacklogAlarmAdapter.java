/*
 * Shows a list of RemindInfo reminders, each row with a type icon, an H:mm time and its content,
 * in a normal or delete mode chosen by deleteFlag. In delete mode each row shows a checkbox;
 * tapping the row or the box flips the item's check flag, passes the list to onChangeCountClick,
 * and fires BACKLOG_ALARM_IF_ALL_SELECT on the EventBus with whether every item is now checked.
 * Long-pressing a row's IItemFrameLayout dismisses every other tracked layout, and listvewScrol
 * closes the last long-pressed one. update and the delete-mode handlers call the listener
 * directly, so SetMyOnItemClickListener must be called first.
 */
package com.iflytek.medicalassistant.note.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BacklogAlarmAdapter extends RecyclerView.Adapter<BacklogAlarmAdapter.MyBacklogViewHolder> {

    /**
     * Shared with the caller: check flags are changed in place on these items, and update replaces
     * the reference without copying.
     */
    private List<RemindInfo> mList ;
    private Context mContext ;
    private AlarmManagerService managerService ;
    /**
     * Compared against BacklogAlarmActivity.NORMAL_FLAG and DELETE_FLAG; any other value leaves
     * the checkbox visibility and long-click setting as the recycled holder last had them.
     */
    private String deleteFlag ;
    // 点击监听
    private MyOnItemClickListener mOnItemClickListener ;
    /**
     * Every pressLayout bound so far, so a long press on one can dismiss all the others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    //列表滚动时收起已打开的菜单
    private boolean isScroll = false;
    //当前打开的IItemFrameLayout
    private IItemFrameLayout itemFrameLayout;

    public BacklogAlarmAdapter(List<RemindInfo> mList, Context mContext,
                               AlarmManagerService managerService, String deleteFlag) {
        this.mContext = mContext ;
        this.mList = mList ;
        this.managerService = managerService ;
        this.deleteFlag = deleteFlag ;
    }

    @Override
    public MyBacklogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_backlog_alarm, parent, false);
        return new MyBacklogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyBacklogViewHolder holder, final int position) {
        // Holders are recycled, so both modes set the checkbox visibility and long-click state
        // explicitly.
        if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.NORMAL_FLAG)){
            holder.deleteCheck.setVisibility(View.GONE);
            holder.pressLayout.setUnLongClick(false);
        } else if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.DELETE_FLAG)){
            holder.deleteCheck.setVisibility(View.VISIBLE);
            // The checkbox state comes from the model, because the holder may previously have
            // shown another item.
            holder.deleteCheck.setChecked(mList.get(position).isCheck());
            holder.pressLayout.setUnLongClick(true);
        }
        holder.pressLayout.setText1("批量\n删除");
        holder.pressLayout.setText2("删除");
        // The contains check keeps a recycled holder's layout from being added twice.
        if (!IItemFrameLayouts.contains(holder.pressLayout)) IItemFrameLayouts.add(holder.pressLayout);
        // Button 1 carries the batch delete label and calls onDeleteAllClick, button 2 the delete
        // label and onDeleteClick; button 3 does nothing. Each passes the position captured at
        // bind time.
        holder.pressLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onDeleteAllClick(v, position);
                }
            }

            @Override
            public void onButton2Click(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onDeleteClick(v, position);
                }
            }

            @Override
            public void onButton3Click(View v) {

            }
        });

        holder.pressLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout frameLayout) {
                // 当前的frameLayout
                itemFrameLayout = frameLayout;
                // Remembers the pressed layout for listvewScrol, then dismisses every other
                // tracked layout.
                for (IItemFrameLayout iframe:IItemFrameLayouts) {
                    if (iframe != null && !iframe.equals(frameLayout)){
                        iframe.dismiss();
                    }
                }
            }
        });
        // While scrolling, freshly bound rows are closed so a recycled holder does not appear with
        // its menu open.
        if (isScroll) {
            holder.pressLayout.dismiss();
        }
        holder.pressLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(view, position);
                }
                // myItemClick runs first in both modes; only in delete mode does the tap also
                // toggle the item.
                if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.DELETE_FLAG)){
                    boolean isCheck = mList.get(position).isCheck();
                    mList.get(position).setCheck(!isCheck);
                    holder.deleteCheck.setChecked(mList.get(position).isCheck());
                    mOnItemClickListener.onChangeCountClick(mList);
                    // The scan stops at the first unchecked item: with check states true, false,
                    // true it fires false once at the second item; only if all are true does it
                    // fire true.
                    boolean ifAllSelected = true ;
                    for (RemindInfo iflag:mList){
                        if (!iflag.isCheck()){
                            //  如果有没被选中的元素,fire全选不选中事件
                            EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", false);
                            ifAllSelected = false ;
                            break;
                        }
                    }
                    if (ifAllSelected){
                        //  fire 事件全部选中
                        EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", true);
                    }
                }
            }
        });
        // Tapping the CheckBox already flips its own checked state, so only the model is flipped
        // here, whereas the row click must set the box explicitly.
        holder.deleteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.DELETE_FLAG)){
                    boolean isCheck = mList.get(position).isCheck();
                    mList.get(position).setCheck(!isCheck);
                    mOnItemClickListener.onChangeCountClick(mList);
                    boolean ifAllSelected = true ;
                    for (RemindInfo iflag:mList){
                        if (!iflag.isCheck()){
                            //  如果有没被选中的元素,fire全选不选中事件
                            EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", false);
                            ifAllSelected = false ;
                            break;
                        }
                    }
                    if (ifAllSelected){
                        //  fire 事件全部选中
                        EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", true);
                    }
                }
            }
        });
        // Type "record" gets the text icon on a white background; any other type gets the remind
        // icon on the tinted background.
        if (StringUtils.isEquals(mList.get(position).getType(), "record")){
            holder.typeIcon.setBackgroundResource(R.mipmap.iv_backlog_alarm_text);
            holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.typeIcon.setBackgroundResource(R.mipmap.iv_backlog_alarm_remind);
            holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.backlog_alarm_item_bg));
        }

        // Only the last row shows the line view.
        if (position == getItemCount() - 1){
            holder.line.setVisibility(View.VISIBLE);
        }else {
            holder.line.setVisibility(View.GONE);
        }
        Calendar alarmTime = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, alarmTime keeps the current time from Calendar.getInstance(), so the
        // row shows the current time.
        try {
            alarmTime.setTime(format.parse( mList.get(position).getRemindTime()));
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
        holder.time.setText(alarmTime.get(Calendar.HOUR_OF_DAY) + ":" + buffer);
        holder.content.setText(mList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setManagerService(AlarmManagerService managerService) {
        this.managerService = managerService;
    }

    class MyBacklogViewHolder extends RecyclerView.ViewHolder{

        private CheckBox deleteCheck ;
        private TextView content ;
        private TextView time ;
        private ImageView typeIcon ;
        private IItemFrameLayout pressLayout ;
        private View line ;

        public MyBacklogViewHolder(View itemView) {
            super(itemView);
            deleteCheck = itemView.findViewById(R.id.ck_backlog_alarm_check);
            content = itemView.findViewById(R.id.tv_backlog_alarm_content);
            time = itemView.findViewById(R.id.tv_backlog_alarm_time);
            typeIcon = itemView.findViewById(R.id.iv_backlog_alarm_type);
            pressLayout = itemView.findViewById(R.id.frame_backlog_alarm_layout);
            line = itemView.findViewById(R.id.view_backlog_alarm_line);
        }
    }

    /**
     * Replaces the list and mode, then reports the new list to onChangeCountClick.
     * notifyDataSetChanged only schedules a rebind, so the deleteFlag assigned after it still
     * applies when rows are redrawn.
     */
    public void update(List<RemindInfo> mList, String deleteFlag) {
        this.mList = mList;
        notifyDataSetChanged();
        this.deleteFlag = deleteFlag ;
        mOnItemClickListener.onChangeCountClick(mList);
    }

    /**
     * Sets whether the list is scrolling, which onBindViewHolder reads, and closes the last
     * long-pressed layout if any.
     */
    public void listvewScrol(boolean b) {
        isScroll = b;
        if (itemFrameLayout!=null){
            itemFrameLayout.dismiss();
        }
    }

    /**
     * Implemented by the screen that owns the list; position arguments are those captured when the
     * row was bound.
     */
    public interface MyOnItemClickListener{

        void myItemClick(View view, int position);

        void onChangeCountClick(List<RemindInfo> mList);

        void onDeleteClick(View view, int position);

        void onDeleteAllClick(View v, int position);
    }

    public void SetMyOnItemClickListener( MyOnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
