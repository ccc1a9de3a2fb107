/*
 * Stand-in for AdMob's AdMobAdapter: only its class is used, as the key of the network extras
 * bundle (e.g. "npa" = "1" for non-personalised ads) in an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
