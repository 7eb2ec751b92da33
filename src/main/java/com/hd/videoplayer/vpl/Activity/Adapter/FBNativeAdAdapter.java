/*
 * Interleaves a wrapped RecyclerView adapter's rows with native ad rows. Each outer position maps
 * either to an ad slot or to a position in the wrapped adapter. Counting, view types, holder
 * creation and binding all rely on the same two position formulas, so these must stay in step. Ad
 * holders are plain FrameLayouts that create and load their own NativeAd on first bind and fill
 * themselves in when it arrives. Outside this package, Builder is the way in, since the
 * constructor is package-private.
 */
package com.hd.videoplayer.vpl.Activity.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.hd.videoplayer.vpl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter: all of its rows, with a native ad row after every AD_INTERVAL of them.
 * The wrapped adapter's change notifications are passed on, so callers keep notifying it alone.
 * An ad row stays empty until its ad loads.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Five wrapped rows come before each ad, so one cycle is AD_INTERVAL + 1 = 6 outer rows long.
     */
    static final int AD_INTERVAL = 5;
    /**
     * A view type kept apart from the wrapped adapter's own types. If that adapter also returned
     * 900, its rows would be given ad holders.
     */
    private static final int TYPE_AD = 900;
    private final String placementId;
    private final RecyclerView.Adapter adapter;

    FBNativeAdAdapter(String placementId, RecyclerView.Adapter adapter) {
        this.placementId = placementId;
        this.adapter = adapter;
        // Any change in the wrapped adapter shifts where the ads fall. Each kind of change is
        // therefore passed on as a full refresh rather than as a range.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * True for the last slot of each cycle: outer positions 5, 11, 17 and so on. For position 5,
     * (5 + 1) % 6 == 0.
     */
    private boolean isAd(int position) {
        return (position + 1) % (AD_INTERVAL + 1) == 0;
    }

    /**
     * Subtracts the number of ads that come before the position. For position 7: 7 - 8 / 6 = 7 - 1
     * = 6, the seventh wrapped row, because outer 5 was an ad. The result is meaningful only where
     * isAd is false.
     */
    private int innerPosition(int position) {
        return position - (position + 1) / (AD_INTERVAL + 1);
    }

    @Override
    public int getItemCount() {
        // There is one ad per full group of five. Twelve wrapped rows give 12 + 2 = 14, with ads
        // at 5 and 11. Four rows give no ad, so an ad never follows a short group.
        int count = adapter.getItemCount();
        return count + count / AD_INTERVAL;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : adapter.getItemViewType(innerPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get a new full-width container whose height follows whatever ad view is later
        // put in it.
        if (viewType == TYPE_AD) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdViewHolder(container);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class rather than by position. This agrees with the ad
        // slots because only TYPE_AD produces an AdViewHolder.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).load(placementId);
        } else {
            // The wrapped adapter sees its own positions and never counts the ad rows.
            adapter.onBindViewHolder(holder, innerPosition(position));
        }
    }

    /**
     * Keeps one NativeAd for its whole lifetime; the container stays empty until that ad loads.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;
        private NativeAd nativeAd;

        AdViewHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }

        /**
         * A recycled holder bound at another ad slot keeps the ad it already has instead of
         * requesting a new one.
         */
        void load(String placementId) {
            if (nativeAd != null) {
                return;
            }
            nativeAd = new NativeAd(container.getContext(), placementId);
            // Only a successful load changes the view; on error nothing is added to the container.
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        }

        /**
         * Runs from the loaded callback, so the ad's fields are filled when they are read here.
         */
        private void show() {
            LinearLayout adView = (LinearLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.native_ad_layout, container, false);
            // Clears any earlier ad view, so that a second call replaces it rather than stacking
            // on top.
            container.removeAllViews();
            container.addView(adView);
            TextView title = adView.findViewById(R.id.native_ad_title);
            Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
            title.setText(nativeAd.getAdTitle());
            ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
            ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBody());
            callToAction.setText(nativeAd.getAdCallToAction());
            // The icon is fetched into its view by the SDK helper; the media view below takes the
            // whole ad.
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adView.findViewById(R.id.native_ad_icon));
            ((MediaView) adView.findViewById(R.id.native_ad_media)).setNativeAd(nativeAd);
            ((LinearLayout) adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(container.getContext(), nativeAd, true));
            // The whole container is registered with the ad, but only the title and the
            // call-to-action are passed as clickable views.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(callToAction);
            nativeAd.registerViewForInteraction(container, clickableViews);
        }
    }

    /**
     * A separate type, so that FBNativeAdAdapterBanner's Builder can override build() and return
     * its subclass.
     */
    public static class Builder {
        final String placementId;
        final RecyclerView.Adapter adapter;

        Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(placementId, adapter);
        }
    }
}
