// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

/**
 * Declares no methods, unlike the real Ad interface, which declares loadAd and destroy.
 */
public interface Ad {
}
