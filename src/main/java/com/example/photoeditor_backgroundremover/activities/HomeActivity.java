/*
 * Home screen with four entries: gallery pick, camera capture, saved creations and settings. Each
 * entry first loads an interstitial ad behind a spinner that cannot be cancelled, then opens the
 * chosen destination when the ad fails to load or is dismissed. The option code travels inside the
 * load callback so both outcomes reach the same openOption call. Gallery and camera results return
 * through onActivityResult, which resolves an image path and starts PhotoEditorActivity with it.
 * Back opens ThankYouActivity and finishes this screen.
 */
package com.example.photoeditor_backgroundremover.activities;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import camera.CameraHelper;

import com.example.photoeditor_backgroundremover.ads.AdsHelper;
import com.piceditor.photoeditor.R;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

@SuppressLint("WrongConstant")
public class HomeActivity extends BaseActivity {




    /**
     * Set in onCreate to the application context rather than the activity, so this static
     * reference does not keep the activity alive.
     */
    public static Context appContext;


    /**
     * Replaced on every showAdThenOpen call; the ad callbacks dismiss whichever dialog is current
     * at that moment.
     */
    ProgressDialog loadingDialog;

    /**
     * Assigned when an ad loads, and cleared on load failure or once the ad has been shown, so a
     * shown ad is never held for reuse.
     */
    InterstitialAd interstitialAd;

    /**
     * The same instance must build the capture intent and later report the captured image path, so
     * it is kept between takePhoto and onActivityResult.
     */
    private CameraHelper photoSource;

    @Override
    public void onBackPressed() {

        openThankYou();
    
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        setContentView(R.layout.activity_home);



        AdsHelper.loadAds(this);

        final LinearLayout editorButton = findViewById(R.id.relativeLayoutEditor);

        editorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Option codes are 1 gallery, 2 camera, 3 creations, 4 settings, matched in
                // openOption.
                showAdThenOpen(1);
            }
        });


        findViewById(R.id.relativeLayoutCamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showAdThenOpen(2);
            }
        });

        findViewById(R.id.relativeLayoutCreation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showAdThenOpen(3);
            }
        });

        appContext = getApplicationContext();




        findViewById(R.id.imageViewSettings).setOnClickListener(view -> showAdThenOpen(4));


        this.photoSource = new CameraHelper(this);
        HashMap hashMap = new HashMap();

        hashMap.put("version", 3);
    }

    /**
     * Dispatches on the option code; any code other than 1 to 4 does nothing.
     */
    final void openOption(int option) {

        if (option == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
            // Request code 20 returns a data URI, which onActivityResult handles in its URI
            // branch.
            startActivityForResult(intent, 20);

            }else if (option == 2) {
                this.takePhoto();
                return;
            } else if (option == 3) {
                startActivity(new Intent(getApplicationContext(), CreationActivity.class));
            } else if (option == 4) {
                startActivity(new Intent(this, SettingsActivity.class));
            }
    }

    /**
     * Holds the activity and option so that both load outcomes end in openOption(option).
     */
    class InterstitialCallback extends InterstitialAdLoadCallback {
        final HomeActivity activity;
        final int option;

        InterstitialCallback(HomeActivity activity, int option) {
            this.activity = activity;
            this.option = option;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            this.activity.interstitialAd = null;
            // Without an ad, close the loading dialog and continue to the chosen screen
            this.activity.loadingDialog.dismiss();
            this.activity.openOption(this.option);
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            this.activity.interstitialAd = interstitialAd;
            // The spinner is closed before the ad covers the screen.
            this.activity.loadingDialog.dismiss();

                if (this.activity.interstitialAd != null) {
                    this.activity.interstitialAd.show(this.activity);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

            this.activity.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
        }

        /**
         * Navigation happens here only on dismissal, so the destination opens after the user
         * closes the ad.
         */
        class FullScreenCallback extends FullScreenContentCallback {
            final InterstitialCallback callback;

            FullScreenCallback(InterstitialCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The dialog was already dismissed in onAdLoaded; this call repeats it on the same
                // dialog.
                this.callback.activity.loadingDialog.dismiss();
                this.callback.activity.openOption(this.callback.option);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Each tap loads a fresh ad, so the reference is dropped as soon as this one is on
                // screen.
                this.callback.activity.interstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        }
    }

    void showAdThenOpen(int option) {
        // A new dialog per tap; setCancelable(false) makes the user wait for the load outcome
        // instead of backing out of it.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("Loading Ads...");
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id is read from a static field on SplashScreenActivity.
        InterstitialAd.load(this, SplashScreenActivity.googleFullAdId, adRequest, new InterstitialCallback(this, option));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void takePhoto() {
        try {
            // Request code 1 is the one onActivityResult checks for a camera result without a data
            // URI. If no camera app exists or the helper throws IOException, the error is only
            // printed and no screen opens.
            startActivityForResult(this.photoSource.createCaptureIntent(), 1);
        } catch (ActivityNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    public void openThankYou() {
        startActivity(new Intent(this, ThankYouActivity.class));
        // Finishing means back from the thank-you screen does not return here.
        finish();
    }

    /**
     * Turns a content URI into a file path for the editor. Example: when the resolver returns a
     * null cursor, the result is simply contentUri.getPath().
     */
    private String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            // Reads the "_data" column of the first row only. A provider without that column, or an
            // empty cursor, also passes the URI's own path on.
            int column = cursor.getColumnIndex("_data");
            return cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : contentUri.getPath();
        } finally {
            cursor.close();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results open nothing. Any OK result that carries a data URI, from
        // either the gallery (request 20) or the camera (request 1), takes the editor path below.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                try (InputStream stream = getContentResolver().openInputStream(uri)) {
                    // Opening the stream doubles as a readability check: an unreadable URI throws
                    // here and lands in the catch, showing the toast instead of starting the
                    // editor.
                    BitmapFactory.decodeStream(stream);
                }
                Intent intent = new Intent(getApplicationContext(), PhotoEditorActivity.class);
                // The editor receives a single path string under "SELECTED_PHOTOS", not the URI
                // itself.
                intent.putExtra("SELECTED_PHOTOS", getRealPathFromUri(uri));
                startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1) {
            // Camera capture returns no data URI; the image path comes from the helper
            if (this.photoSource == null) {
                // Recreated if the field is null, so the path lookup below has a helper to ask.
                this.photoSource = new CameraHelper(this);
            }
            Intent intent = new Intent(getApplicationContext(), PhotoEditorActivity.class);
            intent.putExtra("SELECTED_PHOTOS", this.photoSource.getCapturedImagePath());
            startActivity(intent);
        }
    }
}
