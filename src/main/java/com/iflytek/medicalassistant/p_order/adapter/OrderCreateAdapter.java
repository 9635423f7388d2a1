/*
 * Presents one order-editing form as a RecyclerView list. Adapter position 0 is the parent row,
 * bound from the first entry of getOrders() together with the cached patient's bed and name.
 * Positions 1 to n are child rows, taken from getOrderChilds() at index position-1, and the last
 * position is a footer holding a create button. EditText changes are written straight back into
 * the shared OrderSubmitInfo beans through TextWatchers, while taps are forwarded to a
 * MyOnContentClickListener. The update methods replace the data and can arm one-shot focus flags
 * that the next bind consumes; adding and deleting child rows change the child list in place.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_order.bean.OrderSubmitInfo;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CustomDialog;

public class OrderCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types. The parent row is always position 0 and the footer sits right after the last
     * child, so every position in between is a child row.
     */
    private static final int TYPE_FATHER = 0;
    private static final int TYPE_SON = 1;
    private static final int TYPE_FOOT = 2;
    private Context mContext;
    /**
     * Chooses the footer content: false shows the hint and hides the button, and only showAddBtn
     * ever sets it to true.
     */
    private boolean isShowAdd;
    /**
     * One-shot focus flags. updateOrderInfo and addSonOrder set them, and the bind that applies
     * the focus clears them again.
     */
    private boolean mFatherRequest;
    private boolean mSonRequest;
    /**
     * Child index, not adapter position, of the child row that should take focus; -1 lets the
     * first child row bound while mSonRequest is set take it.
     */
    private int mClickPos = -1;
    private RecyclerView mRecyclerView;
    private OrderSubmitInfo mOrderSubmitInfo;
    /**
     * Read once from the cache in the constructor, so the parent row keeps this patient even after
     * the order data is replaced.
     */
    private final PatientInfo mPatientInfo;
    private MyOnContentClickListener mOnItemClickListener;


    public OrderCreateAdapter(OrderSubmitInfo orderSubmitInfo, Context context,
                              RecyclerView recyclerView) {
        mOrderSubmitInfo = orderSubmitInfo;
        mContext = context;
        mRecyclerView = recyclerView;
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FATHER;
        } else if (position == mOrderSubmitInfo.getOrderChilds().size() + mOrderSubmitInfo.getOrders().size()) {
            return TYPE_FOOT;
        }
        return TYPE_SON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FATHER:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_create_father, parent, false);
                return new MyGroupViewHolder(v2);
            case TYPE_SON:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_create_son, parent, false);
                return new SonContentViewHolder(v1);
            case TYPE_FOOT:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_create_foot, parent, false);
                return new SonFootViewHolder(v);
        }
        // Any view type outside the switch falls back to a child row layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_create_son, parent, false);
        return new SonContentViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FATHER:
                setFatherOrderView((MyGroupViewHolder) holder, position);
                break;
            case TYPE_SON:
                setSonOrderView((SonContentViewHolder) holder, position);
                break;
            case TYPE_FOOT:
                setFootView((SonFootViewHolder) holder, position);
                break;
        }

    }

    private void setFootView(final SonFootViewHolder holder, final int position) {
        // INVISIBLE rather than GONE keeps the button's space in the footer while the hint is
        // shown.
        if (isShowAdd) {
            holder.hintText.setVisibility(View.GONE);
            holder.createBtn.setVisibility(View.VISIBLE);
        } else {
            holder.hintText.setVisibility(View.VISIBLE);
            holder.createBtn.setVisibility(View.INVISIBLE);
        }
        holder.createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the adapter position the new row will occupy. With two children this is
                // 3, which addSonOrder turns into list index 2, so the new child is appended.
                addSonOrder(mOrderSubmitInfo.getOrderChilds().size() + 1);
            }
        });
    }


    private void setSonOrderView(SonContentViewHolder holder, final int position) {
        // Child rows never sit at position 0, so the bean always comes from child index
        // position-1; the empty bean only covers position 0.
        OrderSubmitInfo.SonOrderBean sonOrder = new OrderSubmitInfo.SonOrderBean();
        if (position > 0) {
            sonOrder = mOrderSubmitInfo.getOrderChilds().get(position - 1);
        }

        holder.sonMedicineContent.setText(sonOrder.getOrderContent());
        // The previous watcher is detached before setText, so filling the field from the model
        // does not write back into it. It also stops a recycled holder's old watcher from firing
        // for this row.
        holder.sonDoseContent.removeTextChangedListener(holder.doseWatcher);
        holder.sonDoseContent.setText(sonOrder.getDrugDose());
        holder.sonDoseUnit.setText((sonOrder.getDoseUnit()));
        // A billing value of exactly "无" is shown as an empty field.
        if (StringUtils.isEquals("无", sonOrder.getBillingAttrContent())) {
            holder.sonPriceContent.setText("");
        } else {
            holder.sonPriceContent.setText(sonOrder.getBillingAttrContent());
        }

        // With mClickPos 2, only the row at adapter position 3 takes focus. Resetting both the
        // flag and the index stops rows bound later from taking focus again.
        if (mSonRequest && (position == (1 + mClickPos) || mClickPos == -1)) {
            holder.sonDoseContent.requestFocus();
            holder.sonDoseContent.setFocusable(true);
            holder.sonDoseContent.setFocusableInTouchMode(true);
            mSonRequest = false;
            mClickPos = -1;
        }

        // Child callbacks get the child index position-1 captured at bind time. These values stay
        // correct after inserts and deletes only because the shifted rows are rebound.
        holder.sonMedicineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.sonMedicineClick(position - 1);
                }
            }
        });

        holder.sonVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.sonVoiceClick(position - 1);
                }
            }
        });

        holder.sonPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.sonPriceClick(position - 1);
                }
            }
        });

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row whose medicine and dose are both blank is removed at once. Otherwise a
                // dialog asks first, and only its right-hand button deletes.
                if (!StringUtils.isNotBlank(holder.sonMedicineContent.getText().toString())
                        && !StringUtils.isNotBlank(holder.sonDoseContent.getText().toString())) {
                    deleteSonOrder(position);
                } else {
                    new CustomDialog(mContext, "是否继续删除?", "确定",
                            "取消") {
                        @Override
                        public void onDoubleRightClick() {
                            dismiss();
                            deleteSonOrder(position);
                        }

                        @Override
                        public void onDoubleLeftClick() {
                            dismiss();
                        }

                        @Override
                        public void onSingleClick() {

                        }
                    }.show();
                }
            }
        });

        holder.doseWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the live adapter position when the edit happens, not the captured one, and
                // subtracts the parent row to get the child index.
                mOrderSubmitInfo.getOrderChilds().get(holder.getAdapterPosition() - 1).setDrugDose(editable.toString());
            }
        };
        holder.sonDoseContent.addTextChangedListener(holder.doseWatcher);
    }

    private void setFatherOrderView(MyGroupViewHolder holder, int position) {
        // Always binds the first parent order. The bean is captured here, so the watchers below
        // write into this instance until the next bind replaces them.
        final OrderSubmitInfo.OrderBean fatherOrder = mOrderSubmitInfo.getOrders().get(0);

        // Header text is the bed number, a fixed label and spacing, then the patient name.
        holder.bedAndName.setText(mPatientInfo.getHosBedNum() + "床   " + mPatientInfo.getPatName());
        holder.fatherMedicineContent.setText(fatherOrder.getOrderContent());
        // Each watcher is detached before setText so that rebinding does not feed the model back
        // into itself. setSelection puts the cursor at the end of the restored text.
        holder.fatherDoseEdittext.removeTextChangedListener(holder.doseWatcher);
        holder.fatherDoseEdittext.setText(fatherOrder.getDrugDose());
        holder.fatherDoseEdittext.setSelection(holder.fatherDoseEdittext.getText().toString().length());
        holder.fatherExecuteEdittext.removeTextChangedListener(holder.executeWatcher);
        holder.fatherExecuteEdittext.setText(fatherOrder.getExecuteTime());
        holder.fatherExecuteEdittext.setSelection(holder.fatherExecuteEdittext.getText().toString().length());
        holder.fatherDoseUnit.setText(fatherOrder.getDoseUnit());
        holder.fatherFrequencyContent.setText(fatherOrder.getFregTimes());
        holder.fatherRoadContent.setText(fatherOrder.getDrugSupWay());
        if (StringUtils.isEquals("无", fatherOrder.getBillingAttrContent())) {
            holder.fatherPriceContent.setText("");
        } else {
            holder.fatherPriceContent.setText(fatherOrder.getBillingAttrContent());
        }
        // effDate is parsed as a full timestamp with seconds and shown again in the no-seconds
        // date format.
        long effDateLong = TimeUtils.StringToDate(fatherOrder.getEffDate(),
                "yyyy-MM-dd HH:mm:ss");
        holder.fatherTimeContent.setText(TimeUtils.getTime(effDateLong,
                TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        holder.fatherExplainEdittext.removeTextChangedListener(holder.explainWatcher);
        holder.fatherExplainEdittext.setText(fatherOrder.getOrderMessage());
        holder.fatherExplainEdittext.setSelection(holder.fatherExplainEdittext.getText().toString().length());

        // Consumes the one-shot parent focus request set by updateOrderInfo with type "father".
        if (mFatherRequest) {
            holder.fatherDoseEdittext.requestFocus();
            mFatherRequest = false;
        }

        holder.fatherMedicineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherMedicineClick();
                }
            }
        });

        holder.fatherVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherVoiceClick();
                }
            }
        });

        holder.fatherFrequencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherFrequencyClick();
                }
            }
        });
        holder.fatherRoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherRoadClick();
                }
            }
        });

        holder.fatherPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherPriceClick();
                }
            }
        });

        holder.fatherTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherTimeClick();
                }
            }
        });

        holder.doseWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Dose edits update the bean and also notify the listener. Execute-time and
                // explanation edits below only update the bean.
                fatherOrder.setDrugDose(editable.toString());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.fatherDoseChanged();
                }
            }
        };
        holder.fatherDoseEdittext.addTextChangedListener(holder.doseWatcher);

        holder.executeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                fatherOrder.setExecuteTime(editable.toString());
            }
        };
        holder.fatherExecuteEdittext.addTextChangedListener(holder.executeWatcher);

        holder.explainWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                fatherOrder.setOrderMessage(editable.toString());
            }
        };
        holder.fatherExplainEdittext.addTextChangedListener(holder.explainWatcher);


    }

    @Override
    public int getItemCount() {
        // One row per parent order, one per child and one footer; for example, 1 order and 2
        // children give 4 items.
        return mOrderSubmitInfo.getOrderChilds().size() + mOrderSubmitInfo.getOrders().size() + 1;
    }

    /**
     * Replaces the whole data object and rebinds every row.
     */
    public void updateOrderInfo(OrderSubmitInfo orderSubmitInfo) {
        mOrderSubmitInfo = orderSubmitInfo;
        notifyDataSetChanged();
    }

    /**
     * updatePos is an adapter position, so child index 0 corresponds to position 1.
     */
    public void updateSonInfo(OrderSubmitInfo orderSubmitInfo, int updatePos) {
        mOrderSubmitInfo = orderSubmitInfo;
        notifyItemChanged(updatePos);
    }

    /**
     * Type "father" arms parent dose focus; any other type arms focus on the child row at child
     * index position. The full rebind then consumes the flag.
     */
    public void updateOrderInfo(OrderSubmitInfo orderSubmitInfo, String type, int position) {
        mOrderSubmitInfo = orderSubmitInfo;
        if (StringUtils.isEquals(type, "father")) {
            mFatherRequest = true;
        } else {
            mSonRequest = true;
            mClickPos = position;
        }
        notifyDataSetChanged();
    }

    private void addSonOrder(final int position) {
        // position is the new row's adapter position, so the bean is inserted at child index
        // position-1.
        mOrderSubmitInfo.getOrderChilds().add(position - 1, new OrderSubmitInfo.SonOrderBean());
        notifyItemInserted(position);
        mSonRequest = true;
        // After an append, the list size equals position; with 3 children, addSonOrder(4) leaves
        // size 4 and skips the range rebind. An insert before the end rebinds every row from
        // position onward, so their captured positions are refreshed.
        if (position != mOrderSubmitInfo.getOrderChilds().size()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
        // The scroll runs 200 ms later on a Handler bound to the calling thread's looper, after
        // the insertion notification has been dispatched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(position);
            }
        }, 200);
    }

    private void deleteSonOrder(final int position) {
        // position is an adapter position; with 3 children, deleting position 2 removes child
        // index 1.
        mOrderSubmitInfo.getOrderChilds().remove(position - 1);
        notifyItemRemoved(position);
        // Following that example, the size drops to 2. Because 2 is not 2 + 1, positions 2 and 3
        // are rebound so their listeners capture the shifted positions. Deleting the last child
        // (position 3) skips this step.
        if (position != mOrderSubmitInfo.getOrderChilds().size() + 1) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * Only the first call changes the footer and rebinds; later calls do nothing.
     */
    public void showAddBtn() {
        if (!isShowAdd) {
            isShowAdd = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Parent callbacks take no arguments; child callbacks receive the child index, not the adapter
     * position.
     */
    public interface MyOnContentClickListener {
        void fatherMedicineClick();

        void fatherVoiceClick();

        void fatherFrequencyClick();

        void fatherRoadClick();

        void fatherPriceClick();

        void fatherTimeClick();

        void fatherDoseChanged();

        void sonMedicineClick(int position);

        void sonVoiceClick(int position);

        void sonPriceClick(int position);
    }

    /**
     * Replaces any earlier listener. Each click handler checks for null, so passing null turns off
     * forwarding.
     */
    public void SetMyOnContentClickListener(
            MyOnContentClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Holder for the parent row. It keeps its three watchers so the next bind can detach them
     * before resetting the text.
     */
    class MyGroupViewHolder extends RecyclerView.ViewHolder {
        TextView bedAndName;
        LinearLayout fatherMedicineLayout;
        LinearLayout fatherDoseLayout;
        LinearLayout fatherFrequencyLayout;
        LinearLayout fatherRoadLayout;
        LinearLayout fatherPriceLayout;
        LinearLayout fatherTimeLayout;
        LinearLayout fatherExeucteLayout;

        TextView fatherMedicineContent;
        EditText fatherDoseEdittext;
        TextWatcher doseWatcher;
        TextWatcher executeWatcher;
        TextWatcher explainWatcher;
        TextView fatherDoseUnit;
        TextView fatherFrequencyContent;
        TextView fatherRoadContent;
        TextView fatherPriceContent;
        TextView fatherTimeContent;
        EditText fatherExecuteEdittext;
        ImageView fatherVoice;

        EditText fatherExplainEdittext;


        public MyGroupViewHolder(View view) {
            super(view);
            bedAndName = (TextView) view
                    .findViewById(R.id.tv_order_father_patient);
            fatherMedicineLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_father_medicine);
            fatherDoseLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_father_dose);
            fatherFrequencyLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_father_frequency);
            fatherRoadLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_father_road);
            fatherPriceLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_father_price_type);
            fatherTimeLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_father_time);

            fatherMedicineContent = (TextView) view
                    .findViewById(R.id.tv_order_father_medicine);
            fatherDoseEdittext = (EditText) view.findViewById(R.id.et_order_father_dose);
            fatherDoseUnit = (TextView) view
                    .findViewById(R.id.et_order_father_dose_unit);
            fatherFrequencyContent = (TextView) view
                    .findViewById(R.id.tv_order_father_frequency);
            fatherRoadContent = (TextView) view
                    .findViewById(R.id.tv_order_father_road);
            fatherPriceContent = (TextView) view
                    .findViewById(R.id.tv_order_father_price);
            fatherTimeContent = (TextView) view
                    .findViewById(R.id.tv_order_father_time);
            fatherExecuteEdittext = (EditText) view.findViewById(R.id.et_order_father_executetime);
            fatherVoice = (ImageView) view.findViewById(R.id.iv_order_father_voice);

            fatherExplainEdittext = (EditText) view
                    .findViewById(R.id.et_order_father_explain);
        }
    }

    /**
     * Holder for a child row. doseWatcher is kept so a rebind can detach the watcher bound to the
     * previous row.
     */
    class SonContentViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteImg;
        LinearLayout sonMedicineLayout;
        LinearLayout sonDoseLayout;
        LinearLayout sonPriceLayout;

        TextView sonPriceContent;
        TextView sonMedicineContent;
        TextView sonDoseUnit;
        EditText sonDoseContent;
        ImageView sonVoice;
        TextWatcher doseWatcher;

        public SonContentViewHolder(View view) {
            super(view);
            deleteImg = (ImageView) view.findViewById(R.id.iv_order_son_delete);
            sonMedicineLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_son_medicine);
            sonDoseLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_son_dose);
            sonPriceLayout = (LinearLayout) view
                    .findViewById(R.id.ll_order_son_price_type);
            sonPriceContent = (TextView) view
                    .findViewById(R.id.tv_order_son_price);
            sonMedicineContent = (TextView) view
                    .findViewById(R.id.tv_content_son_medicine);
            sonDoseUnit = (TextView) view
                    .findViewById(R.id.et_order_son_dose_unit);
            sonDoseContent = (EditText) view
                    .findViewById(R.id.et_content_son_dose);
            sonVoice = (ImageView) view
                    .findViewById(R.id.iv_order_son_voice);
        }
    }

    /**
     * Footer holder: the create button and the hint text shown instead of it.
     */
    class SonFootViewHolder extends RecyclerView.ViewHolder {
        Button createBtn;
        TextView hintText;

        public SonFootViewHolder(View view) {
            super(view);
            createBtn = (Button) view
                    .findViewById(R.id.btn_order_create);
            hintText = (TextView) view.findViewById(R.id.tv_order_create_hint);
        }
    }

}
