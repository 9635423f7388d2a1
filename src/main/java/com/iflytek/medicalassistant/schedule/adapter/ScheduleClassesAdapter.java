/*
 * Shows the available shift classes as tappable text rows and turns taps into a comma-joined
 * selection of at most two shifts, which it hands to a registered listener. Three parallel lists
 * hold the chosen names, color codes and ids at matching indexes. Binding and clicks add to them,
 * removeSelected takes one index out of all three, and clearAllSelect and update empty them. A tap
 * counts only when scheduleList has at least one day flag set, which ties this list to the day
 * selection the caller passes in. After each accepted change, the three lists are joined into
 * strings and sent through myItemClick.
 */
package com.iflytek.medicalassistant.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.schedule.bean.NursingInfo;
import com.iflytek.medicalassistant.schedule.bean.SchedulingArrangementInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ScheduleClassesAdapter
 * @Description: 排班班次列表适配器
 */

public class ScheduleClassesAdapter extends RecyclerView.Adapter<ScheduleClassesAdapter.ScheduleClassesViewHolder> {

    /**
     * Shift rows. Each item's isSelect flag is the row's selected state and survives rebinding.
     */
    private List<SchedulingArrangementInfo> list;
    private MyOnItemClickListener mOnItemClickListener = null;
    private Context mContext;

    /**
     * These three lists always change together, so index i in each one describes the same chosen
     * shift.
     */
    private final List<String> mContents;
    private final List<String> mColors;
    private final List<String> mClassId;

    /**
     * Day entries whose select flags decide whether shift taps are allowed. This adapter only
     * reads them.
     */
    private List<NursingInfo> scheduleList;

    public ScheduleClassesAdapter(Context mContext, List<SchedulingArrangementInfo> list, List<NursingInfo> scheduleList) {
        this.mContext = mContext;
        this.scheduleList = scheduleList;
        this.list = list;
        mContents = new ArrayList<>();
        mColors = new ArrayList<>();
        mClassId = new ArrayList<>();
    }

    @Override
    public ScheduleClassesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_schedule_classes, viewGroup, false);
        ScheduleClassesViewHolder holder = new ScheduleClassesViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ScheduleClassesViewHolder holder, final int position) {
        // A row already marked selected is appended once to the three lists during binding, so entries
        // arrive through binding as well as through clicks.
        if (list.get(position).isSelect()) {
            holder.mClassesName.setSelected(true);
            if (!mClassId.contains(list.get(position).getClassInfoId())) {
                mContents.add(list.get(position).getClassName());
                mColors.add(list.get(position).getColor());
                mClassId.add(list.get(position).getClassInfoId());
            }
        } else {
            holder.mClassesName.setSelected(false);
        }
        holder.mClassesName.setText(list.get(position).getClassName());
        // The same color code is stored in mColors and also picks the row's text color.
        setTextColor(holder.mClassesName, list.get(position).getColor());
        holder.mClassesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (judgeCanClick()) {
                    // The view's selected state and the item flag are flipped together so they
                    // stay equal.
                    holder.mClassesName.setSelected(!list.get(position).isSelect());
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (holder.mClassesName.isSelected()) {
                        mContents.add(list.get(position).getClassName());
                        mColors.add(list.get(position).getColor());
                        mClassId.add(list.get(position).getClassInfoId());
                    } else {
                        // Removal drops the entries at the index of this class's id in each list.
                        removeSelected(list.get(position).getClassInfoId());
                    }
                    // 每天最多两个班次，超出时撤销本次选择
                    if (mContents.size() >= 3) {
                        // Example: with two shifts chosen, a tap on a third makes the size 3. The
                        // tap is then undone, its entry removed and a toast shown, and the
                        // listener is not called, so the caller keeps the two-shift selection.
                        holder.mClassesName.setSelected(false);
                        list.get(position).setSelect(false);
                        removeSelected(list.get(position).getClassInfoId());
                        BaseToast.showToastNotRepeat(mContext, "每天最多选择两个班次", 2000);
                        return;
                    }
                    StringBuffer buf = new StringBuffer();
                    StringBuffer bufColor = new StringBuffer();
                    StringBuffer bufId = new StringBuffer();
                    // Commas go only between entries: names A and B become "A,B", a single name
                    // has no comma, and an empty selection after deselecting gives empty strings.
                    for (int i = 0; i < mContents.size(); i++) {
                        if (i == (mContents.size() - 1)) {
                            buf.append(mContents.get(i));
                            bufColor.append(mColors.get(i));
                            bufId.append(mClassId.get(i));
                        } else {
                            buf.append(mContents.get(i) + ",");
                            bufColor.append(mColors.get(i) + ",");
                            bufId.append(mClassId.get(i) + ",");
                        }
                    }
                    String submitCont = buf.toString().trim().replace(",", ",");
                    String submitColor = bufColor.toString().trim().replace(",", ",");
                    String submitId = bufId.toString().trim().replace(",", ",");
                    LogUtil.e("lihua", submitCont + "_____" + submitColor);
                    // With no listener registered, the callback is skipped but the selection lists
                    // are still updated.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.myItemClick(view, position, submitCont, submitColor, submitId);
                    }
                } else {
                    // Without a selected day, the row is not toggled and the lists stay as they
                    // are.
                    BaseToast.showToastNotRepeat(mContext, "请先选择修改的班日", 2000);
                }
            }
        });
    }

    /**
     * Maps the codes "01" to "05" to their matching color resources. Any other code falls back to
     * the "01" color.
     */
    private void setTextColor(TextView textView, String color) {
        if (StringUtils.isEquals(color, "01")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_01));
        } else if (StringUtils.isEquals(color, "02")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_02));
        } else if (StringUtils.isEquals(color, "03")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_03));
        } else if (StringUtils.isEquals(color, "04")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_04));
        } else if (StringUtils.isEquals(color, "05")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_05));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_01));
        }
    }

    private void removeSelected(String classId) {
        // indexOf finds the first entry with this id. An id not in the list leaves all three lists
        // untouched.
        int index = mClassId.indexOf(classId);
        if (index >= 0) {
            mContents.remove(index);
            mColors.remove(index);
            mClassId.remove(index);
        }
    }

    // 是否至少选中了一个班日
    private boolean judgeCanClick() {
        // Scans every entry and all seven flags without stopping early. An empty scheduleList
        // gives false, which blocks every shift tap.
        boolean isOneClick = false;
        for (NursingInfo info : scheduleList) {
            if (info.isSelect1()) {
                isOneClick = true;
            }
            if (info.isSelect2()) {
                isOneClick = true;
            }
            if (info.isSelect3()) {
                isOneClick = true;
            }
            if (info.isSelect4()) {
                isOneClick = true;
            }
            if (info.isSelect5()) {
                isOneClick = true;
            }
            if (info.isSelect6()) {
                isOneClick = true;
            }
            if (info.isSelect7()) {
                isOneClick = true;
            }
        }
        return isOneClick;
    }

    /**
     * Replaces the list and clears each item's flag together with the collected name, color and
     * id lists.
     */
    public void clearAllSelect(List<SchedulingArrangementInfo> list) {
        this.list = list;
        for (SchedulingArrangementInfo info : this.list) {
            info.setSelect(false);
        }
        mContents.clear();
        mColors.clear();
        mClassId.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clearAllSelect, this keeps the item flags, so rows still marked selected add their
     * entries back on the next bind.
     */
    public void update(List<SchedulingArrangementInfo> list, List<NursingInfo> scheduleList) {
        this.list = list;
        this.scheduleList = scheduleList;
        mContents.clear();
        mColors.clear();
        mClassId.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ScheduleClassesViewHolder extends RecyclerView.ViewHolder {

        private TextView mClassesName;

        public ScheduleClassesViewHolder(View itemView) {
            super(itemView);
            mClassesName = (TextView) itemView.findViewById(R.id.item_text_classes);
        }
    }

    /**
     * Only one listener is kept. A later call replaces it, and passing null turns the callback
     * off.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the tapped position plus the joined names, color codes and ids, all in the same
     * order.
     */
    public interface MyOnItemClickListener {
        void myItemClick(View view, int position, String classesNameString, String colorString,
                         String classesId);
    }

}
