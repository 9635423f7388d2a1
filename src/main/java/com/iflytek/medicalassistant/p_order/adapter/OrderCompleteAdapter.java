/*
 * Binds completed medical orders into list rows. Content, start date, frequency, route, dose and
 * order type are copied as text, and the order state is shown as a short tag. The tag's colour and
 * background depend on where the state sits in a state dictionary parsed from JSON held by
 * CacheUtil, and that dictionary is read again on every bind. Because a row's views may be reused,
 * the state view's layout defaults are saved once in a view tag and restored before each styling.
 * update swaps in a new order list and redraws.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 完成医嘱适配器.
 */

public class OrderCompleteAdapter extends AdapterUtil<OrderInfo> {
    /**
     * Holds only the dictionary parsed during the latest convert call; it is overwritten on each
     * bind, and its entry order decides each state's tag style.
     */
    private List<CaseNewType> orderStateList;

    /**
     * No dictionary is loaded here; it is read from the cache lazily inside convert.
     */
    public OrderCompleteAdapter(Context context, List<OrderInfo> list, int ResourceId) {
        super(context, list, ResourceId);
    }

    /**
     * Binding also reads and parses the cached state JSON, so a change to the cache shows on the
     * next bind without rebuilding the adapter.
     */
    @Override
    public void convert(OrderInfo item, ViewHoldUtil viewHold, int position) {
        // The row layout must provide all seven ids, as each view is cast to TextView unchecked.
        TextView tv_medicla_advice = (TextView) viewHold.getView(R.id.tv_medicla_advice);
        TextView tv_start_time = (TextView) viewHold.getView(R.id.tv_start_time);
        TextView tv_frequency = (TextView) viewHold.getView(R.id.tv_frequency);
        TextView tv_measure = (TextView) viewHold.getView(R.id.tv_measure);
        TextView tv_order_type = (TextView) viewHold.getView(R.id.tv_order_type);
        TextView tv_drugsupway = (TextView) viewHold.getView(R.id.tv_drugsupway);
        TextView tv_order_state = (TextView) viewHold.getView(R.id.tv_order_state);
        /*医嘱内容*/
        tv_medicla_advice.setText(item.getOrderContent());
        /*开始时间*/
        tv_start_time.setText(item.getEffDate());
        /*频率*/
        tv_frequency.setText(item.getFregTimes());
        /*给药途径*/
        tv_drugsupway.setText(item.getDrugSupWay());
        /*剂量*/
        tv_measure.setText(item.getDrugDose() + item.getDoseUnit());
        /*医嘱类型*/
        tv_order_type.setText(item.getOrderType().trim());
        /*医嘱状态*/
        String orderState = item.getOrderState();
        // By Java string concatenation the dose and unit are joined with no space, so 0.5 and g
        // show as 0.5g; a null part shows as the word null.
        String saveState = CacheUtil.getInstance().getOrderState();
        Gson gson = new Gson();
        // When the cached string is null, Gson returns null, which leaves orderStateList null and
        // skips the styling loop below.
        orderStateList = gson.fromJson(saveState, new TypeToken<List<CaseNewType>>() {
        }.getType());
        // The defaults are stored under the view's own id key, so they stay with that view object
        // across rebinds.
        Object[] stateDefaults = (Object[]) tv_order_state.getTag(R.id.tv_order_state);
        // Only the first bind of a view captures its text, colours and background. Later binds
        // would otherwise capture a previous row's styling.
        if (stateDefaults == null) {
            stateDefaults = new Object[]{tv_order_state.getText(), tv_order_state.getTextColors(), tv_order_state.getBackground()};
            tv_order_state.setTag(R.id.tv_order_state, stateDefaults);
        }
        // Restoring first means a row whose state matches no entry does not keep a tag style left
        // over from an earlier row.
        tv_order_state.setText((CharSequence) stateDefaults[0]);
        tv_order_state.setTextColor((ColorStateList) stateDefaults[1]);
        tv_order_state.setBackgroundDrawable((Drawable) stateDefaults[2]);
        // With no cached states, the state view keeps the layout's text and style.
        if (orderStateList != null && orderStateList.size() > 0) {
            // The loop has no break, so if several entries share a dictName, the last one sets the
            // text and style.
            for (int i = 0; i < orderStateList.size(); i++) {
                CaseNewType caseNewType = orderStateList.get(i);
                String dictName = caseNewType.getDictName();
                // The order's state is matched against each entry's dictName. On a match the tag
                // shows that entry's shortName.
                if (StringUtils.isEquals(orderState, dictName)) {
                    tv_order_state.setText(caseNewType.getShortName());
                    // The list index picks the style, not the state text. A match at index 2 gets
                    // order_tag_three and bg_order_tag_three_rect.
                    switch (i) {
                        case 0:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_one));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                            break;
                        case 1:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_two));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                            break;
                        case 2:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_three));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_three_rect);
                            break;
                        case 3:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_four));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_four_rect);
                            break;
                        case 4:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_five));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_five_rect);
                            break;
                        case 5:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_six));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_six_rect);
                            break;
                        case 6:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_seven));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_seven_rect);
                            break;
                        case 7:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_eight));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_eight_rect);
                            break;
                        case 8:
                            tv_order_state.setTextColor(mContext.getResources().getColor(R.color.order_tag_nine));
                            tv_order_state.setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                            break;
                        // A match at index 9 or later sets the short name but keeps the restored
                        // default colour and background.
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Replaces the data and redraws all rows. Each visible row is bound again through convert.
     */
    public void update(List<OrderInfo> list) {
        // The caller's list object itself is kept, so later changes to it appear on the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }
}
