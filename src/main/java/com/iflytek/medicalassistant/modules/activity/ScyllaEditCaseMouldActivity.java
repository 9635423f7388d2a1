/*
 * Lets the user edit or create a personal case template, then saves it to the business server. The
 * fields are filled from intent extras, and the content can be typed or dictated through the voice
 * bar. On save the template is posted, an EDIT_MOULD_REFRESH event is fired on success, and the
 * screen closes. A resize listener on the root layout sends height changes through mHandler to
 * show or hide the voice bar and reweight the content area. A non-blank recordId turns the save
 * into an update; otherwise a new template is created.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.ScyIatSpeechUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ScyllaEditCaseMouldActivity extends MyBaseActivity {

    /**
     * Only messages with what == 1 are handled. BIGGER shows the voice bar and gives contentLayout
     * weight 1, SMALLER hides the bar and sets weight 0, and any other arg1 is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == BIGGER) {
                    iVoiceLinearLayout.setVisibility(View.VISIBLE);
                    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                } else if (msg.arg1 == SMALLER) {
                    iVoiceLinearLayout.setVisibility(View.GONE);
                    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }

            }
            super.handleMessage(msg);
        }
    };
    @BindView(R.id.case_text_type)
    public EditText mouldTv;
    @BindView(R.id.et_content)
    public CaseContentEditText editText;
    @BindView(R.id.edit_mould_layout_voice)
    public IVoiceLinearLayout iVoiceLinearLayout;
    @BindView(R.id.resize_root_layout)
    public ResizeLayout rootLayout;
    @BindView(R.id.resize_layout)
    public ResizeLayout contentLayout;
    private int topVoiceTime = 0;
    private ScyIatSpeechUtil iatSpeechUtil;
    private VolleyTool mVolleyTool;
    private boolean isLongClick;
    private StringBuffer voiceCaseText;
    private boolean isSpeechListening = false;
    private String recordId;
    private String caseName;
    private String itemName;
    private String caseContent;
    private String caseType;
    private String caseBelong;

    /**
     * Values carried in arg1 of resize messages; OnResize only ever sends BIGGER or SMALLER.
     */
    private static final int NORMAL = 0;
    //变大
    private static final int BIGGER = 1;
    //变小
    private static final int SMALLER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quote_case_mould);
        // Must come before the init methods, which all read the bound view fields.
        ButterKnife.bind(this);
        initView();
        initSpeechView();
        initVolley();
    }

    private void initView() {

        Intent mouldDetail = getIntent();
        // A blank recordId is normalized to "", which later sends refreshOrCreateCaseMould down
        // the create branch.
        if (StringUtils.isNotBlank(mouldDetail.getStringExtra("recordId"))) {
            recordId = mouldDetail.getStringExtra("recordId");
        } else {
            recordId = "";
        }
        // A missing or blank name falls back to the default daily progress record name.
        if (StringUtils.isNotBlank(mouldDetail.getStringExtra("caseName"))) {
            caseName = mouldDetail.getStringExtra("caseName");
        } else {
            caseName = "日常病程记录";
        }
        // Unlike the other extras, caseContent gets no fallback value.
        caseContent = mouldDetail.getStringExtra("caseContent");
        itemName = "";
        // Every template saved from this screen is typed OWN and belongs to the current cached
        // user.
        caseType = "OWN";
        caseBelong = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        mouldTv.setText(caseName);
        editText.setText(caseContent);
        // Puts the cursor at the end, so dictated text inserted at the cursor lands after the
        // existing content.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Equal heights keep the default BIGGER, so a same-height resize still shows the
                // voice bar. Example: oldh 1800 to h 1000 gives SMALLER and hides it.
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                } else if (h > oldh) {
                    change = BIGGER;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void initSpeechView() {
        iatSpeechUtil = new ScyIatSpeechUtil(this);
        // A click toggles dictation based on the current listening state. A long press only starts
        // it when idle, and releasing the press always stops it.
        iVoiceLinearLayout.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View v, boolean isListening) {
                if (isListening) {
                    iatSpeechUtil.stopSpeech();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onMicLongClick(View v, boolean isListening) {
                if (!isListening) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View v) {
                iatSpeechUtil.stopSpeech();
            }
        });
    }

    private void initVolley() {
        // On success this fires the same refresh event and closes the screen. An error shows the
        // error name as a 2000 ms toast, and a missing connection is ignored.
        mVolleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int responseCode, SoapResult mSoapResult) throws JSONException, Exception {
                EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
                ScyllaEditCaseMouldActivity.this.finish();
            }

            @Override
            public void onErrorRequest(SoapResult mSoapResult) throws Exception {
                BaseToast.showToastNotRepeat(ScyllaEditCaseMouldActivity.this.application, mSoapResult.getErrorName(), 2000);
            }

            @Override
            public void onNetUnConnected() {
            }
        };
    }

    @OnClick({R.id.title_back})
    public void drawBack() {
        onBackPressed();
    }

    @OnClick({R.id.title_right_menu})
    public void rightMenuClick() {
        // The name is checked before the content, so with both empty only the name toast shows. A
        // whitespace-only value passes, since only the length is tested.
        if (mouldTv.getText().toString().length() > 0) {
            if (editText.getText().toString().length() > 0) {
                // The current user id goes in both as caseBelong (set in initView) and as
                // recorderOrMod.
                refreshOrCreateCaseMould(recordId, mouldTv.getText().toString(), itemName, editText.getText().toString(), caseType, caseBelong, UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
            } else {
                BaseToast.showToastNotRepeat(application, "模版内容不能为空", 2000);
            }
        } else {

            BaseToast.showToastNotRepeat(application, "模版名称不能为空", 2000);
        }
    }

    /**
     * @param recordId      刷新传值有，新建传值null或下同处理
     * @param caseName      模版名称
     * @param caseContent   编辑内容
     * @param caseType      模版类型
     * @param recorderOrMod 记录人或修改人
     */
    private void refreshOrCreateCaseMould(String recordId, String caseName, String itemName, String caseContent, String caseType, String caseBelong, String recorderOrMod) {
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("caseName", caseName);
        params.put("itemName", itemName);
        params.put("caseContent", caseContent);
        params.put("caseType", caseType);
        params.put("caseBelong", caseBelong);
        // For an update the user id goes in modifyUser, and for a new template in recorder; the
        // other key is sent as "".
        if (StringUtils.isNotBlank(recordId)) {
            //刷新
            params.put("modifyUser", recorderOrMod);
            params.put("recorder", "");
        } else {
            //新建
            params.put("modifyUser", "");
            params.put("recorder", recorderOrMod);
        }
        // The user id is also the first argument of the call. The params are wrapped by
        // NetUtil.getRequestParam with S0006, and setThread applies the threading. Success fires
        // EDIT_MOULD_REFRESH and finishes; the code and network error callbacks add no handling of
        // their own.
        BusinessRetrofitWrapper.getInstance().getService().
                addOrUpdateCaseTemplate(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(this, params, "S0006")).
                compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult reponse) throws Exception {
                        EventBus.getInstance().fireEvent("EDIT_MOULD_REFRESH");
                        ScyllaEditCaseMouldActivity.this.finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult reponse) throws Exception {

                    }

                    @Override
                    protected void onNetError(String errorMessage) throws Exception {

                    }
                });
    }

    private void setPageUNIDRequireFlag(boolean flag) {
        super.setPageUNIDRequire(flag);
    }

    private void printResult(String resultString) {
        // Blank results are skipped. Others are inserted at the cursor and also appended to
        // voiceCaseText.
        if (StringUtils.isBlank(resultString))
            return;
        insertText2(resultString);
        voiceCaseText.append(resultString);
    }

    private void insertText2(String stringOut) {
        // Inserts at the selection start and moves the cursor past the new text. Example: cursor
        // at 5, inserting "abc" leaves it at 8.
        int idx = editText.getSelectionStart();
        editText.getEditableText().insert(idx, stringOut);
        editText.setSelection(idx + (stringOut.length()));
    }

    @Override
    public void onBackPressed() {
        // Back, from the title bar or the system, just closes the screen without saving.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops dictation and resets the voice bar whenever the screen leaves the foreground.
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
            iVoiceLinearLayout.resetLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout is reset before the null check on the speech helper, unlike in onPause.
        iVoiceLinearLayout.resetLayout();
        if (iatSpeechUtil != null) {
            iatSpeechUtil.stopSpeech();
        }
    }

}
