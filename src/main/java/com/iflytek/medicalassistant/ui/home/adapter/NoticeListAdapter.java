/*
 * Renders the home screen's notification feed in a RecyclerView, using one of five row styles
 * chosen by a mode string rather than per item: check/test results, surgery schedules,
 * consultations, plain notices or memo reminders. getItemCount and getItemViewType both read
 * indexCode, so the mode decides which of the two backing lists is sized and which binder fills
 * the rows. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * back to that type. Three of the row styles decode each notice's JSON content with Gson before
 * filling views. Row taps and reminder deletes are forwarded by position to one registered
 * ItemClickListener.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.ui.home.bean.NoticeListBean;
import com.iflytek.medicalassistant.ui.home.bean.RemindListBean;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; the value 0 also serves as the fallback for an
     * unrecognised mode, so such modes render check/test rows.
     */
    private static final int TYPE_CHECKANDTEST = 0;
    private static final int TYPE_SURGERY = 1;
    private static final int TYPE_CONSULTATION = 2;
    private static final int TYPE_NOTICE = 3;
    private static final int TYPE_BACKLOGALARM = 4;
    private List<NoticeListBean> noticeListBeanList;
    private List<RemindListBean> remindListBeanList;
    private Context context;
    /**
     * Every swipe layout bound in reminder mode is kept here so a long press on one row can close
     * the others. The contains check before adding stops a recycled holder from being listed
     * twice, so the list grows at most to the number of reminder holders created.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Set only through listvewScrol in reminder mode; while true, every reminder row that binds
     * closes its swipe layout.
     */
    private boolean isScroll = false;
    /**
     * Mode key that selects the list and the row type. The recognised values are chk_test_danger,
     * opera, consultation, notice and backLog; anything else falls back to check/test rows over
     * the notice list.
     */
    private String indexCode = "";

    /**
     * Keeps the given lists by reference. Only the list matching the current mode is read by the
     * count and the binders, so the other may go unused in that mode.
     */
    public NoticeListAdapter(Context context, List<NoticeListBean> noticeListBeanList, List<RemindListBean> remindListBeanList, String indexCode) {
        this.context = context;
        this.noticeListBeanList = noticeListBeanList;
        this.remindListBeanList = remindListBeanList;
        this.indexCode = indexCode;
    }

    /**
     * viewType always comes from getItemViewType, so every position in one mode gets the same
     * layout. The default branch repeats the check/test layout for codes outside 0 to 4.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType) {
            case TYPE_CHECKANDTEST:
                View chkinflate = LayoutInflater.from(context).inflate(R.layout.item_notice_check_test, parent, false);
                return new CheckAndTestViewHolder(chkinflate);
            case TYPE_SURGERY:
                View surinflate = LayoutInflater.from(context).inflate(R.layout.item_notice_surgery, parent, false);
                return new SurgeryViewHolder(surinflate);
            case TYPE_CONSULTATION:
                View coninflate = LayoutInflater.from(context).inflate(R.layout.item_notice_consultation, parent, false);
                return new ConsultationViewHolder(coninflate);
            case TYPE_NOTICE:
                View notinflate = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
                return new NoticeViewHolder(notinflate);
            case TYPE_BACKLOGALARM:
                View backinflate = LayoutInflater.from(context).inflate(R.layout.item_notice_backlog, parent, false);
                return new BacklogAlarmViewHolder(backinflate);
            default:
                View checkinflate = LayoutInflater.from(context).inflate(R.layout.item_notice_check_test, parent, false);
                return new CheckAndTestViewHolder(checkinflate);
        }
    }

    /**
     * Each cast holds because getItemViewType returns the same code for this position that
     * onCreateViewHolder used to build the holder. No other case is needed, since getItemViewType
     * only returns 0 to 4.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CHECKANDTEST:
                setCheckAndTest((CheckAndTestViewHolder) holder, position);
                break;
            case TYPE_SURGERY:
                setSurgery((SurgeryViewHolder) holder, position);
                break;
            case TYPE_CONSULTATION:
                setConsultation((ConsultationViewHolder) holder, position);
                break;
            case TYPE_NOTICE:
                setNotice((NoticeViewHolder) holder, position);
                break;
            case TYPE_BACKLOGALARM:
                setBackLogAlarm((BacklogAlarmViewHolder) holder, position);
                break;

        }
    }

    /**
     * 待办提醒
     *
     * @param holder
     * @param position
     */
    private void setBackLogAlarm(final BacklogAlarmViewHolder holder, final int position) {
        // Reminders of type record get the text icon; every other type, including a null type,
        // gets the alarm icon.
        if (StringUtils.isEquals(remindListBeanList.get(position).getType(), "record")) {
            holder.typeIcon.setBackgroundResource(R.mipmap.iv_backlog_alarm_text);
        } else {
            holder.typeIcon.setBackgroundResource(R.mipmap.iv_backlog_alarm_remind);
        }

        // Parses the remind time, which is expected as yyyy-MM-dd HH:mm:ss. On a ParseException
        // the calendar keeps the current time from getInstance, so the row shows the time of
        // binding instead.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(formatter.parse(remindListBeanList.get(position).getRemindTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the minute is zero-padded: a remind time of 08:05:00 yields 8:05, while 14:30:00
        // yields 14:30.
        StringBuffer time = new StringBuffer();
        if (calendar.get(Calendar.MINUTE) < 10) {
            time.append("0");
            time.append(calendar.get(Calendar.MINUTE));
        } else {
            time.append(calendar.get(Calendar.MINUTE));
        }
        holder.time.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + time);
        holder.content.setText(remindListBeanList.get(position).getContent());
        // Listeners are replaced on every bind and capture the bind-time position. Data changes go
        // through notifyDataSetChanged, which rebinds the visible rows so the captured positions
        // are refreshed.
        holder.iItemFrameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.backlogClick(position);
                }
            }
        });
        // Configures the first swipe button as delete; the handlers for the second and third
        // buttons are left empty.
        holder.iItemFrameLayout.setText1("删除");
        holder.iItemFrameLayout.setImage1(R.mipmap.icon_case_button_delete);
        if (!IItemFrameLayouts.contains(holder.iItemFrameLayout)) IItemFrameLayouts.add(holder.iItemFrameLayout);
        holder.iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                if (itemClickListener != null) {
                    itemClickListener.backlogDelete(position);
                }
            }

            @Override
            public void onButton2Click(View v) {

            }

            @Override
            public void onButton3Click(View v) {

            }
        });
        // A long press on one row dismisses every other tracked swipe layout, compared against the
        // pressed view, so the pressed row is the one left as it is.
        holder.iItemFrameLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout view) {
                for (IItemFrameLayout iItemFrameLayout : IItemFrameLayouts) {
                    if (iItemFrameLayout != null && !iItemFrameLayout.equals(view)) {
                        iItemFrameLayout.dismiss();
                    }
                }
            }
        });
        // Rebinding during a scroll closes the swipe layout; when isScroll is false, an open
        // layout is left as it is.
        if (isScroll) {
            holder.iItemFrameLayout.dismiss();
        }
        holder.deleteBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

    }

    /**
     * 通知
     *
     * @param holder
     * @param position
     */
    private void setNotice(NoticeViewHolder holder, int position) {
        // Shows only the hour and minute of the notice's operation time, formatted as HH:mm.
        holder.tv_notice_message.setText(noticeListBeanList.get(position).getMessage());
        holder.tv_notice_date.setText(DateUtils.getFormatDateString("HH:mm", noticeListBeanList.get(position).getOpTime()));
    }

    /**
     * 会诊
     *
     * @param holder
     * @param position
     */
    private void setConsultation(ConsultationViewHolder holder, final int position) {
        // Gson解析json
        Gson gson = new Gson();
        // anContent holds a JSON object whose fields fill the department and patient details. The
        // time and the body text come from the notice itself.
        NoticeContentInfo info = gson.fromJson(noticeListBeanList.get(position).getAnContent(), NoticeContentInfo.class);
        holder.consultation_time.setText(DateUtils.getFormatDateString("HH:mm", noticeListBeanList.get(position).getOpTime()));
        holder.consultation_area.setText(info.getApplyDeptName());
        holder.consultation_patient_name.setText(info.getPatName());
        holder.consultation_patient_sex.setText(info.getPatSex());
        holder.consultation_patient_age.setText(info.getPatAge());
        holder.consultation_content.setText(noticeListBeanList.get(position).getMessage());
        // An empty message is replaced with a placeholder meaning no diagnosis yet. The text is
        // set first, so a non-empty message stays as shown.
        if (StringUtils.isEquals(noticeListBeanList.get(position).getMessage(), "")) {
            holder.consultation_content.setText("暂无诊断");
        }
        holder.consultation_sign.setText(info.getConsultation_type());
        // The consultation-type badge is hidden when blank and shown otherwise. Both branches are
        // needed because a recycled holder may still carry GONE from an earlier row.
        if (StringUtils.isBlank(info.getConsultation_type())) {
            holder.consultation_sign.setVisibility(View.GONE);
        } else {
            holder.consultation_sign.setVisibility(View.VISIBLE);
        }
        holder.ll_root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.consultationClick(position);
                }
            }
        });
    }

    /**
     * 手术安排
     *
     * @param holder
     * @param position
     */
    private void setSurgery(SurgeryViewHolder holder, final int position) {
        // Gson解析json
        Gson gson = new Gson();
        // All surgery fields come from the decoded JSON; the displayed time is the operation start
        // time, not the notice's own time.
        NoticeContentInfo info = gson.fromJson(noticeListBeanList.get(position).getAnContent(), NoticeContentInfo.class);
        holder.tv_opera_date.setText(DateUtils.getFormatDateString("HH:mm", info.getOperaStartTime()));
        // The bed number gets the 床 suffix, so a bed number of 12 is shown as 12床.
        holder.opera_bed.setText(info.getBedNum() + "床");
        holder.opera_patient_name.setText(info.getPatName());
        holder.opera_patient_sex.setText(info.getPatSex());
        holder.opera_patient_age.setText(info.getPatAge());
        holder.opera_title.setText(info.getOperaName());
        // Department, room and table are joined with three spaces between each.
        holder.opera_address.setText(info.getOperaDeptName() + "   " + info.getOperaRoom() + "   " + info.getOperaTable());
        holder.anesthesia_type.setText(info.getOperaAnaType());
        holder.surgery_require.setText(info.getOperaRequirement());

        if (StringUtils.isNotBlank(info.getPatDeptName())) {
            holder.surgery_department.setText(info.getPatDeptName());
        } else {
            holder.surgery_department.setText(info.getPatSecondDeptName());
        }
        holder.surgery_department.setText(info.getOperaDeptName());
        //手术医生及助手
        if (!StringUtils.isBlank(info.getOperaDoc())) {
            // Joins the surgeon and the two assistants with 、 and skips blank names: surgeon A
            // with only a second assistant C gives A、C.
            String surgery_operator = info.getOperaDoc();
            if (!StringUtils.isBlank(info.getFirstAssistant())) {
                surgery_operator = surgery_operator + "、" + info.getFirstAssistant();
            }
            if (!StringUtils.isBlank(info.getSecondAssistant())) {
                surgery_operator = surgery_operator + "、" + info.getSecondAssistant();
            }
            holder.surgery_operator.setText(surgery_operator);
        } else {
            // Without a surgeon, the first non-blank assistant starts the string, so no leading
            // separator appears. Only B and C gives B、C, only C gives C, and no names give an
            // empty string.
            String surgery_operator = "";
            if (!StringUtils.isBlank(info.getFirstAssistant())) {
                surgery_operator = surgery_operator + info.getFirstAssistant();
                if (!StringUtils.isBlank(info.getSecondAssistant())) {
                    surgery_operator = surgery_operator + "、" + info.getSecondAssistant();
                }
            } else if (!StringUtils.isBlank(info.getSecondAssistant())) {
                surgery_operator = surgery_operator + info.getSecondAssistant();
            }
            holder.surgery_operator.setText(surgery_operator);
        }

        //麻醉医生及助手
        if (!StringUtils.isBlank(info.getAnesthesiaDoc())) {
            // The anaesthetist and the two anaesthesia assistants follow the same joining rule as
            // the surgical team above.
            String surgery_analgesist = info.getAnesthesiaDoc();
            if (!StringUtils.isBlank(info.getAnesthesiFirstAssistant())) {
                surgery_analgesist = surgery_analgesist + "、" + info.getAnesthesiFirstAssistant();
            }
            if (!StringUtils.isBlank(info.getAnesthesiSecondAssistant())) {
                surgery_analgesist = surgery_analgesist + "、" + info.getAnesthesiSecondAssistant();
            }
            holder.surgery_analgesist.setText(surgery_analgesist);
        } else {
            String surgery_analgesist = "";
            if (!StringUtils.isBlank(info.getAnesthesiFirstAssistant())) {
                surgery_analgesist = surgery_analgesist + info.getAnesthesiFirstAssistant();
                if (!StringUtils.isBlank(info.getAnesthesiSecondAssistant())) {
                    surgery_analgesist = surgery_analgesist + "、" + info.getAnesthesiSecondAssistant();
                }
            } else if (!StringUtils.isBlank(info.getAnesthesiSecondAssistant())) {
                surgery_analgesist = surgery_analgesist + info.getAnesthesiSecondAssistant();
            }
            holder.surgery_analgesist.setText(surgery_analgesist);
        }
        //手术护士
        if (!StringUtils.isBlank(info.getScrubNurseName())) {
            // Scrub nurse then circulating nurse, joined with 、 only when both are present; either
            // one alone is shown by itself.
            String s_surgery_nurse = info.getScrubNurseName();
            if (!StringUtils.isBlank(info.getCircuitNurseName())) {
                s_surgery_nurse = s_surgery_nurse + "、" + info.getCircuitNurseName();
            }
            holder.surgery_nurse.setText(s_surgery_nurse);
        } else {
            String s_surgery_nurse = "";
            if (!StringUtils.isBlank(info.getCircuitNurseName())) {
                s_surgery_nurse = s_surgery_nurse + info.getCircuitNurseName();
            }
            holder.surgery_nurse.setText(s_surgery_nurse);
        }
        // Only the patient area forwards surgery taps, using the position captured at bind.
        holder.ll_patient.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.operaClick(position);
                }
            }
        });
    }

    /**
     * 检查检验
     *
     * @param holder
     * @param position
     */
    private void setCheckAndTest(CheckAndTestViewHolder holder, final int position) {
        // Gson解析json
        Gson gson = new Gson();
        // The decoded JSON supplies the result flag and the bed/header line; the message and the
        // time come from the notice.
        NoticeContentInfo info = gson.fromJson(noticeListBeanList.get(position).getAnContent(), NoticeContentInfo.class);
        holder.check_test_name.setText(noticeListBeanList.get(position).getMessage());
        // The name turns red for danger_info, or for test_info whose result is the string 1; the
        // null check keeps a missing result from throwing. Every other case resets to the normal
        // title colour so a recycled row does not stay red.
        if (noticeListBeanList.get(position).getType().equals("danger_info")) {
            holder.check_test_name.setTextColor(0xFFFF0000);
        } else if (noticeListBeanList.get(position).getType().equals("test_info") && info.getResult() != null && info.getResult().equals("1")) {
            holder.check_test_name.setTextColor(0xFFFF0000);
        } else {
            holder.check_test_name.setTextColor(context.getResources().getColor(R.color.title_text));
        }
        holder.check_test_time.setText(DateUtils.getFormatDateString("HH:mm", noticeListBeanList.get(position).getOpTime()));
        holder.check_test_bed.setText(info.getNavbar_title());

        // Danger rows also show the sign and a red bed line. Other rows hide the sign and reset
        // the colour, again so recycled holders are corrected.
        if (StringUtils.isEquals(noticeListBeanList.get(position).getType(), "danger_info")) {
            holder.check_test_sign.setVisibility(View.VISIBLE);
            holder.check_test_bed.setTextColor(0xFFFF0000);
        } else {
            holder.check_test_sign.setVisibility(View.GONE);
            holder.check_test_bed.setTextColor(context.getResources().getColor(R.color.title_text));
        }
        holder.ll_root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (itemClickListener != null) {
                    // Dispatches on the notice type read at click time. Types other than the three
                    // listed are ignored, so such rows do nothing when tapped.
                    switch (noticeListBeanList.get(position).getType()) {
                        //检验
                        case "test_info":
                            itemClickListener.testClick(position);
                            break;
                        //检查
                        case "check_info":
                            itemClickListener.checkClick(position);
                            break;
                        //警告
                        case "danger_info":
                            itemClickListener.dangerClick(position);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Has an effect only in backLog mode. It stores the flag and rebinds every row, so passing
     * true closes each reminder's swipe layout as it rebinds.
     */
    public void listvewScrol(boolean isScroll) {
        if (StringUtils.isEquals(indexCode, "backLog")) {
            this.isScroll = isScroll;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置类别
     *
     * @param indexCode
     */
    public void setIndexCode(String indexCode) {
        // Changes only the stored mode and does not notify. The new row type and count are picked
        // up only after a later notifyDataSetChanged, such as the one in updateNotice or
        // updateRemind.
        this.indexCode = indexCode;
    }

    /**
     * @param status
     * @return 执行状态对应文本
     */
    private String getProConsulState(String status) {
        // Maps 01 to not executed and 05 to executed; any other code is also labelled not
        // executed.
        switch (status) {
            case "01":
                return "未执行";
            case "05":
                return "已执行";
        }
        return "未执行";
    }

    /**
     * Colour paired with getProConsulState: consul2 for 01 and for unknown codes, consul1 for 05.
     */
    private int getProConsulColor(String status) {
        switch (status) {
            case "01":
                return R.color.consul2;
            case "05":
                return R.color.consul1;
        }
        return R.color.consul2;
    }

    /**
     * @param status
     * @return 会诊状态对应文本
     */
    private String getConsulState(String status) {
        // Maps consultation status codes to label text: 01 confirmed, 02 new, 03 awaiting
        // confirmation, 05 completed and 06 draft. Any other code is labelled completed.
        switch (status) {
            case "01":
                return "已确认";
            case "02":
                return "新建";
            case "03":
                return "待确认";
            case "05":
                return "已完成";
            case "06":
                return "草稿";
        }
        return "已完成";
    }

    /**
     * Codes 01, 03 and 06 use consul2; codes 02 and 05 and any unknown code use consul1.
     */
    private int getConsulColor(String status) {
        switch (status) {
            case "01":
                return R.color.consul2;
            case "02":
                return R.color.consul1;
            case "03":
                return R.color.consul2;
            case "05":
                return R.color.consul1;
            case "06":
                return R.color.consul2;
        }
        return R.color.consul1;
    }

    @Override
    public int getItemCount() {
        // Reminder mode counts the reminder list; every other mode, including unrecognised ones,
        // counts the notice list.
        if (StringUtils.isEquals(indexCode, "backLog")) {
            return remindListBeanList.size();
        } else {
            return noticeListBeanList.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Maps the mode to a view type, and every position gets the same type. For example, opera
        // gives 1 and backLog gives 4, while an unknown mode leaves -1, which the second switch
        // turns into 0.
        int code = -1;
        switch (indexCode) {
            case "chk_test_danger":
                code = TYPE_CHECKANDTEST;
                break;
            case "opera":
                code = TYPE_SURGERY;
                break;
            case "consultation":
                code = TYPE_CONSULTATION;
                break;
            case "notice":
                code = TYPE_NOTICE;
                break;
            case "backLog":
                code = TYPE_BACKLOGALARM;
                break;
        }

        switch (code) {
            case TYPE_CHECKANDTEST:
                return TYPE_CHECKANDTEST;
            case TYPE_SURGERY:
                return TYPE_SURGERY;
            case TYPE_CONSULTATION:
                return TYPE_CONSULTATION;
            case TYPE_NOTICE:
                return TYPE_NOTICE;
            case TYPE_BACKLOGALARM:
                return TYPE_BACKLOGALARM;
            default:
                return 0;
        }
    }

    /**
     * Replaces the notice list reference and rebinds every row, which also refreshes the positions
     * captured by the click listeners.
     */
    public void updateNotice(List<NoticeListBean> noticeListBeans) {
        this.noticeListBeanList = noticeListBeans;
        notifyDataSetChanged();
    }


    /**
     * Replaces the reminder list reference and rebinds every row, so stale delete positions are
     * refreshed.
     */
    public void updateRemind(List<RemindListBean> remindListBeans) {
        this.remindListBeanList = remindListBeans;
        notifyDataSetChanged();
    }

    /**
     * 提醒列表
     */
    class BacklogAlarmViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;
        private TextView time;
        private TextView content;
        LinearLayout ll_root;
        RelativeLayout deleteBtn;
        /**
         * Swipe container whose delete button, tap and long press are wired in setBackLogAlarm and
         * tracked in IItemFrameLayouts.
         */
        IItemFrameLayout iItemFrameLayout;

        public BacklogAlarmViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_backlog_alarm_content);
            time = (TextView) itemView.findViewById(R.id.tv_backlog_alarm_time);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_backlog_alarm_type);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            deleteBtn = (RelativeLayout) itemView.findViewById(R.id.rl_item_delete);
            iItemFrameLayout = (IItemFrameLayout) itemView.findViewById(R.id.backlog_press_framelayout);

        }
    }

    /**
     * 通知列表
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_notice_message;
        TextView tv_notice_date;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            tv_notice_message = (TextView) itemView.findViewById(R.id.tv_notice_message);
            tv_notice_date = (TextView) itemView.findViewById(R.id.tv_notice_date);
        }
    }

    /**
     * 会诊申请列表
     */
    class ConsultationViewHolder extends RecyclerView.ViewHolder {

        TextView consultation_execute;
        TextView consultation_time;
        TextView consultation_sign;
        TextView consultation_area;
        TextView consultation_patient_name;
        TextView consultation_patient_sex;
        TextView consultation_patient_age;
        TextView consultation_content;
        LinearLayout ll_root;

        public ConsultationViewHolder(View itemView) {
            super(itemView);
            consultation_execute = (TextView) itemView.findViewById(R.id.consultation_execute);
            consultation_time = (TextView) itemView.findViewById(R.id.consultation_time);
            consultation_sign = (TextView) itemView.findViewById(R.id.consultation_sign);
            consultation_area = (TextView) itemView.findViewById(R.id.consultation_area);
            consultation_patient_name = (TextView) itemView.findViewById(R.id.consultation_patient_name);
            consultation_patient_sex = (TextView) itemView.findViewById(R.id.consultation_patient_sex);
            consultation_patient_age = (TextView) itemView.findViewById(R.id.consultation_patient_age);
            consultation_content = (TextView) itemView.findViewById(R.id.consultation_content);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * 手术安排列表
     */
    class SurgeryViewHolder extends RecyclerView.ViewHolder {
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
        /**
         * Tap target that forwards surgery clicks to the listener.
         */
        LinearLayout ll_patient;

        public SurgeryViewHolder(View itemView) {
            super(itemView);
            tv_opera_date = (TextView) itemView.findViewById(R.id.tv_opera_date);
            opera_bed = (TextView) itemView.findViewById(R.id.opera_bed);
            opera_patient_name = (TextView) itemView.findViewById(R.id.opera_patient_name);
            opera_patient_sex = (TextView) itemView.findViewById(R.id.opera_patient_sex);
            opera_patient_age = (TextView) itemView.findViewById(R.id.opera_patient_age);
            opera_title = (TextView) itemView.findViewById(R.id.opera_title);
            opera_address = (TextView) itemView.findViewById(R.id.opera_address);
            surgery_operator = (TextView) itemView.findViewById(R.id.surgery_operator);
            anesthesia_type = (TextView) itemView.findViewById(R.id.anesthesia_type);
            surgery_analgesist = (TextView) itemView.findViewById(R.id.surgery_analgesist);
            surgery_nurse = (TextView) itemView.findViewById(R.id.surgery_nurse);
            surgery_require = (TextView) itemView.findViewById(R.id.surgery_require);
            surgery_department = (TextView) itemView.findViewById(R.id.surgery_department);
            ll_patient = (LinearLayout) itemView.findViewById(R.id.ll_patient);
        }
    }

    /**
     * 检查检验列表
     */
    class CheckAndTestViewHolder extends RecyclerView.ViewHolder {

        TextView check_test_name;
        TextView check_test_time;
        TextView check_test_bed;
        /**
         * Danger badge that setCheckAndTest shows or hides for each row.
         */
        TextView check_test_sign;
        LinearLayout ll_root;

        public CheckAndTestViewHolder(View itemView) {
            super(itemView);
            check_test_name = (TextView) itemView.findViewById(R.id.check_test_name);
            check_test_time = (TextView) itemView.findViewById(R.id.check_test_time);
            check_test_bed = (TextView) itemView.findViewById(R.id.check_test_bed);
            check_test_sign = (TextView) itemView.findViewById(R.id.check_test_sign);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * 列表点击事件
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Single listener for all rows. Replacing it affects rows that are already bound, because
        // their handlers read this field at click time and skip the call when it is null.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks receive the adapter position captured at bind. Which method fires depends on the
     * row style and, for check/test rows, on the notice type.
     */
    public interface ItemClickListener {
        /**
         * 警告
         *
         * @param position
         */
        public void dangerClick(int position);

        /**
         * 检查
         *
         * @param position
         */
        public void checkClick(int position);

        /**
         * 检验
         *
         * @param position
         */
        public void testClick(int position);

        /**
         * 手术安排点击
         *
         * @param position
         */
        public void operaClick(int position);

        /**
         * 会诊
         *
         * @param position
         */
        public void consultationClick(int position);

        /**
         * 备忘录点击
         *
         * @param position
         */
        public void backlogClick(int position);

        /**
         * 备忘录删除
         *
         * @param position
         */
        public void backlogDelete(int position);

    }
}
