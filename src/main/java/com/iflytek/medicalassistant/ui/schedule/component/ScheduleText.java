/*
 * Renders one or two shift names in a single cell, each colored by a code, and keeps each shown
 * name and id for later reads. setTextAndColor splits comma-joined names, color codes and ids in
 * parallel. With a comma, the first value fills the top text and the second fills the lower text,
 * whose layout is made visible. Without one, only the top text is filled and the lower layout is
 * hidden. isTwoClass reads that visibility back, so it reflects the latest setTextAndColor call.
 */
package com.iflytek.medicalassistant.ui.schedule.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.ILinearLayout;

/** 显示一个或两个排班班次的view **/
public class ScheduleText extends ILinearLayout {

    private View mMyLayout;
    private LinearLayout mAllLayout;
    private TextView mTopText;
    private TextView mUnderText;
    private LinearLayout mUnderLayout;
    private String top;
    private String under;
    private String topId;
    private String underId;

    public ScheduleText(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScheduleText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors inflate the same layout as the only child filling this view, then
     * look up the text and layout views that setTextAndColor fills.
     */
    private void initView(Context context) {
        mMyLayout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.schedule_classes_text_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMyLayout.setLayoutParams(params);
        addView(mMyLayout);
        mAllLayout = (LinearLayout) mMyLayout.findViewById(R.id.item_week_layout);
        mTopText = (TextView) mMyLayout.findViewById(R.id.item_week_top);
        mUnderText = (TextView) mMyLayout.findViewById(R.id.item_week_under);
        mUnderLayout = (LinearLayout) mMyLayout.findViewById(R.id.item_week_classes_layout);
    }

    /**
     * The three arguments are parallel comma lists: "A,B", "01,03", "7,9" puts A with color 01 and
     * id 7 on top and B with 03 and 9 below. Parts after the second are ignored, and colors and
     * classInfoId must have at least as many parts as are read.
     */
    public void setTextAndColor(String classes, String colors, String classInfoId) {
        if (classes.contains(",")) {
            String[] strings = classes.split(",");
            String[] colorsString = colors.split(",");
            String[] classInfoIds = classInfoId.split(",");

            mUnderLayout.setVisibility(View.VISIBLE);
            mTopText.setText(strings[0]);
            top = strings[0];
            topId = classInfoIds[0];
            setTextColor(mTopText,colorsString[0]);

            under = strings[1];
            underId = classInfoIds[1];

            mUnderText.setText(strings[1]);
            setTextColor(mUnderText,colorsString[1]);
        } else {
            // In this case under and underId keep whatever an earlier two-shift call stored, so
            // read them only when isTwoClass is true.
            mUnderLayout.setVisibility(View.GONE);

            mTopText.setText(classes);
            setTextColor(mTopText,colors);
            top = classes;
            topId = classInfoId;
        }
    }

    /**
     * Maps codes "01" to "05" to their matching scheduling color resources; any other code falls
     * back to the "01" color.
     */
    private void setTextColor(TextView classesName, String color){
        if (StringUtils.isEquals(color, "01")) {
            classesName.setTextColor(getResources().getColor(R.color.scheduling_button_01));
        } else if (StringUtils.isEquals(color, "02")) {
            classesName.setTextColor(getResources().getColor(R.color.scheduling_button_02));
        } else if (StringUtils.isEquals(color, "03")) {
            classesName.setTextColor(getResources().getColor(R.color.scheduling_button_03));
        } else if (StringUtils.isEquals(color, "04")) {
            classesName.setTextColor(getResources().getColor(R.color.scheduling_button_04));
        } else if (StringUtils.isEquals(color, "05")) {
            classesName.setTextColor(getResources().getColor(R.color.scheduling_button_05));
        } else {
            classesName.setTextColor(getResources().getColor(R.color.scheduling_button_01));
        }
    }

    public boolean isTwoClass() {
        return mUnderLayout.getVisibility() != View.GONE;
    }

    public String getTopText() {
        return top;
    }

    public String getUnderText() {
        return under;
    }

    public String getTopClassId () {
        return topId;
    }

    public String getUnderClassId () {
        return underId;
    }
}
