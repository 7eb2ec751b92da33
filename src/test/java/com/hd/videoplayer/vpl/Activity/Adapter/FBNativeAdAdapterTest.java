/*
 * Robolectric test of FBNativeAdAdapter wrapping a TextStatusAdapter: it lays out a tall list,
 * reads each row as text or ad, and checks the ad placement, the notices the wrapper's observers
 * get from inner changes, and the view types around a loading row.
 */
package com.hd.videoplayer.vpl.Activity.Adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FBNativeAdAdapterTest {
    /**
     * The inner adapter's own list: the test edits it directly, then notifies the inner adapter.
     */
    private final ArrayList<Object> texts = new ArrayList<>();
    /**
     * Counts the onChanged calls the wrapper sends its observers.
     */
    private int notices;

    private void add(int count) {
        for (int i = 0; i < count; i++) {
            ModelVideoList text = new ModelVideoList();
            // Names follow the list size at adding time, so after t0 is removed the first row
            // reads t1.
            text.setName("t" + texts.size());
            texts.add(text);
        }
    }

    /** The rows shown: the inner row's text, or "ad" for an ad row. */
    private String rows(RecyclerView list) {
        // Runs posted layout work first, so the children reflect the latest notifications.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txtSMS);
            assertEquals(text == null, ((ViewGroup) list.getChildAt(i)).getChildCount() == 0); // ads never fill
            shown.append(text == null ? "ad" : text.getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void showsEveryInnerRowWithAnAdAfterEachFiveAndFollowsTheInnerNotifications() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextStatusAdapter inner = new TextStatusAdapter(activity, texts);
        add(12);
        FBNativeAdAdapter adapter = FBNativeAdAdapter.Builder.with("placement", inner).build();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notices++;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000)); // room for all
        assertEquals("t0 t1 t2 t3 t4 ad t5 t6 t7 t8 t9 ad t10 t11", rows(list));

        // Trace: 12 plus 4 makes t0 to t15; removing t0 leaves 15 rows, t1 to t15, so an ad
        // follows each fifth, three in all.
        add(4);
        inner.notifyItemRangeInserted(12, 4);
        texts.remove(0);
        inner.notifyItemRemoved(0);
        // The range insert and the removal each reach the wrapper's observers as one onChanged.
        assertEquals(2, notices);
        assertEquals("t1 t2 t3 t4 t5 ad t6 t7 t8 t9 t10 ad t11 t12 t13 t14 t15 ad", rows(list));

        texts.set(0, null); // a loading row
        inner.notifyDataSetChanged();
        assertEquals(3, notices);
        // Type 0 for the null item at position 0; position 1 comes before any ad slot, so it keeps
        // the inner type.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(inner.getItemViewType(1), adapter.getItemViewType(1));
    }
}
