// Stand-in for the Google Mobile Ads SDK setup classes (not served here): every call is a no-op.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Settings manager interface stand-in. */
public class edu {
    public void a(lh listener) throws RemoteException {
    }

    public void a() throws RemoteException {
    }

    public void a(String appId, IObjectWrapper callback) throws RemoteException {
    }

    public void a(efw configuration) throws RemoteException {
    }
}
