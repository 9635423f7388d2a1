/*
 * Dropdown of up to five saved accounts shown below an anchor view. Picking a row fires the event
 * named at construction with the row's position and account. Deleting a row, handled in
 * LoginPopupAdapter, fires the same event with -1, so one subscriber handles both. Callers open it
 * with showPopupWindow, close it with dismissWindow, and push a refreshed list through
 * updateUserInfoList.
 */
package com.iflytek.medicalassistant.ui.login.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;

import java.util.List;

public class LoginPopupWindow {
    private List<String> accountList;
    private Context mContext;
    private PopupWindow choosePopupWindow;
    private LoginPopupAdapter chooseAdapter;
    private ListView typeListView;

    private String userChooseMethod;

    public LoginPopupWindow(Context context, List<String> list, String event) {
        this.mContext = context;

        // The caller's list is trimmed in place from the end down to index 5. For example, 8
        // accounts lose indexes 7, 6 and 5, leaving the first five.
        if (list.size() <= 5) {
            this.accountList = list;
        } else {
            // 只保留前5个账号
            for (int i = list.size() - 1; i >= 5; i--) {
                list.remove(i);
            }
            this.accountList = list;
        }
        this.userChooseMethod = event;
        initView();
    }

    private void initView() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_login_users, null);
        typeListView = (ListView) popupView.findViewById(R.id.popup_login_list);
        chooseAdapter = new LoginPopupAdapter(mContext, accountList, R.layout.popup_login_item);
        chooseAdapter.setmEventMethod(userChooseMethod);
        typeListView.setAdapter(chooseAdapter);
        typeListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fires with the tapped position and its account; the popup is not closed here.
                EventBus.getInstance().fireEvent(userChooseMethod, position, accountList.get(position));
            }
        });
        // The width is replaced by the anchor's width at show time. Focusable so it takes touch
        // and key input.
        choosePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        choosePopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup and the back key dismiss
        // it on older platform versions.
        choosePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismissWindow() {
        if (choosePopupWindow.isShowing()) {
            choosePopupWindow.dismiss();
        }
    }

    public void showPopupWindow(View view) {
        if (!choosePopupWindow.isShowing()) {
            // Matches the anchor's width each time it is shown, so the anchor must already be laid
            // out or the width is 0.
            choosePopupWindow.setWidth(view.getWidth());
            choosePopupWindow.showAsDropDown(view);
        }
    }

    /**
     * Unlike the constructor, this does not trim the list to five entries.
     */
    public void updateUserInfoList(List<String> list) {
        this.accountList = list;
        chooseAdapter.update(accountList);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        choosePopupWindow.setOnDismissListener(listener);
    }
}
