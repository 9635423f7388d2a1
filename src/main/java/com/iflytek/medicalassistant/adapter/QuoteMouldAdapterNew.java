/*
 * Drives an expandable list where each group is a case template, headed by a letter taken from its
 * shouPin. Every group's children come from one shared list of split-word items rather than from
 * the template. Group rows carry an IItemFrameLayout whose button deletes the template on the
 * server, and child rows carry one whose button opens a split-word popup that marks the item
 * selected and stores the chosen spans. Every such layout bound so far is kept in one list, so a
 * long press on one dismisses the rest, and the isScroll flag set through listvewScrol makes each
 * later bind dismiss its layout. Selecting or clearing a child fires QUOTE_MOULD_IF_ALL_SELECT on
 * EventBus, carrying whether every child is now selected.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.BigBangSplitWordPopupWindow;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.components.IItemFrameLayout;
import com.iflytek.medicalassistant.domain.BigBangMouldInfoNew;
import com.iflytek.medicalassistant.domain.QuoteMouldInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuoteMouldAdapterNew extends AbstractExpandableItemAdapter<MyQuoteMouldGroupViewHolder, MyQuoteMouldChildViewHolder> {
    private Context context;
    /**
     * Groups in display order; update replaces the reference.
     */
    private List<QuoteMouldInfo> quoteMouldInfoList;
    /**
     * Children shown under every group; updateBigBang replaces it whole.
     */
    private List<BigBangMouldInfoNew> bigBangMouldInfoNewList = new ArrayList<>();
    private VolleyTool volleyTool;
    /**
     * Holds the first-use guide built by a child's button press.
     */
    private GuideView guideView;
    /**
     * Every group and child layout bound so far, each recorded once; the long-press handlers walk
     * it to dismiss the others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * Once true, each bind dismisses its row's layout; changed only through listvewScrol.
     */
    private boolean isScroll = false;
    private final MedicalApplication application;
    /**
     * Template the next delete request is for; initVolley copies it into its callback.
     */
    private QuoteMouldInfo deleteInfo;

    public QuoteMouldAdapterNew(Context context, List<QuoteMouldInfo> quoteMouldInfoList) {
        this.context = context;
        this.quoteMouldInfoList = quoteMouldInfoList;
        // The application object must be a MedicalApplication; it supplies the user id and request
        // parameters for deletes.
        application = (MedicalApplication) context.getApplicationContext();
        // Group ids come from each template's id; child ids are the child positions.
        setHasStableIds(true);
        // deleteInfo is still null here; deleteVoiceCase rebuilds the tool with a real target
        // before it sends anything.
        initVolley();
    }

    private void initVolley() {
        final QuoteMouldInfo requestInfo = deleteInfo;
        volleyTool = new VolleyTool(context) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1002:
                        // Removes the template this delete request was sent for.
                        quoteMouldInfoList.remove(requestInfo);
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };

    }

    @Override
    public int getGroupCount() {
        return quoteMouldInfoList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Ignores groupPosition, so every group reports the size of the shared child list; the
        // conditional yields that size itself because a size is never negative.
        int size = bigBangMouldInfoNewList.size() > 0 ? bigBangMouldInfoNewList.size() : 0;
        return size;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Kept within the 28-bit range that the expandable item manager accepts for group ids.
        return quoteMouldInfoList.get(groupPosition).getId().hashCode() & 0x7FFFFFF;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since every group has the same children.
        return childPosition;
    }

    @Override
    public MyQuoteMouldGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608, to = 8388607) int viewType) {
        // viewType is not used; every group inflates the same layout, and every child likewise.
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_mould_group, parent, false);
        return new MyQuoteMouldGroupViewHolder(v);
    }

    @Override
    public MyQuoteMouldChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608, to = 8388607) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_mould_child, parent, false);
        return new MyQuoteMouldChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyQuoteMouldGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {
        holder.tv_case_type.setText(quoteMouldInfoList.get(groupPosition).getCaseName());
        // The arrow follows the template's isExpand flag, which this adapter reads but does not
        // set.
        if(quoteMouldInfoList.get(groupPosition).isExpand()){
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        }else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }

        // Shows the letter header only on the first group whose uppercased initial matches this
        // one's.
        int section = getSectionForPosition(groupPosition);
        if (groupPosition == getPositionForSection(section)) {
            holder.ll_quote_letter.setVisibility(View.VISIBLE);
            holder.tv_quote_shoupin.setText(quoteMouldInfoList.get(groupPosition).getShouPin());
        } else {
            holder.ll_quote_letter.setVisibility(View.GONE);
        }

        // Records each layout once; the list holds group and child layouts together.
        if (!IItemFrameLayouts.contains(holder.ll_delete_layout)) {
            IItemFrameLayouts.add(holder.ll_delete_layout);
        }
        holder.ll_delete_layout.setText("删除");
        // Deletes the template at the position this row was bound with; the redraw after removal
        // rebinds rows with their new positions.
        holder.ll_delete_layout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                deleteVoiceCase(groupPosition, quoteMouldInfoList.get(groupPosition).getId());
            }
        });

        holder.ll_delete_layout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                // Dismisses every other recorded layout, groups and children alike, leaving only
                // the pressed one untouched.
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (Item != null && !Item.equals(layout)) {
                        Item.dismiss();
                    }
                }
            }
        });

        // While isScroll is true, every bind closes this row's layout.
        if (isScroll) {
            holder.ll_delete_layout.dismiss();
        }
    }

    @Override
    public void onBindChildViewHolder(final MyQuoteMouldChildViewHolder holder, int groupPosition, int childPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {

        // groupPosition is ignored, so every expanded group shows the same children in the same
        // order.
        final BigBangMouldInfoNew bigBangMouldInfoNew = bigBangMouldInfoNewList.get(childPosition);

        holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());
        // After a confirmed split the stored spans are shown; otherwise the plain content, trimmed
        // by CommUtil.trimStr.
        holder.tv_content.setText(bigBangMouldInfoNew.isBigBangState() ?
                bigBangMouldInfoNew.getModuleSpanStr() : CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));

        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isScroll and redraws every row before toggling, so each rebound layout is
                // dismissed.
                listvewScrol(true);
                bigBangMouldInfoNew.setSelectState(!bigBangMouldInfoNew.isSelectState());
                holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());
                // Clearing a split item shows the plain text in this view only; the stored spans
                // and isBigBangState are kept.
                if (!bigBangMouldInfoNew.isSelectState() && bigBangMouldInfoNew.isBigBangState()) {
                    holder.tv_content.setText(CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));
                }

                // Fires false at the first unselected child and stops, otherwise fires true.
                // Example: states true, false, true fire false; an empty list fires true because
                // the loop never runs.
                for (BigBangMouldInfoNew bangMouldInfoNew : bigBangMouldInfoNewList) {
                    if (!bangMouldInfoNew.isSelectState()) {
                        EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", false);
                        return;
                    }
                }
                EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", true);
            }
        });

        // The whole row frame toggles selection the same way as the check box, with the same
        // redraw and event.
        holder.ll_framelayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listvewScrol(true);
                        bigBangMouldInfoNew.setSelectState(!bigBangMouldInfoNew.isSelectState());
                        holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());
                        if (!bigBangMouldInfoNew.isSelectState() && bigBangMouldInfoNew.isBigBangState()) {
                            holder.tv_content.setText(CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));
                        }

                        for (BigBangMouldInfoNew bangMouldInfoNew : bigBangMouldInfoNewList) {
                            if (!bangMouldInfoNew.isSelectState()) {
                                EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", false);
                                return;
                            }
                        }
                        EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", true);
                    }
                });

        // Same record-once rule as for groups, in the shared list.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            IItemFrameLayouts.add(holder.ll_framelayout);
        }
        holder.ll_framelayout.setText("分词\n选择");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The guide is built only when the cached flag equals "0"; the flag is then set to
                // "1", so later presses skip it.
                if (StringUtils.isEquals(ACache.get(context).getAsString("IS_FIRST_LOADINT_QUOTE_BIGBANG"), "0")) {
                    guideView = new GuideView(context, R.mipmap.guideview_longpress_drag_select);
                    ACache.get(context).put("IS_FIRST_LOADINT_QUOTE_BIGBANG", "1");
                }

                // Records the press with the current time before opening the popup.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1054");
                // The popup splits the text the row currently shows, which may be the plain
                // content or the spans from an earlier split.
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context, holder.tv_content.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder text, String selectText) {
                        // Confirming marks the item both selected and split and keeps the styled
                        // text and the chosen words, so later binds show the spans.
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_content.setText(text);
                        holder.iv_select.setChecked(true);
                        bigBangMouldInfoNew.setSelectState(true);
                        bigBangMouldInfoNew.setBigBangState(true);

                        bigBangMouldInfoNew.setModuleSpanStr(text);
                        bigBangMouldInfoNew.setModuleBigContent(selectText);

                    }
                });

                // Shown over the row's root view at offset 0, 0 with no gravity.
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_framelayout.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                // Same dismissal as for groups, since both kinds share one list.
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (Item != null && !Item.equals(layout)) {
                        Item.dismiss();
                    }
                }
            }
        });

        if (isScroll) {
            holder.ll_framelayout.dismiss();
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyQuoteMouldGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any group may be expanded or collapsed by touch.
        return true;
    }

    public void listvewScrol(boolean isScrol) {
        // The redraw rebinds every row, and while the flag is true each rebind dismisses its
        // layout.
        this.isScroll = isScrol;
        notifyDataSetChanged();
    }

    public void update(List<QuoteMouldInfo> quoteMouldInfoList) {
        // Replaces the group list reference; group ids and headers are then computed from the new
        // list.
        this.quoteMouldInfoList = quoteMouldInfoList;
        notifyDataSetChanged();
    }

    public void updateBigBang(List<BigBangMouldInfoNew> bigBangMouldInfoNewList) {
        // Replaces the children shown under every group at once.
        this.bigBangMouldInfoNewList = bigBangMouldInfoNewList;
        notifyDataSetChanged();
    }

    public int getSectionForPosition(int position) {
        // The section is the first char code of shouPin, uppercased. shouPin must be
        // non-empty.
        return quoteMouldInfoList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first index whose uppercased initial equals section, or -1, bounded by the
        // list size. Example: initials "c", "C" both give 67, so only group 0 shows a header.
        for (int i = 0; i < quoteMouldInfoList.size(); i++) {
            String sortStr = quoteMouldInfoList.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private void deleteVoiceCase(final int position, String recordId) {
        // Set before initVolley so the rebuilt callback removes this object when 1002 succeeds,
        // found by equality rather than by index.
        deleteInfo = quoteMouldInfoList.get(position);
        initVolley();
        // recordId is the id of the same template, read by the caller from the list at this
        // position.
        String url = application.getUserInfo().getUserId() + "/removeCaseTemplate/" + recordId;
        Gson gson = new Gson();
        volleyTool.sendJsonRequest(1002, true,
                gson.toJson(CommUtil.getRequestParam(application, "S0004", "")), 1, url);
    }
}
