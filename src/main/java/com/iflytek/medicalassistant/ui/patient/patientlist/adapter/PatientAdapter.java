/*
 * Binds a list of PatientInfo entries to RecyclerView rows, each wrapped in a swipeable
 * IItemFrameLayout, plus an optional footer row. A row's first swipe button sends a follow or
 * unfollow request through VolleyTool. The row's position goes into pt, and initVolley rebuilds
 * the VolleyTool so its handlers keep that position. On success the handler flips the patient's
 * beAttented value between "1" and "0", then either notifies the AttentionChangeCallback or
 * rebinds all rows. Long-clicking a row closes every other tracked swipe layout, and listvewScrol
 * closes the last long-clicked one.
 */
package com.iflytek.medicalassistant.ui.patient.patientlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The constructor used decides whether a footer slot is counted and whether a follow change is
 * reported to a callback or handled by rebinding everything.
 */
public class PatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Receives taps on a patient row, with the adapter position the row had when it was last
	 * bound.
	 */
	public interface MyOnItemClickListener {
		void myItemClick(View view, int position);
	}
	
	private Context mContext;
	private List<PatientInfo> list;
	/**
	 * Every swipe layout bound so far; entries are added once and never removed, so recycled
	 * holders are not listed twice.
	 */
	private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
	/**
	 * Replaced by initVolley before each follow request, so its handlers use the pt value of that
	 * moment.
	 */
	private VolleyTool volleyTool;
	private MedicalApplication application;
	/**
	 * Position whose follow state is being changed. Each request's response handlers keep it to
	 * pick the toast and flip the flag, so it must be set before the request is sent.
	 */
	private int pt;
	private MyOnItemClickListener mOnItemClickListener;
	/**
	 * When true, each row closes its swipe layout as it is bound; set by listvewScrol.
	 */
	private boolean isScroll = false;
	/**
	 * Compared with "home" and "allPatient" to choose the click log code, and "home" also enables
	 * the footer view type; null for constructors without a flag.
	 */
	private String flag;
	private static final int ITEM_TYPE_FOOTER = 1;
	/**
	 * Extra items counted after the patients; only the constructor taking both a callback and a
	 * flag adds an entry, giving exactly one footer slot.
	 */
	private List<String> buttomList = new ArrayList<>();
	public interface AttentionChangeCallback {
		void refreshAttentionPatients(int position);
	}
	/**
	 * Null for the two constructors without it, in which case a successful request rebinds the
	 * whole list instead.
	 */
	private AttentionChangeCallback mAttentionChangeCallback;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		// The footer type gets the footer layout with its ImageView; every other type gets a
		// patient row.
		if (viewType == ITEM_TYPE_FOOTER) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_patient_footer, parent, false);
			holder = new FootHolder(v);
		} else {
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_patient_list, parent, false);
			holder = new MyViewHolder(v);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {
		// Footer rows carry no patient data, so nothing is bound to them.
		if(viewHolder instanceof FootHolder){
			FootHolder holder = (FootHolder) viewHolder;
		}else{
			final MyViewHolder holder = (MyViewHolder) viewHolder;
			// Each row's layout is added once, so the long-click handler can reach every swipe
			// layout it has seen.
			if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
				IItemFrameLayouts.add(holder.ll_framelayout);
			}
			// The listener is set again on every bind, so a recycled holder's button acts on its
			// current position.
			holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
				@Override
				public void onButton1Click(View v) {
					// The log code depends on which screen built the adapter; any other flag value
					// logs nothing.
					if(StringUtils.isEquals(flag,"home")){
						VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca","101");
					}else if(StringUtils.isEquals(flag,"allPatient")){
						VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "102");
					}

					// Only the exact string "1" counts as followed; null or any other value leads
					// to a follow request.
					boolean beAttention;
					if(StringUtils.isEquals(list.get(position).getBeAttented(),"1")){
						beAttention = true;
					}else {
						beAttention = false;
					}
					// Must come before either request, because that request's response handler
					// keeps pt as its patient.
					pt = position;

					if (beAttention) {
						recallAttentionPatient(list.get(position).getPatId());
					}else {
						attentionPatient(list.get(position).getPatId());
					}

				}

				@Override
				public void onButton2Click(View v) {

				}

				@Override
				public void onButton3Click(View v) {

				}
			});
			// Taps report the position captured at bind time, which is why list changes go through
			// notifyDataSetChanged.
			holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.myItemClick(v, position);
					}
				}
			});
			// Records the pressed layout for listvewScrol and closes every other tracked layout,
			// so at most one row shows its buttons.
			holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
				@Override
				public void onMyLongClick(IItemFrameLayout layout) {
					mTagIItemFrameLayout = layout;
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

			// Both drawables need explicit bounds because setCompoundDrawables draws with the
			// bounds already set, unlike its WithIntrinsicBounds variant.
			Drawable women = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_female);
			Drawable man = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_male);
			women.setBounds(0,0,women.getMinimumWidth(),women.getMinimumHeight());
			man.setBounds(0,0,man.getMinimumWidth(),man.getMinimumHeight());

			// Any value other than the male one, including null, gets the female icon and bed
			// background.
			if (StringUtils.isEquals(list.get(position).getPatSex(), "男")){
				holder.age.setCompoundDrawables(null,null,man,null);
				holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));
			}else{
				holder.age.setCompoundDrawables(null,null,women,null);
				holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
			}
			holder.bedNumber.setText(list.get(position).getHosBedNum()+"床");
			holder.name.setText(" "+list.get(position).getPatName().trim());
			holder.age.setText("("+list.get(position).getAge()+")");

			// Admission time is shown with minute precision using the pattern given.
			String inDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",list.get(position).getPatHosDateIn());
			holder.date.setText("入院："+inDate);
			holder.doctor.setText("医生："+list.get(position).getMainDoc());
			holder.diagnose.setText("诊断："+list.get(position).getDiagnosis());

			// The fee type is shown as given, and the label always uses the green background and
			// blue text.
			String feeType = list.get(position).getFeeType();
			holder.medicareType.setText(feeType);
			holder.medicareTypeLayout.setBackgroundResource(R.drawable.patient_green_rect);
			holder.medicareType.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
			// The label and the swipe button text use the same "1" check as the click handler, so
			// the button offers to cancel exactly when the row shows followed.
			if (StringUtils.isEquals(list.get(position).getBeAttented(), "1")) {
				holder.focus.setText("已关注");
				holder.ll_framelayout.setText1("取消\n关注");
				holder.focus.setTextColor(mContext.getResources().getColor(R.color.patient_list_item_focus));
				holder.focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_patient_list_label_focus));
			}else{
				holder.focus.setText("未关注");
				holder.ll_framelayout.setText1("关注");
				holder.focus.setTextColor(mContext.getResources().getColor(R.color.patient_list_item_unfocus));
				holder.focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_patient_list_label_unfocus));
			}

			// Value "2" shows only meetingText, "3" only turnText, and anything else hides both;
			// every branch sets both views because holders are reused.
			if (StringUtils.isEquals(list.get(position).getOPTG(),"2")){
				holder.meetingText.setVisibility(View.VISIBLE);
				holder.turnText.setVisibility(View.GONE);
			}else if (StringUtils.isEquals(list.get(position).getOPTG(),"3")){
				holder.turnText.setVisibility(View.VISIBLE);
				holder.meetingText.setVisibility(View.GONE);
			}else{
				holder.meetingText.setVisibility(View.GONE);
				holder.turnText.setVisibility(View.GONE);
			}
			// Each badge is set on both branches, so a VISIBLE state left by a recycled row never
			// shows on another patient.
			if (StringUtils.isEquals(list.get(position).getHosFlag(), "1"))
				holder.watieText.setVisibility(View.VISIBLE);
			else
				holder.watieText.setVisibility(View.GONE);
			if (StringUtils.isEquals(list.get(position).getIsNewIn(), "1"))
				holder.newText.setVisibility(View.VISIBLE);
			else
				holder.newText.setVisibility(View.GONE);
		}


	}

	@Override
	public int getItemViewType(int position) {
		// The footer is the last position. Example: 5 patients and one bottom entry give 6 items,
		// and position 5 is the footer. Without the "home" flag, every position is a patient row.
		if(StringUtils.isEquals(flag, "home") && position == list.size()+buttomList.size()-1) {
			return ITEM_TYPE_FOOTER;
		}
		return super.getItemViewType(position);
	}
	@Override
	public int getItemCount() {
		// An empty patient list shows nothing, not even the footer; otherwise the bottom entries
		// are counted after the patients.
		return list.size() == 0 ? 0 : list.size()+buttomList.size();
	}


	/**
	 * Looks up each row view once, when the holder is created, so binding does no view searches.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		TextView bedNumber;
		TextView name;
		TextView age;
		TextView date;
		TextView doctor;
		TextView diagnose;
		TextView medicareType;
		LinearLayout medicareTypeLayout;
		TextView newText;
		TextView watieText;
		TextView meetingText;
		TextView turnText;
		TextView focus;
		IItemFrameLayout ll_framelayout;

		public MyViewHolder(View itemView) {
			super(itemView);
			bedNumber= (TextView) itemView.findViewById(R.id.tv_patient_bednumber);
			name = (TextView) itemView.findViewById(R.id.tv_patient_name);
			age = (TextView) itemView.findViewById(R.id.tv_patient_age);
			date = (TextView) itemView.findViewById(R.id.tv_patient_time);
			doctor = (TextView) itemView.findViewById(R.id.tv_doctor);
			diagnose = (TextView) itemView.findViewById(R.id.tv_patient_diagnose);
			medicareType = (TextView) itemView.findViewById(R.id.tv_medicare_type);
			medicareTypeLayout = (LinearLayout) itemView.findViewById(R.id.tv_medicare_type_layout);
			newText = (TextView) itemView.findViewById(R.id.item_patient_state_new);
			watieText = (TextView) itemView.findViewById(R.id.item_patient_state_waite);
			meetingText = (TextView) itemView.findViewById(R.id.item_patient_state_meeting);
			turnText = (TextView) itemView.findViewById(R.id.item_patient_state_turn);
			focus = (TextView)itemView.findViewById(R.id.tv_patient_list_attention);
			ll_framelayout = (IItemFrameLayout)itemView.findViewById(R.id.patient_list_press_framelayout);
		}
	}


	/**
	 * No flag and no bottom entry, so the count equals the patient count and no footer type is
	 * used.
	 */
	public PatientAdapter(Context mContext, AttentionChangeCallback callback,List<PatientInfo> list){
		this.mAttentionChangeCallback = callback;
		this.list = list;
		this.mContext = mContext;
		initVolley();
		// The cast requires the application context to be a MedicalApplication, or a
		// ClassCastException is thrown.
		application = (MedicalApplication)mContext.getApplicationContext();
	}
	/**
	 * The only constructor that adds a bottom entry, so only it counts a footer slot.
	 */
	public PatientAdapter(Context mContext, AttentionChangeCallback callback,List<PatientInfo> list,String flag){
		this.flag = flag;
		this.mAttentionChangeCallback = callback;
		this.list = list;
		this.mContext = mContext;
		this.buttomList.add("hah");
		initVolley();
		application = (MedicalApplication)mContext.getApplicationContext();
	}

	/**
	 * No callback, so a successful follow change calls update and rebinds every row.
	 */
	public PatientAdapter(Context mContext, List<PatientInfo> list){
		this.list = list;
		this.mContext = mContext;
		initVolley();
		application = (MedicalApplication)mContext.getApplicationContext();
	}
	/**
	 * Sets the flag but adds no bottom entry and no callback.
	 */
	public PatientAdapter(Context mContext, List<PatientInfo> list, String flag){
		this.flag = flag;
		this.list = list;
		this.mContext = mContext;
		initVolley();
		application = (MedicalApplication)mContext.getApplicationContext();
	}

	/**
	 * Closes only the last long-clicked layout now, while isScroll makes rows bound afterwards
	 * close themselves.
	 */
	public void listvewScrol(boolean isScroll) {
		this.isScroll = isScroll;
		if (mTagIItemFrameLayout != null) {
			mTagIItemFrameLayout.dismiss();
		}
	}

	private void initVolley(){
		// Copies pt into a final local when the VolleyTool is built; the handlers read that copy,
		// not the field.
		final int requestPosition = pt;
		volleyTool = new VolleyTool(mContext) {
			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// The flag still holds its state from before the request, so anything but "1"
				// means a follow attempt failed.
				if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(), "1")) {
					BaseToast.showToastNotRepeat(mContext , "关注失败", 1000);
				}else {
					BaseToast.showToastNotRepeat(mContext , "取消关注失败", 1000);
				}
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// The stored flag, not the action sent, chooses the message and the new value:
				// anything but "1" becomes "1", and "1" becomes "0".
				if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(), "1")) {
					BaseToast.showToastNotRepeat(mContext , "关注成功", 1000);
					list.get(requestPosition).setBeAttented("1");
				} else {
					BaseToast.showToastNotRepeat(mContext , "取消关注成功", 1000);
					list.get(requestPosition).setBeAttented("0");
				}
				// With a callback the caller refreshes from that row. Without one, every row is rebound.
				if (mAttentionChangeCallback != null) {
					mAttentionChangeCallback.refreshAttentionPatients(requestPosition);
				} else {
					update(list);
				}
			}
		};
	}
	/**
	 * 关注
	 * @param patientId
	 */
	public void attentionPatient(String patientId){
		// The body carries the department and the action "add", and the target is
		// userId/attention/patientId; the local named list here is that JSON string, not the
		// patient list.
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
		dataMap.put("action", "add");
		String list = CommUtil.changeJson(dataMap);
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String requestMethod = userId + "/attention/" + patientId;
		// Rebuilt here so the handlers keep the pt set by the click just before; calling this
		// without setting pt reports on whatever position pt last held.
		initVolley();
		volleyTool.sendJsonRequest(1001,true, new Gson().toJson(CommUtil.getRequestParam(application,"S0020",list)), 1, requestMethod);
	}

	/**
	 * 取消关注
	 * @param patientId
	 */
	public void recallAttentionPatient(String patientId) {
		// Same request as attentionPatient except for the action "remove" and the code S0021.
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
		dataMap.put("action", "remove");
		String list = CommUtil.changeJson(dataMap);
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String requestMethod = userId + "/attention/" + patientId;
		initVolley();
		volleyTool.sendJsonRequest(1001,true, new Gson().toJson(CommUtil.getRequestParam(application,"S0021",list)), 1, requestMethod);
	}

	/**
	 * Replaces the backing list and rebinds every row; also the refresh path after a successful
	 * request when no callback is set.
	 */
	public void update(List<PatientInfo> list){
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null stops tap
	 * reports.
	 */
	public void SetMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener){
		this.mOnItemClickListener = myOnItemClickListener;
	}

	/**
	 * The last layout that was long-clicked; null until the first long click.
	 */
	private IItemFrameLayout mTagIItemFrameLayout;

	/**
	 * Holds the footer image view; binding never changes it.
	 */
	class FootHolder extends RecyclerView.ViewHolder {
		public ImageView footer;

		public FootHolder(View itemView) {
			super(itemView);
			footer = (ImageView) itemView.findViewById(R.id.iv_patient_footer);
		}
	}

	/**
	 * Same effect as update: it replaces the list and rebinds every row, not a single position.
	 */
	public void updateByPosition(List<PatientInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
