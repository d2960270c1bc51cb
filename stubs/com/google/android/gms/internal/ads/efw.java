// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.RequestConfiguration;

public class efw {
    public efw(RequestConfiguration configuration) {
    }
}
