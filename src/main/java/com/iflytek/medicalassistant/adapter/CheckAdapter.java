/*
 * Binds each check record into a list row showing its dates, type, diagnosis, operator and report,
 * with an expandable detail area that holds a horizontal strip of image tiles. Expanding a row
 * sends a first-image request per exam group, and the shared VolleyTool's 1001 branch parses the
 * reply, stores it on that row's CheckItem and rebuilds the row's strip. Tapping an image tile or
 * the leading favourites tile sends a 1002 or 1003 request. Its reply is cached under
 * "NUM_IMG_LIST" and opens CheckPicsViewPageActivity, directly on Wi-Fi or after a confirmation
 * dialog otherwise. The fields clickPosition, count and checkTitle are shared between the click
 * handlers and these asynchronous callbacks.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.ui.summary.CheckOptPersonItem;
import com.iflytek.medicalassistant.p_check.widget.CheckVersionDetailItem;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.SysCode;
import com.iflytek.medicalassistant.util.ViewHoldUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * ClassName: CheckAdapter
 * @Description: 检查项目adapter
 */
public class CheckAdapter extends AdapterUtil<CheckItem> {

	/**
	 * Maps a list position to the image container it was last bound with. Entries are overwritten
	 * on each bind and never removed, so a key keeps whatever container convert last put for it.
	 */
	private Map<Integer, LinearLayout> checkPicsContainerList = new HashMap<Integer, LinearLayout>();
	private ImageLoader imageLoader;
	private VolleyTool mAdapterVolleyTool;
	private WifiDialog wifiDialog;
	/**
	 * Read by showCheckImage: while it is 0, an existing strip is cleared before new tiles are
	 * added. The row click resets it to 0 before requesting images.
	 */
	private int count = 0;
	/**
	 * Title handed to the pager as the CHECK_TITLE extra. The tile click handlers set it just
	 * before sending a 1002 or 1003 request, so a reply takes the title of the latest tap.
	 */
	private String checkTitle = "";
	/**
	 * Holds the position of the row whose first-image request was sent last. Each 1001 response
	 * sets it back to its own requesting row before configureSplitImagesData reads it.
	 */
	private int clickPosition;
	private MedicalApplication mMedicalApplication;

	/**
	 * 
	 * @param context 上下文
	 * @param list 适配Item的数据集合 
	 * @param layoutId 适配的布局文件
	 */
	public CheckAdapter(Context context, List<CheckItem> list,
			int layoutId) {
		super(context, list, layoutId);
		// The cast needs the application object to be a MedicalApplication; it supplies the user
		// id and department code used in every request path.
		mMedicalApplication= (MedicalApplication) context.getApplicationContext();
		// The request tool, the image loader and the Wi-Fi dialog are all created here, before any
		// row is bound, because convert and the response callbacks use them.
		initVolley();
		initImageLoader(context);
		initDialog(context);
	}

	@Override
	public void convert(final CheckItem data, ViewHoldUtil viewHold,
			final int position) {
		TextView checkListYear = viewHold
				.getView(R.id.tv_check_list_check_year);
		// The full date and time go into the expanded detail, while checkYear keeps only month,
		// day and time for the collapsed header.
		final String checkDate = DateUtils.getFormatDateString(
				"yyyy-MM-dd HH:mm", data.getChkDate());
		final String checkReportDate = DateUtils.getFormatDateString(
				"yyyy-MM-dd HH:mm", data.getReportDate());
		String checkYear = DateUtils.getFormatDateString("MM-dd HH:mm",
				data.getChkDate());
		checkListYear.setText(checkYear);

		TextView checkListItem = viewHold
				.getView(R.id.tv_check_list_check_item);
		checkListItem.setText(data.getChkParamName());

		TextView checkListType = viewHold
				.getView(R.id.tv_check_list_check_type);
		checkListType.setText(data.getChkType());

		TextView checkDetailNum = viewHold
				.getView(R.id.tv_check_detail_check_num);
		checkDetailNum.setText(data.getChkId());

		TextView checkDetailType = viewHold
				.getView(R.id.tv_check_detail_check_type);
		checkDetailType.setText(data.getChkType());

		TextView checkDetailTime = viewHold
				.getView(R.id.tv_check_detail_check_time);
		checkDetailTime.setText(checkDate);

		TextView checkDetailDiag = viewHold
				.getView(R.id.tv_check_detail_check_diag);
		checkDetailDiag.setText("");
		checkDetailDiag.setText(data.getClinicDiag());

		TextView checkResultState = viewHold
				.getView(R.id.tv_check_detail_check_assayResult);
		checkResultState.setText(data.getChkResultState());

		final LinearLayout expandLayout = viewHold
				.getView(R.id.ll_expand_layout);
		// Visibility comes from the item's stored flag, so a recycled row view shows its own
		// item's expanded state and not the previous row's.
		expandLayout.setVisibility(data.isExpand() ? View.VISIBLE : View.GONE);

		LinearLayout optPersonContainer = viewHold
				.getView(R.id.ll_check_detail_opt_person_container);
		// Clearing first keeps a recycled row from stacking operator views from earlier binds
		// before the new one is added.
		if (optPersonContainer.getChildCount() > 0) {
			optPersonContainer.removeAllViews();
		}
		optPersonContainer
				.addView(new CheckOptPersonItem(mContext, data.getOpUser()));

		final LinearLayout checkPicsContainer = viewHold
				.getView(R.id.ll_images_container);
		// The container is tagged with its item and recorded under this position, so a later 1001
		// reply can find the strip to rebuild.
		checkPicsContainer.setTag(data);
		checkPicsContainerList.put(position, checkPicsContainer);

		LinearLayout checkVersionContainer = viewHold
				.getView(R.id.ll_check_version_container);
		// As with the operator container, old report views are removed so each bind shows exactly
		// one report item.
		if (checkVersionContainer.getChildCount() > 0) {
			checkVersionContainer.removeAllViews();
		}
		CheckReportItem mReportItem = new CheckReportItem(
				data.getAssayResult(), checkReportDate);
		CheckVersionDetailItem mVersionDetailItem = new CheckVersionDetailItem(
				mContext, mReportItem, true);
		checkVersionContainer.addView(mVersionDetailItem); // 添加子条目view

		LinearLayout itemLayout = viewHold.getView(R.id.ll_content);
		itemLayout.setOnClickListener(new OnClickListener() { // 点击某一条模块

					@Override
					public void onClick(View v) {
						// Toggles both the view and the stored flag. Only the
						// collapsed-to-expanded change sends a request; collapsing sends nothing
						// and keeps any image list already stored.
						boolean isExpand = data.isExpand();
						expandLayout.setVisibility(isExpand ? View.GONE
								: View.VISIBLE);
						data.setExpand(isExpand ? false : true);
						count = 0;
						// Must be set before getCheckGroupImageList, which copies it into
						// requestPosition to tie the reply to this row.
						clickPosition = position;
						if (!isExpand) {
							getCheckGroupImageList(data.getAppId());
						}
					}
				});
		// Rebuilds the strip from the image list already on the item. Before any reply has been
		// stored the list is null, so only the clearing step runs.
		showCheckImage(data, checkPicsContainer);
	}

	/**
	 * 
	 *@Description: 网络提示dialog
	 *void
	 */
	private void initDialog(Context context) {
		wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定",
				"取消") {

			@Override
			public void onSingleClick() {
			}

			// The right button starts whatever Intent the response handler stored with setIntent
			// and then closes the dialog; the left button only closes it.
			@Override
			public void onDoubleRightClick() {
				mContext.startActivity(wifiDialog.getIntent());
				wifiDialog.dismiss();
			}

			@Override
			public void onDoubleLeftClick() {
				wifiDialog.dismiss();
			}
		};
	}

	/**
	 * 
	 *@Description:初始化网络请求 --->检查图像列表
	 *void
	 */
	private void initVolley() {
		mAdapterVolleyTool = new VolleyTool(mContext) {

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Any failed request on this tool, including the first-image requests that
				// delegate here, shows the error name as a toast for 2000 ms.
				BaseToast.showToastNotRepeat(mContext, result.getErrorName(),
						2000);
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				Intent checkImgView;
				JsonElement elements;
				switch (msgWhat) {
				case 1001:// 检查组图像列表（首张）
					configureSplitImagesData(result.getData());
					break;
				case 1002: // 检查图像列表
					checkImgView = new Intent(mContext,
							CheckPicsViewPageActivity.class);
					checkImgView.putExtra("CHECK_TITLE",
							checkTitle);
					// The image list JSON is put in ACache under "NUM_IMG_LIST" and not in the
					// Intent; only the title travels as an extra.
					ACache.get(mContext).put("NUM_IMG_LIST",
							result.getData());
					// The Intent is stored on the dialog before the network check so the dialog's
					// right button can start it later.
					wifiDialog.setIntent(checkImgView);
					if (InternetUtil.isWifi(mContext)) {
						mContext.startActivity(checkImgView);
					} else {
						// On a non-Wi-Fi network the dialog is shown once; a second reply while it
						// is open does not show it again.
						if (!wifiDialog.isShowing()) {
							wifiDialog.show();
						}
					}
					break;

				case 1003:// 收藏图片
					checkImgView = new Intent(mContext,
							CheckPicsViewPageActivity.class);
					checkImgView.putExtra("CHECK_TITLE",
							checkTitle);
					ACache.get(mContext).put("NUM_IMG_LIST",
							result.getData());
					wifiDialog.setIntent(checkImgView);
					// The data must parse as a JSON array. The cache is written before the size
					// check, so an empty array still overwrites "NUM_IMG_LIST" but shows the "no
					// favourites" toast instead of opening the pager.
					elements = new JsonParser().parse(result.getData());
					if (elements.getAsJsonArray().size() > 0) {
						if (InternetUtil.isWifi(mContext)) {
							mContext.startActivity(checkImgView);
						} else {
							if (!wifiDialog.isShowing()) {
								wifiDialog.show();
							}
						}
					} else {
						BaseToast.showToastNotRepeat(mContext, "暂无收藏图片",
								2000);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onNetUnConnected() {
			}
		};
	}
	
	
	
	/**
	 * 
	 *@Description: 获取图片收藏的图片
	 *@param appId 检查应用ID
	 *void
	 */
	private void getCollectPicture(String appId) {
		String action="get";
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("action", action);
		String paramsJson = CommUtil.changeJson(dataMap);

		// Sends action "get" to userId/picscollect/appId; the reply arrives as msgWhat 1003 on the
		// shared tool.
		String requestMethod = mMedicalApplication.getUserInfo().getUserId()+"/picscollect/"+appId;
		mAdapterVolleyTool.sendJsonRequest(1003,
				false, new Gson().toJson(CommUtil.getRequestParam(mMedicalApplication,
						"S0014", paramsJson)),
				1, requestMethod);
	}

	/**
	 * 
	 *@Description: 获取检查组图像列表数据---按检查组的图像列表,加载第一张图片
	 *void
	 */
	private void getCheckGroupImageList(String appId) {
		String userId = mMedicalApplication.getUserInfo().getUserId();
		String deptId =  mMedicalApplication.getUserInfo().getDptCode();
		// The first-image request sends the department code, an empty series number and image
		// number "1" to userId/getexamgroupfirst/appId.
		String requestMethod = userId + "/getexamgroupfirst" + "/" + appId;// 请求路径
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("deptId", deptId);
		paramsMap.put("fseries_no", "");
		paramsMap.put("fimage_no", "1");
		String paramsJson = CommUtil.changeJson(paramsMap);

		// Captured now because clickPosition may change if another row is expanded before this
		// reply arrives.
		final int requestPosition = clickPosition;
		// The shared tool handles the reply, once clickPosition is back on this request's row.
		new VolleyTool(mContext) {

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Errors and lost connections are passed to the shared tool so every request
				// reports them the same way.
				mAdapterVolleyTool.onErrorRequest(result);
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// Example: rows 2 and then 5 are expanded and row 2's reply arrives last.
				// clickPosition is 5, this sets it back to 2, and configureSplitImagesData fills
				// row 2.
				clickPosition = requestPosition;
				mAdapterVolleyTool.getRequest(msgWhat, result);
			}

			@Override
			public void onNetUnConnected() {
				mAdapterVolleyTool.onNetUnConnected();
			}
		}.sendJsonRequest(1001, false,
				new Gson().toJson(CommUtil.getRequestParam(mMedicalApplication,
						"S0014", paramsJson)),
				1, requestMethod);
	}

	/**
	 * 
	 *@Description: 获取检查组图像列表数据
	 *void
	 */
	private void getCheckImageList(boolean isDialogShow, String appId,
			String fSeriesNum) {
		String userId = mMedicalApplication.getUserInfo().getUserId();
		String deptId =  mMedicalApplication.getUserInfo().getDptCode();
		// Requests every image of one series: fseriesNo picks the series within the check
		// identified by appId, and the reply comes back as msgWhat 1002.
		String requestMethod = userId + "/getexamgroupall" + "/" + appId;// 请求路径
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fseriesNo", fSeriesNum);
		paramsMap.put("deptId", deptId);
		String paramsJson = CommUtil.changeJson(paramsMap);

		mAdapterVolleyTool.sendJsonRequest(1002,
				isDialogShow, new Gson().toJson(CommUtil.getRequestParam(
						mMedicalApplication,
						"S0013",
						paramsJson)), 1, requestMethod);
	}

	/**
	 * 
	 *@Description: 处理通过检查组图像列表获取返回的数据
	 *@param data
	 *void
	 */
	private void configureSplitImagesData(String data) {
		Type type = null;
		List<CheckImageInfo> imageInfoist = null;
		// Blank data leaves the item's image list and its strip as they were.
		if (!StringUtils.isBlank(data)) {
			type = new TypeToken<List<CheckImageInfo>>() {
			}.getType();
			imageInfoist = new Gson().fromJson(data, type);
			// The response is applied to the row at clickPosition, which the request's own handler
			// sets to the row that sent the request. A position never bound has no map entry, and
			// showCheckImage then skips the null container.
			list.get(clickPosition).setImageInfoList(imageInfoist);
			showCheckImage(list.get(clickPosition),
					checkPicsContainerList.get(clickPosition));
			// The refresh binds visible rows again, so convert calls showCheckImage once more with
			// the list just stored.
			this.notifyDataSetChanged();
		}
	}

	private void showCheckImage(final CheckItem checkItem,
			LinearLayout checkPicsContainer) {
		// A position never bound has no container, so nothing is drawn for it.
		if (checkPicsContainer != null) {
			// Removing old tiles while count is 0 keeps a rebind from adding a second copy of
			// every tile.
			if (checkPicsContainer.getChildCount() > 0 && count == 0) {
				checkPicsContainer.removeAllViews();
			}
			// A strip appears only when the item has at least one image: first a favourites tile,
			// then one tile per image with a usable URL.
			if (checkItem.getImageInfoList() != null
					&& !checkItem.getImageInfoList().isEmpty()) {
				final String title = checkItem == null ? "" : checkItem
						.getChkParamName();
				// 收藏图片
				FrameLayout frameLayout_collect = new FrameLayout(mContext);
				FrameLayout.LayoutParams fparams_collect = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				frameLayout_collect.setLayoutParams(fparams_collect);
				final ImageView imageView_collect = new ImageView(mContext);
				imageView_collect
						.setImageResource(R.mipmap.image_testpic_collect);// 设置收藏图片
				FrameLayout.LayoutParams params_collect = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params_collect.setMargins(5, 5, 5, 5);
				// The favourites tile is fixed at 300 by 300; LayoutParams sizes are raw pixels.
				params_collect.width = 300;
				params_collect.height = 300;
				imageView_collect.setLayoutParams(params_collect);
				frameLayout_collect.addView(imageView_collect);

				// 将imageview放入FrameLayout中
				checkPicsContainer.addView(frameLayout_collect);
				// Tapping favourites sets the pager title and requests the collected pictures of
				// this item's check.
				imageView_collect.setOnClickListener(new NoDoubleClickListener() {

							@Override
							public void onNoDoubleClick(View v) {
								VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctx", "106");// 点击收藏图片事件log上传
								checkTitle = "收藏图片";
								getCollectPicture(checkItem.getAppId());
							}
						});

				for (int i = 0; i < checkItem.getImageInfoList().size(); i++) {
					// 定义一个FrameLayout布局
					FrameLayout frameLayout = new FrameLayout(mContext);
					FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					frameLayout.setLayoutParams(fparams);

					// 定义imageview用于显示图片
					final ImageView imageView = new ImageView(mContext);
					final CheckImageInfo imageInfo = checkItem.getImageInfoList()
							.get(i);
					// The title is written into each image record so the tile's click handler can
					// read it back from the view tag.
					imageInfo.setCheckTitle(title);
					imageView.setTag(imageInfo);
					imageView.setBackgroundResource(R.drawable.image_loading);
					// 设置imageview布局，同时居中显示
					final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					params.setMargins(5, 5, 5, 5);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ScaleType.FIT_XY);

					// The cast requires R.drawable.image_loading to be an animation-list drawable,
					// which plays while the image loads.
					final AnimationDrawable animation = (AnimationDrawable) imageView
							.getBackground();

					String imagePath = checkItem.getImageInfoList().get(i)
							.getImgURL();
					// A blank image URL, or one containing "null", is skipped. Images after it in
					// the list still get a tile.
					if (StringUtils.isBlank(imagePath)
							|| imagePath.contains("null")) {
						continue;
					}
					// Each tile has its own params object. Both failure and success resize it to
					// 300 by 300 and re-enable the tile; failure shows check_load_failed, while
					// success clears the loading background.
					imageLoader.displayImage(imagePath, imageView,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									animation.start();
									if (view != null) {
										// The tile is disabled for the whole load, so taps before
										// the image arrives send no request.
										view.setEnabled(false);
									}
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									animation.stop();
									if (view != null) {
										params.width = 300;
										params.height = 300;
										view.setEnabled(true);
										((ImageView) view).setLayoutParams(params);
										((ImageView) view)
												.setBackground(mContext
														.getResources()
														.getDrawable(
																R.mipmap.check_load_failed));
									}
								}

								@Override
								@RequiresApi(api = Build.VERSION_CODES.KITKAT)
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									animation.stop();
									if (view != null) {
										view.setEnabled(true);
										((ImageView) view).setBackground(null);
										params.height = 300;
										params.width = 300;
										((ImageView) view).setLayoutParams(params);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});

					// 将imageview放入FrameLayout中
					frameLayout.addView(imageView);
					checkPicsContainer.addView(frameLayout);
					// Centres the tiles in the strip; the call is repeated for every tile added.
					checkPicsContainer.setGravity(Gravity.CENTER);
					imageView.setOnClickListener(new NoDoubleClickListener() {

								@Override
								public void onNoDoubleClick(View v) {
									VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
											"cktx", "106");// 点击图片事件log上传
									// The image record comes from the view tag, and its app id and
									// series number select the full series to request, with a
									// dialog shown while loading.
									final CheckImageInfo imageInfo = (CheckImageInfo) v.getTag();
									checkTitle = imageInfo.getCheckTitle();
									final String checkAppId = imageInfo.getAppId();
									final String fseriesNo = imageInfo.getFseriesNo();
									getCheckImageList(true, checkAppId, fseriesNo);
								}
							});
				}
			}
		}
	}

	/**
	 * 
	 *@Description: 用于更新数据
	 *@param list
	 *void
	 */
	public void update(List<CheckItem> list) {
		// Only the list reference changes; the position-to-container map and clickPosition still
		// hold their old values until rows are bound again.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 
	 *@Description: 用于初始化imageLoader
	 *@param context
	 *void
	 */
	public void initImageLoader(Context context) {
		// Images are cached on disk under SysCode.CHECKPIC_IMAGE_PATH with no size limit and not
		// in memory, decoded as RGB_565 and downsampled by powers of two, with three threads
		// serving the newest request first.
		File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
		// The cache directory, with any missing parents, is created before it is handed to
		// UnlimitedDiskCache.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// 创建 DisplayImageOptions 对象，配置图片加载及显示选项
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

		// 创建ImageLoaderConfiguration配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(displayImageOptions).writeDebugLogs()
				.build();
		// 初始化ImageLoader
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; this configuration is applied only when no
		// configuration has been set elsewhere.
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}
	}
}
