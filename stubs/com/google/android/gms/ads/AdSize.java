// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** Banner size stand-in. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
