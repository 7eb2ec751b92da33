/*
 * Drives a text-status screen: a bottom bar switches one container between latest text, popular
 * text and the shared category list tagged as text. onCreateView must run before any tap, since it
 * creates the tab fragments and registers the listener; it also commits a first latest screen.
 * Each tap then replaces the container's content through the activity's fragment manager and
 * records the swap on the back stack.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentCommonData;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText.LatestTextFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText.PopularTextFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.videoplayer.vpl.BottomViewPager.BottomNavigationViewNew;
import com.hd.videoplayer.vpl.R;

public class TextStatusFragment extends Fragment {

    /**
     * Key for the only argument that newInstance stores.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Rebuilt in every onCreateView, so a recreated view starts with fresh tab fragments while
     * earlier ones can still be referenced by back stack entries.
     */
    LatestTextFragment latestTextFragment;
    PopularTextFragment popularTextFragment;
    CategoryFragment categoryFragment;
    /**
     * The bar of this fragment's view, set each time onCreateView runs.
     */
    public BottomNavigationViewNew navigation;

    /**
     * Stores sectionNumber under section_number; unlike the image and video hosts, this class has
     * no cid overload.
     */
    public static TextStatusFragment newInstance(String sectionNumber) {
        TextStatusFragment fragment = new TextStatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        latestTextFragment = new LatestTextFragment();
        popularTextFragment = new PopularTextFragment();
        categoryFragment = new CategoryFragment();

        navigation = rootView.findViewById(R.id.navigationnavigationtext);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Requires the fragment to be attached, since getActivity() returns null otherwise. The
        // initial screen is a fresh LatestTextFragment, separate from latestTextFragment.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmenttext, new LatestTextFragment());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Unlike the tab switches, kept off the back stack, so Back on it leaves the screen.
        fragmentTransaction.commit();

        return rootView;
    }


    private BottomNavigationViewNew.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new NavigationListener();

    class NavigationListener implements BottomNavigationViewNew.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Example: tapping Popular then Latest leaves two back stack entries. Back once shows
            // popular again; Back a second time returns to the initial latest screen.
            switch (item.getItemId()) {
                case R.id.navigation_latest_text:

                    android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragmenttext, latestTextFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack(null);
                    ft.commit();
                    return true;

                case R.id.navigation_popular_text:
                    android.support.v4.app.FragmentManager fm1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft1 = fm1.beginTransaction();
                    ft1.replace(R.id.fragmenttext, popularTextFragment);
                    ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft1.addToBackStack(null);
                    ft1.commit();
                    return true;

                case R.id.navigation_catgory_text:

                    android.support.v4.app.FragmentManager fm2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft2 = fm2.beginTransaction();
                    ft2.replace(R.id.fragmenttext, categoryFragment);
                    ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    Bundle bundle = new Bundle();
                    // Set before commit, so the shared category fragment receives type "text",
                    // replacing the Bundle from any earlier tap.
                    bundle.putString("type", "text");
                    categoryFragment.setArguments(bundle);
                    ft2.addToBackStack(null);
                    ft2.commit();
                    return true;
            }
            // Ids outside the three cases start no transaction.
            return false;
        }
    }


}
