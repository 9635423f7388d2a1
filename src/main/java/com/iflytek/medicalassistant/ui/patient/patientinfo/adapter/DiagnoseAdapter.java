/*
 * Shows a patient's diagnoses in a RecyclerView and opens a clinical guide for the diagnosis
 * tapped. Each bind colours the type tag by keyword, fills the text fields and sets a click
 * listener on the guide row. The listener looks up the configured guide module for the cached
 * user's phone and hospital code, then starts either a web page or a guide activity. The user
 * cache is read once, in the constructor, so a user change after the adapter is built is not seen
 * on click.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.ui.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.ui.patient.patientinfo.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.ui.web.WebIntentActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.List;

public class DiagnoseAdapter extends RecyclerView.Adapter<DiagnoseAdapter.MyViewHolder> {

    private Context context;
    private List<DiagnoseInfo> diagnoseInfoList;
    /**
     * This cache is read at construction and supplies the phone and hospital code for the guide
     * module lookup.
     */
    private CacheInfo cacheInfo;

    public DiagnoseAdapter(Context context, List<DiagnoseInfo> diagnoseInfoList) {
        this.context = context;
        this.diagnoseInfoList = diagnoseInfoList;
        this.cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_diagnose, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The diagnosis type and description are used as non-null strings here and in the click
        // handler.
        final DiagnoseInfo data = diagnoseInfoList.get(position);

        // Keywords are checked in this order, so the first one found in the type decides the
        // colour. If none matches, the tag gets back its background from the layout.
        if (data.getDiagType().contains("初步")) {
            holder.tv_tag.setBackground(context.getResources().getDrawable(R.color.diagnose_pre));
        } else if (data.getDiagType().contains("入院")) {
            holder.tv_tag.setBackground(context.getResources().getDrawable(R.color.diagnose_in));
        } else if (data.getDiagType().contains("补充")) {
            holder.tv_tag.setBackground(context.getResources().getDrawable(R.color.diagnose_add));
        } else if (data.getDiagType().contains("修正")) {
            holder.tv_tag.setBackground(context.getResources().getDrawable(R.color.diagnose_correct));
        } else if (data.getDiagType().contains("出院")) {
            holder.tv_tag.setBackground(context.getResources().getDrawable(R.color.diagnose_out));
        } else {
            holder.tv_tag.setBackground(holder.defaultTagBackground);
        }

        holder.tv_tag.setText(data.getDiagType());
        holder.tv_name.setText(data.getDiagDesc());
        holder.tv_code.setText(data.getDiagCode());
        // The raw diagnosis date goes through CommUtil.dateStringSecondFilter before it is
        // displayed.
        holder.tv_date.setText(CommUtil.dateStringSecondFilter(data.getDiagDate()));
        holder.tv_doctor.setText(data.getDoc());

        // A new listener is set on every bind, so a recycled row always opens the guide for the
        // diagnosis it now shows.
        holder.guide_detail_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 打开配置的指南模块
                ModuleDictInfo moduleDictInfo = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(),
                        cacheInfo.getHosCode());
                if (moduleDictInfo != null) {
                    Intent intent;
                    // The module style picks the target: UPTODATE opens a web page, WANFANG opens
                    // WFGuideActivity, and any other style opens GuideActivity. Each branch
                    // uploads a click log with its own tag.
                    if (moduleDictInfo.getModuleStyle().equals("UPTODATE")) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "uptodate", "101");
                        intent = new Intent(context, WebIntentActivity.class);
                        intent.putExtra("WEBURL_TITLE", moduleDictInfo.getModuleName());
                        // The URL is the second comma-separated part of the module URL with the
                        // diagnosis description appended. For example, a module URL of A,B and a
                        // description D give BD.
                        intent.putExtra("URL", moduleDictInfo.getUrl().split(",")[1] + data.getDiagDesc());
                    } else {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yxzn", "101");
                        intent = new Intent(context,
                                moduleDictInfo.getModuleStyle().equals("WANFANG") ? WFGuideActivity.class : GuideActivity.class);
                        // The guide screen receives the diagnosis name exactly as shown in the
                        // row, under the key patientInfoJsonString.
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

    /**
     * The list passed in becomes the adapter's own backing list and the whole RecyclerView is
     * redrawn. Later changes to that list appear after the next notify.
     */
    public void update(List<DiagnoseInfo> list) {
        diagnoseInfoList = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;
        TextView tv_name;
        TextView tv_code;
        TextView tv_date;
        TextView tv_doctor;
        LinearLayout guide_detail_layout;
        Drawable defaultTagBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            // The tag's background is captured here, before any bind changes it. This lets
            // onBindViewHolder restore the layout's background on a recycled row whose type
            // matches no keyword.
            defaultTagBackground = tv_tag.getBackground();
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_doctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            guide_detail_layout = (LinearLayout) itemView.findViewById(R.id.guide_detail_layout);
        }
    }

}
