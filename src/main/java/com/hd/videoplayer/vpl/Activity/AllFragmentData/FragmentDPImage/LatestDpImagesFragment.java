/*
 * Builds a request URL from req and an optional category, then fetches numbered pages of image
 * statuses from it. Each parsed page is appended to a list shared with the inner grid adapter.
 * Paging state (page, limit, total_rec) comes from each response and decides whether scrolling
 * near the end loads another page. A refresh clears the list, bumps reloadCount and starts again
 * from page 1.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentDPImage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hd.videoplayer.vpl.CommonUtils.EndlessRecyclerOnScrollListener;
import com.hd.videoplayer.vpl.CommonUtils.Helper;
import com.hd.videoplayer.vpl.CommonUtils.JsonParse;
import com.hd.videoplayer.vpl.CommonUtils.RequestHandlerNew;
import com.hd.videoplayer.vpl.CommonUtils.RequestListenerNew;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A grid of the newest DP pictures, loaded page by page while scrolling, with pull-to-refresh. A
 * "cid" argument keeps the grid to that category.
 */
public class LatestDpImagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list's request; PopularDpImagesFragment asks for the most viewed.
     */
    String req = "statuslist";
    private final ArrayList<ModelVideoList> images = new ArrayList<>();
    private DpImageAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rel_screen_loder;
    private String fixUrl;
    private int page = 0, limit = 0, total_rec = 0;
    /**
     * Counts the refreshes; the answer to a request sent before the latest one is dropped.
     */
    private int reloadCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        // Built here rather than in a field initializer, after the subclass constructor has set
        // req, so PopularDpImagesFragment gets its own request name.
        fixUrl = "http://statusfeed.example/api/api_check.php?req=" + req + "&statustype=imagestatus";
        // A missing or null cid leaves the URL without a category filter.
        if (getArguments() != null && getArguments().getString("cid") != null) {
            fixUrl += "&cid=" + getArguments().getString("cid");
        }
        rel_screen_loder = rootView.findViewById(R.id.rel_screen_loder);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.latest_recycler_view);
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DpImageAdapter(images);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Loads another page only while total_rec exceeds what the pages so far can hold.
                // With total 45, limit 20 and page 2, 45 > 40 holds, so page 3 is requested; after
                // page 3, 45 > 60 fails. Before the first answer all three values are 0, so
                // nothing more is requested.
                if (total_rec > limit * page) {
                    serverRequest(page + 1);
                }
            }

            @Override
            public void onFirstVisibleItem(int firstVisibleItemPosition) {
            }
        });
        // Clears leftovers when the view is recreated while the fragment instance, and its images
        // list, still exists.
        images.clear();
        serverRequest(1);
        return rootView;
    }

    @Override
    public void onRefresh() {
        reloadCount++;
        // The swipe spinner is hidden at once; the full-screen loader takes over because the list
        // is now empty.
        swipeRefreshLayout.setRefreshing(false);
        images.clear();
        adapter.notifyDataSetChanged();
        serverRequest(1);
    }

    private void serverRequest(int requestPage) {
        // Without a network nothing is sent or shown, and the list stays as it is.
        if (!Helper.getInstance().isNetworkAvailable(getActivity())) {
            return;
        }
        if (images.isEmpty()) {
            rel_screen_loder.setVisibility(View.VISIBLE);
        }
        // Snapshot of the refresh count at the moment of sending.
        final int reload = reloadCount;
        RequestHandlerNew.getInstance().makeRequest(fixUrl + "&page=" + requestPage, new RequestListenerNew() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (reload != reloadCount) {
                    return;
                }
                rel_screen_loder.setVisibility(View.GONE);
                // Each field keeps its current value when the response lacks it.
                page = response.optInt("page", page);
                total_rec = response.optInt("total_rec", total_rec);
                limit = response.optInt("limit", limit);
                // parseStatus receives the page and limit just read from this response.
                images.addAll(new JsonParse(getActivity()).parseStatus(response, page, limit));
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static, and given the fragment's own list by reference, so the fragment's adds and clears
     * appear after notifyDataSetChanged.
     */
    static class DpImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<ModelVideoList> images;

        DpImageAdapter(ArrayList<ModelVideoList> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dp_image, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The row's root view is cast to ImageView, so item_dp_image must have an ImageView as
            // its root.
            Picasso.get().load(images.get(position).getImgurl()).placeholder(R.drawable.bg_default_album_art_empity)
                    .error(R.drawable.bg_default_album_art_empity).into((ImageView) holder.itemView);
        }
    }
}
