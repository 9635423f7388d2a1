/*
 * Binds a list of surgery records to RecyclerView rows, one row per record, in the list's order.
 * onCreateViewHolder inflates the item layout, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the record at that position. Consecutive records
 * whose start-time slice (characters 11 to 15) is the same share one visible time header, so
 * binding a row also reads the previous record. Staff names are joined with "、", skipping blank
 * ones. A tap on the medical-record-review area is passed with its row position to the listener
 * set through setOnItemClickListener.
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
import com.iflytek.medicalassistant.operation.bean.SurgeryInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list reference handed to the constructor, so the item count and the bound data follow
 * whatever that list holds when RecyclerView asks.
 */
public class SurgeryInfoAdapter
        extends RecyclerView.Adapter<SurgeryInfoAdapter.ViewHolder> {

    private List<SurgeryInfo.OperationListBean> operationList = new ArrayList<>();
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    public SurgeryInfoAdapter(List<SurgeryInfo.OperationListBean> operationList,
                              Context context) {
        this.operationList = operationList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                         int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's root parameters are resolved against it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_surgery_info,
                        viewGroup,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        SurgeryInfo.OperationListBean operationListBean = operationList.get(position);

        // If either start time is null or shorter than 16 characters, the exception is caught and
        // the time text is cleared and the header hidden, so nothing from a recycled holder shows.
        try {
            // At position 0 this "-" can never equal a five-character time slice, so the first row
            // always shows its header when its own start time parses.
            String lastSurgeryTime = "-";
            // 取本次与上次手术时间进行比较，若不同则显示手术时间标签并显示当前时间，若相同则隐藏后一条手术信息的手术时间标签
            if (position != 0) {
                // Takes characters 11 to 15 of the previous record's start time. For example, a
                // string with "08:30" at those indices yields "08:30".
                lastSurgeryTime = operationList.get(position - 1).getOperaStartTime().subSequence(11,
                        16).toString();
            }
            String currentSurgeryTime = operationListBean.getOperaStartTime().subSequence(11,
                    16).toString();
            // Example: start times 08:30, 08:30, 09:00 show a header on rows 0 and 2 only, and row
            // 1 is grouped under the first.
            if (StringUtils.isEquals(lastSurgeryTime,
                    currentSurgeryTime)) {
                holder.surgeryTimeLayout.setVisibility(View.GONE);
            } else {
                holder.surgeryTimeLayout.setVisibility(View.VISIBLE);
            }
            // The text is set even when the header is hidden, so the holder always carries the
            // current record's time.
            holder.surgeryTime.setText(currentSurgeryTime);
        } catch (Exception e) {
            e.printStackTrace();
            holder.surgeryTime.setText("");
            holder.surgeryTimeLayout.setVisibility(View.GONE);
        }
        // The cut-off line is set only when the header is visible: shown on the first row and
        // hidden under later headers. When the header is hidden, the line keeps the state the
        // holder already had.
        if (holder.surgeryTimeLayout.getVisibility() == View.VISIBLE) {
            if (position == 0) {
                holder.cutOffLine.setVisibility(View.VISIBLE);
            } else {
                holder.cutOffLine.setVisibility(View.GONE);
            }
        }
        holder.operatingAddress.setText(operationListBean.getOperaDeptName());
        holder.operatingSpareRoom.setText(operationListBean.getOperaRoom());
        holder.operatingTable.setText(operationListBean.getOperaTable());
        holder.surgeryName.setText(operationListBean.getOperaName());
        holder.anesthesiaType.setText(operationListBean.getOperaAnaType());
        holder.surgeryRequire.setText(operationListBean.getOperaRequirement());
        // Suffixes the bed string with "床", so "12" becomes "12床". A null bed value concatenates
        // as "null床".
        holder.bedNumber.setText(operationListBean.getHosBedNum() + "床");
        holder.patientName.setText(operationListBean.getPatName());

        //手术医生(一助、二助)
        if (!StringUtils.isBlank(operationListBean.getOperaDoc())) {
            String operatorName1 = operationListBean.getOperaDoc();
            if (!StringUtils.isBlank(operationListBean.getFirstAssistant())) {
                operatorName1 = operatorName1 + "、" + operationListBean.getFirstAssistant();
            }
            if (!StringUtils.isBlank(operationListBean.getSecondAssistant())) {
                operatorName1 = operatorName1 + "、" + operationListBean.getSecondAssistant();
            }
            holder.surgeryOperators.setText(operatorName1);
        } else {
            // Without a surgeon, no leading separator is added. First "B" and second "C" gives
            // "B、C", only second "C" gives "C", and neither gives an empty text.
            String operatorName2 = "";
            if (!StringUtils.isBlank(operationListBean.getFirstAssistant())) {
                operatorName2 = operatorName2 + operationListBean.getFirstAssistant();
                if (!StringUtils.isBlank(operationListBean.getSecondAssistant())) {
                    operatorName2 = operatorName2 + "、" + operationListBean.getSecondAssistant();
                }
            } else if (!StringUtils.isBlank(operationListBean.getSecondAssistant())) {
                operatorName2 = operatorName2 + operationListBean.getSecondAssistant();
            }
            holder.surgeryOperators.setText(operatorName2);
        }

        //麻醉医生(一助、二助)
        if (!StringUtils.isBlank(operationListBean.getAnesthesiaDoc())) {
            String analgesistName1 = operationListBean.getAnesthesiaDoc();
            if (!StringUtils.isBlank(operationListBean.getAnesthesiFirstAssistant())) {
                analgesistName1 = analgesistName1 + "、" + operationListBean.getAnesthesiFirstAssistant();
            }
            if (!StringUtils.isBlank(operationListBean.getAnesthesiSecondAssistant())) {
                analgesistName1 = analgesistName1 + "、" + operationListBean.getAnesthesiSecondAssistant();
            }
            holder.surgeryAnalgesists.setText(analgesistName1);
        } else {
            String analgesistName2 = "";
            if (!StringUtils.isBlank(operationListBean.getAnesthesiFirstAssistant())) {
                analgesistName2 = analgesistName2 + operationListBean.getAnesthesiFirstAssistant();
                if (!StringUtils.isBlank(operationListBean.getAnesthesiSecondAssistant())) {
                    analgesistName2 = analgesistName2 + "、" + operationListBean.getAnesthesiSecondAssistant();
                }
            } else if (!StringUtils.isBlank(operationListBean.getAnesthesiSecondAssistant())) {
                analgesistName2 = analgesistName2 + operationListBean.getAnesthesiSecondAssistant();
            }
            holder.surgeryAnalgesists.setText(analgesistName2);
        }

        //手术护士
        if (!StringUtils.isBlank(operationListBean.getScrubNurseName())) {
            String nurseName1 = operationListBean.getScrubNurseName();
            if (!StringUtils.isBlank(operationListBean.getCircuitNurseName())) {
                nurseName1 = nurseName1 + "、" + operationListBean.getCircuitNurseName();
            }
            holder.surgeryNurses.setText(nurseName1);
        } else {
            String nurseName2 = "";
            if (!StringUtils.isBlank(operationListBean.getCircuitNurseName())) {
                nurseName2 = nurseName2 + operationListBean.getCircuitNurseName();
            }
            holder.surgeryNurses.setText(nurseName2);
        }
        holder.surgerySection.setText(operationListBean.getPatSecondDeptName());

        //病历回顾
        holder.medicalRecordReview.setTag(position);
        holder.medicalRecordReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // setOnItemClickListener must have been called before a click arrives, because the
                // field is dereferenced without a check.
                onItemClickListener.onItemClick(v,
                        position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per list entry; an empty list gives no rows.
        return operationList.size();
    }

    /**
     * The argument is not read. The adapter keeps the list it got in the constructor, so the data
     * must be changed in that list before this refresh is called.
     */
    public void update(List<SurgeryInfo.OperationListBean> operationList) {
        notifyDataSetChanged();
    }

    /**
     * Caches each row's child views so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //手术房间号
        private TextView operatingAddress;
        private TextView operatingSpareRoom;
        private TextView operatingTable;
        //手术名称
        private TextView surgeryName;
        //麻醉类型
        private TextView anesthesiaType;
        //手术要求
        private TextView surgeryRequire;
        //床位号
        private TextView bedNumber;
        //患者姓名
        private TextView patientName;
        //手术医生
        private TextView surgeryOperators;
        //麻醉医生
        private TextView surgeryAnalgesists;
        //手术护士
        private TextView surgeryNurses;
        //手术科室
        private TextView surgerySection;
        //手术时间
        private TextView surgeryTime;
        //手术时间标签
        private LinearLayout surgeryTimeLayout;
        //手术时间标签 距上一条
        private View cutOffLine;
        //病历回顾
        private LinearLayout medicalRecordReview;

        public ViewHolder(View itemView) {
            super(itemView);
            surgeryTimeLayout = itemView.findViewById(R.id.layout_surgery_time);
            cutOffLine = itemView.findViewById(R.id.cut_off);
            surgeryTime = itemView.findViewById(R.id.tv_surgery_time);
            operatingAddress = itemView.findViewById(R.id.operating_address);
            operatingSpareRoom = itemView.findViewById(R.id.spare_room);
            operatingTable = itemView.findViewById(R.id.operating_table);
            surgeryName = itemView.findViewById(R.id.surgery_name);
            surgeryRequire = itemView.findViewById(R.id.surgery_require);
            bedNumber = itemView.findViewById(R.id.bed_number);
            patientName = itemView.findViewById(R.id.surgery_patient_name);
            medicalRecordReview = itemView.findViewById(R.id.medical_record_review);
            surgeryOperators = itemView.findViewById(R.id.surgery_operator);
            surgeryAnalgesists = itemView.findViewById(R.id.surgery_analgesist);
            surgeryNurses = itemView.findViewById(R.id.surgery_nurse);
            surgerySection = itemView.findViewById(R.id.surgery_section);
            anesthesiaType = itemView.findViewById(R.id.anesthesia_type);
        }
    }

    /**
     * Callback for taps on a row's medical-record-review area.
     */
    public interface OnItemClickListener {
        void onItemClick(View view,
                         int position);
    }

    /**
     * Stays null until setOnItemClickListener assigns it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
