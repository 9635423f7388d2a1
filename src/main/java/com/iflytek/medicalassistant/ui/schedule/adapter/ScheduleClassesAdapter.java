/*
 * Adapter that shows shift classes as selectable text items for the nurse schedule. A tap toggles
 * a row's select flag only when at least one NursingInfo in scheduleList has any of its seven day
 * flags set. The chosen classes are tracked in three index-aligned lists of names, color codes and
 * ids, capped at two, and after each accepted change their comma-joined strings go to
 * MyOnItemClickListener. Binding a row that is already flagged adds it to those lists if its id is
 * absent, so selections come back after update. clearAllSelect and update swap in new rows and
 * empty the three lists.
 */
package com.iflytek.medicalassistant.ui.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.schedule.bean.NursingInfo;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingArrangementInfo;

import java.util.ArrayList;
import java.util.List;

public class ScheduleClassesAdapter extends RecyclerView.Adapter<ScheduleClassesAdapter.ScheduleClassesViewHolder> {
    private Context mContext;
    //每天每个时段选中的班次信息
    private List<NursingInfo> scheduleList;
    /**
     * Rows to display; each row's select flag lives on the SchedulingArrangementInfo object
     * itself.
     */
    private List<SchedulingArrangementInfo> list;
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * mContents, mColors and mClassId are parallel: index i in each refers to the same selected
     * class, and mClassId is the key for de-duplication and removal.
     */
    private final List<String> mContents;
    private final List<String> mColors;
    private final List<String> mClassId;

    public ScheduleClassesAdapter(Context context, List<SchedulingArrangementInfo> list, List<NursingInfo> scheduleList) {
        this.mContext = context;
        this.scheduleList = scheduleList;
        this.list = list;
        mContents = new ArrayList<>();
        mColors = new ArrayList<>();
        mClassId = new ArrayList<>();
    }

    @Override
    public ScheduleClassesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_schedule_classes, parent, false);
        ScheduleClassesViewHolder holder = new ScheduleClassesViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ScheduleClassesViewHolder holder, final int position) {
        if (list.get(position).isSelect()) {
            holder.mClassesName.setSelected(true);
            // The id check keeps rebinding a selected row, for example after scrolling, from
            // adding it a second time.
            if (!mClassId.contains(list.get(position).getClassInfoId())) {
                mContents.add(list.get(position).getClassName());
                mColors.add(list.get(position).getColor());
                mClassId.add(list.get(position).getClassInfoId());
            }
        } else {
            holder.mClassesName.setSelected(false);
        }
        holder.mClassesName.setText(list.get(position).getClassName());
        setTextColor(holder.mClassesName, list.get(position).getColor());
        holder.mClassesName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (judgeCanClick()) {
                    // Toggles the view first and then the model; the view's new state decides
                    // whether to add to or remove from the lists.
                    holder.mClassesName.setSelected(!list.get(position).isSelect());
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (holder.mClassesName.isSelected()) {
                        mContents.add(list.get(position).getClassName());
                        mColors.add(list.get(position).getColor());
                        mClassId.add(list.get(position).getClassInfoId());
                    } else {
                        removeSelected(list.get(position).getClassInfoId());
                    }
                    // Only an add can reach three entries: with two classes chosen, a third tap
                    // grows the lists to 3, then this branch unselects it and removes it, leaving
                    // 2, and the listener is not called.
                    if (mContents.size() >= 3) {
                        //每天最多两个班次
                        holder.mClassesName.setSelected(false);
                        list.get(position).setSelect(false);
                        removeSelected(list.get(position).getClassInfoId());
                        BaseToast.showToastNotRepeat(mContext, "每天最多选择两个班次", 2000);
                    } else {
                        // Joins the lists in selection order; classes A and B with colors 01 and
                        // 03 give "A,B" and "01,03". The locals below shadow the fields of the
                        // same names.
                        StringBuffer contentBuffer = new StringBuffer();
                        StringBuffer colorBuffer = new StringBuffer();
                        StringBuffer idBuffer = new StringBuffer();
                        for (int i = 0; i < mContents.size(); i++) {
                            if (i > 0) {
                                contentBuffer.append(",");
                                colorBuffer.append(",");
                                idBuffer.append(",");
                            }
                            contentBuffer.append(mContents.get(i));
                            colorBuffer.append(mColors.get(i));
                            idBuffer.append(mClassId.get(i));
                        }
                        String mClasses = contentBuffer.toString();
                        String mColors = colorBuffer.toString();
                        String mClassId = idBuffer.toString();
                        LogUtil.e("scheduleTag", mClasses + "_____" + mColors);
                        if (mOnItemClickListener != null) {
                            // position is the one captured at bind time, and the listener gets the
                            // full current selection, not just the tapped row.
                            mOnItemClickListener.myItemClick(v, position, mClasses, mColors, mClassId);
                        }
                    }
                } else {
                    BaseToast.showToastNotRepeat(mContext, "请先选择修改的班日", 2000);
                }
            }
        });
    }

    /**
     * Color codes "01" to "05" pick the matching scheduling_button color; any other value falls
     * back to the 01 color.
     */
    private void setTextColor(TextView classesName, String color) {
        if (StringUtils.isEquals(color, "01")) {
            classesName.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_01));
        } else if (StringUtils.isEquals(color, "02")) {
            classesName.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_02));
        } else if (StringUtils.isEquals(color, "03")) {
            classesName.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_03));
        } else if (StringUtils.isEquals(color, "04")) {
            classesName.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_04));
        } else if (StringUtils.isEquals(color, "05")) {
            classesName.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_05));
        } else {
            classesName.setTextColor(mContext.getResources().getColor(R.color.scheduling_button_01));
        }
    }

    /**
     * Removes the same index from all three lists to keep them aligned; an unknown id changes
     * nothing.
     */
    private void removeSelected(String classId) {
        int index = mClassId.indexOf(classId);
        if (index >= 0) {
            mContents.remove(index);
            mColors.remove(index);
            mClassId.remove(index);
        }
    }

    class ScheduleClassesViewHolder extends RecyclerView.ViewHolder {
        private TextView mClassesName;

        public ScheduleClassesViewHolder(View itemView) {
            super(itemView);
            mClassesName = (TextView) itemView.findViewById(R.id.item_text_classes);
        }
    }

    /**
     * True if any entry has any day flag set; an empty scheduleList gives false, so every tap is
     * refused with a toast.
     */
    private boolean judgeCanClick() {
        boolean ScheduleSelect = false;
        for (NursingInfo nursingInfo : scheduleList) {
            if (nursingInfo.isSelect1()) {
                ScheduleSelect = true;
            }
            if (nursingInfo.isSelect2()) {
                ScheduleSelect = true;
            }
            if (nursingInfo.isSelect3()) {
                ScheduleSelect = true;
            }
            if (nursingInfo.isSelect4()) {
                ScheduleSelect = true;
            }
            if (nursingInfo.isSelect5()) {
                ScheduleSelect = true;
            }
            if (nursingInfo.isSelect6()) {
                ScheduleSelect = true;
            }
            if (nursingInfo.isSelect7()) {
                ScheduleSelect = true;
            }
        }
        return ScheduleSelect;
    }

    /**
     * Replaces the rows and clears every flag together with the parallel lists.
     */
    public void clearAllSelect(List<SchedulingArrangementInfo> classesList) {
        this.list = classesList;
        // The flags are cleared on the new list, so later binds add nothing back to the emptied
        // parallel lists.
        for (SchedulingArrangementInfo info : list) {
            info.setSelect(false);
        }
        mContents.clear();
        mColors.clear();
        mClassId.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clearAllSelect, this keeps each row's select flag, so flagged rows re-enter the
     * parallel lists as they are bound again.
     */
    public void update(List<SchedulingArrangementInfo> list, List<NursingInfo> nursingInfos) {
        this.list = list;
        this.scheduleList = nursingInfos;
        mContents.clear();
        mColors.clear();
        mClassId.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // list must be non-null once the adapter is attached.
        return list.size();
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the tapped view and position plus the comma-joined names, color codes and ids of
     * all selected classes.
     */
    public interface MyOnItemClickListener {
        public void myItemClick(View v, int pos, String mContent, String mColor, String mClassId);
    }
}
