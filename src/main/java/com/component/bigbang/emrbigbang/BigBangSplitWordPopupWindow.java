/*
 * Shows a full-screen popup that breaks a text into selectable word items and hands the chosen
 * words back through PopupButtonClick. The constructor inflates the layout and runs initWidget,
 * which wires the buttons, masks spaces and line breaks as ▲ and ▼, and starts the split at once.
 * splitTextByMarks cuts long text into chunks. getDataFromWeb then posts the chunks to the
 * split-word service one after another, and each success feeds doText, which appends items to
 * bigBangLayout before the next request. When the service reports failure for a chunk, that chunk
 * is shown one character per item instead.
 */
package com.component.bigbang.emrbigbang;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.component.bigbang.R;
import com.component.bigbang.bean.SplitWordInfo;
import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangLayout;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.splitwordserver.SplitWordRetrofitWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigBangSplitWordPopupWindow extends PopupWindow {

    private View view;
    private BigBangLayout bigBangLayout;
    private Context mContext;
    private Button btnSelsectAll, btnConfirm;
    private ImageView sure, cancel, back;
    /**
     * Holds the raw text until initWidget replaces it with the masked form from
     * doTextBeforeRequest.
     */
    private String mText;
    /**
     * Receives the confirmed selection; the confirm button calls it without a null check, so it
     * must be set before the user can confirm.
     */
    private PopupButtonClick mPopupButtonClick;
    private StringRequest stringRequest;
    /**
     * Chunk whose response is being handled; it is set in onSuccess just before doText, so the
     * character fallback shows that same chunk.
     */
    private String mChunkText;

    public BigBangSplitWordPopupWindow(Context mContext, String editText) {
        super(mContext);
        this.mContext = mContext;
        this.mText = editText;
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_bigbang_split_word, null);
        view.setFocusable(true);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // fully transparent white
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        setAnimationStyle(R.style.PopupwindowAnimationStyle);
        // Runs the whole setup, including the first network request, during construction.
        initWidget(view);
    }

    public void setmPopupButtonClick(PopupButtonClick mPopupButtonClick) {
        this.mPopupButtonClick = mPopupButtonClick;
    }

    private void initWidget(View view) {
        this.bigBangLayout = view.findViewById(R.id.split_bigbang_layout);
        this.btnSelsectAll = view.findViewById(R.id.split_button_select_all);
        this.btnConfirm = view.findViewById(R.id.split_button_confirm);
        this.back = view.findViewById(R.id.title_back);

        btnSelsectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label doubles as its state: one label clears every item, the
                // other selects all, and each click swaps the label.
                if (btnSelsectAll.getText().equals("取消全选")) {
                    btnSelsectAll.setText("全选");
                    bigBangLayout.resetItemStatus();
                } else if (btnSelsectAll.getText().equals("全选")) {
                    btnSelsectAll.setText("取消全选");
                    bigBangLayout.selectAll();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection is ignored, so the callback never receives an empty string.
                if (!StringUtils.isEmpty(bigBangLayout.getSelectedText())) {
                    // Line breaks in the selection travel as ↲ items, so doTextAfterConfirm turns
                    // them back into newlines before the text reaches the caller.
                    mPopupButtonClick.sureClick(doTextAfterConfirm(bigBangLayout.getSelectedText()));
                }

            }
        });
        // Keeps the button label in step when the layout reports that all items became selected or
        // unselected, for example after single taps.
        bigBangLayout.setSelectedStateListener(new BigBangLayout.SelectedStateListener() {
            @Override
            public void setSelectAll(boolean isSelected) {
                if (isSelected) {
                    btnSelsectAll.setText("取消全选");
                } else {
                    btnSelsectAll.setText("全选");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Each spacing or size from BigBang is applied only when positive, so zero keeps the
        // layout's own default.
        if (BigBang.getItemSpace() > 0) {
            bigBangLayout.setItemSpace(BigBang.getItemSpace());
        }
        if (BigBang.getLineSpace() > 0) {
            bigBangLayout.setLineSpace(BigBang.getLineSpace());
        }
        if (BigBang.getItemTextSize() > 0) {
            bigBangLayout.setItemTextSize(BigBang.getItemTextSize());
        }
        // Masking must come before splitting so that doText and the fallback can restore spaces
        // and line breaks as separate items.
        mText = doTextBeforeRequest(mText);
        splitTextByMarks(mText);
    }

    private void splitTextByMarks(String text) {
        List<String> strList = new ArrayList<>();
        // Over 30000 characters, the text is cut only before a '。'. Inserting @@ ahead of each one
        // and splitting on @@ gives pieces that start with '。'. These are appended until the
        // buffer passes 30000 and are then flushed as a chunk. Example: pieces of 20000, 15000 and
        // 5000 characters give a first chunk of 35000 and a last chunk of 5000.
        if (text.length() > 30000) {
            String[] strs = text.replaceAll("。", "@@。").split("@@");
            StringBuilder newStr = new StringBuilder();
            for (String str : strs) {
                newStr.append(str);
                if (newStr.length() > 30000) {
                    strList.add(newStr.toString());
                    newStr.delete(0, newStr.length());
                }
            }
            // The remainder is added even when it is empty.
            strList.add(newStr.toString());
        } else {
            strList.add(text);
        }
        // Clears old items once, because every chunk appends to the same layout.
        bigBangLayout.reset();
        getDataFromWeb(strList, 0);
    }

    private void getDataFromWeb(final List<String> strList, final int index) {
        // Ends the chain after the last chunk.
        if (index >= strList.size()) return;
        Map<String, String> params = new HashMap<>();
        params.put("content", strList.get(index));
        // The request body is a JSON object with a single content field.
        String requestData = new Gson().toJson(params);
        SplitWordRetrofitWrapper.getInstance().getService().doSpiltDispose(requestData)
                .compose(NetUtil.setThread()).subscribe(new GuideRetrofitObserver(mContext, true) {
            @Override
            protected void onNetError(String error) throws Exception {

            }

            @Override
            protected void onSuccess(String data) throws Exception {
                mChunkText = strList.get(index);
                doText(data);
                // The next chunk is requested only after this one is shown, which keeps items in
                // text order; the error handler starts no further request, so a failed chunk ends
                // the chain.
                getDataFromWeb(strList, index + 1);
            }
        });
    }


    private void doText(String result) {
        // Markers are expanded on the raw response before parsing: ▲ becomes @@ @@ and ▼ becomes
        // @@↲@@. A value such as a▲b therefore reads a@@ @@b, which is split below into a, a space
        // and b.
        String text = doTextAfterRequest(result);
        SplitWordInfo splitWordInfo = new Gson().fromJson(text, SplitWordInfo.class);
        if (splitWordInfo.isFlag()) {
            List<String> lists = new ArrayList<>();
            for (SplitWordInfo.DataBean dataBean : splitWordInfo.getData()) {
                // Only values that hold a space or ↲ are split on @@; empty pieces from adjacent
                // separators are dropped.
                if (dataBean.getValue().contains("↲") || dataBean.getValue().contains(" ")) {
                    for (String string : dataBean.getValue().split("@@")) {
                        if (string.length() > 0) lists.add(string);
                    }
                } else {
                    lists.add(dataBean.getValue());
                }
            }
            for (String list : lists) {
                bigBangLayout.addTextItem(list, false);
            }
        } else {
            // Without a usable result, the chunk is unmasked (▲ back to a space, ▼ to ↲) and each
            // character becomes one item.
            traceResultWithoutService(mChunkText.replace("▲", " ").replace("▼", "↲"));
        }

    }

    private String doTextBeforeRequest(String text) {
        String returnText = text.replaceAll(" ", "▲");
        returnText = returnText.replaceAll("\r\n", "▼");
        returnText = returnText.replaceAll("\n", "▼");
        return returnText;
    }

    private String doTextAfterRequest(String text) {
        String returnText = text.replaceAll("▲", "@@ @@");
        returnText = returnText.replaceAll("▼", "@@↲@@");
        return returnText;
    }

    private String doTextAfterConfirm(String text) {
        return text.replaceAll("↲", "\n");
    }

    private void traceResultWithoutService(String text) {
        for (char item : text.toCharArray()) {
            bigBangLayout.addTextItem(String.valueOf(item), false);
        }
    }

    /**
     * Reads a three-level nested JSON array, keeps each object's cont string, and replaces all
     * current items with them.
     */
    private void traceResult(String text) throws JSONException {
        List<String> mList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(text);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray jsonArray1 = jsonArray.optJSONArray(i);
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONArray jsonArray2 = jsonArray1.optJSONArray(j);
                for (int k = 0; k < jsonArray2.length(); k++) {
                    JSONObject jsonObject = jsonArray2.optJSONObject(k);
                    mList.add(jsonObject.optString("cont"));
                }
            }
        }
        bigBangLayout.reset();
        for (String mBean : mList) {
            bigBangLayout.addTextItem(mBean, false);
        }
    }

    public interface PopupButtonClick {
        void sureClick(String editor);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24, the height is set to the screen height minus the anchor's bottom
        // edge, so the popup ends at the screen bottom. For example, 1920 - 300 gives 1620 pixels.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
