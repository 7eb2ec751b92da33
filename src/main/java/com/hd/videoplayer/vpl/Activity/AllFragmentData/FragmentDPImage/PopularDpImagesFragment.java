package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentDPImage;

/**
 * The most viewed DP pictures: LatestDpImagesFragment's grid for req=popularstatus.
 */
public class PopularDpImagesFragment extends LatestDpImagesFragment {

    public PopularDpImagesFragment() {
        req = "popularstatus";
    }
}
