/*
 * Binds each quote-check item to a list row: a reformatted report date with the parameter name, a
 * collapsible detail area showing the assay result and clinical diagnosis, and two checkboxes for
 * picking those texts. The expand flag and the choose value live on the items rather than the
 * views, so a recycled row is rebuilt from its item each time convert runs. Checkbox changes write
 * choose into items, and user clicks also fire UPDATE_QUOTE_NUM on the EventBus. Long-pressing a
 * non-blank text starts BigBangProActivity or ScyllaBigBangProActivity with that text, and
 * getCheckedItems hands the updated list back to the caller.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.report.BigBangProActivity;
import com.iflytek.medicalassistant.activity.report.QuoteCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaBigBangProActivity;
import com.iflytek.medicalassistant.p_emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuoteCheckAdapter extends AdapterUtil<QuoteCheckItem> {

    private List<QuoteCheckItem> items;

    public QuoteCheckAdapter(Context mContext, List<QuoteCheckItem> list, int layoutId) {
        super(mContext, list, layoutId);

        // Every row starts collapsed. This changes the expand flag on the caller's own item
        // objects, not on copies.
        for (QuoteCheckItem item : list) {
            item.setExpand(false);
        }
        // Keeps the displayed list, which the checkbox listeners write choose values into and
        // getCheckedItems returns.
        items = list;
    }


    @Override
    public void convert(final QuoteCheckItem data, ViewHoldUtil viewHold, final int position) {


        TextView dateTv = (TextView) viewHold.getView(R.id.check_tv);
        final LinearLayout hiddenLayout = (LinearLayout) viewHold.getView(R.id.check_hidden_layout);
        LinearLayout showLayout = (LinearLayout) viewHold.getView(R.id.show_detail_layout);
        final ImageView showIv = (ImageView) viewHold.getView(R.id.show_detail_iv);
        final CheckBox watchCb = (CheckBox) viewHold.getView(R.id.cb_quote_watch);
        final TextView watchTv = (TextView) viewHold.getView(R.id.quote_watch);
        final CheckBox resultCb = (CheckBox) viewHold.getView(R.id.cb_quote_content);
        final TextView resultTv = (TextView) viewHold.getView(R.id.quote_content);

        // A parsable value in yyyy-MM-dd HH:mm:ss form is shown as MM-dd HH:mm, dropping the year
        // and seconds. On a ParseException, date keeps its new Date() value, so the row shows the
        // current time instead.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date();
        try {
            date = formatter.parse(data.getReportDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateStr = format.format(date);


        dateTv.setText(dateStr + "  " + data.getChkParamName());


        // Views are reused across positions, so visibility, icon and detail text are reset here
        // from the item's own flag. The detail texts are filled only when the row is expanded.
        if (data.isExpand()) {
            hiddenLayout.setVisibility(View.VISIBLE);
            showIv.setBackgroundResource(R.mipmap.voice_case_up);
            watchTv.setText(data.getAssayResult());
            resultTv.setText(data.getClinicDiag());
        } else {
            hiddenLayout.setVisibility(View.GONE);
            showIv.setBackgroundResource(R.mipmap.voice_case_down);
        }


        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the item's flag, not the view's visibility, and stores the new
                // state through the base class list so the next convert for this position restores
                // it.
                if (!data.isExpand()) {
                    hiddenLayout.setVisibility(View.VISIBLE);
                    watchTv.setText(data.getAssayResult());
                    resultTv.setText(data.getClinicDiag());
                    showIv.setBackgroundResource(R.mipmap.voice_case_up);
                    list.get(position).setExpand(true);
                } else {
                    hiddenLayout.setVisibility(View.GONE);
                    showIv.setBackgroundResource(R.mipmap.voice_case_down);
                    list.get(position).setExpand(false);
                }
            }
        });


        // choose: 0 = none, 1 = watch only, 2 = result only, 3 = both
        watchCb.setOnCheckedChangeListener(null);
        resultCb.setOnCheckedChangeListener(null);
        // The listeners were detached just above. Without that, these setChecked calls on a
        // recycled row would fire listeners bound to the row's previous position and overwrite
        // that item's choose value.
        watchCb.setChecked(data.getChoose() == 1 || data.getChoose() == 3);
        resultCb.setChecked(data.getChoose() == 2 || data.getChoose() == 3);
        // Recomputes choose from both boxes, since each listener sees only its own change. For
        // example, checking watch while result is already checked gives 3, and unchecking watch
        // then gives 2.
        watchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (resultCb.isChecked()) {
                        items.get(position).setChoose(3);


                    } else {
                        items.get(position).setChoose(1);
                    }

                } else {
                    if (resultCb.isChecked()) {
                        items.get(position).setChoose(2);
                    } else {

                        items.get(position).setChoose(0);
                    }

                }
            }
        });
        // onClick runs only for user taps, not for the setChecked calls above, and it runs after
        // the box has toggled. So isChecked here is the new state, sent as the event's boolean
        // argument.
        watchCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (watchCb.isChecked()) {
                    EventBus.getInstance()
                            .fireEvent("UPDATE_QUOTE_NUM",
                                    true, 3);
                } else {
                    EventBus.getInstance()
                            .fireEvent("UPDATE_QUOTE_NUM",
                                    false, 3);
                }


            }
        });


        // Mirrors the watch listener with the bit roles swapped. Checking result alone gives 2,
        // and unchecking it while watch stays checked gives 1.
        resultCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (watchCb.isChecked()) {
                        items.get(position).setChoose(3);

                    } else {
                        items.get(position).setChoose(2);

                    }
                } else {
                    if (watchCb.isChecked()) {
                        items.get(position).setChoose(1);

                    } else {
                        items.get(position).setChoose(0);

                    }
                }
            }
        });
        // Fires the same UPDATE_QUOTE_NUM event as the watch box, so a listener cannot tell from
        // the event which box changed.
        resultCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultCb.isChecked()) {

                    EventBus.getInstance()
                            .fireEvent("UPDATE_QUOTE_NUM",
                                    true, 3);
                } else {
                    EventBus.getInstance()
                            .fireEvent("UPDATE_QUOTE_NUM",
                                    false, 3);
                }
            }
        });


        // Acts only on non-blank text. Boolean.parseBoolean gives true only for "true", ignoring
        // case, so any other IS_PRIVATECLUDE_TAG value, including null, picks BigBangProActivity.
        // The cast means the adapter must be created with a QuoteCaseActivity as its context, or
        // the long-press throws a ClassCastException.
        watchTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String watchStr = watchTv.getText().toString();
                if (StringUtils.isNotBlank(watchStr)) {
                    Intent bigBangIntent = new Intent();
                    if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                        bigBangIntent.setClass(mContext, ScyllaBigBangProActivity.class);
                    } else {
                        bigBangIntent.setClass(mContext, BigBangProActivity.class);
                    }
                    bigBangIntent.putExtra("editContent", watchStr);
                    ((QuoteCaseActivity) mContext).startActivityForResult(bigBangIntent, 8198);

                }
                // Returning true consumes the long press even when the text is blank and nothing
                // starts.
                return true;
            }
        });

        // Same flow as the watch text, but it sends the diagnosis text under the same editContent
        // key and request code 8198. The result handler therefore cannot tell the two sources
        // apart by request code.
        resultTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String resultStr = resultTv.getText().toString();
                if (StringUtils.isNotBlank(resultStr)) {
                    Intent bigBangIntent = new Intent();
                    if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                        bigBangIntent.setClass(mContext, ScyllaBigBangProActivity.class);
                    } else {
                        bigBangIntent.setClass(mContext, BigBangProActivity.class);
                    }
                    bigBangIntent.putExtra("editContent", resultStr);
                    ((QuoteCaseActivity) mContext).startActivityForResult(bigBangIntent, 8198);
                }
                return true;
            }
        });



    }


    /**
     * Returns the displayed list, with each item's choose value as last set by the
     * checkboxes.
     */
    public List<QuoteCheckItem> getCheckedItems(List<QuoteCheckItem> lists) {
        // The lists argument is not read. The returned list is the one the checkbox listeners have
        // been writing choose values into.
        return items;
    }


    /**
     * Replaces the list the base adapter displays; items, and so getCheckedItems, refer to the
     * same new list.
     */
    public void update(List<QuoteCheckItem> list) {
        // Both references are replaced together because the expand toggle writes through list and
        // the checkbox listeners write through items. Unlike the constructor, this does not reset
        // the new items' expand flags.
        this.list = list;
        items = list;
        notifyDataSetChanged();
    }
}
