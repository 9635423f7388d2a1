/*
 * Shows a chat-style conversation in a RecyclerView, where each ChatMessage entry becomes one row
 * and one extra blank row always follows the last entry. getItemViewType turns the entry's
 * message-type string into a view code, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder sends the holder to one set...Type method that fills its views and
 * wires clicks to an optional ChatItemClickListener. The list given to the constructor is kept by
 * reference, and the add, update and delete methods change it and then send RecyclerView change
 * notifications. Card rows share handleItemBackGround, which picks a rounded background from
 * whether the neighbouring entries have the same type, so runs of one kind look like a single
 * group.
 */
package com.iflytek.medicalassistant.conversation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ChatMedicalInfo;
import com.iflytek.medicalassistant.domain.ConsulInfo;
import com.iflytek.medicalassistant.domain.OperationInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.aiui.ChatMessage;
import com.iflytek.medicalassistant.widget.aiui.RawMessage;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter that mixes several view-holder kinds. Each kind keys on the view-type codes below, and
 * the blank footer row is counted in getItemCount but is not stored in mList.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Taken from the parent in onCreateViewHolder and used by every bind method for resources and
     * dp conversion. RecyclerView always creates a holder before it binds one, so the field is set
     * before any bind runs.
     */
    private Context mContext;
    /**
     * Optional. Every click handler checks it for null when the click happens, so it can be set or
     * replaced after rows are bound.
     */
    private ChatItemClickListener mItemClickListener;
    /**
     * View-type codes. getItemViewType returns them, and onCreateViewHolder and onBindViewHolder
     * switch on them, so each code must stay distinct.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_PATIENT_INFO = 1;
    private static final int TYPE_CONSUL = 2;
    private static final int TYPE_OPERATION = 3;
    private static final int TYPE_HEAD = 4;

    private static final int TYPE_MEDICINES = 5;
    /**
     * Never produced from a message type, only for the single position just past the end of mList.
     */
    private static final int TYPE_BLANK = 6;
    private static final int TYPE_CHECK = 7;
    private static final int TYPE_TEST = 8;

    /**
     * The caller's list itself, not a copy, so appends made here also show in the caller's
     * reference, and outside changes show here without any notification.
     */
    private List<ChatMessage> mList;


    /**
     * The list must be non-null, because getItemCount calls size() on it from the first layout
     * pass.
     */
    public MessageListAdapter( List<ChatMessage> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 come from the entry's type string, and position size is the
        // footer. With three entries, positions 0 to 2 map by type and 3 is blank. Unknown type
        // strings fall through to the plain message row.
        if (position < mList.size()) {
            switch (mList.get(position).getMessageType()) {
                case "patientInfo":
                    return TYPE_PATIENT_INFO;
                case "message":
                    return TYPE_MESSAGE;
                case "consultation":
                    return TYPE_CONSUL;
                case "userInfo":
                    return TYPE_HEAD;
                case "operation":
                    return TYPE_OPERATION;
                case "check":
                    return TYPE_CHECK;
                case "medical":
                    return TYPE_MEDICINES;
                case "test":
                    return TYPE_TEST;
                default:
                    return TYPE_MESSAGE;
            }
        } else {
            // trailing blank item after the last message
            return TYPE_BLANK;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on each create, so the bind methods always use the context of the current
        // parent.
        mContext = parent.getContext();
        View v;
        switch (viewType) {
            case TYPE_MESSAGE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_conversation_item,
                        parent, false);
                return new MyViewHolder(v);
            case TYPE_PATIENT_INFO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patient_info_item,
                        parent, false);
                return new PatientViewHolder(v);
            case TYPE_CONSUL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_consul_info_item,
                        parent, false);
                return new ConsulViewHolder(v);
            case TYPE_OPERATION:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_operation_info_item,
                        parent, false);
                return new OperationViewHolder(v);
            case TYPE_HEAD:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_conversation_top,
                        parent, false);
                return new myHeadViewHolder(v);
            case TYPE_CHECK:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_check_item,
                        parent, false);
                return new CheckViewHolder(v);
            case TYPE_TEST:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_test_item,
                        parent, false);
                return new TestViewHolder(v);
            case TYPE_MEDICINES:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_medicines_info_item,
                        parent, false);
                return new MedicineViewHolder(v);
            case TYPE_BLANK:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_blank_item,
                        parent, false);
                return new BlankViewHolder(v);
            // Reached only by a code not listed above. It falls back to the plain message layout.
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_conversation_item, parent, false);
                return new MyViewHolder(v);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same code that chose the holder in onCreateViewHolder, so each cast matches the
        // holder class created for it. TYPE_BLANK has no case, so the footer row stays exactly as
        // it was inflated.
        switch (getItemViewType(position)) {
            case TYPE_MESSAGE:
                setMessageType((MyViewHolder) holder, position);
                break;
            case TYPE_PATIENT_INFO:
                setPatientInfoType((PatientViewHolder) holder, position);
                break;
            case TYPE_CONSUL:
                setConsultationInfoType((ConsulViewHolder) holder, position);
                break;
            case TYPE_OPERATION:
                setOperationInfoType((OperationViewHolder) holder, position);
                break;
            case TYPE_HEAD:
                setHeadType((myHeadViewHolder) holder, position);
                break;
            case TYPE_CHECK:
                setCheckInfoType((CheckViewHolder) holder, position);
                break;
            case TYPE_TEST:
                setTestInfoType((TestViewHolder) holder, position);
                break;
            case TYPE_MEDICINES:
                setMedicineInfoType((MedicineViewHolder) holder, position);
                break;
        }
    }

    /**
     * Fills a test-result card. It rounds the card from its neighbours, colours the title by
     * status, formats the release date, shows the result-state badge only when that state is
     * non-blank, and sends the item as JSON on click.
     */
    private void setTestInfoType(TestViewHolder holder, final int position) {
        handleItemBackGround(position, holder.patientLayout, holder.line);
        TestItem item = mList.get(position).getTestInfo();
        // Status 0 keeps the title in the normal text colour, and any other status value uses the
        // highlight colour.
        if (item.getStatus() == 0){
            holder.tv_test_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }else {
            holder.tv_test_name.setTextColor(mContext.getResources().getColor(R.color.summary_test_value_height));
        }
        // A blank release date shows as an empty string instead of going through the date
        // formatter.
        String releaseDate = StringUtils.isBlank(item.getReleaseDate()) ? "" :
                DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", item.getReleaseDate());
        holder.tv_test_name.setText(item.getTitle());
        holder.tv_test_date.setText(releaseDate);
        holder.tv_test_status.setText(item.getRsState());
        // With no result state, the badge background is removed so no empty badge is drawn.
        // Otherwise the blue badge and text colour are applied.
        if (StringUtils.isBlank(item.getRsState())) {
            holder.tv_test_status.setBackground(null);
        } else {
            holder.tv_test_status.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
            holder.tv_test_status.setTextColor(mContext.getResources().getColor(R.color.conversation_blue_text_color));
        }

        // The click goes through NoDoubleClickListener's onNoDoubleClick callback, not a plain
        // onClick.
        holder.dateTypeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mItemClickListener != null) {
                    // The item is read from the list again and serialized with Gson when the click
                    // happens, so the listener gets the entry's test info as a JSON string
                    // together with the bound position.
                    mItemClickListener.onTestClick(v, position, new Gson().toJson(mList.get(position).getTestInfo()));
                }
            }
        });

    }

    /**
     * Fills a check-report card the same way as the test card. The report date is always passed to
     * the formatter, and a tap sends the check info as JSON.
     */
    private void setCheckInfoType(CheckViewHolder holder, final int position) {

        handleItemBackGround(position, holder.patientLayout, holder.line);
        CheckItem checkItem = mList.get(position).getCheckInfo();
        // Unlike the test card, a blank report date is not filtered out before it reaches the
        // formatter.
        String year = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getReportDate());
        holder.tv_check_list_check_year.setText(year);
        holder.tv_check_list_check_item.setText(checkItem.getChkParamName());
        holder.tv_check_list_check_type.setText(checkItem.getChkResultState());
        // A blank result state clears the badge background. Any non-blank state gets a drawable
        // background and a text colour.
        if (com.iflytek.medicalassistant.util.StringUtils.isBlank(checkItem.getChkResultState())) {
            holder.tv_check_list_check_type.setBackground(null);
        } else {
            if (com.iflytek.medicalassistant.util.StringUtils.isEquals("0", "1")) {
                holder.tv_check_list_check_type.setBackground(mContext.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
                holder.tv_check_list_check_type.setTextColor(mContext.getResources().getColor(R.color.history_patient_color));
            } else {
                holder.tv_check_list_check_type.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
                holder.tv_check_list_check_type.setTextColor(mContext.getResources().getColor(R.color.conversation_blue_text_color));
            }
        }
        // The check info is serialized again at click time, with the position this row was bound
        // at.
        holder.dateTypeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onCheckClick(v, position, new Gson().toJson(mList.get(position).getCheckInfo()));
                }
            }
        });

    }

    /**
     * Fills a medicine reply by putting a fixed string resource before the entry's reply text.
     * This kind does not call handleItemBackGround, so its background comes only from its layout.
     */
    private void setMedicineInfoType(MedicineViewHolder holder, final int position) {
        holder.medicineContent.setText(mContext.getResources().getString(R.string.chat_medical_detail_blank) + mList.get(position).getMedicalinfo().getReply());
        holder.medicineDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Passes the entry's question text and the bound position. The position lands
                    // in the parameter the interface calls type.
                    mItemClickListener.onMedicalClick(view, mList.get(position).getMedicalinfo().getQuestion(), position);
                }
            }
        });
    }

    /**
     * Fills a surgery card with time, place, table, procedure, anaesthesia type and patient
     * fields. It also builds three name lists (operators, anaesthetists, nurses) that join the
     * non-blank names with the separator character used in the code.
     */
    private void setOperationInfoType(OperationViewHolder holder, final int position) {
        handleItemBackGround(position, holder.operationLayoyt, holder.line);
        OperationInfo.OperationListBean item = mList.get(position).getOperationInfo();
        // Keeps characters 11 to 15 of the start time. For a value laid out as yyyy-MM-dd
        // HH:mm:ss, that is the HH:mm part. The string must be at least 16 characters long, or
        // subSequence throws StringIndexOutOfBoundsException.
        String opTime = item.getOperaStartTime().subSequence(11, 16).toString();
        holder.opTime.setText(opTime);
        holder.opAddress.setText(item.getOperaDeptName());
        holder.opRoom.setText(item.getOperaRoom());
        // The table number follows a fixed label, and the bed number on the next lines gets a
        // fixed suffix.
        holder.opTable.setText("台次" + item.getOperaTable());
        holder.opName.setText(item.getOperaName());
        holder.opType.setText(item.getOperaAnaType());
        holder.opRequire.setText(item.getOperaRequirement());
        holder.patientBed.setText(item.getHosBedNum() + "床");
        holder.patientName.setText(item.getPatName());
        // With a surgeon present, the non-blank assistants follow the surgeon in first-then-second
        // order. For example, surgeon A, a blank first assistant and second assistant C give
        // "A、C".
        if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getOperaDoc())) {
            String operator = item.getOperaDoc();
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getFirstAssistant())) {
                operator += "、" + item.getFirstAssistant();
            }
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getSecondAssistant())) {
                operator += "、" + item.getSecondAssistant();
            }
            holder.opeartor.setText(operator);
        } else {
            // With no surgeon, the first non-blank assistant starts the text, so no separator
            // comes first. A blank first assistant and second assistant C give "C", and both blank
            // give an empty string.
            String operator = "";
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getFirstAssistant())) {
                operator += item.getFirstAssistant();
                if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getSecondAssistant())) {
                    operator += "、" + item.getSecondAssistant();
                }
            } else if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getSecondAssistant())) {
                operator += item.getSecondAssistant();
            }
            holder.opeartor.setText(operator);
        }

        // Builds the anaesthesia team by the same rule: the anaesthetist, then the first and
        // second assistants, with blanks skipped.
        if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getAnesthesiaDoc())) {
            String analgesist = item.getAnesthesiaDoc();
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getAnesthesiFirstAssistant())) {
                analgesist += "、" + item.getAnesthesiFirstAssistant();
            }
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getAnesthesiSecondAssistant())) {
                analgesist += "、" + item.getAnesthesiSecondAssistant();
            }
            holder.analgesist.setText(analgesist);
        } else {
            String analgesist = "";
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getAnesthesiFirstAssistant())) {
                analgesist += item.getAnesthesiFirstAssistant();
                if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getAnesthesiSecondAssistant())) {
                    analgesist += "、" + item.getAnesthesiSecondAssistant();
                }
            } else if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getAnesthesiSecondAssistant())) {
                analgesist += item.getAnesthesiSecondAssistant();
            }
            holder.analgesist.setText(analgesist);
        }

        // Only two names here, scrub nurse then circulating nurse. If either one is blank, only
        // the other shows, with no separator.
        if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getScrubNurseName())) {
            String nurse = item.getScrubNurseName();
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getCircuitNurseName())) {
                nurse += "、" + item.getCircuitNurseName();
            }
            holder.opNurse.setText(nurse);
        } else {
            String nurse = "";
            if (!com.iflytek.medicalassistant.util.StringUtils.isBlank(item.getCircuitNurseName())) {
                nurse += item.getCircuitNurseName();
            }
            holder.opNurse.setText(nurse);
        }

        // Only the bound position is reported, so the listener has to look up the operation data
        // itself.
        holder.operationLayoyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onOperationClick(view, position);
                }
            }
        });
    }

    /**
     * Fills a consultation card with request time, an urgency tag, department, bed, patient
     * details, diagnosis and a state label, and reports the position on click.
     */
    private void setConsultationInfoType(ConsulViewHolder holder, final int position) {
        handleItemBackGround(position, holder.consulItemlayout, holder.line);
        ConsulInfo info = mList.get(position).getConsulInfo();
        // The request time must follow yyyy-MM-dd HH:mm:ss. It is parsed to milliseconds and shown
        // again in the format without seconds, after a fixed label.
        long consulTime = TimeUtils.StringToDate(info.getConsultationTime(), "yyyy-MM-dd HH:mm:ss");
        holder.consulTime.setText("申请时间：" + TimeUtils.getTime(consulTime, TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        // The tag is visible only when the type equals one specific string, and hidden otherwise
        // so a recycled row does not keep an old tag. getConsultationType must not be null,
        // because equals is called on it.
        holder.consulType.setVisibility(info.getConsultationType().equals("急") ? View.VISIBLE : View.GONE);
        holder.consulDept.setText(CommUtil.subStringDpt(info.getConsultationAddress()));
        holder.consulBed.setText(info.getHosBedNum() + "床");
        holder.consulName.setText(info.getPatName());
        holder.consulAge.setText(info.getAge());
        holder.consulSex.setText(info.getPatSex());
        holder.consulDiagnosis.setText("诊断：" + info.getDiagnosis());
        // The raw state code becomes a display label through getConsulState.
        holder.consulState.setText(getConsulState(info.getBcState()));

        holder.consulItemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onConsultationClick(view, position);
                }
            }
        });
    }

    /**
     * Maps a state code to a label. "01" and any unknown code give the same label, and only "05"
     * gives the other. A null code throws NullPointerException, because Java string switches call
     * hashCode on the value.
     */
    private String getConsulState(String state) {
        switch (state) {
            case "01":
                return "未执行";
            case "05":
                return "已执行";
            default:
                return "未执行";
        }
    }

    /**
     * Builds the greeting at the top of the chat from the first character of the cached user name,
     * a word for the part of day, and fixed text.
     */
    private void setHeadType(myHeadViewHolder holder, final int position) {
        String userName = mList.get(position).getCacheInfo().getUserName();
        if (com.iflytek.medicalassistant.util.StringUtils.isNotBlank(userName)) {
            // Only a non-blank name is cut to its first character. A blank name is used as it is.
            userName = userName.substring(0, 1);
        }
        // Reads the device clock at bind time, so the same row can show a different greeting word
        // if it is bound again later in the day.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String during = getDuringDay(hour);
        holder.headContent.setText(userName + "医生 ," + during + "好! " + "我是您的助手云宝。");
    }

    /**
     * Fills a patient card with bed, name, sex, age, admission time, doctor, diagnosis and fee
     * type, rounds it from its neighbours, and reports the position on click.
     */
    private void setPatientInfoType(PatientViewHolder holder, final int position) {
        handleItemBackGround(position, holder.patientLayout, holder.line);
        PatientInfo info = mList.get(position).getPatientInfo();
        holder.bedNum.setText(info.getHosBedNum() + "床");
        holder.patName.setText(info.getPatName());
        holder.patSex.setText(info.getPatSex());
        holder.patAge.setText(info.getAge());
        // The admission date is always passed to the formatter with the pattern yyyy-MM-dd HH:mm.
        String inhosipitalTime = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", info.getPatHosDateIn());
        holder.time.setText(inhosipitalTime);
        holder.patDoctor.setText(info.getMainDoc());
        holder.diagnosis.setText(info.getDiagnosis());
        holder.yibao.setText(info.getFeeType());


        holder.patientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onPatientClick(view, position);
                }
            }
        });

    }

    /**
     * Fills a chat bubble. Messages from the user are laid out right-to-left with the user bubble
     * and white text, and the other messages left-to-right with the assistant bubble and black
     * text.
     */
    private void setMessageType(MyViewHolder holder, int position) {
        ChatMessage msg = mList.get(position);
        boolean isFromUser = msg.getMessage().isFromUser();
        // The 64dp side gap sits on the left for user messages and on the right for the others.
        // The top padding of 6 is given in raw pixels, not converted from dp.
        holder.chatLayout.setPadding(isFromUser ? CommUtil.dip2px(mContext, 64) : CommUtil.dip2px(mContext, 0), 6,
                isFromUser ? CommUtil.dip2px(mContext, 0) : CommUtil.dip2px(mContext, 64), 0);
        // Right-to-left direction reverses the order of the children, so the user's bubble sits at
        // the far edge with the gap on the other side.
        holder.chatLayout.setLayoutDirection(isFromUser ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.popLayout.setBackgroundResource(isFromUser ? R.drawable.iv_chat_pop_user : R.drawable.iv_chat_pop_aiui);

        String text = msg.getDisplayText();
        // For non-user messages with a sizeType, colours the characters just after a prefix string
        // resource. The text must start with that prefix followed by the sizeType. If the prefix
        // is 3 characters long and sizeType is "12", characters 3 and 4 turn blue. Text shorter
        // than the prefix plus the sizeType makes setSpan throw.
        if (com.iflytek.medicalassistant.util.StringUtils.isNotBlank(msg.getSizeType()) && !isFromUser) {
            SpannableStringBuilder spanText = new SpannableStringBuilder(text);
            String subText = mContext.getResources().getString(R.string.chat_answer_number_left);
            spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.conversation_blue_text_color)), subText.length(),
                    subText.length() + msg.getSizeType().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.chatText.setText(spanText);
        } else {
            holder.chatText.setText(text);
        }

        holder.chatText.setTextColor(isFromUser ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.text_black));
        // A result code of 4 shows a detail row whose tap calls onErrorMessageClick. Any other
        // code hides the row, which clears it from recycled holders as well.
        if (msg.getHandler().getMessageRc() == 4) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onErrorMessageClick(view, position);
                    }
                }
            });
        } else {
            holder.detailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the entries, for the blank footer row.
        return mList.size() + 1;
    }


    /**
     * Picks a card background from whether the neighbouring entries share this entry's type. A row
     * that starts a run gets the top shape and a divider, a row alone gets the fully rounded
     * shape, a row inside a run gets the middle shape and a divider, and a row that ends a run
     * gets the bottom shape. For the types userInfo, patientInfo, patientInfo, patientInfo,
     * message, positions 1, 2 and 3 get top, mid and bottom.
     */
    private void handleItemBackGround(int position, LinearLayout patientLayout, View line) {
        // Only inner positions have an entry on both sides. Position 0 matches neither this branch
        // nor the last-entry branch, so its background is left as inflated.
        if (position > 0 && position < mList.size() - 1) {
            // Types are compared with StringUtils.isqEquals. The four branches cover all four
            // results of comparing with the previous and the next entry.
            if (!com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position - 1).getMessageType())
                    && com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position + 1).getMessageType())) {
                patientLayout.setBackgroundResource(R.drawable.iv_chat_item_bg_top);
                line.setVisibility(View.VISIBLE);
            } else if (!com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position - 1).getMessageType())
                    && !com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position + 1).getMessageType())) {
                patientLayout.setBackgroundResource(R.drawable.iv_chat_item_bg_all);
                line.setVisibility(View.GONE);
            } else if (com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position - 1).getMessageType())
                    && com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position + 1).getMessageType())) {
                patientLayout.setBackgroundResource(R.drawable.iv_chat_item_bg_mid);
                line.setVisibility(View.VISIBLE);
            } else if (com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position - 1).getMessageType())
                    && !com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position + 1).getMessageType())) {
                patientLayout.setBackgroundResource(R.drawable.iv_chat_item_bg_bottom);
                line.setVisibility(View.GONE);
            }
        } else if (position == mList.size() - 1) {
            if (!com.iflytek.medicalassistant.util.StringUtils.isqEquals(mList.get(position).getMessageType(), mList.get(position - 1).getMessageType())) {
                patientLayout.setBackgroundResource(R.drawable.iv_chat_item_bg_all);
            } else {
                patientLayout.setBackgroundResource(R.drawable.iv_chat_item_bg_bottom);
            }
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one entry built from a raw message and the given type string, then notifies the
     * insert.
     */
    public void add(RawMessage msg, String type) {
        mList.add(new ChatMessage(msg, type));
        notifyItemInserted(mList.size());
    }


    /**
     * Replaces the last entry with one rebuilt from the raw message and an empty type string, and
     * rebinds that position. The list must not be empty, or set throws with index -1.
     */
    public void update(RawMessage msg) {
        mList.set(mList.size() - 1, new ChatMessage(msg, ""));
        notifyItemChanged(mList.size() - 1);
    }

    /**
     * Removes the last entry only when it came from the user, and leaves the list unchanged
     * otherwise. The list must not be empty.
     */
    public void deleteLastItem() {
        if (mList.get(mList.size() - 1).getMessage().isFromUser()) {
            mList.remove(mList.size() - 1);
            // After the removal, size() equals the index the entry had, so the one-item range
            // starts exactly where it was.
            notifyItemRangeRemoved(mList.size(), 1);
        }
    }


    /**
     * All items are appended first, and then one range insert notification covers them all.
     */
    public void addPatientList(List<PatientInfo> list) {
        // Each patient is wrapped in its own ChatMessage, and the constructor used decides the
        // entry's type.
        for (PatientInfo info : list) {
            mList.add(new ChatMessage(info));
        }
        // The first new index is the new size minus the batch size. With 5 entries and 3 added,
        // the size becomes 8 and the range is positions 5 to 7. An empty batch gives a count of 0.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    /**
     * Same append-then-range-notify pattern as addPatientList, for check items.
     */
    public void addCheckList(List<CheckItem> list) {
        for (CheckItem info : list) {
            mList.add(new ChatMessage(info));
        }
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    /**
     * Same append-then-range-notify pattern, for test items.
     */
    public void addTestList(List<TestItem> list) {
        for (TestItem info : list) {
            mList.add(new ChatMessage(info));
        }
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    /**
     * Same append-then-range-notify pattern, for consultations.
     */
    public void addConsultationList(List<ConsulInfo> list) {
        for (ConsulInfo info : list) {
            mList.add(new ChatMessage(info));
        }
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    /**
     * Appends a single medicine reply entry.
     */
    public void addMedicalInfo(ChatMedicalInfo info) {
        mList.add(new ChatMessage(info));
        notifyItemInserted(mList.size());
    }

    /**
     * Same append-then-range-notify pattern, for operation entries.
     */
    public void addOperationList(List<OperationInfo.OperationListBean> list) {
        for (OperationInfo.OperationListBean info : list) {
            mList.add(new ChatMessage(info));
        }
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    /**
     * Appends the greeting entry and redraws the whole list instead of sending a positional
     * insert.
     */
    public void addHead(CacheInfo info) {
        mList.add(new ChatMessage(info));
        notifyDataSetChanged();
    }


    /**
     * Holder for the plain chat bubble. It looks up its views once, when it is created, so binds
     * only change their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout chatLayout;
        LinearLayout popLayout;
        LinearLayout detailLayout;
        TextView chatText;
        TextView detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            chatLayout = itemView.findViewById(R.id.ll_chat_item_layout);
            popLayout = itemView.findViewById(R.id.ll_chat_item_pop);
            detailLayout = itemView.findViewById(R.id.ll_chat_message_detail);
            chatText = itemView.findViewById(R.id.chat_item_content_text);
            detail = itemView.findViewById(R.id.tv_chat_message_detail);

        }
    }

    /**
     * Holder for patient cards. patientLayout and line are the views that handleItemBackGround
     * restyles.
     */
    class PatientViewHolder extends RecyclerView.ViewHolder {
        TextView bedNum, patName, patSex, patAge, diagnosis, patDoctor, yibao, time;
        LinearLayout patientLayout;
        View line;

        public PatientViewHolder(View itemView) {
            super(itemView);
            bedNum = itemView.findViewById(R.id.tv_chat_patient_bed);
            patName = itemView.findViewById(R.id.tv_chat_patient_name);
            patSex = itemView.findViewById(R.id.tv_chat_patient_sex);
            patAge = itemView.findViewById(R.id.tv_chat_patient_age);
            diagnosis = itemView.findViewById(R.id.tv_chat_patient_diagnosis);
            patDoctor = itemView.findViewById(R.id.tv_chat_patient_doctor);
            yibao = itemView.findViewById(R.id.tv_chat_patient_yibao);
            time = itemView.findViewById(R.id.tv_chat_patient_time);
            patientLayout = itemView.findViewById(R.id.ll_chat_patient_layout);
            line = itemView.findViewById(R.id.view_chat_patient_line);

        }
    }

    /**
     * Holder for consultation cards. consulItemlayout is both the rounded background and the click
     * target.
     */
    class ConsulViewHolder extends RecyclerView.ViewHolder {

        LinearLayout consulItemlayout;
        TextView consulTime, consulType, consulState, consulDept, consulBed, consulName, consulSex, consulAge, consulDiagnosis;
        View line;

        public ConsulViewHolder(View itemView) {
            super(itemView);
            consulItemlayout = itemView.findViewById(R.id.ll_chat_consul_item_layout);
            consulTime = itemView.findViewById(R.id.tv_chat_consul_time);
            consulType = itemView.findViewById(R.id.tv_chat_consul_type);
            consulState = itemView.findViewById(R.id.tv_chat_consul_state);
            consulDept = itemView.findViewById(R.id.tv_chat_consul_dept);
            consulBed = itemView.findViewById(R.id.tv_chat_consul_bed);
            consulName = itemView.findViewById(R.id.tv_chat_consul_name);
            consulSex = itemView.findViewById(R.id.tv_chat_consul_sex);
            consulAge = itemView.findViewById(R.id.tv_chat_consul_age);
            consulDiagnosis = itemView.findViewById(R.id.tv_chat_consul_diagnosis);
            line = itemView.findViewById(R.id.view_chat_consul_line);

        }
    }

    /**
     * Holder for surgery cards. The surgery bind never sets patientSex or patientAge.
     */
    class OperationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout operationLayoyt;
        TextView opTime, opAddress, opRoom, opTable, opType, patientBed, patientName, patientSex, patientAge, opName,
                opeartor, analgesist, opNurse, opRequire;
        View line;

        public OperationViewHolder(View itemView) {
            super(itemView);
            operationLayoyt = itemView.findViewById(R.id.ll_chat_operation_layout);
            opTime = itemView.findViewById(R.id.tv_chat_operation_time);
            opAddress = itemView.findViewById(R.id.tv_chat_operation_address);
            opRoom = itemView.findViewById(R.id.tv_chat_operation_room);
            opTable = itemView.findViewById(R.id.tv_chat_operation_table);
            opType = itemView.findViewById(R.id.tv_chat_operation_type);
            patientBed = itemView.findViewById(R.id.tv_chat_operation_patient_bed);
            patientName = itemView.findViewById(R.id.tv_chat_operation_patient_name);
            patientSex = itemView.findViewById(R.id.tv_chat_operation_patient_sex);
            patientAge = itemView.findViewById(R.id.tv_chat_operation_patient_age);
            opName = itemView.findViewById(R.id.tv_chat_operation_name);
            opeartor = itemView.findViewById(R.id.tv_chat_operation_operator);
            analgesist = itemView.findViewById(R.id.tv_chat_operation_analgesist);
            opNurse = itemView.findViewById(R.id.tv_chat_operation_nurse);
            opRequire = itemView.findViewById(R.id.tv_chat_operation_require);
            line = itemView.findViewById(R.id.view_chat_operation_line);

        }
    }

    /**
     * Holder for the greeting row, which has one text view.
     */
    class myHeadViewHolder extends RecyclerView.ViewHolder {
        /*头布局*/
        TextView headContent;

        public myHeadViewHolder(View itemView) {
            super(itemView);
            /*头布局*/
            headContent = itemView.findViewById(R.id.tv_chat_head_content);
        }
    }


    /**
     * Holder for the medicine reply text and its detail button.
     */
    class MedicineViewHolder extends RecyclerView.ViewHolder {

        TextView medicineContent, medicineDetailBtn;

        public MedicineViewHolder(View itemView) {
            super(itemView);
            medicineContent = itemView.findViewById(R.id.tv_chat_medicines_content);
            medicineDetailBtn = itemView.findViewById(R.id.tv_chat_medicines_detail);
        }
    }


    /**
     * Holder for check cards. The findViewById results are assigned to typed fields, so
     * ll_date_type must be a RelativeLayout and ll_chat_patient_layout a LinearLayout, or a
     * ClassCastException follows.
     */
    class CheckViewHolder extends RecyclerView.ViewHolder {
        TextView tv_check_list_check_year, tv_check_list_check_item,
                tv_check_list_check_type;
        RelativeLayout dateTypeLayout;
        LinearLayout patientLayout;
        View line;

        public CheckViewHolder(View itemView) {
            super(itemView);
            tv_check_list_check_year = itemView.findViewById(R.id.tv_check_list_check_year);
            tv_check_list_check_item = itemView.findViewById(R.id.tv_check_list_check_item);
            tv_check_list_check_type = itemView.findViewById(R.id.tv_check_list_check_type);
            // Both the check and test layouts reuse the patient card's layout and line ids, so
            // those ids must exist in both.
            dateTypeLayout = itemView.findViewById(R.id.ll_date_type);
            patientLayout = itemView.findViewById(R.id.ll_chat_patient_layout);
            line = itemView.findViewById(R.id.view_chat_patient_line);

        }
    }


    /**
     * Holder for test cards, with the same view ids and type needs as CheckViewHolder.
     */
    class TestViewHolder extends RecyclerView.ViewHolder {
        TextView tv_test_name, tv_test_date,
                tv_test_status;
        RelativeLayout dateTypeLayout;
        LinearLayout patientLayout;
        View line;

        public TestViewHolder(View itemView) {
            super(itemView);
            tv_test_name = itemView.findViewById(R.id.tv_test_name);
            tv_test_date = itemView.findViewById(R.id.tv_test_date);
            tv_test_status = itemView.findViewById(R.id.tv_test_status);
            dateTypeLayout = itemView.findViewById(R.id.ll_date_type);
            patientLayout = itemView.findViewById(R.id.ll_chat_patient_layout);
            line = itemView.findViewById(R.id.view_chat_patient_line);

        }
    }


    /**
     * The footer holder has no views to look up, and onBindViewHolder never touches it.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Click callbacks from the rows. Positions are the adapter positions at the time each row was
     * bound.
     */
    public interface ChatItemClickListener {
        void onPatientClick(View view, int position);

        void onConsultationClick(View view, int position);

        void onOperationClick(View view, int position);

        void onErrorMessageClick(View view, int position);

        /**
         * Receives the entry's question text, with the bound position passed as the third
         * argument.
         */
        void onMedicalClick(View view, String content, int type);

        /**
         * The check and test callbacks also receive the item serialized as a JSON string.
         */
        void onCheckClick(View view, int position, String content);

        void onTestClick(View view, int position, String content);
    }


    /**
     * Can be called before or after rows are bound, because the handlers read the field when a
     * click happens.
     */
    public void setOnChatItemOnClickListtener(ChatItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Returns one of four words by hour of day: 7 to 10, 11 to 13, 14 to 18, and every other hour,
     * including 19 to 6. Hour 13 falls in the second range and hour 14 in the third.
     */
    public static String getDuringDay(int h) {
        if (h >= 7 && h < 11) {
            return "上午";
        } else if (h >= 11 && h <= 13) {
            return "中午";
        } else if (h >= 14 && h <= 18) {
            return "下午";
        } else {
            return "晚上";
        }
    }


}
