/*
 * Turns a list of ModelVideoList entries into clickable video rows, or into progress rows where an
 * entry is null. It holds the caller's list, so the screen that loads pages appends to that list
 * and calls notifyDataSetChanged on this adapter.
 */
package com.hd.videoplayer.vpl.Activity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.VideoViewActivity;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of videos (thumbnail and title); a null entry is the loading row at the end of the list.
 * A tap opens the video in VideoViewActivity.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 0;
    private final Context mContext;
    private final ArrayList<ModelVideoList> modelVideoLists;

    public VideoListAdapter(Context context, ArrayList<ModelVideoList> modelVideoLists) {
        this.mContext = context;
        this.modelVideoLists = modelVideoLists;
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading rows that the loading screen appends while a page is on its
        // way.
        return modelVideoLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_PROG) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false)) {
            };
        }
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows are plain holders, so the instanceof test skips them without reading their
        // null entry.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        final ModelVideoList item = modelVideoLists.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.txtVideoTitle.setText(item.getName());
        // Picasso loads the thumbnail asynchronously and shows the default album art while it
        // waits and when the URL fails.
        Picasso.get().load(item.getImgurl()).placeholder(R.drawable.bg_default_album_art_empity)
                .error(R.drawable.bg_default_album_art_empity).into(itemHolder.imgThumbVideo);
        // The listener is replaced on each bind and captures this position's item, so a recycled
        // row opens its current video.
        itemHolder.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoViewActivity.class);
                // The whole item travels under the extra key "array"; the receiving screen must
                // read that same key.
                intent.putExtra("array", item);
                mContext.startActivity(intent);
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtVideoTitle;
        ImageView imgThumbVideo;
        LinearLayout layoutItemClicked;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
            imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
            layoutItemClicked = itemView.findViewById(R.id.layoutItemClicked);
        }
    }
}
