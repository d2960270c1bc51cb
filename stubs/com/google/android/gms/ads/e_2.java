// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** Ad request stand-in. */
public class e_2 {

    public static class a_2 {
        public a_2 a(String testDevice) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
