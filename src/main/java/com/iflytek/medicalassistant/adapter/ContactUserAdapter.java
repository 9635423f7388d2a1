/*
 * Renders contacts as rows with name, title and a partly masked phone number, and inserts a letter
 * header before the first contact of each sort-letter group. getSectionForPosition and
 * getPositionForSection work as a pair. The first finds a row's first sort character, and the
 * second finds where that character first occurs, so the header shows only on that first row. The
 * class keeps its own list field alongside the inherited one, and update assigns both so they
 * refer to the same data.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ContactUserAdapter extends AdapterUtil<ContactsInfo.UserBean> {

    private List<ContactsInfo.UserBean> list;
    private Context mContext;

    private MedicalApplication application;

    public ContactUserAdapter(Context mContext, List<ContactsInfo.UserBean> list, int layoutId) {
        super(mContext, list, layoutId);
        this.list = list;
        this.mContext = mContext;
        this.application = (MedicalApplication) mContext.getApplicationContext();
    }

    @Override
    public void convert(final ContactsInfo.UserBean data, ViewHoldUtil viewHold, final int position) {
        TextView title = (TextView) viewHold.getView(R.id.tv_contacts_title);
        LinearLayout titleLayout = (LinearLayout) viewHold.getView(R.id.ll_contacts_layout);
        ImageView view = (ImageView) viewHold.getView(R.id.iv_contacts_icon);
        TextView name = (TextView) viewHold.getView(R.id.tv_contacts_name);
        TextView post = (TextView) viewHold.getView(R.id.tv_contacts_post);
        TextView phone = (TextView) viewHold.getView(R.id.tv_contacts_phone);

        // getSectionForPosition uses the raw first character while getPositionForSection compares
        // upper-cased characters. Headers therefore appear only for sort letters that already
        // start with an upper-case character; a lower-case one finds no match and returns -1.
        int section = getSectionForPosition(position);
        //当前位置等于同类首字母表的位置的情况对该字母进行显示
        if (position == getPositionForSection(section)) {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(list.get(position).getSortLetters());
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        list.get(position).getUsername();
        list.get(position).getHosCode();


        name.setText(data.getRealName());
        post.setText(data.getUserTitile());

        //号码较长时隐藏中间四位
        if (data.getPhone() != null && data.getPhone().length() > 8) {
            StringBuffer sb = new StringBuffer();
            sb.append(data.getPhone());
            sb.replace(3, 7, "****");
            phone.setText(sb.toString());
        } else {
            phone.setText(data.getPhone());
        }

    }

    private void getHeadImage() {

    }

    /**
     * 给适配器设置显示的数据
     *
     * @param list
     */
    public void update(List<ContactsInfo.UserBean> list) {
        // Sets both this class's field and the inherited one, so the lookups here and the base
        // adapter work on the same list.
        this.list = super.list = list;
        notifyDataSetChanged();
    }

    /**
     * 获取该位置联系人排序字母的首个字符值
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the character code, for example 65 for "A"; throws if sortLetters is null or
        // empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据首个字符值获取该字符在联系人数据中首次出现的位置，未找到时返回-1
     *
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // Upper-casing makes entries starting with "b" or "B" both match section 66.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
