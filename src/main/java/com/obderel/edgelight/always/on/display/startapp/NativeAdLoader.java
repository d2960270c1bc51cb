/*
 * Requests one AdMob unified native ad for the unit ID in MyApplication.nativeId. When the ad
 * arrives, it inflates layout_native_advance, registers each asset view with the
 * UnifiedNativeAdView, fills or hides those views from the ad's fields, and swaps the result into
 * the given FrameLayout. The loaded ad is kept in the static nativeAd, shared across calls, so
 * each new ad destroys the one it replaces. The context must be an Activity, because the load
 * callback casts it to get a layout inflater. A failed load only logs its error code and leaves
 * the frame untouched.
 */
package com.obderel.edgelight.always.on.display.startapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obderel.edgelight.always.on.display.MyApplication;
import com.obderel.edgelight.always.on.display.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class NativeAdLoader {
    /**
     * Most recently loaded ad, null until the first successful load. It stays referenced until a
     * later load destroys it.
     */
    public static UnifiedNativeAd nativeAd;
    public static String TAG = "Ads_Ads";


    /**
     * Returns as soon as the request starts, and the frame is filled later from the load callback.
     * Calling it again while an ad is shown replaces that ad only once the new one has loaded.
     */
    public static void loadAd(Context context, final FrameLayout frameLayout) {
        // The ad unit ID is read from MyApplication on each call, so it must already be set when
        // loadAd runs.
        AdLoader.Builder builder = new AdLoader.Builder(context, MyApplication.nativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAdd) {
                Log.i(TAG, "onUnifiedNativeAdLoaded: UnifiedNativeAd");
                // release the previously shown ad before replacing it
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Stored before the view is built, so nativeAd already refers to the new ad even
                // if inflating or filling below throws.
                nativeAd = nativeAdd;
                // Inflated with no parent, so the root's own layout params are dropped and the
                // FrameLayout's defaults apply when it is added below. A context that is not an
                // Activity throws ClassCastException here.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.layout_native_advance, null);

                // Each asset view is registered so the SDK can track clicks and impressions on it.
                // These calls must come before setNativeAd.
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(nativeAdd.getHeadline());

                // A missing optional text field is made INVISIBLE, which keeps its space in the
                // layout. A missing icon below uses GONE instead and gives its space up.
                if (nativeAdd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAdd.getBody());
                }

                if (nativeAdd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAdd.getCallToAction());
                }

                // With no icon, GONE collapses the slot so neighbouring views can take its room.
                if (nativeAdd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAdd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAdd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAdd.getPrice());
                }

                if (nativeAdd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAdd.getStore());
                }

                // The rating arrives as a Double and is narrowed to float for the RatingBar.
                if (nativeAdd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAdd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAdd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAdd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Bound only after every asset view is registered and filled, so the SDK sees the
                // final view tree.
                adView.setNativeAd(nativeAdd);
                nativeAdd.j();
                // Clearing first keeps exactly one ad view in the frame, so repeated loads do not
                // stack up.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        // Failures are only logged: nothing is retried, and the frame keeps whatever it showed
        // before. The request lists fixed device IDs through addTestDevice, so requests from those
        // devices are served as test ads.
        builder.withAdListener(new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : " + String.valueOf(errorCode));
            }
        }).build().loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("E1E6042E63F25E8F101DED11D99EA38F")
                .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD").addTestDevice("649B021F03A5AC5E0592CB9CE3FC756C")
                .addTestDevice("951012E77A1C3AD0E7ABAA76C2E92C95").addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                .addTestDevice("4C51A9A98FC3693F47F6DF37A4ED8822").addTestDevice("557C3316C7D1FF73182E17F03068D65D")
                .addTestDevice("A7B194A0A9EE9CEFA593008EB194C17A").addTestDevice("78FE7093822FDE5803DD726C6C67C666")
                .addTestDevice("C4692E1C57871DC9095880535D0B670B").addTestDevice("56AAE712AD33EBFD760ACF7A596C3F34")
                .addTestDevice("BE1C9A2B10AA26E075067285EB39DB08").addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                .addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA").addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                .addTestDevice("8626AB9A427CA62261D4D391F3255E8B").addTestDevice("AC0333365FCA947B46574B0841E657B4")
                .addTestDevice("86515E84124EDA9209C12BEC0D4DB7D9").addTestDevice("C4692E1C57871DC9095880535D0B670B")
                .addTestDevice("517048997101BE4535828AC2360582C2").addTestDevice("8BCC8E68F6BCD65C6C3738F58656B61F")
                .addTestDevice("BF9B4A1AFCC2ED5D5F7190FA05516821").addTestDevice("EBADE881CD282F82879BC3D96519ABE9")
                .addTestDevice("CE77E71ED3EF044D93E0FD7F1E833EC1").addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA")
                .addTestDevice("DD61AA840055C26A294C13F630FB5AED").addTestDevice("B0CC1302D6D852A97D31CD8231FB3097")
                .addTestDevice("E1E6042E63F25E8F101DED11D99EA38F").addTestDevice("1934F07E5903C718ECBEB4758239FD33")
                .addTestDevice("EBADE881CD282F82879BC3D96519ABE9").addTestDevice("1C13D80D1DFF57F429035701089C0491")
                .addTestDevice("35A7C59ED7011BE5C06885CE14C3002D").addTestDevice("C04040B42E01D78CCAA80A4CB3DDDE9A")
                .addTestDevice("A82E4FCEF916683D713C16D71021C819").addTestDevice("2A1B5722A4B007BCF19317EB45CF18EA")
                .addTestDevice("DDF1D2A7F7A5850B55063992069D2002").addTestDevice("2B783C318F11685130C606A66C4AFFCD")
                .addTestDevice("2CBFB71344A394527E9A91E65C10961B").addTestDevice("F5336461FCCF0B6103E9B87C1C4490BA")
                .addTestDevice("212D5C1F80D74316D8F7260DE6F8D961").addTestDevice("55AD5318D43BD03DE3C2EC4E75E78799")
                .addTestDevice("350398C992A941597B30DB07AA6B824A").addTestDevice("A461D425FF14B982A965575EA133B58A")
                .addTestDevice("1D5AABB1F25C22FC00C390EF697745C0").addTestDevice("2BF1BC19D99BCA58EB10224E8EEC0712")
                .addTestDevice("413BB60E6610B14097C09F13612C38EC").addTestDevice("4E42C1A0442273851EBBB35CBB5A785B")
                .addTestDevice("E3E402516D787A30836473F3775035F4").addTestDevice("15CF532CAD06239685CDB6CCAD99F08B")
                .addTestDevice("3763580E3D1A06B87661F675A1A63FEC").addTestDevice("F85AE01E8210B554D5C6E95A31AE2844")
                .addTestDevice("74C16E278F64200EC5BEBE49ADFCBF2F").addTestDevice("E225E383F5BC47180E0E261F9ED36E25")
                .addTestDevice("8D121724BAD4A1723C24FEDC3797996C").addTestDevice("C99D84B7282BAC40395C6082647C28E0")
                .addTestDevice("CD7362F4D08609889C4358ADB546F7D8").addTestDevice("BDB50D74668D386CA2374772C5D3FDE3").build());

    }
}
