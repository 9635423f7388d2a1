/*
 * Lists a patient's diagnoses with description, type and date, collapsed or expanded. The visible
 * row count depends on layoutFlag, which starts collapsed and is switched by updateLayout. update
 * replaces the data, and both calls redraw the whole list.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.p_patient.fragment.PatientInfosFragment;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisAdapter extends RecyclerView.Adapter<DiagnosisAdapter.MyViewHolder> {
    private Context context;
    private List<DiagnoseInfo> diagnoseInfoList = new ArrayList<>();
    private String hideText;

    /**
     * Starts collapsed, so a new adapter shows at most three rows until updateLayout passes the
     * expand flag.
     */
    private String layoutFlag = PatientInfosFragment.ADAPTER_HIDE;

    public DiagnosisAdapter(Context context, List<DiagnoseInfo> diagnoseInfo){
        this.context = context;
        this.diagnoseInfoList = diagnoseInfo;
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_patient_info_diagnosis, null);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DiagnoseInfo diagInfo = diagnoseInfoList.get(position);
        holder.tv_name.setText(diagInfo.getDiagDesc());
        holder.tv_tag.setText(diagInfo.getDiagType());
        holder.tv_date.setText(CommUtil.dateStringSecondFilter(diagInfo.getDiagDate()));
    }

    @Override
    public int getItemCount() {
        // Expanded shows every item, and any other flag value counts as collapsed.
        if (StringUtils.isEquals(layoutFlag, PatientInfosFragment.ADAPTER_EXPAND)) {
            return diagnoseInfoList.size();
        } else {
            // Collapsed caps the count at three: five diagnoses give 3, two give 2, and none give
            // 0.
            if (diagnoseInfoList.size() > 2) {
                return 3;
            }
            return diagnoseInfoList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_tag, tv_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Swaps the list reference and redraws all rows under the current layout mode.
     */
    public void update(List<DiagnoseInfo> diagnoseInfoList) {
        this.diagnoseInfoList = diagnoseInfoList;
        notifyDataSetChanged();
    }

    /**
     * Any string other than the expand flag collapses the list.
     */
    public void updateLayout(String layFlag) {
        layoutFlag = layFlag;
        notifyDataSetChanged();
    }

    private CacheInfo cacheInfo;
}
