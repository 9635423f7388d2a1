/*
 * Shows a list of surgery records, one row per OptionInfo from the list it is given. Each bind
 * fills all eight text views of the row: the date, the operation name, the department, the
 * anesthesia type and the requirement, plus three lines of staff names. Setting all eight every
 * time means a recycled row never keeps text from an earlier record. The adapter reads the list it
 * holds on every bind and count, and update swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class OperationInfoAdapter extends RecyclerView.Adapter<OperationInfoAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference as passed in, not copied. Changes made to it outside the adapter show only
     * after update or another notify call.
     */
    private List<OptionInfo> optionInfoList;

    public OperationInfoAdapter(Context context, List<OptionInfo> optionInfoList) {
        this.context = context;
        this.optionInfoList = optionInfoList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_operation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        OptionInfo optionInfo = optionInfoList.get(position);
        // getOperaDate is passed through DateUtils with a pattern that shows the date and the time
        // down to minutes.
        holder.tv_opera_date.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", optionInfo.getOperaDate()));
        holder.opera_title.setText(optionInfo.getOperaName());
        holder.opera_address.setText(optionInfo.getOperaDeptName());
        holder.anesthesia_type.setText(optionInfo.getOperaAnaType());
        holder.surgery_require.setText(optionInfo.getOperaRequirement());
        // Each staff line joins the non-blank names in a fixed order with the enumeration comma 、,
        // skipping blanks, so no separator appears at the start or twice in a row. Example: a
        // blank surgeon with first assistant A and second assistant B gives A、B. If all three are
        // blank, the line is an empty string.
        String name = "";

        if (!StringUtils.isBlank(optionInfo.getOperaDoc())) {
            name = optionInfo.getOperaDoc();
            if (!StringUtils.isBlank(optionInfo.getFirstAssistant())) {
                name += "、" + optionInfo.getFirstAssistant();
            }
            if (!StringUtils.isBlank(optionInfo.getSecondAssistant())) {
                name += "、" + optionInfo.getSecondAssistant();
            }
            holder.surgery_operator.setText(name);
        } else {
            // With no surgeon, the first non-blank name starts the string without a separator. The
            // second assistant gets a separator only when the first assistant is present.
            if (!StringUtils.isBlank(optionInfo.getFirstAssistant())) {
                name += optionInfo.getFirstAssistant();
                if (!StringUtils.isBlank(optionInfo.getSecondAssistant())) {
                    name += "、" + optionInfo.getSecondAssistant();
                }
            } else if (!StringUtils.isBlank(optionInfo.getSecondAssistant())) {
                name += optionInfo.getSecondAssistant();
            }
            holder.surgery_operator.setText(name);
        }
        // Reset before the anesthesia line, which follows the same joining rule for the
        // anesthetist and the two anesthesia assistants.
        name = "";
        if (!StringUtils.isBlank(optionInfo.getAnesthesiaDoc())) {
            name = optionInfo.getAnesthesiaDoc();
            if (!StringUtils.isBlank(optionInfo.getAnesthesiFirstAssistant())) {
                name += "、" + optionInfo.getAnesthesiFirstAssistant();
            }
            if (!StringUtils.isBlank(optionInfo.getAnesthesiSecondAssistant())) {
                name += "、" + optionInfo.getAnesthesiSecondAssistant();
            }
            holder.surgery_analgesist.setText(name);
        } else {
            if (!StringUtils.isBlank(optionInfo.getAnesthesiFirstAssistant())) {
                name += optionInfo.getAnesthesiFirstAssistant();
                if (!StringUtils.isBlank(optionInfo.getAnesthesiSecondAssistant())) {
                    name += "、" + optionInfo.getAnesthesiSecondAssistant();
                }
            } else if (!StringUtils.isBlank(optionInfo.getAnesthesiSecondAssistant())) {
                name += optionInfo.getAnesthesiSecondAssistant();
            }
            holder.surgery_analgesist.setText(name);
        }
        // The nurse line joins the scrub nurse and the circulating nurse. If only the circulating
        // nurse is set, that name appears alone.
        name = "";
        if (!StringUtils.isBlank(optionInfo.getScrubNurseName())) {
            name = optionInfo.getScrubNurseName();
            if (!StringUtils.isBlank(optionInfo.getCircuitNurseName())) {
                name += "、" + optionInfo.getCircuitNurseName();
            }
            holder.surgery_nurse.setText(name);
        } else {
            if (!StringUtils.isBlank(optionInfo.getCircuitNurseName())) {
                name += optionInfo.getCircuitNurseName();
            }
            holder.surgery_nurse.setText(name);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, so that list is expected to be non-null.
        return optionInfoList.size();
    }

    /**
     * Replaces the list reference and rebinds every visible row at once.
     */
    public void update(List<OptionInfo> optionInfoList) {
        this.optionInfoList = optionInfoList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the eight row views once per inflated row, so later binds reuse them instead of
     * searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView opera_title,tv_opera_date,anesthesia_type, opera_address, surgery_operator, surgery_analgesist, surgery_nurse, surgery_require;

        public MyViewHolder(View view) {
            super(view);
            opera_title = (TextView) view.findViewById(R.id.opera_title);
            opera_address = (TextView) view.findViewById(R.id.opera_address);
            surgery_operator = (TextView) view.findViewById(R.id.surgery_operator);
            anesthesia_type = (TextView) view.findViewById(R.id.anesthesia_type);
            surgery_analgesist = (TextView) view.findViewById(R.id.surgery_analgesist);
            surgery_nurse = (TextView) view.findViewById(R.id.surgery_nurse);
            surgery_require = (TextView) view.findViewById(R.id.surgery_require);
            tv_opera_date = (TextView) view.findViewById(R.id.tv_opera_date);

        }
    }
}
