/*
 * Holds one child row of an expandable voice case list. The row has a voice area with its duration
 * text and icon, content, time, type and state texts, a root layout and an IItemFrameLayout
 * container.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyVoiceCaseChildViewHolder  extends AbstractExpandableItemViewHolder {

    /**
     * Despite the rl_ prefix this is a LinearLayout, bound to R.id.rl_voice.
     */
    LinearLayout rl_voice;
    TextView tv_voice_time;
    ImageView iv_voice;
    TextView tv_content,tv_time,tv_type,tv_case_state;
    /**
     * Despite the ll_ prefix this is a RelativeLayout, bound to R.id.rl_voicecase_item; each cast
     * fails if the layout's view type differs.
     */
    RelativeLayout ll_rootview;
    IItemFrameLayout ll_framelayout;

    public MyVoiceCaseChildViewHolder(View itemView){
        super(itemView);
        rl_voice=(LinearLayout)itemView.findViewById(R.id.rl_voice);
        tv_voice_time=(TextView)itemView.findViewById(R.id.tv_voice_time);
        iv_voice=(ImageView)itemView.findViewById(R.id.iv_voice);
        tv_content=(TextView)itemView.findViewById(R.id.tv_content);
        tv_time=(TextView)itemView.findViewById(R.id.tv_time);
        tv_type=(TextView)itemView.findViewById(R.id.tv_type);
        tv_case_state=(TextView)itemView.findViewById(R.id.tv_case_state);
        ll_rootview=(RelativeLayout)itemView.findViewById(R.id.rl_voicecase_item);
        ll_framelayout=(IItemFrameLayout)itemView.findViewById(R.id.voice_case_item_framelayout);
    }
}
