/*
 * Shows a two-pane contact directory, with departments on the left and the sorted doctors of the
 * chosen department on the right. One address-list request fills departmentList. The reply copies
 * the first department's users into userList, gives each a sort letter from the pinyin of its real
 * name and sorts them. Tapping a department repeats this for that department's users, and tapping
 * a doctor opens ContactsDetailActivity. Search flattens every department's users into a JSON
 * cache that the search screen reads. userList is the same object the user adapter was built with
 * and is refilled in place.
 */
package com.iflytek.medicalassistant.ui.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.contacts.PinyinComparator;
import com.iflytek.medicalassistant.ui.contacts.adapter.ContactDptAdapter;
import com.iflytek.medicalassistant.ui.contacts.adapter.ContactUserAdapter;
import com.iflytek.medicalassistant.ui.contacts.util.ContactsCacheUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ContactsActivity extends MyBaseActivity{

	// 获取application
	private MedicalApplication application;
	private VolleyTool volleyTool;
	private ContactDptAdapter mContactDptAdapter;
	//科室联系人
	private List<ContactsInfo> departmentList = new ArrayList<>();
	//选中科室的医生集合
	private List<ContactsInfo.UserBean> userList = new ArrayList<>();

	private List<ContactsInfo> mContactsInfo;

	@ViewInject(id=R.id.lv_contacts_department)
	private ListView departmentListView;

	@ViewInject(id=R.id.lv_contacts_user)
	private ListView userListView;
	private ContactUserAdapter mContactUserAdapter;
	//返回键
	@ViewInject(id=R.id.contacts_title_back,
				listenerName = "onClick",
				methodName = "onClick")
	private LinearLayout back;
	//搜索框
	@ViewInject(id=R.id.contacts_search,
				listenerName = "onClick",
				methodName = "onClick")
	private LinearLayout search;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		// getContactsList reads application when it builds the request, so it is set first.
		application = (MedicalApplication) getApplication();
		//初始化volleytool
		initVolleyToll();
		//拿到数据
		getContactsList();
		//初始化列表
		initDptListView();
		initUserListView();
	}


	private void initVolleyToll(){
		volleyTool = new VolleyTool(ContactsActivity.this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				switch (msgWhat) {
					case 1001:
						//解析接收到的数据
						Gson gson = new Gson();
						// The parsed list replaces departmentList; on an empty reply the isEmpty
						// check in the copy loop below skips get(0), and userList stays empty.
						departmentList = gson.fromJson(result.getData(),
								new TypeToken<List<ContactsInfo>>() {}.getType());
						//进行展示
						for (int j = 0;!departmentList.isEmpty() && j<departmentList.get(0).getUser().size();j++){
							userList.add(departmentList.get(0).getUser().get(j));
						}

						//对数据进行处理
						filledData(userList);
						// 根据a-z进行排序源数据
						Collections.sort(userList, pinyinComparator);
						//更新adapater
						mContactUserAdapter.update(userList);
						// Highlights the first department to match the users just shown; update
						// then gives the adapter the new department list, since it was built with
						// the old one.
						mContactDptAdapter.updateChooseState(0, true);
						mContactDptAdapter.update(departmentList);
						break;

					default:
						break;
				}
			}

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {

			}
		};
	}

	/**
	 * 控制左侧listview
	 */
	private void initDptListView(){
		mContactDptAdapter = new ContactDptAdapter(ContactsActivity.this, departmentList, R.layout.item_contacts_dpt);
		departmentListView.setAdapter(mContactDptAdapter);
		departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cleared first so that only the tapped department's users remain; filledData must
				// run before the sort because it also creates pinyinComparator.
				userList.clear();
				for (int i = 0;i<departmentList.get(position).getUser().size();i++){
					userList.add(departmentList.get(position).getUser().get(i));
				}

				// 根据a-z进行排序源数据
				filledData(userList);
				Collections.sort(userList, pinyinComparator);

				mContactUserAdapter.update(userList);
				mContactDptAdapter.updateChooseState(position, true);
			}
		});
	}

	/**
	 * 控制右侧listview
	 */
	private void initUserListView(){
		mContactUserAdapter = new ContactUserAdapter(ContactsActivity.this,userList,R.layout.item_contacts_user);
		userListView.setAdapter(mContactUserAdapter);
		userListView.setOnItemClickListener(new NoDoubleItemClickListener(){
			@Override
			public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes userList in its sorted order, the same order the adapter shows, so
				// position picks the tapped doctor.
				start(ContactsActivity.this, position,userList);
			}
		});
	}

	/**
	 * Packs the doctor's phone, real name, title and an icon path into the extras. The path is
	 * relative: user "doc01" at hospital code "H1" gives "/geticonbyfile/doc01/H1", and
	 * ContactsDetailActivity puts the file server address in front of it.
	 */
	public static void start(Context context,int position,List<ContactsInfo.UserBean> mContactsInfo) {
		final Intent intent = new Intent(context,ContactsDetailActivity.class);
		Bundle bundle = new Bundle();
		String url = "/geticonbyfile/" + mContactsInfo.get(position).getUsername()
				+ "/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
		bundle.putString("phone",mContactsInfo.get(position).getPhone());
		bundle.putString("name",mContactsInfo.get(position).getRealName());
		bundle.putString("post",mContactsInfo.get(position).getUserTitile());
		bundle.putString("imageUrl",url);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 根据姓名拼音首字母为数据设置排序字母
	 *
	 * @param person
	 */
	private void filledData(List<ContactsInfo.UserBean> person) {


		// Both are created on every call; since filledData runs before each of the two sorts,
		// pinyinComparator is never null when sorting.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		String[] mStr = new String[person.size()];

		for (int i = 0;i < person.size();i++){
			mStr[i] = person.get(i).getRealName();
		}

		for (int i = 0; i < mStr.length; i++) {
			ContactsInfo.UserBean sortModel = person.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mStr[i]);
			// Takes the first letter of the pinyin, so "zhangsan" gives "Z"; substring(0, 1) needs
			// the parsed string to have at least one character.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Anything outside A–Z, such as a digit, becomes "#", which PinyinComparator puts
				// last.
				sortModel.setSortLetters("#");
			}
		}
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.contacts_title_back:
				finish();
				break;

			case R.id.contacts_search:
				intent = new Intent(application, ContactsSearchActivity.class);
				// Every department's users are flattened in order into one list. The search screen
				// receives it as JSON through ContactsCacheUtil, not through the Intent. Before
				// the reply arrives, departmentList is still the initial empty list, so an empty
				// array is cached.
				ArrayList<ContactsInfo.UserBean> contactList = new ArrayList<>();
				if(departmentList !=null){
					for(int i=0;i<departmentList.size();i++){
						for (int j = 0;j <departmentList.get(i).getUser().size();j++){
							contactList.add(departmentList.get(i).getUser().get(j));
						}
					}
				}
				ContactsCacheUtil.getInstance().setContactsList(new Gson().toJson(contactList));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
				break;
			default:
				break;
		}
	}
	/**
	 * 科室列表
	 */
	private void getContactsList() {
		String docId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String requestMethod =  docId + "/getAddressList2";
		// Sent with service code S0015 and no body; the reply comes back as msgWhat 1001.
		volleyTool.sendJsonRequest(1001,false,new Gson().toJson(CommUtil.getRequestParam(application, "S0015", null)), 1, requestMethod);
	}
}
