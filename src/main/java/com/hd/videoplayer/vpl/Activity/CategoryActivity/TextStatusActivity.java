/*
 * Reuses VideoStatusActivity's layout and toolbar but switches off its video list. Instead it puts
 * a fragment into R.id.fragment and passes it the category id as "cid".
 */
package com.hd.videoplayer.vpl.Activity.CategoryActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText.LatestTextFragment;
import com.hd.videoplayer.vpl.R;

/**
 * The text statuses of one category (extras "catname" and "catid"), in LatestTextFragment.
 */
public class TextStatusActivity extends VideoStatusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the earlier fragment. Adding only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = categoryList();
            Bundle args = new Bundle();
            args.putString("cid", getIntent().getStringExtra("catid"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }

    @Override
    boolean showsVideos() {
        return false;
    }

    /**
     * DPImagesStatusActivity overrides this to swap in the picture grid.
     */
    Fragment categoryList() {
        return new LatestTextFragment();
    }
}
