/*
 * Builds the form for starting a new ward-round discussion: a title, a start time, invitees and a
 * comment capped at 150 characters, which it then posts to the business server. On opening it
 * requests an invite code (service S0001), shows it and keeps it in mChatCode, and pre-fills the
 * time with the current minute. Invitees come back from WardDepMemberSelectorActivity as JSON and
 * are held in mInfoList. That list, the title, mTime, mChatCode and the comment make up the S0004
 * create request. A successful create opens WardRoundChatActivity with the returned room and
 * closes this screen.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.rounds.data.manager.ScreenShotListenManager;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.ScrollEditText;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建查房讨论
 */

public class CreateWardRoundActivity extends MyBaseActivity {


    @BindView(R.id.title_back)
    public LinearLayout ll_back;
    @BindView(R.id.title_right_confirm)
    public LinearLayout ll_confirm;
    @BindView(R.id.et_new_ward_round_title)
    public EditText et_wardRoundTitle;
    @BindView(R.id.tv_new_ward_round_time)
    public TextView tv_wardRoundTime;
    @BindView(R.id.tv_new_ward_round_name)
    public TextView tv_wardRoundName;
    @BindView(R.id.ll_new_ward_round_invite_btn)
    public LinearLayout ll_chosePeople;
    @BindView(R.id.xcf_ward_round_people)
    public XCFlowLayout xcf_wardRoundPeople;
    @BindView(R.id.et_new_ward_round_content)
    public ScrollEditText et_wardRoundContent;
    @BindView(R.id.tv_ward_round_content_size)
    public TextView et_wardRoundContentSize;
    @BindView(R.id.tv_ward_round_code)
    public TextView tv_wardRoundCode;

    /**
     * Current user's name from the user cache, shown as the creator and compared against invitee
     * names in onActivityResult.
     */
    private String mUserName;
    /**
     * Start time sent to the server as creatTime, kept to the second while the label shows only
     * minutes; it is set in initWardRoundTime and replaced on each picker confirm.
     */
    private String mTime;
    /**
     * Filled only by a successful getChatCode response; until then submitWardRound sends it as
     * null.
     */
    private String mChatCode;
    private TimePickerView timePickerView;
    /**
     * Invitees sent as inviterList; their IDs are passed back to the selector each time it opens.
     */
    private List<ChatInviteInfo> mInfoList = new ArrayList<>();
    private ScreenShotListenManager mScreenShotListenManager;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward_round_create);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read before initView, which shows this name in the creator field.
        mUserName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();
        //编辑控件
        initView();
        //时间控件
        initWardRoundTime();
    }

    private void initScreen() {
        mScreenShotListenManager = ScreenShotListenManager.newInstance(this);
        mScreenShotListenManager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        LogUtil.e("testuser",imagePath);
                        new CustomDialog(CreateWardRoundActivity.this, "禁止截屏",
                                "确定") {

                            @Override
                            public void onSingleClick() {
                                dismiss();
                            }

                            @Override
                            public void onDoubleLeftClick() {

                            }

                            @Override
                            public void onDoubleRightClick() {

                            }
                        }.show();
                        File file = new File(imagePath);
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }
        );
        mScreenShotListenManager.startListen();
    }

    /**
     * Starts the invite-code request first, so the code label fills in asynchronously while the
     * rest of the form is set up.
     */
    private void initView() {
        getChatCode();
        et_wardRoundContent.requestFocus();
        tv_wardRoundName.setText(mUserName);
        // Returning false lets the EditText still handle the touch; the listener only restores the
        // cursor that newWardRoundTimeClick hides.
        et_wardRoundTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_wardRoundTitle.setCursorVisible(true);
                return false;
            }
        });
        et_wardRoundContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_wardRoundContent.setCursorVisible(true);
                return false;
            }
        });
        // Seeds the counter with the current length, for example "0/150" on an empty field, before
        // the watcher takes over.
        et_wardRoundContentSize.setText(et_wardRoundContent.getText().length() + "/150");
        // Keeps the "n/150" counter current and trims the text whenever an edit pushes it past 150
        // characters.
        et_wardRoundContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position after the edit marks where the last character was inserted,
                // so it decides what gets removed.
                editStart = et_wardRoundContent.getSelectionStart();
                editEnd = et_wardRoundContent.getSelectionEnd();
                // The counter is updated before trimming, so it can briefly show a length over 150
                // before the trimmed text is set.
                et_wardRoundContentSize.setText(temp.length() + "/" + 150);
                // Example: typing a 151st character with the cursor at the end gives editStart
                // 151, and delete(150, 151) removes that one character.
                if (temp.length() > 150) {
                    BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, "你输入的字数已经超过了限制！", 2000);
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // The watcher is detached while the trimmed text is written back; otherwise
                    // setText would call afterTextChanged again from inside itself.
                    et_wardRoundContent.removeTextChangedListener(this);
                    et_wardRoundContent.setText(s);
                    et_wardRoundContent.addTextChangedListener(this);
                    et_wardRoundContent.setSelection(tempSelection);
                }
            }

        });
    }

    /**
     * 控件滚轮设置
     */
    private void initWardRoundTime() {
        // The label uses minute precision, while mTime below keeps seconds for the request.
        tv_wardRoundTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        mTime = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
        // TimePickerView.Type.ALL, with wrapping turned off and tap-outside dismissal allowed.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        //监听确定按钮
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            // Runs when the picker is confirmed; the label and mTime are always updated together,
            // so what is shown matches what is sent.
            @Override
            public void onTimeSelect(Date date) {
                // A date that DateUtils.isBefore rejects is not kept: the label, mTime and the
                // picker's own position all go back to the current time.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, "查房时间需大于当前时间", 2000);
                    tv_wardRoundTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
                    mTime = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
                    timePickerView.setTime(new Date());
                } else {
                    tv_wardRoundTime.setText(DateUtils.getDate(date, "yyyy-MM-dd HH:mm"));
                    mTime = DateUtils.getDate(date, "yyyy-MM-dd HH:mm:ss");
                }

            }
        });
    }

    /**
     * 退出当前页面
     */
    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    /**
     * 提交查房讨论
     */
    @OnClick(R.id.title_right_confirm)
    public void submitWardRoundClick() {
        submitWardRound();
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.tv_new_ward_round_time)
    public void newWardRoundTimeClick() {
        // The keyboard is hidden so it does not cover the picker, and both cursors are hidden
        // until the user touches a field again.
        if (imm.isActive()) {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(et_wardRoundContent.getApplicationWindowToken(), 0);
        }
        et_wardRoundTitle.setCursorVisible(false);
        et_wardRoundContent.setCursorVisible(false);
        timePickerView.show();
    }

    /**
     * 选择邀请人员
     */
    @OnClick(R.id.ll_new_ward_round_invite_btn)
    public void newWardRoundInviteClick() {
        // The IDs of the invitees already chosen go to the selector with the two FROM_WARD_ROUND
        // flags, under request code 1.
        List<String> inviterIdList = new ArrayList<>();
        Intent intent = new Intent(CreateWardRoundActivity.this, WardDepMemberSelectorActivity.class);
        for (ChatInviteInfo info : mInfoList) {
            inviterIdList.add(info.getInviterId());
        }
        intent.putExtra("FROM_WARD_ROUND", "true");
        intent.putExtra("FROM_WARD_ROUND_FLAG", "CREATE");
        intent.putExtra("FROM_WARD_ROUND_LIST", (Serializable) inviterIdList);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled and the request code is not checked; any other result
        // keeps the current invitees and labels.
        if (resultCode == 100) {
            List<ChatInviteInfo> mNameList0 = new ArrayList<>();
            // The selector's "inviteList" JSON fully replaces mInfoList; mNameList0 is a copy that
            // the loop reads from.
            mInfoList = (List<ChatInviteInfo>) new Gson().fromJson(data.getStringExtra("inviteList"), new TypeToken<List<ChatInviteInfo>>() {
            }.getType());
            mNameList0.addAll(mInfoList);
            List<String> mNameList = new ArrayList<>();
            int size = mInfoList.size();
            // An entry whose inviter name equals mUserName gets no label and is removed from
            // mInfoList by index; every other name becomes a label.
            for (int i = 0; i < size; i++) {
                if (StringUtils.isEquals(mUserName, mNameList0.get(i).getInviterName())) {
                    mInfoList.remove(i);
                } else {
                    mNameList.add(mNameList0.get(i).getInviterName());
                }
            }
            initInviterName(mNameList);
        }
    }

    /**
     * 设置邀请人员flow布局
     *
     * @param inviterNameList
     */
    private void initInviterName(List<String> inviterNameList) {
        // The flow layout is cleared and rebuilt from the given names, so it always shows the
        // latest selection only.
        xcf_wardRoundPeople.setVisibility(View.VISIBLE);
        xcf_wardRoundPeople.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixel values: 20 above and 20 to the right of each name label.
        layoutParams.setMargins(0, 20, 20, 0);
        for (int i = 0; i < inviterNameList.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(inviterNameList.get(i));
            tv.setTextColor(getResources().getColor(R.color.comm_black));
            xcf_wardRoundPeople.addView(tv, layoutParams);
        }
    }

    /**
     * 提交查房讨论
     */
    private void submitWardRound() {
        Map<String, Object> paramsMap = new HashMap<>();
        // A blank title stops the submit with a toast before any request is made; the comment and
        // invitees may be empty.
        if (StringUtils.isBlank(et_wardRoundTitle.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请填写查房名称", 2000);
            return;
        }
        paramsMap.put("roomName", et_wardRoundTitle.getText().toString());
        paramsMap.put("creatTime", mTime);
        paramsMap.put("chatCode", mChatCode);
        paramsMap.put("inviterList", mInfoList);
        paramsMap.put("comment", et_wardRoundContent.getText().toString());
        String url = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/creatRoom";
        // NetUtil.getRequestParam wraps the field map with service code S0004, and the result is
        // sent as one JSON string together with the user ID.
        String param = new Gson().toJson(NetUtil.getRequestParam(this, paramsMap, "S0004"));
        BusinessRetrofitWrapper.getInstance().getService().creatWardRound(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The returned room data is parsed and passed on as JSON under
                        // WARD_ROUND_INFO.
                        WardRoundInfo info = new Gson().fromJson(result.getData(), WardRoundInfo.class);
                        Intent intent = new Intent(CreateWardRoundActivity.this, WardRoundChatActivity.class);
                        intent.putExtra("WARD_ROUND_INFO", new Gson().toJson(info));
                        startActivity(intent);
                        // Finishing after starting the chat screen means Back from the chat does
                        // not return to this form.
                        finish();
                    }

                    // Network failures give no message here; only server error codes show a toast.
                    @Override
                    protected void onNetError(String errorInfo) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, result.getErrorMessage(), 2000);
                    }

                });
    }

    /**
     * 获取邀请码
     */
    private void getChatCode() {
        String url = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getChatCode";
        String param = new Gson().toJson(NetUtil.getRequestParam(this, null, "S0001"));
        // Same request shape as submitWardRound, with no field map and service code S0001.
        BusinessRetrofitWrapper.getInstance().getService().getChatCode(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        WardRoundInfo info = new Gson().fromJson(result.getData(), WardRoundInfo.class);
                        // Both the stored code and its label are set only here, when the request
                        // succeeds.
                        mChatCode = info.getChatCode();
                        tv_wardRoundCode.setText("邀请码: " + mChatCode);
                    }

                    @Override
                    protected void onNetError(String errorInfo) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, result.getErrorMessage(), 2000);
                    }

                });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
