// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad stand-in: never reports loaded, so show is never reached. */
public class k {
    public final State a = new State();

    public k(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(e_2 request) {
    }

    public void a(c_2 listener) {
    }

    public static final class State {
        public boolean a() {
            return false;
        }

        public void c() {
        }
    }
}
