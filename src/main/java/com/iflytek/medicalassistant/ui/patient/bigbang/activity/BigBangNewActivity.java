/*
 * Shows incoming text as a grid of one-character tokens that the user selects, edits through an
 * EditText, and returns as an activity result. handleIntent cuts long text into chunks and feeds
 * each chunk to traceResultWithoutService. That method appends characters to resultList and, on
 * the last chunk only, builds mDicts, the list shared by the adapter and the layout.
 * selecotrPosition and count carry the caller's cursor offset through to the token that is
 * selected at start. Listeners on the marks grid and the EditText are attached 300 ms after
 * creation, and layout callbacks come back through the ActionListener methods at the end.
 */
package com.iflytek.medicalassistant.ui.patient.bigbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangDict;
import com.component.bigbang.view.BigBangDictListAdapter;
import com.component.bigbang.view.NewBigBangLayout;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.bigbang.BigBangCacheUtil;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import com.component.bigbang.emrbigbang.BigBangMarksAdapter;

public class BigBangNewActivity extends MyBaseActivity implements NewBigBangLayout.ActionListener {

    /**
     * Result key for the full text of the layout, set on every exit path below.
     */
    public static final String CHANGE_RESULT_TEXT = "result_text";
    /**
     * Result key for an int: the layout's selection count when text is selected, otherwise the
     * length of the whole text.
     */
    public static final String CHANGE_RESULT_SELECT = "result_select";
    /**
     * Input key for the text to tokenize; a missing or empty value makes handleIntent finish the
     * activity.
     */
    public static final String EXTRA_TEXT = "editContent";
    /**
     * listenerName and methodName route clicks to bigBangClick by name, here and on the next two
     * click-bound views, so that method must keep its name and View parameter.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout backLayout;

    @ViewInject(id = R.id.title_bigbang_sure, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout sureLayout;
    @ViewInject(id = R.id.edit_big_bang_edit_layout)
    private LinearLayout editLayout;
    @ViewInject(id = R.id.edit_big_bang_edit_text)
    private EditText editText;
    @ViewInject(id = R.id.edit_big_bang_edit_text_delete, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout editDelete;
    @ViewInject(id = R.id.edit_big_bang_gridView)
    private GridView gridView;
    @ViewInject(id = R.id.edit_big_bang_showMarks)
    private ImageButton showMarksLayout;
    private InputMethodManager imm;
    private List<String> marks;
    /**
     * Symbols shown in the marks grid; a grid position indexes straight into this list when a
     * symbol is inserted.
     */
    private List<String> allMarks;
    private GuideView guideView;
    @ViewInject(id = R.id.edit_big_bang_rootLayout)
    private LinearLayout rootLayout;
    BigBangDictListAdapter adapter;
    /**
     * Splits each row into 24 spans; setSpanSize decides how many spans each token takes.
     */
    GridLayoutManager mLayoutManager;

    private StringRequest stringRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_big_bang_new);
        // The guide is created only until the flag reads "1", and the flag is written at once, so
        // it appears on the first launch only.
        if (!StringUtils.isEquals(BigBangCacheUtil.getInstance().getIsFirstLoadingDragSelect(), "1")) {
            guideView = new GuideView(this, R.mipmap.guideview_longpress_drag_select);
            BigBangCacheUtil.getInstance().setIsFirstLoadingDragSelect("1");
        }
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The adapter, and the layout through setDicts, share this same mDicts list, so entries
        // added later show after notifyDataSetChanged.
        adapter = new BigBangDictListAdapter(mDicts, this);
        mLayoutManager = new GridLayoutManager(this, 24);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return setSpanSize(position, mDicts);
            }
        });
        // mLayout must be assigned before handleIntent runs, because tokenizing calls
        // mLayout.reset and posts to it.
        mLayout = (NewBigBangLayout) findViewById(R.id.edit_big_bang_layout);
        mLayout.setLayoutManager(mLayoutManager);
        mLayout.setAdapter(adapter);
        mLayout.setDicts(mDicts);
        mLayout.setActionListener(this);
        Handler handler = new Handler();
        // The marks grid, the button toggle and the EditText watcher are wired 300 ms later, after
        // handleIntent has already filled the tokens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMarksLayout();
            }
        }, 300);
        handleIntent(getIntent());
        // The marks grid is resized to the measured keyboard height, so it fills the same space
        // when it replaces the keyboard.
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(BigBangNewActivity.this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int softKeyboardHeight) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, softKeyboardHeight);
                gridView.setLayoutParams(linearParams);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // resultList and count are cleared because tokenizing appends to resultList and indexes
        // from its start; selecotrPosition is set again by handleIntent.
        mLayout.reset();
        resultList.clear();
        count = 0;
        handleIntent(intent);
    }

    /**
     * Span count is 1 plus the token length: a one-character token takes 2 of the 24 spans, so 12
     * fit on a row, and "ab" would take 3.
     */
    private int setSpanSize(int position, List<BigBangDict> listEntities) {
        int size = 1;
        String temp = listEntities.get(position).getDict();
        int txtlength = temp.length();
        size = size + txtlength;
        return size;
    }

    private void initMarksLayout() {
        marks = Arrays.asList(getResources().getStringArray(R.array.marks_list));
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertText(editText, allMarks.get(position));
            }
        });
        showMarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the marks grid and the keyboard and swaps the button icon;
                // either way the selected token is scrolled back into view.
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
                // A touch on the field always hides the grid; returning false lets the EditText
                // still handle the touch, so the cursor and keyboard work as usual.
                gridView.setVisibility(View.GONE);
                showMarksLayout.setBackgroundResource(R.mipmap.marks_button_icon_unpress);
                requestFocusOnItem();
                return false;
            }
        });
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("change");
                // Each edit sends the whole field text to the layout, which applies it to the
                // selected tokens.
                mLayout.changeSelectText(s.toString());
            }
        });
    }

    private void handleIntent(Intent intent) {
        String text = intent.getStringExtra(EXTRA_TEXT);
        // With no "selectorPosition" extra, the cursor defaults to the end of the text, so the
        // last character is selected; with null text it defaults to 0.
        selecotrPosition = intent.getIntExtra("selectorPosition", text != null ? text.length() : 0);
        if (TextUtils.isEmpty(text)) {
            finish();
        } else {
            // Spaces become ▲ here and are turned back into spaces in traceResultWithoutService
            // before tokenizing, so each space ends up as its own token.
            text = text.replaceAll(" ", "▲");
            splitTextByMarks(text);
        }
    }

    private void splitTextByMarks(String text) {
        List<String> bigBangStrList = new ArrayList<>();
        // Text over 2000 characters is split before each 。. For example, "a。b" becomes "a@@。b" and
        // then ["a", "。b"]. The pieces are joined into chunks, and a chunk is closed once it
        // passes 1000 characters, so a chunk can run past 1000 by one sentence.
        if (text.length() > 2000) {
            text = text.replaceAll("。", "@@。");
            String[] splitStrs = text.split("@@");
            String tag = "";
            for (String str : splitStrs) {
                tag = tag + str;
                if (tag.length() > 1000) {
                    bigBangStrList.add(tag);
                    tag = "";
                }
            }
            if (tag.length() > 0) {
                bigBangStrList.add(tag);
            }
        } else {
            bigBangStrList.add(text);
        }
        // Only the final chunk gets true. Earlier chunks only add their characters to resultList,
        // so the grid is built once, from all the text.
        for (int i = 0; i < bigBangStrList.size(); i++) {
            boolean isLast = false;
            if (i == bigBangStrList.size() - 1) {
                isLast = true;
            }
            getDataFromWeb(bigBangStrList.get(i), isLast);
        }
    }

    private void initLoading() {
        // The dialog is created once and reused; a back press in it cancels the queued requests
        // tied to this activity.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "加载中...", 20000) {
                @Override
                public void onBackPressed() {
                    SingleRequestQueen.getInstance(BigBangNewActivity.this).quitRequest(BigBangNewActivity.this);
                }
            };
        }
        mLoadingDialog.show();
    }

    public void dismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

    public void bigBangClick(View view) {
        // Back returns only the text; confirm also returns the selection count, or the full length
        // when nothing is selected.
        switch (view.getId()) {
            case R.id.title_back:
                Intent intent = new Intent();
                intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
                setResult(RESULT_OK, intent);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                finish();
                break;
            case R.id.title_bigbang_sure:
                Intent result = new Intent();
                if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
                    result.putExtra(CHANGE_RESULT_SELECT, mLayout.getSelectCount());
                } else {
                    result.putExtra(CHANGE_RESULT_SELECT, mLayout.getTextOnAll().length());
                }
                result.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
                setResult(RESULT_OK, result);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                finish();
                break;
            case R.id.edit_big_bang_edit_text_delete:
                editText.setText("");
                // Clears the replacement field; clearing also fires the watcher, which sends an
                // empty string to changeSelectText.
                editText.setHint("请输入替换内容");
                break;
        }
    }


    private void requestFocusOnItem() {
        // The scroll waits 500 ms, so that keyboard or grid visibility changes settle before the
        // selected position is used.
        Handler handler3 = new Handler();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayout.scrollToPosition(mLayout.getSelectItemPos());
            }
        }, 500);
    }


    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    private void insertText(EditText mEditText, String mText) {
        // Inserts the symbol at the cursor start, pushing the text after it to the right.
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
    }

    private void deleteText(EditText mEditText) {
        if (!StringUtils.isEmpty(mEditText.getText().toString())) {
            // Removes the single character just before the cursor when the field is not empty.
            mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
        }
    }

    /**
     * The flag passed in is the isLast value from splitTextByMarks; a JSONException is printed and
     * the chunk is dropped.
     */
    private void getDataFromWeb(String data, boolean isFirst) {
        try {
            traceResultWithoutService(data, isFirst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void traceResultWithoutService(String data, boolean isFirst) throws JSONException {
        // Spaces are restored, then each char becomes one token.
        data = data.replaceAll("▲", " ");
        for (char chr : data.toCharArray()) {
            resultList.add(String.valueOf(chr));
        }
        // Walks the tokens and subtracts each length from the cursor offset. count takes the index
        // where the offset first reaches 0 or less. For example, with offset 3 and tokens a, b, c,
        // d the offset goes 2, 1, 0, so count is 2, the character just before the cursor. An
        // offset of 0 leaves count unchanged.
        if (isFirst) {
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        count = i;
                    }
                }
                mDicts.add(new BigBangDict(i, resultList.get(i)));
            }
            adapter.notifyDataSetChanged();
            // Posted so the selection is applied after the layout has handled the new items.
            mLayout.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });

            requestFocusOnItem();

        }
    }

    /**
     * Holds token texts across chunks, until onNewIntent clears it.
     */
    private List<String> resultList = new ArrayList<>();

    /**
     * Reads nested JSON arrays: each outer element is one sentence, whose inner arrays hold
     * objects with a "cont" string, one token each. A ↲ token is added after each sentence.
     */
    private void traceResult(String response, boolean isFirst) throws JSONException {
        response = response.replaceAll("▲", " ");//▲还为空格
        JSONArray jsonArray = new JSONArray(response);
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONArray dataJsonArray = jsonArray.optJSONArray(j);
            for (int k = 0; k < dataJsonArray.length(); k++) {
                JSONArray detailJsonArray = dataJsonArray.optJSONArray(k);
                for (int m = 0; m < detailJsonArray.length(); m++) {
                    resultList.add(detailJsonArray.optJSONObject(m).optString("cont"));
                }
            }
            resultList.add("↲");  //句子结束
        }
        if (isFirst) {
            mLayout.reset();
            // Same cursor walk as in traceResultWithoutService; this version also shows the
            // keyboard and closes the loading dialog.
            for (int i = 0; i < resultList.size(); i++) {
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        count = i;
                    }
                }
                mDicts.add(new BigBangDict(i, resultList.get(i)));
            }
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
            dismiss();
        }
    }


    /**
     * Token list shared with the adapter and the layout; entries are added only on the last chunk.
     */
    private List<BigBangDict> mDicts = new ArrayList<>();

    private LoadingDialog mLoadingDialog;
    /**
     * Remaining cursor offset, counted in characters; the token walk uses it up.
     */
    private int selecotrPosition;
    /**
     * Index of the token selected when loading ends.
     */
    private int count = 0;
    NewBigBangLayout mLayout;

    @Override
    public void onBackPressed() {
        // Same result as the title back button, but the keyboard is not hidden here.
        Intent intent = new Intent();
        intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSearch(String keyWord) {
        // Search and share hand the text to BigBang.startAction with the action name "search" or
        // "share".
        BigBang.startAction(BigBangNewActivity.this, "search", keyWord);
    }

    @Override
    public void onShare(String text) {
        BigBang.startAction(BigBangNewActivity.this, "share", text);
    }

    @Override
    public void onCopy(String text) {
        // Deletes the selected tokens from the layout and resets the hint; with nothing selected,
        // it shows a toast instead.
        if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
            mLayout.delete();
            editText.setHint("请输入替换内容");
        } else {
            BaseToast.showToastNotRepeat(BigBangNewActivity.this, "请先选中要删除的内容", 2000);
        }
    }

    @Override
    public void onChange(String target) {
        // setText fires afterTextChanged, so the target text goes straight back to the layout
        // through changeSelectText; the cursor then moves to the end.
        editText.setText(target);
        editText.setSelection(target.length());
    }

    @Override
    public void onSelected(boolean seleted) {
        // The edit row is visible only while something is selected, and the keyboard is opened
        // only when the marks grid is not already showing in its place.
        editLayout.setVisibility(seleted ? View.VISIBLE : View.GONE);
        if (seleted) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            if (gridView.getVisibility() == View.GONE)
                imm.showSoftInput(editText, 0);
        }
    }
}
