/*
 * Stand-in for the Consent SDK's ConsentInfoUpdateListener: the answer to
 * ConsentInformation.requestConsentInfoUpdate, delivered on the main thread.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** onConsentInfoUpdated */
    void a(ConsentStatus consentStatus);

    /** onFailedToUpdateConsentInfo */
    void a(String errorDescription);
}
