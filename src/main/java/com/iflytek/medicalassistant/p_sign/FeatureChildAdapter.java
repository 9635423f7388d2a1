/*
 * Binds one vital-sign record per list row: convert fills a time label, then shows either an event
 * row or three measurement cells for temperature, pulse and blood pressure. Each cell pairs a text
 * view with an image that is shown instead when the value is blank, so every branch sets both
 * visibilities. Event rows reuse the pulse text for the record's clock time plus the event, tinted
 * gray. The original colors are kept in a view tag so a later non-event bind of the same view can
 * restore them.
 */
package com.iflytek.medicalassistant.p_sign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeatureChildAdapter extends AdapterUtil<FeatureDataInfo> {

    private Context context;
    /**
     * Parses record times in full date-time form; dateFormat then renders the parsed Date as hours
     * and minutes only.
     */
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat dateFormat;

    public FeatureChildAdapter(Context context, List<FeatureDataInfo> datas, int resId) {
        super(context, datas, resId);
        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public void convert(FeatureDataInfo m, ViewHoldUtil vh, int position) {
        TextView item_time = (TextView) vh.getView(R.id.featrue_child_item_time);
        TextView item_tw_text = (TextView) vh.getView(R.id.featrue_child_item_tw_text);
        TextView item_mb_text = (TextView) vh.getView(R.id.featrue_child_item_mb_text);
        TextView item_xy_text = (TextView) vh.getView(R.id.featrue_child_item_xy_text);
        ImageView item_tw_img = (ImageView) vh.getView(R.id.featrue_child_item_tw_img);
        ImageView item_mb_img = (ImageView) vh.getView(R.id.featrue_child_item_mb_img);
        ImageView item_xy_img = (ImageView) vh.getView(R.id.featrue_child_item_xy_img);
        LinearLayout item_tw_layout = (LinearLayout) vh.getView(R.id.featrue_child_item_tw_layout);

        // Appends ":00" to the stored detection time, so a value of 14 is shown as 14:00. A blank
        // time clears the label so text from an earlier bind does not remain.
        if (StringUtils.isNotBlank(m.getDetectTime())) {
            item_time.setText(m.getDetectTime() + ":00");//检测时间
        } else {
            item_time.setText("");
        }

        if (StringUtils.isNotBlank(m.getEvent())) {
            item_tw_layout.setVisibility(View.GONE);
            item_tw_img.setVisibility(View.VISIBLE);
            item_mb_img.setVisibility(View.GONE);
            item_mb_text.setVisibility(View.VISIBLE);
            // If the record time fails to parse, the stack trace is printed and the pulse text
            // keeps what it held before. A record time of 08:30:00 on any day is shown as 08:30
            // followed by the event.
            try {
                Date date = simpleDateFormat.parse(m.getRecordTime());
                item_mb_text.setText(dateFormat.format(date) + m.getEvent());//事件
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Stores the text colors only once, before the first gray override, so the saved value
            // is the layout's own colors and not gray left from an earlier event row.
            if (item_mb_text.getTag(R.id.featrue_child_item_mb_text) == null) {
                item_mb_text.setTag(R.id.featrue_child_item_mb_text, item_mb_text.getTextColors());
            }
            item_mb_text.setTextColor(context.getResources().getColor(R.color.comm_sec_gray));
            item_xy_img.setVisibility(View.VISIBLE);
            item_xy_text.setVisibility(View.GONE);
        } else {
            // Restores the colors saved by an event bind; null means this view has never been
            // grayed, so its colors are left as they are.
            Object mbColors = item_mb_text.getTag(R.id.featrue_child_item_mb_text);
            if (mbColors != null) {
                item_mb_text.setTextColor((ColorStateList) mbColors);
            }
            if (StringUtils.isNotBlank(m.getTemperature())) {
                item_tw_layout.setVisibility(View.VISIBLE);
                item_tw_img.setVisibility(View.GONE);
                item_tw_text.setText(m.getTemperature());//体温
            } else {
                item_tw_layout.setVisibility(View.GONE);
                item_tw_img.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotBlank(m.getPulse())) {
                item_mb_text.setVisibility(View.VISIBLE);
                item_mb_img.setVisibility(View.GONE);
                item_mb_text.setText(m.getPulse());//脉搏
            } else {
                item_mb_img.setVisibility(View.VISIBLE);
                item_mb_text.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(m.getPressure1())) {
                item_xy_text.setVisibility(View.VISIBLE);
                item_xy_img.setVisibility(View.GONE);
                // Shows the two pressure parts joined by a slash, so 120 and 80 become 120/80;
                // only the first part decides whether the text or the image is shown.
                item_xy_text.setText(m.getPressure1() + "/" + m.getPressure2());//血压
            } else {
                item_xy_img.setVisibility(View.VISIBLE);
                item_xy_text.setVisibility(View.GONE);
            }
        }
    }
}
