/*
 * Hosts the video screen, where a bottom bar with four tabs (latest, popular, downloads, and
 * category tagged as video) swaps one container. An options menu adds a search action that opens
 * SearchActivity. onCreateView creates the four tab fragments, registers the bar listener, asks
 * for an options menu and commits an initial latest screen, ignoring any exception from that last
 * step. The search listener is attached only once the search item is selected, and a submitted
 * query is passed on as intent extras rather than handled here.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentCommonData;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.DownloadFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.LatestFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.PopularFragment;
import com.hd.videoplayer.vpl.Activity.SearchActivity;
import com.hd.videoplayer.vpl.BottomViewPager.BottomNavigationViewNew;
import com.hd.videoplayer.vpl.R;

public class VideoStatus extends Fragment {

    BottomNavigationViewNew navigation;
    LatestFragment latestFragment;
    PopularFragment popularFragment;
    DownloadFragment downloadFragment;
    CategoryFragment categoryFragment;
    /**
     * Holds the action view of the last selected search item; the query listener reads it to check
     * and change its iconified state.
     */
    SearchView searchView;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Key for the optional category id stored by the two-argument newInstance.
     */
    private static final String ARG_SECTION_CATEGORYID = "cid";

    public static VideoStatus newInstance(String sectionNumber) {
        VideoStatus fragment = new VideoStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one Bundle holding both section_number and cid; the one-argument form leaves cid
     * unset.
     */
    public static VideoStatus newInstance(String sectionNumber, String cid) {
        VideoStatus fragment = new VideoStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_CATEGORYID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // Makes the host call onCreateOptionsMenu and onOptionsItemSelected for this fragment;
        // without it, menu_video and its search item would not be added.
        setHasOptionsMenu(true);
        latestFragment = new LatestFragment();
        popularFragment = new PopularFragment();
        downloadFragment = new DownloadFragment();
        categoryFragment = new CategoryFragment();

        navigation = rootView.findViewById(R.id.navigationnavigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // If getActivity() is null or the transaction throws, the exception is dropped and the
        // view is still returned, with no initial screen committed.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, new LatestFragment());
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Kept off the back stack, so Back on it leaves the screen.
            fragmentTransaction.commit();
        } catch (Exception e) {
        }


        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_video, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The query listener is attached each time the search item is selected, replacing the
        // previous one; other items get no handling.
        if (item.getItemId() == R.id.menu_search) {
            searchView = (SearchView) item.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Launches the search only while the view is expanded. It is first collapsed
                    // to its icon, and then SearchActivity gets the query as searchtext with mode
                    // set to search.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                        Intent intent=new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("searchtext",query);
                        intent.putExtra("mode","search");
                        startActivity(intent);
                    }
                    // Collapses the action item whether or not a search was launched.
                    item.collapseActionView();
                    // Returning false leaves the default submit behavior to the SearchView.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing does nothing here; results come only from a submit.
                    return false;
                }
            });

        }
        // Returns true for every menu item, not just search, so the event is treated as handled
        // here.
        return true;
    }

    /**
     * Created during construction, before onCreateView hands it to the bar.
     */
    private BottomNavigationViewNew.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new NavigationListener();

    class NavigationListener implements BottomNavigationViewNew.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Follows the same pattern as the other hosts, but with four tabs. Each tap replaces
            // the content of R.id.fragment with the stored instance and adds a back stack entry,
            // so Back undoes one switch at a time.
            switch (item.getItemId()) {
                case R.id.navigation_latest:
                    android.support.v4.app.FragmentManager fm1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft1 = fm1.beginTransaction();
                    ft1.replace(R.id.fragment, latestFragment);
                    ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft1.addToBackStack(null);
                    ft1.commit();
                    return true;

                case R.id.navigation_popular:
                    android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment, popularFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack(null);
                    ft.commit();
                    return true;

                case R.id.navigation_download:
                    android.support.v4.app.FragmentManager fm2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft2 = fm2.beginTransaction();
                    ft2.replace(R.id.fragment, downloadFragment);
                    ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft2.addToBackStack(null);
                    ft2.commit();
                    return true;

                case R.id.navigation_catgory:
                    android.support.v4.app.FragmentManager fm3 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft3 = fm3.beginTransaction();
                    ft3.replace(R.id.fragment, categoryFragment);
                    ft3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    // Arguments are set before commit and tag the shared category fragment with
                    // type "video"; each tap supplies a new Bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "video");
                    categoryFragment.setArguments(bundle);

                    ft3.addToBackStack(null);
                    ft3.commit();
                    return true;

            }
            // An unmatched id commits nothing and returns false.
            return false;
        }
    }

}
