// Stand-in for Facebook Audience Network Ad (SDK not served): the ad a listener callback is about.
package com.facebook.ads;

/**
 * Declares nothing here; Audience Network's Ad also has methods such as getPlacementId and
 * destroy.
 */
public interface Ad {
}
