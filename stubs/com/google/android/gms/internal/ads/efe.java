// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

public class efe {
    public efe(efd manager) {
    }
}
