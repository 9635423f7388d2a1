/*
 * Three-tab header built from an inflated layout 30 dp high. A tap clears every tab, reports the
 * tapped index 0, 1 or 2 to an optional OnTabSelectListener and marks that tab selected.
 * setSelectPos selects and bolds a tab from code without notifying the listener, and setTitleText
 * fills the three labels.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.util.ScreenUtils;

public class PatientTabLayout extends LinearLayout implements View.OnClickListener {

    private TextView mFirst;
    private TextView mSecond;
    private TextView mThird;
    private OnTabSelectListener mListener;

    public PatientTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public PatientTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PatientTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with a null parent and then added with explicit params, so the root fills the
        // width at a fixed 30 dp height converted to pixels.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_tab_patient, null);
        root.setBackgroundResource(R.drawable.bg_tab_home_patient);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(context, 30));
        mFirst = root.findViewById(R.id.tv_tab_patient_first);
        mSecond = root.findViewById(R.id.tv_tab_patient_second);
        mThird = root.findViewById(R.id.tv_tab_patient_third);

        mFirst.setOnClickListener(this);
        mSecond.setOnClickListener(this);
        mThird.setOnClickListener(this);

        addView(root, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_patient_first:
                setAllUnSelect();
                // The listener runs after all tabs are cleared but before the new tab is marked,
                // so during the callback no tab reports itself as selected.
                if (null != mListener)
                    mListener.onTabSelect(0);
                mFirst.setSelected(true);
                break;
            case R.id.tv_tab_patient_second:
                setAllUnSelect();
                if (null != mListener)
                    mListener.onTabSelect(1);
                mSecond.setSelected(true);
                break;
            case R.id.tv_tab_patient_third:
                setAllUnSelect();
                if (null != mListener)
                    mListener.onTabSelect(2);
                mThird.setSelected(true);
                break;
        }
    }

    /**
     * Clears both the selected state and the fake-bold paint flag on all three tabs, so any
     * previous choice is fully reset.
     */
    private void setAllUnSelect() {
        TextPaint firstPaint = mFirst.getPaint();
        TextPaint secondPaint = mSecond.getPaint();
        TextPaint thirdPaint = mThird.getPaint();
        firstPaint.setFakeBoldText(false);
        secondPaint.setFakeBoldText(false);
        thirdPaint.setFakeBoldText(false);
        mFirst.setSelected(false);
        mSecond.setSelected(false);
        mThird.setSelected(false);
    }

    public void setSelectPos(int pos) {
        setAllUnSelect();
        // Positions other than 0, 1 or 2 leave every tab unselected and unbolded.
        if (pos == 0) {
            mFirst.setSelected(true);
            mFirst.getPaint().setFakeBoldText(true);
        } else if (pos == 1) {
            mSecond.setSelected(true);
            mSecond.getPaint().setFakeBoldText(true);
        } else if (pos == 2) {
            mThird.setSelected(true);
            mThird.getPaint().setFakeBoldText(true);
        }
    }

    public void setTitleText(String[] titles) {
        // Arrays shorter than three are ignored entirely, and entries after the third are unused.
        if (titles.length < 3) return;
        mFirst.setText(titles[0]);
        mSecond.setText(titles[1]);
        mThird.setText(titles[2]);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnTabSelectListener {
        /**
         * position is 0, 1 or 2, in tab order from first to third.
         */
        void onTabSelect(int position);
    }

}
