/*
 * Binds a list of PatientInfo records to collect-list rows, each row a PatientFrameLayout showing
 * name, birth, doctor, case number, sex, admission time and diagnosis. Taps on a row and on its
 * second button go to an OnItemClickListener with the bound position, while the first button does
 * nothing. Every bound row is recorded in a position-keyed map, so a long press on one row
 * dismisses all the other recorded rows. The long-pressed row is also remembered, so listvewScrol
 * can dismiss it, and while the scroll flag is set each row is dismissed as it is bound. update
 * replaces the list and removePos deletes one entry, and both then redraw every row.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.PatientFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CollectPatientAdapter extends RecyclerView.Adapter<CollectPatientAdapter.ViewHolder> {
    private Context context;
    private List<PatientInfo> patientInfos = new ArrayList<PatientInfo>();
    private CollectPatientAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Row that was long-pressed last, kept so listvewScrol can dismiss it; it stays null until the
     * first long press.
     */
    private PatientFrameLayout mTagIItemFrameLayout;
    /**
     * Keyed by the position a holder was last bound to; a reused holder bound at a new position is
     * added again under that key, so one layout can sit under several keys.
     */
    private HashMap<Integer, PatientFrameLayout> IItemFrameLayouts = new HashMap<Integer, PatientFrameLayout>();
    /**
     * Set only by listvewScrol; while true, every row bound afterwards is dismissed at the end of
     * onBindViewHolder.
     */
    private boolean isScroll = false;

    public CollectPatientAdapter(Context context
            , List<PatientInfo> patientInfos) {
        this.context = context;
        // The caller's list is stored by reference, so removePos also removes from the caller's
        // list.
        this.patientInfos = patientInfos;
    }

    @Override
    public CollectPatientAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_patient_collect, parent, false);
        CollectPatientAdapter.ViewHolder holder = new CollectPatientAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectPatientAdapter.ViewHolder holder, final int position) {
        final PatientInfo info = patientInfos.get(position);
        // These three calls run on every bind, so a reused holder gets the same row setup whatever
        // item it showed before.
        holder.collectItem.setOnlyCollect();
        holder.collectItem.setButtonIsCollection(true);
        holder.collectItem.setUnLongClick(false);
        holder.patientName.setText(info.getPatName());
        holder.patientAge.setText(info.getPatBirth());
        holder.docName.setText(info.getMainDoc());
        holder.bingAnHao.setText(StringUtils.isBlank(info.getBingAnHao()) ? "--" : info.getBingAnHao());

        holder.patientSex.setText(info.getPatSex());
        // The admission time is shown with its seconds dropped by getTimeNoSec.
        holder.admitHospitalDate.setText(getTimeNoSec(info.getPatHosDateIn()));
        holder.diagnose.setText(StringUtils.isEmpty(info.getDiagnosis()) ? "暂无诊断" : info.getDiagnosis());

        // The click handler reads the position back from this tag, while the button and collect
        // callbacks use the position captured at bind time.
        holder.collectItem.setTag(position);
        holder.collectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });

        // Recorded here so that a later long press on any row can reach this one and dismiss it.
        IItemFrameLayouts.put(position, holder.collectItem);
        // 设置按钮点击监听
        holder.collectItem.setButtonClickListener(new PatientFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {

            }

            @Override
            public void onButton2Click(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.collectClick(position);
                }
            }
        });
        holder.collectItem.setOnLongClickListener(new PatientFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(PatientFrameLayout frameLayout) {
                // Kept so that a later listvewScrol call can close this row.
                mTagIItemFrameLayout = frameLayout;
                //恢复其他状态
                for (Integer key : IItemFrameLayouts.keySet()) {
                    // 以前有长按过的条目
                    if (IItemFrameLayouts.get(key) != null) {
                        // 不是当前处于打开状态
                        if (!IItemFrameLayouts.get(key).equals(frameLayout)) {
                            // 关闭
                            IItemFrameLayouts.get(key).dismiss();
                        }
                    }
                }
            }
        });
        if (isScroll) {
            holder.collectItem.dismiss();
        }
    }


    /**
     * Stores the flag for later binds and closes the last long-pressed row now; other rows were
     * already closed by the long-press loop.
     */
    public void listvewScrol(boolean scrol) {
        isScroll = scrol;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Cuts a "yyyy-MM-dd HH:mm:ss" string down to minutes. Null comes back as null, and text that
     * fails to parse is logged and returned unchanged.
     */
    private String getTimeNoSec(String pasttime) {
        if (pasttime == null) {
            return pasttime;
        }
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format1.parse(pasttime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return format.format(date);
        } catch (ParseException e) {
            Log.e("time trans failed", e.getMessage());
        }
        return pasttime;
    }


    /**
     * Swaps the list reference and redraws every row; the map of recorded rows is kept as it is.
     */
    public void update(List<PatientInfo> patientInfos) {
        this.patientInfos = patientInfos;
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index, or List.remove throws. A full refresh rebinds every row, so the
     * captured positions and tags match the shortened list again.
     */
    public void removePos(int pos) {
        patientInfos.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Callbacks for a tap on a row and for its collect button; both receive the adapter position.
     */
    static public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void collectClick(int position);
    }

    public void setOnItemClickListener(CollectPatientAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return patientInfos.size();
    }

    /**
     * Caches the row's views, found once per inflated layout, so onBindViewHolder only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView patientName;
        private TextView patientAge;
        private TextView admitHospitalDate;
        private TextView patientSex;
        private TextView diagnose;
        private TextView bingAnHao;
        private TextView docName;
        private PatientFrameLayout collectItem;
        private LinearLayout skipTo;


        public ViewHolder(View itemView) {
            super(itemView);
            collectItem = (PatientFrameLayout) itemView.findViewById(R.id.layout_patient_collect);
            skipTo = (LinearLayout) itemView.findViewById(R.id.skip_to);
            patientName = (TextView) itemView.findViewById(R.id.patient_name);
            patientSex = (TextView) itemView.findViewById(R.id.patient_sex);
            patientAge = (TextView) itemView.findViewById(R.id.patient_age);
            admitHospitalDate = (TextView) itemView.findViewById(R.id.admit_hospital_date);
            diagnose = (TextView) itemView.findViewById(R.id.tv_diagnose);
            docName = (TextView) itemView.findViewById(R.id.tv_doctor);
            bingAnHao = (TextView) itemView.findViewById(R.id.tv_hosId);
        }
    }
}
