/*
 * Shows the case templates of the logged-in user's department as one list, with an A-Z side bar
 * for jumping to a letter. A pull-down clears mouldInfoList and calls getCaseTemplateList; the
 * response appends the templates and refreshes the adapter, while a pull-up does nothing. An
 * EDIT_MOULD_REFRESH event starts the same refresh through iPullToRefreshListView. filledData
 * gives each template an upper-case initial from the pinyin of its name, or #, and
 * PinyinComparator orders items by that initial with # last.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.QuoteMouldAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.SideBar;
import com.widget.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * <p>
 * 功能 :模板病历
 */
public class QuoteMouldFragment extends MyBaseFragment {

	/**
	 * Created at declaration and only cleared or appended to, so the adapter and the Volley
	 * callbacks always share this one list.
	 */
	private List<QuoteMouldInfo> mouldInfoList=new ArrayList<>();
	// 分页用的信息
	private int pageIndex = 1;
	/**
	 * Neither pageIndex nor pageSize is part of the request built by getCaseTemplateList.
	 */
	private int pageSize = 1000;
	private PatientInfo patientInfo;
	private QuoteMouldAdapter quoteMouldAdapter;
	private PtrFrameLayout mPtrFrameLayout; // 下拉刷新
	private ListView mListView;
	private LoadMoreListViewContainer loadMoreListViewContainer; // 上拉加载
	private IPullToRefreshListView iPullToRefreshListView;
	private VolleyTool volleyTool;
	private MedicalApplication application;

	private SideBar sideBar; //右边A-Z字母栏

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private TextView letterDialog;

	/**
	 * Runs on the UI thread when EDIT_MOULD_REFRESH arrives; the null check covers an event that
	 * comes before initListView has built iPullToRefreshListView.
	 */
	@OnEvent(name = "EDIT_MOULD_REFRESH", ui = true, onBefore = true)
	public void refresh() {
		if (iPullToRefreshListView != null) {
			iPullToRefreshListView.refreshListView();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quote_mould, null);
		application = (MedicalApplication) getActivity().getApplicationContext();
		patientInfo = ((MedicalApplication) getActivity().getApplicationContext()).getPatientInfo();
		initVolley();
		initListView(view);
		return view;
	}

	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {
			@Override
			public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
				// Marks the list complete instead of only ending the load, since onPullUp loads
				// nothing further.
				iPullToRefreshListView.isAllComplete();
				List<QuoteMouldInfo> resultList = new Gson().fromJson(soapResult.getData(), new TypeToken<List<QuoteMouldInfo>>() {
				}.getType());
				mouldInfoList.addAll(resultList);
				quoteMouldAdapter.update(mouldInfoList);
			}

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult soapResult) throws Exception {
				// No page counter is rolled back here because none is sent. Rows already shown are
				// kept and the list is marked complete; otherwise the empty state shows.
				if (mouldInfoList.size() > 0) {
					iPullToRefreshListView.isAllComplete();
				} else {
					iPullToRefreshListView.noData();
					quoteMouldAdapter.update(mouldInfoList);
				}
			}
		};
	}


	private void initListView(View view) {
		mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.quote_case_framelayout);
		loadMoreListViewContainer = (LoadMoreListViewContainer) view
				.findViewById(R.id.quote_case_container);
		mListView = (ListView) view.findViewById(R.id.quote_mould_listview);
		sideBar = (SideBar) view.findViewById(R.id.sb_quote_mould);
		letterDialog = (TextView) view.findViewById(R.id.tv_quote_mould_dialog);
		// Links the overlay TextView to the side bar before the letter listener below is attached.
		sideBar.setTextView(letterDialog);
		quoteMouldAdapter = new QuoteMouldAdapter(getActivity(), mouldInfoList, R.layout.item_quote_mould);
		mListView.setAdapter(quoteMouldAdapter);
		iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {
			@Override
			public void onPullDown(PtrFrameLayout paramPtrFrameLayout) {
				pageIndex = 1;
				mouldInfoList.clear();
				quoteMouldAdapter.update(mouldInfoList);
				getCaseTemplateList();
			}

			@Override
			public void onPullUp(LoadMoreContainer loadMoreContainer) {

			}
		};
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Maps the touched letter's first char to the adapter's first row for that
				// section; -1 means no template has that initial, so the list stays where it is.
				int postition = quoteMouldAdapter.getPositionForSection(s.charAt(0));
				if (postition != -1) {
					mListView.setSelection(postition);
				}

			}
		});

	}

	/**
	 * The body holds only the user's department code, converted with changeJson and wrapped with
	 * service code S0015. It is sent to userId/getCaseTemplateList without a dialog.
	 */
	private void getCaseTemplateList() {
		Map<String, String> map = new HashMap<>();
		map.put("deptId", application.getUserInfo().getDptCode());
		final String json = CommUtil.changeJson(map);
		String userId = application.getUserInfo().getUserId();
		String URLparam = userId + "/" + "getCaseTemplateList";
		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", json)), 1, URLparam);

	}

	/**
	 * Sets each item's shouPin in place from its case name: the name is converted to pinyin by
	 * CharacterParser and the first char is upper-cased, kept if it is A-Z and replaced by #
	 * otherwise. For example, pinyin starting with z gives Z. substring(0, 1) throws on an empty
	 * pinyin string.
	 */
	private void filledData(List<QuoteMouldInfo> date) {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		String[] datae = new String[date.size()];
		for (int i = 0; i < date.size(); i++) {
			datae[i] = date.get(i).getCaseName();
		}
		for (int i = 0; i < datae.length; i++) {
			QuoteMouldInfo sortModel = date.get(i);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(datae[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setShouPin(sortString.toUpperCase());
			} else {
				sortModel.setShouPin("#");
			}
		}
	}

	/**
	 * Puts letter initials before #: compare(A, #) returns -1, compare(#, B) returns 1, two #
	 * items compare equal, and letters compare as strings, so A comes before B. shouPin must
	 * already be set by filledData, since a null value throws.
	 */
	public class PinyinComparator implements Comparator<QuoteMouldInfo> {

		@Override
		public int compare(QuoteMouldInfo o1, QuoteMouldInfo o2) {
			if (o2.getShouPin().equals("#")) {
				return o1.getShouPin().equals("#") ? 0 : -1;
			} else if (o1.getShouPin().equals("#")) {
				return 1;
			} else {
				return o1.getShouPin().compareTo(o2.getShouPin());
			}
		}
	}


}
