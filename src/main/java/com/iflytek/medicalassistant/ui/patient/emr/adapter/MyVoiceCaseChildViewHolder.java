/*
 * Holds the views of one child row in an expandable voice-case list. The constructor looks each
 * view up by id once, so an adapter's bind code can write straight to these package-private
 * fields. Extending the expandable-item holder base class lets an expandable adapter use it as a
 * child item.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyVoiceCaseChildViewHolder extends AbstractExpandableItemViewHolder {

    TextView tv_content;
    LinearLayout rl_voice;
    ImageView iv_voice;
    TextView tv_voice_time;
    TextView tv_time;
    TextView tv_type;
    TextView tv_case_state;//病历完成情况
    RelativeLayout ll_rootview;
    IItemFrameLayout ll_framelayout;


    public MyVoiceCaseChildViewHolder(View itemView) {
        super(itemView);
        rl_voice = (LinearLayout) itemView.findViewById(R.id.rl_voice);
        tv_voice_time = (TextView) itemView.findViewById(R.id.tv_voice_time);
        iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_case_state = (TextView) itemView.findViewById(R.id.tv_case_state);
        // The root is found under rl_voicecase_item and the frame layout under
        // voice_case_item_framelayout. A layout without an id leaves its field null, and a view of
        // another type makes its cast throw ClassCastException.
        ll_rootview = (RelativeLayout) itemView.findViewById(R.id.rl_voicecase_item);
        ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.voice_case_item_framelayout);
    }
}
