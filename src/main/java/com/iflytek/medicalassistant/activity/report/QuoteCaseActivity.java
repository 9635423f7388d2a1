/*
 * Hosts a four-tab quote picker (case, template, test and check fragments in a swipeable
 * IndexViewPager) and returns the chosen text to its caller as a RESULT_OK intent extra. The index
 * field follows the visible page through MyOnPageChangeListener. The import branch of btnClick
 * reads index to decide whether to build text from the application's test list or ask the check
 * fragment for it. Fragments report selection changes through the UPDATE_QUOTE_NUM and
 * REPLACE_NULL_NUM events, which keep per-tab counters shown on the quote button. Case content can
 * also be returned at once through quoteCaseContent, including when a child activity answers
 * request 8198.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.p_emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.domain.TestMixDetail;
import com.iflytek.medicalassistant.fragment.QuoteCaseFragment;
import com.iflytek.medicalassistant.fragment.QuoteCheckFragment;
import com.iflytek.medicalassistant.fragment.QuoteMouldFragment;
import com.iflytek.medicalassistant.fragment.QuoteTestFragment;
import com.iflytek.medicalassistant.data.cache.ACache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuoteCaseActivity extends MyBaseFragmentActivity {

	/**
	 * Exposed for callers and not read anywhere in this class.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 8197;

	/**
	 * Extra key under which both btnClick and quoteCaseContent return the quoted text.
	 */
	public static final String RESULT_INTENT_KEY = "QUOTE_CONTENT";

	private static final String TAG = "QuoteCaseActivity";

	/**
	 * Current page position, kept equal to one of the four constants below by onPageSelected; the
	 * import button relies on it to pick its source.
	 */
	private int index = 0;
	/**
	 * Page positions, which must match the order fragments are added in initFragment.
	 */
	private static final int CASEFRAGMENT = 0;
	private static final int MOULDFRAGMENT = 1;
	private static final int TESTFRAGMENT = 2;
	private static final int CHECKFRAGMENT = 3;
	
	private QuoteCheckFragment quoteCheckFragment;

	// 应用
	private MedicalApplication application;

	// 选项卡下划线
	@ViewInject(id = R.id.iv_case)
	private ImageView caseSelectLine;
	@ViewInject(id = R.id.iv_mould)
	private ImageView mouldSelectLine;
	@ViewInject(id = R.id.iv_test)
	private ImageView testSelectLine;
	@ViewInject(id = R.id.iv_check)
	private ImageView checkSelectLine;

	@ViewInject(id = R.id.tv_case, listenerName = "onClick", methodName = "btnClick")
	private TextView caseTextView;
	@ViewInject(id = R.id.tv_mould, listenerName = "onClick", methodName = "btnClick")
	private TextView mouldTextView;
	@ViewInject(id = R.id.tv_test, listenerName = "onClick", methodName = "btnClick")
	private TextView testTextView;
	@ViewInject(id = R.id.tv_check, listenerName = "onClick", methodName = "btnClick")
	private TextView checkTextView;

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;

	@ViewInject(id = R.id.case_import, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout caseImportLayout;

	@ViewInject(id = R.id.case_quote_tv)
	private TextView caseQuoteNum;

	@ViewInject(id = R.id.vp_quote_case)
	private IndexViewPager viewPager;

	private List<Fragment> fragmentList;
	private QuoteCaseFragment quoteCaseFragment;
	private QuoteMouldFragment quoteMouldFragment;
	private QuoteTestFragment quoteTestFragment;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	/**
	 * Running count of selected test items, changed only by refreshQuoteNum and replaceQuoteNum
	 * and shown in the quote label.
	 */
	private int quoteTestNum;
	private int quoteCheckNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_case);

		// 应用
		application = (MedicalApplication) getApplicationContext();

		// Fragments must exist before initViewPager, because the adapter and the offscreen limit
		// both read fragmentList.
		initFragment();
		initViewPager();
	}

	private void initFragment() {
		quoteCaseFragment = new QuoteCaseFragment();
		quoteMouldFragment = new QuoteMouldFragment();
		quoteTestFragment = new QuoteTestFragment();
		quoteCheckFragment = new QuoteCheckFragment();

		fragmentList = new ArrayList<>();
		fragmentList.add(quoteCaseFragment);
		fragmentList.add(quoteMouldFragment);
		fragmentList.add(quoteTestFragment);
		fragmentList.add(quoteCheckFragment);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// 设置预加载
		viewPager.setCanScroll(true);
		// With a limit equal to the page count (4), no page is destroyed when switching tabs, so
		// each fragment keeps its selections.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList); // 绑定数据
		viewPager.setAdapter(myFragmentPagerAdapter);
		// Index starts at 0, so the case tab is shown first.
		viewPager.setCurrentItem(index, false); // 设置当Index被选中时的viewpager
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Repaints the tab text colours, the underline and the import button for the given page. The
	 * import layout is shown only on the test tab and in the final branch, which takes the check
	 * tab and any other value.
	 */
	private void changeState(int index) {
		if (index == CASEFRAGMENT) {
			caseTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_select));
			mouldTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			testTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			checkTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			caseSelectLine.setVisibility(View.VISIBLE);
			mouldSelectLine.setVisibility(View.INVISIBLE);
			testSelectLine.setVisibility(View.INVISIBLE);
			checkSelectLine.setVisibility(View.INVISIBLE);
			caseImportLayout.setVisibility(View.GONE);
		} else if (index == MOULDFRAGMENT) {
			caseTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			mouldTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_select));
			testTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			checkTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			caseSelectLine.setVisibility(View.INVISIBLE);
			mouldSelectLine.setVisibility(View.VISIBLE);
			testSelectLine.setVisibility(View.INVISIBLE);
			checkSelectLine.setVisibility(View.INVISIBLE);
			caseImportLayout.setVisibility(View.GONE);

		} else if (index == TESTFRAGMENT) {
			caseTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			mouldTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			testTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_select));
			checkTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			caseSelectLine.setVisibility(View.INVISIBLE);
			mouldSelectLine.setVisibility(View.INVISIBLE);
			testSelectLine.setVisibility(View.VISIBLE);
			checkSelectLine.setVisibility(View.INVISIBLE);

			caseImportLayout.setVisibility(View.VISIBLE);

		} else {
			caseTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			mouldTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			testTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			checkTextView.setTextColor(getResources().getColor(
					R.color.sec_tab_text_select));
			caseSelectLine.setVisibility(View.INVISIBLE);
			mouldSelectLine.setVisibility(View.INVISIBLE);
			testSelectLine.setVisibility(View.INVISIBLE);
			checkSelectLine.setVisibility(View.VISIBLE);
			
			caseImportLayout.setVisibility(View.VISIBLE);
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// The case and template tabs set no text, so they end with an empty string and fall into
		// the no-quote toast below.
		case R.id.case_import:
			String checkedItemStr = "";
			switch (index) {
			case CASEFRAGMENT:

				break;
			case MOULDFRAGMENT:

				break;
			case TESTFRAGMENT:
				List<TestMixDetail> mixDetails = application
						.getTestMixItemList();
				// The test list comes from the application object, not from the test fragment.
				checkedItemStr = getCheckedTestItemNew(mixDetails);
				break;
			case CHECKFRAGMENT:
				List<QuoteCheckItem> checkItems = quoteCheckFragment.getItems();
				checkedItemStr = quoteCheckFragment.getCheckedItem(checkItems);
				break;
			}
			// Blank here means empty or whitespace only; the activity then stays open and shows a
			// 2000 ms toast instead of returning.
			if (StringUtils.isBlank(checkedItemStr)) {
				BaseToast.showToastNotRepeat(QuoteCaseActivity.this, "没有任何引用",
						2000);
			} else {
				// 清空化验项目临时存储
				ACache mCache = ACache.get(getApplicationContext());
				// The cached test selection is cleared only when a quote is actually returned.
				mCache.put("QUOTE_TEST_JSON", "");

				Intent backResultIntent = new Intent();
				backResultIntent.putExtra(QuoteCaseActivity.RESULT_INTENT_KEY,
						checkedItemStr);
				setResult(RESULT_OK, backResultIntent);
				finish();
			}
			break;
		case R.id.tv_case:
			// 病历信息
			changeState(CASEFRAGMENT);
			// Jumping without animation fires onPageSelected when the page changes, which updates
			// index; if the page is already current, index already matches.
			viewPager.setCurrentItem(CASEFRAGMENT, false);
			break;
		case R.id.tv_mould:
			// 病历模板
			changeState(MOULDFRAGMENT);
			viewPager.setCurrentItem(MOULDFRAGMENT, false);
			break;
		case R.id.tv_test:
			// 化验
			changeState(TESTFRAGMENT);
			viewPager.setCurrentItem(TESTFRAGMENT, false);
			// The counter label is refreshed only for the two tabs that keep counts.
			setQuoteNum(TESTFRAGMENT);
			break;
		case R.id.tv_check:
			// 检查
			changeState(CHECKFRAGMENT);
			viewPager.setCurrentItem(CHECKFRAGMENT, false);
			setQuoteNum(CHECKFRAGMENT);
			break;
		}
	}

	/**
	 * Any value other than the test or check position leaves the label unchanged.
	 */
	public void setQuoteNum(int choose) {
		switch (choose) {
		case TESTFRAGMENT:
			caseQuoteNum.setText("引用（" + quoteTestNum + "）");
			break;
		case CHECKFRAGMENT:
			caseQuoteNum.setText("引用（" + quoteCheckNum + "）");
			break;
		}
	}

	@OnEvent(name = "UPDATE_QUOTE_NUM", onBefore = true, ui = true)
	public void refreshQuoteNum(boolean isChecked, int choose) {
		switch (choose) {
		case TESTFRAGMENT:
			if (isChecked) {
				quoteTestNum++;
			} else {
				quoteTestNum--;
			}
			caseQuoteNum.setText("引用（" + quoteTestNum + "）");
			break;
		case CHECKFRAGMENT:
			if (isChecked) {
				quoteCheckNum++;
			} else {
				quoteCheckNum--;
			}
			caseQuoteNum.setText("引用（" + quoteCheckNum + "）");
			break;
		}
	}

	@OnEvent(name = "REPLACE_NULL_NUM", onBefore = true, ui = true)
	public void replaceQuoteNum(int choose) {
		switch (choose) {
		case TESTFRAGMENT:
			quoteTestNum = 0;
			break;
		case CHECKFRAGMENT:
			quoteCheckNum = 0;
			break;
		}
		caseQuoteNum.setText("引用");
	}

	/**
	 * Returns the given text under RESULT_INTENT_KEY and closes this screen without looking at the
	 * current tab.
	 */
	public void quoteCaseContent(String caseContent) {
		Intent backResultIntent = new Intent();
		backResultIntent.putExtra(QuoteCaseActivity.RESULT_INTENT_KEY,
				caseContent);
		setResult(RESULT_OK, backResultIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 8198 is handled, and only when its result carries the expected extra; super
		// is called for every result afterwards.
		if (RESULT_OK == resultCode) {
			String result;
			switch (requestCode) {
			case 8198:
				if (data != null
						&& data.hasExtra("QUOTE_BIGBANG-CONTENT")) {
					result = data
							.getStringExtra("QUOTE_BIGBANG-CONTENT");
					quoteCaseContent(result);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Callback contract for list adapters that reports clicks by item position; this class
	 * declares it but does not implement it.
	 */
	public interface AdapterClickListener {
		public void OnItemClick(int position);

		public void OnEditClick(int position);

		public void OnEditInputClick(int position);

		public void onInsertClick(int position);

		public int getItemPosition();
	}

	/**
	 * 页面变更监听器
	 */
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Records the page before repainting, so the import button and the tab highlight agree
			// with what is shown.
			index = position;
			changeState(index);

			viewPager.setCurrentItem(position);

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 比较器
	 */

	private Comparator<TestMixDetail> testComparator = new Comparator<TestMixDetail>() {

		// Orders by ascending position. Comparing instead of subtracting avoids int overflow: for
		// example, MAX_VALUE against -1 would wrap negative if subtracted.
		@Override
		public int compare(TestMixDetail lhs, TestMixDetail rhs) {
			int lhsPosition = lhs.getPosition(), rhsPosition = rhs.getPosition();
			return lhsPosition > rhsPosition ? 1 : lhsPosition == rhsPosition ? 0 : -1;
		}
	};

	/**
	 * Builds one quote string from the test entries. The list passed in is sorted in place, so the
	 * application's list is reordered. A null or empty list gives an empty string.
	 */
	public String getCheckedTestItemNew(List<TestMixDetail> lists) {
		if (null != lists && !lists.isEmpty()) {

			// Sorting puts entries with the same position next to each other, so each group's
			// header is written once, on its first entry.
			Collections.sort(lists, testComparator);

			List<Integer> positionList = new ArrayList<Integer>();

			StringBuffer quoteStringBuffer = new StringBuffer();

			for (TestMixDetail mixDetail : lists) {

				Integer position = mixDetail.getPosition();

				// The first entry of a position writes "date，title item value reference；", and
				// later entries write only "item value reference；". For positions 0, 0, 1 with
				// items a, b, c, this yields "d0，t0 a …；b …；d1，t1 c …；".
				if (!positionList.contains(position)) {
					positionList.add(position);

					String date = mixDetail.getTestDate();
					String title = mixDetail.getTestTitle();
					quoteStringBuffer.append(date).append("，").append(title)
							.append(" ").append(mixDetail.getTestItem())
							.append(" ").append(mixDetail.getTestValue())
							.append(" ").append(mixDetail.getTestRefenerce())
							.append("；");
				} else {
					quoteStringBuffer.append(mixDetail.getTestItem())
							.append(" ").append(mixDetail.getTestValue())
							.append(" ").append(mixDetail.getTestRefenerce())
							.append("；");
				}
			}

			return quoteStringBuffer.toString();

		} else {
			return "";
		}
	}
}
