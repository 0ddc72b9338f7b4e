/* Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served here): ads never fill. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always false; nothing is ever shown.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
