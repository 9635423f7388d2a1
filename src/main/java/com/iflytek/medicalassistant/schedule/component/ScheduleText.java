/*
 * Compound view that inflates a layout into itself and shows one or two class labels, each
 * coloured by a code. setTextAndColor splits comma-separated names, colours and ids. With a comma
 * it fills the top and under labels and shows the under row; otherwise it fills only the top
 * label. The stored names and ids are read back through getters, and isTwoClass reports the mode
 * from the under row's visibility. Every constructor runs initView, so the child views exist
 * before setTextAndColor is called.
 */
package com.iflytek.medicalassistant.schedule.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.ILinearLayout;

public class ScheduleText extends ILinearLayout {
    private View mMyLayout;
    private LinearLayout mAllLayout;
    private LinearLayout mUnderLayout;
    private TextView mTopText;
    private TextView mUnderText;
   private String top,under,topId,underId;

    public ScheduleText(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScheduleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        //获取布局填充器
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then given explicit MATCH_PARENT params before being added,
        // so the inner layout fills this view.
        mMyLayout = inflater.inflate(R.layout.schedule_classes_text_layout, null);
        //创建LayoutParams对象
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mMyLayout.setLayoutParams(params);
        this.addView(mMyLayout);
        mAllLayout = (LinearLayout) mMyLayout.findViewById(R.id.item_week_layout);
        mTopText = (TextView) mMyLayout.findViewById(R.id.item_week_top);
        mUnderText = (TextView) mMyLayout.findViewById(R.id.item_week_under);
        mUnderLayout = (LinearLayout) mMyLayout.findViewById(R.id.item_week_classes_layout);
    }

    /**
     * 设置班次
     * @param topClasses  班次说明，多个班次以","分割
     * @param color       班次颜色值，多个班次以","分割
     * @param id          班次id  多个班次以","分割
     */
    public void setTextAndColor(String topClasses, String color,String id){
        // For example, "A,B" with colours "01,03" and ids "7,9" gives top "A" in colour 01 with id
        // "7" and under "B" in colour 03 with id "9". Parts after the second are ignored, and the
        // colour and id strings must also have at least two parts.
        if(topClasses.contains(",")){
            String [] classes = topClasses.split(",");
            String [] colors = color.split(",");
            String [] ids = id.split(",");
            mUnderLayout.setVisibility(VISIBLE);
            mTopText.setText(classes[0]);
            top = classes[0];
            topId = ids[0];
            setTextColor(mTopText,colors[0]);
            under = classes[1];
            underId = ids[1];
            mUnderText.setText(classes[1]);
            setTextColor(mUnderText,colors[1]);
        }else{
            mUnderLayout.setVisibility(GONE);
            mTopText.setText(topClasses);
            setTextColor(mTopText,color);
            top = topClasses;
            topId = id;
        }
    }
    /**
     * The codes "01" to "05" each map to their own colour resource; any other code falls back to
     * the colour for "01".
     */
    private void setTextColor(TextView textView, String colors){
        if(StringUtils.isEquals(colors,"01")){
            textView.setTextColor(getResources().getColor(R.color.scheduling_button_01));
        }else if(StringUtils.isEquals(colors,"02")){
            textView.setTextColor(getResources().getColor(R.color.scheduling_button_02));
        }else if(StringUtils.isEquals(colors,"03")){
            textView.setTextColor(getResources().getColor(R.color.scheduling_button_03));
        }else if(StringUtils.isEquals(colors,"04")){
            textView.setTextColor(getResources().getColor(R.color.scheduling_button_04));
        }else if(StringUtils.isEquals(colors,"05")){
            textView.setTextColor(getResources().getColor(R.color.scheduling_button_05));
        }else{
            textView.setTextColor(getResources().getColor(R.color.scheduling_button_01));
        }
    }

    /**
     * Returns true whenever the under row is not GONE, which after setTextAndColor means the input
     * contained a comma.
     */
    public boolean isTwoClass(){
       return  mUnderLayout.getVisibility() == GONE ? false : true;
    }

    /**
     * Returns the value recorded by the last setTextAndColor call, or null if it has not been
     * called yet.
     */
    public String getTopText(){
        return top;
    }
    public String getUnderText(){
        return under;
    }
    public String getTopClassId(){ return  topId;}
    public String getUnderClassId(){return underId;}
}
