/* Stand-in for Facebook Audience Network's AdListener (the SDK is not served here): the error callback both listeners share. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
}
