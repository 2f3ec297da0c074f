// Stand-in for Google Mobile Ads' MobileAds (not served by any registry here): there is no ad
// network, so initialising only records that it was done.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized = false;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        initialized = true;
    }
}
