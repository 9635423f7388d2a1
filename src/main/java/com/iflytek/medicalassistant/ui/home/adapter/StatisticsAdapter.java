/*
 * Feeds a list of AllOptionInfo entries through the project's AdapterUtil base and shows only each
 * entry's icon, loaded from its URL.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class StatisticsAdapter extends AdapterUtil<AllOptionInfo> {
    private Context mContext;

    public StatisticsAdapter(Context mContext, List<AllOptionInfo> list, int mLayoutResId) {
        super(mContext, list, mLayoutResId);
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Returns null instead of throwing for an out-of-range position, for example -1 or getCount().
     */
    @Override
    public AllOptionInfo getItem(int position) {
        AllOptionInfo allOptionInfo = null;
        if(position >= 0 && position < getCount()){
            allOptionInfo = list.get(position);
        }
        return allOptionInfo;
    }

    @Override
    public void convert(AllOptionInfo t, ViewHoldUtil holder, int position) {
        // The layout passed as mLayoutResId must contain iv_background, the only view filled here.
        ImageView iv_bg = (ImageView) holder.getView(R.id.iv_background);
        ImageUtil.loadImgByUrl(t.getIconUrl(), iv_bg);
    }
}
