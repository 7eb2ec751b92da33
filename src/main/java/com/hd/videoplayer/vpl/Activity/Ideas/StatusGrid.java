/*
 * Shows a paged grid of six remote images for the category named in the "url_path" extra, and
 * opens StatusWall for the image the user taps. onCreate picks the category's highest image number
 * and turns the category into a URL prefix. It then loads the first page. onClick moves the six
 * shared positions im1 to im6 by perframe, wrapping at either end, and reloads them through
 * SetImages, which builds each URL from the prefix and a position. Every sixth click also tries to
 * show a full-screen ad, and a banner ad loads only if a connection exists when the screen is
 * created.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hd.videoplayer.vpl.R;

public class StatusGrid extends LocalActivity implements View.OnClickListener {
    private TextView imgNoMedia;
    /**
     * The six image frames open StatusWall and the other two page the grid; all eight use this
     * activity as their click listener.
     */
    FrameLayout frmImage01,
            frmImage02,
            frmImage03,
            frmImage04,
            frmImage05,
            frmImage06,
            frm_next,
            frm_previous;
    /**
     * progressBar01 to progressBar06 each cover one slot while its image loads; progressBar00 is
     * only hidden, at the end of onCreate.
     */
    ProgressBar progressBar00,
            progressBar01,
            progressBar02,
            progressBar03,
            progressBar04,
            progressBar05,
            progressBar06;
    ImageView img1, img2, img3, img4, img5, img6;
    /**
     * Image numbers of the current page, always six consecutive values; SetImages reads them to
     * build URLs, and the StatusWall intents pass them on.
     */
    int im1, im2, im3, im4, im5, im6;
    /**
     * Holds the category name from the extra until onCreate replaces it with the URL prefix;
     * SetImages then appends a position and ").jpg".
     */
    String imgurl_name;
    /**
     * lastphoto is the highest image number of the category and stays 90 for any name onCreate
     * does not match; perframe equals the six slots, so each page step covers each image exactly
     * once.
     */
    int lastphoto = 90, firstphoto = 1, perframe = 6;
    private LinearLayout llroot;
    private Toolbar toolbar;
    /**
     * Created once in onCreate, reused by every LoadFBinterstital call and released in onDestroy.
     */
    InterstitialAd interstitialAd;
    /**
     * Clicks since the last ad attempt; onClick resets it to 0 on reaching 6.
     */
    int fbadcount = 0;

    /**
     * Reads the toolbar field, so it must run after findViewById has set it, as it does in
     * onCreate.
     */
    private void initUi() {
        setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statsu_grid);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow goes through onBackPressed, so it also clears Glide's memory cache.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initUi();
        llroot = findViewById(R.id.llroot);
        // Created whether or not a connection exists; the connection check happens later, at each
        // attempt in onClick.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstial));
        //ad banner
        if (Utils.isInternetConnected(getActivity())) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
        // The category comes only from the url_path extra; if the intent, its extras or that key
        // are absent, the activity is finished.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("url_path")) {
            finish();
        } else {
            imgurl_name = getIntent().getExtras().getString("url_path");

            // Each matched name sets that category's image count. For example, "whatsup" gives
            // 606, which is 101 pages of six.
            if (imgurl_name.equals("English"))
                lastphoto = 144;
            else if (imgurl_name.equals("Hindi"))
                lastphoto = 60;
            else if (imgurl_name.equals("hug"))
                lastphoto = 144;
            else if (imgurl_name.equals("love"))
                lastphoto = 90;
            else if (imgurl_name.equals("whatsup"))
                lastphoto = 606;
            else if (imgurl_name.equals("gujrati_romance"))
                lastphoto = 180;
            else if (imgurl_name.equals("importent_things"))
                lastphoto = 300;

            // For "love" the prefix ends in "love/1%20(", and SetImages turns position 7 into
            // ".../love/1%20(7).jpg".
            imgurl_name = "http://images.example/idea/" + imgurl_name + "/1%20(";
        }

        // The first page shows images 1–6.
        im1 = firstphoto;
        // The six slots always start as firstphoto through firstphoto + 5.
        im2 = firstphoto + 1;
        im3 = firstphoto + 2;
        im4 = firstphoto + 3;
        im5 = firstphoto + 4;
        im6 = firstphoto + 5;

        imgNoMedia = findViewById(R.id.imgNoMedia);

        frm_next = findViewById(R.id.frm_next);
        frm_previous = findViewById(R.id.frm_previous);
        frmImage01 = findViewById(R.id.frmImage01);
        frmImage02 = findViewById(R.id.frmImage02);
        frmImage03 = findViewById(R.id.frmImage03);
        frmImage04 = findViewById(R.id.frmImage04);
        frmImage05 = findViewById(R.id.frmImage05);
        frmImage06 = findViewById(R.id.frmImage06);

        progressBar00 = findViewById(R.id.progressBar00);
        progressBar01 = findViewById(R.id.progressBar01);
        progressBar02 = findViewById(R.id.progressBar02);
        progressBar03 = findViewById(R.id.progressBar03);
        progressBar04 = findViewById(R.id.progressBar04);
        progressBar05 = findViewById(R.id.progressBar05);
        progressBar06 = findViewById(R.id.progressBar06);

        img1 = findViewById(R.id.image01);
        img2 = findViewById(R.id.image02);
        img3 = findViewById(R.id.image03);
        img4 = findViewById(R.id.image04);
        img5 = findViewById(R.id.image05);
        img6 = findViewById(R.id.image06);

        // Since all eight frames share onClick, paging taps count toward fbadcount just as image
        // taps do.
        frm_next.setOnClickListener(this);
        frm_previous.setOnClickListener(this);
        frmImage01.setOnClickListener(this);
        frmImage02.setOnClickListener(this);
        frmImage03.setOnClickListener(this);
        frmImage04.setOnClickListener(this);
        frmImage05.setOnClickListener(this);
        frmImage06.setOnClickListener(this);

        // Offline, nothing is requested here, but the positions still hold 1–6, so a later next
        // tap loads 7–12.
        if (Utils.isInternetConnected(getActivity())) {
            SetImages(im1, im2, im3, im4, im5, im6);
        } else {
            alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
        // This runs as soon as the requests start, not when they finish, because Glide loads
        // asynchronously.
        progressBar00.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate before the activity is torn down.
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, sets a new listener on the shared interstitial, then starts the
     * load. The ad is shown as soon as it loads, and the dialog is dismissed in onAdLoaded or
     * onError.
     */
    private void LoadFBinterstital() {
        progressDialog(getActivity());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                progressDialogDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                // Dismissed after the show attempt, whether or not isAdLoaded returned true.
                progressDialogDismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onClick(View v) {

        // Example: clicks 1 to 5 only count, and the sixth starts an ad load if online. The
        // counter resets to 0 even offline, so the next attempt comes on the twelfth click.
        fbadcount++;
        if (fbadcount == 6) {
            if (Utils.isInternetConnected(getActivity()))
                LoadFBinterstital();
            fbadcount = 0;
        }

        // The ad attempt above runs first and does not block the action below; the new screen or
        // page starts while the ad loads.
        switch (v.getId()) {

            case R.id.frmImage01:
                Intent iimg1 = new Intent(getBaseContext(), StatusWall.class);
                // Each image frame passes its slot's absolute image number and the full URL
                // prefix, so StatusWall can build the same URL.
                iimg1.putExtra("imgposition", im1);
                iimg1.putExtra("imgurl_name", imgurl_name);
                startActivity(iimg1);
                break;

            case R.id.frmImage02:
                Intent iimg2 = new Intent(getBaseContext(), StatusWall.class);
                iimg2.putExtra("imgposition", im2);
                iimg2.putExtra("imgurl_name", imgurl_name);
                startActivity(iimg2);
                break;

            case R.id.frmImage03:
                Intent iimg3 = new Intent(getBaseContext(), StatusWall.class);
                iimg3.putExtra("imgposition", im3);
                iimg3.putExtra("imgurl_name", imgurl_name);
                startActivity(iimg3);
                break;

            case R.id.frmImage04:
                Intent iimg4 = new Intent(getBaseContext(), StatusWall.class);
                iimg4.putExtra("imgposition", im4);
                iimg4.putExtra("imgurl_name", imgurl_name);
                startActivity(iimg4);
                break;

            case R.id.frmImage05:
                Intent iimg5 = new Intent(getBaseContext(), StatusWall.class);
                iimg5.putExtra("imgposition", im5);
                iimg5.putExtra("imgurl_name", imgurl_name);
                startActivity(iimg5);
                break;

            case R.id.frmImage06:
                Intent iimg6 = new Intent(getBaseContext(), StatusWall.class);
                iimg6.putExtra("imgposition", im6);
                iimg6.putExtra("imgurl_name", imgurl_name);
                startActivity(iimg6);
                break;

            case R.id.frm_next:
                // Advances while the last slot is below lastphoto. With lastphoto 90, pages run
                // 1–6, 7–12 … 85–90, and next on 85–90 wraps to 1–6.
                if (im6 < lastphoto) {
                    im1 += perframe;
                    im2 += perframe;
                    im3 += perframe;
                    im4 += perframe;
                    im5 += perframe;
                    im6 += perframe;
                    SetImages(im1, im2, im3, im4, im5, im6);
                } else {
                    // Every lastphoto set in onCreate is a multiple of 6, so the last page ends
                    // exactly at lastphoto before this wrap to the first page.
                    im1 = firstphoto;
                    im2 = firstphoto + 1;
                    im3 = firstphoto + 2;
                    im4 = firstphoto + 3;
                    im5 = firstphoto + 4;
                    im6 = firstphoto + 5;
                    SetImages(im1, im2, im3, im4, im5, im6);
                }
                break;

            case R.id.frm_previous:
                // From 7–12, 7 − 6 = 1 passes and gives 1–6. From 1–6, 1 − 6 = −5 fails and takes
                // the wrap branch.
                if (im1 - perframe >= firstphoto) {
                    im1 -= perframe;
                    im2 -= perframe;
                    im3 -= perframe;
                    im4 -= perframe;
                    im5 -= perframe;
                    im6 -= perframe;
                    SetImages(im1, im2, im3, im4, im5, im6);

                } else {
                    // From 1–6 it wraps to the last page, e.g. 85–90 for lastphoto 90.
                    im1 = lastphoto - (perframe - 1);
                    // Counting down from lastphoto keeps the slots consecutive; for 606 the last
                    // page is 601–606.
                    im2 = lastphoto - (perframe - 2);
                    im3 = lastphoto - (perframe - 3);
                    im4 = lastphoto - (perframe - 4);
                    im5 = lastphoto - (perframe - 5);
                    im6 = lastphoto;
                    SetImages(im1, im2, im3, im4, im5, im6);
                }
                break;
        }
    }

    /**
     * Shows all six spinners, then starts six independent Glide loads that may finish in any
     * order. Each listener hides only its own slot's spinner, on success or failure.
     */
    private void SetImages(int position1, int position2, int position3, int position4, int position5, int position6) {

        progressBar01.setVisibility(View.VISIBLE);
        progressBar02.setVisibility(View.VISIBLE);
        progressBar03.setVisibility(View.VISIBLE);
        progressBar04.setVisibility(View.VISIBLE);
        progressBar05.setVisibility(View.VISIBLE);
        progressBar06.setVisibility(View.VISIBLE);

        // Requests are bound to this activity, so Glide cancels them when it is destroyed.
        Glide.with(this)
                .load(imgurl_name + position1 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar01.setVisibility(View.GONE);
                        // Returning false leaves Glide's default handling in place, so the failure
                        // still reaches the ImageView target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar01.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable into the ImageView
                        // itself.
                        return false;
                    }
                })
                .into(img1);

        Glide.with(this)
                .load(imgurl_name + position2 + ").jpg")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar02.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar02.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img2);

        Glide.with(this)
                .load(imgurl_name + position3 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar03.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar03.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img3);

        Glide.with(this)
                .load(imgurl_name + position4 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar04.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar04.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img4);

        Glide.with(this)
                .load(imgurl_name + position5 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar05.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar05.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img5);

        Glide.with(this)
                .load(imgurl_name + position6 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar06.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar06.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(img6);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears Glide's whole in-memory cache, not just this screen's images, after the
        // superclass handles back.
        Glide.get(getApplicationContext()).clearMemory();
        // The toolbar's navigation arrow also ends here, so both exits close the screen the same
        // way.
        finish();
    }
}
