/*
 * Sets up the toolbar and then, unless a subclass opts out through showsVideos, fills a list with
 * video statuses fetched page by page. Rows come from VideoListAdapter wrapped in
 * FBNativeAdAdapter, so notifying the inner adapter also refreshes the ad-wrapped list. Paging
 * state (page, limit, total_rec) is taken from each response and decides whether scrolling asks
 * for more. listTitle and query are the hooks that shape the title and the request filter.
 */
package com.hd.videoplayer.vpl.Activity.CategoryActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.hd.videoplayer.vpl.Activity.Adapter.FBNativeAdAdapter;
import com.hd.videoplayer.vpl.Activity.Adapter.VideoListAdapter;
import com.hd.videoplayer.vpl.CommonUtils.EndlessRecyclerOnScrollListener;
import com.hd.videoplayer.vpl.CommonUtils.Helper;
import com.hd.videoplayer.vpl.CommonUtils.JsonParse;
import com.hd.videoplayer.vpl.CommonUtils.RequestHandlerNew;
import com.hd.videoplayer.vpl.CommonUtils.RequestListenerNew;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The videos of one category (extras "catname", the title, and "catid"), newest first, loaded
 * page by page while scrolling. A tap plays one.
 */
public class VideoStatusActivity extends AppCompatActivity {
    private final ArrayList<ModelVideoList> videos = new ArrayList<>();
    private VideoListAdapter videoListAdapter;
    private RelativeLayout rel_screen_loder;
    private int page = 0, limit = 0, total_rec = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(listTitle());
        // setSupportActionBar has just run, so getSupportActionBar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes this screen rather than navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Subclasses that return false get the layout and toolbar without the list, the loader or
        // any requests.
        if (showsVideos()) {
            showVideos();
        }
    }

    /**
     * TextStatusActivity and DPImagesStatusActivity show their own lists instead.
     */
    boolean showsVideos() {
        return true;
    }

    protected String listTitle() {
        return getIntent().getStringExtra("catname");
    }

    /**
     * The filter added to the request.
     */
    protected String query() {
        return "&cid=" + getIntent().getStringExtra("catid");
    }

    private void showVideos() {
        rel_screen_loder = findViewById(R.id.rel_screen_loder);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to videos. All later changes go to that list and are
        // announced on videoListAdapter, and the ad wrapper passes them on.
        videoListAdapter = new VideoListAdapter(this, videos);
        recyclerView.setAdapter(FBNativeAdAdapter.Builder.with(getString(R.string.fb_native), videoListAdapter).build());
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // More pages exist while total_rec exceeds limit * page. With total 23, limit 10
                // and page 2, 23 > 20 requests page 3; after that, 23 > 30 stops. All three values
                // start at 0, so nothing is requested before the first answer.
                if (total_rec > limit * page) {
                    serverRequest(page + 1);
                }
            }

            @Override
            public void onFirstVisibleItem(int firstVisibleItemPosition) {
            }
        });
        serverRequest(1);
    }

    /**
     * The first page shows the full-screen loader; later pages a loading row at the end.
     */
    private void serverRequest(int requestPage) {
        // Offline, the call does nothing: no loader, no loading row and no request.
        if (!Helper.getInstance().isNetworkAvailable(this)) {
            return;
        }
        if (videos.isEmpty()) {
            rel_screen_loder.setVisibility(View.VISIBLE);
        } else {
            // The null entry is VideoListAdapter's loading row and goes at the end of the current
            // list.
            videos.add(null);
            videoListAdapter.notifyDataSetChanged();
        }
        // query() appends the filter before the page number, for example &cid=7 when catid is "7".
        String url = "http://statusfeed.example/api/api_check.php?req=statuslist&statustype=videostatus" + query() + "&page=" + requestPage;
        RequestHandlerNew.getInstance().makeRequest(url, new RequestListenerNew() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hides the full-screen loader whether or not it was shown.
                rel_screen_loder.setVisibility(View.GONE);
                // Removes the loading row (the first null) before the new items are appended.
                videos.remove(null);
                // Fields missing from the response keep their previous values.
                page = response.optInt("page", page);
                total_rec = response.optInt("total_rec", total_rec);
                limit = response.optInt("limit", limit);
                videos.addAll(new JsonParse(VideoStatusActivity.this).parseStatus(response, page, limit));
                videoListAdapter.notifyDataSetChanged();
            }
        });
    }
}
