package com.iflytek.crashcollect.notifier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash collector's crash list adapter (iFlytek's library, not served): one row
 * per crash, its exception and message over its time.
 */
class CrashAdapter extends BaseAdapter {

    private final Context context;
    private final List<CrashInfo> items = new ArrayList<>();

    CrashAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<CrashInfo> crashes) {
        items.clear();
        if (crashes != null) {
            items.addAll(crashes);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CrashInfo crash = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(crash.exname + ": " + crash.crashMsg);
        ((TextView) view.findViewById(android.R.id.text2)).setText(crash.crashTime);
        return view;
    }
}
