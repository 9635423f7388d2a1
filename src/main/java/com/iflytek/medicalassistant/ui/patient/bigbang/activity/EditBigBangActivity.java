/*
 * Lets the user edit a text shown as one item per character in a BigBangEditLayout, then returns
 * the edited text and a selection length to the caller. handleIntent reads the text extra and
 * passes it to splitTextByMarks, which cuts long text into chunks. Each chunk goes to
 * traceResultWithoutService, which adds its characters to resultList; after the last chunk it
 * rebuilds the layout and selects the item at the requested cursor offset. The EditText below the
 * layout stays in step with it: typing replaces the selected items, and the layout's onChange
 * writes the selected text back. A punctuation grid can replace the soft keyboard, and its height
 * follows the measured keyboard height.
 */
package com.iflytek.medicalassistant.ui.patient.bigbang.activity;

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

import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangEditLayout;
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

public class EditBigBangActivity extends MyBaseActivity
        implements BigBangEditLayout.ActionListener {
    /**
     * Intent key for the text to edit; if the extra is missing or empty, handleIntent finishes the
     * activity at once.
     */
    public static final String EXTRA_TEXT = "editContent";
    /**
     * Result key for the full edited text, which both the back path and the confirm button set.
     */
    public static final String CHANGE_RESULT_TEXT = "result_text";
    /**
     * Result key for a length, which only the confirm button sets: the selected count, or the full
     * text length when nothing is selected.
     */
    public static final String CHANGE_RESULT_SELECT = "result_select";
    @ViewInject(id = R.id.edit_big_bang_rootLayout)
    private LinearLayout rootLayout;
    /**
     * The annotation routes clicks on this view, on sureLayout and on editDelete to bigBangClick
     * by method name.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout backLayout;
    @ViewInject(id = R.id.title_bigbang_sure, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout sureLayout;
    @ViewInject(id = R.id.edit_big_bang_edit_text)
    private EditText editText;
    @ViewInject(id = R.id.edit_big_bang_edit_layout)
    private LinearLayout editLayout;
    @ViewInject(id = R.id.edit_big_bang_edit_text_delete, listenerName = "onClick", methodName = "bigBangClick")
    private LinearLayout editDelete;
    @ViewInject(id = R.id.edit_big_bang_scroll_view)
    private ScrollView scrollView;
    @ViewInject(id = R.id.edit_big_bang_gridView)
    private GridView gridView;
    @ViewInject(id = R.id.edit_big_bang_showMarks)
    private ImageButton showMarksLayout;
    private InputMethodManager imm;
    private GuideView guideView;
    private LoadingDialog mLoadingDialog;
    private BigBangEditLayout mLayout;

    private StringRequest stringRequest;
    private List<String> marks;
    private List<String> allMarks;
    /**
     * Index of the item to select once the layout is rebuilt; the rebuild loop sets it when the
     * cursor offset runs out.
     */
    private int count = 0;
    /**
     * Character offset taken from the "selectorPosition" extra. The rebuild loop decrements it, so
     * it holds for a single rebuild only.
     */
    private int selecotrPosition;
    /**
     * Collects items across all chunks of one text; it must be cleared before new text arrives, or
     * the old items would be shown again.
     */
    private List<String> resultList = new ArrayList<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Layout, list and index are reset first, because the trace methods append to resultList
        // instead of replacing it.
        mLayout.reset();
        resultList.clear();
        count = 0;
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_big_bang);
        //第一次加载这个界面的时候显示提示层
        if (!StringUtils.isEquals(BigBangCacheUtil.getInstance().getIsFirstLoadingDragSelect(), "1")) {
            guideView = new GuideView(this, R.mipmap.guideview_longpress_drag_select);
            BigBangCacheUtil.getInstance().setIsFirstLoadingDragSelect("1");
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initMarksLayout();

        // mLayout must be assigned before handleIntent, because processing the last chunk calls
        // mLayout.reset and addTextItem.
        mLayout = (BigBangEditLayout) findViewById(R.id.edit_big_bang_layout);
        mLayout.setActionListener(this);
        handleIntent(getIntent());
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int height) {
                // Making the grid as tall as the keyboard lets it take the keyboard's place
                // without moving the layout above it.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                gridView.setLayoutParams(linearParams);
            }
        });
    }

    private void initMarksLayout() {
        //标点符号列表
        marks = Arrays.asList(this.getResources().getStringArray(R.array.marks_list));
        allMarks = Arrays.asList(this.getResources().getStringArray(R.array.marks_all_list));
        // The grid shows allMarks, so a tapped position indexes allMarks.
        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(this, allMarks, R.layout.activity_edit_big_bang_item);
        gridView.setAdapter(marksAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //在光标处插入选中的标点符号
                insertText(editText, allMarks.get(position));
            }
        });

        showMarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the grid and hides the keyboard, or the reverse; either way the visible
                // height changes, so the view scrolls back to the selected item.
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
                // Touching the text field always switches back to keyboard mode; returning false
                // lets the EditText still place the cursor and open the keyboard.
                gridView.setVisibility(View.GONE);
                showMarksLayout.setBackgroundResource(R.mipmap.marks_button_icon_unpress);
                requestFocusOnItem();
                return false;
            }
        });

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole field content to the layout on every edit, including clearing it
                // from the delete button.
                mLayout.changeSelectText(s.toString());
            }
        });
    }

    private void handleIntent(Intent intent) {
        String text = intent.getStringExtra(EXTRA_TEXT);
        // When no offset is passed, it defaults to the text length, so the last character is
        // selected; for "abc" that is 3.
        selecotrPosition = intent.getIntExtra("selectorPosition", TextUtils.isEmpty(text) ? 0 : text.length());
        if (TextUtils.isEmpty(text)) {
            finish();
        } else {
            // Spaces become "▲" while the text is split into chunks; traceResultWithoutService
            // turns them back into spaces before making items.
            text = text.replaceAll(" ", "▲");
            splitTextByMarks(text);
        }
    }

    /**
     * 长文本按句号拆分成多段后逐段处理
     */
    private void splitTextByMarks(String text) {
        List<String> bigBangStrList = new ArrayList<>();
        // Only texts over 2000 characters are chunked. Each "。" gets "@@" in front, so splitting
        // at "@@" gives "ab。cd。" as "ab", "。cd", "。". Pieces are appended until the chunk exceeds
        // 1000 characters, so each chunk but the last is over 1000 characters long.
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
            // Keeps the remainder, which is 1000 characters or fewer, as the final chunk.
            if (tag.length() > 0) {
                bigBangStrList.add(tag);
            }
        } else {
            bigBangStrList.add(text);
        }
        for (int i = 0; i < bigBangStrList.size(); i++) {
            boolean isLast = false;
            // Only the final chunk is flagged, and that call builds the layout from every chunk
            // gathered so far.
            if (i == bigBangStrList.size() - 1) {
                isLast = true;
            }
            getDataFromWeb(bigBangStrList.get(i), isLast);
        }
    }

    private void initLoading() {
        if (mLoadingDialog == null) {
            // Created once and reused; pressing back in the dialog cancels the queued requests
            // registered for this activity.
            mLoadingDialog = new LoadingDialog(EditBigBangActivity.this, "加载中...", 20000) {
                @Override
                public void onBackPressed() {
                    SingleRequestQueen.getInstance(EditBigBangActivity.this).quitRequest(EditBigBangActivity.this);
                }
            };
        }
        mLoadingDialog.show();
    }

    /**
     * 结束加载
     */
    public void dismiss() {
        // Closes the dialog only when it exists and is showing, so calling it with no dialog does
        // nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

    public void bigBangClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                Intent backIntent = new Intent();
                // Back returns the full text but no selection length.
                backIntent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
                setResult(RESULT_OK, backIntent);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                finish();
                break;
            case R.id.title_bigbang_sure:
                Intent backResultIntent = new Intent();
                // A non-blank selection returns the selected item count; otherwise it returns the
                // length of the whole text.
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
                // Clearing the field fires the TextWatcher with "", which passes the empty text to
                // the layout.
                editText.setText("");
                editText.setHint("请输入替换内容");
                break;
            default:
        }
    }


    private void requestFocusOnItem() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits 500 ms for layout and keyboard changes to settle, then scrolls so the
                // selected item sits 200 px below the top. For example, a top of 650 scrolls to
                // 450, and a top of 150 leaves the scroll as it is.
                int height = mLayout.getSelectItemTop() - 200;
                if (height > 0) {
                    scrollView.scrollTo(0, height);
                }
            }
        }, 500);


    }

    /**
     * 返回edittext光标所处的位置
     *
     * @param mEditText 节点
     * @return 索引的位置
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * 把文字插入到当前光标位置
     *
     * @param mEditText 需要插入的节点
     * @param mText     文字
     */
    private void insertText(EditText mEditText, String mText) {
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
    }


    /**
     * 执行删除一个字符
     */
    private void deleteText(EditText mEditText) {
        if (!StringUtils.isEmpty(mEditText.getText().toString())) {
            // Removes the single character just before the cursor.
            mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
        }
    }

    private void getDataFromWeb(String text, boolean isLast) {
        try {
            // Processes the chunk on the device, with no request; a JSONException is only printed.
            traceResultWithoutService(text, isLast);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void traceResultWithoutService(String text, boolean isLast) throws JSONException {
        // Makes one item per character. Example: offset 3 with items a, b, c, d counts down 2, 1,
        // 0, so index 2 ("c") is marked and count becomes 2. With offset 0, no item is marked.
        String jsonText = text.replaceAll("▲", " ");
        for (char chr : jsonText.toCharArray()) {
            resultList.add(String.valueOf(chr));
        }
        if (isLast) {
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                boolean isSelected = false;
                if (selecotrPosition > 0) {
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        isSelected = true;
                        count = i;
                    }
                }
                mLayout.addTextItem(resultList.get(i), isSelected);
            }
            // Selection is posted to run after the layout has handled the newly added item views.
            mLayout.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
        }

    }

    private void traceResult(String response, boolean isLast) throws JSONException {
        // Reads a three-level JSON array and makes one item from each object's "cont" string,
        // adding "↲" after each top-level group.
        String jsonText = response.replaceAll("▲", " ");
        JSONArray jsonArray = new JSONArray(jsonText);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray dataJsonArray = jsonArray.optJSONArray(i);
            for (int j = 0; j < dataJsonArray.length(); j++) {
                JSONArray detailJsonArray = dataJsonArray.optJSONArray(j);
                for (int k = 0; k < detailJsonArray.length(); k++) {
                    resultList.add(detailJsonArray.optJSONObject(k).optString("cont"));
                }
            }
            resultList.add("↲");
        }
        if (isLast) {
            mLayout.reset();
            for (int i = 0; i < resultList.size(); i++) {
                boolean isSelected = false;
                if (selecotrPosition > 0) {
                    // Items here can be several characters long, so the offset is reduced by each
                    // item's length, not by one.
                    selecotrPosition -= resultList.get(i).length();
                    if (selecotrPosition <= 0) {
                        isSelected = true;
                        count = i;
                    }
                }
                mLayout.addTextItem(resultList.get(i), isSelected);
            }
            final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
            // This path also opens the keyboard and closes the loading dialog after the rebuild.
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the title back button: the full text with no selection length.
        Intent backIntent = new Intent();
        backIntent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, backIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSearch(String text) {
        // Forwards the selected text to BigBang.startAction with the named action; onShare does
        // the same with "share".
        BigBang.startAction(this, "search", text);
    }

    @Override
    public void onShare(String text) {
        BigBang.startAction(this, "share", text);
    }

    @Override
    public void onCopy(String text) {
        // This callback deletes the selected items from the layout, or shows a toast when nothing
        // is selected.
        if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
            mLayout.delete();
            editText.setHint("请输入替换内容");
        } else {
            BaseToast.showToastNotRepeat(this, "请先选中要删除的内容", 2000);
        }

    }

    @Override
    public void onChange(String text) {
        editText.setText(text);
        // Puts the text in the field and moves the cursor to its end.
        editText.setSelection(text.length());
    }

    @Override
    public void onSelected(boolean isSelected) {
        // The edit row is visible only while items are selected. The keyboard opens only when the
        // punctuation grid is hidden, so the two never share the space.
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
