/*
 * Runs a start screen that reads a list of promoted apps from the Firebase Realtime Database node
 * "data_mbcp", shows them in a three-column grid, and puts ads in front of navigation. Every
 * database update rebuilds the static lists allAds and displayAds. The start button and the
 * back-button dialog both read displayAds and pick a random entry for a full-screen promotion
 * dialog. The start path ends in SplashActivity, either after an interstitial from MyApplication
 * closes or after the promotion dialog is cancelled, and the back path ends in ExitActivity. The
 * database listener is added in onCreate and removed in onDestroy, and onResume asks MyApplication
 * to load an interstitial when isAdLoaded() reports none.
 */
package com.obderel.edgelight.always.on.display.startapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.SplashActivity;
import com.obderel.edgelight.always.on.display.MyApplication;
import com.obderel.edgelight.always.on.display.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Activity that holds the promotion grid and the two ad-driven exits; all promotion data it shows
 * comes from the static lists below.
 */
public class SplashHomeActivity extends AppCompatActivity {
    ImageView startButton;
    /**
     * Holds whichever dialog is current: the back-button dialog first, then the full-screen
     * promotion dialog that replaces it after yes. The cancel and no handlers dismiss whatever
     * this field points to when they are tapped.
     */
    Dialog adDialog;
    /**
     * Entries from allAds minus the one that points at this app's own store page. The grid
     * adapter, the random pick and the click handlers all index into this list, and because it is
     * static it outlives the activity instance.
     */
    public static List<AdsModel> displayAds = new ArrayList<>();
    /**
     * Every entry read from the database on the last update, in snapshot child order, before the
     * self-filter is applied.
     */
    public static List<AdsModel> allAds = new ArrayList<>();
    // Registered in onCreate and removed in onDestroy.
    private ValueEventListener adsListener;

    /**
     * Back does not finish the activity directly but opens a confirmation dialog with a native ad;
     * leaving goes through the yes button and ends on ExitActivity.
     */
    @Override
    public void onBackPressed() {
        adDialog = new Dialog(SplashHomeActivity.this);
        adDialog.setContentView(R.layout.back_dialoghome);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the back key and outside taps do nothing and only the three buttons
        // below act on the dialog.
        adDialog.setCancelable(false);

        Button btnRate = adDialog.findViewById(R.id.btn_ratenow);
        Button btnNo = adDialog.findViewById(R.id.btn_no);
        Button btnYes = adDialog.findViewById(R.id.btn_yes);
        FrameLayout fl_adplaceholder = adDialog.findViewById(R.id.fl_adplaceholder);

        // The native ad is requested into the placeholder before the dialog is shown, so it can
        // fill in while the dialog is already on screen.
        NativeAdLoader.loadAd(this, fl_adplaceholder);
        adDialog.show();
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the Play Store app's market scheme first; when no activity can handle
                    // it, ActivityNotFoundException drops to the web URL for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));

                }

            }
        });
        // Yes dismisses the confirmation dialog and, when promotions exist, shows one full-screen
        // promotion before ExitActivity; with none it goes straight to ExitActivity.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adDialog.isShowing() && adDialog != null) {
                    adDialog.dismiss();
                }
                try {
                    if (displayAds.size() > 0) {
                        int upperbound = displayAds.size() - 1;
                        int lowerbound = 0;

                        Random rand = new Random();
                        // Picks a uniform index in 0..size-1: for four entries upperbound is 3,
                        // nextInt(3 - 0 + 1) returns 0 to 3, and adding lowerbound 0 leaves that
                        // unchanged.
                        int displayInd = rand.nextInt(upperbound - lowerbound + 1) + lowerbound;
                        // Overwrites the field, so from here on adDialog is the promotion dialog,
                        // not the confirmation dialog dismissed above.
                        adDialog = new Dialog(SplashHomeActivity.this, android.R.style.Theme_Light);
                        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        adDialog.setContentView(R.layout.activity_full_screen_ads);
                        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Only the cancel button closes this dialog; download and image taps open
                        // the store page but leave it showing.
                        adDialog.setCancelable(false);
                        final ImageView ivAdIcon = adDialog.findViewById(R.id.iv_ad_image);
                        final RelativeLayout flIcon = adDialog.findViewById(R.id.fl_ad_image);
                        final ImageView cornerBadge = adDialog.findViewById(R.id.iv_corner_ad);
                        final ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                        final TextView adTitle = adDialog.findViewById(R.id.tv_app_name);
                        adDialog.findViewById(R.id.sfl_main);
                        final RelativeLayout rllMain = adDialog.findViewById(R.id.rll_ad_image);

                        Button btnCancel = adDialog.findViewById(R.id.btn_cancel);
                        final Button btnDownoad = adDialog.findViewById(R.id.btn_download);
                        adDialog.findViewById(R.id.relative);
                        // The image container stays hidden while the progress bar shows, until
                        // Picasso reports a successful load below.
                        flIcon.setVisibility(View.INVISIBLE);

                        adTitle.setText(displayAds.get(displayInd).name);

                        // Effectively final copy of the index so the click listeners can capture
                        // it.
                        final int finalDisplayInd = displayInd;
                        // The listener removes itself on the first layout pass, using the newer
                        // removal method on API 16 and up and the deprecated one below that.
                        rllMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    rllMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    //noinspection deprecation
                                    rllMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        });

                        // Only onSuccess is overridden and EmptyCallback leaves onError empty, so
                        // a failed image keeps the container hidden and the spinner showing.
                        Picasso.with(SplashHomeActivity.this).load(displayAds.get(displayInd).imgurl).into(ivAdIcon, new Callback.EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                System.gc();

                                flIcon.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                adTitle.setVisibility(View.VISIBLE);

                            }
                        });

                        // Reads displayAds at click time with the index picked when the dialog was
                        // built, so it opens whatever entry sits at that index then.
                        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                        ivAdIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(displayAds.get(finalDisplayInd).playurl))
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });

                        final Animation zoomAnimation = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomin);
                        final Animation secondZoomAnim = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomout);
                        final Animation shakeAnimation = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.shake);

                        // Each animation's end listener restarts it or its partner, so both keep
                        // running for as long as the dialog's views do.
                        btnDownoad.setAnimation(shakeAnimation);

                        // Restarting the shake when it ends makes the download button shake
                        // continuously.
                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                btnDownoad.startAnimation(shakeAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // zoomin and zoomout hand off to each other when they end, so the corner
                        // badge grows and shrinks in a loop that starts below.
                        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cornerBadge.startAnimation(secondZoomAnim);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        secondZoomAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cornerBadge.startAnimation(zoomAnimation);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Starts the badge loop; after this first start the two listeners above
                        // keep it going.
                        cornerBadge.startAnimation(zoomAnimation);

                        btnDownoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(displayAds.get(finalDisplayInd).playurl))
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });

                        // Cancel is the only way out of the promotion dialog on the back path, and
                        // it leads to ExitActivity.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adDialog.dismiss();

                                startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                            }
                        });

                        adDialog.show();


                    } else {
                        // No promotions are loaded yet, or the list is empty after the
                        // self-filter, so the app exits without a dialog.
                        startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));

                    }
                } catch (Exception e) {
                    // Any exception while building the dialog, such as a missing view or a bad
                    // index, still sends the user on to ExitActivity.
                    startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));

                }
            }
        });
        // No only closes the confirmation dialog and keeps the user on this screen.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adDialog.isShowing() && adDialog != null) {
                    adDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the database callback and the start button look up views
        // in it.
        setContentView(R.layout.activity_splash_home);


        // Firebase calls onDataChange once with the current contents and again after every change.
        // The returned listener is kept so onDestroy can detach that same instance.
        adsListener = FirebaseDatabase.getInstance().getReference("data_mbcp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are cleared first, so repeated updates replace the entries instead of
                // adding duplicates.
                allAds.clear();
                displayAds.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Firebase maps each child onto AdsModel by field name, and entries are added
                    // in the order the snapshot returns them.
                    AdsModel adsModel = snapshot.getValue(AdsModel.class);
                    allAds.add(adsModel);
                }

                // Leave out the entry that points to this app itself
                for (int i = 0; i < allAds.size(); i++) {
                    if (!allAds.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                        displayAds.add(allAds.get(i));
                    }
                }
                // A new layout manager and adapter are set on every update, so the grid is rebuilt
                // from the current displayAds each time.
                final RecyclerView horizontalListView = findViewById(R.id.list_ads_app);
                horizontalListView.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                AdsAdapter adsAdapter = new AdsAdapter(getApplicationContext(), displayAds);
                horizontalListView.setAdapter(adsAdapter);

                // The spinner is swapped for the ad section only after a successful read; if the
                // read is cancelled, both stay as the layout set them.
                final LinearLayout loutad=findViewById(R.id.loutad);
                ProgressBar progressBar = findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
                loutad.setVisibility(View.VISIBLE);


            }

            // Errors are only logged: the lists keep their previous contents, and the spinner
            // stays up if no data ever arrived.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.e("MMM", "Failed to read value.", databaseError.toException());
            }
        });


        // Start either waits on an interstitial or shows a random promotion, and both paths lead
        // to SplashActivity.
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is true, SplashActivity is started only from the overridden onAdClosed()
                // callback below. This branch navigates nothing by itself; it waits for that
                // callback.
                if (MyApplication.getInstance().showInterstitial()){
                    MyApplication.getInstance().interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Clears the listener and drops the used ad and request before asking
                            // MyApplication for a fresh interstitial, which prepares for the next
                            // tap.
                            MyApplication.getInstance().interstitialAd.setAdListener(null);
                            MyApplication.getInstance().interstitialAd = null;
                            MyApplication.getInstance().adRequest = null;
                            MyApplication.getInstance().loadInterstitial();
                            // On this branch, navigation happens only here, after the interstitial
                            // is dismissed.
                            startActivity(new Intent(SplashHomeActivity.this, SplashActivity.class));
                        }

                        // Only calls through to AdListener, so a failed load does not start
                        // SplashActivity from this listener.
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                        }

                        @Override
                        public void b() {
                            super.b();
                        }
                    });
                }else {

                    // Same promotion dialog as on the back path, except that cancel and the
                    // fallbacks go to SplashActivity instead of ExitActivity.
                    try {
                        if (displayAds.size() > 0) {
                            int upperbound = displayAds.size() - 1;
                            int lowerbound = 0;

                            Random rand = new Random();
                            // Same range as on the back path: with one entry this is nextInt(1),
                            // which always gives index 0.
                            int displayInd = rand.nextInt(upperbound - lowerbound + 1) + lowerbound;
                            adDialog = new Dialog(SplashHomeActivity.this, android.R.style.Theme_Light);
                            adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            adDialog.setContentView(R.layout.activity_full_screen_ads);
                            adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            adDialog.setCancelable(false);
                            final ImageView ivAdIcon = adDialog.findViewById(R.id.iv_ad_image);
                            final RelativeLayout flIcon = adDialog.findViewById(R.id.fl_ad_image);
                            final ImageView cornerBadge = adDialog.findViewById(R.id.iv_corner_ad);
                            final ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                            final TextView adTitle = adDialog.findViewById(R.id.tv_app_name);
                            adDialog.findViewById(R.id.sfl_main);
                            final RelativeLayout rllMain = adDialog.findViewById(R.id.rll_ad_image);

                            Button btnCancel = adDialog.findViewById(R.id.btn_cancel);
                            final Button btnDownoad = adDialog.findViewById(R.id.btn_download);
                            adDialog.findViewById(R.id.relative);
                            flIcon.setVisibility(View.INVISIBLE);

                            adTitle.setText(displayAds.get(displayInd).name);

                            final int finalDisplayInd = displayInd;
                            rllMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        rllMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        //noinspection deprecation
                                        rllMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                            // Only a successful load reveals the image container and title and
                            // hides the spinner; a failed load leaves the spinner showing.
                            Picasso.with(SplashHomeActivity.this).load(displayAds.get(displayInd).imgurl).into(ivAdIcon, new Callback.EmptyCallback() {
                                @Override
                                public void onSuccess() {
                                    System.gc();

                                    flIcon.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    adTitle.setVisibility(View.VISIBLE);

                                }
                            });

                            ivAdIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(displayAds.get(finalDisplayInd).playurl))
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });

                            final Animation zoomAnimation = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomin);
                            final Animation secondZoomAnim = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomout);
                            final Animation shakeAnimation = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.shake);

                            btnDownoad.setAnimation(shakeAnimation);

                            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    btnDownoad.startAnimation(shakeAnimation);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    cornerBadge.startAnimation(secondZoomAnim);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            secondZoomAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    cornerBadge.startAnimation(zoomAnimation);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            cornerBadge.startAnimation(zoomAnimation);

                            btnDownoad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(displayAds.get(finalDisplayInd).playurl))
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });

                            // Cancel is the way from this dialog on to SplashActivity; the store
                            // buttons leave the dialog open.
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    adDialog.dismiss();

                                    startActivity(new Intent(SplashHomeActivity.this, SplashActivity.class));
                                }
                            });

                            adDialog.show();


                        } else {
                            // No promotions to show, so start proceeds directly.
                            startActivity(new Intent(SplashHomeActivity.this, SplashActivity.class));

                        }
                    } catch (Exception e) {
                        // Any failure while building the dialog still lets start move on to
                        // SplashActivity.
                        startActivity(new Intent(SplashHomeActivity.this, SplashActivity.class));

                    }
                }
            }
        });
    }

    /**
     * Detaches the listener before super, so database updates stop reaching this activity's views
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        // Uses the same node path as onCreate, and removal matches the listener instance stored
        // there.
        FirebaseDatabase.getInstance().getReference("data_mbcp").removeEventListener(adsListener);
        super.onDestroy();
    }

    /**
     * Each time this screen resumes, it asks for an interstitial if isAdLoaded() reports none,
     * ahead of the start button's showInterstitial() check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getInstance().isAdLoaded()){
            MyApplication.getInstance().loadInterstitial();
        }
    }
}
