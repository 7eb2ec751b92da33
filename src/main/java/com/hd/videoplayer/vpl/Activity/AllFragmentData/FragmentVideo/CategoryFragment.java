/*
 * Shows a two-column grid of categories loaded from a server, with a banner ad above it and
 * pull-to-refresh. onCreateView builds the ad, grid and adapter, then calls serverRequest.
 * serverRequest shows a full-screen loader for an empty list, or appends a null placeholder
 * otherwise, and hands a new ServerResponseListener to RequestHandlerUpdate4. That listener
 * remembers the reloadCount it was created with, parses the response's "data" array into
 * ModalCategory objects and appends them to gsCategories, the same list object the adapter reads.
 * onRefresh bumps reloadCount, empties the list and requests again; a tap on a category opens the
 * status activity that sectionType selects.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hd.videoplayer.vpl.Activity.CategoryActivity.DPImagesStatusActivity;
import com.hd.videoplayer.vpl.Activity.CategoryActivity.TextStatusActivity;
import com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivity;
import com.hd.videoplayer.vpl.CommonUtils.Helper;
import com.hd.videoplayer.vpl.CommonUtils.RequestHandlerUpdate4;
import com.hd.videoplayer.vpl.CommonUtils.RequestListener4;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModalCategory;
import com.hd.videoplayer.vpl.progressview.CircleImageView;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * newInstance stores the section number under this key, but nothing in this class reads it
     * back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    AdView adView;
    private RecyclerView category_recycler_view;
    private LinearLayoutManager mLayoutManager;
    private CategoryAdapter categoryAdapter;
    /**
     * Request address, set in onCreateView before the first request and reused by onRefresh.
     */
    private String URL = "";

    Context context;
    /**
     * The adapter holds this same list object, so serverRequest and the response listener change
     * what the grid shows once they call notifyDataSetChanged; while a non-refresh request is in
     * flight it may end with a null placeholder.
     */
    private ArrayList<ModalCategory> gsCategories = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by onRefresh after its request starts and cleared by onSuccess when the answer arrives
     * for an empty list; while it is true, serverRequest appends no placeholder.
     */
    private boolean isPullRefresh = false;
    /**
     * Counts the refreshes; the answer to a request sent before the latest one is dropped.
     */
    private int reloadCount = 0;
    /**
     * Full-screen loader, visible only while the first load into an empty list is pending.
     */
    RelativeLayout rel_screen_loder;
    /**
     * Chooses which activity a tap opens: "video", "text" or "dpimage". Any other value, including
     * the "" default, makes taps do nothing.
     */
    String sectionType = "";

    public static CategoryFragment newInstance(String sectionNumber) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_category, container, false);


        // Banner is 50dp high, uses the placement id from the fb_Banner string, and is released in
        // onDestroyView.
        adView = new AdView(getActivity(), getResources().getString(R.string.fb_Banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);

        // Add the ad view to the fragment layout
        adContainer.addView(adView);

        // Set an AdListener on the AdView to be notified of ad events
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Initiate a request to load an ad.
        adView.loadAd();


        getActivity().setTitle("Category");
        // newInstance sets no "type"; without one, a tap on a category does nothing.
        sectionType = getArguments().getString("type", "");
        rel_screen_loder = rootView.findViewById(R.id.rel_screen_loder);


        // Every section ("video", "text" and "dpimage") lists the same categories.
        URL = "http://categoryserver.example/api/category_cehck.php";

        category_recycler_view = rootView.findViewById(R.id.category_recycler_view);
        category_recycler_view.setHasFixedSize( false );
        mLayoutManager = new LinearLayoutManager(getActivity());
        category_recycler_view.setLayoutManager(mLayoutManager);
        // The grid manager replaces the linear one set just before, so each row shows two
        // categories.
        category_recycler_view.setLayoutManager(new GridLayoutManager(context, 2));


        categoryAdapter = new CategoryAdapter(getActivity(),gsCategories);
        category_recycler_view.setAdapter(categoryAdapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to the view's queue so it runs after layout, making sure the swipe spinner is off
        // when the screen first appears.
        swipeRefreshLayout.post(new RefreshStopper());

        // Emptied before the request so serverRequest takes its empty-list branch and shows the
        // loader instead of appending a placeholder.
        gsCategories.clear();
        serverRequest(URL);
        categoryAdapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Does nothing when the network check fails, and shows no message. With an empty list it hides
     * the swipe spinner and shows the loader. With a non-empty list outside a pull refresh it
     * appends null, which onSuccess later removes as the last element. Example: 10 categories, no
     * pull refresh, gives 11 entries with the last one null; onSuccess removes index 10 and then
     * appends the new items.
     */
    public void serverRequest(String URL){
        if(URL !=""){
            Helper.getInstance().customeLog( "Restorent", URL);

            if(Helper.getInstance().isNetworkAvailable(getActivity())) {
                if(gsCategories.size() == 0) {
                    swipeRefreshLayout.setRefreshing( false );
                    rel_screen_loder.setVisibility(View.VISIBLE);
                } else if ( ! isPullRefresh ) {
                    gsCategories.add(null);
                }
                categoryAdapter.notifyDataSetChanged();
                // The listener copies reloadCount when it is constructed, so onRefresh must
                // increment the counter before it calls this method.
                RequestHandlerUpdate4.getInstance().makeRequest(URL, new ServerResponseListener());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Incremented before the new request, so a listener from an earlier request sees a
        // mismatch. Example: the first load's listener holds 0, the refresh sets 1 and its new
        // listener holds 1, and a late answer for 0 is dropped.
        reloadCount++;
        // Fetching data from server
        if(isNetworkConnected())
        {
            // Emptied so serverRequest takes the empty-list branch: loader shown, no placeholder.
            gsCategories.clear();
            categoryAdapter.notifyDataSetChanged();

            // Only the "video" section resets URL, to the address onCreateView already set; other
            // sections keep the current value.
            if (sectionType.equals("video")) {
                URL = "http://categoryserver.example/api/category_cehck.php";
            }

            serverRequest(URL);
            swipeRefreshLayout.setRefreshing(true);
            isPullRefresh = true;
        }else {
            // Offline: the grid is emptied and a toast is shown, and no request is sent.
            gsCategories.clear();
            categoryAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing( false );

            Toast.makeText(getActivity(),"No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        // Runs on both paths, so the swipe spinner is off when onRefresh returns.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * True whenever the system reports an active network; nothing here checks that the server can
     * be reached.
     */
    public boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null);
    }

    // Json Responce
    class ServerResponseListener implements RequestListener4 {
        /**
         * Snapshot of reloadCount taken when serverRequest built this listener; onSuccess compares
         * it with the current count.
         */
        private final int reload = reloadCount;

        /**
         * An answer to a request from before the latest refresh is dropped. An empty list means a
         * first or refreshed load, so the loader is hidden and isPullRefresh reset. Otherwise the
         * last element is dropped on the assumption that it is the null placeholder appended by
         * serverRequest.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            if (reload != reloadCount) {
                return;
            }

            if(gsCategories.size() == 0) {
                isPullRefresh = false;
                swipeRefreshLayout.setRefreshing( false );
                rel_screen_loder.setVisibility(View.GONE);
            }else{
                gsCategories.remove(gsCategories.size() - 1);
            }

            Helper.getInstance().customeLog("Res ", responseBody);
            if(responseBody !="") {
                try {
                    JSONObject response = new JSONObject(responseBody);

                    // A body without "data" adds nothing, leaving the list as it was after the
                    // placeholder removal above.
                    if(response.has("data")){
                        JSONArray jsonArrayresponse = response.getJSONArray("data");

                        // Collected in a separate list and added with one addAll, so a
                        // JSONException partway through leaves gsCategories with none of this
                        // response's items.
                        ArrayList<ModalCategory> newCategories = new ArrayList<>();
                        for (int k = 0; k < jsonArrayresponse.length(); k++) {
                            ModalCategory category = new ModalCategory();
                            JSONObject jresponse = jsonArrayresponse.getJSONObject(k);

                            // A missing key leaves that ModalCategory field unset; each present
                            // value is read as a string.
                            if (jresponse.has("category_id")) {
                                category.setCategory_id(jresponse.getString("category_id"));
                            }
                            if (jresponse.has("category_name")) {
                                category.setCategory_name(jresponse.getString("category_name"));
                            }
                            if (jresponse.has("category_image")) {
                                category.setCategory_image(jresponse.getString("category_image"));
                            }
                            if (jresponse.has("category_order")) {
                                category.setCategory_order(jresponse.getString("category_order"));
                            }
                            if (jresponse.has("category_status")) {
                                category.setCategory_status(jresponse.getString("category_status"));
                            }

                            newCategories.add(category);
                        }
                        gsCategories.addAll(newCategories);
                        categoryAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the loader has already been hidden above.
                    e.printStackTrace( );
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The ad view is released before the fragment's view is torn down.
        adView.destroy();
        super.onDestroyView();
    }

    class RefreshStopper implements Runnable{
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing( false );
        }
    }

    /**
     * Holds the fragment's gsCategories by reference, so it shows whatever the fragment puts there
     * once notified; every entry uses the item_category layout.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

        private ArrayList<ModalCategory> categoryList;
        private Context mContext;

        public CategoryAdapter(Context context, ArrayList<ModalCategory> categoriesList) {
            this.categoryList = categoriesList;
            this.mContext = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * textCountWallpaper is looked up but never set by this adapter.
             */
            public TextView textCategoryName, textCountWallpaper;
            LinearLayout LLcatclick;
            CircleImageView imgcategory;
            public MyViewHolder(View view) {
                super(view);
                textCategoryName = view.findViewById(R.id.textCategoryName);
                textCountWallpaper = view.findViewById(R.id.textCountWallpaper);
                LLcatclick = view.findViewById(R.id.LLcatclick);
                imgcategory = view.findViewById(R.id.imgcategory);
            }
        }

        @Override
        public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category, parent, false);
            return new CategoryAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.MyViewHolder holder, final int position) {
            ModalCategory category = categoryList.get(position);
            holder.textCategoryName.setText(category.getCategory_name());
            // Picasso shows the default album-art drawable while the image loads and also when
            // loading fails.
            Picasso.get().load(category.getCategory_image()).placeholder(R.drawable.bg_default_album_art_empity)
                    .error(R.drawable.bg_default_album_art_empity).into(holder.imgcategory);

            // sectionType is read when the row is tapped, not when it is bound; the item is looked
            // up at the position captured during binding.
            holder.LLcatclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(sectionType.equals("video")) {
                        ModalCategory item = categoryList.get(position);

                        // Each target activity receives the category's name as "catname" and its
                        // id as "catid".
                        Intent i = new Intent(mContext, VideoStatusActivity.class);
                        i.putExtra("catname",item.getCategory_name());
                        i.putExtra("catid",item.getCategory_id());
                        mContext.startActivity(i);
                    }
                   else if(sectionType.equals("text")) {
                        ModalCategory item = categoryList.get(position);

                        Intent i = new Intent(mContext, TextStatusActivity.class);
                        i.putExtra("catname",item.getCategory_name());
                        i.putExtra("catid",item.getCategory_id());
                        mContext.startActivity(i);
                    } else if(sectionType.equals("dpimage")){
                        ModalCategory item = categoryList.get(position);

                        Intent i = new Intent(mContext, DPImagesStatusActivity.class);
                        i.putExtra("catname",item.getCategory_name());
                        i.putExtra("catid",item.getCategory_id());
                        mContext.startActivity(i);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }
    }
}
