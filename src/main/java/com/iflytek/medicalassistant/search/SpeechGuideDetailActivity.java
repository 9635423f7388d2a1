/*
 * Shows a guide's title and abstract, then, on request, fetches the guide's full text and hands it
 * to SpeechGuideMoreActivity. onCreate parses a cached speech result into docMap before initView
 * runs, because initView reads its "content" entry and getGuideDetail later reads its "fileId"
 * entry. Tapping the more-content row builds a request from that fileId and the "resource" intent
 * extra. It joins the returned items' values into one string and starts the next screen with the
 * shown title and that text.
 */
package com.iflytek.medicalassistant.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.aiserver.AiService;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechGuideDetailActivity extends MyBaseActivity {

    @BindView(R.id.guide_title)
    TextView guideTitle;
    @BindView(R.id.abstract_content)
    TextView abstractContent;
    @BindView(R.id.speech_btnBack)
    LinearLayout back;

    @BindView(R.id.llMoreContent)
    LinearLayout moreContent;

    /**
     * Cached speech result parsed as string pairs; its "content" entry fills the abstract and its
     * "fileId" entry is sent when the full text is requested.
     */
    private Map<String, String> docMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_guide_detail);

        // The status bar color can only be set from API 21; the layout flags let content draw
        // under the now transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //全透明状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Binding must follow setContentView so that the bound views already exist in the window's
        // view tree.
        ButterKnife.bind(this);

        // Gson builds a string-to-string map from the cached JSON; it has to be in place before
        // initView, which reads from it.
        docMap = new Gson().fromJson(CacheUtil.getInstance().getSpeechResultStr(), new TypeToken<Map<String, String>>() {
        }.getType());

        initView();
    }

    private void initView() {

        guideTitle.setText(getIntent().getStringExtra("Speech_Guide_Detail_title"));
        abstractContent.setText(docMap.get("content"));
    }

    @OnClick(R.id.speech_btnBack)
    public void onBackClick(View view) {
        finish();
    }


    @OnClick(R.id.llMoreContent)
    public void onMoreContent() {
        getGuideDetail();
    }

    private void getGuideDetail() {

        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("fileId", docMap.get("fileId"));
        // The source code comes from the launching intent's "resource" extra, alongside the fileId
        // taken from the cached map.
        map.put("sourceCode", getIntent().getStringExtra("resource"));

        AiService service = AiRetrofitWrapper.getInstance().getService();
        // The request is sent under the user id from the cached login info, with the parameters
        // wrapped under service code "S0004"; NetUtil.setThread picks the threads the result is
        // delivered on.
        service.getGuideContent(info.getUserId(), NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        String content = result.getData();
                        List<MedAndDisInfo> list = new Gson().fromJson(content, new TypeToken<List<MedAndDisInfo>>() {
                        }.getType());

                        // Each item's value is appended with a trailing newline, so items "A" and
                        // "B" become "A\nB\n".
                        StringBuffer buffer = new StringBuffer();
                        for (MedAndDisInfo info : list) {
                            buffer.append(info.getValue()).append("\n");
                        }

                        Intent intent = new Intent(SpeechGuideDetailActivity.this, SpeechGuideMoreActivity.class);
                        // The title is passed on as the text already shown in guideTitle, not
                        // re-read from the intent.
                        intent.putExtra("title", guideTitle.getText());
                        intent.putExtra("content", buffer.toString());
                        startActivity(intent);

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A result with an error code is taken to mean no full text is available;
                        // the toast says so, is not repeated while shown, and gets 2000 as its
                        // duration.
                        BaseToast.showToastNotRepeat(SpeechGuideDetailActivity.this,
                                "抱歉，暂无全文", 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }

}
