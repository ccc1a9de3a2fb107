/*
 * Stand-in for AdMob's AdRequest (obfuscated name d_2) and its Builder (d_2.a_2): keeps the network
 * extras bundles, which can be read back per adapter class. Test devices are accepted; the
 * stand-in serves nothing but test ads anyway.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    private final Map<Class<?>, Bundle> networkExtras;

    private d_2(a_2 builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    /** AdRequest.Builder */
    public static final class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public a_2() {
        }

        /** addTestDevice */
        public a_2 b(String deviceId) {
            return this;
        }

        /** addNetworkExtrasBundle */
        public a_2 a(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** build */
        public d_2 a() {
            return new d_2(this);
        }
    }
}
