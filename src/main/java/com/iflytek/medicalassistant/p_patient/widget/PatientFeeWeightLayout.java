/*
 * A horizontal bar that splits its width among six fixed child sections in proportion to six fee
 * amounts. initView inflates a layout holding the six sections and keeps a reference to each one.
 * setWeight then parses the fees and gives each section a layout weight equal to its share of the
 * total.
 */
package com.iflytek.medicalassistant.p_patient.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_patient.bean.FeeInfo;
import com.iflytek.medicalassistant.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者费用占比布局
 */
public class PatientFeeWeightLayout extends LinearLayout {

	private Context mContext;
    private LinearLayout mLayoutOne, mLayoutTwo, mLayoutThree, mLayoutFour,
            mLayoutFive, mLayoutSix;

    List<FeeInfo> patientFeeList = new ArrayList<>();
	public PatientFeeWeightLayout(Context context) {
		super(context);
		initView(context);
	}

	public PatientFeeWeightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PatientFeeWeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PatientFeeWeightLayout(Context context, AttributeSet attrs, int defStyleAttr,
								  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * Inflates without a parent and then adds the root view with explicit parameters: full width
	 * and a fixed height of 40 dp.
	 */
	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rootLayout = inflater.inflate(R.layout.layout_weight_fee_patient, null);
		LinearLayout.LayoutParams rootparmas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) ScreenUtils.dpToPx(context, 40.0F));

        // Each section is a LinearLayout from the inflated layout; setWeight later changes its
        // layout params.
        mLayoutOne = (LinearLayout) rootLayout.findViewById(R.id.ll_patient_fee_one);
        mLayoutTwo = (LinearLayout) rootLayout.findViewById(R.id.ll_patient_fee_two);
        mLayoutThree = (LinearLayout) rootLayout.findViewById(R.id.ll_patient_fee_three);
        mLayoutFour = (LinearLayout) rootLayout.findViewById(R.id.ll_patient_fee_four);
        mLayoutFive = (LinearLayout) rootLayout.findViewById(R.id.ll_patient_fee_five);
        mLayoutSix = (LinearLayout) rootLayout.findViewById(R.id.ll_patient_fee_six);
		addView(rootLayout, rootparmas);
	}

    /**
     * 按各项费用设置六块布局的权重
     *
     * @param weightList 数据
     */
	public void setWeight(List<FeeInfo> weightList) {
        // Precondition: weightList needs at least six entries, each with a fee string that
        // Double.parseDouble accepts, or get or parseDouble throws. Entries after the sixth are
        // ignored.
        double one = Double.parseDouble(weightList.get(0).getFee());
        double two = Double.parseDouble(weightList.get(1).getFee());
        double three = Double.parseDouble(weightList.get(2).getFee());
        double four = Double.parseDouble(weightList.get(3).getFee());
        double five = Double.parseDouble(weightList.get(4).getFee());
        double six = Double.parseDouble(weightList.get(5).getFee());

        // Dividing each fee by this total gives weights that add up to 1. For example, fees 10,
        // 20, 30, 40, 0 and 0 give a total of 100 and weights 0.1, 0.2, 0.3, 0.4, 0 and 0.
        double mTotal = one + two + three + four + five + six;

        // A width of 0 together with a weight makes LinearLayout split the bar's width by weight
        // alone, so each section's width follows its fee share.
        mLayoutOne.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (one / mTotal)));
        mLayoutTwo.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (two / mTotal)));
        mLayoutThree.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (three / mTotal)));
        mLayoutFour.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (four / mTotal)));
        mLayoutFive.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (five / mTotal)));
        mLayoutSix.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (six / mTotal)));

        invalidate();
    }
}
