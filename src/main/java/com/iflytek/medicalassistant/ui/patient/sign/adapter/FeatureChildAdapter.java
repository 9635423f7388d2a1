/*
 * Fills one row of a day's vital-sign list from a single record: the time, then temperature, pulse
 * and blood pressure. A record that carries an event becomes an event row: the event text,
 * prefixed with the record's hour and minute, goes into the pulse text slot in gray, and the
 * temperature and pressure slots show only their icons. Any other record becomes a measurement
 * row, where each reading shows its value if present and its icon if not. Rows are recycled, so
 * the pulse text's original colors are saved in a view tag and restored.
 */
package com.iflytek.medicalassistant.ui.patient.sign.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_sign.FeatureDataInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeatureChildAdapter extends AdapterUtil<FeatureDataInfo>{
    private Context context;
    /**
     * Parses the full record timestamp, which must look like "yyyy-MM-dd HH:mm:ss".
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Reformats a parsed record time to hour and minute only.
     */
    private SimpleDateFormat dateFormat;

    public FeatureChildAdapter(Context mContext, List<FeatureDataInfo> list, int layoutId) {
        super(mContext, list, layoutId);
        this.context = mContext;
        this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.dateFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public void convert(FeatureDataInfo data, ViewHoldUtil viewHold, int position) {
        TextView tv_time = (TextView) viewHold.getView(R.id.featrue_child_item_time);
        TextView tv_tw = (TextView) viewHold.getView(R.id.featrue_child_item_tw_text);
        TextView tv_mb = (TextView) viewHold.getView(R.id.featrue_child_item_mb_text);
        TextView tv_xy = (TextView) viewHold.getView(R.id.featrue_child_item_xy_text);
        ImageView iv_tw = (ImageView) viewHold.getView(R.id.featrue_child_item_tw_img);
        ImageView iv_mb = (ImageView) viewHold.getView(R.id.featrue_child_item_mb_img);
        ImageView iv_xy = (ImageView) viewHold.getView(R.id.featrue_child_item_xy_img);
        LinearLayout linearLayout = (LinearLayout) viewHold.getView(R.id.featrue_child_item_tw_layout);
        // Seconds are appended to the detect time, so "14:30" is shown as "14:30:00". A blank time
        // clears the text so a recycled row does not keep the old value.
        if (StringUtils.isNotBlank(data.getDetectTime())){
            tv_time.setText(data.getDetectTime()+":00");
        }else {
            tv_time.setText("");
        }
        // A non-blank event overrides the readings: none of the temperature, pulse or pressure
        // values are shown for this record.
        if (StringUtils.isNotBlank(data.getEvent())){
            linearLayout.setVisibility(View.GONE);
            iv_tw.setVisibility(View.VISIBLE);     //体温
            iv_mb.setVisibility(View.GONE);     //脉搏
            tv_mb.setVisibility(View.VISIBLE);
            try {
                // A time part of 09:05:00 yields "09:05" followed by the event text. If parsing
                // throws, the pulse text is not updated.
                Date date = simpleDateFormat.parse(data.getRecordTime());
                tv_mb.setText(dateFormat.format(date) + data.getEvent());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The colors are saved only when the tag is empty, so the tag keeps the view's first
            // colors and never the gray applied below.
            if (tv_mb.getTag(R.id.featrue_child_item_mb_text) == null) {
                tv_mb.setTag(R.id.featrue_child_item_mb_text, tv_mb.getTextColors());
            }
            tv_mb.setTextColor(context.getResources().getColor(R.color.comm_sec_gray));
            iv_xy.setVisibility(View.VISIBLE);      //血压
            tv_xy.setVisibility(View.GONE);
        }else {
            // A recycled view may have been grayed by an earlier event row, so its saved colors
            // are put back before it shows a pulse value.
            Object mbColors = tv_mb.getTag(R.id.featrue_child_item_mb_text);
            if (mbColors != null) {
                tv_mb.setTextColor((ColorStateList) mbColors);
            }
            if (StringUtils.isNotBlank(data.getTemperature())){
                linearLayout.setVisibility(View.VISIBLE);
                iv_tw.setVisibility(View.GONE);
                tv_tw.setText(data.getTemperature());
            }else{
                linearLayout.setVisibility(View.GONE);
                iv_tw.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotBlank(data.getPulse())){
                tv_mb.setVisibility(View.VISIBLE);
                iv_mb.setVisibility(View.GONE);
                tv_mb.setText(data.getPulse());
            }else {
                iv_mb.setVisibility(View.VISIBLE);
                tv_mb.setVisibility(View.GONE);
            }



            // Only the first pressure decides visibility; both values are joined with a slash, so
            // 120 and 80 show as "120/80".
            if (StringUtils.isNotBlank(data.getPressure1())){
                tv_xy.setVisibility(View.VISIBLE);
                iv_xy.setVisibility(View.GONE);
                tv_xy.setText(data.getPressure1()+"/"+data.getPressure2());
            }else {
                iv_xy.setVisibility(View.VISIBLE);
                tv_xy.setVisibility(View.GONE);
            }
        }

    }
}
