/*
 * Stand-in for the Consent SDK's ConsentStatus: the user's consent to personalised ads.
 */
package com.google.ads.consent;

/**
 * Unlike the SDK, there is no PERSONALIZED or NON_PERSONALIZED value.
 */
public enum ConsentStatus {
    UNKNOWN
}
