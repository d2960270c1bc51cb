// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** Request configuration stand-in: both values unset (-1). */
public class o {
    public int a = -1;
    public int b = -1;
}
