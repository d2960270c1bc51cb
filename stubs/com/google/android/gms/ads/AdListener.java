// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** Ad listener stand-in under its plain name. */
public class AdListener extends c_2 {
    public void onAdFailedToLoad(int errorCode) {
    }
}
