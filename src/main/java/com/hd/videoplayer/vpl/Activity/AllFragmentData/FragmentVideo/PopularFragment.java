/*
 * Loads a paged list of trending video entries from a remote JSON feed into a RecyclerView with
 * pull-to-refresh and a go-to-top button. It also sets the activity title and assigns a static
 * field on MainActivity from a string resource. serverRequest sends each page request, and a
 * ServerResponseListener receives the answer. The listener updates the shared paging counters
 * page, limit and total_rec and appends the parsed entries. onLoadMore uses those counters to
 * request the next page, and onRefresh raises reloadCount first so that answers to older requests
 * are ignored.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hd.videoplayer.vpl.Activity.Adapter.FBNativeAdAdapter;
import com.hd.videoplayer.vpl.Activity.Adapter.VideoListAdapter;
import com.hd.videoplayer.vpl.Activity.MainActivity;
import com.hd.videoplayer.vpl.CommonUtils.EndlessRecyclerOnScrollListener;
import com.hd.videoplayer.vpl.CommonUtils.Helper;
import com.hd.videoplayer.vpl.CommonUtils.RequestHandlerUpdate4;
import com.hd.videoplayer.vpl.CommonUtils.RequestListener4;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on the swipe layout as its refresh listener, so a pull calls onRefresh.
 */
public class PopularFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView popular_recycler_view;
    private VideoListAdapter videoListAdapter;
    /**
     * URL of the latest load-more request; onLoadMore rebuilds it from fixUrl and the next page
     * number.
     */
    private String URL = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=videostatus";
    /**
     * While true, serverRequest appends no placeholder; the first answer that finds the list empty
     * sets it back to false.
     */
    private boolean isPullRefresh = false;
    /**
     * Counts the refreshes; the answer to a request sent before the latest one is dropped.
     */
    private int reloadCount = 0;
    /**
     * Page size taken from the last answer. Being 0 at first, it keeps limit * page at 0, so no
     * load-more fires before the first page is parsed.
     */
    private int limit = 0;
    /**
     * Shared with VideoListAdapter, so each change is followed by notifyDataSetChanged; a null
     * entry marks a page being loaded.
     */
    private ArrayList<ModelVideoList> modelVideoListList = new ArrayList<>();
    /**
     * Last page number received; it starts at 1 to match the first request below.
     */
    private int page = 1;
    /**
     * Record total from the server, compared with limit * page to decide whether more pages exist.
     */
    private int total_rec = 0;
    /**
     * Feed URL without a page parameter, to which every request appends "&page=N".
     */
    private String fixUrl = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=videostatus";
    private LinearLayoutManager mLayoutManager;
    FloatingActionButton fabGoToToppopular;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Full-screen loader, visible while the list is empty and a request is pending.
     */
    RelativeLayout rel_screen_loder;
    private static final String ARG_SECTION_NUMBER = "section_number";

    public PopularFragment() {
    }

    /**
     * Puts sectionNumber into the arguments Bundle under ARG_SECTION_NUMBER, so it survives
     * recreation of the fragment through the empty constructor.
     */
    public static PopularFragment newInstance(String sectionNumber) {
        PopularFragment fragment = new PopularFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        // The static MainActivity field is assigned here and read back at once by the adapter
        // builder below.
        MainActivity.FBNAtiveAds = getResources().getString(R.string.fb_native);
        // The activity title is set every time this view is created.
        getActivity().setTitle("Trending");

        rel_screen_loder = rootView.findViewById(R.id.rel_screen_loder);
        // The URLs are reset on each view creation, so a new view always starts from the base
        // feed.
        fixUrl = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=videostatus";
        URL = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=videostatus";
        popular_recycler_view = rootView.findViewById(R.id.popular_recycler_view);
        popular_recycler_view.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        popular_recycler_view.setLayoutManager(mLayoutManager);
        videoListAdapter = new VideoListAdapter(getActivity(), modelVideoListList);

        FBNativeAdAdapter adapter = FBNativeAdAdapter.Builder.with(MainActivity.FBNAtiveAds, videoListAdapter).build();
        // The RecyclerView shows the wrapping adapter, while notifications always go to the
        // wrapped videoListAdapter.
        popular_recycler_view.setAdapter(adapter);

        fabGoToToppopular = rootView.findViewById(R.id.fabGoToToppopular);
        fabGoToToppopular.setVisibility(View.GONE);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs after the view is attached and clears any refresh spinner left showing.
        swipeRefreshLayout.post(new RefreshDoneRunnable());
        // The go-to-top button is hidden when the scroller asks for its snap preference during the
        // scroll; SNAP_TO_START puts item 0 at the top edge.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                fabGoToToppopular.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        fabGoToToppopular.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The shared scroller gets target 0 again on each click before it starts.
                smoothScroller.setTargetPosition(0);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        });

        popular_recycler_view.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Example: with limit 20, page 1 and total_rec 45, 45 > 20 asks for page 2; with
                // page 2, 45 > 40 asks for page 3; with page 3, 45 > 60 fails and paging ends.
                if (total_rec > (limit * page)) {
                    URL = fixUrl + "&page=" + (page + 1);
                    serverRequest(URL);
                }
            }

            @Override
            public void onFirstVisibleItem(int firstVisibleItemPosition) {
                // The button shows once the first visible row is position 3 or later.
                if (firstVisibleItemPosition >= 3) {
                    fabGoToToppopular.setVisibility(View.VISIBLE);
                } else {
                    fabGoToToppopular.setVisibility(View.GONE);
                }

            }
        });
        // Starting from an empty list makes serverRequest show the full-screen loader rather than
        // a placeholder row.
        modelVideoListList.clear();
        serverRequest(fixUrl + "&page=1");
        videoListAdapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Logs the URL, then acts only if Helper reports a network. An empty list shows the
     * full-screen loader; otherwise a null placeholder is appended unless a pull refresh is
     * running. The new ServerResponseListener copies reloadCount at the moment of the request.
     */
    public void serverRequest(String url) {
        if (url != "") {
            Helper.getInstance().customeLog("Restorent", url);
            if (Helper.getInstance().isNetworkAvailable(getActivity())) {
                if (modelVideoListList.size() == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    rel_screen_loder.setVisibility(View.VISIBLE);
                } else {
                    if (!isPullRefresh) {
                        // placeholder item while the next page loads
                        modelVideoListList.add(null);
                    }
                }
                // The adapter learns of the placeholder or the cleared list before the request
                // goes out.
                videoListAdapter.notifyDataSetChanged();
                RequestHandlerUpdate4.getInstance().makeRequest(url, new ServerResponseListener());
            }
        }
    }

    /**
     * Raising reloadCount before serverRequest means the new listener holds the new count while
     * older pending listeners do not. Online, the list is cleared and page 1 is requested;
     * offline, the list is cleared and a toast is shown.
     */
    @Override
    public void onRefresh() {
        reloadCount++;
        if (isNetworkConnected()) {
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            URL = "http://statusfeed.example/api/api_check.php?req=popularstatus&statustype=videostatus";
            // The list is empty at this point, so serverRequest shows the loader; isPullRefresh
            // only becomes true afterwards.
            serverRequest(fixUrl + "&page=1");
            swipeRefreshLayout.setRefreshing(true);
            isPullRefresh = true;
        } else {
            modelVideoListList.clear();
            videoListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // Both branches end here, so the swipe spinner is off when onRefresh returns and the
        // full-screen loader marks the reload.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Posted from onCreateView to hide the swipe spinner once the view is attached.
     */
    class RefreshDoneRunnable implements Runnable {
        public void run() {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns true when the system reports any active network; it needs getActivity(), so it must
     * run while the fragment is attached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;

    }


    /**
     * Created once per request inside serverRequest; reload fixes the reloadCount of that request.
     */
    class ServerResponseListener implements RequestListener4 {
        private final int reload = reloadCount;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // An answer to a request from before the latest refresh belongs to the old list.
            if (reload != reloadCount) {
                return;
            }
            // An empty list means a first load after creation or a refresh, so the refresh flag,
            // spinner and loader are reset; otherwise the trailing entry is the placeholder added
            // by serverRequest.
            if (modelVideoListList.size() == 0) {
                isPullRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
                rel_screen_loder.setVisibility(View.GONE);
            } else {
                // drop the placeholder item
                modelVideoListList.remove(modelVideoListList.size() - 1);
                videoListAdapter.notifyDataSetChanged();
            }


            if (responseString != "") {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // These counters drive the paging check in onLoadMore. A missing key throws
                    // JSONException, which drops the whole page. The placeholder has already been
                    // removed, and the adapter told, by then.
                    page = Integer.parseInt(jsonObject.getString("page"));
                    total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
                    limit = Integer.parseInt(jsonObject.getString("limit"));
                    // A response without data still updates the paging counters but adds no
                    // entries.
                    if (jsonObject.has("data")) {
                        JSONArray resultsArray = jsonObject.getJSONArray("data");
                        // Parsed entries are collected here and appended in a single addAll, so a
                        // JSONException in the middle of the array leaves the list without any of
                        // this page's entries.
                        ArrayList<ModelVideoList> pageItems = new ArrayList<>();
                        for (int i = 0; i < resultsArray.length(); i++) {
                            ModelVideoList modelVideoList = new ModelVideoList();
                            JSONObject jsonObject1 = resultsArray.getJSONObject(i);
                            // Missing keys leave their field as an empty string, so every setter
                            // gets a non-null value.
                            String id = "", name = "", imgurl = "", videourl = "", tag = "", downloads = "", view = "", share = "", status = "", datetime = "", like = "", dislike = "";
                            if (jsonObject1.has("id")) {
                                id = jsonObject1.getString("id");
                            }
                            if (jsonObject1.has("name")) {
                                name = jsonObject1.getString("name");
                            }
                            if (jsonObject1.has("imgurl")) {
                                imgurl = jsonObject1.getString("imgurl");
                            }
                            if (jsonObject1.has("videourl")) {
                                videourl = jsonObject1.getString("videourl");
                            }
                            if (jsonObject1.has("tag")) {
                                tag = jsonObject1.getString("tag");
                            }
                            if (jsonObject1.has("downloads")) {
                                downloads = jsonObject1.getString("downloads");
                            }
                            if (jsonObject1.has("view")) {
                                view = jsonObject1.getString("view");
                            }
                            if (jsonObject1.has("share")) {
                                share = jsonObject1.getString("share");
                            }
                            if (jsonObject1.has("status")) {
                                status = jsonObject1.getString("status");
                            }
                            if (jsonObject1.has("datetime")) {
                                datetime = jsonObject1.getString("datetime");
                            }
                            if (jsonObject1.has("like")) {
                                like = jsonObject1.getString("like");
                            }
                            if (jsonObject1.has("dislike")) {
                                dislike = jsonObject1.getString("dislike");
                            }
                            modelVideoList.setId(id);
                            modelVideoList.setName(name);
                            modelVideoList.setImgurl(imgurl);
                            modelVideoList.setVideourl(videourl);
                            modelVideoList.setTag(tag);
                            modelVideoList.setDownloads(downloads);
                            modelVideoList.setView(view);
                            modelVideoList.setShare(share);
                            modelVideoList.setStatus(status);
                            modelVideoList.setDatetime(datetime);
                            modelVideoList.setLike(like);
                            modelVideoList.setDislike(dislike);
                            pageItems.add(modelVideoList);
                        }
                        modelVideoListList.addAll(pageItems);
                        videoListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; the list keeps its contents minus the
                    // placeholder already removed.
                    e.printStackTrace();
                }

            }
        }

    }
}
