/*
 * Shows one contact passed in through intent extras (name, phone, post and an optional avatar
 * path) and lets the user open the dialer or an SMS composer for that number. onCreate reads the
 * extras before initView fills the views. The call and message buttons both turn back a blank
 * number with a toast instead of starting another app.
 */
package com.iflytek.medicalassistant.activity.contacts;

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
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ImageUtil;

public class ContactsDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.iv_details_icon)
    private ImageView contacticon;
    @ViewInject(id = R.id.contacts_title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.bt_detail_call, listenerName = "onClick", methodName = "onClick")
    private ImageView call;
    @ViewInject(id = R.id.bt_detail_message, listenerName = "onClick", methodName = "onClick")
    private ImageView sendMessage;
    @ViewInject(id = R.id.tv_detail_name)
    private TextView contactName;
    @ViewInject(id = R.id.tv_details_post)
    private TextView contactTitle;
    @ViewInject(id = R.id.tv_description)
    private TextView description;
    private String mPhone;
    private String mName;
    private String mPost;
    private String requestMethod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_details);
        // Both callers write the keys name, phone and post. Only ContactsActivity also writes
        // imageUrl, so requestMethod can be null here.
        Bundle bundle = this.getIntent().getExtras();

        mName = bundle.getString("name");
        mPhone = bundle.getString("phone");
        mPost = bundle.getString("post");
        requestMethod = bundle.getString("imageUrl");
        initView();
    }

    private void initView() {
        // The avatar URL is FILE_WEB_SERVER followed by the path built by the caller. Without a
        // path (the search screen passes none) the default head stays.
        if (!StringUtils.isBlank(requestMethod)) {
            ImageUtil.loadRoundHead(this, 70.0F, null, IPConfig.getInstance().FILE_WEB_SERVER + requestMethod, contacticon);
        }
        contactName.setText(mName);
        // Fake bold draws the name heavier without changing the view's typeface.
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
                // Blank means null, empty or whitespace. Stopping here keeps a tel: URI with no
                // number from being sent.
                if (StringUtils.isBlank(mPhone)) {
                    BaseToast.showToastNotRepeat(this, "电话号码为空", 2000);
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // press call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
                // Starts the dialer as a new task rather than on this activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 开启Activity
                startActivity(intent);
                break;
            case R.id.bt_detail_message:
                if (StringUtils.isBlank(mPhone)) {
                    BaseToast.showToastNotRepeat(this, "电话号码为空", 2000);
                    return;
                }

                // smsto: together with ACTION_SENDTO opens a messaging app addressed to this
                // number, with the body left empty.
                Uri uri = Uri.parse("smsto:" + mPhone);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(smsIntent);
                break;
        }
    }
}
