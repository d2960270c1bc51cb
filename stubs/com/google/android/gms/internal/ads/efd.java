// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;

/** Settings manager stand-in: a lock, the manager, the once-flag, the configuration. */
public class efd {
    private static final efd INSTANCE = new efd();
    public final Object a = new Object();
    public edu b;
    public boolean c;
    public final RequestConfiguration d = new RequestConfiguration();
    public efe e;

    public static efd a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public String b() {
        return "0";
    }
}
