/*
 * Shows text passed in by intent as a grid of selectable word tokens. The user edits the selected
 * token through an input box and a symbol grid, and the edited text is returned as the result.
 * handleIntent masks spaces and line breaks, cuts very long text into chunks and sends them one
 * after another to a word-split service. doText rebuilds tokens from each reply and, on the last
 * one, fills mDicts and selects the token under the caller's caret. Edits flow both ways between
 * the edit box and NewBigBangLayout through the TextWatcher and the ActionListener callbacks.
 */
package com.component.bigbang.emrbigbang;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.component.bigbang.R;
import com.component.bigbang.bean.SplitWordInfo;
import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangDict;
import com.component.bigbang.view.BigBangDictListAdapter;
import com.component.bigbang.view.NewBigBangLayout;
import com.google.gson.Gson;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.splitwordserver.SplitWordRetrofitWrapper;
import com.iflytek.medicalassistant.net.splitwordserver.SplitWordService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 新的 BigBang 编辑页面
 */

public class BigBangNewActivity extends MyBaseActivity implements NewBigBangLayout.ActionListener {
    // 传入的数据，即改变字的内容
    public static final String EXTRA_TEXT = "editContent";

    /**
     * Result extra set by the confirm button: the layout's select count, or the length of the
     * whole text when nothing is selected.
     */
    public static final String CHANGE_RESULT_SELECT = "result_select";

    /**
     * Result extra holding the whole text rebuilt from the layout's tokens.
     */
    public static final String CHANGE_RESULT_TEXT = "result_text";
    @BindView(R.id.edit_big_bang_edit_text)
    EditText editText;

    @BindView(R.id.title_bigbang_sure)
    LinearLayout sureLayout;

    @BindView(R.id.title_back)
    LinearLayout backLayout;

    @BindView(R.id.edit_big_bang_edit_layout)
    LinearLayout editLayout;// 编辑layout

    @BindView(R.id.edit_big_bang_gridView)
    GridView gridView;// 特色符号gridView

    @BindView(R.id.edit_big_bang_showMarks)
    ImageButton showMarksLayout;// 特殊符号显示/隐藏控制按钮

    @BindView(R.id.edit_big_bang_rootLayout)
    LinearLayout rootLayout;

    @BindView(R.id.edit_big_bang_edit_text_delete)
    LinearLayout editDelete;// emrbigbang的删除

    BigBangDictListAdapter adapter;

    NewBigBangLayout mLayout;

    /**
     * Tokens gathered across all chunk replies. doText appends to this list and only reads it back
     * when the final chunk arrives.
     */
    private List<String> resultList = new ArrayList<>();

    GridLayoutManager mLayoutManager;

    // 特殊符号列表
    private List<String> marks;
    /**
     * Every symbol the grid shows; click positions index into this list.
     */
    private List<String> allMarks;

    private InputMethodManager imm;

    // 当前选择的字 在编辑框中的位置
    private int selectPosition;

    /**
     * Index of the token chosen as selected in doText, applied again after a post through
     * setItemSelected.
     */
    private int count = 0;

    private LoadingDialog mLoadingDialog;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLayout.reset();
        resultList.clear();
        count = 0;
        handleIntent(intent);
    }

    /**
     * Displayed tokens. The span lookup reads token lengths from this list by adapter position,
     * and doText appends to it.
     */
    private List<BigBangDict> mDicts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_big_bang_new);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        adapter = new BigBangDictListAdapter(mDicts, this);
        // 24 列，按字长分配跨度
        mLayoutManager = new GridLayoutManager(this, 24);
        // Each cell spans a share of the 24 columns by token length, so short tokens pack more per
        // row; see setSpanSize.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return setSpanSize(mDicts.get(position).getDict().length());
            }
        });
        mLayout = (NewBigBangLayout) findViewById(R.id.edit_big_bang_layout);
        mLayout.setLayoutManager(mLayoutManager);
        mLayout.setAdapter(adapter);
        mLayout.setDicts(mDicts);

        mLayout.setActionListener(this);

        // Symbol grid and edit-box listeners are set up 300 ms after creation, after handleIntent
        // below has already started the requests.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initMarksLayout();
            }
        }, 300);

        handleIntent(getIntent());

        // Resizes the symbol grid to the measured keyboard height, so the grid and the keyboard
        // take the same space when one replaces the other.
        KeyBoardUtil.isFirst = true;
        KeyBoardUtil.getSoftKeyboardHeight(BigBangNewActivity.this, rootLayout,
                new KeyBoardUtil.OnGetSoftHeightListener() {
                    @Override
                    public void onShowed(int height) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        gridView.setLayoutParams(layoutParams);
                    }
                });
    }

    /**
     * 初始化特殊符号
     */
    private void initMarksLayout() {
        marks = Arrays.asList(getResources().getStringArray(R.array.marks_list));
        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        BigBangMarksAdapter marksAdapter = new BigBangMarksAdapter(BigBangNewActivity.this, allMarks);
        gridView.setAdapter(marksAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Tapping a symbol inserts it at the caret of the edit box.
                insertText(editText, allMarks.get(pos));
            }
        });
        // Switches between symbol grid and keyboard: showing one hides the other and swaps the
        // button image, then scrolls back to the selected token.
        showMarksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Touching the edit box hides the grid so the keyboard can take its place. Returning false
        // lets the EditText still handle the touch.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gridView.setVisibility(View.GONE);
                showMarksLayout.setBackgroundResource(R.mipmap.marks_button_icon_unpress);

                requestFocusOnItem();

                return false;
            }
        });

        // 设置EditText可以获取焦点， 然后设置光标
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Typed text is in capitals with no suggestions.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Edittext改变后同步到layout中
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is pushed into the selected token in the layout.
                mLayout.changeSelectText(s.toString());
            }
        });
    }

    private void handleIntent(Intent intent) {
        String editContent = intent.getStringExtra(EXTRA_TEXT);
        // The caret offset defaults to the end of the text when the caller sends none.
        selectPosition = intent.getIntExtra("selectorPosition", editContent == null ? 0 : editContent.length());
        // Empty or missing text closes the page without setting a result.
        if (TextUtils.isEmpty(editContent)) {
            finish();
            return;
        }
        // Runs on the raw text, before line breaks are replaced, because it counts \r\n pairs.
        correctPosition(editContent);
        //特殊符号替换，以防特殊符号识别不出来
        String newEditContent = editContent;
        // Spaces and line breaks are masked as ▲ and ▼ before sending, and doText turns them back
        // into separate tokens. \r\n is replaced before \n so that each pair becomes one ▼ instead
        // of a leftover \r followed by ▼.
        newEditContent = newEditContent.replaceAll(" ", "▲");
        newEditContent = newEditContent.replaceAll("\r\n", "▼");
        newEditContent = newEditContent.replaceAll("\n", "▼");

        splitTextByMarks(newEditContent);
    }

    /**
     * Subtracts one from selectPosition for each \r\n that starts before it, since each pair ends
     * up as a single one-character token. Example: text "ab\r\ncd" with selectPosition 5: the pair
     * at 2 counts, the next search from 4 finds none, so selectPosition becomes 4.
     */
    private void correctPosition(String editContent) {
        //需要截取的字符
        int secondSusbondStr = 2;
        //当前point
        int curPoint = 0;
        //累计的分行符个数
        int weightLength = 0;
        while (selectPosition > curPoint) {
            int index = editContent.indexOf("\r\n", curPoint);

            if (index != -1 && selectPosition > index) {
                weightLength++;
            } else {
                break;
            }
            // Moves past the two-character pair before searching again.
            curPoint = index + secondSusbondStr;
        }
        selectPosition = selectPosition - weightLength;
    }

    /**
     * 按标点符号断句处理
     */
    private void splitTextByMarks(String text) {
        //分割后的数组
        String[] textArr;
        List<String> currList = new ArrayList<>();
        //总长度限制
        int textLength = 30000;
        // Text over 30000 characters is cut at each 。 and the sentence pieces are joined back
        // until a chunk passes the limit. A chunk can therefore exceed 30000 by up to one
        // sentence.
        if (text.length() > textLength) {
            // Putting @@ before each 。 and then splitting on @@ keeps each 。 at the start of the
            // piece that follows it.
            text = text.replaceAll("。", "@@" + "。");
            textArr = text.split("@@");
            StringBuilder splitText = new StringBuilder();
            Iterator<String> iter = Arrays.asList(textArr).iterator();
            while (iter.hasNext()) {
                splitText.append(iter.next());
                if (splitText.length() > textLength) {
                    currList.add(splitText.toString());
                    splitText.delete(0, splitText.length());
                }
            }
            // Whatever is left after the last flush forms the final chunk.
            currList.add(splitText.toString());
        } else {
            currList.add(text);
        }
        // Requests start with chunk 0; each later chunk is requested from the success of the one
        // before it.
        getDataFromWeb(currList, 0);
    }

    /**
     * Builds the dialog once and reuses it. Pressing back in the dialog cancels the requests
     * queued in SingleRequestQueen for this activity.
     */
    private void initLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "加载中...", 20 * 1000) {
                @Override
                public void onBackPressed() {
                    // 取消请求
                    SingleRequestQueen.getInstance(BigBangNewActivity.this).quitRequest(BigBangNewActivity.this);
                }
            };
        }
        mLoadingDialog.show();
    }

    public void dismiss() {
        // Closes the loading dialog only if it exists and is showing; otherwise nothing happens.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.close();
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        // The title back button returns the edited text with RESULT_OK but with no selection
        // extra.
        Intent intent = new Intent();
        intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, intent);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        finish();
    }

    @OnClick(R.id.title_bigbang_sure)
    public void titleBigBangSureClick() {
        Intent intent = new Intent();
        // Sends the select count when a non-blank token is selected, otherwise the length of the
        // whole text.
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

    @OnClick(R.id.edit_big_bang_edit_text_delete)
    public void bigbangEditTextDeleteClick() {
        // Clears only the edit box; the TextWatcher then passes the empty text on to the selected
        // token.
        editText.setText("");
        editText.setHint("请输入替换内容");
    }

    /**
     * 延时滚动到当前选中的字
     */
    private void requestFocusOnItem() {
        // Waits 500 ms before scrolling, so that changes just made to keyboard or grid visibility
        // have time to take effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayout.scrollToPosition(mLayout.getSelectItemPos());
            }
        }, 500);
    }

    /**
     * 拿到光标所在的位置
     *
     * @param mEditText .
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        // Start of the current selection, which is the caret position when no range is selected.
        return mEditText.getSelectionStart();
    }

    /**
     * 向输入框里添加特殊符号..
     *
     * @param view
     * @param str
     */
    private void insertText(EditText view, String str) {
        // Inserts at the caret; the TextWatcher then syncs the change to the layout.
        view.getText().insert(getEditTextCursorIndex(view), str);
    }

    /**
     * 删除特殊符号.
     */
    private void deleteText(EditText view) {
        if (!StringUtils.isEmpty(view.getText().toString())) {
            // Removes the one character just before the caret.
            view.getText().delete(getEditTextCursorIndex(view) - 1, getEditTextCursorIndex(view));
        }
    }

    /**
     * 自己接口请求
     *
     * @param content
     * @param isLast
     */
    private void getDataFromWeb(String content, final boolean isLast) {
        // Sends one text as {"content": ...} JSON to doDispose and hands the reply to doText with
        // the given isLast.
        Map<String, String> wholeImageMap = new HashMap<>();
        wholeImageMap.put("content", content);
        SplitWordService service = SplitWordRetrofitWrapper.getInstance().getService();
        service.doDispose(new Gson().toJson(wholeImageMap))
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(String results) throws Exception {
                        doText(results, isLast);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * 调用断句接口，逐段依次请求
     */
    private void getDataFromWeb(final List<String> currList, final int index) {
        // Recursion stops after the last chunk.
        if (index >= currList.size()) {
            return;
        }
        Map<String, String> wholeImageMap = new HashMap<>();
        wholeImageMap.put("content", currList.get(index));
        SplitWordService service = SplitWordRetrofitWrapper.getInstance().getService();
        // Chunks go out one at a time. The next request is made only from onSuccess, so replies
        // reach doText in chunk order and only the final chunk passes isLast as true.
        service.doSpiltDispose(new Gson().toJson(wholeImageMap))
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(String results) throws Exception {
                        doText(results, index == currList.size() - 1);
                        getDataFromWeb(currList, index + 1);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * 处理分词结果
     *
     * @param results .
     */
    private void doText(String results, boolean isLast) {
        // Turns the masks back into tokens bounded by @@: "a▲b" becomes "a@@ @@b", which splits
        // into "a", " " and "b".
        results = results.replaceAll("▲", "@@ @@");
        results = results.replaceAll("▼", "@@↲@@");
        SplitWordInfo splitWordInfo = new Gson().fromJson(results, SplitWordInfo.class);
        for (SplitWordInfo.DataBean bean : splitWordInfo.getData()) {
            if (bean.getValue().contains("↲") ||  bean.getValue().contains(" ")) {
                String[] splits = bean.getValue().split("@@");
                for (String item : splits) {
                    // Pieces longer than 12 characters are broken into single characters, and
                    // empty pieces left by adjacent @@ are dropped. The 12-character cap keeps the
                    // widest span at 14 of the 24 columns.
                    if (item.length() > 12) {
                        resultList.addAll(Arrays.asList(item.split("")));
                    } else if (item.length() > 0)
                        resultList.add(item);

                }
            } else if (bean.getValue().length() > 12) {
                // A plain value over 12 characters is also broken into characters.
                resultList.addAll(Arrays.asList(bean.getValue().split("")));
            } else {
                resultList.add(bean.getValue());
            }
        }
        // Only the final chunk builds the display, from the tokens of all chunks.
        if (isLast) {
            mLayout.reset();
            boolean hasSelected = false;
            // Subtracts each token's length from selectPosition, and the first token that brings
            // it to zero or below is selected. Example: tokens "ab", "cd", "e" with selectPosition
            // 3 leave 1 after "ab" and -1 after "cd", so index 1 is selected. With selectPosition
            // 0 nothing is selected here and count keeps its value.
            for (int i = 0; i < resultList.size(); i++) {
                if (selectPosition > 0) {
                    selectPosition = selectPosition - resultList.get(i).length();
                    if (selectPosition <= 0 && !hasSelected) {
                        count = i;
                        hasSelected = true;
                        mDicts.add(new BigBangDict(i, resultList.get(i)));
                        mLayout.setSelected(new BigBangDict(i, resultList.get(i)), true);
                    } else {
                        mDicts.add(new BigBangDict(i, resultList.get(i)));
                        mLayout.setSelected(new BigBangDict(i, resultList.get(i)), false);
                    }
                } else {
                    mDicts.add(new BigBangDict(i, resultList.get(i)));
                    mLayout.setSelected(new BigBangDict(i, resultList.get(i)), false);
                }
            }
            // 给编辑框获取焦点
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Raises the keyboard on the edit box once the tokens are in place.
            imm1.showSoftInput(editText, 0);
            // Posted so the selection is applied after the current main-thread task has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
            // Closes the loading dialog if one is showing.
            dismiss();
        }
    }

    private void traceResultWithoutService(String results, boolean isLast) throws JSONException {
        // Builds tokens without the split service: every character becomes its own token, with ▲
        // turned back into a space. The selection walk is the same as in doText.
        results = results.replaceAll("▲", " ");
        for (char s : results.toCharArray()) {
            resultList.add(String.valueOf(s));
        }
        if (isLast) {
            mLayout.reset();
            boolean hasSelected = false;
            for (int i = 0; i < resultList.size(); i++) {
                if (selectPosition > 0) {
                    selectPosition = selectPosition - resultList.get(i).length();
                    if (selectPosition <= 0 && !hasSelected) {
                        count = i;
                        hasSelected = true;
                        mDicts.add(new BigBangDict(i, resultList.get(i)));
                        mLayout.setSelected(new BigBangDict(i, resultList.get(i)), true);
                    } else {
                        mDicts.add(new BigBangDict(i, resultList.get(i)));
                        mLayout.setSelected(new BigBangDict(i, resultList.get(i)), false);
                    }
                } else {
                    mDicts.add(new BigBangDict(i, resultList.get(i)));
                    mLayout.setSelected(new BigBangDict(i, resultList.get(i)), false);
                }
            }
            // Tells the adapter about the appended tokens before the selection is posted.
            adapter.notifyDataSetChanged();
            mLayout.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.setItemSelected(count, true);
                }
            });
            requestFocusOnItem();
        }
    }

    // 点击返回键回调
    @Override
    public void onBackPressed() {
        // Sets the same result as the title back button before the default back handling.
        Intent intent = new Intent();
        intent.putExtra(CHANGE_RESULT_TEXT, mLayout.getTextOnAll());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSearch(String text) {
        // Passes the text to the BigBang action registered as "search".
        BigBang.startAction(this, "search", text);
    }

    @Override
    public void onShare(String text) {
        BigBang.startAction(this, "share", text);
    }

    @Override
    public void onCopy(String text) {
        // 选中了某个字，再点击删除
        if (StringUtils.isNotBlank(mLayout.getSelectedText())) {
            mLayout.delete();
            editText.setHint("请输入替换内容");
        } else {
            BaseToast.showToastNotRepeat(this, "请先选中要删除的内容", 2000);
        }
    }

    @Override
    public void onChange(String text) {
        // Copies the selected token's text into the edit box and puts the caret at its end.
        editText.setText(text);
        editText.setSelection(text.length());
    }

    @Override
    public void onSelected(boolean flag) {
        // The edit row is visible only while a token is selected.
        editLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        if (flag) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            // The keyboard is raised only when the symbol grid is hidden, because both are sized
            // to use the same space.
            if (gridView.getVisibility() == View.GONE) {
                imm.showSoftInput(editText, 0);
            }
        }
    }

    /**
     * Span out of 24 columns for a token of s characters: s + 1 below 4, s + 2 otherwise. A
     * 1-character token spans 2, so 12 fit in a row; a 12-character token spans 14.
     */
    private int setSpanSize(int s) {
        if (s < 4) {
            return s + 1;
        } else
            return s + 2;
    }
}
