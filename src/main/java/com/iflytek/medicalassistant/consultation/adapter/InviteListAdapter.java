/*
 * Shows consultation-invite rows in a pull-to-refresh list and deletes a consultation through the
 * business service. convert looks up each row's views, adds its IItemFrameLayout to a shared list,
 * and wires the delete button, long-press and click handlers. A long-press on one row dismisses
 * the menus of the other registered rows. listvewScrol and update change adapter state and rebind
 * every row. deleteVoiceCase posts the delete request; on success the row with that bcId is
 * removed from list, and on a code error an event asks listeners to reload.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.BasePtrLoadMoreAdapter;
import com.iflytek.medicalassistant.ui.base.BaseViewHolder;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteListAdapter extends BasePtrLoadMoreAdapter<ConsultationInviteInfo> {
    /**
     * Holds every row layout bound so far, so a long-press can close the other rows' menus;
     * convert only adds to it and nothing here removes entries.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    private CacheInfo             cacheInfo;
    /**
     * Set through listvewScrol; while true, each rebind dismisses the row's menu.
     */
    private boolean               isScroll   = false;
    private Context               application;
    private int                   deletePosition;

    public InviteListAdapter(Context context, List<ConsultationInviteInfo> list) {
        super(context, list);
        application = context.getApplicationContext();
        // The user cache is read once, here; its user id is the first argument of every delete
        // request this adapter sends.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Override
    public void convert(BaseViewHolder holder, ConsultationInviteInfo mData) {
        // The position is captured at bind time, and the delete and click listeners below use this
        // value, not the row's position at the moment of the click.
        final int position = holder.getAdapterPosition();
        // A new holder repeats every findViewById on each bind; it is not stored on the itemView.
        final MyViewHolder myViewHolder = new MyViewHolder(holder.itemView);
        // Each row layout is kept once, whatever position it is bound to.
        if (!IItemFrameLayouts.contains(myViewHolder.ll_framelayout)) {
            IItemFrameLayouts.add(myViewHolder.ll_framelayout);
        }
        // Only the first menu button acts, calling deleteVoiceCase for this row's bcId; buttons 2
        // and 3 have empty handlers.
        myViewHolder.ll_framelayout.setText1("删除");
        myViewHolder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {

            @Override
            public void onButton3Click(View v) {
            }

            @Override
            public void onButton2Click(View v) {
            }

            @Override
            public void onButton1Click(View v) {
                deleteVoiceCase(position, list.get(position).getBcId());
            }
        });
        myViewHolder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {

            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                // Null entries are skipped; the pressed layout stays open and every other
                // registered row is dismissed.
                for (IItemFrameLayout iItemFrameLayout : IItemFrameLayouts) {
                    if (iItemFrameLayout == null) {
                        continue;
                    }
                    if (!iItemFrameLayout.equals(layout)) {
                        iItemFrameLayout.dismiss();
                    }
                }
            }
        });
        myViewHolder.ll_framelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        if (isScroll) {//ListView滑动时,隐藏宏布局
            myViewHolder.ll_framelayout.dismiss();
        }

        // The type badge shows only when the consultation type equals 急; any other value hides it.
        if (StringUtils.isEquals(list.get(position).getConsultationType(), "急")) {
            myViewHolder.type.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.type.setVisibility(View.GONE);
        }
        // Compound drawables need explicit bounds, so each icon is sized to its minimum width and
        // height before use. The male icon and bed background are chosen only when the sex equals
        // 男; any other value gets the female ones.
        Drawable sex_female = context.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable sex_male   = context.getResources().getDrawable(R.mipmap.item_patient_sex_male);
        sex_female.setBounds(0, 0, sex_female.getMinimumWidth(), sex_female.getMinimumHeight());
        sex_male.setBounds(0, 0, sex_male.getMinimumWidth(), sex_male.getMinimumHeight());
        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            myViewHolder.age.setCompoundDrawables(null, null, sex_male, null);
            myViewHolder.bedNumber
                    .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));
        } else {
            myViewHolder.age.setCompoundDrawables(null, null, sex_female, null);
            myViewHolder.bedNumber
                    .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
        }

        // States 01 and 06 show the being-confirm image, 03 shows waiting-confirm, 05 shows
        // being-submit, and anything else shows new-create. States 01, 05 and 06 call
        // setUnLongClick(true); 03 and the rest call it with false.
        if (StringUtils.isEquals(list.get(position).getBcState(), "01")
                || StringUtils.isEquals(list.get(position).getBcState(), "06")) {
            myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_confirm_new);
            myViewHolder.ll_framelayout.setUnLongClick(true);
        } else if (StringUtils.isEquals(list.get(position).getBcState(), "03")) {
            myViewHolder.ll_framelayout.setUnLongClick(false);
            myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_waiting_confirm_new);
        } else if (StringUtils.isEquals(list.get(position).getBcState(), "05")) {
            myViewHolder.ll_framelayout.setUnLongClick(true);
            myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_submit);
        } else {
            myViewHolder.ll_framelayout.setUnLongClick(false);
            myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_new_create_new);
        }
        myViewHolder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        myViewHolder.name.setText(" " + list.get(position).getPatName());
        myViewHolder.age.setText("(" + list.get(position).getAge() + ")");
        // Keeps the first 16 characters, so a value shaped like yyyy-MM-dd HH:mm:ss is shown as
        // yyyy-MM-dd HH:mm; a shorter string throws StringIndexOutOfBoundsException and a null one
        // throws NullPointerException.
        myViewHolder.consultationTime
                .setText("会诊时间：" + list.get(position).getConsultationTime().substring(0, 16));
        myViewHolder.inviteDpt.setText("邀请科室：" + list.get(position).getDptIdNames());
        myViewHolder.diagnosis.setText(
                context.getResources().getString(R.string.consul_diagnose_with_blank, list.get(position).getDiagnosis()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_consultation_invite;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置列表是否在滑动，滑动时收起条目的操作菜单
     *
     * @param isScroll
     */
    public void listvewScrol(boolean isScroll) {
        this.isScroll = isScroll;
        // Rebinding every row is what applies the flag, since convert dismisses menus only while
        // it is true.
        notifyDataSetChanged();
    }

    @Override
    public void update(List<ConsultationInviteInfo> data) {
        // The caller's list is used as given, not copied, so later removals in deleteVoiceCase
        // change that same list.
        list = data;
        notifyDataSetChanged();
    }

    /**
     * Plain lookup holder built inside convert from the base holder's itemView; it keeps no state
     * between binds.
     */
    class MyViewHolder {
        ImageView             confirmImage;
        TextView              bedNumber;
        TextView              type;
        TextView              name;
        TextView              age;
        TextView              consultationTime;
        TextView              inviteDpt;
        IItemFrameLayout ll_framelayout;
        TextView              diagnosis;

        public MyViewHolder(View view) {
            confirmImage = (ImageView) view.findViewById(R.id.iv_consultation_confirm);
            bedNumber = (TextView) view.findViewById(R.id.tv_patient_bednumber);
            type = (TextView) view.findViewById(R.id.iv_consul_patient_type);
            name = (TextView) view.findViewById(R.id.tv_patient_name);
            age = (TextView) view.findViewById(R.id.tv_patient_age);
            consultationTime = (TextView) view.findViewById(R.id.tv_consultation_time);
            inviteDpt = (TextView) view.findViewById(R.id.tv_invite_dpt);
            ll_framelayout = (IItemFrameLayout) view.findViewById(R.id.consul_press_framelayout);
            diagnosis = (TextView) view.findViewById(R.id.tv_consultation_diagnosis);
        }
    }

    /**
     * 删除会诊
     */
    public void deleteVoiceCase(final int deletePosition, long bcId) {
        this.deletePosition = deletePosition;
        Map<String, Object> params = new HashMap<>();
        // The id is sent as a string under the key bcId.
        params.put("bcId", bcId + "");//会诊的编号
        final String uri = cacheInfo.getUserId() + "/deleteConById";

        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .deleteConsultation(cacheInfo.getUserId(), NetUtil.getRequestParam(context, params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context) {


                               @Override
                               protected void onSuccess(HttpResult t) throws Exception {
                                   // The row is found by the bcId this request was sent for, so
                                   // a later delete or a moved row does not change which one goes.
                                   for (int i = 0; i < list.size(); i++) {
                                       if (list.get(i).getBcId() == bcId) {
                                           list.remove(i);
                                           break;
                                       }
                                   }
                                   notifyDataSetChanged();
                                   BaseToast.showToastNotRepeat(context, "会诊删除成功", 2000);
                               }

                               // On a server error code no row is removed; the rows are rebound,
                               // CONSUL_INVITE_REFRESH is fired so listeners can reload, and the
                               // server's message is shown.
                               @Override
                               protected void onCodeError(HttpResult t) throws Exception {
                                   notifyDataSetChanged();
                                   EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
                                   BaseToast.showToastNotRepeat(context, t.getErrorMessage(), 2000);
                               }

                               @Override
                               protected void onNetError(String msg) throws Exception {
                               }
                           }
                );
    }
}
