/*
 * Lists single orders with their content, start time, frequency, route, dose, type and a state
 * label. Each bind reparses the cached order-state dictionary and resets the state view to the
 * text, colors and background it had when first bound. It then looks up the order's state by dict
 * name and, on a match, shows the entry's short name in a style chosen by the entry's position in
 * the dictionary. Orders whose state has no entry keep the reset layout look.
 */
package com.iflytek.medicalassistant.ui.patient.order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.CaseNewType;
import com.iflytek.medicalassistant.ui.patient.order.bean.OrderInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class OrderCompleteAdapter extends AdapterUtil<OrderInfo> {

    /**
     * Holds the dictionary parsed by the latest bind. Only convert reads it.
     */
    private List<CaseNewType> orderStateList;

    public OrderCompleteAdapter(Context mContext, List<OrderInfo> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(OrderInfo data, ViewHoldUtil viewHold, int position) {
        TextView medicalAdviceName = (TextView) viewHold.getView(R.id.tv_medicla_advice);
        TextView startTime = (TextView) viewHold.getView(R.id.tv_start_time);
        TextView frequency = (TextView) viewHold.getView(R.id.tv_frequency);
        TextView measure = (TextView) viewHold.getView(R.id.tv_measure);
        TextView orderType = (TextView) viewHold.getView(R.id.tv_order_type);
        TextView drugSupWay = (TextView) viewHold.getView(R.id.tv_drugsupway);
        TextView state = (TextView) viewHold.getView(R.id.tv_order_state);
        medicalAdviceName.setText(data.getOrderContent());
        startTime.setText(data.getEffDate());
        frequency.setText(data.getFregTimes());
        drugSupWay.setText(data.getDrugSupWay());
        // Dose and unit are joined untrimmed and without a separator. The order type is trimmed,
        // so it must be non-null.
        measure.setText(data.getDrugDose() + data.getDoseUnit());
        orderType.setText(data.getOrderType().trim());
        String orderState = data.getOrderState();
        // The dictionary is parsed on each bind, so a change to the cached value shows up on the
        // next row drawn.
        String orderStateListStr = CacheUtil.getInstance().getOrderState();
        orderStateList = new Gson().fromJson(orderStateListStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
        // The view's first-bind text, colors and background are stored as a tag on the view
        // itself, captured once from the inflated layout before any state style changes them. The
        // key is a resource id, as setTag(int, Object) requires.
        Object[] stateDefaults = (Object[]) state.getTag(R.id.tv_order_state);
        if (stateDefaults == null) {
            stateDefaults = new Object[]{state.getText(), state.getTextColors(), state.getBackground()};
            state.setTag(R.id.tv_order_state, stateDefaults);
        }
        // Restoring these defaults before the lookup keeps a recycled view from showing the
        // previous row's label or style when this row's state has no match.
        state.setText((CharSequence) stateDefaults[0]);
        state.setTextColor((ColorStateList) stateDefaults[1]);
        state.setBackgroundDrawable((Drawable) stateDefaults[2]);
        // A null or empty dictionary leaves the layout's state text and style for this row.
        if (orderStateList != null && orderStateList.size() > 0) {
            for (int i = 0; i < orderStateList.size(); i++) {
                CaseNewType caseNewType = orderStateList.get(i);
                // The loop does not stop at a match, so if two entries share a dict name, the
                // later one sets the final text and style.
                if (StringUtils.isEquals(orderState, caseNewType
                        .getDictName())) {
                    state.setText(caseNewType.getShortName());
                    // The style is chosen by the position of the state in the cached list
                    switch (i) {
                        // Entry index i gets tag style i+1, so a match at index 4 uses
                        // order_tag_five. A match at index 9 or later changes only the text and
                        // keeps the restored default style.
                        case 4: {
                            state.setTextColor(mContext.getResources().getColor(
                                    R.color.order_tag_five));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_five_rect);
                        }
                        break;
                        case 2: {
                            state.setTextColor(mContext.getResources().getColor(
                                    R.color.order_tag_three));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_three_rect);
                        }
                        break;
                        case 7: {
                            state.setTextColor(mContext.getResources()
                                    .getColor(R.color.order_tag_eight));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_eight_rect);
                        }
                        break;
                        case 3: {
                            state.setTextColor(mContext.getResources()
                                    .getColor(R.color.order_tag_four));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_four_rect);
                        }
                        break;
                        case 0: {
                            state.setTextColor(mContext.getResources()
                                    .getColor(R.color.order_tag_one));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                        }
                        break;
                        case 6: {
                            state
                                    .setTextColor(mContext.getResources()
                                            .getColor(R.color.order_tag_seven));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_seven_rect);
                        }
                        break;
                        case 5: {
                            state.setTextColor(mContext.getResources()
                                    .getColor(R.color.order_tag_six));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_six_rect);
                        }
                        break;
                        case 8: {
                            state.setTextColor(mContext.getResources()
                                    .getColor(R.color.order_tag_nine));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                        }
                        break;
                        case 1: {
                            state.setTextColor(mContext.getResources().getColor(
                                    R.color.order_tag_two));
                            state
                                    .setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                        }
                        break;
                    }
                }
            }
        }
    }

    public void update(List<OrderInfo> list) {
        // Replaces the adapter's list with the caller's list as given, not a copy, and redraws
        // every row.
        this.list = list;
        notifyDataSetChanged();
    }
}
