/*
 * Runs a two-page consultation screen, with invitations sent and invitations received, plus a
 * filter dialog whose options are rebuilt each time it opens. Tapping a tab label or swiping the
 * ViewPager keeps the tab styling and the shown page in step through changeState. The filter
 * button calls loadDataWithFilter for the current page. That call reaches loadFilterData, which
 * records the mode in filterSearchMethod, builds the status options, restores saved checks from
 * the application and hands them to the dialog. The dialog's confirm and cancel callbacks switch
 * on filterSearchMethod, so loadFilterData has to run before the dialog is used.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.adapter.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CustomFilterDialog;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsultationManagerActivity extends MyBaseFragmentActivity {

	/**
	 * Page indices for the two tabs. They match the order in which initFragment adds the
	 * fragments.
	 */
	private static final int INVITE = 0;
	private static final int BEINVITED = 1;

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	@ViewInject(id = R.id.tv_invite, listenerName = "onClick", methodName = "onClick")
	private TextView invite;
	@ViewInject(id = R.id.iv_invite)
	private ImageView iv_invite;
	@ViewInject(id = R.id.tv_invited, listenerName = "onClick", methodName = "onClick")
	private TextView invited;
	@ViewInject(id = R.id.iv_invited)
	private ImageView iv_beInvited;

	@ViewInject(id = R.id.title_transfer, listenerName = "onClick", methodName = "onClick")
	private LinearLayout filter;

	private InviteListFragment inviteListFragment;
	private BeInvitedListFragment beInvitedListFragment;
	private List<Fragment> fragmentList;

	private MedicalApplication application;
	private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

	/**
	 * Page the pager shows first when initViewPager runs.
	 */
	private int selectFragmentIndex = 0;

	@ViewInject(id = R.id.consultation_manager_viewpager, listenerName = "onClick", methodName = "onClick")
	private ViewPager consultationViewpager;

	/**
	 * Holds "INVITE" or "BEINVITED", set by loadFilterData. The dialog callbacks read it to pick
	 * the fragment to search or the dictionary code to rebuild with.
	 */
	private String filterSearchMethod;

	private CustomFilterDialog mCustomFilterDialog;

	// 保存所有被选中数据的个数
	private int filterCheckCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consultation_manager);
		application = (MedicalApplication) getApplicationContext();
		// 获取当前用户登录ID
		application.getUserInfo().getUserId();
		// initFragment must run before initViewPager, because the pager's limit and adapter are
		// built from fragmentList.
		initFragment();
		initViewPager();
		initFilterDialog();
	}

	/**
	 * 初始化筛选控件
	 */
	private void initFilterDialog() {

		mCustomFilterDialog = new CustomFilterDialog(ConsultationManagerActivity.this) {

			@Override
			public void onConfirmClick() {

				// Runs before the matching fragment is asked to search.
				application.updateFilterParam();

				switch (filterSearchMethod) {
				case "INVITE":

					// Index 0 holds the InviteListFragment and index 1 the BeInvitedListFragment,
					// as added in initFragment, so the casts below match.
					Fragment fragment0 = fragmentList.get(0);
					if (fragment0 != null) {
						((InviteListFragment) fragment0).searchInviteConsul();
					}
					break;
				case "BEINVITED":

					Fragment fragment1 = fragmentList.get(1);
					if (fragment1 != null) {
						((BeInvitedListFragment) fragment1).searchBeInvitedConsul();
					}
					break;
				}
			}

			@Override
			public void onCancelClick() {

				// 点击取消按钮时，一定要将列表中的数据重新加载一遍
				mCustomFilterDialog.dismissFilterDialog();

				// Rebuilds the options with the same codes loadDataWithFilter uses for each mode.
				// The checks are therefore taken again from the application's saved filter params.
				switch (filterSearchMethod) {
				case "INVITE":
					// 类型码值
					String fatherDicId = "1010";
					// 类型中文
					String typeName = "会诊筛选";

					loadFilterData(fatherDicId, typeName, filterSearchMethod);
					break;
				case "BEINVITED":
					// 类型码值
					String FatherDicId = "2020";
					// 类型中文
					String typeNames = "会诊筛选";

					loadFilterData(FatherDicId, typeNames, filterSearchMethod);
					break;
				}
			}
		};
	}

	/**
	 * 初始化主Fragment
	 */
	private void initFragment() {
		inviteListFragment = new InviteListFragment();
		beInvitedListFragment = new BeInvitedListFragment();

		fragmentList = new ArrayList<Fragment>();

		fragmentList.add(inviteListFragment);
		fragmentList.add(beInvitedListFragment);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// A limit equal to the page count, 2, keeps both fragments alive while off screen.
		consultationViewpager.setOffscreenPageLimit(fragmentList.size());
		mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		consultationViewpager.setAdapter(mMyFragmentPagerAdapter);
		consultationViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		// false switches to the page without a scroll animation.
		consultationViewpager.setCurrentItem(selectFragmentIndex, false);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab styling in step when the user swipes instead of tapping a tab.
			changeState(position);
			consultationViewpager.setCurrentItem(position, false);
		}
	}

	/**
	 * 改变tab选择状态
	 * 
	 * @param fragmentNum
	 */
	private void changeState(int fragmentNum) {
		// Any index other than 0 styles the second tab as selected.
		if (fragmentNum == 0) {
			invite.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
			invited.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
			iv_invite.setVisibility(View.VISIBLE);
			iv_beInvited.setVisibility(View.INVISIBLE);
		} else {
			invite.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
			invited.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
			iv_invite.setVisibility(View.INVISIBLE);
			iv_beInvited.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据不同的页面加载筛选按钮功能
	 * 
	 * @param currentItem
	 */
	private void loadDataWithFilter(int currentItem) {

		// Indices other than 0 and 1 leave the dialog's data unchanged.
		switch (currentItem) {
		case 0:
			loadFilterData("1010", "会诊筛选", "INVITE");
			break;
		case 1:
			loadFilterData("2020", "会诊筛选", "BEINVITED");
			break;
		}
	}

	/**
	 * 组装筛选控件的数据列表
	 * 
	 * @param typeName
	 * @param filterSearchMethod
	 */
	private void loadFilterData(String fatherDicId, String typeName, String filterSearchMethod) {

		// Reset here because changeStatusByHistorySelect adds each section's saved count to it.
		filterCheckCount = 0;
		boolean isdate = false;
		int i4date = 0;
		// 作为状态参数传入，区分使用何种接口方式请求
		this.filterSearchMethod = filterSearchMethod;
		SparseArray<List<DicInfo>> itemArray = new SparseArray<List<DicInfo>>();
		List<String> groupList = new ArrayList<String>();

		groupList.add("会诊状态");

		if (groupList == null || groupList.isEmpty()) {
		} else {

			// 组装section数据
			int size = groupList.size();
			// With the single group added above, this loop runs once, for "会诊状态".
			for (int i = 0; i < size; i++) {

				// 将需要组装为日期选择的类型分离出来
				if ("日期".equals(groupList.get(i))) {
					isdate = true;
					i4date = i;
				}

				// 保存各个筛选项
				List<DicInfo> item = new ArrayList<DicInfo>(3);
				// Builds the three status options in order: 待确认, 已确认, 新建.
				for (int j = 0; j < 3; j++) {

					if (j == 0) {
						DicInfo allItem = new DicInfo();
						allItem.setDictName("待确认");
						allItem.setDictDesc("待确认");
						allItem.setParentCode(fatherDicId);
						allItem.setItemName(groupList.get(i));

						item.add(allItem);
					} else if (j == 1) {
						DicInfo allItem = new DicInfo();
						allItem.setDictName("已确认");
						allItem.setDictDesc("已确认");
						allItem.setParentCode(fatherDicId);
						allItem.setItemName(groupList.get(i));

						item.add(allItem);
					} else if (j == 2) {
						DicInfo allItem = new DicInfo();
						allItem.setDictName("新建");
						allItem.setDictDesc("新建");
						allItem.setParentCode(fatherDicId);
						allItem.setItemName(groupList.get(i));

						item.add(allItem);
					}
				}
				if (item != null) {
					// 每个section头部添加全部状态
					DicInfo allItem2 = new DicInfo();
					allItem2.setDictName("全部");
					allItem2.setDictDesc("全部");
					allItem2.setParentCode(fatherDicId);
					allItem2.setItemName(groupList.get(i));
					// Inserted at index 0, so the list becomes [全部, 待确认, 已确认, 新建].
					// changeStatusByHistorySelect checks index 0 as the default choice.
					item.add(0, allItem2);
				}
				List<DicInfo> itemNew = changeStatusByHistorySelect(groupList, item, fatherDicId);
				// Sections are keyed by their position in groupList.
				itemArray.put(i, itemNew);
			}
		}

		// Passes true when at least one saved non-全部 option was checked in any section.
		changeFilterIconStatus(filterCheckCount > 0);

		// isdate and i4date tell the dialog whether a section named "日期" exists and at which
		// index.
		mCustomFilterDialog.updateFilterData(groupList, itemArray, typeName, isdate, i4date);
	}

	/**
	 * 根据上次操作,将保存的状态列表和当前组装的数据列表进行比较， 添加相应被选中的项，并改变相应的状态
	 * 
	 * @param mGroupList
	 *            所有section的列表
	 * @param mList
	 *            每个section组装的比较完整的数据列表
	 * @param parentCode
	 *            每个section在相应页面的父类ID
	 * @return 经过渲染的section列表
	 */
	private List<DicInfo> changeStatusByHistorySelect(List<String> mGroupList, List<DicInfo> mList,
			String parentCode) {
		// 获取上一次保存的当前页面的被选中筛选状态列表
		List<DicInfo> result = mList;
		// Collects the saved selections stored under the group name plus parentCode, for example
		// "会诊状态1010".
		List<DicInfo> dicList = new ArrayList<DicInfo>();
		// Every option in a section shares the same item name, so the first one identifies the
		// section. The list must not be empty.
		String dicName = result.get(0).getItemName();
		for (int i = 0; i < mGroupList.size(); i++) {
			if (dicName.equalsIgnoreCase(mGroupList.get(i))) {
				dicList.addAll(application.getFilterSearchParam(mGroupList.get(i) + parentCode));
			}
		}

		if (dicList != null && !dicList.isEmpty()) {

			// Checks an option when a saved entry with the same dict name and item name, ignoring
			// case, is checked.
			for (int i = 0; i < result.size(); i++) {
				String dictName = result.get(i).getDictName();
				String itemName = result.get(i).getItemName();
				for (int j = 0; j < dicList.size(); j++) {
					String getdictName = dicList.get(j).getDictName();
					String getitemName = dicList.get(j).getItemName();
					if (dictName.equalsIgnoreCase(getdictName) && itemName.equalsIgnoreCase(getitemName)) {
						if (dicList.get(j).isChecked()) {
							result.get(i).setChecked(true);
							break;
						}
					}
				}
			}

			// 当上次保存的组装列表被选中个数为0的时候，手动添加全部项被选中(默认)
			int state = 0;
			// 重新计算每个section保存数据的大小
			for (int i = 0; i < dicList.size(); i++) {
				// Counts checked saved entries other than 全部. Example: saved 待确认 and 新建 checked
				// gives state 2, so 全部 is not forced. If only 全部 was checked, state is 0 and index
				// 0 is checked.
				if (!"全部".equalsIgnoreCase(dicList.get(i).getDictName()) && dicList.get(i).isChecked()) {
					state++;
				}
			}
			if (state == 0) {
				result.get(0).setChecked(true);
			}
			// Accumulates across sections for the icon state in loadFilterData.
			filterCheckCount += state;
		} else {
			// 当上次保存的组装列表被选中个数为0的时候，手动添加全部项被选中
			result.get(0).setChecked(true);
		}
		// Returns the same list it received, changed in place.
		return result;
	}

	public void changeFilterIconStatus(boolean hasCheckItem) {
	}

	public void dismissFilterDialog() {
		if (mCustomFilterDialog != null && mCustomFilterDialog.isShowing()) {
			mCustomFilterDialog.dismissFilterDialog();
		}
	}

	public boolean isFilterDialogShow() {
		return mCustomFilterDialog.isShowing();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_invite:
			changeState(INVITE);
			consultationViewpager.setCurrentItem(INVITE, false);
			break;
		case R.id.tv_invited:
			changeState(BEINVITED);
			consultationViewpager.setCurrentItem(BEINVITED, false);
			break;
		case R.id.title_transfer:

			// 显示筛选控件
			loadDataWithFilter(consultationViewpager.getCurrentItem());
			mCustomFilterDialog.showFilterDialog();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the fragment list if it is missing when the screen resumes.
		if (fragmentList == null) {
			initFragment();
		}
	}
}
