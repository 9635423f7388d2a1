/*
 * Binds each OperaChildInfo in a list to one RecyclerView row showing an operation's start time,
 * bed, patient, room, anesthesia type, requirement, department, and its surgical, anesthesia and
 * nursing staff. onCreateViewHolder inflates a row, and the holder looks up its views once.
 * onBindViewHolder then fills those views from the item at the bound position, joining staff names
 * with "、" and skipping blank names. A tap on the patient area goes through a
 * NoDoubleClickListener to the listener given to setOnItemClickListener, with the holder's current
 * adapter position. update swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.operation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.operation.bean.OperaChildInfo;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Package：com.iflytek.medicalassistant.operation.adapter
 */
public class OperaManagerAdapter extends RecyclerView.Adapter<OperaManagerAdapter.MyChildViewHolder> {

    /**
     * Starts as an empty list, so the one-argument constructor gives a working adapter with zero
     * rows until update supplies data.
     */
    private List<OperaChildInfo> operaInfoList = new ArrayList<>();

    private Context context;

    /**
     * The patient-area click calls this without a null check, so it has to be set before any row
     * can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public OperaManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is kept as is, not copied, and edits to it reach the screen only after a
     * notify call such as the one in update.
     */
    public OperaManagerAdapter(Context context, List<OperaChildInfo> operaInfoList) {
        this.context = context;
        this.operaInfoList = operaInfoList;
    }

    @Override
    public MyChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout parameters but not attached, because
        // RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_opera_manager_child, viewGroup, false);
        MyChildViewHolder childHolder = new MyChildViewHolder(inflate);
        return childHolder;
    }

    /**
     * Every view of the row is set on every bind, so a recycled row keeps nothing from its earlier
     * item. The start time shows only hours and minutes, and the bed number gets the suffix 床. The
     * room line joins department, room and table with three spaces: department D, room 3 and table
     * 2 give "D   3   2".
     */
    @Override
    public void onBindViewHolder(final MyChildViewHolder holder, final int position) {
        //时间
        holder.tv_opera_date.setText(DateUtils.getFormatDateString("HH:mm", operaInfoList.get(position).getOperaStartTime()));
        //床号
        holder.opera_bed.setText(operaInfoList.get(position).getHosBedNum() + "床");
        //姓名
        holder.opera_patient_name.setText(operaInfoList.get(position).getPatName());
        //性别
        holder.opera_patient_sex.setText(operaInfoList.get(position).getPatSex());
        //年龄
        holder.opera_patient_age.setText(operaInfoList.get(position).getAge());
        //标题
        holder.opera_title.setText(operaInfoList.get(position).getOperaName());
        //手术间
        holder.opera_address.setText(operaInfoList.get(position).getOperaDeptName() + "   " + operaInfoList.get(position).getOperaRoom() + "   " + operaInfoList.get(position).getOperaTable());
        //麻醉类型
        holder.anesthesia_type.setText(operaInfoList.get(position).getOperaAnaType());
        //医疗要求
        holder.surgery_require.setText(operaInfoList.get(position).getOperaRequirement());
        //科室
        if (StringUtils.isNotBlank(operaInfoList.get(position).getPatDeptName())) {
            // The patient's department is shown when it is not blank; otherwise the second
            // department name takes its place.
            holder.surgery_department.setText(operaInfoList.get(position).getPatDeptName());
        } else {
            holder.surgery_department.setText(operaInfoList.get(position).getPatSecondDeptName());
        }
        //手术医生+助手
        if (!StringUtils.isBlank(operaInfoList.get(position).getOperaDoc())) {

            // With a surgeon present, the list starts with the surgeon and appends each non-blank
            // assistant after "、". A surgeon A, a blank first assistant and a second assistant C
            // give "A、C".
            String operators = operaInfoList.get(position).getOperaDoc();
            if (!StringUtils.isBlank(operaInfoList.get(position).getFirstAssistant())) {
                operators +="、"+ operaInfoList.get(position).getFirstAssistant();
            }

            if (!StringUtils.isBlank(operaInfoList.get(position).getSecondAssistant())) {
                operators += "、" + operaInfoList.get(position).getSecondAssistant();
            }

            holder.surgery_operator.setText(operators);

        } else {
            // Without a surgeon only the assistants are joined, so no leading separator appears. A
            // blank first and a second C give "C", and two blanks give an empty string that clears
            // the recycled view.
            String assistants = "";
            if (!StringUtils.isBlank(operaInfoList.get(position).getFirstAssistant())) {
                assistants = operaInfoList.get(position).getFirstAssistant();
                if (!StringUtils.isBlank(operaInfoList.get(position).getSecondAssistant())) {
                    assistants += "、" + operaInfoList.get(position).getSecondAssistant();
                }
            } else {
                if (!StringUtils.isBlank(operaInfoList.get(position).getSecondAssistant())) {
                    assistants = operaInfoList.get(position).getSecondAssistant();
                }
            }

            holder.surgery_operator.setText(assistants);
        }

        //麻醉医生+助手
        if (!StringUtils.isBlank(operaInfoList.get(position).getAnesthesiaDoc())) {
            // The anesthesia staff follow the same rule as the surgical staff: the anesthetist
            // first, then each non-blank assistant after "、".
            String analgesists = operaInfoList.get(position).getAnesthesiaDoc();
            if (!StringUtils.isBlank(operaInfoList.get(position).getAnesthesiFirstAssistant())) {
                analgesists +="、"+ operaInfoList.get(position).getAnesthesiFirstAssistant();
            }

            if (!StringUtils.isBlank(operaInfoList.get(position)
                    .getAnesthesiSecondAssistant())) {
                analgesists += "、" + operaInfoList.get(position).getAnesthesiSecondAssistant();
            }

            holder.surgery_analgesist.setText(analgesists);

        } else {
            // With no anesthetist the text starts with whichever assistant is non-blank. When both
            // are blank the text is empty.
            String anesthesiaAssistants = "";
            if (!StringUtils.isBlank(operaInfoList.get(position).getAnesthesiFirstAssistant())) {
                anesthesiaAssistants = operaInfoList.get(position).getAnesthesiFirstAssistant();
                if (!StringUtils.isBlank(operaInfoList.get(position).getAnesthesiSecondAssistant())) {
                    anesthesiaAssistants += "、" + operaInfoList.get(position).getAnesthesiSecondAssistant();
                }
            } else {
                if (!StringUtils.isBlank(operaInfoList.get(position).getAnesthesiSecondAssistant())) {
                    anesthesiaAssistants = operaInfoList.get(position).getAnesthesiSecondAssistant();
                }
            }

            holder.surgery_analgesist.setText(anesthesiaAssistants);
        }

        //洗手护士+巡回护士
        if (!StringUtils.isBlank(operaInfoList.get(position).getScrubNurseName())) {
            // The scrub nurse comes first, and the circuit nurse is appended after "、" when that
            // name is not blank.
            String nurse = operaInfoList.get(position).getScrubNurseName();
            if (!StringUtils.isBlank(operaInfoList.get(position).getCircuitNurseName())) {
                nurse +="、"+ operaInfoList.get(position).getCircuitNurseName();
            }
            holder.surgery_nurse.setText(nurse);
        } else {
            // Without a scrub nurse the circuit nurse stands alone, or the view is cleared when
            // that name is blank too.
            String circuitNurse = "";
            if (!StringUtils.isBlank(operaInfoList.get(position).getCircuitNurseName())) {
                circuitNurse = operaInfoList.get(position).getCircuitNurseName();
            }
            holder.surgery_nurse.setText(circuitNurse);
        }

        // A new listener is set on each bind and replaces the one left by the row's earlier item.
        holder.ll_patient.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getAdapterPosition is read at tap time instead of the position captured at bind
                // time. This keeps the index right after items are inserted or removed without a
                // rebind, though it can be NO_POSITION while the item is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }



    /**
     * Reports the size of the current list, or zero when the list is empty.
     */
    @Override
    public int getItemCount() {
        if (operaInfoList.size() > 0) {
            return operaInfoList.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the row's views, looked up once when the row is created so that binding does no view
     * searches.
     */
    class MyChildViewHolder extends RecyclerView.ViewHolder {
        TextView tv_opera_date;
        TextView opera_bed;
        TextView opera_patient_name;
        TextView opera_patient_sex;
        TextView opera_patient_age;
        TextView opera_title;
        TextView opera_address;
        TextView surgery_operator;
        TextView anesthesia_type;
        TextView surgery_analgesist;
        TextView surgery_nurse;
        TextView surgery_require;
        TextView surgery_department;
        LinearLayout ll_patient;

        public MyChildViewHolder(View childView) {
            super(childView);
            tv_opera_date = (TextView) childView.findViewById(R.id.tv_opera_date);
            opera_bed = (TextView) childView.findViewById(R.id.opera_bed);
            opera_patient_name = (TextView) childView.findViewById(R.id.opera_patient_name);
            opera_patient_sex = (TextView) childView.findViewById(R.id.opera_patient_sex);
            opera_patient_age = (TextView) childView.findViewById(R.id.opera_patient_age);
            opera_title = (TextView) childView.findViewById(R.id.opera_title);
            opera_address = (TextView) childView.findViewById(R.id.opera_address);
            surgery_operator = (TextView) childView.findViewById(R.id.surgery_operator);
            anesthesia_type = (TextView) childView.findViewById(R.id.anesthesia_type);
            surgery_analgesist = (TextView) childView.findViewById(R.id.surgery_analgesist);
            surgery_nurse = (TextView) childView.findViewById(R.id.surgery_nurse);
            surgery_require = (TextView) childView.findViewById(R.id.surgery_require);
            surgery_department = (TextView) childView.findViewById(R.id.surgery_department);
            ll_patient = (LinearLayout) childView.findViewById(R.id.ll_patient);
        }
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row. The new list must not
     * be null, since getItemCount reads its size.
     */
    public void update(List<OperaChildInfo> operaInfoList) {
        this.operaInfoList = operaInfoList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be called before rows can be tapped; the last listener set is the one used.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
