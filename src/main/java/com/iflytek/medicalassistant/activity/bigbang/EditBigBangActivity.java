/*
 * Lets the user re-segment and edit a passed-in text as a row of selectable word tiles, then hands
 * the edited text and a selection count back to the caller. handleIntent reads the text and cursor
 * offset, splitTextByMarks cuts long input into chunks, and getDataFromWeb posts each chunk in
 * turn to a word-segmentation service. Each reply goes to traceResult, or to the per-character
 * traceResultWithoutService when it fails, and both append tokens to the shared resultList. Only
 * on the last chunk is the BigBangEditLayout rebuilt, the tile holding the cursor selected and
 * scrolled into view. Selecting a tile shows the EditText, whose edits are pushed back into that
 * tile, and the back and confirm buttons return the joined text through setResult.
 */
package com.iflytek.medicalassistant.activity.bigbang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangEditLayout;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.Request;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.RetryPolicy;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;

public class EditBigBangActivity extends MyBaseActivity implements BigBangEditLayout.ActionListener {

    /**
     * The listenerName and methodName attributes point at bigBangClick, whose switch handles the
     * back, confirm and clear-text ids declared in this group.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout              backLayout;
    @ViewInject(id = R.id.title_bigbang_sure, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout              sureLayout;
    @ViewInject(id = R.id.edit_big_bang_edit_layout)
    private LinearLayout              editLayout;
    @ViewInject(id = R.id.edit_big_bang_edit_text_delete, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout              editDelete;
    @ViewInject(id = R.id.edit_big_bang_edit_text)
    private EditText                  editText;
    @ViewInject(id = R.id.edit_big_bang_scroll_view)
    private ScrollView                scrollView;
    @ViewInject(id = R.id.edit_big_bang_gridView)
    private GridView                  gridView;
    @ViewInject(id = R.id.edit_big_bang_showMarks)
    private ImageButton               showMarksLayout;
    private List<String>              marks;
    /**
     * Backs the marks grid; a grid click uses its position to index this list directly, so it must
     * keep the adapter's order.
     */
    private List<String>              allMarks;
    private StringRequest             stringRequest;
    private InputMethodManager        imm;
    @ViewInject(id = R.id.edit_big_bang_rootLayout)
    private LinearLayout              rootLayout;
    /**
     * Index of the tile to select once the layout is rebuilt; written while walking resultList and
     * read later by a posted runnable.
     */
    private int                       count                   = 0;

    private BigBangEditLayout         mLayout;
    private GuideView                 guideView;

    private LoadingDialog             mLoadingDialog;
    public static final String        CHANGE_RESULT_TEXT      = "result_text";
    public static final String        CHANGE_RESULT_SELECT    = "result_select";
    /**
     * Tokens gathered across all chunks of one text, in chunk order; cleared only in onNewIntent.
     */
    private List<String>              resultList              = new ArrayList<String>();
    public static final String        EXTRA_TEXT              = "editContent";
    /**
     * Cursor offset in characters, consumed by subtraction while tokens are walked, so it is only
     * meaningful once per loaded text.
     */
    private int                       selecotrPosition;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Old tiles and tokens are cleared first so the new text is not appended to the previous
        // one.
        mLayout.reset();
        resultList.clear();
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_big_bang);

        // The guide is built only when the cached flag equals "0", and the flag is then set to "1"
        // so it is not built again.
        if (StringUtils.isEquals(ACache.get(this).getAsString("IS_FIRST_LOADING_DRAG_SELECT"), "0")) {
            guideView = new GuideView(this, R.mipmap.guideview_longpress_drag_select);
            ACache.get(getApplicationContext()).put("IS_FIRST_LOADING_DRAG_SELECT", "1");
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initMarksLayout();
        // 公共布局操作区
        mLayout = (BigBangEditLayout) findViewById(R.id.edit_big_bang_layout);
        mLayout.setActionListener(this);
        // mLayout must already be assigned here, because the response callbacks and the text
        // watcher from initMarksLayout call into it.
        handleIntent(getIntent());

        // 获取键盘高度
        KeyBoardUtil.isFirst = true;
        // The grid takes the measured keyboard height, so swapping keyboard and marks grid keeps
        // the same space below the editor.
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                gridView.setLayoutParams(linearParams);
            }
        });
    }

    private void initMarksLayout() {
        marks = Arrays.asList(this.getResources().getStringArray(R.array.marks_list));
        allMarks = Arrays.asList(this.getResources().getStringArray(R.array.marks_all_list));

        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the mark at the cursor; the text watcher then pushes the new text into
                // the selected tile.
                insertText(editText, allMarks.get(position));
            }
        });
        showMarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between marks grid and keyboard so only one shows at a time, then
                // rescrolls to the selected tile.
                if (gridView.getVisibility() == View.GONE) {
                    gridView.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    showMarksLayout.setBackgroundResource(R.mipmap.marks_button_icon_press);
                } else {
                    imm.showSoftInput(editText, 0);
                    gridView.setVisibility(View.GONE);
                    showMarksLayout.setBackgroundResource(R.mipmap.marks_button_icon_unpress);
                }
                requestFocusOnItem();

            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the editor always closes the grid; returning false lets the EditText
                // still place the cursor and raise the keyboard.
                gridView.setVisibility(View.GONE);
                showMarksLayout.setBackgroundResource(R.mipmap.marks_button_icon_unpress);

                requestFocusOnItem();
                return false;
            }
        });

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including setText from onChange and the clear button, so
                // the selected tile always mirrors the editor.
                mLayout.changeSelectText(s.toString());
            }
        });

    }

    private void handleIntent(Intent intent) {

        String text = intent.getStringExtra(EXTRA_TEXT);
        // A missing offset defaults to the text length, putting the cursor at the end; for "abc"
        // that is 3, and 0 when the text is null.
        selecotrPosition = intent.getIntExtra("selectorPosition", text == null ? 0 : text.length());
        // Null or empty text closes the screen at once without setting a result.
        if (TextUtils.isEmpty(text)) {
            finish();
        } else {
            // Spaces become ▲ before sending, and both trace methods turn ▲ back into spaces.
            text = text.replaceAll(" ", "▲");
            splitTextByMarks(text);
        }

    }

    /**
     * 拆分text：超过2000字时以句为单位拼接，每段超过1000字提交一次，否则整段提交
     * 
     * @param text
     */
    private void splitTextByMarks(String text) {

        List<String> bigBangStrList = new ArrayList<String>();
        // Above 2000 characters, each 。 starts a new piece, and pieces are joined until the
        // running chunk exceeds 1000 characters; with 400-character sentences, chunks of 1200
        // characters result, and one sentence over 1000 becomes its own chunk.
        if (text.length() > 2000) {

            text = text.replaceAll("。", "@@。");
            String[] splitStrs = text.split("@@");
            String tag = "";
            for (String str : splitStrs) {
                tag += str;
                if (tag.length() > 1000) {
                    bigBangStrList.add(tag);
                    tag = "";
                }
            }
            // Adds the leftover pieces that never passed 1000 characters as a final, shorter
            // chunk.
            if (tag.length() > 0) {
                bigBangStrList.add(tag);
            }
        } else {
            bigBangStrList.add(text);
        }
        // The dialog is shown once before the first request and closed through dismiss when the
        // chain ends or fails.
        initLoading();
        // 发送大崩服务：逐段依次请求，结果按原文顺序拼接
        getDataFromWeb(bigBangStrList, 0);
    }

    private void initLoading() {
        if (null == mLoadingDialog) {
            // The dialog is created once and reused; pressing back while it shows calls
            // quitRequest for this activity rather than the default back handling.
            mLoadingDialog = new LoadingDialog(this, "加载中...", 20000) {
                @Override
                public void onBackPressed() {
                    SingleRequestQueen.getInstance(EditBigBangActivity.this).quitRequest(EditBigBangActivity.this);
                }
            };
        }
        mLoadingDialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog was never created or is already closed, so it can be called
        // from several paths.
        if (null != mLoadingDialog && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

    public void bigBangClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                Intent backIntent = new Intent();
                // Back returns only the full text, without a selection count.
                backIntent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
                setResult(RESULT_OK, backIntent);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                finish();
                break;
            case R.id.title_bigbang_sure:
                Intent backResultIntent = new Intent();
                // With a selection the count comes from the layout; otherwise it is the full text
                // length, for example 12 for a 12-character text.
                if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
                    backResultIntent.putExtra(CHANGE_RESULT_SELECT, mLayout.getSelectCount());
                } else {
                    backResultIntent.putExtra(CHANGE_RESULT_SELECT, mLayout.getTextOnAll().length());
                }
                backResultIntent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
                setResult(RESULT_OK, backResultIntent);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                finish();
                break;
            case R.id.edit_big_bang_edit_text_delete:
                // Clearing the editor also empties the selected tile through the text watcher.
                editText.setText("");
                editText.setHint("请输入替换内容");
                break;
            default:
                break;
        }
    }

    private void requestFocusOnItem() {
        // Runs 500 ms later, after tiles are added or the keyboard or grid has toggled; it scrolls
        // so the selected tile sits 200 px below the top, for example top 650 scrolls to 450, and
        // tiles with top 200 or less cause no scroll.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = mLayout.getSelectItemTop() - 200;
                if (height > 0) {
                    scrollView.scrollTo(0, height);
                }
            }
        }, 500);
    }

    /** 获取EditText光标所在位置 */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /** 在光标位置插入字符 */
    private void insertText(EditText mEditText, String mText) {
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
    }

    /** 在光标位置删除字符 */
    private void deleteText(EditText mEditText) {

        // Removes the one character before the cursor, as a backspace would.
        if (!StringUtils.isEmpty(mEditText.getText().toString())) {
            mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
        }
    }

    /**
     * 大崩服务：请求第index段，收到回复后再请求下一段
     * 
     * @param strList
     * @param index
     */
    private void getDataFromWeb(final List<String> strList, final int index) {
        // Chunks are requested one at a time: the next index is posted only from this request's
        // success or error listener, so tokens land in resultList in chunk order.
        final String text = strList.get(index);
        final boolean isLast = index == strList.size() - 1;
        String requestUrl = "http://api.ltp-cloud.com/analysis/?";
        stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

            @SuppressLint({"ShowToast", "NewApi"})
            @Override
            public void onResponse(String response) {
                Log.d("VolleyRequest", response);
                // A blank reply adds no tokens for this chunk but the chain still moves on.
                if (StringUtils.isNotBlank(response)) {
                    try {
                        traceResult(response, isLast);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        try {
                            traceResultWithoutService(text, isLast);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // The fallback method never closes the dialog, so the last chunk closes it
                        // here.
                        if (isLast) {
                            dismiss();
                        }
                    }
                }
                if (!isLast) {
                    getDataFromWeb(strList, index + 1);
                }
            }
        }, new Response.ErrorListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();

                // Any request error closes the dialog, even mid-chain, while the remaining chunks
                // are still requested.
                mLoadingDialog.onError("服务异常");
                try {
                    traceResultWithoutService(text, isLast);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                dismiss();
                if (!isLast) {
                    getDataFromWeb(strList, index + 1);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> dataMap = new HashMap<String, String>();
                // The chunk goes as form field text, asking for the ws pattern and JSON, which
                // traceResult reads as nested arrays of objects with a cont field.
                dataMap.put("api_key", "YOUR_API_KEY");
                dataMap.put("text", text);
                dataMap.put("pattern", "ws");
                dataMap.put("format", "json");
                return dataMap;
            }

        };
        // A 20 s timeout with zero retries sends any failure straight to the error listener.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Tags the request with the class's simple name.
        stringRequest.setTag(getClass().getSimpleName());
        SingleRequestQueen.getInstance(this).getRequestQueue().add(stringRequest);
    }

    private void traceResultWithoutService(String text, boolean isLast) throws JSONException {
        // Each character becomes its own token, and no line-break token is added, unlike
        // traceResult.
        char[] chars = text.replaceAll("▲", " ").toCharArray();
        for (char chr : chars) {
            resultList.add(String.valueOf(chr));
        }
        if (isLast) {
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                boolean isSelected = false;
                // Walks the cursor offset through token lengths; with tokens "ab", "cd", "e" and
                // offset 3, it drops to 1 then -1, selecting index 1, and later tokens are not
                // selected because the offset is no longer positive.
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        isSelected = true;
                        count = i;
                    }
                }
                mLayout.addTextItem(resultList.get(i), isSelected);

            }

            // Posted so the selection is applied after the current pass has added every tile; with
            // offset 0 the field count keeps its earlier value.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
        }
    }

    /**
     * 接收大崩的返回数据并处理
     * 
     * @param response
     * @param isLast
     *            是否为最后一次调用(大于1000的拆分)
     * @throws JSONException
     */
    private void traceResult(String response, boolean isLast) throws JSONException {
        // 替换编码中的空格
        String replacedResponse = response.replaceAll("▲", " ");

        // The reply is an array of paragraphs, each an array of sentences, each an array of word
        // objects.
        JSONArray jsonArray = new JSONArray(replacedResponse);
        for (int count = 0; count < jsonArray.length(); count++) {
            JSONArray dataJsonArray = jsonArray.optJSONArray(count);
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONArray detailJsonArray = dataJsonArray.optJSONArray(i);
                for (int j = 0; j < detailJsonArray.length(); j++) {
                    resultList.add(detailJsonArray.optJSONObject(j).optString("cont"));
                }
            }
            String enterFlag = "↲";
            // Every paragraph, including the last, ends with a ↲ tile.
            resultList.add(enterFlag);
        }

        if (isLast) {
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                boolean isSelected = false;
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        isSelected = true;
                        // this.count is needed because the loop variable named count hides the
                        // field, and the posted runnable reads the field.
                        this.count = i;
                    }
                }
                mLayout.addTextItem(resultList.get(i), isSelected);

            }
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Raises the keyboard so editing can start once tiles are shown.
            inputManager.showSoftInput(editText, 0);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
            dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent();
        // The result is set before super.onBackPressed so the caller receives the full text.
        backIntent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, backIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSearch(String text) {
        // 搜索
        BigBang.startAction(this, "search", text);
    }

    @Override
    public void onShare(String text) {
        // 分享
        BigBang.startAction(this, "share", text);
    }

    @Override
    public void onCopy(String text) {
        // 删除选中的内容
        if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
            mLayout.delete();
            editText.setHint("请输入替换内容");
        } else {
            BaseToast.showToastNotRepeat(this, "请先选中要删除的内容", 2000);
        }
    }

    @Override
    public void onChange(String text) {
        // 修改
        editText.setText(text);
        // Moves the cursor to the end; setText also fires the watcher, writing the same text back
        // into the selected tile.
        editText.setSelection(text.length());
    }

    @Override
    public void onSelected(boolean isSelected) {
        // The edit bar shows only while a tile is selected, and the keyboard is raised only when
        // the marks grid is hidden so the two do not overlap.
        editLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        if (isSelected) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            if (gridView.getVisibility() == View.GONE) {
                imm.showSoftInput(editText, 0);
            }
        }
    }
}
