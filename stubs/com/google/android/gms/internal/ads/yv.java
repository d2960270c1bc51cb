// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Logger stand-in. */
public class yv {
    public static void c(String msg) {
        Log.w("Ads", msg);
    }

    public static void c(String msg, Throwable t) {
        Log.w("Ads", msg, t);
    }

    public static void d(String msg, Throwable t) {
        Log.e("Ads", msg, t);
    }
}
