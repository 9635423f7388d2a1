package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.report.QuoteCaseActivity;
import com.iflytek.medicalassistant.domain.BigBangCaseInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 病历引用的拆句列表：每句可勾选引用；点编辑后该句显示编辑框，用语音或键盘改写；句后可插入新句
 */
public class BigBangCaseAdapter extends AdapterUtil<BigBangCaseInfo> {

    private QuoteCaseActivity.AdapterClickListener mAdapterClickListener;

    public BigBangCaseAdapter(Context context, List<BigBangCaseInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setmAdapterClickListener(QuoteCaseActivity.AdapterClickListener adapterClickListener) {
        this.mAdapterClickListener = adapterClickListener;
    }

    public List<BigBangCaseInfo> getCaseInfoList() {
        return list;
    }

    public void updateListData(List<BigBangCaseInfo> caseInfoList) {
        this.list = caseInfoList;
        notifyDataSetChanged();
    }

    /**
     * 打开或关闭某句的编辑框
     */
    public void updateItemEditInput(int position, boolean isEdit) {
        if (position >= 0 && position < getCount()) {
            list.get(position).setEdit(isEdit);
            notifyDataSetChanged();
        }
    }

    /**
     * 打开或关闭某句的编辑框，并设定是否键盘输入
     */
    public void updateItemEditInput(int position, boolean isEdit, boolean isItemEditInput) {
        if (position >= 0 && position < getCount()) {
            list.get(position).setItemEditInput(isItemEditInput);
            updateItemEditInput(position, isEdit);
        }
    }

    public void updateSpeechInputState(int position, boolean isSpeechInput) {
        if (position >= 0 && position < getCount()) {
            list.get(position).setSpeechInput(isSpeechInput);
            notifyDataSetChanged();
        }
    }

    /**
     * 正在编辑的句子位置，没有时为 -1
     */
    public int getEditItemPosition() {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).isEdit()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 语音识别结果接在该句末尾
     */
    public void onSpeechInput(int position, String text) {
        if (position >= 0 && position < getCount()) {
            BigBangCaseInfo info = list.get(position);
            info.setCaseContent(StringUtils.nullStrToEmpty(info.getCaseContent()) + text);
            notifyDataSetChanged();
        }
    }

    /**
     * 去掉没有内容的句子（插入后没有填写的）
     */
    public void clearNoContentItem() {
        Iterator<BigBangCaseInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (StringUtils.isBlank(iterator.next().getCaseContent())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BigBangCaseInfo item, ViewHoldUtil holder, final int position) {
        CheckBox choose = holder.getView(R.id.cb_bigbang_case_choose);
        TextView content = holder.getView(R.id.tv_bigbang_case_content);
        final EditText editContent = holder.getView(R.id.et_bigbang_case_content);
        ImageView edit = holder.getView(R.id.iv_bigbang_case_edit);
        ImageView insert = holder.getView(R.id.iv_bigbang_case_insert);

        choose.setOnCheckedChangeListener(null);
        choose.setChecked(item.isChoose());
        choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChoose(isChecked);
            }
        });
        content.setText(item.getCaseContent());
        content.setVisibility(item.isEdit() ? View.GONE : View.VISIBLE);

        // 编辑框只有一个文字监听，按 tag 里的当前句子写回内容
        editContent.setTag(item);
        if (editContent.getTag(R.id.et_bigbang_case_content) == null) {
            editContent.setTag(R.id.et_bigbang_case_content, Boolean.TRUE);
            editContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((BigBangCaseInfo) editContent.getTag()).setCaseContent(s.toString());
                }
            });
        }
        if (!StringUtils.isEquals(editContent.getText().toString(), item.getCaseContent())) {
            editContent.setText(item.getCaseContent());
        }
        editContent.setVisibility(item.isEdit() ? View.VISIBLE : View.GONE);
        editContent.setHint(item.isSpeechInput() ? "正在听写…" : "");
        if (item.isEdit() && item.isItemEditInput()) {
            editContent.requestFocus();
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v, position);
            }
        };
        edit.setOnClickListener(clickListener);
        insert.setOnClickListener(clickListener);
        editContent.setOnClickListener(clickListener);
        holder.getConvertView().setOnClickListener(clickListener);
    }

    private void onViewClick(View v, int position) {
        if (mAdapterClickListener == null) {
            return;
        }
        if (v.getId() == R.id.iv_bigbang_case_edit) {
            updateItemEditInput(position, true);
            mAdapterClickListener.OnEditClick(position);
        } else if (v.getId() == R.id.iv_bigbang_case_insert) {
            mAdapterClickListener.onInsertClick(position + 1);
        } else if (v.getId() == R.id.et_bigbang_case_content) {
            list.get(position).setItemEditInput(true);
            mAdapterClickListener.OnEditInputClick(position);
        } else {
            mAdapterClickListener.OnItemClick(position);
        }
    }
}
