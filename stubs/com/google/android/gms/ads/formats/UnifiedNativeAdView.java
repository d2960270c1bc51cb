// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Native ad view stand-in: a frame that keeps the asset views it is given. */
public class UnifiedNativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, price, starRating, store, advertiser;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, which keeps this as the ad's media view, the stub drops it.
     */
    public void setMediaView(MediaView v) {
    }

    public void setHeadlineView(View v) {
        headline = v;
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setBodyView(View v) {
        body = v;
    }

    public View getBodyView() {
        return body;
    }

    public void setCallToActionView(View v) {
        callToAction = v;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public void setIconView(View v) {
        icon = v;
    }

    public View getIconView() {
        return icon;
    }

    public void setPriceView(View v) {
        price = v;
    }

    public View getPriceView() {
        return price;
    }

    public void setStarRatingView(View v) {
        starRating = v;
    }

    public View getStarRatingView() {
        return starRating;
    }

    public void setStoreView(View v) {
        store = v;
    }

    public View getStoreView() {
        return store;
    }

    public void setAdvertiserView(View v) {
        advertiser = v;
    }

    public View getAdvertiserView() {
        return advertiser;
    }

    /**
     * Unlike the SDK, which binds the ad to this view, the stub does nothing here.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
