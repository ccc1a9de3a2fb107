/*
 * Stand-in for the Consent SDK's ConsentInfoUpdateListener: the answer to
 * ConsentInformation.requestConsentInfoUpdate, delivered on the main thread.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
