// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Builds the settings manager stand-in. */
public class ecl {
    public ecl(ece factory, Context context) {
    }

    public Object a(Context context, boolean remote) {
        return new edu();
    }
}
