// Stand-in for the Google Mobile Ads SDK object wrapper (not served here).
package com.google.android.gms.b;

/** Wraps an object to pass it on; the stand-in only holds it. */
public class b_2 {
    private final Object wrapped;

    private b_2(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static b_2 a(Object o) {
        return new b_2(o);
    }
}
