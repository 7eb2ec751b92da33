/*
 * Sets up the toolbar, starts OnClearFromRecentService, and ties a ViewPager of three section
 * fragments to the tab strip. SectionsPagerAdapter creates each section's fragment on demand. The
 * tab labels come from its page titles through setupWithViewPager.
 */
package com.hd.videoplayer.vpl.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentCommonData.ImageStatus;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentCommonData.TextStatusFragment;
import com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentCommonData.VideoStatus;
import com.hd.videoplayer.vpl.Activity.Ideas.StatusMain;
import com.hd.videoplayer.vpl.CommonUtils.OnClearFromRecentService;
import com.hd.videoplayer.vpl.R;

/**
 * The start screen: a tab for each section (videos, texts, DP pictures) and an options item that
 * opens the Ideas pictures. It starts OnClearFromRecentService, which stops the downloads when
 * the app is swiped out of recents.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The native ad placement id, set by PopularFragment.
     */
    public static String FBNAtiveAds;
    /**
     * Its length is the page count, and its order must match the cases in getItem.
     */
    private static final String[] TAB_TITLES = {"Video", "Text", "DP Image"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        startService(new Intent(this, OnClearFromRecentService.class));

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ideas) {
            StatusMain.startActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem runs only
     * the first time a page is needed.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        SectionsPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each section gets its one-based page number as a string, for example "2" for the
            // Text tab.
            String section = String.valueOf(position + 1);
            switch (position) {
                case 0:
                    return VideoStatus.newInstance(section);
                case 1:
                    return TextStatusFragment.newInstance(section);
                // The default branch covers position 2, the DP Image tab.
                default:
                    return ImageStatus.newInstance(section);
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these titles for the tab labels.
            return TAB_TITLES[position];
        }
    }
}
