/*
 * Fills a grid of modules, each with an icon loaded from its URL and its name. The module whose
 * code is "infCenter" also gets an unread-message badge. updateCount stores the count and rebinds
 * the grid, while update swaps the module list.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.components.BadgeView;
import com.iflytek.medicalassistant.components.dragGridView.DragView;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 信息中心，绑定数量adapter
 */
public class InformationCountAdapter extends AdapterUtil<DragView> {

	/**
	 * Count shown on the badge; zero or less hides it.
	 */
	private int messageCount = 0;
	private Context mContext;
	/**
	 * A single badge kept across binds. It is created on the first bind of the infCenter cell and
	 * moved onto that cell's layout on later binds.
	 */
	private BadgeView badge;

	public InformationCountAdapter(Context mContext, List<DragView> list,
			int layoutId) {
		super(mContext, list, layoutId);
		this.mContext = mContext;
		this.list = list;
	}
	
	@Override
	public DragView getItem(int position) {
		// Returns null instead of throwing for any position outside 0 to getCount() - 1.
		if(position >= 0 && position < getCount()) {
			return list.get(position);
		} else {
			return null;
		}
		
	}

	@Override
	public void convert(final DragView dragView, ViewHoldUtil viewHold,
			int position) {
		TextView title = viewHold.getView(R.id.item_option_gridview_name);
		ImageView image = viewHold.getView(R.id.item_option_gridview_img);
		LinearLayout ll = viewHold.getView(R.id.item_option_gridview_ll);
		
		ImageUtil.loadImgByUrl(dragView.getIconUrl(), image);
		title.setText(dragView.getModuleName());
		
		if(StringUtils.isEquals(dragView.getModuleCode(), "infCenter")){
			if(badge == null){
				badge = new BadgeView(mContext, ll);
			}else {
				badge.reApplyTo(ll);
			}
			badge.setBadgePosition(2);
			badge.setTextColor(Color.WHITE);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setBadgeMargin(10, 25);
			badge.setTextSize(12.0f);
			
			if (messageCount >0){
				badge.setText(String.valueOf(messageCount));
				badge.show();
			} else {
				badge.hide();
			}
		}
	}
	
	/**
	 * 更新全部消息数量
	 * @param messageCount
	 */
	public void updateCount(int messageCount){
		this.messageCount = messageCount;
		this.notifyDataSetChanged();
	}
	
	public void update(List<DragView> list){
		this.list = list;
		this.notifyDataSetChanged();
		// notifyDataSetChanged only schedules the rebind, so the badge is hidden at once. It shows
		// again when the infCenter cell is rebound with a count above zero, and it stays hidden if
		// the new list has no such module.
		if(badge!=null)
			badge.hide();
	}

}
