/*
 * Reads ad unit ids from the Firebase Realtime Database node "admob" and takes the entry whose pkg
 * equals this app's package name. It then initializes the mobile ads SDK with that entry's app id
 * and starts an interstitial load. The ids sit in public static fields, and the Application object
 * sits in a static singleton set in onCreate. loadInterstitial, isAdLoaded and showInterstitial
 * all work on the one interstitialAd field, so showing succeeds only after a load has finished.
 */
package com.obderel.edgelight.always.on.display;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obderel.edgelight.always.on.display.startapp.admobID;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.ece;
import com.google.android.gms.internal.ads.ecl;
import com.google.android.gms.internal.ads.ecn;
import com.google.android.gms.internal.ads.edu;
import com.google.android.gms.internal.ads.efd;
import com.google.android.gms.internal.ads.efe;
import com.google.android.gms.internal.ads.efw;
import com.google.android.gms.internal.ads.lc;
import com.google.android.gms.internal.ads.lh;
import com.google.android.gms.internal.ads.t;
import com.google.android.gms.internal.ads.yv;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import android.util.Log;
import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance() returns null before that runs.
     */
    private static MyApplication instance;
    /**
     * Null until the first onDataChange finds a matching entry; later changes overwrite them.
     */
    public static String interstitialId, bannerId, nativeId, appId;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Rebuilt from scratch on every database change.
     */
    public static List<admobID> admobIds = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Any exception, such as interstitialAd still being null before the first load, makes this
     * return false.
     */
    public final boolean isAdLoaded() {
        try {
            if (interstitialAd.isLoaded() && interstitialAd != null) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Each call replaces interstitialAd with a new object and uses interstitialId as it is at that
     * moment. onDataChange calls this only after setting the ids.
     */
    public final void loadInterstitial() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialId);
            // Requests from the listed test devices receive test ads; any exception while building
            // or loading is printed and swallowed.
            adRequest = new AdRequest.Builder()
                    .addTestDevice("E1E6042E63F25E8F101DED11D99EA38F")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("649B021F03A5AC5E0592CB9CE3FC756C")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("5E8F1EC98AB925BB221FB403D5216F0D")
                    .addTestDevice("41750D81E09D6AE2307664EDEC5C6270")
                    .addTestDevice("A7B194A0A9EE9CEFA593008EB194C17A")
                    .addTestDevice("78FE7093822FDE5803DD726C6C67C666")
                    .addTestDevice("2904E30015DAF10BA2139A47EEB4318E")
                    .addTestDevice("3C4D44D7A86D0B49C93CD025B9B2D55E")
                    .addTestDevice("BE1C9A2B10AA26E075067285EB39DB08")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .addTestDevice("39D311341BF8A3EB1198A5444CD4FEFB")
                    .addTestDevice("AC0333365FCA947B46574B0841E657B4")
                    .addTestDevice("86515E84124EDA9209C12BEC0D4DB7D9")
                    .addTestDevice("23429232F969254D4E7B4D6CDAC702DA")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8BCC8E68F6BCD65C6C3738F58656B61F")
                    .addTestDevice("BC7D60CB1158E7465600A03FB5BEDB64")
                    .addTestDevice("F74274FD94C1BE129F912CDC963C4274")
                    .addTestDevice("CE77E71ED3EF044D93E0FD7F1E833EC1")
                    .addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA")
                    .addTestDevice("DD61AA840055C26A294C13F630FB5AED")
                    .addTestDevice("2B91276EA9BA4E67B49592625327E0DE")
                    .addTestDevice("E1E6042E63F25E8F101DED11D99EA38F")
                    .addTestDevice("955D12638FE61303D04E0421BADCD1C6")
                    .addTestDevice("56AAE712AD33EBFD760ACF7A596C3F34")
                      .build();
            // Loading is asynchronous, so isLoaded() stays false until it finishes.
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a loaded ad was shown. An unloaded ad, a null field or any other
     * exception all give false.
     */
    public final boolean showInterstitial() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        MultiDex.install(this);
        instance = this;

        // The listener stays attached, so onDataChange runs on the first read and again after each
        // change to the node.
        FirebaseDatabase.getInstance().getReference("admob").addValueEventListener(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                // Clearing first keeps the list equal to the current snapshot instead of growing
                // on each change.
                admobIds.clear();

                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    admobID fds = postSnapshot.getValue(admobID.class);
                    admobIds.add(fds);
                }
                // There is no break, so when several entries share this package the last one wins:
                // with matches at indexes 0 and 2, the ids come from entry 2.
                for (int j = 0; j < admobIds.size(); j++) {

                    if (getPackageName().equals(admobIds.get(j).pkg)) {
                        appId = admobIds.get(j).appid;
                        bannerId = admobIds.get(j).banner;
                        interstitialId = admobIds.get(j).interstitial;
                        nativeId = admobIds.get(j).nativeid;
                    }
                }
                // Logs the id even when it is still null.
                Log.e("MMMM", "onDataChange: " + interstitialId);
                Context context = getApplicationContext();
                String applicationId = appId;
                // Initializes the Mobile Ads SDK with the app id read from the database
                efd settingManager = efd.a();
                // The block runs only while settingManager.c is false, and it sets c to true only
                // after the lc and ecl calls above that assignment return. A RemoteException from
                // them leaves c false.
                synchronized (settingManager.a) {
                    if (!settingManager.c) {
                        // A null context throws out of onDataChange, since only RemoteException is
                        // caught below.
                        if (context == null) {
                            throw new IllegalArgumentException("Context cannot be null.");
                        }
                        try {
                            lc.a().a(context, applicationId);

                            if (settingManager.b == null) {
                                ece factory = ecn.b();
                                settingManager.b = (edu) new ecl(factory, context).a(context, false);
                            }
                            settingManager.c = true;
                            settingManager.b.a(new lh());
                            settingManager.b.a();
                            settingManager.b.a(applicationId, ObjectWrapper.wrap((Runnable) () -> settingManager.a(context)));
                            // The request configuration is sent only when either tag holds
                            // something other than -1.
                            if (settingManager.d.getTagForChildDirectedTreatment() != -1
                                    || settingManager.d.getTagForUnderAgeOfConsent() != -1) {
                                RequestConfiguration configuration = settingManager.d;
                                try {
                                    settingManager.b.a(new efw(configuration));
                                } catch (RemoteException e) {
                                    yv.c("Unable to set request configuration parcel.", e);
                                }
                            }
                            t.a(context);
                            if (!ecn.e().a(t.cw).booleanValue() && !settingManager.b().endsWith("0")) {
                                yv.c("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                                settingManager.e = new efe(settingManager);
                            }
                        } catch (RemoteException e) {
                            // Initialization failures are only logged; the interstitial load below
                            // still runs.
                            yv.d("MobileAdsSettingManager initialization failed", e);
                        }
                    }
                }

                // Runs after every data change, outside the lock, even when no entry matched this
                // package.
                loadInterstitial();
            }

            @Override
            public final void onCancelled(DatabaseError error) {
                Log.e("MMM", "Failed to read value.", error.toException());

            }

        });

    }
}
