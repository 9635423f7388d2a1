/*
 * Shows one contact's details, taken from the launching Intent's extras, and offers SMS and dial
 * actions on the stored phone number. onCreate reads the name, phone, post and imageUrl extras
 * into fields before initView fills the views, so the extras must be present when the activity
 * starts. Both click handlers check the phone number first and show a short toast instead of
 * starting another app when it is blank.
 */
package com.iflytek.medicalassistant.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.util.ImageUtil;

public class ContactsDetailActivity extends BaseActivity {


    @BindView(R.id.bt_detail_call)
    ImageView          call;
    @BindView(R.id.tv_detail_name)
    TextView           contactName;
    @BindView(R.id.iv_details_icon)
    ImageView          contacticon;
    @BindView(R.id.tv_details_post)
    TextView           contactTitle;
    @BindView(R.id.tv_description)
    TextView           description;
    @BindView(R.id.contacts_title_back)
    LinearLayout       back;
    @BindView(R.id.bt_detail_message)
    ImageView          sendMessage;
    private String     mPhone;
    private String     requestMethod;
    private String     mName;
    private String     mPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contacts_details);
        ButterKnife.bind(this);
        // getExtras() returns the Bundle the caller put on the Intent; the four keys read here
        // must match the ones the launching screen writes.
        Bundle bundle = getIntent().getExtras();
        mName = bundle.getString("name");
        mPhone = bundle.getString("phone");
        mPost = bundle.getString("post");
        requestMethod = bundle.getString("imageUrl");
        initView();
    }

    private void initView() {
        // The avatar URL is the file server base address from IPConfigManager followed by the
        // relative path from the imageUrl extra, loaded as a round head image.
        ImageUtil.loadRoundHead(this, 70.0F, null, IPConfigManager.getInstance().getFileWebServer() + requestMethod, contacticon);
        contactName.setText(mName);
        contactName.getPaint().setFakeBoldText(true);
        contactTitle.setText(mPost);
        // The description is fixed text; no extra supplies it.
        description.setText("简介 : 略。");
    }

    @OnClick(R.id.contacts_title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R.id.bt_detail_message)
    public void detailMessageClick() {
        if (StringUtils.isBlank(mPhone)) {
            BaseToast.showToastNotRepeat(this, "电话号码为空", 2000);
            return;
        }
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, and the
        // user writes and sends the message there.
        Uri uri = Uri.parse("smsto:" + mPhone);
        startActivity(new Intent(Intent.ACTION_SENDTO,uri));
    }

    @OnClick(R.id.bt_detail_call)
    public void detailCallClick() {
        if (StringUtils.isBlank(mPhone)) {
            BaseToast.showToastNotRepeat(this, "电话号码为空", 2000);
            return;
        }
        // ACTION_DIAL only fills the number into the dialer; the call is not placed until the user
        // confirms it.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + mPhone));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

}
