/*
 * Shows a paged, scrolling list of text statuses fetched as JSON from a remote API, with
 * pull-to-refresh, a refresh button and a dialog for jumping to a page. onCreateView builds a base
 * query from req and an optional category id, then requests firstPage. Scrolling near the end asks
 * for the next page while the server's counts say more records remain. Each request goes through
 * sendHttpRequest, whose handlers call onPreExecute and then onPostExecute or onError, and these
 * share arrayListStatus and the page, limit and total_rec counters. Every reload bumps reloadCount
 * first, so answers to older requests are ignored.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hd.videoplayer.vpl.Activity.Adapter.FBNativeAdAdapterBanner;
import com.hd.videoplayer.vpl.Activity.Adapter.TextStatusAdapter;
import com.hd.videoplayer.vpl.CommonUtils.EndlessRecyclerOnScrollListener;
import com.hd.videoplayer.vpl.CommonUtils.JsonParse;
import com.hd.videoplayer.vpl.CommonUtils.SpecialMethods;
import com.hd.videoplayer.vpl.CommonUtils.SpeedyLinearLayoutManager;
import com.hd.videoplayer.vpl.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularTextFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_CATEGORYID = "cid";
    private RecyclerView recyclerView;
    /**
     * Last requested URL, rebuilt from fixUrl plus a page parameter whenever a page is asked for.
     */
    private String URL = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=textstatus&";
    private LinearLayoutManager mLayoutManager;
    private ArrayList<Object> arrayListStatus;
    private TextStatusAdapter statusAdapter;
    private RelativeLayout rel_screen_loder;
    private SpecialMethods specialMethods;
    private Button btnRefresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton floatingActionButton;
    private AlertDialog levelDialog;
    private CoordinatorLayout main_content;
    private Animation animFadein;
    private String activityType = "";
    /**
     * Base query ending in "&", so a "page=" parameter can be appended directly; onCreateView
     * replaces this value with one built from req.
     */
    private String fixUrl = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=textstatus&";
    private static final int ITEMS_PER_AD = 8;
    private ArrayList<Integer> ads;
    /**
     * Reset to 0 every time the list is cleared for a new load.
     */
    private int lastAdsCheckpoint = 0;


    private String FBNAtiveAds;
    /**
     * Paging state copied from each response: limit is records per page, page the last page
     * loaded, total_rec the server's record count. Each is zero until a response arrives, which
     * keeps onLoadMore and the page chooser idle.
     */
    private int limit = 0, page = 3, total_rec = 0;
    /**
     * Counts the times the list is cleared for a new load (refresh, refresh button, page choice);
     * the answer to a request sent before the latest one is dropped.
     */
    private int reloadCount = 0;
    /**
     * The list's request and first page; LatestTextFragment asks for the newest from page 1.
     */
    String req = "popularstatus";
    int firstPage = 3;

    public static PopularTextFragment newInstance(String sectionNumber) {
        PopularTextFragment fragment = new PopularTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public static PopularTextFragment newInstance(String sectionNumber, String category_id) {
        PopularTextFragment fragment = new PopularTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_CATEGORYID, category_id);
        fragment.setArguments(args);
        return fragment;
    }

    public PopularTextFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest_popular, container, false);
        // Read before initData, which hands this string to the ad adapter builder.
        FBNAtiveAds = getResources().getString(R.string.fb_native);
        initObject(rootView);
        initData();
        fixUrl = "http://statusfeed.example/api/api_check.php?req=" + req + "&statustype=textstatus&";
        // A category screen hands on its category id; the list then holds that category alone.
        if (getArguments() != null && getArguments().getString(ARG_SECTION_CATEGORYID) != null) {
            fixUrl += "cid=" + getArguments().getString(ARG_SECTION_CATEGORYID) + "&";
        }
        // URL starts as the bare base; later code appends the page.
        URL = fixUrl;
        if (specialMethods.isNetworkConnected()) {

            // Offline, nothing is requested and the list stays empty until a refresh.
            sendHttpRequest(fixUrl + "page=" + firstPage);
        }
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Example: total_rec 45, limit 10 and page 3 give 45 > 30, so page 4 is requested;
                // once page 5 has loaded, 45 > 50 fails and scrolling loads nothing more.
                if (total_rec > (limit * page)) {
                    // Incremented before the response arrives; onPostExecute then overwrites it
                    // with the server's value.
                    page++;
                    URL = fixUrl + "page=" + page;
                    if (specialMethods.isNetworkConnected()) {
                        sendHttpRequest(URL);
                    } else {
                        Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFirstVisibleItem(int firstVisibleItem) {

            }
        });

        btnRefresh.setOnClickListener(new RefreshButtonListener());
        floatingActionButton.setOnClickListener(new PageChooserClickListener());
        // Pull-to-refresh is enabled only if a network was present when the view was created, and
        // this is not checked again later.
        if (specialMethods.isNetworkConnected()) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs after layout, turning the spinner off once the screen first shows.
        swipeRefreshLayout.post(new StopRefreshRunnable());

        return rootView;
    }

    /**
     * Clears the swipe spinner; View.post runs it on the UI thread.
     */
    class StopRefreshRunnable implements Runnable {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * Must run before initData, which uses the adapter, recycler view and loader found here. The
     * adapter holds arrayListStatus itself, so list changes appear after notifyDataSetChanged.
     */
    private void initObject(View view) {
        arrayListStatus = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        statusAdapter = new TextStatusAdapter(getActivity(), arrayListStatus);
        rel_screen_loder = view.findViewById(R.id.rel_screen_loder);
        specialMethods = new SpecialMethods(getActivity());
        btnRefresh = view.findViewById(R.id.btnRefresh);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        floatingActionButton = view.findViewById(R.id.fab);
        floatingActionButton.setVisibility(View.VISIBLE);
        main_content = view.findViewById(R.id.main_content);
        animFadein = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_in);

    }

    private void initData() {
        mLayoutManager = new SpeedyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The status adapter is wrapped in FBNativeAdAdapterBanner, built with the fb_native
        // string resource, and the recycler view shows the wrapper.
        FBNativeAdAdapterBanner.Builder builder = FBNativeAdAdapterBanner.Builder.with(FBNAtiveAds, statusAdapter);
        FBNativeAdAdapterBanner adAdapter = builder.build();
        recyclerView.setAdapter(adAdapter);
        rel_screen_loder.setVisibility(View.GONE);
        ads = new ArrayList<>();
    }

    /**
     * Called from onStart of every request. On an empty list it shows the full-screen loader;
     * otherwise it appends a null row at the end, which onPostExecute or onError removes again.
     */
    private void onPreExecute() {
        if (arrayListStatus.size() == 0) {
            rel_screen_loder.setVisibility(View.VISIBLE);
        } else {
            arrayListStatus.add(null);
        }
        statusAdapter.notifyDataSetChanged();
    }

    private void onPostExecute(JSONObject jsonObject) {
        floatingActionButton.setVisibility(View.VISIBLE);
        if (arrayListStatus.size() == 0) {
            rel_screen_loder.setVisibility(View.GONE);
        } else {
            // Removes the null row from onPreExecute before new rows are appended, so it never
            // sits between pages.
            arrayListStatus.remove(arrayListStatus.size() - 1);
        }
        try {
            // The counts come as strings in the JSON; if one is missing or not a number, that
            // field and those after it keep their earlier values, and those values are then passed
            // to parseStatus.
            page = Integer.parseInt(jsonObject.getString("page"));
            total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
            limit = Integer.parseInt(jsonObject.getString("limit"));
            statusAdapter.setTotalRecord(total_rec);
            statusAdapter.setPage(page);
            statusAdapter.setLimit(limit);
        } catch (Exception e) {
        }

        JsonParse jsonParse = new JsonParse(getActivity());
        // New rows are appended after the existing ones, so pages loaded by scrolling build one
        // growing list.
        arrayListStatus.addAll(jsonParse.parseStatus(jsonObject, page, limit));
        statusAdapter.notifyDataSetChanged();
        statusAdapter.setAds(ads);

    }

    /**
     * Hides the loader, or drops the trailing loading row that onPreExecute added.
     */
    private void onError() {
        if (arrayListStatus.size() == 0) {
            rel_screen_loder.setVisibility(View.GONE);
        } else {
            arrayListStatus.remove(arrayListStatus.size() - 1);
        }
        statusAdapter.notifyDataSetChanged();
    }

    private void sendHttpRequest(String url) {
        // Snapshot of the reload counter; if any reload happens before the answer arrives, the
        // values differ and the answer is discarded.
        final int reload = reloadCount;
        AsyncHttpClient client = new AsyncHttpClient();
        // Milliseconds, so 50 seconds.
        client.setTimeout(50000);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when the request succeeds
                if (reload != reloadCount) {
                    // A newer load has cleared the list since this request was sent, so these rows
                    // would mix into the new list.
                    return;
                }
                try {
                    // The body is decoded as UTF-8 before JSON parsing.
                    String response = new String(responseBody, "UTF-8");
                    // An empty body or one that is not JSON is handled as a failure.
                    if (!response.equals("")) {
                        onPostExecute(new JSONObject(response));
                    } else {
                        onError();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when the request fails
                if (reload == reloadCount) {
                    // Only the latest request may hide the loader or remove the loading row.
                    onError();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    @Override
    public void onRefresh() {
        // Bumped here and again inside resetData; either way every earlier request becomes stale.
        // Offline, the list stays cleared and nothing is requested.
        reloadCount++;
        arrayListStatus.clear();
        statusAdapter.notifyDataSetChanged();
        lastAdsCheckpoint = 0;
        if (specialMethods.isNetworkConnected()) {
            resetData();
        } else {
            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
        }
        swipeRefreshLayout.setRefreshing(false);
        // The page button stays hidden until onPostExecute shows it again after a successful load.
        floatingActionButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike onRefresh, this checks the network before clearing anything, so offline the current
     * list stays on screen.
     */
    class RefreshButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (specialMethods.isNetworkConnected()) {
                resetData();
            } else {
                Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Counters are zeroed before the request so that a stale total cannot trigger onLoadMore. The
     * request itself asks for firstPage, as on first load.
     */
    void resetData() {
        page = 1;
        total_rec = 0;
        limit = 0;
        reloadCount++;
        arrayListStatus.clear();
        lastAdsCheckpoint = 0;
        statusAdapter.notifyDataSetChanged();
        URL = fixUrl;
        sendHttpRequest(fixUrl + "page=" + firstPage);
    }

    class PageChooserClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (total_rec > 0) {
                // Example: total_rec 45 and limit 10 give ceil(4.5) = 5 entries, "Page 1" to "Page
                // 5".
                final int pageCount = (int) Math.ceil((double) total_rec / limit);
                CharSequence[] items = new CharSequence[pageCount];
                for (int i = 0; i < pageCount; i++) {
                    items[i] = ("Page " + (i + 1));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(" Go to Page ");
                // The pre-checked entry is the page on show: page counts from 1, the entries from 0.
                builder.setSingleChoiceItems(items, page - 1, new PageSelectListener());
                levelDialog = builder.create();
                levelDialog.show();
            }
        }

        /**
         * Choosing entry which loads page which + 1 from scratch, replacing the list instead of
         * appending to it.
         */
        class PageSelectListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                URL = fixUrl + "page=" + (which + 1);
                // Overwritten by the value in the response once onPostExecute runs.
                page = which;
                Log.e("url", URL);
                reloadCount++;
                arrayListStatus.clear();
                lastAdsCheckpoint = 0;
                statusAdapter.notifyDataSetChanged();
                if (specialMethods.isNetworkConnected()) {
                    // Offline, the list is left cleared and nothing is requested.
                    sendHttpRequest(URL);
                }
                levelDialog.dismiss();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
