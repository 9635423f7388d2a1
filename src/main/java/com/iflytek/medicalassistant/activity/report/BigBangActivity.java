/*
 * Splits the text passed in the "editContent" extra into sentences and shows each one as a
 * tappable chip, laid out in rows that wrap to the screen width. Tapping a chip toggles whether it
 * is selected. The import button returns the selected sentences as the activity result under
 * RESULT_INTENT_KEY. onCreate fills splitStr and isClicked as parallel arrays before initAutoLL
 * builds the rows, and btnClick reads both by the same index.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class BigBangActivity extends MyBaseActivity {
    private String content;
    private String replaceContent;
    @ViewInject(id = R.id.bigbang_layout)
    private LinearLayout bigbangLayout;
    private String[] splitStr;
    public static final int ACTIVITY_REQUEST_CODE = 0x2006;
    public static final String RESULT_INTENT_KEY = "QUOTE_BIGBANG-CONTENT";
    private Boolean[] isClicked;
    @ViewInject(id = R.id.title_back, methodName = "btnClick", listenerName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.case_import, methodName = "btnClick", listenerName = "onClick")
    private LinearLayout importCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigbang);
        // The "editContent" extra must be present, since its value is dereferenced straight away.
        content = getIntent().getStringExtra("editContent").toString();
        // Adding a marker after each "。" and then splitting on "#" keeps the period on its
        // sentence: "A。B。" becomes "A。#B。#", which gives ["A。", "B。"] because split drops trailing
        // empty strings. Any "#" already in the text also causes a split.
        replaceContent = content.replaceAll("。", "。#");
        Log.i("BigBangActivity", replaceContent);
        splitStr = replaceContent.split("#");
        // Every entry is set explicitly because a new Boolean[] holds nulls, and the click
        // listener unboxes these values.
        isClicked = new Boolean[splitStr.length];
        for (int i = 0; i < splitStr.length; i++) {
            isClicked[i] = false;
        }
        initAutoLL();
    }

    private void initAutoLL() {
        LinearLayout rowLL = new LinearLayout(BigBangActivity.this);
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float rowMargin = ScreenUtils.dpToPx(this, 10);
        rowLP.setMargins(0, (int) rowMargin, 0, 0);
        rowLL.setLayoutParams(rowLP);
        boolean isNewLayout = false;
        // Each row may be as wide as the screen minus 30dp, and elseWidth tracks the space still
        // free in the current row.
        float maxWidth = getScreenWidth() - ScreenUtils.dpToPx(this, 30);
        float elseWidth = maxWidth;
        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every chip except the first in a row gets an 8dp left margin, which matches the 8dp
        // subtracted from elseWidth below.
        textViewLP.setMargins((int) ScreenUtils.dpToPx(this, 8), 0, 0, 0);
        for (int i = 0; i < splitStr.length; i++) {
            final int j = i;
            // The flag is set by the two branches below, so the current row is attached and a
            // fresh row is started before this chip is placed.
            if (isNewLayout) {
                bigbangLayout.addView(rowLL);
                rowLL = new LinearLayout(this);
                rowLL.setLayoutParams(rowLP);
                isNewLayout = false;
            }
            final TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.activity_bigbang_textview, null);
            textView.setText(splitStr[i]);
            // measure(0, 0) uses unspecified specs, so the measured width is the chip's natural
            // text width.
            textView.measure(0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // j is a final copy of i because the listener runs later. A selected chip gets
                    // inner_case_content_shape with white text, and deselecting restores
                    // bg_blue_rect with gray text.
                    if(isClicked[j]){
                        textView.setBackgroundResource(R.drawable.bg_blue_rect);
                        textView.setTextColor(getResources().getColor(R.color.comm_gray));
                        isClicked[j] = false;
                    }else{
                        textView.setBackgroundResource(R.drawable.inner_case_content_shape);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        isClicked[j] = true;
                    }
                }
            });
            // A chip wider than a whole row is put alone in a new row, and the flag forces the
            // next chip onto another row.
            if (maxWidth < textView.getMeasuredWidth()) {
                bigbangLayout.addView(rowLL);
                rowLL = new LinearLayout(this);
                rowLL.setLayoutParams(rowLP);
                rowLL.addView(textView);
                isNewLayout = true;
                elseWidth = maxWidth;
            } else if (elseWidth < textView.getMeasuredWidth()) {
                // no room left in this row: start a new row and retry the same sentence
                isNewLayout = true;
                elseWidth = maxWidth;
                // The retry cannot loop forever, because elseWidth is now the full maxWidth. For
                // example, with maxWidth 1000, elseWidth 300 and a 400-pixel chip, the retry
                // places the chip in a new row and leaves 1000 minus (400 + 8dp) pixels free.
                i--;
            } else {
                elseWidth = (elseWidth)
                        - (textView.getMeasuredWidth() + ScreenUtils.dpToPx(
                                this, 8));
                if (rowLL.getChildCount() == 0) {
                    rowLL.addView(textView);
                } else {
                    textView.setLayoutParams(textViewLP);
                    rowLL.addView(textView);
                }
            }
        }
        // The last row is never added inside the loop, so it is attached here.
        bigbangLayout.removeView(rowLL);
        bigbangLayout.addView(rowLL);
    }

    private float getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    public void btnClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.case_import:
            StringBuffer quoteCaseString = new StringBuffer();
            // Selected sentences are joined in their original order with no separator. If nothing
            // is selected, an empty string is still returned with RESULT_OK.
            for (int i = 0; i < splitStr.length;i++) {
                if(isClicked[i]){
                    quoteCaseString.append(splitStr[i]);
                }
            }
            quoteBigBangCaseContent(quoteCaseString.toString());
            break;
        default:
            break;
        }
    }

    public void quoteBigBangCaseContent(String caseContent) {
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra(RESULT_INTENT_KEY, caseContent);
        setResult(RESULT_OK,backResultIntent);
        finish();
    }
}
