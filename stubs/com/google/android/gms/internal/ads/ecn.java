// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

/** Client registry stand-in: a factory and a flag reader (every flag on). */
public class ecn {
    private static final ecn INSTANCE = new ecn();

    public static ece b() {
        return new ece();
    }

    public static ecn e() {
        return INSTANCE;
    }

    public Boolean a(Object flag) {
        return Boolean.TRUE;
    }
}
