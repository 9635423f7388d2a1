/*
 * A drop-down under the login field that lists up to five saved accounts for picking or deleting.
 * The constructor trims the list, builds a ListView backed by LoginPopupAdapter and wraps it in a
 * focusable PopupWindow. Picking a row fires the userChooseMethod event with the row position and
 * account name; the adapter fires the same event with position -1 when a row is deleted.
 * showPopupWindow sizes the window to the target's width each time it opens.
 */
package com.iflytek.medicalassistant.login.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;

import java.util.List;

/**
* @Description:  登录界面选择历史用户
*/
public class LoginPopupWindow{
    private Context mContext;
    private ListView typeListView;
    private LoginPopupAdapter chooseAdapter;
    private PopupWindow choosePopupWindow;
    private String userChooseMethod;            // 注册事件

    private List<String> accountList;           //存储账号列表

    public LoginPopupWindow(Context context, List<String> accountList, String userChooseMethod) {
        mContext = context;
        // subList gives a view of the first five entries; e.g. 8 accounts show the first 5 and 3
        // accounts show all 3.
        this.accountList = (accountList.size() <= 5) ? accountList : accountList.subList(0, 5);   // 最多只显示5条数据
        this.userChooseMethod = userChooseMethod;    // 两种事件，一种为选择，另一种为删除
        initView();
    }

    private void initView() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_login_users, null);
        typeListView = (ListView) popupView.findViewById(R.id.popup_login_list);

        chooseAdapter = new LoginPopupAdapter(mContext, accountList, R.layout.popup_login_item);
        chooseAdapter.setmEventMethod(userChooseMethod);
        typeListView.setAdapter(chooseAdapter);
        // position indexes accountList, the same list the adapter displays.
        typeListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //发送选择事件
                EventBus.getInstance().fireEvent(userChooseMethod, position, accountList.get(position));
            }
        });

        // Focusable together with outside-touchable and a non-null background lets the window
        // close on outside taps and the back key.
        choosePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        choosePopupWindow.setOutsideTouchable(true);
        choosePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismissWindow() {
        if (choosePopupWindow.isShowing())
            choosePopupWindow.dismiss();
    }

    public void showPopupWindow(View target) {
        if (!choosePopupWindow.isShowing()) {
            //设置宽度一样
            choosePopupWindow.setWidth(target.getWidth());
            choosePopupWindow.showAsDropDown(target);
        }
    }

    public void updateUserInfoList(List<String> accountList) {
        this.accountList = accountList;
        // The trimmed list is both kept here and handed to the adapter, so click positions still
        // match the rows shown.
        this.accountList = (accountList.size() > 5) ? accountList.subList(0, 5) : accountList;   // 最多只显示5条数据
        chooseAdapter.update(this.accountList);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        // Runs whenever the window closes, by outside tap, back key or dismissWindow.
        choosePopupWindow.setOnDismissListener(listener);
    }
}
