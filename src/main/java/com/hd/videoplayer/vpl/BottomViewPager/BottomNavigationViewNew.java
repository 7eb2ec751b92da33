/*
 * Adds no behaviour to BottomNavigationView: each of its three constructors only passes its
 * arguments on.
 */
package com.hd.videoplayer.vpl.BottomViewPager;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * The sections' bottom bar (Latest, Popular, Download, Category), declared in their layouts.
 */
public class BottomNavigationViewNew extends BottomNavigationView {

    public BottomNavigationViewNew(Context context) {
        super(context);
    }

    /**
     * Used when the bar is inflated from XML, with its attributes.
     */
    public BottomNavigationViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
