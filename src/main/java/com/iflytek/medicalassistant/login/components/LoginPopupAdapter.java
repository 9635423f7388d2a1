/*
 * A list adapter that binds each saved account name into a row with a delete area. Tapping delete
 * removes that account's cached data through UserCacheInfoManager, drops the row from the
 * adapter's list, fires the configured event with position -1 and the account name, and redraws
 * the list. setmEventMethod must be called before any delete tap, or the event is fired under a
 * null name.
 */
package com.iflytek.medicalassistant.login.components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * @Description:  登录界面历史账号PopupWindow弹窗Adapter
 */

public class LoginPopupAdapter extends AdapterUtil<String>{
    public LoginPopupAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * The same event name is used for selection in LoginPopupWindow, so receivers tell a deletion
     * apart by its position of -1.
     */
    private String mEventMethod;

    @Override
    public void convert(final String data, ViewHoldUtil viewHolder, final int position) {
        TextView itemName = (TextView) viewHolder.getView(R.id.popup_item_name);
        LinearLayout deleteLayout = (LinearLayout) viewHolder.getView(R.id.popup_item_delete_layout);
        itemName.setText(data);

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCacheInfoManager.getInstance().deleteCacheInfo(data);
                // position is the one captured when the row was bound, and notifyDataSetChanged
                // below rebinds rows so later deletes get the new indexes.
                list.remove(position);  // 从列表中删除
                //发送刷新事件，刷新账户列表
                EventBus.getInstance().fireEvent(mEventMethod, -1, data);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 替换数据并刷新列表
     */
    public void update(List<String> list) {
        // The adapter now works on the given list; later deletions remove from it, not from the
        // old one.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setmEventMethod(String mEventMethod) {
        this.mEventMethod = mEventMethod;
    }

}
