/*
 * Draws a weekly nursing roster as a RecyclerView grid: one row per NursingInfo, with seven
 * ScheduleText cells for the seven consecutive days starting at startDate, plus a footer row when
 * the flag is not NOT_EDIT. Binding writes the seven day strings into each row's bean and fills
 * each cell from that row's class arrangements whose date matches. In CAN_EDIT mode a tap on a
 * cell rewrites the per-day select flags in the beans and the select flags in classesList, then
 * passes both lists to the hosting NursingScheduleActivity. The adapter keeps references to those
 * lists and changes them in place, so the activity and adapter share them. mLastText carries the
 * top text of the last tapped cell into the next tap.
 */
package com.iflytek.medicalassistant.ui.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.schedule.activity.NursingScheduleActivity;
import com.iflytek.medicalassistant.ui.schedule.bean.NursingInfo;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.ui.schedule.component.ScheduleText;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 护理排班adapter
 */

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be a NursingScheduleActivity, because every schedule-row bind casts it to one; it is
     * also used to inflate layouts and load drawables.
     */
    private Context mContext;
    /**
     * Roster rows; the adapter writes schedule dates and select flags straight into these beans,
     * so the caller sees each change.
     */
    private List<NursingInfo> list;
    /**
     * Class options shown next to the grid; each tap on an editable cell rewrites every entry's
     * select flag to match the tapped cell's class ids.
     */
    private List<SchedulingArrangementInfo> classesList;
    /**
     * Date of the first column; columns 2 to 7 are startDate plus 1 to 6 days.
     */
    private DateTime startDate;
    /**
     * Mode string compared with NursingScheduleActivity.NOT_EDIT and CAN_EDIT; it decides cell
     * backgrounds, whether taps do anything, and whether a footer row exists.
     */
    private String flag;
    /**
     * Top text of the last tapped cell; a tap clears every selection if either this or the tapped
     * cell's top text is non-blank, otherwise it only toggles the tapped cell.
     */
    private String mLastText;


    /**
     * Stores the given references without copying them, so later changes to the lists, by either
     * side, show up in both.
     */
    public ScheduleAdapter(Context context, List<NursingInfo> list, List<SchedulingArrangementInfo> classesList, DateTime startDate, String schedule_flag) {
        mContext = context;
        this.list = list;
        this.classesList = classesList;
        this.startDate = startDate;
        this.flag = schedule_flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 comes from getItemViewType only for the position just past the last row, so
        // it gets the footer layout; every other position gets a week row.
        if (viewType == 0) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_schedule_foot, parent, false);
            holder = new MyFooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_schedule, parent, false);
            holder = new MyScheduleViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The footer holder has no row data; it only wires its edit-people area to the external
        // listener.
        if (viewHolder instanceof MyFooterViewHolder) {
            MyFooterViewHolder footHolder = (MyFooterViewHolder) viewHolder;
            // The position passed on is the footer's own, which equals list.size() at bind time.
            // With no listener set, the tap does nothing.
            footHolder.mEditPeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.myItemClick(v, position);
                    }
                }
            });
        } else {
            // Final so the seven click handlers below can reach this holder's cells.
            final MyScheduleViewHolder holder = (MyScheduleViewHolder) viewHolder;
            holder.name.setText(list.get(position).getDocName());
            // A context of any other class makes this cast throw on the first schedule-row bind.
            final NursingScheduleActivity activity = (NursingScheduleActivity) mContext;
            // Each date is the first ten characters of the Joda ISO string, the yyyy-MM-dd part,
            // and is stored on the bean so the matching below and other readers of the bean use
            // the same day keys for this week.
            list.get(position).setScheduleDate1(startDate.toString().substring(0, 10));
            list.get(position).setScheduleDate2(startDate.plusDays(1).toString().substring(0, 10));
            list.get(position).setScheduleDate3(startDate.plusDays(2).toString().substring(0, 10));
            list.get(position).setScheduleDate4(startDate.plusDays(3).toString().substring(0, 10));
            list.get(position).setScheduleDate5(startDate.plusDays(4).toString().substring(0, 10));
            list.get(position).setScheduleDate6(startDate.plusDays(5).toString().substring(0, 10));
            list.get(position).setScheduleDate7(startDate.plusDays(6).toString().substring(0, 10));

            // NOT_EDIT gives every cell the fixed unedit background, CAN_EDIT gives a selector
            // that reacts to setSelected; any other flag value leaves each cell's current
            // background as it is.
            if (StringUtils.isEquals(flag, NursingScheduleActivity.NOT_EDIT)) {
                holder.schedule1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                holder.schedule2.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                holder.schedule3.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                holder.schedule4.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                holder.schedule5.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                holder.schedule6.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                holder.schedule7.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
            } else if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                holder.schedule1.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                holder.schedule2.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                holder.schedule3.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                holder.schedule4.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                holder.schedule5.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                holder.schedule6.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                holder.schedule7.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
            }

            // Matching is plain string equality, so getClassTime() must use the same "yyyy-MM-dd"
            // form to land in a column. If several arrangements share a date, the last one in the
            // list wins that cell. Every cell is cleared first, so one with no match stays blank.
            holder.schedule1.setTextAndColor("", "", "");
            holder.schedule2.setTextAndColor("", "", "");
            holder.schedule3.setTextAndColor("", "", "");
            holder.schedule4.setTextAndColor("", "", "");
            holder.schedule5.setTextAndColor("", "", "");
            holder.schedule6.setTextAndColor("", "", "");
            holder.schedule7.setTextAndColor("", "", "");
            // Because the seven column dates are seven distinct days, each arrangement fills at
            // most one cell of the row. The row's class arrangement list must be non-null for this
            // loop.
            for (NursingInfo.ClassArrangementListBean classArrangementListBean : list.get(position).getClassArrangementList()) {
                if (StringUtils.isEquals(list.get(position).getScheduleDate1(), classArrangementListBean.getClassTime())) {
                    holder.schedule1.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate2(), classArrangementListBean.getClassTime())) {
                    holder.schedule2.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate3(), classArrangementListBean.getClassTime())) {
                    holder.schedule3.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate4(), classArrangementListBean.getClassTime())) {
                    holder.schedule4.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate5(), classArrangementListBean.getClassTime())) {
                    holder.schedule5.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate6(), classArrangementListBean.getClassTime())) {
                    holder.schedule6.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate7(), classArrangementListBean.getClassTime())) {
                    holder.schedule7.setTextAndColor(classArrangementListBean.getClassNames(), classArrangementListBean.getClassColors(), classArrangementListBean.getClassInfoIds());
                }
            }

            // Selection lives in the bean rather than the view, so it must be reapplied on each
            // bind to keep recycled views from showing another row's selection.
            holder.schedule1.setSelected(list.get(position).isSelect1());
            holder.schedule2.setSelected(list.get(position).isSelect2());
            holder.schedule3.setSelected(list.get(position).isSelect3());
            holder.schedule4.setSelected(list.get(position).isSelect4());
            holder.schedule5.setSelected(list.get(position).isSelect5());
            holder.schedule6.setSelected(list.get(position).isSelect6());
            holder.schedule7.setSelected(list.get(position).isSelect7());

            // The seven cell handlers run the same steps, each with its own cell and its own
            // isSelectN/setSelectN pair; this one covers column 1. The position is captured at
            // bind time.
            holder.schedule1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag field is read at tap time, so a later update() with another mode
                    // changes what taps on already bound cells do.
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        // Gives the tapped cell its new look right away, before the bean changes
                        // and before any rebind.
                        holder.schedule1.setSelected(!list.get(position).isSelect1());
                        // Example: a cell whose top text is "A" is tapped twice. Each tap clears
                        // all flags and then sets this one to the negation of false, so the cell
                        // stays selected. With both texts blank the else branch plainly toggles,
                        // so a second tap deselects it.
                        if (!StringUtils.isBlank(holder.schedule1.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            // Drops every select flag in every row, so at most this one cell ends
                            // up selected in the whole grid; it also asks for a full rebind.
                            clearSelect(list);
                            // Only index position passes the check, so this sets that row's flag
                            // to the negation of its just-cleared value, which is always true.
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(i).setSelect1(!list.get(position).isSelect1());
                                }
                            }
                        } else {
                            // Both the cell and the last tapped cell are blank, so other
                            // selections are kept and only this cell toggles.
                            list.get(position).setSelect1(!list.get(position).isSelect1());
                        }
                        // Marks a class as selected when it is one of the cell's two classes in a
                        // two-class cell, or when it equals the top class id; all other classes
                        // are deselected. A cell whose ids match no entry leaves every class
                        // deselected.
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            // In the else-if, equals is called on getTopClassId() itself, so that
                            // id must be non-null whenever the cell is not a two-class cell that
                            // matched.
                            if (holder.schedule1.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule1.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule1.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule1.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                // Explicitly resetting non-matching entries means flags from a
                                // previous tap never linger.
                                classesList.get(i).setSelect(false);
                            }
                        }
                        // Hands the changed class list and roster back to the activity, which owns
                        // further refreshing.
                        activity.updateAdapter(classesList, list);
                        // Stored after the update so the next tap compares against this cell's
                        // text, whichever cell that next tap is on.
                        mLastText = holder.schedule1.getTopText();
                    }
                }
            });
            // Column 2, same steps as column 1 with isSelect2/setSelect2.
            holder.schedule2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        holder.schedule2.setSelected(!list.get(position).isSelect2());
                        if (!StringUtils.isBlank(holder.schedule2.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(i).setSelect2(!list.get(position).isSelect2());
                                }
                            }
                        } else {
                            list.get(position).setSelect2(!list.get(position).isSelect2());
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            if (holder.schedule2.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule2.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule2.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule2.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        activity.updateAdapter(classesList, list);
                        mLastText = holder.schedule2.getTopText();
                    }
                }
            });
            // Column 3, same steps as column 1 with isSelect3/setSelect3.
            holder.schedule3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        holder.schedule3.setSelected(!list.get(position).isSelect3());
                        if (!StringUtils.isBlank(holder.schedule3.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect3(!list.get(position).isSelect3());
                                }
                            }
                        } else {
                            list.get(position).setSelect3(!list.get(position).isSelect3());
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            if (holder.schedule3.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule3.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule3.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule3.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        activity.updateAdapter(classesList, list);
                        // getTopText() is turned into a String here, as in the other columns'
                        // assignments.
                        mLastText = holder.schedule3.getTopText().toString();
                    }
                }
            });
            // Column 4, same steps as column 1 with isSelect4/setSelect4.
            holder.schedule4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        holder.schedule4.setSelected(!list.get(position).isSelect4());
                        if (!StringUtils.isBlank(holder.schedule4.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect4(!list.get(position).isSelect4());
                                }
                            }
                        } else {
                            list.get(position).setSelect4(!list.get(position).isSelect4());
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            if (holder.schedule4.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule4.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule4.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule4.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        activity.updateAdapter(classesList, list);
                        mLastText = holder.schedule4.getTopText();
                    }
                }
            });
            // Column 5, same steps as column 1 with isSelect5/setSelect5.
            holder.schedule5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        holder.schedule5.setSelected(!list.get(position).isSelect5());
                        if (!StringUtils.isBlank(holder.schedule5.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect5(!list.get(position).isSelect5());
                                }
                            }
                        } else {
                            list.get(position).setSelect5(!list.get(position).isSelect5());
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            if (holder.schedule5.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule5.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule5.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule5.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        activity.updateAdapter(classesList, list);
                        mLastText = holder.schedule5.getTopText();
                    }
                }
            });
            // Column 6, same steps as column 1 with isSelect6/setSelect6.
            holder.schedule6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        holder.schedule6.setSelected(!list.get(position).isSelect6());
                        if (!StringUtils.isBlank(holder.schedule6.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect6(!list.get(position).isSelect6());
                                }
                            }
                        } else {
                            list.get(position).setSelect6(!list.get(position).isSelect6());
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            if (holder.schedule6.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule6.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule6.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule6.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        activity.updateAdapter(classesList, list);
                        mLastText = holder.schedule6.getTopText();
                    }
                }
            });
            // Column 7, same steps as column 1 with isSelect7/setSelect7.
            holder.schedule7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        holder.schedule7.setSelected(!list.get(position).isSelect7());
                        if (!StringUtils.isBlank(holder.schedule7.getTopText()) || !StringUtils.isBlank(mLastText)) {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect7(!list.get(position).isSelect7());
                                }
                            }
                        } else {
                            list.get(position).setSelect7(!list.get(position).isSelect7());
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classesNameId = classesList.get(i).getClassInfoId();
                            if (holder.schedule7.isTwoClass()
                                    && (StringUtils.isEquals(holder.schedule7.getTopClassId(), classesNameId)
                                    || StringUtils.isEquals(holder.schedule7.getUnderClassId(), classesNameId))) {
                                classesList.get(i).setSelect(true);
                            } else if (holder.schedule7.getTopClassId().equals(classesNameId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        activity.updateAdapter(classesList, list);
                        mLastText = holder.schedule7.getTopText();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 5 rows, NOT_EDIT gives 5 items, so no position reaches 5 and no footer is
        // made; CAN_EDIT or any other flag gives 6, and position 5 becomes the footer.
        return StringUtils.isEquals(flag, NursingScheduleActivity.NOT_EDIT) ? list.size() : list.size() + 1;
    }

    /**
     * Replaces rows, mode and week start, then rebinds, which writes the new week's dates into the
     * new beans; classesList and mLastText are kept as they were.
     */
    public void update(List<NursingInfo> list, DateTime startDate, String schedule_flag) {
        this.list = list;
        flag = schedule_flag;
        this.startDate = startDate;
        notifyDataSetChanged();
    }

    /**
     * Lets the caller set the last-tapped text, and with it whether the next tap clears other
     * selections, then rebinds so cells reflect the current beans.
     */
    public void updateLastText(String text) {
        mLastText = text;
        notifyDataSetChanged();
    }

    /**
     * Holds the name label and the seven day cells of one row; the cell ids run in the same order
     * as the day offsets 0 to 6.
     */
    class MyScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ScheduleText schedule1, schedule2, schedule3, schedule4, schedule5, schedule6, schedule7;

        public MyScheduleViewHolder(View itemView) {
            super(itemView);
            schedule1 = (ScheduleText) itemView.findViewById(R.id.item_week_1);
            schedule2 = (ScheduleText) itemView.findViewById(R.id.item_week_2);
            schedule3 = (ScheduleText) itemView.findViewById(R.id.item_week_3);
            schedule4 = (ScheduleText) itemView.findViewById(R.id.item_week_4);
            schedule5 = (ScheduleText) itemView.findViewById(R.id.item_week_5);
            schedule6 = (ScheduleText) itemView.findViewById(R.id.item_week_6);
            schedule7 = (ScheduleText) itemView.findViewById(R.id.item_week_7);
            name = (TextView) itemView.findViewById(R.id.item_week_name);
        }
    }

    /**
     * Holds only the clickable area that forwards taps to MyOnItemClickListener.
     */
    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mEditPeople;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            mEditPeople = (LinearLayout) itemView.findViewById(R.id.ll_schedule_foot_people);
        }
    }

    /**
     * Sets all seven day flags of every given bean to false, then makes the given list the
     * adapter's data and rebinds; the click handlers pass the adapter's own list, so the data
     * stays the same.
     */
    public void clearSelect(List<NursingInfo> list) {
        for (NursingInfo nursingInfo : list) {
            if (nursingInfo.isSelect1()) {
                nursingInfo.setSelect1(false);
            }
            if (nursingInfo.isSelect2()) {
                nursingInfo.setSelect2(false);
            }
            if (nursingInfo.isSelect3()) {
                nursingInfo.setSelect3(false);
            }
            if (nursingInfo.isSelect4()) {
                nursingInfo.setSelect4(false);
            }
            if (nursingInfo.isSelect5()) {
                nursingInfo.setSelect5(false);
            }
            if (nursingInfo.isSelect6()) {
                nursingInfo.setSelect6(false);
            }
            if (nursingInfo.isSelect7()) {
                nursingInfo.setSelect7(false);
            }
        }
        // The argument becomes the adapter's data, so passing another list here switches the rows
        // shown.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the footer and can only occur at index list.size(), which exists only when
        // getItemCount added the extra item.
        return (position == list.size()) ? 0 : 1;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns footer taps
     * off.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback for footer taps, given the tapped view and the footer's position.
     */
    public interface MyOnItemClickListener {
        void myItemClick(View view, int position);
    }

    /**
     * Null until SetMyOnItemClickListener is called; the footer handler checks for null before
     * using it.
     */
    private MyOnItemClickListener mOnItemClickListener;
}
