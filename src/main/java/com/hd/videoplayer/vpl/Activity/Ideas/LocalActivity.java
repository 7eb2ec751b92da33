package com.hd.videoplayer.vpl.Activity.Ideas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hd.videoplayer.vpl.R;

/**
 * Base of the Ideas screens: the no-internet dialog and toast helper, a blocking progress dialog
 * and a Google interstitial.
 */
public class LocalActivity extends AppCompatActivity {
    public Alert alert = new Alert();
    private ProgressDialog progressDialog;
    private InterstitialAd googleInterstitial;

    public Activity getActivity() {
        return this;
    }

    /**
     * Shows a non-cancelable "Loading..." dialog. An earlier one still showing is dismissed first.
     */
    public void progressDialog(Activity activity) {
        progressDialogDismiss();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Loads a Google interstitial and shows it as soon as it has loaded.
     */
    public void GoogleInterstital() {
        googleInterstitial = new InterstitialAd(this);
        googleInterstitial.setAdUnitId(getString(R.string.google_interstitial));
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (googleInterstitial.isLoaded()) {
                    googleInterstitial.show();
                }
            }
        });
        googleInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        progressDialogDismiss();
        super.onDestroy();
    }

    /**
     * Dialog and toast messages shown by the Ideas screens.
     */
    public static class Alert {
        /**
         * Tells the user there is no connection; the positive button opens the network settings.
         */
        public void showNointernetSettingDialog(final Activity activity, String title, String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        public void showAlertToast(Activity activity, String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
