/*
 * Shows a bottom-sheet dialog with the details of one check order, read from a notice cached as
 * JSON. onCreateView parses that notice, fills the patient header, sizes the sheet and requests
 * the check items for the notice's identity. When the first item has no opAccept value and the
 * history flag is not "1", a second request loads its image list into a grid. The close button
 * hides the sheet, and the hidden-state callback then dismisses the fragment. Tapping the patient
 * row loads that patient's full record, caches it and opens the patient home screen.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.CheckImageAdapterSummary;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_summary.widget.SwipeItemLayout;
import com.iflytek.medicalassistant.ui.home.adapter.CheckDetailAdapter;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.WaterMarkUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; onClick tells the close button from the patient row by view id.
 */
public class CheckDetailFragment extends BottomSheetDialogFragment implements View.OnClickListener{

	/**
	 * Static, so every instance shares it; holds an application context set by getInstance, or by
	 * onCreate when the factory was given null.
	 */
	private static Context mContext;
	private BottomSheetBehavior bottomSheetBehavior;
	private List<CheckItem> checkItemList = new ArrayList<>();
	/**
	 * Parsed in onCreateView; its identity is the order id for both check requests, and its hosId
	 * drives the patient lookup.
	 */
	private NoticeContentInfo patInfo;
	private TextView tv_notice_check_detail_title,
			tv_notice_check_detail_name,
			tv_notice_check_detail_sex,
			tv_notice_check_detail_age;
	private RecyclerView mMRecyclerView;
	private ImageView closeBtn;
	private RelativeLayout rl_patient;
	private CoordinatorLayout rootView;
	private CheckDetailAdapter mAdapter;
	/**
	 * Read only when initRecyclerView builds the adapter, so setIndex must run before the view is
	 * created to have any effect.
	 */
	private int index;
	private String mHistoryFlag;
	/**
	 * First item of the latest check-detail response; image results are attached to this item.
	 */
	private CheckItem checkItem;
	/**
	 * List position to image grid; a position with no entry makes image results for it a no-op.
	 */
	private Map<Integer, GridView> checkPicsContainerList = new HashMap<>();

	public static CheckDetailFragment getInstance(Context context) {
		// Resets the shared margin so a marginTop from an earlier factory call does not carry
		// over.
		mMarginTop = 0;
		mContext = context == null ? null : context.getApplicationContext();
		return new CheckDetailFragment();
	}
	public static CheckDetailFragment getInstance(Context context, int marginTop) {
		mContext = context == null ? null : context.getApplicationContext();
		mMarginTop = marginTop;
		return new CheckDetailFragment();
	}
	/**
	 * Shared by all instances, so the latest factory call decides the margin used by both the
	 * sheet height and the peek height.
	 */
	private static int mMarginTop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mContext == null) {
			mContext = getActivity().getApplicationContext();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached string must be a NoticeContentInfo JSON; patInfo is used below without a null
		// check.
		String content = CacheUtil.getInstance().getDetailExtralContent();
		Gson gson = new Gson();
		patInfo=gson.fromJson(content,NoticeContentInfo.class);
		View inflate = inflater.inflate(R.layout.fragment_notice_check_detail,container ,false);
		LinearLayout llBottomSheet = (LinearLayout) inflate.findViewById(R.id.ll_bottom_sheet);
		mMRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_notice_check_detail);
		closeBtn = (ImageView) inflate.findViewById(R.id.iv_close);
		closeBtn.setOnClickListener(this);
		tv_notice_check_detail_title = (TextView) inflate.findViewById(R.id.tv_notice_check_detail_title);
		tv_notice_check_detail_name = (TextView) inflate.findViewById(R.id.tv_notice_check_detail_name);
		tv_notice_check_detail_sex = (TextView) inflate.findViewById(R.id.tv_notice_check_detail_sex);
		tv_notice_check_detail_age = (TextView) inflate.findViewById(R.id.tv_notice_check_detail_age);
		rootView = (CoordinatorLayout) inflate.findViewById(R.id.layout_root);
		// The listener waits for the first layout so rootView has its size, then removes itself so
		// the watermark is added once.
		if(StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
			rootView.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							WaterMarkUtil.addWaterMark(rootView, mContext);
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
		}
		rl_patient = (RelativeLayout) inflate.findViewById(R.id.rl_patient);
		rl_patient.setOnClickListener(this);
		tv_notice_check_detail_name.setText(patInfo.getPatName());
		// A null sex or age is shown as empty text rather than passed to setText.
		tv_notice_check_detail_sex.setText(patInfo.getPatSex()==null?"":patInfo.getPatSex());
		tv_notice_check_detail_age.setText(patInfo.getPatAge()==null?"":patInfo.getPatAge());
		tv_notice_check_detail_title.setText(patInfo.getTitle());
		// Height is screen pixels minus 72dp minus the margin; e.g. 1920 px, 72dp converting to
		// 216 px and a margin of 100 gives 1604 px, the same value later used as the peek height.
		llBottomSheet.getLayoutParams().height = (int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext,72) - mMarginTop);
		// The adapter must exist before the request below, whose callback updates it.
		initRecyclerView();
		getCheckDetail(patInfo.getIdentity());
		return inflate;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Sends the cached department code with image number "1"; a code error hides the grid at the
	 * position, while a network error leaves it unchanged.
	 */
	private void getCheckGroupImageList(final int topViewPosition, String orderId) {
		String loginName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
		Map<String, Object> map = new HashMap<>();
		map.put("deptId", deptId);
		map.put("fseries_no", "");
		map.put("fimage_no", "1");

		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		service.getCheckGroupImageList(loginName, orderId, NetUtil.getRequestParam(getActivity(), map, "S0014"))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(getActivity()) {
					@Override
					protected void onSuccess(HttpResult httpResult) throws Exception {
						configureSplitImagesData(topViewPosition, httpResult.getData());
					}

					@Override
					protected void onNetError(String errMsg) throws Exception {

					}

					@Override
					protected void onCodeError(HttpResult httpResult) throws Exception {
						GridView gridView = checkPicsContainerList.get(topViewPosition);
						if (gridView != null) {
							gridView.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Blank data returns early and keeps any earlier images; otherwise the list is stored on
	 * checkItem, not on an item looked up by position.
	 */
	private void configureSplitImagesData(int topViewPosition, String data) {
		if (StringUtils.isBlank(data)) {
			return;
		}
		Gson gson = new Gson();
		List<CheckImageInfo> infos = gson.fromJson(data, new TypeToken<List<CheckImageInfo>>() {
		}.getType());
		checkItem.setImageInfoList(infos);
		mAdapter.notifyDataSetChanged();
		showCheckImage(checkItem, checkPicsContainerList.get(topViewPosition));
	}

	/**
	 * The grid is visible only for a non-empty image list, and its adapter must already be a
	 * CheckImageAdapterSummary for the cast.
	 */
	private void showCheckImage(CheckItem item, GridView gridView) {
		if (gridView == null) {
			return;
		}
		if (item.getImageInfoList() != null && !item.getImageInfoList().isEmpty()) {
			gridView.setVisibility(View.VISIBLE);
			CheckImageAdapterSummary adapter = (CheckImageAdapterSummary) gridView.getAdapter();
			adapter.update(item.getImageInfoList());
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends no extra parameters; parse failures are caught and logged, so bad data leaves the list
	 * as it was.
	 */
	private void getCheckDetail(String orderId) {
		String loginName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		Map<String, Object> additionMap = null;
		service.getCheckDetail(loginName, orderId, NetUtil.getRequestParam(getActivity(), additionMap, "S0015"))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(getActivity(), false) {
					@Override
					protected void onSuccess(HttpResult httpResult) throws Exception {
						try {
							Gson gson = new Gson();
							List<CheckItem> checkItems = gson.fromJson(httpResult.getData(), new TypeToken<List<CheckItem>>() {
							}.getType());
							// An empty response leaves the adapter and checkItem unchanged.
							if (!checkItems.isEmpty()) {
								checkItem = checkItems.get(0);
								mAdapter.update(checkItems);
								// Images are fetched for position 0, using the notice identity
								// again as the order id.
								if (StringUtils.isBlank(checkItem.getOpAccept()) &&
										!StringUtils.isEquals(mHistoryFlag,"1")) {
									getCheckGroupImageList(0, patInfo.getIdentity());
								}
							}
						} catch (Exception e) {
							LogUtil.d(getClass().getName(), e.getMessage());
						}
					}

					@Override
					protected void onNetError(String errMsg) throws Exception {

					}

					@Override
					protected void onCodeError(HttpResult httpResult) throws Exception {
						// Shows the server's error message for 2000 ms, without repeating an
						// identical toast.
						BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
					}
				});
	}

	private void initRecyclerView(){
		mAdapter=new CheckDetailAdapter(getActivity(),checkItemList,index);

		// Lets SwipeItemLayout rows take horizontal swipe gestures inside the list.
		mMRecyclerView.addOnItemTouchListener(
				new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
		mMRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mMRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		// On Lollipop and later the window draws the system bar backgrounds itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		// The sheet view and its behavior are looked up in onShow, after the dialog's content
		// exists.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				final BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Sets the sheet to hidden before forwarding to the fragment's own
						// onDismiss, so fragment state follows the dialog.
						if (getBehavior() != null) {
							getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
						}
						CheckDetailFragment.this.onDismiss(dialogInterface);
					}
				});
				FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
				if (bottomSheet != null) {
					// A transparent container lets the layout's own background and shape show
					// through.
					bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
					bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
					bottomSheetBehavior.setPeekHeight((int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext,72) - mMarginTop));
					bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
						@Override
						public void onStateChanged(@NonNull View view, int i) {
							// Any path to the hidden state, such as a swipe down or the close
							// button, ends in dismiss.
							if (i == BottomSheetBehavior.STATE_HIDDEN) {
								dismiss();
							}
						}

						@Override
						public void onSlide(@NonNull View view, float v) {

						}
					});

				}
			}
		});

		return dialog;
	}

	/**
	 * Both size helpers read pixel display metrics from the context they are given.
	 */
	public int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Clears the discharge date on any cached patient before the request; on success the response
	 * replaces that cached patient.
	 */
	private void getPatientInfoById(String hosId) {

		String loginName=UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		String PatId=loginName+"/getpatientallinfo/"+hosId;
		if(CacheUtil.getInstance().getPatientInfo() != null){
			CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
		}

		service.getpatientallinfobyhosId(loginName,hosId,NetUtil.getRequestParam(getActivity(),null, "S0015"))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(getActivity(),false) {
					@Override
					protected void onSuccess(HttpResult httpResult) throws Exception {
						try{
							Gson gson=new Gson();
							PatientInfo patientInfo=gson.fromJson(httpResult.getData(),PatientInfo.class);

							CacheUtil.getInstance().setPatientInfo(patientInfo);
							Intent intent = new Intent();
							//把返回数据存入Hawk
							List<PatientInfo> patDados = new ArrayList<>();
							patDados.add(patientInfo);
							// Stores a one-element list under "patientList" in Hawk before the
							// patient home screen is started by class name with ORDER_FLAG
							// "chk_info".
							Hawk.put("patientList", patDados);
							intent.setClassName(getActivity(),
									"com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
							intent.putExtra("ORDER_FLAG","chk_info");
							startActivity(intent);
						}catch(Exception e){
							LogUtil.d(getClass().getName(),e.getMessage());
						}
					}

					@Override
					protected void onNetError(String errMsg) throws Exception {

					}

					@Override
					protected void onCodeError(HttpResult httpResult) throws Exception {

						// A server error code only shows a toast; no screen is opened.
						BaseToast.showToastNotRepeat(getActivity(),httpResult.getErrorMessage(),2000);
					}
				});
	}

	/**
	 * Null until the dialog has been shown and its design_bottom_sheet view found, so callers
	 * check for null.
	 */
	public BottomSheetBehavior<FrameLayout> getBehavior() {
		return bottomSheetBehavior;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Close only hides the sheet; dismissal follows from the state callback set in
		// onCreateDialog.
		if (id == R.id.iv_close) {
			if (getBehavior() != null) {
				getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
			}
		} else if (id == R.id.rl_patient) {
			// Uses the notice's hosId, not its identity, to load the full patient record.
			getPatientInfoById(patInfo.getHosId());
		}
	}

}
