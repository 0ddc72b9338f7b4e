/* Stand-in for Facebook Audience Network's AdError (the SDK is not served here): only the no-fill error is passed. */
package com.facebook.ads;

public class AdError {
    /**
     * Carries no code or message.
     */
    public static final AdError NO_FILL = new AdError();
}
