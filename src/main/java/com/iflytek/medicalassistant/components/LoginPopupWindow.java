/*
 * A dropdown of saved user accounts for a login field. The constructor reverses the given list in
 * place, keeps at most its first five entries, and builds a ListView inside a focusable
 * PopupWindow. Picking a row fires an EventBus event named by userChooseMethod, carrying the row
 * position and that entry's account. showPopupWindow opens the list under an anchor view at the
 * anchor's width.
 */
package com.iflytek.medicalassistant.components;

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
import com.iflytek.medicalassistant.adapter.LoginPopupAdapter;
import com.iflytek.medicalassistant.domain.UserInfo;

import java.util.Collections;
import java.util.List;

/**
 * 功能描述：login输入，保存用户账号的PopupWindow
 */
public class LoginPopupWindow {
    private Context mContext;
    private ListView typeListView;
    private LoginPopupAdapter chooseAdapter;
    private PopupWindow choosePopupWindow;
    private String userChooseMethod;//选择用户方法
    private List<UserInfo> userInfos;

    public LoginPopupWindow(Context context, List<UserInfo> data,String userChooseMethod) {
        mContext = context;
        this.userInfos = data;
        //逆转list
        Collections.reverse(userInfos);
        if (userInfos.size()<=5){
            this.userInfos=userInfos;
        }else{
            // Entries are removed from the end downward, so the lower indices still to be visited
            // do not shift.
            for (int i=userInfos.size()-1;i>=5;i--){
                userInfos.remove(i);
            }
            this.userInfos=userInfos;
        }

        this.userChooseMethod=userChooseMethod;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_login_users, null);
        typeListView = (ListView)view.findViewById(R.id.popup_login_list);
        chooseAdapter = new LoginPopupAdapter(mContext,userInfos,R.layout.popup_login_item);
        chooseAdapter.setmEventMethod(userChooseMethod);
        typeListView.setAdapter(chooseAdapter);
        typeListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes userInfos, which must hold the same list as the adapter;
                // updateUserInfoList keeps the two in step.
                EventBus.getInstance().fireEvent(userChooseMethod,position,userInfos.get(position).getAppAccount());
            }
        });

        // The window is focusable and touchable outside, and it is given a background drawable, so
        // touches outside the list dismiss it.
        choosePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        choosePopupWindow.setOutsideTouchable(true);
        choosePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismissWindow(){
        if(choosePopupWindow.isShowing()){
            choosePopupWindow.dismiss();
        }
    }

    public void showPopupWindow(View view){
        if(!choosePopupWindow.isShowing()){
            choosePopupWindow.setWidth(view.getWidth());
            choosePopupWindow.showAsDropDown(view);
        }
    }

    /**
     * Unlike the constructor, this replacement list is neither reversed nor cut to five entries.
     */
    public void updateUserInfoList(List<UserInfo> data){
        userInfos = data;
        chooseAdapter.update(userInfos);
    }


    public void setDismissListener(PopupWindow.OnDismissListener listener){
        choosePopupWindow.setOnDismissListener(listener);
    }

}
