/*
 * Launches the app as the launcher would and prints a text picture of the first screen: the
 * toolbar title, the tabs with the selected one in brackets, and the visible texts of each list
 * row. It installs the host, builds MainActivity from the package's launch intent and waits up to
 * ten seconds for the list adapter to hold items. It then settles 300 ms so rows are bound before
 * reading them. Nothing is asserted; the printed screen is the only result.
 */
package com.hd.videoplayer.vpl;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: hosts the app as a device would (see AppHost), taps the launcher icon, waits for the
 * first list and prints what the screen shows. Run by the README's start command; the plain test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost.install();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.latest_recycler_view);
        // runUntil's false result is ignored, so if nothing arrives the screen is printed without
        // rows.
        AppHost.runUntil(() -> list != null && list.getAdapter().getItemCount() > 0);
        AppHost.settle(300);

        StringBuilder screen = new StringBuilder("\n=== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ===\n");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // With tabs Video, Text and DP Image and the first selected, the line reads "[Video]
            // Text   DP Image  ".
            screen.append(i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "] " : " " + tabs.getTabAt(i).getText() + "  ");
        }
        screen.append('\n');
        for (int i = 0; i < list.getChildCount(); i++) {
            appendTexts(list.getChildAt(i), screen);
        }
        System.out.println(screen);
    }

    /**
     * Walks the views depth first and prints each visible TextView with non-empty text. Visibility
     * is checked only on TextViews, so hidden groups are still searched.
     */
    private static void appendTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
