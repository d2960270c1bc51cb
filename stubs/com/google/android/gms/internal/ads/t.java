// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Flag holder stand-in. */
public class t {
    public static final Object cw = new Object();

    public static void a(Context context) {
    }
}
