// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Native ad stand-in: never created, since no ad loads. */
public abstract class UnifiedNativeAd {
    public abstract String a();

    public abstract String c();

    public abstract Image d();

    public abstract String e();

    public abstract String f();

    public abstract Double g();

    public abstract String h();

    public abstract String i();

    public abstract void j();

    public abstract void k();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }
}
