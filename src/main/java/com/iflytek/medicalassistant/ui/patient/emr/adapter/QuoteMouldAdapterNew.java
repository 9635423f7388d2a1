/*
 * Shows quote templates as an expandable list in which each template is a group, with a letter
 * header over the first template of each ShouPin initial, and every expanded group lists the same
 * shared list of template contents. Children carry a select state and a split-word state. The
 * checkbox, the row tap and the split-word popup each flip or set these states, then scan the
 * whole child list to fire QUOTE_MOULD_IF_ALL_SELECT with true or false. A group's delete button
 * sends request 1002 through a VolleyTool that initVolley builds for that template, and the reply
 * removes the template from the group list. The isScroll flag, set through listvewScrol, makes
 * every bind close the swipe buttons.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.bean.BigBangMouldInfoNew;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.BigBangSplitWordPopupWindow;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 引用模板Adapter
 */
public class QuoteMouldAdapterNew
    extends AbstractExpandableItemAdapter<MyQuoteMouldGroupViewHolder, MyQuoteMouldChildViewHolder> {

  private Context context;
  /**
   * Group data, one entry per template; held as passed and swapped by update, so counts and binds
   * read the caller's list.
   */
  private List<QuoteMouldInfo> quoteMouldInfoList;
  /**
   * Child rows shared by every group; starts empty, so getChildCount is 0 until updateBigBang
   * supplies a list.
   */
  private List<BigBangMouldInfoNew> bigBangMouldInfoNewList = new ArrayList<>();
  /**
   * Last long-pressed child button layout, kept so that it can be closed when a different one is
   * long-pressed.
   */
  private IItemFrameLayout mTagIItemFrameLayout;
  private final MedicalApplication application;
  /**
   * Rebuilt by initVolley on each delete, so that its reply handler holds that delete's template.
   */
  private VolleyTool volleyTool;
  /**
   * Template of the latest delete. deleteVoiceCase sets it just before sending, and that request's
   * reply removes this template.
   */
  private QuoteMouldInfo deleteInfo;
  private GuideView guideView;
  /**
   * When true, each group and child bind closes its button layout; it changes only through
   * listvewScrol.
   */
  private boolean isScroll = false;

  public QuoteMouldAdapterNew(Context context, List<QuoteMouldInfo> quoteMouldInfoList) {
    this.context = context;
    this.quoteMouldInfoList = quoteMouldInfoList;
    // The cast needs the application context to be a MedicalApplication, which deleteVoiceCase
    // passes to build request parameters.
    this.application = (MedicalApplication) context.getApplicationContext();

    // this adapter needs stable ID, and expandable list view does not work
    // properly without stable ID
    setHasStableIds(true);

    // The tool built here captures a null template; deleteVoiceCase rebuilds it before each
    // delete.
    initVolley();
  }

  /**
   * 网络请求
   */
  private void initVolley() {
    // Copies the field at build time, so this tool's reply removes that template even if a later
    // delete changes deleteInfo.
    final QuoteMouldInfo requestInfo = deleteInfo;
    volleyTool = new VolleyTool(context) {
      @Override
      public void getRequest(int whichRequest, SoapResult result)
          throws JSONException, Exception {
        // Only code 1002, the one deleteVoiceCase sends, is handled; any other code does nothing.
        switch (whichRequest) {
          case 1002:
            // Removes the template this request was sent for, wherever it now stands.
            quoteMouldInfoList.remove(requestInfo);
            // A full refresh is needed because the removal shifts positions, and group ids are
            // positions.
            notifyDataSetChanged();
            break;
        }
      }

      // Offline and error callbacks do nothing, so a failed delete leaves the template in the
      // list.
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
    // Every group reports the same count from the one shared child list; the expression equals
    // size(), which is 0 when the list is empty.
    return bigBangMouldInfoNewList.size() > 0 ? bigBangMouldInfoNewList.size() : 0;
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Ids follow position, so a template's id changes when one above it is removed.
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public MyQuoteMouldGroupViewHolder onCreateGroupViewHolder(ViewGroup parent,
      @IntRange(from = -8388608, to = 8388607) int viewType) {
    final View v = LayoutInflater.from(context).inflate(R.layout.item_quote_mould_group, parent,
        false);
    return new MyQuoteMouldGroupViewHolder(v);
  }

  @Override
  public MyQuoteMouldChildViewHolder onCreateChildViewHolder(ViewGroup parent,
      @IntRange(from = -8388608, to = 8388607) int viewType) {
    final View v = LayoutInflater.from(context).inflate(R.layout.item_quote_mould_child, parent,
        false);
    return new MyQuoteMouldChildViewHolder(v);
  }

  @Override
  public void onBindGroupViewHolder(final MyQuoteMouldGroupViewHolder holder,
      final int groupPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {

    holder.tv_case_type.setText(quoteMouldInfoList.get(groupPosition).getCaseName());
    if (quoteMouldInfoList.get(groupPosition).isExpand()) {
      holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
    } else {
      holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
    }

    // The section is the code of the first character of getShouPin, upper-cased. An empty
    // ShouPin throws here.
    int section = getSectionForPosition(groupPosition);

    // 首字母第一次出现时显示字母标题
    if (groupPosition == getPositionForSection(section)) {
      // Example: ShouPin values "abc", "Acd" and "bcd" give sections 65, 65 and 66;
      // getPositionForSection(65) is 0, so group 0 shows the header, group 1 hides it and group 2
      // shows it. The header text is that item's whole ShouPin.
      holder.ll_quote_letter.setVisibility(View.VISIBLE);
      holder.tv_quote_shoupin.setText(quoteMouldInfoList.get(groupPosition).getShouPin());
    } else {
      holder.ll_quote_letter.setVisibility(View.GONE);
    }

    holder.ll_delete_layout.setText1("删除");
    holder.ll_delete_layout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
      @Override
      public void onButton1Click(View v) {
        // groupPosition is captured at bind; the refresh after each removal rebinds the groups, so
        // later presses read the current list.
        String caseId = quoteMouldInfoList.get(groupPosition).getId();
        deleteVoiceCase(groupPosition, caseId);
      }

      @Override
      public void onButton2Click(View v) {
      }

      @Override
      public void onButton3Click(View v) {
      }
    });

    // While the flag is set, each rebind closes any open delete button.
    if (isScroll) {
      holder.ll_delete_layout.dismiss();
    }
  }

  @Override
  public void onBindChildViewHolder(final MyQuoteMouldChildViewHolder holder, final int groupPosition,
      final int childPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {

    // The same child list appears under every expanded group and is indexed only by childPosition.
    final BigBangMouldInfoNew bigBangMouldInfoNew = bigBangMouldInfoNewList.get(childPosition);

    holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());

    // A split item shows its stored span text; otherwise the row shows the trimmed plain content.
    holder.tv_content.setText(
        bigBangMouldInfoNew.isBigBangState() ? bigBangMouldInfoNew.getModuleSpanStr()
            : CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));

    holder.iv_select.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sets isScroll and refreshes, so the rebind closes every row's buttons.
        listvewScrol(true);
        //将选择状态取反，并将取反的状态设置给控件UI
        bigBangMouldInfoNew.setSelectState(!bigBangMouldInfoNew.isSelectState());
        holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());
        //选择状态改变：取消选择时
        if (!bigBangMouldInfoNew.isSelectState()
            && bigBangMouldInfoNew.isBigBangState()) {
          // Deselecting a split item drops its split display and returns to plain content;
          // selecting never splits.
          bigBangMouldInfoNew.setBigBangState(false);
          holder.tv_content.setText(CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));
        }
        //判断全选按钮是否需要变化
        for (BigBangMouldInfoNew bangMouldInfoNew : QuoteMouldAdapterNew.this.bigBangMouldInfoNewList) {
          // Fires false at the first unselected child and stops, and true only when every child is
          // selected. Example: states [true, false, true] fire false at index 1, and an empty list
          // fires true.
          if (!bangMouldInfoNew.isSelectState()) {
            EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", false);
            return;
          }
        }
        EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", true);
      }
    });

    // Tapping the row does the same toggle as the checkbox.
    holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listvewScrol(true);
        bigBangMouldInfoNew.setSelectState(!bigBangMouldInfoNew.isSelectState());//取反选择状态
        holder.iv_select.setChecked(bigBangMouldInfoNew.isSelectState());//设置给控件，选择状态同步
        boolean isSelectState = bigBangMouldInfoNew.isSelectState();

        //选择状态改变：取消选择时
        if (!isSelectState && bigBangMouldInfoNew.isBigBangState()) {
          bigBangMouldInfoNew.setBigBangState(false);
          holder.tv_content.setText(CommUtil.trimStr(bigBangMouldInfoNew.getCaseContent()));
        }

        //判断全选按钮是否需要变化
        for (BigBangMouldInfoNew bangMouldInfoNew : QuoteMouldAdapterNew.this.bigBangMouldInfoNewList) {
          if (!bangMouldInfoNew.isSelectState()) {
            EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", false);
            return;
          }
        }
        EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", true);
      }
    });

    // The swipe button on each child opens the split-word popup.
    holder.ll_framelayout.setText1("分词\n选择");//设置分词按钮文字
    holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
      @Override
      public void onButton1Click(View v) {
        // The guide is created only while the cached flag is not "1"; setting the flag to "1"
        // makes later presses skip it.
        if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadintQuoteBigbang(), "1")) {
          guideView = new GuideView(context, R.mipmap.guideview_longpress_drag_select);
          EMRCacheUtil.getInstance().setIsFirstLoadintQuoteBigbang("1");
        }
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1054");
        // The popup starts from the text on screen, which is the span text if the item was already
        // split.
        final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(
            context, holder.tv_content.getText().toString());
        bigBangSplitWordPopupWindow.setmPopupButtonClick(
            new BigBangSplitWordPopupWindow.PopupButtonClick() {
              @Override
              public void sureClick(SpannableStringBuilder text, String selectText) {
                bigBangSplitWordPopupWindow.dismiss();
                //分词功能点击确定按钮时  span文本状态发生改变，选择状态改变，分词状态改变
                holder.tv_content.setText(text);
                // Confirming always selects the item and marks it split, storing both the span
                // text and the chosen words.
                holder.iv_select.setChecked(true);
                bigBangMouldInfoNew.setSelectState(true);
                bigBangMouldInfoNew.setBigBangState(true);
                bigBangMouldInfoNew.setModuleSpanStr(text);
                bigBangMouldInfoNew.setModuleBigContent(selectText);
                //判断全选按钮是否需要变化(分词功能点击确定，选择状态可能发生改变，有未选中的为false)
                for (BigBangMouldInfoNew bangMouldInfoNew : QuoteMouldAdapterNew.this.bigBangMouldInfoNewList) {
                  // Same all-selected scan as the checkbox; returning early skips the true event.
                  if (!bangMouldInfoNew.isSelectState()) {
                    EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", false);
                    return;
                  }
                }
                EventBus.getInstance().fireEvent("QUOTE_MOULD_IF_ALL_SELECT", true);
              }
            });

        // Shown at the root view's origin.
        bigBangSplitWordPopupWindow
            .showAtLocation(holder.ll_framelayout.getRootView(), Gravity.NO_GRAVITY, 0, 0);//显示弹窗
      }

      @Override
      public void onButton2Click(View v) {
      }

      @Override
      public void onButton3Click(View v) {

      }
    });

    //长按时，收起上一次展开的条目
    holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
      @Override
      public void onMyLongClick(IItemFrameLayout iItemFrameLayout) {
        //上一次记录的item存在且不是当前item时，需要进行隐藏
        if (mTagIItemFrameLayout != null && !iItemFrameLayout.equals(mTagIItemFrameLayout)) {
          mTagIItemFrameLayout.dismiss();
        }
        mTagIItemFrameLayout = iItemFrameLayout;
      }
    });

    // While the flag is set, each rebind closes the child's split button.
    if (isScroll) {
      holder.ll_framelayout.dismiss();
    }
  }

  @Override
  public boolean onCheckCanExpandOrCollapseGroup(MyQuoteMouldGroupViewHolder holder, int groupPosition,
      int x, int y, boolean expand) {
    // Every group may expand or collapse on any tap.
    return true;

  }

  /**
   * 设置列表滚动状态并刷新，滚动时收起条目按钮
   *
   * @param isScrol 是否处于滚动状态
   */
  public void listvewScrol(boolean isScrol) {
    // Every call refreshes the whole list, so both true and false rebind all rows.
    isScroll = isScrol;
    notifyDataSetChanged();
  }

  public void update(List<QuoteMouldInfo> quoteMouldInfoList) {
    // Takes the passed list itself as the group data.
    this.quoteMouldInfoList = quoteMouldInfoList;
    notifyDataSetChanged();
  }

  public void updateBigBang(List<BigBangMouldInfoNew> bigBangMouldInfoNewList) {
    // Children are replaced, not merged, and the new list shows under every group.
    this.bigBangMouldInfoNewList = bigBangMouldInfoNewList;
    notifyDataSetChanged();
  }

  /**
   * 根据RecyclerView视图位置获取字母信息
   */
  public int getSectionForPosition(int position) {
    // Returns the uppercased first character code. An empty ShouPin throws.
    return quoteMouldInfoList.get(position).getShouPin().toUpperCase().charAt(0);
  }

  /**
   * 在RecyclerView中寻找首字母第一次出现的位置
   */
  public int getPositionForSection(int section) {
    // Linear scan for the first template whose upper-cased initial equals section, or -1 if none.
    // The bind passes a section taken from the list itself, so it always finds an index no greater
    // than its own position. Every ShouPin must be non-empty, or charAt throws.
    for (int i = 0; i < quoteMouldInfoList.size(); i++) {
      String sortStr = quoteMouldInfoList.get(i).getShouPin();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }
    return -1;
  }

  private void deleteVoiceCase(int pos, String id) {
    // Stores the template before rebuilding the tool, so the new reply handler removes this one.
    this.deleteInfo = quoteMouldInfoList.get(pos);
    initVolley();
    String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
    // The path is userId/removeCaseTemplate/id.
    String urlAPI = userId + "/removeCaseTemplate/" + id;
    String param = new Gson().toJson(CommUtil.getRequestParam(application, "S0004", ""));
    // Request code 1002 routes the reply to the removal case in getRequest.
    volleyTool.sendJsonRequest(1002, true, param, 1, urlAPI);
  }
}
