package com.hd.videoplayer.vpl.Activity;

import android.net.Uri;

import com.hd.videoplayer.vpl.Activity.CategoryActivity.VideoStatusActivity;

/**
 * The videos whose name holds the searched text (extras "searchtext" and "mode"), as
 * VideoStatusActivity lists a category's.
 */
public class SearchActivity extends VideoStatusActivity {

    @Override
    protected String listTitle() {
        return getIntent().getStringExtra("searchtext");
    }

    @Override
    protected String query() {
        return "&search=" + Uri.encode(getIntent().getStringExtra("searchtext"));
    }
}
