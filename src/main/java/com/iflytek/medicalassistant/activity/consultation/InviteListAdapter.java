/*
 * Binds consultation invite records to RecyclerView rows and sends a row's delete request to the
 * server. onBindViewHolder fills each row's patient, state and time fields and wires three
 * gestures on the row's IItemFrameLayout: the revealed button calls deleteVoiceCase, a tap goes to
 * the registered MyOnItemClickListener, and a long press dismisses the other bound layouts.
 * deleteVoiceCase builds a fresh VolleyTool through initVolley for each request. On success the
 * matching record is removed from the list; on error the adapter redraws and fires
 * CONSUL_INVITE_REFRESH. The list is held by reference, so a removal here also changes the
 * caller's list.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.MyViewHolder> {

    private List<ConsultationInviteInfo> list;

    /**
     * Every row layout bound so far. The long-press handler walks this to dismiss the others, so
     * it must hold each layout once.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * While true, each bind dismisses the row's layout. listvewScrol sets it from the fragment's
     * scroll state.
     */
    private boolean isScroll = false;
    private Context context;
    /**
     * Replaced on each delete, so it always refers to the most recent request's tool.
     */
    private VolleyTool mVolleyTool;
    private MedicalApplication application;
    /**
     * Index of the row whose delete request was sent last. Each delete gets its own VolleyTool
     * that keeps that row's bcId, so the reply removes the row it was sent for.
     */
    private int deletePosition;

    public InviteListAdapter(Context mContext, List<ConsultationInviteInfo> list) {
        this.list = list;
        context = mContext;
        // The cast needs the app's Application class to be MedicalApplication; its user info
        // supplies the user id in the delete URL.
        application = (MedicalApplication) mContext.getApplicationContext();
    }

    /**
     * deleteBcId is captured by the anonymous class, so the reply finds the record by id rather
     * than by the position it had when the request was sent.
     */
    private void initVolley(final long deleteBcId) {
        mVolleyTool = new VolleyTool(context) {

            // Removes by the stored bcId, so the row may have moved before the reply arrives.
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException,
                    Exception {
                // 删除成功后，从列表中移除并刷新界面
                for (int i = 0; i < list.size(); i++) {
                    // Stops at the first match. If no record has this id, nothing is removed, but
                    // the list is still redrawn and the toast still shows.
                    if (list.get(i).getBcId() == deleteBcId) {
                        list.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
                BaseToast.showToastNotRepeat(context,
                        "会诊删除成功", 2000);
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // On a failed delete the row stays; the event makes the fragment reload from page
                // 1.
                notifyDataSetChanged();
                EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
                BaseToast.showToastNotRepeat(context,
                        result.getErrorName(), 2000);
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent gives the row correct layout params; false leaves attaching to the
        // RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_consultation_invite, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Holders are recycled, so the same layout comes through here many times; the contains
        // check keeps one entry per holder.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            IItemFrameLayouts.add(holder.ll_framelayout);
        }
        holder.ll_framelayout.setText("删除");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The bcId is read when the button is pressed, at the position captured when this
                // row was bound.
                deleteVoiceCase(position, list.get(position).getBcId());
            }
        });

        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });

        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {

                // Calls dismiss on each registered layout other than the one long-pressed; null
                // entries are skipped.
                for (IItemFrameLayout Item : IItemFrameLayouts) {

                    if (Item != null && !Item.equals(layout)) {
                        Item.dismiss();
                    }
                }
            }
        });
        // During a scroll, rows rebound here have their layout dismissed.
        if (isScroll) {
            holder.ll_framelayout.dismiss();
        }
        // The type label shows only when the consultation type equals 急; any other value hides it.
        if (StringUtils.isEquals(list.get(position).getConsultationType(), "急")) {

            holder.type.setVisibility(View.VISIBLE);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so setBounds must
        // run first or the icons get zero size.
        Drawable female = context.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable male = context.getResources().getDrawable(R.mipmap.item_patient_sex_male);
        female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
        male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
        // Any sex value other than 男 falls to the female icon and bed background.
        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            holder.age.setCompoundDrawables(null, null, male, null);
            holder.bedNumber.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.bg_patient_list_bed_male));
        } else {
            holder.age.setCompoundDrawables(null, null, female, null);
            holder.bedNumber.setBackgroundDrawable(context.getResources().
                    getDrawable(R.drawable.bg_patient_list_bed_female));
        }

        // States 01 and 03 each get their own icon; every other value gets the third one.
        if (StringUtils.isEquals(list.get(position).getBcState(), "01")) {

            holder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_confirm_new);

        } else if (StringUtils.isEquals(list.get(position).getBcState(), "03")) {
            holder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_waiting_confirm_new);
        } else {
            holder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_new_create_new);
        }

        // Fields are joined into the text as they are, so a getter that returns null shows the
        // word null.
        holder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        holder.name.setText(" " + list.get(position).getPatName());
        holder.age.setText("(" + list.get(position).getAge() + ")");
        holder.consultationTime.setText("会诊时间：" + list.get(position).getConsultationTime());
        holder.inviteDpt.setText("邀请科室：" + list.get(position).getDptIdNames());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView confirmImage;
        TextView bedNumber;
        TextView type;
        TextView name;
        TextView age;
        TextView consultationTime;
        TextView inviteDpt;
        IItemFrameLayout ll_framelayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            confirmImage = (ImageView) itemView.findViewById(R.id.iv_consultation_confirm);

            bedNumber = (TextView) itemView.findViewById(R.id.tv_patient_bednumber);
            type = (TextView) itemView.findViewById(R.id.iv_consul_patient_type);
            name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            age = (TextView) itemView.findViewById(R.id.tv_patient_age);
            consultationTime = (TextView) itemView.findViewById(R.id.tv_consultation_time);
            inviteDpt = (TextView) itemView.findViewById(R.id.tv_invite_dpt);
            ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.consul_press_framelayout);

        }
    }

    /**
     * Redraws every row so the new flag reaches the visible rows at once.
     */
    public void listvewScrol(boolean isScrol) {
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list by reference; later deletes remove from that list.
     */
    public void update(List<ConsultationInviteInfo> changedList) {
        this.list = changedList;
        this.notifyDataSetChanged();
    }

    /**
     * Sends the delete for one record. Because a new tool is built on each call, a reply still
     * arriving for an earlier delete is handled by that earlier tool and removes its own bcId. The
     * bcId goes into the body as a decimal string, wrapped by CommUtil.getRequestParam; the URL
     * path is the user id followed by /deleteConById.
     */
    public void deleteVoiceCase(int position, long id) {
        deletePosition = position;
        initVolley(id);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", id + "");
        // This local holds the JSON text and hides the list field inside this method.
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/deleteConById";
        mVolleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", list)),
                1, requestMethod);
    }

    /********************定义OnItemClickListener接口********************************/
    public interface MyOnItemClickListener {
        //item点击
        void myItemClick(View view, int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener lis) {
        this.mOnItemClickListener = lis;
    }

    /**
     * Null until SetMyOnItemClickListener runs; taps are ignored while it is null.
     */
    private MyOnItemClickListener mOnItemClickListener;/////声明一个自定义的点击事件的接口对象

}
