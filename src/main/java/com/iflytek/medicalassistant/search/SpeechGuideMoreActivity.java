/*
 * Shows the title and full text that SpeechGuideDetailActivity passes in its "title" and "content"
 * extras, with a back button that closes the screen. Nothing is fetched here; getGuideDetail only
 * copies the "content" extra into the text view.
 */
package com.iflytek.medicalassistant.search;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class SpeechGuideMoreActivity extends MyBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.speech_btnBack)
    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_guide_more);

        // From API 21 the status bar is made transparent and the layout extends under it.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //全透明状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Views are bound after setContentView and before initView and getGuideDetail, which both
        // write to bound text views.
        ButterKnife.bind(this);
        initView();
        getGuideDetail();
    }

    private void getGuideDetail() {

        tvContent.setText(getIntent().getStringExtra("content"));

    }


    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));

    }

    @OnClick(R.id.speech_btnBack)
    public void onBackClick(View view) {
        finish();
    }

}
