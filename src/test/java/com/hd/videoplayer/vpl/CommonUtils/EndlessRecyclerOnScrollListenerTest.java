/*
 * Drives EndlessRecyclerOnScrollListener through a layout manager whose item count and last
 * visible row come from two fields, so each scroll call sets them and then fires onScrolled
 * directly. Each page the listener asks for is collected in loads and checked after each step.
 */
package com.hd.videoplayer.vpl.CommonUtils;

import static org.junit.Assert.*;

import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerOnScrollListenerTest {
    private int lastVisible, total;
    private final List<Integer> loads = new ArrayList<>();

    private void scroll(EndlessRecyclerOnScrollListener listener, int rows, int last, int dy) {
        total = rows;
        lastVisible = last;
        // A null RecyclerView is enough, because the listener reads only its layout manager.
        listener.onScrolled(null, 0, dy);
    }

    @Test
    public void loadsOncePerPageNearTheEndAndStartsOverWhenTheListShrinks() {
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }

            @Override
            public int getItemCount() {
                return total;
            }
        };
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int current_page) {
                loads.add(current_page);
            }

            @Override
            public void onFirstVisibleItem(int firstVisibleItemPosition) {
            }
        };
        scroll(listener, 12, 5, 40); // far from the end
        scroll(listener, 12, 11, -40); // at the end, scrolling up
        assertEquals(Arrays.asList(), loads);
        // The last row (11) plus the threshold (2) reaches 12 - 1, so page 2 is requested and 12
        // is remembered.
        scroll(listener, 12, 11, 40);
        assertEquals(Arrays.asList(2), loads);
        // Neither 13 nor 14 rows exceeds 12 + 2, so loading stays set.
        scroll(listener, 13, 12, 40); // its loading row added: still loading
        scroll(listener, 14, 13, 40); // and an ad row beside it
        assertEquals(Arrays.asList(2), loads);
        // 24 rows clear loading, but row 13 + 2 is still far from 23.
        scroll(listener, 24, 13, 40); // the page came, end not near yet
        assertEquals(Arrays.asList(2), loads);
        scroll(listener, 24, 23, 40);
        assertEquals(Arrays.asList(2, 3), loads);
        // Since 12 < 24, the listener resets to page 1, and this same scroll asks for page 2
        // again.
        scroll(listener, 12, 11, 40); // refreshed to its first page while loading
        assertEquals(Arrays.asList(2, 3, 2), loads);
    }
}
