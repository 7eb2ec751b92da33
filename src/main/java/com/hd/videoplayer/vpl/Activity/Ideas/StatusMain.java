/*
 * Lists status-image categories; each tile starts StatusGrid with a category key in the "url_path"
 * extra, and StatusGrid uses that key for its image count and URL. onCreate also creates an
 * interstitial, calls GoogleInterstital and requests a native ad. When that ad loads, its listener
 * builds the ad's views inside native_ad_container and registers them for clicks.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.hd.videoplayer.vpl.R;

import java.util.ArrayList;
import java.util.List;

public class StatusMain extends LocalActivity implements View.OnClickListener {
    LinearLayout ll_english,
            ll_hindi,
            ll_gujrati,
            ll_love,
            ll_hug,
            ll_gu_romance,
            ll_importent_thing;
    private LinearLayout llroot;
    private Toolbar toolbar;
    /**
     * Lets other screens open this menu from any Context without building the intent themselves.
     */
    public static void startActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, StatusMain.class));
    }
    InterstitialAd interstitialAd;

    private void initUi() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initUi();
        // Only created here; the class calls no other method on it.
        interstitialAd= new InterstitialAd(this, getString(R.string.fb_Interstial));
        llroot = findViewById(R.id.llroot);
        ll_english = findViewById(R.id.ll_english);
        ll_hindi = findViewById(R.id.ll_hindi);
        ll_gujrati = findViewById(R.id.ll_gujrati);
        ll_love = findViewById(R.id.ll_love);
        ll_hug = findViewById(R.id.ll_hug);
        ll_gu_romance = findViewById(R.id.ll_gu_romance);
        ll_importent_thing = findViewById(R.id.ll_importent_thing);


        // All seven tiles share onClick, which tells them apart by view id.
        ll_english.setOnClickListener(this);
        ll_hindi.setOnClickListener(this);
        ll_gujrati.setOnClickListener(this);
        ll_love.setOnClickListener(this);
        ll_hug.setOnClickListener(this);
        ll_gu_romance.setOnClickListener(this);
        ll_importent_thing.setOnClickListener(this);
        GoogleInterstital();

        // Declared final so the anonymous listener below can read it.
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Fb Error","fb native Error"+adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    // Unregister last ad
                    nativeAd.unregisterView();
                }
                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer= findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(StatusMain.this);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The SDK helper fetches the icon and puts it into the ImageView; the cover image
                // goes through MediaView instead.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);
                // Add the AdChoices icon
                LinearLayout   adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(StatusMain.this, nativeAd, true);

               adChoicesContainer.addView(adChoicesView);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered with the ad, but only the title and
                // call-to-action button are passed as clickable.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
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

    @Override
    public void onClick(View v) {
        // Each key must match a name in StatusGrid.onCreate exactly, including case, or that
        // screen keeps its default of 90 images.
        switch (v.getId()) {
            case R.id.ll_english:
                Intent englishIntent = new Intent(getActivity(), StatusGrid.class);
                englishIntent.putExtra("url_path", "English");
                // All seven tiles use the same request code, and this class does not override
                // onActivityResult.
                startActivityForResult(englishIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_hindi:
                Intent hindiIntent = new Intent(getActivity(), StatusGrid.class);
                hindiIntent.putExtra("url_path", "Hindi");
                startActivityForResult(hindiIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_gujrati:
                Intent gujratiIntent = new Intent(getActivity(), StatusGrid.class);
                // This tile sends "whatsup", which StatusGrid maps to 606 images.
                gujratiIntent.putExtra("url_path", "whatsup");
                startActivityForResult(gujratiIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_love:
                Intent loveIntent = new Intent(getActivity(), StatusGrid.class);
                loveIntent.putExtra("url_path", "love");
                startActivityForResult(loveIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_hug:
                Intent hugIntent = new Intent(getActivity(), StatusGrid.class);
                hugIntent.putExtra("url_path", "hug");
                startActivityForResult(hugIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_importent_thing:
                Intent importent_thingIntent = new Intent(getActivity(), StatusGrid.class);
                importent_thingIntent.putExtra("url_path", "importent_things");
                startActivityForResult(importent_thingIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
            case R.id.ll_gu_romance:
                Intent ll_gu_romanceIntent = new Intent(getActivity(), StatusGrid.class);
                ll_gu_romanceIntent.putExtra("url_path", "gujrati_romance");
                startActivityForResult(ll_gu_romanceIntent, Constant.READ_WRITE_PERMISSION_TATTOOIDES);
                break;
        }
    }
}
