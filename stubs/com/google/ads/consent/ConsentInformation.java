/*
 * Stand-in for the Consent SDK's ConsentInformation: without a consent server, the EEA answer
 * comes from the device locale's country (EU 27 plus Iceland, Liechtenstein and Norway, or no
 * known country at all). The consent status stays UNKNOWN, as nothing here sets it; an update
 * request is answered on the main looper.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * One shared instance serves all callers, its context swapped for each caller's application
 * context, or the given context if that is null. An update request answers with the held status,
 * failing without publisher ids; the EEA check reads the first configured locale, else
 * Locale.getDefault().
 */
public class ConsentInformation {
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));
    private static final Set<String> KNOWN_COUNTRIES =
            new HashSet<>(Arrays.asList(Locale.getISOCountries()));
    private static ConsentInformation instance;

    private Context context;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (application == null) {
            application = context;
        }
        if (instance == null) {
            instance = new ConsentInformation(application);
        } else {
            instance.context = application;
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds,
                                         final ConsentInfoUpdateListener listener) {
        final boolean valid = publisherIds != null && publisherIds.length > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    listener.onConsentInfoUpdated(consentStatus);
                } else {
                    listener.onFailedToUpdateConsentInfo("No publisher ids given.");
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        String country = deviceLocale().getCountry().toUpperCase(Locale.ROOT);
        return !KNOWN_COUNTRIES.contains(country) || EEA_COUNTRIES.contains(country);
    }

    @SuppressWarnings("deprecation")
    private Locale deviceLocale() {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().isEmpty()
                    ? null : configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }
}
