/*
 * Hosts a full-screen text editor that can be filled by typing, a paged grid of symbols, a
 * long-press delete key, quoted content returned from other screens, and speech recognition
 * through the AIUI singleton. The launching intent supplies the title, initial text and quote and
 * source flags. Edits reach the EditText from button clicks, from onActivityResult and from the
 * AIUI listener. A keyboard-height listener switches the content area between full height and
 * collapsed. finish hands the final text back under "CONSUL_WRITE_CONTENT" with result code 300
 * and switches the AIUI parameters from "round" back to "chat".
 */
package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.component.bigbang.emrbigbang.BigBangMarksNewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.KeyBoardUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.ConsulVoiceLayout;
import com.iflytek.medicalassistant.widget.ConsulWriteQuoteDialog;
import com.iflytek.medicalassistant.widget.ConsulWriteTipDialog;
import com.iflytek.medicalassistant.widget.MarksViewPagerAdapter;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:输入界面
 */

public class ConsulWriteActivity extends SwipeFinishActivity implements View.OnClickListener{

    /**
     * Request code used for every quote screen started from the quote dialog; onActivityResult
     * accepts quoted text only when this code comes back with RESULT_OK.
     */
    public static final int ACTIVITY_REQUEST_CODE = 0x2005;

    ResizeLayout rootLayout;
    RelativeLayout rl_button;
    LinearLayout ll_gridView,contentLayout,ll_symbol,ll_next_line,ll_delete,ll_quote,ll_voice;
    EditText editText;
    TextView submit,titleText;
    private int num;
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private ImageView[] ivPoints;
    private int mPageCount;
    private ArrayList<View> mPagerList;
    private LayoutInflater inflater;
    ConsulVoiceLayout consulVoiceLayout;
    private ScrollView mScrollView;
    private View mHeadView;
    /**
     * contentFoucus follows the EditText's focus so a keyboard-driven resize collapses the content
     * area only while the editor is focused.
     */
    private boolean contentFoucus = true,isSpeechEnding = false;
    /**
     * Holds the editor text captured when voice input starts; each recognition result is appended
     * to this snapshot rather than to the current editor text.
     */
    private StringBuffer voiceCaseText = new StringBuffer();
    private String mMessageFromIAT;
    private InputMethodManager imm;
    private ConsulWriteQuoteDialog consulWriteQuoteDialog;
    private View mWhiteView;
    private List<String> allMarks;//全部符号
    private boolean mISFromCaseHtml;

    /**
     * Views are bound in initView before the dialogs and symbol grid are built, because those
     * steps use rootLayout, rl_button and ll_quote; the intent text is applied afterwards with the
     * cursor placed at its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consul_write);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .keyboardEnable(true)
                .init();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        num = 0;
        setSlideFinishFlags(0x20000000);
        initView();
        initDialog();
        initMarksLayout();
        initTipsDialog();
        if (getIntent().getStringExtra("CONSUL_WRITE_CONTENT")!=null){
            editText.setText(getIntent().getStringExtra("CONSUL_WRITE_CONTENT"));
            editText.setSelection(getIntent().getStringExtra("CONSUL_WRITE_CONTENT").length());
        }else {
            editText.setText("");
            editText.setSelection(0);
        }
        if (getIntent().hasExtra("IS_CAN_QUOTE")) {
            mISCanQuote = getIntent().getBooleanExtra("IS_CAN_QUOTE", false);
        }
        // mISCanQuote starts true, so the quote button is dimmed and disabled only when the caller
        // passes IS_CAN_QUOTE=false.
        if (!mISCanQuote) {
            ll_quote.setEnabled(false);
            ll_quote.setAlpha(0.5f);
        }
        if (getIntent().hasExtra("IS_FROM_CASE_HTML")) {
            mISFromCaseHtml = getIntent().getBooleanExtra("IS_FROM_CASE_HTML", false);
        }

        // The caller's title is recorded as the "from" field of the input_0002 analytics event.
        Map<String, String> map = IDataUtil.getInstance().getMap();
        map.put("from", getIntent().getStringExtra("CONSUL_WRITE_TITLE"));
        IDataUtil.getInstance().onEvent("input", "input_0002", map);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
            }
        },100);

    }



    /**
     * The 300 ms delay lets the layout settle before a popup is anchored to rl_button. On the
     * first visit (cached flag not "1") the tip dialog is shown and the flag is stored; on later
     * visits the keyboard is raised and the editor takes focus.
     */
    private void initTipsDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEquals(CacheUtil.getInstance().getIsFirstWriteCase(),"1")) {
                    new ConsulWriteTipDialog(ConsulWriteActivity.this).showTipDialog(rl_button);
                    CacheUtil.getInstance().setIsFirstWriteCase("1");
                }else{
                    imm.showSoftInput(editText, 0);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                }
            }
        }, 300);
    }

    /**
     * Every quote option logs its analytics event and starts its quote activity by class name with
     * ACTIVITY_REQUEST_CODE, so all returned text goes through the single onActivityResult path.
     */
    private void initDialog() {
        consulWriteQuoteDialog = new ConsulWriteQuoteDialog(this) {
            @Override
            public void onQuoteMouldClick() {
                //引用病例模板
                IDataUtil.getInstance().onEvent("input", "input_0003");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yymb", "115");
                Intent intent = new Intent();
                intent.setClassName(ConsulWriteActivity.this,
                        "com.iflytek.medicalassistant.p_emr.activity.QuoteMouldActivityNew");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }

            @Override
            public void onQuoteTestClick() {
                //引用检验结果
                IDataUtil.getInstance().onEvent("input", "input_0004");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjy", "115");
                Intent intent = new Intent();
                intent.setClassName(ConsulWriteActivity.this,
                        "com.iflytek.medicalassistant.p_emr.activity.QuoteTestActivityNew");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }

            @Override
            public void onQuoteCheckClick() {
                //引用检查结果
                IDataUtil.getInstance().onEvent("input", "input_0005");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyjc", "115");
                Intent intent = new Intent();
                intent.setClassName(ConsulWriteActivity.this,
                        "com.iflytek.medicalassistant.p_emr.activity.QuoteCheckActivityNew");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }

            @Override
            public void onQuoteCaseClick() {
                //引用病例文章
                IDataUtil.getInstance().onEvent("input", "input_0006");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "115");
                Intent intent = new Intent();

                intent.setClassName(ConsulWriteActivity.this,
                        "com.iflytek.medicalassistant.p_emr.activity.QuoteCaseActivityNew");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }

            @Override
            public void onQuoteWardRound() {
                //病例查房
                IDataUtil.getInstance().onEvent("input", "input_0001");
                Intent intent = new Intent();
                intent.setClassName(ConsulWriteActivity.this,
                        "com.iflytek.medicalassistant.p_emr.activity.QuoteRoundActivity");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        };

        // The quote button and the white overlay are restored 100 ms after the dialog closes,
        // mirroring the 100 ms delay used when it opens in onClick.
        consulWriteQuoteDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                consulWriteQuoteDialog.dismissFilterDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_quote.setEnabled(true);
                        ll_quote.setClickable(true);
                        mWhiteView.setVisibility(View.GONE);
                    }
                }, 100);
            }
        });
    }


    private void initView() {
        submit = (TextView) findViewById(R.id.title_right_menu);
        titleText=(TextView)findViewById(R.id.title_text);
        mScrollView = (ScrollView) findViewById(R.id.content_scroll_view);
        mHeadView = findViewById(R.id.view_transparent_head);
        editText = (EditText) findViewById(R.id.et_content);
        ll_quote = (LinearLayout) findViewById(R.id.ll_quote);
        ll_symbol = (LinearLayout) findViewById(R.id.ll_symbol);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_next_line = (LinearLayout) findViewById(R.id.ll_next_line);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_marks);
        mDotLayout = (LinearLayout) findViewById(R.id.ll_home_option_dot);
        rootLayout = (ResizeLayout) findViewById(R.id.resize_root_layout);
        ll_gridView = (LinearLayout) findViewById(R.id.ll_case_gridView);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        consulVoiceLayout = (ConsulVoiceLayout) findViewById(R.id.consul_voice_layout);
        rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        mWhiteView = findViewById(R.id.view_white_translate);
        submit.setOnClickListener(this);
        ll_quote.setOnClickListener(this);
        ll_symbol.setOnClickListener(this);
        ll_next_line.setOnClickListener(this);
        ll_voice.setOnClickListener(this);
        mHeadView .setOnClickListener(this);
        // flag true means recording has begun: the button bar is hidden and editing and submit are
        // disabled so typing cannot mix with recognized text. flag false reverses all of this and
        // stops recording.
        consulVoiceLayout.setConsulVoiceListener(new ConsulVoiceLayout.ConsulVoiceClickListener() {
            @Override
            public void voiceClick(boolean flag) {
                if (flag){
                    IDataUtil.getInstance().onEvent("input", "input_0008");
                    rl_button.setVisibility(View.INVISIBLE);
                    editText.setEnabled(false);
                    submit.setEnabled(false);
                    AIUIUtilSingleton.getInstance().startRecord();
                }else {
                    rl_button.setVisibility(View.VISIBLE);
                    editText.setEnabled(true);
                    submit.setEnabled(true);
                     AIUIUtilSingleton.getInstance().stopRecord();
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                contentFoucus = hasFocus;
            }
        });
        //监听输入框高度的变化
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                //当oldh>h ,代表软键盘弹出
                if (h >= oldh) {
                    setVoiceLayoutVisible();
                } else {
                    if (contentFoucus) {
                        setVoiceLayoutInvisible();
                    }
                }
            }
        });

        // Pressing down schedules the repeating delete runnable after 150 ms. Releasing or
        // cancelling removes it. Returning false lets the click listener below still delete one
        // character on a short tap.
        ll_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.postDelayed(runnable, 150);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mHandler.removeCallbacks(runnable);
                }
                return false;
            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the single character before the cursor; at position 0 there is nothing
                // to delete and the method returns.
                int index = editText.getSelectionStart();
                if (index <= 0) return;
                editText.getText().delete(index - 1, index);
            }
        });

        // Voice input here runs with the "round" parameters; finish switches them back to "chat".
        AIUIUtilSingleton.getInstance().changeParams("round");
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);

        titleText.setText(getIntent().getStringExtra("CONSUL_WRITE_TITLE"));
        editText.setHint("请输入"+getIntent().getStringExtra("CONSUL_WRITE_TITLE"));
    }

    /**
     * Called when the keyboard closes: the editor gets weight 1 again. The layout change is posted
     * so it runs after the current resize pass.
     */
    private void setVoiceLayoutVisible() {
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
            }
        });
    }

    /**
     * Weight 0 shrinks the editor so the keyboard has room, and the symbol grid is hidden so it
     * does not stack with the keyboard.
     */
    private void setVoiceLayoutInvisible() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0F));
                ll_gridView.setVisibility(View.GONE);
            }
        });
    }
    private boolean mISCanQuote = true;
    /**
     * 符号选择布局设置
     *
     */
    private void initMarksLayout() {
        //初始化软键盘相关信息
        KeyBoardUtil.isFirst = true;
        // The height callback is empty; the call is made only for whatever KeyBoardUtil sets up
        // when it measures against rootLayout.
        KeyBoardUtil.getSoftKeyboardHeight(this, rootLayout, new KeyBoardUtil.OnGetSoftHeightListener() {
            @Override
            public void onShowed(int h) {

            }
        });

        allMarks = Arrays.asList(getResources().getStringArray(R.array.marks_all_list));
        inflater = LayoutInflater.from(this);
        // Symbols are split into pages of 24. For example 50 symbols give ceil(50/24.0) = 3 pages,
        // with the last page holding 2.
        mPageCount = (int) Math.ceil(allMarks.size() * 1.0 / 24);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < mPageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.grid_view_consul_write, mViewPager, false);
            gridView.setAdapter(new BigBangMarksNewAdapter(ConsulWriteActivity.this, allMarks, i, 24));
            final int finalI = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Converts a grid position into an index in the full list: position 1 on page
                    // 2 maps to 1 + 2*24 = 49.
                    int item = position + finalI * 24;
                    insertSymbolText(editText, allMarks.get(item));
                }
            });
            mPagerList.add(gridView);
        }
        mViewPager.setAdapter(new MarksViewPagerAdapter(mPagerList));
        mViewPager.setCurrentItem(0);
        setOvalLayout();
    }

    /**
     * Dots are added only when there is more than one page, with the first one marked as selected;
     * the page listener then marks only the dot matching the current page.
     */
    public void setOvalLayout() {
        // 装载点的数组
        ivPoints = new ImageView[mPageCount];
        if (mPageCount > 1) {
            mDotLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mPageCount; i++) {
                ivPoints[i] = new ImageView(this);
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.dot_home_option_select);
                } else {
                    ivPoints[i].setImageResource(R.drawable.dot_home_option_unselect);
                }
                ivPoints[i].setPadding(8, 8, 8, 8);
                mDotLayout.addView(ivPoints[i]);
            }
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                for (int i = 0; i < mPageCount; i++) {
                    if (i == arg0) {
                        ivPoints[i].setImageResource(R.drawable.dot_home_option_select);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.dot_home_option_unselect);
                    }
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * 插入符号文本
     */
    private void insertSymbolText(EditText editText, String symbol) {
        // Inserts at the selection start without any length check, unlike insertText, which
        // enforces the 2000-character cap.
        editText.getText().insert(getEditTextCursorIndex(editText), symbol);
    }

    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * Caps the editor at 2000 characters. With 1990 characters present and a 20-character string,
     * only the first 10 are inserted; at 2000 or more, Math.max makes it insert nothing. The whole
     * text is then set again and the cursor moves to the end rather than staying after the
     * insertion.
     */
    private void insertText(String str) {
        String string;
        int index = editText.getSelectionStart();
        if (str.length() + editText.length() > 2000) {
            string = editText.getText().insert(index, str.substring(0,Math.max(0, 2000-editText.length()))).toString();
        } else {
            string = editText.getText().insert(index, str).toString();
        }

        editText.setText(string);
        editText.setSelection(string.length());
    }

    /**
     * 解析结果
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // The recognizer JSON is flattened to plain text, inserted under the length cap, and also
        // appended to voiceCaseText so later results keep it.
        String text = JsonParser.parseIatResult(results.getResultString());
       insertText(text);
        voiceCaseText.append(text);
    }

    /**
     * 接口回调,将引用页面返回的内容插入输入框
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Quoted text is inserted only for a RESULT_OK reply to ACTIVITY_REQUEST_CODE with
        // non-null data carrying QUOTE_CONTENT; anything else just goes to the superclass.
        if (RESULT_OK == resultCode && ACTIVITY_REQUEST_CODE == requestCode && data!= null) {
            if (data.hasExtra("QUOTE_CONTENT")) {
                String message = data.getStringExtra("QUOTE_CONTENT");
                insertText(message);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles the symbol grid. The keyboard is always hidden first, and it is asked back only
        // when the grid is being closed.
        if (id == R.id.ll_symbol) {
            //显示或隐藏键盘
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            if (ll_gridView.getVisibility() == View.GONE) {
                //点击符号按钮统计
                IDataUtil.getInstance().onEvent("input", "input_0007");
                ll_gridView.setVisibility(View.VISIBLE);
            } else {
                ll_gridView.setVisibility(View.GONE);
                imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (id == R.id.ll_quote) {
            // The quote button is disabled before the dialog opens so repeated taps cannot open it
            // twice. The dismiss listener set in initDialog enables it again.
            if (consulWriteQuoteDialog != null) {
                ll_gridView.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                ll_quote.setEnabled(false);
                ll_quote.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        consulWriteQuoteDialog.showFilterDialog(ll_quote);
                        mWhiteView.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        } else if (id == R.id.ll_voice) {
            // Starting speech clears every other input surface (keyboard, quote dialog, symbol
            // grid, button bar) and snapshots the current text into voiceCaseText, which AIUI
            // results are appended to.
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
            if (consulWriteQuoteDialog.isShowing()) {
                consulWriteQuoteDialog.dismissFilterDialog();
            }
            if (ll_gridView.getVisibility() == View.VISIBLE) {
                ll_gridView.setVisibility(View.GONE);
            }
            rl_button.setVisibility(View.GONE);
            voiceCaseText = new StringBuffer();
            voiceCaseText.append(editText.getText().toString());
            consulVoiceLayout.startSpeech();
            // Posting the scroll lets it run after the layout change, so the view reaches the real
            // bottom.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else if (id == R.id.view_transparent_head) {
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            finish();
        } else if (id == R.id.title_right_menu) {
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            finish();
        } else if (id == R.id.ll_next_line) {
            //换行
            int index = editText.getSelectionStart();
            editText.getText().insert(index, "\n");
        }
    }

    /**
     * Message code 3 comes from the long-press runnable and deletes the character before the
     * cursor, with the same index <= 0 guard as the click listener.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                int index = editText.getSelectionStart();
                if (index <= 0) return;
                editText.getText().delete(index - 1, index);
            }
            super.handleMessage(msg);
        }
    };

    // 长按删除时每150毫秒删除一个字符
    private Runnable runnable = new Runnable() {
        // Each run sends one delete message and reschedules itself 150 ms later. It stops only
        // when removeCallbacks is called on touch up, touch cancel or finish.
        public void run() {
            Message message = new Message();
            message.what = 3;
            mHandler.sendMessage(message);
            mHandler.postDelayed(runnable, 150);
        }
    };

    /**
     * The repeating delete is cancelled first so it cannot run after the screen closes. The
     * current text then goes back to the caller with result code 300, whatever the exit path.
     */
    @Override
    public void finish() {
        if (mHandler!=null){
            mHandler.removeCallbacks(runnable);
        }
        Intent intent = new Intent();
        intent.putExtra("CONSUL_WRITE_CONTENT", editText.getText().toString());
        setResult(300, intent);
        AIUIUtilSingleton.getInstance().changeParams("chat");
        super.finish();
    }

    private AIUIUtilSingleton.AIUISingleListener mAIUIListener = new AIUIUtilSingleton.AIUISingleListener() {
        @Override
        public void onResult(Bundle segmentResult, String tagResult, JSONObject resultJSONObject) throws JSONException {
            // Only "iat" results change the editor; the "nlp" branch reads the recognized text
            // without using it.
            if ("nlp".equals(tagResult)) { // aiui语义结果
                JSONObject intentJO = resultJSONObject.getJSONObject("intent");
                String str = intentJO.getString("text");
            } else if ("iat".equals(tagResult)) { // aiui语音结果
                // The editor is rebuilt as snapshot plus the newline-stripped cached recognition
                // text, so each new result replaces the earlier recognized portion instead of
                // adding to it.
                AIUIUtilSingleton.getInstance().destroyAgent();
                mMessageFromIAT = AIUIUtilSingleton.getInstance().updateVoiceMessageFromIAT(resultJSONObject).cacheContent.replace("\n", "");
                LogUtil.d("AIUISingleListener",mMessageFromIAT);
                editText.setText(String.valueOf(voiceCaseText) + mMessageFromIAT);
                editText.setSelection(editText.getText().length());
                //滑动到最底部
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }

        @Override
        public void onErrorResult(AIUIEvent event) {

        }

        @Override
        public void onEventVod(AIUIEvent event) {
            // An event with arg1 of 3 wakes AIUI and arg1 of 2 is ignored. For any other value,
            // arg2 is multiplied by five and passed to the voice layout as its volume.
            if (3==event.arg1){
                AIUIUtilSingleton.getInstance().wakeAIUI();
            }else if (2==event.arg1){

            }else {
                consulVoiceLayout.setVolume(event.arg2*5);
            }
        }

        @Override
        public void onProcessTTS(AIUIEvent event) {

        }
    };
}
