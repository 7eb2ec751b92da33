/*
 * Streams one status video in a VideoView and wires the screen's buttons to three jobs:
 * downloading, sharing and voting. onCreate reads the item, derives fileName and shows the vote
 * counts; onClick routes every button and the toolbar's navigation. The download starts through
 * ManagerDW, which reports back through onDownloadUpdate and onDownloadComplete once the activity
 * has registered itself. The share buttons hand SharingImage the file that fileName names in the
 * download folder. vote sends the request and, on success, stores the answer in Preferance and
 * redraws the labels through showVotes.
 */
package com.hd.videoplayer.vpl.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.hd.videoplayer.vpl.CommonUtils.ImageStorage;
import com.hd.videoplayer.vpl.CommonUtils.ManagerDW;
import com.hd.videoplayer.vpl.CommonUtils.Preferance;
import com.hd.videoplayer.vpl.CommonUtils.RequestHandlerUpdate;
import com.hd.videoplayer.vpl.CommonUtils.RequestListenerUpdate;
import com.hd.videoplayer.vpl.CommonUtils.SharingImage;
import com.hd.videoplayer.vpl.CommonUtils.database.Database;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONObject;

/**
 * Plays the video handed in under "array" (a ModelVideoList). It downloads the video to
 * Status/VidStatus/<name><the URL file name's extension> and adds it to the Library, shares the
 * downloaded file, and sends a like or a dislike once, remembering it with Preferance.
 */
public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener, ManagerDW.DownloadStatusIndication {
    /**
     * The request type and the item id are appended in vote, e.g. type like and id 42 give
     * ...req=like&id=42.
     */
    private static final String URL = "http://statusfeed.example/api/api_check.php?req=";
    /**
     * Read from the "array" extra in onCreate and used there and in every handler without a check,
     * so the screen needs that extra.
     */
    private ModelVideoList item;
    /**
     * The item's name plus the extension of the URL's last segment; both the download and the
     * share path use it.
     */
    private String fileName;
    private SharingImage sharingImage;
    private ProgressBar progressDownload;
    private TextView txtDownloadProgress;
    private Button btnLike, btnDislike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        item = (ModelVideoList) getIntent().getSerializableExtra("array");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(item.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this);

        // Worked case: videourl .../clips/abc.mp4 and name Sunset give urlFileName abc.mp4, dot 3
        // and fileName Sunset.mp4. A last segment with no dot gives just Sunset, and a URL with no
        // slash is used whole.
        String urlFileName = item.getVideourl().substring(item.getVideourl().lastIndexOf('/') + 1);
        int dot = urlFileName.lastIndexOf('.');
        fileName = item.getName() + (dot >= 0 ? urlFileName.substring(dot) : "");
        sharingImage = new SharingImage(this);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Plays straight from the URL, not from any downloaded copy.
        videoView.setVideoURI(Uri.parse(item.getVideourl()));
        videoView.start();
        ((TextView) findViewById(R.id.txtVideoTitle)).setText(item.getName());

        progressDownload = findViewById(R.id.progressDownload);
        txtDownloadProgress = findViewById(R.id.txtDownloadProgress);
        btnLike = findViewById(R.id.btnLike);
        btnDislike = findViewById(R.id.btnDislike);
        // All nine buttons share onClick, which tells them apart by id.
        int[] buttons = {R.id.btnDownload, R.id.btnWhatsapp, R.id.btnFacebook, R.id.btnInstagram,
                R.id.btnMessenger, R.id.btnHike, R.id.btnShare, R.id.btnLike, R.id.btnDislike};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Each count comes from the stored server answer only when that kind of vote was cast
        // here: after a like, the like count is the stored one while the dislike count is still
        // the item's.
        String id = item.getId();
        showVotes(Preferance.getLike(this, id) ? Preferance.getLastLike(this, id) : item.getLike(),
                Preferance.getdisLike(this, id) ? Preferance.getLastDisLike(this, id) : item.getDislike());
    }

    private void showVotes(String like, String dislike) {
        btnLike.setText("Like " + like);
        // The selected state marks a vote already cast from this device.
        btnLike.setSelected(Preferance.getLike(this, item.getId()));
        btnDislike.setText("Dislike " + dislike);
        btnDislike.setSelected(Preferance.getdisLike(this, item.getId()));
    }

    @Override
    public void onClick(View v) {
        // Names the downloaded copy in the download folder; the share buttons receive this path
        // without a check that the file exists.
        File downloaded = ImageStorage.getDownloadedImage(fileName);
        switch (v.getId()) {
            case R.id.btnDownload:
                // Registered before the download starts, so its first progress report already
                // reaches this activity.
                ManagerDW.setDownloadStatusIndicationInterface(this);
                ManagerDW.getInstance().callDownload(this, item.getId(), item.getVideourl(), fileName, item);
                // The Library row is written when the download starts, not when it completes.
                new Database(this).addFavouriteStatus(item);
                progressDownload.setVisibility(View.VISIBLE);
                break;
            case R.id.btnWhatsapp:
                sharingImage.whatsappShare(downloaded);
                break;
            case R.id.btnFacebook:
                sharingImage.facebookShare(downloaded);
                break;
            case R.id.btnInstagram:
                sharingImage.instagramShare(downloaded);
                break;
            case R.id.btnMessenger:
                sharingImage.fbmessagnerShare(downloaded);
                break;
            case R.id.btnHike:
                sharingImage.hikeShare(downloaded);
                break;
            case R.id.btnShare:
                sharingImage.generalShare(downloaded);
                break;
            case R.id.btnLike:
                // A like is sent only while none is recorded for the item; likes and dislikes are
                // recorded apart, so one of each can be recorded.
                if (!Preferance.getLike(this, item.getId())) {
                    vote("like");
                }
                break;
            case R.id.btnDislike:
                if (!Preferance.getdisLike(this, item.getId())) {
                    vote("dislike");
                }
                break;
            // Reached by the toolbar's navigation click, which onCreate also routes here, and
            // closes the screen.
            default:
                finish();
        }
    }

    /**
     * Sends req=like or req=dislike for the item and shows the counts that the server answers.
     */
    private void vote(final String type) {
        final String id = item.getId();
        RequestHandlerUpdate.getInstance().makeRequest(URL + type + "&id=" + id, new RequestListenerUpdate() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optString gives "" for a missing count, so a label then reads just "Like ".
                String like = response.optString("like");
                String dislike = response.optString("dislike");
                // The flags are set only here on success, so a request that never succeeds leaves
                // the button free to send again.
                if (type.equals("like")) {
                    Preferance.setLike(VideoViewActivity.this, id, true);
                } else {
                    Preferance.setDisLike(VideoViewActivity.this, id, true);
                }
                Preferance.setLastLike(VideoViewActivity.this, id, like);
                Preferance.setLastDisLike(VideoViewActivity.this, id, dislike);
                showVotes(like, dislike);
            }
        });
    }

    @Override
    public void onDownloadUpdate(String type, String key, int value) {
        // Reports whose key is another item's id are ignored.
        if (key.equals(item.getId())) {
            progressDownload.setProgress(value);
            txtDownloadProgress.setText(value + "%");
        }
    }

    @Override
    public void onDownloadComplete(String type, String key) {
        if (key.equals(item.getId())) {
            progressDownload.setVisibility(View.GONE);
            txtDownloadProgress.setText("Download complete");
        }
    }
}
