/*
 * Binds a list of case templates, grouped under a header letter taken from each template's
 * shouPin. Tapping a row toggles its detail area and fetches its content from the server, and
 * long-pressing it offers deletion. Before each request the target row and whether it is a delete
 * are stored in fields, and initVolley then rebuilds the VolleyTool so its callbacks capture that
 * row. Message 1001 fills the row's content and 1002 removes the row from the list. The edit,
 * long-press and quote actions pass the displayed text to the hosting activity, which must be a
 * QuoteCaseActivity because mContext is cast to it.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.modules.activity.EditCaseMouldActivity;
import com.iflytek.medicalassistant.modules.activity.ScyllaEditCaseMouldActivity;
import com.iflytek.medicalassistant.activity.report.BigBangProActivity;
import com.iflytek.medicalassistant.activity.report.QuoteCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaBigBangProActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuoteMouldAdapter extends AdapterUtil<QuoteMouldInfo> {

    /**
     * Rebuilt by initVolley before every request, so it is the instance whose callbacks hold the
     * latest target.
     */
    private VolleyTool volleyTool;
    /**
     * Position of the row last expanded by a tap; the click handler sets it just before
     * getMoudleContent reads it.
     */
    private int contentPosition;
    private MedicalApplication application;
    private List<TextView> contentTextViewList = new ArrayList<>();
    /**
     * Row the next request is about; set by deleteVoiceCase or getMoudleContent just before
     * initVolley copies it.
     */
    private QuoteMouldInfo requestTarget;
    /**
     * Copied together with requestTarget so the callback knows which kind of request it belongs
     * to.
     */
    private boolean requestDelete;

    public QuoteMouldAdapter(Context mContext, List<QuoteMouldInfo> list,
                             int layoutId) {
        super(mContext, list, layoutId);
        // The application object must be a MedicalApplication; it supplies the user id for URLs
        // and the request parameters.
        application = (MedicalApplication) mContext.getApplicationContext();
        // Every row starts collapsed, whatever flags the caller's objects carried; this changes
        // the passed-in objects themselves.
        for (QuoteMouldInfo quoteMouldInfo : list) {
            quoteMouldInfo.setExpand(false);
        }
        // requestTarget is still null here, which is why the error callback checks for null.
        initVolley();

    }

    private void initVolley() {
        // Copies into finals so each callback acts on the row its own request named, even if a
        // later request changes the fields.
        final QuoteMouldInfo mouldTarget = requestTarget;
        final boolean deletingMould = requestDelete;
        volleyTool = new VolleyTool(mContext) {

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        Gson gson = new Gson();
                        List<QuoteMouldInfo> quoteMouldInfo = gson.fromJson(
                                result.getData(),
                                new TypeToken<List<QuoteMouldInfo>>() {
                                }.getType());
                        // Fills the row this request was sent for. get(0) needs a non-empty
                        // response list.
                        mouldTarget.setCaseContent(
                                quoteMouldInfo.get(0).getCaseContent());
                        mouldTarget.setExpand(true);
                        // update is given the same list, so it only redraws, showing the fetched
                        // text in the already open detail area.
                        update(list);
                        break;

                    case 1002:
                        // Removes the template this request was sent for.
                        list.remove(mouldTarget);
                        // Full redraw, since every row after the removed one moves up one
                        // position.
                        notifyDataSetChanged();

                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failed content request shows the placeholder in its own row; a failed
                // delete changes nothing.
                if (mouldTarget != null && !deletingMould) {
                    mouldTarget.setCaseContent("暂无数据");
                    notifyDataSetChanged();
                }
            }
        };

    }

    @Override
    public void convert(final QuoteMouldInfo data, ViewHoldUtil viewHold,
                        final int position) {
        // 获取控件
        TextView shouPin = (TextView) viewHold.getView(R.id.tv_quote_shoupin);
        TextView mouldType = (TextView) viewHold.getView(R.id.tv_mould_type);
        LinearLayout dateAndType = (LinearLayout) viewHold
                .getView(R.id.ll_date_type);
        final LinearLayout detail = (LinearLayout) viewHold
                .getView(R.id.ll_quote_detail);
        LinearLayout shouPinLayout = (LinearLayout) viewHold
                .getView(R.id.ll_quote_letter);
        TextView quoteAll = (TextView) viewHold.getView(R.id.tv_quote_all);
        TextView editMould = (TextView) viewHold.getView(R.id.tv_edit_mould);

        final TextView content = (TextView) viewHold
                .getView(R.id.tv_mould_content);

        if (position >= contentTextViewList.size()) {
            contentTextViewList.add(content);
        }
        // 设置控件值
        mouldType.setText(data.getCaseName());

        // 该首拼首字母第一次出现时显示字母栏
        int section = getSectionForPosition(position);
        // The header shows only on the first row whose uppercased initial equals this row's uppercased
        // initial. getShouPin() must be non-empty or charAt(0) throws.
        if (position == getPositionForSection(section)) {
            shouPinLayout.setVisibility(View.VISIBLE);
            shouPin.setText(list.get(position).getShouPin());
        } else {
            shouPinLayout.setVisibility(View.GONE);
        }
        //设置内容值
        content.setText(data.getCaseContent());
        // Visibility is set in both branches, so the row always matches its data's stored expand
        // flag.
        if (data.isExpand()) {
            detail.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.GONE);
        }
        // Tapping a collapsed row shows the detail area at once and then fetches content, which
        // the 1001 callback writes in; tapping an open row only hides it and sends no request.
        dateAndType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!data.isExpand()) {
                    // Must be set before getMoudleContent, which picks its target row from this
                    // field rather than from the id.
                    contentPosition = position;
                    detail.setVisibility(View.VISIBLE);
                    list.get(position).setExpand(true);
                    getMoudleContent(data.getId());
                } else {
                    detail.setVisibility(View.GONE);
                    list.get(position).setExpand(false);
                }
            }
        });

        dateAndType.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The popup is given this row's position and hands a position back to delete,
                // which deleteVoiceCase uses to pick the target row.
                DeletePopupWindow window = new DeletePopupWindow(mContext);
                window.setDeleteListener(new DeletePopupWindow.OnDeleteClickListener() {

                    @Override
                    public void delete(int position) {
                        deleteVoiceCase(position, data.getId());
                    }
                });
                window.showPopupWindow(v, position);
                // Returning true consumes the long click, so no tap follows it.
                return true;
            }
        });

        editMould.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result returns to QuoteCaseActivity under request code 8198; a host of any
                // other type throws ClassCastException here.
                Intent intent = new Intent();
                // Boolean.parseBoolean yields true only for the text "true" in any letter case;
                // null or any other value picks EditCaseMouldActivity.
                if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                    intent.setClass(mContext, ScyllaEditCaseMouldActivity.class);
                } else {
                    intent.setClass(mContext, EditCaseMouldActivity.class);
                }
                // Sends the text the row currently shows, which is the fetched content once the
                // row has been expanded.
                intent.putExtra("caseContent", content.getText().toString());
                intent.putExtra("caseName", data.getCaseName());
                intent.putExtra("recordId", data.getId());
                ((QuoteCaseActivity) mContext).startActivityForResult(intent,
                        8198);
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Chooses between two activities by the same flag as the edit button and uses the
                // same request code 8198.
                Intent intent = new Intent();
                if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                    intent.setClass(mContext, ScyllaBigBangProActivity.class);
                } else {
                    intent.setClass(mContext, BigBangProActivity.class);
                }

                intent.putExtra("editContent", content.getText().toString());
                ((QuoteCaseActivity) mContext).startActivityForResult(intent,
                        8198);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // Quotes the text of the row whose button is pressed.
        quoteAll.setOnClickListener(new View.OnClickListener() {

            // Reads the view at click time, so whatever the row shows then is quoted, fetched or
            // not.
            @Override
            public void onClick(View v) {
                ((QuoteCaseActivity) mContext).quoteCaseContent(content
                        .getText().toString());
            }
        });

    }

    /**
     * Stores the target and the delete flag before initVolley so the new callbacks capture them;
     * message 1002 routes the success to the remove branch. The URL joins the user id, the remove
     * path and the record id.
     */
    private void deleteVoiceCase(final int position, String recordId) {
        requestTarget = list.get(position);
        requestDelete = true;
        initVolley();
        String url = application.getUserInfo().getUserId()
                + "/removeCaseTemplate/" + recordId;
        Gson gson = new Gson();
        volleyTool.sendJsonRequest(
                1002,
                true,
                gson.toJson(CommUtil.getRequestParam(application,
                        "S0004", "")), 1, url);
    }

    /**
     * The target comes from contentPosition and the URL from id, so the caller must supply both
     * for the same row; message 1001 routes the response to the fill branch.
     */
    private void getMoudleContent(String id) {
        requestTarget = list.get(contentPosition);
        requestDelete = false;
        initVolley();
        String url = application.getUserInfo().getUserId()
                + "/getCaseTemplate/" + id;
        Gson gson = new Gson();
        volleyTool.sendJsonRequest(
                1001,
                true,
                gson.toJson(CommUtil.getRequestParam(application,
                        "S0004", "")), 1, url);
    }

    public int getSectionForPosition(int position) {
        // The section is the first char's code, uppercased; for example "b" gives 66.
        return list.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from row 0 and returns the first match. Example: initials "a", "B", "b" give
        // sections 65, 66, 66; row 2's section 66 first matches row 1, so only rows 0 and 1 show a
        // header. -1 means no row matched.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public void update(List<QuoteMouldInfo> list) {
        // Replaces the list reference and redraws; the 1001 callback passes the same list, so
        // there it only redraws.
        this.list = list;
        notifyDataSetChanged();
    }

}
