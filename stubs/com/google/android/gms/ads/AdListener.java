// Stand-in for the ads SDK's ad events (see AdView).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
