/* Part of the Facebook Audience Network stand-in: the loadAd() both ad kinds share, which answers no fill. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillAd implements Ad {
    AdListener listener;

    public void loadAd() {
        // Always answers NO_FILL later, on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
