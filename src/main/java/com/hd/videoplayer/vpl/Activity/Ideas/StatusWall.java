/*
 * Shows one image from a numbered remote series, lets the user step through it with wrap-around,
 * and saves the current image to local storage. After a save it can also open a set-as chooser or
 * a share dialog. onCreate reads the URL prefix and start index from the intent extras, picks the
 * series length from the prefix and loads the image with Glide. Each save button builds the URL,
 * records the follow-up in flagsetwall and calls SaveImage, which picks a path through
 * Utils.CreateDir and starts DownloadFileFromURL. onPostExecute then swaps the download and delete
 * buttons and runs the follow-up that flagsetwall selects. Every sixth click also requests an
 * interstitial ad while online.
 */
package com.hd.videoplayer.vpl.Activity.Ideas;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hd.videoplayer.vpl.Activity.VideoPlayer.ZoomData.ImageMatrixTouchHandler;
import com.hd.videoplayer.vpl.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusWall extends LocalActivity implements View.OnClickListener {
    /**
     * Follow-up after a successful save: 0 means none, 1 means set as wallpaper and 2 means share.
     * onPostExecute reads it and resets it to 0.
     */
    int flagsetwall = 0;
    ImageView imgFullPhoto, imgSetAsWallpaper, imgDownload, imgShare, img_next, img_previous, action_bar_icon_downloand;
    ProgressBar progress00;
    String url,dirPath;
    /**
     * Index of the shown image, from 1 to lastphoto; with index 5 the URL is imgurl_name +
     * "5).jpg".
     */
    int imgposition = 0;
    private Toolbar toolbar;
    String imagpathwall,imgurl_name,imageName;
   File fileimg;
    FrameLayout frmDownload, frmSetAsWallpaper, frmdelete;
    /**
     * Highest index in the current series and the wrap point for next and previous; it stays 90
     * when the prefix matches none of the checks in onCreate.
     */
    int lastphoto = 90;

    private LinearLayout llroot, llBottom;

    private void initUi() {
        setSupportActionBar(toolbar);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_wallpaper);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPressed();

            }

        });
        initUi();

        llroot = findViewById(R.id.llroot);
        llBottom = findViewById(R.id.llBottom);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgposition = bundle.getInt("imgposition", imgposition);
            imgurl_name = bundle.getString("imgurl_name");
        }
        // The first matching substring wins, in this order; a prefix containing both "English" and
        // "hug" gets 144 from the first branch.
        if (imgurl_name.contains("English"))
            lastphoto = 144;
        else if (imgurl_name.contains("Hindi"))
            lastphoto = 60;
        else if (imgurl_name.contains("hug"))
            lastphoto = 144;
        else if (imgurl_name.contains("love"))
            lastphoto = 90;
        else if (imgurl_name.contains("whatsup"))
            lastphoto = 606;
        else if (imgurl_name.contains("gujrati_romance"))
            lastphoto = 180;
        else if (imgurl_name.contains("importent_things"))
            lastphoto = 300;

        // The ad object is created here, but its listener is attached and the ad loaded only in
        // LoadFBinterstital.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interstial));


        // The banner is added only when a connection exists; otherwise its container is hidden so
        // it takes no space.
        if (Utils.isInternetConnected(getActivity())) {
            AdView adView = new AdView(this, getString(R.string.fb_Banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else
            findViewById(R.id.banner_container).setVisibility(View.GONE);
        imgFullPhoto = findViewById(R.id.imgFullPhoto);
       imgFullPhoto.setOnTouchListener(new ImageMatrixTouchHandler(this));

        imgSetAsWallpaper = findViewById(R.id.imgSetAsWallpaper);
        imgDownload = findViewById(R.id.imgDownload);
        imgShare = findViewById(R.id.imgShare);
        img_previous = findViewById(R.id.img_previous);
        img_next = findViewById(R.id.img_next);
        action_bar_icon_downloand= findViewById(R.id.action_bar_icon_downloand);
        action_bar_icon_downloand.setOnClickListener(this);

        frmSetAsWallpaper = findViewById(R.id.frmSetAsWallpaper);
        frmDownload = findViewById(R.id.frmDownload);
        frmdelete = findViewById(R.id.frmdelete);
        frmdelete.setOnClickListener(this);
        // The delete button stays hidden until a save succeeds; onPostExecute swaps it in and next
        // or previous swap it out again.
        frmdelete.setVisibility(View.GONE);
        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        frmSetAsWallpaper.setOnClickListener(this);
        frmDownload.setOnClickListener(this);
        progress00 = findViewById(R.id.progress00);
        Checkposition(imgposition);
        url = imgurl_name + imgposition + ").jpg";
        if (Utils.isInternetConnected(getActivity())) {
            SetImage(url);
        } else {
            alert.showNointernetSettingDialog(getActivity(),
                    getString(R.string.connection_title),
                    getString(R.string.connection_not_available));
        }
        // Stays null until SaveImage sets a path; onPostExecute skips the wallpaper and share
        // follow-ups while it is null.
        imagpathwall=null;

    }

    //   Facebook Interstital
    InterstitialAd interstitialAd;
    /**
     * Shows a progress dialog while the ad loads and shows the ad as soon as it is ready; the
     * dialog is dismissed on both the load and the error callback.
     */
    private void LoadFBinterstital() {
        progressDialog(getActivity());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialogDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                progressDialogDismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    // Reads the last photo index for the category; the value is not used further.
    private void Checkposition(int statusposi) {
        int size = 0;
        if (statusposi == 0)
            size = lastphoto;
        else
            size = lastphoto;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Frees Glide's in-memory image cache when the user leaves this screen.
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    /**
     * The spinner stays visible until Glide reports success or failure. Both callbacks return
     * false, so Glide still updates imgFullPhoto itself.
     */
    private void SetImage(String url) {
        final ProgressBar progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgFullPhoto);
    }
    int adcount =0;


    @Override
    public void onClick(View v) {
        // Counts every click, navigation included; the counter returns to 0 only when an ad is
        // requested, on the sixth click while online.
        adcount=adcount+1;
        if (adcount==6) {
            if (Utils.isInternetConnected(getActivity()))
            {
                GoogleInterstital();
                adcount = 0;
            }
        }

        switch (v.getId()) {
            // Action-bar icon: save the image, then open the share dialog (flag 2).
            case R.id.action_bar_icon_downloand:
                if (Utils.isInternetConnected(getActivity())) {
                    url = imgurl_name + imgposition + ").jpg";
                    {
                        SaveImage(url);
                        // Set after SaveImage starts the task; onPostExecute runs later on the UI
                        // thread, so it reads this value.
                        flagsetwall = 2;
                    }
                } else {
                    alert.showNointernetSettingDialog(getActivity(),
                            getString(R.string.connection_title),
                            getString(R.string.connection_not_available));
                }
                break;
            // Plain save with no follow-up (flag 0).
            case R.id.frmDownload:
                if (Utils.isInternetConnected(getActivity())) {
                    url = imgurl_name + imgposition + ").jpg";
                    {
                        SaveImage(url);
                        flagsetwall = 0;
                    }
                } else {
                    alert.showNointernetSettingDialog(getActivity(),
                            getString(R.string.connection_title),
                            getString(R.string.connection_not_available));
                }
                break;
            // Save, then offer the set-as chooser (flag 1).
            case R.id.frmSetAsWallpaper:
                if (Utils.isInternetConnected(getActivity())) {
                    url = imgurl_name + imgposition + ").jpg";
                    {
                        SaveImage(url);
                        flagsetwall = 1;
                    }
                } else {
                    alert.showNointernetSettingDialog(getActivity(),
                            getString(R.string.connection_title),
                            getString(R.string.connection_not_available));
                }
                break;
            case R.id.frmdelete:
                // dirPath is non-null only after some save has run; delete removes the file from
                // the last save and restores the download button.
                if (dirPath != null)
                {
                    fileimg.delete();
                    frmDownload.setVisibility(View.VISIBLE);
                    frmdelete.setVisibility(View.GONE);
                    alert.showAlertToast(getActivity(), getString(R.string.Deleted_successfully));
                }

                break;

            case R.id.img_next:
                frmDownload.setVisibility(View.VISIBLE);
                frmdelete.setVisibility(View.GONE);
                Checkposition(imgposition);
                // Moving to the next or previous image rebuilds the URL from the new index and
                // shows the download button again. Past either end of the category it wraps.
                imgposition = imgposition + 1;
                // Example: with lastphoto 144, next from 144 gives 145, which is reset to 1.
                if (imgposition > lastphoto)
                    imgposition = 1;
                url = imgurl_name + imgposition + ").jpg";
                SetImage(url);
                break;

            case R.id.img_previous:
                frmDownload.setVisibility(View.VISIBLE);
                frmdelete.setVisibility(View.GONE);
                Checkposition(imgposition);
                // Example: previous from 1 gives 0, which becomes lastphoto, such as 90 for the
                // default series.
                imgposition = imgposition - 1;
                if (imgposition < 1)
                    imgposition = lastphoto;
                url = imgurl_name + imgposition + ").jpg";
                SetImage(url);
                break;
        }
    }

    private void SaveImage(String requrl) {
        // The timestamp, to the second, keeps repeated saves of the same image in separate files.
        String imageDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        dirPath = Utils.CreateDir(getActivity(), true);
        // The index is prefixed with "0", so position 12 ends the name with "_012.jpg".
        imageName = "fashionhub_" + imageDateTime + "_" + "0" + imgposition + ".jpg";
        fileimg = new File(dirPath + "/" + imageName);
        imagpathwall=dirPath + "/" + imageName;
        // The task copies fileimg when it is constructed, so a later SaveImage does not change
        // where a running download writes.
        new DownloadFileFromURL().execute(requrl);
    }

    /**
     * Streams the image at the given URL into the fileimg of its save on a background thread.
     * Progress is published, but onProgressUpdate does nothing with it. The result is the URL, or
     * null when the download failed.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Fixed at construction; it is the target file for doInBackground and the path handed to
         * the wallpaper or share step.
         */
        private final File file = fileimg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress00.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This connection is used only to read the content length; the bytes come from
                // url.openStream, which opens a second request.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percentage of bytes read; 51200 of 102400 bytes publishes "50".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                return f_url[0];
            } catch (Exception e) {
                // Any failure is logged, the partial file is deleted and null is returned, so
                // onPostExecute shows the failure toast.
                Log.e("Error: ", e.getMessage());
                file.delete();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {
            progress00.setVisibility(View.GONE);
            // On failure the buttons stay as they were and no follow-up runs, though flagsetwall
            // keeps its value.
            if (file_url == null) {
                alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
                return;
            }
            alert.showAlertToast(getActivity(), getString(R.string.Downloaded_successfully));
            // A saved file now exists, so delete replaces download.
            frmDownload.setVisibility(View.GONE);
            frmdelete.setVisibility(View.VISIBLE);
            if (imagpathwall != null) {
                // Each flag is reset before its action, so the follow-up runs once for this save.
                if (flagsetwall==1 ) {
                    flagsetwall = 0;
                    setAsWallPaper(file.getPath());
                }
                if ( flagsetwall==2) {
                    flagsetwall = 0;
                    ChangeConstants.shareImageDialog(getActivity(), file.getPath(), file.getName());
                }
            }
        }
    }
    // Set Wallpapper
    public void setAsWallPaper(final String path){


        // Has the media scanner index the file so that a content Uri is available. It then starts
        // an ACTION_ATTACH_DATA chooser, and if that throws, an ACTION_VIEW intent. A second
        // failure is ignored.
        try{
            File file= new File(path);
            // Nothing happens when the path is not an existing regular file.
            if(file.isFile()) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, final Uri uri) {
                                try {
                                    // The scan callback runs off the UI thread, so starting the
                                    // activity is posted to the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setDataAndType(uri, "image/*");
                                                intent.putExtra("mimeType", "image/*");
                                                startActivity(Intent.createChooser(intent, "Set as:"));
                                            } catch (Exception e) {
                                                try {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    intent.setDataAndType(uri, "image/*");
                                                    startActivity(intent);
                                                } catch (Exception e1) {
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
                                }
                            }
                        }
                );
            }
        }catch (Exception e){
            alert.showAlertToast(getActivity(), getString(R.string.Fail_to_load_image));
        }

    }

}
