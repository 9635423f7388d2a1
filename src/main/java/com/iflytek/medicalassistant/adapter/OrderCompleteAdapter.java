/*
 * Fills the rows of an order list through the AdapterUtil base class, which calls convert for each
 * OrderInfo with a ViewHoldUtil that looks up row views. Besides the plain text fields, convert
 * styles a state label. It reads a JSON list of state entries cached under the key ORDER_STATE.
 * When the order's state matches an entry's dict name, the label shows that entry's short name,
 * with a colour and background chosen by the entry's position in the list. Before any matching,
 * the label's original text, colours and background are saved on the view and restored on each
 * bind. This keeps a recycled row from carrying the style of an earlier order. update replaces the
 * list held by the base class.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.CaseNewType;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class OrderCompleteAdapter extends AdapterUtil<OrderInfo> {
    /**
     * Parsed again from the cache on every convert call, so its value only lasts through the
     * current bind.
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
        // String concatenation, so a dose of 5 with unit mg shows "5mg", and a null part is
        // printed as "null".
        measure.setText(data.getDrugDose() + data.getDoseUnit());
        // trim is called directly, so getOrderType must not return null.
        orderType.setText(data.getOrderType().trim());
        String orderState = data.getOrderState();
        // Reads the cache once per bound row. An absent entry leaves orderStateList null, and the
        // label then keeps its default look.
        String orderStateListStr = ACache.get(mContext).getAsString("ORDER_STATE");
        orderStateList = new Gson().fromJson(orderStateListStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
        // Uses a keyed tag on the state view, with the view's own id as the key. The tag holds the
        // text, text colours and background the view had before it was first styled.
        Object[] stateDefaults = (Object[]) state.getTag(R.id.tv_order_state);
        // Only a view bound for the first time has no saved defaults, so the captured values are
        // always the layout's own, never a previous order's style.
        if (stateDefaults == null) {
            stateDefaults = new Object[]{state.getText(), state.getTextColors(), state.getBackground()};
            state.setTag(R.id.tv_order_state, stateDefaults);
        }
        // Restoring before matching means an order whose state matches no cached entry shows the
        // layout's default text, colours and background.
        state.setText((CharSequence) stateDefaults[0]);
        state.setTextColor((ColorStateList) stateDefaults[1]);
        state.setBackgroundDrawable((Drawable) stateDefaults[2]);
        if (orderStateList != null && orderStateList.size() > 0) {
            // The loop does not stop at the first match, so if several entries share a dict name,
            // the last matching entry sets the text.
            for (int i = 0; i < orderStateList.size(); i++) {
                CaseNewType caseNewType = orderStateList.get(i);
                // The style depends on the matching entry's index in the cached list, not on the
                // entry's contents.
                if (StringUtils.isEquals(orderState, caseNewType.getDictName())) {
                    state.setText(caseNewType.getShortName());
                    // An index from 0 to 8 picks one of nine styles. For example, a state that
                    // matches the third cached entry (i = 2) gets order_tag_three and
                    // bg_order_tag_three_rect. Entries from the tenth on change only the text and
                    // keep the restored default colours and background.
                    switch (i) {
                        case 0:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_one));
                            state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                            break;
                        case 1:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_two));
                            state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                            break;
                        case 2:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_three));
                            state.setBackgroundResource(R.drawable.bg_order_tag_three_rect);
                            break;
                        case 3:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_four));
                            state.setBackgroundResource(R.drawable.bg_order_tag_four_rect);
                            break;
                        case 4:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_five));
                            state.setBackgroundResource(R.drawable.bg_order_tag_five_rect);
                            break;
                        case 5:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_six));
                            state.setBackgroundResource(R.drawable.bg_order_tag_six_rect);
                            break;
                        case 6:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_seven));
                            state.setBackgroundResource(R.drawable.bg_order_tag_seven_rect);
                            break;
                        case 7:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_eight));
                            state.setBackgroundResource(R.drawable.bg_order_tag_eight_rect);
                            break;
                        case 8:
                            state.setTextColor(mContext.getResources().getColor(R.color.order_tag_nine));
                            state.setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                            break;
                        default:
                            break;

                    }
                }
            }
        }

    }

    /**
     * Assigns the list field inherited from AdapterUtil, then redraws all rows.
     */
    public void update(List<OrderInfo> changedList) {
        list = changedList;
        notifyDataSetChanged();
    }
}
