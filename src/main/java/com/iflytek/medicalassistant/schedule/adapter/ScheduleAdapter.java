/*
 * Renders a weekly nurse schedule grid in a RecyclerView. Each nurse row shows a name and seven
 * day cells for the seven days in a row starting at startDate, filled from the nurse's class
 * arrangements whose class time equals that day's yyyy-MM-dd string. In any mode other than
 * NOT_EDIT, one footer row follows the nurses and reports its clicks through
 * MyOnItemClickListener. In CAN_EDIT mode a click on a day cell updates the per-day select flags
 * in the NursingInfo list and marks the entries of the shared class list that match the clicked
 * cell's class ids. It then passes both lists to NursingScheduleActivity.updateAdapter. The top
 * text of the last clicked cell is kept between clicks and decides whether the next click adds to
 * the selection or replaces it.
 */
package com.iflytek.medicalassistant.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity;
import com.iflytek.medicalassistant.schedule.bean.NursingInfo;
import com.iflytek.medicalassistant.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.schedule.component.ScheduleText;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Positions 0 to list.size()-1 are nurse rows. Position list.size() exists only when getItemCount
 * adds one, which it does for every flag value except NOT_EDIT.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Nurse rows in display order. Binding writes each row's seven date strings into these
     * objects, clicks change their select flags, and the list is passed to the activity after each
     * edit click.
     */
    private List<NursingInfo> list;
    /**
     * Class list shared with the activity. Cell clicks set its select flags to mirror the clicked
     * cell and hand it back through updateAdapter, and update() does not replace it.
     */
    private List<SchedulingArrangementInfo> classesList;
    /**
     * Mode string compared with NursingScheduleActivity.NOT_EDIT and CAN_EDIT. It chooses the cell
     * backgrounds, whether cell clicks do anything, and whether the footer row is counted.
     */
    private String flag;
    /**
     * Receiver for footer clicks; while it is null, footer clicks do nothing.
     */
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Top text of the cell clicked last in edit mode, or the value given to updateLastText. A
     * blank value here lets the next click on a blank cell add to the selection instead of
     * replacing it.
     */
    private String mLastText;
    /**
     * First day of the displayed week; cell k shows the day startDate plus k-1 days.
     */
    private DateTime startDate;

    /**
     * Stores the given references as they are. The context must be a NursingScheduleActivity,
     * because binding a nurse row casts it to that type.
     */
    public ScheduleAdapter(Context context, List<NursingInfo> list, List<SchedulingArrangementInfo> classesList, DateTime startDate, String flag) {
        this.mContext = context;
        this.list = list;
        this.classesList = classesList;
        this.startDate = startDate;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes only from getItemViewType at position list.size(), so it means the footer;
        // any other type inflates a nurse row.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_schedule_foot, parent, false);
            RecyclerView.ViewHolder holder = new MyFooterViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_schedule, parent, false);
            RecyclerView.ViewHolder holder = new MyScheduleViewHolder(view);
            return holder;
        }
    }

    /**
     * Binds either the footer listener or a full nurse row. For nurse rows the order is dates,
     * backgrounds, cleared cells, arrangements, selected state, then click listeners, which
     * capture position and the holder as final values.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer listener reports the footer's own position, which equals list.size().
        if (holder instanceof MyFooterViewHolder) {
            ((MyFooterViewHolder) holder).mEditPeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.myItemClick(v, position);
                    }
                }
            });

        } else {
            // Every holder that is not a footer was created as MyScheduleViewHolder, so this cast
            // holds for nurse rows.
            final MyScheduleViewHolder myScheduleViewHolder = (MyScheduleViewHolder) holder;
            //设置每一行条目name
            myScheduleViewHolder.name.setText(list.get(position).getDocName());//护士姓名
            //设置本周七天的日期
            final NursingScheduleActivity activity = (NursingScheduleActivity) mContext;
            // Joda's DateTime.toString() gives an ISO timestamp, so its first ten characters are
            // the yyyy-MM-dd date. These seven strings must be stored before the arrangement loop
            // below, which compares class times against them.
            list.get(position).setScheduleDate1(startDate.toString().substring(0, 10));
            // Each following cell adds one more day, so the seventh cell holds startDate plus six
            // days; plusDays carries over month and year ends.
            list.get(position).setScheduleDate2(startDate.plusDays(1).toString().substring(0, 10));
            list.get(position).setScheduleDate3(startDate.plusDays(2).toString().substring(0, 10));
            list.get(position).setScheduleDate4(startDate.plusDays(3).toString().substring(0, 10));
            list.get(position).setScheduleDate5(startDate.plusDays(4).toString().substring(0, 10));
            list.get(position).setScheduleDate6(startDate.plusDays(5).toString().substring(0, 10));
            list.get(position).setScheduleDate7(startDate.plusDays(6).toString().substring(0, 10));
            //根据是否可编辑设置所有ScheduleText背景
            if (StringUtils.isEquals(flag, NursingScheduleActivity.NOT_EDIT)) {//不编辑
                // Read-only mode gives every cell the plain background. A flag that is neither
                // NOT_EDIT nor CAN_EDIT leaves the backgrounds untouched, so a recycled holder
                // keeps the ones from its previous bind.
                myScheduleViewHolder.schedule1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                myScheduleViewHolder.schedule2.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                myScheduleViewHolder.schedule3.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                myScheduleViewHolder.schedule4.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                myScheduleViewHolder.schedule5.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                myScheduleViewHolder.schedule6.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
                myScheduleViewHolder.schedule7.setBackground(mContext.getResources().getDrawable(R.drawable.bg_schedule_week_unedit));
            } else if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {//可编辑状态
                // Edit mode uses a selector drawable, so each cell's look follows the selected
                // state set further down.
                myScheduleViewHolder.schedule1.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                myScheduleViewHolder.schedule2.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                myScheduleViewHolder.schedule3.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                myScheduleViewHolder.schedule4.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                myScheduleViewHolder.schedule5.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                myScheduleViewHolder.schedule6.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));
                myScheduleViewHolder.schedule7.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_week_text_selector));

            }
            //设置班次文字、颜色
            // Every cell is cleared first, so a day without an arrangement keeps no class from an
            // earlier bind.
            myScheduleViewHolder.schedule1.setTextAndColor("", "", "");
            myScheduleViewHolder.schedule2.setTextAndColor("", "", "");
            myScheduleViewHolder.schedule3.setTextAndColor("", "", "");
            myScheduleViewHolder.schedule4.setTextAndColor("", "", "");
            myScheduleViewHolder.schedule5.setTextAndColor("", "", "");
            myScheduleViewHolder.schedule6.setTextAndColor("", "", "");
            myScheduleViewHolder.schedule7.setTextAndColor("", "", "");
            // Each arrangement is compared with all seven date strings. An arrangement outside
            // this week fills no cell, and when two arrangements share a day, the later one in the
            // list sets that cell.
            for (NursingInfo.ClassArrangementListBean bean : list.get(position).getClassArrangementList()) {
                if (StringUtils.isEquals(list.get(position).getScheduleDate1(), bean.getClassTime())) {//第一天
                    //设置班次文字颜色及id（1号位）
                    myScheduleViewHolder.schedule1.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate2(), bean.getClassTime())) {//第二天
                    //设置班次文字颜色及id
                    myScheduleViewHolder.schedule2.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate3(), bean.getClassTime())) {//第三天
                    //设置班次文字颜色及id
                    myScheduleViewHolder.schedule3.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate4(), bean.getClassTime())) {//第四天
                    //设置班次文字颜色及id
                    myScheduleViewHolder.schedule4.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate5(), bean.getClassTime())) {//第五天
                    //设置班次文字颜色及id
                    myScheduleViewHolder.schedule5.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate6(), bean.getClassTime())) {//第六天
                    //设置班次文字颜色及id
                    myScheduleViewHolder.schedule6.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
                if (StringUtils.isEquals(list.get(position).getScheduleDate7(), bean.getClassTime())) {//第七天
                    //设置班次文字颜色及id
                    myScheduleViewHolder.schedule7.setTextAndColor(bean.getClassNames(), bean.getClassColors(), bean.getClassInfoIds());
                }
            }
            //设置每日选中状态
            myScheduleViewHolder.schedule1.setSelected(list.get(position).isSelect1());
            myScheduleViewHolder.schedule2.setSelected(list.get(position).isSelect2());
            myScheduleViewHolder.schedule3.setSelected(list.get(position).isSelect3());
            myScheduleViewHolder.schedule4.setSelected(list.get(position).isSelect4());
            myScheduleViewHolder.schedule5.setSelected(list.get(position).isSelect5());
            myScheduleViewHolder.schedule6.setSelected(list.get(position).isSelect6());
            myScheduleViewHolder.schedule7.setSelected(list.get(position).isSelect7());
            //对每日班次赋给点击事件，并改变相应护士班次被点击状态（仅可编辑时）
            myScheduleViewHolder.schedule1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks do nothing unless the adapter is in CAN_EDIT mode at the moment of
                    // the click.
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        // The view flips to the opposite of the stored flag at once, before the
                        // model is changed below.
                        myScheduleViewHolder.schedule1.setSelected(!list.get(position).isSelect1());
                        //本格与上次点击均无班次时只切换本格选中状态，否则先清除所有选中
                        if (StringUtils.isBlank(myScheduleViewHolder.schedule1.getTopText()) && StringUtils.isBlank(mLastText)) {
                            // Additive case: the clicked cell and the previously clicked cell both
                            // have blank top text, so only this nurse's day-1 flag flips and other
                            // selections stay. For example, two clicks on two empty cells leave
                            // both selected, and a second click on the same empty cell deselects
                            // it.
                            list.get(position).setSelect1(!list.get(position).isSelect1());
                        } else {
                            // Replacing case: all select flags of all nurses are cleared, and
                            // clearSelect also triggers a full rebind.
                            clearSelect(list);
                            // The loop acts only at i == position. Since clearSelect has just set
                            // the flag to false, the negation always sets it to true, so this cell
                            // ends up as the only selected one.
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(i).setSelect1(!list.get(position).isSelect1());
                                }
                            }
                        }
                        // Makes the class list mirror the clicked cell. An entry is selected when
                        // its id equals the cell's top class id or, for a two-class cell, its
                        // under class id; every other entry is deselected. For a two-class cell
                        // with ids A and B, entries A and B become selected and all others are
                        // cleared.
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule1.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule1.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule1.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule1.getTopClassId().equals(classId)) {
                                // For a cell with one class, only its top id is compared.
                                classesList.get(i).setSelect(true);
                            } else {
                                // Entries matching neither id are cleared, so no mark from an
                                // earlier click remains in the class list.
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        // Stored only after the decision above, so each click is judged against
                        // the text of the click before it. Clicking a cell with a class and then
                        // an empty cell clears everything and selects only the empty cell, and
                        // further empty-cell clicks then add to that selection.
                        mLastText = myScheduleViewHolder.schedule1.getTopText();
                    }
                }
            });
            // Day-2 cell; same steps as the day-1 listener, applied to schedule2 and the select2
            // flag.
            myScheduleViewHolder.schedule2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        myScheduleViewHolder.schedule2.setSelected(!list.get(position).isSelect2());

                        // Same rule as day 1: add to the selection only when this cell and the
                        // last clicked text are both blank, otherwise clear all and select this
                        // cell.
                        if (StringUtils.isBlank(myScheduleViewHolder.schedule2.getTopText()) && StringUtils.isBlank(mLastText)) {
                            list.get(position).setSelect2(!list.get(position).isSelect2());
                        } else {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(i).setSelect2(!list.get(position).isSelect2());
                                }
                            }
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule2.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule2.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule2.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule2.getTopClassId().equals(classId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        mLastText = myScheduleViewHolder.schedule2.getTopText();
                    }

                }
            });
            // Day-3 cell; same steps as day 1, using schedule3 and select3.
            myScheduleViewHolder.schedule3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        myScheduleViewHolder.schedule3.setSelected(!list.get(position).isSelect3());

                        if (StringUtils.isBlank(myScheduleViewHolder.schedule3.getTopText()) && StringUtils.isBlank(mLastText)) {
                            list.get(position).setSelect3(!list.get(position).isSelect3());
                        } else {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    // Inside the loop list.get(position) is the same element as
                                    // list.get(i), so this sets the day-3 flag to true after the
                                    // clear.
                                    list.get(position).setSelect3(!list.get(position).isSelect3());
                                }
                            }
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule3.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule3.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule3.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule3.getTopClassId().equals(classId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        mLastText = myScheduleViewHolder.schedule3.getTopText().toString();
                    }

                }
            });
            // Day-4 cell; same steps as day 1, using schedule4 and select4.
            myScheduleViewHolder.schedule4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        myScheduleViewHolder.schedule4.setSelected(!list.get(position).isSelect4());

                        if (StringUtils.isBlank(myScheduleViewHolder.schedule4.getTopText()) && StringUtils.isBlank(mLastText)) {
                            list.get(position).setSelect4(!list.get(position).isSelect4());
                        } else {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect4(!list.get(position).isSelect4());
                                }
                            }
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule4.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule4.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule4.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule4.getTopClassId().equals(classId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        mLastText = myScheduleViewHolder.schedule4.getTopText();
                    }
                }
            });
            // Day-5 cell; same steps as day 1, using schedule5 and select5.
            myScheduleViewHolder.schedule5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        myScheduleViewHolder.schedule5.setSelected(!list.get(position).isSelect5());

                        if (StringUtils.isBlank(myScheduleViewHolder.schedule5.getTopText()) && StringUtils.isBlank(mLastText)) {
                            list.get(position).setSelect5(!list.get(position).isSelect5());
                        } else {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect5(!list.get(position).isSelect5());
                                }
                            }
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule5.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule5.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule5.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule5.getTopClassId().equals(classId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        mLastText = myScheduleViewHolder.schedule5.getTopText();
                    }

                }
            });
            // Day-6 cell; same steps as day 1, using schedule6 and select6.
            myScheduleViewHolder.schedule6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        myScheduleViewHolder.schedule6.setSelected(!list.get(position).isSelect6());

                        if (StringUtils.isBlank(myScheduleViewHolder.schedule6.getTopText()) && StringUtils.isBlank(mLastText)) {
                            list.get(position).setSelect6(!list.get(position).isSelect6());
                        } else {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect6(!list.get(position).isSelect6());
                                }
                            }
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule6.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule6.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule6.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule6.getTopClassId().equals(classId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        mLastText = myScheduleViewHolder.schedule6.getTopText();
                    }
                }
            });
            // Day-7 cell; same steps as day 1, using schedule7 and select7.
            myScheduleViewHolder.schedule7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEquals(flag, NursingScheduleActivity.CAN_EDIT)) {
                        myScheduleViewHolder.schedule7.setSelected(!list.get(position).isSelect7());

                        if (StringUtils.isBlank(myScheduleViewHolder.schedule7.getTopText()) && StringUtils.isBlank(mLastText)) {
                            list.get(position).setSelect7(!list.get(position).isSelect7());
                        } else {
                            clearSelect(list);
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    list.get(position).setSelect7(!list.get(position).isSelect7());
                                }
                            }
                        }
                        for (int i = 0; i < classesList.size(); i++) {
                            String classId = classesList.get(i).getClassInfoId();
                            if (myScheduleViewHolder.schedule7.isTwoClass() && (StringUtils.isEquals(myScheduleViewHolder.schedule7.getTopClassId(), classId) || StringUtils.isEquals(myScheduleViewHolder.schedule7.getUnderClassId(), classId))) {
                                classesList.get(i).setSelect(true);
                            } else if (myScheduleViewHolder.schedule7.getTopClassId().equals(classId)) {
                                classesList.get(i).setSelect(true);
                            } else {
                                classesList.get(i).setSelect(false);
                            }
                        }
                        //传递数据，传给classadapter和该adapter
                        activity.updateAdapter(classesList, list);
                        mLastText = myScheduleViewHolder.schedule7.getTopText();
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // In NOT_EDIT mode only nurse rows are counted. Any other flag value adds one position for
        // the footer, which getItemViewType maps to type 0.
        if (StringUtils.isEquals(flag, NursingScheduleActivity.NOT_EDIT)) {
            return list.size();
        } else {
            return list.size() + 1;
        }
    }

    /**
     * Holder for one nurse row: the name view plus seven day cells, from schedule1 for startDate
     * to schedule7 for six days later.
     */
    class MyScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        private ScheduleText schedule1;
        private ScheduleText schedule2;
        private ScheduleText schedule3;
        private ScheduleText schedule4;
        private ScheduleText schedule5;
        private ScheduleText schedule6;
        private ScheduleText schedule7;

        public MyScheduleViewHolder(View itemView) {
            super(itemView);
            // The cells are looked up by the ids item_week_1 to item_week_7 and cast to
            // ScheduleText, so the row layout must declare those views with that type.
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
     * Holder for the footer row; the adapter wires a click listener only on its mEditPeople
     * layout.
     */
    class MyFooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mEditPeople;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            mEditPeople = (LinearLayout) itemView.findViewById(R.id.ll_schedule_foot_people);
        }
    }


    /*
    传递数据
    */
    public void update(List<NursingInfo> list, DateTime startDate, String flag) {
        // Replaces the nurse list, mode and week start, then redraws all rows. The class list and
        // mLastText are kept, so the next edit click is still judged against the last clicked
        // text.
        this.list = list;
        this.flag = flag;
        this.startDate = startDate;
        notifyDataSetChanged();
    }

    public void updateLastText(String text) {
        // Sets the text the next cell click is compared against, then redraws all rows; for
        // example, a blank value makes a click on an empty cell add to the selection rather than
        // replace it.
        this.mLastText = text;
        notifyDataSetChanged();

    }


    /**
     * Sets all seven day flags to false on every nurse in the given list, then redraws. The click
     * handlers call it with the adapter's own list before selecting a single cell.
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
        // The passed list becomes the adapter's data, so a caller passing a different list also
        // changes what the adapter shows.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 决定元素的布局使用哪种类型
     *
     * @param position 数据源List的下标
     * @return 一个int类型的标志，传递给 onCreateViewHolder 的第二个参数
     */
    @Override
    public int getItemViewType(int position) {
        // Only position list.size() is the footer. In NOT_EDIT mode getItemCount stops before that
        // position, so that mode never creates a footer.
        if (position == list.size()) {
            return 0;
        }
        return 1;
    }

    //回调接口
    public interface MyOnItemClickListener {
        /**
         * Called with the clicked footer view and its adapter position, which is list.size().
         */
        void myItemClick(View v, int pos);
    }

    //回调方法
    public void SetMyOnItemClickListener(MyOnItemClickListener listener) {
        // Replaces any earlier listener; passing null turns footer clicks off.
        mOnItemClickListener = listener;
    }
}
