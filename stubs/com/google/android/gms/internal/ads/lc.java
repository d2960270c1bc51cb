// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class lc {
    private static final lc INSTANCE = new lc();

    public static lc a() {
        return INSTANCE;
    }

    public void a(Context context, String appId) {
    }
}
