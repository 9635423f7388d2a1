/*
 * Collects a ward-round invitation code from a twelve-key on-screen number pad and sends it to the
 * business server to join a ward-round chat room. The GridView's adapter draws the keys, and its
 * click listener feeds digits into InputPwdView. When that view reports a finished code,
 * joinChatRoom posts it along with the cached user's id. If the reply's room status is "1",
 * WardRoundChatActivity opens with the room info as JSON and this screen closes. On a code error
 * the input is marked wrong and the pad is locked for two seconds before it resets.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.rounds.widget.InputPwdView;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Function : 查房邀请码输入
 */

public class InvitationCodeActivity extends MyBaseActivity {

    @BindView(R2.id.title_back)
    public LinearLayout back;
    @BindView(R2.id.input_view_code)
    public InputPwdView codeView;
    @BindView(R2.id.gridview_input_keyboard)
    public GridView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invitation_code);
        // Binding must follow setContentView so the annotated fields exist before initNumKeyboard
        // uses list and codeView.
        ButterKnife.bind(this);
        initNumKeyboard();
    }

    /**
     * Grid positions map to keys the same way MAdapter draws them: 0–8 enter digits 1–9, 9 is an
     * inert blank cell, 10 enters "0" and 11 deletes the last character.
     */
    private void initNumKeyboard() {
        list.setAdapter(new MAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 11) {//单击的是删除
                    codeView.deletePwd();
                } else {
                    if (position == 10) {
                        codeView.addPwd("0");
                    } else if (position != 9) {
                        codeView.addPwd(String.valueOf(position + 1));
                    }
                }
            }
        });

        // The code is sent as soon as InputPwdView signals completion, because there is no
        // separate submit button.
        codeView.setOnFinishListener(new InputPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String result) {
                joinChatRoom(result);
            }
        });
    }

    /**
     * 根据查房邀请码加入查房聊天室
     *
     * @param chatCode
     */
    private void joinChatRoom(final String chatCode) {

        // The request body holds only the code under "chatCode". NetUtil.getRequestParam wraps it
        // with the "S0001" identifier, and the user id goes to the service call as a separate
        // argument.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("chatCode", chatCode);
        // A cached user must exist, since the result of getCacheInfo() is dereferenced directly.
        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String path = userId + "/joinRoomByChatCode";
        ((BusinessService)
                BusinessRetrofitWrapper.getInstance().getService())
                .joinRoomByChatCode(userId, NetUtil.getRequestParam(this, hashMap, "S0001"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        // The data payload is parsed into WardRoundInfo and later re-serialized
                        // for the intent extra, so the chat screen receives exactly the fields
                        // that were parsed.
                        WardRoundInfo wardRoundInfo = gson.fromJson(httpResult.getData(), WardRoundInfo.class);

                        // For any other room status nothing happens: the entered code stays and no
                        // message is shown.
                        if (StringUtils.isEquals(wardRoundInfo.getRoomStatus(), "1")) {
                            //日志上传
                            VoiceLogUtil.getInstance().onClickLogUpload(
                                    System.currentTimeMillis(),
                                    "jrcfyqm",//点击参加查房邀请码
                                    "116"//查房
                            );
                            Intent intent = new Intent(InvitationCodeActivity.this, WardRoundChatActivity.class);
                            intent.putExtra("WARD_ROUND_INFO", gson.toJson(wardRoundInfo));
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so leaving the
                            // chat does not return to code entry.
                            finish();
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // A toast with the server's message appears only for codes "00114" and
                        // "00133". Every code error, including other codes, still marks the input
                        // wrong and starts the lockout.
                        if (StringUtils.isEquals(httpResult.getErrorCode(), "00114")) {
                            BaseToast.showToastNotRepeat(InvitationCodeActivity.this, httpResult.getErrorMessage(), 2000);
                        }
                        if (StringUtils.isEquals(httpResult.getErrorCode(), "00133")) {
                            BaseToast.showToastNotRepeat(InvitationCodeActivity.this, httpResult.getErrorMessage(), 2000);
                        }
                        codeView.setPwdError();
                        // Disabling the grid during the lockout stops new digits from being
                        // entered while the error state is shown.
                        list.setClickable(false);
                        list.setEnabled(false);

                        // After 2000 ms the code view is reset and the pad is re-enabled, which
                        // makes a new attempt possible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                codeView.reSetView();
                                list.setClickable(true);
                                list.setEnabled(true);
                            }
                        }, 2000L); // 2s后执行
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * The title-bar back control closes this screen; InvitationCodeActivity_ViewBinding attaches
     * this click handler.
     */
    @OnClick(R2.id.title_back)
    public void btnClick(View view) {
        finish();
    }

    /**
     * Serves the twelve key cells. getItem and getItemId return placeholders because the click
     * listener works only from the position.
     */
    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            // converView is never reused, so a fresh cell is inflated on every call.
            converView = LayoutInflater.from(InvitationCodeActivity.this).inflate(R.layout.my_inputview_list_item, parent, false);
            TextView tv = (TextView) converView.findViewById(R.id.myInputPwdListItem_tv);
            View blackView = converView.findViewById(R.id.ward_round_num_keyboard_black);
            // Positions 9 and 11 show the dark background view. Only 11 also shows the delete
            // icon, and 10 shows "0".
            if (position == 9) {
                tv.setVisibility(View.GONE);
                blackView.setVisibility(View.VISIBLE);
                converView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.GONE);
            } else if (position == 10) {
                blackView.setVisibility(View.GONE);
                converView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("0");
            } else if (position == 11) {
                blackView.setVisibility(View.VISIBLE);
                converView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
            } else {
                // Positions 0–8 show position + 1, which produces the digits 1–9.
                tv.setText(position + 1 + "");
                blackView.setVisibility(View.GONE);
                converView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
            return converView;
        }
    }
}
