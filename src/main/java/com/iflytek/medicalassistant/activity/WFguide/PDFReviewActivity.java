/*
 * Shows a PDFReviewView fragment, created fresh in onCreate, inside the pdf_review_layout
 * container. The title-bar back button just finishes the activity, while the system back key first
 * passes the press to the fragment and then runs the activity's normal back handling.
 */
package com.iflytek.medicalassistant.activity.WFguide;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.artifex.mupdflib.PDFReviewView;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;

public class PDFReviewActivity extends MyBaseFragmentActivity {
    @ViewInject(id = R.id.pdf_review_layout)
    private RelativeLayout pdflayout;
    private PDFReviewView pdfReviewView;
    @ViewInject(id = R.id.guide_detail_title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_review);
        pdfReviewView = new PDFReviewView();
        getSupportFragmentManager().beginTransaction().replace(R.id.pdf_review_layout, pdfReviewView).commit();
    }


    public void btnClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment hook runs first, and then super always performs the default back handling,
        // so the fragment cannot cancel the close.
        if (pdfReviewView != null)
            pdfReviewView.onBackPress();
        super.onBackPressed();
    }
}
