/*
 * Binds reminder entries to RecyclerView rows with a time, a content text and a type icon, in
 * either a normal mode or a delete mode chosen by the flag string. Every row's press layout is
 * cached, so a long press on one row can close the press menus of the others, and scrolling closes
 * the one last long-pressed. Row clicks, press-menu buttons and the checkbox report to
 * MyOnItemClickListener. In delete mode they also flip the entry's check flag and post on the
 * EventBus whether every entry is now checked.
 */
package com.iflytek.medicalassistant.ui.note.adapter;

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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.note.AlarmManagerService;
import com.iflytek.medicalassistant.ui.note.activity.BacklogAlarmActivity;
import com.iflytek.medicalassistant.ui.note.bean.RemindInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 待办提醒
 *
 */
public class BacklogAlarmAdapter extends RecyclerView.Adapter<BacklogAlarmAdapter.MyBacklogViewHolder> {

    private List<RemindInfo> mList;//数据源
    /**
     * Holds every press layout bound so far, with no duplicates, so a long press can reach all
     * rows, including rows not on screen.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();//IItemFrameLayout的列表
    /**
     * Compared with BacklogAlarmActivity.NORMAL_FLAG and DELETE_FLAG on every bind and every
     * click, so changing it takes effect only after the rows are rebound.
     */
    private String deleteFlag;//删除或正常状态标识
    private Context mContext;
    private MyOnItemClickListener mOnItemClickListener;//监听回调
    /**
     * Set by listvewScrol; while true, each newly bound row has its press layout dismissed.
     */
    private boolean isScroll = false;//listview是否处于滑动状态
    private AlarmManagerService managerService;//服务管理器
    /**
     * The layout most recently long-pressed, which listvewScrol dismisses; it stays null until the
     * first long press.
     */
    private IItemFrameLayout mTagIItemFrameLayout;

    public BacklogAlarmAdapter(List<RemindInfo> list, Context mcontext, AlarmManagerService managerService, String mFlag) {
        this.mContext = mcontext;
        this.mList = list;
        this.managerService = managerService;
        this.deleteFlag = mFlag;
    }

    @Override
    public MyBacklogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_backlog_alarm, parent, false);
        MyBacklogViewHolder vewHolder = new MyBacklogViewHolder(v);
        return vewHolder;
    }

    @Override
    public void onBindViewHolder(final MyBacklogViewHolder holder, final int position) {
        // If the flag matches neither constant, both branches are skipped and the recycled row
        // keeps whatever checkbox state it had before.
        if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.NORMAL_FLAG)) {
            //正常状态
            holder.deleteCheck.setVisibility(View.GONE);
            holder.pressLayout.setUnLongClick(false);
        } else if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.DELETE_FLAG)) {
            //删除状态
            holder.deleteCheck.setVisibility(View.VISIBLE);
            // The checkbox shows the model's check flag, so a recycled row cannot show the tick of
            // the entry it held before.
            holder.deleteCheck.setChecked(mList.get(position).isCheck());
            holder.pressLayout.setUnLongClick(true);
        }
        //按压视图
        holder.pressLayout.setText1("批量\n删除");
        holder.pressLayout.setText2("删除");
        //此adapter上的所有视图都放入集合中缓存起来
        if (!IItemFrameLayouts.contains(holder.pressLayout)) {
            IItemFrameLayouts.add(holder.pressLayout);
        }
        holder.pressLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {//批量删除
                if (mOnItemClickListener != null) {
                    // position is captured when the row is bound and is passed on unchanged to
                    // both button callbacks.
                    mOnItemClickListener.onDeleteAllClick(view, position);
                }
            }

            @Override
            public void onButton2Click(View view) {//删除
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteClick(view, position);
                }
            }

            @Override
            public void onButton3Click(View view) {
            }
        });

        //长按某一条目时，隐藏其他条目的按压视图
        holder.pressLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                // Remembered so listvewScrol can close this menu when the list starts to move.
                mTagIItemFrameLayout = IItemFrameLayout;
                //隐藏所有其他列表的按压文字展示视图
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    // Skip the pressed layout itself. Each layout is cached only once.
                    if (Item != null && !Item.equals(IItemFrameLayout)) {
                        // Closes only the other layouts, leaving the pressed one open.
                        Item.dismiss();
                    }
                }
            }
        });
        //滑动的时候隐藏按压视图
        if (isScroll) {
            // Rows that come into view during a scroll are bound with their press menus closed.
            holder.pressLayout.dismiss();
        }
        holder.pressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(view, position);
                }
                // In delete mode a row click acts as a selection toggle after myItemClick has run.
                // For example, with three entries and two checked, clicking the third checks it,
                // the loop finds no unchecked entry, and true is posted.
                if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.DELETE_FLAG)) {
                    boolean ck = mList.get(position).isCheck();
                    mList.get(position).setCheck(!ck);
                    // The row click does not reach the checkbox, so its tick is set here from the
                    // model.
                    holder.deleteCheck.setChecked(mList.get(position).isCheck());
                    mOnItemClickListener.onChangeCountClick(mList);
                    boolean flag = true;
                    for (RemindInfo info : mList) {
                        if (!info.isCheck()) {    //存在未选中的条目
                            flag = false;
                            break;
                        }
                    }
                    //通知是否全选
                    if (flag) {
                        EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", true);
                    } else {
                        EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", false);
                    }
                }
            }
        });
        holder.deleteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already flipped its own tick before this listener runs, so only
                // the model flag is flipped here and setChecked is not called.
                if (StringUtils.isEquals(deleteFlag, BacklogAlarmActivity.DELETE_FLAG)) {
                    boolean ck = mList.get(position).isCheck();
                    mList.get(position).setCheck(!ck);
                    mOnItemClickListener.onChangeCountClick(mList);
                    boolean flag = true;
                    for (RemindInfo info : mList) {
                        if (!info.isCheck()) {    //存在未选中的条目
                            flag = false;
                            break;
                        }
                    }
                    //通知是否全选
                    if (flag) {
                        EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", true);
                    } else {
                        EventBus.getInstance().fireEvent("BACKLOG_ALARM_IF_ALL_SELECT", false);
                    }
                }
            }
        });

        //判断是语音笔记的提醒还是普通的待办提醒
        if (StringUtils.isEquals(mList.get(position).getType(), "record")) {
            //语音笔记的提醒
            holder.typeIcon.setBackgroundResource(R.mipmap.iv_backlog_alarm_text);
            // Entries of type "record" get a white content background; every other type gets
            // backlog_alarm_item_bg.
            holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            //普通的待办提醒
            holder.typeIcon.setBackgroundResource(R.mipmap.iv_backlog_alarm_remind);
            holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.backlog_alarm_item_bg));
        }

        //判断是否是最后一个item
        if (position == (getItemCount() - 1)) {
            // Only the last row shows the line.
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        //解析提醒时间，显示为 时:分
        Calendar calendar = Calendar.getInstance();
        // The remind time must match this pattern. If parsing fails, the calendar keeps the
        // current time from getInstance, and the row shows that time instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(sdf.parse(mList.get(position).getRemindTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        StringBuffer minute = new StringBuffer();
        // Minutes are padded to two digits but hours are not. For example, a time with hour 9 and
        // minute 5 shows as 9:05, and hour 14 with minute 30 shows as 14:30.
        if (calendar.get(Calendar.MINUTE) < 10) {
            minute.append("0").append(calendar.get(Calendar.MINUTE));
        } else {
            minute.append(calendar.get(Calendar.MINUTE));
        }
        holder.time.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + minute);
        holder.content.setText(mList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //设置服务管理器
    public void setManagerService(AlarmManagerService managerService) {
        this.managerService = managerService;
    }

    //更新UI
    public void update(List<RemindInfo> mList, String mFlag) {
        // The new list replaces the old one and is not copied.
        this.mList = mList;
        notifyDataSetChanged();
        // The rows are rebound in a later layout pass, not inside notifyDataSetChanged, so they
        // still read this new flag.
        this.deleteFlag = mFlag;
        // The listener is called directly here, so SetMyOnItemClickListener must be called before
        // update.
        mOnItemClickListener.onChangeCountClick(mList);
    }

    //侧滑列表是否正在滑动
    public void listvewScrol(boolean bool) {
        // Only rows bound after this call see the new value; rows already on screen keep their
        // state, except the long-pressed layout, which is closed here.
        this.isScroll = bool;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Looks up the row's child views once, when the row is inflated from item_backlog_alarm.
     */
    class MyBacklogViewHolder extends RecyclerView.ViewHolder {
        private CheckBox deleteCheck;
        private TextView content;
        private TextView time;//时间
        private ImageView typeIcon;
        private IItemFrameLayout pressLayout;
        private View line;

        public MyBacklogViewHolder(View itemView) {
            super(itemView);
            deleteCheck = (CheckBox) itemView.findViewById(R.id.ck_backlog_alarm_check);
            content = (TextView) itemView.findViewById(R.id.tv_backlog_alarm_content);
            time = (TextView) itemView.findViewById(R.id.tv_backlog_alarm_time);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_backlog_alarm_type);
            pressLayout = (IItemFrameLayout) itemView.findViewById(R.id.frame_backlog_alarm_layout);
            line = itemView.findViewById(R.id.view_backlog_alarm_line);

        }
    }

    /**
     * Needed before any delete-mode click or update call, because those paths call the listener
     * without a null check.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }

    /**
     * myItemClick fires on every row click; onDeleteClick and onDeleteAllClick come from the
     * press-menu buttons; onChangeCountClick receives the whole list after each toggle and each
     * update, so the caller can count the checked entries.
     */
    public interface MyOnItemClickListener {
        void myItemClick(View v, int position);

        void onDeleteClick(View v, int position);

        void onDeleteAllClick(View v, int position);

        void onChangeCountClick(List<RemindInfo> list);
    }
}
