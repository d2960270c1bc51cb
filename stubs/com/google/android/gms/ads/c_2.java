// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** Ad listener stand-in (closed, failed to load, opened). */
public class c_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
