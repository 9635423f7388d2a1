/*
 * Shows a character counter for an EditText as "count/limit" plus an optional suffix. Styled
 * attributes supply the limit, the suffix and the normal color. setListenerEditText then caps the
 * field at that limit, watches its edits and rewrites the counter after each one, switching to a
 * warning color once the limit is reached.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iflytek.medicalassistant.common_base.R;

public class NumLimitTextView extends AppCompatTextView {
    private EditText mEditText;
    /**
     * Never null after construction, because a missing attribute falls back to "".
     */
    private String mEndingText = "";
    private int mTextColor;
    private int mLimitSize;
    private Context mContext;


    public NumLimitTextView(Context context) {
        this(context, null);
    }

    public NumLimitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumLimitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NumLimitTextView);
        if (mTypedArray != null) {
            // Defaults to 200 characters when the attribute is absent.
            mLimitSize = mTypedArray.getInteger(R.styleable.NumLimitTextView_limit_size, 200);
            mEndingText = mTypedArray.getString(R.styleable.NumLimitTextView_ending_text);
            if (mEndingText == null) {
                mEndingText = "";
            }
            mTextColor = mTypedArray.getColor(R.styleable.NumLimitTextView_text_color, Color.parseColor("#333333"));
            mTypedArray.recycle();
        }

    }



    public void setListenerEditText(EditText mEditText) {
        this.mEditText = mEditText;
        // setFilters replaces any filters already on the field, so the length cap becomes its only
        // filter.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLimitSize)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter keeps s at most mLimitSize long, so this branch runs only when
                // the field is exactly full, for example 200 of 200.
                if (s.length() >= mLimitSize) {
                    setTextColor(mContext.getResources().getColor(R.color.finger_print_failed));
                } else {
                    setTextColor(mTextColor);
                }
                setText(getNumberText());
            }
        });
        // Shows the initial count right away, before any edit fires the watcher.
        setText(getNumberText());
        invalidate();
    }

    private void initView(Context context){
        mContext = context;
        // Must run after initAttr so that mTextColor already holds the styled color or the #333333
        // default.
        setTextColor(mTextColor);
    }

    private String getNumberText() {
        // Requires mEditText to have been set by setListenerEditText. With 5 characters, a limit
        // of 200 and no suffix, this gives "5/200".
        return mEditText.getText().length() + "/" + mLimitSize + mEndingText;
    }
}
