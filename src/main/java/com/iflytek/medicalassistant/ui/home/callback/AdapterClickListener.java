/*
 * Callback with three click events; only the long click passes no AllOptionInfo.
 */
package com.iflytek.medicalassistant.ui.home.callback;

import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;

public interface AdapterClickListener {
    void onIconEditClick(AllOptionInfo info);

    void onIconPlusClick(AllOptionInfo info);

    void onIconLongClick();
}
