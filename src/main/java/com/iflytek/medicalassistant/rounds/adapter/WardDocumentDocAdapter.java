/*
 * Lists document names as single text rows. Only the first four entries are shown until
 * updateShow() is called with a nonzero value, which expands the list to every entry and redraws
 * it.
 */
package com.iflytek.medicalassistant.rounds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;

import java.util.List;

public class WardDocumentDocAdapter extends RecyclerView.Adapter<WardDocumentDocAdapter.MyViewHolder>{
    private Context       mContext;
    private List<String> doclist;
    /**
     * 0 means collapsed to four rows; any other value shows the whole list.
     */
    private int ifshow=0;


    public  WardDocumentDocAdapter(Context context, List<String> list){
        this.mContext = context;
        this.doclist=list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_document_doc, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name.setText(doclist.get(position));
    }

    @Override
    public int getItemCount() {
        // Example: 6 names show 4 rows while collapsed and 6 when expanded; 3 names show 3 rows
        // either way.
        if (doclist.size()<4){
            return doclist.size();
        }else{
            if (ifshow==0){
                return 4;
            }else{
                return doclist.size();
            }
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;



        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_docname_document_ward);
        }
    }

    /**
     * notifyDataSetChanged() is needed because the item count changes, so rows past the fourth
     * must be added or removed.
     */
    public  void updateShow(int isshow){
        ifshow=isshow;
        notifyDataSetChanged();
    }
}
