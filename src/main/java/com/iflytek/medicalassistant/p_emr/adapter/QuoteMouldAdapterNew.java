/*
 * Shows quote templates as an expandable list whose groups carry a letter header taken from
 * ShouPin and a delete button, and whose children are each template's BigBangMouldInfoNew entries
 * with checkboxes. Selection and BigBang state live on the child objects; a child click toggles
 * selection, drops the highlight when the entry is deselected, and fires
 * "QUOTE_MOULD_IF_ALL_SELECT" on EventBus with whether every child of every expanded template is
 * selected. Child clicks also set isScroll through listvewScrol, and while it is set each group
 * bind dismisses its delete layout. The delete button sends a removeCaseTemplate request; on
 * success that template is removed from the shared list and every row is rebound.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_emr.bean.BigBangMouldInfoNew;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.List;

public class QuoteMouldAdapterNew extends AbstractExpandableItemAdapter<QuoteMouldAdapterNew.MyQuoteMouldGroupViewHolder,
        QuoteMouldAdapterNew.MyQuoteMouldChildViewHolder> {
    private Context context;
    private List<QuoteMouldInfo> quoteMouldInfoList;
    private final Application application;
    /**
     * Starts false; once listvewScrol sets it to true, every group bind dismisses the delete
     * layout until it is set back.
     */
    private boolean isScroll = false;
    /**
     * Holds the position passed to the most recent deleteVoiceCase call.
     */
    private int deletePosition;

    public QuoteMouldAdapterNew(Context context, List<QuoteMouldInfo> quoteMouldInfoList) {
        this.context = context;
        this.quoteMouldInfoList = quoteMouldInfoList;
        // The application context is taken once here, from the context the adapter was built with.
        application = (Application) context.getApplicationContext();
        setHasStableIds(true);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The child count is the size of the template's entry list, so a template with no entries
        // expands to nothing.
        return quoteMouldInfoList.get(groupPosition).getBigBangMouldInfoNewList().size() > 0 ?
                quoteMouldInfoList.get(groupPosition).getBigBangMouldInfoNewList().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The template's id, kept within the 28-bit range that the expandable item manager accepts.
        return quoteMouldInfoList.get(groupPosition).getId().hashCode() & 0x7FFFFFF;
    }

    @Override
    public int getGroupCount() {
        return quoteMouldInfoList.size();
    }

    @Override
    public MyQuoteMouldGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_mould_group, parent, false);
        return new MyQuoteMouldGroupViewHolder(view);
    }

    @Override
    public MyQuoteMouldChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_mould_child, parent, false);
        return new MyQuoteMouldChildViewHolder(view);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(QuoteMouldAdapterNew.MyQuoteMouldGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    @Override
    public void onBindGroupViewHolder(MyQuoteMouldGroupViewHolder holder, final int groupPosition, int viewType) {
        // The group row shows the template's case name.
        holder.tv_case_type.setText(quoteMouldInfoList.get(groupPosition).getCaseName());
        // As in the check adapter, the arrow follows the model's isExpand flag.
        if (quoteMouldInfoList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
        // A header shows only on the first group whose ShouPin begins with this group's letter.
        // Example: ShouPin values "abc", "Adf", "bcd" give sections 65, 65 and 66;
        // getPositionForSection(65) is 0, so group 0 shows "abc" as its header and group 1 hides
        // its own, while group 2 is the first with 66 and shows its header. Letters group
        // correctly only when the list is sorted by that first letter.
        if (groupPosition == getPositionForSection(getSectionForPosition(groupPosition))) {
            holder.ll_quote_letter.setVisibility(View.VISIBLE);
            holder.tv_quote_shoupin.setText(quoteMouldInfoList.get(groupPosition).getShouPin());
        } else {
            holder.ll_quote_letter.setVisibility(View.GONE);
        }
        // Only the first button is labelled and acts, deleting this group's template; buttons 2
        // and 3 do nothing.
        holder.ll_delete_layout.setText1("删除");
        holder.ll_delete_layout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View mIItemFrameLayout) {
                // groupPosition is fixed when the row is bound; after a successful delete the
                // whole list is rebound, so the listeners pick up the new positions.
                deleteVoiceCase(groupPosition, quoteMouldInfoList.get(groupPosition).getId());
            }

            @Override
            public void onButton2Click(View mIItemFrameLayout) {

            }

            @Override
            public void onButton3Click(View mIItemFrameLayout) {

            }
        });
        // Applied on every bind while the flag is set, so any open delete layout closes whenever
        // the list is redrawn.
        if (isScroll) {
            holder.ll_delete_layout.dismiss();
        }
    }

    @Override
    public void onBindChildViewHolder(final MyQuoteMouldChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Fetched once per bind and captured by the listener, so the click acts on this entry's
        // object.
        final BigBangMouldInfoNew bigBangMouldInfoNew = quoteMouldInfoList.get(groupPosition).getBigBangMouldInfoNewList().get(childPosition);
        holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());
        // While its BigBang flag is set the entry shows its span string; otherwise it shows the
        // trimmed case content.
        holder.tv_content.setText(bigBangMouldInfoNew.isBigBangState() ? bigBangMouldInfoNew.getModuleSpanStr() :
                CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));
        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isScroll and rebinds every row before the toggle, which closes any open
                // delete layout.
                listvewScrol(true);
                bigBangMouldInfoNew.setSelectState(!bigBangMouldInfoNew.isSelectState());
                holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());
                // Deselecting a highlighted entry clears the flag and restores plain text at once.
                if (!bigBangMouldInfoNew.isSelectState() && bigBangMouldInfoNew.isBigBangState()) {
                    bigBangMouldInfoNew.setBigBangState(false);
                    holder.tv_content.setText(CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));
                }
                //是否全选
                for (QuoteMouldInfo quoteMouldInfo : quoteMouldInfoList) {
                    // Only expanded templates count; the first unselected child among them fires
                    // false and ends the handler. If none is found, including when nothing is
                    // expanded, true is fired.
                    if (quoteMouldInfo.isExpand()) {
                        for (BigBangMouldInfoNew bigBangMouldInfoNew : quoteMouldInfo.getBigBangMouldInfoNewList()) {
                            if (!bigBangMouldInfoNew.isSelectState()) {
                                EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", false);
                                return;
                            }
                        }
                    }
                }
                EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", true);
            }
        });
    }

    /**
     * listview内部的ui界面事件是否还能滑动
     */
    public void listvewScrol(boolean isScroll) {
        // Rebinding all rows makes each group bind read the new flag.
        this.isScroll = isScroll;
        notifyDataSetChanged();
    }

    class MyQuoteMouldGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_case_type;
        ImageView iv_expand;
        LinearLayout ll_quote_letter;
        TextView tv_quote_shoupin;
        IItemFrameLayout ll_delete_layout;

        public MyQuoteMouldGroupViewHolder(View itemView) {
            super(itemView);
            tv_case_type = itemView.findViewById(R.id.tv_case_type);
            iv_expand = itemView.findViewById(R.id.iv_isexpand);
            ll_quote_letter = itemView.findViewById(R.id.ll_quote_letter);
            tv_quote_shoupin = itemView.findViewById(R.id.tv_quote_shoupin);
            ll_delete_layout = itemView.findViewById(R.id.quote_mould_group_framelayout);
        }
    }

    class MyQuoteMouldChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_content;
        CheckBox iv_select;
        LinearLayout ll_framelayout;

        public MyQuoteMouldChildViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_case_content);
            iv_select = itemView.findViewById(R.id.iv_item_quote_case);
            ll_framelayout = itemView.findViewById(R.id.quote_mould_item_framelayout);
        }
    }

    public void update(List<QuoteMouldInfo> quoteMouldInfoList) {
        // The new list reference replaces the old one, and all rows are redrawn.
        this.quoteMouldInfoList = quoteMouldInfoList;
        notifyDataSetChanged();
    }

    public int getSectionForPosition(int position) {
        // The section is the character code of ShouPin's first char, upper-cased. An empty
        // ShouPin throws here.
        return quoteMouldInfoList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * Scans from the top and returns the first index whose upper-cased first ShouPin character
     * equals section, or -1 if none matches; an empty ShouPin throws here too. Each group bind
     * runs this scan, so its cost grows with list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < quoteMouldInfoList.size(); i++) {
            String l = quoteMouldInfoList.get(i).getShouPin().toUpperCase();
            char firstChar = l.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 删除语音病历
     */
    private void deleteVoiceCase(int deletePosition, String caseId) {
        // onSuccess removes the template this request was sent for, even if a later delete was
        // sent before the response arrives.
        this.deletePosition = deletePosition;
        // The object is captured rather than the index, and List.remove(Object) later finds it by
        // equals, so shifts in position before the response arrives do not change which entry is
        // removed.
        final QuoteMouldInfo deleteInfo = quoteMouldInfoList.get(deletePosition);
        String emrSn1 = caseId;
        String serviceName = "S0004";
        String reqId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/removeCaseTemplate/" + emrSn1;
        // The request carries the cached user id, the template id and the request parameters built
        // for service "S0004"; the result comes back through NetUtil.setThread and the
        // BaseRetrofitObserver callbacks.
        BusinessRetrofitWrapper.getInstance().getService()
                .removeCaseTemplate(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), caseId,
                        NetUtil.getRequestParam(context, null, serviceName))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        quoteMouldInfoList.remove(deleteInfo);
                        notifyDataSetChanged();
                    }

                    // A code error or a network error leaves the list and the rows as they were.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

}
