/*
 * Shows a list of patients whose pending medical record has not yet been entered, along with bed,
 * name, age, admission number, a date and the hours left before the deadline. The record type is a
 * first course record, an operation record or a discharge record, chosen once by the constructor's
 * index. Clicking a row checks a permission, logs an analytics event and caches the patient, then
 * asks the server for the department's structured record templates. Only when the template list
 * for this category comes back non-empty does it open either the record editor or the patient home
 * screen, depending on the row's draft flag. Every other outcome shows the same toast. The request
 * reads its hospital and patient ids from the patient cached just before it, so that caching step
 * must come first.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.bean.StructuralCaseListInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.home.bean.CaseWaitRecordInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待记录界面 的 病历适配器，
 */
public class CaseWaitRecordedAdapter extends RecyclerView.Adapter<CaseWaitRecordedAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, show toasts and start the target activities.
     */
    private Context context;

    //待记录数据
    private CaseWaitRecordInfo caseWaitRecordInfo;

    //标识 首次病程：0 手术记录：1 标识 出院记录：2
    private int index;
    private boolean firstFlag;
    private boolean operaFlag;
    private boolean hosFlag;
    //结构化病历请求数据实体类
    private StructuralCaseListInfo structuralCaseListInfo;

    /**
     * index stays fixed for the adapter's lifetime, because update replaces only the data; showing
     * another category needs a new adapter.
     */
    public CaseWaitRecordedAdapter(Context context, CaseWaitRecordInfo caseWaitRecordInfo, int index) {
        this.context = context;
        this.caseWaitRecordInfo = caseWaitRecordInfo;
        this.index = index;
    }

    @Override
    public CaseWaitRecordedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_case_wait_recorded, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CaseWaitRecordedAdapter.MyViewHolder holder, final int position) {
        //首次病程
        if (index == 0) {
            // position indexes the same list that getItemCount measured, so both methods must
            // choose the list by the same index rule.
            List<CaseWaitRecordInfo.FirstCoursesBean> firstCoursesBeans = caseWaitRecordInfo.getFirstCourses();
            //设置病人基本信息
            bindDataToView(holder, firstCoursesBeans.get(position).getPatientInfo(),
                    firstCoursesBeans.get(position).getHasDraft(), index);
            holder.labelDate.setVisibility(View.VISIBLE);
            holder.labelDate.setText("入院时间：");

            holder.tvDate.setVisibility(View.VISIBLE);
            // Formats the admission date to minute precision, for example as 2020-05-01 08:30.
            String inDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",//转换后的格式
                    firstCoursesBeans.get(position).getPatientInfo().getPatHosDateIn());
            holder.tvDate.setText(inDate);
            // A negative deadline means time has run out, so the label becomes a prompt. The hours
            // text is still set but made INVISIBLE rather than GONE, so it keeps its space in the
            // row.
            if (firstCoursesBeans.get(position).getDeadlineHours() < 0) {
                holder.label.setText("该患者首次病人未录，请及时录入");
                holder.tvHours.setText(firstCoursesBeans.get(position).getDeadlineHours() + "小时");
                holder.tvHours.setVisibility(View.INVISIBLE);
            } else {
                holder.label.setText("首次病程未录，距截止时间还剩：");
                holder.tvHours.setText(firstCoursesBeans.get(position).getDeadlineHours() + "小时");
                holder.tvHours.setVisibility(View.VISIBLE);
            }


            //手术记录
        } else if (index == 1) {
            List<CaseWaitRecordInfo.OperasRecordsBean> operasRecordsBeans = caseWaitRecordInfo.getOperasRecords();
            //设置病人基本信息
            bindDataToView(holder, operasRecordsBeans.get(position).getPatientInfo(),
                    operasRecordsBeans.get(position).getHasDraft(), index);


            // Operation rows hide the date views with INVISIBLE, so the row layout keeps the same
            // shape as the other categories; their text is still filled in.
            holder.labelDate.setVisibility(View.INVISIBLE);
            holder.labelDate.setText("入院时间：");

            holder.tvDate.setVisibility(View.INVISIBLE);
            String inDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",//转换后的格式
                    operasRecordsBeans.get(position).getPatientInfo().getPatHosDateIn());
            holder.tvDate.setText(inDate);

            String count = operasRecordsBeans.get(position).getCount() + "";


            // indexof is the number of digits in the count. For count 12, the string is "12" and
            // indexof is 2, so the span below runs from 1 to 3 and colours exactly "12", which
            // sits right after the one-character prefix 有.
            int  indexof= count.length();

            if (operasRecordsBeans.get(position).getDeadlineHours() < 0) {

                String labelStr="有"+operasRecordsBeans.get(position).getCount() + "条手术记录未录，请记得及时录入";

                // Both branches colour the same range, because they share the prefix and differ
                // only after the count.
                SpannableStringBuilder style=new SpannableStringBuilder(labelStr);
                //设置字体的颜色为ff8f57
                style.setSpan(new ForegroundColorSpan(Color.rgb(255,143,87)),1,indexof+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.label.setText(style);

                holder.tvHours.setText(operasRecordsBeans.get(position).getDeadlineHours() + "小时");
                holder.tvHours.setVisibility(View.INVISIBLE);
            } else {


                String labelStr="有"+operasRecordsBeans.get(position).getCount() + "条手术记录未录,距截止时间还剩：";

                SpannableStringBuilder style=new SpannableStringBuilder(labelStr);
                //设置字体的颜色为ff8f57
                style.setSpan(new ForegroundColorSpan(Color.rgb(255,143,87)), 1, indexof+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.label.setText(style);


                holder.tvHours.setText(operasRecordsBeans.get(position).getDeadlineHours() + "小时");
                holder.tvHours.setVisibility(View.VISIBLE);
            }


            //出院记录
        } else {
            // Any index other than 0 or 1 lands here, which matches the else branch in
            // getItemCount.
            List<CaseWaitRecordInfo.HosOutRecordsBean> hosOutRecordsBeans = caseWaitRecordInfo.getHosOutRecords();
            bindDataToView(holder, hosOutRecordsBeans.get(position).getPatientInfo(),
                    hosOutRecordsBeans.get(position).getHasDraft(), index);


            holder.labelDate.setVisibility(View.VISIBLE);
            holder.labelDate.setText("出院时间：");

            holder.tvDate.setVisibility(View.VISIBLE);
            // Discharge rows show the discharge date from getPatHosDateOut instead of the
            // admission date.
            String outDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",//转换后的格式
                    hosOutRecordsBeans.get(position).getPatientInfo().getPatHosDateOut());
            holder.tvDate.setText(outDate);
            if (hosOutRecordsBeans.get(position).getDeadlineHours() < 0) {
                holder.label.setText("出院记录未录，请及时录入");
                holder.tvHours.setText(hosOutRecordsBeans.get(position).getDeadlineHours() + "小时");
                holder.tvHours.setVisibility(View.INVISIBLE);
            } else {
                holder.label.setText("出院记录未录，距截止时间还剩：");
                holder.tvHours.setText(hosOutRecordsBeans.get(position).getDeadlineHours() + "小时");
                holder.tvHours.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 给view 设置 病人基本信息
     *
     * @param holder
     * @param patientInfo
     */
    private void bindDataToView(MyViewHolder holder, final PatientInfo patientInfo, final String hasDraft, final int index) {

        // The bed number gets the 床 suffix, and the admission number gets a label prefix two lines
        // below.
        holder.tvBed.setText(patientInfo.getHosBedNum() + "床");
        holder.tvName.setText(patientInfo.getPatName());
        holder.tvSex.setText(patientInfo.getPatSex());
        holder.tvAges.setText(patientInfo.getAge());
        holder.tvHosId.setText("住院号：" + patientInfo.getBingAnHao());

        //病历待录记录 -- 点击item
        holder.root.setOnClickListener(new NoDoubleClickListener() {
            // A new listener is installed on every bind and replaces the one left by the row's
            // previous patient. This way a click always acts on the patientInfo, hasDraft and
            // index bound most recently.
            @Override
            public void onNoDoubleClick(View view) {
                //无写病历权限时提示在电脑端录入
                if (CommUtil.haveButtonLimit("B_CASE_01")) {
                    // When haveButtonLimit returns true for B_CASE_01, the click ends here with a
                    // 2000 ms toast, and no request is sent.
                    BaseToast.showToastNotRepeat(context, "您暂无写病历权限，请在电脑端录入病历", 2000);
                    return;
                }
                //数据埋点
                Map<String, String> map = IDataUtil.getInstance().getMap();
                String type = "";
                // type stays an empty string for any index outside 0 to 2.
                switch (index) {
                    case 0:
                        type = "首次病程记录";
                        break;
                    case 1:
                        type = "手术记录";
                        break;
                    case 2:
                        type = "出院记录";
                        break;
                }
                map.put("case_type", type); // 内容
                // The event is sent before the permission-free path continues, so every permitted
                // click is logged even if no template is found later.
                IDataUtil.getInstance().onEvent("casewaitting", "casewaitting_0001", map);

                //关于科室 根据当前科室过滤病历
                CacheUtil.getInstance().setPatientInfo(patientInfo);
                getStructuralRecordTypeList(patientInfo, hasDraft, index);
            }
        });
    }


    /**
     * 网络请求获取全部病历模版
     */
    public void getStructuralRecordTypeList(final PatientInfo patientInfo, final String hasDraft, final int index) {
        // The department comes from the logged-in user's cache, while the hospital and patient ids
        // come from the patient cached by the click handler.
        Map<String, Object> map = new HashMap<>();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        String patId = CacheUtil.getInstance().getPatientInfo().getPatId();
        map.put("dptCode", dptCode);
        map.put("hosId", hosId);
        map.put("patId", patId);

        // The user id is passed as a separate argument beside the packed request parameters.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().
                getStructuralRecordTypeList(userId, NetUtil.getRequestParam(context, map, "S0006"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(context, true) {
                    @Override
                    protected void onSuccess(HttpResult baseEntity) throws Exception {

                        StructuralCaseListInfo structuralCaseListInfo = new Gson().fromJson(baseEntity.getData(), StructuralCaseListInfo.class);
                        // The parsed result is also kept in a field, replacing the result of any
                        // earlier click.
                        CaseWaitRecordedAdapter.this.structuralCaseListInfo = structuralCaseListInfo;
                        if (CaseWaitRecordedAdapter.this.structuralCaseListInfo != null) {
                            // Each category checks its own template list: 0 reads getScbclr, 1
                            // reads getSsjl and 2 reads getCyjl. Navigation happens only when that
                            // list is non-null and has at least one entry; otherwise the user sees
                            // the toast.
                            switch (index) {
                                case 0:
                                    if (structuralCaseListInfo.getScbclr() != null && structuralCaseListInfo.getScbclr().size() > 0) {
                                        firstFlag = true;
                                        jumpByDraft(hasDraft, patientInfo);
                                    } else {
                                        BaseToast.showToastNotRepeat(context, "暂无该模板，请在电脑端录入病历", 2000);
                                    }
                                    break;
                                case 1:
                                    if (structuralCaseListInfo.getSsjl() != null && structuralCaseListInfo.getSsjl().size() > 0) {
                                        operaFlag = true;
                                        jumpByDraft(hasDraft, patientInfo);
                                    } else {
                                        BaseToast.showToastNotRepeat(context, "暂无该模板，请在电脑端录入病历", 2000);
                                    }
                                    break;
                                case 2:
                                    if (structuralCaseListInfo.getCyjl() != null && structuralCaseListInfo.getCyjl().size() > 0) {
                                        hosFlag = true;
                                        jumpByDraft(hasDraft, patientInfo);
                                    } else {
                                        BaseToast.showToastNotRepeat(context, "暂无该模板，请在电脑端录入病历", 2000);
                                    }
                                    break;
                            }
                        } else {
                            BaseToast.showToastNotRepeat(context, "暂无该模板，请在电脑端录入病历", 2000);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult baseEntity) throws Exception {
                        // A server error code and a network failure show the same message as a
                        // missing template.
                        BaseToast.showToastNotRepeat(context, "暂无该模板，请在电脑端录入病历", 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        BaseToast.showToastNotRepeat(context, "暂无该模板，请在电脑端录入病历", 2000);
                    }
                });

    }

    /**
     * 根据是否有草稿，跳转
     *
     * @param hasDraft
     * @param patientInfo
     */
    private void jumpByDraft(String hasDraft, PatientInfo patientInfo) {
        // A hasDraft equal to "0" opens the record editor directly. Any other value, including
        // null, goes to the patient home screen instead.
        if (StringUtils.isEquals(hasDraft, "0")) {
            Intent intent = new Intent();
            // The activity is named by a string, so the compiler will not catch a renamed or moved
            // target class.
            intent.setClassName(context, "com.iflytek.medicalassistant.p_emr."
                    + "activity.CreateCaseHtmlActivity");
            context.startActivity(intent);
        } else {
            // A one-element patient list is stored both in the bridge cache and in Hawk under
            // "patientList" before the activity starts, so the target screen can read it.
            List<PatientInfo> patientInfoList = new ArrayList<>();
            patientInfoList.add(patientInfo);
            PatientBridgeInfo patientBridgeInfo = new PatientBridgeInfo();
            patientBridgeInfo.setPatientList(patientInfoList);
            CacheUtil.getInstance().setPatientBridgeInfo(patientBridgeInfo);
            Hawk.put("patientList", patientInfoList);
            Intent intent = new Intent();
            intent.setClassName(context, "com.iflytek.medicalassistant.p_patient."
                    + "activity.PatientHomeActivity");
            // ORDER_FLAG "case" is passed to the patient home screen as a string extra.
            intent.putExtra("ORDER_FLAG", "case");
            context.startActivity(intent);
        }
    }

    /**
     * 跟新数据
     *
     * @param caseWaitRecordInfo
     */
    public void update(CaseWaitRecordInfo caseWaitRecordInfo) {
        // Passing null is allowed, since getItemCount then returns 0. notifyDataSetChanged redraws
        // every row.
        this.caseWaitRecordInfo = caseWaitRecordInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //待记录患者列表
        if (caseWaitRecordInfo == null) {
            return 0;
        }
        int count = 0;
        //首次病程
        if (index == 0) {
            count = caseWaitRecordInfo.getFirstCourses().size();
        } else if (index == 1) {
            count = caseWaitRecordInfo.getOperasRecords().size();
        } else {
            count = caseWaitRecordInfo.getHosOutRecords().size();
        }
        return count;
    }

    /**
     * Looks up each child view once per row, so later binds do not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvBed, tvName, tvSex, tvAges, tvHosId, tvDate, labelDate, label, tvHours;
        /**
         * root is the whole row and receives the click listener set in bindDataToView.
         */
        RelativeLayout root;//item 根布局

        public MyViewHolder(View view) {
            super(view);
            tvBed = (TextView) view.findViewById(R.id.tv_bed);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSex = (TextView) view.findViewById(R.id.tv_sex);
            tvAges = (TextView) view.findViewById(R.id.tv_age);
            tvHosId = (TextView) view.findViewById(R.id.tv_hosId);
            tvDate = (TextView) view.findViewById(R.id.tv_date_in_hospital);
            labelDate = (TextView) view.findViewById(R.id.label_date_in_hospital);
            label = (TextView) view.findViewById(R.id.label_hours);
            tvHours = (TextView) view.findViewById(R.id.tv_hours);
            root = (RelativeLayout) view.findViewById(R.id.rl_root);
        }
    }
}
