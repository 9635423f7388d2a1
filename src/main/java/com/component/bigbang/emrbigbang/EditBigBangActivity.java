/*
 * Lets the user edit a text as a row of single-character items and returns the result to the
 * caller. handleIntent reads the text and an optional cursor position and masks spaces as ▲.
 * splitTextByMarks then cuts long text into chunks, and traceResultWithoutService turns each chunk
 * into characters in the shared resultList. Only when the last chunk arrives is the layout
 * rebuilt, selecting the item at the cursor and scrolling it into view. Selecting items shows an
 * edit field whose text is pushed back into the selection on every change, together with a grid of
 * marks that can be inserted at the cursor.
 */
package com.component.bigbang.emrbigbang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.component.bigbang.R;
import com.component.bigbang.R2;
import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangEditLayout;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditBigBangActivity extends MyBaseActivity implements BigBangEditLayout.ActionListener {


    /**
     * Intent extra that carries the text to edit; a missing or empty value finishes the activity
     * at once.
     */
    public static final String EXTRA_TEXT = "editContent";
    public static final String CHANGE_RESULT_TEXT = "result_text";
    /**
     * Result extra holding the selected item count, or the full text length when nothing is
     * selected.
     */
    public static final String CHANGE_RESULT_SELECT = "result_select";

    private BigBangEditLayout mLayout;

    @BindView(R2.id.empty_layout)
    LinearLayout rootLayout;

    @BindView(R2.id.bigbang_edit_grade_view)
    GridView gridView;

    @BindView(R2.id.show_marks_layout)
    ImageButton showMarksLayout;

    @BindView(R2.id.bigbang_edit_layout)
    LinearLayout editLayout;

    @BindView(R2.id.bigbang_edit_text)
    EditText editText;

    @BindView(R2.id.bigbang_edit_delete)
    LinearLayout editDelete;

    @BindView(R2.id.title_sure_layout)
    LinearLayout sureLayout;

    @BindView(R2.id.title_back_layout)
    LinearLayout backLayout;

    @BindView(R2.id.bigbang_edit_scroll_view)
    ScrollView scrollView;

    private StringRequest stringRequest;

    private LoadingDialog mLoadingDialog;

    /**
     * Cursor position in characters; it is counted down item by item while the layout is built, to
     * find the item to select.
     */
    private int selecotrPosition;

    private InputMethodManager imm;

    private List<String> marks;
    private List<String> allMarks;

    /**
     * Index of the item to select once the layout is built; it stays 0 when no position matched.
     */
    private int count = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the layout, the collected items and the selection index, so the new intent's text
        // doesn't append to the old one.
        mLayout.reset();
        resultList.clear();
        count = 0;
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_big_bang);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initMarksLayout();
        mLayout = (BigBangEditLayout) findViewById(R.id.edit_big_bang_layout);
        mLayout.setActionListener(this);
        // The marks grid and listeners must exist before handleIntent, which builds the items and
        // may finish the activity.
        handleIntent(getIntent());

        KeyBoardUtil.isFirst = true;
        // The grid takes the measured keyboard height, so it fills the keyboard's space when shown
        // in its place.
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int softKeyBoardHeight) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, softKeyBoardHeight);
                gridView.setLayoutParams(params);
            }
        });
    }

    /**
     * Collects the characters of all chunks; the layout is built from it only once the last chunk
     * is processed.
     */
    private List<String> resultList = new ArrayList<>();

    private void initMarksLayout() {
        marks = Arrays.asList(getResources().getStringArray(R.array.marks_list));
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        final BigBangMarksAdapter adapter = new BigBangMarksAdapter(EditBigBangActivity.this, allMarks);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the tapped mark at the edit field's cursor.
                insertText(editText, allMarks.get(position));
            }
        });
        showMarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the grid hides the keyboard and showing the keyboard hides the grid, so
                // only one is visible at a time; the button image follows.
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
                // Any touch on the edit field hides the grid so the keyboard can take its place;
                // returning false lets the field handle the touch itself.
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
                // Every edit is written back into the currently selected items.
                mLayout.changeSelectText(s.toString());
            }
        });
    }

    private void handleIntent(Intent intent) {
        String textFromSearch = intent.getStringExtra(EXTRA_TEXT);
        // Without a selectorPosition extra, the cursor defaults to the text length, so the last
        // character ends up selected; a null text defaults to 0.
        selecotrPosition = intent.getIntExtra("selectorPosition", textFromSearch == null ? 0 : textFromSearch.length());
        if (TextUtils.isEmpty(textFromSearch)) {
            finish();
            return;
        }
        // Spaces are masked as ▲ for chunking and are restored when the characters are collected.
        String editTextContent = textFromSearch.replaceAll(" ", "▲");
        splitTextByMarks(editTextContent);
    }

    private void splitTextByMarks(String text) {
        List<String> strList = new ArrayList<>();
        // Above 2000 characters, the text is cut only before a '。', using pieces split with @@
        // inserted ahead of each one. A chunk is closed once it passes 1000 characters, and an
        // empty remainder is not added. Example: pieces of 600, 700 and 300 characters give chunks
        // of 1300 and 300.
        if (text.length() > 2000) {
            String[] strs = text.replaceAll("。", "@@。").split("@@");
            String newStr = "";
            for (String str : strs) {
                newStr += str;
                if (newStr.length() > 1000) {
                    strList.add(newStr);
                    newStr = "";
                }
            }
            if (!newStr.isEmpty()) {
                strList.add(newStr);
            }
        } else {
            strList.add(text);
        }

        for (int i = 0; i < strList.size(); i++) {
            // Flags the final chunk, so the layout is built only after every chunk has been added
            // to resultList.
            getDataFromWeb(strList.get(i), i == strList.size() - 1);
        }
    }

    private void initLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "加载中...", 20000) {

                @Override
                public void onBackPressed() {
                    // Pressing back in the dialog asks the request queue to quit this activity's
                    // requests.
                    SingleRequestQueen.getInstance(EditBigBangActivity.this).quitRequest(EditBigBangActivity.this);
                }
            };
        }
        mLoadingDialog.show();
    }

    public void dismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShow())
            mLoadingDialog.close();
    }

    @OnClick(R2.id.bigbang_edit_delete)
    public void bigbangEditDeleteClick() {
        editText.setText("");
        editText.setHint("请输入替换内容");
    }

    @OnClick(R2.id.title_sure_layout)
    public void titleBigBangSureClick() {
        Intent intent = new Intent();
        // A blank selection means the whole text counts as selected, so its length is returned
        // instead.
        if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
            intent.putExtra(CHANGE_RESULT_SELECT, mLayout.getSelectCount());
        } else {
            intent.putExtra(CHANGE_RESULT_SELECT, mLayout.getTextOnAll().length());
        }
        intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, intent);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        finish();
    }

    @OnClick(R2.id.title_back_layout)
    public void drawBack() {
        Intent intent = new Intent();
        intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, intent);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        finish();
    }

    private void requestFocusOnItem() {
        // Waits 500 ms for layout, then scrolls so the selected item sits 200 pixels below the
        // top; an item near the top (a result of 0 or less) leaves the scroll unchanged.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemTop = mLayout.getSelectItemTop() - 200;
                if (itemTop > 0) scrollView.scrollTo(0, itemTop);
            }
        }, 500);
    }

    /**
     * 获取光标位置
     *
     * @param editText 输入框
     * @return 返回光标位置
     */

    private int getEditTextCursorIndex(EditText editText) {
        return editText.getSelectionStart();
    }

    private void insertText(EditText editText, String mMarks) {
        editText.getText().insert(getEditTextCursorIndex(editText), mMarks);
    }

    private void deleteText(EditText editText) {
        if (StringUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        // Removes the one character before the cursor; an empty field is left as it is.
        editText.getText().delete(getEditTextCursorIndex(editText) - 1, getEditTextCursorIndex(editText));
    }

    private void getDataFromWeb(final String s, final boolean isLast) {
        try {
            // Splits the chunk locally into characters; no request is made here.
            traceResultWithoutService(s, isLast);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void traceResultWithoutService(final String s, final boolean isLast) throws JSONException {
        String text = s.replaceAll("▲", " ");
        for (char item : text.toCharArray()) {
            resultList.add(String.valueOf(item));
        }
        boolean isSelect = false;
        if (isLast) {
            // Rebuilds from scratch, since resultList holds every chunk.
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                // Subtracts each item's length from the cursor position, and the item where the
                // result first reaches 0 or less is selected and stored in count. Example:
                // position 3 over abcde gives 2, 1, 0, so item 2 (c) is selected. Later items are
                // not, because the position is no longer positive.
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        count = i;
                        isSelect = true;
                    } else {
                        isSelect = false;
                    }
                } else {
                    isSelect = false;
                }
                mLayout.addTextItem(resultList.get(i), isSelect);
            }
            // Posted to the layout so that the selection is reapplied after the items are
            // attached.
            mLayout.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            // Scrolls the selected item into view after layout.
            requestFocusOnItem();
        }

    }

    private void traceResult(final String s, final boolean isLast) throws JSONException {
        String text = s.replaceAll("▲", " ");
        JSONArray jsonArray = new JSONArray(text);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray jsonArray1 = jsonArray.optJSONArray(i);
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONArray jsonArray2 = jsonArray1.optJSONArray(j);
                for (int k = 0; k < jsonArray2.length(); k++) {
                    JSONObject jsonObject = jsonArray2.optJSONObject(k);
                    resultList.add(jsonObject.optString("cont"));
                }
            }
            // Appends a ↲ item after each top-level array, marking a line break between groups.
            resultList.add("↲");

        }
        boolean isSelect = false;
        if (isLast) {
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        count = i;
                        isSelect = true;
                    } else {
                        isSelect = false;
                    }
                } else {
                    isSelect = false;
                }
                mLayout.addTextItem(resultList.get(i), isSelect);
            }
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
            // Closes the loading dialog once the final chunk is shown.
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super, so it is delivered when the activity finishes.
        intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSearch(String query) {

        BigBang.startAction(this, "search", query);
    }

    @Override
    public void onShare(String query) {
        BigBang.startAction(this, "share", query);
    }

    @Override
    public void onCopy(String query) {
        if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
            // Deletes the selected items when there is a selection; otherwise it only shows a
            // toast.
            mLayout.delete();
            editText.setHint("请输入替换内容");
        } else {
            BaseToast.showToastNotRepeat(this, "请先选中要删除的内容", 2000);
        }
    }

    @Override
    public void onChange(String changes) {
        // Shows the selection in the edit field with the cursor at its end, so typing continues
        // after it.
        editText.setText(changes);
        editText.setSelection(changes.length());
    }

    @Override
    public void onSelected(boolean hasSelected) {
        // The edit bar is shown only while items are selected; the keyboard is raised unless the
        // marks grid is already filling its place.
        editLayout.setVisibility(hasSelected ? View.VISIBLE : View.GONE);
        if (hasSelected) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            if (gridView.getVisibility() == View.GONE) {
                imm.showSoftInput(editText, 0);
            }
        }
    }

}
