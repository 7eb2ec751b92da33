package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText;

/**
 * The newest text statuses: PopularTextFragment's list for req=statuslist, from page 1.
 */
public class LatestTextFragment extends PopularTextFragment {

    public LatestTextFragment() {
        req = "statuslist";
        firstPage = 1;
    }
}
