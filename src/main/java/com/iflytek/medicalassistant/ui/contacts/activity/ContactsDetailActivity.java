/*
 * Shows one contact's name, title and round avatar from the Intent extras set by
 * ContactsActivity.start, and offers dialing or texting that contact's phone number. Both buttons
 * check the number first and show a toast instead when it is blank.
 */
package com.iflytek.medicalassistant.ui.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.util.ImageUtil;

public class ContactsDetailActivity extends BaseActivity {

	//返回键监听
	@ViewInject(id=R.id.contacts_title_back,
			listenerName = "onClick",
			methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id=R.id.iv_details_icon)
	private ImageView contacticon;
	@ViewInject(id=R.id.tv_detail_name)
	private TextView contactName;
	@ViewInject(id=R.id.tv_details_post)
	private TextView contactTitle;
	@ViewInject(id=R.id.tv_description)
	private TextView description;

	@ViewInject(id=R.id.bt_detail_call,
			listenerName = "onClick",
			methodName = "onClick")
	private ImageView call;
	@ViewInject(id=R.id.bt_detail_message,
			listenerName = "onClick",
			methodName = "onClick")
	private ImageView sendMessage;

	private String mPhone;
	private String mName;
	private String mPost;
	private String requestMethod;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_details);

		// The keys must match those written by ContactsActivity.start; imageUrl holds only the
		// path, which is kept in requestMethod.
		Bundle bundle = getIntent().getExtras();
		mName = bundle.getString("name");
		mPhone = bundle.getString("phone");
		mPost = bundle.getString("post");
		requestMethod = bundle.getString("imageUrl");
		initView();
	}

	private void initView(){
		// A blank path skips the image load and leaves the ImageView as the layout defines it;
		// otherwise the path is appended to the file web server address.
		if (!StringUtils.isBlank(requestMethod)) {
			ImageUtil.loadRoundHead(ContactsDetailActivity.this,70,null,
					IPConfigManager.getInstance().getFileWebServer() + requestMethod,contacticon);
		}
		contactName.setText(mName);
		contactName.getPaint().setFakeBoldText(true);
		contactTitle.setText(mPost);
		description.setText("简介 : 略。");
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contacts_title_back:
				finish();
				break;

			case R.id.bt_detail_call:
				if(StringUtils.isBlank(mPhone)) {
					BaseToast.showToastNotRepeat(ContactsDetailActivity.this, "电话号码为空", 2000);
				}else{
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;

			case R.id.bt_detail_message:
				if(StringUtils.isBlank(mPhone)) {
					BaseToast.showToastNotRepeat(ContactsDetailActivity.this, "电话号码为空", 2000);
				}else{
					// The smsto: URI opens a messaging app addressed to the number, with no text
					// filled in.
					Uri smsToUri = Uri.parse("smsto:"+mPhone);
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					startActivity(sendIntent);
				}
				break;

			default:
				break;
		}

	}


}
