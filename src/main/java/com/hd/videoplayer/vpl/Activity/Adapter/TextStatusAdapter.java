/*
 * Picks each row's layout only from whether the list entry is null. Non-null entries are read as
 * ModelVideoList even though the list is typed Object. The list is held by reference, so callers
 * change it and then notify this adapter.
 */
package com.hd.videoplayer.vpl.Activity.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText.SingleTextFragment;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.util.ArrayList;

/**
 * Rows of text statuses (a text status's text is its name); a null entry is the loading row. A
 * tap shows that text alone in SingleTextFragment, over the whole screen, until Back.
 */
public class TextStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 0;
    private final Context mContext;
    private final ArrayList<Object> arrayListStatus;
    private int totalRecord, page, limit;
    private ArrayList<Integer> ads;

    public TextStatusAdapter(Context context, ArrayList<Object> arrayListStatus) {
        this.mContext = context;
        this.arrayListStatus = arrayListStatus;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAds(ArrayList<Integer> ads) {
        this.ads = ads;
    }

    @Override
    public int getItemCount() {
        return arrayListStatus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes VIEW_PROG; any other object is treated as a status.
        return arrayListStatus.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_ITEM ? R.layout.item_text_status : R.layout.screen_progress;
        // An empty anonymous holder is enough, because binding looks up the text view from
        // itemView each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (getItemViewType(position) != VIEW_ITEM) {
            return;
        }
        // A non-null entry of any class other than ModelVideoList throws ClassCastException here.
        final String text = ((ModelVideoList) arrayListStatus.get(position)).getName();
        TextView txtSMS = holder.itemView.findViewById(R.id.txtSMS);
        txtSMS.setText(text);
        // The listener casts mContext to FragmentActivity, so the adapter must be built with one.
        // The text is captured on each bind, so a recycled row opens the text it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, SingleTextFragment.newInstance(text))
                        .addToBackStack(null)
                        .commit();
            }
        });
    }
}
