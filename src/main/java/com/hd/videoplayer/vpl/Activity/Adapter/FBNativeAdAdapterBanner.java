/*
 * Adds no behaviour of its own to FBNativeAdAdapter. Its Builder hides the parent's with(), so
 * building through it yields this subclass.
 */
package com.hd.videoplayer.vpl.Activity.Adapter;

import android.support.v7.widget.RecyclerView;

/**
 * FBNativeAdAdapter as the text lists build it.
 */
public class FBNativeAdAdapterBanner extends FBNativeAdAdapter {

    FBNativeAdAdapterBanner(String placementId, RecyclerView.Adapter adapter) {
        super(placementId, adapter);
    }

    public static class Builder extends FBNativeAdAdapter.Builder {

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            super(placementId, adapter);
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        /**
         * Reads the fields stored by the parent Builder's constructor.
         */
        @Override
        public FBNativeAdAdapterBanner build() {
            return new FBNativeAdAdapterBanner(placementId, adapter);
        }
    }
}
