/*
 * Shows a patient's diagnoses as rows with type, description, code and date, and turns a tap on a
 * row into the launch of a clinical guide screen for that diagnosis. A tap logs analytics, asks
 * IPConfigManager for the guide module set for the cached user's phone and hospital, and picks the
 * target by the module's style. UPTODATE opens a web page, and other styles open one of two native
 * guide activities. update swaps the whole list and redraws it.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

import java.util.List;

public class DiagnoseAdapter extends RecyclerView.Adapter<DiagnoseAdapter.MyViewHolder> {

    private Context context;
    /**
     * Backing list, held by reference. Its size drives getItemCount, and positions index into it
     * directly.
     */
    private List<DiagnoseInfo> diagnoseInfoList;

    public DiagnoseAdapter(Context context, List<DiagnoseInfo> diagnoseInfoList) {
        this.context = context;
        this.diagnoseInfoList = diagnoseInfoList;
        // The cache info is read once here and reused on every click, so later changes to the
        // cached user are not seen by this adapter.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_diagnose, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DiagnoseInfo diagnoseInfo = diagnoseInfoList.get(position);
        holder.tv_tag.setText(diagnoseInfo.getDiagType());
        holder.tv_name.setText(diagnoseInfo.getDiagDesc());
        holder.tv_code.setText(diagnoseInfo.getDiagCode());
        holder.tv_date.setText(CommUtil.dateStringSecondFilter(diagnoseInfo.getDiagDate()));

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before any module check, so it is logged even
                // when no guide opens.
                IDataUtil.getInstance().onEvent("detail", "detail_0005");

                // The module is looked up on each click, not at bind time, so a configuration
                // change takes effect on the next tap.
                ModuleDictInfo module = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
                // Both the module and its style must be present. Otherwise no screen opens, and a
                // toast says the module was not found.
                if (module != null && module.getModuleStyle() != null) {
                    Intent intent;
                    if (module.getModuleStyle().equals("UPTODATE")) {
                        // The click log tag differs by branch, so UpToDate opens and guide opens
                        // are counted apart.
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckuptodate", "103");

                        intent = new Intent();
                        intent.setClassName(context, "com.iflytek.medicalassistant.web.WebIntentActivity");
                        intent.putExtra("WEBURL_TITLE", module.getModuleName());
                        // The module URL holds comma-separated parts, and only the second is used
                        // as the base, with the diagnosis description appended. For a URL "a,b?q="
                        // and description X, the page opened is b?q=X.
                        intent.putExtra("URL", module.getUrl().split(",")[1] + diagnoseInfo.getDiagDesc());
                    } else {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckzn", "103");

                        intent = new Intent();
                        // Target activities are named by class string, so they are resolved only
                        // when the intent is launched.
                        String activityPath = null;
                        // WANFANG selects the WF guide. Any other style that is not UPTODATE,
                        // including unknown values, falls back to the old guide activity.
                        if (module.getModuleStyle().equals("WANFANG")) {
                            activityPath = "com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity";
                        } else {
                            activityPath = "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity";
                        }
                        intent.setClassName(context, activityPath);
                        // The extra carries the diagnosis name read back from the row's text view,
                        // which equals getDiagDesc as set during binding.
                        intent.putExtra("patientInfoJsonString", holder.tv_name.getText().toString());
                    }

                    context.startActivity(intent);
                } else {
                    BaseToast.showToastNotRepeat(context, "未找到该模块", 2000);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return diagnoseInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tag, tv_name, tv_code, tv_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Replaces the list reference and redraws every row. No per-item change events are sent.
     */
    public void update(List<DiagnoseInfo> diagnoseInfoList) {
        this.diagnoseInfoList = diagnoseInfoList;
        notifyDataSetChanged();
    }

    private CacheInfo cacheInfo;    //只获取缓存的手机号和医院信息
}
