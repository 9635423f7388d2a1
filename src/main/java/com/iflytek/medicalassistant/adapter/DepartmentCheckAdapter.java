/*
 * Shows departments as rows with a name and an icon that Universal Image Loader loads
 * asynchronously. The display options are built once in the constructor and reused for every row.
 * They show a default department icon while loading, on failure and for an empty address, and they
 * cache in memory only.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ViewHoldUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 科室显示适配器
 * */
public class DepartmentCheckAdapter extends AdapterUtil<DepartmentInfo> {
	private DisplayImageOptions displayImageOptions;

	public DepartmentCheckAdapter(Context mContext, List<DepartmentInfo> list, int layoutId) {
		super(mContext, list, layoutId);//创建
		// Must run before the first convert call, since every bind passes displayImageOptions to
		// displayImage.
		initImageLoaderOption();//设置图片的属性
	}

	private void initImageLoaderOption() {
		//设置图片的属性
		displayImageOptions = new DisplayImageOptions.Builder()//创建对象
				.showImageForEmptyUri(R.mipmap.department_icon_default)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.department_icon_default)//设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.mipmap.department_icon_default)//设置图片在下载期间显示的图片
				.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
				.build();
	}

	@Override
	public void convert(DepartmentInfo data, ViewHoldUtil viewHold, int position) {
		TextView text = (TextView) viewHold.getView(R.id.department_item_text);
		ImageView imageView = (ImageView) viewHold.getView(R.id.department_item_imageview);
		//给科室名称赋值
		text.setText(data.getDeptName());
		//异步加载科室图片
		ImageLoader.getInstance().displayImage(IPConfig.getInstance().SERVER_IP + data.getIconUri(), imageView, displayImageOptions);
	}
}
