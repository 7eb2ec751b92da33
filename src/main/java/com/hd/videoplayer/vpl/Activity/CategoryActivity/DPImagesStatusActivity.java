package com.hd.videoplayer.vpl.Activity.CategoryActivity;

import android.support.v4.app.Fragment;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentDPImage.LatestDpImagesFragment;

/**
 * The DP pictures of one category (extras "catname" and "catid"), in LatestDpImagesFragment.
 */
public class DPImagesStatusActivity extends TextStatusActivity {

    @Override
    Fragment categoryList() {
        return new LatestDpImagesFragment();
    }
}
