/*
 * Lets the user join a ward round by typing an invitation code on a 12-key on-screen number pad,
 * drawn by MAdapter, into an InputPwdView. When the view reports a finished code, joinChatRoom
 * posts it under request id 1001. A reply whose room status is "1" opens the chat screen with the
 * round and closes this one. A failed request marks the code as wrong, locks the pad for two
 * seconds, then clears the code for another try.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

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

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.ui.rounds.widget.InputPwdView;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入邀请码页面
 */
public class InvitationCodeActivity extends MyBaseNetworkActivity {
    /**
     * 返回
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    /**
     * 验证框
     */
    @ViewInject(id = R.id.input_view_code, listenerName = "onClick", methodName = "btnClick")
    private InputPwdView codeView;
    /**
     * 键盘
     */
    @ViewInject(id = R.id.gridview_input_keyboard, listenerName = "onClick", methodName = "btnClick")
    private GridView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invitation_code);
        initNumKeyboard();

    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {

        // Any room status other than "1" leaves the user on this screen with no message.
        WardRoundInfo info = new Gson().fromJson(result.getData(), WardRoundInfo.class);
        //查房状态
        String roomStatus = info.getRoomStatus();
        if (StringUtils.isEquals(roomStatus, "1")) {
            Intent intent = new Intent(InvitationCodeActivity.this, WardRoundChatActivity.class);
            intent.putExtra("WARD_ROUND_INFO", new Gson().toJson(info));
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        // Only errors 00114 and 00133 show the server's text, but every error marks the input as
        // wrong and locks the pad.
        if (StringUtils.isEquals(result.getErrorCode(), "00114")) {
            BaseToast.showToastNotRepeat(InvitationCodeActivity.this, result.getErrorName(), 2000);
        }
        if (StringUtils.isEquals(result.getErrorCode(), "00133")) {
            BaseToast.showToastNotRepeat(InvitationCodeActivity.this, result.getErrorName(), 2000);
        }
        codeView.setPwdError();
        list.setClickable(false);
        list.setEnabled(false);
        // The delay keeps the error state visible for 2000 ms before the entry is cleared and the
        // keys work again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //重新输入
                codeView.reSetView();
                //是否可以点击
                list.setClickable(true);
                list.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    protected void handlerNoNetwork() {

    }


    /**
     * 初始化键盘
     */
    private void initNumKeyboard() {
        list.setAdapter(new MAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matches the pad layout: positions 0 to 8 add digits 1 to 9 (position 4 adds
                // "5"). Position 9 is a blank key that does nothing, 10 adds "0" and 11 deletes
                // the last digit.
                if (position == 11) {
                    codeView.deletePwd();
                } else if (position == 10) {
                    codeView.addPwd("0");
                } else if (position != 9) {
                    codeView.addPwd(String.valueOf(position + 1));
                }
            }
        });
        codeView.setOnFinishListener(new InputPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String pwd) {
                // Called by InputPwdView once the code is complete; the code is sent as it is.
                joinChatRoom(pwd);
            }
        });
    }

    /**
     * 加入查房
     *
     * @param inviterCode 邀请码
     */
    private void joinChatRoom(String inviterCode) {
        //传参模型
        Map<String, String> dataMap = new HashMap<>();
        //邀请码
        dataMap.put("chatCode", inviterCode);
        //请求参数
        String data = CommUtil.changeJson(dataMap);
        //接口
        String url = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/joinRoomByChatCode";
        // The code goes as chatCode, wrapped with request code S001, to userId/joinRoomByChatCode;
        // the reply comes back to handlerResult or handlerErrorRequest.
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S001", data)),
                1, url);

    }

    /**
     * 各种点击事件
     *
     * @param v
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Twelve cells: nine digits, a blank, zero and delete, matching the positions handled
            // by the item click listener.
            return 12;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(InvitationCodeActivity.this).inflate(R.layout.my_inputview_list_item, viewGroup, false);
            TextView tv = (TextView) view.findViewById(R.id.myInputPwdListItem_tv);
            View blackView = view.findViewById(R.id.ward_round_num_keyboard_black);

            // Cell 9 shows only the block view, 11 the block with the delete icon, and 10 the text
            // 0. Every other cell shows its index plus one, e.g. cell 0 shows 1.
            if (i == 9) {
                tv.setVisibility(View.GONE);
                blackView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.GONE);
            } else if (i == 10) {
                blackView.setVisibility(View.GONE);
                view.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("0");
            } else if (i == 11) {
                blackView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
            } else {
                tv.setText((i + 1) + "");
                blackView.setVisibility(View.GONE);
                view.findViewById(R.id.myInputPwdListItem_delete).setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
