/* Stand-in for Facebook Audience Network's Ad (the SDK is not served here): an empty interface. */
package com.facebook.ads;

/**
 * Empty, unlike the SDK's Ad.
 */
public interface Ad {
}
