/*
 * Lets the user pick one doctor from a JSON list passed in the "DOC_LIST" extra and returns the
 * choice as the activity result. The "DOC_NAME" extra sets the title and search hint. When it
 * equals "上级医生", an entry named "无" with shouPin "#" is put first. Typing filters doctorList by a
 * substring of the real name or of the first letters of each character's pinyin, and clearing the
 * box restores the full list. Touching a SideBar letter scrolls to the adapter's position for it,
 * and tapping a row returns realName as DOC_NAME and userName as DOC_NAME_ID with RESULT_OK.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.ChoseDocListAdapter;
import com.iflytek.medicalassistant.components.CharacterParser;
import com.iflytek.medicalassistant.components.SideBar;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医生
 */
public class ChoseDocListActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "btnClick")
	private TextView title;
	@ViewInject(id = R.id.et_search, listenerName = "onClick", methodName = "btnClick")
	private EditText search;
	@ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout delete;
	@ViewInject(id = R.id.rv_doc_list, listenerName = "onClick", methodName = "btnClick")
	private RecyclerView mRecyclerView;// 联系人列表
	@ViewInject(id = R.id.sb_chose_doc, listenerName = "onClick", methodName = "btnClick")
	private SideBar mSideBar;// 侧边栏
	@ViewInject(id = R.id.tv_chose_doc_dialog, listenerName = "onClick", methodName = "btnClick")
	private TextView shouPinDialog;// 首字母提示
	private CharacterParser characterParser;// 汉字转拼音
	/**
	 * doctorList holds the full list, including any "无" entry, and every search filters it.
	 */
	private List<CaseDoctorDic> doctorList, signDoctorList;// 医生
	/**
	 * This one list is reused across searches; it is cleared on each search and passed to the
	 * adapter.
	 */
	private List<CaseDoctorDic> mResultList = new ArrayList<CaseDoctorDic>();
	private ChoseDocListAdapter choseDocListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_chose_doc);
		String titleName = getIntent().getStringExtra("DOC_NAME");
		title.setText("选择" + titleName);
		search.setHint("搜索" + titleName);
		// doctorList must be set before initRecycleView, because the adapter is built from it.
		doctorList = getUserList(titleName);
		initRecycleView();
		initSearch();
	}

	private void initSearch() {
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text shows the full list again and hides the delete button.
				if (s.length() <= 0) {
					delete.setVisibility(View.INVISIBLE);
					choseDocListAdapter.update(doctorList);
				} else {
					delete.setVisibility(View.VISIBLE);
					// The text is trimmed, so a query of only spaces is blank and
					// getResultListView leaves the previous list on screen.
					String word = search.getText().toString().trim();
					getResultListView(word);
				}
			}
		});
	}

	private void getResultListView(String word) {
		characterParser = CharacterParser.getInstance();// 初始化汉字转拼音工具类
		mResultList.clear();
		StringBuffer stringBuffer = new StringBuffer();
		if (!StringUtils.isBlank(word) && doctorList != null
				&& doctorList.size() > 0) {
			for (int i = 0; i < doctorList.size(); i++) {
				// The buffer is reset so each doctor's initials start empty.
				stringBuffer.delete(0, stringBuffer.toString().length());
				int nameSize = doctorList.get(i).getRealName().length();
				for (int j = 0; j < nameSize; j++) {
					// Each character's pinyin contributes its first letter. For example,
					// characters read "zhang" and "san" build "zs", which matches the query "zs",
					// and the uppercase copy "ZS" matches "ZS".
					String selling = characterParser.getSelling(doctorList
							.get(i).getRealName().substring(j, j + 1));
					String tempFirstString = selling.substring(0, 1);
					stringBuffer.append(tempFirstString);
				}

				// A doctor matches when the query appears in the real name, in the initials as
				// produced, or in the uppercase initials.
				if (doctorList.get(i).getRealName().contains(word)
						|| stringBuffer.toString().contains(word)
						|| stringBuffer.toString().toUpperCase()
								.contains(word)) {
					mResultList.add(doctorList.get(i));
				}
			}

			// The adapter is updated only when the query is non-blank and doctorList is not empty.
			choseDocListAdapter.update(mResultList);
		}
	}

	private List<CaseDoctorDic> getUserList(String titleName) {
		String contactsList = getIntent().getStringExtra("DOC_LIST");
		ArrayList<CaseDoctorDic> list = new Gson().fromJson(contactsList,
				new TypeToken<List<CaseDoctorDic>>() {
				}.getType());
		List<CaseDoctorDic> mlist = new ArrayList<CaseDoctorDic>();
		// The "无" placeholder is added ahead of the parsed doctors, who keep their JSON order
		// after it.
		if (StringUtils.isEquals(titleName, "上级医生")) {
			CaseDoctorDic docDic = new CaseDoctorDic();
			docDic.setRealName("无");
			docDic.setShouPin("#");
			mlist.add(docDic);
		}
		mlist.addAll(list);
		return mlist;
	}

	private void initRecycleView() {
		choseDocListAdapter = new ChoseDocListAdapter(doctorList, this);
		// The side bar shows the touched letter in shouPinDialog.
		mSideBar.setTextView(shouPinDialog);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(choseDocListAdapter);
		choseDocListAdapter
				.setOnItemClickListener(new ChoseDocListAdapter.OnRecyclerViewItemClickListener() {

					@Override
					public void onItemClick(View view, String realName,
							String userName) {
						Intent intent = new Intent();
						intent.putExtra("DOC_NAME", realName);
						intent.putExtra("DOC_NAME_ID", userName);
						setResult(RESULT_OK, intent);
						finish();
					}
				});

		mSideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// A position of -1 means no row has that letter, so nothing scrolls.
						int position = choseDocListAdapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mRecyclerView.smoothScrollToPosition(position);
						}

					}
				});
	}

	/**
	 * ViewInject binds every listed view to this method, but only the back bar and the delete
	 * button act.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.ll_delete:
			// Clearing the text also fires afterTextChanged, which restores the full list.
			search.setText("");
			delete.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
