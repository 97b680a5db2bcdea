package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request: it carries nothing, as no ad is fetched.
 */
public class AdRequest {
}
