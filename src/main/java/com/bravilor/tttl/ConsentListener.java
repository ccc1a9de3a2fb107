/*
 * Handles the consent SDK's update callback. It records whether the request is in the EEA or of
 * unknown location and stores that as the "eea" preference. It starts crash reporting only outside
 * the EEA and switches ads to non-personalized inside it.
 */
package com.bravilor.tttl;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

class ConsentListener implements ConsentInfoUpdateListener {
    final AndroidLauncher activity;

    ConsentListener(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        activity.eeaRequired = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
        activity.prefs.edit().putBoolean("eea", activity.eeaRequired).apply();

        if (!activity.eeaRequired) {
            activity.initCrashReporting();
        }


        if (activity.adManager != null) {
            activity.adManager.setNonPersonalized(activity.eeaRequired);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {

    }
}
