/*
 * Shows consultation invitations as rows, each wrapped in an IItemFrameLayout whose first button
 * deletes the item. Binding reads the item at the holder's adapter position and uses its bcState
 * code to choose the status icon and whether long press is enabled. It also registers every row's
 * frame layout, so opening one dismisses all the others. A delete sends a request through a
 * VolleyTool built for that item's bcId. On success the item with that bcId is removed and the
 * list redrawn; on error the list is redrawn and a refresh event is fired. listvewScrol lets the
 * host collapse open rows during scrolling.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.BasePtrLoadMoreAdapter;
import com.iflytek.medicalassistant.ui.base.BaseViewHolder;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InviteListAdapter extends BasePtrLoadMoreAdapter<ConsultationInviteInfo> {
    private int deletePosition;
    /**
     * Replaced on every deleteVoiceCase call; each instance's callbacks carry the bcId it was
     * created for.
     */
    private VolleyTool mVolleyTool;
    private MedicalApplication application;
    private CacheInfo cacheInfo;
    /**
     * Every distinct frame layout that has been bound, kept so a long press on one row can dismiss
     * the rest. It only grows, with one entry per row view.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.item_consultation_invite;
    }
    /**
     * When true, each bind collapses the row's frame layout; it is set through listvewScrol.
     */
    private boolean isScroll = false;

    public InviteListAdapter(Context context, List<ConsultationInviteInfo> list) {
        super(context, list);
        // Kept for CommUtil.getRequestParam when building the delete request.
        application = (MedicalApplication) context.getApplicationContext();
        // Read once here; its user id forms the delete endpoint path.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    private void initVolley(final long bcId) {
        mVolleyTool = new VolleyTool(context) {
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The list is left unchanged but redrawn. The "CONSUL_INVITE_REFRESH" event lets
                // listeners reload it, and the server's error name is toasted for 2000 ms.
                InviteListAdapter.this.notifyDataSetChanged();
                EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
                BaseToast.showToastNotRepeat(InviteListAdapter.this.context, result.getErrorName(), 2000);
            }

            @Override
            public void getRequest(int method, SoapResult result) throws JSONException, Exception {
                // Removes the row with the bcId this tool was made for in deleteVoiceCase.
                for (int i = 0; i < InviteListAdapter.this.list.size(); i++) {
                    if (InviteListAdapter.this.list.get(i).getBcId() == bcId) {
                        InviteListAdapter.this.list.remove(i);
                        // The break stops after the first match. If no item has this bcId, for
                        // example after update replaced the list, nothing is removed, but the list
                        // is still redrawn and the success toast still shows.
                        break;
                    }
                }
                InviteListAdapter.this.notifyDataSetChanged();
                BaseToast.showToastNotRepeat(InviteListAdapter.this.context, "会诊删除成功", 2000);
            }
        };
    }

    @Override
    public void convert(BaseViewHolder holder, ConsultationInviteInfo bean) {
        // The listeners below capture this index and read the item from list at tap time, rather
        // than using bean.
        final int position = holder.getAdapterPosition();
        // A new wrapper is built on each bind, so its views are looked up again every time.
        MyViewHolder viewHolder = new MyViewHolder(holder.itemView);
        // The contains check keeps one entry per frame layout across rebinds.
        if (!IItemFrameLayouts.contains(viewHolder.ll_framelayout)) {
            IItemFrameLayouts.add(viewHolder.ll_framelayout);
        }
        viewHolder.ll_framelayout.setText1("删除");
        viewHolder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {

            @Override
            public void onButton3Click(View view) {

            }

            @Override
            public void onButton2Click(View view) {

            }

            @Override
            public void onButton1Click(View view) {
                // The bcId is read from list at the captured index when the button is pressed.
                deleteVoiceCase(position,list.get(position).getBcId());
            }
        });

        viewHolder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                // Dismisses every other registered layout so that at most one row stays open; null
                // entries are skipped.
                for (IItemFrameLayout Item:IItemFrameLayouts){
                    if (Item!=null&&!Item.equals(IItemFrameLayout))
                        Item.dismiss();
                }
            }
        });
        viewHolder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

        if (isScroll){
            viewHolder.ll_framelayout.dismiss();
        }
        // The type badge appears only when the consultation type equals "急" exactly.
        if (StringUtils.isEquals(list.get(position).getConsultationType(), "急")) {
            viewHolder.type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.type.setVisibility(View.GONE);
        }
        Drawable drawableWomen = context.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable drawableMen = context.getResources().getDrawable(R.mipmap.item_patient_sex_male);
        drawableWomen.setBounds(0, 0, drawableWomen.getMinimumWidth(), drawableWomen.getMinimumHeight());
        drawableMen.setBounds(0, 0, drawableMen.getMinimumWidth(), drawableMen.getMinimumHeight());
        // Only the exact value "男" gets the male icon and bed background; any other value,
        // including null or empty, gets the female ones.
        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            viewHolder.age.setCompoundDrawables(null, null, drawableMen, null);
            viewHolder.bedNumber.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));
        } else {
            viewHolder.age.setCompoundDrawables(null, null, drawableWomen, null);
            viewHolder.bedNumber.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
        }

        // "01" or "06" gives the being-confirmed icon with setUnLongClick(true). "03" gives the
        // waiting icon with false, and "05" gives the being-submitted icon with true. Any other
        // state gets the new-created icon with false.
        if (StringUtils.isEquals(list.get(position).getBcState(), "01") || StringUtils.isEquals(list.get(position).getBcState(), "06")) {
            viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_confirm_new);
            viewHolder.ll_framelayout.setUnLongClick(true);
        } else if (StringUtils.isEquals(list.get(position).getBcState(), "03")) {
            viewHolder.ll_framelayout.setUnLongClick(false);
            viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_waiting_confirm_new);
        } else if (StringUtils.isEquals(list.get(position).getBcState(), "05")) {
            viewHolder.ll_framelayout.setUnLongClick(true);
            viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_submit);
        } else {
            viewHolder.ll_framelayout.setUnLongClick(false);
            viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_new_create_new);
        }

        viewHolder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        viewHolder.name.setText(" " + list.get(position).getPatName());
        viewHolder.age.setText("(" + list.get(position).getAge() + ")");
        // Keeps the first 16 characters, which needs a string at least that long. For a value in
        // yyyy-MM-dd HH:mm:ss form, this keeps everything through the minutes.
        viewHolder.consultationTime.setText("会诊时间：" + list.get(position).getConsultationTime().substring(0, 16));
        viewHolder.inviteDpt.setText("邀请科室：" + list.get(position).getDptIdNames());
        viewHolder.diagnosis.setText(context.getResources().getString(R.string.consul_diagnose_with_blank, list.get(position).getDiagnosis()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every call redraws all rows; while b is true, each rebound row has its frame layout
     * dismissed.
     */
    public void listvewScrol(boolean b) {
        isScroll=b;
        notifyDataSetChanged();
    }

    class MyViewHolder {
        ImageView confirmImage;
        TextView bedNumber;
        TextView type;
        TextView name;
        TextView age;
        TextView consultationTime;
        TextView inviteDpt;
        TextView diagnosis;
        IItemFrameLayout ll_framelayout;


        public MyViewHolder(View convertView) {
            confirmImage = (ImageView) convertView.findViewById(R.id.iv_consultation_confirm);
            bedNumber = (TextView) convertView.findViewById(R.id.tv_patient_bednumber);
            type = (TextView) convertView.findViewById(R.id.iv_consul_patient_type);
            name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            age = (TextView) convertView.findViewById(R.id.tv_patient_age);
            consultationTime = (TextView) convertView.findViewById(R.id.tv_consultation_time);
            inviteDpt = (TextView) convertView.findViewById(R.id.tv_invite_dpt);
            ll_framelayout = (IItemFrameLayout) convertView.findViewById(R.id.consul_press_framelayout);
            diagnosis = (TextView) convertView.findViewById(R.id.tv_consultation_diagnosis);
        }
    }


    @Override
    public void update(List<ConsultationInviteInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Builds a {"bcId": value} map and converts it with CommUtil.changeJson. It wraps the result
     * with getRequestParam under "S0004", serializes that with Gson, and sends it as request 1001
     * to "<userId>/deleteConById". The reply arrives in the callbacks set up by initVolley.
     */
    public void deleteVoiceCase(int position, long bcId) {
        deletePosition = position;
        // Must run before sendJsonRequest, because it creates the tool that sends the request and
        // handles its reply.
        initVolley(bcId);
        //请求删除会诊单接口
        Map<String, String> infos = new HashMap<>();
        infos.put("bcId", bcId + "");
        String json = CommUtil.changeJson(infos);
        String functionName = cacheInfo.getUserId() + "/deleteConById";
        mVolleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", json)), 1, functionName);
    }
}
