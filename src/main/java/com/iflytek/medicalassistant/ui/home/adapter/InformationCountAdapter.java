/*
 * Fills a grid with AllOptionInfo modules through AdapterUtil's convert callback: each cell gets
 * an icon, a name and a "new" tag. A module counts as fresh while the current time lies between
 * its fresh start and end, and its tag shows only if CacheUtil has not marked it "1". The
 * "infCenter" cell carries a single reused BadgeView showing messageCount, which is set through
 * updateCount. The "allOption" cell shows the tag when getIfHasNew finds any unmarked, fresh
 * module among the user's applications, which are loaded once in the constructor.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.ui.home.components.BadgeView;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class InformationCountAdapter extends AdapterUtil<AllOptionInfo> {

    private Context mContext;
    private int messageCount = 0;
    private BadgeView badge;
    /**
     * Fetched once at construction for the cached user phone and hospital code; it is not
     * refreshed by update.
     */
    private final List<ApplicationInfo> applicationInfoList;
    private final CacheInfo cacheInfo;
    private BadgeView newBadge;

    public InformationCountAdapter(Context context, List<AllOptionInfo> dates, int itemLayoutResId) {
        super(context, dates, itemLayoutResId);
        mContext = context;
        // Also keeps the list that getItem and update work on.
        list = dates;
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        applicationInfoList = ActivationInfoManager.getInstance().getAllAppliactions(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
    }

    @Override
    public AllOptionInfo getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (0 <= position && position < getCount()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void convert(AllOptionInfo info, ViewHoldUtil holder, int position) {
        TextView tv = (TextView) holder.getView(R.id.item_option_gridview_name);
        TextView tv_new = (TextView) holder.getView(R.id.tv_mould_new);
        ImageView iv = (ImageView) holder.getView(R.id.item_option_gridview_img);
        LinearLayout gridView = (LinearLayout) holder.getView(R.id.item_option_gridview_ll);


        ImageUtil.loadImgByUrl(info.getIconUrl(), iv);
        tv.setText(info.getModuleName());

        boolean isFresh = false;

        String freshStart = info.getModuleFreshStart();
        String freshEnd = info.getModuleFreshEnd();

        // Freshness needs both bounds to be non-blank, with the current time strictly between
        // them. For example, start 1000, end 2000 and now 1500 is fresh; now equal to 2000 is not.
        if (StringUtils.isNotBlank(freshStart) && StringUtils.isNotBlank(freshEnd)) {
            long start = DateUtils.dateToStamp(freshStart);
            long end = DateUtils.dateToStamp(freshEnd);

            if (end > TimeUtils.getCurrentTimeInLong() && start < TimeUtils.getCurrentTimeInLong()) {
                isFresh = true;
            }
        }

        // The tag shows only when the module is not marked "1" in CacheUtil, has a non-empty start
        // and is fresh.
        if (!StringUtils.isEquals(CacheUtil.getInstance().getIsFirstNew(info.getModuleCode()), "1")
                && info.getModuleFreshStart() != null && !StringUtils.isEquals("", info.getModuleFreshStart())) {

            if (isFresh) {
                tv_new.setVisibility(View.VISIBLE);
            } else {
                tv_new.setVisibility(View.GONE);
            }

        } else {
            tv_new.setVisibility(View.GONE);
        }

        // A single badge is shared. It is created on the first "infCenter" cell and afterwards
        // moved with reApplyTo onto whichever view now holds that cell.
        if (StringUtils.isEquals(info.getModuleCode(), "infCenter")) {
            if (badge == null) {
                badge = new BadgeView(mContext, gridView);
            } else {
                badge.reApplyTo(gridView);
            }
            badge.setBadgePosition(2);
            badge.setTextColor(Color.WHITE);
            badge.setBadgeBackgroundColor(Color.RED);
            badge.setBadgeMargin(10, 25);
            badge.setTextSize(12.0F);
            // A positive count shows the number and hides the new tag; zero or less hides the
            // badge.
            if (messageCount > 0) {
                badge.setText(String.valueOf(messageCount));
                badge.show();

                tv_new.setVisibility(View.GONE);

            } else {
                badge.hide();
            }
        }

        // For "allOption", this result overrides the tag decision made above.
        if (StringUtils.isEquals(info.getModuleCode(), "allOption")) {

            if (getIfHasNew()) {
                tv_new.setVisibility(View.VISIBLE);
            } else {
                tv_new.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns true at the first item that is not marked "1" and is fresh right now. Unlike
     * convert, only the start is checked for blank before both dates are parsed.
     */
    private boolean getIfHasNew() {
        for (int i = 0; i < applicationInfoList.size(); i++) {

            for (ModuleDictInfo item : applicationInfoList.get(i).getItems()) {

                String isFirstNew = CacheUtil.getInstance().getIsFirstNew(item.getModuleCode());
                boolean isFresh = false;
                String freshStart = item.getModuleFreshStart();
                String freshEnd = item.getModuleFreshEnd();

                if (StringUtils.isNotBlank(freshStart)){
                    long start = DateUtils.dateToStamp(freshStart);
                    long end = DateUtils.dateToStamp(freshEnd);

                    if (end > TimeUtils.getCurrentTimeInLong()&& start < TimeUtils.getCurrentTimeInLong()) {
                        isFresh = true;
                    }
                }
                if (!StringUtils.isEquals(isFirstNew, "1")  && isFresh) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * All cells are redrawn so the "infCenter" badge picks up the new count.
     */
    public void updateCount(int count) {
        messageCount = count;
        notifyDataSetChanged();
    }

    public void update(List<AllOptionInfo> l) {

        list = l;
        notifyDataSetChanged();
        // The badge is hidden here and shown again only when convert binds "infCenter" while
        // messageCount is positive.
        if (badge != null) {
            badge.hide();
        }
    }

}
