/*
 * Hosts a bottom bar that swaps one container between three screens: latest images, popular
 * images, and the shared category list tagged as images. onCreateView creates fresh tab fragments,
 * registers the listener on the bar and commits an initial latest screen. After that,
 * NavigationListener handles each tab tap with a replace through the host activity's fragment
 * manager. The listener reads the tab fields when a tap arrives, so it uses the instances made by
 * the most recent onCreateView.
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

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentDPImage.LatestDpImagesFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentDPImage.PopularDpImagesFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.videoplayer.vpl.BottomViewPager.BottomNavigationViewNew;
import com.hd.videoplayer.vpl.R;

public class ImageStatus extends Fragment {
    /**
     * Argument key for the section value passed to newInstance.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Tab fragments reused on every tap of their tab, and replaced with new objects each time the
     * view is recreated.
     */
    LatestDpImagesFragment latestDpImagesFragment;
    PopularDpImagesFragment popularDpImagesFragment;
    CategoryFragment categoryFragment;
    /**
     * The bar of this fragment's view, set each time onCreateView runs.
     */
    public BottomNavigationViewNew navigation;
    private static final String ARG_SECTION_CATEGORYID = "cid";

    /**
     * Creates the fragment with only the section value in its arguments; cid is left absent.
     */
    public static ImageStatus newInstance(String sectionNumber) {
        ImageStatus fragment = new ImageStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but it also stores cid under its own key in the same
     * Bundle.
     */
    public static ImageStatus newInstance(String sectionNumber, String cid) {
        ImageStatus fragment = new ImageStatus();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_CATEGORYID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);

        latestDpImagesFragment = new LatestDpImagesFragment();
        popularDpImagesFragment = new PopularDpImagesFragment();
        categoryFragment = new CategoryFragment();

        navigation = rootView.findViewById(R.id.navigationnavigationdpimage);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Uses the activity's manager, so the swapped fragments are owned by the activity rather
        // than nested under this one. getActivity() must be non-null here, which means the
        // fragment must be attached.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The initial content is a separate LatestDpImagesFragment, not the latestDpImagesFragment
        // instance kept for the Latest tab.
        fragmentTransaction.replace(R.id.fragmentdpimage, new LatestDpImagesFragment());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // This first replace stays off the back stack, so Back on it leaves the screen.
        fragmentTransaction.commit();

        return rootView;
    }


    /**
     * Created when the fragment is constructed, so it already exists before onCreateView registers
     * it with the bar.
     */
    private BottomNavigationViewNew.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new NavigationListener();

    class NavigationListener implements BottomNavigationViewNew.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case runs the same steps in order: begin, replace the content of
            // fragmentdpimage, set the open transition, push to the back stack, commit. An unknown
            // id falls through to false without a transaction.
            switch (item.getItemId()) {
                case R.id.navigation_latest_dpimage:

                    android.support.v4.app.FragmentManager fm1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft1 = fm1.beginTransaction();
                    ft1.replace(R.id.fragmentdpimage, latestDpImagesFragment);
                    ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // A null name just records the entry. Back then pops this switch and restores
                    // whatever was shown before, and tapping the same tab twice adds two entries.
                    ft1.addToBackStack(null);
                    ft1.commit();
                    return true;

                case R.id.navigation_popular_dpimage:
                    android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragmentdpimage, popularDpImagesFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack(null);
                    ft.commit();
                    return true;


                case R.id.navigation_catgory_dpimage:
                    android.support.v4.app.FragmentManager fm2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft2 = fm2.beginTransaction();
                    ft2.replace(R.id.fragmentdpimage, categoryFragment);
                    ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The Bundle is set before commit, so the shared category fragment gets type
                    // "dpimage" from this host, where the text and video hosts pass "text" and
                    // "video". The new Bundle replaces the one from any earlier tap.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "dpimage");
                    categoryFragment.setArguments(bundle);
                    ft2.addToBackStack(null);
                    ft2.commit();
                    return true;

            }
            return false;
        }
    }

}
