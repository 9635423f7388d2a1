/*
 * List adapter for a dropdown of saved account strings; each row shows the account name and has a
 * delete area. Deleting removes the account's cache entry, drops the row from the backing list,
 * fires the event named by mEventMethod with position -1 and the account, then refreshes. The
 * event name must be set before any row's delete area is clicked.
 */
package com.iflytek.medicalassistant.ui.login.components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class LoginPopupAdapter extends AdapterUtil<String> {

    private String mEventMethod;

    public LoginPopupAdapter(Context mContext, List<String> list, int id) {
        super(mContext, list, id);
    }

    @Override
    public void convert(final String data, ViewHoldUtil viewHold, final int position) {
        TextView nameText = (TextView) viewHold.getView(R.id.popup_item_name);
        LinearLayout deleteLayout = (LinearLayout) viewHold.getView(R.id.popup_item_delete_layout);
        nameText.setText(data);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCacheInfoManager.getInstance().deleteCacheInfo(data);
                // Removes by the position captured at bind time, which stays valid because
                // notifyDataSetChanged rebinds every visible row.
                list.remove(position);
                // Position -1 marks a deletion, while a row selection in LoginPopupWindow fires
                // the same event with its index of 0 or more.
                EventBus.getInstance().fireEvent(mEventMethod, -1, data);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the backing list and rebinds all rows.
     */
    public void update(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setmEventMethod(String mEventMethod) {
        this.mEventMethod = mEventMethod;
    }
}
