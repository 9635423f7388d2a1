/*
 * Shows notice records in a RecyclerView, using a two-line row for five patient-related notice
 * types and a one-line row for every other type. For two-line rows, Gson parses the notice's
 * anContent JSON into a NoticeContentInfo, which supplies the bed number, the patient name and,
 * for consultations, the applying department. Every bound IItemFrameLayout is kept in a shared
 * list, so a long press on one row can call dismiss on all the others. A scroll reported through
 * listvewScrol dismisses the last long-pressed row. Row clicks and the first button are passed by
 * position to listeners set from outside, and times are shortened by comparing them with the day
 * captured at construction.
 */
package com.iflytek.medicalassistant.notice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.notice.domain.NoticeInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NoticeInfo> list;
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder, so the two
     * methods must agree on them.
     */
    private static final int TYPE_ONE_LINE = 0;
    private static final int TYPE_TWO_LINE = 1;
    private NoticeContentInfo contentInfo;
    /**
     * Holds every layout that has been bound, so a long press can dismiss all but the pressed one;
     * entries are only ever added, never removed.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    private MyOnItemClickListener mOnItemClickListener;
    private DeleteItemListener deleteItemListener;
    /**
     * The layout that was long-pressed most recently; listvewScrol calls dismiss on it.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    /**
     * Set by listvewScrol; while it is true, each layout is dismissed as soon as it is bound.
     */
    private boolean isScroll = false;
    /**
     * Today's date as yyyy-MM-dd, captured once in the constructor; isToday compares against this
     * value, which is not updated afterwards.
     */
    private String currentDay;

    public NoticeAdapter(Context mContext, List<NoticeInfo> list) {
        this.mContext = mContext;
        this.list = list;
        contentInfo = new NoticeContentInfo();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        currentDay = format.format(new Date());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One-line types inflate item_notice2, and all other types fall through to item_notice.
        if (viewType == TYPE_ONE_LINE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice2, parent, false);
            OneLineViewHolder viewHolder = new OneLineViewHolder(view);
            return viewHolder;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
        TwoLineViewHolder holder = new TwoLineViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string alone chooses the row shape, and it must be non-null because a switch on
        // a null String throws.
        NoticeInfo noticeInfo = list.get(position);
        switch (noticeInfo.getType()) {
            case "check_info":
            case "test_info":
            case "danger_info":
            case "consultation_info":
            case "opera_info":
                return TYPE_TWO_LINE;
            default:
                return TYPE_ONE_LINE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OneLineViewHolder) {
            OneLineViewHolder viewHolder = (OneLineViewHolder) holder;
            viewHolder.tvType.setText(getTypeText(list.get(position).getType()));
            viewHolder.tvMessage.setText(list.get(position).getMessage());
            viewHolder.tvDate.setText(transTime(list.get(position).getOpTime()));
            setIItemFrameLayout(position, viewHolder.frameLayout);
            return;
        }
        TwoLineViewHolder viewHolder = (TwoLineViewHolder) holder;
        Gson gson = new Gson();
        // The JSON is parsed again on each bind, and the result replaces the shared contentInfo
        // field.
        contentInfo = gson.fromJson(list.get(position).getAnContent(), NoticeContentInfo.class);

        viewHolder.tvType.setText(getTypeText(list.get(position).getType()));
        // The department is shown only for consultation_info; other rows set it GONE so that a
        // reused holder does not keep the previous row's department.
        if (list.get(position).getType().equals("consultation_info")) {
            viewHolder.tvDept.setVisibility(View.VISIBLE);
            viewHolder.tvDept.setText(contentInfo.getApplyDeptName());
        } else {
            viewHolder.tvDept.setVisibility(View.GONE);
        }
        // The bed number is followed by the bed suffix character, so a bed number of 12 is shown
        // as 12 followed by that character.
        viewHolder.tvBedNum.setText(contentInfo.getBedNum() + "床");
        viewHolder.tvPatName.setText(contentInfo.getPatName());
        viewHolder.tvDate.setText(transTime(list.get(position).getOpTime()));
        viewHolder.tvMessage.setText(list.get(position).getMessage());
        // The colour is set on every bind, red for danger_info and comm_gray otherwise, so a
        // reused holder never keeps red from an earlier row.
        viewHolder.tvMessage.setTextColor(list.get(position).getType().equals("danger_info")
                ? Color.RED
                : mContext.getResources().getColor(R.color.comm_gray));
        setIItemFrameLayout(position, viewHolder.frameLayout);
    }

    /**
     * Known types map to fixed labels; any other value falls through the switch to the generic
     * label.
     */
    private String getTypeText(String type) {
        switch (type) {
            case "check_info":
                return "检查";
            case "notice_info":
                return "通知";
            case "test_info":
                return "检验";
            case "danger_info":
                return "危急";
            case "consultation_info":
                return "会诊";
            case "opera_info":
                return "手术";
        }
        return "消息";
    }

    /**
     * Each listener captures the position that was current when the row was bound and uses that
     * position later.
     */
    private void setIItemFrameLayout(final int position, final IItemFrameLayout layout) {
        layout.setText1("删除");
        // Each bound layout is recorded once.
        if (!IItemFrameLayouts.contains(layout)) IItemFrameLayouts.add(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(view, position);
                }
            }
        });
        layout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                if (deleteItemListener != null) {
                    deleteItemListener.deleteItem(position);
                }
                // The event fires only when the notice's read state is "0"; updateItemReadState
                // stores "1" for a notice that has been read.
                if ("0".equals(list.get(position).getReadState())) {
                    EventBus.getInstance().fireEvent("UPDATE_READ_STATE");
                }
            }

            @Override
            public void onButton2Click(View v) {

            }

            @Override
            public void onButton3Click(View v) {

            }
        });
        layout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout myRelativeLayout) {
                mTagIItemFrameLayout = myRelativeLayout;
                // Null entries and the pressed layout itself are skipped, and every other recorded
                // layout is dismissed.
                for (IItemFrameLayout tempLayout : IItemFrameLayouts) {
                    if (tempLayout == null || tempLayout.equals(myRelativeLayout)) {
                        continue;
                    }
                    tempLayout.dismiss();
                }
            }
        });
        // A row bound while scrolling is reported starts dismissed.
        if (isScroll) {
            layout.dismiss();
        }
    }

    class TwoLineViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvType, tvBedNum, tvPatName, tvMessage, tvDept;
        IItemFrameLayout frameLayout;

        public TwoLineViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_notice_date);
            tvType = (TextView) view.findViewById(R.id.tv_notice_type);
            tvBedNum = (TextView) view.findViewById(R.id.tv_notice_bed_num);
            tvPatName = (TextView) view.findViewById(R.id.tv_notice_pat_name);
            tvMessage = (TextView) view.findViewById(R.id.tv_notice_message);
            tvDept = (TextView) view.findViewById(R.id.tv_notice_dept);
            frameLayout = (IItemFrameLayout) view.findViewById(R.id.device_press_framelayout);
        }
    }

    class OneLineViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvDate, tvMessage;
        IItemFrameLayout frameLayout;

        public OneLineViewHolder(View view) {
            super(view);
            tvType = (TextView) view.findViewById(R.id.tv_notice_type);
            tvDate = (TextView) view.findViewById(R.id.tv_notice_date);
            tvMessage = (TextView) view.findViewById(R.id.tv_notice_message);
            frameLayout = (IItemFrameLayout) view.findViewById(R.id.device_press_framelayout);
        }
    }

    /**
     * Both dates are formatted with the same day pattern and compared as strings, so only the
     * calendar day matters in the default time zone.
     */
    private boolean isToday(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s = format.format(date);
        if (currentDay.equals(s)) {
            return true;
        }
        return false;
    }

    /**
     * An opTime on the current day becomes HH:mm, and one on any other day becomes MM-dd HH:mm.
     * Text that fails to parse is logged and returned unchanged.
     */
    private String transTime(String opTime) {
        String result = opTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newFormat;
        try {
            Date date = format.parse(opTime);
            if (isToday(date)) {
                newFormat = new SimpleDateFormat("HH:mm");
            } else {
                newFormat = new SimpleDateFormat("MM-dd HH:mm");
            }
            result = newFormat.format(date);
        } catch (ParseException e) {
            Log.e("time trans failed", e.getMessage());
        }
        return result;
    }

    /**
     * Records the scroll flag for later binds and dismisses only the remembered long-pressed
     * layout.
     */
    public void listvewScrol(boolean isScroll) {
        this.isScroll = isScroll;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the given list reference in place of the old one and redraws every row.
     */
    public void updateData(List<NoticeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Marks the notice as read; only null and empty lists are rejected, so the position must still
     * be in range.
     */
    public void updateItemReadState(int position) {
        if (list != null && !list.isEmpty()) {
            list.get(position).setReadState("1");//设置为已读
            notifyDataSetChanged();
        }
    }

    //删除点击事件
    public interface DeleteItemListener {
        /**
         * Receives the position that was captured when the row's delete button was wired.
         */
        void deleteItem(int position);
    }

    public void setDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }

    public interface MyOnItemClickListener {
        /**
         * Receives the clicked row view and the position captured when the row was bound.
         */
        void myItemClick(View view, int position);
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
