/*
 * Lists reminder records as rows grouped by day, with time and content, and deletes a record
 * through a web request. Tapping the content opens the edit screen with the record as JSON. A long
 * press shows a delete popup whose choice calls deleteRemind, which stores the record, rebuilds
 * the request tool so its success handler holds that record, and sends the request. On success the
 * record is removed, the list redrawn and the alarm service called with the record's time, content
 * and id. Taps and long presses are ignored while speech listening is set.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.matter.AlarmEditActivity;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
import com.iflytek.medicalassistant.widget.SwipeLinearLayout;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class RemindAdapter extends BaseAdapter implements SwipeLinearLayout.OnSwipeListener{

    private List<RemindInfo> list;
    private Context mContext;
    private AlarmManagerService managerService;

    /**
     * Parses stored remind times in the pattern year-month-day hour:minute:second. The delete
     * success handler uses it to get the alarm time in milliseconds.
     */
    private SimpleDateFormat simpleDateFormat;

    private MedicalApplication application;
    private DeletePopupWindow mDeletePopupWindow;
    /**
     * Rows handed over for collapsing in onDirectionJudged; null entries are skipped there.
     */
    private List<SwipeLinearLayout> swipeLinearLayouts;
    private boolean isSpeechListening = false;
    private VolleyTool volleyTool;

    /**
     * Record being deleted. It is copied into a final local when the request tool is built, so it
     * must be set before initVolley runs.
     */
    private RemindInfo deleteRemindInfo;
    private int pt;

    public RemindAdapter(Context context, List<RemindInfo> list, AlarmManagerService managerService) {
        this.mContext = context;
        this.list = list;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        application = (MedicalApplication) context.getApplicationContext();

        this.managerService = managerService;
        swipeLinearLayouts = new ArrayList<>();
        initVolley();
        initLongClickDelWindow();
    }

    private void initLongClickDelWindow() {
        // The listener maps the popup's position back to a record id at the moment the delete is
        // chosen.
        mDeletePopupWindow = new DeletePopupWindow(mContext.getApplicationContext());
        mDeletePopupWindow.setDeleteListener(new DeletePopupWindow.OnDeleteClickListener() {
            @Override
            public void delete(int position) {
                String id = list.get(position).getId();
                deleteRemind(position, id);
            }
        });
    }

    private void initVolley() {
        // Captures the field's current value. The constructor's call captures null, and
        // deleteRemind calls again after setting the field.
        final RemindInfo removeRemindInfo = deleteRemindInfo;
        volleyTool = new VolleyTool(mContext) {
            @Override
            public void getRequest(int what, SoapResult soapResult) throws JSONException, Exception {
                BaseToast.showToastNotRepeat(mContext, "语音备忘删除成功", 2000);
                // Removal matches by equals rather than by index, so it does not depend on the
                // record keeping its position while the request is pending.
                list.remove(removeRemindInfo);
                RemindAdapter.this.notifyDataSetChanged();
                // The remind time is parsed back into epoch milliseconds, and the id must parse as
                // an integer for this alarm service call.
                managerService.setAlarmOnStart(simpleDateFormat.parse(removeRemindInfo.getRemindTime()).getTime(), removeRemindInfo.getContent(), Integer.valueOf(removeRemindInfo.getId()), true);
            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                BaseToast.showToastNotRepeat(mContext, "待办事项删除失败", 2000);
            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    public void setManagerService(AlarmManagerService managerService) {
        this.managerService = managerService;
    }

    /**
     * Swaps the list reference. Positions already captured by row listeners are resolved against
     * the new list when clicked.
     */
    public void update(List<RemindInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private void deleteRemindFromWeb(String scheduleId) {
        String userId = application.getUserInfo().getUserId();
        // The path is userId/removeremind/scheduleId, sent with request code 1001; the success
        // handler does not look at the code.
        String url = userId + "/" + "removeremind" + "/" + scheduleId;
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0022", "")),
                1, url);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemindInfo data = list.get(position);
        // Inflates a fresh row on every call without reusing convertView, so each row gets its own
        // listeners.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_remind_todo, null);
        FrameLayout dateLayout = (FrameLayout) view.findViewById(R.id.fl_remind_date);
        TextView date = (TextView) view.findViewById(R.id.tv_remind_date);
        TextView time = (TextView) view.findViewById(R.id.tv_remind_time);
        final TextView content = (TextView) view.findViewById(R.id.tv_remind_content);
        ImageView image_alarm = (ImageView) view.findViewById(R.id.image_alarm);


        if (StringUtils.isEquals(data.getType(), "record")) {
            image_alarm.setBackgroundResource(R.mipmap.activity_alarm_text);
        } else {
            image_alarm.setBackgroundResource(R.mipmap.activity_alarm_remind);
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, the stack trace is printed and the calendar keeps the current
            // time, which the row then shows.
            calendar.setTime(formatter.parse(data.getRemindTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date header appears only on the first row of a run sharing the date part before the
        // space. Rows group by day only when they are adjacent in list order.
        if (position > 0 && StringUtils.isEquals(data.getRemindTime().split(" ")[0], list.get(position - 1).getRemindTime().split(" ")[0])) {
            dateLayout.setVisibility(View.GONE);
        } else {
            dateLayout.setVisibility(View.VISIBLE);
            try {
                calendar.setTime(formatter.parse(data.getRemindTime()));
                // Month and day are zero-padded by choosing the "-0" separator when they are below
                // 10. For example, month 3 and day 5 give year-03-05.
                date.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append(calendar.get(Calendar.MONTH) + 1 < 10 ? "-0" : "-").append(calendar.get(Calendar.MONTH) + 1).append(calendar.get(Calendar.DATE) < 10 ? "-0" : "-").append(calendar.get(Calendar.DATE)).toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (position < list.size() - 1 && StringUtils.isEquals(data.getRemindTime().split(" ")[0], list.get(position + 1).getRemindTime().split(" ")[0])) {

        }
        StringBuffer stringBuffer = new StringBuffer();
        // Minutes are zero-padded to two digits but hours are not. For example, 8 h 7 min shows
        // "8:07" and 14 h 30 min shows "14:30".
        if (calendar.get(Calendar.MINUTE) < 10) {
            stringBuffer.append("0");
            stringBuffer.append(calendar.get(Calendar.MINUTE));
        } else {
            stringBuffer.append(calendar.get(Calendar.MINUTE));
        }
        time.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + stringBuffer);
        content.setText(data.getContent());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSpeechListening) {
                    Intent intent = new Intent(mContext, AlarmEditActivity.class);
                    // The record is looked up by the captured position at click time and passed as
                    // JSON under SCHEDULE_INFO.
                    intent.putExtra("SCHEDULE_INFO", new Gson().toJson(list.get(position)));
                    mContext.startActivity(intent);
                }
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isSpeechListening) {
                    mDeletePopupWindow.showPopupWindow(content, position, 120);
                }

                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
        if (!isHorizontal) {
            //竖直滑动时收起所有条目，水平滑动时收起其他条目
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll != null)
                    sll.scrollAuto(1);
            }
        } else {
            for (SwipeLinearLayout sll : swipeLinearLayouts) {
                if (sll != null && !sll.equals(thisSll))
                    sll.scrollAuto(1);
            }
        }
    }

    public void setSpeechListening(boolean speechListening) {
        // While true, row taps and long presses do nothing.
        isSpeechListening = speechListening;
    }

    public void deleteRemind(int position, String id) {
        // pt and deleteRemindInfo are assigned before the request is sent; each request's success
        // handler removes the record it was sent for.
        pt = position;
        // The record is read here before the request is sent, so a later list update cannot change
        // which record the success handler removes.
        deleteRemindInfo = list.get(position);
        initVolley();
        deleteRemindFromWeb(id);
    }
}
