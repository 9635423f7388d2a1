/*
 * Shows the content of one medicine or disease entry as a list of titled sections, and can jump to
 * the section named by the caller. onCreate reads the page name, title, fileId and source code
 * from intent extras, sets up the list and adapter, and then requests the content. On success the
 * parsed sections replace the adapter's data. The list then scrolls to the first section whose key
 * contains the page name. Both the back method and turnBack finish the activity.
 */
package com.iflytek.medicalassistant.search;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.aiserver.AiService;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechMedicineDetailActivity extends MyBaseActivity {

    @BindView(R.id.speech_btnBack)
    LinearLayout speechBtnBack;

    @BindView(R.id.speech_search_detail_name)
    TextView speechSearchDetailName;

    @BindView(R.id.speech_search_detail_recyclerview)
    RecyclerView recyclerView;

    /**
     * Name of the section to scroll to; a blank value leaves the list at the top.
     */
    private String mPageName;
    private String title;
    /**
     * Sent to the server as the fileId of the content to fetch.
     */
    private String filter;
    private String sourceCode;  //服务资源编码
    private SpeechMedicineAdapter mSpeechMedicineAdapter;
    /**
     * Starts empty so the adapter has a list before the response arrives; it is replaced by the
     * parsed response on success.
     */
    private List<MedAndDisInfo> mMedAndDisInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_medicine_detail);
        // Bound right after setContentView, so later steps can use the bound views.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //全透明状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mPageName = getIntent().getStringExtra("PAGE_NAME");
        title = getIntent().getStringExtra("TITLE_NAME");
        filter = getIntent().getStringExtra("TITLE_FILTER");
        sourceCode = getIntent().getStringExtra("resource");
        // The list and adapter are set up before the request, because the success callback calls
        // update on the adapter.
        initListView();

        getMedicineDetail();

    }

    private void getMedicineDetail() {

        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("fileId", filter);
        map.put("sourceCode", sourceCode);

        AiService service = AiRetrofitWrapper.getInstance().getService();
        service.getGuideContent(info.getUserId(), NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        String str = result.getData();
                        // Gson gives null for an empty or "null" body, so the result is replaced
                        // by an empty list below, keeping update and the scroll loop from
                        // dereferencing null.
                        mMedAndDisInfos = new Gson().fromJson(str, new TypeToken<List<MedAndDisInfo>>() {
                        }.getType());
                        if (mMedAndDisInfos == null) {
                            mMedAndDisInfos = new ArrayList<>();
                        }

                        mSpeechMedicineAdapter.update(mMedAndDisInfos);

                        // Scrolling happens after update so that the target position already
                        // exists in the adapter.
                        initScrollPosition(mMedAndDisInfos);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }

    private void initListView() {

        // The default item animator is a SimpleItemAnimator, which the cast on the next line
        // depends on.
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        mSpeechMedicineAdapter = new SpeechMedicineAdapter(mMedAndDisInfos, this);
        recyclerView.setAdapter(mSpeechMedicineAdapter);
        speechSearchDetailName.setText(title);

    }

    /**
     * 界面滚动到指定的位置
     *
     * @param medAndDisInfos
     */
    private void initScrollPosition(List<MedAndDisInfo> medAndDisInfos) {

        if (StringUtils.isBlank(mPageName))
            return;

        // Index of the current entry; at the first match it becomes the scroll position.
        int key = 0;

        for (MedAndDisInfo info : medAndDisInfos) {
            // The match is a substring test on the key. Keys "Usage" and "Contraindications" with
            // page name "Contra" give position 1, which is scrolled to the top with no offset;
            // later matches are ignored.
            if (info.getKey().contains(mPageName)) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                lm.scrollToPositionWithOffset(key, 0);
                break;
            }
            ++key;
        }
    }

    @OnClick(R.id.speech_btnBack)
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Bound to the same back view as onBackClick; a click runs both, in that order.
     */
    @OnClick(R.id.speech_btnBack)
    public void turnBack() {
        finish();
    }

}
