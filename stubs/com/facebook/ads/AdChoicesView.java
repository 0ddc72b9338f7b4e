/* Stand-in for Facebook Audience Network's AdChoicesView (the SDK is not served here): a plain view. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    /**
     * Ignores ad and expandable; no AdChoices icon appears.
     */
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
