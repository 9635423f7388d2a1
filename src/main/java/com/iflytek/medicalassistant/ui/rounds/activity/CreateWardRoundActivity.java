/*
 * Screen for creating a ward round. On create it fills in the user's name and the current time,
 * and requests an invitation code from the server, which arrives in handlerResult under 1002 and
 * is shown. The user types a title and up to 150 characters of content, picks a start time with a
 * picker that rejects past times, and may open a member selector whose result replaces the invitee
 * list. Confirm checks the title and posts title, time, code, invitees and content; the 1001 reply
 * opens the chat screen with the returned round and closes this one.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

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

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.ScreenShotListenManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.util.CommUtil;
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
 * 创建查房页面
 */
public class CreateWardRoundActivity extends MyBaseNetworkActivity {
    /**
     * 返回按钮
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_back;
    /**
     * 确定按钮
     */
    @ViewInject(id = R.id.title_right_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm;
    /**
     * 查房名称
     */
    @ViewInject(id = R.id.et_new_ward_round_title, listenerName = "onClick", methodName = "btnClick")
    private EditText et_wardRoundTitle;
    /**
     * 创建人名称
     */
    @ViewInject(id = R.id.tv_new_ward_round_name, listenerName = "onClick", methodName = "btnClick")
    private TextView tv_wardRoundName;
    /**
     * 查房时间
     */
    @ViewInject(id = R.id.tv_new_ward_round_time, listenerName = "onClick", methodName = "btnClick")
    private TextView tv_wardRoundTime;
    /**
     * 查房内容
     */
    @ViewInject(id = R.id.et_new_ward_round_content, listenerName = "onClick", methodName = "btnClick")
    private ScrollEditText et_wardRoundContent;
    /**
     * 查房字数统计
     */
    @ViewInject(id = R.id.tv_ward_round_content_size)
    private TextView et_wardRoundContentSize;
    /**
     * 邀请按钮
     */
    @ViewInject(id = R.id.ll_new_ward_round_invite_btn, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_chosePeople;
    /**
     * 被邀请人空间
     */
    @ViewInject(id = R.id.xcf_ward_round_people)
    private XCFlowLayout xcf_wardRoundPeople;

    /**
     * 邀请码
     */
    @ViewInject(id = R.id.tv_ward_round_code)
    private TextView tv_wardRoundCode;

    private TimePickerView timePickerView;

    /**
     * Invitees from the last selector result, minus the current user; sent as inviterList and used
     * to preselect members when the selector is reopened.
     */
    private List<ChatInviteInfo> mInfoList = new ArrayList<>();

    /**
     * Round time sent to the server in yyyy-MM-dd HH:mm:ss, while the visible label drops the
     * seconds.
     */
    private String mTime;        //时间

    /**
     * Stays null until the 1002 reply arrives; a submit before then puts null under chatCode.
     */
    private String mChatCode;    //查房邀请码

    private String mUserName;   //用户名

    private InputMethodManager imm;

    private ScreenShotListenManager mScreenShotListenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward_round_create);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Read before initView, which shows this name and later compares it with invitee names.
        mUserName = UserCacheInfoManager.getInstance().getCacheInfo().getUserName();
        initView();
        initWardRoundTime();
    }

    /**
     * 初始化截屏
     */
    private void initScreen() {
    /* 截屏 */
        mScreenShotListenManager = ScreenShotListenManager.newInstance(this);
        // On each detected screenshot, shows a one-button dialog saying screenshots are forbidden,
        // then deletes the saved image file if it still exists.
        mScreenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            public void onShot(String imagePath) {
                LogUtil.e("lihua", imagePath);
                // 不能截屏的提醒
                new CustomDialog(CreateWardRoundActivity.this, "禁止截屏", "确定") {
                    @Override
                    public void onSingleClick() {
                        dismiss();
                    }

                    @Override
                    public void onDoubleRightClick() {

                    }

                    @Override
                    public void onDoubleLeftClick() {

                    }
                }.show();
                File file = new File(imagePath);
                if (file.exists())
                    file.delete();
            }
        });
        mScreenShotListenManager.startListen();
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        // msgWhat is the request id passed to sendJsonRequest: 1001 for creating the round, 1002
        // for fetching the invitation code.
        switch (msgWhat) {
            case 1001:
                // The round is parsed and then serialized again, so the chat screen receives it as
                // a JSON string extra; finish takes this screen off the back stack.
                WardRoundInfo info = new Gson().fromJson(result.getData(), WardRoundInfo.class);
                Intent intent = new Intent(CreateWardRoundActivity.this, WardRoundChatActivity.class);
                intent.putExtra("WARD_ROUND_INFO", new Gson().toJson(info));
                startActivity(intent);
                finish();
                break;
            case 1002:
                WardRoundInfo codeInfo = new Gson().fromJson(result.getData(), WardRoundInfo.class);
                mChatCode = codeInfo.getChatCode();
                tv_wardRoundCode.setText("邀请码: " + mChatCode);
                break;
        }
    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        // A failed request for either id only shows the server's error name; no field is reset.
        BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, result.getErrorName(), 2000);
    }

    @Override
    protected void handlerNoNetwork() {

    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Requested before the form is set up, so the code can come back while the user is typing.
        getChatCode();
        et_wardRoundContent.requestFocus();
        tv_wardRoundName.setText(mUserName);
        // Cursors are hidden when the time picker opens. Touching a field shows its cursor again,
        // and returning false lets the touch go on to normal editing.
        et_wardRoundTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_wardRoundTitle.setCursorVisible(true);
                return false;
            }
        });
        et_wardRoundContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_wardRoundContent.setCursorVisible(true);
                return false;
            }
        });


        // Counter starts from the current content length, e.g. 0/150 for an empty field.
        et_wardRoundContentSize.setText(et_wardRoundContent.getText().length() + "/150");
        et_wardRoundContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The counter and the limit check in afterTextChanged take their length from this
                // stored reference.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_wardRoundContent.getSelectionStart();    //获取光标所在的位置
                editEnd = et_wardRoundContent.getSelectionEnd();
                et_wardRoundContentSize.setText(temp.length() + "/150");
                // Over 150, the text from one before the selection start to the selection end is
                // deleted; e.g. typing a 151st character at the end removes it. The watcher is
                // detached while the text is set back, so that setText does not run this check
                // again. The selection is then set to the start offset read at the top of this
                // method.
                if (temp.length() > Integer.valueOf(150)) {
                    BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, "你输入的字数已经超过了限制！", 2000);
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_wardRoundContent.removeTextChangedListener(this);
                    et_wardRoundContent.setText(s);
                    et_wardRoundContent.addTextChangedListener(this);
                    et_wardRoundContent.setSelection(tempSelection);                    //恢复光标位置
                }
            }
        });
    }

    /**
     * 查房时间
     */
    private void initWardRoundTime() {
        // Defaults to now: the label uses minutes, and mTime uses the full seconds format.
        tv_wardRoundTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        mTime = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        //不循环滚动
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A past pick resets both the label and mTime to the current time instead of
                // keeping the choice.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, "查房时间需大于当前时间", 2000);
                    tv_wardRoundTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
                    mTime = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
                } else {
                    tv_wardRoundTime.setText(DateUtils.getDate(date, "yyyy-MM-dd HH:mm"));
                    mTime = DateUtils.getDate(date, "yyyy-MM-dd HH:mm:ss");
                }
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            /*返回*/
            case R.id.title_back:
                finish();
                break;
            /*确认*/
            case R.id.title_right_confirm:
                submitWardRound();
                break;
            /*时间*/
            case R.id.tv_new_ward_round_time:
                // Hides the keyboard and both cursors so the picker is not covered and no field
                // looks active.
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(et_wardRoundContent.getApplicationWindowToken(), 0);
                et_wardRoundTitle.setCursorVisible(false);
                et_wardRoundContent.setCursorVisible(false);
                timePickerView.show();
                break;
            /*邀请*/
            case R.id.ll_new_ward_round_invite_btn:
                // Current invitee ids go to the selector as a Serializable list so it can mark
                // them as already chosen; the result returns through onActivityResult.
                List<String> selectList = new ArrayList<>();
                Intent inviteIntent = new Intent(CreateWardRoundActivity.this,
                        WardDepMemberSelectorActivity.class);
                for (ChatInviteInfo wardRoundMemberInfo : mInfoList) {
                    selectList.add(wardRoundMemberInfo.getInviterId());
                }
                inviteIntent.putExtra("FROM_WARD_ROUND", "true");
                inviteIntent.putExtra("FROM_WARD_ROUND_FLAG", "CREATE");
                inviteIntent.putExtra("FROM_WARD_ROUND_LIST", (Serializable) selectList);
                startActivityForResult(inviteIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 is handled, and the requestCode is not checked. data must carry an
        // inviteList JSON array, which replaces mInfoList.
        switch (resultCode) {
            case 100:
                // Names are read from this copy while the current user's entry is removed from
                // mInfoList itself.
                List<ChatInviteInfo> mInfoList2 = new ArrayList<ChatInviteInfo>();
                mInfoList = new Gson().fromJson(data.getStringExtra("inviteList"),
                        new TypeToken<List<ChatInviteInfo>>() {
                        }.getType());
                mInfoList2.addAll(mInfoList);
                //获取场景成员name
                List<String> nameList = new ArrayList<>();
                int size = mInfoList.size();
                for (int i = 0; i < size; i++) {
                    //去除自己
                    if (StringUtils.isEquals(mUserName, mInfoList2.get(i).getInviterName())) {
                        mInfoList.remove(i);
                    } else {
                        nameList.add(mInfoList2.get(i).getInviterName());
                    }
                }
                initInviterName(nameList);
                break;

        }
    }

    /**
     * 更新被邀请人名称
     */
    private void initInviterName(List<String> nameList) {
        // Rebuilt from scratch on each result: one TextView per name, with 20 px top and right
        // margins.
        xcf_wardRoundPeople.setVisibility(View.VISIBLE);
        xcf_wardRoundPeople.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 20, 0);
        for (int i = 0; i < nameList.size(); i++) {
            TextView textView = new TextView(CreateWardRoundActivity.this);
            textView.setText(nameList.get(i));
            textView.setTextColor(getResources().getColor(R.color.comm_black));
            xcf_wardRoundPeople.addView(textView, lp);
        }
    }

    /**
     * 提交查房信息
     */
    private void submitWardRound() {
        //接口
        String method;
        //传参模型
        Map<String, Object> dataMap = new HashMap<>();
        //查房名称
        if (StringUtils.isBlank(et_wardRoundTitle.getText().toString())) {
            // A blank title stops the submit with a toast; content and invitees may be empty.
            BaseToast.showToastNotRepeat(CreateWardRoundActivity.this, "请填写查房名称", 2000);
            return;
        } else {
            // The map is turned into JSON, wrapped by CommUtil.getRequestParam with code S0004,
            // and posted to userId/creatRoom under request id 1001, whose reply handlerResult
            // turns into the chat screen.
            dataMap.put("roomName", et_wardRoundTitle.getText().toString());
            //查房时间
            dataMap.put("creatTime", mTime);
            //生成的查房邀请码
            dataMap.put("chatCode", mChatCode);
            //邀请人信息
            dataMap.put("inviterList", mInfoList);
            //业务信息
            dataMap.put("comment", et_wardRoundContent.getText().toString());
            //请求参数
            String data = CommUtil.changeJsonByObj(dataMap);
            //接口
            method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/creatRoom";
            //请求
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", data)),
                    1, method);
        }
    }

    /**
     * 获取查房邀请码
     */
    private void getChatCode() {
        //接口
        String method;
        //接口
        method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getChatCode";
        //请求
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", "")),
                1, method);
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the default stop handling.
        super.onStop();
    }

}
