/*
 * Shows a full-screen popup that breaks a given text into tappable items inside a BigBangLayout,
 * one item per character, so the user can pick part of it. The constructor inflates the layout and
 * immediately calls initWidget, which wires the two buttons, copies any positive spacing and text
 * size from the BigBang settings, and fills the layout. Cancel first clears a selection and only
 * dismisses when nothing is selected; confirm hands both the highlighted full text and the
 * selected text to the PopupButtonClick set by the caller.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangLayout;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigBangSplitWordPopupWindow extends PopupWindow {

    private Context mContext;
    private View view;
    private String mText;
    private ImageView cancel;
    private ImageView sure;
    private BigBangLayout bigBangLayout;
    private StringRequest stringRequest;
    private PopupButtonClick mPopupButtonClick;

    public BigBangSplitWordPopupWindow(Context context, String text) {
        super(context);
        mContext = context;
        mText = text;
        LayoutInflater myInflater = LayoutInflater.from(mContext);
        view = myInflater.inflate(R.layout.popupwindow_bigbang_split_word, null);
        view.setFocusable(true);
        setContentView(view);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.PopupwindowAnimationStyle);

        // Runs the splitting right away, so text must be non-null when the window is built.
        initWidget(view);
    }

    public void setmPopupButtonClick(PopupButtonClick mPopupButtonClick) {
        this.mPopupButtonClick = mPopupButtonClick;
    }

    private void initWidget(View view) {
        bigBangLayout = (BigBangLayout) view.findViewById(R.id.split_bigbang_layout);
        cancel = (ImageView) view.findViewById(R.id.split_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with something selected only clears the selection; a tap with nothing
                // selected closes the popup.
                if (StringUtils.isNotBlank(bigBangLayout.getSelectedText())) {
                    bigBangLayout.resetItemStatus();
                } else {
                    dismiss();
                }
            }
        });
        sure = (ImageView) view.findViewById(R.id.split_button_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the selection is blank, and otherwise calls the listener
                // without a null check, so setmPopupButtonClick has to be called before the user
                // can confirm.
                if (StringUtils.isNotBlank(bigBangLayout.getSelectedText())) {
                    mPopupButtonClick.sureClick(bigBangLayout.makeColorTextBySelected(mText), bigBangLayout.getSelectedText());
                }
            }
        });
        // Zero or negative settings are skipped, leaving the layout's own values in place.
        if (BigBang.getItemSpace() > 0) {
            bigBangLayout.setItemSpace(BigBang.getItemSpace());
        }
        if (BigBang.getLineSpace() > 0) {
            bigBangLayout.setLineSpace(BigBang.getLineSpace());
        }
        if (BigBang.getItemTextSize() > 0) {
            bigBangLayout.setItemTextSize(BigBang.getItemTextSize());
        }
        getDataFromWeb(mText);
    }

    private void getDataFromWeb(String text) {
        traceResultWithoutService(text);
    }

    private void traceResultWithoutService(String text) {
        // Clearing first keeps a repeated call from appending to earlier items; for example "头痛"
        // yields two items, and an empty string leaves the layout empty.
        bigBangLayout.reset();
        for (char chr : text.toCharArray()) {
            bigBangLayout.addTextItem(String.valueOf(chr), false);
        }
    }

    /**
     * Expects three nested arrays whose innermost entries are objects, and collects each object's
     * cont value in order; for [[[{"cont":"a"},{"cont":"b"}]]] the items are a and b. optJSONArray
     * yields null for an entry that is not an array, so every level must be an array.
     */
    private void traceResult(String response) throws JSONException {
        List<String> groupList = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONArray groupObj = array.optJSONArray(i);
            for (int j = 0; j < groupObj.length(); j++) {
                JSONArray arrayObj = groupObj.optJSONArray(j);
                for (int k = 0; k < arrayObj.length(); k++) {
                    JSONObject obj = arrayObj.optJSONObject(k);
                    groupList.add(obj.optString("cont"));
                }
            }
        }
        bigBangLayout.reset();
        for (String item : groupList) {
            bigBangLayout.addTextItem(item, false);
        }
    }

    public interface PopupButtonClick {
        void sureClick(SpannableStringBuilder text, String splitText);
    }

}
